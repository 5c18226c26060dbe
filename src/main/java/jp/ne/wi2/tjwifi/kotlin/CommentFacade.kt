package jp.ne.wi2.tjwifi.kotlin

/**
 * CommentFacade
 *
 * コメント系の機能I/F
 *
 */
interface CommentFacade {

    /**
     * getParentCommentCount
     *
     * コメント数取得
     *
     * @param contentsSummaryId コンテンツ概要Id
     *
     * @return Int
     *
     */
    fun getParentCommentCount(contentsSummaryId: String): Int

    /**
     * 親コメントの各スレッドのコメント数取得
     *
     * @param contentsSummaryId コンテンツ概要Id
     *
     * @return コメント数
     */
    fun getChildCommentCount(contentsSummaryId: String): Int

    /**
     * コメントリスト取得
     *
     * @param contentsSummaryId コンテンツ概要Id
     *
     * @return コメント一覧
     */
    fun getCommentList(contentsSummaryId: String): List<BaseComments>

    /**
     * コンテンツにコメント追加
     *
     * @param contentsSummaryId コンテンツ概要Id
     * @param message 書き込み内容
     */
    fun addCommentToContents(contentsSummaryId: String, message: String)

    /**
     * 返信用コメントの追加
     *
     * @param contentsSummaryId コンテンツ概要Id
     * @param commentId コメントNo
     * @param message 書き込み内容
     */
    fun replyCommentToComment(contentsSummaryId: String, commentId: String, message: String)

    /**
     * スレッド差分更新
     *
     * スレッドの差分更新を行うメソッド
     *
     * @return スレッド差分更新結果
     */
    fun threadUpdate(): CommentUpdateResultDto

    /**
     * threadIds直接指定のスレッド差分更新
     *
     * スレッドの差分更新を行うメソッド
     *
     * @param threadId 更新したいスレッドを配列で指定
     * @return 実行したかどうか
     */
    fun getThread(threadId: List<String>): Boolean

    /**
     * コメント編集
     *
     * @param contentsSummaryId コンテンツ概要Id (= スレッドId)
     * @param commentId コメントNo
     * @param message 編集後内容
     * @param isToReply 返信コメントに対する操作か否か
     */
    fun editComment(contentsSummaryId: String, commentId: String, message: String, isToReply: Boolean)

    /**
     * コメント通報
     *
     * @param contentsSummaryId コンテンツ概要Id (= スレッドId)
     * @param commentId コメントNo
     * @param isToReply 返信コメントに対する操作か否か
     */
    fun reportToComment(contentsSummaryId: String, commentId: String, isToReply: Boolean)

    /**
     * コメント賛成
     *
     * @param contentsSummaryId コンテンツ概要Id (= スレッドId)
     * @param commentId コメントNo
     * @param isToReply 返信コメントに対する操作か否か
     */
    fun agreeToComment(contentsSummaryId: String, commentId: String, isToReply: Boolean)

    /**
     * コメント不賛成
     *
     * @param contentsSummaryId コンテンツ概要Id (= スレッドId)
     * @param commentId コメントNo
     * @param isToReply 返信コメントに対する操作か否か
     */
    fun disagreeToComment(contentsSummaryId: String, commentId: String, isToReply: Boolean)

    /**
     * コメント削除
     *
     * @param contentsSummaryId コンテンツ概要Id (= スレッドId)
     * @param commentId コメントNo
     * @param isToReply 返信コメントに対する操作か否か
     */
    fun deleteComment(contentsSummaryId: String, commentId: String, isToReply: Boolean)

    /**
     * 送信が有効かどうか
     *
     * @return 送信が有効かどうか
     */
    fun sendComment(): Boolean
}
