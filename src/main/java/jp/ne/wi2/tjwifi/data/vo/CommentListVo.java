/*
 * Carries one comment of a list as a DataBaseVo. It holds the reply target comment id, the thread
 * and user ids, per-viewer agree and report flags, the post time and text, agree and report
 * counts, the poster's nickname and picture, reply and removed flags, the count of reports against
 * the poster and a last update time. Every field is a String with no default, so anything not set
 * reads as null. Counts and flags are text, so callers parse or compare them as strings.
 */
package jp.ne.wi2.tjwifi.data.vo;

import jp.ne.wi2.tjwifi.data.vo.base.DataBaseVo;

/**
 * コメントリストVo.
 */
public class CommentListVo extends DataBaseVo {
    /** serialVersionUID. */
    private static final long serialVersionUID = 1L;

    /** 返信先コメントID. */
    private String commentId;
    /** スレッドID. */
    private String threadId;
    /** ユーザID. */
    private String userId;
    /** 同意実施フラグ. */
    private String agreePerformedFlag;
    /** 投稿日時. */
    private String postDatetime;
    /** 投稿メッセージ. */
    private String postMessage;
    /** 同意数. */
    private String agreeCount;
    /** 通報実施フラグ. */
    private String reportPerformedFlag;
    /** ニックネーム. */
    private String nickName;
    /** ユーザ画像名. */
    private String userPictureName;
    /** 通報数. */
    private String reportCount;
    /** 返信フラグ. */
    private String replyFlag;
    /** 削除フラグ. */
    private String removedFlag;
    /** 通報された数. */
    private String targetReportCount;
    /** 最終更新日時. */
    private String lastUpdateDatetime;

    /**
     * コンストラクタ.
     */
    public CommentListVo() {
        // Explicitly calls the no-argument DataBaseVo constructor; no field is initialised here.
        super();
    }

    /**
     * @return 返信先コメントID
     */
    public String getCommentId() {
        // Returns null until setCommentId runs, because the field has no default.
        return commentId;
    }

    /**
     * @param commentId 返信先コメントID
     */
    public void setCommentId(final String commentId) {
        this.commentId = commentId;
    }

    /**
     * @return スレッドID
     */
    public String getThreadId() {
        return threadId;
    }

    /**
     * @param threadId スレッドID
     */
    public void setThreadId(final String threadId) {
        this.threadId = threadId;
    }

    /**
     * @return ユーザID
     */
    public String getUserId() {
        return userId;
    }

    /**
     * @param userId ユーザID
     */
    public void setUserId(final String userId) {
        this.userId = userId;
    }

    /**
     * @return 同意実施フラグ
     */
    public String getAgreePerformedFlag() {
        // The flag is text. An unset flag is null, not an empty string, so comparisons should put
        // the constant first or check for null.
        return agreePerformedFlag;
    }

    /**
     * @param agreePerformedFlag 同意実施フラグ
     */
    public void setAgreePerformedFlag(final String agreePerformedFlag) {
        this.agreePerformedFlag = agreePerformedFlag;
    }

    /**
     * @return 投稿日時
     */
    public String getPostDatetime() {
        // The post time is a String, so ordering comments by it works only if every value shares
        // one sortable format.
        return postDatetime;
    }

    /**
     * @param postDatetime 投稿日時
     */
    public void setPostDatetime(final String postDatetime) {
        this.postDatetime = postDatetime;
    }

    /**
     * @return 投稿メッセージ
     */
    public String getPostMessage() {
        return postMessage;
    }

    /**
     * @param postMessage 投稿メッセージ
     */
    public void setPostMessage(final String postMessage) {
        this.postMessage = postMessage;
    }

    /**
     * @return 同意数
     */
    public String getAgreeCount() {
        // The agree count is text. Adding to it means parsing first; for example "2" plus one is
        // written back as "3".
        return agreeCount;
    }

    /**
     * @param agreeCount 同意数
     */
    public void setAgreeCount(final String agreeCount) {
        this.agreeCount = agreeCount;
    }

    /**
     * @return 通報実施フラグ
     */
    public String getReportPerformedFlag() {
        // This per-viewer report flag is separate from reportCount and targetReportCount; each is
        // set through its own setter.
        return reportPerformedFlag;
    }

    /**
     * @param reportPerformedFlag 通報実施フラグ
     */
    public void setReportPerformedFlag(final String reportPerformedFlag) {
        this.reportPerformedFlag = reportPerformedFlag;
    }

    /**
     * @return ニックネーム
     */
    public String getNickName() {
        return nickName;
    }

    /**
     * @param nickName ニックネーム
     */
    public void setNickName(final String nickName) {
        this.nickName = nickName;
    }

    /**
     * @return ユーザ画像名
     */
    public String getUserPictureName() {
        // The picture is named userPictureName here but pictureName in UserBasicInfo. Copying
        // between the two must map the names by hand.
        return userPictureName;
    }

    /**
     * @param userPictureName ユーザ画像名
     */
    public void setUserPictureName(final String userPictureName) {
        this.userPictureName = userPictureName;
    }

    /**
     * @return 通報数
     */
    public String getReportCount() {
        return reportCount;
    }

    /**
     * @param reportCount 通報数
     */
    public void setReportCount(final String reportCount) {
        this.reportCount = reportCount;
    }

    /**
     * @return 返信フラグ
     */
    public String getReplyFlag() {
        // replyFlag and commentId are set independently, so nothing here guarantees that a comment
        // flagged as a reply carries a target id.
        return replyFlag;
    }

    /**
     * @param replyFlag 返信フラグ
     */
    public void setReplyFlag(final String replyFlag) {
        this.replyFlag = replyFlag;
    }

    /**
     * @return 削除フラグ
     */
    public String getRemovedFlag() {
        // The removed flag does not clear any other field. A removed comment still returns
        // whatever message and counts were set on it.
        return removedFlag;
    }

    /**
     * @param removedFlag 削除フラグ
     */
    public void setRemovedFlag(final String removedFlag) {
        this.removedFlag = removedFlag;
    }

    /**
     * @return 通報された数
     */
    public String getTargetReportCount() {
        // Holds the same value as UserBasicInfo.targetReportCount, and both are Strings, so it can
        // be copied across without conversion.
        return targetReportCount;
    }

    /**
     * @param targetReportCount 通報された数
     */
    public void setTargetReportCount(final String targetReportCount) {
        this.targetReportCount = targetReportCount;
    }

    /**
     * @return 最終更新日時
     */
    public String getLastUpdateDatetime() {
        // A String here, while UserBasicInfo keeps it as a Long. Filling this from that table
        // needs a conversion such as String.valueOf.
        return lastUpdateDatetime;
    }

    /**
     * @param lastUpdateDatetime 最終更新日時
     */
    public void setLastUpdateDatetime(final String lastUpdateDatetime) {
        this.lastUpdateDatetime = lastUpdateDatetime;
    }
}
