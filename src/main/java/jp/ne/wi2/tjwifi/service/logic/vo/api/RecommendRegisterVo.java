/*
 * API response with no fields of its own, keeping only the result state that BaseApiResponseVo
 * builds from a result code, parsed JSON or an exception.
 */
package jp.ne.wi2.tjwifi.service.logic.vo.api;

import jp.ne.wi2.tjwifi.service.logic.vo.base.BaseApiResponseVo;

import org.json.JSONObject;

public class RecommendRegisterVo extends BaseApiResponseVo {
    public RecommendRegisterVo(String resultCode) {
        super(resultCode);
    }

    public RecommendRegisterVo(JSONObject jsonObject) {
        super(jsonObject);
    }

    public RecommendRegisterVo(Exception exception) {
        super(exception);
    }
}
