/*
 * Records user operations and app lifecycle events to Amazon Mobile Analytics and later uploads
 * them. A single instance comes from getInstance; its constructor fills the static manager and
 * event client using the credentials provider held by CognitoLogicImpl. Both log paths return
 * early when no application id is registered, build the event through createLogEvent, add one
 * metric and queue the event on the event client. sendLog pauses the analytics session and submits
 * the queued events, but only once Cognito can supply an identity id.
 */
package jp.ne.wi2.tjwifi.service.logic.aws.impl;

import com.amazonaws.mobileconnectors.amazonmobileanalytics.AnalyticsEvent;
import com.amazonaws.mobileconnectors.amazonmobileanalytics.EventClient;
import com.amazonaws.mobileconnectors.amazonmobileanalytics.InitializationException;
import com.amazonaws.mobileconnectors.amazonmobileanalytics.MobileAnalyticsManager;
import com.amazonaws.regions.Regions;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.util.HashMap;
import java.util.Map;

import jp.ne.wi2.tjwifi.TjwifiApp;
import jp.ne.wi2.tjwifi.common.consts.Consts;
import jp.ne.wi2.tjwifi.common.log.Log;
import jp.ne.wi2.tjwifi.common.util.ApplicationIdUtil;
import jp.ne.wi2.tjwifi.common.util.NumberUtil;
import jp.ne.wi2.tjwifi.common.util.StringUtil;
import jp.ne.wi2.tjwifi.service.logic.aws.AnalyticsLogic;
import jp.ne.wi2.tjwifi.service.logic.core.Profile;

public class AnalyticsLogicImpl implements AnalyticsLogic {

    /** ログタグ */
    private static final String LOG_TAG =  AnalyticsLogicImpl.class.getName();

    /**
     * Shared by every instance and set only in the constructor; if initialization fails both stay
     * as they were, and sendLog checks analytics for null.
     */
    private static MobileAnalyticsManager analytics;
    private static EventClient eventClient;
    /**
     * Volatile so that the unsynchronized first read in getInstance sees a fully built object
     * published by another thread.
     */
    private static volatile AnalyticsLogicImpl instance;
    private static final String ANALYTICS_APP_ID = Consts.AWS_MOBILE_ANALYTICS_APP_ID;
    /**
     * Event type names passed to createEvent, separating operation events from lifecycle events.
     */
    private static final String ACTION_OPERATION_LOG = "Travel_Japan_Wi-Fi_Operation_Log";
    private static final String ACTION_LIFECYCLE_LOG = "Travel_Japan_Wi-Fi_Lifecycle_Log";

    // Event name
    private static final String TARGET_KEY = "Target";
    private static final String DISPLAY_KEY = "Display";
    private static final String OPERATION_KEY = "Operation";
    private static final String EVENT_KEY = "Event";
    private static final String ATTRIBUTE_KEY = "Attribute";

    // Event value
    private static final String CONTENTS_ID = "ContentsId";
    private static final String APPLICATION_ID = "ApplicationId";

    // Cognitoログイン失敗例外メッセージ
    private static final String COGNITO_LOGIN_EXCEPTION_MESSAGE = "Api基盤でCognitoにログインできません。";

    /**
     * Epoch seconds of the last operation log sent by this instance; 0 means none yet, which makes
     * setOperationLog fall back to the time saved in Profile.
     */
    private double eventDate = 0;

    /**
     * The Cognito provider must exist before the manager is created, so calling this constructor
     * also forces CognitoLogicImpl to initialize.
     */
    @SuppressFBWarnings("ST_WRITE_TO_STATIC_FROM_INSTANCE_METHOD")
    public AnalyticsLogicImpl() {

        try {
            AnalyticsLogicImpl.analytics = MobileAnalyticsManager.getOrCreateInstance(TjwifiApp.getContext(),ANALYTICS_APP_ID,
                    Regions.US_EAST_1, CognitoLogicImpl.getInstance().getCredentialsProvider());
            AnalyticsLogicImpl.eventClient = AnalyticsLogicImpl.analytics.getEventClient();

        } catch (InitializationException ex) {
            Log.e(this.getClass().getName(), "Failed to initialize Amazon Mobile Analytics", ex);
        }

    }

    /**
     * Double-checked locking: the fast path skips the lock once the instance exists, and the
     * second null check inside the lock stops two threads from both constructing it.
     */
    public static AnalyticsLogicImpl getInstance(){
        if(instance != null){
            return instance;
        }
        synchronized(AnalyticsLogicImpl.class){
            if(instance == null){
                instance = new AnalyticsLogicImpl();
            }
        }
        return instance;
    }

    @Override
    public void setOperationLog(AnalyticsDisplayValue analyticsDisplayValue, AnalyticsTargetValue analyticsTargetValue, AnalyticsOperation analyticsOperation, String contentsId) {
        // The local debug line adds the contents id as a fourth tab-separated field only when one
        // was given.
        if (StringUtil.isBlank(contentsId) == true) {
            Log.d(LOG_TAG, String.format("%s\t%s\t%s",
                     analyticsDisplayValue.getValue(),  analyticsTargetValue.getValue(),  analyticsOperation.getValue()));
        } else {
            Log.d(LOG_TAG, String.format("%s\t%s\t%s\t%s",
                     analyticsDisplayValue.getValue(),  analyticsTargetValue.getValue(),  analyticsOperation.getValue(), contentsId));
        }

        String applicationId = ApplicationIdUtil.getApplicationId();

        // ApplicationId未登録の場合ログ送信しない
        if(StringUtil.isBlank(applicationId)){
            return;
        }


        Map<String, String> attributes = new HashMap<String, String>();
        attributes.put(TARGET_KEY, analyticsTargetValue.getValue());
        attributes.put(DISPLAY_KEY, analyticsDisplayValue.getValue());
        attributes.put(OPERATION_KEY, analyticsOperation.getValue());
        // The metric is added after the attributes, so createLogEvent is called before the elapsed
        // time is computed.
        AnalyticsEvent event = createLogEvent(ACTION_OPERATION_LOG, applicationId, contentsId , attributes);

        // ログ送信時刻取得
        double currentDate = System.currentTimeMillis() / 1000.0;

        // ログ前回送信時刻取得
        double lastLogDate = 0;

        // Elapsed time is measured from the previous operation log: the in-memory time first, then
        // the time stored in Profile, else the current time. Example: eventDate 990.0 and
        // currentDate 1000.5 give a metric of 10.5 seconds; with nothing stored the first metric
        // is 0.
        if(eventDate != 0){
            lastLogDate = eventDate;
        }else{
            String last = Profile.getUdefLastAnaryticsLogSetTime();
            if(StringUtil.isNotBlank(last)){
                // The current time is passed as the second argument next to the stored string, so
                // the fallback value, if used, gives an elapsed time of 0.
                lastLogDate = NumberUtil.toDouble(last, currentDate);
            }else{
                // 前回送信時刻の取得が出来なかった場合、当日の画面処理時間を0とする
                lastLogDate = currentDate;
            }
        }
        // 直前の操作ログ送信時刻との差分より処理時間を算出
        double processTime = currentDate - lastLogDate;

        // 処理時間をAnalyticsEventに設定
        event.addMetric(analyticsDisplayValue.getValue(),processTime);

        // Sends AnalyticsEvent to Amazon Mobile Analytics
        eventClient.recordEvent(event);

        // Updated only after recordEvent, so an early return for a blank application id leaves the
        // previous timestamp in place.
        eventDate = currentDate;

    }

    @Override
    public void setOperationLog(AnalyticsDisplayValue display, AnalyticsTargetValue target, AnalyticsOperation operation) {
        setOperationLog(display, target, operation, null);
    }

    @Override
    public void setLifecycleLog(AnalyticsEventValue eventValue, String contentsId, int inCount) {

        String applicationId = ApplicationIdUtil.getApplicationId();

        // ApplicationId未登録の場合ログ送信しない
        if(StringUtil.isBlank(applicationId)){
            return;
        }

        // Event name
        Map<String, String> attributes = new HashMap<String, String>();
        attributes.put(EVENT_KEY, eventValue.getValue());

        // Event value
        if(eventValue == AnalyticsEventValue.CONTENTS_OPENED){
            // Only CONTENTS_OPENED repeats the contents id under the Attribute key; other event
            // values carry it only through createLogEvent's ContentsId attribute.
            attributes.put(ATTRIBUTE_KEY, contentsId);
        }
        AnalyticsEvent event = createLogEvent(ACTION_LIFECYCLE_LOG,applicationId , contentsId, attributes);
        double processTime = 0;

        // Only ACTIVATE and CONTENTS_RECEPTION add a metric; every other event value is recorded
        // with attributes alone.
        switch (eventValue) {
        case ACTIVATE:

            double currentDate = System.currentTimeMillis() / 1000.0;

            // Passing null as the second argument lets a missing or unusable agree date be
            // detected, and in that case the ACTIVATE event is recorded without a metric.
            Double pastAgreeDate = NumberUtil.toDouble(Profile.getUdefAgreeDate(), null);

            if(pastAgreeDate != null){
                // Seconds between the stored agree date and now, e.g. agree 1000.0 and now 4600.0
                // give 3600.0.
                processTime = currentDate - pastAgreeDate;
                event.addMetric(AnalyticsEventValue.ACTIVATE.getValue(), processTime);
            }
            break;
        case CONTENTS_RECEPTION:
            // The caller's count becomes the metric value; the overloads that take no count send
            // 0.
            event.addMetric(AnalyticsEventValue.CONTENTS_RECEPTION.getValue(), (double) inCount);
            break;
        default:
            break;
        }

        // Sends AnalyticsEvent to Amazon Mobile Analytics
        eventClient.recordEvent(event);
        Log.d(LOG_TAG, "Lifecycle Log: " + eventValue.getValue() + "SUCCESS");

    }

    @Override
    public void setLifecycleLog(AnalyticsEventValue analyticsEventValue, String contentsId) {
        setLifecycleLog(analyticsEventValue, contentsId, 0);
    }
    @Override
    public void setLifecycleLog(AnalyticsEventValue analyticsEventValue,int inCount) {
        setLifecycleLog(analyticsEventValue, null, inCount);
    }
    @Override
    public void setLifecycleLog(AnalyticsEventValue analyticsEventValue) {
        setLifecycleLog(analyticsEventValue, null, 0);
    }

    @Override
    public void sendLog() {

        // Nothing is paused or submitted if the analytics manager was never created.
        if (analytics != null) {

            // Pauses the session and reports all collected events to AWS
            analytics.getSessionClient().pauseSession();

            try {

                // The identity id is fetched before submitting; a null id throws, so submitEvents
                // is skipped, and like any other exception here it is logged as a warning rather
                // than passed to the caller.
                final String identityId = CognitoLogicImpl.getInstance().getCredentialsProvider().getIdentityId();
                if(identityId == null){
                    throw new IllegalStateException(COGNITO_LOGIN_EXCEPTION_MESSAGE);
                }
                eventClient.submitEvents();
            } catch (Exception exception) {
                Log.w(LOG_TAG, exception.getMessage(), exception);
                Log.w(LOG_TAG, "Error Message: " + exception.getMessage());
            }
        }
    }

    /**
     * ログイベント生成
     */
    private AnalyticsEvent createLogEvent(String logAction, String applicationId, String contentsId, Map<String, String> attributes){

        // Create AnalyticsEvent
        AnalyticsEvent event = eventClient.createEvent(logAction);

        // Event value
        event.addAttribute(APPLICATION_ID, applicationId);

        // A blank contents id is left out rather than sent as an empty attribute.
        if (StringUtil.isNotBlank(contentsId) == true) {
            event.addAttribute(CONTENTS_ID, contentsId);
        }

        // The caller's attributes are added after ApplicationId and ContentsId, so a map entry
        // using the same key is applied last.
        for (Map.Entry<String, String> entry : attributes.entrySet()){
            event.addAttribute( entry.getKey(),  entry.getValue());
        }
        return event;
    }
}
