/*
 * Keeps the profile's two SSID lists in step and applies them to the device. registerWifiAuth
 * always stores an incoming list as the latest list. It then uses the connectable list's stored
 * date and consent flag to decide whether to replace the connectable list at once or only raise
 * its notice and consent flags. updateWifiAuth copies the latest list and its date into the
 * connectable list and clears both flags. Each Profile write is followed by flush(). setWifiConfig
 * runs at the end of updateWifiAuth and on two of registerWifiAuth's paths.
 */
package jp.ne.wi2.tjwifi.kotlin

import jp.ne.wi2.tjwifi.TjwifiApp
import jp.ne.wi2.tjwifi.common.consts.Type
import jp.ne.wi2.tjwifi.service.logic.core.Profile.ConnectableSsidList
import jp.ne.wi2.tjwifi.service.logic.core.Profile.LatestSsidList
import jp.ne.wi2.tjwifi.service.logic.core.Profile.flush
import jp.ne.wi2.tjwifi.service.logic.core.Profile.getConnectableSsidList
import jp.ne.wi2.tjwifi.service.logic.core.Profile.getLatestSsidList
import jp.ne.wi2.tjwifi.service.logic.core.Profile.getUdefAccountStatus
import jp.ne.wi2.tjwifi.service.logic.core.Profile.initConnectableSsidLit
import jp.ne.wi2.tjwifi.service.logic.core.Profile.setConnectableSsidList
import jp.ne.wi2.tjwifi.service.logic.core.Profile.setLatestSsidList
import jp.ne.wi2.tjwifi.service.logic.vo.api.WifiAuthInfoVo

class WifiAuthLogicImpl : WifiAuthLogic {
    /**
     * Wi-Fi認証情報登録処理
     *
     * @param vo Wi-Fi認証情報
     */
    override fun registerWifiAuth(vo: WifiAuthInfoVo) {
        // An empty SSID list returns before either stored list is written, so no Wi-Fi setup runs
        // either.
        if (vo.ssidInfo.size == 0) {
            // SSID_INFOが0件であれば何もしない
            return
        }
        // Wi-Fi設定保持用SSID情報更新
        val map = HashMap<String, Any?>()
        // The latest list is overwritten with the incoming data whatever branch follows; the
        // connectable list is decided separately below.
        map[LatestSsidList.SSID_INFO_LIST.value] = vo.ssidInfoMap
        map[LatestSsidList.LAST_UPDATE_DATE.value] = vo.ssidUpdateDate
        setLatestSsidList(map)
        flush()

        // When the connectable list has no stored date, the else branch raises both flags and sets
        // up Wi-Fi.
        if (getConnectableSsidList(ConnectableSsidList.LAST_UPDATE_DATE) != null) {
            // 接続可能Wi-Fi設定更新が必要化判定
            val connectableApListUpdateDate = getConnectableSsidList(ConnectableSsidList.LAST_UPDATE_DATE) as? Long ?: 0L
            val needConsent = getConnectableSsidList(ConnectableSsidList.NEED_CONSENT) as? Boolean ?: false
            // While consent is already pending, the connectable list is left unchanged; the new
            // data waits in the latest list for updateWifiAuth.
            if (!needConsent) {
                // 合意必要なし
                if (connectableApListUpdateDate >= vo.ssidUpdateDate) {
                    // 接続アカウントがゲストではなく、更新日時が同じの場合、接続可能Wi-Fi設定更新をリクエストする。
                    val eAccountStatus: Type.AccountStatus = Type.AccountStatus.getType(getUdefAccountStatus())
                    // Guest accounts get no change here. This path never writes the connectable
                    // date, so the stored date is kept.
                    if (!eAccountStatus.isGuest()) {
                        val mapConnectableSsidList = HashMap<String, Any?>()
                        mapConnectableSsidList[ConnectableSsidList.SSID_INFO_LIST.value] = vo.ssidInfoMap
                        mapConnectableSsidList[ConnectableSsidList.IS_NOTICE.value] = false
                        mapConnectableSsidList[ConnectableSsidList.NEED_CONSENT.value] = false
                        setConnectableSsidList(mapConnectableSsidList)
                        flush()
                        setWifiConfig()
                    }
                } else {
                    // 接続可能Wi-Fi設定更新の前に合意の必要性等を表す値だけ上げる。
                    val mapConnectableSsidList = HashMap<String, Any?>()
                    // The map holds only the two flags; the SSID list and date are copied in later
                    // by updateWifiAuth from the latest list.
                    mapConnectableSsidList[ConnectableSsidList.NEED_CONSENT.value] = true
                    mapConnectableSsidList[ConnectableSsidList.IS_NOTICE.value] = true
                    setConnectableSsidList(mapConnectableSsidList)
                    flush()
                }
            }
        } else {
            // 最終更新情報なし
            val mapConnectableSsidList = HashMap<String, Any?>()
            mapConnectableSsidList[ConnectableSsidList.IS_NOTICE.value] = true
            mapConnectableSsidList[ConnectableSsidList.NEED_CONSENT.value] = true
            setConnectableSsidList(mapConnectableSsidList)
            flush()

            // Unlike the consent branch above, Wi-Fi setup runs here even though this map sets no
            // SSID list.
            setWifiConfig()
        }
    }

    /**
     * Wi-Fi認証更新確定処理
     */
    override fun updateWifiAuth() {
        // Wi-Fi設定保持用SSID設定更新が必要か判定
        if (getLatestSsidList(LatestSsidList.LAST_UPDATE_DATE) != null) {
            // 接続可能Wi-Fi設定の情報を最終更新データから更新
            val mapConnectableSsidList = HashMap<String, Any?>()
            // Because list and date are both copied and both flags cleared, a later
            // registerWifiAuth with the same date takes the direct-replace path.
            mapConnectableSsidList[ConnectableSsidList.SSID_INFO_LIST.value] = getLatestSsidList(LatestSsidList.SSID_INFO_LIST)
            mapConnectableSsidList[ConnectableSsidList.LAST_UPDATE_DATE.value] = getLatestSsidList(LatestSsidList.LAST_UPDATE_DATE)
            mapConnectableSsidList[ConnectableSsidList.IS_NOTICE.value] = false
            mapConnectableSsidList[ConnectableSsidList.NEED_CONSENT.value] = false
            setConnectableSsidList(mapConnectableSsidList)
            flush()
        } else {
            // 最終更新データがない場合初期化
            initConnectableSsidLit()
            flush()
        }
        // Runs on both branches, so the device settings follow whatever the connectable list now
        // holds.
        setWifiConfig()
    }

    /**
     * 画面表示時フラグ設定処理
     *
     * @param isNotice 通知有無フラグ
     */
    override fun setNoticeFlag(isNotice: Boolean) {
        // 画面表示時呼び出し情報更新
        val mapNotice = HashMap<String, Any?>()
        mapNotice[ConnectableSsidList.IS_NOTICE.value] = false
        setConnectableSsidList(mapNotice)
        flush()
    }

    /**
     * 規約の合意確認要否取得処理
     *
     * @return 規約の合意確認要否
     */
    override fun getNeedConsent(): Boolean =
            getConnectableSsidList(ConnectableSsidList.NEED_CONSENT) as? Boolean ?: false

    /**
     * 画面表示通知フラグ取得処理
     *
     * @return 画面表示通知フラグ
     */
    override fun getIsNotice(): Boolean =
            getConnectableSsidList(ConnectableSsidList.IS_NOTICE) as? Boolean ?: false

    /**
     * WiFi設定処理
     */
    private fun setWifiConfig() {
        // Wi-Fi設定処理
        val wifiInfoLogic = WifiInfoLogicImpl()
        // A new WifiInfoLogicImpl is made on each call and given the application context; its
        // Boolean result is not used here.
        wifiInfoLogic.setupWifiConfig(TjwifiApp.getContext())
    }
}
