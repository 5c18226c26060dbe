package jp.ne.wi2.tjwifi.kotlin

/**
 * Plain value holder. Every property starts as an empty string or false, so a constructor that
 * leaves a field out keeps that default.
 */
class DeliveryContentsVo {
    var id = ""
    var deliveryConditionId = ""
    var deliveryUnitId = ""
    var deliveryYearMonth = ""
    var contentsSummaryId = ""
    var deliveryPlatform = ""
    var deliveryType = ""
    var checkInPerformedFlag: Boolean = false
    var openFlag: Boolean = false
    /**
     * Only the second constructor sets this; the other two leave it false, and it is stored as
     * "F".
     */
    var offlinePushFlag: Boolean = false

    /**
     * @param id ID
     * @param deliveryConditionId 配信条件ID
     * @param deliveryUnitId スポットID
     * @param deliveryYearMonth スポットごと配信日時
     * @param contentsSummaryId コンテンツ概要ID
     * @param deliveryPlatform 配信プラット
     * @param checkInPerformedFlag チェックイン実施済みフラグ
     * @param deliveryType 配信種別コード
     * @param openFlag 開封済みフラグ
     */
    constructor(id: String, deliveryConditionId: String, deliveryUnitId: String, deliveryYearMonth: String, contentsSummaryId: String, deliveryPlatform: String, checkInPerformedFlag: Boolean
    , openFlag : Boolean, deliveryType : String) {
        // In this constructor deliveryYearMonth comes right after deliveryUnitId. In the second
        // constructor it comes after deliveryPlatform. The arguments are all Strings, so swapping
        // the two orders still compiles and silently moves values between fields.
        this.id = id
        this.deliveryConditionId = deliveryConditionId
        this.deliveryYearMonth = deliveryYearMonth
        this.deliveryUnitId = deliveryUnitId
        this.contentsSummaryId = contentsSummaryId
        this.deliveryPlatform = deliveryPlatform
        this.checkInPerformedFlag = checkInPerformedFlag
        this.deliveryType = deliveryType
        this.openFlag = openFlag
    }

    /**
     * @param id ID
     * @param deliveryConditionId 配信条件ID
     * @param deliveryUnitId スポットID
     * @param contentsSummaryId コンテンツ概要ID
     * @param deliveryPlatform 配信プラット
     * @param deliveryYearMonth スポットごと配信日時
     * @param checkInPerformedFlag チェックイン実施済みフラグ
     * @param openFlag 開封済みフラグ
     * @param offlinePushFlag 即時プッシュ配信フラグ
     * @param deliveryType 配信種別コード
     */
    constructor(id: String, deliveryConditionId: String, deliveryUnitId: String,
            contentsSummaryId: String, deliveryPlatform: String, deliveryYearMonth: String, checkInPerformedFlag: Boolean
            , openFlag : Boolean, offlinePushFlag : Boolean, deliveryType : String) {
        // Order here is id, condition, unit, summary, platform, then deliveryYearMonth, unlike the
        // first constructor.
        this.id = id
        this.deliveryConditionId = deliveryConditionId
        this.deliveryYearMonth = deliveryYearMonth
        this.deliveryUnitId = deliveryUnitId
        this.contentsSummaryId = contentsSummaryId
        this.deliveryPlatform = deliveryPlatform
        this.checkInPerformedFlag = checkInPerformedFlag
        this.deliveryType = deliveryType
        this.openFlag = openFlag
        this.offlinePushFlag = offlinePushFlag
    }

    /**
     * @param id ID
     * @param deliveryConditionId 配信条件ID
     * @param deliveryUnitId スポットID
     * @param contentsSummaryId コンテンツ概要ID
     * @param deliveryPlatform 配信プラット
     * @param checkInPerformedFlag チェックイン実施済みフラグ
     * @param deliveryType 配信種別コード
     * @param openFlag 開封済みフラグ
     */
    constructor(id: String, deliveryConditionId: String, deliveryUnitId: String, contentsSummaryId: String
                ,deliveryPlatform: String, checkInPerformedFlag: Boolean
                , openFlag : Boolean, deliveryType : String){
        this.id = id
        this.deliveryConditionId = deliveryConditionId
        // This constructor takes no month, so deliveryYearMonth is stored as an empty string.
        this.deliveryYearMonth = ""
        this.deliveryUnitId = deliveryUnitId
        this.contentsSummaryId = contentsSummaryId
        this.deliveryPlatform = deliveryPlatform
        this.checkInPerformedFlag = checkInPerformedFlag
        this.deliveryType = deliveryType
        this.openFlag = openFlag
    }


}
