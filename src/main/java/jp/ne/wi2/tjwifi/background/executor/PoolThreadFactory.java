/*
 * Creates named threads for a pool and remembers each one weakly, so callers can later get the
 * threads that are still alive.
 */
package jp.ne.wi2.tjwifi.background.executor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * スレッドプール用のスレッドファクトリ
 * 生成したスレッドを保持し、割り込み等のために一覧を提供する
 */
public class PoolThreadFactory implements ThreadFactory {

    /** スレッド名の接頭辞 */
    private final String namePrefix;

    /** スレッド番号 */
    private final AtomicInteger threadNumber = new AtomicInteger(1);

    /** 生成したスレッド(弱参照で保持し、回収されたスレッドは自動で外れる) */
    private final Map<Thread, Boolean> threads = Collections.synchronizedMap(new WeakHashMap<Thread, Boolean>());

    /**
     * コンストラクタ
     *
     * @param name スレッド名の接頭辞
     */
    public PoolThreadFactory(final String name) {
        // With the name "sync", threads are named "sync-thread-1", "sync-thread-2" and so on.
        // Numbering starts at 1 and is shared by every thread from this factory.
        this.namePrefix = name + "-thread-";
    }

    @Override
    public Thread newThread(final Runnable runnable) {
        final Thread thread = new Thread(runnable, namePrefix + threadNumber.getAndIncrement());
        // Weak keys let finished threads be garbage-collected and leave the map without explicit
        // removal.
        threads.put(thread, Boolean.TRUE);
        return thread;
    }

    /**
     * 生成したスレッドのうち、終了していないスレッドの一覧を返す
     *
     * @return スレッド一覧
     */
    public Iterable<Thread> getThreadList() {
        final List<Thread> list = new ArrayList<>();
        // Iterating a synchronized map's key set requires holding the map's lock while newThread
        // may insert concurrently.
        synchronized (threads) {
            for (final Thread thread : threads.keySet()) {
                // isAlive filters out threads that have ended but have not yet been collected.
                if (thread != null && thread.isAlive()) {
                    list.add(thread);
                }
            }
        }
        // The result is a separate list, so callers iterate it without the lock.
        return list;
    }
}
