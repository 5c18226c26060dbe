/*
 * Generic base for SQLite DAOs that map entity classes carrying @Table to table rows. Write and
 * delete methods take the table from the runtime class of the entity passed in, while query
 * methods take it from the entity type argument a concrete subclass supplies; column fields come
 * from EntityUtil. Reads turn each cursor row into a map from field names to string values and let
 * MappingUtil build the bean, and writes turn entity fields into ContentValues. Every database
 * call goes through the abstract getDb, and when that returns null each method returns 0, an empty
 * list or nothing instead of touching SQLite.
 */
package jp.ne.wi2.tjwifi.data.dao.base;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.ne.wi2.tjwifi.common.exception.TjwifiRuntimeException;
import jp.ne.wi2.tjwifi.common.log.Log;
import jp.ne.wi2.tjwifi.common.util.DateUtil;
import jp.ne.wi2.tjwifi.common.util.EntityUtil;
import jp.ne.wi2.tjwifi.common.util.MappingUtil;
import jp.ne.wi2.tjwifi.data.annotation.Table;
import jp.ne.wi2.tjwifi.data.entity.base.BaseEntity;
import jp.ne.wi2.tjwifi.kotlin.ArrayUtil;

/**
 * SQLiteデータアクセスのためのベースクラスです。
 * <P>SQLiteDatabase及び、各種ユーティリティメソッドを提供します。
 * EntityをDBに永続化する場合はこのクラスを継承してください。
 */
public abstract class BaseDao<T extends BaseEntity> {

	/** log用TAG。 */
    private static final String LOG_TAG = BaseDao.class.getSimpleName();

    /** SQLiteDatabase。 */
    protected SQLiteDatabase db;

    /** 最大のコミット数(大量データのInsert時に利用)。 */
    protected final int MAX_COMMIT_COUNT = 100;

    /**
     * 件数カウントを行います。
     * @return 件数
     */
    @SuppressWarnings("unused")
    public int countAll() {
        // A null clause with null arguments counts every row of the table.
        return this.countAll(null, null);
    }

    /**
     * 件数カウントを行います。
     * @param whereCaluse 件数カウント対象のSQL WHERE句
     * @param args 件数カウント対象のWHERE句の文字列置換対象
     * @return 件数
     */
    @SuppressWarnings("unused")
    @SuppressFBWarnings(value = "NP_LOAD_OF_KNOWN_NULL_VALUE")
    public int countAll(String whereCaluse, String[] args) {
    	// COUNT(id) skips rows whose id is null, and an aggregate query without GROUP BY always
    	// yields one row, so moveToFirst followed by getInt(0) reads the count, e.g. 0 for an
    	// empty table.
    	final String tableName = getDaoEntityTableName();
        final String[] columns = { "COUNT(id)" };

        Cursor cursor = null;
			if (this.getDb() == null) {
				return 0;
			}
        	try {
        		cursor = this.getDb().query(tableName, columns, whereCaluse, args, null, null, null);
        		cursor.moveToFirst();
        		return cursor.getInt(0);
        	} finally {
        		// The cursor is closed on normal return and on exception alike; it is still null
        		// here only if query itself threw.
        		if (null != cursor) cursor.close();
			}
    }

    /**
     * 最新の情報を取得します。
     * @param sql SQL
     * @param args SQL文字列置換対象
     * @param orderColumn ソートカラム
     * @param limit 取得件数
     * @return 最新情報
     */
    @SuppressWarnings("unused")
    @SuppressFBWarnings(value = "NP_LOAD_OF_KNOWN_NULL_VALUE")
    public List<T> select(String sql, String[] args, String orderColumn, String limit) {
        // A null column array makes SQLiteDatabase.query return every column of the table.
        final String[] columns = null;
        return this.select(sql, args, columns, orderColumn, limit);
    }

    /**
     * 最新の情報を取得します。
     * @param sql SQL
     * @param args SQL文字列置換対象
     * @param columns 結果カラム
     * @param orderColumn ソートカラム
     * @param limit 取得件数
     * @return 最新情報
     */
    @SuppressWarnings("unused")
    @SuppressFBWarnings(value = "NP_LOAD_OF_KNOWN_NULL_VALUE")
    public List<T> select(String sql, String[] args, String[] columns, String orderColumn, String limit) {
        List<T> list = new ArrayList<T>();
        final Class<T> clazz = getDaoEntityClass();
        final String tableName = getDaoEntityTableName();
        Cursor cursor = null;
			if (this.getDb() == null) {
				return list;
			}
			try {
				// sql is the WHERE clause whose ? placeholders are filled from args in order,
				// orderColumn is the ORDER BY text and limit the LIMIT text, e.g. "1" when called
				// from selectOne.
				cursor = this.getDb().query(tableName, columns, sql, args, null, null, orderColumn, limit);
				int recordCnt = cursor.getCount();
				// Replaces the empty list with one sized to the row count; the earlier empty list
				// is only returned when there is no database.
				list = new ArrayList<T>(recordCnt);
				while (cursor.moveToNext()) {
					// Each row becomes an instance of the entity class taken from the subclass
					// type argument.
					list.add(this.parseCursorToEntity(cursor, clazz));
				}
			} finally {
				if (null != cursor) {
					cursor.close();
				}
			}

        return list;
    }

    /**
     * 最新の情報を取得します。
     * @param sql SQL
     * @param args SQL文字列置換対象
     * @param orderColumn ソートカラム
     * @return 最新情報
     */
    @SuppressWarnings("unused")
    public T selectOne(String sql, String[] args, String orderColumn) {
        T entity = null;
        // Limit "1" fetches at most one row, so with an orderColumn such as "id DESC" this yields
        // the matching row with the highest id, or null when nothing matches or no database is
        // available.
        List<T> list = this.select(sql, args, orderColumn, "1");
        if (list.size() > 0) {
            entity = list.get(0);
        }
        return entity;
    }


    /**
     * 最新の情報を取得します。
     * @param sql SQL
     * @param args SQL文字列置換対象
     * @param orderColumn ソートカラム
     * @param limit 最大件数
     * @param prototype プロトタイプ(型情報のガタイ)
     * @return 最新情報
     */
    @SuppressWarnings("unused")
    @SuppressFBWarnings(value = "NP_LOAD_OF_KNOWN_NULL_VALUE")
    public <E> List<E> select(String sql, String[] args, String orderColumn, String limit, E prototype) {

        List<E> list = new ArrayList<E>();
        // The table is still that of this DAO's own entity; only the result type follows the
        // prototype.
        String tableName = this.getDaoEntityTableName();

			if (this.getDb() == null) {
				return list;
			}
			// All columns are fetched and then filtered down to the prototype's column fields.
			Cursor cursor = this.getDb().query(tableName, null, sql, args, null, null, orderColumn, limit);

			try {
				while (cursor.moveToNext()) {
					Map<String, Object> map = new HashMap<String, Object>();
					// prototype must be non-null; only its runtime class is used, never its field
					// values.
					for (Field field : EntityUtil.extractColumnFields(prototype.getClass())) {

						String colName = EntityUtil.convertFieldToColumnName(field);

						int columnIndex = cursor.getColumnIndex(colName);
						// 結果に存在しないカラムは読み飛ばす
						if (columnIndex != -1) {
							// FLOAT cells are read as double and turned into text, e.g. 2.5
							// becomes "2.5"; every other cell type goes through getString.
							if (Cursor.FIELD_TYPE_FLOAT == cursor.getType(columnIndex)) {
								double dValue = cursor.getDouble(columnIndex);
								map.put(field.getName(), String.valueOf(dValue));
							} else {
								map.put(field.getName(), cursor.getString(columnIndex));
							}
						}
					}

					// Unlike parseCursorToEntity, a column missing from the result leaves no key
					// in the map instead of a null entry.
					E ent = (E) MappingUtil.transformMapToBean(map, prototype.getClass());

					list.add(ent);
				}
			} finally {
				if (null != cursor) {
					cursor.close();
				}
			}
        return list;
    }

    /**
     * 最新の情報を取得します。
     * @param sql SQL
     * @param args SQL文字列置換対象
     * @param orderColumn ソートカラム
     * @param prototype プロトタイプ(型情報のガタイ)
     * @return 最新情報
     */
    @SuppressWarnings("unused")
    public <E> E selectOne(String sql, String[] args, String orderColumn, E prototype) {
        E entity = null;
        // Same one-row lookup as the entity version, but the row is mapped into the prototype's
        // class.
        List<E> list = this.select(sql, args, orderColumn, "1", prototype);
        if (list.size() > 0) {
            entity = list.get(0);
        }
        return entity;
    }


    /**
     * insert行います。登録した情報を返却します。
     * @param entity 挿入情報
     * @return 行ID
     */
    public long insert(BaseEntity entity) {
        // The table comes from the runtime class of the given entity, not from T; a class without
        // @Table throws NullPointerException at tableName().
        Table table = ((Class<T>) entity.getClass()).getAnnotation(Table.class);
        String tableName = table.tableName();

        // Both timestamps come from one clock reading, so a new row has equal insert and update
        // times; the entity is changed before the database check, so the caller sees the new
        // values even when 0 is returned.
        long nowDate = DateUtil.now().getTime();
        entity.setInsertTimestamp(String.valueOf(nowDate));
        entity.setUpdateTimestamp(String.valueOf(nowDate));

        ContentValues cv = parseEntityToContentValues(entity);

			if (this.getDb() == null) {
				return 0;
			}
			// SQLiteDatabase.insert returns the new row ID, or -1 when the insert fails.
			return this.getDb().insert(tableName, null, cv);
    }

    /**
     * 更新処理
     * @param entity 更新情報
     * @return 更新行数
     */
    @SuppressWarnings("unused")
    public int update(BaseEntity entity) {
        Table table = ((Class<T>) entity.getClass()).getAnnotation(Table.class);
        String tableName = table.tableName();

        final long nowDate = DateUtil.now().getTime();
        entity.setUpdateTimestamp(String.valueOf(nowDate));

        ContentValues cv = parseEntityToContentValues(entity);
        // Removing insert_timestamp keeps the stored creation time; every other column field is
        // written, so a null or empty field overwrites the stored value with NULL.
        cv.remove("insert_timestamp");
			if (this.getDb() == null) {
				return 0;
			}
			// Matches on the entity's id, so only rows with that id change; the result is 0 when
			// none match.
			final int ret = this.getDb().update(tableName, cv, "id = ? ", new String[] { entity.getId() });

        return ret;
    }

    /**
     * delete処理
     * @param entity 削除情報
     * @return 削除行数
     */
    @SuppressWarnings("unused")
    public int delete(BaseEntity entity) {
        Table table = ((Class<T>) entity.getClass()).getAnnotation(Table.class);
        final String tableName = table.tableName();

			if (this.getDb() == null) {
				return 0;
			}
			// Only getId is read from the entity; the table again comes from its runtime class.
			final int ret = this.getDb().delete(tableName, "id = ?", new String[] { entity.getId() });

        return ret;
    }

    /**
     * DB削除をします。
     * @param sql SQL
     * @param args 文字列置換対象
     * @return 件数
     */
    public int delete(String sql, String[] args) {
        String tableName = getDaoEntityTableName();
			if (this.getDb() == null) {
				return 0;
			}
			// A null sql clause deletes every row of this DAO's table.
			int ret = this.getDb().delete(tableName, sql, args);
			return ret;
    }

    /**
     * テーブルをドロップします。
     * @param tableName テーブル名
     */
    protected void dropTable(String tableName) {
        // The table name is joined into the SQL text because SQLite cannot bind table names as
        // parameters; IF EXISTS makes a missing table a no-op.
        String sql = new StringBuilder().append("DROP TABLE IF EXISTS ").append(tableName).toString();
			if (this.getDb() == null) {
				return;
			}
			this.getDb().execSQL(sql);
    }


    /**
     * テーブル名を取得します。
     * @param clazz 対象クラス
     * @return テーブル名
     */
    protected String getTableName(Class<T> clazz) {
        // Reads @Table from the given class; a class without it throws NullPointerException at
        // tableName().
        Annotation an = clazz.getAnnotation(Table.class);
        Table table = (Table) an;
        String tableName = table.tableName();
        return tableName;
    }

    /**
     * EntityをContentValuesに変換します。
     * <p>空文字の値はnullとして格納します。
     *
     * @param entity
     *            変換対象のEntity
     * @return ContentValues
     */
    protected ContentValues parseEntityToContentValues(BaseEntity entity) {

        ContentValues ret = new ContentValues();

        // Column names come from EntityUtil, so a column name may differ from the field name;
        // setAccessible lets private fields be read.
        List<Field> fields = EntityUtil.extractColumnFields(entity.getClass());
        for (Field field : fields) {
            String fieldName = EntityUtil.convertFieldToColumnName(field);
            try {
                field.setAccessible(true);
                Object t = field.get(entity);
                String value = null;
                // Values are stored as toString text, and both null and the empty string become
                // SQL NULL, e.g. "" and a null Integer both store NULL while 5 stores "5".
                if (t != null) {
                	value = t.toString();
                	if ("".equals(value)) {
                		value = null;
                	}
                }
                ret.put(fieldName, value);

            } catch (IllegalAccessException e) {
            	// Reflection failures are rethrown unchecked and abort the whole conversion.
            	throw new TjwifiRuntimeException(e);
			} catch (IllegalArgumentException e) {
				throw new TjwifiRuntimeException(e);
			}
        }

        return ret;
    }

    /**
     * Cursorを指定したEntityに変換します。
     * @param cursor 対象カーソル
     * @param clazz クラス
     * @return Entity
     */
    protected T parseCursorToEntity(Cursor cursor, Class<T> clazz) {

        T ret = null;
        Map<String, Object> map = new HashMap<String, Object>();

        List<Field> fields = EntityUtil.extractColumnFields(clazz);
        // Column names of the result, used only for the mismatch log below.
        List<String> colList = Arrays.asList(cursor.getColumnNames());
        for (Field field : fields) {
            String colName = EntityUtil.convertFieldToColumnName(field);
            String strValue = null;
            int columnIndex = cursor.getColumnIndex(colName);
            // A field with no matching result column is put into the map as null.
            if (columnIndex == -1) {
                strValue = null;
            } else if (Cursor.FIELD_TYPE_FLOAT == cursor.getType(columnIndex)) {
               	double dValue = cursor.getDouble(cursor.getColumnIndex(colName));
                strValue = String.valueOf(dValue);
            } else {
               	strValue = cursor.getString(cursor.getColumnIndex(colName));
            }

            // Logs only when the column is absent from the result; a column that is present but
            // holds NULL is not reported.
            if (strValue == null && !colList.contains(colName)) {
            	Log.e(LOG_TAG, "VOのフィールドと検索結果の列(物理カラム名)が不一致です。"
            			+ "[" + colName + "]"
            			+ "[" + ArrayUtil.toCsv(colList) + "]");
            }

            map.put(field.getName(), strValue);
        }

        // The map is keyed by Java field names, not column names.
        ret = (T) MappingUtil.transformMapToBean(map, clazz);

        return ret;
    }

    /** Daoのエンティティクラス。 */
    private Class<T> daoEntityClass;

    /**
     * Daoのエンティティクラスを取得します。
     * @return エンティティクラス
     */
    @SuppressWarnings("unchecked")
    private Class<T> getDaoEntityClass() {
        if (daoEntityClass != null) {
            return daoEntityClass;
        }

        // Uses the first type argument of the runtime class's direct generic superclass, e.g. a
        // DAO declared as extending ContentsBaseDao<Foo> yields Foo; a subclass whose direct
        // superclass is not parameterized fails this cast with ClassCastException.
        ParameterizedType pzt = (ParameterizedType) this.getClass().getGenericSuperclass();

        return (Class<T>) (pzt.getActualTypeArguments()[0]);
    }

    /** EntityのテーブルName。 */
    private String daoEntityTableName;

    /**
     * EntityのテーブルNameを取得します。
     * キャッシュで保持します。
     * @return テーブルName
     */
    private String getDaoEntityTableName() {
        // The name is resolved once and kept in the field for later calls.
        if (this.daoEntityTableName != null) {
            return this.daoEntityTableName;
        }

        Class<T> clazz = getDaoEntityClass();

        // テーブル名の取得
        Annotation an = clazz.getAnnotation(Table.class);
        // The entity class must carry @Table, or tableName() throws NullPointerException.
        Table table = (Table) an;
        daoEntityTableName = table.tableName();

        return daoEntityTableName;
    }

    /**
     * データベースを返します。(サブクラスにて実装)
     * @return データベース
     */
    protected abstract SQLiteDatabase getDb();

}
