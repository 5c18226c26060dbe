/*
 * Registers the device's timeline through TimelineFacadeImpl and broadcasts TIMELINE_UPDATE_ACTION
 * with a TimelineNotifyDto for each result that passes checkFix. A Wi-Fi connect event and a
 * location log sent while online both lead into notifyTimelineUpdate. When account expiration
 * finishes and the account is active, unacquired timelines are fetched again instead. The instance
 * remembers the last notified latitude and longitude, seeded from the newest stored timeline, and
 * skips registration after a move of less than 50 m. A counter of location logs, reset when a
 * returned timeline has details, turns off the recommendation flag once it reaches 10.
 */
package jp.ne.wi2.tjwifi.background.task;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.util.List;

import jp.ne.wi2.tjwifi.background.service.BackgroundService;
import jp.ne.wi2.tjwifi.background.task.base.AccountExpirationFinished;
import jp.ne.wi2.tjwifi.background.task.base.BaseNotifyTask;
import jp.ne.wi2.tjwifi.background.task.base.LocationLogRegistered;
import jp.ne.wi2.tjwifi.background.task.base.WifiNetworkStateChanged;
import jp.ne.wi2.tjwifi.common.log.Log;
import jp.ne.wi2.tjwifi.common.util.AccountStatusUtil;
import jp.ne.wi2.tjwifi.common.util.NumberUtil;
import jp.ne.wi2.tjwifi.common.util.WifiUtil;
import jp.ne.wi2.tjwifi.service.facade.dto.timeline.TimelineDto;
import jp.ne.wi2.tjwifi.service.facade.dto.timeline.TimelineListDto;
import jp.ne.wi2.tjwifi.service.facade.dto.timeline.TimelineNotifyDto;
import jp.ne.wi2.tjwifi.service.facade.timeline.TimelineFacade;
import jp.ne.wi2.tjwifi.service.facade.timeline.impl.TimelineFacadeImpl;
import jp.ne.wi2.tjwifi.service.logic.core.Profile;

/** Task for TimeLineNotification. */
public class TimelineNotifyTask extends BaseNotifyTask implements
        WifiNetworkStateChanged, AccountExpirationFinished, LocationLogRegistered {
    /** Stringified value of this task's local identifier value. */
    private static final String LOG_TAG = TimelineNotifyTask.class.getName();

    /** Name of Intent's EXTRA for putting timeline value. */
    public static final String EXTRA_TIMELINE_KEY = "timeline";

    /** Name of this Task's Intent Action. */
    public static final String TIMELINE_UPDATE_ACTION =
        TimelineNotifyTask.class.getName() + ".TimelineUpdated";

    /** 距離間隔(m). */
    private static final int TIMELINE_DISTANCE = 50;

    /** 前回通知時の緯度（TIMELINE_DISTANCEより短い場合は保存送信を行わない用）. */
    private Double lastNotifyLat = null;

    /** 前回通知時の経度（TIMELINE_DISTANCEより短い場合は保存送信を行わない用）. */
    private Double lastNotifyLng = null;

    /** おすすめ非通知としない間隔（位置情報送信を続けている場合はおすすめ非通知とする）. */
    private static final int RECOMMEND_NOT_REQUIRED_INTERVAL = 10;

    /** 位置情報タイムライン送信回数. */
    private int locationTimelineCount = 0;

    /**
     * Constructor for initializing Task.
     * @param context {@link Context} used by this task.
     */
    public TimelineNotifyTask(final Context context) {
        super(context);
    }


    /**
     * No setup is needed here: the position fields start null and the counter starts at zero, and
     * notifyTimelineUpdate fills them as events arrive.
     */
    @Override()
    protected void onStart() {
        // nothing to do.
    }

    /**
     * Trigger method for Timeline notify.
     * @param context {@link Context} instance by notifier.
     * @param intent {@link Intent} by notifier's Event.
     * @param networkInfo {@link NetworkInfo} information of target Network.
     * @param wifiInfo {@link WifiInfo} information of target Network.
     */
    @Override()
    public void onWifiNetworkStateConnected(final Context context, final Intent intent,
            final NetworkInfo networkInfo, final WifiInfo wifiInfo) {

        // With no WifiInfo the connect event is ignored and nothing is registered.
        if (wifiInfo != null) {
            Log.i(LOG_TAG, "WIFI_NETWORK_STATE_CONNECTED:::START");

            // SSID
            String ssid = wifiInfo.getSSID();
            // WifiInfo.getSSID returns a UTF-8 name wrapped in double quotes, so the name is
            // passed through the util call before it is sent.
            ssid = WifiUtil.trimQuote(ssid);

            // 現在位置
            Location location = BackgroundService.getCurrentLocation();

            // Connect events always ask for recommendations, while location logs stop asking once
            // the counter reaches the interval. A null location makes notifyTimelineUpdate do
            // nothing.
            notifyTimelineUpdate(ssid, location, true);

        }
    }

    @Override()
    protected void onStop() {
        // nothing to do.
    }

    @Override()
    public void onWifiNetworkStateDisconnected(final Context context, final Intent intent,
            final NetworkInfo networkInfo, final WifiInfo wifiInfo) {
        // nothing to do.
    }

    /**
     * Runs on the calling thread, not in a BaseNotifyAsyncTask. Each returned timeline that passes
     * checkNotify is sent as its own broadcast, and an empty list sends none. The distance check
     * and the counter do not apply here.
     */
    @Override()
    protected void retryUnacquired() {
        TimelineFacade timelineFacade = new TimelineFacadeImpl(getContext());
        List<TimelineDto> timelineList = timelineFacade.retryUnacquiredTimeline();
        for (TimelineDto timeline : timelineList) {
            if (checkNotify(timeline)) {
                Intent intent = new Intent(TIMELINE_UPDATE_ACTION);
                intent.putExtra(EXTRA_TIMELINE_KEY, new TimelineNotifyDto(timeline));
                getContext().sendBroadcast(intent);
            }
        }
    }

    @Override()
    public void onAccountExpirationFinished() {
        // アカウントが有効であればTimelineを取り直す。
        if (AccountStatusUtil.isActiveAccount(Profile.getI2Account())) {
            // Only an active account triggers the retry. Otherwise unacquired timelines wait for a
            // later call.
            retryUnacquired();
        }
    }

    /**
     * Create and Send Intent for notify Timeline.
     * @param ssid SSID of the connected network, or null.
     * @param location current location.
     * @param recommendRequired flag of the recommend required
     */
    private void notifyTimelineUpdate(final String ssid,
                                        final Location location,
                                        final boolean recommendRequired) {

        // If either condition fails, nothing is sent and the saved position stays unchanged.
        if (Profile.isAccountRegisterDoneFlag() && location != null) {
            // 前回の送信情報を記憶していない場合、DBからデータを引っ張る
            if (lastNotifyLat == null || lastNotifyLng == null) {
                // Runs only while no position is remembered, so a new task instance measures
                // distance from the latest stored timeline rather than sending again from the same
                // spot. Only the first returned entry is used.
                TimelineListDto timelineListDto = new TimelineFacadeImpl(getContext()).getNewTimeline(null, "1");
                if (!timelineListDto.getTimelineDtos().isEmpty()) {
                    // 過去情報あり
                    Double oldBeforeLat = NumberUtil.toDouble(timelineListDto.getTimelineDtos().get(0).getLat());
                    // If either value comes back null, the pair still counts as unknown, and the
                    // distance check below is skipped so this call registers.
                    Double oldBeforeLng = NumberUtil.toDouble(timelineListDto.getTimelineDtos().get(0).getLng());

                    // 前回通知情報として記憶
                    lastNotifyLat = oldBeforeLat;
                    lastNotifyLng = oldBeforeLng;
                }
            }

            // 位置情報が同じ場合
            // または、前回通知時と比較して移動がTIMELINE_DISTANCE未満であれば更新しない
            if (lastNotifyLat != null && lastNotifyLng != null) {
                // 位置情報が一致しているか判定
                float[] results = new float[3];
                // distanceBetween writes the distance in metres to results[0]. For example, a move
                // of 30 m gives 30 < 50 and returns without registering, while a move of 75 m goes
                // on.
                Location.distanceBetween(location.getLatitude(), location.getLongitude(),
                        lastNotifyLat, lastNotifyLng, results);

                if (results[0] < TIMELINE_DISTANCE) {
                    // 現在値と変化がない場合は送信しない
                    return;
                }
            }

            // 保存送信する場合は、その時の情報を記憶
            lastNotifyLat = location.getLatitude();
            lastNotifyLng = location.getLongitude();

            // Registration and broadcast run off the calling thread. ssid, location and
            // recommendRequired are final parameters, so the anonymous class can capture them.
            BaseNotifyAsyncTask asyncTask = new BaseNotifyAsyncTask() {
                @Override
                protected void doNotifyInBackground() {
                    TimelineFacade timelineFacade =
                        new TimelineFacadeImpl(TimelineNotifyTask.this.getContext());
                    TimelineDto timeline = timelineFacade.registerTimeline(ssid,
                            String.valueOf(location.getLatitude()),
                            String.valueOf(location.getLongitude()),
                            recommendRequired);
                    // A null result sends nothing and leaves the counter unchanged.
                    if (timeline != null) {
                        if (TimelineNotifyTask.this.checkNotify(timeline)) {
                            // 詳細を含むTimelineを取得できた場合、送信回数を初期化する
                            if (!timeline.getTimelineDetailDtos().isEmpty()) {
                                // The lock is the task itself because onLocationLogRegistered
                                // increments the same counter from another thread.
                                synchronized (TimelineNotifyTask.this) {
                                    // The counter resets only when details came back, so location
                                    // logs that bring none keep counting toward turning off
                                    // recommendations.
                                    locationTimelineCount = 0;
                                }
                            }
                            Intent intent = new Intent(TIMELINE_UPDATE_ACTION);
                            intent.putExtra(EXTRA_TIMELINE_KEY, new TimelineNotifyDto(timeline));
                            TimelineNotifyTask.this.getContext().sendBroadcast(intent);
                        }
                    }
                }
            };
            asyncTask.execute();

        }
    }

    /**
     * Method for judging necessary for notification.
     * @param timeline Object {@link TimelineDto} for check.
     * @return result of {@link TimelineDto#checkFix()}.
     */
    private boolean checkNotify(final TimelineDto timeline) {
        // Both broadcast paths depend only on the DTO's own checkFix.
        return timeline.checkFix();
    }

    @Override()
    public void onLocationLogRegistered(final Location location) {

        // 位置情報送信カウンタをカウントアップ
        final int count;
        synchronized (this) {
            // The counter rises on every location log, even offline or after too short a move. The
            // local copy keeps the value read under the lock for the check below.
            count = ++locationTimelineCount;
        }

        // オンラインの場合のみTimeline更新
        if (BackgroundService.isOnline()) {

            // Stays null when there is no connection info, and the null SSID is then passed on to
            // registerTimeline.
            String ssid = null;
            WifiManager wifiManager = WifiUtil.getWifiManager(getContext());
            WifiInfo wifiInfo = WifiUtil.getConnectionInfo(wifiManager);

            if (wifiInfo != null) {
                // SSID
                ssid = wifiInfo.getSSID();
                ssid = WifiUtil.trimQuote(ssid);
            }

            boolean recommendRequired = true;

            // 一定数以上になったら、おすすめは不要にする
            if (RECOMMEND_NOT_REQUIRED_INTERVAL <= count) {
                // With an interval of 10, the tenth and later logs (count 10, 11, ...) send false
                // until a timeline with details resets the counter to 0.
                recommendRequired = false;
            }

            notifyTimelineUpdate(ssid, location, recommendRequired);
        }
    }

}
