/*
 * Maps one row of the lang_message table onto a BaseEntity subclass holding a message id, a
 * language code and the message text as Strings. A row can be built empty or filled in a single
 * constructor call.
 */
package jp.ne.wi2.tjwifi.data.entity.table;

import jp.ne.wi2.tjwifi.data.annotation.Table;
import jp.ne.wi2.tjwifi.data.entity.base.BaseEntity;

/**
 * 言語別メッセージテーブル
 */
@Table(tableName = "lang_message")
public class LangMessage extends BaseEntity {

	/** serial version UID */
	private static final long serialVersionUID = -2885814607252687940L;

	/** メッセージID */
	private String messageId;
	/** 言語コード */
	private String langCode;
	/** メッセージ */
	private String message;

	public LangMessage() {
	}

	/**
	 * Fills all three columns at once but leaves the inherited id untouched. This differs from the
	 * ContentsFolder and ContentsType constructors, which set it.
	 */
	public LangMessage(String messageId, String langCode, String message) {
		this.messageId = messageId;
		this.langCode = langCode;
		this.message = message;
	}

	public String getMessageId() {
		return this.messageId;
	}

	public void setMessageId(String messageId) {
		this.messageId = messageId;
	}

	public String getLangCode() {
		return this.langCode;
	}

	public void setLangCode(String langCode) {
		this.langCode = langCode;
	}

	public String getMessage() {
		return this.message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
