/*
 * Periodically rewrites the OS list of saved Wi-Fi networks so that entries not matching the
 * current SSID are disabled. When the task starts or Wi-Fi turns on, callProcessLoop cancels any
 * pending timer and runs disableNetworkLoop. That method records the connection state, enables the
 * other entries, disables those not matching the SSID, restores a disconnected state, and
 * schedules itself again in 9 minutes. retryTimer is shared between callers and the Timer thread
 * and is guarded by the task's own monitor. On a connection event below Android Q, the connected
 * network id is re-enabled.
 */
package jp.ne.wi2.tjwifi.background.task;

import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import jp.ne.wi2.tjwifi.background.task.base.BaseTask;
import jp.ne.wi2.tjwifi.background.task.base.WifiNetworkStateChanged;
import jp.ne.wi2.tjwifi.background.task.base.WifiStateChanged;
import jp.ne.wi2.tjwifi.common.log.Log;
import jp.ne.wi2.tjwifi.common.util.WifiUtil;

public class DisableOSWifiConnectTask extends BaseTask
        implements WifiStateChanged, WifiNetworkStateChanged {

    /** Logger */
    private static final String LOG_TAG = DisableOSWifiConnectTask.class.getName();

    /** 一定時間でネットワーク一覧を無効にするループ */
    private static final int DISABLE_LOOP_MINUTE = 9;

    /** 現在のWi-Fi接続SSID */
    private String currentSsid = null;
    /**
     * Captured by saveWifiState before the list is changed, and read by restoreWifiState
     * afterwards.
     */
    private boolean isWifiConnected;

    /**
     * The timer for the next pass, or null when none is pending. It is only replaced while holding
     * the task's lock.
     */
    private Timer retryTimer = null;
    /**
     * Cached from WifiManager on start and on every enable or disable event. While false,
     * disableNetworkLoop neither runs nor schedules a new pass.
     */
    private boolean isWifiEnabled = false;

    public DisableOSWifiConnectTask(Context context) {
        super(context);
    }

    @Override
    public void onWifiNetworkStateConnected(Context context, Intent intent,
            NetworkInfo networkInfo, WifiInfo wifiInfo) {
        WifiManager wifiManager = WifiUtil.getWifiManager(context);
        if (wifiInfo != null) {
            int networkId = wifiInfo.getNetworkId();
            // Only below Android Q: passes the connected network id to WifiUtil.enableNetwork with
            // true as the third argument.
            if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                WifiUtil.enableNetwork(wifiManager, networkId, true);
            }
        }
    }

    @Override
    public void onWifiNetworkStateConnecting(Context context, Intent intent,
            NetworkInfo networkInfo, WifiInfo wifiInfo) {
        // Nop
    }

    @Override
    public void onWifiNetworkStateDisconnected(Context context, Intent intent,
            NetworkInfo networkInfo, WifiInfo wifiInfo) {
        // Nop
    }

    @Override
    public void onWifiStateEnabled(Context context, Intent intent) {
        WifiManager wifiManager = WifiUtil.getWifiManager(context);
        this.isWifiEnabled = wifiManager.isWifiEnabled();
        callProcessLoop();
    }

    @Override
    public void onWifiStateDisabled(Context context, Intent intent) {
        WifiManager wifiManager = WifiUtil.getWifiManager(context);
        // Only records the flag. A pending timer still fires, but disableNetworkLoop then returns
        // early without scheduling again, which ends the cycle.
        this.isWifiEnabled = wifiManager.isWifiEnabled();
    }

    @Override
    protected void onStart() {
        WifiManager wifiManager = WifiUtil.getWifiManager(getContext());
        this.isWifiEnabled = wifiManager.isWifiEnabled();
        callProcessLoop();
    }

    @Override
    protected void onStop() {
        // Nop
    }

    /**
     * Synchronized on the task, the same lock the TimerTask takes, so cancelling and replacing
     * retryTimer cannot interleave with a firing pass.
     */
    private synchronized void callProcessLoop() {
        if (this.retryTimer != null) {
            this.retryTimer.cancel();
            this.retryTimer = null;
        }
        disableNetworkLoop();
    }

    private void disableNetworkLoop() {
        if (!this.isWifiEnabled) {
            return;
        }
        Log.d(LOG_TAG, "[START] DisableOSWifiConnectTask()");
        // An exception in any step skips the remaining steps, but the next pass is still scheduled
        // below.
        try {
            saveWifiState();
            enableAllNetwork();
            disableDisconnectNetwork();
            restoreWifiState();
        } catch (Exception e) {
            e.printStackTrace();
        }
        final Timer timer = new Timer();
        this.retryTimer = timer;
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                synchronized (DisableOSWifiConnectTask.this) {
                    // Identity check: if callProcessLoop has installed a newer timer since this
                    // one was scheduled, this task belongs to a superseded cycle and does nothing.
                    if (retryTimer != timer) {
                        return;
                    }
                    retryTimer = null;
                    callProcessLoop();
                }
            }
        };
        this.retryTimer.schedule(task, DISABLE_LOOP_MINUTE * 60 * 1000);
    }

    /**
     * Wi-Fiの状態を保持
     */
    private void saveWifiState() {
        WifiManager wifiManager = WifiUtil.getWifiManager(getContext());
        this.isWifiConnected = WifiUtil.isWifiConnected(wifiManager);
        WifiInfo wifiInfo = WifiUtil.getConnectionInfo(wifiManager);
        if (wifiInfo != null) {
            this.currentSsid = wifiInfo.getSSID();
        }
    }

    /**
     * リスト内WiFiを有効化
     */
    private void enableAllNetwork() {
        WifiManager wifiManager = WifiUtil.getWifiManager(getContext());
        List<WifiConfiguration> netlist = WifiUtil.getConfiguredNetworks(wifiManager);
        if (netlist == null) {
            return;
        }
        for (WifiConfiguration wifiConfiguration: netlist) {
            // Skips the currently connected entry and any entry matching the saved SSID. Every
            // other entry is enabled with attemptConnect set to false.
            if (wifiConfiguration.status == WifiConfiguration.Status.CURRENT) {
                continue;
            }
            if (WifiUtil.equalsIgnoreQuote(wifiConfiguration.SSID, this.currentSsid)) {
                continue;
            }
            wifiManager.enableNetwork(wifiConfiguration.networkId, false);
        }
    }

    /**
     * 現在のネットワークのSSID以外を無効化する
     */
    private void disableDisconnectNetwork() {
        WifiManager wifiManager = WifiUtil.getWifiManager(getContext());
        List<WifiConfiguration> netlist = WifiUtil.getConfiguredNetworks(wifiManager);
        if (netlist == null) {
            return;
        }
        for (WifiConfiguration wifiConfiguration: netlist) {
            // The SSID comparison ignores quotes, so a quoted configuration SSID still matches the
            // SSID from the connection info. Entries that match keep their state, and all others
            // are disabled.
            if (!WifiUtil.equalsIgnoreQuote(wifiConfiguration.SSID, this.currentSsid)) {
                wifiManager.disableNetwork(wifiConfiguration.networkId);
            }
        }
    }

    /**
     * Wi-Fiの状態を戻す
     */
    private void restoreWifiState() {
        // If Wi-Fi was connected when the pass began, nothing is undone. Otherwise, any network
        // the changes may have joined is disconnected and disabled.
        if (this.isWifiConnected) {
            return;
        }
        WifiManager wifiManager = WifiUtil.getWifiManager(getContext());
        WifiInfo wifiInfo = WifiUtil.getConnectionInfo(wifiManager);
        if (wifiInfo != null) {
            wifiManager.disconnect();
            wifiManager.disableNetwork(wifiInfo.getNetworkId());
        }
    }
}
