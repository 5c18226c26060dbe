/*
 * Serves as the app's common facade. Event logging calls go to a history-log logic, and first
 * launch is recorded. Data from the old database layout is moved into delivery units, delivery
 * contents, content summaries and details, and the default database rows are seeded.
 * migrateVersion is the main path: a version check, then timelines, online recommends, offline
 * pushes and history logs in that order, and finally the old DB is dropped and the stored version
 * is updated. These stages share buffers that are flushed every 50 items, a cache from key to
 * summary id, and running id counters. Progress is broadcast as increments whose stage budgets sum
 * to 1000.
 */
package jp.ne.wi2.tjwifi.kotlin

import android.content.Intent
import android.preference.PreferenceManager

import jp.ne.wi2.tjwifi.R
import jp.ne.wi2.tjwifi.TjwifiApp
import jp.ne.wi2.tjwifi.background.service.BackgroundService
import jp.ne.wi2.tjwifi.common.consts.Type
import jp.ne.wi2.tjwifi.common.log.Log
import jp.ne.wi2.tjwifi.common.util.ApplicationIdUtil
import jp.ne.wi2.tjwifi.common.util.MappingUtil
import jp.ne.wi2.tjwifi.common.util.StringUtil
import jp.ne.wi2.tjwifi.service.logic.account.AccountLogic
import jp.ne.wi2.tjwifi.service.logic.account.impl.AccountLogicImpl
import jp.ne.wi2.tjwifi.service.logic.aws.AnalyticsLogic
import jp.ne.wi2.tjwifi.service.logic.aws.impl.AnalyticsLogicImpl
import jp.ne.wi2.tjwifi.service.logic.core.Profile
import jp.ne.wi2.tjwifi.service.logic.vo.geolocation.AddressVo
import jp.ne.wi2.tjwifi.service.logic.wifi.WifiConnectionHistoryLogicDefaultImpl
import jp.ne.wi2.tjwifi.service.logic.wifimap.impl.WifiMapLogicImpl

class CommonFacadeDefaultImpl : CommonFacade {
    /**
     * Tag passed to every Log call in this class.
     */
    private val LOG_TAG = CommonFacadeDefaultImpl::class.java.canonicalName

    /**
     * Each facade instance builds its own logic objects. The history, content and delivery-unit
     * logics are shared by the public methods and the migration helpers below.
     */
    private val historyLogLogic: HistoryLogLogic = HistoryLogLogicDefaultImpl()
    private val accountLogic : AccountLogic = AccountLogicImpl()
    private val wifiInfoLogic : WifiInfoLogic = WifiInfoLogicImpl()
    private val migrateLogic: MigrateLogic = MigrateLogicImpl()
    private val contentLogic: ContentLogic = ContentLogicDefaultImpl()
    private val favoriteLogic: FavoriteLogic = FavoriteLogicDefaultImpl()
    private val langMessageLogic: LangMessageLogic = LangMessageLogicDefaultImpl()
    private val deliveryUnitLogic: DeliveryUnitLogic = DeliveryUnitLogicDefaultImpl()

    private val VACUUM_DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSSZ"
    /**
     * Platform value written into every delivery contents row built from old timelines and
     * recommends.
     */
    private val OLD_DELIVERY_PLATFORM_TYPE = "A"

    companion object {
        private const val INDEX_SEGCON_TERM = 0
        private const val INDEX_SEGCON_PLACE = 1
        private const val INDEX_SEGCON_LANG = 2
        private const val KEY_SEGCON_LANG = "SEGCON_LANG"
        /**
         * Progress budgets per migration stage: 10 + 900 + 30 + 30 + 10 + 20 = 1000. Each stage
         * tops up to exactly its budget, so a completed run broadcasts increments that add up to
         * 1000.
         */
        private val MIGRATE_TO_2_4_PROGRESS : Int = 10
        private val MIGRATE_TIMELINE_PROGRESS : Int = 900
        private val MIGRATE_RECOMEND_PROGRESS : Int = 30
        private val MIGRATE_OFFLINE_RECOMEND_PROGRESS : Int = 30
        private val MIGRATE_HISTORY_LOG_PROGRESS : Int = 10
        private val MIGRATE_DROP_DB_PROGRESS : Int = 20
        /**
         * Milliseconds the migration thread pauses after each stage's progress broadcast.
         */
        private val MIGRATE_SLEEP_4_PROGRESS : Long = 500

        /**
         * Once the timeline index reaches this value minus one (index 499), new timeline contents
         * stop using setSyncProcess and switch to setProcess for the rest of the run.
         */
        private val MIGRATE_SYNC_GET_COUNT : Int = 500
        /**
         * Batch size for bulk inserts of delivery units, delivery contents and history logs. Each
         * buffer is flushed as soon as it holds exactly this many items.
         */
        private val MAX_COMMIT_COUNT : Int = 50
    }

    override fun registerReceivePushContents(recommendId: String){
        // Forwards the recommend id unchanged to the history-log logic.
        historyLogLogic.registerReceivePushContents(recommendId)
    }

    override fun registerReadContents(recommendId: String, sponsorId: String, contentsId: String,
                                      deliveryTypeName: String, deliveryLanguage : String, viewTitle: String, firstOpen : Boolean){
        // Pure delegation: every argument, including the firstOpen flag, is passed through
        // unchanged.
        historyLogLogic.registerReadContents(recommendId, sponsorId, contentsId, deliveryTypeName, deliveryLanguage, viewTitle, firstOpen)
    }

    override fun registerClickMoreInfo(recommendId: String, sponsorId: String, contentsId: String){
        // The click is logged only when the current Wi-Fi info reports internetConnectedFlag "1".
        // Any other value, including null, drops the event silently.
        val wifiInfo = wifiInfoLogic.getWiFiInfo()
        if("1" == wifiInfo.internetConnectedFlag)
            historyLogLogic.registerClickMoreInfo(recommendId, sponsorId, contentsId)
    }

    override fun registerLocation(){
        historyLogLogic.registerLocation()
    }

    override fun registerLaunch() {
        // A first launch is detected only when both the stored app version name and the stored
        // version are blank. A user upgrading from an older version has at least one set, so no
        // FIRST_START is recorded for them.
        if (StringUtil.isBlank(Profile.getAppVersionName()) &&
                StringUtil.isBlank(Profile.getUdefVersion())) {
            // FirstTimeログ送信フラグを設定
            Profile.setNeedFirstTimeLogSendFlag(true)
            // The flag is flushed to the profile before the analytics event is logged, so it
            // persists even if the analytics call fails.
            Profile.flush()

            // アプリのライフサイクルイベントログ（FIRST_START）を記録
            AnalyticsLogicImpl.getInstance().setLifecycleLog(AnalyticsLogic.AnalyticsEventValue.FIRST_START)
        }
    }

    override fun migrateVersion() {

        // プロファイルから取得したバージョンが現在のバージョンと一致する場合は何もしない
        if(SystemUtil.getApplicationVersion() == Profile.getUdefVersion()){
            return
        }

        val startTime : Long = System.currentTimeMillis()
        Log.i(LOG_TAG, "*****************************************")
        Log.i(LOG_TAG, "***************移行開始*******************")
        Log.i(LOG_TAG, "*****************************************")
        Log.d(LOG_TAG, "migrate Start")
        // On a fresh install there is no old data to move. Only the application id is fetched (its
        // result is not used here), and the version is stored so later launches skip straight out.
        if (migrateLogic.isFirstInstall()) {
            Log.d(LOG_TAG, "migrate first install")

            // アプリケーションIDを取得
            ApplicationIdUtil.getApplicationId()
            // Profileのバージョンを更新
            Profile.setUdefVersion(SystemUtil.getApplicationVersion())
            Profile.flush()
            Log.d(LOG_TAG, "migrate End")
            return
        }

        // When the migrate logic reports that nothing needs migrating, the method returns without
        // storing the version, so these checks run again on the next call.
        if (!migrateLogic.isMigrate()) {
            return
        }

        // 移行進捗をするためのインテントを作成
        val progressIntent = Intent("jp.ne.wi2.tjwifi.UPDATE_PROGRESS")

        /**
         * ver.2.4へのマイグレート
         */
        migrateLogic.migrateTo2_4()
        Log.i(LOG_TAG, "************migrateTo2_4完了 ${(System.currentTimeMillis() - startTime) / 1000.0} 秒経過 **************")
        updateMigrateProgress(progressIntent, MIGRATE_TO_2_4_PROGRESS)
        // Blocks the calling thread for 500 ms after each stage's broadcast. The same pause
        // follows every later stage.
        Thread.sleep(MIGRATE_SLEEP_4_PROGRESS)



        // インターネット接続を最大10秒待つ
        for (i in 1..10) {
            if (BackgroundService.isInternetConnected()) {
                break
            }
            Thread.sleep(1000)
        }

        /**
         * do migrate data
         */
        // 移行前に古いDBから不要なテーブルを削除
        migrateLogic.deleteGarbageTables()

        // タイムラインの取得(すべて)
        val timelineCount = migrateLogic.getOldVersionTimeline()
        Log.d(LOG_TAG, "timelineCount:" + timelineCount.size)

        //newTimeline用のデータ取得
        val oldVersionTimelineRelationForContents : Map<String, Map<String,String>> = migrateLogic.getOldVersionTimelineRelationForContents()
        val oldVersionTimelineRelationForVenue : Map<String, Map<String,String>> = migrateLogic.getOldVersionTimelineRelationForVenue()
        val contentsFolderIdNameMap : Map<String, String> = migrateLogic.getContentsFolderIdNameMap()
        val contentsTypeNameIdMap : Map<String, String> = migrateLogic.getContentsTypeNameIdMap()

        //コンテンツサマリーと配信ユニットの移行済IDキャッシュ
        val contentsSummaryIdCache : MutableMap<String, String> = mutableMapOf()

        // TimelineをContentsに移行
        var timelineIndex = 0

        var migrateTimelineSyncFlag = false
        var progressPerTimeline = 0
        var timelineCountPerProgress = 0
        var migrateTimelineTotal  = 0
        if (timelineCount.isNotEmpty()) {
            // When there are at most 900 timelines, each one advances progress by 900/size. For 7
            // timelines that is 128 each (896), and the remaining 4 are sent after the loop. With
            // more than 900 timelines, 900/size is 0, and one unit is sent every ceil(size/900)
            // items.
            progressPerTimeline = MIGRATE_TIMELINE_PROGRESS / timelineCount.size
            // Ceiling division. For 2000 timelines, (2000+899)/900 = 3, so indexes 0, 3, ..., 1998
            // each send 1, giving 667 units, and 233 are added at the end. For an empty list both
            // values stay 0, and the loop never runs, so the modulo below never divides by zero.
            timelineCountPerProgress = (timelineCount.size + MIGRATE_TIMELINE_PROGRESS - 1) / MIGRATE_TIMELINE_PROGRESS
        }

        Log.i(LOG_TAG, "************timeline移行開始 ${timelineCount.size} 件 ${((System.currentTimeMillis() - startTime) / 1000.0)} 秒経過 **************")

        var deliveryUnitVoList : ArrayList<DeliveryUnitVo> = arrayListOf()
        val deliveryContentsVoList : ArrayList<DeliveryContentsVo> = arrayListOf()
        //サマリーとユニットとコンテンツのID用
        var nextContentsSummaryId = migrateLogic.getMaxContentsSummaryId()
        var nextDeliveryContentsId = migrateLogic.getMaxDeliveryContentsId()
        var nextDeliveryUnitId = 1

        for (unitKey in timelineCount) {
            // The flag is set once at index 499 and never cleared. Timelines at indexes 0 to 498
            // pass asyncFlag false (setSyncProcess), and all later ones pass true (setProcess).
            if(timelineIndex == MIGRATE_SYNC_GET_COUNT - 1)
                migrateTimelineSyncFlag = true

            /**
             * timelineの内容を変換して新しいタイムラインに保存
             */
            //移行データ(DeliveryUnit→DeliveryContents)を作る
            //配信ユニットに1件保存
            val deliveryUnitVo : DeliveryUnitVo = timelineVoConvertDeliveryUtilVo(unitKey)
            // Each old timeline row becomes one delivery unit. Its id is assigned here, then
            // reused below as the deliveryUnitId of every delivery contents built from the row's
            // records.
            nextDeliveryUnitId++
            deliveryUnitVo.id = nextDeliveryUnitId.toString()
            deliveryUnitVoList.add(deliveryUnitVo)
            // The unit goes into the shared buffer, which is bulk-inserted and cleared only when
            // it reaches 50. Leftovers are written by migrateRemainDeliveryUnitAndContents after
            // the loop.
            migrateDeliveryUnit(deliveryUnitVoList)

            //dataを取得し、配信コンテンツに値を登録
            for(record in MappingUtil.transformJsonToList(unitKey["data"])){
                @Suppress("UNCHECKED_CAST")
                val detailMap = record as Map<String, String>

                //コンテンツ用
                val relationMap : Map<String, String>?
                val timelineRelationForContentsOrVenue : String //キー用
                var contentsSummaryId : String

                var sponsorId = ""
                val contentsId : String
                var venueId = ""
                // A blank venueId marks sponsor content, keyed by sponsorId+contentsId. Otherwise
                // the venueId alone is the key, and getCachedContentsSummaryId is called with an
                // empty sponsor so that its key is the same string used for the cache put below. A
                // missing sponsorId or contentsId on the sponsor path throws from the !! operator.
                if (StringUtil.isBlank(detailMap["venueId"])) {
                    sponsorId = detailMap["sponsorId"]!!
                    contentsId = detailMap["contentsId"]!!
                    timelineRelationForContentsOrVenue = sponsorId + contentsId
                    relationMap = oldVersionTimelineRelationForContents[timelineRelationForContentsOrVenue]
                    // コンテンツサマリをキャッシュから取得
                    contentsSummaryId = getCachedContentsSummaryId(contentsSummaryIdCache, sponsorId, contentsId)
                } else {
                    timelineRelationForContentsOrVenue = detailMap["venueId"]!!
                    relationMap = oldVersionTimelineRelationForVenue[timelineRelationForContentsOrVenue]
                    // コンテンツサマリをキャッシュから取得
                    contentsSummaryId = getCachedContentsSummaryId(contentsSummaryIdCache, "", timelineRelationForContentsOrVenue)
                    venueId = timelineRelationForContentsOrVenue
                    contentsId = ""
                }

                //サマリーなかったら新規作成
                val isNewSummary = StringUtil.isBlank(contentsSummaryId)
                if (isNewSummary){
                    nextContentsSummaryId++
                    contentsSummaryId = nextContentsSummaryId.toString()
                    contentsSummaryIdCache.put(timelineRelationForContentsOrVenue, contentsSummaryId)
                }

                //deliveryContentsのデータを作成して保存
                var deliveryContentsVo = timelineRelationVoConvertDeliveryContentsVo(nextDeliveryUnitId.toString(), contentsSummaryId, detailMap, relationMap ?: HashMap())
                nextDeliveryContentsId++
                deliveryContentsVo.id = nextDeliveryContentsId.toString()
                deliveryContentsVoList.add(deliveryContentsVo)
                // Same 50-item batching as the unit buffer. Because units are also flushed at 50,
                // a unit may be inserted in an earlier batch than some of its contents.
                migrateDeliveryContents(deliveryContentsVoList)

                //新規作成の場合、コンテンツの詳細情報を移行し保存
                if(isNewSummary){
                    //コンテンツが存在しない場合、補足情報を取得、作成
                    if (StringUtil.isBlank(venueId)) { //スポンサーコンテンツの場合
                        migrateSponsorContents(
                                detailMap,
                                relationMap,
                                sponsorId,
                                contentsId,
                                contentsSummaryId,
                                contentsFolderIdNameMap,
                                contentsTypeNameIdMap,
                                migrateTimelineSyncFlag)
                    } else { //ベニューコンテンツの場合
                        migrateVenueContents(
                                detailMap,
                                relationMap,
                                venueId,
                                contentsSummaryId,
                                contentsFolderIdNameMap,
                                contentsTypeNameIdMap,
                                migrateTimelineSyncFlag)
                    }
                }
            }

            // 進捗状況を出力
            if (progressPerTimeline != 0) {
                migrateTimelineTotal += progressPerTimeline
                updateMigrateProgress(progressIntent, progressPerTimeline)
            } else {
                // The fallback path used when progressPerTimeline is 0, meaning there are more
                // than 900 timelines. It is safe from division by zero, because
                // timelineCountPerProgress is at least 1 whenever the list is non-empty.
                if (timelineIndex % timelineCountPerProgress == 0) {
                    updateMigrateProgress(progressIntent, 1)
                    migrateTimelineTotal++
                }
            }

            timelineIndex++

            // 現在の移行経過状況を出力
            if (timelineIndex % 100 == 0) {
                // A timing log line is written every 100 timelines.
                Log.i(LOG_TAG, "************timeline移行中 ${timelineIndex} / ${timelineCount.size} 件 ${((System.currentTimeMillis() - startTime) / 1000.0)} 秒経過 **************")
            }
        }

        // Writes whatever is left in both buffers and empties them, so the recommend stage starts
        // with empty lists and the same id counters.
        migrateRemainDeliveryUnitAndContents(deliveryUnitVoList, deliveryContentsVoList)

        Log.i(LOG_TAG, "************timeline移行完了 ${(System.currentTimeMillis() - startTime) / 1000.0} 秒経過 **************")
        // Sends the unused part of the 900 budget. updateMigrateProgress ignores the call when the
        // remainder is 0.
        updateMigrateProgress(progressIntent, MIGRATE_TIMELINE_PROGRESS - migrateTimelineTotal)
        Thread.sleep(MIGRATE_SLEEP_4_PROGRESS)

        // Recommend（Push）をcontentsに移行
        val allOldVersionRecommend = migrateLogic.getOldVersionRecommendationInfo()
        var progressPerRecommend = 0
        var recommendCountPerProgress = 0
        var migrateRecommendTotal = 0
        if (allOldVersionRecommend.isNotEmpty()) {
            progressPerRecommend = MIGRATE_RECOMEND_PROGRESS / allOldVersionRecommend.size
            recommendCountPerProgress = (allOldVersionRecommend.size + MIGRATE_RECOMEND_PROGRESS - 1) / MIGRATE_RECOMEND_PROGRESS
        }

        Log.i(LOG_TAG, "************recommend移行開始 ${allOldVersionRecommend.size} 件 ${((System.currentTimeMillis() - startTime) / 1000.0)} 秒経過 **************")

        var i = 0
        for (unitKey in allOldVersionRecommend) {

            //pushのDeliveryUnitのを作る
            var deliveryUnitVo = recommendationVoConvertDeliveryUtilVo(unitKey)
            nextDeliveryUnitId++
            deliveryUnitVo.id = nextDeliveryUnitId.toString()
            deliveryUnitVoList.add(deliveryUnitVo)
            migrateDeliveryUnit(deliveryUnitVoList)

            // サマリーの作成
            val contentsId  = unitKey["contents_id"]!!
            val sponsorId = unitKey["sponsor_id"]!!
            // Looks up the same shared cache, so a recommend for content already migrated from a
            // timeline reuses that summary id and creates no new summary.
            var contentsSummaryId = getCachedContentsSummaryId(contentsSummaryIdCache, sponsorId, contentsId)
            val isNewSummary = StringUtil.isBlank(contentsSummaryId)
            if(isNewSummary) {
                // サマリー格納id
                nextContentsSummaryId++
                contentsSummaryId = nextContentsSummaryId.toString()
                // コンテンツサマリをキャッシュ
                contentsSummaryIdCache.put(sponsorId + contentsId, contentsSummaryId)
            }

            // Only new contents get a summary and a detail. The detail is linked through the id
            // returned by registerSummary and falls back to language "en-us" when the row has
            // none.
            if(isNewSummary) {
                var contentSummary = recommendationVoConvertContentsSummaryVo(unitKey, contentsFolderIdNameMap, contentsTypeNameIdMap)
                contentSummary.id = contentsSummaryId
                // サマリーを登録
                val resultVo = contentLogic.registerSummary(contentSummary)
                //詳細を登録
                var contentDetail = recommendationVoConvertContentsDetailVo(unitKey)
                contentLogic.registerDetail(contentDetail, unitKey["map_file"] ?: "", resultVo.id, contentDetail.lang ?: "en-us")
            }

            //配信コンテンツに値を登録
            var deliveryContentsVo = recommendationVoConvertDeliveryContentsVo(unitKey, nextDeliveryUnitId.toString(), contentsSummaryId)
            nextDeliveryContentsId++
            deliveryContentsVo.id = nextDeliveryContentsId.toString()
            deliveryContentsVoList.add(deliveryContentsVo)
            migrateDeliveryContents(deliveryContentsVoList)

            // 進捗状況を出力
            if (progressPerRecommend != 0) {
                migrateRecommendTotal += progressPerRecommend
                updateMigrateProgress(progressIntent, progressPerRecommend)
            } else {
                if (i % recommendCountPerProgress == 0) {
                    updateMigrateProgress(progressIntent, 1)
                    migrateRecommendTotal += 1
                }
            }

            i++

            // 現在の移行経過状況を出力
            if(i % 100 == 0)
                Log.i(LOG_TAG, "************recommend移行中 ${i} / ${allOldVersionRecommend.size} 件 ${((System.currentTimeMillis() - startTime) / 1000.0)} 秒経過 **************")
        }

        // Flushes the recommend leftovers before the offline stage starts.
        migrateRemainDeliveryUnitAndContents(deliveryUnitVoList, deliveryContentsVoList)

        Log.i(LOG_TAG, "************recommend移行完了 ${allOldVersionRecommend.size} 件 ${((System.currentTimeMillis() - startTime) / 1000.0)} 秒経過 **************")
        updateMigrateProgress(progressIntent, MIGRATE_RECOMEND_PROGRESS - migrateRecommendTotal)
        Thread.sleep(MIGRATE_SLEEP_4_PROGRESS)

        // オフラインPushをcontentsに移行
        val oldVersionOfflinePush = migrateLogic.getOldVersionOfflineRecommendationInfo()
        var progressPerOfflineRecommend = 0
        var offlineRecommendCountPerProgress = 0
        var migrateOfflineRecommendTotal = 0
        if (oldVersionOfflinePush.isNotEmpty()) {
            progressPerOfflineRecommend = MIGRATE_OFFLINE_RECOMEND_PROGRESS / oldVersionOfflinePush.size
            offlineRecommendCountPerProgress = (oldVersionOfflinePush.size + MIGRATE_OFFLINE_RECOMEND_PROGRESS - 1) / MIGRATE_OFFLINE_RECOMEND_PROGRESS
        }

        Log.i(LOG_TAG, "************offlineRecommend移行開始 ${oldVersionOfflinePush.size} 件 ${((System.currentTimeMillis() - startTime) / 1000.0)} 秒経過 **************")

        var j = 0
        for (unitKey in oldVersionOfflinePush) {

            //pushのDeliveryUnitのを作る
            var deliveryUnitVo = recommendationVoConvertDeliveryUtilVo(unitKey)
            nextDeliveryUnitId++
            deliveryUnitVo.id = nextDeliveryUnitId.toString()
            deliveryUnitVoList.add(deliveryUnitVo)
            migrateDeliveryUnit(deliveryUnitVoList)

            val contentsId  = unitKey["contents_id"]!!
            val sponsorId = unitKey["sponsor_id"]!!
            var contentsSummaryId = getCachedContentsSummaryId(contentsSummaryIdCache, sponsorId, contentsId)
            val isNewSummary = StringUtil.isBlank(contentsSummaryId)

            if(isNewSummary) {
                // サマリー格納id
                nextContentsSummaryId++
                contentsSummaryId = nextContentsSummaryId.toString()
                // コンテンツサマリをキャッシュ
                contentsSummaryIdCache.put(sponsorId + contentsId, contentsSummaryId)
            }

            if(isNewSummary) {
                var contentSummary = recommendationVoConvertContentsSummaryVo(unitKey, contentsFolderIdNameMap, contentsTypeNameIdMap)
                contentSummary.id = contentsSummaryId

                // サマリーを登録
                val resultVo = contentLogic.registerSummary(contentSummary)
                //詳細を登録
                var contentDetail = recommendationVoConvertContentsDetailVo(unitKey)
                contentLogic.registerDetail(contentDetail, unitKey["map_file"] ?: "", resultVo.id, contentDetail.lang ?: "en-us")
            }

            //配信コンテンツに値を登録
            var deliveryContentsVo = recommendationVoConvertDeliveryContentsVo(unitKey, deliveryUnitVo.id, contentsSummaryId, true)
            nextDeliveryContentsId++
            deliveryContentsVo.id = nextDeliveryContentsId.toString()
            deliveryContentsVoList.add(deliveryContentsVo)
            migrateDeliveryContents(deliveryContentsVoList)

            // 進捗状況を出力
            if (progressPerOfflineRecommend != 0) {
                migrateOfflineRecommendTotal += progressPerOfflineRecommend
                updateMigrateProgress(progressIntent, progressPerOfflineRecommend)
            } else {
                if (j % offlineRecommendCountPerProgress == 0) {
                    updateMigrateProgress(progressIntent, 1)
                    migrateOfflineRecommendTotal += 1
                }
            }

            j++

            // 現在の移行経過状況を出力
            if(j % 100 == 0)
                Log.i(LOG_TAG, "************offlineRecommend移行中 ${j} / ${oldVersionOfflinePush.size} 件 ${((System.currentTimeMillis() - startTime) / 1000.0)} 秒経過 **************")
        }

        migrateRemainDeliveryUnitAndContents(deliveryUnitVoList, deliveryContentsVoList)

        Log.i(LOG_TAG, "************offlineRecommend移行完了 ${oldVersionOfflinePush.size} 件 ${((System.currentTimeMillis() - startTime) / 1000.0)} 秒経過 **************")
        updateMigrateProgress(progressIntent, MIGRATE_OFFLINE_RECOMEND_PROGRESS - migrateOfflineRecommendTotal)
        Thread.sleep(MIGRATE_SLEEP_4_PROGRESS)

        // 履歴ログをバルクインサートで移行
        val oldVersionHistoryLogInfo = migrateLogic.getOldVersionHistoryLog()
        var progressPerHistoryLog = 0
        var historyLogCountPerProgress = 0
        var migrateHistoryLogTotal = 0
        if (oldVersionHistoryLogInfo.isNotEmpty()) {
            progressPerHistoryLog = MIGRATE_HISTORY_LOG_PROGRESS / oldVersionHistoryLogInfo.size
            historyLogCountPerProgress = (oldVersionHistoryLogInfo.size + MIGRATE_HISTORY_LOG_PROGRESS - 1) / MIGRATE_HISTORY_LOG_PROGRESS
        }
        val migrateHistoryList: MutableList<HistoryLogVo> = mutableListOf()

        Log.i(LOG_TAG, "************historyLog移行開始 ${oldVersionHistoryLogInfo.size} 件 ${((System.currentTimeMillis() - startTime) / 1000.0)} 秒経過 **************")

        var k = 0
        for (unitKey in oldVersionHistoryLogInfo) {
            migrateHistoryList.add(unitKey)
            // The buffer is cleared right after each bulk insert, so its size never passes 50 and
            // the equality test catches every full batch.
            if (migrateHistoryList.size == MAX_COMMIT_COUNT) {
                historyLogLogic.registerActionHistory(migrateHistoryList)
                migrateHistoryList.clear()
            }

            // 進捗状況を出力
            if (progressPerHistoryLog != 0) {
                migrateHistoryLogTotal += progressPerHistoryLog
                updateMigrateProgress(progressIntent, progressPerHistoryLog)
            } else {
                if (k % historyLogCountPerProgress == 0) {
                    updateMigrateProgress(progressIntent, 1)
                    migrateHistoryLogTotal += 1
                }
            }

            k++

            // 現在の移行経過状況を出力
            if(k % 100 == 0) {
                Log.i(LOG_TAG, "************historyLog移行中 ${k} / ${oldVersionHistoryLogInfo.size} 件 ${((System.currentTimeMillis() - startTime) / 1000.0)} 秒経過 **************")
            }
        }

        // Inserts the final partial batch, for example the last 20 of 120 logs.
        if(migrateHistoryList.isNotEmpty()){
            historyLogLogic.registerActionHistory(migrateHistoryList)
            migrateHistoryList.clear()
        }

        Log.i(LOG_TAG, "************historyLog移行完了 ${oldVersionHistoryLogInfo.size} 件 ${((System.currentTimeMillis() - startTime) / 1000.0)} 秒経過 **************")
        updateMigrateProgress(progressIntent, MIGRATE_HISTORY_LOG_PROGRESS - migrateHistoryLogTotal)
        Thread.sleep(MIGRATE_SLEEP_4_PROGRESS)

        // ホ券系のコンテンツの配信期間を更新
        migrateLogic.updateDeliveryDateTimeForHokenContents()

        // 古いバージョンのDBを削除
        migrateLogic.dropOldVersionDb()
        Log.i(LOG_TAG, "************dropOldVersionDb移行完了 秒経過 **************")

        // Profileのバージョンを更新
        Profile.setUdefVersion(SystemUtil.getApplicationVersion())

        // 終了通知を発火
        updateMigrateProgress(progressIntent, MIGRATE_DROP_DB_PROGRESS)
        Thread.sleep(MIGRATE_SLEEP_4_PROGRESS)

        Log.d(LOG_TAG, "*****************************************")
        Log.d(LOG_TAG, "************移行終了 ${(System.currentTimeMillis() - startTime) / 1000.0} 秒 **************")
        Log.d(LOG_TAG, "*****************************************")

        // Writes the profile changes, including the new version, once at the very end.
        Profile.flush()
    }

    override fun insertDbInitialValue(){
        // 言語メッセージテーブルにデータがない場合は、初期化をする
        if(!langMessageLogic.isExistsLangMessage()) {
            langMessageLogic.insertDefaultMessage()
            langMessageLogic.updateDefaultMessage()
            // メニュー名CSVのバージョンを保存する(MenuNameCsvVersion)
            PreferenceManager.getDefaultSharedPreferences(TjwifiApp.getContext()).edit()
                .putString("MenuNameCsvVersion", TjwifiApp.getContext().getString(R.string.MenuNameCsvVersion))
                .apply()
        }

        // コンテンツフォルダが存在しない場合は、初期化をする
        if(!migrateLogic.isExistsContentsFolder()) {
            favoriteLogic.registerInitContentsFolder()
        }

        // コンテンツタイプが存在しない場合は、初期化をする
        if(!migrateLogic.isExistsContentsType()) {
            contentLogic.registerInitContentsType()
        }

        // コンテンツカテゴリが存在しない場合は、初期化をする
        if(!migrateLogic.isExistsContentsCategory()) {
            contentLogic.registerInitContentsCategory()
        }

        // プリインストールコンテンツ(ContentSummary.csv, ContentDetail.csv)を登録する（CSVのバージョンが変わった場合のみ）
        contentLogic.registerInitContents()

        // The Wi-Fi map logic is created per call instead of being held as a field.
        val wifiMapLogic = WifiMapLogicImpl()
        // WiFiMap場所が存在しない場合は、初期化をする
        if(!wifiMapLogic.isExistsWifiMapPlace()) {
            wifiMapLogic.registerInitWiFiMapPlace()
        }

        // WiFiMapファイルが存在しない場合は、初期化をする
        if(!wifiMapLogic.isExistsWifiMapFile()){
            wifiMapLogic.registerInitWiFiMapFile()
        }
    }

    /**
     * 残っている配信ユニットVOと配信コンテンツVOをバルクインサートする
     *
     * @param deliveryUnitVoList 配信ユニットVO一覧リスト
     * @param deliveryContentsVoList　配信コンテンツVO一覧リスト
     * @return void
     */
    private fun migrateRemainDeliveryUnitAndContents(deliveryUnitVoList: ArrayList<DeliveryUnitVo>, deliveryContentsVoList : ArrayList<DeliveryContentsVo>) {
        // Flushes partially filled buffers at the end of each stage and empties them. The clear
        // matters because the same lists are reused by the next stage.
        if(deliveryUnitVoList.isNotEmpty()) {
            deliveryUnitLogic.register(deliveryUnitVoList)
            deliveryUnitVoList.clear()
        }

        if(deliveryContentsVoList.isNotEmpty()) {
            deliveryUnitLogic.registerDeliveryContents(deliveryContentsVoList)
            deliveryContentsVoList.clear()
        }
    }

    /**
     * 配信ユニットVOがバルクインサートの閾値数に達したらバルクインサートする（閾値は定義済み）
     *
     * @param deliveryUnitVoList 配信ユニットVO一覧リスト
     * @return void
     */
    private fun migrateDeliveryUnit(deliveryUnitVoList: ArrayList<DeliveryUnitVo>) {
        // Callers add exactly one unit and then call this, so testing for equality with 50 is
        // enough to catch every full batch. A full batch is inserted and the list emptied for the
        // next one.
        if(deliveryUnitVoList.size == MAX_COMMIT_COUNT) {
            deliveryUnitLogic.register(deliveryUnitVoList)
            deliveryUnitVoList.clear()
        }
    }

    /**
     * 配信コンテンツVOがバルクインサートの閾値数に達したらバルクインサートする（閾値は定義済み）
     *
     * @param deliveryContentsVoList　配信コンテンツVO一覧リスト
     * @return void
     */
    private fun migrateDeliveryContents(deliveryContentsVoList: ArrayList<DeliveryContentsVo>) {
        // Same contract as migrateDeliveryUnit, applied to delivery contents.
        if(deliveryContentsVoList.size == MAX_COMMIT_COUNT) {
            deliveryUnitLogic.registerDeliveryContents(deliveryContentsVoList)
            deliveryContentsVoList.clear()
        }
    }

    /**
     * venueコンテンツを取得し、新しいコンテンツの形に成型し保存
     *
     * @param timelineDetailMap タイムライン詳細のMap
     * @param timelineRelationMap コンテンツレレーションのMap
     * @param venueId 施設ID(venueの場合のコンテンツID)
     * @param contentsSummaryId コンテンツサマリID(共通ヘッダに当たる)
     * @param contentsFolderMap　コンテンツフォルダの名前からIDを取得するMap
     * @param contentsTypeMap コンテンツタイプの名前からIDを取得するMap
     * @param asyncFlag 真なら非同期、偽なら同期で処理を登録する
     * @return void
     */
    private fun migrateVenueContents(timelineDetailMap: Map<String, String>,
                         timelineRelationMap: Map<String, String>?,
                         venueId: String,
                         contentsSummaryId : String,
                         contentsFolderMap : Map<String, String>,
                         contentsTypeMap : Map<String, String>,
                         asyncFlag: Boolean) {
        // A null relation map makes the safe call return null, which counts as blank, so the !! in
        // the else branch only runs on a non-null map. Without a local "image_file", a
        // CONTENTS_MIGRATE task is registered with platform "F" so the venue content is fetched
        // later. Otherwise the summary and detail are built from the stored relation data.
        if(StringUtil.isBlank(timelineRelationMap?.get("image_file"))) {
            val taskManager: ProcessWaitFacade = ProcessWaitFacadeDefaultImpl()
            val params = HashMap<String, String>()
            params.put(Type.ParameterList.CONTENTS_ID.value, venueId)
            params.put("lang", LocaleUtil.getLocale())
            params.put(Type.ParameterList.CONTENTS_SUMMARY_ID.value, contentsSummaryId)
            params.put(Type.ParameterList.PLATFORM.value, "F")
            params.put(Type.ParameterList.THUMBNAIL_IMAGE_PATH.value, timelineDetailMap["thumbnailFile"] ?: "")
            // true goes through setProcess, false through setSyncProcess. The timeline loop passes
            // false for its first 499 timelines.
            if (asyncFlag) {
                taskManager.setProcess(Type.ProcessingCode.CONTENTS_MIGRATE, null, Type.PriorityLevel.LOW, params, false, false, false)
            } else {
                taskManager.setSyncProcess(Type.ProcessingCode.CONTENTS_MIGRATE, null, Type.PriorityLevel.LOW, params, false, false)
            }
        } else {
            //コンテンツサマリ情報に移行対応
            migrateContents(timelineDetailMap, timelineRelationMap!!, contentsSummaryId, contentsFolderMap, contentsTypeMap, true)
        }
    }

    /**
     * スポンサーコンテンツを取得し、新しいコンテンツの形に成型し保存
     *
     * @param timelineDetailMap タイムライン詳細のMap
     * @param timelineRelationMap コンテンツレレーションのMap
     * @param sponsorId　スポンサーID
     * @param contentsId　コンテンツID
     * @param contentsSummaryId コンテンツサマリID(共通ヘッダに当たる)
     * @param contentsFolderMap　コンテンツフォルダの名前からIDを取得するMap
     * @param contentsTypeMap コンテンツタイプの名前からIDを取得するMap
     * @param asyncFlag 真なら非同期、偽なら同期で処理を登録する
     * @return void
     */
    private fun migrateSponsorContents(timelineDetailMap: Map<String, String>,
                         timelineRelationMap: Map<String, String>?,
                         sponsorId: String,
                         contentsId: String,
                         contentsSummaryId : String,
                         contentsFolderMap : Map<String, String>,
                         contentsTypeMap : Map<String, String>,
                         asyncFlag: Boolean) {
        // Same split as the venue case, tested on "image_file_url" instead. The queued task
        // carries sponsor, contents and recommend ids and platform "A". The recommendId lookup
        // uses !!, so a detail map without it throws here.
        if(StringUtil.isBlank(timelineRelationMap?.get("image_file_url"))) {
            val taskManager: ProcessWaitFacade = ProcessWaitFacadeDefaultImpl()
            val params = HashMap<String, String>()
            params.put(Type.ParameterList.SPONSOR_ID.value, sponsorId)
            params.put(Type.ParameterList.CONTENTS_ID.value, contentsId)
            params.put(Type.ParameterList.RECOMMEND_ID.value, timelineDetailMap["recommendId"]!!)
            params.put(Type.ParameterList.CONTENTS_SUMMARY_ID.value, contentsSummaryId)
            params.put(Type.ParameterList.THUMBNAIL_IMAGE_PATH.value, timelineDetailMap["thumbnailFile"] ?: "")
            params.put("lang", LocaleUtil.getLocale())
            params.put(Type.ParameterList.PLATFORM.value, "A")
            if (asyncFlag) {
                taskManager.setProcess(Type.ProcessingCode.CONTENTS_MIGRATE, null, Type.PriorityLevel.LOW, params, false, false, false)
            } else {
                taskManager.setSyncProcess(Type.ProcessingCode.CONTENTS_MIGRATE, null, Type.PriorityLevel.LOW, params, false, false)
            }
        } else {
            //コンテンツサマリ情報に移行対応
            migrateContents(timelineDetailMap, timelineRelationMap!!, contentsSummaryId, contentsFolderMap, contentsTypeMap)
        }
    }

    /**
     * コンテンツ取得時に、timelineとtimelineRelationの情報をContentsSummeryとContentsDetailに
     * 移行するメソッド
     *
     * @param timelineDetailMap タイムライン詳細のMap
     * @param timelineRelationMap コンテンツレレーションのMap
     * @param contentsSummaryId コンテンツサマリID(共通ヘッダに当たる)
     * @param contentsFolderMap　コンテンツフォルダの名前からIDを取得するMap
     * @param contentsTypeMap コンテンツタイプの名前からIDを取得するMap
     * @param isVenue ベニューコンテンツの場合真
     */
    private fun migrateContents(timelineDetailMap: Map<String, String>,
                                timelineRelationMap: Map<String, String>,
                                contentsSummaryId : String,
                                contentsFolderMap : Map<String, String>,
                                contentsTypeMap : Map<String, String>,
                                isVenue: Boolean = false){
        //サマリーに保存
        val contentsSummary = timelineRelationVoConvertContentsSummeryVo(timelineDetailMap, timelineRelationMap, contentsFolderMap, contentsTypeMap, isVenue)
        // The summary id is preallocated by the caller, so migrated summaries keep ids that match
        // the delivery contents already pointing at them.
        contentsSummary.id = contentsSummaryId
        val summaryVo = contentLogic.registerSummary(contentsSummary)
        //詳細に保存
        val detailVo = timelineRelationVoConvertContentDetailVo(timelineDetailMap, timelineRelationMap)
        val mapFilePath : String = timelineRelationMap.get("map_file") ?: ""
        // The detail is linked through the id returned by registerSummary. A missing language
        // falls back to "en-us", and a missing map file to an empty path.
        contentLogic.registerDetail(detailVo, mapFilePath, summaryVo.id, detailVo.lang ?: "en-us")
    }

    /**
     * コンテンツが存在するかを判定するメソッド
     *
     * @param sponsorId　スポンサーID
     * @param contentsId　コンテンツID
     * @return 判定結果のBoolean
     */
    private fun existContents(sponsorId: String, contentsId : String) : Boolean {
        // Returns true only when a summary exists for the pair and a detail exists for that
        // summary in the current locale. A summary without a detail in this locale counts as
        // absent.
        val contentsSummaryId: String? = contentLogic.getContentsSummaryId(sponsorId, contentsId)
        if (!contentsSummaryId.isNullOrEmpty()) {
            val contentsDetailId: String? = contentLogic.getContentsDetailId(contentsSummaryId, LocaleUtil.getLocale())
            if (!contentsDetailId.isNullOrEmpty()) {
                return true
            }
        }
        return false
    }

    /**
     * コンテンツサマリ情報Idを返す。
     *
     * @param cache 取得結果のキャッシュ
     * @param sponsorId スポンサーID
     * @param contentsId コンテンツID
     * @return キャッシュされたコンテンツサマリ情報ID
     */
    private fun getCachedContentsSummaryId(cache : MutableMap<String, String>,
                                           sponsorId : String,
                                           contentsId : String) : String {
        // The key is plain concatenation: sponsor "S1" and contents "C9" give "S1C9", and a venue
        // call with an empty sponsor gives the venue id itself. Blank results from the content
        // logic are not cached, so repeated misses query again until the caller puts a newly
        // allocated id. The method returns "" for unknown contents.
        val key = sponsorId + contentsId
        if (!cache.containsKey(key)) {
            val contentsSummaryId = contentLogic.getContentsSummaryId(sponsorId, contentsId)
            if (!contentsSummaryId.isNullOrBlank()) {
                cache[key] = contentsSummaryId
            }
        }
        return cache[key] ?: ""
    }


    /**
     * タイムラインを配信ユニットVoに変換するメソッド
     * @param timelineMap 移行処理をしたいタイムラインデータ
     *
     * @return 配信ユニットVoを返す
     */
    private fun timelineVoConvertDeliveryUtilVo(timelineMap: Map<String, String>): DeliveryUnitVo {
        // A missing or unparsable address JSON leaves area empty. Otherwise the non-empty admin
        // area, locality and sub-locality are joined in that order by ArrayUtil.toCsv.
        val pushAddressVo = MappingUtil.transformJsonToBean(timelineMap["address"] ?: "", AddressVo::class.java)
        var area = ""
        val areaList = ArrayList<String>()

        if(pushAddressVo != null){
            if(!pushAddressVo.adminArea.isNullOrEmpty())
                areaList.add(pushAddressVo.adminArea)
            if(!pushAddressVo.locality.isNullOrEmpty())
                areaList.add(pushAddressVo.locality)
            if(!pushAddressVo.subLocality.isNullOrEmpty())
                areaList.add(pushAddressVo.subLocality)

            area = ArrayUtil.toCsv(areaList)
        }

        // Missing lat, lng and timestamp default to "0". Zero coordinates make geohashEncode
        // return "" rather than a hash. The final true marks the unit as migrated from a timeline.
        val deliveryUnit = DeliveryUnitVo(
                "", // pkId
                NumberUtil.toLong(timelineMap["data_timestamp"] ?: "0"), // timeStamp
                timelineMap["ssid"], // SsidName
                NumberUtil.toDouble(timelineMap["lat"] ?: "0"), // lat
                NumberUtil.toDouble(timelineMap["lng"] ?: "0"), // lng
                area, // area
                geohashEncode(NumberUtil.toDouble(timelineMap["lat"] ?: "0"), NumberUtil.toDouble(timelineMap["lng"] ?: "0")), // geohash
                timelineMap["data_timestamp"], // deliveryDatetime
                true  // migrateFLag
        )

        return deliveryUnit
    }

    private fun timelineRelationVoConvertDeliveryContentsVo(deliveryUnitId : String,
                                                            contentsSummaryId : String,
                                                            timelineDetailMap: Map<String, String>,
                                                            timelineRelationMap: Map<String, String>) : DeliveryContentsVo{

        // Timeline contents rows carry no contents id of their own and always use the pull
        // delivery type. urlFlag is true only when the relation has a non-blank "url".
        return DeliveryContentsVo(
                "", // id
                timelineDetailMap["recommendId"] ?: "",  // recommendId
                deliveryUnitId, // deliveryUnitId
                "", // contentsId
                contentsSummaryId, // contentsSummaryId
                OLD_DELIVERY_PLATFORM_TYPE, // platform
                false, // openFlag
                !timelineRelationMap["url"].isNullOrBlank(), // urlFlag
                Type.DeliveryType.PULL.value // deliveryType
        )
    }

    /**
     * タイムラインを移行時にコンテンツ詳細情報（ContentsDetail）に移行するメソッド
     *
     * @param timelineDetailMap タイムラインデータ詳細
     * @param timelineRelationMap コンテンツレレーションのデータ
     *
     * @return コンテンツ詳細情報（ContentsDetail）を返す
     */
    private fun timelineRelationVoConvertContentDetailVo(timelineDetailMap: Map<String, String>,
                                                         timelineRelationMap: Map<String, String>) : ContentDetailVo {

        val contentDetailVo = ContentDetailVo(Type.ApiResultCode.SUCCESS.value)
        var imageUrl = timelineRelationMap["image_file"] ?: ""
        // Unwraps a JSON-array-like string. For example, ["img/a.png"] becomes img/a.png, and
        // ["a","b"] becomes a,b. A value not wrapped in brackets is kept as is.
        if (StringUtil.isNotBlank(imageUrl) && imageUrl.startsWith("[") && imageUrl.endsWith("]")) {
            imageUrl = imageUrl.substring(1, imageUrl.length - 1)
            imageUrl = imageUrl.replace("\"", "")
        }
        contentDetailVo.id = ""
        contentDetailVo.description = timelineRelationMap["description"]
        contentDetailVo.url = timelineRelationMap["url"]
        contentDetailVo.contentsName = timelineDetailMap["contentsName"]
        contentDetailVo.facilityName = timelineRelationMap["facility_name"]
        // Timeline details leave lat, lng and sponsorId empty. Location is kept on the summary
        // instead.
        contentDetailVo.lat = ""
        contentDetailVo.lng = ""
        contentDetailVo.sponsorId = ""
        contentDetailVo.contentsId = timelineDetailMap["contentsId"]
        contentDetailVo.lang = timelineRelationMap["lang"]
        contentDetailVo.imageFileData = ""
        contentDetailVo.imageFileUrl = timelineRelationMap["image_file_url"]
        contentDetailVo.imageFile = imageUrl
        contentDetailVo.contentsType = ""
        contentDetailVo.landownerServiceId = ""
        contentDetailVo.address = timelineRelationMap["address"]
        contentDetailVo.message = timelineRelationMap["message"]
        contentDetailVo.thumbnailImagePath = timelineDetailMap["thumbnailFile"]

        return contentDetailVo
    }

    /**
     * タイムラインを移行時にコンテンツサマリ情報（ContentsSummery）に移行するメソッド
     *
     * @param timelineDetailMap タイムラインデータ詳細
     * @param timelineRelationMap コンテンツレレーションのデータ
     * @param contentsFolderMap　コンテンツフォルダの名前からIDを取得するMap
     * @param contentsTypeMap コンテンツタイプの名前からIDを取得するMap
     * @param isVenue ベニューコンテンツの場合真
     *
     * @return コンテンツサマリ情報（contentsSummery）
     */
    private fun timelineRelationVoConvertContentsSummeryVo(timelineDetailMap: Map<String, String>,
                                                          timelineRelationMap: Map<String, String>,
                                                          contentsFolderMap : Map<String, String>,
                                                          contentsTypeMap : Map<String, String>,
                                                          isVenue: Boolean) : ContentsSummaryVo {

        val lat = NumberUtil.toDouble(timelineRelationMap["lat"] ?: "0.0")
        val lng = NumberUtil.toDouble(timelineRelationMap["lng"] ?: "0.0")
        val geohash = geohashEncode(lat, lng)
        val folderId = getFavoriteFolderId(contentsFolderMap, timelineRelationMap["color"] ?: "")
        var contentsType = ""
        // Content type "7" selects the WEB type id. The venue branch below overrides it whenever
        // contentsId is blank.
        if (timelineRelationMap["contents_type"] == "7") {
            contentsType = contentsTypeMap[Type.ContentsType.WEB.value] ?: ""
        }

        val contentsId = timelineDetailMap["contentsId"]
        val contentsIdByFS:String
        var apKbn = ""
        // A blank contentsId means venue content: the venueId becomes the contents id, the type is
        // VENUE and the kind is FOURSQUARE. Otherwise the kind is AP, and the type is NORMAL
        // unless WEB was already chosen.
        if (contentsId.isNullOrBlank()) {
            contentsIdByFS = timelineDetailMap["venueId"] ?: ""
            contentsType = contentsTypeMap[Type.ContentsType.VENUE.value] ?: ""
            apKbn = Type.ContentsKbn.FOURSQUARE.value.toString()
        } else {
            contentsIdByFS = timelineDetailMap["contentsId"] ?: ""
            if (contentsType.isEmpty()) {
                contentsType = contentsTypeMap[Type.ContentsType.NORMAL.value] ?: ""
            }
            apKbn = Type.ContentsKbn.AP.value.toString()
        }

        // Timeline sponsor contents appear in both the offer and near-by views, while venue
        // contents appear only in near-by.
        var viewType =  Type.ViewType.OFFER.value + "," + Type.ViewType.NEAR_BY.value
        if (isVenue) {
            viewType = Type.ViewType.NEAR_BY.value
        }
        val contentsSummeryVo = ContentsSummaryVo(
                "", // id
                contentsType, // contentsTypeId
                apKbn, // apKbn
                contentsIdByFS, //contents_id by ap or fs
                timelineDetailMap["sponsorId"] ?: "", // sponsorId
                "", // name
                timelineDetailMap["contentsName"] ?: "", //title
                timelineRelationMap["message"] ?: "", // body
                "", // thumbnailPath
                lat, // lat
                lng, // lng
                geohash, // geohash
                false, // openFlag
                folderId, // favoriteFolderId
                0, // readNumber
                false, // openMapFlag
                false, // wifiStatus
                false, // rankTop10
                false, // rankNever
                3, // viewLevel
                viewType
        )

        return contentsSummeryVo
    }

    /**
     * colorからフォルダidを返すメソッド
     * @param color タイムラインレレーション時に保持された色
     *
     * @return color色に対応したフォルダのid
     */
    private fun getFavoriteFolderId(contentsFolderMap : Map<String, String>, color: String) : String {

        var favoriteFolderId = ""

        // Maps the old color names to folder names: "red"→"Red", "blue"→"Blue" and
        // "yellow"→"Orange". The match is case-sensitive, and any other color, or a folder missing
        // from the map, yields "" (no folder).
        if(color == "red")
            favoriteFolderId = contentsFolderMap["Red"] ?: ""
        else if (color == "blue")
            favoriteFolderId = contentsFolderMap["Blue"] ?: ""
        else if (color == "yellow")
            favoriteFolderId = contentsFolderMap["Orange"] ?: ""

        return favoriteFolderId
    }

    /**
     * 古いレコメンドを配信ユニットVoに変換する処理
     *
     * @param recommendationMap レコメンデーションMap
     * @return 配信ユニットVo
     */
    private fun recommendationVoConvertDeliveryUtilVo(recommendationMap: Map<String, String>): DeliveryUnitVo{

        // Recommend units store the reception timestamp and the read time, but no SSID, area or
        // location. migrateFlag false separates them from timeline units.
        val deliveryUnitVo = DeliveryUnitVo(
                "", // id
                NumberUtil.toLong(recommendationMap["reception_timestamp"] ?: "0.0"), // timeStamp
                "", // ssidName
                0.0, // lat
                0.0, // lng
                "", // area
                "", // geohash
                recommendationMap["read_timestamp"] ?: "", // deliveryDatetime
                false // migrateFlag
        )
        return deliveryUnitVo
    }

    /**
     * レコメンデーションかPushを移行時にコンテンツサマリ情報（ContentsSummery）に移行するメソッド
     *
     * @param recommendationMap レコメンデーションMap
     * @param contentsFolderMap　コンテンツフォルダの名前からIDを取得するMap
     * @param contentsTypeMap コンテンツタイプの名前からIDを取得するMap
     *
     * @return コンテンツサマリ情報（contentsSummery）
     */
    private fun recommendationVoConvertContentsSummaryVo(recommendationMap: Map<String, String>,
                                                            contentsFolderMap : Map<String, String>,
                                                            contentsTypeMap : Map<String, String>) : ContentsSummaryVo {

        // Recommends are always AP content with view level 2 and only the near-by view. Timeline
        // content uses view level 3.
        val lat = NumberUtil.toDouble(recommendationMap["lat"] ?: "0.0")
        val geohash = geohashEncode(lat, NumberUtil.toDouble(recommendationMap["lng"] ?: "0"))
        val contentsType: String = recommendationMap["contents_type"] ?: ""
        val contentsId: String = recommendationMap["contents_id"] ?: ""
        val contentsTypeId = getContentsTypeIdFromRecommendationVo(contentsTypeMap, contentsType, contentsId)
        val folderId = getFavoriteFolderId(contentsFolderMap, recommendationMap["color"] ?: "")
        val apKbn = Type.ContentsKbn.AP.value.toString()
        val contentsIdByFS = recommendationMap["contents_id"] ?: ""
        val contentsSummeryVo = ContentsSummaryVo(
                "", // id
                contentsTypeId, // contentsTypeId
                apKbn, // apKbn
                contentsIdByFS, // contentsIdByFS
                recommendationMap["sponsor_id"] ?: "", // sponsorId
                "", // name
                recommendationMap["contents_name"] ?: "", //title
                recommendationMap["message"] ?: "", // body
                "", // thumbnailPath
                NumberUtil.toDouble(recommendationMap["lat"] ?: "0.0"), // lat
                NumberUtil.toDouble(recommendationMap["lng"] ?: "0.0"), // lng
                geohash, // geohash
                false, // openFlag
                folderId, // favoriteFolderId
                0, // readNumber
                false, // openMapFlag
                false, // wifiStatus
                false, // rankTop10
                false, // rankNever
                2, // viewLevel
                Type.ViewType.NEAR_BY.value // viewType
        )

        return contentsSummeryVo
    }

    /**
     * 古いレコメンドをコンテンツ詳細情報Voに変換する処理
     *
     * @param recommendationMap レコメンデーションMap
     * @return コンテンツ詳細情報Vo
     */
    private fun recommendationVoConvertContentsDetailVo(recommendationMap: Map<String, String>) : ContentDetailVo {

        // Unlike the timeline detail, this one keeps lat, lng, sponsor id, content type and map
        // file from the old row.
        val contentDetailVo = ContentDetailVo(Type.ApiResultCode.SUCCESS.value)
        contentDetailVo.id = ""
        contentDetailVo.description = recommendationMap["description"]
        contentDetailVo.url = recommendationMap["url"]
        contentDetailVo.contentsName = recommendationMap["contents_name"]
        contentDetailVo.facilityName = recommendationMap["facility_name"]
        contentDetailVo.lat = recommendationMap["lat"]
        contentDetailVo.lng = recommendationMap["lng"]
        contentDetailVo.sponsorId = recommendationMap["sponsor_id"]
        contentDetailVo.contentsId = recommendationMap["contents_id"]
        contentDetailVo.lang = recommendationMap["lang"]
        contentDetailVo.imageFileData = ""
        contentDetailVo.imageFileUrl = recommendationMap["image_file_url"]
        contentDetailVo.imageFile = recommendationMap["image_file"]
        contentDetailVo.contentsType = recommendationMap["contents_type"]
        contentDetailVo.landownerServiceId = ""
        contentDetailVo.address = recommendationMap["address"]
        contentDetailVo.message = recommendationMap["message"]
        contentDetailVo.mapFile = recommendationMap["map_file"]
        contentDetailVo.thumbnailImagePath = recommendationMap["thumbnail_file"]

        return contentDetailVo
    }

    /**
     * 古いレコメンドを配信コンテンツVoに変換して返す。
     *
     * @param recommendationMap レコメンデーションMap
     * @param deliveryUnitId 配信ユニットID
     * @param contentsSummaryId コンテンツサマリID
     * @param isOfflinePush オフラインPushの場合真
     * @return 配信コンテンツVo
     */
    private fun recommendationVoConvertDeliveryContentsVo(recommendationMap: Map<String, String>,
                                                          deliveryUnitId: String,
                                                          contentsSummaryId: String,
                                                          isOfflinePush: Boolean = false) : DeliveryContentsVo{
        // With isOfflinePush true the row is a pull delivery with offlinePushFlag set. Otherwise
        // it is a push delivery. testFlag is always empty for migrated rows.
        return DeliveryContentsVo(
                "", // id
                recommendationMap["recommend_id"] ?: "", // recommendId
                deliveryUnitId, // deliveryUnitId
                contentsSummaryId, // contentsSummaryId
                OLD_DELIVERY_PLATFORM_TYPE, // platform
                "", // testFlag
                false, // openFlag
                StringUtil.isNotBlank(recommendationMap.get("url")), // urlFlag
                isOfflinePush, // offlinePushFlag
                (if(isOfflinePush) Type.DeliveryType.PULL else Type.DeliveryType.PUSH).value  // deliveryType
                )


    }

    /**
     * コンテンツタイプIDを返す。
     *
     * @param contentsTypeMap コンテンツタイプ名からIDのMap
     * @param contents_type コンテンツタイプ
     * @param contents_id コンテンツID
     * @return コンテンツタイプID
     */
    private fun getContentsTypeIdFromRecommendationVo(contentsTypeMap: Map<String, String>,
                                                      contents_type: String,
                                                      contents_id : String) : String {
        // Type resolution: "7" with a non-blank id gives WEB, any type with a blank id gives
        // VENUE, and anything else gives NORMAL. A name missing from the map yields "".
        var contentsTypeId = ""

        if(contents_type == "7")
            contentsTypeId = contentsTypeMap[Type.ContentsType.WEB.value] ?: ""

        if (contents_id.isBlank()) {
            contentsTypeId = contentsTypeMap[Type.ContentsType.VENUE.value] ?: ""
        }else if (contentsTypeId.isEmpty()) {
            contentsTypeId = contentsTypeMap[Type.ContentsType.NORMAL.value] ?: ""
        }

        return contentsTypeId
    }

    /**
     * 現在地をGeoHashのフォーマットに変換する。
     * @param lat 緯度
     * @param lng 経度
     * @return GeoHash文字列。緯度または経度が0の場合は空文字
     */
    private fun geohashEncode(lat: Double, lng: Double) : String{
        // A zero in either coordinate is treated as no location and returns "". So a point on the
        // equator or the prime meridian gets no geohash either.
        if ((NumberUtil.nullToDefault(lat)  == NumberUtil.DOUBLE_ZERO) || (NumberUtil.nullToDefault(lng)  == NumberUtil.DOUBLE_ZERO))
            return ""

        // 6 is passed as the last argument to GeoHashUtil.geohashEncode.
        val geoHash = GeoHashUtil.geohashEncode(lat, lng, 6)
        Log.d(LOG_TAG, "GeoHash = $geoHash")
        return geoHash
    }

    /**
     * 移行進捗状況を更新するメソッド
     * @param progressIntent 同期状況を通知するためのintent
     * @param progress 進捗の増分
     */
    private fun updateMigrateProgress(progressIntent: Intent, progress: Int) {
        // Non-positive increments are skipped. Stage remainders of 0 therefore produce no
        // broadcast, and the shared Intent's "progress" extra is only changed when something is
        // sent.
        if(progress > 0) {
            progressIntent.putExtra("progress", progress)
            BackgroundService.getInstance().sendBroadcast(progressIntent)
        }
    }

    override fun migrateFrom3_2(){
        val impl = WifiConnectionHistoryLogicDefaultImpl()
        // Each record from the migrate logic becomes one connection-history entry with its SSID
        // and connection date.
        migrateLogic.migrateFrom3_2().forEach {
            // The extras map is built only when the record has a non-blank LP URL. It holds that
            // URL as its single value, and records without a URL pass null.
            val extrasMap = if(StringUtil.isNotBlank(it.getLpUrl())){
                hashMapOf(Pair("", it.getLpUrl()))
            }else{
                null
            }
            impl.registerConnectionInfo(it.ssidName, it.connectionDate, extrasMap)
        }
    }

    override fun dropOfflinePushTable() {
        // Delegates entirely to the migrate logic.
        migrateLogic.dropOfflinePushTable()
    }

    override fun registerWizardCompleteLog() {
    }

}
