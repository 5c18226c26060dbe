/*
 * Works through the waiting processes stored in the process database, one at a time, and calls the
 * API for each through ProcessRunner. A running flag kept in GracefulRestApiExecutorService keeps
 * a second run from starting and lets the task be told to stop. The flag is also cleared when the
 * network is lost or no work is left. Each process is handled in three steps: cleanDB before the
 * run, the run itself, and cleanDB again after a success. The two cleanDB calls remove duplicate
 * or neighbouring entries and, after success, the finished process. After an exception, the task
 * waits one minute and starts the processing loop again.
 */
package jp.ne.wi2.tjwifi.background.executor;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import jp.ne.wi2.tjwifi.background.service.BackgroundService;
import jp.ne.wi2.tjwifi.common.consts.Type.ApiResultCode;
import jp.ne.wi2.tjwifi.common.consts.Type.ParameterList;
import jp.ne.wi2.tjwifi.common.consts.Type.ProcessingCode;
import jp.ne.wi2.tjwifi.common.log.Log;
import jp.ne.wi2.tjwifi.common.util.JsonUtil;
import jp.ne.wi2.tjwifi.common.util.LocationUtil;
import jp.ne.wi2.tjwifi.common.util.NumberUtil;
import jp.ne.wi2.tjwifi.common.util.StringUtil;
import jp.ne.wi2.tjwifi.data.entity.table.ProcessWait;
import jp.ne.wi2.tjwifi.kotlin.ProcessWaitFacade;
import jp.ne.wi2.tjwifi.kotlin.ProcessWaitFacadeDefaultImpl;
import jp.ne.wi2.tjwifi.kotlin.ProcessWaitVo;

import kotlin.Pair;

/**
 * ProcessDBの各プロセスを実行するためのタスク
 */
public class AllProcessExecuteTask implements Runnable {

    /** ログ用タグ */
    private static final String LOG_TAG = AllProcessExecuteTask.class.getSimpleName();

    /** 1回のタスク実行における最大連続経過時間（単位：秒） */
    private static final int TASK_ACTIVITY_LIMIT_TIME = 240;

    /**
     * 通信失敗時のリトライインターバル(ms)
     */
    private static final long RETRY_INTERVAL_MILLS = 1 * 60 * 1000;

    /**
     * 位置情報が存在する同一機能を削除する距離(m)
     */
    private static final Double DELETE_DISTANCE = 500.0;

    /**
     * All reads and deletions of waiting processes in this task go through this single facade
     * instance.
     */
    private final ProcessWaitFacade processWaitFacade = new ProcessWaitFacadeDefaultImpl();

    /**
     * 実行処理(ProcessDBの各プロセスをAPI実行し、その結果をデータベースに格納する)
     */
    @Override
    public void run() {
        // 前回タスクがまだ実行中の場合、重複実行は行わず終了
        if (GracefulRestApiExecutorService.isRunningAllProcessExecuteTask()) {
            // This return is before the try block, so the skipped run leaves the flag of the
            // running task untouched.
            Log.i(LOG_TAG, "現在タスク実行中なので終了します");
            return;
        }
        try {

            // タスク開始をセット
            GracefulRestApiExecutorService.setRunningAllProcessExecuteTask(true);

            // 処理中に例外が発生した場合は、実行中フラグが立っている限り処理をやり直す
            while (true) {
                // The outer loop ends only when the running flag is cleared. The inner loop clears
                // it on lost network or no work left. An exception leaves the flag set, so
                // processing restarts from here after RETRY_INTERVAL_MILLS.
                if (!GracefulRestApiExecutorService.isRunningAllProcessExecuteTask()) {
                    break;
                }

                // 最大連続経過時間による期限時刻（現在は判定に使用していない）
                Calendar activityDeadline = Calendar.getInstance();
                // This deadline is never read, so TASK_ACTIVITY_LIMIT_TIME does not limit how long
                // the task runs.
                activityDeadline.add(Calendar.SECOND, TASK_ACTIVITY_LIMIT_TIME);

                try {
                    Log.i(LOG_TAG, "AllProcessExecuteTaskを開始しました。");

                    List<String> oldProcessIds = new ArrayList<>();

                    // ProcessDBより待機状態のプロセスを1つ取得・実行し、結果をデータベースに保存する処理を繰り返す
                    while (true) {
                        // 機能実行ごとにインターネットに接続できることを確認
                        if (!BackgroundService.isInternetConnected()) {
                            Log.i(LOG_TAG, "ネットワークに接続していないため、処理を中断します。");
                            GracefulRestApiExecutorService.setRunningAllProcessExecuteTask(false);
                            break;
                        }

                        // スレッドの終了要求があれば終了する
                        if (!GracefulRestApiExecutorService.isRunningAllProcessExecuteTask()) {
                            Log.i(LOG_TAG, "スレッド終了が要求されたため、スレッドを終了します。(後続プロセスは次回スレッド起動後に再開します。)");
                            // The finally block still clears the running flag on this return.
                            return;
                        }

                        // The list holds ids already tried in this pass, so that a process that
                        // keeps failing is not picked again at once. Once five ids are held, the
                        // list is cleared. A failed process can therefore come back after about
                        // five other processes have been tried.
                        if (oldProcessIds.size() >= 5) {
                            oldProcessIds = new ArrayList<>();
                        }

                        // ProcessDBの待機状態プロセスをひとつだけ取得
                        ProcessWaitVo processWaitVo = processWaitFacade.getProcessWithoutIds(oldProcessIds);

                        // 処理可能なプロセスが取得できなかった場合、処理を終了する
                        if (processWaitVo == null) {
                            Log.i(LOG_TAG, "処理可能なプロセスがないため、処理を終了します。");
                            GracefulRestApiExecutorService.setRunningAllProcessExecuteTask(false);
                            break;
                        }

                        ProcessingCode processCode = ProcessingCode.getType(processWaitVo.getProcessCode());

                        // This first call runs before the API call, so duplicate or nearby entries
                        // are removed even if this run then fails.
                        cleanDB(processWaitVo, false);

                        // プロセス処理実行
                        Pair<ApiResultCode, Boolean> result = new ProcessRunner().runProcess(
                                processCode, processWaitVo.getParameter(), true, processWaitVo.getProcessRunDatetime());
                        // A null result or a false second value counts as failure. The process is
                        // then not passed to cleanDB(true), so in most categories it stays
                        // waiting.
                        if (result != null && result.getSecond()) {
                            cleanDB(processWaitVo, true);
                            Log.d(LOG_TAG, "Success ProcessCode -> " + processCode + " ProcessId -> " + processWaitVo.getId());
                        } else {
                            Log.e(LOG_TAG, "Failed ProcessCode -> " + processCode + " ProcessId -> " + processWaitVo.getId());
                        }
                        // Ids are recorded whatever the outcome, which keeps both finished and
                        // failed processes out of the next few picks.
                        if (!StringUtil.isBlank(processWaitVo.getId())) {
                            if (!oldProcessIds.contains(processWaitVo.getId())) {
                                oldProcessIds.add(processWaitVo.getId());
                            }
                        }
                    }
                } catch (Exception e) {
                    Log.e(LOG_TAG, "ProcessDBのプロセス処理中に例外が発生しました。処理を終了します。", e);
                    // An InterruptedException from this sleep escapes to the outer catch, which
                    // ends the task.
                    Thread.sleep(RETRY_INTERVAL_MILLS);
                }

                Log.i(LOG_TAG, "AllProcessExecuteTaskを終了しました。");
            }
        } catch ( Exception e ) {
                Log.e( LOG_TAG, "ProcessDBのプロセス処理中に例外が発生しました。スレッドを中断します。(後続プロセスは次回スレッド起動後に再開します。)", e );
                return;
        } finally {
            // Clears the flag on every exit from the try block, including errors and stop
            // requests, so that a later run can start.
            GracefulRestApiExecutorService.setRunningAllProcessExecuteTask(false);
        }
    }

    /**
     * Each process category is cleaned in its own way. isSuccess is false for the call made before
     * the run and true for the call made after a successful run.
     */
    private void cleanDB(ProcessWaitVo processWaitVo, Boolean isSuccess) {
        ProcessingCode processCode = ProcessingCode.getType(processWaitVo.getProcessCode());
        if (ProcessingCode.isUpdateProcess(processCode)
                || ProcessingCode.isSend(processCode)
                || ProcessingCode.isVisit(processCode)) {
            List<String> deleteProcess = new ArrayList<>();
            // For update, send and visit codes, the facade receives a list holding the current id
            // before the run and an empty list after a success. What each list removes is decided
            // by removeProcess.
            if (!isSuccess) {
                deleteProcess.add(processWaitVo.getId());
            }
            processWaitFacade.removeProcess(processCode, deleteProcess);
        } else if (ProcessingCode.isContentGet(processCode)) {
            Map<String, String> processParameter = processWaitFacade.getProcessParameter(processWaitVo.getId());

            // プロセス削除
            if (isSuccess) {
                processWaitFacade.removeProcess(processWaitVo.getId());
            }

            // Zero doubles as "not given". A missing or unparsable coordinate becomes 0.0, and the
            // nearby-duplicate removal below is skipped.
            Double latitude = 0.0;
            Double longitude = 0.0;
            if (processParameter.containsKey(ParameterList.LATITUDE.getValue())) {
                latitude = NumberUtil.toDouble(processParameter.get(ParameterList.LATITUDE.getValue()), 0.0);
            }
            if (processParameter.containsKey(ParameterList.LONGITUDE.getValue())) {
                longitude = NumberUtil.toDouble(processParameter.get(ParameterList.LONGITUDE.getValue()), 0.0);
            }

            if (latitude == 0.0 || longitude == 0.0) {
                return;
            }

            // 近い位置の同じ機能が存在する場合削除(リスト取得した後に適用)
            List<ProcessWaitVo> processList = processWaitFacade.getProcessesInfo(processCode);
            // Other waiting processes with the same code that lie within DELETE_DISTANCE of this
            // one are removed. For example, one 320 m away is deleted because 320 ≤ 500, while one
            // 620 m away is kept. The current process is skipped by id.
            for (ProcessWaitVo processWait : processList) {
                if (processWait.getId().compareTo(processWaitVo.getId()) == 0) {
                    // 実行しようとしているプロセスは除外
                    continue;
                }

                Double processLatitude = NumberUtil.toDouble(processWait.getParameter().get(ParameterList.LATITUDE.getValue()), 0.0);
                Double processLongitude = NumberUtil.toDouble(processWait.getParameter().get(ParameterList.LONGITUDE.getValue()), 0.0);
                // Entries without usable coordinates are never treated as near and are kept.
                if (processLatitude == 0.0 || processLongitude == 0.0) {
                    continue;
                }

                Double distance = NumberUtil.nullToDefault(
                        LocationUtil.distanceBetween(latitude, longitude, processLatitude, processLongitude));
                if (distance <= DELETE_DISTANCE) {
                    processWaitFacade.removeProcess(processWait.getId());
                }
            }
        } else if (ProcessingCode.isImageDownload(processCode)) {
            // Finds waiting thumbnail-get processes whose parameter JSON matches this process's
            // parameters exactly. Every match except the current process is removed as a
            // duplicate, and the current one is removed only after success.
            List<ProcessWait> waitList = processWaitFacade.getProcessesByParameterAndProcessCode(ProcessingCode.CONTENTS_THUMBNAIL_GET,
                    JsonUtil.objToJsonString(processWaitVo.getParameter()));
            for (ProcessWait deleteRec : waitList) {
                if (deleteRec.getId().compareTo(processWaitVo.getId()) != 0) {
                    Log.d(LOG_TAG, "重複レコードを削除 [" + deleteRec.getId() + "]");
                    processWaitFacade.removeProcess(deleteRec.getId());
                }
            }
            if (isSuccess) {
                processWaitFacade.removeProcess(processWaitVo.getId());
            }
        } else {
            // Other codes are removed only after success, so a failed process stays waiting and is
            // tried again on a later pick.
            if (isSuccess) {
                processWaitFacade.removeProcess(processWaitVo.getId());
            }
        }
    }
}
