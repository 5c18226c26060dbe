/*
 * Shows the account termination screen and runs the termination when the user confirms it. A tap
 * on the termination button opens a yes/no dialog; "yes" shows a progress dialog and unregisters
 * the account on ImmediateRestApiExecutorService. The worker reports back through asyncHandler
 * with a KEY_TERMINATION_COMPLETED message whose obj is a Type.ApiResultCode. The handler closes
 * the progress dialog and chooses the next dialog from that code: on SUCCESS it clears device
 * Wi-Fi configs and the debug log, then sends analytics and restarts at the agreement wizard; on
 * InternetDisconnected it kills the process; otherwise it shows an error code. popUpUtil and fm
 * are set in onCreate and shared by the click path and the handler, so neither may run before
 * onCreate.
 */
package jp.ne.wi2.tjwifi.presentation.activity.home;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import jp.ne.wi2.tjwifi.R;
import jp.ne.wi2.tjwifi.TjwifiApp;
import jp.ne.wi2.tjwifi.background.executor.ImmediateRestApiExecutorService;
import jp.ne.wi2.tjwifi.common.consts.Type;
import jp.ne.wi2.tjwifi.common.log.Log;
import jp.ne.wi2.tjwifi.common.log.debug.DebugLogger;
import jp.ne.wi2.tjwifi.common.util.FontUtil;
import jp.ne.wi2.tjwifi.common.util.LocalizeUtil;
import jp.ne.wi2.tjwifi.common.util.PopUpUtil;
import jp.ne.wi2.tjwifi.common.util.WifiUtil;
import jp.ne.wi2.tjwifi.presentation.activity.home.base.HomeFragmentBaseActivity;
import jp.ne.wi2.tjwifi.presentation.activity.wizard.WizardAgreementActivity;
import jp.ne.wi2.tjwifi.service.facade.account.impl.AccountFacadeImpl;
import jp.ne.wi2.tjwifi.service.facade.wifi.impl.WifiConnectionHistoryFacadeImpl;
import jp.ne.wi2.tjwifi.service.logic.aws.AnalyticsLogic;
import jp.ne.wi2.tjwifi.service.logic.aws.impl.AnalyticsLogicImpl;

public class SettingTerminationActivity extends HomeFragmentBaseActivity {

    /** ログ出力用 TAG */
    private static final String LOG_TAG = "SettingTerminationActivity";

    // ------------------------------------------------------------------------------------------------
    // 処理結果定数
    // ------------------------------------------------------------------------------------------------
    public static final int KEY_TERMINATION_COMPLETED = 0;

    /**
     * These fields are null until ButterKnife.bind in onCreate fills them from the layout.
     */
    @BindView(R.id.activity_setting_termination)
    LinearLayout activitySettingTermination;
    @BindView(R.id.home_setting_back_btn)
    TextView homeSettingBackBtn;
    @BindView(R.id.setting_termination_title)
    TextView settingTerminationTitle;
    @BindView(R.id.home_setting_termination_message)
    TextView homeSettingTerminationMessage;
    @BindView(R.id.home_setting_termination_btn)
    TextView homeSettingTerminationBtn;

    /**
     * Stays null until onCreate; the click listeners and the handler dereference it without a
     * check.
     */
    private PopUpUtil popUpUtil = null;
    private FragmentManager fm;

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        // Applies the slide animation pair to every start from this screen, including the wizard
        // start after a termination.
        overridePendingTransition(R.animator.slide_in_right, R.animator.slide_out_left);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerActivityFinishReceiver();
        setContentView(R.layout.activity_setting_termination);
        // Must follow setContentView, because the bindings look the ids up in the window's
        // content.
        ButterKnife.bind(this);
        activitySettingTermination.setBackgroundColor(getResources().getColor(R.color.color_base_white));
        // フォントカスタマイズ
        homeSettingBackBtn.setTypeface(FontUtil.getTypefaceFromAssets(this));


        // テキスト表示
        settingTerminationTitle.setText(LocalizeUtil.localizable("Cstg028"));
        homeSettingTerminationMessage.setText(LocalizeUtil.localizable("Istg039"));
        // The title and the button use the same localized key, so they always show the same text.
        homeSettingTerminationBtn.setText(LocalizeUtil.localizable("Cstg028"));

        fm = getSupportFragmentManager();
        // Built on the application context rather than the activity.
        popUpUtil = new PopUpUtil(getApplicationContext());

        LinearLayout barName = (LinearLayout) findViewById(R.id.wifi_connect_bar);
        ViewGroup viewGroup = (ViewGroup) findViewById(R.id.activity_setting_termination);
        setWifiConnectNoticeDisplay(barName, viewGroup, null);
    }

    /**
     * Created without a Looper argument during activity construction, so it is bound to the main
     * thread, and messages posted by the worker are handled where dialogs may be touched.
     */
    private final Handler asyncHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Any exception here is only logged; for example a null obj makes the enum switch
            // throw NullPointerException, which ends up in this catch.
            try {
                // プログレスダイアログくるくる停止
                popUpUtil.dismissAllImmed(getSupportFragmentManager());

                // obj must be a Type.ApiResultCode. The sender posts KEY_TERMINATION_COMPLETED
                // with the result code, or with ERROR_CALL_API when the worker failed.
                switch ((Type.ApiResultCode) msg.obj) {
                    // ユーザ利用規約解除が正常に処理された場合
                    case SUCCESS:
                        // 端末からWi-Fi設定を削除
                        WifiUtil.removeAllWifiConfig();
                        // Runs as soon as the code is SUCCESS, before the user dismisses the
                        // dialog, so these local cleanups happen even if the dialog is never
                        // confirmed.
                        DebugLogger.getInstance().truncate();
                        // Analytics, closing the screens and navigation all wait for the user to
                        // confirm this completion dialog.
                        popUpUtil.showConfirmDialogImmed(fm, LocalizeUtil.localizable("Istg041"), null, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {

                                // 利用規約解除完了の際、ポップアップ画面を閉じ、再度利用規約を表示する
                                popUpUtil.dismissAllImmed(fm);
                                // ネイティブログ:解約
                                AnalyticsLogicImpl.getInstance().setLifecycleLog(AnalyticsLogic.AnalyticsEventValue.TERMINATION);
                                // ネイティブログ:解約ボタン
                                AnalyticsLogicImpl.getInstance().setOperationLog(AnalyticsLogic.AnalyticsDisplayValue.TERMINATION, AnalyticsLogic.AnalyticsTargetValue.TERMINATION_BUTTON,
                                        AnalyticsLogic.AnalyticsOperation.TAP);
                                // ログ送信
                                AnalyticsLogicImpl.getInstance().sendLog();
                                // Finishes this and the other activities of its affinity before
                                // the wizard starts, so back from the agreement screen cannot
                                // return to the settings screens; startActivity still works here
                                // because the activity is only finishing, not yet destroyed.
                                finishAffinity();

                                // 利用規約画面を表示
                                Intent intent = new Intent(getApplicationContext(), WizardAgreementActivity.class);
                                // CLEAR_TOP removes any existing wizard instance above the target;
                                // the overridden startActivity still sets the slide transition
                                // afterwards.
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                startActivity(intent);
                            }
                        });
                        break;
                    // オフライン等、インターネット切断の場合
                    case InternetDisconnected:
                        popUpUtil.showConfirmDialogImmed(fm, LocalizeUtil.localizable("Wcmn002"), null, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // ポップアップ画面を閉じる
                                popUpUtil.dismissAllImmed(fm);
                                // APPを強制的に終了する
                                android.os.Process.killProcess(android.os.Process.myPid());
                            }
                        });
                        break;

                    // Also catches ERROR_CALL_API, which the worker posts when it throws, so a
                    // failed worker ends in this error dialog.
                    default:
                        // それ以外のエラーの場合
                        String message = PopUpUtil.createErrorCodeMessage(
                                LocalizeUtil.localizable("Ecmn001"),
                                "S", "03", ((Type.ApiResultCode) msg.obj).getValue());
                        // The text goes in the second argument here with a null first argument,
                        // the reverse of the other two dialogs.
                        popUpUtil.showConfirmDialogImmed(fm, null, message, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // ポップアップ画面を閉じる
                                popUpUtil.dismissAllImmed(fm);
                            }
                        });
                        break;
                }
            } catch (Throwable e) {
                // Swallowed so a failing dialog does not crash the app; if it happens after the
                // first step the progress dialog is already gone.
                Log.w(LOG_TAG, "SettingTerminationActivity内の非同期処理で例外が発生しました。アプリは継続します", e);
            }
        }
    };

    /**
     * The same method serves both buttons; the binding class attaches debouncing listeners that
     * forward the clicked view.
     */
    @OnClick({R.id.home_setting_back_btn, R.id.home_setting_termination_btn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.home_setting_back_btn:
                finish();
                break;

            case R.id.home_setting_termination_btn:
                // The first listener handles "yes" and starts the termination; the second, further
                // down, only closes the dialog.
                popUpUtil.showAlternativeDialogImmed(fm, LocalizeUtil.localizable("Istg040"), null, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // 確認ポップアップで「はい」をクリックしたとき
                        // ポップアップ画面を閉じる
                        popUpUtil.dismissAllImmed(fm);
                        // プログレスダイアログくるくる表示
                        popUpUtil.createProgressDialogImmed(fm);
                        // ユーザ利用規約解除非同期ワーカー
                        ImmediateRestApiExecutorService.asyncRunTask(new Runnable() {

                            /**
                             * ユーザ利用規約解除処理
                             */
                            @Override
                            public void run() {
                                // Catches Throwable so the handler always gets a message and the
                                // progress dialog does not stay on screen.
                                try {
                                    // ユーザ利用規約解除
                                    AccountFacadeImpl af = new AccountFacadeImpl(TjwifiApp.getContext());
                                    // The connection history below is deleted only when the
                                    // account was unregistered.
                                    Type.ApiResultCode resultCode = af.unregistrationAccount().getResultCode();
                                    // DB内のwifi接続履歴を削除
                                    if (resultCode == Type.ApiResultCode.SUCCESS) {
                                        // This call is inside the same try, so if it throws, the
                                        // handler receives ERROR_CALL_API even though the account
                                        // call returned SUCCESS.
                                        new WifiConnectionHistoryFacadeImpl().deleteAllWifiConnectionHistory();
                                    }

                                    // 処理完了を通知
                                    asyncHandler.sendMessage(asyncHandler.obtainMessage(KEY_TERMINATION_COMPLETED, resultCode));
                                } catch (Throwable e) {
                                    // If an exception occurs, ERROR_CALL_API is posted so the handler
                                    // closes the progress dialog and shows the error.
                                    Log.w(LOG_TAG, "SettingTerminationActivity内の非同期処理で例外が発生しました。アプリは継続します", e);
                                    asyncHandler.sendMessage(asyncHandler.obtainMessage(KEY_TERMINATION_COMPLETED, Type.ApiResultCode.ERROR_CALL_API));
                                }
                            }
                        });
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // ポップアップ画面を閉じる
                        popUpUtil.dismissAllImmed(fm);
                    }
                });
                break;
            // Any other id is ignored.
            default:
                break;
        }
    }

}
