/*
 * Shows the connection notice bar when a broadcast arrives. onReceive drops the broadcast while
 * another is being processed. Otherwise it fades a visible bar out and re-shows it from the
 * fade-out callback, or shows a hidden bar directly. startFadeIn fills the SSID line. It decides
 * from the lp_url extra, or else from connection history, whether to show the extension-area line.
 * It then attaches a touch listener holding the URL map, fades in and clears the flag.
 */
package jp.ne.wi2.tjwifi.presentation.activity.home.base

import android.content.Context
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import java.util.ArrayList

import jp.ne.wi2.tjwifi.R
import jp.ne.wi2.tjwifi.common.util.LocalizeUtil
import jp.ne.wi2.tjwifi.service.logic.wifi.WifiConnectionHistoryLogicDefaultImpl

/**
 * WiFi接続インテントを受け取り、接続通知バーを表示するBroadcastReceiver。
 * @param barLayout WiFi接続インテントで変化を反映するレイアウト。
 */
class WifiConnectDisplayBroadcastReceiver(barLayout: LinearLayout, parent: ViewGroup, titleBar: View?) : WifiConnectBroadcastReceiver(barLayout, parent, titleBar) {

    var extentionAreaInfoTextHeight = 0
        private set


    companion object {
        val SSID_NAME = "ssid_name"
        val LP_URL = "lp_url"
    }

    override fun onReceive(context: Context, intent: Intent) {
        /* 処理中の場合は、何もしない */
        synchronized(syncObject) {
            if (processing) {
                return
            }

            processing = true
        }

        /* 接続完了通知が起動済みの場合、既存の表示を消して再表示する */
        if (barLayout.visibility == View.VISIBLE) {

            // The re-show runs only after the slide-up finishes, so two animations never run on
            // the bar at once.
            fadeOut() {
                startFadeIn(context, intent)
            }
        } else {
            startFadeIn(context, intent)
        }

    }

    fun startFadeIn(context: Context, intent: Intent) {

        // Read here because fadeIn uses viewHeight as the off-screen offset.
        viewHeight = context.getResources().getDimension(R.dimen.layout_wifi_connect_notice_height).toInt();

        val ssid_name: String? = intent.getStringExtra(SSID_NAME);
        val lp_url: HashMap<String, String> = intent.getSerializableExtra(LP_URL) as HashMap<String, String>;


        try {
            val txt = barLayout.findViewById<View>(R.id.wifi_connect_txt) as TextView;

            // Replaces {0} in the localized template, ignoring case; e.g. SSID "ABC" puts ABC in
            // place of {0}. Without an SSID, the text is set to null.
            val ssidName = if (ssid_name != null) LocalizeUtil.localizable("Icmn115").replace("{0}", ssid_name, true) else null
            txt.setText(ssidName);
        } catch (e: RuntimeException) {
        }

        // RuntimeExceptions in either block are swallowed, so the touch listener and fade-in below
        // still run.
        try {
            val extentionAreaInfoText = barLayout.findViewById<View>(R.id.get_extention_area_info_txt) as TextView;

            if (!lp_url.isEmpty() && extentionAreaInfoText != null) {
                extentionAreaInfoText.setText(LocalizeUtil.localizable("Icmn116"));
                extentionAreaInfoText.setVisibility(View.VISIBLE);
            }else{
                val lpDetailList = ArrayList<Map<String, String>>()
                val wifiConnectionHistoryLogic = WifiConnectionHistoryLogicDefaultImpl()
                val lpText:List<Map<String ,String>>? = if (ssid_name != null) wifiConnectionHistoryLogic.getLpdetailBySsidname(ssid_name) else null;
                // History is used only when it has rows and the first row's lp_url is non-empty;
                // each row then adds its lang-to-URL pair to lp_url.
                if(lpText!!.size != 0 && !lpText.get(0).get("lp_url").toString().isEmpty()) {
                    for (map in lpText) {
                        lp_url.put(map.get("lang").toString(), map.get("lp_url").toString())
                    }

                    extentionAreaInfoText.setText(LocalizeUtil.localizable("Icmn116"));
                    extentionAreaInfoText.setVisibility(View.VISIBLE);
                }else{

                    extentionAreaInfoText.setText("");
                    extentionAreaInfoText.setVisibility(View.GONE);
                }


            }

        } catch (e: RuntimeException) {
        }

        // Set after lp_url may have been filled from history, so the listener is given the map
        // with those entries.
        barLayout.setOnTouchListener(WifiConnectTouchEventListener(lp_url))
        fadeIn()



        processing = false
    }

}
