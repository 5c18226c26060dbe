package jp.ne.wi2.tjwifi.service.logic.aws;

/**
 * Login Call Back
 */
public interface LoginCallBack {
    /**
     * Receives the outcome of CognitoLogic.completeLogin.
     */
    void success();
    void fail();
}
