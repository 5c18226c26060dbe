/*
 * DAO base for contents.db: the constructor takes the helper and its lock object, and getDb lazily
 * opens and caches a writable database from ContentsSQLiteOpenHelper.
 */
package jp.ne.wi2.tjwifi.data.dao.base;

import android.database.sqlite.SQLiteDatabase;

import jp.ne.wi2.tjwifi.TjwifiApp;
import jp.ne.wi2.tjwifi.data.dao.ContentsSQLiteOpenHelper;
import jp.ne.wi2.tjwifi.data.entity.base.BaseEntity;

/**
 * contents.dbへのアクセスDAO。
 */
public abstract class ContentsBaseDao<T extends BaseEntity> extends BaseDao<T> {

	/**
	 * コンストラクタ
	 */
	public ContentsBaseDao() {
		helper = ContentsSQLiteOpenHelper.getInstance(TjwifiApp.getContext());
		dbLockObj = helper.dbLockObj;
	}


	/** ContentsSQLiteOpenHelper。 */
	private final ContentsSQLiteOpenHelper helper;


	/** 排他用のロックオブジェクト */
	public final Object dbLockObj;




    /**
	 * データベースを取得します。
	 * @return データベース
	 */
	@Override
	protected SQLiteDatabase getDb() {
		// Cached after the first success; a missing app, a missing helper or an exception while
		// opening leaves db null, so BaseDao methods fall back to 0 or empty results and the next
		// call retries.
		if (this.db == null) {
			TjwifiApp app = TjwifiApp.getInstance();
			if (app != null) {
				ContentsSQLiteOpenHelper helper = ContentsSQLiteOpenHelper.getInstance(app.getApplicationContext());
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
