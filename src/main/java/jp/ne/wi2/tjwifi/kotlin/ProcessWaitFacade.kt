package jp.ne.wi2.tjwifi.kotlin

import jp.ne.wi2.tjwifi.common.consts.Type
import jp.ne.wi2.tjwifi.data.entity.table.ProcessWait

import kotlin.Pair

/**
 * Facade for the queue of waiting processes. It adds them (plain, synchronous or asynchronous),
 * starts one at once, reads them and removes them. Parameters are string-to-string maps because
 * stored parameters hold strings only. At this level wi2apAllowFlag may be null but wifiOnlyFlag
 * may not. Only setProcess takes isBackRunOnly and returns nothing. The other add and start calls
 * return a Pair whose first value is the ApiResultCode and whose second tells whether an add took
 * place. getProcess and getProcessWithoutIds may return null, and callers must also handle an
 * empty ProcessWaitVo. removeProcess by code keeps the ids listed in notRemoveIds.
 */
interface ProcessWaitFacade {
    /**
     * 実行待ち処理の追加
     *
     * @param processCode
     * @param processRunDatetime
     * @param priority
     * @param parameter
     * @param wi2apAllowFlag
     * @param wifiOnlyFlag
     * @param isBackRunOnly
     */
    fun setProcess(processCode: Type.ProcessingCode, processRunDatetime: Long?, priority: Type.PriorityLevel, parameter: MutableMap<String, String>, wi2apAllowFlag: Boolean?, wifiOnlyFlag: Boolean, isBackRunOnly: Boolean)

    /**
     * 実行待ち処理の追加(同期）
     *
     * @param processCode
     * @param processRunDatetime
     * @param priority
     * @param parameter
     * @param wi2apAllowFlag
     * @param wifiOnlyFlag
     * @return
     */
    fun setSyncProcess(processCode: Type.ProcessingCode, processRunDatetime: Long?, priority: Type.PriorityLevel,
                       parameter: MutableMap<String, String>, wi2apAllowFlag: Boolean?, wifiOnlyFlag: Boolean): Pair<Type.ApiResultCode, Boolean>

    /**
     * 実行待ち処理の追加(非同期）
     *
     * @param processCode
     * @param processRunDatetime
     * @param priority
     * @param parameter
     * @param wi2apAllowFlag
     * @param wifiOnlyFlag
     * @return
     */
    fun setAsyncProcess(processCode: Type.ProcessingCode, processRunDatetime: Long?, priority: Type.PriorityLevel,
                        parameter: MutableMap<String, String>, wi2apAllowFlag: Boolean?, wifiOnlyFlag: Boolean): Pair<Type.ApiResultCode, Boolean>

    /**
     * 処理の即時起動

     * @param processCode
     * @param parameter
     * @return
     */
    fun startProcess(processCode: Type.ProcessingCode, parameter: MutableMap<String, String>): Pair<Type.ApiResultCode, Boolean>

    /**
     * 処理情報のparameterカラムから値リストを取得する

     * @param id 処理ID
     * @return parameterカラムにセットされている値Map
     */
    fun getProcessParameter(id: String): Map<String, String>

    /**
     * 処理コードが処理コード一覧のいずれかに合致する且つ処理時間が現在日時以内の処理情報の情報を取得する

     * @param processCode
     * @return 処理情報Vo
     */
    fun getProcessesInfo(processCode: Type.ProcessingCode): MutableList<ProcessWaitVo>

    /**
     * 指定した処理以外を取得する

     * @param ignoreProcessIds
     * @return 処理情報Vo
     */
    fun getProcessWithoutIds(ignoreProcessIds: MutableList<String>): ProcessWaitVo?

    /**
     * 実行待ち処理から指定した処理を取得する（ネットワーク使用による振り分け）

     * @param processCode
     * @return 処理情報Vo
     */
    fun getProcess(processCode: Type.ProcessingCode): ProcessWaitVo?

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

     * [ファイル削除]ファイル削除は対象が不要であれば成功する。
     * 共通パラメータのparameterを下記とする
     * {"reason":"invalid_contents", "list_contents_uid":"list_contents_uid_1", "process_parameter":"list_contents_uid"}
     * reason:ファイル削除の理由装置となる（ファイル読み込に失敗しているため削除はしたくないが同じ処理を発行してはいけない）
     * list_contents_uid:ファイルの持ち主(ファイル読み込時にセットした項目に対応）,上記、配列形式用のキー一致検出
     * "process_parameter":"list_contents_uid"
     */
    fun getProcessesByParameterAndProcessCode(processCode: Type.ProcessingCode, parameter: String): MutableList<ProcessWait>

    /**
     * 指定したIDの処理を削除する

     * @param id
     */
    fun removeProcess(id: String)

    /**
     * 指定した処理以外を削除する

     * @param processCode
     * @param notRemoveIds
     */
    fun removeProcess(processCode: Type.ProcessingCode, notRemoveIds: MutableList<String>)

    /**
     * 全ての実行待ち処理数を取得する

     * @return 処理数
     */
    fun getCount(): Int

    /**
     * 全ての実行待ち処理をを取得する

     * @return 処理一覧
     */
    fun getProcessAll(): List<ProcessWait>
}
