package jp.ne.wi2.tjwifi.data.dao.service;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;
import jp.ne.wi2.tjwifi.common.log.Log;
import jp.ne.wi2.tjwifi.common.util.SqlUtil;
import jp.ne.wi2.tjwifi.data.dao.base.ContentsBaseDao;
import jp.ne.wi2.tjwifi.data.entity.base.BaseEntity;
import jp.ne.wi2.tjwifi.data.vo.ContentsOpenVo;
import jp.ne.wi2.tjwifi.data.vo.ListTimelineVo;
import jp.ne.wi2.tjwifi.data.vo.TimelineIdVo;
import jp.ne.wi2.tjwifi.data.vo.TimelineVo;

/**
 * コンテンツ関連の生SQLを実行するDAO。
 */
public class ContentsRawQueryDao extends ContentsBaseDao<BaseEntity> {
	/**
	 * デバッグログ用TAG名
	 */
	private static final String LOG_TAG;

    /**
     * <b>コンテンツ確認(オープン)情報</b>、
     * <b>配信(ランキング)条件</b>、
     * <b>配信状況</b>、
     * <b>表示言語</b>の変換優先度を決めて、コンテンツ確認(オープン)情報を取得する。
     *
     * 配信状況が<b>配信条件</b>単位のデータを取得する。
     *
     * @param language language原文
     * @param deliveryContentsId deliveryContentsId
     * @return {@link ContentsOpenVo}
     */
    public List<ContentsOpenVo> getContentsOpenInfoForDelivery(String language, String deliveryContentsId) {
        List<ContentsOpenVo> ret = new ArrayList<ContentsOpenVo>();

        // --- DBロック ---
        Long threadId = Log.lockStart(new Throwable().getStackTrace());

        if (getDb() == null) {
            return ret;
        }

        String query;
        // The cursor is opened and consumed inside the lock and is closed in finally, even when
        // mapping throws.
        synchronized (dbLockObj) {
            StringBuilder strSql = new StringBuilder();
            strSql.append("SELECT cs.sponsor_id AS sponsor_id \n");
            strSql.append("     , cs.org_contents_id AS org_contents_id \n");
            strSql.append("     , dc.delivery_condition_id AS delivery_condition_id \n");
            strSql.append("     , dc.delivery_year_month AS delivery_year_month \n");
            strSql.append("     , dc.delivery_platform AS delivery_platform \n");
            strSql.append("     , sq_cd.delivery_language AS delivery_language \n");
            strSql.append("  FROM delivery_contents dc \n");
            strSql.append("       INNER JOIN contents_summary cs \n");
            strSql.append("               ON cs.id = dc.contents_summary_id \n");
            // Contents without an org_contents_id are dropped by this inner join, so a valid
            // deliveryContentsId can still return an empty list.
            strSql.append("              AND cs.org_contents_id IS NOT NULL \n");
            // Picks one contents_detail row per contents_summary_id by language. A row in the
            // requested language scores 3, 'en-us' scores 2 and any other language scores 1.
            // SQLite fills the bare columns of ssq_cd.* from the row that holds the single MAX(),
            // so the best-scoring row wins. For example, with rows 'ja', 'en-us' and 'fr',
            // language 'fr' yields the 'fr' row and language 'de' yields the 'en-us' row. When
            // only priority-1 rows exist, which of them is returned is not defined.
            strSql.append("       INNER JOIN (SELECT ssq_cd.* \n");
            strSql.append("                        , MAX(ssq_cd.lang_priority) \n");
            strSql.append("                     FROM (SELECT cd.* \n");
            strSql.append("                                , CASE cd.language \n");
            strSql.append("                                       WHEN ? THEN 3 \n");
            strSql.append("                                       WHEN 'en-us' THEN 2 \n");
            strSql.append("                                       ELSE 1 \n");
            strSql.append("                                       END AS lang_priority \n");
            strSql.append("                             FROM contents_detail cd \n");
            strSql.append("                          ) AS ssq_cd \n");
            strSql.append("                    GROUP BY ssq_cd.contents_summary_id \n");
            strSql.append("                  ) AS sq_cd \n");
            strSql.append("               ON sq_cd.contents_summary_id = cs.id \n");
            strSql.append(" WHERE dc.id = ? \n");
            // Collapses the joins to one row per contents_summary.
            strSql.append(" GROUP BY cs.id \n");

            query = strSql.toString();

            Cursor cursor = null;
            try {
                // Arguments bind in textual order of the placeholders. The CASE placeholder comes
                // before "dc.id = ?", so language must come first. Moving either placeholder means
                // reordering this array.
                cursor = getDb().rawQuery(query, new String[]{language,deliveryContentsId});
                ret = resultSetToContentsOpenStruct(cursor);
            } finally {
                SqlUtil.closeCursor(cursor);
            }
        }

        // --- DBロック ---
        Log.lockStop(new Throwable().getStackTrace(), threadId);
        Log.d(LOG_TAG, query);
        return ret;

    }

    /**
     * <b>コンテンツ確認(オープン)情報</b>、
     * <b>配信(ランキング)条件</b>、
     * <b>配信状況</b>、
     * <b>表示言語</b>の変換優先度を決めて、コンテンツ確認(オープン)情報を取得する。
     *
     * 配信状況が<b>ランキング</b>単位のデータを取得する。
     * @param language language原文
     * @param rankingContentsId rankingContentsId
     * @return  {@link ContentsOpenVo}
     */
    public List<ContentsOpenVo> getContentsOpenInfoForRanking(String language, String rankingContentsId) {

        String query = new StringBuilder()
        .append("SELECT cs.sponsor_id AS sponsor_id \n")
        .append("     , cs.org_contents_id AS org_contents_id \n")
        .append("     , rdu.target_year_month AS delivery_year_month \n")
        .append("     , sq_cd.delivery_language AS delivery_language \n")
        .append("  FROM ranking_contents rc \n")
        .append("       INNER JOIN contents_summary cs \n")
        .append("               ON cs.id = rc.contents_summary_id \n")
        .append("              AND cs.org_contents_id IS NOT NULL \n")
        .append("       INNER JOIN ranking_delivery_unit rdu \n")
        .append("               ON rdu.id = rc.ranking_id \n")
        .append("       INNER JOIN (SELECT ssq_cd.* \n")
        .append("                        , MAX(ssq_cd.lang_priority) \n")
        .append("                     FROM (SELECT cd.* \n")
        .append("                                , CASE cd.language \n")
        .append("                                       WHEN ? THEN 3 \n")
        .append("                                       WHEN 'en-us' THEN 2 \n")
        .append("                                       ELSE 1 \n")
        .append("                                       END AS lang_priority \n")
        .append("                             FROM contents_detail cd \n")
        .append("                          ) AS ssq_cd \n")
        .append("                    GROUP BY ssq_cd.contents_summary_id \n")
        .append("                  ) AS sq_cd \n")
        .append("               ON sq_cd.contents_summary_id = cs.id \n")
        .append(" WHERE rc.id = ? \n")
        .append(" GROUP BY cs.id \n")
        .toString();

        Log.d(LOG_TAG, query);
        List<ContentsOpenVo> ret = new ArrayList<ContentsOpenVo>();

        // --- DBロック ---
        Long threadId = Log.lockStart(new Throwable().getStackTrace());
        if (getDb() == null) {return ret;}
        synchronized (dbLockObj) {
            Cursor cursor = null;
            try {
                // The language placeholder precedes the rc.id placeholder, so the argument order
                // must stay {language, id}.
                cursor = getDb().rawQuery(query, new String[]{language,rankingContentsId});
                ret = resultSetToContentsOpenStruct(cursor);
            } finally {
                SqlUtil.closeCursor(cursor);
            }
        }

        // --- DBロック ---
        Log.lockStop(new Throwable().getStackTrace(), threadId);
        return ret;
    }

    /**
     * <b>配信単位ID</b>に紐づいた<b>配信状況</b>、<b>コンテンツ情報</b>を<b>{@link TimelineIdVo}</b>として取得します。
     *
     * @param deliveryUnitId 配信単位ID
     * @return {@link TimelineIdVo}
     */
    public List<TimelineIdVo> getIdsAtDeliveryUnit(String deliveryUnitId) {

        // No org_contents_id filter and no language join here. Every delivery_contents row of the
        // unit with a matching summary is returned, in ascending dc.id order.
        final String sql = new StringBuilder().append("SELECT dc.id AS dcid \n")
                                .append("     , cs.sponsor_id AS sponsor_id \n")
                                .append("     , cs.org_contents_id AS org_contents_id \n")
                                .append("     , dc.delivery_condition_id AS delivery_condition_id \n")
                                .append("  FROM delivery_unit du \n")
                                .append("       INNER JOIN delivery_contents AS dc \n")
                                .append("               ON dc.delivery_unit_id = du.id \n")
                                .append("       INNER JOIN contents_summary AS cs \n")
                                .append("               ON cs.id = dc.contents_summary_id \n")
                                .append(" WHERE du.id = ? \n")
                                .append(" ORDER BY dc.id ASC ")
                                .toString();
        Log.d(LOG_TAG, sql);
        List<TimelineIdVo> ret = new ArrayList<TimelineIdVo>();

        // --- DBロック ---
        Long threadId = Log.lockStart(new Throwable().getStackTrace());
        if (getDb() == null) {return ret;}
        synchronized (dbLockObj) {
            Cursor cursor = null;
            try {
                cursor = getDb().rawQuery(sql, new String[]{deliveryUnitId});
                ret = resultSetToTimelineIdVo(cursor);
            } finally {
                SqlUtil.closeCursor(cursor);
            }
        }

        // --- DBロック ---
        Log.lockStop(new Throwable().getStackTrace(), threadId);
        return ret;
    }

    /**
     * フラグによるWhere句追加を考慮して実行SQLを発行しタイムラインを生成取得する
     * @param language language
     * @param limit limit（0以下の場合は指定なし）
     * @param offset offset（0以下の場合は指定なし）
     * @param isExecute trueの場合は背景配信許可のコンテンツのみ取得する
     * @return {@link ListTimelineVo} のリスト
     */
    public List<ListTimelineVo> getTimelineByLimitAndOffset(String language, int limit, int offset, boolean isExecute) {
        StringBuilder sb = new StringBuilder();
        sb.append("SELECT cs.id AS csid \n");
        sb.append("     , cs.org_contents_id AS org_contents_id \n");
        sb.append("     , cs.sponsor_id AS sponsor_id \n");
        sb.append("     , cs.thread_id AS thread_id \n");
        sb.append("     , cs.latitude AS latitude \n");
        sb.append("     , cs.longitude AS longitude \n");
        sb.append("     , cs.clip_flag AS clip_flag \n");
        sb.append("     , cs.check_in_count AS check_in_count \n");
        sb.append("     , cs.check_in_allow_flag AS check_in_allow_flag \n");
        sb.append("     , cs.comment_allow_flag AS comment_allow_flag \n");
        sb.append("     , cs.contents_kbn AS contents_kbn \n");
        sb.append("     , dc.id AS dcid \n");
        sb.append("     , dc.open_flag AS open_flag \n");
        sb.append("     , du.id AS delivery_unit_id \n");
        sb.append("     , du.delivery_datetime AS delivery_datetime \n");
        // This is the only min/max aggregate in the outer query. Under SQLite's rule, the bare du
        // and dc columns of each cs.id group therefore come from its most recent delivery. A
        // content delivered several times appears once, carrying its latest delivery.
        sb.append("     , MAX(du.delivery_datetime) AS max_delivery_datetime \n");
        sb.append("     , du.browse_datetime AS browse_datetime \n");
        sb.append("     , sq_cd.delivery_language AS delivery_language \n");
        sb.append("     , sq_cd.image_file_path AS image_file_path \n");
        sb.append("     , sq_cd.thumbnail_image_path AS thumbnail_image_path \n");
        sb.append("     , sq_cd.contents_title AS contents_title \n");
        // The LEFT JOINs below feed these lists. When a content has no category rows, group_concat
        // sees only NULLs and the column is NULL rather than an empty string.
        sb.append("     , group_concat(small_category_name) AS small_category_names_csv \n");
        sb.append("     , group_concat(big_category_name) AS big_category_names_csv \n");
        sb.append("     , cf.name  AS name \n");
        sb.append("     , cf.color AS color \n");
        sb.append("     , ct.name AS contents_type \n");
        sb.append("  FROM contents_summary cs \n");
        sb.append("       INNER JOIN delivery_contents dc \n");
        sb.append("               ON dc.contents_summary_id = cs.id \n");
        sb.append("       INNER JOIN delivery_unit du \n");
        sb.append("               ON dc.delivery_unit_id = du.id \n");
        sb.append("       INNER JOIN (SELECT ssq_cd.* \n");
        sb.append("                        , MAX(ssq_cd.lang_priority) \n");
        sb.append("                     FROM (SELECT cd.* \n");
        sb.append("                                , CASE cd.language \n");
        sb.append("                                       WHEN ? THEN 3 \n");
        sb.append("                                       WHEN 'en-us' THEN 2 \n");
        sb.append("                                       ELSE 1 \n");
        sb.append("                                       END AS lang_priority \n");
        sb.append("                             FROM contents_detail cd \n");
        sb.append("                          ) AS ssq_cd \n");
        sb.append("                    GROUP BY ssq_cd.contents_summary_id \n");
        sb.append("                  ) AS sq_cd \n");
        sb.append("               ON sq_cd.contents_summary_id = cs.id \n");
        sb.append("        LEFT JOIN contents_category_relation ccr \n");
        sb.append("               ON ccr.contents_summary_id = cs.id \n");
        sb.append("        LEFT JOIN contents_category cc \n");
        sb.append("               ON cc.category_code = ccr.category_code \n");
        sb.append("        LEFT JOIN small_category sc \n");
        sb.append("               ON sc.small_category_code = cc.small_category_code \n");
        // A category name is joined only when its language matches that of the contents_category
        // row.
        sb.append("              AND sc.language = cc.language \n");
        sb.append("        LEFT JOIN big_category bc \n");
        sb.append("               ON bc.big_category_code = cc.big_category_code \n");
        sb.append("              AND bc.language = cc.language \n");
        sb.append("        LEFT JOIN contents_folder cf \n");
        sb.append("               ON cf.id = cs.folder_id \n");
        sb.append("        LEFT JOIN contents_type ct \n");
        sb.append("               ON ct.id = cs.contents_type_id \n");
        // The WHERE conditions here also appear in getTimelineByAllContentsCount. Changing one set
        // without the other makes the count disagree with this list.
        sb.append(" WHERE cs.check_in_allow_flag = 'T' \n");
        sb.append("   AND cs.check_in_performed_flag = 'F' \n");
        // コンテンツ区分が'4'のデータは表示しない。
        sb.append("   AND cs.contents_kbn != '4' \n");
        // Only in background execution are contents limited to those with background_allow_flag
        // 'T'. Otherwise that flag is ignored.
        if (isExecute) {
            sb.append("   AND cs.background_allow_flag = 'T' \n");
        }
        sb.append(" GROUP BY cs.id \n");

        // Newest delivery first. Within the same delivery time, higher display_priority comes
        // first, then the larger dc.id.
        sb.append(" ORDER BY du.delivery_datetime DESC \n");
        sb.append("        , cs.display_priority DESC \n");
        sb.append("        , dc.id DESC \n");

        // LIMITはオプション指定
        if (limit > 0) {
            sb.append(" LIMIT ").append(limit).append(" \n");
        }

        // OFFSETはオプション指定
        if (offset > 0) {
            sb.append("OFFSET ").append(offset).append(" \n");
        }

        String query = sb.toString();
        Log.d(LOG_TAG, query);
        List<ListTimelineVo> ret = new ArrayList<ListTimelineVo>();
        Cursor cursor = null;
        Long threadId = Log.lockStart(new Throwable().getStackTrace());
        if (getDb() == null) {return ret;}

        synchronized (dbLockObj) {
            try {
                // The only placeholder left in this query is the language in the CASE, because
                // LIMIT and OFFSET are written inline.
                cursor = getDb().rawQuery(query, new String[]{language});
                ret = resultSetToListTimelineEntity(cursor);
            } finally {
                SqlUtil.closeCursor(cursor);
            }
        }
        // --- DBロック ---
        Log.lockStop(new Throwable().getStackTrace(), threadId);
        return ret;
    }

    /**
     * タイムライン(全コンテンツ）のデータ件数を取得する。
     *
     * 但し、背景配信許可フラグは加味しない。
     *
     * @return データ件数
     */
    public int getTimelineByAllContentsCount() {
        final String query = new StringBuilder()
        .append("SELECT COUNT(*) AS count \n")
        .append("  FROM contents_summary cs \n")
        .append("       INNER JOIN delivery_contents dc \n")
        .append("               ON dc.contents_summary_id = cs.id \n")
        .append(" WHERE cs.check_in_allow_flag = 'T' \n")
        .append("   AND cs.check_in_performed_flag = 'F' \n")
        .append("   AND cs.contents_kbn != '4' \n")
        .append(" GROUP BY cs.id \n")
        .toString();

        Log.d(LOG_TAG, query);

        // --- DBロック ---
        Long threadId = Log.lockStart(new Throwable().getStackTrace());
        // With no database, the count is 0, which cannot be told apart from an empty timeline.
        if (getDb() == null) {return 0;}
        int count = 0;
        synchronized (dbLockObj) {
            Cursor cursor = null;
            try {
                // The query has no placeholders, so no selection arguments are passed.
                cursor = getDb().rawQuery(query, null);

                count = SqlUtil.getRaqQueryCountResult(cursor, "count");
            } finally {
                SqlUtil.closeCursor(cursor);
            }
        }

        // --- DBロック ---
        Log.lockStop(new Throwable().getStackTrace(), threadId);
        return count;
    }

    /**
     * <b>配信単位IDに紐づいたコンテンツのリストを取得します。</b>
     *
     * @param deliveryUnitId 配信ユニットID（必須）
     * @param language language原文
     * @param isExecute trueの場合は背景配信許可のコンテンツのみ取得する
     * @return {@link TimelineVo} のリスト
     */
    public List<TimelineVo> getTimelineByDeliveryUnit(String deliveryUnitId, String language, boolean isExecute) {
        StringBuilder sb = new StringBuilder();
        sb.append("SELECT du.id AS duid \n");
        sb.append("     , du.delivery_datetime AS delivery_datetime \n");
        sb.append("     , du.browse_datetime AS browse_datetime \n");
        sb.append("     , du.lat AS lat \n");
        sb.append("     , du.lng AS lng \n");
        sb.append("     , du.geo_hash AS geo_hash \n");
        sb.append("     , du.address AS address \n");
        sb.append("     , du.ssid AS ssid \n");
        sb.append("     , du.timeline_display_flag AS timeline_display_flag \n");
        sb.append("     , dc.id AS dcid \n");
        sb.append("     , dc.delivery_condition_id AS delivery_condition_id \n");
        sb.append("     , dc.delivery_unit_id AS delivery_unit_id \n");
        sb.append("     , dc.contents_summary_id AS contents_summary_id \n");
        sb.append("     , dc.delivery_platform AS delivery_platform \n");
        sb.append("     , dc.open_flag AS open_flag \n");
        sb.append("     , dc.delivery_year_month AS delivery_year_month \n");
        sb.append("     , dc.offline_push_flag AS offline_push_flag \n");
        sb.append("     , cs.id AS csid \n");
        sb.append("     , cs.contents_type_id AS contents_type_id \n");
        sb.append("     , cs.org_contents_id AS org_contents_id \n");
        sb.append("     , cs.sponsor_id AS sponsor_id \n");
        sb.append("     , cs.thread_id AS thread_id \n");
        sb.append("     , cs.latitude AS latitude \n");
        sb.append("     , cs.longitude AS longitude \n");
        sb.append("     , cs.clip_flag AS clip_flag \n");
        sb.append("     , cs.check_in_performed_flag AS check_in_performed_flag \n");
        sb.append("     , sq_cd.language AS language \n");
        sb.append("     , sq_cd.image_file_path AS image_file_path \n");
        sb.append("     , sq_cd.image_file_url AS image_file_url \n");
        sb.append("     , sq_cd.thumbnail_image_path AS thumbnail_image_path \n");
        sb.append("     , sq_cd.contents_title AS contents_title \n");
        sb.append("     , cf.name AS name \n");
        sb.append("     , cf.color AS color \n");
        sb.append("     , ct.name AS contents_type \n");
        sb.append("  FROM delivery_unit du \n");
        sb.append("       INNER JOIN delivery_contents AS dc \n");
        sb.append("               ON dc.delivery_unit_id = du.id \n");
        sb.append("       INNER JOIN contents_summary AS cs \n");
        sb.append("               ON cs.id = dc.contents_summary_id \n");
        // isExecuteの場合は背景配信許可のコンテンツのみ結合する。
        if (isExecute) {
            sb.append("              AND cs.background_allow_flag = 'T' \n");
        }
        sb.append("       INNER JOIN (SELECT ssq_cd.* \n");
        sb.append("                        , MAX(ssq_cd.lang_priority) \n");
        sb.append("                     FROM (SELECT cd.* \n");
        sb.append("                                , CASE cd.language \n");
        sb.append("                                       WHEN ? THEN 3 \n");
        sb.append("                                       WHEN 'en-us' THEN 2 \n");
        sb.append("                                       ELSE 1 \n");
        sb.append("                                       END AS lang_priority \n");
        sb.append("                             FROM contents_detail cd \n");
        sb.append("                          ) AS ssq_cd \n");
        sb.append("                    GROUP BY ssq_cd.contents_summary_id \n");
        sb.append("                  ) AS sq_cd \n");
        sb.append("               ON sq_cd.contents_summary_id = cs.id \n");
        sb.append("        LEFT JOIN contents_folder cf \n");
        sb.append("               ON cf.id = cs.folder_id \n");
        sb.append("        LEFT JOIN contents_type ct \n");
        sb.append("               ON ct.id = cs.contents_type_id \n");
        sb.append(" WHERE du.id = ? \n");
        // One row per delivery_contents. The same summary delivered twice in the unit gives two
        // rows.
        sb.append(" GROUP BY dc.id \n");
        sb.append(" ORDER BY dc.id ASC \n");

        String query = sb.toString();

        ArrayList<TimelineVo> ret = new ArrayList<TimelineVo>();
        Cursor cursor = null;
        // --- DBロック ---
        Long threadId = Log.lockStart(new Throwable().getStackTrace());
        if (getDb() == null) {return ret;}
        List<TimelineVo> result;
        synchronized (dbLockObj) {
            try {
                // The CASE placeholder appears before "du.id = ?", so language is bound before
                // deliveryUnitId.
                cursor = getDb().rawQuery(query, new String[]{language,deliveryUnitId});
                result = resultSetToTimelineVo(cursor);
            } finally {
                SqlUtil.closeCursor(cursor);
            }
        }

        // --- DBロック ---
        Log.lockStop(new Throwable().getStackTrace(), threadId);
        Log.d(LOG_TAG, query);
        return result;
    }

    /**
     * <b>タイムライン表示対象の配信単位を新しい順にlimit件まで取り、そのコンテンツのリストを取得します。</b>
     *
     * @param limit 取得する配信単位の最大数
     * @param language language原文
     * @param isExecute trueの場合は背景配信許可のコンテンツのみ取得する
     * @return List<TimelineVo>
     */
    public List<TimelineVo> getTimelineByDeliveryUnit(int limit, String language, boolean isExecute) {

        StringBuilder sb = new StringBuilder();
        sb.append("SELECT mq_du.id AS duid \n");
        sb.append("     , mq_du.delivery_datetime AS delivery_datetime \n");
        sb.append("     , mq_du.browse_datetime AS browse_datetime \n");
        sb.append("     , mq_du.lat AS lat \n");
        sb.append("     , mq_du.lng AS lng \n");
        sb.append("     , mq_du.geo_hash AS geo_hash \n");
        sb.append("     , mq_du.address AS address \n");
        sb.append("     , mq_du.ssid AS ssid \n");
        sb.append("     , mq_du.timeline_display_flag AS timeline_display_flag \n");
        sb.append("     , dc.id AS dcid \n");
        sb.append("     , dc.delivery_condition_id AS delivery_condition_id \n");
        sb.append("     , dc.delivery_unit_id AS delivery_unit_id \n");
        sb.append("     , dc.contents_summary_id AS contents_summary_id \n");
        sb.append("     , dc.delivery_platform AS delivery_platform \n");
        sb.append("     , dc.open_flag AS open_flag \n");
        sb.append("     , dc.delivery_year_month AS delivery_year_month \n");
        sb.append("     , dc.offline_push_flag AS offline_push_flag \n");
        sb.append("     , cs.id AS csid \n");
        sb.append("     , cs.contents_type_id AS contents_type_id \n");
        sb.append("     , cs.org_contents_id AS org_contents_id \n");
        sb.append("     , cs.sponsor_id AS sponsor_id \n");
        sb.append("     , cs.thread_id AS thread_id \n");
        sb.append("     , cs.latitude AS latitude \n");
        sb.append("     , cs.longitude AS longitude \n");
        sb.append("     , cs.clip_flag AS clip_flag \n");
        sb.append("     , cs.check_in_performed_flag AS check_in_performed_flag \n");
        sb.append("     , sq_cd.language AS language \n");
        sb.append("     , sq_cd.image_file_path AS image_file_path \n");
        sb.append("     , sq_cd.image_file_url AS image_file_url \n");
        sb.append("     , sq_cd.thumbnail_image_path AS thumbnail_image_path \n");
        sb.append("     , sq_cd.contents_title AS contents_title \n");
        sb.append("     , cf.name AS name \n");
        sb.append("     , cf.color AS color \n");
        sb.append("     , ct.name AS contents_type \n");
        // The limit counts delivery units, not contents. Only units with timeline_display_flag 'T'
        // are taken, newest first, with ties broken by id. Every content of those units is then
        // returned. For example, limit 3 over units holding 2, 5 and 1 contents yields 8 rows,
        // fewer if isExecute filters some out. A limit of 0 yields no rows, and a negative limit
        // means no bound in SQLite.
        sb.append("  FROM (SELECT * \n");
        sb.append("          FROM delivery_unit du \n");
        sb.append("         WHERE du.timeline_display_flag = 'T' \n"); // タイムライン表示とするもののみ取得する。
        sb.append("         ORDER BY du.delivery_datetime DESC \n");
        sb.append("                , du.id DESC \n");
        sb.append("         LIMIT ? \n");
        sb.append("       ) mq_du \n");
        sb.append("       INNER JOIN delivery_contents AS dc \n");
        sb.append("               ON dc.delivery_unit_id = mq_du.id \n");
        sb.append("       INNER JOIN contents_summary AS cs \n");
        sb.append("               ON cs.id = dc.contents_summary_id \n");
        // isExecuteの場合は背景配信許可のコンテンツのみ結合する。
        if (isExecute) {
            sb.append("              AND cs.background_allow_flag = 'T' \n");
        }
        sb.append("       INNER JOIN (SELECT ssq_cd.* \n");
        sb.append("                        , MAX(ssq_cd.lang_priority) \n");
        sb.append("                     FROM (SELECT cd.* \n");
        sb.append("                                , CASE cd.language \n");
        sb.append("                                       WHEN ? THEN 3 \n");
        sb.append("                                       WHEN 'en-us' THEN 2 \n");
        sb.append("                                       ELSE 1 \n");
        sb.append("                                       END AS lang_priority \n");
        sb.append("                             FROM contents_detail cd \n");
        sb.append("                          ) AS ssq_cd \n");
        sb.append("                    GROUP BY ssq_cd.contents_summary_id \n");
        sb.append("                  ) AS sq_cd \n");
        sb.append("               ON sq_cd.contents_summary_id = cs.id \n");
        sb.append("        LEFT JOIN contents_folder cf \n");
        sb.append("               ON cf.id = cs.folder_id \n");
        sb.append("        LEFT JOIN contents_type ct \n");
        sb.append("               ON ct.id = cs.contents_type_id \n");
        sb.append(" GROUP BY dc.id \n");
        // The subquery's ORDER BY is not guaranteed to survive the joins and GROUP BY, so the unit
        // order is restated here. Contents inside a unit follow ascending dc.id.
        sb.append(" ORDER BY mq_du.delivery_datetime DESC \n");
        sb.append("        , mq_du.id DESC \n");
        sb.append("        , dc.id ASC \n");

        String query = sb.toString();

        ArrayList<TimelineVo> ret = new ArrayList<TimelineVo>();
        Cursor cursor = null;
        // --- DBロック ---
        Long threadId = Log.lockStart(new Throwable().getStackTrace());
        if (getDb() == null) {return ret;}
        List<TimelineVo> result;
        synchronized (dbLockObj) {
            try {
                // rawQuery takes only strings, so the limit is bound as text for SQLite to read as
                // a number. LIMIT ? precedes the CASE placeholder, so the order is {limit,
                // language}. This is the reverse of the other timeline queries.
                cursor = getDb().rawQuery(query, new String[]{Integer.toString(limit),language});
                result = resultSetToTimelineVo(cursor);
            } finally {
                SqlUtil.closeCursor(cursor);
            }
        }

        // --- DBロック ---
        Log.lockStop(new Throwable().getStackTrace(), threadId);
        Log.d(LOG_TAG, query);
        return result;
    }


}
