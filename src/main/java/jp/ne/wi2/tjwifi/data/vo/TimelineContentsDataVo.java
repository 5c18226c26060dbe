/*
 * Holds one timeline content item as a serializable set of fields. These are summary, sponsor,
 * contents, venue and recommend IDs; a name, type and tag color; a check-in marker stored as a
 * String; three separate image references; and a Double latitude/longitude pair. An instance can
 * be filled in one step through the fourteen-argument constructor, or field by field through the
 * setters after the no-argument constructor. Nothing is validated or derived, so any field may be
 * null or empty, and serialVersionUID is fixed at 1L.
 */
package jp.ne.wi2.tjwifi.data.vo;

import java.io.Serializable;

/**
 * タイムラインのコンテンツデータVo.
 */
public class TimelineContentsDataVo implements Serializable {
    /** serialVersionUID. */
    private static final long serialVersionUID = 1L;

    /** コンテンツサマリID. */
    private String summaryId;
    /** スポンサーID. */
    private String sponsorId;
    /** コンテンツID. */
    private String contentsId;
    /** 拠点ID. */
    private String venueId;
    /** コンテンツ名. */
    private String contentsName;
    /** レコメンドID. */
    private String recommendId;
    /** サムネイル画像パス. */
    private String thumbnailFilePath;
    /** コンテンツ種別. */
    private String contentsType;
    /** タグ色. */
    private String tagColor;
    /** チェックイン実施. */
    private String checkInPreformed;
    /** 画像URL. */
    private String imageFileUrl;
    /** 緯度. */
    private Double lat;
    /** 経度. */
    private Double lng;
    /** 画像パス. */
    private String imageFilePath;

    /**
     * コンストラクタ.
     */
    public TimelineContentsDataVo() {
        // Leaves every field null so the object can be filled in afterwards through the setters.
        super();
    }

    /**
     * コンストラクタ.
     */
    public TimelineContentsDataVo(final String summaryId,
            final String sponsorId,
            final String contentsId,
            final String venueId,
            final String contentsName,
            final String recommendId,
            final String thumbnailFilePath,
            final String contentsType,
            final String tagColor,
            final String checkInPreformed,
            final String imageFileUrl,
            final Double lat,
            final Double lng,
            final String imageFilePath) {
        // All arguments are positional and twelve of the fourteen are Strings. Swapping two
        // neighbours, such as contentsId and venueId, compiles without complaint, so callers must
        // keep exactly the order of the parameter list.
        super();
        this.summaryId = summaryId;
        this.sponsorId = sponsorId;
        this.contentsId = contentsId;
        this.venueId = venueId;
        this.contentsName = contentsName;
        this.recommendId = recommendId;
        this.thumbnailFilePath = thumbnailFilePath;
        this.contentsType = contentsType;
        this.tagColor = tagColor;
        this.checkInPreformed = checkInPreformed;
        this.imageFileUrl = imageFileUrl;
        // lat and lng are boxed Doubles, so an unknown coordinate is stored as null rather than
        // 0.0. Unboxing either one without a null check throws NullPointerException.
        this.lat = lat;
        this.lng = lng;
        this.imageFilePath = imageFilePath;
    }

    /**
     * @return コンテンツサマリID
     */
    public String getSummaryId() {
        // The summary ID is kept apart from contentsId; the class never derives one from the
        // other.
        return summaryId;
    }

    /**
     * @param summaryId コンテンツサマリID
     */
    public void setSummaryId(final String summaryId) {
        // Plain assignment with no checks: null or empty IDs are accepted and stored as given,
        // here and in every other setter.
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
     * @return コンテンツID
     */
    public String getContentsId() {
        return contentsId;
    }

    /**
     * @param contentsId コンテンツID
     */
    public void setContentsId(final String contentsId) {
        this.contentsId = contentsId;
    }

    /**
     * @return 拠点ID
     */
    public String getVenueId() {
        return venueId;
    }

    /**
     * @param venueId 拠点ID
     */
    public void setVenueId(final String venueId) {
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
     * @return サムネイル画像パス
     */
    public String getThumbnailFilePath() {
        // The thumbnail path, imageFileUrl and imageFilePath are three independent fields. Setting
        // one leaves the other two unchanged.
        return thumbnailFilePath;
    }

    /**
     * @param thumbnailFilePath サムネイル画像パス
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
     * @return タグ色
     */
    public String getTagColor() {
        return tagColor;
    }

    /**
     * @param tagColor タグ色
     */
    public void setTagColor(final String tagColor) {
        this.tagColor = tagColor;
    }

    /**
     * @return チェックイン実施
     */
    public String getCheckInPreformed() {
        // Returns the check-in marker as a raw String. The class does not interpret it, so callers
        // decide which values count as performed.
        return checkInPreformed;
    }

    /**
     * @param checkInPreformed チェックイン実施
     */
    public void setCheckInPreformed(final String checkInPreformed) {
        // Any String, including null, is stored unchanged.
        this.checkInPreformed = checkInPreformed;
    }

    /**
     * @return 画像URL
     */
    public String getImageFileUrl() {
        return imageFileUrl;
    }

    /**
     * @param imageFileUrl 画像URL
     */
    public void setImageFileUrl(final String imageFileUrl) {
        this.imageFileUrl = imageFileUrl;
    }

    /**
     * @return 緯度
     */
    public Double getLat() {
        // May return null when no coordinate was set. Compare before unboxing.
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
     * @return 画像パス
     */
    public String getImageFilePath() {
        // The path is kept separately from imageFileUrl; which of the two a caller reads is up to
        // the caller.
        return imageFilePath;
    }

    /**
     * @param imageFilePath 画像パス
     */
    public void setImageFilePath(final String imageFilePath) {
        this.imageFilePath = imageFilePath;
    }
}
