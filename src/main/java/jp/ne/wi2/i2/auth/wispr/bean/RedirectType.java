package jp.ne.wi2.i2.auth.wispr.bean;

import java.io.Serializable;

/**
 * WISPr リダイレクトメッセージ(MessageType 100)。認証前のアクセスに対してゲートウェイが返却します。
 */
public class RedirectType implements Serializable {

    private static final long serialVersionUID = 131236656638157L;

    /** MessageType の値 */
    public static final int MESSAGE_TYPE = 100;

    /** メッセージ種別 (MessageType) */
    private Integer messageType = null;

    /** 応答コード (ResponseCode) */
    private Integer responseCode = null;

    /** アクセス手順のバージョン (AccessProcedure) */
    private String accessProcedure = null;

    /** アクセスロケーション (AccessLocation) */
    private String accessLocation = null;

    /** ロケーション名 (LocationName) */
    private String locationName = null;

    /** ログインURL (LoginURL) */
    private String loginUrl = null;

    /** ログイン中止URL (AbortLoginURL) */
    private String abortLoginUrl = null;

    /**
     * @return メッセージ種別
     */
    public Integer getMessageType() {
        return messageType;
    }

    /**
     * @param messageType メッセージ種別
     */
    public void setMessageType(Integer messageType) {
        this.messageType = messageType;
    }

    /**
     * @return 応答コード
     */
    public Integer getResponseCode() {
        return responseCode;
    }

    /**
     * @param responseCode 応答コード
     */
    public void setResponseCode(Integer responseCode) {
        this.responseCode = responseCode;
    }

    /**
     * @return アクセス手順のバージョン
     */
    public String getAccessProcedure() {
        return accessProcedure;
    }

    /**
     * @param accessProcedure アクセス手順のバージョン
     */
    public void setAccessProcedure(String accessProcedure) {
        this.accessProcedure = accessProcedure;
    }

    /**
     * @return アクセスロケーション
     */
    public String getAccessLocation() {
        return accessLocation;
    }

    /**
     * @param accessLocation アクセスロケーション
     */
    public void setAccessLocation(String accessLocation) {
        this.accessLocation = accessLocation;
    }

    /**
     * @return ロケーション名
     */
    public String getLocationName() {
        return locationName;
    }

    /**
     * @param locationName ロケーション名
     */
    public void setLocationName(String locationName) {
        this.locationName = locationName;
    }

    /**
     * @return ログインURL
     */
    public String getLoginUrl() {
        return loginUrl;
    }

    /**
     * @param loginUrl ログインURL
     */
    public void setLoginUrl(String loginUrl) {
        this.loginUrl = loginUrl;
    }

    /**
     * @return ログイン中止URL
     */
    public String getAbortLoginUrl() {
        return abortLoginUrl;
    }

    /**
     * @param abortLoginUrl ログイン中止URL
     */
    public void setAbortLoginUrl(String abortLoginUrl) {
        this.abortLoginUrl = abortLoginUrl;
    }
}
