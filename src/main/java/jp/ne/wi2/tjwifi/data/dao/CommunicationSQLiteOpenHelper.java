/*
 * Keeps one shared helper for the Communication.db file. When the framework first creates that
 * file, it builds the thread, comment, comment-media and user-basic-info tables from their entity
 * classes, along with single-column lookup indexes. getInstance hands the same helper to every
 * caller. The framework calls onCreate when the file is new and onUpgrade when the stored version
 * is below DB_VERSION; onUpgrade walks the versioned steps in order.
 */
package jp.ne.wi2.tjwifi.data.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import jp.ne.wi2.tjwifi.data.entity.table.Comment;
import jp.ne.wi2.tjwifi.data.entity.table.CommentMedia;
import jp.ne.wi2.tjwifi.data.entity.table.UserBasicInfo;

/**
 * コミュニケーションで使われるテーブルを、SQLiteデータベースの"Communication.db"ファイルに管理します。<br/>
 * 主に使用しているテーブル：
 * <ul>
 * <li>T_THREAD</li>
 * <li>T_COMMENT</li>
 * <li>T_COMMENT_MEDIA</li>
 * <li>V_USER_BASIC_INFO</li>
 * </ul>
 */
public class CommunicationSQLiteOpenHelper extends BaseSQLiteOpenHelper {
    //--------------------------------------
    //  Constants
    //--------------------------------------
    /** Communication DB ファイル名 */
    public static final String DB_FILE_NAME = "Communication.db";
    private static final int DB_VERSION = 1;

    /** カラム名： */
    public static final String COLUMN_USER_ID = "user_id";
    /**
     * These names are placed verbatim into the CREATE INDEX statements. Each must equal the column
     * name EntityUtil derives for the matching entity field, or onCreate fails with no such
     * column.
     */
    public static final String COLUMN_THREAD_ID = "thread_id";
    public static final String COLUMN_COMMENT_ID = "comment_id";
    public static final String COLUMN_REPLY_COMMENT_ID = "reply_comment_id";

    //--------------------------------------
    //  Fields
    //--------------------------------------
    /** このクラスのシングルトンインスタンス */
    private static CommunicationSQLiteOpenHelper instance;

    //--------------------------------------
    //  Methods
    //--------------------------------------
    public static synchronized CommunicationSQLiteOpenHelper getInstance(Context context) {
        // The first Context passed builds the helper, and later calls return that same instance
        // whatever they pass. synchronized keeps two threads from building two helpers.
        if (instance == null) {
            instance = new CommunicationSQLiteOpenHelper(context);
        }
        return instance;
    }

    //--------------------------------------
    //  Constructors
    //--------------------------------------
    private CommunicationSQLiteOpenHelper(Context context) {
        super(context, DB_FILE_NAME, null, DB_VERSION);
    }

    //--------------------------------------
    //  SQLiteOpenHelper Methods
    //--------------------------------------
    @Override
    public void onCreate(SQLiteDatabase db) {
        createTableIfNotExists(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The cases fall through on purpose, so each step runs from the stored version onward:
        // oldVersion 2 runs upgrade2To3, then upgrade3To4, then upgrade4To5. Any other oldVersion
        // reaches default and changes nothing.
        switch (oldVersion) {
            default:
                break;
            case 1:
                upgrade1To2(db);
                //$FALL-THROUGH$
            case 2:
                upgrade2To3(db);
                //$FALL-THROUGH$
            case 3:
                upgrade3To4(db);
                //$FALL-THROUGH$
            case 4:
                upgrade4To5(db);
        }
    }

    //--------------------------------------
    //--- Create Table
    //--------------------------------------
    private void createTableIfNotExists(SQLiteDatabase db) {
        // T_THREAD
        db.execSQL(createCreateTableSql(jp.ne.wi2.tjwifi.data.entity.table.Thread.class));
        // T_COMMENT
        db.execSQL(createCreateTableSql(Comment.class));
        // Each index is created after its table because CREATE INDEX on a missing table fails;
        // every index in this method covers a single column.
        db.execSQL(createCreateIndexSql(Comment.class, new String[]{ COLUMN_COMMENT_ID }));
        db.execSQL(createCreateIndexSql(Comment.class, new String[]{ COLUMN_REPLY_COMMENT_ID }));
        db.execSQL(createCreateIndexSql(Comment.class, new String[]{ COLUMN_USER_ID }));
        db.execSQL(createCreateIndexSql(Comment.class, new String[]{ COLUMN_THREAD_ID }));
        // T_COMMENT_MEDIA
        db.execSQL(createCreateTableSql(CommentMedia.class));
        db.execSQL(createCreateIndexSql(CommentMedia.class, new String[]{ COLUMN_COMMENT_ID }));
        // V_USER_BASIC_INFO
        db.execSQL(createCreateTableSql(UserBasicInfo.class));
        db.execSQL(createCreateIndexSql(UserBasicInfo.class, new String[]{ COLUMN_USER_ID }));
    }

    //--------------------------------------
    //--- Upgrade DB
    //--------------------------------------
    private void upgrade1To2(SQLiteDatabase db) {
    }

    private void upgrade2To3(SQLiteDatabase db) {
    }

    private void upgrade3To4(SQLiteDatabase db) {
    }

    private void upgrade4To5(SQLiteDatabase db) {
    }
}
