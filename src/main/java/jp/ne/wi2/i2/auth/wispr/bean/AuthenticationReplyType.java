package jp.ne.wi2.i2.auth.wispr.bean;

import java.io.Serializable;

/**
 * WISPr 認証応答メッセージ(MessageType 120)。ResponseCode 50:成功 100:拒否 201:認証待ち 等。
 */
public class AuthenticationReplyType implements Serializable {

    private static final long serialVersionUID = 128612479382461L;

    /** MessageType の値 */
    public static final int MESSAGE_TYPE = 120;

    /** メッセージ種別 (MessageType) */
    private Integer messageType = null;

    /** 応答コード (ResponseCode) */
    private Integer responseCode = null;

    /** 応答メッセージ (ReplyMessage) */
    private String replyMessage = null;

    /** 認証結果取得URL (LoginResultsURL) */
    private String loginResultsUrl = null;

    /** ログオフURL (LogoffURL) */
    private String logoffUrl = null;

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
     * @return 応答メッセージ
     */
    public String getReplyMessage() {
        return replyMessage;
    }

    /**
     * @param replyMessage 応答メッセージ
     */
    public void setReplyMessage(String replyMessage) {
        this.replyMessage = replyMessage;
    }

    /**
     * @return 認証結果取得URL
     */
    public String getLoginResultsUrl() {
        return loginResultsUrl;
    }

    /**
     * @param loginResultsUrl 認証結果取得URL
     */
    public void setLoginResultsUrl(String loginResultsUrl) {
        this.loginResultsUrl = loginResultsUrl;
    }

    /**
     * @return ログオフURL
     */
    public String getLogoffUrl() {
        return logoffUrl;
    }

    /**
     * @param logoffUrl ログオフURL
     */
    public void setLogoffUrl(String logoffUrl) {
        this.logoffUrl = logoffUrl;
    }
}
