/*
 * Carries an account status response. The secondary constructor parses the status string through
 * getType and turns the upgrade Boolean into text. The primary constructor leaves every field at
 * its default.
 */
package jp.ne.wi2.tjwifi.kotlin

import jp.ne.wi2.tjwifi.common.consts.Type

class AccountStatusVo(resultCode: String) : BaseResponseVo(resultCode) {

    var statusCode: Type.AccountStatusCode = Type.AccountStatusCode.UNKNOWN
    /**
     * Only the primary constructor keeps this 1209600-second default; the secondary one replaces
     * it with the given value, null included.
     */
    var expiration: String? = "1209600"
    var contactId: String? = null
    var userName: String? = null
    var password: String? = null
    var upgrade: String? = null

    constructor(resultCode: String, statusCode: String,
                contactId: String?, userName: String?, password: String?,
                expiration: String?, upgrade: Boolean?) : this(resultCode) {

        this.statusCode = Type.AccountStatusCode.getType(statusCode)
        this.contactId = contactId
        this.userName = userName
        this.password = password
        this.expiration = expiration
        // Both false and null end up as the string "false".
        this.upgrade = when (upgrade) {
            true -> "true"
            else -> "false"
        }
    }
}
