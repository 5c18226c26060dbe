/*
 * Implements ContentFacade by checking BackgroundService.isInternetConnected before network-bound
 * fetches and forwarding the work to a ContentLogic, with HistoryLogLogic and CommonFacade used
 * for logging. The fetch methods call the logic, and on a SUCCESS code they register the results
 * in the database and record analytics; other outcomes come back as a false flag or a result code.
 * Map loading reports its progress by broadcasting readPinProgress values to HomeMapsFragment, and
 * check-in changes are broadcast as JSON to TimelinePlugin. downloadThumbnailContents starts one
 * asynchronous download per view type and writes to the database only when no response carries an
 * unexpected code. Likes, check-ins and lookups delegate directly without a connectivity check.
 */
package jp.ne.wi2.tjwifi.kotlin

import android.content.Intent

import java.util.concurrent.Future

import jp.ne.wi2.tjwifi.TjwifiApp
import jp.ne.wi2.tjwifi.background.service.BackgroundService
import jp.ne.wi2.tjwifi.common.consts.Type
import jp.ne.wi2.tjwifi.common.log.Log
import jp.ne.wi2.tjwifi.common.util.MappingUtil
import jp.ne.wi2.tjwifi.data.entity.table.ContentsDetail
import jp.ne.wi2.tjwifi.data.entity.table.ContentsSummary
import jp.ne.wi2.tjwifi.presentation.fragment.home.top.HomeMapsFragment
import jp.ne.wi2.tjwifi.presentation.plugin.timeline.TimelinePlugin
import jp.ne.wi2.tjwifi.service.facade.content.impl.ContentFacadeImpl
import jp.ne.wi2.tjwifi.service.facade.dto.content.WifiMapApListDto
import jp.ne.wi2.tjwifi.service.logic.aws.AnalyticsLogic
import jp.ne.wi2.tjwifi.service.logic.aws.impl.AnalyticsLogicImpl
import jp.ne.wi2.tjwifi.service.logic.vo.api.ContentsVo

class ContentFacadeDefaultImpl : ContentFacade {

    private val LOG_TAG = ContentFacadeDefaultImpl::class.java.simpleName

    /**
     * Each facade instance builds its own ContentLogicDefaultImpl. downloadThumbnailContents does
     * not use this field; it asks ContentLogicFactory for a logic per view type instead.
     */
    private val contentLogic: ContentLogic = ContentLogicDefaultImpl()

    /**
     * Used only by downloadThumbnailContents, to record one pull-reception log per received item.
     */
    private val historyLogLogic: HistoryLogLogic = HistoryLogLogicDefaultImpl()

    /**
     * Used only by registerContentOpenHistoryLog, to record that content was read.
     */
    private val commonFacade: CommonFacade = CommonFacadeDefaultImpl()

    /********** WS **********/
    /**
     * pushコンテンツ取得
     *
     * @param sponsorId      スポンサーID
     * @param contentsId     コンテンツID
     * @param recommendId    推薦ID
     * @param platform       プラットフォーム
     * @return Pair(状態, データ)
     */
    override fun getPushContents(
            sponsorId: String,
            contentsId: String,
            recommendId: String,
            platform: String
    ): Pair<Boolean, List<String>> {

        // 通信状態の判定
        if (!BackgroundService.isInternetConnected()) {
            // wifi未接続
            return Pair(false, ArrayList())
        }

        // コンテンツの取得
        val contents = contentLogic.getContents(sponsorId, contentsId, platform)
        // Only a SUCCESS code leads to registration. arrayOf(contents.second).asList() wraps the
        // single fetched result in a one-element list, so the analytics count below is always 1
        // and registerPushContents receives exactly one item. A null SSID is registered as an
        // empty string.
        if (contents.first == Type.ApiResultCode.SUCCESS) {

            // アナリティクス
            AnalyticsLogicImpl.getInstance().setLifecycleLog(
                    AnalyticsLogic.AnalyticsEventValue.CONTENTS_RECEPTION,
                    arrayOf(contents.second).asList().size
            )

            // DBに登録
            val contentsId = contentLogic.registerPushContents(
                    arrayOf(contents.second).asList(),
                    recommendId,
                    BackgroundService.getSSID() ?: ""
            )

            // Returns the ids produced by registerPushContents. The local contentsId shadows the
            // parameter of the same name, which was used only for the fetch.
            return Pair(true, contentsId)
        }

        return Pair(false, ArrayList())
    }

    /**
     * コンテンツ取得処理(コンテンツ引き継ぎ用)
     *
     * @param sponsorId        スポンサーID
     * @param contentsId       コンテンツID
     * @param recommendId      推薦ID
     * @param contentsSummaryId      コンテンツサマリーID
     * @param platform         プラットフォーム
     * @param thumbnailImagePath     サムネイル画像パス
     * @return 正常フラグ、引き継ぎデータ
     */
    override fun getMigrationData(sponsorId: String,
                                  contentsId: String,
                                  recommendId: String,
                                  contentsSummaryId: String,
                                  platform: String,
                                  thumbnailImagePath: String
    ): Pair<Boolean, String> {

        // 通信状態の判定
        if (!BackgroundService.isInternetConnected()) {
            // wifi未接続
            return Pair(false, "")
        }

        // コンテンツの取得
        val contents = contentLogic.getContents(sponsorId, contentsId, platform)
        // Unlike getPushContents, a successful fetch records no analytics. The raw result goes
        // straight to registerMigrationData together with the summary id, platform and thumbnail
        // path, and the id it returns becomes the second value.
        if (contents.first == Type.ApiResultCode.SUCCESS) {
            val contentsId = contentLogic.registerMigrationData(contents.second, recommendId, contentsSummaryId, platform, thumbnailImagePath)
            return Pair(true, contentsId)
        }

        // Any code other than SUCCESS yields (false, ""), the same value returned when offline.
        return Pair(false, "")
    }

    /**
     * マップ用コンテンツリスト取得(DBアクセス有り)<br />
     *
     * 表示エリアの座標パラメータを元に、APIを通して<br />
     * マップマーカー表示情報を含むコンテンツ情報を取得する。<br />
     * 取得されたコンテンツ情報は、TJWifiDBに保存する。
     *
     * @param geohashNorthWest 北西緯度経度値(緯度)
     * @param geohashSouthWest 南西緯度経度値(経度)
     * @param geohashNorthEast 北東緯度経度値(緯度)
     * @param geohashSouthEast 南東緯度経度値(経度)
     * @param latTop 現在地より最も北側の座標の緯度
     * @param latBottom 現在地より最も南側の座標の緯度
     * @param lngLeft 現在地より最も西側の座標の経度
     * @param lngRight 現在地より最も東側の座標の経度
     * @return WifiMapApDtoList マップ用APリスト
     */
    override fun getContentsListForMap(geohashNorthWest: String,
                                       geohashSouthWest: String,
                                       geohashNorthEast: String,
                                       geohashSouthEast: String,
                                       latTop: String,
                                       latBottom: String,
                                       lngLeft: String,
                                       lngRight: String
    ): WifiMapApDtoList {
        // 進捗度を更新
        TjwifiApp.getContext().sendBroadcast(Intent(HomeMapsFragment.DISPLAY_READ_PIN_PROGRESS_ACTION).apply {
            // Progress is reported only through broadcasts carrying the readPinProgress extra. The
            // value is 2 before the fetch, 3 and 4 around building the list, and 5 at the end; the
            // empty-result return jumps straight from 2 to 5.
            putExtra("readPinProgress", 2)
        })

        val contentsDetailListDto = contentLogic.getContentsForMap(geohashNorthWest, geohashSouthWest, geohashNorthEast, geohashSouthEast, latTop, latBottom, lngLeft, lngRight)
        // An empty fetch still counts as SUCCESS and is returned with an empty marker list rather
        // than as an error.
        if (contentsDetailListDto.isEmpty()) {
            // 進捗度を更新
            TjwifiApp.getContext().sendBroadcast(Intent(HomeMapsFragment.DISPLAY_READ_PIN_PROGRESS_ACTION).apply {
                removeExtra("readPinProgress")
                putExtra("readPinProgress", 5)
            })
            return WifiMapApDtoList(Type.ApiResultCode.SUCCESS, ArrayList<WifiMapApDto>())
        }

        val wifiMapApList = ArrayList<WifiMapApDto>()

        // 進捗度を更新
        TjwifiApp.getContext().sendBroadcast(Intent(HomeMapsFragment.DISPLAY_READ_PIN_PROGRESS_ACTION).apply {
            removeExtra("readPinProgress")
            putExtra("readPinProgress", 3)
        })

        // Each detail becomes one SHOP_INFO marker, in the logic's order. contentsSummaryId is
        // passed as both the first and the last constructor argument, the fifth slot gets an empty
        // list, and the stored thumbnail path is expanded by FileUtil.getContentsFullPath.
        contentsDetailListDto.forEach {
            wifiMapApList.add(
                    WifiMapApDto(
                            it.contentsSummaryId,
                            it.lat,
                            it.lng,
                            it.contentTitle,
                            ArrayList(),
                            Type.MapMarkerType.SHOP_INFO,
                            FileUtil.getContentsFullPath(it.thumbnailImagePath),
                            it.contentsSummaryId
                    )
            )
        }

        // TODO 取得したコンテンツ配列の、ピンの重複チェックを行う

        // 進捗度を更新
        TjwifiApp.getContext().sendBroadcast(Intent(HomeMapsFragment.DISPLAY_READ_PIN_PROGRESS_ACTION).apply {
            removeExtra("readPinProgress")
            putExtra("readPinProgress", 4)
        })

        // リストの整形
        val wifiMapApDtoList = WifiMapApDtoList(Type.ApiResultCode.SUCCESS, wifiMapApList)

        // The final value 5 is sent after the result object is built, matching the value sent by
        // the empty early return.
        TjwifiApp.getContext().sendBroadcast(Intent(HomeMapsFragment.DISPLAY_READ_PIN_PROGRESS_ACTION).apply {
            removeExtra("readPinProgress")
            putExtra("readPinProgress", 5)
        })

        return wifiMapApDtoList
    }

    /********** コンテンツ系 **********/

    /**
     * コンテンツリスト取得
     * @param deliveryContentsIds 配信コンテンツID
     * @return コンテンツ詳細
     */
    override fun getContentDetailListByDeliveryContentsIds(deliveryContentsIds: List<String>): List<BaseDetailContents> {
        // wifi接続有無に関わらず取得
        val contentsList = contentLogic.getContentDetailListByDeliveryContentsIds(deliveryContentsIds)
        // Works on stored data regardless of connectivity. An empty lookup returns a fresh empty
        // list; otherwise each row is wrapped in BaseDetailContents, keeping the logic's order.
        if (contentsList.isEmpty()) {
            return ArrayList()
        }
        val result = ArrayList<BaseDetailContents>()
        contentsList.forEach {
            result.add(BaseDetailContents(it))
        }
        return result
    }

    /**
     * コンテンツリスト取得
     * @param contentsSummaryIds コンテンツサマリーID
     * @return コンテンツ詳細
     */
    override fun getContentDetailListByContentsSummaryIds(contentsSummaryIds: List<String>): List<BaseDetailContents> {
        // wifi接続有無に関わらず取得
        val contentsList = contentLogic.getContentDetailListByContentsSummaryIds(contentsSummaryIds)
        // Same wrapping as getContentDetailListByDeliveryContentsIds, keyed by summary ids
        // instead.
        if (contentsList.isEmpty()) {
            return ArrayList()
        }
        val result = ArrayList<BaseDetailContents>()
        contentsList.forEach {
            result.add(BaseDetailContents(it))
        }
        return result
    }

    /**
     * いいね処理実行
     * @param contentsSummaryId コンテンツサマリーID
     * @param conentsTitle コンテンツタイトル
     */
    override fun doLikeContents(contentsSummaryId: String, conentsTitle: String) {
        // wifi接続有無に関わらず実行
        contentLogic.doLikeContents(contentsSummaryId, conentsTitle)
    }

    /**
     * いいね処理解除
     * @param contentsSummaryId コンテンツサマリーID
     */
    override fun cancelLikeContents(contentsSummaryId: String) {
        // wifi接続有無に関わらず実行
        contentLogic.cancelLikeContents(contentsSummaryId)
    }

    /**
     * よくないね処理実行
     * @param contentsSummaryId コンテンツサマリーID
     * @param conentsTitle コンテンツタイトル
     */
    override fun doDislikeContents(contentsSummaryId: String, conentsTitle: String) {
        // wifi接続有無に関わらず実行
        contentLogic.doDislikeContents(contentsSummaryId, conentsTitle)
    }

    /**
     * よくないね処理解除
     * @param contentsSummaryId コンテンツサマリーID
     */
    override fun cancelDislikeContents(contentsSummaryId: String) {
        // wifi接続有無に関わらず実行
        contentLogic.cancelDislikeContents(contentsSummaryId)
    }

    /**
     * チェックイン処理実行
     * @param deliveryContentsId 配信コンテンツID
     * @param deliveryDate 配信日時
     * @param deliveryLanguage 配信言語
     * @param langCode 言語コード
     */
    override fun doCheckinContents(
            sponsorId: String,
            contentsId: String,
            venueId: String,
            deliveryContentsId: String,
            deliveryDate: String,
            deliveryLanguage: String,
            langCode: String
    ) {
        // wifi接続有無に関わらず実行
        contentLogic.doCheckinContents(deliveryContentsId, deliveryDate, deliveryLanguage, langCode)

        // Only the delivery fields go to the logic. sponsorId, contentsId and venueId are used
        // only for the timeline broadcast, which is sent after the logic call with isCheckin true.
        callCheckinChangeListener(sponsorId, contentsId, venueId, true)
    }

    /**
     * チェックイン処理解除
     * @param deliveryContentsId 配信コンテンツID
     * @param deliveryDate 配信日時
     * @param deliveryLanguage 配信言語
     * @param langCode 言語コード
     */
    override fun cancelCheckinContents(
            sponsorId: String,
            contentsId: String,
            venueId: String,
            deliveryContentsId: String,
            deliveryDate: String,
            deliveryLanguage: String,
            langCode: String
    ) {
        // wifi接続有無に関わらず実行
        contentLogic.cancelCheckinContents(deliveryContentsId, deliveryDate, deliveryLanguage, langCode)

        // Mirrors doCheckinContents, broadcasting isCheckin false after the cancellation is passed
        // to the logic.
        callCheckinChangeListener(sponsorId, contentsId, venueId, false)
    }

    /**
     * コンテンツ情報送信処理(外部インスタンスのWSを利用せず内部完結のWSAPIを使用)
     * いいね、よくないね、チェックイン情報を外部に送信する。
     */
    override fun sendContentsInfo(): Boolean {
        //wifi接続有無に関わらず実行
        return contentLogic.sendContentsInfo()
    }

    /**
     * サムネイル画像用コンテンツ取得
     * @param lat 緯度（X）
     * @param lng 経度（Y）
     * @param address 自動採番された住所
     * @param callViewType ViewType
     * @param limit
     * @param deliveryDateTime
     * @param isBackground バックグラウンド処理or非同期かどうかのflag:  true in case of background /   false in case of async
     * @return  判定コード、エラー判定
     */
    override fun downloadThumbnailContents(
            lat: String,
            lng: String,
            address: String,
            callViewType: List<Type.ViewType>,
            limit: Int,
            deliveryDateTime: Long?,
            isBackground: Boolean
    ): Pair<Type.ApiResultCode, Boolean> {
        //コネクション判定
        if (!BackgroundService.isInternetConnected()) {
            // When offline, the method returns NETWORK_ERROR with false before any download is
            // started.
            return Pair(Type.ApiResultCode.NETWORK_ERROR, false)
        }
        //コンテンツを非同期で取得
        val future = ArrayList<Future<Pair<Type.ApiResultCode, List<ContentsVo>>>?>()
        // futureViewType holds the view type of each future at the same index. Skipped NEAR_BY
        // entries make callViewType indices differ from future indices, so the registration loop
        // reads this list instead.
        val futureViewType = ArrayList<Type.ViewType>()
        var contentsThumbanailList = ArrayList<Pair<Type.ApiResultCode, List<ContentsVo>>>()
        callViewType.forEach {
            // NEAR_BY is skipped whenever lat or lng converts to NumberUtil.DOUBLE_ZERO. For
            // callViewType [NEAR_BY, X] with lat "0", only X gets a future, so future and
            // futureViewType each hold one entry.
            if (it == Type.ViewType.NEAR_BY && (NumberUtil.toDouble(lat) == NumberUtil.DOUBLE_ZERO || NumberUtil.toDouble(lng) == NumberUtil.DOUBLE_ZERO)) {
                // 2回目以降のnear_by呼び出し時でデフォルト値の場合はロジック呼び出し処理を行わずにスキップ
                return@forEach
            }
            // ロジック呼び出し処理
            val asyncResult: Future<Pair<Type.ApiResultCode, List<ContentsVo>>>?
            asyncResult = ContentLogicFactory.create(it).asyncDownloadThumbnailContents(lat, lng, it, limit)
            future.add(asyncResult)
            futureViewType.add(it)
        }
        future.forEach {
            // get() blocks on each future in the order they were added, so this waits for every
            // download. A null future is recorded as (NONE, empty list), and an exception thrown
            // by a task surfaces here as an ExecutionException from get().
            contentsThumbanailList.add(it?.get() ?: Pair(Type.ApiResultCode.NONE, ArrayList()))
        }
        // SUCCESS、NO_DATA、PARAMETER_ERROR以外の判定コードがある場合、ログ出力する
        val errorList = contentsThumbanailList.filter {
            // NONE is not in the accepted set, so a single null future sends the whole call into
            // the failure branch.
            !(it.first == Type.ApiResultCode.SUCCESS ||
                    it.first == Type.ApiResultCode.NO_DATA ||
                    it.first == Type.ApiResultCode.PARAMETER_ERROR)
        }

        var result: Pair<Type.ApiResultCode, Boolean>
        // Registration happens only when every response carries SUCCESS, NO_DATA or
        // PARAMETER_ERROR. One unexpected code skips all database writes, even for view types
        // whose downloads succeeded.
        if (errorList.size == 0) {

            // エラーが無い場合、コンテンツをDBに登録する
            contentsThumbanailList.forEachIndexed { listNo, it ->
                //　2回目以降のnear_by呼び出し時にDBに登録しない
                if (contentsThumbanailList[listNo].second.isEmpty()) return@forEachIndexed

                // The logic is chosen by this result's position, used as an index into the view
                // types recorded as each future was added, so skipped NEAR_BY entries are left out.
                val logic = ContentLogicFactory.create(futureViewType[listNo])
                // スポットIDがnullだったらブランクにする
                var ssid = ""
                if (BackgroundService.getSSID() != null) {
                    ssid = BackgroundService.getSSID() as String
                }
                // Each non-empty result is stored with the same lat, lng, address and
                // deliveryDateTime. Its item count then goes to analytics, and each item is logged
                // as a pull reception through historyLogLogic.
                logic.registerContentsAtOneDelivery(
                        contentsThumbanailList[listNo].second,
                        ssid,
                        lat,
                        lng,
                        address,
                        deliveryDateTime
                )

                // コンテンツ受信APの登録
                AnalyticsLogicImpl.getInstance().setLifecycleLog(
                        AnalyticsLogic.AnalyticsEventValue.CONTENTS_RECEPTION,
                        contentsThumbanailList[listNo].second.size
                )
                // pullログ設定
                contentsThumbanailList[listNo].second.forEach { contents ->
                    historyLogLogic.registerReceivePullContents(
                            contents.conditionId,
                            contents.sponsorId,
                            contents.contentsId
                    )
                }
            }
            // 正常判定
            val noDataApiResultCodeList = contentsThumbanailList.filter {
                // Responses [NO_DATA, NO_DATA] give (NO_DATA, true), while [NO_DATA, SUCCESS] or
                // [PARAMETER_ERROR] give (SUCCESS, true). When no future was created at all, both
                // counts are 0 and equal, so the result is (NO_DATA, true).
                it.first == Type.ApiResultCode.NO_DATA
            }
            // オファーズ、ランキング、おすすめの全部のコンテンツが0件の場合、NO_DATAをreturn
            if (noDataApiResultCodeList.size == contentsThumbanailList.size)
                result = Pair(Type.ApiResultCode.NO_DATA, true)
            else
                result = Pair(Type.ApiResultCode.SUCCESS, true)
        } else {
            // 失敗判定 ログ出力のみ
            Log.e(
                    LOG_TAG,
                    "サムネイルのダウンロードに失敗したため、イメージのDB保存をスキップしました。lat=$lat, lng=$lng"
            )
            // The failure result is NONE with false, returned after the coordinates are logged;
            // nothing has been written.
            result = Pair(Type.ApiResultCode.NONE, false)
        }

        return result
    }

    /**
     * コンテンツ詳細取得
     * @param contentsSummaryId コンテンツサマリーID
     * @return コンテンツ詳細
     */
    override fun getImageInfo(contentsSummaryId: String, language: String): List<ContentsDetail> {
        // Plain delegation to the logic; no connectivity check is made here or in the lookups that
        // follow.
        return contentLogic.getImageInfo(contentsSummaryId, language)
    }

    /**
     * コンテンツ詳細取得
     * @param contentsSummaryId コンテンツサマリーID
     * @return コンテンツ詳細(コンテンツサマリーID格納必須)
     */
    override fun getThumbnailInfo(contentsSummaryId: String, language: String): List<ContentsSummary> {
        return contentLogic.getThumbnailInfo(contentsSummaryId, language)
    }

    /**
     * 画像ダウンロード処理
     * @param contentsSummaryId コンテンツサマリーID
     */
    override fun downloadImage(contentsSummaryId: String, url: String, outputPath: String, isToThumbnail: Boolean): Boolean {
        // Returns the logic's success flag unchanged. The output path and the thumbnail flag are
        // passed through untouched.
        return contentLogic.downloadImage(contentsSummaryId, url, outputPath, isToThumbnail)
    }

    /**
     * マップファイルを登録する
     * @param contentsSummaryId コンテンツサマリーID
     * @param outputPath マップ画像ファイルPath
     */
    override fun updateMapFilePath(contentsSummaryId: String, outputPath: String) {
        contentLogic.updateMapFilePath(contentsSummaryId, outputPath)
    }

    /**
     * コンテンツコンバージョン
     * @param deliveryContentsId 配信コンテンツID
     * @param openDate オープン日時
     * @param rankingContentsId ランキングID
     * @return 正常フラグ
     */
    override fun contentsConversion(
            deliveryContentsId: String,
            openDate: String,
            rankingContentsId: String
    ): Boolean {
        // The returned Boolean is whatever contentsConversion reports; no connectivity check is
        // made first.
        return contentLogic.contentsConversion(deliveryContentsId, openDate, rankingContentsId)
    }

    /**
     * コンテンツオープン処理
     * @param contentsSummaryId コンテンツサマリーID
     * @param sponsorId スポンサーID
     * @param contentsId コンテンツID
     * @param recommendId 推薦ID
     * @param deliveryTypeName 配信タイプ名
     * @param deliveryLanguage 配信言語
     * @param viewTitle コンテンツタイトル
     * @param firstOpen 初回オープンかどうか
     */
    override fun contentsOpenRegisterHistoryLog(
            contentsSummaryId: String,
            sponsorId: String,
            contentsId: String,
            recommendId: String,
            deliveryTypeName: String,
            deliveryLanguage: String,
            viewTitle: String,
            firstOpen: Boolean
    ) {
        //オープンフラグ更新
        contentLogic.contentsOpen(contentsSummaryId)
        // historylog登録
        registerContentOpenHistoryLog(recommendId, sponsorId, contentsId, deliveryTypeName, deliveryLanguage, viewTitle, firstOpen)
    }

    /**
     * チェックイン状態の変更
     * @param geohash ジオハッシュ
     */
    override fun changeCheckIn(geohash: String) {
        contentLogic.changeCheckIn(geohash)
    }

    /**
     * ブラウズ日時の更新処理
     *
     * @param idList コンテンツIDリスト
     */
    override fun updateBrowseDate(idList: List<Int>) {
        contentLogic.updateBrowseDate(idList)
    }

    /**
     * オープンフラグの更新処理
     *
     * @param deliveryContentsId 配信コンテンツID
     */
    override fun updateOpenFlag(deliveryContentsId: String) {
        contentLogic.updateOpenFlag(deliveryContentsId)
    }

    /**
     * オープンフラグの取得処理
     *
     * @param deliveryContentsId 配信コンテンツID
     */
    override fun getOpenFlag(deliveryContentsId: String): Boolean {
        return contentLogic.getOpenFlag(deliveryContentsId)
    }

    /**
     * Called by contentsOpenRegisterHistoryLog after the open flag has been updated.
     * deliveryFormat receives the caller's deliveryTypeName, and all values are forwarded to
     * commonFacade.registerReadContents with recommendId moved to the front.
     */
    private fun registerContentOpenHistoryLog(
            recommendId: String,
            sponsorId: String,
            contentsId: String,
            deliveryFormat: String,
            deliveryLanguage: String,
            contentsTitle: String,
            isFirstOpen: Boolean
    ) {
        // コンテンツ共通履歴ログ登録処理
        commonFacade.registerReadContents(recommendId, sponsorId, contentsId, deliveryFormat, deliveryLanguage, contentsTitle, isFirstOpen)
        if (deliveryFormat == "push") {
            // 処理なし
        }
    }

    /**
     * Broadcasts TIMELINE_CHECKIN_CHANGE_ACTION with a timelineChange extra that holds the four
     * values serialized by MappingUtil.transformMapToJson, with isCheckin kept as a Boolean. The
     * method returns true unconditionally, and both callers ignore the value.
     */
    private fun callCheckinChangeListener(
            sponsorId: String,
            contentsId: String,
            venueId: String,
            isCheckin: Boolean
    ): Boolean {
        TjwifiApp.getContext().sendBroadcast(Intent(TimelinePlugin.TIMELINE_CHECKIN_CHANGE_ACTION).apply {
            putExtra("timelineChange", MappingUtil.transformMapToJson(mapOf(
                    Pair("sponsorId", sponsorId),
                    Pair("contentsId", contentsId),
                    Pair("venueId", venueId),
                    Pair("isCheckin", isCheckin)
            )))
        })
        return true
    }

    /**
     * マップ用APリスト取得(マップリアルタイム対応)
     *
     * 表示エリアの座標パラメータを元に、S3情報からマップマーカー表示情報を含むコンテンツ情報を取得する。<br />
     * 取得されたコンテンツ情報は、TJWifiDBに保存する。
     *
     * @param geohashNorthWest 北西緯度経度値(緯度): Intent -> GEOHASH_NORTH_WEST_KEY
     * @param geohashSouthWest 南西緯度経度値(経度): Intent -> GEOHASH_SOUTH_WEST_KEY
     * @param geohashNorthEast 北東緯度経度値(緯度): Intent -> GEOHASH_NORTH_EAST_KEY
     * @param geohashSouthEast 南東緯度経度値(経度): Intent -> GEOHASH_SOUTH_EAST_KEY
     * @param latTop 現在地より最も北側の座標の緯度
     * @param latBottom 現在地より最も南側の座標の緯度
     * @param lngLeft 現在地より最も西側の座標の経度
     * @param lngRight 現在地より最も東側の座標の経度
     * @return WifiMapApListDto マップ用APリスト
     */
    override fun getWifiMapAp(
            geohashNorthWest: String,
            geohashSouthWest: String,
            geohashNorthEast: String,
            geohashSouthEast: String,
            latTop: String,
            latBottom: String,
            lngLeft: String,
            lngRight: String
    ): WifiMapApListDto {
        // Delegates to a ContentFacadeImpl built fresh on every call with the application context,
        // passing all eight bounds unchanged.
        return ContentFacadeImpl(TjwifiApp.getContext()).getWifiMapAp(
                    geohashNorthWest,
                    geohashSouthWest,
                    geohashNorthEast,
                    geohashSouthEast,
                    latTop,
                    latBottom,
                    lngLeft,
                    lngRight
            )
    }

    override fun isContentsOpenForDelivery(contentsSummaryId: String): Boolean {
        // Pass-through to contentLogic with no connectivity check.
        return contentLogic.isContentsOpenForDelivery(contentsSummaryId)
    }

    /**
     *  コンテンツサマリーIDから言語コードを取得する
     *  @param contentsSummaryId コンテンツサマリーID
     *  @return 言語コード
     */
    override fun getDeliveryLangByContentsSummaryId(contentsSummaryId: String): String {
        return contentLogic.getDeliveryLangByContentsSummaryId(contentsSummaryId)
    }

    /**
     * 推薦ID (recommend_id) をもとに、配信コンテントID (delivery_contents_id) を取得する
     * @param recommendId 推薦ID
     * @return 配信コンテンツID
     */
    override fun getDeliveryContentsIdByRecommendId(recommendId: String): String {
        return contentLogic.getDeliveryContentsIdByRecommendId(recommendId)
    }

    /**
     * 配信コンテンツIDから該当レコードの配信日時の年月を取得
     * @param deliveryContentsId 配信コンテンツID
     * @return 配信年月を文字列形式（yyyyMM)で取得
     */
    override fun getDeliveryYearMonthByIdForDeliveryContents(deliveryContentsId: String): String {
        return contentLogic.getDeliveryYearMonthByIdForDeliveryContents(deliveryContentsId)
    }

    override fun getContentsMainImage(): Map<String, BaseHomeTileListContents> {
        val contentsMainImage = contentLogic.getContentsMainImage()
        // The returned map always has the five keys offers, ranking, ourpicks, timeline and
        // nearby. A key absent from the logic's map is converted from a default ContentsListVo
        // instead of being left out.
        return mapOf<String, BaseHomeTileListContents>(
                Pair("offers", convertContentsListVoToBaseHomeTileListContents(contentsMainImage["offers"]
                        ?: ContentsListVo())),
                Pair("ranking", convertContentsListVoToBaseHomeTileListContents(contentsMainImage["ranking"]
                        ?: ContentsListVo())),
                Pair("ourpicks", convertContentsListVoToBaseHomeTileListContents(contentsMainImage["ourpicks"]
                        ?: ContentsListVo())),
                Pair("timeline", convertContentsListVoToBaseHomeTileListContents(contentsMainImage["timeline"]
                        ?: ContentsListVo())),
                Pair("nearby", convertContentsListVoToBaseHomeTileListContents(contentsMainImage["nearby"]
                        ?: ContentsListVo()))
        )
    }

    private fun convertContentsListVoToBaseHomeTileListContents(contentsListVo: ContentsListVo): BaseHomeTileListContents {
        // Copies five fields from the VO into the tile in constructor order: image path, browse
        // date time, summary id, title and sponsor id.
        return BaseHomeTileListContents(
                contentsListVo.imageFilePath,
                contentsListVo.browseDatetime,
                contentsListVo.contentsSummaryId,
                contentsListVo.contentTitle,
                contentsListVo.sponsorId
        )
    }

    override fun getImagePaths(deliveryContentsId: String): MutableMap<String, String?> {
        // Hands back the map returned by contentLogic.getImagePaths; its values are typed as
        // nullable.
        return contentLogic.getImagePaths(deliveryContentsId)
    }
}
