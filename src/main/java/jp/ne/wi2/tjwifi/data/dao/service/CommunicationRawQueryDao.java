/*
 * Builds and runs raw SQLite statements for comment threads. It reads a thread's top-level
 * comments or replies with the poster's profile joined in, soft-deletes a comment together with
 * its replies, recounts a thread's comments, and reads or writes single entities through the base
 * DAO. Each public method takes SQL text from a private builder and binds string arguments in
 * placeholder order. Every database call runs inside synchronized(dbLockObj), so calls from
 * different threads are serialized on that shared lock.
 */
package jp.ne.wi2.tjwifi.data.dao.service;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import jp.ne.wi2.tjwifi.annotation.SQLiteTransaction;
import jp.ne.wi2.tjwifi.common.util.SqlUtil;
import jp.ne.wi2.tjwifi.common.util.StringUtil;
import jp.ne.wi2.tjwifi.data.dao.base.CommunicationBaseDao;
import jp.ne.wi2.tjwifi.data.entity.base.BaseEntity;
import jp.ne.wi2.tjwifi.data.entity.table.UserBasicInfo;
import jp.ne.wi2.tjwifi.data.vo.CommentListVo;

public class CommunicationRawQueryDao extends CommunicationBaseDao<BaseEntity> {

    /**
     * Both branches keep one thread-id placeholder and drop removed rows. The reply branch picks
     * rows with reply_flag 'T' and splices whereSql in as raw text before ORDER BY, so whereSql
     * must be empty or begin with AND or OR to stay valid SQL. The top-level branch ignores
     * whereSql. LIMIT and OFFSET placeholders are added only when paging, and rows come newest
     * post first.
     */
    private StringBuilder createSqlForGetCommentList(boolean getReplyList, boolean isPaging, StringBuilder whereSql) {
        StringBuilder sql = new StringBuilder();
        sql.append("SELECT ");
        sql.append(" c.comment_id AS commentId, ");
        sql.append(" c.reply_comment_id AS replyCommentId, ");
        sql.append(" t.thread_id AS threadId, ");
        sql.append(" c.user_id AS userId, ");
        sql.append(" c.post_datetime AS postDatetime, ");
        sql.append(" c.post_message AS postMessage, ");
        sql.append(" c.agree_count AS agreeCount, ");
        sql.append(" c.agree_performed_flag AS agreePerformedFlag, ");
        sql.append(" c.report_performed_flag AS reportPerformedFlag, ");
        sql.append(" ui.nick_name AS nickName, ");
        sql.append(" ui.picture_name AS  pictureName, ");
        sql.append(" c.report_count AS  reportCount, ");
        sql.append(" c.reply_flag AS  replyFlag, ");
        sql.append(" c.removed_flag AS  removedFlag, ");
        sql.append(" ui.target_report_count AS targetReportCount, ");
        sql.append(" ui.last_update_datetime AS lastUpdateDatetime ");
        sql.append("FROM comment AS c ");
        sql.append(" LEFT JOIN thread AS t ON (t.thread_id = c.thread_id) ");
        // A comment whose user has no user_basic_info row still appears, with null profile
        // columns; the mapping below turns those nulls into empty strings.
        sql.append(" LEFT JOIN user_basic_info AS ui ON (ui.user_id = c.user_id) ");
        if (getReplyList) {
            sql.append(" WHERE t.thread_id = ? AND c.reply_flag = 'T' AND c.removed_flag = 'F' ");
            sql.append(whereSql);
        } else {
            sql.append(" WHERE t.thread_id = ? AND c.reply_flag = 'F' AND c.removed_flag = 'F' ");
        }
        sql.append("ORDER BY c.post_datetime DESC ");
        if (isPaging) {
            sql.append(" LIMIT ? OFFSET ? ");
        }
        return sql;
    }

    /**
     * スレッドIDに紐づくコメントを取得します。
     *
     * @param getReplyList 返信を取得する場合、true
     * @param isPaging    ページング処理を行う場合、true
     * @param whereSql    返信の場合に追加する条件
     * @param threadId スレッドID
     * @param limit       １ページ分の表示件数
     * @param offset      抽出開始位置
     * @return リスト
     */
    public List<CommentListVo> getCommentList(boolean getReplyList, boolean isPaging, StringBuilder whereSql,
                                              String threadId, int limit, int offset) {
        StringBuilder sql = createSqlForGetCommentList(getReplyList, isPaging, whereSql);
        // A missing database gives an empty list, the same result as a thread with no matching
        // rows.
        if (getDb() == null) {
            return new ArrayList<>();
        }
        synchronized (dbLockObj) {
            Cursor cursor = null;
            try {
                // Bind order must follow the placeholders: thread id, then LIMIT, then OFFSET. LIMIT
                // and OFFSET are placeholders only when paging.
                cursor = getDb().rawQuery(sql.toString(), isPaging ? new String[]{threadId,
                        String.valueOf(limit), String.valueOf(offset),} : new String[]{threadId});
                return resultSetToCommentListEntity(cursor);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
    }

    /**
     * A non-blank threadId selects the recount statement, whose two placeholders both take the
     * thread id. A blank or null one selects the soft delete, whose two placeholders both take the
     * comment id, so the comment and every reply pointing at it get removed_flag 'T'. The recount
     * counts only top-level rows not marked removed; for example, three top-level comments with
     * one removed give comment_count 2.
     */
    private StringBuilder createSqlForDeleteComment(String threadId) {
        StringBuilder sql = new StringBuilder();
        //スレッドのコメント数
        if (!StringUtil.isBlank(threadId)) {
            sql.append("UPDATE thread ");
            sql.append(" SET comment_count =  (SELECT COUNT(id) FROM comment WHERE thread_id = ? AND removed_flag != 'T' AND reply_flag = 'F') WHERE thread_id = ? ");
            return sql;
        }
        //コメントリスト
        sql.append("UPDATE comment ");
        sql.append(" SET removed_flag = 'T' WHERE comment_id = ? OR reply_comment_id = ? ");
        return sql;
    }

    /**
     * コメントを削除します。
     *
     * @param threadId  スレッドID
     * @param commentId コメントID
     */
    @SQLiteTransaction(dbName = SQLiteTransaction.DbName.COMMUNICATION, isExclusive = false)
    public void deleteComment(String threadId, String commentId) {
        // Passing an empty thread id makes the builder return the soft-delete statement.
        StringBuilder sql = createSqlForDeleteComment("");
        synchronized (dbLockObj) {
            if (getDb() != null) {
                //コメントを削除
                Cursor cursor = getDb().rawQuery(sql.toString(), new String[]{commentId, commentId});
                // rawQuery hands back a cursor that runs the statement only when the cursor is
                // first moved, so this moveToFirst call is what actually applies the UPDATE.
                cursor.moveToFirst();
                cursor.close();
            }
        }

        // The recount must come after the soft delete, so that the comment just marked removed is
        // left out of comment_count.
        synchronized (dbLockObj) {
            if (getDb() != null) {
                //コメント数を更新
                sql = createSqlForDeleteComment(threadId);
                Cursor cursor = getDb().rawQuery(sql.toString(), new String[]{threadId, threadId});
                cursor.moveToFirst();
                cursor.close();
            }
        }
    }

    private StringBuilder createSqlForSelectUserByUserId() {
        StringBuilder sql = new StringBuilder();
        sql.append("SELECT * FROM user_basic_info ");
        sql.append("WHERE user_id = ? ");

        return sql;
    }

    /**
     * コメントを追加します。
     *
     * @param entity comment実体
     */
    @SQLiteTransaction(dbName = SQLiteTransaction.DbName.COMMUNICATION, isExclusive = false)
    public void insertComment(BaseEntity entity) {
        // The base insert runs under the same lock as the raw queries, so it cannot interleave
        // with them.
        synchronized (dbLockObj) {
            insert(entity);
        }
    }

    /**
     * 指定したスレッドIDのコメント数を更新します。
     *
     * @param threadId   スレッドID
     */
    public void deleteCommentByThreadId(String threadId) {
        // Only comment_count is recomputed here; no comment row is marked removed or otherwise
        // changed.
        StringBuilder sql = createSqlForDeleteComment(threadId);

        synchronized (dbLockObj) {
            if (getDb() != null) {
                sql = createSqlForDeleteComment(threadId);
                Cursor cursor = getDb().rawQuery(sql.toString(), new String[]{threadId, threadId});
                cursor.moveToFirst();
                cursor.close();
            }
        }
    }

    /**
     * 投稿ユーザ情報テーブルを取得します。
     *
     * @param userId ユーザID
     * @return 投稿ユーザ情報
     */
    public List<UserBasicInfo> getUserByUserId(String userId) {
        StringBuilder sql = createSqlForSelectUserByUserId();
        // The null check comes before taking the lock; a missing database yields an empty list.
        if (getDb() == null) {
            return new ArrayList<>();
        }
        synchronized (dbLockObj) {
            Cursor cursor = null;
            try {
                cursor = getDb().rawQuery(sql.toString(), new String[]{userId});
                return SqlUtil.getRawQueryResult(cursor, new UserBasicInfo());
            } finally {
                // The cursor is closed whether the mapping returns or throws.
                SqlUtil.closeCursor(cursor);
            }
        }
    }

    /**
     * entityを更新します。
     *
     * @param entity 更新対象となるentity
     */
    public void updateInfo(BaseEntity entity) {
        synchronized (dbLockObj) {
            super.update(entity);
        }
    }


    /**
     * 抽出結果をVOリストに変換します。
     *
     * @param cursor Cursor
     * @return VOリスト
     */
    private static List<CommentListVo> resultSetToCommentListEntity(Cursor cursor) {
        List<CommentListVo> commentList = new ArrayList<>();
        try {
            // These keys are the column aliases from the comment SELECT, so renaming an alias
            // there means changing the matching key here.
            List<Map<String, String>> resultMapList = SqlUtil.getRawQueryResult(cursor, new String[]{
                    "commentId",
                    "replyCommentId",
                    "threadId",
                    "userId",
                    "agreePerformedFlag",
                    "postDatetime",
                    "postMessage",
                    "agreeCount",
                    "reportPerformedFlag",
                    "nickName",
                    "pictureName",
                    "reportCount",
                    "replyFlag",
                    "removedFlag",
                    "targetReportCount",
                    "lastUpdateDatetime",
            });

            for (Map<String, String> resultMap : resultMapList) {
                CommentListVo vo = new CommentListVo();
                // The VO's id receives comment_id, while its commentId receives reply_comment_id,
                // the parent a reply points to. Every null column, such as profile fields from an
                // unmatched LEFT JOIN, becomes an empty string.
                vo.setId(StringUtil.nullToDefault(resultMap.get("commentId"), ""));
                vo.setCommentId(StringUtil.nullToDefault(resultMap.get("replyCommentId"), ""));
                vo.setThreadId(StringUtil.nullToDefault(resultMap.get("threadId"), ""));
                vo.setUserId(StringUtil.nullToDefault(resultMap.get("userId"), ""));
                vo.setAgreePerformedFlag(StringUtil.nullToDefault(resultMap.get("agreePerformedFlag"), ""));
                vo.setPostDatetime(StringUtil.nullToDefault(resultMap.get("postDatetime"), ""));
                vo.setPostMessage(StringUtil.nullToDefault(resultMap.get("postMessage"), ""));
                vo.setAgreeCount(StringUtil.nullToDefault(resultMap.get("agreeCount"), ""));
                vo.setReportPerformedFlag(StringUtil.nullToDefault(resultMap.get("reportPerformedFlag"), ""));
                vo.setNickName(StringUtil.nullToDefault(resultMap.get("nickName"), ""));
                vo.setUserPictureName(StringUtil.nullToDefault(resultMap.get("pictureName"), ""));
                vo.setReportCount(StringUtil.nullToDefault(resultMap.get("reportCount"), ""));
                vo.setReplyFlag(StringUtil.nullToDefault(resultMap.get("replyFlag"), ""));
                vo.setRemovedFlag(StringUtil.nullToDefault(resultMap.get("removedFlag"), ""));
                vo.setTargetReportCount(StringUtil.nullToDefault(
                        resultMap.get("targetReportCount"), ""));
                vo.setLastUpdateDatetime(StringUtil.nullToDefault(
                        resultMap.get("lastUpdateDatetime"), ""));

                commentList.add(vo);
            }
        } catch (Exception e) {
            // A failure is printed and swallowed, so the caller gets whatever rows were converted
            // before it, possibly none.
            e.printStackTrace();
        }
        return commentList;
    }
}
