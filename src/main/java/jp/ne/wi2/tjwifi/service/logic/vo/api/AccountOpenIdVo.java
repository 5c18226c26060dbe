/*
 * Response for the open-ID API: on a successful response it reads the token and identity id from
 * the nested openIdInfo object; in every other case both stay null.
 */
package jp.ne.wi2.tjwifi.service.logic.vo.api;

import jp.ne.wi2.tjwifi.common.util.JsonUtil;
import jp.ne.wi2.tjwifi.service.logic.vo.base.BaseApiResponseVo;

import org.json.JSONObject;

/**
 * GET OPEN ID APIクライアントVO
 */
public class AccountOpenIdVo extends BaseApiResponseVo {
    /**
     * 唯一のID
     */
    private final String identityId;

    /**
     * トークン
     */
    private final String token;

    /**
     * コンストラクター
     *
     * @param response response
     */
    public AccountOpenIdVo(String response) {
        super(response);
        // Both fields are final, so each constructor has to assign them; the string and exception
        // forms set null.
        this.identityId = null;
        this.token = null;
    }

    /**
     * コンストラクター
     *
     * @param responseObject responseObject
     */
    public AccountOpenIdVo(JSONObject responseObject) {
        super(responseObject);
        // Success is checked through isSuccess before anything is read, so a failed response
        // returns early with nulls instead of looking up openIdInfo.
        if (!this.isSuccess()) {
            this.identityId = null;
            this.token = null;
            return;
        }
        JSONObject openIdInfo = JsonUtil.getObject(responseObject, "openIdInfo");
        this.token = JsonUtil.getString(openIdInfo, "token");
        this.identityId = JsonUtil.getString(openIdInfo, "identityId");
    }

    /**
     * コンストラクター
     *
     * @param exception exception
     */
    public AccountOpenIdVo(Exception exception) {
        super(exception);
        this.identityId = null;
        this.token = null;
    }

    /**
     * トークンゲッター
     *
     * @return トークン
     */
    public String getToken() {
        return this.token;
    }

    /**
     * IDゲッター
     *
     * @return ID
     */
    public String getIdentityId() {
        return this.identityId;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("AccountOpenIdVo{");
        sb.append("identityId='").append(identityId).append('\'');
        // The token is shown as **** when set and as null when unset; identityId is printed as it
        // is.
        sb.append(", token='").append(token == null ? null : "****").append('\'');
        sb.append('}');
        return sb.toString();
    }
}
