/*
 * Reads and updates rows of the thread table in the communication database, including their like
 * and dislike counts. Each database call sits in a synchronized block on the shared dbLockObj,
 * bracketed by Log.lockStart and Log.lockStop; the start value from the first is passed to the
 * second along with the caller's stack trace. The like and dislike methods read the rows for a
 * thread id, change a count and the performed flag in memory, then write each row back with
 * update.
 */
package jp.ne.wi2.tjwifi.data.dao.table;

import java.util.List;

import jp.ne.wi2.tjwifi.annotation.SQLiteTransaction;
import jp.ne.wi2.tjwifi.common.consts.Type;
import jp.ne.wi2.tjwifi.common.log.Log;
import jp.ne.wi2.tjwifi.data.dao.base.CommunicationBaseDao;
import jp.ne.wi2.tjwifi.data.entity.table.Thread;

public class ThreadDao extends CommunicationBaseDao<Thread> {

    /**
     * スレッドテーブルにレコードを挿入して挿入したスレッドIDを返す
     *
     * @param thread_    Threadテーブル情報
     *
     * @return String    スレッドID
     */
    @SQLiteTransaction(dbName = SQLiteTransaction.DbName.COMMUNICATION, isExclusive = false)
    public String insertThread(Thread thread_) {
        //---- START OF Monitor Synchronized ----//
        long start = Log.lockStart(new Throwable().getStackTrace());
        long rowId;
        // Each block holds dbLockObj for a single call only, so the lock is taken again for the
        // read-back below.
        synchronized (dbLockObj) {
            rowId = super.insert(thread_);
        }
        Log.lockStop(new Throwable().getStackTrace(), start);
        //-----  END OF Monitor Synchronized  -----//

        //---- START OF Monitor Synchronized ----//
        start = Log.lockStart(new Throwable().getStackTrace());

        List<Thread> rowList;
        synchronized (dbLockObj) {
            // The base insert returns the SQLite ROWID, so the row is read again by ROWID to
            // return its thread_id; if nothing matches, null is returned.
            rowList = select("ROWID = ? ", new String[] {String.valueOf(rowId)}, null, null);
        }
        Log.lockStop(new Throwable().getStackTrace(), start);
        //-----  END OF Monitor Synchronized  -----//

        String insertId = null;
        if (!rowList.isEmpty()) {
            insertId = rowList.get(0).getThreadId();
        }
        return insertId;
    }

    /**
     * Returns the last row in the list that matches the thread id, or null when none match.
     */
    public Thread selectThreadById(String id_) {
        //---- START OF Monitor Synchronized ----//
        long start = Log.lockStart(new Throwable().getStackTrace());
        List<Thread> rowList;
        Thread rowData = null;
        synchronized (dbLockObj) {
            rowList  = select("thread_id = ?", new String[]{id_} , null, null);
        }
        Log.lockStop(new Throwable().getStackTrace(), start);
        //-----  END OF Monitor Synchronized  -----//
        if (!rowList.isEmpty()) {
            rowData = rowList.get(rowList.size() - 1);
        }
        return rowData;
    }

    /**
     * スレッドに「イイネ」した場合の処理
     * @param id_ スレッドID
     */
    @SQLiteTransaction(dbName = SQLiteTransaction.DbName.COMMUNICATION, isExclusive = false)
    public void doLikeContents (String id_) {
        //---- START OF Monitor Synchronized ----//
        long start = Log.lockStart(new Throwable().getStackTrace());
        List<Thread> rowList;
        synchronized (dbLockObj) {
            // If no row has this thread id, the list is empty, and the loop below updates nothing.
            rowList = select("thread_id = ?", new String[] {id_} , null, null);
        }
        Log.lockStop(new Throwable().getStackTrace(), start);
        //-----  END OF Monitor Synchronized  -----//
        // thread_idで絞ってるため、1件処理すればよい
        for (Thread value : rowList) {
            // The count is stored as text, so it makes a round trip: "3" is parsed, incremented
            // and stored as "4". A null or non-numeric count makes Integer.parseInt throw before
            // any update.
            value.setLikeCount(String.valueOf(Integer.parseInt(value.getLikeCount()) + 1));
            // The flag is set to LIKE along with the count; both cancel methods reset it to FALSE.
            value.setLikeDislikePerformedFlag(Type.LikeDislikePerformed.LIKE.getValue());
            //---- START OF Monitor Synchronized ----//
            start = Log.lockStart(new Throwable().getStackTrace());
            synchronized (dbLockObj) {
                // Each modified row is written back on its own, taking the lock once per row.
                super.update(value);
            }
            Log.lockStop(new Throwable().getStackTrace(), start);
            //-----  END OF Monitor Synchronized  -----//
        }
    }

    /**
     * Reverses doLikeContents: for every row with the thread id, one is subtracted from the like
     * count and the performed flag goes back to FALSE.
     */
    @SQLiteTransaction(dbName = SQLiteTransaction.DbName.COMMUNICATION, isExclusive = false)
    public void cancelLikeContents (String id_) {
        //---- START OF Monitor Synchronized ----//
        long start = Log.lockStart(new Throwable().getStackTrace());
        List<Thread> rowList;
        synchronized (dbLockObj) {
            rowList = select("thread_id = ?", new String[] {id_} , null, null);
        }
        Log.lockStop(new Throwable().getStackTrace(), start);
        //-----  END OF Monitor Synchronized  -----//

        // thread_idで絞ってるため、1件処理すればよい
        for (Thread value : rowList) {
            // The text round trip matches the like path, so "4" is stored back as "3".
            value.setLikeCount(String.valueOf(Integer.parseInt(value.getLikeCount()) - 1));
            value.setLikeDislikePerformedFlag(Type.LikeDislikePerformed.FALSE.getValue());
            //---- START OF Monitor Synchronized ----//
            start = Log.lockStart(new Throwable().getStackTrace());
            synchronized (dbLockObj) {
                super.update(value);
            }
            Log.lockStop(new Throwable().getStackTrace(), start);
            //-----  END OF Monitor Synchronized  -----//
        }
    }

    /**
     * スレッドに「イイネイイネ」した場合の処理
     * @param id_ スレッドID
     */
    @SQLiteTransaction(dbName = SQLiteTransaction.DbName.COMMUNICATION, isExclusive = false)
    public void doDislikeContents (String id_) {
        //---- START OF Monitor Synchronized ----//
        long start = Log.lockStart(new Throwable().getStackTrace());
        List<Thread> rowList;
        synchronized (dbLockObj) {
            rowList = select("thread_id = ?", new String[] {id_} , null, null);
        }
        Log.lockStop(new Throwable().getStackTrace(), start);
        //-----  END OF Monitor Synchronized  -----//

        // thread_idで絞ってるため、1件処理すればよい
        for (Thread value : rowList) {
            // A dislike changes only the dislike count, leaving the like count as stored, and
            // switches the flag to DISLIKE.
            value.setDislikeCount(String.valueOf(Integer.parseInt(value.getDislikeCount()) + 1));
            value.setLikeDislikePerformedFlag(Type.LikeDislikePerformed.DISLIKE.getValue());
            //---- START OF Monitor Synchronized ----//
            start = Log.lockStart(new Throwable().getStackTrace());
            synchronized (dbLockObj) {
                super.update(value);
            }
            Log.lockStop(new Throwable().getStackTrace(), start);
            //-----  END OF Monitor Synchronized  -----//
        }
    }

    /**
     * Reverses doDislikeContents: one is subtracted from the dislike count and the flag returns to
     * FALSE, just as cancelLikeContents does for likes.
     */
    @SQLiteTransaction(dbName = SQLiteTransaction.DbName.COMMUNICATION, isExclusive = false)
    public void cancelDislikeContents (String id_) {
        //---- START OF Monitor Synchronized ----//
        long start = Log.lockStart(new Throwable().getStackTrace());
        List<Thread> rowList;
        synchronized (dbLockObj) {
            rowList = select("thread_id = ?", new String[] {id_} , null, null);
        }
        Log.lockStop(new Throwable().getStackTrace(), start);
        //-----  END OF Monitor Synchronized  -----//

        // thread_idで絞ってるため、1件処理すればよい
        for (Thread value : rowList) {
            value.setDislikeCount(String.valueOf(Integer.parseInt(value.getDislikeCount()) - 1));
            value.setLikeDislikePerformedFlag(Type.LikeDislikePerformed.FALSE.getValue());
            //---- START OF Monitor Synchronized ----//
            start = Log.lockStart(new Throwable().getStackTrace());
            synchronized (dbLockObj) {
                super.update(value);
            }
            Log.lockStop(new Throwable().getStackTrace(), start);
            //-----  END OF Monitor Synchronized  -----//
        }
    }
}
