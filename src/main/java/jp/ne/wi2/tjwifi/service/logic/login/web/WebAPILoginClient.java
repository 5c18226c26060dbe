/*
 * Logs in through HttpLib, which reports its outcome by calling result on this object. login
 * starts the connection, then polls endAuth and waits for the callback to fill the volatile
 * fields: success flag, message, landing-page URL map, start time and error time. On success it
 * writes a debug entry with the landing-page URLs as JSON and registers connection history. It may
 * then send a connection notice, as a broadcast when the app is in the foreground or as a
 * notification otherwise. On failure it records a failed-history entry with the callback's message
 * and time. An instance holds the state of one login.
 */
package jp.ne.wi2.tjwifi.service.logic.login.web;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import jp.ne.wi2.tjwifi.TjwifiApp;
import jp.ne.wi2.tjwifi.background.service.BackgroundService;
import jp.ne.wi2.tjwifi.common.log.Log;
import jp.ne.wi2.tjwifi.common.log.debug.DebugLogger;
import jp.ne.wi2.tjwifi.common.util.PackageUtil;
import jp.ne.wi2.tjwifi.common.util.StringUtil;
import jp.ne.wi2.tjwifi.common.util.WifiUtil;
import jp.ne.wi2.tjwifi.kotlin.DateUtil;
import jp.ne.wi2.tjwifi.kotlin.LocaleUtil;
import jp.ne.wi2.tjwifi.presentation.activity.home.base.WifiConnectDisplayBroadcastReceiver;
import jp.ne.wi2.tjwifi.service.facade.wifi.WifiConnectionHistoryFacade;
import jp.ne.wi2.tjwifi.service.facade.wifi.impl.WifiConnectionHistoryFacadeImpl;
import jp.ne.wi2.tjwifi.service.logic.core.Profile;
import jp.ne.wi2.tjwifi.service.logic.vo.wifi.AccessPointVo;
import jp.ne.wi2.tjwifi.service.logic.wifi.WifiConnectionHistoryLogicDefaultImpl;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.drarerel.wifiauth.httplib.HttpLib;

/**
 * HttpLib is built with this object as its callback, so result runs on the instance that login is
 * polling.
 */
public class WebAPILoginClient implements HttpLib.WifiAuthApiCallback {

    /** ログ出力 */
    private static final String LOG_TAG = "WebAPILoginClient";

    /** APPID */
    private static final String APP_ID = "YOUR_APP_ID";
    /** SECRET */
    private static final String SECRET = "YOUR_SECRET";

    /** Connection Timeout */
    private static final long CONNECTION_TIMEOUT = 5000L;
    /** Retry Count */
    private static final int RETRY_COUNT = 1;
    /** Count */
    private static final int REPEAT_COUNT = 10;
    /** Repeat Interval */
    private static final int REPEAT_INTERVAL = 1000;

    private final Context context;
    private final String ssid;
    /**
     * Written only by result; login reads it after polling, so it stays false if no callback
     * arrives in time.
     */
    private volatile boolean isAuthSuccess = false;
    /**
     * Set by result after every other field it writes, so once login sees true, those fields are
     * already filled in.
     */
    private volatile boolean endAuth = false;
    private volatile long startAuthTime = 0;
    private volatile String message = "";
    private volatile long errorTime = 0;
    /**
     * Maps a converted language code to a landing-page URL; it becomes null when the callback
     * receives the literal string "null".
     */
    private volatile HashMap<String, String> lpUrl;

    public WebAPILoginClient(Context context, String ssid) {
        this.context = context;
        this.ssid = WifiUtil.trimQuote(ssid);
        this.isAuthSuccess = false;
        this.endAuth = false;
        this.lpUrl = new HashMap<>();
    }

    /**
     * HttpLibを生成する。
     */
    public void logout() {
        // This only constructs an HttpLib with a new UUID and this callback; no method is called
        // on it here.
        new HttpLib(APP_ID, SECRET, this, UUID.randomUUID(), context);
    }

    /**
     * ssid指定Wi-Fi用のログインを行う。
     * @return boolean WebAPI認証が成功すればtrue
     */
    public boolean login(AccessPointVo accessPoint, int tryNumber) {
        DebugLogger debugLogger = DebugLogger.getInstance();

        // Stays -1 if the try-log call throws, and that -1 is then passed to the response log.
        long tryLogId = -1;
        // WebAPI接続
        HttpLib httpLib = new HttpLib(APP_ID, SECRET, this, UUID.randomUUID(), context);
        try {
            Log.i(LOG_TAG, "*************************************** start connection ***************************************");
            tryLogId = debugLogger.addWisprTryLog(tryNumber, "WEB API", "{\"APPID\":\"" + APP_ID + "\"}");
            // インターフェイスから接続
            httpLib.connect();
            // 完了判定待ち
            for (int i = 0; i < REPEAT_COUNT; i++) {
                // Up to 10 checks, each followed by a 1000 sleep, so login waits about 10000 at
                // most before reading the callback fields whatever their state.
                if (endAuth) {
                    Log.i(LOG_TAG, "*************************************** auth complete ***************************************");
                    break;
                } else {
                    try {
                        Thread.sleep(REPEAT_INTERVAL);
                        Log.i(LOG_TAG, "*************************************** wait time: " + i + " ***************************************");
                    } catch (InterruptedException e) {
                        // An interrupt ends the wait early; the outcome then depends on whatever
                        // result has written so far.
                        break;
                    }
                }
            }
        } catch (Exception e) {
            // Exceptions from connect or logging are swallowed, and the flow still goes on to
            // register history from the current field values.
            Log.d(LOG_TAG, "error");
            e.printStackTrace();
        }

        //　接続履歴更新
        WifiConnectionHistoryFacade wifiConnectionHistoryFacade = new WifiConnectionHistoryFacadeImpl();
        String address = PackageUtil.getIpV4String(accessPoint.getIpAddress());

        if (isAuthSuccess) {  // 認証処理成功なら接続履歴登録実行
            // デバッグログ記録 (lpdetailのログ追加)
            StringBuilder lpLogStr = new StringBuilder();
            // With a null or empty map, lpLogStr stays empty and an empty string is logged as the
            // response detail.
            if (lpUrl != null && !lpUrl.isEmpty()) {
                String key;
                lpLogStr.append("{\"result\":true,\"message\":\"");
                lpLogStr.append(message);
                lpLogStr.append("\",\"lp-url\":[");
                // lpStart marks the position just after '[', so a comma is written only before the
                // second and later entries; for example, ja→u1 and en→u2 give
                // [{"url":"u1","lang":"ja"},{"url":"u2","lang":"en"}].
                int lpStart = lpLogStr.length();
                for (String s : lpUrl.keySet()) {
                    key = s;
                    // appendする前に文字数確認しカンマを追加 (空文字の場合は追加しない、開始位置と同じならLP情報は空)
                    if (lpLogStr.length() > lpStart) {
                        lpLogStr.append(",");
                    }
                    lpLogStr.append("{\"url\":\"");
                    lpLogStr.append(lpUrl.get(key));
                    lpLogStr.append("\",");
                    lpLogStr.append("\"lang\":\"");
                    lpLogStr.append(key);
                    lpLogStr.append("\"}");
                }
                lpLogStr.append("]}");
            }
            // 遷移履歴登録
            if ("204".equals(message)) {
                debugLogger.addWisprResponseLog(tryLogId, 204, 999, 999, "WEB API", lpLogStr.toString());
                wifiConnectionHistoryFacade.registerAuthenticatedWifiConnectionHistory(ssid, StringUtil.toString(startAuthTime));
            } else {
                debugLogger.addWisprResponseLog(tryLogId, 200, 999, 999, "WEB API", lpLogStr.toString());
                wifiConnectionHistoryFacade.registerWifiConnectionHistory(ssid,StringUtil.toString(startAuthTime), lpUrl);
            }

            // The extension-area steps read the stored SSID and time before overwriting the time
            // with startAuthTime. The notice is skipped only when the SSID matches and the gap is
            // within the interval; for example, interval 5000, last 1000 and start 4000 give a gap
            // of 3000, so no notice for the same SSID.
            Log.i(LOG_TAG, "*************************************** register WebApiAuthSuccess ***************************************");
            // WebAPIの結果によりログ登録
            wifiConnectionHistoryFacade.registerSuccessHistoryLog(ssid, address, StringUtil.toString(startAuthTime));

            // 拡張エリアWi-Fi接続時の接続通知

            // ①前回接続した拡張エリアWi-Fiの取得
            String lastConnectExtensionAreaWifi = Profile.getLastConnectExtensionAreaWifi();

            // ②前回拡張エリアWi-Fiへ接続した時刻を取得
            long lastExtensionAreaWifiConnectTime = Profile.getLastExtensionAreaWifiConnectTime();

            // ③接続通知間隔の取得
            long extensionAreaWifiConnectNoticeInterval = Profile.getExtensionAreaWifiConnectNoticeInterval();

            // 今回のコネクット情報を登録
            Profile.setLastExtensionAreaWifiConnectTime(startAuthTime);

            // (前回接続時より接続ssidが異なる or 接続通知間隔を経過している場合に通知を行う)
            if (ssid.equals(lastConnectExtensionAreaWifi)
                    && extensionAreaWifiConnectNoticeInterval >= startAuthTime - lastExtensionAreaWifiConnectTime) {
                // 通知を行わない
                Log.i(LOG_TAG, "*************************************** Not Notice ***************************************");
            } else {
                // 通知設定の完了を待つ
                for (int i = 0; i < REPEAT_COUNT; i++) {
                    // getInstance is called before each read of the static flag; after 10 tries
                    // the notice is sent whether or not the flag became true.
                    BackgroundService.getInstance();
                    if (BackgroundService.isSettingWifiConnectNotice) {
                        break;
                    }
                    Log.d(LOG_TAG, "*************************************** sending wait\u2026 ***************************************");
                    try {
                        // An interrupt ends the wait and keeps the thread's interrupt flag set.
                        Thread.sleep(REPEAT_INTERVAL);
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                        break;
                    }
                }
                // LPURLsが空の場合はIntent送信前に取得してセットする。
                if (ssid != null && !ssid.isEmpty() && (lpUrl == null || lpUrl.isEmpty())) {
                    // When no landing pages came back, they are rebuilt from the stored lpdetail
                    // rows for this SSID, keyed by "lang" with "lp_url" as the value, in a new map
                    // that also replaces a null one.
                    lpUrl = new HashMap<>();
                    WifiConnectionHistoryLogicDefaultImpl impl = new WifiConnectionHistoryLogicDefaultImpl();
                    List<Map<String, String>> lpList = impl.getLpdetailBySsidname(ssid);
                    if (lpList != null && lpList.size() > 0) {
                        for (Map<String, String> map : lpList) {
                            lpUrl.put(map.get("lang"), map.get("lp_url"));
                        }
                    }
                }

                // The same SSID and map go to the broadcast receiver in the foreground case and to
                // the notification template otherwise.
                Intent lpNoticeBroadcastIntent = new Intent("wifiConnectNoticeDisplay");
                lpNoticeBroadcastIntent.putExtra(WifiConnectDisplayBroadcastReceiver.Companion.getSSID_NAME(), ssid);
                lpNoticeBroadcastIntent.putExtra(WifiConnectDisplayBroadcastReceiver.Companion.getLP_URL(), lpUrl);

                Log.i(LOG_TAG, "*************************************** Send Notice ***************************************");
                // アプリ稼働中に通知を行う
                if (TjwifiApp.isForeground()) {
                    Log.i(LOG_TAG, "*************************************** Foreground Noti ***************************************");
                    BackgroundService.getInstance().sendBroadcast(lpNoticeBroadcastIntent);
                } else {
                    Log.i(LOG_TAG, "*************************************** Background Noti ***************************************");
                    // アプリがバックグランドとなっていた場合は、通知を表示する
                    if (lpUrl != null) {
                        // Outside the foreground a notification is shown instead of a broadcast,
                        // and only when the map is non-null.
                        TjwifiApp.NotificationTemplate(ssid, lpUrl);
                    }
                }
            }

        } else {
            // 認証失敗
            Log.i(LOG_TAG, "*************************************** register WebApiAuthFailed ***************************************");
            // デバッグログ記録
            debugLogger.addWisprResponseLog(tryLogId, -1, 999, 999, "WEB API", message);
            // WebAPIの結果によりログ登録
            wifiConnectionHistoryFacade.registerFailedHistoryLog(ssid, address, message, StringUtil.toString(errorTime));
        }

        // This is false when the callback reported failure and also when no callback arrived
        // during the polling window.
        return isAuthSuccess;
    }

    /**
     * Both paths store their results in fields and finish by setting endAuth; the success path
     * also records startAuthTime and parses the landing-page JSON array into lpUrl.
     */
    @Override
    public void result(@NonNull boolean isSuccess, @Nullable String lpUrlJson, @Nullable String resultMessage) {
        DebugLogger debugLogger = DebugLogger.getInstance();
        if (isSuccess) {
            Log.i(LOG_TAG, "*************************************** WebAPI Auth success ***************************************");
            startAuthTime = DateUtil.getTime();
            isAuthSuccess = true;
            message = resultMessage;
            // The literal string "null", not a null reference, means no landing pages; lpUrl
            // becomes null, which login treats as having no entries.
            if ("null".equals(lpUrlJson)) {
                lpUrl = null;
                endAuth = true;
                if (message != null) {
                    debugLogger.addDebugLog("WEB API Result : true [url:null, message:" + message + "]");
                } else {
                    debugLogger.addDebugLog("WEB API Result : true [url:null, message:null]");
                }
            } else {
                try {
                    if (lpUrlJson != null) {
                        // getString throws JSONException for an element without "lang" or "url";
                        // this stops the loop but keeps the entries added before it.
                        JSONArray jsonArr = new JSONArray(lpUrlJson);
                        for (int i = 0; i < jsonArr.length(); i++) {
                            JSONObject resObj = jsonArr.getJSONObject(i);
                            String jsonLang = resObj.getString("lang");
                            String url = resObj.getString("url");
                            // 言語コードの変換
                            String lang = jsonLang != null ? jsonLang : "";
                            // The code is converted through LocaleUtil, and an element whose
                            // converted code is null is skipped.
                            lang = LocaleUtil.getLanguageSsid(lang);
                            if (lang != null) {
                                // The first non-blank URL for a language wins, so later elements
                                // with the same converted code do not replace it.
                                if (StringUtil.isBlank(lpUrl.get(lang))) {
                                    lpUrl.put(lang, url);
                                }
                            }
                        }
                    }
                } catch (JSONException e) {
                    Log.i(LOG_TAG, "JSON parse Error");
                }
                endAuth = true;
            }
        } else {
            isAuthSuccess = false;
            if (resultMessage != null) {
                Log.e(LOG_TAG, "error: " + resultMessage);
            } else {
                Log.e(LOG_TAG, "error: no message");
            }
            message = resultMessage;
            // errorTime is the timestamp that login passes to the failed-history entry.
            errorTime = DateUtil.getTime();
        }
        // Setting this last in every path releases login's wait only after all other fields are
        // written.
        endAuth = true;
    }
}
