package jp.ne.wi2.tjwifi.data.entity.table

import jp.ne.wi2.tjwifi.data.annotation.Table
import jp.ne.wi2.tjwifi.data.entity.base.BaseEntity

/**
 * Rows of the wifi_connection_history table, holding the SSID name and connection start date.
 */
@Table(tableName = "wifi_connection_history")
class WifiConnectionHistory: BaseEntity {

    private var ssidName: String? = null

    private var connectionStartDate: String? = null

    constructor() : super() {

    }

    constructor(ssidName: String, connectionStartDate: String) : super() {
        this.ssidName = ssidName
        this.connectionStartDate = connectionStartDate
    }

    /**
     * Both getters return "" when unset, for example after the no-argument constructor.
     */
    fun getSsidName(): String{
        return ssidName?:""
    }

    fun setSsidName(ssidName: String){
        this.ssidName = ssidName
    }

    fun getConnectionStartDate(): String{
        return connectionStartDate?:""
    }

    fun setConnectionStartDate(connectionStartDate: String){
        this.connectionStartDate = connectionStartDate
    }
}
