/*
 * Robolectric tests of BackgroundService and the background work it drives, run against the stub
 * server that StubServerRule starts for each test. Helpers prepare the shared static state:
 * freshQueueAndProfile() ends any queue pass left by an earlier test and clears profile fields,
 * startOnlineWithAccount() starts the service, waits for reachability and records the terms
 * agreement, and connectWifi() simulates joining a network. Each test then triggers work through
 * broadcasts, alarms or the process queue and polls with await(), which idles the main looper
 * between checks because the work runs on other threads. Outcomes are read back from the stub's
 * request records, S3 objects and log uploads, and from shadows of the system services.
 */
package jp.ne.wi2.tjwifi.background.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;
import java.util.regex.Pattern;

import com.amazonaws.mobileconnectors.amazonmobileanalytics.AnalyticsEvent;
import com.amazonaws.mobileconnectors.amazonmobileanalytics.EventClient;
import com.amazonaws.mobileconnectors.amazonmobileanalytics.MobileAnalyticsManager;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import jp.ne.wi2.tjwifi.AppTestRunner;
import jp.ne.wi2.tjwifi.StubServerRule;
import jp.ne.wi2.tjwifi.TestAndroidKeyStore;
import jp.ne.wi2.tjwifi.background.executor.GracefulRestApiExecutorService;
import jp.ne.wi2.tjwifi.background.task.InternetCheckTask;
import jp.ne.wi2.tjwifi.common.consts.Consts;
import jp.ne.wi2.tjwifi.common.consts.Type.ParameterList;
import jp.ne.wi2.tjwifi.common.consts.Type.PriorityLevel;
import jp.ne.wi2.tjwifi.common.consts.Type.ProcessingCode;
import jp.ne.wi2.tjwifi.common.consts.Type.ViewType;
import jp.ne.wi2.tjwifi.common.log.debug.DebugLogger;
import jp.ne.wi2.tjwifi.common.util.ApplicationIdUtil;
import jp.ne.wi2.tjwifi.data.dao.table.ContentsSummaryDao;
import jp.ne.wi2.tjwifi.kotlin.HistoryLogLogicDefaultImpl;
import jp.ne.wi2.tjwifi.kotlin.HistoryLogVo;
import jp.ne.wi2.tjwifi.kotlin.ProcessWaitFacadeDefaultImpl;
import jp.ne.wi2.tjwifi.presentation.activity.base.BaseFragmentActivity;
import jp.ne.wi2.tjwifi.presentation.activity.home.HomeDetailContentsActivity;
import jp.ne.wi2.tjwifi.presentation.activity.home.HomeMenuActivity;
import jp.ne.wi2.tjwifi.service.facade.account.impl.AccountFacadeImpl;
import jp.ne.wi2.tjwifi.service.logic.aws.AnalyticsLogic;
import jp.ne.wi2.tjwifi.service.logic.aws.impl.AnalyticsLogicImpl;
import jp.ne.wi2.tjwifi.service.logic.core.Profile;
import stub.server.StubServer;
import stub.server.WifiLoginModule;
import jp.ne.wi2.tjwifi.service.facade.dto.common.InternetStatusDto;

@RunWith(AppTestRunner.class)
public class BackgroundServiceTest {

    /**
     * A new rule instance for each test, so requestedPaths() and records() only see the traffic of
     * the current test.
     */
    @Rule
    public StubServerRule server = new StubServerRule();

    private final Application app = RuntimeEnvironment.getApplication();

    /** The API queue and the profile are static: end the queue pass of an earlier test, start from a fresh profile. */
    @Before
    public void freshQueueAndProfile() {
        // The provider has to be registered before the service first reaches the AWS credentials;
        // install() does nothing when it is already registered, so calling it for each test is
        // harmless.
        TestAndroidKeyStore.install();
        // The queue is ended first, so no pass from the previous test is still running when the
        // profile fields below are cleared.
        idleQueue();
        // Cleared so no test inherits a stored fetch code or a last ranking update date from an
        // earlier one.
        Profile.setUdefBackGroundFetchCode(null);
        Profile.setUdefLastRankingDataUpdateDate(null);
    }

    /** Ends a pass over the stored queue (it waits for the application's second of the minute between calls),
     * and any pass that an event of the service starts meanwhile. */
    public static void idleQueue() {
        // On each poll the running flag is cleared and every thread whose name starts with the
        // executor's class name is interrupted, until the executor reports isAccept(); the
        // assertion fails if that takes more than 70 s.
        assertNotNull(await(() -> {
            GracefulRestApiExecutorService.setRunningAllProcessExecuteTask(false);
            for (Thread t : Thread.getAllStackTraces().keySet()) {
                if (t.getName().startsWith(GracefulRestApiExecutorService.class.getName())) {
                    t.interrupt();
                }
            }
            // null rather than false keeps await() polling; it treats both as not yet.
            return GracefulRestApiExecutorService.isAccept() ? true : null;
        }));
    }

    /** Creates and starts the service as the system does after TjwifiApp's start request. */
    static BackgroundService startService() {
        // startCommand(0, 1) passes no flags and start id 1, as for the first start request.
        return Robolectric.buildService(BackgroundService.class).create().startCommand(0, 1).get();
    }

    /** Runs the main looper until the condition holds (background threads do the work), at most 70 s: the queue
     * waits for the application's second of the minute between calls. */
    public static <T> T await(Supplier<T> condition) {
        // 70 s is more than one minute, so a queued call that waits for the application's second
        // of the minute still fits within a single await().
        long end = System.currentTimeMillis() + 70_000;
        while (System.currentTimeMillis() < end) {
            // Robolectric's main looper only runs when idled, so receivers and handlers that the
            // background threads post to it would otherwise never run.
            shadowOf(Looper.getMainLooper()).idle();
            T value = condition.get();
            // null and Boolean.FALSE both mean unmet, so a condition may return a boolean
            // directly; any other value, such as a path or a Notification, ends the wait and is
            // returned.
            if (value != null && !Boolean.FALSE.equals(value)) {
                return value;
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                // An interrupt during the wait becomes a test failure rather than being swallowed.
                throw new AssertionError(e);
            }
        }
        // Returns null on timeout; callers wrap the call in assertNotNull or dereference the
        // result, so the test fails there.
        return null;
    }

    /** Starts the service, waits for the reachability check and agrees to the terms as the wizard does. */
    static BackgroundService startOnlineWithAccount() {
        BackgroundService service = startService();
        // Agreement is sent only once the reachability check reports online, since agree() calls
        // the server.
        assertNotNull(await(() -> BackgroundService.isInternetConnected() ? true : null));
        // The result code is compared by its enum name, so the test needs no import of the enum
        // type.
        assertEquals("SUCCESS", new AccountFacadeImpl(RuntimeEnvironment.getApplication()).agree().getResultCode().name());
        new HistoryLogLogicDefaultImpl().registerFirstTime();
        // Dividing by 1.0 makes the millisecond count a double, so for example 1234 ms is stored
        // as "1234.0", and values of ten million and above are written in E notation.
        Profile.setUdefAgreeDate(String.valueOf(System.currentTimeMillis() / 1.0));
        Profile.setUdefWizardFinish(true);
        Profile.flush();
        return service;
    }

    /** The paths the stand-in server was asked for. */
    static List<String> requestedPaths() {
        List<String> paths = new ArrayList<>();
        // Held while reading, because the server's threads add records while tests poll.
        synchronized (StubServer.store()) {
            // A store without "request" records gives an empty list. Each entry is formatted as
            // method and path, for example "POST /api/sync/info".
            for (Map<String, Object> r : StubServer.store().records.getOrDefault("request", new ArrayList<>())) {
                paths.add(r.get("method") + " " + r.get("path"));
            }
        }
        return paths;
    }

    /** Puts the device on the given SSID as the system would and tells the app about it. */
    static void connectWifi(String ssid) {
        Application app = RuntimeEnvironment.getApplication();
        WifiManager wm = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        // The connection info and a matching scan result share the same SSID and BSSID, so code
        // that looks the connected network up among the scan results finds it.
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        shadowOf(info).setBSSID("02:00:00:00:00:01");
        shadowOf(info).setNetworkId(1);
        shadowOf(info).setRssi(-45);
        shadowOf(wm).setConnectionInfo(info);
        ScanResult scan = new ScanResult();
        scan.SSID = ssid;
        scan.BSSID = "02:00:00:00:00:01";
        scan.capabilities = "[ESS]";
        scan.level = -45;
        scan.frequency = 2412;
        shadowOf(wm).setScanResults(List.of(scan));
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The network is also marked active and connected on Wi-Fi, and only then is
        // CONNECTIVITY_ACTION broadcast, so receivers see the new state when they run.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    /**
     * Returns a copy taken under the lock, so callers can iterate it without holding the lock.
     */
    static List<Map<String, Object>> records(String kind) {
        synchronized (StubServer.store()) {
            return new ArrayList<>(StubServer.store().records.getOrDefault(kind, new ArrayList<>()));
        }
    }

    /**
     * Every recorded broadcast is scanned in order, so the flag of the latest reachability
     * broadcast wins; the result is null if there has been none yet.
     */
    private String lastReachability() {
        String flag = null;
        // a copy: the check's thread may broadcast meanwhile
        for (Intent intent : new ArrayList<>(shadowOf(app).getBroadcastIntents())) {
            if (InternetCheckTask.CONNECTION_CHANGED_ACTION.equals(intent.getAction())) {
                flag = ((InternetStatusDto) intent.getSerializableExtra(InternetCheckTask.EXTRA_INTERNET_CHECK_KEY))
                        .getInternetConnectedFlag();
            }
        }
        return flag;
    }

    @Test
    public void reachabilityCheckBroadcastsOnlineThenOfflineWhenTheNetworkGoes() {
        startService();
        assertEquals("1", await(() -> "1".equals(lastReachability()) ? "1" : null));
        assertTrue(BackgroundService.isInternetConnected());

        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the repeated CONNECTIVITY_ACTION broadcast makes the check
        // report "0".
        shadowOf(cm).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        assertNotNull(await(() -> "0".equals(lastReachability()) ? "0" : null));
        assertTrue(!BackgroundService.isInternetConnected());
    }

    @Test
    public void eachQueuedProcessReachesTheServer() {
        startOnlineWithAccount();
        // LinkedHashMap keeps insertion order, so the n-th process pairs with the n-th entry of
        // expected; for example USER_ADD pairs with "POST /api/profile/register" and VISIT_JAPAN
        // with "POST /api/account/visit-japan".
        Map<ProcessingCode, Map<String, String>> queued = new LinkedHashMap<>();
        queued.put(ProcessingCode.USER_ADD, new HashMap<>());
        queued.put(ProcessingCode.SETTING_FILE_UPDATE, new HashMap<>(Map.of(
                ParameterList.ALL_SYNC_INFO.getValue(), "true", ParameterList.SYNC_INFO_CHECK_DATE.getValue(), "false")));
        queued.put(ProcessingCode.ACCOUNT_UPGRADE, new HashMap<>(Map.of(ParameterList.PREFIX.getValue(), "XX")));
        queued.put(ProcessingCode.CONTENTS_GET, new HashMap<>(Map.of(ParameterList.LATITUDE.getValue(), "35.71",
                ParameterList.LONGITUDE.getValue(), "139.79", ParameterList.VIEW_TYPE.getValue(), ViewType.ALL.getValue())));
        queued.put(ProcessingCode.CONTENTS_DETAIL, new HashMap<>(Map.of(ParameterList.SPONSOR_ID.getValue(), "S001",
                ParameterList.CONTENTS_ID.getValue(), "1001", ParameterList.RECOMMEND_ID.getValue(), "R1")));
        queued.put(ProcessingCode.THREAD_UPDATE_CHECK, new HashMap<>());
        queued.put(ProcessingCode.RANKING_UPDATE_CHECK, new HashMap<>());
        queued.put(ProcessingCode.RANKING_UPDATE_WEEK_MY_LANG_ALL, new HashMap<>());
        queued.put(ProcessingCode.VISIT_JAPAN, new HashMap<>(Map.of(ParameterList.LATITUDE.getValue(), "35.71",
                ParameterList.LONGITUDE.getValue(), "139.79")));
        String[] expected = {"POST /api/profile/register", "POST /api/sync/info",
                "POST /api/account/upgrade", "POST /api/contents/thumbnail", "POST /api/contents/detail",
                "POST /api/thread/check", "POST /api/ranking/check", "POST /api/ranking/list",
                "POST /api/account/visit-japan"};

        // The executor has one worker: each call is queued once the one before it reached the server.
        ProcessWaitFacadeDefaultImpl queue = new ProcessWaitFacadeDefaultImpl();
        int i = 0;
        for (Map.Entry<ProcessingCode, Map<String, String>> e : queued.entrySet()) {
            String path = expected[i++];
            // Ends the pass started for the previous process, so the new call starts a fresh pass
            // instead of waiting for the application's second of the minute.
            idleQueue();
            // Only the processing code and its parameters vary between calls; each is queued at
            // HIGH priority with the same remaining arguments.
            queue.setProcess(e.getKey(), null, PriorityLevel.HIGH, e.getValue(), false, false, false);
            // On failure the message names the process, the path it should have reached and every
            // path requested so far.
            assertNotNull(e.getKey() + ": " + path + " in " + requestedPaths(),
                    await(() -> requestedPaths().contains(path) ? path : null));
        }
    }

    @Test
    public void wisprLoginOnAKnownHotspotEndsTheCaptivePortal() {
        startOnlineWithAccount();
        // The stub server starts out captive; joining the "Wi2" network should make the service
        // log in, which the server records as "wispr-login" and which ends captive mode.
        WifiLoginModule.setCaptive(true);
        connectWifi("Wi2");
        assertNotNull(await(() -> records("wispr-login").isEmpty() ? null : true));
        assertTrue(!WifiLoginModule.isCaptive());
        // The SSID is kept as WifiInfo reports it (quoted).
        assertNotNull(await(() -> "\"Wi2\"".equals(Profile.getLastConnectExtensionAreaWifi()) ? true : null));
    }

    @Test
    public void pushRegistersAndAReceivedPushShowsANotificationThatOpensItsContent() throws Exception {
        startOnlineWithAccount();
        // A registration broadcast carrying a token, which the app is expected to pass on with
        // POST /api/account/register.
        app.sendBroadcast(new Intent("com.google.android.c2dm.intent.REGISTRATION")
                .putExtra("registration_id", "token-1"));
        assertNotNull(await(() -> requestedPaths().contains("POST /api/account/register") ? true : null));

        // "prm" carries the sponsor id and contents id that the detail lookup at the end of this
        // test uses.
        app.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE")
                .putExtra("alert", "Fushimi Inari lanterns tonight").putExtra("rid", "R77").putExtra("prm", "S001,1002"));
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification shown = await(() -> {
            for (Notification n : shadowOf(nm).getAllNotifications()) {
                // String.valueOf turns a notification without text into "null", so it is skipped
                // instead of throwing.
                if ("Fushimi Inari lanterns tonight".equals(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT)))) {
                    return n;
                }
            }
            return null;
        });
        assertNotNull(shadowOf(nm).getAllNotifications().toString(), shown);

        // Sending the content intent simulates a tap; the activity it starts is recorded on the
        // application's shadow.
        shown.contentIntent.send();
        Intent opened = await(() -> shadowOf(app).getNextStartedActivity());
        assertEquals(HomeMenuActivity.class.getName(), opened.getComponent().getClassName());

        // Home, started as the system would, is asked by the service to show the detail of the pushed content.
        HomeMenuActivity home = Robolectric.buildActivity(HomeMenuActivity.class, opened).setup().get();
        Intent detail = await(() -> shadowOf(home).getNextStartedActivity());
        assertEquals(HomeDetailContentsActivity.class.getName(), detail.getComponent().getClassName());
        // getId() is called on the stored summary for S001 and 1002, so that content must be
        // stored by now, or this line throws.
        assertEquals(new ContentsSummaryDao().selectContentsSummaryById("S001", "1002").getId(),
                detail.getStringExtra(BaseFragmentActivity.SELECT_CONTENTS_ID));
    }

    /** The repeating alarm the service set with the given interval, fired as the system would. */
    private void fireAlarm(long intervalMillis) throws Exception {
        AlarmManager am = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // Only the first alarm with a matching repeat interval is fired; sending its PendingIntent
        // runs its receiver. If none matches, the test fails.
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(am).getScheduledAlarms()) {
            if (alarm.getIntervalMs() == intervalMillis) {
                alarm.operation.send();
                return;
            }
        }
        throw new AssertionError("no alarm every " + intervalMillis + " ms");
    }

    @Test
    public void alarmsAreSetAndTheMorningAlarmShowsANotification() throws Exception {
        startService();
        AlarmManager am = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        List<ShadowAlarmManager.ScheduledAlarm> alarms = shadowOf(am).getScheduledAlarms();
        // Starting the service sets exactly two repeating alarms. getShortClassName is relative to
        // the package, hence the leading dot in "60000
        // .background.service.BackgroundService$EveryMinutesAlarmReceiver".
        assertEquals(2, alarms.size());
        List<String> targets = new ArrayList<>();
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms) {
            targets.add(alarm.getIntervalMs() + " " + shadowOf(alarm.operation).getSavedIntent().getComponent().getShortClassName());
        }
        assertTrue(targets.toString(), targets.contains("60000 .background.service.BackgroundService$EveryMinutesAlarmReceiver"));
        assertTrue(targets.toString(), targets.contains("1800000 .background.service.BackgroundService$Every30MinutesAlarmReceiver"));

        // The morning alarm is not among the two scheduled ones, so its action is broadcast
        // directly; the check expects notification id 1.
        app.sendBroadcast(new Intent(BackgroundService.MorningAlarmReceiver.ACTION_NAME));
        shadowOf(Looper.getMainLooper()).idle();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNotNull(shadowOf(nm).getNotification(1));
    }

    @Test
    public void theMinuteAlarmUploadsTheHistoryLogToS3() throws Exception {
        startOnlineWithAccount();
        Profile.setLastSendTimestamp(0);    // nothing sent yet on this install (the profile is static across tests)
        // Up to 100 rows are read before the alarm fires; the upload has to contain exactly these
        // rows, in this order.
        List<HistoryLogVo> rows = new HistoryLogLogicDefaultImpl().get("100");
        fireAlarm(60_000L);
        // The first stored object is taken, read under the store's lock.
        Map.Entry<String, byte[]> object = await(() -> {
            synchronized (StubServer.store()) {
                return StubServer.store().s3Objects.isEmpty() ? null : StubServer.store().s3Objects.entrySet().iterator().next();
            }
        });
        assertNotNull(requestedPaths().toString(), object);
        // in the log bucket, under the day's folder, named after the application: every stored row, then removed
        assertTrue(object.getKey(), object.getKey().matches(Pattern.quote(Consts.AWS_S3_LOG_BUCKET + "/WIFIG/log/")
                + "\\d{4}/\\d{2}/\\d{2}/" + Pattern.quote(ApplicationIdUtil.getApplicationId()) + "_\\d+\\.json"));
        // The object is a JSON array of objects with "type" and "data", compared with the rows one
        // by one.
        List<Map<String, String>> sent = new ObjectMapper().readValue(object.getValue(), new TypeReference<List<Map<String, String>>>() { });
        assertEquals(rows.size(), sent.size());
        for (int i = 0; i < rows.size(); i++) {
            assertEquals(rows.get(i).getType(), sent.get(i).get("type"));
            assertEquals(rows.get(i).getData(), sent.get(i).get("data"));
        }
        // (rows the service logs after the upload may stay for the next one)
        List<String> uploaded = new ArrayList<>();
        for (HistoryLogVo row : rows) {
            uploaded.add(row.getId());
        }
        // Passes once none of the uploaded ids remain; rows logged later may stay.
        assertNotNull(await(() -> {
            for (HistoryLogVo row : new HistoryLogLogicDefaultImpl().get("100")) {
                if (uploaded.contains(row.getId())) {
                    return null;
                }
            }
            return true;
        }));
    }

    @Test
    public void theHalfHourAlarmRefreshesTheRankingThenTheContents() throws Exception {
        startOnlineWithAccount();
        // Each firing of the half-hour alarm is expected to add the next of these paths, in order;
        // the queue is ended before each firing.
        String[] expected = {"POST /api/ranking/check", "POST /api/ranking/list", "POST /api/contents/thumbnail"};
        for (String path : expected) {
            idleQueue();
            fireAlarm(1_800_000L);
            assertNotNull(path + " in " + requestedPaths(), await(() -> requestedPaths().contains(path) ? path : null));
        }
    }

    /** The log server's record of an upload whose (unzipped) text holds the given line. */
    private static Map<String, Object> uploadHolding(String line) {
        // Returns the first matching record, or null when no upload holds the line yet.
        for (Map<String, Object> r : records("logUpload")) {
            if (String.valueOf(r.get("text")).contains(line)) {
                return r;
            }
        }
        return null;
    }

    @Test
    public void onAWi2HotspotTheDebugLogIsUploadedCompressedAndTheEventLogSubmitted() throws Exception {
        startOnlineWithAccount();
        AnalyticsLogicImpl analytics = AnalyticsLogicImpl.getInstance();
        EventClient events = MobileAnalyticsManager.getInstance(Consts.AWS_MOBILE_ANALYTICS_APP_ID).getEventClient();
        // Events submitted before this point are counted, so the search below only looks at newer
        // ones.
        int submitted = events.getSubmittedEvents().size();
        DebugLogger.getInstance().addDebugLog("before the hotspot");
        analytics.setLifecycleLog(AnalyticsLogic.AnalyticsEventValue.AGREE);    // as the wizard's agree button does
        // Nothing is uploaded before the hotspot join.
        assertNull(uploadHolding("before the hotspot"));

        connectWifi("Wi2");
        Map<String, Object> debug = await(() -> uploadHolding("before the hotspot"));
        assertNotNull(records("logUpload").toString(), debug);
        // the debug log goes without a log type, one line a row, each with the application id
        assertEquals("null", debug.get("logType"));
        // Each line starts with the application id, followed by a tab.
        assertTrue(String.valueOf(debug.get("text")).contains(ApplicationIdUtil.getApplicationId() + "\t"));
        // A second upload is expected, holding the event log, with "Launch" as a tab-separated
        // field.
        assertNotNull(uploadHolding("\tLaunch\t"));
        AnalyticsEvent agreed = await(() -> {
            List<AnalyticsEvent> all = events.getSubmittedEvents();
            // subList from the earlier count skips events that were already submitted before this
            // test's agreement.
            for (AnalyticsEvent e : all.subList(submitted, all.size())) {
                if ("Agree".equals(e.getAttribute("Event"))) {
                    return e;
                }
            }
            return null;
        });
        assertNotNull(events.getSubmittedEvents().toString(), agreed);
        // The submitted event carries the application id as an attribute.
        assertEquals(ApplicationIdUtil.getApplicationId(), agreed.getAttribute("ApplicationId"));
    }
}
