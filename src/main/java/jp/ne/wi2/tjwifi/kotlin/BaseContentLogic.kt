/*
 * Saves content received from the contents API into local summary, detail, category and delivery
 * tables, and reads it back as list items. registerContentsAtOneDelivery drives the write path. It
 * records one delivery unit, then for each content resolves a type id, upserts the summary and
 * detail rows and adds delivery, thread and category records. After that it queues thumbnail
 * downloads and calls the check-in hook. getNewContentsList reads through selectContents, which
 * subclasses must override, while asyncDownloadThumbnailContents fetches from the API on an
 * executor through downloadThumbnailContents and getContentsList. Protected hooks with no-op or
 * pass-through defaults let subclasses add opened, browsed, delivery-unit-option and check-in
 * behaviour without changing the write sequence.
 */
package jp.ne.wi2.tjwifi.kotlin

import java.util.Date
import java.util.concurrent.Callable
import java.util.concurrent.Future

import jp.ne.wi2.tjwifi.background.executor.ImmediateRestApiExecutorService
import jp.ne.wi2.tjwifi.background.service.BackgroundService
import jp.ne.wi2.tjwifi.common.consts.Type
import jp.ne.wi2.tjwifi.common.log.Log
import jp.ne.wi2.tjwifi.common.util.ApplicationIdUtil
import jp.ne.wi2.tjwifi.common.util.BooleanUtil
import jp.ne.wi2.tjwifi.common.util.DateUtil
import jp.ne.wi2.tjwifi.common.util.GeoHashUtils
import jp.ne.wi2.tjwifi.common.util.LocationUtil
import jp.ne.wi2.tjwifi.common.util.StringUtil
import jp.ne.wi2.tjwifi.common.util.WifiUtil
import jp.ne.wi2.tjwifi.data.dao.service.ContentsRawQueryDao
import jp.ne.wi2.tjwifi.data.dao.table.ContentsCategoryDao
import jp.ne.wi2.tjwifi.data.dao.table.ContentsDetailDao
import jp.ne.wi2.tjwifi.data.dao.table.ContentsSummaryDao
import jp.ne.wi2.tjwifi.data.dao.table.ContentsTypeDao
import jp.ne.wi2.tjwifi.data.dao.table.ThreadDao
import jp.ne.wi2.tjwifi.data.entity.table.ContentsCategoryRelation
import jp.ne.wi2.tjwifi.data.entity.table.ContentsDetail
import jp.ne.wi2.tjwifi.data.entity.table.ContentsSummary
import jp.ne.wi2.tjwifi.data.entity.table.Thread
import jp.ne.wi2.tjwifi.data.vo.ListContentsVo
import jp.ne.wi2.tjwifi.service.logic.api.ApiAccessor
import jp.ne.wi2.tjwifi.service.logic.api.impl.ApiAccessorImpl
import jp.ne.wi2.tjwifi.service.logic.core.Profile
import jp.ne.wi2.tjwifi.service.logic.vo.api.ContentsVo

/**
 * 共通コンテンツ登録・取得
 */
open class BaseContentLogic {
    // ログ
    private val LOG_TAG = BaseContentLogic::class.java.simpleName

    // ロジック
    /**
     * API業務ロジック
     */
    private val apiAccessor: ApiAccessor
    /**
     * 処理待受ロジック
     */
    private val processWaitLogic: ProcessWaitLogicDefaultImpl

    // DAO
    /**
     * コンテンツカテゴリリレーションDAO
     */
    private val contentsCategoryDao: ContentsCategoryDao
    /**
     * コンテンツ種別DAO
     */
    private val contentsTypeDao: ContentsTypeDao
    /**
     * コンテンツサマリDAO
     */
    private val contentsSummaryDao: ContentsSummaryDao
    /**
     * コンテンツ詳細DAO
     */
    private val contentDetailDao: ContentsDetailDao
    /**
     * コンテンツリストDAO
     */
    private val contentsRawQueryDao: ContentsRawQueryDao
    /**
     * スレッドDao
     */
    private val threadDao: ThreadDao

    /**
     * コンストラクタ
     */
    init {
        // ロジック
        this.apiAccessor = ApiAccessorImpl()
        // Used only to queue thumbnail download jobs at the end of registerContentsAtOneDelivery;
        // every DAO and logic object below is created once per instance and reused by all methods.
        this.processWaitLogic = ProcessWaitLogicDefaultImpl()

        // DAO
        this.contentsCategoryDao = ContentsCategoryDao()
        this.contentsTypeDao = ContentsTypeDao()
        this.contentsSummaryDao = ContentsSummaryDao()
        this.contentDetailDao = ContentsDetailDao()
        this.contentsRawQueryDao = ContentsRawQueryDao()
        this.threadDao = ThreadDao()
    }

    /**
     * コンテンツカテゴリリレーション登録
     */
    open fun registerContentsCategoryRelation(vo: ContentsCategoryRelationVo): ContentsCategoryRelationVo {

        // コンテンツジャンルオプション
        var entity = ContentsCategoryRelation()
        // The entity is filled before the lookup so the insert branch and the update branch write
        // the same summary id and category code.
        entity.setContentsSummaryId(vo.contentsSummaryId)
        entity.setCategoryCode(vo.categoryCode)

        // 既に存在しているか？
        val entityList = contentsCategoryDao!!.selectByContentsSummaryId(vo.contentsSummaryId)
        // Existing rows are found by summary id alone, not by category code. When any exist, the
        // first returned row keeps its id and is rewritten with this call's category code.
        if (entityList.size == 0) {
            // DBにデータがない場合
            val tempId = contentsCategoryDao!!.insert(entity)
            // Only a positive id from insert is copied into vo.id; otherwise vo.id keeps whatever
            // the caller passed in.
            if (tempId > 0) {
                vo.id = tempId.toString()
            }
        } else {

            // 既にDBにデータがある場合は更新する
            // UUIDを揃える
            entity.setId(entityList[0].getId())
            // Copying the existing row id into vo gives the caller the stored id whether the row
            // was inserted or updated.
            vo.id = entityList[0].getId()!!

            contentsCategoryDao!!.update(entity)
        }
        // Returns the same vo instance that was passed in, now carrying the row id.
        return vo
    }

    /**
     * チェックイン状態を変更する。
     */
    open fun changeCheckIn(geohash: String) {

        // サマリーリストを取得
        val contentsSummaryList = contentsSummaryDao!!.selectContentsSummaryByNear(geohash)

        // 現在値を取得
        val currentLocation = BackgroundService.getCurrentLocation()
        // With no current location both coordinates become 0.0, and each summary's distance is
        // then measured from that point.
        val currentLatitude = currentLocation?.latitude ?: 0.0
        val currentLongitude = currentLocation?.longitude ?: 0.0

        // チェックインできるか判定しつつチェックイン状態に変更
        run {
            // The DAO narrows candidates to summaries near the geohash; the exact distance test
            // below decides which ones change.
            for (contentsSummary in contentsSummaryList) {

                // 諸々変数に格納
                val contentsSummaryLat = NumberUtil.nullToDefault(contentsSummary.getLatitude())
                val contentsSummaryLng = NumberUtil.nullToDefault(contentsSummary.getLongitude())
                val distance = NumberUtil.nullToDefault(LocationUtil.distanceBetween(contentsSummaryLat, contentsSummaryLng, currentLatitude, currentLongitude))

                // 現在の位置とコンテンツの位置が一定範囲内の場合はチェックイン
                if (distance < CHECKIN_DISTANCE) {
                    // The flag is only ever set to "T" here, and rows outside the range are left
                    // as they are. The test is strict: a distance of 49.9 sets the flag, but 50.0
                    // does not.
                    contentsSummary.setCheckInAllowFlag("T")
                    contentsSummaryDao!!.update(contentsSummary)
                }
            }
        }
    }

    /**
     * 最新のコンテンツリスト取得
     */
    open fun getNewContentsList(countLimit: Int, offset: Int, topicValueList: List<String> = ArrayList()): List<ContentsListVo> {

        // データ格納用
        val contentsVoList = ArrayList<ContentsListVo>()
        // Filled in step with contentsVoList, one delivery unit id per content in the same order.
        val deliveryUnitIdList = ArrayList<Int>()

        // The base selectContents throws UnsupportedOperationException, so this method works only
        // in a subclass that overrides it.
        val contentsList = selectContents(countLimit, offset)
        if (contentsList.isEmpty()) {
            // 取得できないなら、ここでリターン
            return contentsVoList
        }

        for (entity in contentsList) {
            // A thread is looked up only for a non-blank thread id. A blank id or a missing row
            // both fall back to an empty Thread, so the converter never receives null.
            var thread: Thread? = null
            // コンテンツを変換
            if (StringUtil.isNotBlank(entity.getThreadId())) {
                // スレッド情報をセット
                thread = threadDao!!.selectThreadById(entity.getThreadId())
            }
            if (thread == null) {
                thread = Thread()
            }

            // Vo変換
            contentsVoList.add(StructConverter.convertEntityToVo(entity, thread))
            // コンテンツ配信単位ID
            deliveryUnitIdList.add(entity.getDeliveryUnitId().toInt())
        }

        // コンテンツ数タグ用 コンテンツ配信単位ID自体はコンテンツに紐づく
        if (deliveryUnitIdList.isNotEmpty()) {
            // All ids go onto the first item only, duplicates included. For example, three
            // contents with unit ids 4, 4 and 7 give the first item idList [4, 4, 7], and the
            // other items are left unchanged.
            contentsVoList[0].idList = deliveryUnitIdList
        }
        return contentsVoList
    }

    /**
     * サマリ・詳細テーブルに登録。
     *
     * @param address 住所
     */
    open fun registerContentsAtOneDelivery(contentsVos: List<ContentsVo>, ssid: String, lat: String, lng: String, address: String, deliveryDatetime: Long?): List<String> {
        // Holds the ids of delivery-content rows that were registered, and is the method's return
        // value; an empty input list returns it empty without writing anything.
        val deliveryContentsIdList = ArrayList<String>()
        val contentsSummaryIdList = ArrayList<String>()
        if (contentsVos.isEmpty()) {
            // 取得できないなら、ここでリターン
            return deliveryContentsIdList
        }

        // コンテンツ配信ロジックの初期化
        val deliveryUnitLogic = DeliveryUnitLogicDefaultImpl()

        // コンテンツ配信単位を登録
        val latD = NumberUtil.toDouble(lat)
        // Latitude and longitude are parsed once and shared by the geohash and the delivery unit
        // record.
        val lngD = NumberUtil.toDouble(lng)
        // 登録時間
        val additionalRegistTime = if (NumberUtil.isEmpty(deliveryDatetime)) DateUtil.getTime() else deliveryDatetime
        // SSID
        val trimSsid = WifiUtil.trimQuote(ssid)
        // Precision 6 comes from GEOHASH_PRECISION_FOR_CITY; the same geohash is stored on the
        // delivery unit.
        val geohash = GeoHashUtils.encode(latD, lngD, GEOHASH_PRECISION_FOR_CITY)

        // コンテンツ配信単位VO
        val deliveryUnitVo = DeliveryUnitVo("", additionalRegistTime, trimSsid, latD, lngD, address, geohash, "", false)

        // 配信単位に追加オプションを格納
        addDeliveryUnitOption(deliveryUnitVo)

        // One delivery unit is registered before the loop, after addDeliveryUnitOption has let a
        // subclass add options to it. Every delivery-content row below then points to this unit's
        // id.
        val deliveryUnitEntity = deliveryUnitLogic.register(deliveryUnitVo)
        // Read once; it is stored as the detail row's language, while each content's own langCode
        // is stored separately as its delivery language.
        val locale = LocaleUtil.getLocale()
        // コンテンツ既読判定時にも使用するフラグ
        var allBrowsed = true
        // Order inside the loop matters: the summary id must exist before the detail,
        // delivery-content and category rows that reference it are written.
        for (contents in contentsVos) {
            // コンテンツサマリテーブルのコンテンツタイプIDを事前に設定
            val contentsType = Type.ContentsType.getType(contents.getContentsTypeId())
            // The type id is resolved in three steps: first by the name of the enum type for the
            // content's type id, then by that id directly, and finally "1". A found row with a
            // null id also yields "1".
            val contentsTypeList = contentsTypeDao!!.selectContentsTypeByName(contentsType.getValue())
            val contentsTypeId: String
            if (contentsTypeList.isEmpty()) {
                // contentsTypeに指定のコンテンツが存在しない場合
                // 一旦コンテンツIDからコンテンツ種別を取得するようにして、取得ができなければ1(none)をセット
                val tempContentsTypeList = contentsTypeDao!!.selectContentsTypeById(contents.getContentsTypeId())
                if (tempContentsTypeList.isEmpty()) {
                    contentsTypeId = "1"
                } else {
                    contentsTypeId = tempContentsTypeList[0].getId() ?: "1"
                }
            } else {
                contentsTypeId = contentsTypeList[0].getId() ?: "1"
            }

            // サマリテーブルに既存データがあるか
            var contentSummaryId: String
            // A summary is matched by the sponsor id plus contents id pair. A match is updated in
            // place and keeps its id, while a new content is inserted and takes the id that insert
            // returns.
            val contentsSummary = contentsSummaryDao!!.selectContentsSummaryById(contents.getSponsorId(), contents.getContentsId())
            if (contentsSummary != null) {
                // DBに既に存在している場合は、UUIDを設定し更新
                contentSummaryId = contentsSummary.getId()
                updateEntity(contents, contentsSummary, contentsTypeId)
                contentsSummaryDao!!.update(contentsSummary)
            } else {
                // DBに存在していない場合は、登録
                val entity = convertSummaryToEntity(contents, contentsTypeId)
                val tempId = contentsSummaryDao!!.insert(entity)
                // This id becomes the foreign key for the detail, delivery-content and category
                // rows written below.
                contentSummaryId = tempId.toString()
            }
            // Collected for each content in the same order as contentsVos.
            contentsSummaryIdList.add(contentSummaryId)

            // 詳細テーブルに既存データがあるか
            // 登録するコンテンツ詳細を変換
            val entity = convertSummaryToEntity(contents, contentSummaryId, locale)
            // Detail rows are keyed by summary id and the content's lang code, with a null code
            // treated as "". An empty result or a row without an id leads to an insert.
            val list = contentDetailDao!!.selectContentDetailByContentsSummaryIdAndLang(contentSummaryId, contents.getLangCode() ?: "")
            if (list.isNotEmpty()) {
                if (list[0].getId() != null) {
                    // UUIDを揃えて、DBに既にデータが存在している場合は、更新
                    entity.setId(list[0].getId()!!)
                    // The new entity sets an empty map path, so the stored one is copied over to
                    // keep the update from clearing it.
                    entity.setMapFilePath(list[0].getMapFilePath())
                    contentDetailDao!!.update(entity)
                } else {
                    // DBに存在していない場合は、登録
                    contentDetailDao!!.insert(entity)
                }
            } else {
                // DBに存在していない場合は、登録
                contentDetailDao!!.insert(entity)
            }

            // オープン済みか確認
            val checkOpened = isOpenedDeliveryContents(contents.getSponsorId(), contents.getContentsId())
            // Uses the subclass hook; the base version always reports false, so new deliveries
            // count as unopened.
            val conditionId = contents.getConditionId()
            // The !! throws if register returned no entity, which stops the method after earlier
            // contents have already been written.
            val deliveryUnitId = deliveryUnitEntity!!.id
            // The month is taken from the current clock as a six-digit year-month string, not from
            // deliveryDatetime.
            val contentsMonth = DateUtil.format(Date(), "yyyyMM")
            val contentsSourceMedia = contents.getDeliveryPlatform()
            // Deliveries registered through this method are always recorded with the PULL standby
            // type.
            val contentsStandbyType = Type.DeliveryType.PULL.getValue()

            // コンテンツ配信情報に登録
            val deliveryContentsVo = DeliveryContentsVo("", conditionId, deliveryUnitId, contentsMonth, contentSummaryId, contentsSourceMedia, false, checkOpened, contentsStandbyType)
            val registeredDeliveryContentsVo = deliveryUnitLogic.registerDeliveryContents(deliveryContentsVo)

            // A registration that returns null or a blank id is skipped, so the returned list can
            // be shorter than contentsVos.
            if (StringUtil.isNotBlank(registeredDeliveryContentsVo?.id)) {
                deliveryContentsIdList.add(registeredDeliveryContentsVo!!.id)
            }

            // スレッド・コメント情報の登録をする
            CommentLogicDefaultImpl().run {
                // Each content's thread info is passed as a one-element list, so thread and
                // comment rows are written one content at a time.
                registerDb(listOf(contents.getThreadInfo()), true)
            }

            // カテゴリオプションを取得
            val bigCategoryList = contents.getBigCategoryId()
            // Each big category id becomes one relation call with this summary id, all going
            // through registerContentsCategoryRelation's lookup by summary id.
            for (temp in bigCategoryList) {
                val bigCategory = temp

                val contentsCategoryRelationVo = ContentsCategoryRelationVo("", contentSummaryId, bigCategory)
                // The returned vo is not used here; only the database write matters.
                registerContentsCategoryRelation(contentsCategoryRelationVo)
            }

            // このコンテンツが既読かの判定を実施
            allBrowsed = isBrowsedContents(contents.getSponsorId(), contents.getContentsId(), allBrowsed)
        }
        // 直近の配信単位に対し、オープン、全既読の判定を付与する
        updateBrowseDateTime(deliveryUnitVo, allBrowsed)

        // A second pass runs after every summary row exists, so the lookup inside the parameter
        // block can find summaries inserted in the first loop.
        for (contents in contentsVos) {
            // A thumbnail job is queued only for contents with a non-blank thumbnail path.
            if (StringUtil.isNotBlank(contents.getThumbnailPicPath())) {
                val params = HashMap<String, String>().apply {
                    // 画像URL
                    put(Type.ParameterList.IMAGE_URL.getValue(), contents.getThumbnailPicPath())
                    // 画像出力パス
                    put(Type.ParameterList.IMAGE_OUTPUT_PATH.getValue(), contents.createThumbnailFilePath())
                    // コンテンツサマリID
                    val contentsSiteLocal = contentsSummaryDao!!.selectContentsSummaryById(contents.getSponsorId(), contents.getContentsId())
                    // An empty string is sent when the summary cannot be found again by sponsor
                    // and contents id.
                    put(Type.ParameterList.CONTENTS_SUMMARY_ID.getValue(), contentsSiteLocal?.getId() ?: "")
                }
                // 処理待登録.
                processWaitLogic!!.syncAddProcess(Type.ProcessingCode.CONTENTS_THUMBNAIL_GET, null, Type.PriorityLevel.MIDDLE, params, null, true)
            }
        }

        // チェックイン状態に変更
        changeCheckIn()
        // Returns the delivery-content ids in input order, after the check-in hook has run.
        return deliveryContentsIdList
    }

    /**
     * 用途に応じたコンテンツ設定リストを取得する
     * @param lat 緯度
     * @param lng 経度
     * @param viewType Viewタイプ
     * @param limit 取得件数
     * @return 取得用のFuture
     */
    open fun asyncDownloadThumbnailContents(lat: String?, lng: String?, viewType: Type.ViewType, limit: Int): Future<Pair<Type.ApiResultCode, List<ContentsVo>>>? {
        // Runs downloadThumbnailContents on the immediate REST executor; callers read the result
        // code and content list from the Future, which the signature allows to be null.
        return ImmediateRestApiExecutorService.asyncRunTask(Callable { downloadThumbnailContents(lat, lng, viewType, limit) })
    }

    /**
     * コンテンツ一覧取得処理
     * @param countLimit 取得数
     * @param offset オフセット
     */
    protected open fun selectContents(countLimit: Int?, offset: Int?): List<ListContentsVo> {
        // Every subclass used for listing must override this; calling the base version always
        // throws.
        throw UnsupportedOperationException("メソッドを実装してください。")
    }

    /**
     * オープン済みの配信コンテンツか
     *
     * @param sponsorId スポンサーID
     * @param contentsId コンテンツID
     * @return true オープン済み false  オープンされていない
     */
    protected open fun isOpenedDeliveryContents(sponsorId: String, contentsId: String): Boolean {
        // The default treats every delivered content as unopened.
        return false
    }

    /**
     * コンテンツ閲覧時の、反映処理
     * @param deliveryUnitVo コンテンツ配信単位
     * @param allBrowsed 既読可否
     */
    protected open fun updateBrowseDateTime(deliveryUnitVo: DeliveryUnitVo, allBrowsed: Boolean) {}

    /**
     * コンテンツ登録時の閲覧判断処理
     * @param sponsorId スポンサーID
     * @param contentsId コンテンツID
     * @param allBrowsed 既読可否
     */
    protected open fun isBrowsedContents(sponsorId: String, contentsId: String, allBrowsed: Boolean): Boolean {
        // The default returns the incoming flag unchanged, so allBrowsed stays true across the
        // loop.
        return allBrowsed
    }

    /**
     * コンテンツ配信単位に追加オプション情報を格納
     * @param deliveryUnitVo コンテンツ配信単位
     */
    protected open fun addDeliveryUnitOption(deliveryUnitVo: DeliveryUnitVo) {}

    /**
     * チェックイン可能状態変更処理
     *
     */
    protected open fun changeCheckIn() {}

    /**
     * コンテンツを取得
     *
     * @param epid ユーザID
     * @param applicationId 端末ID
     * @param viewType 表示種別
     * @param lat 現在地緯度
     * @param lng 現在地経度
     * @param language 言語
     * @param limit 取得個数
     * @return コンテンツリストを含んだレスポンス
     */
    protected open fun getContentsList(epid: String, applicationId: String, viewType: String, lat: String?, lng: String?, language: String, limit: Int): Pair<Type.ApiResultCode, List<ContentsVo>> {
        // レスポンス取得
        val apiResponse = apiAccessor.callContentsThumbnail(epid, applicationId, viewType, lat, lng, "", language, limit)
        // Logs the view type, raw result code and coordinates of each call at debug level.
        Log.d(LOG_TAG, String.format("getContentsList %s [%s] lat(%s) : lng(%s)", Type.ViewType.getType(viewType), apiResponse.resultCode, lat, lng))
        // The raw result code is mapped to the enum, and the content list is passed on exactly as
        // the response holds it.
        return Pair(Type.ApiResultCode.getType(apiResponse.resultCode), apiResponse.contentsList)
    }

    /**
     * サマリテーブルの各項目に格納
     *
     * @param vo コンテンツ
     * @param entity サマリテーブル
     * @param contentsType コンテンツ種別ID
     */
    protected fun updateEntity(vo: ContentsVo, entity: ContentsSummary, contentsType: String) {
        // コンテンツ種別ID
        entity.setContentsTypeId(contentsType)
        // 緯度
        entity.setLatitude(vo.lat)
        // 経度
        entity.setLongitude(vo.lng)
        // GeoHash
        entity.setGeoHash(GeoHashUtil.geohashEncode(vo.lat, vo.lng))
        // 取得時は0を設定
        entity.setCheckInCount("0")
        // 背景画像許可フラグ
        entity.setBackgroundAllowFlag(BooleanUtil.booleanToString(vo.backgroundImgFlag))
        // コメント実施許可フラグ
        entity.setCommentAllowFlag(BooleanUtil.booleanToString(vo.commentFlag))
        // 優先順位
        entity.setDisplayPriority(vo.priority.toInt().toString())
        // 既に保存している表示種別と受け取ったリストを結合
        entity.setDisplayType(displayTypeMerge(entity.getDisplayType(), vo.viewType))
        // SNSシェア許可フラグ
        entity.setSnsShareFlag(BooleanUtil.booleanToString(vo.snsShareFlag))
        // コンテンツ区分
        entity.setContentsKbn(vo.contentsKbn)
        // サムネイルURL
        entity.setThumbnailFileUrl(vo.thumbnailPicPath)
    }

    /**
     * サマリテーブルに登録するために、コンテンツをEntity変換
     *
     * @param vo コンテンツ
     */
    protected fun convertSummaryToEntity(vo: ContentsVo, contentsTypeId: String): ContentsSummary {

        // A new summary starts with the clip and check-in flags set to FALSE, a check-in count of
        // "0", empty thread and folder ids and a folder change time of 0. updateEntity, by
        // contrast, leaves these fields alone, except that it resets the count to "0", and merges
        // display types instead of replacing them.
        val entity = ContentsSummary()
        // コンテンツ種別ID
        entity.setContentsTypeId(contentsTypeId)
        // コンテンツID
        entity.setOrgContentsId(vo.contentsId)
        // スポンサーID
        entity.setSponsorId(vo.sponsorId)
        // スレッドID
        entity.setThreadId("")
        // 緯度
        entity.setLatitude(vo.lat)
        // 経度
        entity.setLongitude(vo.lng)
        // GeoHash
        entity.setGeoHash(GeoHashUtil.geohashEncode(vo.lat, vo.lng))
        // クリップフラグ
        entity.setClipFlag(Type.BooleanType.FALSE.getValue())
        // 分類ID(カテゴリID)
        entity.setFolderId("")
        // チェックイン回数
        entity.setCheckInCount("0")
        // 背景画像許可フラグ
        entity.setBackgroundAllowFlag(BooleanUtil.booleanToString(vo.backgroundImgFlag))
        // チェックイン実施フラグ
        entity.setCheckInPerformedFlag(Type.BooleanType.FALSE.getValue())
        // チェックイン可能フラグ
        entity.setCheckInAllowFlag(Type.BooleanType.FALSE.getValue())
        // コメント実施許可フラグ
        entity.setCommentAllowFlag(BooleanUtil.booleanToString(vo.commentFlag))
        // 優先順位
        entity.setDisplayPriority(vo.priority.toInt().toString())
        // ListView, Slider, CouponListView, CouponSliderのスライダーどこに表示するか
        entity.setDisplayType(ArrayUtil.toCsv(vo.viewType))
        // SNSシェア許可フラグ
        entity.setSnsShareFlag(BooleanUtil.booleanToString(vo.snsShareFlag))
        // コンテンツ区分
        entity.setContentsKbn(vo.contentsKbn)
        // サムネイルURL
        entity.setThumbnailFileUrl(vo.thumbnailPicPath)
        // フォルダ移動時間
        entity.setFolderChangeTime(0)
        // The id is not set here; the caller takes it from the insert.
        return entity
    }

    /**
     * 詳細テーブルに登録するためにコンテンツをEntity変換
     *
     * @param vo コンテンツ
     * @param contentsSummaryId コンテンツサマリID
     * @param locale 地域
     */
    protected fun convertSummaryToEntity(vo: ContentsVo, contentsSummaryId: String, locale: String): ContentsDetail {

        // The map file path and thumbnail image path start empty, and the image file paths come
        // from the content's own CSV builder.
        val entity = ContentsDetail()
        // サマリテーブルの外部キー
        entity.setContentsSummaryId(contentsSummaryId)
        // 言語コード
        entity.setLanguage(locale)
        // 言語コード
        entity.setDeliveryLanguage(vo.langCode)
        // 画像ファイルURL
        entity.setImageFileUrl(ArrayUtil.toCsv(vo.mediaPath))
        // マップファイルURL
        entity.setMapFilePath("")
        // 施設名
        entity.setFacilityName(vo.facilityName)
        // コンテンツURL
        entity.setUrl(vo.url)
        // 画像ファイルパス
        entity.setImageFilePath(vo.createDetailImageFilePathToCsv())
        // 住所
        entity.setAddress(vo.address)
        // 定休日情報
        entity.setBusinessDays(vo.holiday)
        // 営業時間
        entity.setBusinessHours(vo.openCloseTime)
        // サムネイル画像パス
        entity.setThumbnailImagePath("")
        // コンテンツタイトル
        entity.setContentsTitle(vo.title)
        // コンテンツサマリ
        entity.setContentsSummary(vo.description)
        // 電話番号
        entity.setTel(vo.tel)
        // The summary id passed in is the one resolved in the registration loop.
        return entity
    }

    /**
     * コンテンツのID配列情報に追加をする
     * @param id コンテンツID(この中でIntに直す)
     * @param idList UUIDリスト
     */
    protected fun addIdToList(id: String, idList: MutableList<Int>?): Boolean {
        // An id is added only when the list is non-null and the id is non-blank; the return value
        // reports whether anything was added.
        if (idList != null && StringUtil.isNotBlank(id)) {
            idList.add(jp.ne.wi2.tjwifi.common.util.NumberUtil.toInt(id))
            return true
        }
        return false
    }

    /**
     * コンテンツの非同期取得用
     * @param currentLatitude 現在地緯度
     * @param currentLongitude 現在地経度
     * @param viewType 取得したいViewType
     * @param limit 取得個数
     * @return コンテンツリストのレスポンスデータ
     */
    private fun downloadThumbnailContents(currentLatitude: String?, currentLongitude: String?, viewType: Type.ViewType, limit: Int): Pair<Type.ApiResultCode, List<ContentsVo>> {
        // プロファイル取得
        val account = Profile.getI2Account()
        // A missing epid is replaced with "", but a blank application id stops the call early with
        // PARAMETER_ERROR and an empty list, so the API is not called.
        val epid = account.getEpid() ?: ""
        val applicationId = ApplicationIdUtil.getApplicationId()
        val locale = LocaleUtil.getLocale()
        // 端末IDが取得できなければパラメータエラー
        if (StringUtil.isBlank(applicationId)) {
            return Pair(Type.ApiResultCode.PARAMETER_ERROR, ArrayList())
        }
        // Delegates to the overridable getContentsList, passing the view type's string value and
        // the current locale as the language.
        return getContentsList(
                epid,
                applicationId,
                viewType.value,
                currentLatitude,
                currentLongitude,
                locale,
                limit
        )
    }

    /**
     * Keeps the stored types in their order and appends each new type not already stored. For
     * example, "ListView,Slider" with [Slider, CouponListView] gives
     * "ListView,Slider,CouponListView".
     */
    private fun displayTypeMerge(registeredDisplayTypeCsv: String, insertViewTypes: List<String>): String {
        // 既に保存している表示種別を分割
        var currentList = registeredDisplayTypeCsv.split(",")
        // 重複がない配列を作成
        var result = mutableListOf<String>()
        result.addAll(currentList)
        for (viewType in insertViewTypes) {
            if (!currentList.contains(viewType)) {
                result.add(viewType)
            }
        }
        return ArrayUtil.toCsv(result)
    }

    /**
     * CHECKIN_DISTANCE is compared directly with the value from LocationUtil.distanceBetween, and
     * GEOHASH_PRECISION_FOR_CITY sets the geohash length for delivery units.
     */
    private companion object {

        // 定数

        /**
         * Geohash精度
         */
        val GEOHASH_PRECISION_FOR_CITY = 6

        /**
         * チェックインの距離単位
         */
        val CHECKIN_DISTANCE = 50.0

    }
}
