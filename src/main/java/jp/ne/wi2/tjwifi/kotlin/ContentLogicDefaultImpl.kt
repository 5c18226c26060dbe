/*
 * Reads and writes content records for the app: summaries, per-language details, delivery
 * contents, threads and queued reactions, through DAOs, an API accessor and other logic classes.
 * Like, dislike and check-in first create a thread for the summary if it has none, update the
 * thread or summary counters, and queue a save_reaction row; sendContentsInfo later merges those
 * rows, posts them, and deletes them only if the post succeeds. registerPushContents and
 * registerInitContents upsert summaries, details, delivery contents and category links, and queue
 * thumbnail downloads that run later through downloadImage. The main-screen methods gather one
 * image entry per section from other logic classes, with an unread flag for each.
 */
package jp.ne.wi2.tjwifi.kotlin

import android.preference.PreferenceManager

import java.io.InputStream
import java.io.InputStreamReader
import java.text.SimpleDateFormat
import java.util.Date

import jp.ne.wi2.tjwifi.R
import jp.ne.wi2.tjwifi.TjwifiApp
import jp.ne.wi2.tjwifi.background.service.BackgroundService
import jp.ne.wi2.tjwifi.common.consts.Type
import jp.ne.wi2.tjwifi.common.consts.Type.ApiResultCode
import jp.ne.wi2.tjwifi.common.consts.Type.ContentsKbn
import jp.ne.wi2.tjwifi.common.consts.Type.DeliveryPlatform
import jp.ne.wi2.tjwifi.common.consts.Type.DeliveryType
import jp.ne.wi2.tjwifi.common.consts.Type.ParameterList
import jp.ne.wi2.tjwifi.common.consts.Type.PriorityLevel
import jp.ne.wi2.tjwifi.common.consts.Type.ProcessingCode
import jp.ne.wi2.tjwifi.common.consts.Type.ReactionCode
import jp.ne.wi2.tjwifi.common.consts.Type.ReactionTargetType
import jp.ne.wi2.tjwifi.common.consts.Type.ViewType
import jp.ne.wi2.tjwifi.common.log.Log
import jp.ne.wi2.tjwifi.common.util.ApplicationIdUtil
import jp.ne.wi2.tjwifi.common.util.BooleanUtil
import jp.ne.wi2.tjwifi.common.util.DateUtil
import jp.ne.wi2.tjwifi.common.util.GeoHashUtils
import jp.ne.wi2.tjwifi.common.util.StringUtil
import jp.ne.wi2.tjwifi.common.util.WifiUtil
import jp.ne.wi2.tjwifi.data.dao.service.ContentsRawQueryDao
import jp.ne.wi2.tjwifi.data.dao.table.BigCategoryDao
import jp.ne.wi2.tjwifi.data.dao.table.ContentsCategoryDao
import jp.ne.wi2.tjwifi.data.dao.table.ContentsDetailDao
import jp.ne.wi2.tjwifi.data.dao.table.ContentsFolderDao
import jp.ne.wi2.tjwifi.data.dao.table.ContentsSummaryDao
import jp.ne.wi2.tjwifi.data.dao.table.ContentsTypeDao
import jp.ne.wi2.tjwifi.data.dao.table.DeliveryContentsDao
import jp.ne.wi2.tjwifi.data.dao.table.DeliveryUnitDao
import jp.ne.wi2.tjwifi.data.dao.table.SaveReactionDao
import jp.ne.wi2.tjwifi.data.dao.table.ThreadDao
import jp.ne.wi2.tjwifi.data.entity.table.ContentsDetail
import jp.ne.wi2.tjwifi.data.entity.table.ContentsSummary
import jp.ne.wi2.tjwifi.data.entity.table.ContentsType
import jp.ne.wi2.tjwifi.data.entity.table.DeliveryContents
import jp.ne.wi2.tjwifi.data.entity.table.SaveReaction
import jp.ne.wi2.tjwifi.data.entity.table.Thread
import jp.ne.wi2.tjwifi.data.vo.ContentsDetailVo
import jp.ne.wi2.tjwifi.data.vo.ContentsOpenVo
import jp.ne.wi2.tjwifi.data.vo.ListContentsVo
import jp.ne.wi2.tjwifi.data.vo.ListRankingVo
import jp.ne.wi2.tjwifi.data.vo.ListTimelineVo
import jp.ne.wi2.tjwifi.data.vo.TimelineContentsDataVo
import jp.ne.wi2.tjwifi.data.vo.TimelineDataVo
import jp.ne.wi2.tjwifi.data.vo.TimelineVo
import jp.ne.wi2.tjwifi.service.logic.api.ApiAccessor
import jp.ne.wi2.tjwifi.service.logic.api.impl.ApiAccessorImpl
import jp.ne.wi2.tjwifi.service.logic.vo.api.ContentsVo

import kotlin.text.Charsets

import org.apache.commons.csv.CSVFormat

/**
 * Implements ContentLogic by delegating each call to the DAOs and accessor created in init.
 * Reaction calls share the thread id stored on ContentsSummary, and the rows they queue are
 * consumed by sendContentsInfo.
 */
class ContentLogicDefaultImpl : BaseContentLogic(), ContentLogic {
    /**
     * Used only as the tag for the save_reaction failure log in doLikeContents.
     */
    private val LOG_TAG = javaClass!!.simpleName

    /**
     * Each collaborator is a nullable var that init assigns once. Methods dereference them with
     * !!, so setting any of them back to null would make the next call that uses it throw.
     */
    private var apiAccessor: ApiAccessor? = null
    private var contentsSummaryDao: ContentsSummaryDao? = null
    private var contentDetailDao: ContentsDetailDao? = null
    private var contentsTypeDao: ContentsTypeDao? = null
    private var bigCategoryDao: BigCategoryDao? = null
    private var contentsCategoryDao: ContentsCategoryDao? = null
    private var threadDao: ThreadDao? = null
    private var saveReactionDao: SaveReactionDao? = null
    private var contentsRawQueryDao: ContentsRawQueryDao? = null
    private var deliveryContentsDao: DeliveryContentsDao? = null
    /**
     * Receives the thumbnail download jobs queued by registerPushContents and
     * registerMigrationData through syncAddProcess.
     */
    private var processWaitLogic: ProcessWaitLogicDefaultImpl? = null
    private var contentsFolderDao: ContentsFolderDao? = null

    /**
     * None of these constructors depends on another, so their order does not matter. All of them
     * must run before any override is called.
     */
    init {
        this.apiAccessor = ApiAccessorImpl()
        this.contentsSummaryDao = ContentsSummaryDao()
        this.contentDetailDao = ContentsDetailDao()
        this.contentsTypeDao = ContentsTypeDao()
        this.bigCategoryDao = BigCategoryDao()
        this.contentsCategoryDao = ContentsCategoryDao()
        this.threadDao = ThreadDao()
        this.saveReactionDao = SaveReactionDao()
        this.contentsRawQueryDao = ContentsRawQueryDao()
        this.deliveryContentsDao = DeliveryContentsDao()
        this.processWaitLogic = ProcessWaitLogicDefaultImpl()
        this.contentsFolderDao = ContentsFolderDao()
    }

    /**
     * Calls the contents API with the current locale and maps its raw result code through
     * ApiResultCode.getType. res.contents is passed on whatever the code is, so callers should
     * check the first element before they use the second.
     */
    override fun getContents(sponsorId: String, contentsId: String, platform: String): Pair<ApiResultCode, ContentsVo> {
        var res = this.apiAccessor!!.callContents(sponsorId, contentsId, platform, LocaleUtil.locale)
        return Pair(Type.ApiResultCode.getType(res.resultCode), res.contents)
    }

    /**
     * If no summary is found, a blank ContentsSummary is used, and the thread id is then built
     * from its default fields. A thread is created only the first time: its id is sponsorId + "@"
     * + orgContentsId (sponsor "S1" and content "C9" give "S1@C9"), its counters start at "0", and
     * the id that insertThread returns is saved back on the summary so later reactions reuse it.
     */
    override fun doLikeContents(contentsSummaryId: String, contentsTitle: String) {
        var contentsSummary: ContentsSummary? = contentsSummaryDao!!.selectContentsSummaryByCSId(contentsSummaryId)
        if (contentsSummary == null) contentsSummary = ContentsSummary()
        var threadId = contentsSummary.threadId
        if (threadId == null || threadId.equals("")) {
            var thread = Thread()
            thread.threadId=contentsSummary.sponsorId + "@" + contentsSummary.orgContentsId
            thread.threadName=contentsTitle
            thread.contentsId=contentsSummary.orgContentsId
            thread.lang=LocaleUtil.locale
            thread.likeCount="0"
            thread.dislikeCount="0"
            thread.likeDislikePerformedFlag=Type.LikeDislikePerformed.FALSE.value
            thread.commentCount="0"
            // insertThread returns a nullable id. The !! throws if the insert yields null, and in
            // that case the summary is not updated.
            threadId = threadDao!!.insertThread(thread)!!
            contentsSummary.threadId=threadId
            contentsSummaryDao!!.update(contentsSummary)
        }
        // The thread counter is changed first and the like row (cancel flag false) is queued
        // second. sendContentsInfo picks up that row later.
        threadDao!!.doLikeContents(threadId)
        val ret = saveReactionDao!!.insert(SaveReaction.createLikeEntity(threadId, false))
        // The insert result is a string parsed as an int, so a non-numeric value throws
        // NumberFormatException. A value of zero or less is only logged, and the thread counter
        // change above stays in place.
        if(Integer.parseInt(ret)<=0){
            Log.e(LOG_TAG, "save_reactionテーブルにレコード追加が失敗しました。 threadId = " + threadId)
        }
    }

    /**
     * Unlike doLikeContents, this never creates a thread. A summary with no thread id returns
     * without doing anything. The cancel row is queued with the flag true, and its insert result
     * is not checked.
     */
    override fun cancelLikeContents(contentsSummaryId: String) {
        var contentsSummary: ContentsSummary? = contentsSummaryDao!!.selectContentsSummaryByCSId(contentsSummaryId)
        if (contentsSummary == null) contentsSummary = ContentsSummary()
        val threadId = contentsSummary.threadId
        if (threadId == null || threadId.equals("")) return
        threadDao!!.cancelLikeContents(threadId)
        // contentsSummary.threadId is the same value as the checked threadId, so the queued cancel
        // row refers to the thread whose counter was just changed.
        saveReactionDao!!.insert(SaveReaction.createLikeEntity(contentsSummary.threadId, true))
    }

    /**
     * Follows the same thread creation steps as doLikeContents, with the thread named after
     * contentsTitle. Here the save_reaction insert result is ignored rather than logged.
     */
    override fun doDislikeContents(contentsSummaryId: String, contentsTitle: String) {
        var contentsSummary: ContentsSummary? = contentsSummaryDao!!.selectContentsSummaryByCSId(contentsSummaryId)
        if (contentsSummary == null) contentsSummary = ContentsSummary()
        var threadId = contentsSummary.threadId
        if (threadId == null || threadId.equals("")) {
            var thread = Thread()
            thread.threadId=contentsSummary.sponsorId + "@" + contentsSummary.orgContentsId
            thread.threadName=contentsTitle
            thread.contentsId=contentsSummary.orgContentsId
            thread.lang=LocaleUtil.locale
            thread.likeCount="0"
            thread.dislikeCount="0"
            thread.likeDislikePerformedFlag=Type.LikeDislikePerformed.FALSE.value
            thread.commentCount="0"
            threadId = threadDao!!.insertThread(thread)!!
            contentsSummary.threadId=threadId
            contentsSummaryDao!!.update(contentsSummary)
        }
        threadDao!!.doDislikeContents(threadId)
        saveReactionDao!!.insert(SaveReaction.createDisLikeEntity(threadId, false))
    }

    /**
     * The DAO is reached with a safe call, so a null DAO falls through to the blank summary and
     * returns early. Unlike cancelLikeContents, the cancel row is queued before the thread counter
     * is changed.
     */
    override fun cancelDislikeContents(contentsSummaryId: String) {
        var contentsSummary: ContentsSummary? = contentsSummaryDao?.selectContentsSummaryByCSId(contentsSummaryId)
        if (contentsSummary == null) contentsSummary = ContentsSummary()
        val threadId = contentsSummary?.threadId
        if (threadId == null || threadId.equals("")) return
        saveReactionDao!!.insert(SaveReaction.createDisLikeEntity(contentsSummary?.threadId, true))
        threadDao!!.cancelDislikeContents(threadId)
    }

    /**
     * Goes from the delivery contents id to its summary through contentsSummaryId; a missing row
     * at either step is replaced by a blank entity. The thread id is checked with
     * StringUtil.isBlank, and a new thread is named with orgContentsId because no title is passed
     * in. The queued check-in row also carries deliveryConditionId, deliveryDate and both language
     * values, and sortingData uses deliveryDate as part of its merge key.
     */
    override fun doCheckinContents(deliveryContentsId: String, deliveryDate: String, deliveryLanguage: String, langCode: String) {
        var deliveryContents: DeliveryContents? = deliveryContentsDao!!.selectDeliveryContentsByDCId(deliveryContentsId)
        if (deliveryContents == null) deliveryContents = DeliveryContents()
        var contentsSummary: ContentsSummary? = contentsSummaryDao!!.selectContentsSummaryByCSId(deliveryContents.contentsSummaryId)
        if (contentsSummary == null) contentsSummary = ContentsSummary()
        var threadId = contentsSummary.threadId
        if (StringUtil.isBlank(threadId)) {
            var thread = Thread()
            thread.threadId=contentsSummary.sponsorId + "@" + contentsSummary.orgContentsId
            thread.threadName=contentsSummary.orgContentsId
            thread.contentsId=contentsSummary.orgContentsId
            thread.lang=LocaleUtil.locale
            thread.likeCount="0"
            thread.dislikeCount="0"
            thread.likeDislikePerformedFlag=Type.LikeDislikePerformed.FALSE.value
            thread.commentCount="0"
            threadId = threadDao!!.insertThread(thread)!!
            contentsSummary.threadId=threadId
            contentsSummaryDao!!.update(contentsSummary)
        }
        saveReactionDao!!.insert(SaveReaction.createCheckInEntity(threadId, deliveryContents.deliveryConditionId, false, deliveryDate, deliveryLanguage, langCode))
        // The summary check-in counter change runs while holding contentsSummaryDao.dbLockObj. Any
        // other code that locks the same object cannot interleave with it; the reaction insert
        // above is outside the lock.
        synchronized(contentsSummaryDao!!.dbLockObj, {
            contentsSummaryDao!!.doCheckinContents(deliveryContents.contentsSummaryId)
        })
    }

    /**
     * Mirrors doCheckinContents, but a blank thread id returns before anything is written. No
     * thread is ever created here.
     */
    override fun cancelCheckinContents(deliveryContentsId: String, deliveryDate: String, deliveryLanguage: String, langCode: String) {
        var deliveryContents: DeliveryContents? = deliveryContentsDao!!.selectDeliveryContentsByDCId(deliveryContentsId)
        if (deliveryContents == null) deliveryContents = DeliveryContents()
        var contentsSummary: ContentsSummary? = contentsSummaryDao!!.selectContentsSummaryByCSId(deliveryContents.contentsSummaryId)
        if (contentsSummary == null) contentsSummary = ContentsSummary()
        val threadId = contentsSummary.threadId
        if (StringUtil.isBlank(threadId)) return
        // The cancel flag true is what sets this row apart from the check-in row queued by
        // doCheckinContents. Both rows share the same merge key in sortingData.
        saveReactionDao!!.insert(SaveReaction.createCheckInEntity(contentsSummary.threadId, deliveryContents.deliveryConditionId, true, deliveryDate, deliveryLanguage, langCode))
        synchronized(contentsSummaryDao!!.dbLockObj, {
            contentsSummaryDao!!.cancelCheckinContents(deliveryContents.contentsSummaryId)
        })
    }

    /**
     * Merges the queued THREAD reactions for each code, posts them together under the application
     * id, and clears the queue for those threads. A blank application id returns false before any
     * network call, so the queued rows stay in place for the next attempt. If all three lists are
     * empty the post is skipped, and the method returns true.
     */
    override fun sendContentsInfo(): Boolean {
        val likeList: ArrayList<SaveReaction> = sortingData(ReactionTargetType.THREAD, ReactionCode.LIKE)
        val disLikeList: ArrayList<SaveReaction> = sortingData(ReactionTargetType.THREAD, ReactionCode.DISLIKE)
        val checkInList: ArrayList<SaveReaction> = sortingData(ReactionTargetType.THREAD, ReactionCode.CHECK_IN)
        val userId = ApplicationIdUtil.getApplicationId()
        if (StringUtil.isBlank(userId)) return false
        val vo = ReactionVoList()
        for (like: SaveReaction in likeList) vo.append(ReactionVo(userId, like))
        for (disLike: SaveReaction in disLikeList) vo.append(ReactionVo(userId, disLike))
        for (checkIn: SaveReaction in checkInList) vo.append(ReactionVo(userId, checkIn))
        // Only the SUCCESS code counts as delivered. Any other code returns false before the
        // deletes below, so the same rows are sent again next time.
        if (vo.reactionVoList.size > 0) {
            val res = this.apiAccessor!!.callCommunicationReaction(vo)
            if (res.resultCode != ApiResultCode.SUCCESS.value) return false
        }
        // Deletes are keyed by thread id and THREAD target type, not by code or delivery date. A
        // key that sortingData dropped because its total reached zero adds no thread id to these
        // loops.
        for (like: SaveReaction in likeList) saveReactionDao!!.deleteByThreadIdAndtargetType(like.threadId, ReactionTargetType.THREAD.value)
        for (disLike: SaveReaction in disLikeList) saveReactionDao!!.deleteByThreadIdAndtargetType(disLike.threadId, ReactionTargetType.THREAD.value)
        for (checkIn: SaveReaction in checkInList) saveReactionDao!!.deleteByThreadIdAndtargetType(checkIn.threadId, ReactionTargetType.THREAD.value)
        return true
    }

    /**
     * Only the lat/lng box is passed to getFavoriteContents, together with the language from
     * getLangWithInvalidLocaleToEnUs. A null summary id becomes "0" and null text becomes "". The
     * summary id fills both the first and the seventh constructor arguments.
     */
    override fun getContentsForMap(geohashNorthWest: String, geohashSouthWest: String, geohashNorthEast: String, geohashSouthEast: String, latTop: String, latBottom: String, lngLeft: String, lngRight: String): List<ContentsDetailDto> {
        val list = ArrayList<ContentsDetailDto>()

        val detailVos = contentsRawQueryDao!!.getFavoriteContents(latBottom, latTop, lngLeft, lngRight, jp.ne.wi2.tjwifi.common.util.LocaleUtil.getLangWithInvalidLocaleToEnUs())
        for (detailVo in detailVos) {
            val detail = ContentsDetailDto(
                    detailVo.contentsSummaryId ?: "0",
                    detailVo.contentsTitle ?: "",
                    detailVo.contentsSummaryMessage ?: "",
                    detailVo.lat,
                    detailVo.lng,
                    "",
                    detailVo.contentsSummaryId ?: "0",
                    detailVo.thumbnailImagePath ?: "")
            list.add(detail)
        }
        return list
    }

    /**
     * The result keeps the order of deliveryContentsIds, and ids with no detail row are left out.
     * An empty thread id or a thread id with no row gives an empty Thread. Otherwise the thread is
     * read a second time for the value that is used.
     */
    override fun getContentDetailListByDeliveryContentsIds(deliveryContentsIds: List<String>): List<ContentsDetailDto> {
        val list = ArrayList<ContentsDetailDto>()
        val detailVos = selectDetailByDeliveryContentsIds(deliveryContentsIds)

        for (detailVo in detailVos) {
            val thread = if (detailVo.threadId.length == 0 || detailVo.threadId == null || threadDao!!.selectThreadById(detailVo.threadId) == null)
                Thread()
            else
                threadDao!!.selectThreadById(detailVo.threadId) ?: Thread()
            // The full contents type list is reloaded for each detail and passed to the converter
            // together with the detail and its thread.
            val contentsTypes = contentsTypeDao!!.selectAllContentsType()
            list.add(StructConverter.convertEntityToVo(detailVo, thread, contentsTypes))
        }
        return list
    }

    /**
     * Uses the summary-id path of selectDetailByContentsSummaryIds, which adds a placeholder
     * ContentsDetailVo for a ranking summary that has no detail. A missing thread falls back to an
     * empty Thread.
     */
    override fun getContentDetailListByContentsSummaryIds(contentsSummaryIds: List<String>): List<ContentsDetailDto> {
        val list = ArrayList<ContentsDetailDto>()
        val detailVos = selectDetailByContentsSummaryIds(contentsSummaryIds)

        for (detailVo in detailVos) {
            val thread = threadDao!!.selectThreadById(detailVo.threadId) ?: Thread()
            val contentsTypes = contentsTypeDao!!.selectAllContentsType()
            list.add(StructConverter.convertEntityToVo(detailVo, thread, contentsTypes))
        }

        return list
    }

    /**
     * Stores a batch of pushed contents under one delivery unit and returns the ids of the
     * delivery contents created. The unit is registered once, from the first item's position and
     * address and the SSID without quotes. Each item then gets its summary and detail for the
     * current locale upserted, a PUSH delivery contents row, and its category links. Thumbnail
     * jobs are queued only after every item has been written.
     */
    override fun registerPushContents(contentsVos: List<ContentsVo>, recommendId: String, ssid: String): List<String> {
        val ids = ArrayList<String>()
        val contentsSummaryIds = ArrayList<String>()
        var unitVo = DeliveryUnitVo()
        val deliveryUnitLogic = DeliveryUnitLogicDefaultImpl()
        val locale = LocaleUtil.locale

        // An empty input skips the unit; both loops then do nothing and an empty list is returned.
        if (contentsVos.size > 0) {
            val lat = contentsVos.get(0).lat
            val lng = contentsVos.get(0).lng
            //配信ユニット配信日(現在日時)
            val date = DateUtil.getTime()
            //配信ユニットssid(""でくくられているので削除して登録する)
            val unitSsid = WifiUtil.trimQuote(ssid)
            val address = contentsVos.get(0).address

            //緯度+経度をもとにGeoHashを算出する。
            val geohash = GeoHashUtils.encode(lat, lng, GEOHASH_PRECISION_FOR_CITY)
            val unit = DeliveryUnitVo("", date, unitSsid, lat, lng, address, geohash, "", false)
            val setUnitVo = deliveryUnitLogic.register(unit)

            // If register returns null, unitVo stays the default DeliveryUnitVo, and its id is
            // what each delivery contents row below refers to.
            if (setUnitVo != null)
                unitVo = setUnitVo

        }
        for (contents in contentsVos) {
            //コンテンツ取得して保存
            val contentsTypes = contentsTypeDao!!.selectContentsTypeByName(Type.ContentsType.getType(contents.contentsTypeId).value)
            val contentsTypeId: String
            if (contentsTypes.isEmpty()) {
                val contentsTypesById = contentsTypeDao!!.selectContentsTypeById(contents.contentsTypeId)
                contentsTypeId = if (contentsTypesById.isEmpty())
                    "1"
                else
                    contentsTypesById[0].id ?: "1"
            } else
                contentsTypeId = if(contentsTypes[0].id==null) "1" else contentsTypes[0].id ?: "1"
            // Summaries are matched on sponsorId plus contentsId. A match is updated in place and
            // keeps its id; otherwise the insert's return value, as a string, becomes the id.
            val tempSummary = contentsSummaryDao!!.selectContentsSummaryById(contents.sponsorId, contents.contentsId)
            var contentsSummaryId: String
            if (tempSummary != null) {
                contentsSummaryId = tempSummary.id
                //エンティティを準備して登録
                updateEntity(contents, tempSummary, contentsTypeId)
                contentsSummaryDao!!.update(tempSummary)
            } else {
                val summary = convertSummaryToEntity(contents, contentsTypeId)
                val ret = contentsSummaryDao!!.insert(summary)
                contentsSummaryId = ret.toString()
            }
            // contentsSummaryIds is filled here but not returned; ids holds only the delivery
            // contents ids.
            contentsSummaryIds.add(contentsSummaryId)
            val detail = convertSummaryToEntity(contents, contentsSummaryId, locale)
            // Details are matched on summary id plus the current locale. A match keeps its row id
            // and mapFilePath, because the entity built from the push data holds no map path. A
            // match with a null id is inserted as new.
            val tempDetail= contentDetailDao!!.selectContentDetailByContentsSummaryIdAndLang(contentsSummaryId, locale)
            if (tempDetail.size != 0) {
                val id = tempDetail[0].id
                if (id != null) {
                    detail.id=id
                    detail.mapFilePath=tempDetail[0].mapFilePath
                    contentDetailDao!!.update(detail)
                } else {
                    contentDetailDao!!.insert(detail)
                }
            } else {
                contentDetailDao!!.insert(detail)
            }

            val deliveryContentsVo = DeliveryContentsVo("", recommendId, unitVo.id, contentsSummaryId, contents.deliveryPlatform, false, false, DeliveryType.PUSH.value)
            // deliveryYearMonth uses the pattern yyyyMM: four-digit year followed by two-digit
            // month.
            deliveryContentsVo.deliveryYearMonth = DateUtil.format(Date(), "yyyyMM")
            val deliveryContents = deliveryUnitLogic.registerDeliveryContents(deliveryContentsVo)

            // A delivery contents registration that returns null or a blank id adds nothing to the
            // result, so the returned list can be shorter than contentsVos.
            if (StringUtil.isNotBlank(deliveryContents?.id)) {
                ids.add(deliveryContents!!.id)
            }

            // One relation is registered for each entry in bigCategoryId, with an empty relation
            // id.
            for (categoryId in contents.bigCategoryId) {
                registerContentsCategoryRelation(ContentsCategoryRelationVo("", contentsSummaryId, categoryId))
            }

        }
        // Items with a blank thumbnailPicPath queue nothing. The summary is read again because the
        // first loop does not keep the item-to-id mapping; if it is missing, the job gets "" as
        // its summary id.
        for (content in contentsVos)
            if (StringUtil.isNotBlank(content.thumbnailPicPath)) {
                val paramMap = HashMap<String, String>()
                paramMap.put(ParameterList.IMAGE_URL.value, content.thumbnailPicPath)
                paramMap.put(ParameterList.IMAGE_OUTPUT_PATH.value, content.createThumbnailFilePath())
                val summary = contentsSummaryDao!!.selectContentsSummaryById(content.sponsorId, content.contentsId)
                paramMap.put(ParameterList.CONTENTS_SUMMARY_ID.value, summary?.id ?: "")
                // The job is queued at MIDDLE priority with the URL, output path and summary id.
                // downloadImage handles it later and records the path on the detail.
                this.processWaitLogic!!.syncAddProcess(ProcessingCode.CONTENTS_THUMBNAIL_GET, null, PriorityLevel.MIDDLE, paramMap, null, false)
            }
        return ids
    }

    /**
     * Registers one item moved from older storage. The contents type comes from a name match,
     * otherwise "3" when contentsKbn equals the string form of ContentsKbn.FOURSQUARE, otherwise
     * "1". An existing summary keeps its own id and gets its snsShareFlag refreshed. A new summary
     * is inserted with the contentsSummaryId that was passed in. The method always returns "".
     */
    override fun registerMigrationData(vo: ContentsVo, recommendId: String, contentsSummaryId: String, ssid: String, thumbnailImagePath: String): String {
        var summaryId = contentsSummaryId
        val locale = LocaleUtil.locale
        val matchedContentsType = contentsTypeDao!!.selectContentsTypeByName(Type.ContentsType.getType(vo.contentsTypeId).value)
        val contentsTypeId: String
        if (!matchedContentsType.isEmpty() && matchedContentsType[0].id != null) {
            contentsTypeId = matchedContentsType[0].id
        } else if (ContentsKbn.FOURSQUARE.value.toString() == vo.contentsKbn) {
            contentsTypeId = "3"
        } else {
            contentsTypeId = "1"
        }
        val tempSummary = contentsSummaryDao!!.selectContentsSummaryById(vo.sponsorId, vo.contentsId)
        if (tempSummary != null) {
            tempSummary.snsShareFlag = BooleanUtil.booleanToString(vo.snsShareFlag)
            summaryId = tempSummary.id
            updateEntity(vo, tempSummary, contentsTypeId)
            contentsSummaryDao!!.update(tempSummary)
        } else {
            val summary = convertSummaryToEntity(vo, contentsTypeId)
            summary.id=contentsSummaryId
            contentsSummaryDao!!.insert(summary)
        }
        // The detail is always inserted, with no lookup by language first, unlike
        // registerPushContents and registerDetail.
        val detail = convertSummaryToEntity(vo, summaryId, locale)
        detail.thumbnailImagePath=thumbnailImagePath
        contentDetailDao!!.insert(detail)
        for (categoryId in vo.bigCategoryId)
            registerContentsCategoryRelation(ContentsCategoryRelationVo("", summaryId, categoryId))

        // The thumbnail is downloaded only when no local path was passed and a remote URL exists.
        // A path that was already passed is stored on the detail above.
        if (StringUtil.isBlank(thumbnailImagePath) && StringUtil.isNotBlank(vo.thumbnailPicPath)) {
            val paramMap = HashMap<String, String>()
            paramMap.put(ParameterList.IMAGE_URL.value, vo.thumbnailPicPath)
            paramMap.put(ParameterList.IMAGE_OUTPUT_PATH.value, vo.createThumbnailFilePath())
            paramMap.put(ParameterList.CONTENTS_SUMMARY_ID.value, summaryId)
            this.processWaitLogic!!.syncAddProcess(ProcessingCode.CONTENTS_THUMBNAIL_GET, null, PriorityLevel.MIDDLE, paramMap, null, false)
        }
        return ""
    }

    /**
     * Returns the same vo with its id taken from an existing sponsorId/orgContentsId row, or from
     * the insert. If the insert returns zero or less, vo.id is left as it was.
     */
    override fun registerSummary(vo: ContentsSummaryVo): ContentsSummaryVo {
        val summary = contentsSummaryDao!!.selectContentsSummaryById(vo.sponsorId, vo.orgContentsId)
        if (summary != null) {
            vo.id=summary.id
        } else {
            val ret = contentsSummaryDao!!.insert(ContentsSummary(vo))
            if (ret > 0) {
                vo.id=ret.toString()
            }
        }
        return vo
    }

    /**
     * If a detail with a non-null id already exists for the summary and language, the vo gets that
     * id and nothing is written, so mapFilePath is ignored. Otherwise the vo is converted with
     * mapFilePath as the map path, and an insert result above zero becomes the id.
     */
    override fun registerDetail(vo: ContentDetailVo, mapFilePath: String, contentsSummaryId: String, displayLang: String): ContentDetailVo {
        val detailList = contentDetailDao!!.selectContentDetailByContentsSummaryIdAndLang(contentsSummaryId, displayLang)
        if (detailList.size > 0) {
            if (detailList.get(0).id!=null) {
                vo.id=detailList.get(0).id
                return vo
            }
        }

        val contentsDetail = convertDetailVoToEntity(vo, mapFilePath, contentsSummaryId, displayLang)
        val ret = contentDetailDao!!.insert(contentsDetail)
        if (ret > 0) {
            vo.id=ret.toString()
        }
        return vo
    }

    /**
     * The fallback runs in this order: the requested language, then "en-us", then any language
     * through the ordered query. For example, "ja" with no ja rows tries en-us, and if that is
     * also empty it returns the ordered rows; a request for "en-us" skips the second step.
     */
    override fun getImageInfo(contentsSummaryId: String, language: String): List<ContentsDetail> {
        var entities = contentDetailDao!!.selectContentDetailByContentsSummaryIdAndLang(contentsSummaryId, language)
        if (entities.isEmpty() && "en-us" != language) {
            entities = contentDetailDao!!.selectContentDetailByContentsSummaryIdAndLang(contentsSummaryId, "en-us")
        }
        if (entities.isEmpty())
            entities = contentDetailDao!!.selectContentDetailByContentsSummaryIdAndLangOrdered(contentsSummaryId)
        return entities
    }

    /**
     * Passes straight through to the raw query for the summary and language.
     */
    override fun getThumbnailInfo(contentsSummaryId: String, language: String): List<ContentsSummary> {
        return contentsRawQueryDao!!.selectContentsSummaryByIdAndLang(contentsSummaryId, language)
    }

    /**
     * For a thumbnail with a summary id, the download is skipped and true is returned when
     * checkThumbnailDownload reports a thumbnail for the current locale. A successful download
     * records outputPath as the thumbnail path only in that same thumbnail case. Other downloads
     * never touch the database, and a failed fetch returns false.
     */
    override //サムネイル画像の保存済みかチェック⇒各コンテンツテーブル
    //画像をダウンロードする。
            fun downloadImage(contentsSummaryId: String, url: String, outputPath: String, isToThumbnail: Boolean): Boolean {
        if (StringUtil.isNotBlank(contentsSummaryId) && isToThumbnail) {
            if (contentDetailDao!!.checkThumbnailDownload(contentsSummaryId, LocaleUtil.locale)) {
                return true
            }
        }
        if (apiAccessor!!.getPictureAndSave(url, outputPath)) {
            if (StringUtil.isNotBlank(contentsSummaryId) && isToThumbnail) {
                contentDetailDao!!.updateThumbnailPath(contentsSummaryId, outputPath)
            }
            return true
        } else {
            return false
        }
    }

    override fun updateMapFilePath(contentsSummaryId: String, outputPath: String) {
        contentDetailDao!!.updateMapFilePath(contentsSummaryId, outputPath)
    }

    /**
     * Looks up the open info for the delivery or ranking id, stamps openDate on it, and posts it
     * with the current locale. If the lookup returns null, an empty ContentsOpenVo carrying only
     * the date is posted. The result is the API's isSuccess.
     */
    override //コンテンツオープン情報を選択
    //多言語情報を取得して、1件だけ取得する。
    //APIを実行
    fun contentsConversion(deliveryContentsId: String, openDate: String, rankingContentsId: String): Boolean {
        val lang = LocaleUtil.locale

        var openInfo = selectContentsOpenInfo(deliveryContentsId, rankingContentsId)
        if (openInfo == null)
            openInfo = ContentsOpenVo()
        openInfo.openDateTime = openDate
        val res = apiAccessor!!.callContentsOpen(lang, openInfo)
        return res.isSuccess
    }

    /**
     * Sets the open flag on delivery contents found by summary id. updateOpenFlag does the same by
     * delivery contents id.
     */
    override fun contentsOpen(contentsSummaryId: String) {
        deliveryContentsDao!!.updateContentsOpenFlagByContentsSummaryId(contentsSummaryId)
    }

    /**
     * A new DeliveryUnitDao is created for each call rather than kept as a field.
     */
    override fun updateBrowseDate(idList: List<Int>) {
        DeliveryUnitDao().updateBrowseDate(idList)
    }

    override fun updateOpenFlag(deliveryContentsId: String) {
        deliveryContentsDao!!.updateContentsOpenFlagByDeliveryContentsId(deliveryContentsId)
    }

    override // 引数のコンテンツサマリーIDに紐づく Delivery_contentsが存在するかチェック
    /**
     * Delegates to the raw query DAO.
     */
    fun isContentsOpenForDelivery(contentsSummaryId: String): Boolean {
        return contentsRawQueryDao!!.isContentsOpenForDelivery(contentsSummaryId)
    }

    /**
     * A null language from the query becomes "".
     */
    override fun getDeliveryLangByContentsSummaryId(contentsSummaryId: String): String {
        return contentsRawQueryDao!!.getDeliveryLangByContentsSummaryId(contentsSummaryId) ?: ""
    }

    /**
     * Uses a new DeliveryContentsDao instance. A missing row or a null month gives "".
     */
    override fun getDeliveryYearMonthByIdForDeliveryContents(deliveryContentsId: String): String {
        val contents = DeliveryContentsDao().selectById(deliveryContentsId)
        return contents?.deliveryYearMonth ?: ""
    }

    /**
     * Returns "" when no summary matches the sponsor and contents ids.
     */
    override fun getContentsSummaryId(sponsorId: String, contentsId: String): String {
        val entity = contentsSummaryDao!!.selectContentsSummaryById(sponsorId, contentsId)
        return entity?.id ?: ""
    }

    /**
     * Returns the id of the first detail for the summary and language, or "" when there is none.
     */
    override fun getContentsDetailId(contentsSummaryId: String, lang: String): String {
        val entities = contentDetailDao!!.selectContentDetailByContentsSummaryIdAndLang(contentsSummaryId, lang)
        for (entity: ContentsDetail in entities)
            return entity.id
        return ""
    }

    /**
     * Seeds the four contents type rows with empty ids, in the order NORMAL, WEB, VENUE, AP. The
     * DAO assigns the stored ids.
     */
    override fun registerInitContentsType() {
        val types = ArrayList<ContentsType>()
        types.add(ContentsType("", Type.ContentsType.NORMAL.value))
        types.add(ContentsType("", Type.ContentsType.WEB.value))
        types.add(ContentsType("", Type.ContentsType.VENUE.value))
        types.add(ContentsType("", Type.ContentsType.AP.value))
        contentsTypeDao!!.insertAll(types)
    }


    override //DeliveryUnit先に作る(idを取得するため)
    /**
     * Imports the bundled ContentSummary.csv and ContentDetail.csv once for each version string in
     * R.string.PreInContentsCsvVersion. Nothing runs if that version matches the one saved in
     * default SharedPreferences or is empty. The new version is saved only after both files have
     * been processed, so an exception during the import leaves the old value and the import runs
     * again on the next call.
     */
    fun registerInitContents() {
        val pref = PreferenceManager.getDefaultSharedPreferences(TjwifiApp.getContext())
        //ファイルの存在を確認する
        //ファイルの中身をチェックしてcontentsとcontentDetailに登録する。
        if ((TjwifiApp.getContext().getString(R.string.PreInContentsCsvVersion) == pref.getString("PreInContentsCsvVersion", "")) || (TjwifiApp.getContext().getString(R.string.PreInContentsCsvVersion) == "")) {
            Log.i("CSVFileVersion", "バージョン情報は更新されていません。")
        } else {
            //getAssetsの直下のファイル名をリストに格納
            val assetFileList = TjwifiApp.getContext().getResources().getAssets().list("")!!

            var contentSummaryExistInAssets = false
            var contentDetailExistInAssets = false

            for (filename: String? in assetFileList) {
                when (filename) {
                    "ContentSummary.csv" -> contentSummaryExistInAssets = true
                    "ContentDetail.csv" -> contentDetailExistInAssets = true
                }
            }
            //ファイルが存在した場合、登録処理を実行する。なければLogで通知
            if (contentSummaryExistInAssets && contentDetailExistInAssets) {
                val deliveryUnitLogic = DeliveryUnitLogicDefaultImpl()

                // Every summary inserted by this import is linked to one default unit. That unit
                // is dated with the oldest existing unit time, placed at 0.0/0.0, and given the
                // current time as a string for its timestamp field.
                val oldestUnit = deliveryUnitLogic.getOldestUnitDateTime()
                val lat = 0.0
                val lng = 0.0
                //現在の時刻
                val timestamp = DateUtil.getTime().toString()
                val defaultunit = deliveryUnitLogic.register(DeliveryUnitVo("", oldestUnit, "", lat, lng, "", "", timestamp, false))
                // 一括取得対象DeliveryContentsを保存する Array
                val deliveryContentsList = ArrayList<DeliveryContentsVo>()

                val contentsSummaryList = ArrayList<ContentsSummary>()
                // CSVFormat.DEFAULT reads every non-empty line as a record, so a header line would
                // be parsed as data. Columns 0 to 20 are read by position, and column 20 is the
                // update flag.
                val csvFile: InputStream = TjwifiApp.getContext().getAssets().open("ContentSummary.csv")
                var cnt = 0
                InputStreamReader(csvFile, Charsets.UTF_8).use({ reader ->
                    val records = CSVFormat.DEFAULT.withIgnoreEmptyLines(true).parse(reader).getRecords()
                    for (record in records) {
                        // 　1.csvデータ取得
                        val fileContentDetailId = record.get(0) //No
                        val contentsSummaryCode = record.get(1) //ContentsSummaryCode
                        val contentTypeId = record.get(2) //ContentsTypeId
                        val sponsorId = record.get(3) //SponsorId
                        // Columns 4, 5 and 19 are parsed as numbers, and a non-numeric value
                        // throws, which stops the whole import.
                        val centerLatitude = record.get(4).toDouble() //CenterLatitude
                        val centerLongitude = record.get(5).toDouble() //CenterLongitude

                        val thumbnailImage = record.get(6) //ThmbnailImage
                        val snsShareFlag = record.get(7) //Share
                        val registEmployeeCode = record.get(8) //RegistEmployeeCode
                        val registDate = record.get(9) //RegistDate
                        val registTime = record.get(10) //RegistTime
                        val updateEmployeeCode = record.get(11) //UpdateEmployeeCode
                        val updateDate = record.get(12) //UpdateDate
                        val updateTime = record.get(13) //UpdateTime

                        val folderId = record.get(14) //FolderID

                        val start_date = record.get(15) //Start_Date
                        val start_time = record.get(16) //Start_Time
                        val end_date = record.get(17) //End_Date
                        val end_time = record.get(18) //End_Time
                        val timestamp = record.get(19).toLong() //TimeStamp

                        // A summary is appended for every record whatever its flag, so
                        // contentsSummaryList[cnt] always belongs to the current record. This
                        // holds only because cnt is incremented once per record at the end of the
                        // loop.
                        contentsSummaryList.add(ContentsSummary(contentTypeId, contentsSummaryCode, sponsorId, "",
                                centerLatitude, centerLongitude, GeoHashUtil.geohashEncode(centerLatitude, centerLongitude), Type.BooleanType.FALSE.value, folderId, "0",
                                null, Type.BooleanType.FALSE.value, Type.BooleanType.FALSE.value, null, "3", null, snsShareFlag, "", thumbnailImage, timestamp))
                        // Existing rows are matched with an empty sponsorId and the CSV contents
                        // code as orgContentsId.
                        val existContentSummary = contentsSummaryDao!!.selectContentsSummaryById("", contentsSummaryList[cnt].orgContentsId)
                        val updateFlag = record.get(20) //UpFlg

                        // "D" deletes the matching summary row only; its details are not touched
                        // here. "U" inserts a new summary with its details, or re-maps the folder
                        // of an existing one. Any other flag changes nothing apart from advancing
                        // cnt.
                        when (updateFlag) {
                            "D" -> if (existContentSummary != null) contentsSummaryDao!!.delete(existContentSummary)
                            "U" ->
                                // 既存ContentSummaryがない場合（新規データ）、ContentDetailも登録する
                                if (existContentSummary == null) {
                                    // The id is cleared so the DAO assigns one on insert. The CSV
                                    // has no id column.
                                    contentsSummaryList[cnt].id=""
                                    // FolderID(連番)からFolderColor(文字列)に変換
                                    val folder_id_str = contentsSummaryList[cnt].folderId
                                    //ColorString
                                    val folderIdTemp = convertFolderColor(if (folder_id_str == null) "" else folder_id_str)
                                    //folder_idを取得
                                    val contentsFolders = contentsFolderDao!!.selectContentsFolderByColor(folderIdTemp)

                                    if (contentsFolders != null && !contentsFolders.isEmpty()) {
                                        // folderIdTemp(画面用IDをDB用IDに変換して登録)
                                        contentsSummaryList[cnt].folderId = contentsFolders[0].id
                                    }
                                    // The new summary id is used as a string for the delivery
                                    // contents row and for linking the details below.
                                    val sumId_long = contentsSummaryDao!!.insert(contentsSummaryList[cnt])
                                    val sumId_str = sumId_long.toString()
                                    //リレーションの登録
                                    //DeliveryUnitのID
                                    val deliveryUnitId = defaultunit!!.id

                                    val formatDate = SimpleDateFormat("yyyyMM")
                                    val yearMonth = formatDate.format(Date())
                                    //配信タイプ
                                    val deliveryType = DeliveryType.PULL.value

                                    // Delivery contents are collected here and registered in one
                                    // batch after all records, with PULL type and the current
                                    // yyyyMM month.
                                    deliveryContentsList.add(DeliveryContentsVo("", "", deliveryUnitId, yearMonth, sumId_str, "", false, false, deliveryType))
                                    val contentsDetailList_temp = ArrayList<ContentsDetail>()
                                    // ContentDetail.csv is opened and fully parsed again for each
                                    // new summary, so the work grows with summaries times detail
                                    // rows. Column 0 is matched against the summary code, column 1
                                    // is the language and column 15 is the flag.
                                    val csvFile_detail: InputStream = TjwifiApp.getContext().getAssets().open("ContentDetail.csv")
                                    InputStreamReader(csvFile_detail, Charsets.UTF_8).use({ reader ->
                                        val records = CSVFormat.DEFAULT.withIgnoreEmptyLines(true).parse(reader).getRecords()
                                        var detailCnt = 0
                                        for (detailRecord in records) {
                                            // 　1.csvデータ取得
                                            when (detailRecord.get(15)) {
                                                "U" -> {
                                                    if (contentsSummaryList[cnt].orgContentsId == detailRecord.get(0)) {

                                                        //改行
                                                        var rawData = detailRecord.get(13)
                                                        // Columns 13 and 14 contain the two characters
                                                        // backslash and n in place of line breaks; they are
                                                        // replaced with real newlines before storing.
                                                        val rawDataTemp = rawData.replace("\\n", "\n")

                                                        rawData = detailRecord.get(14)
                                                        val rawDataTemp1 = rawData.replace("\\n", "\n")

                                                        val contentDetail = ContentsDetail(
                                                                detailRecord.get(0),
                                                                detailRecord.get(1),
                                                                detailRecord.get(2),
                                                                detailRecord.get(3),
                                                                detailRecord.get(4),
                                                                detailRecord.get(5),
                                                                detailRecord.get(6),
                                                                detailRecord.get(7),
                                                                detailRecord.get(8),
                                                                detailRecord.get(9),
                                                                detailRecord.get(10),
                                                                detailRecord.get(11),
                                                                detailRecord.get(12),
                                                                rawDataTemp,
                                                                rawDataTemp1)

                                                        //既存のデータを読み込む
                                                        val existContentDetail = contentDetailDao!!.selectContentDetailByContentsSummaryIdAndLang(sumId_str, detailRecord.get(1))
                                                        Log.d("test", existContentDetail.size.toString())
                                                        if (existContentDetail.size == 0) {
                                                            contentDetail.contentsSummaryId=(sumId_str)
                                                            contentsDetailList_temp.add(contentDetail)
                                                            Log.d("insert", contentDetailDao!!.insertAll(listOf(contentDetail)).toString())
                                                        } else {
                                                            contentDetail.id = existContentDetail[0].id
                                                            contentDetail.contentsSummaryId = sumId_str
                                                            contentDetailDao!!.update(contentDetail)
                                                        }

                                                    }//ContentsDetail End
                                                }
                                                "D" ->
                                                    if (contentsSummaryList[cnt].orgContentsId == detailRecord.get(0)) {
                                                        for (existDetail in contentDetailDao!!.selectContentDetailByContentsSummaryIdAndLang(sumId_str, detailRecord.get(1)))
                                                            contentDetailDao!!.delete(existDetail)
                                                    }
                                            }
                                            detailCnt = detailCnt + 1
                                        }
                                    })
                                } else {
                                    // FolderID(連番)からFolderColor(文字列)に変換
                                    val folder_id_str = existContentSummary.folderId
                                    //ColorString
                                    val oldFolderId = convertFolderColor(if (folder_id_str == null) "" else folder_id_str)
                                    //folder_idを取得
                                    val existContentsfolders = contentsFolderDao!!.selectContentsFolderByColor(oldFolderId)
                                    if (existContentsfolders != null && !existContentsfolders.isEmpty())
                                    // folderIdTemp(画面用IDをDB用IDに変換して登録)
                                        existContentSummary.folderId = existContentsfolders[0].id
                                    contentsSummaryDao!!.update(existContentSummary)
                                }
                        }
                        cnt = cnt + 1
                    }
                })
                // The batch is registered before the version is saved. If registration throws, the
                // version is not saved and the import runs again next time.
                deliveryUnitLogic.registerDeliveryContents(deliveryContentsList)
                pref.edit().putString("PreInContentsCsvVersion", TjwifiApp.getContext().getString(R.string.PreInContentsCsvVersion)).apply()

            } else {
                // Either file missing means nothing is imported and the version is not saved, so
                // this check repeats on every call.
                if (!contentSummaryExistInAssets) Log.d("コンテンツサマリー", "ファイルがありません。")
                if (!contentDetailExistInAssets) Log.d("コンテンツディテイル", "ファイルがありません。")
            }
        }
    }

    /**
     * Seeds the big and small category tables from DbInitialData.
     */
    override fun registerInitContentsCategory() {
        bigCategoryDao!!.insertAll(DbInitialData.bigCategories)
        contentsCategoryDao!!.insertAll( DbInitialData.contentsCategories)
    }

    /**
     * Maps a folder number to a colour by its remainder modulo 3: "4" gives 1, so "Red"; "5" gives
     * "Orange"; "6" gives "Blue"; "" gives "". A negative number such as "-1" has remainder -1 and
     * gives "", and a non-numeric string throws NumberFormatException.
     */
    private fun convertFolderColor(folderIdstr: String): String {
        if (folderIdstr.length == 0)
            return ""
        if (Integer.parseInt(folderIdstr) % 3 == 1) {
            return "Red"
        } else if (Integer.parseInt(folderIdstr) % 3 == 2) {
            return "Orange"
        } else if (Integer.parseInt(folderIdstr) % 3 == 0) {
            return "Blue"
        } else {
            return ""
        }
    }

    /**
     * Builds a ContentsDetail for registerDetail, with null text fields turned into "". The data
     * argument becomes mapFilePath, description fills both businessDays and businessHours, and tel
     * is always "".
     */
    private fun convertDetailVoToEntity(detailVo: ContentDetailVo, data: String, contentsSummaryId: String, displayLang: String): ContentsDetail {
        val detail = ContentsDetail()
        detail.id= detailVo.id
        detail.contentsSummaryId = contentsSummaryId
        detail.language = displayLang
        detail.deliveryLanguage = detailVo.lang ?: ""
        detail.imageFileUrl =   detailVo.imageFileUrl ?: ""
        detail.mapFilePath = data
        detail.facilityName =  detailVo.facilityName ?: ""
        detail.url =          detailVo.url ?: ""
        detail.imageFilePath =detailVo.imageFile ?: ""
        detail.address =      detailVo.address ?: ""
        detail.businessDays = detailVo.description ?: ""
        detail.businessHours= detailVo.description ?: ""
        detail.tel=            "" //詳細ではtelは取得していない
        detail.thumbnailImagePath =detailVo.thumbnailImagePath ?: ""
        detail.contentsTitle =detailVo.contentsName ?: ""
        detail.contentsSummary =detailVo.message ?: ""
        return detail
    }

    /**
     * Merges queued reactions that share a key by adding their reactionContent values as integers.
     * The key is threadId + parentCommentId, with deliveryDate added for CHECK_IN. For example, if
     * the rows hold "1", "-1", "1": the second brings the total to 0 and removes the key, and the
     * third starts it again at "1". Codes other than LIKE, DISLIKE, AGREE and CHECK_IN return an
     * empty list.
     */
    private fun sortingData(targetType: Type.ReactionTargetType, code: Type.ReactionCode): ArrayList<SaveReaction> {
        val sortlist = HashMap<String, SaveReaction>()

        val reactionList = saveReactionDao!!.select(targetType.value, code.value)

        if (code == ReactionCode.LIKE || code == ReactionCode.DISLIKE || code == ReactionCode.AGREE) {
            for (reaction in reactionList!!) {
                // The stored entry is replaced by the current row, with the running total written
                // into it, so the survivor is the last row seen for that key. Null key parts are
                // concatenated as the text "null".
                if (sortlist.keys.contains(reaction.threadId + reaction.parentCommentId)) {
                    if (sortlist[reaction.threadId + reaction.parentCommentId] == null)
                        sortlist.put(reaction.threadId + reaction.parentCommentId, reaction)

                    val sortedreaction = sortlist[reaction.threadId + reaction.parentCommentId]
                    val parseInt = if (sortedreaction?.reactionContent != null)
                        Integer.parseInt(sortedreaction.reactionContent)
                    else
                        0
                    // A non-numeric reactionContent throws NumberFormatException and stops the
                    // whole send.
                    reaction.reactionContent=(parseInt + Integer.parseInt(reaction.reactionContent)).toString()
                    if (reaction.reactionContent == "0") {
                        sortlist.remove(reaction.threadId + reaction.parentCommentId)
                        continue
                    }
                    sortlist.put(reaction.threadId + reaction.parentCommentId, reaction)
                } else
                    sortlist.put(reaction.threadId + reaction.parentCommentId, reaction)
            }
        } else if (code == ReactionCode.CHECK_IN) {
            // Check-ins with different delivery dates keep separate totals, so one thread can
            // yield several check-in entries.
            for (reaction in reactionList) {
                if (sortlist.keys.contains(reaction.threadId + reaction.parentCommentId + reaction.deliveryDate)) {
                    if (sortlist[reaction.threadId + reaction.parentCommentId + reaction.deliveryDate] == null)
                        sortlist.put(reaction.threadId + reaction.parentCommentId + reaction.deliveryDate, reaction)
                    // Same total as the like/dislike branch, but the stored entry is read with !!,
                    // and Integer.valueOf is used for parsing.
                    reaction.reactionContent=(Integer.valueOf(sortlist[reaction.threadId + reaction.parentCommentId + reaction.deliveryDate]!!.reactionContent) + Integer.valueOf(reaction.reactionContent)).toString()
                    if (reaction.reactionContent == "0") {
                        sortlist.remove(reaction.threadId + reaction.parentCommentId + reaction.deliveryDate)
                        continue
                    }
                    sortlist.put(reaction.threadId + reaction.parentCommentId + reaction.deliveryDate, reaction)
                } else
                    sortlist.put(reaction.threadId + reaction.parentCommentId + reaction.deliveryDate, reaction)
            }
        }


        // The returned order follows HashMap iteration, not the order of the queued rows.
        val returnList = ArrayList<SaveReaction>()

        //Collect the merged SaveReaction for each key.
        for (key: String? in sortlist.keys) {
            val sortedReaction = sortlist[key]
            if (sortedReaction != null)
                returnList.add(sortedReaction)
        }
        return returnList
    }

    /**
     * Fetches details for the delivery contents ids, then puts them back in the order of the
     * input. For example, input ["5","3"] with rows returned as 3 then 5 gives 5 then 3. An id
     * with no row is left out, and a repeated input id adds the same detail again.
     */
    private fun selectDetailByDeliveryContentsIds(deliveryContentsIds: List<String>):List<ContentsDetailVo> {
        val data = ArrayList<ContentsDetailVo>()

        val detailVos = contentsRawQueryDao!!.getContentDetailByLocaleAndDcids(jp.ne.wi2.tjwifi.common.util.LocaleUtil.getLangWithInvalidLocaleToEnUs(), ArrayList(deliveryContentsIds))
        val origList = ArrayList<String>(deliveryContentsIds)
        for (detailVo in detailVos) {
            data.add(detailVo)

            // 取得できたCIDはリストからremoveする。
            val cid = detailVo.deliveryContentsId
            if (StringUtil.isNotBlank(cid) && origList.contains(cid)) {
                origList.remove(cid)
            }
        }

        val result = ArrayList<ContentsDetailVo>()
        // 引数のID順に並べる
        for (cid: String in deliveryContentsIds) {
            for (datum: ContentsDetailVo in data) {
                if (cid == datum.deliveryContentsId) {
                    result.add(datum)
                    break
                }
            }
        }
        return result
    }

    /**
     * Returns an empty ContentsOpenVo when both ids are blank, and null when the query finds no
     * row. The delivery id is used for the query whenever it is non-blank.
     */
    fun selectContentsOpenInfo(deliveryContentsId: String, rankingContentsId: String): ContentsOpenVo? {
        if (StringUtil.isBlank(deliveryContentsId) && StringUtil.isBlank(rankingContentsId)) {
            return ContentsOpenVo()
        }
        val openInfoList: List<ContentsOpenVo>
        val listLang = jp.ne.wi2.tjwifi.common.util.LocaleUtil.getLangWithInvalidLocaleToEnUs()
        if (!StringUtil.isBlank(deliveryContentsId)) {
            openInfoList = contentsRawQueryDao!!.getContentsOpenInfoForDelivery(listLang, deliveryContentsId)
        } else {
            openInfoList = contentsRawQueryDao!!.getContentsOpenInfoForRanking(listLang, rankingContentsId)
        }
        // A non-blank ranking id stamps RANKING_CONDITION_ID and the CMS platform on every row,
        // even when the rows came from the delivery query.
        if (!StringUtil.isBlank(rankingContentsId)) {
            for (openInfo: ContentsOpenVo in openInfoList) {
                openInfo.conditionId=RANKING_CONDITION_ID
                openInfo.deliveryPlatform=DeliveryPlatform.CMS
            }
        }
        return if (openInfoList.isEmpty()) null else openInfoList.get(0)
    }

    /**
     * Every row's deliveryUnitId is parsed as an int, and a non-numeric id throws. The complete
     * list is attached only to the first element, so callers read idList from list[0].
     */
    override fun selectTimelineByLimitAndOffset(countLimit: Int, offset: Int, isToBackground: Boolean): List<ListTimelineVo> {
        val listLang = LocaleUtil.locale
        // IDを配列にしたものをゲット
        val idList = ArrayList<Int>()

        val list = contentsRawQueryDao!!.getTimelineByLimitAndOffset(listLang, countLimit, offset, isToBackground)

        for (vo in list)
            idList.add(Integer.parseInt(vo.deliveryUnitId))

        if (!idList.isEmpty()) (list.get(0)).idList=idList
        return list
    }

    /**
     * Picks the query from the id and the limit: both given, id only, or limit only. A blank id
     * with a limit of 0 or less returns an empty list. Rows are grouped into one TimelineDataVo
     * per delivery unit. The result follows HashMap order, not the query order.
     */
    override fun selectTimelineData(id: String?, limit: String, isToBackground: Boolean): List<TimelineDataVo> {

        val listLang = LocaleUtil.locale
        val effectiveLimit = NumberUtil.toInt(limit)
        val vo: List<TimelineVo>
        if (StringUtil.isNotBlank(id) && effectiveLimit > 0) {
            vo = contentsRawQueryDao!!.getTimelineByDeliveryUnit(id, effectiveLimit, listLang, isToBackground)
        } else if (StringUtil.isNotBlank(id)) {
            vo = contentsRawQueryDao!!.getTimelineByDeliveryUnit(id, listLang, isToBackground)
        } else if (effectiveLimit > 0) {
            vo = contentsRawQueryDao!!.getTimelineByDeliveryUnit(effectiveLimit, listLang, isToBackground)
        } else {
            return ArrayList()
        }

        if (vo.isEmpty())
            return ArrayList()

        var oldId = ""
        val map = HashMap<String, TimelineDataVo>()
        for (timeline in vo) {
            // A group is created only when duid changes from the previous row. If a duid appears
            // again after another one, a new group replaces the earlier entry in the map.
            if (oldId != timeline.duid) {
                val timelineData = TimelineDataVo()
                timelineData.id=timeline.duid
                timelineData.address=timeline.address
                timelineData.addressTimestamp=timeline.deliveryDatetime
                timelineData.lat=timeline.lat
                timelineData.lng=timeline.lng
                timelineData.ssid=timeline.ssid
                timelineData.timelineDetailTimestamp=timeline.deliveryDatetime
                timelineData.timelineContentsList= ArrayList()
                timelineData.checkInCount=0
                map.put(timeline.duid, timelineData)
                oldId = timeline.duid
            }
        }

        /** TimelineContentsList(Data)の設定.  */
        for (timeline in vo) {
            val timelineData = map[timeline.duid]

            // This is overwritten by each row of the unit, so the group ends up with the
            // deliveryDatetime of the unit's last row.
            timelineData!!.timestamp=timeline.deliveryDatetime

            val contents = TimelineContentsDataVo(timeline.summaryId, timeline.sponsorId, timeline.contentsId, timeline.venueId, timeline.contentsName, timeline.recommendId, timeline.thumbnailFilePath,
                    timeline.contentsType, timeline.tagColor, timeline.checkInPreformed, timeline.imageFileUrl, timeline.lat, timeline.lng, timeline.imageFilePath)
            // Every row with a true checkInPreformed is counted, including rows that the filter
            // below leaves out of timelineContentsList.
            if(BooleanUtil.stringToBool(timeline.checkInPreformed,false))
                timelineData.checkInCount=timelineData.checkInCount!!+ 1
            // A row is listed if it is a VENUE with non-zero latitude and longitude, or if it has
            // any image path.
            if (timeline.contentsType == Type.ContentsType.VENUE.value && timeline.latitude != 0.0 && timeline.longitude != 0.0)
                timelineData.timelineContentsList.add(contents)
            else if (StringUtil.isNotBlank(timeline.imageFilePath))
                timelineData.timelineContentsList.add(contents)
        }

        val dataList = ArrayList<TimelineDataVo>()
        for(vo in map.values){
            dataList.add(vo)
        }

        return dataList
    }

    /**
     * Builds the main-screen entries offers, ranking, ourpicks, timeline and nearby. The first
     * four come from getContentsMainImage2, with an empty ListContentsVo used for any missing key
     * before conversion. Nearby holds the first image of the nearest contents, or a placeholder
     * whose browse value is then replaced by the unread check below.
     */
    override fun getContentsMainImage(): Map<String, ContentsListVo> {
        val nearByLogic = NearByLogicDefaultImpl()
        val contentsListDtoMap = getContentsMainImage2()


        //MainImageInfoDTO 生成
        val mainImageInfoDTO = HashMap<String, ContentsListVo>()
        //offers, ranking, ourpicks, timeline, nearby
        val emptyContent=ListContentsVo()
        val offersValue = if (contentsListDtoMap.get("offers") != null) contentsListDtoMap.get("offers") else emptyContent
        mainImageInfoDTO.put("offers", convertEntityToContentsListVo(offersValue!!))
        val rankingValue = if (contentsListDtoMap["ranking"] != null) contentsListDtoMap["ranking"] else emptyContent
        mainImageInfoDTO.put("ranking", convertEntityToContentsListVo(rankingValue!!))
        val ourpicksValue = if (contentsListDtoMap["ourpicks"] != null) contentsListDtoMap["ourpicks"] else emptyContent
        mainImageInfoDTO.put("ourpicks", convertEntityToContentsListVo(ourpicksValue!!))
        val timelineValue = if (contentsListDtoMap["timeline"] != null) contentsListDtoMap["timeline"] else emptyContent
        mainImageInfoDTO.put("timeline", convertEntityToContentsListVo(timelineValue!!))


        //nearbyは一番近いとこを取得する。
        val currentLocation = BackgroundService.getCurrentLocation()
        // Without a current location, both the geohash set and the nearby search use 0.0, 0.0.
        val currentLat = if (currentLocation == null) 0.0 else NumberUtil.nullToDefault(currentLocation.latitude)
        val currentLng = if (currentLocation == null) 0.0 else NumberUtil.nullToDefault(currentLocation.longitude)
        val nearByHashArray = nearByLogic.createNearGeoHashSet(currentLat, currentLng, true)
        // Asks for one item at offset 0 with no filter ids. The loop below reads only the first
        // item and keeps the first path of its comma-separated imageFilePath.
        val nearbyList = nearByLogic.getNewPartnerAndNonPartnerNearByContentsList(1, 0, currentLat, currentLng, ArrayList<String>(), true, true)


        mainImageInfoDTO.put("nearby", ContentsListVo("", "", ArrayList<String>(),  ArrayList<String>(),  "",  "",  "",  "",  "",  UIColor.blackColor(),  "", "", "", "", "", "", "", "", "", "","F","",0.0,0.0,"",""))
        for (map2: NearByContentsListVo in nearbyList) {
            val imagePaths = ArrayUtil.commaSeparateStringToArray(map2.imageFilePath)
            mainImageInfoDTO.put("nearby", ContentsListVo("", "", ArrayList<String>(),  ArrayList<String>(), "",  imagePaths[0],  "",  "",  "",  UIColor.blackColor(),  "", "", "", "", "", map2.contentsSummaryId, "", "", "", "","F","",0.0,0.0,"",""))
            break
        }

        // Nearby's browseDatetime comes from BooleanUtil.booleanToString of the unread check over
        // nearByHashArray, not from the "T"/"F" literals used for the other sections.
        val nearVo = mainImageInfoDTO["nearby"]
        if (nearVo != null) {
            val browseDate = BooleanUtil.booleanToString(contentsRawQueryDao!!.isExistsNonBrowsedContents(nearByHashArray, LocaleUtil.locale))
            nearVo.browseDatetime=(browseDate)
        }
        return mainImageInfoDTO
    }

    /**
     * Builds the raw entries for offers, ranking, ourpicks and timeline. Each key first gets a
     * placeholder with an empty imageFilePath, which is filled from the first item with a
     * non-blank image, using the first comma-separated path. After that, each entry's
     * browseDatetime is set to "T" when its unread query finds something and "F" otherwise.
     */
    fun getContentsMainImage2(): Map<String, ListContentsVo> {
        val mainImageInfoDTO = HashMap<String, ListContentsVo>()
        var tempLCVo=ListContentsVo()

        //offers main
        val borderLine = 1
        val offerVo = OffersLogicDefaultImpl().selectContents(borderLine, 0, true)
        tempLCVo.imageFilePath= ""

        // The placeholder stored here is the same object the loop then fills, so the entry is
        // complete even before the put inside the loop.
        mainImageInfoDTO.put("offers", tempLCVo)
        for (platform: ListContentsVo in offerVo) {
            if (StringUtil.isNotBlank(platform.imageFilePath)) {
                val imagePaths = ArrayUtil.commaSeparateStringToArray(platform.imageFilePath)
                tempLCVo.imageFilePath=(imagePaths[0])
                tempLCVo.contentsSummaryId=(platform.contentsSummaryId)
                tempLCVo.sponsorId=(platform.sponsorId)
                tempLCVo.contentTitle=(platform.contentTitle)
                mainImageInfoDTO.put("offers", tempLCVo)
                break
            }
        }


        //ranking main
        val rankingLogic = RankingLogicDefaultImpl()
        val rankingVo = rankingLogic!!.selectRankingList(1, Type.SummaryTerm.THIS_WEEK, ArrayList<String>(), ArrayList<String>(), 0, true)
        // A fresh object is needed here because the previous one is still stored under "offers".
        // Filling that same object again would overwrite the offers entry.
        tempLCVo= ListContentsVo()

        tempLCVo.imageFilePath=("")
        mainImageInfoDTO.put("ranking", tempLCVo) //最新のコンテンツ1件だけ対象の実装

        for (platform: ListRankingVo in rankingVo) {
            if (StringUtil.isNotBlank(platform.imageFilePath)) {
                val imagePaths = ArrayUtil.commaSeparateStringToArray(platform.imageFilePath)
                tempLCVo.imageFilePath=(imagePaths[0])
                tempLCVo.contentsSummaryId=(platform.contentsSummaryId)
                tempLCVo.sponsorId=(platform.sponsorId)
                tempLCVo.contentTitle=(platform.contentTitle)
                mainImageInfoDTO.put("ranking", tempLCVo) //最新のコンテンツ1件だけ対象の実装
                break
            }
        }

        //ourpicks main
        val ourpicksLogic = OurPicksLogicDefaultImpl()
        val ourpicksVo = ourpicksLogic.selectContents(1, 0, true)

        tempLCVo = ListContentsVo()
        tempLCVo.imageFilePath=(""
        )
        mainImageInfoDTO.put("ourpicks", tempLCVo)
        for (platform: ListContentsVo in ourpicksVo) {
            if (StringUtil.isNotBlank(platform.imageFilePath)) {
                val imagePaths = ArrayUtil.commaSeparateStringToArray(platform.imageFilePath)
                tempLCVo.imageFilePath=(imagePaths[0])
                tempLCVo.contentsSummaryId=(platform.contentsSummaryId)
                tempLCVo.sponsorId=(platform.sponsorId)
                tempLCVo.contentTitle=(platform.contentTitle)
                mainImageInfoDTO.put("ourpicks", tempLCVo) //最新のコンテンツ1件だけ対象の実装
                break
            }
        }





        //timeline main
        tempLCVo= ListContentsVo()
        tempLCVo.imageFilePath=("")
        mainImageInfoDTO.put("timeline", tempLCVo)
        // If timeline rows exist but none has an image, the placeholder stays. The fallback to
        // selectTimelineData runs only when the timeline query returns no rows at all.
        val timeLineVo = selectTimelineByLimitAndOffset(1, 0, true)

        if (!timeLineVo.isEmpty()) {
            val returnList = timeLineVo.filter { StringUtil.isNotBlank(it.imageFilePath) }
            if (returnList.isNotEmpty()) {
                val timelineVo=returnList.first()
                if (StringUtil.isNotBlank(timelineVo.imageFilePath)) {
                    val imagePaths = ArrayUtil.commaSeparateStringToArray(timelineVo.imageFilePath)
                    tempLCVo.imageFilePath=(imagePaths[0])
                    tempLCVo.contentsSummaryId=(timelineVo.contentsSummaryId)
                    tempLCVo.sponsorId=(timelineVo.sponsorId)
                    tempLCVo.contentTitle=(timelineVo.contentTitle)
                    mainImageInfoDTO.put("timeline", tempLCVo)
                }
            }
        } else {
            // Takes the first group in map order. If its contents list is empty, the entry is set
            // to blank strings.
            val timelineDataVo = selectTimelineData(null, "1", true)
            for (timeline: TimelineDataVo in timelineDataVo) {
                if (!timeline.timelineContentsList.isEmpty()) {
                    val imageFiles = ArrayUtil.commaSeparateStringToArray(timeline.timelineContentsList[0].imageFilePath)
                    tempLCVo.imageFilePath=(imageFiles[0])//使える要素があるので、１行目の要素を取得するようにした。
                    tempLCVo.contentsSummaryId= (timeline.timelineContentsList[0].summaryId)
                    tempLCVo.sponsorId=( timeline.timelineContentsList[0].sponsorId)
                    tempLCVo.contentTitle=( timeline.timelineContentsList[0].contentsName)
                } else {
                    tempLCVo.imageFilePath= ("")
                    tempLCVo.contentsSummaryId= ("")
                    tempLCVo.sponsorId=( "")
                    tempLCVo.contentTitle=( "")
                }
                mainImageInfoDTO.put("timeline", tempLCVo)
                break
            }
        }

        //main image チェックC


        if (mainImageInfoDTO.get("offers")==null) {
            // MainImageInfoDto作成
            tempLCVo= ListContentsVo()
            tempLCVo.imageFilePath=("")
            mainImageInfoDTO.put("offers", tempLCVo)
        }

        //未読を調べる
        if (contentsRawQueryDao!!.isExistsNonBrowsedContents(ViewType.OFFER.value!!)) {
            mainImageInfoDTO.get("offers")!!.browseDatetime=("T"
            )
        } else {
            mainImageInfoDTO.get("offers")!!.browseDatetime=("F"
            )
        }

        //main image チェックR
        if (mainImageInfoDTO.get("ranking")==null) {
            tempLCVo= ListContentsVo()
            tempLCVo.imageFilePath=("")
            mainImageInfoDTO.put("ranking", tempLCVo)
        }

        //未読があるかをブラウズしているかで調べる
        if (contentsRawQueryDao!!.isExistsNonBrowseRankingContents()) {
            mainImageInfoDTO.get("ranking")!!.browseDatetime=("T"
            )
        } else {
            mainImageInfoDTO.get("ranking")!!.browseDatetime=("F"
            )
        }



        //main image チェックО
        if (mainImageInfoDTO.get("ourpicks")==null) {
            tempLCVo= ListContentsVo()
            tempLCVo.imageFilePath=("")
            mainImageInfoDTO.put("ourpicks", tempLCVo)
        }

        if (contentsRawQueryDao!!.isExistsNonBrowsedContents(ViewType.OUR_PICKS.value!!)) {
            mainImageInfoDTO.get("ourpicks")!!.browseDatetime=("T"
            )
        } else {
            mainImageInfoDTO.get("ourpicks")!!.browseDatetime=("F"
            )
        }

        //main image チェックT

        if (mainImageInfoDTO.get("timeline")==null) {
            tempLCVo= ListContentsVo()
            tempLCVo.imageFilePath=("")
            mainImageInfoDTO.put("timeline", tempLCVo)
        }

        if (contentsRawQueryDao!!.isExistsNonBrowseCheckinContents()) {
            mainImageInfoDTO.get("timeline")!!.browseDatetime=("T"
            )
        } else {
            mainImageInfoDTO.get("timeline")!!.browseDatetime=("F"
            )
        }
        return mainImageInfoDTO
    }

    /**
     * For each summary id that has delivery contents, adds the first delivery detail with a
     * non-blank summary id, or nothing if there is none. Any other id always adds one entry: the
     * first such ranking detail, or an empty ContentsDetailVo. That entry is marked contentsOpen
     * when an opened ranking row exists. So three ids, one delivery id with no usable detail and
     * two ranking ids, yield two entries.
     */
    fun selectDetailByContentsSummaryIds(contentsSummaryIds: List<String>):List<ContentsDetailVo> {
        val fullList = ArrayList<ContentsDetailVo>()
        val langWithInvalidLocaleToEnUs = jp.ne.wi2.tjwifi.common.util.LocaleUtil.getLangWithInvalidLocaleToEnUs()

        for (summaryId: String in contentsSummaryIds) {
            if (contentsRawQueryDao!!.isExistsDeliveryContents(summaryId)) {
                // フル詳細情報取得
                for (detailVo in contentsRawQueryDao!!.getDeliveryContentsDetail(langWithInvalidLocaleToEnUs, summaryId)) {
                    if (StringUtil.isNotBlank(detailVo.contentsSummaryId)) {
                        fullList.add(detailVo)
                        break
                    }
                }
            } else {
                var vo = ContentsDetailVo()
                for (detailVo in contentsRawQueryDao!!.getRankingContentsDetail(langWithInvalidLocaleToEnUs, summaryId)) {
                    if (StringUtil.isNotBlank(detailVo.contentsSummaryId)) {
                        vo = detailVo
                        break
                    }
                }
                if (contentsRawQueryDao!!.isExistsOpenedRankingContents(summaryId))
                    vo.contentsOpen=(true)

                fullList.add(vo)
            }
        }
        return fullList
    }

    override //配信コンテンツIDを取得する
    /**
     * Looks up delivery contents by delivery condition id using the recommend id, and returns ""
     * when there is no row.
     */
    fun getDeliveryContentsIdByRecommendId(recommendId: String): String {
        var id = ""
        val contentsEntity = deliveryContentsDao!!.selectByDeliveryConditionId(recommendId)
        if (contentsEntity != null)
            id = contentsEntity.id
        return id
    }

    /**
     * Reports whether the delivery contents has been opened, from the raw query.
     */
    override fun getOpenFlag(deliveryContentsId: String): Boolean {
        return contentsRawQueryDao!!.isOpenedDeliveryContents(deliveryContentsId)
    }

    /**
     * Turns a nullable ListContentsVo into a ContentsListVo, with null text as "", null category
     * lists as empty lists and null coordinates as 0.0. Positions 7 to 9 and 11 to 13 are always
     * "", and the colour is always black.
     */
    private fun convertEntityToContentsListVo(entity: ListContentsVo): ContentsListVo {
        return ContentsListVo(
                entity.id ?: "",
                entity.contentTitle ?: "",
                entity.bigCategoryName ?: ArrayList<String>(),
                entity.smallCategoryName ?: ArrayList<String>(),
                entity.thumbnailFilePath ?: "",
                entity.imageFilePath ?: "",
                "",
                "",
                "",
                UIColor.blackColor(),
                "",
                "",
                "",
                entity.openFlag ?: "",
                entity.contentsType ?: "",
                entity.contentsSummaryId ?: "",
                entity.deliveryContentsId ?: "",
                entity.browseDatetime ?: "",
                entity.sponsorId ?: "",
                entity.orgContentsId ?: "",
                entity.checkInAllowFlag ?: "",
                entity.contentsKbn ?: "",
                entity.lat ?: 0.0,
                entity.lng ?: 0.0,
                entity.commentAllowFlag ?: "",
                entity.deliveryLanguage ?: "")
    }

    override //コンテンツIDで、イメージファイルをとってくる。
    /**
     * Returns the DAO's map for the delivery contents id directly, with no copy.
     */
    fun getImagePaths(deliveryContentsId: String): MutableMap<String, String?> {
        val imagePath = contentsRawQueryDao!!.getImagePaths(deliveryContentsId)
        return imagePath
    }

    /**
     * GEOHASH_PRECISION_FOR_CITY sets the unit geohash length in registerPushContents.
     * RANKING_CONDITION_ID is stamped on open info by selectContentsOpenInfo.
     */
    private companion object {
        // GeoHashは市を特定。
        val GEOHASH_PRECISION_FOR_CITY = 6
        private val RANKING_CONDITION_ID = "9999999999"
    }
}
