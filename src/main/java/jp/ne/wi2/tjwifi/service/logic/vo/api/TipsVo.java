/*
 * Holds one tip read from JSON as eight string fields, all set at construction. SyncInfoVo creates
 * one for each element of its "tipsInfo" array.
 */
package jp.ne.wi2.tjwifi.service.logic.vo.api;

import jp.ne.wi2.tjwifi.common.util.JsonUtil;

import org.json.JSONObject;

/**
 * APIのTIPS情報を読み取るVO
 */
public class TipsVo {

    /** 言語コード */
    private final String langCode;
    /** タイトル */
    private final String title;
    /** アイコンパス */
    private final String iconPath;
    /** カテゴリ */
    private final String category;
    /** 説明 */
    private final String description;
    /** 遷移タイプ */
    private final String transType;
    /** 表示種別 */
    private final String displayType;
    /** URL */
    private final String url;

    /**
     * 受け取ったJSONObjectからTIPS情報を格納
     *
     * @param obj JSONオブジェクト
     */
    public TipsVo(JSONObject obj) {
        // Every key is read with JsonUtil.getString, so transType, displayType and category stay
        // strings, and the caller decides what they mean.
        this.langCode = JsonUtil.getString(obj, "langCode");
        this.title = JsonUtil.getString(obj, "title");
        this.iconPath = JsonUtil.getString(obj, "iconPath");
        this.category = JsonUtil.getString(obj, "category");
        this.description = JsonUtil.getString(obj, "description");
        this.transType = JsonUtil.getString(obj, "transType");
        this.displayType = JsonUtil.getString(obj, "displayType");
        this.url = JsonUtil.getString(obj, "url");
    }

    /* ゲッター */
    public String getLangCode() {
        return langCode;
    }

    public String getTitle() {
        return title;
    }

    public String getIconPath() {
        return iconPath;
    }

    public String getCategory() {
        return category;
    }

    public String getDescription() {
        return description;
    }

    public String getTransType() {
        return transType;
    }

    public String getDisplayType() {
        return displayType;
    }

    public String getUrl() {
        return url;
    }

}
