/*
 * Reads, inserts, updates and deletes one cached FAQ download through CacheDao, always under the
 * fixed key "faq". It converts between the Cache entity and DownloadVo in both directions. The DAO
 * is created per instance, so each CacheLogicImpl uses its own CacheDao.
 */
package jp.ne.wi2.tjwifi.service.logic.cache.impl;

import jp.ne.wi2.tjwifi.data.dao.table.CacheDao;
import jp.ne.wi2.tjwifi.data.entity.table.Cache;
import jp.ne.wi2.tjwifi.service.logic.base.BaseLogic;
import jp.ne.wi2.tjwifi.service.logic.cache.CacheLogic;
import jp.ne.wi2.tjwifi.service.logic.vo.api.DownloadVo;

/**
 * キャッシュデータ　ロジック・クラス
 */
public class CacheLogicImpl extends BaseLogic implements CacheLogic {

	/**
	 * Every method addresses rows under this one key, so FAQ data never mixes with other cache
	 * entries.
	 */
	private static final String KEY_FAQ = "faq";

	private CacheDao dao = new CacheDao();

	@Override
	public DownloadVo getFaq() {
		Cache entity = dao.selectByKey(KEY_FAQ);
		// A missing row gives null rather than an empty VO, so callers must check before reading
		// content or timestamps.
		return entity != null ? new DownloadVo(entity.getData(), entity.getUpdateTimestamp(), entity.getLastUpdate()) : null;
	}

	@Override
	public Long registerFaq(DownloadVo downloadVo) {
		Cache entity = new Cache();
		entity.setKey(KEY_FAQ);
		entity.setData(downloadVo.getContent());
		entity.setLastUpdate(downloadVo.getLastUpdate());
		long id = dao.insert(entity);
		return id;
	}

	@Override
	public void modifyFaq(DownloadVo downloadVo) {
		// Only key, data and last update are set on the new entity, the same fields registerFaq
		// fills.
		Cache entity = new Cache();
		entity.setKey(KEY_FAQ);
		entity.setData(downloadVo.getContent());
		entity.setLastUpdate(downloadVo.getLastUpdate());
		dao.update(entity);
	}

	@Override
	public void removeFaq() {
		dao.deleteByKey(KEY_FAQ);
	}
}
