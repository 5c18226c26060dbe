/*
 * Pairs a language code with a message text read from one JSON object. MessageVo creates one for
 * each element of its "messageLangInfo" array, so one message ID can carry one entry per language
 * code.
 */
package jp.ne.wi2.tjwifi.service.logic.vo.api;

import jp.ne.wi2.tjwifi.common.util.JsonUtil;

import org.json.JSONObject;

/**
 * APIのメッセージ言語情報を読み込むVO
 */
public class MessageLangVo {

    /** 言語コード */
    private final String langCode;
    /** メッセージ */
    private final String message;

    /**
     * 受け取ったJSONObjectからメッセージ言語情報を格納
     *
     * @param obj messageLangInfoの中身のJSONオブジェクト
     */
    public MessageLangVo(JSONObject obj) {
        this.langCode = JsonUtil.getString(obj, "langCode");
        this.message = JsonUtil.getString(obj, "message");
    }

    /* ゲッター */
    public String getLangCode() {
        return langCode;
    }

    public String getMessage() {
        return message;
    }

}
