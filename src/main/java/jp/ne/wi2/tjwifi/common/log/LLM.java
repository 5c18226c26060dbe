/*
 * Records app life-log events through a shared LifeLogModule: each public write method builds an
 * appendix string (JSON from an Appendix class, a hand-formatted JSON snippet, or plain text) and
 * passes it with an event code to setlog. setlog adds the application ID, current location,
 * background state and the current Wi-Fi SSID, BSSID and RSSI before handing everything to
 * LifeLogModule.setLog. getInstace creates the single instance on first use, and its constructor
 * is what assigns the static module reference, so the instance must be obtained before any
 * logging. Connection events remember the SSID that a later disconnect event reports.
 */
package jp.ne.wi2.tjwifi.common.log;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.os.AsyncTask;
import android.preference.PreferenceManager;

import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.IOException;
import java.util.Date;

import jp.ne.wi2.tjwifi.R;
import jp.ne.wi2.tjwifi.TjwifiApp;
import jp.ne.wi2.tjwifi.common.log.debug.DebugLogger;
import jp.ne.wi2.tjwifi.common.util.ApplicationIdUtil;
import jp.ne.wi2.tjwifi.common.util.WifiUtil;
import jp.ne.wi2.tjwifi.kotlin.SystemUtil;
import jp.ne.wi2.wi2tools.common.Utility;
import jp.ne.wi2.wi2tools.llm.AppendixAction;
import jp.ne.wi2.wi2tools.llm.AppendixBasic;
import jp.ne.wi2.wi2tools.llm.AppendixMove;
import jp.ne.wi2.wi2tools.llm.AppendixTJContents;
import jp.ne.wi2.wi2tools.llm.LifeLogModule;

/**
 * ライフログ情報共生ＳＴＩＦＦモジュール
 *
 */
public class LLM {

    // ログ関連
    /**
     * 処理番号
     */
    public static long nowPorc;
    /**
     * 前回接続ＳＳＩＤ
     */
    private String lastConnectedSSID = "";
    /**
     * ライフログ保存先ディレクトリ
     */
    private final String logFilePath = "/data/data/" + TjwifiApp.getContext().getPackageName() + "/files/";

    /**
     * ライフログファイル名
     */
    private final String logFileName = "tjw_llm.log";

    /**
     * アップロード用圧縮ファイル名
     */
    private final String gzFileName = "tjw_llm.gz";

    /**
     * ログ情報モジュールインスタンス
     */
    private static LifeLogModule log;

    /**
     * シーケンス
     */
    private long nowSeq = 0;

    /**
     * Context used by getWifiInfo to reach the Wi-Fi manager; setContext replaces it together with
     * the module's own context.
     */
    private Context context;

    /**
     * Advertising ID shared by every call to getBasic; it is written from a background thread and
     * read when an AppendixBasic is built.
     */
    private static String aaid = "";

    /**
     * コンストラクタ
     */
    private LLM(Context context) {
        this.context = context;
        // Assigns the static module reference that setlog, setSiteInfo, truncate and exportCsv all
        // use, so none of them work until an instance has been created through getInstace.
        log = LifeLogModule.getInstance(context);
    }

    /**
     * Builds the device and app snapshot sent with start, kill and WISPr-start events; ProcNo is
     * empty for all of them except WISPr start, which passes the current nowPorc.
     */
    private static AppendixBasic getBasic(String ProcNo){

        NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(TjwifiApp.getContext());
        // Read once here so the snapshot reports whether the user currently allows notifications
        // for this app.
        boolean notificationPermission = notificationManagerCompat.areNotificationsEnabled();

        try{
            {
            // Starts a background fetch of the advertising ID and does not wait for it, so the
            // AppendixBasic built below carries whatever aaid holds at that moment, which is empty
            // until some fetch has finished.
            new AsyncTask<Void, Void, Boolean>() {
                @Override
                protected Boolean doInBackground(Void... params) {
                    // 広告IDを非同期で取得する
                    try {
                        // A failing lookup is caught below, leaving aaid at its previous value.
                        aaid = AdvertisingIdClient.getAdvertisingIdInfo(TjwifiApp.getContext()).getId();
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (GooglePlayServicesNotAvailableException e) {
                        e.printStackTrace();
                    } catch (GooglePlayServicesRepairableException e) {
                        e.printStackTrace();
                    }
                    return true;
                }
                }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
            } catch (Exception e) {
            }

        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(TjwifiApp.getContext());

        // The token stored under "ReproToken" is sent as the user key; it is empty when nothing
        // has been stored.
        String appendUserKey = pref.getString( "ReproToken","");

        int num = 0;
        // Launch count kept by writeAppStart; it defaults to 0 when the key is absent.
        num = pref.getInt("appStartNum",num);
        // The location flag is true only when both fine and coarse location permissions are
        // granted; a grant of coarse alone gives false.
        AppendixBasic basic = new AppendixBasic(
                TjwifiApp.getContext().getString( R.string.API_CODE),
                num,
                SystemUtil.Companion.getApplicationBuild(),
                SystemUtil.Companion.getModel(),
                SystemUtil.Companion.getSystemVersion(),
                (ContextCompat.checkSelfPermission( TjwifiApp.getContext(),
                        Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                        && ContextCompat.checkSelfPermission( TjwifiApp.getContext(),
                        Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
                ),
                notificationPermission,
                "",
                appendUserKey,
                "",
                aaid,
                ProcNo);
        return basic;
    }



    /**
     * インスタンスを取得する
     *
     * @return
     */
    public static LLM getInstace() {

        // Lazy creation on first call; later calls return the same object, so the context captured
        // here stays until setContext replaces it.
        if (SingletonHolder.INSTANCE == null) {
            SingletonHolder.INSTANCE = new LLM(TjwifiApp.getContext());
        }
        return SingletonHolder.INSTANCE;

    }

    /**
     * アプリ起動時ログ
     */
    public void writeAppStart() {
        // The snapshot is built before the counter below is incremented, so it reports the number
        // of earlier launches: the first launch sends 0, the second sends 1.
        String appendix = getBasic("").toJson();

        setlog(LifeLogModule.EVENT_CODE.APP_START, appendix);
        //起動回数を加算する
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(TjwifiApp.getContext());
        SharedPreferences.Editor editor = pref.edit();
        int count = pref.getInt("appStartNum",0);
        // Stores the count plus one; apply writes asynchronously, so a getBasic call on the same
        // preferences sees the new value.
        editor.putInt("appStartNum", count + 1);
        editor.apply();
    }

    /**
     * サービス起動時ログ
     */
    public void writeServiceStart() {

        String appendix = getBasic("").toJson();
        setlog(LifeLogModule.EVENT_CODE.SERVICE_START, appendix);
    }

    /**
     * アプリケーションのフォアグランド遷移時ログ
     */
    public void writeToFore() {

        // Foreground and background transitions send an empty appendix; the background state
        // itself is added by setlog.
        setlog(LifeLogModule.EVENT_CODE.TO_FORE, "");
    }

    /**
     * アプリケーションのバックグランド遷移時ログ
     */
    public void writeToBack() {

        setlog(LifeLogModule.EVENT_CODE.TO_BACK, "");
    }

    /**
     * 画面操作ログ
     * @param actionType 画面操作種別
     * @param targetView
     * @param x
     * @param y
     */
    public void writeTap(double actionType, double targetView, double x, double y) {

        // The first value passed to AppendixAction is a fixed 0; the caller's action type, target
        // view and coordinates follow it.
        String appendix = new AppendixAction(0, actionType, targetView, x, y).toJson();

        setlog(LifeLogModule.EVENT_CODE.TAP, appendix);
    }

    /**
     * アプリケーションの強制終了イベント時ログ
     */
    public void writeKill() {

        String appendix = getBasic("").toJson();

        setlog(LifeLogModule.EVENT_CODE.KILL, appendix);
    }

    /**
     * 移動ログ
     *
     * @param latitudeBegin スタート地点緯度
     * @param longitudeBegin スタート地点経度
     * @param time 移動時刻
     * @param latitudeEnd 終了地点緯度
     * @param longitudeEnd 終了地点経度
     * @param err 測位誤差
     */
    public void writeMove(double latitudeBegin, double longitudeBegin, Date time, double latitudeEnd, double longitudeEnd, String err) {

        // The move event carries start and end coordinates, the time and the positioning error as
        // given by the caller.
        String appendix = new AppendixMove(latitudeBegin, longitudeBegin, time, latitudeEnd, longitudeEnd, err).toJson();

        setlog(LifeLogModule.EVENT_CODE.MOVED, appendix);
    }

    /**
     * コンテンツリスト取得完了ログ
     *
     * @param type 通信種別
     */
    public void writeContentsList(String type) {

        // The communication type string is sent as the raw appendix, not wrapped in JSON.
        setlog(LifeLogModule.EVENT_CODE.GET_CONTENTS_LIST, type);
    }

    /**
     * コンテンツ取得完了ログ
     *
     * @param sid サイトＩＤ
     * @param sname サイト名
     * @param area エリア
     * @param id コンテンツＩＤ
     * @param and アンドロイドフラグ
     * @param name コンテンツ名
     * @param url コンテンツＵＲＬ
     * @param charge コンテンツ課金フラグ
     * @param value 付加値
     */
    public void writeContentsDetail(long sid, String sname, String area, String id, String and, String name, String url, String charge, double value) {

        // Contents detail, contents view, push and notification-tap events share
        // AppendixTJContents and differ only in their event code; the push and tap variants fix
        // the value at 0.0.
        String appendix = new AppendixTJContents(sid, sname, area, id, and, name, url, charge, value).toJson();

        setlog(LifeLogModule.EVENT_CODE.GET_CONTENTS_DETAIL, appendix);
    }

    /**
     * 画面遷移ログ
     *
     * @param sid サイトＩＤ
     * @param sname サイト名
     * @param area エリア
     * @param id コンテンツＩＤ
     * @param and アンドロイドフラグ
     * @param name コンテンツ名
     * @param url コンテンツＵＲＬ
     * @param charge コンテンツ課金フラグ
     * @param value 付加値
     */
    public void writeContentsView(long sid, String sname, String area, String id, String and, String name, String url, String charge, double value) {

        String appendix = new AppendixTJContents(sid, sname, area, id, and, name, url, charge, value).toJson();

        setlog(LifeLogModule.EVENT_CODE.SHOW_CONTENTS, appendix);
    }

    /**
     * Push受信ログ
     *
     * @param sid サイトＩＤ
     * @param sname サイト名
     * @param area エリア
     * @param id コンテンツＩＤ
     * @param and アンドロイドフラグ
     * @param name コンテンツ名
     * @param url コンテンツＵＲＬ
     * @param charge コンテンツ課金フラグ
     */
    public void writePushReceive(long sid, String sname, String area, String id, String and, String name, String url, String charge) {

        // The value is fixed at 0.0 because push events carry no extra value.
        String appendix = new AppendixTJContents(sid, sname, area, id, and, name, url, charge, 0.0).toJson();

        setlog(LifeLogModule.EVENT_CODE.PUSH_RECEIVE, appendix);
    }

    /**
     * 通知バータップログ
     *
     * @param sid サイトＩＤ
     * @param sname サイト名
     * @param area エリア
     * @param id コンテンツＩＤ
     * @param and アンドロイドフラグ
     * @param name コンテンツ名
     * @param url コンテンツＵＲＬ
     * @param charge コンテンツ課金フラグ
     */
    public void writeTapNotify(long sid, String sname, String area, String id, String and, String name, String url, String charge) {

        String appendix = new AppendixTJContents(sid, sname, area, id, and, name, url, charge, 0.0).toJson();

        setlog(LifeLogModule.EVENT_CODE.TAP_NOTIFY, appendix);
    }

    /**
     * WiFi ON時ログ
     */
    public void writeWifiEnabled() {

        setlog(LifeLogModule.EVENT_CODE.WIFI_ENABLE, "");
    }

    /**
     * WiFi OFF時ログ
     */
    public void writeWifiDisabled() {

        setlog(LifeLogModule.EVENT_CODE.WIFI_DISABLE, "");
    }

    /**
     * 周辺WiFiスキャン後の接続先元SSID候補ログ
     */
    public void writeScanResult() {

        setlog(LifeLogModule.EVENT_CODE.SCANRESULTS, "");
    }

    /**
     * AP接続完了時ログ（バックグラウンド時）
     *
     */
    public void writeAPautoConnected() {
        // Remembers the SSID connected at this moment so that writeAPdisconnect can report it
        // after the link is gone.
        lastConnectedSSID = WifiUtil.getNowSSID();
        // ProcNo is the static nowPorc formatted with %d inside quotes, for example 42 gives
        // "ProcNo":"42"; the IP is read from the current connection.
        setlog(LifeLogModule.EVENT_CODE.AUTO_AP_CONNECTED, String.format("{\"ProcNo\":\"%d\", \"ip\":\"%s\"}", nowPorc, getWifiIPAddress()));
    }

    /**
     * AP接続完了時ログ（フォアグランド時）
     *
     */
    public void writeAPapp() {
        // Same bookkeeping as the background variant, differing only in the event code.
        lastConnectedSSID = WifiUtil.getNowSSID();
        setlog(LifeLogModule.EVENT_CODE.APP_AP_CONNECTED, String.format("{\"ProcNo\":\"%d\", \"ip\":\"%s\"}", nowPorc, getWifiIPAddress()));
    }

    /**
     * AP接続中ログ
     */
    public void writeAPautoConnecting() {
        setlog(LifeLogModule.EVENT_CODE.AUTO_AP_CONNECTING, "");
    }

    /**
     * AP切断ログ
     */
    public void writeAPdisconnect() {

        // Reports the SSID stored by the last writeAPautoConnected or writeAPapp call, or an empty
        // string if neither has run since this instance was created.
        setlog(LifeLogModule.EVENT_CODE.AP_DISCONNECTED, "{ \"last_connected_ssid\":\"" + lastConnectedSSID + "\" }");
    }

    /**
     * WISPrリクエスト開始ログ
     *
     */
    public void writeWisprStart() {

        // The only snapshot that carries a process number, tying the WISPr start to the later OK
        // or NG events that share nowPorc.
        String appendix = getBasic( String.valueOf(nowPorc)).toJson();

        setlog(LifeLogModule.EVENT_CODE.START_WISPR, appendix);
    }

    /**
     * WISPrリクエスト成功ログ
     *
     */
    public void writeWisprOK() {

        setlog(LifeLogModule.EVENT_CODE.WISPR_OK, String.format("{\"ProcNo\":\"%d\"}", nowPorc));
    }

    /**
     * WISPrリクエスト失敗ログ
     *
     * @param type 形態１〜４
     */
    public void writeWisprNG(String type) {

        setlog(LifeLogModule.EVENT_CODE.WISPR_NG, String.format( "{\"ProcNo\":\"%d\"}", nowPorc));
    }

    /**
     * WebAPIリクエスト開始ログ
     *
     */
    public void writeWebapiStart() {

        setlog(LifeLogModule.EVENT_CODE.START_WEBAPI, String.format( "{\"ProcNo\":\"%d\"}", nowPorc));
    }

    /**
     * WebAPIリクエスト成功ログ
     *
     */
    public void writeWebapiOK() {

        setlog(LifeLogModule.EVENT_CODE.WEBAPI_OK, String.format("{\"ProcNo\":\"%d\"}", nowPorc));
    }

    /**
     * WebAPIリクエスト失敗ログ
     *
     */
    public void writeWebapiNG() {

        setlog(LifeLogModule.EVENT_CODE.WEBAPI_NG, String.format("{\"ProcNo\":\"%d\"}", nowPorc));
    }

    /**
     * インターネットアクセスリクエスト成功ログ
     *
     * @param url アクセス先URL
     * @param resCode レスポンスコード
     */
    public void writeInternetOK(String url, int resCode) {

        // The response code is written as a quoted string, for example 200 becomes
        // "response_code":"200".
        setlog(LifeLogModule.EVENT_CODE.START_INTERNET, "{ \"url\":\"" + url + "\", \"response_code\":\"" + resCode + "\" }");
    }

    /**
     * インターネットアクセスリクエスト失敗ログ
     *
     * @param url アクセス先URL
     * @param resCode レスポンスコード
     */
    public void writeInternetNG(String url, int resCode) {

        setlog(LifeLogModule.EVENT_CODE.STOP_INTERNET, "{ \"url\":\"" + url + "\", \"response_code\":\"" + resCode + "\" }");
    }

    /**
     * 外部ライフログ連携：外部IDセットログ
     * @param epid 外部ユーザID
     */
    public void writeEPID(String epid) {

        // Extension events use numeric code strings such as "9001" directly instead of EVENT_CODE
        // values.
        setlog("9001", "{ \"epid\":\"" + epid + "\" }");
        //デバッグログにmeta情報記録
        DebugLogger.getInstance().addDebugLog(getBasic("").toJson());
    }

    /**
     * 外部ライフログ連携：国セットログ
     *
     * @param type 国セットタイプ
     */
    public void writeCountry(String type) {

        setlog("9002", "{ \"country\":\"" + type + "\" }");
    }

    /**
     * 外部ライフログ連携：アプリ削除ログ
     */
    public void writeTerminate() {

        setlog("9010", "");
    }

    /**
     * 外部ライフログ連携：プロファイルチェックログ
     *
     * @param type プロファイルタイプ
     */
    public void writeProfile(String type) {

        setlog("9005", type);
    }
    /**
     * 外部ライフログ連携：SIM認証ログ
     *
     * @param result 認証結果
     */
    public void writeBySim(String result) {

        setlog("9006", result);
    }

    /**
     * 外部ライフログ連携：SNS認証ログ
     *
     * @param type SNSタイプ
     * @param line SNS認証結果
     */
    public void writeBySNS(String type, String line) {

        setlog("9007", type + ":" + line);
    }

    /**
     * 外部ライフログ連携：GPS連携ログ
     *
     * @param enable GPSフラグ
     */
    public void writeChangeGPS(boolean enable) {

        // Boolean settings are sent as the plain text "ON" or "OFF".
        setlog("9008", enable ? "ON" : "OFF");
    }

    /**
     * 外部ライフログ連携：プッシュ通知ログ
     *
     * @param enable プッシュフラグ
     */
    public void writeChangePush(boolean enable) {

        setlog("9009", enable ? "ON" : "OFF");
    }

    /**
     * LLMに接続先APの基本情報を通知する
     * @param super_name エリア（SPドメイン）
     * @param title AP名称
     * @param prefucode 都道府県コード
     * @param ssid SSID
     * @param lat 設置場所の緯度
     * @param lon 設置場所の経度
     */
    public void setSiteInfo(String super_name, String title, String prefucode, String ssid, double lat, double lon) {
        // Passes the connected access point's details straight to the module.
        log.setSiteInfo(super_name, title, prefucode, ssid, lat, lon);
    }

    /**
     * ログモジュールの終了処理を行う
     */
    public void truncate() {
        // Ends the module through the static reference; later logging still goes through the same
        // module object.
        log.termination();
    }

    /**
     * ログ登録処理
     *
     * @param code イベントコード
     * @param appendix アペンディクス情報
     */
    private void setlog(String code, String appendix) {

        try {
            // The background flag is the inverse of TjwifiApp.isForeground(); the SSID, BSSID and
            // RSSI are read through WifiUtil at the moment of logging, not taken from the caller.
            log.setLog(
                            ApplicationIdUtil.getApplicationId(),
                            TjwifiApp.getInstance().getCurrentLat(),
                            TjwifiApp.getInstance().getCurrentLon(),
                            0,
                            0,
                            TjwifiApp.isForeground() ? false : true,
                            0,
                            WifiUtil.getNowSSID(),
                            WifiUtil.getNowBssid(),
                            WifiUtil.getNowRSSI(),
                            code,
                            appendix);

            // This goes through the package's own Log class, whose level is ASSERT, so this debug
            // line prints nothing.
            Log.d("LLM_LogWrite" ,String.format("Code:%s, Appendix:%s", code, appendix));

        } catch (Exception e) {
            // Any failure while writing is caught here, so logging never raises an exception to
            // the caller.
            e.printStackTrace();
        }
    }

    /**
     * ログ登録処理
     *
     * @param code イベントコード
     * @param appendix アペンディクス情報
     */
    private void setlog(LifeLogModule.EVENT_CODE code, String appendix) {
        // The enum's toString value becomes the code string, so enum events and the numeric
        // extension codes share one write path.
        setlog(code.toString(), appendix);
    }

    /**
     * 取得
     *
     * @return
     */
    public long getNowSeq() {
        return nowSeq;
    }

    /**
     * 設定
     *
     * @param nowSeq
     */
    public void setNowSeq(long nowSeq) {
        this.nowSeq = nowSeq;
    }

    /**
     * Wifi情報取得（APへの接続がない or APと切断された場合、IPアドレスは0.0.0.0となる）
     * @return
     */
    private WifiInfo getWifiInfo() {
        // Goes through the context held by this instance, which setContext can swap.
        return WifiUtil.getConnectionInfo(WifiUtil.getWifiManager(context));
    }


    /**
     * 接続中SSIDから接続IPアドレスへ変換
     *
     * @return 接続IPアドレス
     */
    private String getWifiIPAddress() {
        String ipAddress = "";
        WifiInfo wifiInfo = getWifiInfo();
        if (wifiInfo != null) {
            int ip = wifiInfo.getIpAddress();
            // getIpAddress packs the address with the first octet in the lowest byte, so bytes are
            // taken from low to high: 0x0100A8C0 gives 192.168.0.1.
            ipAddress = String.format("%d.%d.%d.%d", (ip >> 0 & 0xff), (ip >> 8 & 0xff), (ip >> 16 & 0xff), (ip >> 24 & 0xff));
        }
        return ipAddress;
    }

    private String getNowSsid() {

        WifiInfo wifiInfo = getWifiInfo();
        if (wifiInfo != null) {
            return Utility.trimQuotes( wifiInfo.getSSID());
        }
        return "";
    }

    private String getNowBssid() {

        WifiInfo wifiInfo = getWifiInfo();
        if (wifiInfo != null) {
            return Utility.trimQuotes( wifiInfo.getBSSID());
        }
        return "";
    }

    public boolean exportCsv(String filename) {
        boolean bRet = false;
        // Delegates to the module, filtering by this app's ID; the result tells whether the export
        // succeeded.
        bRet = log.exportCSV(filename, ApplicationIdUtil.getApplicationId());
        return bRet;
    }

    /**
     * インスタンスを保持するのみのstatic クラス
     *
     *
     */
    private static class SingletonHolder {

        /**
         * Holds the single instance; it stays null until getInstace is first called.
         */
        private static LLM INSTANCE = null;
    }

    public void writeApClear(String ap_name){
        return;
    }

    public void writeApSet(String ap_name){
        return;
    }
    public void setContext(Context context){
        // Both this class and the module get the new context so Wi-Fi lookups and module work use
        // the same one.
        this.context = context;
        log.setContext(context);
    }
}
