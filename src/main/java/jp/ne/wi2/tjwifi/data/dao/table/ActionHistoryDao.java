/*
 * Stores and trims action-history rows in the process database: reading the oldest rows by
 * ascending id, deleting up to an id or the single oldest row of a type, and batch inserting.
 * Reads and deletes go through the inherited select and delete of ProcessBaseDao. insertAll
 * instead builds multi-row INSERT statements and runs them on getDb() while holding the inherited
 * dbLockObj. The deleting methods carry @SQLiteTransaction for the PROCESS database; only
 * deleteOldById asks for an exclusive one.
 */
package jp.ne.wi2.tjwifi.data.dao.table;

import java.util.List;

import jp.ne.wi2.tjwifi.annotation.SQLiteTransaction;
import jp.ne.wi2.tjwifi.common.log.Log;
import jp.ne.wi2.tjwifi.common.log.debug.DebugLogger;
import jp.ne.wi2.tjwifi.common.util.DateUtil;
import jp.ne.wi2.tjwifi.data.dao.base.ProcessBaseDao;
import jp.ne.wi2.tjwifi.data.entity.table.ActionHistory;

public class ActionHistoryDao extends ProcessBaseDao<ActionHistory> {

    private String LOG_TAG = ActionHistoryDao.class.getName();

    public ActionHistoryDao() {
        super();
    }

    /**
     * Rows come lowest id first and the string limit caps the count, so "50" returns the 50 rows
     * with the smallest ids.
     */
    public List<ActionHistory> selectOld(String limit) {
        return this.select(null, null, "id ASC", limit);
    }

    @SQLiteTransaction(dbName = SQLiteTransaction.DbName.PROCESS, isExclusive = true)
    public int deleteOldById(String deleteTargetHistoryId) {
        // The condition is inclusive, so with "120" every row whose id is 120 or below is removed;
        // the return value is the count reported by the inherited delete.
        String whereClause = "id <= ?";
        String[] whereArgs = new String[] {
                deleteTargetHistoryId
        };
        return super.delete(whereClause, whereArgs);
    }

    @SQLiteTransaction(dbName = SQLiteTransaction.DbName.PROCESS, isExclusive = false)
    public int deleteOldByType(String actionType) {
        // Only the single lowest-id row of the type is fetched (limit "1"), so each call removes
        // at most one row and the size logged below is 1.
        List<ActionHistory> history = select("type = ?", new String[]{ actionType}, "id ASC", "1");
        if (history == null || history.isEmpty()) {
            Log.d(LOG_TAG, "deleteOldByType " + actionType + " -> history is empty");
            return 0;
        }

        DebugLogger.getInstance().addDebugLog("DeleteOldActionHistory");
        Log.d(LOG_TAG, String.format("deleteOldByType %s (%d)", actionType, history.size()));
        // The row is removed through the entity-based inherited delete, and its result is passed
        // back to the caller.
        return super.delete(history.get(0));
    }

    /**
     * Passing a null limit returns every row of the type, in ascending id order.
     */
    public List<ActionHistory> selectByType(String actionType) {
        return this.select("type = ?", new String[] { actionType }, "id ASC", null);
    }

    /**
     * Inserts rows in batches of 100, each batch in its own transaction, so batches committed
     * before a failure stay. Errors are printed and otherwise ignored, and the number of rows in
     * committed batches is returned. Null, empty or no database returns 0.
     */
    public int insertAll(List<ActionHistory> entities) {
        if (entities == null || entities.size() == 0 || getDb() == null) {
            return 0;
        }

        Log.d(LOG_TAG, String.format("insertAll (%d)", entities.size()));
        // The returned start value is handed to Log.lockStop once the synchronized block has been
        // left, so the pair brackets the time spent waiting for and holding the lock.
        long start = Log.lockStart(new Throwable().getStackTrace());
        int stored = 0;
        synchronized (dbLockObj) {
            try {
                int total = 0;
                while (total < entities.size()) {
                    // A transaction is begun only when none is active on the connection, and each
                    // pass of the outer loop opens its own.
                    if (getDb().isOpen() && getDb().inTransaction() == false) {
                        getDb().beginTransaction();
                    }

                    int processed = 0;
                    StringBuilder sql = new StringBuilder();
                    sql.append("INSERT INTO action_history (type,data,version,ext,insert_timestamp,update_timestamp) VALUES ");
                    // The array is sized for this batch alone. For example, 250 entities give
                    // batches of 100, 100 and 50 rows, so the arrays hold 600, 600 and 300 values.
                    String[] bindArgs = new String[Math.min(entities.size() - total, 100) * 6];
                    // A single timestamp per batch fills both insert_timestamp and
                    // update_timestamp.
                    long now = DateUtil.now().getTime();
                    while (processed < 100 && total < entities.size()) {
                        sql.append("(?,?,?,?,?,?),");
                        bindArgs[processed * 6] = entities.get(total).getType();
                        bindArgs[processed * 6 + 1] = entities.get(total).getData();
                        bindArgs[processed * 6 + 2] = entities.get(total).getVersion();
                        bindArgs[processed * 6 + 3] = entities.get(total).getExt();
                        bindArgs[processed * 6 + 4] = String.valueOf(now);
                        bindArgs[processed * 6 + 5] = String.valueOf(now);
                        total++;
                        processed++;
                    }
                    // This drops the comma left after the last "(?,?,?,?,?,?)" group.
                    sql.deleteCharAt(sql.length() - 1);
                    getDb().execSQL(sql.toString(), bindArgs);

                    if (getDb().isOpen() && getDb().inTransaction() == true) {
                        getDb().setTransactionSuccessful();
                        getDb().endTransaction();
                        // total is cumulative, so after the second of three batches of 100 rows,
                        // stored becomes 200.
                        stored = total;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // A batch that threw before setTransactionSuccessful still has an open
                // transaction. Ending it here rolls back only that batch and leaves earlier
                // batches committed.
                if (getDb().isOpen() && getDb().inTransaction() == true) {
                    getDb().endTransaction();
                }
            }
        }
        Log.lockStop(new Throwable().getStackTrace(), start);
        return stored;
    }

}
