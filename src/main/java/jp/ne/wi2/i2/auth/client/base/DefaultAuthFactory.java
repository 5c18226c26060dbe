/*
 * Keeps named AuthClient instances and hands one out by name, recording it as the active client.
 * Before switching, it warns when the previous active client still reports that a logoff is
 * needed. The lookup is synchronized, so changes to the active client are serialized across
 * threads.
 */
package jp.ne.wi2.i2.auth.client.base;

import java.util.HashMap;
import java.util.Map;

import jp.ne.wi2.i2.auth.client.LoginParameter;
import jp.ne.wi2.i2.auth.util.DefaultLog;
import jp.ne.wi2.i2.auth.util.Log;

/**
 * 名前をキーとしてAuthClientを保持し、提供するファクトリクラスです。
 *
 */
public class DefaultAuthFactory extends AuthClientFactory {

	/**
	 * Keys must be lower case, since getAuthClient lowercases the name before lookup; a key stored
	 * as "Foo" is never found.
	 */
	public Map<String, AuthClient<? extends LoginParameter>> clientMap = null;

	public AuthClient<? extends LoginParameter> activeClient = null;

	protected Log logger = null;

	/**
	 * @param clientMap
	 */
	public DefaultAuthFactory(Map<String, AuthClient<? extends LoginParameter>> clientMap) {
		this.clientMap = clientMap;
		this.logger = new DefaultLog();
	}

	public DefaultAuthFactory() {
		this(new HashMap<String, AuthClient<? extends LoginParameter>>());
	}

	/**
	 * 名前(小文字に変換)に対応するAuthClientを取得し、アクティブなクライアントとして保持します。
	 * <br>前のアクティブなクライアントがログオフを必要とする状態の場合は警告を出力します。
	 *
	 * @return 対応するAuthClient、名前がnullまたは対応するクライアントが無い場合はnull
	 */
	@Override
	@SuppressWarnings("unchecked")
	public synchronized <P extends LoginParameter> AuthClient<P> getAuthClient(String clientName, Class<P> param) {

		if (clientName == null) {
			return null;
		}

		String key = clientName.toLowerCase();

		if (this.activeClient != null && this.activeClient.nessesaryLogoff()) {
			logger.warn("ログオフをサポートしている認証先でしたが、ログオフされていない状態で次のSSID取得が行われました。");
		}

		// The active client is replaced even when the lookup misses, so an unknown name leaves
		// activeClient null.
		this.activeClient = this.clientMap.get(key);

		if (this.activeClient == null) {
			return null;
		}

		// Unchecked cast: the stored client's parameter type is not compared with param.
		return (AuthClient<P>) this.activeClient;
	}

}
