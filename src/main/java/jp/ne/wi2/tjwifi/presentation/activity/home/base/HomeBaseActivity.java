/*
 * Gives home screens three broadcast receivers, registered on the application context as not
 * exported. One finishes the activity on FINISH_ACTIVITY_ACTION, and the other two show or hide
 * the Wifi connection notice. Subclasses opt in by calling registerActivityFinishReceiver and
 * setWifiConnectNoticeDisplay, and each field is registered at most once because every call checks
 * it for null first. onDestroy unregisters every receiver still held and resets the fields to
 * null.
 */
package jp.ne.wi2.tjwifi.presentation.activity.home.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import jp.ne.wi2.tjwifi.common.log.Log;
import jp.ne.wi2.tjwifi.presentation.activity.base.BaseFragmentActivity;
import jp.ne.wi2.tjwifi.presentation.fragment.home.base.HomeBaseFragment;

/**
 * ホーム配下の画面に共通の機能を実装する。
 * <p>
 * 画面終了のBroadcast（{@link #FINISH_ACTIVITY_ACTION}）と、Wifi接続中通知バーの表示・非表示のBroadcastを
 * アプリケーションコンテキストに登録し、onDestroyで登録を解除する。
 */
public abstract class HomeBaseActivity extends BaseFragmentActivity {

    /**
     * Tag for Log output; it is the simple name of this base class, not of the running subclass.
     */
    private static final String LOG_TAG = HomeBaseActivity.class.getSimpleName();

    /** Broadcast受信用キー：ホーム配下の画面を終了する */
    public static final String FINISH_ACTIVITY_ACTION = "jp.ne.wi2.tjwifi.FINISH_ACTIVITY_ACTION";

    /** アクティビティ終了用のBroadCastReceiver */
    private BroadcastReceiver activityFinishBroadcastReceiver = null;

    /** Wifi接続中通知表示用のBroadCastReceiver */
    private BroadcastReceiver wifiConnectNoticeDisplayReceiver = null;

    /** Wifi接続中通知非表示用のBroadCastReceiver */
    private BroadcastReceiver wifiConnectNoticeHiddenReceiver = null;

    /**
     * Receivers are unregistered before super.onDestroy. Each field is reset to null from
     * unregister's return value, so a later register call would create a fresh receiver.
     */
    @Override
    protected void onDestroy() {
        // BroadCastReceiverの登録解除
        activityFinishBroadcastReceiver = unregister(activityFinishBroadcastReceiver);
        wifiConnectNoticeDisplayReceiver = unregister(wifiConnectNoticeDisplayReceiver);
        wifiConnectNoticeHiddenReceiver = unregister(wifiConnectNoticeHiddenReceiver);

        super.onDestroy();
    }

    /**
     * アクティビティを終了するBroadcast受信リスナーを登録する。
     */
    protected void registerActivityFinishReceiver() {
        // The null check makes repeated calls harmless: only the first call registers, and later
        // calls keep the existing receiver.
        if (activityFinishBroadcastReceiver == null) {
            activityFinishBroadcastReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // The action is checked again even though the filter lists only this action.
                    if (FINISH_ACTIVITY_ACTION.equals(intent.getAction())) {
                        Log.d(LOG_TAG, "onReceived:FINISH_ACTIVITY_ACTION " + HomeBaseActivity.this.getClass().getSimpleName());
                        // Each home activity holds its own receiver, so every one that registered
                        // finishes when this action is broadcast.
                        HomeBaseActivity.this.finish();
                    }
                }
            };

            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(FINISH_ACTIVITY_ACTION);
            // The application context outlives the activity, so this registration stays active
            // until onDestroy unregisters it, and the anonymous receiver holds the activity until
            // then.
            ContextCompat.registerReceiver(getApplicationContext(), activityFinishBroadcastReceiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
        }
    }

    /**
     * Wifi接続中通知の表示・非表示用BroadCastReceiverを登録する。
     *
     * @param layoutWifiConnectNotice Wifi接続中通知のレイアウト
     * @param parentLayout            Wifi接続中通知を表示する親レイアウト
     * @param titleBar                タイトルバー（無い場合はnull）
     */
    protected void setWifiConnectNoticeDisplay(final LinearLayout layoutWifiConnectNotice, final ViewGroup parentLayout, final View titleBar) {
        // Wifi接続中通知表示用のBroadCastReceiver生成
        if (wifiConnectNoticeDisplayReceiver == null) {
            // The receiver keeps the views passed on the first call; later calls with other views
            // do not replace it.
            wifiConnectNoticeDisplayReceiver = new WifiConnectDisplayBroadcastReceiver(layoutWifiConnectNotice, parentLayout, titleBar);
            final IntentFilter displayFilter = new IntentFilter();
            displayFilter.addAction(HomeBaseFragment.WIFI_CONNECT_NOTICE_DISPLAY);
            ContextCompat.registerReceiver(getApplicationContext(), wifiConnectNoticeDisplayReceiver, displayFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
        }

        // Wifi接続中通知非表示用のBroadCastReceiver生成
        if (wifiConnectNoticeHiddenReceiver == null) {
            // Checked separately from the display receiver, so if one is already registered the
            // other can still be added.
            wifiConnectNoticeHiddenReceiver = new WifiConnectHiddenBroadcastReceiver(layoutWifiConnectNotice, parentLayout, titleBar);
            final IntentFilter hiddenFilter = new IntentFilter();
            hiddenFilter.addAction(HomeBaseFragment.WIFI_CONNECT_NOTICE_HIDDEN);
            ContextCompat.registerReceiver(getApplicationContext(), wifiConnectNoticeHiddenReceiver, hiddenFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
        }
    }

    /**
     * BroadCastReceiverの登録を解除する。失敗はログ出力のみ。
     *
     * @param receiver 登録解除するBroadCastReceiver
     * @return 常にnull
     */
    private BroadcastReceiver unregister(final BroadcastReceiver receiver) {
        // Null receivers, such as ones never registered, are skipped.
        if (receiver != null) {
            try {
                getApplicationContext().unregisterReceiver(receiver);
            } catch (Exception e) {
                Log.e(LOG_TAG, "Error unregistering broadcast receiver: " + e.getMessage(), e);
            }
        }
        // Returning null lets callers clear the field in the same statement.
        return null;
    }
}
