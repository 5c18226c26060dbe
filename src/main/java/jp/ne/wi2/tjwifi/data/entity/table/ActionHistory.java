/*
 * Maps one row of the action_history table, named through the Table annotation, onto a BaseEntity
 * subclass. It holds three String columns, a type, a data value and a version, each read and
 * written through a plain getter and setter pair.
 */
package jp.ne.wi2.tjwifi.data.entity.table;

import jp.ne.wi2.tjwifi.data.annotation.Table;
import jp.ne.wi2.tjwifi.data.entity.base.BaseEntity;

/**
 * 行動履歴テーブル
 */
@Table(tableName = "action_history")
public class ActionHistory extends BaseEntity {

	/** serial version UID */
	private static final long serialVersionUID = 2321408249397974949L;

	/** 種別 */
	private String type;
	/** データ */
	private String data;
	/** バージョン */
	private String version;

	/**
	 * Leaves all three fields null; callers fill them through the setters before the row is used.
	 */
	public ActionHistory() {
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
