/*
 * Declares the contract for content-info synchronization, with two syncInfo variants that return a
 * String.
 */
package jp.ne.wi2.tjwifi.kotlin

interface SyncInfoLogic {

    /**
     * コンテンツ情報の同期処理
     */
    fun syncInfo(isNeedDateCheck: Boolean, isNeedGetAllData: Boolean): String

    /**
     * コンテンツ情報の同期処理
     */
    fun syncInfo(isNeedDateCheck: Boolean, isNeedGetAllData: Boolean, modifyFlag: Boolean): String

}
