/*
 * Describes one Wi-Fi point on the map: its id, coordinates, area name, marker type and a list of
 * SSIDs. All are set together by the constructor and can be replaced one by one with the setters.
 */
package jp.ne.wi2.tjwifi.service.facade.dto.content;

import java.util.List;

import jp.ne.wi2.tjwifi.service.facade.dto.base.BaseDto;

/**
 * 地図用のWi-Fiポイント情報を格納するDTO
 */
public class WifiMapApDto extends BaseDto {
    private static final long serialVersionUID = -3096233418049452431L;

    private String apid;
    /**
     * Boxed Double, so a missing coordinate can be null instead of 0.0.
     */
    private Double lat;
    private Double lng;
    private String areaName;
    // マーカータイプ（Type.MapMarkerTypeの値）
    private String type;
    private List<String> ssids;

    /**
     * The ssids list is stored by reference without a copy, so later changes to the caller's list
     * show through getSsids.
     */
    public WifiMapApDto(String apid, Double lat, Double lng, String areaName, String type,
                        List<String> ssids) {
        this.apid = apid;
        this.lat = lat;
        this.lng = lng;
        this.areaName = areaName;
        this.type = type;
        this.ssids = ssids;
    }

    public String getApid() {
        return apid;
    }
    public void setApid(String apid) {
        this.apid = apid;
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
    public String getAreaName() {
        return areaName;
    }
    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }
    public String getType() {
        return type;
    }
    public void setType(String type) {
        this.type = type;
    }
    public List<String> getSsids() {
        return ssids;
    }
    public void setSsids(List<String> ssids) {
        this.ssids = ssids;
    }
}
