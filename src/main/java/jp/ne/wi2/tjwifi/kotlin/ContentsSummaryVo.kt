/*
 * Holds the summary of one content item as mutable properties, each set once from the constructor
 * parameter of the same name, with no checks or changes. Properties are grouped by the section
 * comments into location, my-page, check-in and display data. The constructor takes the four
 * permission flags before displayPriority and displayType, while the properties list those two
 * first. Callers passing arguments by position must follow the constructor order, not the property
 * order. Every property is non-null, so callers must supply values for all twenty-one.
 */
package jp.ne.wi2.tjwifi.kotlin

/**
 * コンテンツ概要VO
 */
class ContentsSummaryVo(id: String,
                        contentsTypeId: String,
                        contentsKbn: String,
                        orgContentsId: String,
                        sponsorId: String,
                        threadId: String,
                        contentsTitle: String,
                        contentsSummary: String,
                        categoryCode: String,
                        latitude: Double,
                        longitude: Double,
                        geoHash: String,
                        clipFlag: Boolean,
                        folderId: String,
                        checkInCount: Int,
                        backgroundAllowFlag: Boolean,
                        checkInAllowFlag: Boolean,
                        checkInPerformedFlag: Boolean,
                        commentAllowFlag: Boolean,
                        displayPriority: Int,
                        displayType: String) {

    /** コンテンツID  */
    var id: String = id

    /** コンテンツタイプID  */
    var contentsTypeId: String = contentsTypeId

    /** コンテンツ区分  */
    var contentsKbn: String = contentsKbn

    /** オリジナルコンテンツID  */
    var orgContentsId: String = orgContentsId

    /** スポンサーID  */
    var sponsorId: String = sponsorId

    /** スレッドID  */
    var threadId: String = threadId

    /** コンテンツタイトル  */
    var contentsTitle: String = contentsTitle

    /** コンテンツ概要説明  */
    var contentsSummary: String = contentsSummary

    /** ジャンル  */
    var categoryCode: String = categoryCode

    // 位置情報

    /** 緯度  */
    var latitude: Double = latitude

    /** 経度  */
    var longitude: Double = longitude

    /** ジオハッシュ  */
    var geoHash: String = geoHash

    // マイページフラグ

    /** クリップフラグ  */
    var clipFlag: Boolean = clipFlag
    /**
     * Belongs to the my-page group with clipFlag. Being a non-null String, it must be given a
     * value even when the item is not clipped.
     */
    var folderId: String = folderId

    // チェックイン情報

    /** チェックイン数  */
    var checkInCount: Int = checkInCount

    // 表示情報

    /** 表示優先度  */
    var displayPriority: Int = displayPriority

    /** 表示タイプ  */
    var displayType: String = displayType

    /** 背景情報允許可否フラグ  */
    var backgroundAllowFlag: Boolean = backgroundAllowFlag

    /** チェックイン可否フラグ  */
    var checkInAllowFlag: Boolean = checkInAllowFlag

    /** チェックイン済フラグ  */
    var checkInPerformedFlag: Boolean = checkInPerformedFlag

    /** コメント可否フラグ  */
    var commentAllowFlag: Boolean = commentAllowFlag
}
