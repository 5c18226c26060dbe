/*
 * Declares profile registration, returning a RegisterProfileVo whose result and status codes
 * ProfileFacadeDefaultImpl reads.
 */
package jp.ne.wi2.tjwifi.kotlin

import jp.ne.wi2.tjwifi.service.logic.vo.api.RegisterProfileVo

interface ProfileLogic {
    fun registerProfile(): RegisterProfileVo
}
