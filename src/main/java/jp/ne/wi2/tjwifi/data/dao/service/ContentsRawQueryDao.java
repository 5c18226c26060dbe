/*
 * Runs hand-written SQLite queries over the contents tables: contents_summary, contents_detail,
 * delivery_contents, delivery_unit, the ranking tables, and the category, folder and type tables.
 * It returns id lists, counts, existence flags or value objects. Most public methods follow one
 * sequence: build the SQL text, record a start with Log.lockStart, and return an empty or false
 * default when getDb() is null. They then run rawQuery while holding the base class's dbLockObj,
 * convert the cursor through SqlUtil or a private static resultSetTo mapper, close the cursor in
 * finally, and end the measurement with Log.lockStop. Many queries share a subquery that picks one
 * contents_detail row per summary by language. Many also group per summary with a single MAX, so
 * SQLite takes the other columns from the latest delivery.
 */
package jp.ne.wi2.tjwifi.data.dao.service;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import jp.ne.wi2.tjwifi.annotation.SQLiteTransaction;
import jp.ne.wi2.tjwifi.common.consts.Type;
import jp.ne.wi2.tjwifi.common.log.Log;
import jp.ne.wi2.tjwifi.common.util.ApplicationIdUtil;
import jp.ne.wi2.tjwifi.common.util.LocaleUtil;
import jp.ne.wi2.tjwifi.common.util.NumberUtil;
import jp.ne.wi2.tjwifi.common.util.SqlUtil;
import jp.ne.wi2.tjwifi.common.util.StringUtil;
import jp.ne.wi2.tjwifi.data.dao.base.ContentsBaseDao;
import jp.ne.wi2.tjwifi.data.entity.base.BaseEntity;
import jp.ne.wi2.tjwifi.data.entity.table.ContentsSummary;
import jp.ne.wi2.tjwifi.data.vo.ContentsDetailVo;
import jp.ne.wi2.tjwifi.data.vo.ListContentsVo;
import jp.ne.wi2.tjwifi.data.vo.ListRankingVo;
import jp.ne.wi2.tjwifi.data.vo.ContentsOpenVo;
import jp.ne.wi2.tjwifi.data.vo.ListTimelineVo;
import jp.ne.wi2.tjwifi.data.vo.NearByListContentsVo;
import jp.ne.wi2.tjwifi.data.vo.TimelineIdVo;
import jp.ne.wi2.tjwifi.data.vo.TimelineVo;
import jp.ne.wi2.tjwifi.kotlin.ArrayUtil;
import jp.ne.wi2.tjwifi.service.logic.core.Profile;

/**
 * コンテンツテーブルに対する生クエリ発行DAO
 *
 */
public class ContentsRawQueryDao extends ContentsBaseDao<BaseEntity> {

    /**
     * Tag passed to Log.d when this class logs SQL text. It is derived from the class's simple
     * name, so it follows a rename of the class.
     */
    private static final String LOG_TAG = ContentsRawQueryDao.class.getSimpleName();

    /** 配信コンテンツが存在するかチェックするSQL */
    private static final String SQL_IS_EXISTS_DELIVERY_CONTENTS = ""
            + "SELECT 'X' \n"
            + "  FROM delivery_contents dc \n"
            + "       INNER JOIN contents_summary cs \n"
            + "               ON cs.id = dc.contents_summary_id \n"
            + " LIMIT 1 \n";

    /** 配信コンテンツが存在するかチェックするSQL（コンテンツサマリ―IDで指定） */
    private static final String SQL_IS_EXISTS_DELIVERY_CONTENTS_BY_CSID = "" +
            "SELECT 'X' \n"
            + "  FROM delivery_contents dc \n"
            + " WHERE dc.contents_summary_id = ? \n"
            + " LIMIT 1 \n";

    /** 配信コンテンツが開封されているかチェックするSQL（配信コンテンツIDで指定） */
    private static final String SQL_IS_EXISTS_OPENED_DELIVERY_CONTENTS_BY_DELIVERY_CONTENTS_ID = "" +
            "SELECT 'X' \n"
            + "  FROM delivery_contents dc \n"
            + "  WHERE dc.id = ? \n"
            + "  AND dc.open_flag = 'T' \n"
            + " LIMIT 1 \n";

    /** 配信コンテンツが開封されているかチェックするSQL（掲載者IDとコンテンツ識別IDで指定） */
    private static final String SQL_IS_EXISTS_OPENED_DELIVERY_CONTENTS_BY_SPONSOR_AND_ORG_CONTENTS_ID = "" +
            "SELECT 'X' \n"
            + "  FROM contents_summary cs \n"
            + "       INNER JOIN delivery_contents AS dc \n"
            + "               ON dc.contents_summary_id = cs.id \n"
            + "              AND dc.open_flag = 'T' \n"
            + " WHERE cs.org_contents_id = ? \n"
            + "   AND cs.sponsor_id = ? \n"
            + " LIMIT 1 \n";

    /** ランキングコンテンツが開封されているかチェックするSQL（ランキングコンテンツIDで指定） */
    private static final String SQL_IS_EXISTS_OPENED_CONTENTS = ""
            + "SELECT 'X' \n"
            + "  FROM ranking_contents rc \n"
            + " WHERE rc.id = ? \n"
            + "   AND rc.open_flag = 'T' \n"
            + " LIMIT 1 \n";

    /** 同じコンテンツサマリーのランキングコンテンツが開封されているかチェックするSQL（ランキングコンテンツIDで指定） */
    private static final String SQL_IS_EXISTS_OPENED_CONTENTS_FOR_FAVORITE = ""
            + "SELECT 'X' \n"
            + "  FROM ranking_contents rc \n"
            + "       INNER JOIN ranking_contents sq \n"
            + "               ON sq.contents_summary_id = rc.contents_summary_id \n"
            + "              AND sq.open_flag = 'T' \n"
            + " WHERE rc.id = ? \n"
            + " LIMIT 1 \n";

    /** ランキングコンテンツが開封されているかチェックするSQL（コンテンツサマリーIDで指定） */
    private static final String SQL_IS_EXISTS_OPEN_FLAG_BY_CSID = ""
            + "SELECT 'X' \n"
            + "  FROM ranking_contents rc \n"
            + " WHERE rc.contents_summary_id = ? \n"
            + "   AND rc.open_flag = 'T' \n"
            + " LIMIT 1 \n";

    /** オフラインプッシュテーブル削除SQL */
    private static final String SQL_DROP_TABLE_OFFLINE_PUSH = "DROP TABLE IF EXISTS offline_push";

    /** 閲覧済みの配信コンテンツが存在するかチェックするSQL（掲載者IDとコンテンツ識別IDで指定） */
    private static final String SQL_IS_EXISTS_BROWSED_NEAR_BY_CONTENTS = ""
            + "SELECT 'X' \n"
            + "  FROM contents_summary AS cs \n"
            + "       INNER JOIN delivery_contents AS dc \n"
            + "               ON dc.contents_summary_id = cs.id \n"
            + "       INNER JOIN delivery_unit AS du \n"
            + "               ON du.id = dc.delivery_unit_id \n"
            + "              AND du.browse_datetime <> '' \n"
            + "              AND du.browse_datetime IS NOT NULL \n"
            + " WHERE cs.org_contents_id = ? \n"
            + "   AND cs.sponsor_id = ? \n"
            + "   AND (cs.display_type = '0' \n"
            + "        OR cs.display_type LIKE '%3%' \n"
            + "       ) \n"
            + "   AND du.timeline_display_flag == 'T' \n"
            + " LIMIT 1 \n";

    /**
     * コンテンツのオフライン用一覧表示に必要な配信コンテンツIDのリストを取得する。
     *
     * @param viewType 画面のView種別を表す値 {@link Type.ViewType}
     * @return 配信コンテンツIDのリスト
     */
    public List<String> selectAllDeliveryContentsIdList(String viewType) {
        // 戻り値
        List<String> ret = new ArrayList<>();

        // Joins each summary to its delivery rows and groups them by cs.id, so each summary yields
        // one id. The select list holds exactly one MAX aggregate, so SQLite takes the bare
        // columns dc.id and du.delivery_datetime from the row with the latest delivery_datetime.
        // For example, a summary delivered in units at times 100 and 200 returns the dc.id tied to
        // time 200. The display_type test keeps types that are exactly '0' or that contain the
        // view type as a substring.
        StringBuilder sql = new StringBuilder(""
                + "SELECT dc.id AS dcid \n"
                + "     , MAX(du.delivery_datetime) AS max_delivery_datetime \n"
                + "  FROM contents_summary AS cs \n"
                + "       INNER JOIN delivery_contents AS dc \n"
                + "               ON dc.contents_summary_id = cs.id \n"
                + "       INNER JOIN delivery_unit AS du \n"
                + "               ON du.id = dc.delivery_unit_id \n"
                + " WHERE cs.display_type = '0' \n"
                + "    OR cs.display_type LIKE ? \n"
                + " GROUP BY cs.id \n");
        // Only OUR_PICKS gets the priority-first order. Any other view type falls to the
        // newest-first order in the else branch, and so does null, because equals(null) is false.
        if (Type.ViewType.OUR_PICKS.getValue().equals(viewType)) {
            // 優先表示の大きいもの、配信日時の早いもの、配信順の早いものの順
            sql.append(" ORDER BY cs.display_priority DESC \n");
            // Ascending here, so among summaries of equal priority the earliest-delivered one
            // comes first. The delivery time used is the per-summary latest time chosen by the MAX
            // grouping.
            sql.append("        , du.delivery_datetime ASC \n");
            sql.append("        , dc.id \n");
        } else {
            // 配信日時の新しいもの、優先表示の大きいもの、配信順の遅いものの順
            sql.append(" ORDER BY du.delivery_datetime DESC \n");
            sql.append("        , cs.display_priority DESC \n");
            // Descending dc.id breaks ties when delivery time and priority are both equal, putting
            // the larger delivery id first.
            sql.append("        , dc.id DESC \n");
        }

        //Cursor初期化
        Cursor c = null;

        // DBアクセス開始ログ出力
        long lockStart = Log.lockStart(new Throwable().getStackTrace());

        // With no database handle the empty list is returned before the lock is taken. Callers see
        // the same value as a query that matched nothing.
        if (getDb() == null) {
            return ret;
        }

        // dbLockObj comes from the base class. Holding it across rawQuery and the cursor read
        // keeps this access from interleaving with other code that takes the same lock.
        synchronized (dbLockObj) {
            try {
                // 実行
                c = getDb().rawQuery(sql.toString(), new String[] { "%" + viewType + "%" });

                // コンテンツ一覧の取得
                ret = SqlUtil.getRawQueryResult(c, "dcid");
            } finally {
                // Cursorを閉じる
                SqlUtil.closeCursor(c);
            }
        }
        // DBアクセス終了ログ出力
        Log.lockStop(new Throwable().getStackTrace(), lockStart);

        // The list holds the dcid values in cursor order as read by SqlUtil.getRawQueryResult, so
        // the ORDER BY chosen above decides the list order.
        return ret;
    }

    /**
     * 表示種別に該当するコンテンツの総数を取得する。
     * @param viewType 画面のView種別を表す値 {@link Type.ViewType}
     * @return  コンテンツ総数
     */
    public int countContentsList(String viewType) {
        // SQL 作成
        String queryStr = "SELECT COUNT(*) AS count "
                + "FROM contents_summary "
                + "WHERE display_type = '0' \n"
                + "  OR display_type LIKE ?\n";

        // DBアクセス開始ログ出力
        long lockStart = Log.lockStart(new Throwable().getStackTrace());

        // Counts contents_summary rows directly, with none of the delivery joins used by
        // selectAllDeliveryContentsIdList, so a summary that has no delivery row is still counted.
        // The pattern is '%' + viewType + '%'; for example, viewType "3" matches display_type "3"
        // or "23".
        if(getDb() == null) {
            return 0;
        }

        // コンテンツ総数を取得
        int count = 0;

        // The handle is fetched again after the lock is held and checked once more. The query then
        // runs on that local reference rather than calling getDb() again.
        synchronized (dbLockObj) {
            SQLiteDatabase db = getDb();
            if(db == null) {
                return 0;
            }
            //Cursor初期化
            Cursor c = null;
            // The cursor is declared inside the synchronized block and closed in finally, so it
            // never outlives the lock.
            try {
                //実行
                c = db.rawQuery(queryStr, new String[] { "%" + viewType + "%" });

                // SqlUtil.getRaqQueryCountResult reads the aliased count column. COUNT(*) without
                // GROUP BY always returns exactly one row, so no matches gives 0 rather than an
                // empty cursor.
                count = SqlUtil.getRaqQueryCountResult(c, "count");
            } finally {
                // Cursorを閉じる
                SqlUtil.closeCursor(c);
            }
        }

        // DBアクセス終了ログ出力
        Log.lockStop(new Throwable().getStackTrace(), lockStart);

        return count;

    }

    /**
     * Reports whether any ranking_contents row for the given summary id has open_flag 'T'. LIMIT 1
     * stops at the first match. It returns false both when nothing matches and when there is no
     * database handle.
     */
    public boolean isExistsOpenedRankingContents(String csId) {
        // DBアクセス開始ログ出力
        long lockStart = Log.lockStart(new Throwable().getStackTrace());

        if (getDb() == null) {
            return false;
        }

        boolean exists;
        synchronized (dbLockObj) {
            // Cursor初期化
            Cursor c = null;
            try {
                c = getDb().rawQuery(
                        "SELECT 'X' \n"
                        + "  FROM ranking_contents rc \n"
                        + " WHERE rc.contents_summary_id = ? \n"
                        + "   AND rc.open_flag = 'T' \n"
                        + " LIMIT 1 \n",
                        new String[] { csId });
                // SqlUtil.isExists turns the cursor into the boolean. If it throws, exists stays
                // unassigned, but the exception leaves the method, so no unassigned value is ever
                // returned.
                exists = SqlUtil.isExists(c);

            } finally {
                // Cursorを閉じる
                SqlUtil.closeCursor(c);
            }
        }
        // DBアクセス終了ログ出力
        Log.lockStop(new Throwable().getStackTrace(), lockStart);
        return exists;
    }

    /**
     * True when at least one delivery_contents row references the summary id. Neither open_flag
     * nor delivery_unit is consulted, so an unopened delivery still counts.
     */
    public boolean isExistsDeliveryContents(String csid) {
        // DBアクセス開始ログ出力
        long lockStart = Log.lockStart(new Throwable().getStackTrace());

        if (getDb() == null) {
            return false;
        }

        boolean exists;
        synchronized (dbLockObj) {
            // Cursor初期化
            Cursor c = null;
            try {
                c = getDb().rawQuery(
                        "SELECT 'X' \n"
                        + "  FROM delivery_contents dc \n"
                        + " WHERE dc.contents_summary_id = ? \n"
                        + " LIMIT 1 \n",
                        new String[] { csid });
                exists = SqlUtil.isExists(c);

            } finally {
                // Closing in finally releases the cursor even when rawQuery or isExists throws.
                // closeCursor is given null when rawQuery itself failed.
                SqlUtil.closeCursor(c);
            }
        }

        // DBアクセス終了ログ出力
        Log.lockStop(new Throwable().getStackTrace(), lockStart);
        return exists;
    }

    /**
     * Overload without arguments. It is true when any delivery_contents row joins to an existing
     * contents_summary row, so a delivery row whose summary is absent does not count.
     */
    public boolean isExistsDeliveryContents() {
        // DBアクセス開始ログ出力
        long lockStart = Log.lockStart(new Throwable().getStackTrace());

        if (getDb() == null) {
            return false;
        }

        boolean exists;
        synchronized (dbLockObj) {
            // Cursor初期化
            Cursor c = null;
            try {
                // The SQL_IS_EXISTS_DELIVERY_CONTENTS constant has no placeholders, so the
                // selection arguments are null.
                c = getDb().rawQuery(SQL_IS_EXISTS_DELIVERY_CONTENTS, null);
                exists = SqlUtil.isExists(c);
            } finally {
                // Cursorを閉じる
                SqlUtil.closeCursor(c);
            }
        }

        // DBアクセス終了ログ出力
        Log.lockStop(new Throwable().getStackTrace(), lockStart);
        return exists;
    }

    /**
     * Finds the newest ranking_delivery_unit matching the term type, language and the place and
     * category lists. It returns its id, target year-month and week number as one map per row.
     * Because of LIMIT 1 the list holds zero or one entries, and it is empty when there is no
     * database handle.
     */
    public List<Map<String, String>> getRankingIdAndTerm(
            String summary_term_type, String target_language,
            List<String> target_places, List<String> target_categories,
            Integer request_count, String request_ym) {

        List<Map<String, String>> ret = new ArrayList<>();

        // Only two placeholders exist: the term type here and target_lang below. SQLite fills
        // placeholders in textual order, so the argument array must list the term type before the
        // language.
        StringBuilder sql = new StringBuilder(""
                + "SELECT rdu.id AS rduid \n"
                + "     , rdu.target_year_month AS target_year_month \n"
                + "     , rdu.target_week_no AS target_week_no \n"
                + "  FROM ranking_delivery_unit rdu \n"
                + " WHERE rdu.summary_term_type = ? \n");

        // 年月による絞り込みは行わない
        StringUtil.isNotBlank(request_ym);
        sql.append("   AND rdu.target_place IN ");
        // SqlUtil.makeInExpression writes the IN lists into the SQL text rather than binding them.
        // That is why the argument array carries only two values.
        sql.append(SqlUtil.makeInExpression(target_places, true));
        sql.append(" \n");
        sql.append("   AND rdu.target_lang = ? \n");
        sql.append("   AND rdu.target_category IN ");
        sql.append(SqlUtil.makeInExpression(target_categories, true));
        sql.append(" \n");
        // Newest year-month first, then newest week, then latest delivery time, and LIMIT 1 keeps
        // only the top unit. A unit with a larger target_year_month therefore wins even over one
        // with a larger week number.
        sql.append(" ORDER BY rdu.target_year_month DESC \n");
        sql.append("        , rdu.target_week_no DESC \n");
        sql.append("        , rdu.delivery_datetime DESC \n");
        sql.append(" LIMIT 1 \n");
        // Logs the complete SQL, including the inlined IN lists, before it runs.
        Log.d(LOG_TAG, sql.toString());

        //Cursor初期化
        Cursor c = null;

        // DBアクセス開始ログ出力
        Long lockStart = Log.lockStart(new Throwable().getStackTrace());

        // The empty list is the default when no database handle is available, before the lock is
        // taken.
        if (getDb() == null) {
            return ret;
        }

        synchronized (dbLockObj) {
            try {
                // 実行
                c = getDb().rawQuery(sql.toString(),
                        new String[] { summary_term_type, target_language });

                // コンテンツ一覧の取得
                ret = SqlUtil.getRawQueryResult(c, new String[] { "rduid", "target_year_month", "target_week_no" });
            } finally {
                // Cursorを閉じる
                SqlUtil.closeCursor(c);
            }
        }

        // DBアクセス終了ログ出力
        Log.lockStop(new Throwable().getStackTrace(), lockStart);

        return ret;
    }

    public List<ListRankingVo> getRankingContents(
            String seId, int reqCount, int destNum, boolean filter, String language) {
        // The filter text is inserted into the ON clause of the inner join on contents_summary, so
        // it acts as an extra join condition. With an inner join, summaries whose
        // background_allow_flag is not 'T' are dropped just as a WHERE test would drop them.
        String filterStr = "";
        if (filter) {
            filterStr = "                      AND cs.background_allow_flag = 'T' \n";
        }

        // reqCount and destNum are concatenated as ints, not bound, and a value of zero or below
        // leaves its clause out. For example, reqCount 20 and destNum 40 append LIMIT 20 OFFSET
        // 40, which returns rows 41 to 60 of the ordered result.
        String limitStr = "";
        if (reqCount > 0) {
            limitStr = "         LIMIT " + reqCount + " \n";
        }

        // The OFFSET text is appended after the LIMIT text, so when both are present they come out
        // in the order SQLite's grammar expects.
        String offsetStr = "";
        if (destNum > 0) {
            offsetStr = "        OFFSET " + destNum + " \n";
        }

        // sq_cd gives each summary one contents_detail row. The CASE scores the requested language
        // 3, 'en-us' 2 and any other language 1. Because MAX(lang_priority) is its only min/max
        // aggregate, SQLite fills ssq_cd.* from the highest-scoring row. For example, language
        // 'ja' with detail rows in 'en-us' and 'fr' picks the 'en-us' row. A summary with no
        // detail row drops out of the inner join entirely.
        String sql = ""
                + "SELECT mq_rc.csid AS csid \n"
                + "     , mq_rc.org_contents_id AS org_contents_id \n"
                + "     , mq_rc.sponsor_id AS sponsor_id \n"
                + "     , mq_rc.thread_id AS thread_id \n"
                + "     , mq_rc.latitude AS latitude \n"
                + "     , mq_rc.longitude AS longitude \n"
                + "     , mq_rc.clip_flag AS clip_flag \n"
                + "     , mq_rc.check_in_count AS check_in_count \n"
                + "     , mq_rc.check_in_allow_flag AS check_in_allow_flag \n"
                + "     , mq_rc.comment_allow_flag AS comment_allow_flag \n"
                + "     , mq_rc.contents_kbn AS contents_kbn \n"
                + "     , mq_rc.rcid AS rcid \n"
                + "     , mq_rc.contents_score AS contents_score \n"
                + "     , mq_rc.open_flag AS open_flag \n"
                + "     , mq_rc.delivery_datetime AS delivery_datetime \n"
                + "     , MAX(mq_rc.delivery_datetime) AS max_delivery_datetime \n"
                + "     , mq_rc.display_datetime AS display_datetime \n"
                + "     , sq_cd.delivery_language AS delivery_language \n"
                + "     , sq_cd.image_file_path AS image_file_path \n"
                + "     , sq_cd.thumbnail_image_path AS thumbnail_image_path \n"
                + "     , sq_cd.contents_title AS contents_title \n"
                + "     , group_concat(sc.small_category_name) AS small_category_names_csv \n"
                + "     , group_concat(bc.big_category_name) AS big_category_names_csv \n"
                + "     , cf.name AS name \n"
                + "     , cf.color AS color \n"
                + "     , ct.name AS contents_type \n"
                + "  FROM (SELECT cs.id AS csid \n"
                + "             , cs.contents_type_id \n"
                + "             , cs.org_contents_id \n"
                + "             , cs.sponsor_id \n"
                + "             , cs.thread_id \n"
                + "             , cs.latitude \n"
                + "             , cs.longitude \n"
                + "             , cs.clip_flag \n"
                + "             , cs.folder_id \n"
                + "             , cs.check_in_count \n"
                + "             , cs.check_in_allow_flag \n"
                + "             , cs.comment_allow_flag \n"
                + "             , cs.contents_kbn \n"
                + "             , rc.id AS rcid \n"
                + "             , rc.contents_score \n"
                + "             , rc.open_flag \n"
                + "             , rdu.delivery_datetime \n"
                + "             , rdu.display_datetime \n"
                + "          FROM ranking_delivery_unit rdu \n"
                + "               INNER JOIN ranking_contents rc \n"
                + "                       ON rc.ranking_id = rdu.id \n"
                + "               INNER JOIN contents_summary cs \n"
                + "                       ON cs.id = rc.contents_summary_id \n"
                + filterStr
                + "         WHERE rdu.id <> ? \n"
                + "         ORDER BY rc.contents_score ASC \n"
                + "       ) mq_rc \n"
                + "       INNER JOIN (SELECT ssq_cd.* \n"
                + "                        , MAX(ssq_cd.lang_priority) \n"
                + "                     FROM (SELECT cd.* \n"
                + "                                , CASE cd.language \n"
                + "                                       WHEN ? THEN 3 \n" // language
                + "                                       WHEN 'en-us' THEN 2 \n"
                + "                                       ELSE 1 \n"
                + "                                       END AS lang_priority \n"
                + "                             FROM contents_detail cd \n"
                + "                          ) AS ssq_cd \n"
                + "                    GROUP BY ssq_cd.contents_summary_id \n"
                + "                  ) AS sq_cd \n"
                + "               ON sq_cd.contents_summary_id = mq_rc.csid \n"
                + "        LEFT JOIN contents_category_relation ccr \n"
                + "               ON ccr.contents_summary_id = mq_rc.csid \n"
                + "        LEFT JOIN contents_category cc \n"
                + "               ON cc.category_code = ccr.category_code \n"
                + "        LEFT JOIN small_category sc \n"
                + "               ON sc.small_category_code = cc.small_category_code \n"
                + "              AND sc.language = cc.language \n"
                + "        LEFT JOIN big_category bc \n"
                + "               ON bc.big_category_code = cc.big_category_code \n"
                + "              AND bc.language = cc.language \n"
                + "        LEFT JOIN contents_folder cf \n"
                + "               ON cf.id = mq_rc.folder_id \n"
                + "        LEFT JOIN contents_type ct \n"
                + "               ON ct.id = mq_rc.contents_type_id \n"
                + " GROUP BY mq_rc.csid \n"
                + " ORDER BY mq_rc.contents_score ASC \n"
                + limitStr
                + offsetStr;

        // 戻り値
        List<ListRankingVo> ret = new ArrayList<>();

        //Cursor初期化
        Cursor c = null;

        // DBアクセス開始ログ出力
        Long lockStart = Log.lockStart(new Throwable().getStackTrace());

        if (getDb() == null) {
            return ret;
        }

        synchronized (dbLockObj) {
            // The argument order follows placeholder order. The rdu.id <> ? test inside mq_rc
            // comes before the CASE in the text, so "-1" precedes the language.
            try {
                // 実行（ランキング配信単位IDの除外条件は固定値）
                c = getDb().rawQuery(sql, new String[] { "-1", language });

                // コンテンツ一覧の取得
                ret = resultSetToListRankingEntity(c);
            } finally {
                // Cursorを閉じる
                SqlUtil.closeCursor(c);
            }
        }
        // DBアクセス終了ログ出力
        Log.lockStop(new Throwable().getStackTrace(), lockStart);

        // The SQL is logged after the lock is released, once the query and mapping have finished.
        Log.d(LOG_TAG, sql);

        // The outer GROUP BY mq_rc.csid collapses a summary ranked in several units into one row.
        // MAX(delivery_datetime) is the only min/max aggregate, so rcid, score and open_flag come
        // from the latest unit. group_concat gathers category names across all rows of the group,
        // and the final ORDER BY restores ascending score order.
        return ret;
    }

    /**
     * For each ranking_contents row of unit after_id, in ascending score order, lists its score
     * and the same summary's score in unit before_id. before_score is null when the summary was
     * not ranked in before_id, because the join is a LEFT JOIN. reqCount and destNum become LIMIT
     * and OFFSET when positive.
     */
    public List<Map<String,String>> getRankingScores(
            int after_id, int before_id, int reqCount, int destNum) {

        String limitStr = "";
        if (reqCount > 0) {
            limitStr = " LIMIT " + reqCount + " \n";
        }

        String offsetStr = "";
        if (destNum > 0) {
            offsetStr = "OFFSET " + destNum + " \n";
        }

        // The subquery's before_id placeholder appears before the outer after_id one, so the
        // argument array starts with before_id. For example, after_id 8 and before_id 7 bind {"7",
        // "8"}.
        StringBuilder sb = new StringBuilder(""
                + "SELECT after_rc.contents_score AS after_score \n"
                + "     , before_rc_rdu.contents_score AS before_score \n"
                + " FROM ranking_delivery_unit after_rdu \n"
                + "      INNER JOIN ranking_contents after_rc \n"
                + "              ON after_rc.ranking_id = after_rdu.id \n"
                + "       LEFT JOIN (SELECT before_rc.contents_summary_id \n"
                + "                       , before_rc.contents_score \n"
                + "                    FROM ranking_delivery_unit before_rdu \n"
                + "                         INNER JOIN ranking_contents before_rc \n"
                + "                            ON before_rc.ranking_id = before_rdu.id \n"
                + "                   WHERE before_rdu.id = ? \n" // before_id
                + "                 ) before_rc_rdu\n"
                + "              ON before_rc_rdu.contents_summary_id = after_rc.contents_summary_id \n"
                + " WHERE after_rdu.id = ? \n" // after_id
                + " ORDER BY after_rc.contents_score ASC \n");
        // LIMIT and OFFSET go after ORDER BY, so paging applies to the score-sorted rows.
        sb.append( limitStr );
        sb.append( offsetStr );
        Log.d(LOG_TAG, sb.toString());

        // 戻り値
        List<Map<String, String>> ret = new ArrayList<>();

        //Cursor初期化
        Cursor c = null;

        // DBアクセス開始ログ出力
        Long lockStart = Log.lockStart(new Throwable().getStackTrace());

        // Returns the empty list when there is no handle, which is the same value a unit with no
        // ranking rows produces.
        if ( getDb() == null ) {
            return ret;
        }

        synchronized (dbLockObj) {
            try {
                // 実行
                c = getDb().rawQuery(sb.toString(),
                        new String[]{Integer.toString(before_id),
                                Integer.toString(after_id)});
                // コンテンツ一覧の取得
                ret = SqlUtil.getRawQueryResult(c, new String[]{"after_score", "before_score"});
            } finally {
                // Cursorを閉じる
                SqlUtil.closeCursor(c);
            }
        }
        // DBアクセス終了ログ出力
        Log.lockStop(new Throwable().getStackTrace(), lockStart);

        Log.d(LOG_TAG, sb.toString());

        return ret;
    }
    /**
     * Returns the ranking_contents ids of the single newest unit matching the term type, language,
     * places and categories, ordered by contents_score ascending. The inner unit selection repeats
     * the filters and order of getRankingIdAndTerm, so both methods pick the same unit for the
     * same arguments.
     */
    public List<String> getRankingContentsIds(
            String summary_term_type, String target_language,
            List<String> target_places, List<String> target_categories,
            Integer request_count, String request_ym) {

        // Only the term type and target_lang are bound, in that textual order.
        // SqlUtil.makeInExpression inlines the place and category lists.
        StringBuilder sql = new StringBuilder(""
                + "SELECT rc.id AS ranking_contents_id \n"
                + "  FROM (SELECT rdu.id \n"
                + "          FROM ranking_delivery_unit rdu \n"
                + "         WHERE rdu.summary_term_type = ? \n");
        // 年月による絞り込みは行わない
        StringUtil.isNotBlank(request_ym);
        sql.append("           AND rdu.target_place IN ");
        sql.append(SqlUtil.makeInExpression(target_places, true));
        sql.append(" \n");
        sql.append("           AND rdu.target_lang = ? \n");
        sql.append("           AND rdu.target_category IN ");
        sql.append(SqlUtil.makeInExpression(target_categories, true));
        sql.append(" \n");
        sql.append("         ORDER BY rdu.target_year_month DESC \n");
        sql.append("                , rdu.target_week_no DESC \n");
        sql.append("                , rdu.delivery_datetime DESC \n");
        // LIMIT 1 inside mq_rdu keeps one unit, so all returned ids belong to it. No matching unit
        // yields an empty list.
        sql.append("         LIMIT 1 \n");
        sql.append("       ) mq_rdu \n");
        sql.append("       INNER JOIN ranking_contents rc \n");
        sql.append("               ON rc.ranking_id = mq_rdu.id \n");
        // Lowest contents_score first, so the list order matches the score order used by
        // getRankingContents and getRankingScores.
        sql.append(" ORDER BY rc.contents_score ASC \n");
        Log.d(LOG_TAG, sql.toString());
        // 戻り値
        List<String> ret = new ArrayList<>();

        // Cursor初期化
        Cursor c = null;

        // DBアクセス開始ログ出力
        Long lockStart = Log.lockStart(new Throwable().getStackTrace());
        if ( getDb() == null ) {
            return ret;
        }

        synchronized ( dbLockObj ) {
            try {
                // 実行
                c = getDb().rawQuery(sql.toString(),
                        new String[]{summary_term_type, target_language});

                // コンテンツ一覧の取得
                ret = SqlUtil.getRawQueryResult(c, "ranking_contents_id");
            } finally {
                // Cursorを閉じる
                SqlUtil.closeCursor(c);
            }
        }

        // DBアクセス終了ログ出力
        Log.lockStop(new Throwable().getStackTrace(), lockStart);

        Log.d(LOG_TAG, sql.toString());

        return ret;
    }


    /**
     * ランキングコンテンツIDで指定したランキングコンテンツが開封されているかチェックする。<br/>
     *
     * @param rankingContentsId ランキングコンテンツID
     * @return true:開封されている場合、false:開封されていない場合
     */
    @SQLiteTransaction(dbName = SQLiteTransaction.DbName.CONTENTS, isExclusive = false)
    public boolean isExistsOpenedContents(String rankingContentsId) {
        // The start time is recorded before the handle check, so a no-handle return happens after
        // Log.lockStart has run.
        Long lockStart = Log.lockStart( new Throwable().getStackTrace() );
        boolean exists = false;
        // exists starts false, and false is what is returned when there is no handle.
        if ( getDb() == null ) {
            return false;
        }

        synchronized ( dbLockObj ) {
            Cursor c = null;
            try {
                c = getDb().rawQuery(
                        "SELECT 'X' \n"
                                + "  FROM ranking_contents rc \n"
                                + " WHERE rc.id = ? \n"
                                + "   AND rc.open_flag = 'T' \n"
                                + " LIMIT 1 \n",
                        new String[] { rankingContentsId });

                // Unlike the SqlUtil.isExists checks, this reads Cursor.getCount. With LIMIT 1 the
                // count is 0 or 1, so 1 means the ranking row is open.
                exists = c.getCount() > 0;
            } finally {
                SqlUtil.closeCursor(c);
            }
        }
        // Dbアクセスログ 終了
        Log.lockStop(new Throwable().getStackTrace(), lockStart);
        return exists;
    }

    /**
     * ランキングコンテンツIDで指定したランキングコンテンツと同じコンテンツサマリーのものが開封されているかチェックする。<br/>
     *
     * @param rankingContentsId ランキングコンテンツID
     * @return true:開封されている場合、false:開封されていない場合
     */
    @SQLiteTransaction(dbName = SQLiteTransaction.DbName.CONTENTS, isExclusive = false)
    public boolean isExistsOpenedContentsForFavorite(String rankingContentsId) {
        Long lockStart = Log.lockStart( new Throwable().getStackTrace() );
        boolean exists = false;
        if ( getDb() == null ) {
            return false;
        }

        synchronized ( dbLockObj ) {
            Cursor c = null;
            try {
                // Self-join: rc is the given ranking row, and sq is any ranking row that shares
                // its contents_summary_id and has open_flag 'T'. Opening the summary through any
                // ranking unit therefore counts. For example, if rows 5 and 9 share a summary and
                // only 9 is open, asking about 5 returns true. The given row matches itself when
                // it is open.
                c = getDb().rawQuery(
                        "SELECT 'X' \n"
                                + "  FROM ranking_contents rc \n"
                                + "       INNER JOIN ranking_contents sq \n"
                                + "               ON sq.contents_summary_id = rc.contents_summary_id \n"
                                + "              AND sq.open_flag = 'T' \n"
                                + " WHERE rc.id = ? \n"
                                + " LIMIT 1 \n",
                        new String[] { rankingContentsId });

                // LIMIT 1 caps the count at one, however many ranking rows of the summary are
                // open.
                exists = c.getCount() > 0;
            } finally {
                SqlUtil.closeCursor(c);
            }
        }
        // Dbアクセスログ 終了
        Log.lockStop(new Throwable().getStackTrace(), lockStart);
        return exists;
    }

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
        // Builds one ContentsOpenVo per summary for a delivery_contents id. It carries sponsor,
        // original contents id, condition id, year-month, platform and the chosen delivery
        // language. resultSetToContentsOpenStruct decides which fields to fill based on the
        // platform.
        List<ContentsOpenVo> ret = new ArrayList<ContentsOpenVo>();

        // --- DBロック ---
        Long threadId = Log.lockStart(new Throwable().getStackTrace());

        if (getDb() == null) {
            return ret;
        }

        String query;
        // Here the SQL string is assembled while dbLockObj is held. query is declared outside the
        // block so it can be logged after the lock is released.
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
            // Summaries with a null org_contents_id fail the join condition. The result can
            // therefore be empty even when the delivery row exists.
            strSql.append("              AND cs.org_contents_id IS NOT NULL \n");
            strSql.append("       INNER JOIN (SELECT ssq_cd.* \n");
            strSql.append("                        , MAX(ssq_cd.lang_priority) \n");
            strSql.append("                     FROM (SELECT cd.* \n");
            strSql.append("                                , CASE cd.language \n");
            // The CASE language is the first placeholder in the text and dc.id the second,
            // matching the argument array {language, deliveryContentsId}.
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
            strSql.append(" GROUP BY cs.id \n");

            query = strSql.toString();

            Cursor cursor = null;
            try {
                // The mapper reads org_contents_id, delivery_condition_id, delivery_language,
                // delivery_platform, sponsor_id and delivery_year_month, the aliases this SQL
                // selects.
                cursor = getDb().rawQuery(query, new String[]{language,deliveryContentsId});
                ret = resultSetToContentsOpenStruct(cursor);
            } finally {
                SqlUtil.closeCursor(cursor);
            }
        }

        // --- DBロック ---
        Log.lockStop(new Throwable().getStackTrace(), threadId);
        // The log shows the SQL only after the query has run, and is skipped when there is no
        // handle, because that path returns earlier.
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

        // Same shape as the delivery version but starts from ranking_contents and takes the
        // year-month from the unit's target_year_month. No delivery_platform or
        // delivery_condition_id is selected. In the mapper a row whose platform value is absent or
        // null is treated as not "A" and takes the CMS branch.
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

        // The SQL is logged before the handle check, so it is written even when no query runs.
        Log.d(LOG_TAG, query);
        List<ContentsOpenVo> ret = new ArrayList<ContentsOpenVo>();

        // --- DBロック ---
        Long threadId = Log.lockStart(new Throwable().getStackTrace());
        if (getDb() == null) {return ret;}
        synchronized (dbLockObj) {
            Cursor cursor = null;
            try {
                // Bound in placeholder order: the CASE language first, then rc.id.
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

        // Lists each delivery_contents row of one delivery unit with its sponsor, original
        // contents id and condition id, in ascending dc.id order. The inner joins drop rows whose
        // summary is missing. The unit id is the only placeholder.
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
        // With no handle the empty list is returned; the later lockStop does not run on that path.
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
        // Builds the check-in timeline. It keeps summaries that allow check-in ('T') and are not
        // yet checked in ('F'), excluding contents_kbn '4', and returns one row per summary,
        // newest delivery first. limit and offset page it, and isExecute restricts the result to
        // background-allowed summaries.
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
        // MAX(du.delivery_datetime) is the only min/max aggregate. With GROUP BY cs.id, SQLite
        // takes dc.id, open_flag, du.id and the other bare columns from each summary's latest
        // delivery.
        sb.append("     , MAX(du.delivery_datetime) AS max_delivery_datetime \n");
        sb.append("     , du.browse_datetime AS browse_datetime \n");
        sb.append("     , sq_cd.delivery_language AS delivery_language \n");
        sb.append("     , sq_cd.image_file_path AS image_file_path \n");
        sb.append("     , sq_cd.thumbnail_image_path AS thumbnail_image_path \n");
        sb.append("     , sq_cd.contents_title AS contents_title \n");
        // group_concat joins every small category name reached through the LEFT JOINs for the
        // group. A summary without categories gets null, which the mapper passes to
        // ArrayUtil.commaSeparateStringToArray as "".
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
        // This CASE language is the only bound placeholder. limit and offset are concatenated into
        // the text later.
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
        sb.append("              AND sc.language = cc.language \n");
        sb.append("        LEFT JOIN big_category bc \n");
        sb.append("               ON bc.big_category_code = cc.big_category_code \n");
        sb.append("              AND bc.language = cc.language \n");
        sb.append("        LEFT JOIN contents_folder cf \n");
        sb.append("               ON cf.id = cs.folder_id \n");
        sb.append("        LEFT JOIN contents_type ct \n");
        sb.append("               ON ct.id = cs.contents_type_id \n");
        // These three conditions are repeated in getTimelineByAllContentsCount and
        // selectAllCheckInCandidateDeliveryContentsIds. A change here needs the same change there
        // to keep counts and lists in step.
        sb.append(" WHERE cs.check_in_allow_flag = 'T' \n");
        sb.append("   AND cs.check_in_performed_flag = 'F' \n");
        // コンテンツ区分が'4'のデータは表示しない。
        sb.append("   AND cs.contents_kbn != '4' \n");
        // Appended to the WHERE before grouping, so excluded summaries never take a place in the
        // page.
        if (isExecute) {
            sb.append("   AND cs.background_allow_flag = 'T' \n");
        }
        sb.append(" GROUP BY cs.id \n");

        // Ordering uses the per-summary latest delivery time chosen by the MAX grouping, then
        // display priority, then dc.id, all descending.
        sb.append(" ORDER BY du.delivery_datetime DESC \n");
        sb.append("        , cs.display_priority DESC \n");
        sb.append("        , dc.id DESC \n");

        // LIMITはオプション指定
        if (limit > 0) {
            // limit and offset are ints appended to the text, and zero or below omits the clause.
            // For example, limit 10 and offset 20 give LIMIT 10 OFFSET 20, which returns summaries
            // 21 to 30 of the ordered list.
            sb.append(" LIMIT ").append(limit).append(" \n");
        }

        // OFFSETはオプション指定
        if (offset > 0) {
            // The OFFSET clause follows LIMIT in the text and counts grouped summary rows, not raw
            // delivery rows.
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
        // COUNT(DISTINCT cs.id) counts summaries, not delivery rows, so one summary delivered
        // three times counts once. Only delivery_contents is joined, so no language is needed and
        // nothing is bound. As the Javadoc notes, background_allow_flag is not applied.
        final String query = new StringBuilder()
        .append("SELECT COUNT(DISTINCT cs.id) AS count \n")
        .append("  FROM contents_summary cs \n")
        .append("       INNER JOIN delivery_contents dc \n")
        .append("               ON dc.contents_summary_id = cs.id \n")
        .append(" WHERE cs.check_in_allow_flag = 'T' \n")
        .append("   AND cs.check_in_performed_flag = 'F' \n")
        .append("   AND cs.contents_kbn != '4' \n")
        .toString();

        Log.d(LOG_TAG, query);

        // --- DBロック ---
        Long threadId = Log.lockStart(new Throwable().getStackTrace());
        // Returns 0 with no handle, the same value as an empty timeline.
        if (getDb() == null) {return 0;}
        int count = 0;
        synchronized (dbLockObj) {
            Cursor cursor = null;
            try {
                cursor = getDb().rawQuery(query, null);

                // A COUNT query without GROUP BY always yields one row, so the count column is
                // always present.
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
        // Produces one TimelineVo per delivery_contents row of the given unit, in ascending dc.id
        // order, with unit location fields, delivery flags, summary ids and the language-chosen
        // detail row. Folder and type come from LEFT JOINs, so when they are missing the row keeps
        // nulls rather than being dropped.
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
            // Added to the ON clause of the inner join on contents_summary, so non-background
            // summaries drop out just as a WHERE filter would remove them.
            sb.append("              AND cs.background_allow_flag = 'T' \n");
        }
        sb.append("       INNER JOIN (SELECT ssq_cd.* \n");
        sb.append("                        , MAX(ssq_cd.lang_priority) \n");
        sb.append("                     FROM (SELECT cd.* \n");
        sb.append("                                , CASE cd.language \n");
        // The CASE placeholder comes before du.id = ? in the text, so the argument array is
        // {language, deliveryUnitId}.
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
        // GROUP BY dc.id keeps exactly one output row per delivery_contents row, even if a folder
        // or type join matches more than once.
        sb.append(" GROUP BY dc.id \n");
        sb.append(" ORDER BY dc.id ASC \n");

        String query = sb.toString();

        // ret is returned only on the no-handle path. The query path returns result, the mapper's
        // list.
        ArrayList<TimelineVo> ret = new ArrayList<TimelineVo>();
        Cursor cursor = null;
        // --- DBロック ---
        Long threadId = Log.lockStart(new Throwable().getStackTrace());
        if (getDb() == null) {return ret;}
        List<TimelineVo> result;
        synchronized (dbLockObj) {
            try {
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

        // Takes the newest limit delivery units flagged for timeline display and returns one
        // TimelineVo per delivery_contents row in them. Units come newest first, and rows within a
        // unit come by ascending dc.id.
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
        sb.append("  FROM (SELECT * \n");
        sb.append("          FROM delivery_unit du \n");
        sb.append("         WHERE du.timeline_display_flag = 'T' \n"); // タイムライン表示とするもののみ取得する。
        // delivery_datetime DESC, then du.id DESC, decides which units fall within the limit. The
        // outer ORDER BY repeats the pair because the subquery's order is not carried through the
        // joins and grouping.
        sb.append("         ORDER BY du.delivery_datetime DESC \n");
        sb.append("                , du.id DESC \n");
        // rawQuery binds strings only, so limit arrives as its decimal text. This placeholder
        // comes before the CASE, so limit is first in the argument array.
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
        // Grouping by dc.id yields one row per delivery row across all selected units.
        sb.append(" GROUP BY dc.id \n");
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
                // Arguments in placeholder order: LIMIT ? in mq_du first, then the CASE language.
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

	/**
	 * タイムラインを取得する.
	 * offsetは全て読み込み済みのコンテンツを指すので「件数」ではない。<br>
	 * <p>
	 *     手順<br>
	 *     1. コンテンツ配信回を抽出<br>
	 *     2. 1.から配当コンテンツを抽出し、コンテンツ/配当コンテンツを結合<br>
	 *     3. 2.のコンテンツからクリップ状態を表すコンテンツフォルダを抽出<br>
	 * </p>
	 *
	 * @param offset {@link String} 再生成開始位置（読み込み済みの配信単位ID）
	 * @param limit {@link int} 取得件数
	 * @param language {@link String} 表示言語
	 * @param isBackgroundOnly {@link boolean} 背景として設定可能なコンテンツのみに絞り込む
	 * @return List<{@link TimelineVo}>取得結果
	 */
	public List<TimelineVo> getTimelineByDeliveryUnit(String offset, int limit, String language, boolean isBackgroundOnly) {

		String sql = "";

		// mq_du keeps units whose id is below offset and whose timeline_display_flag is 'T',
		// ordered newest by delivery time, and at most limit of them. The id test selects which
		// units are eligible, while the order decides which of them are kept. When
		// isBackgroundOnly is true, the background condition joins the contents_summary ON clause.
		sql += "SELECT mq_du.id AS duid "
				+ "\n     , mq_du.delivery_datetime AS delivery_datetime "
				+ "\n     , mq_du.browse_datetime AS browse_datetime "
				+ "\n     , mq_du.lat AS lat "
				+ "\n     , mq_du.lng AS lng "
				+ "\n     , mq_du.geo_hash AS geo_hash "
				+ "\n     , mq_du.address AS address "
				+ "\n     , mq_du.ssid AS ssid "
				+ "\n     , mq_du.timeline_display_flag AS timeline_display_flag "
				+ "\n     , dc.id AS dcid "
				+ "\n     , dc.delivery_condition_id AS delivery_condition_id "
				+ "\n     , dc.delivery_unit_id AS delivery_unit_id "
				+ "\n     , dc.contents_summary_id AS contents_summary_id "
				+ "\n     , dc.delivery_platform AS delivery_platform "
				+ "\n     , dc.open_flag AS open_flag "
				+ "\n     , dc.delivery_year_month AS delivery_year_month "
				+ "\n     , dc.offline_push_flag AS offline_push_flag "
				+ "\n     , cs.id AS csid "
				+ "\n     , cs.contents_type_id AS contents_type_id "
				+ "\n     , cs.org_contents_id AS org_contents_id "
				+ "\n     , cs.sponsor_id AS sponsor_id "
				+ "\n     , cs.thread_id AS thread_id "
				+ "\n     , cs.latitude AS latitude "
				+ "\n     , cs.longitude AS longitude "
				+ "\n     , cs.clip_flag AS clip_flag "
				+ "\n     , cs.check_in_performed_flag AS check_in_performed_flag "

				+ "\n     , sq_cd.language AS language "
				+ "\n     , sq_cd.image_file_path AS image_file_path "
				+ "\n     , sq_cd.image_file_url AS image_file_url "
				+ "\n     , sq_cd.thumbnail_image_path AS thumbnail_image_path "
				+ "\n     , sq_cd.contents_title AS contents_title "

				+ "\n     , cf.name AS name "
				+ "\n     , cf.color AS color "

				+ "\n     , ct.name AS contents_type "

				+ "\n  FROM (SELECT * "
				+ "\n          FROM delivery_unit du "
				+ "\n         WHERE du.id < ? "
				+ "\n           AND du.timeline_display_flag = 'T' "
				+ "\n         ORDER BY du.delivery_datetime DESC "
				+ "\n                , du.id DESC "
				+ "\n         LIMIT ? "
				+ "\n       ) mq_du "

				+ "\n       INNER JOIN delivery_contents AS dc "
				+ "\n               ON dc.delivery_unit_id = mq_du.id "

				+ "\n       INNER JOIN contents_summary AS cs "
				+ "\n               ON cs.id = dc.contents_summary_id "

				+ (isBackgroundOnly ? "\n              AND cs.background_allow_flag = 'T' " : "")

				// 言語対応
				+ "\n       INNER JOIN (SELECT ssq_cd.* "
				+ "\n                        , MAX(ssq_cd.lang_priority) "
				+ "\n                     FROM (SELECT cd.* "
				+ "\n                                , CASE cd.language "
				+ "\n                                       WHEN ? THEN 3 "
				+ "\n                                       WHEN 'en-us' THEN 2 "
				+ "\n                                       ELSE 1 "
				+ "\n                                       END AS lang_priority "
				+ "\n                             FROM contents_detail cd "
				+ "\n                          ) AS ssq_cd "
				+ "\n                    GROUP BY ssq_cd.contents_summary_id "
				+ "\n                  ) AS sq_cd "
				+ "\n               ON sq_cd.contents_summary_id = cs.id "

				+ "\n        LEFT JOIN contents_folder cf "
				+ "\n               ON cf.id = cs.folder_id "
				+ "\n        LEFT JOIN contents_type ct "
				+ "\n               ON ct.id = cs.contents_type_id "

				+ "\n GROUP BY dc.id "

				+ "\n ORDER BY mq_du.delivery_datetime DESC "
				+ "\n        , mq_du.id DESC "
				+ "\n        , dc.id ASC "
				+ "\n";

		// The empty list is both the no-handle result and the starting value before mapping.
		List<TimelineVo> list = new ArrayList<TimelineVo>();
		Cursor c = null;
		Long startMeasure = Log.lockStart(new Throwable().getStackTrace());
		if (getDb() == null) {
			return list;
		}
		synchronized(dbLockObj) {
			try {
				// offset binds to du.id < ?, limit binds to LIMIT ? and language binds to the CASE,
				// following the placeholder order.
				c = getDb().rawQuery(sql, new String[]{offset, Integer.toString(limit), language});
				list = resultSetToTimelineVo(c);
			} finally {
				SqlUtil.closeCursor(c);
			}
		}
		// The measurement stops after the lock is released, and the SQL is logged only after the
		// query has run.
		Log.lockStop(new Throwable().getStackTrace(), startMeasure);
		Log.d(LOG_TAG, sql);
		return list;
	}

	/**
	 * contents_summary_idからcontents_summaryを取得する.
	 * <p>
	 *     contents_detailが存在するcontents_summaryのみを取得する。
	 * </p>
	 * @param cs_id {@link String} contents summary id
	 * @param language {@link String} 未使用
	 * @return List<{@link ContentsSummary}>
	 */
	public List<ContentsSummary> selectContentsSummaryByIdAndLang(String cs_id
			,String language) {
		String sql = "";
		// Selects every listed summary column for cs_id, aliased to the names resultSetToEntity
		// reads. The EXISTS test drops a summary that has no contents_detail row in any language.
		sql += "SELECT cs.id AS id "
				+ "\n     , cs.contents_type_id AS contents_type_id "
				+ "\n     , cs.org_contents_id AS org_contents_id "
				+ "\n     , cs.sponsor_id  AS sponsor_id "
				+ "\n     , cs.thread_id AS thread_id "
				+ "\n     , cs.latitude AS latitude "
				+ "\n     , cs.longitude AS longitude "
				+ "\n     , cs.geo_hash AS geo_hash "
				+ "\n     , cs.clip_flag AS clip_flag "
				+ "\n     , cs.folder_id AS folder_id "
				+ "\n     , cs.check_in_count AS check_in_count "
				+ "\n     , cs.background_allow_flag AS background_allow_flag "
				+ "\n     , cs.check_in_performed_flag AS check_in_performed_flag "
				+ "\n     , cs.check_in_allow_flag AS check_in_allow_flag "
				+ "\n     , cs.comment_allow_flag AS comment_allow_flag "
				+ "\n     , cs.display_priority AS display_priority "
				+ "\n     , cs.display_type AS display_type "
				+ "\n     , cs.sns_share_flag AS sns_share_flag "
				+ "\n     , cs.contents_kbn AS contents_kbn "
				+ "\n     , cs.thumbnail_file_url AS thumbnail_file_url "
				+ "\n     , cs.folder_change_time AS folder_change_time "
				+ "\n     , cs.map_url AS map_url "
				+ "\n     , cs.insert_timestamp AS insert_timestamp "
				+ "\n     , cs.update_timestamp AS update_timestamp "
				+ "\n     , cs.ext AS ext "
				+ "\n  FROM contents_summary cs "
				+ "\n WHERE cs.id = ? "
				+ "\n   AND EXISTS (SELECT 'X' "
				+ "\n                 FROM contents_detail cd "
				+ "\n                WHERE cd.contents_summary_id = cs.id "
				+ "\n              ) "
				+ "\n";

		// The list is empty when the id is unknown or when the summary lacks detail rows.
		List<ContentsSummary> list = new ArrayList<ContentsSummary>();
		Cursor c = null;
		Long startMeasure = Log.lockStart(new Throwable().getStackTrace());
		if (getDb() == null) {
			return list;
		}
		synchronized(dbLockObj) {
			try {
				c = getDb().rawQuery(sql, new String[]{cs_id});
				list = resultSetToEntity(c);
			} finally {
				SqlUtil.closeCursor(c);
			}
		}
		Log.lockStop(new Throwable().getStackTrace(), startMeasure);
		Log.d(LOG_TAG, sql);
		return list;
	}

	/**
	 * スポンサーIDとorg_contents_idに一致する近隣コンテンツが閲覧済みかを確認する.
	 * @param sponsorId
	 * @param orgContentsId
	 * @return 閲覧済みの場合true
	 */
	public boolean isBrowsedNearByContents(String sponsorId, String orgContentsId) {
		String sql = "";
		// True when a summary with the given original contents id and sponsor has a delivery in a
		// unit with timeline_display_flag 'T' and a browse_datetime that is neither null nor
		// empty, and its display_type is '0' or contains '3'. The browse test sits in the unit
		// join, so unbrowsed units never join. In SQLite, == means the same as =.
		sql += "SELECT 'X' "
				+ "\n  FROM contents_summary AS cs "

				+ "\n       INNER JOIN delivery_contents AS dc "
				+ "\n               ON dc.contents_summary_id = cs.id "

				+ "\n       INNER JOIN delivery_unit AS du "
				+ "\n               ON du.id = dc.delivery_unit_id "
				+ "\n              AND du.browse_datetime <> '' "
				+ "\n              AND du.browse_datetime IS NOT NULL "

				+ "\n WHERE cs.org_contents_id = ? "
				+ "\n   AND cs.sponsor_id = ? "
				+ "\n   AND (cs.display_type = '0' "
				+ "\n        OR cs.display_type LIKE '%3%' "
				+ "\n       ) "
				+ "\n   AND du.timeline_display_flag == 'T' "
				+ "\n LIMIT 1 "
				+ "\n";

		Cursor c = null;
		Long startMeasure = Log.lockStart(new Throwable().getStackTrace());
		if (getDb() == null) {
			return false;
		}
		boolean result;
		synchronized(dbLockObj) {
			// trueかfalseが返るはず
			try {
				// Arguments follow SQL order, orgContentsId then sponsorId, which is the reverse
				// of the method's parameter order.
				c = getDb().rawQuery(sql, new String[]{orgContentsId, sponsorId});
				result = SqlUtil.isExists(c);
			} finally {
				// Closes the cursor directly instead of through SqlUtil.closeCursor. The null
				// check covers the case where rawQuery threw before c was assigned.
				if(c != null) {
					c.close();
				}
			}
		}
		Log.lockStop(new Throwable().getStackTrace(), startMeasure);
		return result;
	}

	/**
	 * スポンサーIDとorg_contents_idに一致するコンテンツが開封済みかを確認する.
	 * @param sponsorId
	 * @param orgContentsId
	 * @return 開封済みの配信コンテンツが存在する場合true
	 */
	public boolean isOpenedDeliveryContents(String sponsorId, String orgContentsId) {
		String sql = "";
		// Finds any delivery_contents row with open_flag 'T' for a summary matching both ids. The
		// flag test is part of the join, so unopened deliveries never join and the query returns
		// no row.
		sql += "SELECT 'X' "
				+ "\n  FROM contents_summary cs "

				+ "\n       INNER JOIN delivery_contents AS dc "
				+ "\n               ON dc.contents_summary_id = cs.id "
				+ "\n              AND dc.open_flag = 'T' "

				+ "\n WHERE cs.org_contents_id = ? "
				+ "\n   AND cs.sponsor_id = ? "
				+ "\n LIMIT 1 "
				+ "\n";

		Cursor c = null;
		Long startMeasure = Log.lockStart(new Throwable().getStackTrace());
		if (getDb() == null) {
			return false;
		}
		boolean result;
		synchronized(dbLockObj) {
			// trueかfalseが返るはず
			try {
				// As in isBrowsedNearByContents, orgContentsId is bound first and sponsorId
				// second, following the WHERE order rather than the parameter order.
				c = getDb().rawQuery(sql, new String[]{orgContentsId, sponsorId});
				result = SqlUtil.isExists(c);
			} finally {
				if(c != null) {
					c.close();
				}
			}
		}
		Log.lockStop(new Throwable().getStackTrace(), startMeasure);
		return result;
	}

	/**
	 * deliveryContentsIdを元にopen_flagを確認.
	 * @param deliveryContentsId
	 */
	public boolean isOpenedDeliveryContents(String deliveryContentsId) {
		String sql = "";
		// Checks a single delivery_contents row by id. A missing id and a row whose open_flag is
		// anything but 'T' both give false.
		sql += "SELECT 'X' "
				+ "\n  FROM delivery_contents dc "
				+ "\n  WHERE dc.id = ? "
				+ "\n  AND dc.open_flag = 'T' "
				+ "\n LIMIT 1 "
				+ "\n";

		Cursor c = null;
		Long startMeasure = Log.lockStart(new Throwable().getStackTrace());
		if (getDb() == null) {
			return false;
		}
		boolean result;
		synchronized(dbLockObj) {
			// trueかfalseが返るはず
			try {
				c = getDb().rawQuery(sql, new String[]{deliveryContentsId});
				result =  SqlUtil.isExists(c);
			} finally {
				if(c != null) {
					c.close();
				}
			}
		}
		Log.lockStop(new Throwable().getStackTrace(), startMeasure);
		return result;
	}

	/**
	 * クリップ状態としてDBに保存されているコンテンツのctsmryIdListを取得する.
	 * folder_change_timeの遅い順にソートする。
	 * @return {@link List}<{@link String}> クリップ状態のcontents_summary_idリスト
	 */
	public List<String> selectContentsSummaryIdByClip() {
		String sql = "";
		// Reads only contents_summary: every summary with clip_flag 'T', latest folder_change_time
		// first. No detail or delivery join is made, so a clipped summary without detail rows is
		// still listed.
		sql += "SELECT cs.id AS csid "
				+ "\n  FROM contents_summary cs "
				+ "\n WHERE cs.clip_flag = 'T' "
				+ "\n ORDER BY cs.folder_change_time DESC";

		Log.d(LOG_TAG, sql);
		List<String> ctsmryIdList = new ArrayList<String>();
		Cursor c = null;
		Long startMeasure = Log.lockStart(new Throwable().getStackTrace());
		if (getDb() == null) {
			return ctsmryIdList;
		}
		synchronized(dbLockObj) {
			try {
				c = getDb().rawQuery(sql, null);
				ctsmryIdList = SqlUtil.getRawQueryResult(c, "csid");
			} finally {
				SqlUtil.closeCursor(c);
			}
		}
		Log.lockStop(new Throwable().getStackTrace(), startMeasure);
		return ctsmryIdList;
	}

	/**
	 * 指定したフォルダIDを持つコンテンツのctsmryIdListを取得する.
	 * フォルダ更新時間の遅い順にソートする。
	 * @param folderId 対象のフォルダID
	 * @return {@link List}<{@link String}> 対象のフォルダに含まれるcontents_summary_idリスト
	 */
	public List<String> selectContentsSummaryIdByFolderId(String folderId) {
		String sql = "";
		// Same shape as the clip query but filtered by the bound folder id, latest
		// folder_change_time first. An unknown folder id yields an empty list.
		sql += "SELECT cs.id AS csid "
				+ "\n  FROM contents_summary cs "
				+ "\n WHERE cs.folder_id = ? "
				+ "\n ORDER BY cs.folder_change_time DESC";

		Log.d(LOG_TAG, sql);
		List<String> ctsmryIdList = new ArrayList<String>();
		Cursor c = null;
		Long startMeasure = Log.lockStart(new Throwable().getStackTrace());
		if (getDb() == null) {
			return ctsmryIdList;
		}
		synchronized(dbLockObj) {
			try {
				// folderId is the only placeholder and fills cs.folder_id = ?.
				c = getDb().rawQuery(sql, new String[]{folderId});
				ctsmryIdList = SqlUtil.getRawQueryResult(c, "csid");
			} finally {
				SqlUtil.closeCursor(c);
			}
		}
		Log.lockStop(new Throwable().getStackTrace(), startMeasure);
		return ctsmryIdList;
	}

	/**
	 * チェックイン可かつ、未チェックインのデリバリコンテンツIDを取得する.
	 * @return
	 * List<String><br>
	 * 配信回配信順→同配信回表示順が優先順<br>
	 * ※同優先順位の時はDCIDの大きい順になる<br>
	 */
	public List<String> selectAllCheckInCandidateDeliveryContentsIds() {
		String sql = "";
		// Applies the same three summary conditions as getTimelineByLimitAndOffset, without
		// language, background filter or paging, and returns only dc.id. With GROUP BY cs.id and
		// one MAX, each summary contributes the dc.id of its latest delivery. A summary delivered
		// in two units, for example, contributes only the id from the later unit.
		sql += "SELECT dc.id AS dcid "
				+ "\n     , MAX(du.delivery_datetime) AS max_delivery_datetime "
				+ "\n  FROM contents_summary AS cs "

				+ "\n       INNER JOIN delivery_contents dc "
				+ "\n               ON dc.contents_summary_id = cs.id "
				+ "\n       INNER JOIN delivery_unit AS du "
				+ "\n               ON du.id = dc.delivery_unit_id "

				+ "\n WHERE cs.check_in_allow_flag = 'T' "
				+ "\n   AND cs.check_in_performed_flag = 'F' "
				+ "\n   AND cs.contents_kbn != '4' "

				// 同一コンテンツで複数存在してもcs.id単位で1つで良いのでまとめる
				+ "\n GROUP BY cs.id "

				+ "\n ORDER BY du.delivery_datetime DESC "
				+ "\n        , cs.display_priority DESC "
				+ "\n        , dc.id DESC "
				+ "\n";

		Log.d(LOG_TAG, sql);
		List<String> delivery_contentsIds = new ArrayList<String>();
		Cursor c = null;
		Long startMeasure = Log.lockStart(new Throwable().getStackTrace());
		if (getDb() == null) {
			return delivery_contentsIds;
		}
		synchronized(dbLockObj) {
			try {
				// No placeholders, so the selection arguments are null.
				c = getDb().rawQuery(sql, null);
				delivery_contentsIds = SqlUtil.getRawQueryResult(c, "dcid");
			} finally {
				SqlUtil.closeCursor(c);
			}
		}
		Log.lockStop(new Throwable().getStackTrace(), startMeasure);
		return delivery_contentsIds;
	}

	/**
	 * 引数のコンテンツが配信中であるかを確認する。
	 * @param cs_id cs_id
	 * @return 0件よりも大きい場合はtrue、それ以外はfalseとする。
	 */
	public boolean isContentsOpenForDelivery(String cs_id) {
		String sql = "";

		// Checks only that some delivery_contents row references cs_id and does not read
		// open_flag. It runs the same SQL as isExistsDeliveryContents(String).
		sql += "SELECT 'X' "
				+ "\n  FROM delivery_contents dc "
				+ "\n WHERE dc.contents_summary_id = ? "
				+ "\n LIMIT 1 "
				+ "\n";

		Cursor c = null;
		Long startMeasure = Log.lockStart(new Throwable().getStackTrace());
		if (getDb() == null) {
			return false;
		}
		boolean result;
		synchronized(dbLockObj) {
			try {
				// cs_id is the only bound value and fills dc.contents_summary_id = ?.
				c = getDb().rawQuery(sql, new String[]{cs_id});
				result = SqlUtil.isExists(c);
			} finally {
				SqlUtil.closeCursor(c);
			}
		}
		Log.lockStop(new Throwable().getStackTrace(), startMeasure);
		return result;
	}

	/**
	 * コンテンツIDから配信する際に取得した言語を取得する.
	 * 関数名を勘違いしそうな形だけど、下記の処理になる。
	 * (1)端末現在の言語<br>
	 * (2)端末現在の言語がない場合、en-us<br>
	 * (3)(1)(2)がない場合、その他の言語(アルファベット順)<br>
	 * @param cs_id cs_Id
	 * @return deliveryLang {@link String}
	 */
	public String getDeliveryLangByContentsSummaryId(String cs_id) {

		// Picks one contents_detail row of the summary by rank: the device language scores 1,
		// 'en-us' 2 and anything else 3, lowest first, with cd.language ascending breaking ties.
		// Only that row's delivery_language is returned. The scale runs opposite to the
		// lang_priority subqueries, where the higher score wins.
		StringBuffer sql = new StringBuffer();

		sql.append("SELECT cd.delivery_language AS delivery_language");
		sql.append(" \n  FROM contents_detail cd");
		sql.append(" \n WHERE cd.contents_summary_id = ?");

		// For example, with device language 'ja' and detail rows in 'fr' and 'de', both rank 3, so
		// 'de' wins alphabetically. Adding an 'en-us' row makes it win with rank 2, and a 'ja' row
		// would win with rank 1.
		sql.append(" \n ORDER BY CASE cd.language");
		sql.append(" \n               WHEN ? THEN 1");
		sql.append(" \n               WHEN 'en-us' THEN 2");
		sql.append(" \n               ELSE 3");
		sql.append(" \n               END");
		sql.append(" \n        , cd.language ASC");

		sql.append(" \n  LIMIT 1");
		sql.append(" \n");

		Log.d(LOG_TAG, sql.toString());

		String deliveryLang = "";
		Cursor c = null;
		Long startMeasure = Log.lockStart(new Throwable().getStackTrace());
		if (getDb() == null) {
			// Returns the empty string with no handle, the same value as a summary with no detail
			// rows.
			return "";
		}
		synchronized(dbLockObj) {
			try {
				// cs_id fills the WHERE and the language from LocaleUtil fills the CASE, following
				// placeholder order.
				c = getDb().rawQuery(sql.toString(), new String[]{cs_id, LocaleUtil.getLangWithInvalidLocaleToEnUs()});

				List<String> deliveryLangList = SqlUtil.getRawQueryResult(c, "delivery_language");

				// 結果が無い場合は空文字を返す
				if(deliveryLangList != null && !deliveryLangList.isEmpty()) {
					// LIMIT 1 leaves at most one value, so the first element is the whole result.
					deliveryLang = deliveryLangList.get(0);
				}
			} finally {
				SqlUtil.closeCursor(c);
			}
		}
		Log.lockStop(new Throwable().getStackTrace(), startMeasure);

		return deliveryLang;
	}

	/**
	 * RCIDからターゲット年月を取得する.
	 *
	 * @param rc_id
	 * @return ターゲット年月。見つからない場合は空文字
	 */
	public String selectTargetYearMonthByRankingContentsId(String rc_id) {
		String sql = "";

		// Joins the ranking row to its unit to read target_year_month. When the ranking id is
		// unknown, or its unit is missing from ranking_delivery_unit, the inner join yields
		// nothing and the empty string is returned.
		sql += "SELECT rdu.target_year_month AS target_year_month"
				+ " \n  FROM ranking_contents AS rc"
				+ " \n       INNER JOIN ranking_delivery_unit rdu"
				+ " \n               ON rdu.id = rc.ranking_id"
				+ " \nWHERE rc.id = ?"
				+ " \n";

		Log.d(LOG_TAG, sql);
		String rdu_target_year_month = "";
		Cursor c = null;
		Long startMeasure = Log.lockStart(new Throwable().getStackTrace());
		// An empty string is also what a missing handle returns, so callers cannot tell the two
		// cases apart.
		if (getDb() == null) {
			return "";
		}
		synchronized(dbLockObj) {
			try {
				c = getDb().rawQuery(sql, new String[]{rc_id});

				List<String> rduTargetYearMonthList = SqlUtil.getRawQueryResult(c, "target_year_month");

				// 結果が無い場合は空文字を返す
				if(rduTargetYearMonthList != null && !rduTargetYearMonthList.isEmpty()) {
					// The first row's value is used. There is no ORDER BY, so if the join ever
					// produced more than one row the choice would be SQLite's row order.
					rdu_target_year_month = rduTargetYearMonthList.get(0);
				}
			} finally {
				SqlUtil.closeCursor(c);
			}
		}
		Log.lockStop(new Throwable().getStackTrace(), startMeasure);
		return rdu_target_year_month;
	}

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
        // Finds summaries whose latitude and longitude lie inside the given box, each paired with
        // its language-chosen detail row, and maps them through
        // resultSetToRankingContentsDetailEntity. One row comes back per summary because of GROUP
        // BY cs.id.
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
        sb.append("                        , MAX(ssq_cd.lang_priority) ")
                .append("\n");
        sb.append("                     FROM (SELECT cd.* ").append("\n");
        sb.append("                                , CASE cd.language ")
                .append("\n");
        // The CASE placeholder is the first in the text, so the language precedes the four
        // coordinate bounds in the argument array.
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
        // BETWEEN includes both ends, so a point exactly on minLat or maxLon is kept. The bounds
        // arrive as strings through rawQuery, and the argument order is minLat, maxLat, minLon,
        // maxLon.
        sb.append(" WHERE cs.latitude BETWEEN ? AND ? ").append("\n");
        sb.append("   AND cs.longitude BETWEEN ? AND ? ").append("\n");
        sb.append(" GROUP BY cs.id ").append("\n");
        // Sorting by lang_priority puts summaries with a detail in the requested language first,
        // then 'en-us', then the rest. No further key orders rows of equal priority.
        sb.append(" ORDER BY sq_cd.lang_priority DESC");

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
                cursor = getDb().rawQuery(sql, new String[]{
                        language, minLat, maxLat, minLon, maxLon});
                // The mapper closes the cursor itself, and the finally here closes it again
                // through SqlUtil.closeCursor.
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
        // DISTINCT collapses several open ranking rows of the same summary into one id, so each id
        // appears at most once.
        sb.append("SELECT DISTINCT rc.contents_summary_id AS contents_summary_id ")
                .append("\n");
        sb.append("  FROM ranking_contents AS rc ").append("\n");
        // createBindParams emits one ? per id, and the id list itself is the argument array, so
        // the placeholder count equals the list size. For example, three ids give IN (?,?,?).
        sb.append(" WHERE rc.contents_summary_id IN (")
                .append(createBindParams(contentsIdList.size())).append(") ")
                .append("\n");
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
                // toArray sizes the array to the list, matching the placeholders generated above
                // one for one.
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
        // The WHERE fixes one cs.id and the rows are grouped by it, so at most one row returns.
        // The ranking columns come from the row with the latest rdu.delivery_datetime, because
        // that MAX is the only min/max aggregate. The category names are gathered across every
        // ranking row of the summary.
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
        // rc.id is aliased dcid, so the mapper stores the ranking contents id in the
        // delivery-contents-id field.
        sb.append("     , rc.id AS dcid ").append("\n");
        sb.append("     , rc.open_flag AS open_flag ").append("\n");
        sb.append("     , rdu.delivery_datetime AS delivery_datetime ")
                .append("\n");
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
        sb.append("     , group_concat(small_category_name) AS small_category_names_csv ")
                .append("\n");
        sb.append("     , group_concat(big_category_name) AS big_category_names_csv ")
                .append("\n");
        sb.append("     , cf.name AS name ").append("\n");
        sb.append("     , cf.color AS color ").append("\n");
        sb.append("  FROM contents_summary cs ").append("\n");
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
        // The CASE language is bound first and cs.id second, matching {language, contentsId}.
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
        sb.append("               ON cs.folder_id = cf.id ").append("\n");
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
            // getDb() is read once into db inside the lock, and the query runs on that reference.
            SQLiteDatabase db = getDb();
            Cursor cursor = null;
            try {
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
        // Delivery counterpart of getRankingContentsDetail: one row for cs.id with delivery
        // condition, platform, type and open flag taken from the summary's latest delivery,
        // because MAX(du.delivery_datetime) is the only min/max aggregate. No match returns an
        // empty list.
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
        // dc.id is read as dcid by resultSetToContentsDetailEntity1 and becomes the delivery
        // contents id.
        sb.append("     , dc.id AS dcid ").append("\n");
        sb.append("     , dc.delivery_condition_id AS delivery_condition_id ")
                .append("\n");
        sb.append("     , dc.delivery_platform AS delivery_platform ")
                .append("\n");
        sb.append("     , dc.open_flag AS open_flag ").append("\n");
        sb.append("     , dc.delivery_type AS delivery_type ").append("\n");
        sb.append("     , du.delivery_datetime AS delivery_datetime ")
                .append("\n");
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
        sb.append("     , group_concat(small_category_name) AS small_category_names_csv ")
                .append("\n");
        sb.append("     , group_concat(big_category_name) AS big_category_names_csv ")
                .append("\n");
        sb.append("     , cf.name AS name ").append("\n");
        sb.append("     , cf.color AS color ").append("\n");
        sb.append("  FROM contents_summary AS cs ").append("\n");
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
        // Placeholders in order: this CASE language, then cs.id in the WHERE.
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
                cursor = getDb().rawQuery(sql, new String[]{
                        language, contentsId});
                // resultSetToContentsDetailEntity1 expects the delivery columns selected here:
                // dcid, delivery_condition_id, delivery_platform and delivery_type.
                entityList = resultSetToContentsDetailEntity1(cursor);
            } finally {
                SqlUtil.closeCursor(cursor);
            }
        }
        Log.lockStop(new Throwable().getStackTrace(), l);
        return entityList;
    }

    /**
     * DeliveryContentsテーブルのIDを条件にコンテンツ詳細一覧を返す。
     * 言語が一致する詳細を優先し、次に'en-us'の詳細を用いる。
     *
     * @param language 言語
     * @param dcids ID
     * @return 結果
     */
    public List<ContentsDetailVo> getContentDetailByLocaleAndDcids(final String language, final List<String> dcids) {

        // Loads detail rows for a list of delivery ids. GROUP BY cs.id merges ids that share a
        // summary into one row, whose bare columns come from the latest du.delivery_datetime.
        // SqlUtil.makeInExpression writes the ids into the text, so only the language is bound.
        // Rows are ordered by lang_priority alone.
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

        Long lockStartTime = Log.lockStart(new Throwable().getStackTrace());

        // DBがない時は処理を行わない。
        if (getDb() == null) {
            // The empty list is returned with no handle, before the lock is taken.
            return result;
        }

        // DBロックの実行
        synchronized (dbLockObj) {
            Cursor cursor = null;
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

        // Ranking counterpart for a list of ranking ids. rc.id is aliased ranking_contents_id,
        // which resultSetToContentsDetailEntity2 writes into the delivery-contents-id field. Rows
        // group per summary and are ordered by language priority, then latest delivery, then
        // display priority.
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

        Long lockStartTime = Log.lockStart(new Throwable().getStackTrace());

        // DBがない時は処理を行わない。
        if (getDb() == null) {
            return result;
        }

        // DBロックの実行
        synchronized (dbLockObj) {
            Cursor cursor = null;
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

        // Pages clipped summaries inside mq_cs before any join, so LIMIT and OFFSET count
        // summaries rather than the category or delivery rows added later. For example, limit 20
        // and offset 40 take summaries 41 to 60 by folder_change_time. IFNULL then prefers the
        // delivery value and falls back to the ranking one. The ranking side exposes
        // display_datetime as browse_datetime, with a NULL delivery_unit_id.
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
                   + "     , sq_cd.delivery_language AS delivery_language \n"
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

        Cursor cursor = null;
        Long lockStartTime = Log.lockStart(new Throwable().getStackTrace());

        // DBがない時は処理を行わない。
        if (getDb() == null) {
            return result;
        }

        // DBロックの実行
        synchronized (dbLockObj) {
            // language is the only bound value and fills the CASE; limit and offset were
            // concatenated into the text.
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

        // Same as the clip version, but mq_cs is filtered by folder_id. Ordering stops at
        // folder_change_time and lang_priority. Paging still applies to summaries before the
        // detail, delivery, ranking and category joins.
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
                   + "     , sq_cd.delivery_language AS delivery_language \n"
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

        Cursor cursor = null;
        Long lockStartTime = Log.lockStart(new Throwable().getStackTrace());

        // DBがない時は処理を行わない。
        if (getDb() == null) {
            return result;
        }

        // DBロックの実行
        synchronized (dbLockObj) {
            // folderId fills the mq_cs WHERE, which comes before the CASE in the text, so it is
            // bound ahead of language.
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

    /**
     * 一覧コンテンツ表示用情報を取得する
     */
    public List<ListContentsVo> getListContentsList(
            final String viewType,
            final String langCd,
            final int limit,
            final int offset,
            final boolean enableBgFlag) {

        // Two order clauses are kept in step. orderByStr sorts the inner per-summary rows before
        // LIMIT and OFFSET pick the page. mqCsOrderByStr re-sorts the outer rows on the same keys,
        // because the outer GROUP BY does not keep the inner order.
        String orderByStr = "         ORDER BY delivery_datetime DESC \n"
                + "                , cs.display_priority DESC \n"
                + "                , dc.id DESC \n";
        String mqCsOrderByStr = " ORDER BY mq_cs.max_delivery_datetime DESC \n"
                + "        , mq_cs.display_priority DESC \n"
                + "        , mq_cs.dcid DESC \n";
        // For OUR_PICKS both clauses switch to priority first and oldest delivery first. Inside,
        // delivery_datetime is each summary's latest time, chosen by the single MAX, so it equals
        // max_delivery_datetime used by the outer clause.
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
        // Placed in the inner WHERE, so non-background summaries are removed before paging and do
        // not occupy page slots.
        if (enableBgFlag) {
            enableBgFlagCondition = "           AND cs.background_allow_flag = 'T' \n";
        }

        // limitをupper_limitとして使う
        String upperLimitCondition = "";
        // For example, limit 30 and offset 30 give the second page of 30 summaries. Zero or below
        // omits the clause.
        if (limit > 0) {
            upperLimitCondition = "         LIMIT " + limit + " \n";
        }

        // offsetをlower_limitとして使う
        String lowerLimitCondition = "";
        // OFFSET is written after LIMIT inside mq_cs, so it skips grouped summaries in the inner
        // order.
        if (offset > 0) {
            lowerLimitCondition = "        OFFSET " + offset + " \n";
        }

        StringBuilder rawQuery = new StringBuilder();
        // The two string pieces around '0' join into the literal '0'. The LIKE placeholder comes
        // first in the text and the CASE language second. The outer GROUP BY mq_cs.csid collapses
        // the category rows back to one per summary.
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
                + "     , sq_cd.delivery_language AS delivery_language \n"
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
        synchronized (dbLockObj) {
            try {
                // Binds viewType wrapped in % for the LIKE, then langCd, matching placeholder
                // order. A null viewType becomes the text "%null%" through string concatenation.
                cursor = getDb().rawQuery(
                                rawQuery.toString(),
                                new String[] {"%" + viewType + "%", langCd}
                        );

                // resultSetToListContentsEntity reads fname and fcolor, the folder aliases this
                // SQL uses.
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
        // Added to mq_cs's WHERE next to the geohash clause, so summaries are filtered before they
        // join delivery rows.
        if (enableBgFlag) {
            enableBgFlagCondition = "           AND cs.background_allow_flag = 'T' \n";
        }

        StringBuilder rawQuery = new StringBuilder();

        // mq_cs keeps summaries that have the given contents_kbn, a display_type of '0' or one
        // containing '3', at least one delivery with an existing unit, and a geo_hash starting
        // with one of the given prefixes. An empty or all-blank list adds no geo condition. The
        // outer GROUP BY with one MAX takes delivery and browse values from each summary's latest
        // delivery.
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
                + "     , sq_cd.delivery_language AS delivery_language \n"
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
                // contentsKbn fills the mq_cs placeholder and langCd the CASE, in textual order.
                cursor = getDb().rawQuery(
                                rawQuery.toString(),
                                new String[] {contentsKbn, langCd}
                        );

                // Rows become NearByListContentsVo, with the detail row id cdid as the entry id.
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

        // An empty prefix list returns false at once. A list holding only blank strings passes
        // this test and runs with no geo condition.
        if (geoHashList.isEmpty()) {
            return hasNonBrowsedContents;
        }

        StringBuilder rawQuery = new StringBuilder();

        // Wraps the near-by grouping, without the contents_kbn and background filters, and keeps
        // groups whose browse_datetime is null or empty. That value comes from the latest delivery
        // under the single-MAX rule, so a summary counts as unbrowsed when its newest delivery
        // unit has not been browsed. An older browsed unit and a newer unbrowsed one, for example,
        // give true.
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
                // Only langCd is bound; makeGeoHashQueryParts inlined the geohash prefixes.
                cursor = getDb().rawQuery(
                                rawQuery.toString(),
                                new String[] {langCd}
                        );

                // Any surviving row means at least one summary in the area has an unbrowsed latest
                // delivery.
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
        // Looks for a delivery in a unit that is unbrowsed and has timeline_display_flag 'F'. Both
        // tests sit in the ON clause of the inner unit join, so only such units join. The
        // display_type test matches '0' or any value containing viewType.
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
                // The wildcard-wrapped viewType is the single bound argument.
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
        // True when any check-in-allowed summary has a delivery in a unit whose browse_datetime is
        // empty or null. check_in_performed_flag and contents_kbn are not tested, and the query
        // takes no arguments.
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
        // Looks for a unit with term type 'W', place and language 'ALL', one of four fixed
        // category names and a null display_datetime, that has at least one ranking row whose
        // summary exists. The category names are literals in the SQL, not parameters.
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

        // Builds " AND ( cs.geo_hash LIKE 'p1%' OR cs.geo_hash LIKE 'p2%') " from the non-blank
        // prefixes. For example, ["xn76", "", "xn77"] gives " AND ( cs.geo_hash LIKE 'xn76%' OR
        // cs.geo_hash LIKE 'xn77%') ". The trailing % makes each test a prefix match.
        StringBuilder geoHashQueryBuilder = new StringBuilder();

        int cnt = 0;
        for (String geoHash : geoHashList) {

            // Blank entries are skipped without advancing cnt, so they add neither a condition nor
            // an OR.
            if (StringUtil.isNotBlank(geoHash)) {

                // cnt counts kept prefixes only. The opening text goes before the first kept
                // prefix and OR before each later one.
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

        // The closing paren is written only when an opening one was; with no kept prefix the
        // builder stays empty and "" is returned.
        if (cnt > 0) {
            geoHashQueryBuilder.append(") ");
        }

        return (geoHashQueryBuilder.length() != 0)
            ? geoHashQueryBuilder.toString()
            : "";
    }

    /**
     * ランキング画面で使用するDB装置から取得したデータをVoへ紐付け
     * @param cursor カーソル
     * @return List<ListRankingVo> DB取得結果
     */
    private static List<ListRankingVo> resultSetToListRankingEntity(Cursor cursor) {
        // Maps each row from getRankingContents to a ListRankingVo, defaulting null text to "" and
        // null coordinates to 0. The summary id fills both the id and the contents-summary id.
        List<ListRankingVo> listRankingEntityList = new ArrayList<>();
        try {
            String[] columns = {
                    "csid",
                    "contents_title",
                    "thumbnail_image_path",
                    "image_file_path",
                    "name",
                    "color",
                    "check_in_count",
                    "thread_id",
                    "open_flag",
                    "contents_type",
                    "rcid",
                    "clip_flag",
                    "display_datetime",
                    "sponsor_id",
                    "org_contents_id",
                    "check_in_allow_flag",
                    "contents_kbn",
                    "latitude",
                    "longitude",
                    "comment_allow_flag",
                    "delivery_language",
                    "small_category_names_csv",
                    "big_category_names_csv"
            };
            // SqlUtil.getRawQueryResult reads the named columns into one map per row, so these
            // names must match the SQL aliases, such as csid and rcid.
            List<Map<String, String>> result = SqlUtil.getRawQueryResult(cursor, columns);

            for (Map<String, String> resultMap : result) {
                ListRankingVo listRankingVo = new ListRankingVo();

                listRankingVo.setId(StringUtil.nullToDefault(resultMap.get("csid"), ""));
                listRankingVo.setContentTitle(StringUtil.nullToDefault(resultMap.get("contents_title"), ""));
                listRankingVo.setThumbnailFilePath(StringUtil.nullToDefault(resultMap.get("thumbnail_image_path"), ""));
                listRankingVo.setImageFilePath(StringUtil.nullToDefault(resultMap.get("image_file_path"), ""));
                listRankingVo.setFavoriteFolderName(StringUtil.nullToDefault(resultMap.get("name"), ""));
                listRankingVo.setFavoriteFolderColor(StringUtil.nullToDefault(resultMap.get("color"), ""));
                listRankingVo.setCheckInCount(StringUtil.nullToDefault(resultMap.get("check_in_count"), ""));
                // The ranking query has no delivery time, rank or delivery-contents id, so these
                // get fixed values: 0, "" and "".
                listRankingVo.setDeliveryDatetime(0L);
                listRankingVo.setThreadId(StringUtil.nullToDefault(resultMap.get("thread_id"), ""));
                listRankingVo.setOpenFlag(StringUtil.nullToDefault(resultMap.get("open_flag"), ""));
                listRankingVo.setContentsType(StringUtil.nullToDefault(resultMap.get("contents_type"), ""));
                listRankingVo.setContentsSummaryId(StringUtil.nullToDefault(resultMap.get("csid"), ""));
                listRankingVo.setRank("");
                listRankingVo.setRankingContentsId(StringUtil.nullToDefault(resultMap.get("rcid"), ""));
                listRankingVo.setClipFlag(StringUtil.nullToDefault(resultMap.get("clip_flag"), ""));
                // The ranking unit's display_datetime takes the place of the browse time.
                listRankingVo.setBrowseDatetime(StringUtil.nullToDefault(resultMap.get("display_datetime"), ""));
                listRankingVo.setDeliveryLanguage(StringUtil.nullToDefault(resultMap.get("delivery_language"), ""));
                listRankingVo.setDeliveryContentsId("");
                listRankingVo.setSponsorId(StringUtil.nullToDefault(resultMap.get("sponsor_id"), ""));
                listRankingVo.setOrgContentsId(StringUtil.nullToDefault(resultMap.get("org_contents_id"), ""));
                listRankingVo.setCheckInAllowFlag(StringUtil.nullToDefault(resultMap.get("check_in_allow_flag"), ""));
                listRankingVo.setContentsKbn(StringUtil.nullToDefault(resultMap.get("contents_kbn"), ""));
                listRankingVo.setLat(NumberUtil.toDouble(resultMap.get("latitude"), 0D));
                listRankingVo.setLng(NumberUtil.toDouble(resultMap.get("longitude"), 0D));
                listRankingVo.setCommentAllowFlag(StringUtil.nullToDefault(resultMap.get("comment_allow_flag"), ""));
                // The comma-joined names from group_concat are split back into arrays, and a null
                // column is passed as "".
                listRankingVo.setSmallCategoryName(ArrayUtil.commaSeparateStringToArray(StringUtil.nullToDefault(resultMap.get("small_category_names_csv"), "")));
                listRankingVo.setBigCategoryName(ArrayUtil.commaSeparateStringToArray(StringUtil.nullToDefault(resultMap.get("big_category_names_csv"), "")));

                listRankingEntityList.add(listRankingVo);
            }
        } finally {
            // The mapper closes the cursor itself; the caller's finally closes it again through
            // SqlUtil.closeCursor.
            SqlUtil.closeCursor(cursor);
        }
        return listRankingEntityList;
    }

    /**
     * DB取得結果をタイムラインIDのVoへ紐付け<br>
     * <br>
     * [deliveryContentsId] 配信商品ID<br>
     * [sponsorId] 提供ID<br>
     * [orgContentsId] 元商品ID<br>
     * [recommendId] おすすめID<br>
     * @param cursor カーソル
     * @return List<TimelineIdVo> DB取得結果
     */
    private static List<TimelineIdVo> resultSetToTimelineIdVo(Cursor cursor) {
        // Maps each row to a TimelineIdVo. dcid becomes the delivery contents id and
        // org_contents_id the contents id, with each null becoming "".
        List<TimelineIdVo> timelineIdEntityList = new ArrayList<>();
        try {
            String[] columns = {
                    "dcid",
                    "sponsor_id",
                    "org_contents_id",
                    "delivery_condition_id"
            };

            List<Map<String, String>> result = SqlUtil.getRawQueryResult(cursor, columns);

            for (Map<String, String> resultMap : result) {
                TimelineIdVo timelineIdVo = new TimelineIdVo();

                timelineIdVo.setDeliveryContentsId(StringUtil.nullToDefault(resultMap.get("dcid"), ""));
                timelineIdVo.setSponsorId(StringUtil.nullToDefault(resultMap.get("sponsor_id"), ""));
                timelineIdVo.setContentsId(StringUtil.nullToDefault(resultMap.get("org_contents_id"), ""));
                // delivery_condition_id is stored as the recommend id.
                timelineIdVo.setRecommendId(StringUtil.nullToDefault(resultMap.get("delivery_condition_id"), ""));
                timelineIdEntityList.add(timelineIdVo);
            }
        } finally {
            SqlUtil.closeCursor(cursor);
        }
        return timelineIdEntityList;
    }

    /**
     * タイムライン画面で使用するDB装置から取得したデータをVoへ紐付け
     * @param cursor カーソル
     * @return List<ListTimelineVo> DB取得結果
     */
    private static List<ListTimelineVo> resultSetToListTimelineEntity (Cursor cursor) {
        // Maps rows from getTimelineByLimitAndOffset to ListTimelineVo, defaulting null text to ""
        // and null coordinates to 0.
        List<ListTimelineVo> listTimelineEntityList = new ArrayList<>();
        try {
            String[] columns = {
                    "csid",
                    "org_contents_id",
                    "sponsor_id",
                    "thread_id",
                    "latitude",
                    "longitude",
                    "clip_flag",
                    "check_in_count",
                    "check_in_allow_flag",
                    "comment_allow_flag",
                    "contents_kbn",
                    "dcid",
                    "open_flag",
                    "delivery_unit_id",
                    "delivery_datetime",
                    "browse_datetime",
                    "delivery_language",
                    "image_file_path",
                    "thumbnail_image_path",
                    "contents_title",
                    "small_category_names_csv",
                    "big_category_names_csv",
                    "name",
                    "color",
                    "contents_type"
            };
            List<Map<String, String>> result = SqlUtil.getRawQueryResult(cursor, columns);

            for (Map<String, String> resultMap : result) {
                ListTimelineVo listTimelineVo = new ListTimelineVo();

                listTimelineVo.setContentsSummaryId(StringUtil.nullToDefault(resultMap.get("csid"), ""));
                listTimelineVo.setOrgContentsId(StringUtil.nullToDefault(resultMap.get("org_contents_id"), ""));
                listTimelineVo.setSponsorId(StringUtil.nullToDefault(resultMap.get("sponsor_id"), ""));
                listTimelineVo.setThreadId(StringUtil.nullToDefault(resultMap.get("thread_id"), ""));
                listTimelineVo.setLat(NumberUtil.toDouble(resultMap.get("latitude"), 0D));
                listTimelineVo.setLng(NumberUtil.toDouble(resultMap.get("longitude"), 0D));
                listTimelineVo.setClipFlag(StringUtil.nullToDefault(resultMap.get("clip_flag"), ""));
                listTimelineVo.setCheckInCount(StringUtil.nullToDefault(resultMap.get("check_in_count"), ""));
                listTimelineVo.setCheckInAllowFlag(StringUtil.nullToDefault(resultMap.get("check_in_allow_flag"), ""));
                listTimelineVo.setCommentAllowFlag(StringUtil.nullToDefault(resultMap.get("comment_allow_flag"), ""));
                listTimelineVo.setContentsKbn(StringUtil.nullToDefault(resultMap.get("contents_kbn"), ""));
                listTimelineVo.setDeliveryContentsId(StringUtil.nullToDefault(resultMap.get("dcid"), ""));
                listTimelineVo.setOpenFlag(StringUtil.nullToDefault(resultMap.get("open_flag"), ""));
                listTimelineVo.setDeliveryUnitId(StringUtil.nullToDefault(resultMap.get("delivery_unit_id"), ""));
                listTimelineVo.setDeliveryDatetime(StringUtil.nullToDefault(resultMap.get("delivery_datetime"), ""));
                listTimelineVo.setBrowseDatetime(StringUtil.nullToDefault(resultMap.get("browse_datetime"), ""));
                listTimelineVo.setDeliveryLanguage(StringUtil.nullToDefault(resultMap.get("delivery_language"), ""));
                listTimelineVo.setImageFilePath(StringUtil.nullToDefault(resultMap.get("image_file_path"), ""));
                listTimelineVo.setThumbnailFilePath(StringUtil.nullToDefault(resultMap.get("thumbnail_image_path"), ""));
                listTimelineVo.setContentTitle(StringUtil.nullToDefault(resultMap.get("contents_title"), ""));
                listTimelineVo.setSmallCategoryName(ArrayUtil.commaSeparateStringToArray(StringUtil.nullToDefault(resultMap.get("small_category_names_csv"), "")));
                listTimelineVo.setBigCategoryName(ArrayUtil.commaSeparateStringToArray(StringUtil.nullToDefault(resultMap.get("big_category_names_csv"), "")));
                // The folder name column fills both the favorite icon code and the folder name,
                // and color fills the icon colour.
                listTimelineVo.setFavoriteIconCode(StringUtil.nullToDefault(resultMap.get("name"), ""));
                listTimelineVo.setFavoriteIconColor(StringUtil.nullToDefault(resultMap.get("color"), ""));
                listTimelineVo.setFavoriteFolderName(StringUtil.nullToDefault(resultMap.get("name"), ""));
                listTimelineVo.setContentsType(StringUtil.nullToDefault(resultMap.get("contents_type"), ""));

                // Fields with no source column are set to "" rather than left unset.
                listTimelineVo.setId("");
                listTimelineVo.setInsertTimestamp("");
                listTimelineVo.setUpdateTimestamp("");
                listTimelineVo.setExt("");

                listTimelineEntityList.add(listTimelineVo);
            }
        } finally {
            SqlUtil.closeCursor(cursor);
        }
        return listTimelineEntityList;
    }

    /**
     * DB取得結果をタイムラインのVoへ紐付け
     */
    private static List<TimelineVo> resultSetToTimelineVo(Cursor cursor) {
        // Converts timeline rows to TimelineVo. 'T'/'F' flags become "true"/"false" strings, each
        // column gets its own default, and the folder colour is turned into a tag name.
        List<TimelineVo> timelineEntityList = new ArrayList<>();
        try {
            String[] columns = {
                    "duid",
                    "delivery_datetime",
                    "browse_datetime",
                    "lat",
                    "lng",
                    "geo_hash",
                    "address",
                    "ssid",
                    "timeline_display_flag",
                    "dcid",
                    "delivery_condition_id",
                    "delivery_unit_id",
                    "contents_summary_id",
                    "delivery_platform",
                    "open_flag",
                    "delivery_year_month",
                    "offline_push_flag",
                    "csid",
                    "contents_type_id",
                    "org_contents_id",
                    "sponsor_id",
                    "thread_id",
                    "latitude",
                    "longitude",
                    "clip_flag",
                    "check_in_performed_flag",
                    "image_file_path",
                    "image_file_url",
                    "thumbnail_image_path",
                    "contents_title",
                    "color",
                    "contents_type"
            };

            List<Map<String, String>> result = SqlUtil.getRawQueryResult(cursor, columns);

            for (Map<String, String> resultMap : result) {
                TimelineVo timelineVo = new TimelineVo();

                // duid is the delivery unit id from the unit table; delivery_unit_id below is the
                // same link as stored on the delivery row.
                timelineVo.setDuid(StringUtil.nullToDefault(resultMap.get("duid"), ""));
                timelineVo.setDeliveryDatetime(NumberUtil.toLong(resultMap.get("delivery_datetime")));
                timelineVo.setSsid(StringUtil.nullToDefault(resultMap.get("ssid"), ""));
                timelineVo.setLat(NumberUtil.toDouble(resultMap.get("lat")));
                timelineVo.setLng(NumberUtil.toDouble(resultMap.get("lng")));
                timelineVo.setAddress(StringUtil.nullToDefault(resultMap.get("address"), ""));
                timelineVo.setGeoHash(StringUtil.nullToDefault(resultMap.get("geo_hash"), ""));
                timelineVo.setBrowseDatetime(StringUtil.nullToDefault(resultMap.get("browse_datetime"), ""));
                // A missing timeline_display_flag defaults to "T" and reads "true"; any value
                // other than "T" becomes "false".
                timelineVo.setTimelineDisplayFlag(
                        "T".equals(StringUtil.nullToDefault(resultMap.get("timeline_display_flag"), "T")) ? "true" : "false");
                timelineVo.setContentsSummaryId(StringUtil.nullToDefault(resultMap.get("contents_summary_id"), ""));
                timelineVo.setDeliveryConditionId(StringUtil.nullToDefault(resultMap.get("delivery_condition_id"), ""));
                timelineVo.setDeliveryUnitId(StringUtil.nullToDefault(resultMap.get("delivery_unit_id"), ""));
                // A null platform defaults to "C" and a null open_flag to "F".
                timelineVo.setDeliveryPlatform(StringUtil.nullToDefault(resultMap.get("delivery_platform"), "C"));
                timelineVo.setOpenFlag(StringUtil.nullToDefault(resultMap.get("open_flag"), "F"));
                timelineVo.setDeliveryYearMonth(StringUtil.nullToDefault(resultMap.get("delivery_year_month"), ""));
                timelineVo.setOfflinePushFlag(StringUtil.nullToDefault(resultMap.get("offline_push_flag"), ""));
                timelineVo.setDcid(StringUtil.nullToDefault(resultMap.get("dcid"), ""));
                timelineVo.setSummaryId(StringUtil.nullToDefault(resultMap.get("csid"), ""));
                timelineVo.setSponsorId(StringUtil.nullToDefault(resultMap.get("sponsor_id"), ""));
                timelineVo.setThreadId(StringUtil.nullToDefault(resultMap.get("thread_id"), ""));

                // コンテンツタイプが来訪の場合はvenueIdに、それ以外はcontentsIdに元コンテンツIDを格納
                String contentsType = StringUtil.nullToDefault(resultMap.get("contents_type"), "");
                // The test uses contents_type, the name joined from contents_type, while
                // setContentsType below stores contents_type_id.
                if (Type.ContentsType.VENUE.getValue().equals(contentsType)) {
                    timelineVo.setVenueId(StringUtil.nullToDefault(resultMap.get("org_contents_id"), ""));
                } else {
                    timelineVo.setContentsId(StringUtil.nullToDefault(resultMap.get("org_contents_id"), ""));
                }

                timelineVo.setContentsName(StringUtil.nullToDefault(resultMap.get("contents_title"), ""));
                timelineVo.setRecommendId(StringUtil.nullToDefault(resultMap.get("delivery_condition_id"), ""));
                timelineVo.setThumbnailFilePath(StringUtil.nullToDefault(resultMap.get("thumbnail_image_path"), ""));
                // Holds the type id, not the type name compared just above.
                timelineVo.setContentsType(StringUtil.nullToDefault(resultMap.get("contents_type_id"), ""));
                // check_in_performed_flag defaults to "F", so a null reads "false".
                timelineVo.setCheckInPreformed(
                        "T".equals(StringUtil.nullToDefault(resultMap.get("check_in_performed_flag"), "F")) ? "true" : "false");
                Boolean clipFlag = "T".equals(StringUtil.nullToDefault(resultMap.get("clip_flag"), "F"));

                // A blank folder colour gives the tag "clip" when clip_flag is 'T' and no tag
                // otherwise. A colour equal to the RED, ORANGE or BLUE value gives that name, and
                // any other colour leaves the tag unset. For example, no folder with clip_flag 'T'
                // gives "clip".
                String tagColor = StringUtil.nullToDefault(resultMap.get("color"), "");
                if (StringUtil.isBlank(tagColor)) {
                    if (clipFlag) {
                        timelineVo.setTagColor("clip");
                    }
                } else {
                    if (tagColor.equals(Type.FavoriteType.RED.getValue())) {
                        timelineVo.setTagColor("red");
                    } else if (tagColor.equals(Type.FavoriteType.ORANGE.getValue())) {
                        timelineVo.setTagColor("orange");
                    } else if (tagColor.equals(Type.FavoriteType.BLUE.getValue())) {
                        timelineVo.setTagColor("blue");
                    }
                }

                timelineVo.setImageFileUrl(StringUtil.nullToDefault(resultMap.get("image_file_url"), ""));
                timelineVo.setImageFilePath(StringUtil.nullToDefault(resultMap.get("image_file_path"), ""));
                timelineVo.setLatitude(NumberUtil.toDouble(resultMap.get("latitude"), 0D));
                timelineVo.setLongitude(NumberUtil.toDouble(resultMap.get("longitude"), 0D));

                timelineEntityList.add(timelineVo);
            }
        } finally {
            SqlUtil.closeCursor(cursor);
        }
        return timelineEntityList;
    }

    /**
     * リスト画面で使用するDB装置から取得したデータをVoへ紐付け
     * @param cursor カーソル
     * @return List<ListContentsVo> DB取得結果
     */
    private static List<ListContentsVo> resultSetToListContentsEntity(Cursor cursor) {
        // Maps rows from the list, favourite-folder, clip and folder queries to ListContentsVo.
        // Null text defaults to "" except clip_flag, which defaults to "F".
        List<ListContentsVo> listContentsEntityList = new ArrayList<>();
        try {
            String[] columns = {
                    "id",
                    "insert_timestamp",
                    "update_timestamp",
                    "ext",
                    "delivery_language",
                    "contents_title",
                    "thumbnail_image_path",
                    "image_file_path",
                    "check_in_count",
                    "thread_id",
                    "fname",
                    "fcolor",
                    "delivery_datetime",
                    "open_flag",
                    "contents_type",
                    "csid",
                    "dcid",
                    "rcid",
                    "clip_flag",
                    "browse_datetime",
                    "sponsor_id",
                    "org_contents_id",
                    "check_in_allow_flag",
                    "contents_kbn",
                    "latitude",
                    "longitude",
                    "comment_allow_flag",
                    "delivery_unit_id",
                    "small_category_names_csv",
                    "big_category_names_csv"
            };

            List<Map<String, String>> result = SqlUtil.getRawQueryResult(cursor, columns);

            for (Map<String, String> resultMap : result) {
                ListContentsVo listContentsVo = new ListContentsVo();

                listContentsVo.setId(StringUtil.nullToDefault(resultMap.get("id"), ""));
                listContentsVo.setInsertTimestamp(StringUtil.nullToDefault(resultMap.get("insert_timestamp"), ""));
                listContentsVo.setUpdateTimestamp(StringUtil.nullToDefault(resultMap.get("update_timestamp"), ""));
                listContentsVo.setExt(StringUtil.nullToDefault(resultMap.get("ext"), ""));
                listContentsVo.setDeliveryLanguage(StringUtil.nullToDefault(resultMap.get("delivery_language"), ""));
                listContentsVo.setContentTitle(StringUtil.nullToDefault(resultMap.get("contents_title"), ""));
                listContentsVo.setThumbnailFilePath(StringUtil.nullToDefault(resultMap.get("thumbnail_image_path"), ""));
                listContentsVo.setImageFilePath(StringUtil.nullToDefault(resultMap.get("image_file_path"), ""));
                listContentsVo.setCheckInCount(StringUtil.nullToDefault(resultMap.get("check_in_count"), ""));
                listContentsVo.setThreadId(StringUtil.nullToDefault(resultMap.get("thread_id"), ""));
                // Reads fname and fcolor, the aliases those queries give the folder name and
                // colour.
                listContentsVo.setFavoriteFolderName(StringUtil.nullToDefault(resultMap.get("fname"), ""));
                listContentsVo.setFavoriteFolderColor(StringUtil.nullToDefault(resultMap.get("fcolor"), ""));
                // delivery_datetime is converted to a long by NumberUtil.toLong.
                listContentsVo.setDeliveryDatetime(NumberUtil.toLong(resultMap.get("delivery_datetime")));
                listContentsVo.setOpenFlag(StringUtil.nullToDefault(resultMap.get("open_flag"), ""));
                listContentsVo.setContentsType(StringUtil.nullToDefault(resultMap.get("contents_type"), ""));
                listContentsVo.setContentsSummaryId(StringUtil.nullToDefault(resultMap.get("csid"), ""));

                // dcidがある場合はdcidを、ない場合はrcidをdeliveryContentsIdへ設定
                if (StringUtil.isNotBlank(resultMap.get("dcid"))) {
                    listContentsVo.setDeliveryContentsId(StringUtil.nullToDefault(resultMap.get("dcid"), ""));
                } else {
                    // The favourite queries leave dcid null when no delivery row joined, so a
                    // summary known only from a ranking gets its rcid as the delivery contents id.
                    // An empty-string dcid also falls here, because isNotBlank rejects it.
                    listContentsVo.setDeliveryContentsId(StringUtil.nullToDefault(resultMap.get("rcid"), ""));
                }

                // A null clip_flag defaults to "F".
                listContentsVo.setClipFlag(StringUtil.nullToDefault(resultMap.get("clip_flag"), "F"));
                listContentsVo.setBrowseDatetime(StringUtil.nullToDefault(resultMap.get("browse_datetime"), ""));
                listContentsVo.setSponsorId(StringUtil.nullToDefault(resultMap.get("sponsor_id"), ""));
                listContentsVo.setOrgContentsId(StringUtil.nullToDefault(resultMap.get("org_contents_id"), ""));
                listContentsVo.setCheckInAllowFlag(StringUtil.nullToDefault(resultMap.get("check_in_allow_flag"), ""));
                listContentsVo.setContentsKbn(StringUtil.nullToDefault(resultMap.get("contents_kbn"), ""));
                listContentsVo.setLat(NumberUtil.toDouble(resultMap.get("latitude"), 0D));
                listContentsVo.setLng(NumberUtil.toDouble(resultMap.get("longitude"), 0D));
                listContentsVo.setCommentAllowFlag(StringUtil.nullToDefault(resultMap.get("comment_allow_flag"), ""));
                listContentsVo.setDeliveryUnitId(StringUtil.nullToDefault(resultMap.get("delivery_unit_id"), ""));
                listContentsVo.setSmallCategoryName(ArrayUtil.commaSeparateStringToArray(StringUtil.nullToDefault(resultMap.get("small_category_names_csv"), "")));
                listContentsVo.setBigCategoryName(ArrayUtil.commaSeparateStringToArray(StringUtil.nullToDefault(resultMap.get("big_category_names_csv"), "")));
                listContentsEntityList.add(listContentsVo);
            }
        } finally {
            SqlUtil.closeCursor(cursor);
        }
        return listContentsEntityList;
    }

    /**
     * DB取得結果を近くの施設で使用するNearByListContentsVoにマッピングする<br>
     * @param cursor カーソル
     * @return List<NearByListContentsVo> 近くの施設で使用するVoのリスト
     */
    private static List<NearByListContentsVo> resultSetToNearByListContentsVo(Cursor cursor) {
        // Maps near-by rows to NearByListContentsVo. Null text defaults to "", coordinates to 0
        // and clip_flag to "F".
        List<NearByListContentsVo> nearByListContentsEntityList = new ArrayList<>();
        try {
            String[] columns = {
                    "csid",
                    "org_contents_id",
                    "sponsor_id",
                    "thread_id",
                    "latitude",
                    "longitude",
                    "clip_flag",
                    "check_in_count",
                    "check_in_allow_flag",
                    "comment_allow_flag",
                    "contents_kbn",
                    "dcid",
                    "delivery_unit_id",
                    "open_flag",
                    "delivery_datetime",
                    "browse_datetime",
                    "cdid",
                    "image_file_path",
                    "thumbnail_image_path",
                    "contents_title",
                    "insert_timestamp",
                    "update_timestamp",
                    "ext",
                    "delivery_language",
                    "small_category_names_csv",
                    "big_category_names_csv",
                    "fname",
                    "fcolor",
                    "contents_type"
            };

            List<Map<String, String>> result = SqlUtil.getRawQueryResult(cursor, columns);

            for (Map<String, String> resultMap : result) {
                NearByListContentsVo nearByListContentsVo = new NearByListContentsVo();

                // The entry id is cdid, the detail row id, while csid fills the contents summary
                // id.
                nearByListContentsVo.setId(StringUtil.nullToDefault(resultMap.get("cdid"), ""));
                nearByListContentsVo.setInsertTimestamp(StringUtil.nullToDefault(resultMap.get("insert_timestamp"), ""));
                nearByListContentsVo.setUpdateTimestamp(StringUtil.nullToDefault(resultMap.get("update_timestamp"), ""));
                nearByListContentsVo.setExt(StringUtil.nullToDefault(resultMap.get("ext"), ""));
                nearByListContentsVo.setDeliveryLanguage(StringUtil.nullToDefault(resultMap.get("delivery_language"), ""));
                nearByListContentsVo.setContentTitle(StringUtil.nullToDefault(resultMap.get("contents_title"), ""));
                nearByListContentsVo.setThumbnailFilePath(StringUtil.nullToDefault(resultMap.get("thumbnail_image_path"), ""));
                nearByListContentsVo.setImageFilePath(StringUtil.nullToDefault(resultMap.get("image_file_path"), ""));
                nearByListContentsVo.setCheckInCount(StringUtil.nullToDefault(resultMap.get("check_in_count"), ""));
                nearByListContentsVo.setThreadId(StringUtil.nullToDefault(resultMap.get("thread_id"), ""));
                nearByListContentsVo.setFavoriteFolderName(StringUtil.nullToDefault(resultMap.get("fname"), ""));
                nearByListContentsVo.setFavoriteFolderColor(StringUtil.nullToDefault(resultMap.get("fcolor"), ""));
                nearByListContentsVo.setDeliveryDatetime(NumberUtil.toLong(resultMap.get("delivery_datetime")));
                nearByListContentsVo.setOpenFlag(StringUtil.nullToDefault(resultMap.get("open_flag"), ""));
                nearByListContentsVo.setContentsType(StringUtil.nullToDefault(resultMap.get("contents_type"), ""));
                nearByListContentsVo.setContentsSummaryId(StringUtil.nullToDefault(resultMap.get("csid"), ""));
                nearByListContentsVo.setDeliveryContentsId(StringUtil.nullToDefault(resultMap.get("dcid"), ""));
                nearByListContentsVo.setLng(NumberUtil.toDouble(resultMap.get("longitude"), 0D));
                nearByListContentsVo.setLat(NumberUtil.toDouble(resultMap.get("latitude"), 0D));
                nearByListContentsVo.setClipFlag(StringUtil.nullToDefault(resultMap.get("clip_flag"), "F"));
                nearByListContentsVo.setBrowseDatetime(StringUtil.nullToDefault(resultMap.get("browse_datetime"), ""));
                nearByListContentsVo.setSponsorId(StringUtil.nullToDefault(resultMap.get("sponsor_id"), ""));
                nearByListContentsVo.setOrgContentsId(StringUtil.nullToDefault(resultMap.get("org_contents_id"), ""));
                nearByListContentsVo.setCheckInAllowFlag(StringUtil.nullToDefault(resultMap.get("check_in_allow_flag"), ""));
                nearByListContentsVo.setContentsKbn(StringUtil.nullToDefault(resultMap.get("contents_kbn"), ""));
                nearByListContentsVo.setCommentAllowFlag(StringUtil.nullToDefault(resultMap.get("comment_allow_flag"), ""));
                nearByListContentsVo.setDeliveryUnitId(StringUtil.nullToDefault(resultMap.get("delivery_unit_id"), ""));
                nearByListContentsVo.setSmallCategoryName(ArrayUtil.commaSeparateStringToArray(StringUtil.nullToDefault(resultMap.get("small_category_names_csv"), "")));
                nearByListContentsVo.setBigCategoryName(ArrayUtil.commaSeparateStringToArray(StringUtil.nullToDefault(resultMap.get("big_category_names_csv"), "")));

                nearByListContentsEntityList.add(nearByListContentsVo);
            }
        } finally {
            SqlUtil.closeCursor(cursor);
        }
        return nearByListContentsEntityList;
    }

    /**
     * SQLの実行結果(resultSetToContentsDetailEntity1用)をエンティティに変換します。
     *
     * @param cursor SQLの実行結果
     * @return entity エンティティ
     */
    private static List<ContentsDetailVo> resultSetToContentsDetailEntity1(
            Cursor cursor) {

        // Maps rows from the delivery detail queries. Null text defaults to "", and category names
        // are split from the group_concat text.
        List<ContentsDetailVo> entityList = new ArrayList<>();

        try {
            for (Map<String, String> map : SqlUtil.getRawQueryResult(cursor, new String[]{
                    //contents_summary
                    "csid",
                    "contents_type_id",
                    "org_contents_id",
                    "sponsor_id",
                    "thread_id",
                    "latitude",
                    "longitude",
                    "clip_flag",
                    "check_in_count",
                    "check_in_performed_flag",
                    "check_in_allow_flag",
                    "comment_allow_flag",
                    "sns_share_flag",
                    "contents_kbn",
                    //delivery_contents
                    "dcid",
                    "delivery_condition_id",
                    "delivery_platform",
                    "open_flag",
                    "delivery_type",
                    "delivery_datetime",
                    //contents_detail
                    "cdid",
                    "delivery_language",
                    "image_file_path",
                    "map_file_path",
                    "thumbnail_image_path",
                    "url",
                    "address",
                    "business_days",
                    "business_hours",
                    "tel",
                    "contents_title",
                    "contents_summary",
                    "small_category_names_csv",
                    "big_category_names_csv",
                    //favorite_folder
                    "name",
                    "color",
            })) {
                ContentsDetailVo entity = new ContentsDetailVo();
                //contents_summary
                entity.setContentsSummaryId(StringUtil.nullToDefault(map.get("csid"), ""));
                entity.setContentsTypeId(StringUtil.nullToDefault(map.get("contents_type_id"), ""));
                entity.setOrgContentsId(StringUtil.nullToDefault(map.get("org_contents_id"), ""));
                entity.setSponsorId(StringUtil.nullToDefault(map.get("sponsor_id"), ""));
                entity.setThreadId(StringUtil.nullToDefault(map.get("thread_id"), ""));
                entity.setLat(NumberUtil.toDouble(map.get("latitude")));
                entity.setLng(NumberUtil.toDouble(map.get("longitude")));
                // Clip, check-in performed, check-in allowed and open flags become booleans that
                // are true only for "T".
                entity.setClipFlag(("T".equals(StringUtil.nullToDefault(map.get("clip_flag"), "F"))));
                entity.setCheckInCount(StringUtil.nullToDefault(map.get("check_in_count"), ""));
                entity.setCheckInPerformedFlag(("T".equals(StringUtil.nullToDefault(map.get("check_in_performed_flag"), "F"))));
                entity.setCheckInAllowedFlag(("T".equals(StringUtil.nullToDefault(map.get("check_in_allow_flag"), "F"))));
                entity.setCommentAllowFlag(StringUtil.nullToDefault(map.get("comment_allow_flag"), ""));
                // sns_share_flag stays a string and defaults to "F".
                entity.setSnsShareFlag(StringUtil.nullToDefault(map.get("sns_share_flag"), "F"));
                entity.setContentsKbn(StringUtil.nullToDefault(map.get("contents_kbn"), ""));
                //delivery_contents
                entity.setDeliveryContentsId(StringUtil.nullToDefault(map.get("dcid"), ""));
                // delivery_condition_id is stored as the recommend id, as in the timeline mappers.
                entity.setRecommendId(StringUtil.nullToDefault(map.get("delivery_condition_id"), ""));
                entity.setDeliveryPlatform(StringUtil.nullToDefault(map.get("delivery_platform"), ""));
                entity.setContentsOpen("T".equals(StringUtil.nullToDefault(map.get("open_flag"), "F")));
                entity.setDeliveryType(StringUtil.nullToDefault(map.get("delivery_type"), ""));
                entity.setDeliveryDatetime(StringUtil.nullToDefault(map.get("delivery_datetime"), ""));
                //contents_detail
                entity.setId(StringUtil.nullToDefault(map.get("cdid"), ""));
                entity.setDeliveryLanguage(StringUtil.nullToDefault(map.get("delivery_language"), ""));
                entity.setImageFilePathListString(StringUtil.nullToDefault(map.get("image_file_path"), ""));
                entity.setMapFilePath(StringUtil.nullToDefault(map.get("map_file_path"), ""));
                entity.setThumbnailImagePath(StringUtil.nullToDefault(map.get("thumbnail_image_path"), ""));
                entity.setMoreInfoUrl(StringUtil.nullToDefault(map.get("url"), ""));
                entity.setAddress(StringUtil.nullToDefault(map.get("address"), ""));
                entity.setHoliday(StringUtil.nullToDefault(map.get("business_days"), ""));
                entity.setBusinessHours(StringUtil.nullToDefault(map.get("business_hours"), ""));
                entity.setTel(StringUtil.nullToDefault(map.get("tel"), ""));
                entity.setContentsTitle(StringUtil.nullToDefault(map.get("contents_title"), ""));
                entity.setContentsSummaryMessage(StringUtil.nullToDefault(map.get("contents_summary"), ""));
                entity.setSmallCategoryName(ArrayUtil.commaSeparateStringToArray(StringUtil
                        .nullToDefault(map.get("small_category_names_csv"), "")));
                entity.setBigCategoryName(ArrayUtil.commaSeparateStringToArray(StringUtil
                        .nullToDefault(map.get("big_category_names_csv"), "")));
                //favorite_folder
                entity.setFavoriteFolderName(StringUtil.nullToDefault(map.get("name"), ""));
                entity.setFavoriteFolderColor(StringUtil.nullToDefault(map.get("color"), ""));
                //DB検索結果挿入
                entityList.add(entity);
            }
        } finally {
            SqlUtil.closeCursor(cursor);
        }

        return entityList;
    }

    /**
     * SQLの実行結果(resultSetToContentsDetailEntity2用)をエンティティに変換します。
     *
     * @param cursor SQLの実行結果
     * @return entityList エンティティ
     */
    private static List<ContentsDetailVo> resultSetToContentsDetailEntity2(
            Cursor cursor) {

        // Maps rows from getContentDetailByLocaleAndRcids. Null text defaults to "", and the flags
        // become booleans true only for "T".
        List<ContentsDetailVo> entityList = new ArrayList<>();

        try {
            for (Map<String, String> map : SqlUtil.getRawQueryResult(cursor, new String[]{
                    "cdid",
                    "ranking_contents_id",
                    "contents_title",
                    "image_file_path",
                    "map_file_path",
                    "address",
                    "business_hours",
                    "business_days",
                    "tel",
                    "url",
                    "delivery_datetime",
                    "contents_summary",
                    "latitude",
                    "longitude",
                    //favorite_folder
                    "name",
                    "color",
                    //contents_summary
                    "csid",
                    "thread_id",
                    "check_in_count",
                    "check_in_allow_flag",
                    "check_in_performed_flag",
                    "contents_type_id",
                    "open_flag",
                    "clip_flag",
                    "sponsor_id",
                    "org_contents_id",
                    "sns_share_flag",
                    "comment_allow_flag",
                    "contents_kbn",
                    //contents_detail
                    "small_category_names_csv",
                    "big_category_names_csv",
                    "delivery_language",
            })) {
                ContentsDetailVo vo = new ContentsDetailVo();
                vo.setId(StringUtil.nullToDefault(map.get("cdid"), ""));
                // ranking_contents_id fills the delivery-contents-id field.
                vo.setDeliveryContentsId(StringUtil.nullToDefault(map.get("ranking_contents_id"), ""));
                // Timestamps have no source column in the ranking query and are set to "".
                vo.setInsertTimestamp("");
                vo.setUpdateTimestamp("");
                vo.setContentsTitle(StringUtil.nullToDefault(map.get("contents_title"), ""));
                vo.setImageFilePathListString(StringUtil.nullToDefault(map.get("image_file_path"), ""));
                vo.setMapFilePath(StringUtil.nullToDefault(map.get("map_file_path"), ""));
                vo.setAddress(StringUtil.nullToDefault(map.get("address"), ""));
                vo.setBusinessHours(StringUtil.nullToDefault(map.get("business_hours"), ""));
                vo.setHoliday(StringUtil.nullToDefault(map.get("business_days"), ""));
                vo.setTel(StringUtil.nullToDefault(map.get("tel"), ""));
                vo.setMoreInfoUrl(StringUtil.nullToDefault(map.get("url"), ""));
                vo.setDeliveryDatetime(StringUtil.nullToDefault(map.get("delivery_datetime"), ""));
                vo.setContentsSummaryMessage(StringUtil.nullToDefault(map.get("contents_summary"), ""));
                vo.setLat(NumberUtil.toDouble(map.get("latitude")));
                vo.setLng(NumberUtil.toDouble(map.get("longitude")));
                //favorite_folder
                vo.setFavoriteFolderName(StringUtil.nullToDefault(map.get("name"), ""));
                vo.setFavoriteFolderColor(StringUtil.nullToDefault(map.get("color"), ""));
                //contents_summary
                vo.setContentsSummaryId(StringUtil.nullToDefault(map.get("csid"), ""));
                vo.setThreadId(StringUtil.nullToDefault(map.get("thread_id"), ""));
                vo.setCheckInCount(StringUtil.nullToDefault(map.get("check_in_count"), ""));
                vo.setCheckInAllowedFlag(("T".equals(StringUtil.nullToDefault(map.get("check_in_allow_flag"), "F"))));
                vo.setCheckInPerformedFlag(("T".equals(StringUtil.nullToDefault(map.get
                        ("check_in_performed_flag"), "F"))));
                vo.setContentsTypeId(StringUtil.nullToDefault(map.get("contents_type_id"), ""));
                vo.setContentsOpen("T".equals(StringUtil.nullToDefault(map.get("open_flag"), "F")));
                if ("T".equals(StringUtil.nullToDefault(map.get("clip_flag"), "F"))) {
                    vo.setClipFlag(true);
                } else {
                    vo.setClipFlag(false);
                }
                vo.setSponsorId(StringUtil.nullToDefault(map.get("sponsor_id"), ""));
                vo.setOrgContentsId(StringUtil.nullToDefault(map.get("org_contents_id"), ""));
                vo.setSnsShareFlag(StringUtil.nullToDefault(map.get("sns_share_flag"), "F"));
                vo.setCommentAllowFlag(StringUtil.nullToDefault(map.get("comment_allow_flag"), ""));
                vo.setContentsKbn(StringUtil.nullToDefault(map.get("contents_kbn"), ""));
                //contents_detail
                vo.setDeliveryLanguage(StringUtil.nullToDefault(map.get("delivery_language"), ""));
                vo.setSmallCategoryName(ArrayUtil.commaSeparateStringToArray(StringUtil.nullToDefault(map.
                        get("small_category_names_csv"), "")));
                vo.setBigCategoryName(ArrayUtil.commaSeparateStringToArray(StringUtil.nullToDefault(map.
                        get("big_category_names_csv"), "")));
                //DB検索結果挿入
                entityList.add(vo);
            }
        } finally {
            SqlUtil.closeCursor(cursor);
        }

        return entityList;
    }

    /**
     * SQLの実行結果(resultSetToRankingContentsDetailEntity用)をエンティティに変換します。
     *
     * @param cursor SQLの実行結果
     * @return entityList エンティティ
     */
    private static List<ContentsDetailVo> resultSetToRankingContentsDetailEntity(
            Cursor cursor) {

        // Maps rows from getFavoriteContents and getRankingContentsDetail to ContentsDetailVo.
        // Null text defaults to "", and the flags become booleans true only for "T".
        List<ContentsDetailVo> entityList = new ArrayList<>();

        try {
            for (Map<String, String> map : SqlUtil.getRawQueryResult(cursor, new String[]{
                    // contents_summary
                    "csid",
                    "contents_type_id",
                    "org_contents_id",
                    "sponsor_id",
                    "thread_id",
                    "latitude",
                    "longitude",
                    "clip_flag",
                    "check_in_count",
                    "check_in_performed_flag",
                    "check_in_allow_flag",
                    "comment_allow_flag",
                    "sns_share_flag",
                    "contents_kbn",
                    // delivery_contents
                    "dcid",
                    "open_flag",
                    "delivery_datetime",
                    // contents_detail
                    "cdid",
                    "delivery_language",
                    "image_file_path",
                    "map_file_path",
                    "thumbnail_image_path",
                    "url",
                    "address",
                    "business_days",
                    "business_hours",
                    "tel",
                    "contents_title",
                    "contents_summary",
                    "small_category_names_csv",
                    "big_category_names_csv",
                    // favorite_folder
                    "name",
                    "color",
            })) {
                ContentsDetailVo vo = new ContentsDetailVo();
                //contents_detail
                vo.setId(StringUtil.nullToDefault(map.get("cdid"), ""));
                // In getRankingContentsDetail the dcid alias holds rc.id, so the ranking id ends
                // up here.
                vo.setDeliveryContentsId(StringUtil.nullToDefault(map.get("dcid"), ""));
                vo.setInsertTimestamp("");
                vo.setUpdateTimestamp("");
                vo.setContentsTitle(StringUtil.nullToDefault(map.get("contents_title"), ""));
                vo.setImageFilePathListString(StringUtil.nullToDefault(map.get("image_file_path"), ""));
                vo.setMapFilePath(StringUtil.nullToDefault(map.get("map_file_path"), ""));
                vo.setThumbnailImagePath(StringUtil.nullToDefault(map.get("thumbnail_image_path"), ""));
                vo.setAddress(StringUtil.nullToDefault(map.get("address"), ""));
                vo.setBusinessHours(StringUtil.nullToDefault(map.get("business_hours"), ""));
                vo.setHoliday(StringUtil.nullToDefault(map.get("business_days"), ""));
                vo.setTel(StringUtil.nullToDefault(map.get("tel"), ""));
                vo.setMoreInfoUrl(StringUtil.nullToDefault(map.get("url"), ""));
                vo.setDeliveryDatetime(StringUtil.nullToDefault(map.get("delivery_datetime"), ""));
                vo.setContentsSummaryMessage(StringUtil.nullToDefault(map.get("contents_summary"), ""));
                vo.setLat(NumberUtil.toDouble(map.get("latitude")));
                vo.setLng(NumberUtil.toDouble(map.get("longitude")));
                //favorite_folder
                vo.setFavoriteFolderName(StringUtil.nullToDefault(map.get("name"), ""));
                vo.setFavoriteFolderColor(StringUtil.nullToDefault(map.get("color"), ""));
                //contents_summary
                vo.setContentsSummaryId(StringUtil.nullToDefault(map.get("csid"), ""));
                vo.setThreadId(StringUtil.nullToDefault(map.get("thread_id"), ""));
                vo.setCheckInCount(StringUtil.nullToDefault(map.get("check_in_count"), ""));
                vo.setCheckInAllowedFlag(("T".equals(StringUtil.nullToDefault(map.get("check_in_allow_flag"), "F"))));
                vo.setCheckInPerformedFlag(("T".equals(StringUtil.nullToDefault(map.get("check_in_performed_flag"), "F"))));
                vo.setContentsTypeId(StringUtil.nullToDefault(map.get("contents_type_id"), ""));
                vo.setContentsOpen("T".equals(StringUtil.nullToDefault(map.get("open_flag"), "F")));
                if ("T".equals(StringUtil.nullToDefault(map.get("clip_flag"), "F"))) {
                    vo.setClipFlag(true);
                } else {
                    vo.setClipFlag(false);
                }
                vo.setSponsorId(StringUtil.nullToDefault(map.get("sponsor_id"), ""));
                vo.setOrgContentsId(StringUtil.nullToDefault(map.get("org_contents_id"), ""));
                vo.setSnsShareFlag(StringUtil.nullToDefault(map.get("sns_share_flag"), "F"));
                vo.setCommentAllowFlag(StringUtil.nullToDefault(map.get("comment_allow_flag"), ""));
                vo.setContentsKbn(StringUtil.nullToDefault(map.get("contents_kbn"), ""));
                //contents_detail
                vo.setDeliveryLanguage(StringUtil.nullToDefault(map.get("delivery_language"), ""));
                vo.setSmallCategoryName(ArrayUtil.commaSeparateStringToArray(StringUtil.nullToDefault(map.get("small_category_names_csv"), "")));
                vo.setBigCategoryName(ArrayUtil.commaSeparateStringToArray(StringUtil.nullToDefault(map.get("big_category_names_csv"), "")));
                //DB検索結果挿入
                entityList.add(vo);
            }
        } finally {
            SqlUtil.closeCursor(cursor);
        }

        return entityList;
    }
    /**
     * SQLの実行結果(resultSetToContentsOpenStruct用)をエンティティに変換します。
     *
     * @param cursor SQLの実行結果
     * @return entityList エンティティ
     */
    private static List<ContentsOpenVo> resultSetToContentsOpenStruct(
            Cursor cursor) {

        // Maps the open-info queries to ContentsOpenVo. The field set depends on
        // delivery_platform.
        List<ContentsOpenVo> entityList = new ArrayList<>();

        try {
            for (Map<String, String> map : SqlUtil.getRawQueryResult(cursor, new String[]{
                    "org_contents_id",
                    "delivery_condition_id",
                    "delivery_language",
                    "delivery_platform",
                    "sponsor_id",
                    "delivery_year_month",
            })) {
                ContentsOpenVo vo = new ContentsOpenVo();
                // org_contents_id and delivery_language are passed through without a null default,
                // unlike the other columns.
                String orgContentsId = map.get("org_contents_id");
                String conditionId = StringUtil.nullToDefault(map.get("delivery_condition_id"), "");
                String deliveryLanguage = map.get("delivery_language");
                String deliveryPlatform = StringUtil.nullToDefault(map.get("delivery_platform"), "");
                String sponsorId = StringUtil.nullToDefault(map.get("sponsor_id"), "");

                // Platform "A" builds an ARS entry. Any other value, including a null turned into
                // "", builds a CMS entry.
                if ("A".equals(deliveryPlatform)) {
                    vo.setSponsorId(sponsorId);
                    vo.setContentsId(orgContentsId);
                    vo.setConditionId(conditionId);
                    vo.setDeliveryLanguage(deliveryLanguage);
                    vo.setDeliveryPlatform(Type.DeliveryPlatform.ARS);
                    // The ARS endpoint id comes from Profile's account, and a null id becomes "".
                    vo.setEndpointId(StringUtil.nullToDefault(Profile.getI2Account().getEpid(), ""));
                } else {
                    // The CMS branch alone sets the delivery year-month and the application id.
                    String deliveryDate = map.get("delivery_year_month");
                    vo.setSponsorId(sponsorId);
                    vo.setContentsId(orgContentsId);
                    vo.setConditionId(conditionId);
                    vo.setDeliveryDate(deliveryDate);
                    vo.setDeliveryLanguage(deliveryLanguage);
                    vo.setApplicationId(StringUtil.nullToDefault(ApplicationIdUtil.getApplicationId(),
                            ""));
                    vo.setDeliveryPlatform(Type.DeliveryPlatform.CMS);
                }
                //DB検索結果挿入
                entityList.add(vo);
            }
        } finally {
            SqlUtil.closeCursor(cursor);
        }

        return entityList;
    }

    /**
     * SQLの実行結果(resultSetToEntity用)をエンティティに変換します。
     *
     * @param cursor SQLの実行結果
     * @return entityList エンティティ
     */
    private static List<ContentsSummary> resultSetToEntity(
            Cursor cursor) {

        // Maps contents_summary rows to ContentsSummary entities, defaulting null text to "".
        List<ContentsSummary> entityList = new ArrayList<>();
        try {
            for (Map<String, String> map : SqlUtil.getRawQueryResult(cursor,new String[]{
                    "id",
                    "insert_timestamp",
                    "update_timestamp",
                    "ext",
                    "contents_type_id" ,
                    "org_contents_id",
                    "sponsor_id",
                    "thread_id",
                    "longitude",
                    "latitude",
                    "geo_hash",
                    "clip_flag",
                    "folder_id",
                    "check_in_count",
                    "background_allow_flag",
                    "check_in_allow_flag",
                    "comment_allow_flag",
                    "display_priority",
                    "display_type",
                    "check_in_performed_flag",
                    "sns_share_flag",
                    "contents_kbn",
                    "thumbnail_file_url",
                    "folder_change_time",
            })) {
                ContentsSummary entity = new ContentsSummary();
                entity.setId(StringUtil.nullToDefault(map.get("id"), ""));
                entity.setInsertTimestamp(StringUtil.nullToDefault(map.get("insert_timestamp"), ""));
                entity.setUpdateTimestamp(StringUtil.nullToDefault(map.get("update_timestamp"), ""));
                entity.setExt(StringUtil.nullToDefault(map.get("ext"), ""));
                entity.setContentsTypeId(StringUtil.nullToDefault(map.get("contents_type_id"), ""));
                entity.setOrgContentsId(StringUtil.nullToDefault(map.get("org_contents_id"), ""));
                entity.setSponsorId(StringUtil.nullToDefault(map.get("sponsor_id"), ""));
                entity.setThreadId(StringUtil.nullToDefault(map.get("thread_id"), ""));
                entity.setLongitude(NumberUtil.toDouble(map.get("longitude")));
                entity.setLatitude(NumberUtil.toDouble(map.get("latitude")));
                entity.setGeoHash(StringUtil.nullToDefault(map.get("geo_hash"), ""));
                entity.setClipFlag(StringUtil.nullToDefault(map.get("clip_flag"), ""));
                entity.setFolderId(StringUtil.nullToDefault(map.get("folder_id"), ""));
                // check_in_count and display_priority default to "0" rather than "".
                entity.setCheckInCount(StringUtil.nullToDefault(map.get("check_in_count"), "0"));
                entity.setBackgroundAllowFlag(StringUtil.nullToDefault(map.get("background_allow_flag"), ""));
                entity.setCheckInAllowFlag(StringUtil.nullToDefault(map.get("check_in_allow_flag"), ""));
                entity.setCommentAllowFlag(StringUtil.nullToDefault(map.get("comment_allow_flag"), ""));
                entity.setDisplayPriority(StringUtil.nullToDefault(map.get("display_priority"), "0"));
                entity.setDisplayType(StringUtil.nullToDefault(map.get("display_type"), ""));
                entity.setCheckInPerformedFlag(StringUtil.nullToDefault(map.get("check_in_performed_flag"), ""));
                entity.setSnsShareFlag(StringUtil.nullToDefault(map.get("sns_share_flag"), ""));
                entity.setContentsKbn(StringUtil.nullToDefault(map.get("contents_kbn"), ""));
                entity.setThumbnailFileUrl(StringUtil.nullToDefault(map.get("thumbnail_file_url"), ""));
                // folder_change_time is converted to a long by NumberUtil.toLong.
                entity.setFolderChangeTime(NumberUtil.toLong(map.get("folder_change_time")));
                entityList.add(entity);
            }
        } finally {
            SqlUtil.closeCursor(cursor);
        }

        return entityList;
    }



    /**
     * バインド部分に入れる文字列（?のカンマ区切り）を生成します。
     *
     * @param count バインドする数
     * @return バインドに入れる文字列
     */
    private String createBindParams(int count) {
        // Writes a comma before every ? except the first, so there is no trailing comma. For
        // example, count 3 gives "?,?,?" and count 0 gives "".
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < count; i++) {
            if (i != 0) {
                sb.append(',');
            }
            sb.append('?');
        }
        return sb.toString();
    }

    /**
     * オフラインプッシュテーブルを削除します。
     */
    public void dropOfflinePushTable() {
        // Drops the offline_push table inside a transaction while holding dbLockObj for the whole
        // step.
        Long s = Log.lockStart(new Throwable().getStackTrace());
        synchronized (dbLockObj) {
            try {
                // オフラインプッシュテーブルの削除を実行
                if (getDb().isOpen()
                        && !getDb().inTransaction()) {
                    // A transaction is begun only when the database is open and none is active.
                    getDb().beginTransaction();
                }
                // IF EXISTS makes the drop a no-op when the table is already gone, so repeated
                // calls run without error. The text equals the SQL_DROP_TABLE_OFFLINE_PUSH
                // constant.
                getDb().execSQL("DROP TABLE IF EXISTS offline_push");
                if (getDb().isOpen()
                        && getDb().inTransaction()) {
                    // Marking success before endTransaction commits the drop. On the normal path
                    // no transaction is active by the time finally runs, so its test finds nothing
                    // to end.
                    getDb().setTransactionSuccessful();
                    getDb().endTransaction();
                }
            } finally {
                // A transaction is still active here only if a step threw. Ending it without
                // setTransactionSuccessful rolls the drop back, and the exception then propagates.
                if (getDb().isOpen()
                        && getDb().inTransaction()) {
                    getDb().endTransaction();
                }
            }
        }
        Log.lockStop(new Throwable().getStackTrace(), s);
    }

    /**
     * 配信コンテンツIDに対応するサムネイルと画像のURLを取得します。
     *
     * @param deliveryContentsId 配信コンテンツID
     * @return "thumbnail" と "image" をキーとするマップ（該当なしの場合は空）
     */
    public Map<String, String> getImagePaths(String deliveryContentsId) {
        // Collections.emptyMap is immutable, so callers must not add to the value returned for no
        // match or no handle.
        Map<String, String> map = Collections.emptyMap();

        Long s = Log.lockStart(new Throwable().getStackTrace());

        if (getDb() == null) {
            return map;
        }

        synchronized (dbLockObj) {
            Cursor c = null;
            try {
                // Takes the summary's thumbnail_file_url and a contents_detail image_file_url for
                // the delivery id. Both joins are inner, so a delivery whose summary has no detail
                // rows returns no row.
                final String SQL = ""
                        + "SELECT cs.thumbnail_file_url AS thumbnail, cd.image_file_url AS image \n"
                        + "FROM delivery_contents dc \n"
                        + "       INNER JOIN contents_summary cs \n"
                        + "               ON cs.id = dc.contents_summary_id \n"
                        + "       INNER JOIN contents_detail cd \n"
                        + "               ON cd.contents_summary_id = cs.id \n"
                        + "WHERE dc.id = ? \n"
                        + "LIMIT 1";
                c = getDb().rawQuery(SQL, new String[]{
                        deliveryContentsId
                });

                List<Map<String, String>> listMap = SqlUtil.getRawQueryResult(c, new String[]{
                        "thumbnail", "image",
                });

                // Only the first row is kept; its map holds the thumbnail and image keys requested
                // from getRawQueryResult.
                if (listMap.size() > 0) {
                    map = listMap.get(0);
                }
            } finally {
                SqlUtil.closeCursor(c);
            }
        }

        Log.lockStop(new Throwable().getStackTrace(), s);

        return map;
    }
}
