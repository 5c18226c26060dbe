/*
 * Entity for the recommendation table, mapped through @Table on BaseEntity, with eight String
 * columns. These are the recommendation, sponsor and contents IDs, a message, a thumbnail file
 * with its own timestamp, and separate reception and display times. Each getter returns its field
 * unchanged and each setter overwrites it without validation. Nothing here ties the fields to each
 * other, so any link between them is up to the callers.
 */
package jp.ne.wi2.tjwifi.data.entity.table;

import jp.ne.wi2.tjwifi.data.annotation.Table;
import jp.ne.wi2.tjwifi.data.entity.base.BaseEntity;

/**
 * テーブル recommendation のカラム情報
 */
@Table(tableName = "recommendation")
public class Recommendation extends BaseEntity {

	/** serialVersionUID */
	private static final long serialVersionUID = -747632258411288966L;

	/** おすすめ情報ID */
	private String recommendId;

	/** スポンサーID */
	private String sponsorId;

	/** コンテンツID */
	private String contentsId;

	/** メッセージ */
	private String message;

	/** サムネイルファイル */
	private String thumbnailFile;

	/** コンテンツ受信時間 */
	private String receptionTimestamp;

	/** 表示時間 */
	private String readTimestamp;

	/** サムネイルファイル日時 */
	private String thumbnailFileTimestamp;

	/**
	 * @return recommendId
	 */
	public String getRecommendId() {
		return recommendId;
	}

	/**
	 * @param recommendId
	 */
	public void setRecommendId(String recommendId) {
		this.recommendId = recommendId;
	}

	/**
	 * @return sponsorId
	 */
	public String getSponsorId() {
		return sponsorId;
	}

	/**
	 * @param sponsorId
	 */
	public void setSponsorId(String sponsorId) {
		this.sponsorId = sponsorId;
	}

	/**
	 * @return contentsId
	 */
	public String getContentsId() {
		return contentsId;
	}

	/**
	 * @param contentsId
	 */
	public void setContentsId(String contentsId) {
		this.contentsId = contentsId;
	}

	/**
	 * @return message
	 */
	public String getMessage() {
		return message;
	}

	/**
	 * @param message
	 */
	public void setMessage(String message) {
		this.message = message;
	}

	/**
	 * @return thumbnailFile
	 */
	public String getThumbnailFile() {
		return thumbnailFile;
	}

	/**
	 * @param thumbnailFile
	 */
	public void setThumbnailFile(String thumbnailFile) {
		// Unlike OfflineRecommendation, this column holds a thumbnail file value, not inline file
		// data, and it has a companion timestamp column.
		this.thumbnailFile = thumbnailFile;
	}

	/**
	 * @return receptionTimestamp
	 */
	public String getReceptionTimestamp() {
		return receptionTimestamp;
	}

	/**
	 * @param receptionTimestamp
	 */
	public void setReceptionTimestamp(String receptionTimestamp) {
		this.receptionTimestamp = receptionTimestamp;
	}

	/**
	 * @return readTimestamp
	 */
	public String getReadTimestamp() {
		return readTimestamp;
	}

	/**
	 * @param readTimestamp
	 */
	public void setReadTimestamp(String readTimestamp) {
		// Reception and display time are independent Strings, and nothing here checks that the
		// display time comes after the reception time.
		this.readTimestamp = readTimestamp;
	}

	/**
	 * @return thumbnailFileTimestamp
	 */
	public String getThumbnailFileTimestamp() {
		return thumbnailFileTimestamp;
	}

	/**
	 * @param thumbnailFileTimestamp
	 */
	public void setThumbnailFileTimestamp(String thumbnailFileTimestamp) {
		// Stored as given; nothing links this value to changes of thumbnailFile.
		this.thumbnailFileTimestamp = thumbnailFileTimestamp;
	}
}
