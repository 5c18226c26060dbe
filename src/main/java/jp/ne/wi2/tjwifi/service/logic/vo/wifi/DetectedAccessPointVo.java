/*
 * Keeps the current set of visible access points, one per SSID, in a map guarded by synchronizing
 * on the map itself. Each Wi-Fi scan first goes through filterScanResults, which picks one access
 * point per SSID, preferring the connected BSSID and otherwise the stronger signal. It then goes
 * through updateScanResultsRssi, which drops vanished SSIDs, adds new ones and updates existing
 * entries in place while accumulating how long their signal has stayed strong. Connection changes
 * then mark each stored entry as not connected, connected or internet-connected. Readers get a
 * copy of the values list, but its elements are the stored objects, so status updates made on that
 * copy reach the map entries.
 */
package jp.ne.wi2.tjwifi.service.logic.vo.wifi;

import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import jp.ne.wi2.tjwifi.TjwifiApp;
import jp.ne.wi2.tjwifi.common.log.Log;
import jp.ne.wi2.tjwifi.common.util.StringUtil;
import jp.ne.wi2.tjwifi.common.util.WifiUtil;

public class DetectedAccessPointVo {
    /** ログTAG */
    private static final String LOG_TAG = "DetectedAccessPointVo";

    /** SSIDごとの検出済AP */
    private final Map<String, AccessPointVo> lastAccessPointMap = new HashMap<>();

    /**
     * 現在映っているAPを返す
     * 
     * @return APリスト
     */
    public List<AccessPointVo> getAccessPoints() {
        synchronized (lastAccessPointMap) {
            if (lastAccessPointMap == null || lastAccessPointMap.isEmpty()) {
                return new ArrayList<>();
            } else {
                return new ArrayList<>(lastAccessPointMap.values());
            }
        }
    }

    /**
     * 接続済のAPを返す
     * 
     * @return 接続済のAP。未接続の場合はnull
     */
    public AccessPointVo getConnectedAccessPoint() {
        // Null means no match: a missing WifiManager or WifiInfo, an SSID not in the map, or any
        // logged exception all end at the final return.
        try {
            WifiManager wm = WifiUtil
                    .getWifiManager(TjwifiApp.getContext());
            if (wm == null) {
                return null;
            }

            WifiInfo wi = WifiUtil.getConnectionInfo(wm);
            if (wi == null) {
                return null;
            }
            String connectedSsid = wi.getSSID();
            synchronized (lastAccessPointMap) {
                for (Map.Entry<String, AccessPointVo> entry : lastAccessPointMap
                        .entrySet()) {
                    // WifiUtil.trimQuote is applied so the connected SSID can match stored SSIDs,
                    // which filterScanResults trimmed the same way. Matching is by SSID, not
                    // BSSID.
                    if (entry.getValue().getSsid()
                            .equals(WifiUtil.trimQuote(connectedSsid))) {
                        return entry.getValue();
                    }
                }
            }
        } catch (Exception ex) {
            Log.e(LOG_TAG, ex);
        }
        return null;
    }

    /**
     * インターネット接続情報を更新
     * 
     * @param isInternetConnected
     *            インターネット接続確立されている場合はtrue
     */
    public void updateInternetConnected(boolean isInternetConnected) {
        List<AccessPointVo> apList = getAccessPoints();

        for (AccessPointVo vo : apList) {
            // Only entries already marked connected change. This switches them between
            // OnlyConnected and InternetConnected and never connects or disconnects an entry.
            if (vo.isConnected()) {
                if (isInternetConnected) {
                    vo.setConnectionState(AccessPointVo.ConnectionStatus.InternetConnected);
                } else {
                    vo.setConnectionState(AccessPointVo.ConnectionStatus.OnlyConnected);
                }
            }
        }
    }

    /**
     * 接続情報を更新
     * 
     * @param wi
     *            接続情報。WiFi未接続の場合はnull
     * @param isInternetConnected
     *            インターネット接続確立されている場合はtrue
     */
    public void updateWifiConnected(WifiInfo wi, boolean isInternetConnected) {
        List<AccessPointVo> apList = getAccessPoints();

        for (AccessPointVo vo : apList) {
            if (wi == null) {
                // WiFiが切断された場合
                vo.setConnectionState(AccessPointVo.ConnectionStatus.NotConnected);
            } else {
                // The entry whose BSSID equals the connected one gets a connected status and the
                // IP, and every other entry becomes NotConnected. Example: with entries A and B
                // and a WifiInfo for B without internet, A ends NotConnected and B OnlyConnected.
                if (vo.getBssid().equals(wi.getBSSID())) {
                    if (isInternetConnected) {
                        vo.setConnectionState(AccessPointVo.ConnectionStatus.InternetConnected);
                        vo.setIpAddress(wi.getIpAddress());
                    } else {
                        vo.setConnectionState(AccessPointVo.ConnectionStatus.OnlyConnected);
                        vo.setIpAddress(wi.getIpAddress());
                    }
                } else {
                    vo.setConnectionState(AccessPointVo.ConnectionStatus.NotConnected);
                }
            }
        }
    }

    /**
     * テーブルのRSSIを更新
     * 
     * @param scanResults
     *            SCANリスト
     */
    public void updateScanResults(List<ScanResult> scanResults) {
        // A null or empty scan clears every entry, so connection status is lost until the next
        // scan adds entries again.
        if (scanResults == null || scanResults.isEmpty()) {
            synchronized (lastAccessPointMap) {
                lastAccessPointMap.clear();
            }
        } else {
            // RSSIのみ更新
            updateScanResultsRssi(filterScanResults(scanResults));
        }

    }

    /**
     * テーブルのRSSIを更新（接続状態も）
     * 
     * @param scanResults
     *            SCANリスト
     * @param wi
     *            WifiInfo
     * @param isInternetConnected
     *            インターネット接続あり：true
     */
    public void updateScanResults(List<ScanResult> scanResults, WifiInfo wi,
            boolean isInternetConnected) {
        // Order matters: the scan update may add new entries as NotConnected, and the connection
        // update afterwards marks them.
        updateScanResults(scanResults);
        updateWifiConnected(wi, isInternetConnected);
    }

    /**
     * Wi-Fi接続性の有無を調べる
     * 
     * @return true:Wi-Fi接続されている
     */
    public boolean isWifiConnected() {
        List<AccessPointVo> apList = getAccessPoints();

        // 1つでも接続されていれば true
        for (AccessPointVo vo : apList) {
            if (vo.isConnected()) {
                return true;
            }
        }

        return false;
    }

    /**
     * SCANリストをフィルタリングして返す
     * 
     * @param scanResults
     *            SCANリスト
     * @return 生成したAPリスト
     */
    private Map<String, AccessPointVo> filterScanResults(
            List<ScanResult> scanResults) {

        // SSIDごとに強度が高いAPのみ残す
        Map<String, AccessPointVo> resultMap = new HashMap<>();
        // 接続しているAPを取得
        WifiManager wm = WifiUtil.getWifiManager(TjwifiApp.getContext());
        WifiInfo wi = WifiUtil.getConnectionInfo(wm);
        for (ScanResult sr : scanResults) {
            String bssid = sr.BSSID;
            // SSIDs are stripped of quotes here, so the map keys are unquoted names.
            String ssid = WifiUtil.trimQuote(sr.SSID);

            // BSSIDかSSIDが空のSCAN結果を除外
            if (StringUtil.isBlank(bssid) || StringUtil.isBlank(ssid)) {
                continue;
            }

            AccessPointVo vo = new AccessPointVo(bssid, ssid, sr.capabilities,
                    sr.frequency, sr.level);
            AccessPointVo voMap = resultMap.get(ssid);

            // 新規のAP
            if (voMap == null) {
                resultMap.put(ssid, vo);
            } else {
                // 接続中SSIDを優先
                if ((wi != null)
                        && (WifiUtil.equalsIgnoreQuote(wi.getSSID(), ssid))) {
                    if (wi.getBSSID().equals(vo.getBssid())) {
                        // 接続中のBSSIDは無条件に採用
                        resultMap.put(ssid, vo);
                    } else if (!wi.getBSSID().equals(voMap.getBssid())) {
                        // 現在のRSSIが高い場合のみ更新
                        if (voMap.getLevel() < vo.getLevel()) {
                            resultMap.put(ssid, vo);
                        }
                    }
                } else if (voMap.getLevel() < vo.getLevel()) {
                    // 接続SSID以外でも強度の高いAPのみ更新
                    resultMap.put(ssid, vo);
                }
            }
        }
        return resultMap;
    }

    /**
     * BSSIDのRSSIを更新
     * 
     * @param newAccessPointMap
     *            更新AP
     */
    private void updateScanResultsRssi(
            Map<String, AccessPointVo> newAccessPointMap) {
        /*
         * BSSID, capabilities, RSSI, スキャン日時のみ更新する。
         */
        if (newAccessPointMap.isEmpty()) {
            synchronized (lastAccessPointMap) {
                lastAccessPointMap.clear();
            }
        }

        // 見えなくなったAPを削除
        synchronized (lastAccessPointMap) {
            // Removal goes through the iterator so the key set can shrink while it is walked.
            Iterator<String> iter = lastAccessPointMap.keySet().iterator();
            while (iter.hasNext()) {
                if (!newAccessPointMap.containsKey(iter.next())) {
                    iter.remove();
                }
            }
        }

        // 追加もしくは更新
        for (Map.Entry<String, AccessPointVo> entry : newAccessPointMap.entrySet()) {
            String ssid = entry.getKey();
            AccessPointVo newAccessPoint = entry.getValue();

            AccessPointVo lastAccessPoint;
            synchronized (lastAccessPointMap) {
                lastAccessPoint = lastAccessPointMap.get(ssid);
            }
            if (lastAccessPoint == null) {
                // 新規ならば追加
                synchronized (lastAccessPointMap) {
                    lastAccessPointMap.put(ssid, newAccessPoint);
                }
            } else {
                // Example: the stored entry was scanned at t=0 with interval 30 000, and a new
                // scan at t=40 000 reads -65 dBm, giving 70 000, which isRssiStable accepts. A new
                // level of -75 would reset the interval to 0.
                if (newAccessPoint.isRssiGreater()) {
                    lastAccessPoint
                            .setScanInterval(lastAccessPoint.getScanInterval()
                                    + (newAccessPoint.getScanDate().getTime() - lastAccessPoint
                                            .getScanDate().getTime()));
                } else {
                    // RSSIが低い場合はスキャン間隔をリセット
                    lastAccessPoint.setScanInterval(0);
                }
                // Updating in place keeps the entry's auth flag, connection status, IP and
                // frequency, even when a different BSSID now represents this SSID.
                lastAccessPoint.setBssid(newAccessPoint.getBssid());
                lastAccessPoint.setCapabilities(newAccessPoint.getCapabilities());
                lastAccessPoint.setLevel(newAccessPoint.getLevel());
                lastAccessPoint.setScanDate(newAccessPoint.getScanDate());
            }
        }
    }
}
