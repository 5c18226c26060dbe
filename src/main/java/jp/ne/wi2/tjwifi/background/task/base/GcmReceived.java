package jp.ne.wi2.tjwifi.background.task.base;

import android.content.Context;
import android.content.Intent;

/**
 * Implementers receive the raw broadcast context and intent for each GCM message.
 */
public interface GcmReceived {

    /**
     * GCMを受け取る.
     *
     * @param context コンテキスト
     * @param intent インテント
     */
    void onGcmReceived(Context context, Intent intent);
}
