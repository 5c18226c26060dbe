/*
 * Declares the offers data contract used by OffersFacadeDefaultImpl: paged content fetches, a raw
 * selection query, all delivery content IDs and a total count.
 */
package jp.ne.wi2.tjwifi.kotlin

import jp.ne.wi2.tjwifi.data.vo.ListContentsVo

interface OffersLogic {

    /**
     * Takes a read-only List, so the facade's MutableList arguments are accepted.
     */
    fun getNewContentsList(countLimit: Int, offset: Int, topicValueList: List<String>): List<ContentsListVo>

    fun selectContents(countLimit: Int?, offset: Int?, isToBackground: Boolean): MutableList<ListContentsVo>

    fun getAllOffersDeliveryContentsIds(topicValueList: MutableList<String>): MutableList<String>

    fun countOffersList(): Int

}
