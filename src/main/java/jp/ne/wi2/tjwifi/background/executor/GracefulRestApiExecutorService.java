/*
 * Runs background tasks on a single worker thread that accepts work only while it is idle. The
 * SynchronousQueue holds nothing, so while that thread is busy, execute and submit throw
 * RejectedExecutionException, which the request methods turn into FALSE (submit turns it into
 * null). The no-argument request() also refuses while the shared runningAllProcessExecuteTask flag
 * is set, and only its setter changes that flag. After deactivate every request is rejected,
 * because the static executor is never recreated.
 */
package jp.ne.wi2.tjwifi.background.executor;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import jp.ne.wi2.tjwifi.common.log.Log;

public class GracefulRestApiExecutorService {

    /** ログ出力用タグ */
    private static final String LOG_TAG = GracefulRestApiExecutorService.class.getCanonicalName();

    /** スレッドファクトリ */
    private static final PoolThreadFactory threadFactory = new PoolThreadFactory(GracefulRestApiExecutorService.class.getName());

    /** 自クラスインスタンス */
    private static GracefulRestApiExecutorService ourInstance = new GracefulRestApiExecutorService();

    /** サービススレッド */
    private static final ThreadPoolExecutor executor =
            new ThreadPoolExecutor(1, 1, 0L, TimeUnit.MILLISECONDS,
                    new SynchronousQueue(), threadFactory);

    /**
     * Set and cleared by callers through setRunningAllProcessExecuteTask and read by request();
     * AtomicBoolean makes a change visible across caller and pool threads.
     */
    private static final AtomicBoolean runningAllProcessExecuteTask = new AtomicBoolean(false);

    /**
     * コンストラクタ<br/>
     */
    private GracefulRestApiExecutorService() {
    }

    @Deprecated
    public static Boolean isAccept() {
        // getActiveCount is an estimate of the threads running a task; with a pool of one, zero
        // means the next execute can be handed to the waiting worker.
        return executor.getActiveCount() == 0;
    }

    public static void setRunningAllProcessExecuteTask(boolean running) {
        runningAllProcessExecuteTask.set(running);
    }

    public static boolean isRunningAllProcessExecuteTask() {
        return runningAllProcessExecuteTask.get();
    }

    /**
     * 全実行待ち処理実行タスクの実行を依頼する
     *
     * @return 依頼受付結果です。（true:依頼受付、false:拒否）
     */
    public static Boolean request() {
        try {
        	// Checked before execute, so a set flag returns FALSE without touching the pool, even
        	// when the worker is idle.
        	if(runningAllProcessExecuteTask.get()){
        		return Boolean.FALSE;
        	}
            executor.execute(new AllProcessExecuteTask());
            return Boolean.TRUE;
        } catch (RejectedExecutionException e){
            // Reached when the worker is busy or the pool has been shut down.
            return Boolean.FALSE;
        }
    }

    /**
     * タスクの実行を依頼する
     *
     * @param runnable タスク処理です。
     * @return 依頼受付結果です。（true:依頼受付、false:拒否）
     */
    public static Boolean request(final Runnable runnable) {
        try {
            executor.execute(runnable);
            return Boolean.TRUE;
        } catch (RejectedExecutionException e){
            return Boolean.FALSE;
        }
    }

    /**
     * タスクの実行を依頼する
     *
     * @param callable タスク処理です。
     * @return 依頼受付結果です。（true:依頼受付、false:拒否）
     */
    @SuppressFBWarnings("RV_RETURN_VALUE_IGNORED_BAD_PRACTICE")
    public static Boolean request(final Callable callable) {
        try {
            // The returned Future is dropped, so an exception thrown by the callable stays inside
            // that Future and never reaches the caller.
            executor.submit(callable);
            return Boolean.TRUE;
        } catch (RejectedExecutionException e){
            return Boolean.FALSE;
        }
    }

    /**
     * タスクの実行を依頼する
     *
     * @param callable タスク処理です。
     * @return 依頼受付結果です。（result:結果オブジェクト、null:拒否）
     */
    @Deprecated
    public static Future submit(final Callable callable) {
        try {
            return executor.submit(callable);
        } catch (RejectedExecutionException e){
            return null;
        }
    }

    /**
     * スレッドプールを破棄する
     *
     * @param force trueの場合は強制的。それ以外は緩やか
     */
    public static void deactivate(final boolean force) {
        Log.i(LOG_TAG, "スレッドプールを破棄します。["
                + GracefulRestApiExecutorService.class.getSimpleName() + "]["
                + executor.hashCode() + "]"
                + executor.isShutdown() + "," + executor.isTerminated());

        if (force) {
            // Interrupts the threads recorded by the factory first, so a running task that checks
            // its interrupt flag can stop before the waits below.
            for (final Thread t : threadFactory.getThreadList()) {
                t.interrupt();
            }

            executor.shutdown();
            try {
                // Two-stage wait: up to 10 seconds after shutdown, then shutdownNow and up to 10
                // more, so this call can block for about 20 seconds.
                if (!executor.awaitTermination(10, TimeUnit.SECONDS)) {
                    executor.shutdownNow();
                    if (!executor.awaitTermination(10, TimeUnit.SECONDS)) {
                        Log.e(LOG_TAG, "スレッドプールの破棄に失敗しました。["
                                + GracefulRestApiExecutorService.class.getSimpleName() + "]["
                                + executor.hashCode() + "]"
                                + executor.isShutdown() + "," + executor.isTerminated());
                        // Returns without the completion log when the pool is still not terminated
                        // after both waits.
                        return;
                    }
                }
            } catch (InterruptedException ie) {
                executor.shutdownNow();
                Thread.currentThread().interrupt();
            }
        } else {
            // The graceful path does not wait: a running task keeps going, and the completion log
            // below is written right after shutdown.
            executor.shutdown();
        }

        // スレッドの終了処理が終わってから
        Log.i(LOG_TAG, "スレッドプールの破棄が完了しました。["
                + GracefulRestApiExecutorService.class.getSimpleName() + "]["
                + executor.hashCode() + "]"
                + executor.isTerminated() + "/" + executor.isShutdown());
    }
}
