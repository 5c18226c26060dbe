/*
 * Maps a boolean to Type.Flag's ON or OFF string value.
 */
package jp.ne.wi2.tjwifi.kotlin

import jp.ne.wi2.tjwifi.common.consts.Type

fun flag2String(flag: Boolean): String {
    return if (flag) Type.Flag.ON.value else Type.Flag.OFF.value
}
