package jp.ne.wi2.tjwifi.service.logic.recommendation;

import jp.ne.wi2.tjwifi.service.logic.vo.recommendation.OfflineRecommendationAndContentVo;
import jp.ne.wi2.tjwifi.service.logic.vo.recommendation.OfflineRecommendationVo;

/**
 * 機能： オフレコ ロジック
 */
public interface OfflineRecommendationLogic {

	/**
	 * 配信時間を指定してオフレコ情報を取得する。
	 * @param deliveryHour 配信時間
	 * @return オフレコ情報
	 */
	OfflineRecommendationVo get(String deliveryHour);

	/**
	 * スポンサーIDとコンテンツIDを指定してオフレコ情報を取得する。
	 * @param sponsorId スポンサーID
	 * @param contentsId コンテンツID
	 * @return オフレコ情報
	 */
	OfflineRecommendationVo get(String sponsorId, String contentsId);

	/**
	 * オフレコ情報を登録する。
	 * @param offlineRecommendationVo オフレコ情報
	 * @return ID
	 */
	long register(OfflineRecommendationVo offlineRecommendationVo);

	/**
	 * オフレコ・コンテンツ情報を登録する。
	 * @param offlineRecommendationVo オフレコ・コンテンツ情報
	 * @return ID
	 */
	long register(OfflineRecommendationAndContentVo offlineRecommendationVo);

	/**
	 * オフレコ情報を更新する。
	 * @param offlineRecommendationVo オフレコ情報
	 * @return 更新件数
	 */
	int modify(OfflineRecommendationVo offlineRecommendationVo);

	/**
	 * オフレコ・コンテンツ情報を更新する。
	 * @param id オフレコID
	 * @param offlineRecommendationVo オフレコ・コンテンツ情報
	 * @return 更新件数
	 */
	int modify(String id, OfflineRecommendationAndContentVo offlineRecommendationVo);

	/**
	 * オフレコ情報を削除する。
	 *
	 * @param deliveryHour 配信時間
	 * @return 削除件数
	 */
	int delete(String deliveryHour);
}
