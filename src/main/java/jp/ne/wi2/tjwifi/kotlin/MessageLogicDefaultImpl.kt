/*
 * Reads and writes localized messages through one LangMessageDao. getMessage returns the stored
 * text, or an empty string when no row or no message exists, and modifyMessage inserts or updates
 * by message code and language.
 */
package jp.ne.wi2.tjwifi.kotlin

import jp.ne.wi2.tjwifi.common.util.StringUtil
import jp.ne.wi2.tjwifi.data.dao.table.LangMessageDao
import jp.ne.wi2.tjwifi.data.entity.table.LangMessage

class MessageLogicDefaultImpl :MessageLogic{
    val messageDao = LangMessageDao()

    /**
     * MessageId/Langからメッセージ取得
     * @param code
     * @param messageCode
     * @return
     */
    override fun getMessage(code:String, messageCode:String): String = messageDao.select(code, messageCode)?.message?:""

    /**
     * メッセージの修正
     * @param messageCode
     * @param message
     * @param langCode
     */
    override fun modifyMessage(messageCode: String, message: String, langCode: String) {
        val messageFromDb = messageDao.select(messageCode, langCode)

        // A missing row and a row whose message is blank both take the insert path. The
        // constructor takes (code, language, message) while update takes (code, message,
        // language), so the argument orders must be kept apart.
        if(StringUtil.isBlank(messageFromDb?.message)){
            messageDao.insert(
                    LangMessage(
                            messageCode,
                            langCode,
                            message
                    )
            )
        } else{
            messageDao.update(
                    messageCode,
                    message,
                    langCode
            )
        }
    }
}
