/*
 * Holds one row of the "ranking_delivery_unit" table, describing which ranking is delivered:
 * summary term type, target year-month, week number, language, place and category, plus a delivery
 * time and a display time. Accessors only store and return values.
 */
package jp.ne.wi2.tjwifi.data.entity.table;

import jp.ne.wi2.tjwifi.data.annotation.Column;
import jp.ne.wi2.tjwifi.data.annotation.Table;
import jp.ne.wi2.tjwifi.data.entity.base.BaseEntity;

/**
 *  :ランキング配信単位テーブル
 */
@Table(tableName = "ranking_delivery_unit")
public class RankingDeliveryUnit extends BaseEntity {

	/** serial version UID */
	private static final long serialVersionUID = -1412337378770387191L;

	/** 集計期間 */
	private String summaryTermType;
	/** 対象年月 */
	private String targetYearMonth;
	/** 対象週No */
	@Column(columnType = "INTEGER")
	private String targetWeekNo = "0";
	/** 対象言語 */
	private String targetLang;
	/** 対象場所 */
	private String targetPlace;
	/** 対象カテゴリー */
	private String targetCategory;
	/** 配信日時 */
	@Column(columnType = "INTEGER")
	private Long deliveryDatetime;
	/** 表示日時 */
	private String displayDatetime;

	public String getSummaryTermType() {
		return this.summaryTermType;
	}

	public void setSummaryTermType(String summaryTermType) {
		this.summaryTermType = summaryTermType;
	}

	public String getTargetYearMonth() {
		return this.targetYearMonth;
	}

	public void setTargetYearMonth(String targetYearMonth) {
		this.targetYearMonth = targetYearMonth;
	}

	/**
	 * The week number starts as "0" from its field initializer, so an unset instance returns "0"
	 * rather than null, though the setter can still store null. It is a String held in an INTEGER
	 * column.
	 */
	public String getTargetWeekNo() {
		return this.targetWeekNo;
	}

	public void setTargetWeekNo(String targetWeekNo) {
		this.targetWeekNo = targetWeekNo;
	}

	public String getTargetLang() {
		return this.targetLang;
	}

	public void setTargetLang(String targetLang) {
		this.targetLang = targetLang;
	}

	public String getTargetPlace() {
		return this.targetPlace;
	}

	public void setTargetPlace(String targetPlace) {
		this.targetPlace = targetPlace;
	}

	public String getTargetCategory() {
		return this.targetCategory;
	}

	public void setTargetCategory(String targetCategory) {
		this.targetCategory = targetCategory;
	}

	/**
	 * The delivery time is a Long in an INTEGER column, while the display time is a separate
	 * String; setting one leaves the other unchanged.
	 */
	public Long getDeliveryDatetime() {
		return this.deliveryDatetime;
	}

	public void setDeliveryDatetime(Long deliveryDatetime) {
		this.deliveryDatetime = deliveryDatetime;
	}

	public String getDisplayDatetime() {
		return this.displayDatetime;
	}

	public void setDisplayDatetime(String displayDatetime) {
		this.displayDatetime = displayDatetime;
	}

}
