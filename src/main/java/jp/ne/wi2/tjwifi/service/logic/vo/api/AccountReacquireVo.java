/*
 * Response object for the reacquire API; it keeps the response's "code" field and, like the
 * acquire response, maps that code onto the generic success result code.
 */
package jp.ne.wi2.tjwifi.service.logic.vo.api;

import jp.ne.wi2.tjwifi.common.consts.Type;
import jp.ne.wi2.tjwifi.common.util.JsonUtil;
import jp.ne.wi2.tjwifi.service.logic.vo.base.BaseApiResponseVo;

import org.json.JSONObject;

/**
 * REACQUIRE APIクライアントVO
 */
public class AccountReacquireVo extends BaseApiResponseVo {
    /**
     * 返回状态代码
     */
    private String statusCode;

    /**
     * コンストラクター
     *
     * @param response response
     */
    public AccountReacquireVo(String response) {
        // Built from a raw string, statusCode stays null.
        super(response);
    }

    /**
     * コンストラクター
     *
     * @param responseObject responseObject
     */
    public AccountReacquireVo(JSONObject responseObject) {
        super(responseObject);
        setStatusCode(JsonUtil.getString(responseObject, "code"));
        // This compares against ACQUIRE_SUCCESS as well; a match overwrites the result code with
        // SUCCESS, and any other code leaves the base value unchanged.
        if (Type.ApiResultCode.ACQUIRE_SUCCESS.getValue().equals(getStatusCode())) {
            setResultCode(Type.ApiResultCode.SUCCESS.getValue());
        }
    }

    /**
     * コンストラクター
     *
     * @param exception exception
     */
    public AccountReacquireVo(Exception exception) {
        // Built from an exception, statusCode stays null.
        super(exception);
    }

    /**
     * 状態代码ゲッター
     *
     * @return 状態代码
     */
    public String getStatusCode() {
        return statusCode;
    }

    /**
     * 状態代码セッター
     *
     * @param statusCode 状態代码
     */
    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }
}
