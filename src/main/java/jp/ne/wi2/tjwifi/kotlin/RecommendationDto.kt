/*
 * Carries one recommendation as a result object, on top of BaseResultDto's result code. Callers
 * either set fields after the primary constructor or pass them through the secondary one.
 * toDictionary then exposes them as a map keyed by field name.
 */
package jp.ne.wi2.tjwifi.kotlin

import jp.ne.wi2.tjwifi.common.consts.Type

/**
 * The primary constructor takes only the result code, leaving every other field at its default of
 * false or null.
 */
class RecommendationDto(resultCode: Type.ApiResultCode) : BaseResultDto(resultCode), BaseStruct {

    /** 成功フラグ */
    var successFlag = false

    /** ID */
    var id: String? = null

    /** レコメンドID */
    var recommendId: String? = null

    /** スポンサーID */
    var sponsorId: String? = null

    /** コンテンツID */
    var contentsId: String? = null

    /** メッセージ */
    var message: String? = null

    /** 受信日時 */
    var receptionTimestamp: String? = null

    /** 既読日時 */
    var readTimestamp: String? = null

    /** サムネイルファイル */
    var thumbnailFile: String? = null

    /** サムネイルファイルタイムスタンプ */
    var thumbnailFileTimestamp: String? = null

    /** お気に入りタグ色 */
    var favoriteTagColor: String? = null

    /**
     * successFlag comes before the required resultCode, so a call that skips successFlag must name
     * resultCode. The body runs after the primary constructor and overwrites its defaults.
     */
    constructor(
            successFlag: Boolean = false,
            resultCode: Type.ApiResultCode,
            id: String? = null,
            recommendId: String? = null,
            sponsorId: String? = null,
            contentsId: String? = null,
            message: String? = null,
            receptionTimestamp: String? = null,
            readTimestamp: String? = null,
            thumbnailFile: String? = null,
            thumbnailFileTimestamp: String? = null,
            favoriteTagColor: String? = null
    ) : this(resultCode) {
        this.successFlag = successFlag
        this.id = id
        this.recommendId = recommendId
        this.sponsorId = sponsorId
        this.contentsId = contentsId
        this.message = message
        this.receptionTimestamp = receptionTimestamp
        this.readTimestamp = readTimestamp
        this.thumbnailFile = thumbnailFile
        this.thumbnailFileTimestamp = thumbnailFileTimestamp
        this.favoriteTagColor = favoriteTagColor
    }

    override fun toDictionary(): HashMap<String, Any?> {

        var result: HashMap<String, Any?> = HashMap()
        // The flag is emitted as the Type.Flag ON or OFF value rather than as a Boolean.
        result["successFlag"] = if (successFlag) Type.Flag.ON.value else Type.Flag.OFF.value
        // resultCode is inherited from BaseResultDto and read through its value.
        result["resultCode"] = resultCode.value
        // Null fields are kept as null values rather than left out, so the map always has the same
        // twelve keys.
        result["id"] = id
        result["sponsorId"] = sponsorId
        result["recommendId"] = recommendId
        result["contentsId"] = contentsId
        result["message"] = message
        result["receptionTimestamp"] = receptionTimestamp
        result["readTimestamp"] = readTimestamp
        result["thumbnailFile"] = thumbnailFile
        result["thumbnailFileTimestamp"] = thumbnailFileTimestamp
        result["favoriteTagColor"] = favoriteTagColor

        return result
    }
}
