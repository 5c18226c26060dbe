/*
 * Holds one recommendation record as nine string fields: its IDs, the message, reception and read
 * times, and a thumbnail file with its fetch time. A full constructor sets every field. A shorter
 * notification constructor fills only the recommendation, sponsor and content IDs, the message and
 * the reception time. checkFix reports whether the thumbnail has been fetched by looking only at
 * thumbnailFileTimestamp.
 */
package jp.ne.wi2.tjwifi.service.facade.dto.content;

import jp.ne.wi2.tjwifi.common.util.StringUtil;
import jp.ne.wi2.tjwifi.service.facade.dto.base.BaseDto;

/**
 * おすすめDto.
 */
public class RecommendationDto extends BaseDto {

    private static final long serialVersionUID = -187235143893426714L;

    /**
     * Id
     */
    private String id;

    /**
     * おすすめID
     */
    private String recommendId;

    /**
     * 媒体主ID
     */
    private String sponsorId;

    /**
     * コンテンツID
     */
    private String contentsId;

    /**
     * メッセージ
     */
    private String message;

    /**
     * 受信日時
     */
    private String receptionTimestamp;

    /**
     * 閲覧日時
     */
    private String readTimestamp;

    /**
     * サムネイル画像ファイル
     */
    private String thumbnailFile;

    /**
     * サムネイル画像取得日時
     */
    private String thumbnailFileTimestamp;

    /**
     * コンストラクタ.
     */
    public RecommendationDto(String id, String recommendId, String sponsorId, String contentsId,
            String message, String receptionTimestamp, String readTimestamp,
            String thumbnailFile, String thumbnailFileTimestamp) {

        // Values are stored as given, with no null or format checks; timestamps stay strings in
        // whatever format the caller supplies.
        this.id = id;
        this.recommendId = recommendId;
        this.sponsorId = sponsorId;
        this.contentsId = contentsId;
        this.message = message;
        this.receptionTimestamp = receptionTimestamp;
        this.readTimestamp = readTimestamp;
        this.thumbnailFile = thumbnailFile;
        this.thumbnailFileTimestamp = thumbnailFileTimestamp;
    }

    /**
     * コンストラクタ.(おすすめ通知用)
     */
    public RecommendationDto(String recommendId, String sponsorId, String contentsId,
            String message, String receptionTimestamp) {
        // Passes null for id, readTimestamp, thumbnailFile and thumbnailFileTimestamp, so checkFix
        // returns false for such a record until a thumbnail timestamp is set.
        this(null, recommendId, sponsorId, contentsId, message, receptionTimestamp,
                null, null, null);
    }

    /**
     * サムネイル取得済みかチェックを行う
     * 
     * @return true 固定済み / false 仮状態
     */
    public boolean checkFix() {

        // Only the timestamp is tested, not thumbnailFile. For example, a record that has a
        // thumbnail file but a blank or null timestamp still counts as not yet fetched.
        return StringUtil.isNotBlank(thumbnailFileTimestamp);
    }
    
    /**
     * getId
     * 
     */
    public String getId() {
        return id;
    }

    /**
     * setId
     * 
     * @param id id
     */
    public void setId(String id) {
        this.id = id;
    }

    /**
     * getRecommendId
     * 
     */
    public String getRecommendId() {
        return recommendId;
    }

    /**
     * setRecommendId
     * 
     * @param recommendId recommendId
     */
    public void setRecommendId(String recommendId) {
        this.recommendId = recommendId;
    }

    /**
     * getSponsorId
     * 
     */
    public String getSponsorId() {
        return sponsorId;
    }

    /**
     * setSponsorId
     * 
     * @param sponsorId sponsorId
     */
    public void setSponsorId(String sponsorId) {
        this.sponsorId = sponsorId;
    }

    /**
     * getContentsId
     * 
     */
    public String getContentsId() {
        return contentsId;
    }

    /**
     * setContentsId
     * 
     * @param contentsId contentsId
     */
    public void setContentsId(String contentsId) {
        this.contentsId = contentsId;
    }

    /**
     * getMessage
     * 
     */
    public String getMessage() {
        return message;
    }

    /**
     * setMessage
     * 
     * @param message message
     */
    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * getReceptionTimestamp
     * 
     */
    public String getReceptionTimestamp() {
        return receptionTimestamp;
    }

    /**
     * setReceptionTimestamp
     * 
     * @param receptionTimestamp receptionTimestamp
     */
    public void setReceptionTimestamp(String receptionTimestamp) {
        this.receptionTimestamp = receptionTimestamp;
    }

    /**
     * getReadTimestamp
     * 
     */
    public String getReadTimestamp() {
        return readTimestamp;
    }

    /**
     * setReadTimestamp
     * 
     * @param readTimestamp readTimestamp
     */
    public void setReadTimestamp(String readTimestamp) {
        this.readTimestamp = readTimestamp;
    }

    /**
     * getThumbnailFile
     * 
     */
    public String getThumbnailFile() {
        return thumbnailFile;
    }

    /**
     * setThumbnailFile
     * 
     * @param thumbnailFile thumbnailFile
     */
    public void setThumbnailFile(String thumbnailFile) {
        this.thumbnailFile = thumbnailFile;
    }

    /**
     * getThumbnailFileTimestamp
     * 
     */
    public String getThumbnailFileTimestamp() {
        // This value alone decides the result of checkFix.
        return thumbnailFileTimestamp;
    }

    /**
     * setThumbnailFileTimestamp
     * 
     * @param thumbnailFileTimestamp thumbnailFileTimestamp
     */
    public void setThumbnailFileTimestamp(String thumbnailFileTimestamp) {
        // A non-blank value makes checkFix return true; setting null or a blank string turns it
        // back to false.
        this.thumbnailFileTimestamp = thumbnailFileTimestamp;
    }

}
