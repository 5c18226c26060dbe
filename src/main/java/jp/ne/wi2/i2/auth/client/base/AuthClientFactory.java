package jp.ne.wi2.i2.auth.client.base;

import jp.ne.wi2.i2.auth.client.LoginParameter;

/**
 * AuthClientを提供するファクトリの抽象クラスです。
 */
public abstract class AuthClientFactory {

	/**
	 * 名前に対応するAuthClientを取得します。
	 *
	 * @param clientName
	 *            クライアント名
	 * @param param
	 *            ログインパラメータの型
	 * @return 対応するAuthClient、無い場合はnull
	 */
	public abstract <P extends LoginParameter> AuthClient<P> getAuthClient(String clientName, Class<P> param);
}
