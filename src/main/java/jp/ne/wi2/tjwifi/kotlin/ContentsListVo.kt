package jp.ne.wi2.tjwifi.kotlin

/**
 * コンテンツ一覧画面用VO
 */
open class ContentsListVo {

    /** 番号 */
    var id = ""

    /** コンテンツタイトル */
    var contentTitle = ""

    /** 大カテゴリ名称 */
    var bigCategoryName: List<String> = ArrayList()

    /** 小カテゴリ名称 */
    var smallCategoryName: List<String> = ArrayList()

    /** サムネイルファイルパス */
    var thumbnailFilePath = ""

    /** 画像ファイルパス */
    var imageFilePath = ""

    /** いいね件数 */
    var likeCount = ""

    /** Badの数 */
    var dislikeCount = ""

    /** お気に入りアイコンコード */
    var favoriteIconCode = ""

    /** お気に入りアイコン色 */
    var favoriteIconColor = UIColor()

    /** コメント件数 */
    var commentCount = ""

    /** シェア数（＝チェックイン数） */
    var checkInCount = ""

    /** 経過時間 */
    var elapsedTime = ""

    /** 公開済みFLG */
    var openFlag = ""

    /** コンテンツ種別 */
    var contentsType = ""

    /** コンテンツサマリID */
    var contentsSummaryId = ""

    /** 配信コンテンツID */
    var deliveryContentsId = ""

    /** 配信言語 */
    var deliveryLanguage = ""

    /** 閲覧日時 */
    var browseDatetime = ""

    /** コンテンツIDリスト */
    var idList: List<Int> = ArrayList()

    /** スポンサーID */
    var sponsorId = ""

    /** オリジナルコンテンツID */
    var orgContentsId = ""

    /** チェックイン可能化区分 */
    var checkInAllowFlag = ""

    /** コンテンツ種別区分 */
    var contentsKbn = ""

    /** コメント可能化 */
    var commentAllowFlag = ""

    /**
     * 緯度
     */
    var lat = 0.0

    /**
     * 経度
     */
    var lng = 0.0

    /**
     * コンストラクタ
     */
    constructor()

    /**
     * コンストラクタ
     *
     * @param id : 番号
     * @param contentTitle : コンテンツタイトル
     * @param bigCategoryName : 大カテゴリ名称
     * @param smallCategoryName : 小カテゴリ名称
     * @param thumbnailFilePath : サムネイルファイルパス
     * @param imageFilePath : 画像ファイルパス
     * @param likeCount : いいね件数
     * @param dislikeCount : Bad件数
     * @param favoriteIconCode : お気に入りアイコンコード
     * @param favoriteIconColor : お気に入りアイコン色
     * @param commentCount : コメント件数
     * @param checkInCount : シェア数（=チェックイン数）
     * @param elapsedTime : 経過時間
     * @param openFlag : 公開済みFLG
     * @param contentsType : コンテンツ種別
     * @param contentsSummaryId : コンテンツサマリID
     * @param deliveryContentsId : 配信コンテンツID
     * @param sponsorId : スポンサーID
     * @param orgContentsId : オリジナルコンテンツID
     * @param deliveryLanguage : 配信言語
     */
    constructor(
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
        sponsorId: String,
        orgContentsId: String,
        deliveryLanguage: String) {

        // Property initializers run before this body, so every field starts at its default ("" or
        // 0.0) and is then overwritten with the argument.
        this.id = id
        this.contentTitle = contentTitle
        // The list reference is stored as passed, not copied, so changes made through a mutable
        // list by the caller show up in this object.
        this.bigCategoryName = bigCategoryName
        this.smallCategoryName = smallCategoryName
        this.thumbnailFilePath = thumbnailFilePath
        this.imageFilePath = imageFilePath
        // Counts are kept as strings, so no number check happens here; an empty or non-numeric
        // value is stored unchanged.
        this.likeCount = likeCount
        this.dislikeCount = dislikeCount
        this.favoriteIconCode = favoriteIconCode
        this.favoriteIconColor = favoriteIconColor
        this.commentCount = commentCount
        this.checkInCount = checkInCount
        this.elapsedTime = elapsedTime
        this.openFlag = openFlag
        this.contentsType = contentsType
        this.contentsSummaryId = contentsSummaryId
        this.deliveryContentsId = deliveryContentsId
        // sponsorId, orgContentsId and deliveryLanguage are all Strings, and the longer
        // constructor passes them in a different order from its own parameter list, so swapping
        // two of them still compiles.
        this.sponsorId = sponsorId
        this.orgContentsId = orgContentsId
        this.deliveryLanguage = deliveryLanguage
    }

    /**
     * コンストラクタ
     *
     * @param id : 番号
     * @param contentTitle : コンテンツタイトル
     * @param bigCategoryName : 大カテゴリ名称
     * @param smallCategoryName : 小カテゴリ名称
     * @param thumbnailFilePath : サムネイルファイルパス
     * @param imageFilePath : 画像ファイルパス
     * @param likeCount : いいね件数
     * @param dislikeCount : Bad件数
     * @param favoriteIconCode : お気に入りアイコンコード
     * @param favoriteIconColor : お気に入りアイコン色
     * @param commentCount : コメント件数
     * @param checkInCount : シェア数（=チェックイン数）
     * @param elapsedTime : 経過時間
     * @param openFlag : 公開済みFLG
     * @param contentsType : コンテンツ種別
     * @param contentsSummaryId : コンテンツサマリID
     * @param deliveryContentsId : 配信コンテンツID
     * @param browseDatetime : 閲覧日時
     * @param sponsorId : スポンサーID
     * @param orgContentsId : オリジナルコンテンツID
     * @param checkInAllowFlag : チェックイン可能化区分
     * @param contentsKbn : コンテンツ種別区分
     * @param lat : 緯度
     * @param lng : 経度
     * @param commentAllowFlag : コメント可能化区分
     * @param deliveryLanguage : 配信言語
     */
    constructor(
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
        browseDatetime: String,
        sponsorId: String,
        orgContentsId: String,
        checkInAllowFlag: String,
        contentsKbn: String,
        lat: Double,
        lng: Double,
        commentAllowFlag: String,
        deliveryLanguage: String
    ) : this(
        id,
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
        sponsorId,
        orgContentsId,
        deliveryLanguage
    ) {
        // The delegated constructor has already run, so the twenty shared fields are set and these
        // six still hold their defaults until assigned here. idList is set by neither constructor
        // and stays an empty list.
        this.browseDatetime = browseDatetime
        this.checkInAllowFlag = checkInAllowFlag
        this.contentsKbn = contentsKbn
        // With the shorter constructor, lat and lng stay 0.0, which is also a valid coordinate, so
        // the value alone cannot tell "no position" from a real point at 0, 0.
        this.lat = lat
        this.lng = lng
        this.commentAllowFlag = commentAllowFlag
    }
}
