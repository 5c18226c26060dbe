/*
 * Holds the user-registration response. BaseApiResponseVo keeps the general result, and this class
 * adds a UserVo read from the "userInfo" object.
 */
package jp.ne.wi2.tjwifi.service.logic.vo.api;

import jp.ne.wi2.tjwifi.common.util.JsonUtil;
import jp.ne.wi2.tjwifi.service.logic.vo.base.BaseApiResponseVo;

import org.json.JSONObject;

/**
 * ユーザ登録処理のレスポンスを受け取るVO
 */
public class RegisterProfileVo extends BaseApiResponseVo {

    /** ユーザー情報 */
    private UserVo userInfo;

    /**
     * メッセージを格納
     *
     * @param message メッセージ
     */
    public RegisterProfileVo(String message) {
        super(message);
    }

    /**
     * 受け取ったJSONObjectから状態を格納
     *
     * @param obj JSONオブジェクト
     */
    public RegisterProfileVo(JSONObject obj) {
        super(obj);
        // Only the JSON constructor fills userInfo. After the message or exception constructors it
        // stays null until setUserInfo is called.
        this.userInfo = new UserVo(JsonUtil.getObject(obj, "userInfo"));
    }

    /**
     * リクエスト失敗時
     *
     * @param e Exception
     */
    public RegisterProfileVo(Exception e) {
        super(e);
    }

    /* ゲッター セッター */
    public UserVo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserVo userInfo) {
        this.userInfo = userInfo;
    }
}
