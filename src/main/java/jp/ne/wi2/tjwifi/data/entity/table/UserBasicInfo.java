/*
 * Maps one row of the user_basic_info table onto a BaseEntity subclass with a user id, a nickname,
 * a picture name, a count of reports against the user and a last update time. Only
 * lastUpdateDatetime carries an explicit column type, INTEGER, through the Column annotation. The
 * other fields are plain Strings, and everything starts null.
 */
package jp.ne.wi2.tjwifi.data.entity.table;

import jp.ne.wi2.tjwifi.data.annotation.Column;
import jp.ne.wi2.tjwifi.data.annotation.Table;
import jp.ne.wi2.tjwifi.data.entity.base.BaseEntity;

/**
 * 投稿ユーザ情報テーブル
 */
@Table(tableName = "user_basic_info")
public class UserBasicInfo extends BaseEntity {

	/** serial version UID */
	private static final long serialVersionUID = 4417825037350599848L;

	/** ユーザID */
	private String userId;
	/** ニックネーム */
	private String nickName;
	/** 画像名 */
	private String pictureName;
	/** 通報された数 */
	private String targetReportCount;
	/** 最終更新日時 */
	@Column(columnType = "INTEGER")
	private Long lastUpdateDatetime;

	public UserBasicInfo() {
	}

	public String getUserId() {
		return this.userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getNickName() {
		return this.nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getPictureName() {
		return this.pictureName;
	}

	public void setPictureName(String pictureName) {
		this.pictureName = pictureName;
	}

	/**
	 * The report count is text with no default, so it reads as null until set. Numeric checks on
	 * it need a parse that handles null.
	 */
	public String getTargetReportCount() {
		return this.targetReportCount;
	}

	public void setTargetReportCount(String targetReportCount) {
		this.targetReportCount = targetReportCount;
	}

	/**
	 * A boxed Long in an INTEGER column, whereas CommentListVo carries the same-named value as a
	 * String. Moving it between the two types needs a conversion.
	 */
	public Long getLastUpdateDatetime() {
		return this.lastUpdateDatetime;
	}

	public void setLastUpdateDatetime(Long lastUpdateDatetime) {
		this.lastUpdateDatetime = lastUpdateDatetime;
	}
}
