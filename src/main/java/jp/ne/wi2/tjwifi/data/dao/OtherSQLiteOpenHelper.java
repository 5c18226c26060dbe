/*
 * Opens the Other.db SQLite file at schema version 7 through one shared helper instance, and
 * defines that file's schema and its migrations. A new file gets five tables, built from the
 * TipsType, Tips, LangMessage, WifiConnectionHistory and LpDetail entity classes by the inherited
 * createCreateTableSql. An existing file at an older version goes through onUpgrade, which runs
 * each single-step upgrade method from the stored version up to 7 in ascending order. Those steps
 * pass lists of message IDs on, delete rows from the lang_message table by message ID, and create
 * the history tables that later versions added.
 */
package jp.ne.wi2.tjwifi.data.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.util.Map;

import jp.ne.wi2.tjwifi.common.log.Log;
import jp.ne.wi2.tjwifi.common.util.DateUtil;
import jp.ne.wi2.tjwifi.data.entity.table.LangMessage;
import jp.ne.wi2.tjwifi.data.entity.table.LpDetail;
import jp.ne.wi2.tjwifi.data.entity.table.Tips;
import jp.ne.wi2.tjwifi.data.entity.table.TipsType;
import jp.ne.wi2.tjwifi.data.entity.table.WifiConnectionHistory;

/**
 * その他のDBのOpenHelper
 */
public class OtherSQLiteOpenHelper extends BaseSQLiteOpenHelper {

    /** その他のDBファイル名 */
    public static final String DB_FILE_NAME = "Other.db";
    /** その他のDBバージョン ※DBをupgradeする条件追加を行うこと */
    private static final int DB_VERSION = 7;

    /** インスタンス */
    private static OtherSQLiteOpenHelper instance;

    /**
     * Creates the single helper lazily on the first call. Being synchronized, two threads making
     * the first call at the same moment cannot build two helpers for the same file. Later calls
     * ignore their context argument and return the existing instance.
     */
    synchronized public static OtherSQLiteOpenHelper getInstance(Context context) {
        if (instance == null) {
            instance = new OtherSQLiteOpenHelper(context);
        }
        return instance;
    }

    /**
     * Private, so instances come only from getInstance. The file name and DB_VERSION 7 are passed
     * to the base helper.
     */
    private OtherSQLiteOpenHelper(Context context) {
        super(context, DB_FILE_NAME, null, DB_VERSION);
    }

    /**
     * DBバージョンに応じたテーブル構築を行う
     *
     * @param sqLiteDatabase SQLiteDatabase
     */
    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // テーブル構築
        createTableIfNotExists(sqLiteDatabase);
    }

    /**
     * DBバージョンに応じたテーブル変更を行う
     *
     * @param sqLiteDatabase SQLiteDatabase
     * @param oldVersion 変更前バージョン
     * @param newVersion 変更後バージョン
     */
    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        // 変更前のDBバージョン情報に応じた登録実施
        switch (oldVersion) {
            // Each case names every remaining step explicitly, ending with upgrade6To7, instead of
            // falling through. For example, oldVersion 4 runs 4To5, then 5To6, then 6To7. Raising
            // DB_VERSION means appending the new step to every case and adding a case for the
            // previous version. An oldVersion outside 1 to 6 matches no case, and nothing runs.
            case 1:
                upgrade1To2(sqLiteDatabase);
                upgrade2To3(sqLiteDatabase);
                upgrade3To4(sqLiteDatabase);
                upgrade4To5(sqLiteDatabase);
                upgrade5To6(sqLiteDatabase);
                upgrade6To7(sqLiteDatabase);
                break;
            case 2:
                upgrade2To3(sqLiteDatabase);
                upgrade3To4(sqLiteDatabase);
                upgrade4To5(sqLiteDatabase);
                upgrade5To6(sqLiteDatabase);
                upgrade6To7(sqLiteDatabase);
                break;
            case 3:
                upgrade3To4(sqLiteDatabase);
                upgrade4To5(sqLiteDatabase);
                upgrade5To6(sqLiteDatabase);
                upgrade6To7(sqLiteDatabase);
                break;
            case 4:
                upgrade4To5(sqLiteDatabase);
                upgrade5To6(sqLiteDatabase);
                upgrade6To7(sqLiteDatabase);
                break;
            case 5:
                upgrade5To6(sqLiteDatabase);
                upgrade6To7(sqLiteDatabase);
                break;
            case 6:
                upgrade6To7(sqLiteDatabase);
                break;
        }
    }

    /**
     * テーブルを構築する
     *
     * @param sqLiteDatabase SQLiteDatabase
     */
    private void createTableIfNotExists(SQLiteDatabase sqLiteDatabase) {
        // テーブル作成
        sqLiteDatabase.execSQL(createCreateTableSql(TipsType.class));
        sqLiteDatabase.execSQL(createCreateTableSql(Tips.class));
        sqLiteDatabase.execSQL(createCreateTableSql(LangMessage.class));
        // New installs get WifiConnectionHistory and LpDetail here. The upgrade steps create the
        // same tables only for files that are older than version 4 and version 7 respectively.
        sqLiteDatabase.execSQL(createCreateTableSql(WifiConnectionHistory.class));
        sqLiteDatabase.execSQL(createCreateTableSql(LpDetail.class));
    }

    /**
     * DBバージョン1から2への変更を行う
     *
     * @param sqLiteDatabase SQLiteDatabase
     */
    private void upgrade1To2(SQLiteDatabase sqLiteDatabase) {
        // 表示言語マスタに追加
        String[] messageIds = {"Icmn113", "Ccmn012"};
        insertAdditionalDefaultMessageLangAll(sqLiteDatabase, messageIds);
        Log.d(getClass().getSimpleName(), "insert additional default messages end");
    }

    /**
     * DBバージョン2から3への変更を行う
     *
     * @param sqLiteDatabase SQLiteDatabase
     */
    private void upgrade2To3(SQLiteDatabase sqLiteDatabase) {
        // 表示言語マスタに追加
        String[] messageIds = {"Ipcd011", "Ccmn013", "Itou001", "Itou002", "Itou003", "Itou004", "Ctou001", "Ctou002", "Cstg041", "Chom011", "Chom012", "Icmn114", "Idtl014"};

        // 不要なメッセージ削除
        deleteDefaultMessage(sqLiteDatabase, "Idtl014");

        // The Idtl014 rows, in every language, are deleted before the list is passed on. That list
        // also contains Idtl014, so its handling finds no existing row for that ID.
        insertAdditionalDefaultMessageLangAll(sqLiteDatabase, messageIds);
        Log.d(getClass().getSimpleName(), "insert additional default messages end");

    }

    /**
     * DBバージョン3から4への変更を行う
     *
     * @param sqLiteDatabase SQLiteDatabase
     */
    private void upgrade3To4(SQLiteDatabase sqLiteDatabase) {
        // 表示言語マスタに追加
        String[] messageIds = {"Itou005", "Itou006", "Itou007", "Itou008", "Iwzr037", "Ihom009", "Ihom011",
                                "Ihom013", "Ihom014", "Iwzr038", "Iwzr039", "Ctou003", "Cwzr035", "Chom013",
                                "Chom014", "Chom015", "Chom016", "Icmn115", "Icmn116", "Iwzr040",
                                "Cstg042", "Cstg043", "Cstg044", "Istg056", "Ccmn013"};
        // 不要なメッセージ削除
        deleteDefaultMessage(sqLiteDatabase, "Ccmn013");
        // Ccmn013 and Itou003 also appear in the list of upgrade2To3. Both are deleted here for
        // every language, and only Ccmn013 is in this step's list again.
        deleteDefaultMessage(sqLiteDatabase, "Itou003");

        insertAdditionalDefaultMessageLangAll(sqLiteDatabase, messageIds);
        Log.d(getClass().getSimpleName(), "insert additional default messages end");
        // WiFi接続更新履歴テーブル作成
        sqLiteDatabase.execSQL(createCreateTableSql(WifiConnectionHistory.class));
    }

    /**
     * DBバージョン4から5への変更を行う
     *
     * @param sqLiteDatabase SQLiteDatabase
     */
    private void upgrade4To5(SQLiteDatabase sqLiteDatabase) {
        // 表示言語マスタに追加
        String[] messageIds = {"Ihom015"};
        insertAdditionalDefaultMessageLangAll(sqLiteDatabase, messageIds);
        // The WifiConnectionHistory creation below repeats the one in upgrade3To4 and is repeated
        // again in upgrade5To6. An upgrade from version 3 or lower therefore runs it three times,
        // so the SQL from createCreateTableSql has to accept a table that already exists.
        Log.d(getClass().getSimpleName(), "insert additional default messages end");
        // WiFi接続更新履歴テーブル作成
        sqLiteDatabase.execSQL(createCreateTableSql(WifiConnectionHistory.class));
    }

    /**
     * DBバージョン5から6への変更を行う
     *
     * @param sqLiteDatabase SQLiteDatabase
     */
    private void upgrade5To6(SQLiteDatabase sqLiteDatabase) {
        // 表示言語マスタに追加
        String[] messageIds = {"Ihom010"};
        insertAdditionalDefaultMessageLangAll(sqLiteDatabase, messageIds);
        Log.d(getClass().getSimpleName(), "insert additional default messages end");
        // WiFi接続更新履歴テーブル作成
        sqLiteDatabase.execSQL(createCreateTableSql(WifiConnectionHistory.class));
    }

    /**
     * DBバージョン6から7への変更を行う
     *
     * @param sqLiteDatabase SQLiteDatabase
     */
    private void upgrade6To7(SQLiteDatabase sqLiteDatabase) {
        // This is the only step without a message list. Apart from the log call, it only adds the
        // LpDetail table, which onCreate also builds for new files.
        Log.d(getClass().getSimpleName(), "insert additional default messages end");
        // WiFi ApLp履歴テーブル作成
        sqLiteDatabase.execSQL(createCreateTableSql(LpDetail.class));
    }

    /**
     * 追加対象のメッセージ登録（現在は何も行わない）
     *
     * @param sqLiteDatabase SQLiteDatabase
     * @param messageIds 追加対象のメッセージID
     */
    private void insertAdditionalDefaultMessageLangAll(SQLiteDatabase sqLiteDatabase, String[] messageIds) {
    }

    /**
     * 該当言語の該当メッセージが存在しない場合デフォルトのメッセージを登録する
     *
     * @param sqLiteDatabase SQLiteDatabase
     * @param langCode 対応させる言語コード
     * @param messageId 表示メッセージID
     * @param messageMap デフォルトメッセージMap
     */
    private void insertAdditionalDefaultMessage(SQLiteDatabase sqLiteDatabase, String langCode, String messageId, Map<String, String> messageMap) {

        // 対象メッセージを取得
        String message = messageMap.get(messageId);
        // Builds one INSERT ... SELECT statement guarded by WHERE NOT EXISTS. A row is added only
        // when lang_message has no row with this message_id and lang_code pair, so an existing
        // message is left as it is and a second run adds nothing.
        StringBuilder sb = new StringBuilder();
        sb.append("INSERT INTO").append(" ").append("lang_message").append(" ")
                .append("(").append("message_id").append(",")
                .append("lang_code").append(",")
                .append("message").append(",")
                .append("insert_timestamp").append(",")
                .append("update_timestamp").append(") ")
                .append("SELECT ").append("?,?,?,?,?").append(" ")
                .append("WHERE NOT EXISTS(").append(" ")
                .append("SELECT").append(" ").append("id").append(" ")
                .append("FROM").append(" ").append("lang_message").append(" ")
                .append("WHERE").append(" ").append(" message_id").append(" = ? ")
                .append("AND").append(" ").append(" lang_code").append(" = ? ")
                .append(")").append(" ");
        // 現在日時取得
        long now = DateUtil.now().getTime();

        // The bind order must match the placeholders. The first five values fill message_id,
        // lang_code, message, insert_timestamp and update_timestamp. The last two repeat messageId
        // and langCode for the NOT EXISTS check. Both timestamps hold the same epoch milliseconds
        // as a string. message is null when messageMap has no entry for messageId.
        String[] args = {messageId, langCode, message, String.valueOf(now), String.valueOf(now), messageId, langCode};
        sqLiteDatabase.execSQL(sb.toString(), args);
    }

    /**
     * メッセージ表示マスタからメッセージを削除
     *
     * @param sqLiteDatabase SQLiteDatabase
     * @param messageId 表示メッセージID
     */
    private void deleteDefaultMessage(SQLiteDatabase sqLiteDatabase, String messageId) {
        // Only message_id is matched, so the message is removed in every language. An ID with no
        // rows changes nothing.
        StringBuilder sb = new StringBuilder();
        sb.append("DELETE FROM").append(" ").append("lang_message").append(" ")
                .append("WHERE").append(" ").append("message_id").append(" = ? ");
        String[] args = {messageId};
        sqLiteDatabase.execSQL(sb.toString(), args);
    }

}
