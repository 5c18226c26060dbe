/*
 * Carries four identifiers of a recommendation detail notification as plain strings. The
 * constructor sets all four, and each identifier has its own getter and setter.
 */
package jp.ne.wi2.tjwifi.service.facade.dto.account;

import jp.ne.wi2.tjwifi.service.facade.dto.base.BaseDto;

/**
 * おすすめ詳細表示の通知内容を格納するDTO
 */
public class RecommendDetailDto extends BaseDto {
    /**
     * Serialization version id. Keep it fixed so that serialized instances stay readable after the
     * class changes.
     */
    private static final long serialVersionUID = 7405136280154936337L;

    private String recommendDeliveryContentsId;
    private String recommendId;
    private String sponsorId;
    private String contentsId;

    /**
     * Arguments follow the field order. All four values are stored as given, null included, with
     * no checks.
     */
    public RecommendDetailDto(String recommendDeliveryContentsId, String recommendId,
                              String sponsorId, String contentsId) {
        this.recommendDeliveryContentsId = recommendDeliveryContentsId;
        this.recommendId = recommendId;
        this.sponsorId = sponsorId;
        this.contentsId = contentsId;
    }

    public String getRecommendDeliveryContentsId() {
        return recommendDeliveryContentsId;
    }
    public void setRecommendDeliveryContentsId(String recommendDeliveryContentsId) {
        this.recommendDeliveryContentsId = recommendDeliveryContentsId;
    }
    public String getRecommendId() {
        return recommendId;
    }
    public void setRecommendId(String recommendId) {
        this.recommendId = recommendId;
    }
    public String getSponsorId() {
        return sponsorId;
    }
    public void setSponsorId(String sponsorId) {
        this.sponsorId = sponsorId;
    }
    public String getContentsId() {
        return contentsId;
    }
    public void setContentsId(String contentsId) {
        this.contentsId = contentsId;
    }
}
