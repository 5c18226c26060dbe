/*
 * Base for API response objects. It stores a result code and, when the call failed with an
 * exception, that exception. Subclasses pick a constructor for a raw code, a parsed JSON body or a
 * caught exception, and isSuccess compares the stored code with the success code.
 */
package jp.ne.wi2.tjwifi.service.logic.vo.base;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import jp.ne.wi2.tjwifi.common.consts.Type;
import jp.ne.wi2.tjwifi.common.util.JsonUtil;

import org.json.JSONObject;

/**
 * 基底 ApiクラスVO
 */
public abstract class BaseApiResponseVo extends BaseVo {

    /** 結果コード */
    private String resultCode;

    /** 例外オブジェクト */
    private Exception exception;

    public BaseApiResponseVo() {
    }

    public BaseApiResponseVo(String resultCode) {
        this.resultCode = resultCode;
    }

    public BaseApiResponseVo(JSONObject json) {
        resultCode = JsonUtil.getString(json, "resultCode");
    }

    /**
     * Unknown host and socket timeout get their own codes, and any other exception gets the
     * generic one. The exception itself is kept for later inspection.
     */
    public BaseApiResponseVo(Exception e) {
        exception = e;
        if (e instanceof UnknownHostException) {
            resultCode = "ERROR_UNKNOWN_HOST";
        } else if (e instanceof SocketTimeoutException) {
            resultCode = "ERROR_CONNECT_TIMEOUT";
        } else {
            resultCode = "ERROR_UNKNOWN";
        }
    }

    public boolean isSuccess() {
        // Calling equals on the constant means a null result code yields false rather than
        // throwing.
        return Type.ApiResultCode.SUCCESS.getValue().equals(resultCode);
    }

    public String getResultCode() {
        return resultCode;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    public Exception getException() {
        return exception;
    }

    public void setException(Exception exception) {
        this.exception = exception;
    }

}
