package jp.ne.wi2.tjwifi.data.entity.table;

import jp.ne.wi2.tjwifi.data.annotation.Column;
import jp.ne.wi2.tjwifi.data.annotation.Table;
import jp.ne.wi2.tjwifi.data.entity.base.BaseEntity;

/**
 * テーブル timeline_relation のカラム情報
 */
@Table(tableName = "timeline_relation")
public class TimelineRelation extends BaseEntity {

	/** serialVersionUID */
	private static final long serialVersionUID = -4213359283759092219L;

	/** タイムラインID */
	@Column(columnType = "INTEGER")
	private String timelineId;

	/** スポンサーID */
	private String sponsorId;

	/** コンテンツID */
	private String contentsId;

	/** 拠点ID（venueId） */
	private String venueId;

	/**
	 * @return timelineId
	 */
	public String getTimelineId() {
		return timelineId;
	}

	/**
	 * @param timelineId
	 *            セットする timelineId
	 */
	public void setTimelineId(String timelineId) {
		// Held as a String although @Column declares the column INTEGER. The other fields carry no
		// @Column annotation.
		this.timelineId = timelineId;
	}

	/**
	 * @return sponsorId
	 */
	public String getSponsorId() {
		return sponsorId;
	}

	/**
	 * @param sponsorId
	 *            セットする sponsorId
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
	 *            セットする contentsId
	 */
	public void setContentsId(String contentsId) {
		this.contentsId = contentsId;
	}

	/**
	 * @return venueId
	 */
	public String getVenueId() {
		return venueId;
	}

	/**
	 * @param venueId
	 *            セットする venueId
	 */
	public void setVenueId(String venueId) {
		// Setters store values unchanged, including null.
		this.venueId = venueId;
	}
}
