/*
 * Relays timeline change broadcasts (check-in and favorite) to a single JavaScript listener.
 * initialize registers one receiver for both action strings, execute with
 * addTimelineChangeEventListener stores the callback that the receiver reports to, and onDestroy
 * drops both the callback and the receiver. A broadcast is dropped if it arrives before a listener
 * is stored or if it lacks a String extra under timelineChange.
 */
package jp.ne.wi2.tjwifi.presentation.plugin.timeline;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;

import jp.ne.wi2.tjwifi.common.log.Log;
import jp.ne.wi2.tjwifi.common.util.MappingUtil;
import jp.ne.wi2.tjwifi.presentation.plugin.base.BasePlugin;
import jp.ne.wi2.tjwifi.service.facade.dto.common.PluginErrorDto;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * タイムライン変更（チェックイン、お気に入り）をJavaScriptへ通知するcordovaプラグイン
 */
public class TimelinePlugin extends BasePlugin {

    private static final String LOG_TAG = TimelinePlugin.class.getSimpleName();

    // チェックイン変更通知
    public static final String TIMELINE_CHECKIN_CHANGE_ACTION = TimelinePlugin.class.getName() + ".CheckinChange";
    // お気に入り変更通知
    public static final String TIMELINE_FAVORITE_CHANGE_ACTION = TimelinePlugin.class.getName() + ".FavoriteChange";

    // ブロードキャストレシーバー
    private BroadcastReceiver broadcastReceiver;

    // コールバック
    private CallbackContext timelineChangeCallbackContext;

    @Override
    public void initialize(CordovaInterface cordova, CordovaWebView webView) {
        super.initialize(cordova, webView);

        // The null check stops a second registration if initialize runs again while the receiver
        // is still registered.
        if (this.broadcastReceiver == null) {
            this.broadcastReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    Bundle extras = intent.getExtras();
                    // The payload is already a JSON string, so it is passed on as it is.
                    String timelineChange = acquireNotify(extras, "timelineChange", String.class);
                    // Both a payload and a listener are needed. An event that has only one of them
                    // is lost, not queued for later.
                    if (timelineChange != null && timelineChangeCallbackContext != null) {
                        PluginResult pluginResult = new PluginResult(PluginResult.Status.OK, timelineChange);
                        // keepCallback keeps the same JavaScript callback open, so it receives
                        // every later change and not only the first one.
                        pluginResult.setKeepCallback(true);
                        timelineChangeCallbackContext.sendPluginResult(pluginResult);
                    }
                }
            };
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(TIMELINE_CHECKIN_CHANGE_ACTION);
            intentFilter.addAction(TIMELINE_FAVORITE_CHANGE_ACTION);

            // Registers on the application context. onDestroy unregisters through that same
            // context, which unregisterReceiver needs in order to find the receiver.
            Context context = this.cordova.getActivity().getApplicationContext();
            // From API 33 the flag-taking overload is used, and RECEIVER_NOT_EXPORTED keeps
            // broadcasts from other apps from reaching this receiver.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                context.registerReceiver(this.broadcastReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                context.registerReceiver(this.broadcastReceiver, intentFilter);
            }
        }
    }

    @Override
    public void onDestroy() {
        // Cleared first, so nothing is sent to the page once destruction has begun.
        this.timelineChangeCallbackContext = null;
        if (this.broadcastReceiver != null) {
            try {
                this.cordova.getActivity().getApplicationContext().unregisterReceiver(this.broadcastReceiver);
            } catch (Exception e) {
                Log.e(LOG_TAG, "Error unregistering broadcast receiver: " + e.getMessage(), e);
            } finally {
                // Nulled in finally even when unregistering throws, so a later initialize
                // registers a fresh receiver.
                this.broadcastReceiver = null;
            }
        }
    }

    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        Log.d(LOG_TAG, "Execute action: " + action);
        if ("addTimelineChangeEventListener".equals(action)) {
            // Replaces any earlier callback, so only the most recent listener receives events. No
            // result is sent now; the callback stays open for the receiver.
            this.timelineChangeCallbackContext = callbackContext;
            return true;
        }
        // Any other action gets a PluginErrorDto as JSON on the error callback, and execute then
        // returns false.
        callbackContext.error(MappingUtil.transformBeanToJson(new PluginErrorDto(action + " is not implemented.")));
        return false;
    }
}
