/*
 * Maps one row of the wifi_map_tile table onto a BaseEntity subclass that ties a map id to a
 * bounding box. The box is given by top and bottom latitudes and left and right longitudes. All
 * five values are Strings that start null and are set independently.
 */
package jp.ne.wi2.tjwifi.data.entity.table;

import jp.ne.wi2.tjwifi.data.annotation.Table;
import jp.ne.wi2.tjwifi.data.entity.base.BaseEntity;

/**
 * WiFi地図タイル範囲テーブル
 */
@Table(tableName = "wifi_map_tile")
public class WifiMapTile extends BaseEntity {

	/** serial version UID */
	private static final long serialVersionUID = -1105652868884325307L;

	/** WiFi地図ID */
	private String mapId;
	/** 地図範囲（上端緯度） */
	private String mapAreaLatTop;
	/** 地図範囲（下端緯度） */
	private String mapAreaLatBottom;
	/** 地図範囲（左端経度） */
	private String mapAreaLngLeft;
	/** 地図範囲（右端経度） */
	private String mapAreaLngRight;

	public WifiMapTile() {
	}

	public String getMapId() {
		return this.mapId;
	}

	public void setMapId(String mapId) {
		this.mapId = mapId;
	}

	/**
	 * The four edges are text. Nothing here checks that top is at or above bottom, or that left is
	 * at or below right, nor that the values parse as numbers.
	 */
	public String getMapAreaLatTop() {
		return this.mapAreaLatTop;
	}

	public void setMapAreaLatTop(String mapAreaLatTop) {
		this.mapAreaLatTop = mapAreaLatTop;
	}

	public String getMapAreaLatBottom() {
		return this.mapAreaLatBottom;
	}

	public void setMapAreaLatBottom(String mapAreaLatBottom) {
		this.mapAreaLatBottom = mapAreaLatBottom;
	}

	public String getMapAreaLngLeft() {
		return this.mapAreaLngLeft;
	}

	public void setMapAreaLngLeft(String mapAreaLngLeft) {
		this.mapAreaLngLeft = mapAreaLngLeft;
	}

	/**
	 * Callers that test a point against the box must parse all four edges first. For example, a
	 * point at latitude 35.5 lies inside the box only if it is at most the top and at least the
	 * bottom.
	 */
	public String getMapAreaLngRight() {
		return this.mapAreaLngRight;
	}

	public void setMapAreaLngRight(String mapAreaLngRight) {
		this.mapAreaLngRight = mapAreaLngRight;
	}
}
