/*
 * Handles push messaging through the C2DM/GCM intent protocol. It asks the Google services package
 * to register or unregister this app, keeps the returned registration ID in Profile, and turns
 * received pushes into recommendation notifications. Registration answers and pushes both arrive
 * through onGcmReceived, which dispatches on the intent action. A new ID is queued for server sync
 * on a thread-pool AsyncTask, while a push is parsed into a RecommendationDto, logged and handed
 * to a background task that fetches content details before notifying. The static NOTIFICATION_ID
 * is shared by every instance and is the ID cancelNotification removes.
 */
package jp.ne.wi2.tjwifi.background.task;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import jp.ne.wi2.tjwifi.background.task.base.AccountUnregisterCalled;
import jp.ne.wi2.tjwifi.background.task.base.BaseNotifyTask;
import jp.ne.wi2.tjwifi.background.task.base.GcmReceived;
import jp.ne.wi2.tjwifi.background.task.base.HomeDisplayed;
import jp.ne.wi2.tjwifi.common.consts.Consts;
import jp.ne.wi2.tjwifi.common.consts.Type;
import jp.ne.wi2.tjwifi.common.log.LLM;
import jp.ne.wi2.tjwifi.common.log.Log;
import jp.ne.wi2.tjwifi.common.log.debug.DebugLogger;
import jp.ne.wi2.tjwifi.common.util.AccountStatusUtil;
import jp.ne.wi2.tjwifi.common.util.DateUtil;
import jp.ne.wi2.tjwifi.common.util.StringUtil;
import jp.ne.wi2.tjwifi.kotlin.CommonFacade;
import jp.ne.wi2.tjwifi.kotlin.CommonFacadeDefaultImpl;
import jp.ne.wi2.tjwifi.kotlin.ContentFacade;
import jp.ne.wi2.tjwifi.kotlin.ContentFacadeDefaultImpl;
import jp.ne.wi2.tjwifi.kotlin.ProcessWaitFacade;
import jp.ne.wi2.tjwifi.kotlin.ProcessWaitFacadeDefaultImpl;
import jp.ne.wi2.tjwifi.kotlin.ProcessWaitLogicDefaultImpl;
import jp.ne.wi2.tjwifi.kotlin.ProcessWaitVo;
import jp.ne.wi2.tjwifi.kotlin.RecommendationDto;
import jp.ne.wi2.tjwifi.service.logic.core.Profile;

/**
 * FCM の登録／プッシュ通知の受信を担当する Task クラスです。
 */
public class FcmTask extends BaseNotifyTask implements GcmReceived, HomeDisplayed, AccountUnregisterCalled {

    /**
     * ログ出力用タグ名
     */
    private static final String LOG_TAG = FcmTask.class.getName();

    DebugLogger debugLogger = DebugLogger.getInstance();
    private final LLM llm = LLM.getInstace();

    // -------------------------------------------------------------------------
    // GCM 仕様のための定数定義
    private static final String GSF_PACKAGE = "com.google.android.gsf";
    /**
     * Action of a registration answer, which carries a registration_id, an unregistered marker or
     * an error; onGcmReceived checks them in that order.
     */
    private static final String REGISTRATION_ACTION = "com.google.android.c2dm.intent.REGISTRATION";
    private static final String RECEIVE_ACTION = "com.google.android.c2dm.intent.RECEIVE";
    /**
     * The app extra carries a PendingIntent built from this app's context and is sent with both
     * REGISTER and UNREGISTER.
     */
    private static final String EXTRA_APP = "app";
    private static final String EXTRA_SENDER = "sender";
    private static final String EXTRA_UNREGISTERED = "unregistered";
    private static final String EXTRA_REGISTRATION_ID = "registration_id";
    private static final String EXTRA_ERROR = "error";

    /** レコメンド更新のアクション */
    public static final String ACTION_RECOMMENDATION_UPDATE = "jp.ne.wi2.tjwifi.RECOMMENDATION_UPDATE";

    // 通知ID (受信ごとに乱数で更新)
    private static int NOTIFICATION_ID;

    // -------------------------------------------------------------------------

    // コンストラクタ
    public FcmTask(Context context) {
        super(context);
    }

    /**
     * NOTIFICATION_ID is static and gets a new random value on every received push, so every
     * instance sees only the most recent value. Actions other than REGISTRATION and RECEIVE are
     * ignored.
     */
    @Override
    public void onGcmReceived(Context context, Intent intent) {

        debugLogger.addDebugLog("GCM Receive ");

        // equals is called on getAction(), so the intent has to carry an action; a REGISTRATION
        // intent with none of the three extras does nothing.
        if (intent.getAction().equals(REGISTRATION_ACTION)) {
            String registrationId = intent.getStringExtra(EXTRA_REGISTRATION_ID);
            // A returned ID takes precedence even if the unregistered or error extras are also
            // present.
            if (registrationId != null) {
                Log.d(LOG_TAG, String.format("***** registrationId ***** = [%s]", registrationId));
                // 登録IDを取得できたので登録開始
                registerRegistrationId(registrationId);

            } else if (intent.getStringExtra(EXTRA_UNREGISTERED) != null) {

                // 登録IDが登録解除された場合
                unregisterRegistrationId();

            } else {

                // 登録ID取得に失敗した場合
                String error = intent.getStringExtra(EXTRA_ERROR);
                if (error != null) {
                    Log.e(LOG_TAG, String.format("***** error ***** = [%s]", error));
                }
            }

        } else if (intent.getAction().equals(RECEIVE_ACTION)) {

            // 通知ID用の乱数生成
            NOTIFICATION_ID = new Random().nextInt(Integer.MAX_VALUE);

            // プッシュ通知の受信
            Log.d(LOG_TAG, "***** onReceived *****");
            debugLogger.addDebugLog("GCM Push Received");

            // レコメンデーション情報の収集と通知処理
            collectContentsDetailsAndNotify(context, intent);

        }
    }

    @Override
    protected void onStart() {
        // Registration is requested at start only when no ID is stored; onHomeDisplayed requests
        // it on every call, and registerRegistrationId ignores an answer equal to the stored ID.
        if (Profile.getGcmRegistrationId() == null) {
            sendRegister();
        }
    }

    @Override
    protected void onStop() {
        // implement nothing.
    }

    @Override
    public void onHomeDisplayed() {
        sendRegister();
    }

    @Override
    public void onAccountUnregisterCalled() {
        // This only sends the request and clears nothing locally; the stored ID is cleared if a
        // REGISTRATION intent with the unregistered extra comes back.
        Intent unregIntent = new Intent("com.google.android.c2dm.intent.UNREGISTER");
        unregIntent.putExtra(EXTRA_APP, PendingIntent.getBroadcast(getContext(), 0, new Intent(), PendingIntent.FLAG_IMMUTABLE));
        unregIntent.setPackage(GSF_PACKAGE);

        // A failure to start the service is printed and swallowed, so the caller sees no
        // exception.
        try {
            getContext().startService(unregIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Intentからプッシュ通知内容の情報を取得し、可用な場合は、通知を行います。
     * @param context
     * @param intent
     */
    private void collectContentsDetailsAndNotify(Context context, Intent intent) {

        // ウィザードが完了していない場合、通知を抑止
        if (Profile.getUdefWizardFinish() == false) {
            // Pushes that fail the wizard or agreement gates end here before any parsing, so they
            // get neither a receive log nor a notification.
            debugLogger.addDebugLog("Push Not yet finish wizard");
            return;
        }

        // ライセンス承諾チェック
        if (StringUtil.isBlank(Profile.getUdefAgreeDate()) ||
                Profile.getUdefIsNeedReAgree() == true) {
            debugLogger.addDebugLog("Push Not yet accepted");
            return;
        }

        // Intentからコンテンツ詳細情報(receivedRecommendationDto)を作成
        RecommendationDto receivedRecommendationDto = createRecommendationDtoFromReceivedIntent(intent);
        // A null DTO means the alert text was missing or prm did not split into exactly two parts.
        if (receivedRecommendationDto==null) {
            debugLogger.addDebugLog("Push No contents");
            // コンテンツ詳細が無い場合は、何もせずに完了
            return;
        }

        // This map becomes the parameter set of the CONTENTS_DETAIL wait process queued below; its
        // RECOMMEND_ID entry is also the key used to match older waiting processes.
        Map<String, String> parameter = new HashMap<>();
        parameter.put(Type.ParameterList.SPONSOR_ID.getValue(), receivedRecommendationDto.getSponsorId());
        parameter.put(Type.ParameterList.CONTENTS_ID.getValue(), receivedRecommendationDto.getContentsId());
        parameter.put(Type.ParameterList.RECOMMEND_ID.getValue(), receivedRecommendationDto.getRecommendId());
        parameter.put(Type.ParameterList.ENDPOINT_ID.getValue(), Profile.getI2Account().getEpid());
        parameter.put(Type.ParameterList.PLATFORM.getValue(), "A");

        // Push受信ログをPush
        llm.writePushReceive(-1L, "",
                receivedRecommendationDto.getSponsorId(),
                receivedRecommendationDto.getContentsId(),
                "", receivedRecommendationDto.getRecommendId(), "", "");

        // Started with execute, so it runs on AsyncTask's serial executor behind other tasks
        // started the same way. The notification ID is taken here, so a push arriving in between
        // does not change the ID used.
        final int notificationId = NOTIFICATION_ID;
        // No onPostExecute reads the Boolean result, so outcomes show only in the logs and in
        // whether a notification appears.
        new AsyncTask<Map<String, String>, Integer, Boolean>() {
            @Override
            protected Boolean doInBackground(Map<String, String>... params) {
                try
                {
                    DebugLogger df = DebugLogger.getInstance();
                    if (params.length != 1) {
                        df.addDebugLog("Push Contents non params");
                        return false;
                    }
                    CommonFacade commonFacade = new CommonFacadeDefaultImpl();
                    ContentFacade contentFacade = new ContentFacadeDefaultImpl();

                    //配信コンテンツIDが既に取得済みであれば、そのまま通知する。
                    String deliveryContentsId = contentFacade.getDeliveryContentsIdByRecommendId(receivedRecommendationDto.getRecommendId());
                    // Notifies at once only when a delivery contents ID is already stored for this
                    // recommendation and checkNotify passes. Otherwise a fresh contents-detail
                    // fetch is queued. Example: a stored ID with an inactive account takes the
                    // fetch path, and since checkNotify fails again afterwards, nothing is shown.
                    if (!StringUtil.isNotBlank(deliveryContentsId) || !checkNotify()) {
                        //同じレコメンデーションを対象とした待機中のコンテンツ詳細取得処理を削除する
                        ProcessWaitFacade processWaitFacade = new ProcessWaitFacadeDefaultImpl();
                        // Earlier CONTENTS_DETAIL waits for the same recommendation are removed
                        // first, so repeated pushes of one recommendation leave only the new
                        // request.
                        List<ProcessWaitVo> processWaitVoList = processWaitFacade.getProcessesInfo(Type.ProcessingCode.CONTENTS_DETAIL);
                        for (ProcessWaitVo processWaitVo : processWaitVoList) {
                            Map<String, String> parameter = processWaitVo.getParameter();
                            // equals is called on the DTO's ID, so a waiting process whose
                            // parameters lack RECOMMEND_ID simply does not match.
                            if (receivedRecommendationDto.getRecommendId().equals(parameter.get(Type.ParameterList.RECOMMEND_ID.getValue()))) {
                                processWaitFacade.removeProcess(processWaitVo.getId());
                            }
                        }
                        //コンテンツ詳細取得処理を実施する
                        ProcessWaitLogicDefaultImpl logic = new ProcessWaitLogicDefaultImpl();
                        // The new request gets LOW priority and the map built before the task
                        // started. Its success flag is the second element of the returned pair,
                        // and the contents ID is read again afterwards for the notification.
                        boolean result = logic.asyncAddProcess(Type.ProcessingCode.CONTENTS_DETAIL, null, Type.PriorityLevel.LOW, params[0], false, false).getSecond();
                        deliveryContentsId = contentFacade.getDeliveryContentsIdByRecommendId(receivedRecommendationDto.getRecommendId());
                        Log.d(LOG_TAG, String.format("Push contents get = %s -> %s", receivedRecommendationDto.getRecommendId(), deliveryContentsId));
                        // Both the fetch success and the account check are needed; when either
                        // fails, nothing is shown, but the receipt below is still registered.
                        if (result && checkNotify()) {
                            df.addDebugLog("Push contents found");
                            Log.d(LOG_TAG, String.format("Push deliveryContentsId = %s", deliveryContentsId));
                            notifyRecommendation(receivedRecommendationDto, notificationId, deliveryContentsId);
                        } else {
                            df.addDebugLog("Push contents not found");
                        }
                    } else {
                        //配信コンテンツIDが既に取得済みの場合
                        df.addDebugLog("Push already received");
                        Log.d(LOG_TAG, String.format("Push deliveryContentsId = %s", deliveryContentsId));
                        // This early return skips registerReceivePushContents, so that call runs
                        // only on the fetch path.
                        notifyRecommendation(receivedRecommendationDto, notificationId, deliveryContentsId);
                        return true;
                    }

                    // Reached after the fetch path whether or not a notification was shown.
                    commonFacade.registerReceivePushContents(receivedRecommendationDto.getRecommendId());

                    return true;
                } catch (Throwable e) {
                    // Catching Throwable keeps any failure, errors included, inside the background
                    // thread, and the task returns false.
                    Log.w(LOG_TAG, "AsyncTask の非同期処理内で例外が発生しました。アプリは継続します。[collectContentsDetailsAndNotify]", e);
                    return false;
                }
            }
        }.execute(parameter);
    }

    /**
     * Check to notify.
     * @return true:notify / false:not notify
     */
    private boolean checkNotify() {

        // 接続情報チェック
        if (AccountStatusUtil.isActiveOrExpiredOrInitializedAccount(Profile.getI2Account()) == true) {
            // Only accounts that AccountStatusUtil judges active, expired or initialized allow
            // notifications; any other state suppresses them.
            return true;
        } else {
            return false;
        }
    }

    /**
     * Cancel notification.
     */
    private void cancelNotification() {
        // Uses the static NOTIFICATION_ID drawn for the latest push received in this process;
        // before any push it holds the default 0.
        NotificationManager notificationManager = (NotificationManager) getContext().getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(NOTIFICATION_ID);
    }

    /**
     * プッシュ通知登録依頼を GCM に送信します。
     */
    private void sendRegister() {
        Log.d(LOG_TAG, "***** sendRegister start *****");

        // REGISTER goes to the services package with the app PendingIntent and the sender ID; the
        // answer arrives later as a REGISTRATION intent handled by onGcmReceived.
        Intent regIntent = new Intent("com.google.android.c2dm.intent.REGISTER");
        regIntent.putExtra(EXTRA_APP, PendingIntent.getBroadcast(getContext(), 0, new Intent(), PendingIntent.FLAG_IMMUTABLE));
        regIntent.putExtra(EXTRA_SENDER, Consts.GCM_SENDER_ID);
        regIntent.setPackage(GSF_PACKAGE);

        // A failure to start the service is only printed; the debug log below records the attempt
        // either way.
        try {
            getContext().startService(regIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }

        debugLogger.addDebugLog("Send GCM Register");
    }

    /**
     * FCM 登録ID を登録します。
     * @param registrationId (FCM 登録ID)
     */
    public void registerRegistrationId(String registrationId) {
        // Blank IDs are ignored, and an ID equal to the stored one returns early, so repeated
        // answers for an unchanged ID queue no server work.
        if (StringUtil.isBlank(registrationId)) {
            debugLogger.addDebugLog("GCM registrationId is Null");
            return;
        }

        // 最後に登録した ID と現在の ID を比較し、違っていた時だけ登録を試行する
        if (StringUtil.equals(registrationId, Profile.getGcmRegistrationId())) {
            return;
        }

        // isUpdate has to be read before the new ID is stored below; read afterwards it would
        // always be true. Example: stored null and new abc gives a first registration, while
        // stored abc and new xyz gives an update.
        boolean isUpdate = StringUtil.isNotBlank(Profile.getGcmRegistrationId());

        // 登録完了フラグクリア
        Profile.setAccountRegisterDoneFlag(false);
        // 新しい FCM ID を記録
        Profile.setGcmRegistrationId(registrationId);
        // The done flag is cleared and the new ID persisted before the background task starts, so
        // Profile already holds the new ID when that task runs.
        Profile.flush();

        // A first registration queues NOTIFICATION_REGISTER and a changed ID queues
        // NOTIFICATION_INFO_SYNC, both with HIGH priority and an empty parameter map.
        AsyncTask<Void, Void, Boolean> sendTask = !isUpdate ?
                new AsyncTask<Void, Void, Boolean>() {

                    @Override
                    protected Boolean doInBackground(Void... voids) {

                        try {
                            //第一登録
                            debugLogger.addDebugLog( "First GcmRegistrationId " + Profile.getGcmRegistrationId() );

                            ProcessWaitFacadeDefaultImpl processWaitFacade = new ProcessWaitFacadeDefaultImpl();

                            processWaitFacade.setSyncProcess(Type.ProcessingCode.NOTIFICATION_REGISTER, null, Type.PriorityLevel.HIGH, new HashMap<String, String>(), false, false);

                            return true;
                        } catch (Exception e) {
                            Log.e(LOG_TAG, e.getMessage(), e);
                            return false;
                        }
                    }
                } :
                new AsyncTask<Void, Void, Boolean>() {

                    @Override
                    protected Boolean doInBackground(Void... voids) {

                        try {
                            //更新
                            debugLogger.addDebugLog( "Update GcmRegistrationId " + Profile.getGcmRegistrationId() );

                            ProcessWaitFacadeDefaultImpl processWaitFacade = new ProcessWaitFacadeDefaultImpl();

                            processWaitFacade.setSyncProcess(Type.ProcessingCode.NOTIFICATION_INFO_SYNC, null, Type.PriorityLevel.HIGH, new HashMap<String, String>(), false, false);

                            return true;
                        } catch (Exception e) {
                            Log.e(LOG_TAG, e.getMessage(), e);
                            return false;
                        }
                    }
                };

        // THREAD_POOL_EXECUTOR runs this in parallel instead of behind the serial AsyncTask queue
        // used by push handling.
        sendTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * FCM の登録ID登録解除を行います。
     */
    private void unregisterRegistrationId() {
        // FCM ID の登録解除
        Profile.setGcmRegistrationId(null);
        // The ID is cleared and persisted before the cancel, so the next onStart sends a fresh
        // REGISTER.
        Profile.flush();

        // 通知のキャンセル
        cancelNotification();
    }

    /**
     * Intentからレコメンデーション詳細情報を生成します。
     * 項目不足の場合は処理を行いません。
     * @param intent
     * @return RecommendationDto
     */
    private RecommendationDto createRecommendationDtoFromReceivedIntent(Intent intent){

        DebugLogger df = DebugLogger.getInstance();

        // 通知IDの取得
        String intentNoticeId = "";
        // レコメンデーションIDの取得
        String intentRecommendId = "";
        // スポンサーIDの取得、スポンサーID + コンテンツID
        String prm = "";
        // 認証種別の取得
        String intenntRepro = "";
        // The extras are scanned once. Only notice_id, rid, prm and repro are kept; other keys and
        // null values are skipped, and absent keys stay empty strings.
        Bundle bundle = intent.getExtras();
        for (String key : bundle.keySet()) {

            Object object = bundle.get(key);
            if (object != null) {
                switch (key) {
                    case "notice_id":
                        intentNoticeId = object.toString();
                        break;

                    case "rid":
                        intentRecommendId = object.toString();
                        break;

                    case "prm":
                        prm = object.toString();
                        break;
                    case "repro":
                        intenntRepro = object.toString();
                        break;
                }
            }
        }

        String sponsorId = "";
        String contentsId = "";
        String[] contentsInfoArray = null;

        // Example: prm S1,C9 gives sponsorId S1 and contentsId C9; with no comma the split has
        // length 1 and both stay empty.
        contentsInfoArray = prm.split(",");
        if (contentsInfoArray.length > 1) {
            sponsorId = contentsInfoArray[0];
            contentsId = contentsInfoArray[1];
        }

        // Push受信ログ
        df.addRcvPushLog(sponsorId, contentsId, intentRecommendId, intentNoticeId, intenntRepro);

        // 取得したすべての必要項目の Null チェック
        String intentMessage = intent.getStringExtra("alert");
        // prm is read again as a string extra for validation; the receive log above is written
        // before this check, so malformed pushes are still logged.
        prm = intent.getStringExtra("prm");
        contentsInfoArray = prm == null ? null : prm.split(",");

        // Validation needs an alert text and exactly two comma-separated prm parts. Example:
        // S1,C9,X passes the earlier length > 1 test and fills both IDs, but fails here with
        // length 3 and returns null.
        if (intentMessage == null
                || intentRecommendId == null
                || contentsInfoArray == null || contentsInfoArray.length != 2) {
            // 必要項目が一つも欠けてはならないので、処理を中断
            df.addDebugLog("RCV Push Parse Error");
            return null;
        }

        // Fields not carried by the push are passed as null; the receipt time is the current time
        // in milliseconds as a string.
        RecommendationDto receivedRecommendationDto = new RecommendationDto(true,
                Type.ApiResultCode.SUCCESS,
                null,
                intentRecommendId,
                sponsorId,
                contentsId,
                intentMessage,
                String.valueOf(DateUtil.now().getTime()),
                null,
                null,
                null,
                null);
        return receivedRecommendationDto;

    }


}
