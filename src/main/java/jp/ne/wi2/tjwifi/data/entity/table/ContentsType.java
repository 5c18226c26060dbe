/*
 * Maps one row of the contents_type table onto a BaseEntity subclass holding only a String name
 * beside the inherited id.
 */
package jp.ne.wi2.tjwifi.data.entity.table;

import jp.ne.wi2.tjwifi.data.annotation.Table;
import jp.ne.wi2.tjwifi.data.entity.base.BaseEntity;

/**
 * コンテンツ種別テーブル
 */
@Table(tableName = "contents_type")
public class ContentsType extends BaseEntity {

	/** serial version UID */
	private static final long serialVersionUID = -3239352350340003940L;

	/** 種別名 */
	private String name;

	public ContentsType() {
	}

	/**
	 * Sets the inherited id through super.setId and then the name, giving a complete type row in
	 * one call.
	 */
	public ContentsType(String id, String name) {
		super.setId(id);
		this.name = name;
	}

	public String getName() {
		return this.name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
