package jp.ne.wi2.tjwifi.data.vo;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import jp.ne.wi2.tjwifi.data.vo.base.DataBaseVo;

/**
 * ランキングリストVo.
 */
public class ListRankingVo extends DataBaseVo {
    /** serialVersionUID. */
    private static final long serialVersionUID = 1L;

    /** コンテンツタイトル. */
    private String contentTitle;
    /** サムネイル画像パス. */
    private String thumbnailFilePath;
    /** 画像パス. */
    private String imageFilePath;
    /** お気に入りフォルダ名. */
    private String favoriteFolderName;
    /** お気に入りフォルダ色. */
    private String favoriteFolderColor;
    /** チェックイン数. */
    private String checkInCount;
    /** 配信日時. */
    private Long deliveryDatetime;
    /** スレッドID. */
    private String threadId;
    /** 開封フラグ. */
    private String openFlag;
    /** コンテンツ種別. */
    private String contentsType;
    /** コンテンツサマリID. */
    private String contentsSummaryId;
    /** 順位の変動(up/down/keep). */
    private String rank;
    /** ランキングコンテンツID. */
    private String rankingContentsId;
    /** クリップフラグ. */
    private String clipFlag;
    /** 閲覧日時. */
    private String browseDatetime;
    /** 配信言語. */
    private String deliveryLanguage;
    /** 配信コンテンツID. */
    private String deliveryContentsId;
    /** スポンサーID. */
    private String sponsorId;
    /** オリジナルコンテンツID. */
    private String orgContentsId;
    /** チェックイン許可フラグ. */
    private String checkInAllowFlag;
    /** コンテンツ区分. */
    private String contentsKbn;
    /** 緯度. */
    private Double lat;
    /** 経度. */
    private Double lng;
    /** コメント許可フラグ. */
    private String commentAllowFlag;
    /** 小カテゴリ名. */
    private List<String> smallCategoryName = new ArrayList<String>();
    /** 大カテゴリ名. */
    private List<String> bigCategoryName = new ArrayList<String>();
    /** ランキングの基準日時. */
    private Date baseDate = new Date(0);

    /**
     * コンストラクタ.
     */
    public ListRankingVo() {
        super();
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
     * @return お気に入りフォルダ名
     */
    public String getFavoriteFolderName() {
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
        this.favoriteFolderColor = favoriteFolderColor;
    }

    /**
     * @return チェックイン数
     */
    public String getCheckInCount() {
        return checkInCount;
    }

    /**
     * @param checkInCount チェックイン数
     */
    public void setCheckInCount(final String checkInCount) {
        this.checkInCount = checkInCount;
    }

    /**
     * @return 配信日時
     */
    public Long getDeliveryDatetime() {
        return deliveryDatetime;
    }

    /**
     * @param deliveryDatetime 配信日時
     */
    public void setDeliveryDatetime(final Long deliveryDatetime) {
        this.deliveryDatetime = deliveryDatetime;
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
     * @return 開封フラグ
     */
    public String getOpenFlag() {
        return openFlag;
    }

    /**
     * @param openFlag 開封フラグ
     */
    public void setOpenFlag(final String openFlag) {
        this.openFlag = openFlag;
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
     * @return コンテンツサマリID
     */
    public String getContentsSummaryId() {
        return contentsSummaryId;
    }

    /**
     * @param contentsSummaryId コンテンツサマリID
     */
    public void setContentsSummaryId(final String contentsSummaryId) {
        this.contentsSummaryId = contentsSummaryId;
    }

    /**
     * @return 順位の変動(up/down/keep)
     */
    public String getRank() {
        return rank;
    }

    /**
     * @param rank 順位の変動(up/down/keep)
     */
    public void setRank(final String rank) {
        this.rank = rank;
    }

    /**
     * @return ランキングコンテンツID
     */
    public String getRankingContentsId() {
        return rankingContentsId;
    }

    /**
     * @param rankingContentsId ランキングコンテンツID
     */
    public void setRankingContentsId(final String rankingContentsId) {
        this.rankingContentsId = rankingContentsId;
    }

    /**
     * @return クリップフラグ
     */
    public String getClipFlag() {
        return clipFlag;
    }

    /**
     * @param clipFlag クリップフラグ
     */
    public void setClipFlag(final String clipFlag) {
        this.clipFlag = clipFlag;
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
     * @return 小カテゴリ名
     */
    public List<String> getSmallCategoryName() {
        return smallCategoryName;
    }

    /**
     * @param smallCategoryName 小カテゴリ名
     */
    public void setSmallCategoryName(final List<String> smallCategoryName) {
        this.smallCategoryName = smallCategoryName;
    }

    /**
     * @return 大カテゴリ名
     */
    public List<String> getBigCategoryName() {
        return bigCategoryName;
    }

    /**
     * @param bigCategoryName 大カテゴリ名
     */
    public void setBigCategoryName(final List<String> bigCategoryName) {
        this.bigCategoryName = bigCategoryName;
    }

    /**
     * @return ランキングの基準日時
     */
    public Date getBaseDate() {
        return baseDate;
    }

    /**
     * @param baseDate ランキングの基準日時
     */
    public void setBaseDate(final Date baseDate) {
        this.baseDate = baseDate;
    }
}
