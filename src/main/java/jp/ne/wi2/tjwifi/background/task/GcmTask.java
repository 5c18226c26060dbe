/*
 * Handles push messaging for the app. It asks the Google services framework for a registration ID,
 * keeps that ID in Profile or clears it, and turns incoming push intents into recommendation
 * notifications. onGcmReceived dispatches on the intent action: registration replies go to
 * registerRegistrationId or unregisterRegistrationId, while received messages are parsed into a
 * RecommendationDto and handed to ContentFacade.registerRecommendation on an AsyncTask before a
 * notification is shown. onStart requests registration when no ID is stored, and
 * onTimelineDisplayed requests it every time. Each notification passes checkNotify first and uses
 * NOTIFICATION_ID.
 */
package jp.ne.wi2.tjwifi.background.task;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import java.util.List;

import jp.ne.wi2.tjwifi.background.task.base.AccountUnregisterCalled;
import jp.ne.wi2.tjwifi.background.task.base.BaseNotifyTask;
import jp.ne.wi2.tjwifi.background.task.base.GcmReceived;
import jp.ne.wi2.tjwifi.background.task.base.TimelineDisplayed;
import jp.ne.wi2.tjwifi.common.consts.Consts;
import jp.ne.wi2.tjwifi.common.log.Log;
import jp.ne.wi2.tjwifi.common.util.AccountStatusUtil;
import jp.ne.wi2.tjwifi.common.util.DateUtil;
import jp.ne.wi2.tjwifi.common.util.StringUtil;
import jp.ne.wi2.tjwifi.service.facade.content.ContentFacade;
import jp.ne.wi2.tjwifi.service.facade.content.impl.ContentFacadeImpl;
import jp.ne.wi2.tjwifi.service.facade.dto.content.RecommendationDto;
import jp.ne.wi2.tjwifi.service.facade.dto.content.RecommendationNotifyDto;
import jp.ne.wi2.tjwifi.service.logic.core.I2Account;
import jp.ne.wi2.tjwifi.service.logic.core.Profile;

/**
 * プッシュ通知のタスク。
 * 
 */
public class GcmTask extends BaseNotifyTask
    implements GcmReceived, TimelineDisplayed, AccountUnregisterCalled {

    private final static String LOG_TAG = GcmTask.class.getName();

    /**
     * プッシュ通知のNotificationID。
     */
    public final static int NOTIFICATION_ID = 0;

    /**
     * Extra keys for the registration request and reply intents: sender and app are put on
     * outgoing requests, and the other three are read from REGISTRATION replies.
     */
    private static final String EXTRA_SENDER = "sender";
    private static final String EXTRA_APP = "app";
    private static final String EXTRA_REGISTRATION_ID = "registration_id";
    private static final String EXTRA_UNREGISTERED = "unregistered";
    private static final String EXTRA_ERROR = "error";
    /**
     * onGcmReceived reacts only to these two actions and ignores any other action.
     */
    private static final String REGISTRATION_ACTION = "com.google.android.c2dm.intent.REGISTRATION";
    private static final String RECEIVE_ACTION = "com.google.android.c2dm.intent.RECEIVE";
    /**
     * Register and unregister requests are addressed to this package through setPackage, so only
     * that service receives them.
     */
    private static final String GSF_PACKAGE = "com.google.android.gsf";

    /**
     * コンストラクタ。
     * 
     * @param context コンテキスト
     */
    public GcmTask(Context context) {
        super(context);
    }

    // Override-Start GcmReceived------------------------------------------------------------------

    @Override
    public void onGcmReceived(Context context, Intent intent) {
        // A REGISTRATION reply is checked for registration_id first, then unregistered, then
        // error. If a reply carries several of these, only the first one present is acted on.
        if (intent.getAction().equals(REGISTRATION_ACTION)) {
            // 登録処理
            String registrationId = intent.getStringExtra(EXTRA_REGISTRATION_ID);
            if (registrationId != null) {
                Log.d(LOG_TAG, String.format("***** registrationId ***** = [%s]", registrationId));
                // Stores the ID only when it is non-blank and differs from the one already kept in
                // Profile.
                registerRegistrationId(registrationId);
            } else {
                String unregistered = intent.getStringExtra(EXTRA_UNREGISTERED);
                if (unregistered != null) {
                    // Any non-null unregistered value clears the stored ID and removes the push
                    // notification.
                    unregisterRegistrationId();
                } else {
                    String error = intent.getStringExtra(EXTRA_ERROR);
                    if (error != null) {
                        // An error is only logged. The stored ID stays as it was, and no new
                        // request is sent from here.
                        Log.e(LOG_TAG, String.format("***** error ***** = [%s]", error));
                    }
                }
            }
        } else if (intent.getAction().equals(RECEIVE_ACTION)) {
            // 通知処理
            notify(context, intent);
        }
    }

    // Override-End GcmReceived--------------------------------------------------------------------

    // Override-Start BaseTask---------------------------------------------------------------------

    @Override
    protected void onStart() {
        // GCMのRegistrationIdが存在しない場合は、サーバーから取得しておく。
        if (Profile.getGcmRegistrationId() == null) {
            // The request is asynchronous, and the new ID arrives later as a REGISTRATION
            // broadcast handled by onGcmReceived.
            sendRegister();
        }
    }

    @Override
    protected void onStop() {
        // 何も処理をしない。
    }

    @Override
    protected void retryUnacquired() {
        // A new facade is built for each retry. The recommendations it returns are notified one by
        // one.
        ContentFacade contentFacade = new ContentFacadeImpl(getContext());
        List<RecommendationDto> dtos = contentFacade.retryUnacquiredRecommendation();

        // The unread count is fetched once and shared by every notification raised in the loop
        // below.
        String unreadCount = contentFacade.getUnreadCount();

        for (RecommendationDto dto : dtos) {
            // Each recommendation that passes checkNotify is notified under the same
            // NOTIFICATION_ID.
            if (checkNotify(dto)) {
                notifyRecommendation(new RecommendationNotifyDto(unreadCount, dto), NOTIFICATION_ID);
            }
        }
    }

    // Override-End BaseTask-----------------------------------------------------------------------

    // Override-Start TimelineDisplayed------------------------------------------------------------

    @Override
    public void onTimelineDisplayed() {
        // タイムライン画面が表示された時に、サーバーから取得する。
        sendRegister();
    }

    // Override-End TimelineDisplayed--------------------------------------------------------------

    // Override-Start AccountUnregisterCalled------------------------------------------------------

    @Override
    public void onAccountUnregisterCalled() {
        // GCMの登録解除を要求する。
        Intent unregIntent = new Intent("com.google.android.c2dm.intent.UNREGISTER");
        // The app extra is a broadcast PendingIntent over an empty Intent with request code 0,
        // which gives the framework the identity of the calling app.
        unregIntent.putExtra(EXTRA_APP, PendingIntent.getBroadcast(getContext(), 0, new Intent(), 0));
        unregIntent.setPackage(GSF_PACKAGE);
        // The reply is expected as a REGISTRATION broadcast carrying the unregistered extra, which
        // leads to unregisterRegistrationId.
        getContext().startService(unregIntent);
    }

    // Override-End AccountUnregisterCalled--------------------------------------------------------

    /**
     * プッシュ通知の受信処理。
     * 
     * @param context コンテキスト
     * @param intent Intent
     */
    private void notify(Context context, Intent intent) {

        // Returns null when the payload is incomplete, and in that case the push is dropped
        // without a notification.
        RecommendationDto receivedDto = createRecommendationDtoFromReceivedIntent(intent);
        if (receivedDto != null) {
            // The server registration and the notification happen asynchronously, so this method
            // returns before either is done.
            notifyRecommendationUpdate(receivedDto);
        }
    }

    /**
     * 通知のキャンセル処理。
     */
    private void cancelNotification() {
        // Cancels only NOTIFICATION_ID (0). The offline recommendation notification, which uses ID
        // 1, is left in place.
        NotificationManager notificationManager =
                (NotificationManager) getContext().getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(NOTIFICATION_ID);
    }

    /**
     * Registrationの送信処理
     */
    private void sendRegister() {

        Log.d(LOG_TAG, "***** sendRegister start *****");
        Intent regIntent = new Intent("com.google.android.c2dm.intent.REGISTER");
        // The same app PendingIntent as in onAccountUnregisterCalled, plus the sender ID taken
        // from Consts.
        regIntent.putExtra(EXTRA_APP, PendingIntent.getBroadcast(getContext(), 0, new Intent(), 0));
        regIntent.putExtra(EXTRA_SENDER, Consts.GCM_SENDER_ID);
        regIntent.setPackage(GSF_PACKAGE);
        // Fire-and-forget: the result is delivered back through onGcmReceived, never returned
        // here.
        getContext().startService(regIntent);
    }

    /**
     * RegistrationIdの登録処理。
     * 
     * @param registrationId RegisgtrationId
     */
    private void registerRegistrationId(String registrationId) {
        // A blank ID, or one equal to the stored ID, is skipped, so repeated identical replies
        // cause no write.
        if (!StringUtil.isBlank(registrationId)
                && !StringUtil.equals(registrationId, Profile.getGcmRegistrationId())) {
            // registration IDをDBに保存
            Profile.setGcmRegistrationId(registrationId);
            // flush persists the Profile change, so the ID survives a restart.
            Profile.flush();
        }
    }

    /**
     * RegistrationIdの登録解除処理。
     */
    private void unregisterRegistrationId() {
        // DBからレジストレーションIDを削除し、通知をキャンセルする
        Profile.setGcmRegistrationId(null);
        // Flushes the cleared ID before the notification is cancelled.
        Profile.flush();

        cancelNotification();
    }

    /**
     * 受信IntentからRecommendationDtoを生成する。
     * 
     * <pre>
     * RecommendationDtoは以下が生成できればnull以外を返す。
     *  ・recommendationId
     *  ・sponsorId
     *  ・contentsId
     *  ・title
     *  ・register
     * </pre>
     * 
     * @param intent 受信Intent
     * @return RecommendationDto
     */
    private RecommendationDto createRecommendationDtoFromReceivedIntent(Intent intent) {

        // The push payload uses the extras alert (title), rid (recommendation ID) and prm
        // (comma-separated sponsor and contents IDs).
        String title = intent.getStringExtra("alert");
        String recommendationId = intent.getStringExtra("rid");
        String prm = intent.getStringExtra("prm");
        // For example, "12,34" splits into sponsor 12 and contents 34. "12" or "1,2,3" give the
        // wrong length, and "12," also gives one element because split drops trailing empty
        // strings.
        String[] prmArray = prm == null ? null : prm.split(",");

        // Any missing field yields null. This is the only validation done on the payload.
        if (title == null || recommendationId == null || prmArray == null || prmArray.length != 2) {
            return null;
        }

        String sponsorId = prmArray[0];
        String contentsId = prmArray[1];
        // The registration time is epoch milliseconds from DateUtil.now(), turned into a decimal
        // string.
        String currentTimeMillis = String.valueOf(DateUtil.now().getTime());

        // Only the IDs, the title and the timestamp are filled in; every other constructor
        // argument is null.
        return new RecommendationDto(
            null, recommendationId, sponsorId, contentsId, title, currentTimeMillis, null, null,
            null);
    }

    /**
     * おすすめ取得APIを呼び出す。
     * 
     * @param receivedDto 受信したRecommendationDto
     */
    private void notifyRecommendationUpdate(final RecommendationDto receivedDto) {
        // The facade call runs in doInBackground, off the thread that delivered the push.
        AsyncTask<String, Integer, Void> task = new AsyncTask<String, Integer, Void>() {

            @Override
            protected Void doInBackground(String... arg0) {
                try {
                    ContentFacade contentFacade = new ContentFacadeImpl(getContext());
                    RecommendationNotifyDto notifyDto =
                            contentFacade.registerRecommendation(receivedDto);

                    // A null result from the facade, or a failed checkNotify, means no
                    // notification is shown.
                    if (notifyDto != null
                            && checkNotify(notifyDto.getRecommendationDto())) {
                        notifyRecommendation(notifyDto, NOTIFICATION_ID);
                    }

                } catch (Exception e) {
                    // Any exception is logged and swallowed, so one failed push never stops later
                    // ones.
                    Log.e(LOG_TAG, e.getMessage(), e);
                }
                return null;
            }

        };
        // Runs with no parameters; arg0 is not read.
        task.execute();
    }

    /**
     * 通知が必要か判断する。
     * 
     * @param dto RecommendationDto
     * @return trueの場合、通知実行
     */
    private boolean checkNotify(RecommendationDto dto) {

        // 有効アカウント以外の場合は通知を行わない。
        I2Account account = Profile.getI2Account();
        // An inactive account blocks the notification whatever the DTO contains.
        if (!AccountStatusUtil.isActiveAccount(account)) {
            return false;
        }
        // For an active account, the DTO's own checkFix result decides.
        return dto.checkFix();
    }
}
