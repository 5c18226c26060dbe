/*
 * Wraps one ContentsVo in an API response. The JSON constructor hands the whole object to the base
 * class and builds the ContentsVo from its contents member. The result-code and exception
 * constructors leave contents null.
 */
package jp.ne.wi2.tjwifi.service.logic.vo.api;

import jp.ne.wi2.tjwifi.common.util.JsonUtil;
import jp.ne.wi2.tjwifi.service.logic.vo.base.BaseApiResponseVo;

import org.json.JSONObject;

/**
 * <pre>
 * コンテンツ詳細レスポンスVO
 * </pre>
 */
public class ContentsDetailVo extends BaseApiResponseVo {

    /** コンテンツVO */
    private final ContentsVo contents;

    /**
     * コンストラクタ
     */
    public ContentsDetailVo(String resultCode) {
        super(resultCode);
        contents = null;
    }

    /**
     * コンストラクタ
     */
    public ContentsDetailVo(String resultCode,
            ContentsVo contents) {
        super(resultCode);
        this.contents = contents;
    }

    /**
     * コンストラクタ
     */
    public ContentsDetailVo(JSONObject json) {
        // Building the ContentsVo below also writes a contents-detail log entry. This class never
        // calls setNowSeq, so that entry carries whatever sequence LLM already holds.
        super(json);

        // コンテンツVO
        this.contents = new ContentsVo(JsonUtil.getObject(json, "contents"));
    }

    /**
     * コンストラクタ
     */
    public ContentsDetailVo(Exception exception) {
        super(exception);
        contents = null;
    }

    /**
     * getter of contents.
     *
     * @return contents
     */
    public ContentsVo getContents() {
        return contents;
    }

}
