package jp.ne.wi2.tjwifi.common.exception;

/**
 * APIアクセスにより発生した例外
 */
public class ApiAccessorException extends Exception {

    /**
     * Checked exception, so callers must catch or declare it. Keep this ID fixed for
     * serialization.
     */
    private static final long serialVersionUID = -6228981406527556889L;

    /**
     * コンストラクタ
     * @param cause 発生した例外
     */
    public ApiAccessorException(Exception cause) {
        super(cause);
    }

    /**
     * コンストラクタ
     * @param message メッセージ
     */
    public ApiAccessorException(String message) {
        super(message);
    }
}
