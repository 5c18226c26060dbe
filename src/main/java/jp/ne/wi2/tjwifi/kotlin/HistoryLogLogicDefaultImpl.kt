/*
 * Builds tab-separated activity records about the device, the account and the current location,
 * and stores them as ActionHistory rows through one ActionHistoryDao. Most register methods first
 * call getIds for the application id, luid and epid, and log a skip and return null if any of them
 * is missing. registerFirstTime is the exception and reads the application id itself. The methods
 * then join their fields with tabs, wrap them in a HistoryLogVo with a type tag and the app
 * version, and hand it to register. register caps the table at MaxLogCount rows by first deleting
 * location records, then inserts the row and copies the new row id back into the vo. get,
 * removeOldById and the registerActionHistory overloads read, delete or insert stored rows
 * directly, without the cap.
 */
package jp.ne.wi2.tjwifi.kotlin

import android.location.Location

import java.util.ArrayList
import java.util.Date

import jp.ne.wi2.tjwifi.background.service.BackgroundService
import jp.ne.wi2.tjwifi.common.log.Log
import jp.ne.wi2.tjwifi.common.log.debug.DebugLogger
import jp.ne.wi2.tjwifi.common.util.ApplicationIdUtil
import jp.ne.wi2.tjwifi.common.util.NumberUtil
import jp.ne.wi2.tjwifi.common.util.StringUtil
import jp.ne.wi2.tjwifi.data.dao.table.ActionHistoryDao
import jp.ne.wi2.tjwifi.data.entity.table.ActionHistory
import jp.ne.wi2.tjwifi.service.logic.core.Profile

/**
 * Implements HistoryLogLogic. Every public register method returns the stored vo with its id
 * filled in, or null when the record was skipped or the insert gave no positive id.
 */
class HistoryLogLogicDefaultImpl : HistoryLogLogic {

    private val LOG_TAG = HistoryLogLogicDefaultImpl::class.java.name
    /**
     * The single DAO shared by all reads, inserts, counts and deletes in this class.
     */
    private val historyLogDao = ActionHistoryDao()

    /**
     * Messages logged by getIds and the validation branches when a record is skipped.
     */
    private val ApplicationIDIsNotFound = "applicationid is not found."
    private val LuidIDIsNotFound = "luid is not found."
    private val EpidIDIsNotFound = "epid is not found."
    private val IntervalIsNegative = "interval is negative."
    private val DelivaryTypeNone = "delivery type is none."

    private val OS = "android"
    /**
     * Every timestamp field is formatted with this pattern: date, a literal T, the time, then the
     * zone offset.
     */
    private val LogDateFormat = "yyyy-MM-dd'T'HH:mm:ssZZZZZ"

    /**
     * Upper bound on stored rows that register checks before each insert.
     */
    private val MaxLogCount = 5000

    /**
     * Values stored in the type column of each row. The data string of a row can only be read
     * correctly together with its type tag.
     */
    private val TypeFirstTime = "firstTime"
    private val TypeUserInfo = "user"
    private val TypeActiveInterval = "active"
    private val TypeReceivedPushContents = "push"
    private val TypeReceivedPullContents = "pull"
    private val TypeReadContentsFirst = "readContents"
    private val TypeReadContents = "viewContents"
    private val TypeMoreInfo = "moreInfo"
    private val TypeAcquire = "acquire"
    private val TypeReacquire = "reacquire"
    private val TypeLocation = "location"
    private val TypeFavorite = "favorite"
    private val TypeWebApiAuth = "webApiAuth"
    private val TypeWebApiAuthError = "webApiAuthError"

    /**
     * Receives every id that register gets back from an insert, positive or not.
     */
    private val debugLog = DebugLogger.getInstance()

    /**
     * limit is passed to selectOld unchanged. Rows are converted in the order the DAO returns
     * them, and convertEntityToVo throws if any row has a null id.
     */
    override fun get(limit: String): MutableList<HistoryLogVo> {
        var entityList = historyLogDao.selectOld(limit)
        val list = ArrayList<HistoryLogVo>()
        for (entity in entityList) {
            list.add(convertEntityToVo(entity))
        }
        return list
    }

    /**
     * アプリ初回起動日を登録
     * @return
     */
    override fun registerFirstTime(): HistoryLogVo? {
        // getIds is not called here, so this record is built without luid or epid, and the
        // application id is used as it is returned.
        val applicationId = ApplicationIdUtil.getApplicationId()
        val OSVersion: String = SystemUtil.getSystemVersion()
        val deviceModel: String = SystemUtil.getModel()
        // A null mcc or imsi becomes an empty field, so the record still has all nine
        // tab-separated columns.
        val mcc: String = (LocaleUtil.getMcc() ?: "").toString()
        val imsi: String = LocaleUtil.getImsi() ?: ""
        val installDate: String = DateUtil.dateStringFromDate(SystemUtil.getInstallDate(), LogDateFormat)
        val launchAppDate: String = DateUtil.dateStringFromDate(Date(), LogDateFormat)
        val locale: String = LocaleUtil.getLogLocale()
        // Column order: application id, OS, OS version, model, mcc, imsi, install date, launch
        // date, locale.
        val data: String = applicationId + "\t" + OS + "\t" + OSVersion + "\t" + deviceModel + "\t" + mcc + "\t" + imsi + "\t" + installDate + "\t" + launchAppDate + "\t" + locale
        val version: String = SystemUtil.getApplicationVersion()
        val vo = HistoryLogVo(TypeFirstTime, data, version)
        Log.i(LOG_TAG, TypeFirstTime + "\t" + data)
        return register(vo)
    }

    /**
     * ユーザ情報を登録
     * @return
     */
    override fun registerUserInfo(): HistoryLogVo? {
        // The record is only built when all three ids exist. Otherwise the else path below logs a
        // skip and returns null without touching the DAO.
        var ids = getIds()
        if (ids != null) {
            val applicationId: String = ids.first
            val luid: String = ids.second
            val epid: String = ids.third
            val OSVersion: String = SystemUtil.getSystemVersion()
            val deviceModel: String = SystemUtil.getModel()
            // Booleans are written as the digits 1 and 0 rather than true and false.
            val hasSim: String = if (SystemUtil.hasSim()) "1" else "0"
            val isLocationServicesEnable: String = if (SystemUtil.isLocationServicesEnabled()) "1" else "0"
            val installDate: String = DateUtil.dateStringFromDate(SystemUtil.getInstallDate(), LogDateFormat)
            val locale: String = LocaleUtil.getLogLocale()
            val data: String = applicationId + "\t" + luid + "\t" + epid + "\t" + OS + "\t" + OSVersion + "\t" + deviceModel + "\t" + hasSim + "\t" + isLocationServicesEnable + "\t" + installDate + "\t" + locale
            val version: String = SystemUtil.getApplicationVersion()
            val vo = HistoryLogVo(TypeUserInfo, data, version)
            Log.i(LOG_TAG, TypeUserInfo + "\t" + data)
            return register(vo)
        }

        Log.d(LOG_TAG, TypeUserInfo + "\tskip")
        return null
    }

    /**
     * アプリアクティブ時間を登録
     * @param activeDate
     * @return
     */
    override fun registerActiveTime(activeDate: Date): HistoryLogVo? {
        // Whole seconds since activeDate, truncated by Long division. For example, 90,500 ms
        // elapsed gives 90.
        val interval: Int = NumberUtil.toInt((Date().time - activeDate.time) / 1000)
        // A future activeDate, for example after a clock change, gives a negative interval.
        // Nothing is recorded in that case.
        if (interval < 0) {
            Log.e(LOG_TAG, IntervalIsNegative)
            return null
        }

        var ids = getIds()
        if (ids != null) {
            val applicationId: String = ids.first
            val luid: String = ids.second
            val epid: String = ids.third
            // This string shadows the Date parameter of the same name. The initializer still reads
            // the parameter, because a Kotlin local is not in scope in its own initializer.
            val activeDate: String = DateUtil.dateStringFromDate(activeDate, LogDateFormat)
            val data: String = applicationId + "\t" + luid + "\t" + epid + "\t" + activeDate + "\t" + interval
            val version: String = SystemUtil.getApplicationVersion()
            val vo = HistoryLogVo(TypeActiveInterval, data, version)
            Log.i(LOG_TAG, TypeActiveInterval + "\t" + data)
            return register(vo)
        }

        Log.d(LOG_TAG, TypeActiveInterval + "\tskip")
        return null
    }

    /**
     * PUSHコンテンツ受信を登録
     * @param recommendId
     * @return
     */
    override fun registerReceivePushContents(recommendId: String): HistoryLogVo? {
        var ids = getIds()
        if (ids != null) {
            val applicationId: String = ids.first
            val luid: String = ids.second
            val epid: String = ids.third
            val pushDate: String = DateUtil.dateStringFromDate(Date(), LogDateFormat)
            // May be an empty string when no usable location is known. The record is still
            // written, with that column left empty.
            val latlng: String = getlatLng()
            // Column order: ids, receive time, recommend id, location.
            val data: String = applicationId + "\t" + luid + "\t" + epid + "\t" + pushDate + "\t" + recommendId + "\t" + latlng
            val version: String = SystemUtil.getApplicationVersion()
            val vo = HistoryLogVo(TypeReceivedPushContents, data, version)
            Log.i(LOG_TAG, TypeReceivedPushContents + "\t" + data)
            return register(vo)
        }

        Log.d(LOG_TAG, TypeReceivedPushContents + "\tskip")
        return null
    }

    /**
     * コンテンツ閲覧を登録
     * @param recommendId
     * @param sponsorId
     * @param contentsId
     * @return
     */
    override fun registerReadContents(recommendId: String, sponsorId: String, contentsId: String, deliveryTypeName: String,
                                      deliveryLanguage: String, viewTitle: String, firstOpen: Boolean): HistoryLogVo? {
        Log.d(LOG_TAG, "registerReadContents %s, %s, %s".format(recommendId, sponsorId, contentsId))
        // A blank recommend id is replaced by a fixed ten-digit value, so the column is never
        // empty.
        var recommendId = recommendId
        if (StringUtil.isBlank(recommendId)) {
            recommendId = "9999999999"
        }

        var ids = getIds()
        if (ids != null) {
            val applicationId: String = ids.first
            val luid: String = ids.second
            val epid: String = ids.third
            val time: String = DateUtil.dateStringFromDate(Date(), LogDateFormat)
            val latlng: String = getlatLng()

            // Only the push and pull tags are accepted. Any other deliveryTypeName returns null
            // before anything is written, even though the ids were found.
            val distributeType: String
            if (deliveryTypeName == TypeReceivedPushContents) {
                distributeType = "1"
            } else if (deliveryTypeName == TypeReceivedPullContents) {
                distributeType = "2"
            } else {
                Log.e(LOG_TAG, DelivaryTypeNone)
                return null
            }

            // A first open writes a readContents row with seven columns. Later opens write a
            // viewContents row that appends sponsor, contents id, language and title.
            if (firstOpen) {
                val data: String = applicationId + "\t" + luid + "\t" + epid + "\t" + recommendId + "\t" +
                        distributeType + "\t" + time + "\t" + latlng
                val version: String = SystemUtil.getApplicationVersion()
                val vo = HistoryLogVo(TypeReadContentsFirst, data, version)
                Log.i(LOG_TAG, TypeReadContentsFirst + "\t" + data)
                return register(vo)
            } else {
                val data: String = applicationId + "\t" + luid + "\t" + epid + "\t" + recommendId + "\t" +
                        distributeType + "\t" + time + "\t" + latlng + "\t" + sponsorId + "\t" + contentsId + "\t" + deliveryLanguage + "\t" + viewTitle
                val version: String = SystemUtil.getApplicationVersion()
                val vo = HistoryLogVo(TypeReadContents, data, version)
                Log.i(LOG_TAG, TypeReadContents + "\t" + data)
                return register(vo)
            }
        }

        // The skip log uses the viewContents tag whether or not firstOpen was set.
        Log.d(LOG_TAG, TypeReadContents + "\tskip")
        return null
    }

    /**
     * PULLコンテンツ受信を登録
     * @param recommendId
     * @param sponsorId
     * @param contentsId
     * @return
     */
    override fun registerReceivePullContents(recommendId: String, sponsorId: String, contentsId: String): HistoryLogVo? {
        var ids = getIds()
        if (ids != null) {
            val applicationId: String = ids.first
            val luid: String = ids.second
            val epid: String = ids.third
            val pullDate: String = DateUtil.dateStringFromDate(Date(), LogDateFormat)
            val latlng: String = getlatLng()
            // Unlike the push record, this one puts the date before the location and adds sponsor
            // and contents ids after the recommend id.
            val data: String = applicationId + "\t" + luid + "\t" + epid + "\t" + recommendId + "\t" +
                    sponsorId + "\t" + contentsId + "\t" + pullDate + "\t" + latlng
            val version: String = SystemUtil.getApplicationVersion()
            val vo = HistoryLogVo(TypeReceivedPullContents, data, version)
            Log.i(LOG_TAG, TypeReceivedPullContents + "\t" + data)
            return register(vo)
        }

        Log.d(LOG_TAG, TypeReceivedPullContents + "\tskip")
        return null
    }

    /**
     * コンテンツ詳細ボタンタップを登録
     * @param recommendId
     * @param sponsorId
     * @param contentsId
     * @return
     */
    override fun registerClickMoreInfo(recommendId: String, sponsorId: String, contentsId: String): HistoryLogVo? {
        var ids = getIds()
        if (ids != null) {
            val applicationId: String = ids.first
            val luid: String = ids.second
            val epid: String = ids.third
            val pullDate: String = DateUtil.dateStringFromDate(Date(), LogDateFormat)
            val latlng: String = getlatLng()
            // Same layout as the pull record, under the moreInfo tag. The variable named pullDate
            // holds the current time of the tap.
            val data: String = applicationId + "\t" + luid + "\t" + epid + "\t" + recommendId + "\t" +
                    sponsorId + "\t" + contentsId + "\t" + pullDate + "\t" + latlng
            val version: String = SystemUtil.getApplicationVersion()
            val vo = HistoryLogVo(TypeMoreInfo, data, version)
            Log.i(LOG_TAG, TypeMoreInfo + "\t" + data)
            return register(vo)
        }

        Log.d(LOG_TAG, TypeMoreInfo + "\tskip")
        return null
    }

    /**
     * サービス取得開始時間の登録
     * @return
     */
    override fun registerAcquire(): HistoryLogVo? {
        // Delegates with the current time, so the record gets the same layout as a call that
        // passes an explicit time.
        return registerAcquire(System.currentTimeMillis())
    }

    override fun registerAcquire(longDate: Long): HistoryLogVo? {
        var ids = getIds()
        if (ids != null) {
            val applicationId: String = ids.first
            val luid: String = ids.second
            val epid: String = ids.third
            val time: String = DateUtil.dateStringFromDate(Date(longDate), LogDateFormat)
            val latlng: String = getlatLng()
            // For acquire and reacquire, the location comes before the time. This is the reverse
            // of the push and pull records.
            val data: String = applicationId + "\t" + luid + "\t" + epid + "\t" + latlng + "\t" + time
            val version: String = SystemUtil.getApplicationVersion()
            val vo = HistoryLogVo(TypeAcquire, data, version)
            Log.i(LOG_TAG, TypeAcquire + "\t" + data)
            return register(vo)
        }

        Log.d(LOG_TAG, TypeAcquire + "\tskip")
        return null
    }

    override fun registerReacquire(): HistoryLogVo? {
        // Same as registerAcquire but tagged reacquire.
        return registerReacquire(System.currentTimeMillis())
    }

    override fun registerReacquire(longDate: Long): HistoryLogVo? {
        var ids = getIds()
        if (ids != null) {
            val applicationId: String = ids.first
            val luid: String = ids.second
            val epid: String = ids.third
            val time: String = DateUtil.dateStringFromDate(Date(longDate), LogDateFormat)
            val latlng: String = getlatLng()
            val data: String = applicationId + "\t" + luid + "\t" + epid + "\t" + latlng + "\t" + time
            val version: String = SystemUtil.getApplicationVersion()
            val vo = HistoryLogVo(TypeReacquire, data, version)
            Log.i(LOG_TAG, TypeReacquire + "\t" + data)
            return register(vo)
        }

        Log.d(LOG_TAG, TypeReacquire + "\tskip")
        return null
    }

    /**
     * 指定の位置情報を登録
     * @param lat
     * @param lng
     * @return
     */
    override fun registerLocation(lat: Double, lng: Double): HistoryLogVo? {
        Log.d(LOG_TAG, "registerLocation %f, %f".format(lat, lng))

        var ids = getIds()
        // Both coordinates must pass NumberUtil.isNotEmpty as well as the id check. Otherwise the
        // call falls through to the skip below.
        if (ids != null &&
                NumberUtil.isNotEmpty(lat) &&
                NumberUtil.isNotEmpty(lng)) {
            val applicationId: String = ids.first
            val luid: String = ids.second
            val epid: String = ids.third
            val time: String = DateUtil.dateStringFromDate(Date(), LogDateFormat)
            // Any comma inside a formatted number becomes a dot, so the only comma left separates
            // latitude from longitude. For example, 35,5 and 139,25 give 35.5,139.25.
            val latlng: String = StringUtil.toString(lat).replace(",", ".") + "," + StringUtil.toString(lng).replace(",", ".")

            val data: String = applicationId + "\t" + luid + "\t" + epid + "\t" + latlng + "\t" + time
            val version: String = SystemUtil.getApplicationVersion()
            val vo = HistoryLogVo(TypeLocation, data, version)
            Log.i(LOG_TAG, TypeLocation + "\t" + data)
            return register(vo)
        }

        Log.d(LOG_TAG, TypeLocation + "\tskip")
        return null
    }

    /**
     * 現在の位置情報を登録
     * @return
     */
    override fun registerLocation(): HistoryLogVo? {
        Log.d(LOG_TAG, "registerLocation")

        var ids = getIds()
        if (ids != null) {
            val applicationId: String = ids.first
            val luid: String = ids.second
            val epid: String = ids.third
            val time: String = DateUtil.dateStringFromDate(Date(), LogDateFormat)
            val latlng: String = getlatLng()
            // Unlike the other register methods, this one writes nothing when no location is
            // available, because the location is the whole point of the record.
            if (StringUtil.isBlank(latlng)) {
                Log.d(LOG_TAG, TypeLocation + "\tskip")

                return null
            }

            val data: String = applicationId + "\t" + luid + "\t" + epid + "\t" + latlng + "\t" + time
            val version: String = SystemUtil.getApplicationVersion()
            val vo = HistoryLogVo(TypeLocation, data, version)
            Log.i(LOG_TAG, TypeLocation + "\t" + data)
            return register(vo)
        }

        Log.d(LOG_TAG, TypeLocation + "\tskip")
        return null
    }

    /**
     * 指定IDのログを削除
     * @return
     */
    override fun removeOldById(id: String): Int {
        // Returns the DAO's result unchanged.
        return historyLogDao.deleteOldById(id)
    }

    /**
     * お気に入り（登録）
     * @return
     */
    override fun registerFavoriteRegister(sponsorId: String, contentsId: String, venueId: String): HistoryLogVo? {
        var ids = getIds()
        if (ids != null) {
            val registrationDate: String = DateUtil.dateStringFromDate(Date(), LogDateFormat)
            // Column order: ids, sponsor, contents, venue, registration time. The remove variant
            // uses the same favorite tag.
            val data: String = ids.first + "\t" + ids.second +"\t" + ids.third +
                "\t" + sponsorId + "\t" + contentsId + "\t" + venueId + "\t" + registrationDate
            val vo = HistoryLogVo(TypeFavorite, data, SystemUtil.getApplicationVersion())
            Log.i(LOG_TAG, TypeFavorite + "\t" + data)
            return register(vo)
        }

        Log.d(LOG_TAG, TypeFavorite + "\tskip")
        return null
    }

    /**
     * お気に入り（解除）
     * @return
     */
    override fun registerFavoriteRemove(sponsorId: String, contentsId: String, venueId: String): HistoryLogVo? {
        var ids = getIds()
        if (ids != null) {
            val deleteDate: String = DateUtil.dateStringFromDate(Date(), LogDateFormat)
            val data: String = ids.first + "\t" + ids.second +"\t" + ids.third +
                "\t" + sponsorId + "\t" + contentsId + "\t" + venueId + "\t" + deleteDate + "\t" + deleteDate
            val vo = HistoryLogVo(TypeFavorite, data, SystemUtil.getApplicationVersion())
            Log.i(LOG_TAG, TypeFavorite + "\t" + data)
            return register(vo)
        }

        Log.d(LOG_TAG, TypeFavorite + "\tskip")
        return null
    }

    /**
     * 渡されたログを挿入
     * @param vo
     * @return
     */
    override fun registerActionHistory(vo: HistoryLogVo): HistoryLogVo? {
        // Inserts directly. It skips the MaxLogCount check and the debug log that register
        // applies.
        val id = historyLogDao.insert(convertVoToEntity(vo))
        if (id > 0) {
            vo.id = id.toString()
            return vo
        }

        return null
    }

    /**
     * 渡されたログを挿入
     * @param vos
     * @return
     */
    override fun registerActionHistory(vos: List<HistoryLogVo>): Int {
        // Every vo is converted first and then inserted in one insertAll call, whose result is
        // returned as is. No cap is applied.
        var entityList = ArrayList<ActionHistory>()
        for (vo in vos) {
            entityList.add(convertVoToEntity(vo))
        }
        return historyLogDao.insertAll(entityList)
    }

    /**
     * WebAPI認証成功
     */
    override fun registerWebApiAuth(ssid: String, ipAddress: String, startUseTime: String): HistoryLogVo? {
        var ids = getIds()
        if (ids != null) {
            // The caller passes the time as a string, and DateUtil converts it to LogDateFormat.
            // Only the application id and epid are included, not the luid.
            val startUseDatetime: String = DateUtil.timeStringToDateString(startUseTime, LogDateFormat)
            val data: String = ids.first + "\t" + ids.third + "\t" + ssid + "\t" + ipAddress + "\t" + startUseDatetime
            val vo = HistoryLogVo(TypeWebApiAuth, data, SystemUtil.getApplicationVersion())
            Log.i(LOG_TAG, TypeFavorite + "\t" + data)
            return register(vo)
        }

        Log.d(LOG_TAG, TypeFavorite + "\tskip")
        return null
    }

    /**
     * WebAPI認証エラー
     */
    override fun registerWebApiAuthError(ssid: String, ipAddress: String, errorMessage: String,
                                         errorTime: String): HistoryLogVo? {
        var ids = getIds()
        if (ids != null) {
            // Same conversion as the success record. The error message sits between the IP address
            // and the time.
            val errorDatetime: String = DateUtil.timeStringToDateString(errorTime, LogDateFormat)
            val data: String = ids.first + "\t" + ids.third + "\t" + ssid + "\t" + ipAddress + "\t" + errorMessage + "\t" + errorDatetime
            val vo = HistoryLogVo(TypeWebApiAuthError, data, SystemUtil.getApplicationVersion())
            Log.i(LOG_TAG, TypeFavorite + "\t" + data)
            return register(vo)
        }

        Log.d(LOG_TAG, TypeFavorite + "\tskip")
        return null
    }

    /**
     * Shared insert path for the typed register methods. It keeps the table at or below
     * MaxLogCount rows at the time of the insert.
     */
    private fun register(vo: HistoryLogVo): HistoryLogVo? {
        var currentCount = historyLogDao.countAll()
        // Once the table is full, only location rows are pruned. Other row types are never removed
        // here.
        if (MaxLogCount <= currentCount) {
            val count = historyLogDao.deleteOldByType(TypeLocation)
            // If there are no location rows to delete, the new record is dropped. For example,
            // 5000 rows with no location rows among them gives null.
            if (count == 0) {
                return null
            }
        }

        val id = historyLogDao.insert(convertVoToEntity(vo))
        // Called before the id check, so failed inserts are passed to the debug logger too.
        debugLog.addDebugHistoryLog(id, vo.type)
        if (id > 0) {
            vo.id = id.toString()
            return vo
        }

        return null
    }

    /**
     * 緯度・経度を取得
     * @return
     */
    private fun getlatLng(): String {
        // The location comes from BackgroundService's current value, and no new fix is requested
        // here.
        var currentLocation: Location? = BackgroundService.getCurrentLocation()
        if (currentLocation != null) {
            if (NumberUtil.isNotEmpty(currentLocation.getLatitude()) &&
                    NumberUtil.isNotEmpty(currentLocation.getLongitude())) {
                // Each number has its commas turned into dots before the single separating comma
                // is added, as in registerLocation.
                val latlng: String = StringUtil.toString(currentLocation.getLatitude()).replace(",", ".") + "," +
                        StringUtil.toString(currentLocation.getLongitude()).replace(",", ".")
                return latlng
            }
        }

        // The empty result is used both when there is no location and when a coordinate fails the
        // NumberUtil check.
        return ""
    }

    /**
     * データ登録に必要なID等を取得
     * @return
     */
    private fun getIds(): Triple<String, String, String>? {
        // The checks run in this order, and the first missing id is logged and returned. A later
        // id is never looked up when an earlier one is missing.
        val applicationId = jp.ne.wi2.tjwifi.common.util.ApplicationIdUtil.getApplicationId()
        if (applicationId == null) {
            Log.i(LOG_TAG, ApplicationIDIsNotFound)
            return null
        }

        val luid = Profile.getI2Account().luid
        if (luid == null) {
            Log.i(LOG_TAG, LuidIDIsNotFound)
            return null
        }

        val epid = Profile.getI2Account().epid
        if (epid == null) {
            Log.i(LOG_TAG, EpidIDIsNotFound)
            return null
        }

        // Every value is converted to String, so callers work with three non-null strings.
        return Triple(applicationId.toString(), luid.toString(), epid.toString())
    }

    private fun convertEntityToVo(entity: ActionHistory): HistoryLogVo {
        // The four-argument constructor takes the row id first. A row with no id throws here, and
        // that aborts the whole get call.
        return HistoryLogVo(entity.id ?: throw NullPointerException(),
                entity.type,
                entity.data,
                entity.version)
    }

    private fun convertVoToEntity(vo: HistoryLogVo): ActionHistory {
        val entity = ActionHistory()
        // The vo id is copied as well, so a vo that already has an id carries it into the entity
        // passed to insert.
        entity.id = vo.id
        entity.type = vo.type
        entity.data = vo.data
        entity.version = vo.version

        return entity
    }

}
