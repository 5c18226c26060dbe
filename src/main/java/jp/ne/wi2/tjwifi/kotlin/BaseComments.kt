/*
 * Describes one comment in a thread, with replies nested as BaseComments in childComments, so
 * comments can form a tree. The no-argument constructor leaves strings "", flags false and
 * children empty. The full constructor sets every field from its arguments.
 */
package jp.ne.wi2.tjwifi.kotlin

class BaseComments {

    var id: String = ""
    var replyCommentId: String = ""
    var threadId: String = ""
    var userId: String = ""
    var userName: String = ""
    var message: String = ""
    var userIconPath: String = ""
    var date: String = ""
    /**
     * This count is kept as text, so arithmetic needs parsing first.
     */
    var agreeCount: String = ""
    var childComments: ArrayList<BaseComments> = ArrayList()
    var reportPerformedFlag: Boolean = false
    var agreePerformedFlag = false
    var isMine: Boolean = false
    var isCellOpen: Boolean = false

    constructor() {}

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
            date: String,
            agreeCount: String,
            isMine: Boolean,

            isCellOpen: Boolean ,
            childComments: ArrayList<BaseComments>
    ) {
        this.id = id
        this.replyCommentId = replyCommentId
        this.threadId = threadId
        this.userId= userId

        this. reportPerformedFlag = reportPerformedFlag
        this.agreePerformedFlag = agreePerformedFlag
        this.userName = userName
        this.message = message
        this.userIconPath = userIconPath
        this.date = date
        this.agreeCount = agreeCount
        this.isMine = isMine

        this.isCellOpen = isCellOpen
        // The caller's list is stored itself, not copied, so later changes to that list show up
        // here.
        this.childComments = childComments
    }
}
