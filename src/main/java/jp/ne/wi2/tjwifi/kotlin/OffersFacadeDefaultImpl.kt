/*
 * Builds pages of offers content by asking an internal OffersLogic for value objects and wrapping
 * each one in a BaseListContents. All four public list overloads funnel into one private helper,
 * passing 0 for a missing offset and 10 for a missing limit. The ID and count queries go straight
 * to the logic layer.
 */
package jp.ne.wi2.tjwifi.kotlin

class OffersFacadeDefaultImpl : OffersFacade {

    private val LOG_TAG = OffersFacadeDefaultImpl::class.java.simpleName

    private val offersLogic: OffersLogic = OffersLogicDefaultImpl()

    /**
     * Used whenever a caller gives no limit, e.g. getOffersListOffset(30, topics) asks for items
     * 31 to 40.
     */
    private val GET_OFFERS_LIST_LIMIT_CNT: Int = 10

    /**
     * The parameter order is offset then limit, the reverse of getOffersListLimitOffset, so each
     * overload must place its values to match.
     */
    private fun getOffersList(offset: Int, limit: Int, topicValueList: MutableList<String>): MutableList<BaseListContents> {

        val newContentsList = this.offersLogic.getNewContentsList(limit, offset, topicValueList)

        val offersList = mutableListOf<BaseListContents>()

        // An empty result from the logic layer yields an empty list, and the logic layer's order
        // is kept.
        offersList += newContentsList.map { BaseListContents(it) }

        return offersList

    }

    override fun getOffersList(topicValueList: MutableList<String>): MutableList<BaseListContents> {
        // The qualified call with three arguments resolves to the private helper, not to a public
        // overload.
        return this@OffersFacadeDefaultImpl.getOffersList(0, GET_OFFERS_LIST_LIMIT_CNT, topicValueList)
    }

    override fun getOffersList(limit: Int, topicValueList: MutableList<String>): MutableList<BaseListContents> {
        return this@OffersFacadeDefaultImpl.getOffersList(0, limit, topicValueList)
    }

    override fun getOffersListOffset(offset: Int, topicValueList: MutableList<String>): MutableList<BaseListContents> {
        return this@OffersFacadeDefaultImpl.getOffersList(offset, GET_OFFERS_LIST_LIMIT_CNT, topicValueList)
    }

    override fun getOffersListLimitOffset(limit: Int, offset: Int, topicValueList: MutableList<String>): MutableList<BaseListContents> {
        // Swaps the caller's (limit, offset) into the helper's (offset, limit) order.
        return this@OffersFacadeDefaultImpl.getOffersList(offset, limit, topicValueList)
    }

    override fun getAllOffersDeliveryContentsIds(topicValueList: MutableList<String>): MutableList<String> {
        return this.offersLogic.getAllOffersDeliveryContentsIds(topicValueList)
    }

    override fun countOffersList(): Int {
        return this.offersLogic.countOffersList()
    }
}
