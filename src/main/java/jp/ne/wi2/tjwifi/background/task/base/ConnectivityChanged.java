package jp.ne.wi2.tjwifi.background.task.base;

import android.content.Context;
import android.content.Intent;

/**
 * Connectivity callbacks receive the raw broadcast context and intent; this interface does not
 * extend Task.
 */
public interface ConnectivityChanged {


    /**
     * コールバック
     * ネットワーク接続発生時.
     *
     * @param context コンテキスト
     * @param intent インテント
     */
    void onConnectivityConnected(Context context, Intent intent);

    /**
     * コールバック
     * ネットワーク未接続発生時.
     *
     * @param context コンテキスト
     * @param intent インテント
     */
    void onConnectivityDisconnected(Context context, Intent intent);

}
