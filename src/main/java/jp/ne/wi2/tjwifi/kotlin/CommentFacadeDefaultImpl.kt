/*
 * Adapts comment operations to the CommentFacade interface by forwarding each call to a
 * CommentLogic it builds itself as a CommentLogicDefaultImpl. Most methods pass arguments and
 * return values straight through. getCommentList alone reshapes data, turning the CommentVo tree
 * from the logic into a BaseComments tree through two private converters: one for the list and one
 * that recurses into child comments. threadUpdate and getThread forward to commentUpdate and
 * getComment under different names.
 */
package jp.ne.wi2.tjwifi.kotlin

import jp.ne.wi2.tjwifi.common.util.StringUtil

/**
 * JavaとKotlinの境界Facadeクラス.<br>
 */
class CommentFacadeDefaultImpl : CommentFacade {
    private val LOG_TAG = CommentFacadeDefaultImpl::class.java.simpleName

    /**
     * Fixed at construction, and every public method goes through this one instance, so no other
     * CommentLogic can be supplied.
     */
    private val commentLogic: CommentLogic

    init {
        commentLogic = CommentLogicDefaultImpl()
    }

    override fun sendComment(): Boolean {
        return commentLogic.sendComment()
    }

    override fun addCommentToContents(contentsSummaryId: String, message: String) {
        commentLogic.addCommentToContents(contentsSummaryId, message)
    }

    override fun replyCommentToComment(contentsSummaryId: String, commentId: String, message: String) {
        commentLogic.replyCommentToComment(contentsSummaryId, commentId, message)
    }

    override fun agreeToComment(contentsSummaryId: String, commentId: String, isToReply: Boolean) {
        commentLogic.agreeToComment(contentsSummaryId, commentId, isToReply)
    }

    override fun disagreeToComment(contentsSummaryId: String, commentId: String, isToReply: Boolean) {
        commentLogic.disagreeToComment(contentsSummaryId, commentId, isToReply)
    }

    override fun reportToComment(contentsSummaryId: String, commentId: String, isToReply: Boolean) {
        commentLogic.reportToComment(contentsSummaryId, commentId, isToReply)
    }

    override fun deleteComment(contentsSummaryId: String, commentId: String, isToReply: Boolean) {
        commentLogic.deleteComment(contentsSummaryId, commentId, isToReply)
    }

    override fun editComment(contentsSummaryId: String, commentId: String, message: String, isToReply: Boolean) {
        commentLogic.editComment(contentsSummaryId, commentId, message, isToReply)
    }

    override fun getParentCommentCount(contentsSummaryId: String): Int {
        return commentLogic.getParentCommentCount(contentsSummaryId)
    }

    override fun getChildCommentCount(contentsSummaryId: String): Int {
        return commentLogic.getChildCommentCount(contentsSummaryId)

    }

    /**
     * Reads with the one-argument overload, so no count limit or offset is applied here, then
     * converts the result.
     */
    override fun getCommentList(contentsSummaryId: String): List<BaseComments> {

        return this.convertCommentVoListToBaseCommentsList(commentLogic.getCommentList(contentsSummaryId))
    }

    override fun threadUpdate(): CommentUpdateResultDto {
        return commentLogic.commentUpdate()
    }

    override fun getThread(threadId: List<String>): Boolean {
        return commentLogic.getComment(threadId)
    }

    /**
     * CommentVoのリストをBaseCommentsのリストに変換する<br>
     * @param vos データ<br>
     * @return BaseCommentsのリスト<br>
     */
    private fun convertCommentVoListToBaseCommentsList(vos : List<CommentVo>): List<BaseComments> {
        val list = ArrayList<BaseComments>()

        // An empty input yields an empty list, the same result the loop would give, and the output
        // keeps the input's order.
        if (vos.size == 0) {
            return list
        }

        for (vo in vos) {
            list.add(this.convertCommentVoToBaseComments(vo))
        }

        return list
    }

    /**
     * CommentVoをBaseCommentsに変換する<br>
     * 再帰的に子コメントも含めて変換する。<br>
     * @param vo データ<br>
     * @return BaseComments<br>
     */
    private fun convertCommentVoToBaseComments(vo: CommentVo) : BaseComments {
        // A comment whose id is blank becomes a default BaseComments with none of its fields or
        // children copied, yet it still takes its place in the parent's list rather than being
        // dropped.
        if (StringUtil.isBlank(vo.id)) {
            return BaseComments()
        }

        val list = ArrayList<BaseComments>()

        // 子コメントがあるかチェック
        if (vo.childComments.size != 0) {
            // The loop variable shadows the parameter. Each child is converted by this same
            // method, so a reply tree of any depth is copied, one stack frame per level.
            for (vo in vo.childComments) {
                list.add(this.convertCommentVoToBaseComments(vo))
            }
        }

        // Fields go in the constructor's order, with a constant false in the thirteenth position
        // whatever the CommentVo holds, and the converted children last.
        return BaseComments(
                vo.id,
                vo.replyCommentId,
                vo.threadId,
                vo.userId,
                vo.reportPerformedFlag,
                vo.agreePerformedFlag,
                vo.userName,
                vo.message,
                vo.userIconPath,
                vo.dateForDisplay,
                vo.agreeCount,
                vo.isMine,
                false,
                list)
    }
}
