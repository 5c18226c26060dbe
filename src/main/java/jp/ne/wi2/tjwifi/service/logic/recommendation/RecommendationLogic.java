package jp.ne.wi2.tjwifi.service.logic.recommendation;

import java.util.List;

import jp.ne.wi2.tjwifi.service.logic.vo.recommendation.RecommendationVo;

/**
 * 機能： おすすめ ロジック
 */
public interface RecommendationLogic {

	/**
	 * 全ての取得済みおすすめ数を取得する。
	 * @return おすすめ数
	 */
	int getAllCount();

	/**
	 * 全ての未読数を取得する。
	 * <p>全ての未読のおすすめ数を取得します。</p>
	 * @return 未読数
	 */
	int getUnreadCount();

	/**
	 * おすすめを取得する。
	 * @param recommendId おすすめID
	 * @return おすすめ情報
	 */
	RecommendationVo get(String recommendId);

	/**
	 * 新しいおすすめを取得する。
	 * <p>おすすめID,件数に指定した件数以降のおすすめを取得します。</p>
	 *
	 * @param recommendId おすすめID
	 * @param count 件数
	 * @return おすすめ情報
	 */
	List<RecommendationVo> getNew(String recommendId, String count);

	/**
	 * 古いおすすめを取得する。
	 * <p>おすすめID,件数に指定した件数以前のおすすめを取得します。</p>
	 * @param recommendId おすすめID
	 * @param count 件数
	 * @return おすすめ情報
	 */
	List<RecommendationVo> getOld(String recommendId, String count);

	/**
	 * 未取得のおすすめを取得する。
	 * @return おすすめ情報
	 */
	List<RecommendationVo> getUnacquired();

	/**
	 * おすすめを登録する。
	 * @param recommendationVo おすすめ情報
	 * @return おすすめ情報
	 */
	RecommendationVo register(RecommendationVo recommendationVo);

	/**
	 * おすすめを更新する。
	 * @param recommendationVo おすすめ情報
	 * @return おすすめ情報
	 */
	RecommendationVo modify(RecommendationVo recommendationVo);

	/**
	 * おすすめの既読日時を更新する。
	 * @param recommendId おすすめID
	 * @return おすすめ情報
	 */
	RecommendationVo modifyReadTimestamp(String recommendId);

	/**
	 * 古いおすすめを削除する。
	 * @return 削除したおすすめ情報
	 */
	List<RecommendationVo> removeOld();

	/**
	 * おすすめ情報をアップグレードする。
	 */
	void upgrade();
}
