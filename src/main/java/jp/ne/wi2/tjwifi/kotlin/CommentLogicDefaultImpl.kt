/*
 * Keeps a local database of comment threads for contents in step with a server, and queues the
 * user's own comment actions so they can be sent later. Pulling data runs through commentUpdate,
 * which asks which threads changed since the last-update time kept in Profile, then getComment,
 * which fetches those threads, then registerDb, which upserts threads, comments and users.
 * Posting, replying, agreeing, disagreeing, reporting, deleting and editing each change local rows
 * at once and add a save-reaction row. sendComment later sends every queued row in one request and
 * removes the rows only after a successful reply. Reading runs through getCommentList, which loads
 * one page of parent comments, loads their replies in a second query and nests each reply under
 * its parent.
 */
package jp.ne.wi2.tjwifi.kotlin

import java.util.Date

import jp.ne.wi2.tjwifi.common.consts.Type.ApiResultCode
import jp.ne.wi2.tjwifi.common.consts.Type.LikeDislikePerformed
import jp.ne.wi2.tjwifi.common.consts.Type.ReactionCode
import jp.ne.wi2.tjwifi.common.consts.Type.ReactionTargetType
import jp.ne.wi2.tjwifi.common.util.ApplicationIdUtil
import jp.ne.wi2.tjwifi.common.util.DateUtil
import jp.ne.wi2.tjwifi.common.util.StringUtil
import jp.ne.wi2.tjwifi.data.dao.service.CommunicationRawQueryDao
import jp.ne.wi2.tjwifi.data.dao.table.CommentDao
import jp.ne.wi2.tjwifi.data.dao.table.ContentsSummaryDao
import jp.ne.wi2.tjwifi.data.dao.table.SaveReactionDao
import jp.ne.wi2.tjwifi.data.dao.table.ThreadDao
import jp.ne.wi2.tjwifi.data.dao.table.UserBasicInfoDao
import jp.ne.wi2.tjwifi.data.entity.table.Comment
import jp.ne.wi2.tjwifi.data.entity.table.ContentsSummary
import jp.ne.wi2.tjwifi.data.entity.table.SaveReaction
import jp.ne.wi2.tjwifi.data.entity.table.Thread
import jp.ne.wi2.tjwifi.data.entity.table.UserBasicInfo
import jp.ne.wi2.tjwifi.data.vo.CommentListVo
import jp.ne.wi2.tjwifi.service.logic.api.ApiAccessor
import jp.ne.wi2.tjwifi.service.logic.api.impl.ApiAccessorImpl
import jp.ne.wi2.tjwifi.service.logic.core.I2Account
import jp.ne.wi2.tjwifi.service.logic.core.Profile
import jp.ne.wi2.tjwifi.service.logic.vo.api.CommentVo as CommentEntityVo
import jp.ne.wi2.tjwifi.service.logic.vo.api.CommunicationReactionVo
import jp.ne.wi2.tjwifi.service.logic.vo.api.ThreadCheckVo
import jp.ne.wi2.tjwifi.service.logic.vo.api.ThreadInfoVo
import jp.ne.wi2.tjwifi.service.logic.vo.api.ThreadListVo

/**
 * コミュニティロジック処理を行う。
 */
public class CommentLogicDefaultImpl : CommentLogic {

    /** TAG */
    private val TAG: String = CommentLogicDefaultImpl::class.java.getCanonicalName()

    /** APIアクセッサ */
    private val apiAccessor: ApiAccessor = ApiAccessorImpl()

    /** ThreadDao */
    private val threadDao: ThreadDao = ThreadDao()

    /** ContentsSummaryDao */
    private val contentsSummaryDao: ContentsSummaryDao = ContentsSummaryDao()

    /** CommentDao */
    private val commentDao: CommentDao = CommentDao()

    /** UserBasicInfoDao */
    private val userBasicInfoDao: UserBasicInfoDao = UserBasicInfoDao()

    /** SaveReactionDao */
    private val saveReactionDao: SaveReactionDao = SaveReactionDao()

    /** CommunicationRawQueryDao */
    private val communicationRawQueryDao: CommunicationRawQueryDao = CommunicationRawQueryDao()

    /**
     * コメント更新を行う。
     * 
     * @return コメント更新結果DTO
     */
    override fun commentUpdate() : CommentUpdateResultDto {

        // 前回コメント更新日時取得
        var lastUpdateDateStr : String? = Profile.getUdefLastThreadDataUpdateDate()
        
        // コメント更新要求
        var vo : ThreadCheckVo = ApiAccessorImpl().callThreadCheck(lastUpdateDateStr)
        
        // dto is assigned on every branch below, and the branch depends only on the result code
        // returned by callThreadCheck.
        var dto : CommentUpdateResultDto
        
        // SUCCESS means the server reported changed threads. The current time becomes the new
        // baseline for the next check, and the returned thread IDs can be handed to getComment,
        // which takes a list of thread IDs.
        if(vo.getResultCode() == ApiResultCode.SUCCESS.getValue()) {
            // 更新有り
            
            // コメント更新日付更新
            Profile.setUdefLastThreadDataUpdateDate(
                DateUtil.format(Date(), "yyyy/MM/dd HH:mm:ss"))
            // The new baseline is flushed only on the two success codes, so after a server error
            // the next check asks again from the older time.
            Profile.flush()
            
            // The !! makes a SUCCESS reply without a thread ID list throw NullPointerException
            // here instead of returning a result.
            dto = CommentUpdateResultDto(true, true, vo.getThreadId()!!)
            
        } else if (vo.getResultCode() == ApiResultCode.SUCCESS_NO_CHANGE.getValue()) {
            // 更新無し
            Profile.setUdefLastThreadDataUpdateDate(
                DateUtil.format(Date(), "yyyy/MM/dd HH:mm:ss"))
            Profile.flush()
            
            // No change still moves the baseline forward but returns an empty ID list with the
            // second flag false. In the server-error branch below, both flags are false and the
            // baseline is left as it was.
            dto = CommentUpdateResultDto(true, false, ArrayList<String>())
        } else {
            // サーバエラー
            
            dto = CommentUpdateResultDto(false, false, ArrayList<String>())
        }
        
        return dto
    }
    
    /**
     * コメント情報取得を行う。
     * 
     * @param threadId スレッドID
     * @return 取得成否
     */
    override fun getComment(threadId : List<String>) : Boolean {
        
        // Fetches the full data for the given thread IDs in one call. The list is passed through
        // as given, including when it is empty.
        val threadListVo : ThreadListVo = ApiAccessorImpl().callThread(threadId)
        
        // Only SUCCESS counts as success. Any other code returns false without touching Profile or
        // the database.
        if(threadListVo.getResultCode() == ApiResultCode.SUCCESS.getValue()) {
            // 正常
            
            // 前回コメント取得日時更新
            Profile.setUdefLastThreadDataUpdateDate(
                    DateUtil.format(Date(), "yyyy/MM/dd HH:mm:ss"))
            Profile.flush()
            
            // コメント登録
            var deleteDb : Boolean = true
            // This call always passes true, so every refreshed thread goes through the
            // delete-then-reinsert path at the end of registerDb.
            registerDb(threadListVo.getThreadList(), deleteDb)
            return true
        } else {
            return false
        }
    }
    
    /**
     * RDBにコメント情報等を登録する。
     * 
     * @param threadList コメント情報
     * @param isDelete コメント追加時にスレッドごとの親コメントが重複した場合に削除するかしないか
     */
    override fun registerDb(threadList : List<ThreadInfoVo>, isDelete : Boolean) {
        
        // Comments from every thread are collected here and written only after the thread loop has
        // finished, so the optional delete sees the whole batch first.
        var commentList : MutableList<Comment> = ArrayList<Comment>()
        
        // Keyed by application ID, so a user who wrote several comments keeps only the image path
        // of the last comment processed.
        var imagePathMap : MutableMap<String?, String?> = HashMap<String?, String?>()
        
        // スレッドループ
        for(threadInfoVo : ThreadInfoVo in threadList) {
            
            // A server contents ID may carry a sponsor prefix. Without an "@", the sponsor stays
            // empty and the whole value is used as the contents ID.
            var sponsorId : String = ""
            var contentsId : String = threadInfoVo.getContentsId()!!
            
            // For example, "S1@C9" splits into sponsor "S1" and contents "C9", and "@C9" gives
            // sponsor "" and contents "C9". Any parts after a second "@" are ignored.
            if(threadInfoVo.getContentsId()!!.contains("@")) {
                var idNum : List<String> = threadInfoVo.getContentsId()!!.split('@')
                sponsorId = idNum[0]
                contentsId = idNum[1]
            }
            // The lookup is by the sponsor and contents pair, which matches the composed
            // "sponsor@contents" thread IDs that addCommentToContents builds.
            var contentsSummary : ContentsSummary? = 
                    contentsSummaryDao.selectContentsSummaryById(sponsorId, contentsId)
            
            // Threads whose contents have no local summary, or whose summary has a blank id, are
            // skipped entirely, so none of their comments or users are stored. Past this check,
            // contentsSummary is known to be non-null.
            if(contentsSummary?.id == null ||
                contentsSummary?.id.isNullOrBlank() ) {
                continue
            }
            
            // If no stored row is found, an empty Thread stands in for it, which sends the code
            // down the insert path below.
            var thread : Thread? = threadDao.selectThreadById(threadInfoVo.getThreadId())
            
            if(thread == null) {
                thread = Thread()
            }
            
            var threadId : String? = thread.threadId
            // A thread counts as stored only when it has a non-blank thread ID, which its comments
            // are stored under. The blank Thread created above therefore takes the insert path.
            if(StringUtil.isBlank(threadId)) {
                // スレッド登録処理
                
                // スレッドが存在しない場合
                
                thread = Thread()
                // Insert path: the name comes from the contents summary's original contents ID,
                // the counts come from the server and the performed flag starts as FALSE.
                thread.threadId = threadInfoVo.getThreadId()
                thread.threadName = contentsSummary.orgContentsId
                thread.contentsId = threadInfoVo.getContentsId()
                thread.lang = LocaleUtil.getLocale()
                // Each server count is converted with toInt() and stored as text, as the Thread
                // and Comment count fields in this class all are.
                thread.likeCount = threadInfoVo.getLike().toInt().toString()
                thread.dislikeCount = threadInfoVo.getDislike().toInt().toString()
                thread.likeDislikePerformedFlag = LikeDislikePerformed.FALSE.getValue()
                thread.commentCount = threadInfoVo.getCommentCount().toInt().toString()
                // Comments below are stored under whatever ID insertThread returns, not
                // necessarily the server's thread ID.
                threadId = threadDao.insertThread(thread)

                // The server thread ID is linked to the contents only when no link exists yet, so
                // an existing link is kept. The link is saved by the update further below.
                if(StringUtil.isBlank(contentsSummary.threadId)) {
                    contentsSummary.threadId = threadInfoVo.getThreadId()
                }
            } else {
                // スレッド更新処理
                thread.lang = LocaleUtil.getLocale()
                // Update path: only the locale and the three counts are refreshed. The thread
                // name, contents ID and like/dislike-performed flag keep their stored values.
                thread.likeCount = threadInfoVo.getLike().toInt().toString()
                thread.dislikeCount = threadInfoVo.getDislike().toInt().toString()
                thread.commentCount = threadInfoVo.getCommentCount().toInt().toString()
                threadDao.update(thread)
            }
            
            // The check-in count is refreshed on both paths. This update also persists any thread
            // link set just above.
            contentsSummary.checkInCount = threadInfoVo.getCheckIn().toInt().toString()
            contentsSummaryDao.update(contentsSummary)
            
            // コメントループ
            for(commentEntity : CommentEntityVo in threadInfoVo.getCommentEntityList()) {
                
            // Existing comments are looked up by the server's comment ID.
            var comment : Comment? = 
                commentDao.selectCommentByCommentId(commentEntity.getCommentId())
            
            // コメント種別文字列
            var replyFlag : String = "F"
            
            // A comment with a non-blank parent ID is a reply ("T"). Anything else is a parent
            // comment ("F").
            if(StringUtil.isNotBlank(commentEntity.getParentCommentId())) {
                replyFlag = "T"
            }
            
            // New comments are collected here and inserted after the optional delete below.
            // Existing comments are updated immediately and collected too, so that the delete does
            // not drop them (inserting one again fails on its id when nothing was deleted).
            if(comment?.commentId == null || comment?.commentId.isNullOrBlank()) {
                // 新規登録
                var newComment : Comment = Comment()
                // threadId is the stored thread's ID, or the value returned by insertThread for a
                // new thread.
                newComment.threadId = threadId
                newComment.userId = commentEntity.getApplicationId()
                newComment.postDatetime = commentEntity.getCommentPostDatetime()
                newComment.postMessage = commentEntity.getComment()
                newComment.agreeCount = commentEntity.getAgree().toInt().toString()
                // New comments start with the agree, report and removed flags at "F", because the
                // local user has not acted on them yet.
                newComment.agreePerformedFlag = "F"
                newComment.reportCount = commentEntity.getReport().toInt().toString()
                newComment.reportPerformedFlag = "F"
                
                newComment.replyFlag = replyFlag
                newComment.commentId = commentEntity.getCommentId()
                newComment.replyCommentId = commentEntity.getParentCommentId()
                newComment.removedFlag = "F"
                
                commentList.add(newComment)
            } else {
                // Only the post time, text, counts and reply flag come from the server. The
                // agree-performed, report-performed and removed flags keep their local values.
                comment!!.postDatetime = commentEntity.getCommentPostDatetime()
                comment.postMessage = commentEntity.getComment()
                comment.agreeCount = commentEntity.getAgree().toInt().toString()
                comment.reportCount = commentEntity.getReport().toInt().toString()
                comment.replyFlag = replyFlag
                // The changed comment is written through threadDao's update, not commentDao.
                threadDao.update(comment)
                commentList.add(comment)
            }
            
            // ユーザー情報
            var user : UserBasicInfo? = 
                userBasicInfoDao.selectUserInfo(commentEntity.getApplicationId())
            
            // A missing user, or one with a blank id, is created from the comment's data.
            // pictureName is set to the application ID converted to text.
            if(user?.id == null || user?.id.isNullOrBlank()) {
                user = UserBasicInfo()
                user.userId = commentEntity.getApplicationId()
                user.nickName = commentEntity.getNickname()
                user.pictureName = commentEntity.getApplicationId().toString()
                user.targetReportCount = commentEntity.getReport().toInt().toString()
                user.lastUpdateDatetime = commentEntity.getCommentPostDatetime()
                threadDao.insert(user)
            } else {
                // An existing user is passed to update exactly as loaded. The server's nickname
                // and report count are not applied to it.
                threadDao.update(user)
            }
            
            // A later comment by the same user overwrites the path stored here.
            imagePathMap.put(commentEntity.getApplicationId(), 
                    commentEntity.getUserImagePath())
            }
        }
        
        // The thread ID is checked once per collected comment, so a thread with three comments
        // calls getParentCommentCount up to three times. A thread is cleared only while it still
        // reports parent comments.
        if(isDelete) {
            // コメントの重複を削除
            for(comment : Comment in commentList) {
                
                if(commentDao.getParentCommentCount(comment.threadId) > 0) {
                    commentDao.deleteThreadComment(comment.threadId);
                }
            }
        }
        
        // コメントをDBに登録
        for(comment : Comment in commentList) {
            // Every collected comment is inserted here, both the new ones and the existing ones
            // updated above.
            commentDao.insertComment(comment)
        }
    }
    
    /**
     * コメントを送信する。
     * 
     * @return 送信可否
     */
    public override fun sendComment() : Boolean {
        
        // The six queues are selected by (target type, reaction code) pairs. Each pair is used
        // again in the matching delete below.
        var commentRegistrationList : MutableList<SaveReaction> = 
            saveReactionDao.select(ReactionTargetType.THREAD.getValue(), ReactionCode.COMMENT.getValue())
        var commentReplyList : MutableList<SaveReaction> = 
            saveReactionDao.select(ReactionTargetType.COMMENT.getValue(), ReactionCode.REPLAY.getValue())
        var commentAgreeList : MutableList<SaveReaction> = 
            saveReactionDao.select(ReactionTargetType.COMMENT.getValue(), ReactionCode.AGREE.getValue())
        var replyAgreeList : MutableList<SaveReaction> = 
            saveReactionDao.select(ReactionTargetType.REPLAY.getValue(), ReactionCode.AGREE.getValue())
        var commentReportList : MutableList<SaveReaction> = 
            saveReactionDao.select(ReactionTargetType.COMMENT.getValue(), ReactionCode.REPORT.getValue())
        var replyReportList : MutableList<SaveReaction> = 
            saveReactionDao.select(ReactionTargetType.REPLAY.getValue(), ReactionCode.REPORT.getValue())

        // ユーザーID
        var userId : String? = ApplicationIdUtil.getApplicationId()
        
        // Without an application ID nothing is sent or deleted, so all queued rows stay for a
        // later call.
        if(StringUtil.isBlank(userId)) {
            // ユーザーIDが設定されていない場合は処理終了
            return false
        }
        
        // リアクション要求リスト
        var voList : ReactionVoList = ReactionVoList()
        
        // コメント登録
        for(actionEntity : SaveReaction in commentRegistrationList) {
            // The request lists the actions in a fixed order: new comments, replies, comment
            // agrees, reply agrees, comment reports, then reply reports.
            voList.append(ReactionVo(userId!!, actionEntity))
        }
        
        // コメント返信
        for(actionEntity : SaveReaction in commentReplyList) {
            voList.append(ReactionVo(userId!!, actionEntity))
        }
        
        // コメント評価
        for(actionEntity : SaveReaction in commentAgreeList) {
            voList.append(ReactionVo(userId!!, actionEntity))
        }
        
        // リプ評価
        for(actionEntity : SaveReaction in replyAgreeList) {
            voList.append(ReactionVo(userId!!, actionEntity))
        }

        // コメント通報
        for(actionEntity : SaveReaction in commentReportList) {
            voList.append(ReactionVo(userId!!, actionEntity))
        }

        // リプ通報
        for(actionEntity : SaveReaction in replyReportList) {
            voList.append(ReactionVo(userId!!, actionEntity))
        }
        
        // When all six queues are empty, no request is made. The delete loops then run over
        // nothing and the method returns true.
        if(voList.reactionVoList.size > 0) {
            
            // リアクション全般要求
            var commRes : CommunicationReactionVo = apiAccessor.callCommunicationReaction(voList)

            // Any result other than SUCCESS returns before the deletes, so every queued row is
            // kept and sent again next time.
            if(!commRes.getResultCode().equals(ApiResultCode.SUCCESS.getValue())) {
                return false
            }
        }
        
        // リアクションテーブルからDelete
        for(actionEntity : SaveReaction in commentRegistrationList) {
            // Rows are deleted by thread ID together with the same target type and code that
            // selected them, not by comment ID.
            saveReactionDao.delete(actionEntity.threadId,
                    ReactionTargetType.THREAD.getValue(), ReactionCode.COMMENT.getValue())
        }
        for(actionEntity : SaveReaction in commentReplyList) {
            saveReactionDao.delete(actionEntity.threadId,
                    ReactionTargetType.COMMENT.getValue(), ReactionCode.REPLAY.getValue())
        }
        for(actionEntity : SaveReaction in commentAgreeList) {
            saveReactionDao.delete(actionEntity.threadId,
                    ReactionTargetType.COMMENT.getValue(), ReactionCode.AGREE.getValue())
        }
        for(actionEntity : SaveReaction in replyAgreeList) {
            saveReactionDao.delete(actionEntity.threadId,
                    ReactionTargetType.REPLAY.getValue(), ReactionCode.AGREE.getValue())
        }
        for(actionEntity : SaveReaction in commentReportList) {
            saveReactionDao.delete(actionEntity.threadId,
                    ReactionTargetType.COMMENT.getValue(), ReactionCode.REPORT.getValue())
        }
        for(actionEntity : SaveReaction in replyReportList) {
            saveReactionDao.delete(actionEntity.threadId,
                    ReactionTargetType.REPLAY.getValue(), ReactionCode.REPORT.getValue())
        }

        return true
    }
    
    /**
     * コンテンツにコメントを追加する。
     * 
     * @param contentsSummaryId コンテンツ・サマリーID
     * @param message コメント本文
     */
    override fun addCommentToContents(contentsSummaryId : String, message : String) {
        
        // The same lookup-or-blank step opens every action method below. A blank ContentsSummary
        // leaves threadId unset.
        var contentsSummary : ContentsSummary? =
            contentsSummaryDao.selectContentsSummaryByCSId(contentsSummaryId)
        
        if(contentsSummary == null) {
            contentsSummary = ContentsSummary()
        }
        
        var threadId : String? = contentsSummary.threadId
        
        // A thread is created locally when the contents has no linked thread ID, whether that ID
        // is null or "".
        if(threadId == null || threadId == "") {
            // スレッドを作成する。
            
            var thread = Thread()
            // The thread ID is composed in the "sponsor@contents" form that registerDb splits. For
            // example, sponsor "S1" and contents "C9" give "S1@C9".
            thread.threadId = contentsSummary.sponsorId + "@" + contentsSummary.orgContentsId
            thread.threadName = contentsSummary.orgContentsId
            thread.contentsId = contentsSummary.orgContentsId
            thread.lang = LocaleUtil.getLocale()
            thread.likeCount = "0"
            thread.dislikeCount = "0"
            thread.likeDislikePerformedFlag = LikeDislikePerformed.FALSE.getValue()
            thread.commentCount = "0"
            // insertThread's return value becomes the thread ID. When it returns null, the
            // composed ID is used instead, so the contents is always linked to a non-null ID.
            threadId = threadDao.insertThread(thread)
            
            if(threadId == null) {
                threadId = contentsSummary.sponsorId + "@" + contentsSummary.orgContentsId
            }
            
            contentsSummary.threadId = threadId
            // The link is saved before the comment is added, so a later reply to this contents
            // finds the thread ID.
            contentsSummaryDao.update(contentsSummary)
        }
        
        // 登録処理
        var commentId : String = addComment(threadId!!, message, "", true)
        
        // リアクションテーブルに保持
        saveReactionDao.insert(SaveReaction.createAddCommentEntity(threadId, commentId, message))
    }

    /**
     * コメントにコメントを追加する。
     * 
     * @param contentsSummaryId コンテンツ・サマリーID
     * @param commentId 返信先となるコメントID
     * @param message コメント本文
     */
    override fun replyCommentToComment(contentsSummaryId : String, commentId : String, message : String) {
        
        var contentsSummary : ContentsSummary? =
            contentsSummaryDao.selectContentsSummaryByCSId(contentsSummaryId)
        
        if(contentsSummary == null) {
            contentsSummary = ContentsSummary()
        }
        
        // Requires the contents to be linked to a thread already, for example by
        // addCommentToContents. A missing link throws NullPointerException here, before anything
        // is written.
        var threadId : String = contentsSummary.threadId!!

        // parent=false makes addComment store a reply whose replyCommentId is the given comment
        // ID.
        var newCommentId : String = addComment(threadId, message, commentId, false)
        
        // リアクションテーブルに保持
        saveReactionDao.insert(
                SaveReaction.createReplyCommentEntity(contentsSummary.threadId, newCommentId, commentId, message))
    }
    
    /**
     * Goodを実行する。
     * 
     * @param contentsSummaryId コンテンツ・サマリーID
     * @param commentId 対象コメントID
     * @param isToReply 押したのがリプライ（子コメント）か否か
     */
    override fun agreeToComment(contentsSummaryId : String, commentId : String, isToReply : Boolean) {

        var contentsSummary : ContentsSummary? =
            contentsSummaryDao.selectContentsSummaryByCSId(contentsSummaryId)
        
        if(contentsSummary == null) {
            contentsSummary = ContentsSummary()
        }
        
        // The local count changes before anything is queued. The queued row is what tells the
        // server on the next sendComment.
        commentDao.agreeToComment(commentId)
        if(isToReply) {
            // For a reply, the reaction row also needs the parent comment ID, so it is read from
            // the stored comment. A blank Comment stands in when no row is found.
            var comment = commentDao.selectCommentByCommentId(commentId)
            if(comment == null) {
                comment = Comment()
            }
            // The last argument is false here, while disagreeToComment passes true to the same
            // factory methods.
            saveReactionDao.insert(SaveReaction.createReplyAgreeEntity(contentsSummary.threadId, commentId, comment.replyCommentId, false))
        } else {
            saveReactionDao.insert(SaveReaction.createCommentAgreeEntity(contentsSummary.threadId, commentId, false))
        }
    }
    
    /**
     * Bad（Good取り消し）を実行する。
     * 
     * @param contentsSummaryId コンテンツ・サマリーID
     * @param commentId 対象コメントID
     * @param isToReply 押したのがリプライ（子コメント）か否か
     */
    override fun disagreeToComment(contentsSummaryId : String, commentId : String, isToReply : Boolean) {
        var contentsSummary : ContentsSummary? =
            contentsSummaryDao.selectContentsSummaryByCSId(contentsSummaryId)
        
        if(contentsSummary == null) {
            contentsSummary = ContentsSummary()
        }

        // Disagree reuses the agree factory methods and differs from agree only by the true flag,
        // so sendComment sends both kinds in the same agree queues.
        commentDao.disagreeToComment(commentId)
        if(isToReply) {
            var comment = commentDao.selectCommentByCommentId(commentId)
            if(comment == null) {
                comment = Comment()
            }
            saveReactionDao.insert(SaveReaction.createReplyAgreeEntity(contentsSummary.threadId, commentId, comment.replyCommentId, true))
        } else {
            saveReactionDao.insert(SaveReaction.createCommentAgreeEntity(contentsSummary.threadId, commentId, true))
        }
    }
    
    /**
     * コメントを通報する。
     * 
     * @param contentsSummaryId コンテンツ・サマリーID
     * @param commentId 対象コメントID
     * @param isToReply 押したのがリプライ（子コメント）か否か
     */
    override fun reportToComment(contentsSummaryId : String, commentId : String, isToReply : Boolean) {
        
        var contentsSummary : ContentsSummary? =
            contentsSummaryDao.selectContentsSummaryByCSId(contentsSummaryId)
        
        if(contentsSummary == null) {
            contentsSummary = ContentsSummary()
        }

        // Reports follow the same pattern as agrees: the local count first, then a report row for
        // the reply or comment queue.
        commentDao.reportToComment(commentId)
        if(isToReply) {
            var comment = commentDao.selectCommentByCommentId(commentId)
            if(comment == null) {
                comment = Comment()
            }
            saveReactionDao.insert(SaveReaction.createReplyReportEntity(contentsSummary.threadId, commentId, comment.replyCommentId, false))
        } else {
            saveReactionDao.insert(SaveReaction.createCommentReportEntity(contentsSummary.threadId, commentId, false))
        }
    }
    
    /**
     * コメントを消す。
     * 
     * @param contentsSummaryId コンテンツ・サマリーID
     * @param commentId 対象コメントID
     * @param isToReply 押したのがリプライ（子コメント）か否か
     */
    override fun deleteComment(contentsSummaryId : String, commentId : String, isToReply : Boolean) {
        var contentsSummary : ContentsSummary? =
            contentsSummaryDao.selectContentsSummaryByCSId(contentsSummaryId)

        if(contentsSummary == null) {
            contentsSummary = ContentsSummary()
        }

        // The comment is removed locally through the raw query DAO, using the thread ID and the
        // comment ID.
        communicationRawQueryDao.deleteComment(contentsSummary.threadId, commentId)
        if(isToReply) {
            var comment = commentDao.selectCommentByCommentId(commentId)
            if(comment == null) {
                comment = Comment()
            }
            // Deletes are queued with a true flag. sendComment's selections do not name a delete
            // code.
            saveReactionDao.insert(SaveReaction.createReplyDeleteEntity(contentsSummary.threadId, commentId, comment.replyCommentId, true))
        } else {
            saveReactionDao.insert(SaveReaction.createCommentDeleteEntity(contentsSummary.threadId, commentId, true))
        }
    }
    
    /**
     * コメントを編集する。
     * 
     * @param contentsSummaryId コンテンツ・サマリーID
     * @param commentId 編集対象としたコメント（リプライ）ID
     * @param message 本文
     * @param isToReply 押したのがリプライ（子コメント）か否か
     */
    override fun editComment(contentsSummaryId : String, commentId : String, message : String, isToReply : Boolean) {
        var contentsSummary : ContentsSummary? =
            contentsSummaryDao.selectContentsSummaryByCSId(contentsSummaryId!!)
        
        if(contentsSummary == null) {
            contentsSummary = ContentsSummary()
        }
        
        // The new text is stored locally first. The queued edit row carries the same text.
        commentDao.editComment(commentId, message)
        if(isToReply) {
            var comment = commentDao.selectCommentByCommentId(commentId)
            if(comment == null) {
                comment = Comment()
            }
            // A reply edit also carries the parent comment ID taken from the stored row.
            saveReactionDao.insert(SaveReaction.createReplyEditEntity(contentsSummary.threadId, commentId, comment.replyCommentId, message))
        } else {
            saveReactionDao.insert(SaveReaction.createCommentEditEntity(contentsSummary.threadId, commentId, message))
        }
    }
    
    /**
     * コメントの親コメント数を取得する。<br>
     * 親コメントを返信先の無いコメントとする。
     * 
     * @param contentsSummaryId コンテンツ・サマリーID
     * @return コメント数
     */
    override fun getParentCommentCount(contentsSummaryId : String) : Int {
        
        var contentsSummary : ContentsSummary? =
            contentsSummaryDao.selectContentsSummaryByCSId(contentsSummaryId!!)
        
        if(contentsSummary == null) {
            contentsSummary = ContentsSummary()
        }
        
        // Contents without a linked thread report zero parent comments, and no query is made.
        if(contentsSummary.threadId != null) {
            return commentDao.getParentCommentCount(contentsSummary.threadId!!)
        }
            
        return 0
    }
    
    /**
     * コメントの子コメント数を取得する。
     * 
     * @param contentsSummaryId コンテンツ・サマリーID
     * @return コメント数
     */
    override fun getChildCommentCount(contentsSummaryId : String) : Int {
        var contentsSummary : ContentsSummary? =
            contentsSummaryDao.selectContentsSummaryByCSId(contentsSummaryId!!)
        
        if(contentsSummary == null) {
            contentsSummary = ContentsSummary()
        }
        
        // The thread ID is passed as it is, even when null.
        return commentDao!!.getChildCommentCount(contentsSummary.threadId);
    }
    
    /**
     * 対象スレッドIDより件数指定をせずコメントを取得する。
     * 
     * @param contentsSummaryId コンテンツ・サマリーID
     * @return コメント情報
     */
    override fun getCommentList(contentsSummaryId : String) : List<CommentVo> {
        // The default is the first page of ten parent comments, starting at offset 0.
        return getCommentList(contentsSummaryId, 10, 0)
    }
    
    /**
     * 対象スレッドIDよりリストを取得する。
     * 
     * @param contentsSummaryId コンテンツ・サマリーID
     * @param countLimit 画面表示件数
     * @param offset 取得開始位置
     * @return コメント情報
     */
    override fun getCommentList(contentsSummaryId : String, countLimit : Int, offset : Int) : List<CommentVo> {
        var contentsSummary : ContentsSummary? =
            contentsSummaryDao.selectContentsSummaryByCSId(contentsSummaryId!!)
        
        if(contentsSummary == null) {
            contentsSummary = ContentsSummary()
        }
        // Contents without a thread yet have no comments.
        var commentList : MutableList<CommentVo> = 
                convertEntityToContentsListVo(selectCommentList(contentsSummary.threadId ?: "", countLimit, offset))
        return commentList;
    }
    
    /**
     * コメント追加処理を行う。
     * 
     * @param threadId スレッドID
     * @param message 本文
     * @param commentId 子コメントとして登録する場合の親コメントID
     * @param parent 親コメントか否か
     * @return 登録ID
     */
    private fun addComment(threadId :String , message : String, commentId : String, parent : Boolean) : String {
        
        // アプリケーションID取得
        var applicationId : String? = ApplicationIdUtil.getApplicationId()
        
        // ユーザーニックネーム
        var userNickName : String? = Profile.getProfileUdefNickName()
        
        // 投稿日時
        val postDatetime : Long? = DateUtil.getTime()
        
        // contactId
        var i2 : I2Account = Profile.getI2Account()
        // The contact ID prefixes new comment IDs. When the account has none, the literal text
        // "contactId" is used instead.
        var contactId : String?
        if(StringUtil.isNotBlank(i2.getContactId())) {
            // The account is read from Profile again rather than reusing i2.
            contactId = Profile.getI2Account().getContactId()
        } else {
            contactId = "contactId"
        }
        
        var newComment : Comment = Comment()
        newComment.threadId = threadId
        newComment.userId = applicationId
        // This is a second getTime call, so the comment's time can differ slightly from
        // postDatetime, which is written to the user row.
        newComment.postDatetime = DateUtil.getTime()
        newComment.postMessage = message
        newComment.agreeCount = "0"
        newComment.agreePerformedFlag = "F"
        newComment.reportCount = "0"
        newComment.reportPerformedFlag = "F"
        
        // コメント種別
        var replyFlag : String
        
        // コメントID
        var newCommentId : String
        
        // Parent IDs append a 14-digit timestamp (yyyyMMddHHmmss) and reply IDs a 12-digit one
        // (yyMMddHHmmss). For example, contact "abc" gives "abc" plus 14 digits for a parent. Two
        // parents, or two replies, by the same contact in the same second get the same ID.
        if(parent) {
            // 親コメント
            replyFlag = "F"
            newComment.replyFlag = replyFlag;
            // Parents store an empty replyCommentId. Replies store the parent's ID, which is the
            // column that selectCommentList uses to find them.
            newComment.replyCommentId = ""
            newCommentId = contactId + DateUtil.format(
                    Date(), "yyyyMMddHHmmss") 
        } else {
            // 子コメント
            replyFlag = "T"
            newComment.replyFlag = replyFlag;
            newComment.replyCommentId = commentId; 
            newCommentId = contactId + DateUtil.format(
                    Date(), "yyMMddHHmmss")
        }
        
        newComment.commentId = newCommentId
        newComment.removedFlag = "F"

        // コメントを登録
        communicationRawQueryDao.insertComment(newComment)
        
        // コメント重複を削除
        
        synchronized(communicationRawQueryDao.dbLockObj) {
            // The delete runs while holding the DAO's shared lock object, so it cannot interleave
            // with other code that synchronizes on the same object.
            communicationRawQueryDao.deleteCommentByThreadId(threadId);
        }
        
        // ユーザーを整合性確認
        var userInfoList : List<UserBasicInfo> = 
                communicationRawQueryDao.getUserByUserId(applicationId)
        // The posting user is inserted when no row has this ID. Otherwise every returned row gets
        // the current nickname and picture name.
        if(userInfoList.size == 0) {
            // 見つからない場合はユーザ情報に新規追加
            var newUser : UserBasicInfo = UserBasicInfo()
            newUser.userId = applicationId
            newUser.nickName = userNickName
            // The expression splits "profile/picture" on "/", drops trailing empty parts and takes
            // the last part, so pictureName becomes "picture".
            newUser.pictureName = 
                "profile/picture".split("/".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()[
                    "profile/picture".split("/".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray().size - 1
                ]
            newUser.targetReportCount = "0"
            newUser.lastUpdateDatetime = postDatetime
            // The new user row is written through the same insertComment method that stores
            // comments.
            communicationRawQueryDao.insertComment(newUser)
        } else {
            // 存在する場合はユーザ情報の更新
            for(userInfo : UserBasicInfo in userInfoList) {
                userInfo.nickName = userNickName
                userInfo.pictureName = 
                    "profile/picture".split("/".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()[
                    "profile/picture".split("/".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray().size - 1
                    ]
                // Each matching row is updated with the new nickname and picture. The report count
                // and update time are left unchanged.
                communicationRawQueryDao.updateInfo(userInfo)
            }
        }
        
        // The returned ID is what the callers store in their save-reaction rows.
        return newCommentId;
    }
    
    /**
     * コメントエンティティをVOに変換する。
     * 
     * @param entityList コメントエンティティ
     * @return コメントVOリスト
     */
    private fun convertEntityToContentsListVo(entityList : List<CommentListVo>) : MutableList<CommentVo> {
            
        // コメントリスト
        var commentVoList : MutableList<CommentVo> = ArrayList<CommentVo>()
        
        // A null application ID becomes "", so the ownership check below compares against an empty
        // ID.
        var userId : String? = ApplicationIdUtil.getApplicationId()
        if(userId == null) {
            userId = ""
        }
        
        // 親コメント登録
        for(commentListVo : CommentListVo in entityList) {
            // First pass: parents are added in the order the query returned them. Each is marked
            // as the user's own when its userId equals the current application ID.
            if(commentListVo.replyFlag == "F") {
                
                val pictureSavePath = 
                    SystemUtil.getLibraryDir() + "/" + 
                    FileUtil.PROFILE_PICTURE_COMMON_PATH + "/" + commentListVo.userPictureName

                // The picture path is built from the library directory, the shared profile-picture
                // folder and the user's picture name.
                commentVoList.add(
                        CommentVo(commentListVo, pictureSavePath,
                                commentListVo.userId == userId));
            }
        }
        
        // 子コメント登録
        for(commentListVo : CommentListVo in entityList) {
            // Second pass: replies are attached only after every parent exists, so the order of
            // the input list does not matter.
            if(commentListVo.replyFlag == "T") {
                
                // With no parents the range is 0..-1, so the loop body never runs and every reply
                // is dropped.
                for(pos : Int in 0..commentVoList.size - 1) {
                    // A reply is added under every parent whose id equals the reply's commentId. A
                    // reply with no matching parent is not returned at all.
                    if(commentListVo.commentId == commentVoList[pos].id) {
                        val pictureSavePath = 
                            SystemUtil.getLibraryDir() + "/" +
                            FileUtil.PROFILE_PICTURE_COMMON_PATH + "/" + commentListVo.userPictureName
                        commentVoList[pos].childComments.add(
                            CommentVo(commentListVo, pictureSavePath,
                                        commentListVo.userId == userId))
                    }
                }
            }
        }
        
        return commentVoList
    }
        
    /**
     * コメントを取得する
     * 実行処理対象となるコメントのみ取得する。
     * 
     * @param threadId スレッドID
     * @param countLimit 画面表示件数
     * @param offset 取得開始位置
     * @return コメントVoList
     */
    private fun selectCommentList(threadId : String, countLimit : Int, offset : Int) : MutableList<CommentListVo> {
        
        // コメントリスト
        var commentVoList : MutableList<CommentListVo>
        
        // A blank thread ID returns an empty list without running either query.
        if(StringUtil.isBlank(threadId)) {
            return ArrayList<CommentListVo>()
        }
        
        // 親コメントエンティティリスト取得
        commentVoList = this.communicationRawQueryDao.getCommentList(false, true, StringBuilder(), threadId, countLimit, offset)
        
        // 子コメントエンティティリスト取得
        var sqlStatement : StringBuilder = StringBuilder()
        // Counts the parents with a non-blank ID, so the code knows when to open the group and
        // when to add OR.
        var entityCount : Int = 0
        for(commentListVo : CommentListVo in commentVoList) { 
            if(StringUtil.isNotBlank(commentListVo.getId())) {
                if(entityCount == 0) {
                    // The group is opened once, at the first parent with a usable ID.
                    sqlStatement.append(" AND (") 
                }
            
                if(entityCount > 0) {
                    // Every condition after the first is joined with OR.
                    sqlStatement.append(" OR ")
                }
                
                // SQL文字列リテラル内の引用符はエスケープする
                sqlStatement.append(" c.reply_comment_id = '").append(commentListVo.getId().replace("'", "''")).append("' ")
                // For parents "a" and "b", the text becomes " AND ( c.reply_comment_id = 'a'  OR
                // c.reply_comment_id = 'b' ) ". An ID such as O'Neil is written as 'O''Neil'.
                entityCount++
            }
        }
        
        // The group is closed only when it was opened. With no usable parent IDs the builder stays
        // empty, and the child query gets no extra condition.
        if(StringUtil.isNotBlank(sqlStatement.toString())) {
            sqlStatement.append(") ") 
        }
        
        // The reply query gets the same limit and offset as the parent query.
        var childCommentVoList : MutableList<CommentListVo> = 
            this.communicationRawQueryDao.getCommentList(true, false, sqlStatement, threadId, countLimit, offset)
        
        // Replies are appended after the parents. convertEntityToContentsListVo separates them
        // again by replyFlag, not by position.
        commentVoList.addAll(childCommentVoList)
        
        return commentVoList
    }
    
    /**
     * DBのVACUUMは行わない。
     */
    @Deprecated("AndroidはAutoVacuumなので不要")
    override fun vacuumDb() {
    }

}
