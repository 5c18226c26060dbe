/*
 * Holds one row of a nearby-content list. Most display fields go into a BaseListContents built in
 * the init block, while the position and distance stay in this class's own fields. The secondary
 * constructor lets a NearByContentsListVo from the logic layer be turned into a row in one call.
 * Both constructors run the same init block, so every instance has its BaseListContents set.
 */
package jp.ne.wi2.tjwifi.kotlin

class NearByListContents(
    contentTitle: String,//コンテンツタイトル
    bigCategoryName: List<String>,//ビックカテゴリ名
    smallCategoryName: List<String>,//スモールカテゴリ名
    thumbnailFilePath: String,//サムネイル画像
    imageFilePath: String,//コンテンツ画像
    likeCount: String,//イイネ数
    dislikeCount: String,//嫌いね数
    favoriteIconCode: String,
    favoriteIconColor: UIColor,
    commentCount: String,//コメント数
    checkInCount: String,//チェックイン数
    elapsedTime: String,//経過時間
    openFlag: String,
    contentsType: String,
    contentsSummaryId: String,
    deliveryContentsId: String,//配信コンテンツID
    lat: Double,//緯度
    lng: Double,//経度
    distance: String,//距離
    browseDatetime: String,//閲覧日時
    sponsorId: String,
    orgContentsId: String,
    checkInAllowFlag: String,
    contentsKbn: String,
    commentAllowFlag: String,
    idList: List<Int>
) {
    /**
     * Set once in init from the constructor arguments. It carries every shared field except
     * distance, which BaseListContents is not given.
     */
    var baseListContents: BaseListContents

    var lat = 0.0//緯度

    var lng = 0.0//経度

    var distance = ""//距離

    /**
     * The constructor's idList goes only to baseListContents, so this field starts as an empty
     * ArrayList.
     */
    var idList: MutableList<Int> = java.util.ArrayList<Int>()//インデックス

    /**
     * Copies the value object's fields one for one, in the primary constructor's parameter order.
     * A reordered argument of the same type, such as two Strings, would still compile but silently
     * swap values.
     */
    constructor(vo: NearByContentsListVo) : this(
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
        vo.elapsedTime,
        vo.openFlag,
        vo.contentsType,
        vo.contentsSummaryId,
        vo.deliveryContentsId,
        vo.lat,
        vo.lng,
        vo.distance,
        vo.browseDatetime,
        vo.sponsorId,
        vo.orgContentsId,
        vo.checkInAllowFlag,
        vo.contentsKbn,
        vo.commentAllowFlag,
        vo.idList
    )
    init {
        // BaseListContents takes its arguments in a different order from this class:
        // browseDatetime and idList come before sponsorId, and lat and lng come last before
        // commentAllowFlag. Keep this order when adding fields.
        baseListContents =
            BaseListContents(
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
                elapsedTime,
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
            )
        // Inside init the bare names lat, lng and distance mean the constructor parameters, which
        // hide the properties, so these lines copy the parameter values onto the properties.
        this.lat = lat
        this.lng = lng
        this.distance = distance
    }

}
