/*
 * Listens to several background events, but only a location change can queue a NearBy contents
 * request. The other handlers for registered accounts only write debug markers, and
 * onAppForeground also calls GracefulRestApiExecutorService.request(). requestContentsGet reads
 * the current location and limits NearBy to once per 60 seconds using lastGetContents. It asks
 * LocationUtil whether the device has moved far enough, and if so queues a low-priority
 * CONTENTS_GET process through ProcessWaitFacade. Accounts with an unregistered status code are
 * skipped everywhere except the executor request.
 */
package jp.ne.wi2.tjwifi.background.task;

import android.content.Context;
import android.content.Intent;
import android.location.Location;

import java.util.HashMap;
import java.util.Map;

import jp.ne.wi2.tjwifi.background.executor.GracefulRestApiExecutorService;
import jp.ne.wi2.tjwifi.background.service.BackgroundService;
import jp.ne.wi2.tjwifi.background.task.base.AppForeground;
import jp.ne.wi2.tjwifi.background.task.base.BaseTask;
import jp.ne.wi2.tjwifi.background.task.base.ConnectivityChanged;
import jp.ne.wi2.tjwifi.background.task.base.Every30MinutesSchedulerCalled;
import jp.ne.wi2.tjwifi.background.task.base.InternetConnectionChanged;
import jp.ne.wi2.tjwifi.background.task.base.LocationChanged;
import jp.ne.wi2.tjwifi.common.consts.Type;
import jp.ne.wi2.tjwifi.common.log.debug.DebugLogger;
import jp.ne.wi2.tjwifi.common.util.AccountStatusUtil;
import jp.ne.wi2.tjwifi.common.util.LocationUtil;
import jp.ne.wi2.tjwifi.common.util.NumberUtil;
import jp.ne.wi2.tjwifi.kotlin.ProcessWaitFacade;
import jp.ne.wi2.tjwifi.kotlin.ProcessWaitFacadeDefaultImpl;
import jp.ne.wi2.tjwifi.service.logic.core.Profile;

/**
 * Near By をコールするロジック
 */
public class CallApiRegisterTask extends BaseTask
        implements AppForeground,
        ConnectivityChanged,
        InternetConnectionChanged,
        LocationChanged,
        Every30MinutesSchedulerCalled {

    private static final String LOG_TAG = CallApiRegisterTask.class.getName();

    /**
     * Milliseconds of the last NearBy request that went ahead. The initial 0 lets the first call
     * through the time gate.
     */
    private long lastGetContents = 0;

    @Override
    public void onAppForeground() {
        // Runs before the account check, so it happens even for unregistered accounts.
        GracefulRestApiExecutorService.request();
        if (!AccountStatusUtil.isStatusCodeUnregistered(Profile.getI2Account())) {
            DebugLogger.getInstance().addDebugLog("Delete Get Offer > onAppForeground");
        }
    }

    /**
     *
     * @param context コンテキスト
     */
    @Override
    public void onConnectivityConnected(final Context context, final Intent intent) {
        if (!AccountStatusUtil.isStatusCodeUnregistered(Profile.getI2Account())) {
            DebugLogger.getInstance().addDebugLog("Delete Get Offer > onConnected");
            DebugLogger.getInstance().addDebugLog("Delete Get NearBy > onConnected");
        }
    }

    /**
     *
     * @param context コンテキスト
     */
    @Override
    public void onConnectivityDisconnected(final Context context, final Intent intent) {
        // nothing
    }

    @Override
    public void onUpdateReachableInternetConnected() {
    }

    @Override
    public void onUpdateReachableInternetDisconnected() {
        // nothing
    }

    @Override
    protected void onStart() {
        // nothing
    }

    @Override
    protected void onStop() {
        // nothing
    }

    /**
     * Near By を実行
     */
    @Override
    public void onLocationChanged() {
        if (!AccountStatusUtil.isStatusCodeUnregistered(Profile.getI2Account())) {
            // Asks for the distance check (makeShiftDistance true).
            requestContentsGet(true, false);
        }
    }

    /**
     * 定期実行(30分間隔)
     */
    @Override
    public void onAfter30Minutes() {
        if (!AccountStatusUtil.isStatusCodeUnregistered(Profile.getI2Account())) {
            DebugLogger.getInstance().addDebugLog("Delete Get Offer > on30Min");
            DebugLogger.getInstance().addDebugLog("Delete Get NearBy > on30Min ");
        }
    }


    /**
     * Near By のキューに追加するリクエストを生成/登録する。
     */
    private void requestContentsGet(final boolean makeShiftDistance, final boolean addHistoryKeep) {
        ProcessWaitFacade facade = new ProcessWaitFacadeDefaultImpl();

        // バックグラウンドGPS制御
        Double latitude = Double.valueOf(0);
        Double longitude = Double.valueOf(0);

        Location currentLocation = BackgroundService.getCurrentLocation();
        if (currentLocation != null) {
            latitude = NumberUtil.nullToDefault(Double.valueOf(currentLocation.getLatitude()));
            longitude = NumberUtil.nullToDefault(Double.valueOf(currentLocation.getLongitude()));
            DebugLogger.getInstance().addDebugLog("Delete Geolocation > requestContentsGet");
        }

        Map<String, String> parameters = new HashMap<>();
        parameters.put(Type.ParameterList.LATITUDE.getValue(), latitude.toString());
        parameters.put(Type.ParameterList.LONGITUDE.getValue(), longitude.toString());
        parameters.put(Type.ParameterList.ADDRESS.getValue(), "");
        // Starts as false, so the request is cancelled unless both the time gate and the distance
        // check let it through.
        Boolean isShiftedDistance = false;

        // 1分間に複数回 NearBy を呼び出さないようにする
        boolean isOverSysTime = System.currentTimeMillis() - this.lastGetContents > 60000L;
        if (makeShiftDistance && isOverSysTime) {
            isShiftedDistance = LocationUtil.isPassedDistanceForNearBy(latitude, longitude);
        }

        // A null result from LocationUtil is treated as a go-ahead, the same as true.
        if (isShiftedDistance == null || isShiftedDistance) {
            DebugLogger.getInstance().addDebugLog("CallApiRegisterTask.requestContentsGet");
            parameters.put(Type.ParameterList.LIMIT.getValue(), "1");
            parameters.put(Type.ParameterList.VIEW_TYPE.getValue(), Type.ViewType.NEAR_BY.getValue());
            // The timestamp is updated only when a request goes ahead, so cancelled calls do not
            // restart the 60-second window.
            this.lastGetContents = System.currentTimeMillis();
        } else {
            DebugLogger.getInstance().addDebugLog("Cancel Call NearBy > Check Distance");
            return;
        }

        // Queued only when the request goes ahead, with the NearBy parameters set.
        facade.setProcess(Type.ProcessingCode.CONTENTS_GET, null, Type.PriorityLevel.LOW, parameters, false, false, true);
    }
}
