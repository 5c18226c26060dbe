package jp.ne.wi2.tjwifi.kotlin

import jp.ne.wi2.tjwifi.data.vo.ListContentsVo

/**
 * PickUPsコンテンツを取得するインターフェイスです。
 */
interface OurPicksLogic {

    /**
     * PickUPsコンテンツリストを取得します。
     *
     * @param countLimit　取得数
     * @param offset   コンテンツ開始位置
     * @param topicValueList トピックの値のリスト
     * @return PickUPsコンテンツリスト
     */
    fun getNewContentsList(countLimit: Int, offset: Int, topicValueList: List<String>): List<ContentsListVo>

    /**
     * OurPicks配信対象のスポンサーIDとスポンサー広告コンテンツID一覧をListで返します。
     *
     * @return スポンサーIDとスポンサー広告コンテンツIDのList
     */
    fun getAllOurPicksDeliveryContentsIds(): List<String>

    /**
     * PickUPsコンテンツを取得
     *
     * @param countLimit 取得数
     * @param offset コンテンツ開始位置
     * @param isToBackground バックグラウンドからの取得か
     * @return コンテンツリスト
     */
    fun selectContents(countLimit: Int?, offset: Int?, isToBackground: Boolean): List<ListContentsVo>

    /**
     * PickUPsリスト一覧件数を取得
     *
     * @return 一覧件数
     */
    fun countOurPicksList(): Int

}
