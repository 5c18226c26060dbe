/*
 * Holds one thread with its counts and comments. It is either parsed from a JSON response together
 * with the base API result or built directly from values. Every field is final and set once. The
 * JSON constructor maps the keys "applicationId", "like", "dislike" and "checkIn" to differently
 * named fields and wraps each "commentEntityList" element in CommentListVo.
 */
package jp.ne.wi2.tjwifi.service.logic.vo.api;

import java.util.ArrayList;
import java.util.List;

import jp.ne.wi2.tjwifi.common.util.JsonUtil;
import jp.ne.wi2.tjwifi.service.logic.vo.base.BaseApiResponseVo;

import org.json.JSONObject;

public class ThreadVo extends BaseApiResponseVo {

    /** スレッドID */
    private final String threadId;
    /** スレッドタイトル */
    private final String threadTitle;
    /** コンテンツID */
    private final String contentsId;
    /** スレッドアプリID */
    private final String threadAppId;
    /** いいね */
    private final Long likeCount;
    /** だめね */
    private final Long dislikeCount;
    /** コメント数 */
    private final Long commentCount;
    /** チェックイン数 */
    private final Long checkinCount;
    /** コメントリスト */
    private final List<CommentListVo> commentList;

    /**
     * 受け取ったJSONObjectからスレッド情報を格納
     *
     * @param obj スレッドのJSONオブジェクト
     */
    public ThreadVo(JSONObject obj) {
        super(obj);
        this.threadId = JsonUtil.getString(obj, "threadId");
        this.threadTitle = JsonUtil.getString(obj, "threadTitle");
        this.contentsId = JsonUtil.getString(obj,"contentsId");
        // The JSON key is "applicationId" but the field is threadAppId, so a rename on either side
        // has to keep this mapping.
        this.threadAppId = JsonUtil.getString(obj, "applicationId");
        // The counts are Long and pass -1 as the JsonUtil.getLong default, while ThreadInfoVo
        // reads the same keys as Integer.
        this.likeCount = JsonUtil.getLong(obj, "like", -1L);
        this.dislikeCount = JsonUtil.getLong(obj, "dislike", -1L);
        this.commentCount = JsonUtil.getLong(obj, "commentCount", -1L);
        this.checkinCount = JsonUtil.getLong(obj, "checkIn", -1L);
        this.commentList = new ArrayList<>();
        for (JSONObject sub : JsonUtil.getObjectList(obj, "commentEntityList")) {
            this.commentList.add(new CommentListVo(sub));
        }
    }

    /**
     * This constructor calls no base constructor explicitly, so the base class's no-argument
     * constructor runs and no API result is read from a response. It stores the given comment list
     * itself rather than a copy.
     */
    public ThreadVo(String threadId, String threadTitle, String contentsId, String threadAppId,
        Long likeCount, Long dislikeCount, Long commentCount, Long checkinCount, List<CommentListVo> commentList) {
        this.threadId = threadId;
        this.threadTitle = threadTitle;
        this.contentsId = contentsId;
        this.threadAppId = threadAppId;
        this.likeCount = likeCount;
        this.dislikeCount = dislikeCount;
        this.commentCount = commentCount;
        this.checkinCount = checkinCount;
        this.commentList = commentList;
    }

    public String getThreadId() { return threadId; }

    public String getThreadTitle() { return threadTitle; }

    public String getContentsId() {
        return contentsId;
    }

    public String getThreadAppId() {
        return threadAppId;
    }

    public Long getLikeCount() {
        return likeCount;
    }

    public Long getDislikeCount() {
        return dislikeCount;
    }

    public Long getCommentCount() {
        return commentCount;
    }

    public Long getCheckinCount() {
        return checkinCount;
    }

    public List<CommentListVo> getCommentList() {
        return commentList;
    }
}
