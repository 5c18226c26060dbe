/*
 * Runs three fire-and-forget background jobs, one each for a location update, the app coming to
 * the foreground and contents being fetched. Each method builds an anonymous AsyncTask, calls
 * execute() at once and returns without waiting. The job checks the captured location, adds a line
 * to DebugLogger and, in two of the three, writes a debug log entry. Any Throwable thrown inside a
 * job is caught and logged as a warning under LOG_TAG, so it never reaches the caller.
 */
package jp.ne.wi2.tjwifi.background.task

import android.location.Location
import android.os.AsyncTask

import jp.ne.wi2.tjwifi.common.log.Log
import jp.ne.wi2.tjwifi.common.log.debug.DebugLogger

class AsyncRegisterLocalPushTask {

    /**
     * 位置情報更新時にLocalPushを登録する
     */
    fun asyncRegisterLocalPushForLocationUpdate(location: Location?) {

        // The location parameter is captured by the anonymous task. The String params and Int
        // progress types go unused because execute() is called with no arguments.
        object : AsyncTask<String, Int, Void>() {
            override fun doInBackground(vararg params: String?): Void? {
                try {
                    // A null location ends the job quietly, before any log is written.
                    location ?: return null

                    // Flag Log
                    DebugLogger.getInstance().addDebugLog("Delete Geolocation > Location update local push")
                } catch (t: Throwable) {
                    // The bracketed method name in the message tells apart which of the three jobs
                    // failed, since all of them share one tag.
                    Log.w(LOG_TAG, "AsyncTask の非同期処理内で例外が発生しました。アプリは継続します。[asyncRegisterLocalPushForLocationUpdate]", t)
                }
                return null
            }
        }.execute()
    }

    /**
     * フォアグラウンドで実行された場合にLocalPushを登録する
     */
    fun asyncRegisterLocalPushForForeground(location: Location?) {
        object : AsyncTask<String, Int, Void>() {
            override fun doInBackground(vararg params: String?): Void? {
                try {
                    location ?: return null

                    // Flag Log
                    DebugLogger.getInstance().addDebugLog("Delete Geolocation > Local push foreground")

                    Log.d(LOG_TAG, "フォアグラウンドでのアラームを登録しました。")
                } catch (t: Throwable) {
                    Log.w(LOG_TAG, "AsyncTask の非同期処理内で例外が発生しました。アプリは継続します。[asyncRegisterLocalPushForForeground]", t)
                }
                return null
            }
        }.execute()
    }

    /**
     * コンテンツ取得完了時にLocalPushを登録する
     */
    fun asyncRegisterLocalPushForGetContents(location: Location?) {
        object : AsyncTask<String, Int, Void>() {
            override fun doInBackground(vararg params: String?): Void? {
                try {
                    location ?: return null

                    // Flag Log
                    DebugLogger.getInstance().addDebugLog("Delete Geolocation > Local push get contents")

                    Log.d(LOG_TAG, "コンテンツ取得時のアラームを登録しました。")
                } catch (t: Throwable) {
                    Log.w(LOG_TAG, "AsyncTask の非同期処理内で例外が発生しました。アプリは継続します。[asyncRegisterLocalPushForGetContents]", t)
                }
                return null
            }
        }.execute()
    }

    companion object {
        /**
         * The fully qualified class name, used as the tag for the logs of all three jobs.
         */
        val LOG_TAG = AsyncRegisterLocalPushTask::class.java!!.getName()
    }
}
