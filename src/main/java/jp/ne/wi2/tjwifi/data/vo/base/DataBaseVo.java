/*
 * Base for value objects that carry one database row. It holds the id, insert and update
 * timestamps and an extension field, all as Strings, so other value objects can extend it and
 * inherit these four columns. Timestamps are not parsed here, so they keep whatever text the query
 * produced.
 */
package jp.ne.wi2.tjwifi.data.vo.base;

import java.io.Serializable;

/**
 * DBの検索結果を保持するVoの基底クラスです。
 * <p>全テーブル共通のカラム(id, insert_timestamp, update_timestamp, ext)を保持します。
 */
public class DataBaseVo implements Serializable {

	/** serial version UID */
	private static final long serialVersionUID = 1L;

	/** ID */
	private String id;
	/** 登録日時 */
	private String insertTimestamp;
	/** 更新日時 */
	private String updateTimestamp;
	/** 拡張項目 */
	private String ext;

	/**
	 * Leaves all four columns null until the setters fill them.
	 */
	public DataBaseVo() {
	}

	public String getId() {
		return this.id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getInsertTimestamp() {
		return this.insertTimestamp;
	}

	public void setInsertTimestamp(String insertTimestamp) {
		this.insertTimestamp = insertTimestamp;
	}

	public String getUpdateTimestamp() {
		return this.updateTimestamp;
	}

	public void setUpdateTimestamp(String updateTimestamp) {
		this.updateTimestamp = updateTimestamp;
	}

	public String getExt() {
		return this.ext;
	}

	public void setExt(String ext) {
		this.ext = ext;
	}
}
