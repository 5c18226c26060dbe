/*
 * Maps one row of the cache table onto a BaseEntity subclass that pairs a String key with String
 * data and a String last-update value, all set through plain setters.
 */
package jp.ne.wi2.tjwifi.data.entity.table;

import jp.ne.wi2.tjwifi.data.annotation.Table;
import jp.ne.wi2.tjwifi.data.entity.base.BaseEntity;

/**
 * キャッシュテーブル
 */
@Table(tableName = "cache")
public class Cache extends BaseEntity {

	/** serial version UID */
	private static final long serialVersionUID = -1950074772875640173L;

	/** キー */
	private String key;
	/** データ */
	private String data;
	/** 最終更新日時 */
	private String lastUpdate;

	public Cache() {
	}

	public String getKey() {
		return this.key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getData() {
		return this.data;
	}

	public void setData(String data) {
		this.data = data;
	}

	/**
	 * lastUpdate is kept as a String, so any comparison of cache ages depends on the text format
	 * callers write into it.
	 */
	public String getLastUpdate() {
		return this.lastUpdate;
	}

	public void setLastUpdate(String lastUpdate) {
		this.lastUpdate = lastUpdate;
	}
}
