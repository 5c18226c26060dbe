/*
 * Receives Wi-Fi, connectivity and screen events through the BaseTask callback interfaces and
 * keeps one DetectedAccessPointVo snapshot of scanned APs, the joined AP and internet reachability
 * up to date, broadcasting a filtered, sorted list after changes. When the device joins an AP, it
 * uses that snapshot to choose a WISPr login, a Web API login or neither. Other networks are
 * disabled before that choice and re-enabled either directly or in the finally block of the
 * background login task. Each login and the later account-mapping call runs on an AsyncTask behind
 * a pair of AtomicBoolean flags, so a new one is not started while one of the same kind is flagged
 * as running. Below API 29, scan results can also start a direct connection attempt to a saved
 * network unless auto-connection was paused within the last minute.
 */
package jp.ne.wi2.tjwifi.background.task;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import jp.ne.wi2.tjwifi.TjwifiApp;
import jp.ne.wi2.tjwifi.background.service.BackgroundService;
import jp.ne.wi2.tjwifi.background.task.base.ActivityResumed;
import jp.ne.wi2.tjwifi.background.task.base.BaseTask;
import jp.ne.wi2.tjwifi.background.task.base.HomeDisplayed;
import jp.ne.wi2.tjwifi.background.task.base.InternetConnectionChanged;
import jp.ne.wi2.tjwifi.background.task.base.PullToRefreshCalled;
import jp.ne.wi2.tjwifi.background.task.base.ScanResultsAvailable;
import jp.ne.wi2.tjwifi.background.task.base.WifiNetworkStateChanged;
import jp.ne.wi2.tjwifi.background.task.base.WifiStateChanged;
import jp.ne.wi2.tjwifi.common.consts.Type;
import jp.ne.wi2.tjwifi.common.exception.ApiAccessorException;
import jp.ne.wi2.tjwifi.common.exception.TjwifiRuntimeException;
import jp.ne.wi2.tjwifi.common.log.LLM;
import jp.ne.wi2.tjwifi.common.log.Log;
import jp.ne.wi2.tjwifi.common.log.debug.DebugLogger;
import jp.ne.wi2.tjwifi.common.util.AccountStatusUtil;
import jp.ne.wi2.tjwifi.common.util.ApiErrorUtil;
import jp.ne.wi2.tjwifi.common.util.DateUtil;
import jp.ne.wi2.tjwifi.common.util.JsonUtil;
import jp.ne.wi2.tjwifi.common.util.StringUtil;
import jp.ne.wi2.tjwifi.common.util.WifiUtil;
import jp.ne.wi2.tjwifi.kotlin.HistoryLogLogicDefaultImpl;
import jp.ne.wi2.tjwifi.kotlin.SettingFacadeDefaultImpl;
import jp.ne.wi2.tjwifi.kotlin.VisitJapanFacadeDefaultImpl;
import jp.ne.wi2.tjwifi.service.facade.account.AccountFacade;
import jp.ne.wi2.tjwifi.service.facade.account.impl.AccountFacadeImpl;
import jp.ne.wi2.tjwifi.service.facade.dto.content.AccessPointDto;
import jp.ne.wi2.tjwifi.service.facade.dto.content.WifiScanDto;
import jp.ne.wi2.tjwifi.service.facade.dto.setting.WifiStatusDto;
import jp.ne.wi2.tjwifi.service.logic.aws.AnalyticsLogic;
import jp.ne.wi2.tjwifi.service.logic.aws.impl.AnalyticsLogicImpl;
import jp.ne.wi2.tjwifi.service.logic.core.I2Account;
import jp.ne.wi2.tjwifi.service.logic.core.Profile;
import jp.ne.wi2.tjwifi.service.logic.login.i2.WISPrLoginClient;
import jp.ne.wi2.tjwifi.service.logic.login.web.WebAPILoginClient;
import jp.ne.wi2.tjwifi.service.logic.vo.api.AccountMappingVo;
import jp.ne.wi2.tjwifi.service.logic.vo.wifi.AccessPointVo;
import jp.ne.wi2.tjwifi.service.logic.vo.wifi.DetectedAccessPointVo;
import jp.ne.wi2.tjwifi.service.logic.vo.wifi.SsidInfoVo;
import jp.ne.wi2.tjwifi.service.logic.wifi.WifiNetworkSuggestionState;

/**
 * WiFi関連のイベント処理を行う。
 */
public class WifiControlTask extends BaseTask implements
        InternetConnectionChanged, WifiStateChanged, WifiNetworkStateChanged,
        ScanResultsAvailable, ActivityResumed, HomeDisplayed, PullToRefreshCalled {

    private static final String LOG_TAG = WifiControlTask.class.getSimpleName();

    /** WiFiネットワークの状態が変更された際の Action. */
    public static final String WIFI_NETWORKS_CHANGED_ACTION = WifiControlTask.class.getName() + ".WifiNetworksChanged";

    /** WiFiネットワークの状態が変更された際の Extra Key. */
    public static final String EXTRA_WIFI_NETWORKS_KEY = "wifinetworks";

    /** 認証失敗時のリトライ回数. */
    private static final int AUTHENTICATION_FAILURE_TRY_LIMIT_COUNT = 3;

    /**
     * Called after a WISPr or Web API login task returns true. It may be null, and both
     * onPostExecute methods check for that.
     */
    private final Listener listener;

    /**
     * Used to refresh account status around logins and to perform the mapping call in
     * accountMapping.
     */
    private final AccountFacade accountFacade;

    /**
     * The single shared snapshot. Event handlers update it on the calling thread, and the login
     * tasks read the connected AP from it again inside doInBackground.
     */
    private final DetectedAccessPointVo currentDetectedAccessPoint;

    private final DebugLogger debugLogger = DebugLogger.getInstance();

    /**
     * Outer is held only between compareAndSet and the return of executeOnExecutor. Inner is
     * raised in onPreExecute and lowered in onPostExecute, so together the two flags cover the
     * whole life of a WISPr task.
     */
    private AtomicBoolean wisprLoginRunningOuter = new AtomicBoolean(false);
    private AtomicBoolean wisprLoginRunningInner = new AtomicBoolean(false);

    /**
     * Same Outer/Inner pairing as the WISPr flags, used for the Web API login task.
     */
    private AtomicBoolean webApiLoginRunningOuter = new AtomicBoolean(false);
    private AtomicBoolean webApiLoginRunningInner = new AtomicBoolean(false);

    /**
     * Same Outer/Inner pairing, used for the delayed account-mapping task.
     */
    private AtomicBoolean mappingApiRunningOuter = new AtomicBoolean(false);
    private AtomicBoolean mappingApiRunningInner = new AtomicBoolean(false);

    // 認証処理を実行中かどうか
    private AtomicBoolean nowAuthProc = new AtomicBoolean(false);

    // 接続対象のSSIDリスト
    private List<String> connectableSsidNameList = new ArrayList();

    /**
     * Epoch milliseconds of the last disableAutoConnection call. The value 0 means never called,
     * which makes the elapsed time in onScanResultsAvailable huge, so auto-connection is allowed.
     */
    private long disabledAutoConnectionTimestamp = 0l;
    /**
     * Pause length in milliseconds. Scans compare it with a strict less-than: exactly 60000 ms
     * after disabling the attempt is still skipped, and at 60001 ms it runs.
     */
    private static final int AUTO_CONNECTION_DISABLED_INTERVAL = 60000;

    /**
     * Last SSID/BSSID pair accepted by checkConnectedApChanged. Both start empty, so the first
     * login check for any AP with a non-empty SSID reports a change.
     */
    private String lastConnectedSsid = "";
    private String lastConnectedBssid = "";
    /**
     * System.nanoTime of the latest connecting event or accepted AP change. The connected
     * handler's elapsed time and the 30.0 threshold in checkConnectedApChanged are both measured
     * from it.
     */
    private long lastWiFiConnectStartTime = 0;

    /**
     * Event-log writer used to record Wi-Fi state, connection, internet and login steps.
     */
    private LLM llm = LLM.getInstace();

    /**
     * Fills connectableSsidNameList from the SSID info list stored in Profile. WifiComparatorSsid
     * uses that list as its third priority tier.
     */
    public WifiControlTask(Context context, Listener listener) {
        super(context);
        this.listener = listener;
        this.accountFacade = new AccountFacadeImpl(context);
        this.currentDetectedAccessPoint = new DetectedAccessPointVo();

        if (Profile.getConnectableSsidList(Profile.ConnectableSsidList.SSID_INFO_LIST) != null) {
            // Round-trips the stored object through JSON so each entry comes back as a
            // LinkedHashMap that SsidInfoVo can read.
            List<LinkedHashMap> beanList = JsonUtil.readStringListValueForJSONArray(JsonUtil.objToJsonString(
                    Profile.getConnectableSsidList(Profile.ConnectableSsidList.SSID_INFO_LIST)));
            for (LinkedHashMap lm : beanList) {
                SsidInfoVo ssidInfo = new SsidInfoVo(lm);
                String checkSsid = ssidInfo.getSsidName();

                // 未設定の場合はcontinue処理
                if (StringUtil.isBlank(checkSsid)) {
                    continue;
                }

                // Wi2対応のAPか否か
                if (WifiUtil.isWi2SupportAP(checkSsid)) {
                    // Wi2-supported SSIDs are excluded, so the list holds only the other
                    // connectable SSIDs.
                    continue;
                }

                connectableSsidNameList.add(ssidInfo.getSsidName());
            }
        }
    }

    @Override
    public void onUpdateReachableInternetConnected() {
        Log.i(LOG_TAG, "onUpdateReachableInternetConnected");

        // Only the reachability flag in the snapshot changes here. No broadcast is sent, so
        // listeners see the new value on the next notifyCurrentAccessPoint.
        currentDetectedAccessPoint.updateInternetConnected(true);
    }

    @Override
    public void onUpdateReachableInternetDisconnected() {
        Log.i(LOG_TAG, "onUpdateReachableInternetDisconnected");

        currentDetectedAccessPoint.updateInternetConnected(false);
        llm.writeInternetNG("", 0);
    }

    @Override
    public void onWifiStateEnabled(Context context, Intent intent) {
        Log.i(LOG_TAG, "onWifiStateEnabled:" + intent.getAction());

        llm.writeWifiEnabled();

        // Wi-Fi has just turned on, so the scan list is re-read and broadcast.
        refreshCurrentNetworks();
    }

    @Override
    public void onWifiStateDisabled(Context context, Intent intent) {
        Log.i(LOG_TAG, "onWifiStateDisabled:" + intent.getAction());

        llm.writeWifiDisabled();
        // Clears the scan part of the snapshot by passing null results and a null WifiInfo with no
        // internet. The broadcast then tells listeners Wi-Fi is off.
        currentDetectedAccessPoint.updateScanResults(null, null, false);
        currentDetectedAccessPoint.updateInternetConnected(false);
        notifyCurrentAccessPoint();
    }

    @Override
    public void onWifiNetworkStateConnecting(Context context, Intent intent, NetworkInfo info, WifiInfo wifiInfo) {
        Log.i(LOG_TAG, "onWifiNetworkStateConnecting:" + intent.getAction());

        llm.writeAPautoConnecting();

        // Starts the timer that checkConnectedApChanged and the connected handler's elapsed-time
        // measurement read.
        lastWiFiConnectStartTime = System.nanoTime();
    }

    /**
     * Main authentication entry point after the device joins an AP. It refreshes the snapshot with
     * the current WifiInfo, broadcasts it, picks the login type, then starts account mapping and
     * the first-connection notice.
     */
    @Override
    public void onWifiNetworkStateConnected(Context context, Intent intent, NetworkInfo info, WifiInfo wifiInfo) {
        Log.i(LOG_TAG, "onWifiNetworkStateConnected:" + intent.getAction());

        llm.writeAPautoConnected();

        // 処理の多重実行をチェックする
        if (nowAuthProc.get()) {
            // Drops overlapping connected events while an earlier pass has not yet reached the
            // reset at the end of this method.
            return;
        }

        // Records whether the login branch below has taken over re-enabling other networks. The
        // catch block restores them itself only when the failure happened before that point.
        boolean networkRestoreHandled = false;
        try {
            // 処理開始
            debugLogger.addDebugLog("AuthProcStart");
            nowAuthProc.set(true);

            //Wi-Fi以外の有効なネットワークを無効化する
            BackgroundService backgroundService = BackgroundService.getInstance();
            // Other networks are disabled before authentication. They are re-enabled in the
            // finally blocks of the login tasks, or below when no login task is started.
            backgroundService.disableOtherNetWork(context);

            // Scan results and the connected WifiInfo are read fresh, so the Wi2 and Web API
            // checks below judge the AP that was just joined.
            List<ScanResult> scanResults = WifiUtil.getScanResults(WifiUtil.getWifiManager(context));

            currentDetectedAccessPoint.updateScanResults(scanResults, wifiInfo, BackgroundService.isInternetConnected());

            notifyCurrentAccessPoint();

            // 画面にSSIDを表示する為に繋がっているSSIDを保存する
            String lastConnectExtensionAreaWifiSsid = "";

            // Reading the SSID has its own try, so any failure leaves the saved name empty instead
            // of aborting authentication.
            if (currentDetectedAccessPoint.getConnectedAccessPoint() != null) {
                try {
                    lastConnectExtensionAreaWifiSsid = currentDetectedAccessPoint.getConnectedAccessPoint().getSsid();
                } catch (Exception e) {
                }
            }


            // Wi2 is tested first. The Web API check can only match SSIDs that are connectable and
            // not Wi2-supported, because filterConnectableAp drops Wi2 ones, so the two branches
            // never compete for one SSID.
            if (isConnectedWi2Ssid()) {
                double elapsedTime = DateUtil.formatElapsedTime(System.nanoTime() - lastWiFiConnectStartTime);

                // 計測値
                String bssid = currentDetectedAccessPoint.getConnectedAccessPoint().getBssid();
                Bundle bundle = new Bundle();
                bundle.putString("bssid", bssid);
                bundle.putDouble("elapsed_time", elapsedTime);

                // Set once, on the first qualifying Wi2 connection.
                if (!Profile.getHaveConnectedWi2()) {
                    Profile.setHaveConnectedWi2(true);
                }

                // WISPrログイン処理
                execWisprLogin();

            } else if (isConnectedWebApiAuthSsid()) {
                // WebAPIログイン処理
                execWebApiLogin();

            } else {
                // バージョン判定
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // No login task will run in this branch, so other networks are re-enabled
                    // directly on API 23+. This matches the condition the login tasks use in their
                    // finally blocks.
                    backgroundService.enableOtherNetwork(context);
                }
                // WifiSsidを保存
                Profile.setLastConnectExtensionAreaWifi(lastConnectExtensionAreaWifiSsid);
                // Persists the SSID saved above. Only this non-login branch stores it here; the
                // login tasks store their own SSID in onPostExecute.
                Profile.flush();
            }
            // From here on, re-enabling other networks is owned by the branch above or by the
            // login task's finally block.
            networkRestoreHandled = true;

            // アカウントマッピング/アクティベーション処理
            execCallMappingApi();

            //ビジットジャパンに初接続通知
            if (Profile.getFirstWifiAuth()) {
                // Profile.getFirstWifiAuth is set to true in the login tasks' onPostExecute. This
                // notice is sent only while it reads true.
                new VisitJapanFacadeDefaultImpl().doVisitedWifi();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Re-enables other networks only when the exception struck before the login branch
            // completed. After that point the duty has already been taken.
            if (!networkRestoreHandled && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                BackgroundService.getInstance().enableOtherNetwork(context);
            }
        }

        // 処理完了
        nowAuthProc.set(false);
    }

    @Override
    public void onWifiNetworkStateDisconnected(Context context, Intent intent, NetworkInfo info, WifiInfo wifiInfo) {
        Log.i(LOG_TAG, "onWifiNetworkStateDisconnected:" + intent.getAction());

        llm.writeAPdisconnect();
        // Marks the snapshot as not connected before the scan list is re-read and broadcast.
        currentDetectedAccessPoint.updateWifiConnected(null, false);

        refreshCurrentNetworks();
    }

    @Override
    public void onScanResultsAvailable(Context context, Intent intent) {
        Log.i(LOG_TAG, "onScanResultsAvailable:" + intent.getAction());
        WifiManager wifiManager = WifiUtil.getWifiManager(context);
        // Ignores scan broadcasts once Wi-Fi is off, so the cleared snapshot from
        // onWifiStateDisabled is not overwritten.
        if (!wifiManager.isWifiEnabled()) {
            return;
        }

        Log.i(LOG_TAG, "onScanResultsAvailable:UPDATE_SCAN_RESULTS");

        List<ScanResult> scanResults = WifiUtil.getScanResults(wifiManager);

        currentDetectedAccessPoint.updateScanResults(scanResults);

        // The UI list is broadcast on every scan, before and regardless of the auto-connection
        // decision below.
        notifyCurrentAccessPoint();

        // 自動接続を無効化してから1分経過しているかチェック
        boolean isExceededDisableAutoConnectionInterval = AUTO_CONNECTION_DISABLED_INTERVAL < (DateUtil.now().getTime() - disabledAutoConnectionTimestamp);
        // すでにWiFi接続済みかチェック
        boolean isWifiConnected = currentDetectedAccessPoint.isWifiConnected();

        // APへの接続試行が有効の場合のみ処理を実行
        if (isExceededDisableAutoConnectionInterval && !isWifiConnected) {

            // API Level 29未満の場合のみ実行
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                // WiFi接続済み、接続対象APなしの場合は以降の処理を実行しない
                execWifiConnection(context, intent);
            }
        }
    }

    /**
     * Resume, home display and pull-to-refresh all lead to retryWisprLogin, which re-runs the
     * login decision for the AP already joined.
     */
    @Override
    public void onActivityResumed() {
        Log.i(LOG_TAG, "onActivityResumed");
        retryWisprLogin();
    }

    @Override
    public void onHomeDisplayed() {
        Log.i(LOG_TAG, "onHomeDisplayed");
        retryWisprLogin();
    }

    @Override
    public void onPullToRefreshCalled() {
        Log.i(LOG_TAG, "onPullToRefreshCalled");
        retryWisprLogin();
    }

    /**
     * WiSPr認証を強制的に実行する。
     */
    public void forceExecuteWisprLogin() {
        Log.i(LOG_TAG, "forceExecuteWisprLogin");
        // Unlike the connected handler, this path does not disable other networks before deciding.
        // It also does not use the nowAuthProc flag.
        WifiManager wifiManager = WifiUtil.getWifiManager(getContext());
        WifiInfo wifiInfo = WifiUtil.getConnectionInfo(wifiManager);
        if (currentDetectedAccessPoint == null) {
            // 現在接続しているAPの情報が無ければ終了する
            return;
        }
        if (currentDetectedAccessPoint.getConnectedAccessPoint() == null) {
            // この処理が呼ばれるまでにスキャン結果の更新処理が実行されず、現在接続中のAPの情報が未取得の場合に接続チェック処理を行う
            Log.d(LOG_TAG, "Update detected AP results and attempt to connect to Wi-Fi.");
            List<ScanResult> scanResults = WifiUtil.getScanResults(wifiManager);
            currentDetectedAccessPoint.updateScanResults(scanResults);
        }
        // 接続済みAPの接続状態・インターネット接続状態を更新
        currentDetectedAccessPoint.updateWifiConnected(wifiInfo, BackgroundService.isInternetConnected());
        // 画面側のリストを更新
        notifyCurrentAccessPoint();
        // WiSPr認証を実行
        if (isConnectedWi2Ssid()) {
            // LLM.nowPorc is stamped with wall-clock milliseconds just before a login is started,
            // as in retryWisprLogin.
            Log.i(LOG_TAG, "execWisprLogin()");
            LLM.nowPorc = System.currentTimeMillis();
            execWisprLogin();
        } else if (isConnectedWebApiAuthSsid()) {
            Log.i(LOG_TAG, "execWebApiLogin()");
            LLM.nowPorc = System.currentTimeMillis();
            execWebApiLogin();
        } else {
            // バージョン判定
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // No login applies, so other networks are re-enabled on API 23+, as in the
                // connected handler.
                BackgroundService backgroundService = BackgroundService.getInstance();
                backgroundService.enableOtherNetwork(getContext());
            }
        }

        // アカウントマッピング/アクティベーション処理
        Log.i(LOG_TAG, "execCallMappingApi()");
        execCallMappingApi();

        //ビジットジャパンに初接続通知
        if (Profile.getFirstWifiAuth()) {
            new VisitJapanFacadeDefaultImpl().doVisitedWifi();
        }
    }

    /**
     * WiFi自動接続の無効化を行う。<br>
     * 一定時間、WiFiスキャン処理からのAPへの自動接続試行を抑止します。
     */
    public void disableAutoConnection() {
        // Stores epoch milliseconds. onScanResultsAvailable skips execWifiConnection until more
        // than AUTO_CONNECTION_DISABLED_INTERVAL ms have passed. For example, if disabled at T, a
        // scan at T+30000 is skipped and one at T+60001 may connect.
        this.disabledAutoConnectionTimestamp = DateUtil.now().getTime();
    }

    public void setConnectableList(List<String> list) {
        // The list reference itself is stored. Comparators built afterwards rank by it, and the
        // constructor's list is dropped.
        connectableSsidNameList = list;
    }

    @Override
    protected void onStart() {
        // Seeds the connected state from the current WifiInfo and internet status before the first
        // scan read, so the first broadcast can mark the joined AP.
        WifiManager wifiManager = WifiUtil.getWifiManager(getContext());
        WifiInfo wifiInfo = WifiUtil.getConnectionInfo(wifiManager);

        currentDetectedAccessPoint.updateWifiConnected(wifiInfo, BackgroundService.isInternetConnected());
        refreshCurrentNetworks();
    }

    @Override
    protected void onStop() {

    }

    /**
     * Re-runs the login decision for the AP currently joined. It neither disables other networks
     * nor touches nowAuthProc.
     */
    private void retryWisprLogin() {
        AccessPointVo connectedAccessPoint = currentDetectedAccessPoint.getConnectedAccessPoint();
        if (connectedAccessPoint == null) {
            // この処理が呼ばれる前に画面が黒くなっている等でスキャン結果の更新処理が実行されず、現在接続中のAPの情報が未取得の場合に接続する
            WifiManager wifiManager = WifiUtil.getWifiManager(getContext());
            List<ScanResult> scanResults = WifiUtil.getScanResults(wifiManager);
            // Unlike refreshCurrentNetworks, this call also passes the WifiInfo and internet
            // state, so the connected AP can be resolved before the checks below.
            currentDetectedAccessPoint.updateScanResults(scanResults, WifiUtil.getConnectionInfo(wifiManager),
                    BackgroundService.isInternetConnected());
            connectedAccessPoint = currentDetectedAccessPoint.getConnectedAccessPoint();
        }
        if (connectedAccessPoint != null && WifiUtil.isWi2SupportAP(connectedAccessPoint.getSsid())) {
            connectedAccessPoint.isAuthExecuted();
        }

        List<AccessPointVo> filteredDetectedAccessPoint = new ArrayList<>();
        filteredDetectedAccessPoint.add(connectedAccessPoint);
        // 接続中のAPがWi2ネットワークである場合はWi2用の認証処理を実行する
        if (isConnectedWi2Ssid()) {
            LLM.nowPorc = System.currentTimeMillis();
            execWisprLogin();

        } else if (isConnectedWebApiAuthSsid()) {
            LLM.nowPorc = System.currentTimeMillis();
            execWebApiLogin();
        }

        // アカウントマッピング/アクティベーション処理
        execCallMappingApi();

        //ビジットジャパンに初接続通知
        if (Profile.getFirstWifiAuth()) {
            new VisitJapanFacadeDefaultImpl().doVisitedWifi();
        }
    }

    /**
     * WISPr認証向け接続対象APのフィルタリングを行う。
     */
    private List<AccessPointVo> getFilteredDetectedAccessPointForWisprAuth() {
        List<AccessPointVo> detectedAccessPoints;
        // The chain keeps APs that are saved (below API 29), Wi2-supported, not yet authenticated
        // and not too weak. isConnectedWi2Ssid then looks for the connected SSID in what remains.
        detectedAccessPoints = currentDetectedAccessPoint.getAccessPoints();

        //  API Level29未満の場合はフィルタリング処理を実行する
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            filterWifiConfig(detectedAccessPoints);
        }
        filterWi2Ap(detectedAccessPoints);
        filterAuthExecuted(detectedAccessPoints);
        filterTooPoorRssi(detectedAccessPoints);

        // SSIDのソートを行う
        Collections.sort(detectedAccessPoints, new WifiComparatorSsid(connectableSsidNameList));

        return detectedAccessPoints;
    }

    /**
     * WEB API認証向け接続対象APのフィルタリングを行う。
     */
    private List<AccessPointVo> getFilteredDetectedAccessPointForWebApi() {
        List<AccessPointVo> detectedAccessPoints;
        // Same chain as the WISPr version, except filterConnectableAp replaces filterWi2Ap and
        // keeps only connectable SSIDs that are not Wi2-supported.
        detectedAccessPoints = currentDetectedAccessPoint.getAccessPoints();

        //  API Level29未満の場合はフィルタリング処理を実行する
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            filterWifiConfig(detectedAccessPoints);
        }
        filterConnectableAp(detectedAccessPoints);
        filterAuthExecuted(detectedAccessPoints);
        filterTooPoorRssi(detectedAccessPoints);

        // SSIDのソートを行う
        Collections.sort(detectedAccessPoints, new WifiComparatorSsid(connectableSsidNameList));

        return detectedAccessPoints;
    }

    /**
     * WiFi接続の制御を行う。
     */
    private void execWifiConnection(Context context, Intent intent) {

        // 接続済み確認処理
        WifiManager wifiManager = WifiUtil.getWifiManager(getContext());
        // Checked against WifiManager directly, in addition to the snapshot check the caller
        // already made.
        if (WifiUtil.isWifiConnected(wifiManager)) {
            return;
        }

        // 接続対象となるSSID取得処理
        List<AccessPointVo> connectionTargetSsids = getConnectionTargetSsids();
        if (connectionTargetSsids.isEmpty()) {
            return;
        }

        // 接続対象としてソート
        Collections.sort(connectionTargetSsids, new WifiComparatorSsid(connectableSsidNameList));
        // 接続処理
        connect(connectionTargetSsids);
    }

    /**
     * 接続対象SSID取得処理
     */
    private List<AccessPointVo> getConnectionTargetSsids() {
        // Every filter below removes entries from this list in place.
        List<AccessPointVo> connectionTargetSsids = currentDetectedAccessPoint.getAccessPoints();

        // SSIDが未検出の場合はチェック処理スキップのため終了
        if (connectionTargetSsids.isEmpty()) {
            return new ArrayList<>();
        }

        // 安定したオプションの場合のみ実行
        if (Profile.isWifiControlled()) {
            // With the stability option on, keeps only APs whose RSSI is marked stable.
            filterRssi(connectionTargetSsids);
            if (connectionTargetSsids.isEmpty()) {
                // 安定したAPが検出されない場合は検出済みの全APを対象に戻す
                connectionTargetSsids.addAll(currentDetectedAccessPoint.getAccessPoints());
            }
        }

        // The saved-network and weak-signal filters run after the stability fallback, so even the
        // restored full list is narrowed by them.
        filterWifiConfig(connectionTargetSsids);
        filterTooPoorRssi(connectionTargetSsids);

        // セキュアWi-Fiオプションかつセキュアの場合のみ実行
        if (Profile.isConnectSecureWifiFlag()) {
            // With the secure option on, drops SSIDs that are neither connectable nor
            // Wi2-supported, and Wi2 SSIDs that are not Wi2-secure.
            filterNonSecureWifi(connectionTargetSsids);
        }

        return connectionTargetSsids;
    }

    /**
     * 安定ネットワークを有効にするのフィルタリング処理。<br/>
     */
    private void filterRssi(List<AccessPointVo> detectedAccessPoints) {
        Iterator<AccessPointVo> detectedAccessPointsIt = detectedAccessPoints.iterator();

        while (detectedAccessPointsIt.hasNext()) {
            AccessPointVo detectedAccessPoint = detectedAccessPointsIt.next();
            if (!detectedAccessPoint.isRssiStable()) {
                detectedAccessPointsIt.remove();
            }
        }
    }

    /**
     * 接続不可な微弱電波ネットワークへの接続を無効にするのフィルタリング処理。<br/>
     */
    private void filterTooPoorRssi(List<AccessPointVo> detectedAccessPoints) {
        Iterator<AccessPointVo> detectedAccessPointsIt = detectedAccessPoints.iterator();

        while (detectedAccessPointsIt.hasNext()) {
            AccessPointVo detectedAccessPoint = detectedAccessPointsIt.next();
            // An AP whose SSID is neither connectable nor Wi2-supported is kept whatever its
            // signal. Only known SSIDs are dropped for too poor RSSI.
            if (!WifiUtil.isConnectableSsid(detectedAccessPoint.getSsid()) && !WifiUtil.isWi2SupportAP(detectedAccessPoint.getSsid())) {
                continue;
            }
            if (!detectedAccessPoint.isTooPoorRssi()) {
                continue;
            }
            detectedAccessPointsIt.remove();
        }
    }

    /**
     * 非セキュアオプションのフィルタリング処理。
     */
    private void filterNonSecureWifi(List<AccessPointVo> connectionTargetSsids) {
        Iterator<AccessPointVo> connectionTargetSsidsIt = connectionTargetSsids.iterator();

        while (connectionTargetSsidsIt.hasNext()) {
            AccessPointVo accessPointVo = connectionTargetSsidsIt.next();
            // The two removals cannot both apply to one AP: the first needs a non-Wi2 SSID and the
            // second a Wi2 one. So the iterator is never asked to remove the same element twice,
            // which would throw IllegalStateException.
            if (!WifiUtil.isConnectableSsid(accessPointVo.getSsid()) && !WifiUtil.isWi2SupportAP(accessPointVo.getSsid())) {
                connectionTargetSsidsIt.remove();
            }
            if (WifiUtil.isWi2SupportAP(accessPointVo.getSsid()) && !WifiUtil.isWi2SecureAP(accessPointVo.getSsid())) {
                connectionTargetSsidsIt.remove();
            }
        }
    }

    /**
     * Wi2対応のAPのフィルタリング処理を行う
     */
    private void filterWi2Ap(List<AccessPointVo> detectedAccessPoints) {
        Iterator<AccessPointVo> detectedAccessPointsIt = detectedAccessPoints.iterator();

        while (detectedAccessPointsIt.hasNext()) {
            AccessPointVo detectedAccessPoint = detectedAccessPointsIt.next();
            // Keeps only Wi2-supported SSIDs.
            if (!WifiUtil.isWi2SupportAP(detectedAccessPoint.getSsid())) {
                detectedAccessPointsIt.remove();
            }
        }
    }

    /**
     * 接続対象アクセスポイントのフィルタリング処理
     */
    private void filterConnectableAp(List<AccessPointVo> detectedAccessPoints) {
        Iterator<AccessPointVo> detectedAccessPointsIt = detectedAccessPoints.iterator();

        while (detectedAccessPointsIt.hasNext()) {
            AccessPointVo detectedAccessPoint = detectedAccessPointsIt.next();
            // 未設定の場合
            if (!WifiUtil.isConnectableSsid(detectedAccessPoint.getSsid())) {
                detectedAccessPointsIt.remove();
                // This continue skips the Wi2 check, which would otherwise call remove a second
                // time on the same element and throw IllegalStateException.
                continue;
            }

            // Wi2-supported SSIDs are left to the WISPr path.
            if (WifiUtil.isWi2SupportAP(detectedAccessPoint.getSsid())) {
                detectedAccessPointsIt.remove();
            }
        }
    }

    /**
     * API Level28以前のWifi接続済みSSIDリストによるフィルタリング処理。<br/>
     */
    private void filterWifiConfig(List<AccessPointVo> detectedAccessPoints) {
        // Below API 29, keeps APs whose SSID matches a saved WifiConfiguration. From API 29,
        // matches against WifiUtil's network-suggestion states instead.
        WifiManager wifiManager = WifiUtil.getWifiManager(getContext());

        // API Level29未満の場合
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            // If this list is null, isConfiguredSsid returns false for every SSID, so every AP is
            // removed.
            List<WifiConfiguration> configurationlist = WifiUtil.getConfiguredNetworks(wifiManager);

            Iterator<AccessPointVo> detectedAccessPointsIt = detectedAccessPoints.iterator();

            while (detectedAccessPointsIt.hasNext()) {
                AccessPointVo detectedAccessPoint = detectedAccessPointsIt.next();
                if (!isConfiguredSsid(detectedAccessPoint.getSsid(), configurationlist)) {
                    detectedAccessPointsIt.remove();
                }
            }
        } else {
            // API Level29以降の場合
            List<WifiNetworkSuggestionState> wifiNetworkSuggestionStateList = WifiUtil.getWifiNetworkSuggestionStateList();

            Iterator<AccessPointVo> detectedAccessPointsIt = detectedAccessPoints.iterator();

            while (detectedAccessPointsIt.hasNext()) {
                AccessPointVo detectedAccessPoint = detectedAccessPointsIt.next();
                boolean contain = false;

                for (WifiNetworkSuggestionState s : wifiNetworkSuggestionStateList) {
                    if (s == null || WifiUtil.equalsIgnoreQuote(s.getSsid(), detectedAccessPoint.getSsid())) {
                        contain = true;
                        break;
                    }
                }

                // wifiNetworkSuggestionListにヒットしないSSIDだけリムーブする
                if (!contain) {
                    detectedAccessPointsIt.remove();
                }
            }
        }
    }

    /**
     * 認証済みSSIDによるフィルタリング処理。<br/>
     */
    private void filterAuthExecuted(List<AccessPointVo> detectedAccessPoints) {
        Iterator<AccessPointVo> detectedAccessPointsIt = detectedAccessPoints.iterator();

        while (detectedAccessPointsIt.hasNext()) {
            AccessPointVo detectedAccessPoint = detectedAccessPointsIt.next();
            // APs already marked as authenticated are removed, so a login is not repeated for
            // them.
            if (detectedAccessPoint.isAuthExecuted()) {
                detectedAccessPointsIt.remove();
            }
        }
    }

    /**
     * ネットワーク接続。<br/>
     */
    private void connect(List<AccessPointVo> connectionTargetSsids) {

        // API Level29未満なら処理を実行する
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return;
        }

        WifiManager wifiManager = WifiUtil.getWifiManager(getContext());

        for (AccessPointVo connectionTargetSsid : connectionTargetSsids) {
            // An AP without a saved configuration for its SSID is skipped, since there is no
            // networkId to enable.
            WifiConfiguration configuration = WifiUtil.getWifiConfiguration(wifiManager, connectionTargetSsid.getSsid());
            if (configuration == null) {
                continue;
            }

            Log.d(LOG_TAG, "enableNetwork :" + connectionTargetSsid.getSsid());
            // Wi2ネットワークか否か
            boolean existWi2 = Type.Wi2Wifi.isWi2Wifi(Type.Wi2Wifi.getType(connectionTargetSsid.getSsid()).toString());
            // Passing true asks the platform to attempt a connection to this network. reconnect is
            // issued after every attempt, whether enableNetwork succeeded or not.
            boolean enable = wifiManager.enableNetwork(configuration.networkId, true);
            wifiManager.reconnect();

            if (enable) {
                if (existWi2) {
                    llm.writeAPapp();
                }
                // Stops at the first AP the platform accepts, so WifiComparatorSsid order decides
                // which one that is. For example, a home AP at -80 is tried before a Wi2 AP at
                // -40.
                break;
            }
        }
    }

    /**
     * Wi-Fi設定済みか否かの判定処理。<br/>
     */
    private boolean isConfiguredSsid(String ssid, List<WifiConfiguration> configurationlist) {
        // A null configuration list counts as no match.
        if (configurationlist == null) {
            return false;
        }
        for (WifiConfiguration configuration : configurationlist) {
            // WifiConfiguration.SSID is normally wrapped in double quotes while scan SSIDs are
            // not, which is why the quote-insensitive comparison is used.
            if (WifiUtil.equalsIgnoreQuote(configuration.SSID, ssid)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Scan-only refresh followed by a broadcast. It is used after Wi-Fi is enabled, after a
     * disconnect and from onStart.
     */
    private void refreshCurrentNetworks() {
        WifiManager wifiManager = WifiUtil.getWifiManager(getContext());
        List<ScanResult> scanResults = WifiUtil.getScanResults(wifiManager);

        currentDetectedAccessPoint.updateScanResults(scanResults);

        notifyCurrentAccessPoint();
    }

    /**
     * Builds the UI list from saved or suggested APs only, sorted by WifiComparatorSsid, with the
     * connected AP moved to index 0 and the rest kept in sorted order.
     */
    private void notifyCurrentAccessPoint() {
        // 送信する情報を生成する
        List<AccessPointDto> accessPointDtoList = new ArrayList<>();
        List<AccessPointVo> accessPointVoList = currentDetectedAccessPoint.getAccessPoints();

        // filterWifiConfig runs here on every API level, so from API 29 the suggestion-state
        // branch limits what the UI sees.
        filterWifiConfig(accessPointVoList);
        Collections.sort(accessPointVoList, new WifiComparatorSsid(connectableSsidNameList));
        for (AccessPointVo accessPointVo : accessPointVoList) {
            // Frequency and level are converted to strings for the DTO.
            AccessPointDto accessPointDto =
                    new AccessPointDto(accessPointVo.getBssid(), accessPointVo.getSsid(),
                            accessPointVo.getCapabilities(), String.valueOf(accessPointVo.getFrequency()), String.valueOf(accessPointVo.getLevel()));

            if (accessPointVo.isConnected()) {
                // 接続済みの場合は先頭にする
                accessPointDtoList.add(0, accessPointDto);
            } else {
                accessPointDtoList.add(accessPointDto);
            }
        }
        // 無線LANのオプションの状態
        WifiStatusDto wifiStatusDto = new SettingFacadeDefaultImpl().getWifiStatus();

        // The Wi-Fi option state travels with the list in one WifiScanDto.
        WifiScanDto wifiScanDto = new WifiScanDto(wifiStatusDto, accessPointDtoList);

        Intent intent = new Intent(WIFI_NETWORKS_CHANGED_ACTION);
        intent.putExtra(EXTRA_WIFI_NETWORKS_KEY, wifiScanDto);
        // Receivers register for WIFI_NETWORKS_CHANGED_ACTION and read the DTO from
        // EXTRA_WIFI_NETWORKS_KEY.
        getContext().sendBroadcast(intent);
    }

    /**
     * 接続済みAPがWi2であるか否かの判定処理。<br/>
     */
    private boolean isConnectedWi2Ssid() {
        // True only when the connected SSID is Wi2-supported and still present after the WISPr
        // filter chain; for example, an AP already marked authenticated gives false.
        AccessPointVo connectedAccessPoint = currentDetectedAccessPoint.getConnectedAccessPoint();
        if (connectedAccessPoint == null) {
            return false;
        }

        String ssid = connectedAccessPoint.getSsid();
        if (WifiUtil.isWi2SupportAP(ssid)) {
            for (AccessPointVo filteredAccessPoint : getFilteredDetectedAccessPointForWisprAuth()) {
                // Compared by SSID only, so any scanned AP with the same SSID that survived the
                // filters is enough for a match.
                if (ssid.equals(filteredAccessPoint.getSsid())) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * 接続済みAPがWebAPI認証の対象か否かの判定処理。<br/>
     */
    private boolean isConnectedWebApiAuthSsid() {
        // Same test as isConnectedWi2Ssid, but against connectable SSIDs and the Web API filter
        // chain.
        AccessPointVo connectedAccessPoint = currentDetectedAccessPoint.getConnectedAccessPoint();
        if (connectedAccessPoint == null) {
            return false;
        }

        String ssid = connectedAccessPoint.getSsid();
        if (WifiUtil.isConnectableSsid(ssid)) {
            for (AccessPointVo filteredAccessPoint : getFilteredDetectedAccessPointForWebApi()) {
                if (ssid.equals(filteredAccessPoint.getSsid())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * WISPrログイン（バックグランドスレッド起動）。<br/>
     *
     */
    private void execWisprLogin() {
        Log.d(LOG_TAG, "execWisprLogin start  ssid: " + WifiUtil.getNowSSID());
        Log.d(LOG_TAG, "getProcessDefaultNetwork Wispr Start");

        if (currentDetectedAccessPoint == null || currentDetectedAccessPoint.getConnectedAccessPoint() == null) {
            return;
        }

        // The SSID and BSSID are read from the system at call time and captured by the task.
        // onPostExecute therefore stores the SSID that was current when the login was requested.
        String ssid = WifiUtil.getNowSSID();
        String bssid = WifiUtil.getNowBssid();
        // Start time for the elapsed-time value computed in onPostExecute.
        final long wisprStartTime = System.nanoTime();

        // A new AsyncTask is built on every call because an AsyncTask instance can be executed
        // only once.
        AsyncTask<Void, Void, Boolean> wisprLoginTask = new AsyncTask<Void, Void, Boolean>() {

            @Override
            protected void onPreExecute() {
                Log.d(LOG_TAG, "execWisprLogin 実行中フラグInner = true");
                // Runs on the thread that calls executeOnExecutor, before that call returns, so
                // Inner is already up when Outer is released.
                wisprLoginRunningInner.set(true);
            }

            @SuppressFBWarnings({"REC_CATCH_EXCEPTION", "NP_BOOLEAN_RETURN_NULL"})
            @Override
            protected Boolean doInBackground(Void... params) {

                try {
                    // The connected AP is read again in the background. checkConnectedApChanged
                    // both tests it and records it.
                    AccessPointVo accessPointVo = currentDetectedAccessPoint.getConnectedAccessPoint();
                    WISPrLoginClient wisprLoginClient = new WISPrLoginClient(getContext(), ssid);

                    // ログイン結果
                    boolean result = false;
                    // 接続先変更有無
                    boolean changed = checkConnectedApChanged(accessPointVo);

                    //接続先変更あり
                    if (changed) {
                        // isErrorOccurred records any exception during the attempts; isSuccess
                        // records whether any attempt logged in.
                        boolean isErrorOccurred = false;
                        boolean isSuccess = false;
                        // Up to three attempts. A false login result or an exception moves on to
                        // the next attempt.
                        for (int count = 0; count < AUTHENTICATION_FAILURE_TRY_LIMIT_COUNT; count++) {
                            try {

                                // ログインクライアントを実行する
                                llm.writeWisprStart();

                                Context context = TjwifiApp.getContext();
                                WifiManager wifiManager = WifiUtil.getWifiManager(context);
                                // A reconnect is requested before each login attempt.
                                wifiManager.reconnect();

                                Log.d(LOG_TAG, "getProcessDefaultNetwork Wispr Try");

                                // The attempt number is handed to the client.
                                boolean loginResult = wisprLoginClient.login(count);

                                if (!loginResult) {

                                    llm.writeWisprNG("");

                                    Log.d(LOG_TAG, "execWisprLogin end Wi2 APではない");
                                    Log.d(LOG_TAG, "getProcessDefaultNetwork Wispr NG");
                                } else {
                                    Log.d(LOG_TAG, "execWisprLogin start  ssid: " + WifiUtil.getNowSSID());
                                    Log.d(LOG_TAG, "getProcessDefaultNetwork Wispr OK");

                                    // Refreshes account status after a successful WISPr login,
                                    // before the connectivity report.
                                    accountFacade.getStatus();

                                    try {
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                            ConnectivityManager connectivityManager = (ConnectivityManager) getContext().getSystemService(
                                                    Context.CONNECTIVITY_SERVICE);

                                            // Reports the first network with Wi-Fi transport as
                                            // having working connectivity, so the platform can
                                            // re-evaluate it now that the login is done.
                                            for (Network n : connectivityManager.getAllNetworks()) {
                                                NetworkCapabilities nc = connectivityManager.getNetworkCapabilities(n);
                                                // Wi-Fiに対してnetwork status更新コール
                                                if (nc != null && nc.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                                                    connectivityManager.reportNetworkConnectivity(n, true);
                                                    break;
                                                }
                                            }
                                        }

                                        llm.writeWisprOK();
                                        result = true;
                                        isSuccess = true;
                                        // Leaving the loop here skips the remaining attempts. The
                                        // error path below instead lets the loop try again.
                                        break;
                                    } catch (Exception e) {
                                        // ログイン自体は成功として扱い、エラーを記録して再試行する
                                        result = true;
                                        isSuccess = true;
                                        isErrorOccurred = true;
                                        llm.writeWisprNG(e.getMessage());
                                        Log.d(LOG_TAG, "getProcessDefaultNetwork Wispr NG");
                                    }
                                }

                            } catch (Exception e) {
                                isErrorOccurred = true;
                                llm.writeWisprNG(e.getMessage());
                                Log.d(LOG_TAG, "getProcessDefaultNetwork Wispr NG");
                            }
                        }
                        // refreshAP runs once after the loop when any attempt succeeded. Account
                        // status is fetched again only when no attempt succeeded and at least one
                        // threw.
                        if (isSuccess) {
                            Log.d(LOG_TAG, "execWisprLogin end success");
                            WifiUtil.refreshAP();
                        } else if (isErrorOccurred) {
                            Log.d(LOG_TAG, "execWisprLogin end isErrorOccurred");
                            //アカウント状態取得
                            accountFacade.getStatus();
                        }
                    }
                    // When the same AP is checked again inside the 30.0 window, the loop is
                    // skipped and false is returned, so the listener is not called.
                    return result;
                } catch (Exception e) {
                    // An unexpected error makes the task return null, which onPostExecute treats
                    // as not successful.
                    Log.e(LOG_TAG, e.getMessage(), e);
                } finally {
                    // バージョン判定
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        // Runs on every exit from doInBackground on API 23+, restoring the
                        // networks the connected handler disabled.
                        BackgroundService backgroundService = BackgroundService.getInstance();
                        backgroundService.enableOtherNetwork(getContext());
                    }
                }
                return null;
            }

            @Override
            protected void onPostExecute(Boolean result) {
                Log.d(LOG_TAG, "execWisprLogin 実行中フラグInner = false");
                // Clearing Inner here, on the main thread, lets the next execWisprLogin call start
                // a new task.
                wisprLoginRunningInner.set(false);

                // ログイン成功ステータスを設定
                Profile.setFirstWifiAuth(true);
                // These Profile writes happen for any result, including false and null. Only the
                // listener call depends on a true result.
                Profile.setLastConnectExtensionAreaWifi(ssid);
                Profile.flush();
                if (result != null && result && listener != null) {
                    listener.onWisprLoginSuccess();
                }

                // Time from the login request to completion, measured on the nanoTime clock.
                double elapsedTime = DateUtil.formatElapsedTime(System.nanoTime() - wisprStartTime);
                Bundle bundle = new Bundle();
                bundle.putString("bssid", bssid);
                bundle.putDouble("elapsed_time", elapsedTime);
            }
        };

        // Refuses to start while Inner is up. compareAndSet lets only one caller through the
        // launch itself.
        if (!wisprLoginRunningInner.get() && wisprLoginRunningOuter.compareAndSet(false, true)) {
            Log.d(LOG_TAG, "execWisprLogin 実行中フラグOuter = true");
            try {
                wisprLoginTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } finally {
                Log.d(LOG_TAG, "execWisprLogin 実行中フラグOuter = false");
                // Outer is released as soon as the task is queued. From then on Inner, set in
                // onPreExecute, blocks new launches until onPostExecute.
                wisprLoginRunningOuter.set(false);
            }
        } else {
            Log.d(LOG_TAG, "execWisprLogin end すでに別スレッドで実行中のため(Outer)");
        }
    }

    /**
     * WebAPIログイン（バックグランドスレッド起動）。<br/>
     */
    private void execWebApiLogin() {
        Log.i(LOG_TAG, "execWebApiLogin start");
        Log.d(LOG_TAG, "getProcessDefaultNetwork Web API Start");

        if (currentDetectedAccessPoint == null) {
            return;
        }

        if (currentDetectedAccessPoint != null && currentDetectedAccessPoint.getConnectedAccessPoint() == null) {
            return;
        }

        // 接続済みのAPを取得し、取得できた場合に処理を実行
        AccessPointVo accessPointVo = currentDetectedAccessPoint.getConnectedAccessPoint();
        if (accessPointVo == null) {
            return;
        }

        // Unlike the WISPr path, the SSID comes from the snapshot's connected AP rather than from
        // the system.
        String ssid = accessPointVo.getSsid();

        AsyncTask<Void, Void, Boolean> webApiLoginTask = new AsyncTask<Void, Void, Boolean>() {

            @Override
            protected void onPreExecute() {
                Log.d(LOG_TAG, "execWebAPILogin 実行中フラグInner = true");
                webApiLoginRunningInner.set(true);
            }

            @SuppressFBWarnings({"REC_CATCH_EXCEPTION", "NP_BOOLEAN_RETURN_NULL"})
            @Override
            protected Boolean doInBackground(Void... params) {
                try {
                    Context context = getContext();
                    WebAPILoginClient webApiLoginClient = new WebAPILoginClient(context, ssid);
                    // Read again in the background for the change check. The login call below
                    // still uses the AP captured when the task was created.
                    AccessPointVo connectedAccessPoint = currentDetectedAccessPoint.getConnectedAccessPoint();

                    // ログイン結果
                    boolean result = false;
                    // 接続先変更有無
                    boolean changed = checkConnectedApChanged(connectedAccessPoint);
                    // 認証実行チェックも通過
                    if (changed) {
                        boolean isErrorOccurred = false;
                        boolean isSuccess = false;
                        // Up to three attempts, as in WISPr. Here refreshAP runs inside the loop,
                        // right after the connectivity report succeeds.
                        for (int count = 0; count < AUTHENTICATION_FAILURE_TRY_LIMIT_COUNT; count++) {
                            try {
                                // ログインクライアントを実行
                                Log.i(LOG_TAG, "execWebAPILogin WebAPILoginClient start");

                                llm.writeWebapiStart();

                                Log.d(LOG_TAG, "getProcessDefaultNetwork Try To WEB Api");

                                // Passes the AP captured at call time together with the attempt
                                // number.
                                boolean loginResult = webApiLoginClient.login(accessPointVo, count);

                                if (!loginResult) {

                                    Log.d(LOG_TAG, "execWebAPILogin end WebAPI認証要件を満たしていない場合");
                                    Log.d(LOG_TAG, "getProcessDefaultNetwork WEB Api NG");

                                } else {
                                    Log.d(LOG_TAG, "getProcessDefaultNetwork WEB Api OK");
                                    try {
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                            ConnectivityManager connectivityManager = (ConnectivityManager) getContext().getSystemService(
                                                    Context.CONNECTIVITY_SERVICE);

                                            for (Network n : connectivityManager.getAllNetworks()) {
                                                NetworkCapabilities nc = connectivityManager.getNetworkCapabilities(n);
                                                // Wi-Fiに対してnetwork status更新コール
                                                if (nc != null && nc.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                                                    connectivityManager.reportNetworkConnectivity(n, true);
                                                    break;
                                                }
                                            }
                                        }

                                        llm.writeWebapiOK();

                                        WifiUtil.refreshAP();

                                        result = true;
                                        isSuccess = true;
                                        break;
                                    } catch (Exception e) {
                                        // ログイン自体は成功として扱い、エラーとして再試行する
                                        result = true;
                                        isSuccess = true;
                                        isErrorOccurred = true;
                                    }
                                }
                            } catch (Exception e) {
                                isErrorOccurred = true;
                            }
                            // An NG entry is written after each attempt that leaves isSuccess
                            // false, so three failed attempts write three entries.
                            if (!isSuccess) {
                                llm.writeWebapiNG();
                            }
                        }
                        if (isSuccess) {
                            Log.d(LOG_TAG, "execWebAPILogin end success");
                        } else if (isErrorOccurred) {
                            // Account status is fetched only when no attempt succeeded and at
                            // least one threw.
                            accountFacade.getStatus();
                            Log.d(LOG_TAG, "execWebAPILogin end isErrorOccurred");
                        }
                    }
                    return result;
                } catch (Exception e) {
                    Log.e(LOG_TAG, e.getMessage(), e);
                } finally {
                    // バージョン判定
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        BackgroundService backgroundService = BackgroundService.getInstance();
                        backgroundService.enableOtherNetwork(getContext());
                    }
                }
                return null;
            }

            @Override
            protected void onPostExecute(Boolean result) {
                Log.d(LOG_TAG, "execWebAPILogin 実行中フラグInner = false");
                webApiLoginRunningInner.set(false);

                // ログイン成功ステータスを設定
                Profile.setFirstWifiAuth(true);
                Profile.setLastConnectExtensionAreaWifi(ssid);
                Profile.flush();
                if (result != null && result && listener != null) {
                    // A successful Web API login uses the same listener callback as WISPr.
                    listener.onWisprLoginSuccess();
                }
            }
        };

        // Same Inner/Outer launch guard as execWisprLogin.
        if (!webApiLoginRunningInner.get() && webApiLoginRunningOuter.compareAndSet(false, true)) {
            Log.d(LOG_TAG, "execWebAPILogin 実行中フラグOuter = true");
            try {
                webApiLoginTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } finally {
                Log.d(LOG_TAG, "execWebAPILogin 実行中フラグOuter = false");
                webApiLoginRunningOuter.set(false);
            }
        } else {
            Log.d(LOG_TAG, "execWebAPILogin end すでに別スレッドで実行中のため(Outer)");
        }
    }

    /**
     * アカウントマッピング/アクティベーション（バックグランドスレッド起動）。<br/>
     */
    private void execCallMappingApi() {
        Log.d(LOG_TAG, "execCallMappinApi start");

        // Mapping runs in the background after a one-second delay, and only when several Profile
        // conditions hold.
        AsyncTask<Void, Void, Boolean> mappingApiTask = new AsyncTask<Void, Void, Boolean>() {

            @Override
            protected void onPreExecute() {
                Log.d(LOG_TAG, "execCallMappinApi 実行中フラグInner = true");
                mappingApiRunningInner.set(true);
            }

            @SuppressFBWarnings({"REC_CATCH_EXCEPTION", "NP_BOOLEAN_RETURN_NULL"})
            @Override
            protected Boolean doInBackground(Void... params) {
                try {
                    // 待ち時間を設定
                    try {
                        // Waits one second before checking reachability. An interrupt becomes
                        // TjwifiRuntimeException, which the outer catch logs.
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        throw new TjwifiRuntimeException(e);
                    }

                    // Without internet the task ends quietly. The check is repeated on the next
                    // call to execCallMappingApi.
                    boolean isInternetConnected = BackgroundService.isInternetConnected();

                    if (isInternetConnected) {
                        try {
                            // アカウントマッピング/アクティベーション
                            // アカウント状態＋アカウントマッピングフラグ＋アカウント登録フラグチェック
                            I2Account i2Account = Profile.getI2Account();

                            // Mapping is requested only for an active or initialized account that
                            // is registered and not yet mapped. A successful accountMapping sets
                            // the mapping-done flag this condition tests.
                            if ((AccountStatusUtil.isStatusCodeActive(i2Account) || AccountStatusUtil.isStatusCodeInitialized(i2Account))
                                    && !Profile.isAccountMappingDoneFlag()
                                    && Profile.isAccountRegisterDoneFlag()) {
                                accountMapping();
                            }

                        } catch (ApiAccessorException e) {
                            Log.e(LOG_TAG, "accountMapping がエラーで終了", e);
                        }
                    }
                } catch (Exception e) {
                    Log.e(LOG_TAG, e.getMessage(), e);
                }
                // The result is always null; onPostExecute does not read it.
                return null;
            }

            @Override
            protected void onPostExecute(Boolean result) {
                Log.d(LOG_TAG, "execCallMappinApi 実行中フラグInner = false");
                mappingApiRunningInner.set(false);
            }
        };

        // Same Inner/Outer launch guard as the login tasks.
        if (!mappingApiRunningInner.get() && mappingApiRunningOuter.compareAndSet(false, true)) {
            Log.d(LOG_TAG, "execCallMappinApi 実行中フラグOuter = true");
            try {
                mappingApiTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } finally {
                Log.d(LOG_TAG, "execCallMappinApi 実行中フラグOuter = false");
                mappingApiRunningOuter.set(false);
            }
        } else {
            Log.d(LOG_TAG, "execCallMappinApi end すでに別スレッドで実行中のため(Outer)");
        }
    }

    private boolean accountMapping() throws ApiAccessorException {
        // An access failure surfaces as ApiAccessorException, which the background task catches
        // and logs.
        AccountMappingVo accountMappingVo = accountFacade.mapping();

        if (accountMappingVo.isSuccess()) {

            // デバッグログ：アカウントステータス処理
            debugLogger.addDebugLog("AccountMappingDone");

            // マッピング完了フラグをon
            Profile.setAccountMappingDoneFlag(true);
            // The flag is flushed before the history and analytics calls, so a failure in them
            // does not undo the recorded mapping.
            Profile.flush();
            HistoryLogLogicDefaultImpl defaultImpl = new HistoryLogLogicDefaultImpl();
            defaultImpl.registerAcquire();

            // 正常の場合はログ送信
            AnalyticsLogicImpl.getInstance().setLifecycleLog(AnalyticsLogic.AnalyticsEventValue.ACTIVATE);

            return true;
        } else {
            // A failed mapping is passed to ApiErrorUtil with the code string B_05 and the result
            // code from the response.
            ApiErrorUtil.checkAccountApiResult(getContext(), "B_05", accountMappingVo.getResultCode());
            return false;
        }
    }

    /**
     * 接続対象AP変更チェック。
     * 前のAPと同じ場合（SSID/BSSID/前回の接続開始から30秒未満）はfalse。
     * 前のAPと異なる場合（SSID/BSSID/前回の接続開始から30秒経過）はtrue。
     *
     * @param accessPointVo 接続中のAP
     * @return true：接続対象変更あり。false：接続対象変更なし。
     */
    private boolean checkConnectedApChanged(AccessPointVo accessPointVo) {
        // Example: with an empty recorded pair, any AP with a non-empty SSID differs, so it is
        // recorded and true is returned. A second call for the same pair under 30.0 returns false;
        // at 30.0 or more it returns true again and restarts the timer.
        double elapsedTime = DateUtil.formatElapsedTime(System.nanoTime() - lastWiFiConnectStartTime);
        boolean connectChangeFlg = false;

        // 接続の変更チェック
        if (!StringUtil.equals(lastConnectedSsid, accessPointVo.getSsid()) ||
                !StringUtil.equals(lastConnectedBssid, accessPointVo.getBssid()) ||
                30.0 <= elapsedTime) {
            // Recording the pair and resetting the timer on each true result means a repeat check
            // for the same AP within the window returns false.
            lastConnectedSsid = accessPointVo.getSsid();
            lastConnectedBssid = accessPointVo.getBssid();
            // 接続開始時を更新
            lastWiFiConnectStartTime = System.nanoTime();
            connectChangeFlg = true;
        }

        return connectChangeFlg;
    }

    /**
     * Same rule as the AccessPointVo overload, but with the SSID and BSSID passed directly. Both
     * overloads share the same recorded pair and timer.
     */
    private boolean checkConnectedApChanged(String wifiSsid, String wifiBssid) {
        double elapsedTime = DateUtil.formatElapsedTime(System.nanoTime() - lastWiFiConnectStartTime);
        boolean connectChangeFlg = false;

        // 接続の変更チェック
        if (!StringUtil.equals(lastConnectedSsid, wifiSsid) ||
                !StringUtil.equals(lastConnectedBssid, wifiBssid) ||
                30.0 <= elapsedTime) {
            lastConnectedSsid = wifiSsid;
            lastConnectedBssid = wifiBssid;
            // 接続開始時を更新
            lastWiFiConnectStartTime = System.nanoTime();
            connectChangeFlg = true;
        }

        return connectChangeFlg;
    }

    /**
     * Implemented by the owner passed to the constructor. AsyncTask calls it on the main thread
     * from onPostExecute.
     */
    public interface Listener {
        /**
         * WISPr or Portal方式のログインが成功した際に呼び出される。
         */
        void onWisprLoginSuccess();
    }

    /**
     * Home networks are read from Profile when a comparator is built, while the Wi2 SSID list is
     * loaded once when the class initializes.
     */
    @SuppressFBWarnings("SE_NO_SERIALVERSIONID")
    private static final class WifiComparatorSsid implements Comparator<AccessPointVo>, Serializable {

        private static final List<String> WI2_SSID_LIST = Type.Wi2Wifi.getSsids();
        private final Set<String> homeNetworks = Profile.getHomeNetworks();
        private List<String> connectableSsidNameList;

        private WifiComparatorSsid(List arrayList) {
            this.connectableSsidNameList = arrayList;
        }

        /**
         * SSIDリストのソートを行う。<br/>
         * 基本は以下の順でソートする。<br/>
         * 1. ホームネットワーク<br/>
         * 2. Wi2ネットワーク<br/>
         * 3. 接続対象ネットワーク<br/>
         * 4. 電波強度
         */
        @Override
        public int compare(AccessPointVo ap1, AccessPointVo ap2) {
            // Example: a home AP at -80 against a Wi2 AP at -40 returns -1, so the home AP sorts
            // first despite the weaker level.
            if (this.homeNetworks.contains(ap1.getSsid()) && !this.homeNetworks.contains(ap2.getSsid())) {
                return -1;
            }
            if (!this.homeNetworks.contains(ap1.getSsid()) && this.homeNetworks.contains(ap2.getSsid())) {
                return 1;
            }
            // Two home APs are ordered by higher level first. Equal levels fall through to the Wi2
            // and later tiers.
            if (this.homeNetworks.contains(ap1.getSsid()) && this.homeNetworks.contains(ap2.getSsid())) {
                if (ap1.getLevel() > ap2.getLevel()) {
                    return -1;
                }
                if (ap1.getLevel() < ap2.getLevel()) {
                    return 1;
                }
            }

            // Example: a Wi2 AP at -70 against a connectable-list AP at -50 returns -1, so Wi2
            // wins over the stronger signal.
            if (WI2_SSID_LIST.contains(ap1.getSsid()) && !WI2_SSID_LIST.contains(ap2.getSsid())) {
                return -1;
            }
            if (!WI2_SSID_LIST.contains(ap1.getSsid()) && WI2_SSID_LIST.contains(ap2.getSsid())) {
                return 1;
            }
            if (WI2_SSID_LIST.contains(ap1.getSsid()) && WI2_SSID_LIST.contains(ap2.getSsid())) {
                if (ap1.getLevel() > ap2.getLevel()) {
                    return -1;
                }
                if (ap1.getLevel() < ap2.getLevel()) {
                    return 1;
                }
            }

            // Third tier: SSIDs from connectableSsidNameList rank above everything not matched so
            // far.
            if (this.connectableSsidNameList.contains(ap1.getSsid()) && !this.connectableSsidNameList.contains(ap2.getSsid())) {
                return -1;
            }
            if (!this.connectableSsidNameList.contains(ap1.getSsid()) && this.connectableSsidNameList.contains(ap2.getSsid())) {
                return 1;
            }
            if (this.connectableSsidNameList.contains(ap1.getSsid()) && this.connectableSsidNameList.contains(ap2.getSsid())) {
                if (ap1.getLevel() > ap2.getLevel()) {
                    return -1;
                }
                if (ap1.getLevel() < ap2.getLevel()) {
                    return 1;
                }
            }

            // Fallback for APs outside every tier, or tied in all of them: stronger level first. A
            // result of 0 leaves them in input order, since Collections.sort is stable.
            if (ap1.getLevel() > ap2.getLevel()) {
                return -1;
            }
            if (ap1.getLevel() < ap2.getLevel()) {
                return 1;
            }
            return 0;
        }

    }
}
