/*
 * Snapshots Wi-Fi state for the facade: the caller supplies three string flags and the connected
 * SSID, and the constructor adds a network status read from BackgroundService at creation. The
 * Boolean constructor turns each flag into the value of Type.Flag.ON or OFF and then delegates to
 * the String constructor, so both paths end in the same field assignments and status lookup.
 * networkStatus is final and is set only in the constructor, while the flags and SSID have setters
 * that leave it untouched.
 */
package jp.ne.wi2.tjwifi.service.facade.dto.setting;

import jp.ne.wi2.tjwifi.background.service.BackgroundService;
import jp.ne.wi2.tjwifi.common.consts.Type;
import jp.ne.wi2.tjwifi.service.facade.dto.base.BaseDto;

/**
 * Facadeで使用するWi-Fi情報を表すDto
 */
public class WifiStatusDto extends BaseDto {

    /* SerialVersionUID */
    private static final long serialVersionUID = -2498074928108083906L;

    /** ネットワーク接続状態を表すenum */
    public enum NetworkStatus {
        /** オフライン */
        OFFLINE,
        /** APに接続している状態 */
        WIFI,
        /** AP接続以外でインターネットに接続している状態 */
        MOBILE
    }

    /* Wi-Fiの接続設定状態 ON:OFF*/
    private String wifiEnabledFlag;

    /* インターネット接続 ON:OFF */
    private String internetConnectedFlag;

    /* 接続しているのはWi2SSID ON:OFF */
    private String wi2ApConnectedFlag;

    /** 接続しているSSID */
    private String connectedSsid;

    /** 生成時のネットワーク状態 */
    private final NetworkStatus networkStatus;

    public WifiStatusDto(String wifiEnabledFlag, String internetConnectedFlag, String wi2ApConnectedFlag, String connectedSsid) {
        this.wifiEnabledFlag = wifiEnabledFlag;
        this.internetConnectedFlag = internetConnectedFlag;
        this.wi2ApConnectedFlag = wi2ApConnectedFlag;
        this.connectedSsid = connectedSsid;
        // Evaluated once here, so later connectivity changes or setter calls leave the stored
        // status as it was at construction.
        this.networkStatus = currentNetworkStatus();
    }

    public WifiStatusDto(Boolean wifiEnabledFlag, Boolean internetConnectedFlag, Boolean wi2ApConnectedFlag,
            String connectedSsid) {
        // The ternaries unbox each Boolean, so passing null for any flag throws
        // NullPointerException before delegation.
        this((wifiEnabledFlag ? Type.Flag.ON : Type.Flag.OFF).getValue(),
                (internetConnectedFlag ? Type.Flag.ON : Type.Flag.OFF).getValue(),
                (wi2ApConnectedFlag ? Type.Flag.ON : Type.Flag.OFF).getValue(), connectedSsid);
    }

    private NetworkStatus currentNetworkStatus() {
        // The AP check comes first, so the result is WIFI when both AP and internet report
        // connected. MOBILE means internet without an AP, and OFFLINE means neither holds.
        if (BackgroundService.isApConnected()) {
            return NetworkStatus.WIFI;
        } else if (BackgroundService.isInternetConnected()) {
            return NetworkStatus.MOBILE;
        } else {
            return NetworkStatus.OFFLINE;
        }
    }

    /**
     * @return wifiEnabledFlag
     */
    public String getWifiEnabledFlag() {
        return wifiEnabledFlag;
    }

    /**
     * @param wifiEnabledFlag セットする wifiEnabledFlag
     */
    public void setWifiEnabledFlag(String wifiEnabledFlag) {
        this.wifiEnabledFlag = wifiEnabledFlag;
    }

    /**
     * @return internetConnectedFlag
     */
    public String getInternetConnectedFlag() {
        return internetConnectedFlag;
    }

    /**
     * @param internetConnectedFlag セットする internetConnectedFlag
     */
    public void setInternetConnectedFlag(String internetConnectedFlag) {
        this.internetConnectedFlag = internetConnectedFlag;
    }

    /**
     * @return wi2ApConnectedFlag
     */
    public String getWi2ApConnectedFlag() {
        return wi2ApConnectedFlag;
    }

    /**
     * @param wi2ApConnectedFlag セットする wi2ApConnectedFlag
     */
    public void setWi2ApConnectedFlag(String wi2ApConnectedFlag) {
        this.wi2ApConnectedFlag = wi2ApConnectedFlag;
    }

    /**
     * @return connectedSsid
     */
    public String getConnectedSsid() {
        return connectedSsid;
    }

    /**
     * @param connectedSsid セットする connectedSsid
     */
    public void setConnectedSsid(String connectedSsid) {
        this.connectedSsid = connectedSsid;
    }

    /**
     * @return networkStatus
     */
    public NetworkStatus getNetworkStatus() {
        return networkStatus;
    }
}
