/*
 * Flattens a SaveReaction entity and an application ID into non-null fields, turning null strings
 * into "" and a null datetime into 0. toDictionary turns these into a string-keyed map. Thread
 * comments and comment replies keep their reaction content as text. Any other reaction gets a
 * JSON-formatted string holding the count, the delivery month, the delivery language and the
 * language code.
 */
package jp.ne.wi2.tjwifi.kotlin

import jp.ne.wi2.tjwifi.common.consts.Type
import jp.ne.wi2.tjwifi.data.entity.table.SaveReaction

/**
 * リアクションクラス。
 * Voクラス
 */
class ReactionVo(applicationId: String, entity: SaveReaction) {
    /** アプリID */
    var applicationId = ""
    /** スレッドID */
    var threadId = ""
    /** コメントID */
    var commentId = ""
    /** ターゲットサブID */
    var targetSubId = ""
    /** リアクション対象区分 */
    var reactionTargetKbn = ""
    /** リアクション種別コード */
    var reactionCode = ""
    /** リアクション内容 */
    var reactionContent = ""
    /** 配信年月 */
    var deliveryDate = ""
    /** 配信言語 */
    var deliveryLanguage = ""
    /** 言語コード */
    var langCode = ""
    /** リアクション日付 */
    var reactionDateTime: Long = 0


    /**
     * init runs after the property initializers, so it overwrites their default "" and 0 values
     * with the entity's data.
     */
    init {
        this.applicationId = applicationId
        threadId = entity.threadId ?: ""
        commentId = entity.commentId ?: ""
        // targetSubId takes the entity's parent comment ID.
        targetSubId = entity.parentCommentId ?: ""
        reactionTargetKbn = entity.targetType ?: ""
        reactionCode = entity.reactionCode ?: ""
        // A null reaction datetime becomes 0 and is still formatted later by toDictionary.
        reactionDateTime = entity.reactionDatetime ?: 0
        reactionContent = entity.reactionContent ?: ""
        deliveryDate = entity.deliveryDate ?: ""
        deliveryLanguage = entity.deliveryLanguage ?: ""
        langCode = entity.langCode ?: ""
    }

    /**
     * 辞書型に変換する。
     *
     * @return HashMap <String, Any>
     */
    fun toDictionary(): HashMap<String, Any> {
        var result: HashMap<String, Any> = HashMap()
        result.put("applicationId", applicationId)
        result.put("threadId", threadId)
        result.put("commentId", commentId)
        result.put("targetSubId", targetSubId)
        result.put("reactionTargetKbn", reactionTargetKbn)
        result.put("reactionCode", reactionCode)
        // The stored Long is turned to a string and formatted by DateUtil as yyyy/MM/dd HH:mm:ss.
        result.put("reactionDateTime", DateUtil.timeStringToDateString(reactionDateTime.toString(), "yyyy/MM/dd HH:mm:ss"))
        // スレッド／コメント or コメント／返信の場合のデータ
        if (reactionTargetKbn == Type.ReactionTargetType.THREAD.value && reactionCode == Type.ReactionCode.COMMENT.value) {
            // For a comment on a thread, reactionContent is the comment text itself.
            result.put("reactionContent", reactionContent)
        } else if (reactionTargetKbn == Type.ReactionTargetType.COMMENT.value && reactionCode == Type.ReactionCode.REPLAY.value) {
            // Replies to a comment are handled the same way, passing the text through unchanged.
            result.put("reactionContent", reactionContent)
        } else {
            // 上記以外は件数等をJSON文字列として格納する
            var date = DateUtil.timeStringToDateString(deliveryDate, "yyyyMM")
            // The count is written as a quoted string. For example, content "5", language "ja" and
            // lang code "en" give
            // {"count":"5","deliveryDate":"<yyyyMM>","deliveryLanguage":"ja","langCode":"en"}.
            var reactionContentString = "{" +
                    "\"count\":\"" + reactionContent + "\"," +
                    "\"deliveryDate\":\"" + date + "\"," +
                    "\"deliveryLanguage\":\"" + deliveryLanguage + "\"," +
                    "\"langCode\":\"" + langCode + "\"" +
                    "}"
            result.put("reactionContent", reactionContentString)
        }
        // Every branch sets reactionContent, so the map always has the same eight keys.
        return result
    }
}
