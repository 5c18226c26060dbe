/*
 * API response with no fields of its own, carrying only the result state held by
 * BaseApiResponseVo, built from a result code, parsed JSON or an exception.
 */
package jp.ne.wi2.tjwifi.service.logic.vo.api;

import jp.ne.wi2.tjwifi.service.logic.vo.base.BaseApiResponseVo;

import org.json.JSONObject;

public class AccountUserHistoryLogVo extends BaseApiResponseVo {
    public AccountUserHistoryLogVo(String resultCode) {
        super(resultCode);
    }

    public AccountUserHistoryLogVo(JSONObject jsonObject) {
        super(jsonObject);
    }

    public AccountUserHistoryLogVo(Exception exception) {
        super(exception);
    }
}
