package jp.ne.wi2.tjwifi.service.logic.vo.wifimap;

import java.util.List;

/**
 * My Map Fileの値オブジェクト
 */
public class MyMapFileVo extends BaseMapFileVo {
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
    public MyMapFileVo(
            String id,
            String mapId,
            String mapFileSize,
            String mapFileDownloadSize,
            String mapFileLastReceptionTimestamp,
            String mapFileDownloadStatus,
            List<String> landmarks) {
        // All values are passed through unchanged, including the landmark list reference.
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
     */
    public MyMapFileVo(
            String mapId,
            String mapFileSize,
            String mapFileDownloadSize,
            String mapFileLastReceptionTimestamp,
            String mapFileDownloadStatus) {
        // Use this constructor when no id exists yet. The id stays null. The landmark list also
        // stays null until it is read, at which point getLandmarks replaces it with an empty list.
        super(null,
                mapId,
                mapFileSize,
                mapFileDownloadSize,
                mapFileLastReceptionTimestamp,
                mapFileDownloadStatus,
                null);
    }
}
