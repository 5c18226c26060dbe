/*
 * Reads and writes LP detail rows through the OtherBaseDao superclass, filtering by
 * wifi_connection_history_id. Every method takes the inherited dbLockObj before calling the
 * superclass, so calls that use this lock run one at a time. Writes carry an exclusive
 * SQLiteTransaction annotation and reads carry a non-exclusive one.
 */
package jp.ne.wi2.tjwifi.data.dao.table

import jp.ne.wi2.tjwifi.annotation.SQLiteTransaction
import jp.ne.wi2.tjwifi.data.dao.base.OtherBaseDao
import jp.ne.wi2.tjwifi.data.entity.table.LpDetail

/**
 * LP詳細テーブルDao。
 * LP詳細テーブルへのCRUD処理を行う。
 */
class LpDetailDao : OtherBaseDao<LpDetail>() {

    /** ソート順（ID昇順）  */
    private val ORDER_BY = "id ASC"

    /**
     * 削除前WiFi接続情報IDをキーにテーブルへ1行分の情報をInsertする。
     */
    @SQLiteTransaction(dbName = SQLiteTransaction.DbName.OTHER, isExclusive = true)
    fun insert(entity: LpDetail) {
        synchronized(dbLockObj) {
            super.insert(entity)
        }
    }

    /**
     * トランザクション実行。
     *
     * テーブル情報を全件削除。
     */
    @SQLiteTransaction(dbName = SQLiteTransaction.DbName.OTHER, isExclusive = true)
    fun deleteAll(): Int {
        synchronized(dbLockObj) {
            // A null selection and null arguments put no condition on the delete, so every row in
            // the table is targeted.
            return super.delete(null, null)
        }
    }

    /**
     * トランザクション実行。
     *
     * 削除前接続情報IDを条件にテーブルから削除する。
     */
    @SQLiteTransaction(dbName = SQLiteTransaction.DbName.OTHER, isExclusive = true)
    fun delete(wifiConnectionHistoryId: String): Int {
        synchronized(dbLockObj) {
            // The id is bound as a ? argument rather than joined into the SQL text.
            return super.delete("wifi_connection_history_id = ?",
                    arrayOf(wifiConnectionHistoryId))
        }
    }

    /**
     * トランザクション実行。
     *
     * @return テーブル情報全件
     */
    @SQLiteTransaction(dbName = SQLiteTransaction.DbName.OTHER, isExclusive = false)
    fun selectAll(): List<LpDetail>? {
        synchronized(dbLockObj) {
            // No selection and no limit are given, so all rows are requested in ascending id
            // order.
            return super.select(null, null, ORDER_BY, null)
        }
    }

    /**
     * トランザクション実行。
     *
     * @param wifiConnectionHistoryId WiFi接続情報Id
     * @return 条件に一致するテーブル情報（最大10件）
     */
    @SQLiteTransaction(dbName = SQLiteTransaction.DbName.OTHER, isExclusive = false)
    fun select(wifiConnectionHistoryId: String): List<LpDetail>? {
        synchronized(dbLockObj) {
            // The limit string "10" caps the result at ten rows, taken in ascending id order, even
            // when more rows share the history id.
            return super.select("wifi_connection_history_id = ?", arrayOf(wifiConnectionHistoryId),
                    ORDER_BY, "10")
        }
    }
}
