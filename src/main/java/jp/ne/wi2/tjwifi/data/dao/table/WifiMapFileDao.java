/*
 * Reads and writes Wi-Fi map file rows in the map database, tracking each map's download status
 * and downloaded size. Lookups are ordered by ascending id. updateDownloadStatus reads a row by
 * map id, changes its status and writes it back, and insertAll adds many rows in batched
 * transactions. Only insertAll synchronizes on dbLockObj and logs through Log.lockStart and
 * Log.lockStop; the other methods call the base select and update directly.
 */
package jp.ne.wi2.tjwifi.data.dao.table;

import java.util.List;

import jp.ne.wi2.tjwifi.annotation.SQLiteTransaction;
import jp.ne.wi2.tjwifi.common.log.Log;
import jp.ne.wi2.tjwifi.common.util.DateUtil;
import jp.ne.wi2.tjwifi.data.dao.base.WifiMapBaseDao;
import jp.ne.wi2.tjwifi.data.entity.table.WifiMapFile;

public class WifiMapFileDao extends WifiMapBaseDao<WifiMapFile> {

    /**
     * These status values are stored as strings in map_file_download_status;
     * selectByDownloadStatus and updateDownloadStatus compare and write these exact strings.
     */
    public static final String DOWNLOAD_STATUS_INIT = "0";
    public static final String DOWNLOAD_STATUS_DOWNLOADING = "2";
    public static final String DOWNLOAD_STATUS_UNCOMPRESSING = "3";
    public static final String DOWNLOAD_STATUS_DOWNLOADED = "4";
    public static final String DOWNLOAD_STATUS_FAIL = "9";


    /**
     * The shared sort order returns rows lowest id first.
     */
    private static final String ORDER_BY = "id ASC";

    /**
     * 全件取得
     *
     * @return List<WifiMapFile>
     */
    public List<WifiMapFile> selectAll() {
        return select(null, null, ORDER_BY, null);
    }

    /**
     * Mapidより取得
     *
     * @param mapId
     * @return WifiMapFile
     */
    public WifiMapFile selectByMapId(String mapId) {
        // If several rows share a map id, the one with the lowest id is returned.
        List<WifiMapFile> mapFiles = select("map_id = ?", new String[]{mapId}, ORDER_BY, null);
        if (mapFiles.isEmpty())
        {
            return null;
        }
        else
        {
            return mapFiles.get(0);
        }
    }

    /**
     * Mapidより取得
     *
     * @param mapId
     * @return WifiMapFile
     */
    public WifiMapFile select(String mapId) {
        // Gives the same result as selectByMapId, to which it delegates.
        return selectByMapId(mapId);
    }

    /**
     * ダウンロード状態より取得
     *
     * @param mapFileDownloadStatus
     * @return List<WifiMapFile>
     */
    public List<WifiMapFile> selectByDownloadStatus(String mapFileDownloadStatus) {
        return select("map_file_download_status = ?", new String[]{mapFileDownloadStatus}, ORDER_BY, null);
    }

    /**
     * ダウンロード状態更新
     *
     * @param mapId
     * @param mapDownloadStatus
     */
    @SQLiteTransaction(dbName = SQLiteTransaction.DbName.WIFI_MAP, isExclusive = false)
    public void updateDownloadStatus(String mapId,
                                     String mapDownloadStatus) {
        // An unknown map id finds no row, and the method returns without writing anything.
        WifiMapFile mapFile = selectByMapId(mapId);
        if (mapFile != null)
        {
            // Setting the status back to DOWNLOAD_STATUS_INIT also resets the downloaded size to
            // "0"; every other status leaves the size unchanged.
            if (((DOWNLOAD_STATUS_INIT).equals(mapDownloadStatus)))
            {
                mapFile.setMapFileDownloadSize(String.valueOf(0));
            }
            mapFile.setMapFileDownloadStatus(mapDownloadStatus);
            super.update(mapFile);
        }
    }

    /**
     * 利用可能マップが存在するかどうかをチェックする。
     *
     * @return boolean
     */
    public boolean isExistsWifiMapFile() {
        // The limit "1" reads at most one row, which is enough to test whether the table is empty.
        List<WifiMapFile> mapFiles = super.select(null, null, null, "1");
        if (mapFiles.size() > 0)
        {
            return true;
        }
        else
        {
            return false;
        }
    }


    /**
     * 複数のWifiMapFileを一括で登録する
     *
     * @param wifiMapFile
     * @return int
     */
    public int insertAll(List<WifiMapFile> wifiMapFile) {
        // Null or empty input, or a missing database handle, returns 0 before the lock is taken.
        if (wifiMapFile == null || wifiMapFile.size() == 0 || getDb() == null) {
            return 0;
        }

        //---- START OF Monitor Synchronized ----//
        long start = Log.lockStart(new Throwable().getStackTrace());
        synchronized (dbLockObj) {

            try {

                // 処理量が多い場合は、コミット単位を100件に制限する
                int offset = 0;


                while(offset < wifiMapFile.size()) {
                    // トランザクション開始
                    if (getDb().isOpen() && !getDb().inTransaction()) {
                        // A transaction begins only when none is open on the connection, and each
                        // batch is committed before the next one starts.
                        getDb().beginTransaction();
                    }

                    StringBuilder sql = new StringBuilder();
                    sql.append("INSERT INTO wifi_map_file");
                    sql.append("(");
                    sql.append("map_id,");
                    sql.append("map_file_size,");
                    sql.append("map_file_download_size,");
                    sql.append("map_file_last_reception_timestamp,");
                    sql.append("map_file_download_status,");
                    sql.append("landmarks,");
                    sql.append("insert_timestamp,");
                    sql.append("update_timestamp");
                    sql.append(") VALUES ");

                    // Each row binds 8 values, so a full 100-row batch binds 800 parameters; 150
                    // rows run as one batch of 100 and one of 50.
                    int maxCount = Math.min(wifiMapFile.size() - offset, 100);
                    String[] params = new String[maxCount * 8];

                    // All rows in a batch share this single timestamp for insert_timestamp and
                    // update_timestamp.
                    long now = DateUtil.now().getTime();

                    for (int cnt = 0; cnt < maxCount && offset < wifiMapFile.size(); cnt++, offset++) {
                        sql.append("(?,?,?,?,?,?,?,?),");
                        params[cnt * 8 + 0] = wifiMapFile.get(offset).getMapId();
                        params[cnt * 8 + 1] = wifiMapFile.get(offset).getMapFileSize();
                        params[cnt * 8 + 2] = wifiMapFile.get(offset).getMapFileDownloadSize();
                        params[cnt * 8 + 3] = wifiMapFile.get(offset).getMapFileLastReceptionTimestamp();
                        params[cnt * 8 + 4] = wifiMapFile.get(offset).getMapFileDownloadStatus();
                        params[cnt * 8 + 5] = wifiMapFile.get(offset).getLandmarks();
                        params[cnt * 8 + 6] = String.valueOf(now);
                        params[cnt * 8 + 7] = String.valueOf(now);
                    }

                    // Removes the comma after the last value group before the statement runs.
                    sql.deleteCharAt(sql.length() - 1);
                    getDb().execSQL(sql.toString(), params);

                    // コミット
                    if (getDb().isOpen() && getDb().inTransaction()) {
                        getDb().setTransactionSuccessful();
                        getDb().endTransaction();
                    }
                }

            } finally {
                // If a batch throws, its open transaction is ended here without the success mark
                // and rolls back, while earlier batches stay committed and the exception reaches
                // the caller.
                if (getDb().isOpen() && getDb().inTransaction()) {
                    getDb().endTransaction();
                }
            }
        }
        // This point is reached only when no batch threw, so the input size returned below equals
        // the rows inserted.
        Log.lockStop(new Throwable().getStackTrace(), start);
        //-----  END OF Monitor Synchronized  -----//
        return wifiMapFile.size();
    }
}
