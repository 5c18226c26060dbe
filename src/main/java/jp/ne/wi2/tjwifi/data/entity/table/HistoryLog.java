/*
 * Maps one row of the history_log table onto a BaseEntity subclass. It has the same three String
 * columns as ActionHistory, a type, data and a version, but it is stored under a different table
 * name.
 */
package jp.ne.wi2.tjwifi.data.entity.table;

import jp.ne.wi2.tjwifi.data.annotation.Table;
import jp.ne.wi2.tjwifi.data.entity.base.BaseEntity;

/**
 * 履歴ログテーブル
 */
@Table(tableName = "history_log")
public class HistoryLog extends BaseEntity {

	/** serial version UID */
	private static final long serialVersionUID = 3985763747415911139L;

	/** 種別 */
	private String type;
	/** データ */
	private String data;
	/** バージョン */
	private String version;

	/**
	 * Leaves type, data and version null until the setters fill them.
	 */
	public HistoryLog() {
	}

	public String getType() {
		return this.type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getData() {
		return this.data;
	}

	public void setData(String data) {
		this.data = data;
	}

	public String getVersion() {
		return this.version;
	}

	public void setVersion(String version) {
		this.version = version;
	}
}
