/*
 * Defines nine shared WifiNetworkSuggestionState constants and the contract for a group of them:
 * its configs, the SSIDs taken from those configs, and whether login is supported. OPEN and EAP
 * constants carry null as the second argument, while only the three WPA ones take a value from
 * Consts.
 */
package jp.ne.wi2.tjwifi.service.logic.vo.wifi

import jp.ne.wi2.tjwifi.common.consts.Consts
import jp.ne.wi2.tjwifi.service.logic.wifi.WifiNetworkSuggestionState

/**
 * パブリックWi-Fi接続サジェスチョン情報Voインターフェース。
 *
 */
interface IPublicWifiSuggestion {

    /**
     * Each constant is one shared instance, so groups built from them hold the same objects;
     * CONFIG_00000JAPAN is referenced by both the Wi2 list and the disaster list.
     */
    companion object {
        /** Wi2 */
        val CONFIG_WI2 = WifiNetworkSuggestionState(
            "Wi2",
            null,
            WifiNetworkSuggestionState.Type.OPEN
        )
        /** 00000JAPAN */
        val CONFIG_00000JAPAN = WifiNetworkSuggestionState(
            "00000JAPAN",
            null,
            WifiNetworkSuggestionState.Type.OPEN
        )
        /** Wi2premium */
        val CONFIG_WI2PREMIUM = WifiNetworkSuggestionState(
            "Wi2premium",
            null,
            WifiNetworkSuggestionState.Type.OPEN
        )
        /** Wi2_club */
        val CONFIG_WI2_CLUB = WifiNetworkSuggestionState(
            "Wi2_club",
            Consts.SSID_PW_WI2_CLUB,
            WifiNetworkSuggestionState.Type.WPA
        )
        /** 0000Wi2 */
        val CONFIG_0000WI2 = WifiNetworkSuggestionState(
            "0000Wi2",
            Consts.SSID_PW_0000WI2,
            WifiNetworkSuggestionState.Type.WPA
        )
        /** Wi2premium_club */
        val CONFIG_WI2PREMIUM_CLUB = WifiNetworkSuggestionState(
            "Wi2premium_club",
            Consts.SSID_PW_WI2PREMIUM_CLUB,
            WifiNetworkSuggestionState.Type.WPA
        )
        /** Wi2_free */
        val CONFIG_WI2_FREE = WifiNetworkSuggestionState(
            "Wi2_free",
            null,
            WifiNetworkSuggestionState.Type.OPEN
        )
        /** wifi_square */
        val CONFIG_WIFI_SQUARE = WifiNetworkSuggestionState(
            "wifi_square",
            null,
            WifiNetworkSuggestionState.Type.OPEN
        )
        /** Wi2eap */
        val CONFIG_WI2_EAP = WifiNetworkSuggestionState(
            "Wi2eap",
            null,
            WifiNetworkSuggestionState.Type.EAP
        )
    }

    /**
     * サポートしているサジェスト情報のコレクションを取得する。
     *
     * @return サジェスト情報のコレクション。
     */
    fun getConfigs(): Collection<WifiNetworkSuggestionState>

    /**
     * サポートしているSSID情報のコレクションを取得する。
     *
     * @return SSID情報のコレクション。
     */
    fun getSsids(): Collection<String>

    /**
     * ログインをサポートしているかを取得する。
     *
     * @return ログインをサポートしていて場合はtrue、サポートしていない場合はfalse。
     */
    fun isSupportedLogin(): Boolean
}
