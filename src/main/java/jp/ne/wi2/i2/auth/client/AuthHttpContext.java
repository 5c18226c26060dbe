/*
 * Defines an abstract Apache HttpClient context that carries one authentication session: its
 * status, its cookie store and the per-request attribute map that HttpClient reads and writes
 * during execute. Subclasses override the hook methods (request builders for auth and logoff,
 * checkResult, nextProcess, the pre/post execute callbacks), which all return inert defaults here.
 * createHttpUriRequest is the shared helper for turning a URL and parameters into a GET or POST.
 * On Java serialization only the status, cookie store and logger class name are written, and
 * readObject rebuilds the transient map and logger from them.
 */
package jp.ne.wi2.i2.auth.client;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.ne.wi2.i2.auth.util.DefaultLog;
import jp.ne.wi2.i2.auth.util.Log;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.CookieStore;
import org.apache.http.client.RedirectStrategy;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.utils.URIBuilder;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.client.DefaultRedirectStrategy;
import org.apache.http.protocol.HttpContext;

/**
 * 各種認証に対するAPIコールのパターンを定義する抽象クラスです。
 * HttpClient#execute(HttpUriRequest request, HttpContext context)
 * の、引数であるHttpContextとして渡すことで認証APIのコールが可能になります。
 */
public abstract class AuthHttpContext implements HttpContext, Serializable {

	private static final long serialVersionUID = 6313502467726947014L;

	/**
	 * Only these two values exist, and createHttpUriRequest switches on them to decide between
	 * query parameters and a form body.
	 */
	public enum HttpMethod {
		POST,
		GET
	}

	/**
	 * 認証ステータスの列挙型です。
	 * 未接続、接続試行中、接続中、切断試行中のステータスを持ちます。
	 *
	 */
	public enum AuthStatus {
		/**
		 * 未接続の状態
		 */
		NOT_CONNECTED,
		/**
		 * 接続試行中の状態
		 */
		TRY_CONNECTING,
		/**
		 * 接続中の状態
		 */
		CONNECT,
		/**
		 * 切断試行中の状態
		 */
		TRY_LOGOFF;
	}

	/**
	 * AbstractAuthClient.createRequestConfig enables redirects only when this count is above zero,
	 * so the value 3 allows up to three redirects per request.
	 */
	private static final Integer DEFAULT_MAX_REDIRECT = 3;

	/**
	 * Transient because the logger is not written out; readObject recreates it from
	 * loggerClassName, which needs the logger class to have an accessible no-argument constructor.
	 */
	protected transient Log logger = null;
	private String loggerClassName = null;
	protected AuthStatus status = AuthStatus.NOT_CONNECTED;
	/**
	 * Transient and lazily recreated by each of getAttribute, setAttribute and removeAttribute, so
	 * attributes set before serialization are lost afterwards.
	 */
	protected transient Map<String, Object> attributeMap = null;
	private CookieStore cookieStore = null;

	/**
	 * @param store
	 * @param logger
	 */
	public AuthHttpContext(CookieStore store, Log logger) {
		this.cookieStore = store;
		this.logger = logger;
		// The logger must not be null, since getClass() on it throws NullPointerException; its
		// class name is kept for rebuilding after deserialization.
		this.loggerClassName = logger.getClass().getName();
		this.attributeMap = new HashMap<String, Object>();
	}

	/**
	 * デフォルト提供するDefaultLog、BasicCookieStoreを使用し、AuthHttpContextインスタンスを構築します。
	 */
	public AuthHttpContext() {
		this(new BasicCookieStore(), new DefaultLog());
	}

	/**
	 * @return True:切断されている,False:接続されている
	 */
	public boolean isLogoff() {
		// True only for NOT_CONNECTED; TRY_CONNECTING, CONNECT and TRY_LOGOFF all count as not
		// logged off.
		return status == AuthStatus.NOT_CONNECTED;
	}

	/**
	 * @return 認証ステータス
	 */
	public AuthStatus getStatus() {
		return this.status;
	}

	/**
	 * Any transition is accepted without checks, so callers own the order of status changes.
	 */
	public void changeStatus(AuthStatus status) {
		this.status = status;
	};

	/**
	 * この認証で使用されるCookieStoreを参照します。
	 *
	 * @return {@link CookieStore}
	 */
	public CookieStore getCookieStore() {
		return cookieStore;
	}

	/**
	 * 認証APIコール時の最大リダイレクト回数を取得します。
	 *
	 * @return redirectMaxCount 最大リダイレクト回数
	 */
	public int getRedirectMaxCount() {
		return DEFAULT_MAX_REDIRECT;
	}

	/**
	 * 認証APIコール時に使用するRedirectStrategyを取得します。
	 * デフォルトではDefaultRedirectStrategyを返却します。
	 *
	 * @return redirecStrategy RedirectStrategy
	 * @see org.apache.http.client.RedirectStrategy
	 */
	public RedirectStrategy getRedirectStrategy() {
		// A new strategy object is made on every call, so each HttpClient built from this context
		// gets its own instance.
		return new DefaultRedirectStrategy();
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see org.apache.http.protocol.HttpContext#getAttribute(java.lang.String)
	 */
	@Override
	public Object getAttribute(String id) {
		if (attributeMap == null) {
			attributeMap = new HashMap<String, Object>();
		}
		Object obj = attributeMap.get(id);

		return obj;
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see org.apache.http.protocol.HttpContext#setAttribute(java.lang.String, java.lang.Object)
	 */
	@Override
	public void setAttribute(String id, Object obj) {

		// The object is concatenated into the message, so its toString runs whenever debug logging
		// is on.
		if (logger.isDebugEnabled()) logger.debug("setAttribute(id=" + id + ", obj=" + obj + ")");

		if (attributeMap == null) {
			attributeMap = new HashMap<String, Object>();
		}

		attributeMap.put(id, obj);
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see org.apache.http.protocol.HttpContext#removeAttribute(java.lang.String)
	 */
	@Override
	public Object removeAttribute(String id) {
		if (attributeMap == null) {
			attributeMap = new HashMap<String, Object>();
		}

		return attributeMap.remove(id);
	}

	/**
	 * HttpClient#execute(HttpUriRequest request, HttpContext context)の、引数であるHttpUriRequest
	 * の作成を行います。
	 * <br>GETの場合はパラメータをクエリに追加し、POSTの場合はフォームエンティティとして設定します。
	 *
	 * @param baseUrl			認証を行うベースURL
	 * @param method			HTTPメソッド
	 * @param otherParams		GET/POSTのパラメータ
	 * @return HttpUriRequest	生成したHTTPリクエスト、生成に失敗した場合はnull
	 */
	protected HttpUriRequest createHttpUriRequest(String baseUrl, HttpMethod method, List<NameValuePair> otherParams) {

		HttpUriRequest request = null;

		try {
			switch (method) {
			case GET:
				// The parameters are added to any query already present in baseUrl rather than
				// replacing it.
				URI uri = new URIBuilder(baseUrl).addParameters(otherParams).build();
				request = new HttpGet(uri);
				break;

			case POST:
				request = new HttpPost(baseUrl);
				((HttpPost) request).setEntity(new UrlEncodedFormEntity(otherParams));
				break;

			// Unreachable with the two current enum values; a null method fails earlier, because
			// switching on a null enum throws NullPointerException.
			default:
				//GET/POST以外の場合は例外で中断
				throw new IllegalStateException("GET/POST以外のHTTP-Methodが指定されました。[method=" + method.name() + "]");
			}
		} catch (URISyntaxException e) {
			// Both failures are only logged, so the method returns null and callers must check for
			// it before executing.
			logger.error(e);
		} catch (UnsupportedEncodingException e) {
			logger.error(e);
		}

		return request;
	}

	/**
	 * @param stream
	 * @throws IOException IO例外が発生した場合
	 */
	private void writeObject(ObjectOutputStream stream) throws IOException {

		// Writes loggerClassName, status and cookieStore; the cookie store must itself be
		// serializable or this throws NotSerializableException.
		stream.defaultWriteObject();
	}

	/**
	 * transientな属性マップとロガーを再構築します。
	 *
	 * @param stream
	 * @throws IOException IO例外が発生した場合
	 * @throws ClassNotFoundException クラスが見つからない場合
	 *
	 */
	private void readObject(ObjectInputStream stream) throws IOException, ClassNotFoundException {

		stream.defaultReadObject();

		// A fresh empty map is used; no attributes survive the round trip.
		this.attributeMap = new HashMap<String, Object>();

		try {
			// ClassNotFoundException propagates unchanged, while reflective instantiation failures
			// are wrapped in IOException below.
			Class<?> logClass = Class.forName(this.loggerClassName);
			this.logger = (Log) logClass.newInstance();
		} catch (IllegalAccessException e) {
			throw new IOException(e);
		} catch (InstantiationException e) {
			throw new IOException(e);
		}
	}

	/**
	 * 実装により、IDPから返却されたHttpResponseから認証処理の結果を判定します。
	 * デフォルトではfalseを返却します。
	 *
	 * @param response IDPから返却されたHttpResponse
	 * @return 認証の成否 true:認証成功 false:認証失敗・エラー
	 */
	public boolean checkResult(HttpResponse response) {
		// Defaults to failure until a subclass inspects the response.
		return false;
	}

	/**
	 * 認証を行うためのHttpUriRequestを作成します。
	 * デフォルトではnullを返却します。
	 *
	 * @return 認証に使用するHttpUriRequest
	 */
	public HttpUriRequest createHttpUriRequestForAuth() {
		return null;
	};

	/**
	 * ログオフをサポートしているかどうかを返却します。
	 * デフォルトではfalseを返却します。
	 *
	 * @return true:ログオフをサポートしている false:サポートしていない
	 */
	public boolean isSupportLogoff() {
		return false;
	};

	/**
	 * ログオフ処理を実行するHttpUriRequestを作成します。
	 * デフォルトではnullを返却します。
	 *
	 * @return ログオフに使用するHttpUriRequest
	 */
	public HttpUriRequest createHttpUriRequestForLogoff() {
		return null;
	};

	/**
	 * 次の処理が存在するかどうかを返却します。
	 * デフォルトではfalseを返却します。
	 *
	 * @return 次の処理が存在するフラグ
	 */
	public boolean nextProcess() {
		return false;
	}

	/**
	 * ログオフが必要かどうかを返却します。
	 * デフォルトではfalseを返却します。
	 *
	 * @return true:ログオフが必要 false:不要
	 */
	public boolean necessaryLogoff() {
		return false;
	}

	/**
	 * リクエスト実行前に呼び出されます。
	 */
	public void preExecuteRequest() {

	};

	/**
	 * リクエスト実行後に呼び出されます。
	 */
	public void postExecuteRequest() {

	};
}
