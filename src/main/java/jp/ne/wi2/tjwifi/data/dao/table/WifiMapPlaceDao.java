/*
 * Reads and bulk-inserts Wi-Fi map place rows in the map database. selectAll orders places by
 * display_order, breaking ties by id, and isExistsWifiMapPlace tests for any row using a one-row
 * limit. insertAll writes rows in batches of up to 100, each batch in its own transaction, under
 * the shared dbLockObj.
 */
package jp.ne.wi2.tjwifi.data.dao.table;

import java.util.List;

import jp.ne.wi2.tjwifi.common.util.DateUtil;
import jp.ne.wi2.tjwifi.data.dao.base.WifiMapBaseDao;
import jp.ne.wi2.tjwifi.data.entity.table.WifiMapPlace;

public class WifiMapPlaceDao extends WifiMapBaseDao<WifiMapPlace> {

    /**
     * Places with equal display_order come out in ascending id order.
     */
    private static final String ORDER_BY = " display_order ASC, id ASC ";

    /**
     * 全件取得
     *
     * @return List<WifiMapPlace>
     */
    public List<WifiMapPlace> selectAll() {
        return select(null, null, ORDER_BY, null);
    }

    /**
     * 利用可能マップが存在するかどうかをチェックする。
     *
     * @return boolean
     */
    public boolean isExistsWifiMapPlace() {
        // The limit "1" fetches at most one row, enough to tell whether any place exists.
        List<WifiMapPlace> mapPlaces = super.select(null, null, null, "1");
        if (mapPlaces.size() > 0)
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    /**
     * 複数のWifiMapPlaceを一括で登録する
     *
     * @param wifiMapPlace
     * @return int
     */
    public int insertAll(List<WifiMapPlace> wifiMapPlace) {
        // Null or empty input, or a missing database handle, returns 0 without taking the lock.
        if (wifiMapPlace == null || wifiMapPlace.size() == 0 || getDb() == null) {
            return 0;
        }

        //---- START OF Monitor Synchronized ----//
        synchronized (dbLockObj) {

            int committed = 0;
            try {

                // 処理量が多い場合は、コミット単位を100件に制限する
                int offset = 0;


                while(offset < wifiMapPlace.size()) {
                    // トランザクション開始
                    if (getDb().isOpen() && !getDb().inTransaction()) {
                        getDb().beginTransaction();
                    }

                    StringBuilder sql = new StringBuilder();
                    sql.append("INSERT INTO wifi_map_place");
                    sql.append("(");
                    sql.append("map_id,");
                    sql.append("place_name,");
                    sql.append("place_type,");
                    sql.append("icon_file,");
                    sql.append("map_center_lat,");
                    sql.append("map_center_lng,");
                    sql.append("display_order,");
                    sql.append("insert_timestamp,");
                    sql.append("update_timestamp");
                    sql.append(") VALUES ");

                    // A full batch binds 900 parameters (100 rows of 9 values each); 120 rows run
                    // as a batch of 100, then one of 20.
                    int maxCount = Math.min(wifiMapPlace.size() - offset, 100);
                    String[] params = new String[maxCount * 9];

                    // All rows of one batch share this timestamp for both insert_timestamp and
                    // update_timestamp.
                    long now = DateUtil.now().getTime();

                    for (int cnt = 0; cnt < maxCount && offset < wifiMapPlace.size(); cnt++, offset++) {
                        sql.append("(?,?,?,?,?,?,?,?,?),");
                        params[cnt * 9 + 0] = wifiMapPlace.get(offset).getMapId();
                        params[cnt * 9 + 1] = wifiMapPlace.get(offset).getPlaceName();
                        params[cnt * 9 + 2] = wifiMapPlace.get(offset).getPlaceType();
                        params[cnt * 9 + 3] = wifiMapPlace.get(offset).getIconFile();
                        params[cnt * 9 + 4] = wifiMapPlace.get(offset).getMapCenterLat();
                        params[cnt * 9 + 5] = wifiMapPlace.get(offset).getMapCenterLng();
                        params[cnt * 9 + 6] = wifiMapPlace.get(offset).getDisplayOrder();
                        params[cnt * 9 + 7] = String.valueOf(now);
                        params[cnt * 9 + 8] = String.valueOf(now);
                    }

                    sql.deleteCharAt(sql.length() - 1);
                    getDb().execSQL(sql.toString(), params);

                    // コミット
                    if (getDb().isOpen() && getDb().inTransaction()) {
                        getDb().setTransactionSuccessful();
                        getDb().endTransaction();
                    }
                    // committed takes the current offset after each pass; with 120 rows it is 100
                    // after the first batch and 120 after the second.
                    committed = offset;
                }

            } catch (Throwable t) {
                // A failure returns the rows counted so far, 0 if the first batch fails. The
                // finally block then ends the open transaction without the success mark, rolling
                // back only the failing batch.
                return committed;
            } finally {
                if (getDb().isOpen() && getDb().inTransaction()) {
                    getDb().endTransaction();
                }
            }
            // The return value is the input size when every batch was committed; on failure, the number of rows committed.
            return wifiMapPlace.size();
        }
        //-----  END OF Monitor Synchronized  -----//
    }
}
