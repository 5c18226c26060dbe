package jp.ne.wi2.tjwifi.service.facade.dto.setting;

import jp.ne.wi2.tjwifi.service.facade.dto.base.BaseDto;
import jp.ne.wi2.tjwifi.service.logic.core.DisplayingWebContents;

/**
 * Facadeで使用する「ネットワークが切り替わり, ブラウザを復元した場合」情報を表すDto
 */
public class ResumeDisplayingWebContentsDto extends BaseDto {

    /* SerialVersionUID */
    private static final long serialVersionUID = -3297937494260872364L;

    /**
     * Every field here must be handled in both constructors. A field added to only one stays null
     * when the object is built the other way.
     */
    private String url;
    private String contentsName;
    private String contentsId;
    private String sponsorId;
    private String recommendId;
    /**
     * Stored as plain text; this class enforces no set of allowed delivery types.
     */
    private String deliveryType;
    private String tagColor;

    /* Open領域 */

    /**
     * コンストラクタ
     * @param url URL
     * @param contentsName コンテンツ名
     * @param contentsId コンテンツID
     * @param sponsorId 問い合わせ先(スポンサー) ID
     * @param recommendId おすすめコンテンツID
     * @param deliveryType 配信種別
     * @param tagColor タグの色
     */
    public ResumeDisplayingWebContentsDto(String url, String contentsName, String contentsId, String sponsorId,
            String recommendId, String deliveryType, String tagColor) {
        // Values are stored as passed, null included, with no check on the URL or the IDs.
        this.url = url;
        this.contentsName = contentsName;
        this.contentsId = contentsId;
        this.sponsorId = sponsorId;
        this.recommendId = recommendId;
        this.deliveryType = deliveryType;
        this.tagColor = tagColor;
    }

    /**
     * コンストラクタ
     * @param displayingContents ネットワーク切り替わり時、復元のため保持するコンテンツ情報
     */
    public ResumeDisplayingWebContentsDto(DisplayingWebContents displayingContents) {
        // Copies each value once through the getters, so later changes to displayingContents are
        // not seen here. A null argument throws NullPointerException on this line. Because setters
        // are used, subclass overrides of them also run during construction.
        this.setUrl(displayingContents.getUrl());
        this.setContentsName(displayingContents.getContentsName());
        this.setContentsId(displayingContents.getContentsId());
        this.setSponsorId(displayingContents.getSponsorId());
        this.setRecommendId(displayingContents.getRecommendId());
        this.setDeliveryType(displayingContents.getDeliveryType());
        this.setTagColor(displayingContents.getTagColor());
    }

    /**
     * @return url
     */
    public String getUrl() {
        return url;
    }

    /**
     * @param url セットする url
     */
    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * @return contentsName
     */
    public String getContentsName() {
        return contentsName;
    }

    /**
     * @param contentsName セットする contentsName
     */
    public void setContentsName(String contentsName) {
        this.contentsName = contentsName;
    }

    /**
     * @return contentsId
     */
    public String getContentsId() {
        return contentsId;
    }

    /**
     * @param contentsId セットする contentsId
     */
    public void setContentsId(String contentsId) {
        this.contentsId = contentsId;
    }

    /**
     * @return sponsorId
     */
    public String getSponsorId() {
        return sponsorId;
    }

    /**
     * @param sponsorId セットする sponsorId
     */
    public void setSponsorId(String sponsorId) {
        this.sponsorId = sponsorId;
    }

    /**
     * @return recommendId
     */
    public String getRecommendId() {
        return recommendId;
    }

    /**
     * @param recommendId セットする recommendId
     */
    public void setRecommendId(String recommendId) {
        this.recommendId = recommendId;
    }

    /**
     * @return deliveryType
     */
    public String getDeliveryType() {
        return deliveryType;
    }

    /**
     * @param deliveryType セットする deliveryType
     */
    public void setDeliveryType(String deliveryType) {
        this.deliveryType = deliveryType;
    }

    /**
     * @return tagColor
     */
    public String getTagColor() {
        return tagColor;
    }

    /**
     * @param tagColor セットする tagColor
     */
    public void setTagColor(String tagColor) {
        this.tagColor = tagColor;
    }
}
