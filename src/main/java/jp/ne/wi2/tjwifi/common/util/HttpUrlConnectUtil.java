/*
 * Sends one HTTP request per instance over a single HttpURLConnection and turns the response into
 * JSON, a string, a bitmap, a file or a connectivity check result. The constructor rebuilds the
 * URL with an ASCII host, an encoded path and encoded query values, then opens the connection and
 * sets timeouts and the method. Callers then set any extra headers, write a body with setParameter
 * for POST, call startConnect, and finally call exactly one finish method, which reads the status
 * into the shared status field, consumes the body and disconnects. Headers must be set before
 * setParameter or startConnect, because both connect the request.
 */
package jp.ne.wi2.tjwifi.common.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.Authenticator;
import java.net.HttpURLConnection;
import java.net.IDN;
import java.net.MalformedURLException;
import java.net.PasswordAuthentication;
import java.net.URL;
import java.net.URLEncoder;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.zip.GZIPInputStream;
import java.util.zip.InflaterInputStream;

import javax.net.ssl.HttpsURLConnection;

import jp.ne.wi2.tjwifi.common.consts.Consts;
import jp.ne.wi2.tjwifi.common.log.Log;
import jp.ne.wi2.tjwifi.common.log.debug.DebugLogger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * HttpUrlConnectionを使ったHTTP接続のユーティリティ。
 *
 */
public class HttpUrlConnectUtil {

	/**
	 * ログ出力タグ
	 */
	private static final String LOG_TAG = HttpUrlConnectUtil.class.getName();

	/**
	 * Character set used both to write request bodies and to decode response text.
	 */
	private final String charset = "utf-8";
	/**
	 * Last body sent, either the JSON text or the form query string; it stays empty until
	 * setParameter runs.
	 */
	public String debugParameter ="";

	private static final String CONTENT_TYPE_HEADER_KEY = "Content-Type";
	private static final String CONTENT_TYPE_HEADER_VALUE_FORM = "application/x-www-form-urlencoded";
	private static final String CONTENT_TYPE_HEADER_VALUE_JSON = "application/json";
	private static final String ACCEPT_ENCODING_HEADER_KEY = "Accept-Encoding";
	private static final String ACCEPT_ENCODING_HEADER_VALUE = "gzip, deflate";
	private static final String USER_AGENT = "User-Agent";

	private static final String UTF8 = "utf-8";
	private static final String URL_SEPARATOR = "/";
	private static final String QUERY_SEPARATOR = "&";
	private static final String KEY_VALUE_SEPARATOR = "=";

	public static final String METHOD_GET = "GET";
	public static final String METHOD_POST = "POST";
	/**
	 * Values for the isJson arguments: false sends a form-encoded body and true sends a JSON body.
	 */
	public static final boolean IS_FORM_REQUEST = false;
	public static final boolean IS_JSON_REQUEST = true;

	/**
	 * コネクションタイムアウト(ミリ秒)
	 */
	private static final int CONNECTION_TIMEOUT = 5 * 1000;

	/**
	 * タイムアウト時間(ミリ秒)
	 */
	private static final int SOCKET_TIMEOUT = 30 * 1000;

	/**
	 * HTTPメソッド
	 */
	private final String mRequestMethod;

	/**
	 * コネクション
	 */
	private HttpURLConnection con;

	/**
	 * リクエストURL
	 */
	private URL mUrl;

	/**
	 * ロードステータス
	 */
	private int status;

	/**
	 * コンストラクタ
	 */
	public HttpUrlConnectUtil(String url, String requestMethod, boolean isJson) throws IOException, KeyManagementException, NoSuchAlgorithmException {

		// Only GET and POST get an explicit setup below; any other value leaves the connection's
		// method and output flags untouched.
		mRequestMethod = requestMethod;

		// This first encoding is only used to log the URL when encoding changed it; the URL is
		// encoded again below for the connection itself.
		String encodedUrl = encodeUrl(url);

		Log.d(LOG_TAG, "requestUrl:" +url);
		if (!url.equals(encodedUrl)) {
			// 変更された場合はUrlを出す
			Log.d(LOG_TAG, "encodedUrl:" + encodedUrl);
		}

		mUrl = new URL(encodeUrl(url));

		// 古いOSバージョンではkeep-aliveを無効化
		if (Build.VERSION.SDK_INT < 8) {
			// This is a process-wide system property, so it affects every connection in the app,
			// not just this one.
			System.setProperty("http.keepAlive", "false");
		}
		// This only opens the connection object; no network traffic happens until connect or a
		// stream or response call.
		con = getHttpsConnection(mUrl);
		con.setUseCaches(false);
		con.setConnectTimeout(CONNECTION_TIMEOUT);
		con.setReadTimeout(SOCKET_TIMEOUT);

		if (mRequestMethod.equals(METHOD_GET)) {

			con.setRequestMethod(METHOD_GET);
			con.setDoInput(true);
			con.setDoOutput(false);

		} else if(mRequestMethod.equals(METHOD_POST)) {

			con.setRequestMethod(METHOD_POST);
			con.setDoInput(true);
			con.setDoOutput(true);
			// Only POST gets a Content-Type header; a GET request sends none.
			setHeaders(isJson);

		}
	}

	public String getDebugParameter(){
		return debugParameter;
	}

	/**
	 * Convenience form that always sends a form-encoded body.
	 */
	public HttpUrlConnectUtil(String url, String requestMethod) throws Exception {
		this(url, requestMethod, IS_FORM_REQUEST);
	}

	/**
	 * ヘッダの設定
	 */
	public void setHeaders(boolean bool) {
		// true selects application/json; false selects application/x-www-form-urlencoded.
		if (bool) {
			// JSONの場合
			con.setRequestProperty(CONTENT_TYPE_HEADER_KEY, CONTENT_TYPE_HEADER_VALUE_JSON);
		} else {
			con.setRequestProperty(CONTENT_TYPE_HEADER_KEY, CONTENT_TYPE_HEADER_VALUE_FORM);
		}
	}

	/**
	 * ヘッダの設定(User-Agent)
	 */
	public void setUserAgent(String userAgentValue) {
		con.setRequestProperty(USER_AGENT, userAgentValue);
	}

	/**
	 * ヘッダの設定(Accept-Encoding)
	 */
	public void setAcceptEncodingHeader() {
		con.setRequestProperty(ACCEPT_ENCODING_HEADER_KEY, ACCEPT_ENCODING_HEADER_VALUE);
	}
	/**
	 * Custom request header sent as x-wi2-target; like every header here, it must be set before
	 * the connection connects.
	 */
	public void setAccountPlatformHeader(String platformString) {
		con.setRequestProperty("x-wi2-target",platformString);
	}

	/**
	 * パラメータ引数の設定
	 */
	public void setParameter(Map<String, Object> params, boolean isJson) throws IOException {
		// getOutputStream connects the request, so all headers must already be set; it needs
		// doOutput, which only the POST setup enables. A null map value makes getQuery throw when
		// it calls toString.
		OutputStream os = null;
		BufferedWriter writer = null;

		try {
			os = con.getOutputStream();
			writer = new BufferedWriter(
					new OutputStreamWriter(os, charset));
			if(isJson){
				// The JSON path records debugParameter here, while the form path records it inside
				// getQuery.
				debugParameter = JsonUtil.createJSONObject(params).toString();
				writer.write(debugParameter);
			}else{
				writer.write(getQuery(params));
			}
			writer.flush();
		} catch (IOException e) {
			Log.e(LOG_TAG, "サーバに接続失敗しました。または、HTTP送信用パラメータの設定に失敗しました。", e);
			throw e;

		} finally {
			try {
				if (writer != null)
					writer.close();
				if (os != null)
					os.close();
			} catch (IOException e) {
				Log.e(LOG_TAG, "HTTP送信用パラメータの設定に失敗しました。", e);
				throw e;
			}
		}
	}

	/**
	 * 接続開始
	 */
	public void startConnect() throws IOException {
		// The default Authenticator is process-wide and is set before connecting, so an
		// authentication challenge during this request can be answered by BasicAuthenticator.
		Authenticator.setDefault(new BasicAuthenticator());

		if (con != null) {
			con.connect();
		}
	}

	/**
	 * JSONOjectを返します。
	 */
	public JSONObject finishForJSON() throws IOException, JSONException {
		// Returns null for any status other than 200. Body lines are joined without line breaks,
		// which does not change how the JSON parses. The connection is disconnected in every case,
		// so the instance cannot be reused.
		BufferedReader reader = null;
		try {
			status = con.getResponseCode();

			if (status == HttpURLConnection.HTTP_OK) {
				// getResponseStream expands gzip or deflate bodies, which is needed once
				// setAcceptEncodingHeader has been called.
				reader = new BufferedReader(new InputStreamReader(getResponseStream(), charset));
				// レスポンスボディを処理
				StringBuilder builder = new StringBuilder();
				String line;
				while ((line = reader.readLine()) != null) {
					builder.append(line);
				}
				String jsonResponse = builder.toString();
				Log.d(LOG_TAG,con.getURL().toString() + " jsonResponse:" + jsonResponse);
				return new JSONObject(jsonResponse);
			} else {
				Log.e(LOG_TAG, "Server returned non-OK status: " + status);
			}

		} catch(IOException e) {
			Log.d("TAG",e.getMessage(),e);
			throw e;
		} finally {
			if (reader != null) {
				reader.close();
			}
			if (con != null) {
				con.disconnect();
			}
		}
		return null;
	}

	/**
	 * Bitmap を返す。
	 */
	public Bitmap finishForBitmap() throws IOException {
		// Reads con.getInputStream directly rather than getResponseStream. It returns null for a
		// non-200 status and also whenever BitmapFactory cannot decode the stream.
		InputStream is = null;
		try {
			status = con.getResponseCode();
			if (status == HttpURLConnection.HTTP_OK) {
				is = con.getInputStream();
				return BitmapFactory.decodeStream(is);
			}
		} finally {
			if (is != null) {
				is.close();
			}
			if (con != null) {
				con.disconnect();
			}
		}
		return null;
	}

	/**
	 * Fileに保存する。
	 */
	public boolean finishForFileSave(String filepath) throws IOException {
		// Returns true only when the status is 200 and FileUtil reports a successful write. Errors
		// while closing the stream are ignored so that disconnect still runs.
		InputStream is = null;
		try {
			status = con.getResponseCode();
			if (status == HttpURLConnection.HTTP_OK) {
				is = con.getInputStream();
				// 書き込めた場合のみ true
				return is != null && FileUtil.writeToDataFile(is, filepath);
			}
			return false;
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
				}
			}
			if (con != null) {
				con.disconnect();
			}
		}
	}

	/**
	 * InternetCheck を返す。
	 */
	public Boolean finishForCheckInternet() throws IOException {
		// Returns true only for a 200 response whose body, with line terminators removed by
		// readLine, is exactly "Microsoft NCSI". A body of "Microsoft NCSI" followed by a newline
		// still matches, and an empty body or any other status gives false.
		BufferedReader reader = null;
		StringBuilder builder = new StringBuilder();
		try {
			status = con.getResponseCode();

			Log.d(LOG_TAG, "status:" + status);
			if (HttpURLConnection.HTTP_OK == status) {
				reader = new BufferedReader(new InputStreamReader(con.getInputStream(), "utf-8"));
				String line;
				while ((line = reader.readLine()) != null) {
					builder.append(line);
				}
				String jsonResponse = builder.toString();
				if (jsonResponse.length() == 0) {
					// レスポンスが無い場合
					return false;
				}
				return "Microsoft NCSI".equals(jsonResponse);
			}
			return false;
		} finally {
			if (reader != null) {
				reader.close();
			}
			if (con != null) {
				con.disconnect();
			}
		}
	}

	/**
	 * Stringを返します。
	 */
	public String finishForString(long start) throws IOException {
		// Every response, whatever its status, is first recorded in DebugLogger with the given
		// start value. The method returns "" for a non-200 status and the joined body lines for
		// 200.
		BufferedReader reader = null;
		String resultString = "";
		try {
			status = con.getResponseCode();

			// DebugLog用
			DebugLogger.getInstance().addReceiveApiLog(start, status, 999, 999, con.getURL().toString(), "");

			if (status == HttpURLConnection.HTTP_OK) {
				reader = new BufferedReader(new InputStreamReader(getResponseStream(), charset));
				// レスポンスボディを処理
				StringBuilder builder = new StringBuilder();
				String line;
				while ((line = reader.readLine()) != null) {
					builder.append(line);
				}
				resultString = builder.toString();
				Log.d(LOG_TAG,"jsonResponse:" + resultString);
			} else {
				Log.e(LOG_TAG, "Server returned non-OK status: " + status);
			}
		} catch(IOException e) {
			Log.d("TAG",e.getMessage(),e);
			throw e;
		} finally {
			if (reader != null) {
				reader.close();
			}
			if (con != null) {
				con.disconnect();
			}
		}
		return resultString;
	}

	/**
	 * Status Codeを返します。
	 */
	public int getResponseCode() {
		// A status of 0 means no response has been read yet, so the code fetches and caches it.
		// After a finish method the cached value is returned without touching the disconnected
		// connection. An IOException leaves the result at 0.
		if (status == 0) {
			try {
				status = con.getResponseCode();
			} catch (IOException e) {
				Log.d("Error", e.getMessage(),e);
			}
		}
		return status;
	}

	/**
	 * レスポンス本文のストリーム。Accept-Encodingを自前で設定した場合は自動で展開されないため、gzipとdeflateはここで展開する。
	 */
	private InputStream getResponseStream() throws IOException {
		InputStream is = con.getInputStream();
		// The Content-Encoding header is compared without regard to case; any other value, or no
		// header at all, returns the raw stream.
		if ("gzip".equalsIgnoreCase(con.getContentEncoding())) {
			return new GZIPInputStream(is);
		} else if ("deflate".equalsIgnoreCase(con.getContentEncoding())) {
			return new InflaterInputStream(is);
		}
		return is;
	}

	public static class BasicAuthenticator extends Authenticator {

		@Override
		protected PasswordAuthentication getPasswordAuthentication() {
			// リクエストしているURLが認証対象か判定する
			String url = String.format(
					Locale.JAPAN,
					"%s://%s:%d",
					getRequestingProtocol(),
					getRequestingHost(),
					getRequestingPort());
			// The string compared holds scheme, host and port, with no path. Credentials are
			// offered only when it starts with API_PLATFORM_URL; returning null gives no
			// credentials.
			if (url.startsWith(Consts.API_PLATFORM_URL)) {
				return new PasswordAuthentication(Consts.API_PLATFORM_USER,
						Consts.API_PLATFORM_PASSWORD.toCharArray());
			} else {
				return null;
			}
		}
	}

	/**
	 * Maps the normalized language to a path suffix of the terms URL: "zh-cn" gives "cn/", "zh-tw"
	 * gives "tw/", "ko" and "th" keep their codes, and both "en-us" and every other language give
	 * "en/".
	 */
	public static String getWifiServiceTermsOfUseUrl() {
		String baseUrl = Consts.UPDATE_SSID_TERMS_OF_USE;

		if (LocaleUtil.getLangWithInvalidLocaleToEnUs().equals("en-us")) {
			return baseUrl +"en/";
		} else if (LocaleUtil.getLangWithInvalidLocaleToEnUs().equals("zh-cn")) {
			return baseUrl +"cn/";
		} else if (LocaleUtil.getLangWithInvalidLocaleToEnUs().equals("zh-tw")) {
			return baseUrl +"tw/";
		} else if (LocaleUtil.getLangWithInvalidLocaleToEnUs().equals("ko")) {
			return baseUrl +"ko/";
		} else if (LocaleUtil.getLangWithInvalidLocaleToEnUs().equals("th")) {
			return baseUrl +"th/";
		} else {
			// それ以外の場合はenを設定
			return baseUrl +"en/";
		}
	}


	// ////////////////////////////////////////////////////////////////////////////////////////////
	// ////////////////////////////////////////////////////////////////////////////////////////////
	// private
	// ////////////////////////////////////////////////////////////////////////////////////////////
	// ////////////////////////////////////////////////////////////////////////////////////////////

	private static HttpURLConnection getHttpsConnection( URL url) throws IOException, KeyManagementException, NoSuchAlgorithmException {

		final HttpURLConnection conn;
		// Both branches call the same openConnection; the cast in the https branch only asserts
		// the returned type. Certificate checks are left to the platform defaults.
		if ("https".equals(url.getProtocol())) {
			// 証明書とホスト名はプラットフォーム標準の検証を使う
			conn = ((HttpsURLConnection) url.openConnection());
		} else {
			conn = (HttpURLConnection)url.openConnection();
		}

		return conn;
	}

	/**
	 * Pairs follow the map's iteration order. Keys and values are both URL-encoded, so a space
	 * becomes "+": the entry "a b" mapped to "x&y" produces "a+b=x%26y".
	 */
	private String getQuery(Map<String, Object> params){
		StringBuilder result = new StringBuilder();
		boolean first = true;
		for (Map.Entry<String,Object> entry : params.entrySet()) {
			if (first) {
				first = false;
			} else {
				result.append(QUERY_SEPARATOR);
			}
			try {
				result.append(URLEncoder.encode(entry.getKey(),charset));
				result.append(KEY_VALUE_SEPARATOR);
				result.append(URLEncoder.encode(entry.getValue().toString(),charset));
			} catch (UnsupportedEncodingException e) {
				Log.e(LOG_TAG ,"ありえない", e);
			}
		}
		debugParameter = result.toString();
		return result.toString();
	}

	/**
	 * The URL is rebuilt only from protocol, host, port, path and query, so any user info or
	 * "#fragment" in the source is dropped. A URL that cannot be parsed is returned unchanged.
	 */
	private static String encodeUrl(String sourceUrl) {
		try {
			URL url = new URL(sourceUrl);

			// ドメイン名はIDNからASCIIに変換する
			String convertedHost = IDN.toASCII(url.getHost());
			String convertedPath = encodeUrlPath(url.getPath());
			String convertedQuery = encodeQueries(url.getQuery());

			return createUrl(url.getProtocol(),convertedHost,url.getPort(),convertedPath,convertedQuery);

		} catch (MalformedURLException e) {
			// URLが生成できない場合はしょうがないのでそのまま返す
			Log.e(LOG_TAG, "URLの生成に失敗しました。そのまま返却します。"+sourceUrl, e);
			return sourceUrl;
		}
	}

	/**
	 * A null query stays null, so createUrl adds no "?". String.split drops trailing empty parts,
	 * so "a=1&" becomes "a=1".
	 */
	private static String encodeQueries(String query) {
		if (query == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder(query.length());
		boolean first = true;
		for (String nameValuePair : query.split(QUERY_SEPARATOR)) {
			if (first) {
				first = false;
			} else {
				sb.append(QUERY_SEPARATOR);
			}
			sb.append(encodeQuery(nameValuePair));
		}
		return sb.toString();
	}

	private static String encodeQuery(String query) {
		// Only the value is encoded and the key is left as it is. The pair is split at the first
		// "=" only, so an "=" inside the value, as at the end of a token, is kept. A pair with no
		// "=" is passed through unchanged.
		String[] keyValue= query.split(KEY_VALUE_SEPARATOR, 2);
		try {
			// URLEncoder turns a space in the value into "+", so "q=a b" becomes "q=a+b".
			return keyValue.length >= 2 ? keyValue[0] + KEY_VALUE_SEPARATOR + URLEncoder.encode(keyValue[1], UTF8): query;
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException("エンコードに失敗あり得ない",e);
		}
	}

	/**
	 * Example: "/a b/%41" splits into "", "a b" and "%41". "a b" becomes "a+b" and then "a%20b",
	 * while "%41" becomes "%2541" and is turned back into "%41", giving "/a%20b/%41". A literal
	 * "+" becomes "%2B" before the replacement, so it is never mistaken for a space.
	 */
	private static String encodeUrlPath(String path) {
		// The -1 limit keeps empty segments, so the leading and trailing slashes survive. A space
		// becomes "%20", and an escape already in the path is kept.
		String[] pathElements = path.split(URL_SEPARATOR, -1);
		StringBuilder sb = new StringBuilder(path.length());
		boolean first = true;
		for (String el : pathElements) {
			if(first) {
				first = false;
			}else {
				sb.append(URL_SEPARATOR);
			}
			try {
				sb.append(URLEncoder.encode(el, UTF8).replace("+", "%20")
						.replaceAll("%25([0-9A-Fa-f]{2})", "%$1"));
			} catch (UnsupportedEncodingException e) {
				throw new RuntimeException("エンコードに失敗あり得ない",e);
			}
		}
		return sb.toString();
	}

	private static String createUrl(String protocol,String host,int port,String path,String query) {

		StringBuilder sb = new StringBuilder();
		sb.append(protocol);
		sb.append("://");
		sb.append(host);
		// URL.getPort returns -1 when the source has no explicit port, so no ":port" is added in
		// that case.
		if(port > 0) {
			sb.append(":");
			sb.append(port);
		}
		sb.append(path);
		// Only a null query omits the "?"; an empty query string still produces a trailing "?".
		if(query != null) {
			sb.append("?");
			sb.append(query);
		}

		return sb.toString();
	}

	static {
		// Digest認証でサーバ/プロキシの検証を有効化
	    Properties p = System.getProperties();
	    // Runs once when the class loads, so these process-wide properties are set before any
	    // connection made through this class.
	    p.put("http.auth.digest.validateServer", "true");
	    p.put("http.auth.digest.validateProxy", "true");
	}
}
