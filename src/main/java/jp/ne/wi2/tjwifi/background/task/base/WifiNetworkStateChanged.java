package jp.ne.wi2.tjwifi.background.task.base;

import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;

/**
 * Callbacks split by Wi-Fi connection phase: connected, connecting and disconnected. Each receives
 * the originating intent together with its NetworkInfo and WifiInfo. This interface does not
 * extend Task, so implementers need no isRunning.
 */
public interface WifiNetworkStateChanged {

    /**
     * コールバック.
     * Wifi接続時のネットワークの状況変化時.
     *
     * @param context コンテキスト
     * @param intent インテント
     * @param netInfo ネットワーク接続情報
     * @param wifiInfo Wifi接続情報
     */
    void onWifiNetworkStateConnected(Context context, Intent intent, NetworkInfo netInfo, WifiInfo wifiInfo);

    /**
     * コールバック.
     * Wifi接続中のネットワークの状況変化時.
     *
     * @param context コンテキスト
     * @param intent インテント
     * @param netInfo ネットワーク接続情報
     * @param wifiInfo Wifi接続情報
     */
    void onWifiNetworkStateConnecting(Context context, Intent intent, NetworkInfo netInfo, WifiInfo wifiInfo);

    /**
     * コールバック.
     * Wifi未接続のネットワークの状況変化時.
     *
     * @param context コンテキスト
     * @param intent インテント
     * @param netInfo ネットワーク接続情報
     * @param wifiInfo Wifi接続情報
     */
    void onWifiNetworkStateDisconnected(Context context, Intent intent, NetworkInfo netInfo, WifiInfo wifiInfo);
}
