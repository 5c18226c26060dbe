package jp.ne.wi2.tjwifi.kotlin

/**
 * JavaとKotlinの境界Facadeクラス.<br>
 */
interface CommonFacade {
    /**
     * オフラインプッシュのテーブルをドロップする。<br>
     */
    fun dropOfflinePushTable()

    /**
     * 初期DB登録
     */
    fun insertDbInitialValue()

    /**
     * バージョン移行処理。<br>
     */
    fun migrateVersion()

    /**
     * 3.2からの移行処理。<br>
     */
    fun migrateFrom3_2()

    /**
     * 位置情報を登録する
     */
    fun registerLocation()

    /**
     * コンテンツを既読にする
     */
    fun registerReadContents(recommendId: String, sponsorId: String, contentsId: String,
                             deliveryTypeName: String, deliveryLanguage: String, viewTitle: String,
                             firstOpen: Boolean)

    /**
     * プッシュされたコンテンツをオープンしたことを登録する
     */
    fun registerReceivePushContents(recommendId: String)

    /**
     * ’もっと詳しく見るボタン’をクリック
     */
    fun registerClickMoreInfo(recommendId: String, sponsorId: String, contentsId: String)

    /**
     * 起動を記録する
     */
    fun registerLaunch()

    /**
     * ウィザードを設定完了を記録する
     */
    fun registerWizardCompleteLog()
}
