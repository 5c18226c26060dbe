package jp.ne.wi2.tjwifi.data.dao.table;

import java.util.List;

import jp.ne.wi2.tjwifi.data.dao.base.TjwifiBaseDao;
import jp.ne.wi2.tjwifi.data.entity.table.ContentOpen;

/**
 * 開封済みコンテンツテーブルのDAOクラス。
 */
public class ContentOpenDao extends TjwifiBaseDao<ContentOpen> {
    /** データの並び順 */
    private static final String ORDER_BY = "id ASC";

    /**
     * 推薦IDに対応する開封済みコンテンツを取得する。
     *
     * @param recommendId
     *            推薦ID
     * @return 開封済みコンテンツ、見つからなければnullを返す。
     */
    public ContentOpen selectByRecommendId(String recommendId) {
        final List<ContentOpen> list = select("recommend_id = ?", new String[] { recommendId }, null,
                null);

        // No ORDER_BY is given, so when there are several matches, which one comes first is not
        // fixed.
        return !list.isEmpty() ? list.get(0) : null;
    }

    /**
     * 開封済みコンテンツのDB保存数が指定の上限数より大きければ、IDが最小の開封済みコンテンツを1件削除する。<br>
     *
     * @param maxCount
     *            上限数
     * @return 削除したコンテンツ
     */
    public ContentOpen deleteOldByCount(int maxCount) {
        // At most one row is removed per call, and it is the row with the smallest id. With 12 rows
        // and maxCount 10, one call leaves 11 rows.
        ContentOpen retEntity = null;

        // 開封済みコンテンツ総数取得
        final int count = countAll();
        // 上限数を超える場合
        if (maxCount < count) {
            // IDが最小の開封済みコンテンツを1件取得
            final List<ContentOpen> entities = select(null, null, ORDER_BY, "1");
            // The list can be empty if the rows were removed after countAll ran.
            if (!entities.isEmpty()) {
                // 1件削除
                delete(entities.get(0));
                retEntity = entities.get(0);
            }
        }

        return retEntity;
    }
}
