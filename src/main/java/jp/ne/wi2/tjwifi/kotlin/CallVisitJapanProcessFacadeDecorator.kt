/*
 * Queues a high-priority VISIT_JAPAN job on a ProcessWaitFacade, built from a parameter map that
 * carries a check-only flag, optional coordinates, a call type and a JST timestamp. The Wi-Fi
 * entry point sends call type "1" and discards the result, while the location entry point sends
 * "2" and returns the facade's pair to its caller.
 */
package jp.ne.wi2.tjwifi.kotlin

import jp.ne.wi2.tjwifi.common.consts.Type
import jp.ne.wi2.tjwifi.common.util.DateUtil
import jp.ne.wi2.tjwifi.common.util.StringUtil

/**
 * CallVisitJapanProcessFacadeDecorator
 *
 * visit japanプロセス設定用処理をまとめたクラス
 *
 */
class CallVisitJapanProcessFacadeDecorator {

    private val processWaitFacade: ProcessWaitFacade = ProcessWaitFacadeDefaultImpl()

    /**
     * WiFi API 実行
     */
    fun callWifiApi() {
        callApi(false, null, null, "1")
    }

    /**
     * 位置情報API 実行
     *
     * @param isCheckOnly visit japan チェックモードで起動
     * @param latitude 緯度
     * @param longitude 経度
     */
    fun callLocationApi(isCheckOnly: Boolean, latitude: String?, longitude: String?): Pair<Type.ApiResultCode, Boolean> {
        return callApi(isCheckOnly, latitude, longitude, "2")
    }

    /**
     * WiFi・位置情報API 実行
     *
     * @param isCheckOnly visit japan チェックモードで起動
     * @param latitude 緯度
     * @param longitude 経度
     * @param callType 呼び出し種別
     */
    private fun callApi(isCheckOnly: Boolean, latitude: String?, longitude: String?, callType: String): Pair<Type.ApiResultCode, Boolean> {

        val params = HashMap<String, String>()
        // The flag is always sent, as the string "1" or "0", so the map never lacks this key.
        params[Type.ParameterList.IS_VISIT_JAPAN_CHECK_ONLY.value] = if (isCheckOnly) "1" else "0"

        if (StringUtil.isNotBlank(latitude)) {
            // Coordinates are added only when StringUtil.isNotBlank passes; the elvis keeps the
            // map's non-null String values, since that external check gives the compiler no smart
            // cast.
            params[Type.ParameterList.LATITUDE.value] = latitude ?: ""
        }

        if (StringUtil.isNotBlank(longitude)) {
            params[Type.ParameterList.LONGITUDE.value] = longitude ?: ""
        }

        params[Type.ParameterList.VISIT_JAPAN_CALL_TYPE.value] = callType

        // イベント発生日時を取得
        val dateFormatChangeJst = DateUtil.formatTimezoneJst(DateUtil.now(), "yyyy/MM/dd HH:mm:ss")
        params[Type.ParameterList.VISIT_JAPAN_DATE_TIME.value] = dateFormatChangeJst

        val returnPair = processWaitFacade.setAsyncProcess(Type.ProcessingCode.VISIT_JAPAN, null, Type.PriorityLevel.HIGH, params, false, false)

        // When the second value is true, the VISIT_JAPAN entry is removed with an empty list
        // argument; the pair is returned unchanged in both cases.
        if (returnPair.second) {
            processWaitFacade.removeProcess(Type.ProcessingCode.VISIT_JAPAN, mutableListOf())
        }

        return returnPair
    }
}
