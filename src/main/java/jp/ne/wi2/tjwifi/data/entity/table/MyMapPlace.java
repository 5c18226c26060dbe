/*
 * Holds one row of the "my_map_place" table: a named, typed place with an icon, belonging to a map
 * ID, with a center point, a display bounding box and a display order. The center coordinates are
 * Strings, while the four bounds are Double fields declared as REAL columns, so callers handle the
 * two sets of coordinates differently. Accessors only store and return their values.
 */
package jp.ne.wi2.tjwifi.data.entity.table;

import jp.ne.wi2.tjwifi.data.annotation.Column;
import jp.ne.wi2.tjwifi.data.annotation.Table;
import jp.ne.wi2.tjwifi.data.entity.base.BaseEntity;

/**
 *  :話題地図位置テーブル
 */
@Table(tableName = "my_map_place")
public class MyMapPlace extends BaseEntity {

	/** serial version UID */
	private static final long serialVersionUID = 6062941591278464317L;

	/** 話題地図ID */
	private String mapId;
	/** 場所名 */
	private String placeName;
	/** 場所種別 */
	private String placeType;
	/** アイコンファイル名 */
	private String iconFile;
	/** 地図中心位置（緯度） */
	private String mapCenterLat;
	/** 地図中心位置（経度） */
	private String mapCenterLng;
	/** 表示地図境界位置（上） */
	@Column(columnType = "REAL")
	private Double mapTopLat;
	/** 表示地図境界位置（下） */
	@Column(columnType = "REAL")
	private Double mapBottomLat;
	/** 表示地図境界位置（左） */
	@Column(columnType = "REAL")
	private Double mapLeftLng;
	/** 表示地図境界位置（右） */
	@Column(columnType = "REAL")
	private Double mapRightLng;
	/** 表示順序 */
	@Column(columnType = "INTEGER")
	private String displayOrder;

	public String getMapId() {
		return this.mapId;
	}

	public void setMapId(String mapId) {
		this.mapId = mapId;
	}

	public String getPlaceName() {
		return this.placeName;
	}

	public void setPlaceName(String placeName) {
		this.placeName = placeName;
	}

	public String getPlaceType() {
		return this.placeType;
	}

	public void setPlaceType(String placeType) {
		this.placeType = placeType;
	}

	public String getIconFile() {
		return this.iconFile;
	}

	public void setIconFile(String iconFile) {
		this.iconFile = iconFile;
	}

	/**
	 * Center latitude and longitude stay as text, such as "35.68", with no parsing or range check.
	 */
	public String getMapCenterLat() {
		return this.mapCenterLat;
	}

	public void setMapCenterLat(String mapCenterLat) {
		this.mapCenterLat = mapCenterLat;
	}

	public String getMapCenterLng() {
		return this.mapCenterLng;
	}

	public void setMapCenterLng(String mapCenterLng) {
		this.mapCenterLng = mapCenterLng;
	}

	/**
	 * The bounds are boxed Doubles and may be null; nothing here checks that top is above bottom
	 * or that left is left of right.
	 */
	public Double getMapTopLat() {
		return this.mapTopLat;
	}

	public void setMapTopLat(Double mapTopLat) {
		this.mapTopLat = mapTopLat;
	}

	public Double getMapBottomLat() {
		return this.mapBottomLat;
	}

	public void setMapBottomLat(Double mapBottomLat) {
		this.mapBottomLat = mapBottomLat;
	}

	public Double getMapLeftLng() {
		return this.mapLeftLng;
	}

	public void setMapLeftLng(Double mapLeftLng) {
		this.mapLeftLng = mapLeftLng;
	}

	public Double getMapRightLng() {
		return this.mapRightLng;
	}

	public void setMapRightLng(Double mapRightLng) {
		this.mapRightLng = mapRightLng;
	}

	/**
	 * Held as a String although the column is declared INTEGER; compared as text, "10" sorts
	 * before "9", so numeric ordering needs parsing first.
	 */
	public String getDisplayOrder() {
		return this.displayOrder;
	}

	public void setDisplayOrder(String displayOrder) {
		this.displayOrder = displayOrder;
	}

}
