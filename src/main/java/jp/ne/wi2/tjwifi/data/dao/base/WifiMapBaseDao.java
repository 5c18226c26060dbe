/*
 * DAO base for wifimap.db that exposes its helper's lock object, lazily opens a writable database
 * on the first getDb call and can drop the six tables of the WifiMapPlace, WifiMapFile,
 * WifiMapTile, MyMapPlace, MyMapFile and Ap entities. Concrete DAOs for this database extend it
 * with their entity type, which BaseDao reads to find the table for queries.
 */
package jp.ne.wi2.tjwifi.data.dao.base;

import android.database.sqlite.SQLiteDatabase;

import jp.ne.wi2.tjwifi.TjwifiApp;
import jp.ne.wi2.tjwifi.data.annotation.Table;
import jp.ne.wi2.tjwifi.data.dao.WifiMapSQLiteOpenHelper;
import jp.ne.wi2.tjwifi.data.entity.base.BaseEntity;
import jp.ne.wi2.tjwifi.data.entity.table.Ap;
import jp.ne.wi2.tjwifi.data.entity.table.MyMapFile;
import jp.ne.wi2.tjwifi.data.entity.table.MyMapPlace;
import jp.ne.wi2.tjwifi.data.entity.table.WifiMapFile;
import jp.ne.wi2.tjwifi.data.entity.table.WifiMapPlace;
import jp.ne.wi2.tjwifi.data.entity.table.WifiMapTile;

/**
 * wifimap.dbへのアクセスDAO。
 */
public abstract class WifiMapBaseDao<T extends BaseEntity> extends BaseDao<T> {

	/** ログタグ */
	@SuppressWarnings("unused")
	private static final String LOG_TAG = WifiMapBaseDao.class.getSimpleName();

	/** WifiMapPlaceのテーブル名 */
	private final static String WIFI_MAP_PLACE_DB_NAME = WifiMapPlace.class.getAnnotation(Table.class).tableName();

	/** WifiMapFileのテーブル名 */
	private final static String WIFI_MAP_FILE_DB_NAME = WifiMapFile.class.getAnnotation(Table.class).tableName();

	/** WifiMapTileのテーブル名 */
	private final static String WIFI_MAP_TILE_DB_NAME = WifiMapTile.class.getAnnotation(Table.class).tableName();

	/** MyMapPlaceのテーブル名 */
	private final static String MY_MAP_PLACE_DB_NAME = MyMapPlace.class.getAnnotation(Table.class).tableName();

	/** MyMapFileのテーブル名 */
	private final static String MY_MAP_FILE_DB_NAME = MyMapFile.class.getAnnotation(Table.class).tableName();

	/** Apのテーブル名 */
	private final static String AP_DB_NAME = Ap.class.getAnnotation(Table.class).tableName();

	/** 排他用のロックオブジェクト */
	public final Object dbLockObj;

	/**
	 * コンストラクタ
	 */
	public WifiMapBaseDao() {
		// The lock is taken from the same helper class that getDb later opens; no method here
		// synchronizes on it.
		WifiMapSQLiteOpenHelper helper = WifiMapSQLiteOpenHelper.getInstance(TjwifiApp.getContext());
		dbLockObj = helper.dbLockObj;
	}

    /**
     * テーブルをドロップします。
     */
	protected void dropTables() {
	    // Drops all six tables in this fixed order whatever T is, each through dropTable, so a
	    // table that is already gone is skipped and a null database turns every drop into a no-op.
	    final String [] tableArr = {
	        	WIFI_MAP_PLACE_DB_NAME
	            ,WIFI_MAP_FILE_DB_NAME
	            ,WIFI_MAP_TILE_DB_NAME
	            ,MY_MAP_PLACE_DB_NAME
	            ,MY_MAP_FILE_DB_NAME
	            ,AP_DB_NAME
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
				WifiMapSQLiteOpenHelper helper = WifiMapSQLiteOpenHelper.getInstance(app.getApplicationContext());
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
