/*
 * Carries an API result code plus an optional account status, and toDictionary exports both codes'
 * values, with statusCode null when absent.
 */
package jp.ne.wi2.tjwifi.kotlin

import jp.ne.wi2.tjwifi.common.consts.Type

class AgreeResultDto constructor(
        resultCode: Type.ApiResultCode,
        val statusCode: Type.AccountStatusCode? = null
) : BaseResultDto(resultCode), BaseStruct {

    override fun toDictionary(): HashMap<String, Any?> {
        val map = hashMapOf<String, Any?>(
                "statusCode" to this.statusCode?.value,
                "resultCode" to this.resultCode.value
        )
        return map
    }

}
