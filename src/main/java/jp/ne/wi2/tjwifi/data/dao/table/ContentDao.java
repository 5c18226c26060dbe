/*
 * Fetches one content row identified by its sponsor_id and contents_id pair.
 */
package jp.ne.wi2.tjwifi.data.dao.table;

import java.util.List;

import jp.ne.wi2.tjwifi.data.dao.base.TjwifiBaseDao;
import jp.ne.wi2.tjwifi.data.entity.table.Content;

/**
 * コンテンツテーブルのDAOクラス。
 */
public class ContentDao extends TjwifiBaseDao<Content> {
    /**
     * 送信元IDとコンテンツIDの組み合わせでコンテンツテーブルを取得する。
     *
     * @param sponsorId
     *            送信元ID
     * @param contentsId
     *            コンテンツID
     * @return コンテンツテーブル
     */
    public Content selectBySponsorIdContentsId(String sponsorId, String contentsId) {
        final List<Content> list = select("sponsor_id = ? AND contents_id = ?",
                new String[] { sponsorId, contentsId }, null, null);
        // Returns null when no row matches both ids. If several match, only the first returned is
        // given back.
        return !list.isEmpty() ? list.get(0) : null;
    }
}
