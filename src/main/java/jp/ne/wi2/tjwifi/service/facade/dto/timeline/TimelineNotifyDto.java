/*
 * Wraps a single newly arrived TimelineDto for notification, which Jackson serializes under the
 * key newArrival instead of the field name.
 */
package jp.ne.wi2.tjwifi.service.facade.dto.timeline;

import com.fasterxml.jackson.annotation.JsonProperty;

import jp.ne.wi2.tjwifi.service.facade.dto.base.BaseDto;

public class TimelineNotifyDto extends BaseDto {

    private static final long serialVersionUID = -7950007573090951405L;

    @JsonProperty("newArrival")
    private TimelineDto newTimelineDto;

    /**
     * The wrapped entry is stored as given, including null.
     */
    public TimelineNotifyDto(TimelineDto newTimelineDto) {
        this.newTimelineDto = newTimelineDto;

    }

    public TimelineDto getNewTimelineDto() {
        return newTimelineDto;
    }

    public void setNewTimelineDto(TimelineDto newTimelineDto) {
        this.newTimelineDto = newTimelineDto;
    }
}
