/*
 * Routes each facade call to a logic object created inside that method: connection-history
 * registration, lookup and deletion go to WifiConnectionHistoryLogicDefaultImpl, and auth success
 * or failure logs go to HistoryLogLogicDefaultImpl. No fields are kept, so nothing carries over
 * between calls. getAllWifiConnectionHistory is the only method that reshapes data, turning each
 * returned Vo into a WifiConnectionDataStruct. deleteAllWifiConnectionHistory is not declared on
 * WifiConnectionHistoryFacade, so callers must hold this concrete class to use it.
 */
package jp.ne.wi2.tjwifi.service.facade.wifi.impl

import java.util.ArrayList
import java.util.HashMap

import jp.ne.wi2.tjwifi.kotlin.HistoryLogLogic
import jp.ne.wi2.tjwifi.kotlin.HistoryLogLogicDefaultImpl
import jp.ne.wi2.tjwifi.service.facade.struct.WifiConnectionDataStruct
import jp.ne.wi2.tjwifi.service.facade.wifi.WifiConnectionHistoryFacade
import jp.ne.wi2.tjwifi.service.logic.vo.wifi.WifiConnectionHistoryVo
import jp.ne.wi2.tjwifi.service.logic.wifi.WifiConnectionHistoryLogic
import jp.ne.wi2.tjwifi.service.logic.wifi.WifiConnectionHistoryLogicDefaultImpl

/**
 * パブリックWi-Fi接続履歴情報ファザード・インターフェースの実装。
 *
 */
class WifiConnectionHistoryFacadeImpl : WifiConnectionHistoryFacade {
    /**
     * パブリックWi-Fi接続履歴情報を登録する。
     *
     * @param ssidName       SSID名
     * @param connectionDate 接続日時
     * @param lpUrl          LP URL情報
     */
    override fun registerWifiConnectionHistory(
        ssidName: String, connectionDate: String, lpUrl: HashMap<String, String>?
    ) {
        // A new logic instance is built on every call rather than stored.
        val logic: WifiConnectionHistoryLogic = WifiConnectionHistoryLogicDefaultImpl()
        // lpUrl is passed on as received, null included.
        logic.registerConnectionInfo(ssidName, connectionDate, lpUrl)
    }

    /**
     * 認証済みフラグ確認用のパブリックWi-Fi接続履歴情報を登録する。
     *
     *
     * 認証済みフラグ確認用接続履歴情報の設定するときにのみ利用する。
     *
     *
     *
     * @param ssidName       SSID名
     * @param connectionDate 接続日時
     */
    override fun registerAuthenticatedWifiConnectionHistory(ssidName: String, connectionDate: String) {
        val logic: WifiConnectionHistoryLogic = WifiConnectionHistoryLogicDefaultImpl()
        logic.registerAuthenticatedConnectionInfo(ssidName, connectionDate)
    }

    /**
     * パブリックWi-Fi接続履歴情報を全件取得する。
     *
     * @return パブリックWi-Fi接続履歴情報
     */
    override fun getAllWifiConnectionHistory(): ArrayList<WifiConnectionDataStruct> {
        val logic: WifiConnectionHistoryLogic = WifiConnectionHistoryLogicDefaultImpl()
        val voList = logic.getAllConnectionInfo()

        // The output keeps the order of voList, one struct per Vo; three Vos give three structs in
        // the same order, and an empty voList gives an empty list.
        val structList = ArrayList<WifiConnectionDataStruct>()
        voList.forEach {
            val struct = convertVoToStruct(it)
            structList.add(struct)
        }
        return structList
    }

    /**
     * The struct copies vo.lpUrl through the Vo getter, which gives an empty map when the stored
     * value is null, so structs built here never hold a null lpUrl even though the field type
     * allows one.
     */
    private fun convertVoToStruct(vo: WifiConnectionHistoryVo): WifiConnectionDataStruct {
        return WifiConnectionDataStruct(vo)
    }

    /**
     * Auth成功時のログ登録。
     *
     *
     * 認証成功時のログを登録する。
     *
     *
     * @param ssidName SSID
     * @param ipAddress AP IPアドレス
     * @param startUseTime 利用開始時刻
     */
    override fun registerSuccessHistoryLog(ssidName: String, ipAddress: String, startUseTime: String) {
        val logic: HistoryLogLogic = HistoryLogLogicDefaultImpl()
        // startUseTime is passed as the third argument of registerWebApiAuth; the same ssidName
        // and ipAddress order is used for the failure log below.
        logic.registerWebApiAuth(ssidName, ipAddress, startUseTime)
    }

    /**
     * Auth失敗時のログ登録。
     *
     *
     * 認証失敗時のログを登録する。
     *
     *
     * @param ssidName SSID
     * @param ipAddress AP IPアドレス
     * @param errorMessage エラーメッセージ
     * @param errorTime エラー発生時刻
     */
    override fun registerFailedHistoryLog(ssidName: String, ipAddress: String, errorMessage: String, errorTime: String) {
        val logic: HistoryLogLogic = HistoryLogLogicDefaultImpl()
        logic.registerWebApiAuthError(ssidName, ipAddress, errorMessage, errorTime)
    }

    /**
     * テーブルにある全データを削除する。
     *
     */
    fun deleteAllWifiConnectionHistory() {
        // Clears the whole connection history at once; there is no per-entry delete in this class.
        val logic: WifiConnectionHistoryLogic = WifiConnectionHistoryLogicDefaultImpl()
        logic.deleteAllWifiConnectionHistory()
    }
}
