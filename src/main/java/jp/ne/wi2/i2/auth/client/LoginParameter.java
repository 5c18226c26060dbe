/*
 * Holds the user name and password handed to AuthClient.login. Both values are set only by the
 * constructor and exposed through getters, and neither is checked for null.
 */
package jp.ne.wi2.i2.auth.client;

import java.io.Serializable;

/**
 * 認証に使用するログインパラメータ(ユーザー名、パスワード)を保持するクラスです。
 */
public class LoginParameter implements Serializable {

	private static final long serialVersionUID = -2305837384613040522L;

	/**
	 * ユーザー名
	 */
	private String userName = null;

	/**
	 * パスワード
	 */
	private String password = null;

	/**
	 * @param userName
	 *            ユーザー名
	 * @param password
	 *            パスワード
	 */
	public LoginParameter(String userName, String password) {
		this.userName = userName;
		this.password = password;
	}

	/**
	 * @return ユーザー名
	 */
	public String getUserName() {
		return userName;
	}

	/**
	 * @return パスワード
	 */
	public String getPassword() {
		return password;
	}
}
