package jp.ne.wi2.tjwifi.background.task.base;

import android.content.Context;
import android.content.Intent;

/**
 * Wi-Fi enabled and disabled callbacks, separate from the connection phases in
 * WifiNetworkStateChanged.
 */
public interface WifiStateChanged {


    /**
     * コールバック.
     * Wifi接続発生時.
     *
     * @param context コンテキスト
     * @param intent インテント
     */
    void onWifiStateEnabled(Context context, Intent intent);

    /**
     * コールバック.
     * Wifi未接続発生時.
     *
     * @param context コンテキスト
     * @param intent インテント
     */
    void onWifiStateDisabled(Context context, Intent intent);

}
