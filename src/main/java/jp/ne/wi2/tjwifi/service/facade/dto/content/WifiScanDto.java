/*
 * Pairs the current Wi-Fi status with the list of nearby access points in one serializable value
 * for JSON.
 */
package jp.ne.wi2.tjwifi.service.facade.dto.content;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

import jp.ne.wi2.tjwifi.service.facade.dto.base.BaseDto;
import jp.ne.wi2.tjwifi.service.facade.dto.setting.WifiStatusDto;

/**
 * 周辺AP情報および設定情報格納DTO
 */
public class WifiScanDto extends BaseDto {
    private static final long serialVersionUID = 7832821891409145256L;

    /**
     * Jackson writes this under the key "wifiStatus" rather than the field name.
     */
    @JsonProperty("wifiStatus")
    private WifiStatusDto wifiStatusDto;
    /**
     * Jackson writes this under the key "accessPoints"; the list reference is stored as given, not
     * copied.
     */
    @JsonProperty("accessPoints")
    private List<AccessPointDto> accessPointDtos;

    /**
     * Both parts are required here, but either may be null because nothing checks them.
     */
    public WifiScanDto(WifiStatusDto wifiStatusDto, List<AccessPointDto> accessPointDtos) {
        this.wifiStatusDto = wifiStatusDto;
        this.accessPointDtos = accessPointDtos;
    }

    // アクセサ
    public WifiStatusDto getWifiStatusDto() {
        return wifiStatusDto;
    }
    public void setWifiStatusDto(WifiStatusDto wifiStatusDto) {
        this.wifiStatusDto = wifiStatusDto;
    }
    public List<AccessPointDto> getAccessPointDtos() {
        return accessPointDtos;
    }
    public void setAccessPointDtos(List<AccessPointDto> accessPointDtos) {
        this.accessPointDtos = accessPointDtos;
    }
}
