/*
 * Keeps one shared helper for the tjwifi.db file. The synchronized getInstance creates it lazily,
 * and only the file name is passed to UpgradeSQLiteOpenHelper.
 */
package jp.ne.wi2.tjwifi.data.dao;

import android.content.Context;

/**
 * みんWifiアプリのDBのOpenHelper
 */
public class TjwifiUpgradeSQLiteOpenHelper extends UpgradeSQLiteOpenHelper {

    public static final boolean DEBUG_STRICT_READONLY = true;

    /** DBファイル名 */
    public static final String DB_FILE_NAME = "tjwifi.db";

    /** インスタンス */
    private static TjwifiUpgradeSQLiteOpenHelper instance;

    synchronized public static TjwifiUpgradeSQLiteOpenHelper getInstance(Context context) {
        if (instance == null) {
            instance = new TjwifiUpgradeSQLiteOpenHelper(context);
        }
        return instance;
    }

    private TjwifiUpgradeSQLiteOpenHelper(Context context) {
        super(context, DB_FILE_NAME);
    }

}
