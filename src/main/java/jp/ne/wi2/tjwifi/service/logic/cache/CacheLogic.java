package jp.ne.wi2.tjwifi.service.logic.cache;

import jp.ne.wi2.tjwifi.service.logic.vo.api.DownloadVo;

 /**
 * キャッシュデータ　ロジック　インターフェース
 */
public interface CacheLogic {

	/**
	 * FAQ取得
	 * 
	 * @return FAQ
	 */ 	
	public DownloadVo getFaq();
	
	/**
	 * FAQ登録
	 * 
	 * @return 登録結果
	 */ 	
	public Long registerFaq(DownloadVo downloadVo);
	
	/**
	 * FAQ修正
	 */ 	
	public void modifyFaq(DownloadVo downloadVo);
	
	/**
	 * FAQ削除
	 */ 	
	public void removeFaq();
	
}
