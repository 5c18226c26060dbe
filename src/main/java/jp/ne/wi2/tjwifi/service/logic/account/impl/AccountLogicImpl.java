/*
 * Implements the account operations by building a fresh ApiAccessorImpl on each call, reading the
 * application ID, and delegating to the matching API call. Where needed, it also reads a locale or
 * stored identifiers first. subscribe, register and getStatus then write the response into the
 * I2Account from Profile, put it back with setI2Account and flush, in that order. subscribe and
 * getStatus also fetch the profile afterwards. The other operations return the API result without
 * touching stored state, and several skip the API when a required value is blank.
 */
package jp.ne.wi2.tjwifi.service.logic.account.impl;

import androidx.annotation.Nullable;

import jp.ne.wi2.tjwifi.common.consts.Type;
import jp.ne.wi2.tjwifi.common.log.Log;
import jp.ne.wi2.tjwifi.common.util.ApplicationIdUtil;
import jp.ne.wi2.tjwifi.common.util.LocaleUtil;
import jp.ne.wi2.tjwifi.common.util.StringUtil;
import jp.ne.wi2.tjwifi.service.logic.account.AccountLogic;
import jp.ne.wi2.tjwifi.service.logic.api.ApiAccessor;
import jp.ne.wi2.tjwifi.service.logic.api.impl.ApiAccessorImpl;
import jp.ne.wi2.tjwifi.service.logic.base.BaseLogic;
import jp.ne.wi2.tjwifi.service.logic.core.I2Account;
import jp.ne.wi2.tjwifi.service.logic.core.Profile;
import jp.ne.wi2.tjwifi.service.logic.vo.api.AccountInfoVo;
import jp.ne.wi2.tjwifi.service.logic.vo.api.AccountMappingVo;
import jp.ne.wi2.tjwifi.service.logic.vo.api.AccountReacquireVo;
import jp.ne.wi2.tjwifi.service.logic.vo.api.AccountRegisterVo;
import jp.ne.wi2.tjwifi.service.logic.vo.api.AccountStatusVo;
import jp.ne.wi2.tjwifi.service.logic.vo.api.AccountSubscribeVo;
import jp.ne.wi2.tjwifi.service.logic.vo.api.AccountUnSubscribeVo;
import jp.ne.wi2.tjwifi.service.logic.vo.api.AccountUpgradeVo;

/**
 * アカウント関連のロジック（実装）
 */
public class AccountLogicImpl extends BaseLogic implements AccountLogic {

    String LOG_TAG = AccountLogicImpl.class.getSimpleName();


    @Override
    public AccountSubscribeVo subscribe(String mcc, String imsi, Type.CalledProcess process) {
        // A new accessor per call means no accessor instance is shared between operations in this
        // class.
        ApiAccessor accountApi = new ApiAccessorImpl();
        String applicationId = ApplicationIdUtil.getApplicationId();
        String desiredLocale = LocaleUtil.getLangWithInvalidLocaleToEnUs();

        // 1) アカウント登録 API
        AccountSubscribeVo accountSubscribeVo = accountApi.callAccountSubscribeApi(applicationId, desiredLocale, mcc, imsi, process);

        // 2) 取得したステータス情報を保存
        I2Account account = Profile.getI2Account();

        // An offline or failed response carries no account info, so the log line reads it null-safely.
        AccountInfoVo accountInfo = accountSubscribeVo.getAccountInfo();
        Log.d(LOG_TAG, String.format("subscribe api: applicationId=%s, resultCode=%s, statusCode=%s, contactId=%s, username=%s, mcc=%s, imsi=%s",
                applicationId,
                accountSubscribeVo.getResultCode(),
                accountInfo != null ? accountInfo.getStatusCode() : null,
                accountInfo != null ? accountInfo.getContactId() : null,
                accountInfo != null ? accountInfo.getUsername() : null,
                mcc,
                imsi));

        // The response is applied whatever its result code. Unlike register, subscribe has no
        // early return on failure, so a failed call still reaches the update, the flush and the
        // profile fetch.
        account.updateWithAccountAPISubscribeResponse(accountSubscribeVo);
        Profile.setI2Account(account);
        // Flushing before the profile call means the updated account is already persisted when the
        // profile fetch runs.
        Profile.flush();

        // 3） プロフィール取得 API
        accountApi.callGetProfile(applicationId);

        // The profile call's result is discarded; callers only see the subscribe response.
        return accountSubscribeVo;
    }


    @Override
    public AccountSubscribeVo subscribe(String mcc, String imsi) {
        // The two-argument form is the version 3 compatible path, fixing the called process to
        // V3_COMPATIBLE.
        return subscribe(mcc, imsi, Type.CalledProcess.V3_COMPATIBLE);
    }

    @Override
    public AccountRegisterVo register(String registerCode) {
        ApiAccessor accountApi = new ApiAccessorImpl();
        String applicationId = ApplicationIdUtil.getApplicationId();
        String desiredLocale = LocaleUtil.getLangWithInvalidLocaleToEnUs();
        String gcmRegisterId = Profile.getGcmRegistrationId();

        // gcmRegisterId、desiredLocaleのどちらかでも空白の場合NOT_FOUND_PARAMETERを返却
        if (StringUtil.isBlank(gcmRegisterId) || StringUtil.isBlank(desiredLocale)){
            // A blank registration ID or locale ends the call here with NOT_FOUND_PARAMETER: no
            // API request is made and nothing is saved. The application ID is not checked.
            return new AccountRegisterVo(Type.ApiResultCode.NOT_FOUND_PARAMETER.getValue());
        }

        AccountRegisterVo accountRegisterVo = accountApi.callAccountRegisterApi(applicationId, desiredLocale, gcmRegisterId, registerCode);

        if (!accountRegisterVo.isSuccess()) {
            // On failure, only the result code is carried over into a new value object, and
            // Profile is left untouched.
            return new AccountRegisterVo(accountRegisterVo.getResultCode());
        }

        // 取得した情報を保存
        I2Account account = Profile.getI2Account();
        // The registration ID read above is stored alongside the response, so the saved account
        // matches the ID sent to the server.
        account.updateWithAccountAPIRegisterResponse(gcmRegisterId, accountRegisterVo);
        Profile.setI2Account(account);
        Profile.flush();

        return accountRegisterVo;
    }

    @Override
    public AccountMappingVo mapping() {
        ApiAccessor accountApi = new ApiAccessorImpl();
        String epid = Profile.getI2Account().getEpid();
        String applicationId = ApplicationIdUtil.getApplicationId();
        // The stored EPID is sent as is, without a blank check, and the mapping result is returned
        // without being saved.
        return accountApi.callAccountMappingApi(applicationId, epid);
    }

    @Override
    public AccountStatusVo getStatus() {
        ApiAccessor accountApi = new ApiAccessorImpl();
        String applicationId = ApplicationIdUtil.getApplicationId();

        // 「Status相当API」用の情報を取得
        AccountStatusVo accountStatusVo = accountApi.callAccountStatusApi(applicationId);

        // 「Status相当API」用の情報を保存
        I2Account account = Profile.getI2Account();

        // The status object's getters are read directly here, whereas subscribe guards its nested
        // account info against null.
        Log.d(LOG_TAG, String.format("status api   : applicationId=%s, resultCode=%s, statusCode=%s, contactId=%s, username=%s, expiration=%s",
                applicationId,
                accountStatusVo.getResultCode(),
                accountStatusVo.getStatusCode(),
                accountStatusVo.getContactId(),
                accountStatusVo.getUserName(),
                accountStatusVo.getExpiration()));

        // As in subscribe, the status is applied and flushed regardless of its result code.
        account.updateWithAccountAPIStatusResponse(accountStatusVo);

        Profile.setI2Account(account);
        Profile.flush();


        // プロフィール取得 API
        accountApi.callGetProfile(applicationId);

        return accountStatusVo;
    }

    @Override
    public AccountReacquireVo reacquire() {
        ApiAccessor accountApi = new ApiAccessorImpl();
        String applicationId = ApplicationIdUtil.getApplicationId();
        return accountApi.callAccountReacquireApi(applicationId);
    }

    @Override
    public AccountUpgradeVo upgrade(String upgradeCode, String upgradeKey) {
        ApiAccessor accountApi = new ApiAccessorImpl();
        String applicationId = ApplicationIdUtil.getApplicationId();
        return accountApi.callAccountUpgradeApi(applicationId, upgradeCode, upgradeKey);
    }

    @Override
    public AccountUpgradeVo upgrade(String premiumCode) {
        // A premium code is sent as the upgrade code with a null key.
        return upgrade(premiumCode, null);
    }

    @Override
    public AccountUnSubscribeVo unsubscribe() {
        ApiAccessor accountApi = new ApiAccessorImpl();
        String epid = Profile.getI2Account().getEpid();
        String applicationId = ApplicationIdUtil.getApplicationId();
        // The API is called with the stored EPID, but the local account is not changed or flushed
        // here.
        return accountApi.callAccountUnsubscribeApi(applicationId, epid);
    }

    // 通知情報を同期
    @Override
    public Type.ApiResultCode notifyInfoSync() {
        String applicationId = ApplicationIdUtil.getApplicationId();
        String epid = Profile.getI2Account().getEpid();
        String gcmRegistrationId = Profile.getGcmRegistrationId();
        // The locale comes from the Kotlin LocaleUtil.getLocale, a different helper from the
        // getLangWithInvalidLocaleToEnUs used by subscribe and register.
        String locale = jp.ne.wi2.tjwifi.kotlin.LocaleUtil.getLocale();
        if (StringUtil.isBlank(epid) ||
                StringUtil.isBlank(gcmRegistrationId) ||
                StringUtil.isBlank(locale)){

            // Any blank EPID, registration ID or locale returns NOT_FOUND_PARAMETER before the
            // accessor is created. The application ID is not checked.
            return Type.ApiResultCode.NOT_FOUND_PARAMETER;

        }
        ApiAccessor accountApi = new ApiAccessorImpl();
        // The raw result code from the response is mapped back to an ApiResultCode through
        // getType.
        return Type.ApiResultCode.getType(accountApi.callNotifyInfoSyncApi(applicationId, epid, locale, gcmRegistrationId).getResultCode());
    }



    /**
     * VISIT JAPAN APIのユーザー登録・最新Traveler ID設定
     *
     * @param accountId
     * @param firstName
     * @param lastName
     * @return ApiResultCode
     */
    @Override
    public Type.ApiResultCode checkAndRegisterVisitJapan(String accountId, @Nullable String firstName, @Nullable String lastName, String birthDate, String countryCode) {
        String applicationId = ApplicationIdUtil.getApplicationId();

        // Only the application ID is checked. The account ID, names, birth date and country code
        // go to the API as given, and the names may be null.
        if (StringUtil.isBlank(applicationId)) {
            return Type.ApiResultCode.NOT_FOUND_PARAMETER;
        }

        ApiAccessor accountApi = new ApiAccessorImpl();
        return Type.ApiResultCode.getType(accountApi.callCheckAndRegisterVisitJapan(applicationId, accountId, firstName, lastName, birthDate, countryCode).getResultCode());
    }
}
