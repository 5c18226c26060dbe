/*
 * Records app active-time and location entries through a history-log logic object, and uploads
 * stored history logs in size-limited batches. sendLog lets only one send run at a time through an
 * atomic flag, then internalSendLog checks connectivity, refreshes the check cycle and send limits
 * from Profile overrides, enforces a minimum interval since the last send, resets per-network
 * daily counters after 24 hours, and picks a batch size from network type and foreground state.
 * The batch is turned into a JSON list and handed to S3 upload. getCheckCycleMinutes reports the
 * cycle most recently loaded by a send.
 */
package jp.ne.wi2.tjwifi.service.facade.common.impl;

import android.content.Context;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import jp.ne.wi2.tjwifi.TjwifiApp;
import jp.ne.wi2.tjwifi.background.service.BackgroundService;
import jp.ne.wi2.tjwifi.common.consts.Type;
import jp.ne.wi2.tjwifi.common.log.Log;
import jp.ne.wi2.tjwifi.common.util.DateUtil;
import jp.ne.wi2.tjwifi.common.util.MappingUtil;
import jp.ne.wi2.tjwifi.common.util.StringUtil;
import jp.ne.wi2.tjwifi.kotlin.HistoryLogLogic;
import jp.ne.wi2.tjwifi.kotlin.HistoryLogLogicDefaultImpl;
import jp.ne.wi2.tjwifi.kotlin.HistoryLogVo;
import jp.ne.wi2.tjwifi.kotlin.NumberUtil;
import jp.ne.wi2.tjwifi.service.facade.base.BaseFacade;
import jp.ne.wi2.tjwifi.service.facade.common.CommonFacade;
import jp.ne.wi2.tjwifi.service.facade.dto.common.SendLogResultDto;
import jp.ne.wi2.tjwifi.service.logic.aws.S3Logic;
import jp.ne.wi2.tjwifi.service.logic.aws.impl.S3LogicImpl;
import jp.ne.wi2.tjwifi.service.logic.core.Profile;

/**
 * The limit fields start at their declared defaults and are overwritten in place during each send,
 * so an override read from Profile stays on this instance until another one replaces it; only the
 * running flag is atomic.
 */
public class CommonFacadeImpl extends BaseFacade implements CommonFacade {

    /** ログ出力用タグ。 */
    private static final String LOG_TAG = "CommonFacadeImpl";

    /** 履歴ログ送信パラメタキー.type */
    private static final String SEND_LOG_KEY_TYPE = "type";
    /** 送信ログのバージョンを付与したパラメタキー.version */
    private static final String SEND_LOG_KEY_VERSION = "version";
    /** 履歴ログ送信パラメタキー.data */
    private static final String SEND_LOG_KEY_DATA = "data";

    /**
     * 履歴ログの送信件数上限値
     */
    private int SEND_LIMIT_PER_ONE_TIME = 5000;

    /**
     * ログ送信間隔(分)※デフォルト30分
     */
    private long checkCycleMinutes = 30;

    /**
     * WiFi接続時のフォアグランドでの1回あたりの履歴ログ送信件数
     */
    private int sendLimitPerTimesForWifiForeground = 500;

    /**
     * WiFi接続時のバックグランドでの1回あたりの履歴ログ送信件数
     */
    private int sendLimitPerTimesForWifiBackground = 5000;

    /**
     * モバイル接続時のフォアグランドでの1回あたりの履歴ログ送信件数
     */
    private int sendLimitPerTimesForCellularForeground = 100;

    /**
     * モバイル接続時のバックグランドでの1回あたりの履歴ログ送信件数
     */
    private int sendLimitPerTimesForCellularBackground = 500;

    /**
     * WiFi接続時の1日あたりの履歴ログ送信件数 (-1は無制限)
     */
    private int sendLimitPerDaysForWifi = -1;

    /**
     * モバイル接続時の1日あたりの履歴ログ送信件数 (-1は無制限)
     */
    private int sendLimitPerDaysForCellular = 500;

    /**
     * 履歴ログ送信中フラグ.
     */
    private final AtomicBoolean running = new AtomicBoolean(false);

    /**
     * コンストラクタ.
     *
     * @param context
     *            コンテキスト
     */
    public CommonFacadeImpl(Context context) {
        super(context);
    }

    /**
     * {@inheritDoc}
     *
     * @see jp.ne.wi2.tjwifi.service.facade.common.CommonFacade#registerApplicationRunningPeriodLog(java.util.Date)
     */
    @Override
    public void registerApplicationRunningPeriodLog(Date activeTime) {
        // A new HistoryLogLogicDefaultImpl is created on every call; no logic object is kept in a
        // field.
        HistoryLogLogic logic = new HistoryLogLogicDefaultImpl();
        logic.registerActiveTime(activeTime);
    }

    /**
     * {@inheritDoc}
     *
     * @see jp.ne.wi2.tjwifi.service.facade.common.CommonFacade#registerLocationLog(java.lang.Double,
     *                                                                              java.lang.Double)
     */
    @Override
    public void registerLocationLog(Double latitude, Double longitude) {
        HistoryLogLogic logic = new HistoryLogLogicDefaultImpl();
        // The log rounds both coordinates to two decimals, while the full values are passed to
        // registerLocation.
        Log.d(LOG_TAG, String.format("registerLocationLog %.2f, %.2f", latitude, longitude));
        logic.registerLocation(latitude, longitude);
    }

    /**
     * {@inheritDoc}
     *
     * @see jp.ne.wi2.tjwifi.service.facade.common.CommonFacade#sendLog()
     */
    @Override
    public SendLogResultDto sendLog() {

        // This default result, code "1" with a null result code, is returned when another send is
        // already running, and has the same values as each early cancel inside internalSendLog.
        SendLogResultDto res = new SendLogResultDto("1", null);
        // compareAndSet lets exactly one caller in; a concurrent caller does not wait but gets the
        // default result at once.
        if (running.compareAndSet(false, true)) {
            try {
                // 履歴ログ送信処理
                res = internalSendLog();
            } finally {
                // Clearing the flag in finally matters because internalSendLog can throw, for
                // example from Integer.parseInt; without it every later send would be skipped.
                running.set(false);
            }
        }

        return res;
    }

    /**
     * ログ送信.
     *
     * @return 送信結果.
     */
    @SuppressFBWarnings("NP_NULL_ON_SOME_PATH_FROM_RETURN_VALUE")
    private SendLogResultDto internalSendLog() {

        Log.d(LOG_TAG, "internalSendLog");

        // Bails out before any Profile reads or database access when there is no connection.
        if (!BackgroundService.isInternetConnected()) {
            Log.d(LOG_TAG, "cancel no internet connection");
            return new SendLogResultDto("1", null);
        }

        long currentTimestamp = DateUtil.now().getTime();

        // 履歴ログ送信Logic
        HistoryLogLogic historyLogLogic = new HistoryLogLogicDefaultImpl();

        if (!BackgroundService.isInternetConnected()) {
            Log.d(LOG_TAG, "cancel no internet connection");
            return new SendLogResultDto("1", null);
        }

        // Wi-Fi接続判定
        boolean isConnectionWiFi = true;
        // Any connection that is not an access-point connection is handled as mobile, with the
        // cellular limits below.
        if (!BackgroundService.isApConnected()) {
            isConnectionWiFi = false;    // モバイル接続
        }

        // コントロール情報
        if (null != Profile.getHistoryLogControl(Profile.HistoryLogSetting.CHECK_CYCLE_MINUTES)) {
            long befSendCycle = checkCycleMinutes;
            // Each override block reads the setting once for the null test and again for the
            // value; a null entry keeps the current value, whether the default or an earlier
            // override. This cycle value is converted with NumberUtil.toLong, while the int limits
            // below are assigned directly.
            checkCycleMinutes = NumberUtil.toLong(Profile.getHistoryLogControl(Profile.HistoryLogSetting.CHECK_CYCLE_MINUTES));
            Log.d(LOG_TAG, String.format("Change value checkCycleMinutes: %d -> %d", befSendCycle, checkCycleMinutes));
        }
        if (null != Profile.getHistoryLogControl(Profile.HistoryLogSetting.SEND_LIMIT_PER_TIMES_FOR_WIFI_FOREGROUND)) {
            int befSendLimitPerTimesForWifiForeground = sendLimitPerTimesForWifiForeground;
            sendLimitPerTimesForWifiForeground = Profile.getHistoryLogControl(Profile.HistoryLogSetting.SEND_LIMIT_PER_TIMES_FOR_WIFI_FOREGROUND);
            Log.d(
                    LOG_TAG,
                    String.format(
                            "Change value sendLimitPerTimesForWifiForeground: %d -> %d",
                            befSendLimitPerTimesForWifiForeground, sendLimitPerTimesForWifiForeground));
        }
        if (null != Profile.getHistoryLogControl(Profile.HistoryLogSetting.SEND_LIMIT_PER_TIMES_FOR_WIFI_BACKGROUND)) {
            int befSendLimitPerTimesForWifiBackground = sendLimitPerTimesForWifiBackground;
            sendLimitPerTimesForWifiBackground = Profile.getHistoryLogControl(Profile.HistoryLogSetting.SEND_LIMIT_PER_TIMES_FOR_WIFI_BACKGROUND);
            Log.d(
                    LOG_TAG,
                    String.format(
                            "Change value sendLimitPerTimesForWifiBackground: %d -> %d",
                            befSendLimitPerTimesForWifiBackground, sendLimitPerTimesForWifiBackground));
        }
        if (null != Profile.getHistoryLogControl(Profile.HistoryLogSetting.SEND_LIMIT_PER_TIMES_FOR_CELLULAR_FOREGROUND)) {
            int befSendLimitPerTimesForCellularForeground = sendLimitPerTimesForCellularForeground;
            sendLimitPerTimesForCellularForeground = Profile.getHistoryLogControl(Profile.HistoryLogSetting.SEND_LIMIT_PER_TIMES_FOR_CELLULAR_FOREGROUND);
            Log.d(
                    LOG_TAG,
                    String.format(
                            "Change value sendLimitPerTimesForCellularForeground: %d -> %d",
                            befSendLimitPerTimesForCellularForeground, sendLimitPerTimesForCellularForeground));
        }
        if (null != Profile.getHistoryLogControl(Profile.HistoryLogSetting.SEND_LIMIT_PER_TIMES_FOR_CELLULAR_BACKGROUND)) {
            int befSendLimitPerTimesForCellularBackground = sendLimitPerTimesForCellularBackground;
            sendLimitPerTimesForCellularBackground = Profile.getHistoryLogControl(Profile.HistoryLogSetting.SEND_LIMIT_PER_TIMES_FOR_CELLULAR_BACKGROUND);
            Log.d(
                    LOG_TAG,
                    String.format(
                            "Change value sendLimitPerTimesForCellularBackground: %d -> %d",
                            befSendLimitPerTimesForCellularBackground, sendLimitPerTimesForCellularBackground));
        }
        if (null != Profile.getHistoryLogControl(Profile.HistoryLogSetting.SEND_LIMIT_PER_DAYS_FOR_WIFI)) {
            int befSendLimitPerDaysForWifi = sendLimitPerDaysForWifi;
            sendLimitPerDaysForWifi = Profile.getHistoryLogControl(Profile.HistoryLogSetting.SEND_LIMIT_PER_DAYS_FOR_WIFI);
            Log.d(
                    LOG_TAG,
                    String.format(
                            "Change value sendLimitPerDaysForWifi: %d -> %d",
                            befSendLimitPerDaysForWifi, sendLimitPerDaysForWifi));
        }
        if (null != Profile.getHistoryLogControl(Profile.HistoryLogSetting.SEND_LIMIT_PER_DAYS_FOR_CELLULAR)) {
            int befSendLimitPerDaysForCellular = sendLimitPerDaysForCellular;
            sendLimitPerDaysForCellular = Profile.getHistoryLogControl(Profile.HistoryLogSetting.SEND_LIMIT_PER_DAYS_FOR_CELLULAR);
            Log.d(
                    LOG_TAG,
                    String.format(
                            "Change value sendLimitPerDaysForCellular: %d -> %d",
                            befSendLimitPerDaysForCellular, sendLimitPerDaysForCellular));
        }

        // 前回送信日時より設定時間が経過していない場合処理終了.
        if (0 != Profile.getLastSendTimestamp()
                && currentTimestamp < (Profile.getLastSendTimestamp() + (checkCycleMinutes * 60 * 1000))) {
            // Example: last send at T with a 30-minute cycle gives 1,800,000 ms, so a call at
            // T+1,000,000 ms is cancelled and one at T+1,800,000 ms goes on. A stored timestamp of
            // 0 skips this check entirely.
            Log.d(LOG_TAG, "cancel");
            return new SendLogResultDto("1", null);
        }

        // WiFi
        int wiFiSendCount = Profile.getSentCountForWifi();   // 当日送信済数
        // The reset is measured from the stored last-sent date rather than calendar midnight:
        // 24*60*60*1000 is 86,400,000 ms, so with a last send at 10:00 a call at 09:59 next day
        // keeps the count and one at 10:00 resets it.
        if (NumberUtil.isNotEmpty(Profile.getLastSentDateForWifi())
                && currentTimestamp >= (Profile.getLastSentDateForWifi() + (24 * 60 * 60 * 1000))) {
            // 24時間超過したので当日送信済数をリセットする
            wiFiSendCount = 0;
            Profile.setSentCountForWifi(0);
            // Flushing right away keeps the zeroed count in Profile even if this send is cancelled
            // further down.
            Profile.flush();
            Log.d(LOG_TAG, "Reset WiFi logs by 24 hours passed");
        }

        // モバイル通信
        int cellularSendCount = Profile.getSentCountForCellular();   // 当日送信済数
        // Same 24-hour reset as for Wi-Fi, kept separately so each network has its own daily
        // quota.
        if (NumberUtil.isNotEmpty(Profile.getLastSentDateForCellular())
                && currentTimestamp >= (Profile.getLastSentDateForCellular() + (24 * 60 * 60 * 1000))) {
            // 24時間超過したので当日送信済数をリセットする
            cellularSendCount = 0;
            Profile.setSentCountForCellular(0);
            Profile.flush();
            Log.d(LOG_TAG, "Reset Cellular logs by 24 hours passed");
        }

        // 履歴ログデータ検索.
        List<HistoryLogVo> historyLogData;

        // Both branches start from the daily quota left, then cap it by the per-call limit for the
        // current foreground or background state.
        if (isConnectionWiFi) {
            // WiFi接続時
            int sendLimitCount = SEND_LIMIT_PER_ONE_TIME;
            // Only -1 means unlimited, in which case the count starts at SEND_LIMIT_PER_ONE_TIME
            // (5000); any other value, including other negatives, is treated as a cap, and a
            // negative cap always gives a count of zero or less and cancels.
            if (-1 != sendLimitPerDaysForWifi) {
                sendLimitCount = sendLimitPerDaysForWifi - wiFiSendCount;
                if (sendLimitCount <= 0) {
                    // 本日の送信件数がオーバーの場合処理終了.
                    Log.d(LOG_TAG, String.format("cancel by over send count per day (%d)", wiFiSendCount));
                    return new SendLogResultDto("1", null);
                }
            }
            // 1回あたりの送信件数取得
            if (!TjwifiApp.isForeground()) {
                // バックグランド時
                sendLimitCount = Math.min(sendLimitCount, sendLimitPerTimesForWifiBackground);
            } else {
                // フォアグランド時
                sendLimitCount = Math.min(sendLimitCount, sendLimitPerTimesForWifiForeground);
            }
            // データ検索
            historyLogData = historyLogLogic.get(Integer.toString(sendLimitCount));
        } else {
            // モバイル接続
            int sendLimitCount = SEND_LIMIT_PER_ONE_TIME;
            if (-1 != sendLimitPerDaysForCellular) {
                // Example with the defaults: daily cap 500 and 420 already sent leaves 80; in the
                // foreground the per-call limit of 100 gives min(80, 100) = 80 records requested.
                sendLimitCount = sendLimitPerDaysForCellular - cellularSendCount;
                if (sendLimitCount <= 0) {
                    // 本日の送信件数がオーバーの場合処理終了.
                    Log.d(LOG_TAG, String.format("cancel by over send count per day (%d)", cellularSendCount));
                    return new SendLogResultDto("1", null);
                }
            }
            // 1回あたりの送信件数取得
            if (!TjwifiApp.isForeground()) {
                // バックグランド時
                sendLimitCount = Math.min(sendLimitCount, sendLimitPerTimesForCellularBackground);
            } else {
                // フォアグランド時
                sendLimitCount = Math.min(sendLimitCount, sendLimitPerTimesForCellularForeground);
            }
            // データ検索
            historyLogData = historyLogLogic.get(Integer.toString(sendLimitCount));
        }
        if (historyLogData.isEmpty()) {
            // 取得ログがない場合処理終了.
            Log.d(LOG_TAG, "cancel by empty logs");
            return new SendLogResultDto("1", null);
        }

        // データList生成
        List<Map<String, String>> historyLogList = new ArrayList<Map<String, String>>();
        // maxId starts at Integer.MIN_VALUE, so if every record has a null id that value is what
        // reaches the upload. Ids "3", "17", "9" give 17.
        int maxId = Integer.MIN_VALUE;
        for (HistoryLogVo historyLogVo : historyLogData) {
            // 履歴ログID
            if (null != historyLogVo.getId()) {
                // Ids are parsed as int; a non-numeric id throws NumberFormatException, which
                // leaves this method without uploading.
                maxId = Math.max(maxId, Integer.parseInt(historyLogVo.getId()));
            }
            // 履歴ログJSON生成
            Map<String, String> map = new HashMap<String, String>();
            // Type and data are always put, even when null, since HashMap accepts null values;
            // version is added only when not blank.
            map.put(SEND_LOG_KEY_TYPE, historyLogVo.getType());
            map.put(SEND_LOG_KEY_DATA, historyLogVo.getData());
            if (StringUtil.isNotBlank(historyLogVo.getVersion())) {
                map.put(SEND_LOG_KEY_VERSION, historyLogVo.getVersion());
            }
            historyLogList.add(map);
        }

        // The list becomes a JSON array with one object per record, in the order returned by get.
        String history = MappingUtil.transformListToJson(historyLogList);

        S3Logic s3Logic = new S3LogicImpl();
        Log.d(LOG_TAG, String.format("upload s3 (%d)", historyLogData.size()));
        // The upload receives the JSON, the highest id, the record count and the network type;
        // this method itself does not write the last send timestamp or the sent counts back to
        // Profile.
        s3Logic.historyLogUpload(history, maxId, historyLogData.size(), isConnectionWiFi);

        // Success is reported once historyLogUpload returns; an exception from the upload
        // propagates out of sendLog instead.
        return new SendLogResultDto("1", Type.ApiResultCode.SUCCESS.getValue());
    }

    @Override
    public long getCheckCycleMinutes() {
        // Returns 30 until a send reaches the override step with a stored cycle setting, and after
        // that the last value read.
        return checkCycleMinutes;
    }
}
