/*
 * Entity for the offline_recommendation table, mapped through @Table on BaseEntity, with seven
 * String columns including a delivery hour and thumbnail data held directly as a String. Each
 * getter and setter pair reads or writes one field and does nothing else, so values come back
 * exactly as they were set. None of the setters checks or converts its value.
 */
package jp.ne.wi2.tjwifi.data.entity.table;

import jp.ne.wi2.tjwifi.data.annotation.Table;
import jp.ne.wi2.tjwifi.data.entity.base.BaseEntity;

/**
 * テーブル offline_recommendation のカラム情報
 */
@Table(tableName = "offline_recommendation")
public class OfflineRecommendation extends BaseEntity {

	/** serialVersionUID */
	private static final long serialVersionUID = -7110329643908762363L;

	/** 配信時間 */
	private String deliveryHour;

	/** おすすめ情報ID */
	private String recommendId;

	/** スポンサーID */
	private String sponsorId;

	/** コンテンツID */
	private String contentsId;

	/** メッセージ */
	private String message;

	/** コンテンツ受信時間 */
	private String receptionTimestamp;

	/** サムネイルファイルデータ */
	private String thumbnailFileData;

	/**
	 * @return deliveryHour
	 */
	public String getDeliveryHour() {
		return deliveryHour;
	}

	/**
	 * @param deliveryHour
	 */
	public void setDeliveryHour(String deliveryHour) {
		// The hour is stored as given, with no format or range check, and null is accepted.
		this.deliveryHour = deliveryHour;
	}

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
	 * コンテンツ受信時間
	 *
	 * @return receptionTimestamp
	 */
	public String getReceptionTimestamp() {
		// The timestamp stays a String, so any parsing or comparison by time is left to whoever
		// reads it.
		return receptionTimestamp;
	}

	/**
	 * コンテンツ受信時間
	 *
	 * @param receptionTimestamp
	 */
	public void setReceptionTimestamp(String receptionTimestamp) {
		this.receptionTimestamp = receptionTimestamp;
	}

	/**
	 * サムネイルファイルデータ
	 *
	 * @return thumbnailFileData
	 */
	public String getThumbnailFileData() {
		return thumbnailFileData;
	}

	/**
	 * サムネイルファイルデータ
	 */
	public void setThumbnailFileData(String thumbnailFileData) {
		// The thumbnail content is kept inline in this String column rather than as a file
		// reference.
		this.thumbnailFileData = thumbnailFileData;
	}
}
