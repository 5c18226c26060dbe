/*
 * Looks up timeline content relation rows by timeline id, by the sponsor and contents id pair, or
 * by venue id. Each lookup returns every match as a list with no sort order given, rather than a
 * single row.
 */
package jp.ne.wi2.tjwifi.data.dao.table;

import java.util.List;

import jp.ne.wi2.tjwifi.data.dao.base.TjwifiBaseDao;
import jp.ne.wi2.tjwifi.data.entity.table.TimelineRelation;

/**
 * タイムライン用コンテンツリレーションテーブルのDAOクラス。
 */
public class TimelineRelationDao extends TjwifiBaseDao<TimelineRelation> {
    /**
     * タイムラインIDでタイムライン用コンテンツリレーションテーブルを取得する。
     *
     * @param timelineId
     *            タイムラインID
     * @return タイムライン用コンテンツリレーションテーブル
     */
    public List<TimelineRelation> selectByTimelineId(String timelineId) {
        return select("timeline_id = ?", new String[] { timelineId }, null, null);
    }

    /**
     * 送信元IDとコンテンツIDでタイムライン用コンテンツリレーションテーブルを取得する。
     *
     * @param sponsorId
     *            送信元ID
     * @param contentsId
     *            コンテンツID
     * @return タイムライン用コンテンツリレーションテーブル
     */
    public List<TimelineRelation> selectBySponsorIdContentsId(String sponsorId, String contentsId) {
        // Both ids must match, and they are bound in order, sponsor first and then contents.
        return select("sponsor_id = ? AND contents_id = ?", new String[] { sponsorId, contentsId },
                null, null);
    }

    /**
     * アクセスポイントIDでタイムライン用コンテンツリレーションテーブルを取得する。
     *
     * @param venueId
     *            アクセスポイントID
     * @return タイムライン用コンテンツリレーションテーブル
     */
    public List<TimelineRelation> selectByVenueId(String venueId) {
        // Returns all relation rows for the venue, not just the first.
        return select("venue_id = ?", new String[] { venueId }, null, null);
    }
}
