/*
 * Adapts ranking operations for the plugin layer by forwarding most calls to a RankingLogic and
 * turning its VOs and DTOs into BaseRankingListContents or BaseDetailContents lists. The list
 * methods return an empty list when nothing comes back, except the List-typed getRankingList,
 * which throws on a null result. Check-in and check-out first update through the logic layer and
 * then broadcast a JSON-encoded change on the timeline check-in action. getRanking returns the
 * result code and flag at once, while the received contents are recorded as history on an
 * AsyncTask that may finish after the caller has returned. Each facade instance creates its own
 * two logic objects and keeps them for its lifetime.
 */
package jp.ne.wi2.tjwifi.kotlin

import android.content.Intent
import android.os.AsyncTask

import jp.ne.wi2.tjwifi.TjwifiApp
import jp.ne.wi2.tjwifi.common.consts.Type
import jp.ne.wi2.tjwifi.common.log.Log
import jp.ne.wi2.tjwifi.common.util.MappingUtil
import jp.ne.wi2.tjwifi.common.util.StringUtil
import jp.ne.wi2.tjwifi.presentation.plugin.timeline.TimelinePlugin
import jp.ne.wi2.tjwifi.service.logic.vo.api.ContentsVo

class RankingFacadeDefaultImpl : RankingFacade {

    /**
     * Fully qualified class name, used only as the tag for the background-registration error log.
     */
    private val LOG_TAG = RankingFacadeDefaultImpl::class.java.name

    private val rankingLogic: RankingLogic = RankingLogicDefaultImpl()

    /**
     * Used only from the AsyncTask in registerReceivePullRankingContents, so its calls run off the
     * caller's thread.
     */
    private val historyLogLogic: HistoryLogLogic = HistoryLogLogicDefaultImpl()

    /**
     * Always asks the logic layer for a count of 10 and passes the offset through unchanged, so
     * paging callers step offset themselves, e.g. offset 0, then 10.
     */
    override fun getRankingList(summaryTerm: Type.SummaryTerm,
                                segconValueList: ArrayList<String>,
                                topicValueList: ArrayList<String>,
                                offset: Int): ArrayList<BaseRankingListContents> {

        // 10件取得する
        val response = rankingLogic.getNewRankingList(10,
                summaryTerm, segconValueList, topicValueList, offset)

        // 戻り値
        val rankingList = ArrayList<BaseRankingListContents>()

        // takeUnless passes the same list on, so iterating response here walks the non-empty list.
        // A null or empty result skips the loop and leaves rankingList empty.
        response?.takeUnless { it.isEmpty() }?.let {
            response.forEach {
                // The element type (RankingListVo) selects the BaseRankingListContents overload of
                // convertVoToStruct.
                rankingList.add(convertVoToStruct(it))
            }
        }
        // 結果が無い場合も空のリストを返す
        return rankingList
    }

    /**
     * 引数のランキングコンテンツIDに対応するコンテンツ詳細情報を取得し、
     * その情報群を返却する。
     *
     * @param rankingContentsIds ランキングコンテンツIDリスト
     * @return ランキングコンテンツIDに対応する詳細情報群
     */
    override fun getContentDetailListByRankingContentsIds(rankingContentsIds: ArrayList<String>): ArrayList<BaseDetailContents> {
        // The explicit nullable type is what the safe-call guard below relies on; null and empty
        // both end in an empty list.
        val response: List<ContentsDetailDto>? = rankingLogic.getContentDetailListByRankingContentsIds(rankingContentsIds)

        // 戻り値
        val rankingList = ArrayList<BaseDetailContents>()

        response?.takeUnless { it.isEmpty() }?.let {
            response.forEach {
                // The element type (ContentsDetailDto) selects the BaseDetailContents overload of
                // convertVoToStruct.
                rankingList.add(convertVoToStruct(it))
            }
        }
        // 結果が無い場合も空のリストを返す
        return rankingList
    }

    /**
     * 引数のランキングコンテンツIDに対応する配信年月を取得する。
     *
     * @param rankingContentsId ランキングコンテンツID
     * @return 配信年月
     */
    override fun getDeliveryYearMonthByIdForRankingContents(rankingContentsId: String): String {
        // Returned as the logic layer gives it, with no conversion or fallback for an unknown id.
        return rankingLogic
                .getDeliveryYearMonthByIdForRankingContents(rankingContentsId)
    }

    /**
     * ランキングコンテンツにチェックインし、タイムラインに変更を通知する。
     */
    override fun doCheckinContentsForRanking(sponsorId: String,
                                             contentsId: String,
                                             venueId: String,
                                             contentsSummaryId: String,
                                             deliveryDate: String,
                                             deliveryLanguage: String,
                                             langCode: String) {
        // The logic update runs before the broadcast, so if it throws, no check-in change is
        // announced. Only the summary, date and language values go to the logic layer.
        rankingLogic
                .doCheckinContentsForRanking(contentsSummaryId, deliveryDate, deliveryLanguage, langCode)

        // The sponsor, contents and venue ids are used only for the broadcast, with isCheckin set
        // to true; the Boolean result is ignored.
        callCheckinChangeListener(sponsorId, contentsId, venueId, true)
    }

    /**
     * ランキングコンテンツのチェックインを解除し、タイムラインに変更を通知する。
     */
    override fun cancelCheckinContentsForRanking(sponsorId: String,
                                                 contentsId: String,
                                                 venueId: String,
                                                 contentsSummaryId: String,
                                                 deliveryDate: String,
                                                 deliveryLanguage: String,
                                                 langCode: String) {

        rankingLogic
                .cancelCheckinContentsForRanking(contentsSummaryId, deliveryDate, deliveryLanguage, langCode)

        // Same order as check-in, but the broadcast carries isCheckin = false so listeners can
        // tell the two apart.
        callCheckinChangeListener(sponsorId, contentsId, venueId, false)
    }

    /**
     * ランキング情報を更新する。
     */
    override fun rankingUpdate(): RankingUpdateResultDto {
        // Returned as is; this facade adds no handling of the update result.
        return rankingLogic.rankingUpdate()
    }

    /**
     * ランキングを取得し、受信したコンテンツを非同期で登録する。
     *
     * @return 結果コードと取得結果のペア
     */
    override fun getRanking(term: String,
                            targetAddress: String,
                            langCode: String,
                            bigCategoryName: String,
                            smallCategoryName: String,
                            contentsLanguage: String,
                            baseDate: String,
                            getCount: Int): Pair<Type.ApiResultCode, Boolean> {
        // The logic result exposes first, second and third. Only third, the received contents, is
        // used for history, and the other two go back to the caller.
        val ariticleRankingResultDto = rankingLogic.getRanking(term, targetAddress, langCode
                , bigCategoryName, smallCategoryName, contentsLanguage, baseDate, getCount)

        // Only starts background registration, so the return below does not wait for it and
        // registration errors never reach the caller.
        registerReceivePullRankingContents(ariticleRankingResultDto.third)

        // Drops the contents list; callers get only the API result code and the Boolean.
        return Pair(ariticleRankingResultDto.first, ariticleRankingResultDto.second)
    }

    /**
     * チェックイン状態の変更をブロードキャストで通知する。
     *
     * @param sponsorId スポンサーID
     * @param contentsId コンテンツID
     * @param venueId 会場ID(venueId)
     * @param isCheckin チェックイン：true, チェックイン解除：false
     * @return true
     */
    private fun callCheckinChangeListener(sponsorId: String, contentsId: String, venueId: String, isCheckin: Boolean): Boolean {

        // Receivers must listen for this TimelinePlugin action to get check-in changes.
        val intent = Intent(TimelinePlugin.TIMELINE_CHECKIN_CHANGE_ACTION)
        val params = HashMap<String, Any>()
        params["sponsorId"] = sponsorId
        params["contentsId"] = contentsId
        params["venueId"] =  venueId
        params["isCheckin"] = isCheckin
        // The four values travel as one JSON string under the extra "timelineChange"; receivers
        // have to parse it back and read these exact keys.
        intent.putExtra("timelineChange", MappingUtil.transformMapToJson(params))
        // Uses the application context, so the broadcast does not depend on any Activity being
        // alive.
        TjwifiApp.getContext().sendBroadcast(intent)
        // Always true; neither caller here reads the value.
        return true
    }

    /**
     * コンテナ用VOをPlugin用Structに変換する。
     *
     * @param rankingListVo Ranking用ランキングリストVO
     * @return BaseRankingListContents
     */
    private fun convertVoToStruct(rankingListVo: RankingListVo): BaseRankingListContents {
        // Arguments are positional, so their order must match the BaseRankingListContents
        // constructor. Swapping two fields of the same type would still compile but put the values
        // in the wrong fields.
        return BaseRankingListContents(
                rankingListVo.contentTitle,
                rankingListVo.bigCategoryName,
                rankingListVo.smallCategoryName,
                rankingListVo.thumbnailFilePath,
                rankingListVo.imageFilePath,
                rankingListVo.likeCount,
                rankingListVo.dislikeCount,
                rankingListVo.favoriteIconCode,
                rankingListVo.favoriteIconColor,
                rankingListVo.commentCount,
                rankingListVo.checkInCount,
                rankingListVo.openFlag,
                rankingListVo.contentsType,
                rankingListVo.contentsSummaryId,
                rankingListVo.rankingContentsId,
                rankingListVo.rank,
                rankingListVo.deliveryContentsId,
                rankingListVo.idList,
                rankingListVo.sponsorId,
                rankingListVo.orgContentsId,
                rankingListVo.browseDatetime,
                rankingListVo.checkInAllowFlag,
                rankingListVo.contentsKbn
                , rankingListVo.lat
                , rankingListVo.lng
                , rankingListVo.commentAllowFlag
                , rankingListVo.deliveryLanguage
                , rankingListVo.baseDate)
    }

    /**
     * コンテナ用DTOをPlugin用Structに変換する。
     *
     * @param contentsDetailDto コンテンツ詳細DTO
     * @return BaseDetailContents
     */
    private fun convertVoToStruct(contentsDetailDto: ContentsDetailDto): BaseDetailContents {
        // Same positional rule as above, here for the BaseDetailContents constructor, whose
        // argument list differs from the ranking one.
        return BaseDetailContents(
                contentsDetailDto.contentTitle
                , contentsDetailDto.bigCategoryName
                , contentsDetailDto.smallCategoryName
                , contentsDetailDto.imageFilePath
                , contentsDetailDto.mapFilePath
                , contentsDetailDto.address
                , contentsDetailDto.businessHours
                , contentsDetailDto.tel
                , contentsDetailDto.moreInfoUrl
                , contentsDetailDto.deliveryDatetime
                , contentsDetailDto.elapsedTime
                , contentsDetailDto.contentsSummaryMessage
                , contentsDetailDto.lat
                , contentsDetailDto.lng
                , contentsDetailDto.likeCount
                , contentsDetailDto.dislikeCount
                , contentsDetailDto.favoriteIconCode
                , contentsDetailDto.favoriteIconColor
                , contentsDetailDto.commentCount
                , contentsDetailDto.checkInCount
                , contentsDetailDto.checkInAllowedFlag
                , contentsDetailDto.checkInPerformedFlag
                , contentsDetailDto.contentsSummaryId
                , contentsDetailDto.zip
                , contentsDetailDto.deliveryContentsId
                , contentsDetailDto.likeDislikePerformedFlag
                , contentsDetailDto.contentsType
                , contentsDetailDto.sponsorId
                , contentsDetailDto.orgContentsId
                , contentsDetailDto.recommendId
                , contentsDetailDto.deliveryType
                , contentsDetailDto.holiday
                , contentsDetailDto.snsShareFlag
                , contentsDetailDto.deliveryPlatform
                , contentsDetailDto.commentAllowFlag
                , contentsDetailDto.contentsKbn
                , contentsDetailDto.deliveryLanguage)

    }

    /**
     * 受信したコンテンツをAsyncTaskの非同期処理内で受信履歴として登録する。
     * 例外が発生してもログを出力して処理を継続する。
     *
     * @param newReceivedContents 受信したコンテンツリスト
     */
    private fun registerReceivePullRankingContents(newReceivedContents: List<ContentsVo>) {
        // Anonymous AsyncTask started at once with execute(); it captures newReceivedContents and
        // historyLogLogic.
        object : AsyncTask<Void, Runnable, Void>() {
            override fun doInBackground(vararg voids: Void?): Void? {
                try {
                    // The try wraps the whole loop, so an exception on one item stops registration
                    // of every item after it.
                    newReceivedContents.forEach {

                        // Null ids become empty strings, so the history call always receives
                        // non-null values.
                        val sponsorId = StringUtil.nullToDefault(it.sponsorId, "")
                        val contentId = StringUtil.nullToDefault(it.contentsId, "")
                        // The first argument is the same literal for every item; only sponsor and
                        // contents ids vary.
                        historyLogLogic.registerReceivePullContents("9999999999", sponsorId, contentId)
                    }

                    return null
                } catch (e: Throwable) {
                    // Any Throwable, including errors, is logged and swallowed, so the app keeps
                    // running and the caller is never told.
                    Log.e(LOG_TAG, "AsyncTask の非同期処理内で例外が発生しました。アプリは継続します。", e)
                }

                return null
            }
        }.execute()
    }

    /**
     * 取得数とオフセットを指定してランキング一覧を取得する。
     * @param summaryTerm 対象期間
     * @param segconValueList セグコン(複数指定)
     * @param topicValueList トピック(複数指定)
     * @param limit 取得数
     * @param offset オフセット
     * @return 取得したランキング一覧
     */
    override fun getRankingListByLimitOffset(summaryTerm: Type.SummaryTerm
                                             , segconValueList: List<String>
                                             , topicValueList: List<String>
                                             , limit: Int
                                             , offset: Int): List<BaseRankingListContents> {
        // 取得する
        val response = rankingLogic.getRankingListByLimitOffset(limit, summaryTerm
                , segconValueList.toMutableList(), topicValueList.toMutableList(), offset)

        // 戻り値
        val rankingList = ArrayList<BaseRankingListContents>()
        // Unlike getRankingList(ArrayList…), elements are built with the single-argument
        // BaseRankingListContents constructor, not convertVoToStruct. The input lists were copied
        // with toMutableList, so the logic layer cannot change the caller's lists.
        response?.takeUnless { it.isEmpty() }?.let {
            response.forEach {
                rankingList.add(BaseRankingListContents(it))
            }
        }

        // 結果が無い場合も空のリストを返す
        return rankingList
    }

    /**
     * 配信IDを取得する。
     * @param summaryTerm サマリ期間
     * @param segconValueList セグコン
     * @param topicValueList トピック
     * @return 配信IDの配列
     */
    override fun getAllRankingDeliveryContentsIds(summaryTerm: Type.SummaryTerm, segconValueList: List<String>, topicValueList: List<String>): List<String> {
        // The lists are passed as fresh mutable copies; the result is returned unchanged.
        return rankingLogic.getAllRankingDeliveryContentsIds(summaryTerm, segconValueList.toMutableList(), topicValueList.toMutableList())
    }

    /**
     * ランキングの閲覧日時を更新する。
     */
    override fun updateRankingBrowseDate() {
        // Plain delegation; the return only passes on Unit.
        return rankingLogic.updateRankingBrowseDate()
    }

    /**
     * ランキングの既読フラグを更新する
     * @param rankingContentsId ランキングコンテンツID
     */
    override fun updateRankingOpenFlag(rankingContentsId: String) {
        // Plain delegation that marks the given ranking content as read in the logic layer.
        return rankingLogic.updateRankingOpenFlag(rankingContentsId)
    }

    /**
     * ランキングの既読フラグを取得する。
     * @param rankingContentsId ランキングコンテンツID
     * @param isToFavorite お気に入りか閲覧済みか true:お気に入り, false:閲覧済み
     * @return 判定フラグ true:既読, false:未読
     */
    override fun getRankingOpenFlag(rankingContentsId: String, isToFavorite: Boolean): Boolean {
        // isToFavorite chooses which read state is checked (favorite or browsed); the logic layer
        // does the lookup.
        return rankingLogic.getRankingOpenFlag(rankingContentsId, isToFavorite)
    }

    /**
     * 最新のランキング一覧を取得する。
     * @param summaryTerm 対象期間
     * @param segconValueList セグコン
     * @param topicValueList トピック
     * @param offset オフセット
     * @return ランキング一覧
     */
    override fun getRankingList(summaryTerm: Type.SummaryTerm,
                                segconValueList: List<String>,
                                topicValueList: List<String>,
                                offset: Int): List<BaseRankingListContents> {
        // 取得数0を指定して取得する
        val response = rankingLogic.getNewRankingList(0, summaryTerm, segconValueList.toMutableList(), topicValueList.toMutableList(), offset)

        // 結果
        val rankingList = ArrayList<BaseRankingListContents>()
        // This overload asks for a count of 0 and, unlike the others, fails with a
        // NullPointerException on a null result instead of returning an empty list.
        if (response == null) throw java.lang.NullPointerException()
        // An empty result returns early, so the idList copy below only runs when there is a first
        // element.
        if (response.size == 0) return rankingList

        response?.takeUnless { it.isEmpty() }?.let {
            response.forEach {
                // Each element uses the single-argument BaseRankingListContents constructor, the
                // same as getRankingListByLimitOffset.
                rankingList.add(BaseRankingListContents(it))
            }
        }

        // 先頭要素にIDリストを設定する
        if (response.size != 0) rankingList[0].idList = response[0].idList

        // Before returning, the first element's idList is copied from response[0], so callers read
        // the id list from element 0, e.g. rankingList[0].idList.
        return rankingList

    }


}
