/*
 * Runs a Wi-Fi login against a web API on the calling thread. authenticate reads the current SSID
 * and BSSID, then sends the config, check and connect requests in turn, stopping at the first
 * failure. Each step reports its outcome through succeed or fail, which write shared result fields
 * and add one formatted line to logLines. The apiKey obtained in the first step is sent with every
 * later request, including the log upload that connect() makes after the callback has fired.
 */
package org.drarerel.wifiauth.httplib;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import jp.ne.wi2.tjwifi.common.consts.Consts;

/**
 * Web API によるWi-Fi認証
 * 設定取得(GetConfig)、認証状態確認(AuthCheck)、接続(Connect)の順に通信し、結果をコールバックで通知する。
 * 各段階のログは結果の通知後にまとめて送信する。
 */
public class HttpLib implements IApiLogInterFace {

    /**
     * 認証結果の通知先
     */
    public interface WifiAuthApiCallback {
        /**
         * @param isSuccess     認証成功の場合true
         * @param lpUrlJson     ランディングページURLのJSON配列([{"lang":..,"url":..}])、無い場合は"null"
         * @param resultMessage 成功時はHTTPステータス("204":認証済み)、失敗時はエラー内容
         */
        void result(boolean isSuccess, String lpUrlJson, String resultMessage);
    }

    private static final String LOG_TAG = "HttpLib";

    /** 設定取得 */
    private static final String CONFIG_PATH = "/wifiauth/v1/config";
    /** 認証状態確認 */
    private static final String CHECK_PATH = "/wifiauth/v1/check";
    /** 接続 */
    private static final String CONNECT_PATH = "/wifiauth/v1/connect";
    /** ログ送信 */
    private static final String LOG_PATH = "/wifiauth/v1/log/";

    /** 通信タイムアウト(ミリ秒) */
    private static final long TIMEOUT = 5000L;

    private final String appId;
    private final String secret;
    private final WifiAuthApiCallback callback;
    private final UUID uuid;
    private final Context context;
    private final LogFormat logFormat;
    /**
     * Nothing clears this list or resets apiKey, so a second connect() on the same instance starts
     * with the previous key and appends to the earlier lines.
     */
    private final List<String> logLines = new ArrayList<>();
    /**
     * An empty string means no key has been obtained yet; the first request goes out with this
     * empty key.
     */
    private String apiKey = "";
    /** 認証結果 */
    private boolean resultSuccess = false;
    private String resultLpUrlJson = null;
    private String resultMessage = null;

    public HttpLib(String appId, String secret, WifiAuthApiCallback callback, UUID uuid, Context context) {
        this.appId = appId;
        this.secret = secret;
        this.callback = callback;
        this.uuid = uuid;
        this.context = context;
        this.logFormat = new LogFormat(appId, secret, uuid, context);
    }

    /**
     * 認証を行う。結果はこのメソッドから戻る前にコールバックで通知する。
     * 呼び出し元スレッドで通信するため、メインスレッドから呼び出さないこと。
     */
    public void connect() {
        authenticate();
        // The callback fires before the log upload, so the upload's outcome can never change the
        // result that was reported.
        callback.result(resultSuccess, resultLpUrlJson, resultMessage);
        uploadLog();
    }

    @Override
    public void save(String message, String level, boolean output) {
        // When output is false the message is dropped completely.
        if (!output) {
            return;
        }
        // Any level other than error or warn, including null, is logged as info.
        if ("error".equals(level)) {
            Log.e(LOG_TAG, message);
        } else if ("warn".equals(level)) {
            Log.w(LOG_TAG, message);
        } else {
            Log.i(LOG_TAG, message);
        }
    }

    private void authenticate() {
        try {
            WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifiManager.getConnectionInfo();
            // getSSID returns the name wrapped in quotes when it is readable text, so the quotes
            // are stripped before the name is sent to the API.
            String ssid = trimQuote(info.getSSID());
            String bssid = info.getBSSID();

            // 1. 設定取得
            JSONObject configRequest = new JSONObject();
            configRequest.put("app_id", appId);
            configRequest.put("secret", secret);
            configRequest.put("uuid", uuid.toString());
            configRequest.put("ssid", ssid);
            configRequest.put("bssid", bssid);
            // The config request carries the app credentials in its JSON body; apiKey is still
            // empty at this point.
            HttpResponse config = execute(LogFormat.LOG_OUTPUT.GetConfig, "POST", CONFIG_PATH, configRequest.toString());
            if (config.getStatus() != 200) {
                fail(LogFormat.LOG_OUTPUT.GetConfig, "GetConfig error: " + config.getStatus());
                return;
            }
            // A missing or empty api_key counts as a failure, and every later step depends on this
            // key.
            apiKey = new JSONObject(config.getBody()).optString("api_key", "");
            if (apiKey.isEmpty()) {
                fail(LogFormat.LOG_OUTPUT.GetConfig, "GetConfig error: no api_key");
                return;
            }

            // 2. 認証状態確認(204:認証済み)
            HttpResponse check = execute(LogFormat.LOG_OUTPUT.AuthCheck, "GET",
                    CHECK_PATH + "?ssid=" + URLEncoder.encode(ssid == null ? "" : ssid, "UTF-8"), null);
            // 204 means the device is already authenticated, so the connect step is skipped. The
            // result is a success with the text "null" as the landing page list and "204" as the
            // message.
            if (check.getStatus() == 204) {
                succeed(LogFormat.LOG_OUTPUT.AuthCheck, "null", "204");
                return;
            }
            // Any status other than 200 or 204 ends the run as a failure.
            if (check.getStatus() != 200) {
                fail(LogFormat.LOG_OUTPUT.AuthCheck, "AuthCheck error: " + check.getStatus());
                return;
            }

            // 3. 接続
            JSONObject connectRequest = new JSONObject();
            connectRequest.put("uuid", uuid.toString());
            connectRequest.put("ssid", ssid);
            connectRequest.put("bssid", bssid);
            HttpResponse connect = execute(LogFormat.LOG_OUTPUT.Connect, "PUT", CONNECT_PATH, connectRequest.toString());
            if (connect.getStatus() != 200) {
                fail(LogFormat.LOG_OUTPUT.Connect, "Connect error: " + connect.getStatus());
                return;
            }
            JSONObject connectResult = new JSONObject(connect.getBody());
            // A missing or false result field is treated as a refusal; the server's message is
            // reported, or "Connect refused" if it sent none.
            if (!connectResult.optBoolean("result", false)) {
                fail(LogFormat.LOG_OUTPUT.Connect, connectResult.optString("message", "Connect refused"));
                return;
            }
            // When lp_url is absent, the callback receives the four-letter text "null" rather than
            // a null reference.
            JSONArray lpUrl = connectResult.optJSONArray("lp_url");
            succeed(LogFormat.LOG_OUTPUT.Connect, lpUrl == null ? "null" : lpUrl.toString(),
                    String.valueOf(connect.getStatus()));
        } catch (JSONException | UnsupportedEncodingException | RuntimeException e) {
            // output is null here, so the log line reuses whatever output logFormat was last set
            // to.
            fail(null, "error: " + e);
        }
    }

    private HttpResponse execute(LogFormat.LOG_OUTPUT output, String method, String path, String postData) {
        HttpConnector connector = new HttpConnector(this);
        connector.setOutput(output);
        connector.setMethod(method);
        // The full URL is the server base plus the path, and the path may already carry a query
        // string.
        connector.setAuthUrl(Consts.SERVER_URL + path);
        connector.setApiKey(apiKey);
        // A null body means no post data is set, which is the case for the GET check.
        if (postData != null) {
            connector.setPostData(postData);
        }
        return connector.execute(TIMEOUT);
    }

    private void succeed(LogFormat.LOG_OUTPUT output, String lpUrlJson, String message) {
        addLog(output, LogFormat.LOG_EVENT.Information);
        resultSuccess = true;
        resultLpUrlJson = lpUrlJson;
        resultMessage = message;
    }

    private void fail(LogFormat.LOG_OUTPUT output, String message) {
        // Every failure is logged locally at error level before the result fields are overwritten.
        save(message, "error", true);
        addLog(output, LogFormat.LOG_EVENT.Error);
        resultSuccess = false;
        // On failure the landing page value is a null reference, unlike the "null" text that a
        // success without URLs reports.
        resultLpUrlJson = null;
        resultMessage = message;
    }

    private void addLog(LogFormat.LOG_OUTPUT output, LogFormat.LOG_EVENT event) {
        try {
            // A null output leaves logFormat's previous output setting in place.
            if (output != null) {
                logFormat.setOutput(output.getValue());
            }
            logLines.add(logFormat.getLogString(event));
        } catch (RuntimeException e) {
            save("log error: " + e, "warn", true);
        }
    }

    /**
     * 各段階のログを1ファイルとして送信する(APIキー取得済みの場合のみ)
     */
    private void uploadLog() {
        // If no key was ever obtained, for example because the first step failed, the collected
        // lines are dropped without being sent.
        if (apiKey.isEmpty() || logLines.isEmpty()) {
            return;
        }
        StringBuilder builder = new StringBuilder();
        for (String line : logLines) {
            builder.append(line).append("\n");
        }
        // The lines are joined with newlines and sent as one file whose name comes from logFormat;
        // the upload's status is only written to the local log.
        HttpResponse response = execute(null, "PUT", LOG_PATH + logFormat.getLogFileName(), builder.toString());
        save("log upload: " + response.getStatus(), "info", true);
    }

    private static String trimQuote(String ssid) {
        // "Cafe" with surrounding quotes becomes Cafe; null, unquoted names and a lone quote
        // character are returned unchanged.
        if (ssid != null && ssid.length() >= 2 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
            return ssid.substring(1, ssid.length() - 1);
        }
        return ssid;
    }
}
