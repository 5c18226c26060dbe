/*
 * Location data holder whose toDictionary builds a fresh map with keys locationEnabledFlag, lat,
 * lng and address, the last holding the nested map from addressStruct.toDictionary(). toJsonString
 * simply returns BaseStruct's default result.
 */
package jp.ne.wi2.tjwifi.kotlin

import java.util.HashMap

class LocationDto(
        var locationEnabledFlag:String,

        var lat:Double,
        var lng:Double,
        var addressStruct:AddressStruct

) :BaseStruct{
    /**
     * JSON文字列への変換。
     * @return JSON文字列
     */
    override fun toJsonString() : String {
        val node = super.toJsonString()

        return node
    }

    /**
     * Mapへの変換
     * @return HashMap
     */
    override fun toDictionary() : HashMap<String, Any 		> {
        var locationMap = HashMap<String, Any>()

        locationMap.put("locationEnabledFlag", this.locationEnabledFlag)
        locationMap.put("lat", this.lat)
        locationMap.put("lng", this.lng)

        locationMap.put("address", this.addressStruct.toDictionary())

        return locationMap
    }
}
