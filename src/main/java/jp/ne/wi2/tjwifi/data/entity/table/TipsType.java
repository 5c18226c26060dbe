/*
 * Maps one row of the tips_type table onto a BaseEntity subclass holding a type id, a name and a
 * language as Strings, all null until set.
 */
package jp.ne.wi2.tjwifi.data.entity.table;

import jp.ne.wi2.tjwifi.data.annotation.Table;
import jp.ne.wi2.tjwifi.data.entity.base.BaseEntity;

/**
 * Tips種別テーブル
 */
@Table(tableName = "tips_type")
public class TipsType extends BaseEntity {

	/** serial version UID */
	private static final long serialVersionUID = -639939770366927217L;

	/** 種別ID */
	private String typeId;
	/** 種別名 */
	private String name;
	/** 言語 */
	private String language;

	public TipsType() {
	}

	public String getTypeId() {
		return this.typeId;
	}

	public void setTypeId(String typeId) {
		this.typeId = typeId;
	}

	public String getName() {
		return this.name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * This table names its language column language, while Content and Thread use lang. Code that
	 * handles both must use the right accessor for each.
	 */
	public String getLanguage() {
		return this.language;
	}

	public void setLanguage(String language) {
		this.language = language;
	}
}
