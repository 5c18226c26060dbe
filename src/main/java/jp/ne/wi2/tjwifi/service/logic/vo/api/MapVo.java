/*
 * Holds one map entry read from JSON: an ID, a file size and a list of landmark strings, all set
 * once at construction. MapDownloadVo makes one for each "maps" element.
 */
package jp.ne.wi2.tjwifi.service.logic.vo.api;

import java.util.List;

import jp.ne.wi2.tjwifi.common.util.JsonUtil;

import org.json.JSONObject;

/**
 * APIの地図情報を読み込むVO
 */
public class MapVo {

    /** 地図ID */
    private final String mapId;
    /** ファイルサイズ */
    private final Long fileSize;
    /** ランドマークリスト */
    private final List<String> landmarks;

    /**
     * 受け取ったJSONObjectからMap情報を格納
     *
     * @param obj mapの中身のJSONObject
     */
    public MapVo(JSONObject obj) {
            this.mapId = JsonUtil.getString(obj, "mapId");
            // The file size passes -1 as the JsonUtil default.
            this.fileSize = JsonUtil.getLong(obj, "fileSize", -1L);
            this.landmarks = JsonUtil.getStringList(obj, "landmarks");
    }

    public String getMapId() {
        return mapId;
    }

    public Long getFileSize() {
        return fileSize;
    }

    public List<String> getLandmarks() {
        return landmarks;
    }

}
