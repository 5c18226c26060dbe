package jp.ne.wi2.tjwifi.background.task.base;

import android.content.Context;
import android.content.Intent;

/**
 * ロケーションプロバイダ の 有効/無効に機能.
 */
public interface LocationProviderChanged {

    /**
     * コールバック.
     * Locationプロバイダの状況変化時.
     *
     * @param context コンテキスト
     * @param intent インテント
     * @param isGPSEnabled GPS有効フラグ
     * @param isNetworkEnabled Wifi / Mobile の有効フラグ
     */
    void onLocationProviderChanged(Context context, Intent intent, boolean isGPSEnabled, boolean isNetworkEnabled);
}
