/*
 * Holds the settings for one network and turns them into an Android WifiNetworkSuggestion, picking
 * an open, WPA2-personal or WPA2-enterprise builder by the type field. All three builders share
 * the same tail: app interaction is required, and the optional BSSID, hidden flag and priority
 * come from ssidInfoVo. The priority field is applied last, so it wins. Fields are plain mutable
 * vars that callers set before calling createAndroidWifiConfiguration. The EAP path also reads
 * stored credentials from the app's default shared preferences.
 */
package jp.ne.wi2.tjwifi.service.logic.wifi

import android.annotation.TargetApi
import android.net.MacAddress
import android.net.wifi.WifiEnterpriseConfig
import android.net.wifi.WifiNetworkSuggestion
import android.os.Build
import android.preference.PreferenceManager

import jp.ne.wi2.tjwifi.R
import jp.ne.wi2.tjwifi.TjwifiApp
import jp.ne.wi2.tjwifi.common.util.CertUtil
import jp.ne.wi2.tjwifi.common.util.CryptUtil
import jp.ne.wi2.tjwifi.common.util.StringUtil
import jp.ne.wi2.tjwifi.service.logic.vo.wifi.SsidInfoVo

/**
 * WifiNetworkSuggestion exists only from Android 10 (API 29), and this annotation marks that
 * level.
 */
@TargetApi(Build.VERSION_CODES.Q)
class WifiNetworkSuggestionState {
    var ssid: String = ""
    var password: String? = null
    var type: Type = Type.OPEN
    var priority: Int? = null
    var ssidInfoVo: SsidInfoVo? = null

    constructor() {
        ssid = ""
        password = null
        type = Type.OPEN
        priority = null
        ssidInfoVo = null
    }

    constructor(
        _ssid: String,
        _password: String?,
        _type: Type,
        _priority: Int? = null,
        _ssidInfoVo: SsidInfoVo? = null
    ) {
        ssid = _ssid
        password = _password
        type = _type
        priority = _priority
        ssidInfoVo = _ssidInfoVo
    }

    /**
     * AndroidのWiFi接続構成を作成します。
     */
    fun createAndroidWifiConfiguration(): WifiNetworkSuggestion? {
        return when (type) {
            Type.OPEN -> createOpenConfig()
            Type.WPA -> createWpaConfig()
            Type.EAP -> createEapConfig()
            else -> null
        }
    }

    /**
     * AndroidのOpenネットワークWiFi接続構成を作成します。
     */
    private fun createOpenConfig(): WifiNetworkSuggestion {
        val builder = WifiNetworkSuggestion.Builder()
        builder.setSsid(ssid)
        builder.setIsAppInteractionRequired(true)
        if (ssidInfoVo != null) {
            val ssidInfo = ssidInfoVo as SsidInfoVo
            // A blank BSSID is skipped. A non-blank value that is not a valid MAC string makes
            // MacAddress.fromString throw.
            if (StringUtil.isNotBlank(ssidInfo.bssid)) {
                builder.setBssid(MacAddress.fromString(ssidInfo.bssid));
            }
            if (ssidInfo.isHiddenSsid) {
                builder.setIsHiddenSsid(ssidInfo.isHiddenSsid);
            }
            // A negative priority in ssidInfoVo is skipped. The priority field is set afterwards,
            // so ssidInfo.priority 3 with priority 5 yields 5, and with priority null yields 3.
            if (ssidInfo.priority >= 0){
                builder.setPriority(ssidInfo.priority)
            }
        }
        if (priority != null) {
            builder.setPriority(priority!!)
        }
        val suggestionConfig = builder.build()
        return suggestionConfig
    }


    /**
     * AndroidのWPAネットワークWiFi接続構成を作成します。
     */
    private fun createWpaConfig(): WifiNetworkSuggestion {
        val builder = WifiNetworkSuggestion.Builder()
        builder.setSsid(ssid)
        // A null password fails here with NullPointerException before any passphrase is set, so no
        // WPA suggestion is built without one.
        if (password == null) {
            throw NullPointerException();
        }
        builder.setWpa2Passphrase(password!!);
        builder.setIsAppInteractionRequired(true)
        if (ssidInfoVo != null) {
            val ssidInfo = ssidInfoVo as SsidInfoVo
            if (StringUtil.isNotBlank(ssidInfo.bssid)) {
                builder.setBssid(MacAddress.fromString(ssidInfo.bssid));
            }
            if (ssidInfo.isHiddenSsid) {
                builder.setIsHiddenSsid(ssidInfo.isHiddenSsid);
            }
            if (ssidInfo.priority >= 0){
                builder.setPriority(ssidInfo.priority)
            }
        }
        if (priority != null) {
            builder.setPriority(priority!!)
        }
        val suggestionConfig = builder.build()
        return suggestionConfig
    }

    /**
     * AndroidのEAPネットワークWiFi接続構成を作成します。
     */
    private fun createEapConfig(): WifiNetworkSuggestion? {
        // The user name and password are stored encrypted and are decrypted here, while the outer
        // identity is used as stored. A missing key falls back to an empty string before
        // decryption.
        val prefs = PreferenceManager.getDefaultSharedPreferences(TjwifiApp.getContext())
        val config = WifiEnterpriseConfig()
        // TTLS with MSCHAPv2 inside, together with the CA certificates and the domain suffix from
        // resources, lets the device check the server certificate and name before it sends the
        // inner credentials.
        config.eapMethod = WifiEnterpriseConfig.Eap.TTLS
        config.phase2Method = WifiEnterpriseConfig.Phase2.MSCHAPV2
        config.identity = CryptUtil.decrypt(prefs.getString("UserName", "")!!)
        config.password = CryptUtil.decrypt(prefs.getString("UserPassword", "")!!)
        config.anonymousIdentity = prefs.getString("OuterIdentity", "")
        config.caCertificates = CertUtil.getGlobalSignCertificates()
        config.domainSuffixMatch = TjwifiApp.getContext().getString(R.string.EAP_DOMAIN_SUFFIX)
        val builder = WifiNetworkSuggestion.Builder()
        builder.setSsid(ssid)
        builder.setWpa2EnterpriseConfig(config)
        builder.setIsAppInteractionRequired(true)
        if (ssidInfoVo != null) {
            val ssidInfo = ssidInfoVo as SsidInfoVo
            if (StringUtil.isNotBlank(ssidInfo.bssid)) {
                builder.setBssid(MacAddress.fromString(ssidInfo.bssid));
            }
            if (ssidInfo.isHiddenSsid) {
                builder.setIsHiddenSsid(ssidInfo.isHiddenSsid);
            }
            if(ssidInfo.priority >=0) {
                builder.setPriority(ssidInfo.priority)
            }
        }
        if (priority != null){
            builder.setPriority(priority!!)
        }
        return builder.build()
    }

    enum class Type(val value: String) {

        OPEN("OPEN"),

        WPA("WPA"),

        EAP("EAP");

        /**
         * Returns the stored value, so each constant prints as its own name.
         */
        override fun toString(): String {
            return value
        }
    }

}
