/*
 * Declares the ranking operations: fetching rankings with a result code, reading content IDs and
 * paged lists filtered by segment-context and topic values, resolving details, tracking open and
 * browse state, and check-in handling. Only signatures appear here, so the behaviour comes from
 * the implementing class.
 */
package jp.ne.wi2.tjwifi.kotlin

import jp.ne.wi2.tjwifi.common.consts.Type

import kotlin.Pair

/**
 * The two getRankingList overloads differ only in List versus ArrayList parameters. Kotlin picks
 * the ArrayList overload when both arguments are statically ArrayList, and the List overload
 * otherwise.
 */
interface RankingFacade {
    /**
     * ランキング取得
     * @param term              期間
     * @param targetAddress     対象アドレス
     * @param langCode          言語コード
     * @param bigCategoryName   大カテゴリー名
     * @param smallCategoryName 小カテゴリー名
     * @param contentsLanguage  コンテンツ言語
     * @param baseDate          基準日時
     * @param getCount          抽出数
     * @return                  結果コード
     */
    fun getRanking(
        term: String,
        targetAddress: String,
        langCode: String,
        bigCategoryName: String,
        smallCategoryName: String,
        contentsLanguage: String,
        baseDate: String,
        getCount: Int
    ): Pair<Type.ApiResultCode, Boolean>

    /**
     * 指定したランキング種別の配信コンテンツIDを全て取得します。
     * @param summaryTerm 取得するランキング種別
     * @param segconValueList セグメント・コンテキストの値リスト
     * @param topicValueList トピックの値リスト
     */
    fun getAllRankingDeliveryContentsIds(
        summaryTerm: Type.SummaryTerm,
        segconValueList: List<String>,
        topicValueList: List<String>
    ): List<String>

    /**
     * ランキングの一覧を取得します。
     */
    fun getRankingList(
        summaryTerm: Type.SummaryTerm,
        segconValueList: List<String>,
        topicValueList: List<String>,
        offset: Int
    ): List<BaseRankingListContents>

    /**
     * ランキングの一覧を取得します。
     */
    fun getRankingList(
        summaryTerm: Type.SummaryTerm,
        segconValueList: ArrayList<String>,
        topicValueList: ArrayList<String>,
        offset: Int
    ): ArrayList<BaseRankingListContents>

    /**
     * ランキングの一覧を取得します。
     */
    fun getRankingListByLimitOffset(
        summaryTerm: Type.SummaryTerm,
        segconValueList: List<String>,
        topicValueList: List<String>,
        limit: Int,
        offset: Int
    ): List<BaseRankingListContents>

    /**
     * This method takes and returns a mutable ArrayList, so a caller holding a read-only List must
     * copy it first.
     */
    fun getContentDetailListByRankingContentsIds(
        rankingContentsIds: ArrayList<String>
    ): ArrayList<BaseDetailContents>

    /**
     * ランキングの開封フラグを更新します。
     */
    fun updateRankingOpenFlag(rankingContentsId: String)

    /**
     * ランキングの閲覧日時を更新します。
     */
    fun updateRankingBrowseDate()

    /**
     * ランキングのコンテンツが開封済みかを取得します。
     * @param rankingContentsId ランキングコンテンツID
     */
    fun getRankingOpenFlag(rankingContentsId: String, isToFavorite: Boolean): Boolean

    fun getDeliveryYearMonthByIdForRankingContents(rankingContentsId: String): String
    /**
     * This method takes the same seven strings as doCheckinContentsForRanking, so a check-in and
     * its cancellation are identified by the same values.
     */
    fun cancelCheckinContentsForRanking(
        sponsorId: String,
        contentsId: String,
        venueId: String,
        contentsSummaryId: String,
        deliveryDate: String,
        deliveryLanguage: String,
        langCode: String
    )
    fun doCheckinContentsForRanking(
        sponsorId: String,
        contentsId: String,
        venueId: String,
        contentsSummaryId: String,
        deliveryDate: String,
        deliveryLanguage: String,
        langCode: String
    )
    /**
     * It takes no arguments and reports its outcome in a RankingUpdateResultDto.
     */
    fun rankingUpdate(): RankingUpdateResultDto
}
