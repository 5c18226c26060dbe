/*
 * Opens the Process.db SQLite file at schema version 1 through one shared helper instance. It
 * creates three tables: ProcessWait with an index on process_code, ActionHistory, and SaveReaction
 * with an index on thread_id. The index SQL comes from the inherited createCreateIndexSql, using
 * the public column-name constants. onUpgrade dispatches on the stored version to chained step
 * methods.
 */
package jp.ne.wi2.tjwifi.data.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import jp.ne.wi2.tjwifi.data.entity.table.ActionHistory;
import jp.ne.wi2.tjwifi.data.entity.table.ProcessWait;
import jp.ne.wi2.tjwifi.data.entity.table.SaveReaction;

/**
 * プロセス情報のDBのOpenHelper
 */
public class ProcessSQLiteOpenHelper extends BaseSQLiteOpenHelper {

    /** DBファイル名 */
    public static final String DB_FILE_NAME = "Process.db";
    /** DBバージョン ※DBをupgradeする条件追加を行うこと */
    private static final int DB_VERSION = 1;

    /** インデックス対象カラム */
    public static final String COLUMN_PROCESS_CODE = "process_code";
    /**
     * These names are passed as index columns in createTableIfNotExists, so each one has to be a
     * column of the table it is indexed on.
     */
    public static final String COLUMN_THREAD_ID = "thread_id";

    /** インスタンス */
    private static ProcessSQLiteOpenHelper instance;

    /**
     * A lazy singleton guarded by synchronization. Only the first caller's context reaches the
     * constructor.
     */
    synchronized public static ProcessSQLiteOpenHelper getInstance(Context context) {
        if (instance == null) {
            instance = new ProcessSQLiteOpenHelper(context);
        }
        return instance;
    }

    private ProcessSQLiteOpenHelper(Context context) {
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
            // Dispatches on the stored version, and each case calls the remaining steps in
            // ascending order. A step for a new version has to be appended to every case, and a
            // case added for the version before it.
            case 1:
                upgrade1To2(sqLiteDatabase);
                upgrade2To3(sqLiteDatabase);
                upgrade3To4(sqLiteDatabase);
                upgrade4To5(sqLiteDatabase);
                break;
            case 2:
                upgrade2To3(sqLiteDatabase);
                upgrade3To4(sqLiteDatabase);
                upgrade4To5(sqLiteDatabase);
                break;
            case 3:
                upgrade3To4(sqLiteDatabase);
                upgrade4To5(sqLiteDatabase);
                break;
            case 4:
                upgrade4To5(sqLiteDatabase);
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
        sqLiteDatabase.execSQL(createCreateTableSql(ProcessWait.class));
        // Each index is created right after its table, because the index statement needs that
        // table to exist.
        sqLiteDatabase.execSQL(createCreateIndexSql(ProcessWait.class, new String[]{COLUMN_PROCESS_CODE}));

        sqLiteDatabase.execSQL(createCreateTableSql(ActionHistory.class));

        sqLiteDatabase.execSQL(createCreateTableSql(SaveReaction.class));
        sqLiteDatabase.execSQL(createCreateIndexSql(SaveReaction.class, new String[]{COLUMN_THREAD_ID}));
    }

    /**
     * DBバージョン1から2への変更を行う
     *
     * @param sqLiteDatabase SQLiteDatabase
     */
    private void upgrade1To2(SQLiteDatabase sqLiteDatabase) {
    }

    /**
     * DBバージョン2から3への変更を行う
     *
     * @param sqLiteDatabase SQLiteDatabase
     */
    private void upgrade2To3(SQLiteDatabase sqLiteDatabase) {
    }

    /**
     * DBバージョン3から4への変更を行う
     *
     * @param sqLiteDatabase SQLiteDatabase
     */
    private void upgrade3To4(SQLiteDatabase sqLiteDatabase) {
    }

    /**
     * DBバージョン4から5への変更を行う
     *
     * @param sqLiteDatabase SQLiteDatabase
     */
    private void upgrade4To5(SQLiteDatabase sqLiteDatabase) {
    }

}
