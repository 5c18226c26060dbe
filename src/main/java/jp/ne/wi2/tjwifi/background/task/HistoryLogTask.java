/*
 * On each every-minutes scheduler callback, sends the recorded history logs through
 * CommonFacade.sendLog when the device is online and the configured check cycle has passed since
 * the last send. The last-send time comes from Profile and the cycle length from the facade; every
 * exception is swallowed, so a failed send is reported nowhere.
 */
package jp.ne.wi2.tjwifi.background.task;

import android.content.Context;

import jp.ne.wi2.tjwifi.background.service.BackgroundService;
import jp.ne.wi2.tjwifi.background.task.base.BaseTask;
import jp.ne.wi2.tjwifi.background.task.base.EveryMinutesSchedulerCalled;
import jp.ne.wi2.tjwifi.common.log.Log;
import jp.ne.wi2.tjwifi.common.util.DateUtil;
import jp.ne.wi2.tjwifi.service.facade.common.CommonFacade;
import jp.ne.wi2.tjwifi.service.facade.common.impl.CommonFacadeImpl;
import jp.ne.wi2.tjwifi.service.logic.core.Profile;

/**
 * 全履歴情報を定期チェックして、
 * 記録した履歴ログ情報を送信する Task クラスです。
 */
public class HistoryLogTask extends BaseTask implements EveryMinutesSchedulerCalled {

    private static final String LOG_TAG = HistoryLogTask.class.getName();

    private final CommonFacade commonFacade;

    public HistoryLogTask(Context context) {
        super(context);
        commonFacade = new CommonFacadeImpl(context);
    }

    @Override
    public void onAfterMinutes() {

        try {
            // Offline ticks return before any timing check.
            if (BackgroundService.isInternetConnected() == false) {
                // インターネットに繋がってない
                return;
            }
            // 現在の日時
            long nowTime = DateUtil.now().getTime();

            // 最終送信時刻
            if(Profile.getLastSendTimestamp() == 0
                    || (nowTime > Profile.getLastSendTimestamp() + ((commonFacade.getCheckCycleMinutes() * 60L) * 1000L))){
                // Sends when nothing was ever sent (timestamp 0), or when now is strictly past the
                // last send plus the cycle in milliseconds; the L suffixes keep the product in
                // long arithmetic. Example: with a 30-minute cycle and the last send at 1,000,000
                // ms, sending waits until now exceeds 2,800,000 ms.
                try {
                    Log.d(LOG_TAG, String.format("onAfterMinute: nowTime=%s, checkCycleMinutes=%s, lastSentTime=%s",
                            nowTime, commonFacade.getCheckCycleMinutes(), Profile.getLastSendTimestamp()));
                    // ログ送信処理
                    commonFacade.sendLog();

                } catch (Exception e) {
                    // ログ送信失敗
                }
            }
        } catch (Exception e) {
            //重大例外
        }
    }

    @Override
    protected void onStart() {
        // implement nothing.
    }

    @Override
    protected void onStop() {
        // implement nothing.
    }
}
