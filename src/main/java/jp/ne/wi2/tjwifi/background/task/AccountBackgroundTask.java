/*
 * Keeps the account status current and reapplies the Wi-Fi configuration when the internet becomes
 * reachable, when the home screen is shown, or when the app comes to the foreground.
 * checkCurrentAccountStatus allows one run per 10 seconds, tracked in lastExecutedTimeInMills;
 * when it runs it calls syncAccountStatus and then notifies the listener. onHomeDisplayed and
 * onAppForeground first call syncAccountStatusOnExpired, which calls the status API only after the
 * account's expiration date has passed. Both sync methods swallow ApiAccessorException, so an API
 * failure never reaches the event callers.
 */
package jp.ne.wi2.tjwifi.background.task;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Build;

import java.util.Calendar;
import java.util.Date;

import jp.ne.wi2.tjwifi.TjwifiApp;
import jp.ne.wi2.tjwifi.background.service.BackgroundService;
import jp.ne.wi2.tjwifi.background.task.base.AppForeground;
import jp.ne.wi2.tjwifi.background.task.base.BaseTask;
import jp.ne.wi2.tjwifi.background.task.base.HomeDisplayed;
import jp.ne.wi2.tjwifi.background.task.base.InternetConnectionChanged;
import jp.ne.wi2.tjwifi.common.exception.ApiAccessorException;
import jp.ne.wi2.tjwifi.common.log.Log;
import jp.ne.wi2.tjwifi.common.util.AccountStatusUtil;
import jp.ne.wi2.tjwifi.common.util.ApiErrorUtil;
import jp.ne.wi2.tjwifi.common.util.WifiUtil;
import jp.ne.wi2.tjwifi.kotlin.SettingFacade;
import jp.ne.wi2.tjwifi.kotlin.SettingFacadeDefaultImpl;
import jp.ne.wi2.tjwifi.kotlin.WifiAuthLogicImpl;
import jp.ne.wi2.tjwifi.service.facade.account.AccountFacade;
import jp.ne.wi2.tjwifi.service.facade.account.impl.AccountFacadeImpl;
import jp.ne.wi2.tjwifi.service.facade.common.CommonFacade;
import jp.ne.wi2.tjwifi.service.facade.common.impl.CommonFacadeImpl;
import jp.ne.wi2.tjwifi.service.facade.dto.common.SendLogResultDto;
import jp.ne.wi2.tjwifi.service.logic.core.I2Account;
import jp.ne.wi2.tjwifi.service.logic.core.Profile;
import jp.ne.wi2.tjwifi.service.logic.vo.api.AccountReacquireVo;
import jp.ne.wi2.tjwifi.service.logic.vo.api.AccountStatusVo;

public class AccountBackgroundTask extends BaseTask
        implements InternetConnectionChanged, HomeDisplayed, AppForeground {

    private static final String LOG_TAG = AccountBackgroundTask.class.getName();

    private final AccountFacade accountFacade;
    private final CommonFacade commonFacade;

    private final Listener listener;
    /**
     * Time in milliseconds of the last accepted check. It starts at 0, so the first call always
     * passes the elapsed-time gate.
     */
    private long lastExecutedTimeInMills = 0;
    private static final int IMMUTABLE_TIME_SECOND = 10;

    /**
     * Called after each check that gets past the throttle. The listener may be null, and throttled
     * calls never reach it.
     */
    public interface Listener {
        public void onAccountStatusChecked();
    }

    public AccountBackgroundTask(Context context, Listener listener) {
        super(context);
        this.listener = listener;
        this.commonFacade = new CommonFacadeImpl(context);
        this.accountFacade = new AccountFacadeImpl(context);
    }

    @Override
    protected void onStart() {
        // nothing
    }

    @Override
    protected void onStop() {
        // nothing
    }

    @Override
    public void onUpdateReachableInternetConnected() {
        Log.i(LOG_TAG, "onUpdateReachableInternetConnected");
        // Throttled: repeated connectivity events within 10 seconds collapse into a single status
        // sync.
        checkCurrentAccountStatus();
    }

    @Override
    public void onUpdateReachableInternetDisconnected() {
        Log.i(LOG_TAG, "onUpdateReachableInternetDisconnected");
    }

    @Override
    public void onHomeDisplayed() {
        Log.i(LOG_TAG, "onHomeDisplayed");
        syncAccountStatusOnExpired();
        checkCurrentAccountStatus();
    }

    /**
     * アプリフォアグラウンド時処理
     */
    @Override
    public void onAppForeground() {
        Log.i(LOG_TAG, "onAppForeground");

        syncAccountStatusOnExpired();

        WifiManager wifiManager = WifiUtil.getWifiManager(TjwifiApp.getContext());
        Boolean currentWifiStatusEnable = wifiManager.isWifiEnabled();
        // Below Android Q the app can switch Wi-Fi itself, so Wi-Fi is turned on temporarily here
        // to write the configuration. If it was off on entry, it is turned off again at the end.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            if (!currentWifiStatusEnable) {
                int retryCount = 0;
                int waitTime = 200;
                int limit = 30;
                // Polls up to 30 times at 200 ms, about 6 seconds at most, and calls
                // setWifiEnabled on each pass. The loop stops early once Wi-Fi reports enabled. If
                // Wi-Fi is still off at the limit, the configuration steps run anyway. An
                // interruption is only printed and the loop carries on.
                while (retryCount < limit && !wifiManager.isWifiEnabled()) {
                    wifiManager.setWifiEnabled(true);
                    try {
                        Thread.sleep(waitTime);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    retryCount++;
                }
            }
        }

        // WifiConfigの設定
        WifiAuthLogicImpl logic = new WifiAuthLogicImpl();
        // Both branches call setupWi2WifiConfig. setupWifiAuthConfig is added only when
        // getNeedConsent is false.
        if (logic.getNeedConsent()) {
            SettingFacade settingFacade = new SettingFacadeDefaultImpl();
            settingFacade.setupWi2WifiConfig();
        } else {
            SettingFacade settingFacade = new SettingFacadeDefaultImpl();
            settingFacade.setupWi2WifiConfig();
            settingFacade.setupWifiAuthConfig();
        }
        WifiUtil.setupSecurityWifi();

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            // currentWifiStatusEnable was read before the enable loop, so it reflects the state
            // the user had rather than the temporary one.
            if (!currentWifiStatusEnable) {
                wifiManager.setWifiEnabled(false);
            }
        }
    }

    /**
     * 経過時間によるアカウント状態チェックの実行可否確認
     *
     * @return true:アカウントチェック可 false:アカウントチェック不可
     */
    private boolean elapsedTimeCheck() {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.SECOND, - IMMUTABLE_TIME_SECOND);
        // Example: with the last run at 0, the cutoff now−10 s is larger, so the call passes and
        // stores now. A call 4 s later finds the stored time above the cutoff and returns false.
        // Only accepted calls update the timestamp, so rejected calls do not extend the window.
        if (lastExecutedTimeInMills <= calendar.getTimeInMillis()) {
            lastExecutedTimeInMills = Calendar.getInstance().getTimeInMillis();
            return true;
        }
        return false;
    }

    /**
     * アカウント状態を取得する処理の呼び出し
     *
     */
    private void checkCurrentAccountStatus() {
        if (!elapsedTimeCheck()) {
            return;
        }
        syncAccountStatus();
        if (this.listener != null) {
            this.listener.onAccountStatusChecked();
        }
    }

    /**
     * アカウント状態を取得する
     *
     */
    private void syncAccountStatus() {

        StringBuilder log = new StringBuilder();
        log.append("[START]");

        try {
            I2Account i2Account = Profile.getI2Account();
            // Reacquires only for an expired status code while
            // BackgroundService.isWi2ApConnected() is true. updateAccountStatus follows only a
            // successful reacquire.
            if (AccountStatusUtil.isStatusCodeExpired(i2Account)) {
                log.append("→isActiveOrExpiredAccount()");
                if (BackgroundService.isWi2ApConnected()) {
                    AccountReacquireVo vo = this.accountFacade.reacquire();
                    if (vo.isSuccess()) {
                        this.accountFacade.updateAccountStatus();
                    }
                }
            }

            // Sends the usage log for active, expired or initialized accounts. A successFlag of
            // "0" passes the result code to ApiErrorUtil under the "B_06" identifier.
            if (AccountStatusUtil.isActiveOrExpiredOrInitializedAccount(i2Account)) {
                log.append("→accountUserHistoryLogTask.exec");
                SendLogResultDto dto = this.commonFacade.sendLog();
                if ("0".equals(dto.getSuccessFlag())) {
                    ApiErrorUtil.checkAccountApiResult(getContext(), "B_06", dto.getResultCode());
                }
            }
        } catch (ApiAccessorException e) {
            // Nop
        } finally {
            // The finally block writes the step trail even when an ApiAccessorException was
            // swallowed, for example "[START]→isActiveOrExpiredAccount()→[END]".
            log.append("→[END]");
            Log.d(LOG_TAG, log.toString());
        }
    }

    /**
     * 有効期限切れ時にアカウント状態を取得する
     *
     */
    private void syncAccountStatusOnExpired() {

        try {
            // All of these must hold before getStatus runs: the Wi2 AP check is true, the account
            // and its expiration date are non-null, the status is active, expired or initialized,
            // and the current time is strictly after the expiration date.
            if (BackgroundService.isWi2ApConnected()) {

                I2Account i2Account = Profile.getI2Account();
                if (i2Account != null && i2Account.getExpirationDate() != null) {

                    if (AccountStatusUtil.isActiveOrExpiredOrInitializedAccount(i2Account)) {
                        Date now = new Date();
                        if (now.compareTo(i2Account.getExpirationDate()) > 0) {
                            AccountStatusVo vo = this.accountFacade.getStatus();
                            // A failed status call passes its result code to ApiErrorUtil under
                            // the "B_01" identifier.
                            if (!vo.isSuccess()) {
                                ApiErrorUtil.checkAccountApiResult(
                                        getContext(), "B_01", vo.getResultCode());
                            }
                        }
                    }
                }
            }
        } catch (ApiAccessorException e) {
            // Nop
        }
    }
}
