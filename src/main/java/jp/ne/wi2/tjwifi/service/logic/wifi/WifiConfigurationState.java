/*
 * Turns an SSID, an optional plain-text password and a security type into an android
 * WifiConfiguration. createAndroidWifiConfiguration first fills in key management and keys
 * according to the type. For ORIGINAL, all of the security settings come from the given SsidInfoVo
 * instead. Then, for any type, a non-null SsidInfoVo adds BSSID, hidden flag and priority on top.
 * The EAP case reads its credentials from the default shared preferences and passes the user name
 * and password through CryptUtil.decrypt, so it needs the app context to be available.
 */
package jp.ne.wi2.tjwifi.service.logic.wifi;

import android.content.SharedPreferences;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiEnterpriseConfig;
import android.preference.PreferenceManager;

import jp.ne.wi2.tjwifi.R;
import jp.ne.wi2.tjwifi.TjwifiApp;
import jp.ne.wi2.tjwifi.common.util.CertUtil;
import jp.ne.wi2.tjwifi.common.util.CryptUtil;
import jp.ne.wi2.tjwifi.common.util.StringUtil;
import jp.ne.wi2.tjwifi.service.logic.vo.wifi.SsidInfoVo;

/**
 * Android 10未満で使用するWiFi接続構成の情報。
 * Android 10以上では WifiNetworkSuggestionState を使用します。
 */
@SuppressWarnings("deprecation")
public class WifiConfigurationState {

    /** SSID */
    public final String ssid;

    /** パスワード(平文、無い場合はnull) */
    public final String password;

    /** 暗号化方式 */
    public final Type type;

    /**
     * コンストラクタ
     *
     * @param ssid     SSID
     * @param password パスワード
     * @param type     暗号化方式
     */
    public WifiConfigurationState(String ssid, String password, Type type) {
        this.ssid = ssid;
        this.password = password;
        this.type = type;
    }

    /**
     * AndroidのWiFi接続構成を作成します。
     *
     * @return WiFi接続構成
     */
    public WifiConfiguration createAndroidWifiConfiguration() {
        // Passing null means ORIGINAL falls back to an open network, and no BSSID, hidden flag or
        // priority is applied.
        return createAndroidWifiConfiguration(null);
    }

    /**
     * AndroidのWiFi接続構成を作成します。
     * SSID情報がある場合は、BSSID、隠しSSID、優先度を反映し、ORIGINALの場合はその接続構成を使用します。
     *
     * @param ssidInfoVo SSID情報(null可)
     * @return WiFi接続構成
     */
    public WifiConfiguration createAndroidWifiConfiguration(SsidInfoVo ssidInfoVo) {
        WifiConfiguration config = new WifiConfiguration();
        // The framework expects a plain-text SSID wrapped in double quotes, so MyNet is stored as
        // "MyNet". A value that is already quoted is left as it is.
        config.SSID = quote(ssid);
        switch (type) {
            case OPEN:
                config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
                break;
            case WPA:
                config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
                // quote returns null for a null password, so a WPA state without a password leaves
                // preSharedKey null.
                config.preSharedKey = quote(password);
                break;
            case WEP:
                config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
                config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
                config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED);
                config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP40);
                config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP104);
                // A key that is 10 or 26 hex digits (the 40- and 104-bit sizes) is taken as raw
                // hex and stored without quotes; for example 0123456789 stays as it is. Any other
                // text, such as abcde, is quoted as an ASCII key, and null stays null.
                config.wepKeys[0] = (password != null && (password.length() == 10 || password.length() == 26)
                        && password.matches("[0-9A-Fa-f]+")) ? password : quote(password);
                config.wepTxKeyIndex = 0;
                break;
            case EAP:
                // Both EAP-style key management bits are set before the enterprise settings are
                // attached.
                config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_EAP);
                config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.IEEE8021X);
                config.enterpriseConfig = createEnterpriseConfig();
                break;
            case ORIGINAL:
            default:
                if (ssidInfoVo != null) {
                    // These sets replace the empty ones created with the new configuration, so
                    // ORIGINAL takes over the saved security settings as they are.
                    config.allowedAuthAlgorithms = ssidInfoVo.getAllowedAuthAlgorithms();
                    config.allowedGroupCiphers = ssidInfoVo.getAllowedGroupCiphers();
                    config.allowedKeyManagement = ssidInfoVo.getAllowedKeyManagement();
                    config.allowedPairwiseCiphers = ssidInfoVo.getAllowedPairwiseChiphers();
                    config.allowedProtocols = ssidInfoVo.getAllowedProtocols();
                    config.wepTxKeyIndex = ssidInfoVo.getWepTxKeyIndex();
                    // The PSK is applied only when it is not blank; otherwise preSharedKey is left
                    // unset.
                    if (StringUtil.isNotBlank(ssidInfoVo.getPreSharedKey())) {
                        config.preSharedKey = quote(ssidInfoVo.getPreSharedKey());
                    }
                } else {
                    // Without SSID information there is nothing to copy from, so ORIGINAL is
                    // treated as an open network.
                    config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
                }
                break;
        }
        // This overlay runs for every type, not only ORIGINAL, whenever SSID information is
        // supplied.
        if (ssidInfoVo != null) {
            // A blank BSSID leaves the configuration's default BSSID in place.
            if (StringUtil.isNotBlank(ssidInfoVo.getBssid())) {
                config.BSSID = ssidInfoVo.getBssid();
            }
            config.hiddenSSID = ssidInfoVo.isHiddenSsid();
            // 負の優先度は未設定
            if (ssidInfoVo.getPriority() >= 0) {
                // Zero counts as a set priority and is written; for example, -1 keeps the
                // framework default while 0 replaces it.
                config.priority = ssidInfoVo.getPriority();
            }
        }
        return config;
    }

    /**
     * EAP(TTLS/MSCHAPV2)の認証設定を作成します。
     */
    private WifiEnterpriseConfig createEnterpriseConfig() {
        // Missing preference keys produce empty strings, and those empty strings are what get
        // passed to decrypt.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(TjwifiApp.getContext());
        WifiEnterpriseConfig config = new WifiEnterpriseConfig();
        config.setEapMethod(WifiEnterpriseConfig.Eap.TTLS);
        config.setPhase2Method(WifiEnterpriseConfig.Phase2.MSCHAPV2);
        // ユーザー名とパスワードは暗号化して保存されている
        config.setIdentity(CryptUtil.decrypt(prefs.getString("UserName", "")));
        config.setPassword(CryptUtil.decrypt(prefs.getString("UserPassword", "")));
        // Unlike the user name and password, the outer identity is read as stored, with no
        // decryption.
        config.setAnonymousIdentity(prefs.getString("OuterIdentity", ""));
        // The server is checked both against the CA certificates from CertUtil and against the
        // domain suffix taken from resources.
        config.setCaCertificates(CertUtil.getGlobalSignCertificates());
        config.setDomainSuffixMatch(TjwifiApp.getContext().getString(R.string.EAP_DOMAIN_SUFFIX));
        return config;
    }

    /**
     * ダブルクォートで囲みます。nullの場合はnullを返します。
     */
    private static String quote(String value) {
        if (value == null) {
            return null;
        }
        // The length check makes sure a lone quote character is not mistaken for an already-quoted
        // value; it becomes three quote characters instead.
        if (value.length() >= 2 && value.startsWith("\"") && value.endsWith("\"")) {
            return value;
        }
        return "\"" + value + "\"";
    }

    /**
     * 暗号化方式。toString は SSID情報の securityType と同じ文字列を返します。
     */
    public enum Type {
        OPEN("OPEN"),
        WPA("WPA"),
        WEP("WEP"),
        EAP("EAP"),
        ORIGINAL("ORIGINAL");

        /**
         * Each value matches the constant's name, so toString gives the same text as name().
         */
        private final String value;

        Type(String value) {
            this.value = value;
        }

        @Override
        public String toString() {
            return value;
        }
    }
}
