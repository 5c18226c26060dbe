/*
 * Manages content records by reading, inserting, updating and deleting Content rows through
 * ContentDao. It also keeps each content's image and static-map files under cache directories
 * provided by BaseLogic. Two private mappers convert between Content and ContentDetailVo. Offline
 * recommendation input is first turned into a ContentDetailVo with no id and no file paths, and
 * then goes through the same register and modify paths. The file-saving methods only set paths on
 * the VO; the paths reach the database only through a later modify, because convertVoToEntity
 * copies them into the entity.
 */
package jp.ne.wi2.tjwifi.service.logic.content.impl;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import jp.ne.wi2.tjwifi.common.util.StringUtil;
import jp.ne.wi2.tjwifi.data.dao.service.RawQueryDao;
import jp.ne.wi2.tjwifi.data.dao.table.ContentDao;
import jp.ne.wi2.tjwifi.data.entity.table.Content;
import jp.ne.wi2.tjwifi.service.logic.base.BaseLogic;
import jp.ne.wi2.tjwifi.service.logic.content.ContentLogic;
import jp.ne.wi2.tjwifi.service.logic.vo.api.ContentDetailVo;
import jp.ne.wi2.tjwifi.service.logic.vo.recommendation.OfflineRecommendationAndContentVo;

/**
 * コンテンツデータ　ロジック・クラス.
 */
public class ContentLogicImpl extends BaseLogic implements ContentLogic {

	private ContentDao dao = new ContentDao();
	private RawQueryDao rawQueryDao = new RawQueryDao();

	@Override
	public ContentDetailVo get(String sponsorId, String contentsId) {
		Content entry = dao.selectBySponsorIdContentsId(sponsorId, contentsId);
		return entry != null ? convertEntityToVo(entry) : null;
	}

	@Override
	public List<ContentDetailVo> getNotChachedStaticMap() {
		List<ContentDetailVo> vos = new ArrayList<>();
		// Rows come from the raw query rather than ContentDao, and each is mapped in query order;
		// an empty result yields an empty list.
		List<Content> entities = rawQueryDao.selectNotCachedContent();
		for (Content entity : entities) {
			ContentDetailVo vo = convertEntityToVo(entity);
			vos.add(vo);
		}
		return vos;
	}

	@Override
	public ContentDetailVo register(ContentDetailVo vo) {
		Content entity = convertVoToEntity(vo);
		long id = dao.insert(entity);
		// An insert result of -1 makes the caller get null. Otherwise the generated id is written
		// back into the same VO, which is returned. For example, an insert returning 42 sets the
		// id to "42".
		if (id != -1) {
			vo.setId(String.valueOf(id));
		} else {
			vo = null;
		}
		return vo;
	}

	@Override
	public ContentDetailVo register(OfflineRecommendationAndContentVo vo) {
		ContentDetailVo contentDetailVo = convertOfflineRecommendationAndContentVoToContentDetailVo(vo);
		// The converted VO has a null id, which the delegated register fills from the insert
		// result.
		return register(contentDetailVo);
	}

	@Override
	public ContentDetailVo modify(ContentDetailVo vo) {
		Content entity = convertVoToEntity(vo);
		dao.update(entity);
		// The same VO object is returned whatever the update outcome, with no check of the DAO
		// result.
		return vo;
	}

	@Override
	public ContentDetailVo modify(String id, OfflineRecommendationAndContentVo vo) {
		ContentDetailVo contentDetailVo = convertOfflineRecommendationAndContentVoToContentDetailVo(vo);
		// The id must be set after conversion, because the converter always leaves it null and the
		// entity sent to update would otherwise carry no id.
		contentDetailVo.setId(id);
		return modify(contentDetailVo);
	}

	@Override
	public ContentDetailVo remove(String sponsorId, String contentsId) {
		ContentDetailVo vo = null;
		// A blank sponsor or contents id returns null without touching the database or any files.
		if (StringUtil.isBlank(sponsorId) || StringUtil.isBlank(contentsId)) {
			return vo;
		}
		Content entity = dao.selectBySponsorIdContentsId(sponsorId, contentsId);
		if (entity != null) {
			dao.delete(entity);
			// The VO is built from the entity fetched before deletion, so it still describes the
			// removed row, including its file paths.
			vo = convertEntityToVo(entity);
			if (StringUtil.isNotBlank(entity.getImageFile())) {
				// Stored file paths are resolved against the context directory, so they are
				// relative to it.
				File file = new File(getContextDir(), entity.getImageFile());
				removeFile(file);
			}
			if (StringUtil.isNotBlank(entity.getMapFile())) {
				File file = new File(getContextDir(), entity.getMapFile());
				removeFile(file);
			}
		}
		return vo;
	}

	@Override
	public boolean saveImageFile(ContentDetailVo vo, InputStream inputStream) {
		boolean saved = false;
		if (inputStream != null) {
			// The image goes to the content/sponsorId cache directory under the name contentsId.
			// The method returns false when the stream is null, the directory cannot be created,
			// or the save yields no path.
			File dir = getCacheDir("content", vo.getSponsorId());
			if (createDir(dir)) {
				File file = new File(dir, vo.getContentsId());
				// This calls the inherited saveImageFile(InputStream, File), not this interface
				// method.
				String path = saveImageFile(inputStream, file);
				if (path != null) {
					vo.setImageFilePath(path);
					saved = true;
				}
			}
		}
		return saved;
	}

	@Override
	public ContentDetailVo saveStaticMap(String sponsorId, String contentsId, String map) {
		// When get finds no row, it returns null, and the overload below turns that into a null
		// result.
		return saveStaticMap(get(sponsorId, contentsId), map);
	}

	@Override
	public ContentDetailVo saveStaticMap(ContentDetailVo vo, String map) {
		if (vo == null) {
			return null;
		}
		// Maps use their own content/map/sponsorId directory, so a map file never overwrites the
		// image file, which has the same contentsId name.
		File dir = getCacheDir("content", "map", vo.getSponsorId());
		if (!createDir(dir)) {
			return null;
		}
		File file = new File(dir, vo.getContentsId());
		// A null path means the save failed, and the whole result becomes null. The VO's mapFile
		// is set only on success.
		String path = saveBase64File(map, file);
		if (path != null) {
			vo.setMapFile(path);
		} else {
			vo = null;
		}
		return vo;
	}

	/**
	 * VO設定.
	 */
	private ContentDetailVo convertEntityToVo(Content entity) {
		// Arguments follow the ContentDetailVo constructor order. The entity's imageFile fills the
		// slot that convertVoToEntity later reads back as imageFilePath.
		ContentDetailVo vo = new ContentDetailVo(entity.getId(),
				entity.getLandownerServiceId(),
				entity.getSponsorId(),
				entity.getContentsId(),
				entity.getContentsType(),
				entity.getContentsName(),
				entity.getFacilityName(),
				entity.getDescription(),
				entity.getLat(),
				entity.getLng(),
				entity.getUrl(),
				entity.getLang(),
				entity.getAddress(),
				entity.getMessage(),
				entity.getImageFileUrl(),
				entity.getImageFile(),
				entity.getMapFile());
		return vo;
	}

	/**
	 * Entity設定.
	 */
	private Content convertVoToEntity(ContentDetailVo vo) {
		Content entity = new Content();
		entity.setId(vo.getId());
		entity.setLandownerServiceId(vo.getLandownerServiceId());
		entity.setSponsorId(vo.getSponsorId());
		entity.setContentsId(vo.getContentsId());
		entity.setContentsType(vo.getContentsType());
		entity.setContentsName(vo.getContentsName());
		entity.setFacilityName(vo.getFacilityName());
		entity.setDescription(vo.getDescription());
		entity.setLat(vo.getLat());
		entity.setLng(vo.getLng());
		entity.setUrl(vo.getUrl());
		entity.setLang(vo.getLang());
		entity.setAddress(vo.getAddress());
		entity.setMessage(vo.getMessage());
		entity.setImageFileUrl(vo.getImageFileUrl());
		// The VO's imageFilePath is stored as the entity's imageFile, and the differing names must
		// stay paired in both mappers.
		entity.setImageFile(vo.getImageFilePath());
		entity.setMapFile(vo.getMapFile());
		return entity;
	}

	/**
	 * VO → コンテンツ詳細VO変換.
	 */
	private ContentDetailVo convertOfflineRecommendationAndContentVoToContentDetailVo(
			OfflineRecommendationAndContentVo vo) {
		// The id and both file paths are null, so converted records get an id only from insert and
		// get files only from the save methods.
		ContentDetailVo dst = new ContentDetailVo(null,
				vo.getLandownerServiceId(),
				vo.getSponsorId(),
				vo.getContentsId(),
				vo.getContentsType(),
				vo.getContentsName(),
				vo.getFacilityName(),
				vo.getDescription(),
				vo.getLat(),
				vo.getLng(),
				vo.getUrl(),
				vo.getLang(),
				vo.getAddress(),
				vo.getMessage(),
				vo.getImageFileUrl(),
				null, // imageFilePath
				null);
		return dst;
	}
}
