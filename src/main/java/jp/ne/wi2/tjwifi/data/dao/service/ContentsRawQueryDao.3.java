package jp.ne.wi2.tjwifi.data.dao.service;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;
import jp.ne.wi2.tjwifi.common.log.Log;
import jp.ne.wi2.tjwifi.common.util.LocaleUtil;
import jp.ne.wi2.tjwifi.common.util.SqlUtil;
import jp.ne.wi2.tjwifi.data.dao.base.ContentsBaseDao;
import jp.ne.wi2.tjwifi.data.entity.base.BaseEntity;
import jp.ne.wi2.tjwifi.data.entity.table.ContentsSummary;
import jp.ne.wi2.tjwifi.data.vo.TimelineVo;

/**
 * 取得系のRawQueryを提供するDaoクラス.
 * このDaoクラスによる、データの変更は禁止とする。<br>
 * SELECT文のみ記述する。
 *
 */
public class ContentsRawQueryDao extends ContentsBaseDao<BaseEntity> {

	/** タグ用文字列 */
	private static final String LOG_TAG;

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
	 * @param aidl {@link String} 未使用
	 * @param offset {@link int} 再生成開始位置
	 * @param limit {@link String} 取得件数
	 * @param isBackgroundOnly {@link boolean} 背景として設定可能なコンテンツのみに絞り込む
	 * @return List<{@link TimelineVo}>取得結果
	 */
	public List<TimelineVo> getTimelineByDeliveryUnit(String aidl, int offset, String limit, boolean isBackgroundOnly) {

		// The subquery pages delivery units, not result rows. It takes only units whose id is
		// below offset and whose timeline_display_flag is 'T', newest delivery_datetime first, and
		// at most limit of them. A unit can join several delivery_contents rows, so the list may
		// hold more entries than limit.
		String sql = "";

		// In the language join, SQLite returns the bare columns of the row holding
		// MAX(lang_priority). Each summary gets one contents_detail row: the bound language first,
		// then en-us, then any other. A summary with no detail row drops out of the INNER JOIN.
		// The background filter sits in the join condition, so non-background contents are removed
		// rather than left null. GROUP BY dc.id keeps one row per delivery content.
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

		List<TimelineVo> list = new ArrayList<TimelineVo>();
		Cursor c = null;
		Long startMeasure = Log.lockStart(new Throwable().getStackTrace());
		// Without a database an empty list is returned, and nothing is queried or logged.
		if (getDb() == null) {
			return list;
		}
		// Every query here is serialized on dbLockObj. The cursor is closed in finally even when
		// reading throws.
		synchronized(dbLockObj) {
			try {
				// offset binds to du.id < ? and limit binds to LIMIT ?, following the placeholder
				// order.
				c = getDb().rawQuery(sql, new String[]{Integer.toString(offset), limit});
				list = resultSetToTimelineVo(c);
			} finally {
				SqlUtil.closeCursor(c);
			}
		}
		Log.lockStop(new Throwable().getStackTrace(), startMeasure);
		// The SQL is logged only after a successful read.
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
		// EXISTS keeps only summaries with at least one contents_detail row. The language argument
		// plays no part in the query.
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
		// A unit counts as browsed only when browse_datetime is neither null nor the empty string.
		// display_type matches when it is exactly '0' or contains '3' anywhere in the value.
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
				// Arguments bind in SQL order, orgContentsId before sponsorId, which reverses the
				// parameter order.
				c = getDb().rawQuery(sql, new String[]{orgContentsId, sponsorId});
				// If the query throws, the exception propagates, so result is always assigned when
				// this line completes.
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
	 * スポンサーIDとorg_contents_idに一致するコンテンツが開封済みかを確認する.
	 * @param sponsorId
	 * @param orgContentsId
	 * @return 開封済みの配信コンテンツが存在する場合true
	 */
	public boolean isOpenedDeliveryContents(String sponsorId, String orgContentsId) {
		String sql = "";
		// Only delivery_contents rows with open_flag 'T' join, so one opened delivery of any
		// matching summary is enough for true.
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
				// As above, orgContentsId binds first, the reverse of the parameter order.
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
				// The statement has no placeholders, so no bind arguments are passed.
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
		// With GROUP BY cs.id and MAX(du.delivery_datetime), SQLite takes the bare columns dc.id
		// and du.delivery_datetime from the row with the latest delivery unit. Each summary
		// therefore yields the delivery content of its most recent delivery. The result is sorted
		// by that latest datetime, then display_priority, then dc.id. Summaries with contents_kbn
		// '4' are excluded.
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

		// Any delivery_contents row that references cs_id counts; open_flag is not checked.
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

		StringBuffer sql = new StringBuffer();

		// The selected value is delivery_language, while the ranking uses the separate language
		// column.
		sql.append("SELECT cd.delivery_language AS delivery_language");
		sql.append(" \n  FROM contents_detail cd");
		sql.append(" \n WHERE cd.contents_summary_id = ?");

		// The device language ranks 1, en-us ranks 2 and everything else ranks 3. Ties break
		// alphabetically by language, and LIMIT 1 keeps the best.
		sql.append(" \n ORDER BY CASE cd.language");
		sql.append(" \n               WHEN ? THEN 1");
		sql.append(" \n               WHEN 'en-us' THEN 2");
		sql.append(" \n               ELSE 3");
		sql.append(" \n               END");
		sql.append(" \n        , cd.language ASC");

		sql.append(" \n  LIMIT 1");
		sql.append(" \n");

		Log.d(LOG_TAG, sql.toString());

		// The result stays the empty string when the summary has no contents_detail row.
		String deliveryLang = "";
		Cursor c = null;
		Long startMeasure = Log.lockStart(new Throwable().getStackTrace());
		if (getDb() == null) {
			return "";
		}
		synchronized(dbLockObj) {
			try {
				// cs_id fills the WHERE placeholder and the LocaleUtil value fills WHEN ? in the
				// ORDER BY.
				c = getDb().rawQuery(sql.toString(), new String[]{cs_id, LocaleUtil.getLangWithInvalidLocaleToEnUs()});

				List<String> deliveryLangList = SqlUtil.getRawQueryResult(c, "delivery_language");

				// 結果が無い場合は空文字を返す
				if(deliveryLangList != null && !deliveryLangList.isEmpty()) {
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

		// There is no LIMIT. If the id joins several ranking units, the first returned row's value
		// is used, and the empty string is returned when none match.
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
		if (getDb() == null) {
			return "";
		}
		synchronized(dbLockObj) {
			try {
				c = getDb().rawQuery(sql, new String[]{rc_id});

				List<String> rduTargetYearMonthList = SqlUtil.getRawQueryResult(c, "target_year_month");

				// 結果が無い場合は空文字を返す
				if(rduTargetYearMonthList != null && !rduTargetYearMonthList.isEmpty()) {
					rdu_target_year_month = rduTargetYearMonthList.get(0);
				}
			} finally {
				SqlUtil.closeCursor(c);
			}
		}
		Log.lockStop(new Throwable().getStackTrace(), startMeasure);
		return rdu_target_year_month;
	}

}
