/*
 * Login strategy for users registered through Profile: login and logout do nothing and never touch
 * the callback, getUserInfo always returns true, and the base class supplies the login data.
 */
package jp.ne.wi2.tjwifi.service.logic.sns.impl;

import android.app.Activity;

import java.util.Map;

import jp.ne.wi2.tjwifi.service.logic.sns.LoginCallBack;

/**
 * Profileで登録したユーザーログインロジック実装です
 */
public class ProfileRegisterUserLoginLogicImpl extends AbstractLoginLogic {
    /**
     * 認証処理を行います
     *
     * @param activity activity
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
