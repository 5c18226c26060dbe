/*
 * Declares the known public Wi-Fi networks as shared constants, each pairing an SSID with its
 * security type. WPA entries take a password from Consts, while open and EAP entries carry none.
 * Implementations report which of these configurations and SSIDs they cover and whether a single
 * SSID supports automatic login.
 */
package jp.ne.wi2.tjwifi.service.logic.vo.wifi;

import java.util.Collection;

import jp.ne.wi2.tjwifi.common.consts.Consts;
import jp.ne.wi2.tjwifi.service.logic.wifi.WifiConfigurationState;

/**
 * Package-private, so only types in this package can implement or reference it.
 */
interface IPublicWifi {
    /** Wi2 SSID情報 */
    WifiConfigurationState CONFIG_WI2 = new WifiConfigurationState(
            "Wi2", null, WifiConfigurationState.Type.OPEN); //$NON-NLS-1$

    /** 00000JAPAN SSID情報 */
    WifiConfigurationState CONFIG_00000JAPAN = new WifiConfigurationState(
            "00000JAPAN", null, WifiConfigurationState.Type.OPEN); //$NON-NLS-1$
    /** Wi2premium SSID情報 */
    WifiConfigurationState CONFIG_WI2PREMIUM = new WifiConfigurationState(
            "Wi2premium", null, WifiConfigurationState.Type.OPEN); //$NON-NLS-1$
    /** Wi2_club SSID情報 */
    WifiConfigurationState CONFIG_WI2_CLUB = new WifiConfigurationState(
            "Wi2_club", Consts.SSID_PW_WI2_CLUB,
            WifiConfigurationState.Type.WPA); //$NON-NLS-1$
    /** 0000Wi2 SSID情報 */
    WifiConfigurationState CONFIG_0000WI2 = new WifiConfigurationState(
            "0000Wi2", Consts.SSID_PW_0000WI2, //$NON-NLS-1$
            WifiConfigurationState.Type.WPA);
    /** Wi2premium_club SSID情報 */
    WifiConfigurationState CONFIG_WI2PREMIUM_CLUB = new WifiConfigurationState(
            "Wi2premium_club", //$NON-NLS-1$
            Consts.SSID_PW_WI2PREMIUM_CLUB, WifiConfigurationState.Type.WPA);
    /** Wi2_free SSID情報 */
    WifiConfigurationState CONFIG_WI2_FREE = new WifiConfigurationState(
            "Wi2_free", null, WifiConfigurationState.Type.OPEN); //$NON-NLS-1$
    /** wifi_square SSID情報 */
    WifiConfigurationState CONFIG_WIFI_SQUARE = new WifiConfigurationState(
            "wifi_square", null, WifiConfigurationState.Type.OPEN); //$NON-NLS-1$
    /** Wi2eap SSID情報 */
    WifiConfigurationState CONFIG_WI2_EAP = new WifiConfigurationState(
            "Wi2eap", null, WifiConfigurationState.Type.EAP); //$NON-NLS-1$

    /**
     * Only the return type is fixed; each implementation decides which configurations, from these
     * constants or elsewhere, it returns.
     */
    Collection<WifiConfigurationState> getConfigs();

    /**
     * Gives SSID names as plain strings, alongside the full configurations from getConfigs.
     */
    Collection<String> getSsids();

    /**
     * Ssid単体での自動ログインはサポートしているか判定
     *
     * @return true:自動サポートしている
     */
    boolean isSupportedLogin();
}
