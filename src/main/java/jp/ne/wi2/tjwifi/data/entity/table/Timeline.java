/*
 * Maps one row of the timeline table onto a BaseEntity subclass of String columns: a timestamp, an
 * SSID, a coordinate pair and two JSON payloads. Each payload has its own fetch time: the address
 * with addressTimestamp and the detail data with dataTimestamp. Each payload and its time are
 * written through separate setters, so callers must update both together to keep them consistent.
 */
package jp.ne.wi2.tjwifi.data.entity.table;

import jp.ne.wi2.tjwifi.data.annotation.Table;
import jp.ne.wi2.tjwifi.data.entity.base.BaseEntity;

/**
 * タイムラインテーブル
 */
@Table(tableName = "timeline")
public class Timeline extends BaseEntity {

	/** serial version UID */
	private static final long serialVersionUID = 4504334978994419980L;

	/** タイムスタンプ */
	private String timestamp;
	/** SSID */
	private String ssid;
	/** 緯度 */
	private String lat;
	/** 経度 */
	private String lng;
	/** 住所(JSON) */
	private String address;
	/** 住所取得日時 */
	private String addressTimestamp;
	/** タイムライン詳細(JSON) */
	private String data;
	/** タイムライン詳細取得日時 */
	private String dataTimestamp;

	public Timeline() {
	}

	public String getTimestamp() {
		return this.timestamp;
	}

	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}

	public String getSsid() {
		return this.ssid;
	}

	public void setSsid(String ssid) {
		this.ssid = ssid;
	}

	/**
	 * lat and lng are text here, like Content and Venue, not Doubles as in Ap and DeliveryUnit.
	 */
	public String getLat() {
		return this.lat;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	public String getLng() {
		return this.lng;
	}

	public void setLng(String lng) {
		this.lng = lng;
	}

	/**
	 * Stores the address JSON as given. Its fetch time lives in addressTimestamp and is not
	 * updated by this setter.
	 */
	public String getAddress() {
		return this.address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getAddressTimestamp() {
		return this.addressTimestamp;
	}

	public void setAddressTimestamp(String addressTimestamp) {
		this.addressTimestamp = addressTimestamp;
	}

	/**
	 * Stores the detail JSON as given. The matching fetch time must be set separately through
	 * setDataTimestamp.
	 */
	public String getData() {
		return this.data;
	}

	public void setData(String data) {
		this.data = data;
	}

	public String getDataTimestamp() {
		return this.dataTimestamp;
	}

	public void setDataTimestamp(String dataTimestamp) {
		this.dataTimestamp = dataTimestamp;
	}
}
