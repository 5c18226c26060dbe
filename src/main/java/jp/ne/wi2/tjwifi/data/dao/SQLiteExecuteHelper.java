/*
 * Hands out writable SQLite handles for four database files, chosen by an enum value. A singleton
 * built through a holder class creates itself on the first getInstance call. Its constructor
 * fetches the helper singleton of each file using the context from TjwifiApp.getContext(), so that
 * context must be available before first use. getDb maps the enum to the matching helper and
 * returns that helper's writable database.
 */
package jp.ne.wi2.tjwifi.data.dao;

import android.database.sqlite.SQLiteDatabase;

import jp.ne.wi2.tjwifi.TjwifiApp;

/**
 * SQLite用DBヘルパ
 */
public class SQLiteExecuteHelper {

    /** DB種別列挙型 */
    public enum DB_TYPE {
        /** 通信系DB */
        COMMUNICATION,
        /** コンテンツ系DB */
        CONTENTS,
        /** その他DB */
        OTHER,
        /** WiFi地図用DB */
        WIFIMAP,
    }

    /**
     * The holder class is initialized only when getInstance first reads INSTANCE. JVM class
     * initialization runs once, so the instance is created lazily and exactly once, without
     * explicit locking.
     */
    private static class SingletonHolder {
        private static final SQLiteExecuteHelper INSTANCE = new SQLiteExecuteHelper();
    }
    public static SQLiteExecuteHelper getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /** 通信系DB */
    private final CommunicationSQLiteOpenHelper communicationSQLiteOpenHelper;
    /** コンテンツ系DB */
    private final ContentsSQLiteOpenHelper contentsSQLiteOpenHelper ;
    /** その他DB */
    private final OtherSQLiteOpenHelper otherSQLiteOpenHelper;
    /** WiFi地図用DB */
    private final WifiMapSQLiteOpenHelper wifiMapSQLiteOpenHelper;

    private SQLiteExecuteHelper() {
        // DB生成に必要なContextを取得
        communicationSQLiteOpenHelper = CommunicationSQLiteOpenHelper.getInstance(TjwifiApp.getContext());
        contentsSQLiteOpenHelper = ContentsSQLiteOpenHelper.getInstance(TjwifiApp.getContext());
        otherSQLiteOpenHelper = OtherSQLiteOpenHelper.getInstance(TjwifiApp.getContext());
        wifiMapSQLiteOpenHelper = WifiMapSQLiteOpenHelper.getInstance(TjwifiApp.getContext());
    }

    /**
     * DB種別からDBオブジェクトを取得する
     *
     * @param dbType DB種別列挙型
     * @return SQLiteDatabase DBオブジェクト
     */
    public SQLiteDatabase getDb(DB_TYPE dbType) {
        SQLiteDatabase sqLiteDatabase;
        switch (dbType) {
            case COMMUNICATION:
                sqLiteDatabase = communicationSQLiteOpenHelper.getWritableDatabase();
                break;
            case CONTENTS:
                sqLiteDatabase = contentsSQLiteOpenHelper.getWritableDatabase();
                break;
            case WIFIMAP:
                sqLiteDatabase = wifiMapSQLiteOpenHelper.getWritableDatabase();
                break;
            // OTHER and default share this branch, so any constant not listed above, including one
            // added to the enum later, gets the Other.db handle. A null dbType throws
            // NullPointerException at the switch.
            case OTHER:
            default:
                sqLiteDatabase = otherSQLiteOpenHelper.getWritableDatabase();
        }
        return sqLiteDatabase;
    }

    }
