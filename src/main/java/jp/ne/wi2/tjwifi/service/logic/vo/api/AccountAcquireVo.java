/*
 * Response object for the acquire API; besides what the base class parses, it keeps the response's
 * "code" field and maps the acquire-specific success code onto the generic success result code.
 */
package jp.ne.wi2.tjwifi.service.logic.vo.api;

import jp.ne.wi2.tjwifi.common.consts.Type;
import jp.ne.wi2.tjwifi.common.util.JsonUtil;
import jp.ne.wi2.tjwifi.service.logic.vo.base.BaseApiResponseVo;

import org.json.JSONObject;

/**
 * ACQUIRE APIクライアントVO
 */
public class AccountAcquireVo extends BaseApiResponseVo {
    /**
     * 状態代码
     */
    private String statusCode;

    /**
     * コンストラクター
     *
     * @param response response
     */
    public AccountAcquireVo(String response) {
        // Built from a raw string, statusCode stays null.
        super(response);
    }

    /**
     * コンストラクター
     *
     * @param responseObject responseObject
     */
    public AccountAcquireVo(JSONObject responseObject) {
        super(responseObject);
        setStatusCode(JsonUtil.getString(responseObject, "code"));
        // When "code" equals ACQUIRE_SUCCESS, the result code is overwritten with SUCCESS, so
        // callers that check the generic code see a success; any other value leaves the result
        // code from the base constructor as it was.
        if (Type.ApiResultCode.ACQUIRE_SUCCESS.getValue().equals(getStatusCode())){
            setResultCode(Type.ApiResultCode.SUCCESS.getValue());
        }
    }

    /**
     * コンストラクター
     *
     * @param exception exception
     */
    public AccountAcquireVo(Exception exception) {
        // Built from an exception, statusCode stays null.
        super(exception);
    }

    /**
     * 取得状態代码ゲッター
     *
     * @return 状態代码
     */
    public String getStatusCode() {
        return statusCode;
    }

    /**
     * 取得状態代码セッター
     *
     * @param statusCode statusCode
     */
    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }
}
