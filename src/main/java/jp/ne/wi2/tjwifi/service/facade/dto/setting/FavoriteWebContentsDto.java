package jp.ne.wi2.tjwifi.service.facade.dto.setting;

import jp.ne.wi2.tjwifi.service.facade.dto.base.BaseDto;

/**
 * Facadeで使用する「お気に入りのWeb」情報を表すDto
 */
public class FavoriteWebContentsDto extends BaseDto {

    /* SerialVersionUID */
    private static final long serialVersionUID = -7732834555734977257L;

    private String sponsorId;
    private String contentsId;
    /**
     * Stored as plain text; no colour format is checked here.
     */
    private String color;

    /* Open領域 */

    /**
     * コンストラクタ
     * @param sponsorId 問い合わせ先(スポンサー) ID
     * @param contentsId コンテンツID
     * @param color 色
     */
    public FavoriteWebContentsDto(String sponsorId, String contentsId, String color) {
        // All three values are stored exactly as passed, null included. They stay mutable through
        // the setters, so anyone holding this object sees later changes.
        this.sponsorId = sponsorId;
        this.contentsId = contentsId;
        this.color = color;
    }

    /**
     * @return sponsorId
     */
    public String getSponsorId() {
        return sponsorId;
    }

    /**
     * @param sponsorId セットする sponsorId
     */
    public void setSponsorId(String sponsorId) {
        this.sponsorId = sponsorId;
    }

    /**
     * @return contentsId
     */
    public String getContentsId() {
        return contentsId;
    }

    /**
     * @param contentsId セットする contentsId
     */
    public void setContentsId(String contentsId) {
        this.contentsId = contentsId;
    }

    /**
     * @return color
     */
    public String getColor() {
        return color;
    }

    /**
     * @param color セットする color
     */
    public void setColor(String color) {
        this.color = color;
    }
}
