/*
 * Holds one ranking entry for display. The constructor takes every value as a plain parameter, and
 * an init block copies each one into a mutable property, so callers can reassign any field later.
 * Counts, flags and ids are kept as strings, categories as string lists, and position as lat/lng
 * doubles.
 */
package jp.ne.wi2.tjwifi.kotlin

import java.util.ArrayList
import java.util.Date

/**
 * These parameters are not declared val or var, so they exist only during construction. The init
 * block must copy them, using this. because each parameter shadows the property of the same name.
 */
class RankingListVo(id: String,
                    contentTitle: String,
                    bigCategoryName: List<String>,
                    smallCategoryName: List<String>,
                    thumbnailFilePath: String,
                    imageFilePath: String,
                    likeCount: String,
                    dislikeCount: String,
                    favoriteIconCode: String,
                    favoriteIconColor: UIColor,
                    commentCount: String,
                    checkInCount: String,
                    openFlag: String,
                    contentsType: String,
                    contentsSummaryId: String,
                    rank: String,
                    rankingContentsId: String,
                    deliveryContentsId: String,
                    sponsorId: String,
                    orgContentsId: String,
                    browseDatetime: String,
                    checkInAllowFlag: String,
                    contentsKbn: String,
                    lat: Double,
                    lng: Double,
                    commentAllowFlag: String,
                    deliveryLanguage: String,
                    baseDate: Date) {
    /**
     * Property initializers run before the init block, in declaration order, so these empty
     * defaults are always overwritten by the constructor values.
     */
    var id: String = ""
    var contentTitle: String = ""
    var bigCategoryName: List<String> = ArrayList()
    var smallCategoryName: List<String> = ArrayList()
    var thumbnailFilePath: String = ""
    var imageFilePath: String = ""
    var likeCount: String = ""
    var dislikeCount: String = ""
    var favoriteIconCode: String = ""
    /**
     * This property has no initializer, and neither do lat and lng. The compiler accepts that only
     * because init assigns all three.
     */
    var favoriteIconColor: UIColor
    var commentCount: String = ""
    var checkInCount: String = ""
    var openFlag: String = ""
    var contentsType: String = ""
    var contentsSummaryId: String = ""
    var rank: String = ""
    var deliveryContentsId: String = ""
    /**
     * This is not a constructor parameter and is not set in init, so each new instance starts with
     * an empty list until a caller assigns one.
     */
    var idList: List<Int> = ArrayList()
    var sponsorId = ""
    var orgContentsId: String = ""
    var rankingContentsId = ""
    var browseDatetime: String = ""
    var checkInAllowFlag: String = ""
    var contentsKbn: String = ""
    var commentAllowFlag: String = ""
    var deliveryLanguage: String = ""
    /**
     * Date(0) is the epoch, and init replaces it with the baseDate argument.
     */
    var baseDate = Date(0)

    var lat: Double
    var lng: Double

    init {
        this.id = id
        this.contentTitle = contentTitle
        // The list reference is stored as given, not copied, so later changes to a mutable list
        // passed in show through this property.
        this.bigCategoryName = bigCategoryName
        this.smallCategoryName = smallCategoryName
        this.thumbnailFilePath = thumbnailFilePath
        this.imageFilePath = imageFilePath
        this.likeCount = likeCount
        this.dislikeCount = dislikeCount
        this.favoriteIconCode = favoriteIconCode
        this.favoriteIconColor = favoriteIconColor
        this.commentCount = commentCount
        this.checkInCount = checkInCount
        this.openFlag = openFlag
        this.contentsType = contentsType
        this.contentsSummaryId = contentsSummaryId
        this.rank = rank
        this.rankingContentsId = rankingContentsId
        this.deliveryContentsId = deliveryContentsId
        this.sponsorId = sponsorId
        this.orgContentsId = orgContentsId
        this.browseDatetime = browseDatetime
        this.checkInAllowFlag = checkInAllowFlag
        this.contentsKbn = contentsKbn
        this.lat = lat
        this.lng = lng
        this.commentAllowFlag = commentAllowFlag
        this.deliveryLanguage = deliveryLanguage
        this.baseDate = baseDate
    }

}
