/*
 * Reads the migration copy of the WiFi connection history and removes its table. The table name
 * comes from the Table annotation on WifiConnectionHistoryMigrate. selectAll reads through
 * OtherBaseDao under dbLockObj. dropTable drops the table inside its own transaction under the
 * same lock and logs how long it held that lock.
 */
package jp.ne.wi2.tjwifi.data.dao.table

import jp.ne.wi2.tjwifi.annotation.SQLiteTransaction
import jp.ne.wi2.tjwifi.common.log.Log
import jp.ne.wi2.tjwifi.data.annotation.Table
import jp.ne.wi2.tjwifi.data.dao.base.OtherBaseDao
import jp.ne.wi2.tjwifi.data.entity.table.WifiConnectionHistoryMigrate

/**
 * WiFi設定情報テーブルDao。
 * WiFi設定情報テーブルへのCRUD処理を行う。
 */
class WifiConnectionHistoryMigrateDao : OtherBaseDao<WifiConnectionHistoryMigrate>() {

    /** WiFi接続情報テーブル名  */
    private val WIFI_CONNECTION_HISTORY_TABLE = WifiConnectionHistoryMigrate::class.java.getAnnotation(Table::class.java)?.tableName

    /** ソート順（ID昇順）  */
    private val ORDER_BY = "id ASC"


    /**
     * トランザクション実行。
     *
     * @return WiFi接続情報全件
     */
    @SQLiteTransaction(dbName = SQLiteTransaction.DbName.OTHER, isExclusive = false)
    fun selectAll(): List<WifiConnectionHistoryMigrate>? {
        synchronized(dbLockObj) {
            return super.select(null, null, ORDER_BY, null)
        }
    }

    /**
     * トランザクション実行。
     */
    fun dropTable() {

        val start = Log.lockStart(Throwable().getStackTrace())
        if (getDb() != null) {
            // ロック用シンクロナイズ
            synchronized(dbLockObj) {

                try {
                    // Begins a transaction only when none is already open on the connection.
                    if (db.isOpen && !db.inTransaction()) {
                        db.beginTransaction()
                    }
                    // IF EXISTS keeps a repeated call, or a table that is already gone, from
                    // raising an error.
                    db.execSQL("DROP TABLE IF EXISTS " + WIFI_CONNECTION_HISTORY_TABLE)

                    if (db.isOpen && db.inTransaction()) {
                        // Marking the transaction successful before ending it commits the drop.
                        db.setTransactionSuccessful()
                        db.endTransaction()
                    }
                } finally {
                    // Reached with a transaction still open only when execSQL threw. Ending it
                    // without marking it successful rolls back the drop.
                    if (db.isOpen && db.inTransaction()) {
                        db.endTransaction()
                    }
                }
            }
        }

        // ロックStopログ出力
        Log.lockStop(Throwable().getStackTrace(), start)
    }
}
