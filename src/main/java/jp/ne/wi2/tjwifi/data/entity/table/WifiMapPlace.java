/*
 * Maps rows of the wifi_map_place table onto a MyMapPlace subclass. It adds nothing beyond its own
 * table name and serial version UID.
 */
package jp.ne.wi2.tjwifi.data.entity.table;

import jp.ne.wi2.tjwifi.data.annotation.Table;

/**
 * WiFi地図位置テーブル（カラムは話題地図位置と同じ）
 */
@Table(tableName = "wifi_map_place")
public class WifiMapPlace extends MyMapPlace {

	/** serial version UID */
	private static final long serialVersionUID = 3592148557120192681L;

	public WifiMapPlace() {
	}
}
