package jp.ne.wi2.tjwifi.data.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * テーブルのカラムに従事するフィールドアノテーション
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Column {

    /** SQLite: REAL型 */
    public static final String COLUMN_TYPE_REAL = "REAL";
    /** SQLite: INTEGER型 */
    public static final String COLUMN_TYPE_INTEGER = "INTEGER";

    /** カラム名 */
    public String columnName() default "";

    /** SQLite: カラムTYPE. 省略された場合は TEXT型が設定されます */
    public String columnType() default "TEXT";
}
