/*
 * Bundles the four string IDs tied to one delivery unit (delivery contents, sponsor, contents and
 * recommend) as a serializable value with plain accessors. Each ID stays null until set, and
 * nothing checks format or consistency.
 */
package jp.ne.wi2.tjwifi.data.vo;

import java.io.Serializable;

/**
 * 配信単位に紐づくIDのVo.
 */
public class TimelineIdVo implements Serializable {
    /** serialVersionUID. */
    private static final long serialVersionUID = 1L;

    /** 配信コンテンツID. */
    private String deliveryContentsId;
    /** スポンサーID. */
    private String sponsorId;
    /** コンテンツID. */
    private String contentsId;
    /** レコメンドID. */
    private String recommendId;

    /**
     * コンストラクタ.
     */
    public TimelineIdVo() {
        super();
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
        // Stored as given. The class does not relate this ID to contentsId or sponsorId, so
        // keeping them consistent is up to the caller.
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
     * @return コンテンツID
     */
    public String getContentsId() {
        return contentsId;
    }

    /**
     * @param contentsId コンテンツID
     */
    public void setContentsId(final String contentsId) {
        this.contentsId = contentsId;
    }

    /**
     * @return レコメンドID
     */
    public String getRecommendId() {
        // May be null when no recommendation ID was set.
        return recommendId;
    }

    /**
     * @param recommendId レコメンドID
     */
    public void setRecommendId(final String recommendId) {
        this.recommendId = recommendId;
    }
}
