/*
 * Shows the welcome layout and then, after a one-second delay on a main-thread Handler, opens the
 * agreement screen and finishes itself. Both onCreate and onResume post the delayed transition,
 * and onPause removes it. As a result the wait only counts while the screen is in the foreground,
 * and it restarts from a full second on each resume. Activities started from here use a
 * fade-in/fade-out transition.
 */
package jp.ne.wi2.tjwifi.presentation.activity.wizard;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import butterknife.ButterKnife;

import jp.ne.wi2.tjwifi.R;
import jp.ne.wi2.tjwifi.common.log.Log;
import jp.ne.wi2.tjwifi.presentation.activity.wizard.base.WizardBaseActivity;

/**
 * ウェルカムページ
 *
 */

public class WizardWelcomeActivity extends WizardBaseActivity {

    /** ログ出力用タグ */
    private static final String LOG_TAG = "WizardWelcomeActivity";

    /** 処理用ハンドラー */
    private final Handler handler = new Handler();

    /** 自動遷移待機時間（ミリ秒）*/
    private final int time = 1000;

    /** 自動遷移用のイベント */
    private Runnable transitionScreenSplash;

    /**
     * overridePendingTransition must come right after startActivity to apply to that transition.
     * That is why every start, including the one in transitionScreen, goes through this override.
     */
    @Override
    public void startActivity(final Intent intent) {
        super.startActivity(intent);
        overridePendingTransition(R.animator.fade_in, R.animator.fade_out); // アクティビティ遷移のフェードイン/フェードアウトアニメーション追加
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 画面を表示する
        setContentView(R.layout.activity_welcome);

        ButterKnife.bind(this);

        transitionScreenSplash = new Runnable() {

            @Override
            public void run() {
                try {
                	// Skips the transition if the activity is already finishing, so a late
                	// callback does not open a second agreement screen.
                	if (!isFinishing()) {
	                    transitionScreen(WizardAgreementActivity.class);
	                    finish();
                	}
                } catch (Throwable th) {
                	Log.w(LOG_TAG, "WizardWelcomeActivity#onCreate で生成したHandlerで例外が発生しました。アプリは継続します", th);
                }
            }

        };

        // 一定時間後に同意画面へ遷移する
        handler.postDelayed(transitionScreenSplash, time);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the pending transition so the agreement screen is not opened while this screen is
        // in the background.
        handler.removeCallbacks(transitionScreenSplash);
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume always follows onCreate, so this removes the callback onCreate posted before
        // posting a new one. Only one transition is ever pending, and it fires one second after
        // the latest resume.
        handler.removeCallbacks(transitionScreenSplash);

        transitionScreenSplash = new Runnable() {
            @Override
            public void run() {
            	try {
                    if (!isFinishing()) {
	                    transitionScreen(WizardAgreementActivity.class);
	                    finish();
                    }
                } catch (Throwable th) {
                	Log.w(LOG_TAG, "WizardWelcomeActivity#onResume で生成したHandlerで例外が発生しました。アプリは継続します", th);
                }
            }
        };

        // 一定時間後に同意画面へ遷移する
        handler.postDelayed(transitionScreenSplash, time);
    }
}
