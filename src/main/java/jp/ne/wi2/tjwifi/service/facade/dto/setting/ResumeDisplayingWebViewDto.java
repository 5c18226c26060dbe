package jp.ne.wi2.tjwifi.service.facade.dto.setting;

import jp.ne.wi2.tjwifi.service.facade.dto.base.BaseDto;
import jp.ne.wi2.tjwifi.service.logic.core.DisplayingWebView;

/**
 * Facadeで使用する「ネットワークが切り替わり, ブラウザを復元した場合」情報を表すDto
 */
public class ResumeDisplayingWebViewDto extends BaseDto {

    /* SerialVersionUID */
    private static final long serialVersionUID = 976651645421382396L;

    /**
     * Stored as text; this class enforces no set of allowed types.
     */
    private String type;
    private String contentsTitle;
    private String contentsId;
    private String sponsorId;

    /* Open領域 */

    /**
     * コンストラクタ
     * @param type タイプ
     * @param contentsTitle コンテンツタイトル
     * @param contentsId コンテンツID
     * @param sponsorId 問い合わせ先(スポンサー) ID
     */
    public ResumeDisplayingWebViewDto(String type, String contentsTitle, String contentsId, String sponsorId) {
        // Stored as passed, null included. Both constructors must set the same four fields.
        this.type = type;
        this.contentsTitle = contentsTitle;
        this.contentsId = contentsId;
        this.sponsorId = sponsorId;
    }


    /**
     * コンストラクタ
     * @param displayingView ネットワーク切り替わり時、復元のため保持するview情報
     */
    public ResumeDisplayingWebViewDto(DisplayingWebView displayingView) {
        // Copies each value once through the getters, so later changes to displayingView are not
        // reflected. A null argument throws NullPointerException here. Because setters are used,
        // subclass overrides run during construction.
        this.setType(displayingView.getType());
        this.setContentsTitle(displayingView.getContentsTitle());
        this.setContentsId(displayingView.getContentsId());
        this.setSponsorId(displayingView.getSponsorId());
    }

    /**
     * @return type
     */
    public String getType() {
        return type;
    }

    /**
     * @param type セットする type
     */
    public void setType(String type) {
        this.type = type;
    }

    /**
     * @return contentsTitle
     */
    public String getContentsTitle() {
        return contentsTitle;
    }

    /**
     * @param contentsTitle セットする contentsTitle
     */
    public void setContentsTitle(String contentsTitle) {
        this.contentsTitle = contentsTitle;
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
}
