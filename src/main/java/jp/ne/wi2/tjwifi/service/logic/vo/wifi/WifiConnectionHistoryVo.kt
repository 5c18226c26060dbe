/*
 * Holds one connection-history row whose fields are set through the constructor, with lpUrl also
 * writable through its setter.
 */
package jp.ne.wi2.tjwifi.service.logic.vo.wifi

import java.util.HashMap

/**
 * パブリックWi-Fi接続履歴情報VO。
 *
 */
class WifiConnectionHistoryVo {

    /** SSID名。 */
    var ssidName: String = ""
        private set
    /** 接続日時。 */
    var connectionDate: String = ""
        private set
    /** LP URL。 */
    private var rawLpUrl: HashMap<String, String>? = null

    /** LP URL。nullの代わりに空ハッシュマップ。 */
    var lpUrl: HashMap<String, String>
        get() {
            // When nothing is stored, each read returns a fresh empty map, so changes to it are
            // not kept.
            return rawLpUrl ?: hashMapOf()
        }
        set(lpUrl) {
            // A value assigned here is what later reads return.
            this.rawLpUrl = lpUrl
        }

    constructor()

    constructor(ssidName: String, connectionDate: String, lpUrl: HashMap<String, String>?) {
        this.ssidName = ssidName
        this.connectionDate = connectionDate
        this.rawLpUrl = lpUrl
    }
}
