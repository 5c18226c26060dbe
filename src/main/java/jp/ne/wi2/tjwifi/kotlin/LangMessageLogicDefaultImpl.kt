/*
 * Loads localized message rows from bundled CSV assets into the message table.
 * insertDefaultMessage bulk-inserts the default file, updateDefaultMessage upserts a custom file
 * row by row, and isExistsLangMessage asks the field DAO whether any rows exist. Read failures are
 * logged and swallowed, so callers get no sign that nothing was loaded.
 */
package jp.ne.wi2.tjwifi.kotlin

import java.io.IOException

import jp.ne.wi2.tjwifi.TjwifiApp
import jp.ne.wi2.tjwifi.common.log.Log
import jp.ne.wi2.tjwifi.data.dao.table.LangMessageDao

import org.apache.commons.csv.CSVFormat

class LangMessageLogicDefaultImpl : LangMessageLogic {

    /** 国際化メッセージ用テーブルアクセス  */
    private val langMessageDao = LangMessageDao()

    /** logger  */
    private val LOG_TAG = LangMessageLogicDefaultImpl::class.java.canonicalName

    /**
     * 国際化メッセージの初期データを登録
     */
    override fun insertDefaultMessage() {

        try {
            TjwifiApp.getContext().assets.open("www/lang/message.csv").reader().use {
                // The default format has no header handling, so every non-blank line becomes a
                // record, including a first line. All records are read into memory before the one
                // bulk insert.
                val records = CSVFormat.DEFAULT.withIgnoreEmptyLines(true)
                        .parse(it)
                        .records
                LangMessageDao().insertAllDictionaryData(records)
            }
        } catch (ioe: IOException) {
            Log.e(LOG_TAG, ioe.toString())
        }
    }

    /**
     * custom_message.csvからデータ取り込み
     */
    override fun updateDefaultMessage() {
        try {
            TjwifiApp.getContext().assets.open("custom_message.csv").reader().use {
                val records = CSVFormat.DEFAULT.withIgnoreEmptyLines(true)
                        .parse(it)
                        .records
                val dao = LangMessageDao()
                for (record in records) {
                    // Columns are read by position: message code, message, language. Each
                    // non-empty row needs at least three columns.
                    dao.insertOrUpdate(record[0], record[1], record[2])
                }
            }
        } catch (ioe: IOException) {
            Log.e(LOG_TAG, ioe.toString())
        }
    }

    override fun isExistsLangMessage() : Boolean = langMessageDao.isExistsLangMessage()
}
