package jp.ne.wi2.tjwifi.service.logic.vo.api;

import java.util.ArrayList;
import java.util.List;

import jp.ne.wi2.tjwifi.common.util.JsonUtil;
import jp.ne.wi2.tjwifi.service.logic.vo.base.BaseApiResponseVo;

import org.json.JSONObject;

/**
 * Response holding a list of thread entries. threadList is null after a failure constructor, and a
 * non-null list, possibly empty, after parsing.
 */
public class ThreadListVo extends BaseApiResponseVo {

    private final List<ThreadInfoVo> threadList;

    /**
     * メッセージを格納
     *
     * @param message メッセージ
     */
    public ThreadListVo(String message) {
        super(message);
        this.threadList = null;
    }

    /**
     * 受け取ったJSONObjectから状態を格納
     *
     * @param obj JSONオブジェクト
     */
    public ThreadListVo(JSONObject obj) {
        super(obj);
        this.threadList = new ArrayList<>();
        // Entries are wrapped in the order getObjectList yields them.
        for (JSONObject sub : JsonUtil.getObjectList(obj, "threadList")) {
            this.threadList.add(new ThreadInfoVo(sub));
        }
    }

    /**
     * リクエスト失敗時
     *
     * @param e Exception
     */
    public ThreadListVo(Exception e) {
        super(e);
        this.threadList = null;
    }

    /* ゲッター */
    public List<ThreadInfoVo> getThreadList() {
        return threadList;
    }

}
