/*
 * Carries one timeline entry as a DataBaseVo-based bean with much the same content data as
 * ListContentsVo, plus a favorite icon code and colour and a list of integer IDs. Unlike
 * ListContentsVo, its strings start null rather than "", and the delivery datetime is a String
 * rather than a Long, so code moving values between the two must convert that type and handle
 * null. Both category lists start as empty ArrayLists, while the ID list starts null. Getters and
 * setters store and return references unchanged, with no checks or copies.
 */
package jp.ne.wi2.tjwifi.data.vo;

import java.util.ArrayList;
import java.util.List;

import jp.ne.wi2.tjwifi.data.vo.base.DataBaseVo;

/**
 * タイムラインリストVo.
 */
public class ListTimelineVo extends DataBaseVo {
    /** serialVersionUID. */
    private static final long serialVersionUID = 1L;

    /** コンテンツサマリID. */
    private String contentsSummaryId;
    /** オリジナルコンテンツID. */
    private String orgContentsId;
    /** スポンサーID. */
    private String sponsorId;
    /** スレッドID. */
    private String threadId;
    /** 緯度. */
    private Double lat;
    /** 経度. */
    private Double lng;
    /** クリップフラグ. */
    private String clipFlag;
    /** チェックイン数. */
    private String checkInCount;
    /** チェックイン許可フラグ. */
    private String checkInAllowFlag;
    /** コメント許可フラグ. */
    private String commentAllowFlag;
    /** コンテンツ区分. */
    private String contentsKbn;
    /** 配信コンテンツID. */
    private String deliveryContentsId;
    /** 開封フラグ. */
    private String openFlag;
    /** 配信単位ID. */
    private String deliveryUnitId;
    /** 配信日時. */
    private String deliveryDatetime;
    /** 閲覧日時. */
    private String browseDatetime;
    /** 配信言語. */
    private String deliveryLanguage;
    /** 画像パス. */
    private String imageFilePath;
    /** サムネイル画像パス. */
    private String thumbnailFilePath;
    /** コンテンツタイトル. */
    private String contentTitle;
    /** 小カテゴリ名. */
    private List<String> smallCategoryName = new ArrayList<String>();
    /** 大カテゴリ名. */
    private List<String> bigCategoryName = new ArrayList<String>();
    /** お気に入りアイコンコード. */
    private String favoriteIconCode;
    /** お気に入りアイコン色. */
    private String favoriteIconColor;
    /** お気に入りフォルダ名. */
    private String favoriteFolderName;
    /** コンテンツ種別. */
    private String contentsType;
    /** 配信単位IDリスト. */
    private List<Integer> idList;

    /**
     * コンストラクタ.
     */
    public ListTimelineVo() {
        // Runs DataBaseVo's constructor. The field initializers then set only the two category
        // lists, so every other field is null once construction returns.
        super();
    }

    /**
     * @return コンテンツサマリID
     */
    public String getContentsSummaryId() {
        // Returns null until set, unlike the same getter on ListContentsVo, which starts at "".
        // Code written for that class and testing only isEmpty() would throw NullPointerException
        // here.
        return contentsSummaryId;
    }

    /**
     * @param contentsSummaryId コンテンツサマリID
     */
    public void setContentsSummaryId(final String contentsSummaryId) {
        this.contentsSummaryId = contentsSummaryId;
    }

    /**
     * @return オリジナルコンテンツID
     */
    public String getOrgContentsId() {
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
        // This is a boxed coordinate that is null until set; unboxing it to double before then
        // throws NullPointerException.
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
     * @return クリップフラグ
     */
    public String getClipFlag() {
        // The clip flag is plain text with no allowed values enforced, and it starts null rather
        // than "".
        return clipFlag;
    }

    /**
     * @param clipFlag クリップフラグ
     */
    public void setClipFlag(final String clipFlag) {
        this.clipFlag = clipFlag;
    }

    /**
     * @return チェックイン数
     */
    public String getCheckInCount() {
        // As in ListContentsVo, the check-in count is text. Any numeric use must parse it, and
        // Integer.parseInt on the null default throws NumberFormatException.
        return checkInCount;
    }

    /**
     * @param checkInCount チェックイン数
     */
    public void setCheckInCount(final String checkInCount) {
        this.checkInCount = checkInCount;
    }

    /**
     * @return チェックイン許可フラグ
     */
    public String getCheckInAllowFlag() {
        return checkInAllowFlag;
    }

    /**
     * @param checkInAllowFlag チェックイン許可フラグ
     */
    public void setCheckInAllowFlag(final String checkInAllowFlag) {
        this.checkInAllowFlag = checkInAllowFlag;
    }

    /**
     * @return コメント許可フラグ
     */
    public String getCommentAllowFlag() {
        return commentAllowFlag;
    }

    /**
     * @param commentAllowFlag コメント許可フラグ
     */
    public void setCommentAllowFlag(final String commentAllowFlag) {
        this.commentAllowFlag = commentAllowFlag;
    }

    /**
     * @return コンテンツ区分
     */
    public String getContentsKbn() {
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
        return deliveryContentsId;
    }

    /**
     * @param deliveryContentsId 配信コンテンツID
     */
    public void setDeliveryContentsId(final String deliveryContentsId) {
        this.deliveryContentsId = deliveryContentsId;
    }

    /**
     * @return 開封フラグ
     */
    public String getOpenFlag() {
        // The open flag is stored as given, with no check of its values; null means it was never
        // set.
        return openFlag;
    }

    /**
     * @param openFlag 開封フラグ
     */
    public void setOpenFlag(final String openFlag) {
        this.openFlag = openFlag;
    }

    /**
     * @return 配信単位ID
     */
    public String getDeliveryUnitId() {
        // Holds a single delivery unit ID as a String. The separate idList holds Integers, and
        // nothing in this class keeps the two consistent.
        return deliveryUnitId;
    }

    /**
     * @param deliveryUnitId 配信単位ID
     */
    public void setDeliveryUnitId(final String deliveryUnitId) {
        this.deliveryUnitId = deliveryUnitId;
    }

    /**
     * @return 配信日時
     */
    public String getDeliveryDatetime() {
        // The delivery datetime is a String here, where ListContentsVo holds a Long. No format is
        // enforced, so copying between the two classes needs an explicit conversion and a null
        // check.
        return deliveryDatetime;
    }

    /**
     * @param deliveryDatetime 配信日時
     */
    public void setDeliveryDatetime(final String deliveryDatetime) {
        // Stores the text unchanged, with no parsing or validation of the datetime format.
        this.deliveryDatetime = deliveryDatetime;
    }

    /**
     * @return 閲覧日時
     */
    public String getBrowseDatetime() {
        return browseDatetime;
    }

    /**
     * @param browseDatetime 閲覧日時
     */
    public void setBrowseDatetime(final String browseDatetime) {
        this.browseDatetime = browseDatetime;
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
     * @return 画像パス
     */
    public String getImageFilePath() {
        return imageFilePath;
    }

    /**
     * @param imageFilePath 画像パス
     */
    public void setImageFilePath(final String imageFilePath) {
        this.imageFilePath = imageFilePath;
    }

    /**
     * @return サムネイル画像パス
     */
    public String getThumbnailFilePath() {
        return thumbnailFilePath;
    }

    /**
     * @param thumbnailFilePath サムネイル画像パス
     */
    public void setThumbnailFilePath(final String thumbnailFilePath) {
        this.thumbnailFilePath = thumbnailFilePath;
    }

    /**
     * @return コンテンツタイトル
     */
    public String getContentTitle() {
        return contentTitle;
    }

    /**
     * @param contentTitle コンテンツタイトル
     */
    public void setContentTitle(final String contentTitle) {
        this.contentTitle = contentTitle;
    }

    /**
     * @return 小カテゴリ名
     */
    public List<String> getSmallCategoryName() {
        // Returns the live list, not a copy. Because it starts empty rather than null, a caller
        // may add names to it directly without calling the setter first.
        return smallCategoryName;
    }

    /**
     * @param smallCategoryName 小カテゴリ名
     */
    public void setSmallCategoryName(final List<String> smallCategoryName) {
        // Replaces the initial empty list with the caller's reference; passing null makes later
        // getter callers face null.
        this.smallCategoryName = smallCategoryName;
    }

    /**
     * @return 大カテゴリ名
     */
    public List<String> getBigCategoryName() {
        // Returns the shared big-category list, which starts empty; changes to the result are
        // changes to this object.
        return bigCategoryName;
    }

    /**
     * @param bigCategoryName 大カテゴリ名
     */
    public void setBigCategoryName(final List<String> bigCategoryName) {
        this.bigCategoryName = bigCategoryName;
    }

    /**
     * @return お気に入りアイコンコード
     */
    public String getFavoriteIconCode() {
        // The icon code and colour exist only on this timeline VO; ListContentsVo has a folder
        // colour instead, so mapping between the two classes cannot carry these values across
        // directly.
        return favoriteIconCode;
    }

    /**
     * @param favoriteIconCode お気に入りアイコンコード
     */
    public void setFavoriteIconCode(final String favoriteIconCode) {
        this.favoriteIconCode = favoriteIconCode;
    }

    /**
     * @return お気に入りアイコン色
     */
    public String getFavoriteIconColor() {
        return favoriteIconColor;
    }

    /**
     * @param favoriteIconColor お気に入りアイコン色
     */
    public void setFavoriteIconColor(final String favoriteIconColor) {
        this.favoriteIconColor = favoriteIconColor;
    }

    /**
     * @return お気に入りフォルダ名
     */
    public String getFavoriteFolderName() {
        // Returns the folder name, or null if it was never set, rather than the "" default used in
        // ListContentsVo.
        return favoriteFolderName;
    }

    /**
     * @param favoriteFolderName お気に入りフォルダ名
     */
    public void setFavoriteFolderName(final String favoriteFolderName) {
        this.favoriteFolderName = favoriteFolderName;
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
        // The contents type is stored as given; no values are enforced here.
        this.contentsType = contentsType;
    }

    /**
     * @return 配信単位IDリスト
     */
    public List<Integer> getIdList() {
        // Unlike the category lists, the ID list has no initializer, so this returns null until
        // setIdList runs. Callers must check for null before iterating.
        return idList;
    }

    /**
     * @param idList 配信単位IDリスト
     */
    public void setIdList(final List<Integer> idList) {
        // Stores the caller's list itself, so changes made through either reference are seen by
        // both.
        this.idList = idList;
    }
}
