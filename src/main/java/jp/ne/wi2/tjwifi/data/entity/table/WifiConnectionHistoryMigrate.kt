/*
 * Maps the same wifi_connection_history table as WifiConnectionHistory. It also holds an lpUrl
 * alongside the SSID name and start date.
 */
package jp.ne.wi2.tjwifi.data.entity.table

import jp.ne.wi2.tjwifi.data.annotation.Table
import jp.ne.wi2.tjwifi.data.entity.base.BaseEntity

@Table(tableName = "wifi_connection_history")
class WifiConnectionHistoryMigrate: BaseEntity {

    var ssidName: String = ""

    var connectionStartDate: String = ""

    /**
     * Unlike the other properties, this reads null when unset.
     */
    var lpUrl: String? = null

    constructor() : super() {

    }

    constructor(ssidName: String, connectionStartDate: String, lpUrl: String?) : super() {
        this.ssidName = ssidName
        this.connectionStartDate = connectionStartDate
        // A null lpUrl passed here is stored as "", so only the no-argument constructor leaves it
        // null.
        this.lpUrl = lpUrl?:""
    }
}
