/*
 * Response for the register API, carrying the registration id read from "epid"; the JSON
 * constructor also passes that id to LLM.writeEPID.
 */
package jp.ne.wi2.tjwifi.service.logic.vo.api;

import jp.ne.wi2.tjwifi.common.log.LLM;
import jp.ne.wi2.tjwifi.common.util.JsonUtil;
import jp.ne.wi2.tjwifi.service.logic.vo.base.BaseApiResponseVo;

import org.json.JSONObject;

/**
 * REGISTER APIクライアントVO
 */
public class AccountRegisterVo extends BaseApiResponseVo {
    /**
     * 登録ID
     */
    private final String epid;

    /**
     * コンストラクター
     *
     * @param response response
     */
    public AccountRegisterVo(String response) {
        super(response);
        // The string and exception forms set an empty string, not null, so getEpid never returns
        // null for them.
        this.epid = "";
    }

    /**
     * コンストラクター
     *
     * @param responseObject responseObject
     */
    public AccountRegisterVo(JSONObject responseObject) {
        super(responseObject);
        this.epid = JsonUtil.getString(responseObject, "epid");
        // This runs for every JSON-built instance, whatever its result code, using the value read
        // just above, which may be null if the key is absent.
        LLM.getInstace().writeEPID(epid);
    }

    /**
     * コンストラクター
     *
     * @param exception exception
     */
    public AccountRegisterVo(Exception exception) {
        super(exception);
        this.epid = "";
    }

    /**
     * 登録IDゲッター
     *
     * @return 登録ID
     */
    public String getEpid() {
        return epid;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("AccountRegisterVo{");
        sb.append("epid='").append(epid).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
