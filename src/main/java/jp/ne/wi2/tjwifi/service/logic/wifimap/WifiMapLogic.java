package jp.ne.wi2.tjwifi.service.logic.wifimap;

import android.util.SparseArray;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import jp.ne.wi2.tjwifi.service.logic.vo.wifimap.MyMapFileVo;
import jp.ne.wi2.tjwifi.service.logic.vo.wifimap.MyMapLumpVo;
import jp.ne.wi2.tjwifi.service.logic.vo.wifimap.MyMapPlaceVo;
import jp.ne.wi2.tjwifi.service.logic.vo.wifimap.WifiMapApVo;
import jp.ne.wi2.tjwifi.service.logic.vo.wifimap.WifiMapFileVo;
import jp.ne.wi2.tjwifi.service.logic.vo.wifimap.WifiMapLumpVo;
import jp.ne.wi2.tjwifi.service.logic.vo.wifimap.WifiMapPlaceVo;

/**
 * Wi-Fiマップ関連のロジック
 */
public interface WifiMapLogic {

    // ダウンロードディレクトリの取得
    File getDownloadDir();

    // 地図ファイルディレクトリの取得
    File getMapFiledDir();

    // Wi-Fiマップ情報の取得
    WifiMapLumpVo getWifiMapLump();

    // マイマップ情報の取得
    MyMapLumpVo getMyMapLump();

    // マイマップ場所の取得
    List<MyMapPlaceVo> getMyMapPlace(String mapId);

    // Wi-Fiマップ場所の存在確認
    boolean isExistsWifiMapPlace();

    // Wi-Fiマップファイルの存在確認
    boolean isExistsWifiMapFile();

    // 地図名によるマイマップ場所の取得
    List<MyMapPlaceVo> getMyMapPlaceByPlaceName(String placeName);

    // マイマップ数の取得
    int getMyMapPlaceCount();

    // マイマップ場所の更新
    int updateMyMapPlace(MyMapPlaceVo myMapPlaceVo);

    // タイル画像の取得・登録
    boolean getMapQuestData(String mapId, String tileX, String tileY, String zoomLevel);

    // マイマップデータの保存
    void saveMyMapData(String myMapId, String currentLng, String currentLat, String placeName,
            SparseArray<int[]> zoomTileObj, SparseArray<int[]> zoomTypeObj);

    // マイマップIDの取得
    String getMyMapId(String currentLat, String currentLng);

    // APの取得
    List<WifiMapApVo> getAp(String geohash, String currentLatMin, String currentLatMax,
            String currentLngMin, String currentLngMax, String mapLatMin, String mapLatMax,
            String listMax);

    // Wi-Fiマップ場所の登録
    List<WifiMapPlaceVo> registerPlaces(List<WifiMapPlaceVo> list);

    // Wi-Fiマップファイルの登録
    List<WifiMapFileVo> registerFiles(List<WifiMapFileVo> list);

    // マイマップ場所の登録
    List<MyMapPlaceVo> registerMyMapPlaces(List<MyMapPlaceVo> list);

    // マイマップファイルの登録
    List<MyMapFileVo> registerMyMapFiles(List<MyMapFileVo> myMapFilesList);

    // Wi-Fiマップ場所の初期登録
    void registerInitWiFiMapPlace();

    // Wi-Fiマップファイルの初期登録
    void registerInitWiFiMapFile();

    // オフライン地図データの存在確認
    boolean checkWifiMapExistence(String currentLat, String currentLng);

    // ダウンロード状態をダウンロード中に更新
    void execUpdateDownloadStatusToDownloading(String mapId);

    // ダウンロード状態を解凍中に更新
    void execUpdateDownloadStatusToUncompressing(String mapId);

    // ダウンロードファイルの展開・登録
    void execDownloadWifiMap(String mapId, File downloadFile, AtomicBoolean interruptDownload);

    // Wi-Fiマップの削除
    void execDeleteWifiMap(String mapId);

    // エラー時のWi-Fiマップ削除
    void execDeleteWifiMapWhenErrorOccurred(String mapId);

    // 中断されたダウンロードのWi-Fiマップ削除
    void execDeleteWifiMapsWhenDownloadSuspended(Set<String> ignoreExecDeleteMapIds);

    // Wi-Fiマップダウンロードのキャンセル
    void execCancelWifiMap(String mapId);

    // マイマップの削除
    void execDeleteMyMap(String myMapId);

    // タイル画像の取得
    String getTileImage(String zoomLevel, String tileX, String tileY);

    // ズームサイズの取得
    Map<String, Integer> getTileZoomSize(String currnetLat, String currnetLng);

    // アイコンファイルの保存
    String saveIconFile(String mapId, String iconFileBase64);

    // APの登録
    long registerAp(String mapId, List<WifiMapApVo> apList);

    // マイマップIDの最大値取得
    Integer getMaxMyMapId();

    // 次のマップIDの取得
    String getNextMapId();

    // mbtilesサイズの取得
    long getMbtilesSize(String dbName);

    // タイル範囲の登録
    long registerTile(String mapId, String minLatG6, String maxLatG6, String minLonG6,
            String maxLonG6);
}
