/*
 * Holds one comment entry as immutable values, built either from a JSON object or from ten
 * explicit arguments. The JSON constructor reads every field by key through JsonUtil, giving -1L
 * as the default argument for the three Long fields, and the getters return the stored values
 * unchanged. Both constructors assign every final field exactly once, so an instance never changes
 * after construction.
 */
package jp.ne.wi2.tjwifi.service.logic.vo.api;

import jp.ne.wi2.tjwifi.common.util.JsonUtil;

import org.json.JSONObject;

public class CommentListVo {
    /* コメントID */
    private final String commentId;
    /* 投稿コメント */
    private final String comment;
    /* 投稿日時 */
    private final String postDateTime;
    /* 親コメントID */
    private final String parentCommentId;
    /**
     * Filled from the JSON key commentAppId. Like agreeCount and reportCount it is a boxed Long,
     * so the explicit constructor can also store null here.
     */
    private final Long commentAppId;
    /* 評価数 */
    private final Long agreeCount;
    /* 通報数 */
    private final Long reportCount;
    /* ニックネーム */
    private final String nickName;
    /* ユーザーイメージ */
    private final String userImagePath;
    /* アプリケーションID */
    private final String applicationId;

    public CommentListVo(JSONObject json) {
        this.commentId = JsonUtil.getString(json, "commentId");
        this.comment = JsonUtil.getString(json, "comment");
        this.postDateTime = JsonUtil.getString(json, "postDateTime");
        this.parentCommentId = JsonUtil.getString(json, "parentCommentId");
        this.commentAppId = JsonUtil.getLong(json, "commentAppId", -1L);
        this.agreeCount = JsonUtil.getLong(json, "agreeCount", -1L);
        this.reportCount = JsonUtil.getLong(json, "reportCount", -1L);
        // Read from the lowercase key nickname, not nickName as the field and getter are spelled.
        this.nickName = JsonUtil.getString(json, "nickname");
        this.userImagePath = JsonUtil.getString(json, "userImagePath");
        this.applicationId = JsonUtil.getString(json, "applicationId");
    }

    public String getCommentId() {
        return commentId;
    }

    public String getComment() {
        return comment;
    }

    public String getPostDateTime() {
        return postDateTime;
    }

    public String getParentCommentId() {
        return parentCommentId;
    }

    public Long getCommentAppId() {
        return commentAppId;
    }

    public Long getAgreeCount() {
        return agreeCount;
    }

    public Long getReportCount() {
        return reportCount;
    }

    public String getNickName() {
        return nickName;
    }

    public String getUserImagePath() {
        return userImagePath;
    }

    public String getApplicationId() {
        return applicationId;
    }


    /**
     * Takes the values in field order and stores them as given, with no -1L substitution when a
     * count is passed as null.
     */
    public CommentListVo(String commentId, String comment, String postDateTime, String parentCommentId, Long commentAppId, Long agreeCount, Long reportCount, String nickName, String userImagePath, String applicationId) {
        this.commentId = commentId;
        this.comment = comment;
        this.postDateTime = postDateTime;
        this.parentCommentId = parentCommentId;
        this.commentAppId = commentAppId;
        this.agreeCount = agreeCount;
        this.reportCount = reportCount;
        this.nickName = nickName;
        this.userImagePath = userImagePath;
        this.applicationId = applicationId;
    }
}
