/*
 * Login strategy for guest users with no external sign-in: login and logout do nothing and never
 * invoke the callback, getUserInfo always reports success, and the login data comes from the base
 * class.
 */
package jp.ne.wi2.tjwifi.service.logic.sns.impl;

import android.app.Activity;

import java.util.Map;

import jp.ne.wi2.tjwifi.service.logic.sns.LoginCallBack;

/**
 * Guestログインロジック実装クラスです
 */
public class GuestUserLoginLogicImpl extends AbstractLoginLogic {
    /**
     * 認証処理を行います
     *  @param activity activity
     *
     */
    @Override
    public void login(Activity activity, LoginCallBack loginCallBack) {
        // Noop
    }

    /**
     * ユーザ情報を保持する
     *
     * @return true:保持成功/false:保持失敗
     */
    @Override
    public boolean getUserInfo(Map<String, Object> extendMap) {
        return true;
    }

    /**
     * ログアウトする
     */
    @Override
    public void logout() {
        // Noop
    }
}
