package jp.ne.wi2.tjwifi.kotlin

import jp.ne.wi2.tjwifi.common.consts.Type
import jp.ne.wi2.tjwifi.service.facade.dto.setting.ConfiguredSsidsDto
import jp.ne.wi2.tjwifi.service.facade.dto.setting.WifiStatusDto

/**
 * WiFi接続設定系
 */
interface SettingFacade {

    /**
     * WiFiの設定状況
     */
    fun getWifiStatus(): WifiStatusDto

    /**
     * 見つかったWi2のSSID情報
     */
    fun getFoundWi2SsidInfo(): Wi2SsidsInfoResultDto

    /**
     * SSID情報をアップデートする
     * @return true:成功 false:失敗
     */
    fun updateSsidInfo(): Boolean

    /**
     * 設定情報をアップデートする
     * @return true:成功 false:失敗
     */
    fun updateSettings(isNeedDateCheck: Boolean, isNeedGetAllData: Boolean): Boolean

    /**
     * ユーザーのアップデートを行う
     */
    fun updateUserStatus()

    /**
     * SSIDに接続する
     * @param ssid SSID
     */
    fun connectWifi(ssid: String)

    /**
     * ユーザーの設定済のSSID一覧
     */
    fun getConfiguredSsids(): List<ConfiguredSsidsDto>

    /**
     * Wi2WiFiをセットアップする。
     * @return 結果 true：有効 false：無効
     */
    fun setupWi2WifiConfig(): Boolean

    /**
     * 各事業社の認証設定WiFiのセットアップを行う。
     * @return 結果 true：成功 false：失敗
     */
    fun setupWifiAuthConfig(): Boolean

    /**
     * 訪日確認・登録API
     * @return API結果
     */
    fun checkAndRegisterVisitJapan(
        visitJapanDateTime: String,
        latitude: String?,
        longitude: String?,
        isCheckOnly: String,
        callType: String
    ): Type.ApiResultCode
}
