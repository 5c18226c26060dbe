package jp.ne.wi2.tjwifi.kotlin

/**
 * アプリのWAKEUP処理の窓口です。
 */
interface WakeupFacade {

    /**
     * WAKEUPします。
     */
    fun wakeup()

    /**
     * OS からのイベントをセットします。
     */
    fun setOSEvent()

    /**
     * コンテンツやバージョンの更新情報を取得します。
     */
    fun getWakeupContents()

    /**
     * ランキングの更新情報を取得します。。
     */
    fun getWakeupRankingWithoutCheck()

    /**
     * 設定同期を実行します。
     */
    fun updateData()

    /**
     * ロケール変更時の同期情報削除を実行します。
     */
    fun updateSyncInfoForLocaleChange()
}
