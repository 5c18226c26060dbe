/*
 * Serves the timeline list in the tjwifi database. A row is listed once data_timestamp is set, and
 * pages are ordered by newest timestamp first with id breaking ties. Rows missing either their
 * address or their data are listed separately so they can be completed later. Rows at or before a
 * given time can be purged, and the removed rows are returned.
 */
package jp.ne.wi2.tjwifi.data.dao.table;

import java.util.List;

import jp.ne.wi2.tjwifi.common.util.StringUtil;
import jp.ne.wi2.tjwifi.data.dao.base.TjwifiBaseDao;
import jp.ne.wi2.tjwifi.data.entity.table.Timeline;

/**
 * タイムラインテーブルのDAOクラス。
 */
public class TimelineDao extends TjwifiBaseDao<Timeline> {
    /** リストに取得できているタイムライン条件 */
    private static final String WHERE_ACQUIRED = "(data_timestamp IS NOT NULL)";
    /** リストに取得できていないタイムライン条件 */
    private static final String WHERE_UNACQUIRED = "(address_timestamp IS NULL OR data_timestamp IS NULL)";
    /** データの並び順 */
    private static final String ORDER_BY = "timestamp DESC, id DESC";

    /**
     * リストに取得できているタイムラインの件数を数える。
     *
     * @return カウント数
     */
    public int countAllAcquired() {
        // Counts only rows whose data_timestamp is set, whether or not their address has arrived.
        return countAll(WHERE_ACQUIRED, null);
    }

    /**
     * すでにリストに取得できているタイムラインのID以降で、最新データを返す。
     *
     * @param id
     *            タイムラインID
     * @param limit
     *            取得上限件数
     * @return タイムラインのリスト、データ0件の場合は空の配列
     */
    public List<Timeline> selectNew(String id, String limit) {
        String where;
        String[] selectionArgs;
        // A blank id returns the newest acquired rows up to the limit. A non-blank id restricts
        // the result to rows with an id greater than it.
        if (StringUtil.isBlank(id)) {
            where = WHERE_ACQUIRED;
            selectionArgs = null;
        } else {
            where = WHERE_ACQUIRED + " AND ? < id";
            selectionArgs = new String[] { id };
        }
        return select(where, selectionArgs, ORDER_BY, limit);
    }

    /**
     * 指定のタイムラインのID以前で、次に古いデータを返す。
     *
     * @param id
     *            タイムラインID
     * @param limit
     *            取得上限件数
     * @return タイムラインのリスト、データが0件の場合は空の配列を返す
     */
    public List<Timeline> selectOld(String id, String limit) {
        // The given id is always bound, and rows with a smaller id come back newest first for the
        // next older page.
        return select(WHERE_ACQUIRED + " AND id < ?", new String[] { id },
                ORDER_BY, limit);
    }

    /**
     * アドレス又はデータが未取得のタイムラインを取得する。
     *
     * @return タイムラインのリスト
     */
    public List<Timeline> selectUnacquired() {
        // A row that has data but no address is both acquired and unacquired, so it can show up
        // here and in the list pages.
        return select(WHERE_UNACQUIRED, null, ORDER_BY, null);
    }

    /**
     * 指定の時刻以前のタイムラインを削除する。
     *
     * @param timestamp
     *            時刻
     * @return 削除したレコード
     */
    public List<Timeline> deleteOldByTimestamp(String timestamp) {
        // Rows are selected first and then deleted one by one, so the caller gets back exactly
        // what was removed. Because of <=, a row at exactly the given time is removed too.
        final List<Timeline> ret = select("timestamp <= ?",
                new String[] { timestamp }, null, null);
        for (Timeline timeline : ret) {
            delete(timeline);
        }
        return ret;
    }
}
