/*
 * Holds one timeline entry: the viewing time, the SSID and the coordinates, plus an optional
 * address and a list of TimelineDetailVo items, each with its own timestamp. The four-argument
 * constructor delegates to the nine-argument one with null for the id and for all optional parts.
 * getTimelineDetailVos never returns null, because it creates the list on first use and keeps it.
 * Callers can therefore add details to the returned list directly.
 */
package jp.ne.wi2.tjwifi.service.logic.vo.timeline;

import java.util.ArrayList;
import java.util.List;

import jp.ne.wi2.tjwifi.service.logic.vo.geolocation.AddressVo;

/**
 * タイムライン情報　格納クラス
 *
 */
public class TimelineVo {

    /**
     * Row id. It stays null after the four-argument constructor until setId is called.
     */
    private String id;

    /** 閲覧日時 */
    private String timestamp;

    /** SSID */
    private String ssid;

    /** 緯度 */
    private String lat;

    /** 経度 */
    private String lng;

    /** 住所情報 */
    private AddressVo addressVo;

    /** 住所情報タイムスタンプ */
    private String addressTimestamp;

    /** タイムライン情報詳細 */
    private List<TimelineDetailVo> timelineDetailVos;

    /** タイムライン情報詳細タイムスタンプ */
    private String timelineDetailTimestamp;

    /**
     * For a new entry with only time, SSID and position. id, address, address timestamp, detail
     * list and detail timestamp all start as null.
     */
    public TimelineVo(String timestamp,
                      String ssid,
                      String lat,
                      String lng) {
        this(null,
             timestamp,
             ssid,
             lat,
             lng,
             null,
             null,
             null,
             null);
    }

    /**
     * The detail list is stored by reference, not copied, so later changes the caller makes to
     * that list are visible through this object.
     */
    public TimelineVo(String id,
                      String timestamp,
                      String ssid,
                      String lat,
                      String lng,
                      AddressVo addressVo,
                      String addressTimestamp,
                      List<TimelineDetailVo> timelineDetailVos,
                      String timelineDetailTimestamp) {
        this.id = id;
        this.timestamp = timestamp;
        this.ssid = ssid;
        this.lat = lat;
        this.lng = lng;
        this.addressVo = addressVo;
        this.addressTimestamp = addressTimestamp;
        this.timelineDetailVos = timelineDetailVos;
        this.timelineDetailTimestamp = timelineDetailTimestamp;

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

    /**
     * Latitude is kept as a String without parsing, and the same applies to lng. Any numeric
     * conversion is up to the caller.
     */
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

    public AddressVo getAddressVo() {
        return addressVo;
    }

    public void setAddressVo(AddressVo addressVo) {
        this.addressVo = addressVo;
    }

    public String getAddressTimestamp() {
        return addressTimestamp;
    }

    public void setAddressTimestamp(String addressTimestamp) {
        this.addressTimestamp = addressTimestamp;
    }

    /**
     * If the list is null, this creates an empty ArrayList, stores it in the field, and returns
     * that same list. For example, after the four-argument constructor,
     * getTimelineDetailVos().add(d) leaves this object holding a list of size 1.
     */
    public List<TimelineDetailVo> getTimelineDetailVos() {
        if (timelineDetailVos == null) {
            timelineDetailVos = new ArrayList<>();
        }
        return timelineDetailVos;
    }

    /**
     * Accepts null. The next call to getTimelineDetailVos then replaces null with a fresh empty
     * list. A non-null list is shared with the caller, not copied.
     */
    public void setTimelineDetailVos(List<TimelineDetailVo> timelineDetailVos) {
        this.timelineDetailVos = timelineDetailVos;
    }

    public String getTimelineDetailTimestamp() {
        return timelineDetailTimestamp;
    }

    public void setTimelineDetailTimestamp(String timelineDetailTimestamp) {
        this.timelineDetailTimestamp = timelineDetailTimestamp;
    }
}
