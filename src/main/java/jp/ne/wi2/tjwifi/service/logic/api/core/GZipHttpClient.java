/*
 * Wraps another HttpClient and forwards every call to it unchanged, except the execute overload
 * that takes only a request and a ResponseHandler, which puts its own handler in between. That
 * handler checks the response entity's Content-Encoding header and, when the header mentions gzip,
 * hands the caller's handler a GZipHttpResponse built around the response instead of the raw one.
 * The connection manager and parameters come straight from the wrapped client, so shutting this
 * wrapper down shuts the wrapped client down.
 */
package jp.ne.wi2.tjwifi.service.logic.api.core;

import java.io.IOException;

import jp.ne.wi2.tjwifi.common.util.StringUtil;
import jp.ne.wi2.tjwifi.service.logic.core.GZipHttpResponse;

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
 * 圧縮/非圧縮対応 HTTP Client。
 *
 * <p>レスポンスがgzip圧縮されている場合は{@link GZipHttpResponse}でラップしてハンドラに渡す。
 */
public class GZipHttpClient implements HttpClient {

  /**
   * HTTP通信クライアント。
   */
  private final HttpClient client;

  /**
   * コンストラクタ。
   *
   * @param client ラッピングするHTTPクライアント
   */
  public GZipHttpClient(HttpClient client) {
    // Every method delegates to this client, so it must be non-null before the first call.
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
  public <T> T execute(
      final HttpUriRequest request, final ResponseHandler<? extends T> responseHandler)
      throws IOException {

    try {
      // Only this overload detects compression; the other execute overloads, including the one
      // with an HttpContext, pass the caller's handler through untouched.
      return client.execute(
          request,
          new ResponseHandler<T>() {
            @Override
            public T handleResponse(HttpResponse response) throws IOException {
              // The check runs once per response inside the wrapped client's execution, before the
              // caller's handler reads the entity.
              if (isGZipHttpResponse(response)) {
                return responseHandler.handleResponse(new GZipHttpResponse(response));
              } else {
                return responseHandler.handleResponse(response);
              }
            }
          });
    } catch (ClientProtocolException e) {
      throw e;
    } catch (IOException e) {
      throw e;
    }
  }

  @Override
  public HttpResponse execute(HttpHost target, HttpRequest request, HttpContext context)
      throws IOException {
    return client.execute(target, request, context);
  }

  @Override
  public <T> T execute(
      HttpUriRequest request, ResponseHandler<? extends T> responseHandler, HttpContext context)
      throws IOException {
    return client.execute(request, responseHandler, context);
  }

  @Override
  public <T> T execute(
      HttpHost target, HttpRequest request, ResponseHandler<? extends T> responseHandler)
      throws IOException {
    return client.execute(target, request, responseHandler);
  }

  @Override
  public <T> T execute(
      HttpHost target,
      HttpRequest request,
      ResponseHandler<? extends T> responseHandler,
      HttpContext context)
      throws IOException {
    return client.execute(target, request, responseHandler, context);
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
   * GZip圧縮レスポンス判定。
   *
   * @param response HTTPレスポンス
   * @return true:GZIP圧縮 false:非圧縮
   */
  private boolean isGZipHttpResponse(HttpResponse response) {
    // A response with no entity, such as a bodiless 204, is never treated as compressed.
    if (response.getEntity() == null) {
      return false;
    }
    Header contentEncoding = response.getEntity().getContentEncoding();
    if (contentEncoding == null) {
      return false;
    }

    String encoding = contentEncoding.getValue();

    // Matching uses contains, so values like "gzip, deflate" or "x-gzip" count as compressed,
    // while a blank header value does not.
    return !StringUtil.isBlank(encoding) && encoding.contains("gzip");
  }
}
