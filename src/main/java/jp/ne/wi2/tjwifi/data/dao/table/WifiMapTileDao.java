/*
 * Reads and deletes map tile rows through the inherited WifiMapBaseDao helpers: selectAll returns
 * all tiles sorted by id ascending, and deleteByMapId removes the tiles of one map id while
 * holding the inherited dbLockObj monitor, inside a WIFI_MAP SQLiteTransaction with isExclusive
 * false.
 */
package jp.ne.wi2.tjwifi.data.dao.table;

import java.util.List;

import jp.ne.wi2.tjwifi.annotation.SQLiteTransaction;
import jp.ne.wi2.tjwifi.common.log.Log;
import jp.ne.wi2.tjwifi.data.dao.base.WifiMapBaseDao;
import jp.ne.wi2.tjwifi.data.entity.table.WifiMapTile;

/**
 * 地図タイル Wifi地図
 */
public class WifiMapTileDao extends WifiMapBaseDao<WifiMapTile> {

    /** ソート順（ID昇順） */
    private final static String ORDER_BY = "id ASC";

    /**
     * 全件取得(Wifi地図DB)
     * @return 地図タイル一覧
     */
    public List<WifiMapTile> selectAll() {
        // Only the sort order is given; every other argument is null.
        return select(null, null, ORDER_BY, null);
    }

    /**
     * 指定した地図IDに合致する地図タイルを削除(Wifi地図DB)
     * @param mapId 地図ID
     * @return 削除したレコード件数
     */
    @SQLiteTransaction(dbName = SQLiteTransaction.DbName.WIFI_MAP, isExclusive = false)
    public int deleteByMapId(final String mapId) {
        // The value from lockStart is handed back to lockStop; if delete throws, lockStop is not
        // reached.
        final long t = Log.lockStart(new Throwable().getStackTrace());
        final int ret;

        final String whereClause  = "map_id = ?";
        // mapId is bound to the "?" placeholder instead of being joined into the clause text.
        final String whereArgs[] = {mapId};

        synchronized (dbLockObj) {
            // Returns the number of rows removed, for example 0 when no tile has this map id.
            ret = super.delete(whereClause, whereArgs);
        }

        Log.lockStop(new Throwable().getStackTrace(), t);
        return ret;
    }
}
