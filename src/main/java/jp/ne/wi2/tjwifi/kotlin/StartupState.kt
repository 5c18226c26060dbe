/*
 * A check state that stays check-only, sends coordinates through a new decorator's location API
 * call, and returns only the pair's result code.
 */
package jp.ne.wi2.tjwifi.kotlin

import jp.ne.wi2.tjwifi.common.consts.Type

class StartupState : VisitedJapanCheckState {

    override var isCheckOnly = true
    override fun callVisitJapanApi(latitude: String, longitude: String): Type.ApiResultCode {
        val pair = CallVisitJapanProcessFacadeDecorator().callLocationApi(isCheckOnly, latitude, longitude)

        return pair.first
    }
}
