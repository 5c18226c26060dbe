package jp.ne.wi2.tjwifi.kotlin

/**
 * メッセージロジック
 */
interface MessageLogic {
    /**
     * MessageId/Langからメッセージ取得
     * @param code
     * @param messageCode
     * @return
     */
    fun getMessage(code:String, messageCode:String): String

    /**
     * メッセージの修正
     * @param messageCode
     * @param message
     * @param langCode
     */
    fun modifyMessage(messageCode:String, message:String, langCode:String)
}
