/*
 * Returns the outcome of an operation as a success flag plus an ApiResultCode. toDictionary
 * exports both values into a string-keyed map.
 */
package jp.ne.wi2.tjwifi.kotlin

import java.util.HashMap

import jp.ne.wi2.tjwifi.common.consts.Type

/**
 * 退会処理 戻り値オブジェクト
 */
class AccountUnregistrationDto(
        val successFlag: Boolean = false,
        resultCode: Type.ApiResultCode) : BaseResultDto(resultCode), BaseStruct {

    override fun toDictionary(): HashMap<String, Any> {
        val dictionary = HashMap<String, Any>()

        // The map stores the Flag enum's value rather than the Boolean. When successFlag is left
        // at its default, it records OFF.
        val success = when (this.successFlag) {
            true -> Type.Flag.ON.value
            else -> Type.Flag.OFF.value
        }
        dictionary["successFlag"] = success

        dictionary["resultCode"] = this.resultCode.value
        return dictionary
    }
}
