/*
 * Sets up a repeating alarm and, when at least an hour has passed since the last offline
 * recommendation, asks ContentFacade for a recommendation for the current hour and shows it as a
 * notification. onStart registers the alarm only when no matching PendingIntent exists yet.
 * onAfterOneHour checks the timestamp kept in Profile and runs the facade call on an AsyncTask.
 * The timestamp is updated only when the facade returns a recommendation, so an empty result
 * leaves the next call eligible.
 */
package jp.ne.wi2.tjwifi.background.task;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import java.util.Calendar;
import java.util.Locale;

import jp.ne.wi2.tjwifi.background.service.BackgroundService;
import jp.ne.wi2.tjwifi.background.task.base.BaseNotifyTask;
import jp.ne.wi2.tjwifi.background.task.base.HourlySchedulerCalled;
import jp.ne.wi2.tjwifi.common.log.Log;
import jp.ne.wi2.tjwifi.service.facade.content.ContentFacade;
import jp.ne.wi2.tjwifi.service.facade.content.impl.ContentFacadeImpl;
import jp.ne.wi2.tjwifi.service.facade.dto.content.RecommendationNotifyDto;
import jp.ne.wi2.tjwifi.service.logic.core.Profile;

/**
 * オフライン時のおすすめ通知を行う為のタスク。
 * 
 */
public class OfflineRecommendationTask extends BaseNotifyTask
    implements HourlySchedulerCalled {

    private static final String LOG_TAG = OfflineRecommendationTask.class.getName();

    /**
     * オフライン時のおすすめ通知のAlermID。
     */
    public static final int ALERM_ID = -1;

    /**
     * オフライン時のおすすめ通知のNotificationID。
     */
    public static final int NOTIFICATION_ID = 1;

    /**
     * オフライン時のおすすめ通知タイマー起動のキー。
     */
    public final static String OFFLINE_RECOMMENDATION_ACTION =
            OfflineRecommendationTask.class.getName() + ".ConnectionChanged";

    /**
     * 1000 * 60 * 10 = 600000 ms, the repeat interval of the alarm.
     */
    private static final long CHECK_INTERVAL_MILLS = 1000 * 60 * 10; // 10分

    /**
     * Minimum gap between offline notifications, 3600 s, which is one hour.
     */
    private static final int IMMUTABLE_TIME_SECOND = 3600;

    /**
     * コンストラクタ。
     * 
     * @param context コンテキスト
     */
    public OfflineRecommendationTask(Context context) {
        super(context);
    }

    // Override-Start BaseTask---------------------------------------------------------------------

    @Override
    protected void onStart() {
        // Called on every start, but it registers the alarm only once while a matching
        // PendingIntent exists.
        setHourlySchedule(getContext());
    }

    @Override
    protected void onStop() {
        // 何も処理を行わない。
    }

    @Override
    protected void retryUnacquired() {
        // 何も処理を行わない。
    }

    // Override-End BaseTask-----------------------------------------------------------------------

    // Override-Start HourlySchedulerCalled--------------------------------------------------------

    @Override
    public void onAfterOneHour() {

        // Returns early when less than an hour has passed since the last stored notification time.
        if (elapsedTimeCheck()) {
            Calendar cal = Calendar.getInstance(Locale.JAPAN);

            // The hour of day is formatted as two digits, for example 9 becomes "09" and 21
            // becomes "21".
            String hour = String.format(Locale.JAPAN, "%02d", cal.get(Calendar.HOUR_OF_DAY));
            notifyOfflineRecommendation(hour);
        }
    }

    // Override-End HourlySchedulerCalled----------------------------------------------------------

    private void notifyOfflineRecommendation(final String hour) {
        AsyncTask<String, Integer, Void> notifyofflineRecommendationTask =
                new AsyncTask<String, Integer, Void>() {

                    @Override
                    protected Void doInBackground(String... arg0) {
                        try {
                            ContentFacade contentFacade = new ContentFacadeImpl(getContext());
                            RecommendationNotifyDto notifyDto =
                                    contentFacade.registerRecommendationByOfflineRecommendation(hour);

                            if (notifyDto != null) {
                                // The timestamp is stored before the notification is shown, so a
                                // failure inside notifyRecommendation still starts the one-hour
                                // wait.
                                updateElapsedTime();
                                notifyRecommendation(notifyDto, NOTIFICATION_ID);
                            }

                        } catch (Exception e) {
                            // Exceptions are logged and swallowed, and the timestamp stays
                            // unchanged, so the next call may try again.
                            Log.e(LOG_TAG, e.getMessage(), e);
                        }
                        return null;
                    }

                };
        notifyofflineRecommendationTask.execute();
    }

    private void setHourlySchedule(Context context) {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        // 現在時刻から一定間隔で繰り返しチェックを行う
        long jtime = System.currentTimeMillis();

        // The first trigger is the current time, so a newly set alarm fires right away.
        if (!isHourlyScheduled(context)) {
            Intent intent = new Intent(context, BackgroundService.AlermReceiver.class);
            intent.setAction("jp.ne.wi2.tjwifi.HOURLY_CHECK");
            // Request code ALERM_ID and the HOURLY_CHECK action must match isHourlyScheduled, or
            // the existence check would never find this alarm.
            PendingIntent p = PendingIntent.getBroadcast(context,
                    ALERM_ID, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
            // RTC_WAKEUP wakes the device, and the alarm then repeats every CHECK_INTERVAL_MILLS.
            am.setRepeating(AlarmManager.RTC_WAKEUP, jtime, CHECK_INTERVAL_MILLS, p);
        }
    }

    private boolean isHourlyScheduled(Context context) {
        Intent intent = new Intent(context, BackgroundService.AlermReceiver.class);
        intent.setAction("jp.ne.wi2.tjwifi.HOURLY_CHECK");
        // FLAG_NO_CREATE returns null instead of creating a PendingIntent when none matches this
        // receiver, action and request code.
        PendingIntent p = PendingIntent.getBroadcast(context, ALERM_ID, intent,
                PendingIntent.FLAG_NO_CREATE);
        return p != null;
    }

    /**
     * おすすめ情報の登録が実行可能かを判断する。
     * 
     * @return trueの場合、おすすめ情報の登録を行う。
     */
    private boolean elapsedTimeCheck() {
        Calendar newCal = Calendar.getInstance();
        newCal.add(Calendar.SECOND, -IMMUTABLE_TIME_SECOND);
        // For example, with the last stamp at 10:00, a check at 10:59 has a cutoff of 09:59 and
        // returns false, while a check at 11:00 has a cutoff of 10:00 and returns true. A stamp in
        // the future blocks until the cutoff passes it.
        return (Profile.getLastNotifyOfflinePushTimestamp() <= newCal.getTimeInMillis());
    }

    /**
     * おすすめ情報の登録実行時刻を更新する。
     */
    private void updateElapsedTime() {
        Profile.setLastNotifyOfflinePushTimestamp(Calendar.getInstance().getTimeInMillis());
        // flush persists the new timestamp so the one-hour gap holds across restarts.
        Profile.flush();
    }
}
