/*
 * Runs the app's wakeup sequence by queuing REST API processes on ProcessWaitLogicDefaultImpl
 * instances. wakeup first notifies the background service, then updateData queues account sync, a
 * thread check, a background ranking check and a setting-file update. Guest accounts get a direct
 * user status update in place of that last step. updateData finally asks
 * GracefulRestApiExecutorService to run the queue. updateSyncInfoForLocaleChange resets stored
 * sync state when the locale differs from the saved one, and retries the setting-file sync on an
 * AsyncTask.
 */
package jp.ne.wi2.tjwifi.kotlin

import android.os.AsyncTask

import java.util.Date

import jp.ne.wi2.tjwifi.background.executor.GracefulRestApiExecutorService
import jp.ne.wi2.tjwifi.background.executor.ImmediateRestApiExecutorService
import jp.ne.wi2.tjwifi.background.executor.ProcessRunner
import jp.ne.wi2.tjwifi.background.service.BackgroundService
import jp.ne.wi2.tjwifi.common.consts.Type
import jp.ne.wi2.tjwifi.common.log.Log
import jp.ne.wi2.tjwifi.common.util.DateUtil
import jp.ne.wi2.tjwifi.common.util.StringUtil
import jp.ne.wi2.tjwifi.service.logic.core.Profile

/**
 * Wakeup 処理の窓口フェイサードクラス
 */
class WakeupFacadeDefaultImpl : WakeupFacade {
    /** ログ出力用タグ  */
    private val LOG_TAG = WakeupFacadeDefaultImpl::class.java.simpleName

    /**
     * アプリのWAKEUP処理
     */
    override fun wakeup() {

        // 1.OS からのイベントをセット
        setOSEvent()
        // 2.各種データ更新チェック
        updateData()
    }

    /**
     * OS からのイベントをセットします。
     */
    override fun setOSEvent() {
        val instance = BackgroundService.getInstance()
        // getInstance may return null; the safe call then skips the notification without error.
        instance?.onHomeDisplayed()
    }

    /**
     * コンテンツやバージョンの更新情報を取得します。
     */
    override fun getWakeupContents() {
        val processWaitLogic = ProcessWaitLogicDefaultImpl()

        val parameters = HashMap<String, String>()

        val location = BackgroundService.getCurrentLocation()
        // Without a current location, both coordinates are sent as empty strings; the keys are
        // still present.
        parameters[Type.ParameterList.LATITUDE.value] = if (location == null) "" else StringUtil.toString(location.latitude)
        parameters[Type.ParameterList.LONGITUDE.value] = if (location == null) "" else StringUtil.toString(location.longitude)

        // The process is only queued at LOW priority; this method does not call
        // GracefulRestApiExecutorService.request() itself.
        processWaitLogic.addProcess(Type.ProcessingCode.CONTENTS_GET, null,
                Type.PriorityLevel.LOW, parameters, null, false,false)
    }

    /**
     * ランキングの更新情報を取得します。<br></br>
     * マイ利用言語で１週間の全体ランキング（上位１０位まで）を取得します。
     */
    override fun getWakeupRankingWithoutCheck() {

        // パラメータの作成
        val dlSize = 10
        val dateType = "W" // Weekly
        val tab1 = ""      // All Category
        val tab2 = ""      // All Area
        val orderBy = ""   // Count
        val fmLang = ""    // All Language
        // The start date is seven days back from now; a run on the 15th passes the 8th.
        val calendar: Date = DateUtil.addDay(Date(), -7)

        // dlSize becomes the string "10".
        val parameters = ProcessRunner.createRankingParameter(dateType, tab1, tab2, orderBy,
                fmLang, calendar, dlSize.toString() + "")

        val processWaitLogic = ProcessWaitLogicDefaultImpl()
        processWaitLogic.addProcess(
                Type.ProcessingCode.RANKING_UPDATE_WEEK_MY_LANG_ALL,
                null,
                Type.PriorityLevel.MIDDLE,
                parameters,
                false,
                false,
                false)
    }

    /**
     * ランキングの更新情報を取得します。
     *
     * @param isBackground true: バックグランド処理、false: フォアグラウンド処理
     */
    private fun getWakeupRanking(isBackground: Boolean) {

        val processWaitLogic = ProcessWaitLogicDefaultImpl()

        val parameters = HashMap<String, String>()
        // A ranking update date that was never stored is sent as an empty string.
        parameters[Type.ParameterList.RANKING_UPDATE_DATE.value] = Profile.getUdefLastRankingDataUpdateDate() ?: ""

        // isBackground is forwarded as the last argument; updateData passes true.
        processWaitLogic.addProcess(
                Type.ProcessingCode.RANKING_UPDATE_CHECK, null, Type.PriorityLevel.LOW,
                parameters, null, false, isBackground)
    }

    /**
     * 設定同期を実行します。
     */
    override fun updateData() {

        val processWaitLogic = ProcessWaitLogicDefaultImpl()

        // 2.アカウント同期
        val parameters = HashMap<String, String>()
        // processCode is a var because it is reused for the thread and setting-file steps below.
        var processCode = Type.ProcessingCode.ACCOUNT_SYNC
        val priorityLevel = Type.PriorityLevel.HIGH
        val isNoSkip = false
        // Account sync goes through asyncAddProcess, while the thread check uses addProcess.
        processWaitLogic.asyncAddProcess(processCode, null, priorityLevel, parameters, null, isNoSkip)

        // Locale 変更時の同期情報の削除
        updateSyncInfoForLocaleChange()

        // 3.スレッド同期
        val dicLastThreadUpdate = HashMap<String, String>()
        // An update date that was never stored is sent as an empty string.
        dicLastThreadUpdate[Type.ParameterList.LAST_THREAD_UPDATE.value] = Profile.getUdefLastThreadDataUpdateDate() ?: ""
        processCode = Type.ProcessingCode.THREAD_UPDATE_CHECK
        processWaitLogic.addProcess(processCode, null, Type.PriorityLevel.MIDDLE, dicLastThreadUpdate, null, false, false)

        // ランキング更新処理を移動
        getWakeupRanking(true)

        // 3.設定ファイル同期
        // ゲストログイン時は、無条件に設定ファイルをアップデートする.
        if (Type.AccountStatus.GUEST.value == Profile.getUdefAccountStatus()) {

            // ★ ANDROID の場合は、既存同期処理を再利用します.
            ImmediateRestApiExecutorService.asyncRunTask(Runnable {
                // User Info API 同期処理
                val settingFacade: SettingFacade = SettingFacadeDefaultImpl()
                // Guests skip the queued SETTING_FILE_UPDATE; user status is refreshed on
                // ImmediateRestApiExecutorService instead.
                settingFacade.updateUserStatus()
            })

        } else {

            val dicLastSettingFileUpdate = HashMap<String, String>()
            // Non-guests send their last setting update date so that the process can decide
            // whether an update is needed.
            dicLastSettingFileUpdate[Type.ParameterList.LAST_SETTING_FILE_UPDATE_DATE.value] = Profile.getUdefLastUpdateDate() ?: ""
            processCode = Type.ProcessingCode.SETTING_FILE_UPDATE
            processWaitLogic.asyncAddProcess(processCode, null, Type.PriorityLevel.LOW, dicLastSettingFileUpdate, null, false)
        }

        // ここまでの処理は REST API 実行処理がタスクに積まれただけで、まだ実行されていない.
        // タスクをバックグランドの同期処理で実行する.
        GracefulRestApiExecutorService.request()
    }

    /**
     * ロケール変更時の同期情報削除を実行します。
     */
    override fun updateSyncInfoForLocaleChange() {
        // ロケールが変更されている場合(OSの言語設定不整合対応)、設定同期は1回実行する.
        if (Profile.getUdefLocaleForUpdateSetting() ?: "" != LocaleUtil.getLocale()) {

            // 次回の setting.json/user_info API を実行するか判断するためのローカル格納情報をクリアします.
            Profile.setUdefLastUpdateDate("")
            // Saving the current locale makes the comparison false on later calls until the locale
            // changes again, so the sync runs once per change.
            Profile.setUdefLocaleForUpdateSetting(LocaleUtil.getLocale())
            // The reset values are persisted before the background task starts.
            Profile.flush()

            object : AsyncTask<Void, Runnable, Void>() {
                override fun doInBackground(vararg params: Void): Void? {
                    try {
                        val processWaitLogic = ProcessWaitLogicDefaultImpl()
                        // 1.設定ファイル同期
                        val dicLastSettingFileUpdate = HashMap<String, String>()
                        // Unlike updateData, no last-update date is put in this map.
                        val start = processWaitLogic.startProcess(
                                Type.ProcessingCode.SETTING_FILE_UPDATE,
                                dicLastSettingFileUpdate)
                        // The second element of the returned pair is cast to Boolean; a
                        // non-Boolean throws and is caught below.
                        val isSuccess = start.second as Boolean
                        if (!isSuccess) {
                            // On failure, SETTING_FILE_UPDATE is queued at HIGH priority so that
                            // it is retried from the queue.
                            processWaitLogic.addProcess(Type.ProcessingCode.SETTING_FILE_UPDATE, null,
                                    Type.PriorityLevel.HIGH, HashMap<String, String>(), false, false, false)
                        }
                    } catch (e: Throwable) {
                        // Any Throwable is logged and swallowed, so a failed sync never stops the
                        // app.
                        Log.e(LOG_TAG, "AsyncTask の非同期処理内で例外が発生しました。アプリは継続します。[setGoogleUserInfo]", e)
                    }
                    // AsyncTask with a Void result type needs null here.
                    return null
                }
            }.execute()
        }
    }
}
