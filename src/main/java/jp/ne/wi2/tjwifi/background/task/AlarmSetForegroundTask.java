/*
 * On each app foreground, once Profile's wizard-finished flag is set, asks an
 * AsyncRegisterLocalPushTask to register local pushes for the current location from
 * BackgroundService. Starting and stopping the task do nothing.
 */
package jp.ne.wi2.tjwifi.background.task;

import android.content.Context;

import jp.ne.wi2.tjwifi.background.service.BackgroundService;
import jp.ne.wi2.tjwifi.background.task.base.AppForeground;
import jp.ne.wi2.tjwifi.background.task.base.BaseTask;
import jp.ne.wi2.tjwifi.service.logic.core.Profile;

public final class AlarmSetForegroundTask extends BaseTask implements AppForeground {

    /** Logger */
    private static final String LOG_TAG = AlarmSetForegroundTask.class.getName();

    /**
     * アラームセット処理
     */
    private final AsyncRegisterLocalPushTask localPushTask;

    /**
     * コンストラクタ
     */
    public AlarmSetForegroundTask(Context context) {
        super(context);
        // A single push-registration helper is created with the task and reused for every
        // foreground event.
        this.localPushTask = new AsyncRegisterLocalPushTask();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onStart() {
        // do nothing
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onStop() {
        // do nothing
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onAppForeground() {
        if (Profile.getUdefWizardFinish()) {
            this.localPushTask.asyncRegisterLocalPushForForeground(BackgroundService.getCurrentLocation());
        }
    }
}
