/*
 * Keeps a per-thread holder with the Context and up to three SQLite databases, each opened lazily
 * with a transaction begun. init must come first on a thread. The locking getters then return the
 * thread's database or open it, and destroy ends each transaction, closes the database and clears
 * the holder. Static open flags and one lock object per database let only one thread hold each
 * database at a time. Other threads wait in the getter until the owner's destroy clears the flag
 * and calls notifyAll. Whether work commits depends on setTransactionSuccessful being called
 * before destroy.
 */
package jp.ne.wi2.tjwifi.common.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import jp.ne.wi2.tjwifi.common.exception.TjwifiRuntimeException;
import jp.ne.wi2.tjwifi.common.log.Log;
import jp.ne.wi2.tjwifi.data.dao.HistoryLogSQLiteOpenHelper;
import jp.ne.wi2.tjwifi.data.dao.TjwifiSQLiteOpenHelper;
import jp.ne.wi2.tjwifi.data.dao.WifiMapSQLiteOpenHelper;

/**
 * コンテキストの保持を行う。
 * 通常はコンテキスト情報を引数で取り回さなくてはいけないが、
 * 煩雑になるので、保持し/外部からそこから呼び出せるようにする。
 * スレッド毎にコンテキストを保持する。
 * コンテクストを初期化し、スレッド毎にデータベースも操作して良い。
 */
public final class ContextHolder {

    /** Name of logging local identifier. */
    private static final String LOG_TAG = ContextHolder.class.getSimpleName();

    /** このスレッドごとに持つコンテクスト. */
    private static final ThreadLocal<DatabaseHolder> THREAD_LOCAL = new ThreadLocal<DatabaseHolder>();

    /**
     * データベースの排他制御オブジェクト.
     */
    private static final Object TJWIFI_LOCK = new Object();
    /**
     * There is one lock per database, so waiting for one database never blocks the others.
     */
    private static final Object HISTORY_LOG_LOCK = new Object();
    private static final Object WIFI_MAP_LOCK = new Object();

    /**
     * データベースオープンフラグ
     */
    private static boolean isTjwifiDbOpened = false;
    /**
     * These flags are static and shared by all threads: true means some thread's holder owns that
     * database. They change only under the matching lock.
     */
    private static boolean isHistoryLogDbOpened = false;
    private static boolean isWifiMapLogDbOpened = false;

    /**
     * データベース保持クラス
     */
    private static final class DatabaseHolder {
        /**
         * Set once by init and read by getContext and the database openers.
         */
        private Context context;
        /**
         * Overwritten by each database this thread opens, so it refers to the last one opened.
         */
        private SQLiteOpenHelper helper;
        /**
         * Null until this thread opens the database. Non-null means this thread owns the matching
         * open flag.
         */
        private SQLiteDatabase tjwifiDb;
        private SQLiteDatabase historyLogDb;
        private SQLiteDatabase wifiMapDb;
    }

    private ContextHolder() {
        // empty
    }

    /**
     * コンテキストを初期化する。
     */
    public static void init(final Context context) {
        // A second init on the same thread without destroy throws, so contexts cannot nest on one
        // thread.
        if (THREAD_LOCAL.get() != null) {
            throw new TjwifiRuntimeException("already initialized.");
        }
        final DatabaseHolder holder = new DatabaseHolder();
        holder.context = context;
        THREAD_LOCAL.set(holder);
    }

    /**
     * コンテキストを後始末する。
     * 各データベースのトランザクションを終了して閉じ、オープンフラグを戻して待機中のスレッドに通知する。
     */
    public static void destroy() {
        try {
            try {
                // The non-waiting getter is used so destroy never blocks. A null database means
                // this thread never opened it, and its flag is left alone.
                final SQLiteDatabase db = getTjwifiDatabaseWithoutLock();
                if (db != null) {
                    try {
                        try {
                            // endTransaction commits if setTransactionSuccessful was called and
                            // otherwise rolls back. close follows even if this throws.
                            db.endTransaction();
                        } finally {
                            db.close();
                        }
                    } finally {
                        // The flag is cleared and waiters are woken in finally, so a failed end or
                        // close does not leave other threads waiting forever.
                        synchronized (TJWIFI_LOCK) {
                            isTjwifiDbOpened = false;
                            TJWIFI_LOCK.notifyAll();
                        }
                    }
                }
            } catch (final Exception e) {
                // The failure is logged and swallowed so the remaining databases still get closed.
                Log.w(LOG_TAG, e.getMessage(), e);
            }

            try {
                final SQLiteDatabase db = getHistoryLogDatabaseWithoutLock();
                if (db != null) {
                    try {
                        try {
                            db.endTransaction();
                        } finally {
                            db.close();
                        }
                    } finally {
                        synchronized (HISTORY_LOG_LOCK) {
                            isHistoryLogDbOpened = false;
                            HISTORY_LOG_LOCK.notifyAll();
                        }
                    }
                }
            } catch (final Exception e) {
                Log.w(LOG_TAG, e.getMessage(), e);
            }

            try {
                final SQLiteDatabase db = getWifiMapDatabaseWithoutLock();
                if (db != null) {
                    try {
                        try {
                            db.endTransaction();
                        } finally {
                            db.close();
                        }
                    } finally {
                        synchronized (WIFI_MAP_LOCK) {
                            isWifiMapLogDbOpened = false;
                            WIFI_MAP_LOCK.notifyAll();
                        }
                    }
                }
            } catch (final Exception e) {
                Log.w(LOG_TAG, e.getMessage(), e);
            }
        } catch (final Exception e) {
            Log.w(LOG_TAG, e.getMessage(), e);
        } finally {
            // Removal happens in finally so the thread can call init again even after an error.
            THREAD_LOCAL.remove();
        }
    }

    /**
     * コンテキストを取得する
     * @return コンテキスト
     */
    public static Context getContext() {
        final DatabaseHolder holder = THREAD_LOCAL.get();
        // If init was not called on this thread, holder is null and this throws
        // NullPointerException.
        return holder.context;
    }

    /**
     * Tjwifiデータベースを取得する.
     * データベースオープンのために排他制御を行う。
     */
    public static SQLiteDatabase getTjwifiDatabase() {
        // Loops because a woken thread must check the flag again, since another thread may have
        // opened the database first.
        while (true) {
            synchronized (TJWIFI_LOCK) {
                final DatabaseHolder holder = THREAD_LOCAL.get();
                // If this thread already holds the database it is returned. If another thread owns
                // it, this thread waits for destroy's notifyAll. If no one owns it, it is opened,
                // flagged and a transaction begins.
                if (isTjwifiDbOpened || holder.tjwifiDb != null) {
                    if (holder.tjwifiDb == null) {
                        try {
                            TJWIFI_LOCK.wait();
                        } catch (final InterruptedException e) {
                            // An interrupt while waiting becomes an unchecked
                            // TjwifiRuntimeException.
                            throw new TjwifiRuntimeException(e);
                        }
                    } else {
                        return holder.tjwifiDb;
                    }
                } else {
                    holder.helper = new TjwifiSQLiteOpenHelper(holder.context);
                    holder.tjwifiDb = holder.helper.getWritableDatabase();
                    isTjwifiDbOpened = true;
                    // The returned database is always inside a transaction, which stays open until
                    // destroy on this thread.
                    holder.tjwifiDb.beginTransaction();
                    return holder.tjwifiDb;
                }
            }
        }
    }

    /**
     * 履歴ログデータベースを取得する.
     * データベースオープンのために排他制御を行う。
     */
    public static SQLiteDatabase getHistoryLogDatabase() {
        // Same protocol as getTjwifiDatabase, using HISTORY_LOG_LOCK and its own flag and field.
        while (true) {
            synchronized (HISTORY_LOG_LOCK) {
                final DatabaseHolder holder = THREAD_LOCAL.get();
                if (isHistoryLogDbOpened || holder.historyLogDb != null) {
                    if (holder.historyLogDb == null) {
                        try {
                            HISTORY_LOG_LOCK.wait();
                        } catch (final InterruptedException e) {
                            throw new TjwifiRuntimeException(e);
                        }
                    } else {
                        return holder.historyLogDb;
                    }
                } else {
                    holder.helper = new HistoryLogSQLiteOpenHelper(holder.context);
                    holder.historyLogDb = holder.helper.getWritableDatabase();
                    isHistoryLogDbOpened = true;
                    holder.historyLogDb.beginTransaction();
                    return holder.historyLogDb;
                }
            }
        }
    }

    /**
     * WiFiマップデータベースを取得する.
     * データベースオープンのために排他制御を行う。
     */
    public static SQLiteDatabase getWifiMapDatabase() {
        // Same protocol as getTjwifiDatabase, using WIFI_MAP_LOCK and its own flag and field.
        while (true) {
            synchronized (WIFI_MAP_LOCK) {
                final DatabaseHolder holder = THREAD_LOCAL.get();
                if (isWifiMapLogDbOpened || holder.wifiMapDb != null) {
                    if (holder.wifiMapDb == null) {
                        try {
                            WIFI_MAP_LOCK.wait();
                        } catch (final InterruptedException e) {
                            throw new TjwifiRuntimeException(e);
                        }
                    } else {
                        return holder.wifiMapDb;
                    }
                } else {
                    // Unlike the other two databases, the helper here comes from getInstance
                    // rather than a new instance.
                    holder.helper = WifiMapSQLiteOpenHelper.getInstance(holder.context);
                    holder.wifiMapDb = holder.helper.getWritableDatabase();
                    isWifiMapLogDbOpened = true;
                    holder.wifiMapDb.beginTransaction();
                    return holder.wifiMapDb;
                }
            }
        }
    }

    /**
     * Tjwifiデータベースを取得する.
     * データベースオープンのための排他制御を行わない。
     */
    public static SQLiteDatabase getTjwifiDatabaseWithoutLock() {
        // Never opens or waits. Returns null when this thread has not opened the database, and
        // throws if init was not called.
        final DatabaseHolder holder = THREAD_LOCAL.get();
        return holder.tjwifiDb;
    }

    /**
     * 履歴ログデータベースを取得する.
     * データベースオープンのための排他制御を行わない。
     */
    public static SQLiteDatabase getHistoryLogDatabaseWithoutLock() {
        final DatabaseHolder holder = THREAD_LOCAL.get();
        return holder.historyLogDb;
    }

    /**
     * WiFiマップデータベースを取得する.
     * データベースオープンのための排他制御を行わない。
     */
    public static SQLiteDatabase getWifiMapDatabaseWithoutLock() {
        final DatabaseHolder holder = THREAD_LOCAL.get();
        return holder.wifiMapDb;
    }
}
