/*
 * Serves nearby-content queries for a given position by delegating to a NearByLogic created inside
 * the class, passing the caller's arguments through unchanged. Only the paged list call adds work:
 * it fixes the page size and wraps each returned value object in a NearByListContents for the list
 * layer.
 */
package jp.ne.wi2.tjwifi.kotlin

class NearByFacadeDefaultImpl : NearByFacade {

    private val LOG_TAG = NearByFacadeDefaultImpl::class.java.simpleName

    private val GET_PARTNER_NEAR_BY_LIST_LIMIT_CNT: Int = 4

    private val nearByLogic: NearByLogic = NearByLogicDefaultImpl()

    override fun getIsCity(lat: Double, lng: Double): Boolean {
        return this.nearByLogic.getIsCity(lat, lng)
    }

    override fun getNearByListOffset(
        offset: Int,
        lat: Double,
        lng: Double,
        topicValueList: MutableList<String>,
        isCity: Boolean,
        contentsKbn: Int
    ): MutableList<NearByListContents> {

        // The page size is fixed at 10 here, so callers choose only the offset, e.g. offset 20
        // asks the logic layer for the page after the first 20 items.
        val newNearByContentsList = this.nearByLogic.getNewNearByContentsList(
            10,
            offset,
            lat,
            lng,
            topicValueList,
            isCity,
            contentsKbn
        )

        val nearByContentsList = mutableListOf<NearByListContents>()
        // An empty result returns a new empty list at once, so callers never get null.
        if (newNearByContentsList.isEmpty()) return nearByContentsList

        // Each value object becomes one NearByListContents, keeping the logic layer's order.
        nearByContentsList += newNearByContentsList.map { NearByListContents(it) }

        return nearByContentsList

    }

    override fun getAllNearByDeliveryContentsIds(
        lat: Double,
        lng: Double,
        topicValueList: MutableList<String>,
        isCity: Boolean,
        contentsKbn: Int
    ): MutableList<String> {
        return this.nearByLogic.getAllNearByDeliveryContentsIds(
            lat,
            lng,
            topicValueList,
            isCity,
            contentsKbn
        )
    }

}
