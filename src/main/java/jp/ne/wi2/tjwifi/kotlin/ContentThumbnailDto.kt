/*
 * Holds a result code and optional thumbnail data, and flattens both into a map whose resultCode
 * entry holds the code's value rather than the enum itself.
 */
package jp.ne.wi2.tjwifi.kotlin

import jp.ne.wi2.tjwifi.common.consts.Type

class ContentThumbnailDto : BaseResultDto, BaseStruct {

    var thumbnailFileData: String?
    constructor(resultCode: Type.ApiResultCode, thumbnailFileData: String?) : super(resultCode) {
        this.thumbnailFileData = thumbnailFileData
    }

    override fun toDictionary(): HashMap<String, Any?> {
        return hashMapOf<String,Any?>().apply{ put("resultCode", resultCode.value)
            put("thumbnailFileData", thumbnailFileData)
        }
    }
}
