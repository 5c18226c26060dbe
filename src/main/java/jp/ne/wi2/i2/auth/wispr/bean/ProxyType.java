package jp.ne.wi2.i2.auth.wispr.bean;

import java.io.Serializable;

/**
 * WISPr プロキシメッセージ(MessageType 110)。指定秒数待機後にNextURLへアクセスします。
 */
public class ProxyType implements Serializable {

    private static final long serialVersionUID = 29569197544382L;

    /** MessageType の値 */
    public static final int MESSAGE_TYPE = 110;

    /** メッセージ種別 (MessageType) */
    private Integer messageType = null;

    /** 応答コード (ResponseCode) */
    private Integer responseCode = null;

    /** 次のアクセス先URL (NextURL) */
    private String nextUrl = null;

    /** 待機秒数 (Delay) */
    private Integer delay = null;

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
     * @return 次のアクセス先URL
     */
    public String getNextUrl() {
        return nextUrl;
    }

    /**
     * @param nextUrl 次のアクセス先URL
     */
    public void setNextUrl(String nextUrl) {
        this.nextUrl = nextUrl;
    }

    /**
     * @return 待機秒数
     */
    public Integer getDelay() {
        return delay;
    }

    /**
     * @param delay 待機秒数
     */
    public void setDelay(Integer delay) {
        this.delay = delay;
    }
}
