/*
 * Turns a map-download JSON object into three lists by walking its "prefectures", "landmarks" and
 * "maps" arrays and wrapping each element in PrefectureVo, LandmarkVo or MapVo. SyncInfoVo builds
 * it from its "mapDownloadInfo" object. The list fields are final, but the getters return the
 * lists themselves, so callers can add to them or remove from them.
 */
package jp.ne.wi2.tjwifi.service.logic.vo.api;

import java.util.ArrayList;
import java.util.List;

import jp.ne.wi2.tjwifi.common.util.JsonUtil;

import org.json.JSONObject;

/**
 * APIのマップダウンロード情報を読み込むVO
 */
public class MapDownloadVo {

    /** 位置情報由来のマップ情報 */
    private final List<PrefectureVo> prefectures = new ArrayList<>();
    /** 位置情報由来のランドマーク情報 **/
    private final List<LandmarkVo> landmarks;
    /** 制作原稿名でリスト管理されているマップ情報 **/
    private final List<MapVo> maps;

    /**
     * 受け取ったJSONObjectからマップダウンロード情報を格納
     *
     * @param obj mapDownloadInfoの中身のJSONObject
     */
    public MapDownloadVo(JSONObject obj) {
        // Elements are appended in the order JsonUtil.getObjectList yields them, and the same
        // holds for the two loops below.
        for (JSONObject sub : JsonUtil.getObjectList(obj, "prefectures")) {
            this.prefectures.add(new PrefectureVo(sub));
        }
        this.landmarks = new ArrayList<>();
        for (JSONObject sub : JsonUtil.getObjectList(obj, "landmarks")) {
            this.landmarks.add(new LandmarkVo(sub));
        }

        this.maps = new ArrayList<>();
        for (JSONObject sub : JsonUtil.getObjectList(obj, "maps")) {
            this.maps.add(new MapVo(sub));
        }
    }

    /* ゲッター */
    public List<PrefectureVo> getPrefectures() {
        return prefectures;
    }

    public List<LandmarkVo> getLandmarks() {
        return landmarks;
    }

    public List<MapVo> getMaps() {
        return maps;
    }
}
