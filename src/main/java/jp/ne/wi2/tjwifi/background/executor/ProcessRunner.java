/*
 * Dispatches background processing requests to the matching facade call and reports each outcome
 * as a pair of an API result code and a success flag. runProcess is the single entry point: it
 * returns at once for NOTHING, optionally sleeps until a second of the minute derived from the
 * application ID, then switches on the processing code to one private helper. Helpers that take
 * parameters read them from the string map, mostly through getValueFromMap with per-key defaults,
 * and pass them to a content, ranking, comment, setting, profile or account facade. Several
 * content, comment and ranking codes are skipped while the account status is unregistered. Calls
 * on the account facade for notification register and sync are serialized across instances by one
 * static lock.
 */
package jp.ne.wi2.tjwifi.background.executor;

import android.content.Context;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import jp.ne.wi2.tjwifi.TjwifiApp;
import jp.ne.wi2.tjwifi.common.consts.Type;
import jp.ne.wi2.tjwifi.common.consts.Type.ApiResultCode;
import jp.ne.wi2.tjwifi.common.consts.Type.ParameterList;
import jp.ne.wi2.tjwifi.common.consts.Type.ProcessingCode;
import jp.ne.wi2.tjwifi.common.consts.Type.ViewType;
import jp.ne.wi2.tjwifi.common.log.Log;
import jp.ne.wi2.tjwifi.common.log.debug.DebugLogger;
import jp.ne.wi2.tjwifi.common.util.AccountStatusUtil;
import jp.ne.wi2.tjwifi.common.util.ApplicationIdUtil;
import jp.ne.wi2.tjwifi.common.util.DateUtil;
import jp.ne.wi2.tjwifi.common.util.JsonUtil;
import jp.ne.wi2.tjwifi.common.util.NumberUtil;
import jp.ne.wi2.tjwifi.common.util.StringUtil;
import jp.ne.wi2.tjwifi.common.util.SystemUtil;
import jp.ne.wi2.tjwifi.kotlin.ArrayUtil;
import jp.ne.wi2.tjwifi.kotlin.CommentFacade;
import jp.ne.wi2.tjwifi.kotlin.CommentFacadeDefaultImpl;
import jp.ne.wi2.tjwifi.kotlin.CommentUpdateResultDto;
import jp.ne.wi2.tjwifi.kotlin.ContentFacade;
import jp.ne.wi2.tjwifi.kotlin.ContentFacadeDefaultImpl;
import jp.ne.wi2.tjwifi.kotlin.LocaleUtil;
import jp.ne.wi2.tjwifi.kotlin.ProcessWaitFacade;
import jp.ne.wi2.tjwifi.kotlin.ProcessWaitFacadeDefaultImpl;
import jp.ne.wi2.tjwifi.kotlin.ProcessWaitVo;
import jp.ne.wi2.tjwifi.kotlin.ProfileFacade;
import jp.ne.wi2.tjwifi.kotlin.ProfileFacadeDefaultImpl;
import jp.ne.wi2.tjwifi.kotlin.RankingFacade;
import jp.ne.wi2.tjwifi.kotlin.RankingFacadeDefaultImpl;
import jp.ne.wi2.tjwifi.kotlin.RankingUpdateResultDto;
import jp.ne.wi2.tjwifi.kotlin.SettingFacade;
import jp.ne.wi2.tjwifi.kotlin.SettingFacadeDefaultImpl;
import jp.ne.wi2.tjwifi.kotlin.UpgradeResultDto;
import jp.ne.wi2.tjwifi.service.facade.account.AccountFacade;
import jp.ne.wi2.tjwifi.service.facade.account.impl.AccountFacadeImpl;
import jp.ne.wi2.tjwifi.service.logic.account.impl.AccountLogicImpl;
import jp.ne.wi2.tjwifi.service.logic.core.Profile;
import jp.ne.wi2.tjwifi.service.logic.vo.api.AccountSubscribeVo;

import kotlin.Pair;

import org.json.JSONObject;

/**
 * サービスの処理管理
 */
public class ProcessRunner {
    /** ログ用タグ */
    private static final String LOG_TAG = "jp.ne.wi2.tjwifi.background.executor.ProcessRunner";
    /** コンテキスト */
    private final Context context = TjwifiApp.getContext();
    /** 処理待ちファサード */
    private final ProcessWaitFacade processWaitFacade = new ProcessWaitFacadeDefaultImpl();
    /** コンテンツファサード */
    private final ContentFacade contentFacade = new ContentFacadeDefaultImpl();
    /** ランキングファサード */
    private final RankingFacade rankingFacade = new RankingFacadeDefaultImpl();
    /** コメントファサード */
    private final CommentFacade commentFacade = new CommentFacadeDefaultImpl();
    /** 設定ファサード */
    private final SettingFacadeDefaultImpl settingFacade = new SettingFacadeDefaultImpl();
    /** プロファイルファサード */
    private final ProfileFacade profileFacade = new ProfileFacadeDefaultImpl();
    /** アカウントファサード */
    private final AccountFacade accountFacade = new AccountFacadeImpl(context);

    /** アカウントファサード排他用ロック */
    private static final Object ACCOUNT_FACADE_LOCK = new Object();

    /**
     * サービスで受けた処理サービス種別コードで処理を振り分ける
     *
     * @param processingCode 処理サービス種別コード
     * @param args           アプリとの連携パラメータ
     * @param wait           実行前に待機するかどうか
     * @param epoch          エポック値
     * @return APIの戻り値, 正常：true　異常：false
     */
    public Pair<ApiResultCode, Boolean> runProcess(final ProcessingCode processingCode,
                                                   final Map<String, String> args, final Boolean wait, final Long epoch) throws InterruptedException {
        // The default result pairs NONE with false. NOTHING returns it, the codes that return
        // early for an unregistered account return it, and any code that reaches the default
        // branch falls through to it.
        Pair<ApiResultCode, Boolean> result = new Pair<>(ApiResultCode.NONE, false);
        if (processingCode == ProcessingCode.NOTHING) {
            return result;
        }
        // アプリケーションIDから算出した秒まで待機
        if(wait) {
            // The sleep happens before the switch, so every code other than NOTHING pays the delay
            // when wait is true, including codes that are then skipped for an unregistered
            // account. An InterruptedException from the sleep propagates out of runProcess, and no
            // processing runs.
            waitUserCall();
        }
        switch (processingCode) {
            case USER_ADD://ユーザ情報の登録/更新処理
                Boolean userAddSucc = userAdd();
                result = new Pair<>(ApiResultCode.NONE, userAddSucc);
                break;
            case NOTIFICATION_REGISTER://通知登録処理
                Boolean notificationRegisterSuccess = notificationRegister();
                result = new Pair<>(ApiResultCode.NONE, notificationRegisterSuccess);
                break;
            case NOTIFICATION_INFO_SYNC://通知先情報同期処理
                Boolean notifyInfoSyncSuccess = notifyInfoSync();
                result = new Pair<>(ApiResultCode.NONE, notifyInfoSyncSuccess);
                break;
            case CONTENTS_GET://コンテンツ全取得処理
                // 未登録状態の場合は、処理を実施しない
                if (AccountStatusUtil.isStatusCodeUnregistered(Profile.getI2Account())) {
                    // The early return here yields NONE with false, whereas CONTENTS_OPEN and
                    // CONTENTS_DETAIL below report a null flag for the same unregistered case.
                    return result;
                }
                // The queue runs in the background (wait true); direct calls are asynchronous.
                result = downloadThumbnailContents(args, epoch, wait);
                break;
            case CONTENTS_THUMBNAIL_GET://コンテンツサムネイルイメージ取得処理
                // 未登録状態の場合は、処理を実施しない
                if (AccountStatusUtil.isStatusCodeUnregistered(Profile.getI2Account())) {
                    return result;
                }
                // The second argument true selects a thumbnail download in the content facade;
                // CONTENTS_IMAGE_GET below passes false for the full image with the same parameter
                // keys.
                Boolean downloadThumbnailSuccess = downloadImage(args, true);
                result = new Pair<>(ApiResultCode.NONE, downloadThumbnailSuccess);
                break;
            case CONTENTS_IMAGE_GET://コンテンツイメージ取得処理
                // 未登録状態の場合は、処理を実施しない
                if (AccountStatusUtil.isStatusCodeUnregistered(Profile.getI2Account())) {
                    return result;
                }
                Boolean downloadImageSuccess = downloadImage(args, false);
                result = new Pair<>(ApiResultCode.NONE, downloadImageSuccess);
                break;
            case CONTENTS_OPEN://コンテンツオープン処理
                // Starts as null rather than false, so an unregistered account yields NONE with a
                // null flag. A caller that unboxes this Boolean will get a NullPointerException in
                // that case.
                Boolean openSuccess = null;
                // 未登録状態の場合は、処理を実施しない
                if (!AccountStatusUtil.isStatusCodeUnregistered(Profile.getI2Account())) {
                    openSuccess = contentsOpen(args);
                }
                result = new Pair<>(ApiResultCode.NONE, openSuccess);
                break;
            case CONTENTS_DETAIL://コンテンツ詳細情報取得処理
                // Same null-flag pattern as CONTENTS_OPEN: the detail fetch runs only for a
                // registered account, otherwise the pair carries null.
                Boolean detailSuccess = null;
                // 未登録状態の場合は、処理を実施しない
                if (!AccountStatusUtil.isStatusCodeUnregistered(Profile.getI2Account())) {
                    detailSuccess = contentsDetail(args);
                }
                result = new Pair<>(ApiResultCode.NONE, detailSuccess);
                break;
            case CONTENTS_MIGRATE:
                // Unlike the other content codes, migration runs without the unregistered-status
                // check.
                Boolean migrateSuccess = getMigrationData(args);
                result = new Pair<>(ApiResultCode.NONE, migrateSuccess);
                break;
            case CONTENTS_DECRYPTION:
                // Reports success without calling any facade or reading args.
                Boolean decryption = true;
                result = new Pair<>(ApiResultCode.NONE, decryption);
                break;
            case THREAD_UPDATE_CHECK://コメント更新チェック処理
                // 未登録状態の場合は、処理を実施しない
                if (AccountStatusUtil.isStatusCodeUnregistered(Profile.getI2Account())) {
                    return result;
                }
                Boolean threadCheck = checkThread();
                result = new Pair<>(ApiResultCode.NONE, threadCheck);
                break;
            case RANKING_UPDATE_CHECK://ランキング更新チェック処理
                // 未登録状態の場合は、処理を実施しない
                if (AccountStatusUtil.isStatusCodeUnregistered(Profile.getI2Account())) {
                    return result;
                }
                Boolean rankingCheckSuccess = checkRanking();
                result = new Pair<>(ApiResultCode.NONE, rankingCheckSuccess);
                break;
            case RANKING_UPDATE://ランキング更新処理
                // 未登録状態の場合は、処理を実施しない
                if (AccountStatusUtil.isStatusCodeUnregistered(Profile.getI2Account())) {
                    return result;
                }
                // All three ranking codes run the same rankingUpdate on args, so any difference
                // between them has to come from the parameter map they carry. Unlike most cases,
                // the pair returned by the ranking facade is passed through as is, code included.
                result = rankingUpdate(args);
                break;
            case RANKING_UPDATE_WEEK_ALL_LANG_ALL://ランキング更新処理
                // 未登録状態の場合は、処理を実施しない
                if (AccountStatusUtil.isStatusCodeUnregistered(Profile.getI2Account())) {
                    return result;
                }
                result = rankingUpdate(args);
                break;
            case RANKING_UPDATE_WEEK_MY_LANG_ALL://ランキング更新処理
                // 未登録状態の場合は、処理を実施しない
                if (AccountStatusUtil.isStatusCodeUnregistered(Profile.getI2Account())) {
                    return result;
                }
                result = rankingUpdate(args);
                break;
            case SETTING_FILE_UPDATE://設定ファイル更新処理
                // The two sync flags are read from args inside settingUpdate; this case performs
                // no registration check.
                Boolean settingSuccess = settingUpdate(args);
                result = new Pair<>(ApiResultCode.NONE, settingSuccess);
                break;
            case ACCOUNT_SYNC://アカウント同期処理
                Boolean accountSyncSuccess = syncAccount();
                result = new Pair<>(ApiResultCode.NONE, accountSyncSuccess);
                break;
            case ACCOUNT_SUBSCRIBE://アカウント購読処理
                Boolean subscribeSuccess = subscribeAccount();
                result = new Pair<>(ApiResultCode.NONE, subscribeSuccess);
                break;
            case ACCOUNT_UPGRADE://アカウントアップグレード処理
                Boolean upgradeAccountSuccess = upgradeAccount(args);
                result = new Pair<>(ApiResultCode.NONE, upgradeAccountSuccess);
                break;
            case SEND_CONTENTS_INFO://コンテンツ送信
                Boolean sendContentsSuccess = sendContentsInfo();
                result = new Pair<>(ApiResultCode.NONE, sendContentsSuccess);
                break;
            case SEND_COMMENT://コメント送信
                Boolean sendCommentSuccess = sendComment();
                result = new Pair<>(ApiResultCode.NONE, sendCommentSuccess);
                break;
            case SEND_REPLAY_COMMENT://リプライコメント送信
                // A reply comment is sent through the same sendComment path as a normal comment.
                Boolean sendReplayCommentSuccess = sendComment();
                result = new Pair<>(ApiResultCode.NONE, sendReplayCommentSuccess);
                break;
            case GET_USER_PHOTO:// ユーザー画像取得
                Boolean userPhotoSuccess = getUserPhoto(args);
                result = new Pair<>(ApiResultCode.NONE, userPhotoSuccess);
                break;
            case VISIT_JAPAN://訪日判定
                // visitJapan returns the setting facade's own API code, so callers can see
                // REGISTERED or an error code while the flag stays true.
                result = visitJapan(args);
                break;
            default:
                break;
        }
        return result;
    }

    /**
     * サムネイルコンテンツ取得処理
     *
     * @param args  パラメータ
     * @param epoch 基準発行日
     * @return APIの戻り値, 正常：true 異常：false
     */
    public Pair<ApiResultCode, Boolean> downloadThumbnailContents(final Map<String, String> args,
                                                                  final Long epoch, final Boolean check4noImagePage) {
        String latitude = getValueFromMap(args, ParameterList.LATITUDE.getValue(), "");
        String longitude = getValueFromMap(args, ParameterList.LONGITUDE.getValue(), "");
        String address = getValueFromMap(args, ParameterList.ADDRESS.getValue(), "");
        // limit defaults to "10" and is parsed with Integer.parseInt at the facade call, so a
        // non-numeric value throws NumberFormatException there, after the view-type list is built.
        String limit = getValueFromMap(args, ParameterList.LIMIT.getValue(), "10");
        DebugLogger.getInstance().addDebugLog("downloadThumbnailContents: Limit = " + limit);
        // An absent view type falls back to ALL. The switch then expands the requested type into
        // the concrete list of view types sent to the facade.
        Type.ViewType viewType = ViewType.getType(getValueFromMap(args, ParameterList.VIEW_TYPE.getValue(), ViewType.ALL.getValue()));
        List<ViewType> viewTypeList = new ArrayList<>();
        // For example, ALL with latitude 35.6 and longitude 139.7 yields [ALL, NEAR_BY], while the
        // same request with a latitude of 0 yields only [ALL]. A coordinate of exactly zero on
        // either axis counts as no location.
        switch (viewType) {
            case ALL_WITHOUT_EXPLORE_JAPAN:
                viewTypeList.add(ViewType.OFFER);
                if (NumberUtil.toDouble(latitude) != 0.0 && NumberUtil.toDouble(longitude) != 0.0) {
                    viewTypeList.add(ViewType.NEAR_BY);
                }
                break;
            case OFFER:
                viewTypeList.add(ViewType.OFFER);
                break;
            case NEAR_BY:
                if (NumberUtil.toDouble(latitude) != 0.0 && NumberUtil.toDouble(longitude) != 0.0) {
                    viewTypeList.add(ViewType.NEAR_BY);
                }
                break;
            case OUR_PICKS:
                viewTypeList.add(ViewType.OUR_PICKS);
                break;
            case ALL_WITHOUT_NEARBY:
                // ALL_WITHOUT_NEARBY requests ALL only and never adds NEAR_BY, whatever the
                // coordinates.
                DebugLogger.getInstance().addDebugLog("Delete Get Offer > ");
                viewTypeList.add(ViewType.ALL);
                break;
            case ALL:
                DebugLogger.getInstance().addDebugLog("Delete Get Offer > ");
                viewTypeList.add(ViewType.ALL);
                if (NumberUtil.toDouble(latitude) != 0.0 && NumberUtil.toDouble(longitude) != 0.0) {
                    viewTypeList.add(ViewType.NEAR_BY); //For near by lat/lon must be non-zero
                }
                break;
            default:
                break;
        }

        // An empty list, as for NEAR_BY without usable coordinates or a view type outside this
        // switch, is reported as success with no facade call.
        if (viewTypeList.isEmpty()) {
            return new Pair<>(ApiResultCode.NONE, true);
        }
        // check4noImagePage receives runProcess's wait flag when called from the CONTENTS_GET
        // case.
        return contentFacade.downloadThumbnailContents(latitude, longitude, address, viewTypeList,
                Integer.parseInt(limit), epoch, check4noImagePage);
    }

    /**
     * ユーザ新規・更新処理
     *
     * @return 正常 true 異常 false
     */
    private Boolean userAdd() {
        // Only SUCCESS from registerProfile counts as success; every other result code maps to
        // false.
        Boolean result = false;
        //ユーザ新規・更新
        ApiResultCode apiResultCode = profileFacade.registerProfile();
        if (ApiResultCode.SUCCESS == apiResultCode) {
            Profile.getProfileUdefRegisterType();
            result = true;
        }
        return result;
    }

    /**
     * 設定ファイル更新処理
     *
     * @param params パラメータ
     * @return 正常 true 異常 false
     */
    private Boolean settingUpdate(Map<String, String> params) {
        // The flags are strict string matches. allSyncInfo turns on only for exactly "true", and
        // checkDate turns off only for exactly "false", so a missing key or any other value keeps
        // the defaults false and true.
        Boolean allSyncInfo = false;
        Boolean checkDate = true;
        if ("true".equals(params.get(ParameterList.ALL_SYNC_INFO.getValue()))) {
            allSyncInfo = true;
        }
        if ("false".equals(params.get(ParameterList.SYNC_INFO_CHECK_DATE.getValue()))) {
            checkDate = false;
        }
        settingFacade.updateSettings(checkDate, allSyncInfo);
        return true;
    }

    /**
     * アカウント同期処理
     *
     * @return 正常：true 異常：false
     */
    private Boolean syncAccount() {
        accountFacade.syncAccount();
        return true;
    }

    /**
     * アカウント購読処理
     *
     * @return 正常 ｔrue 異常：false
     */
    private boolean subscribeAccount() {
        // アクティブ状態の場合は、処理を実施しない
        if (AccountStatusUtil.isStatusCodeActive(Profile.getI2Account())) {
            // An account that is already active needs no subscription and counts as success.
            return true;
        }
        // MCC and IMSI are read from the device through SystemUtil and sent with the
        // AFTER_SNS_AUTH call type.
        String mccKey = SystemUtil.getMcc(TjwifiApp.getContext());
        String imsi = SystemUtil.getImsi(TjwifiApp.getContext());
        AccountLogicImpl accountLogicImpl = new AccountLogicImpl();
        AccountSubscribeVo accountSubscribeVo = accountLogicImpl.subscribe(mccKey, imsi, Type.CalledProcess.AFTER_SNS_AUTH);
        // Result codes are compared as strings through getValue. SUCCESS marks authentication
        // finished and persists the profile with flush. SUCCESS_NEED_SNS and PARAMETER_ERROR also
        // return true without touching the profile. SERVER_ERROR or any other code returns false.
        if (Type.ApiResultCode.SUCCESS.getValue().equals(accountSubscribeVo.getResultCode())) {
            Profile.setAuthFinished(true);
            Profile.flush();
            return true;
        } else if (Type.ApiResultCode.SUCCESS_NEED_SNS.getValue().equals(accountSubscribeVo.getResultCode())) {
            return true;
        } else if (Type.ApiResultCode.PARAMETER_ERROR.getValue().equals(accountSubscribeVo.getResultCode())) {
            return true;
        } else if (Type.ApiResultCode.SERVER_ERROR.getValue().equals(accountSubscribeVo.getResultCode())) {
            return false;
        }
        return  false;
    }

    /**
     * アカウントアップグレード処理
     *
     * @param params パラメータ
     * @return 正常 true:　異常　false
     */
    private boolean upgradeAccount(final Map<String, String> params) {
        // パラメータ取得
        String prefix = getValueFromMap(params, ParameterList.PREFIX.getValue(), "");
        String linkInfo = getValueFromMap(params, ParameterList.LINK_INFO.getValue(), "");

        // Success is defined by exclusion: any result code other than NETWORK_ERROR,
        // InternetDisconnected, NONE or SERVER_ERROR returns true. Any other code, including other
        // error codes, therefore counts as success.
        UpgradeResultDto upgradeResultDto = accountFacade.upgradeAccount(prefix, linkInfo);
        if (Type.ApiResultCode.NETWORK_ERROR != upgradeResultDto.getResultCode()
                && Type.ApiResultCode.InternetDisconnected != upgradeResultDto.getResultCode()
                && Type.ApiResultCode.NONE != upgradeResultDto.getResultCode()
                && Type.ApiResultCode.SERVER_ERROR != upgradeResultDto.getResultCode()){
            return true;
        }
        return false;
    }

    /**
     * 画像ダウンロード処理
     *
     * @param args      パラメータ
     * @param thumbnail サムネイル判定： true サムネイルダウンロード false 画像ダウンロード
     * @return 正常 :: true 異常 :: false
     */
    private Boolean downloadImage(final Map<String, String> args, final Boolean thumbnail) {
        // パラメータ取得
        String imageUrl = getValueFromMap(args, ParameterList.IMAGE_URL.getValue(), "");
        String outputPath = getValueFromMap(args, ParameterList.IMAGE_OUTPUT_PATH.getValue(), "");
        // contentsVersion defaults to "0" when the summary ID is missing. URL and output path
        // default to empty.
        String contentsVersion = getValueFromMap(args, ParameterList.CONTENTS_SUMMARY_ID.getValue(), "0");
        // 画像URL or 出力パスがない場合は、何もせず正常終了
        if (StringUtil.isBlank(imageUrl) || StringUtil.isBlank(outputPath)) {
            // A blank URL or output path is treated as success, not failure, and no download is
            // attempted.
            return true;
        }
        return contentFacade.downloadImage(contentsVersion, imageUrl, outputPath, thumbnail);
    }

    /**
     * コンテンツオープン処理
     *
     * @param args パラメータ
     * @return 正常：true　異常：false
     */
    private Boolean contentsOpen(final Map<String, String> args) {
        // パラメータ取得
        String contentsId = getValueFromMap(args, ParameterList.DELIVERY_CONTENTS_ID.getValue(), "");
        String viewDate = getValueFromMap(args, ParameterList.OPEN_DATE.getValue(), "");
        String rankingContentsId = getValueFromMap(args, ParameterList.RANKING_CONTENTS_ID.getValue(), "");
        // The open is recorded through contentsConversion with the delivery contents ID, open date
        // and ranking contents ID, each empty when missing.
        return contentFacade.contentsConversion(contentsId, viewDate, rankingContentsId);
    }

    /**
     * コンテンツ詳細取得処理
     *
     * @param args パラメータ
     * @return 正常：true　異常：false
     */
    private Boolean contentsDetail(final Map<String, String> args) {
        // パラメータ取得
        String sponsorId = getValueFromMap(args, ParameterList.SPONSOR_ID.getValue(), "");
        String contentsId = getValueFromMap(args, ParameterList.CONTENTS_ID.getValue(), "");
        String recommendId = getValueFromMap(args, ParameterList.RECOMMEND_ID.getValue(), "");
        // platform defaults to "A" when absent; getMigrationData applies the same default.
        String platform = getValueFromMap(args, ParameterList.PLATFORM.getValue(), "A");

        Pair<Boolean, ?> result = contentFacade.getPushContents(sponsorId, contentsId, recommendId, platform);
        // Only the success flag of the facade's pair is returned; its second element is discarded.
        return result.getFirst();
    }

    /**
     * 移行データ取得処理
     *
     * @param args パラメータ
     * @return 正常：true　異常：false
     */
    private Boolean getMigrationData(final Map<String, String> args) {
        // パラメータ取得
        String sponsorId = getValueFromMap(args, ParameterList.SPONSOR_ID.getValue(), "");
        String contentsId = getValueFromMap(args, ParameterList.CONTENTS_ID.getValue(), "");
        String recommendId = getValueFromMap(args, ParameterList.RECOMMEND_ID.getValue(), "");
        String contentsVersion = getValueFromMap(args, ParameterList.CONTENTS_SUMMARY_ID.getValue(), "");
        String platform = getValueFromMap(args, ParameterList.PLATFORM.getValue(), "A");
        String filePath = getValueFromMap(args, ParameterList.THUMBNAIL_IMAGE_PATH.getValue(), "");

        // The migration call takes the same identifiers as the detail fetch, plus the contents
        // version and the thumbnail image path. Only the success flag is kept.
        Pair<Boolean, ?> result = contentFacade.getMigrationData(sponsorId, contentsId, recommendId, contentsVersion, platform, filePath);
        return result.getFirst();
    }

    /**
     * スレッドの更新チェック
     *
     * @return 正常：true　異常：false
     */
    private Boolean checkThread() {
        Boolean retryCommentResult = false;
        Boolean retryContentsInfoResult = false;
        // Before polling threads, the wait queue is checked for a pending SEND_COMMENT entry, then
        // for a pending SEND_CONTENTS_INFO entry.
        ProcessWaitVo proccessWaitVo = processWaitFacade.getProcess(ProcessingCode.SEND_COMMENT);
        // コメント送信のリトライ待ち
        if (proccessWaitVo != null) {
            // ネットワーク系のエラーの場合はリトライしない
            if (0 == proccessWaitVo.getProcessCode().compareTo(ProcessingCode.NETWORK_ERROR.getValue())) {
                retryCommentResult = false;
            } else if (StringUtil.isNotBlank(proccessWaitVo.getId())) {
                retryCommentResult = false;
            } else {
                // A pending comment is re-queued at HIGH priority with an empty parameter map only
                // when its process code is not NETWORK_ERROR and its ID is blank.
                processWaitFacade.setProcess(ProcessingCode.SEND_COMMENT,
                        null, Type.PriorityLevel.HIGH, new HashMap<>(), null, false, false);
                retryCommentResult = true;
            }
        }

        proccessWaitVo = processWaitFacade.getProcess(ProcessingCode.SEND_CONTENTS_INFO);
        // コンテンツ情報送信のリトライ待ち
        if (proccessWaitVo != null) {
            // ネットワーク系のエラーの場合はリトライしない
            if (0 == proccessWaitVo.getProcessCode().compareTo(ProcessingCode.NETWORK_ERROR.getValue())) {
                retryContentsInfoResult = false;
            } else if (StringUtil.isNotBlank(proccessWaitVo.getId())) {
                // For contents info, the ID condition is the reverse of the comment case: an entry
                // with a non-blank ID is re-queued at HIGH priority, while a blank ID leaves the
                // queue unchanged.
                processWaitFacade.setProcess(ProcessingCode.SEND_CONTENTS_INFO,
                        null, Type.PriorityLevel.HIGH, new HashMap<>(), null, false, false);
                retryContentsInfoResult = true;
            } else {
                retryContentsInfoResult = false;
            }
        }

        // The thread check runs after the retry handling. Its result becomes the method's result
        // unless it reports an update.
        CommentUpdateResultDto commentUpdateResultDto = commentFacade.threadUpdate();
        Boolean tmpResult = commentUpdateResultDto.getResult();
        // When threads changed, their IDs are joined with ArrayUtil.toCsv and passed through a map
        // to threadUpdate, which splits them again. The fetch result then replaces the check
        // result.
        if (commentUpdateResultDto.getUpdate()) {
            Map<String, String> map = new HashMap<>();
            map.put(ParameterList.THREAD_UPDATE.getValue(), ArrayUtil.toCsv(commentUpdateResultDto.getThreadIds()));
            tmpResult = threadUpdate(map);
        }
        return tmpResult;
    }

    /**
     * スレッド更新チェック
     *
     * @param params パラメータ
     * @return 正常：true　異常：false
     */
    private Boolean threadUpdate(final Map<String, String> params) {
        //CSVをIDリストに変換
        List<String> contentsIds
                = ArrayUtil.commaSeparateStringToArray(params.get(ParameterList.THREAD_UPDATE.getValue()));
        // The thread contents for the parsed ID list are fetched through the comment facade, and
        // that flag is returned directly.
        Boolean result = commentFacade.getThread(contentsIds);
        return result;
    }

    /**
     * ランキング更新チェック
     *
     * @return 正常：true　異常：false
     */
    private Boolean checkRanking() {
        //ランキング更新チェック
        RankingUpdateResultDto rankingUpdateResultDto = rankingFacade.rankingUpdate();
        // When an update is reported, a weekly ranking fetch is queued rather than run inline. It
        // uses type W, empty filters, a base date seven days back and a count of "10", at MIDDLE
        // priority.
        if (rankingUpdateResultDto.getUpdate()) {
            Map<String, String> map = createRankingParameter("W", "",
                    "", "", "", DateUtil.addDay(new Date(), -7), "10");
            processWaitFacade.setProcess(ProcessingCode.RANKING_UPDATE_WEEK_MY_LANG_ALL,
                    null, Type.PriorityLevel.MIDDLE, map, false, false, false);
        }
        // The queued fetch does not affect this value; only the update check's own result is
        // returned.
        return rankingUpdateResultDto.getResult();
    }

    /**
     * ランキング更新処理
     *
     * @param params パラメータ
     * @return 正常：true　異常：false
     */
    private Pair<Type.ApiResultCode, Boolean> rankingUpdate(final Map<String, String> params) {
        //ランキング更新パラメータ取得
        String rankingUpdateType = getValueFromMap(params, ParameterList.RANKING_UPDATE_TYPE.getValue(), "W");
        // Missing keys default to type W, empty filters and language, a base date seven days
        // before now, and a count of 100. The count queued by checkRanking is 10.
        String targetAddress = getValueFromMap(params, ParameterList.RANKING_TARGET_ADDRESS.getValue(), "");
        String langCode = getValueFromMap(params, ParameterList.RANKING_LANG_CODE.getValue(), "");
        String bigCategoryName = getValueFromMap(params, ParameterList.RANKING_BIG_CATEGORY_NAME.getValue(), "");
        String smallCategoryName = getValueFromMap(params, ParameterList.RANKING_SMALL_CATEGORY_NAME.getValue(), "");
        String contentsLanguage = getValueFromMap(params, ParameterList.RANKING_CONTENTS_LANGUAGE.getValue(), "");
        //基準日（7日前）を算出
        Calendar cal = Calendar.getInstance();
        cal.setTime(new Date());
        cal.add(Calendar.DATE, -7);
        // The computed date is formatted yyyy/MM/dd and is used only when RANKING_BASE_DATE is
        // absent. When the key is present, its string is passed through unchanged.
        String baseDate = getValueFromMap(
                params, ParameterList.RANKING_BASE_DATE.getValue(), DateUtil.format(cal.getTime(), "yyyy/MM/dd"));
        // Integer.valueOf throws NumberFormatException for a non-numeric count, before any facade
        // call.
        Integer getCount = Integer.valueOf(getValueFromMap(
                params, ParameterList.RANKING_GET_COUNT.getValue(), "100"));

        return rankingFacade.getRanking(rankingUpdateType, targetAddress, langCode, bigCategoryName, smallCategoryName, contentsLanguage, baseDate, getCount);
    }

    /**
     * 個人画像取得処理
     *
     * @param args1 パラメータ
     * @return 処理結果[true : 成功  false: 失敗]
     */
    private Boolean getUserPhoto(final Map<String, String> args1) {
        Boolean ret = true;
        // This local content facade shadows the field for the rest of this method.
        ContentFacade contentFacade = new ContentFacadeDefaultImpl();
        // The parameter holds a JSON object whose keys name profile images and whose values are
        // their URLs. Each image is saved under "profile/" followed by its key, with an empty
        // contents version.
        JSONObject jsonObject = JsonUtil.createJSONObject(args1.get(ParameterList.GET_USER_PHOTO.getValue()));
        for (String key : JsonUtil.getKeys(jsonObject)) {
            if (StringUtil.isBlank(key)) {
                continue;
            }
            String url = JsonUtil.getString(jsonObject, key);
            Boolean downloaded = contentFacade.downloadImage("", url, "profile/" + key, false);
            // One failed download sets the result to false, but the loop goes on, so the remaining
            // photos are still fetched. An object with no keys returns true.
            if (!downloaded) {
                ret = false;
            }
        }
        return ret;
    }

    /**
     * ユーザー情報登録
     *
     * @return 結果
     */
    private Boolean notificationRegister() {
        // 登録処理
        synchronized (ACCOUNT_FACADE_LOCK) {
            // The lock is static, so register and notifyInfoSync are serialized across all
            // ProcessRunner instances, even though each instance holds its own AccountFacadeImpl.
            return accountFacade.register();
        }
    }

    /**
     * ユーザー情報同期
     *
     * @return 結果
     */
    private Boolean notifyInfoSync() {
        // 情報同期処理
        synchronized (ACCOUNT_FACADE_LOCK) {
            return accountFacade.notifyInfoSync();
        }
    }

    /**
     * 送信待ちコンテンツのアップロード処理
     *
     * @return 正常 true 異常 false
     */
    private Boolean sendContentsInfo() {
        // Uploads the contents info that is waiting to be sent and returns the content facade's
        // flag unchanged.
        return contentFacade.sendContentsInfo();
    }

    /**
     * 送信待ちコメントのアップロード処理
     *
     * @return 正常 true 異常 false
     */
    private Boolean sendComment() {
        // Uploads the comments that are waiting to be sent; both SEND_COMMENT and
        // SEND_REPLAY_COMMENT reach this method.
        return commentFacade.sendComment();
    }

    /**
     * 訪日判定処理
     *
     * @param params パラメータ
     * @return 訪日判定,APIの戻り値
     */
    private Pair<ApiResultCode, Boolean> visitJapan(final Map<String, String> params) {
        SettingFacade settingFacade = new SettingFacadeDefaultImpl();
        // The default check time is the current time formatted in Japan time with the Japanese
        // locale. It is used only when VISIT_JAPAN_DATE_TIME is absent. The check-only flag
        // defaults to "1" and the call type to "9".
        String callTime = DateUtil.format(new Date(), "yyyy/MM/dd HH:mm:ss",
                Locale.JAPAN, TimeZone.getTimeZone("Asia/Tokyo"));//yyyy/MM/dd HH:mm:ss
        //登録処理
        ApiResultCode code = settingFacade.checkAndRegisterVisitJapan(
                getValueFromMap(params, ParameterList.VISIT_JAPAN_DATE_TIME.getValue(), callTime),
                getValueFromMap(params, ParameterList.LATITUDE.getValue(), ""),
                getValueFromMap(params, ParameterList.LONGITUDE.getValue(), ""),
                getValueFromMap(params, ParameterList.IS_VISIT_JAPAN_CHECK_ONLY.getValue(), "1"),
                getValueFromMap(params, ParameterList.VISIT_JAPAN_CALL_TYPE.getValue(), "9"));
        // Both SUCCESS and REGISTERED mark the profile as visited and persist it with flush; other
        // codes leave the profile unchanged.
        switch (code) {
            case SUCCESS:
            case REGISTERED:
                Profile.setVisitedJapan(true);
                Profile.flush();
                break;
            default:
                break;
        }
        // The flag is always true here; the outcome of the visit check travels in the code.
        return new Pair<>(code, true);
    }

    /**
     * アプリケーションIDの末尾2桁から算出した秒まで待機する
     *
     * @throws InterruptedException 割り込み発生時
     */
    private void waitUserCall() throws InterruptedException {
        // A null application ID falls back to "FF". The ID needs at least two characters, and its
        // last two must be hex digits, or substring or parseInt throws.
        String appId = StringUtil.nullToDefault(ApplicationIdUtil.getApplicationId(), "FF");
        String saltHex = appId.substring(appId.length() - 2);// 最後２桁分
        int salt = Integer.parseInt(saltHex, 16);
        Calendar now = Calendar.getInstance();
        long sec = now.get(Calendar.SECOND);
        // Worked example: an ID ending in 2D gives salt 45. At second 50 the wait is 60 - 50 + 45
        // = 55 seconds, landing on second 45 of the next minute. At second 10 it is 45 - 10 = 35
        // seconds, and at second 45 it is zero. The FF fallback gives 255 % 60 = 15.
        long awaitFor = salt % 60L;
        if (awaitFor < sec) {
            awaitFor = 60L - sec + awaitFor; // 次の分へ
        } else {
            awaitFor = awaitFor - sec;
        }
        Log.d(LOG_TAG, "Sleep " + awaitFor + "sec");
        // By the arithmetic above, the sleep is always between 0 and 59 seconds.
        Thread.sleep(awaitFor * 1000L);
    }

    /**
     * ランキングパラメータ生成処理
     *
     * @param rankingUpdateType  ランキング取得種別
     * @param rankingAddress     ランキング取得地域
     * @param langCode           言語フィルター
     * @param rankingBigCategory ランキング大カテゴリ
     * @param rankingCategory    ランキング小カテゴリ
     * @param baseDate           基準日
     * @param getCount           取得件数
     * @return ランキングAPI引数マップ
     */
    public static Map<String, String> createRankingParameter(final String rankingUpdateType,
                                                             final String rankingAddress, final String langCode, final String rankingBigCategory,
                                                             final String rankingCategory, final Date baseDate, final String getCount) {
        // Builds the map that rankingUpdate reads; checkRanking uses it to queue a weekly fetch.
        Map<String, String> args = new HashMap<>();
        args.put(ParameterList.RANKING_UPDATE_TYPE.getValue(), rankingUpdateType);
        args.put(ParameterList.RANKING_TARGET_ADDRESS.getValue(), rankingAddress);
        args.put(ParameterList.RANKING_LANG_CODE.getValue(), langCode);
        args.put(ParameterList.RANKING_BIG_CATEGORY_NAME.getValue(), rankingBigCategory);
        args.put(ParameterList.RANKING_SMALL_CATEGORY_NAME.getValue(), rankingCategory);
        // The contents language comes from LocaleUtil.getLocale, not from a parameter. The date
        // uses the same yyyy/MM/dd pattern that rankingUpdate uses for its own default.
        args.put(ParameterList.RANKING_CONTENTS_LANGUAGE.getValue(), LocaleUtil.getLocale());
        args.put(ParameterList.RANKING_BASE_DATE.getValue(), DateUtil.format(baseDate, "yyyy/MM/dd"));
        args.put(ParameterList.RANKING_GET_COUNT.getValue(), getCount);
        return args;
    }

    /**
     * Mapから値の取得
     *
     * @param map      パラメータマップ
     * @param key      キー
     * @param defValue デフォルト値
     * @return 取得値（存在しない場合はデフォルト値）
     */
    private String getValueFromMap(final Map<String, String> map, final String key, final String defValue) {
        // The map itself must be non-null, since map.get on a null map throws
        // NullPointerException. A missing key yields null, which nullToDefault replaces with
        // defValue.
        return StringUtil.nullToDefault(map.get(key), defValue);
    }
}
