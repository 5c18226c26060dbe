/*
 * Wraps another HttpClient and forwards every call to it. The exception is execute(request,
 * handler), which checks whether the response entity's Content-Encoding contains "gzip". When it
 * does, the response is wrapped in GZipHttpResponse before the caller's handler sees it. The other
 * handler-taking overloads pass the handler straight through, so gzip wrapping applies only to
 * that one form. The connection manager and params are those of the wrapped client.
 */
package jp.ne.wi2.tjwifi.service.logic.core;

import java.io.IOException;

import jp.ne.wi2.tjwifi.common.util.StringUtil;

import org.apache.http.Header;
import org.apache.http.HttpHost;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HttpContext;

/**
 * GZIP HttpClient.
 * 
 */
public class GZipHttpClient implements HttpClient {

	/**
	 * This is the delegate that receives every call; it is set only in the constructor.
	 */
	private HttpClient client;

	/**
	 * コンストラクタ.
	 * 
	 * @param client
	 */
	public GZipHttpClient(HttpClient client) {
		this.client = client;
	}

	@Override
	public HttpResponse execute(HttpUriRequest request) throws IOException {
		return client.execute(request);
	}

	@Override
	public HttpResponse execute(HttpUriRequest request, HttpContext context) throws IOException {
		return client.execute(request, context);
	}

	@Override
	public HttpResponse execute(HttpHost target, HttpRequest request) throws IOException {
		return client.execute(target, request);
	}

	@Override
	public <T> T execute(final HttpUriRequest request, final ResponseHandler<? extends T> handler) throws IOException {
		try {
			// An adapter handler is inserted so the gzip check runs on each response before the
			// caller's handler. The casts are needed because the caller's handler returns "?
			// extends T".
			return client.execute(request, new ResponseHandler<T>() {
				@Override
				public T handleResponse(HttpResponse response) throws IOException {
					return isGZipHttpResponse(response)
							? (T) handler.handleResponse(new GZipHttpResponse(response))
							: (T) handler.handleResponse(response);
				}
			});
		} catch (ClientProtocolException e) {
			// Protocol and I/O exceptions from the wrapped client or either handler reach the
			// caller exactly as thrown.
			throw e;
		} catch (IOException e) {
			throw e;
		}
	}

	@Override
	public HttpResponse execute(HttpHost target, HttpRequest request, HttpContext context) throws IOException {
		return client.execute(target, request, context);
	}

	@Override
	public <T> T execute(HttpUriRequest uriRequest, ResponseHandler<? extends T> handler, HttpContext context) throws IOException {
		// The handler is forwarded as is, so responses here are never wrapped in GZipHttpResponse.
		return client.execute(uriRequest, handler, context);
	}

	@Override
	public <T> T execute(HttpHost htpp, HttpRequest request, ResponseHandler<? extends T> handler) throws IOException {
		return client.execute(htpp, request, handler);
	}

	@Override
	public <T> T execute(HttpHost target, HttpRequest request, ResponseHandler<? extends T> handler, HttpContext context) throws IOException {
		return client.execute(target, request, handler, context);
	}

	@Override
	public ClientConnectionManager getConnectionManager() {
		return client.getConnectionManager();
	}

	@Override
	public HttpParams getParams() {
		return client.getParams();
	}

	/**
	 * GZip判定.<br>
	 * - レスポンスヘッダにGZip指定有り→GZip有り<br>
	 * - レスポンスヘッダにGZip指定無し→GZip無し<br>
	 * 
	 * @param response
	 * @return
	 */
	private boolean isGZipHttpResponse(HttpResponse response) {
		boolean gzip = false;
		// A response without an entity is not gzip. Detection reads only the entity's
		// Content-Encoding header.
		Header header = response.getEntity() == null ? null : response.getEntity().getContentEncoding();
		if (header != null) {
			String value = header.getValue();
			if (StringUtil.isBlank(value)) {
				gzip = false;
			} else if (value.contains("gzip")) {
				gzip = true;
			}
		}
		return gzip;
	}
}
