/*
 * Runs a long-lived Android service that owns a fixed list of task objects and hands system and
 * app events to them on one shared background thread. onCreate builds the task list, goes
 * foreground on API 26 and later, and schedules repeating 1-minute and 30-minute alarms.
 * onStartCommand starts the tasks and registers the runtime broadcast receivers. Each event source
 * (static helpers, task listeners and the nested BroadcastReceivers) picks tasks by interface
 * through getTasks and posts the work through postToQueueControlledHandler, so callbacks run one
 * at a time in posting order. Entry points that go through getTasks or
 * postToQueueControlledHandler do nothing while no service instance exists.
 */
package jp.ne.wi2.tjwifi.background.service;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.NetworkRequest;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import javax.annotation.Nullable;

import jp.ne.wi2.tjwifi.TjwifiApp;
import jp.ne.wi2.tjwifi.background.executor.GracefulRestApiExecutorService;
import jp.ne.wi2.tjwifi.background.task.AccountBackgroundTask;
import jp.ne.wi2.tjwifi.background.task.AlarmSetForegroundTask;
import jp.ne.wi2.tjwifi.background.task.CallApiRegisterTask;
import jp.ne.wi2.tjwifi.background.task.DisableOSWifiConnectTask;
import jp.ne.wi2.tjwifi.background.task.EventLogTask;
import jp.ne.wi2.tjwifi.background.task.FcmTask;
import jp.ne.wi2.tjwifi.background.task.HistoryLogTask;
import jp.ne.wi2.tjwifi.background.task.InternetCheckTask;
import jp.ne.wi2.tjwifi.background.task.LocationTask;
import jp.ne.wi2.tjwifi.background.task.RegisterHistoryLogTask;
import jp.ne.wi2.tjwifi.background.task.UpdateRankingTask;
import jp.ne.wi2.tjwifi.background.task.UploadFileTask;
import jp.ne.wi2.tjwifi.background.task.Wi2LogTask;
import jp.ne.wi2.tjwifi.background.task.WifiControlTask;
import jp.ne.wi2.tjwifi.background.task.base.AccountExpirationFinished;
import jp.ne.wi2.tjwifi.background.task.base.AccountRegistered;
import jp.ne.wi2.tjwifi.background.task.base.AccountStatusChecked;
import jp.ne.wi2.tjwifi.background.task.base.AccountUnregisterCalled;
import jp.ne.wi2.tjwifi.background.task.base.ActivityResumed;
import jp.ne.wi2.tjwifi.background.task.base.AppForeground;
import jp.ne.wi2.tjwifi.background.task.base.ApplicationStatusChanged;
import jp.ne.wi2.tjwifi.background.task.base.BaseTask;
import jp.ne.wi2.tjwifi.background.task.base.ConnectivityChanged;
import jp.ne.wi2.tjwifi.background.task.base.Every30MinutesSchedulerCalled;
import jp.ne.wi2.tjwifi.background.task.base.EveryMinutesSchedulerCalled;
import jp.ne.wi2.tjwifi.background.task.base.GcmReceived;
import jp.ne.wi2.tjwifi.background.task.base.HomeDisplayed;
import jp.ne.wi2.tjwifi.background.task.base.InternetConnectionChanged;
import jp.ne.wi2.tjwifi.background.task.base.LocationChanged;
import jp.ne.wi2.tjwifi.background.task.base.LocationLogRegistered;
import jp.ne.wi2.tjwifi.background.task.base.LocationProviderChanged;
import jp.ne.wi2.tjwifi.background.task.base.PullToRefreshCalled;
import jp.ne.wi2.tjwifi.background.task.base.ScanResultsAvailable;
import jp.ne.wi2.tjwifi.background.task.base.Task;
import jp.ne.wi2.tjwifi.background.task.base.WifiNetworkStateChanged;
import jp.ne.wi2.tjwifi.background.task.base.WifiStateChanged;
import jp.ne.wi2.tjwifi.common.consts.Type;
import jp.ne.wi2.tjwifi.common.exception.TjwifiRuntimeException;
import jp.ne.wi2.tjwifi.common.log.LLM;
import jp.ne.wi2.tjwifi.common.log.Log;
import jp.ne.wi2.tjwifi.common.log.debug.DebugLogger;
import jp.ne.wi2.tjwifi.common.util.AccountStatusUtil;
import jp.ne.wi2.tjwifi.common.util.JsonUtil;
import jp.ne.wi2.tjwifi.common.util.LocalizeUtil;
import jp.ne.wi2.tjwifi.common.util.NotificationUtil;
import jp.ne.wi2.tjwifi.common.util.StringUtil;
import jp.ne.wi2.tjwifi.common.util.WifiUtil;
import jp.ne.wi2.tjwifi.kotlin.CommonFacadeDefaultImpl;
import jp.ne.wi2.tjwifi.kotlin.ProcessWaitFacade;
import jp.ne.wi2.tjwifi.kotlin.ProcessWaitFacadeDefaultImpl;
import jp.ne.wi2.tjwifi.kotlin.WakeupFacadeDefaultImpl;
import jp.ne.wi2.tjwifi.presentation.activity.home.HomeMenuActivity;
import jp.ne.wi2.tjwifi.service.NotificationHelper;
import jp.ne.wi2.tjwifi.service.facade.dto.content.LocationDto;
import jp.ne.wi2.tjwifi.service.logic.core.Profile;
import jp.ne.wi2.tjwifi.service.logic.vo.wifi.SsidInfoVo;

/**
 * The service also implements LocationTask.Listener, so onLocationLogRegistered below forwards a
 * logged location to every LocationLogRegistered task. LocationTask's constructor in onCreate
 * receives both this service and a separate no-op LocationTaskListener.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class BackgroundService extends Service implements LocationTask.Listener {
    private static final String LOG_TAG = BackgroundService.class.getSimpleName();
    private static final String BACKGROUND_THREAD_NAME = "BackgroundTaskThread";

    // Assigned in onCreate and again in onStartCommand, and nothing in this class sets it back to
    // null, so it keeps pointing at the last created service even after onDestroy. Static helpers
    // and nested receivers reach the service and its tasks only through this field.
    private static BackgroundService instance;

    // The single worker thread behind every posted runnable. postToQueueControlledHandler creates
    // it lazily under the class lock, and nothing here quits it, so one thread serves the whole
    // process and outlives individual service instances.
    private static volatile HandlerThread queueControlledThread;

    // A plain Binder with no added methods; onBind returns it to any client that binds.
    private final IBinder binder = new Binder();

    // The four receivers are kept in fields so that a repeated onStartCommand can unregister the
    // old receiver before registering a new one, and so that onDestroy can unregister them.
    private BroadcastReceiver broadcastReceiver;
    private NetworkStateChangeReceiver networkStateChangeReceiver;
    private WifiStateChangeReceiver wifiStateChangeReceiver;
    private ScanResultsAvailableReceiver scanResultsAvailableReceiver;

    private InternetCheckTask internetCheckTask;
    private FcmTask fcmTask;
    private LocationTask locationTask;
    private DisableOSWifiConnectTask disableOSWifiConnectTask;
    private WifiControlTask wifiControlTask;
    private AccountBackgroundTask accountBackgroundTask;
    private CallApiRegisterTask callApiRegisterTask;
    private UpdateRankingTask updateRankingTask;
    private RegisterHistoryLogTask registerHistoryLogTask;
    private AlarmSetForegroundTask alarmSetForegroundTask;
    private UploadFileTask uploadFileTask;
    private EventLogTask eventLogTask;
    private HistoryLogTask historyLogTask;
    private Wi2LogTask logTask;

    // Filled once in onCreate in a fixed order. getTasks returns matches in this order, so when
    // several tasks share an event interface they are called in the order they were added below.
    private List<Task> tasks;

    // Static logger handle set in onCreate; truncate() uses it from the worker thread.
    private static LLM llm;

    // Created on the first onCreate of the process and kept afterwards, so a later service
    // instance reuses the same helper for the foreground notification and for notify().
    private static NotificationHelper notificationHelper;

    // Localized notification texts, resolved once when the class loads; the alarm receivers near
    // the end of this class pass them to NotificationUtil.notify.
    private static final String GET_RANKING_MESSAGE = LocalizeUtil.localizable("Ipsh002");
    private static final String GET_CONTENTS_MESSAGE = LocalizeUtil.localizable("Ipsh003");
    private static final String INTERVAL_PUSH_MESSAGE = LocalizeUtil.localizable("Ipsh001");

    // UI handshake flag: displayRecommendDetail polls it before broadcasting the detail-display
    // intent, waiting up to REPEAT_COUNT seconds for it to become true.
    public static boolean homeMenuActivityCreated = false;
    public static boolean isSettingWifiConnectNotice = false;
    // Set while a notification-tap detail display is pending, so a second tap during that time is
    // ignored; the AsyncTask in displayRecommendDetail clears it when it finishes.
    public static boolean displayingRecommendDetail = false;

    // Returns null until the first onCreate has run in this process.
    public static BackgroundService getInstance() {
        return instance;
    }

    @SuppressFBWarnings("ST_WRITE_TO_STATIC_FROM_INSTANCE_METHOD")
    @Override
    public void onCreate() {
        Log.d(LOG_TAG, "onCreate()");

        // Published before the task list exists; until tasks is assigned below, getTasks sees null
        // and returns an empty list, so early events reach no task.
        instance = this;
        llm = LLM.getInstace();
        llm.writeServiceStart();

        // Only the first service instance of the process builds the helper; later instances keep
        // using it.
        if (notificationHelper == null) {
            notificationHelper = new NotificationHelper(this);
        }

        // for Android8.0以上でフォアグランドサービスとして起動してもフォアグランドに促す
        if (Build.VERSION.SDK_INT >= 26) {
            // On API 26 and later start() launches the service with startForegroundService, and
            // the platform requires the service to call startForeground soon afterwards, which
            // this does with notification id 1111.
            Notification.Builder notificationBuilder = notificationHelper.getNotification();
            startForeground(1111, notificationBuilder.build());
        }

        // Each task object is created once per service instance; several receive this service as
        // their context and some receive a listener defined at the end of this class.
        this.tasks = new ArrayList<>();
        this.internetCheckTask = new InternetCheckTask(this, new InternetCheckTaskListener());
        this.fcmTask = new FcmTask(this);
        this.locationTask = new LocationTask(this, new LocationTaskListener());
        this.disableOSWifiConnectTask = new DisableOSWifiConnectTask(this);
        this.wifiControlTask = new WifiControlTask(this, new WifiControlTaskListener());
        this.accountBackgroundTask = new AccountBackgroundTask(this, new AccountCheckTaskListener());
        this.callApiRegisterTask = new CallApiRegisterTask();
        this.updateRankingTask = new UpdateRankingTask(this);
        this.registerHistoryLogTask = new RegisterHistoryLogTask(this);
        this.alarmSetForegroundTask = new AlarmSetForegroundTask(this);
        this.uploadFileTask = new UploadFileTask();
        this.eventLogTask = new EventLogTask();
        this.historyLogTask = new HistoryLogTask(this);
        this.logTask = new Wi2LogTask(this);

        // The add order below fixes the dispatch order that getTasks reproduces for every event.
        this.tasks.add(this.internetCheckTask);
        this.tasks.add(this.fcmTask);
        this.tasks.add(this.locationTask);
        this.tasks.add(this.disableOSWifiConnectTask);
        this.tasks.add(this.wifiControlTask);
        this.tasks.add(this.accountBackgroundTask);
        this.tasks.add(this.callApiRegisterTask);
        this.tasks.add(this.updateRankingTask);
        this.tasks.add(this.registerHistoryLogTask);
        this.tasks.add(this.alarmSetForegroundTask);
        this.tasks.add(this.uploadFileTask);
        this.tasks.add(this.eventLogTask);
        this.tasks.add(this.historyLogTask);
        this.tasks.add(this.logTask);

        // Runs on every onCreate; because each alarm reuses the same request code, intent and
        // receiver, AlarmManager replaces the earlier alarm instead of adding a second one.
        this.registerEveryMinutesAlarmReceiver();
    }

    public static Notification.Builder getNotificationManager() {
        return (notificationHelper == null) ? null : notificationHelper.getNotification();
    }

    public static void notify(int id, Notification.Builder builder) {
        if (notificationHelper != null) {
            notificationHelper.notify(id, builder);
        }
    }

    // Schedules two repeating RTC_WAKEUP alarms, one every 30 minutes and one every minute, each
    // first due immediately. Distinct request codes keep the two PendingIntents apart. On API 19
    // and later the platform treats setRepeating as inexact, so deliveries can drift from the
    // nominal interval.
    private void registerEveryMinutesAlarmReceiver() {
        AlarmManager alarmManager = (AlarmManager) this.getSystemService(Context.ALARM_SERVICE);
        {
            // The explicit component and action make the broadcast go to
            // Every30MinutesAlarmReceiver; FLAG_IMMUTABLE satisfies the platform rule that
            // PendingIntents declare mutability from API 31.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(
                    this,
                    Type.AlarmActionRequestCode.EVERY_30MIN_SCHEDULED_ACT_REQ_CODE.getValue(),
                    new Intent(this, Every30MinutesAlarmReceiver.class).setAction(Every30MinutesAlarmReceiver.ACTION_NAME),
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE
            );

            // A start time of now makes the first 30-minute tick arrive right away, then every
            // 1,800,000 ms.
            alarmManager.setRepeating(
                    AlarmManager.RTC_WAKEUP,
                    System.currentTimeMillis(),
                    Every30MinutesAlarmReceiver.ALARM_INTERVAL_MILLIS,
                    pendingIntent
            );
            Log.i(LOG_TAG, Every30MinutesAlarmReceiver.class.getSimpleName() + " を AlarmManager に登録しました。");
        }

        {
            PendingIntent pendingIntent = PendingIntent.getBroadcast(
                    this,
                    Type.AlarmActionRequestCode.EVERY_1MIN_SCHEDULED_ACT_REQ_CODE.getValue(),
                    new Intent(this, EveryMinutesAlarmReceiver.class).setAction(EveryMinutesAlarmReceiver.ACTION_NAME),
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE
            );

            // Same pattern for the 1-minute alarm: first tick now, then every 60,000 ms.
            alarmManager.setRepeating(
                    AlarmManager.RTC_WAKEUP,
                    System.currentTimeMillis(),
                    EveryMinutesAlarmReceiver.ALARM_INTERVAL_MILLIS,
                    pendingIntent
            );
            Log.i(LOG_TAG, EveryMinutesAlarmReceiver.class.getSimpleName() + " を AlarmManager に登録しました。");
        }
    }

    @SuppressFBWarnings("ST_WRITE_TO_STATIC_FROM_INSTANCE_METHOD")
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d(LOG_TAG, "onStartCommand()");

        instance = this;
        // Task start-up runs on the worker thread after anything already queued there, not on the
        // main thread that delivers onStartCommand.
        postToQueueControlledHandler(new Runnable() {
            @Override
            public void run() {
                for (BaseTask task : getTasks(BaseTask.class)) {
                    try {
                        task.start();
                    } catch (Throwable e) {
                        Log.e(LOG_TAG, "全タスクの開始要求処理で例外が発生しました。", e);
                    }
                }
            }
        });

        // The receivers are registered after the start run is posted; their handlers also post to
        // the same queue, so any event they deliver runs after the tasks have been started.
        registerAppStateReceiver();
        registerNetworkStateChangeReceiver();
        registerWifiNetworkStateChangeReceiver();
        registerScanResultsAvailableReceiver();

        return START_STICKY;
    }

    // Removes a previous receiver first so a repeated onStartCommand leaves exactly one listener
    // for the app-state broadcast.
    private void registerAppStateReceiver() {
        if (this.broadcastReceiver != null) {
            unregisterReceiver(this.broadcastReceiver);
            this.broadcastReceiver = null;
        }

        this.broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Broadcasts without extras are ignored; a missing "application" flag defaults to
                // true, meaning foreground.
                final Bundle extras = intent.getExtras();
                if (extras == null) return;

                final boolean isForeground = extras.getBoolean("application", true);
                postToQueueControlledHandler(new Runnable() {
                    @Override
                    public void run() {
                        // Each ApplicationStatusChanged task gets the foreground or background
                        // callback; a throw from one task is logged and the loop moves on to the
                        // next task.
                        for (ApplicationStatusChanged task : getTasks(ApplicationStatusChanged.class)) {
                            try {
                                if (isForeground) {
                                    task.onApplicationForeground();
                                } else {
                                    task.onApplicationBackground();
                                    sendLog();    // バックグラウンド移行時にログを送信
                                }
                            } catch (Throwable e) {
                                Log.e(LOG_TAG, "ApplicationStatusChanged タスクの実行で例外が発生しました。", e);
                            }
                        }
                        // onAppForeground posts another runnable, so AppForeground tasks run in a
                        // later queue turn, after all ApplicationStatusChanged tasks have handled
                        // the foreground change.
                        if (isForeground) {
                            onAppForeground();
                        }
                    }
                });
            }
        };
        // The app's own broadcast, so it is not exported (required from Android 14).
        ContextCompat.registerReceiver(this, this.broadcastReceiver,
                new IntentFilter(TjwifiApp.APPLICATION_CHANGED_ACTION), ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    // From API 24 the platform delivers CONNECTIVITY_ACTION only to receivers registered at
    // runtime, which this does; below API 24 nothing is registered here.
    private void registerNetworkStateChangeReceiver() {
        if (Build.VERSION.SDK_INT >= 24) {    // Android7.0以降
            IntentFilter conectivityFilter = new IntentFilter();
            conectivityFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);

            if (this.networkStateChangeReceiver != null) {
                unregisterReceiver(this.networkStateChangeReceiver);
                this.networkStateChangeReceiver = null;
            }

            this.networkStateChangeReceiver = new NetworkStateChangeReceiver();
            registerReceiver(this.networkStateChangeReceiver, conectivityFilter);
        }
    }

    // Registers WifiStateChangeReceiver for Wi-Fi on/off changes, only on API 26 and later,
    // replacing any earlier registration.
    private void registerWifiNetworkStateChangeReceiver() {
        if (Build.VERSION.SDK_INT >= 26) {  // Android8.0以降
            IntentFilter wifiStateFilter = new IntentFilter();
            wifiStateFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);

            if (this.wifiStateChangeReceiver != null) {
                unregisterReceiver(this.wifiStateChangeReceiver);
                this.wifiStateChangeReceiver = null;
            }

            this.wifiStateChangeReceiver = new WifiStateChangeReceiver();
            registerReceiver(this.wifiStateChangeReceiver, wifiStateFilter);
        }
    }

    // Registers ScanResultsAvailableReceiver on API 26 and later, replacing any earlier
    // registration.
    private void registerScanResultsAvailableReceiver() {
        if (Build.VERSION.SDK_INT >= 26) {  // Android8.0以降
            IntentFilter scanResultsFilter = new IntentFilter();
            scanResultsFilter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);

            if (this.scanResultsAvailableReceiver != null) {
                unregisterReceiver(this.scanResultsAvailableReceiver);
                this.scanResultsAvailableReceiver = null;
            }

            this.scanResultsAvailableReceiver = new ScanResultsAvailableReceiver();
            registerReceiver(this.scanResultsAvailableReceiver, scanResultsFilter);
        }
    }

    @Override
    public void onDestroy() {
        // Unregisters the four runtime receivers and queues a stop of every BaseTask. The
        // repeating alarms, the worker thread and the static instance stay in place; because
        // instance is still set, the posted stop run reaches this service's tasks.
        Log.d(LOG_TAG, "onDestroy()");

        if (this.broadcastReceiver != null) {
            unregisterReceiver(this.broadcastReceiver);
            this.broadcastReceiver = null;
        }

        if (this.networkStateChangeReceiver != null) {
            unregisterReceiver(this.networkStateChangeReceiver);
            this.networkStateChangeReceiver = null;
        }

        if (this.wifiStateChangeReceiver != null) {
            unregisterReceiver(this.wifiStateChangeReceiver);
            this.wifiStateChangeReceiver = null;
        }

        if (this.scanResultsAvailableReceiver != null) {
            unregisterReceiver(this.scanResultsAvailableReceiver);
            this.scanResultsAvailableReceiver = null;
        }

        postToQueueControlledHandler(new Runnable() {
            @Override
            public void run() {
                for (BaseTask task : getTasks(BaseTask.class)) {
                    try {
                        task.stop();
                    } catch (Throwable e) {
                        Log.e(LOG_TAG, "全タスクの終了要求処理で例外が発生しました。", e);
                    }
                }
            }
        });
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return this.binder;
    }

    // Starts the service unless ActivityManager already lists it as running. On API 26 and later
    // getRunningServices still reports the caller's own services, which is all this check needs.
    // The foreground variant is used from API 26 so the start is allowed while the app is in the
    // background.
    public static void start(@NonNull Context context) {
        boolean isRunning = false;
        List<ActivityManager.RunningServiceInfo> serviceList =
                ((ActivityManager) context.getSystemService(ACTIVITY_SERVICE)).
                        getRunningServices(Integer.MAX_VALUE);

        for (ActivityManager.RunningServiceInfo serviceInfo : serviceList) {
            if (serviceInfo.service.getClassName().equals(BackgroundService.class.getName())) {
                Log.d_console_only(LOG_TAG, BackgroundService.class.getSimpleName() + "稼働中");
                isRunning = true;
                break;
            }
        }

        if (!isRunning) {
            Intent intent = new Intent(context, BackgroundService.class);
            if (Build.VERSION.SDK_INT >= 26) {
                context.startForegroundService(intent);
            } else {
                context.startService(intent);
            }
        }
    }

    // Returns a new list holding the tasks that implement clazz, in task-list order; it is empty
    // when no instance exists or onCreate has not built the list yet. Iteration holds the list's
    // monitor, bracketed by Log.lockStart and Log.lockStop, which receive the current stack. On
    // ConcurrentModificationException the result keeps the matches seen so far and lockStop is
    // skipped; s and c log the list size and how many entries were visited, for example s:14, c:5.
    private static <T> List<T> getTasks(Class<T> clazz) {
        List<T> result = new ArrayList<>();
        int s = -1, c = 0;
        try {
            if (instance == null || instance.tasks == null) {
                return result;
            }

            s = instance.tasks.size();
            long lock_start = Log.lockStart(new Throwable().getStackTrace());
            synchronized (instance.tasks) {
                for (Task task : instance.tasks) {
                    c++;
                    if (clazz.isInstance(task)) {
                        // The unchecked cast cannot fail because isInstance was checked on the
                        // line above.
                        result.add((T) task);
                    }
                }
            }
            Log.lockStop(new Throwable().getStackTrace(), lock_start);
        } catch (ConcurrentModificationException e) {
            Log.d(LOG_TAG, String.format("ConcurrentModificationException s:%d, c:%d", s, c));
        }
        return result;
    }

    // The class lock makes thread creation happen once even when receivers post concurrently.
    // Returns false and drops the runnable while no instance exists; displayRecommendDetail uses
    // that result to retry. Every runnable runs on the same looper in FIFO order, so a
    // long-running one, such as the up-to-30-second wait in displayRecommendDetail, delays every
    // later event.
    private static synchronized boolean postToQueueControlledHandler(Runnable runnable) {
        if (null == instance) {
            Log.d(LOG_TAG, "postToQueueControlledHandler break. instance = null");
            return false;
        }
        if (queueControlledThread == null) {
            queueControlledThread = new HandlerThread(BACKGROUND_THREAD_NAME);
            queueControlledThread.start();
        }

        Handler h = new Handler(queueControlledThread.getLooper());
        h.post(runnable);

        return true;
    }

    // True when the last internet check succeeded or when the current SSID is one WifiUtil
    // recognises as a Wi2 access point, even without confirmed internet access.
    public static boolean isOnline() {
        return isInternetConnected() || isWi2ApConnected();
    }

    // Reports the last result held by InternetCheckTask; false before the service or that task
    // exists.
    public static boolean isInternetConnected() {
        if (instance != null && instance.internetCheckTask != null) {
            return instance.internetCheckTask.isConnected();
        }

        return false;
    }

    // False without a service or connection info; otherwise the decision rests on the SSID string
    // as WifiInfo returns it.
    public static boolean isWi2ApConnected() {
        if (instance == null) return false;

        final WifiManager wifiManager = WifiUtil.getWifiManager(instance);
        final WifiInfo wifiInfo = WifiUtil.getConnectionInfo(wifiManager);
        if (wifiInfo == null) return false;

        return WifiUtil.isWi2SupportAP(wifiInfo.getSSID());
    }

    private boolean isConnectedWebApiAuthSsid() {
        String nowSsid = WifiUtil.getNowSSID();
        if (Profile.getConnectableSsidList(Profile.ConnectableSsidList.SSID_INFO_LIST) != null) {
            String connectableListInfoJson = JsonUtil.objToJsonString(Profile.getConnectableSsidList(Profile.ConnectableSsidList.SSID_INFO_LIST));
            List<LinkedHashMap> read = JsonUtil.readStringListValueForJSONArray(connectableListInfoJson);
            for (LinkedHashMap<String, Object> map : read) {
                SsidInfoVo info = new SsidInfoVo(map);
                String connectSsidName = info.getSsidName();
                if (!StringUtil.isBlank(connectSsidName) && !WifiUtil.isWi2SupportAP(connectSsidName)) {
                    if (WifiUtil.equalsIgnoreQuote(connectSsidName, nowSsid)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    // Reads the SSID twice, once through isWi2ApConnected and once through getSSID, and reports
    // premium only for a recognised Wi2 access point.
    public static boolean isWi2PremiumApConnected() {
        if (isWi2ApConnected()) {
            return WifiUtil.isPremiumSsid(getSSID());
        }
        return false;
    }

    // Delegates to WifiUtil with the service's WifiManager; false while no service exists.
    public static boolean isApConnected() {
        if (instance == null) return false;

        final WifiManager wifiManager = WifiUtil.getWifiManager(instance);
        return WifiUtil.isWifiConnected(wifiManager);
    }

    public static Boolean isWifiEnabled() {
        final WifiManager wifiManager = WifiUtil.getWifiManager(instance);
        return wifiManager.isWifiEnabled();
    }

    // False until both the service and its LocationTask exist; otherwise LocationTask decides.
    public static boolean isLocationServiceEnabled() {
        if (instance != null && instance.locationTask != null) {
            return instance.locationTask.isLocationServiceEnabled();
        }
        return false;
    }

    // Returns an empty string both when no service exists and when there is no connection info, so
    // callers cannot tell these two cases apart.
    public static String getSSID() {
        if (instance == null) return "";

        final WifiManager wifiManager = WifiUtil.getWifiManager(instance);
        final WifiInfo wifiInfo = WifiUtil.getConnectionInfo(wifiManager);

        if (wifiInfo != null) {
            return wifiInfo.getSSID();
        }
        return "";
    }

    // Like the other on… dispatchers below, returns at once and runs the task callbacks later on
    // the worker thread; a throw from one task is logged and the following tasks still run.
    public void onAccountRegistered() {
        postToQueueControlledHandler(new Runnable() {
            @Override
            public void run() {
                for (AccountRegistered task : getTasks(AccountRegistered.class)) {
                    try {
                        task.onAccountRegistered();
                    } catch (Throwable e) {
                        Log.e(LOG_TAG, "AccountRegistered タスクの実行で例外が発生しました。", e);
                    }
                }
            }
        });
    }

    public void onAccountUnregisterCalled() {
        postToQueueControlledHandler(new Runnable() {
            @Override
            public void run() {
                for (AccountUnregisterCalled task : getTasks(AccountUnregisterCalled.class)) {
                    try {
                        task.onAccountUnregisterCalled();
                    } catch (Throwable e) {
                        Log.e(LOG_TAG, "AccountUnregisterCalled タスクの実行で例外が発生しました。", e);
                    }
                }
            }
        });
    }

    public void onAccountExpirationFinished() {
        postToQueueControlledHandler(new Runnable() {
            @Override
            public void run() {
                for (AccountExpirationFinished task : getTasks(AccountExpirationFinished.class)) {
                    try {
                        task.onAccountExpirationFinished();
                    } catch (Throwable e) {
                        Log.e(LOG_TAG, "AccountExpirationFinished タスクの実行で例外が発生しました。", e);
                    }
                }
            }
        });
    }

    // Location accessors return null or do nothing while the service or its LocationTask is
    // absent; otherwise they read or write LocationTask state directly on the caller's thread, not
    // through the queue.
    public static Location getCurrentLocation() {
        if ((instance == null) || (instance.locationTask == null)) return null;

        return instance.locationTask.getCurrentLocation();
    }

    public static LocationDto getContentsLocation() {
        if ((instance == null) || (instance.locationTask == null)) return null;

        return instance.locationTask.getContentsLocation();
    }

    public static void setContentsLocation(LocationDto locationDto) {
        if ((instance == null) || (instance.locationTask == null)) return;

        instance.locationTask.setContentsLocation(locationDto);
    }

    // Calls WifiControlTask directly on the caller's thread; does nothing without a service.
    public static void disableAutoConnection() {
        if ((instance != null) && (instance.wifiControlTask != null)) {
            instance.wifiControlTask.disableAutoConnection();
        }
    }

    // Also called from NetworkRequestCallBack.onAvailable and from InternetCheckTaskListener when
    // the connection is lost on API 26 and later.
    public static void forceExecuteWisprLogin() {
        if ((instance != null) && (instance.wifiControlTask != null)) {
            instance.wifiControlTask.forceExecuteWisprLogin();
        }
    }

    // Goes through the static instance rather than this, forwarding the list to that instance's
    // WifiControlTask.
    public void setConnectableSsidList(List<String> connectable_ssid_list) {
        if ((instance != null) && (instance.wifiControlTask != null)) {
            instance.wifiControlTask.setConnectableList(connectable_ssid_list);
        }
    }

    // Static, so UI code can call it without a service reference; still a no-op while no instance
    // exists.
    public static void onPullToRefreshCalled() {
        postToQueueControlledHandler(() -> {
            for (PullToRefreshCalled task : getTasks(PullToRefreshCalled.class)) {
                try {
                    task.onPullToRefreshCalled();
                } catch (Throwable e) {
                    Log.e(LOG_TAG, "PullToRefreshCalled タスクの実行で例外が発生しました。", e);
                }
            }
        });
    }

    // Queued separately, so when called from the app-state receiver these callbacks follow the
    // ApplicationStatusChanged ones.
    public void onAppForeground() {
        postToQueueControlledHandler(new Runnable() {
            @Override
            public void run() {
                for (AppForeground task : getTasks(AppForeground.class)) {
                    try {
                        task.onAppForeground();
                    } catch (Throwable e) {
                        Log.e(LOG_TAG, "AppForeground タスクの実行で例外が発生しました。", e);
                    }
                }
            }
        });
    }

    // Fans a location change out to LocationChanged tasks on the worker thread.
    public void onLocationChanged() {
        postToQueueControlledHandler(new Runnable() {
            @Override
            public void run() {
                for (LocationChanged task : getTasks(LocationChanged.class)) {
                    try {
                        task.onLocationChanged();
                    } catch (Throwable e) {
                        Log.e(LOG_TAG, "LocationChanged タスクの実行で例外が発生しました。", e);
                    }
                }
            }
        });
    }

    // Runs on the caller's thread without posting; both callers already run it from the worker
    // thread. Only tasks whose isRunning() is true get the connected or disconnected callback.
    private void updateReachable(final boolean isReachable) {
        for (InternetConnectionChanged task : getTasks(InternetConnectionChanged.class)) {
            try {
                if (task.isRunning()) {
                    if (isReachable) {
                        task.onUpdateReachableInternetConnected();
                    } else {
                        task.onUpdateReachableInternetDisconnected();
                    }
                }
            } catch (Throwable e) {
                Log.e(LOG_TAG, "InternetConnectionChanged タスクの実行で例外が発生しました。", e);
            }
        }
    }


    // Notifies ActivityResumed tasks through the queue.
    public void onActivityResumed() {
        postToQueueControlledHandler(new Runnable() {
            @Override
            public void run() {
                for (ActivityResumed task : getTasks(ActivityResumed.class)) {
                    try {
                        task.onActivityResumed();
                    } catch (Throwable e) {
                        Log.e(LOG_TAG, "ActivityResumed タスクの実行で例外が発生しました。", e);
                    }
                }
            }
        });
    }

    // Notifies HomeDisplayed tasks through the queue.
    public void onHomeDisplayed() {
        postToQueueControlledHandler(new Runnable() {
            @Override
            public void run() {
                for (HomeDisplayed task : getTasks(HomeDisplayed.class)) {
                    try {
                        task.onHomeDisplayed();
                    } catch (Throwable e) {
                        Log.e(LOG_TAG, "HomeDisplayed タスクの実行で例外が発生しました。", e);
                    }
                }
            }
        });
    }

    @Override
    public void onLocationLogRegistered(final Location location) {
        postToQueueControlledHandler(() -> {
            for (LocationLogRegistered task : getTasks(LocationLogRegistered.class)) {
                try {
                    task.onLocationLogRegistered(location);
                } catch (Throwable e) {
                    Log.e(LOG_TAG, "onLocationLogRegistered タスクの実行で例外が発生しました。", e);
                }
            }
        });
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        Log.d(LOG_TAG, "onTaskRemoved()");
        Profile.setUdefLastAnaryticsLogSetTime(String.valueOf(System.currentTimeMillis() / 1000.0));
        Profile.flush();
    }

    // Queues a CSV export from each LocationTask to absolutePath.
    public static void exportLcmCsv(final String absolutePath) {
        postToQueueControlledHandler(() -> {
            for (LocationTask task : getTasks(LocationTask.class)) {
                try {
                    task.exportCsv(absolutePath);
                } catch (Throwable e) {
                    Log.e(LOG_TAG, "全タスクの開始要求処理で例外が発生しました。", e);
                }
            }
        });
    }

    // Queues an upload on each Wi2LogTask; the two callers in this class are the background
    // transition and the 30-minute tick.
    private static void sendLog() {
        postToQueueControlledHandler(() -> {
            for (Wi2LogTask task : getTasks(Wi2LogTask.class)) {
                try {
                    task.upload();
                } catch (Throwable e) {
                    Log.e(LOG_TAG, "全タスクの開始要求処理で例外が発生しました。", e);
                }
            }
        });
    }

    // export() runs immediately on the caller's thread; sendLog then queues the upload and the
    // truncation is queued after it. Because both go through the same FIFO queue, the upload runs
    // before the logger, debug log and location data are truncated.
    public static void truncate() {
        for (Wi2LogTask task : getTasks(Wi2LogTask.class)) {
            task.export();
        }

        sendLog();

        postToQueueControlledHandler(() -> {
            llm.truncate();
            DebugLogger.getInstance().truncate();

            for (LocationTask task : getTasks(LocationTask.class)) {
                try {
                    task.truncate();
                } catch (Throwable e) {
                    Log.e(LOG_TAG, "全タスクの開始要求処理で例外が発生しました。", e);
                }
            }
        });
    }

    // The builder is reused across calls, and the callback is kept so the next disableOtherNetWork
    // call can unregister it before requesting again.
    private NetworkRequest.Builder builder = null;
    private ConnectivityManager.NetworkCallback networkCallback = null;

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void disableOtherNetWork(Context context) {
        if (context == null) {
            return;
        }
        WifiManager wifiManager = WifiUtil.getWifiManager(context);
        if (wifiManager == null) {
            return;
        }

        // WifiManager.reconnect is called only below API 29, where it is still available to apps.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            wifiManager.reconnect();
        }

        if (ContextCompat.checkSelfPermission(TjwifiApp.getContext(), Manifest.permission.CHANGE_NETWORK_STATE) == PackageManager.PERMISSION_GRANTED) {
            Log.i(LOG_TAG, "Execute disableOtherNetWork");
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (manager == null) {
                return;
            }

            // A Wi-Fi network that is not marked available ends the method before any request is
            // made, leaving the current callback and binding unchanged.
            NetworkInfo wi2WifiNetWorkInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (wi2WifiNetWorkInfo == null || !wi2WifiNetWorkInfo.isAvailable()) {
                return;
            }

            try {
                if (this.builder == null) {
                    this.builder = new NetworkRequest.Builder();
                }
                this.builder.addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
                this.builder.addTransportType(NetworkCapabilities.TRANSPORT_WIFI);

                NetworkRequest request = this.builder.build();
                // Each call replaces the previous callback with a new one. When the network
                // becomes available, the callback binds the whole process to it.
                if (this.networkCallback != null) {
                    manager.unregisterNetworkCallback(this.networkCallback);
                    this.networkCallback = null;
                }
                this.networkCallback = new NetworkRequestCallBack(manager);
                // The request stays active until its callback is unregistered, so onAvailable and
                // onLost can fire repeatedly while it lives.
                manager.requestNetwork(request, this.networkCallback);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    public class NetworkRequestCallBack extends ConnectivityManager.NetworkCallback {
        final ConnectivityManager manager;

        NetworkRequestCallBack(ConnectivityManager manager) {
            this.manager = manager;
        }

        @Override
        public void onAvailable(Network network) {
            super.onAvailable(network);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (this.manager != null) {
                    Log.d(LOG_TAG, "getProcessDefaultNetwork before: " + ConnectivityManager.getProcessDefaultNetwork());
                    // Clears any current binding and then binds to the new network; the log lines
                    // around this show the process default network before and after.
                    this.manager.bindProcessToNetwork(null);
                    this.manager.bindProcessToNetwork(network);
                    Log.d(LOG_TAG, "getProcessDefaultNetwork after: " + ConnectivityManager.getProcessDefaultNetwork());
                    // Calls the outer static method, which does nothing while no service or
                    // WifiControlTask exists.
                    forceExecuteWisprLogin();
                }
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                boolean flag = ConnectivityManager.setProcessDefaultNetwork(network);
                Log.d(LOG_TAG, "WiFii限定モードに切り替え " + flag + "-------------------------------");
            }
        }

        @Override
        public void onLost(Network network) {
            super.onLost(network);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Only clears when something is bound; onLost can run for any lost network
                // matching the request.
                if (this.manager.getBoundNetworkForProcess() != null) {
                    this.manager.bindProcessToNetwork(null);
                }
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                if (ConnectivityManager.getProcessDefaultNetwork() != null) {
                    ConnectivityManager.setProcessDefaultNetwork(null);
                    Log.d(LOG_TAG, "getProcessDefaultNetwork Finish: " + ConnectivityManager.getProcessDefaultNetwork());
                    Log.d(LOG_TAG, "WiFii限定モード終了 -------------------------------");
                }
            }
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    public void enableOtherNetwork(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        manager.bindProcessToNetwork(null);
    }

    // Given to AccountBackgroundTask in onCreate; each status check result is fanned out to
    // AccountStatusChecked tasks on the worker thread.
    public static final class AccountCheckTaskListener implements AccountBackgroundTask.Listener {

        @Override
        public void onAccountStatusChecked() {
            postToQueueControlledHandler(new Runnable() {
                @Override
                public void run() {
                    for (AccountStatusChecked task : getTasks(AccountStatusChecked.class)) {
                        try {
                            task.onAccountStatusChecked();
                        } catch (Throwable e) {
                            Log.e(LOG_TAG, "onAccountStatusChecked タスクの実行で例外が発生しました。", e);
                        }
                    }
                }
            });
        }
    }

    // Given to LocationTask in onCreate and ignores the callback.
    public static final class LocationTaskListener implements LocationTask.Listener {
        @Override
        public void onLocationLogRegistered(final Location location) {
            // Do nothing
        }
    }

    // On a successful WISPr login, queues updateReachable(true). instance is non-null when the
    // runnable runs, because the post is dropped while instance is null and nothing here clears it
    // afterwards.
    private static class WifiControlTaskListener implements WifiControlTask.Listener {
        @Override
        public void onWisprLoginSuccess() {
            postToQueueControlledHandler(new Runnable() {
                @Override
                public void run() {
                    try {
                        instance.updateReachable(true);
                    } catch (Throwable e) {
                        Log.e(LOG_TAG, "WisprLogin成功後の処理で例外が発生しました", e);
                    }
                }
            });
        }
    }

    public static final class InternetCheckTaskListener implements InternetCheckTask.Listener {
        /**
         * Runs on whatever thread InternetCheckTask calls it from; only the final updateReachable
         * is queued. The first call in the process triggers a wakeup if the wizard is finished.
         * When connected it may force a settings sync and then calls
         * GracefulRestApiExecutorService.request(); when disconnected on API 26 and later it
         * forces a WISPr login.
         */
        @Override
        public void onInternetConnectionChanged(final boolean isInternetConnected) {
            if (isFirstInternetCheck) {
                isFirstInternetCheck = false;
                if (Profile.getUdefWizardFinish()) {
                    WakeupFacadeDefaultImpl wakeupFacade = new WakeupFacadeDefaultImpl();
                    wakeupFacade.wakeup();
                }
            }

            if (isInternetConnected) {
                // When the forced-sync flag is set, queues a HIGHEST-priority SETTING_FILE_UPDATE
                // process with ALL_SYNC_INFO "true" and SYNC_INFO_CHECK_DATE "false", then clears
                // the flag and flushes Profile so the request is made only once.
                if (Profile.isIsForciblyCallSyncInfo()) {
                    Profile.setIsForciblyCallSyncInfo(true);
                    ProcessWaitFacade facade = new ProcessWaitFacadeDefaultImpl();
                    Map<String, String> parameters = new HashMap<>();
                    parameters.put(Type.ParameterList.ALL_SYNC_INFO.getValue(), "true");
                    parameters.put(Type.ParameterList.SYNC_INFO_CHECK_DATE.getValue(), "false");
                    facade.setAsyncProcess(Type.ProcessingCode.SETTING_FILE_UPDATE, null, Type.PriorityLevel.HIGHEST, parameters, false, false);
                    Profile.setIsForciblyCallSyncInfo(false);
                    Profile.flush();
                }

                GracefulRestApiExecutorService.request();
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                BackgroundService.forceExecuteWisprLogin();
            }

            // Reachability is passed on regardless of the branch above, so
            // InternetConnectionChanged tasks see both connects and disconnects.
            postToQueueControlledHandler(new Runnable() {
                @Override
                public void run() {
                    try {
                        instance.updateReachable(isInternetConnected);
                    } catch (Throwable e) {
                        Log.e(LOG_TAG, "インターネット接続チェック完了時の処理で例外が発生しました", e);
                    }
                }
            });
        }

    }

    // Static and never reset in onDestroy, so the wakeup in InternetCheckTaskListener happens once
    // per process, not once per service instance.
    private static boolean isFirstInternetCheck = true;

    // Handles CONNECTIVITY_ACTION, deduplicating broadcasts by the string form of the active
    // NetworkInfo. Changed states are queued for ConnectivityChanged tasks, a log upload and, on
    // API 26 and later, WifiNetworkStateChanged tasks.
    public static final class NetworkStateChangeReceiver extends BroadcastReceiver {
        private static final String LOG_TAG = NetworkStateChangeReceiver.class.getName();

        /**
         * Static, so deduplication persists across receiver instances for the whole process.
         */
        private static String lastNetworkInfoStr;

        @SuppressFBWarnings("ST_WRITE_TO_STATIC_FROM_INSTANCE_METHOD")
        @Override
        public void onReceive(final Context context, final Intent intent) {
            String action = intent.getAction();
            if (!ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
                return;
            }
            Log.i(LOG_TAG, intent.getAction());

            ConnectivityManager connectivityManager = (ConnectivityManager)
                    context.getSystemService(Context.CONNECTIVITY_SERVICE);
            final NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();

            WifiManager wifiManage = WifiUtil.getWifiManager(context);
            final WifiInfo info = WifiUtil.getConnectionInfo(wifiManage);

            // With no active network the compared string is "", so two broadcasts in a row with no
            // network lead to a single dispatch; the first broadcast of the process always
            // dispatches because the last value starts as null.
            String currentInfoStr = activeNetworkInfo == null ? "" : activeNetworkInfo.toString();
            if (Log.isLoggable(LOG_TAG, android.util.Log.DEBUG)) {
                Log.d(LOG_TAG, lastNetworkInfoStr + " -> " + currentInfoStr);
            }

            if (lastNetworkInfoStr == null || !lastNetworkInfoStr.equals(currentInfoStr)) {
                lastNetworkInfoStr = currentInfoStr;
                // "Connected" here means the active network of any type is connected, not Wi-Fi in
                // particular; activeNetworkInfo and the WifiInfo were captured when the broadcast
                // arrived, not when the runnable runs.
                postToQueueControlledHandler(() -> {
                    for (ConnectivityChanged task : getTasks(ConnectivityChanged.class)) {
                        if (null != activeNetworkInfo && activeNetworkInfo.isConnected()) {
                            try {
                                task.onConnectivityConnected(context, intent);
                            } catch (Throwable e) {
                                Log.e(LOG_TAG, "onConnectivityConnected タスクの実行で例外が発生しました。", e);
                            }
                        } else {
                            try {
                                task.onConnectivityDisconnected(context, intent);
                            } catch (Throwable e) {
                                Log.e(LOG_TAG, "onConnectivityDisconnected タスクの実行で例外が発生しました。", e);
                            }
                        }
                    }

                    // Every real connectivity change also triggers a log upload in the same queue
                    // turn, after the ConnectivityChanged tasks.
                    for (Wi2LogTask task : getTasks(Wi2LogTask.class)) {
                        try {
                            task.upload();
                        } catch (Throwable e) {
                            Log.e(LOG_TAG, "全タスクの開始要求処理で例外が発生しました。", e);
                        }
                    }

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        for (WifiNetworkStateChanged task : getTasks(WifiNetworkStateChanged.class)) {
                            try {
                                if ((null != activeNetworkInfo) && (activeNetworkInfo.isConnected())) {
                                    // LLM.nowPorc holds the connect time in milliseconds while
                                    // connected and 0 otherwise, matching what
                                    // WifiNetworkStateChangeReceiver does for its CONNECTED and
                                    // DISCONNECTED states.
                                    LLM.nowPorc = System.currentTimeMillis();
                                    task.onWifiNetworkStateConnected(context, intent, activeNetworkInfo, info);
                                } else {
                                    LLM.nowPorc = 0L;
                                    task.onWifiNetworkStateDisconnected(context, intent, activeNetworkInfo, info);
                                }
                            } catch (Throwable e) {
                                Log.e(LOG_TAG, "onWifiNetworkStateConnected タスクの実行で例外が発生しました。", e);
                            }
                        }
                    }
                });
            }
        }
    }

    // Shows a notification with GET_CONTENTS_MESSAGE whenever its broadcast arrives; it touches
    // neither the service instance nor the queue.
    public static final class ContentsGetAlarmReceiver extends BroadcastReceiver {
        private static final String LOG_TAG = ContentsGetAlarmReceiver.class.getName();

        public static final String ACTION_NAME = "jp.ne.wi2.tjwifi.CONTENTS_GET_ALARM";

        public void onReceive(final Context context, final Intent intent) {
            Log.w(LOG_TAG, "Action start CONTENTS_GET_ALARM");
            NotificationUtil.notify(GET_CONTENTS_MESSAGE);
        }
    }

    // Reads both provider flags when the broadcast arrives and passes that snapshot to
    // LocationProviderChanged tasks on the worker thread.
    public static final class LocationProviderReceiver extends BroadcastReceiver {
        private static final String LOG_TAG = LocationProviderReceiver.class.getName();

        @Override
        public void onReceive(final Context context, final Intent intent) {
            if (!LocationManager.PROVIDERS_CHANGED_ACTION.equals(intent.getAction())) {
                return;
            }
            Log.i(LOG_TAG, intent.getAction());
            LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            final boolean gpsProviderEnabled = manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            final boolean networkProviderEnabled = manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            postToQueueControlledHandler(new Runnable() {
                @Override
                public void run() {
                    for (LocationProviderChanged task : getTasks(LocationProviderChanged.class)) {
                        try {
                            task.onLocationProviderChanged(context, intent, gpsProviderEnabled, networkProviderEnabled);
                        } catch (Throwable e) {
                            Log.e(LOG_TAG, "onLocationProviderChanged タスクの実行で例外が発生しました。", e);
                        }
                    }
                }
            });
        }
    }


    // Evening alarm: shows INTERVAL_PUSH_MESSAGE, the same text as the morning and afternoon
    // alarms.
    public static final class EveningAlarmReceiver extends BroadcastReceiver {
        private static final String LOG_TAG = EveningAlarmReceiver.class.getName();

        public static final String ACTION_NAME = "jp.ne.wi2.tjwifi.EVENING_ALARM";

        @Override
        public void onReceive(Context context, Intent intent) {
            Log.w(LOG_TAG, "Action start EVENING_ALARM");
            NotificationUtil.notify(INTERVAL_PUSH_MESSAGE);

        }
    }

    // Afternoon alarm: shows INTERVAL_PUSH_MESSAGE.
    public static final class AfternoonAlarmReceiver extends BroadcastReceiver {
        private static final String LOG_TAG = AfternoonAlarmReceiver.class.getName();

        public static final String ACTION_NAME = "jp.ne.wi2.tjwifi.AFTERNOON_ALARM";

        @Override
        public void onReceive(Context context, Intent intent) {
            Log.w(LOG_TAG, "Action start AFTERNOON_ALARM");
            NotificationUtil.notify(INTERVAL_PUSH_MESSAGE);

        }
    }

    // Morning alarm: shows INTERVAL_PUSH_MESSAGE.
    public static final class MorningAlarmReceiver extends BroadcastReceiver {
        private static final String LOG_TAG = MorningAlarmReceiver.class.getName();

        public static final String ACTION_NAME = "jp.ne.wi2.tjwifi.MORNING_ALARM";

        @Override
        public void onReceive(Context context, Intent intent) {
            Log.w(LOG_TAG, "Action start MORNING_ALARM");
            NotificationUtil.notify(INTERVAL_PUSH_MESSAGE);
        }
    }

    // Unlike most receivers here, calls GcmReceived tasks directly on the receiver's thread
    // instead of queueing; with no service the task list is empty and nothing happens.
    public static final class FCMReceiver extends BroadcastReceiver {
        private static final String LOG_TAG = FCMReceiver.class.getName();

        @Override
        public void onReceive(final Context context, final Intent intent) {
            Log.i(LOG_TAG, intent.getAction());
            for (GcmReceived task : getTasks(GcmReceived.class)) {
                try {
                    task.onGcmReceived(context, intent);
                } catch (Throwable e) {
                    Log.e(LOG_TAG, "onGcmReceived タスクの実行で例外が発生しました。", e);
                }
            }
        }
    }

    // Runs the version migration on the worker thread and then broadcasts FINISH_MIGRATION.
    // getInstance() is non-null there because the post only happens while instance is set.
    public static final class MigrationReceiver extends BroadcastReceiver {
        private static final String LOG_TAG = MigrationReceiver.class.getName();

        @Override
        public void onReceive(final Context context, final Intent intent) {
            postToQueueControlledHandler(new Runnable() {
                @Override
                public void run() {
                    Log.d(LOG_TAG, "移行処理が開始しました。");
                    CommonFacadeDefaultImpl commonFacade = new CommonFacadeDefaultImpl();
                    commonFacade.migrateVersion();

                    getInstance().sendBroadcast(new Intent("jp.ne.wi2.tjwifi.FINISH_MIGRATION"));
                    Log.d(LOG_TAG, "移行処理が終了しました。");
                }
            });
        }
    }

    // The four ranking alarms (overseas and Japan, weekly and monthly) each show
    // GET_RANKING_MESSAGE.
    public static final class OverseasWeeklyAlarmReceiver extends BroadcastReceiver {
        private static final String LOG_TAG = OverseasWeeklyAlarmReceiver.class.getName();

        public static final String ACTION_NAME = "jp.ne.wi2.tjwifi.OVERSEAS_WEEKLY_ALARM";

        @Override
        public void onReceive(Context context, Intent intent) {
            Log.w(LOG_TAG, "Action start OVERSEAS_WEEKLY_ALARM");
            NotificationUtil.notify(GET_RANKING_MESSAGE);
        }
    }

    public static final class OverseasMonthlyAlarmReceiver extends BroadcastReceiver {
        private static final String LOG_TAG = OverseasMonthlyAlarmReceiver.class.getName();

        public static final String ACTION_NAME = "jp.ne.wi2.tjwifi.OVERSEAS_MONTHLY_ALARM";

        @Override
        public void onReceive(Context context, Intent intent) {
            Log.w(LOG_TAG, "Action start OVERSEAS_MONTHLY_ALARM");
            NotificationUtil.notify(GET_RANKING_MESSAGE);
        }
    }

    public static final class JapanWeeklyAlarmReceiver extends BroadcastReceiver {
        private static final String LOG_TAG = JapanWeeklyAlarmReceiver.class.getName();

        public static final String ACTION_NAME = "jp.ne.wi2.tjwifi.JAPAN_WEEKLY_ALARM";

        @Override
        public void onReceive(Context context, Intent intent) {
            Log.w(LOG_TAG, "Action start JAPAN_WEEKLY_ALARM");
            NotificationUtil.notify(GET_RANKING_MESSAGE);
        }
    }

    public static final class JapanMonthlyAlarmReceiver extends BroadcastReceiver {
        private static final String LOG_TAG = JapanWeeklyAlarmReceiver.class.getName();

        public static final String ACTION_NAME = "jp.ne.wi2.tjwifi.JAPAN_MONTHLY_ALARM";

        @Override
        public void onReceive(Context context, Intent intent) {
            Log.w(LOG_TAG, "Action start JAPAN_MONTHLY_ALARM");
            NotificationUtil.notify(GET_RANKING_MESSAGE);
        }
    }

    // Target of the 1-minute alarm from registerEveryMinutesAlarmReceiver; queues onAfterMinutes
    // for each EveryMinutesSchedulerCalled task.
    public static final class EveryMinutesAlarmReceiver extends BroadcastReceiver {
        private static final String LOG_TAG = EveryMinutesAlarmReceiver.class.getName();

        public static final String ACTION_NAME = "jp.ne.wi2.tjwifi.EVERY_MINUTES_CHECK";

        /**
         * 1 × 60 × 1000 = 60,000 ms.
         */
        private static final long ALARM_INTERVAL_MILLIS = 1L * 60L * 1000L;

        public void onReceive(final Context context, final Intent intent) {
            Log.d(LOG_TAG, "Action start EVERY_MINUTES_CHECK");

            postToQueueControlledHandler(() -> {
                for (EveryMinutesSchedulerCalled task : getTasks(EveryMinutesSchedulerCalled.class)) {
                    try {
                        task.onAfterMinutes();
                    } catch (Throwable e) {
                        Log.e(LOG_TAG, "EveryMinutesSchedulerCalled タスクの実行で例外が発生しました。", e);
                    }
                }
            });
        }
    }

    public static final class Every30MinutesAlarmReceiver extends BroadcastReceiver {
        private static final String LOG_TAG = Every30MinutesAlarmReceiver.class.getName();

        public static final String ACTION_NAME = "jp.ne.wi2.tjwifi.EVERY_30MINUTES_CHECK";

        /**
         * 30 × 60 × 1000 = 1,800,000 ms.
         */
        private static final long ALARM_INTERVAL_MILLIS = 30L * 60L * 1000L;

        public void onReceive(final Context context, final Intent intent) {
            Log.d(LOG_TAG, "Action start EVERY_30MINUTES_CHECK");

            postToQueueControlledHandler(() -> {
                for (Every30MinutesSchedulerCalled task : getTasks(Every30MinutesSchedulerCalled.class)) {
                    try {
                        task.onAfter30Minutes();
                    } catch (Throwable e) {
                        Log.e(LOG_TAG, "Every30MinutesSchedulerCalled タスクの実行で例外が発生しました。", e);
                    }
                }

                // sendLog posts its own runnable, so the upload runs in a later queue turn, after
                // these tick callbacks and after anything queued in between.
                sendLog();
            });
        }
    }

    // Handles taps on app notifications. When the wizard is finished it opens HomeMenuActivity;
    // then, for an active, expired or initialized account, it either shows recommendation details
    // (when the id extra is present) or opens the rpr_url link in a viewer. Any throw is logged
    // and swallowed.
    public static final class NotificationReceiver extends BroadcastReceiver {
        private static final String LOG_TAG = NotificationReceiver.class.getName();

        public static final String ACTION_OPEN_NOTIFY = "jp.ne.wi2.tjwifi.OPEN_NOTIFY";
        public static final String ACTION_RECOMMEND_DETAIL_DISPLAY = "jp.ne.wi2.tjwifi.RECOMMEND_DETAIL_DISPLAY";

        public static final String EXTRA_NOTICE_ID = "id";  // 通知でセットするIntentのIDキー名
        public static final String EXTRA_RECOMMEND_ID = "recomendId";
        public static final String EXTRA_SPONSOR_ID = "sponsor_id";
        public static final String EXTRA_CONTENTS_ID = "contents_id";
        public static final String EXTRA_NOTICE_URL = "rpr_url";    // 通知でセットするIntentのURLキー名

        public static final String EXTRA_RECOMMEND_CONTENTS_DELIVERY_CONTENTS_ID = "recommendDeliveryContentsId";

        /**
         * ブロードキャスト送信リクエストを繰り返すインターバル（単位：ミリ秒単位）
         */
        private static final int REPEAT_INTERVAL = 1000;

        /**
         * ブロードキャスト送信リクエスト繰り返し回数
         */
        private static final int REPEAT_COUNT = 30;

        @Override
        public void onReceive(final Context context, final Intent intent) {
            try {
                if (Profile.getUdefWizardFinish()) {
                    Log.i(LOG_TAG, intent.getAction());
                    // アプリのTOPエントリにあたるActivityを起動して通知情報取得処理を動作させる。
                    Intent moveActivityIntent = new Intent(context, HomeMenuActivity.class);
                    // FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from a
                    // receiver context, not from an activity.
                    moveActivityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(moveActivityIntent);

                    if (AccountStatusUtil.isActiveOrExpiredOrInitializedAccount(Profile.getI2Account())) {
                        Bundle bundle = intent.getExtras();
                        if (intent.getExtras().containsKey(EXTRA_NOTICE_ID)) {
                            // NotificationUtil puts the id as an int, BaseNotifyTask as a String.
                            String id = Objects.toString(bundle.get(EXTRA_NOTICE_ID), null);
                            String recommendId = "";
                            if (intent.getExtras().containsKey(EXTRA_RECOMMEND_ID)) {
                                recommendId = intent.getStringExtra(EXTRA_RECOMMEND_ID);
                            }

                            String contentsId = "";
                            if (intent.getExtras().containsKey(EXTRA_CONTENTS_ID)) {
                                contentsId = intent.getStringExtra(EXTRA_CONTENTS_ID);
                            }

                            String sponsorId = "";
                            if (intent.getExtras().containsKey(EXTRA_SPONSOR_ID)) {
                                sponsorId = intent.getStringExtra(EXTRA_SPONSOR_ID);
                            }

                            // The notice id is passed as the recommendDeliveryContentsId; the
                            // other ids default to "" when their extras are absent.
                            displayRecommendDetail(context, id, recommendId, sponsorId, contentsId);
                        } else if (bundle.containsKey(EXTRA_NOTICE_URL)) {
                            // Used only when there is no id extra; the URL opens in whatever app
                            // handles ACTION_VIEW for it.
                            String urlLink = bundle.getString(EXTRA_NOTICE_URL);
                            Intent URLIntent = new Intent(Intent.ACTION_VIEW);
                            URLIntent.setData(Uri.parse(urlLink));
                            URLIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(URLIntent);
                        }
                        return;
                    }
                }
            } catch (Throwable e) {
                Log.e(LOG_TAG, "Notification受信後のレコメンド画面更新処理で例外が発生しました。", e);
            }
        }

        /**
         * Posts the detail-display broadcast once the service and the home screen are ready,
         * ignoring new requests while one is pending. The AsyncTask tries to post up to 30 times,
         * one second apart; the posted runnable then waits on the worker thread up to 30 × 1 s for
         * homeMenuActivityCreated and broadcasts even if it never became true. In the worst case
         * that is about 30 s waiting for the service plus 30 s for the screen.
         */
        private void displayRecommendDetail(final Context context, final String recommendDeliveryContentsId,
                                            final String recommendId, final String sponsorId, final String contentsId) {
            if (displayingRecommendDetail) {
                return;
            } else {
                displayingRecommendDetail = true;
            }

            AsyncTask<String, Integer, Void> task = new AsyncTask<String, Integer, Void>() {
                @Override
                protected Void doInBackground(String... params) {
                    try {
                        int displayWaitCount = 0;
                        while (displayWaitCount < REPEAT_COUNT) {
                            boolean isDisplay = postToQueueControlledHandler(new Runnable() {
                                @Override
                                public void run() {
                                    int playFlagWaitCount = 0;
                                    // This wait runs on the shared worker thread, so every other
                                    // queued event is held back for as long as 30 seconds.
                                    while (playFlagWaitCount < REPEAT_COUNT && !homeMenuActivityCreated) {
                                        Log.d(LOG_TAG, "通知領域タップ時コンテンツ詳細画面表示処理。画面準備中のためインテント送信待機中...");
                                        try {
                                            Thread.sleep(REPEAT_INTERVAL);
                                        } catch (InterruptedException e) {
                                            throw new TjwifiRuntimeException(e);
                                        }
                                        playFlagWaitCount++;
                                    }

                                    Intent intentFinishPlay = new Intent(ACTION_RECOMMEND_DETAIL_DISPLAY);
                                    intentFinishPlay.putExtra(EXTRA_RECOMMEND_CONTENTS_DELIVERY_CONTENTS_ID, recommendDeliveryContentsId);
                                    intentFinishPlay.putExtra(EXTRA_RECOMMEND_ID, recommendId);
                                    intentFinishPlay.putExtra(EXTRA_CONTENTS_ID, contentsId);
                                    intentFinishPlay.putExtra(EXTRA_SPONSOR_ID, sponsorId);
                                    context.sendBroadcast(intentFinishPlay);
                                    Log.d(LOG_TAG, "通知タップ時コンテンツ詳細表示処理。インテント送信。BackgroundServicesからHomeMenuActivityへ");
                                }
                            });
                            // A true result only means the runnable was queued; the broadcast
                            // itself happens later on the worker thread.
                            if (isDisplay) {
                                break;
                            }

                            Log.d(LOG_TAG, "通知タップ時コンテンツ詳細表示処理。バックグラウンドサービス準備中のためインテント送信待機中...");
                            try {
                                Thread.sleep(REPEAT_INTERVAL);
                            } catch (InterruptedException e) {
                                throw new TjwifiRuntimeException(e);
                            }
                            displayWaitCount++;
                        }
                    } catch (Throwable e) {
                        Log.e(LOG_TAG, e.getMessage(), e);
                    }

                    // Cleared once the loop ends, whether the post succeeded, every attempt failed
                    // or an exception was logged, and possibly before the queued broadcast has
                    // been sent.
                    displayingRecommendDetail = false;
                    return null;
                }
            };
            task.execute();
        }
    }

    // Queues onScanResultsAvailable for each ScanResultsAvailable task with the original context
    // and intent.
    public static final class ScanResultsAvailableReceiver extends BroadcastReceiver {
        private static final String LOG_TAG = ScanResultsAvailableReceiver.class.getName();

        @Override
        public void onReceive(final Context context, final Intent intent) {
            String action = intent.getAction();
            if (!WifiManager.SCAN_RESULTS_AVAILABLE_ACTION.equals(action)) {
                return;
            }

            Log.i(LOG_TAG, "SCAN_RESULTS_AVAILABLE_ACTION:::START");
            postToQueueControlledHandler(new Runnable() {
                @Override
                public void run() {
                    for (ScanResultsAvailable task : getTasks(ScanResultsAvailable.class)) {
                        try {
                            task.onScanResultsAvailable(context, intent);
                        } catch (Throwable e) {
                            Log.e(LOG_TAG, "onScanResultsAvailable タスクの実行で例外が発生しました。", e);
                        }
                    }
                }
            });
        }
    }

    // Reads the current state from WifiManager rather than from the intent extra. Only ENABLED and
    // DISABLED reach WifiStateChanged tasks; ENABLING and DISABLING are logged and nothing else
    // happens.
    public static final class WifiStateChangeReceiver extends BroadcastReceiver {
        private static final String LOG_TAG = WifiStateChangeReceiver.class.getName();

        @Override
        public void onReceive(final Context context, final Intent intent) {
            if (!WifiManager.WIFI_STATE_CHANGED_ACTION.equals(intent.getAction())) {
                return;
            }

            final WifiManager wifiManager = WifiUtil.getWifiManager(context);

            if (wifiManager.getWifiState() == WifiManager.WIFI_STATE_ENABLED) {
                Log.i(LOG_TAG, "WIFI_STATE_CHANGED_ACTION:WIFI_STATE_ENABLED");
                postToQueueControlledHandler(() -> {
                    for (WifiStateChanged task : getTasks(WifiStateChanged.class)) {
                        try {
                            task.onWifiStateEnabled(context, intent);
                        } catch (Throwable e) {
                            Log.e(LOG_TAG, "onWifiStateEnabled タスクの実行で例外が発生しました。", e);
                        }
                    }
                });
            } else if (wifiManager.getWifiState() == WifiManager.WIFI_STATE_DISABLED) {
                Log.i(LOG_TAG, "WIFI_STATE_CHANGED_ACTION:WIFI_STATE_DISABLED");
                postToQueueControlledHandler(new Runnable() {
                    @Override
                    public void run() {
                        for (WifiStateChanged task : getTasks(WifiStateChanged.class)) {
                            try {
                                task.onWifiStateDisabled(context, intent);
                            } catch (Throwable e) {
                                Log.e(LOG_TAG, "onWifiStateDisabled タスクの実行で例外が発生しました。", e);
                            }
                        }
                    }
                });
            } else if (wifiManager.getWifiState() == WifiManager.WIFI_STATE_ENABLING) {
                Log.i(LOG_TAG, "WIFI_STATE_CHANGED_ACTION:WIFI_STATE_ENABLING");
            } else if (wifiManager.getWifiState() == WifiManager.WIFI_STATE_DISABLING) {
                Log.i(LOG_TAG, "WIFI_STATE_CHANGED_ACTION:WIFI_STATE_DISABLING");
            }
        }
    }

    // Handles NETWORK_STATE_CHANGED_ACTION: extracts the NetworkInfo and WifiInfo pair and
    // dispatches by state to WifiNetworkStateChanged tasks. On CONNECTED it also re-enables the
    // network below API 29 and calls disableOtherNetWork to bind the process to Wi-Fi.
    public static final class WifiNetworkStateChangeReceiver extends BroadcastReceiver {
        private static final String LOG_TAG = WifiNetworkStateChangeReceiver.class.getName();

        /**
         * Holds the extracted pair; wifiInfo is null unless the network is connected.
         */
        private static class NetworkParam {
            private NetworkInfo networkInfo;
            private WifiInfo wifiInfo;
        }

        @Override
        public void onReceive(final Context context, final Intent intent) {
            if (!WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(intent.getAction())) {
                return;
            }

            NetworkParam info = extractNetworkParam(context, intent);
            if (null == info) {
                return;
            }

            NetworkInfo.State state = info.networkInfo.getState();
            switch (state) {
                case CONNECTED:
                    Log.i(LOG_TAG, "NETWORK_STATE_CHANGED_ACTION:CONNECTED ACCESS:");
                    // Updated on the receiver thread before the post, so LLM.nowPorc already holds
                    // the connect time before the tasks run.
                    LLM.nowPorc = System.currentTimeMillis();
                    postToQueueControlledHandler(new Runnable() {
                        @Override
                        public void run() {
                            for (WifiNetworkStateChanged task : getTasks(WifiNetworkStateChanged.class)) {
                                try {
                                    task.onWifiNetworkStateConnected(context, intent, info.networkInfo, info.wifiInfo);
                                } catch (Throwable e) {
                                    Log.e(LOG_TAG, "onWifiNetworkStateConnected タスクの実行で例外が発生しました。", e);
                                }
                            }
                        }
                    });

                    final WifiManager wifiManager = WifiUtil.getWifiManager(context);
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                        // Below API 29, enableNetwork with true re-enables this network and
                        // disables the other configured ones. wifiInfo cannot be null here, since
                        // extractNetworkParam rejects a connected state without one.
                        wifiManager.enableNetwork(info.wifiInfo.getNetworkId(), true);
                    }

                    try {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            BackgroundService backgroundService = BackgroundService.getInstance();
                            if ((backgroundService == null) || (context == null)) {
                                // Without a service this returns from onReceive; everything the
                                // CONNECTED case does is already done by then.
                                return;
                            }
                            backgroundService.disableOtherNetWork(context);
                        }
                    } catch (Exception e) {
                        Log.d(LOG_TAG, e.getMessage());
                    }

                    break;
                case CONNECTING:
                    Log.i(LOG_TAG, "NETWORK_STATE_CHANGED_ACTION:CONNECTING ACCESS:");
                    postToQueueControlledHandler(new Runnable() {
                        @Override
                        public void run() {
                            for (WifiNetworkStateChanged task : getTasks(WifiNetworkStateChanged.class)) {
                                try {
                                    task.onWifiNetworkStateConnecting(context, intent, info.networkInfo, info.wifiInfo);
                                } catch (Throwable e) {
                                    Log.e(LOG_TAG, "onWifiNetworkStateConnecting タスクの実行で例外が発生しました。", e);
                                }
                            }
                        }
                    });

                    break;
                case DISCONNECTED:
                    Log.i(LOG_TAG, "NETWORK_STATE_CHANGED_ACTION:DISCONNECTED ACCESS:");
                    LLM.nowPorc = 0L;
                    postToQueueControlledHandler(new Runnable() {
                        @Override
                        public void run() {
                            for (WifiNetworkStateChanged task : getTasks(WifiNetworkStateChanged.class)) {
                                try {
                                    task.onWifiNetworkStateDisconnected(context, intent, info.networkInfo, info.wifiInfo);
                                } catch (Throwable e) {
                                    Log.e(LOG_TAG, "onWifiNetworkStateDisconnected タスクの実行で例外が発生しました。", e);
                                }
                            }
                        }
                    });

                    break;
                case DISCONNECTING:
                    Log.i(LOG_TAG, "NETWORK_STATE_CHANGED_ACTION:DISCONNECTING ACCESS:");
                    // DISCONNECTING and unknown states reset LLM.nowPorc but notify no task.
                    LLM.nowPorc = 0L;

                    break;
                default:
                    LLM.nowPorc = 0L;
                    Log.i(LOG_TAG, "NETWORK_STATE_CHANGED_ACTION:UNKNOWN ACCESS:");

                    break;
            }
        }

        /**
         * Returns null, and the broadcast is then ignored, when there are no extras, no
         * NetworkInfo, or a connected state whose WifiInfo is missing or has network id -1, which
         * WifiInfo uses when no network is configured for the connection.
         */
        private NetworkParam extractNetworkParam(final Context context, final Intent intent) {
            final Bundle bundle = intent.getExtras();
            if (bundle == null) {
                return null;
            }

            final NetworkInfo networkInfo = (NetworkInfo) bundle.getParcelable(WifiManager.EXTRA_NETWORK_INFO);
            if (networkInfo == null) {
                return null;
            }

            WifiInfo wifiInfo = null;
            if (networkInfo.isConnected()) {
                wifiInfo = (WifiInfo) intent.getParcelableExtra(WifiManager.EXTRA_WIFI_INFO);
                if (wifiInfo == null) {
                    return null;
                }

                if (wifiInfo.getNetworkId() == -1) {
                    return null;
                }
            }

            final NetworkParam networkParam = new NetworkParam();
            networkParam.networkInfo = networkInfo;
            networkParam.wifiInfo = wifiInfo;
            return networkParam;
        }
    }
}
