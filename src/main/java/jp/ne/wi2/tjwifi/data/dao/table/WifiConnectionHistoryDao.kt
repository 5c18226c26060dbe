/*
 * Accesses WiFi connection history rows through OtherBaseDao and joins them with the lp_detail
 * table to look up LP URLs and languages by SSID. The insert, delete and select methods wrap
 * superclass calls in the dbLockObj lock inherited from OtherBaseDao. getLpdetailBySsidname
 * instead runs raw SQL on getDb() under that same lock, and it brackets the work with
 * Log.lockStart and Log.lockStop.
 */
package jp.ne.wi2.tjwifi.data.dao.table

import android.database.Cursor

import jp.ne.wi2.tjwifi.annotation.SQLiteTransaction
import jp.ne.wi2.tjwifi.common.log.Log
import jp.ne.wi2.tjwifi.common.util.SqlUtil
import jp.ne.wi2.tjwifi.data.dao.base.OtherBaseDao
import jp.ne.wi2.tjwifi.data.entity.table.WifiConnectionHistory

/**
 * WiFi設定情報テーブルDao。
 * WiFi設定情報テーブルへのCRUD処理を行う。
 */
class WifiConnectionHistoryDao : OtherBaseDao<WifiConnectionHistory>() {

    /** ソート順（ID昇順）  */
    private val ORDER_BY = "id ASC"

    /**
     * WiFi設定情報をInsertする。
     */
    @SQLiteTransaction(dbName = SQLiteTransaction.DbName.OTHER, isExclusive = true)
    fun insert(entity: WifiConnectionHistory) {
        synchronized(dbLockObj) {
            super.insert(entity)
        }
    }

    /**
     * トランザクション実行。
     *
     * WiFi設定情報を全件削除。
     */
    @SQLiteTransaction(dbName = SQLiteTransaction.DbName.OTHER, isExclusive = true)
    fun deleteAll(): Int {
        synchronized(dbLockObj) {
            return super.delete(null, null)
        }
    }

    /**
     * トランザクション実行。
     *
     * @return WiFi設定情報全件
     */
    @SQLiteTransaction(dbName = SQLiteTransaction.DbName.OTHER, isExclusive = false)
    fun selectAll(): List<WifiConnectionHistory>? {

        // Only these six columns are requested from the table.
        val columns = arrayOf("connection_start_date", "ssid_name", "ext",
                "id", "insert_timestamp", "update_timestamp")

        synchronized(dbLockObj) {
            return super.select(null, null, columns, ORDER_BY, null)
        }
    }

    /**
     * トランザクション実行。
     *
     * SSID名を条件にWiFi設定情報を1件取得する。
     */
    @SQLiteTransaction(dbName = SQLiteTransaction.DbName.OTHER, isExclusive = false)
    fun select(ssidName: String): WifiConnectionHistory? {
        synchronized(dbLockObj) {
            // Rows are matched on ssid_name through a bound argument and ordered by ascending id.
            // A new WifiConnectionHistory instance is passed to selectOne.
            return super.selectOne("ssid_name = ?", arrayOf(ssidName), ORDER_BY, WifiConnectionHistory())
        }
    }

    /**
     * WiFiネットワーク名に紐づくLP詳細テーブルのLPURLと言語を返却する。
     *
     * @param ssidname WiFiネットワーク名
     * @return 言語・URLのMapリスト
     */
    fun getLpdetailBySsidname(ssidname: String): List<Map<String, String>> {
        var cursor: Cursor? = null
        // Stays an empty list until the query result is mapped.
        var rawQueryResult: List<Map<String, String>> = ArrayList()

        // Lock timing starts before waiting on dbLockObj, so the logged span includes any time
        // spent waiting for the lock.
        val start = Log.lockStart(Throwable().getStackTrace())
        synchronized(dbLockObj) {
            try {

                // The inner join returns an LP row only when its wifi_connection_history_id equals
                // the id of a history row whose ssid_name matches the bound SSID. Each result row
                // becomes a Map with the keys lang and lp_url.
                cursor = getDb().rawQuery("SELECT lp.lang As lang ,lp.lp_url As lp_url \n" +
                        "FROM lp_detail  as lp\n" +
                        "INNER JOIN   wifi_connection_history as wch\n" +
                        "ON  lp.wifi_connection_history_id = wch.id\n" +
                        "WHERE  wch.ssid_name = ?", arrayOf(ssidname))
                rawQueryResult = SqlUtil.getRawQueryResult(cursor, arrayOf("lang", "lp_url"))
            } finally {
                // Runs whether the query or the mapping succeeds or throws, so the cursor is
                // closed on both paths.
                SqlUtil.closeCursor(cursor)
            }
        }
        Log.lockStop(Throwable().getStackTrace(), start)
        return rawQueryResult
    }
}
