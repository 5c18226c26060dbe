package jp.ne.wi2.tjwifi.kotlin

import jp.ne.wi2.tjwifi.common.consts.Type

/**
 * 日本訪問済チェックインターフェース
 */
interface VisitedJapanCheckState {

    /**
     * Visit JAPAN REST API を呼び出す
     * @param latitude 緯度
     * @param longitude 経度
     * @return API 処理結果コード
     */
    fun callVisitJapanApi(latitude: String, longitude: String): Type.ApiResultCode

    /**
     * チェック状態の取得/設定
     * @return チェック状態
     */
    var isCheckOnly: Boolean
}
