/*
 * Runs the terms-of-use agreement step of the setup wizard: onCreate sets localized labels, loads
 * a background image and points a WebView at a terms page picked by locale, while onClick guards
 * taps with the isButtonEnabled flag. Agreeing either goes straight to HomeMenuActivity when the
 * wizard or authentication is already marked finished, or passes through an optional phone-state
 * permission dialog into agreeNewUser, which may first offer a Google Play services update.
 * agreeNewUser runs an AsyncTask that registers the agreement in the background, then on the main
 * thread either shows a message or writes a guest profile and opens the home screen. The nested
 * FragmentControlHandler, bound to the activity in onResume and unbound in onDestroy, shows the
 * progress dialog when that task starts.
 */
package jp.ne.wi2.tjwifi.presentation.activity.wizard;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Process;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import jp.ne.wi2.tjwifi.R;
import jp.ne.wi2.tjwifi.TjwifiApp;
import jp.ne.wi2.tjwifi.background.executor.ImmediateRestApiExecutorService;
import jp.ne.wi2.tjwifi.background.service.BackgroundService;
import jp.ne.wi2.tjwifi.common.consts.Consts;
import jp.ne.wi2.tjwifi.common.consts.Type;
import jp.ne.wi2.tjwifi.common.log.Log;
import jp.ne.wi2.tjwifi.common.util.DateUtil;
import jp.ne.wi2.tjwifi.common.util.LocaleUtil;
import jp.ne.wi2.tjwifi.common.util.LocalizeUtil;
import jp.ne.wi2.tjwifi.common.util.PopUpUtil;
import jp.ne.wi2.tjwifi.common.util.StringUtil;
import jp.ne.wi2.tjwifi.kotlin.AgreeResultDto;
import jp.ne.wi2.tjwifi.kotlin.CommonFacadeDefaultImpl;
import jp.ne.wi2.tjwifi.kotlin.HistoryLogLogicDefaultImpl;
import jp.ne.wi2.tjwifi.kotlin.ProfileFacadeDefaultImpl;
import jp.ne.wi2.tjwifi.kotlin.SettingFacadeDefaultImpl;
import jp.ne.wi2.tjwifi.kotlin.SystemUtil;
import jp.ne.wi2.tjwifi.kotlin.WakeupFacadeDefaultImpl;
import jp.ne.wi2.tjwifi.kotlin.WifiAuthLogicImpl;
import jp.ne.wi2.tjwifi.presentation.activity.common.MailerWebViewClient;
import jp.ne.wi2.tjwifi.presentation.activity.home.HomeMenuActivity;
import jp.ne.wi2.tjwifi.presentation.activity.wizard.base.WizardBaseActivity;
import jp.ne.wi2.tjwifi.presentation.fragment.wizard.SIMReadingPermissionDialogFragment;
import jp.ne.wi2.tjwifi.presentation.handler.PauseHandler;
import jp.ne.wi2.tjwifi.service.facade.account.impl.AccountFacadeImpl;
import jp.ne.wi2.tjwifi.service.logic.aws.AnalyticsLogic;
import jp.ne.wi2.tjwifi.service.logic.aws.impl.AnalyticsLogicImpl;
import jp.ne.wi2.tjwifi.service.logic.core.Profile;

/**
 * 約款同意画面
 */
public class WizardAgreementActivity extends WizardBaseActivity implements DialogInterface.OnDismissListener {

    private static final String LOG_TAG = WizardAgreementActivity.class.getSimpleName();
    /**
     * SIM読み取りパーミッション要求時のリクエストコード。
     */
    private static final int REQUEST_CODE_FOR_SIM_GRANT = 201;
    /**
     * Created in onCreate with this activity; besides the dialogs shown here,
     * FragmentControlHandler reaches it through its activity reference to show the progress
     * dialog.
     */
    private PopUpUtil popUpUtil = null;
    /**
     * Support FragmentManager captured in onCreate; every dialog that popUpUtil shows or dismisses
     * in this class goes through it, while the SIM permission fragment is shown with
     * getFragmentManager() instead.
     */
    private FragmentManager fm = null;
    /**
     * プログレスダイアログ表示時の識別子。
     */
    private static final int SHOW_POPUP = 423;
    /**
     * メインコンテンツ表示用のWebViewリソース。
     */
    @BindView(R.id.agreement_main_message)
    WebView agreementMainMessage;
    /**
     * 上部エリアタイトル用のテキスト表示リソース。
     */
    @BindView(R.id.agreement_top_title)
    TextView agreementTopTitle;
    /**
     * 上部エリアメッセージ用のテキスト表示用リソース。
     */
    @BindView(R.id.agreement_top_message)
    TextView agreementTopMessage;
    /**
     * 「同意して利用する」ボタン用のリソース。
     */
    @BindView(R.id.agreement_agree_button)
    Button agreementAgreeButton;
    /**
     * 「同意しない」ボタン用のリソース。
     */
    @BindView(R.id.agreement_disagree_button)
    TextView agreementDisagreeButton;
    /**
     * メイン表示領域のレイアウト用のリソース。
     */
    @BindView(R.id.wizard_agreement_layout)
    LinearLayout agreementLayout;
    /**
     * 画面下部の約款表示リンク用のリソース。
     */
    @BindView(R.id.agreement_term_of_use_text)
    TextView agreementTermOfUseText;
    /**
     * 各ボタンの活性化状態を定義する。<br>
     * 重複表示を避けるため、{@code false} の場合は連続のタップ処理を受け付けない。
     */
    private boolean isButtonEnabled = true;
    /**
     * Fragment操作、プログレス表示制御をなすハンドラ(別スレッドにてUIのリソースを操作するためのサポート)。
     */
    private final FragmentControlHandler fragmentControlHandler = new FragmentControlHandler();
    /**
     * メッセージを処理しないハンドラ。
     */
    private Handler asyncHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
        }
    };

    /**
     * 画面遷移時にスライドアニメーションを適用する。
     */
    @Override
    public void startActivity(Intent intent) {
        // Every startActivity call made on this activity, including the Play Store intent in
        // agreeNewUser, gets the slide-in-from-right transition.
        super.startActivity(intent);
        overridePendingTransition(R.animator.slide_in_right, R.animator.slide_out_left);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with resume() in onResume; storeMessage below answers true for every message
        // while PauseHandler manages the paused state.
        fragmentControlHandler.pause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The handler is static and reaches the activity only through this field, so clearing it
        // makes processMessage skip messages once the activity is destroyed.
        fragmentControlHandler.setActivity(null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebinds the handler before resuming it, so messages handled on resume find a live
        // activity.
        fragmentControlHandler.setActivity(this);
        fragmentControlHandler.resume();
        // Re-enabling taps here also recovers flows that never reset the flag, such as a
        // permission request that returns an empty grantResults array, which
        // onRequestPermissionsResult ignores.
        isButtonEnabled = true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agreement);

        /*
         * フラグメント状態表示と連動するプログレスバーがあるため、
         * 当該連携動作を実現する画面はFragment Managerをプライベートフィールドで持っておく。
         * 本画面での制御は原則 isButtonEnabled フィールド変数にて一元管理する。
         */
        fm = getSupportFragmentManager();
        popUpUtil = new PopUpUtil(this);

        // Binding must follow setContentView because the annotated views are looked up in the
        // inflated layout; every @BindView field is null before this call.
        ButterKnife.bind(this);

        agreementTopTitle.setText(LocalizeUtil.localizable("Cstg025"));
        agreementTopMessage.setText(LocalizeUtil.localizable("Itou001"));
        agreementAgreeButton.setText(LocalizeUtil.localizable("Cwzr002"));
        agreementDisagreeButton.setText(LocalizeUtil.localizable("Cwzr003"));

        // ボタンの背景だけ半透明化
        agreementAgreeButton.getBackground().setAlpha(178);

        // Glide decodes the drawable as a Bitmap asynchronously and calls onResourceReady later,
        // so the layout keeps its XML background until then.
        Glide.with(this).load(R.drawable.back_first_fixed).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                BitmapDrawable drawable = new BitmapDrawable(bitmap);
                agreementLayout.setBackground(drawable);

                Log.d("画像変更", "画像変更");
            }
        });

        //------------------------------
        // 規約ページ表示処理
        // ------------------------------
        final String termsUrl = Consts.SERVER_URL + TjwifiApp.getContext().getString(R.string.terms_of_use_url);

        String langWithRegion = LocaleUtil.getLangWithInvalidLocaleToEnUs();

        // Maps the language to a path segment appended to the terms URL: zh-cn gives termsUrl +
        // "cn/", zh-tw gives "tw/", ko and th give their own codes, and a blank value, en-us or
        // any other language falls back to "en/".
        String appendedUrl = "";
        if (!StringUtil.isNotBlank(langWithRegion)) {
            appendedUrl = "en/";
        } else {
            if("en-us".equals(langWithRegion)) {
                appendedUrl = "en/";
            } else if("ko".equals(langWithRegion)) {
                appendedUrl = "ko/";
            } else if("th".equals(langWithRegion)) {
                appendedUrl = "th/";
            } else if("zh-cn".equals(langWithRegion)) {
                appendedUrl = "cn/";
            } else if("zh-tw".equals(langWithRegion)) {
                appendedUrl = "tw/";
            } else {
                appendedUrl = "en/";
            }
        }

        String url = termsUrl + appendedUrl;

        agreementMainMessage.loadUrl(url);
        agreementMainMessage.setWebViewClient(new MailerWebViewClient(this));

        // Announces that onCreate has finished to any receiver registered for this action.
        Intent intent = new Intent("jp.ne.wi2.tjwifi.ON_CREATE_FINISH");
        sendBroadcast(intent);
    }

    /**
     * SIM読み取りパーミッション要求の結果を受け取る。
     * <p>
     * 許可・拒否のどちらの場合も同意処理を続行する。
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Acts only for this screen's request code when the first permission is READ_PHONE_STATE
        // and at least one result exists; otherwise the agreement does not start.
        if (grantResults.length > 0 && requestCode == REQUEST_CODE_FOR_SIM_GRANT && permissions[0].equals(Manifest.permission.READ_PHONE_STATE)) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                this.agreeNewUser();
            } else {
                this.agreeNewUser();
            }
        }
    }

    /**
     * 操作可否状態を制御する。
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        // Resets the tap guard when a dialog that reports to this activity as its dismiss listener
        // closes.
        isButtonEnabled = true;
    }

    /**
     * Viewアクション（主にボタン）のタップ時ハンドリング。
     *
     * @param v タップ対象となったViewオブジェクト。
     */
    @OnClick({R.id.agreement_agree_button, R.id.agreement_disagree_button})
    public void onClick(View v) {
        // 入力状態チェック
        if (!isButtonEnabled) {
            // 入力不能な場合は何もしない。
            return;
        }

        // 入力不能に設定
        isButtonEnabled = false;

        // The guard is cleared before this switch and each branch must restore it: the dialog
        // callbacks do, while the finished-wizard path leaves it false because the activity
        // finishes.
        switch (v.getId()) {
            // 「同意して利用」押下
            case R.id.agreement_agree_button:

                if (!BackgroundService.isOnline()) {
                    // 通信できない場合はメッセージを表示してアプリを終了する
                    popUpUtil.showConfirmDialogImmed(fm, "", LocalizeUtil.localizable("Wcmn002"), new DialogInterface.OnClickListener() {
                        /**
                         * {@inheritDoc}
                         */
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            popUpUtil.dismissAllImmed(fm);
                            // ボタン使用可否項目を有効にする
                            isButtonEnabled = true;
                            // アプリ終了
                            Process.killProcess(Process.myPid());
                        }
                    });
                    // Leaves without the analytics log or profile changes; the guard stays false
                    // until the dialog button ends the process.
                    break;
                }

                /* Analytics操作ログ(POLICY画面ボタンのTAP) */
                AnalyticsLogicImpl.getInstance().setOperationLog(AnalyticsLogic.AnalyticsDisplayValue.POLICY,
                        AnalyticsLogic.AnalyticsTargetValue.AGREE_BUTTON, AnalyticsLogic.AnalyticsOperation.TAP);

                // Only fills a missing value: an existing timestamp is kept, otherwise the current
                // time is stored in the yyyy/MM/dd HH:mm:ss pattern.
                String lastThreadUpdateTime = Profile.getUdefLastThreadDataUpdateDate();
                if (StringUtil.isBlank(lastThreadUpdateTime)) { // 最終更新日時が未設定の場合は現在日時を設定
                    String nowTime = DateUtil.format(new Date(), "yyyy/MM/dd HH:mm:ss");
                    Profile.setUdefLastThreadDataUpdateDate(nowTime);
                }

                // ウィザード完了フラグがTRUEか、認証処理済みの場合はSIMの許諾ダイアログを表示しない
                if (Profile.getUdefWizardFinish() || Profile.getAuthFinished()) {
                    // SIMの提示をせず、アプリのトップ画面へ遷移
                    Profile.setUdefWizardFinish(true);
                    // Records the agreement at the current app version with no re-agreement
                    // pending; flush persists these before the screen change.
                    Profile.setUdefVersion(SystemUtil.getApplicationVersion());
                    Profile.setUdefIsNeedReAgree(false);
                    Profile.flush();

                    this.transitionScreen(HomeMenuActivity.class);
                    // Finishes this activity and those below it in the task with the same
                    // affinity, so Back does not return to the wizard.
                    this.finishAffinity();
                } else {

                    // SIM読み取りのパーミッションダイアログ表示
                    this.showSIMReadingPermissionDialog();
                }
                break;
            // 「同意しない」押下
            case R.id.agreement_disagree_button:

                // 同意しない場合の確認ダイアログ
                popUpUtil.showConfirmDialogImmed(fm, LocalizeUtil.localizable("Wwzr001"), LocalizeUtil.localizable("Wwzr002"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        popUpUtil.dismissAllImmed(fm);
                        // ボタン使用可否項目を有効にする
                        isButtonEnabled = true;
                    }
                });
                break;
            default:
                break;

        }
    }

    /**
     * 利用規約への同意を登録し、結果に応じて画面遷移またはメッセージ表示を行う。
     */
    private void agreeNewUser() {
        // The task is built first and started only at the end of this method, either directly or
        // from the cancel button of the Play services update dialog; an AsyncTask can be executed
        // once only, so each call builds a fresh one.
        final AsyncTask task = new AsyncTask<Void, Runnable, AgreeResultDto>() {

            @Override
            protected AgreeResultDto doInBackground(Void... voids) {
                try {

                    final CommonFacadeDefaultImpl commonFacade = new CommonFacadeDefaultImpl();

                    // Initial DB values are inserted before the agree call on each attempt.
                    commonFacade.insertDbInitialValue();
                    AgreeResultDto agreeResultDto = new AccountFacadeImpl(TjwifiApp.getContext()).agree();

                    // Post-agreement setup runs for both success codes; any other code, including
                    // UNKNOWN from the catch below, is returned unchanged for onPostExecute to
                    // turn into a message.
                    if (agreeResultDto.getResultCode() == Type.ApiResultCode.SUCCESS
                            || agreeResultDto.getResultCode() == Type.ApiResultCode.SUCCESS_NEED_SNS) {

                        // 初回ログ未送信の場合はフラグを更新して初回ログを登録
                        if (Profile.isNeedFirstTimeLogSendFlag()) {
                            // The flag is turned off before the first-time log is registered, so
                            // this block runs at most once per pending flag.
                            Profile.setNeedFirstTimeLogSendFlag(false);

                            new HistoryLogLogicDefaultImpl().registerFirstTime();
                        }

                        // Analytics ライフサイクルログ
                        AnalyticsLogicImpl.getInstance().setLifecycleLog(AnalyticsLogic.AnalyticsEventValue.AGREE);

                        Profile.initTutorialInfo();

                        Profile.flush();

                        // Wi-Fi認証設定を更新する
                        WifiAuthLogicImpl wifiLogic = new WifiAuthLogicImpl();
                        wifiLogic.updateWifiAuth();

                        SettingFacadeDefaultImpl settingFacade = new SettingFacadeDefaultImpl();
                        settingFacade.updateSsidInfo();
                    }
                    return agreeResultDto;
                } catch (Throwable t) {
                    // Any throwable from the facades is logged and converted into an UNKNOWN
                    // result, so onPostExecute still runs and shows the error-code message.
                    Log.w(LOG_TAG, "AsyncTask の非同期処理内で例外が発生しました。アプリは継続します。[onClick]", t);
                    // ボタン使用可否項目を有効にする
                    isButtonEnabled = true;
                    // 失敗としてみなし、画面表示を継続する
                    return new AgreeResultDto(Type.ApiResultCode.UNKNOWN,null);
                }
            }


            @Override
            protected void onPreExecute() {
                super.onPreExecute();

                // 423 is the value of SHOW_POPUP, so this asks FragmentControlHandler to show the
                // progress dialog; the posted runnable later closes it with dismissAllImmed.
                fragmentControlHandler.sendMessage(fragmentControlHandler.obtainMessage(423));
            }

            @Override
            protected void onPostExecute(AgreeResultDto result) {
                try {
                    super.onPostExecute(result);

                    // ボタン使用可否項目を有効にする
                    isButtonEnabled = true;

                    // Traced outcomes: with the permission missing, goHome is set only outside a
                    // Japanese locale; SUCCESS always goes home; SUCCESS_NEED_SNS goes home only
                    // outside a Japanese locale; NETWORK_ERROR and any other code set a message.
                    // For example a Japanese locale with the permission granted and
                    // SUCCESS_NEED_SNS leaves the message empty and goHome false.
                    String message = "";
                    boolean goHome = false;

                    // 外国SIMフラグを初期化
                    Profile.setForeignSim(false);

                    // SIM読み取りパーミッションが許可されていない場合
                    if (ContextCompat.checkSelfPermission(WizardAgreementActivity.this.getApplicationContext(),
                            Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {

                        // 日本語環境以外ではホーム画面へ進む
                        if (!LocaleUtil.isJapanese()) {
                            goHome = true;
                        }
                        Profile.setForeignSim(true);
                    } else if (Type.ApiResultCode.SUCCESS.equals(result.getResultCode())) {
                        // 既存、新規問わず成功の場合
                        goHome = true;

                        Profile.setForeignSim(true);
                    } else if (Type.ApiResultCode.SUCCESS_NEED_SNS.equals(result.getResultCode())) {
                        if (!LocaleUtil.isJapanese()) {
                            goHome = true;
                        }

                        Profile.setForeignSim(true);

                    } else if (Type.ApiResultCode.NETWORK_ERROR.equals(result.getResultCode())) {
                        message = LocalizeUtil.localizable("Wcmn002");
                    } else {
                        // Builds an error-code message from the Ecmn001 text, "W", "01" and the
                        // result code's value; the final format is decided by
                        // PopUpUtil.createErrorCodeMessage.
                        message = PopUpUtil.createErrorCodeMessage(LocalizeUtil.localizable("Ecmn001"), "W", "01", result.getResultCode().getValue());
                    }

                    // メッセージがなく、ホーム画面へ進まない場合のメッセージ
                    if (message.isEmpty() && !goHome) {
                        // The posted runnable branches only on whether the message is blank, so
                        // this fallback gives the case that does not go home a message to show.
                        message = LocalizeUtil.localizable("Wwzr003");
                    }

                    // 永続化
                    Profile.flush();

                    // A final copy is needed because message is reassigned above and the anonymous
                    // Runnable can only capture effectively final locals.
                    final String runnableMessage = message;

                    // onPostExecute runs on the main thread, so the Handler created below posts
                    // this runnable to the main looper; the 1 ms delay lets onPostExecute return
                    // before dialogs change.
                    final Runnable runnable = new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // IllegalStateException from dismissing, which FragmentManager
                                // raises after the activity has saved its state, is logged so the
                                // message or home transition still runs.
                                try {
                                    popUpUtil.dismissAllImmed(fm);
                                } catch (IllegalStateException e) {
                                    Log.e(LOG_TAG, e);
                                }

                                if (!StringUtil.isBlank(runnableMessage)) {
                                    // This dialog uses a new PopUpUtil on the application context;
                                    // its OK button dismisses through the same fm and re-enables
                                    // taps.
                                    final PopUpUtil popup = new PopUpUtil(getApplicationContext());
                                    popup.showConfirmDialogImmed(fm, "", runnableMessage, new DialogInterface.OnClickListener() {
                                        /**
                                         * {@inheritDoc}
                                         */
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            popup.dismissAllImmed(fm);
                                            // ボタン使用可否項目を有効にする
                                            isButtonEnabled = true;
                                        }
                                    });
                                } else {

                                    Profile.setUdefIsNeedReAgree(false);
                                    // Dividing by 1.0 makes a double, so String.valueOf writes it
                                    // in Java double notation: 1234567890123 ms becomes
                                    // "1.234567890123E12".
                                    String currentTime = String.valueOf(System.currentTimeMillis() / 1.0);
                                    Profile.setUdefAgreeDate(currentTime);

                                    if (false) {
                                        Map<String, String> extra = new HashMap<>();
                                        extra.put("isBack", "false");
                                        finish();
                                    } else {
                                        // Queues ACCOUNT_SUBSCRIBE on the executor with no extra
                                        // parameters before the local guest profile is written.
                                        ImmediateRestApiExecutorService.asyncRunTask(Type.ProcessingCode.ACCOUNT_SUBSCRIBE, null);

                                        // 利用規約同意直後のデフォルトプロフィールを設定
                                        setDefaultData();
                                        // addUserProcess runs after setDefaultData has written the
                                        // guest values.
                                        final ProfileFacadeDefaultImpl profileFacade = new ProfileFacadeDefaultImpl();
                                        profileFacade.addUserProcess();

                                        // WIZARD実行完了時のアプリバージョンを保持
                                        Profile.setUdefVersion(SystemUtil.getApplicationVersion());
                                        //Wizard完了
                                        Profile.setUdefWizardFinish(true);

                                        // 起動回数をリセット
                                        Profile.setAppBootTimes(0);
                                        // Boot count is reset to zero and the account is marked
                                        // GUEST, in line with the guest defaults just written.
                                        Profile.setUdefAccountStatus(Type.AccountStatus.GUEST.getValue());

                                        // Wakeup and the wizard-complete log run on the executor
                                        // instead of this main-thread runnable, wakeup first
                                        // within the same task.
                                        final Runnable registerLogicTask = new Runnable() {
                                            @Override
                                            public void run() {
                                                final WakeupFacadeDefaultImpl wakeupFacade = new WakeupFacadeDefaultImpl();
                                                wakeupFacade.wakeup();

                                                // Wizardの完了ログ登録
                                                final CommonFacadeDefaultImpl commonFacade = new CommonFacadeDefaultImpl();
                                                commonFacade.registerWizardCompleteLog();
                                            }
                                        };
                                        ImmediateRestApiExecutorService.asyncRunTask(registerLogicTask);

                                        // finishAffinity only schedules finishing, so the flush at
                                        // the end of this branch still runs after the screen
                                        // change starts.
                                        transitionScreen(HomeMenuActivity.class);
                                        finishAffinity();
                                    }
                                    Profile.flush();
                                }
                            } catch (Throwable t) {
                                // Handler 経由でのリソースへのアクセスは、破棄済みの場合に落ちやすいため、ログを出力して継続する
                                Log.w(LOG_TAG, "WizardAgreementActivity#onPostExecute 内のHandlerで例外が発生しました。アプリは継続します", t);
                            }
                        }
                    };
                    // メインスレッドで処理する
                    new Handler().postDelayed(runnable, 1);

                } catch (Throwable t) {
                    // 例外発生時はログを出力して継続する
                    Log.w(LOG_TAG, "AsyncTask の非同期処理内で例外が発生しました。アプリは継続します。", t);
                }

            }
        };

        //Google Play Serviceがインストールされてるか確認｡
        //Google Play Serviceがインストールされてる＝status=0
        //Google Play Serviceの更新が必要な場合＝status=2
        int status = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
        Log.d(LOG_TAG, "isGooglePlayServicesAvailable ret = " + status);

        // Only SERVICE_VERSION_UPDATE_REQUIRED is handled specially; every other status goes
        // straight to the agree task.
        if (ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED == status) {
            //Google Play Serviceの更新が必要な場合
            Log.w(LOG_TAG, "Google Play Service の更新が必要です。");
            // Yes opens the Play Store page for Play services and re-enables the buttons without
            // running the task, so the agreement only proceeds on a later tap; cancel dismisses
            // and runs the task anyway.
            popUpUtil.showAlternativeDialogImmed(fm, LocalizeUtil.localizable("Wcmn006"), "",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // [はい] のときプレイストアに飛ばす
                            Log.d(LOG_TAG, "Google Play Intent 発行");
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse("market://details?id=" + "com.google.android.gms"));
                            // Needed because the store is opened in its own task.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);

                            popUpUtil.dismissAllImmed(fm);
                            // ボタン使用可否項目を有効にする
                            isButtonEnabled = true;
                        }
                    },
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // [キャンセル] のときはポップアップ閉じて処理を継続する
                            popUpUtil.dismissAllImmed(fm);
                            // ボタン使用可否項目を有効にする
                            isButtonEnabled = true;
                            task.execute(new Void[0]);
                        }
                    });
        } else {
            task.execute(new Void[0]);
        }
    }

    /**
     * 未連携時のデフォルトデータを作成する
     * 以下メモ用
     * name="ニックネーム", value="ゲスト"
     * gender="性別", value="未回答"
     * age="年代", value="未回答"
     * topic="旅行の目的", value=""
     * tripstyle="旅行のスタイル", value=""
     */
    private void setDefaultData() {
        //RegisterType
        Profile.setProfileUdefRegisterType(null);
        //MailAddress
        Profile.setProfileUdefMailAddress(null);
        //ニックネーム（ゲスト）
        Profile.setProfileUdefNickName(LocalizeUtil.localizable("Iwzr032"));
        //ユーザー画像のパス
        Profile.setProfileUdefPicturePath(null);
        //ユーザーの性別
        Profile.setProfileUdefGender(Type.SurveyGender.NO_ANSWER.getValue()); //未回答
        //ユーザーの年齢
        Profile.setProfileUdefAge(Type.SurveyAge.NO_ANSWER.getValue()); //未回答
        //ユーザーのトピック
        Profile.setProfileUdefTopic(null);
        //ユーザーの旅の目的
        Profile.setProfileUdefTripPurpose(null);
        //ユーザーの旅のスタイル
        Profile.setProfileUdefTripStyle(null);

        //このプランで間違いないですか？
        Profile.setProfileUdefOwnTripPlan(true);

        //AccessToken
        Profile.setProfileUdefAccessToken(null);
        //sns code
        Profile.setProfileUdefSnsCode(null);
        //sns Token
        Profile.setProfileUdefSnsToken(null);
        //Sns OtherProfile
        Profile.setProfileUdefOtherProfile(null);
        //年齢・性別が利用可能かどうか
        Profile.setSnsProfileGenderInfoCanBeUse(false);
        // Both SNS usage flags end false, so gender and age from an SNS profile are marked
        // unusable for the guest.
        Profile.setSnsProfileAgeInfoCanBeUse(false);
    }

    /**
     * 判断条件に沿って、パーミッション用ダイアログを表示する。
     * <p>
     * SIMカードの読み取りパーミッションが未許可の場合のみダイアログを表示し、
     * それ以外は同意処理を続行する。
     */
    private void showSIMReadingPermissionDialog() {
        // M(6.0, APIレベル23) 以上の場合のみパーミッション処理を実装する。
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            // SIM読み取りパーミッションダイアログ表示
            final SIMReadingPermissionDialogFragment dialogFragment = new SIMReadingPermissionDialogFragment();
            // show() commits the fragment asynchronously on the main thread, so the two listeners
            // set next are in place before the user can tap.
            dialogFragment.show(getFragmentManager(), "tag");
            dialogFragment.setListener(new SIMReadingPermissionDialogFragment.onClickSIMReadingPermissionDialogButtonInterface.onClickNextListener() {
                @Override
                public void pushNextButton() {
                    // システムのパーミッション要求ダイアログを表示する
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        // The answer arrives in onRequestPermissionsResult with
                        // REQUEST_CODE_FOR_SIM_GRANT, which continues with agreeNewUser.
                        requestPermissions(
                                new String[]{Manifest.permission.READ_PHONE_STATE},
                                REQUEST_CODE_FOR_SIM_GRANT);
                    }

                }
            });

            dialogFragment.setListener(new SIMReadingPermissionDialogFragment.onClickSIMReadingPermissionDialogButtonInterface.onClickSNSSelectListener() {
                @Override
                public void pushSNSSelectButton() {
                    // Starts the agreement and finishes this activity at once; the task's
                    // callbacks still run and use this activity's fm and popUpUtil.
                    agreeNewUser();
                    Map<String, String> extra = new HashMap<>();
                    extra.put("isBack", "false");
                    finish();
                }
            });
        } else {
            // Below API 23, or with the permission already granted, no dialog is shown and the
            // agreement starts directly.
            agreeNewUser();
        }
    }

    /**
     * BufferedReaderオブジェクトをStringに変換する方法。
     */
    private static String inputStreamToString(BufferedReader reader) throws IOException {
        StringBuilder total = new StringBuilder();
        String line;

        // Lines are appended without separators: a reader over "a\nb" gives "ab", and an empty
        // reader gives "".
        while ((line = reader.readLine()) != null) {
            total.append(line);
        }
        return total.toString();
    }

    /**
     * 制御専用のハンドラクラス。UIのリソースを別スレッドから操作するためのサポート。
     * <p>
     * Activity のライフサイクルとハンドラのインスタンスを切り離すため、
     * static なネストクラスとする。
     */
    public static class FragmentControlHandler extends PauseHandler {
        /**
         * Set in onResume and cleared in onDestroy; while null, processMessage drops messages.
         */
        protected WizardAgreementActivity activity;

        final void setActivity(WizardAgreementActivity activity) {
            this.activity = activity;
        }

        @Override
        protected final boolean storeMessage(Message message) {
            // Answers true for every message, whatever its what value.
            return true;
        }

        @Override
        protected final void processMessage(Message message) {
            // Copies the field to a local before the null check, so the check and the use see the
            // same reference.
            final WizardAgreementActivity activity = this.activity;
            if (activity != null) {
                switch (message.what) {
                    // Only SHOW_POPUP does anything; other what values are ignored.
                    case SHOW_POPUP:
                        // プログレスダイアログ表示
                        activity.popUpUtil.createProgressDialogImmed(activity.getSupportFragmentManager());
                        break;
                    default:
                        break;
                }
            }
        }
    }
}
