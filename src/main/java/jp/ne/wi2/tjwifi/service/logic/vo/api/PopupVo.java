/*
 * Holds one popup definition read from JSON as five string fields: an ID, a type, the ID of the
 * message to show, a condition code and a screen ID. The constructor fills every field once
 * through JsonUtil.getString, and toString prints all five on one line.
 */
package jp.ne.wi2.tjwifi.service.logic.vo.api;

import jp.ne.wi2.tjwifi.common.util.JsonUtil;

import org.json.JSONObject;

public class PopupVo {
    /** ポップアップID */
    private final String popupId;
    /** ポップアップ種別 */
    private final String popupType;
    /** 表示メッセージID */
    private final String popupMessageId;
    /** 表示条件 */
    private final String popupConditionCode;
    /** 表示条件アクション */
    private final String popupTransScreenId;

    public String getPopupId() {
        return popupId;
    }
    public String getPopupType() {
        return popupType;
    }
    public String getPopupMessageId() {
        return popupMessageId;
    }
    public String getPopupConditionCode() {
        return popupConditionCode;
    }
    public String getPopupTransScreenId() {
        return popupTransScreenId;
    }

    /**
     * 受け取ったJSONObjectからポップアップ情報を格納
     *
     * @param obj ポップアップ情報のJSONオブジェクト
     */
    public PopupVo(JSONObject obj) {
        // Each JSON key has the same name as the field it fills.
        this.popupId = JsonUtil.getString(obj, "popupId");
        this.popupType = JsonUtil.getString(obj, "popupType");
        this.popupMessageId = JsonUtil.getString(obj, "popupMessageId");
        this.popupConditionCode = JsonUtil.getString(obj, "popupConditionCode");
        this.popupTransScreenId = JsonUtil.getString(obj, "popupTransScreenId");
    }

    @Override
    public String toString() {
        // Each value is wrapped in single quotes, and a null field prints as 'null' because string
        // concatenation turns null into that text. For example, popupId "P1" with no type gives
        // popupId='P1', popupType='null'.
        return "PopupVo{" +
                "popupId='" + popupId + '\'' +
                ", popupType='" + popupType + '\'' +
                ", popupMessageId='" + popupMessageId + '\'' +
                ", popupConditionCode='" + popupConditionCode + '\'' +
                ", popupTransScreenId='" + popupTransScreenId + '\'' +
                '}';
    }
}
