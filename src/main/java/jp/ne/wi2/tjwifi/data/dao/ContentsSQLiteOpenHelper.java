/*
 * Keeps one shared helper for the Contents.db file. When the framework first creates that file, it
 * builds twelve tables from their annotated entity classes, with indexes for lookups by ID,
 * category, ranking period, place and language. The indexed column names come from the constants
 * below rather than from the entities, so the two must agree. getInstance returns the same helper
 * to every caller, and onUpgrade runs the versioned steps from the stored version onward.
 */
package jp.ne.wi2.tjwifi.data.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import jp.ne.wi2.tjwifi.data.entity.table.BigCategory;
import jp.ne.wi2.tjwifi.data.entity.table.ContentsCategory;
import jp.ne.wi2.tjwifi.data.entity.table.ContentsCategoryRelation;
import jp.ne.wi2.tjwifi.data.entity.table.ContentsDetail;
import jp.ne.wi2.tjwifi.data.entity.table.ContentsFolder;
import jp.ne.wi2.tjwifi.data.entity.table.ContentsSummary;
import jp.ne.wi2.tjwifi.data.entity.table.ContentsType;
import jp.ne.wi2.tjwifi.data.entity.table.DeliveryContents;
import jp.ne.wi2.tjwifi.data.entity.table.DeliveryUnit;
import jp.ne.wi2.tjwifi.data.entity.table.RankingContents;
import jp.ne.wi2.tjwifi.data.entity.table.RankingDeliveryUnit;
import jp.ne.wi2.tjwifi.data.entity.table.SmallCategory;

/**
 * コンテンツズテーブルを、SQLiteデータベースの"Contents.db"ファイルに管理します。<br/>
 * 主に使用しているテーブル：
 * <ul>
 * <li>T_DELIVERY_UNIT</li>
 * <li>T_DELIVERY_CONTENTS</li>
 * <li>T_CONTENTS_SUMMARY</li>
 * <li>T_CONTENTS_DETAIL</li>
 * <li>T_RANKING_DELIVERY_UNIT</li>
 * <li>T_RANKING_CONTENTS</li>
 * <li>T_CONTENTS_CATEGORY_RELATION</li>
 * <li>T_CONTENTS_CATEGORY</li>
 * <li>T_CONTENTS_TYPE</li>
 * <li>T_BIG_CATEGORY</li>
 * <li>T_SMALL_CATEGORY</li>
 * <li>T_CONTENTS_FOLDER</li>
 * </ul>
 */
public class ContentsSQLiteOpenHelper extends BaseSQLiteOpenHelper {
    //--------------------------------------
    //  Constants
    //--------------------------------------
    /** Contents DB ファイル名 */
    public static final String DB_FILE_NAME = "Contents.db";
    private static final int DB_VERSION = 1;

    /** カラム名： */
    public static final String COLUMN_DELIVERY_UNIT_ID = "delivery_unit_id";
    /**
     * Each value goes verbatim into a CREATE INDEX statement and into the derived index name. If
     * one differs from the name EntityUtil derives for the matching field, onCreate throws on that
     * statement.
     */
    public static final String COLUMN_CONTENTS_SUMMARY_ID = "contents_summary_id";
    public static final String COLUMN_ORG_CONTENTS_ID = "org_contents_id";
    public static final String COLUMN_SPONSOR_ID = "sponsor_id";
    public static final String COLUMN_CONTENTS_TYPE_ID = "contents_type_id";
    public static final String COLUMN_BIG_CATEGORY_CODE = "big_category_code";
    public static final String COLUMN_SMALL_CATEGORY_CODE = "small_category_code";
    public static final String COLUMN_RANKING_ID = "ranking_id";
    public static final String COLUMN_GEO_HASH = "geo_hash";
    public static final String COLUMN_SUMMARY_TERM_TYPE = "summary_term_type";
    public static final String COLUMN_TARGET_PLACE = "target_place";
    public static final String COLUMN_TARGET_WEEK_NO = "target_week_no";
    public static final String COLUMN_TARGET_LANG = "target_lang";
    public static final String COLUMN_TARGET_CATEGORY = "target_category";
    public static final String COLUMN_CATEGORY_CODE = "category_code";
    public static final String COLUMN_LANGUAGE = "language";

    //--------------------------------------
    //  Fields
    //--------------------------------------
    /** このクラスのシングルトンインスタンス */
    private static ContentsSQLiteOpenHelper instance;

    //--------------------------------------
    //  Methods
    //--------------------------------------
    public static synchronized ContentsSQLiteOpenHelper getInstance(Context context) {
        // The first Context passed builds the helper, and later calls get the same instance
        // whatever Context they pass. synchronized prevents two threads from each creating one.
        if (instance == null) {
            instance = new ContentsSQLiteOpenHelper(context);
        }
        return instance;
    }

    //--------------------------------------
    //  Constructors
    //--------------------------------------
    private ContentsSQLiteOpenHelper(Context context) {
        // SQLiteOpenHelper compares DB_VERSION with the version stored in the file to choose
        // between onCreate, onUpgrade or neither.
        super(context, DB_FILE_NAME, null, DB_VERSION);
    }

    //--------------------------------------
    //  SQLiteOpenHelper Methods
    //--------------------------------------
    @Override
    public void onCreate(SQLiteDatabase db) {
        // This runs only when the file has no schema yet; the IF NOT EXISTS clauses still make
        // each statement harmless if a table or index already exists.
        createTableIfNotExists(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The cases fall through on purpose: oldVersion 3 runs upgrade3To4 and then upgrade4To5,
        // and oldVersion 1 runs all four steps. Any other value reaches default and does nothing.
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
        // T_DELIVERY_UNIT
        db.execSQL(createCreateTableSql(DeliveryUnit.class));

        // T_DELIVERY_CONTENTS
        db.execSQL(createCreateTableSql(DeliveryContents.class));
        // Indexes follow straight after their table, since CREATE INDEX on a missing table fails.
        // contents_summary_id is indexed on four tables: delivery contents, contents detail,
        // ranking contents and category relation.
        db.execSQL(createCreateIndexSql(DeliveryContents.class, new String[]{ COLUMN_DELIVERY_UNIT_ID }));
        db.execSQL(createCreateIndexSql(DeliveryContents.class, new String[]{ COLUMN_CONTENTS_SUMMARY_ID }));

        // T_CONTENTS_SUMMARY
        db.execSQL(createCreateTableSql(ContentsSummary.class));
        db.execSQL(createCreateIndexSql(ContentsSummary.class, new String[]{ COLUMN_CONTENTS_TYPE_ID }));
        db.execSQL(createCreateIndexSql(ContentsSummary.class, new String[]{ COLUMN_GEO_HASH }));
        db.execSQL(createCreateIndexSql(ContentsSummary.class, new String[]{ COLUMN_SPONSOR_ID }));
        db.execSQL(createCreateIndexSql(ContentsSummary.class, new String[]{ COLUMN_ORG_CONTENTS_ID }));

        // T_CONTENTS_DETAIL
        db.execSQL(createCreateTableSql(ContentsDetail.class));
        db.execSQL(createCreateIndexSql(ContentsDetail.class, new String[]{ COLUMN_CONTENTS_SUMMARY_ID }));

        // T_RANKING_DELIVERY_UNIT
        db.execSQL(createCreateTableSql(RankingDeliveryUnit.class));
        // RankingDeliveryUnit gets five separate single-column indexes rather than one composite
        // index, so a query filtering on any one of these columns alone can use an index.
        db.execSQL(createCreateIndexSql(RankingDeliveryUnit.class, new String[]{ COLUMN_SUMMARY_TERM_TYPE }));
        db.execSQL(createCreateIndexSql(RankingDeliveryUnit.class, new String[]{ COLUMN_TARGET_PLACE }));
        db.execSQL(createCreateIndexSql(RankingDeliveryUnit.class, new String[]{ COLUMN_TARGET_WEEK_NO }));
        db.execSQL(createCreateIndexSql(RankingDeliveryUnit.class, new String[]{ COLUMN_TARGET_LANG }));
        db.execSQL(createCreateIndexSql(RankingDeliveryUnit.class, new String[]{ COLUMN_TARGET_CATEGORY }));

        // T_RANKING_CONTENTS
        db.execSQL(createCreateTableSql(RankingContents.class));
        db.execSQL(createCreateIndexSql(RankingContents.class, new String[]{ COLUMN_RANKING_ID }));
        db.execSQL(createCreateIndexSql(RankingContents.class, new String[]{ COLUMN_CONTENTS_SUMMARY_ID }));

        // T_CONTENTS_CATEGORY_RELATION
        db.execSQL(createCreateTableSql(ContentsCategoryRelation.class));
        db.execSQL(createCreateIndexSql(ContentsCategoryRelation.class, new String[]{ COLUMN_CONTENTS_SUMMARY_ID }));

        // T_CONTENTS_CATEGORY
        db.execSQL(createCreateTableSql(ContentsCategory.class));
        db.execSQL(createCreateIndexSql(ContentsCategory.class, new String[]{ COLUMN_CATEGORY_CODE }));
        db.execSQL(createCreateIndexSql(ContentsCategory.class, new String[]{ COLUMN_BIG_CATEGORY_CODE }));
        db.execSQL(createCreateIndexSql(ContentsCategory.class, new String[]{ COLUMN_SMALL_CATEGORY_CODE }));

        // T_CONTENTS_TYPE
        db.execSQL(createCreateTableSql(ContentsType.class));

        // T_BIG_CATEGORY
        db.execSQL(createCreateTableSql(BigCategory.class));
        // This is the only composite index here. With a table named T it would be named
        // T_big_category_code_language_index, and SQLite can use it for lookups by
        // big_category_code alone or by big_category_code together with language, because
        // big_category_code is the leading column.
        db.execSQL(createCreateIndexSql(BigCategory.class, new String[]{ COLUMN_BIG_CATEGORY_CODE, COLUMN_LANGUAGE }));

        // T_SMALL_CATEGORY
        db.execSQL(createCreateTableSql(SmallCategory.class));
        db.execSQL(createCreateIndexSql(SmallCategory.class, new String[]{ COLUMN_SMALL_CATEGORY_CODE }));

        // T_CONTENTS_FOLDER
        db.execSQL(createCreateTableSql(ContentsFolder.class));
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
