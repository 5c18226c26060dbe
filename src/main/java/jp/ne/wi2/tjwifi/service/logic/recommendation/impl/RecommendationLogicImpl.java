/*
 * Manages recommendation records: counting, paged lookups, insert and update, marking as read,
 * trimming to the newest 100, and importing rows from an older store. Entities from
 * RecommendationDao become VOs through convertEntityToVo, which always leaves the thumbnail data
 * null, so image bytes exist only on VOs built by callers. On register and modify, saveImageFile
 * writes any base64 thumbnail to a cache file named by the recommend ID and records its path on
 * the VO before the VO is turned into an entity. removeOld deletes the matching thumbnail files,
 * and upgrade sends old JSON rows back through register.
 */
package jp.ne.wi2.tjwifi.service.logic.recommendation.impl;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import jp.ne.wi2.tjwifi.common.util.DateUtil;
import jp.ne.wi2.tjwifi.common.util.JsonUtil;
import jp.ne.wi2.tjwifi.common.util.StringUtil;
import jp.ne.wi2.tjwifi.data.dao.UpgradeDao;
import jp.ne.wi2.tjwifi.data.dao.table.RecommendationDao;
import jp.ne.wi2.tjwifi.data.entity.table.Recommendation;
import jp.ne.wi2.tjwifi.service.logic.base.BaseLogic;
import jp.ne.wi2.tjwifi.service.logic.recommendation.RecommendationLogic;
import jp.ne.wi2.tjwifi.service.logic.vo.recommendation.RecommendationVo;

import org.apache.log4j.Logger;
import org.json.JSONObject;

/**
 * 機能： おすすめ ロジック実装
 */
public class RecommendationLogicImpl extends BaseLogic implements RecommendationLogic {

	/** おすすめの最大件数 */
	private static final int RECOMMENDATION_MAX_COUNT = 100;
	/** Logger */
	private static final Logger LOGGER = Logger.getLogger(RecommendationLogicImpl.class.getSimpleName());
	/** DAO */
	private RecommendationDao dao = new RecommendationDao();

	/*
	 * (非 Javadoc)
	 * @see jp.ne.wi2.tjwifi.service.logic.recommendation.RecommendationLogic#getAllCount()
	 */
	@Override
	public int getAllCount() {
		// DBのカウント数を取得する
		int count = dao.countAllAcquired();
		// The DAO's count of acquired recommendations is returned as it is.
		return count;
	}

	/*
	 * (非 Javadoc)
	 * @see jp.ne.wi2.tjwifi.service.logic.recommendation.RecommendationLogic#getUnreadCount()
	 */
	@Override
	public int getUnreadCount() {
		// DBのカウント数を取得する
		int count = dao.countAllUnread();
		return count;
	}

	/*
	 * (非 Javadoc)
	 * @see jp.ne.wi2.tjwifi.service.logic.recommendation.RecommendationLogic#get(java.lang.String)
	 */
	@Override
	public RecommendationVo get(String recommendId) {
		// DBを検索する
		Recommendation recommendationEntity = dao.selectByRecommendId(recommendId);
		// 取得したデータをVOに変換する
		RecommendationVo recommendationVo = recommendationEntity != null ? convertEntityToVo(recommendationEntity) : null;
		// Null when no row has this recommend ID; a found VO holds the thumbnail path but no
		// thumbnail data.
		return recommendationVo;
	}

	/*
	 * (非 Javadoc)
	 * @see jp.ne.wi2.tjwifi.service.logic.recommendation.RecommendationLogic#getNew(java.lang.String, java.lang.String)
	 */
	@Override
	public List<RecommendationVo> getNew(String recommendId, String count) {
		// getNew and getOld both pass the ID and the count string unparsed to getInternal and
		// differ only in the flag.
		List<RecommendationVo> recommendationVos = getInternal(recommendId, count, true);
		return recommendationVos;
	}

	/*
	 * (非 Javadoc)
	 * @see jp.ne.wi2.tjwifi.service.logic.recommendation.RecommendationLogic#getOld(java.lang.String, java.lang.String)
	 */
	@Override
	public List<RecommendationVo> getOld(String recommendId, String count) {
		List<RecommendationVo> recommendationVos = getInternal(recommendId, count, false);
		return recommendationVos;
	}

	/*
	 * (非 Javadoc)
	 * @see jp.ne.wi2.tjwifi.service.logic.recommendation.RecommendationLogic#getUnacquired()
	 */
	@Override
	public List<RecommendationVo> getUnacquired() {
		// Filled in DAO order; when the DAO finds nothing the result is an empty list, not null.
		List<RecommendationVo> recommendationVos = new ArrayList<RecommendationVo>();

		// DBを検索する
		List<Recommendation> recommendationEntities = dao.selectUnacquired();
		for (Recommendation recommendationEntity : recommendationEntities) {
			// 取得したデータをVOに変換する
			RecommendationVo recommendationVo = convertEntityToVo(recommendationEntity);
			recommendationVos.add(recommendationVo);
		}
		return recommendationVos;
	}

	/*
	 * (非 Javadoc)
	 * @see jp.ne.wi2.tjwifi.service.logic.recommendation.RecommendationLogic#register(jp.ne.wi2.tjwifi.service.logic.vo.recommendation.RecommendationVo)
	 */
	@Override
	public RecommendationVo register(RecommendationVo recommendationVo) {
		// 画像を保存する
		saveImageFile(recommendationVo);
		// 取得したデータをEntityに変換する
		Recommendation recommendationEntity = convertVoToEntity(recommendationVo);
		// DBに登録する
		long id = dao.insert(recommendationEntity);
		// 登録したIDをVOに設定する
		if (id != -1) {
			// The DAO's numeric ID is written back as a string onto the caller's own VO, which is
			// also the object returned.
			recommendationVo.setId(String.valueOf(id));
		} else {
			// A -1 from insert counts as failure, and the caller gets null instead of the VO.
			recommendationVo = null;
		}
		return recommendationVo;
	}

	/*
	 * (非 Javadoc)
	 * @see jp.ne.wi2.tjwifi.service.logic.recommendation.RecommendationLogic#modify(jp.ne.wi2.tjwifi.service.logic.vo.recommendation.RecommendationVo)
	 */
	@Override
	public RecommendationVo modify(RecommendationVo recommendationVo) {
		// 画像を保存する
		saveImageFile(recommendationVo);
		// 取得したデータをEntityに変換する
		Recommendation recommendationEntity = convertVoToEntity(recommendationVo);
		// DBを更新する
		dao.update(recommendationEntity);
		// The DAO's update count is not used; the same VO comes back, holding the new thumbnail
		// path if an image was saved.
		return recommendationVo;
	}

	/*
	 * (非 Javadoc)
	 * @see jp.ne.wi2.tjwifi.service.logic.recommendation.RecommendationLogic#modifyReadTimestamp(java.lang.String)
	 */
	@Override
	public RecommendationVo modifyReadTimestamp(String recommendId) {
		// Stays null when the recommend ID is unknown, and in that case nothing is written.
		RecommendationVo recommendationVo = null;
		// DBを検索する
		Recommendation recommendationEntity = dao.selectByRecommendId(recommendId);
		if (recommendationEntity != null) {
			// 既読日時を更新する
			recommendationEntity.setReadTimestamp(String.valueOf(DateUtil.now().getTime()));
			// The read time is overwritten on every call, even for a recommendation already read,
			// with the current getTime() value as a decimal string.
			dao.update(recommendationEntity);
			// 取得したデータをVOに変換する
			recommendationVo = convertEntityToVo(recommendationEntity);
		}
		return recommendationVo;
	}

	/*
	 * (非 Javadoc)
	 * @see jp.ne.wi2.tjwifi.service.logic.recommendation.RecommendationLogic#removeOld()
	 */
	@Override
	public List<RecommendationVo> removeOld() {
		List<RecommendationVo> recommendationVos = new ArrayList<RecommendationVo>();

		// 最大件数を超えた古いデータをDBから削除する
		List<Recommendation> recommendationEntities = dao.deleteOldByCount(RECOMMENDATION_MAX_COUNT);
		// The DAO hands back the deleted rows with a cap of 100, so their thumbnail paths are
		// still known after the rows are gone.
		for (Recommendation recommendationEntity : recommendationEntities) {
			// 取得したデータをVOに変換する
			RecommendationVo recommendationVo = convertEntityToVo(recommendationEntity);
			recommendationVos.add(recommendationVo);
			// ファイルを削除する
			if (StringUtil.isNotBlank(recommendationVo.getThumbnailFilePath())) {
				// The stored path is joined to getContextDir(); rows without a path have no file
				// to remove.
				File file = new File(getContextDir(), recommendationVo.getThumbnailFilePath());
				removeFile(file);
			}
		}
		return recommendationVos;
	}

	/*
	 * (非 Javadoc)
	 * @see jp.ne.wi2.tjwifi.service.logic.recommendation.RecommendationLogic#upgrade()
	 */
	@Override
	public void upgrade() {
		// A failure while reading the old data is logged, and upgrade returns without throwing.
		try {
			// DAOを生成する
			UpgradeDao upgradeDao = new UpgradeDao();
			// アップグレード前のおすすめ情報をリストで取得する
			List<JSONObject> recommendationJsons = upgradeDao.getRecommendation();
			for (JSONObject recommendationJson : recommendationJsons) {
				// Each row has its own try, so a bad row is logged and skipped while the rows
				// after it are still registered.
				try {
					// JSON情報からVOを生成する
					String id = null;
					// Old column names map onto the VO: received_at becomes the reception time and
					// created_at the thumbnail time, and the ID is left null so insert assigns a
					// new one.
					String recommendId = JsonUtil.getString(recommendationJson, "recommend_id");
					String sponsorId = JsonUtil.getString(recommendationJson, "sponsor_id");
					String contentsId = JsonUtil.getString(recommendationJson, "contents_id");
					String message = JsonUtil.getString(recommendationJson, "message");
					String receptionTimestamp = JsonUtil.getString(recommendationJson, "received_at");
					// The old row has only a read flag, so its updated_at serves as the read time
					// when is_read is "1"; any other value leaves the recommendation unread.
					String readTimestamp = "1".equals(JsonUtil.getString(recommendationJson, "is_read")) ? JsonUtil.getString(recommendationJson, "updated_at") : null;
					// No image data is supplied, so saveImageFile writes nothing and the old
					// thumbnail path is kept as given.
					String thumbnailFileData = null;
					String thumbnailFilePath = JsonUtil.getString(recommendationJson, "thumbnail_file_path");
					String thumbnailFileTimestamp = JsonUtil.getString(recommendationJson, "created_at");
					RecommendationVo recommendationVo = new RecommendationVo(
							id, recommendId, sponsorId, contentsId, message,
							receptionTimestamp, readTimestamp,
							thumbnailFileData, thumbnailFilePath, thumbnailFileTimestamp);
					// 登録する
					register(recommendationVo);
				} catch (Exception e) {
					// Logs the message and stack trace, then continues with the next row.
					LOGGER.error(e.getMessage(), e);
				}
			}
		} catch (Exception e) {
			LOGGER.error(e.getMessage(), e);
		}
	}

	/**
	 * 機能： おすすめを取得する。
	 * <p>おすすめID,件数に指定した件数のおすすめを取得します。</p>
	 * <p>区分に新しいデータか、古いデータを指定できます。</p>
	 * @param recommendId おすすめID
	 * @param count 件数
	 * @param isNew true:新しい false:古い
	 * @return おすすめ情報
	 */
	private List<RecommendationVo> getInternal(String recommendId, String count, boolean isNew) {
		List<RecommendationVo> recommendationVos = new ArrayList<RecommendationVo>();

		// DBを検索する
		List<Recommendation> recommendationEntities = null;
		// true uses selectNew and false uses selectOld, as set by getNew and getOld; the count
		// stays a string here and its parsing is left to the DAO.
		if (isNew) {
			recommendationEntities = dao.selectNew(recommendId, count);
		} else {
			recommendationEntities = dao.selectOld(recommendId, count);
		}
		for (Recommendation recommendationEntity : recommendationEntities) {
			// 取得したデータをVOに変換する
			RecommendationVo recommendationVo = convertEntityToVo(recommendationEntity);
			recommendationVos.add(recommendationVo);
		}
		return recommendationVos;
	}

	/**
	 * 機能： EntityをVOに変換する。
	 * @param recommendationEntity おすすめ情報 Entity
	 * @return おすすめ情報 VO
	 */
	private RecommendationVo convertEntityToVo(Recommendation recommendationEntity) {
		// Thumbnail data is always null here, so VOs read from the database never carry image
		// bytes, and passing such a VO to modify never rewrites the file.
		RecommendationVo recommendationVo = new RecommendationVo(
				recommendationEntity.getId(), // ID
				recommendationEntity.getRecommendId(), // おすすめID
				recommendationEntity.getSponsorId(), // スポンサーID
				recommendationEntity.getContentsId(), // コンテンツID
				recommendationEntity.getMessage(), // メッセージ
				recommendationEntity.getReceptionTimestamp(), // 受信日時
				recommendationEntity.getReadTimestamp(), // 既読日時
				null, // サムネイルファイルデータ
				recommendationEntity.getThumbnailFile(), // サムネイルファイルパス
				recommendationEntity.getThumbnailFileTimestamp()); // サムネイルファイル取得日時
		return recommendationVo;
	}

	/**
	 * 機能： VOをEntityに変換する。
	 * @param recommendationVo おすすめ情報 VO
	 * @return おすすめ情報 Entity
	 */
	private Recommendation convertVoToEntity(RecommendationVo recommendationVo) {
		// Thumbnail data is not copied; only the path recorded by saveImageFile reaches the
		// entity, which is why register and modify save the image before converting.
		Recommendation recommendationEntity = new Recommendation();
		recommendationEntity.setId(recommendationVo.getId()); // ID
		recommendationEntity.setRecommendId(recommendationVo.getRecommendId()); // おすすめID
		recommendationEntity.setSponsorId(recommendationVo.getSponsorId()); // スポンサーID
		recommendationEntity.setContentsId(recommendationVo.getContentsId()); // コンテンツID
		recommendationEntity.setMessage(recommendationVo.getMessage()); // メッセージ
		recommendationEntity.setReceptionTimestamp(recommendationVo.getReceptionTimestamp()); // 受信日時
		recommendationEntity.setReadTimestamp(recommendationVo.getReadTimestamp()); // 既読日時
		recommendationEntity.setThumbnailFile(recommendationVo.getThumbnailFilePath()); // サムネイルファイルパス
		recommendationEntity.setThumbnailFileTimestamp(recommendationVo.getThumbnailFileTimestamp()); // サムネイルファイル取得日時
		return recommendationEntity;
	}

	/**
	 * 機能： 画像をファイルに保存する。
	 * @param outRecommendationVo おすすめ情報
	 */
	private void saveImageFile(RecommendationVo outRecommendationVo) {
		// サムネイルファイルデータが設定されている場合は保存する
		if (outRecommendationVo.getThumbnailFileData() != null) {
			// Files go in the recommendation cache directory, named by the recommend ID alone, so
			// a second save for the same ID targets the same file.
			File dir = getCacheDir("recommendation");
			File file = new File(dir, outRecommendationVo.getRecommendId());
			// If the directory cannot be created, nothing is saved and the VO keeps its existing
			// path.
			if (createDir(dir)) {
				String path = saveBase64File(outRecommendationVo.getThumbnailFileData(), file);
				// A null path from saveBase64File leaves the previous path in place.
				if (path != null) {
					outRecommendationVo.setThumbnailFilePath(path);
				}
			}
		}
	}

}
