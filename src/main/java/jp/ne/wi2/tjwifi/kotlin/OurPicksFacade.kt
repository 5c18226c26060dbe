package jp.ne.wi2.tjwifi.kotlin

/**
 * PickUPsコンテンツ取得のインターフェイスクラスです。
 * 画面やAPIからの呼び出しが定義されています。
 */
interface OurPicksFacade {

    /**
     * PickUPsリストを取得します。
     */
    fun getOurPicksList(): List<BaseListContents>
    /**
     * PickUPsリストを取得します。
     *
     * @param limit 取得件数
     */
    fun getOurPicksList(limit: Int): List<BaseListContents>
    /**
     * PickUPsリストを取得します。
     *
     * @param offset 取得開始位置
     */
    fun getOurPicksListOffset(offset: Int): List<BaseListContents>
    /**
     * PickUPsリストを取得します。
     *
     * @param limit 取得件数
     * @param offset 取得開始位置
     */
    fun getOurPicksListOffset(limit: Int, offset: Int): List<BaseListContents>
    /**
     * OurPicks配信対象のスポンサーIDとスポンサー広告コンテンツID一覧をListで返します。
     *
     * @return スポンサーIDとスポンサー広告コンテンツIDのList
     */
    fun getAllOurPicksDeliveryContentsIds(): List<String>
    /**
     * PickUPs一覧の件数を取得
     */
    fun countOurPicksList(): Int
}
