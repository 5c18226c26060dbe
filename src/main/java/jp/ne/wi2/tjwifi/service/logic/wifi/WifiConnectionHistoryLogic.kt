package jp.ne.wi2.tjwifi.service.logic.wifi

import jp.ne.wi2.tjwifi.service.logic.vo.wifi.WifiConnectionHistoryVo

/**
 * Persists Wi-Fi connection history rows and their per-language LP detail rows.
 */
interface WifiConnectionHistoryLogic {
    /**
     * Wi-Fi接続情報を登録する.
     * @param ssidName       接続SSID
     * @param connectionDate 接続日時
     * @param lpUrl          遷移先URL
     */
    fun registerConnectionInfo(ssidName: String, connectionDate: String, lpUrl: HashMap<String, String>?)


    /**
     * Wi-Fi接続情報を登録する.
     * @param ssidName       接続SSID
     * @param connectionDate 接続日時
     */
    fun registerAuthenticatedConnectionInfo(ssidName: String, connectionDate: String)

    /**
     * Wi-Fi接続履歴を全件取得する.
     * @return Wi-Fi接続情報リスト
     */
    fun getAllConnectionInfo(): ArrayList<WifiConnectionHistoryVo>

    /**
     * Wi-Fi接続履歴情報を全削除する.
     */
    fun deleteAllWifiConnectionHistory()

    /**
     * Returns the LP detail rows stored for one SSID, each as a string map.
     */
    fun getLpdetailBySsidname(ssidname:String):List<Map<String, String>>

}
