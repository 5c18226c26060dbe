/*
 * Holds one success flag and exposes it through the shared JSON and map serialization.
 */
package jp.ne.wi2.tjwifi.kotlin

import jp.ne.wi2.tjwifi.common.consts.Type

/**
 * WifiMapFileResultDto
 */
class WifiMapFileResultDto internal constructor(var successFlag: Boolean) : BaseStruct {
    override fun toJsonString(): String {
        return super.toJsonString()
    }

    override fun toDictionary(): HashMap<String, Any> {
        val parameterMap = HashMap<String, Any>()
        // true maps to Type.Flag.ON's value and false to OFF's, not a Boolean.
        parameterMap["successFlag"] = if (successFlag) Type.Flag.ON.value else Type.Flag.OFF.value
        return parameterMap
    }
}
