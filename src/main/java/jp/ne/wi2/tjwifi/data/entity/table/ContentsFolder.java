/*
 * Maps one row of the contents_folder table onto a BaseEntity subclass holding a folder name and
 * colour as Strings. It can be built empty or fully in one step.
 */
package jp.ne.wi2.tjwifi.data.entity.table;

import jp.ne.wi2.tjwifi.data.annotation.Table;
import jp.ne.wi2.tjwifi.data.entity.base.BaseEntity;

/**
 * コンテンツフォルダテーブル
 */
@Table(tableName = "contents_folder")
public class ContentsFolder extends BaseEntity {

	/** serial version UID */
	private static final long serialVersionUID = -3906231794548005850L;

	/** フォルダ名 */
	private String name;
	/** フォルダ色 */
	private String color;

	public ContentsFolder() {
	}

	/**
	 * Passes the id to the inherited setter first, so a folder built this way already carries its
	 * key along with its name and colour.
	 */
	public ContentsFolder(String id, String name, String color) {
		super.setId(id);
		this.name = name;
		this.color = color;
	}

	public String getName() {
		return this.name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getColor() {
		return this.color;
	}

	public void setColor(String color) {
		this.color = color;
	}
}
