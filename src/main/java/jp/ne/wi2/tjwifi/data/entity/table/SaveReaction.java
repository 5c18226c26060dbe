package jp.ne.wi2.tjwifi.data.entity.table;

import jp.ne.wi2.tjwifi.common.consts.Type;
import jp.ne.wi2.tjwifi.common.util.DateUtil;
import jp.ne.wi2.tjwifi.data.annotation.Column;
import jp.ne.wi2.tjwifi.data.annotation.Table;
import jp.ne.wi2.tjwifi.data.entity.base.BaseEntity;

/**
 * :リアクション保存テーブル
 */
@Table(tableName = "save_reaction")
public class SaveReaction extends BaseEntity {

	/** serial version UID */
	private static final long serialVersionUID = 1312257378610387191L;

	/** スレッドID */
	private String threadId;
	/** コメントID */
	private String commentId;
	/** 親コメントID */
	private String parentCommentId;
	/** 対象種別 */
	private String targetType;
	/** リアクションコード */
	private String reactionCode;
	/** リアクション日時 */
	@Column(columnType = "INTEGER")
	private Long reactionDatetime;
	/** リアクション内容 */
	private String reactionContent;
	/** 配信日 */
	private String deliveryDate;
	/** 配信言語 */
	private String deliveryLanguage;
	/** 言語コード */
	private String langCode;

	/**
	 * Leaves every field null, delivery fields included.
	 */
	public SaveReaction() {
	}

	/**
	 * type and code are dereferenced with getValue(), so passing null for either throws
	 * NullPointerException. deliveryDate, deliveryLanguage and langCode stay null with this
	 * constructor.
	 */
	public SaveReaction(String threadId, String commentId,
			String parentCommentId, Type.ReactionTargetType type,
			Type.ReactionCode code, Long reactionDatetime,
			String reactionContent) {
		this.threadId = threadId;
		this.commentId = commentId;
		this.parentCommentId = parentCommentId;
		this.targetType = type.getValue();
		this.reactionCode = code.getValue();
		this.reactionDatetime = reactionDatetime;
		this.reactionContent = reactionContent;
	}
	
	/**
	 * Same as the seven-argument constructor, but it also sets the delivery date, delivery
	 * language and language code.
	 */
	public SaveReaction(String threadId, String commentId,
			String parentCommentId, Type.ReactionTargetType type,
			Type.ReactionCode code, Long reactionDatetime,
			String reactionContent, String deliveryDate, String deliveryLanguage, String langCode) {
		this.threadId = threadId;
		this.commentId = commentId;
		this.parentCommentId = parentCommentId;
		this.targetType = type.getValue();
		this.reactionCode = code.getValue();
		this.reactionDatetime = reactionDatetime;
		this.reactionContent = reactionContent;
		this.deliveryDate = deliveryDate;
		this.deliveryLanguage = deliveryLanguage;
		this.langCode = langCode;		
	}

	public String getThreadId() {
		return this.threadId;
	}

	public void setThreadId(String threadId) {
		this.threadId = threadId;
	}

	public String getCommentId() {
		return this.commentId;
	}

	public void setCommentId(String commentId) {
		this.commentId = commentId;
	}

	public String getParentCommentId() {
		return this.parentCommentId;
	}

	public void setParentCommentId(String parentCommentId) {
		this.parentCommentId = parentCommentId;
	}

	public String getTargetType() {
		return this.targetType;
	}

	public void setTargetType(String targetType) {
		this.targetType = targetType;
	}

	public String getReactionCode() {
		return this.reactionCode;
	}

	public void setReactionCode(String reactionCode) {
		this.reactionCode = reactionCode;
	}

	public Long getReactionDatetime() {
		return this.reactionDatetime;
	}

	public void setReactionDatetime(Long reactionDatetime) {
		this.reactionDatetime = reactionDatetime;
	}

	public String getReactionContent() {
		return this.reactionContent;
	}

	public void setReactionContent(String reactionContent) {
		this.reactionContent = reactionContent;
	}

	public String getDeliveryDate() {
		return deliveryDate;
	}

	public void setDeliveryDate(String deliveryDate) {
		this.deliveryDate = deliveryDate;
	}

	public String getDeliveryLanguage() {
		return deliveryLanguage;
	}

	public void setDeliveryLanguage(String deliveryLanguage) {
		this.deliveryLanguage = deliveryLanguage;
	}

	public String getLangCode() {
		return langCode;
	}

	public void setLangCode(String langCode) {
		this.langCode = langCode;
	}

	/**
	 * いいね
	 * @param threadId
	 * @param undo
	 * @return
	 */
	public static SaveReaction createLikeEntity(String threadId, Boolean undo) {
		// undo is a Boolean, so passing null throws NullPointerException when it is unboxed.
		// Content "1" records the reaction and "-1" its reversal. Unused comment IDs are "" rather
		// than null.
		return new SaveReaction(threadId, "", "", Type.ReactionTargetType.THREAD,
				Type.ReactionCode.LIKE,
				DateUtil.now().getTime(),
				(undo)? "-1" : "1");
	}

	/**
	 * よくないね
	 * @param threadId
	 * @param undo
	 * @return
	 */
	public static SaveReaction createDisLikeEntity(String threadId, Boolean undo) {
		// Same shape as a like, differing only in ReactionCode.DISLIKE.
		return new SaveReaction(threadId, "", "", Type.ReactionTargetType.THREAD,
				Type.ReactionCode.DISLIKE,
				DateUtil.now().getTime(),
				(undo)? "-1" : "1");
	}

	/**
	 * チェックイン
	 * @param threadId
	 * @param deliveryId
	 * @param undo
	 * @return
	 */
	public static SaveReaction createCheckInEntity(String threadId, String deliveryId, Boolean undo, String deliveryDate, String deliveryLanguage, String langCode) {
		// The delivery ID goes into the parentCommentId slot. This is the only factory that fills
		// the delivery fields, and it takes its time from DateUtil.getTime() rather than
		// DateUtil.now().getTime().
		return new SaveReaction(threadId, "", deliveryId, Type.ReactionTargetType.THREAD,
				Type.ReactionCode.CHECK_IN,
				DateUtil.getTime(),
				(undo)? "-1" : "1",
				deliveryDate,
				deliveryLanguage,
				langCode);
	}

	/**
	 * 新規コメント
	 * @param threadId
	 * @param commentId
	 * @return
	 */
	public static SaveReaction createAddCommentEntity(String threadId, String commentId, String text) {
		// The comment text itself becomes reactionContent. parentCommentId is "" because a new
		// comment has no parent.
		return new SaveReaction(threadId, commentId, "", Type.ReactionTargetType.THREAD,
				Type.ReactionCode.COMMENT,
				DateUtil.now().getTime(),
				text);
	}

	/**
	 * 新規返信
	 * @param threadId
	 * @param commentId
	 * @param parentCommentId
	 * @param text
	 * @return
	 */
	public static SaveReaction createReplyCommentEntity(String threadId, String commentId, String parentCommentId, String text) {
		// A reply uses target COMMENT and code REPLAY and carries the parent comment ID.
		return new SaveReaction(threadId, commentId, parentCommentId, Type.ReactionTargetType.COMMENT,
				Type.ReactionCode.REPLAY,
				DateUtil.now().getTime(),
				text);
	}

	/**
	 * 投稿賛成
	 * @param threadId
	 * @param commentId
	 * @param undo
	 * @return
	 */
	public static SaveReaction createCommentAgreeEntity(String threadId, String commentId, Boolean undo) {
		// An agree on a comment leaves parentCommentId as "". For the reply variant, the parent ID
		// and target REPLAY are what distinguish the rows.
		return new SaveReaction(threadId, commentId, "", Type.ReactionTargetType.COMMENT,
				Type.ReactionCode.AGREE,
				DateUtil.now().getTime(),
				(undo)? "-1" : "1");
	}

	/**
	 * 返信賛成
	 * @param threadId
	 * @param commentId
	 * @param parentCommentId
	 * @param undo
	 * @return
	 */
	public static SaveReaction createReplyAgreeEntity(String threadId, String commentId, String parentCommentId, Boolean undo) {
		// Same content rule as other reversible reactions: "1" applies the agree and "-1" undoes
		// it.
		return new SaveReaction(threadId, commentId, parentCommentId, Type.ReactionTargetType.REPLAY,
				Type.ReactionCode.AGREE,
				DateUtil.now().getTime(),
				(undo)? "-1" : "1");
	}

	/**
	 * 投稿報告
	 * @param threadId
	 * @param commentId
	 * @param undo
	 * @return
	 */
	public static SaveReaction createCommentReportEntity(String threadId, String commentId, Boolean undo) {
		// The report flag follows the same "1" and "-1" rule, with target COMMENT and no parent
		// ID.
		return new SaveReaction(threadId, commentId, "", Type.ReactionTargetType.COMMENT,
				Type.ReactionCode.REPORT,
				DateUtil.now().getTime(),
				(undo)? "-1" : "1");
	}

	/**
	 * 返信報告
	 * @param threadId
	 * @param commentId
	 * @param parentCommentId
	 * @param undo
	 * @return
	 */
	public static SaveReaction createReplyReportEntity(String threadId, String commentId, String parentCommentId, Boolean undo) {
		// Like the comment report, but with target REPLAY and the parent comment ID.
		return new SaveReaction(threadId, commentId, parentCommentId, Type.ReactionTargetType.REPLAY,
				Type.ReactionCode.REPORT,
				DateUtil.now().getTime(),
				(undo)? "-1" : "1");
	}

	/**
	 * 投稿削除
	 * @param threadId
	 * @param commentId
	 * @param undo
	 * @return
	 */
	public static SaveReaction createCommentDeleteEntity(String threadId, String commentId, Boolean undo) {
		// Delete shares target THREAD and code COMMENT with new and edited comments. Here the
		// content is "1" for a delete and "" for its undo, never "-1".
		return new SaveReaction(threadId, commentId, "", Type.ReactionTargetType.THREAD,
				Type.ReactionCode.COMMENT,
				DateUtil.now().getTime(),
				(undo)? "" : "1");
	}

	/**
	 * 返信削除
	 * @param threadId
	 * @param commentId
	 * @param parentCommentId
	 * @param undo
	 * @return
	 */
	public static SaveReaction createReplyDeleteEntity(String threadId, String commentId, String parentCommentId, Boolean undo) {
		// Delete shares target COMMENT and code REPLAY with new and edited replies. The content
		// is "1" for a delete and "" for its undo.
		return new SaveReaction(threadId, commentId, parentCommentId, Type.ReactionTargetType.COMMENT,
				Type.ReactionCode.REPLAY,
				DateUtil.now().getTime(),
				(undo)? "" : "1");
	}

	/**
	 * 投稿編集
	 * @param threadId
	 * @param commentId
	 * @param text
	 * @return
	 */
	public static SaveReaction createCommentEditEntity(String threadId, String commentId, String text) {
		// Recorded with target THREAD and code COMMENT. The edited text is stored as the content.
		return new SaveReaction(threadId, commentId, "", Type.ReactionTargetType.THREAD,
				Type.ReactionCode.COMMENT,
				DateUtil.now().getTime(),
				text);
	}

	/**
	 * 返信編集
	 * @param threadId
	 * @param commentId
	 * @param parentCommentId
	 * @param text
	 * @return
	 */
	public static SaveReaction createReplyEditEntity(String threadId, String commentId, String parentCommentId, String text) {
		// Same target COMMENT and code REPLAY as a new reply; the existing comment ID makes it an
		// edit.
		return new SaveReaction(threadId, commentId, parentCommentId, Type.ReactionTargetType.COMMENT,
				Type.ReactionCode.REPLAY,
				DateUtil.now().getTime(),
				text);
	}
}
