/*
 * Holds one Wi-Fi connection record: an SSID name and a start date, both as strings. The
 * annotation maps it to the wifi_connection_history table, and it can be built empty or from both
 * values.
 */
package jp.ne.wi2.tjwifi.data.entity.table

import jp.ne.wi2.tjwifi.data.annotation.Table
import jp.ne.wi2.tjwifi.data.entity.base.BaseEntity

@Table(tableName = "wifi_connection_history")
class WifiConnectionHistory: BaseEntity {

    /**
     * Both properties read "" when unset, for example after the no-argument constructor.
     */
    var ssidName: String = ""

    var connectionStartDate: String = ""

    constructor() : super() {

    }

    constructor(ssidName: String, connectionStartDate: String) : super() {
        this.ssidName = ssidName
        this.connectionStartDate = connectionStartDate
    }
}
