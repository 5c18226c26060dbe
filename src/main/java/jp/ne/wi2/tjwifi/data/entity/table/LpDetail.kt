package jp.ne.wi2.tjwifi.data.entity.table

import jp.ne.wi2.tjwifi.data.annotation.Table
import jp.ne.wi2.tjwifi.data.entity.base.BaseEntity

/**
 * Rows of the lp_detail table; each row carries a wifiConnectionHistoryId, a language and an LP
 * URL.
 */
@Table(tableName = "lp_detail")
class LpDetail: BaseEntity {

    private var wifiConnectionHistoryId: Int? = null

    private var lang: String? = null

    private var lpUrl: String? = null

    constructor() : super() {

    }

    constructor(wifiConnectionHistoryId: Int, lang: String,lpUrl: String?) : super() {
        this.wifiConnectionHistoryId = wifiConnectionHistoryId
        this.lang = lang
        // A null lpUrl is stored as an empty string.
        this.lpUrl = lpUrl?:""
    }

    fun getLang(): String?{
        return lang?:""
    }

    fun setLang(lang: String?){
        this.lang = lang
    }

    /**
     * An unset URL reads back as "", even though the return type allows null.
     */
    fun getLpUrl(): String?{
        return lpUrl?:""
    }

    /**
     * The setter keeps null as given; only the getter hides it.
     */
    fun setLpUrl(lpUrl: String?){
        this.lpUrl = lpUrl
    }

    fun getWifiConnectionHistoryId(): Int?{
        return wifiConnectionHistoryId
    }

    fun setWifiConnectionHistoryId(wifiConnectionHistoryId: Int){
        this.wifiConnectionHistoryId = wifiConnectionHistoryId
    }
}
