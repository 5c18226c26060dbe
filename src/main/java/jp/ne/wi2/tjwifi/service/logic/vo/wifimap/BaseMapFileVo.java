/*
 * Abstract holder for one map file record: its identifiers, size, download progress, last
 * reception time, status and landmark list, shared by the concrete map file value objects. Every
 * value except the landmark list is kept as a String, and none is parsed or checked here. The
 * constructor stores its arguments as given and the setters overwrite them. The landmark getter is
 * the only accessor that changes state, filling in an empty list when none is held.
 */
package jp.ne.wi2.tjwifi.service.logic.vo.wifimap;

import java.util.ArrayList;
import java.util.List;

import jp.ne.wi2.tjwifi.service.logic.vo.base.BaseVo;

public abstract class BaseMapFileVo extends BaseVo {
    private String id                           ;
    private String mapId                        ;
    /**
     * Sizes stay as text here, so this class enforces no numeric range or unit on them.
     */
    private String mapFileSize                  ;
    private String mapFileDownloadSize          ;
    private String mapFileLastReceptionTimestamp;
    private String mapFileDownloadStatus        ;
    private List<String> landmarks              ;

    /**
     * コンストラクター
     * @param id                            識別子
     * @param mapId                         マップID
     * @param mapFileSize                   マップファイルサイズ
     * @param mapFileDownloadSize           マップファイルダウンロードサイズ
     * @param mapFileLastReceptionTimestamp 前回のマップファイル受信日
     * @param mapFileDownloadStatus         マップファイルダウンロードステータス
     * @param landmarks                     ランドマーク一覧
     */
    public BaseMapFileVo(
            String id,
            String mapId,
            String mapFileSize,
            String mapFileDownloadSize,
            String mapFileLastReceptionTimestamp,
            String mapFileDownloadStatus,
            List<String> landmarks) {
        this.id                            = id;
        this.mapId                         = mapId;
        this.mapFileSize                   = mapFileSize;
        this.mapFileDownloadSize           = mapFileDownloadSize;
        this.mapFileLastReceptionTimestamp = mapFileLastReceptionTimestamp;
        this.mapFileDownloadStatus         = mapFileDownloadStatus;
        // The caller's list object is kept, not copied, so changes made through either reference
        // show in both. Null is allowed and is handled by getLandmarks.
        this.landmarks                     = landmarks;
    }

    // ========================================================================
    // getter/setter
    // ========================================================================
    public String getId() {
        return id;
    }
    public void setId(String id) {
        this.id = id;
    }
    public String getMapId() {
        return mapId;
    }
    public void setMapId(String mapId) {
        this.mapId = mapId;
    }
    public String getMapFileSize() {
        return mapFileSize;
    }
    public void setMapFileSize(String mapFileSize) {
        this.mapFileSize = mapFileSize;
    }
    public String getMapFileDownloadSize() {
        return mapFileDownloadSize;
    }
    public void setMapFileDownloadSize(String mapFileDownloadSize) {
        this.mapFileDownloadSize = mapFileDownloadSize;
    }
    public String getMapFileLastReceptionTimestamp() {
        return mapFileLastReceptionTimestamp;
    }
    public void setMapFileLastReceptionTimestamp(String mapFileLastReceptionTimestamp) {
        this.mapFileLastReceptionTimestamp = mapFileLastReceptionTimestamp;
    }
    public String getMapFileDownloadStatus() {
        return mapFileDownloadStatus;
    }
    public void setMapFileDownloadStatus(String mapFileDownloadStatus) {
        this.mapFileDownloadStatus = mapFileDownloadStatus;
    }
    public List<String> getLandmarks() {
        // Replaces a null list with an empty ArrayList and keeps it, so every call returns a
        // non-null list and later calls return that same instance. Items a caller adds to the
        // returned list are therefore stored in this object.
        if (landmarks == null) {
            landmarks = new ArrayList<String>();
        }
        return landmarks;
    }
    public void setLandmarks(List<String> landmarks) {
        // Passing null here makes the next getLandmarks call create a fresh empty list.
        this.landmarks = landmarks;
    }
}
