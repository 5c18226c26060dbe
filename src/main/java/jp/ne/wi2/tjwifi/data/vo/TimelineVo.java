/*
 * Holds one timeline delivery record as a mutable bean: the user it went to, the delivery unit,
 * condition and content identifiers, the position and SSID at delivery, and the display, open and
 * push flags. Each field sits behind a plain getter and setter pair with no checks and no derived
 * values. The constructor starts three flags at "F" and the delivery year-month at an empty
 * string. Every other field starts null until a caller sets it.
 */
package jp.ne.wi2.tjwifi.data.vo;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import jp.ne.wi2.tjwifi.data.vo.base.DataBaseVo;

/**
 * タイムラインVo.
 */
public class TimelineVo extends DataBaseVo {
    /** ユーザ識別子. */
    private String duid;
    /** 配信ユニットID. */
    private String deliveryUnitId;
    /** タイムライン表示フラグ. */
    private String timelineDisplayFlag;
    /** 配信条件ID. */
    private String deliveryConditionId;
    /** 配信日時. */
    private Long deliveryDatetime;
    /** 閲覧日時. */
    private String browseDatetime;
    /** 配信プラットフォーム. */
    private String deliveryPlatform;
    /** 緯度. */
    private Double lat;
    /** 経度. */
    private Double lng;
    /** GeoHash. */
    private String geoHash;
    /** 都道府県. */
    private String address;
    /** SSID. */
    private String ssid;

    /**
     * Delivery management ID (see getDcid); starts null, with no default from the constructor.
     */
    private String dcid;
    /**
     * Open flag; the constructor sets it to "F", so a new record reads as unopened until
     * setOpenFlag changes it.
     */
    private String openFlag;
    /**
     * Delivery year-month; the constructor sets it to "" so the getter returns an empty string
     * rather than null on a fresh record.
     */
    private String deliveryYearMonth;
    /**
     * Backs the getter documented as the immediate-delivery flag; the constructor starts it at
     * "F".
     */
    private String offlinePushFlag;
    private String deliveryType;
    /**
     * Thread ID; like the other identifiers below, it is a free-form String that is stored as
     * given.
     */
    private String threadId;
    /**
     * Content ID from the delivery API; a record can instead identify its content through venueId.
     */
    private String contentsId;
    /**
     * Stored apart from contentsSummaryId even though both getters carry the same Javadoc label,
     * so setting one leaves the other unchanged.
     */
    private String summaryId;
    private String sponsorId;
    private String venueId;
    /**
     * Kept apart from summaryId; each has its own getter and setter.
     */
    private String contentsSummaryId;
    private String contentsName;
    private String recommendId;
    private String contentsType;
    private String thumbnailFilePath;
    private String tagColor;
    /**
     * Check-in completed flag as a String; unlike the flags above, no default is set, so it stays
     * null until set.
     */
    private String checkInPreformed;

    /**
     * Package-private, so code in the same package can read or write it directly, without the
     * accessor.
     */
    String imageFilePath;
    /**
     * Separate from lat: setLatitude does not change getLat, and setLat does not change
     * getLatitude, so callers must read the same pair that was written.
     */
    Double latitude;
    /**
     * Separate from lng, in the same way that latitude is separate from lat.
     */
    Double longitude;
    /**
     * Image URL, kept separately from imageFilePath; neither field is derived from the other.
     */
    String imageFileUrl;


    /**
     * コンストラクタ.
     */
    @SuppressFBWarnings("SE_NO_SERIALVERSIONID")
    public TimelineVo() {
        // Builds an empty record. The suppression annotation only silences that one FindBugs check
        // on this constructor.
        super();
        // A new record is not shown in the timeline until the flag is set to something other than
        // "F".
        this.timelineDisplayFlag = "F";
        this.openFlag = "F";
        this.offlinePushFlag = "F";
        // Uses an empty string instead of null, so callers that concatenate or compare it do not
        // need a null check on fresh records.
        this.deliveryYearMonth = "";
    }

    /**
     * @return ユーザ識別子
     */
    public String getDuid() {
        // Returns the user identifier as stored; null if it was never set.
        return duid;
    }

    /**
     * @param duid ユーザ識別子
     */
    public void setDuid(final String duid) {
        this.duid = duid;
    }

    /**
     * @return 配信日時
     */
    public Long getDeliveryDatetime() {
        // Boxed Long, so it returns null when unset, and unboxing it into a long would then throw.
        return deliveryDatetime;
    }

    /**
     * @param deliveryDatetime 配信日時
     */
    public void setDeliveryDatetime(final Long deliveryDatetime) {
        this.deliveryDatetime = deliveryDatetime;
    }

    /**
     * @return 閲覧日時
     */
    public String getBrowseDatetime() {
        // The browse time is a String, unlike the delivery time, which is a Long; no conversion
        // between them happens here.
        return browseDatetime;
    }

    /**
     * @param browseDatetime 閲覧日時
     */
    public void setBrowseDatetime(final String browseDatetime) {
        this.browseDatetime = browseDatetime;
    }

    /**
     * @return 緯度
     */
    public Double getLat() {
        // Reads lat only, and returns null until setLat is called, even if setLatitude was called.
        return lat;
    }

    /**
     * @param lat 緯度
     */
    public void setLat(final Double lat) {
        // Accepts null; no range check is applied to latitude values.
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
     * @return GeoHash
     */
    public String getGeoHash() {
        // Returns the geohash as stored; nothing here computes it from lat and lng, so it can
        // disagree with them.
        return geoHash;
    }

    /**
     * @param geoHash GeoHash
     */
    public void setGeoHash(final String geoHash) {
        this.geoHash = geoHash;
    }

    /**
     * @return 都道府県
     */
    public String getAddress() {
        return address;
    }

    /**
     * @param address 都道府県
     */
    public void setAddress(final String address) {
        this.address = address;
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
     * @return タイムライン表示フラグ
     */
    public String getTimelineDisplayFlag() {
        return timelineDisplayFlag;
    }

    /**
     * @param timelineDisplayFlag タイムライン表示フラグ
     */
    public void setTimelineDisplayFlag(final String timelineDisplayFlag) {
        // Overwrites the "F" default; passing null leaves the flag null rather than restoring "F".
        this.timelineDisplayFlag = timelineDisplayFlag;
    }

    /**
     * @return 配信条件ID
     */
    public String getDeliveryConditionId() {
        return deliveryConditionId;
    }

    /**
     * @param deliveryConditionId 配信条件ID
     */
    public void setDeliveryConditionId(final String deliveryConditionId) {
        this.deliveryConditionId = deliveryConditionId;
    }

    /**
     * @return 配信ユニットID
     */
    public String getDeliveryUnitId() {
        return deliveryUnitId;
    }

    /**
     * @param deliveryUnitId 配信ユニットID
     */
    public void setDeliveryUnitId(final String deliveryUnitId) {
        this.deliveryUnitId = deliveryUnitId;
    }

    /**
     * @return 配信管理ID
     */
    public String getDcid() {
        return dcid;
    }

    /**
     * @param dcid 配信管理ID
     */
    public void setDcid(final String dcid) {
        this.dcid = dcid;
    }

    /**
     * @return 配信サマリーID
     */
    public String getContentsSummaryId() {
        return contentsSummaryId;
    }

    /**
     * @param contentsSummaryId 配信サマリーID
     */
    public void setContentsSummaryId(final String contentsSummaryId) {
        this.contentsSummaryId = contentsSummaryId;
    }

    /**
     * @return 配信プラットフォーム
     */
    public String getDeliveryPlatform() {
        return deliveryPlatform;
    }

    /**
     * @param deliveryPlatform 配信プラットフォーム
     */
    public void setDeliveryPlatform(final String deliveryPlatform) {
        this.deliveryPlatform = deliveryPlatform;
    }

    /**
     * @return 開封フラグ
     */
    public String getOpenFlag() {
        return openFlag;
    }

    /**
     * @param openFlag 開封フラグ
     */
    public void setOpenFlag(final String openFlag) {
        // Replaces the constructor's "F" default with whatever is passed, null included.
        this.openFlag = openFlag;
    }

    /**
     * @return 配信年月
     */
    public String getDeliveryYearMonth() {
        return deliveryYearMonth;
    }

    /**
     * @param deliveryYearMonth 配信年月
     */
    public void setDeliveryYearMonth(final String deliveryYearMonth) {
        // Passing null here undoes the empty-string default set by the constructor.
        this.deliveryYearMonth = deliveryYearMonth;
    }

    /**
     * @return 即時配信フラグ
     */
    public String getOfflinePushFlag() {
        return offlinePushFlag;
    }

    /**
     * @param offlinePushFlag 即時配信フラグ
     */
    public void setOfflinePushFlag(final String offlinePushFlag) {
        // Overwrites the "F" default without checking the value.
        this.offlinePushFlag = offlinePushFlag;
    }

    /**
     * @return 配信種別
     */
    public String getDeliveryType() {
        return deliveryType;
    }

    /**
     * @param deliveryType 配信種別
     */
    public void setDeliveryType(final String deliveryType) {
        this.deliveryType = deliveryType;
    }

    /**
     * @return 配信サマリーID
     */
    public String getSummaryId() {
        return summaryId;
    }

    /**
     * @param summaryId 配信サマリーID
     */
    public void setSummaryId(final String summaryId) {
        this.summaryId = summaryId;
    }

    /**
     * @return スポンサーID
     */
    public String getSponsorId() {
        return sponsorId;
    }

    /**
     * @param sponsorId スポンサーID
     */
    public void setSponsorId(final String sponsorId) {
        this.sponsorId = sponsorId;
    }

    /**
     * @return スレッドID
     */
    public String getThreadId() {
        return threadId;
    }

    /**
     * @param threadId スレッドID
     */
    public void setThreadId(final String threadId) {
        this.threadId = threadId;
    }

    /**
     * @return 配信APIのコンテンツID
     */
    public String getContentsId() {
        return contentsId;
    }

    /**
     * @param contentsId 配信APIのコンテンツID
     */
    public void setContentsId(final String contentsId) {
        this.contentsId = contentsId;
    }

    /**
     * @return FoursquareのコンテンツID
     */
    public String getVenueId() {
        return venueId;
    }

    /**
     * @param venueId FoursquareのコンテンツID
     */
    public void setVenueId(final String venueId) {
        // Venue content ID, which is stored independently of contentsId.
        this.venueId = venueId;
    }

    /**
     * @return コンテンツ名
     */
    public String getContentsName() {
        return contentsName;
    }

    /**
     * @param contentsName コンテンツ名
     */
    public void setContentsName(final String contentsName) {
        this.contentsName = contentsName;
    }

    /**
     * @return レコメンドID
     */
    public String getRecommendId() {
        return recommendId;
    }

    /**
     * @param recommendId レコメンドID
     */
    public void setRecommendId(final String recommendId) {
        this.recommendId = recommendId;
    }

    /**
     *  @return サムネール画像ファイルパス
     */
    public String getThumbnailFilePath() {
        return thumbnailFilePath;
    }

    /**
     * @param thumbnailFilePath サムネール画像ファイルパス
     */
    public void setThumbnailFilePath(final String thumbnailFilePath) {
        this.thumbnailFilePath = thumbnailFilePath;
    }

    /**
     * @return コンテンツ種別
     */
    public String getContentsType() {
        return contentsType;
    }

    /**
     * @param contentsType コンテンツ種別
     */
    public void setContentsType(final String contentsType) {
        this.contentsType = contentsType;
    }

    /**
     * @return タグカラーコード
     */
    public String getTagColor() {
        return tagColor;
    }

    /**
     * @param tagColor タグカラーコード
     */
    public void setTagColor(final String tagColor) {
        this.tagColor = tagColor;
    }

    /**
     * @return チェックイン完了フラグ
     */
    public String getCheckInPreformed() {
        return checkInPreformed;
    }

    /**
     * @param checkInPreformed チェックイン完了フラグ
     */
    public void setCheckInPreformed(final String checkInPreformed) {
        this.checkInPreformed = checkInPreformed;
    }

    /**
     * @return 画像ファイルパス
     */
    public String getImageFilePath() {
        return imageFilePath;
    }

    /**
     * @param imageFilePath 画像ファイルパス
     */
    public void setImageFilePath(final String imageFilePath) {
        this.imageFilePath = imageFilePath;
    }

    /**
     * @return 緯度
     */
    public Double getLatitude() {
        // Reads the latitude field, which is not linked to lat.
        return latitude;
    }

    /**
     * @param latitude 緯度
     */
    public void setLatitude(final Double latitude) {
        this.latitude = latitude;
    }

    /**
     * @return 経度
     */
    public Double getLongitude() {
        return longitude;
    }

    /**
     * @param longitude 経度
     */
    public void setLongitude(final Double longitude) {
        this.longitude = longitude;
    }

    /**
     * @return 画像Url
     */
    public String getImageFileUrl() {
        return imageFileUrl;
    }

    /**
     * @param imageFileUrl 画像Url
     */
    public void setImageFileUrl(final String imageFileUrl) {
        // Stores the URL as given; imageFilePath is not updated to match.
        this.imageFileUrl = imageFileUrl;
    }
}
