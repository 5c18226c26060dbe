package jp.ne.wi2.tjwifi.service.logic.geolocation;

import jp.ne.wi2.tjwifi.service.logic.vo.geolocation.AddressVo;

/**
 * 位置情報に関するLogicのインタフェースです。
 */
public interface GeolocationLogic {
	/**
	 * 緯度と経度から住所情報を取得します。
	 * 
	 * @param lat  緯度
	 * @param lng  経度
	 * @return  住所情報
	 */
	AddressVo getFromLocation(String lat, String lng);
}
