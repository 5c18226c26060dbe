/*
 * Holds one recommendation together with its read time and three thumbnail values, all kept as
 * Strings. The three constructors all funnel into the ten-argument one. The five-argument form
 * fills the id, read timestamp and all thumbnail slots with null. The seven-argument form also
 * carries the thumbnail data and thumbnail timestamp. Thumbnail data and thumbnail path are
 * separate fields, so either, both or neither may be set, and setters can fill any of them later.
 */
package jp.ne.wi2.tjwifi.service.logic.vo.recommendation;

/**
 * おすすめコンテンツ情報格納クラス
 *
 */
public class RecommendationVo {

    /**
     * Row id. It is null after either of the shorter constructors until setId assigns it.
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

    /** 既読日時 */
    private String readTimestamp;

    /** サムネイルファイルデータ */
    private String thumbnailFileData;

    /** サムネイルファイルパス */
    private String thumbnailFilePath;

    /** サムネイルファイルタイムスタンプ */
    private String thumbnailFileTimestamp;

    /**
     * For a recommendation that has no thumbnail and has not been read. id, readTimestamp,
     * thumbnailFileData, thumbnailFilePath and thumbnailFileTimestamp all start as null.
     */
    public RecommendationVo(String recommendId,
                            String sponsorId,
                            String contentsId,
                            String message,
                            String receptionTimestamp) {
        this(null,
             recommendId,
             sponsorId,
             contentsId,
             message,
             receptionTimestamp,
             null,
             null,
             null,
             null);
    }

    /**
     * Adds thumbnail data and its timestamp to the five-argument form. id, readTimestamp and
     * thumbnailFilePath remain null.
     */
    public RecommendationVo(String recommendId,
                            String sponsorId,
                            String contentsId,
                            String message,
                            String receptionTimestamp,
                            String thumbnailFileData,
                            String thumbnailFileTimestamp) {
        // In the delegated call, thumbnailFileData goes to position 8 and thumbnailFileTimestamp
        // to position 10, skipping the path at position 9. Keep this order if parameters are
        // added.
        this(null,
             recommendId,
             sponsorId,
             contentsId,
             message,
             receptionTimestamp,
             null,
             thumbnailFileData,
             null,
             thumbnailFileTimestamp);
    }

    /**
     * All ten parameters are Strings, so passing two of them in the wrong order still compiles.
     * For example, swapping readTimestamp and thumbnailFileData would store image data as the read
     * time. The values are stored by reference without any checks.
     */
    public RecommendationVo(String id,
                            String recommendId,
                            String sponsorId,
                            String contentsId,
                            String message,
                            String receptionTimestamp,
                            String readTimestamp,
                            String thumbnailFileData,
                            String thumbnailFilePath,
                            String thumbnailFileTimestamp) {
        this.id = id;
        this.recommendId = recommendId;
        this.sponsorId = sponsorId;
        this.contentsId = contentsId;
        this.message = message;
        this.receptionTimestamp = receptionTimestamp;
        this.readTimestamp = readTimestamp;
        this.thumbnailFileData = thumbnailFileData;
        this.thumbnailFilePath = thumbnailFilePath;
        this.thumbnailFileTimestamp = thumbnailFileTimestamp;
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
    public String getReadTimestamp() {
        return readTimestamp;
    }
    public void setReadTimestamp(String readTimestamp) {
        this.readTimestamp = readTimestamp;
    }
    public String getThumbnailFileData() {
        return thumbnailFileData;
    }
    public void setThumbnailFileData(String thumbnailFileData) {
        this.thumbnailFileData = thumbnailFileData;
    }
    public String getThumbnailFilePath() {
        return thumbnailFilePath;
    }
    public void setThumbnailFilePath(String thumbnailFilePath) {
        this.thumbnailFilePath = thumbnailFilePath;
    }
    public String getThumbnailFileTimestamp() {
        return thumbnailFileTimestamp;
    }
    public void setThumbnailFileTimestamp(String thumbnailFileTimestamp) {
        this.thumbnailFileTimestamp = thumbnailFileTimestamp;
    }
}
