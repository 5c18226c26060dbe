package jp.ne.wi2.tjwifi.kotlin

import jp.ne.wi2.tjwifi.data.vo.CommentListVo

/**
 * コメントの各要素を保持する。<br>
 */
class CommentVo {

    // ID
    var id: String = ""

    // リプライID
    var replyCommentId: String = ""

    // スレッドID
    var threadId: String = ""

    // ユーザID
    var userId: String = ""

    // ニックネーム
    var userName: String = ""

    // コメント
    var message: String = ""

    // アイコンのパス
    var userIconPath: String = ""

    // 表示日時
    var dateForDisplay: String = ""

    // 同意数
    var agreeCount: String = ""

    // 子コメント
    var childComments: ArrayList<CommentVo> = ArrayList()

    // 自身の投稿かどうか
    var isMine: Boolean = false

    // 通報したか
    var reportPerformedFlag: Boolean = false

    // 同意したか
    var agreePerformedFlag: Boolean = false

    /**
     * This repeats the property defaults, so a fresh instance has empty strings, false flags and
     * its own empty childComments list.
     */
    constructor() {
        id = ""
        replyCommentId = ""
        userName = ""
        message = ""
        userIconPath = ""
        dateForDisplay = ""
        agreeCount = ""
        isMine = false
        childComments = ArrayList<CommentVo>()
        threadId = ""
        userId = ""
        reportPerformedFlag = false
        agreePerformedFlag = false
    }



    /**
     * コンストラクタ<br>
     * @param id コメントID<br>
     * @param replyCommentId リプライID<br>
     * @param threadId スレッドID<br>
     * @param userId ユーザID<br>
     * @param reportPerformedFlag 通報したか<br>
     * @param agreePerformedFlag 同意したか<br>
     * @param userName ユーザ名<br>
     * @param message メッセージ<br>
     * @param userIconPath アイコン画像のパス<br>
     * @param dateForDisplay コメント投稿日（表示用<br>
     * @param agreeCount 同意数<br>
     * @param isMine 自身の投稿かどうか<br>
     * @param childComments 子コメント<br>
     */
    constructor(
            id: String,
            replyCommentId: String,
            threadId: String,
            userId: String,
            reportPerformedFlag: Boolean,
            agreePerformedFlag: Boolean,
            userName: String,
            message: String,
            userIconPath: String,
            dateForDisplay: String,
            agreeCount: String,
            isMine: Boolean,
            childComments: ArrayList<CommentVo>) {
        // Every property is assigned, so assignment order carries no meaning. threadId and the two
        // flags come from the caller, not from defaults.
        this.replyCommentId = replyCommentId
        this.userName = userName
        this.message = message
        this.userIconPath = userIconPath
        this.dateForDisplay = dateForDisplay
        this.agreeCount = agreeCount
        this.isMine = isMine
        // This stores the caller's list reference, so later changes to that list appear in this
        // object's children.
        this.childComments = childComments

        // id is the value convertCommentVoToBaseComments checks for blank. A blank id makes the
        // comment and its children collapse to a default BaseComments.
        this.id = id
        this.threadId = threadId
        this.userId = userId
        this.reportPerformedFlag = reportPerformedFlag
        this.agreePerformedFlag = agreePerformedFlag
    }

    // コンストラクタ
    constructor(vo: CommentListVo, userIconPath: String, isMine: Boolean) {

        // id
        this.id = vo.id ?: ""

        // 返信コメントID
        this.replyCommentId = vo.commentId

        // スレッドID
        this.threadId = vo.threadId

        // ユーザID
        this.userId = vo.userId

        // 通報したか
        this.reportPerformedFlag = vo.reportPerformedFlag == "T"

        // 同意したか
        this.agreePerformedFlag = vo.agreePerformedFlag == "T"

        // ニックネーム
        this.userName = vo.nickName

        // コメント
        this.message = vo.postMessage

        // アイコンのパス
        this.userIconPath = userIconPath

        // 表示日時
        this.dateForDisplay = vo.postDatetime

        // 同意数
        this.agreeCount = vo.agreeCount

        // 自身の投稿かどうか
        this.isMine = isMine

        // 子コメント（別で処理すること）
        this.childComments = ArrayList<CommentVo>()
    }
}
