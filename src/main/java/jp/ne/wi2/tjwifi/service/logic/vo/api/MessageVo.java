/*
 * Reads one message from JSON: its ID and a list of MessageLangVo entries built from the
 * "messageLangInfo" array. SyncInfoVo creates one for each "messageInfo" element.
 */
package jp.ne.wi2.tjwifi.service.logic.vo.api;

import java.util.ArrayList;
import java.util.List;

import jp.ne.wi2.tjwifi.common.util.JsonUtil;

import org.json.JSONObject;

/**
 * APIのメッセージ情報を読み込むVO
 */
public class MessageVo {

    /** メッセージID */
    private final String messageId;
    /** メッセージ言語リスト */
    private final List<MessageLangVo> messageLangInfo;

    /**
     * 受け取ったJSONObjectからメッセージ情報を格納
     *
     * @param obj messageInfoの中身のJSONオブジェクト
     */
    public MessageVo(JSONObject obj) {
        this.messageId = JsonUtil.getString(obj, "messageId");
        // The list is created before the loop, so it is empty rather than null when getObjectList
        // yields no elements.
        this.messageLangInfo = new ArrayList<>();
        for (JSONObject sub : JsonUtil.getObjectList(obj, "messageLangInfo")) {
            this.messageLangInfo.add(new MessageLangVo(sub));
        }
    }

    /* ゲッター */
    public String getMessageId() {
        return messageId;
    }

    public List<MessageLangVo> getMessageLangInfo() {
        return messageLangInfo;
    }

}
