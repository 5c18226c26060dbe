/*
 * Describes one scanned Wi-Fi access point: its identifiers, security capabilities, frequency and
 * signal level, when it was built, how long its signal has stayed strong, whether
 * auto-authentication ran, its connection status and its IP address. The public constructor stamps
 * the current time, starts as not connected and sets a zero interval, and the other fields change
 * later through setters. The predicates turn level and accumulated interval into decisions: strong
 * at -70 or above, stable from 60 000 ms, and too weak at or below a minimum level read from the
 * profile settings.
 */
package jp.ne.wi2.tjwifi.service.logic.vo.wifi;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.util.Date;

import jp.ne.wi2.tjwifi.common.util.DateUtil;
import jp.ne.wi2.tjwifi.service.logic.core.Profile;
import jp.ne.wi2.tjwifi.service.logic.vo.base.BaseVo;

/**
 * APに関するVo
 */
public class AccessPointVo extends BaseVo {

    /** RSSIが大きいと判定する境界値 */
    private static final int RSSI_BORDER = -70;

    /** RSSIが安定していると判定するスキャン間隔（ミリ秒） */
    private static final int CONNECT_TIME_INTERVAL = 60 * 1000;

    /** 接続状態 */
    public enum ConnectionStatus {
        /** 未接続 */
        NotConnected,
        /** 接続（インターネット未確認） */
        OnlyConnected,
        /** インターネット接続 */
        InternetConnected
    }

    /** BSSID */
    private String bssid;

    /** SSID */
    private String ssid;

    /** SSID初期設定 */
    private String capabilities;

    /** AP周波数 */
    private int frequency;

    /** 受信信号強度 */
    private int level;

    /** スキャン日時 */
    private Date scanDate;

    /** スキャン間隔 */
    private long scanInterval;

    /** 自動認証実行済フラグ */
    private boolean authExecuted;

    /** 接続ステータス */
    private ConnectionStatus connectionState;

    /** IPアドレス */
    private int ipAddress;

    /**
     * コンストラクタ
     *
     * @param bssid
     *            BSSID
     * @param ssid
     *            SSID
     * @param capabilities
     *            SSID初期設定
     * @param frequency
     *            周波数
     * @param level
     *            受信信号強度
     * @param scanDate
     *            スキャン日時
     * @param scanInterval
     *            スキャン間隔
     * @param authExecuted
     *            自動認証実行済フラグ
     * @param connectionState
     *            接続ステータス
     * @param ipAddress
     *            IPアドレス
     */
    private AccessPointVo(String bssid, String ssid, String capabilities,
            int frequency, int level, Date scanDate, int scanInterval,
            boolean authExecuted, ConnectionStatus connectionState,
            int ipAddress) {
        super();
        this.bssid = bssid;
        this.ssid = ssid;
        this.capabilities = capabilities;
        this.frequency = frequency;
        this.level = level;
        this.scanDate = scanDate;
        // The int interval widens to the long field; the public constructor always passes 0 here.
        this.scanInterval = scanInterval;
        this.authExecuted = authExecuted;
        this.connectionState = connectionState;
        this.ipAddress = ipAddress;
    }

    /**
     * コンストラクタ
     * 
     * @param bssid
     *            BSSID
     * @param ssid
     *            SSID
     * @param capabilities
     *            SSID初期設定
     * @param frequency
     *            周波数
     * @param level
     *            受信信号強度
     */
    public AccessPointVo(String bssid, String ssid, String capabilities,
            int frequency, int level) {
        // DateUtil.now() records this object's creation as its scan date, so subtracting two
        // objects' dates gives the time between the scans that built them.
        this(bssid, ssid, capabilities, frequency, level, DateUtil.now(), 0,
                false, ConnectionStatus.NotConnected, 0);
    }

    /**
     * APに接続されているか判定
     * 
     * @return 接続されている:true
     */
    public boolean isConnected() {
        // OnlyConnected and InternetConnected both count, so this is true even before internet
        // access is confirmed.
        return connectionState == ConnectionStatus.OnlyConnected
                || connectionState == ConnectionStatus.InternetConnected;
    }

    /**
     * RSSIが大きいか判定
     *
     * @return true:RSSIが大きい
     */
    public boolean isRssiGreater() {
        // Inclusive bound: a level of -70 counts as strong, -71 does not.
        return RSSI_BORDER <= level;
    }

    /**
     * RSSIが安定しているか判定
     *
     * @return true:RSSIが安定
     */
    public boolean isRssiStable() {
        // DetectedAccessPointVo accumulates scanInterval from scan-date differences; at exactly 60
        // 000 ms the signal counts as stable.
        return CONNECT_TIME_INTERVAL <= scanInterval;
    }

    /**
     * Levelが低すぎる場合は除外判定
     *
     * @return true:除外
     */
    public boolean isTooPoorRssi() {
        // Also inclusive: a level equal to the configured minimum is excluded. The minimum is
        // fetched through Profile on each call rather than stored here.
        return level <= Profile.getTJWSetting()
                .getMinimumLevelForWi2SsidConnection();
    }

    public String getBssid() {
        return bssid;
    }

    public void setBssid(String bssid) {
        this.bssid = bssid;
    }

    public String getSsid() {
        return ssid;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public String getCapabilities() {
        return capabilities;
    }

    public void setCapabilities(String capabilities) {
        this.capabilities = capabilities;
    }

    public int getFrequency() {
        return frequency;
    }

    public void setFrequency(int frequency) {
        this.frequency = frequency;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    /**
     * Returns the stored Date itself, so a caller that mutates it changes this object's scan date.
     */
    @SuppressFBWarnings("EI_EXPOSE_REP")
    public Date getScanDate() {
        return scanDate;
    }

    @SuppressFBWarnings("EI_EXPOSE_REP2")
    public void setScanDate(Date scanDate) {
        this.scanDate = scanDate;
    }

    public long getScanInterval() {
        return scanInterval;
    }

    public void setScanInterval(long scanInterval) {
        this.scanInterval = scanInterval;
    }

    public boolean isAuthExecuted() {
        return authExecuted;
    }

    public void setAuthExecuted(boolean authExecuted) {
        this.authExecuted = authExecuted;
    }

    public ConnectionStatus getConnectionState() {
        return connectionState;
    }

    public void setConnectionState(ConnectionStatus connectionState) {
        this.connectionState = connectionState;
    }

    public int getIpAddress() {
        return ipAddress;
    }

    public void setIpAddress(int ipAddress) {
        this.ipAddress = ipAddress;
    }
}
