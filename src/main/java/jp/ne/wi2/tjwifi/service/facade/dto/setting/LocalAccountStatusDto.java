package jp.ne.wi2.tjwifi.service.facade.dto.setting;

import jp.ne.wi2.tjwifi.service.facade.dto.base.BaseDto;

/**
 * Facadeで使用する本人認証情報を表すDto
 */
public class LocalAccountStatusDto extends BaseDto {

    /* SerialVersionUID */
    private static final long serialVersionUID = 4177440859012574062L;

    private String statusCode;

    private String contactId;

    /**
     * Held as an unparsed string. No format or expiry check happens here, so comparing it with the
     * current time is up to the caller.
     */
    private String expirationTimestamp;

    private String wifiControlledFlag;

    /**
     * Per the constructor docs this carries ON or OFF as text, not as a boolean.
     */
    private String surveyAnsweredFlag;

    /**
     * Like the other flags this is a string, and nothing here restricts it to ON or OFF.
     */
    private String connectSecureWifiFlag;

    /* Open領域 */

    /**
     * コンストラクタ
     * @param statusCode ステータスコード
     * @param contactId 連絡先ID
     * @param expirationTimestamp 有効期限のタイムスタンプ
     * @param wifiControlledFlag Wi-Fi制御フラグ
     * @param surveyAnsweredFlag アンケートに回答したかのフラグ ON(回答済) OFF(未回答)
     * @param connectSecureWifiFlag セキュアなWi-Fiに接続するかのフラグ
     */
    public LocalAccountStatusDto(String statusCode, String contactId, String expirationTimestamp,
            String wifiControlledFlag, String surveyAnsweredFlag, String connectSecureWifiFlag) {
        // Every argument is stored as passed, null included, with no cross-check between the
        // status code and the flags. Each field can be replaced later through its setter.
        this.statusCode = statusCode;
        this.contactId = contactId;
        this.expirationTimestamp = expirationTimestamp;
        this.wifiControlledFlag = wifiControlledFlag;
        this.surveyAnsweredFlag = surveyAnsweredFlag;
        this.connectSecureWifiFlag = connectSecureWifiFlag;
    }

    /**
     * @return statusCode
     */
    public String getStatusCode() {
        return statusCode;
    }

    /**
     * @param statusCode セットする statusCode
     */
    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }

    /**
     * @return contactId
     */
    public String getContactId() {
        return contactId;
    }

    /**
     * @param contactId セットする contactId
     */
    public void setContactId(String contactId) {
        this.contactId = contactId;
    }

    /**
     * @return expirationTimestamp
     */
    public String getExpirationTimestamp() {
        return expirationTimestamp;
    }

    /**
     * @param expirationTimestamp セットする expirationTimestamp
     */
    public void setExpirationTimestamp(String expirationTimestamp) {
        this.expirationTimestamp = expirationTimestamp;
    }

    /**
     * @return wifiControlledFlag
     */
    public String getWifiControlledFlag() {
        return wifiControlledFlag;
    }

    /**
     * @param wifiControlledFlag セットする wifiControlledFlag
     */
    public void setWifiControlledFlag(String wifiControlledFlag) {
        this.wifiControlledFlag = wifiControlledFlag;
    }

    /**
     * @return surveyAnsweredFlag
     */
    public String getSurveyAnsweredFlag() {
        return surveyAnsweredFlag;
    }

    /**
     * @param surveyAnsweredFlag セットする surveyAnsweredFlag
     */
    public void setSurveyAnsweredFlag(String surveyAnsweredFlag) {
        this.surveyAnsweredFlag = surveyAnsweredFlag;
    }

    /**
     * @return connectSecureWifiFlag
     */
    public String getConnectSecureWifiFlag() {
        return connectSecureWifiFlag;
    }

    /**
     * @param connectSecureWifiFlag セットする connectSecureWifiFlag
     */
    public void setConnectSecureWifiFlag(String connectSecureWifiFlag) {
        this.connectSecureWifiFlag = connectSecureWifiFlag;
    }
}
