/*
 * Queues one background job per call, cycling through three steps: a ranking update check, a
 * one-week ranking fetch, and a contents fetch, then back to the check. run() reads the current
 * step code from Profile and looks up its lambda in the map. The lambda registers its process
 * through ProcessWaitFacadeDefaultImpl and returns the following step, which run() saves and
 * flushes back to Profile. Each call therefore advances exactly one step, and the position
 * persists between calls only through Profile.
 */
package jp.ne.wi2.tjwifi.kotlin

import jp.ne.wi2.tjwifi.background.executor.ProcessRunner
import jp.ne.wi2.tjwifi.background.service.BackgroundService
import jp.ne.wi2.tjwifi.common.consts.Type
import jp.ne.wi2.tjwifi.common.log.Log
import jp.ne.wi2.tjwifi.common.log.debug.DebugLogger
import jp.ne.wi2.tjwifi.common.util.DateUtil
import jp.ne.wi2.tjwifi.common.util.LocationUtil
import jp.ne.wi2.tjwifi.service.logic.core.Profile
import java.util.Date

/**
 * ランキング更新用ステートマシン
 */
class RankingUpdateStateMachine {
    /** logタグ */
    val LOG_TAG = RankingUpdateStateMachine::class.java.canonicalName
    /**
     * ステートマシン
     */
    private val stateMachine = mapOf(
            Type.BackgroundFetchCode.RANKING_CHECK to {
                // ランキング更新チェックを登録（前回のランキング更新日、無い場合は空）
                val parameters = HashMap<String, String>()
                // A missing last-update date is sent as an empty string, so the parameter key is
                // always present.
                parameters[Type.ParameterList.RANKING_UPDATE_DATE.value] = Profile.getUdefLastRankingDataUpdateDate() ?: ""
                // The next state is returned right after registration, whatever the later outcome
                // of the check, so a failed check does not repeat this step.
                ProcessWaitFacadeDefaultImpl().setProcess(Type.ProcessingCode.RANKING_UPDATE_CHECK, null,
                        Type.PriorityLevel.LOW, parameters, false, false, false)
                // 次に遷移するステートを返却
                Type.BackgroundFetchCode.RANKING_UPDATE_WEEK_ALL_LANG_ALL
            },

            Type.BackgroundFetchCode.RANKING_UPDATE_WEEK_ALL_LANG_ALL to {
                // 全言語・全カテゴリの１週間ランキング（上位１０位まで）の取得を登録
                val parameters = ProcessRunner.createRankingParameter("W", "", "", "", "",
                        DateUtil.addDay(Date(), -7), "10")
                // This step queues at MIDDLE priority, unlike the other two steps, which use LOW.
                // The start date is seven days before now, so a run on the 15th asks from the 8th.
                ProcessWaitFacadeDefaultImpl().setProcess(Type.ProcessingCode.RANKING_UPDATE_WEEK_ALL_LANG_ALL, null,
                        Type.PriorityLevel.MIDDLE, parameters, false, false, false)
                // 次に遷移するステートを返却
                Type.BackgroundFetchCode.CONTENTS_GET
            },

            Type.BackgroundFetchCode.CONTENTS_GET to {
                // リクエストパラメータ
                var latitude = ""
                // Both coordinates stay empty strings when no current location is available.
                var longitude = ""

                // 位置情報の取得、設定
                BackgroundService.getCurrentLocation()?.let {
                    latitude = it.latitude.toString()
                    longitude = it.longitude.toString()
                    // The debug entry is built in two parts and added only when a location was
                    // obtained.
                    var message = "Delete Geolocation"
                    message += " > Ranking update"
                    DebugLogger.getInstance().addDebugLog(message)
                }

                // 住所は空とする
                val parameters = HashMap<String, String>().apply {
                    this[Type.ParameterList.LATITUDE.getValue()] = latitude
                    this[Type.ParameterList.LONGITUDE.getValue()] = longitude
                    this[Type.ParameterList.ADDRESS.getValue()] = ""
                    // The nearby lookup is capped at three results.
                    this[Type.ParameterList.LIMIT.getValue()] = "3"
                    // 近隣判定の結果により表示種別を切り替える
                    val isOver = LocationUtil.isPassedDistanceForNearBy(NumberUtil.toDouble(latitude), NumberUtil.toDouble(longitude))
                    // isOver is nullable, so null and false both fall through to
                    // ALL_WITHOUT_NEARBY, and only a definite true selects ALL.
                    if (isOver != null && isOver) {
                        this[Type.ParameterList.VIEW_TYPE.getValue()] = Type.ViewType.ALL.value
                    } else {
                        this[Type.ParameterList.VIEW_TYPE.getValue()] = Type.ViewType.ALL_WITHOUT_NEARBY.value
                    }
                }
                // After the contents fetch the cycle wraps back to RANKING_CHECK, so the loop
                // never ends on its own.
                ProcessWaitFacadeDefaultImpl().setProcess(Type.ProcessingCode.CONTENTS_GET, null,
                        Type.PriorityLevel.LOW, parameters, false, false, false)

                // 次に遷移するステートを返却
                Type.BackgroundFetchCode.RANKING_CHECK
            }
    )

    /**
     * ステートマシン実行
     */
    fun run() {
        // プロパティ：現在動作中のモードを取得
        val mode = Profile.getUdefBackGroundFetchCode().let {
            // A null or blank stored code, as on a first run, starts the cycle at RANKING_CHECK.
            if (it.isNullOrBlank()) {
                Type.BackgroundFetchCode.RANKING_CHECK
            } else {
                Type.BackgroundFetchCode.getType(it)
            }
        }

        // ステート関数の取得・実行
        val nextMode = stateMachine[mode]!!.invoke()

        // The log shows the state stored for the next run, not the one just executed.
        Log.d(LOG_TAG, "next state ->" + nextMode)

        // プロパティ：次に動作するモードを設定
        Profile.setUdefBackGroundFetchCode(nextMode.value)
        // flush follows the set so that the new step code is written out before run returns. The
        // next run() reads it from there.
        Profile.flush()
    }
}
