/*
 * Records one access point found in a scan and links it to its history log entry through
 * historyLogId. Only id has a setter; everything else is fixed at construction.
 */
package jp.ne.wi2.tjwifi.service.logic.vo.log;

import jp.ne.wi2.tjwifi.service.logic.vo.base.BaseVo;

/**
 * AP履歴ログVO(位置情報ログと一緒に記録した周辺APの情報)
 */
public class AccessPointHistoryLogVo extends BaseVo {

    /** ID */
    private String id;
    /** 履歴ログID */
    private final String historyLogId;
    /** BSSID */
    private final String bssid;
    /** SSID */
    private final String ssid;
    /** 電波強度 */
    private final String level;
    /** 周波数 */
    private final String frequency;
    /** 暗号化方式など */
    private final String capabilities;

    /**
     * コンストラクター
     *
     * @param id           ID
     * @param historyLogId 履歴ログID
     * @param bssid        BSSID
     * @param ssid         SSID
     * @param level        電波強度
     * @param frequency    周波数
     * @param capabilities 暗号化方式など
     */
    public AccessPointHistoryLogVo(String id, String historyLogId, String bssid, String ssid, String level,
            String frequency, String capabilities) {
        // Signal level and frequency arrive as strings and are stored unparsed. All parameters are
        // Strings taken by position, so the argument order must match the signature.
        this.id = id;
        this.historyLogId = historyLogId;
        this.bssid = bssid;
        this.ssid = ssid;
        this.level = level;
        this.frequency = frequency;
        this.capabilities = capabilities;
    }

    public String getId() {
        return id;
    }

    /**
     * Allows the id to be assigned or replaced after the object is built.
     */
    public void setId(String id) {
        this.id = id;
    }

    public String getHistoryLogId() {
        return historyLogId;
    }

    public String getBssid() {
        return bssid;
    }

    public String getSsid() {
        return ssid;
    }

    public String getLevel() {
        return level;
    }

    public String getFrequency() {
        return frequency;
    }

    public String getCapabilities() {
        return capabilities;
    }
}
