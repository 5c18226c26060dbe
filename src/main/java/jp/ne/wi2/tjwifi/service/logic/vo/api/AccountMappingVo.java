package jp.ne.wi2.tjwifi.service.logic.vo.api;

import jp.ne.wi2.tjwifi.service.logic.vo.base.BaseApiResponseVo;

import org.json.JSONObject;

/**
 * MAPPING APIクライアントVO
 */
public class AccountMappingVo extends BaseApiResponseVo {
    /**
     * コンストラクター
     *
     * @param response response
     */
    public AccountMappingVo(String response) {
        super(response);
    }

    /**
     * コンストラクター
     *
     * @param responseObject responseObject
     */
    public AccountMappingVo(JSONObject responseObject) {
        // No fields beyond those of BaseApiResponseVo are read from the response.
        super(responseObject);
    }

    /**
     * コンストラクター
     *
     * @param exception exception
     */
    public AccountMappingVo(Exception exception) {
        super(exception);
    }
}
