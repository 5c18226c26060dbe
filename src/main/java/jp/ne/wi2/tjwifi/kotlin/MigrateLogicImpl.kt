/*
 * Decides whether stored app data needs migrating after an upgrade, and carries out the schema
 * changes, old-data reads and content deletions that migration uses. The version checks compare
 * the 2.x version name and the 3.x version held by Profile, together with whether the tjwifi.db
 * file exists. The getOldVersion methods read 2.x tables through UpgradeDao and turn the rows into
 * lists or keyed maps. migrateTo2_4 and migrateFrom3_2 change the schema. The delete methods
 * remove content detail rows before their summary row. The DAO fields are created once per
 * instance, but the deletion methods build their own summary and detail DAOs.
 */
package jp.ne.wi2.tjwifi.kotlin

import java.io.File

import jp.ne.wi2.tjwifi.TjwifiApp
import jp.ne.wi2.tjwifi.common.log.Log
import jp.ne.wi2.tjwifi.common.util.StringUtil
import jp.ne.wi2.tjwifi.data.dao.service.ContentsRawQueryDao
import jp.ne.wi2.tjwifi.data.dao.service.UpgradeDao
import jp.ne.wi2.tjwifi.data.dao.table.ContentsCategoryDao
import jp.ne.wi2.tjwifi.data.dao.table.ContentsDetailDao
import jp.ne.wi2.tjwifi.data.dao.table.ContentsFolderDao
import jp.ne.wi2.tjwifi.data.dao.table.ContentsSummaryDao
import jp.ne.wi2.tjwifi.data.dao.table.ContentsTypeDao
import jp.ne.wi2.tjwifi.data.dao.table.DeliveryContentsDao
import jp.ne.wi2.tjwifi.data.dao.table.WifiConnectionHistoryDao
import jp.ne.wi2.tjwifi.data.dao.table.WifiConnectionHistoryMigrateDao
import jp.ne.wi2.tjwifi.data.entity.table.ContentsDetail
import jp.ne.wi2.tjwifi.data.entity.table.ContentsFolder
import jp.ne.wi2.tjwifi.data.entity.table.ContentsType
import jp.ne.wi2.tjwifi.data.entity.table.WifiConnectionHistoryMigrate
import jp.ne.wi2.tjwifi.service.logic.core.I2Account
import jp.ne.wi2.tjwifi.service.logic.core.Profile
import jp.ne.wi2.tjwifi.service.logic.vo.wifi.WifiConnectionHistoryMigrateVo

class MigrateLogicImpl : MigrateLogic {

    /**
     * These DAOs are shared by every method of this instance; deletePremiumInitContents and
     * deleteContentDetailsBySummaryId create separate ContentsSummaryDao and ContentsDetailDao
     * objects instead.
     */
    private val contentsFolderDao = ContentsFolderDao()
    private val contentsTypeDao = ContentsTypeDao()
    private val contentsCategoryDao: ContentsCategoryDao = ContentsCategoryDao()
    private val contentRawQueryDao: ContentsRawQueryDao = ContentsRawQueryDao()
    private val deliveryContentsDao: DeliveryContentsDao = DeliveryContentsDao()
    private val upgradeDao: UpgradeDao = UpgradeDao()
    private val wifiConnectionHistoryDao: WifiConnectionHistoryDao = WifiConnectionHistoryDao()
    private val wifiConnectionHistoryMigrateDao: WifiConnectionHistoryMigrateDao = WifiConnectionHistoryMigrateDao()

    /**
     * 移行処理を行うか判定する。
     *
     * @return tjwifi.dbが存在し、2.Xのバージョン情報があり3.Xのバージョン情報がない場合 true
     */
    override fun isMigrate(): Boolean {
        // DBファイルの場所を取得。
        val dbPath: File = TjwifiApp.getContext().getDatabasePath("tjwifi.db")

        // DBファイルが存在しない場合は false。
        if (StringUtil.isBlank(dbPath.path) || !File(dbPath.path).exists()) {
            return false
        }

        val currentAppVersion = SystemUtil.getApplicationVersion()
        var oldAppVersion2_X = Profile.getAppVersionName()
        var oldAppVersion3_X = Profile.getUdefVersion()

        // Null versions are turned into empty strings so that the blank checks below treat a
        // missing version and an empty one alike.
        if (oldAppVersion2_X == null) {
            oldAppVersion2_X = ""
        }
        if (oldAppVersion3_X == null) {
            oldAppVersion3_X = ""
        }


        Log.d("MigrateLogic", String.format("oldAppVersion2_X:%s", oldAppVersion2_X))
        Log.d("MigrateLogic", String.format("oldAppVersion3_X:%s", oldAppVersion3_X))

        // 両方とも存在しなければ false
        if (StringUtil.isBlank(oldAppVersion2_X) && StringUtil.isBlank(oldAppVersion3_X)) {
            return false
        }

        // 2.Xのバージョン情報があり、3.Xのバージョン情報がない場合
        if (!StringUtil.isBlank(oldAppVersion2_X) && !StringUtil.isNotBlank(oldAppVersion3_X)) {
            // Example: 2.x version "2.4.0" with a blank 3.x version returns true. This is the only
            // branch after the file check that returns true.
            return true
        }

        // Every check from here on returns false, so any non-blank 3.x version means no migration.
        if (!StringUtil.isNotBlank(oldAppVersion2_X) && !StringUtil.isNotBlank(oldAppVersion3_X)) {
            return false
        }

        if (!StringUtil.isNotBlank(oldAppVersion2_X) && StringUtil.isNotBlank(oldAppVersion3_X)) {
            return false
        }

        return if (!StringUtil.isNotBlank(oldAppVersion2_X) && StringUtil.isNotBlank(oldAppVersion3_X)) {
            false
        } else false
    }

    /**
     * 2.Xのバージョン名が存在するかを返す.
     *
     * @return boolean
     */
    val isOver2_1Version: Boolean
        get() {
            // True for any non-blank stored 2.x version name, for example "2.0.3" or "2.4.1".
            val oldAppVersion = Profile.getAppVersionName()
            return StringUtil.isNotBlank(oldAppVersion)
        }

    /**
     * 2.4系のバージョンであるかを返す.
     *
     * @return boolean
     */
    val isOver2_4Version: Boolean
        get() {
            // Only a non-blank 2.x version reaches the prefix test. For example, "2.4.2" gives
            // true, while "2.10" and "3.0" give false.
            if (isOver2_1Version) {
                val oldAppVersion: String = Profile.getAppVersionName()
                if (oldAppVersion.startsWith("2.4")) {
                    return true
                }
            }
            return false
        }

    /**
     * 3.X系のバージョンであるかを返す.
     *
     * @return boolean
     */
    val isOver3_0Version: Boolean
        get() {
            // The stored 3.x version must be non-blank and start with "3.". For example, "3.2.0"
            // gives true and "4.0" gives false.
            val oldAppVersion = Profile.getUdefVersion()
            val result = StringUtil.isNotBlank(oldAppVersion)
            return if (result) {
                oldAppVersion.startsWith("3.")
            } else {
                false
            }
        }

    /**
     * バージョンの Major バージョンが同じかを判定する.
     *
     * @return Major バージョンが同じ場合、true
     */
    fun isSameMajorVersion(version: String): Boolean {
        // Blank or one-character input returns false before substring(0, 2) runs on it.
        if (StringUtil.isBlank(version) || version.length < 2) {
            return false
        }
        val currentAppVersionName = SystemUtil.getApplicationVersion()

        // Only the first two characters are compared. For example, current "3.5.0" and given "3.2"
        // both yield "3." and match, but "10.1" against "1.0" yields "10" against "1." and does
        // not.
        val currentAppVersionMajor = currentAppVersionName.substring(0, 2)
        val oldPastAppVersionNameMajor = version.substring(0, 2)

        return currentAppVersionMajor == oldPastAppVersionNameMajor
    }

    /**
     * 初回インストールであるかを返す.
     *
     * @return boolean
     */
    override fun isFirstInstall(): Boolean {
            val productName = "tjwProduct"
            val productIndex = productName.indexOf("tjw")
            if (productIndex != -1) {
                // Since && binds tighter than ||, this is a first install only when no migration
                // is pending, no 3.x version is stored, and no 2.x version outside the 2.4 series
                // is stored. A fresh install with no versions stored gives true.
                return !(isMigrate() || isOver3_0Version || isOver2_1Version && !isOver2_4Version)
            }
            var oldAppVersion = Profile.getUdefVersion()
            if (oldAppVersion == null) {
                oldAppVersion = ""
            }
            Log.d("MigrateLogic", String.format("oldAppVersion:%s", oldAppVersion))
            return StringUtil.isBlank(oldAppVersion)
        }

    /**
     * 2.X系タイムライン情報リストを取得する。
     *
     * @return タイムライン情報リスト
     */
    override fun getOldVersionTimeline(): List<Map<String, String>> = upgradeDao.selectTimeline()

    /**
     * 2.X系のコンテンツに対するイイネ等の情報を取得する。
     *
     * @return コンテンツに対するイイネ等の情報を構築したマップ。
     */
    override fun getOldVersionTimelineRelationForContents(): Map<String, Map<String, String>> {
            val map = HashMap<String, Map<String, String>>()
            val contentsList = upgradeDao.selectTimelineRelationForContents()
            for (value in contentsList) {
                // The key joins sponsor_id and contents_id with no separator, so sponsor "12" and
                // content "34" give "1234". Under Kotlin's String?.plus, a missing column adds the
                // text "null".
                val id = value["sponsor_id"] + value["contents_id"]
                // Rows with the same key overwrite earlier ones, so the last row returned wins.
                map[id] = value
            }
            return map
        }

    /**
     * 2.X系の会場に対するイイネ等の情報を取得する。
     *
     * @return 会場に対するイイネ等の情報を構築したマップ。
     */
    override fun getOldVersionTimelineRelationForVenue(): Map<String, Map<String, String>> {
            val map = HashMap<String, Map<String, String>>()
            val venueList = upgradeDao.selectTimelineRelationForVenue()
            for (value in venueList) {
                val id = value["tr_venue_id"]
                // A row without tr_venue_id throws NullPointerException here. Rows sharing a venue
                // id keep only the last one.
                map[id!!] = value
            }
            return map
        }

    /**
     * 2.X系レコンメンド情報リストを取得する。
     *
     * @return recomendationInfoList レコメンド情報リスト
     */
    override fun getOldVersionRecommendationInfo(): List<Map<String, String>> = upgradeDao.selectRecommendation()

    /**
     * 2.X系オフラインレコンメンド情報リストを取得する。
     *
     * @return recomendationInfoList オフラインレコメンド情報リスト
     */
    override fun getOldVersionOfflineRecommendationInfo(): List<Map<String, String>> = upgradeDao.selectOfflineRecommendation()

    /**
     * 2.X系ユーザ行動履歴リストを取得
     *
     * @return ユーザ行動履歴リスト
     */
    override fun getOldVersionHistoryLog(): List<HistoryLogVo> {
        val list = upgradeDao.selectHistoryLog()
        val result: MutableList<HistoryLogVo> = ArrayList()
        for (map in list) {
            // Missing columns become empty strings, so HistoryLogVo always receives non-null
            // values.
            val type = map["type"] ?: ""
            val data = map["data"] ?: ""
            val version = map["version"] ?: ""
            result.add(HistoryLogVo(type, data, version))
        }
        return result
    }

    /**
     * twi3.x対応フォルダ名-ID情報マップを取得
     *
     * @return Map<String, String> フォルダ名-ID情報マップ
     */
    override fun getContentsFolderIdNameMap(): Map<String, String> {
            val resultFolder = HashMap<String, String>()
            val folder: List<ContentsFolder> = contentsFolderDao!!.selectAllContentsFolder()
            for (item in folder) {
                // Keyed by folder name, with the folder id as the value. If two folders share a
                // name, the id of the later row is kept.
                resultFolder[item.name] = item.id
            }
            return resultFolder
        }

    /**
     * Twi3.x対応のコンテンツタイプ名-ID情報マップを取得.
     *
     * @return Map<String, String> タイプ名-ID情報マップ
     */
    override fun getContentsTypeNameIdMap(): Map<String, String> {
            val resultType = HashMap<String, String>()
            val folder: List<ContentsType> = contentsTypeDao!!.selectAllContentsType()
            for (item in folder) {
                // Same shape as the folder map: the type name is the key and the type id is the
                // value, and a duplicate name keeps the later id.
                resultType[item.name] = item.id
            }
            return resultType
        }

    /**
     * コンテンツフォルダテーブルにデータが存在するかを返す.
     *
     * @return boolean
     */
    override fun isExistsContentsFolder(): Boolean = contentsFolderDao!!.isExistsContentsFolder

    override fun isExistsContentsType(): Boolean = contentsTypeDao!!.isExistsContentsType

    /**
     * コンテンツカテゴリテーブルにデータが存在するかを返す。
     * @return boolean
     */
    override fun isExistsContentsCategory(): Boolean = contentsCategoryDao!!.isExistsContentsCategory

    /*
     * 2.Xで不要になるテーブルをDROPする。
     */
    override fun dropOldVersionDb() {
        upgradeDao.dropDataBase()
    }

    /*
     * 2.4への移行。
     */
    override fun migrateTo2_4() {
        var account: I2Account = Profile.getI2Account()
        // With a blank account status code, the current app version is stored as the 3.x version
        // and no schema change is made. After that, isMigrate returns false because a 3.x version
        // is present.
        if (StringUtil.isBlank(account.getAccountStatusCode())) {
            var app3Version = SystemUtil.getApplicationVersion()
            Profile.setUdefVersion(app3Version)
            Profile.flush()
            return
        }
        var old2Version = Profile.getAppVersionName()
        // With no 2.x version stored, all three schema changes run. A version starting "2.1" only
        // gets the favorite table. Any other version, such as "2.4.0", gets nothing.
        if (old2Version == null || "" == old2Version) {
            upgradeDao.createOfflineRecommendationTable()
            upgradeDao.addImageFileUrlColumn2ContentTable()
            upgradeDao.createFavoriteTable()
        } else if (old2Version.startsWith("2.1")) {
            upgradeDao.createFavoriteTable()
        }
    }

    /**
     * デフォルトのプレミアムイニシャルコンテンツを削除する.
     *
     * @return 処理結果
     */
    override fun deletePremiumInitContents(): Boolean {
        val contentsSummaryDao = ContentsSummaryDao()
        val contentsDetailDao = ContentsDetailDao()
        // Stays true if neither summary exists. Any delete that affects fewer than one row sets it
        // false, but the remaining deletes still run.
        var success = true

        // HOKEN002を削除
        var contentsSummaryVo = contentsSummaryDao!!.selectContentsSummaryById("", "HOKEN002")
        if (contentsSummaryVo != null && StringUtil.isNotBlank(contentsSummaryVo.id)) {
            // Detail rows are deleted before their summary. A summary with no detail rows is left
            // in place and does not affect the result.
            var contentsDetailVos: List<ContentsDetail> = contentsDetailDao!!.selectContentDetailByContentsSummaryIdNoLimit(contentsSummaryVo.id ?: "")
            if (contentsDetailVos != null && !contentsDetailVos.isEmpty()) {
                for (contentsDetailVo in contentsDetailVos) {
                    val count = contentsDetailDao!!.delete(contentsDetailVo)
                    if (count < 1) {
                        success = false
                    }
                }
                val count = contentsSummaryDao.delete(contentsSummaryVo)
                if (count < 1) {
                    success = false
                }
            }
        }
        // HOKEN003を削除
        contentsSummaryVo = contentsSummaryDao!!.selectContentsSummaryById("", "HOKEN003")
        if (contentsSummaryVo != null && StringUtil.isNotBlank(contentsSummaryVo.id)) {
            val contentsDetailVos: List<ContentsDetail> = contentsDetailDao!!.selectContentDetailByContentsSummaryIdNoLimit(contentsSummaryVo.id ?: "")
            if (contentsDetailVos != null && !contentsDetailVos.isEmpty()) {
                for (contentsDetailVo in contentsDetailVos) {
                    val count = contentsDetailDao!!.delete(contentsDetailVo)
                    if (count < 1) {
                        success = false
                    }
                }
                val count = contentsSummaryDao!!.delete(contentsSummaryVo)
                if (count < 1) {
                    success = false
                }
            }
        }

        return success
    }

    /**
     * デフォルトコンテンツを削除する.
     *
     * @return 処理結果
     */
    override fun deleteDefaultContents(): Boolean {
        var success = true
        val contentsSummaryDao = ContentsSummaryDao()
        val summaryIds = arrayListOf(
                "HOKEN001",
                "HOKEN004",
                "HOKEN005",
                "100000",
                "100001",
                "100201",
                "100006",
                "100002")

        for (summaryId in summaryIds) {
            // The call is made before the && so that every id is processed even after a failure.
            // Writing success && deleteContentDetailsBySummaryId(...) would short-circuit and skip
            // the remaining ids.
            val result = deleteContentDetailsBySummaryId(summaryId)
            success = success && result
        }
        return success
    }

    /**
     * Returns true when the summary is missing or has no details. It returns false as soon as the
     * summary delete affects no rows, and it returns false at the end if any detail delete
     * affected no rows, although the other details are still attempted.
     */
    fun deleteContentDetailsBySummaryId(summaryId: String): Boolean {

        val contentsSummaryDao = ContentsSummaryDao()
        val contentsDetailDao = ContentsDetailDao()
        var deletedAll = true

        val contentsSummary = contentsSummaryDao.selectContentsSummaryById("", summaryId)
        if (contentsSummary != null && StringUtil.isNotBlank(contentsSummary.id)) {
            val contentsDetailVos: List<ContentsDetail> =
                    contentsDetailDao.selectContentDetailByContentsSummaryIdNoLimit(contentsSummary.id ?: "")
            if (contentsDetailVos != null && !contentsDetailVos.isEmpty()) {
                for (contentsDetailVo in contentsDetailVos) {
                    val count = contentsDetailDao.delete(contentsDetailVo)
                    if (count < 1) {
                        deletedAll = false
                    }
                }
                // The summary is removed only after all its detail rows have been attempted.
                val count = contentsSummaryDao.delete(contentsSummary)
                if (count < 1) {
                    return false
                }
            }
        }
        return deletedAll
    }

    /**
     * コンテンツが存在するか
     */
    override fun isExistsContents(): Boolean {
        return contentRawQueryDao.isExistsDeliveryContents()
    }

    /*
     * HOKENコンテンツの配信日時を更新する
     */
    override fun updateDeliveryDateTimeForHokenContents() {
        upgradeDao.updateHokenContentsDeliveryDateTime()
    }

    /*
     * 不要なテーブルを削除する
     */
    override fun deleteGarbageTables() {
        upgradeDao.deleteGarbageTables()
    }

    /*
     * ContentsSummaryの最大ID取得
     */
    override fun getMaxContentsSummaryId(): Int {
        return upgradeDao.selectMaxContentsSummaryId()
    }

    /*
     * 最大配信ID取得
     */
    override fun getMaxDeliveryContentsId(): Int {
        return upgradeDao.selectMaxDeliveryContentsId()
    }

    /*
     * 最大行動履歴ID取得
     */
    override fun getMaxActionHistoryId(): Int {
        return upgradeDao.selectMaxActionHistoryId()
    }

    /*
     * 3.2からの移行処理.
     */
    override fun migrateFrom3_2(): ArrayList<WifiConnectionHistoryMigrateVo> {
        var migrateList = ArrayList<WifiConnectionHistoryMigrateVo>()

        // 旧wifi接続履歴テーブルを取得.
        var migirateEntities = wifiConnectionHistoryMigrateDao.selectAll()
        // 旧テーブル削除
        wifiConnectionHistoryMigrateDao.dropTable()
        // 新wifi接続履歴テーブル,LP詳細テーブル追加
        upgradeDao.createWifiConnectionHistoryTable()
        // The new tables are created after the old table is dropped. This method only returns the
        // old rows and does not insert them anywhere.
        upgradeDao.createLpDetailTable()

        // 新しいリストに中身を移行.
        if (migirateEntities != null) {
            // Rows are converted in the order selectAll returned them. After the drop, the
            // returned list holds the old connection history.
            for (migirateEntity in migirateEntities!!) {
                migrateList.add(coonvertMigrateEntityToVo(migirateEntity))
            }
        }
        return migrateList
    }

    /**
     * WifiConnectionHistoryMigrateをWifiConnectionHistoryMigrateVoへ変換する
     * @return WifiConnectionHistoryMigrateVo
     */
    fun coonvertMigrateEntityToVo(entity: WifiConnectionHistoryMigrate): WifiConnectionHistoryMigrateVo {
        // A null SSID name or start date becomes an empty string; lpUrl is passed through
        // unchanged.
        var vo = WifiConnectionHistoryMigrateVo(
                if (entity.ssidName == null) "" else entity.ssidName,
                if (entity.connectionStartDate == null) "" else entity.connectionStartDate,
                entity.lpUrl)
        return vo
    }

    /**
     * オフラインプッシュテーブルを削除する
     */
    override fun dropOfflinePushTable() {
        contentRawQueryDao!!.dropOfflinePushTable()
    }
}
