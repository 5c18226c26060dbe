/*
 * Declares the comment operations the facade forwards to: posting, replying, voting, reporting,
 * editing and deleting comments, counting and listing them, and refreshing and storing threads.
 */
package jp.ne.wi2.tjwifi.kotlin

import jp.ne.wi2.tjwifi.service.logic.vo.api.ThreadInfoVo

/**
 * Kotlinで書いているコメント関係のLogic。<br>
 */
interface CommentLogic {

    fun sendComment() : Boolean

    fun addCommentToContents(contentsSummaryId: String, message: String)

    /**
     * One of two overloads: the facade calls only the one taking just the content id, while this
     * one adds a count limit and an offset.
     */
    fun getCommentList(contentsSummaryId: String, countLimit:Int, offset:Int) : List<CommentVo>
    fun getCommentList(contentsSummaryId:String) : List<CommentVo>

    fun replyCommentToComment(contentsSummaryId: String, commentId: String, message: String)

    fun agreeToComment(contentsSummaryId: String, commentId: String, isToReply: Boolean)

    fun disagreeToComment(contentsSummaryId: String, commentId: String, isToReply: Boolean)

    fun reportToComment(contentsSummaryId: String, commentId: String, isToReply: Boolean)

    fun deleteComment(contentsSummaryId: String, commentId: String, isToReply: Boolean)

    fun editComment(contentsSummaryId: String, commentId: String, message: String,isToReply: Boolean)

    fun getParentCommentCount(contentsSummaryId: String) : Int

    fun getChildCommentCount(contentsSummaryId: String) : Int

    /**
     * Kept in the interface but marked deprecated, so calls still compile, with a warning.
     */
    @Deprecated("AndroidはAutoVacuumなので不要")
    fun vacuumDb()

    fun commentUpdate():CommentUpdateResultDto

    fun getComment(threadId: List<String>):Boolean

    fun registerDb(threadList: List<ThreadInfoVo>, isDelete: Boolean)
}
