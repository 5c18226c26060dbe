package jp.ne.wi2.tjwifi.data.entity.table

import jp.ne.wi2.tjwifi.data.annotation.Table
import jp.ne.wi2.tjwifi.data.entity.base.BaseEntity

/**
 * Maps to the same wifi_connection_history table as WifiConnectionHistory, with an extra lpUrl
 * column.
 */
@Table(tableName = "wifi_connection_history")
class WifiConnectionHistoryMigrate: BaseEntity {

    private var ssidName: String? = null

    private var connectionStartDate: String? = null

    private var lpUrl: String? = null

    constructor() : super() {

    }

    constructor(ssidName: String, connectionStartDate: String, lpUrl: String?) : super() {
        this.ssidName = ssidName
        this.connectionStartDate = connectionStartDate
        // Only this constructor turns a null lpUrl into "".
        this.lpUrl = lpUrl?:""
    }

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

    /**
     * Unlike the other getters, this returns null when unset.
     */
    fun getLpUrl(): String?{
        return this.lpUrl
    }

    fun setLpUrl(lpUrl: String?){
        this.lpUrl = lpUrl
    }
}
