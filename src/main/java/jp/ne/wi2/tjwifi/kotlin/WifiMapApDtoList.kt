/*
 * Carries a list of map access points together with the result code given to BaseResultDto; the
 * one-argument constructor starts with an empty list.
 */
package jp.ne.wi2.tjwifi.kotlin

import jp.ne.wi2.tjwifi.common.consts.Type

/**
 * WiFiマップWiFiポイント情報一覧
 *
 */
class WifiMapApDtoList(resultCode: Type.ApiResultCode) : BaseResultDto(resultCode) {
    /** Wi-FiマップのWiFiポイント情報一覧 */
    var wifiMapApDtos = ArrayList<WifiMapApDto>()

    /**
     * コンストラクタ
     */
    constructor(resultCode: Type.ApiResultCode, wifiMapApDtos: ArrayList<WifiMapApDto>) : this(resultCode) {
        this.wifiMapApDtos = wifiMapApDtos
    }
}
