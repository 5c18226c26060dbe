/*
 * Holds an address as eight strings that are never null, built from a JSON string, from a locality
 * pair, from nullable parts or from an AddressVo. Every constructor turns a missing or null part
 * into "". toDictionary writes the same keys that the JSON constructor reads, so its map mirrors
 * that input shape. isValid looks only at locality and subLocality.
 */
package jp.ne.wi2.tjwifi.kotlin

import jp.ne.wi2.tjwifi.common.util.JsonUtil
import jp.ne.wi2.tjwifi.service.logic.vo.geolocation.AddressVo

/**
 * 住所構造体
 */
class AddressStruct : BaseStruct {
    var countryName: String = ""
    var adminArea: String = ""
    var subAdminArea: String = ""
    var locality: String = ""
    var subLocality: String = ""
    var thoroughfare: String = ""
    var subThoroughfare: String = ""
    var countryCode: String = ""

    constructor() {
    }

    constructor(json: String) {
        // A key absent from the map gives null here, which convertString stores as "".
        val map = JsonUtil.readMapValue(json)
        // A non-string value is kept as its text, for example the number 13 becomes "13".
        countryName = convertString(map["countryName"])
        adminArea = convertString(map["adminArea"])
        subAdminArea = convertString(map["subAdminArea"])
        locality = convertString(map["locality"])
        subLocality = convertString(map["subLocality"])
        thoroughfare = convertString(map["thoroughfare"])
        subThoroughfare = convertString(map["subThoroughfare"])
        countryCode = convertString(map["countryCode"])
    }
    /**
     * Only these two parts are set and the other six stay "", which is still enough to pass
     * isValid.
     */
    constructor(
            locality: String,
            subLocality: String
    ) {
        this.locality = locality
        this.subLocality = subLocality
    }

    constructor(
            countryName: String?,
            adminArea: String?,
            subAdminArea: String?,
            locality: String?,
            subLocality: String?,
            thoroughfare: String?,
            subThoroughfare: String?,
            countryCode: String?
    ) {
        this.countryName = countryName ?: ""
        this.adminArea = adminArea ?: ""
        this.subAdminArea = subAdminArea ?: ""
        this.locality = locality ?: ""
        this.subLocality = subLocality ?: ""
        this.thoroughfare = thoroughfare ?: ""
        this.subThoroughfare = subThoroughfare ?: ""
        this.countryCode = countryCode ?: ""
    }

    constructor(addressVo: AddressVo) {
        this.countryName = addressVo.countryName ?: ""
        this.adminArea = addressVo.adminArea ?: ""
        this.subAdminArea = addressVo.subAdminArea ?: ""
        this.locality = addressVo.locality ?: ""
        this.subLocality = addressVo.subLocality ?: ""
        this.thoroughfare = addressVo.thoroughfare ?: ""
        this.subThoroughfare = addressVo.subThoroughfare ?: ""
        this.countryCode = addressVo.countryCode ?: ""
    }

    /**
     * Builds a new map on each call from the current field values, all non-null.
     */
    override fun toDictionary(): HashMap<String, Any> {
        val map = hashMapOf(
                "countryName" to this.countryName as Any,
                "adminArea" to this.adminArea as Any,
                "subAdminArea" to this.subAdminArea as Any,
                "locality" to this.locality as Any,
                "subLocality" to this.subLocality as Any,
                "thoroughfare" to this.thoroughfare as Any,
                "subThoroughfare" to this.subThoroughfare as Any,
                "countryCode" to this.countryCode as Any
        )
        return map
    }

    fun isValid(): Boolean {
        // Other parts are ignored, and whitespace counts as blank, so locality "" with subLocality
        // "  " gives false.
        return this.locality.isNotBlank() || this.subLocality.isNotBlank()
    }

    /**
     * Null becomes "", and any other value becomes its toString result.
     */
    private fun convertString(arg: Any?): String {
        return arg?.toString() ?: ""
    }
}
