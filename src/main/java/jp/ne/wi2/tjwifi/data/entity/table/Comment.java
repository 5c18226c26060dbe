package jp.ne.wi2.tjwifi.data.entity.table;

import jp.ne.wi2.tjwifi.data.annotation.Column;
import jp.ne.wi2.tjwifi.data.annotation.Table;
import jp.ne.wi2.tjwifi.data.entity.base.BaseEntity;

/**
 * コメントエンティティ
 *
 */
@Table(tableName="comment")
public class Comment extends BaseEntity {

    /** serialVersionUID */
    private static final long serialVersionUID = -5484337378770387191L;


    /** 新着スレッドID */
    private String threadId;

    /** システムID */
    private String userId;

    /** 投稿日時 */
    @Column(columnType="INTEGER")
    private Long postDatetime;

    /** 投稿メッセージ */
    private String postMessage;

    /** 賛成数 */
    private String agreeCount;

    /** 賛成実行済みフラグ */
    private String agreePerformedFlag;

    /** 通報回数 */
    private String reportCount;

    /** 通報実行済みフラグ */
    private String reportPerformedFlag;

    /** 返信フラグ */
    private String replyFlag;

    /** コメントID */
    private String commentId;

    /** 返信先コメントID */
    private String replyCommentId;

    /** 削除フラグ */
    private String removedFlag;



    /**
     * コンストラクタ
     */
    public Comment() {}

    /**
     * 新着スレッドID取得する。
     *
     * @return 新着スレッドID
     */
    public String getThreadId() {
        // The only constructor assigns nothing, so this and every other field stays null until its
        // setter is called.
        return threadId;
    }

    /**
     * 新着スレッドIDをセットする。
     *
     * @param threadId 新着スレッドID
     */
    public void setThreadId(String threadId) {
        this.threadId = threadId;
    }


    /**
     * システムID取得する。
     *
     * @return システムID
     */
    public String getUserId() {
        return userId;
    }

    /**
     * システムIDをセットする。
     *
     * @param userId システムID
     */
    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * 投稿日時取得する。
     *
     * @return 投稿日時
     */
    public Long getPostDatetime() {
        // Returns a boxed Long mapped to an INTEGER column. It is null when unset, and unboxing it
        // without a check throws NullPointerException.
        return postDatetime;
    }

    /**
     * 投稿日時をセットする。
     *
     * @param postDatetime 投稿日時
     */
    public void setPostDatetime(Long postDatetime) {
        // No range check is made here. Any Long, including null, is stored as given.
        this.postDatetime = postDatetime;
    }

    /**
     * 投稿メッセージ取得する。
     *
     * @return 投稿メッセージ
     */
    public String getPostMessage() {
        return postMessage;
    }

    /**
     * 投稿メッセージをセットする。
     *
     * @param postMessage 投稿メッセージ
     */
    public void setPostMessage(String postMessage) {
        this.postMessage = postMessage;
    }

    /**
     * 賛成数取得する。
     *
     * @return 賛成数
     */
    public String getAgreeCount() {
        // The count is held as a String, so callers must parse it before doing arithmetic. An
        // unset count is null, not "0".
        return agreeCount;
    }

    /**
     * 賛成数をセットする。
     *
     * @param agreeCount 賛成数
     */
    public void setAgreeCount(String agreeCount) {
        this.agreeCount = agreeCount;
    }

    /**
     * 賛成実行済みフラグ取得する。
     *
     * @return 賛成実行済みフラグ
     */
    public String getAgreePerformedFlag() {
        // Flags in this class are Strings, not booleans. Compare them against the stored text
        // instead of testing them as Boolean.
        return agreePerformedFlag;
    }

    /**
     * 賛成実行済みフラグをセットする。
     *
     * @param agreePerformedFlag 賛成実行済みフラグ
     */
    public void setAgreePerformedFlag(String agreePerformedFlag) {
        this.agreePerformedFlag = agreePerformedFlag;
    }

    /**
     * 通報回数取得する。
     *
     * @return 通報回数
     */
    public String getReportCount() {
        // Like the agree count, this is text. Comparing "10" and "9" as Strings orders them by
        // character, not by number.
        return reportCount;
    }

    /**
     * 通報回数をセットする。
     *
     * @param reportCount 通報回数
     */
    public void setReportCount(String reportCount) {
        this.reportCount = reportCount;
    }

    /**
     * 通報実行済みフラグ取得する。
     *
     * @return 通報実行済みフラグ
     */
    public String getReportPerformedFlag() {
        return reportPerformedFlag;
    }

    /**
     * 通報実行済みフラグをセットする。
     *
     * @param reportPerformedFlag 通報実行済みフラグ
     */
    public void setReportPerformedFlag(String reportPerformedFlag) {
        this.reportPerformedFlag = reportPerformedFlag;
    }

    /**
     * 返信フラグ取得する。
     *
     * @return 返信フラグ
     */
    public String getReplyFlag() {
        return replyFlag;
    }

    /**
     * 返信フラグをセットする。
     *
     * @param replyFlag 返信フラグ
     */
    public void setReplyFlag(String replyFlag) {
        this.replyFlag = replyFlag;
    }

    /**
     * コメントID取得する。
     *
     * @return コメントID
     */
    public String getCommentId() {
        // commentId is a separate field and is not the id inherited from BaseEntity. The two are
        // set independently.
        return commentId;
    }

    /**
     * コメントIDをセットする。
     *
     * @param commentId コメントID
     */
    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    /**
     * 返信先コメントID取得する。
     *
     * @return 返信先コメントID
     */
    public String getReplyCommentId() {
        // The setter does not check whether a comment with this ID exists.
        return replyCommentId;
    }

    /**
     * 返信先コメントIDをセットする。
     *
     * @param replyCommentId 返信先コメントID
     */
    public void setReplyCommentId(String replyCommentId) {
        this.replyCommentId = replyCommentId;
    }

    /**
     * 削除フラグ取得する。
     *
     * @return 削除フラグ
     */
    public String getRemovedFlag() {
        return removedFlag;
    }

    /**
     * 削除フラグをセットする。
     *
     * @param removedFlag 削除フラグ
     */
    public void setRemovedFlag(String removedFlag) {
        this.removedFlag = removedFlag;
    }
}
