/*
 * Declares a BaseResponseVo subtype that adds no members and passes its result code straight
 * through.
 */
package jp.ne.wi2.tjwifi.kotlin

class AccountAcquireVo(resultCode: String) : BaseResponseVo(resultCode)
