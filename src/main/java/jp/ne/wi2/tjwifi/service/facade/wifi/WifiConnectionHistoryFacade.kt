package jp.ne.wi2.tjwifi.service.facade.wifi

import java.util.ArrayList
import java.util.HashMap

import jp.ne.wi2.tjwifi.service.facade.struct.WifiConnectionDataStruct

/**
 * パブリックWi-Fi接続履歴情報ファザード・インターフェース。
 *
 */
interface WifiConnectionHistoryFacade {
    /**
     * パブリックWi-Fi接続履歴情報を登録する。
     *
     * @param ssidName       SSID名
     * @param connectionDate 接続日時
     * @param lpUrl          LP URL情報
     */
    fun registerWifiConnectionHistory(ssidName: String, connectionDate: String, lpUrl: HashMap<String, String>?)

    /**
     * 認証済みフラグ確認用のパブリックWi-Fi接続履歴情報を登録する。
     *
     *
     * 認証済みフラグ確認用接続履歴情報の設定するときにのみ利用する。
     *
     *
     * @param ssidName       SSID名
     * @param connectionDate 接続日時
     */
    fun registerAuthenticatedWifiConnectionHistory(ssidName: String, connectionDate: String)

    /**
     * パブリックWi-Fi接続履歴情報を全件取得する。
     *
     * @return パブリックWi-Fi接続履歴情報
     */
    fun getAllWifiConnectionHistory(): ArrayList<WifiConnectionDataStruct>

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
    fun registerSuccessHistoryLog(ssidName: String, ipAddress: String, startUseTime: String)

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
    fun registerFailedHistoryLog(ssidName: String, ipAddress: String, errorMessage: String, errorTime: String)
}
