/*
 * Declares the content service for my-maps, downloadable Wi-Fi map files, map tiles, zoom sizes
 * and access-point lists, recommendations, content and venue details, static map images, the FAQ
 * and release URLs. Every parameter is a String, including coordinates, zoom values, sizes and
 * limits, so parsing and checking them is left to the implementation. Several map-file operations
 * share WifiMapFileResultDto as their result. No method declares a checked exception, so failures
 * must come back through the returned values or unchecked exceptions.
 */
package jp.ne.wi2.tjwifi.service.facade.content;

import jp.ne.wi2.tjwifi.kotlin.ReleaseContentUrlDto;
import jp.ne.wi2.tjwifi.service.facade.dto.content.ContentThumbnailDto;
import jp.ne.wi2.tjwifi.service.facade.dto.content.RecommendationListDto;
import jp.ne.wi2.tjwifi.service.facade.dto.content.TileImageDto;
import jp.ne.wi2.tjwifi.service.facade.dto.content.WifiMapApListDto;
import jp.ne.wi2.tjwifi.service.facade.dto.content.WifiMapAreaListDto;
import jp.ne.wi2.tjwifi.service.facade.dto.content.WifiMapFileResultDto;
import jp.ne.wi2.tjwifi.service.facade.dto.content.ZoomLevelDto;
import jp.ne.wi2.tjwifi.service.logic.vo.api.ContentDetailVo;
import jp.ne.wi2.tjwifi.service.logic.vo.api.DownloadVo;
import jp.ne.wi2.tjwifi.service.logic.vo.api.VenueDetailVo;

/**
 * Implementations define the behaviour; callers see only these signatures and the two intent
 * string constants.
 */
public interface ContentFacade {
    // ファイル結果取得時のインテント文字列定義
    public static final String EXTRA_FILE_KEY = "file";
    /**
     * Built from the interface's fully qualified name, giving
     * "jp.ne.wi2.tjwifi.service.facade.content.ContentFacade.FileUpdated", so the action string
     * follows the class if it is moved or renamed.
     */
    public static final String ACTION_FILE_UPDATED = ContentFacade.class.getName() + "." + "FileUpdated";


    // マイマップの保存
    public boolean saveMyMap(String mapID, String mapName, String placeName, String mapCenterLat,
            String mapCenterLng, String iconFile, String mapDefaultZoomLevel);

    // マイマップ数のカウント
    public String countMyMap();

    // マイマップの削除
    public WifiMapFileResultDto deleteMyMap(String mapID);

    // マイマップ登録せず地図画像ダウンロード
    public WifiMapFileResultDto downloadWifiMap(String mapID);

    // マイマップ名の取得
    public String getMyMapName(String mapID);

    // 同じ名前のマイマップがないか確認
    public boolean checkNotExistsSameNameMyMap(String mapName);

    // マイマップ名の更新
    public int updateMyMapName(String mapID, String mapName);

    // マイマップの複数レコード生成確認
    public boolean checkWifiMapExistence(String mapId, String mapName);

    // マイマップIDの取得
    public String getMyMapId(String mapName, String placeName);

    // WiFiマップキャッシュファイルの削除
    public WifiMapFileResultDto deleteWifiMap(String mapID);

    // WiFiマップダウンロードキャンセル
    public boolean cancelMyMap();
    /**
     * Unlike cancelMyMap, which takes no argument and returns a boolean, this one names the map
     * and returns the shared file result DTO.
     */
    public WifiMapFileResultDto cancelWifiMap(String mapId);

    // マイマップ保存時の仮名称の取得
    public String getNewMyMapName();

    // 地図ピクチャ取得
    public TileImageDto getTileImage(String mapID, String zoom, String pointNw);

    /**
     * Map ID and zoom arrive as text, so a zoom such as "15" must be parsed by the implementation.
     */
    public ZoomLevelDto getZoomSize(String mapID, String zoom);

    /**
     * Takes no argument, so the set of areas returned depends only on the implementation's state.
     */
    public WifiMapAreaListDto getWifiMapArea();

    /**
     * All eight zoom and region values are Strings in this order; swapping two of them still
     * compiles, so call sites must keep the order exactly.
     */
    public WifiMapApListDto getWifiMapAp(String region, String mapID, String zoom, String zoomBase, String zoomStep, String zoomWidth, String zoomHeight, String zoomScale);

    /**
     * Returns nothing, so a caller learns the outcome only through other calls or notifications.
     */
    void downloadWifiMapFinish(String mapId);

    /**
     * Takes no argument and returns nothing; which maps count as suspended is decided by the
     * implementation.
     */
    void eraseSuspendedDownloadMaps();

    // 新着おすすめの取得
    RecommendationListDto getNewRecommendation(String newestId, String limit);

    // 過去のおすすめの取得
    RecommendationListDto getOldRecommendation(String oldestId, String limit);

    // コンテンツ詳細の取得
    ContentDetailVo getContentDetail(String sponsorId, String contentsId, String locale, String epid,
            String recommendId, String deliveryTypeName);

    // コンテンツサムネイルの取得
    ContentThumbnailDto getContentThumbnail(String sponsorId, String contentsId, String locale);

    // ベニュー詳細の取得
    VenueDetailVo getVenueDetail(String venueId, String size, String limit);

    // コンテンツ地図画像の保存
    ContentDetailVo saveContentStaticMap(String sponsorId, String contentsId, String map);

    // ベニュー地図画像の保存
    void saveVenueStaticMap(String venueId, String map);

    // FAQの取得
    DownloadVo getFaq();

    // コンテンツ公開URLの取得
    ReleaseContentUrlDto getReleaseContentsUrl(String sponsorId, String contentsId);
}
