package jp.ne.wi2.tjwifi.service.logic.api;

import android.graphics.Bitmap;

import androidx.annotation.Nullable;

import java.util.List;
import java.util.Map;

import jp.ne.wi2.tjwifi.common.consts.Type;
import jp.ne.wi2.tjwifi.data.vo.ContentsOpenVo;
import jp.ne.wi2.tjwifi.kotlin.ReactionVoList;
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
 * API実行ロジックのインターフェース。
 */
public interface ApiAccessor {

  /**
   * 400番台エラー。
   */
  String REGEXP_400 = "^4\\d{2}$";

  /**
   * 500番台エラー。
   */
  String REGEXP_500 = "^5\\d{2}$";

  /**
   * サーバエラー。（通信途中などによる500）
   */
  String RESULT_CODE_HTTP_STATUS_500 = "99999";

  /**
   * Httpで認識しない不明なエラー。
   */
  String RESULT_CODE_UNKNOWN = "ERROR_UNKNOWN";

  /**
   * オフライン。
   */
  String RESULT_CODE_OFFLINE = "ERROR_OFFLINE";

  /**
   * タイムアウトエラー。
   */
  String RESULT_CODE_CONNECT_TIMEOUT = "ERROR_CONNECT_TIMEOUT";

  /**
   * ホスト不明エラー。
   */
  String RESULT_CODE_UNKNOWN_HOST = "ERROR_UNKNOWN_HOST";

  /**
   * コンテンツ詳細情報を取得する。
   *
   * @param mobileKey   mobileKey
   * @param contentId   コンテンツID
   * @param language    言語
   * @param userId      ユーザーID
   * @return 取得結果
   */
  ContentsDetailVo callContents(String mobileKey, String contentId, String language, String userId);

  /**
   * コンテンツサムネイル一覧を取得する。
   *
   * @param mobileKey   mobileKey
   * @param userId      ユーザーID
   * @param language    言語
   * @param category    カテゴリID
   * @param genre       ジャンルID
   * @param orderType   ソート順
   * @param orderBy     ソート方法
   * @param currentPage 現在ページ
   * @return 取得結果
   */
  ContentsListVo callContentsThumbnail(
      String mobileKey,
      String userId,
      String language,
      String category,
      String genre,
      String orderType,
      String orderBy,
      Integer currentPage);

  /**
   * コンテンツランキングを取得する。
   *
   * @param mobileKey   mobileKey
   * @param userId      ユーザーID
   * @param language    言語
   * @param category    カテゴリID
   * @param genre       ジャンルID
   * @param count       件数
   * @param period      期間
   * @return 取得結果
   */
  ContentsRankingListVo callRanking(
      String mobileKey,
      String userId,
      String language,
      String category,
      String genre,
      Integer count,
      String period);

  /**
   * コンテンツランキングチェックを実行する。 .
   *
   * @param mobileKey mobileKey
   * @return API実行結果
   */

  RankingCheckVo callRankingCheck(String mobileKey);

  /**
   * コンテンツ画像を取得する。
   *
   * @param url コンテンツのサムネイルURL
   * @return 画像
   */

  String callContentImage(String url);

  /**
   * 公開コンテンツ一覧情報を取得する。
   *
   * @param mobileKey  mobileKey
   * @param vo         取得条件
   * @return 取得結果
   */
  ContentsOpenListVo callContentsOpen(String mobileKey, ContentsOpenVo vo);


  /**
   * Unlike the content calls above, this takes no mobileKey; everything it sends comes from the
   * reaction list.
   */
  CommunicationReactionVo callCommunicationReaction(ReactionVoList reactionVoList);

  /**
   * アカウント状態取得APIを呼び出す。
   *
   * @param service_id サービスID
   */
  AccountStatusVo callAccountStatusApi(String service_id);

  /**
   * Takes the same service ID as callAccountStatusApi. In ApiLogicImpl the two calls post to the
   * same URL and differ only in their x-wi2-target header value.
   */
  AccountReacquireVo callAccountReacquireApi(String service_id);

  /**
   * I/O処理。 サービスをまたぐ用なのでこのクラスで共通化する。
   *
   * @param xFipressURL xFipressURL
   * @return 結果
   */
  String getUrl(String xFipressURL);

  /**
   * OpenID取得API .
   *
   * @param applicationId アプリケーションID
   * @return 取得結果
   */
  AccountOpenIdVo callAccountOpenIdApi(String applicationId, String accountId);

  /**
   * アカウントマッピングAPI .
   *
   * @param applicationId アプリケーションID
   * @return 取得結果
   */
  AccountMappingVo callAccountMappingApi(String applicationId, String openId);

  /**
   * OpenID取得API .
   *
   * @param applicationId アプリケーションID
   * @return 取得結果
   */
  AccountOpenIdVo callAccountOpenIdApi(String applicationId);

  /**
   * アカウント登録API .
   *
   * @param applicationId アプリケーションID
   * @return 取得
   */
  AccountRegisterVo callAccountRegisterApi(String applicationId, String openId, String userId, String password);


  /**
   * API：同期の必要な情報を取得する .
   *
   * @param applicationId アプリケーションID
   * @param openId        OpenID
   * @param type          取得対称タイプ
   * @return 取得結果
   */
  SyncInfoVo callSyncInfo(String applicationId, String openId, String type);

  /**
   * アカウント仮登録API .
   *
   * @param applicationId アプリケーションID
   * @param openId        OpenID
   * @param userId        ユーザーID
   * @param mailAddress   メールアドレス
   * @return API実行結果
   */
  AccountSubscribeVo callAccountSubscribeApi(
      String applicationId,
      String openId,
      String userId,
      String mailAddress,
      Type.CalledProcess mode);

  /**
   * アカウント本登録API .
   *
   * @param applicationId アプリケーションID
   * @param openId        OpenID
   * @param configUrl     設定URL
   * @return API実行結果
   */
  AccountUpgradeVo callAccountUpgradeApi(String applicationId, String openId, String configUrl);

  /**
   * アカウント退会API .
   *
   * @param applicationId アプリケーションID
   * @param openId        OpenID
   * @return API実行結果
   */
  AccountUnSubscribeVo callAccountUnsubscribeApi(String applicationId, String openId);

  /**
   * プロファイル登録API .
   *
   * @param applicationId アプリケーションID
   * @param openId        OpenID
   * @param nickname      ニックネーム
   * @param birthday      生年月日
   * @param gender        性別
   * @param attributes    属性
   * @param extension     拡張プロパティ
   * @return API実行結果
   */
  RegisterProfileVo callProfileRegister(
      String applicationId,
      String openId,
      String nickname,
      String birthday,
      String gender,
      List<Map<String, String>> attributes,
      Map<String, Object> extension);

  /**
   * リコメンド情報同期トークン取得API .
   *
   * @param applicationId アプリケーションID
   * @param openId        OpenID
   * @param validateType  validate-type
   * @param type          type
   * @return API実行結果
   */
  RecommendSyncTokenVo callNotifyInfoSyncApi(
      String applicationId, String openId, String validateType, String type);

  /**
   * プロファイル取得API .
   *
   * @param openId OpenID
   * @return API実行結果
   */
  String callGetProfile(String openId);

  /**
   * ACCESS TOKEN よりSNSアカウントを取得する.
   *
   * @param accessToken アクセストークン
   * @return API実行結果
   */
  JSONObject getSnsAccount(String accessToken);

  /**
   * APまっぷ API呼び出し.
   *
   * @param latitude  緯度の範囲
   * @param longitude 経度の範囲
   * @param range     表示範囲
   * @param location  測地系
   * @param type      出力形式
   * @param limit     取得APの上限数
   * @return API実行結果
   */
  WifiMapApListVo callMapAp(String latitude, String longitude, String range, String location, String type, String limit);

  /**
   * Fetches threads for several node IDs in one call; callThreadCheck below takes a single node ID
   * instead.
   */
  ThreadListVo callThread(List<String> nodeIdList);

  ThreadCheckVo callThreadCheck(String nodeId);


  /**
   * 旅マエVisitJapan登録
   *
   * @param applicationId アプリケーションID
   * @param openId        OpenID
   * @param passportId    旅券ID
   * @param status        VisitJapanの状態
   * @param userInfo      ユーザー情報
   * @param nextStatus    次のVisitJapan実行状態
   * @return API実行結果
   */
  VisitJapanVo callCheckAndRegisterVisitJapan(String applicationId,
                                              String openId,
                                              @Nullable String passportId,
                                              @Nullable String status,
                                              String userInfo,
                                              String nextStatus);


  /**
   * タイルサーバから地図画像を取得する。
   */
  Bitmap getMapByTileServer(String zoom, String x, String y);

  /**
   * No checked exception is declared, so an IOException from the download or the write cannot
   * reach the caller as such. The boolean is the only outcome the caller gets, so it has to be
   * checked.
   */
  boolean getPictureAndSave(String targetURL, String savePath);
}
