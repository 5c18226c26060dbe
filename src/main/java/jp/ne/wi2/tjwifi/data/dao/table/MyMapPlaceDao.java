/*
 * Queries saved map spots in the WifiMap database by map_id, by exact place name, or by a point
 * that lies inside each spot's stored bounds, and counts all spots. selectAll returns every spot
 * sorted.
 */
package jp.ne.wi2.tjwifi.data.dao.table;

import java.util.List;

import jp.ne.wi2.tjwifi.data.dao.base.WifiMapBaseDao;
import jp.ne.wi2.tjwifi.data.entity.table.MyMapPlace;

public class MyMapPlaceDao extends WifiMapBaseDao<MyMapPlace> {
    /**
     * display_order sorts first, and id breaks ties between spots with the same order.
     */
    private static final String ORDER_BY = "display_order ASC, id ASC";

    /**
     * 登録地図情報テーブルのスポットを全件取得する（表示順・ID昇順）。
     *
     * @return 登録地図スポット情報（存在しないときは0件）
     */
    public List<MyMapPlace> selectAll() {
        return select(null, null, ORDER_BY, null);
    }

    /**
     * mapIdで指定したマイ地図スポットを取得する。
     *
     * @param mapId マップID
     * @return マップIDに紐づくデータを取得する
     */
    public List<MyMapPlace> selectByMapId(String mapId) {
        String where = "map_id = ?";
        String[] params = {mapId};
        List<MyMapPlace> result = select(where, params, null, null);

        return result;
    }

    /**
     * 登録地図のスポット数を数える。
     *
     * @return 登録スポット数
     */
    @Override
    public int countAll() {
        // A null where clause and null arguments count every row.
        return super.countAll(null, null);
    }

    /**
     * スポット名で登録地図スポットを取得する。
     *
     * @param placeName スポット名
     * @return 該当スポット（存在しないときは0件）
     */
    public List<MyMapPlace> selectByPlaceName(String placeName) {
        String where = "place_name = ?";
        String[] params = {placeName};
        List<MyMapPlace> result = select(where, params, null, null);

        return result;
    }

    /**
     * 指定された緯度・経度を地図領域内に含むスポットを取得する。
     *
     * @param lat 緯度
     * @param lng 経度
     * @return 該当スポット（存在しないときは0件）
     */
    public List<MyMapPlace> selectByLatAndLng(String lat, String lng) {
        // BETWEEN includes both ends, so a point on an edge matches; for example, lat 35.0 matches
        // a box with map_bottom_lat 35.0 and map_top_lat 36.0. A box stored with its bottom above
        // its top matches nothing.
        String where = "? BETWEEN map_bottom_lat AND map_top_lat AND ? BETWEEN map_left_lng AND map_right_lng";
        String[] params = {lat, lng};
        List<MyMapPlace> result = select(where, params, null, null);

        return result;
    }
}
