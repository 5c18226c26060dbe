/*
 * Zoom range for the map. The constructor sets only the success flag and result code, so max and
 * min stay null until their setters are called.
 */
package jp.ne.wi2.tjwifi.service.facade.dto.content;

import jp.ne.wi2.tjwifi.service.facade.dto.base.BaseResultDto;

/**
 * 地図のズームレベル範囲を格納するDTO
 */
public class ZoomLevelDto extends BaseResultDto {
    private static final long serialVersionUID = -1532496270911365914L;

    /**
     * Integer rather than int, so an unset bound reads as null instead of 0.
     */
    private Integer max;
    private Integer min;

    public ZoomLevelDto(String successFlag, String resultCode) {
        super(successFlag, resultCode);
    }

    public Integer getMax() {
        return max;
    }
    public void setMax(Integer max) {
        this.max = max;
    }
    public Integer getMin() {
        return min;
    }
    public void setMin(Integer min) {
        this.min = min;
    }
}
