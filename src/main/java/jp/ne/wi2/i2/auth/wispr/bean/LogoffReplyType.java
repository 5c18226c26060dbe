package jp.ne.wi2.i2.auth.wispr.bean;

import java.io.Serializable;

/**
 * WISPr ログオフ応答メッセージ(MessageType 130)。ResponseCode 150:ログオフ成功。
 */
public class LogoffReplyType implements Serializable {

    private static final long serialVersionUID = 33372746151666L;

    /** MessageType の値 */
    public static final int MESSAGE_TYPE = 130;

    /** メッセージ種別 (MessageType) */
    private Integer messageType = null;

    /** 応答コード (ResponseCode) */
    private Integer responseCode = null;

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
}
