/*
 * State for when the last stay was in Japan: it always queries the location API with isCheckOnly
 * false and returns the first element of the result pair.
 */
package jp.ne.wi2.tjwifi.kotlin

import jp.ne.wi2.tjwifi.common.consts.Type

/**
 * 入国判定当日に日本に滞在しているかのチェック
 */
class LastTimeInJapanState : VisitedJapanCheckState {
    override var isCheckOnly: Boolean = false

    /**
     * 入国判定当日に日本に滞在しているかチェックするAPIを呼び出す。
     * @param latitude 呼び出しAPI緯度
     * @param longitude 呼び出しAPI経度
     * @return ApiResultCode
     */
    override fun callVisitJapanApi(latitude:String, longitude:String) : Type.ApiResultCode =
            CallVisitJapanProcessFacadeDecorator().callLocationApi(isCheckOnly, latitude, longitude).first
}
