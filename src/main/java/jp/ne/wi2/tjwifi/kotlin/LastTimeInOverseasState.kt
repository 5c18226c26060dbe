/*
 * State for when the last stay was overseas: it queries the same location API with isCheckOnly set
 * to true, but only while isPossibleCallVisitJapanApi holds.
 */
package jp.ne.wi2.tjwifi.kotlin

import jp.ne.wi2.tjwifi.common.consts.Type

/**
 * 日本滞在前日に日本に入国しているかのチェック
 *
 * isPossibleCallVisitJapanApi　前回滞在が海外でかつ前日もAPIコールが可能な場合はtrue
 */
class LastTimeInOverseasState(var isPossibleCallVisitJapanApi: Boolean) : VisitedJapanCheckState {

    override var isCheckOnly: Boolean = true

    /**
     * 日本滞在前日に入国しているかチェックするAPIを呼び出す。
     * @param latitude 呼び出しAPI緯度
     * @param longitude 呼び出しAPI経度
     * @return ApiResultCode
     */
    override fun callVisitJapanApi(latitude:String, longitude:String) : Type.ApiResultCode  {
        // NONE is what callers get when the constructor flag is false and no API call is made.
        var ret: Type.ApiResultCode = Type.ApiResultCode.NONE
        if (this.isPossibleCallVisitJapanApi) {
            ret = CallVisitJapanProcessFacadeDecorator().callLocationApi(this.isCheckOnly, latitude, longitude).first
        }
        return ret
    }

}
