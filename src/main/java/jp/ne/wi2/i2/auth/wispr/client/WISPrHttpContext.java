/*
 * Tracks one user's WISPr hotspot login as a sequence of HTTP exchanges and decides each next
 * request from the gateway's latest message. After every request, postExecuteRequest takes the
 * message found by the redirect strategy and stores it by kind. checkResult and nextProcess then
 * judge that message, and createHttpUriRequestForAuth builds the next step from it: an initial
 * GET, a credential POST, a proxy hop or a results poll. The stored URLs also feed the logoff and
 * abort requests. postExecuteRequest must run after each request before the others read the state,
 * and initialize clears that state so a new sequence starts from the initial GET.
 */
package jp.ne.wi2.i2.auth.wispr.client;

import java.util.ArrayList;
import java.util.List;

import jp.ne.wi2.i2.auth.client.AuthHttpContext;
import jp.ne.wi2.i2.auth.client.LoginParameter;
import jp.ne.wi2.i2.auth.util.Log;
import jp.ne.wi2.i2.auth.wispr.bean.AbortLoginReplyType;
import jp.ne.wi2.i2.auth.wispr.bean.AuthenticationPollReplyType;
import jp.ne.wi2.i2.auth.wispr.bean.AuthenticationReplyType;
import jp.ne.wi2.i2.auth.wispr.bean.LogoffReplyType;
import jp.ne.wi2.i2.auth.wispr.bean.ProxyType;
import jp.ne.wi2.i2.auth.wispr.bean.RedirectType;
import jp.ne.wi2.i2.auth.wispr.bean.WISPAccesssGatewayParam;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.CookieStore;
import org.apache.http.client.RedirectStrategy;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.message.BasicNameValuePair;

/**
 * WISPr仕様による認証処理用の利用者固有情報
 */
public class WISPrHttpContext extends AuthHttpContext {

    private static final long serialVersionUID = 5157603000559095550L;

    /** WISPr認証リダイレクトの最大カウント */
    private static final int REDIRECT_MAX_COUNT = 5;

    /** 初回接続用のHTTP先URL */
    private String initialAccessUrl = null;
    
    /** 初回接続用のHTTP先URL（デフォルト） */
    protected static final String DEFAULT_INITIAL_PAGE = "http://www.msftncsi.com/ncsi.txt";

    /** ログオフURL */
    private String logoffUrl = null;

    /** リダイレクトタイプ（WISPr認証の初回応答として、必ず返ってくるリダイレクトタイプの情報） */
    private RedirectType redirectType = null;

    /** プロキシタイプ（必要な場合のみ、リダイレクトタイプ→プロキシタイプ→WISPr認証POSTタイプの順序となる場合） */
    private ProxyType proxyType = null;

    /** 認証応答タイプ（認証が成功するとこれをレスポンスとして返す） */
    private AuthenticationReplyType authenticationReplyType = null;

    /** 認証ポーリング応答タイプ（認証処理待ち（＝ポーリング）をする） */
    private AuthenticationPollReplyType authenticationPollReplyType = null;

    /** ログオフ応答タイプ */
    private LogoffReplyType logoffReplyType = null;

    /** ログイン中断応答タイプ */
    private AbortLoginReplyType abortLoginReplyType = null;

    /** 現在のWISPrアクセスゲートウェイの情報 */
    private WISPAccesssGatewayParam nowParam = null;

    /**
     * The field is transient, so it is null after deserialization; getRedirectStrategy creates a
     * new one lazily in that case.
     */
    private transient WISPrAuthRedirectStrategy redirectStrategy = null;

    /**
     * コンストラクタ
     * @param initialAccessUrl  初回接続用のHTTP先URL
     * @param logoffUrl         ログオフURL
     */
    public WISPrHttpContext(String initialAccessUrl, String logoffUrl) {
        // This constructor calls no explicit super constructor, so the parent's no-argument
        // constructor runs, unlike the four-argument form, which passes the cookie store and
        // logger.
        this.initialAccessUrl = initialAccessUrl;
        this.logoffUrl = logoffUrl;
        redirectStrategy = new WISPrAuthRedirectStrategy();
    }
    
    public WISPrHttpContext(){
    	// Uses the default probe page and no fixed logoff URL.
    	this(DEFAULT_INITIAL_PAGE);
    }
    
    /**
     * コンストラクタ
     * @param store         Cookie保存先
     * @param logger        ログ出力先
     */
    public WISPrHttpContext(CookieStore store, Log logger){
    	// Passes a null logoff URL, so logoff then depends on a URL taken from an authentication
    	// reply.
    	this(DEFAULT_INITIAL_PAGE, null, store, logger);
    }

    /**
     * コンストラクタ
     * @param initialAccessUrl  初回接続用のHTTP先URL
     */
    public WISPrHttpContext(String initialAccessUrl){
    	this(initialAccessUrl, null);
    }

    /**
     * コンストラクタ
     * @param initialAccessUrl  初回接続用のHTTP先URL
     * @param logoffUrl         ログオフURL
     * @param store             Cookie保存先
     * @param logger            ログ出力先
     */
    public WISPrHttpContext(String initialAccessUrl, String logoffUrl, CookieStore store, Log logger) {
        super(store, logger);
        this.initialAccessUrl = initialAccessUrl;
        this.logoffUrl = logoffUrl;
        redirectStrategy = new WISPrAuthRedirectStrategy();
    }

    /**
     * 各種項目を初期化
     */
    public void initialize() {
        // Only the gateway replies are cleared; the URLs and the redirect strategy stay. With
        // nowParam null, the next createHttpUriRequestForAuth sends the initial GET again.
        redirectType = null;
        proxyType = null;
        authenticationReplyType = null;
        authenticationPollReplyType = null;
        logoffReplyType = null;
        abortLoginReplyType = null;
        nowParam = null;
    }

    @Override
    public boolean necessaryLogoff() {
        // An authentication reply, then a poll reply, decides on its own even when its logoff URL
        // is null, with no fallback to the configured URL. For example, a reply without a logoff
        // URL plus a configured logoffUrl gives false here, while isSupportLogoff gives true.
        if (authenticationReplyType != null) {
            return authenticationReplyType.getLogoffUrl() != null;
        } else if (authenticationPollReplyType != null) {
            return authenticationPollReplyType.getLogoffUrl() != null;
        } else{
            return logoffUrl != null;
        }
    }

    @Override
    public void postExecuteRequest(){
        super.postExecuteRequest();
        // Redirectした後、最終的な情報を取得する。
        nowParam = redirectStrategy.getWispAccessGatewayParam();
        if (nowParam != null) {
            // WISPr認証の一連の応答処理にかかわる要素を、内部インスタンスに保持させる。
            if (nowParam.isRedirectType()) {
                redirectType = nowParam.getRedirectType();
            } else if (nowParam.isProxyType()) {
                // A proxy message without a next URL is not stored, so proxyType keeps its earlier
                // value.
                if (nowParam.getProxyType().getNextUrl() != null) {
                    proxyType = nowParam.getProxyType();
                }
            } else if (nowParam.isAuthenticationReplyType()) {
                authenticationReplyType = nowParam.getAuthenticationReplyType();
            } else if (nowParam.isAuthenticationPollReplyType()) {
                authenticationPollReplyType = nowParam.getAuthenticationPollReplyType();
            } else if (nowParam.isLogoffReplyType()) {
                logoffReplyType = nowParam.getLogoffReplyType();
            } else if (nowParam.isAbortLoginReplyType()) {
                abortLoginReplyType = nowParam.getAbortLoginReplyType();
            }
        }

    }

    @Override
    public boolean isSupportLogoff() {
        if (authenticationReplyType != null && authenticationReplyType.getLogoffUrl() != null) {
            return true;
        } else if (authenticationPollReplyType != null && authenticationPollReplyType.getLogoffUrl() != null) {
            return true;
        } else {
            return logoffUrl != null;
        }
    }

    @Override
    public boolean checkResult(HttpResponse response){
        super.checkResult(response);
        boolean result =  false;
        // When no gateway message was found, the exchange counts as successful.
        if (nowParam == null) {
            result = true;
        } else {
            if (nowParam.isRedirectType()) {
                // 認証のはじめに必ず返ってくる、リダイレクトタイプの応答の場合
                if ( 0 == redirectType.getResponseCode().intValue() ) {
                    result = true;
                }
            } else if (nowParam.isProxyType()) {
                // プロキシのリダイレクトを受けたあとのアクセス成功
                if (proxyType != null && proxyType.getResponseCode().intValue() == HttpStatus.SC_OK) {
                    result = true;
                }
            } else if (nowParam.isAuthenticationReplyType()) {
                // 認証の場合の応答。「成功」または「もう少し待つ」
                int responseCode = authenticationReplyType.getResponseCode();
                // Both 50 and 201 count as success here. The code comment gives 201 as
                // "wait/poll", and nextProcess uses it to continue polling.
                if (responseCode == 50 || responseCode == 201) {
                    result = true;
                }
            } else if (nowParam.isAuthenticationPollReplyType()) {
                int responseCode = authenticationPollReplyType.getResponseCode();
                if (responseCode == 50 || responseCode == 201) {
                    result = true;
                }
            } else if (nowParam.isLogoffReplyType()) {
                // ログオフの場合の応答。「ログオフOK」など。
                if (logoffReplyType.getResponseCode().intValue() == 150) {
                    result = true;
                }
            } else if (nowParam.isAbortLoginReplyType()) {
                // ログイン中止の場合の応答。
                int responseCode = abortLoginReplyType.getResponseCode();
                // An abort reply passes with 50 or 151.
                if (responseCode == 50 || responseCode == 151) {
                    result = true;
                }
            }
        }

        return result; 
    }

    @Override
    public boolean nextProcess() {
        // This returns true when the sequence should send another request. For example, an
        // authentication reply with 201 makes both checkResult and this method true, so polling
        // continues. With 50, checkResult is true but this is false, so the sequence ends. A null
        // message or a logoff message gives false.
        boolean result = false;
        // 内部のWISPr認証応答情報をみて、次の処理を行うかどうかを判定する。
        if (nowParam != null) {
            if (nowParam.isRedirectType()) {
                // 認証リダイレクトの場合、特に処理はしない。
                result = true;
            } else if (nowParam.isProxyType()) {
                // プロキシの場合、特に処理はしない。
                result = true;
            } else if (nowParam.isAuthenticationReplyType()) {
                // 認証の場合。ステータスが「ポーリングしてください」の場合、という条件を付加。
                if (authenticationReplyType.getResponseCode().intValue() == 201) {
                    result = true;
                }
            } else if (nowParam.isAuthenticationPollReplyType()) {
                // 認証のポーリング処理の場合。ステータスが「ポーリングしてください」の場合、という条件を付加。
                if (authenticationPollReplyType.getResponseCode().intValue() == 201) {
                    result = true;
                }
            } else if (nowParam.isLogoffReplyType()) {
                // ログオフの場合、次の処理はない。
            } else if (nowParam.isAbortLoginReplyType()) {
                // ログイン中止の場合。ステータスが「ログイン中止します」の場合、という条件を付加。
                if (abortLoginReplyType.getResponseCode().intValue() == 50) {
                    result = true;
                }
            }
        }

        return result;
    }

    /**
     * Chooses the next request from the kind of nowParam. It returns null for logoff or abort
     * messages, because no branch handles them.
     */
    public HttpUriRequest createHttpUriRequestForAuth(LoginParameter param) {

        HttpUriRequest request = null;
        if ( nowParam == null) {
            //初回アクセスの場合
            List<NameValuePair> postParamList = new ArrayList<NameValuePair>();
            // The first request is a parameterless GET to the probe URL; its redirect should carry
            // the gateway's redirect message.
            request = createHttpUriRequest(initialAccessUrl, HttpMethod.GET, postParamList);
        } else if (nowParam.isRedirectType()) {
            // リダイレクトされてる接続では、認証情報のPOSTのみを行う。
            List<NameValuePair> postParamList = new ArrayList<NameValuePair>(REDIRECT_MAX_COUNT);
            // These are the credential form fields. OriginatingServer reports the probe URL that
            // was first requested.
            postParamList.add(new BasicNameValuePair("UserName", param.getUserName() ));
            postParamList.add(new BasicNameValuePair("Password", param.getPassword() ));
            postParamList.add(new BasicNameValuePair("button", "Login"));
            postParamList.add(new BasicNameValuePair("FNAME", "0"));
            postParamList.add(new BasicNameValuePair("OriginatingServer", initialAccessUrl));
            // The POST goes to the login URL from the redirect message stored by
            // postExecuteRequest.
            request = createHttpUriRequest(redirectType.getLoginUrl(), HttpMethod.POST, postParamList);
        } else if ( nowParam.isProxyType()) {
            // プロキシの場合、次のURLが示されるので、そこへのGETにて接続する。
            delay(proxyType.getDelay());
            List<NameValuePair> postParamList = new ArrayList<NameValuePair>();
            request = createHttpUriRequest(proxyType.getNextUrl(), HttpMethod.GET, postParamList);
        } else if ( nowParam.isAuthenticationReplyType() ) {
            List<NameValuePair> postParamList = new ArrayList<NameValuePair>();
            request = createHttpUriRequest(authenticationReplyType.getLoginResultsUrl(), HttpMethod.GET, postParamList);
        } else if ( nowParam.isAuthenticationPollReplyType() ) {
            // Waits the poll reply's delay before asking for the login result again.
            delay(authenticationPollReplyType.getDelay());
            List<NameValuePair> postParamList = new ArrayList<NameValuePair>();
            request = createHttpUriRequest(authenticationReplyType.getLoginResultsUrl(), HttpMethod.GET, postParamList);
        }

        return request;
    }

    public HttpUriRequest createHttpUriRequestForAbort() {
        // The abort URL comes only from the redirect message, so aborting before that message
        // arrives is rejected.
        if ( redirectType == null ) {
            throw new IllegalStateException("リダイレクトメッセージを受け取っていません。");
        }
        List<NameValuePair> postParamList = new ArrayList<NameValuePair>();
        return createHttpUriRequest(redirectType.getAbortLoginUrl(), HttpMethod.GET, postParamList);    }

    @Override
    public HttpUriRequest createHttpUriRequestForLogoff() {
        // URL precedence is the authentication reply, then the poll reply, then the configured
        // logoff URL. If all three are missing, this throws.
        if (authenticationReplyType != null && authenticationReplyType.getLogoffUrl() != null) {
            // 認証成功の時のログオフURLへGETする。
            List<NameValuePair> postParamList = new ArrayList<NameValuePair>();
            return createHttpUriRequest(authenticationReplyType.getLogoffUrl(), HttpMethod.GET, postParamList);
        } else if (authenticationPollReplyType != null && authenticationPollReplyType.getLogoffUrl() != null) {
            // 認証のポーリング処理の時のログオフURLへGETする。
            List<NameValuePair> postParamList = new ArrayList<NameValuePair>();
            return createHttpUriRequest(authenticationPollReplyType.getLogoffUrl(), HttpMethod.GET, postParamList);
        } else if (logoffUrl != null) {
            List<NameValuePair> postParamList = new ArrayList<NameValuePair>();
            return createHttpUriRequest(logoffUrl, HttpMethod.GET, postParamList);
        } else {
            throw new IllegalStateException("認証の返信メッセージを受け取っていないか、強制ログオフのURLが設定されていません。");
        }
    }

    /**
     * WISPr認証の自動リダイレクト処理機能の、リダイレクト制御用オブジェクトを常にWISPrAuthRedirectStrategyにする
     * @return リダイレクト制御用オブジェクト
     */
    @Override
    public RedirectStrategy getRedirectStrategy() {
        // The strategy is recreated when it is null, which happens after deserialization because
        // the field is transient.
        if (redirectStrategy == null) {
            redirectStrategy = new WISPrAuthRedirectStrategy();
        }
        return redirectStrategy;
    }

    /**
     * 指定秒数のDelay
     * @param second 待機秒数
     */
    private void delay(Integer second) {
        // A null delay means no wait.
        if ( second == null ) {
            return;
        }
        try {
            // 仕様上、何秒待たなければならないか。
            Thread.sleep(second * 1000);
        } catch ( InterruptedException ie ) {
            // Restores the interrupt flag so callers can still see the interruption; the wait ends
            // early.
            Thread.currentThread().interrupt();
        }
    }

    @Override
    public int getRedirectMaxCount() {
        // Returns the cap of five redirects for one WISPr exchange.
        return REDIRECT_MAX_COUNT;
    }
}
