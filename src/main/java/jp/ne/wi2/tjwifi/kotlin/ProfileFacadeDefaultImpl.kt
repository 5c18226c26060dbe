/*
 * Implements ProfileFacade. Registration is delegated to ProfileLogicDefaultImpl, and the user-add
 * process is delegated to ProcessWaitLogicDefaultImpl. A returned status code is saved into
 * Profile and flushed.
 */
package jp.ne.wi2.tjwifi.kotlin

import jp.ne.wi2.tjwifi.common.consts.Type
import jp.ne.wi2.tjwifi.service.logic.core.Profile

class ProfileFacadeDefaultImpl : ProfileFacade {

    private var profileLogic: ProfileLogic = ProfileLogicDefaultImpl()

    private var processWaitLogic: ProcessWaitLogic

    init {
        processWaitLogic = ProcessWaitLogicDefaultImpl()
    }

    /**
     * Calls asyncAddProcess with no run time, HIGHEST priority, empty parameters and wifiOnlyFlag
     * false. The result is discarded, so the caller blocks while any immediate attempt runs, and a
     * failed attempt leaves a queued row.
     */
    override fun addUserProcess() {
        processWaitLogic.asyncAddProcess(
                Type.ProcessingCode.USER_ADD,
                null,
                Type.PriorityLevel.HIGHEST,
                HashMap(),
                null,
                false)
    }

    override fun registerProfile(): Type.ApiResultCode {
        val registerProfileVo = profileLogic.registerProfile()

        // ステータスを変更する (利用客設定)
        if (registerProfileVo.userInfo != null && registerProfileVo.userInfo.statusCode != null) {
            Profile.setUdefAccountStatus(registerProfileVo.userInfo.statusCode)
            Profile.flush()
        }

        // The raw resultCode is mapped to an enum through Type.ApiResultCode.getType.
        return Type.ApiResultCode.getType(registerProfileVo.resultCode)
    }

}
