/*
 * Groups the timeline data for one delivery unit. This covers its ID, a timestamp, the SSID, a
 * latitude/longitude pair, an address with the time it was obtained, a detail timestamp, a
 * check-in count, and the list of TimelineContentsDataVo items that belong to it. The whole graph
 * is serializable because the contained item type is Serializable too. Every scalar is a boxed
 * type and may be null, while the contents list starts as an empty ArrayList so callers can add to
 * it without setting it first.
 */
package jp.ne.wi2.tjwifi.data.vo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 配信単位ごとのタイムラインデータVo.
 */
public class TimelineDataVo implements Serializable {
    /** serialVersionUID. */
    private static final long serialVersionUID = 1L;

    /** 配信単位ID. */
    private String id;
    /** タイムスタンプ. */
    private Long timestamp;
    /** SSID. */
    private String ssid;
    /** 緯度. */
    private Double lat;
    /** 経度. */
    private Double lng;
    /** 住所. */
    private String address;
    /** 住所取得日時. */
    private Long addressTimestamp;
    /** タイムライン詳細日時. */
    private Long timelineDetailTimestamp;
    /** チェックイン数. */
    private Integer checkInCount;
    /** タイムラインのコンテンツ. */
    private List<TimelineContentsDataVo> timelineContentsList = new ArrayList<TimelineContentsDataVo>();

    /**
     * コンストラクタ.
     */
    public TimelineDataVo() {
        super();
    }

    /**
     * @return 配信単位ID
     */
    public String getId() {
        return id;
    }

    /**
     * @param id 配信単位ID
     */
    public void setId(final String id) {
        this.id = id;
    }

    /**
     * @return タイムスタンプ
     */
    public Long getTimestamp() {
        // The three Long timestamps are separate fields. Setting this one does not touch
        // addressTimestamp or timelineDetailTimestamp.
        return timestamp;
    }

    /**
     * @param timestamp タイムスタンプ
     */
    public void setTimestamp(final Long timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * @return SSID
     */
    public String getSsid() {
        return ssid;
    }

    /**
     * @param ssid SSID
     */
    public void setSsid(final String ssid) {
        this.ssid = ssid;
    }

    /**
     * @return 緯度
     */
    public Double getLat() {
        return lat;
    }

    /**
     * @param lat 緯度
     */
    public void setLat(final Double lat) {
        this.lat = lat;
    }

    /**
     * @return 経度
     */
    public Double getLng() {
        return lng;
    }

    /**
     * @param lng 経度
     */
    public void setLng(final Double lng) {
        this.lng = lng;
    }

    /**
     * @return 住所
     */
    public String getAddress() {
        return address;
    }

    /**
     * @param address 住所
     */
    public void setAddress(final String address) {
        this.address = address;
    }

    /**
     * @return 住所取得日時
     */
    public Long getAddressTimestamp() {
        return addressTimestamp;
    }

    /**
     * @param addressTimestamp 住所取得日時
     */
    public void setAddressTimestamp(final Long addressTimestamp) {
        // Stored independently of address, so the two can drift apart if only one of them is
        // updated.
        this.addressTimestamp = addressTimestamp;
    }

    /**
     * @return タイムライン詳細日時
     */
    public Long getTimelineDetailTimestamp() {
        return timelineDetailTimestamp;
    }

    /**
     * @param timelineDetailTimestamp タイムライン詳細日時
     */
    public void setTimelineDetailTimestamp(final Long timelineDetailTimestamp) {
        this.timelineDetailTimestamp = timelineDetailTimestamp;
    }

    /**
     * @return チェックイン数
     */
    public Integer getCheckInCount() {
        // A boxed Integer: null means no count was set, which is distinct from zero. Unboxing it
        // without a check throws NullPointerException.
        return checkInCount;
    }

    /**
     * @param checkInCount チェックイン数
     */
    public void setCheckInCount(final Integer checkInCount) {
        this.checkInCount = checkInCount;
    }

    /**
     * @return タイムラインのコンテンツ
     */
    public List<TimelineContentsDataVo> getTimelineContentsList() {
        // Returns the live list, not a copy, so adding to it changes this object. It is non-null
        // unless setTimelineContentsList was called with null.
        return timelineContentsList;
    }

    /**
     * @param timelineContentsList タイムラインのコンテンツ
     */
    public void setTimelineContentsList(final List<TimelineContentsDataVo> timelineContentsList) {
        // Replaces the list with the caller's own reference, so later changes by the caller show
        // through here. Passing null drops the empty default list.
        this.timelineContentsList = timelineContentsList;
    }
}
