/*
 * Coordinates account operations, creating a fresh AccountLogicImpl in each method and adding side
 * effects around its API results. State is shared through the static Profile store: flags such as
 * registration done, pending reacquire log and auth finished are written and then persisted with
 * Profile.flush. BackgroundService is both queried for connectivity and told about registration
 * and unregistration. getStatus can itself run reacquire for an expired account, and
 * upgradeAccount builds on getStatus, so an upgrade check may renew the account first.
 * Unregistration wipes local data only after the server call succeeded.
 */
package jp.ne.wi2.tjwifi.service.facade.account.impl;

import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Build;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.util.List;

import jp.ne.wi2.tjwifi.background.service.BackgroundService;
import jp.ne.wi2.tjwifi.common.consts.Type;
import jp.ne.wi2.tjwifi.common.exception.TjwifiRuntimeException;
import jp.ne.wi2.tjwifi.common.log.LLM;
import jp.ne.wi2.tjwifi.common.log.Log;
import jp.ne.wi2.tjwifi.common.log.debug.DebugLogger;
import jp.ne.wi2.tjwifi.common.util.Alarm;
import jp.ne.wi2.tjwifi.common.util.JsonUtil;
import jp.ne.wi2.tjwifi.common.util.NotificationUtil;
import jp.ne.wi2.tjwifi.common.util.StringUtil;
import jp.ne.wi2.tjwifi.common.util.SystemUtil;
import jp.ne.wi2.tjwifi.common.util.WifiUtil;
import jp.ne.wi2.tjwifi.kotlin.AccountUnregistrationDto;
import jp.ne.wi2.tjwifi.kotlin.AgreeResultDto;
import jp.ne.wi2.tjwifi.kotlin.FileUtil;
import jp.ne.wi2.tjwifi.kotlin.HistoryLogLogic;
import jp.ne.wi2.tjwifi.kotlin.HistoryLogLogicDefaultImpl;
import jp.ne.wi2.tjwifi.kotlin.SettingFacadeDefaultImpl;
import jp.ne.wi2.tjwifi.kotlin.UpgradeResultDto;
import jp.ne.wi2.tjwifi.service.facade.account.AccountFacade;
import jp.ne.wi2.tjwifi.service.facade.base.BaseFacade;
import jp.ne.wi2.tjwifi.service.logic.account.AccountLogic;
import jp.ne.wi2.tjwifi.service.logic.account.impl.AccountLogicImpl;
import jp.ne.wi2.tjwifi.service.logic.common.impl.CommonLogicImpl;
import jp.ne.wi2.tjwifi.service.logic.core.Profile;
import jp.ne.wi2.tjwifi.service.logic.vo.api.AccountMappingVo;
import jp.ne.wi2.tjwifi.service.logic.vo.api.AccountReacquireVo;
import jp.ne.wi2.tjwifi.service.logic.vo.api.AccountStatusVo;
import jp.ne.wi2.tjwifi.service.logic.vo.api.AccountSubscribeVo;
import jp.ne.wi2.tjwifi.service.logic.vo.api.AccountUnSubscribeVo;
import jp.ne.wi2.tjwifi.service.logic.vo.api.AccountUpgradeVo;
import jp.ne.wi2.tjwifi.service.logic.wifimap.impl.WifiMapLogicImpl;

/**
 * 認証FacadeImpl
 */
public class AccountFacadeImpl extends BaseFacade implements AccountFacade {

    /** LOG TAG */
    private static final String LOG_TAG = "AccountFacadeImpl";

    /** DebugLogger */
    private static final DebugLogger debugLog = DebugLogger.getInstance();


    /**
     * コンストラクタ
     * @param context {@link Context}
     */
    public AccountFacadeImpl(final Context context) {
        super(context);
    }

    /* (非 Javadoc)
     * @see jp.ne.wi2.tjwifi.service.facade.account.AccountFacade#getStatus()
     */
    @Override
    public AccountStatusVo getStatus() {
        // A new logic object per call, so no state is kept in this facade between calls.
        final AccountLogic accountLogic = new AccountLogicImpl();
        final AccountStatusVo accountStatus = accountLogic.getStatus();

        // Only EXPIRED triggers recovery, and only while BackgroundService.isWi2ApConnected is
        // true; if reacquire fails, the original expired status is returned unchanged.
        if (Type.AccountStatusCode.EXPIRED.getValue().equals(accountStatus.getStatusCode())) {
            // 有効期限切れの場合
            if (BackgroundService.isWi2ApConnected()) {
                // Wi2APに接続している場合はReacquire実行

                final AccountReacquireVo accountReacquire = reacquire();
                if (accountReacquire.isSuccess()) {
                    // Reacquire実行結果が成功の場合は最新アカウント状態を返す。
                    return accountLogic.getStatus();
                }
            }

            return accountStatus;
        } else {
            return accountStatus;
        }
    }

    @Override
    public AccountStatusVo updateAccountStatus() {
        // Unlike getStatus, this never runs reacquire, even for an expired account.
        final AccountLogic accountLogic = new AccountLogicImpl();
       return accountLogic.getStatus();
    }

    /* (非 Javadoc)
     * @see jp.ne.wi2.tjwifi.service.facade.account.AccountFacade#register()
     */
    @Override
    public boolean register() {
        // A blank token returns false without calling the API.
        final String token = Profile.getGcmRegistrationId();
        debugLog.addDebugLog("Register Account token=" + token);
        if (StringUtil.isBlank(token)) {
            debugLog.addDebugLog("Token is Null");
            return false;
        }
        // Once the flag is set, later calls return true without any API call, until Profile is
        // cleared by deleteInternalData.
        if (Profile.isAccountRegisterDoneFlag()) {
            // すでに登録処理済みなら、即true返却
            debugLog.addDebugLog("Already Register Done");
            return true;
        }

        final AccountLogic accountLogic = new AccountLogicImpl();
        final HistoryLogLogic historyLogLogic = new HistoryLogLogicDefaultImpl();

        // Registration sends the device MCC; on failure no flag changes and nothing is flushed.
        if (accountLogic.register(SystemUtil.getMcc(getContext())).isSuccess()) {

            // アカウント登録完了したため、フラグ更新
            Profile.setAccountRegisterDoneFlag(true);

            // Retries the reacquire log that reacquire could not send; a stored time of 0 means
            // there is nothing pending.
            if (Profile.isNeedReacquireLogSendFlag() && Profile.getReacquiredDatetimeInLong() != 0) {
                // ReacquireのLog送信フラグが立っていて、
                // さらにReacquire日時が入っている場合は、Reacquireログを送信する。
                if (historyLogLogic.registerReacquire(Profile.getReacquiredDatetimeInLong()) != null) {
                    // レスポンスがあった場合は、フラグ落として、日時もクリア
                    Profile.setNeedReacquireLogSendFlag(false);
                    // Both fields are cleared only when a response came back, so a failed resend
                    // stays pending for the next successful register.
                    Profile.setReacquiredDatetimeInLong(0);
                }
            }

            // Persists the register flag and reacquire fields before
            // BackgroundService.onAccountRegistered runs.
            Profile.flush();

            // BackgroundServiceにアカウント登録完了通知する。
            BackgroundService.getInstance().onAccountRegistered();

            // ユーザ情報登録APIを呼ぶ
            historyLogLogic.registerUserInfo();

            // The registerUserInfo result is not checked; true depends only on the register call.
            return true;
        } else {
            return false;
        }
    }

    /* (非 Javadoc)
     * @see jp.ne.wi2.tjwifi.service.facade.account.AccountFacade#mapping()
     */
    @Override
    public AccountMappingVo mapping() {
        final AccountLogic accountLogic = new AccountLogicImpl();
        return accountLogic.mapping();
    }

    /* (非 Javadoc)
     * @see jp.ne.wi2.tjwifi.service.facade.account.AccountFacade#reacquire()
     */
    @Override
    public AccountReacquireVo reacquire() {
        final AccountLogic accountLogic = new AccountLogicImpl();
        final HistoryLogLogic historyLogLogic = new HistoryLogLogicDefaultImpl();
        final AccountReacquireVo vo = accountLogic.reacquire();

        if (vo.isSuccess()) {

            // A null response means the log was not sent, so the flag and the current time in
            // milliseconds are stored for register to resend later.
            if (historyLogLogic.registerReacquire() == null) {
                // ログ送信できなかった場合は、後で送信するためフラグと日時を保存
                Profile.setNeedReacquireLogSendFlag(true);
                Profile.setReacquiredDatetimeInLong(System.currentTimeMillis());
            } else {
                Profile.setNeedReacquireLogSendFlag(false);
                Profile.setReacquiredDatetimeInLong(0);
            }

            // Flushed only on success; a failed reacquire leaves Profile untouched.
            Profile.flush();
        }

        return vo;
    }

    /* (非 Javadoc)
     * @see jp.ne.wi2.tjwifi.service.facade.account.AccountFacade#upgrade()
     */
    @Override
    public AccountUpgradeVo upgrade(final String mcc, final String imsi) {
        final AccountLogic accountLogic = new AccountLogicImpl();
        return accountLogic.upgrade(mcc, imsi);
    }

    /**
     * アカウント登録
     *
     * @see jp.ne.wi2.tjwifi.service.facade.account.AccountFacade#agree()
     * @return AgreeResultDto resultCode acountStatusCode
     */
    @Override
    public AgreeResultDto agree() {
        // Two distinct failures: no connection gives NETWORK_ERROR immediately, while being
        // offline after the Wi-Fi setup and pause gives InternetDisconnected.
        if (!BackgroundService.isInternetConnected()) {
            return new AgreeResultDto(Type.ApiResultCode.NETWORK_ERROR, null);
        }

        new SettingFacadeDefaultImpl().setupWi2WifiConfig();

        // 多少待ってから認証を行う。
        try {
            // Waits 1000 ms after configuring the Wi-Fi profile before checking online state; an
            // interrupt is rethrown as TjwifiRuntimeException.
            Thread.sleep(1000);
        } catch (final InterruptedException e) {
            throw new TjwifiRuntimeException(e);
        }

        // InternetにOfflineの場合はアカウント処理を中断する。
        if (!BackgroundService.isOnline()) {
            return new AgreeResultDto(Type.ApiResultCode.InternetDisconnected, null);
        }

        final AccountSubscribeVo accountSubscribe = callSubscribeAccountApi(Type.CalledProcess.AFTER_AGREE);

        // APIコール成功時はアカウント情報のステータスを返す
        if (accountSubscribe.isSuccess()) {
            // On success, the status code is read from getAccountInfo directly, without a null
            // check.
            final AgreeResultDto resultDto = new AgreeResultDto(
                    Type.ApiResultCode.getType(accountSubscribe.getResultCode())
                    , Type.AccountStatusCode.getType(accountSubscribe.getAccountInfo().getStatusCode()));
            return resultDto;
        } else {
            // On failure, account info may be missing, in which case only the result code is
            // returned and the status is null.
            if (accountSubscribe.getAccountInfo() == null) {
                final AgreeResultDto resultDto = new AgreeResultDto(
                        Type.ApiResultCode.getType(accountSubscribe.getResultCode())
                        , null);
                return resultDto;
            }

            final AgreeResultDto resultDto = new AgreeResultDto(
                    Type.ApiResultCode.getType(accountSubscribe.getResultCode())
                    , Type.AccountStatusCode.getType(accountSubscribe.getAccountInfo().getStatusCode()));
            return resultDto;
        }
    }

    /**
     * [Logic]アカウントAPIのCall
     *
     * @param process CalledProcess
     * @return AccountSubscribeVo
     */
    private AccountSubscribeVo callSubscribeAccountApi(final Type.CalledProcess process) {
        final String mcc = SystemUtil.getMcc(getContext());
        final String imsi = SystemUtil.getImsi(getContext());

        final AccountLogic accLogic = new AccountLogicImpl();

        // The subscribe call uses the device MCC and IMSI read just above.
        final AccountSubscribeVo accountSubscribe = accLogic.subscribe(mcc, imsi, process);

        // 認証結果をフラグに設定して保存。
        Profile.setAuthFinished(Type.ApiResultCode.SUCCESS.getValue().equals(accountSubscribe.getResultCode()));
        // The auth-finished flag is set from whether the result code equals SUCCESS and is flushed
        // on every call, so a failed subscribe resets it to false.
        Profile.flush();

        return accountSubscribe;
    }

    @Override
    public UpgradeResultDto upgradeAccount(final String mcc, final String imsi) {
        if (!BackgroundService.isInternetConnected()) {
            return new UpgradeResultDto(Type.ApiResultCode.InternetDisconnected);
        }

        // getStatus may run reacquire first, so an expired account on a Wi2 AP can be renewed
        // before the check below.
        final String accountStatusCode = getStatus().getStatusCode();

        // Only ACTIVE, INITIALIZED and EXPIRED reach the upgrade API; for example, any other
        // status code returns NONE without a call.
        if (!Type.AccountStatusCode.ACTIVE.getValue().equals(accountStatusCode)//
                && !Type.AccountStatusCode.INITIALIZED.getValue().equals(accountStatusCode)//
                && !Type.AccountStatusCode.EXPIRED.getValue().equals(accountStatusCode)) {
            // アカウント状態がACTIVE・INITIALIZED・EXPIREDでないときは
            // APIをコールしない
            Log.d(LOG_TAG, "Not Call Upgrade API! accountStatusCode -> " + accountStatusCode);
            return new UpgradeResultDto(Type.ApiResultCode.NONE);
        }

        final AccountUpgradeVo accountUpgrade = upgrade(mcc, imsi);
        // The API result code is mapped to a Type.ApiResultCode.
        return new UpgradeResultDto(Type.ApiResultCode.getType(accountUpgrade.getResultCode()));
    }


    @Override
    public AccountUnregistrationDto unregistrationAccount() {

        // Wi2 アカウント削除
        if (!BackgroundService.isInternetConnected()) {
            // Internet接続無しなので、削除できない。よってfalse
            return new AccountUnregistrationDto(false, Type.ApiResultCode.InternetDisconnected);
        }

        final AccountLogic accLogic = new AccountLogicImpl();
        // On failure, local data is kept and the server's result code is returned with false.
        final AccountUnSubscribeVo wi2AccountUnregLogic = accLogic.unsubscribe();

        if (!wi2AccountUnregLogic.isSuccess()) {
            return new AccountUnregistrationDto(false, Type.ApiResultCode.getType(wi2AccountUnregLogic.getResultCode()));
        }

        // 内部データを削除
        deleteInternalData();

        // Success is reported once the server call succeeded, because deleteInternalData catches
        // its own exceptions.
        return new AccountUnregistrationDto(true, Type.ApiResultCode.SUCCESS);
     }

    /**
     * アプリが内部で持つデータをすべて削除する。
     */
    @SuppressFBWarnings("REC_CATCH_EXCEPTION")
    private void deleteInternalData() {
        // The steps run in a fixed order; if any step throws, the rest are skipped and only a
        // warning is logged.
        try {
            // LLMの終了情報を書き込む
            final LLM llm = LLM.getInstace();
            llm.writeTerminate();

            // Truncate
            BackgroundService.truncate();

            // Alarms are read from Profile and cleared before Profile.clear below, because that
            // call would erase the stored alarm list.
            NotificationUtil.clearAlarm(JsonUtil.jsonStringToListEntity(Alarm.class, Profile.getUdefLocalPushRegisterAlarms()));

            new CommonLogicImpl().deleteAllRecords();
            WifiMapLogicImpl.clearCache();

            // Preferenceはすべて削除
            Profile.clear();

            // BackgroundServiceにアカウント解除されたことを伝える。
            BackgroundService.getInstance().onAccountUnregisterCalled();

            // cacheファイルを削除
            FileUtil.deleteDataFile(jp.ne.wi2.tjwifi.kotlin.SystemUtil.getCacheDir());

            // Below Android 10, each configured network is removed by its ID; from Android 10 on,
            // network suggestions are removed by passing null.
            final WifiManager wifiManager = WifiUtil.getWifiManager(getContext());
            // インストール済みのネットワーク情報を全て削除
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                final List<WifiConfiguration> configuredNetworks = WifiUtil.getConfiguredNetworks(wifiManager);
                if (configuredNetworks == null) {
                    // A null list ends the cleanup here, after all earlier steps are done.
                    return;
                }
                for (final WifiConfiguration wifiConfiguration : configuredNetworks) {
                    wifiManager.removeNetwork(wifiConfiguration.networkId);
                }
            } else {
                WifiUtil.removeNetworkSuggestion(wifiManager, null);
            }
        } catch (final Exception ex) {
            Log.w(LOG_TAG, "削除処理でエラー発生", ex);
        }
    }

    /*
     * (非 Javadoc)
     * @see jp.ne.wi2.tjwifi.service.facade.account.AccountFacade#syncAccount()
     */
    @Override
    public void syncAccount() {
        // Only triggers a forced WISPr login in BackgroundService; nothing is returned or stored
        // here.
        BackgroundService.forceExecuteWisprLogin();
    }

    /*
     * (非 Javadoc)
     * @see jp.ne.wi2.tjwifi.service.facade.account.AccountFacade#notifyInfoSync()
     */
    @Override
    public Boolean notifyInfoSync() {
        final AccountLogic accountLogic = new AccountLogicImpl();

        // Returns the isSuccess result of the logic's notifyInfoSync, boxed as Boolean.
        return accountLogic.notifyInfoSync().isSuccess();
    }
}
