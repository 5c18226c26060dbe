/*
 * Reads and prunes access-point history log rows in the history-log database, either by id with a
 * limit or by their history_log_id. Both delete methods compare with <=, so one statement removes
 * everything up to the given id.
 */
package jp.ne.wi2.tjwifi.data.dao.table;

import java.util.List;

import jp.ne.wi2.tjwifi.data.dao.base.HistoryLogBaseDao;
import jp.ne.wi2.tjwifi.data.entity.table.AccessPointHistoryLog;

/**
 * アクセスポイント別行動履歴ログテーブルのDAOクラス。
 */
public class AccessPointHistoryLogDao extends HistoryLogBaseDao<AccessPointHistoryLog> {
    /** データの並び順 */
    private static final String SORT_CONDITION = "id ASC";

    /**
     * 指定の取得上限件数までアクセスポイント別行動履歴ログを取得する。 データは登録が古い順に返す。
     *
     * @param limit
     *            取得上限件数
     * @return アクセスポイント別行動履歴ログのリスト
     */
    public List<AccessPointHistoryLog> selectOld(String limit) {
        // The where clause and arguments are null, so any row can be returned, and the limit is
        // passed on as a string.
        return select(null, null, SORT_CONDITION, limit);
    }

    /**
     * 指定のID以下のものを削除する。
     *
     * @param id
     *            アクセスポイント別行動履歴ログのID
     * @return 削除したレコード件数
     */
    public int deleteOldById(String id) {
        // Removes the given row and every row with a smaller id. For example, id 50 clears every
        // row whose id is up to 50.
        return delete("id <= ?", new String[] { id });
    }

    /**
     * 行動履歴ログに対応するアクセスポイント別行動履歴ログを取得する。 データは登録が古い順に返す。
     *
     * @param historyLogId
     *            行動履歴ログのID
     * @return アクセスポイント別行動履歴ログのリスト
     */
    public List<AccessPointHistoryLog> selectByHistoryLogId(String historyLogId) {
        return select("history_log_id = ?", new String[] { historyLogId }, SORT_CONDITION, null);
    }

    /**
     * 指定の行動履歴ログID以下に対応するアクセスポイント別行動履歴ログを削除する。
     *
     * @param historyLogId
     *            行動履歴ログのID
     * @return 削除したレコード件数
     */
    public int deleteOldByHistoryId(String historyLogId) {
        // Because the comparison is <=, this removes the rows of every history log up to the given
        // id, not just that one log.
        return delete("history_log_id <= ?", new String[] { historyLogId });
    }
}
