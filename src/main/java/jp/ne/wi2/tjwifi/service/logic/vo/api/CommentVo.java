package jp.ne.wi2.tjwifi.service.logic.vo.api;

import jp.ne.wi2.tjwifi.common.util.DateUtil;
import jp.ne.wi2.tjwifi.common.util.JsonUtil;

import org.json.JSONObject;

/**
 * <pre>
 * コメントVO
 * </pre>
 */
public class CommentVo {

    private static final long serialVersionUID = 6071287073909705773L;

    /** コメントID */
    private String commentId = null;

    /** コメント */
    private String comment = null;

    /** コメント投稿日時 */
    private Long commentPostDatetime = null;

    /** 親コメントID */
    private String parentCommentId = null;

    /**
     * Filled from "applicationId". Like every field here, it stays null after the no-argument
     * constructor until a setter runs.
     */
    private String applicationId = null;

    /**
     * Read from the lower-case "nickname" key, the same key CommentListVo reads.
     */
    private String nickname = null;

    private String userImagePath = null;

    /** 評価数 */
    private Integer agree = null;

    /** 通報数 */
    private Integer report = null;

    /**
     * コンストラクタ
     */
    public CommentVo() {
    }

    /**
     * コンストラクタ
     */
    public CommentVo(JSONObject json) {

        // コメントID
        this.commentId = JsonUtil.getString(json, "commentId");
        // コメント
        this.comment = JsonUtil.getString(json, "comment");
        // コメント投稿日時
        this.commentPostDatetime = DateUtil.parseDate(JsonUtil.getString(json, "commentPostDatetime")).getTime();
        // 親コメントID
        this.parentCommentId = JsonUtil.getString(json, "parentCommentId");
        // 申請端末
        this.applicationId = JsonUtil.getString(json, "applicationId");
        // ニックネーム
        this.nickname = JsonUtil.getString(json, "nickname");
        // ユーザーイメージIDのパス
        this.userImagePath = JsonUtil.getString(json, "userImagePath");
        // 評価数
        this.agree = JsonUtil.getInt(json, "agree");
        // 通報数
        this.report = JsonUtil.getInt(json, "report");
    }

    /**
     * getter of commentId.
     *
     * @return commentId
     */
    public String getCommentId() {
        return commentId;
    }

    /**
     * setter of commentId.
     *
     * @param commentId
     *            commentId
     */
    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    /**
     * getter of comment.
     *
     * @return comment
     */
    public String getComment() {
        return comment;
    }

    /**
     * setter of comment.
     *
     * @param comment
     *            comment
     */
    public void setComment(String comment) {
        this.comment = comment;
    }


    /**
     * getter of commentPostDateTime.
     *
     * @return commentPostDateTime
     */
    public Long getCommentPostDatetime() {
        // Holds the number from getTime() on the parsed "commentPostDatetime" text, not the text
        // itself. CommentListVo keeps its post time as a plain string.
        return commentPostDatetime;
    }

    /**
     * setter of commentPostDateTime.
     *
     * @param commentPostDateTime
     *            commentPostDateTime
     */
    public void setCommentPostDatetime(Long commentPostDateTime) {
        // Takes the same numeric form the JSON constructor stores, not the API's date text.
        this.commentPostDatetime = commentPostDateTime;
    }


    /**
     * getter of parentCommentId.
     *
     * @return parentCommentId
     */
    public String getParentCommentId() {
        return parentCommentId;
    }

    /**
     * setter of parentCommentId.
     *
     * @param parentCommentId
     *            parentCommentId
     */
    public void setParentCommentId(String parentCommentId) {
        this.parentCommentId = parentCommentId;
    }

    /**
     * getter of agree.
     *
     * @return agree
     */
    public Integer getAgree() {
        // Read from the "agree" key with no default given. CommentListVo reads its count from
        // "agreeCount" instead, as a Long defaulting to -1.
        return agree;
    }

    /**
     * setter of agree.
     *
     * @param agree
     *            agree
     */
    public void setAgree(Integer agree) {
        this.agree = agree;
    }

    /**
     * getter of report.
     *
     * @return report
     */
    public Integer getReport() {
        // Read from the "report" key with no default given. CommentListVo reads "reportCount" with
        // -1 for absent.
        return report;
    }

    /**
     * setter of report.
     *
     * @param report
     *            report
     */
    public void setReport(Integer report) {
        this.report = report;
    }

    /**
     * getter of applicationId.
     *
     * @return applicationId
     */
    public String getApplicationId() {
        return applicationId;
    }

    /**
     * setter of applicationId.
     *
     * @param applicationId
     *            applicationId
     */
    public void setApplicationId(String applicationId) {
        this.applicationId = applicationId;
    }
    /**
     * getter of nickname.
     *
     * @return nickname
     */
    public String getNickname() {
        return nickname;
    }

    /**
     * setter of nickname.
     *
     * @param nickname
     *            nickname
     */
    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    /**
     * getter of userImagePath.
     *
     * @return userImagePath
     */
    public String getUserImagePath() {
        return userImagePath;
    }

    /**
     * setter of userImagePath.
     *
     * @param userImagePath
     *            userImagePath
     */
    public void setUserImagePath(String userImagePath) {
        this.userImagePath = userImagePath;
    }

}
