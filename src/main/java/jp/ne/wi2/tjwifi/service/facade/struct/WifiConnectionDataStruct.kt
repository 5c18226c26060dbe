package jp.ne.wi2.tjwifi.service.facade.struct

import java.util.HashMap

import jp.ne.wi2.tjwifi.service.logic.vo.wifi.WifiConnectionHistoryVo

/**
 * パブリックWi-Fi接続情報データブック。
 *
 * @property ssidName    SSID文字列。
 * @property lpUrl       LPリンクURL。
 * @property connectionDate パブリックWi-Fi接続日時。
 *
 */
class WifiConnectionDataStruct(
    var ssidName: String,
    var connectionDate: String,
    var lpUrl: HashMap<String, String>?
) {
    /**
     * Voオブジェクトから生成する。
     *
     * @param vo パブリックWi-Fi接続情報Voブック。
     */
    constructor(vo: WifiConnectionHistoryVo) : this(
        vo.ssidName,
        vo.connectionDate,
        vo.lpUrl
    )
}
