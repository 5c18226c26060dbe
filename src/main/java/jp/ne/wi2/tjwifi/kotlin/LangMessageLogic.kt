package jp.ne.wi2.tjwifi.kotlin

/**
 * Insert adds the default words; update overwrites the existing ones with the defaults.
 */
interface LangMessageLogic {
    /**
     * 言語メッセージワードが存在するかを確認する
     * @return true : 存在する
     *         false : 存在しない
     */
    fun isExistsLangMessage(): Boolean

    /**
     * 言語メッセージワードをデフォルトデータとして登録する
     */
    fun insertDefaultMessage()

    /**
     * 言語メッセージワードをデフォルトデータで更新する
     */
    fun updateDefaultMessage()
}
