/*
 * A timeline entry with its content rows, turned into a nested map by toDictionary. Since no
 * primary constructor is declared, the init block runs before the body of each secondary
 * constructor.
 */
package jp.ne.wi2.tjwifi.kotlin

import java.util.ArrayList
import java.util.HashMap

/**
 * タイムラインデータDTO.
 */
class TimelineDataDto : BaseStruct {


    /**タイムラインID*/
    public var id: String? = null
    /**タイムスタンプ*/
    public var timestamp: Long? = null
    /**SSID*/
    public var ssid: String? = null
    /**緯度*/
    public var lat: Double? = null
    /**経度*/
    public var lng: Double? = null
    /**住所*/
    public var address: String? = null
    /**チェックイン数*/
    public var checkIn: String = "0"
    /**国*/
    public var country: String? = null
    /**国コード*/
    public var countryCode: String? = null

    /**コンテンツ詳細リスト*/
    public var timelineDetailList = ArrayList<TimelineDataDetailDto>()

    init {
        // This runs before each constructor body, so checkIn is "0" until the nine-argument
        // constructor sets it from its argument.
        checkIn = "0"
    }

    public constructor(){

        checkIn = "0"
    }

    /**
     * countryCode is not a parameter, so it stays null; address and country must be non-null here.
     */
    public constructor(id: String?, timestamp: Long?, ssid: String?, lat: Double?, lng: Double?
                       , address: String, country: String, checkIn: String, timelineDetailList: ArrayList<TimelineDataDetailDto>){

        this.checkIn = "0"
        this.id = id
        this.timestamp = timestamp
        this.ssid = ssid
        this.lat = lat
        this.lng = lng
        this.address = address
        this.country = country
        this.timelineDetailList = timelineDetailList
        this.checkIn = checkIn
    }

    override fun toDictionary(): HashMap<String, Any?> {

        val dic = HashMap<String, Any?>()

        dic["id"] = id
        dic["timestamp"] = timestamp
        dic["ssid"] = ssid
        dic["lat"] = lat
        dic["lng"] = lng
        dic["address"] = address
        dic["checkIn"] = checkIn
        dic["country"] = country
        dic["countryCode"] = countryCode

        val detailList = ArrayList<Any?>()

        timelineDetailList.forEach { detail->
            detailList.add(detail.toDictionary())
        }

        // "details" holds one map per detail row, in list order, and is an empty list when there
        // are no rows.
        dic["details"] = detailList

        return dic
    }

    /**
     * This counts detail rows, not the checkIn value.
     */
    fun getCount(): Int{

        return timelineDetailList.size
    }

}
