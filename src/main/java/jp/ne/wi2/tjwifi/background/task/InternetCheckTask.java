/*
 * Tracks whether the internet is actually reachable, not just whether a network link is up.
 * Connectivity callbacks and onStart update the physicalConnected flag and call checkConnection,
 * which starts at most one runner thread at a time. That thread probes Consts.CHECK_REACHABLE_URL
 * every 10 seconds for as long as the link flag stays true. Results go through
 * notifyInternetCheckResult, which updates connected, broadcasts CONNECTION_CHANGED_ACTION with an
 * InternetStatusDto and calls the optional Listener, skipping repeats of the same state within a
 * minute.
 */
package jp.ne.wi2.tjwifi.background.task;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.concurrent.atomic.AtomicBoolean;

import jp.ne.wi2.tjwifi.background.task.base.BaseTask;
import jp.ne.wi2.tjwifi.background.task.base.ConnectivityChanged;
import jp.ne.wi2.tjwifi.common.consts.Consts;
import jp.ne.wi2.tjwifi.common.log.LLM;
import jp.ne.wi2.tjwifi.common.util.DateUtil;
import jp.ne.wi2.tjwifi.common.util.HttpUrlConnectUtil;
import jp.ne.wi2.tjwifi.service.facade.dto.common.InternetStatusDto;

public class InternetCheckTask extends BaseTask implements ConnectivityChanged {

    /**
     * Called on the runner thread after the broadcast with the newly notified state; an unchanged
     * state is also delivered again once the one-minute window has passed.
     */
    public interface Listener {
        void onInternetConnectionChanged(boolean status);
    }

    private static final String LOG_TAG = InternetCheckTask.class.getName();

    /** intent 文字列の接続状態通知 ACTION */
    public static final String CONNECTION_CHANGED_ACTION = InternetCheckTask.class.getName() + ".ConnectionChanged";

    /** intent 文字列の接続状態キーワード */
    public static final String EXTRA_INTERNET_CHECK_KEY = "internetcheck";

    /** インターネット接続チェックの間隔 */
    private static final long RETRY_INTERVAL_MILLS = 10 * 1000;

    /** 即時に通知を行う最短間隔 */
    private static final long NOTIFY_INTERVAL_MILLS = 60 * 1000;

    /** インターネット接続状況がダウンだと判断へ移行するまでの失敗回数 */
    private static final int FAILURE_IGNORE_COUNT = 1;

    /**
     * Last HTTP response code from a probe, static and so shared by all instances; it is written
     * only into the OK/NG link logs.
     */
    private static int lastResponse = 0;

    private final LLM llm = LLM.getInstace();

    private final Listener listener;
    /**
     * Link state from the system callbacks; it is also the condition that keeps the probe loop
     * running.
     */
    private final AtomicBoolean physicalConnected = new AtomicBoolean(false);
    /**
     * Changes only in notifyInternetCheckResult, so isConnected reports the last notified state,
     * which is false until the first notification.
     */
    private final AtomicBoolean connected = new AtomicBoolean(false);
    /**
     * Single-runner guard, set in checkConnection and cleared when the runner exits.
     */
    private final AtomicBoolean running = new AtomicBoolean(false);

    /**
     * Starting at -1 puts the first notification outside the one-minute window, so it is always
     * sent.
     */
    private long lastNotifyTimestamp = -1;

    public InternetCheckTask(Context context, Listener listener) {
        super(context);

        this.listener = listener;

        // インターネット接続状態を取得
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // With no active network the flag stays false, so the runner started below notifies
        // disconnected and exits.
        if (info != null) {
            // 物理接続状況
            physicalConnected.set(info.isConnected());
        }

        checkConnection();
    }

    @Override
    public void onConnectivityConnected(Context context, Intent intent) {
        // The OK log is written only on a false-to-true transition, so repeated connect callbacks
        // log once.
        if (physicalConnected.get() == false) {
            llm.writeInternetOK(Consts.CHECK_REACHABLE_URL, lastResponse);
        }
        physicalConnected.set(true);
        checkConnection();
    }

    @Override
    public void onConnectivityDisconnected(Context context, Intent intent) {
        // A disconnect also calls checkConnection. A running loop stops after its current sleep;
        // if no runner is active, a new one notifies disconnected at once.
        if (physicalConnected.get() == true) {
            llm.writeInternetNG(Consts.CHECK_REACHABLE_URL, lastResponse);
        }
        physicalConnected.set(false);
        checkConnection();
    }

    /**
     * インターネットへ接続しているかを判別します。
     * @return 接続判別
     */
    public boolean isConnected() {
        return connected.get();
    }

    /**
     * インターネット接続チェックを開始します。
     * ※ 「接続状態を得ること」ではなく、「インターネット接続チェックを開始すること」を指す
     */
    @Override
    protected void onStart() {
        // Forces the link flag true whatever the actual network state, so the probe loop runs at
        // least one check.
        physicalConnected.set(true);
        checkConnection();
    }

    @Override
    protected void onStop() {
        // implement nothing.
    }

    /**
     * インターネット接続状態をチェックします。
     */
    private synchronized void checkConnection() {
        // While a runner is active this call does nothing; that runner rereads physicalConnected
        // on every pass.
        if (running.compareAndSet(false, true) == false) {
            return;
        }
        new Thread(new InternetCheckRunner()).start();
    }

    private final class InternetCheckRunner implements Runnable {

        @Override
        public void run() {

            try {
                // Without a link the loop is skipped, and the final notice after it repeats the
                // same false state, which the one-minute window suppresses.
                if (physicalConnected.get() == false) {
                    notifyInternetCheckResult(false);
                }

                int failureCount = 0;

                // インターネットへ接続されている間はチェックを行う
                while (physicalConnected.get()) {
                    try {
                        // インターネット接続可否をチェック
                        HttpUrlConnectUtil httpUtil = new HttpUrlConnectUtil(Consts.CHECK_REACHABLE_URL, "GET");
                        // インターネット接続チェックの実行
                        httpUtil.startConnect();

                        // A probe that throws goes to the catch below and does not count as a
                        // failure.
                        boolean result = httpUtil.finishForCheckInternet();
                        lastResponse = httpUtil.getResponseCode();
                        if (result) {
                            try {
                                // インターネット接続ありを通知
                                notifyInternetCheckResult(true);
                            } catch (Exception ex) {
                                // 通知に失敗しても失敗回数はリセットする
                            }
                            failureCount = 0;
                        } else {
                            // With FAILURE_IGNORE_COUNT at 1, one failed probe is tolerated and
                            // the second consecutive failure notifies disconnected; any success
                            // resets the count.
                            failureCount++;
                            // 失敗回数が FAILURE_IGNORE_COUNT 以下の間は、インターネット接続状況を復旧中と判断し、ダウンへ移行しない。
                            if (failureCount > FAILURE_IGNORE_COUNT) {
                                // インターネット接続状況がダウンと判断へ移行する
                                notifyInternetCheckResult(false);
                            }
                        }
                    }
                    catch (Exception ex) {
                        // チェック中の例外は無視して次のチェックを行う
                    }

                    // 接続状態に関わらず指定間隔で次のチェックを行う。
                    Thread.sleep(RETRY_INTERVAL_MILLS);
                }
                // インターネットへ接続されていない場合、接続断を通知
                notifyInternetCheckResult(false);
            } catch (InterruptedException e) {
                // not using, do nothing.

            } finally {
                // running is cleared on every exit, so a later checkConnection can start a new
                // runner; an interrupt ends the loop without the final disconnected notice.
                running.set(false);
            }
        }

        private void notifyInternetCheckResult(boolean internetCheckResult) {
            // 接続状態を更新
            long now = DateUtil.now().getTime();
            // Example, with checks 10 s apart and connected already true: after a notice at t = 0
            // s, the checks at 10 to 60 s are skipped (60,000 >= 60,000), and the check at 70 s
            // broadcasts true again. An unchanged state is therefore repeated about once a minute,
            // while a change of state is always sent.
            if (internetCheckResult == connected.get() && (lastNotifyTimestamp + NOTIFY_INTERVAL_MILLS) >= now) {
                // 接続状態が変わっていない、かつ、最終通知からの期間が NOTIFY_INTERVAL_MILLS 内であれば通知の必要はないので、
                // ここで終了
                return;
            }

            // 接続状態と通知時刻を更新
            connected.set(internetCheckResult);
            lastNotifyTimestamp = now;

            Intent intent = new Intent(CONNECTION_CHANGED_ACTION);
            // The status string is 1 when reachable and 0 otherwise.
            intent.putExtra(EXTRA_INTERNET_CHECK_KEY, new InternetStatusDto(internetCheckResult ? "1" : "0"));

            // 接続状態通知の intent 送信
            getContext().sendBroadcast(intent);
            if (listener != null) {
                // リスナー実装利用時
                listener.onInternetConnectionChanged(internetCheckResult);
            }
        }
    }

}
