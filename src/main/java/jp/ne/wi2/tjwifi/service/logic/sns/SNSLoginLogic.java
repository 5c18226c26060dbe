package jp.ne.wi2.tjwifi.service.logic.sns;

import android.app.Activity;

import java.util.Map;

/**
 * ソーシャルログインインターフェイス
 */
public interface SNSLoginLogic {
    /**
     * 認証処理を行います
     *
     * @param activity activity
     */
    void login(Activity activity, LoginCallBack loginCallBack);

    /**
     * ユーザ情報を保持する
     *
     * @return true:保持成功/false:保持失敗
     */
    boolean getUserInfo(Map<String, Object> extendMap);

    /**
     * ログアウトする
     */
    void logout();

    /**
     * CognitoLoginDataを保持するMapを取得する
     */
    Map<String, String> getLoginData();
}
