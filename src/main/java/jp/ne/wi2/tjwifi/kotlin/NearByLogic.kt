/*
 * Defines the lookup contract behind the nearby facade: whether a position counts as city, one
 * page of nearby content and every matching delivery content ID.
 */
package jp.ne.wi2.tjwifi.kotlin

interface NearByLogic {


    fun getIsCity(lat: Double, lng: Double): Boolean


    /**
     * countLimit and offset select one page. NearByFacadeDefaultImpl always passes 10 as
     * countLimit.
     */
    fun getNewNearByContentsList(countLimit: Int, offset: Int, lat: Double, lng: Double, topicValueList: MutableList<String>, isCity: Boolean, contentsKbn: Int): MutableList<NearByContentsListVo>


    fun getAllNearByDeliveryContentsIds(lat: Double, lng: Double, topicValueList: MutableList<String>, isCity: Boolean, contentsKbn: Int): MutableList<String>

}
