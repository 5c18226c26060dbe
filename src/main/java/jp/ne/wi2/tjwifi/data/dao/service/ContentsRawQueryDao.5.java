package jp.ne.wi2.tjwifi.data.dao.service;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;
import jp.ne.wi2.tjwifi.common.log.Log;
import jp.ne.wi2.tjwifi.common.util.SqlUtil;
import jp.ne.wi2.tjwifi.data.dao.base.ContentsBaseDao;
import jp.ne.wi2.tjwifi.data.entity.base.BaseEntity;
import jp.ne.wi2.tjwifi.data.vo.ContentsDetailVo;
import jp.ne.wi2.tjwifi.data.vo.ListContentsVo;

/**
 * This DAO runs raw SQL joins across the contents tables. Every method holds dbLockObj for the
 * whole query and cursor conversion, and picks one contents_detail row per summary by language.
 */
public class ContentsRawQueryDao extends ContentsBaseDao<BaseEntity> {

    /** ログタグ */
    private static final String LOG_TAG;

    /**
     * DeliveryContentsテーブルのIDを条件にコンテンツ詳細一覧を返す。
     * 言語が一致する詳細を優先し、次に'en-us'の詳細を用いる。
     *
     * @param language 言語
     * @param dcids ID
     * @return 結果
     */
    public List<ContentsDetailVo> getContentDetailByLocaleAndDcids(final String language, final List<String> dcids) {

        // The sq_cd subquery keeps one contents_detail row per contents_summary_id. Each detail is
        // ranked 3 when its language equals the bound language, 2 for 'en-us' and 1 otherwise.
        // Because MAX(lang_priority) is the only aggregate there, SQLite takes the bare columns of
        // each group from the row with the highest rank. With details in 'ja', 'en-us' and 'fr'
        // and a language of 'ja', the 'ja' row wins. With 'de' the 'en-us' row wins. If only 'fr'
        // exists, that row is still used. A summary with no detail at all drops out through the
        // INNER JOIN.
        String sql = "SELECT dc.id AS dcid \n"
                   + "     , dc.delivery_condition_id AS delivery_condition_id \n"
                   + "     , dc.delivery_platform AS delivery_platform \n"
                   + "     , dc.open_flag AS open_flag \n"
                   + "     , dc.delivery_type AS delivery_type \n"
                   + "     , du.delivery_datetime AS delivery_datetime \n"
                   + "     , MAX(du.delivery_datetime) AS max_delivery_datetime \n"
                   + "     , cs.id AS csid \n"
                   + "     , cs.contents_type_id AS contents_type_id \n"
                   + "     , cs.org_contents_id AS org_contents_id \n"
                   + "     , cs.sponsor_id AS sponsor_id \n"
                   + "     , cs.thread_id AS thread_id \n"
                   + "     , cs.latitude AS latitude \n"
                   + "     , cs.longitude AS longitude \n"
                   + "     , cs.clip_flag AS clip_flag \n"
                   + "     , cs.check_in_count AS check_in_count \n"
                   + "     , cs.check_in_performed_flag AS check_in_performed_flag \n"
                   + "     , cs.check_in_allow_flag AS check_in_allow_flag \n"
                   + "     , cs.comment_allow_flag AS comment_allow_flag \n"
                   + "     , cs.sns_share_flag AS sns_share_flag \n"
                   + "     , cs.contents_kbn AS contents_kbn \n"
                   + "     , sq_cd.id AS cdid \n"
                   + "     , sq_cd.delivery_language AS delivery_language \n"
                   + "     , sq_cd.image_file_path AS image_file_path \n"
                   + "     , sq_cd.map_file_path AS map_file_path \n"
                   + "     , sq_cd.thumbnail_image_path AS thumbnail_image_path \n"
                   + "     , sq_cd.url AS url \n"
                   + "     , sq_cd.address AS address \n"
                   + "     , sq_cd.business_days AS business_days \n"
                   + "     , sq_cd.business_hours AS business_hours \n"
                   + "     , sq_cd.tel AS tel \n"
                   + "     , sq_cd.contents_title AS contents_title \n"
                   + "     , sq_cd.contents_summary AS contents_summary \n"
                   + "     , group_concat(small_category_name) AS small_category_names_csv \n"
                   + "     , group_concat(big_category_name) AS big_category_names_csv \n"
                   + "     , cf.name AS name \n"
                   + "     , cf.color AS color \n"
                   + "  FROM delivery_contents dc \n"
                   + "       INNER JOIN delivery_unit du \n"
                   + "               ON du.id = dc.delivery_unit_id \n"
                   + "       INNER JOIN contents_summary cs \n"
                   + "               ON cs.id = dc.contents_summary_id \n"
                   + "       INNER JOIN (SELECT ssq_cd.* \n"
                   + "                        , MAX(ssq_cd.lang_priority) \n"
                   + "                     FROM (SELECT cd.* \n"
                   + "                                , CASE cd.language \n"
                   + "                                       WHEN ? THEN 3 \n"
                   + "                                       WHEN 'en-us' THEN 2 \n"
                   + "                                       ELSE 1 \n"
                   + "                                       END AS lang_priority \n"
                   + "                             FROM contents_detail cd \n"
                   + "                          ) AS ssq_cd \n"
                   + "                    GROUP BY ssq_cd.contents_summary_id \n"
                   + "                  ) AS sq_cd \n"
                   + "               ON sq_cd.contents_summary_id = cs.id \n"
                   + "        LEFT JOIN contents_category_relation ccr \n"
                   + "               ON ccr.contents_summary_id = cs.id \n"
                   + "        LEFT JOIN contents_category cc \n"
                   + "               ON cc.category_code = ccr.category_code \n"
                   + "        LEFT JOIN small_category sc \n"
                   + "               ON sc.small_category_code = cc.small_category_code \n"
                   + "              AND sc.language = cc.language \n"
                   + "        LEFT JOIN big_category bc \n"
                   + "               ON bc.big_category_code = cc.big_category_code \n"
                   + "              AND bc.language = cc.language \n"
                   + "        LEFT JOIN contents_folder cf \n"
                   + "               ON cf.id = cs.folder_id \n"
                   + " WHERE dc.id IN " + SqlUtil.makeInExpression(dcids) + " \n"
                   + " GROUP BY cs.id \n"
                   + " ORDER BY sq_cd.lang_priority DESC \n";

        // ログに出力する
        Log.d(LOG_TAG, sql);

        // デフォルトの戻り値を生成する
        List<ContentsDetailVo> result = new ArrayList<ContentsDetailVo>();

        // Timing starts before the lock is taken, so the measured span covers waiting for
        // dbLockObj as well as the query and the conversion.
        Long lockStartTime = Log.lockStart(new Throwable().getStackTrace());

        // DBがない時は処理を行わない。
        if (getDb() == null) {
            // When there is no database an empty list is returned, which the caller cannot tell
            // apart from a query that matched no rows.
            return result;
        }

        // DBロックの実行
        synchronized (dbLockObj) {
            // The cursor starts as null so the finally block still runs if rawQuery throws before
            // assigning it. It is read fully and closed while dbLockObj is held, so no open cursor
            // outlives the lock.
            Cursor cursor = null;
            // The only bound value is language. The dcids are written straight into the SQL text
            // by SqlUtil.makeInExpression rather than bound.
            try {
                // レコードを取得する
                cursor = getDb().rawQuery(sql, new String[]{ language });

                // 結果セットをEntityに変換する
                result = resultSetToContentsDetailEntity1(cursor);
            } finally {
                // Cursorを閉じる
                SqlUtil.closeCursor(cursor);
            }
        }

        Log.lockStop(new Throwable().getStackTrace(), lockStartTime);

        return result;
    }

    /**
     * RankingContentsテーブルのIDを条件にコンテンツ詳細一覧を返す。
     * 言語が一致する詳細を優先し、次に'en-us'の詳細を用いる。
     *
     * @param language 言語
     * @param rcids ID
     * @return 結果
     */
    public List<ContentsDetailVo> getContentDetailByLocaleAndRcids(final String language, final List<String> rcids) {

        // This uses the same one-detail-per-summary rule as the delivery query: the bound language
        // ranks 3, 'en-us' 2 and any other language 1. The INNER JOIN drops summaries that have no
        // detail. The category joins give one row per category. GROUP BY cs.id folds them back
        // into one row per summary, and group_concat joins the names with commas. Rows sort by
        // language rank, then by the newest ranking unit, then by display_priority.
        String sql = "SELECT rc.id AS ranking_contents_id \n"
                   + "     , rc.open_flag AS open_flag \n"
                   + "     , rdu.delivery_datetime AS delivery_datetime \n"
                   + "     , MAX(rdu.delivery_datetime) AS max_delivery_datetime \n"
                   + "     , cs.id AS csid \n"
                   + "     , cs.contents_type_id AS contents_type_id \n"
                   + "     , cs.org_contents_id AS org_contents_id \n"
                   + "     , cs.sponsor_id AS sponsor_id \n"
                   + "     , cs.thread_id AS thread_id \n"
                   + "     , cs.latitude AS latitude \n"
                   + "     , cs.longitude AS longitude \n"
                   + "     , cs.clip_flag AS clip_flag \n"
                   + "     , cs.check_in_count AS check_in_count \n"
                   + "     , cs.check_in_performed_flag AS check_in_performed_flag \n"
                   + "     , cs.check_in_allow_flag AS check_in_allow_flag \n"
                   + "     , cs.comment_allow_flag AS comment_allow_flag \n"
                   + "     , cs.display_priority AS display_priority \n"
                   + "     , cs.sns_share_flag AS sns_share_flag \n"
                   + "     , cs.contents_kbn AS contents_kbn \n"
                   + "     , sq_cd.id AS cdid \n"
                   + "     , sq_cd.delivery_language AS delivery_language \n"
                   + "     , sq_cd.image_file_path AS image_file_path \n"
                   + "     , sq_cd.map_file_path AS map_file_path \n"
                   + "     , sq_cd.url AS url \n"
                   + "     , sq_cd.address AS address \n"
                   + "     , sq_cd.business_days AS business_days \n"
                   + "     , sq_cd.business_hours AS business_hours \n"
                   + "     , sq_cd.tel AS tel \n"
                   + "     , sq_cd.contents_title AS contents_title \n"
                   + "     , sq_cd.contents_summary AS contents_summary \n"
                   + "     , cf.name AS name \n"
                   + "     , cf.color AS color \n"
                   + "     , ct.name AS contents_type \n"
                   + "     , group_concat(small_category_name) AS small_category_names_csv \n"
                   + "     , group_concat(big_category_name) AS big_category_names_csv \n"
                   + "  FROM ranking_contents AS rc \n"
                   + "       INNER JOIN ranking_delivery_unit rdu \n"
                   + "               ON rc.ranking_id = rdu.id \n"
                   + "       INNER JOIN contents_summary cs \n"
                   + "               ON rc.contents_summary_id = cs.id \n"
                   + "       INNER JOIN (SELECT ssq_cd.* \n"
                   + "                        , MAX(ssq_cd.lang_priority) \n"
                   + "                     FROM (SELECT cd.* \n"
                   + "                                , CASE cd.language \n"
                   + "                                       WHEN ? THEN 3 \n"
                   + "                                       WHEN 'en-us' THEN 2 \n"
                   + "                                       ELSE 1 \n"
                   + "                                       END AS lang_priority \n"
                   + "                             FROM contents_detail cd \n"
                   + "                          ) AS ssq_cd \n"
                   + "                    GROUP BY ssq_cd.contents_summary_id \n"
                   + "                  ) AS sq_cd \n"
                   + "               ON sq_cd.contents_summary_id = cs.id \n"
                   + "        LEFT JOIN contents_category_relation ccr \n"
                   + "               ON ccr.contents_summary_id = cs.id \n"
                   + "        LEFT JOIN contents_category cc \n"
                   + "               ON cc.category_code = ccr.category_code \n"
                   + "        LEFT JOIN small_category sc \n"
                   + "               ON sc.small_category_code = cc.small_category_code \n"
                   + "              AND sc.language = cc.language \n"
                   + "        LEFT JOIN big_category bc \n"
                   + "               ON bc.big_category_code = cc.big_category_code \n"
                   + "              AND bc.language = cc.language \n"
                   + "        LEFT JOIN contents_folder cf \n"
                   + "               ON cf.id = cs.folder_id \n"
                   + "        LEFT JOIN contents_type ct \n"
                   + "               ON ct.id = cs.contents_type_id \n"
                   + " WHERE rc.id IN " + SqlUtil.makeInExpression(rcids) + " \n"
                   + " GROUP BY cs.id \n"
                   + " ORDER BY sq_cd.lang_priority DESC \n"
                   + "     , rdu.delivery_datetime DESC \n"
                   + "     , cs.display_priority  DESC \n";

        // ログに出力する
        Log.d(LOG_TAG, sql);

        // デフォルトの戻り値を生成する
        List<ContentsDetailVo> result = new ArrayList<ContentsDetailVo>();

        // Timing starts before the lock is taken, so the measured span covers waiting for
        // dbLockObj as well as the query and the conversion.
        Long lockStartTime = Log.lockStart(new Throwable().getStackTrace());

        // DBがない時は処理を行わない。
        if (getDb() == null) {
            // When there is no database an empty list is returned, the same as when no ranking
            // contents match.
            return result;
        }

        // DBロックの実行
        synchronized (dbLockObj) {
            // The cursor starts as null so the finally block still runs if rawQuery throws. It is
            // converted and closed inside the lock.
            Cursor cursor = null;
            // The only bound value is language. The rcids are written straight into the SQL text
            // by SqlUtil.makeInExpression rather than bound.
            try {
                // レコードを取得する
                cursor = getDb().rawQuery(sql, new String[]{ language });

                // 結果セットをEntityに変換する
                result = resultSetToContentsDetailEntity2(cursor);
            } finally {
                // Cursorを閉じる
                SqlUtil.closeCursor(cursor);
            }
        }

        Log.lockStop(new Throwable().getStackTrace(), lockStartTime);

        return result;
    }

    /**
     * ContentsSummaryテーブルのclip_flagを条件にFavoriteフォルダのコンテンツ一覧を返す。
     * ページング処理に対応している。
     *
     * @param language 言語
     * @param limit max length
     * @param offset skip offset
     * @return 結果
     */
    public List<ListContentsVo> getFavoriteContentsListByClip(final String language, final int limit, final int offset) {

        // LIMIT and OFFSET sit inside mq_cs, so a page counts clipped summaries, not joined rows.
        // A limit of 20 with an offset of 40 returns summaries 41 to 60 by folder_change_time. A
        // limit of 0 or less adds no LIMIT, and an offset of 0 or less adds no OFFSET. The outer
        // ORDER BY repeats folder_change_time because the subquery's order is not kept through the
        // joins and GROUP BY. When a clipped summary is reached through both delivery and ranking
        // contents, IFNULL prefers the delivery values. Ranking units supply display_datetime as
        // browse_datetime.
        String sql = "SELECT mq_cs.id AS csid \n"
                   + "     , mq_cs.org_contents_id AS org_contents_id \n"
                   + "     , mq_cs.sponsor_id AS sponsor_id \n"
                   + "     , mq_cs.thread_id AS thread_id \n"
                   + "     , mq_cs.latitude AS latitude \n"
                   + "     , mq_cs.longitude AS longitude \n"
                   + "     , mq_cs.clip_flag AS clip_flag \n"
                   + "     , mq_cs.check_in_count AS check_in_count \n"
                   + "     , mq_cs.check_in_allow_flag AS check_in_allow_flag \n"
                   + "     , mq_cs.comment_allow_flag AS comment_allow_flag \n"
                   + "     , mq_cs.contents_kbn AS contents_kbn \n"
                   + "     , sq_cd.id AS id \n"
                   + "     , sq_cd.contents_summary_id AS contents_summary_id \n"
                   + "     , sq_cd.image_file_path AS image_file_path \n"
                   + "     , sq_cd.thumbnail_image_path AS thumbnail_image_path \n"
                   + "     , sq_cd.contents_title AS contents_title \n"
                   + "     , sq_cd.insert_timestamp AS insert_timestamp \n"
                   + "     , sq_cd.update_timestamp AS update_timestamp \n"
                   + "     , sq_cd.ext AS ext \n"
                   + "     , sq_dc.dcid AS dcid \n"
                   + "     , sq_rc.rcid AS rcid \n"
                   + "     , sq_dc.delivery_unit_id AS delivery_unit_id \n"
                   + "     , IFNULL(sq_dc.open_flag, sq_rc.open_flag) AS open_flag \n"
                   + "     , IFNULL(sq_dc.delivery_datetime, sq_rc.delivery_datetime) AS delivery_datetime \n"
                   + "     , IFNULL(MAX(sq_dc.delivery_datetime), MAX(sq_rc.delivery_datetime)) AS max_delivery_datetime \n"
                   + "     , IFNULL(sq_dc.browse_datetime, sq_rc.browse_datetime) AS browse_datetime \n"
                   + "     , group_concat(small_category_name) AS small_category_names_csv \n"
                   + "     , group_concat(big_category_name) AS big_category_names_csv \n"
                   + "     , cf.name AS fname \n"
                   + "     , cf.color AS fcolor \n"
                   + "     , ct.name AS contents_type \n"
                   + "  FROM (SELECT cs.* \n"
                   + "          FROM contents_summary AS cs \n"
                   + "         WHERE cs.clip_flag = 'T' \n"
                   + "         ORDER BY cs.folder_change_time DESC \n"
                   + (limit > 0 ? "         LIMIT " + limit + " \n" : "")
                   + (offset > 0 ? "        OFFSET " + offset + " \n" : "")
                   + "       ) mq_cs \n"
                   + "       INNER JOIN (SELECT ssq_cd.* \n"
                   + "                        , MAX(ssq_cd.lang_priority) \n"
                   + "                     FROM (SELECT cd.* \n"
                   + "                                , CASE cd.language \n"
                   + "                                       WHEN ? THEN 3 \n"
                   + "                                       WHEN 'en-us' THEN 2 \n"
                   + "                                       ELSE 1 \n"
                   + "                                       END AS lang_priority \n"
                   + "                             FROM contents_detail cd \n"
                   + "                          ) AS ssq_cd \n"
                   + "                    GROUP BY ssq_cd.contents_summary_id \n"
                   + "                  ) AS sq_cd \n"
                   + "               ON sq_cd.contents_summary_id = mq_cs.id \n"
                   + "        LEFT JOIN (SELECT dc.id AS dcid \n"
                   + "                        , dc.delivery_unit_id \n"
                   + "                        , dc.contents_summary_id \n"
                   + "                        , dc.open_flag \n"
                   + "                        , du.delivery_datetime \n"
                   + "                        , du.browse_datetime \n"
                   + "                     FROM delivery_contents dc \n"
                   + "                          INNER JOIN delivery_unit du \n"
                   + "                                  ON du.id = dc.delivery_unit_id \n"
                   + "                  ) sq_dc \n"
                   + "               ON sq_dc.contents_summary_id = mq_cs.id \n"
                   + "        LEFT JOIN (SELECT rc.id AS rcid \n"
                   + "                        , rc.contents_summary_id \n"
                   + "                        , NULL AS delivery_unit_id \n"
                   + "                        , rc.open_flag \n"
                   + "                        , rdu.delivery_datetime \n"
                   + "                        , rdu.display_datetime AS browse_datetime \n"
                   + "                     FROM ranking_contents rc \n"
                   + "                          INNER JOIN ranking_delivery_unit rdu \n"
                   + "                                  ON rdu.id = rc.ranking_id \n"
                   + "                  ) AS sq_rc \n"
                   + "               ON sq_rc.contents_summary_id = mq_cs.id\n"
                   + "        LEFT JOIN contents_category_relation ccr \n"
                   + "               ON ccr.contents_summary_id = mq_cs.id \n"
                   + "        LEFT JOIN contents_category cc \n"
                   + "               ON cc.category_code = ccr.category_code \n"
                   + "        LEFT JOIN small_category sc \n"
                   + "               ON sc.small_category_code = cc.small_category_code \n"
                   + "              AND sc.language = cc.language \n"
                   + "        LEFT JOIN big_category bc \n"
                   + "               ON bc.big_category_code = cc.big_category_code \n"
                   + "              AND bc.language = cc.language \n"
                   + "        LEFT JOIN contents_folder cf \n"
                   + "               ON cf.id = mq_cs.folder_id \n"
                   + "        LEFT JOIN contents_type ct \n"
                   + "               ON ct.id = mq_cs.contents_type_id \n"
                   + " GROUP BY mq_cs.id \n"
                   + " ORDER BY mq_cs.folder_change_time DESC \n"
                   + "        , sq_cd.lang_priority DESC \n"
                   + "        , delivery_datetime DESC \n"
                   + "        , display_priority DESC \n"
                   + "        , dcid DESC \n";

        // ログに出力する
        Log.d(LOG_TAG, sql);

        // デフォルトの戻り値を生成する
        List<ListContentsVo> result = new ArrayList<ListContentsVo>();

        // The cursor is declared outside the lock but is assigned, converted and closed only while
        // dbLockObj is held.
        Cursor cursor = null;
        // Timing starts before the lock is taken, so the measured span covers waiting for
        // dbLockObj as well as the query and the conversion.
        Long lockStartTime = Log.lockStart(new Throwable().getStackTrace());

        // DBがない時は処理を行わない。
        if (getDb() == null) {
            // When there is no database an empty list is returned, the same as an empty favorites
            // page.
            return result;
        }

        // DBロックの実行
        synchronized (dbLockObj) {
            // The only bound value is language. The clip flag, limit and offset are already part
            // of the SQL text.
            try {
                // レコードを取得する
                cursor = getDb().rawQuery(sql, new String[]{language});

                // 結果セットを変換し、リスト形式で返す
                result = resultSetToListContentsEntity(cursor);
            } finally {

                // Cursorを閉じる
                SqlUtil.closeCursor(cursor);
            }
        }

        Log.lockStop(new Throwable().getStackTrace(), lockStartTime);

        return result;
    }

    /**
     * ContentsSummaryテーブルのfolder_idを条件にFavoriteフォルダのコンテンツ一覧を返す。
     * ページング処理に対応している。
     *
     * @param folderId select folder_id
     * @param language 言語
     * @param limit max length
     * @param offset skip offset
     * @return 結果
     */
    public List<ListContentsVo> getFavoriteContentsListByFolder(final String folderId,
                                                                final String language,
                                                                final int limit,
                                                                final int offset) {

        // Paging works as in the clip query: LIMIT and OFFSET apply to the folder's summaries
        // inside mq_cs, and each is added only when it is greater than 0. For example, a limit of
        // 10 with an offset of 10 gives the second page of ten summaries. The detail row is again
        // chosen by language rank: the bound language ranks 3, 'en-us' 2 and any other language 1.
        // A summary without a detail is left out of the page.
        String sql = "SELECT mq_cs.id AS csid \n"
                   + "     , mq_cs.org_contents_id AS org_contents_id \n"
                   + "     , mq_cs.sponsor_id AS sponsor_id \n"
                   + "     , mq_cs.thread_id AS thread_id \n"
                   + "     , mq_cs.latitude AS latitude \n"
                   + "     , mq_cs.longitude AS longitude \n"
                   + "     , mq_cs.clip_flag AS clip_flag \n"
                   + "     , mq_cs.check_in_count AS check_in_count \n"
                   + "     , mq_cs.check_in_allow_flag AS check_in_allow_flag \n"
                   + "     , mq_cs.comment_allow_flag AS comment_allow_flag \n"
                   + "     , mq_cs.contents_kbn AS contents_kbn \n"
                   + "     , sq_cd.id AS id \n"
                   + "     , sq_cd.contents_summary_id AS contents_summary_id\n"
                   + "     , sq_cd.image_file_path AS image_file_path \n"
                   + "     , sq_cd.thumbnail_image_path AS thumbnail_image_path \n"
                   + "     , sq_cd.contents_title AS contents_title \n"
                   + "     , sq_cd.insert_timestamp AS insert_timestamp \n"
                   + "     , sq_cd.update_timestamp AS update_timestamp \n"
                   + "     , sq_cd.ext AS ext \n"
                   + "     , sq_dc.dcid AS dcid \n"
                   + "     , sq_rc.rcid AS rcid \n"
                   + "     , sq_dc.delivery_unit_id AS delivery_unit_id \n"
                   + "     , IFNULL(sq_dc.open_flag, sq_rc.open_flag) AS open_flag \n"
                   + "     , IFNULL(sq_dc.delivery_datetime, sq_rc.delivery_datetime) AS delivery_datetime \n"
                   + "     , IFNULL(MAX(sq_dc.delivery_datetime), MAX(sq_rc.delivery_datetime)) AS max_delivery_datetime \n"
                   + "     , IFNULL(sq_dc.browse_datetime, sq_rc.browse_datetime) AS browse_datetime \n"
                   + "     , group_concat(small_category_name) AS small_category_names_csv \n"
                   + "     , group_concat(big_category_name) AS big_category_names_csv \n"
                   + "     , cf.name AS fname \n"
                   + "     , cf.color AS fcolor \n"
                   + "     , ct.name AS contents_type \n"
                   + "  FROM (SELECT cs.* \n"
                   + "          FROM contents_summary AS cs \n"
                   + "         WHERE cs.folder_id = ? \n"
                   + "         ORDER BY cs.folder_change_time DESC \n"
                   + (limit > 0 ? "         LIMIT " + limit + " \n" : "")
                   + (offset > 0 ? "        OFFSET " + offset + " \n" : "")
                   + "       ) mq_cs \n"
                   + "       INNER JOIN (SELECT ssq_cd.* \n"
                   + "                        , MAX(ssq_cd.lang_priority) \n"
                   + "                     FROM (SELECT cd.* \n"
                   + "                                , CASE cd.language \n"
                   + "                                       WHEN ? THEN 3 \n"
                   + "                                       WHEN 'en-us' THEN 2 \n"
                   + "                                       ELSE 1 \n"
                   + "                                       END AS lang_priority \n"
                   + "                             FROM contents_detail cd \n"
                   + "                          ) AS ssq_cd \n"
                   + "                    GROUP BY ssq_cd.contents_summary_id \n"
                   + "                  ) AS sq_cd \n"
                   + "               ON sq_cd.contents_summary_id = mq_cs.id \n"
                   + "        LEFT JOIN (SELECT dc.id AS dcid \n"
                   + "                        , dc.delivery_unit_id \n"
                   + "                        , dc.contents_summary_id \n"
                   + "                        , dc.open_flag \n"
                   + "                        , du.delivery_datetime \n"
                   + "                        , du.browse_datetime \n"
                   + "                     FROM delivery_contents dc \n"
                   + "                          INNER JOIN delivery_unit du \n"
                   + "                                  ON du.id = dc.delivery_unit_id \n"
                   + "                  ) sq_dc \n"
                   + "               ON sq_dc.contents_summary_id = mq_cs.id \n"
                   + "        LEFT JOIN (SELECT rc.id AS rcid \n"
                   + "                        , rc.contents_summary_id \n"
                   + "                        , NULL AS delivery_unit_id \n"
                   + "                        , rc.open_flag \n"
                   + "                        , rdu.delivery_datetime \n"
                   + "                        , rdu.display_datetime AS browse_datetime \n"
                   + "                     FROM ranking_contents rc \n"
                   + "                          INNER JOIN ranking_delivery_unit rdu \n"
                   + "                                  ON rdu.id = rc.ranking_id \n"
                   + "                  ) AS sq_rc \n"
                   + "               ON sq_rc.contents_summary_id = mq_cs.id\n"
                   + "        LEFT JOIN contents_category_relation ccr \n"
                   + "               ON ccr.contents_summary_id = mq_cs.id \n"
                   + "        LEFT JOIN contents_category cc \n"
                   + "               ON cc.category_code = ccr.category_code \n"
                   + "        LEFT JOIN small_category sc \n"
                   + "               ON sc.small_category_code = cc.small_category_code \n"
                   + "              AND sc.language = cc.language \n"
                   + "        LEFT JOIN big_category bc \n"
                   + "               ON bc.big_category_code = cc.big_category_code \n"
                   + "              AND bc.language = cc.language \n"
                   + "        LEFT JOIN contents_folder cf \n"
                   + "               ON cf.id = mq_cs.folder_id \n"
                   + "        LEFT JOIN contents_type ct \n"
                   + "               ON ct.id = mq_cs.contents_type_id \n"
                   + " GROUP BY mq_cs.id \n"
                   + " ORDER BY mq_cs.folder_change_time DESC \n"
                   + "        , sq_cd.lang_priority DESC \n";

        // ログに出力する
        Log.d(LOG_TAG, sql);

        // デフォルトの戻り値を生成する
        List<ListContentsVo> result = new ArrayList<ListContentsVo>();

        // The cursor is declared outside the lock but is assigned, converted and closed only while
        // dbLockObj is held.
        Cursor cursor = null;
        // Timing starts before the lock is taken, so the measured span covers waiting for
        // dbLockObj as well as the query and the conversion.
        Long lockStartTime = Log.lockStart(new Throwable().getStackTrace());

        // DBがない時は処理を行わない。
        if (getDb() == null) {
            // When there is no database an empty list is returned, the same as an empty folder.
            return result;
        }

        // DBロックの実行
        synchronized (dbLockObj) {
            // folderId must come before language here, because the folder_id placeholder appears
            // earlier in the SQL text than the language placeholder.
            try {
                // レコードを取得する
                cursor = getDb().rawQuery(sql, new String[]{ folderId, language });

                // 結果セットを変換し、リスト形式で返す
                result = resultSetToListContentsEntity(cursor);
            } finally {

                // Cursorを閉じる
                SqlUtil.closeCursor(cursor);
            }
        }

        Log.lockStop(new Throwable().getStackTrace(), lockStartTime);

        return result;
    }
}
