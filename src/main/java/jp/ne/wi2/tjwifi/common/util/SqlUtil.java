/*
 * Builds SQL IN lists from strings and copies Android Cursor rows into entities, string maps or
 * string lists, with count, existence and close helpers for cursors. Every row reader advances
 * with moveToNext from the cursor's current position, so rows already passed are not read. None of
 * the readers close the cursor; closeCursor does that separately. FLOAT columns are read with
 * getDouble and turned to text with String.valueOf, and other column types are read with
 * getString.
 */
package jp.ne.wi2.tjwifi.common.util;

import android.database.Cursor;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.ne.wi2.tjwifi.common.log.Log;
import jp.ne.wi2.tjwifi.data.dao.base.ContentsBaseDao;
import jp.ne.wi2.tjwifi.data.entity.base.BaseEntity;

/**
 * SQLユーティリティ
 */
public class SqlUtil extends ContentsBaseDao<BaseEntity> {


    private static final String LOG_TAG = SqlUtil.class.getSimpleName();

    /**
     * プライベートコンストラクタ
     */
    private SqlUtil() {
        // インスタンス生成させない
    }

    /**
     * SQLで使うIN式を作成します。<br>
     * 値を囲むシングルクォートは付加されません。
     * @param values 値
     * @return SQLで使うIN式
     */
    public static String makeInExpression(List<String> values) {
        return makeInExpression(values, false);
    }

    /**
     * SQLで使うIN式を作成します。
     * @param values 値
     * @param makeSingleQuote true:値を シングルクォーテーション「'」 で囲む
     * @return SQLで使うIN式
     */
    public static String makeInExpression(List<String> values, Boolean makeSingleQuote) {

        // 以下のようなIN式を作る
        // (example1,example2)

        // 初期化
        StringBuilder sb = new StringBuilder();
        // With quoting, ["a", "", "b's"] gives " ('a','b''s') ", and without quoting it gives "
        // (a,b's) ". An empty or all-blank list gives " () ". The spaces at both ends let callers
        // append the result straight after IN.
        sb.append(" (");

        // i counts values actually appended, not list positions, so skipping a blank entry never
        // leaves a leading or doubled comma.
        int i = 0;
        for (String value : values) {

            // 空文字でない場合のみ追加
            if (!StringUtil.isBlank(value)) {

                if (i != 0) {
                    // 一つ目以降はカンマ区切り
                    sb.append(",");
                }

                // makeSingleQuote is unboxed here, so a null flag throws NullPointerException once
                // a non-blank value is reached.
                if (makeSingleQuote) {
                    // シングルクォートで値を囲む（値中のシングルクォートはエスケープ）
                    sb.append("'").append(value.replace("'", "''")).append("'");
                } else {
                    // そのまま追加
                    sb.append(value);
                }

                // インクリメント
                i++;
            } else {
                // 空文字はスキップ
                String message = "入力されたStringリストに空文字が含まれています。空文字を入力しないでください。処理は継続します。";
                // Logged once per blank entry; the list is still built from the remaining values.
                Log.e(LOG_TAG, message);
            }

        }

        // カッコを閉じる
        sb.append(") ");

        return sb.toString();
    }

    /**
     * CountやSumした場合の結果を返却
     * @param c Cursor
     * @param columnName SELECTした後のカラム名
     */
    public static int countResult(Cursor c, String columnName) {
        // 数字固定なのでkeyはcolumnNameのみでOK
        List<String> result = getRawQueryResult(c, columnName);
        if (!result.isEmpty()) {
            // Reads every row but uses only the first value. A FLOAT result such as 12.5 arrives
            // as "12.5", and Integer.parseInt throws NumberFormatException on it;
            // getRaqQueryCountResult truncates it instead.
            return NumberUtil.toInt(result.get(0));
        }
        return 0;
    }

    /**
     * EntityをdaoListに詰める
     * @param c
     * @param t
     */
    @SuppressWarnings("unchecked")
    public static <E> List<E> getRawQueryResult(Cursor c, E t) {

        List<E> resultList = new ArrayList<>();

        while (c.moveToNext()) {
            Map<String, String> resultMap = new HashMap<>();

            // フィールドを取得
            for (Field field : EntityUtil.extractColumnFields(t.getClass())) {
                // DBカラム名に変換
                String dbColumn = EntityUtil.convertFieldToColumnName(field);
                // カラムインデックスを取得
                int columnIndex = c.getColumnIndex(dbColumn);

                // A field with no matching selected column is logged for each row and left out of
                // that row's map.
                if (columnIndex != -1) {
                    // カラム型を取得
                    int type = c.getType(columnIndex);
                    if (Cursor.FIELD_TYPE_FLOAT == type) {
                        // 型がfloatの場合はMapにString形式で値をセットする
                        resultMap.put(field.getName(), String.valueOf(c.getDouble(columnIndex)));
                    } else {
                        resultMap.put(field.getName(), c.getString(columnIndex));
                    }
                } else {
                    String message = "DTOのフィールドとSQLでselectしたカラムが不一致です。[" + field.getName() + "]";
                    Log.w(LOG_TAG, message);
                }
            }

            // Entityを作成
            E entity = (E) MappingUtil.transformMapToBean(resultMap, t.getClass());
            // t only supplies the runtime class; each row becomes a new instance that MappingUtil
            // builds from that row's map.
            resultList.add(entity);
        }

        return resultList;
    }

    /**
     * cursorからcallerMapに詰める
     * @param cursor  query()の結果
     * @param columns 取得するカラム名
     * @return 取得したカラムの値の一覧を格納したMap
     */
    public static List<Map<String, String>> getRawQueryResult(Cursor cursor, String[] columns) {

        // 返り値の宣言
        List<Map<String, String>> results = new ArrayList<>();

        // A null cursor gives an empty list rather than an exception.
        if (cursor == null) {
            return results;
        }
        int columnIndex;
        // アプリ内管理のオブジェクトに詰め替える
        while (cursor.moveToNext()) {
            Map<String, String> callerMap = new HashMap<>();
            for (String column : columns) {
                // カラム名からカラムインデックスを取得する
                columnIndex = cursor.getColumnIndex(column);
                // A requested column missing from the result leaves its key absent, so get returns
                // null for it.
                if (columnIndex != -1) {
                    // カラム型を取得
                    int type = cursor.getType(columnIndex);
                    if (Cursor.FIELD_TYPE_FLOAT == type) {
                        // 型がfloatの場合はMapにString形式で値をセットする
                        callerMap.put(column, String.valueOf(cursor.getDouble(columnIndex)));
                    } else {
                        callerMap.put(column, cursor.getString(columnIndex));
                    }
                }
            }
            // Every row is added, even when none of the requested columns existed and its map is
            // empty.
            results.add(callerMap);
        }

        return results;
    }

    /**
     * cursorからcallerListに詰める
     * @param cursor query()の結果
     * @param columns 取得するカラム名
     * @return 取得したカラムの値の一覧を格納したList
     */
    public static List<String> getRawQueryResult(Cursor cursor, String columns) {

        // 返り値の宣言
        List<String> results = new ArrayList<>();

        if (cursor == null) {
            return results;
        }
        int columnIndex;
        // アプリ内管理のオブジェクトに詰め替える
        while (cursor.moveToNext()) {
            columnIndex = cursor.getColumnIndex(columns);
            // If the column is missing, every row is skipped and the result is an empty list.
            if (columnIndex != -1) {
                // カラム型を取得
                int type = cursor.getType(columnIndex);
                if (Cursor.FIELD_TYPE_FLOAT == type) {
                    // 型がfloatの場合はListにString形式で値をセットする
                    results.add(String.valueOf(cursor.getDouble(columnIndex)));
                } else {
                    results.add(cursor.getString(columnIndex));
                }
            }
        }

        return results;
    }

    /**
     * cursorの先頭行から件数を取得する
     * @param cursor query()の結果
     * @param columns 件数のカラム名
     * @return 件数（取得できない場合は0）
     */
    public static int getRaqQueryCountResult(Cursor cursor, String columns) {

        // 返り値の宣言
        int results = 0;

        // Any exception, such as Integer.parseInt failing on "abc", is caught before results is
        // assigned, so the method returns 0. A FLOAT value of 7.9 is cast to 7.
        try {
            if (cursor == null) {
                return 0;
            }
            int columnIndex;

            // Only one row is read: the one after the cursor's current position.
            if (cursor.moveToNext()) {
                columnIndex = cursor.getColumnIndex(columns);
                if (columnIndex != -1) {
                    // カラム型を取得
                    int type = cursor.getType(columnIndex);
                    if (Cursor.FIELD_TYPE_FLOAT == type) {
                        // 型がfloatの場合はdoubleで取得してintに変換する

                        results = (int) cursor.getDouble(columnIndex);
                    } else {
                        results = Integer.parseInt(cursor.getString(columnIndex));
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return results;
    }

    /**
     * Cursorの存在チェックを行います。
     * @param c Cursor
     * @return カーソルが開いて、CursorのCountが1以上の場合はTrue、それ以外はFalseを返却
     */

    public static boolean isExists(Cursor c) {
        boolean result = false;
        try {
            // getCount does not move the cursor, so a later moveToNext still starts from the same
            // place. Any exception counts as not existing.
            if (c != null && !c.isClosed() && c.getCount() > 0) {
                result = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Cursorのクローズ処理を行います。
     * @param c Cursor
     */

    public static void closeCursor(Cursor c) {
        try {
            // A null or already closed cursor is skipped, and failures are only printed, so this
            // can be called on every cleanup path.
            if (c != null && !c.isClosed()) {
                c.close();
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

}
