/*
 * Opens the wifi_map.db SQLite file at schema version 2 through one shared helper instance. A new
 * file gets everything from createTableIfNotExists: the Ap, WifiMapPlace, WifiMapFile,
 * WifiMapTile, MyMapPlace and MyMapFile tables, then nine indexes. These are on map_id, geohash,
 * download status and the bounding-box columns. A version 1 file goes through upgrade1To2, which
 * adds the two MyMap tables and four of those indexes. Later step methods are chained in the same
 * switch.
 */
package jp.ne.wi2.tjwifi.data.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import jp.ne.wi2.tjwifi.data.entity.table.Ap;
import jp.ne.wi2.tjwifi.data.entity.table.MyMapFile;
import jp.ne.wi2.tjwifi.data.entity.table.MyMapPlace;
import jp.ne.wi2.tjwifi.data.entity.table.WifiMapFile;
import jp.ne.wi2.tjwifi.data.entity.table.WifiMapPlace;
import jp.ne.wi2.tjwifi.data.entity.table.WifiMapTile;

/**
 * WiFi地図のDBのOpenHelper
 */
public class WifiMapSQLiteOpenHelper extends BaseSQLiteOpenHelper {

    /** DBファイル名 */
    public static final String DB_FILE_NAME = "wifi_map.db";
    /** DBバージョン ※DBをupgradeする条件追加を行うこと */
    private static final int DB_VERSION = 2;

    /** インデックス対象カラム */
    private static final String COLUMN_MAP_ID = "map_id";

    private static final String COLUMN_GEOHASH = "geohash";

    private static final String COLUMN_MAP_FILE_DOWNLOAD_STATUS = "map_file_download_status";

    /**
     * Together these four columns make one composite index on MyMapPlace, in the order top,
     * bottom, left, right. A query filtering on a leading prefix of that order can use the index.
     */
    private static final String COLUMN_MAP_TOP_LAT = "map_top_lat";
    private static final String COLUMN_MAP_BOTTOM_LAT = "map_bottom_lat";
    private static final String COLUMN_MAP_LEFT_LNG = "map_left_lng";
    private static final String COLUMN_MAP_RIGHT_LNG = "map_right_lng";

    /** インスタンス */
    private static WifiMapSQLiteOpenHelper instance;

    /**
     * A lazy singleton guarded by synchronization. Later calls ignore their context argument.
     */
    synchronized public static WifiMapSQLiteOpenHelper getInstance(Context context) {
        if (instance == null) {
            instance = new WifiMapSQLiteOpenHelper(context);
        }
        return instance;
    }

    private WifiMapSQLiteOpenHelper(Context context) {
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
            // Each case chains every later step in ascending order. For example, oldVersion 1 runs
            // 1To2, 2To3, 3To4 and 4To5.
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
        sqLiteDatabase.execSQL(createCreateTableSql(Ap.class));
        // All tables are created before the index block below, because each index statement needs
        // its table to exist.
        sqLiteDatabase.execSQL(createCreateTableSql(WifiMapPlace.class));
        sqLiteDatabase.execSQL(createCreateTableSql(WifiMapFile.class));
        sqLiteDatabase.execSQL(createCreateTableSql(WifiMapTile.class));
        sqLiteDatabase.execSQL(createCreateTableSql(MyMapPlace.class));
        sqLiteDatabase.execSQL(createCreateTableSql(MyMapFile.class));

        // Index作成
        sqLiteDatabase.execSQL(createCreateIndexSql(Ap.class, new String[]{COLUMN_MAP_ID}));
        // Ap gets two separate single-column indexes rather than one composite index, so a lookup
        // by geohash alone or by map_id alone each has an index of its own.
        sqLiteDatabase.execSQL(createCreateIndexSql(Ap.class, new String[]{COLUMN_GEOHASH}));
        sqLiteDatabase.execSQL(createCreateIndexSql(WifiMapPlace.class, new String[]{COLUMN_MAP_ID}));
        sqLiteDatabase.execSQL(createCreateIndexSql(WifiMapFile.class, new String[]{COLUMN_MAP_ID}));
        sqLiteDatabase.execSQL(createCreateIndexSql(WifiMapFile.class, new String[]{COLUMN_MAP_FILE_DOWNLOAD_STATUS}));
        sqLiteDatabase.execSQL(createCreateIndexSql(WifiMapTile.class, new String[]{COLUMN_MAP_ID}));
        sqLiteDatabase.execSQL(createCreateIndexSql(MyMapPlace.class, new String[]{COLUMN_MAP_ID}));
        // This is a single composite index over the four bounding-box columns, in the order
        // listed, not four separate ones.
        sqLiteDatabase.execSQL(createCreateIndexSql(MyMapPlace.class, new String[]{COLUMN_MAP_TOP_LAT, COLUMN_MAP_BOTTOM_LAT, COLUMN_MAP_LEFT_LNG, COLUMN_MAP_RIGHT_LNG}));
        sqLiteDatabase.execSQL(createCreateIndexSql(MyMapFile.class, new String[]{COLUMN_MAP_ID}));
    }

    /**
     * DBバージョン1から2への変更を行う
     *
     * @param sqLiteDatabase SQLiteDatabase
     */
    private void upgrade1To2(SQLiteDatabase sqLiteDatabase) {
        // テーブル作成
        sqLiteDatabase.execSQL(createCreateTableSql(MyMapPlace.class));
        // This step creates only MyMapPlace and MyMapFile. The other four tables are not created
        // here.
        sqLiteDatabase.execSQL(createCreateTableSql(MyMapFile.class));

        // インデックス作成
        sqLiteDatabase.execSQL(createCreateIndexSql(WifiMapFile.class, new String[]{COLUMN_MAP_FILE_DOWNLOAD_STATUS}));
        // Of the nine indexes built by createTableIfNotExists, this step adds four: one on the
        // WifiMapFile download status column and three on the MyMap tables.
        sqLiteDatabase.execSQL(createCreateIndexSql(MyMapPlace.class, new String[]{COLUMN_MAP_ID}));
        sqLiteDatabase.execSQL(createCreateIndexSql(MyMapPlace.class, new String[]{COLUMN_MAP_TOP_LAT, COLUMN_MAP_BOTTOM_LAT, COLUMN_MAP_LEFT_LNG, COLUMN_MAP_RIGHT_LNG}));
        sqLiteDatabase.execSQL(createCreateIndexSql(MyMapFile.class, new String[]{COLUMN_MAP_ID}));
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
