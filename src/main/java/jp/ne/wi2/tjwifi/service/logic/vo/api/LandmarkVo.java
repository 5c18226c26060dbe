/*
 * Builds one fixed landmark record from a JSON object by reading six keys through JsonUtil. No
 * value changes after construction, and MapDownloadVo creates one instance for each element of its
 * "landmarks" array.
 */
package jp.ne.wi2.tjwifi.service.logic.vo.api;

import jp.ne.wi2.tjwifi.common.util.JsonUtil;

import org.json.JSONObject;

/**
 * APIのランドマーク情報を読み込むVO
 */
public class LandmarkVo {

    /** 地図ID */
    private final String mapId;
    /** 位置情報地名 */
    private final String placeName;
    /** 緯度 */
    private final Double lat;
    /** 経度 */
    private final Double lng;
    /** 表示順 */
    private final Long displayOrder;
    /** アイコン */
    private final String icon;

    /**
     * 受け取ったJSONObjectからランドマーク情報を格納
     *
     * @param obj landmarksの中身のJSONオブジェクト
     */
    public LandmarkVo(JSONObject obj) {
        this.mapId = JsonUtil.getString(obj, "mapId");
        this.placeName = JsonUtil.getString(obj, "placeName");
        // Latitude and longitude pass -1.0 as the JsonUtil default, so a caller cannot tell that
        // default from a real coordinate of -1.0.
        this.lat = JsonUtil.getDouble(obj, "lat", -1.0);
        this.lng = JsonUtil.getDouble(obj, "lng", -1.0);
        // The display order default here is 0; PrefectureVo uses -1 for the same key.
        this.displayOrder = JsonUtil.getLong(obj, "displayOrder", 0L);
        this.icon = JsonUtil.getString(obj, "icon");
    }

    /* ゲッター */
    public String getMapId() {
        return mapId;
    }

    public String getPlaceName() {
        return placeName;
    }

    public Double getLat() {
        return lat;
    }

    public Double getLng() {
        return lng;
    }

    public Long getDisplayOrder() {
        return displayOrder;
    }

    public String getIcon() {
        return icon;
    }

}
