/*
 * A plain mutable holder for one timeline entry as shown in a list: title, categories, image
 * paths, favorite icon and folder, flags, position and counters. It is filled either through the
 * no-argument constructor plus setters or through the full constructor. TimelineLogicDefaultImpl
 * builds one per timeline row through StructConverter and may then set idList on the first entry.
 */
package jp.ne.wi2.tjwifi.kotlin

class TimelineListDto {

    var contentTitle = "" //タイムラインの本文
    var bigCategoryName = ArrayList<String>()
    var smallCategoryName = ArrayList<String>()
    var thumbnailFilePath = ""
    var imageFilePath = ""
    var favoriteIconCode = ""
    /**
     * Starts as a freshly constructed UIColor, so it is never null even when no color is supplied.
     */
    var favoriteIconColor = UIColor()
    var favoriteFolderName = ""
    var elapsedTime = "" //何分前
    var openFlag = "" //限定コンテンツか否かで分ける
    var contentsType = ""
    var contentsSummaryId = ""
    var deliveryContentsId = ""
    /**
     * Stays an empty list unless a caller sets it; getNewTimelineList sets it on the first entry
     * of its result only.
     */
    var idList: List<Int> = ArrayList<Int>()
    var sponsorId = "" //協賛情報があるかないか
    var orgContentsId = ""
    var checkInAllowFlag = "" //チェックイン可か否か
    var contentsKbn = "" //チェックイン対象かどうかを表す
    /**
     * Coordinates default to 0.0, so an entry with no position cannot be told apart from one at
     * latitude and longitude zero.
     */
    var lat = 0.0
    var lng = 0.0
    var commentAllowFlag = "" //コメントできるか否かで分ける
    var threadId = ""
    /**
     * The counters are held as strings, not numbers, so any arithmetic needs a parse first.
     */
    var likeCount = ""
    var dislikeCount = ""
    var commentCount = ""
    var checkInCount = ""
    var deliveryDatetime = ""
    var deliveryLanguage = ""
    /**
     * Leaves every field at its declared default: empty strings, empty lists, a new UIColor and
     * 0.0 coordinates.
     */
    constructor(){

    }

    /**
     * The parameter order differs from the field order, with favoriteFolderName last, so
     * positional calls must follow this list. idList and threadId are not parameters and keep
     * their defaults.
     */
    constructor(contentTitle: String, bigCategoryName: ArrayList<String>, smallCategoryName: ArrayList<String>,
                thumbnailFilePath: String, imageFilePath: String,
                favoriteIconCode: String, favoriteIconColor: UIColor,
                elapsedTime: String,openFlag: String, contentsType: String,
                contentsSummaryId: String, deliveryContentsId: String,
                sponsorId: String, orgContentsId: String,checkInAllowFlag: String,contentsKbn: String,
                lat: Double, lng: Double, commentAllowFlag: String,likeCount: String,dislikeCount: String, commentCount: String,
                checkInCount: String,deliveryDatetime: String,deliveryLanguage: String,
                favoriteFolderName: String) {
        this.contentTitle = contentTitle
        // The passed lists are stored by reference, so later changes to them by the caller show up
        // in this object.
        this.bigCategoryName = bigCategoryName
        this.smallCategoryName = smallCategoryName
        this.thumbnailFilePath = thumbnailFilePath
        this.imageFilePath = imageFilePath
        this.favoriteIconCode = favoriteIconCode
        this.favoriteIconColor = favoriteIconColor
        this.elapsedTime = elapsedTime
        this.openFlag = openFlag
        this.contentsType = contentsType
        this.contentsSummaryId = contentsSummaryId
        this.deliveryContentsId = deliveryContentsId
        this.sponsorId = sponsorId
        this.orgContentsId = orgContentsId
        this.checkInAllowFlag = checkInAllowFlag
        this.contentsKbn = contentsKbn
        this.lat = lat
        this.lng = lng
        this.commentAllowFlag = commentAllowFlag
        this.likeCount = likeCount
        this.dislikeCount = dislikeCount
        this.commentCount = commentCount
        this.checkInCount = checkInCount
        this.deliveryDatetime = deliveryDatetime
        this.deliveryLanguage = deliveryLanguage
        this.favoriteFolderName = favoriteFolderName
    }
}
