/*
 * Holds a user's application ID, status code, point value and selected language code, read from a
 * "userInfo" JSON object. SyncInfoVo and RegisterProfileVo each build one from that key.
 */
package jp.ne.wi2.tjwifi.service.logic.vo.api;

import jp.ne.wi2.tjwifi.common.util.JsonUtil;

import org.json.JSONObject;

/**
 * APIのユーザ情報を読み取るVO
 */
public class UserVo {

    /** アプリケーションID */
    private final String applicationId;
    /** ステータスコード */
    private final String statusCode;
    /** ポイント */
    private final String point;
    /** 選択言語コード */
    private final String lang;

    /**
     * 受け取ったJSONObjectからユーザ情報を格納
     *
     * @param obj userInfoの中身のJSONオブジェクト
     */
    public UserVo(JSONObject obj) {
        this.applicationId = JsonUtil.getString(obj, "applicationId");
        this.statusCode = JsonUtil.getString(obj, "statusCode");
        // The point value is kept as a string, so a caller has to parse it before doing
        // arithmetic.
        this.point = JsonUtil.getString(obj, "point");
        this.lang = JsonUtil.getString(obj, "lang");
    }

    /* ゲッター */
    public String getApplicationId() {
        return applicationId;
    }

    public String getStatusCode() {
        return statusCode;
    }

    public String getPoint() {
        return point;
    }

    public String getLang() {
        return lang;
    }

    @Override
    public String toString() {
        // Prints each field in single quotes, and a null field appears as 'null'.
        return "UserVo{" +
                "applicationId='" + applicationId + '\'' +
                ", statusCode='" + statusCode + '\'' +
                ", point='" + point + '\'' +
                ", lang='" + lang + '\'' +
                '}';
    }
}
