/*
 * Models one timeline entry: an ID, a timestamp, the SSID, and latitude and longitude as text. It
 * also holds an address with its own timestamp, and a list of TimelineDetailDto entries with a
 * separate detail timestamp. Jackson writes the address under the key address and the list under
 * details. checkFix derives a flag from the detail timestamp alone.
 */
package jp.ne.wi2.tjwifi.service.facade.dto.timeline;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

import jp.ne.wi2.tjwifi.common.util.StringUtil;
import jp.ne.wi2.tjwifi.service.facade.dto.base.BaseDto;
import jp.ne.wi2.tjwifi.service.facade.dto.common.AddressDto;

public class TimelineDto extends BaseDto {

    private static final long serialVersionUID = -7058335528198590590L;

    private String id;
    private String timestamp;
    private String ssid;
    /**
     * Latitude and longitude are kept as strings and are not parsed or range-checked in this
     * class.
     */
    private String lat;
    private String lng;
    @JsonProperty("address")
    private AddressDto addressDto;

    /**
     * This timestamp belongs to addressDto and is held apart from the entry's own timestamp, so
     * the two can differ.
     */
    private String addressTimestamp;

    @JsonProperty("details")
    private List<TimelineDetailDto> timelineDetailDtos;

    private String timelineDetailTimestamp;


    public TimelineDto(String id,
                       String timestamp,
                       String ssid,
                       String lat,
                       String lng,
                       AddressDto addressDto,
                       String addressTimestamp,
                       List<TimelineDetailDto> timelineDetailDtos,
                       String timelineDetailTimestamp) {

        this.id=id;
        this.timestamp=timestamp;
        this.ssid=ssid;
        this.lat=lat;
        this.lng=lng;
        this.addressDto=addressDto;
        this.addressTimestamp=addressTimestamp;
        // The caller's list reference itself is stored, not a copy, and the setter does the same.
        // Changes made through getTimelineDetailDtos are therefore seen by everyone holding the
        // list.
        this.timelineDetailDtos=timelineDetailDtos;
        this.timelineDetailTimestamp = timelineDetailTimestamp;

    }

    /**
     * Returns true only when StringUtil.isNotBlank accepts timelineDetailTimestamp. The detail
     * list is not consulted, so a non-empty list with a null timestamp still yields false.
     */
    public boolean checkFix() {
        return StringUtil.isNotBlank(timelineDetailTimestamp);
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getSsid() {
        return ssid;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public AddressDto getAddressDto() {
        return addressDto;
    }

    public void setAddressDto(AddressDto addressDto) {
        this.addressDto = addressDto;
    }

    public String getAddressTimestamp() {
        return addressTimestamp;
    }

    public void setAddressTimestamp(String addressTimestamp) {
        this.addressTimestamp = addressTimestamp;
    }

    public List<TimelineDetailDto> getTimelineDetailDtos() {
        return timelineDetailDtos;
    }

    public void setTimelineDetailDtos(List<TimelineDetailDto> timelineDetailDtos) {
        this.timelineDetailDtos = timelineDetailDtos;
    }

    public String getTimelineDetailTimestamp() {
        return timelineDetailTimestamp;
    }

    public void setTimelineDetailTimestamp(String timelineDetailTimestamp) {
        this.timelineDetailTimestamp = timelineDetailTimestamp;
    }
}
