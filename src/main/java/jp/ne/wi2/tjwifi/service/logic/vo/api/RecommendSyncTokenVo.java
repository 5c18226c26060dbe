/*
 * Wraps the response of a sync-token request. The base class keeps the general result, and this
 * class adds one status code.
 */
package jp.ne.wi2.tjwifi.service.logic.vo.api;

import jp.ne.wi2.tjwifi.common.util.JsonUtil;
import jp.ne.wi2.tjwifi.service.logic.vo.base.BaseApiResponseVo;

import org.json.JSONObject;

/**
 * APIのおすすめ同期トークン情報を読み込むVO
 */
public class RecommendSyncTokenVo extends BaseApiResponseVo {

    /** ステータスコード */
    private String statusCode;

    /**
     * 受け取ったJSONObjectからおすすめ同期トークン格納
     *
     * @param obj JSONオブジェクト
     */
    public RecommendSyncTokenVo(JSONObject obj) {
        super(obj);
        // Only this constructor sets statusCode. The message and exception constructors leave it
        // null, so callers need a null check before they compare it.
        this.setStatusCode(JsonUtil.getString(obj, "statusCode"));
    }

    /**
     * リクエスト失敗時(オフライン等)
     *
     * @param resultCode 結果コード
     */
    public RecommendSyncTokenVo(String resultCode) {
        super(resultCode);
    }

    /**
     * リクエスト失敗時
     *
     * @param e Exception
     */
    public RecommendSyncTokenVo(Exception e) {
        super(e);
    }

    /* ゲッター セッター */
    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }

    public String getStatusCode() {
        return statusCode;
    }

}
