/*
 * Builds two fixed, read-only config lists and exposes each through an enum constant. Wi2 holds
 * all nine shared configs with login supported. DISASTER holds only the 00000JAPAN config with
 * login not supported.
 */
package jp.ne.wi2.tjwifi.service.logic.vo.wifi

import java.util.Collections

import jp.ne.wi2.tjwifi.service.logic.wifi.WifiNetworkSuggestionState

/**
 * パブリックWi-Fi接続サジェスチョン情報リスト。（Wi2）
 *
 */
val wi2Configs: List<WifiNetworkSuggestionState> = Collections.unmodifiableList(
    listOf(
        IPublicWifiSuggestion.CONFIG_WI2,
        IPublicWifiSuggestion.CONFIG_00000JAPAN,
        IPublicWifiSuggestion.CONFIG_WI2PREMIUM,
        IPublicWifiSuggestion.CONFIG_WI2_CLUB,
        IPublicWifiSuggestion.CONFIG_0000WI2,
        IPublicWifiSuggestion.CONFIG_WI2PREMIUM_CLUB,
        IPublicWifiSuggestion.CONFIG_WI2_FREE,
        IPublicWifiSuggestion.CONFIG_WIFI_SQUARE,
        IPublicWifiSuggestion.CONFIG_WI2_EAP
    )
)

/**
 * 非常時Wi-Fi接続サジェスチョン情報リスト。
 *
 */
val disasterConfigs: List<WifiNetworkSuggestionState> = Collections.unmodifiableList(
    listOf(IPublicWifiSuggestion.CONFIG_00000JAPAN)
)

/**
 * パブリックWi-Fi接続サジェスチョン情報(Android 10以上)。
 */
enum class PublicWifiSuggestion(
    private val configs: List<WifiNetworkSuggestionState>,
    private val supportedLogin: Boolean
) : IPublicWifiSuggestion {
    /** Wi2 */
    Wi2(wi2Configs, true),
    /** 非常時Wi-Fi */
    DISASTER(disasterConfigs, false);

    // Returns the unmodifiable list itself, so callers cannot change it.
    override fun getConfigs(): List<WifiNetworkSuggestionState> = configs

    // Builds a new list on each call with one SSID per config, in list order, so Wi2 gives nine
    // entries and DISASTER gives one.
    override fun getSsids(): List<String> = configs.map { it.ssid }

    override fun isSupportedLogin(): Boolean = supportedLogin
}
