/*
 * Carries one content record for saving on the device: its identifiers, type, name, facility,
 * description, position, link, language, address, message and image location. Most fields are
 * final and fixed by the constructor. Only id, imageFilePath and mapFile have setters, so those
 * three can be filled in or replaced after the object exists. No value is checked or converted.
 */
package jp.ne.wi2.tjwifi.service.logic.vo.api;

import jp.ne.wi2.tjwifi.service.logic.vo.base.BaseVo;

/**
 * コンテンツ詳細VO（端末に保存するコンテンツ情報）
 */
public class ContentDetailVo extends BaseVo {

    /** ID */
    private String id;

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

    /** 画像URL */
    private final String imageFileUrl;

    /** 画像ファイルパス */
    private String imageFilePath;

    /** 地図ファイルパス */
    private String mapFile;

    /**
     * コンストラクター
     *
     * @param id ID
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
     * @param imageFileUrl 画像URL
     * @param imageFilePath 画像ファイルパス
     * @param mapFile 地図ファイルパス
     */
    public ContentDetailVo(
            String id,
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
            String imageFileUrl,
            String imageFilePath,
            String mapFile) {
        // All seventeen parameters are Strings taken by position, so swapping two arguments
        // compiles without complaint; keep the call order matched to the field list. Nulls are
        // stored as given.
        this.id = id;
        this.landownerServiceId = landownerServiceId;
        this.sponsorId = sponsorId;
        this.contentsId = contentsId;
        this.contentsType = contentsType;
        this.contentsName = contentsName;
        this.facilityName = facilityName;
        this.description = description;
        // Latitude and longitude stay as strings; nothing here parses them, so callers must
        // convert them and handle malformed or null values themselves.
        this.lat = lat;
        this.lng = lng;
        this.url = url;
        this.lang = lang;
        this.address = address;
        this.message = message;
        // imageFileUrl is fixed at construction, while imageFilePath can later be changed through
        // setImageFilePath; the two are stored independently.
        this.imageFileUrl = imageFileUrl;
        this.imageFilePath = imageFilePath;
        this.mapFile = mapFile;
    }

    public String getId() {
        return id;
    }

    /**
     * Replaces the id after construction; the other identifier fields are final and cannot change.
     */
    public void setId(String id) {
        this.id = id;
    }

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

    public String getImageFileUrl() {
        return imageFileUrl;
    }

    /**
     * Returns whatever path was last passed to the constructor or to setImageFilePath, possibly
     * null.
     */
    public String getImageFilePath() {
        return imageFilePath;
    }

    public void setImageFilePath(String imageFilePath) {
        this.imageFilePath = imageFilePath;
    }

    public String getMapFile() {
        return mapFile;
    }

    /**
     * Overwrites the map file path; passing null clears it, as no check is made.
     */
    public void setMapFile(String mapFile) {
        this.mapFile = mapFile;
    }
}
