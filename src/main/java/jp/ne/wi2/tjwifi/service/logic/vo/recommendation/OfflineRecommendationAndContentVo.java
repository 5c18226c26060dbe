/*
 * Holds one recommendation item together with its content as seventeen immutable strings. The
 * single constructor sets every value once, and plain getters read them back with no checks,
 * parsing or conversion. Whatever a caller passes in, including null, blank or malformed text, is
 * exactly what the getters later return.
 */
package jp.ne.wi2.tjwifi.service.logic.vo.recommendation;

import jp.ne.wi2.tjwifi.service.logic.vo.base.BaseVo;

/**
 * オフラインおすすめ・コンテンツ情報VO（タイムラインサムネイルAPIの offline_recommendation_list の要素）
 */
public class OfflineRecommendationAndContentVo extends BaseVo {

    /** 地権者サービスID */
    private final String landownerServiceId;

    /** スポンサーID */
    private final String sponsorId;

    /** コンテンツID */
    private final String contentsId;

    /** コンテンツ種別 */
    private final String contentsType;

    /** コンテンツ名 */
    private final String contentsName;

    /** 施設名 */
    private final String facilityName;

    /** 詳細 */
    private final String description;

    /** 緯度 */
    private final String lat;

    /** 経度 */
    private final String lng;

    /** URL */
    private final String url;

    /** 言語 */
    private final String lang;

    /** 住所 */
    private final String address;

    /** メッセージ */
    private final String message;

    /** サムネイル画像（Base64） */
    private final String thumbnailFile;

    /** 画像URL */
    private final String imageFileUrl;

    /** 配信時間 */
    private final String deliveryHour;

    /** おすすめID */
    private final String recommendId;

    /**
     * コンストラクター
     *
     * @param landownerServiceId 地権者サービスID
     * @param sponsorId スポンサーID
     * @param contentsId コンテンツID
     * @param contentsType コンテンツ種別
     * @param contentsName コンテンツ名
     * @param facilityName 施設名
     * @param description 詳細
     * @param lat 緯度
     * @param lng 経度
     * @param url URL
     * @param lang 言語
     * @param address 住所
     * @param message メッセージ
     * @param thumbnailFile サムネイル画像（Base64）
     * @param imageFileUrl 画像URL
     * @param deliveryHour 配信時間
     * @param recommendId おすすめID
     */
    public OfflineRecommendationAndContentVo(
            String landownerServiceId,
            String sponsorId,
            String contentsId,
            String contentsType,
            String contentsName,
            String facilityName,
            String description,
            String lat,
            String lng,
            String url,
            String lang,
            String address,
            String message,
            String thumbnailFile,
            String imageFileUrl,
            String deliveryHour,
            String recommendId) {
        // All seventeen parameters are Strings, so two swapped arguments at a call site still
        // compile and silently land in the wrong fields; callers must follow the parameter order
        // exactly.
        this.landownerServiceId = landownerServiceId;
        this.sponsorId = sponsorId;
        this.contentsId = contentsId;
        this.contentsType = contentsType;
        this.contentsName = contentsName;
        this.facilityName = facilityName;
        this.description = description;
        // Latitude and longitude stay as text and are never parsed or range-checked here. A value
        // such as "35.68" is stored exactly as given.
        this.lat = lat;
        this.lng = lng;
        this.url = url;
        this.lang = lang;
        this.address = address;
        this.message = message;
        // The thumbnail is kept as the Base64 text it arrived as; nothing here decodes it or
        // checks that it is valid Base64.
        this.thumbnailFile = thumbnailFile;
        this.imageFileUrl = imageFileUrl;
        // The delivery hour is stored as a plain string with no format check, so any validation of
        // it falls to the code that reads it.
        this.deliveryHour = deliveryHour;
        this.recommendId = recommendId;
    }

    /**
     * Each getter returns the stored reference unchanged, so a null passed to the constructor
     * comes back as null.
     */
    public String getLandownerServiceId() {
        return landownerServiceId;
    }

    public String getSponsorId() {
        return sponsorId;
    }

    public String getContentsId() {
        return contentsId;
    }

    public String getContentsType() {
        return contentsType;
    }

    public String getContentsName() {
        return contentsName;
    }

    public String getFacilityName() {
        return facilityName;
    }

    public String getDescription() {
        return description;
    }

    /**
     * A caller that needs numeric coordinates must parse this text itself and handle null or
     * unparsable values; nothing here guarantees a number.
     */
    public String getLat() {
        return lat;
    }

    public String getLng() {
        return lng;
    }

    public String getUrl() {
        return url;
    }

    public String getLang() {
        return lang;
    }

    public String getAddress() {
        return address;
    }

    public String getMessage() {
        return message;
    }

    /**
     * The value is still Base64 text and must be decoded before it can be used as image bytes.
     */
    public String getThumbnailFile() {
        return thumbnailFile;
    }

    public String getImageFileUrl() {
        return imageFileUrl;
    }

    public String getDeliveryHour() {
        return deliveryHour;
    }

    public String getRecommendId() {
        return recommendId;
    }
}
