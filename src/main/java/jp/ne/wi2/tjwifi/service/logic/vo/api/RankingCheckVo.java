/*
 * Carries a list of shown ranking entries next to the result that BaseApiResponseVo keeps. The
 * message-only and exception constructors leave the list null, while the two-argument and JSON
 * constructors set it. The list can be replaced later through its setter.
 */
package jp.ne.wi2.tjwifi.service.logic.vo.api;

import java.util.List;

import jp.ne.wi2.tjwifi.common.util.JsonUtil;
import jp.ne.wi2.tjwifi.service.logic.vo.base.BaseApiResponseVo;

import org.json.JSONObject;

public class RankingCheckVo extends BaseApiResponseVo {

    /**
     * This field is package-private and not final, so code in the same package can change it
     * directly as well as through the setter.
     */
    List<String> rankingCheckList;

    /**
     * リクエスト失敗時
     *
     * @param message メッセージ
     */
    public RankingCheckVo(String message) {
        super(message);
        this.rankingCheckList = null;
    }

    /**
     * リクエスト失敗時/成功時
     *
     * @param message           メッセージ
     * @param rankingCheckList 表示済みランキングリスト
     */
    public RankingCheckVo(String message, List<String> rankingCheckList) {
        super(message);
        this.rankingCheckList = rankingCheckList;
    }

    /**
     * 受け取ったJSONObjectからランキング通知情報格納
     *
     * @param obj JSONオブジェクト
     */
    public RankingCheckVo(JSONObject obj) {
        super(obj);
        this.rankingCheckList = JsonUtil.getStringList(obj, "rankingCheckList");
    }

    /**
     * リクエスト失敗時
     *
     * @param e Exception
     */
    public RankingCheckVo(Exception e) {
        super(e);
        this.rankingCheckList = null;
    }

    public List<String> getRankingCheckList() {
        return rankingCheckList;
    }

    public void setRankingCheckList(List<String> rankingCheckList) {
        this.rankingCheckList = rankingCheckList;
    }
}
