package jp.ne.wi2.tjwifi.presentation.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.HttpAuthHandler;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;

import jp.ne.wi2.tjwifi.R;
import jp.ne.wi2.tjwifi.background.service.BackgroundService;
import jp.ne.wi2.tjwifi.common.consts.Consts;
import jp.ne.wi2.tjwifi.common.util.ApplicationIdUtil;
import jp.ne.wi2.tjwifi.common.util.LocaleUtil;
import jp.ne.wi2.tjwifi.service.facade.account.AccountFacade;
import jp.ne.wi2.tjwifi.service.facade.account.impl.AccountFacadeImpl;
import jp.ne.wi2.tjwifi.service.facade.dto.setting.AccountUpgradeDto;
import jp.ne.wi2.tjwifi.service.logic.core.Profile;
import jp.ne.wi2.tjwifi.service.logic.vo.api.AccountUpgradeVo;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.log4j.Logger;
import org.json.JSONException;
import org.json.JSONObject;

public class WebViewActivity extends Activity {

    private static final Logger LOGGER = Logger.getLogger(WebViewActivity.class.getSimpleName());

    /**
     * 戻るキー処理後状態：完了
     */
    public static final int RESULT_SUCCESS = 1;

    /**
     * 戻るキー処理後状態：認証失敗、またはユーザによる中断／キャンセル
     */
    public static final int RESULT_FAILURE = 2;

    /**
     * 戻るキー処理後状態：ネットワークエラー時
     */
    public static final int RESULT_ERROR = 3;

    /**
     * 戻るキー処理後状態：戻るを押下
     */
    public static final int RESULT_BACK = 4;

    /**
     * 戻るキー処理後状態：有料会員登録エラー
     */
    public static final int RESULT_UPGRADE_ERROR = 5;

    /** 未読・未回答ありを表す定数(Web用モード) */
    private static final String MODE_WIZARD = "1";

    /** 未読・未回答無しを表す定数(Web用モード) */
    private static final String MODE_MENU = "2";
    
    /** 有料会員登録を促すURL(アンケート、有料会員登録共通) */
    private static final String TYPE_ALL = "all";

    /** 有料会員登録を促すURL(MENUから遷移) */
    private static final String TYPE_PREMIUM_MENU = "premium_menu";

    /** アンケート回答を促すURL(MENUから遷移) */
    private static final String TYPE_SURVEY_MENU = "survey_menu";

    /** 外部SNSモジュール(Facebook) */
    private static final String TYPE_FACEBOOK = "facebook";
    
    /** 外部SNSモジュール(Twitter) */
    private static final String TYPE_TWITTER = "twitter";

    /** 外部SNSモジュール(Google+) */
    private static final String TYPE_GOOGLE_PLUS = "google+";

    /** 外部SNSモジュール(Weibo) */
    private static final String TYPE_WEIBO = "weibo";

    /** 外部SNSモジュール(LINE) */
    private static final String TYPE_LINE = "LINE";

    /** OAuth */
    private static final String TYPE_OAUTH = "oauth";

    /** JavaScript呼び出し成功時の実行文字列 */
    private static final String JAVASCRIPT_SUCCESS_FUNCTION = "javascript:tjwifi.app.wizard.upgradeAccountSuccessResult(%s);";

    /** JavaScript呼び出し失敗時の実行文字列 */
    private static final String JAVASCRIPT_FAILURE_FUNCTION = "javascript:tjwifi.app.wizard.upgradeAccountErrorResult(%s);";

    /**
     * Query keys and values read from a success URL through parseUrl: type=survey with mode=input
     * marks the survey as answered, and type=survey with mode=skip lets a survey_menu screen close
     * with RESULT_BACK instead of RESULT_SUCCESS.
     */
    private static final String TYPE_PARAM_KEY = "type";
    private static final String MODE_PARAM_KEY = "mode";
    private static final String SURVEY_PARAM_VALUE = "survey";
    private static final String SKIP_PARAM_VALUE = "skip";
    private static final String INPUT_PARAM_VALUE = "input";

    /**
     * Share endpoint prefixes; onCreate appends the content URL, and for some networks a title or
     * picture URL, as query values.
     */
    private static final String FACEBOOK_SHARE_URL
        = "https://www.facebook.com/sharer/sharer.php?u=";
    private static final String TWITTER_SHARE_URL
        = "https://twitter.com/share?url=";
    private static final String GOOGLE_PLUS_SHARE_URL
        = "https://plus.google.com/share?url=";
    private static final String WEIBO_SHARE_URL
        = "http://service.weibo.com/share/share.php?url=";
    private static final String LINE_SHARE_URL
        = "http://line.me/R/msg/text/?";

    /** 有料会員登録時に渡すキー値（アプリID） */
    private static final String KEY_APPLICATION_ID = "application_id";
    /** 有料会員登録時に渡すキー値（言語） */
    private static final String KEY_LOCALE = "locale";
    
    
    
    /** Webビュー */
    private WebView webView;

    /** OAuthで遷移中の完了可否フラグ */
    private boolean oauthFinishFlag = false;
    
    /** backキー挙動確定フラグ */
    private boolean backToFinishFlag = false;
    
    /** backキー挙動確定フラグ */
    private boolean backToEndFlag = false;

    /**
     * Pages still to be shown, the last pushed shown first. onCreate pops the first one, and
     * onPageStarted pops the next each time a success URL starts loading; once it is empty, a
     * success URL in shouldOverrideUrlLoading ends the activity instead.
     */
    private Stack<String> urlStack = new Stack<String>();

    
    /* (非 Javadoc)
     * @see android.app.Activity#onBackPressed()
     */
    @Override
    public void onBackPressed() {
        // backToEndFlag is set only for share pages, so the first back press there finishes with
        // RESULT_BACK. backToFinishFlag, set by the Close button setup, lets back walk the WebView
        // history and finish at its start. Without it, the same happens only while oauthFinishFlag
        // is false, so after OAuth has succeeded with pages still queued the key does nothing.
        LOGGER.debug("onBackPressed()");
        if(backToEndFlag) {
            backToEndFlag = false;
            onBack();
        }
        if(backToFinishFlag){
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                onBack();
            }
        } else if (!oauthFinishFlag) {
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                onBack();
            }
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The type extra drives every branch below: the five share types, oauth, all, survey_menu
        // or premium_menu; any other value ends the screen at once with RESULT_ERROR.
        final String type = this.getIntent().getStringExtra("type");

        // FEATURE_CUSTOM_TITLE has to be requested before setContentView, and its title layout set
        // after it.
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.webview);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.oauth_title);

        webView = (WebView) findViewById(R.id.webview);
        
        // Each of these is assigned exactly once in the branches below, so they stay effectively
        // final and the local WebViewClientImpl class can capture them for HTTP authentication.
        String username;
        String password;

        // sponsorとid（外部SNSモジュール用）
        String sponsorId = "";
        String contentsId = "";
        String contentsTitle = "";
        
        // Share types carry sponsor, content and title extras used to build the shared URLs; every
        // other type answers account-API authentication challenges with the credentials from
        // Consts.
        if (type.equals(TYPE_FACEBOOK) || type.equals(TYPE_TWITTER) || type.equals(TYPE_GOOGLE_PLUS)
                || type.equals(TYPE_WEIBO) || type.equals(TYPE_LINE)) {
            username = "";
            password = "";
            sponsorId = this.getIntent().getStringExtra("sponsor_id");
            contentsId = this.getIntent().getStringExtra("contents_id");
            contentsTitle = this.getIntent().getStringExtra("contents_title");
        } else {
            // 認証用クレデンシャルセット
            username = Consts.WIFI_ACCOUNT_API_CREDENTIALS.getUserPrincipal().getName();
            password = Consts.WIFI_ACCOUNT_API_CREDENTIALS.getPassword();
        }

        // JavaScript must be on, both for the pages themselves and for the result calls that
        // upgrade's onPostExecute runs in the page.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);

        if (Build.VERSION.SDK_INT >= 19) {
            webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        }

        /** {@link WebViewClient}の実装 */
        class WebViewClientImpl extends WebViewClient {

            /*
             * (非 Javadoc)
             * @see android.webkit.WebViewClient#onReceivedHttpAuthRequest(android.webkit.WebView,
             *           android.webkit.HttpAuthHandler, java.lang.String, java.lang.String)
             */
            @Override
            public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host,
                    String realm) {
                    // Credentials are handed only to hosts matching one of the configured account
                    // URLs; any other host gets the base class handling.
                    if (isAccountApiHost(host)) {
                        handler.proceed(username, password);
                    } else {
                        super.onReceivedHttpAuthRequest(view, handler, host, realm);
                    }
                }

            /*
             * (非 Javadoc)
             * @see android.webkit.WebViewClient#shouldInterceptRequest(android.webkit.WebView,
             *           java.lang.String)
             */
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                // OAuth認証成功
                if (url.startsWith(Consts.WIFI_ACCOUNT_OAUTH_SUCCESS_URL)) {
                } else if (url.startsWith(Consts.WIFI_ACCOUNT_OAUTH_FAILED_URL)) {
                    // The failure URL is checked here as well as in shouldOverrideUrlLoading,
                    // because this callback sees every resource request the WebView makes; it is
                    // invoked off the UI thread.
                    onOAuthFailed();
                }

                // Returning null lets the WebView fetch every request itself.
                return null;
            }

            /*
             * (非 Javadoc)
             * @see android.webkit.WebViewClient#shouldOverrideUrlLoading(android.webkit
             *           .WebView, java.lang.String)
             */
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // A success URL either ends the flow, when nothing is queued, or is allowed to
                // load so that onPageStarted can replace it with the next queued page.
                if (isSuccessUrl(url)) {
                    Map<String, String> requestParameter = parseUrl(url);
                    String paramType = requestParameter.get(TYPE_PARAM_KEY);
                    String paramMode = requestParameter.get(MODE_PARAM_KEY);
                    // 未回答のアンケートがあり、入力が選択された場合
                    if (SURVEY_PARAM_VALUE.equals(paramType)
                            && INPUT_PARAM_VALUE.equals(paramMode)) {
                        // The survey-answered flag is stored and flushed before any of the finish
                        // paths below can run.
                        Profile.setSurveyAnsweredFlag(true);
                        Profile.flush();
                    }
                    // ウィザードの場合、すべてのアンケート・確認が終わったらスキップ
                    if(urlStack.isEmpty()) {
                        // 未回答のアンケートがあり、スキップが選択された場合
                        if (SURVEY_PARAM_VALUE.equals(paramType)
                                && SKIP_PARAM_VALUE.equals(paramMode)
                                && TYPE_SURVEY_MENU.equals(type)) {
                            // Only a survey_menu screen whose survey was skipped returns
                            // RESULT_BACK; any other final success, such as the last page of an
                            // all or oauth flow, returns RESULT_SUCCESS.
                            onBack();
                        } else {
                            onSuccess();
                        }
                        // true stops the WebView from loading the success URL, since the activity
                        // is finishing.
                        return true;
                    // ウィザード、有料会員の場合
                    } else {
                        if (url.startsWith(Consts.WIFI_ACCOUNT_OAUTH_SUCCESS_URL)) {
                            // Marks OAuth as done while wizard pages are still queued: from now on
                            // the back key is ignored unless a Close button is shown, and load
                            // errors report RESULT_UPGRADE_ERROR. The method then falls through to
                            // return false, so the URL loads and onPageStarted swaps in the next
                            // page.
                            oauthFinishFlag = true;
                        }
                    }
                } else if (url.startsWith(Consts.WIFI_ACCOUNT_OAUTH_FAILED_URL)) {
                    onOAuthFailed();
                    // 有料会員登録処理の呼び出し
                } else if (url.startsWith("apicall://upgrade/")) {
                    try {
                        // URLのエンコーディングをデコード
                        String decodedString = URLDecoder.decode(url, "UTF-8");
                        // リクエストURLを分解(0:プロトコル部分、1:JSON文字列部分)
                        String[] requestParam = decodedString.split("\\/\\?");
                        // JSONOBjectを作成
                        JSONObject paramObject = new JSONObject(requestParam[1]);
                        // JSON文字列から、プレミアムコードのみを抜き出す
                        String premiumCode = paramObject.getString("premiumCode");
                        // 有料会員登録処理実行
                        upgrade(view, premiumCode);
                        // JSONOBjectが作れない場合
                    } catch (JSONException | UnsupportedEncodingException e) {}
                    // true keeps the WebView from trying to load the custom scheme; the upgrade
                    // result arrives later through JavaScript.
                    return true;
                }
                else if(url.equals("https://www.facebook.com/#_=_")) {
                    // This URL and the ones below are treated as the pages a network shows after a
                    // post or share completes, so the activity finishes with RESULT_SUCCESS;
                    // returning false still lets the load start.
                    onSuccess();
                    return false;
                }
                else if (url.equals("https://www.facebook.com/")) {
                    onSuccess();
                    return false;
                }
                else if (url.startsWith("http://lm.facebook.com/l.php")) {
                    onSuccess();
                    return false;
                }
                else if (url.startsWith("https://twitter.com/intent/tweet/complete")) {
                    onSuccess();
                    return false;
                }
                else if(url.equals("https://plus.google.com/")) {
                    onSuccess();
                    return false;
                }
                else if(url.equals("http://line.me/")) {
                    // 共有ボタン押下
                    onSuccess();
                    return false;
                }
                else if(url.startsWith("http://service.weibo.com/share/msuccess.php")) {
                    onSuccess();
                    return false;
                }
                
                // HTTPor HTTPSの場合は自身のWebView内部にロードするため、shouldOverrideUrlの処理を中止
                if (url.startsWith("http") || url.startsWith("https")) {
                    // Both http and https URLs start with "http", so this single check keeps every
                    // web URL inside this WebView.
                    return false;
                    // それ以外のスキームである場合は、検知してIntentを飛ばす
                }
                else {
                    // Any other scheme is stopped and handed to whichever app handles ACTION_VIEW
                    // for it; an empty URL is neither loaded nor dispatched and returns false
                    // below.
                    view.stopLoading();
                    if (!"".equals(url)) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                        return true;
                    }

                }

                return false;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // ロードの途中でリダイレクトされる場合、最後にスタックされたURLをPOPしてロード
                if (isSuccessUrl(url)) {
                    if(!urlStack.isEmpty()) {
                        // Loading the popped URL replaces the success page that just started, so
                        // the user goes straight to the next queued page. With type all, the
                        // premium-code page shows first and its success URL brings up the survey
                        // page.
                        webView.loadUrl(urlStack.pop());
                    }
                }
            }

            /* (非 Javadoc)
             * @see android.webkit.WebViewClient#onPageFinished(android.webkit.WebView, java.lang.String)
             */
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Checked after every page load. When BackgroundService reports no internet
                // connection, cookies are cleared and the activity ends with RESULT_ERROR.
                if (!BackgroundService.isInternetConnected()) {
                    onError(RESULT_ERROR);
                }
            }

            /* (非 Javadoc)
             * @see android.webkit.WebViewClient#onReceivedError(android.webkit.WebView, int, java.lang.String, java.lang.String)
             */
            @Override
            public void onReceivedError(WebView view, int errorCode, String description,
                    String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                
                // A load error after OAuth completion is reported as RESULT_UPGRADE_ERROR so the
                // caller can tell it apart from errors during login or other pages.
                if (oauthFinishFlag) {
                    onError(RESULT_UPGRADE_ERROR);
                } else {
                    onError(RESULT_ERROR);
                }
                
            }
        }

        webView.setWebViewClient(new WebViewClientImpl());

        // Facebook共有のための返信 or おすすめコンテンツ紹介URL
        final String bestContentsWebUrl = Consts.API_BASE_URL + "/release/contents/get" + "/" + sponsorId + "/" + contentsId;

        if (TYPE_OAUTH.equals(type)) {
            // OAuth starts with a POST of the application ID and locale. The premium-code page is
            // pushed last, so it is shown first after login, followed by the survey page.
            webView.postUrl(Consts.WIFI_ACCOUNT_OAUTH_START_URL, createStartParams());
            pushUrlStack(Consts.WEB_URL_INFO_SURVEY_APPID_LANG_MODE, MODE_WIZARD);
            pushUrlStack(Consts.WEB_URL_INFO_PREMIUMCODE_CHOICE, MODE_WIZARD);
        } else if (TYPE_FACEBOOK.equals(type)) {
            webView.loadUrl(Uri.parse(FACEBOOK_SHARE_URL + bestContentsWebUrl).toString());
            // Makes the first back press close the share screen instead of walking its history.
            backToEndFlag = true;
        } else if (TYPE_TWITTER.equals(type)) {
            // With title T and content URL U, Twitter receives share?url=<U encoded>&text=<T
            // encoded>. Weibo also sends a picture URL, and LINE a single encoded "T:U" text.
            webView.loadUrl(Uri.parse(TWITTER_SHARE_URL + Uri.encode(bestContentsWebUrl) + "&text=" + Uri.encode(contentsTitle)).toString());
            backToEndFlag = true;
        } else if (TYPE_GOOGLE_PLUS.equals(type)) {
            webView.loadUrl(Uri.parse(GOOGLE_PLUS_SHARE_URL + Uri.encode(bestContentsWebUrl)).toString());
            backToEndFlag = true;
        } else if (TYPE_WEIBO.equals(type)) {
            String picUri = Consts.API_BASE_URL + "/release/contents/image" + "/" + sponsorId + "/" + contentsId;
            webView.loadUrl(Uri.parse(WEIBO_SHARE_URL+ Uri.encode(bestContentsWebUrl) + "&title=" + Uri.encode(contentsTitle) + "&pic=" + Uri.encode(picUri)).toString());
            backToEndFlag = true;
        } else if (TYPE_LINE.equals(type)) {
            webView.loadUrl(Uri.parse(LINE_SHARE_URL + Uri.encode(contentsTitle + ":" + bestContentsWebUrl)).toString());
            backToEndFlag = true;
        } else {
            // all queues both pages in wizard mode, while each menu type queues a single page in
            // menu mode and shows the Close button.
            if (TYPE_ALL.equals(type)) {
                pushUrlStack(Consts.WEB_URL_INFO_SURVEY_APPID_LANG_MODE, MODE_WIZARD);
                pushUrlStack(Consts.WEB_URL_INFO_PREMIUMCODE_CHOICE, MODE_WIZARD);
            } else if (TYPE_SURVEY_MENU.equals(type)) {
                pushUrlStack(Consts.WEB_URL_INFO_SURVEY_APPID_LANG_MODE, MODE_MENU);
                displayCloseButton();
            } else if (TYPE_PREMIUM_MENU.equals(type)) {
                pushUrlStack(Consts.WEB_URL_INFO_PREMIUMCODE_CHOICE, MODE_MENU);
                displayCloseButton();
            }
            else {
                // Returning here also avoids popping the empty stack below, which would throw
                // EmptyStackException.
                onError(RESULT_ERROR);
                return;
            }
            // Pops the first page to show; for all and oauth the survey page stays queued behind
            // it.
            webView.loadUrl(urlStack.pop());
        }
    }

    /**
     * JSON形式の認証用リクエストパラメータを生成する。
     * 
     * @return
     */
    private byte[] createStartParams() {
        // Builds {"application_id":..., "locale":...} for the OAuth start POST. The body is
        // encoded with the platform default charset by getBytes(), and a JSONException, not
        // expected for two string values, is rethrown unchecked.
        String applicationId = ApplicationIdUtil.getApplicationId();
        String locale = LocaleUtil.getLangWithInvalidLocaleToEnUs();
        JSONObject json = new JSONObject();
        try {
            json.put(KEY_APPLICATION_ID, applicationId);
            json.put(KEY_LOCALE, locale);
        } catch (JSONException e) {
            throw new IllegalStateException();
        }
        return json.toString().getBytes();
    }

    /**
     * onSuccess and onBack keep the WebView cookies, unlike onOAuthFailed and onError.
     */
    private void onSuccess() {
        setResult(RESULT_SUCCESS);
        finish();
    }
    
    private void onBack() {
        setResult(RESULT_BACK);
        finish();
    }

    private void onOAuthFailed() {
        setResult(RESULT_FAILURE);
        // CookieSyncManager is created before CookieManager is used, as older WebView versions
        // require. All WebView cookies are then removed, so a later launch starts without any from
        // this session.
        CookieSyncManager.createInstance(this);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookie();
        finish();
    }

    /**
     * エラー時のActivity終了処理を行う。
     * 
     * @param resultCode
     *          戻るキー処理後状態
     */
    private void onError(int resultCode) {
        // Clears every cookie in the same way as onOAuthFailed, but with the caller's result code.
        setResult(resultCode);
        CookieSyncManager.createInstance(this);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookie();
        finish();
    }

    /**
     * 有料会員登録を実施する。
     * 
     * @param view
     * @param premiumCode
     *          プレミアムコード
     */
    private void upgrade(final WebView view, String premiumCode) {

        /** 有料会員登録を非同期実行するタスク */
        class UpgradeTask extends AsyncTask<String, Void, AccountUpgradeDto> {

            @Override
            protected AccountUpgradeDto doInBackground(String... params) {
                // Exactly one argument, the premium code, is expected.
                if (params == null || params.length != 1) {
                    throw new IllegalArgumentException();
                }
                String premiumCode = params[0];

                AccountUpgradeDto upgradeDto;
                try {

                    // Viewからコンテキスト取得
                    Context context = view.getContext();
                    // 有料会員登録
                    AccountFacade facade = new AccountFacadeImpl(context);
                    // The facade call runs on the AsyncTask's background thread; its outcome is
                    // mapped to successFlag "1" or "0" together with the facade's result and error
                    // codes.
                    AccountUpgradeVo upgradeVo = facade.upgrade(premiumCode, null);
                    upgradeDto = new AccountUpgradeDto(upgradeVo.isSuccess() ? "1" : "0",
                            upgradeVo.getResultCode(), upgradeVo.getErrorCode(), null);
                } catch (Exception e) {
                    // Any failure, including a null result from the facade, becomes a failure DTO
                    // with resultCode ERROR_UNKNOWN and the exception message as cause, so
                    // onPostExecute always receives a value.
                    upgradeDto = new AccountUpgradeDto("0", "ERROR_UNKNOWN", null,
                            e.getMessage());
                }

                return upgradeDto;
            }

            @Override
            @SuppressLint("NewApi")
            protected void onPostExecute(AccountUpgradeDto upgradeDto) {
                // JSONOBjectを作成し、実行文字列を作成
                Map<String, Object> jsonMap = new HashMap<String, Object>();
                // Runs on the UI thread. The four fields become one JSON object passed to the
                // page's success or failure function; for example successFlag "1" yields
                // javascript:tjwifi.app.wizard.upgradeAccountSuccessResult({...}); and anything
                // else the error function.
                jsonMap.put("successFlag", upgradeDto.getSuccessFlag());
                jsonMap.put("resultCode", upgradeDto.getResultCode());
                jsonMap.put("errorCode", upgradeDto.getErrorCode());
                jsonMap.put("errorCause", upgradeDto.getErrorCause());
                JSONObject resultJson = new JSONObject(jsonMap);
                String runScript;
                if ("1".equals(upgradeDto.getSuccessFlag())) {
                    runScript = String.format(JAVASCRIPT_SUCCESS_FUNCTION, resultJson.toString());
                } else {
                    runScript = String.format(JAVASCRIPT_FAILURE_FUNCTION, resultJson.toString());
                }
                // JavaScriptで実行
                if (Build.VERSION.SDK_INT >= 19) {
                    // evaluateJavascript exists from API 19; older versions run the same
                    // javascript: URL through loadUrl.
                    view.evaluateJavascript(runScript, null);
                } else {
                    view.loadUrl(runScript);
                }
            }
        }

        // 有料会員登録を非同期実行するタスク生成＆実行
        UpgradeTask upgradeTask = new UpgradeTask();
        String[] params = {premiumCode};
        // AsyncTask.execute must be called on the UI thread, which is where
        // shouldOverrideUrlLoading runs.
        upgradeTask.execute(params);
    }
    private void pushUrlStack(String url, String mode) {
        // Fills the URL template's format placeholders with the application ID, the web language
        // code and the mode, in that order, before queueing the result.
        urlStack.push(String.format(
                url,
                ApplicationIdUtil.getApplicationId(),
                LocaleUtil.getWebPlatformLangCode(),
                mode));
    }
    /**
     * URLが成功URLかどうかを判別する。
     * 
     * @param url
     *          遷移先URL
     * @return
     *          true:成功URLの場合<br/>
     *          false:成功URLでない場合
     */
    private boolean isSuccessUrl(String url) {
        boolean result = false;
        // OAuth認証成功
        if (url.startsWith(Consts.WIFI_ACCOUNT_OAUTH_SUCCESS_URL)) {
            result = true;
        } else {
            // 遷移URLを実行文字列と引数文字列で分解
            int paramIndex = url.indexOf("?");
            if (paramIndex != -1) {

                // 実行文字列を取得
                String execString = url.substring(0, paramIndex);

                // 処理成功の場合
                if (execString.endsWith("succeed")) {
                    result = true;
                }
            }
        }

        return result;
    }

    private boolean isAccountApiHost(String host) {
        // A null host never matches.
        if (host == null) {
            return false;
        }
        // Compares the challenge host, ignoring case, with the host of each configured account or
        // API URL; entries whose host cannot be parsed are skipped.
        String[] urls = {Consts.WIFI_ACCOUNT_OAUTH_START_URL, Consts.WIFI_ACCOUNT_OAUTH_SUCCESS_URL,
                Consts.WIFI_ACCOUNT_OAUTH_FAILED_URL, Consts.WEB_URL_INFO_SURVEY_APPID_LANG_MODE,
                Consts.WEB_URL_INFO_PREMIUMCODE_CHOICE, Consts.API_BASE_URL};
        for (String url : urls) {
            String urlHost = Uri.parse(url).getHost();
            if (urlHost != null && urlHost.equalsIgnoreCase(host)) {
                return true;
            }
        }
        return false;
    }

    private Map<String, String> parseUrl(String url) {
        // Query values are decoded as UTF-8, and a repeated name keeps its last value. A URL that
        // java.net.URI rejects gives an empty map, so the type and mode checks in
        // shouldOverrideUrlLoading all fail.
        Map<String, String> urlParam = new HashMap<String, String>();
        try{
            List<NameValuePair> list = URLEncodedUtils.parse(new URI(url), "utf-8");
            for(NameValuePair nv : list) {
                urlParam.put(nv.getName(), nv.getValue());
            }
        }
        catch(URISyntaxException e) {
            
        }
        return urlParam;
        
    }

    /**
     * Closeボタンの表示を切り替える。
     */
    private void displayCloseButton() {
        // backToFinishFlag lets back walk the WebView history even after OAuth, and the Close
        // button ends with RESULT_BACK at any time. setWidth and setPadding take pixel values.
        backToFinishFlag = true;
        TextView btnBack = (TextView) findViewById(R.id.title_left);
        btnBack.setWidth(104);
        ImageButton btnClose = (ImageButton) findViewById(R.id.right_button);
        btnClose.setImageResource(R.drawable.close_ffffff_44);
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBack();
            }
        });
        btnClose.setPadding(13, 0,
                3, 0);
    }

}
