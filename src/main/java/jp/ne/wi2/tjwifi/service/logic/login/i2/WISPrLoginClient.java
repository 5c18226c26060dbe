/*
 * Logs in to a Wi2-compatible Wi-Fi network by WISPr for the SSID given at construction. login
 * first checks the SSID against WifiUtil, then reads the encrypted WISPr user name and password
 * from the profile, decrypts them and hands them to wisprLogin. wisprLogin builds a property map
 * for FixedAndroidWISPrAuthClientFactory, gets an AuthClient for the SSID, and writes a debug try
 * entry and a response entry around the login call. The result is false for an unsupported
 * network. Missing credentials or a rejected login throw AuthenticationException, and only a
 * completed login returns true.
 */
package jp.ne.wi2.tjwifi.service.logic.login.i2;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import jp.ne.wi2.i2.auth.client.LoginParameter;
import jp.ne.wi2.i2.auth.client.base.AuthClient;
import jp.ne.wi2.i2.auth.exception.AuthenticationException;
import jp.ne.wi2.i2.auth.wispr.client.FixedAndroidWISPrAuthClientFactory;
import jp.ne.wi2.tjwifi.common.consts.Consts;
import jp.ne.wi2.tjwifi.common.log.Log;
import jp.ne.wi2.tjwifi.common.log.debug.DebugLogger;
import jp.ne.wi2.tjwifi.common.util.CryptUtil;
import jp.ne.wi2.tjwifi.common.util.PackageUtil;
import jp.ne.wi2.tjwifi.common.util.StringUtil;
import jp.ne.wi2.tjwifi.common.util.WifiUtil;
import jp.ne.wi2.tjwifi.service.logic.core.I2Account;
import jp.ne.wi2.tjwifi.service.logic.core.Profile;
import jp.ne.wi2.tjwifi.service.logic.vo.wifi.PublicWifi;

public class WISPrLoginClient {

    /** ログ出力 */
    private static final String LOG_TAG = "WISPrLoginClient";

    private final Context context;
    private final String ssid;

    public WISPrLoginClient(Context context, String ssid) {
        this.context = context;
        // Quotes are trimmed once here, so the support check and the auth-client lookup both use
        // the bare name.
        this.ssid = WifiUtil.trimQuote(ssid);
    }

    /**
     * ssid指定Wi-Fi用のログインを行う。
     * @return boolean WISPrログインに成功すればtrue、Wi2対応アクセスポイントでなければfalse
     * @throws AuthenticationException 認証エラー
     */
    public boolean login(int tryNumber) throws AuthenticationException {

        // --- WISPr認証 ---
        if(!isWi2SupportAP()){
            // Wi2対応アクセスポイントでなければ何もしない
            Log.d(LOG_TAG, "Wi2Apでない");
            return false;
        }

        // プロファイル読み込み
        final I2Account i2Account = Profile.getI2Account();
        final String wisprUserName = i2Account.getWisprUserName();
        final String wisprPassword = i2Account.getWisprPassword();
        // Both values are checked before decryption; a blank one ends the login with an exception
        // rather than false, so callers can tell a missing profile from an unsupported network.
        if(!StringUtil.isNotBlank(wisprUserName) || !StringUtil.isNotBlank(wisprPassword)){
            Log.d(LOG_TAG, " Wispr中断, Wisprログイン失敗");
            Log.d(LOG_TAG, "getProcessDefaultNetwork Wispr失敗");
            throw new AuthenticationException(new IllegalArgumentException());
        }

        // wisprLogin throws on any failure, so reaching the next line means the login succeeded.
        wisprLogin(CryptUtil.decrypt(wisprUserName), CryptUtil.decrypt(wisprPassword), tryNumber);

        Log.d(LOG_TAG, " Wispr成功！");
        Log.d(LOG_TAG, "getProcessDefaultNetwork Wispr成功！");
        return true;
    }

    /**
     * 保持しているSSIDのアクセスポイントがWi2対応アクセスポイントかどうかを返却する。
     * @return boolean 対象アクセスポイントがWi2対応アクセスポイントならtrue
     */
    private boolean isWi2SupportAP(){
        // A null SSID counts as unsupported, so login returns false without reading the profile.
        if (ssid == null){
            return false;
        }
        return WifiUtil.isWi2SupportAP(ssid);
    }

    private void wisprLogin(String userName, String password, int tryNumber)
        throws AuthenticationException {

        // ログイン対象とするSSID一覧
        final String wi2Ssid = PublicWifi.CONFIG_WI2.ssid;
        final String ssid00000Japan = PublicWifi.CONFIG_00000JAPAN.ssid;
        final String wi2PremiumSsid = PublicWifi.CONFIG_WI2PREMIUM.ssid;
        final String wi2ClubSsid = PublicWifi.CONFIG_WI2_CLUB.ssid;
        final String wi20000Ssid = PublicWifi.CONFIG_0000WI2.ssid;
        final String wi2PremiumClubSsid = PublicWifi.CONFIG_WI2PREMIUM_CLUB.ssid;
        final String wi2FreeSsid = PublicWifi.CONFIG_WI2_FREE.ssid;
        final String wifiSquareSsid = PublicWifi.CONFIG_WIFI_SQUARE.ssid;

        // --- WISPr認証 ---
        Map<String, Object> properties = new HashMap<>();
        properties.put("android.content.Context", context);
        properties.put("userAgent", PackageUtil.getWi2APUserAgent());
        // The eight SSIDs are sent as one comma-separated string, in this order, with no spaces.
        properties.put("ssidList", wi2Ssid + ","
                + ssid00000Japan + ","
                + wi2PremiumSsid + ","
                + wi2ClubSsid + ","
                + wi20000Ssid + ","
                + wi2PremiumClubSsid + ","
                + wi2FreeSsid + ","
                + wifiSquareSsid);
        // 試行回数に応じてタイムアウトを延長する
        int connectionTimeout = tryNumber * 5000 + 5000;
        // The same value is used for both timeouts; for example, tryNumber 0 gives 5000 and
        // tryNumber 2 gives 2 * 5000 + 5000 = 15000.
        properties.put("connectionTimeout", connectionTimeout);
        properties.put("socketTimeout", connectionTimeout);

        // AuthClient生成
        FixedAndroidWISPrAuthClientFactory wisprAF = new FixedAndroidWISPrAuthClientFactory(
            properties, Consts.CHECK_REACHABLE_URL);
        // The factory gets the property map and the reachability URL, and the client is chosen for
        // this instance's trimmed SSID.
        AuthClient authClient = wisprAF.getAuthClient(ssid, LoginParameter.class);
        // ログイン処理
        LoginParameter loginParam = new LoginParameter(userName, password);
        // デバッグログ記録
        DebugLogger debugLogger = DebugLogger.getInstance();
        // The returned id ties the later Success or Fail response entry to this try.
        long tryLogId = debugLogger.addWisprTryLog(tryNumber, "WISPR", userName);

        if (authClient.login(loginParam)) {
            // 成功
            // デバッグログ記録
            debugLogger.addWisprResponseLog(tryLogId, 999, 999, 999, "WISPR", "Success");
        } else {
            // 失敗
            // デバッグログ記録
            debugLogger.addWisprResponseLog(tryLogId, 999, 999, 999, "WISPR", "Fail");

            // A false result is logged before it is thrown, so wisprLogin never returns normally
            // on failure.
            throw new AuthenticationException("login result is false.");
        }
    }
}
