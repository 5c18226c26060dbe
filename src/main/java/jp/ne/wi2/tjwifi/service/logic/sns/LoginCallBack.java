/*
 * Hooks a login flow calls to signal API start and end, success, failure and cancellation.
 */
package jp.ne.wi2.tjwifi.service.logic.sns;

/**
 * loginCallBack
 */
public interface LoginCallBack {
    void apiCall();

    void apiEnd();

    void success();

    void fail(boolean hasNickName, String code);

    void cancel();
}
