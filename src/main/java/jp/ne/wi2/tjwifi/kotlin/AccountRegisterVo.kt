/*
 * Extends a result-code response with an optional epid, which stays null unless the two-argument
 * constructor is used.
 */
package jp.ne.wi2.tjwifi.kotlin

class AccountRegisterVo(resultCode: String) : BaseResponseVo(resultCode) {

    var epid: String? = null

    constructor(resultCode: String, epid: String?) : this(resultCode) {
        this.epid = epid
    }
}
