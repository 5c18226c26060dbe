/*
 * Fetches weekly or monthly rankings from the REST API, stores them in the local database and
 * reads them back for display. rankingUpdate asks the server whether anything changed. getRanking
 * downloads a ranking, records a delivery unit, and through registerRankingContents upserts
 * content summaries, details, threads, category links and thumbnails before writing one
 * ranking-contents row per item. The read side, selectRankingList and
 * selectAllRankingDeliveryContentsIds, turns a SummaryTerm into week-number and year-month filters
 * via createSegconValues, createTopicValues and getTargetYearMonth, finds the matching delivery
 * unit and, in selectRankingList, marks each item's rank movement against the previous delivery.
 * The check-in methods write reaction rows against a content's thread, and check-in first creates
 * the thread when the summary has none.
 */
package jp.ne.wi2.tjwifi.kotlin

import java.util.Calendar
import java.util.Date
import java.util.concurrent.Callable
import java.util.concurrent.Future

import jp.ne.wi2.tjwifi.background.executor.ImmediateRestApiExecutorService
import jp.ne.wi2.tjwifi.background.service.BackgroundService
import jp.ne.wi2.tjwifi.common.consts.Type
import jp.ne.wi2.tjwifi.common.consts.Type.ApiResultCode
import jp.ne.wi2.tjwifi.common.consts.Type.SummaryTerm
import jp.ne.wi2.tjwifi.common.log.Log
import jp.ne.wi2.tjwifi.common.log.debug.DebugLogger
import jp.ne.wi2.tjwifi.common.util.LocalizeUtil
import jp.ne.wi2.tjwifi.common.util.StringUtil
import jp.ne.wi2.tjwifi.data.dao.service.ContentsRawQueryDao
import jp.ne.wi2.tjwifi.data.dao.table.ContentsDetailDao
import jp.ne.wi2.tjwifi.data.dao.table.ContentsSummaryDao
import jp.ne.wi2.tjwifi.data.dao.table.ContentsTypeDao
import jp.ne.wi2.tjwifi.data.dao.table.RankingContentsDao
import jp.ne.wi2.tjwifi.data.dao.table.RankingDeliveryUnitDao
import jp.ne.wi2.tjwifi.data.dao.table.SaveReactionDao
import jp.ne.wi2.tjwifi.data.dao.table.ThreadDao
import jp.ne.wi2.tjwifi.data.entity.table.ContentsSummary
import jp.ne.wi2.tjwifi.data.entity.table.RankingContents
import jp.ne.wi2.tjwifi.data.entity.table.SaveReaction
import jp.ne.wi2.tjwifi.data.entity.table.Thread
import jp.ne.wi2.tjwifi.data.vo.ContentsDetailVo
import jp.ne.wi2.tjwifi.data.vo.ListRankingVo
import jp.ne.wi2.tjwifi.service.logic.api.ApiAccessor
import jp.ne.wi2.tjwifi.service.logic.api.impl.ApiAccessorImpl
import jp.ne.wi2.tjwifi.service.logic.core.Profile
import jp.ne.wi2.tjwifi.service.logic.vo.api.ContentsRankingListVo
import jp.ne.wi2.tjwifi.service.logic.vo.api.ContentsVo
import jp.ne.wi2.tjwifi.service.logic.vo.api.RankingCheckVo

/**
 * ランキング処理のデフォルト実装クラス.
 */
class RankingLogicDefaultImpl : BaseContentLogic(), RankingLogic {

    /** ログクラス名 */
    private val LOG_TAG = RankingLogicDefaultImpl::class.java.simpleName

    /** Restインターフェース */
    private val apiAccessor: ApiAccessor = ApiAccessorImpl()

    /** ランキング配信処理Dao */
    private val rankingDeliveryUnitDao = RankingDeliveryUnitDao()

    /** コンテンツタイプテーブルDaoクラス. */
    private val contentsTypeDao = ContentsTypeDao()

    /** コンテンツ詳細テーブルDaoクラス. */
    private val contentDetailDao = ContentsDetailDao()

    /** スレッドテーブルDaoクラス. */
    private val threadDao = ThreadDao()

    /** コンテンツ概要テーブルDaoクラス. */
    private val contentsSummaryDao = ContentsSummaryDao()

    /** チェックインテーブルDaoクラス */
    private val saveReactionDao = SaveReactionDao()

    /** 非同期処理クラス */
    private val processWaitLogic = ProcessWaitLogicDefaultImpl()

    /** ランキング処理DaoService. */
    private val contentsRawQueryDao = ContentsRawQueryDao()

    /** ランキングコンテンツDAO */
    private val rankingContentsDao = RankingContentsDao()

    /**
     * ランキングDB更新チェック処理。
     * @return ランキング更新チェック結果
     */
    override fun rankingUpdate(): RankingUpdateResultDto {
        //  前回更新日時から１日以内に再度更新しようとしたときは、API通信を行わない。
        val lastUpdateTimeString = Profile.getUdefLastRankingDataUpdateDate() as? String
        // The last update time is read from Profile as a string and converted to a number, so it
        // can be compared with the current epoch milliseconds from Date().time below.
        val lastUpdateTime: Double = jp.ne.wi2.tjwifi.common.util.NumberUtil.toDouble(lastUpdateTimeString ?: "")
        val current = jp.ne.wi2.tjwifi.common.util.NumberUtil.toDouble(Date().time)
        // When the stored time plus DateUtil.ONE_DAY is still later than now, the server is not
        // contacted and the result reports success with no update and an empty list. UPDATE_NOTING
        // below returns the same shape.
        if (lastUpdateTime + DateUtil.ONE_DAY > current) {
            // 次のタイミングまで更新の必要なし
            return RankingUpdateResultDto(
                true,
                false,
                mutableListOf()
            )
        }

        // The newest delivery date stored locally is reformatted to yyyy/MM/dd and sent with the
        // check request, so the server answers relative to what this device already holds.
        val latestUpdateTimeString: String = rankingDeliveryUnitDao.selectRankingDeliveryDate()
        val latestUpdateTime: String? = DateUtil.timeStringToDateString(latestUpdateTimeString, "yyyy/MM/dd")

        // API呼出し
        val rankingCheck: RankingCheckVo = apiAccessor.callRankingCheck(latestUpdateTime)
        Log.d(this.LOG_TAG, String.format("apiAccessor.callRankingCheck [%s]", rankingCheck.resultCode))

        // 更新あり
        return if (rankingCheck.resultCode == ApiResultCode.SUCCESS.value) {
            // Only SUCCESS carries the server's check list, and only here are both flags true.
            RankingUpdateResultDto(
                true,
                true,
                rankingCheck.rankingCheckList
            )

        }
        // 更新なし
        else if (rankingCheck.resultCode == ApiResultCode.UPDATE_NOTING.value) {
            RankingUpdateResultDto(
                true,
                false,
                mutableListOf()
            )

        }
        // エラー(通信エラー、サーバーエラー)
        else {
            // Any other result code, such as a network or server error, gives a false first flag,
            // so callers can tell a failure from a plain "no update".
            RankingUpdateResultDto(
                false,
                false,
                mutableListOf()
            )
        }
    }

    /**
     * ランキング取得処理.
     * @param term 期間
     * @param targetAddress 住所
     * @param langCode 言語コード
     * @param bigCategoryName カテゴリ
     * @param smallCategoryName カテゴリ
     * @param contentsLanguage コンテンツ言語
     * @param baseDateStr 基準日(yyyy/MM/dd)
     * @param getCount 取得件数
     * @return ランキング取得結果(ステータスコード、更新状態、コンテンツ情報リスト)
     */
    override fun getRanking(term: String, targetAddress: String,
                            langCode: String, bigCategoryName: String,
                            smallCategoryName: String, contentsLanguage: String,
                            baseDateStr: String, getCount: Int
    ): Triple<ApiResultCode, Boolean, MutableList<ContentsVo>> {
        // checkResult stays false unless the API answers SUCCESS or UPDATE_NOTING. contentsList
        // stays empty except on SUCCESS.
        var checkResult = false
        var contentsList: MutableList<ContentsVo> = mutableListOf()

        // 通信可否チェック
        if (!BackgroundService.isInternetConnected()) {
            // Without a connection the API is not called and nothing is written to the database.
            return Triple(ApiResultCode.NETWORK_ERROR, false, contentsList)
        }

        // API呼出し
        val rankingContents: ContentsRankingListVo = this.apiAccessor.callRanking(
            term, targetAddress, langCode, "", baseDateStr, getCount, contentsLanguage
        )
        Log.d(this.LOG_TAG, String.format("apiAccessor.callRanking [%s]", rankingContents.resultCode))
        // On SUCCESS the ranking is persisted in a fixed order: delivery unit, then content data,
        // then ranking-contents rows, because each ranking row needs both the delivery unit ID and
        // a content summary ID.
        if (rankingContents.resultCode == ApiResultCode.SUCCESS.value) {
            // 新しいランキング情報があり
            checkResult = true
            contentsList = rankingContents.contentsList
            // 配信日取得処理
            val week = DateUtil.parseDate(baseDateStr, "yyyy/MM/dd") ?: Date()
            // The base date (today when baseDateStr does not parse) is passed through
            // DateUtil.getWeekOfMonday. Both the week number and the yyyyMM stored with the
            // delivery are taken from that returned date, not from the base date itself.
            val deliveryStartDate = DateUtil.getWeekOfMonday(week)
            val targetWeekNo = DateUtil.getWeekOfMonth(deliveryStartDate)
            val targetYearMonthStr = DateUtil.dateStringFromDate(deliveryStartDate, "yyyyMM")

            // A blank language or address is stored as "ALL", and the last column is always "ALL".
            // The returned ID links every ranking-contents row written below to this delivery.
            val rankingDeliveryUnitId = rankingDeliveryUnitDao.insertRankingDeliveryDate(
                    term,
                    Date().time,
                    targetYearMonthStr,
                    targetWeekNo.toString(),
                    if (StringUtil.isBlank(langCode)) { "ALL" } else {langCode},
                    if (StringUtil.isBlank(targetAddress)) { "ALL" } else {targetAddress},
                    "ALL"
            )
            // 位置情報取得
            val location = BackgroundService.getCurrentLocation()
            // Without a current location both coordinates fall back to 0.0 before they are passed
            // to registerRankingContents.
            val lat = if (location == null) 0.0 else jp.ne.wi2.tjwifi.common.util.NumberUtil.nullToDefault(location.latitude)
            val lng = if (location == null) 0.0 else jp.ne.wi2.tjwifi.common.util.NumberUtil.nullToDefault(location.longitude)

            DebugLogger.getInstance().addDebugLog("Delete Geolocation > getRanking")
            // コンテンツを登録し、コンテンツ概要IDを取得する
            val contentsSummaryIds = registerRankingContents(rankingContents.contentsList, BackgroundService.getSSID()?:"", lat, lng, "")

            // コンテンツの概要のオープン状態取得
            val openCsIds = contentsRawQueryDao.selectOpenContentsSummaryIds(contentsSummaryIds)
            // ランキングコンテンツ列挙
            var idx = 0
            val rankingContentsList: MutableList<RankingContents> = mutableListOf()
            // registerRankingContents returns one ID per item, in the same order as contentsList,
            // so the loop index pairs each item with its summary ID. The size check yields an
            // empty ID rather than an index error if the lengths ever differ.
            for (content in rankingContents.contentsList) {
                val contentsIndex = idx
                val contentsSummaryId = if (contentsSummaryIds.size > contentsIndex) contentsSummaryIds[contentsIndex] else ""
                // オーバーフローが発生していたためエラーログとして出力
                if (content.score > Integer.MAX_VALUE) {
                    // An oversized score is only logged. The row is still written with whatever
                    // NumberUtil.toInt returns for that score.
                    Log.e(
                        this.LOG_TAG,
                        "Overflow score. score=[" + content.score + "], INT_MAX=[" + Integer.MAX_VALUE + "]"
                    )
                }
                // openFlag is "T" when the summary ID is among the already-opened summaries
                // queried above, otherwise "F".
                val openFlag = if (openCsIds.contains(contentsSummaryId)) "T" else "F"
                rankingContentsList.add(RankingContents(contentsSummaryId, rankingDeliveryUnitId, jp.ne.wi2.tjwifi.common.util.NumberUtil.toInt(content.score).toString(), openFlag))
                idx++
            }
            // ランキングコンテンツ登録
            rankingContentsDao.insertRows(rankingContentsList)
        } else if (rankingContents.resultCode == ApiResultCode.UPDATE_NOTING.value) {
            // 前回更新時から配信状況に更新なし
            checkResult = true
            // UPDATE_NOTING counts as a successful check but returns no contents. NO_DATA and
            // every other code leave checkResult false.
            contentsList = mutableListOf()
        } else if (rankingContents.resultCode == ApiResultCode.NO_DATA.value) {
            // ランキング情報が存在しなかった場合ログ出力
            Log.i(this.LOG_TAG, "RANKING情報が存在しませんでした。(210:NO_DATA)")
        }

        // The raw result code is mapped back to an ApiResultCode, so callers also see NO_DATA and
        // error codes, for which nothing was stored.
        return Triple(ApiResultCode.getType(rankingContents.resultCode), checkResult, contentsList)
    }

    /**
     * ランキングリストを取得する.
     * @param countLimit 1回に取得する件数
     * @param summaryTerm 取得対象年月
     * @param segconValueList 絞り込み値リスト(期間、エリア、言語)
     * @param topicValueList カテゴリリスト
     * @param offset オフセット値
     * @return ランキングリスト VO list
     */
    override fun getNewRankingList(countLimit: Int,
                                   summaryTerm: SummaryTerm,
                                   segconValueList: MutableList<String>,
                                   topicValueList: MutableList<String>,
                                   offset: Int
    ): MutableList<RankingListVo>? {
        // Each entry from selectRankingList, read with isToBackground false, is paired with its
        // thread. A thread that is not found becomes a new Thread(), and convertEntityToVo turns
        // its null counts into "0".
        val rankingVoList = mutableListOf<RankingListVo>()
        val rankingList: MutableList<ListRankingVo> =
            selectRankingList(countLimit, summaryTerm, segconValueList, topicValueList, offset, false)

        for (rankingEntity in rankingList) {
            val threadEntity = threadDao.selectThreadById(rankingEntity.threadId) ?: Thread()
            rankingVoList.add(rankingEntity.convertEntityToVo(threadEntity))
        }
        return rankingVoList
    }

    /**
     * ランキングコンテンツIDに関するコンテンツリストを取得
     * @param rankingContentsIds
     * @return コンテンツ詳細リスト
     */
    override fun getContentDetailListByRankingContentsIds(rankingContentsIds: MutableList<String>): MutableList<ContentsDetailDto> {
        val contentsSummaryVoList = mutableListOf<ContentsDetailDto>()
        // The IDs are looked up through selectDetailByRankingContentsIds, which returns details in
        // the order of the given IDs. Each detail is then converted together with its thread, or
        // with a new Thread() when none is found.
        for (contentEntity in selectDetailByRankingContentsIds(rankingContentsIds.toTypedArray())) {
            val threadEntity = threadDao.selectThreadById(contentEntity.threadId) ?: Thread()
            contentsSummaryVoList.add(contentEntity.convertEntityToVo(threadEntity))
        }

        return contentsSummaryVoList
    }

    /**
     * ランキングリストを取得する.
     * @param limit 1回に取得する件数
     * @param summaryTerm 取得対象年月
     * @param segconValueList 絞り込み値リスト(期間、エリア、言語)
     * @param topicValueList カテゴリリスト
     * @param offset offset value.
     * @return ランキングリスト
     */
    override fun getRankingListByLimitOffset(limit: Int,
                                             summaryTerm: SummaryTerm,
                                             segconValueList: MutableList<String>,
                                             topicValueList: MutableList<String>,
                                             offset: Int
    ): MutableList<RankingListVo> {
        // This is the same pipeline as getNewRankingList: selectRankingList with isToBackground
        // false, then one thread lookup per entry.
        val ret = mutableListOf<RankingListVo>()
        val rankingList: MutableList<ListRankingVo> =
            selectRankingList(limit, summaryTerm, segconValueList, topicValueList, offset, false)

        for (vo in rankingList) {
            // スレッド情報を取得
            val threadEntity = threadDao.selectThreadById(vo.threadId) ?: Thread()
            ret.add(vo.convertEntityToVo(threadEntity))
        }
        return ret
    }

    /**
     * 全ランキングコンテンツIDを取得.
     * @param summaryTerm 取得対象年月
     * @param segconValueList 絞り込み値リスト(期間、エリア、言語)
     * @param topicValueList カテゴリリスト
     * @return ランキングコンテンツIDリスト
     */
    override fun getAllRankingDeliveryContentsIds(summaryTerm: SummaryTerm,
                                                  segconValueList: MutableList<String>,
                                                  topicValueList: MutableList<String>
    ): MutableList<String> {
        // The lists are copied to arrays only to match the parameter types of
        // selectAllRankingDeliveryContentsIds.
        return selectAllRankingDeliveryContentsIds(summaryTerm, segconValueList.toTypedArray(), topicValueList.toTypedArray())
    }

    /**
     * ランキングのコンテンツIDから対象年月を取得する.
     * @param rankingContentsId rakingContensId.
     * @return 対象年月
     */
    override fun getDeliveryYearMonthByIdForRankingContents(rankingContentsId: String): String {
        return contentsRawQueryDao.selectTargetYearMonthByRankingContentsId(rankingContentsId)

    }

    /**
     * ランキング用緯度経度チェックイン処理.
     * @param contentsSummaryId コンテンツ概要テーブルID
     * @param deliveryDate 配信日
     * @param deliveryLanguage 配信言語
     * @param langCode ユーザ言語
     */
    override fun doCheckinContentsForRanking(contentsSummaryId: String,
                                             deliveryDate: String,
                                             deliveryLanguage: String,
                                             langCode: String
    ) {
        var threadEntity: Thread
        // A summary ID that is not found yields a new ContentsSummary(), whose fields then feed
        // the thread creation below.
        val contentsSummary = contentsSummaryDao.selectContentsSummaryByCSId(contentsSummaryId)?: ContentsSummary()

        var threadId = contentsSummary.threadId
        // スレッドが存在しない場合、生成しチェックインを実施する。
        if (StringUtil.isBlank(threadId)) {
            // When the summary has no thread yet, one is built. It gets the ID
            // sponsorId@orgContentsId, zero like, dislike and comment counts, and the current
            // locale. Its ID is then saved back on the summary, so later check-ins and
            // cancellations find it.
            threadEntity = Thread()
            threadEntity.threadId = contentsSummary.sponsorId.plus("@").plus(contentsSummary.orgContentsId)
            threadEntity.threadName = contentsSummary.orgContentsId
            threadEntity.contentsId = contentsSummary.orgContentsId
            threadEntity.lang = LocaleUtil.getLocale()
            threadEntity.likeCount = "0"
            threadEntity.dislikeCount = "0"
            threadEntity.likeDislikePerformedFlag = Type.LikeDislikePerformed.FALSE.value
            threadEntity.commentCount = "0"
            // A null ID from insertThread aborts with NullPointerException before the summary is
            // updated or any check-in row is written.
            threadId = threadDao.insertThread(threadEntity) ?: throw NullPointerException()
            contentsSummary.threadId = threadId
            contentsSummaryDao.update(contentsSummary)
        }
        // The check-in row references threadId, so it can only be inserted once the thread exists.
        // The flag is false here and true in cancelCheckinContentsForRanking, which is what tells
        // a check-in from its cancellation.
        saveReactionDao.insert(
                SaveReaction.createCheckInEntity(
                        threadId,
                        "9999999999",   // 緯度経度のないチェックイン
                        false,
                        deliveryDate,
                        deliveryLanguage,
                        langCode
                )
        )
        // アップロードフラグを立てる
        contentsSummaryDao.doCheckinContents(contentsSummaryId)
    }

    /**
     * ランキング用緯度経度チェックイン取消処理.
     * @param contentsSummaryId コンテンツ概要テーブルID
     * @param deliveryDate 配信日
     * @param deliveryLanguage 配信言語
     * @param langCode ユーザ言語
     */
    override fun cancelCheckinContentsForRanking(contentsSummaryId: String,
                                                 deliveryDate: String,
                                                 deliveryLanguage: String,
                                                 langCode: String
    ) {

        // チェックインテーブル(thread_id、緯度経度(未設定)、削除フラグ=1)を保持し、アップロードフラグを立てる。
        val threadId = (contentsSummaryDao.selectContentsSummaryByCSId(contentsSummaryId) ?: ContentsSummary()).threadId
        // スレッドが存在しない場合、チェックイン取消対象がないため処理を終了
        if (StringUtil.isBlank(threadId)) {
            return
        }
        // The cancellation is stored as a new row with the true flag rather than by deleting the
        // earlier check-in. The summary's upload flag is then set just as for a check-in.
        saveReactionDao.insert(
            SaveReaction.createCheckInEntity(
                threadId,
                "9999999999",   // 緯度経度のないチェックイン
                true,
                deliveryDate,
                deliveryLanguage,
                langCode
            )
        )
        // アップロードフラグを立てる
        contentsSummaryDao.doCheckinContents(contentsSummaryId)
    }

    /**
     * ランキングコンテンツテーブル DB登録処理.
     * @param contentsVos コンテンツリスト
     * @param ssid SSID
     * @param lat 緯度
     * @param lng 経度
     * @param address ユーザ住所
     * @return 登録したコンテンツ概要IDリスト
     */
    override fun registerRankingContents(contentsVos: List<ContentsVo>,
                                         ssid: String,
                                         lat: Double,
                                         lng: Double,
                                         address: String
    ): MutableList<String> {
        val contentsSummaryIds = mutableListOf<String>()

        // An empty input returns an empty list at once, with no logging and no thumbnail work.
        if (contentsVos.isEmpty()) {
            return contentsSummaryIds
        }

        // Every detail row in this call is stored and matched under this one locale, so detail
        // rows for other locales are left untouched.
        val lang = LocaleUtil.getLocale() // コンテンツ言語

        Log.d(LOG_TAG, "===== DB投入開始 =====")

        for (contentsVo in contentsVos) {
            var contentsTypeId = "1"
            // The content type ID is looked up by the type's name first, then by the raw ID. It
            // falls back to "1" when both lookups are empty or the first row has a null ID.
            val contentsType = Type.ContentsType.getType(contentsVo.contentsTypeId)
            var contentsTypeList = contentsTypeDao.selectContentsTypeByName(contentsType.value)

            contentsTypeId = if (contentsTypeList.isEmpty()) {
                // 名称で取得できないときはIDで参照
                contentsTypeList = contentsTypeDao.selectContentsTypeById(contentsVo.contentsTypeId)
                contentsTypeList.takeIf { !it.isEmpty() }?.get(0)?.id ?: "1"
            } else {
                contentsTypeList[0].id ?: "1"
            }

            // コンテンツ概要テーブル情報
            val contentsSummaryEntity = contentsSummaryDao.selectContentsSummaryById(
                contentsVo.sponsorId,
                contentsVo.contentsId
            )
            // 既存データがありUPDATE
            var contentsSummaryId: String
            // Summaries are matched by sponsorId and contentsId. An existing row keeps its ID and
            // is updated in place, while a new row takes the ID that insert returns. Running this
            // twice with the same items therefore yields the same IDs.
            if (contentsSummaryEntity != null) {
                contentsSummaryId = contentsSummaryEntity.id
                updateEntity(contentsVo, contentsSummaryEntity, contentsTypeId)
                contentsSummaryDao.update(contentsSummaryEntity)
            }
            // 既存データがなく新規登録
            else {
                val insertSummaryEntity = convertSummaryToEntity(contentsVo, contentsTypeId)
                // コンテンツ概要テーブル登録
                contentsSummaryId = contentsSummaryDao.insert(insertSummaryEntity).toString()
            }
            // コンテンツ概要Idリスト
            contentsSummaryIds.add(contentsSummaryId)

            // コンテンツ概要詳細
            val contentsDetailEntity = convertSummaryToEntity(contentsVo, contentsSummaryId, lang)
            // Update用にSelectします
            val entities = contentDetailDao.selectContentDetailByContentsSummaryIdAndLang(contentsSummaryId, lang)
            // ある場合は
            if (entities.isNotEmpty()) {
                // An existing detail for this summary and locale is updated under its own ID and
                // keeps its stored mapFilePath. A matching row with a null ID, or no row at all,
                // leads to an insert.
                if (entities[0].id != null) {
                    contentsDetailEntity.id = entities[0].id?: throw NullPointerException()
                    contentsDetailEntity.mapFilePath = entities[0].mapFilePath
                    contentDetailDao.update(contentsDetailEntity)
                } else {
                    contentDetailDao.insert(contentsDetailEntity)
                }
            } else {
                // 新規登録(レコードがない時)
                contentDetailDao.insert(contentsDetailEntity)
            }

            // コメントDAOのregisterDb.
            val commentLogic = CommentLogicDefaultImpl()
            // The item's thread info is registered through CommentLogicDefaultImpl.registerDb as a
            // one-element list. Then one category relation, with an empty first field, is written
            // for each big category ID.
            val threadInfoList = mutableListOf(contentsVo.threadInfo)
            commentLogic.registerDb(threadInfoList, true)
            for (bigCategoryId in contentsVo.bigCategoryId) {
                val contentsCategoryRelationVo = ContentsCategoryRelationVo(
                        "",
                        contentsSummaryId,
                        bigCategoryId
                )
                registerContentsCategoryRelation(contentsCategoryRelationVo)
            }
        }
        Log.d(LOG_TAG, "===== DB投入完了 ===== ")
        Log.d(LOG_TAG, "===== サムネイル取得開始 =====")

        // Thumbnails are requested only after the first loop has written every item, so the lookup
        // by sponsorId and contentsId below finds rows inserted there. Items with a blank
        // thumbnail path get no task.
        val futureList: MutableList<Future<*>?> = mutableListOf()
        for (contentsVo in contentsVos) {
            if (StringUtil.isNotBlank(contentsVo.thumbnailPicPath)) {
                val paramList = HashMap<String, String>()
                paramList[Type.ParameterList.IMAGE_URL.value] = contentsVo.thumbnailPicPath
                paramList[Type.ParameterList.IMAGE_OUTPUT_PATH.value] = contentsVo.createThumbnailFilePath()
                val contentsEntity = contentsSummaryDao.selectContentsSummaryById(
                    contentsVo.sponsorId,
                    contentsVo.contentsId
                )
                // コンテンツ概要IDが取得できない場合は空文字
                paramList[Type.ParameterList.CONTENTS_SUMMARY_ID.value] = contentsEntity?.id ?: ""
                // Each task queues a CONTENTS_THUMBNAIL_GET job at MIDDLE priority through
                // processWaitLogic.syncAddProcess and returns the Boolean held in the second
                // element of its result. The executor may hand back a null Future instead of a
                // running task.
                val callable = Callable {
                    this.processWaitLogic.syncAddProcess(
                            Type.ProcessingCode.CONTENTS_THUMBNAIL_GET,
                            null,
                            Type.PriorityLevel.MIDDLE,
                            paramList,
                            null,
                            false).second as Boolean
                }
                futureList.add(ImmediateRestApiExecutorService.asyncRunTask(callable))
            }
        }
        // Futures are awaited in submission order, so this method returns only after every
        // submitted thumbnail task has finished. Future.get rethrows a task's exception wrapped in
        // ExecutionException, which then propagates out of registerRankingContents. A null Future
        // is only logged.
        for (future in futureList) {
            // 非同期処理の完了待ち
            if (future != null) {
                future.get()
            } else {
                Log.d(LOG_TAG, "非同期処理で例外が発生しました。")
            }
        }
        Log.d(LOG_TAG, "===== サムネイル取得完了 ===== ")

        // The list holds one ID per input item, in input order; getRanking relies on this when it
        // pairs scores with summaries.
        return contentsSummaryIds
    }

    /**
     * ランキングリストを取得し、前回配信とのスコア比較で順位変動を設定する.
     *
     * @param countLimit 1回に取得する件数
     * @param summaryTerm 取得対象年月
     * @param segconValueList 絞り込み値リスト(期間、エリア、言語)
     * @param topicValueList カテゴリリスト
     * @param offset オフセット値
     * @param isToBackground バックグラウンド処理向けかどうか
     * @return ランキングリスト VO
     */
    override fun selectRankingList(countLimit: Int,
                                   summaryTerm: SummaryTerm,
                                   segconValueList: MutableList<String>,
                                   topicValueList: MutableList<String>,
                                   offset: Int,
                                   isToBackground: Boolean
    ): MutableList<ListRankingVo> {
        // recentTime starts at DateUtil.getWeekOfMonday(). It is the base date stamped on every
        // returned entry and the anchor for finding the previous delivery.
        val recentTime = Calendar.getInstance()
        recentTime.time = DateUtil.getWeekOfMonday()
        // 最新以外の週間ランキングは指定週数分さかのぼった週番号を初期値とする
        var targetWeekNumber: Int? =
            if (!summaryTerm.isNewest && summaryTerm.isWeekTerm)
                // For a past weekly term, the week filter is the week number of the date
                // summaryTerm.value weeks before recentTime; a value of 2 goes back 14 days.
                // Newest and monthly terms start with no week filter.
                jp.ne.wi2.tjwifi.common.util.DateUtil.getWeekOfMonth(jp.ne.wi2.tjwifi.common.util.DateUtil.addDay(recentTime.time, summaryTerm.value * -7))
            else
                null

        var targetYearMonth: String? = null

        // createSegconValues always yields "W" or "M" as the term, with "ALL" for both language
        // and place. segconPlace below is therefore the comma-split of "ALL".
        val segconValues = this.createSegconValues(segconValueList, summaryTerm)
        val categoryValues = this.createTopicValues(topicValueList)

        val segconTerm = segconValues[KEY_SEGCON_TERM]
        val segconLang = segconValues[KEY_SEGCON_LANG]
        val segconPlace: List<String> = ArrayUtil.commaSeparateStringToArray(segconValues[KEY_SEGCON_PLACE] ?: "")

        // langCode, the user's language, filters only the contents query. Delivery lookups use
        // segconLang instead.
        val langCode = jp.ne.wi2.tjwifi.common.util.LocaleUtil.getLangWithInvalidLocaleToEnUs()

        // For newest terms this is null, so the first lookup for the newest ranking runs with
        // neither a week nor a year-month filter.
        targetYearMonth = getTargetYearMonth(segconTerm, summaryTerm)

        // ランキング配信Id取得
        var rduid = 0
        // At most two lookups are made: the first filters by week number and year-month, the
        // second drops both. Within one lookup, the last row with a non-blank value wins for each
        // of rduid, year-month and week number. Those values replace the filters used further
        // down.
        for (i in 1..2) {
            val rankingDeliveryUnitList = contentsRawQueryDao
                .getRankingIdAndTerm(segconTerm, segconLang, segconPlace, categoryValues, targetWeekNumber, targetYearMonth)
            for (ruid in rankingDeliveryUnitList) {
                if (StringUtil.isNotBlank(ruid["rduid"])) {
                    rduid = jp.ne.wi2.tjwifi.common.util.NumberUtil.toInt(ruid["rduid"])
                }
                if (StringUtil.isNotBlank(ruid["target_year_month"])) {
                    targetYearMonth = ruid["target_year_month"]
                }
                if (StringUtil.isNotBlank(ruid["target_week_no"])) {
                    targetWeekNumber = jp.ne.wi2.tjwifi.common.util.NumberUtil.toInt(ruid["target_week_no"])
                }
            }
            if (rduid > 0) {
                break
            }
            // 見つからない場合は週・年月の指定を外して再取得する
            targetWeekNumber = null
            targetYearMonth = null
        }

        if (0 == rduid) {
            // ランキング配信日時情報取得不可の場合、空で返却
            return mutableListOf()
        }

        // The entries for the found delivery unit are read with the caller's limit, offset,
        // background flag and langCode. They are copied into an ArrayList so they can be updated
        // by index below.
        val rankingContentsEntityList =
            ArrayList(contentsRawQueryDao.getRankingContents(rduid.toString(), countLimit, offset, isToBackground, langCode))

        // 比較対象(前回配信)の週・年月を生成する
        var afterTargetWeekNumber: Int? = null
        // For the newest ranking, recentTime moves to the date that DateUtil.getDateFromWeekNumber
        // gives for the delivery's own year-month and week number. A delivery row without
        // target_week_no leaves targetWeekNumber null, and this then throws NullPointerException.
        if (summaryTerm.isNewest) {
            targetWeekNumber ?: throw NullPointerException()
            recentTime.time = jp.ne.wi2.tjwifi.common.util.DateUtil.getDateFromWeekNumber(targetYearMonth, "yyyyMM", targetWeekNumber)
        }

        // The previous delivery is located from recentTime. For "W" it uses the week number of the
        // date seven days earlier, and moves the year-month back one month only when the current
        // delivery is week 1. For "M" it uses the month before recentTime with no week filter.
        when (segconTerm) {
            "W" -> {
                // 週間は1週間前
                val afterWeekTerm = recentTime.clone() as Calendar
                afterWeekTerm.add(Calendar.DAY_OF_MONTH, -7)
                afterTargetWeekNumber = jp.ne.wi2.tjwifi.common.util.DateUtil.getWeekOfMonth(afterWeekTerm.time)
                // 第1週の場合は前月
                if (targetWeekNumber == 1) {
                    val afterMonthTerm = recentTime.clone() as Calendar
                    afterMonthTerm.add(Calendar.MONTH, -1)
                    targetYearMonth = jp.ne.wi2.tjwifi.common.util.DateUtil.format(afterMonthTerm.time, "yyyyMM")
                }
            }
            "M" -> {
                // 月間は前月
                val afterMonthTerm = recentTime.clone() as Calendar
                afterMonthTerm.add(Calendar.MONTH, -1)
                targetYearMonth = jp.ne.wi2.tjwifi.common.util.DateUtil.format(afterMonthTerm.time, "yyyyMM")
            }
            else -> targetYearMonth = ""
        }

        // 前回配信のランキング配信Idを取得する
        var beforeRduid = -1
        // beforeRduid stays -1 when no previous delivery row has a non-blank rduid. When several
        // rows match, the last one wins.
        val rankingDeliveryUnitList = contentsRawQueryDao
            .getRankingIdAndTerm(segconTerm, segconLang, segconPlace, categoryValues, afterTargetWeekNumber, targetYearMonth)
        for (ruid in rankingDeliveryUnitList) {
            if (StringUtil.isNotBlank(ruid["rduid"])) {
                beforeRduid = jp.ne.wi2.tjwifi.common.util.NumberUtil.toInt(ruid["rduid"], -1)
            }
        }
        // Score rows are paired with content entries by position, so both queries must return rows
        // in the same order for the same limit and offset. Score rows beyond the last entry are
        // ignored.
        val rankingScoreList = contentsRawQueryDao.getRankingScores(rduid, beforeRduid, countLimit, offset)

        try {
            var i = 0
            for (score in rankingScoreList) {
                if (rankingContentsEntityList.size == i) {
                    break
                }
                rankingContentsEntityList[i].baseDate = recentTime.time
                val beforeScore = jp.ne.wi2.tjwifi.common.util.NumberUtil.toInt(score["before_score"])
                val afterScore = jp.ne.wi2.tjwifi.common.util.NumberUtil.toInt(score["after_score"])
                // A before_score of 0 means there is no previous score and counts as "up".
                // Otherwise a smaller after_score is "up" and a larger one "down": before 5 and
                // after 3 gives "up", before 3 and after 5 gives "down", and equal scores give
                // "keep".
                when {
                    beforeScore == 0
                    -> rankingContentsEntityList[i].rank = "up"  // 前回スコアなし

                    afterScore < beforeScore // upの時
                    -> rankingContentsEntityList[i].rank = "up"

                    afterScore > beforeScore // その逆
                    -> rankingContentsEntityList[i].rank = "down"

                    else // 横ばい
                    -> rankingContentsEntityList[i].rank = "keep"
                }
                i++
            }
        } catch (e: Exception) {
            // Any exception while marking ranks is printed, and the list is returned as it stands.
            // Entries after the failure keep whatever rank and baseDate the query gave them.
            e.printStackTrace()
        }
        return rankingContentsEntityList
    }

    /**
     * ランキング閲覧日時更新.
     */
    override fun updateRankingBrowseDate() {
        // ランキング閲覧日時更新
        val dao = RankingDeliveryUnitDao()
        dao.updateRankingBrowseDate()
    }

    /**
     * ランキング内にオープン済みコンテンツが存在するか.
     * @param rankingId ランキングID
     * @param isToFavorite フラグで分岐
     * @return trueかfalse
     */
    override fun getRankingOpenFlag(rankingId: String, isToFavorite: Boolean): Boolean {
        // isToFavorite picks the favorite-specific query. Both queries answer whether the ranking
        // holds an opened content.
        return if (isToFavorite) {
            contentsRawQueryDao.isExistsOpenedContentsForFavorite(rankingId)
        } else {
            contentsRawQueryDao.isExistsOpenedContents(rankingId)
        }
    }

    /**
     * コンテンツオープンフラグ更新.
     * @param rankingContentsId rankingContentsID
     */
    override fun updateRankingOpenFlag(rankingContentsId: String) {
        rankingContentsDao.updateOpen(rankingContentsId)
    }

    /**
     * ランキングコンテンツIDに対応するコンテンツ詳細リストを取得する.
     * @param rankingContentsIds list of rankingContentsIds.
     * @return コンテンツ詳細リスト
     */
    override fun selectDetailByRankingContentsIds(rankingContentsIds: Array<String>): MutableList<ContentsDetailVo> {
        // ユーザ言語を取得（許可外のロケールはen_US）
        val userLocale = jp.ne.wi2.tjwifi.common.util.LocaleUtil.getLangWithInvalidLocaleToEnUs()

        val ret = mutableListOf<ContentsDetailVo>()
        val rankingContentsIdList = rankingContentsIds.toMutableList()

        // Details are fetched in a single query for the user's language.
        val rankingDetailListForUserLocale = contentsRawQueryDao.getContentDetailByLocaleAndRcids(userLocale, rankingContentsIdList)
        for (vo in rankingDetailListForUserLocale) {
            ret.add(vo)
            val contentsSummaryId = vo.contentsSummaryId
            if (StringUtil.isNotBlank(contentsSummaryId) && rankingContentsIdList.contains(contentsSummaryId)) {
                rankingContentsIdList.remove(contentsSummaryId)
            }
        }
        // The result is rebuilt in the order of rankingContentsIds by matching deliveryContentsId.
        // Each ID takes the first matching detail, an ID with no detail is dropped, and a repeated
        // ID appears twice. For IDs [b, a] and details [a, b], the result is [b, a].
        val resultList = mutableListOf<ContentsDetailVo>()
        for (rankingContentsId in rankingContentsIds) {
            for (rankingDetail in ret) {
                if (rankingContentsId == rankingDetail.deliveryContentsId) {
                    resultList.add(rankingDetail)
                    break
                }
            }
        }
        return resultList
    }

    /**
     * トピックの条件値リスト作成.
     * @param topicValueList topicValueList.
     * @return topicValues.
     */
    private fun createTopicValues(topicValueList: List<String>): MutableList<String> {
        val topicValues = mutableListOf<String>()
        // 何もない時は
        if (topicValueList.isEmpty()) {
            // With no selection, "ALL" plus the API keys for all three categories are sent.
            topicValues.add("ALL")
            topicValues.add("Sightseeing")    // 「観光」
            topicValues.add("Shopping")    // 「ショッピング」
            topicValues.add("Food&Drink") // 「飲食」
        } else {
            // Each localized label chosen by the user maps to a fixed API key. Labels that match
            // none are dropped, so a list made only of unknown labels yields an empty category
            // filter.
            for (topic in topicValueList) {
                when (topic) {
                    LocalizeUtil.localizable("Cwzr024") -> // 「観光」
                        topicValues.add("Sightseeing")
                    LocalizeUtil.localizable("Cwzr025") -> // 「ショッピング」
                        topicValues.add("Shopping")
                    LocalizeUtil.localizable("Cwzr026") -> // 「飲食」
                        topicValues.add("Food&Drink")
                }
            }
        }
        return topicValues
    }

    /**
     * 対象年月の取得.
     * @param summaryType summary type.
     * @param summaryTerm summary term.
     * @return 対象年月(該当なしの場合null)
     */
    private fun getTargetYearMonth(summaryType: String?, summaryTerm: SummaryTerm): String? {
        // The result is null for newest terms and for any summaryType other than "W" or "M"; then
        // no year-month filter applies.
        var targetYearMonth: String? = null
        val calendar: Calendar
        when {
            summaryTerm.isNewest                                               -> {
                // 最新ランキングのときは年月指定なし
                targetYearMonth = null
            }
            "W" == summaryType -> {
                calendar = Calendar.getInstance()
                // For weekly terms, the year-month is that of the getWeekOfMonday date minus
                // summaryTerm.value × 7 days. With a value of 1 this is the date seven days
                // earlier, which may fall in the previous month.
                calendar.time = DateUtil.getWeekOfMonday()
                // 指定週数分さかのぼる
                calendar.add(Calendar.DAY_OF_MONTH, summaryTerm.value * -7)
                targetYearMonth = jp.ne.wi2.tjwifi.common.util.DateUtil.format(calendar.time, "yyyyMM")
            }
            "M" == summaryType -> {
                calendar = Calendar.getInstance()
                // For monthly terms, the current month is shifted by 0, -1 or -2 for THIS_MONTH,
                // LAST_MONTH and TWO_MONTH_AGO. Any other term keeps the current month.
                when (summaryTerm) {
                    SummaryTerm.THIS_MONTH  -> {
                        calendar.add(Calendar.MONTH, 0)
                    }
                    SummaryTerm.LAST_MONTH  -> {
                        calendar.add(Calendar.MONTH, -1)
                    }
                    SummaryTerm.TWO_MONTH_AGO -> {
                        calendar.add(Calendar.MONTH, -2)
                    }
                    else                    -> {
                    }
                }
                targetYearMonth = DateUtil.format(calendar.time, "yyyyMM")
            }
        }
        return targetYearMonth
    }

    /**
     * 期間の条件値作成.
     * @param segconValueList segconValueList.
     * @param summaryTerm summary term.
     * @return segconValues.
     */
    private fun createSegconValues(segconValueList: List<String>, summaryTerm: SummaryTerm): HashMap<String, String> {
        // Whatever the list holds, the returned map ends with place "ALL", language "ALL", and
        // term "W" when summaryTerm.isWeekTerm, otherwise "M".
        val segconValues = HashMap<String, String>()
        segconValues[KEY_SEGCON_TERM] = "W"
        // 何もない時は
        if (segconValueList.isEmpty()) {
            segconValues[KEY_SEGCON_PLACE] = LocalizeUtil.localizable("Crkg007") // 「すべて」
            segconValues[KEY_SEGCON_LANG] = jp.ne.wi2.tjwifi.common.util.LocaleUtil.getLangWithInvalidLocaleToEnUs() // ユーザ言語
        } else {
            // A non-empty list is indexed at positions 0, 1 and 2. It must therefore hold at least
            // three entries, or an IndexOutOfBoundsException is thrown.
            segconValues[KEY_SEGCON_TERM] = segconValueList[INDEX_SEGCON_TERM]
            segconValues[KEY_SEGCON_PLACE] = segconValueList[INDEX_SEGCON_PLACE]

            when (segconValueList[INDEX_SEGCON_LANG]) {
                LocalizeUtil.localizable("Crkg008")  // 言語指定なし
                -> segconValues[KEY_SEGCON_LANG] = "ALL"
                LocalizeUtil.localizable("Crkg009")
                -> segconValues[KEY_SEGCON_LANG] = "ALL"
            }
        }
        segconValues[KEY_SEGCON_LANG] = "ALL"

        if (summaryTerm.isWeekTerm) {
            segconValues[KEY_SEGCON_TERM] = "W"
        } else {
            segconValues[KEY_SEGCON_TERM] = "M"
        }
        segconValues[KEY_SEGCON_PLACE] = "ALL"

        return segconValues
    }

    /**
     * ランキングコンテンツIDを取得する.
     * @param summaryTerm セグコン期間
     * @param segconValueList セグコン値リスト
     * @param topicValueList カテゴリ
     * @return ランキングコンテンツIDリスト
     */
    private fun selectAllRankingDeliveryContentsIds(
        summaryTerm: SummaryTerm,
        segconValueList: Array<String>,
        topicValueList: Array<String>
    ): MutableList<String> {
        val recentTime = Calendar.getInstance()
        recentTime.time = DateUtil.getWeekOfMonday()
        // 最新以外の週間ランキングは今週の週番号を基準とする
        val targetWeekNumber: Int? =
            if (!summaryTerm.isNewest && summaryTerm.isWeekTerm)
                // The current week's number only marks that a week filter is wanted.
                // createSegconValues sets "W" exactly when isWeekTerm, so for every non-newest
                // weekly term this value is replaced below.
                jp.ne.wi2.tjwifi.common.util.DateUtil.getWeekOfMonth(recentTime.time)
            else
                null
        val segconValues: HashMap<String, String>
        val categoryValues: List<String>
        val segconTerm: String?

        // セグコン・カテゴリ取得
        segconValues = this.createSegconValues(segconValueList.asList(), summaryTerm)
        categoryValues = this.createTopicValues(topicValueList.asList())

        // 週間の場合は指定週数分さかのぼった週番号
        var afterTargetWeekNumber: Int? = targetWeekNumber
        if ("W" == segconValues[KEY_SEGCON_TERM] && targetWeekNumber != null) {
            // The week number of the Monday summaryTerm.value weeks back, the date getTargetYearMonth
            // takes its year-month from.
            afterTargetWeekNumber = jp.ne.wi2.tjwifi.common.util.DateUtil.getWeekOfMonth(jp.ne.wi2.tjwifi.common.util.DateUtil.addDay(recentTime.time, summaryTerm.value * -7))
        }
        segconTerm = segconValues[KEY_SEGCON_TERM]
        // Newest terms pass neither a week number nor a year-month. Monthly terms filter by
        // year-month alone, and past weekly terms by both.
        val targetYearMonth: String? = getTargetYearMonth(segconTerm, summaryTerm)

        val segconLang = segconValues[KEY_SEGCON_LANG]
        val segconPlace: List<String> = ArrayUtil.commaSeparateStringToArray(segconValues[KEY_SEGCON_PLACE] ?: "")

        // Unlike selectRankingList, no second lookup without the week and year-month filters is
        // made, so an unmatched filter is not retried.
        val rankingContentsList: MutableList<String> =
                contentsRawQueryDao.getRankingContentsIds(segconTerm,  segconLang,  segconPlace,  categoryValues,  afterTargetWeekNumber,  targetYearMonth)

        return rankingContentsList
    }

    /**
     * ランキングリストVOに変換処理.
     * @receiver ランキングリスト
     * @param threadEntity threadEntity.
     * @return ランキングリスト VO
     */
    private fun ListRankingVo.convertEntityToVo(threadEntity: Thread): RankingListVo {
        // A null id becomes "", and null like, dislike, comment and check-in counts become "0".
        // Both favorite colors are derived from the folder name or folder color, each together
        // with clipFlag.
        return RankingListVo(
            this.id ?: "",
            this.contentTitle,
            this.bigCategoryName,
            this.smallCategoryName,
            this.thumbnailFilePath,
            this.imageFilePath,
            threadEntity.likeCount ?: "0",
            threadEntity.dislikeCount ?: "0",
            FavoriteUtil.getColorCode(this.favoriteFolderName, this.clipFlag),
            FavoriteUtil.getUIColor(this.favoriteFolderColor, this.clipFlag),
            threadEntity.commentCount ?: "0",
            this.checkInCount?:"0",
            this.openFlag,
            this.contentsType,
            this.contentsSummaryId,
            this.rank,
            this.rankingContentsId,
            this.deliveryContentsId,
            this.sponsorId,
            this.orgContentsId,
            this.browseDatetime,
            this.checkInAllowFlag,
            this.contentsKbn,
            this.lat,
            this.lng,
            this.commentAllowFlag,
            this.deliveryLanguage,
            this.baseDate
        )
    }

    /**
     * コンテンツVOに変換処理.
     * @receiver ContentsDetail
     * @param threadInfo threadInfo
     * @return コンテンツVo
     */
    private fun ContentsDetailVo.convertEntityToVo(threadInfo: Thread): ContentsDetailDto {
        // The whole content type table is read on every call, so converting n details runs n such
        // queries before StructConverter builds each DTO.
        val contentsTypeList = contentsTypeDao.selectAllContentsType()

        return StructConverter.convertEntityToVo(
                this,
                threadInfo,
                contentsTypeList
        )
    }

    /**
     * The KEY_ constants are the map keys used by createSegconValues. The INDEX_ constants are
     * positions in the caller's segcon list: term 0, place 1, language 2.
     */
    companion object {

        /** 取得指示セグコン期間インデックス. */
        private const val INDEX_SEGCON_TERM = 0
        /** 取得指示セグコン期間名. */
        private var KEY_SEGCON_TERM = "SEGCON_TERM"
        /** 取得指示セグコンエリア名. */
        private var KEY_SEGCON_PLACE = "SEGCON_PLACE"
        /** 取得指示セグコン言語名. */
        private var KEY_SEGCON_LANG = "SEGCON_LANG"

        /** 取得指示セグコンエリアインデックス. */
        private var INDEX_SEGCON_PLACE = 1
        /** 取得指示セグコン言語インデックス. */
        private var INDEX_SEGCON_LANG = 2
    }
}
