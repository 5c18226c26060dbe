package jp.ne.wi2.tjwifi.service.logic.api;

import java.io.InputStream;

import jp.ne.wi2.tjwifi.service.logic.vo.api.AccountReacquireVo;
import jp.ne.wi2.tjwifi.service.logic.vo.api.AccountStatusVo;
import jp.ne.wi2.tjwifi.service.logic.vo.api.DownloadVo;
import jp.ne.wi2.tjwifi.service.logic.vo.api.RecommendRegisterVo;
import jp.ne.wi2.tjwifi.service.logic.vo.api.RecommendSyncTokenVo;
import jp.ne.wi2.tjwifi.service.logic.vo.api.StaticMapVo;
import jp.ne.wi2.tjwifi.service.logic.vo.api.TimelineThumbnailVo;

/**
 * API実行ロジックのインターフェース。
 */
public interface ApiLogic {

  /**
   * オフライン。
   */
  String RESULT_CODE_OFFLINE = "ERROR_OFFLINE";

  /**
   * アカウント状態取得APIを呼び出す。
   *
   * @param service_id サービスID
   */
  AccountStatusVo callAccountStatusApi(String service_id);

  /**
   * Uses the same service ID and URL as callAccountStatusApi. In ApiLogicImpl only the
   * x-wi2-target header value tells the server which operation to run.
   */
  AccountReacquireVo callAccountReacquireApi(String service_id);

  /**
   * おすすめ通知トークン同期APIを呼び出す。
   *
   * @param epid  EPID
   * @param token プッシュ通知の登録ID
   */
  RecommendSyncTokenVo callNotifyTokenSynchronizationApi(String epid, String token);

  /**
   * ユーザ属性登録APIを呼び出す。
   *
   * @param epid   EPID
   * @param locale 言語
   */
  RecommendRegisterVo callUserAttributeRegistrationApi(String epid, String locale);

  /**
   * FAQダウンロードAPIを呼び出す。
   *
   * @param lastUpdate 前回取得したFAQの更新日時（null:全件）
   * @param lang       言語
   */
  DownloadVo callDownloadFaqApi(String lastUpdate, String lang);

  /**
   * タイムラインサムネイル取得APIを呼び出す。
   *
   * @param epid              EPID
   * @param lat               緯度
   * @param lng               経度
   * @param count             件数
   * @param lang              言語
   * @param recommendRequired オフラインおすすめも取得する場合true
   */
  TimelineThumbnailVo callTimelineThumbnailApi(String epid, Double lat, Double lng, int count, String lang,
      boolean recommendRequired);

  /**
   * コンテンツ画像を取得する。
   *
   * @param url 画像URL
   * @return 画像データ（取得できない場合null）
   */
  InputStream callContentImageApi(String url);

  /**
   * 地図画像を取得する。
   *
   * @param lat   緯度
   * @param lng   経度
   * @param width 画像の幅（ピクセル）
   * @return 地図画像（Base64）
   */
  StaticMapVo callStaticMapApi(String lat, String lng, int width);
}
