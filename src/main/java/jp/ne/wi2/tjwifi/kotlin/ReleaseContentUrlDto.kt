/*
 * Wraps a content URL with a result code, and toDictionary exposes both. The one-argument
 * constructor assumes STATUS_SUCCESS.
 */
package jp.ne.wi2.tjwifi.kotlin

import jp.ne.wi2.tjwifi.common.consts.Type

class ReleaseContentUrlDto(resultCode: Type.ApiResultCode, url: String?) : BaseResultDto(resultCode), BaseStruct {

    /** URL */
    var url: String? = null

    /**
     * url is assigned in init and again here, both times with the same value.
     */
    constructor(url: String?) : this(Type.ApiResultCode.STATUS_SUCCESS,url) {
        this.url = url
    }

    init {
        this.url = url
    }

    override fun toDictionary(): HashMap<String, Any?> {

        var result: HashMap<String, Any?> = HashMap()
        result["resultCode"] = resultCode.value
        result["url"] = url

        return result
    }
}
