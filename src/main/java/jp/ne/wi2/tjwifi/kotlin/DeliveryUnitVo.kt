/*
 * Mutable holder for one delivery destination, turned into a DB entity by
 * DeliveryUnitLogicDefaultImpl. The nullable fields start non-null, but geoHash, address,
 * deliveryDatetime and browseDatetime must stay non-null, or the conversion throws
 * NullPointerException.
 */
package jp.ne.wi2.tjwifi.kotlin

/**
 * 配信先情報の画面表示用クラス
 */
class DeliveryUnitVo {
    var id = ""
    var deliveryDatetime:Long? = 0
    var browseDatetime:String? = ""
    var lat:Double? = 0.0
    var lng:Double? = 0.0
    var geoHash:String? = ""    //必須
    var address:String? = ""    //必須
    var ssid:String? = ""
    var timelineDisplayFlag: Boolean = false

    constructor() {}

    /**
     * Arguments are not in field order: ssid comes third, and address comes before geoHash.
     */
    constructor(id:String
                ,deliveryDatetime:Long?
                ,ssid:String?
        ,lat:Double?
        ,lng:Double?
        ,address:String?
        ,geoHash:String?
        ,browseDatetime:String?
        ,timelineDisplayFlag:Boolean){
        this.id = id
        this.deliveryDatetime = deliveryDatetime
        this.ssid = ssid
        this.lat = lat
        this.lng = lng
        this.address = address
        this.ssid = ssid
        this.geoHash = geoHash
        this.browseDatetime = browseDatetime
        this.timelineDisplayFlag = timelineDisplayFlag
    }
}
