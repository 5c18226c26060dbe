/*
 * Bundles a location-enabled flag, latitude, longitude and an AddressDto into one serializable
 * value that Jackson can map to JSON. All four values come in through the single constructor and
 * can be replaced by the setters.
 */
package jp.ne.wi2.tjwifi.service.facade.dto.content;

import com.fasterxml.jackson.annotation.JsonProperty;

import jp.ne.wi2.tjwifi.service.facade.dto.base.BaseDto;
import jp.ne.wi2.tjwifi.service.facade.dto.common.AddressDto;

public class LocationDto extends BaseDto {
    private static final long serialVersionUID = 6253242253805497378L;

    private String locationEnabledFlag;
    /**
     * Boxed Double, so lat and lng may be null; callers that unbox them to double must check for
     * null first or get a NullPointerException.
     */
    private Double lat;
    private Double lng;
    /**
     * Renames the JSON property to "address"; Jackson links the getter and setter to this field by
     * name, so they use the same key.
     */
    @JsonProperty("address")
    private AddressDto addressDto;

    public LocationDto(String locationEnabledFlag, Double lat, Double lng, AddressDto addressDto) {
        this.locationEnabledFlag = locationEnabledFlag;
        this.lat = lat;
        this.lng = lng;
        this.addressDto = addressDto;
    }

    public String getLocationEnabledFlag() {
        return locationEnabledFlag;
    }

    public void setLocationEnabledFlag(String locationEnabledFlag) {
        this.locationEnabledFlag = locationEnabledFlag;
    }

    public Double getLat() {
        return lat;
    }

    public void setLat(Double lat) {
        this.lat = lat;
    }

    public Double getLng() {
        return lng;
    }

    public void setLng(Double lng) {
        this.lng = lng;
    }

    public AddressDto getAddressDto() {
        return addressDto;
    }

    public void setAddressDto(AddressDto addressDto) {
        this.addressDto = addressDto;
    }
}
