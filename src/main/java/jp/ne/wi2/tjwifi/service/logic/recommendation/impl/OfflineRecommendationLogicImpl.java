/*
 * Stores offline recommendation records through one OfflineRecommendationDao, converting between
 * the entity and two VO shapes. Lookups go DAO first, then convertEntityToVo, and give null when
 * nothing matches. Writes go the other way through one of two convertVoToEntity overloads, picked
 * by the argument type. The plain VO overload copies every field including the ID. The content VO
 * overload builds a new record with no ID, the content name as the message and the current time as
 * the reception timestamp.
 */
package jp.ne.wi2.tjwifi.service.logic.recommendation.impl;

import jp.ne.wi2.tjwifi.common.util.DateUtil;
import jp.ne.wi2.tjwifi.common.util.StringUtil;
import jp.ne.wi2.tjwifi.data.dao.table.OfflineRecommendationDao;
import jp.ne.wi2.tjwifi.data.entity.table.OfflineRecommendation;
import jp.ne.wi2.tjwifi.service.logic.base.BaseLogic;
import jp.ne.wi2.tjwifi.service.logic.recommendation.OfflineRecommendationLogic;
import jp.ne.wi2.tjwifi.service.logic.vo.recommendation.OfflineRecommendationAndContentVo;
import jp.ne.wi2.tjwifi.service.logic.vo.recommendation.OfflineRecommendationVo;

/**
 * 機能： オフレコ ロジック実装
 */
public class OfflineRecommendationLogicImpl extends BaseLogic implements OfflineRecommendationLogic {

	/** DAO */
	private OfflineRecommendationDao dao = new OfflineRecommendationDao();

	/*
	 * (非 Javadoc)
	 * @see jp.ne.wi2.tjwifi.service.logic.recommendation.OfflineRecommendationLogic#get(java.lang.String)
	 */
	@Override
	public OfflineRecommendationVo get(String deliveryHour) {
		// DBを検索する
		OfflineRecommendation offlineRecommendationEntity = dao.selectByDeliveryHour(deliveryHour);
		// 取得したデータをVOに変換する
		OfflineRecommendationVo offlineRecommendationVo =
				offlineRecommendationEntity != null ? convertEntityToVo(offlineRecommendationEntity) : null;
		// Null when no row has this delivery hour; the hour goes to the DAO without any blank
		// check.
		return offlineRecommendationVo;
	}

	/*
	 * (非 Javadoc)
	 * @see jp.ne.wi2.tjwifi.service.logic.recommendation.OfflineRecommendationLogic#get(java.lang.String, java.lang.String)
	 */
	@Override
	public OfflineRecommendationVo get(String sponsorId, String contentsId) {
		// Stays null unless both keys are non-blank and a row matches them.
		OfflineRecommendationVo offlineRecommendationVo = null;
		// A blank sponsor ID or contents ID skips the query entirely, so if either is missing the
		// result is null rather than a search on one key.
		if (!StringUtil.isBlank(sponsorId) && !StringUtil.isBlank(contentsId)) {
			// DBを検索する
			OfflineRecommendation offlineRecommendation = dao.selectBySponsorIdContentsId(sponsorId, contentsId);
			// 取得したデータをVOに変換する
			if (offlineRecommendation != null) {
				offlineRecommendationVo = convertEntityToVo(offlineRecommendation);
			}
		}
		return offlineRecommendationVo;
	}

	/*
	 * (非 Javadoc)
	 * @see jp.ne.wi2.tjwifi.service.logic.recommendation.OfflineRecommendationLogic#register(jp.ne.wi2.tjwifi.service.logic.vo.recommendation.OfflineRecommendationVo)
	 */
	@Override
	public long register(OfflineRecommendationVo offlineRecommendationVo) {
		// 取得したデータをEntityに変換する
		OfflineRecommendation offlineRecommendationEntity = convertVoToEntity(offlineRecommendationVo);
		// DBに登録する
		long id = dao.insert(offlineRecommendationEntity);
		// The DAO's ID is returned with no check; every field of the VO, including any ID it
		// already holds, is copied into the inserted entity.
		return id;
	}

	/*
	 * (非 Javadoc)
	 * @see jp.ne.wi2.tjwifi.service.logic.recommendation.OfflineRecommendationLogic#register(jp.ne.wi2.tjwifi.service.logic.vo.recommendation.OfflineRecommendationAndContentVo)
	 */
	@Override
	public long register(OfflineRecommendationAndContentVo offlineRecommendationVo) {
		// 取得したデータをEntityに変換する
		OfflineRecommendation offlineRecommendationEntity = convertVoToEntity(offlineRecommendationVo);
		// DBに登録する
		long id = dao.insert(offlineRecommendationEntity);
		// The entity's ID is null and its reception timestamp is the moment of this call, so
		// registering the same content twice gives two entities with different timestamps.
		return id;
	}

	/*
	 * (非 Javadoc)
	 * @see jp.ne.wi2.tjwifi.service.logic.recommendation.OfflineRecommendationLogic#modify(jp.ne.wi2.tjwifi.service.logic.vo.recommendation.OfflineRecommendationVo)
	 */
	@Override
	public int modify(OfflineRecommendationVo offlineRecommendationVo) {
		// 取得したデータをEntityに変換する
		OfflineRecommendation offlineRecommendationEntity = convertVoToEntity(offlineRecommendationVo);
		// DBを更新する
		int count = dao.update(offlineRecommendationEntity);
		// The VO's own ID is copied into the entity given to the update, and the DAO's count is
		// returned unchanged.
		return count;

	}

	/*
	 * (非 Javadoc)
	 * @see jp.ne.wi2.tjwifi.service.logic.recommendation.OfflineRecommendationLogic#modify(java.lang.String, jp.ne.wi2.tjwifi.service.logic.vo.recommendation.OfflineRecommendationAndContentVo)
	 */
	@Override
	public int modify(String id, OfflineRecommendationAndContentVo offlineRecommendationVo) {
		// 取得したデータをEntityに変換する
		OfflineRecommendation offlineRecommendationEntity = convertVoToEntity(offlineRecommendationVo);
		// Needed after conversion because the content VO overload sets the ID to null; without
		// this line the update would carry a null ID. That conversion also resets the reception
		// timestamp to now, so each such update refreshes it.
		offlineRecommendationEntity.setId(id);
		// DBを更新する
		int count = dao.update(offlineRecommendationEntity);
		return count;

	}

	/*
	 * (非 Javadoc)
	 * @see jp.ne.wi2.tjwifi.service.logic.recommendation.OfflineRecommendationLogic#delete(java.lang.String)
	 */
	@Override
	public int delete(String deliveryHour) {
		// DBを削除する
		int count = dao.deleteByDeliveryHour(deliveryHour);
		// Removal is keyed by delivery hour alone, and the DAO's count is returned as it is.
		return count;
	}

	/**
	 * 機能： EntityをVOに変換する。
	 * @param offlineRecommendationEntity オフレコ情報 Entity
	 * @return オフレコ情報 VO
	 */
	private OfflineRecommendationVo convertEntityToVo(OfflineRecommendation offlineRecommendationEntity) {
		// The thumbnail file data is copied too, so a VO from get carries the stored image data
		// along with the other seven fields.
		OfflineRecommendationVo offlineRecommendationVo = new OfflineRecommendationVo(
				offlineRecommendationEntity.getId(), // ID
				offlineRecommendationEntity.getRecommendId(), // おすすめID
				offlineRecommendationEntity.getSponsorId(), // スポンサーID
				offlineRecommendationEntity.getContentsId(), // コンテンツID
				offlineRecommendationEntity.getMessage(), // メッセージ
				offlineRecommendationEntity.getReceptionTimestamp(), // 受信日時
				offlineRecommendationEntity.getThumbnailFileData(), // サムネイルファイルデータ
				offlineRecommendationEntity.getDeliveryHour()); // 配信時間
		return offlineRecommendationVo;
	}


	/**
	 * 機能： VOをEntityに変換する。
	 * @param offlineRecommendationVo オフレコ情報 VO
	 * @return オフレコ情報 Entity
	 */
	private OfflineRecommendation convertVoToEntity(OfflineRecommendationVo offlineRecommendationVo) {
		// All eight fields are copied one to one, the ID included, so this overload serves both
		// insert and update.
		OfflineRecommendation offlineRecommendationEntity = new OfflineRecommendation();
		offlineRecommendationEntity.setId(offlineRecommendationVo.getId()); // ID
		offlineRecommendationEntity.setRecommendId(offlineRecommendationVo.getRecommendId()); // おすすめID
		offlineRecommendationEntity.setSponsorId(offlineRecommendationVo.getSponsorId()); // スポンサーID
		offlineRecommendationEntity.setContentsId(offlineRecommendationVo.getContentsId()); // コンテンツID
		offlineRecommendationEntity.setMessage(offlineRecommendationVo.getMessage()); // メッセージ
		offlineRecommendationEntity.setReceptionTimestamp(offlineRecommendationVo.getReceptionTimestamp()); // 受信日時
		offlineRecommendationEntity.setThumbnailFileData(offlineRecommendationVo.getThumbnailFileData()); // サムネイルファイルデータ
		offlineRecommendationEntity.setDeliveryHour(offlineRecommendationVo.getDeliveryHour()); // 配信時間
		return offlineRecommendationEntity;
	}

	/**
	 * 機能： VOをEntityに変換する。
	 * @param offlineRecommendationVo オフレコ・コンテンツ情報 VO
	 * @return オフレコ情報 Entity
	 */
	private OfflineRecommendation convertVoToEntity(OfflineRecommendationAndContentVo offlineRecommendationVo) {
		OfflineRecommendation offlineRecommendationEntity = new OfflineRecommendation();
		// Set to null so the entity describes a new record; modify(String, ...) puts the caller's
		// ID back afterwards.
		offlineRecommendationEntity.setId(null); // ID
		offlineRecommendationEntity.setRecommendId(offlineRecommendationVo.getRecommendId()); // おすすめID
		offlineRecommendationEntity.setSponsorId(offlineRecommendationVo.getSponsorId()); // スポンサーID
		offlineRecommendationEntity.setContentsId(offlineRecommendationVo.getContentsId()); // コンテンツID
		// The content name is stored as the message.
		offlineRecommendationEntity.setMessage(offlineRecommendationVo.getContentsName()); // メッセージ
		// Stored as the decimal string of getTime(); for example a getTime() of 1500000000000 is
		// saved as "1500000000000".
		offlineRecommendationEntity.setReceptionTimestamp(String.valueOf(DateUtil.now().getTime())); // 受信日時
		// The VO's thumbnail file value fills the entity's thumbnail file data field.
		offlineRecommendationEntity.setThumbnailFileData(offlineRecommendationVo.getThumbnailFile()); // サムネイルファイルデータ
		offlineRecommendationEntity.setDeliveryHour(offlineRecommendationVo.getDeliveryHour()); // 配信時間
		return offlineRecommendationEntity;
	}

}
