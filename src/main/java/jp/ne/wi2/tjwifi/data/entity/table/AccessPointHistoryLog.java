/*
 * Entity for one row of the access_point_history_log table, holding an access point's BSSID, SSID,
 * level, frequency and capabilities under a history-log ID. The common BaseEntity columns follow
 * these fields when columns are extracted. historyLogId is the only field here declared with a
 * column type, INTEGER, yet every value is held as a string.
 */
package jp.ne.wi2.tjwifi.data.entity.table;

import jp.ne.wi2.tjwifi.data.annotation.Column;
import jp.ne.wi2.tjwifi.data.annotation.Table;
import jp.ne.wi2.tjwifi.data.entity.base.BaseEntity;

/**
 * アクセスポイント履歴ログテーブル
 */
@Table(tableName = "access_point_history_log")
public class AccessPointHistoryLog extends BaseEntity {

	/** serial version UID */
	private static final long serialVersionUID = 2474914688642928347L;

	/** 履歴ログID */
	@Column(columnType = "INTEGER")
	private String historyLogId;
	/** BSSID */
	private String bssid;
	/** SSID */
	private String ssid;
	/** 電波強度 */
	private String level;
	/** 周波数 */
	private String frequency;
	/** 暗号化方式 */
	private String capabilities;

	public AccessPointHistoryLog() {
	}

	public String getHistoryLogId() {
		return this.historyLogId;
	}

	public void setHistoryLogId(String historyLogId) {
		this.historyLogId = historyLogId;
	}

	public String getBssid() {
		return this.bssid;
	}

	public void setBssid(String bssid) {
		this.bssid = bssid;
	}

	public String getSsid() {
		return this.ssid;
	}

	public void setSsid(String ssid) {
		this.ssid = ssid;
	}

	public String getLevel() {
		return this.level;
	}

	/**
	 * Level is stored as text, so comparing the strings does not order signal levels numerically.
	 */
	public void setLevel(String level) {
		this.level = level;
	}

	public String getFrequency() {
		return this.frequency;
	}

	public void setFrequency(String frequency) {
		this.frequency = frequency;
	}

	public String getCapabilities() {
		return this.capabilities;
	}

	public void setCapabilities(String capabilities) {
		this.capabilities = capabilities;
	}
}
