package jp.ne.wi2.tjwifi.service.logic.content;

import java.io.InputStream;
import java.util.List;

import jp.ne.wi2.tjwifi.service.logic.vo.api.ContentDetailVo;
import jp.ne.wi2.tjwifi.service.logic.vo.recommendation.OfflineRecommendationAndContentVo;

/**
 * コンテンツデータ　ロジック　インターフェース.
 */
public interface ContentLogic {

	/**
	 * コンテンツデータ取得.
	 * 
	 * @param sponsorId
	 * @param contentsId
	 * @return コンテンツデータ
	 */
	public ContentDetailVo get(String sponsorId, String contentsId);

	/**
	 * 静的マップ未キャッシュデータリスト取得.
	 */
	public List<ContentDetailVo> getNotChachedStaticMap();

	/**
	 * コンテンツデータ登録(コンテンツデータ有り)
	 * 
	 * @param contentDetailVo
	 * @return 登録結果
	 */
	public ContentDetailVo register(ContentDetailVo contentDetailVo);

	/**
	 * コンテンツデータ登録(コンテンツデータ無し)
	 * 
	 * @param offlineRecommendationAndContentVo
	 * @return 登録結果
	 */
	public ContentDetailVo register(OfflineRecommendationAndContentVo offlineRecommendationAndContentVo);

	/**
	 * コンテンツデータ修正(コンテンツデータ有り)
	 * 
	 * @param contentDetailVo
	 * @return 修正結果
	 */
	public ContentDetailVo modify(ContentDetailVo contentDetailVo);

	/**
	 * コンテンツデータ修正(コンテンツデータ無し)
	 * 
	 * @param id
	 * @param offlineRecommendationAndContentVo
	 * @return 修正結果
	 */
	public ContentDetailVo modify(String id, OfflineRecommendationAndContentVo offlineRecommendationAndContentVo);

	/**
	 * コンテンツデータ削除.
	 */
	public ContentDetailVo remove(String sponsorId, String contentsId);

	/**
	 * コンテンツデータ画像更新.
	 * 
	 * @param contentDetailVo
	 * @param imageFileInputStream
	 * @return 更新結果
	 */
	public boolean saveImageFile(ContentDetailVo contentDetailVo, InputStream imageFileInputStream);

	/**
	 * コンテンツデータ静的マップ更新.
	 */
	public ContentDetailVo saveStaticMap(String sponsorId, String contentsId, String staticMap);

	/**
	 * コンテンツデータ静的マップ更新.
	 */
	public ContentDetailVo saveStaticMap(ContentDetailVo contentDetailVo, String staticMap);

}
