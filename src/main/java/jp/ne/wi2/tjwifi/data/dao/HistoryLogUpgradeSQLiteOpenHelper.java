/*
 * Provides one shared UpgradeSQLiteOpenHelper for the history_log.db file; only the file name is
 * chosen here, and all other behaviour is inherited.
 */
package jp.ne.wi2.tjwifi.data.dao;

import android.content.Context;

/**
 * History LogのDBを読み書きする際に使用する、SQLiteOpenHelper実装クラス。
 */
public class HistoryLogUpgradeSQLiteOpenHelper extends UpgradeSQLiteOpenHelper {

    //--------------------------------------
    //  Constants
    //--------------------------------------
    /** DB ファイル名 */
    public static final String DB_FILE_NAME = "history_log.db";

    /**
     * <p>「定数」ですが、デバッグ/テスト以外の用途には使用しないでください。</p>
     */
    public static final boolean DEBUG_STRICT_READONLY = true;

    //--------------------------------------
    //  Fields
    //--------------------------------------
    /** このクラスのシングルトンインスタンス */
    private static HistoryLogUpgradeSQLiteOpenHelper instance;

    //--------------------------------------
    //  Constructors
    //--------------------------------------
    public static synchronized HistoryLogUpgradeSQLiteOpenHelper getInstance(Context context) {
        // The first caller's Context builds the helper, and later calls get the same instance.
        // synchronized prevents a race that would create two.
        if (instance == null) {
            instance = new HistoryLogUpgradeSQLiteOpenHelper(context);
        }
        return instance;
    }

    /**
     * The constructor is private, so getInstance is the only way to obtain a helper.
     */
    private HistoryLogUpgradeSQLiteOpenHelper(Context context) {
        super(context, DB_FILE_NAME);
    }

}
