/*
 * Manages comment rows in the communication database: inserting, looking up by comment id,
 * changing agree and report counters, editing the message, deleting a thread's comments and
 * counting a thread's top-level and reply comments. Every database access sits inside
 * synchronized(dbLockObj) and between Log.lockStart and Log.lockStop. The counter and edit methods
 * first select under the lock, then release it and change the entities in memory. They then take
 * the lock again separately for each update, so the read and the writes are distinct locked
 * sections.
 */
package jp.ne.wi2.tjwifi.data.dao.table;

import java.util.List;

import jp.ne.wi2.tjwifi.annotation.SQLiteTransaction;
import jp.ne.wi2.tjwifi.common.log.Log;
import jp.ne.wi2.tjwifi.data.dao.base.CommunicationBaseDao;
import jp.ne.wi2.tjwifi.data.entity.table.Comment;

public class CommentDao extends CommunicationBaseDao<Comment> {

    /**
     * Returns the comment id read from the passed entity after the insert.
     */
    @SQLiteTransaction(dbName = SQLiteTransaction.DbName.COMMUNICATION, isExclusive = false)
    public String insertComment(Comment comment) {
        long start = Log.lockStart(new Throwable().getStackTrace());
        synchronized ( dbLockObj ) {
            insert(comment);
        }
        Log.lockStop(new Throwable().getStackTrace(), start);

        return comment.getCommentId();
    }

    public Comment selectCommentByCommentId(String commentId) {
        long start = Log.lockStart(new Throwable().getStackTrace());
        List<Comment> comments;
        synchronized ( dbLockObj ) {
            String whereClause = "comment_id = ? ";
            String[] whereArgs = { commentId };
            comments = this.select(whereClause, whereArgs, null, null);
        }
        Log.lockStop(new Throwable().getStackTrace(), start);
        // If several rows share the comment id, the last one in the returned list is chosen. No
        // ORDER BY is given, so that order is whatever the database yields. An empty result gives
        // null.
        return (comments.isEmpty() ? null : comments.get(comments.size()-1));
    }

    @SQLiteTransaction(dbName = SQLiteTransaction.DbName.COMMUNICATION, isExclusive = false)
    public void agreeToComment(String commentId) {
        long start = Log.lockStart(new Throwable().getStackTrace());
        List<Comment> comments;
        synchronized ( dbLockObj ) {
            String whereClause = "comment_id = ? ";
            String[] whereArgs = { commentId } ;
            comments = this.select(whereClause, whereArgs, null, null);
        }
        Log.lockStop(new Throwable().getStackTrace(), start);
        for ( Comment comment : comments ) {
            // The counter is stored as a string, parsed, incremented and written back ("4" becomes
            // "5"). A non-numeric value throws NumberFormatException before any update happens.
            // The flag "T" marks that an agree was performed.
            comment.setAgreeCount(String.valueOf(Integer.parseInt(comment.getAgreeCount()) + 1));
            comment.setAgreePerformedFlag("T");
            long updateLockStart = Log.lockStart(new Throwable().getStackTrace());
            synchronized ( dbLockObj ) {
                // Each matching row is updated on its own, with the lock taken again for every
                // update.
                super.update(comment);
            }
            Log.lockStop(new Throwable().getStackTrace(), updateLockStart);
        }
    }

    @SQLiteTransaction(dbName = SQLiteTransaction.DbName.COMMUNICATION, isExclusive = false)
    public void disagreeToComment(String commentId) {
        long start = Log.lockStart(new Throwable().getStackTrace());
        List<Comment> comments;
        synchronized ( dbLockObj ) {
            String whereClause = "comment_id = ? ";
            String[] whereArgs = { commentId } ;
            comments = this.select(whereClause, whereArgs, null, null);
        }
        Log.lockStop(new Throwable().getStackTrace(), start);
        for ( Comment comment : comments ) {
            // This mirrors agreeToComment but decrements, with no lower bound, so "0" becomes
            // "-1". The flag is set to "F".
            comment.setAgreeCount(String.valueOf(Integer.parseInt(comment.getAgreeCount()) - 1));
            comment.setAgreePerformedFlag("F");
            long updateLockStart = Log.lockStart(new Throwable().getStackTrace());
            synchronized ( dbLockObj ) {
                super.update(comment);
            }
            Log.lockStop(new Throwable().getStackTrace(), updateLockStart);
        }
    }

    @SQLiteTransaction(dbName = SQLiteTransaction.DbName.COMMUNICATION, isExclusive = false)
    public void reportToComment(String commentId) {
        long start = Log.lockStart(new Throwable().getStackTrace());
        List<Comment> comments;
        synchronized ( dbLockObj ) {
            String whereClause = "comment_id = ? ";
            String[] whereArgs = { commentId };
            comments = this.select(whereClause, whereArgs, null, null);
        }
        Log.lockStop(new Throwable().getStackTrace(), start);
        for ( Comment comment : comments ) {
            // Same read-parse-increment pattern as agreeing, applied to the report counter with
            // the report flag set to "T".
            comment.setReportCount(String.valueOf(Integer.parseInt(comment.getReportCount()) + 1));
            comment.setReportPerformedFlag("T");
            long updateLockStart = Log.lockStart(new Throwable().getStackTrace());
            synchronized ( dbLockObj ) {
                super.update(comment);
            }
            Log.lockStop(new Throwable().getStackTrace(), updateLockStart);
        }
    }

    @SQLiteTransaction(dbName = SQLiteTransaction.DbName.COMMUNICATION, isExclusive = false)
    public void deleteThreadComment(String threadId) {
        long start = Log.lockStart(new Throwable().getStackTrace());
        synchronized ( dbLockObj ) {
            // Every comment row of the thread is removed, replies included; the inherited delete's
            // count is discarded.
            String whereClause = "thread_id = ?";
            String[] whereArgs = { threadId };
            super.delete(whereClause, whereArgs);
        }
        Log.lockStop(new Throwable().getStackTrace(), start);
    }

    @SQLiteTransaction(dbName = SQLiteTransaction.DbName.COMMUNICATION, isExclusive = false)
    public void editComment(String commentId, String message) {
        long start = Log.lockStart(new Throwable().getStackTrace());
        List<Comment> comments;
        synchronized ( dbLockObj ) {
            String whereClause = "comment_id = ? ";
            String[] whereArgs = { commentId } ;
            comments = this.select(whereClause, whereArgs, null, null);
        }
        Log.lockStop(new Throwable().getStackTrace(), start);
        for ( Comment comment : comments ) {
            // Only the message text changes; counters and flags keep their selected values.
            comment.setPostMessage(message);
            long updateLockStart = Log.lockStart(new Throwable().getStackTrace());
            synchronized ( dbLockObj ) {
                super.update(comment);
            }
            Log.lockStop(new Throwable().getStackTrace(), updateLockStart);
        }
    }

    public int getParentCommentCount(String threadId) {
        long start = Log.lockStart(new Throwable().getStackTrace());
        int count;
        synchronized ( dbLockObj ) {
            // Top-level comments are rows with reply_flag 'F'. Rows with removed_flag other than
            // 'F' are excluded from the count.
            String whereClause = "thread_id = ? AND reply_flag = 'F'  AND removed_flag = 'F'";
            String[] whereArgs = { threadId } ;
            count = this.countAll(whereClause, whereArgs);
        }
        Log.lockStop(new Throwable().getStackTrace(), start);
        return count;
    }

    public int getChildCommentCount(String threadId) {
        long start = Log.lockStart(new Throwable().getStackTrace());
        int count;
        synchronized ( dbLockObj ) {
            // Replies are counted the same way but with reply_flag 'T', again skipping removed
            // rows.
            String whereClause = "thread_id = ? AND reply_flag = 'T' AND removed_flag = 'F'";
            String[] whereArgs = { threadId } ;
            count = this.countAll(whereClause, whereArgs);
        }
        Log.lockStop(new Throwable().getStackTrace(), start);
        return count;
    }
}
