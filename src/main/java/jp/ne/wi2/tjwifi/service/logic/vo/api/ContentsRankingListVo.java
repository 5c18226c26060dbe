/*
 * Parses a ranking response. The JSON constructor stamps LLM with a fresh sequence from the
 * current time, then builds one ContentsVo per element of rankingList, and each of those logs a
 * detail entry under that sequence. Unlike ContentsListVo, it writes no list summary and registers
 * no site info.
 */
package jp.ne.wi2.tjwifi.service.logic.vo.api;

import java.util.ArrayList;
import java.util.List;

import jp.ne.wi2.tjwifi.common.log.LLM;
import jp.ne.wi2.tjwifi.common.util.JsonUtil;
import jp.ne.wi2.tjwifi.service.logic.vo.base.BaseApiResponseVo;

import org.json.JSONObject;

public class ContentsRankingListVo extends BaseApiResponseVo {

    /** コンテンツリスト */
    private final List<ContentsVo> contentsList;

    /**
     * コンストラクタ
     */
    public ContentsRankingListVo(String resultCode) {
        super(resultCode);
        contentsList = null;
    }

    /**
     * コンストラクタ
     */
    public ContentsRankingListVo(JSONObject json) {
        super(json);
        // 行動ログ関連情報格納
        LLM llm = LLM.getInstace();
        // Must run before the loop so that the ContentsVo constructors read this sequence through
        // getNowSeq.
        llm.setNowSeq(System.currentTimeMillis());

        // コンテンツリスト
        this.contentsList = new ArrayList<>();
        List<JSONObject> contentsJsonList = JsonUtil.getObjectList(json, "rankingList");
        for (JSONObject contentsJson : contentsJsonList) {
            contentsList.add(new ContentsVo(contentsJson));
        }

    }

    /**
     * コンストラクタ
     */
    public ContentsRankingListVo(Exception exception) {
        super(exception);
        contentsList = null;
    }

    /**
     * getter of contentsList.
     *
     * @return contentsList
     */
    public List<ContentsVo> getContentsList() {
        return contentsList;
    }

}
