/*
 * Reads the device's current network state and installs the stored connectable SSIDs as device
 * Wi-Fi entries. getWiFiInfo asks BackgroundService, through getCurrentNetworkStatus, which kind
 * of connection is up and packs the answers into a WifiStatusDto. setupWifiConfig reads the
 * connectable SSID list from Profile and turns it into maps through JSON. Each SSID that is not
 * blank, not currently connected and not a Wi2 support AP has its earlier entry replaced. Below
 * API level 29 this uses WifiManager.removeNetwork/addNetwork, and from 29 on it uses network
 * suggestions. The handled names are then given to BackgroundService as its connectable list.
 */
package jp.ne.wi2.tjwifi.kotlin

import android.content.Context
import android.net.wifi.WifiManager
import android.os.Build

import jp.ne.wi2.tjwifi.background.service.BackgroundService
import jp.ne.wi2.tjwifi.common.consts.Type
import jp.ne.wi2.tjwifi.common.log.LLM
import jp.ne.wi2.tjwifi.common.log.Log
import jp.ne.wi2.tjwifi.common.util.JsonUtil
import jp.ne.wi2.tjwifi.common.util.StringUtil
import jp.ne.wi2.tjwifi.common.util.WifiUtil
import jp.ne.wi2.tjwifi.service.facade.dto.setting.WifiStatusDto
import jp.ne.wi2.tjwifi.service.logic.core.Profile
import jp.ne.wi2.tjwifi.service.logic.vo.wifi.SsidInfoVo
import jp.ne.wi2.tjwifi.service.logic.wifi.WifiConfigurationState
import jp.ne.wi2.tjwifi.service.logic.wifi.WifiNetworkSuggestionState

class WifiInfoLogicImpl : WifiInfoLogic {
    private val LOG_TAG = WifiInfoLogicImpl::class.java.name

    /** ネットワーク状態(接続種別/無し) */
    private enum class NetworkStatus {
        OFFLINE,    // 接続無し
        WIFI,        // Wi-Fi接続あり
        MOBILE        // 4G/3G回線を使用?
    }


    /**
     * 自端末ネットワーク接続種別取得処理
     *
     * @return ネットワーク接続種別
     */
    private fun getCurrentNetworkStatus() : NetworkStatus {
        // Order matters: an AP connection wins over internet reachability, so internet without an
        // AP counts as MOBILE, and neither gives OFFLINE.
        when {
            BackgroundService.isApConnected() -> {
                return NetworkStatus.WIFI
            }
            BackgroundService.isInternetConnected() -> {
                return NetworkStatus.MOBILE
            }
        }

        return NetworkStatus.OFFLINE
    }

    /**
     * WiFi情報取得処理
     *
     * @return WiFi情報DTO
     */
    override fun getWiFiInfo(): WifiStatusDto {
        // internetConnected, ssid and wi2Ap keep their false and empty defaults unless a branch
        // below sets them, so OFFLINE always reports those defaults.
        val networkStatus = getCurrentNetworkStatus()
        var internetConnected = false
        var ssid = ""
        var wi2Ap = false

        when (networkStatus) {
            NetworkStatus.OFFLINE -> { // ネットワーク接続無し
                Log.d(LOG_TAG, """ネットワーク接続無し ... インターネット: ${internetConnected}　wi2Ap: ${wi2Ap}　ssid: ${ssid}""")
            }
            NetworkStatus.WIFI -> {  // WiFi接続あり
                internetConnected = BackgroundService.isInternetConnected()
                BackgroundService.getSSID()
                ssid = BackgroundService.getSSID()
                // wi2Ap can only become true on the WIFI path, where Type.Wi2Wifi.isWi2Wifi
                // decides it from the SSID.
                wi2Ap = Type.Wi2Wifi.isWi2Wifi(ssid)
                Log.d(LOG_TAG, "WiFi接続あり ... インターネット: ${internetConnected}　wi2Ap: ${wi2Ap}　ssid: ${ssid}")
            }
            NetworkStatus.MOBILE -> { // 4G,3G回線を使用している場合
                // Reachability is read again here rather than carried over from
                // getCurrentNetworkStatus.
                internetConnected = BackgroundService.isInternetConnected()
                Log.d(LOG_TAG, "4G,3G回線 ... インターネット: ${internetConnected}　wi2Ap: ${wi2Ap}　ssid: ${ssid}")
            }
        }
        // The enabled state is read apart from the connection state, so it can be true while
        // networkStatus is OFFLINE.
        val isWifiEnabled = BackgroundService.isWifiEnabled()// WIFIのON状態(圏内の有無は問わない)
        return WifiStatusDto(isWifiEnabled, internetConnected, wi2Ap, ssid)
    }

    /**
     * WiFi設定処理
     *
     * @param context Context
     */
    override fun setupWifiConfig(context: Context): Boolean {
        // Returns false before touching Wi-Fi if the setup wizard has not finished;
        // WifiAuthLogicImpl, the caller shown, ignores the result.
        if (!Profile.getUdefWizardFinish()) {
            // セットアップウイザード未終了の場合は何もしない
            return false
        }
        val wifiManager = WifiUtil.getWifiManager(context)
        // Below API level 29, a disabled Wi-Fi radio also returns false; from 29 on this check is
        // skipped and suggestions are made regardless.
        if (Build.VERSION.SDK_INT < 29) {
            // Android 10未満の場合
            if (!wifiManager.isWifiEnabled) {
                return false
            }
        }
        val connectableSsidList = Profile.getConnectableSsidList(Profile.ConnectableSsidList.SSID_INFO_LIST)
        // The stored list goes through a JSON string so each element comes back for SsidInfoVo. An
        // element that is not a LinkedHashMap throws ClassCastException, which nothing here
        // catches.
        val jsonString = JsonUtil.objToJsonString(connectableSsidList)
        val ssidInfoList = JsonUtil.readStringListValueForJSONArray(jsonString)
        var wi2apsList = mutableListOf<String>()
        ssidInfoList.forEach {
            @Suppress("UNCHECKED_CAST")
            val ssidInfoVo = SsidInfoVo(it as LinkedHashMap<String, Any>)
            if (!StringUtil.isBlank(ssidInfoVo.ssidName)) {
                // The current SSID is fetched for every entry; skipping the connected one means
                // the remove steps below never touch the network the device is on.
                val currentSSID = WifiUtil.getNowSSID()
                // SSIDが空白以外
                if (WifiUtil.equalsIgnoreQuote(ssidInfoVo.ssidName, currentSSID)) {
                    // 接続中のSSIDの場合は何もしない
                } else {
                    // Wi2サポートAPの場合は何もしない
                    if (!WifiUtil.isWi2SupportAP(ssidInfoVo.ssidName)) {

                        // パスワードがnullの場合の対処
                        var password: String? = null
                        // password stays null when it is blank or when reading it throws, and that
                        // null is passed on to WifiConfigurationState or
                        // WifiNetworkSuggestionState.
                        try {
                            if (!StringUtil.isBlank(ssidInfoVo.password)) {
                                password = ssidInfoVo.password
                            }
                        } catch (e: Exception) {
                        }
                        if (Build.VERSION.SDK_INT < 29) {
                            // Android 10未満の処理
                            // 暗号化形式の選択1
                            var encryptionType = WifiConfigurationState.Type.ORIGINAL
                            try {
                                // securityType is compared with the enum names. A name containing
                                // Wi2eap with an unmatched type still gives EAP, so securityType
                                // "X" with name "Wi2eap-a" gives EAP. If the comparison throws,
                                // encryptionType stays ORIGINAL.
                                encryptionType = if (ssidInfoVo.securityType.equals(WifiConfigurationState.Type.WEP.toString())) {
                                    WifiConfigurationState.Type.WEP
                                } else if (ssidInfoVo.securityType.equals(WifiConfigurationState.Type.WPA.toString())) {
                                    WifiConfigurationState.Type.WPA
                                } else if (ssidInfoVo.securityType.equals(WifiConfigurationState.Type.OPEN.toString())) {
                                    WifiConfigurationState.Type.OPEN
                                } else if (ssidInfoVo.securityType.equals(WifiConfigurationState.Type.EAP.toString())) {
                                    WifiConfigurationState.Type.EAP
                                } else if ((ssidInfoVo.ssidName.contains("Wi2eap"))) {
                                    WifiConfigurationState.Type.EAP
                                } else {
                                    WifiConfigurationState.Type.ORIGINAL
                                }
                            } catch (e: Exception) {
                            }
                            try {
                                // 既存のWiFi設定を削除
                                val wifiConfiguration = WifiUtil.getWifiConfiguration(wifiManager, ssidInfoVo.ssidName)
                                if (wifiConfiguration != null) {
                                    // Any existing configuration with this SSID is removed first,
                                    // so addNetwork below makes a fresh entry; the log line is
                                    // "name:true" or "name:false" from removeNetwork.
                                    val web = String.format("%s:%b", ssidInfoVo.ssidName, wifiManager.removeNetwork(wifiConfiguration.networkId))
                                    LLM.getInstace().writeApClear(web)
                                }
                            } catch (e: Exception) {
                            }
                            try {
                                // WiFi設定の作成
                                val wifiConfigurationState = WifiConfigurationState(ssidInfoVo.ssidName, password, encryptionType)
                                val wifiConfiguration = wifiConfigurationState.createAndroidWifiConfiguration(ssidInfoVo)
                                // WiFi設定を端末に保存
                                val result = wifiManager.addNetwork(wifiConfiguration)
                                // ネットワークの有効化(addNetworkが返すネットワークID)
                                wifiManager.enableNetwork(result, false)
                                // addNetwork returns -1 on failure, so success is logged as result
                                // != -1. enableNetwork with false enables the entry without asking
                                // to connect to it now.
                                val web = String.format("%s:%b", ssidInfoVo.ssidName, result != -1)
                                LLM.getInstace().writeApSet(web)
                            } catch (e: Exception) {
                            }
                        } else {
                            // Android 10以上の処理
                            // 暗号化方式の選択2
                            var encryptionType = WifiNetworkSuggestionState.Type.OPEN
                            try {
                                // This path has no WEP or ORIGINAL case. WEP and any unknown type
                                // fall to OPEN unless the name contains Wi2eap, while
                                // WifiConfigurationState's enum names are still the strings
                                // compared.
                                encryptionType =
                                        if (ssidInfoVo.securityType.equals(WifiConfigurationState.Type.WPA.toString())) {
                                            WifiNetworkSuggestionState.Type.WPA
                                        } else if (ssidInfoVo.securityType.equals(WifiConfigurationState.Type.EAP.toString())) {
                                            WifiNetworkSuggestionState.Type.EAP
                                        } else if ((ssidInfoVo.ssidName.contains("Wi2eap"))) {
                                            WifiNetworkSuggestionState.Type.EAP
                                        } else {
                                            WifiNetworkSuggestionState.Type.OPEN
                                        }
                            } catch (e: Exception) {
                            }
                            // ネットワーク提案に対するaddNetworkSuggestionsの結果をログ
                            val wifiNetworkSuggestionState =
                                    WifiNetworkSuggestionState(
                                            ssidInfoVo.ssidName,
                                            password,
                                            encryptionType,
                                            null,
                                            ssidInfoVo
                                    )
                            try {
                                // The earlier suggestion for this SSID is removed before the new
                                // one is added; the log records whether the status equals
                                // STATUS_NETWORK_SUGGESTIONS_SUCCESS.
                                val web =
                                        String.format(
                                                "%s:%b",
                                                ssidInfoVo.ssidName,
                                                WifiUtil.removeNetworkSuggestion(wifiManager, wifiNetworkSuggestionState) == WifiManager.STATUS_NETWORK_SUGGESTIONS_SUCCESS
                                        )
                                LLM.getInstace().writeApClear(web)
                            } catch (e: Exception) {
                            }
                            try {
                                // A failed add is only logged as false; nothing else reacts to the
                                // status.
                                val result = WifiUtil.addNetworkSuggestion(wifiManager, wifiNetworkSuggestionState)
                                val massage =
                                        String.format("%s:%b", ssidInfoVo.ssidName, result == WifiManager.STATUS_NETWORK_SUGGESTIONS_SUCCESS)
                                LLM.getInstace().writeApSet(massage)
                            } catch (e: Exception) {
                            }
                        }
                        // Added after the try blocks, so an SSID whose remove or add failed or
                        // threw is still reported as connectable.
                        wi2apsList.add(ssidInfoVo.ssidName)
                    }
                }
            }
        }
        // 設定が完了したWi-Fiのリストを更新
        BackgroundService.getInstance().setConnectableSsidList(wi2apsList)
        // True once every entry is processed, even when none passed the filters and the list
        // handed over is empty.
        return true
    }
}
