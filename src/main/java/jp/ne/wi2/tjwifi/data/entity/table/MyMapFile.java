/*
 * Holds one row of the "my_map_file" table, named by @Table, describing the file for a map ID:
 * total size, downloaded size, last reception time, download status and landmark file name. Every
 * field is a String with no @Column type. Each getter and setter only reads or writes its field,
 * with no checks or conversion.
 */
package jp.ne.wi2.tjwifi.data.entity.table;

import jp.ne.wi2.tjwifi.data.annotation.Table;
import jp.ne.wi2.tjwifi.data.entity.base.BaseEntity;

/**
 * :話題地図ファイルテーブル
 */
@Table(tableName = "my_map_file")
public class MyMapFile extends BaseEntity {

	/** serial version UID */
	private static final long serialVersionUID = -4743945779493678902L;

	/** 話題地図ID */
	private String mapId;
	/** 地図ファイルサイズ */
	private String mapFileSize;
	/** 地図ファイルダウンロードサイズ */
	private String mapFileDownloadSize;
	/** 地図ファイル最終受信日時 */
	private String mapFileLastReceptionTimestamp;
	/** 地図ファイルダウンロード状態 */
	private String mapFileDownloadStatus;
	/** ランドマークファイル名 */
	private String landmarks;

	public String getMapId() {
		return this.mapId;
	}

	public void setMapId(String mapId) {
		this.mapId = mapId;
	}

	public String getMapFileSize() {
		return this.mapFileSize;
	}

	public void setMapFileSize(String mapFileSize) {
		this.mapFileSize = mapFileSize;
	}

	/**
	 * Both sizes are Strings, so working out progress, for example "512" of "2048", means parsing
	 * them first; a null or non-numeric value is stored as given.
	 */
	public String getMapFileDownloadSize() {
		return this.mapFileDownloadSize;
	}

	public void setMapFileDownloadSize(String mapFileDownloadSize) {
		this.mapFileDownloadSize = mapFileDownloadSize;
	}

	public String getMapFileLastReceptionTimestamp() {
		return this.mapFileLastReceptionTimestamp;
	}

	public void setMapFileLastReceptionTimestamp(
			String mapFileLastReceptionTimestamp) {
		this.mapFileLastReceptionTimestamp = mapFileLastReceptionTimestamp;
	}

	public String getMapFileDownloadStatus() {
		return this.mapFileDownloadStatus;
	}

	public void setMapFileDownloadStatus(String mapFileDownloadStatus) {
		this.mapFileDownloadStatus = mapFileDownloadStatus;
	}

	public String getLandmarks() {
		return this.landmarks;
	}

	public void setLandmarks(String landmarks) {
		this.landmarks = landmarks;
	}

}
