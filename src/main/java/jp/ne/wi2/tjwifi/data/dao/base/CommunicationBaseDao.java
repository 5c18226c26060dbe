/*
 * DAO base for the communication database: getDb lazily opens a writable database from
 * CommunicationSQLiteOpenHelper and keeps it in the inherited db field, while the lock object
 * exposed to callers is taken from ContentsSQLiteOpenHelper.
 */
package jp.ne.wi2.tjwifi.data.dao.base;

import android.database.sqlite.SQLiteDatabase;

import jp.ne.wi2.tjwifi.TjwifiApp;
import jp.ne.wi2.tjwifi.data.dao.CommunicationSQLiteOpenHelper;
import jp.ne.wi2.tjwifi.data.dao.ContentsSQLiteOpenHelper;
import jp.ne.wi2.tjwifi.data.entity.base.BaseEntity;

/**
 * CommunicationSQLiteOpenHelperのDBへのアクセスDAO。
 */
public class CommunicationBaseDao<T extends BaseEntity> extends BaseDao<T> {

	/**
	 * コンストラクタ
	 */
	public CommunicationBaseDao() {
		// ロックオブジェクトはContentsSQLiteOpenHelperのものを共有する
		ContentsSQLiteOpenHelper helper = ContentsSQLiteOpenHelper.getInstance(TjwifiApp.getContext());
		dbLockObj = helper.dbLockObj;
	}


	/** 排他用のロックオブジェクト */
	public final Object dbLockObj;




    /**
	 * データベースを取得します。
	 * @return データベース
	 */
	@Override
	protected SQLiteDatabase getDb() {
		// Opened on first use only; if the app instance or helper is missing, or opening throws,
		// the trace is printed, null is returned and the next call tries again.
		if (this.db == null) {
			TjwifiApp app = TjwifiApp.getInstance();
			if (app != null) {
				CommunicationSQLiteOpenHelper helper = CommunicationSQLiteOpenHelper.getInstance(app.getApplicationContext());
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
