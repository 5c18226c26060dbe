/*
 * Reads and writes the delivery_unit table of the contents database, and does every query and
 * write while holding dbLockObj so threads sharing the DAO do not overlap. Callers can count
 * timeline rows, stamp browse times on chosen ids, fetch rows whose coordinates still need an
 * address, bulk-insert new units and read the oldest delivery time. Each method that uses getDb()
 * directly checks it first and returns 0 when there is no database. insertAll manages its own
 * transaction for each batch, while updateBrowseDate relies on its SQLiteTransaction annotation.
 */
package jp.ne.wi2.tjwifi.data.dao.table;

import android.database.Cursor;

import java.util.Date;
import java.util.List;

import jp.ne.wi2.tjwifi.annotation.SQLiteTransaction;
import jp.ne.wi2.tjwifi.common.util.DateUtil;
import jp.ne.wi2.tjwifi.data.dao.base.ContentsBaseDao;
import jp.ne.wi2.tjwifi.data.entity.table.DeliveryUnit;

/**
 * 配信単位テーブルのデータベースアクセスオブジェクト。
 *
 */
public class DeliveryUnitDao extends ContentsBaseDao<DeliveryUnit> {

    /**
     * タイムライン表示するレコード件数を取得する。
     *
     * @return 表示対象件数
     */
    public int countAllForDisplay() {

        // Only rows whose timeline_display_flag is exactly 'T' are counted; any other value or
        // NULL is left out.
        String sql = "SELECT COUNT(*) AS count FROM delivery_unit WHERE timeline_display_flag = 'T'";
        String[] params = {};

        // With no database open the count is 0, the same value an empty table would give.
        if (getDb() == null) {
            return 0;
        }

        int count = 0;

        synchronized (dbLockObj) {
            Cursor c = getDb().rawQuery(sql, params);

            try {
                // COUNT(*) returns one row, so this guard only matters if the query yields
                // nothing, in which case count stays 0.
                if (c.moveToNext()) {
                    count = c.getInt(0);
                }
            } finally {
                // Closing in finally releases the cursor even if reading the column throws.
                c.close();
            }
        }

        return count;
    }

    /**
     * 指定した配信単位IDリストの配信単位テーブルの閲覧日時を更新する。
     *
     * @param ids 閲覧日時を更新する配信単位ID
     */
    @SQLiteTransaction(dbName = SQLiteTransaction.DbName.CONTENTS, isExclusive = false)
    public void updateBrowseDate(List<Integer> ids) {
        // One epoch-millisecond timestamp is taken before the loop, so every id updated in this
        // call gets the same browse time.
        String browseDate = String.valueOf((new Date()).getTime());

        // An empty list does nothing, and a null list throws NullPointerException. Each id is read
        // and written in separate lock blocks, so other threads may run between the select and the
        // update.
        for (Integer id : ids) {
            List<DeliveryUnit> list;

            synchronized (dbLockObj) {
                // An id with no row yields an empty list and is skipped without error.
                list = select("id = ? ", new String[]{String.valueOf(id)}, null, null);
            }

            for (DeliveryUnit entity : list) {
                entity.setBrowseDatetime(browseDate);

                synchronized (dbLockObj) {
                    super.update(entity);
                }
            }
        }
    }

    /**
     * 緯度・経度ありかつaddress無しの配信単位情報を取得する。
     *
     * @param count MAX件数
     * @return 配信単位情報
     */
    public List<DeliveryUnit> getGetAddressRequiredDeliveryUnit(int count) {

        synchronized (dbLockObj) {
            // Picks rows with no address but a usable position: lat and lng must be non-empty,
            // non-null and not 0.0. The newest delivery_datetime comes first. A positive count
            // becomes the LIMIT, so 20 gives at most 20 rows, while 0 or less reads every match.
            return select("(address = '' OR address IS NULL)"
                            + " AND (lat != '' AND lat IS NOT NULL)"
                            + " AND (lng != '' AND lng IS NOT NULL)"
                            + " AND (lat != 0.0 AND lng != 0.0 )"
                    , null, "delivery_datetime DESC ", count > 0 ? String.valueOf(count) : null);
        }
    }

    /**
     * 配信単位をまとめて登録する。
     *
     * @param list 配信単位
     * @return 登録件数
     */
    public int insertAll(List<DeliveryUnit> list) {

        // Returns before touching the database, so an empty list never opens a transaction.
        if (list == null || list.size() == 0) {
            return 0;
        }

        String sql = "INSERT INTO delivery_unit ("
				+ "id,"
				+ "delivery_datetime,"
				+ "browse_datetime,"
				+ "lat,"
				+ "lng,"
				+ "geo_hash,"
				+ "address,"
				+ "ssid,"
				+ "timeline_display_flag,"
				+ "ext,"
				+ "insert_timestamp,"
				+ "update_timestamp"
				+ ") VALUES ";

        if (getDb() == null) {
            return 0;
        }

        synchronized (dbLockObj) {
            int inserted = 0;
            // Transactionを有効にする
            try {
                // Rows are written in batches of up to 83, each as one multi-row INSERT committed
                // on its own. For 250 rows the batches are 83, 83, 83 and 1, binding 996, 996, 996
                // and 12 values. A failure leaves earlier batches committed.
                for (int offset = 0; offset < list.size();) {
                    // A transaction is begun only when none is open, and the block below ends it
                    // after each batch, so the next pass starts a new one.
                    if (getDb().isOpen() && !getDb().inTransaction()) {
                        getDb().beginTransaction();
                    }

                    // 83件ずつまとめてINSERTする
					final int SPLIT_SIZE = 83;

                    StringBuilder bulkSql = new StringBuilder(sql);
                    // The array is sized to the rows actually left, so the last batch binds
                    // exactly as many values as it has placeholders.
                    String[] params = new String[Math.min(list.size() - offset, SPLIT_SIZE) * 12];

                    // Both timestamps use the same time for every row in a batch, and each later
                    // batch reads the clock again.
                    long current = DateUtil.now().getTime();

                    // This inner loop also advances offset, which is why the outer for has no
                    // step.
                    for (int i = 0; i < SPLIT_SIZE && offset < list.size(); i++, offset++) {
                        bulkSql.append("(?,?,?,?,?,?,?,?,?,?,?,?),");
                        int idx = 0;
                        // Values are bound in the same order as the column list; null fields stay
                        // null and are written as SQL NULL.
                        params[i * 12 + idx++] = list.get(offset).getId();
                        params[i * 12 + idx++] = list.get(offset).getDeliveryDatetime() == null ? null : String.valueOf(list.get(offset).getDeliveryDatetime());
                        params[i * 12 + idx++] = list.get(offset).getBrowseDatetime() == null ? null : String.valueOf(list.get(offset).getBrowseDatetime());
                        params[i * 12 + idx++] = list.get(offset).getLat() == null ? null : String.valueOf(list.get(offset).getLat());
                        params[i * 12 + idx++] = list.get(offset).getLng() == null ? null : String.valueOf(list.get(offset).getLng());
                        params[i * 12 + idx++] = list.get(offset).getGeoHash();
                        params[i * 12 + idx++] = list.get(offset).getAddress();
                        params[i * 12 + idx++] = list.get(offset).getSsid();
                        params[i * 12 + idx++] = list.get(offset).getTimelineDisplayFlag();
                        params[i * 12 + idx++] = list.get(offset).getExt();
                        params[i * 12 + idx++] = String.valueOf(current);
                        params[i * 12 + idx] = String.valueOf(current);
                    }

                    // 最後のコンマを削除
                    bulkSql.deleteCharAt(bulkSql.length() - 1);

                    getDb().execSQL(bulkSql.toString(), params);

                    // Transactionを有効にする
                    if (getDb().isOpen() && getDb().inTransaction()) {
                        getDb().setTransactionSuccessful();
                        getDb().endTransaction();
                    }
                    // This is set only after execSQL returns, so it counts the rows up to and
                    // including the last batch that ran without throwing.
                    inserted = offset;
                }
            } catch (Exception e) {
                // The exception is printed and not rethrown, so the caller sees only the inserted
                // count.
                e.printStackTrace();
            } finally {
                // Transactionを完了する
                if (getDb().isOpen() && getDb().inTransaction()) {
                    // Ending a transaction that was never marked successful rolls back the batch
                    // that failed.
                    getDb().endTransaction();
                }
            }
            return inserted;
        }
    }

    /**
     * 配信単位の中から配信日時の一番古いものを取得する
     *
     * @return 古い配信日時 or 0
     */
    public Long getOldestUnitDateTime() {
        String sql = "SELECT delivery_datetime FROM delivery_unit ORDER BY delivery_datetime ASC LIMIT 1";
        String[] params = {};

        if (getDb() == null) {
            return 0L;
        }

        synchronized (dbLockObj) {
            Cursor c = getDb().rawQuery(sql, params);
            Long dateTime = 0L;
            try {
                if (c.moveToNext()) {
                    // An empty table leaves the 0 default, matching the no-database case.
                    dateTime = c.getLong(0);
                }
            } finally {
                c.close();
            }
            return dateTime;
        }
    }

}
