/*
 * Gives background tasks a start/stop guard. start runs onStart only when the task is not running,
 * and stop runs onStop only when it is, so repeated calls are absorbed.
 */
package jp.ne.wi2.tjwifi.background.task.base;

import android.content.Context;

import jp.ne.wi2.tjwifi.TjwifiApp;

/**
 * バックグラウンドサービス上で動作するタスクの基底クラス
 */
public abstract class BaseTask implements Task {

    /** コンテキスト */
    private final Context context;

    /** 稼働中フラグ */
    private volatile boolean running = false;

    /**
     * コンストラクタ
     * アプリケーションのコンテキストを使用します。
     */
    public BaseTask() {
        // This uses the application instance, which is null if the task is built before the
        // application has attached its context.
        this(TjwifiApp.getContext());
    }

    /**
     * コンストラクタ
     *
     * @param context コンテキスト
     */
    public BaseTask(Context context) {
        this.context = context;
    }

    /**
     * タスクを開始します。
     * サービスの起動要求ごとに呼ばれるため、稼働中の場合は何もしません。
     */
    public void start() {
        if (running) {
            return;
        }
        // The flag is set before onStart, so a start call made from inside onStart returns at
        // once.
        running = true;
        onStart();
    }

    /**
     * タスクを終了します。
     */
    public void stop() {
        if (!running) {
            return;
        }
        // The flag is cleared before onStop, so a nested stop call returns at once.
        running = false;
        onStop();
    }

    @Override
    public boolean isRunning() {
        // running is volatile, so this read sees changes that start or stop made on other threads.
        return running;
    }

    /**
     * @return コンテキスト
     */
    protected Context getContext() {
        return context;
    }

    /**
     * タスク開始時の処理
     */
    protected abstract void onStart();

    /**
     * タスク終了時の処理
     */
    protected abstract void onStop();
}
