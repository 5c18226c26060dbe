/*
 * Declares the contract for ranking operations without implementing any of them. It covers paged
 * retrieval of ranking lists filtered by a summary term and by segcon and topic value lists,
 * check-in and its cancellation, and a ranking refresh reported through RankingUpdateResultDto. It
 * also covers detail and open-flag lookups by ranking contents id, and fetching and registering
 * ranking contents.
 */
package jp.ne.wi2.tjwifi.kotlin

import jp.ne.wi2.tjwifi.common.consts.Type
import jp.ne.wi2.tjwifi.data.vo.ContentsDetailVo
import jp.ne.wi2.tjwifi.data.vo.ListRankingVo
import jp.ne.wi2.tjwifi.service.logic.vo.api.ContentsVo

interface RankingLogic {

    /**
     * This returns ListRankingVo rather than RankingListVo, and like the next two methods it pages
     * by a limit and an offset.
     */
    fun selectRankingList(countLimit: Int, summaryTerm: Type.SummaryTerm, segconValueList: MutableList<String>, topicValueList: MutableList<String>, offset: Int, isToBackground: Boolean): MutableList<ListRankingVo>

    /**
     * The result is nullable, unlike the list from the method below, so callers must handle null
     * separately from an empty list.
     */
    fun getNewRankingList(countLimit: Int, summaryTerm: Type.SummaryTerm, segconValueList: MutableList<String>, topicValueList: MutableList<String>, offset: Int): MutableList<RankingListVo>?

    fun getRankingListByLimitOffset(limit: Int, summaryTerm: Type.SummaryTerm, segconValueList: MutableList<String>, topicValueList: MutableList<String>, offset: Int): MutableList<RankingListVo>

    fun doCheckinContentsForRanking(contentsSummaryId: String, deliveryDate: String, deliveryLanguage: String, langCode: String)

    fun cancelCheckinContentsForRanking(contentsSummaryId: String, deliveryDate: String, deliveryLanguage: String, langCode: String)

    fun rankingUpdate(): RankingUpdateResultDto

    fun getDeliveryYearMonthByIdForRankingContents(rankingContentsId: String): String

    fun getAllRankingDeliveryContentsIds(summaryTerm: Type.SummaryTerm, segconValueList: MutableList<String>, topicValueList: MutableList<String>): MutableList<String>

    fun selectDetailByRankingContentsIds(rankingContentsIds: Array<String>): MutableList<ContentsDetailVo>

    /**
     * This is nullable like getNewRankingList, while selectDetailByRankingContentsIds returns a
     * non-null list of a different type.
     */
    fun getContentDetailListByRankingContentsIds(rankingContentsIds: MutableList<String>): MutableList<ContentsDetailDto>?

    fun updateRankingBrowseDate()

    fun updateRankingOpenFlag(rankingContentsId: String)

    fun getRankingOpenFlag(rankingId: String, isToFavorite: Boolean): Boolean

    /**
     * The Triple packs an ApiResultCode, a Boolean and the retrieved contents into one return
     * value.
     */
    fun getRanking(term: String, targetAddress: String, langCode: String, bigCategoryName: String, smallCategoryName: String, contentsLanguage: String, baseDateStr: String, getCount: Int): Triple<Type.ApiResultCode, Boolean, MutableList<ContentsVo>>

    fun registerRankingContents(contentsVos: List<ContentsVo>, ssid: String, lat: Double, lng: Double, address: String): MutableList<String>
}
