/*
 * Extends the list entry with ranking data: a ranking contents ID, a rank, a delivery language and
 * a base date. These are held as read-only properties, while the inherited fields stay mutable.
 * The full constructor hands the shared fields to the first base constructor with an empty elapsed
 * time. The RankingListVo constructor forwards each Vo field to the full constructor.
 */
package jp.ne.wi2.tjwifi.kotlin

import java.util.Date

/**
 * ランキング一覧を構成する要素の基底クラス
 *
 */
class BaseRankingListContents : BaseListContents {
    /**
     * コンストラクタ
     */
    constructor(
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
        rankingContentsId: String,
        rank: String,
        deliveryContentsId: String,
        idList: List<Int>,
        sponsorId: String,
        orgContentsId: String,
        browseDatetime: String,
        checkInAllowFlag: String,
        contentsKbn: String,
        lat: Double,
        lng: Double,
        commentAllowFlag: String,
        deliveryLanguage: String,
        baseDate: Date
    ) : super(
        contentTitle,
        bigCategoryName,
        smallCategoryName,
        thumbnailFilePath,
        imageFilePath,
        likeCount,
        dislikeCount,
        favoriteIconCode,
        favoriteIconColor,
        commentCount,
        checkInCount,
        "",
        openFlag,
        contentsType,
        contentsSummaryId,
        deliveryContentsId,
        browseDatetime,
        idList,
        sponsorId,
        orgContentsId,
        checkInAllowFlag,
        contentsKbn,
        lat,
        lng,
        commentAllowFlag
    ) {
        // The base constructor has already run by this point. Its call passes "" in the elapsed
        // time slot and puts browseDatetime right after deliveryContentsId, which differs from
        // this constructor's own parameter order. Since most of these parameters are Strings, a
        // swapped argument would still compile.
        this.rankingContentsId = rankingContentsId
        // The rank is kept as the String given, with no numeric parsing or check.
        this.rank = rank
        this.deliveryLanguage = deliveryLanguage
        // The Date object passed in is stored itself, not a copy.
        this.baseDate = baseDate
    }

    /**
     * コンストラクタ
     *
     * @param vo ランキング一覧用Vo
     */
    constructor(vo: RankingListVo) : this(
        // 値をセット
        vo.contentTitle,
        vo.bigCategoryName,
        vo.smallCategoryName,
        vo.thumbnailFilePath,
        vo.imageFilePath,
        vo.likeCount,
        vo.dislikeCount,
        vo.favoriteIconCode,
        vo.favoriteIconColor,
        vo.commentCount,
        vo.checkInCount,
        vo.openFlag,
        vo.contentsType,
        vo.contentsSummaryId,
        vo.rankingContentsId,
        vo.rank,
        vo.deliveryContentsId,
        vo.idList,
        vo.sponsorId,
        vo.orgContentsId,
        vo.browseDatetime,
        vo.checkInAllowFlag,
        vo.contentsKbn,
        vo.lat,
        vo.lng,
        vo.commentAllowFlag,
        vo.deliveryLanguage,
        vo.baseDate
    )

    /**
     * ランキングコンテンツID
     */
    val rankingContentsId: String

    /**
     * 順位
     */
    val rank: String

    /**
     * 配信言語
     */
    val deliveryLanguage: String

    /**
     * 基準日時
     */
    val baseDate: Date
}
