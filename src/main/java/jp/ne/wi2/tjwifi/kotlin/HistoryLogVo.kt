/*
 * Carries one history log record (type, data, version and optional access-point logs) as a
 * BaseResponseVo. Every convenience constructor chains to the result-code constructor with
 * STATUS_SUCCESS. toDictionary exports only type, data and version.
 */
package jp.ne.wi2.tjwifi.kotlin

import java.util.ArrayList
import jp.ne.wi2.tjwifi.common.consts.Type
import jp.ne.wi2.tjwifi.service.logic.vo.log.AccessPointHistoryLogVo

/**
 * 履歴ログVO
 */
class HistoryLogVo : BaseResponseVo {

    var type: String = ""
    var data: String = ""
    var version:String = ""

    /**
     * Starts empty; only the four-argument constructor replaces it, and toDictionary leaves it
     * out.
     */
    var accessPointHistoryLogVos:ArrayList<AccessPointHistoryLogVo> = ArrayList()

    /** キー 手動で設定する(他で使用していない場合のみ) */
    var id: String? = null

    constructor(resultCode: String) : super(resultCode)

    @JvmOverloads
    constructor(id: String, type: String, data: String, version: String) : this(Type.ApiResultCode.STATUS_SUCCESS.value) {
        // The only constructor that sets id; the others leave it null.
        this.id = id
        this.type = type
        this.data = data
        this.version = version
    }

    @JvmOverloads
    constructor(type: String, data: String, version: String) : this(Type.ApiResultCode.STATUS_SUCCESS.value) {
        this.type = type
        this.data = data
        this.version = version
    }

    @JvmOverloads
    constructor(type: String,
                data: String,
                version: String,
                accessPointHistoryLogVos:ArrayList<AccessPointHistoryLogVo>) : this(Type.ApiResultCode.STATUS_SUCCESS.value) {
        this.type = type
        this.data = data
        this.version = version
        this.accessPointHistoryLogVos = accessPointHistoryLogVos
    }

    fun toDictionary():HashMap<String, Any?> {
        val dic = HashMap<String, Any?>()
        dic["type"] = this.type
        dic["data"] = this.data
        dic["version"] = jp.ne.wi2.tjwifi.common.util.NumberUtil.toDouble(this.version)

        return dic
    }

}
