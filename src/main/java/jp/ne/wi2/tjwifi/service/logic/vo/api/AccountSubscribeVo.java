/*
 * Response for the subscribe API that wraps the nested accountInfo object in an AccountInfoVo and
 * treats both the SUCCESS and the SUCCESS_NEED_SNS result codes as success.
 */
package jp.ne.wi2.tjwifi.service.logic.vo.api;

import jp.ne.wi2.tjwifi.common.consts.Type;
import jp.ne.wi2.tjwifi.common.util.JsonUtil;
import jp.ne.wi2.tjwifi.service.logic.vo.base.BaseApiResponseVo;

import org.json.JSONObject;

/**
 * SUBSCRIBE APIクライアントVO
 */
public class AccountSubscribeVo extends BaseApiResponseVo {

    /**
     * アカウント情報
     */
    private AccountInfoVo accountInfo;

    /**
     * コンストラクター
     *
     * @param response response
     */
    public AccountSubscribeVo(String response) {
        super(response);
    }

    /**
     * コンストラクター
     *
     * @param responseObject responseObject
     */
    public AccountSubscribeVo(JSONObject responseObject) {
        super(responseObject);
        // The nested object is passed straight to AccountInfoVo; the string and exception forms
        // leave accountInfo null.
        this.accountInfo = new AccountInfoVo(JsonUtil.getObject(responseObject, "accountInfo"));
    }

    /**
     * コンストラクター
     *
     * @param exception exception
     */
    public AccountSubscribeVo(Exception exception) {
        super(exception);
    }

    @Override
    public boolean isSuccess() {
        // SUCCESS_NEED_SNS also returns true, so callers that need to tell the two apart must read
        // the result code themselves.
        return Type.ApiResultCode.SUCCESS.getValue().equals(getResultCode())
                || Type.ApiResultCode.SUCCESS_NEED_SNS.getValue().equals(getResultCode());
    }

    /**
     * アカウント情報ゲッター
     *
     * @return アカウント情報VO
     */
    public AccountInfoVo getAccountInfo() {
        return this.accountInfo;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("AccountSubscribeVo{");
        // This delegates to AccountInfoVo.toString, which masks the password, and prints null when
        // accountInfo is unset.
        sb.append("accountInfo=").append(accountInfo);
        sb.append('}');
        return sb.toString();
    }
}
