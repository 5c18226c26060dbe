/*
 * Declares the nearby-contents lookups: offset-paged content lists, all deliverable delivery
 * content ids, and a check for whether a point is urban, each taking latitude and longitude.
 */
package jp.ne.wi2.tjwifi.kotlin

interface NearByFacade {
    // 近くのコンテンツ群取得
    fun getNearByListOffset(offset: Int, lat: Double, lng: Double, topicValueList: MutableList<String>, isCity: Boolean, contentsKbn: Int): List<NearByListContents>

    // 配信可能コンテンツ群取得
    fun getAllNearByDeliveryContentsIds(lat: Double, lng: Double, topicValueList: MutableList<String>, isCity: Boolean, contentsKbn: Int): List<String>

    // 指定位置が都市部かを判定
    fun getIsCity(lat: Double, lng: Double): Boolean
}
