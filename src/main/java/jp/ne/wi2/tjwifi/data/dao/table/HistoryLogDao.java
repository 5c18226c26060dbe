package jp.ne.wi2.tjwifi.data.dao.table;

import java.util.List;

import jp.ne.wi2.tjwifi.data.dao.base.HistoryLogBaseDao;
import jp.ne.wi2.tjwifi.data.entity.table.HistoryLog;

/**
 * 行動履歴ログテーブルのDAOクラス。
 */
public class HistoryLogDao extends HistoryLogBaseDao<HistoryLog> {
    /**
     * 指定の取得上限件数まで行動履歴ログを取得する。 データは登録が古い順に返す。
     *
     * @param limit
     *            取得上限件数
     * @return 行動履歴ログのリスト
     */
    public List<HistoryLog> selectOld(String limit) {
        // Rows come back oldest first, by ascending id.
        return select(null, null, "id ASC", limit);
    }

    /**
     * 指定のID以下のものを削除する。
     *
     * @param id
     *            行動履歴ログのID
     * @return 削除したレコード件数
     */
    public int deleteOldById(String id) {
        // The delete is inclusive of the given id.
        return delete("id <= ?", new String[] { id });
    }
}
