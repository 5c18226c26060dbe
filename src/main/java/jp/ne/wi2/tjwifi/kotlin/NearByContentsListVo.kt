/*
 * Holds one entry in the nearby contents list. Most constructor arguments go straight to
 * ContentsListVo, and the location-related values (distance, coordinates, browse time, check-in
 * and comment flags, contents kbn) are assigned in the init block.
 */
package jp.ne.wi2.tjwifi.kotlin

/**
 * 近くのコンテンツリスト用コンテンツ情報を保持するValue Object
 */
class NearByContentsListVo(
        id: String,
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
        elapsedTime: String,
        openFlag: String,
        contentsType: String,
        contentsSummaryId: String,
        deliveryContentsId: String,
        lat: Double,
        lng: Double,
        distance: String,
        browseDatetime: String,
        sponsorId: String,
        orgContentsId: String,
        checkInAllowFlag: String,
        contentsKbn: String,
        commentAllowFlag: String,
        deliveryLanguage: String
) : ContentsListVo(id, contentTitle, bigCategoryName, smallCategoryName, thumbnailFilePath, imageFilePath,
        likeCount, dislikeCount, favoriteIconCode, favoriteIconColor, commentCount, checkInCount, elapsedTime,
        openFlag, contentsType, contentsSummaryId, deliveryContentsId, sponsorId, orgContentsId, deliveryLanguage) {

    /**
     * The constructor parameters are plain parameters, not properties, so init copies them in.
     * Property initializers run before a later init block, so this empty default is always
     * replaced by the distance argument.
     */
    var distance = ""

    init {
        this.distance = distance
        this.browseDatetime = browseDatetime
        this.checkInAllowFlag = checkInAllowFlag
        this.contentsKbn = contentsKbn
        this.lat = lat
        this.lng = lng
        this.commentAllowFlag = commentAllowFlag
    }
}
