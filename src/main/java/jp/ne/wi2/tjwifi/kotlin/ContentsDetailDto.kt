/*
 * Holds one content item's detail data as mutable properties, mostly strings, plus string lists,
 * coordinates, booleans and enum values from Type. The class has no primary constructor, so every
 * property initializer runs first inside each secondary constructor, and only then does that
 * constructor's body run. The no-argument constructor leaves the defaults in place, the long
 * constructor overwrites every property, and the eight-argument constructor sets a few fields and
 * keeps the initializer defaults for the rest.
 */
package jp.ne.wi2.tjwifi.kotlin

import jp.ne.wi2.tjwifi.common.consts.Type

/**
 * Property initializers below, not the constructor bodies, supply the value of any field that a
 * constructor does not assign.
 */
public class ContentsDetailDto
{
    // Reassigns most fields to the same values their initializers already gave. Fields it skips,
    // such as lat, lng, favoriteIconColor, the check-in flags, contentsOpen and snsShareFlag, keep
    // their declared defaults.
    constructor() {
        this.id = ""
        this.contentTitle = ""
        // Each new instance gets its own empty lists, so adding to one object's list never changes
        // another object's.
        this.bigCategoryName = ArrayList()
        this.smallCategoryName = ArrayList()
        this.imageFilePath = ArrayList()
        this.mapFilePath = ""
        this.address = ""
        this.businessHours = ""
        this.tel = ""
        this.moreInfoUrl = ""
        this.deliveryDatetime = ""
        this.deliveryLanguage = ""
        this.elapsedTime = ""
        this.contentsSummaryMessage = ""
        this.likeCount = ""
        this.dislikeCount = ""
        this.favoriteIconCode = ""
        this.commentCount = ""
        this.checkInCount = ""
        this.contentsSummaryId = ""
        this.zip = ""
        this.deliveryContentsId = ""
        this.likeDislikePerformedFlag = Type.LikeDislikePerformed.FALSE
        this.contentsType = Type.ContentsType.NORMAL
        this.thumbnailImagePath = ""
        this.sponsorId = ""
        this.orgContentsId = ""
        this.recommendId = ""
        this.deliveryType = Type.DeliveryType.PULL
        this.holiday = ""
        this.deliveryPlatform = ""
        this.commentAllowFlag = ""
        this.contentsKbn = ""
    }

    var id: String = ""
    var contentTitle: String = ""
    var bigCategoryName: MutableList<String> = mutableListOf()
    var smallCategoryName: MutableList<String> = mutableListOf()
    var imageFilePath: MutableList<String> = mutableListOf()
    var mapFilePath: String = ""
    var address: String = ""
    var businessHours: String = ""
    var tel: String = ""
    var moreInfoUrl: String = ""
    var deliveryDatetime: String = ""
    var deliveryLanguage: String = ""
    var elapsedTime: String = ""
    var contentsSummaryMessage: String = ""
    // Coordinates default to 0.0 and change only through the long or eight-argument constructor or
    // a direct assignment.
    var lat: Double = 0.toDouble()
    var lng: Double = 0.toDouble()
    var likeCount: String = ""
    var dislikeCount: String = ""
    var favoriteIconCode: String = ""
    // Only the long constructor takes a color, so objects built any other way start with
    // UIColor(COLOR.WHITE) until it is assigned.
    var favoriteIconColor: UIColor = UIColor(COLOR.WHITE)
    var commentCount: String = ""
    var checkInCount: String = ""
    var checkInAllowedFlag: Boolean = false
    var checkInPerformedFlag: Boolean = false
    var contentsSummaryId: String = ""
    var zip: String = ""
    var deliveryContentsId: String = ""
    var likeDislikePerformedFlag: Type.LikeDislikePerformed = Type.LikeDislikePerformed.FALSE
    var contentsType: Type.ContentsType = Type.ContentsType.NORMAL
    var thumbnailImagePath: String = ""
    var contentsOpen: Boolean = false
    var sponsorId: String = ""
    var orgContentsId: String = ""
    var recommendId: String = ""
    var deliveryType: Type.DeliveryType = Type.DeliveryType.PULL
    var holiday: String = ""
    // Unlike commentAllowFlag, which defaults to an empty string, this flag starts as "F" in every
    // constructor except the long one.
    var snsShareFlag: String = "F"
    var deliveryPlatform: String = ""
    var commentAllowFlag: String = ""
    var contentsKbn: String = ""

    // Parameter order differs from property order: deliveryLanguage comes last, and deliveryType
    // follows recommendId. Most parameters are String, so swapping two positional arguments still
    // compiles and silently stores values in the wrong fields. Named arguments avoid this.
    constructor(
        id: String,
        contentTitle: String,
        bigCategoryName: MutableList<String>,
        smallCategoryName: MutableList<String>,
        imageFilePath: MutableList<String>,
        mapFilePath: String,
        address: String,
        businessHours: String,
        tel: String,
        moreInfoUrl: String,
        deliveryDatetime: String,
        elapsedTime: String,
        contentsSummaryMessage: String,
        lat: Double,
        lng: Double,
        likeCount: String,
        dislikeCount: String,
        favoriteIconCode: String,
        favoriteIconColor: UIColor,
        commentCount: String,
        checkInCount: String,
        checkInAllowedFlag: Boolean,
        checkInPerformedFlag: Boolean,
        contentsSummaryId: String,
        zip: String,
        deliveryContentsId: String,
        likeDislikePerformedFlag: Type.LikeDislikePerformed,
        contentsType: Type.ContentsType,
        thumbnailImagePath: String,
        contentsOpen: Boolean,
        sponsorId: String,
        orgContentsId: String,
        recommendId: String,
        deliveryType: Type.DeliveryType,
        holiday: String,
        snsShareFlag: String,
        deliveryPlatform: String,
        commentAllowFlag: String,
        contentsKbn: String,
        deliveryLanguage: String
    ) {
        this.id = id
        this.contentTitle = contentTitle
        // The caller's list objects are stored as they are, so later changes the caller makes to
        // those lists show up in this object, and the reverse.
        this.bigCategoryName = bigCategoryName
        this.smallCategoryName = smallCategoryName
        this.imageFilePath = imageFilePath
        this.mapFilePath = mapFilePath
        this.address = address
        this.businessHours = businessHours
        this.tel = tel
        this.moreInfoUrl = moreInfoUrl
        this.deliveryDatetime = deliveryDatetime
        this.elapsedTime = elapsedTime
        this.contentsSummaryMessage = contentsSummaryMessage
        this.lat = lat
        this.lng = lng
        this.likeCount = likeCount
        this.dislikeCount = dislikeCount
        this.favoriteIconCode = favoriteIconCode
        this.favoriteIconColor = favoriteIconColor
        this.commentCount = commentCount
        this.checkInCount = checkInCount
        this.checkInAllowedFlag = checkInAllowedFlag
        this.checkInPerformedFlag = checkInPerformedFlag
        this.contentsSummaryId = contentsSummaryId
        this.zip = zip
        // Every assignment here is independent of the others, so changing their order has no
        // effect.
        this.deliveryType = deliveryType
        this.deliveryContentsId = deliveryContentsId
        this.likeDislikePerformedFlag = likeDislikePerformedFlag
        this.contentsType = contentsType
        this.thumbnailImagePath = thumbnailImagePath
        this.contentsOpen = contentsOpen
        this.sponsorId = sponsorId
        this.orgContentsId = orgContentsId
        this.recommendId = recommendId
        this.holiday = holiday
        this.snsShareFlag = snsShareFlag
        this.deliveryPlatform = deliveryPlatform
        this.commentAllowFlag = commentAllowFlag
        this.contentsKbn = contentsKbn
        this.deliveryLanguage = deliveryLanguage
    }

    // Sets only eight fields. Everything else keeps its initializer value, for example empty
    // category and image lists, deliveryType PULL, contentsType NORMAL, likeDislikePerformedFlag
    // FALSE and snsShareFlag "F".
    constructor(
        id: String,
        contentTitle: String,
        contentsSummaryMessage: String,
        lat: Double,
        lng: Double,
        favoriteIconCode: String,
        contentsSummaryId: String,
        thumbnailImagePath: String
    ){
        this.id = id
        this.contentTitle = contentTitle
        this.contentsSummaryMessage = contentsSummaryMessage
        this.lat = lat
        this.lng = lng
        this.favoriteIconCode = favoriteIconCode
        this.contentsSummaryId = contentsSummaryId
        this.thumbnailImagePath = thumbnailImagePath
    }
}
