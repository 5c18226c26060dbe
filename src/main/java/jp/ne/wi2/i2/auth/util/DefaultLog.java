/*
 * Adapts the library's Log interface to commons-logging. Every call forwards to a logger obtained
 * under one fixed name at construction, so all instances write to the same output category.
 */
package jp.ne.wi2.i2.auth.util;

import org.apache.commons.logging.LogFactory;

/**
 * commons-loggingへ出力するデフォルトのログ実装です。
 * <br>AuthHttpContextのデシリアライズ時にリフレクションで生成されるため、引数なしのpublicコンストラクタを持ちます。
 */
public class DefaultLog implements Log {

	/**
	 * ログ出力名
	 */
	private static final String LOG_NAME = "jp.ne.wi2.i2.auth";

	/**
	 * 出力先
	 */
	private final org.apache.commons.logging.Log log;

	public DefaultLog() {
		this.log = LogFactory.getLog(LOG_NAME);
	}

	@Override
	public boolean isDebugEnabled() {
		return log.isDebugEnabled();
	}

	@Override
	public void debug(String message) {
		log.debug(message);
	}

	@Override
	public void info(String message) {
		log.info(message);
	}

	@Override
	public void warn(String message) {
		log.warn(message);
	}

	@Override
	public void error(String message) {
		log.error(message);
	}

	@Override
	public void error(Throwable throwable) {
		// Passes the throwable's message and the throwable itself, so the stack trace is kept even
		// when that message is null.
		log.error(throwable.getMessage(), throwable);
	}
}
