package jp.ne.wi2.tjwifi.data.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 旧バージョンのDBを移行のために開くSQLiteOpenHelperの基底クラスです。
 * <p>既存のテーブルを読むだけなので、テーブルの作成・変更は行いません。
 */
public abstract class UpgradeSQLiteOpenHelper extends SQLiteOpenHelper {

    //------------------------------
    //--- DB Lock Object
    //------------------------------
    public final Object dbLockObject = new Object();

    /**
     * SQLiteOpenHelperを生成
     *
     * @param context コンテキスト
     * @param name DBファイル名
     */
    public UpgradeSQLiteOpenHelper(Context context, String name) {
        // Integer.MAX_VALUE is above any version stored in an existing file, so opening it calls
        // only the empty onUpgrade and leaves the tables as they are.
        super(context, name, null, Integer.MAX_VALUE);
    }

    /**
     * 何も処理しない
     */
    @Override
    public void onCreate(SQLiteDatabase database) {
        // 何も処理しない
    }

    /**
     * 何も処理しない
     */
    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int currentVersion) {
        // 何も処理しない
    }
}
