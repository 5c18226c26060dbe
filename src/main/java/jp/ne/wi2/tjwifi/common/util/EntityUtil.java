/*
 * Maps entity classes onto table columns by reflection: extractColumnFields walks from a class up
 * through its superclasses collecting instance fields, and convertFieldToColumnName names each
 * field's column. Because a class's own fields come before its superclass's, a table entity's
 * columns come before the common ones inherited from BaseEntity.
 */
package jp.ne.wi2.tjwifi.common.util;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

import jp.ne.wi2.tjwifi.data.annotation.Column;

/**
 * Entityのフィールドとテーブルのカラムを対応付けるユーティリティです。
 */
public final class EntityUtil {

    /**
     * Private constructor.
     */
    private EntityUtil() {
    }

    /**
     * カラムに対応するフィールドを抽出します。
     * <p>クラス自身のフィールドを先に、スーパークラスのフィールドを後に並べます。
     * static、transient、合成フィールドはカラムとしません。
     *
     * @param clazz 対象クラス
     * @return カラムに対応するフィールドのリスト
     */
    public static List<Field> extractColumnFields(Class<?> clazz) {
        List<Field> fields = new ArrayList<Field>();
        // Stops at Object; within one class, getDeclaredFields returns fields in no order the
        // platform guarantees.
        for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                // Skips constants such as serialVersionUID and fields the compiler adds.
                if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || field.isSynthetic()) {
                    continue;
                }
                fields.add(field);
            }
        }
        return fields;
    }

    /**
     * フィールドを物理カラム名に変換します。
     * <p>{@link Column#columnName()}が指定されていればその名前を、
     * なければキャメルケースのフィールド名をスネークケースにした名前を返します。
     * (例: wi2ApAllowFlag → wi2_ap_allow_flag)
     *
     * @param field 対象フィールド
     * @return 物理カラム名
     */
    public static String convertFieldToColumnName(Field field) {
        Column column = field.getAnnotation(Column.class);
        // An empty columnName counts as unset, so the name is derived from the field instead.
        if (column != null && column.columnName().length() > 0) {
            return column.columnName();
        }
        String name = field.getName();
        StringBuilder sb = new StringBuilder(name.length() + 8);
        for (int i = 0; i < name.length(); i++) {
            char ch = name.charAt(i);
            // Each uppercase letter becomes an underscore plus its lowercase form and digits pass
            // through; historyLogId gives history_log_id, and a run such as URL gives u_r_l.
            if (Character.isUpperCase(ch)) {
                // No underscore is put before a leading capital.
                if (i > 0) {
                    sb.append('_');
                }
                sb.append(Character.toLowerCase(ch));
            } else {
                sb.append(ch);
            }
        }
        return sb.toString();
    }
}
