/*
 * Reads and writes tile images stored in per-area SQLite files, named areaId plus .mbtiles, in the
 * app's database directory. Tiles sit in one table keyed by zoom level, column and row, all held
 * as text. The read methods open the file read-only through open, run one query, and close both
 * cursor and database before returning, so each lookup pays for an open and a close. Writers
 * instead take a database from openOrCreateDatabase, pass it to insertMyMapTileData for each tile,
 * and close it themselves. getDbSize and deleteDb work on the file directly.
 */
package jp.ne.wi2.tjwifi.data.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import jp.ne.wi2.tjwifi.TjwifiApp;

public class MBTilesDao {
    /**拡張子*/
    private static final String EXT = ".mbtiles";
    /**テーブル名*/
    private static final String TABLE_NAME = "tiles";
    /**カラム名*/
    private static final String COLUMN_NAME_ZOOM_LEVEL = "zoom_level";
    private static final String COLUMN_NAME_TILE_COLUMN = "tile_column";
    private static final String COLUMN_NAME_TILE_ROW = "tile_row";
    private static final String COLUMN_NAME_TILE_DATA = "tile_data";
    private static final String COLUMN_NAME_MAX_ZOOM_LEVEL = "MAX(zoom_level)";
    private static final String COLUMN_NAME_MIN_ZOOM_LEVEL = "MIN(zoom_level)";
    private static final String SELECT_SQL = "SELECT tile_data FROM tiles " +
            " WHERE zoom_level = ? AND tile_column = ? AND tile_row = ?;";
    /**ズームレベル抽出用*/
    private static final String SELECT_MAX_MIN_SQL = "SELECT MAX(CAST(zoom_level AS INTEGER)) AS \"MAX(zoom_level)\"," +
            " MIN(CAST(zoom_level AS INTEGER)) AS \"MIN(zoom_level)\" FROM tiles";

    /**
     * DBファイルを読み取り専用でオープンします。存在しない場合はnull。
     * @return オープンしたDB
     */
    public SQLiteDatabase open(String areaId) {
        // Returns null rather than creating a file, so readers of an area that was never stored
        // get null instead of an empty database.
        File mbTilesDb = TjwifiApp.getContext().getDatabasePath(areaId + EXT);
        if (!mbTilesDb.exists()) {
            return null;
        }
        return SQLiteDatabase.openDatabase(mbTilesDb.getAbsolutePath(), null,
                SQLiteDatabase.OPEN_READONLY | SQLiteDatabase.NO_LOCALIZED_COLLATORS);
    }

    /**
     * DBファイルをオープンします。存在しない場合は新たに作成し、tilesテーブルを作成します。
     * @return オープンしたDB
     */
    public SQLiteDatabase openOrCreateDatabase(String areaId) {
        File mbTilesDb = TjwifiApp.getContext().getDatabasePath(areaId + EXT);

        SQLiteDatabase mbTilesDatabase;
        // ファイルがあるかチェックし、なければ生成してテーブルを作成する
        if (mbTilesDb.exists()) {
            mbTilesDatabase = SQLiteDatabase.openDatabase(mbTilesDb.getAbsolutePath(), null,
                    SQLiteDatabase.OPEN_READWRITE | SQLiteDatabase.NO_LOCALIZED_COLLATORS);
        } else {
            // The tiles table is created only when the file did not exist; an existing file is
            // opened as it is and must already hold that table. All four columns are TEXT, but
            // tile_data still keeps its bytes because SQLite never converts BLOB values by
            // affinity.
            mbTilesDatabase = SQLiteDatabase.openDatabase(mbTilesDb.getAbsolutePath(), null,
                    SQLiteDatabase.CREATE_IF_NECESSARY | SQLiteDatabase.OPEN_READWRITE | SQLiteDatabase.NO_LOCALIZED_COLLATORS);

            String createTableSql = String.format("CREATE TABLE IF NOT EXISTS %s (%s TEXT, %s TEXT, %s TEXT, %s TEXT);",
                    TABLE_NAME, COLUMN_NAME_ZOOM_LEVEL, COLUMN_NAME_TILE_COLUMN, COLUMN_NAME_TILE_ROW, COLUMN_NAME_TILE_DATA);
            mbTilesDatabase.execSQL(createTableSql);
        }

        return mbTilesDatabase;
    }

    /**
     * DBサイズ取得。ファイルが存在しない場合は0。
     */
    public long getDbSize(String areaId) {

        File mbTilesDbFile= TjwifiApp.getContext().getDatabasePath(areaId + EXT);

        // A directory at that path also counts as absent and gives 0.
        if (!mbTilesDbFile.exists() || !mbTilesDbFile.isFile()) {
            return 0;
        }

        return mbTilesDbFile.length();
    }

    /**
     * MyMapデータベースを削除します。
     */
    @SuppressWarnings("ResultOfMethodCallIgnored")
    @SuppressFBWarnings("RV_RETURN_VALUE_IGNORED_BAD_PRACTICE")
    public void deleteDb(String areaId) {
        File mbTilesDbFile = TjwifiApp.getContext().getDatabasePath(areaId + EXT);
        if (!mbTilesDbFile.exists()) {
            return;
        }
        // SQLite's journal, shared-memory and WAL sidecar files for the same path are removed too,
        // so a later open does not find leftovers. Because of the early return, they stay in place
        // when the main file is already missing.
        mbTilesDbFile.delete();

        File journal = new File(mbTilesDbFile.getPath() + "-journal");
        journal.delete();

        File wal = new File(mbTilesDbFile.getPath() + "-shm");
        wal.delete();

        wal = new File(mbTilesDbFile.getPath() + "-wal");
        wal.delete();
    }

    /**
     * mbtilesからタイル画像を取得します。
     * @param z ズームレベル
     * @param x TILE_COLUMN
     * @param y TILE_ROW
     * @return タイル情報
     */
    public byte[] selectTileData(String areaId, String z, String x, String y) {
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            db = open(areaId);
            if (db == null) {
                return null;
            }

            // Values are bound as strings, and in files created here the columns have TEXT
            // affinity, so matching is textual: "05" does not find a row written as "5". Only the
            // first matching row is returned, and duplicate rows from insertMyMapTileData are not
            // detected.
            cursor = db.rawQuery(SELECT_SQL, new String[]{z, x, y});
            if (cursor.moveToNext()) {
                return cursor.getBlob(0);
            }
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.close();
            }
        }
    }

    /**
     * mbtilesのズームレベル情報(最大・最小)を取得します。
     * @return ズームレベル情報
     */
    public Map<String,Integer> selectZoomLevel(String areaId) {
        SQLiteDatabase db = null;
        Cursor cursor = null;
        Map<String,Integer> resultMap = new HashMap<>();

        try {
            db = open(areaId);
            if (db == null) {
                return null;
            }

            // The CAST makes MAX and MIN numeric. With zoom levels "9" and "10" stored as text, a
            // plain MAX would return "9", while the cast returns 10. An empty table still yields
            // one row of NULLs, because the aggregate has no GROUP BY.
            cursor = db.rawQuery(SELECT_MAX_MIN_SQL, new String[]{});
            if (cursor.moveToNext()) {
                // The column is found by its alias in the SELECT, which must match exactly,
                // e.g. "MAX(zoom_level)".
                int oneMaxZoomLevel = cursor.getInt(cursor.getColumnIndex(COLUMN_NAME_MAX_ZOOM_LEVEL));
                int oneMinZoomLevel = cursor.getInt(cursor.getColumnIndex(COLUMN_NAME_MIN_ZOOM_LEVEL));

                // Callers read the results under the keys "max" and "min".
                resultMap.put("max", oneMaxZoomLevel);
                resultMap.put("min", oneMinZoomLevel);
            } else {
                return null;
            }

        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.close();
            }
        }

        return resultMap;
    }

    /**
     * tilesへのデータ登録
     * @param db データベース
     * @param zoomLevel ZoomLevel
     * @param tileColumn TileColumn
     * @param tileRow TileRow
     * @param tileData TileData
     */
    public long insertMyMapTileData(SQLiteDatabase db, String zoomLevel, String tileColumn,
            String tileRow, byte[] tileData) {
        ContentValues cv = new ContentValues();
        cv.put(COLUMN_NAME_ZOOM_LEVEL, zoomLevel);
        cv.put(COLUMN_NAME_TILE_COLUMN, tileColumn);
        cv.put(COLUMN_NAME_TILE_ROW, tileRow);
        cv.put(COLUMN_NAME_TILE_DATA, tileData);

        // The caller's database is left open for further inserts. The return value is the new row
        // id, or -1 if the insert failed.
        return db.insert(TABLE_NAME, null, cv);
    }
}
