/*
 * Holds one row of the "tips" table: icon URL and path, title, tips type ID, description, link
 * URL, language, and target and view codes, with the row ID inherited from the base entity. The
 * no-arg constructor leaves every field null, and the full constructor sets the ID through the
 * base class before the nine fields. Accessors store and return values unchecked.
 */
package jp.ne.wi2.tjwifi.data.entity.table;

import jp.ne.wi2.tjwifi.data.annotation.Table;
import jp.ne.wi2.tjwifi.data.entity.base.BaseEntity;

/** 
 * :Tipsテーブル
 */
@Table(tableName = "tips")
public class Tips extends BaseEntity {

    /** serial version UID */
    private static final long serialVersionUID = 641206068466659775L;

	/** アイコン画像URL */
	private String iconImageUrl;
	/** アイコン画像パス */
	private String iconImagePath;
	/** タイトル */
	private String title;
	/** Tips種別ID */
	private String tipsTypeId;
	/** 説明 */
	private String description;
	/** URL */
    private String url;
	/** 言語 */
	private String language;
	/** 対象区分 */
	private String targetKbn;
    /** 表示区分 */
    private String viewKbn;

	public Tips() {
	}

	/**
	 * All arguments are Strings, in the order id, icon URL, icon path, title, type ID,
	 * description, URL, language, target code, view code. Swapping two still compiles, so callers
	 * must keep this order.
	 */
	public Tips(String id, String iconImageUrl, String iconImagePath,
				String title, String tipsTypeId,
				String description, String url,
				String language, String targetKbn, String viewKbn
        ) {
		super.setId(id);
		this.iconImageUrl = iconImageUrl;
		this.iconImagePath = iconImagePath;
		this.title = title;
		this.tipsTypeId = tipsTypeId;
		this.description = description;
		this.url = url;
		this.language = language;
		this.targetKbn = targetKbn;
        this.viewKbn = viewKbn;
	}

	/**
	 * The icon URL and icon path are independent fields; changing one does not update the other.
	 */
	public String getIconImageUrl() {
		return this.iconImageUrl;
	}

	public void setIconImageUrl(String iconImageUrl) {
		this.iconImageUrl = iconImageUrl;
	}

	public String getIconImagePath() {
		return this.iconImagePath;
	}

	public void setIconImagePath(String iconImagePath) {
		this.iconImagePath = iconImagePath;
	}

	public String getTitle() {
		return this.title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTipsTypeId() {
		return tipsTypeId;
	}

	public void setTipsTypeId(String tipsTypeId) {
		this.tipsTypeId = tipsTypeId;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getLanguage() {
		return language;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	public String getTargetKbn() {
		return targetKbn;
	}

	public void setTargetKbn(String targetKbn) {
		this.targetKbn = targetKbn;
	}

	public String getViewKbn() { return viewKbn; }

	public void setViewKbn(String viewKbn) { this.viewKbn = viewKbn; }

	public String getUrl() {
		return url;
	}

	public void setUrl(final String url) {
		this.url = url;
	}
}
