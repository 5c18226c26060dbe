/*
 * Turns the contentsList array of an API response into ContentsOpenVo objects, one per element in
 * array order. The result-code and exception constructors leave the list null, so getContentsList
 * can return null.
 */
package jp.ne.wi2.tjwifi.service.logic.vo.api;

import java.util.ArrayList;
import java.util.List;

import jp.ne.wi2.tjwifi.common.util.JsonUtil;
import jp.ne.wi2.tjwifi.service.logic.vo.base.BaseApiResponseVo;

import org.json.JSONObject;

public class ContentsOpenListVo extends BaseApiResponseVo {

    private List<ContentsOpenVo> contentsList;

    public ContentsOpenListVo(String resultCode) {
        super(resultCode);
    }

    public ContentsOpenListVo(JSONObject json) {
        super(json);
        // コンテンツリスト
        this.contentsList = new ArrayList<>();
        List<JSONObject> contentsJsonList = JsonUtil.getObjectList(json, "contentsList");
        for (JSONObject contentsJson : contentsJsonList) {
            // Each element is also passed to BaseApiResponseVo through the ContentsOpenVo JSON
            // constructor.
            contentsList.add(new ContentsOpenVo(contentsJson));
        }

    }

    public ContentsOpenListVo(Exception exception) {
        super(exception);
    }

    /**
     * getter of contentsList.
     *
     * @return contentsList
     */
    public List<ContentsOpenVo> getContentsList() {
        return contentsList;
    }


    @Override
    public String toString() {
        // Prints only contentsList, which renders through the list's own toString and so through
        // each ContentsOpenVo's.
        return "ContentsOpenListVo{" +
                ", contentsList=" + contentsList +
                '}';
    }
}
