/*
 * Mutable holder for one favorited content item. It keeps identifiers for the favorite, sponsor,
 * content, registration and venue, display data such as color, name, message and thumbnail, and a
 * delete flag with insert and update timestamps, all as strings. The full constructor sets every
 * field through its setter, and the shorter constructor fills in the values a record has before it
 * gets an id. No field is checked or converted.
 */
package jp.ne.wi2.tjwifi.service.logic.vo.favorite;

/**
 * コンテンツ情報に関するVo
 */
public class FavoriteVo{
    /** お気に入りID */
    private String id;
    /** スポンサーID */
    private String sponsorId;
    /** コンテンツID */
    private String contentsId;
    /** コンテンツ登録ID */
    private String recommendId;
    /** 会場ID */
    private String venueId;
    /** コンテンツカラー（RGB） */
    private String color;
    /** コンテンツ名称 */
    private String contentsName;
    /** コンテンツメッセージ */
    private String message;
    /** サムネールファイル名 */
    private String thumbnailFile;
    /** サムネールファイルタイムスタンプ */
    private String thumbnailFileTimestamp;
    /** 削除フラグ */
    private String deleteFlag;
    /** 登録日時 */
    private String insertTimestamp;
    /** 更新日時 */
    private String updateTimestamp;

    /**
     * Assigns every argument through its setter, so logic later added to a setter also runs at
     * construction. No argument is validated, and nulls are stored as given.
     */
    public FavoriteVo(String id, String sponsorId, String contentsId,
            String recommendId, String venueId, String color,
            String contentsName, String message, String thumbnailFile,
            String thumbnailFileTimestamp, String deleteFlag,
            String insertTimestamp, String updateTimestamp) {
        this.setId(id);
        this.setSponsorId(sponsorId);
        this.setContentsId(contentsId);
        this.setRecommendId(recommendId);
        this.setVenueId(venueId);
        this.setColor(color);
        this.setContentsName(contentsName);
        this.setMessage(message);
        this.setThumbnailFile(thumbnailFile);
        this.setThumbnailFileTimestamp(thumbnailFileTimestamp);
        this.setDeleteFlag(deleteFlag);
        this.setInsertTimestamp(insertTimestamp);
        this.setUpdateTimestamp(updateTimestamp);
    }

    /**
     * Constructor for a new favorite: it takes only the content-side values and delegates to the
     * full constructor.
     */
    public FavoriteVo(String sponsorId, String contentsId, String recommendId,
            String venueId, String color, String contentsName, String message,
            String thumbnailFile, String thumbnailFileTimestamp) {
        // The id and both timestamps start as null and the delete flag as "0". The object has no
        // id or timestamps until setId and the timestamp setters are called.
        this(null, sponsorId, contentsId, recommendId, venueId, color,
                contentsName, message, thumbnailFile, thumbnailFileTimestamp,
                "0", null, null);
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public String getRecommendId() {
        return recommendId;
    }

    public void setRecommendId(String recommendId) {
        this.recommendId = recommendId;
    }

    public String getVenueId() {
        return venueId;
    }

    public void setVenueId(String venueId) {
        this.venueId = venueId;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getContentsName() {
        return contentsName;
    }

    public void setContentsName(String contentsName) {
        this.contentsName = contentsName;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getThumbnailFile() {
        return thumbnailFile;
    }

    public void setThumbnailFile(String thumbnailFile) {
        this.thumbnailFile = thumbnailFile;
    }

    public String getThumbnailFileTimestamp() {
        return thumbnailFileTimestamp;
    }

    public void setThumbnailFileTimestamp(String thumbnailFileTimestamp) {
        this.thumbnailFileTimestamp = thumbnailFileTimestamp;
    }

    public String getDeleteFlag() {
        return deleteFlag;
    }

    /**
     * The flag is a string, not a boolean. The shorter constructor sets "0", and nothing here
     * restricts other values.
     */
    public void setDeleteFlag(String deleteFlag) {
        this.deleteFlag = deleteFlag;
    }

    public String getInsertTimestamp() {
        return insertTimestamp;
    }

    public void setInsertTimestamp(String insertTimestamp) {
        this.insertTimestamp = insertTimestamp;
    }

    public String getUpdateTimestamp() {
        return updateTimestamp;
    }

    public void setUpdateTimestamp(String updateTimestamp) {
        this.updateTimestamp = updateTimestamp;
    }
}
