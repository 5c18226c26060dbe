/*
 * Runs REST processing on a fixed pool of four threads fed by a LinkedBlockingQueue with no set
 * bound, so extra work waits in the queue instead of being rejected. syncRunProcess submits a
 * ProcessRunnerTask and blocks for its Pair result. The asyncRunTask overloads return the Future
 * and retry only when submission is rejected, which happens once deactivate has shut the pool
 * down. clearQueue drops queued work and can interrupt the workers, and deactivate ends the pool
 * for good, since the static executor is never recreated.
 */
package jp.ne.wi2.tjwifi.background.executor;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import jp.ne.wi2.tjwifi.common.consts.Type;
import jp.ne.wi2.tjwifi.common.log.Log;

import kotlin.Pair;

/**
 * 即時処理のためのサービススレッドを提供します。<br/>
 */
public class ImmediateRestApiExecutorService {

    /** ログ出力用タグ */
    private static final String LOG_TAG = ImmediateRestApiExecutorService.class.getCanonicalName();

    /**
     * Equal to CORE_POOL_SIZE; with an unbounded queue the pool never grows past its core threads,
     * so these four threads are the whole pool.
     */
    private static final int MAX_POOL_SIZE = 4;

    private static final int CORE_POOL_SIZE = 4;

    /** スレッドファクトリ */
    private static final PoolThreadFactory threadFactory = new PoolThreadFactory(ImmediateRestApiExecutorService.class.getName());

    /** サービススレッド */
    private static final ThreadPoolExecutor executor =
            new ThreadPoolExecutor(CORE_POOL_SIZE, MAX_POOL_SIZE, 0L,
                    TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>(), threadFactory);

    /**
     * コンストラクタ<br/>
     */
    private ImmediateRestApiExecutorService() {
    }

    /**
     * スレッドが利用可能か否か<br/>
     *
     * @return true   → アイドル状態のスレッドが存在する。<br/>
     *         false → すべてのスレッドが動作中<br/>
     */
    public static Boolean isIdle() {
        // True while fewer than four threads are running a task; false does not block a
        // submission, which is then queued.
        return executor.getActiveCount() < MAX_POOL_SIZE;
    }

    /**
     * 同期処理でRESTサービスの呼び出しを行う<br/>
     *
     * @param processCode 処理コード
     * @param parameter   パラメータ
     * @return Pair<Type.ApiResultCode, Boolean>
     *      1st: API通信結果を格納した列挙型。
     *      2nd: 実行結果。成功（true）、失敗（false）。
     */
    public static Pair<Type.ApiResultCode, Boolean> syncRunProcess(final Type.ProcessingCode processCode, final Map<String, String> parameter) {
        try {
            // Callableを実行し、戻り値を受け取る
            Future future = executor.submit(new ProcessRunnerTask(processCode, parameter));
            // Blocks the caller until the task completes, is cancelled or the caller is
            // interrupted; there is no timeout.
            return (Pair<Type.ApiResultCode, Boolean>) future.get();
        } catch (InterruptedException ie) {
            Log.e(LOG_TAG, "Execute REST API failed. catch interrupt.", ie);
            // future.get cleared the interrupt flag when it threw, so it is set again for callers
            // up the stack.
            Thread.currentThread().interrupt();
            return new Pair<>(Type.ApiResultCode.NONE, false);
        } catch (Exception e) {
            // Covers ExecutionException from the task, CancellationException when clearQueue
            // cancelled the queued task, and rejection after shutdown; each one becomes (NONE,
            // false).
            Log.e(LOG_TAG, "Execute REST API failed.", e);
            return new Pair<>(Type.ApiResultCode.NONE, false);
        }
    }

    /**
     * 非同期処理でREST処理を行う<br/>
     *
     * @param runnable タスク処理です。
     */
    public static Future asyncRunTask(final Runnable runnable) {
        // Counts rejections. Each rejection sleeps 100 ms before the limit check, so five
        // rejections give up after about 500 ms and the method returns null.
        int retry = 0;

        while (true) {
            try {
                return executor.submit(runnable);
            } catch (RejectedExecutionException e) {
                Log.e(LOG_TAG, "Execute REST API failed. catch rejected execution.", e);
                retry++;
                try {
                    Thread.sleep(100L);
                } catch (InterruptedException ie) {
                    // The interrupt flag is restored and the retry loop ends.
                    Log.e(LOG_TAG, "Thread sleep failed. catch interrupt.", ie);
                    Thread.currentThread().interrupt();
                    break;
                }
                if (retry >= 5L) {
                    break;
                }
            } catch (Exception e) {
                Log.e(LOG_TAG, "Execute REST API failed. catch exception.", e);
                // Any other exception, such as the NullPointerException that submit throws for a
                // null runnable, ends the loop at once with null.
                break;
            }
        }
        return null;
    }

    /**
     * 非同期処理でREST処理を行う<br/>
     *
     * @param processCode 処理コード
     * @param parameter   パラメータ
     * @return Pair<Type.ApiResultCode, Boolean>
     *      1st: API通信結果を格納した列挙型。
     *      2nd: 実行結果。成功（true）、失敗（false）。
     */
    public static Future<Pair<Type.ApiResultCode, Boolean>> asyncRunTask(final Type.ProcessingCode processCode, final Map<String, String> parameter) {
        try {
            // ProcessRunnerTask is a Callable, so this call resolves to the generic Callable
            // overload and the Future carries the task's Pair.
            return asyncRunTask(new ProcessRunnerTask(processCode, parameter));
        } catch (Exception e) {
            Log.e(LOG_TAG, "Execute REST API failed.", e);
            return null;
        }
    }

    /**
     * 非同期処理でREST処理を行う<br/>
     *
     * @param callable タスク処理です。
     * @return 依頼受付結果です。（result:結果オブジェクト、null:拒否）
     */
    public static <T> Future<T> asyncRunTask(final Callable<T> callable) {

        // Same retry rule as the Runnable overload: at most five submissions, with a 100 ms sleep
        // after each rejection, then null.
        int retry = 0;

        while (true) {
            try {
                return executor.submit(callable);
            } catch (RejectedExecutionException e) {
                Log.e(LOG_TAG, "Execute REST API failed. catch rejected execution.", e);
                retry++;
                try {
                    Thread.sleep(100L);
                } catch (InterruptedException ie) {
                    Log.e(LOG_TAG, "Thread sleep failed. catch interrupt.", ie);
                    Thread.currentThread().interrupt();
                    break;
                }
                if (retry >= 5) {
                    break;
                }
            } catch (Exception e) {
                Log.e(LOG_TAG, "Execute REST API failed. catch exception.", e);
                break;
            }
        }
        return null;
    }

    /**
     * 待機タスクキューをクリアする
     *
     * @param interrupt true:実行中のタスクをinterruptする。
     *                  実装はワーカースレッドに対するinterruptです。
     */
    public static void clearQueue(boolean interrupt) {
        if (interrupt) {
            // Interrupts the threads recorded by the factory, which only affects tasks already
            // running; the drain below handles queued tasks.
            for (final Thread t : threadFactory.getThreadList()) {
                t.interrupt();
            }
        }
        // Removed tasks never run; their Futures are cancelled, so a get() on one of them, as
        // in syncRunProcess, does not block.
        final List<Runnable> removed = new ArrayList<>();
        // drainTo moves the queued tasks into removed in one call; a task queued after this call
        // stays in the queue.
        executor.getQueue().drainTo(removed);
        for (final Runnable r : removed) {
            // Tasks queued by submit are FutureTask instances and pass this check, so
            // syncRunProcess waiting on one of them returns (NONE, false).
            if (r instanceof Future) {
                ((Future<?>) r).cancel(false);
            }
        }
    }

    /**
     * スレッドプールを破棄する
     *
     * @param force trueの場合は強制的。それ以外は緩やか
     */
    public static void deactivate(final boolean force) {
        Log.i(LOG_TAG, "スレッドプールを破棄します。["
                + ImmediateRestApiExecutorService.class.getSimpleName() + "]["
                + executor.hashCode() + "]");

        if (force) {
            for (final Thread t : threadFactory.getThreadList()) {
                t.interrupt();
            }

            executor.shutdown();
            try {
                // Waits 10 seconds after shutdown, then calls shutdownNow, which also discards
                // still-queued tasks, and waits 10 more.
                if (!executor.awaitTermination(10, TimeUnit.SECONDS)) {
                    executor.shutdownNow();
                    if (!executor.awaitTermination(10, TimeUnit.SECONDS)) {
                        Log.e(LOG_TAG, "スレッドプールの破棄に失敗しました。["
                                + ImmediateRestApiExecutorService.class.getSimpleName() + "]["
                                + executor.hashCode() + "]");
                        // Skips the completion log when threads are still alive after both waits.
                        return;
                    }
                }
            } catch (InterruptedException ie) {
                executor.shutdownNow();
                Thread.currentThread().interrupt();
            }
        } else {
            // Returns at once; already queued tasks still run to completion before the threads
            // exit.
            executor.shutdown();
        }

        // スレッドの終了処理が終わってから
        Log.i(LOG_TAG, "スレッドプールの破棄が完了しました。["
                + ImmediateRestApiExecutorService.class.getSimpleName() + "]["
                + executor.hashCode() + "]");
    }

    /**
     * Wraps one runProcess call so it can run on a pool thread; a new ProcessRunner is built for
     * each call.
     */
    private static class ProcessRunnerTask implements Callable<Pair<Type.ApiResultCode, Boolean>> {

        private final Type.ProcessingCode processCode;
        private final Map<String, String> parameter;

        public ProcessRunnerTask(Type.ProcessingCode processCode, Map<String, String> parameter) {
            this.processCode = processCode;
            this.parameter = parameter;
        }

        @Override
        public Pair<Type.ApiResultCode, Boolean> call() throws Exception {
            return new ProcessRunner().runProcess(processCode, parameter, false, null);
        }
    }
}
