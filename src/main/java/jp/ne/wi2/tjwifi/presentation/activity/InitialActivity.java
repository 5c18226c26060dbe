/*
 * Runs the launch sequence: it shows a splash dialog, does one-time setup on the first launch,
 * counts launches and reacts to a deep link. One second later it picks the first screen from the
 * stored profile flags. A sponsortag deep link queues an account upgrade and the launch continues.
 * A link whose host is home jumps straight to HomeMenuActivity and ends here. Every other deep
 * link sets fromUrlScheme, which makes the startActivity override open the next screen in a new
 * task and finish this activity. A not-exported receiver for ON_CREATE_FINISH also finishes it,
 * and onDestroy cancels the pending timer and drops that receiver.
 */
package jp.ne.wi2.tjwifi.presentation.activity;

import android.app.DialogFragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;

import androidx.core.content.ContextCompat;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import jp.ne.wi2.tjwifi.R;
import jp.ne.wi2.tjwifi.common.consts.Type;
import jp.ne.wi2.tjwifi.common.log.Log;
import jp.ne.wi2.tjwifi.common.util.DeeplinkUtil;
import jp.ne.wi2.tjwifi.common.util.StringUtil;
import jp.ne.wi2.tjwifi.kotlin.CommonFacadeDefaultImpl;
import jp.ne.wi2.tjwifi.kotlin.MigrateLogicImpl;
import jp.ne.wi2.tjwifi.kotlin.ProcessWaitFacadeDefaultImpl;
import jp.ne.wi2.tjwifi.kotlin.SystemUtil;
import jp.ne.wi2.tjwifi.presentation.activity.base.BaseActivity;
import jp.ne.wi2.tjwifi.presentation.activity.home.HomeMenuActivity;
import jp.ne.wi2.tjwifi.presentation.activity.wizard.WizardAgreementActivity;
import jp.ne.wi2.tjwifi.presentation.activity.wizard.WizardMigrationActivity;
import jp.ne.wi2.tjwifi.presentation.fragment.SplashScreenFragment;
import jp.ne.wi2.tjwifi.service.logic.core.Profile;

/**
 * アプリ起動時のアクティビティ.<br>
 * <br>
 * スプラッシュ画面表示、プロファイルの確認を行う。<br>
 * プロファイルを確認して適切な画面へ遷移させる。<br>
 */
public class InitialActivity extends BaseActivity {

    private static final String LOG_TAG = InitialActivity.class.getSimpleName();

    /**
     * Extra key under which transitionToFirstScreen passes the simple class name of the real
     * destination to HomeScreenActivity on a first launch.
     */
    public static final String KEY_NEXT_ACTIVITY = "KEY_NEXT_ACTIVITY";

    // システムダイアログ
    DialogFragment dialog;

    /**
     * Listens for ON_CREATE_FINISH. It may be unregistered from onReceive, from startActivity or
     * from onDestroy, which is why onDestroy tolerates an unregister that has already happened.
     */
    BroadcastReceiver receiver;
    /**
     * Created on the main thread in onCreate, so the delayed routing task runs on the UI thread;
     * onDestroy clears it so the task cannot fire after the activity is gone.
     */
    private Handler handler;

    /**
     * True for any deep link that does not take the home branch, sponsortag links included;
     * startActivity reads it.
     */
    boolean fromUrlScheme = false;

    /**
     * ロケーション権限取得時のリクエストコード.<br>
     */
    private static final int PERMISSIONS_REQUEST_CODE_ACCESS_COARSE_LOCATION = 1001;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i(LOG_TAG, "onCreate");

        // Shown before any profile work, so it covers the one-second wait before routing.
        dialog = new SplashScreenFragment();
        dialog.show(getFragmentManager(), "dialog");

        // 初回起動時の処理 ---------------------------->
        boolean isFirstTimeInstallFlag = Profile.isFirstTimeInstallFlag();
        // The flag was already copied into isFirstTimeInstallFlag before being cleared here, so
        // the delayed task can still route a first launch through HomeScreenActivity.
        if (Profile.isFirstTimeInstallFlag()) {
            // 初回起動フラグをオフる
            Profile.setFirstTimeInstallFlag(false);
            // チュートリアルフラグをリセットする
            Profile.initTutorialInfo();
            // 旧バージョンのDBが残っていれば移行モードにする
            Profile.setUdefIsMigrate(new MigrateLogicImpl().isMigrate());
            // 画面の文言（言語メッセージ）などDBの初期データを登録する
            new CommonFacadeDefaultImpl().insertDbInitialValue();
            // Persists the first-launch changes at once; the boot counter incremented below is
            // saved by a later flush on either path.
            Profile.flush();
        }
        Profile.setAppBootTimes(Profile.getAppBootTimes() + 1);
        // 初回起動時の処理 <----------------------------

        Uri deepLinkUrl = getIntent().getData();

        /* カスタムURLスキームからの起動の場合の処理 */
        // カスタムURLスキーム補填情報のクリア
        Profile.setFromUrlSchemePrefix(null);

        if (deepLinkUrl != null) {

            Log.i(LOG_TAG, String.format(Locale.JAPAN, "Custom Url Scheme arrived [%s]", deepLinkUrl.toString()));

            // アクション種別
            String deepLinkAction = deepLinkUrl.getQueryParameter("action");
            // With the constant on the left, a link without an action parameter does not throw.
            // The host is examined only when the action is not sponsortag.
            if ("sponsortag".equals(deepLinkAction)) {
                /* スポンサータグのサイトへ飛んだことによるアカウントアップグレード */
                Map<String, String> param = DeeplinkUtil.createDeeplinkParameterMap(deepLinkUrl);
                // An empty parameter map queues nothing, yet the link still counts as a URL-scheme
                // launch.
                if (!param.isEmpty()) {
                    // アカウントアップグレード
                    ProcessWaitFacadeDefaultImpl processFacade = new ProcessWaitFacadeDefaultImpl();
                    // Queued asynchronously at high priority, so routing continues without waiting
                    // for the upgrade.
                    processFacade.setAsyncProcess(Type.ProcessingCode.ACCOUNT_UPGRADE, null, Type.PriorityLevel.HIGH, param, null, false);
                }

            } else if ("home".equals(deepLinkUrl.getHost())) {
                Intent intent = new Intent(this, HomeMenuActivity.class);
                intent.setAction("KEY_SHOW_HOME_TOP_FRAGMENT");
                // fromUrlScheme is still false at this point, so the startActivity override keeps
                // these flags and does not finish the activity; hence the explicit flush and
                // finish below.
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(intent);
                // ホーム画面へ転送したので、以降の画面遷移は行わずに終了する
                Profile.flush();
                finish();
                // Returning here means no receiver or timer is created, so onDestroy finds both
                // null.
                return;
            }

            fromUrlScheme = true;
        }

        // プロファイルを保存する
        Profile.flush();

        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction().equalsIgnoreCase("jp.ne.wi2.tjwifi.ON_CREATE_FINISH")) {
                    Log.d(LOG_TAG, "onReceive : ON_CREATE_FINISH_IDENTIFIER");
                    unregisterReceiver(this);
                    finish();
                }
            }
        };
        ContextCompat.registerReceiver(this, receiver, new IntentFilter("jp.ne.wi2.tjwifi.ON_CREATE_FINISH"), ContextCompat.RECEIVER_NOT_EXPORTED);

        handler = new Handler();
        // After 1000 ms the checks run in this order: migration wizard, then the agreement screen
        // if no agreement date is stored or re-agreement is needed, then home.
        handler.postDelayed(new Runnable() {
            public void run() {
                try {
                    // 最初にアカウントリカバリチェックを実施
                    Profile.getI2Account();
                    if (Profile.getUdefIsMigrate()) {
                        // 移行モードの場合は移行ウィザード画面へ遷移する
                        transitionScreen(WizardMigrationActivity.class);
                    } else if (StringUtil.isBlank(Profile.getUdefAgreeDate()) || Profile.getUdefIsNeedReAgree()) {
                        // 利用規約画面へ遷移
                        transitionToFirstScreen(false, WizardAgreementActivity.class);
                    } else {
                        // ホーム画面へ
                        if (Profile.getUdefWizardFinish()) {
                            Profile.setUdefVersion(SystemUtil.getApplicationVersion());
                            Profile.flush();
                            transitionToFirstScreen(isFirstTimeInstallFlag, HomeMenuActivity.class);
                        } else {
                            // The wizard is unfinished but agreement is in place. Without
                            // completed authentication, registration restarts from the agreement
                            // screen; otherwise the wizard is marked done and the version stored
                            // before going home.
                            if (!Profile.getAuthFinished()) {
                                Profile.flush();
                                // 認証が済んでいないので利用規約画面から登録をやり直す
                                transitionToFirstScreen(false, WizardAgreementActivity.class);
                            } else {
                                Profile.setUdefVersion(SystemUtil.getApplicationVersion());
                                Profile.setUdefWizardFinish(true);
                                Profile.flush();
                                transitionToFirstScreen(isFirstTimeInstallFlag, HomeMenuActivity.class);
                            }
                        }
                    }
                } catch (Throwable th) {
                    // Any Throwable is logged and swallowed, so a failed profile read makes no
                    // transition instead of crashing.
                    Log.w(LOG_TAG, "InitialActivity 内の非同期処理で例外が発生しました。アプリは継続します", th);
                }
            }
        }, 1000L);
    }

    @Override
    protected void onDestroy() {
        if (handler != null) {
            // A null token removes every pending callback, including the routing task if it has
            // not run yet.
            handler.removeCallbacksAndMessages(null);
        }
        if (receiver != null) {
            try {
                // Unregistering an already removed receiver throws IllegalArgumentException, which
                // is ignored here.
                unregisterReceiver(receiver);
            } catch (IllegalArgumentException e) {
                // 既に解除済み
            }
        }
        super.onDestroy();
    }

    @Override
    public void startActivity(Intent intent) {
        if (fromUrlScheme) {
            // setFlags replaces any flags the caller set with NEW_TASK alone.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        super.startActivity(intent);

        // After a URL-scheme launch, the first screen opened replaces this activity.
        if (fromUrlScheme) {
            // レシーバを解除する
            unregisterReceiver(receiver);
            // そのまま自殺
            finish();
        }

        // 右側からスライドインするアニメーションで遷移する
        overridePendingTransition(R.animator.slide_in_right, R.animator.slide_out_left);
    }

    /**
     * 初回起動時は遷移先をパラメータとして HomeScreenActivity へ遷移し、2回目以降は遷移先へ直接遷移する
     */
    private void transitionToFirstScreen(boolean isFirstTimeInstall, Class nextActivity) {
        // Example: a first launch with a finished wizard goes to HomeScreenActivity with
        // KEY_NEXT_ACTIVITY set to HomeMenuActivity. The agreement routes always pass false and go
        // straight to WizardAgreementActivity.
        if (isFirstTimeInstall) {
            Map<String, String> params = new HashMap<String, String>();
            params.put(KEY_NEXT_ACTIVITY, nextActivity.getSimpleName());
            transitionScreen(HomeScreenActivity.class, params);
        } else {
            transitionScreen(nextActivity);
        }
    }
}
