/*
 * Declares registering the profile for a result code, and adding a user process.
 */
package jp.ne.wi2.tjwifi.kotlin

import jp.ne.wi2.tjwifi.common.consts.Type

interface ProfileFacade {
    fun registerProfile(): Type.ApiResultCode
    /** UserProcessの追加.  */
    fun addUserProcess()
}
