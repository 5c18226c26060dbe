package jp.ne.wi2.tjwifi.data.dao.service;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import jp.ne.wi2.tjwifi.annotation.SQLiteTransaction;
import jp.ne.wi2.tjwifi.common.consts.Type;
import jp.ne.wi2.tjwifi.common.log.Log;
import jp.ne.wi2.tjwifi.common.util.SqlUtil;
import jp.ne.wi2.tjwifi.common.util.StringUtil;
import jp.ne.wi2.tjwifi.data.dao.base.ContentsBaseDao;
import jp.ne.wi2.tjwifi.data.entity.base.BaseEntity;
import jp.ne.wi2.tjwifi.data.vo.ListRankingVo;

/**
 * コンテンツテーブルに対する生クエリ発行DAO
 *
 */
public class ContentsRawQueryDao extends ContentsBaseDao<BaseEntity> {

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

        // This returns one row per contents summary. GROUP BY cs.id with a single MAX() makes
        // SQLite take dc.id and the du.delivery_datetime used in ORDER BY from the row with the
        // latest delivery. Summaries with display_type '0' are listed for every viewType, because
        // the OR keeps them regardless of the LIKE.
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
        // viewType is matched as a substring of display_type through the LIKE argument, so
        // viewType "3" matches both "3" and "13". Any '%' or '_' in viewType also acts as a
        // wildcard.
        if (Type.ViewType.OUR_PICKS.getValue().equals(viewType)) {
            // 優先表示の大きいもの、配信日時の早いもの、配信順の早いものの順
            sql.append(" ORDER BY cs.display_priority DESC \n");
            sql.append("        , du.delivery_datetime ASC \n");
            sql.append("        , dc.id \n");
        } else {
            // 配信日時の新しいもの、優先表示の大きいもの、配信順の遅いものの順
            sql.append(" ORDER BY du.delivery_datetime DESC \n");
            sql.append("        , cs.display_priority DESC \n");
            sql.append("        , dc.id DESC \n");
        }

        //Cursor初期化
        Cursor c = null;

        // DBアクセス開始ログ出力
        long lockStart = Log.lockStart(new Throwable().getStackTrace());

        // When no database is available this returns an empty list, not null, so callers can
        // iterate the result without a null check.
        if (getDb() == null) {
            return ret;
        }

        // The query and the cursor close both run while holding dbLockObj, so other access
        // synchronized on that object cannot use the database in between.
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

        // This returns 0 both when no database is available and when no summary matches.
        if(getDb() == null) {
            return 0;
        }

        // コンテンツ総数を取得
        int count = 0;

        synchronized (dbLockObj) {
            // The database is read again inside the lock and kept in a local variable. This way
            // the null check and the query use the same instance, even if getDb() changes after
            // the first check.
            SQLiteDatabase db = getDb();
            if(db == null) {
                return 0;
            }
            //Cursor初期化
            Cursor c = null;
            try {
                //実行
                c = db.rawQuery(queryStr, new String[] { "%" + viewType + "%" });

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
     * Returns true when any ranking contents row of the given summary has open_flag 'T'. LIMIT 1
     * stops the search at the first match.
     */
    public boolean isExistsOpenedRankingContents(String csId) {
        // DBアクセス開始ログ出力
        long lockStart = Log.lockStart(new Throwable().getStackTrace());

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
     * Returns true when the summary has any delivery contents, whether opened or not.
     */
    public boolean isExistsDeliveryContents(String csid) {
        // DBアクセス開始ログ出力
        long lockStart = Log.lockStart(new Throwable().getStackTrace());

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
                SqlUtil.closeCursor(c);
            }
        }

        // DBアクセス終了ログ出力
        Log.lockStop(new Throwable().getStackTrace(), lockStart);
        return exists;
    }

    public boolean isExistsDeliveryContents() {
        // DBアクセス開始ログ出力
        long lockStart = Log.lockStart(new Throwable().getStackTrace());

        boolean exists;
        synchronized (dbLockObj) {
            // Cursor初期化
            Cursor c = null;
            try {
                // Selection args are null because this SQL has no placeholders. Because of the
                // INNER JOIN, delivery contents whose summary row is absent do not count.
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

    public List<Map<String, String>> getRankingIdAndTerm(
            String summary_term_type, String target_language,
            List<String> target_places, List<String> target_categories,
            Integer request_count, String request_ym) {

        List<Map<String, String>> ret = new ArrayList<>();

        StringBuilder sql = new StringBuilder(""
                + "SELECT rdu.id AS rduid \n"
                + "     , rdu.target_year_month AS target_year_month \n"
                + "     , rdu.target_week_no AS target_week_no \n"
                + "  FROM ranking_delivery_unit rdu \n"
                + " WHERE rdu.summary_term_type = ? \n");

        // 年月による絞り込みは行わない
        StringUtil.isNotBlank(request_ym);
        // Only two values are bound, summary_term_type then target_lang. The IN lists become part
        // of the SQL text, so anything appended here must not add ? placeholders, or the bound
        // values shift.
        sql.append("   AND rdu.target_place IN ");
        sql.append(SqlUtil.makeInExpression(target_places, true));
        sql.append(" \n");
        sql.append("   AND rdu.target_lang = ? \n");
        sql.append("   AND rdu.target_category IN ");
        sql.append(SqlUtil.makeInExpression(target_categories, true));
        sql.append(" \n");
        // Units are ordered newest first by year-month, then week number, then delivery datetime.
        // With LIMIT 1 the returned list holds at most one map, and it is empty when no unit
        // matches.
        sql.append(" ORDER BY rdu.target_year_month DESC \n");
        sql.append("        , rdu.target_week_no DESC \n");
        sql.append("        , rdu.delivery_datetime DESC \n");
        sql.append(" LIMIT 1 \n");
        Log.d(LOG_TAG, sql.toString());

        //Cursor初期化
        Cursor c = null;

        // DBアクセス開始ログ出力
        Long lockStart = Log.lockStart(new Throwable().getStackTrace());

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

    /**
     * Lists ranking contents, one row per contents summary, ordered by contents_score with the
     * lowest first. Each row carries one contents_detail chosen by language, plus comma-joined
     * small and big category names.
     */
    public List<ListRankingVo> getRankingContents(
            String seId, int reqCount, int destNum, boolean filter, String language) {
        String filterStr = "";
        if (filter) {
            // The filter sits in the ON clause of an INNER JOIN, where it removes rows exactly as
            // a WHERE would. It starts with AND, so it must stay directly after the ON condition.
            filterStr = "                      AND cs.background_allow_flag = 'T' \n";
        }

        // A reqCount of 0 or less adds no LIMIT, and a destNum of 0 or less adds no OFFSET. SQLite
        // only accepts OFFSET after LIMIT, so a positive destNum needs a positive reqCount. For
        // example, reqCount 20 and destNum 40 return the rows ranked 41 to 60.
        String limitStr = "";
        if (reqCount > 0) {
            limitStr = "         LIMIT " + reqCount + " \n";
        }

        String offsetStr = "";
        if (destNum > 0) {
            offsetStr = "        OFFSET " + destNum + " \n";
        }

        // Two values are bound in this order: first the ranking delivery unit id to exclude
        // (rdu.id), then the language used in the CASE. A ? added before either one shifts both
        // values. In sq_cd, GROUP BY contents_summary_id with MAX(lang_priority) keeps one detail
        // row per summary, taken from the highest priority: the requested language scores 3,
        // 'en-us' scores 2, anything else 1. For example, with language 'ja' and details in 'ja'
        // and 'en-us', the 'ja' row is kept; with only 'fr', the 'fr' row is kept. Summaries
        // without any contents_detail row drop out through the INNER JOIN. The outer GROUP BY
        // mq_rc.csid has a single MAX(), so SQLite takes the bare mq_rc columns from the row with
        // the latest delivery_datetime.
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
                + "     , mq_rc.contents_kbn AS contents_kb \n"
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

        Log.d(LOG_TAG, sql);

        return ret;
    }

    /**
     * Returns the score of every contents in ranking unit after_id, lowest first, each paired with
     * the same summary's score in unit before_id. Because the join is a LEFT JOIN, before_score is
     * null where the summary has no entry in before_id.
     */
    public List<Map<String,String>> getRankingScores(
            int after_id, int before_id, int reqCount, int destNum) {

        // The same rule applies here: OFFSET is only valid with a LIMIT, so a positive destNum
        // needs a positive reqCount.
        String limitStr = "";
        if (reqCount > 0) {
            limitStr = " LIMIT " + reqCount + " \n";
        }

        String offsetStr = "";
        if (destNum > 0) {
            offsetStr = "OFFSET " + destNum + " \n";
        }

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
        sb.append( limitStr );
        sb.append( offsetStr );
        Log.d(LOG_TAG, sb.toString());

        // 戻り値
        List<Map<String, String>> ret = new ArrayList<>();

        //Cursor初期化
        Cursor c = null;

        // DBアクセス開始ログ出力
        Long lockStart = Log.lockStart(new Throwable().getStackTrace());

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
    public List<String> getRankingContentsIds(
            String summary_term_type, String target_language,
            List<String> target_places, List<String> target_categories,
            Integer request_count, String request_ym) {

        // This uses the same unit selection as getRankingIdAndTerm, nested here as mq_rdu. It
        // returns the ids of all ranking contents in that one unit, lowest contents_score first,
        // or an empty list when no unit matches.
        StringBuilder sql = new StringBuilder(""
                + "SELECT rc.id AS ranking_contents_id \n"
                + "  FROM (SELECT rdu.id \n"
                + "          FROM ranking_delivery_unit rdu \n"
                + "         WHERE rdu.summary_term_type = ? \n");
        // 年月による絞り込みは行わない
        StringUtil.isNotBlank(request_ym);
        // As in getRankingIdAndTerm, only summary_term_type and target_lang are bound, so the IN
        // lists must not add placeholders.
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
        sql.append("         LIMIT 1 \n");
        sql.append("       ) mq_rdu \n");
        sql.append("       INNER JOIN ranking_contents rc \n");
        sql.append("               ON rc.ranking_id = mq_rdu.id \n");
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
        Long lockStart = Log.lockStart( new Throwable().getStackTrace() );
        boolean exists = false;
        if ( getDb() == null ) {
            return false;
        }

        synchronized ( dbLockObj ) {
            Cursor c = null;
            try {
                // rankingContentsId must not be null, because Android's rawQuery rejects null bind
                // values with an IllegalArgumentException.
                c = getDb().rawQuery(
                        "SELECT 'X' \n"
                                + "  FROM ranking_contents rc \n"
                                + " WHERE rc.id = ? \n"
                                + "   AND rc.open_flag = 'T' \n"
                                + " LIMIT 1 \n",
                        new String[] { rankingContentsId });

                // This reads the cursor's row count directly; with LIMIT 1 it is either 0 or 1.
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
                // The self-join on contents_summary_id returns true when any ranking contents of
                // the same summary is opened, including the given row itself. An unknown id gives
                // false.
                c = getDb().rawQuery(
                        "SELECT 'X' \n"
                                + "  FROM ranking_contents rc \n"
                                + "       INNER JOIN ranking_contents sq \n"
                                + "               ON sq.contents_summary_id = rc.contents_summary_id \n"
                                + "              AND sq.open_flag = 'T' \n"
                                + " WHERE rc.id = ? \n"
                                + " LIMIT 1 \n",
                        new String[] { rankingContentsId });

                // With LIMIT 1 the count is 0 or 1, so any row means an opened sibling exists.
                exists = c.getCount() > 0;
            } finally {
                SqlUtil.closeCursor(c);
            }
        }
        // Dbアクセスログ 終了
        Log.lockStop(new Throwable().getStackTrace(), lockStart);
        return exists;
    }
}
