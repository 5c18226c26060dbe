/*
 * Upgrade API result that serializes only its result code: toJsonString uses BaseStruct's
 * implementation, which is fed by the map toDictionary builds.
 */
package jp.ne.wi2.tjwifi.kotlin

import jp.ne.wi2.tjwifi.common.consts.Type

/**
 * アップグレード API 実行結果 DTO
 */
class UpgradeResultDto(resultCode: Type.ApiResultCode) : BaseResultDto(resultCode), BaseStruct {

    // ---- 実装ステップ１：構造体を JSON 形式に変換 ---- //

    override fun toJsonString(): String {
        return super<BaseStruct>.toJsonString()
    }

    // ---- 実装ステップ２：構造体を Dictionary に変換 ---- //

    override fun toDictionary(): HashMap<String, Any> {

        val result = HashMap<String, Any>()
        // The enum's value is stored, not the enum itself.
        result["resultCode"] = super.resultCode.value

        return result
    }
}
