/*
 * Holds one recommendation record for offline use, with every value kept as a String and exposed
 * through get/set pairs. The seven-argument constructor delegates to the eight-argument one with a
 * null id, so objects built that way have no id until setId is called. Compared with
 * RecommendationVo in this package, it has a deliveryHour field and lacks the read timestamp and
 * thumbnail path and timestamp. Neither constructor nor any setter checks or converts its values.
 */
package jp.ne.wi2.tjwifi.service.logic.vo.recommendation;

/**
 * オフラインテーブル　おすすめコンテンツ情報格納クラス
 *
 */
public class OfflineRecommendationVo {

    /**
     * Row id. It stays null when the seven-argument constructor is used, and only setId or the
     * eight-argument constructor gives it a value.
     */
    private String id;

    /** おすすめ情報テーブルID */
    private String recommendId;

    /** スポンサーID */
    private String sponsorId;

    /** コンテンツID */
    private String contentsId;

    /** おすすめメッセージ */
    private String message;

    /** 受信日時 */
    private String receptionTimestamp;

    /** サムネイルファイルデータ */
    private String thumbnailFileData;

    /** 配信時間種別 */
    private String deliveryHour;

    /**
     * Use this constructor for a record that has no id yet. Every other argument is passed on in
     * the same order, and the id slot receives null.
     */
    public OfflineRecommendationVo(String recommendId,
                                   String sponsorId,
                                   String contentsId,
                                   String message,
                                   String receptionTimestamp,
                                   String thumbnailFileData,
                                   String deliveryHour) {
        this(null,
             recommendId,
             sponsorId,
             contentsId,
             message,
             receptionTimestamp,
             thumbnailFileData,
             deliveryHour);
    }

    /**
     * Stores each argument by reference exactly as given, including null, with no format check on
     * the timestamp or delivery hour strings.
     */
    public OfflineRecommendationVo(String id,
                                   String recommendId,
                                   String sponsorId,
                                   String contentsId,
                                   String message,
                                   String receptionTimestamp,
                                   String thumbnailFileData,
                                   String deliveryHour) {
        this.id = id;
        this.recommendId = recommendId;
        this.sponsorId = sponsorId;
        this.contentsId = contentsId;
        this.message = message;
        this.receptionTimestamp = receptionTimestamp;
        this.thumbnailFileData = thumbnailFileData;
        // Unlike the other fields, deliveryHour is set through its setter. Because the class is
        // not final, a subclass that overrides setDeliveryHour would have that override run here,
        // before the subclass's own fields are initialized.
        this.setDeliveryHour(deliveryHour);
    }

    public String getId() {
        return id;
    }
    public void setId(String id) {
        this.id = id;
    }
    public String getRecommendId() {
        return recommendId;
    }
    public void setRecommendId(String recommendId) {
        this.recommendId = recommendId;
    }
    public String getSponsorId() {
        return sponsorId;
    }
    public void setSponsorId(String sponsorId) {
        this.sponsorId = sponsorId;
    }
    public String getContentsId() {
        return contentsId;
    }
    public void setContentsId(String contentsId) {
        this.contentsId = contentsId;
    }
    public String getMessage() {
        return message;
    }
    public void setMessage(String message) {
        this.message = message;
    }
    public String getReceptionTimestamp() {
        return receptionTimestamp;
    }
    public void setReceptionTimestamp(String receptionTimestamp) {
        this.receptionTimestamp = receptionTimestamp;
    }
    public String getThumbnailFileData() {
        return thumbnailFileData;
    }
    public void setThumbnailFileData(String thumbnailFileData) {
        this.thumbnailFileData = thumbnailFileData;
    }

    public String getDeliveryHour() {
        return deliveryHour;
    }

    /**
     * Plain assignment that accepts any string, including null. The constructor depends on it for
     * deliveryHour.
     */
    public void setDeliveryHour(String deliveryHour) {
        this.deliveryHour = deliveryHour;
    }
}
