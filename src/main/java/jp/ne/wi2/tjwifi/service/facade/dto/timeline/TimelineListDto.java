/*
 * Holds one page of timeline entries plus the total count of stored timelines, as returned by the
 * timeline fetch methods; Jackson serializes the list under the JSON name "timelines".
 */
package jp.ne.wi2.tjwifi.service.facade.dto.timeline;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

import jp.ne.wi2.tjwifi.service.facade.dto.base.BaseDto;

public class TimelineListDto extends BaseDto {

    private static final long serialVersionUID = -7049820240244313889L;

    private String allCount;

    // nested json object name is "timelines"
    @JsonProperty("timelines")
    private List<TimelineDto> timelineDtos;


    public TimelineListDto(String allCount, List<TimelineDto> timelineDtos) {
        this.allCount = allCount;
        this.timelineDtos = timelineDtos;
    }


    public String getAllCount() {
        return allCount;
    }


    public void setAllCount(String allCount) {
        this.allCount = allCount;
    }


    public List<TimelineDto> getTimelineDtos() {
        // A null list is replaced by an empty ArrayList that is kept on the field, so this getter
        // never returns null and callers may add to the list it returns.
        if (timelineDtos == null)
            timelineDtos = new ArrayList<TimelineDto>();
        return timelineDtos;
    }


    public void setTimelineDtos(List<TimelineDto> timelineDtos) {
        this.timelineDtos = timelineDtos;
    }
}
