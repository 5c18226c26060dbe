package jp.ne.wi2.tjwifi.data.entity.table;

import jp.ne.wi2.tjwifi.data.annotation.Column;
import jp.ne.wi2.tjwifi.data.annotation.Table;
import jp.ne.wi2.tjwifi.data.entity.base.BaseEntity;

/**
 * 配信コンテンツエンティティ
 *
 */
@Table(tableName="delivery_contents")
public class DeliveryContents extends BaseEntity {

    /** serialVersionUID */
    private static final long serialVersionUID = -2684337378784627291L;

    /** 配信条件ID */
    private String deliveryConditionId;

    /** 配信単位ID */
    private String deliveryUnitId;

    /** コンテンツ概要ID */
    @Column(columnType="INTEGER")
    private String contentsSummaryId;

    /** 配信プラットフォーム */
    private String deliveryPlatform;

    /** 配信タイプ */
    private String deliveryType;

    /** オープンフラグ */
    private String openFlag = "F";

    /** offlinePushFlag */
    private String offlinePushFlag = "F";

    /** 配信年月 */
    private String deliveryYearMonth = "";


    /**
     * コンストラクタ
     */
    public DeliveryContents() {}

    /**
     * 配信条件ID取得する。
     *
     * @return 配信条件ID
     */
    public String getDeliveryConditionId() {
        // Fields without an initializer, including this one, are null until set.
        return deliveryConditionId;
    }

    /**
     * 配信条件IDをセットする。
     *
     * @param deliveryConditionId 配信条件ID
     */
    public void setDeliveryConditionId(String deliveryConditionId) {
        this.deliveryConditionId = deliveryConditionId;
    }

    /**
     * 配信単位ID取得する。
     *
     * @return 配信単位ID
     */
    public String getDeliveryUnitId() {
        return deliveryUnitId;
    }

    /**
     * 配信単位IDをセットする。
     *
     * @param deliveryUnitId 配信単位ID
     */
    public void setDeliveryUnitId(String deliveryUnitId) {
        this.deliveryUnitId = deliveryUnitId;
    }

    /**
     * コンテンツ概要ID取得する。
     *
     * @return コンテンツ概要ID
     */
    public String getContentsSummaryId() {
        // The value is held as a String although its column is declared INTEGER, so it compares as
        // text.
        return contentsSummaryId;
    }

    /**
     * コンテンツ概要IDをセットする。
     *
     * @param contentsSummaryId コンテンツ概要ID
     */
    public void setContentsSummaryId(String contentsSummaryId) {
        this.contentsSummaryId = contentsSummaryId;
    }

    /**
     * 配信プラットフォーム取得する。
     *
     * @return 配信プラットフォーム
     */
    public String getDeliveryPlatform() {
        return deliveryPlatform;
    }

    /**
     * 配信プラットフォームをセットする。
     *
     * @param deliveryPlatform 配信プラットフォーム
     */
    public void setDeliveryPlatform(String deliveryPlatform) {
        this.deliveryPlatform = deliveryPlatform;
    }

    /**
     * オープンフラグ取得する。
     *
     * @return オープンフラグ
     */
    public String getOpenFlag() {
        // The flag starts as "F" from its field initializer, so a new entity reads "F" until set.
        // Passing null to the setter makes it null.
        return openFlag;
    }

    /**
     * オープンフラグをセットする。
     *
     * @param openFlag オープンフラグ
     */
    public void setOpenFlag(String openFlag) {
        this.openFlag = openFlag;
    }

    /**
     * 配信年月取得する。
     *
     * @return 配信年月
     */
    public String getDeliveryYearMonth() {
        // The value starts as "" rather than null. Callers that test only for null will treat a
        // new entity as having a month.
        return deliveryYearMonth;
    }

    /**
     * 配信年月をセットする。
     *
     * @param deliveryYearMonth 配信年月
     */
    public void setDeliveryYearMonth(String deliveryYearMonth) {
        this.deliveryYearMonth = deliveryYearMonth;
    }

    /**
     * offlinePushFlagを取得する。
     *
     * @return offlinePushFlag
     */
    public String getOfflinePushFlag() {
        // Starts as "F" like openFlag. The two flags are set independently.
        return offlinePushFlag;
    }

    /**
     * offlinePushFlagをセットする。
     *
     * @param offlinePushFlag offlinePushFlag
     */
    public void setOfflinePushFlag(String offlinePushFlag) {
        this.offlinePushFlag = offlinePushFlag;
    }

    /**
     * 配信タイプを取得する。
     *
     * @return deliveryType 配信タイプ
     */
    public String getDeliveryType() {
        // There is no default. The value is null until set, unlike the flag fields above.
        return deliveryType;
    }

    /**
     * 配信タイプをセットする。
     *
     * @param deliveryType 配信タイプ
     */
    public void setDeliveryType(String deliveryType) {
        this.deliveryType = deliveryType;
    }

}
