/*
 * Declares venue detail operations keyed by a string id, plus saving a static map's file data.
 */
package jp.ne.wi2.tjwifi.service.logic.venue;

import jp.ne.wi2.tjwifi.service.logic.vo.api.VenueDetailVo;

public interface VenueLogic {

	VenueDetailVo register(VenueDetailVo inVenueDetailVo);
	
	VenueDetailVo modify(VenueDetailVo outVenueDetailVo);

	VenueDetailVo remove(String id);
	
	VenueDetailVo get(String id);

	void saveStaticMap(String id, String fileData);

}
