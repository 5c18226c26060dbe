/*
 * Describes one Wi-Fi map area: its ID, place name and type, icon, center coordinates, map-file
 * size and download progress, and landmark names. All scalar values are Strings, so numbers and
 * timestamps arrive as text. The full constructor sets everything; the short one leaves the
 * download fields and landmarks empty for areas with no file state.
 */
package jp.ne.wi2.tjwifi.service.facade.dto.content;

import java.util.List;

import jp.ne.wi2.tjwifi.service.facade.dto.base.BaseDto;

public class WifiMapAreaDto extends BaseDto {
    private static final long serialVersionUID = -2917524479472097047L;

    private String mapId;
    private String placeName;
    private String placeType;
    private String iconFile;
    /**
     * Coordinates are text, unlike LocationDto's Double values, so they must be parsed before use
     * in calculations.
     */
    private String mapCenterLat;
    private String mapCenterLng;
    /**
     * Total and downloaded sizes are both Strings; anything comparing them must parse first,
     * because string order puts "900" after "1000".
     */
    private String mapFileSize;
    private String mapFileDownloadSize;
    private String mapFileLastReceptionTimestamp;
    private String mapFileDownloadStatus;
    /**
     * The list reference is stored as given, not copied, so later changes the caller makes to it
     * show through here.
     */
    private List<String> landmarks;

    public WifiMapAreaDto(String mapId, String placeName, String placeType, String iconFile,
            String mapCenterLat, String mapCenterLng, String mapFileSize,
            String mapFileDownloadSize, String mapFileLastReceptionTimestamp,
            String mapFileDownloadStatus, List<String> landmarks) {
        this.mapId = mapId;
        this.placeName = placeName;
        this.placeType = placeType;
        this.iconFile = iconFile;
        this.mapCenterLat = mapCenterLat;
        this.mapCenterLng = mapCenterLng;
        this.mapFileSize = mapFileSize;
        this.mapFileDownloadSize = mapFileDownloadSize;
        this.mapFileLastReceptionTimestamp = mapFileLastReceptionTimestamp;
        this.mapFileDownloadStatus = mapFileDownloadStatus;
        this.landmarks = landmarks;
    }

    /**
     * Meant for areas known only by identity and position, with no file or landmark data.
     */
    public WifiMapAreaDto(String mapId, String placeName, String placeType, String iconFile,
            String mapCenterLat, String mapCenterLng) {
        // For example, new WifiMapAreaDto("m1", "Park", "t", "i.png", "35.6", "139.7") gives an
        // area whose getMapFileSize, getMapFileDownloadStatus and getLandmarks all return null.
        this(mapId, placeName, placeType, iconFile, mapCenterLat, mapCenterLng, null, null, null,
                null, null);
    }

    // アクセサ
    public String getMapId() {
        return mapId;
    }
    public void setMapId(String mapId) {
        this.mapId = mapId;
    }
    public String getPlaceName() {
        return placeName;
    }
    public void setPlaceName(String placeName) {
        this.placeName = placeName;
    }
    public String getPlaceType() {
        return placeType;
    }
    public void setPlaceType(String placeType) {
        this.placeType = placeType;
    }
    public String getIconFile() {
        return iconFile;
    }
    public void setIconFile(String iconFile) {
        this.iconFile = iconFile;
    }
    public String getMapCenterLat() {
        return mapCenterLat;
    }
    public void setMapCenterLat(String mapCenterLat) {
        this.mapCenterLat = mapCenterLat;
    }
    public String getMapCenterLng() {
        return mapCenterLng;
    }
    public void setMapCenterLng(String mapCenterLng) {
        this.mapCenterLng = mapCenterLng;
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
        return landmarks;
    }
    public void setLandmarks(List<String> landmarks) {
        this.landmarks = landmarks;
    }
}
