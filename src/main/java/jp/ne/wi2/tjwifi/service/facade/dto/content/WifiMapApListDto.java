/*
 * Wraps a list of access-point DTOs for JSON output.
 */
package jp.ne.wi2.tjwifi.service.facade.dto.content;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

import jp.ne.wi2.tjwifi.service.facade.dto.base.BaseDto;

/**
 * Extends BaseDto, not BaseResultDto, so it carries no success flag or result code.
 */
public class WifiMapApListDto extends BaseDto {
    private static final long serialVersionUID = -2887172857504866483L;

    /**
     * The key repeats the field's own name, so the JSON stays "wifiMapApDtos"; the annotation
     * makes the mapping explicit.
     */
    @JsonProperty("wifiMapApDtos")
    private List<WifiMapApDto> wifiMapApDtos;

    public WifiMapApListDto(List<WifiMapApDto> wifiMapApDtos) {
        this.wifiMapApDtos = wifiMapApDtos;
    }

    // アクセサ
    public List<WifiMapApDto> getWifiMapApDtos() {
        return wifiMapApDtos;
    }
    public void setWifiMapApDtos(List<WifiMapApDto> wifiMapApDtos) {
        this.wifiMapApDtos = wifiMapApDtos;
    }
}
