/*
 * Activity that runs an OAuth login in a WebView and reports the outcome through its activity
 * result. onCreate opens the start URL with a POST of JSON (application ID and locale) and answers
 * HTTP Basic auth challenges only for the OAuth hosts. The WebViewClient checks each page start
 * against the success and failure URL prefixes, and treats load errors or lost connectivity as
 * errors. onSuccess, onFailed and onError each set result code 1, 2 or 3 and finish. The failure
 * and error paths also clear all WebView cookies.
 */
package jp.ne.wi2.tjwifi.presentation.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.HttpAuthHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import jp.ne.wi2.tjwifi.R;
import jp.ne.wi2.tjwifi.background.service.BackgroundService;
import jp.ne.wi2.tjwifi.common.consts.Consts;
import jp.ne.wi2.tjwifi.common.util.ApplicationIdUtil;
import jp.ne.wi2.tjwifi.common.util.LocaleUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * OAuth認証画面のActivity
 */
public class OAuthActivity extends Activity {

	/** 認証成功 */
	public static final int RESULT_SUCCESS = 1;

	/** 認証失敗 */
	public static final int RESULT_FAILURE = 2;

	/** エラー発生時 */
	public static final int RESULT_ERROR = 3;

	/** POSTパラメータ：locale */
	private static final String KEY_LOCALE = "locale";

	/** POSTパラメータ：application_id */
	private static final String KEY_APPLICATION_ID = "application_id";

	/** WebView */
	private WebView webView;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		boolean result = false;

		// 戻るが可能な場合は、戻るで戻る
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
			webView.goBack();
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}

		return result;
	}

	@Override
	@SuppressLint("SetJavaScriptEnabled")
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// タイトルカスタムを有効にする
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		// requestWindowFeature has to run before setContentView; setFeatureInt then swaps in the
		// custom title layout.
		setContentView(R.layout.oauth);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.oauth_title);

		webView = (WebView) findViewById(R.id.webview);

		// Basic認証のユーザ名とパスワード
		final String username = Consts.WIFI_ACCOUNT_API_CREDENTIALS.getUserPrincipal().getName();
		final String password = Consts.WIFI_ACCOUNT_API_CREDENTIALS.getPassword();

		// WebViewの設定
		webView.getSettings().setJavaScriptEnabled(true);

		// キャッシュは有効期限内のみ使用
		if (Build.VERSION.SDK_INT >= 19) {
			// On API 19 and later the cache mode is set to LOAD_DEFAULT, so cached pages are used
			// only while still valid.
			webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
		}

		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
				// The shared Basic credentials are given only to the hosts of the start, success
				// and failure URLs; other hosts get the default WebViewClient handling.
				if (isAccountApiHost(host)) {
					handler.proceed(username, password);
				} else {
					super.onReceivedHttpAuthRequest(view, handler, host, realm);
				}
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				// This matches on URL prefix at page start, so the result is set and the activity
				// finishes before the success or failure page loads.
				if (url.startsWith(Consts.WIFI_ACCOUNT_OAUTH_SUCCESS_URL)) {
					onSuccess();
				} else if (url.startsWith(Consts.WIFI_ACCOUNT_OAUTH_FAILED_URL)) {
					onFailed();
				}
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning false lets the WebView load every URL itself, so redirects to the
				// success or failure URL still reach onPageStarted.
				return false;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// Runs after every finished page. If connectivity is lost, the page ends as an
				// error even though it loaded.
				if (!BackgroundService.isInternetConnected()) {
					onError();
				}
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				// Every load error ends the flow with result 3. This can also happen after
				// onPageFinished has already called onError.
				onError();
			}
		});

		// 認証を開始
		webView.postUrl(Consts.WIFI_ACCOUNT_OAUTH_START_URL, createStartParams());
	}

	/**
	 * 指定されたホストが認証画面のホストか判定します。
	 * @param host ホスト
	 * @return 認証画面のホストの場合true
	 */
	private static boolean isAccountApiHost(String host) {
		// A null host is never treated as an account API host, so no credentials are sent.
		if (host == null) {
			return false;
		}
		String[] urls = { Consts.WIFI_ACCOUNT_OAUTH_START_URL, Consts.WIFI_ACCOUNT_OAUTH_SUCCESS_URL,
				Consts.WIFI_ACCOUNT_OAUTH_FAILED_URL };
		for (String url : urls) {
			// Only the host part is compared, ignoring case; scheme, port and path of the constant
			// URLs play no part.
			if (host.equalsIgnoreCase(Uri.parse(url).getHost())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 認証を開始するためのPOSTデータを作成します。
	 * @return POSTデータ
	 */
	private byte[] createStartParams() {

		// パラメータを取得
		String applicationId = ApplicationIdUtil.getApplicationId();
		String locale = LocaleUtil.getLangWithInvalidLocaleToEnUs();

		// パラメータをJSON形式に変換する
		// {"locale":"ja-JP","application_id":"<APPLICATION_ID>"}
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put(KEY_APPLICATION_ID, applicationId);
			jsonObject.put(KEY_LOCALE, locale);
		} catch (JSONException e) {
			// 発生しない
			throw new IllegalStateException();
		}

		// getBytes uses the default charset; on Android this is UTF-8.
		return jsonObject.toString().getBytes();
	}

	/** 認証に成功した場合に呼ばれる */
	private void onSuccess() {
		// 戻り値を設定
		setResult(1);
		// 終了
		finish();
	}

	/** 認証に失敗した場合に呼ばれる */
	private void onFailed() {
		// 戻り値を設定
		setResult(2);
		// Cookieをすべて削除
		CookieSyncManager.createInstance(this);
		// The failure path removes every WebView cookie, so a later launch starts without this
		// session's cookies. Success keeps them.
		CookieManager cm = CookieManager.getInstance();
		cm.removeAllCookie();
		// 終了
		finish();
	}

	/** エラー発生時に呼ばれる */
	private void onError() {
		// 戻り値を設定
		setResult(3);
		// Cookieをすべて削除
		CookieSyncManager.createInstance(this);
		CookieManager cm = CookieManager.getInstance();
		// The error path clears cookies the same way as onFailed before finishing with result 3.
		cm.removeAllCookie();
		// 終了
		finish();
	}
}
