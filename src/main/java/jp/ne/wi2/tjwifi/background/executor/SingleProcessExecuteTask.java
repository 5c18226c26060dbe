/*
 * Runs one process through ProcessRunner with its planned run time. When the run reports failure
 * or throws, it stores the process as a ProcessWait row through ProcessWaitDao, with the same
 * code, priority, parameters and flags. getResult exposes the Pair from the run, or null if run
 * has not finished or the runner threw.
 */
package jp.ne.wi2.tjwifi.background.executor;

import java.util.Map;

import jp.ne.wi2.tjwifi.common.consts.Type;
import jp.ne.wi2.tjwifi.common.util.NumberUtil;
import jp.ne.wi2.tjwifi.data.dao.table.ProcessWaitDao;
import jp.ne.wi2.tjwifi.data.entity.table.ProcessWait;
import jp.ne.wi2.tjwifi.kotlin.DateUtil;

import kotlin.Pair;

/**
 * 個別処理の実行を行うタスク
 */
public class SingleProcessExecuteTask implements Runnable{

    /** ログ出力用タグ */
    private static final String LOG_TAG = SingleProcessExecuteTask.class.getCanonicalName();

    /** 処理コード */
    private final Type.ProcessingCode processCode;
    /** パラメータ */
    private final Map<String, String> parameter;
    /** 実行予定日時 */
    private final Long processRunDatetime;
    /** 優先順位 */
    private final Type.PriorityLevel priority;
    /** WI2AP許可フラグ */
    private final Boolean wi2apAllowFlag;
    /** Wi-Fi限定フラグ */
    private final Boolean wifiOnlyFlag;
    /** 処理実行結果 */
    private Pair<Type.ApiResultCode, Boolean> result;

    /**
     * コンストラクタ
     *
     * @param processCode 処理コード
     * @param parameter パラメータ
     * @param processRunDatetime リクエスト実行予定日時
     * @param priority 優先順位
     * @param wi2apAllowFlag WI2AP許可フラグ
     * @param wifiOnlyFlag Wi-Fi限定フラグ
     */
    public SingleProcessExecuteTask(Type.ProcessingCode processCode,
                                    Map<String, String> parameter,
                                    Long processRunDatetime,
                                    Type.PriorityLevel priority,
                                    Boolean wi2apAllowFlag,
                                    Boolean wifiOnlyFlag) {
        this.processCode = processCode;
        this.parameter = parameter;
        this.processRunDatetime = processRunDatetime;
        this.priority = priority;
        this.wi2apAllowFlag = wi2apAllowFlag;
        this.wifiOnlyFlag = wifiOnlyFlag;
    }

    /**
     * 処理を実行する。<br/>
     */
    @Override
    public void run() {
        // Throwable is caught so that any failure, including a null result whose getSecond throws,
        // still leads to the DB insert. An exception from insertProcessToDB inside the try also
        // lands in the catch, and the insert is tried a second time.
        try {
            // プログラム実行
            result = new ProcessRunner().runProcess(processCode, parameter, false, processRunDatetime);
            // 実行に失敗した場合はキュー登録。
            if (!result.getSecond()) {
                insertProcessToDB();
            }
        } catch (Throwable ex) {
            // 失敗時はDB登録する
            insertProcessToDB();
        }
    }

    /**
     * 処理の実行結果を返す。<br/>
     *
     * @return Pair<Type.ApiResultCode, Boolean></br>
     *      1st: API通信結果を格納した列挙型。</br>
     *      2nd: 実行結果。成功（true）、失敗（false）。</br>
     */
    public Pair<Type.ApiResultCode, Boolean> getResult() {
        return result;
    }

    /**
     * 実行待ち処理をDB登録する<br/>
     */
    private void insertProcessToDB() {
        // A processRunDatetime that nullToDefault turns into LONG_ZERO is replaced by
        // DateUtil.getTime(); any other value, such as 5000, is stored unchanged.
        Long datetime = NumberUtil.nullToDefault(processRunDatetime).equals(NumberUtil.LONG_ZERO) ? DateUtil.getTime() :
                        processRunDatetime;
        // processCode and priority are dereferenced here, so both must be non-null for the insert
        // to happen.
        ProcessWait record = new ProcessWait(processCode.getValue(), datetime, priority.getValue(), parameter,
                wi2apAllowFlag, wifiOnlyFlag);
        new ProcessWaitDao().insert(record);
    }
}
