/*
 * Wraps a single HttpURLConnection per instance. The constructor re-encodes the URL, opens the
 * connection with timeouts and GET/POST settings, and sets Content-Type for POST. Callers may then
 * add headers, write a POST body with setParameter, call startConnect, and finish with one
 * finishFor* method; each reads the status into the shared status field, consumes the body in its
 * own form, and disconnects in its finally block. getResponseCode reuses that cached status, and a
 * static block sets digest-authentication validation properties once, when the class loads.
 */
package jp.ne.wi2.wi2tools.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.util.Log;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.IDN;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.Properties;
import java.util.zip.GZIPInputStream;
import java.util.zip.InflaterInputStream;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpUrlConnectUtil {
	private static final String LOG_TAG = HttpUrlConnectUtil.class.getName();
	public static final String METHOD_GET = "GET";
	public static final String METHOD_POST = "POST";
	/**
	 * finishForCheckInternet compares this with the whole body after its lines are joined, so the
	 * match is exact and case sensitive.
	 */
	private static final String CHECK_REACHABLE_BODY = "Microsoft NCSI";
	private static final int CHECK_REACHABLE_STATUS_CODE = 200;

	private final String mRequestMethod;
	private URL mUrl;
	private HttpURLConnection con;
	/**
	 * Zero means the status has not been read yet; getResponseCode relies on this to decide
	 * whether to query the connection.
	 */
	private int status;

	//JSONで送信するか否か
	public static final boolean IS_FORM_REQUEST = false;
	public static final boolean IS_JSON_REQUEST = true;

	private static final String KEY_VALUE_SEPARATOR = "=";
	private static final String QUERY_SEPARATOR = "&";
	private static final String URL_SEPARATOR = "/";
	/**
	 * Holds the last body text that getQuery or the JSON branch of setParameter produced, so it
	 * stays empty until a body is built.
	 */
	public String debugParameter = "";

	//リクエストbody生成用
	private final String charset = "utf-8";
	private static final String UTF8 = "utf-8";

	// ---------------------------------------------------------------------------------------------
	// | Connection
	// ---------------------------------------------------------------------------------------------

	private static final int CONNECTION_TIMEOUT = 5000; //5s
	private static final int SOCKET_TIMEOUT = 30000; //30s

	private static final String CONTENT_TYPE_HEADER_KEY = "Content-Type";
	private static final String CONTENT_TYPE_HEADER_VALUE_FORM = "application/x-www-form-urlencoded";
	private static final String CONTENT_TYPE_HEADER_VALUE_JSON = "application/json";
	private static final String USER_AGENT = "User-Agent";

	private static final String ACCEPT_ENCODING_HEADER_KEY = "Accept-Encoding";
	private static final String ACCEPT_ENCODING_HEADER_VALUE = "gzip, deflate";



	// ---------------------------------------------------------------------------------------------
	// | Constructor
	// ---------------------------------------------------------------------------------------------
	public HttpUrlConnectUtil(final String requestUrl, final String requestMethod) throws Exception {
		// Defaults to a form-encoded body, which only matters for POST.
		this(requestUrl, requestMethod, IS_FORM_REQUEST);
	}

	/**
	 * HttpURLConnectionのコンストラクタ。
	 * 引数のURL、RequestMethodを設定し、URL、HttpURLConnectionをフィールドに保持する。
	 * @param requestUrl リクエストURL(http://ドメイン/パス)
	 * @param requestMethod リクエストメソッド(GET/POST)
	 * @param isJsonRequest （POSTのみ）JSONで送信するか否か
	 * @throws IOException
	 * @throws KeyManagementException
	 * @throws NoSuchAlgorithmException
	 */
	public HttpUrlConnectUtil(final String requestUrl, final String requestMethod, boolean isJsonRequest) throws IOException, KeyManagementException, NoSuchAlgorithmException {
		super();
		mRequestMethod = requestMethod;

		// The encoded form is logged only when it differs from the input; the URL object is built
		// from a second encodeUrl call on the same string.
		String encodeUrl = encodeUrl(requestUrl);
		Log.d(LOG_TAG, "requestUrl:" + requestUrl);
		if(!requestUrl.equals(encodeUrl)) {
			Log.d(LOG_TAG,"encodedUrl:" + encodeUrl);
		}
		mUrl = new URL(encodeUrl(requestUrl));

		// System.setProperty is JVM-wide, so on these old SDKs keep-alive is turned off for every
		// connection in the process, not just this one.
		if (Build.VERSION.SDK_INT < 8) {
			System.setProperty("http.keepAlive", "false");
		}

		con = getHttpsConnection(mUrl);
		con.setUseCaches(false);
		con.setConnectTimeout(CONNECTION_TIMEOUT);
		con.setReadTimeout(SOCKET_TIMEOUT);
		// A method other than GET or POST matches neither branch, so the connection keeps
		// HttpURLConnection's default GET, with no output and no Content-Type.
		if (mRequestMethod.equals(METHOD_GET)) {
			con.setRequestMethod(METHOD_GET);
			con.setDoInput(true);
			con.setDoOutput(false);

		} else if (mRequestMethod.equals(METHOD_POST)) {
			con.setRequestMethod(METHOD_POST);
			con.setDoInput(true);
			con.setDoOutput(true);
			setHeaders(isJsonRequest);
		}
	}
	// ---------------------------------------------------------------------------------------------

	public String getDebugParameter(){
		return debugParameter;
	}


	/**
	 * （POSTのみ）リクエストヘッダを設定する。
	 * @param isJson
	 */
	public void setHeaders(boolean isJson) {
		// Must run before the connection is opened; HttpURLConnection rejects request properties
		// once it is connected.
		if(isJson) {
			con.setRequestProperty(CONTENT_TYPE_HEADER_KEY, CONTENT_TYPE_HEADER_VALUE_JSON);
		} else {
			con.setRequestProperty(CONTENT_TYPE_HEADER_KEY, CONTENT_TYPE_HEADER_VALUE_FORM);
		}
	}

	/**
	 * User-Agentを設定する
	 * @param value
	 */
	public void setUserAgent(String value) {
		con.setRequestProperty(USER_AGENT, value);
	}

	/**
	 * Accept-Encording：を設定する
	 * 但し、当該メッセージを設定しても、本当に適用されたかどうかは不明
	 */
	public void setAcceptEncodingHeader() {
		// Only finishForJSON and finishForString decompress, through getResponseStream; the
		// bitmap, file and reachability readers use the raw input stream.
		con.setRequestProperty(ACCEPT_ENCODING_HEADER_KEY, ACCEPT_ENCODING_HEADER_VALUE);
	}

	/**
	 * （POSTのみ）リクエストボディを設定し、送信する。
	 * @param parameters key-valueのMap
	 * @param isJson
	 * @throws IOException
	 */
	public void setParameter(Map<String, Object>parameters, boolean isJson) throws IOException {

		OutputStream os = null;
		BufferedWriter writer = null;

		try {
			// getOutputStream connects implicitly, so any header setters must already have run,
			// and a later startConnect has nothing left to do.
			os = con.getOutputStream();
			writer = new BufferedWriter(new OutputStreamWriter(os, UTF8));
			if(isJson) {
				JSONObject jsonParams = JsonUtil.createJSONObject(parameters);
				debugParameter = jsonParams.toString();
				writer.write(jsonParams.toString());
			} else {
				// getQuery also records the encoded form in debugParameter, so both branches leave
				// the sent body there.
				writer.write(getQuery(parameters));
			}
			writer.flush();
		} catch (IOException e) {
			Log.e(LOG_TAG, "サーバに接続失敗しました。または、HTTP送信用パラメータの設定に失敗しました。", e);
			throw e;
		} finally {
			// An IOException thrown while closing is rethrown from finally, and it replaces any
			// exception from the try block.
			try {
				if (writer != null) {
					writer.close();
				}
				if (os != null) {
					os.close();
				}
			} catch (IOException e) {
				Log.e(LOG_TAG, "HTTP送信用パラメータの設定に失敗しました。", e);
				throw e;
			}
		}
	}

	/**
	 * 接続を開始する。
	 * @throws IOException
	 */
	public void startConnect() throws IOException {
		// connect is ignored on an already connected connection, so calling this after
		// setParameter is harmless.
		if (con != null) {
			con.connect();
		}
	}

	/**
	 * レスポンスをJSONとして受信し、切断する。
	 * ステータスが200以外の場合はnullを返す。
	 * IOExceptionが発生した場合はそのまま送出する。＜予想される原因＞</br>
	 * ・ネットワークが使えない
	 * ・サーバのURLが間違っている
	 * ・サーバのパスが間違っている
	 * ・サーバと接続できるけどSSLの証明書が設定されていない
	 * @return レスポンスのJSON
	 * @throws IOException
	 * @throws JSONException
	 */
	public JSONObject finishForJSON() throws IOException, JSONException {
		BufferedReader br = null;

		final StringBuilder sb = new StringBuilder();
		String line = "";
		try{
			// getResponseCode sends the request if it has not been sent yet, so a POST body has to
			// be written before this point.
			status = con.getResponseCode();
			if (status == HttpURLConnection.HTTP_OK) {
				final InputStreamReader isr = new InputStreamReader(
						getResponseStream(), "utf-8");
				br = new BufferedReader(isr);
				// readLine drops line terminators, so a multi-line JSON body is joined without
				// newlines, which the JSON parser tolerates.
				while ((line = br.readLine()) != null) {
					sb.append(line);
				}
				String jsonResponse = sb.toString();
				Log.d(LOG_TAG, con.getURL().toString() + " jsonResponse:" + jsonResponse);
				// A JSONException from malformed text still passes through finally, so the reader
				// is closed and the connection dropped.
				return new JSONObject( jsonResponse );
			} else {
				Log.e(LOG_TAG, "Server returned non-OK status: " + status);
			}
			// A non-200 response gives null; callers can get the code from getResponseCode, which
			// returns the value cached here.
			return null;
		} catch (IOException e) {
			final String TAG = "TAG";
			Log.d(TAG, e.getMessage(), e);
			throw e;
		} finally {
			if(br != null) {
				br.close();
			}
			if(con != null) {
				con.disconnect();
			}
		}
	}

	/**
	 * レスポンスを画像として受信し、切断する。
	 * ステータスが200以外の場合はnullを返す
	 * @return
	 * @throws IOException
	 */
	public Bitmap finishForBitmap() throws IOException {
		InputStream in = null;
		try {
			status = con.getResponseCode();
			if (status == HttpURLConnection.HTTP_OK) {
				in = con.getInputStream();
				// BitmapFactory.decodeStream returns null for data it cannot decode, so null here
				// can mean either a non-200 status or an unreadable image.
				Bitmap src = BitmapFactory.decodeStream(in);
				return src;
			}
			return null;
		} finally {
			if (in != null) {
				in.close();
			}
			if(con != null) {
				con.disconnect();
			}
		}
	}

	/**
	 * for jpeg file download
	 * レスポンスをファイルに保存し、切断する。
	 * ステータスが200以外の場合はfalseを返す
	 * @param context
	 * @param fileName 保存先ファイル名
	 * @return
	 * @throws IOException
	 */
	public boolean finishForFileSave(Context context, String fileName) throws IOException {
		InputStream in = null;
		try {
			status = con.getResponseCode();
			if (status == HttpURLConnection.HTTP_OK) {
				in = con.getInputStream();

				if(in != null) {
					FileUtil.writeToDataFile(context, in, fileName);
				}

				return true;
			}
			return false;
		} finally {
			if (in != null) {
				// Unlike the other finish methods, a failure to close is swallowed, so the boolean
				// result is never replaced by a close error.
				try{ in.close(); } catch(IOException e){}
			}
			if(con != null) {
				con.disconnect();
			}
		}
	}

	/**
	 * インターネット到達確認のレスポンスを判定し、切断する。
	 * ステータスが200以外、またはボディが期待値でない場合はfalseを返す
	 * @return
	 * @throws IOException
	 */
	public Boolean finishForCheckInternet() throws IOException {

		BufferedReader br = null;
		final StringBuilder sb = new StringBuilder();
		String line = "";
		try{
			status = con.getResponseCode();
			Log.d(LOG_TAG, "status:" + status);
			// For example, a body of "Microsoft NCSI" followed by a newline reads as "Microsoft
			// NCSI" and gives true, while an empty or different body gives false.
			if (CHECK_REACHABLE_STATUS_CODE == status) {
				final InputStreamReader isr = new InputStreamReader(
						con.getInputStream(), "utf-8");
				br = new BufferedReader(isr);
				while ((line = br.readLine()) != null) {
					sb.append(line);
				}
				String response = sb.toString();
				if(response.length() == 0) {
					return false;
				} else {
					return CHECK_REACHABLE_BODY.equals(response);
				}

			} else {
				return false;
			}
		} finally {
			if(br != null) {
				br.close();
			}
			if(con != null) {
				con.disconnect();
			}
		}
	}

	/**
	 * レスポンスを文字列として受信し、切断する。
	 * ステータスが200以外の場合は空文字を返す。
	 * @return レスポンス文字列
	 * @throws IOException
	 */
	public String finishForString() throws IOException {
		BufferedReader br = null;
		final StringBuilder sb = new StringBuilder();
		String line = "";
		try{
			status = con.getResponseCode();
			if (status == HttpURLConnection.HTTP_OK) {
				final InputStreamReader isr = new InputStreamReader(
						getResponseStream(), "utf-8");
				br = new BufferedReader(isr);
				while ((line = br.readLine()) != null) {
					sb.append(line);
				}
				String response = sb.toString();
				Log.d(LOG_TAG, "jsonResponse:" + response);
				return response;
			} else {
				Log.e(LOG_TAG, "Server returned non-OK status: " + status);
			}
			// An empty string is returned for any non-200 status, so it looks the same as an empty
			// 200 body unless getResponseCode is checked.
			return "";
		} catch (IOException e) {
			final String TAG = "TAG";
			Log.d(TAG, e.getMessage(), e);
			throw e;
		} finally {
			if(br != null) {
				br.close();
			}
			if(con != null) {
				con.disconnect();
			}
		}
	}

	/**
	 * レスポンスのstatusCodeを返す.
	 * @return HTTPステータスコード
	 */
	public int getResponseCode() {
		// Reads the status lazily when no finish method has done so; on an IOException it logs and
		// returns 0.
		if(status == 0) {
			try {
				status = con.getResponseCode();
			} catch (IOException e) {
				Log.d("Error", e.getMessage(), e);
			}
		}
		return status;
	}

	/**
	 * Returns the response body stream, decompressed according to Content-Encoding.
	 */
	private InputStream getResponseStream() throws IOException {
		InputStream in = con.getInputStream();
		String encoding = con.getContentEncoding();
		// The header is compared case-insensitively, so "GZIP" also matches; a missing or other
		// encoding returns the raw stream.
		if ("gzip".equalsIgnoreCase(encoding)) {
			return new GZIPInputStream(in);
		} else if ("deflate".equalsIgnoreCase(encoding)) {
			return new InflaterInputStream(in);
		}
		return in;
	}

	/**HTTPとHTTPSを分けるファクトリクラス
	 * @param url URLクラス
	 * @return HttpURLConnection
	 * @throws IOException
	 * @throws KeyManagementException
	 * @throws NoSuchAlgorithmException
	 */
	private static HttpURLConnection getHttpsConnection(URL url)
			throws IOException, KeyManagementException, NoSuchAlgorithmException {
		HttpURLConnection con = null;
		// Any protocol other than http or https would produce a connection that is not an
		// HttpURLConnection, and the cast on the else branch would throw ClassCastException.
		if ("https".equals(url.getProtocol())) {
			// 証明書とホスト名の検証は標準のものを使う
			con = (HttpsURLConnection) url.openConnection();
		} else {
			con = (HttpURLConnection) url.openConnection();
		}
		return con;
	}

	/**
	 * Mapのkey/valueをURLエンコードして出力する。
	 * 出力例）key1=value1&key2=value2
	 * @param params リクエストパラメータ
	 * @return リクエストパラメータ文字列
	 */
	private String getQuery(Map<String, Object> params) {
	    StringBuilder result = new StringBuilder();
	    boolean first = true;

	    // Keys and values are form-encoded, with spaces becoming "+". For example {"a b":"x&y"}
	    // yields "a+b=x%26y", and a null value throws NullPointerException at toString.
	    for (Map.Entry<String, Object> pair : params.entrySet()) {
	    	if (first) {
	            first = false;
	        } else {
	            result.append(QUERY_SEPARATOR);
	        }
	        try {
				result.append(URLEncoder.encode(pair.getKey(), charset));
			    result.append(KEY_VALUE_SEPARATOR);
			    result.append(URLEncoder.encode(pair.getValue().toString(), charset));
			} catch (UnsupportedEncodingException e) {
				Log.e(LOG_TAG, "ありえない", e);
			}
	    }
	    debugParameter = result.toString();
	    return result.toString();
	}

	/**
	 * ホストをIDNでASCII化し、パスの各要素とクエリの値をURLエンコードしたURLを返す。
	 * @param urlStr urlとしてのstring
	 * @return
	 */
	private static String encodeUrl(String urlStr) {
		try {
			// The rebuilt URL keeps only protocol, host, port, path and query, so any user info or
			// fragment in the input is not carried over.
			URL originalUrl = new URL(urlStr);
			String encodedHost = IDN.toASCII(originalUrl.getHost());
			String encodedPath = encodeUrlPath(originalUrl.getPath());
			String encodedQuery = encodeQueries(originalUrl.getQuery());
			return createUrl(originalUrl.getProtocol(), encodedHost, originalUrl.getPort(), encodedPath, encodedQuery);
		} catch (MalformedURLException e) {
			// ただ単純に元のURLをそのまま返す。encodedできません！ってことはアプリから出さない
			Log.e(LOG_TAG, "URLの生成に失敗しました。そのまま返却します。" + urlStr, e);
			return urlStr;
		}
	}

	/**
	 * querystringをエンコードする。
	 * q=hoge&p=fugaだったら、
	 * q=[URLEncode(hoge)]&p=[URLEncode(fuga)]という形で返す。
	 * @param queryString
	 * @return
	 */
	private static String encodeQueries(String queryString) {
		// A URL without a query gives null here, and createUrl then leaves out the "?".
		if(queryString == null) {
			return null;
		}
		StringBuilder queryBuilder = new StringBuilder(queryString.length());
		boolean first = true;
		// split keeps inner empty pieces but drops trailing ones, so "a=1&&b=2" keeps its double
		// "&" while "a=1&" becomes "a=1".
		for(String query : queryString.split(QUERY_SEPARATOR)) {
			if(first) {
				first = false;
			} else {
				queryBuilder.append(QUERY_SEPARATOR);
			}
			queryBuilder.append(encodeQuery(query));
		}
		return queryBuilder.toString();
	}

	/**
	 * Only the value after the first "=" is encoded; keys stay as given. For example "q=a b=c"
	 * becomes "q=a+b%3Dc", and a piece with no "=" is returned unchanged.
	 */
	private static String encodeQuery(String queryStr) {
		// 値に含まれる"="を落とさないよう、最初の"="でのみ分割する
		String[] query = queryStr.split(KEY_VALUE_SEPARATOR, 2);
		try {
			if(query.length >= 2) {
				return query[0] + "=" + URLEncoder.encode(query[1], UTF8);
			}
			return queryStr;
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException("エンコードに失敗あり得ない", e);
		}

	}

	/**
	 * pathで渡されたstringに対して、
	 * それを/でsplitし、URLEncoderでエンコードする
	 * なお、末尾に/があった場合、最後の文字列は""（長さ0）になり、
	 * なにもない文字列になる。
	 *
	 * 例えば/abc//d/efgという文字列の場合、
	 * 「abc」と「d」の間に本当はいるかもしれないが(abc//d)
	 * その部分は""(==length0)として扱う。これはJavaのsplitの原則
	 * @param path
	 * @return
	 */
	private static  String encodeUrlPath(String path) {
		// For example "/a b/%41/" splits into "", "a b", "%41" and "". "a b" encodes to "a+b" and
		// then to "a%20b". "%41" encodes to "%2541", and the regex turns it back to "%41". The
		// result is "/a%20b/%41/", so escapes that were already in the path are kept.
		String[] paths = path
				.split(URL_SEPARATOR, -1);//末尾の空文字列も残すため-1を指定
		StringBuilder pathBuilder = new StringBuilder(path.length());
		boolean first = true;
		for(String paramPath : paths) {
			if(first) {
				first = false;
			} else {
				pathBuilder.append(URL_SEPARATOR);
			}
			try {
				// URLEncoder writes a literal "+" as "%2B", so the replace step only turns encoded
				// spaces into "%20".
				pathBuilder.append(URLEncoder.encode(paramPath, UTF8).replace("+", "%20")
						.replaceAll("%25([0-9A-Fa-f]{2})", "%$1"));
			} catch (UnsupportedEncodingException e) {
				throw new RuntimeException("エンコードに失敗あり得ない", e);
			}
		}
		return pathBuilder.toString();
	}

	private static String createUrl(String protocol, String host, int port, String path, String query) {
		StringBuilder createUrlBuilder = new StringBuilder();
		createUrlBuilder.append(protocol);
		createUrlBuilder.append("://");
		createUrlBuilder.append(host);
		// URL.getPort returns -1 when no port is given, so the port is written only when it was
		// explicit, such as ":8080".
		if(port > 0) {
			createUrlBuilder.append(":");
			createUrlBuilder.append(port);
		}
		createUrlBuilder.append(path);
		if(query != null) {
			createUrlBuilder.append("?");
			createUrlBuilder.append(query);
		}
		return createUrlBuilder.toString();
	}

	static {
		// Digest認証でサーバ・プロキシの応答を検証する
		Properties p = System.getProperties();
		// These are process-wide system properties set once when the class loads, so they apply to
		// every HttpURLConnection in the JVM.
		p.put("http.auth.digest.validateServer", "true");
		p.put("http.auth.digest.validateProxy", "true");
	}
}
