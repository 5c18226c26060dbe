/*
 * Holds the result of an UPGRADE API call, built from a raw response string, a parsed JSON object
 * or an exception, each passed on to the base class.
 */
package jp.ne.wi2.tjwifi.service.logic.vo.api;

import jp.ne.wi2.tjwifi.common.util.JsonUtil;
import jp.ne.wi2.tjwifi.service.logic.vo.base.BaseApiResponseVo;

import org.json.JSONObject;

/**
 * UPGRADE APIクライアントVO
 */
public class AccountUpgradeVo extends BaseApiResponseVo {

    /**
     * エラーコード
     */
    private String errorCode;

    /**
     * コンストラクター
     *
     * @param response response
     */
    public AccountUpgradeVo(String response) {
        super(response);
    }

    /**
     * コンストラクター
     *
     * @param responseObject responseObject
     */
    public AccountUpgradeVo(JSONObject responseObject) {
        super(responseObject);
        // Only this constructor reads errorCode; the string and exception forms leave it null, so
        // getErrorCode returns null for them.
        this.errorCode = JsonUtil.getString(responseObject, "errorCode");
    }

    /**
     * コンストラクター
     *
     * @param exception exception
     */
    public AccountUpgradeVo(Exception exception) {
        super(exception);
    }

    /**
     * エラーコードゲッター
     *
     * @return エラーコード
     */
    public String getErrorCode() {
        return errorCode;
    }
}
