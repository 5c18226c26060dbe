package jp.ne.wi2.tjwifi.data.dao.service;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;
import jp.ne.wi2.tjwifi.common.consts.Type;
import jp.ne.wi2.tjwifi.common.log.Log;
import jp.ne.wi2.tjwifi.common.util.SqlUtil;
import jp.ne.wi2.tjwifi.common.util.StringUtil;
import jp.ne.wi2.tjwifi.data.dao.base.ContentsBaseDao;
import jp.ne.wi2.tjwifi.data.entity.base.BaseEntity;
import jp.ne.wi2.tjwifi.data.vo.ListContentsVo;
import jp.ne.wi2.tjwifi.data.vo.NearByListContentsVo;

/**
 * Runs hand-written SQLite queries across the contents tables and maps the rows to list view
 * objects. Every query runs while holding dbLockObj, and when getDb() is null the methods return
 * an empty list or false instead of querying.
 */
public class ContentsRawQueryDao extends ContentsBaseDao<BaseEntity> {

    private static final String LOG_TAG;

    /**
     * 一覧コンテンツ表示用情報を取得する
     */
    public List<ListContentsVo> getListContentsList(
            final String viewType,
            final String langCd,
            final int limit,
            final int offset,
            final boolean enableBgFlag) {

        // Default order is newest delivery first, then higher display priority, then higher
        // delivery_contents id. In the inner query delivery_datetime is a bare column that SQLite
        // fills from the row that supplied MAX(du.delivery_datetime), so it equals the
        // max_delivery_datetime the outer query sorts on.
        String orderByStr = "         ORDER BY delivery_datetime DESC \n"
                + "                , cs.display_priority DESC \n"
                + "                , dc.id DESC \n";
        // The outer query sorts again because a subquery's order is not kept through the joins and
        // the outer GROUP BY. These keys must stay the same as orderByStr, only renamed to the
        // mq_cs columns.
        String mqCsOrderByStr = " ORDER BY mq_cs.max_delivery_datetime DESC \n"
                + "        , mq_cs.display_priority DESC \n"
                + "        , mq_cs.dcid DESC \n";
        // Our Picks sorts by display priority first, then oldest delivery first, with ascending
        // ids. Both order strings are replaced together, so the page picked inside and the final
        // order agree.
        if (Type.ViewType.OUR_PICKS.getValue().equals(viewType)) {
            orderByStr = "         ORDER BY cs.display_priority DESC \n"
                    + "                , delivery_datetime ASC \n"
                    + "                , dc.id \n";
            mqCsOrderByStr = " ORDER BY mq_cs.display_priority DESC \n"
                    + "        , mq_cs.max_delivery_datetime ASC \n"
                    + "        , mq_cs.dcid \n";
        }

        // バックグランド許可フラグの条件分に関して、enableBgFlagがtrueの場合は条件を追加する
        String enableBgFlagCondition = "";
        // Appended right after the display_type condition, so it is one more AND in the inner
        // WHERE.
        if (enableBgFlag) {
            enableBgFlagCondition = "           AND cs.background_allow_flag = 'T' \n";
        }

        // limitをupper_limitとして使う
        String upperLimitCondition = "";
        // A limit of zero or below adds no LIMIT clause, so every matching content is returned.
        if (limit > 0) {
            upperLimitCondition = "         LIMIT " + limit + " \n";
        }

        // offsetをlower_limitとして使う
        String lowerLimitCondition = "";
        // An offset of zero or below starts from the first row. SQLite accepts OFFSET only after a
        // LIMIT, so this takes effect together with a positive limit.
        if (offset > 0) {
            lowerLimitCondition = "        OFFSET " + offset + " \n";
        }

        StringBuilder rawQuery = new StringBuilder();
        // Paging runs inside mq_cs, on one row per contents_summary, before the category joins
        // multiply the rows. The outer GROUP BY mq_cs.csid folds those rows back into one, and
        // group_concat joins the category names into CSV. sq_cd keeps one contents_detail row per
        // summary. Because MAX(lang_priority) is the only aggregate, SQLite takes the other
        // columns from the row with the highest priority: the requested language (3) beats en-us
        // (2), which beats any other language (1). The first ? is the display_type LIKE and the
        // second is the language, matching the argument array below. A display_type of '0' is
        // included for every view type.
        rawQuery.append(
                  "SELECT mq_cs.csid AS csid \n"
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
                + "     , mq_cs.dcid AS dcid \n"
                + "     , mq_cs.delivery_unit_id AS delivery_unit_id \n"
                + "     , mq_cs.open_flag  AS open_flag \n"
                + "     , mq_cs.delivery_datetime AS delivery_datetime \n"
                + "     , mq_cs.max_delivery_datetime AS max_delivery_datetime \n"
                + "     , mq_cs.browse_datetime AS browse_datetime \n"
                + "     , sq_cd.id AS id \n"
                + "     , sq_cd.contents_summary_id AS contents_summary_id \n"
                + "     , sq_cd.image_file_path AS image_file_path \n"
                + "     , sq_cd.thumbnail_image_path AS thumbnail_image_path \n"
                + "     , sq_cd.contents_title AS contents_title \n"
                + "     , sq_cd.insert_timestamp AS insert_timestamp \n"
                + "     , sq_cd.update_timestamp AS update_timestamp \n"
                + "     , sq_cd.ext AS ext \n"
                + "     , group_concat(small_category_name) AS small_category_names_csv \n"
                + "     , group_concat(big_category_name) AS big_category_names_csv \n"
                + "     , cf.name AS fname \n"
                + "     , cf.color AS fcolor \n"
                + "     , ct.name AS contents_type \n"

                + "  FROM (SELECT cs.id AS csid \n"
                + "             , cs.contents_type_id \n"
                + "             , cs.org_contents_id \n"
                + "             , cs.sponsor_id \n"
                + "             , cs.thread_id \n"
                + "             , cs.latitude \n"
                + "             , cs.longitude \n"
                + "             , cs.folder_id \n"
                + "             , cs.clip_flag \n"
                + "             , cs.check_in_count \n"
                + "             , cs.check_in_allow_flag \n"
                + "             , cs.comment_allow_flag \n"
                + "             , cs.display_priority \n"
                + "             , cs.contents_kbn \n"
                + "             , dc.id AS dcid \n"
                + "             , dc.delivery_unit_id \n"
                + "             , dc.open_flag \n"
                + "             , du.delivery_datetime \n"
                + "             , MAX(du.delivery_datetime) AS max_delivery_datetime \n"
                + "             , du.browse_datetime \n"
                + "          FROM contents_summary cs \n"
                + "               INNER JOIN delivery_contents dc \n"
                + "                       ON dc.contents_summary_id = cs.id \n"
                + "               INNER JOIN delivery_unit du \n"
                + "                       ON du.id = dc.delivery_unit_id \n"
                + "         WHERE (cs.display_type = '0"
                + "' \n                OR cs.display_type LIKE ? \n               ) \n"
                + enableBgFlagCondition
                + "         GROUP BY cs.id \n"
                // ORDER BY
                + orderByStr
                // LIMIT
                + upperLimitCondition
                // OFFSET
                + lowerLimitCondition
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
                + "               ON sq_cd.contents_summary_id = mq_cs.csid \n"
                + "        LEFT JOIN contents_category_relation ccr \n"
                + "               ON ccr.contents_summary_id = mq_cs.csid \n"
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
                + " GROUP BY mq_cs.csid \n"
                + mqCsOrderByStr
                + "        , sq_cd.lang_priority DESC \n"
        );

        Log.d(LOG_TAG, rawQuery.toString());
        List<ListContentsVo> entityList = new ArrayList<ListContentsVo>();
        Cursor cursor = null;

        Long starttime = Log.lockStart(new Throwable().getStackTrace());
        if (getDb() == null) {
            // DBがNullの場合は空リストを返す
            return entityList;
        }
        // All queries in this class share dbLockObj. The cursor is read and closed before the lock
        // is released.
        synchronized (dbLockObj) {
            try {
                // viewType is wrapped in % so it matches anywhere in display_type; for example "2"
                // matches a display_type of "123". The argument order must follow the order of ?
                // in the SQL text.
                cursor = getDb().rawQuery(
                                rawQuery.toString(),
                                new String[] {"%" + viewType + "%", langCd}
                        );

                // The cursor is converted in full here because the finally block closes it right
                // after.
                entityList = resultSetToListContentsEntity(cursor);

            } finally {
                SqlUtil.closeCursor(cursor);
            }
        }
        Log.lockStop(new Throwable().getStackTrace(), starttime);

        return entityList;
    }

    /**
     * GeoHashからコンテンツリストを取得する（コンテンツKBN条件あり）
     */
    public List<NearByListContentsVo> getNearByListContentsByLocaleAndCsids(
            final List<String> geoHashList,
            final String contentsKbn,
            final String langCd,
            final boolean enableBgFlag
            ) {

        // バックグランド許可フラグの条件分に関して、enableBgFlagがtrueの場合は条件を追加する
        String enableBgFlagCondition = "";
        // Same background flag condition as the list query, appended after the display_type
        // condition.
        if (enableBgFlag) {
            enableBgFlagCondition = "           AND cs.background_allow_flag = 'T' \n";
        }

        StringBuilder rawQuery = new StringBuilder();

        // The subquery keeps only summaries with at least one delivery, then deliveries are joined
        // again so the outer GROUP BY mq_cs.id sees every delivery row. MAX(du.delivery_datetime)
        // makes the bare dc and du columns come from each content's latest delivery. The location
        // filter from makeGeoHashQueryParts is appended to the inner WHERE; an empty or all-blank
        // list adds nothing, so no location limit applies. display_type is fixed to '0' or
        // containing '3'. The contents_detail row is chosen by language as in getListContentsList.
        rawQuery.append(
                  "SELECT mq_cs.id AS csid \n"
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
                + "     , dc.id AS dcid \n"
                + "     , dc.delivery_unit_id AS delivery_unit_id \n"
                + "     , dc.open_flag AS open_flag \n"
                + "     , du.delivery_datetime AS delivery_datetime \n"
                + "     , MAX(du.delivery_datetime) AS max_delivery_datetime \n"
                + "     , du.browse_datetime AS browse_datetime \n"
                + "     , sq_cd.id AS cdid \n"
                + "     , sq_cd.image_file_path AS image_file_path \n"
                + "     , sq_cd.thumbnail_image_path AS thumbnail_image_path \n"
                + "     , sq_cd.contents_title AS contents_title \n"
                + "     , sq_cd.insert_timestamp AS insert_timestamp \n"
                + "     , sq_cd.update_timestamp AS update_timestamp \n"
                + "     , sq_cd.ext AS ext \n"
                + "     , group_concat(small_category_name) AS small_category_names_csv \n"
                + "     , group_concat(big_category_name) AS big_category_names_csv \n"
                + "     , cf.name AS fname \n"
                + "     , cf.color AS fcolor \n"
                + "     , ct.name AS contents_type \n"
                + "  FROM (SELECT cs.* \n"
                + "          FROM contents_summary AS cs \n"
                + "         WHERE EXISTS (SELECT 'X' \n"
                + "                         FROM delivery_contents AS dc \n"
                + "                              INNER JOIN delivery_unit AS du \n"
                + "                                      ON du.id = dc.delivery_unit_id \n"
                + "                        WHERE dc.contents_summary_id = cs.id \n"
                + "                      ) \n"
                + "           AND cs.contents_kbn = ? \n"
                + "           AND (cs.display_type = '0' \n"
                + "                OR cs.display_type LIKE '%3%' \n"
                + "               ) \n"
                + enableBgFlagCondition
                + makeGeoHashQueryParts(geoHashList)
                + " \n       ) mq_cs \n"
                + "       INNER JOIN delivery_contents dc \n"
                + "               ON dc.contents_summary_id = mq_cs.id \n"
                + "       INNER JOIN delivery_unit du \n"
                + "               ON du.id = dc.delivery_unit_id \n"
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
                + " ORDER BY du.delivery_datetime DESC \n"
                + "        , mq_cs.display_priority DESC \n"
                + "        , dc.id \n"
                + "        , sq_cd.lang_priority DESC \n"
        );

        Log.d(LOG_TAG, rawQuery.toString());
        List<NearByListContentsVo> entityList = new ArrayList<NearByListContentsVo>();
        Cursor cursor = null;

        Long starttime = Log.lockStart(new Throwable().getStackTrace());
        if (getDb() == null) {
            // DBがNullの場合は空リストを返す
            return entityList;
        }
        synchronized (dbLockObj) {
            try {
                // The first ? is contents_kbn and the second is the preferred language.
                cursor = getDb().rawQuery(
                                rawQuery.toString(),
                                new String[] {contentsKbn, langCd}
                        );

                entityList = resultSetToNearByListContentsVo(cursor);

            } finally {
                SqlUtil.closeCursor(cursor);
            }
        }
        Log.lockStop(new Throwable().getStackTrace(), starttime);

        return entityList;
    }

    /**
     * 未閲覧コンテンツ存在チェック（GeoHash条件あり）
     */
    public boolean isExistsNonBrowsedContents(
            final List<String> geoHashList,
            final String langCd) {

        boolean hasNonBrowsedContents = false;

        // Returns false without querying when no GeoHash is given. A list holding only blank
        // entries passes this check and then runs with no location condition.
        if (geoHashList.isEmpty()) {
            return hasNonBrowsedContents;
        }

        StringBuilder rawQuery = new StringBuilder();

        // The inner query is the grouped query of getNearByListContentsByLocaleAndCsids without
        // the contents_kbn and background flag conditions. The outer WHERE tests browse_datetime
        // of each content's latest delivery, which comes from the MAX row. NULL and an empty
        // string both count as not browsed. Only whether any row exists is used.
        rawQuery.append(
                  "SELECT 'X' FROM ( \n"
                + "SELECT mq_cs.id AS csid \n"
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
                + "     , dc.id AS dcid \n"
                + "     , dc.delivery_unit_id AS delivery_unit_id \n"
                + "     , dc.open_flag AS open_flag \n"
                + "     , du.delivery_datetime AS delivery_datetime \n"
                + "     , MAX(du.delivery_datetime) AS max_delivery_datetime \n"
                + "     , du.browse_datetime AS browse_datetime \n"
                + "     , sq_cd.id AS cdid \n"
                + "     , sq_cd.image_file_path AS image_file_path \n"
                + "     , sq_cd.thumbnail_image_path AS thumbnail_image_path \n"
                + "     , sq_cd.contents_title AS contents_title \n"
                + "     , sq_cd.insert_timestamp AS insert_timestamp \n"
                + "     , sq_cd.update_timestamp AS update_timestamp \n"
                + "     , sq_cd.ext AS ext \n"
                + "     , group_concat(small_category_name) AS small_category_names_csv \n"
                + "     , group_concat(big_category_name) AS big_category_names_csv \n"
                + "     , cf.name AS fname \n"
                + "     , cf.color AS fcolor \n"
                + "     , ct.name AS contents_type \n"
                + "  FROM (SELECT cs.* \n"
                + "          FROM contents_summary AS cs \n"
                + "         WHERE EXISTS (SELECT 'X' \n"
                + "                         FROM delivery_contents AS dc \n"
                + "                              INNER JOIN delivery_unit AS du \n"
                + "                                      ON du.id = dc.delivery_unit_id \n"
                + "                        WHERE dc.contents_summary_id = cs.id \n"
                + "                      ) \n"
                + "           AND (cs.display_type = '0' \n"
                + "                OR cs.display_type LIKE '%3%' \n"
                + "               ) \n"
                + makeGeoHashQueryParts(geoHashList)
                + " \n       ) mq_cs \n"
                + "       INNER JOIN delivery_contents dc \n"
                + "               ON dc.contents_summary_id = mq_cs.id \n"
                + "       INNER JOIN delivery_unit du \n"
                + "               ON du.id = dc.delivery_unit_id \n"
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
                + // 未閲覧フラグ
                  " ) AS exist_browse_datetime \n" +
                  " WHERE exist_browse_datetime.browse_datetime IS NULL OR exist_browse_datetime.browse_datetime = '' "
        );

        Log.d(LOG_TAG, rawQuery.toString());

        Long starttime = Log.lockStart(new Throwable().getStackTrace());
        if (getDb() == null) {
            // DBがNullの場合はfalseを返す
            return hasNonBrowsedContents;
        }
        synchronized (dbLockObj) {
            Cursor cursor = null;
            try {
                // langCd is the only placeholder and sets the language priority.
                cursor = getDb().rawQuery(
                                rawQuery.toString(),
                                new String[] {langCd}
                        );

                hasNonBrowsedContents = SqlUtil.isExists(cursor);

            } finally {
                SqlUtil.closeCursor(cursor);
            }
        }
        Log.lockStop(new Throwable().getStackTrace(), starttime);

        return hasNonBrowsedContents;
    }

    /**
     * タイムライン非表示の配信単位に未閲覧コンテンツが存在するかチェックする
     */
    public boolean isExistsNonBrowsedContents(final String viewType) {
        // Looks only at delivery units with timeline_display_flag 'F' whose browse_datetime is
        // NULL or empty. These conditions sit in the INNER JOIN's ON clause, where they filter the
        // same as in WHERE. LIMIT 1 stops at the first match because only existence matters.
        String sqlString = "SELECT 'X' \n"
                + "  FROM contents_summary AS cs \n"
                + "       INNER JOIN delivery_contents AS dc \n"
                + "               ON dc.contents_summary_id = cs.id \n"
                + "       INNER JOIN delivery_unit AS du \n"
                + "               ON du.id = dc.delivery_unit_id \n"
                + "              AND (du.browse_datetime = '' \n"
                + "                   OR du.browse_datetime IS NULL \n"
                + "                  ) \n"
                + " AND du.timeline_display_flag = 'F' "
                + " WHERE (cs.display_type = '0"
                + "' \n        OR cs.display_type LIKE ? \n       ) \n"
                + " LIMIT 1 \n";
        Log.d(LOG_TAG, sqlString);

        Long starttime = Log.lockStart(new Throwable().getStackTrace());
        if (getDb() == null) {
            return false;
        }
        boolean exists;
        synchronized (dbLockObj) {
            Cursor cursor = null;
            try {
                // Same substring match on display_type as in getListContentsList.
                cursor = getDb().rawQuery(sqlString, new String[] {"%" + viewType + "%"});
                exists = SqlUtil.isExists(cursor);
            } finally {
                SqlUtil.closeCursor(cursor);
            }
        }
        Log.lockStop(new Throwable().getStackTrace(), starttime);
        return exists;
    }

    /**
     * 未閲覧のチェックイン可能コンテンツ存在チェック
     */
    public boolean isExistsNonBrowseCheckinContents() {
        // True when any content with check-in allowed ('T') has at least one delivery unit whose
        // browse_datetime is NULL or empty. display_type is not checked here.
        String sql = "SELECT 'X'"
                + "\n  FROM contents_summary AS cs \n"
                + "       INNER JOIN delivery_contents AS dc \n"
                + "               ON dc.contents_summary_id = cs.id \n"
                + "       INNER JOIN delivery_unit AS du \n"
                + "               ON du.id = dc.delivery_unit_id \n"
                + "              AND (du.browse_datetime = '' \n"
                + "                   OR du.browse_datetime IS NULL \n"
                + "                  ) \n"
                + " WHERE cs.check_in_allow_flag = 'T' \n"
                + " LIMIT 1";
        Log.d(LOG_TAG, sql);

        Long starttime = Log.lockStart(new Throwable().getStackTrace());
        if (getDb() == null) {
            return false;
        }
        boolean exists;
        synchronized (dbLockObj) {
            Cursor cursor = null;
            try {
                cursor = getDb().rawQuery(sql, null);
                exists = SqlUtil.isExists(cursor);
            } finally {
                SqlUtil.closeCursor(cursor);
            }
        }
        Log.lockStop(new Throwable().getStackTrace(), starttime);
        return exists;
    }

    /**
     * 未表示の週間ランキングコンテンツが存在する場合true
     */
    public boolean isExistsNonBrowseRankingContents() {
        // Looks for weekly ranking units ('W') for all places and languages, in the listed
        // categories, that have no display_datetime yet and have at least one ranking content
        // linked to an existing summary.
        String sql = "SELECT 'X'"
                + "\n  FROM ranking_delivery_unit rdu \n"
                + "       INNER JOIN ranking_contents rc \n"
                + "               ON rc.ranking_id = rdu.id \n"
                + "       INNER JOIN contents_summary cs \n"
                + "               ON cs.id = rc.contents_summary_id \n"
                + " WHERE rdu.summary_term_type = 'W' \n"
                + "   AND rdu.target_place = 'ALL' \n"
                + "   AND rdu.target_lang = 'ALL' \n"
                + "   AND rdu.target_category IN ('ALL', 'Sightseeing', 'Shopping', 'Food&Drink') \n"
                + "   AND rdu.display_datetime IS NULL \n"
                + " LIMIT 1 \n";

        Long starttime = Log.lockStart(new Throwable().getStackTrace());
        if (getDb() == null) {
            return false;
        }
        boolean exists;
        synchronized (dbLockObj) {
            Cursor cursor = null;
            try {
                cursor = getDb().rawQuery(sql, null);
                exists = SqlUtil.isExists(cursor);
            } finally {
                SqlUtil.closeCursor(cursor);
            }
        }
        Log.lockStop(new Throwable().getStackTrace(), starttime);
        return exists;
    }

    /**
     * GeoHashからSQL文のWHERE句に埋め込むQueryの一部を生成する
     */
    private String makeGeoHashQueryParts(final List<String> geoHashList) {

        // Builds a parenthesised OR of prefix matches. For example ["xn76", "", "xn77"] gives "
        // AND ( cs.geo_hash LIKE 'xn76%' OR cs.geo_hash LIKE 'xn77%') ". The parentheses keep the
        // ORs from splitting the AND conditions before them.
        StringBuilder geoHashQueryBuilder = new StringBuilder();

        int cnt = 0;
        for (String geoHash : geoHashList) {

            // Blank entries are skipped and not counted, so the opening parenthesis and " OR"
            // depend on cnt rather than on the position in the list.
            if (StringUtil.isNotBlank(geoHash)) {

                if (cnt == 0) {
                    geoHashQueryBuilder.append(" AND (");
                }

                if (cnt > 0) {
                    geoHashQueryBuilder.append(" OR");
                }

                // シングルクォートはエスケープして埋め込む
                geoHashQueryBuilder
                    .append(" cs.geo_hash LIKE '")
                    .append(geoHash.replace("'", "''"))
                    .append("%'");

                cnt++;
            }
        }

        // Closes the parenthesis only when one was opened. With no usable entry the result is "",
        // and the caller's WHERE clause stays valid.
        if (cnt > 0) {
            geoHashQueryBuilder.append(") ");
        }

        return (geoHashQueryBuilder.length() != 0)
            ? geoHashQueryBuilder.toString()
            : "";
    }
}
