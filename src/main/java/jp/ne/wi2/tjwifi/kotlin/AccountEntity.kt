/*
 * Holds an account's status, identifiers and expiry, and answers questions about them. transpose
 * copies the status and contact id from an AccountStatusVo, then turns its relative expiration
 * into an absolute epoch-millisecond deadline. The predicates group the status codes, while three
 * other methods return flags from Profile rather than from this object's fields.
 */
package jp.ne.wi2.tjwifi.kotlin

import java.util.Date

import jp.ne.wi2.tjwifi.common.consts.Type
import jp.ne.wi2.tjwifi.service.logic.core.Profile

class AccountEntity (
        var applicationId: String?,
        var statusCode: Type.AccountStatusCode,
        var luid: String? = null,
        var epid: String? = null,
        var contactId: String? = null,
        var expirationDate: Long? = null,
        var registrationId: String? = null,
        var locale: String? = null) {

    fun transpose(accountVo: AccountStatusVo) {
        this.statusCode = accountVo.statusCode
        this.contactId = accountVo.contactId

        // expiration is given in seconds; a negative value means no expiry
        val targetTime = accountVo.expiration!!.toLong() * 1000
        if (targetTime >= 0) {
            this.expirationDate = Date().time + targetTime
        } else {
            this.expirationDate = null
        }
    }

    fun possibleSendLog(): Boolean {
        return when (this.statusCode) {
            Type.AccountStatusCode.ACTIVE -> true
            Type.AccountStatusCode.EXPIRED -> true
            Type.AccountStatusCode.INITIALIZED -> true
            else -> false
        }
    }

    fun isActiveAccount(): Boolean {
        return when (this.statusCode) {
            Type.AccountStatusCode.ACTIVE -> true
            Type.AccountStatusCode.INITIALIZED -> true
            else -> false
        }
    }

    fun isReacquireStatusProcessing(): Boolean {
        return when (this.statusCode) {
            Type.AccountStatusCode.EXPIRED -> true
            else -> false
        }
    }

    /**
     * Tests the argument, not this.statusCode, and accepts the same two codes as isActiveAccount.
     */
    fun isSyncStatus(statusCode: Type.AccountStatusCode): Boolean {
        return (statusCode == Type.AccountStatusCode.ACTIVE || statusCode == Type.AccountStatusCode.INITIALIZED)
    }

    fun isMapping(): Boolean {
        return Profile.isAccountMappingDoneFlag()
    }

    fun isAnswerSurvey(): Boolean{
        return Profile.isSurveyAnsweredFlag()
    }

    fun isConnectSecureWifi():Boolean{
        return Profile.isConnectSecureWifiFlag()
    }
}
