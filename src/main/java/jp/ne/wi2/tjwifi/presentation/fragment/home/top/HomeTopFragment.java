/*
 * Runs the home top screen: it picks a header image by screen aspect ratio, tracks Wi-Fi
 * connectivity and the latest address from background broadcasts, and sets up the Wi-Fi-connected
 * notice bar. onAttach takes two callbacks from the host, onViewCreated registers one broadcast
 * receiver on the application context that updates isWifiOn and addressDto, and onDestroy
 * unregisters it. onResume runs an address task on ImmediateRestApiExecutorService and waits for
 * it, while onPause clears that executor's queue.
 */
package jp.ne.wi2.tjwifi.presentation.fragment.home.top;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.appbar.AppBarLayout;

import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import jp.ne.wi2.tjwifi.R;
import jp.ne.wi2.tjwifi.TjwifiApp;
import jp.ne.wi2.tjwifi.background.executor.ImmediateRestApiExecutorService;
import jp.ne.wi2.tjwifi.background.service.BackgroundService;
import jp.ne.wi2.tjwifi.background.task.InternetCheckTask;
import jp.ne.wi2.tjwifi.background.task.base.BaseLocationTask;
import jp.ne.wi2.tjwifi.common.log.Log;
import jp.ne.wi2.tjwifi.common.log.debug.DebugLogger;
import jp.ne.wi2.tjwifi.common.util.NumberUtil;
import jp.ne.wi2.tjwifi.presentation.activity.common.ControlTouchEventInterface;
import jp.ne.wi2.tjwifi.presentation.activity.common.TabAppearInterface;
import jp.ne.wi2.tjwifi.presentation.fragment.home.top.base.HomeTopBaseFragment;
import jp.ne.wi2.tjwifi.service.facade.dto.common.AddressDto;
import jp.ne.wi2.tjwifi.service.facade.dto.common.InternetStatusDto;
import jp.ne.wi2.tjwifi.service.facade.dto.content.LocationDto;
import jp.ne.wi2.tjwifi.service.logic.core.Profile;

public class HomeTopFragment extends HomeTopBaseFragment {
    private static final String LOG_TAG = HomeTopFragment.class.getSimpleName();

    @BindView(R.id.home_top_image)
    ImageView homeTopImage;
    @BindView(R.id.home_tab_area)
    View homeTabArea;

    /**
     * Both callbacks are the host context itself, assigned in onAttach; onViewCreated and
     * onActivityCreated use tabAppearInterface, so they depend on that order.
     */
    TabAppearInterface tabAppearInterface;

    ControlTouchEventInterface controlTouchEventInterface;

    private BroadcastReceiver broadcastReceiver;

    private boolean isButtonEnabled = true;
    /**
     * Starts false, is set from BackgroundService in onViewCreated, and is then updated by the
     * receiver on each connection broadcast.
     */
    private boolean isWifiOn = false;
    private AppBarLayout titleToolbar;
    /**
     * Replaced by onResume's task result, or by null on any failure, and by each location
     * broadcast that carries an address.
     */
    private AddressDto addressDto = null;

    /* ======================== Override Android Life Cycle =========================*/

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement both interfaces; otherwise these casts throw ClassCastException
        // during attach.
        tabAppearInterface = (TabAppearInterface) context;
        controlTouchEventInterface = (ControlTouchEventInterface) context;
    }

    @Override
    public void onResume() {
        super.onResume();
        isButtonEnabled = true;

        // Read once on the UI thread and captured by the task, so the task sees the location at
        // resume time; a null location becomes 0 for both coordinates.
        final Location location = BackgroundService.getCurrentLocation();
        Callable<AddressDto> addressTask = new Callable<AddressDto>() {
            @Override
            public AddressDto call() throws Exception {
                Double latitude = location == null ? 0D : location.getLatitude();
                Double longitude = location == null ? 0D : location.getLongitude();
                if (NumberUtil.isNotEmpty(latitude) && NumberUtil.isNotEmpty(longitude)) {
                    DebugLogger.getInstance().addDebugLog("Delete Geolocation > Home on resume");
                }
                return null;
            }
        };
        if (!ImmediateRestApiExecutorService.isIdle()) {
            // 実行中の処理をキャンセルする
            ImmediateRestApiExecutorService.clearQueue(true);
        }
        // get blocks the UI thread for at most one second; a null future, an interruption, a
        // timeout or any other exception leaves addressDto null, each with its own log message.
        try {
            Future<AddressDto> getAddressFuture = ImmediateRestApiExecutorService.asyncRunTask(addressTask);
            if (getAddressFuture != null) {
                addressDto = getAddressFuture.get(1, TimeUnit.SECONDS);
            } else {
                Log.e(LOG_TAG, "位置情報の取得処理で例外が発生しました。");
                addressDto = null;
            }
        } catch (InterruptedException e) {
            Log.e(LOG_TAG, "位置情報の取得処理中に割り込みが発生しました。", e);
            addressDto = null;
        } catch (TimeoutException e) {
            Log.e(LOG_TAG, "位置情報の取得処理でタイムアウトが発生しました。", e);
            addressDto = null;
        } catch (Exception e) {
            Log.e(LOG_TAG, "位置情報の取得処理で例外が発生しました。", e);
            addressDto = null;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        Log.d(LOG_TAG, "onCreateView ENTER");
        View view = inflater.inflate(R.layout.fragment_home_top, container, false);

        // ButterKnife
        ButterKnife.bind(this, view);

        Log.d(LOG_TAG, "onCreateView LEAVE");

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Log.d(LOG_TAG, "onViewCreated ENTER");
        super.onViewCreated(view, savedInstanceState);

        // Shows the tab bar below this screen; tabAppearInterface was set in onAttach, which runs
        // before this.
        this.tabAppearInterface.appearUnderTab();

        // 現在の通信状態を取得
        this.isWifiOn = BackgroundService.isInternetConnected();

        // 通信状態 変化時 或いは 位置情報 変化時の通知イベント
        if (this.broadcastReceiver == null) {
            // The null check keeps a single registration even when the view is recreated, because
            // the receiver lives until onDestroy, not onDestroyView.
            this.broadcastReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    Bundle bundle = intent.getExtras();
                    // インターネット接続状態変化時の通知イベント
                    if (InternetCheckTask.CONNECTION_CHANGED_ACTION.equals(intent.getAction()) && bundle != null) {
                        // acquireNotify returns the bundle entry only when its class is exactly
                        // InternetStatusDto. A flag of "1" sets isWifiOn, "0" clears it, and any
                        // other value leaves it unchanged.
                        InternetStatusDto internetStatusDto =
                                acquireNotify(bundle, "internetcheck", InternetStatusDto.class);
                        if (internetStatusDto.getInternetConnectedFlag()
                                .equals("1")) {
                            // WiFiCONNECTEDの場合
                            HomeTopFragment.this.isWifiOn = true;
                        } else if (internetStatusDto.getInternetConnectedFlag()
                                .equals("0")) {
                            // WiFiNOTCONNECTEDの場合
                            HomeTopFragment.this.isWifiOn = false;
                        }
                    }
                    // 位置情報変化時のイベント
                    if (BaseLocationTask.LOCATION_CHANGED_ACTION.equals(intent.getAction()) && bundle != null) {
                        LocationDto locationDto =
                                acquireNotify(bundle, "location", LocationDto.class);
                        // An update without an address keeps the previous addressDto instead of
                        // clearing it.
                        if (locationDto.getAddressDto() != null) {
                            HomeTopFragment.this.addressDto = locationDto.getAddressDto();
                        }
                    }
                }
            };
            // バックグラウンド処理 - 接続チェック状態通知 登録
            IntentFilter filter = new IntentFilter();
            filter.addAction(InternetCheckTask.CONNECTION_CHANGED_ACTION);
            filter.addAction(BaseLocationTask.LOCATION_CHANGED_ACTION);
            // Registered on the application context, so onDestroy must unregister through that
            // same context; RECEIVER_NOT_EXPORTED keeps other apps from sending to it.
            ContextCompat.registerReceiver(TjwifiApp.getContext(), this.broadcastReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
        }

        // Wi-Fi接続中通知バーの表示・非表示を登録してから、通知の準備完了を知らせる
        LinearLayout wifiConnectBarLayout = view.findViewById(R.id.wifi_connect_bar);
        // findViewById returns null when the layout has no such bar, and then the notice setup is
        // skipped.
        if (wifiConnectBarLayout != null) {
            setWifiConnectNoticeDisplay(wifiConnectBarLayout, (ViewGroup) view, null);
        }

        BackgroundService.getInstance();
        BackgroundService.isSettingWifiConnectNotice = true;

        // Resets Profile's screen transition count to zero each time this view is created.
        Profile.setScreenTransitionTimes(0);
    }

    /**
     * 実行中の処理をキャンセルする
     */
    @Override
    public void onPause() {
        super.onPause();
        // Cancels whatever onResume queued, since this screen no longer shows its result.
        ImmediateRestApiExecutorService.clearQueue(true);
    }

    @Override
    public void onDestroy() {
        if (this.broadcastReceiver != null) {
            TjwifiApp.getContext().unregisterReceiver(this.broadcastReceiver);
            this.broadcastReceiver = null;
        }
        super.onDestroy();
    }

    /**
     * onActivityCreated
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Drawable drawImage = null;
        DisplayMetrics metrics = this.getResources().getDisplayMetrics();
        // 横/縦 の比率を取得
        double homeImageRatio = (double) metrics.widthPixels / metrics.heightPixels;
        if (homeImageRatio < 0.6) {
            drawImage =
                    ResourcesCompat.getDrawable(getResources(), R.drawable.img_home_640_1126, null);
        } else if (homeImageRatio < 0.7) {
            drawImage =
                    ResourcesCompat.getDrawable(getResources(), R.drawable.img_home_640_960, null);
        } else {
            drawImage =
                    ResourcesCompat.getDrawable(getResources(), R.drawable.img_home_1536_2048, null);
        }
        // When no drawable loads, both the image and the tab-area height stay as the layout
        // defines them.
        if (drawImage != null) {
            homeTopImage.setImageDrawable(drawImage);

            // Tabの高さ分、heightを設定
            ViewGroup.LayoutParams layoutParams = this.homeTabArea.getLayoutParams();
            // Sizes homeTabArea so it reserves the same height as the host's tab layout.
            layoutParams.height = this.tabAppearInterface.getTabLayoutHeight();
        }
    }

    /**
     * タイトルバーを表示します。
     */
    @Override
    public void displayTitleToolBar() {
        if (this.titleToolbar != null) {
            this.titleToolbar.setExpanded(true, true);
        }
    }

    /**
     * 宛先Notifyからデータを取得
     *
     * @param bundle    Notifyからのbundle
     * @param key       取得したいKey
     * @param type      キャストするクラスの種別
     * @param <T>       キャストするクラスの種別
     * @return          キャストされたパラメータ
     */
    private <T> T acquireNotify(Bundle bundle, String key, Class<T> type) {
        // Every mismatch returns null instead of throwing: a null bundle, a missing key, a null
        // value, or a value whose class is not exactly type, so a subclass of type is also
        // rejected.
        if (bundle == null) {
            return null;
        }
        if (!bundle.containsKey(key)) {
            return null;
        }
        Object obj = bundle.get(key);
        if (obj == null) {
            return null;
        }
        if (obj.getClass() != type) {
            return null;
        }

        return (T)obj;
    }
}
