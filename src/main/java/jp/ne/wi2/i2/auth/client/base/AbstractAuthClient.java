/*
 * Runs authentication HTTP calls for a typed AuthHttpContext with a fixed User-Agent and timeouts.
 * For each call, executeHttp picks one of two HttpClient builders by the request host. It wraps
 * execute with the context's pre/post hooks and passes the context itself as the HttpContext.
 * Every client built here shares the context's cookie store, redirect strategy and redirect limit,
 * so cookies set by one call are sent on later calls. Logoff need is derived from the context's
 * support flag and status.
 */
package jp.ne.wi2.i2.auth.client.base;

import java.io.IOException;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.SSLContext;

import jp.ne.wi2.i2.auth.client.AuthHttpContext;
import jp.ne.wi2.i2.auth.client.LoginParameter;
import jp.ne.wi2.i2.auth.exception.AuthenticationException;
import jp.ne.wi2.i2.auth.util.DefaultLog;
import jp.ne.wi2.i2.auth.util.Log;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.CookieStore;
import org.apache.http.client.HttpClient;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.socket.LayeredConnectionSocketFactory;
import org.apache.http.conn.ssl.SSLConnectionSocketFactory;
import org.apache.http.conn.ssl.SSLContexts;
import org.apache.http.conn.ssl.TrustStrategy;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.message.BasicHeader;

/**
 * HTTP認証を行うクラスです。
 *
 */
public abstract class AbstractAuthClient<P extends LoginParameter, C extends AuthHttpContext> implements AuthClient<P> {

	/**
	 * ロガー
	 */
	protected Log logger = null;

	/**
	 * User-Agent
	 */
	private String userAgent = null;

	/**
	 * Connection Timeout
	 */
	private Integer connectionTimeoutMillis = null;

	/**
	 * Socket Timeout
	 */
	private Integer socketTimeoutMillis = null;

	/**
	 * HttpContext
	 */
	private C httpContext = null;

	/**
	 * インスタンスを構築するコンストラクタ。
	 *
	 * @param context
	 *            HttpContext
	 * @param userAgent
	 *            User-Agent
	 * @param connectionTimeoutMillis
	 *            コネクションタイムアウト
	 * @param socketTimeoutMillis
	 *            ソケットタイムアウト
	 */
	public AbstractAuthClient(C context, String userAgent, Integer connectionTimeoutMillis,
			Integer socketTimeoutMillis) {

		// Every other constructor ends here; the logger is always a new DefaultLog, independent of
		// the context's own logger.
		this.httpContext = context;
		this.userAgent = userAgent;
		this.connectionTimeoutMillis = connectionTimeoutMillis;
		this.socketTimeoutMillis = socketTimeoutMillis;

		this.logger = new DefaultLog();
	}

	/**
	 * インスタンスを構築するコンストラクタ。
	 * <br>
	 * User-Agentは "Mozilla/5.0" 、タイムアウトはデフォルト値を使用します。
	 *
	 * @param context
	 *            HttpContext
	 */
	public AbstractAuthClient(C context) {
		// Chains through (context, "Mozilla/5.0"), then (context, userAgent, DEFAULT_TIMEOUT),
		// then the four-argument constructor.
		this(context, "Mozilla/5.0");
	}

	/**
	 * インスタンスを構築するコンストラクタ。
	 * <br>
	 * タイムアウトはデフォルト値を使用します。
	 *
	 * @param context
	 *            HttpContext
	 * @param userAgent
	 *            User-Agent
	 */
	public AbstractAuthClient(C context, String userAgent) {
		this(context, userAgent, DEFAULT_TIMEOUT);
	}

	/**
	 * インスタンスを構築するコンストラクタ。
	 * <br>
	 * User-Agentは "Mozilla/5.0" を使用します。
	 *
	 * @param context
	 *            HttpContext
	 * @param timeoutMillis
	 *            コネクションタイムアウト、ソケットタイムアウトの両方のタイムアウト時間(ミリ秒)
	 */
	public AbstractAuthClient(C context, Integer timeoutMillis) {
		this(context, "Mozilla/5.0", timeoutMillis);
	}

	/**
	 * インスタンスを構築するコンストラクタ。
	 *
	 * @param context
	 *            HttpContext
	 * @param userAgent
	 *            User-Agent
	 * @param timeoutMillis
	 *            コネクションタイムアウト、ソケットタイムアウトの両方のタイムアウト時間(ミリ秒)
	 */
	public AbstractAuthClient(C context, String userAgent, Integer timeoutMillis) {
		// One value feeds both timeouts, e.g. 5000 gives a 5000 ms connection timeout and a 5000
		// ms socket timeout.
		this(context, userAgent, timeoutMillis, timeoutMillis);
	}

	/**
	 * @return HttpContext
	 */
	public C getHttpContext() {
		return this.httpContext;
	}

	/**
	 * 認証クライアントが保持している認証状態に基づき、ログオフが必要な状態かどうかを判定します。
	 *
	 * @return true:ログオフを必要となる状態である false:ログオフを必要としない状態
	 */
	@Override
	public boolean nessesaryLogoff() {
		// True only when a context is set, it supports logoff and its status is not NOT_CONNECTED;
		// with the base context defaults isSupportLogoff is false, so the result stays false
		// unless a subclass overrides it.
		boolean nessesary = false;

		C httpContext = this.getHttpContext();

		if (httpContext != null) {
			if (httpContext.isSupportLogoff() && !httpContext.isLogoff()) {
				nessesary = true;
			}
		}

		return nessesary;
	}

	/**
	 * @param conf
	 * @param headers
	 * @param httpRequest
	 * @return HttpResponse
	 * @throws AuthenticationException
	 * @throws IOException
	 */
	protected HttpResponse executeHttp(RequestConfig conf, List<Header> headers, HttpUriRequest httpRequest)
			throws AuthenticationException, IOException {

		logger.info("[WISPR executeHttp] URI: " + httpRequest.getURI().toString());

		HttpClient httpClient;
		// A substring match on the host, so any host whose name contains this text gets the
		// alternate client built by createTrustAllSSLHttpClient.
		if (httpRequest.getURI().getHost().contains("arubanetworks.com")) {
			logger.warn("[WISPR createTrustAllSSLHttpClient] skipped check SSL cert HttpClient");
			httpClient = createTrustAllSSLHttpClient(conf, headers);
		} else {
			logger.debug("[WISPR createHttpClient] normal HttpClient!");
			httpClient = createHttpClient(conf, headers);
		}

		// The hooks bracket execute; if execute throws, postExecuteRequest is not called.
		this.httpContext.preExecuteRequest();

		// Passing the context makes HttpClient keep its per-request attributes in the context's
		// attribute map through setAttribute and getAttribute.
		HttpResponse response = httpClient.execute(httpRequest, this.httpContext);

		this.httpContext.postExecuteRequest();

		return response;
	}

	/**
	 * リクエスト設定を生成します。最大リダイレクト回数が0以下の場合はリダイレクトを無効にします。
	 *
	 * @param conTimeout
	 *            コネクションタイムアウト時間(ミリ秒)
	 * @param soTimeout
	 *            ソケットタイムアウト時間(ミリ秒)
	 * @return {@link RequestConfig} HttpClient生成用の設定
	 */
	protected RequestConfig createRequestConfig(int conTimeout, int soTimeout) {

		// With the base context this is 3; a subclass returning 0 or less turns redirects off,
		// e.g. 0 gives redirectsEnabled false and maxRedirects 0.
		int redirectMaxCount = this.httpContext.getRedirectMaxCount();

		boolean redirectsEnabled = (redirectMaxCount > 0);

		return RequestConfig.custom().setConnectTimeout(conTimeout).setSocketTimeout(soTimeout)
				.setRedirectsEnabled(redirectsEnabled).setMaxRedirects(redirectMaxCount)
				.setCircularRedirectsAllowed(false).build();
	}

	/**
	 * Headerを生成
	 *
	 * @return リクエストヘッダ
	 */
	protected List<Header> createHeader() {

		// A fresh list is built per call; HttpClientBuilder sends these as default headers on
		// every request of the client it builds.
		List<Header> headers = new ArrayList<Header>();

		headers.add(new BasicHeader("Accept-Charset", "utf-8"));
		headers.add(new BasicHeader("Accept-Language", "ja, en;q=0.8"));

		return headers;
	}

	/**
	 * 通常のSSL検証を行うHTTPクライアントを生成します。
	 *
	 * @param config
	 *            リクエスト設定
	 * @param headers
	 *            Httpヘッダ
	 * @return HttpClient
	 */
	protected HttpClient createHttpClient(RequestConfig config, List<Header> headers) {

		// The same store object is handed to each new client, which is how cookies persist across
		// separate executeHttp calls.
		CookieStore store = this.httpContext.getCookieStore();

		// Httpクライアント生成
		HttpClientBuilder builder = HttpClientBuilder.create()
				.setDefaultHeaders(headers)
				.setDefaultRequestConfig(config)
				.setDefaultCookieStore(store)
				.setRedirectStrategy(this.httpContext.getRedirectStrategy())
				.setUserAgent(this.getUserAgent());

		return builder.build();
	}

	/**
	 * 証明書およびホスト名の検証を行わないHTTPクライアントを生成します。
	 *
	 * @param config
	 *            リクエスト設定
	 * @param headers
	 *            Httpヘッダ
	 * @return HttpClient
	 */
	protected HttpClient createTrustAllSSLHttpClient(RequestConfig config, List<Header> headers) {

		// This can be null when building the SSL context failed; the failure is only logged by
		// buildSSLSocketFactory.
		LayeredConnectionSocketFactory socketFactory = this.buildSSLSocketFactory();

		// Httpクライアント生成
		HttpClientBuilder builder = HttpClientBuilder.create()
				.setDefaultHeaders(headers)
				.setDefaultRequestConfig(config)
				.setDefaultCookieStore(this.httpContext.getCookieStore())
				.setRedirectStrategy(this.httpContext.getRedirectStrategy())
				.setUserAgent(this.getUserAgent()) //ここまで@{link #createHttpClient()}と同じ
				.setSSLSocketFactory(socketFactory);

		return builder.build();
	}

	private LayeredConnectionSocketFactory buildSSLSocketFactory() {

		// Stays null if any of the three checked exceptions occurs, and null is then what the
		// caller receives.
		LayeredConnectionSocketFactory socketFactory = null;
		try {
			// すべての証明書を信頼する
			final SSLContext sslContext = SSLContexts.custom().loadTrustMaterial(null, new TrustStrategy() {

				@Override
				public boolean isTrusted(X509Certificate[] chain, String authType) throws CertificateException {
					return true;
				}
			})
					.build();
			socketFactory = new SSLConnectionSocketFactory(sslContext, SSLConnectionSocketFactory.ALLOW_ALL_HOSTNAME_VERIFIER);

		} catch (NoSuchAlgorithmException e) {
			logger.error("Error building SSL socket factory - NoSuchAlgorithmException: " + e.getMessage());
		} catch (KeyStoreException e) {
			logger.error("Error building SSL socket factory - KeyStoreException: " + e.getMessage());
		} catch (KeyManagementException e) {
			logger.error("Error building SSL socket factory - KeyManagementException: " + e.getMessage());
		}

		return socketFactory;
	}

	/**
	 * @param context
	 *            設定するHttpContext
	 */
	protected void setHttpContext(C context) {
		// Swapping the context also swaps the cookie store, status and redirect settings used by
		// later executeHttp and nessesaryLogoff calls.
		this.httpContext = context;
	}

	/**
	 * @return User-Agent
	 */
	public String getUserAgent() {
		return userAgent;
	}

	/**
	 * @return the connectionTimeoutMillis
	 */
	public Integer getConnectionTimeoutMillis() {
		return connectionTimeoutMillis;
	}

	/**
	 * @return the socketTimeoutMillis
	 */
	public Integer getSocketTimeoutMillis() {
		return socketTimeoutMillis;
	}

}
