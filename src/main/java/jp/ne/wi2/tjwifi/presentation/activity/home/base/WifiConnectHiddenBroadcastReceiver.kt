/*
 * Hides the notice bar on broadcast. Unless another broadcast is being processed, it sets
 * viewHeight from the notice height dimension and slides the bar up.
 */
package jp.ne.wi2.tjwifi.presentation.activity.home.base

import android.content.Context
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import jp.ne.wi2.tjwifi.R

/**
 * WiFi接続インテントを受け取り、通知バーをフェードアウトするBroadcastReceiver。
 * @param barLayout WiFi接続インテントで変化を反映するレイアウト。
 */
class WifiConnectHiddenBroadcastReceiver(barLayout: LinearLayout, parentView: ViewGroup, titleBar: View?) : WifiConnectBroadcastReceiver(barLayout, parentView, titleBar) {

    override fun onReceive(context: Context, intent: Intent) {
        /* 処理中の場合は、何もしない */
        synchronized(syncObject) {
            if (processing) {
                return
            }

            processing = true
        }

        viewHeight = context.getResources().getDimension(R.dimen.layout_wifi_connect_notice_height).toInt();
        fadeOut()

        // Cleared right after the fade-out starts, because fadeOut does not wait for the
        // animation.
        processing = false
    }
}
