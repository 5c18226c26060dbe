/*
 * Holds one API call's outcome, built from a result code, a JSON response or an exception, all
 * handled by the base class.
 */
package jp.ne.wi2.tjwifi.service.logic.vo.api;

import jp.ne.wi2.tjwifi.service.logic.vo.base.BaseApiResponseVo;

import org.json.JSONObject;

public class VisitJapanVo extends BaseApiResponseVo {

    public VisitJapanVo(String resultCode) {
        super(resultCode);
    }

    public VisitJapanVo(JSONObject json) {
        super(json);
    }

    public VisitJapanVo(Exception exception) {
        super(exception);
    }
}
