/*
 * Holds the identifying values of one record of content being opened, plus a delivery month and an
 * open time kept as raw strings, in a plain serializable bean. Every field starts null. Each
 * paired getter and setter stores or returns the value unchanged, with no checks, conversions or
 * copies, so callers may fill fields in any order and must handle null for any field left unset.
 * The explicit serialVersionUID of 1 means Java serialization matches instances by that number
 * rather than by a computed class hash.
 */
package jp.ne.wi2.tjwifi.data.vo;

import java.io.Serializable;

import jp.ne.wi2.tjwifi.common.consts.Type;

/**
 * コンテンツ確認(オープン)情報Vo.
 */
public class ContentsOpenVo implements Serializable {
    /** serialVersionUID. */
    private static final long serialVersionUID = 1L;

    /** スポンサーID. */
    private String sponsorId;
    /** コンテンツID. */
    private String contentsId;
    /** 配信条件ID. */
    private String conditionId;
    /** 配信言語. */
    private String deliveryLanguage;
    /** 配信プラットフォーム. */
    private Type.DeliveryPlatform deliveryPlatform;
    /** エンドポイントID. */
    private String endpointId;
    /** 配信年月. */
    private String deliveryDate;
    /** アプリケーションID. */
    private String applicationId;
    /** 開封日時. */
    private String openDateTime;

    /**
     * コンストラクタ.
     */
    public ContentsOpenVo() {
        // Only chains to Object, so each field keeps Java's default of null until its setter runs;
        // nothing here supplies an empty-string fallback.
        super();
    }

    /**
     * @return スポンサーID
     */
    public String getSponsorId() {
        // Returns null until setSponsorId is called, because no field here has an initializer.
        return sponsorId;
    }

    /**
     * @param sponsorId スポンサーID
     */
    public void setSponsorId(final String sponsorId) {
        this.sponsorId = sponsorId;
    }

    /**
     * @return コンテンツID
     */
    public String getContentsId() {
        return contentsId;
    }

    /**
     * @param contentsId コンテンツID
     */
    public void setContentsId(final String contentsId) {
        this.contentsId = contentsId;
    }

    /**
     * @return 配信条件ID
     */
    public String getConditionId() {
        return conditionId;
    }

    /**
     * @param conditionId 配信条件ID
     */
    public void setConditionId(final String conditionId) {
        this.conditionId = conditionId;
    }

    /**
     * @return 配信言語
     */
    public String getDeliveryLanguage() {
        return deliveryLanguage;
    }

    /**
     * @param deliveryLanguage 配信言語
     */
    public void setDeliveryLanguage(final String deliveryLanguage) {
        this.deliveryLanguage = deliveryLanguage;
    }

    /**
     * @return 配信プラットフォーム
     */
    public Type.DeliveryPlatform getDeliveryPlatform() {
        // Returns the stored Type.DeliveryPlatform value as given, or null if never set; it is the
        // one field not held as a String.
        return deliveryPlatform;
    }

    /**
     * @param deliveryPlatform 配信プラットフォーム
     */
    public void setDeliveryPlatform(final Type.DeliveryPlatform deliveryPlatform) {
        // Stores the platform object unchanged; null is accepted and simply clears the field.
        this.deliveryPlatform = deliveryPlatform;
    }

    /**
     * @return エンドポイントID
     */
    public String getEndpointId() {
        return endpointId;
    }

    /**
     * @param endpointId エンドポイントID
     */
    public void setEndpointId(final String endpointId) {
        this.endpointId = endpointId;
    }

    /**
     * @return 配信年月
     */
    public String getDeliveryDate() {
        // The delivery month is a free-form String, and no format is checked here, so parsing and
        // validation fall to whoever fills or reads it.
        return deliveryDate;
    }

    /**
     * @param deliveryDate 配信年月
     */
    public void setDeliveryDate(final String deliveryDate) {
        this.deliveryDate = deliveryDate;
    }

    /**
     * @return アプリケーションID
     */
    public String getApplicationId() {
        return applicationId;
    }

    /**
     * @param applicationId アプリケーションID
     */
    public void setApplicationId(final String applicationId) {
        this.applicationId = applicationId;
    }

    /**
     * @return 開封日時
     */
    public String getOpenDateTime() {
        // The open time is also plain text, so ordering or comparing open times needs the caller
        // to parse a format agreed outside this class.
        return openDateTime;
    }

    /**
     * @param openDateTime 開封日時
     */
    public void setOpenDateTime(final String openDateTime) {
        // Overwrites any earlier value without validation; passing null clears it.
        this.openDateTime = openDateTime;
    }
}
