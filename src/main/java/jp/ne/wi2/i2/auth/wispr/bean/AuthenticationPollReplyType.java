package jp.ne.wi2.i2.auth.wispr.bean;

import java.io.Serializable;

/**
 * WISPr 認証ポーリング応答メッセージ(MessageType 140)。ResponseCode 50:成功 201:認証待ち 等。
 */
public class AuthenticationPollReplyType implements Serializable {

    private static final long serialVersionUID = 137059420921788L;

    /** MessageType の値 */
    public static final int MESSAGE_TYPE = 140;

    /** メッセージ種別 (MessageType) */
    private Integer messageType = null;

    /** 応答コード (ResponseCode) */
    private Integer responseCode = null;

    /** 応答メッセージ (ReplyMessage) */
    private String replyMessage = null;

    /** 次のポーリングまでの待機秒数 (Delay) */
    private Integer delay = null;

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
     * @return 次のポーリングまでの待機秒数
     */
    public Integer getDelay() {
        return delay;
    }

    /**
     * @param delay 次のポーリングまでの待機秒数
     */
    public void setDelay(Integer delay) {
        this.delay = delay;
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
