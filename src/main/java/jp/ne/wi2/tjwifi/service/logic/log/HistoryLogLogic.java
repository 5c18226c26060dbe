package jp.ne.wi2.tjwifi.service.logic.log;

import java.util.List;

import jp.ne.wi2.tjwifi.service.logic.vo.log.AccessPointHistoryLogVo;
import jp.ne.wi2.tjwifi.kotlin.HistoryLogVo;

/**
 * 履歴ログに関するLogicのインタフェースです。
 * <p>
 * 基本的に履歴ログの登録を行うなかで、履歴取得と履歴更新に関わるものを目安とします。
 * </p>
 */
public interface HistoryLogLogic {
	/**
	 * 履歴ログの情報を元に登録します。
	 * 
	 * @param vo  履歴ログのVo
	 * @return  登録した履歴ログのVo
	 */
	HistoryLogVo register(HistoryLogVo vo);

	/**
	 * 起動日時を登録します。
	 * 
	 * @return  登録した履歴ログのVo
	 */
	HistoryLogVo registerAcquireTimestamp();

	/**
	 * 再起動日時を登録します。
	 * 
	 * @return  登録した履歴ログのVo
	 */
	HistoryLogVo registerReacquireTimestamp();

	/**
	 * 緯度経度の登録日時を登録します。
	 * <p>
	 * 端末の緯度経度変化ごとに履歴ログを登録します。
	 * また、履歴ログのIDは緯度経度を登録したタイミングでないと連番になりません。
	 * </p>
	 * 
	 * @param lat  緯度
	 * @param lng  経度
	 * @param accessPointList  アクセスポイントのリスト
	 * 
	 * @return  登録した履歴ログのVo
	 */
	HistoryLogVo registerLocationTimestamp(String lat, String lng, List<AccessPointHistoryLogVo> accessPointList);

	/**
	 * ユーザ情報を登録します。
	 * 
	 * @return  登録した履歴ログのVo
	 */
	HistoryLogVo registerUserInfo();

	/**
	 * Pushコンテンツの取得日時を登録します。
	 * 
	 * @param pushId  PushID
	 * @param kind  Kind(種別)
	 * 
	 * @return  登録した履歴ログのVo
	 */
	HistoryLogVo registerContentPushTimestamp(String pushId, String kind);

	/**
	 * Pullコンテンツの取得日時を登録します。
	 * <p>
	 * このメソッドが利用されるのはPullコンテンツ取得時と履歴ログ送信時。
	 * </p>
	 * 
	 * @param pullId  PullID
	 * @param kind  Kind(種別)
	 * 
	 * @return  登録した履歴ログのVo
	 */
	HistoryLogVo registerContentPullTimestamp(String pullId, String kind, String startTime, String endTime);

	/**
	 * Pushコンテンツの閲覧日時を登録します。
	 * 
	 * @param contentId  コンテンツID
	 * @param kind  Kind(種別)
	 * 
	 * @return  登録した履歴ログのVo
	 */
	HistoryLogVo registerContentReadTimestamp(String contentId, String kind);

	/**
	 * もっと見るの閲覧日時を登録します。
	 * <p>
	 * このメソッドが利用されるのは履歴ログ送信時。
	 * </p>
	 * 
	 * @param contentId  コンテンツID
	 * @param kind  Kind(種別)
	 * @param url  もっと見るURL
	 * 
	 * @return  登録した履歴ログのVo
	 */
	HistoryLogVo registerMoreInfoTimestamp(String contentId, String kind, String url);

	/**
	 * アプリ起動時間を詳しくしたステータスを登録します。
	 * 
	 * @param status 動作状態
	 * @param time  時間(yyyyMMddHHmmss)
	 * @return	履歴ログのVo
	 */
	HistoryLogVo registerActiveTimeInfo(String status, String time);

	/**
	 * 指定IDより古いデータを削除します。
	 * 
	 * @param id  指定IDより古い場合、削除する
	 * @return  削除件数
	 */
	int removeOldById(String id);

	/**
	 * 履歴一覧を更新します。
	 */
	void upgrade();

	/**
	 * プッシュコンテンツが開封済みかどうかを判定します。
	 * 
	 * @param contentId	プッシュコンテンツID
	 * @return	true:開封済、false:未開封
	 */
	boolean isFirstOpen(String contentId);

	/**
	 * コンテンツが閲覧されたことを登録します。
	 * 
	 * @param contentId  PushコンテンツID or PullコンテンツID
	 */
	void registerContentOpen(String contentId);

	/**
	 * 送信対象のリストを取得します。
	 * <ol>
	 * <li>すでに送信済みのレコードの中から最後に送信したレコードを検索</li>
	 * <li>その結果の履歴IDより大きいレコードのリストを取得</li>
	 * <li>取得したレコードのリストを返却</li>
	 * </ol>
	 * 
	 * @return  履歴ログリスト
	 */
	List<HistoryLogVo> getSendLog();
}
