/*
 * Acts as the process-wide Application object. It publishes itself through static accessors,
 * counts started activities to tell foreground from background, and starts the background service
 * when it is created. Foreground changes are written to the LLM log and broadcast inside this
 * package with a boolean extra. Location lookups prefer the background service's location and fall
 * back to the newest last-known fix across enabled providers, which is cached in currentLocation.
 * A static helper posts the connection-complete notification, linking it to a landing page chosen
 * by language.
 */
package jp.ne.wi2.tjwifi;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;

import androidx.core.content.ContextCompat;

import java.util.HashMap;

import jp.ne.wi2.tjwifi.background.service.BackgroundService;
import jp.ne.wi2.tjwifi.common.log.ConfigureLog;
import jp.ne.wi2.tjwifi.common.log.LLM;
import jp.ne.wi2.tjwifi.common.log.debug.DebugLogger;
import jp.ne.wi2.tjwifi.common.log.Log;
import jp.ne.wi2.tjwifi.common.util.LocaleUtil;
import jp.ne.wi2.tjwifi.common.util.LocalizeUtil;
import jp.ne.wi2.tjwifi.common.util.StringUtil;
import jp.ne.wi2.tjwifi.service.NotificationHelper;

/**
 * アプリケーションクラス<br>
 * アプリのコンテキスト、フォアグラウンド状態、アプリ全体の現在地を保持し、バックグラウンドサービスを起動する。
 */
public class TjwifiApp extends Application {

    private static final String LOG_TAG = TjwifiApp.class.getSimpleName();

    /**
     * アプリのフォアグラウンド・バックグラウンド遷移のブロードキャストアクション<br>
     * 追加情報 "application": true フォアグラウンド / false バックグラウンド
     */
    public static final String APPLICATION_CHANGED_ACTION = "jp.ne.wi2.tjwifi.APPLICATION_CHANGED";

    /** ブロードキャストの追加情報: フォアグラウンドか */
    public static final String EXTRA_APPLICATION = "application";

    /** ランディングページ通知のID */
    private static final int LP_NOTIFICATION_ID = 2;

    /** 英語の言語コード */
    private static final String LANG_EN = "en";

    /** インスタンス */
    private static TjwifiApp instance;

    /** 開始中のActivity数 */
    private static int startedActivityCount = 0;

    /** アプリ全体の現在地 */
    private Location currentLocation;

    /**
     * インスタンスを取得します。
     *
     * @return インスタンス（onCreate前・attachBaseContext前はnull）
     */
    public static TjwifiApp getInstance() {
        return instance;
    }

    /**
     * アプリケーションのコンテキストを取得します。
     *
     * @return コンテキスト
     */
    public static Context getContext() {
        return instance;
    }

    /**
     * アプリがフォアグラウンドか判定します。
     *
     * @return 開始中のActivityがある場合true
     */
    public static synchronized boolean isForeground() {
        // This takes the TjwifiApp.class lock that ForegroundCallbacks also takes, so count
        // updates made in the lifecycle callbacks are visible here from any thread.
        return startedActivityCount > 0;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // 静的初期化でgetContext()/getInstance()を読むクラスがあるため、最初に設定する
        instance = this;
    }

    @Override
    public void onCreate() {
        // This is set again here as well as in attachBaseContext, so it refers to this object
        // before the loggers and service below are started.
        instance = this;
        super.onCreate();

        // Logging is configured first, before the app-start and launch entries below are written.
        ConfigureLog.configure();
        // The callbacks are registered in onCreate, before any activity can start. The count
        // therefore begins at zero, and the first onActivityStarted sends the foreground
        // broadcast.
        registerActivityLifecycleCallbacks(new ForegroundCallbacks());
        LLM.getInstace().writeAppStart();
        DebugLogger.getInstance().addLaunchLog();

        // The service is started last, after logging and lifecycle tracking are in place.
        BackgroundService.start(this);
    }

    /**
     * アプリ全体の現在地を取得します。<br>
     * 位置情報の権限がある場合、端末が持つ最新の位置（GPS・ネットワーク・パッシブのうち新しいもの）で更新する。
     *
     * @return 現在地。無い場合null
     */
    public Location getCurrentLocation() {
        // Either fine or coarse permission is enough. Without either one, no lookup happens and
        // the last cached value, possibly null, is returned.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            if (lm != null) {
                Location newest = null;
                // getProviders(true) lists only enabled providers. Each provider's last known fix
                // is compared by getTime and the newest wins: GPS at t=1000 and network at t=1500
                // selects network.
                for (String provider : lm.getProviders(true)) {
                    try {
                        Location location = lm.getLastKnownLocation(provider);
                        if (location != null && (newest == null || location.getTime() > newest.getTime())) {
                            newest = location;
                        }
                    } catch (SecurityException e) {
                        // A provider that refuses access is skipped, so the remaining providers
                        // are still checked.
                        Log.w(LOG_TAG, "位置情報を取得する権限がありません。 provider=" + provider);
                    }
                }
                // Only a fix that was found replaces the cache. If every provider returns null,
                // the previous location is kept.
                if (newest != null) {
                    currentLocation = newest;
                }
            }
        }
        return currentLocation;
    }

    /**
     * 現在地の緯度を取得します。（サービスの現在地、無い場合はアプリ全体の現在地）
     *
     * @return 緯度。現在地が無い場合0
     */
    public double getCurrentLat() {
        Location location = getLatestLocation();
        // 0.0 is returned when neither source has a location.
        return location != null ? location.getLatitude() : 0.0;
    }

    /**
     * 現在地の経度を取得します。（サービスの現在地、無い場合はアプリ全体の現在地）
     *
     * @return 経度。現在地が無い場合0
     */
    public double getCurrentLon() {
        Location location = getLatestLocation();
        return location != null ? location.getLongitude() : 0.0;
    }

    private Location getLatestLocation() {
        // The service's location takes priority. The app-wide lookup runs only when it is null.
        Location location = BackgroundService.getCurrentLocation();
        return location != null ? location : getCurrentLocation();
    }

    /**
     * Wi-Fi接続（Web API認証）完了の通知を表示します。（アプリがバックグラウンドの場合）<br>
     * 通知をタップすると、端末の言語のランディングページ（無い場合は英語のページ）をブラウザで開く。
     *
     * @param ssid 接続したSSID
     * @param lpUrl 言語コードとランディングページURLの対応
     */
    public static void NotificationTemplate(String ssid, HashMap<String, String> lpUrl) {
        Context context = getContext();
        NotificationHelper helper = new NotificationHelper(context);
        Notification.Builder builder = helper.getNotification();

        // The SSID replaces {0} in the localized title, and a null SSID becomes an empty string.
        // Auto-cancel removes the notification once it is tapped.
        builder.setContentTitle(LocalizeUtil.localizable("Icmn115").replace("{0}", StringUtil.nullToDefault(ssid, "")))
                .setWhen(System.currentTimeMillis())
                .setAutoCancel(true);

        String url = null;
        if (lpUrl != null && !lpUrl.isEmpty()) {
            // The device language is mapped to a landing-page key. Its entry is used only when it
            // is non-blank; otherwise the English entry is used. With {"ja": "", "en": U} and
            // language ja, the result is U.
            String lang = jp.ne.wi2.tjwifi.kotlin.LocaleUtil.getLanguageSsid(LocaleUtil.getLangWithInvalidLocaleToEnUs());
            url = (lang != null && StringUtil.isNotBlank(lpUrl.get(lang))) ? lpUrl.get(lang) : lpUrl.get(LANG_EN);
        }
        // With no usable URL (a null or empty map, or blank entries), the notification is still
        // posted, but without body text or a tap action.
        if (StringUtil.isNotBlank(url)) {
            builder.setContentText(LocalizeUtil.localizable("Icmn116"));
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // NEW_TASK lets the view intent start an activity from a non-activity context.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The request code and the notification ID share LP_NOTIFICATION_ID. UPDATE_CURRENT
            // replaces an earlier pending intent's data with this URL.
            builder.setContentIntent(PendingIntent.getActivity(context, LP_NOTIFICATION_ID, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        }
        // Reusing the fixed ID replaces any earlier landing-page notification instead of adding
        // another one.
        helper.notify(LP_NOTIFICATION_ID, builder);
    }

    /**
     * フォアグラウンド・バックグラウンド遷移の通知
     */
    private void sendApplicationChanged(boolean foreground) {
        Log.d(LOG_TAG, foreground ? "アプリがフォアグラウンドになりました。" : "アプリがバックグラウンドになりました。");
        if (foreground) {
            LLM.getInstace().writeToFore();
        } else {
            LLM.getInstace().writeToBack();
        }
        Intent intent = new Intent(APPLICATION_CHANGED_ACTION);
        // setPackage limits delivery to receivers in this app.
        intent.setPackage(getPackageName());
        // Receivers read EXTRA_APPLICATION: true means foreground and false means background.
        intent.putExtra(EXTRA_APPLICATION, foreground);
        sendBroadcast(intent);
    }

    /**
     * 開始中のActivityを数え、0→1でフォアグラウンド、1→0でバックグラウンドとする。
     */
    private class ForegroundCallbacks implements ActivityLifecycleCallbacks {

        @Override
        public void onActivityStarted(Activity activity) {
            boolean changed;
            // The increment and the 0→1 test are done together under the class lock. The broadcast
            // is sent after the lock is released.
            synchronized (TjwifiApp.class) {
                startedActivityCount++;
                changed = startedActivityCount == 1;
            }
            if (changed) {
                sendApplicationChanged(true);
            }
        }

        @Override
        public void onActivityStopped(Activity activity) {
            boolean changed;
            synchronized (TjwifiApp.class) {
                // The 1→0 test is taken before the decrement, and a count already at 0 is not
                // decremented. An extra stop therefore neither makes the count negative nor sends
                // a second background broadcast.
                changed = startedActivityCount == 1;
                if (startedActivityCount > 0) {
                    startedActivityCount--;
                }
            }
            if (changed) {
                sendApplicationChanged(false);
            }
        }

        /**
         * Only start and stop change the count; the remaining callbacks do nothing.
         */
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            // nothing
        }

        @Override
        public void onActivityResumed(Activity activity) {
            // nothing
        }

        @Override
        public void onActivityPaused(Activity activity) {
            // nothing
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            // nothing
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            // nothing
        }
    }
}
