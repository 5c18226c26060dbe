package jp.ne.wi2.tjwifi.kotlin

import android.content.Context

import jp.ne.wi2.tjwifi.service.facade.dto.setting.WifiStatusDto

/**
 * setupWifiConfig returns false when it configures nothing, and true once the stored SSID list has
 * been processed.
 */
interface WifiInfoLogic {
    /**
     * WiFi情報取得処理
     *
     * @return WiFi情報DTO
     */
    fun getWiFiInfo(): WifiStatusDto

    /**
     * WiFi設定処理
     *
     * @param context Context
     */
    fun setupWifiConfig(context: Context): Boolean
}
