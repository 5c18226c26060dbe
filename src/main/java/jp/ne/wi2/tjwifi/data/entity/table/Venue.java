/*
 * Maps one row of the venue table onto a BaseEntity subclass holding a venue id, a name, an
 * address, a URL, a coordinate pair, photo data and a map file. All are Strings and start null.
 * None of the fields carries a Column annotation.
 */
package jp.ne.wi2.tjwifi.data.entity.table;

import jp.ne.wi2.tjwifi.data.annotation.Table;
import jp.ne.wi2.tjwifi.data.entity.base.BaseEntity;

/**
 * 拠点テーブル
 */
@Table(tableName = "venue")
public class Venue extends BaseEntity {

	/** serial version UID */
	private static final long serialVersionUID = 1121997786425326545L;

	/** 拠点ID */
	private String venueId;
	/** 拠点名 */
	private String name;
	/** 住所 */
	private String address;
	/** URL */
	private String url;
	/** 緯度 */
	private String lat;
	/** 経度 */
	private String lng;
	/** 写真(JSON配列) */
	private String photo;
	/** 地図ファイル */
	private String mapFile;

	public Venue() {
	}

	public String getVenueId() {
		return this.venueId;
	}

	public void setVenueId(String venueId) {
		this.venueId = venueId;
	}

	public String getName() {
		return this.name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAddress() {
		return this.address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getUrl() {
		return this.url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	/**
	 * Coordinates are Strings here, so parsing to a number happens outside this class.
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
	 * The photo value is kept as one text column, described as a JSON array. Nothing here decodes
	 * or checks it.
	 */
	public String getPhoto() {
		return this.photo;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	public String getMapFile() {
		return this.mapFile;
	}

	/**
	 * mapFile is stored as given, with no link checked against any map file table.
	 */
	public void setMapFile(String mapFile) {
		this.mapFile = mapFile;
	}
}
