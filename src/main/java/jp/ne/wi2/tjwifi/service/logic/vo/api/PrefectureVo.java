/*
 * Holds one entry of the "prefectures" array: map ID, place name, coordinates and display order,
 * all final. MapDownloadVo builds one for each element.
 */
package jp.ne.wi2.tjwifi.service.logic.vo.api;

import jp.ne.wi2.tjwifi.common.util.JsonUtil;

import org.json.JSONObject;

/**
 * APIのプリフェクチャー情報を読み込むVO
 */
public class PrefectureVo {

    /** 地図ID */
    private final String mapId;
    /** 位置情報地名 */
    private final String placeName;
    /** 緯度 */
    private final Double lat;
    /** 経度 */
    private final Double lng;
    /** ディスプレイ順 */
    private final Long displayOrder;

    /**
     * 受け取ったJSONObjectからプリフェクチャー情報を格納
     *
     * @param obj プリフェクチャーの中身のJSONオブジェクト
     */
    public PrefectureVo(JSONObject obj) {
        this.mapId = JsonUtil.getString(obj, "mapId");
        this.placeName = JsonUtil.getString(obj, "placeName");
        // Coordinates pass -1.0 as the JsonUtil default, the same as in LandmarkVo.
        this.lat = JsonUtil.getDouble(obj, "lat", -1.0);
        this.lng = JsonUtil.getDouble(obj, "lng", -1.0);
        // The display order default is -1 here but 0 in LandmarkVo, so code that sorts or filters
        // both kinds cannot assume one shared default.
        this.displayOrder = JsonUtil.getLong(obj, "displayOrder", -1L);
    }

    /* ゲッター */
    public String getMapId() {
        return mapId;
    }

    public String getPlaceName() {
        return placeName;
    }

    public Long getDisplayOrder() {
        return displayOrder;
    }

    public Double getLat() {
        return lat;
    }

    public Double getLng() {
        return lng;
    }
}
