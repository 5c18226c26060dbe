package jp.ne.wi2.tjwifi.service.logic.vo.wifimap;

/**
 * My Map Placeの値オブジェクト
 */
public class MyMapPlaceVo extends BaseMapPlaceVo {

    /**
     * Bounding box of the saved map area: top and bottom are latitudes, left and right are
     * longitudes. Unlike the centre point, these are Double values. They may be null, and no order
     * between top and bottom or between left and right is enforced.
     */
    private Double mapTopLat;
    private Double mapBottomLat;
    private Double mapLeftLng;
    private Double mapRightLng;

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
     * @param mapTopLat     マップ範囲(N)
     * @param mapBottomLat  マップ範囲(S)
     * @param mapLeftLng    マップ範囲(W)
     * @param mapRightLng   マップ範囲(E)
     * @param displayOrder  表示順序
     * @param insertTimestamp    挿入日時
     * @param updateTimestamp    最終更新日時
     */
    public MyMapPlaceVo(
            String id,
            String mapId,
            String placeName,
            String placeType,
            String iconFileData,
            String iconFilePath,
            String mapCenterLat,
            String mapCenterLng,
            Double mapTopLat,
            Double mapBottomLat,
            Double mapLeftLng,
            Double mapRightLng,
            String displayOrder,
            String insertTimestamp,
            String updateTimestamp
    ) {
        super(
                id,
                mapId,
                placeName,
                placeType,
                iconFileData,
                iconFilePath,
                mapCenterLat,
                mapCenterLng,
                displayOrder,
                insertTimestamp,
                updateTimestamp
            );
        // The bounds are set after super returns because only this class holds them.
        // BaseMapPlaceVo never receives them.
        setMapTopLat(mapTopLat);
        setMapBottomLat(mapBottomLat);
        setMapLeftLng(mapLeftLng);
        setMapRightLng(mapRightLng);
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
     * @param mapTopLat     マップ範囲(N)
     * @param mapBottomLat  マップ範囲(S)
     * @param mapLeftLng    マップ範囲(W)
     * @param mapRightLng   マップ範囲(E)
     * @param displayOrder  表示順序
     */
    public MyMapPlaceVo(
            String mapId,
            String placeName,
            String placeType,
            String iconFileData,
            String iconFilePath,
            String mapCenterLat,
            String mapCenterLng,
            Double mapTopLat,
            Double mapBottomLat,
            Double mapLeftLng,
            Double mapRightLng,
            String displayOrder
    ) {
        super(
                null,
                mapId,
                placeName,
                placeType,
                iconFileData,
                iconFilePath,
                mapCenterLat,
                mapCenterLng,
                displayOrder,
                null,
                null
            );
        // This constructor is the same as the full one, but for a place that has not been stored
        // yet: the id and both timestamps are null.
        setMapTopLat(mapTopLat);
        setMapBottomLat(mapBottomLat);
        setMapLeftLng(mapLeftLng);
        setMapRightLng(mapRightLng);
    }
    /**
     * マップ範囲(N)緯度getter
     * @return マップ範囲(N)緯度
     */
    public Double getMapTopLat() {
        return mapTopLat;
    }
    /**
     * マップ範囲(N)緯度setter
     * @param mapTopLat マップ範囲(N)緯度
     */
    public void setMapTopLat(Double mapTopLat) {
        this.mapTopLat = mapTopLat;
    }
    /**
     * マップ範囲(S)緯度getter
     * @return マップ範囲(S)緯度
     */
    public Double getMapBottomLat() {
        return mapBottomLat;
    }
    /**
     * マップ範囲(S)緯度setter
     * @param mapBottomLat マップ範囲(S)緯度
     */
    public void setMapBottomLat(Double mapBottomLat) {
        this.mapBottomLat = mapBottomLat;
    }
    /**
     * マップ範囲(W)経度getter
     * @return マップ範囲(W)経度
     */
    public Double getMapLeftLng() {
        return mapLeftLng;
    }
    /**
     * マップ範囲(W)経度setter
     * @param mapLeftLng マップ範囲(W)経度
     */
    public void setMapLeftLng(Double mapLeftLng) {
        this.mapLeftLng = mapLeftLng;
    }
    /**
     * マップ範囲(E)経度getter
     * @return マップ範囲(E)経度
     */
    public Double getMapRightLng() {
        return mapRightLng;
    }
    /**
     * マップ範囲(E)経度setter
     * @param mapRightLng マップ範囲(E)経度
     */
    public void setMapRightLng(Double mapRightLng) {
        this.mapRightLng = mapRightLng;
    }
}
