/*
 * Snapshot of one map file's download progress: the map ID, total size, downloaded size and
 * status, all Strings. These fields share their names with the download fields of WifiMapAreaDto,
 * so the values can be copied across one to one.
 */
package jp.ne.wi2.tjwifi.service.facade.dto.content;

import jp.ne.wi2.tjwifi.service.facade.dto.base.BaseDto;

public class WifiMapFileNotifyDto extends BaseDto {
    private static final long serialVersionUID = -5156294798553295216L;
    private String mapId;
    /**
     * Both sizes are text; parse them before comparing them or working out progress, since string
     * order does not match numeric order.
     */
    private String mapFileSize;
    private String mapFileDownloadSize;
    /**
     * Stored as given; nothing here limits the values it may take.
     */
    private String mapFileDownloadStatus;

    public WifiMapFileNotifyDto(String mapId, String mapFileSize, String mapFileDownloadSize,
                                String mapFileDownloadStatus) {
        this.mapId = mapId;
        this.mapFileSize = mapFileSize;
        this.mapFileDownloadSize = mapFileDownloadSize;
        this.mapFileDownloadStatus = mapFileDownloadStatus;
    }

    // アクセサ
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
    public String getMapFileDownloadStatus() {
        return mapFileDownloadStatus;
    }
    public void setMapFileDownloadStatus(String mapFileDownloadStatus) {
        this.mapFileDownloadStatus = mapFileDownloadStatus;
    }
}
