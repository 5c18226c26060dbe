/*
 * Implements the ApiLogic calls by turning each one into a single HTTP exchange with a freshly
 * built Apache client that is shut down when the exchange ends. The JSON-based calls first check
 * BackgroundService.isOnline and, when offline, return a result object carrying
 * RESULT_CODE_OFFLINE without touching the network. Otherwise they build a JSONObject, POST it
 * through sendHttpRequest and wrap the parsed reply, or any exception, in the matching value
 * object. The image calls use sendHttpGet instead, which returns raw bytes only for HTTP 200.
 * Every client gets the same timeouts, User-Agent and account-platform credentials from
 * createHttpClient.
 */
package jp.ne.wi2.tjwifi.service.logic.api.impl;

import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import jp.ne.wi2.tjwifi.TjwifiApp;
import jp.ne.wi2.tjwifi.background.service.BackgroundService;
import jp.ne.wi2.tjwifi.common.consts.Consts;
import jp.ne.wi2.tjwifi.common.consts.Type;
import jp.ne.wi2.tjwifi.common.log.Log;
import jp.ne.wi2.tjwifi.common.util.PackageUtil;
import jp.ne.wi2.tjwifi.common.util.StringUtil;
import jp.ne.wi2.tjwifi.service.logic.api.ApiAccessor;
import jp.ne.wi2.tjwifi.service.logic.api.ApiLogic;
import jp.ne.wi2.tjwifi.service.logic.api.core.GZipHttpClient;
import jp.ne.wi2.tjwifi.service.logic.vo.api.AccountReacquireVo;
import jp.ne.wi2.tjwifi.service.logic.vo.api.AccountStatusVo;
import jp.ne.wi2.tjwifi.service.logic.vo.api.DownloadVo;
import jp.ne.wi2.tjwifi.service.logic.vo.api.RecommendRegisterVo;
import jp.ne.wi2.tjwifi.service.logic.vo.api.RecommendSyncTokenVo;
import jp.ne.wi2.tjwifi.service.logic.vo.api.StaticMapVo;
import jp.ne.wi2.tjwifi.service.logic.vo.api.TimelineThumbnailVo;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.Credentials;
import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHeader;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * ApiLogic実装クラス。
 */
public class ApiLogicImpl implements ApiLogic {

  private static final String LOG_TAG = "ApiLogicImpl";

  /**
   * A reply body that begins exactly with this text, with the same case and nothing before it, is
   * treated as HTML and yields a null result instead of being parsed as JSON.
   */
  private static final String HTML_HEADER = "<!DOCTYPE html";
  /**
   * Timeouts are in milliseconds: 5 seconds to connect, and 30 seconds of socket inactivity while
   * reading.
   */
  private static final int SOCKET_TIMEOUT = 30000;
  private static final int CONNECTION_TIMEOUT = 5000;
  private static final String UTF8 = "utf-8";
  private static final String LOG_FORMAT_STATUS = "status code %s. for [%s]";
  private static final String APPLICATION_ID = "application_id";
  private static final String URL_NOTIFY_TOKEN_SYNCHRONIZATION = Consts.API_BASE_URL + "/recommend/sync-token";
  private static final String URL_USER_ATTRIBUTE_REGISTRATION = Consts.API_BASE_URL + "/recommend/register";
  private static final String URL_DOWNLOAD_FAQ = Consts.API_BASE_URL + "/faq/download";
  private static final String URL_TIMELINE_THUMBNAIL = Consts.API_BASE_URL + "/timeline/thumbnail";
  /**
   * Static map images come from SERVER_URL rather than API_BASE_URL and are fetched with GET, not
   * through the JSON POST path.
   */
  private static final String URL_STATIC_MAP = Consts.SERVER_URL + "/maps/api/staticmap";
  private static final String STATIC_MAP_ZOOM = "16";
  private static final Header CONTENT_TYPE_HEADER = new BasicHeader("Content-Type", "application/json");
  /**
   * Sent only on POSTs built by createGZipHttpPost; GET requests carry no Accept-Encoding header.
   */
  private static final Header ACCEPT_ENCODING_HEADER = new BasicHeader("Accept-Encoding", "gzip, deflate");

  private final String userAgent;

  /**
   * Derives the User-Agent from the application context; the other constructor takes a given
   * value, and passing null there leaves the client's default in place.
   */
  public ApiLogicImpl() {
    this(PackageUtil.getApiUserAgent(TjwifiApp.getContext()));
  }

  public ApiLogicImpl(String userAgent) {
    this.userAgent = userAgent;
  }

  /**
   * アカウント状態取得APIを呼び出す。.
   *
   * @param service_id service-id
   * @return API実行結果
   */
  @Override
  public AccountStatusVo callAccountStatusApi(String service_id) {
    if (!BackgroundService.isOnline()) {
      // オフライン
      return new AccountStatusVo(ApiLogic.RESULT_CODE_OFFLINE);
    }

    // Status and reacquire requests share this URL and the same application_id body; only the
    // x-wi2-target header value tells the server which operation is meant.
    String url = Consts.ACCOUNT_PLATFORM_URL; // API呼び出しURL

    try {
      // パラメータの準備
      JSONObject params = new JSONObject();
      params.put(APPLICATION_ID, service_id);

      // http request
      JSONObject jsonObject =
          sendHttpRequest(url, params, Consts.HTTP_HEADER_WI2TARGET_STATUS);
      return new AccountStatusVo(jsonObject);
    } catch (Exception e) {
      Log.e(LOG_TAG, "callAccountStatusApi", e);
      // Any failure ends here instead of reaching the caller, including network errors, non-JSON
      // replies rethrown as IOException, and errors while building the JSON.
      return new AccountStatusVo(e); // 例外
    }
  }

  @Override
  public AccountReacquireVo callAccountReacquireApi(String service_id) {
    if (!BackgroundService.isOnline()) {
      // オフライン
      return new AccountReacquireVo(ApiLogic.RESULT_CODE_OFFLINE);
    }

    String url = Consts.ACCOUNT_PLATFORM_URL; // API呼び出しURL

    try {
      // パラメータの準備
      JSONObject params = new JSONObject();
      params.put(APPLICATION_ID, service_id);

      // http request
      JSONObject jsonObject =
          sendHttpRequest(url, params, Consts.HTTP_HEADER_WI2TARGET_ACQUIRE);
      return new AccountReacquireVo(jsonObject);
    } catch (Exception e) {
      Log.e(LOG_TAG, "callAccountReacquireApi", e);
      return new AccountReacquireVo(e); // 例外
    }
  }

  @Override
  public RecommendSyncTokenVo callNotifyTokenSynchronizationApi(String epid, String token) {
    if (!BackgroundService.isOnline()) {
      // オフライン
      return new RecommendSyncTokenVo(ApiLogic.RESULT_CODE_OFFLINE);
    }
    try {
      JSONObject params = new JSONObject();
      params.put("epid", epid);
      params.put("token", token);
      // A null epid or token drops that key from the body, since org.json's put removes the
      // mapping for a null value.
      return new RecommendSyncTokenVo(sendHttpRequest(URL_NOTIFY_TOKEN_SYNCHRONIZATION, params, null));
    } catch (Exception e) {
      Log.e(LOG_TAG, "callNotifyTokenSynchronizationApi", e);
      return new RecommendSyncTokenVo(e); // 例外
    }
  }

  @Override
  public RecommendRegisterVo callUserAttributeRegistrationApi(String epid, String locale) {
    if (!BackgroundService.isOnline()) {
      // オフライン
      return new RecommendRegisterVo(ApiLogic.RESULT_CODE_OFFLINE);
    }
    try {
      JSONObject params = new JSONObject();
      params.put("epid", epid);
      params.put("locale", locale);
      return new RecommendRegisterVo(sendHttpRequest(URL_USER_ATTRIBUTE_REGISTRATION, params, null));
    } catch (Exception e) {
      Log.e(LOG_TAG, "callUserAttributeRegistrationApi", e);
      return new RecommendRegisterVo(e); // 例外
    }
  }

  @Override
  public DownloadVo callDownloadFaqApi(String lastUpdate, String lang) {
    if (!BackgroundService.isOnline()) {
      // オフライン
      return new DownloadVo(ApiLogic.RESULT_CODE_OFFLINE);
    }
    try {
      JSONObject params = new JSONObject();
      // A null lastUpdate is passed through nullToDefault, so the last_update key is still sent
      // rather than being dropped by put.
      params.put("last_update", StringUtil.nullToDefault(lastUpdate, ""));
      params.put("lang", lang);
      return new DownloadVo(sendHttpRequest(URL_DOWNLOAD_FAQ, params, null));
    } catch (Exception e) {
      Log.e(LOG_TAG, "callDownloadFaqApi", e);
      return new DownloadVo(e); // 例外
    }
  }

  @Override
  public TimelineThumbnailVo callTimelineThumbnailApi(String epid, Double lat, Double lng, int count, String lang,
      boolean recommendRequired) {
    if (!BackgroundService.isOnline()) {
      // オフライン
      return new TimelineThumbnailVo(ApiLogic.RESULT_CODE_OFFLINE);
    }
    try {
      JSONObject params = new JSONObject();
      params.put("epid", epid);
      // lat and lng are boxed Doubles, so the Object overload of put is used, and a null
      // coordinate leaves the key out altogether.
      params.put("lat", lat);
      params.put("lng", lng);
      params.put("count", count);
      params.put("lang", lang);
      params.put("recommend_required", recommendRequired);
      return new TimelineThumbnailVo(sendHttpRequest(URL_TIMELINE_THUMBNAIL, params, null));
    } catch (Exception e) {
      Log.e(LOG_TAG, "callTimelineThumbnailApi", e);
      return new TimelineThumbnailVo(e); // 例外
    }
  }

  @Override
  public InputStream callContentImageApi(String url) {
    // Offline state, a blank URL, a non-200 status and any exception all return null alike, so
    // callers cannot tell these cases apart.
    if (!BackgroundService.isOnline() || StringUtil.isBlank(url)) {
      return null;
    }
    try {
      byte[] image = sendHttpGet(url);
      // The whole body is already in memory, so the returned stream stays valid after the client
      // is shut down.
      return image == null ? null : new ByteArrayInputStream(image);
    } catch (Exception e) {
      Log.e(LOG_TAG, "callContentImageApi", e);
      return null;
    }
  }

  @Override
  public StaticMapVo callStaticMapApi(String lat, String lng, int width) {
    if (!BackgroundService.isOnline()) {
      // オフライン
      return new StaticMapVo(ApiLogic.RESULT_CODE_OFFLINE);
    }
    try {
      String center = lat + "," + lng;
      // The height is half the width by integer division, and the marker sits at the map centre.
      // For example, lat 35.0, lng 139.0 and width 601 give a query holding center=35.0,139.0,
      // size=601x300 and markers=35.0,139.0. Locale.US keeps the %d digits in ASCII.
      String url = String.format(Locale.US, "%s?center=%s&zoom=%s&size=%dx%d&markers=%s&key=%s",
          URL_STATIC_MAP, center, STATIC_MAP_ZOOM, width, width / 2, center, Consts.GOOGLE_MAP_API_KEY);
      byte[] image = sendHttpGet(url);
      if (image == null) {
        // A null from sendHttpGet means the status was not 200, and that is reported as the
        // generic unknown result code.
        return new StaticMapVo(ApiAccessor.RESULT_CODE_UNKNOWN);
      }
      StaticMapVo vo = new StaticMapVo(Type.ApiResultCode.SUCCESS.getValue());
      // NO_WRAP yields a single line of Base64 with no newline characters.
      vo.setStaticMap(Base64.encodeToString(image, Base64.NO_WRAP));
      return vo;
    } catch (Exception e) {
      Log.e(LOG_TAG, "callStaticMapApi", e);
      return new StaticMapVo(e); // 例外
    }
  }

  /**
   * GETでデータを取得する。.
   *
   * @param url URL
   * @return 取得したデータ（HTTPステータスが200以外の場合null）
   * @throws IOException IOException
   */
  private byte[] sendHttpGet(String url) throws IOException {
    // The no-argument createHttpClient registers the account-platform credentials scoped to that
    // host only, so images on other hosts are fetched without them.
    HttpClient client = createHttpClient();
    try {
      return client.execute(new HttpGet(url), new ResponseHandler<byte[]>() {
        @Override
        public byte[] handleResponse(HttpResponse response) throws IOException {
          int statusCode = response.getStatusLine().getStatusCode();
          Log.d(LOG_TAG, String.format(Locale.JAPAN, LOG_FORMAT_STATUS, statusCode, url));
          // Any status other than 200, including 204, yields null rather than an exception.
          if (statusCode != java.net.HttpURLConnection.HTTP_OK) {
            return null;
          }
          return EntityUtils.toByteArray(response.getEntity());
        }
      });
    } finally {
      // Shutting down releases the connection after the handler has consumed the body; the client
      // is not reused.
      client.getConnectionManager().shutdown();
    }
  }

  /**
   * POSTメッソド作成。.
   *
   * @param url       通信URL
   * @param json      パラメータJSON
   * @param wi2Target WI2ターゲットヘッダー指定
   * @param headers   追加ヘッダー
   * @return POSTメッソド
   * @throws IOException UnsupportedEncodingException
   */
  private HttpPost createHttpPost(String url, JSONObject json, String wi2Target, Header... headers) throws IOException {
    HttpPost httpPost = new HttpPost(url);

    // Headers end up in this order: Content-Type, then x-wi2-target when wi2Target is not blank,
    // then any extra headers. setHeaders replaces whatever headers the request held before.
    List<Header> headerList = new ArrayList<>();
    headerList.add(CONTENT_TYPE_HEADER);
    if (StringUtil.isNotBlank(wi2Target)) {
      headerList.add(new BasicHeader("x-wi2-target", wi2Target));
    }
    Collections.addAll(headerList, headers);
    httpPost.setHeaders(headerList.toArray(new Header[]{}));

    // The JSON body is encoded as UTF-8 text.
    StringEntity stringEntity = new StringEntity(json.toString(), UTF8);
    httpPost.setEntity(stringEntity);

    return httpPost;
  }

  /**
   * gzip圧縮を受け付けるPOSTメソッドを作成する。.
   *
   * @param url       URL
   * @param json      パラメータJSON
   * @param wi2Target WI2ターゲットヘッダー指定
   * @return POSTメソッド
   * @throws IOException   IOException
   */
  private HttpPost createGZipHttpPost(String url, JSONObject json, String wi2Target) throws IOException {
    return createHttpPost(url, json, wi2Target, ACCEPT_ENCODING_HEADER);
  }

  /**
   * httpClientを作成する。.
   *
   * @return httpClientを
   */
  private DefaultHttpClient createHttpClient() throws IOException {
    // Throws MalformedURLException, an IOException, if ACCOUNT_PLATFORM_DOMAIN is not a valid URL.
    return createHttpClient(new URL(Consts.ACCOUNT_PLATFORM_DOMAIN), Consts.WIFI_ACCOUNT_API_CREDENTIALS);
  }

  /**
   * HttpClientを生成する。.
   *
   * @param authenticationDomain URL
   * @param credentials          Credential
   * @return DefaultHttpClient
   */
  private DefaultHttpClient createHttpClient(URL authenticationDomain, Credentials credentials) {
    DefaultHttpClient httpClient = new DefaultHttpClient();

    if (authenticationDomain != null && credentials != null) {
      // URL.getPort returns -1 when the domain has no explicit port, and AuthScope treats -1 as
      // any port, so the credentials then apply to every port of that host.
      AuthScope authScope = new AuthScope(authenticationDomain.getHost(), authenticationDomain.getPort());
      httpClient.getCredentialsProvider().setCredentials(authScope, credentials);
    }

    final HttpParams httpParams = httpClient.getParams();

    // タイムアウト時間設定
    HttpConnectionParams.setConnectionTimeout(httpParams, CONNECTION_TIMEOUT);
    HttpConnectionParams.setSoTimeout(httpParams, SOCKET_TIMEOUT);

    // A null value keeps the library's default User-Agent.
    if (userAgent != null) {
      httpParams.setParameter(CoreProtocolPNames.USER_AGENT, userAgent);
    }

    return httpClient;
  }

  /**
   * HTTPリクエスト送信。.
   *
   * @param url       URL
   * @param postParam リクエストパラメータ
   * @param wi2Target WI2ターゲットヘッダー指定
   * @return レスポンスデーター
   * @throws IOException IOException
   */
  private JSONObject sendHttpRequest(String url, JSONObject postParam, String wi2Target) throws IOException {
    // HTTPクライアント作成
    HttpClient client = new GZipHttpClient(createHttpClient());

    // POSTメソッド作成
    HttpPost post = createGZipHttpPost(url, postParam, wi2Target);

    // メソッド名を取得
    String calledMethodName = new Throwable().getStackTrace()[1].getMethodName();
    // ログに残す
    String startLogMessage =
        String.format("called by %s: params = [%s]", calledMethodName, postParam.toString());
    // The log names the public method that called sendHttpRequest, taken from the caller frame of
    // a fresh stack trace, together with the full request body.
    Log.d(LOG_TAG, startLogMessage);

    // This two-argument execute is the overload GZipHttpClient wraps, so a gzip-encoded reply
    // reaches this handler as a GZipHttpResponse.
    try {
      // HTTPリクエスト実行
      return client.execute(
          post,
          new ResponseHandler<JSONObject>() {
            @Override
            public JSONObject handleResponse(HttpResponse response) throws IOException {
              // The status code is only logged; a JSON body is returned whatever the status, so
              // callers see error replies through their own fields.
              int statusCode = response.getStatusLine().getStatusCode();
              String logMessageSuffix = "called by " + calledMethodName + ": ";
              // For example, a 200 reply to the FAQ call logs "called by callDownloadFaqApi:
              // status code 200. for [" followed by the URL and "]".
              String logMessage =
                  logMessageSuffix
                      + String.format(Locale.JAPAN, LOG_FORMAT_STATUS, statusCode, url);

              // A response without a body, such as 204 or 304, is treated like an HTML page.
              if (response.getEntity() == null) {
                return null;
              }
              String result;
              // UTF-8 is used only when the entity declares no charset of its own.
              result = EntityUtils.toString(response.getEntity(), UTF8);

              if (result.startsWith(HTML_HEADER)) {
                // html
                return null;
              }

              try {
                JSONObject resultJson = new JSONObject(result);
                Log.d(LOG_TAG, logMessage + " ,jsonParam = " + resultJson.toString());
                return resultJson;
              } catch (JSONException e) {
                Log.d(LOG_TAG, logMessage);
                Log.e(LOG_TAG, "entity [" + result + "]");
                // Wrapping the parse error in IOException keeps the method's checked exception
                // type; the public callers catch it and build their result from the exception.
                throw new IOException(e);
              }
            }
          });
    } finally {
      // Runs after the handler returns or throws, so the connection is released even when the
      // reply is not JSON.
      client.getConnectionManager().shutdown();
    }
  }
}
