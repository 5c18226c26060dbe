package jp.ne.wi2.tjwifi.service.facade.dto.setting;

import jp.ne.wi2.tjwifi.service.facade.dto.base.BaseDto;

/**
 * 周辺の設定済みWi2 SSIDを表すDto
 */
public class FoundWi2SsidInfoDto extends BaseDto {

    /* SerialVersionUID */
    private static final long serialVersionUID = 7557969913950618695L;

    /**
     * Both flags are strings, not booleans, so callers must compare text values.
     */
    private String connectedWi2ApFlag;

    private String detectedWi2ApFlag;

    /* Open領域 */

    /* Method領域 */

    /**
     * コンストラクタ
     * @param connectedWi2ApFlag 接続しているWi2 SSIDか否かのフラグ
     * @param detectedWi2ApFlag 周辺にWi2 APが存在するか否かのフラグ
     */
    public FoundWi2SsidInfoDto(String connectedWi2ApFlag, String detectedWi2ApFlag) {
        // The constructor goes through the public setters, so a subclass that overrides them
        // changes what construction stores.
        this.setConnectedWi2ApFlag(connectedWi2ApFlag);
        this.setDetectedWi2ApFlag(detectedWi2ApFlag);
    }

    /**
     * @return connectedWi2ApFlag
     */
    public String getConnectedWi2ApFlag() {
        return connectedWi2ApFlag;
    }

    /**
     * @param connectedWi2ApFlag セットする connectedWi2ApFlag
     */
    public void setConnectedWi2ApFlag(String connectedWi2ApFlag) {
        this.connectedWi2ApFlag = connectedWi2ApFlag;
    }

    /**
     * @return detectedWi2ApFlag
     */
    public String getDetectedWi2ApFlag() {
        return detectedWi2ApFlag;
    }

    /**
     * @param detectedWi2ApFlag セットする detectedWi2ApFlag
     */
    public void setDetectedWi2ApFlag(String detectedWi2ApFlag) {
        this.detectedWi2ApFlag = detectedWi2ApFlag;
    }
}
