/*
 * Backs the settings screen. It reads Wi-Fi state through WifiManager, registers the bundled Wi2
 * and UQ network configurations, and runs account operations (status, upgrade, reacquire,
 * unsubscribe, registration on agreement, recommendation sync) against server APIs through
 * AccountLogic and ApiLogic. Each network-bound operation puts its work in the run() of an
 * anonymous ContextManager and hands it to exec with the facade's context. Account flows first
 * check connectivity through private helpers, and each helper takes a fresh reading through
 * getWifiStatusInternal. On success they write changes to Profile and then call Profile.flush(),
 * and some notify BackgroundService. Results come back as DTOs whose flags are the strings "1" or
 * "0" and whose error kind is a string such as "offline" or "api".
 */
package jp.ne.wi2.tjwifi.service.facade.setting.impl;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import jp.ne.wi2.tjwifi.background.service.BackgroundService;
import jp.ne.wi2.tjwifi.common.exception.TjwifiRuntimeException;
import jp.ne.wi2.tjwifi.common.util.AccountStatusUtil;
import jp.ne.wi2.tjwifi.common.util.ApplicationIdUtil;
import jp.ne.wi2.tjwifi.common.util.ContextHolder;
import jp.ne.wi2.tjwifi.common.util.ContextManager;
import jp.ne.wi2.tjwifi.common.util.CryptUtil;
import jp.ne.wi2.tjwifi.common.util.LocaleUtil;
import jp.ne.wi2.tjwifi.common.util.WifiUtil;
import jp.ne.wi2.tjwifi.service.facade.base.BaseFacade;
import jp.ne.wi2.tjwifi.service.facade.dto.setting.AccountReacquireDto;
import jp.ne.wi2.tjwifi.service.facade.dto.setting.AccountStatusDto;
import jp.ne.wi2.tjwifi.service.facade.dto.setting.AccountUnregistrationDto;
import jp.ne.wi2.tjwifi.service.facade.dto.setting.AccountUpgradeDto;
import jp.ne.wi2.tjwifi.service.facade.dto.setting.AgreeResultDto;
import jp.ne.wi2.tjwifi.service.facade.dto.setting.ConfiguredSsidsDto;
import jp.ne.wi2.tjwifi.service.facade.dto.setting.FoundWi2SsidInfoDto;
import jp.ne.wi2.tjwifi.service.facade.dto.setting.LocalAccountStatusDto;
import jp.ne.wi2.tjwifi.service.facade.dto.setting.RecommendRegisterDto;
import jp.ne.wi2.tjwifi.service.facade.dto.setting.RecommendSyncTokenDto;
import jp.ne.wi2.tjwifi.service.facade.dto.setting.WifiStatusDto;
import jp.ne.wi2.tjwifi.service.facade.setting.SettingFacade;
import jp.ne.wi2.tjwifi.service.logic.account.AccountLogic;
import jp.ne.wi2.tjwifi.service.logic.account.impl.AccountLogicImpl;
import jp.ne.wi2.tjwifi.service.logic.api.ApiLogic;
import jp.ne.wi2.tjwifi.service.logic.api.impl.ApiLogicImpl;
import jp.ne.wi2.tjwifi.service.logic.cache.CacheLogic;
import jp.ne.wi2.tjwifi.service.logic.cache.impl.CacheLogicImpl;
import jp.ne.wi2.tjwifi.service.logic.common.CommonLogic;
import jp.ne.wi2.tjwifi.service.logic.common.impl.CommonLogicImpl;
import jp.ne.wi2.tjwifi.service.logic.core.I2Account;
import jp.ne.wi2.tjwifi.service.logic.core.Profile;
import jp.ne.wi2.tjwifi.service.logic.log.HistoryLogLogic;
import jp.ne.wi2.tjwifi.service.logic.log.impl.HistoryLogLogicImpl;
import jp.ne.wi2.tjwifi.service.logic.vo.api.AccountReacquireVo;
import jp.ne.wi2.tjwifi.service.logic.vo.api.AccountStatusVo;
import jp.ne.wi2.tjwifi.service.logic.vo.api.AccountSubscribeVo;
import jp.ne.wi2.tjwifi.service.logic.vo.api.AccountUnSubscribeVo;
import jp.ne.wi2.tjwifi.service.logic.vo.api.AccountUpgradeVo;
import jp.ne.wi2.tjwifi.service.logic.vo.api.DownloadVo;
import jp.ne.wi2.tjwifi.service.logic.vo.api.RecommendRegisterVo;
import jp.ne.wi2.tjwifi.service.logic.vo.api.RecommendSyncTokenVo;
import jp.ne.wi2.tjwifi.service.logic.vo.wifi.PublicWifi;
import jp.ne.wi2.tjwifi.service.logic.wifi.WifiConfigurationState;

import org.apache.log4j.Logger;

/**
 *  SettingFacadeインタフェース実装クラス
 *
 */
public class SettingFacadeImpl extends BaseFacade implements SettingFacade {
    private static final Logger LOGGER = Logger.getLogger(SettingFacadeImpl.class.getSimpleName());

    /**
     * コンストラクタ
     * 
     * @param context Android Context
     */
    public SettingFacadeImpl(Context context) {
        super(context);
    }

    @Override
    public WifiStatusDto getWifiStatus() {
        // Public entry point; the private helpers call the same internal method so that every
        // connectivity decision is built the same way.
        return getWifiStatusInternal(getContext());
    }

    @Override
    public void turnOnWifi() {
        WifiManager manager = WifiUtil.getWifiManager(getContext());
        // Wi-Fi is switched on only if it is off; the one-second wait below runs in either case.
        if (!manager.isWifiEnabled()) {
            manager.setWifiEnabled(true);
        }

        // 1000msecスリープ
        try {
            // Gives the radio time to come up, because setupWi2WifiConfigInternal adds nothing
            // while isWifiEnabled() is still false. Its boolean result is ignored here, so a slow
            // start silently skips registration.
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            // An interrupted sleep is wrapped in the unchecked TjwifiRuntimeException rather than
            // being swallowed, so the configuration step is not reached.
            throw new TjwifiRuntimeException(e);
        }

        // Wi2接続情報の登録
        setupWi2WifiConfigInternal(getContext());
    }

    @Override
    public void disconnectNonSecureWifi() {
        WifiManager manager = WifiUtil.getWifiManager(getContext());
        WifiInfo wifiInfo = WifiUtil.getConnectionInfo(manager);
        if (manager.isWifiEnabled() && wifiInfo != null) {

            String connectedSsid = wifiInfo.getSSID();
            // Only a Wi2-supported SSID that is not a secure Wi2 SSID is disabled; any other
            // network, including non-Wi2 ones, is left connected.
            if (WifiUtil.isWi2SupportAP(connectedSsid) && !WifiUtil.isWi2SecureAP(connectedSsid)) {
                // WifiManager.disableNetwork keeps the configuration but removes it from the
                // candidates for association, which drops the current link.
                manager.disableNetwork(manager.getConnectionInfo().getNetworkId());
            }
        }
    }

    @Override
    public void connectWifi(String ssid) {
        WifiManager manager = WifiUtil.getWifiManager(getContext());
        // The call does nothing when Wi-Fi is off. When Wi-Fi is on, background auto-connection is
        // turned off before WifiUtil.connect is asked for the given SSID.
        if (manager.isWifiEnabled()) {
            LOGGER.debug("enableNetwork :" + ssid);
            BackgroundService.disableAutoConnection();
            WifiUtil.connect(manager, ssid);
        }
    }

    @Override
    public List<ConfiguredSsidsDto> getConfiguredSsids() {
        // Returned empty when Wi-Fi is off or when getConfiguredNetworks() gives null.
        List<ConfiguredSsidsDto> dtos = new ArrayList<ConfiguredSsidsDto>();

        WifiManager manager = WifiUtil.getWifiManager(getContext());
        if (manager.isWifiEnabled()) {
            List<WifiConfiguration> configs = manager.getConfiguredNetworks();
            if (configs != null) {
                Set<String> homeNetworks = Profile.getHomeNetworks();
                // There is one entry per stored configuration, so an SSID stored twice appears
                // twice. Example: configs "\"Home\"" and "\"Cafe\"" with home set {"Home"} give
                // [(Home,"1"), (Cafe,"0")]; a null home set marks every entry "0".
                for (WifiConfiguration config : configs) {
                    // The quotes are trimmed so the SSID compares against the plain names in the
                    // home network set.
                    String ssid = WifiUtil.trimQuote(config.SSID);
                    if (homeNetworks != null && homeNetworks.contains(ssid)) {
                        dtos.add(new ConfiguredSsidsDto(ssid, "1"));
                    } else {
                        dtos.add(new ConfiguredSsidsDto(ssid, "0"));
                    }
                }
            }
        }

        return dtos;
    }

    @Override
    public FoundWi2SsidInfoDto getFoundWi2SsidInfo() {
        String connectedWi2SsidFlag = "0";
        String detectedWi2SsidFlag = "0";

        // The account is read only when a premium SSID is involved, either as the connected SSID
        // or among the scan results.
        I2Account account = Profile.getI2Account();

        WifiManager manager = WifiUtil.getWifiManager(getContext());
        WifiInfo wifiInfo = WifiUtil.getConnectionInfo(manager);

        if (wifiInfo != null) {
            // For the connected AP, a premium account on a premium SSID clears the flag. The scan
            // loop below does the opposite for premium SSIDs: it keeps the flag only for premium
            // accounts.
            if (WifiUtil.isWi2SupportAP(wifiInfo.getSSID())) {
                connectedWi2SsidFlag = "1";
                if (WifiUtil.isPremiumSsid(wifiInfo.getSSID())) {
                    if (account.isPremiumAccount()) {
                        //プレミアムアカウントでプレミアムSSIDに接続している場合はフラグを立てない
                        connectedWi2SsidFlag = "0";
                    }
                }
            }
        }

        List<ScanResult> scanResults = WifiUtil.getScanResults(manager);
        // The flag is recomputed for each result, so only the result that stops the loop counts.
        // Example with a basic account: [premium Wi2, standard Wi2] gives "0" for the first result
        // and "1" for the second, then breaks, so the answer is "1". An empty scan list leaves
        // "0".
        for (ScanResult scanResult : scanResults) {
            if (WifiUtil.isWi2SupportAP(scanResult.SSID)) {
                detectedWi2SsidFlag = "1";
            } else {
                detectedWi2SsidFlag = "0";
            }

            // A standard Wi2 SSID keeps "1" for any account; a premium SSID keeps it only for a
            // premium account.
            if ("1".equals(detectedWi2SsidFlag)) {
                // Wi2のSSIDを見つけた場合
                if (WifiUtil.isPremiumSsid(scanResult.SSID)) {
                    // プレミアムSSIDである場合はさらにフラグを排他制御する。
                    if (account.isPremiumAccount()) {
                        //プレミアムアカウントの場合はフラグを立てる
                        detectedWi2SsidFlag = "1";
                    } else {
                        // ベーシックユーザがプレミアムSSIDしか見つけられない場合は対象なしとする
                        detectedWi2SsidFlag = "0";
                    }
                }
            }

            if ("1".equals(detectedWi2SsidFlag)) {
                // フラグが立っている場合は探索を停止する
                break;
            }
        }
        return new FoundWi2SsidInfoDto(connectedWi2SsidFlag, detectedWi2SsidFlag);
    }

    @Override
    public void registerHomeNetworks(Set<String> ssids) {
        // The stored home set is replaced, not merged; flush persists it for getConfiguredSsids.
        Profile.setHomeNetworks(ssids);
        Profile.flush();
    }

    @Override
    public boolean setupWi2WifiConfig() {
        // Returns false only when Wi-Fi is off, and true otherwise even if every configuration
        // already existed.
        return setupWi2WifiConfigInternal(getContext());
    }

    @Override
    public AccountStatusDto getAccountStatus() {
        ContextManager<AccountStatusDto> manager = new ContextManager<AccountStatusDto>() {
            @Override
            public AccountStatusDto run() {
                AccountLogic accountLogic = new AccountLogicImpl();
                AccountStatusVo vo = accountLogic.getStatus();
                // The success flag becomes "1" or "0"; the other fields are copied from the status
                // response unchanged.
                AccountStatusDto dto = new AccountStatusDto(vo.isSuccess() ? "1" : "0",
                        vo.getResultCode(), vo.getStatusCode(), vo.getContactId(),
                        vo.getUserName(), vo.getPassword(), vo.getExpiration(), vo.getUpgraded());
                return dto;
            }
        };
        return manager.exec(getContext());
    }

    @Override
    public AccountUpgradeDto upgradeAccount(String premiumCode) {
        ContextManager<AccountUpgradeDto> manager = new ContextManager<AccountUpgradeDto>() {
            @Override
            public AccountUpgradeDto run() {
                AccountUpgradeDto dto;

                // Offline means isOnline is false, so neither internet connectivity nor a Wi2 AP
                // connection; the server is not contacted and no result code is set.
                if (!isOnline()) {
                    // オフラインの場合
                    dto = new AccountUpgradeDto("0", null, null, "offline");
                } else {
                    // 1）アカウントアップグレードAPI要求の発行
                    AccountLogic accountLogic = new AccountLogicImpl();
                    AccountUpgradeVo upgradeVo = accountLogic.upgrade(premiumCode);
                    LOGGER.debug("upgradeAccount resultCode :" + upgradeVo.getResultCode());
                    if (upgradeVo.isSuccess()) {
                        // After a successful upgrade the status is queried again, and the expiry
                        // check below reads the account from Profile after that call.
                        AccountStatusVo statusVo = accountLogic.getStatus();
                        if (statusVo.isSuccess()) {
                            //会員のステータスコードを取得
                            I2Account account = Profile.getI2Account();
                            // An expired account is reacquired at once only while connected to a
                            // Wi2 AP. If the device is merely online, it is marked PROCESSING in
                            // Profile instead. With neither connection nothing happens.
                            if (AccountStatusUtil.isStatsuCodeExpired(account)) {
                                // 会員期限切れのため、再取得
                                if (isWi2ApConnected()) {
                                    // 2)アカウント情報更新APIパッケージに対してアカウント情報更新API要求の発行
                                    AccountReacquireVo accountReacquireVo = accountLogic.reacquire();
                                    if (accountReacquireVo.isSuccess()) {
                                        // 3)アカウント情報照会システムに対してアカウント情報照会要求の発行
                                        accountLogic.getStatus();// 最終的な会員情報の更新のため再度照会する
                                        // 5)イベントの通知
                                        BackgroundService.getInstance()
                                                .onAccountExpirationFinished();
                                        // 再取得日時を記録
                                        HistoryLogLogic historyLogLogic = new HistoryLogLogicImpl();
                                        historyLogLogic.registerReacquireTimestamp();
                                    }
                                } else {
                                    if (isOnline()) {
                                        // アカウント再取得中フラグを立てる
                                        account.setReacquireStatus(I2Account.ProcessCondition.PROCESSING);
                                        Profile.setI2Account(account);
                                        Profile.flush();
                                    }
                                }
                            }
                        }
                    }

                    // The DTO reflects only the upgrade call; failures in the status query or the
                    // reacquire steps above do not change it.
                    dto = new AccountUpgradeDto(upgradeVo.isSuccess() ? "1" : "0",
                            upgradeVo.getResultCode(), upgradeVo.getErrorCode(), null);

                }
                return dto;
            }
        };

        return manager.exec(getContext());
    }

    @Override
    public AccountReacquireDto reacquireAccount() {
        ContextManager<AccountReacquireDto> manager = new ContextManager<AccountReacquireDto>() {
            @Override
            public AccountReacquireDto run() {
                AccountReacquireDto dto;

                // Each helper takes its own Wi-Fi reading. Reacquire runs immediately only on a
                // Wi2 AP, and not for a basic account on a premium SSID. Otherwise an online
                // device gets the PROCESSING mark and a "1" result, which means queued rather than
                // done.
                if (!isWi2ApConnected() || isBasicUserWi2PremiumApConnected()) {
                    //Wi2のアクセスポイントに接続されていない場合ＯＲ
                    // ベーシックユーザでプレミアムＳＳＩＤに接続されている場合
                    // →オンライン推奨状態の場合の処理
                    if (isOnline()) {
                        I2Account account = Profile.getI2Account();
                        account.setReacquireStatus(I2Account.ProcessCondition.PROCESSING);
                        Profile.setI2Account(account);
                        Profile.flush();
                        dto = new AccountReacquireDto("1", null, null);
                    } else {
                        // オフラインの場合
                        dto = new AccountReacquireDto("0", null, "offline");
                    }

                } else {
                    //上記以外の場合
                    // オンライン状態の場合の処理

                    // 1）アカウント情報照会APIパッケージに対してアカウント情報更新API要求の発行
                    AccountLogic accountLogic = new AccountLogicImpl();
                    // Reached only when connected to a Wi2 AP that suits the account type, so the
                    // reacquire request can run now.
                    AccountReacquireVo accountReacquireVo = accountLogic.reacquire();
                    if (accountReacquireVo.isSuccess()) {
                        // 3)アカウント情報照会システムに対してアカウント情報照会要求の発行
                        accountLogic.getStatus();// 最終的な会員情報の更新のため再度照会する
                        // 5)イベントの通知
                        BackgroundService.getInstance().onAccountExpirationFinished();
                        // 再取得日時を記録
                        HistoryLogLogic historyLogLogic = new HistoryLogLogicImpl();
                        historyLogLogic.registerReacquireTimestamp();
                    }
                    // Example: a failed reacquire gives ("0", its result code, "api"); a success
                    // gives ("1", its result code, null).
                    dto = new AccountReacquireDto(accountReacquireVo.isSuccess() ? "1" : "0",
                            accountReacquireVo.getResultCode(),
                            //失敗の場合のみAPIの処理と判定
                            !accountReacquireVo.isSuccess() ? "api" : null);

                }

                return dto;
            }
        };

        return manager.exec(getContext());
    }

    @Override
    public AccountUnregistrationDto unregistrationAccount() {
        ContextManager<AccountUnregistrationDto> manager =
                new ContextManager<AccountUnregistrationDto>() {
                    @Override
                    public AccountUnregistrationDto run() {
                        AccountUnregistrationDto dto;

                        if (!isOnline()) {
                            // オフラインの場合
                            dto = new AccountUnregistrationDto("0", null, "offline");
                        } else {
                            // 1）アカウント情報照会APIパッケージに対してアカウント退会API要求の発行
                            AccountLogic accountLogic = new AccountLogicImpl();
                            // Local data is cleared only after the server confirms the
                            // unsubscribe, so a failed call leaves the account intact on the
                            // device.
                            AccountUnSubscribeVo apiVo = accountLogic.unsubscribe();
                            if (apiVo.isSuccess()) {
                                // 2) ローカルデータを削除
                                if (internalUnregistr()) {
                                    // 退会要求フラグ解除
                                    Profile.setAccountUnregisterRequestedFlag(false);
                                    Profile.flush();
                                }
                            }
                            // The success flag follows only the API result, not the outcome of the
                            // local deletion.
                            dto = new AccountUnregistrationDto(apiVo.isSuccess() ? "1" : "0",
                                    apiVo.getResultCode(), "api");
                        }

                        return dto;
                    }
                };

        return manager.exec(getContext());
    }

    @Override
    public LocalAccountStatusDto getLocalAccountStatus() {
        // Built entirely from Profile without any network call. Empty strings stand for an absent
        // premium code or expiration, and the flags are "1" or "0".
        I2Account account = Profile.getI2Account();
        String statusCode = account.getAccountStatusCode();
        String premiunCode = "";
        String contactId;
        String expirationTimestamp = "";
        String wifiControlledFlag;
        if (Profile.isWifiControlled()) {
            wifiControlledFlag = "1";
        } else {
            wifiControlledFlag = "0";
        }
        String reacquireProcessingFlag = "0";
        String surveyAnsweredFlag;
        if (Profile.isSurveyAnsweredFlag()) {
            surveyAnsweredFlag = "1";
        } else {
            surveyAnsweredFlag = "0";
        }

        String connectSecureWifiFlag;
        if (Profile.isConnectSecureWifiFlag()) {
            connectSecureWifiFlag = "1";
        } else {
            connectSecureWifiFlag = "0";
        }

        contactId = account.getContactId();
        // The premium code is filled only for premium accounts; other account types report "".
        if (account.isPremiumAccount()) {
            premiunCode = account.getLastSentARSPremiumCode();
            LOGGER.debug("premiunCode = account.getLastUsedPremiumCode();");
        }

        if (account.getExpirationDate() != null) {
            // 会員期限
            expirationTimestamp = String.valueOf(account.getExpirationDate().getTime());
        }
        // Reports "1" while a reacquire queued by reacquireAccount or upgradeAccount is still
        // marked as processing.
        if (AccountStatusUtil.isReacquireStatusProcessing(account)) {
            reacquireProcessingFlag = "1";
        }

        LOGGER.debug(String.format("statusCode=[%s],premiunCode=[%s],contactId=[%s],expirationTimestamp=[%s],wifiControlledFlag=[%s],"
                + "reacquireProcessingFlag=[%s],surveyAnsweredFlag=[%s],connectSecureWifiFlag=[%s]", statusCode, premiunCode,
                contactId, expirationTimestamp, wifiControlledFlag, reacquireProcessingFlag,
                surveyAnsweredFlag, connectSecureWifiFlag));

        LocalAccountStatusDto dto = new LocalAccountStatusDto(statusCode, contactId, premiunCode,
                expirationTimestamp, wifiControlledFlag, reacquireProcessingFlag,
                surveyAnsweredFlag, connectSecureWifiFlag);

        return dto;
    }

    @Override
    public void saveLocalAccountStatus(LocalAccountStatusDto localAccountStatusDto) {
        setLocalAccountStatusInternal(localAccountStatusDto);
    }

    @Override
    public AgreeResultDto agree() {
        ContextManager<AgreeResultDto> manager = new ContextManager<AgreeResultDto>() {
            @Override
            public AgreeResultDto run() {
                AgreeResultDto dto;

                // Wi2接続情報の登録
                Context context = ContextHolder.getContext();
                // This path takes its context from ContextHolder rather than getContext(), and
                // registers the configurations before the one-second wait and the online check.
                setupWi2WifiConfigInternal(context);

                // 1000msecスリープ
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    throw new TjwifiRuntimeException(e);
                }

                // Offline stops the flow before the identifier, FAQ and subscription steps, so
                // none of them runs.
                if (!isOnline()) {
                    // オフラインの場合
                    dto = new AgreeResultDto("0", null, "offline", null);
                } else {
                    // 1）端末識別子の再発行
                    reacquireApplicationId();

                    // 2）FAQダウンロード
                    getFaq();

                    // 3）アカウント登録APIパッケージに対してアカウント登録API要求の発行
                    AccountSubscribeVo accountSubscribeVo = callSubscribeAccountApi();
                    // Only a failed subscription reports failure, with the error kind
                    // "accountSubscribe".
                    if (!accountSubscribeVo.isSuccess()) {
                        // アカウント登録API要求が失敗した場合
                        dto = new AgreeResultDto("0", accountSubscribeVo.getResultCode(),
                                "accountSubscribe", null);
                    } else {
                        // 4）アカウント情報照会APIパッケージに対してアカウント情報照会API要求の発行
                        AccountLogic accountLogic = new AccountLogicImpl();
                        // callSubscribeAccountApi has already queried the status on success, so
                        // the status is fetched twice in this path.
                        accountLogic.getStatus();
                        // isOnline can be true through a Wi2 AP alone, so a successful
                        // registration without internet still reports "1", with the kind
                        // "internetNotConnected".
                        if (isInternetConnected()) {
                            dto = new AgreeResultDto("1", accountSubscribeVo.getResultCode(), null,
                                    null);
                        } else {
                            dto = new AgreeResultDto("1", accountSubscribeVo.getResultCode(),
                                    "internetNotConnected", null);
                        }
                    }
                }

                return dto;
            }

        };

        return manager.exec(getContext());
    }

    @Override
    public RecommendSyncTokenDto recommendSynctoken() {
        ContextManager<RecommendSyncTokenDto> manager =
                new ContextManager<RecommendSyncTokenDto>() {
                    @Override
                    public RecommendSyncTokenDto run() {
                        ApiLogic apiLogic = new ApiLogicImpl();
                        I2Account account = Profile.getI2Account();
                        String epid = account.getEpid();
                        // The token sent is the stored GCM registration id paired with the
                        // account's epid; on success the account records that same token along
                        // with the response.
                        String token = Profile.getGcmRegistrationId();

                        RecommendSyncTokenVo apiVo =
                                apiLogic.callNotifyTokenSynchronizationApi(epid, token);
                        if (apiVo.isSuccess()) {
                            // Profile更新
                            account.updateWithRecommendAPISyncTokenResponse(token, apiVo);
                            Profile.setI2Account(account);
                            Profile.flush();
                        }
                        return new RecommendSyncTokenDto(apiVo.isSuccess() ? "1" : "0",
                                apiVo.getResultCode());
                    }
                };

        return manager.exec(getContext());
    }

    @Override
    public RecommendRegisterDto recommendRegister() {
        ContextManager<RecommendRegisterDto> manager = new ContextManager<RecommendRegisterDto>() {
            @Override
            public RecommendRegisterDto run() {
                ApiLogic apiLogic = new ApiLogicImpl();
                I2Account account = Profile.getI2Account();
                String epid = account.getEpid();
                // The language comes from LocaleUtil.getLangWithInvalidLocaleToEnUs. On success
                // the same helper is called again, and its value is stored as the last language
                // sent.
                String locale = LocaleUtil.getLangWithInvalidLocaleToEnUs();
                RecommendRegisterVo apiVo =
                        apiLogic.callUserAttributeRegistrationApi(epid, locale);
                if (apiVo.isSuccess()) {
                    // Profile更新
                    account.setLastSentARSLang(LocaleUtil.getLangWithInvalidLocaleToEnUs());
                    Profile.setI2Account(account);
                    Profile.flush();
                }
                return new RecommendRegisterDto(apiVo.isSuccess() ? "1" : "0",
                        apiVo.getResultCode());
            }
        };

        return manager.exec(getContext());
    }

    @Override
    public void registerBackgroundSuspending(boolean isSuspending) {
        Profile.setBackgroundSuspendingFlag(isSuspending);
    }

    private boolean isOnline() {
        // Online if either the internet flag or the Wi2 AP flag is "1". Example: on a Wi2 AP with
        // no internet, internet "0" and AP "1" give true.
        WifiStatusDto wifiStatusDto = getWifiStatusInternal(getContext());
        return "1".equals(wifiStatusDto.getInternetConnectedFlag())
                || "1".equals(wifiStatusDto.getWi2ApConnectedFlag());
    }

    private boolean isInternetConnected() {
        return "1".equals(getWifiStatusInternal(getContext()).getInternetConnectedFlag());
    }

    private boolean isWi2ApConnected() {
        return "1".equals(getWifiStatusInternal(getContext()).getWi2ApConnectedFlag());
    }

    private boolean isBasicUserWi2PremiumApConnected() {
        WifiStatusDto wifiStatusDto = getWifiStatusInternal(getContext());
        // connectedSsid is "" when there is no connection, and that is tested as it is.
        return WifiUtil.isPremiumSsid(wifiStatusDto.getConnectedSsid())
                && Profile.getI2Account().isBasicAccount();
    }

    /**
     * Wi-Fi enabled and connected are read separately, so Wi-Fi can be "1" while the SSID is ""
     * and the AP flag is "0".
     */
    private WifiStatusDto getWifiStatusInternal(Context context) {
        boolean wi2ApConnected = false;
        String connectedSsid = "";

        WifiManager manager = WifiUtil.getWifiManager(context);
        boolean wifiEnabled = manager.isWifiEnabled();
        // Internet reachability comes from BackgroundService's state, not from WifiManager.
        boolean internetConnected = BackgroundService.isInternetConnected();

        WifiInfo wifiInfo = WifiUtil.getConnectionInfo(manager);
        if (wifiInfo != null) {
            // The SSID is trimmed of quotes before the Wi2 check; without connection info it stays
            // "" and the AP flag stays false.
            connectedSsid = WifiUtil.trimQuote(wifiInfo.getSSID());
            if (connectedSsid != null) {
                wi2ApConnected = WifiUtil.isWi2SupportAP(connectedSsid);
            }
        }

        WifiStatusDto wifiStatusDto =
                new WifiStatusDto(wifiEnabled ? "1" : "0", internetConnected ? "1" : "0",
                        wi2ApConnected ? "1" : "0", connectedSsid);
        return wifiStatusDto;
    }

    private boolean setupWi2WifiConfigInternal(Context context) {
        boolean executed = false;
        WifiManager manager = WifiUtil.getWifiManager(context);
        if (manager.isWifiEnabled()) {
            // Wi2 configurations are handled before UQ ones, each added only if WifiUtil finds no
            // configuration with that SSID; addNetwork's result is ignored.
            PublicWifi[] wifis = {PublicWifi.Wi2, PublicWifi.UQ};
            for (PublicWifi wifi : wifis) {
                for (WifiConfigurationState config : wifi.getConfigs()) {
                    // 未登録の接続設定のみ追加する
                    if (WifiUtil.getWifiConfiguration(manager, config.ssid) == null) {
                        manager.addNetwork(config.createAndroidWifiConfiguration());
                    }
                }
            }
            // Set whenever Wi-Fi is enabled, even if nothing was added.
            executed = true;
        }
        return executed;
    }

    private void setLocalAccountStatusInternal(LocalAccountStatusDto localAccountStatusDto) {
        // A null flag leaves that setting unchanged; any other non-"1" value turns it off.
        // Example: ("1", null) enables Wi-Fi control and keeps the secure-Wi-Fi setting. One flush
        // covers both changes.
        if (localAccountStatusDto.getWifiControlledFlag() != null) {
            if ("1".equals(localAccountStatusDto.getWifiControlledFlag())) {
                Profile.setWifiControlled(true);
            } else {
                Profile.setWifiControlled(false);
            }
        }

        if (localAccountStatusDto.getConnectSecureWifiFlag() != null) {
            if ("1".equals(localAccountStatusDto.getConnectSecureWifiFlag())) {
                Profile.setConnectSecureWifiFlag(true);
            } else {
                Profile.setConnectSecureWifiFlag(false);
            }
        }
        Profile.flush();
    }

    /**
     * 端末識別子を再発行する
     */
    private void reacquireApplicationId() {
        I2Account account = Profile.getI2Account();
        // Nothing changes when an identifier already exists; the UUID and the "03-" prefix are set
        // before ApplicationIdUtil.getApplicationId() is called for the MD5-based luid.
        if (Profile.getIdentifier() == null) {
            // 未生成の場合のみ
            Profile.setIdentifier(UUID.randomUUID());
            Profile.setApplicationIdPrefix("03-");
            account.setLuid(CryptUtil.md5(ApplicationIdUtil.getApplicationId()));
            Profile.setI2Account(account);
            Profile.flush();
        }
    }

    /**
     * FAQダウンロード
     */
    private DownloadVo getFaq() {
        CacheLogic cacheLogic = new CacheLogicImpl();
        ApiLogic apiLogic = new ApiLogicImpl();

        // FAQダウンロードAPIを実行する前に、古いFAQのデータを削除する
        cacheLogic.removeFaq();

        // FAQダウンロードAPIを呼び出す
        DownloadVo apiVo = apiLogic.callDownloadFaqApi(null, LocaleUtil.getLangWithInvalidLocaleToEnUs());
        // 成功した場合はローカルデータベースに保存する
        if ("20010".equals(apiVo.getResultCode())) {
            cacheLogic.registerFaq(apiVo);
        }
        return apiVo;

    }

    /**
     * アカウント登録API発行
     */
    private AccountSubscribeVo callSubscribeAccountApi() {
        // Either value may be null, and both are passed to subscribe as they are.
        String mcc = getMcc();
        String imsi = getImsi();

        // 登録成功時はアカウント情報照会を実施
        AccountLogic accountLogic = new AccountLogicImpl();
        AccountSubscribeVo subscribeVo = accountLogic.subscribe(mcc, imsi);
        if (subscribeVo.isSuccess()) {
            // The status query after a successful subscription updates account data before agree
            // returns.
            accountLogic.getStatus();
        }
        return subscribeVo;
    }

    /**
     * ローカルデータ（データベース）から会員情報・コンテンツ情報を削除する
     */
    private boolean internalUnregistr() {
        try {
            // 設定値を削除
            Profile.clear();

            // DB削除
            CommonLogic logic = new CommonLogicImpl();
            logic.deleteAllDatabase();

            // イベントの通知
            BackgroundService.getInstance().onAccountUnregisterCalled();

            return true;
        } catch (Exception e) {
            LOGGER.error("internalUnregistr failed", e);
            return false;
        } finally {
            // flush runs in finally, so a cleared Profile is persisted even when a later step
            // throws.
            Profile.flush();
        }

    }

    /**
     * モバイルカントリコードを取得
     */
    private String getMcc() {
        TelephonyManager manager = (TelephonyManager) getContext().getSystemService(Context.TELEPHONY_SERVICE);
        String temp = manager.getSimOperator();
        // The first three characters of the SIM operator string are the mobile country code;
        // "44010" gives "440", while null or a string shorter than three gives null.
        return temp != null && temp.length() >= 3 ? temp.substring(0, 3) : null;
    }

    /**
     * IMSIを取得
     */
    private String getImsi() {
        TelephonyManager manager = (TelephonyManager) getContext().getSystemService(Context.TELEPHONY_SERVICE);
        // getSubscriberId can return null when no SIM or subscriber id is available, and that null
        // is returned as it is.
        String temp = manager.getSubscriberId();
        return temp;
    }

}
