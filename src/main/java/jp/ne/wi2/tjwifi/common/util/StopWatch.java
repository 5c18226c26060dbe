/*
 * Adds up elapsed time across repeated start/stop pairs using System.nanoTime, which measures
 * intervals, not wall-clock time. Calls must alternate starting with start; calling either one
 * twice in a row throws IllegalStateException.
 */
package jp.ne.wi2.tjwifi.common.util;

/**
 * 処理時間計測
 */
public class StopWatch {

    /** 計測開始時刻（ナノ秒） */
    private long startNanos;

    /** 計測中か */
    private boolean running;

    /** 合計時間（ナノ秒） */
    private long totalNanos;

    /**
     * 計測を開始する。
     */
    public void start() {
        if (running) {
            throw new IllegalStateException("StopWatch is already running.");
        }
        startNanos = System.nanoTime();
        running = true;
    }

    /**
     * 計測を停止し、経過時間を合計に加える。
     */
    public void stop() {
        if (!running) {
            throw new IllegalStateException("StopWatch is not running.");
        }
        // Adds to the total instead of replacing it.
        totalNanos += System.nanoTime() - startNanos;
        running = false;
    }

    /**
     * 合計時間（ミリ秒）を返す。
     */
    public long getTotalTimeMillis() {
        // Integer division truncates, and a run still in progress is not counted.
        return totalNanos / 1000000L;
    }
}
