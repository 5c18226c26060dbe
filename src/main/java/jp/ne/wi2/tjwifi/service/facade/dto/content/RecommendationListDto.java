/*
 * Wraps a list of recommendations with unread and total counts, both kept as strings. Jackson
 * writes the list under the JSON name "recommendations" rather than the field name. The list
 * getter never returns null.
 */
package jp.ne.wi2.tjwifi.service.facade.dto.content;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

import jp.ne.wi2.tjwifi.service.facade.dto.base.BaseDto;

/**
 * おすすめリストDto
 */
public class RecommendationListDto extends BaseDto {

    private static final long serialVersionUID = -4146759991348137814L;

    /**
     * 未読件数
     */
    private String unreadCount;

    /**
     * 総件数
     */
    private String allCount;

    /**
     * おすすめDtoリスト
     */
    @JsonProperty("recommendations")
    private List<RecommendationDto> recommendationDtos;


    /**
     * コンストラクタ.
     */
    public RecommendationListDto(String unreadCount, String allCount,
            List<RecommendationDto> recommendationDtos) {

        // The list reference is stored without copying, so later changes the caller makes to that
        // list show through this object.
        this.unreadCount = unreadCount;
        this.allCount = allCount;
        this.recommendationDtos = recommendationDtos;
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
     * getAllCount
     * 
     */
    public String getAllCount() {
        return allCount;
    }

    /**
     * setAllCount
     * 
     * @param allCount allCount
     */
    public void setAllCount(String allCount) {
        this.allCount = allCount;
    }

    /**
     * getRecommendationDtos
     * 
     */
    public List<RecommendationDto> getRecommendationDtos() {
        
        // Nullガード
        if (this.recommendationDtos == null) {
            // The new empty list is kept in the field, so items added through the returned list
            // persist. A null from the constructor or setter therefore reads back as an empty
            // list.
            this.recommendationDtos = new ArrayList<RecommendationDto>();
        }
        
        return recommendationDtos;
    }

    /**
     * setRecommendationDtos
     * 
     * @param recommendationDtos recommendationDtos
     */
    public void setRecommendationDtos(List<RecommendationDto> recommendationDtos) {
        this.recommendationDtos = recommendationDtos;
    }

  
}
