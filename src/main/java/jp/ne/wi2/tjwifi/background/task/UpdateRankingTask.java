/*
 * On each 30-minute tick, reads the account status from Profile and returns early when it is
 * UNKNOWN or UNREGISTERED, meaning consent has not been given. Otherwise it tells
 * BackgroundService that the location changed and, if the internet is reachable, runs a new
 * RankingUpdateStateMachine. Any exception is caught and logged as a warning, so a failed tick
 * does not stop later ticks.
 */
package jp.ne.wi2.tjwifi.background.task;

import android.content.Context;

import jp.ne.wi2.tjwifi.background.service.BackgroundService;
import jp.ne.wi2.tjwifi.background.task.base.BaseTask;
import jp.ne.wi2.tjwifi.background.task.base.Every30MinutesSchedulerCalled;
import jp.ne.wi2.tjwifi.common.consts.Type;
import jp.ne.wi2.tjwifi.common.log.Log;
import jp.ne.wi2.tjwifi.kotlin.RankingUpdateStateMachine;
import jp.ne.wi2.tjwifi.service.logic.core.Profile;

/**
 * ランキングを更新するタスク.
 */
public class UpdateRankingTask extends BaseTask implements Every30MinutesSchedulerCalled {

    private static final String LOG_TAG = UpdateRankingTask.class.getName();

    /**
     * コンストラクタ.
     *
     * @param context Context
     */
    public UpdateRankingTask(Context context) {
        super(context);
    }

    @Override
    protected void onStart() {
    }

    @Override
    public void onAfter30Minutes() {
        try {
            // The raw status code stored in the profile is mapped to the enum, so the checks below
            // compare enum constants.
            Type.AccountStatusCode code = Type.AccountStatusCode.getType(Profile.getI2Account().getAccountStatusCode());
            Log.d(LOG_TAG, "ランキングチェック/更新開始 AccountStatusCode=[" + code + "]");

            if (code == Type.AccountStatusCode.UNKNOWN
                    || code == Type.AccountStatusCode.UNREGISTERED) {
                Log.d(LOG_TAG, "同意前のため、ランキングチェック/更新をスキップ");
                return;
            }

            // Runs before the connectivity check, so with consent given the location update fires
            // even when offline.
            BackgroundService.getInstance().onLocationChanged();
            if (!BackgroundService.isInternetConnected()) {
                Log.d(LOG_TAG, "インターネットに接続していないため、ランキングチェック/更新をスキップ");
                return;
            }
            
            // A fresh machine is built on every tick, so this class carries no ranking state from
            // one tick to the next.
            RankingUpdateStateMachine rankingUpdateStateMachine = new RankingUpdateStateMachine();
            rankingUpdateStateMachine.run();

            Log.d(LOG_TAG, "ランキングチェック/更新終了");
        } catch (Exception e) {
            Log.w(LOG_TAG, "バックグランドでのランキング更新チェック、ランキング更新が失敗しました。", e);
        }
    }

    @Override
    protected void onStop() {
    }

}
