/*
 * Holds one content row of a timeline entry and flattens it into a string-keyed map with
 * toDictionary. TimeLineFacadeDefaultImpl fills it from each timeline content VO, and
 * TimelineDataDto nests these maps under "details".
 */
package jp.ne.wi2.tjwifi.kotlin

import java.util.HashMap

/**
 * タイムラインの詳細データDTO.
 */
class TimelineDataDetailDto(

        var sponsorId: String?,
        var contentsId: String?,
        var venueId: String?,
        var contentsName: String,
        var recommendId: String?,
        var thumbnailFile: String,
        var favoriteTagColor: String,
        var myCheckIn: String

) : BaseStruct {

    override fun toDictionary(): HashMap<String, Any?> {

        val dic = HashMap<String, Any?>()

        dic["sponsorId"] = sponsorId
        dic["contentsId"] = contentsId
        dic["venueId"] = venueId
        dic["contentsName"] = contentsName
        dic["recommendId"] = recommendId
        dic["thumbnailFile"] = thumbnailFile
        dic["favoriteTagColor"] = favoriteTagColor
        // The map key is "isCheckIn", not the property name myCheckIn.
        dic["isCheckIn"] = myCheckIn

        return dic
    }

}
