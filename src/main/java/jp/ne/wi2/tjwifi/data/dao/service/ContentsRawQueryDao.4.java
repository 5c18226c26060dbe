package jp.ne.wi2.tjwifi.data.dao.service;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;
import jp.ne.wi2.tjwifi.common.log.Log;
import jp.ne.wi2.tjwifi.common.util.SqlUtil;
import jp.ne.wi2.tjwifi.data.dao.base.ContentsBaseDao;
import jp.ne.wi2.tjwifi.data.entity.base.BaseEntity;
import jp.ne.wi2.tjwifi.data.vo.ContentsDetailVo;

/**
 * Raw SQL queries that load content details for favorites, rankings and deliveries.
 */
public class ContentsRawQueryDao extends ContentsBaseDao<BaseEntity> {

    /** このクラスのログ出力用 */
    private static final String LOG_TAG;

    /**
     * お気に入りコンテンツ情報リストを取得します。
     *
     * @param minLat 緯度(最小)
     * @param maxLat 緯度(最大)
     * @param minLon 経度(最小)
     * @param maxLon 経度(最大)
     * @param language 言語
     *
     * @return お気に入りコンテンツ情報リスト
     */
    public List<ContentsDetailVo> getFavoriteContents(final String minLat,
            final String maxLat,
            final String minLon,
            final String maxLon,
            final String language) {
        StringBuilder sb = new StringBuilder();
        sb.append("SELECT cs.id AS csid ").append("\n");
        sb.append("     , cs.latitude AS latitude ").append("\n");
        sb.append("     , cs.longitude AS longitude ").append("\n");
        sb.append("     , sq_cd.id AS cdid ").append("\n");
        sb.append("     , sq_cd.contents_summary_id AS contents_summary_id ")
                .append("\n");
        sb.append("     , sq_cd.language AS language ").append("\n");
        sb.append("     , sq_cd.delivery_language AS delivery_language ")
                .append("\n");
        sb.append("     , sq_cd.facility_name AS facility_name ").append("\n");
        sb.append("     , sq_cd.image_file_path AS image_file_path ")
                .append("\n");
        sb.append("     , sq_cd.image_file_url AS image_file_url ").append("\n");
        sb.append("     , sq_cd.map_file_path AS map_file_path ").append("\n");
        sb.append("     , sq_cd.thumbnail_image_path AS thumbnail_image_path ")
                .append("\n");
        sb.append("     , sq_cd.url AS url ").append("\n");
        sb.append("     , sq_cd.address AS address ").append("\n");
        sb.append("     , sq_cd.business_days AS business_days ").append("\n");
        sb.append("     , sq_cd.business_hours AS business_hours ")
                .append("\n");
        sb.append("     , sq_cd.tel AS tel ").append("\n");
        sb.append("     , sq_cd.contents_title AS contents_title ")
                .append("\n");
        sb.append("     , sq_cd.contents_summary AS contents_summary ")
                .append("\n");
        sb.append("     , sq_cd.insert_timestamp AS insert_timestamp ")
                .append("\n");
        sb.append("     , sq_cd.update_timestamp AS update_timestamp ")
                .append("\n");
        sb.append("  FROM contents_summary cs ").append("\n");
        sb.append("       INNER JOIN (SELECT ssq_cd.* ").append("\n");
        // With a single MAX() in a grouped query, SQLite takes the bare ssq_cd.* columns from the
        // row holding the maximum. Each summary therefore joins exactly one detail row, its best
        // language match. When rows tie on priority, the query does not fix which of them is used.
        sb.append("                        , MAX(ssq_cd.lang_priority) ")
                .append("\n");
        sb.append("                     FROM (SELECT cd.* ").append("\n");
        sb.append("                                , CASE cd.language ")
                .append("\n");
        // The requested language ranks 3, 'en-us' ranks 2 and any other language ranks 1. CASE
        // takes the first WHEN that matches, so when the bound language is itself 'en-us' those
        // rows get 3. For a request in 'ja' with details in 'ja', 'en-us' and 'fr', the priorities
        // are 3, 2 and 1.
        sb.append("                                       WHEN ? THEN 3 ")
                .append("\n");
        sb.append("                                       WHEN 'en-us' THEN 2 ")
                .append("\n");
        sb.append("                                       ELSE 1 ").append("\n");
        sb.append("                                       END AS lang_priority ")
                .append("\n");
        sb.append("                             FROM contents_detail cd ")
                .append("\n");
        sb.append("                          ) AS ssq_cd ").append("\n");
        sb.append("                    GROUP BY ssq_cd.contents_summary_id ")
                .append("\n");
        sb.append("                  ) AS sq_cd ").append("\n");
        sb.append("               ON sq_cd.contents_summary_id = cs.id ")
                .append("\n");
        // BETWEEN includes both bounds. A minimum greater than its maximum matches no rows.
        sb.append(" WHERE cs.latitude BETWEEN ? AND ? ").append("\n");
        sb.append("   AND cs.longitude BETWEEN ? AND ? ").append("\n");
        sb.append(" GROUP BY cs.id ").append("\n");
        // Summaries that have a detail in the requested language come first, then those falling
        // back to 'en-us', then the rest.
        sb.append(" ORDER BY sq_cd.lang_priority DESC");

        String sql = sb.toString();
        Log.d(LOG_TAG, sql);
        List<ContentsDetailVo> entityList = new ArrayList<ContentsDetailVo>();
        Long l = Log.lockStart(new Throwable().getStackTrace());
        // When there is no database the caller gets an empty list, never null.
        if (getDb() == null) {
            return entityList;
        }
        // The query and the reading of its cursor both run while dbLockObj is held, so other code
        // locking the same object cannot interleave. The finally block closes the cursor even when
        // the query or the mapping throws.
        synchronized (dbLockObj) {
        	Cursor cursor = null;
            try {
                // The bind values must follow the textual order of the placeholders: the language
                // for the CASE comes first, then the minimum and maximum latitude, then the
                // minimum and maximum longitude.
                cursor = getDb().rawQuery(sql, new String[]{
                        language, minLat, maxLat, minLon, maxLon});
                entityList = resultSetToRankingContentsDetailEntity(cursor);
            } finally {
                SqlUtil.closeCursor(cursor);
            }
        }
        Log.lockStop(new Throwable().getStackTrace(), l);
        return entityList;
    }

    /**
     * 指定されたコンテンツIDのうち、公開中のランキングコンテンツのIDリストを取得します。
     *
     * @param contentsIdList コンテンツIDリスト
     *
     * @return 公開かつランキング配信対象リスト
     */
    public List<String> selectOpenContentsSummaryIds(
            final List<String> contentsIdList) {
        StringBuilder sb = new StringBuilder();
        // DISTINCT collapses a summary id that appears in more than one ranking row, so each id is
        // returned once.
        sb.append("SELECT DISTINCT rc.contents_summary_id AS contents_summary_id ")
                .append("\n");
        sb.append("  FROM ranking_contents AS rc ").append("\n");
        // There is one placeholder per id, and the bind array built from the same list must keep
        // the same length. A null list fails here with a NullPointerException.
        sb.append(" WHERE rc.contents_summary_id IN (")
                .append(createBindParams(contentsIdList.size())).append(") ")
                .append("\n");
        // Only ranking rows flagged 'T' count as open, so the result is a subset of the given ids.
        sb.append("   AND rc.open_flag = 'T' ");
        String sql = sb.toString();
        Log.d(LOG_TAG, sql);
        List<String> dataList = new ArrayList<String>();
        Long l = Log.lockStart(new Throwable().getStackTrace());
        if (getDb() == null) {
            return dataList;
        }
        synchronized (dbLockObj) {
        	Cursor c = null;
            try {
                // The ids are bound in list order, matching the placeholders one for one.
                c = getDb().rawQuery(sql,
                        contentsIdList.toArray(new String[contentsIdList.size()]));

                dataList = SqlUtil.getRawQueryResult(c,
                        "contents_summary_id");
            } finally {
                SqlUtil.closeCursor(c);
            }
        }
        Log.lockStop(new Throwable().getStackTrace(), l);
        return dataList;
    }

    /**
     * ランキング配信時のコンテンツ情報の詳細を取得します。
     *
     * @param language 画面表示の言語
     * @param contentsId コンテンツID
     *
     * @return ランキング配信時のコンテンツ情報の詳細
     */
    public List<ContentsDetailVo> getRankingContentsDetail(
            final String language, final String contentsId) {
        StringBuilder sb = new StringBuilder();
        sb.append("SELECT cs.id AS csid ").append("\n");
        sb.append("     , cs.contents_type_id AS contents_type_id ")
                .append("\n");
        sb.append("     , cs.org_contents_id AS org_contents_id ")
                .append("\n");
        sb.append("     , cs.sponsor_id AS sponsor_id ").append("\n");
        sb.append("     , cs.thread_id AS thread_id ").append("\n");
        sb.append("     , cs.latitude AS latitude ").append("\n");
        sb.append("     , cs.longitude AS longitude ").append("\n");
        sb.append("     , cs.clip_flag AS clip_flag ").append("\n");
        sb.append("     , cs.check_in_count AS check_in_count ")
                .append("\n");
        sb.append("     , cs.check_in_performed_flag AS check_in_performed_flag ")
                .append("\n");
        sb.append("     , cs.check_in_allow_flag AS check_in_allow_flag ")
                .append("\n");
        sb.append("     , cs.comment_allow_flag AS comment_allow_flag ")
                .append("\n");
        sb.append("     , cs.sns_share_flag AS sns_share_flag ")
                .append("\n");
        sb.append("     , cs.contents_kbn AS contents_kbn ").append("\n");
        sb.append("     , rc.id AS dcid ").append("\n");
        sb.append("     , rc.open_flag AS open_flag ").append("\n");
        sb.append("     , rdu.delivery_datetime AS delivery_datetime ")
                .append("\n");
        // This is the only MAX() in the outer grouped query. SQLite therefore takes rc.id,
        // rc.open_flag and rdu.delivery_datetime from the joined row with the latest delivery
        // datetime, so they describe the most recent ranking delivery of this content.
        sb.append("     , MAX(rdu.delivery_datetime) AS max_delivery_datetime ")
                .append("\n");
        sb.append("     , sq_cd.id AS cdid ").append("\n");
        sb.append("     , sq_cd.delivery_language AS delivery_language ")
                .append("\n");
        sb.append("     , sq_cd.image_file_path AS image_file_path ")
                .append("\n");
        sb.append("     , sq_cd.map_file_path AS map_file_path ").append("\n");
        sb.append("     , sq_cd.thumbnail_image_path AS thumbnail_image_path ")
                .append("\n");
        sb.append("     , sq_cd.url AS url ").append("\n");
        sb.append("     , sq_cd.address AS address ").append("\n");
        sb.append("     , sq_cd.business_days AS business_days ")
                .append("\n");
        sb.append("     , sq_cd.business_hours AS business_hours ")
                .append("\n");
        sb.append("     , sq_cd.tel AS tel ").append("\n");
        sb.append("     , sq_cd.contents_title AS contents_title ")
                .append("\n");
        sb.append("     , sq_cd.contents_summary AS contents_summary ")
                .append("\n");
        // group_concat joins the names from every row produced by the category joins, separated by
        // commas. When the content has no category the value is NULL.
        sb.append("     , group_concat(small_category_name) AS small_category_names_csv ")
                .append("\n");
        sb.append("     , group_concat(big_category_name) AS big_category_names_csv ")
                .append("\n");
        sb.append("     , cf.name AS name ").append("\n");
        sb.append("     , cf.color AS color ").append("\n");
        sb.append("  FROM contents_summary cs ").append("\n");
        // These are INNER JOINs, so content with no ranking row, or whose ranking_id matches no
        // delivery unit, gives an empty list.
        sb.append("       INNER JOIN ranking_contents AS rc ").append("\n");
        sb.append("               ON rc.contents_summary_id = cs.id ")
                .append("\n");
        sb.append("       INNER JOIN ranking_delivery_unit rdu ")
                .append("\n");
        sb.append("               ON rdu.id = rc.ranking_id ").append("\n");
        sb.append("       INNER JOIN (SELECT ssq_cd.* ").append("\n");
        sb.append("                        , MAX(ssq_cd.lang_priority) ")
                .append("\n");
        sb.append("                     FROM (SELECT cd.* ").append("\n");
        sb.append("                                , CASE cd.language ")
                .append("\n");
        sb.append("                                       WHEN ? THEN 3 ")
                .append("\n");
        sb.append("                                       WHEN 'en-us' THEN 2 ")
                .append("\n");
        sb.append("                                       ELSE 1 ").append("\n");
        sb.append("                                       END AS lang_priority ")
                .append("\n");
        sb.append("                             FROM contents_detail cd ")
                .append("\n");
        sb.append("                          ) AS ssq_cd ").append("\n");
        sb.append("                    GROUP BY ssq_cd.contents_summary_id ")
                .append("\n");
        sb.append("                  ) AS sq_cd ").append("\n");
        sb.append("               ON sq_cd.contents_summary_id = cs.id ")
                .append("\n");
        // LEFT JOINs keep a content that has no category or no folder. Its category lists, folder
        // name and color then come back as NULL instead of the row being dropped.
        sb.append("        LEFT JOIN contents_category_relation ccr ")
                .append("\n");
        sb.append("               ON ccr.contents_summary_id = cs.id ")
                .append("\n");
        sb.append("        LEFT JOIN contents_category cc ").append("\n");
        sb.append("               ON cc.category_code = ccr.category_code ")
                .append("\n");
        sb.append("        LEFT JOIN small_category sc ").append("\n");
        sb.append("               ON sc.small_category_code = cc.small_category_code ")
                .append("\n");
        // Category names are matched in the category row's own language, not in the requested
        // language.
        sb.append("              AND sc.language = cc.language ").append("\n");
        sb.append("        LEFT JOIN big_category bc ").append("\n");
        sb.append("               ON bc.big_category_code = cc.big_category_code ")
                .append("\n");
        sb.append("              AND bc.language = cc.language ").append("\n");
        sb.append("        LEFT JOIN contents_folder cf ").append("\n");
        sb.append("               ON cs.folder_id = cf.id ").append("\n");
        // The language for the CASE is bound first, then the content id. The id filter together
        // with GROUP BY cs.id yields at most one row.
        sb.append(" WHERE cs.id = ? ").append("\n");
        sb.append(" GROUP BY cs.id ").append("\n");
        sb.append(" ORDER BY sq_cd.lang_priority DESC ").append("\n");
        sb.append("        , rdu.target_year_month DESC ").append("\n");
        sb.append("        , rdu.target_week_no DESC ").append("\n");
        sb.append("        , cs.display_priority DESC ").append("\n");

        String sql = sb.toString();
        Log.d(LOG_TAG, sql);
        List<ContentsDetailVo> entityList = new ArrayList<ContentsDetailVo>();
        Long l = Log.lockStart(new Throwable().getStackTrace());
        if (getDb() == null) {
            return entityList;
        }
        synchronized (dbLockObj) {
            SQLiteDatabase db = getDb();
            Cursor cursor = null;
            try {
                // The bind order is the language, then the content id, matching the placeholders'
                // textual order.
                cursor = db.rawQuery(sql, new String[]{
                        language, contentsId});
                entityList = resultSetToRankingContentsDetailEntity(cursor);
            } finally {
                SqlUtil.closeCursor(cursor);
            }
        }
        Log.lockStop(new Throwable().getStackTrace(), l);
        return entityList;
    }

    /**
     * 配信コンテンツの詳細情報を取得します。
     *
     * @param language 画面表示の言語
     * @param contentsId コンテンツID
     *
     * @return コンテンツ詳細情報リスト
     */
    public List<ContentsDetailVo> getDeliveryContentsDetail(final String language, final String contentsId) {
        StringBuilder sb = new StringBuilder();
        sb.append("SELECT cs.id AS csid ").append("\n");
        sb.append("     , cs.contents_type_id AS contents_type_id ")
                .append("\n");
        sb.append("     , cs.org_contents_id AS org_contents_id ")
                .append("\n");
        sb.append("     , cs.sponsor_id AS sponsor_id ").append("\n");
        sb.append("     , cs.thread_id AS thread_id ").append("\n");
        sb.append("     , cs.latitude AS latitude ").append("\n");
        sb.append("     , cs.longitude AS longitude ").append("\n");
        sb.append("     , cs.clip_flag AS clip_flag ").append("\n");
        sb.append("     , cs.check_in_count AS check_in_count ")
                .append("\n");
        sb.append("     , cs.check_in_performed_flag AS check_in_performed_flag ")
                .append("\n");
        sb.append("     , cs.check_in_allow_flag AS check_in_allow_flag ")
                .append("\n");
        sb.append("     , cs.comment_allow_flag AS comment_allow_flag ")
                .append("\n");
        sb.append("     , cs.sns_share_flag AS sns_share_flag ")
                .append("\n");
        sb.append("     , cs.contents_kbn AS contents_kbn ").append("\n");
        sb.append("     , dc.id AS dcid ").append("\n");
        sb.append("     , dc.delivery_condition_id AS delivery_condition_id ")
                .append("\n");
        sb.append("     , dc.delivery_platform AS delivery_platform ")
                .append("\n");
        sb.append("     , dc.open_flag AS open_flag ").append("\n");
        sb.append("     , dc.delivery_type AS delivery_type ").append("\n");
        sb.append("     , du.delivery_datetime AS delivery_datetime ")
                .append("\n");
        // As in the ranking query, this single MAX() makes SQLite take dc.* and
        // du.delivery_datetime from the joined row with the latest delivery datetime.
        sb.append("     , MAX(du.delivery_datetime) AS max_delivery_datetime ")
                .append("\n");
        sb.append("     , sq_cd.id AS cdid ").append("\n");
        sb.append("     , sq_cd.delivery_language AS delivery_language ")
                .append("\n");
        sb.append("     , sq_cd.image_file_path AS image_file_path ")
                .append("\n");
        sb.append("     , sq_cd.map_file_path AS map_file_path ").append("\n");
        sb.append("     , sq_cd.thumbnail_image_path AS thumbnail_image_path ")
                .append("\n");
        sb.append("     , sq_cd.url AS url ").append("\n");
        sb.append("     , sq_cd.address AS address ").append("\n");
        sb.append("     , sq_cd.business_days AS business_days ")
                .append("\n");
        sb.append("     , sq_cd.business_hours AS business_hours ")
                .append("\n");
        sb.append("     , sq_cd.tel AS tel ").append("\n");
        sb.append("     , sq_cd.contents_title AS contents_title ")
                .append("\n");
        sb.append("     , sq_cd.contents_summary AS contents_summary ")
                .append("\n");
        // Names from every joined category row are concatenated. With no category the value is
        // NULL.
        sb.append("     , group_concat(small_category_name) AS small_category_names_csv ")
                .append("\n");
        sb.append("     , group_concat(big_category_name) AS big_category_names_csv ")
                .append("\n");
        sb.append("     , cf.name AS name ").append("\n");
        sb.append("     , cf.color AS color ").append("\n");
        sb.append("  FROM contents_summary AS cs ").append("\n");
        // These are INNER JOINs, so content with no delivery_contents row, or whose delivery unit
        // is missing, gives an empty list.
        sb.append("       INNER JOIN delivery_contents dc ").append("\n");
        sb.append("               ON dc.contents_summary_id = cs.id ")
                .append("\n");
        sb.append("       INNER JOIN delivery_unit du ").append("\n");
        sb.append("               ON du.id = dc.delivery_unit_id ")
                .append("\n");
        sb.append("       INNER JOIN (SELECT ssq_cd.* ").append("\n");
        sb.append("                        , MAX(ssq_cd.lang_priority) ")
                .append("\n");
        sb.append("                     FROM (SELECT cd.* ").append("\n");
        sb.append("                                , CASE cd.language ")
                .append("\n");
        sb.append("                                       WHEN ? THEN 3 ")
                .append("\n");
        sb.append("                                       WHEN 'en-us' THEN 2 ")
                .append("\n");
        sb.append("                                       ELSE 1 ").append("\n");
        sb.append("                                       END AS lang_priority ")
                .append("\n");
        sb.append("                             FROM contents_detail cd ")
                .append("\n");
        sb.append("                          ) AS ssq_cd ").append("\n");
        sb.append("                    GROUP BY ssq_cd.contents_summary_id ")
                .append("\n");
        sb.append("                  ) AS sq_cd ").append("\n");
        sb.append("               ON sq_cd.contents_summary_id = cs.id ")
                .append("\n");
        sb.append("        LEFT JOIN contents_category_relation ccr ")
                .append("\n");
        sb.append("               ON ccr.contents_summary_id = cs.id ")
                .append("\n");
        sb.append("        LEFT JOIN contents_category cc ").append("\n");
        sb.append("               ON cc.category_code = ccr.category_code ")
                .append("\n");
        sb.append("        LEFT JOIN small_category sc ").append("\n");
        sb.append("               ON sc.small_category_code = cc.small_category_code ")
                .append("\n");
        sb.append("              AND sc.language = cc.language ").append("\n");
        sb.append("        LEFT JOIN big_category bc ").append("\n");
        sb.append("               ON bc.big_category_code = cc.big_category_code ")
                .append("\n");
        sb.append("              AND bc.language = cc.language ").append("\n");
        sb.append("        LEFT JOIN contents_folder cf ").append("\n");
        // This is a LEFT JOIN, so the folder name and color are NULL when cs.folder_id matches no
        // folder.
        sb.append("               ON cf.id = cs.folder_id ").append("\n");
        sb.append(" WHERE cs.id = ? ").append("\n");
        sb.append(" GROUP BY cs.id ").append("\n");
        sb.append(" ORDER BY sq_cd.lang_priority DESC ").append("\n");
        sb.append("        , du.delivery_datetime DESC ").append("\n");
        sb.append("        , cs.display_priority DESC ").append("\n");

        String sql = sb.toString();
        Log.d(LOG_TAG, sql);
        List<ContentsDetailVo> entityList = new ArrayList<ContentsDetailVo>();
        Long l = Log.lockStart(new Throwable().getStackTrace());
        if (getDb() == null) {
            return entityList;
        }
        synchronized (dbLockObj) {
        	Cursor cursor = null;
            try {
                // The bind order is the language for the CASE, then the content id.
                cursor = getDb().rawQuery(sql, new String[]{
                        language, contentsId});
                entityList = resultSetToContentsDetailEntity1(cursor);
            } finally {
                SqlUtil.closeCursor(cursor);
            }
        }
        Log.lockStop(new Throwable().getStackTrace(), l);
        return entityList;
    }
}
