/*
 * Implements SettingFacade by handing each call to a helper. Status reads come from
 * BackgroundService's static getters. Sync calls go to a SyncInfoLogic, and their numeric result
 * is compared with the SUCCESS code's value. Visit registration goes to AccountLogic, and
 * per-operator auth setup goes to WifiInfoLogic. Network work branches on API level: Android 10
 * (Q) and above uses network suggestions, while older versions read and add WifiConfiguration
 * entries through WifiManager.
 */
package jp.ne.wi2.tjwifi.kotlin

import android.content.Context
import android.os.Build

import jp.ne.wi2.tjwifi.TjwifiApp
import jp.ne.wi2.tjwifi.background.service.BackgroundService
import jp.ne.wi2.tjwifi.common.consts.Type
import jp.ne.wi2.tjwifi.common.log.LLM
import jp.ne.wi2.tjwifi.common.log.Log
import jp.ne.wi2.tjwifi.common.util.WifiUtil
import jp.ne.wi2.tjwifi.service.facade.dto.setting.ConfiguredSsidsDto
import jp.ne.wi2.tjwifi.service.facade.dto.setting.WifiStatusDto
import jp.ne.wi2.tjwifi.service.logic.account.AccountLogic
import jp.ne.wi2.tjwifi.service.logic.account.impl.AccountLogicImpl
import jp.ne.wi2.tjwifi.service.logic.core.Profile
import jp.ne.wi2.tjwifi.service.logic.vo.wifi.PublicWifi
import jp.ne.wi2.tjwifi.service.logic.vo.wifi.PublicWifiSuggestion
import jp.ne.wi2.tjwifi.service.logic.wifi.WifiNetworkSuggestionState

/**
 * WiFi接続設定系 標準実装
 */
class SettingFacadeDefaultImpl : SettingFacade {

    companion object {
        /**
         * The fully qualified class name is used as the log tag.
         */
        private val LOG_TAG: String = SettingFacadeDefaultImpl::class.java.name
    }

    /**
     * Each facade instance builds its own account, Wi-Fi info and sync logic objects when it is
     * constructed.
     */
    private val accountLogic: AccountLogic = AccountLogicImpl()

    private val wifiInfoLogic: WifiInfoLogic =
        WifiInfoLogicImpl()

    private val syncInfo: SyncInfoLogic =
        SyncInfoLogicDefaultImpl()

    override fun getWifiStatus(): WifiStatusDto {
        return WifiStatusDto(
            BackgroundService.isWifiEnabled(),
            BackgroundService.isInternetConnected(),
            BackgroundService.isWi2ApConnected(),
            BackgroundService.getSSID()
        )
    }

    /**
     * Reports found only when BackgroundService says a Wi2 AP is connected; the second flag is
     * always false.
     */
    override fun getFoundWi2SsidInfo(): Wi2SsidsInfoResultDto {
        val isFound = BackgroundService.isWi2ApConnected()
        wifiInfoLogic.getWiFiInfo().connectedSsid
        return Wi2SsidsInfoResultDto(isFound, false)
    }

    /**
     * Uses the three-argument syncInfo overload and yields true only when it returns exactly the
     * SUCCESS code's value.
     */
    override fun updateSsidInfo(): Boolean {
        return syncInfo.syncInfo(false, true, false) == Type.ApiResultCode.SUCCESS.value
    }

    override fun updateSettings(isNeedDateCheck: Boolean, isNeedGetAllData: Boolean): Boolean {
        // Passes both flags straight to the two-argument syncInfo and maps the result to a boolean
        // by comparing it with SUCCESS's value.
        return syncInfo.syncInfo(isNeedDateCheck, isNeedGetAllData) == Type.ApiResultCode.SUCCESS.value
    }
    override fun updateUserStatus() {
        // Runs a sync with the date check on and full data off; the result is ignored.
        syncInfo.syncInfo(true, false)
    }
    override fun connectWifi(ssid: String) {
        val wifiManager = WifiUtil.getWifiManager(TjwifiApp.getContext())
        // On Android 10 and above this returns without connecting, so callers get no effect there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return
        }
        // Wi-Fi が有効 の場合のみ
        if (wifiManager.isWifiEnabled) {
            Log.d(LOG_TAG, "enableNetwork :$ssid")
            // Background auto-connection is turned off before the explicit connect is issued.
            BackgroundService.disableAutoConnection()
            WifiUtil.connect(wifiManager, ssid)
        }
    }

    /**
     * Lists the SSIDs known to the device, tagging each "1" when it is in the profile's home
     * networks and "0" otherwise. Quotes are trimmed first, so a stored "\"Home\"" becomes Home
     * and, if Home is a home network, yields (Home, "1"). The list is empty when the suggestion
     * list is null, when Wi-Fi is off below Q, or when configuredNetworks is null.
     */
    override fun getConfiguredSsids(): List<ConfiguredSsidsDto> {
        val ssidList: MutableList<ConfiguredSsidsDto> = ArrayList<ConfiguredSsidsDto>()
        val wifiManager = WifiUtil.getWifiManager(TjwifiApp.getContext())
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val list: List<WifiNetworkSuggestionState>? =
                WifiUtil.getWifiNetworkSuggestionStateList()
            if (list != null) {
                val homeNetworks = Profile.getHomeNetworks()
                for (state in list) {
                    val ssid = WifiUtil.trimQuote(state.ssid)
                    if (homeNetworks != null && homeNetworks.contains(ssid)) {
                        ssidList.add(ConfiguredSsidsDto(ssid, "1"))
                    } else {
                        ssidList.add(ConfiguredSsidsDto(ssid, "0"))
                    }
                }
            }
        } else {
            // Below Q, configured networks are only read while Wi-Fi is enabled.
            if (!wifiManager.isWifiEnabled) {
                return ssidList
            }
            wifiManager.configuredNetworks?.let {
                val homeNetworks = Profile.getHomeNetworks()
                for (wificonfig in it) {
                    val ssid = WifiUtil.trimQuote(wificonfig.SSID)
                    if (homeNetworks != null && homeNetworks.contains(ssid)) {
                        ssidList.add(ConfiguredSsidsDto(ssid, "1"))
                    } else {
                        ssidList.add(ConfiguredSsidsDto(ssid, "0"))
                    }
                }
            }
        }
        return ssidList
    }

    override fun setupWi2WifiConfig(): Boolean {
        val context: Context = TjwifiApp.getContext()
        return setupWi2WifiConfigInternal(context)
    }

    override fun setupWifiAuthConfig(): Boolean {
        val context: Context = TjwifiApp.getContext()
        return setupWifiConfigInternal(context)
    }

    override fun checkAndRegisterVisitJapan(
        visitJapanDateTime: String,
        latitude: String?,
        longitude: String?,
        isCheckOnly: String,
        callType: String
    ): Type.ApiResultCode {
        // All arguments are forwarded unchanged, and AccountLogic's result code is returned as is.
        return accountLogic.checkAndRegisterVisitJapan(visitJapanDateTime,latitude,longitude,isCheckOnly,callType)
    }

    /**
     * Returns false when the wizard-finished flag is unset or, below Q, when Wi-Fi is disabled.
     * Otherwise it returns true whatever the individual add calls did.
     */
    private fun setupWi2WifiConfigInternal(context: Context): Boolean {
        if (!Profile.getUdefWizardFinish()) {
            return false
        }

        val wifiManager = WifiUtil.getWifiManager(context)
        LLM.getInstace()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // Android10以上はSuggestedSSIDを追加する
            for (wifiNetwork in arrayOf(PublicWifiSuggestion.Wi2)) {
                for (wifiNetworkSuggestionState in wifiNetwork.getConfigs()) {
                    WifiUtil.addNetworkSuggestion(wifiManager, wifiNetworkSuggestionState)
                }
            }
        } else {
            // Android9以下はWiFiConfigを追加する
            if (!wifiManager.isWifiEnabled) {
                return false
            }
            for (wifii in arrayOf(PublicWifi.Wi2)) {
                for (androidWifiConfiguration in wifii.configs) {
                    // A configuration is added only when none exists for its SSID, so repeated
                    // setup does not create duplicates.
                    if (WifiUtil.getWifiConfiguration(
                            wifiManager,
                            androidWifiConfiguration.ssid
                        ) == null
                    ) {
                        wifiManager.addNetwork(androidWifiConfiguration.createAndroidWifiConfiguration())
                    }
                }
            }
        }
        // saveConfiguration is called only below Android 8 (O).
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            wifiManager.saveConfiguration()
        }
        return true
    }

    private fun setupWifiConfigInternal(context: Context): Boolean {
        return wifiInfoLogic.setupWifiConfig(context)
    }

}
