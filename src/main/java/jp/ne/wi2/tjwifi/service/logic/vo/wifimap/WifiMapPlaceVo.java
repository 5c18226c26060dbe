package jp.ne.wi2.tjwifi.service.logic.vo.wifimap;

/**
 * WiFi MAP Placeの値オブジェクト
 */
public class WifiMapPlaceVo extends BaseMapPlaceVo {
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
     * @param insertTimestamp    挿入日時
     * @param updateTimestamp    最終更新日時
     */
    public WifiMapPlaceVo(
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
        // All values are passed through unchanged. This is the constructor WifiMapLumpVo.addAll
        // uses when copying My Map places.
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
    public WifiMapPlaceVo(
            String mapId,
            String placeName,
            String placeType,
            String iconFileData,
            String iconFilePath,
            String mapCenterLat,
            String mapCenterLng,
            String displayOrder
    ) {
        // Use this constructor for places read from the map API. The id and both timestamps are
        // null, and the other values are passed through unchanged.
        super(
                mapId,
                placeName,
                placeType,
                iconFileData,
                iconFilePath,
                mapCenterLat,
                mapCenterLng,
                displayOrder
            );
    }
}
