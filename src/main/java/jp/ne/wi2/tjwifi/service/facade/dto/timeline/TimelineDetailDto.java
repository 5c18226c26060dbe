/*
 * Carries the descriptive fields of one piece of timeline content as plain strings: sponsor,
 * contents ID and name, recommendation ID, venue ID, thumbnail file and favorite tag color. The
 * constructor fills every field at once, and paired getters and setters expose them.
 */
package jp.ne.wi2.tjwifi.service.facade.dto.timeline;

import jp.ne.wi2.tjwifi.service.facade.dto.base.BaseDto;

/**
 * The only constructor takes every field, so there is no empty instance. Each value is stored
 * exactly as passed, with no trimming or null check.
 */
public class TimelineDetailDto extends BaseDto {
    private static final long serialVersionUID = 7049531156206060758L;

    private String sponsorId;
    private String contentsId;
    private String contentsName;
    private String recommendId;
    private String venueId;
    private String thumbnailFile;
    private String favoriteTagColor;

    public TimelineDetailDto(String sponsorId, String contentsId,
                             String contentsName, String recommendId,
                             String venueId, String thumbnailFile, String favoriteTagColor) {
        this.sponsorId = sponsorId;
        this.contentsId = contentsId;
        this.contentsName = contentsName;
        this.recommendId = recommendId;
        this.venueId = venueId;
        this.thumbnailFile = thumbnailFile;
        // This goes through the public setter rather than a direct assignment. A subclass that
        // overrides setFavoriteTagColor would have its override run during construction, before
        // the subclass's own fields are set.
        this.setFavoriteTagColor(favoriteTagColor);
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

    public String getThumbnailFile() {
        return thumbnailFile;
    }

    public void setThumbnailFile(String thumbnailFile) {
        this.thumbnailFile = thumbnailFile;
    }

    public String getFavoriteTagColor() {
        return favoriteTagColor;
    }

    public void setFavoriteTagColor(String favoriteTagColor) {
        this.favoriteTagColor = favoriteTagColor;
    }
}
