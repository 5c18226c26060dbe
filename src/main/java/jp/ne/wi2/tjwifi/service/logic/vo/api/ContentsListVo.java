/*
 * Parses a contents-list API response and records it in the LLM log. The JSON constructor first
 * stamps LLM with a new sequence from the current time, so each ContentsVo built afterward logs
 * under it. Then, for each item, it registers site info, keeps the item and appends its ids to a
 * JSON summary, which is written once through writeContentsList. The result-code and exception
 * constructors only set the base fields and leave the list null.
 */
package jp.ne.wi2.tjwifi.service.logic.vo.api;

import java.util.ArrayList;
import java.util.List;

import jp.ne.wi2.tjwifi.common.log.LLM;
import jp.ne.wi2.tjwifi.common.util.JsonUtil;
import jp.ne.wi2.tjwifi.service.logic.vo.base.BaseApiResponseVo;

import org.json.JSONObject;

public class ContentsListVo extends BaseApiResponseVo {

    /** コンテンツリスト */
    private final List<ContentsVo> contentsList;

    /**
     * コンストラクタ
     */
    public ContentsListVo(String resultCode) {
        super(resultCode);
        contentsList = null;
    }

    /**
     * コンストラクタ
     */
    public ContentsListVo(String resultCode,
            List<ContentsVo> contentsList) {
        super(resultCode);
        this.contentsList = contentsList;
    }


    public ContentsListVo(JSONObject json) {
        super(json);
        long nowSeq = System.currentTimeMillis();
        LLM llm = LLM.getInstace();
        llm.setNowSeq(nowSeq);
        // コンテンツリスト
        this.contentsList = new ArrayList<ContentsVo>();
        List<JSONObject> contentsJsonList = JsonUtil.getObjectList(json, "contentsList");
        StringBuilder logBuilder = new StringBuilder();
        for (JSONObject contentsJson : contentsJsonList) {
            ContentsVo vo = new ContentsVo(contentsJson);
            // If setSiteInfo throws, the stack trace is printed and this item is neither added to
            // contentsList nor logged. An exception from the ContentsVo constructor above lies
            // outside the try and leaves the constructor.
            try {

                llm.setSiteInfo(vo.getSponsorId(),
                        vo.getContentsId(), vo.getFacilityName(),
                        vo.getAddress(),
                        vo.getLat(), vo.getLng());

                contentsList.add(vo);
                // The first logged item opens the summary with the procId header; each later one
                // only adds a comma. Two items give {"procId":"123", "contentsList":[{
                // "sponsor_id":"s1","contents_id":"c9","condition_id":"k2"},{...}]} once ]} is
                // added. A null id is appended as the text null inside the quotes.
                if (logBuilder.length() > 0) {
                    logBuilder.append(",");
                } else {
                    logBuilder.append("{\"procId\":\"");
                    logBuilder.append(LLM.getInstace().getNowSeq());
                    logBuilder.append("\", \"contentsList\":[");
                }
                logBuilder.append("{");
                logBuilder.append(" \"");
                logBuilder.append("sponsor_id");
                logBuilder.append("\":\"");
                logBuilder.append(vo.getSponsorId());
                logBuilder.append("\"");
                logBuilder.append(",\"");
                logBuilder.append("contents_id");
                logBuilder.append("\":\"");
                logBuilder.append(vo.getContentsId());
                logBuilder.append("\"");
                logBuilder.append(",\"");
                logBuilder.append("condition_id");
                logBuilder.append("\":\"");
                logBuilder.append(vo.getConditionId());
                logBuilder.append("\"");
                logBuilder.append("}");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // When no item was logged the header was never written, so it is added here to keep the
        // output a complete {"procId":..., "contentsList":[]} object.
        if (logBuilder.length() == 0) {
            logBuilder.append("{\"procId\":\"");
            logBuilder.append(LLM.getInstace().getNowSeq());
            logBuilder.append("\", \"contentsList\":[");
        }
        llm.writeContentsList(logBuilder.append(
                "]}").toString());

    }

    /**
     * コンストラクタ
     */
    public ContentsListVo(Exception exception) {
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
