package jp.ne.wi2.tjwifi.common.exception;

/**
 * TJWi-Fi APP内での発生した例外(未処理例外)
 */
public class TjwifiRuntimeException extends RuntimeException {

    /**
     * Unchecked, so it passes up without throws clauses. Keep this ID fixed for serialization.
     */
    private static final long serialVersionUID = -2848399596527043955L;

    /**
     * コンストラクタ
     * @param cause 発生した例外
     */
    public TjwifiRuntimeException(Exception cause) {
        super(cause);
    }

    /**
     * コンストラクタ
     * @param message メッセージ
     */
    public TjwifiRuntimeException(String message) {
        super(message);
    }
}
