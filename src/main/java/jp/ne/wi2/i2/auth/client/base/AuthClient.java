package jp.ne.wi2.i2.auth.client.base;

import jp.ne.wi2.i2.auth.client.LoginParameter;
import jp.ne.wi2.i2.auth.exception.AuthenticationException;

/**
 * 認証を行うクライアントのインターフェースです。
 *
 * @param <P> ログインパラメータの型
 */
public interface AuthClient<P extends LoginParameter> {

	/**
	 * デフォルトのタイムアウト時間(ミリ秒)
	 */
	Integer DEFAULT_TIMEOUT = 10000;

	/**
	 * 認証を行います。
	 *
	 * @param param
	 *            ログインパラメータ
	 * @return true:認証成功 false:認証失敗
	 * @throws AuthenticationException
	 *             認証処理中にエラーが発生した場合
	 */
	boolean login(P param) throws AuthenticationException;

	/**
	 * ログオフを行います。
	 *
	 * @return true:ログオフ成功 false:ログオフ失敗
	 * @throws AuthenticationException
	 *             ログオフ処理中にエラーが発生した場合
	 */
	boolean logoff() throws AuthenticationException;

	/**
	 * 認証クライアントが保持している認証状態に基づき、ログオフが必要な状態かどうかを判定します。
	 *
	 * @return true:ログオフを必要となる状態である false:ログオフを必要としない状態
	 */
	boolean nessesaryLogoff();
}
