/*
 * Runs the subclass's run() inside a per-thread ContextHolder context and marks each database that
 * run opened as successful before destroy ends the transactions. Work is therefore committed only
 * when run returns normally.
 */
package jp.ne.wi2.tjwifi.common.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * コンテクストを利用して処理を実行する.
 */
public abstract class ContextManager<T>
implements ContextRunner<T> {

    /**
     * コンテキスト上で実行する.
     */
    public T exec(final Context context) {

        T ret;
        try {
            // コンテキストを設定する
            ContextHolder.init(context);

            // コンテクストを利用して実行する
            ret = run();

            // 開いているデータベースのトランザクションを成功としてマークする
            final SQLiteDatabase tjwifiDb = ContextHolder.getTjwifiDatabaseWithoutLock();
            // If run throws, these marks are skipped, so destroy's endTransaction rolls back and
            // the exception propagates.
            if (tjwifiDb != null) {
                tjwifiDb.setTransactionSuccessful();
            }
            final SQLiteDatabase historyLogDb = ContextHolder.getHistoryLogDatabaseWithoutLock();
            if (historyLogDb != null) {
                historyLogDb.setTransactionSuccessful();
            }
            final SQLiteDatabase wifiMapDb = ContextHolder.getWifiMapDatabaseWithoutLock();
            if (wifiMapDb != null) {
                wifiMapDb.setTransactionSuccessful();
            }

        } finally {
            // destroy runs in every case, so the thread can start another exec afterwards.
            ContextHolder.destroy();
        }

        return ret;
    }

}
