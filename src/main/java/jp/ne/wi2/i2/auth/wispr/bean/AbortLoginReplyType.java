package jp.ne.wi2.i2.auth.wispr.bean;

import java.io.Serializable;

/**
 * WISPr ログイン中止応答メッセージ(MessageType 150)。ResponseCode 151:ログイン中止。
 */
public class AbortLoginReplyType implements Serializable {

    private static final long serialVersionUID = 51510613962257L;

    /** MessageType の値 */
    public static final int MESSAGE_TYPE = 150;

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
