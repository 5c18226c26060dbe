/*
 * DAO base for process.db that exposes its helper's lock object, lazily opens a writable database
 * on the first getDb call and can drop the tables of the ProcessWait, ActionHistory and
 * SaveReaction entities.
 */
package jp.ne.wi2.tjwifi.data.dao.base;

import android.database.sqlite.SQLiteDatabase;

import jp.ne.wi2.tjwifi.TjwifiApp;
import jp.ne.wi2.tjwifi.data.annotation.Table;
import jp.ne.wi2.tjwifi.data.dao.ProcessSQLiteOpenHelper;
import jp.ne.wi2.tjwifi.data.entity.base.BaseEntity;
import jp.ne.wi2.tjwifi.data.entity.table.ActionHistory;
import jp.ne.wi2.tjwifi.data.entity.table.ProcessWait;
import jp.ne.wi2.tjwifi.data.entity.table.SaveReaction;

/**
 * process.dbへのアクセスDAO。
 */
public abstract class ProcessBaseDao<T extends BaseEntity> extends BaseDao<T> {

	/** ProcessWaitのテーブル名 */
	private final static String PROCESS_WAIT_DB_NAME = ProcessWait.class.getAnnotation(Table.class).tableName();

	/** ActionHistoryのテーブル名 */
	private final static String ACTION_HISTORY_DB_NAME = ActionHistory.class.getAnnotation(Table.class).tableName();

	/** SaveReactionのテーブル名 */
	private final static String SAVE_REACTION_DB_NAME = SaveReaction.class.getAnnotation(Table.class).tableName();

	/** 排他用のロックオブジェクト */
	public final Object dbLockObj;

	/**
	 * コンストラクタ
	 */
	public ProcessBaseDao() {
		ProcessSQLiteOpenHelper helper = ProcessSQLiteOpenHelper.getInstance(TjwifiApp.getContext());
		dbLockObj = helper.dbLockObj;
	}

    /**
     * テーブルをドロップします。
     */
	protected void dropTables() {
	    // Drops the tables in this fixed order whatever T is, each through dropTable, so a table
	    // that is already gone is skipped and a null database turns every drop into a no-op.
	    final String [] tableArr = {
	        	PROCESS_WAIT_DB_NAME
	        	,ACTION_HISTORY_DB_NAME
	            ,SAVE_REACTION_DB_NAME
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
		// Opened once and cached in the inherited field; if the app or helper is missing, or
		// opening throws, the trace is printed, null is returned and BaseDao methods fall back to
		// 0 or empty results until a later call succeeds.
		if (this.db == null) {
			TjwifiApp app = TjwifiApp.getInstance();
			if (app != null) {
				ProcessSQLiteOpenHelper helper = ProcessSQLiteOpenHelper.getInstance(app.getApplicationContext());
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
