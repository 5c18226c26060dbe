/*
 * On each 30-minute scheduler tick except the first, asks CommonFacade to register the location
 * history log. The first tick only sets firstCalledFlag. Any exception is logged as a warning and
 * never reaches the scheduler.
 */
package jp.ne.wi2.tjwifi.background.task;

import android.content.Context;

import jp.ne.wi2.tjwifi.background.task.base.BaseTask;
import jp.ne.wi2.tjwifi.background.task.base.Every30MinutesSchedulerCalled;
import jp.ne.wi2.tjwifi.common.log.Log;
import jp.ne.wi2.tjwifi.kotlin.CommonFacade;
import jp.ne.wi2.tjwifi.kotlin.CommonFacadeDefaultImpl;

public class RegisterHistoryLogTask extends BaseTask implements Every30MinutesSchedulerCalled {

    private static final String LOG_TAG = RegisterHistoryLogTask.class.getName();

    private CommonFacade commonFacade = new CommonFacadeDefaultImpl();

    /**
     * コンストラクタ.
     *
     * @param context Context
     */
    public RegisterHistoryLogTask(Context context) {
        super(context);
    }

    @Override
    protected void onStart() {
    }

    @Override
    public void onAfter30Minutes() {
        try {
            // The first tick after creation only sets the flag; registration starts with the
            // second tick, 30 minutes later.
            if (!firstCalledFlag) {
                // 初回の呼び出しでは処理しない
                firstCalledFlag = true;
                return;
            }
            commonFacade.registerLocation();

            Log.d(LOG_TAG, "行動履歴ログ(location)/定期保存終了");
        } catch (Exception e) {
            Log.w(LOG_TAG, "行動履歴ログ/定期保存が失敗しました。", e);
        }
    }

    @Override
    protected void onStop() {
    }

    /**
     * Starts false, is set once and never reset, so the skip happens once per instance.
     */
    private boolean firstCalledFlag = false;
}
