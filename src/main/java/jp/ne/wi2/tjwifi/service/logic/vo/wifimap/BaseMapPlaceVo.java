package jp.ne.wi2.tjwifi.service.logic.vo.wifimap;

import jp.ne.wi2.tjwifi.service.logic.vo.base.BaseVo;

/**
 * Common fields of a place shown on a map, shared by WifiMapPlaceVo and MyMapPlaceVo. Coordinates,
 * display order and timestamps are plain strings. Nothing is parsed or range-checked here, so code
 * that sorts places or positions markers must convert these values itself.
 */
public abstract class BaseMapPlaceVo extends BaseVo {

    private String id           ;
    private String mapId        ;
    private String placeName    ;
    private String placeType    ;
    private String iconFileData ;
    private String iconFilePath ;
    private String mapCenterLat ;
    private String mapCenterLng ;
    private String displayOrder ;
    private String insertTimestamp;
    private String updateTimestamp;

    /**
     *
     * コンストラクター
     *
     * @param id            識別子
     * @param mapId         マップID
     * @param placeName     プレイス名
     * @param placeType     プレイスタイプ
     * @param iconFileData  アイコンファイルデータ
     * @param iconFilePath  アイコンファイルパス
     * @param mapCenterLat  マップセンター緯度
     * @param mapCenterLng  マップセンター経度
     * @param displayOrder  表示順序
     * @param insertTimestamp 挿入日時
     * @param updateTimestamp 最終更新日時
     */
    protected BaseMapPlaceVo(
            String id,
            String mapId,
            String placeName,
            String placeType,
            String iconFileData,
            String iconFilePath,
            String mapCenterLat,
            String mapCenterLng,
            String displayOrder,
            String insertTimestamp,
            String updateTimestamp
    ) {
        this.id              = id;
        this.mapId           = mapId;
        this.placeName       = placeName;
        this.placeType       = placeType;
        this.iconFileData    = iconFileData;
        this.iconFilePath    = iconFilePath;
        this.mapCenterLat    = mapCenterLat;
        this.mapCenterLng    = mapCenterLng;
        this.displayOrder    = displayOrder;
        // The timestamps are set through the setters, while the other fields are assigned
        // directly. If a subclass overrides either setter, its override runs here before the
        // subclass constructor body has run, so the subclass's own fields are not yet set.
        setInsertTimestamp(insertTimestamp);
        setUpdateTimestamp(updateTimestamp);
    }
    /**
     *
     * コンストラクター
     *
     * @param mapId         マップID
     * @param placeName     プレイス名
     * @param placeType     プレイスタイプ
     * @param iconFileData  アイコンファイルデータ
     * @param iconFilePath  アイコンファイルパス
     * @param mapCenterLat  マップセンター緯度
     * @param mapCenterLng  マップセンター経度
     * @param displayOrder  表示順序
     */
    protected BaseMapPlaceVo(
            String mapId,
            String placeName,
            String placeType,
            String iconFileData,
            String iconFilePath,
            String mapCenterLat,
            String mapCenterLng,
            String displayOrder
    ) {
        // Use this constructor for a place that has not been stored yet. The id and both
        // timestamps start as null and can be set later through the setters.
        this(null, mapId, placeName, placeType, iconFileData, iconFilePath, mapCenterLat, mapCenterLng, displayOrder, null, null);
    }

    // =======================================================================
    // getter/setter
    // =======================================================================
    /**
     * 識別子getter
     * @return 識別子
     */
    public String getId() {
        return id;
    }
    /**
     * 識別子setter
     * @param id 識別子
     */
    public void setId(String id) {
        this.id = id;
    }
    /**
     * マップIDgetter
     * @return マップID
     */
    public String getMapId() {
        return mapId;
    }
    /**
     * マップIDsetter
     * @param mapId マップID
     */
    public void setMapId(String mapId) {
        this.mapId = mapId;
    }
    /**
     * プレイス名getter
     * @return プレイス名
     */
    public String getPlaceName() {
        return placeName;
    }
    /**
     * プレイス名setter
     * @param placeName プレイス名
     */
    public void setPlaceName(String placeName) {
        this.placeName = placeName;
    }
    /**
     * プレイスタイプgetter
     * @return プレイスタイプ
     */
    public String getPlaceType() {
        return placeType;
    }
    /**
     * プレイスタイプsetter
     * @param placeType プレイスタイプ
     */
    public void setPlaceType(String placeType) {
        this.placeType = placeType;
    }
    /**
     * アイコンファイルデータgetter
     * @return アイコンファイルデータ
     */
    public String getIconFileData() {
        return iconFileData;
    }
    /**
     * アイコンファイルデータsetter
     * @param iconFileData アイコンファイルデータ
     */
    public void setIconFileData(String iconFileData) {
        this.iconFileData = iconFileData;
    }
    /**
     * アイコンファイルパスgetter
     * @return アイコンファイルパス
     */
    public String getIconFilePath() {
        return iconFilePath;
    }
    /**
     * アイコンファイルパスsetter
     * @param iconFilePath アイコンファイルパス
     */
    public void setIconFilePath(String iconFilePath) {
        this.iconFilePath = iconFilePath;
    }
    /**
     * マップ中心緯度getter
     * @return マップ中心緯度
     */
    public String getMapCenterLat() {
        return mapCenterLat;
    }
    /**
     * マップ中心緯度setter
     * @param mapCenterLat マップ中心緯度
     */
    public void setMapCenterLat(String mapCenterLat) {
        this.mapCenterLat = mapCenterLat;
    }
    /**
     * マップ中心経度getter
     * @return マップ中心経度
     */
    public String getMapCenterLng() {
        return mapCenterLng;
    }
    /**
     * マップ中心経度setter
     * @param mapCenterLng マップ中心経度
     */
    public void setMapCenterLng(String mapCenterLng) {
        this.mapCenterLng = mapCenterLng;
    }
    /**
     * 表示順序getter
     * @return 表示順序
     */
    public String getDisplayOrder() {
        return displayOrder;
    }
    /**
     * 表示順序setter
     * @param displayOrder 表示順序
     */
    public void setDisplayOrder(String displayOrder) {
        this.displayOrder = displayOrder;
    }
    /**
     * 挿入日時getter
     * @return 挿入日時
     */
    public String getInsertTimestamp() {
        return insertTimestamp;
    }
    /**
     * 挿入日時setter
     * @param insertTimestamp 挿入日時
     */
    public void setInsertTimestamp(String insertTimestamp) {
        this.insertTimestamp = insertTimestamp;
    }
    /**
     * 最終更新日時getter
     * @return 最終更新日時
     */
    public String getUpdateTimestamp() {
        return updateTimestamp;
    }
    /**
     * 最終更新日時setter
     * @param updateTimestamp 最終更新日時
     */
    public void setUpdateTimestamp(String updateTimestamp) {
        this.updateTimestamp = updateTimestamp;
    }
}
