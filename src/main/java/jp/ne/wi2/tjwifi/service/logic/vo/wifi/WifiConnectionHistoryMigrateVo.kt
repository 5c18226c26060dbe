/*
 * Holds one history row with a String LP URL, unlike WifiConnectionHistoryVo's map. Fields are set
 * only through the constructor.
 */
package jp.ne.wi2.tjwifi.service.logic.vo.wifi

/**
 * パブリックWi-Fi接続履歴情報VO。
 *
 */
class WifiConnectionHistoryMigrateVo {

    /** SSID名。 */
    var ssidName: String = ""
        private set
    /** 接続日時。 */
    var connectionDate: String = ""
        private set
    /** LP URL。 */
    private var rawLpUrl: String? = null

    /** LP URL。nullの代わりに空文字列。 */
    fun getLpUrl(): String {
        // A null URL reads as empty.
        return rawLpUrl ?: ""
    }

    constructor()

    constructor(ssidName: String, connectionDate: String, lpUrl: String?) {
        this.ssidName = ssidName
        this.connectionDate = connectionDate
        this.rawLpUrl = lpUrl
    }
}
