/*
 * Returns one shared logic instance per view type from a map built once when the companion
 * initializes, so repeated create calls return the same object.
 */
package jp.ne.wi2.tjwifi.kotlin

import jp.ne.wi2.tjwifi.common.consts.Type

class ContentLogicFactory {
    companion object {

        val LOGIC_CACHE = mutableMapOf<Type.ViewType, BaseContentLogic> (
                Type.ViewType.OFFER to OffersLogicDefaultImpl(),
                Type.ViewType.NEAR_BY to NearByLogicDefaultImpl(),
                Type.ViewType.OUR_PICKS to OurPicksLogicDefaultImpl(),
                Type.ViewType.ALL to ContentLogicDefaultImpl()
        )


        @JvmStatic fun create(viewType: Type.ViewType) : BaseContentLogic {
            // A view type with no map entry makes !! throw.
            return LOGIC_CACHE[viewType]!!
        }
    }
}
