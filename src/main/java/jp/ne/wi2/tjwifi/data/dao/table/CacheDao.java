/*
 * Looks up cache rows by their key column in the tjwifi database and removes them.
 */
package jp.ne.wi2.tjwifi.data.dao.table;

import java.util.List;

import jp.ne.wi2.tjwifi.data.dao.base.TjwifiBaseDao;
import jp.ne.wi2.tjwifi.data.entity.table.Cache;

/**
 * キャッシュテーブルのDAOクラス。
 */
public class CacheDao extends TjwifiBaseDao<Cache> {
    /**
     * キーでキャッシュテーブルを取得する。
     *
     * @param key
     *            キー
     * @return キャッシュ
     */
    public Cache selectByKey(String key) {
        final List<Cache> entities = select("key = ?", new String[] { key }, null, null);
        // Returns null when no row has the key. If several rows share it, only the first returned
        // is used.
        return !entities.isEmpty() ? entities.get(0) : null;
    }

    /**
     * キーが一致するキャッシュを削除し、削除したキャッシュを返す。
     *
     * @param key
     *            キー
     * @return キャッシュ
     */
    public Cache deleteByKey(String key) {
        // The row is read first so that the deleted entity can be returned. When the key is
        // absent, nothing is deleted and null is returned.
        final Cache entity = selectByKey(key);
        if (entity != null) {
            delete(entity);
        }
        return entity;
    }
}
