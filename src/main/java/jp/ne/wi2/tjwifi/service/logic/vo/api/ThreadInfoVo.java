/*
 * Holds one thread's details and its comments as mutable fields with setters. The no-argument
 * constructor leaves every field null so a caller can fill it through the setters. The JSON
 * constructor reads each field from the key of the same name and builds a CommentVo for each
 * "commentEntityList" element, and ThreadListVo builds one ThreadInfoVo for each "threadList"
 * element.
 */
package jp.ne.wi2.tjwifi.service.logic.vo.api;

import java.util.ArrayList;
import java.util.List;

import jp.ne.wi2.tjwifi.common.util.JsonUtil;

import org.json.JSONObject;

/**
 * スレッド詳細情報
 */
public class ThreadInfoVo {

    /** SerialVersionUID */
    private static final long serialVersionUID = -9066385537333487521L;

    /** スレッドID */
    private String threadId = null;
    /** スレッド　コンテンツID */
    private String contentsId = null;
    /** スレッドアプリケーションID */
    private String applicationId = null;
    /** ニックネーム */
    private String nickname = null;
    /** ユーザ画像パス */
    private String userImagePath = null;
    /** いいね */
    private Integer like = null;
    /** だめね */
    private Integer dislike = null;
    /** コメント数 */
    private Integer commentCount = null;
    /** チェックイン数 */
    private Integer checkIn = null;
    /** コメントリスト */
    private List<CommentVo> commentEntityList = null;

    /**
     * Every field keeps its null initializer here, including the comment list, so the getters
     * return null until a setter runs.
     */
    public ThreadInfoVo() {}

    /**
     * 受け取ったJSONObjectからスレッド情報を格納
     *
     * @param obj JSONオブジェクト
     */
    public ThreadInfoVo(JSONObject obj) {
        this.threadId = JsonUtil.getString(obj, "threadId");
        this.contentsId = JsonUtil.getString(obj, "contentsId");
        this.applicationId = JsonUtil.getString(obj, "applicationId");
        this.nickname = JsonUtil.getString(obj, "nickname");
        this.userImagePath = JsonUtil.getString(obj, "userImagePath");
        // The counts are Integer and pass -1 as the JsonUtil.getInt default, so they differ from
        // the null that the no-argument constructor leaves.
        this.like = JsonUtil.getInt(obj, "like", -1);
        this.dislike = JsonUtil.getInt(obj, "dislike", -1);
        this.commentCount = JsonUtil.getInt(obj, "commentCount", -1);
        this.checkIn = JsonUtil.getInt(obj, "checkIn", -1);
        // The list is created before the loop, so after JSON construction it is empty, not null,
        // when there are no comment elements.
        this.commentEntityList = new ArrayList<>();
        for (JSONObject sub : JsonUtil.getObjectList(obj, "commentEntityList")) {
            this.commentEntityList.add(new CommentVo(sub));
        }
    }

    /* ゲッター セッター */

    public String getThreadId() {
        return threadId;
    }

    public void setThreadId(String threadId) {
        this.threadId = threadId;
    }

    public String getContentsId() {
        return contentsId;
    }

    public void setContentsId(String contentsId) {
        this.contentsId = contentsId;
    }

    public String getApplicationId() {
        return applicationId;
    }

    public void setApplicationId(String applicationId) {
        this.applicationId = applicationId;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getUserImagePath() {
        return userImagePath;
    }

    public void setUserImagePath(String userImagePath) {
        this.userImagePath = userImagePath;
    }

    public Integer getLike() {
        return like;
    }

    /**
     * Like and dislike are boxed, so null can be set and getLike may return it; unboxing that
     * value to int would throw NullPointerException.
     */
    public void setLike(Integer like) {
        this.like = like;
    }

    public Integer getDislike() {
        return dislike;
    }

    public void setDislike(Integer dislike) {
        this.dislike = dislike;
    }

    public Integer getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(Integer commentCount) {
        this.commentCount = commentCount;
    }

    public Integer getCheckIn() {
        return checkIn;
    }

    public void setCheckIn(Integer checkIn) {
        this.checkIn = checkIn;
    }

    public List<CommentVo> getCommentEntityList() {
        return commentEntityList;
    }

    /**
     * Stores the given list itself, so later changes to it show through getCommentEntityList, and
     * passing null sets the field back to null.
     */
    public void setCommentEntityList(List<CommentVo> commentEntityList) {
        this.commentEntityList = commentEntityList;
    }

}
