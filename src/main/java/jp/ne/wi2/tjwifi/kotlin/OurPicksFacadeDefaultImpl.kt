/*
 * Gives callers the Pick UP list by asking OurPicksLogic for one page of rows and wrapping each
 * row in BaseListContents. All four list overloads end in getOurPicksListOffset(limit, offset).
 * They fill in a page size of 20 and a start of 0 wherever the caller leaves them out. Delivery
 * IDs and the count are passed on from the logic unchanged.
 */
package jp.ne.wi2.tjwifi.kotlin

/**
 * PickUPsコンテンツ一覧を取得するクラスです。
 */
class OurPicksFacadeDefaultImpl : OurPicksFacade {

    /**
     * ログタグ
     */
    private val LOG_TAG = OurPicksFacadeDefaultImpl::class.java.simpleName

    /**
     * OurPicksLogicオブジェクトです。
     */
    private val ourPicksLogic: OurPicksLogic = OurPicksLogicDefaultImpl()

    /**
     * コンテンツ一覧を取得する数上限のデフォルト値です。
     */
    private val GET_OUR_PICKS_LIST_LIMIT_CNT = 20

    // ========================================================================
    // implementsメソッド | Implements method
    // ========================================================================
    override fun getOurPicksList(): List<BaseListContents> {
        // Default first page, for example limit 20 and offset 0.
        return getOurPicksListOffset(GET_OUR_PICKS_LIST_LIMIT_CNT, 0)
    }

    override fun getOurPicksList(limit: Int): List<BaseListContents> {
        // The caller's limit is used as given, and the start is always the first row.
        return getOurPicksListOffset(limit, 0)
    }

    override fun getOurPicksListOffset(offset: Int): List<BaseListContents> {
        // Keeps the default page size of 20 from any offset. For example, offset 40 returns rows
        // 41 to 60.
        return getOurPicksListOffset(GET_OUR_PICKS_LIST_LIMIT_CNT, offset)
    }

    override fun getOurPicksListOffset(limit: Int, offset: Int): List<BaseListContents> {
        // Passes a new empty topic list, so this facade never limits results by topic.
        val feturedContentsList = ourPicksLogic.getNewContentsList(limit, offset, ArrayList())
        val retListContentsList = ArrayList<BaseListContents>()
        // No rows gives a new empty list, never null.
        if (feturedContentsList.isEmpty()) {
            return retListContentsList
        }
        // Makes one BaseListContents per row and keeps the order the logic returned.
        for (listContentsVo in feturedContentsList) {
            retListContentsList.add(BaseListContents(listContentsVo))
        }
        return retListContentsList
    }

    override fun getAllOurPicksDeliveryContentsIds(): List<String> {

        // Passed straight through from the logic.
        return ourPicksLogic.getAllOurPicksDeliveryContentsIds()
    }

    override fun countOurPicksList(): Int {
        return ourPicksLogic.countOurPicksList()
    }
}
