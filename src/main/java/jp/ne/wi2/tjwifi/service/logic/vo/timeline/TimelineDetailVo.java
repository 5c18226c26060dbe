/*
 * Holds one content entry shown within a timeline, and its Jackson annotations shape the JSON
 * form. thumbnailFileData is left out of JSON entirely, while thumbnailFilePath appears under the
 * name "thumbnailFile". The no-argument constructor allows an empty instance to be built and
 * filled through setters. The six-argument constructor delegates to the seven-argument one with a
 * null path.
 */
package jp.ne.wi2.tjwifi.service.logic.vo.timeline;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * タイムライン情報詳細　格納クラス
 *
 */
public class TimelineDetailVo {

    /** スポンサーID */
    private String sponsorId;

    /** コンテンツID */
    private String contentsId;

    /** コンテンツ名 */
    private String contentsName;

    /** おすすめ情報テーブルID */
    private String recommendId;

    /** 配信会場ID */
    private String venueId;

    /** サムネイルファイルデータ */
    @JsonIgnore
    private String thumbnailFileData;

    /** サムネイルファイルパス　*/
    @JsonProperty("thumbnailFile")
    private String thumbnailFilePath;

    /**
     * Leaves every field null. Jackson uses a no-argument constructor by default when creating
     * instances from JSON, and callers can also fill the fields through the setters.
     */
    public TimelineDetailVo() {
    }

    /**
     * For entries whose thumbnail path is not yet known. thumbnailFilePath stays null until
     * setThumbnailFilePath is called.
     */
    public TimelineDetailVo(String sponsorId,
                            String contentsId,
                            String contentsName,
                            String recommendId,
                            String venueId,
                            String thumbnailFileData) {
        this(sponsorId,
             contentsId,
             contentsName,
             recommendId,
             venueId,
             thumbnailFileData,
             null);
    }

    /**
     * Stores all seven values by reference exactly as given, with no checks.
     */
    public TimelineDetailVo(String sponsorId,
                            String contentsId,
                            String contentsName,
                            String recommendId,
                            String venueId,
                            String thumbnailFileData,
                            String thumbnailFilePath) {
        this.sponsorId = sponsorId;
        this.contentsId = contentsId;
        this.contentsName = contentsName;
        this.recommendId = recommendId;
        this.venueId = venueId;
        this.thumbnailFileData = thumbnailFileData;
        this.thumbnailFilePath = thumbnailFilePath;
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

    public String getContentsName() {
        return contentsName;
    }

    public void setContentsName(String contentsName) {
        this.contentsName = contentsName;
    }

    public String getVenueId() {
        return venueId;
    }

    public void setVenueId(String venueId) {
        this.venueId = venueId;
    }

    public String getRecommendId() {
        return recommendId;
    }

    public void setRecommendId(String recommendId) {
        this.recommendId = recommendId;
    }

    public String getThumbnailFileData() {
        return thumbnailFileData;
    }

    public void setThumbnailFileData(String thumbnailFileData) {
        this.thumbnailFileData = thumbnailFileData;
    }

    /**
     * Jackson merges this getter with the annotated field into one property, so the value appears
     * in JSON as "thumbnailFile", not "thumbnailFilePath".
     */
    public String getThumbnailFilePath() {
        return thumbnailFilePath;
    }

    public void setThumbnailFilePath(String thumbnailFilePath) {
        this.thumbnailFilePath = thumbnailFilePath;
    }


}
