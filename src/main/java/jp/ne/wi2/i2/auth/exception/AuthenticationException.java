package jp.ne.wi2.i2.auth.exception;

/**
 * 認証処理中に発生したエラーを表す例外です。
 */
public class AuthenticationException extends Exception {

	private static final long serialVersionUID = 3840164571224096314L;

	/**
	 * @param message
	 *            エラーメッセージ
	 */
	public AuthenticationException(String message) {
		super(message);
	}

	/**
	 * @param cause
	 *            原因となった例外
	 */
	public AuthenticationException(Throwable cause) {
		super(cause);
	}

	/**
	 * @param message
	 *            エラーメッセージ
	 * @param cause
	 *            原因となった例外
	 */
	public AuthenticationException(String message, Throwable cause) {
		super(message, cause);
	}
}
