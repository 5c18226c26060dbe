/*
 * Result of a Wi-Fi map area fetch. Its constructor chooses success or failure: a list sets the
 * flag on, while a code and cause set it off.
 */
package jp.ne.wi2.tjwifi.service.facade.dto.content;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

import jp.ne.wi2.tjwifi.service.facade.dto.base.BaseDto;
import jp.ne.wi2.tjwifi.service.facade.dto.base.BaseResultDto;

public class WifiMapAreaListDto extends BaseResultDto {
    private static final long serialVersionUID = -7527396083468051365L;

    // API起因を示すエラー理由
    public static final String ERROR_CAUSE_API = "api";
    // オフラインを示すエラー理由
    public static final String ERROR_CAUSE_OFFLINE = "offline";

    /**
     * One of ERROR_CAUSE_API or ERROR_CAUSE_OFFLINE when built by the failure constructor; null
     * after a success.
     */
    private String errorCause;
    /**
     * Serialized under the key "areas".
     */
    @JsonProperty("areas")
    private List<WifiMapAreaDto> wifiMapAreaDtos;

    /**
     * For example, passing a list gives successFlag "1", resultCode null and errorCause null.
     */
    public WifiMapAreaListDto(List<WifiMapAreaDto> wifiMapAreaDtos) {
        super(BaseDto.FLAG_ON, null);
        this.wifiMapAreaDtos = wifiMapAreaDtos;
    }

    /**
     * For example, (code, ERROR_CAUSE_OFFLINE) gives successFlag "0", that code and cause
     * "offline", with the area list left null.
     */
    public WifiMapAreaListDto(String resultCode, String errorCause) {
        super(BaseDto.FLAG_OFF, resultCode);
        this.errorCause = errorCause;
    }

    // アクセサ
    public List<WifiMapAreaDto> getWifiMapAreaDtos() {
        return wifiMapAreaDtos;
    }
    public void setWifiMapAreaDtos(List<WifiMapAreaDto> wifiMapAreaDtos) {
        this.wifiMapAreaDtos = wifiMapAreaDtos;
    }
    public String getErrorCause() {
        return errorCause;
    }
    public void setErrorCause(String errorCause) {
        this.errorCause = errorCause;
    }
}
