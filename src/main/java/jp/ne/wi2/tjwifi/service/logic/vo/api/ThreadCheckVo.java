/*
 * Holds a thread-check response on top of the base API result: a last date-time string and a list
 * of thread IDs. On the message and exception paths both fields are set to empty values instead of
 * null, so callers can use the list without a null check.
 */
package jp.ne.wi2.tjwifi.service.logic.vo.api;

import java.util.ArrayList;
import java.util.List;

import jp.ne.wi2.tjwifi.common.util.JsonUtil;
import jp.ne.wi2.tjwifi.service.logic.vo.base.BaseApiResponseVo;

import org.json.JSONObject;

/**
 * APIのスレッドチェック情報を読み取るVO
 */
public class ThreadCheckVo extends BaseApiResponseVo {

    /** 取得時間 */
    private final String lastDateTime;

    /** スレッドID */
    private final List<String> threadId;

    /**
     * 受け取ったJSONObjectからスレッドチェック情報を格納
     *
     * @param obj JSONオブジェクト
     */
    public ThreadCheckVo(JSONObject obj) {
        super(obj);

        this.lastDateTime = JsonUtil.getString(obj, "lastDateTime");
        // The "threadId" key holds a list, so getThreadId returns every ID rather than a single
        // one.
        this.threadId = JsonUtil.getStringList(obj, "threadId");
    }

    /**
     * エラーメッセージ取得
     *
     * @param message メッセージ
     */
    public ThreadCheckVo(String message) {
        super(message);

        this.lastDateTime = "";
        this.threadId = new ArrayList<String>();
    }

    /**
     * Exception処理
     *
     * @param e Exception
     */
    public ThreadCheckVo(Exception e) {
        super(e);

        this.lastDateTime = "";
        this.threadId = new ArrayList<String>();
    }

    /* ゲッター */
    public String getLastDateTime() {
        return lastDateTime;
    }

    public List<String> getThreadId() {
        return threadId;
    }

}
