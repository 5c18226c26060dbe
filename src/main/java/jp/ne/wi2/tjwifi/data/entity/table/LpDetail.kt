package jp.ne.wi2.tjwifi.data.entity.table

import jp.ne.wi2.tjwifi.data.annotation.Table
import jp.ne.wi2.tjwifi.data.entity.base.BaseEntity

/**
 * Rows of the lp_detail table; each row carries a wifiConnectionHistoryId, a language and an LP
 * URL.
 */
@Table(tableName = "lp_detail")
class LpDetail: BaseEntity {

    var wifiConnectionHistoryId: Int? = null

    var lang: String? = null
        get() = field ?: ""

    /**
     * An unset URL reads back as "", even though the type allows null. The setter keeps null as
     * given; only the getter hides it.
     */
    var lpUrl: String? = null
        get() = field ?: ""

    constructor() : super() {

    }

    constructor(wifiConnectionHistoryId: Int, lang: String,lpUrl: String?) : super() {
        this.wifiConnectionHistoryId = wifiConnectionHistoryId
        this.lang = lang
        // A null lpUrl is stored as an empty string.
        this.lpUrl = lpUrl?:""
    }
}
