/*
 * Reads rows of the map-file table in the WifiMap database, either all of them in ascending id
 * order or one by map_id; the DOWNLOAD_STATUS constants are the string codes for a file's download
 * state.
 */
package jp.ne.wi2.tjwifi.data.dao.table;

import java.util.List;

import jp.ne.wi2.tjwifi.data.dao.base.WifiMapBaseDao;
import jp.ne.wi2.tjwifi.data.entity.table.MyMapFile;

public class MyMapFileDao extends WifiMapBaseDao<MyMapFile> {
    private static final String ORDER_BY = "id ASC";
    public static final String DOWNLOAD_STATUS_INIT = "0";
    public static final String DOWNLOAD_STATUS_DOWNLOADING = "2";
    public static final String DOWNLOAD_STATUS_UNCOMPRESSING = "3";
    public static final String DOWNLOAD_STATUS_DOWNLOADED = "4";
    public static final String DOWNLOAD_STATUS_FAIL = "9";

    public List<MyMapFile> selectAll() {
        return select(null, null, ORDER_BY, null);
    }

    public MyMapFile selectByMapId(String mapId) {
        String where = "map_id = ?";
        String[] params = {mapId};
        List<MyMapFile> result = select(where, params, null, null);

        // A map_id with no match gives null; with several matches only the first one read is
        // returned.
        if (result.isEmpty()) {
            return null;
        }

        return result.get(0);
    }
}
