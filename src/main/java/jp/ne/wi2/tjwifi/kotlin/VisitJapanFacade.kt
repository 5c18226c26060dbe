package jp.ne.wi2.tjwifi.kotlin

import jp.ne.wi2.tjwifi.common.consts.Type

/**
 * VisitJapan Kotlin 実装 Facade
 */
interface VisitJapanFacade {

    /**
     * Japan 訪問状態をチェックし、未訪問の場合のみ VisitJapan the Wi-Fi API を実行する<br/>
     * ・未訪問：「国の変化」をみて判定<br/>
     * ・位置情報外：何もしない<br/>
     * ・訪問済み：何もしない<br/>
     * ・未同意時：日本初回起動時と同じ
     * @param lastCountry 最後にいた国
     * @param isPossibleCallVisitJapanApi 日本入国時に VisitJapan REST API を呼び出せるか true: 呼び出し可, false: 呼び出し不可
     * @param latitude 緯度
     * @param longitude 経度
     * @return API 処理結果コード
     */
    fun doVisitedLocation(
            lastCountry: Type.Country?,
            isPossibleCallVisitJapanApi: Boolean,
            latitude: String,
            longitude: String): Type.ApiResultCode

    /**
     * Japan 訪問状態をチェックし、未訪問の場合のみ VisitJapan the Wi-Fi API を実行する<br/>
     * ・未訪問：API 実行<br/>
     * ・訪問済み：何もしない
     */
    fun doVisitedWifi()
}
