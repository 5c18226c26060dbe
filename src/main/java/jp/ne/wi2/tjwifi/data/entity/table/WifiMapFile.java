/*
 * Maps rows of the wifi_map_file table onto a subclass of MyMapFile. It adds no fields, so its
 * columns are exactly those it inherits, and only the table name and serial version UID are its
 * own.
 */
package jp.ne.wi2.tjwifi.data.entity.table;

import jp.ne.wi2.tjwifi.data.annotation.Table;

/**
 * WiFi地図ファイルテーブル（カラムは話題地図ファイルと同じ）
 */
@Table(tableName = "wifi_map_file")
public class WifiMapFile extends MyMapFile {

	/** serial version UID */
	private static final long serialVersionUID = -2147288878066909428L;

	public WifiMapFile() {
	}
}
