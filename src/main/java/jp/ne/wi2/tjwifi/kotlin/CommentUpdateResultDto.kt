package jp.ne.wi2.tjwifi.kotlin

/**
 * コメント更新情報を格納するDTO。<br>
 */
class CommentUpdateResultDto (
        val result:Boolean,
        val update: Boolean,
        val threadIds:List<String>
)
