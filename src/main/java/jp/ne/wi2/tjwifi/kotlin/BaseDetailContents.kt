/*
 * Holds every field shown for one content item's detail as mutable properties, set either value by
 * value through the primary constructor or all at once from a ContentsDetailDto by the secondary
 * constructor. Nothing here reads or changes the values after construction, so any checks or
 * formatting happen in the code that builds or uses an instance.
 */
package jp.ne.wi2.tjwifi.kotlin

import jp.ne.wi2.tjwifi.common.consts.Type

/**
 * All 37 parameters are non-nullable with no defaults, so every caller must supply every value.
 * Counts such as likeCount and commentCount are held as strings, not numbers.
 */
class BaseDetailContents(
    var contentsTitle: String,
    var bigCategoryName: List<String>,
    var smallCategoryName: List<String>,
    var imageFilePath: List<String>,
    var mapFilePath: String,
    var address: String,
    var businessHours: String,
    var tel: String,
    var moreInfoUrl: String,
    var deliveryDatetime: String,
    var elapsedTime: String,
    var contentsSummaryMessage: String,
    var lat: Double,
    var lng: Double,
    var likeCount: String,
    var dislikeCount: String,
    var favoriteIconCode: String,
    var favoriteIconColor: UIColor,
    var commentCount: String,
    var checkInCount: String,
    var checkInAllowedFlag: Boolean,
    var checkInPerformedFlag: Boolean,
    var contentsSummaryId: String,
    var zip: String,
    var deliveryOrRankingContentsId: String,
    var likeDislikePerformedFlag: Type.LikeDislikePerformed,
    var contentsType: Type.ContentsType,
    var sponsorId: String,
    public var orgContentsId: String,
    var recommendId: String,
    var deliveryType: Type.DeliveryType,

    /**
     * 定休日
     */
    var holiday: String,

    /**
     * SNS共有フラグ
     */
    var snsShareFlag: String,

    /**
     * 配信プラットフォーム
     */
    var deliveryPlatform: String,

    /**
     * コメント可否フラグ
     */
    var commentAllowFlag: String,

    /**
     * コンテンツ種別
     */
    var contentsKbn: String,

    /**
     * 配信言語
     */
    var deliveryLanguage: String
) {
    /**
     * Arguments go in by position, so their order must match the primary parameters; swapping two
     * String lines still compiles but silently exchanges fields. Two DTO names differ here:
     * contentTitle fills contentsTitle and deliveryContentsId fills deliveryOrRankingContentsId.
     */
    constructor(vo : ContentsDetailDto) : this(
        vo.contentTitle,
        vo.bigCategoryName,
        vo.smallCategoryName,
        vo.imageFilePath,
        vo.mapFilePath,
        vo.address,
        vo.businessHours,
        vo.tel,
        vo.moreInfoUrl,
        vo.deliveryDatetime,
        vo.elapsedTime,
        vo.contentsSummaryMessage,
        vo.lat,
        vo.lng,
        vo.likeCount,
        vo.dislikeCount,
        vo.favoriteIconCode,
        vo.favoriteIconColor,
        vo.commentCount,
        vo.checkInCount,
        vo.checkInAllowedFlag,
        vo.checkInPerformedFlag,
        vo.contentsSummaryId,
        vo.zip,
        vo.deliveryContentsId,
        vo.likeDislikePerformedFlag,
        vo.contentsType,
        vo.sponsorId,
        vo.orgContentsId,
        vo.recommendId,
        vo.deliveryType,
        vo.holiday,
        vo.snsShareFlag,
        vo.deliveryPlatform,
        vo.commentAllowFlag,
        vo.contentsKbn,
        vo.deliveryLanguage
    )
}
