/*
 * Holds one row of the "small_category" table, pairing a small category code and a language with
 * the category name in that language. Accessors only store and return values, with no check for
 * duplicates or empty codes.
 */
package jp.ne.wi2.tjwifi.data.entity.table;

import jp.ne.wi2.tjwifi.data.annotation.Table;
import jp.ne.wi2.tjwifi.data.entity.base.BaseEntity;

/** 
 * :クイックトピック絞り込みマスタ
 */
@Table(tableName = "small_category")
public class SmallCategory extends BaseEntity {

	/** serial version UID */
	private static final long serialVersionUID = -2254257378770387191L;

	/** 小カテゴリコード */
	private String smallCategoryCode;
	/** 言語コード */
	private String language;
	/** 小カテゴリ名 */
	private String smallCategoryName;
	
	public String getSmallCategoryCode() {
		return this.smallCategoryCode;
	}
	
	public void setSmallCategoryCode(String smallCategoryCode) {
		this.smallCategoryCode = smallCategoryCode;
	}
	
	public String getLanguage() {
		return this.language;
	}
	
	public void setLanguage(String language) {
		this.language = language;
	}
	
	public String getSmallCategoryName() {
		return this.smallCategoryName;
	}
	
	public void setSmallCategoryName(String smallCategoryName) {
		this.smallCategoryName = smallCategoryName;
	}

}
