/*
 * Declares timeline operations: counting entries, paging them by timestamp and limit, listing
 * unacquired ones, registering, modifying, purging old entries and importing legacy data.
 */
package jp.ne.wi2.tjwifi.service.logic.timeline;

import java.util.List;

import jp.ne.wi2.tjwifi.service.logic.vo.timeline.TimelineVo;

public interface TimelineLogic {

	int getAllCount();
	
	List<TimelineVo> getNew(String timestamp, String limit);
	
	List<TimelineVo> getOld(String timestamp, String limit);
	
	List<TimelineVo> getUnacquired();
	
	TimelineVo register(TimelineVo inTimelineVo);

	TimelineVo modify(TimelineVo outTimelineVo);
	
	List<TimelineVo> removeOld();
	
	void upgrade();

}
