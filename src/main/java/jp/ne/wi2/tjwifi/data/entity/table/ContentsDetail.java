package jp.ne.wi2.tjwifi.data.entity.table;

import jp.ne.wi2.tjwifi.data.annotation.Column;
import jp.ne.wi2.tjwifi.data.annotation.Table;
import jp.ne.wi2.tjwifi.data.entity.base.BaseEntity;

/**
 * コンテンツ詳細エンティティ
 *
 */
@Table(tableName="contents_detail")
public class ContentsDetail extends BaseEntity {

    /** serialVersionUID */
    private static final long serialVersionUID = -2684337378770327291L;


    /** コンテンツ概要ID */
    @Column(columnType="INTEGER")
    private String contentsSummaryId;

    /** 言語 */
    private String language;

    /** 配信言語 */
    private String deliveryLanguage;

    /** 施設名 */
    private String facilityName;

    /** 画像ファイルURL */
    private String imageFileUrl;

    /** 地図ファイルパス */
    private String mapFilePath;

    /** URL */
    private String url;

    /** 画像ファイルパス */
    private String imageFilePath;

    /** 住所 */
    private String address;

    /** 営業日 */
    private String businessDays;

    /** 営業時間 */
    private String businessHours;

    /** TEL */
    private String tel;

    /** サムネイル画像パス */
    private String thumbnailImagePath;

    /** コンテンツタイトル */
    private String contentsTitle;

    /** コンテンツ本文 */
    private String contentsSummary;


    /**
     * コンストラクタ
     */
    public ContentsDetail() {
    }

    /**
     * コンストラクタ
     *
     * @param contentsSummaryId コンテンツ概要ID
     * @param language 言語
     * @param deliveryLanguage 配信言語
     * @param facilityName 施設名
     * @param imageFileUrl 画像ファイルURL
     * @param mapFilePath 地図ファイルパス
     * @param url URL
     * @param imageFilePath 画像ファイルパス
     * @param address 住所
     * @param businessDays 営業日
     * @param businessHours 営業時間
     * @param tel TEL
     * @param thumbnailImagePath サムネイル画像パス
     * @param contentsTitle コンテンツタイトル
     * @param contentsSummary コンテンツ本文
     */
    public ContentsDetail(final String contentsSummaryId,
                          final String language,
                          final String deliveryLanguage,
                          final String facilityName,
                          final String imageFileUrl,
                          final String mapFilePath,
                          final String url,
                          final String imageFilePath,
                          final String address,
                          final String businessDays,
                          final String businessHours,
                          final String tel,
                          final String thumbnailImagePath,
                          final String contentsTitle,
                          final String contentsSummary
                          ) {

        // All fifteen parameters are Strings, so swapping two arguments still compiles. The order
        // runs imageFileUrl, mapFilePath, url, imageFilePath, so the URL and the path of the image
        // are not adjacent.
        this.contentsSummaryId  = contentsSummaryId;
        this.language           = language;
        this.deliveryLanguage   = deliveryLanguage;
        this.facilityName       = facilityName;
        this.imageFileUrl       = imageFileUrl;
        this.mapFilePath        = mapFilePath;
        this.url                = url;
        this.imageFilePath      = imageFilePath;
        this.address            = address;
        this.businessDays       = businessDays;
        this.businessHours      = businessHours;
        this.tel                = tel;
        this.thumbnailImagePath = thumbnailImagePath;
        this.contentsTitle      = contentsTitle;
        this.contentsSummary    = contentsSummary;

    }


    /**
     * コンテンツ概要ID取得する。
     *
     * @return コンテンツ概要ID
     */
    public String getContentsSummaryId() {
        // The value is held as a String although its column is declared INTEGER. In Java it
        // compares as text, not as a number.
        return contentsSummaryId;
    }

    /**
     * コンテンツ概要IDをセットする。
     *
     * @param contentsSummaryId コンテンツ概要ID
     */
    public void setContentsSummaryId(final String contentsSummaryId) {
        this.contentsSummaryId = contentsSummaryId;
    }

    /**
     * 言語取得する。
     *
     * @return 言語
     */
    public String getLanguage() {
        // language and deliveryLanguage are separate fields. Setting one never changes the other.
        return language;
    }

    /**
     * 言語をセットする。
     *
     * @param language 言語
     */
    public void setLanguage(final String language) {
        this.language = language;
    }

    /**
     * 配信言語取得する。
     *
     * @return 配信言語
     */
    public String getDeliveryLanguage() {
        // No default is applied. The value is null when built with the no-argument constructor or
        // when null is passed.
        return deliveryLanguage;
    }

    /**
     * 配信言語をセットする。
     *
     * @param deliveryLanguage 配信言語
     */
    public void setDeliveryLanguage(final String deliveryLanguage) {
        this.deliveryLanguage = deliveryLanguage;
    }

    /**
     * 施設名取得する。
     *
     * @return 施設名
     */
    public String getFacilityName() {
        return facilityName;
    }

    /**
     * 施設名をセットする。
     *
     * @param facilityName 施設名
     */
    public void setFacilityName(final String facilityName) {
        this.facilityName = facilityName;
    }

    /**
     * 画像ファイルパス取得する。
     *
     * @return 画像ファイルパス
     */
    public String getImageFilePath() {
        // imageFilePath and imageFileUrl are stored independently. Updating the URL does not clear
        // or recompute the path.
        return imageFilePath;
    }

    /**
     * 画像ファイルパスをセットする。
     *
     * @param imageFilePath 画像ファイルパス
     */
    public void setImageFilePath(final String imageFilePath) {
        this.imageFilePath = imageFilePath;
    }

    /**
     * 画像ファイルURL取得する。
     *
     * @return 画像ファイルURL
     */
    public String getImageFileUrl() {
        // This field is separate from thumbnailImagePath, which is not derived from it.
        return imageFileUrl;
    }

    /**
     * 画像ファイルURLをセットする。
     *
     * @param imageFileUrl 画像ファイルURL
     */
    public void setImageFileUrl(final String imageFileUrl) {
        this.imageFileUrl = imageFileUrl;
    }

    /**
     * 地図ファイルパス取得する。
     *
     * @return 地図ファイルパス
     */
    public String getMapFilePath() {
        // The value is returned exactly as stored. Nothing checks that the path exists.
        return mapFilePath;
    }

    /**
     * 地図ファイルパスをセットする。
     *
     * @param mapFilePath 地図ファイルパス
     */
    public void setMapFilePath(final String mapFilePath) {
        this.mapFilePath = mapFilePath;
    }

    /**
     * サムネイル画像パス取得する。
     *
     * @return サムネイル画像パス
     */
    public String getThumbnailImagePath() {
        return thumbnailImagePath;
    }

    /**
     * サムネイル画像パスをセットする。
     *
     * @param thumbnailImagePath サムネイル画像パス
     */
    public void setThumbnailImagePath(final String thumbnailImagePath) {
        this.thumbnailImagePath = thumbnailImagePath;
    }

    /**
     * URL取得する。
     *
     * @return URL
     */
    public String getUrl() {
        return url;
    }

    /**
     * URLをセットする。
     *
     * @param url URL
     */
    public void setUrl(final String url) {
        this.url = url;
    }

    /**
     * 住所取得する。
     *
     * @return 住所
     */
    public String getAddress() {
        return address;
    }

    /**
     * 住所をセットする。
     *
     * @param address 住所
     */
    public void setAddress(final String address) {
        this.address = address;
    }

    /**
     * 営業日取得する。
     *
     * @return 営業日
     */
    public String getBusinessDays() {
        return businessDays;
    }

    /**
     * 営業日をセットする。
     *
     * @param businessDays 営業日
     */
    public void setBusinessDays(final String businessDays) {
        this.businessDays = businessDays;
    }

    /**
     * 営業時間取得する。
     *
     * @return 営業時間
     */
    public String getBusinessHours() {
        return businessHours;
    }

    /**
     * 営業時間をセットする。
     *
     * @param businessHours 営業時間
     */
    public void setBusinessHours(final String businessHours) {
        this.businessHours = businessHours;
    }

    /**
     * TEL取得する。
     *
     * @return TEL
     */
    public String getTel() {
        return tel;
    }

    /**
     * TELをセットする。
     *
     * @param tel TEL
     */
    public void setTel(final String tel) {
        this.tel = tel;
    }

    /**
     * コンテンツタイトル取得する。
     *
     * @return コンテンツタイトル
     */
    public String getContentsTitle() {
        return contentsTitle;
    }

    /**
     * コンテンツタイトルをセットする。
     *
     * @param contentsTitle コンテンツタイトル
     */
    public void setContentsTitle(final String contentsTitle) {
        this.contentsTitle = contentsTitle;
    }

    /**
     * コンテンツ本文取得する。
     *
     * @return コンテンツ本文
     */
    public String getContentsSummary() {
        // This text field is unrelated to contentsSummaryId inside this class; the similar names
        // do not link the two.
        return contentsSummary;
    }

    /**
     * コンテンツ本文をセットする。
     *
     * @param contentsSummary コンテンツ本文
     */
    public void setContentsSummary(final String contentsSummary) {
        // No length or null check is made. Any String, including null, is stored as given.
        this.contentsSummary = contentsSummary;
    }

}
