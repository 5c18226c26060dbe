/*
 * Holds the four columns every table entity inherits: id, the insert and update timestamps, and an
 * extension field, all kept as strings. Only id has a Column annotation, declaring it an
 * autoincrement integer primary key; the class is Serializable so entities can be passed in
 * serialized form.
 */
package jp.ne.wi2.tjwifi.data.entity.base;

import java.io.Serializable;

import jp.ne.wi2.tjwifi.data.annotation.Column;

/**
 * 全テーブル共通のカラムを持つEntityの基底クラスです。
 * <p>共通カラム(id, insert_timestamp, update_timestamp, ext)は各テーブルのカラムの後ろに並びます。
 */
public class BaseEntity implements Serializable {

	/** serial version UID */
	private static final long serialVersionUID = 1L;

	/** ID */
	@Column(columnType = "INTEGER PRIMARY KEY AUTOINCREMENT")
	private String id;
	/** 登録日時 */
	private String insertTimestamp;
	/** 更新日時 */
	private String updateTimestamp;
	/** 拡張項目 */
	private String ext;

	public BaseEntity() {
	}

	public String getId() {
		return this.id;
	}

	/**
	 * The integer key is carried as text and is only as valid as the string given.
	 */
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
