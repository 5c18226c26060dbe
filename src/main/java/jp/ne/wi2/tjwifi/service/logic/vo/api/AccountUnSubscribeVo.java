package jp.ne.wi2.tjwifi.service.logic.vo.api;

import jp.ne.wi2.tjwifi.service.logic.vo.base.BaseApiResponseVo;

import org.json.JSONObject;

/**
 * UN SUBSCRIBE APIクライアントVO
 */
public class AccountUnSubscribeVo extends BaseApiResponseVo {

    /**
     * コンストラクター
     *
     * @param response response
     */
    public AccountUnSubscribeVo(String response) {
        super(response);
    }

    /**
     * コンストラクター
     *
     * @param responseObject responseObject
     */
    public AccountUnSubscribeVo(JSONObject responseObject) {
        // Only the inherited result fields are read, so the outcome is checked through the base
        // class.
        super(responseObject);
    }

    /**
     * コンストラクター
     *
     * @param exception exception
     */
    public AccountUnSubscribeVo(Exception exception) {
        super(exception);
    }
}
