/*
 * Carries the details of one content item as a DataBaseVo. These cover identifiers, position,
 * user-state flags, delivery data, display text and paths, category lists and favourite folder
 * data. Every field starts with a non-null default, so a fresh object reads as empty strings, 0.0
 * coordinates, false flags and empty lists; snsShareFlag alone starts at "F". The setters store
 * whatever they receive, null included, so that guarantee holds only until a caller overwrites a
 * field. Flags are split between Boolean and String fields, so callers must check each type before
 * comparing.
 */
package jp.ne.wi2.tjwifi.data.vo;

import java.util.ArrayList;
import java.util.List;

import jp.ne.wi2.tjwifi.data.vo.base.DataBaseVo;

/**
 * コンテンツ詳細Vo.
 */
public class ContentsDetailVo extends DataBaseVo {
    /** serialVersionUID. */
    private static final long serialVersionUID = 1L;

    /** コンテンツサマリID. */
    private String contentsSummaryId = "";
    /** コンテンツ種別ID. */
    private String contentsTypeId = "";
    /** オリジナルコンテンツID. */
    private String orgContentsId = "";
    /** スポンサーID. */
    private String sponsorId = "";
    /** スレッドID. */
    private String threadId = "";
    /** 緯度. */
    private Double lat = 0D;
    /** 経度. */
    private Double lng = 0D;
    /** クリップフラグ. */
    private Boolean clipFlag = false;
    /** チェックイン数. */
    private String checkInCount = "";
    /** チェックイン実施フラグ. */
    private Boolean checkInPerformedFlag = false;
    /** チェックイン許可フラグ. */
    private Boolean checkInAllowedFlag = false;
    /** コメント許可フラグ. */
    private String commentAllowFlag = "";
    /** SNSシェアフラグ. */
    private String snsShareFlag = "F";
    /** コンテンツ区分. */
    private String contentsKbn = "";
    /** 配信コンテンツID. */
    private String deliveryContentsId = "";
    /** レコメンドID. */
    private String recommendId = "";
    /** 配信プラットフォーム. */
    private String deliveryPlatform = "";
    /** 開封済みか. */
    private Boolean contentsOpen = false;
    /** 配信種別. */
    private String deliveryType = "";
    /** 配信日時. */
    private String deliveryDatetime = "";
    /** 配信言語. */
    private String deliveryLanguage = "";
    /** 画像パス(カンマ区切り). */
    private String imageFilePathListString = "";
    /** 地図画像パス. */
    private String mapFilePath = "";
    /** サムネイル画像パス. */
    private String thumbnailImagePath = "";
    /** 詳細URL. */
    private String moreInfoUrl = "";
    /** 住所. */
    private String address = "";
    /** 定休日. */
    private String holiday = "";
    /** 営業時間. */
    private String businessHours = "";
    /** 電話番号. */
    private String tel = "";
    /** コンテンツタイトル. */
    private String contentsTitle = "";
    /** コンテンツ概要. */
    private String contentsSummaryMessage = "";
    /** 小カテゴリ名. */
    private List<String> smallCategoryName = new ArrayList<String>();
    /** 大カテゴリ名. */
    private List<String> bigCategoryName = new ArrayList<String>();
    /** お気に入りフォルダ名. */
    private String favoriteFolderName = "";
    /** お気に入りフォルダ色. */
    private String favoriteFolderColor = "";

    /**
     * コンストラクタ.
     */
    public ContentsDetailVo() {
        // Defers to the DataBaseVo no-argument constructor; the field defaults are applied by
        // their initialisers, not here.
        super();
    }

    /**
     * @return コンテンツサマリID
     */
    public String getContentsSummaryId() {
        // Starts as the empty string, so an unset summary id reads as "" rather than null, and an
        // isEmpty check is enough until someone stores null.
        return contentsSummaryId;
    }

    /**
     * @param contentsSummaryId コンテンツサマリID
     */
    public void setContentsSummaryId(final String contentsSummaryId) {
        this.contentsSummaryId = contentsSummaryId;
    }

    /**
     * @return コンテンツ種別ID
     */
    public String getContentsTypeId() {
        // Defaults to "". Nothing here checks it against the ContentsType table's ids.
        return contentsTypeId;
    }

    /**
     * @param contentsTypeId コンテンツ種別ID
     */
    public void setContentsTypeId(final String contentsTypeId) {
        this.contentsTypeId = contentsTypeId;
    }

    /**
     * @return オリジナルコンテンツID
     */
    public String getOrgContentsId() {
        // The original content id is kept apart from deliveryContentsId and contentsSummaryId. All
        // three are set independently and start as "".
        return orgContentsId;
    }

    /**
     * @param orgContentsId オリジナルコンテンツID
     */
    public void setOrgContentsId(final String orgContentsId) {
        this.orgContentsId = orgContentsId;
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
        // Defaults to "", so a detail with no thread reads as empty text; callers deciding whether
        // a thread exists should test for emptiness, not null.
        return threadId;
    }

    /**
     * @param threadId スレッドID
     */
    public void setThreadId(final String threadId) {
        this.threadId = threadId;
    }

    /**
     * @return 緯度
     */
    public Double getLat() {
        // Starts at 0.0 rather than null, so a position that was never set cannot be told apart
        // from a real point at 0.0, 0.0.
        return lat;
    }

    /**
     * @param lat 緯度
     */
    public void setLat(final Double lat) {
        // Accepts null and stores it. After that, unboxing getLat into a double throws
        // NullPointerException.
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
     * @return クリップフラグ
     */
    public Boolean getClipFlag() {
        // A Boolean starting false. Passing null to setClipFlag makes the getter return null, and
        // an if test on that value throws NullPointerException.
        return clipFlag;
    }

    /**
     * @param clipFlag クリップフラグ
     */
    public void setClipFlag(final Boolean clipFlag) {
        this.clipFlag = clipFlag;
    }

    /**
     * @return チェックイン数
     */
    public String getCheckInCount() {
        // The check-in count is text starting as "", not "0". Code that parses it must handle the
        // empty case, because Integer.parseInt("") throws NumberFormatException.
        return checkInCount;
    }

    /**
     * @param checkInCount チェックイン数
     */
    public void setCheckInCount(final String checkInCount) {
        this.checkInCount = checkInCount;
    }

    /**
     * @return チェックイン実施フラグ
     */
    public Boolean getCheckInPerformedFlag() {
        // Together with checkInAllowedFlag these are the Boolean check-in flags. Both start false
        // and are set separately, so nothing stops performed being true while allowed is false.
        return checkInPerformedFlag;
    }

    /**
     * @param checkInPerformedFlag チェックイン実施フラグ
     */
    public void setCheckInPerformedFlag(final Boolean checkInPerformedFlag) {
        this.checkInPerformedFlag = checkInPerformedFlag;
    }

    /**
     * @return チェックイン許可フラグ
     */
    public Boolean getCheckInAllowedFlag() {
        return checkInAllowedFlag;
    }

    /**
     * @param checkInAllowedFlag チェックイン許可フラグ
     */
    public void setCheckInAllowedFlag(final Boolean checkInAllowedFlag) {
        this.checkInAllowedFlag = checkInAllowedFlag;
    }

    /**
     * @return コメント許可フラグ
     */
    public String getCommentAllowFlag() {
        // Unlike the Boolean flags nearby, this flag is a String starting as "". Its value space
        // is whatever callers store.
        return commentAllowFlag;
    }

    /**
     * @param commentAllowFlag コメント許可フラグ
     */
    public void setCommentAllowFlag(final String commentAllowFlag) {
        this.commentAllowFlag = commentAllowFlag;
    }

    /**
     * @return SNSシェアフラグ
     */
    public String getSnsShareFlag() {
        // The only field whose default is not an empty value: it starts as "F". A detail that
        // never sets it therefore reads as the F value rather than as blank.
        return snsShareFlag;
    }

    /**
     * @param snsShareFlag SNSシェアフラグ
     */
    public void setSnsShareFlag(final String snsShareFlag) {
        this.snsShareFlag = snsShareFlag;
    }

    /**
     * @return コンテンツ区分
     */
    public String getContentsKbn() {
        // A String category of the content, starting as "".
        return contentsKbn;
    }

    /**
     * @param contentsKbn コンテンツ区分
     */
    public void setContentsKbn(final String contentsKbn) {
        this.contentsKbn = contentsKbn;
    }

    /**
     * @return 配信コンテンツID
     */
    public String getDeliveryContentsId() {
        // Starts as "". The delivery id, recommend id, platform, type, time and language are each
        // set separately, and nothing ties them together.
        return deliveryContentsId;
    }

    /**
     * @param deliveryContentsId 配信コンテンツID
     */
    public void setDeliveryContentsId(final String deliveryContentsId) {
        this.deliveryContentsId = deliveryContentsId;
    }

    /**
     * @return レコメンドID
     */
    public String getRecommendId() {
        // Starts as "". The ContentOpen table has a column with the same name, recommendId.
        return recommendId;
    }

    /**
     * @param recommendId レコメンドID
     */
    public void setRecommendId(final String recommendId) {
        this.recommendId = recommendId;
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
     * @return 開封済みか
     */
    public Boolean getContentsOpen() {
        // A Boolean that starts false, so an untouched detail reads as not opened.
        return contentsOpen;
    }

    /**
     * @param contentsOpen 開封済みか
     */
    public void setContentsOpen(final Boolean contentsOpen) {
        this.contentsOpen = contentsOpen;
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
     * @return 配信日時
     */
    public String getDeliveryDatetime() {
        // The delivery time is a String here, whereas DeliveryUnit stores it as a Long. Filling
        // one from the other needs a conversion.
        return deliveryDatetime;
    }

    /**
     * @param deliveryDatetime 配信日時
     */
    public void setDeliveryDatetime(final String deliveryDatetime) {
        this.deliveryDatetime = deliveryDatetime;
    }

    /**
     * @return 配信言語
     */
    public String getDeliveryLanguage() {
        return deliveryLanguage;
    }

    /**
     * @param deliveryLanguage 配信言語
     */
    public void setDeliveryLanguage(final String deliveryLanguage) {
        this.deliveryLanguage = deliveryLanguage;
    }

    /**
     * @return 画像パス(カンマ区切り)
     */
    public String getImageFilePathListString() {
        // Holds all image paths in a single String, described as comma-separated. Nothing here
        // splits or joins it. For example, "a.jpg,b.jpg" stays one value until a caller splits it
        // into two paths.
        return imageFilePathListString;
    }

    /**
     * @param imageFilePathListString 画像パス(カンマ区切り)
     */
    public void setImageFilePathListString(final String imageFilePathListString) {
        this.imageFilePathListString = imageFilePathListString;
    }

    /**
     * @return 地図画像パス
     */
    public String getMapFilePath() {
        // The map image path is a single String defaulting to "", separate from the image list and
        // the thumbnail.
        return mapFilePath;
    }

    /**
     * @param mapFilePath 地図画像パス
     */
    public void setMapFilePath(final String mapFilePath) {
        this.mapFilePath = mapFilePath;
    }

    /**
     * @return サムネイル画像パス
     */
    public String getThumbnailImagePath() {
        // Starts as "". No link to imageFilePathListString is kept, so the thumbnail may or may
        // not be one of those paths.
        return thumbnailImagePath;
    }

    /**
     * @param thumbnailImagePath サムネイル画像パス
     */
    public void setThumbnailImagePath(final String thumbnailImagePath) {
        this.thumbnailImagePath = thumbnailImagePath;
    }

    /**
     * @return 詳細URL
     */
    public String getMoreInfoUrl() {
        return moreInfoUrl;
    }

    /**
     * @param moreInfoUrl 詳細URL
     */
    public void setMoreInfoUrl(final String moreInfoUrl) {
        this.moreInfoUrl = moreInfoUrl;
    }

    /**
     * @return 住所
     */
    public String getAddress() {
        // The address, holiday, business hours and tel fields are free text starting as "", with
        // no format checks.
        return address;
    }

    /**
     * @param address 住所
     */
    public void setAddress(final String address) {
        this.address = address;
    }

    /**
     * @return 定休日
     */
    public String getHoliday() {
        return holiday;
    }

    /**
     * @param holiday 定休日
     */
    public void setHoliday(final String holiday) {
        this.holiday = holiday;
    }

    /**
     * @return 営業時間
     */
    public String getBusinessHours() {
        return businessHours;
    }

    /**
     * @param businessHours 営業時間
     */
    public void setBusinessHours(final String businessHours) {
        this.businessHours = businessHours;
    }

    /**
     * @return 電話番号
     */
    public String getTel() {
        return tel;
    }

    /**
     * @param tel 電話番号
     */
    public void setTel(final String tel) {
        this.tel = tel;
    }

    /**
     * @return コンテンツタイトル
     */
    public String getContentsTitle() {
        return contentsTitle;
    }

    /**
     * @param contentsTitle コンテンツタイトル
     */
    public void setContentsTitle(final String contentsTitle) {
        this.contentsTitle = contentsTitle;
    }

    /**
     * @return コンテンツ概要
     */
    public String getContentsSummaryMessage() {
        return contentsSummaryMessage;
    }

    /**
     * @param contentsSummaryMessage コンテンツ概要
     */
    public void setContentsSummaryMessage(final String contentsSummaryMessage) {
        this.contentsSummaryMessage = contentsSummaryMessage;
    }

    /**
     * @return 小カテゴリ名
     */
    public List<String> getSmallCategoryName() {
        // Returns the stored list itself, not a copy, so adding to the result changes this
        // object's contents.
        return smallCategoryName;
    }

    /**
     * @param smallCategoryName 小カテゴリ名
     */
    public void setSmallCategoryName(final List<String> smallCategoryName) {
        // Stores the caller's list reference as is. Later changes to that list show here, and
        // passing null replaces the empty default with null.
        this.smallCategoryName = smallCategoryName;
    }

    /**
     * @return 大カテゴリ名
     */
    public List<String> getBigCategoryName() {
        // Like the small-category list, this returns the live list, so callers that must not
        // modify it should copy it first.
        return bigCategoryName;
    }

    /**
     * @param bigCategoryName 大カテゴリ名
     */
    public void setBigCategoryName(final List<String> bigCategoryName) {
        // Stores the given reference; no check ties its length to the small-category list.
        this.bigCategoryName = bigCategoryName;
    }

    /**
     * @return お気に入りフォルダ名
     */
    public String getFavoriteFolderName() {
        // Starts as "". A content with no favourite folder therefore reads as an empty name rather
        // than null.
        return favoriteFolderName;
    }

    /**
     * @param favoriteFolderName お気に入りフォルダ名
     */
    public void setFavoriteFolderName(final String favoriteFolderName) {
        this.favoriteFolderName = favoriteFolderName;
    }

    /**
     * @return お気に入りフォルダ色
     */
    public String getFavoriteFolderColor() {
        return favoriteFolderColor;
    }

    /**
     * @param favoriteFolderColor お気に入りフォルダ色
     */
    public void setFavoriteFolderColor(final String favoriteFolderColor) {
        // The colour is set apart from the folder name. Nothing keeps the two consistent with a
        // ContentsFolder row.
        this.favoriteFolderColor = favoriteFolderColor;
    }
}
