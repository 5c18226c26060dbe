/*
 * Pairs one newly arrived recommendation with the current unread count. Jackson writes the
 * recommendation under the JSON name "newArrival" instead of the field name.
 */
package jp.ne.wi2.tjwifi.service.facade.dto.content;

import com.fasterxml.jackson.annotation.JsonProperty;

import jp.ne.wi2.tjwifi.service.facade.dto.base.BaseDto;

/**
 * おすすめ通知Dto
 */
public class RecommendationNotifyDto extends BaseDto {

    private static final long serialVersionUID = 5186165190547539795L;

    /**
     * 未読件数
     */
    private String unreadCount;

    /**
     * おすすめDto
     */
    @JsonProperty("newArrival")
    private RecommendationDto recommendationDto;
    

    /**
     * コンストラクタ.
     */
    public RecommendationNotifyDto(String unreadCount,
            RecommendationDto recommendationDto) {

        // Neither argument is checked, and the getter returns the recommendation exactly as
        // stored, so a null passed here reads back as null.
        this.unreadCount = unreadCount;
        this.recommendationDto = recommendationDto;
    }

    /**
     * getUnreadCount
     * 
     */
    public String getUnreadCount() {
        return unreadCount;
    }

    /**
     * setUnreadCount
     * 
     * @param unreadCount unreadCount
     */
    public void setUnreadCount(String unreadCount) {
        this.unreadCount = unreadCount;
    }

    /**
     * getRecommendationDto
     * 
     */
    public RecommendationDto getRecommendationDto() {
        return recommendationDto;
    }

    /**
     * setRecommendationDto
     * 
     * @param recommendationDto recommendationDto
     */
    public void setRecommendationDto(RecommendationDto recommendationDto) {
        this.recommendationDto = recommendationDto;
    }

}
