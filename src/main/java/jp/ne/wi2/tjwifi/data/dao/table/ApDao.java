/*
 * Manages access-point rows in the Wi-Fi map database: selecting by map id or by a lat/lng box
 * narrowed by geohash prefixes, deleting by map id, and bulk inserting. Every query and delete
 * runs inside synchronized(dbLockObj), the lock object inherited from WifiMapBaseDao, so calls on
 * this DAO do not interleave their database work. insertAll writes multi-row INSERT statements of
 * at most 100 rows with 9 bound values each. Each batch runs in its own transaction.
 */
package jp.ne.wi2.tjwifi.data.dao.table;

import java.util.List;

import jp.ne.wi2.tjwifi.annotation.SQLiteTransaction;
import jp.ne.wi2.tjwifi.common.util.DateUtil;
import jp.ne.wi2.tjwifi.data.dao.base.WifiMapBaseDao;
import jp.ne.wi2.tjwifi.data.entity.table.Ap;

public class ApDao extends WifiMapBaseDao<Ap> {

    /** default precision of GeoHash. */
    private final int PRECISION = 5;

    /** Default order */
    private static final String ORDER_BY = "id ASC";

    /**
     * This overloads the inherited four-argument select, restricting rows to one map and ordering
     * them by ascending id.
     */
    public List<Ap> select(String mapId) {
        synchronized (dbLockObj) {
            return this.select("map_id = ?", new String[] { mapId }, ORDER_BY, null);
        }
    }


    /**
     * Each geohash must be at least PRECISION (5) characters long, otherwise substring throws
     * StringIndexOutOfBoundsException. Note the parameter order: latMax comes before latMin, while
     * lngMin comes before lngMax.
     */
    public List<Ap> selectByGeohashAndRange(String geoHash1,
            String geoHash2,
            String geoHash3,
            String geoHash4,
            String latMax,
            String latMin,
            String lngMin,
            String lngMax) {
        return selectByGeohash(geoHash1, geoHash2, geoHash3, geoHash4, String.valueOf(PRECISION), latMax, latMin, lngMin, lngMax);
    }

    /**
     * Select by the lat/lng range and by geohash prefixes.
     * @param precision    length of the geohash prefix to match
     */
    private List<Ap> selectByGeohash(String geoHash1,
            String geoHash2,
            String geoHash3,
            String geoHash4,
            String precision,
            String latMax,
            String latMin,
            String lngMin,
            String lngMax) {

        // Cutting to the prefix and appending % turns each hash into a LIKE pattern; "abcdefg" at
        // precision 5 becomes "abcde%".
        String likeQuery1 = geoHash1.substring(0, Integer.parseInt(precision)) + "%";
        String likeQuery2 = geoHash2.substring(0, Integer.parseInt(precision)) + "%";
        String likeQuery3 = geoHash3.substring(0, Integer.parseInt(precision)) + "%";
        String likeQuery4 = geoHash4.substring(0, Integer.parseInt(precision)) + "%";

        synchronized (dbLockObj) {
            // A row must lie inside both inclusive BETWEEN ranges and start with at least one of
            // the four prefixes. Bounds are bound as min then max, so each BETWEEN gets its lower
            // value first whatever order the caller used.
            return this.select(
                    "lat BETWEEN ? AND ? AND "
                 + "lng BETWEEN ? AND ? AND "
                 + "(geohash LIKE ? OR geohash LIKE ? OR geohash LIKE ? OR geohash LIKE ?)",
                    new String [] {
                            latMin, latMax, lngMin, lngMax,
                            likeQuery1, likeQuery2, likeQuery3, likeQuery4,
                    },
                    ORDER_BY, null
            );
        }
    }

    @SQLiteTransaction(dbName = SQLiteTransaction.DbName.WIFI_MAP, isExclusive = false)
    public int deleteByMapId(String mapId) {
        // The delete runs under dbLockObj like the selects, and returns the count from the
        // inherited delete.
        synchronized (dbLockObj) {
            String whereClause = "map_id = ?";
            String[] whereArgs = new String[] { mapId };
            return super.delete(whereClause, whereArgs);
        }
    }

    public int insertAll(List<Ap> list) {
        if (list == null || list.size() == 0 || getDb() == null) {
            return 0;
        }

        int stored = 0;
        synchronized (dbLockObj) {
            try {
                int total = 0;
                while (total < list.size()) {
                    if (getDb().isOpen() && getDb().inTransaction() == false) {
                        getDb().beginTransaction();
                    }

                    int processed = 0;
                    StringBuilder sql = new StringBuilder();
                    sql.append("INSERT INTO ap (apid,lat,lng,geohash,area_name,ssid,map_id,insert_timestamp,"
                            + "update_timestamp) VALUES ");
                    // Nine values per row, so 150 access points give a first array of 900 and a
                    // second of 450.
                    String[] bindArgs = new String[Math.min(list.size() - total, 100) * 9];
                    long now = DateUtil.now().getTime();
                    while (processed < 100 && total < list.size()) {
                        sql.append("(?,?,?,?,?,?,?,?,?),");
                        bindArgs[processed * 9] = list.get(total).getApid();
                        // A null latitude or longitude is bound as SQL NULL rather than the text
                        // "null"; any other value is bound as its String.valueOf form.
                        bindArgs[processed * 9 + 1] = list.get(total).getLat() == null ? null : String.valueOf(list.get(total).getLat());
                        bindArgs[processed * 9 + 2] = list.get(total).getLng() == null ? null : String.valueOf(list.get(total).getLng());
                        bindArgs[processed * 9 + 3] = list.get(total).getGeohash();
                        bindArgs[processed * 9 + 4] = list.get(total).getAreaName();
                        bindArgs[processed * 9 + 5] = list.get(total).getSsid();
                        bindArgs[processed * 9 + 6] = list.get(total).getMapId();
                        bindArgs[processed * 9 + 7] = String.valueOf(now);
                        bindArgs[processed * 9 + 8] = String.valueOf(now);
                        total++;
                        processed++;
                    }
                    sql.deleteCharAt(sql.length() - 1);
                    getDb().execSQL(sql.toString(), bindArgs);

                    if (getDb().isOpen() && getDb().inTransaction() == true) {
                        getDb().setTransactionSuccessful();
                        getDb().endTransaction();
                    }
                    // stored follows the cumulative total after each batch whose execSQL returned,
                    // so it reaches list.size() once the last batch has run.
                    stored = total;
                }
            } catch (Throwable e) {
                // a failed batch is not counted; only the rows stored before it are returned
            } finally {
                // This closes a transaction left open by a batch that threw, without marking it
                // successful.
                if (getDb().isOpen() && getDb().inTransaction() == true) {
                    getDb().endTransaction();
                }
            }
        }
        return stored;
    }

}
