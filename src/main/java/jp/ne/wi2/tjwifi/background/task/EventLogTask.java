/*
 * Sends the analytics event log through the AnalyticsLogicImpl singleton when the task starts or
 * stops and whenever the internet becomes reachable. Start and stop first check
 * BackgroundService.isInternetConnected(), while the reachable-internet callback sends without
 * that check.
 */
package jp.ne.wi2.tjwifi.background.task;

import jp.ne.wi2.tjwifi.background.service.BackgroundService;
import jp.ne.wi2.tjwifi.background.task.base.BaseTask;
import jp.ne.wi2.tjwifi.background.task.base.InternetConnectionChanged;
import jp.ne.wi2.tjwifi.service.logic.aws.impl.AnalyticsLogicImpl;
import jp.ne.wi2.tjwifi.service.logic.core.Profile;

public class EventLogTask extends BaseTask
        implements InternetConnectionChanged {

    @Override
    protected void onStart() {
        if (BackgroundService.isInternetConnected()) {
            sendEventLog();
        }
    }

    @Override
    protected void onStop() {
        if (BackgroundService.isInternetConnected()) {
            sendEventLog();
        }
    }

    @Override
    public void onUpdateReachableInternetConnected() {
        sendEventLog();
    }

    @Override
    public void onUpdateReachableInternetDisconnected() {
        // Nop
    }

    private void sendEventLog() {
        // No log is sent until Profile's wizard-finished flag is set, whichever of the three paths
        // calls this.
        if (!Profile.getUdefWizardFinish()) {
            return;
        }
        AnalyticsLogicImpl.getInstance().sendLog();
    }
}
