/*
 * Entry point for the queue of processes waiting to run. Almost every call is passed to the
 * ProcessWaitLogic in the public, replaceable processLogic field, which starts out as
 * ProcessWaitLogicDefaultImpl. Adding comes in three forms. setProcess returns nothing.
 * setSyncProcess and setAsyncProcess return the logic's pair of result code and added flag. Only
 * getProcess has logic of its own here: it first checks internet connectivity through
 * BackgroundService, then chooses between a lookup of any process and a lookup by code.
 */
package jp.ne.wi2.tjwifi.kotlin

import jp.ne.wi2.tjwifi.background.service.BackgroundService
import jp.ne.wi2.tjwifi.common.consts.Type
import jp.ne.wi2.tjwifi.data.entity.table.ProcessWait

import kotlin.Pair

/**
 * 処理の実行待ち管理に関するFacadeクラスです。
 */
class ProcessWaitFacadeDefaultImpl : ProcessWaitFacade {

    /**
     * ロジッククラスです。
     */
    var processLogic: ProcessWaitLogic = ProcessWaitLogicDefaultImpl()

    /**
     * ネットワーク環境ロジッククラスです。
     */
    private val wifiInfoLogic: WifiInfoLogic = WifiInfoLogicImpl()

    /**
     * 実行待ち処理の追加です。
     *
     */
    override fun setProcess(processCode: Type.ProcessingCode, processRunDatetime: Long?, priority: Type.PriorityLevel,
                            parameter: MutableMap<String, String>, wi2apAllowFlag: Boolean?, wifiOnlyFlag: Boolean, isBackRunOnly: Boolean) {
        // The non-null wifiOnlyFlag is passed where the logic takes Boolean?, so this path never
        // forwards null for it, while wi2apAllowFlag may still be null. Nothing is returned, so
        // the caller cannot tell whether the add worked.
        processLogic.addProcess(processCode, processRunDatetime, priority, parameter, wi2apAllowFlag, wifiOnlyFlag, isBackRunOnly)
    }

    /**
     * 追加完了するまで待機が入る同期的な追加処理
     *
     * @param processCode
     * @param processRunDatetime
     * @param priority
     * @param parameter
     * @param wi2apAllowFlag
     * @param wifiOnlyFlag
     * @return
     */
    override fun setSyncProcess(processCode: Type.ProcessingCode, processRunDatetime: Long?, priority: Type.PriorityLevel,
                                parameter: MutableMap<String, String>, wi2apAllowFlag: Boolean?, wifiOnlyFlag: Boolean): Pair<Type.ApiResultCode, Boolean> {
        // The logic's pair is returned unchanged. By the ProcessWaitLogic contract, this call does
        // not return until the add has finished.
        return processLogic.syncAddProcess(processCode, processRunDatetime, priority, parameter, wi2apAllowFlag, wifiOnlyFlag)
    }

    /**
     * 非同期実行用処理追加
     *
     * @param processCode
     * @param processRunDatetime
     * @param priority
     * @param parameter
     * @param wi2apAllowFlag
     * @param wifiOnlyFlag
     * @return
     */
    override fun setAsyncProcess(processCode: Type.ProcessingCode, processRunDatetime: Long?, priority: Type.PriorityLevel,
                                 parameter: MutableMap<String, String>, wi2apAllowFlag: Boolean?, wifiOnlyFlag: Boolean): Pair<Type.ApiResultCode, Boolean> {
        // By the ProcessWaitLogic contract, this call may return before the add has finished, so
        // the caller must not assume the row already exists.
        return processLogic.asyncAddProcess(processCode, processRunDatetime, priority, parameter, wi2apAllowFlag, wifiOnlyFlag)
    }

    /**
     * 処理の即時起動です。
     *
     * @param processCode 処理コード
     * @param parameter 処理のパラメータ
     *
     * @return 処理開始結果
     * 　第1戻り値が成功か、失敗かを示す
     *   第2戻り値が追加処理が行われた場合はtrue、行われなかった場合falseとなる。
     */
    override fun startProcess(processCode: Type.ProcessingCode, parameter: MutableMap<String, String>): Pair<Type.ApiResultCode, Boolean> {
        // Unlike getProcess, this path does no connectivity check before handing off.
        return processLogic.startProcess(processCode, parameter)
    }

    /**
     * 処理情報のparameterカラムから値Map項目を取得するAPI
     *
     * @param id 処理ID
     * @return 処理情報Map項目
     */
    override fun getProcessParameter(id: String): Map<String, String> {
        // The map comes entirely from the logic's reading of the parameter column for this id.
        return processLogic.getProcessParameter(id)
    }

    /**
     * パラメータ情報と共に処理を取得(stringのみで運用)
     *
     * @param processCode
     * @return 処理情報Vo
     */
    override fun getProcessesInfo(processCode: Type.ProcessingCode): MutableList<ProcessWaitVo> {
        // Passed to the logic with no connectivity check.
        return processLogic.getProcessesInfo(processCode)
    }

    /**
     * 指定した処理以外の処理を取得する
     *
     * @param ignoreProcessIds
     * @return 処理情報Vo
     */
    override fun getProcessWithoutIds(ignoreProcessIds: MutableList<String>): ProcessWaitVo? {
        // Passed to the logic with no connectivity check. The result may be null.
        return processLogic.getProcessWithoutIds(ignoreProcessIds)
    }

    /**
     * 実行待ち処理から対象の処理を取得する
     *
     * @param processCode
     * @return
     */
    override fun getProcess(processCode: Type.ProcessingCode): ProcessWaitVo? {
        // ネットワークが接続されてない場合は処理なし
        if (!BackgroundService.isInternetConnected()) return ProcessWaitVo()
        // This point is reached only when a connection exists. Offline, the early return gives a
        // new empty ProcessWaitVo instead of null, so a non-null result does not prove a process
        // was found. Null can only come from the logic calls below.
        return if (processCode == Type.ProcessingCode.NOTHING) {
            // NOTHING means no specific code. It asks for any waiting process, with an empty
            // ignore list so that no ID is excluded.
            processLogic.getProcessWithoutIds(ArrayList())
        } else {
            // Looks up a process for the given code only.
            processLogic.getProcess(processCode)
        }
    }

    /**
     * パラメータと処理コードを指定して、プロセスを取得
     *
     * @param processCode 処理コード
     * @param parameter parameter,当該ライブラリはStringのみの対応のため、json形式へ変換しスタートさせたい処理にしようしたparameter項目さえ等価であれば処理可
     * @return プロセス
     *
     * 等価判断は以下の通り（parameterはjsonを多用しているが、設計文書の保存順番としたため、同じ内容のjson文字列でも並び順でNGになる可能性あり、）
     * ■複数のキーを持つパラメータ形式 "parameter_key_1" => "parameter_value_1", "parameter_key_2" => "parameter_value_2' ため、
     * 1.渡された共通パラメータ（後述キー名"process_parameter"とは別）で指定されたキー名の配列を処理パラメータのキーと等価判定する
     * 2.全ての値が等価であればtrueを返す
     *
     * 使用例
     * [ファイル読み込み]ZIP圧縮されたファイルの読み込みは、対象がZIPファイルであれば成功する。
     * 共通パラメータのparameterを下記とする
     * {"count":1, "location":"inner", "process_parameter":"directory_uid, subFile_uid"}
     * count:ZIPファイルの中にあるファイルの中身を全て読み込みを行う場合は1、ZIPファイルの中にあるディレクトリのファイルを読み込む場合は2を設定する。
     * location:outerのみファイルダウンロードを行う、innerはファイルダウンロード済みでディスク上にファイルが存在している場合を指す
     * process_parameter:読み込みを行うZIPファイル又は当該ZIPファイルの抽出により生成されるzipファイルとは限らない）の判定等価を行う",区切りが複数のキーを管理する仕組み。このキー一致毎に処理起動するようにすべきため、キーをセットすること。
     * directory_uid:ディレクトリ名
     * subFile_uid:サブファイル名
     *
     * [ファイル削除]ファイル削除は対象が不要であれば成功する。
     * 共通パラメータのparameterを下記とする
     * {"reason":"invalid_contents", "list_contents_uid":"list_contents_uid_1", "process_parameter":"list_contents_uid"}
     * reason:ファイル削除の理由装置となる（ファイル読み込に失敗しているため削除はしたくないが同じ処理を発行してはいけない）
     * list_contents_uid:ファイルの持ち主(ファイル読み込時にセットした項目に対応）,上記、配列形式用のキー一致検出
     * "process_parameter":"list_contents_uid"
     *
     */
    override fun getProcessesByParameterAndProcessCode(processCode: Type.ProcessingCode, parameter: String): MutableList<ProcessWait> {
        // The parameter string goes on unchanged. The key matching described above is done by the
        // logic.
        return processLogic.getProcessesByParameterAndProcessCode(processCode, parameter)
    }

    /**
     * 実行待ち処理から指定したIDの処理を削除する
     *
     * @param id
     */
    override fun removeProcess(id: String) {
        // Deletes by id alone, with no code or connectivity check.
        processLogic.removeProcess(id)
    }

    /**
     * 実行待ち処理から指定した処理を削除するが、値を保持しておくIDを指定することができる
     *
     * @param processCode
     * @param notRemoveIds
     */
    override fun removeProcess(processCode: Type.ProcessingCode, notRemoveIds: MutableList<String>) {
        // Ids in notRemoveIds are kept, and the logic decides which others with this code are
        // deleted.
        processLogic.removeProcess(processCode, notRemoveIds)
    }

    override fun getCount(): Int {
        // Counts every waiting process, whatever its code or run time.
        return processLogic.getCount()
    }

    override fun getProcessAll(): List<ProcessWait> {
        // Returns all rows as ProcessWait entities, not as ProcessWaitVo.
        return processLogic.getProcessAll()
    }
}
