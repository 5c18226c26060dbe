/*
 * Logging contract for the auth library: a debug-enabled check plus per-level message methods,
 * with an error overload for throwables.
 */
package jp.ne.wi2.i2.auth.util;

/**
 * 認証ライブラリのログ出力インターフェースです。
 */
public interface Log {

	/**
	 * @return true:デバッグログを出力する false:出力しない
	 */
	boolean isDebugEnabled();

	void debug(String message);

	void info(String message);

	void warn(String message);

	void error(String message);

	void error(Throwable throwable);
}
