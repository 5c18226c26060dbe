/*
 * Declares list access to offers content for the UI layer: pages of BaseListContents filtered by
 * topic values, with or without an explicit limit or offset, all matching delivery content IDs and
 * a total count.
 */
package jp.ne.wi2.tjwifi.kotlin

interface OffersFacade {

    fun getOffersList(topicValueList: MutableList<String>): MutableList<BaseListContents>

    fun getOffersList(limit: Int, topicValueList: MutableList<String>): MutableList<BaseListContents>

    fun getOffersListOffset(offset: Int, topicValueList: MutableList<String>): MutableList<BaseListContents>

    fun getOffersListLimitOffset(limit: Int, offset: Int, topicValueList: MutableList<String>): MutableList<BaseListContents>

    fun getAllOffersDeliveryContentsIds(topicValueList: MutableList<String>): MutableList<String>

    /**
     * Takes no topic filter, unlike the list methods.
     */
    fun countOffersList(): Int

}
