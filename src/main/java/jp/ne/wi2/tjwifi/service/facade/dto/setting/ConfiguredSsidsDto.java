/*
 * Carries one configured SSID string and an accompanying string flag as a serializable value
 * object extending BaseDto, built by the constructor and then read or replaced through plain
 * getters and setters with no validation.
 */
package jp.ne.wi2.tjwifi.service.facade.dto.setting;

import jp.ne.wi2.tjwifi.service.facade.dto.base.BaseDto;

/**
 * Facadeで使用するWi2関連のSSID情報を表すDto
 */
public class ConfiguredSsidsDto extends BaseDto {

    /* SerialVersionUID */
    private static final long serialVersionUID = 5595369198405842694L;

    /**
     * Held exactly as given, so null or empty values pass through unchanged and nothing here
     * checks the SSID's format.
     */
    private String configuredSsid;

    /**
     * Kept as a String rather than a boolean, so whoever builds the object decides how it is
     * encoded.
     */
    private String preferredWifiFlag;

    /* Open領域 */

    /**
     * コンストラクタ
     * @param configuredSsid Wi2関連のSSID
     * @param preferredWifiFlag 優先Wi-Fiか否かのフラグ
     */
    public ConfiguredSsidsDto(String configuredSsid, String preferredWifiFlag) {
        this.configuredSsid = configuredSsid;
        this.preferredWifiFlag = preferredWifiFlag;
    }

    /**
     * @return configuredSsid
     */
    public String getConfiguredSsid() {
        return configuredSsid;
    }

    /**
     * @param configuredSsid セットする configuredSsid
     */
    public void setConfiguredSsid(String configuredSsid) {
        this.configuredSsid = configuredSsid;
    }

    /**
     * @return preferredWifiFlag
     */
    public String getPreferredWifiFlag() {
        return preferredWifiFlag;
    }

    /**
     * @param preferredWifiFlag セットする preferredWifiFlag
     */
    public void setPreferredWifiFlag(String preferredWifiFlag) {
        this.preferredWifiFlag = preferredWifiFlag;
    }
}
