package jp.ne.wi2.tjwifi.service.logic.vo.wifimap;

import java.util.List;

/**
 * WiFi MAP Fileの値オブジェクト
 */
public class WifiMapFileVo extends BaseMapFileVo {

    /**
     * コンストラクター
     * @param id                                識別子
     * @param mapId                             マップID
     * @param mapFileSize                       マップファイルサイズ
     * @param mapFileDownloadSize               マップファイルダウンロードサイズ
     * @param mapFileLastReceptionTimestamp     前回のマップファイル受信日
     * @param mapFileDownloadStatus             マップファイルダウンロードステータス
     * @param landmarks                         ランドマーク一覧
     */
    public WifiMapFileVo(
            String id,
            String mapId,
            String mapFileSize,
            String mapFileDownloadSize,
            String mapFileLastReceptionTimestamp,
            String mapFileDownloadStatus,
            List<String> landmarks) {
        // All values are passed through unchanged.
        super(id,
                mapId,
                mapFileSize,
                mapFileDownloadSize,
                mapFileLastReceptionTimestamp,
                mapFileDownloadStatus,
                landmarks);
    }

    /**
     * コンストラクター
     * @param mapId                             マップID
     * @param mapFileSize                       マップファイルサイズ
     * @param mapFileDownloadSize               マップファイルダウンロードサイズ
     * @param mapFileLastReceptionTimestamp     前回のマップファイル受信日
     * @param mapFileDownloadStatus             マップファイルダウンロードステータス
     * @param landmarks                         ランドマーク一覧
     */
    public WifiMapFileVo(
            String mapId,
            String mapFileSize,
            String mapFileDownloadSize,
            String mapFileLastReceptionTimestamp,
            String mapFileDownloadStatus,
            List<String> landmarks) {
        // Use this constructor for entries read from the map API, which have no id yet. The id is
        // null. The map id, file size, download status and landmarks are taken from the arguments.
        super(null,
                mapId,
                mapFileSize,
                null,
                null,
                mapFileDownloadStatus,
                landmarks);
    }
}
