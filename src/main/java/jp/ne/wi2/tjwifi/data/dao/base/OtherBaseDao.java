/*
 * DAO base for Other.db that exposes its helper's lock object, lazily opens a writable database on
 * the first getDb call and can drop the tables of the TipsType, LangMessage and Tips entities.
 */
package jp.ne.wi2.tjwifi.data.dao.base;

import android.database.sqlite.SQLiteDatabase;

import jp.ne.wi2.tjwifi.TjwifiApp;
import jp.ne.wi2.tjwifi.data.annotation.Table;
import jp.ne.wi2.tjwifi.data.dao.OtherSQLiteOpenHelper;
import jp.ne.wi2.tjwifi.data.entity.base.BaseEntity;
import jp.ne.wi2.tjwifi.data.entity.table.LangMessage;
import jp.ne.wi2.tjwifi.data.entity.table.Tips;
import jp.ne.wi2.tjwifi.data.entity.table.TipsType;

/**
 * Other.dbへのアクセスDAO。
 */
public abstract class OtherBaseDao<T extends BaseEntity> extends BaseDao<T> {

	/** TipsTypeのテーブル名 */
	private final static String TIPS_TYPE_DB_NAME = TipsType.class.getAnnotation(Table.class).tableName();

	/** LangMessageのテーブル名 */
	private final static String LANG_MESSAGE_DB_NAME = LangMessage.class.getAnnotation(Table.class).tableName();

	/** Tipsのテーブル名 */
	private final static String TIPS_DB_NAME = Tips.class.getAnnotation(Table.class).tableName();

	/** 排他用のロックオブジェクト */
	public Object dbLockObj;

	/**
	 * コンストラクタ
	 */
	public OtherBaseDao() {
		OtherSQLiteOpenHelper helper = OtherSQLiteOpenHelper.getInstance(TjwifiApp.getContext());
		dbLockObj = helper.dbLockObj;
	}

    /**
     * テーブルをドロップします。
     */
	protected void dropTables() {
	    // Drops the tables in this fixed order whatever T is, each through dropTable, so a table
	    // that is already gone is skipped and a null database turns every drop into a no-op.
	    final String [] tableArr = {
	        	TIPS_TYPE_DB_NAME
	        	,LANG_MESSAGE_DB_NAME
	            ,TIPS_DB_NAME
	    };
	    for (String tableNameStr : tableArr) {
	    	super.dropTable(tableNameStr);
	    }
	}


	/**
	 * データベースを取得します。
	 * @return データベース
	 */
	@Override
	protected SQLiteDatabase getDb() {
		// Opened once and cached in the inherited field; on failure the trace is printed, null is
		// returned and the next call tries again.
		if (this.db == null) {
			TjwifiApp app = TjwifiApp.getInstance();
			if (app != null) {
				OtherSQLiteOpenHelper helper = OtherSQLiteOpenHelper.getInstance(app.getApplicationContext());
				if (helper != null) {
					try {
						this.db = helper.getWritableDatabase();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
		return this.db;
	}

}
