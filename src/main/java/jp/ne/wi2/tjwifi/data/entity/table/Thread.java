/*
 * Maps one row of the thread table onto a BaseEntity subclass that holds a thread id and name, the
 * content id it hangs from, a language, like and dislike counts, a performed flag and a comment
 * count. Within this package the simple name Thread refers to this class rather than
 * java.lang.Thread. Code here that needs the platform class must therefore use its full name.
 */
package jp.ne.wi2.tjwifi.data.entity.table;

import jp.ne.wi2.tjwifi.data.annotation.Table;
import jp.ne.wi2.tjwifi.data.entity.base.BaseEntity;

/**
 * スレッドテーブル
 */
@Table(tableName = "thread")
public class Thread extends BaseEntity {

	/** serial version UID */
	private static final long serialVersionUID = -3657475341497508716L;

	/** スレッドID */
	private String threadId;
	/** スレッド名 */
	private String threadName;
	/** コンテンツID */
	private String contentsId;
	/** 言語 */
	private String lang;
	/** イイネ数 */
	private String likeCount = "0";
	/** イイネイイネ数 */
	private String dislikeCount = "0";
	/** イイネ実施フラグ */
	private String likeDislikePerformedFlag = "";
	/** コメント数 */
	private String commentCount = "0";

	/**
	 * Leaves the ids, name and language null, while the counters start at "0" and the performed
	 * flag at the empty string.
	 */
	public Thread() {
	}

	public String getThreadId() {
		return this.threadId;
	}

	public void setThreadId(String threadId) {
		this.threadId = threadId;
	}

	public String getThreadName() {
		return this.threadName;
	}

	public void setThreadName(String threadName) {
		this.threadName = threadName;
	}

	public String getContentsId() {
		return this.contentsId;
	}

	public void setContentsId(String contentsId) {
		this.contentsId = contentsId;
	}

	public String getLang() {
		return this.lang;
	}

	public void setLang(String lang) {
		this.lang = lang;
	}

	/**
	 * Counts are held as decimal Strings with "0" as the default. Incrementing one means parsing
	 * it, adding to it and writing it back as text, for example "4" becomes "5".
	 */
	public String getLikeCount() {
		return this.likeCount;
	}

	public void setLikeCount(String likeCount) {
		this.likeCount = likeCount;
	}

	public String getDislikeCount() {
		return this.dislikeCount;
	}

	public void setDislikeCount(String dislikeCount) {
		this.dislikeCount = dislikeCount;
	}

	/**
	 * Defaults to the empty string rather than null. An untouched thread therefore reads as "",
	 * which differs from a flag explicitly set to another value.
	 */
	public String getLikeDislikePerformedFlag() {
		return this.likeDislikePerformedFlag;
	}

	public void setLikeDislikePerformedFlag(String likeDislikePerformedFlag) {
		this.likeDislikePerformedFlag = likeDislikePerformedFlag;
	}

	/**
	 * commentCount also defaults to "0", so a new thread reports zero comments even before any
	 * count is loaded.
	 */
	public String getCommentCount() {
		return this.commentCount;
	}

	public void setCommentCount(String commentCount) {
		this.commentCount = commentCount;
	}
}
