/*
 * Maps one row of the delivery_unit table onto a BaseEntity subclass describing one delivery. It
 * holds a delivery time, a browse time, a position with its geohash and address, an SSID and a
 * timeline display flag. Three fields carry explicit column types through the Column annotation:
 * deliveryDatetime as INTEGER, and lat and lng as REAL. The rest are unannotated Strings, and all
 * fields start null.
 */
package jp.ne.wi2.tjwifi.data.entity.table;

import jp.ne.wi2.tjwifi.data.annotation.Column;
import jp.ne.wi2.tjwifi.data.annotation.Table;
import jp.ne.wi2.tjwifi.data.entity.base.BaseEntity;

/**
 * 配信単位テーブル
 */
@Table(tableName = "delivery_unit")
public class DeliveryUnit extends BaseEntity {

	/** serial version UID */
	private static final long serialVersionUID = 3549533425502561381L;

	/** 配信日時 */
	@Column(columnType = "INTEGER")
	private Long deliveryDatetime;
	/** 閲覧日時 */
	private String browseDatetime;
	/** 緯度 */
	@Column(columnType = "REAL")
	private Double lat;
	/** 経度 */
	@Column(columnType = "REAL")
	private Double lng;
	/** GeoHash */
	private String geoHash;
	/** 住所 */
	private String address;
	/** SSID */
	private String ssid;
	/** タイムライン表示フラグ(T/F) */
	private String timelineDisplayFlag;

	public DeliveryUnit() {
	}

	/**
	 * deliveryDatetime is a boxed Long in an INTEGER column, while browseDatetime beside it is a
	 * String. The two times cannot be compared directly without converting one of them.
	 */
	public Long getDeliveryDatetime() {
		return this.deliveryDatetime;
	}

	public void setDeliveryDatetime(Long deliveryDatetime) {
		this.deliveryDatetime = deliveryDatetime;
	}

	public String getBrowseDatetime() {
		return this.browseDatetime;
	}

	public void setBrowseDatetime(String browseDatetime) {
		this.browseDatetime = browseDatetime;
	}

	/**
	 * lat and lng are boxed Doubles in REAL columns and are null until set; unboxing a null one
	 * into a double throws NullPointerException.
	 */
	public Double getLat() {
		return this.lat;
	}

	public void setLat(Double lat) {
		this.lat = lat;
	}

	public Double getLng() {
		return this.lng;
	}

	public void setLng(Double lng) {
		this.lng = lng;
	}

	/**
	 * The field is spelled geoHash here, whereas Ap spells it geohash. The accessor names differ
	 * accordingly, getGeoHash here and getGeohash there.
	 */
	public String getGeoHash() {
		return this.geoHash;
	}

	public void setGeoHash(String geoHash) {
		this.geoHash = geoHash;
	}

	public String getAddress() {
		return this.address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getSsid() {
		return this.ssid;
	}

	public void setSsid(String ssid) {
		this.ssid = ssid;
	}

	/**
	 * The flag is a free String. Nothing here limits it to T or F, and an unset flag reads as
	 * null, so callers comparing it should treat null as its own case.
	 */
	public String getTimelineDisplayFlag() {
		return this.timelineDisplayFlag;
	}

	public void setTimelineDisplayFlag(String timelineDisplayFlag) {
		this.timelineDisplayFlag = timelineDisplayFlag;
	}
}
