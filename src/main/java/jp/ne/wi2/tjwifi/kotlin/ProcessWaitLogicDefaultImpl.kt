/*
 * Keeps a database queue of pending processes through ProcessWaitDao and reads its rows back as
 * ProcessWaitVo. Each add method first checks whether an immediate run is possible: no run time
 * may be given and BackgroundService must report an internet connection. The three add variants
 * differ in how that immediate run happens: addProcess hands a SingleProcessExecuteTask to
 * GracefulRestApiExecutorService, asyncAddProcess waits on a future from
 * ImmediateRestApiExecutorService, and syncAddProcess runs the task on the calling thread. When a
 * process is queued instead, the row is inserted first and the no-argument
 * GracefulRestApiExecutorService.request() is made afterwards.
 */
package jp.ne.wi2.tjwifi.kotlin

import jp.ne.wi2.tjwifi.background.executor.GracefulRestApiExecutorService
import jp.ne.wi2.tjwifi.background.executor.ImmediateRestApiExecutorService
import jp.ne.wi2.tjwifi.background.executor.SingleProcessExecuteTask
import jp.ne.wi2.tjwifi.background.service.BackgroundService
import jp.ne.wi2.tjwifi.common.consts.Type
import jp.ne.wi2.tjwifi.common.util.DateUtil
import jp.ne.wi2.tjwifi.common.util.JsonUtil
import jp.ne.wi2.tjwifi.common.util.NumberUtil
import jp.ne.wi2.tjwifi.common.util.StringUtil
import jp.ne.wi2.tjwifi.data.dao.table.ProcessWaitDao
import jp.ne.wi2.tjwifi.data.dao.table.SaveReactionDao
import jp.ne.wi2.tjwifi.data.entity.table.ProcessWait

class ProcessWaitLogicDefaultImpl : ProcessWaitLogic {
    private val LOG_TAG = ProcessWaitLogicDefaultImpl::class.java.simpleName

    /**
     * Created once in init, so each instance of this class holds its own DAO.
     */
    val processWaitDao: ProcessWaitDao
    val saveReactionDao: SaveReactionDao

    init {
        processWaitDao = ProcessWaitDao()
        saveReactionDao = SaveReactionDao()
    }

    /**
     * A missing row or a blank parameter column gives an empty map rather than null; otherwise the
     * stored JSON string is parsed into the map.
     */
    override fun getProcessParameter(id: String): Map<String, String> {
        val wait = processWaitDao.selectProcessOne(id)
        if (wait == null || StringUtil.isBlank(wait.parameter)) {
            return HashMap()
        }

        return JsonUtil.jsonStringToMap(wait.parameter)
    }

    override fun getProcessesInfo(processCode: Type.ProcessingCode): MutableList<ProcessWaitVo> {
        val list = processWaitDao.selectProcess(processCode)
        return convertEntityToVo(list)
    }

    /**
     * Only the first row of the DAO result is converted, and null is returned when that result is
     * null or empty.
     */
    override fun getProcessWithoutIds(ignoreProcessIds: MutableList<String>): ProcessWaitVo? {
        val list = processWaitDao.selectProcessWithoutInputIds(ignoreProcessIds, "1")

        if (list != null && list.size > 0) {
            val entity = list[0]
            return convertEntityToVo(entity)
        }
        return null
    }

    /**
     * This overload of selectProcessOne takes a processing code and returns a list; only its first
     * element becomes the VO.
     */
    override fun getProcess(processCode: Type.ProcessingCode): ProcessWaitVo? {
        val list = processWaitDao.selectProcessOne(processCode)
        if (list != null && list.size > 0) {
            val entity = list[0]
            return convertEntityToVo(entity)
        }
        return null
    }

    override fun getProcessesByParameterAndProcessCode(processCode: Type.ProcessingCode, parameter: String): MutableList<ProcessWait> {
        return processWaitDao.selectProcessesByParameterAndProcessCode(processCode, parameter)
    }

    /**
     * The immediate path is skipped when isBackRunOnly is true, a run time is given or there is no
     * connection. If request(task) returns true, nothing is stored; if it returns false, the
     * process falls through and is queued.
     */
    override fun addProcess(processCode: Type.ProcessingCode,
                            processRunDatetime: Long?,
                            priority: Type.PriorityLevel,
                            parameter: MutableMap<String, String>,
                            wi2apAllowFlag: Boolean?,
                            wifiOnlyFlag: Boolean?,
                            isBackRunOnly: Boolean) {
        // 即時実行の指定があり接続中の場合は、まずタスクとしての実行を依頼する
        if (NumberUtil.isEmpty(processRunDatetime) && BackgroundService.isInternetConnected() && !isBackRunOnly) {
            if (GracefulRestApiExecutorService.request(
                            SingleProcessExecuteTask(processCode, parameter, processRunDatetime, priority, wi2apAllowFlag, wifiOnlyFlag))) {
                return
            }
        }
        // The row is inserted before request() so that it is already stored when the executor is
        // asked to run.
        insertProcessToDB(processCode, processRunDatetime, priority, parameter, wi2apAllowFlag, wifiOnlyFlag)
        GracefulRestApiExecutorService.request()
    }

    /**
     * Although named async, this blocks the caller on future.get(). Only a result whose second
     * value is true is returned directly. A null future, a cancelled task or a false second value
     * falls through to queueing. ExecutionException and InterruptedException from get() are not
     * caught and propagate to the caller.
     */
    override fun asyncAddProcess(processCode: Type.ProcessingCode,
                                 processRunDatetime: Long?,
                                 priority: Type.PriorityLevel,
                                 parameter: MutableMap<String, String>,
                                 wi2apAllowFlag: Boolean?,
                                 wifiOnlyFlag: Boolean?): Pair<Type.ApiResultCode, Boolean> {

        if (NumberUtil.isEmpty(processRunDatetime) && BackgroundService.isInternetConnected()) {
            val future = ImmediateRestApiExecutorService.asyncRunTask(processCode, parameter)
            if (future != null) {
                // A task that clearQueue removed is cancelled; it is queued below like a failed run.
                val futureGet = try { future.get() } catch (e: java.util.concurrent.CancellationException) { null }
                if (futureGet != null && futureGet.second) {
                    return futureGet
                }
            }
        }
        insertProcessToDB(processCode, processRunDatetime, priority, parameter, wi2apAllowFlag, wifiOnlyFlag)
        GracefulRestApiExecutorService.request()
        // This is returned after queueing, including when an immediate run was tried and did not
        // succeed.
        return Pair(Type.ApiResultCode.UNKNOWN, false)
    }

    override fun syncAddProcess(processCode: Type.ProcessingCode,
                                processRunDatetime: Long?,
                                priority: Type.PriorityLevel,
                                parameter: MutableMap<String, String>,
                                wi2apAllowFlag: Boolean?,
                                wifiOnlyFlag: Boolean?): Pair<Type.ApiResultCode, Boolean> {
        // On the immediate path, the task's result is returned as it is, and nothing is queued
        // even when that result reports failure.
        if (NumberUtil.isEmpty(processRunDatetime) && BackgroundService.isInternetConnected()) {
            val task = SingleProcessExecuteTask(processCode, parameter, processRunDatetime, priority, wi2apAllowFlag, wifiOnlyFlag)
            task.run()

            return task.result
        }
        insertProcessToDB(processCode, processRunDatetime, priority, parameter, wi2apAllowFlag, wifiOnlyFlag)
        GracefulRestApiExecutorService.request()
        // A queued call reports NONE when a run time was given. It reports NETWORK_ERROR when no
        // run time was given, which here can only mean no connection. For example, a null run time
        // while offline gives (NETWORK_ERROR, false).
        return if (!NumberUtil.isEmpty(processRunDatetime)) {
            Pair(Type.ApiResultCode.NONE, false)
        } else {
            Pair(Type.ApiResultCode.NETWORK_ERROR, false)
        }
    }

    /**
     * Runs through ImmediateRestApiExecutorService without ever touching the queue.
     */
    override fun startProcess(processCode: Type.ProcessingCode,
                              parameter: MutableMap<String, String>): Pair<Type.ApiResultCode, Boolean> {
        return ImmediateRestApiExecutorService.syncRunProcess(processCode, parameter)
    }

    override fun removeProcess(id: String) {
        // A blank id is ignored, so no delete is issued for it.
        if (StringUtil.isNotBlank(id)) {
            processWaitDao.delete(ProcessWait(id))
        }
    }

    /**
     * Deletes queued rows with this processing code, except the rows whose ids are in
     * notRemoveIds.
     */
    override fun removeProcess(processCode: Type.ProcessingCode, notRemoveIds: MutableList<String>) {
        processWaitDao.deleteProcess(processCode, notRemoveIds)
    }

    override fun getCount(): Int {
        return processWaitDao.countAll()
    }

    override fun getProcessAll(): List<ProcessWait> {
        return processWaitDao.selectProcessAll()
    }

    private fun convertEntityToVo(entity: ProcessWait): ProcessWaitVo {
        return ProcessWaitVo(entity)
    }

    /**
     * Keeps the DAO's row order in the returned list.
     */
    private fun convertEntityToVo(entities: List<ProcessWait>): MutableList<ProcessWaitVo> {
        val vos = ArrayList<ProcessWaitVo>()
        for (entity in entities) {
            vos.add(convertEntityToVo(entity))
        }
        return vos
    }

    /**
     * Stores the value fields of the code and priority enums, and passes the nullable flags
     * through unchanged.
     */
    private fun insertProcessToDB(processCode: Type.ProcessingCode,
                                  processRunDatetime: Long?,
                                  priority: Type.PriorityLevel,
                                  parameter: Map<String, String>,
                                  wi2apAllowFlag: Boolean?,
                                  wifiOnlyFlag: Boolean?) {
        // 実行日時が未指定の場合は現在時刻を設定する
        val wait = ProcessWait(
                processCode.value,
                processRunDatetime ?: DateUtil.getTime(),
                priority.value,
                parameter,
                wi2apAllowFlag,
                wifiOnlyFlag)
        processWaitDao.insert(wait)
    }
}
