/*
 * Implements the app API calls as JSON POSTs over HttpUrlConnectUtil and turns each reply into a
 * typed result object. Each POST method first checks BackgroundService.isOnline; when offline it
 * returns a result built from RESULT_CODE_OFFLINE without touching the network. Otherwise it
 * builds its parameters, sends them through post (or postAccountPlatform for the account platform)
 * and hands the connection to receive. receive yields a JSONObject only for HTTP 200; other
 * statuses are mapped by toResultCode, and any exception becomes a result built from the
 * exception. The GET helpers for pages, tiles, images and SNS accounts skip the online check and
 * return an empty string, null or false on failure.
 */
package jp.ne.wi2.tjwifi.service.logic.api.impl;

import android.graphics.Bitmap;

import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import jp.ne.wi2.tjwifi.TjwifiApp;
import jp.ne.wi2.tjwifi.background.service.BackgroundService;
import jp.ne.wi2.tjwifi.common.consts.Consts;
import jp.ne.wi2.tjwifi.common.consts.Type;
import jp.ne.wi2.tjwifi.common.log.Log;
import jp.ne.wi2.tjwifi.common.log.debug.DebugLogger;
import jp.ne.wi2.tjwifi.common.util.HttpUrlConnectUtil;
import jp.ne.wi2.tjwifi.common.util.PackageUtil;
import jp.ne.wi2.tjwifi.common.util.StringUtil;
import jp.ne.wi2.tjwifi.data.vo.ContentsOpenVo;
import jp.ne.wi2.tjwifi.kotlin.ReactionVoList;
import jp.ne.wi2.tjwifi.service.logic.api.ApiAccessor;
import jp.ne.wi2.tjwifi.service.logic.vo.api.AccountMappingVo;
import jp.ne.wi2.tjwifi.service.logic.vo.api.AccountOpenIdVo;
import jp.ne.wi2.tjwifi.service.logic.vo.api.AccountReacquireVo;
import jp.ne.wi2.tjwifi.service.logic.vo.api.AccountRegisterVo;
import jp.ne.wi2.tjwifi.service.logic.vo.api.AccountStatusVo;
import jp.ne.wi2.tjwifi.service.logic.vo.api.AccountSubscribeVo;
import jp.ne.wi2.tjwifi.service.logic.vo.api.AccountUnSubscribeVo;
import jp.ne.wi2.tjwifi.service.logic.vo.api.AccountUpgradeVo;
import jp.ne.wi2.tjwifi.service.logic.vo.api.CommunicationReactionVo;
import jp.ne.wi2.tjwifi.service.logic.vo.api.ContentsDetailVo;
import jp.ne.wi2.tjwifi.service.logic.vo.api.ContentsListVo;
import jp.ne.wi2.tjwifi.service.logic.vo.api.ContentsOpenListVo;
import jp.ne.wi2.tjwifi.service.logic.vo.api.ContentsRankingListVo;
import jp.ne.wi2.tjwifi.service.logic.vo.api.RankingCheckVo;
import jp.ne.wi2.tjwifi.service.logic.vo.api.RecommendSyncTokenVo;
import jp.ne.wi2.tjwifi.service.logic.vo.api.RegisterProfileVo;
import jp.ne.wi2.tjwifi.service.logic.vo.api.SyncInfoVo;
import jp.ne.wi2.tjwifi.service.logic.vo.api.ThreadCheckVo;
import jp.ne.wi2.tjwifi.service.logic.vo.api.ThreadListVo;
import jp.ne.wi2.tjwifi.service.logic.vo.api.VisitJapanVo;
import jp.ne.wi2.tjwifi.service.logic.vo.wifimap.WifiMapApListVo;

import org.json.JSONObject;

/**
 * ApiAccessor実装クラス。
 *
 * <p>アプリAPIはすべて JSON を POST し、JSON を受け取る。HTTP接続は {@link HttpUrlConnectUtil} で行う。
 */
public class ApiAccessorImpl implements ApiAccessor {

  /**
   * Tag for every Log.e in this class. The method name logged with it tells which call failed.
   */
  private static final String LOG_TAG = ApiAccessorImpl.class.getSimpleName();

  /** アプリAPIのベースURL */
  private static final String API_URL = Consts.API_BASE_URL;

  /** アカウント仮登録API */
  private static final String URL_ACCOUNT_SUBSCRIBE = API_URL + "/account/subscribe";
  /** アカウント本登録API */
  private static final String URL_ACCOUNT_REGISTER = API_URL + "/account/register";
  /** EPIDマッピングAPI */
  private static final String URL_ACCOUNT_MAPPING = API_URL + "/account/mapping";
  /** コード連携登録API */
  private static final String URL_ACCOUNT_UPGRADE = API_URL + "/account/upgrade";
  /** アカウント退会API */
  private static final String URL_ACCOUNT_UNSUBSCRIBE = API_URL + "/account/unsubscribe";
  /** OpenID取得API */
  private static final String URL_ACCOUNT_OPEN_ID = API_URL + "/account/openid";
  /** 通知情報同期API */
  private static final String URL_NOTIFY_INFO_SYNC = API_URL + "/account/notify-sync";
  /** 旅マエVisitJapan登録API */
  private static final String URL_VISIT_JAPAN = API_URL + "/account/visit-japan";
  /** プロファイル取得API */
  private static final String URL_PROFILE_GET = API_URL + "/profile/get";
  /** プロファイル登録API */
  private static final String URL_PROFILE_REGISTER = API_URL + "/profile/register";
  /** SNSアカウント取得API */
  private static final String URL_SNS_ACCOUNT = API_URL + "/sns/account?access_token=";
  /** 同期情報取得API */
  private static final String URL_SYNC_INFO = API_URL + "/sync/info";
  /** コンテンツサムネイル一覧API */
  private static final String URL_CONTENTS_THUMBNAIL = API_URL + "/contents/thumbnail";
  /** コンテンツ詳細API */
  private static final String URL_CONTENTS_DETAIL = API_URL + "/contents/detail";
  /** コンテンツオープンAPI */
  private static final String URL_CONTENTS_OPEN = API_URL + "/contents/open";
  /** ランキングチェックAPI */
  private static final String URL_RANKING_CHECK = API_URL + "/ranking/check";
  /** ランキングAPI */
  private static final String URL_RANKING = API_URL + "/ranking/list";
  /** リアクションAPI */
  private static final String URL_COMMUNICATION_REACTION = API_URL + "/communication/reaction";
  /** スレッド更新チェックAPI */
  private static final String URL_THREAD_CHECK = API_URL + "/thread/check";
  /** スレッド取得API */
  private static final String URL_THREAD = API_URL + "/thread/list";
  /** APまっぷAPI */
  private static final String URL_MAP_AP = API_URL + "/map/ap";
  /** タイルサーバ(zoom/x/y) */
  private static final String URL_MAP_TILE = Consts.SERVER_URL + "/tiles/%s/%s/%s.png";
  /** アカウント基盤に送るアプリケーションIDのキー */
  private static final String APPLICATION_ID = "application_id";

  /**
   * コンテンツ詳細情報を取得する。
   */
  @Override
  public ContentsDetailVo callContents(String sponsorId, String contentsId, String platform, String language) {
    // Offline short-circuit: no connection is opened and the VO carries RESULT_CODE_OFFLINE, so
    // callers can tell a missing network apart from a server error.
    if (!BackgroundService.isOnline()) {
      return new ContentsDetailVo(RESULT_CODE_OFFLINE);
    }
    try {
      // LinkedHashMap keeps insertion order, so the keys are iterated as sponsorId, contentsId,
      // deliveryPlatform, language.
      Map<String, Object> params = new LinkedHashMap<>();
      params.put("sponsorId", sponsorId);
      params.put("contentsId", contentsId);
      params.put("deliveryPlatform", platform);
      params.put("language", language);
      // post has already written the body when it returns. receive then reads the reply.
      HttpUrlConnectUtil http = post(URL_CONTENTS_DETAIL, params);
      // The second argument only labels the debug log entry; it does not change the request.
      JSONObject json = receive(http, "callContents");
      // A null json means a non-200 status, which toResultCode turns into a result code. A 200
      // whose body is not a JSON object throws inside receive and lands in the catch below.
      return json != null ? new ContentsDetailVo(json) : new ContentsDetailVo(toResultCode(http));
    } catch (Exception e) {
      Log.e(LOG_TAG, "callContents", e);
      // Any exception, whether from the network, JSON parsing or a null argument, is folded into
      // the VO, so this method never throws to its caller.
      return new ContentsDetailVo(e);
    }
  }

  /**
   * コンテンツサムネイル一覧を取得する。
   */
  @Override
  public ContentsListVo callContentsThumbnail(String epid, String applicationId, String viewType, String lat,
      String lng, String radius, String language, Integer limit) {
    if (!BackgroundService.isOnline()) {
      // Same offline rule as every POST method here: the network is not touched and the result
      // code is RESULT_CODE_OFFLINE.
      return new ContentsListVo(RESULT_CODE_OFFLINE);
    }
    try {
      Map<String, Object> params = new LinkedHashMap<>();
      params.put("epid", epid);
      params.put("applicationId", applicationId);
      params.put("viewType", viewType);
      // lat, lng and radius are strings and are passed through without parsing or range checks.
      params.put("lat", lat);
      params.put("lng", lng);
      params.put("radius", radius);
      params.put("language", language);
      // limit is an Integer and goes in as a number object, unlike the string coordinates. A null
      // limit is put as null, not left out.
      params.put("limit", limit);
      HttpUrlConnectUtil http = post(URL_CONTENTS_THUMBNAIL, params);
      JSONObject json = receive(http, "callContentsThumbnail");
      // Non-200 replies become a result code through toResultCode, and 200 replies are parsed into
      // the list VO.
      return json != null ? new ContentsListVo(json) : new ContentsListVo(toResultCode(http));
    } catch (Exception e) {
      Log.e(LOG_TAG, "callContentsThumbnail", e);
      return new ContentsListVo(e);
    }
  }

  /**
   * コンテンツランキングを取得する。
   */
  @Override
  public ContentsRankingListVo callRanking(String term, String targetAddress, String langCode, String category,
      String baseDate, Integer count, String contentsLanguage) {
    if (!BackgroundService.isOnline()) {
      return new ContentsRankingListVo(RESULT_CODE_OFFLINE);
    }
    try {
      Map<String, Object> params = new LinkedHashMap<>();
      params.put("term", term);
      params.put("targetAddress", targetAddress);
      params.put("langCode", langCode);
      params.put("category", category);
      params.put("baseDate", baseDate);
      // count is the only non-string value. Like the others, it is put even when null.
      params.put("count", count);
      params.put("contentsLanguage", contentsLanguage);
      HttpUrlConnectUtil http = post(URL_RANKING, params);
      JSONObject json = receive(http, "callRanking");
      // Same three outcomes as the other POST calls: a parsed VO for 200, a result-code VO for
      // other statuses, and an exception VO from the catch.
      return json != null ? new ContentsRankingListVo(json) : new ContentsRankingListVo(toResultCode(http));
    } catch (Exception e) {
      Log.e(LOG_TAG, "callRanking", e);
      return new ContentsRankingListVo(e);
    }
  }

  /**
   * コンテンツランキングチェックを実行する。
   */
  @Override
  public RankingCheckVo callRankingCheck(String lastDeliveryDate) {
    if (!BackgroundService.isOnline()) {
      return new RankingCheckVo(RESULT_CODE_OFFLINE);
    }
    try {
      Map<String, Object> params = new LinkedHashMap<>();
      // The only parameter; a null lastDeliveryDate is sent as null.
      params.put("lastDeliveryDate", lastDeliveryDate);
      HttpUrlConnectUtil http = post(URL_RANKING_CHECK, params);
      JSONObject json = receive(http, "callRankingCheck");
      return json != null ? new RankingCheckVo(json) : new RankingCheckVo(toResultCode(http));
    } catch (Exception e) {
      Log.e(LOG_TAG, "callRankingCheck", e);
      return new RankingCheckVo(e);
    }
  }

  /**
   * コンテンツ画像を取得する。
   */
  @Override
  public String callContentImage(String url) {
    // Delegates to getUrl. The image therefore arrives as the body string, with no online check
    // and an empty string on any failure.
    return getUrl(url);
  }

  /**
   * 公開コンテンツ情報を送信する。
   */
  @Override
  public ContentsOpenListVo callContentsOpen(String language, ContentsOpenVo vo) {
    if (!BackgroundService.isOnline()) {
      return new ContentsOpenListVo(RESULT_CODE_OFFLINE);
    }
    try {
      Map<String, Object> params = new LinkedHashMap<>();
      params.put("language", language);
      // A null vo throws NullPointerException here, which the catch turns into a
      // ContentsOpenListVo built from the exception.
      params.put("sponsorId", vo.getSponsorId());
      params.put("contentsId", vo.getContentsId());
      params.put("conditionId", vo.getConditionId());
      // The delivery platform's getValue is sent. A null platform stays null instead of throwing.
      params.put("deliveryPlatform", vo.getDeliveryPlatform() != null ? vo.getDeliveryPlatform().getValue() : null);
      params.put("applicationId", vo.getApplicationId());
      // The VO's endpoint id is sent under the key epid.
      params.put("epid", vo.getEndpointId());
      params.put("deliveryDate", vo.getDeliveryDate());
      params.put("deliveryLanguage", vo.getDeliveryLanguage());
      params.put("openDateTime", vo.getOpenDateTime());
      HttpUrlConnectUtil http = post(URL_CONTENTS_OPEN, params);
      JSONObject json = receive(http, "callContentsOpen");
      return json != null ? new ContentsOpenListVo(json) : new ContentsOpenListVo(toResultCode(http));
    } catch (Exception e) {
      Log.e(LOG_TAG, "callContentsOpen", e);
      return new ContentsOpenListVo(e);
    }
  }

  /**
   * リアクション(いいね・チェックイン・コメント等)を送信する。
   */
  @Override
  public CommunicationReactionVo callCommunicationReaction(ReactionVoList reactionVoList) {
    if (!BackgroundService.isOnline()) {
      return new CommunicationReactionVo(RESULT_CODE_OFFLINE);
    }
    try {
      Map<String, Object> params = new LinkedHashMap<>();
      // The whole list goes under the single key reactionList, as returned by toList. A null
      // reactionVoList throws here and is caught below.
      params.put("reactionList", reactionVoList.toList());
      HttpUrlConnectUtil http = post(URL_COMMUNICATION_REACTION, params);
      JSONObject json = receive(http, "callCommunicationReaction");
      return json != null ? new CommunicationReactionVo(json) : new CommunicationReactionVo(toResultCode(http));
    } catch (Exception e) {
      Log.e(LOG_TAG, "callCommunicationReaction", e);
      return new CommunicationReactionVo(e);
    }
  }

  /**
   * アカウント状態取得APIを呼び出す(アカウント基盤)。
   */
  @Override
  public AccountStatusVo callAccountStatusApi(String service_id) {
    if (!BackgroundService.isOnline()) {
      return new AccountStatusVo(RESULT_CODE_OFFLINE);
    }
    try {
      // Goes to the account platform instead of the app API. service_id is sent as application_id,
      // and the x-wi2-target header value selects the status operation.
      HttpUrlConnectUtil http = postAccountPlatform(service_id, Consts.HTTP_HEADER_WI2TARGET_STATUS);
      JSONObject json = receive(http, "callAccountStatusApi");
      return json != null ? new AccountStatusVo(json) : new AccountStatusVo(toResultCode(http));
    } catch (Exception e) {
      Log.e(LOG_TAG, "callAccountStatusApi", e);
      return new AccountStatusVo(e);
    }
  }

  /**
   * アカウント復旧APIを呼び出す(アカウント基盤)。
   */
  @Override
  public AccountReacquireVo callAccountReacquireApi(String service_id) {
    if (!BackgroundService.isOnline()) {
      return new AccountReacquireVo(RESULT_CODE_OFFLINE);
    }
    try {
      // Same endpoint and body as the status call. Only the x-wi2-target value differs, and here
      // it selects reacquire.
      HttpUrlConnectUtil http = postAccountPlatform(service_id, Consts.HTTP_HEADER_WI2TARGET_ACQUIRE);
      JSONObject json = receive(http, "callAccountReacquireApi");
      return json != null ? new AccountReacquireVo(json) : new AccountReacquireVo(toResultCode(http));
    } catch (Exception e) {
      Log.e(LOG_TAG, "callAccountReacquireApi", e);
      return new AccountReacquireVo(e);
    }
  }

  /**
   * 指定URLをGETし、本文を返す。失敗時は空文字。
   */
  @Override
  public String getUrl(String url) {
    try {
      // Plain GET with no online check and no JSON marking. As in every request here, setUserAgent
      // comes before startConnect.
      HttpUrlConnectUtil http = new HttpUrlConnectUtil(url, HttpUrlConnectUtil.METHOD_GET);
      http.setUserAgent(getUserAgent());
      http.startConnect();
      // The debug log entry is keyed by the returned sequence number. finishForString receives
      // that number so the reply can be matched to this send.
      long seqNo = DebugLogger.getInstance().addSendApiLog(0, "getUrl", url);
      // The body is returned without checking the HTTP status.
      return http.finishForString(seqNo);
    } catch (Exception e) {
      Log.e(LOG_TAG, "getUrl", e);
      // Returns an empty string on any exception, so a failed fetch and an empty body look the
      // same to callers.
      return "";
    }
  }

  /**
   * OpenID取得API(キャッシュ済みのIdentityIdあり)。
   */
  @Override
  public AccountOpenIdVo callAccountOpenIdApi(String applicationId, String identityId) {
    if (!BackgroundService.isOnline()) {
      return new AccountOpenIdVo(RESULT_CODE_OFFLINE);
    }
    try {
      Map<String, Object> params = new LinkedHashMap<>();
      params.put("applicationId", applicationId);
      // identityId is added only when it is not blank. Otherwise the key is left out of the body
      // entirely, rather than sent as null or blank.
      if (StringUtil.isNotBlank(identityId)) {
        params.put("identityId", identityId);
      }
      HttpUrlConnectUtil http = post(URL_ACCOUNT_OPEN_ID, params);
      JSONObject json = receive(http, "callAccountOpenIdApi");
      return json != null ? new AccountOpenIdVo(json) : new AccountOpenIdVo(toResultCode(http));
    } catch (Exception e) {
      Log.e(LOG_TAG, "callAccountOpenIdApi", e);
      return new AccountOpenIdVo(e);
    }
  }

  /**
   * EPIDマッピングAPI。
   */
  @Override
  public AccountMappingVo callAccountMappingApi(String applicationId, String epid) {
    if (!BackgroundService.isOnline()) {
      return new AccountMappingVo(RESULT_CODE_OFFLINE);
    }
    try {
      Map<String, Object> params = new LinkedHashMap<>();
      params.put("applicationId", applicationId);
      // Both values are put even when null.
      params.put("epid", epid);
      HttpUrlConnectUtil http = post(URL_ACCOUNT_MAPPING, params);
      JSONObject json = receive(http, "callAccountMappingApi");
      return json != null ? new AccountMappingVo(json) : new AccountMappingVo(toResultCode(http));
    } catch (Exception e) {
      Log.e(LOG_TAG, "callAccountMappingApi", e);
      return new AccountMappingVo(e);
    }
  }

  /**
   * OpenID取得API。
   */
  @Override
  public AccountOpenIdVo callAccountOpenIdApi(String applicationId) {
    // Passes null, so the blank check above leaves identityId out and the body carries
    // applicationId only.
    return callAccountOpenIdApi(applicationId, null);
  }

  /**
   * アカウント本登録API。
   */
  @Override
  public AccountRegisterVo callAccountRegisterApi(String applicationId, String locale, String gcmRegistrationId,
      String registerCode) {
    if (!BackgroundService.isOnline()) {
      return new AccountRegisterVo(RESULT_CODE_OFFLINE);
    }
    try {
      Map<String, Object> params = new LinkedHashMap<>();
      params.put("applicationId", applicationId);
      params.put("locale", locale);
      // gcmRegistrationId and registerCode are put even when null.
      params.put("gcmRegistrationId", gcmRegistrationId);
      params.put("registerCode", registerCode);
      HttpUrlConnectUtil http = post(URL_ACCOUNT_REGISTER, params);
      JSONObject json = receive(http, "callAccountRegisterApi");
      return json != null ? new AccountRegisterVo(json) : new AccountRegisterVo(toResultCode(http));
    } catch (Exception e) {
      Log.e(LOG_TAG, "callAccountRegisterApi", e);
      return new AccountRegisterVo(e);
    }
  }

  /**
   * 同期の必要な情報を取得する。
   */
  @Override
  public SyncInfoVo callSyncInfo(String applicationId, String locale, String since) {
    if (!BackgroundService.isOnline()) {
      return new SyncInfoVo(RESULT_CODE_OFFLINE);
    }
    try {
      Map<String, Object> params = new LinkedHashMap<>();
      params.put("applicationId", applicationId);
      params.put("locale", locale);
      // The since argument is sent under the key lastSyncDateTime.
      params.put("lastSyncDateTime", since);
      HttpUrlConnectUtil http = post(URL_SYNC_INFO, params);
      JSONObject json = receive(http, "callSyncInfo");
      return json != null ? new SyncInfoVo(json) : new SyncInfoVo(toResultCode(http));
    } catch (Exception e) {
      Log.e(LOG_TAG, "callSyncInfo", e);
      return new SyncInfoVo(e);
    }
  }

  /**
   * アカウント仮登録API。
   */
  @Override
  public AccountSubscribeVo callAccountSubscribeApi(String applicationId, String locale, String mcc, String imsi,
      Type.CalledProcess mode) {
    if (!BackgroundService.isOnline()) {
      return new AccountSubscribeVo(RESULT_CODE_OFFLINE);
    }
    try {
      Map<String, Object> params = new LinkedHashMap<>();
      params.put("applicationId", applicationId);
      params.put("locale", locale);
      params.put("mcc", mcc);
      // mcc and imsi are sent as given, with no formatting here.
      params.put("imsi", imsi);
      // バージョン3互換の場合は呼び出し元を送らない
      if (mode != null && mode != Type.CalledProcess.V3_COMPATIBLE) {
        // The key is present only when mode is non-null and not V3_COMPATIBLE. A null mode, for
        // example, sends just the four fields above.
        params.put("calledProcess", mode.getValue());
      }
      HttpUrlConnectUtil http = post(URL_ACCOUNT_SUBSCRIBE, params);
      JSONObject json = receive(http, "callAccountSubscribeApi");
      return json != null ? new AccountSubscribeVo(json) : new AccountSubscribeVo(toResultCode(http));
    } catch (Exception e) {
      Log.e(LOG_TAG, "callAccountSubscribeApi", e);
      return new AccountSubscribeVo(e);
    }
  }

  /**
   * コード連携登録API。
   */
  @Override
  public AccountUpgradeVo callAccountUpgradeApi(String applicationId, String upgradeCode, String upgradeKey) {
    if (!BackgroundService.isOnline()) {
      return new AccountUpgradeVo(RESULT_CODE_OFFLINE);
    }
    try {
      Map<String, Object> params = new LinkedHashMap<>();
      params.put("applicationId", applicationId);
      params.put("upgradeCode", upgradeCode);
      // upgradeCode and upgradeKey are sent as given; any check of their format is left to the
      // server reply.
      params.put("upgradeKey", upgradeKey);
      HttpUrlConnectUtil http = post(URL_ACCOUNT_UPGRADE, params);
      JSONObject json = receive(http, "callAccountUpgradeApi");
      return json != null ? new AccountUpgradeVo(json) : new AccountUpgradeVo(toResultCode(http));
    } catch (Exception e) {
      Log.e(LOG_TAG, "callAccountUpgradeApi", e);
      return new AccountUpgradeVo(e);
    }
  }

  /**
   * アカウント退会API。
   */
  @Override
  public AccountUnSubscribeVo callAccountUnsubscribeApi(String applicationId, String epid) {
    if (!BackgroundService.isOnline()) {
      return new AccountUnSubscribeVo(RESULT_CODE_OFFLINE);
    }
    try {
      Map<String, Object> params = new LinkedHashMap<>();
      params.put("applicationId", applicationId);
      // epid is sent together with applicationId, and either may be null.
      params.put("epid", epid);
      HttpUrlConnectUtil http = post(URL_ACCOUNT_UNSUBSCRIBE, params);
      JSONObject json = receive(http, "callAccountUnsubscribeApi");
      return json != null ? new AccountUnSubscribeVo(json) : new AccountUnSubscribeVo(toResultCode(http));
    } catch (Exception e) {
      Log.e(LOG_TAG, "callAccountUnsubscribeApi", e);
      return new AccountUnSubscribeVo(e);
    }
  }

  /**
   * プロファイル登録API。
   */
  @Override
  public RegisterProfileVo callProfileRegister(String applicationId, String nickName, String mailAddress,
      String locale, String surveyItemFlag, List<Map<String, String>> surveyItems, Map<String, Object> snsInfo) {
    if (!BackgroundService.isOnline()) {
      return new RegisterProfileVo(RESULT_CODE_OFFLINE);
    }
    try {
      Map<String, Object> params = new LinkedHashMap<>();
      params.put("applicationId", applicationId);
      params.put("nickName", nickName);
      params.put("mailAddress", mailAddress);
      params.put("locale", locale);
      params.put("surveyItemFlag", surveyItemFlag);
      // surveyItems (a list of string maps) and snsInfo (a map) are nested in the body as they
      // are. How they are written depends on setParameter.
      params.put("surveyItems", surveyItems);
      params.put("snsInfo", snsInfo);
      HttpUrlConnectUtil http = post(URL_PROFILE_REGISTER, params);
      JSONObject json = receive(http, "callProfileRegister");
      return json != null ? new RegisterProfileVo(json) : new RegisterProfileVo(toResultCode(http));
    } catch (Exception e) {
      Log.e(LOG_TAG, "callProfileRegister", e);
      return new RegisterProfileVo(e);
    }
  }

  /**
   * 通知情報同期API。
   */
  @Override
  public RecommendSyncTokenVo callNotifyInfoSyncApi(String applicationId, String epid, String locale,
      String gcmRegistrationId) {
    if (!BackgroundService.isOnline()) {
      return new RecommendSyncTokenVo(RESULT_CODE_OFFLINE);
    }
    try {
      Map<String, Object> params = new LinkedHashMap<>();
      params.put("applicationId", applicationId);
      params.put("epid", epid);
      params.put("locale", locale);
      params.put("gcmRegistrationId", gcmRegistrationId);
      HttpUrlConnectUtil http = post(URL_NOTIFY_INFO_SYNC, params);
      JSONObject json = receive(http, "callNotifyInfoSyncApi");
      // The reply type is RecommendSyncTokenVo, built the same three ways as the other results.
      return json != null ? new RecommendSyncTokenVo(json) : new RecommendSyncTokenVo(toResultCode(http));
    } catch (Exception e) {
      Log.e(LOG_TAG, "callNotifyInfoSyncApi", e);
      return new RecommendSyncTokenVo(e);
    }
  }

  /**
   * プロファイル取得API。受信した本文(JSON文字列)を返す。
   */
  @Override
  public String callGetProfile(String applicationId) {
    if (!BackgroundService.isOnline()) {
      // Returns the offline code itself as the string. Callers must compare against
      // RESULT_CODE_OFFLINE and RESULT_CODE_UNKNOWN before treating the value as a profile body.
      return RESULT_CODE_OFFLINE;
    }
    try {
      Map<String, Object> params = new LinkedHashMap<>();
      params.put("applicationId", applicationId);
      HttpUrlConnectUtil http = post(URL_PROFILE_GET, params);
      // Bypasses receive. The body is read and returned whatever the HTTP status, and it is not
      // parsed as JSON here.
      long seqNo = DebugLogger.getInstance().addSendApiLog(0, "callGetProfile", http.getDebugParameter());
      return http.finishForString(seqNo);
    } catch (Exception e) {
      Log.e(LOG_TAG, "callGetProfile", e);
      // Any exception yields RESULT_CODE_UNKNOWN in place of a body.
      return RESULT_CODE_UNKNOWN;
    }
  }

  /**
   * ACCESS TOKEN よりSNSアカウントを取得する。
   */
  @Override
  public JSONObject getSnsAccount(String accessToken) {
    try {
      // The token is appended right after access_token= in the query string of a GET. There is no
      // online check.
      HttpUrlConnectUtil http = new HttpUrlConnectUtil(URL_SNS_ACCOUNT + accessToken, HttpUrlConnectUtil.METHOD_GET);
      http.setUserAgent(getUserAgent());
      http.startConnect();
      // finishForJSON parses the reply. null is returned on any exception.
      return http.finishForJSON();
    } catch (Exception e) {
      Log.e(LOG_TAG, "getSnsAccount", e);
      return null;
    }
  }

  /**
   * APまっぷ API呼び出し。表示範囲(上端・下端の緯度、左端・右端の経度)内のAPを取得する。
   */
  @Override
  public WifiMapApListVo callMapAp(String areaCode, String limitLevel, String latTop, String latBottom,
      String lngLeft, String lngRight) {
    if (!BackgroundService.isOnline()) {
      return new WifiMapApListVo(RESULT_CODE_OFFLINE);
    }
    try {
      Map<String, Object> params = new LinkedHashMap<>();
      params.put("areaCode", areaCode);
      // limitLevel is sent under the key level.
      params.put("level", limitLevel);
      // The four bounds are strings: top and bottom latitude, then left and right longitude.
      params.put("latTop", latTop);
      params.put("latBottom", latBottom);
      params.put("lngLeft", lngLeft);
      params.put("lngRight", lngRight);
      HttpUrlConnectUtil http = post(URL_MAP_AP, params);
      JSONObject json = receive(http, "callMapAp");
      return json != null ? new WifiMapApListVo(json) : new WifiMapApListVo(toResultCode(http));
    } catch (Exception e) {
      Log.e(LOG_TAG, "callMapAp", e);
      return new WifiMapApListVo(e);
    }
  }

  /**
   * スレッド情報を取得する。
   */
  @Override
  public ThreadListVo callThread(List<String> threadIdList) {
    if (!BackgroundService.isOnline()) {
      return new ThreadListVo(RESULT_CODE_OFFLINE);
    }
    try {
      Map<String, Object> params = new LinkedHashMap<>();
      // The whole id list goes under the single key threadId.
      params.put("threadId", threadIdList);
      HttpUrlConnectUtil http = post(URL_THREAD, params);
      JSONObject json = receive(http, "callThread");
      return json != null ? new ThreadListVo(json) : new ThreadListVo(toResultCode(http));
    } catch (Exception e) {
      Log.e(LOG_TAG, "callThread", e);
      return new ThreadListVo(e);
    }
  }

  /**
   * 前回取得日時以降にスレッドの更新があるかを確認する。
   */
  @Override
  public ThreadCheckVo callThreadCheck(String lastDateTime) {
    if (!BackgroundService.isOnline()) {
      return new ThreadCheckVo(RESULT_CODE_OFFLINE);
    }
    try {
      Map<String, Object> params = new LinkedHashMap<>();
      // A null lastDateTime goes through nullToDefault with "" as its default.
      params.put("lastDateTime", StringUtil.nullToDefault(lastDateTime, ""));
      HttpUrlConnectUtil http = post(URL_THREAD_CHECK, params);
      JSONObject json = receive(http, "callThreadCheck");
      return json != null ? new ThreadCheckVo(json) : new ThreadCheckVo(toResultCode(http));
    } catch (Exception e) {
      Log.e(LOG_TAG, "callThreadCheck", e);
      return new ThreadCheckVo(e);
    }
  }

  /**
   * 旅マエVisitJapan確認・登録。
   */
  @Override
  public VisitJapanVo callCheckAndRegisterVisitJapan(String applicationId, String visitJapanDateTime,
      @Nullable String latitude, @Nullable String longitude, String isCheckOnly, String callType) {
    if (!BackgroundService.isOnline()) {
      return new VisitJapanVo(RESULT_CODE_OFFLINE);
    }
    try {
      Map<String, Object> params = new LinkedHashMap<>();
      params.put("applicationId", applicationId);
      params.put("visitJapanDateTime", visitJapanDateTime);
      // latitude and longitude may be null, and are then put as null rather than omitted, unlike
      // identityId in callAccountOpenIdApi.
      params.put("latitude", latitude);
      params.put("longitude", longitude);
      params.put("isCheckOnly", isCheckOnly);
      params.put("callType", callType);
      HttpUrlConnectUtil http = post(URL_VISIT_JAPAN, params);
      JSONObject json = receive(http, "callCheckAndRegisterVisitJapan");
      return json != null ? new VisitJapanVo(json) : new VisitJapanVo(toResultCode(http));
    } catch (Exception e) {
      Log.e(LOG_TAG, "callCheckAndRegisterVisitJapan", e);
      return new VisitJapanVo(e);
    }
  }

  /**
   * タイルサーバから地図画像を取得する。
   */
  @Override
  public Bitmap getMapByTileServer(String zoom, String x, String y) {
    try {
      // Fills zoom, x and y into the tile path in that order. For example, zoom "15", x "100" and
      // y "200" give SERVER_URL + "/tiles/15/100/200.png".
      HttpUrlConnectUtil http = new HttpUrlConnectUtil(String.format(URL_MAP_TILE, zoom, x, y),
          HttpUrlConnectUtil.METHOD_GET);
      http.setUserAgent(getUserAgent());
      http.startConnect();
      // Returns the decoded Bitmap, or null on any exception. There is no online check.
      return http.finishForBitmap();
    } catch (Exception e) {
      Log.e(LOG_TAG, "getMapByTileServer", e);
      return null;
    }
  }

  /**
   * 画像を取得し、アプリ領域の指定パスに保存する。
   */
  @Override
  public boolean getPictureAndSave(String targetURL, String savePath) {
    try {
      HttpUrlConnectUtil http = new HttpUrlConnectUtil(targetURL, HttpUrlConnectUtil.METHOD_GET);
      http.setUserAgent(getUserAgent());
      http.startConnect();
      // Returns the result of finishForFileSave, or false on any exception.
      return http.finishForFileSave(savePath);
    } catch (Exception e) {
      Log.e(LOG_TAG, "getPictureAndSave", e);
      return false;
    }
  }

  // ////////////////////////////////////////////////////////////////////////////////////////////
  // private
  // ////////////////////////////////////////////////////////////////////////////////////////////

  /**
   * アプリAPIへJSONをPOSTする。
   *
   * @param url    URL
   * @param params パラメータ
   * @return 送信済みのコネクション
   */
  private HttpUrlConnectUtil post(String url, Map<String, Object> params) throws Exception {
    // IS_JSON_REQUEST is passed both here and to setParameter, so the request is marked as JSON
    // and the map is written as JSON.
    HttpUrlConnectUtil http = new HttpUrlConnectUtil(url, HttpUrlConnectUtil.METHOD_POST,
        HttpUrlConnectUtil.IS_JSON_REQUEST);
    http.setUserAgent(getUserAgent());
    http.setAcceptEncodingHeader();
    // Headers are all set before startConnect and the body after it. postAccountPlatform keeps the
    // same order.
    http.startConnect();
    http.setParameter(params, HttpUrlConnectUtil.IS_JSON_REQUEST);
    // Returns the connection with the body written but the reply unread. The caller must finish it
    // through receive or finishForString.
    return http;
  }

  /**
   * アカウント基盤へアプリケーションIDをPOSTする。
   *
   * @param applicationId アプリケーションID
   * @param wi2Target     x-wi2-target ヘッダー
   * @return 送信済みのコネクション
   */
  private HttpUrlConnectUtil postAccountPlatform(String applicationId, String wi2Target) throws Exception {
    // Uses the fixed account-platform URL, not API_URL.
    HttpUrlConnectUtil http = new HttpUrlConnectUtil(Consts.ACCOUNT_PLATFORM_URL, HttpUrlConnectUtil.METHOD_POST,
        HttpUrlConnectUtil.IS_JSON_REQUEST);
    http.setUserAgent(getUserAgent());
    http.setAcceptEncodingHeader();
    // Adds the x-wi2-target header that picks the account-platform operation.
    http.setAccountPlatformHeader(wi2Target);
    http.startConnect();
    // A HashMap is enough because the body has only one key, application_id.
    Map<String, Object> params = new HashMap<>();
    params.put(APPLICATION_ID, applicationId);
    http.setParameter(params, HttpUrlConnectUtil.IS_JSON_REQUEST);
    return http;
  }

  /**
   * レスポンスを受信する。HTTPステータスが200以外の場合はnull。
   *
   * @param http     送信済みのコネクション
   * @param procName API名(デバッグログ用)
   * @return レスポンスJSON
   */
  private JSONObject receive(HttpUrlConnectUtil http, String procName) throws Exception {
    // Logs the request parameters before the reply is read. The returned seqNo ties the reply to
    // that entry.
    long seqNo = DebugLogger.getInstance().addSendApiLog(0, procName, http.getDebugParameter());
    // The body is read before the status check, so even a non-200 reply is consumed.
    String response = http.finishForString(seqNo);
    // Only HTTP 200 counts as success; 201 or 204 also return null.
    if (http.getResponseCode() != java.net.HttpURLConnection.HTTP_OK) {
      return null;
    }
    // A body that is not a JSON object makes this constructor throw JSONException, which reaches
    // the catch of the calling API method.
    return new JSONObject(response);
  }

  /**
   * HTTPステータスから結果コードを決める。
   *
   * @param http 受信済みのコネクション
   * @return 結果コード
   */
  private String toResultCode(HttpUrlConnectUtil http) {
    // The status is compared as a decimal string; for example, 503 becomes "503".
    String status = String.valueOf(http.getResponseCode());
    // REGEXP_500 is tried first. A match gives the fixed RESULT_CODE_HTTP_STATUS_500, not the
    // exact status.
    if (status.matches(REGEXP_500)) {
      return RESULT_CODE_HTTP_STATUS_500;
    } else if (status.matches(REGEXP_400)) {
      // A REGEXP_400 match returns the status digits themselves. For example, a 404 that matches
      // the pattern yields "404".
      return status;
    }
    // Any status that matches neither pattern gives RESULT_CODE_UNKNOWN. A 200 never arrives here,
    // because receive parses it instead of returning null.
    return RESULT_CODE_UNKNOWN;
  }

  /**
   * User-Agent を返す。
   */
  private String getUserAgent() {
    // Built from TjwifiApp's context on each request, not cached.
    return PackageUtil.getApiUserAgent(TjwifiApp.getContext());
  }
}
