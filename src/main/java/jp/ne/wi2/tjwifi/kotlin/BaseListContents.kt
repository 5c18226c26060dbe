/*
 * Holds the display data for one entry in a content list as mutable properties. Three constructors
 * fill the same set of properties: one takes values already in their stored types, one converts
 * raw inputs (comma-separated category strings, a color name and Booleans), and one copies from a
 * ContentsListVo. The open, check-in and comment flags are kept as the strings "true" or "false".
 * The set methods write that form from a Boolean, and the is properties read it back, treating any
 * string other than exactly "true" as false.
 */
package jp.ne.wi2.tjwifi.kotlin

/**
 * 一覧を構成する要素の基底クラス
 *
 */
open class BaseListContents {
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
        elapsedTime: String,
        openFlag: String,
        contentsType: String,
        contentsSummaryId: String,
        deliveryContentsId: String,
        browseDatetime: String,
        idList: List<Int>,
        sponsorId: String,
        orgContentsId: String,
        checkInAllowFlag: String,
        contentsKbn: String,
        lat: Double,
        lng: Double,
        commentAllowFlag: String
    ) {
        // 値をセット
        this.contentTitle = contentTitle
        // The lists and the UIColor are stored as passed, so this constructor suits callers that
        // already hold converted values.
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
        this.elapsedTime = elapsedTime
        // The flag string is stored unchanged. A value such as "TRUE" or "1" is kept here, but
        // isOpenFlag reports it as false because only an exact "true" matches.
        this.openFlag = openFlag
        this.contentsType = contentsType
        this.contentsSummaryId = contentsSummaryId
        this.deliveryContentsId = deliveryContentsId
        this.browseDatetime = browseDatetime
        this.idList = idList
        this.sponsorId = sponsorId
        this.orgContentsId = orgContentsId
        // As with openFlag, checkInAllowFlag here and commentAllowFlag below are kept verbatim and
        // read as true only when they equal "true".
        this.checkInAllowFlag = checkInAllowFlag
        this.contentsKbn = contentsKbn
        this.lat = lat
        this.lng = lng
        this.commentAllowFlag = commentAllowFlag
    }

    /**
     * コンストラクタ
     */
    constructor(
        contentTitle: String,
        bigCategoryNameString: String,
        smallCategoryNameString: String,
        thumbnailFilePath: String,
        imageFilePath: String,
        likeCount: String,
        dislikeCount: String,
        favoriteIconCode: String,
        favoriteIconColorString: String = COLOR.BLACK.toString(),
        commentCount: String,
        checkInCount: String,
        elapsedTime: String,
        isOpenFlag: Boolean,
        contentsType: String,
        contentsSummaryId: String,
        deliveryContentsId: String,
        browseDatetime: String,
        idList: List<Int>,
        sponsorId: String,
        orgContentsId: String,
        isCheckInAllowFlag: Boolean,
        contentsKbn: String,
        lat: Double,
        lng: Double,
        isCommentAllowFlag: Boolean
    ) {
        // 値をセット
        this.contentTitle = contentTitle
        // Categories arrive as one comma-separated string and are split through
        // ArrayUtil.commaSeparateStringToArray into the list form that the other constructors take
        // directly.
        this.bigCategoryName = ArrayUtil.commaSeparateStringToArray(bigCategoryNameString)
        this.smallCategoryName = ArrayUtil.commaSeparateStringToArray(smallCategoryNameString)
        this.thumbnailFilePath = thumbnailFilePath
        this.imageFilePath = imageFilePath
        this.likeCount = likeCount
        this.dislikeCount = dislikeCount
        this.favoriteIconCode = favoriteIconCode
        // The color name is resolved with COLOR.valueOf and wrapped in a UIColor, and it defaults
        // to COLOR.BLACK.toString() when the argument is left out. Because this defaulted
        // parameter is not last, a caller can omit it only by passing the parameters after it by
        // name.
        this.favoriteIconColor = UIColor(COLOR.valueOf(favoriteIconColorString))
        this.commentCount = commentCount
        this.checkInCount = checkInCount
        this.elapsedTime = elapsedTime
        // Encodes the Boolean in the same "true"/"false" form that setOpenFlag writes, so
        // isOpenFlag returns the value given here.
        openFlag = if (isOpenFlag) {"true"} else {"false"}
        this.contentsType = contentsType
        this.contentsSummaryId = contentsSummaryId
        this.deliveryContentsId = deliveryContentsId
        this.browseDatetime = browseDatetime
        this.idList = idList
        this.sponsorId = sponsorId
        this.orgContentsId = orgContentsId
        // Uses the same encoding as setCheckInAllowFlag, and isCheckInAllowFlag reads it back.
        checkInAllowFlag = if (isCheckInAllowFlag) {"true"} else {"false"}
        this.contentsKbn = contentsKbn
        this.lat = lat
        this.lng = lng
        // Uses the same encoding as setCommentAllowFlag, and isCommentAllowFlag reads it back.
        commentAllowFlag = if (isCommentAllowFlag) {"true"} else {"false"}
    }

    /**
     * コンストラクタ
     *
     * @param vo
     * 一覧用Vo
     */
    constructor(vo: ContentsListVo) {
        // 値をセット
        contentTitle = vo.contentTitle
        // Copies each field of the Vo one to one with no conversion, so the Vo must already carry
        // lists, a UIColor and flag strings.
        bigCategoryName = vo.bigCategoryName
        smallCategoryName = vo.smallCategoryName
        thumbnailFilePath = vo.thumbnailFilePath
        imageFilePath = vo.imageFilePath
        likeCount = vo.likeCount
        dislikeCount = vo.dislikeCount
        favoriteIconCode = vo.favoriteIconCode
        favoriteIconColor = vo.favoriteIconColor
        commentCount = vo.commentCount
        checkInCount = vo.checkInCount
        elapsedTime = vo.elapsedTime
        // Flag strings from the Vo are taken as they are, so whatever text the Vo holds decides
        // the is properties, and only "true" counts as true.
        openFlag = vo.openFlag
        contentsType = vo.contentsType
        contentsSummaryId = vo.contentsSummaryId
        deliveryContentsId = vo.deliveryContentsId
        browseDatetime = vo.browseDatetime
        idList = vo.idList
        sponsorId = vo.sponsorId
        orgContentsId = vo.orgContentsId
        checkInAllowFlag = vo.checkInAllowFlag
        contentsKbn = vo.contentsKbn
        lat = vo.lat
        lng = vo.lng
        commentAllowFlag = vo.commentAllowFlag
    }

    /** コンテンツタイトル  */
    var contentTitle: String

    /** ビッグカテゴリ名  */
    var bigCategoryName: List<String>

    /** スモールカテゴリ名  */
    var smallCategoryName: List<String>

    /** サムネイルファイルパス  */
    var thumbnailFilePath: String

    /** 画像ファイルパス  */
    var imageFilePath: String

    /** 評価-いいね数  */
    var likeCount: String

    /** 評価-よくない数  */
    var dislikeCount: String

    /** お気に入りアイコンコード */
    var favoriteIconCode: String

    /** お気に入りアイコン色  */
    var favoriteIconColor: UIColor

    /** コメント数  */
    var commentCount: String

    /** チェックイン数  */
    var checkInCount: String

    /** 経過時間  */
    var elapsedTime: String

    /** 公開フラグ  */
    var openFlag: String

    /** コンテンツ種別  */
    var contentsType: String

    /** 詳細配信設定ＩＤ  */
    var contentsSummaryId: String

    /** 配信コンテンツID  */
    var deliveryContentsId: String

    /** 閲覧日時  */
    var browseDatetime: String

    /** ＩＤリスト  */
    var idList: List<Int>

    /** スポンサーＩＤ  */
    var sponsorId: String

    /** 配信元コンテンツＩＤ  */
    var orgContentsId: String

    /** チェックイン可否フラグ  */
    var checkInAllowFlag: String

    /** コンテンツ区分  */
    var contentsKbn: String

    /** 緯度  */
    var lat: Double

    /** 経度  */
    var lng: Double

    /** コメント可否フラグ  */
    var commentAllowFlag: String
    /**
     * 公開フラグ公開フラグをセットする
     *
     * @param isOpenFlag
     * 公開フラグに設定する値
     */
    fun setOpenFlag(isOpenFlag: Boolean) {
        // Writes "true" or "false", and isOpenFlag compares against "true", so a value set here
        // always reads back unchanged. Although isOpenFlag is typed Boolean?, its comparison never
        // yields null.
        openFlag = if (isOpenFlag) {"true"} else {"false"}
    }

    /**
     * 公開フラグ公開フラグを取得する
     *
     * @return 公開フラグの値
     */
    val isOpenFlag: Boolean?
        get() = "true" == openFlag

    /**
     * チェックイン可否フラグをセットする
     *
     * @param isCheckInAllowFlag
     * チェックイン可否フラグに設定する値
     */
    fun setCheckInAllowFlag(isCheckInAllowFlag: Boolean) {
        // Mirrors setOpenFlag. isCheckInAllowFlag is also typed Boolean? yet returns only true or
        // false, and it is true only when this string is "true".
        checkInAllowFlag = if (isCheckInAllowFlag) {"true"} else {"false"}
    }

    /**
     * チェックイン可否フラグを取得する
     *
     * @return チェックイン可否フラグの値
     */
    val isCheckInAllowFlag: Boolean?
        get() = "true" == checkInAllowFlag

    /**
     * コメント可否フラグをセットする
     *
     * @param isCommentAllowFlag
     * コメント可否フラグに設定する値
     */
    fun setCommentAllowFlag(isCommentAllowFlag: Boolean) {
        // Mirrors setOpenFlag, but unlike the other two, isCommentAllowFlag is typed as a non-null
        // Boolean.
        commentAllowFlag = if (isCommentAllowFlag) {"true"} else {"false"}
    }

    /**
     * コメント可否フラグを取得する
     *
     * @return コメント可否フラグ
     */
    val isCommentAllowFlag: Boolean
        get() = "true" == commentAllowFlag

}
