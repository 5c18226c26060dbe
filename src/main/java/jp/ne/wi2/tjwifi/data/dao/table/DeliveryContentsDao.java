/*
 * Reads, flags and bulk-inserts rows of the delivery_contents table, whose rows tie a delivery
 * condition and unit to a contents summary. The single-row reads run select under dbLockObj, then
 * return the first or last matching row, or null when nothing matches. The open-flag updates
 * select rows under the lock and then take the lock again separately for each super.update, so
 * other threads can use the database between those steps. insertAll writes batches of up to 99
 * rows, each one INSERT in its own transaction.
 */
package jp.ne.wi2.tjwifi.data.dao.table;

import java.util.List;

import jp.ne.wi2.tjwifi.annotation.SQLiteTransaction;
import jp.ne.wi2.tjwifi.common.util.DateUtil;
import jp.ne.wi2.tjwifi.data.dao.base.ContentsBaseDao;
import jp.ne.wi2.tjwifi.data.entity.table.DeliveryContents;

/**
 * コンテンツ配信情報テーブル用Daoクラス
 * <br/>
 * <br/>
 */
public class DeliveryContentsDao extends ContentsBaseDao<DeliveryContents> {
    /**
     * id情報からコンテンツ配信情報を取得する
     * 
     * @param id コンテンツ配信情報ID
     * @return コンテンツ配信情報
     */
    public DeliveryContents selectById(String id) {
        List<DeliveryContents> contentsList;
        synchronized (dbLockObj) {
            // The limit "1" means at most one row is read; when several share the id, which one
            // comes back follows select's default order.
            contentsList = select("id = ?", new String[] { id }, null, "1");
        }
        if (contentsList.size() > 0) {
            return contentsList.get(0);
        }
        return null;
    }

    /**
     * 配信条件IDからコンテンツ配信情報を取得する
     * 
     * @param deliveryConditionId DeliveryConditionオブジェクトの配信条件ID
     * @return コンテンツ配信情報
     */
    public DeliveryContents selectByDeliveryConditionId(String deliveryConditionId) {
        List<DeliveryContents> deliberyContentsList;
        synchronized (dbLockObj) {
            // Only one row is returned even if several share the delivery condition id.
            deliberyContentsList = select("delivery_condition_id = ?",
                    new String[] { deliveryConditionId }, null, "1");
        }
        if (deliberyContentsList.size() > 0) {
            return deliberyContentsList.get(0);
        }
        return null;
    }

    /**
     * 当該コンテンツ概要IDに対応するコンテンツ配信情報のオープンフラグを更新
     * 
     * @param contentsSummaryId コンテンツ概要ID
     */
    @SQLiteTransaction(dbName = SQLiteTransaction.DbName.CONTENTS, isExclusive = false)
    public void updateContentsOpenFlagByContentsSummaryId(String contentsSummaryId) {
        List<DeliveryContents> contentsList;
        synchronized (dbLockObj) {
            contentsList = select("contents_summary_id = ?",
                    new String[] { contentsSummaryId }, null, null);
        }
        // Every row for the summary gets open flag "T"; if no row matches, nothing is written.
        for (DeliveryContents contents : contentsList) {
            contents.setOpenFlag("T");
            // The lock is released after the select and taken again for each update, so each write
            // holds it only briefly.
            synchronized (dbLockObj) {
                super.update(contents);
            }
        }
    }

    /**
     * 当該コンテンツ配信情報IDに対応するコンテンツ配信情報のオープンフラグを更新
     * 
     * @param deliveryContentsId コンテンツ配信情報ID
     */
    @SQLiteTransaction(dbName = SQLiteTransaction.DbName.CONTENTS, isExclusive = false)
    public void updateContentsOpenFlagByDeliveryContentsId(String deliveryContentsId) {
        List<DeliveryContents> contentsList;
        synchronized (dbLockObj) {
            contentsList = select("id = ?",
                    new String[] { deliveryContentsId }, null, null);
        }
        // Follows the same pattern as the summary-id variant, keyed on the row's own id.
        for (DeliveryContents contents : contentsList) {
            contents.setOpenFlag("T");
            synchronized (dbLockObj) {
                super.update(contents);
            }
        }
    }

    /**
     * 当該コンテンツ配信情報を取得
     * 
     * @param deliveryContentsId コンテンツ配信情報ID
     * @return コンテンツ配信情報
     */
    public DeliveryContents selectDeliveryContentsByDCId(String deliveryContentsId) {
        DeliveryContents result = null;
        List<DeliveryContents> selectList;
        synchronized (dbLockObj) {
            selectList = select("id = ? ",
                    new String[] { deliveryContentsId }, null, null);
        }
        // No limit is passed, and the last element is returned when several rows match, whereas
        // selectById reads at most one row.
        if (!selectList.isEmpty()) {
            result = selectList.get(selectList.size() - 1);
        }
        return result;
    }

    /**
     * 複数データの挿入処理
     * 
     * 既にDB内に該当データがないことを前提としている点に注意
     * 
     * @param deliveryContentsList 挿入データのリスト
     * @return 保存したコンテンツ配信情報数
     */
    public int insertAll(List<DeliveryContents> deliveryContentsList) {
        // Null or empty input, or a missing handle, returns 0 before the lock is taken.
        if (deliveryContentsList == null || deliveryContentsList.size() == 0 || getDb() == null) {
            return 0;
        }
        synchronized (dbLockObj) {
            int recordNum = 0;
            int savedNum = 0;
            try {
                // Each row has 10 bind values. Example: 120 rows give statements of 99 and 21
                // rows, with 990 and 210 parameters, each committed in its own transaction.
                while (recordNum < deliveryContentsList.size()) {
                    // A transaction is begun only when none is already active on an open handle.
                    if (getDb().isOpen() && !getDb().inTransaction()) {
                        getDb().beginTransaction();
                    }

                    StringBuilder sql = new StringBuilder();
                    sql.append("INSERT INTO ");
                    sql.append("delivery_contents");
                    sql.append(" (");
                    sql.append("delivery_condition_id,");
                    sql.append("delivery_unit_id,");
                    sql.append("contents_summary_id,");
                    sql.append("delivery_platform,");
                    sql.append("open_flag,");
                    sql.append("delivery_year_month,");
                    sql.append("offline_push_flag,");
                    sql.append("delivery_type,");
                    sql.append("insert_timestamp,");
                    sql.append("update_timestamp");
                    sql.append(")");
                    sql.append(" VALUES ");

                    // 1回のINSERTで挿入する最大レコード数
                    int maxRecordNum = 99;
                    // The array is sized for this batch only, with 10 slots for each remaining
                    // row, and the row count is capped at maxRecordNum.
                    String[] params = new String[10 * Math.min(
                            deliveryContentsList.size() - recordNum, maxRecordNum)];
                    // All rows in one batch share this currentTime for both of their timestamp
                    // columns.
                    long currentTime = DateUtil.now().getTime();

                    int execQueryRecordNum = 0;
                    while (execQueryRecordNum < maxRecordNum
                            && recordNum < deliveryContentsList.size()) {
                        sql.append("(?,?,?,?,?,?,?,?,?,?");
                        sql.append(")");
                        sql.append(",");
                        // Row k of a batch fills slots 10k to 10k+9, in the order of the columns
                        // listed above.
                        int baseIndex = 10 * execQueryRecordNum;

                        params[baseIndex] = deliveryContentsList.get(recordNum)
                                .getDeliveryConditionId();
                        params[baseIndex + 1] = deliveryContentsList.get(recordNum)
                                .getDeliveryUnitId();
                        params[baseIndex + 2] = deliveryContentsList.get(recordNum)
                                .getContentsSummaryId();
                        params[baseIndex + 3] = deliveryContentsList.get(recordNum)
                                .getDeliveryPlatform();
                        params[baseIndex + 4] = deliveryContentsList.get(recordNum).getOpenFlag();
                        params[baseIndex + 5] = deliveryContentsList.get(recordNum)
                                .getDeliveryYearMonth();
                        params[baseIndex + 6] = deliveryContentsList.get(recordNum)
                                .getOfflinePushFlag();
                        params[baseIndex + 7] = deliveryContentsList.get(recordNum)
                                .getDeliveryType();
                        params[baseIndex + 8] = String.valueOf(currentTime);
                        params[baseIndex + 9] = String.valueOf(currentTime);

                        execQueryRecordNum++;
                        recordNum++;
                    }
                    // Drops the trailing comma after the last placeholder group.
                    sql.deleteCharAt(sql.length() - 1);

                    getDb().execSQL(sql.toString(), params);

                    // Commits this batch before the next pass opens a new transaction.
                    if (getDb().isOpen() && getDb().inTransaction()) {
                        getDb().setTransactionSuccessful();
                        getDb().endTransaction();
                    }
                    // savedNum catches up with recordNum only after a batch has run; with 120
                    // rows, a failure in the second statement returns 99.
                    savedNum = recordNum;
                }
            } catch (Exception e) {
                // The exception is printed and not rethrown, so savedNum stays at the last batch
                // that completed.
                e.printStackTrace();
            } catch (Throwable e) {
                // Exception以外のエラーも握りつぶして件数を返す
            } finally {
                // Ends a transaction left open by a failed batch without marking it successful,
                // which rolls back that batch's rows.
                if (getDb().isOpen() && getDb().inTransaction()) {
                    getDb().endTransaction();
                }
            }
            // Once past the guards, this returns the number of rows in batches that were written.
            return savedNum;
        }
    }

}
