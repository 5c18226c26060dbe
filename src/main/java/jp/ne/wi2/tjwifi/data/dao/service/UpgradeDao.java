/*
 * Reads the timeline, relation, recommendation and history-log tables into lists of string-keyed
 * maps, and runs schema and data changes across the contents, process and other databases. Most
 * public methods pair with a private builder that returns the SQL text. Every database access
 * except the file deletion in dropDataBase happens inside a synchronized block on the lock field
 * of the helper returned by that helper class's getInstance. The relation and recommendation
 * queries rename columns with AS, so content-based and venue-based rows, and online and offline
 * recommendations, share the same map keys. dropDataBase removes the tjwifi.db and history_log.db
 * files outright, while the create methods use IF NOT EXISTS and can be repeated.
 */
package jp.ne.wi2.tjwifi.data.dao.service;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.List;
import java.util.Map;

import jp.ne.wi2.tjwifi.TjwifiApp;
import jp.ne.wi2.tjwifi.common.util.SqlUtil;
import jp.ne.wi2.tjwifi.data.dao.ContentsSQLiteOpenHelper;
import jp.ne.wi2.tjwifi.data.dao.HistoryLogUpgradeSQLiteOpenHelper;
import jp.ne.wi2.tjwifi.data.dao.OtherSQLiteOpenHelper;
import jp.ne.wi2.tjwifi.data.dao.ProcessSQLiteOpenHelper;
import jp.ne.wi2.tjwifi.data.dao.TjwifiUpgradeSQLiteOpenHelper;
import jp.ne.wi2.tjwifi.kotlin.SystemUtil;

/**
 * Holds no state of its own: each method fetches its helper through getInstance with TjwifiApp's
 * context, so separate instances of this class behave the same.
 */
public class UpgradeDao {
    /**
     * These text pieces are glued between names when building CREATE, ALTER, DELETE and UPDATE
     * statements, so a column entry reads name, space, type, and entries are joined by a bare
     * comma with no space after it.
     */
    private static final String COLUMN_SEPARATOR = ",";
    private static final String SPACE = " ";

    /**
     * TYPE_TEXT is the type of almost every column built here, and TYPE_INT appears only in the
     * lp_detail table.
     */
    private static final String TYPE_TEXT = "TEXT";
    /**
     * Used only for id columns; in SQLite this makes id an alias of the rowid, and its values keep
     * increasing and are not reused after deletes.
     */
    private static final String TYPE_ID = "INTEGER PRIMARY KEY AUTOINCREMENT";
    private static final String TYPE_INT = "INT";

    /**
     * Takes every column of the timeline table, newest timestamp first, so the first map in the
     * result is the latest entry.
     */
    private StringBuilder createSqlForSelectTimelineOldVersion() {
        StringBuilder sbSelect = new StringBuilder();
        sbSelect.append("SELECT * FROM timeline ORDER BY timestamp DESC");

        return sbSelect;
    }

    /**
     * タイムラインをselectする.
     *
     * @return タイムライン検索結果
     */
    public List<Map<String, String>> selectTimeline() {
        StringBuilder sbSelect = createSqlForSelectTimelineOldVersion();

        // ＤＢＯＰＥＮ
        TjwifiUpgradeSQLiteOpenHelper helper = TjwifiUpgradeSQLiteOpenHelper.getInstance(
                TjwifiApp.getContext());

        // The helper's lock is held for the whole read, so other code synchronized on the same
        // object waits until the cursor has been closed in the finally block.
        synchronized (helper.dbLockObject) {
            Cursor c = null;
            SQLiteDatabase db = null;
            try {
                db = helper.getReadableDatabase();
                // An empty argument array is passed because the statement has no ? placeholders.
                c = db.rawQuery(sbSelect.toString(), new String[]{});

                // SELECT * fixes no column list, so this array of 13 names, handed with the cursor
                // to SqlUtil.getRawQueryResult, is the only place that picks which timeline
                // columns are asked for.
                String[] columns = new String[]{
                        "timestamp",
                        "ssid",
                        "lat",
                        "lng",
                        "address",
                        "recommend_id",
                        "address_timestamp",
                        "data",
                        "data_timestamp",
                        "id",
                        "insert_timestamp",
                        "update_timestamp",
                        "ext"
                };
                return SqlUtil.getRawQueryResult(c, columns);
            } finally {
                // カーソルクローズ処理
                SqlUtil.closeCursor(c);
            }
        }
    }

    /**
     * Joins each relation to its content by the pair (contents_id, sponsor_id). The inner join
     * drops relations with no matching content row. The left join to favorite keeps rows without a
     * favorite and leaves recommend_id, color and delete_flag NULL for them. A relation matching
     * several favorite rows appears once per match.
     */
    private StringBuilder createSqlForSelectTimelineRelationForContents() {
        StringBuilder sbSelect = new StringBuilder();
        sbSelect.append("SELECT tr.timeline_id,")
                .append("tr.contents_id,")
                .append("tr.sponsor_id,")
                .append("tr.venue_id,")
                .append("f.recommend_id,")
                .append("c.contents_name,")
                .append("c.contents_type,")
                .append("c.description,")
                .append("c.facility_name,")
                .append("c.image_file_url,")
                .append("c.image_file,")
                .append("c.landowner_service_id,")
                .append("c.address,")
                .append("c.lat,")
                .append("c.lng,")
                .append("c.lang,")
                .append("c.map_file,")
                .append("c.message,")
                .append("c.url,")
                .append("f.color,")
                .append("f.delete_flag,")
                .append("tr.ext,")
                .append("tr.insert_timestamp,")
                .append("tr.update_timestamp ")
                .append("FROM timeline_relation tr INNER JOIN content c on (tr.contents_id = c.contents_id and tr.sponsor_id = c.sponsor_id)")
                .append(" LEFT JOIN favorite f on (c.contents_id = f.contents_id and c.sponsor_id = f.sponsor_id)");

        return sbSelect;
    }

    /**
     * タイムラインをselectする.
     *
     * @return タイムライン検索結果
     */
    public List<Map<String, String>> selectTimelineRelationForContents() {
        StringBuilder sbSelect = createSqlForSelectTimelineRelationForContents();

        // ＤＢＯＰＥＮ
        TjwifiUpgradeSQLiteOpenHelper helper = TjwifiUpgradeSQLiteOpenHelper.getInstance(
                TjwifiApp.getContext());

        synchronized (helper.dbLockObject) {
            Cursor c = null;
            SQLiteDatabase db = null;
            try {
                db = helper.getReadableDatabase();
                c = db.rawQuery(sbSelect.toString(), new String[]{});

                // These are the same 24 names the SELECT produces, in the same order;
                // recommend_id, color and delete_flag come from favorite, not from content.
                String[] columns = new String[]{
                        "timeline_id",
                        "contents_id",
                        "sponsor_id",
                        "venue_id",
                        "recommend_id",
                        "contents_name",
                        "contents_type",
                        "description",
                        "facility_name",
                        "image_file_url",
                        "image_file",
                        "landowner_service_id",
                        "address",
                        "lat",
                        "lng",
                        "lang",
                        "map_file",
                        "message",
                        "url",
                        "color",
                        "delete_flag",
                        "ext",
                        "insert_timestamp",
                        "update_timestamp",
                };
                return SqlUtil.getRawQueryResult(c, columns);
            } finally {
                // カーソルクローズ処理
                SqlUtil.closeCursor(c);
            }
        }
    }

    /**
     * Venue-linked relations. v.venue_id produces a second result column named venue_id, so the
     * relation's own value is also exposed under the distinct name tr_venue_id. The venue's name
     * and photo are renamed facility_name and image_file to match the keys of the content query.
     * image_file_url is the constant 'migratedata' on every row. favorite is joined on venue_id
     * alone, so color, delete_flag, contents_name, recommend_id and message are NULL when no
     * favorite row matches.
     */
    private StringBuilder createSqlForSelectTimelineRelationForVenue() {
        StringBuilder sbSelect = new StringBuilder();
        // The inner join needs tr.venue_id to equal a venue row, so a relation whose venue_id is
        // NULL never appears here and is covered only by the content query.
        sbSelect.append("SELECT")
                .append(" tr.venue_id AS tr_venue_id,")
                .append(" tr.contents_id,")
                .append(" tr.sponsor_id,")
                .append(" tr.timeline_id,")
                .append(" tr.venue_id,")
                .append(" tr.ext,")
                .append(" tr.id,")
                .append(" tr.insert_timestamp,")
                .append(" tr.update_timestamp,")
                .append(" v.address,")
                .append(" v.lat,")
                .append(" v.lng,")
                .append(" v.map_file,")
                .append(" v.name AS facility_name,")
                .append(" v.photo AS image_file,")
                .append(" v.url,")
                .append(" v.venue_id,")
                .append(" f.color,")
                .append(" f.delete_flag,")
                .append(" f.contents_name,")
                .append(" f.recommend_id,")
                .append(" f.message,")
                .append(" 'migratedata' AS image_file_url")
                .append(" from ")
                .append("timeline_relation")
                .append(" tr")
                .append(" INNER JOIN venue v on (tr.venue_id = v.venue_id)")
                .append(" LEFT JOIN favorite f on (v.venue_id = f.venue_id)");

        return sbSelect;
    }

    /**
     * タイムラインをselectする.
     *
     * @return タイムライン検索結果
     */
    public List<Map<String, String>> selectTimelineRelationForVenue() {
        StringBuilder sbSelect = createSqlForSelectTimelineRelationForVenue();

        // ＤＢＯＰＥＮ
        TjwifiUpgradeSQLiteOpenHelper helper = TjwifiUpgradeSQLiteOpenHelper.getInstance(
                TjwifiApp.getContext());
        synchronized (helper.dbLockObject) {
            Cursor c = null;
            SQLiteDatabase db = null;
            try {
                db = helper.getReadableDatabase();
                c = db.rawQuery(sbSelect.toString(), new String[]{});

                // 21 names are asked for. tr_venue_id is listed instead of the ambiguous venue_id.
                // id here is the relation's own tr.id, which the content query does not return.
                // description, lang, contents_type and landowner_service_id are not requested for
                // venue rows.
                String[] columns = new String[]{
                        "id",
                        "timeline_id",
                        "contents_id",
                        "sponsor_id",
                        "tr_venue_id",
                        "recommend_id",
                        "contents_name",
                        "facility_name",
                        "image_file",
                        "image_file_url",
                        "address",
                        "lat",
                        "lng",
                        "map_file",
                        "message",
                        "url",
                        "color",
                        "delete_flag",
                        "ext",
                        "insert_timestamp",
                        "update_timestamp",
                };
                return SqlUtil.getRawQueryResult(c, columns);
            } finally {
                // カーソルクローズ処理
                SqlUtil.closeCursor(c);
            }
        }
    }

    /**
     * Starts from recommendation and left-joins content, content_open and favorite, so every
     * recommendation row survives even when its content is gone; the content columns and color are
     * then NULL. favorite is joined through c's columns, so it can match only when content
     * matched. re.id and co.id are both named id, so co.id is renamed co_id to keep them apart. A
     * recommendation matching several content_open rows appears once per match, and rows come in
     * ascending re.id.
     */
    private StringBuilder createSqlForSelectRecommendation() {
        StringBuilder sbSelect = new StringBuilder();
        sbSelect.append("SELECT re.id AS id,")
                .append("re.contents_id,")
                .append("re.message AS message,")
                .append("re.read_timestamp,")
                .append("re.reception_timestamp,")
                .append("re.recommend_id,")
                .append("re.sponsor_id,")
                .append("re.thumbnail_file,")
                .append("re.thumbnail_file_timestamp,")
                .append("c.contents_name,")
                .append("c.lat,")
                .append("c.lng,")
                .append("c.lang,")
                .append("c.facility_name,")
                .append("c.image_file_url,")
                .append("c.image_file,")
                .append("c.map_file,")
                .append("c.url,")
                .append("c.address,")
                .append("c.description,")
                .append("c.contents_type,")
                .append("f.color,")
                .append("co.id AS co_id")
                .append(" FROM recommendation re ")
                .append("LEFT OUTER JOIN ")
                .append("content c ON (c.sponsor_id = re.sponsor_id AND c.contents_id = re.contents_id) ")
                .append("LEFT OUTER JOIN ")
                .append("content_open co ON co.recommend_id = re.recommend_id ")
                .append("LEFT OUTER JOIN ")
                .append("favorite f ON (f.contents_id = c.contents_id AND f.sponsor_id = c.sponsor_id)")
                .append(" ORDER BY re.id");

        return sbSelect;
    }

    /**
     * レコメンドをselectする.
     *
     * @return レコメンド検索結果
     */
    public List<Map<String, String>> selectRecommendation() {
        StringBuilder sbSelect = createSqlForSelectRecommendation();

        // ＤＢＯＰＥＮ
        TjwifiUpgradeSQLiteOpenHelper helper = TjwifiUpgradeSQLiteOpenHelper.getInstance(
                TjwifiApp.getContext());
        synchronized (helper.dbLockObject) {
            Cursor c = null;
            SQLiteDatabase db = null;
            try {
                db = helper.getReadableDatabase();
                c = db.rawQuery(sbSelect.toString(), new String[]{});

                // re.thumbnail_file_timestamp is selected but not in this list, so 22 names are
                // asked for. co_id is non-null only when content_open holds a row with the same
                // recommend_id.
                String[] columns = new String[]{
                        "id",
                        "reception_timestamp",
                        "read_timestamp",
                        "contents_id",
                        "sponsor_id",
                        "contents_name",
                        "message",
                        "thumbnail_file",
                        "lat",
                        "lng",
                        "lang",
                        "facility_name",
                        "image_file_url",
                        "image_file",
                        "map_file",
                        "url",
                        "address",
                        "description",
                        "recommend_id",
                        "contents_type",
                        "color",
                        "co_id",
                };
                return SqlUtil.getRawQueryResult(c, columns);
            } finally {
                // カーソルクローズ処理
                SqlUtil.closeCursor(c);
            }
        }
    }

    /**
     * Same shape as the recommendation query, over the offline table. thumbnail_file_data is
     * renamed thumbnail_file so both result sets use one key, c.id becomes c_id, and delivery_hour
     * is added. message comes from ofr, not content. Content and favorite are left-joined, so c_id
     * is NULL when no content row matches the (contents_id, sponsor_id) pair. Rows come in
     * ascending ofr.id.
     */
    private StringBuilder createSqlForSelectOfflineRecommendation() {
        StringBuilder sbSelect = new StringBuilder();
        sbSelect.append("SELECT ofr.id AS id,ofr.reception_timestamp,")
                .append("c.contents_type,")
                .append("ofr.contents_id,")
                .append("ofr.sponsor_id,")
                .append("c.contents_name,")
                .append("ofr.message,")
                .append("ofr.thumbnail_file_data AS thumbnail_file,")
                .append("c.lat,c.lng,")
                .append("f.color,")
                .append("c.lang,")
                .append("c.facility_name,")
                .append("c.image_file_url,")
                .append("c.image_file,")
                .append("c.map_file,")
                .append("c.url,")
                .append("c.address,")
                .append("c.description,")
                .append("ofr.recommend_id,")
                .append("ofr.delivery_hour,")
                .append("c.id AS c_id ")
                .append("FROM offline_recommendation ofr ")
                .append("LEFT OUTER JOIN content c ON (c.contents_id = ofr.contents_id AND ofr.sponsor_id = c.sponsor_id ) ")
                .append("LEFT OUTER JOIN favorite f ON (f.contents_id = c.contents_id AND f.sponsor_id = c.sponsor_id)")
                .append(" ORDER BY ofr.id");

        return sbSelect;
    }

    /**
     * オフラインレコメンドをselectする.
     *
     * @return オフラインレコメンド検索結果
     */
    public List<Map<String, String>> selectOfflineRecommendation() {
        StringBuilder sbSelect = createSqlForSelectOfflineRecommendation();

        // ＤＢＯＰＥＮ
        TjwifiUpgradeSQLiteOpenHelper helper = TjwifiUpgradeSQLiteOpenHelper.getInstance(
                TjwifiApp.getContext());
        synchronized (helper.dbLockObject) {
            Cursor c = null;
            SQLiteDatabase db = null;
            try {
                db = helper.getReadableDatabase();
                c = db.rawQuery(sbSelect.toString(), new String[]{});

                // Unlike the online list there is no read_timestamp and no co_id; delivery_hour
                // and c_id are in their place among the 22 names.
                String[] columns = new String[]{
                        "id",
                        "reception_timestamp",
                        "contents_id",
                        "sponsor_id",
                        "contents_name",
                        "message",
                        "thumbnail_file",
                        "lat",
                        "lng",
                        "lang",
                        "facility_name",
                        "image_file_url",
                        "image_file",
                        "map_file",
                        "url",
                        "address",
                        "description",
                        "recommend_id",
                        "delivery_hour",
                        "contents_type",
                        "color",
                        "c_id",
                };
                return SqlUtil.getRawQueryResult(c, columns);
            } finally {
                // カーソルクローズ処理
                SqlUtil.closeCursor(c);
            }
        }
    }

    /**
     * Returns every history_log row in ascending id, with no filter.
     */
    private StringBuilder createSqlForSelectHistoryLog() {
        StringBuilder sbSelect = new StringBuilder();
        sbSelect.append("SELECT * FROM history_log ORDER BY id");

        return sbSelect;
    }

    /**
     * HistoryLogを全件select.
     *
     * @return HistoryLogテーブル検索結果
     */
    public List<Map<String, String>> selectHistoryLog() {
        StringBuilder sbSelect = createSqlForSelectHistoryLog();

        // ＤＢＯＰＥＮ
        HistoryLogUpgradeSQLiteOpenHelper helper = HistoryLogUpgradeSQLiteOpenHelper.getInstance(
                TjwifiApp.getContext());
        // Reads through HistoryLogUpgradeSQLiteOpenHelper and synchronizes on that helper's
        // dbLockObject, not on the timeline helper used by the other selects.
        synchronized (helper.dbLockObject) {
            Cursor c = null;
            SQLiteDatabase db = null;
            try {
                db = helper.getReadableDatabase();
                c = db.rawQuery(sbSelect.toString(), new String[]{});

                // Only type, data and version are asked for; id orders the rows but is not among
                // the requested names.
                String[] columns = new String[]{"type",
                        "data",
                        "version",};
                return SqlUtil.getRawQueryResult(c, columns);
            } finally {
                // カーソルクローズ処理
                SqlUtil.closeCursor(c);
            }
        }
    }

    /**
     * Deletes the two database files by name through Context.deleteDatabase. Its boolean result,
     * false when a file is absent, is ignored, so a call after the files are gone does nothing.
     */
    public void dropDataBase() {
        Context context = TjwifiApp.getContext();
        context.deleteDatabase("tjwifi.db");
        context.deleteDatabase("history_log.db");
    }

    /**
     * Builds the DDL shown in the block comment below in lower case. IF NOT EXISTS makes a repeat
     * call do nothing when a table of that name is already there, even if its columns differ.
     */
    private StringBuilder createSqlForCreateOfflineRecommendationTable() {
        /**
         * <pre>
         * CREATE TABLE IF NOT EXISTS OFFLINE_RECOMMENDATION (DELIVERY_HOUR
         * TEXT, RECOMMEND_ID TEXT, SPONSOR_ID TEXT, CONTENTS_ID TEXT, MESSAGE TEXT, RECEPTION_TIMESTAMP TEXT, THUMBNAIL_FILE_DATA TEXT, ID INTEGER PRIMARY KEY AUTOINCREMENT, INSERT_TIMESTAMP TEXT, UPDATE_TIMESTAMP TEXT, EXT TEXT)
         * </pre>
         */
        StringBuilder sbCreate = new StringBuilder();
        sbCreate.append("CREATE TABLE IF NOT EXISTS")
                .append(SPACE)
                .append("offline_recommendation")
                .append(SPACE)
                .append("(")
                .append("delivery_hour")
                .append(SPACE)
                .append(TYPE_TEXT)
                .append(COLUMN_SEPARATOR)
                .append("recommend_id")
                .append(SPACE)
                .append(TYPE_TEXT)
                .append(COLUMN_SEPARATOR)
                .append("sponsor_id")
                .append(SPACE)
                .append(TYPE_TEXT)
                .append(COLUMN_SEPARATOR)
                .append("contents_id")
                .append(SPACE)
                .append(TYPE_TEXT)
                .append(COLUMN_SEPARATOR)
                .append("message")
                .append(SPACE)
                .append(TYPE_TEXT)
                .append(COLUMN_SEPARATOR)
                .append("reception_timestamp")
                .append(SPACE)
                .append(TYPE_TEXT)
                .append(COLUMN_SEPARATOR)
                .append("thumbnail_file_data")
                .append(SPACE)
                .append(TYPE_TEXT)
                .append(COLUMN_SEPARATOR)
                .append("id")
                .append(SPACE)
                .append(TYPE_ID)
                .append(COLUMN_SEPARATOR)
                .append("insert_timestamp")
                .append(SPACE)
                .append(TYPE_TEXT)
                .append(COLUMN_SEPARATOR)
                .append("update_timestamp")
                .append(SPACE)
                .append(TYPE_TEXT)
                .append(COLUMN_SEPARATOR)
                .append("ext")
                .append(SPACE)
                .append(TYPE_TEXT)
                .append(")");

        return sbCreate;
    }

    /**
     * Adds offline_recommendation to the database of TjwifiUpgradeSQLiteOpenHelper, the one
     * selectOfflineRecommendation reads. SQLite rejects a SELECT on a missing table, so on a
     * database without it this must run before that read.
     */
    public void createOfflineRecommendationTable() {
        StringBuilder sbCreate = createSqlForCreateOfflineRecommendationTable();

        TjwifiUpgradeSQLiteOpenHelper helper = TjwifiUpgradeSQLiteOpenHelper.getInstance(
                TjwifiApp.getContext());
        synchronized (helper.dbLockObject) {
            SQLiteDatabase db = helper.getReadableDatabase();
            db.execSQL(sbCreate.toString());
        }
    }

    /**
     * Prunes the contents database so only delivery unit 1 and the delivery_contents rows of unit
     * 1 remain, then deletes action_history rows of any other application version from the process
     * database. Each statement runs alone, with no shared transaction, so a failure after the
     * first delete keeps the earlier deletions.
     */
    public void deleteGarbageTables() {
        ContentsSQLiteOpenHelper helper = ContentsSQLiteOpenHelper.getInstance(
                TjwifiApp.getContext());
        synchronized (helper.dbLockObj) {
            SQLiteDatabase db = helper.getWritableDatabase();
            db.execSQL(createSqlForDropDeliveryUnitTable());
        }

        // The lock is released and taken again between the two deletes, so other code synchronized
        // on dbLockObj can run in between.
        synchronized (helper.dbLockObj) {
            SQLiteDatabase db = helper.getWritableDatabase();
            db.execSQL(createSqlForDropDeliveryContentsTable());
        }

        ProcessSQLiteOpenHelper processSQLiteOpenHelper = ProcessSQLiteOpenHelper.getInstance(TjwifiApp.getContext());
        synchronized (processSQLiteOpenHelper.dbLockObj) {
            SQLiteDatabase db = ProcessSQLiteOpenHelper.getInstance(TjwifiApp.getContext())
                    .getWritableDatabase();
            db.execSQL(createSqlForDropActionHistoryTable());
        }
    }

    /**
     * The version from SystemUtil.getApplicationVersion is placed between single quotes, so for a
     * version V the statement reads DELETE FROM action_history WHERE version != 'V'. Rows whose
     * version is NULL are kept, because NULL != 'V' is not true in SQL.
     */
    private String createSqlForDropActionHistoryTable() {
        StringBuilder sbDelete = new StringBuilder();
        sbDelete.append("DELETE FROM action_history WHERE version != '")
                .append(SystemUtil.getApplicationVersion())
                .append("'");

        return sbDelete.toString();
    }

    /**
     * Adds image_file_url to the content table of the timeline upgrade database. SQLite refuses
     * ADD COLUMN for a column that already exists, so a second call makes execSQL throw.
     */
    public void addImageFileUrlColumn2ContentTable() {
        String sqlAddColumn = createSqlForAddImageFileUrlColumn2ContentTable();

        TjwifiUpgradeSQLiteOpenHelper helper = TjwifiUpgradeSQLiteOpenHelper.getInstance(
                TjwifiApp.getContext());
        synchronized (helper.dbLockObject) {
            SQLiteDatabase db = helper.getReadableDatabase();
            db.execSQL(sqlAddColumn);
        }
    }

    /**
     * Defines favorite with both the content key pair (sponsor_id, contents_id) and venue_id,
     * matching the two ways the timeline relation queries join it. Every column is TEXT except the
     * autoincrement id.
     */
    private StringBuilder createSqlForCreateFavoriteTable() {
        StringBuilder sbCreate = new StringBuilder();
        sbCreate.append("CREATE TABLE IF NOT EXISTS")
                .append(SPACE)
                .append("favorite")
                .append(SPACE)
                .append("(")
                .append("sponsor_id")
                .append(SPACE)
                .append(TYPE_TEXT)
                .append(COLUMN_SEPARATOR)
                .append("contents_id")
                .append(SPACE)
                .append(TYPE_TEXT)
                .append(COLUMN_SEPARATOR)
                .append("recommend_id")
                .append(SPACE)
                .append(TYPE_TEXT)
                .append(COLUMN_SEPARATOR)
                .append("venue_id")
                .append(SPACE)
                .append(TYPE_TEXT)
                .append(COLUMN_SEPARATOR)
                .append("color")
                .append(SPACE)
                .append(TYPE_TEXT)
                .append(COLUMN_SEPARATOR)
                .append("contents_name")
                .append(SPACE)
                .append(TYPE_TEXT)
                .append(COLUMN_SEPARATOR)
                .append("message")
                .append(SPACE)
                .append(TYPE_TEXT)
                .append(COLUMN_SEPARATOR)
                .append("thumbnail_file")
                .append(SPACE)
                .append(TYPE_TEXT)
                .append(COLUMN_SEPARATOR)
                .append("thumbnail_file_timestamp")
                .append(SPACE)
                .append(TYPE_TEXT)
                .append(COLUMN_SEPARATOR)
                .append("delete_flag")
                .append(SPACE)
                .append(TYPE_TEXT)
                .append(COLUMN_SEPARATOR)
                .append("id")
                .append(SPACE)
                .append(TYPE_ID)
                .append(COLUMN_SEPARATOR)
                .append("insert_timestamp")
                .append(SPACE)
                .append(TYPE_TEXT)
                .append(COLUMN_SEPARATOR)
                .append("update_timestamp")
                .append(SPACE)
                .append(TYPE_TEXT)
                .append(COLUMN_SEPARATOR)
                .append("ext")
                .append(SPACE)
                .append(TYPE_TEXT)
                .append(")");

        return sbCreate;
    }

    /**
     * 「お気に入り」テーブル作成.
     */
    public void createFavoriteTable() {
        // IF NOT EXISTS leaves an existing favorite table untouched, so calling this on a database
        // that already has it is a no-op.
        StringBuilder sbCreate = createSqlForCreateFavoriteTable();

        TjwifiUpgradeSQLiteOpenHelper helper = TjwifiUpgradeSQLiteOpenHelper.getInstance(
                TjwifiApp.getContext());
        synchronized (helper.dbLockObject) {
            SQLiteDatabase db = helper.getReadableDatabase();
            db.execSQL(sbCreate.toString());
        }
    }

    /**
     * Moves delivery unit 1 to just before the earliest delivery_datetime in delivery_unit, so
     * that unit sorts first by that column; see the statement builder for the arithmetic.
     */
    public void updateHokenContentsDeliveryDateTime() {
        String sbUpdate = createSqlForUpdateHokenContentsDeliveryDateTime();

        ContentsSQLiteOpenHelper helper = ContentsSQLiteOpenHelper.getInstance(
                TjwifiApp.getContext());
        synchronized (helper.dbLockObj) {
            SQLiteDatabase db = ContentsSQLiteOpenHelper.getInstance(
                    TjwifiApp.getContext()).getReadableDatabase();
            db.execSQL(sbUpdate);
        }
    }

    /**
     * デリバリーコンテンツテーブルの最大IDを返す.
     *
     * @return delivery_contentsテーブルの最大ID
     */
    public int selectMaxDeliveryContentsId() {
        String sbSelect = createSqlForSelectMaxDeliveryContentsId();
        ContentsSQLiteOpenHelper helper = ContentsSQLiteOpenHelper.getInstance(
                TjwifiApp.getContext());
        synchronized (helper.dbLockObj) {
            Cursor c = null;
            try {
                SQLiteDatabase db = ContentsSQLiteOpenHelper.getInstance(
                        TjwifiApp.getContext()).getReadableDatabase();

                c = db.rawQuery(sbSelect, new String[]{});
                // MAX(id) AS max_id with no GROUP BY always yields exactly one row, so the loop
                // returns on its first pass whenever the max_id column is found. The return 0
                // below is reached only when it is not. On an empty table MAX gives NULL, and the
                // value getInt returns for it is up to the cursor.
                while (c.moveToNext()) {
                    int index = c.getColumnIndex("max_id");
                    if (index != -1) {
                        return c.getInt(index);
                    }
                }
            } finally {
                SqlUtil.closeCursor(c);
            }
        }
        return 0;
    }

    /**
     * contents_summaryテーブルの最大IDを返す.
     *
     * @return contents_summaryテーブルの最大ID
     */
    public int selectMaxContentsSummaryId() {
        // contents_summaryテーブルの最大IDを取得するSQLを作成します。
        String sbSelect = createSqlForSelectMaxContentsSummaryId();

        ContentsSQLiteOpenHelper helper = ContentsSQLiteOpenHelper.getInstance(
                TjwifiApp.getContext());
        synchronized (helper.dbLockObj) {
            Cursor c = null;
            try {
                SQLiteDatabase db = ContentsSQLiteOpenHelper.getInstance(
                        TjwifiApp.getContext()).getReadableDatabase();

                c = db.rawQuery(sbSelect, new String[]{});
                // Same single-row MAX read as selectMaxDeliveryContentsId, here over
                // contents_summary.
                while (c.moveToNext()) {
                    int index = c.getColumnIndex("max_id");
                    if (index != -1) {
                        return c.getInt(index);
                    }
                }
            } finally {
                SqlUtil.closeCursor(c);
            }
        }
        return 0;
    }

    public int selectMaxActionHistoryId() {
        String sbSelect = createSqlForSelectMaxActionHistoryId();

        // action_history is a table of Process.db.
        ProcessSQLiteOpenHelper helper = ProcessSQLiteOpenHelper.getInstance(
                TjwifiApp.getContext());
        synchronized (helper.dbLockObj) {
            Cursor c = null;
            try {
                SQLiteDatabase db = ProcessSQLiteOpenHelper.getInstance(
                        TjwifiApp.getContext()).getReadableDatabase();

                c = db.rawQuery(sbSelect, new String[]{});
                // Same single-row MAX read as the two methods above, against the process
                // database's lock and connection.
                while (c.moveToNext()) {
                    int index = c.getColumnIndex("max_id");
                    if (index != -1) {
                        return c.getInt(index);
                    }
                }
            } finally {
                SqlUtil.closeCursor(c);
            }
        }
        return 0;
    }

    private StringBuilder createSqlForCreateWifiConnectionHistoryTable() {
        StringBuilder sbCreate = new StringBuilder();
        sbCreate.append("CREATE TABLE IF NOT EXISTS")
                .append(SPACE)
                .append("wifi_connection_history")
                .append(SPACE)
                .append("(")
                .append("connection_start_date")
                .append(SPACE)
                .append(TYPE_TEXT)
                .append(COLUMN_SEPARATOR)
                .append("ssid_name")
                .append(SPACE)
                .append(TYPE_TEXT)
                .append(COLUMN_SEPARATOR)
                .append("ext")
                .append(SPACE)
                .append(COLUMN_SEPARATOR)
                .append("id")
                .append(SPACE)
                .append(TYPE_ID)
                .append(COLUMN_SEPARATOR)
                .append("insert_timestamp")
                .append(SPACE)
                .append(TYPE_TEXT)
                .append(COLUMN_SEPARATOR)
                .append("update_timestamp")
                .append(SPACE)
                .append(TYPE_TEXT)
                .append(")");

        return sbCreate;
    }

    /**
     * Creates wifi_connection_history in the other database inside a transaction opened here. If
     * execSQL throws, the transaction was never marked successful, so the endTransaction in the
     * finally block rolls it back and the exception still reaches the caller.
     */
    public void createWifiConnectionHistoryTable() {
        SQLiteDatabase db = null;
        OtherSQLiteOpenHelper helper = OtherSQLiteOpenHelper.getInstance(TjwifiApp.getContext());
        synchronized (helper.dbLockObj) {
            try {
                db = helper.getWritableDatabase();
                // beginTransaction is skipped when a transaction is already open on this
                // connection.
                if (db.isOpen() && !db.inTransaction()) {
                    db.beginTransaction();
                }
                StringBuilder sbCreate = createSqlForCreateWifiConnectionHistoryTable();
                db.execSQL(sbCreate.toString());
                // Marking the transaction successful before endTransaction is what commits the
                // DDL. Once it has ended, inTransaction is false and the finally check does
                // nothing.
                if (db.isOpen() && db.inTransaction()) {
                    db.setTransactionSuccessful();
                    db.endTransaction();
                }
            } finally {
                // A transaction is still open here only when an exception skipped the commit
                // above; ending it without the success mark discards the work.
                if (db != null && db.isOpen() && db.inTransaction()) {
                    db.endTransaction();
                }
            }
        }
    }

    /**
     * wifi_connection_history_id is declared INT, the only column in lp_detail besides the
     * autoincrement id that is not TEXT.
     */
    private StringBuilder createSqlForCreateLpDetailTable() {
        StringBuilder sbCreate = new StringBuilder();
        sbCreate.append("CREATE TABLE IF NOT EXISTS")
                .append(SPACE)
                .append("lp_detail")
                .append(SPACE)
                .append("(")
                .append("wifi_connection_history_id")
                .append(SPACE)
                .append(TYPE_INT)
                .append(COLUMN_SEPARATOR)
                .append("lang")
                .append(SPACE)
                .append(TYPE_TEXT)
                .append(COLUMN_SEPARATOR)
                .append("lp_url")
                .append(SPACE)
                .append(TYPE_TEXT)
                .append(COLUMN_SEPARATOR)
                .append("id")
                .append(SPACE)
                .append(TYPE_ID)
                .append(COLUMN_SEPARATOR)
                .append("insert_timestamp")
                .append(SPACE)
                .append(TYPE_TEXT)
                .append(COLUMN_SEPARATOR)
                .append("update_timestamp")
                .append(SPACE)
                .append(TYPE_TEXT)
                .append(COLUMN_SEPARATOR)
                .append("ext")
                .append(SPACE)
                .append(TYPE_TEXT)
                .append(")");

        return sbCreate;
    }

    /**
     * Uses the same transaction handling as createWifiConnectionHistoryTable, here for lp_detail
     * in the other database.
     */
    public void createLpDetailTable() {
        SQLiteDatabase db = null;
        OtherSQLiteOpenHelper helper = OtherSQLiteOpenHelper.getInstance(TjwifiApp.getContext());
        synchronized (helper.dbLockObj) {
            try {
                db = helper.getWritableDatabase();
                if (db.isOpen() && !db.inTransaction()) {
                    db.beginTransaction();
                }
                StringBuilder sbCreate = createSqlForCreateLpDetailTable();
                db.execSQL(sbCreate.toString());
                if (db.isOpen() && db.inTransaction()) {
                    db.setTransactionSuccessful();
                    db.endTransaction();
                }
            } finally {
                if (db != null && db.isOpen() && db.inTransaction()) {
                    db.endTransaction();
                }
            }
        }
    }

    /**
     * Produces ALTER TABLE content ADD COLUMN image_file_url with no declared type, which SQLite
     * accepts; existing rows read NULL in the new column.
     */
    private String createSqlForAddImageFileUrlColumn2ContentTable() {
        StringBuilder sbAlter = new StringBuilder();
        sbAlter.append("ALTER")
                .append(SPACE)
                .append("TABLE")
                .append(SPACE)
                .append("content")
                .append(SPACE)
                .append("ADD COLUMN")
                .append(SPACE)
                .append("image_file_url");

        return sbAlter.toString();
    }

    /**
     * Produces DELETE FROM delivery_contents WHERE delivery_unit_id != '1', which removes rows
     * rather than dropping the table. Rows whose delivery_unit_id is NULL also stay, since the
     * comparison is not true for NULL.
     */
    private String createSqlForDropDeliveryContentsTable() {
        StringBuilder sbDelete = new StringBuilder();
        sbDelete.append("DELETE FROM")
                .append(SPACE)
                .append("delivery_contents")
                .append(SPACE)
                .append("WHERE")
                .append(SPACE)
                .append("delivery_unit_id")
                .append(SPACE)
                .append("!=")
                .append(SPACE)
                .append("'1'");

        return sbDelete.toString();
    }

    /**
     * Produces DELETE FROM delivery_unit WHERE id != '1', so only the row with id 1 remains; the
     * table itself is kept.
     */
    private String createSqlForDropDeliveryUnitTable() {
        StringBuilder sbDelete = new StringBuilder();
        sbDelete.append("DELETE FROM")
                .append(SPACE)
                .append("delivery_unit")
                .append(SPACE)
                .append("WHERE")
                .append(SPACE)
                .append("id")
                .append(SPACE)
                .append("!=")
                .append(SPACE)
                .append("'1'");

        return sbDelete.toString();
    }

    /**
     * Produces SELECT MAX(id) AS max_id FROM action_history. The alias max_id is the name the
     * caller looks up with getColumnIndex, so it must stay in step with that lookup.
     */
    private String createSqlForSelectMaxActionHistoryId() {
        StringBuilder sbSelect = new StringBuilder();
        sbSelect.append("SELECT")
                .append(SPACE)
                .append("MAX")
                .append("(")
                .append("id")
                .append(")")
                .append(SPACE)
                .append("AS max_id")
                .append(SPACE)
                .append("FROM")
                .append(SPACE)
                .append("action_history");

        return sbSelect.toString();
    }

    /**
     * contents_summaryテーブルの最大IDを取得するSQLを作成します。
     */
    private String createSqlForSelectMaxContentsSummaryId() {
        StringBuilder sbSelect = new StringBuilder();
        sbSelect.append("SELECT")
                .append(SPACE)
                .append("MAX")
                .append("(")
                .append("id")
                .append(")")
                .append(SPACE)
                .append("AS max_id")
                .append(SPACE)
                .append("FROM")
                .append(SPACE)
                .append("contents_summary");

        return sbSelect.toString();
    }

    private String createSqlForSelectMaxDeliveryContentsId() {
        StringBuilder sbSelect = new StringBuilder();
        sbSelect.append("SELECT")
                .append(SPACE)
                .append("MAX")
                .append("(")
                .append("id")
                .append(")")
                .append(SPACE)
                .append("AS max_id")
                .append(SPACE)
                .append("FROM")
                .append(SPACE)
                .append("delivery_contents");

        return sbSelect.toString();
    }

    private String createSqlForUpdateHokenContentsDeliveryDateTime() {
        StringBuilder sbUpdate = new StringBuilder();
        // Produces UPDATE delivery_unit SET delivery_datetime = (SELECT MIN(delivery_datetime)
        // FROM delivery_unit) -1 WHERE id = 1. For example, with values 1000 for id 1 and 500 and
        // 800 for other rows, MIN is 500 and id 1 gets 499. If id 1 already holds the minimum, it
        // still drops by one, and with no id 1 row nothing changes.
        sbUpdate.append("UPDATE")
                .append(SPACE)
                .append("delivery_unit")
                .append(SPACE)
                .append("SET")
                .append(SPACE)
                .append("delivery_datetime")
                .append(SPACE)
                .append("=")
                .append(SPACE)
                .append("(SELECT MIN(delivery_datetime) FROM delivery_unit)")
                .append(SPACE)
                .append("-1")
                .append(SPACE)
                .append("WHERE")
                .append(SPACE)
                .append("id")
                .append(SPACE)
                .append("=")
                .append(SPACE)
                .append("1");

        return sbUpdate.toString();
    }
}
