/*
 * Describes one scanned access point with five strings. Frequency and signal level are kept as
 * strings, not numbers, so any numeric formatting must happen before construction.
 */
package jp.ne.wi2.tjwifi.service.facade.dto.content;

import jp.ne.wi2.tjwifi.service.facade.dto.base.BaseDto;

/**
 * スキャンしたアクセスポイントを格納するDTO
 */
public class AccessPointDto extends BaseDto {
    private static final long serialVersionUID = 6618016367405380731L;

    private String bssid;
    private String ssid;
    private String capabilities;
    private String frequency;
    private String level;

    /**
     * Arguments map one-to-one onto the fields in the same order. Nulls are stored as given, and
     * nothing is parsed or checked.
     */
    public AccessPointDto(String bssid, String ssid, String capabilities, String frequency,
                          String level) {
        this.bssid = bssid;
        this.ssid = ssid;
        this.capabilities = capabilities;
        this.frequency = frequency;
        this.level = level;
    }

    public String getBssid() {
        return bssid;
    }
    public void setBssid(String bssid) {
        this.bssid = bssid;
    }
    public String getSsid() {
        return ssid;
    }
    public void setSsid(String ssid) {
        this.ssid = ssid;
    }
    public String getCapabilities() {
        return capabilities;
    }
    public void setCapabilities(String capabilities) {
        this.capabilities = capabilities;
    }
    public String getFrequency() {
        return frequency;
    }
    public void setFrequency(String frequency) {
        this.frequency = frequency;
    }
    public String getLevel() {
        return level;
    }
    public void setLevel(String level) {
        this.level = level;
    }
}
