/*
 * Serves the recommendation list in the tjwifi database. A row counts as acquired once
 * thumbnail_file_timestamp is set, and only acquired rows are counted, marked unread or paged
 * newer or older than a given id. Rows still without a thumbnail are listed separately.
 * deleteOldByCount trims the table to a given size, using the same newest-first ORDER_BY as the
 * pages.
 */
package jp.ne.wi2.tjwifi.data.dao.table;

import java.util.ArrayList;
import java.util.List;

import jp.ne.wi2.tjwifi.common.util.StringUtil;
import jp.ne.wi2.tjwifi.data.dao.base.TjwifiBaseDao;
import jp.ne.wi2.tjwifi.data.entity.table.Recommendation;

/**
 * 推薦テーブルのDAOクラス。
 */
public class RecommendationDao extends TjwifiBaseDao<Recommendation> {
    /** リストに取得できている推薦のレコード取得用のWHERE条件 */
    private static final String WHERE_ACQUIRED = "(thumbnail_file_timestamp IS NOT NULL)";
    /** リストに取得できていない推薦のレコード取得用のWHERE条件 */
    private static final String WHERE_UNACQUIRED = "(thumbnail_file_timestamp IS NULL)";
    /** リストに取得できている且つ未読推薦のレコード取得用のWHERE条件 */
    private static final String WHERE_UNREAD = "(" + WHERE_ACQUIRED + " AND read_timestamp IS NULL)";
    /** データの並び順 */
    private static final String ORDER_BY = "reception_timestamp DESC, id DESC";

    /**
     * リストに取得できている推薦の総数を数える。
     *
     * @return カウント数
     */
    public int countAllAcquired() {
        return countAll(WHERE_ACQUIRED, null);
    }

    /**
     * リストに取得できている未読推薦の総数を数える。
     *
     * @return カウント数
     */
    public int countAllUnread() {
        // Unread means the row is acquired and its read_timestamp is still null.
        return countAll(WHERE_UNREAD, null);
    }

    /**
     * 推薦IDに対応する推薦を取得する。
     *
     * @param recommendId
     *            推薦ID
     * @return 見つかったものを返す、なければnullを返す。
     */
    public Recommendation selectByRecommendId(String recommendId) {
        final List<Recommendation> entities = select("recommend_id = ?",
                new String[] { recommendId }, null, null);
        return !entities.isEmpty() ? entities.get(0) : null;
    }

    /**
     * すでにリストに取得できている推薦のID以降で、最新データを返す。
     *
     * @param id
     *            推薦ID
     * @param limit
     *            取得上限件数
     * @return 推薦のリスト、データ0件の場合は空の配列
     */
    public List<Recommendation> selectNew(String id, String limit) {
        String where;
        String[] selectionArgs;
        // A blank id gives no starting point, so the newest acquired rows up to the limit are
        // returned. Otherwise only rows with an id greater than the given one are returned.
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
     * 指定の推薦のID以前で、次に古いデータを返す。
     *
     * @param id
     *            推薦ID
     * @param limit
     *            取得上限件数
     * @return 推薦のリスト、データが0件の場合は空の配列を返す
     */
    public List<Recommendation> selectOld(String id, String limit) {
        // Returns acquired rows with ids below the given one, newest first and up to the limit.
        // There is no blank-id branch here, so id is always bound.
        return select(WHERE_ACQUIRED + " AND id < ?", new String[] { id },
                ORDER_BY, limit);
    }

    /**
     * サムネイルが未取得の推薦を取得する。
     *
     * @return 推薦のリスト
     */
    public List<Recommendation> selectUnacquired() {
        return select(WHERE_UNACQUIRED, null, ORDER_BY, null);
    }

    /**
     * 推薦テーブルに登録されている数が指定の数より大きければ、古いテーブルを適正数になるまで削除する。
     *
     * @param maxCount
     *            適正数
     * @return 削除したレコードのリスト
     */
    public List<Recommendation> deleteOldByCount(int maxCount) {
        // All rows are read, newest reception_timestamp first with id breaking ties, so the rows
        // from index maxCount onward are the oldest.
        final List<Recommendation> entities = select(null, null, ORDER_BY, null);
        final List<Recommendation> retEntities = new ArrayList<Recommendation>();

        // For example, 25 rows with maxCount 20 deletes indexes 20 to 24, which is five rows. When
        // size is at most maxCount the loop never runs and an empty list is returned.
        for (int i = maxCount; i < entities.size(); i++) {
            delete(entities.get(i));
            retEntities.add(entities.get(i));
        }

        return retEntities;
    }
}
