/*
 * Maps one row of the ap table onto a BaseEntity subclass with an apid, a coordinate pair, a
 * geohash, an area name, an SSID value and a map id. Only the two coordinates carry an explicit
 * column type, REAL, through the Column annotation. Every other field is a String with no
 * annotation. All fields start null and are set one by one through setters.
 */
package jp.ne.wi2.tjwifi.data.entity.table;

import jp.ne.wi2.tjwifi.data.annotation.Column;
import jp.ne.wi2.tjwifi.data.annotation.Table;
import jp.ne.wi2.tjwifi.data.entity.base.BaseEntity;

/**
 * WiFiアクセスポイントテーブル
 */
@Table(tableName = "ap")
public class Ap extends BaseEntity {

	/** serial version UID */
	private static final long serialVersionUID = 3578632594621282222L;

	/** アクセスポイントID */
	private String apid;
	/** 緯度 */
	@Column(columnType = "REAL")
	private Double lat;
	/** 経度 */
	@Column(columnType = "REAL")
	private Double lng;
	/** GeoHash */
	private String geohash;
	/** エリア名 */
	private String areaName;
	/** SSID(JSON配列) */
	private String ssid;
	/** WiFi地図ID */
	private String mapId;

	public Ap() {
	}

	public String getApid() {
		return this.apid;
	}

	public void setApid(String apid) {
		this.apid = apid;
	}

	/**
	 * lat and lng are boxed Double values, so an unset coordinate reads as null rather than 0.0.
	 * Unboxing such a value into a double throws NullPointerException.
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

	public String getGeohash() {
		return this.geohash;
	}

	public void setGeohash(String geohash) {
		this.geohash = geohash;
	}

	public String getAreaName() {
		return this.areaName;
	}

	public void setAreaName(String areaName) {
		this.areaName = areaName;
	}

	public String getSsid() {
		return this.ssid;
	}

	/**
	 * The SSID text is stored exactly as passed. Nothing here parses it or checks that it is a
	 * JSON array, so a malformed value fails only where a caller decodes it.
	 */
	public void setSsid(String ssid) {
		this.ssid = ssid;
	}

	public String getMapId() {
		return this.mapId;
	}

	public void setMapId(String mapId) {
		this.mapId = mapId;
	}
}
