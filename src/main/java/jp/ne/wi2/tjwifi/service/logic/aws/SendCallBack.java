package jp.ne.wi2.tjwifi.service.logic.aws;

/**
 * Send Call Back
 */
public interface SendCallBack {
    /**
     * Receives the outcome of S3Logic.uploadAsync.
     */
    void success();
    void fail();
}
