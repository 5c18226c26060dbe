/*
 * Holds the result of one parsed WISPAccessGatewayParam element, with a nullable slot for each of
 * the six WISPr message kinds. Each isXxx method reports whether its slot is non-null, so callers
 * test which message arrived before calling the matching getter. WISPrAuthRedirectStrategy.parse
 * fills at most one slot per instance, but the setters themselves accept any combination.
 */
package jp.ne.wi2.i2.auth.wispr.bean;

import java.io.Serializable;

/**
 * WISPrのアクセスゲートウェイが返却する &lt;WISPAccessGatewayParam&gt; 要素です。
 * <br>子要素としていずれか1つのメッセージ(Redirect, Proxy, AuthenticationReply,
 * AuthenticationPollReply, LogoffReply, AbortLoginReply)を保持します。
 */
public class WISPAccesssGatewayParam implements Serializable {

    private static final long serialVersionUID = 1932786010845137466L;

    /** リダイレクトメッセージ */
    private RedirectType redirectType = null;

    /** プロキシメッセージ */
    private ProxyType proxyType = null;

    /** 認証応答メッセージ */
    private AuthenticationReplyType authenticationReplyType = null;

    /** 認証ポーリング応答メッセージ */
    private AuthenticationPollReplyType authenticationPollReplyType = null;

    /** ログオフ応答メッセージ */
    private LogoffReplyType logoffReplyType = null;

    /** ログイン中止応答メッセージ */
    private AbortLoginReplyType abortLoginReplyType = null;

    /**
     * This is a presence test only: a Redirect whose inner fields are all null still counts as
     * present.
     */
    public boolean isRedirectType() {
        return redirectType != null;
    }

    public RedirectType getRedirectType() {
        return redirectType;
    }

    /**
     * Passing null empties the slot, and isRedirectType then returns false; the other setters
     * behave the same way.
     */
    public void setRedirectType(RedirectType redirectType) {
        this.redirectType = redirectType;
    }

    public boolean isProxyType() {
        return proxyType != null;
    }

    public ProxyType getProxyType() {
        return proxyType;
    }

    public void setProxyType(ProxyType proxyType) {
        this.proxyType = proxyType;
    }

    public boolean isAuthenticationReplyType() {
        return authenticationReplyType != null;
    }

    public AuthenticationReplyType getAuthenticationReplyType() {
        return authenticationReplyType;
    }

    public void setAuthenticationReplyType(AuthenticationReplyType authenticationReplyType) {
        this.authenticationReplyType = authenticationReplyType;
    }

    public boolean isAuthenticationPollReplyType() {
        return authenticationPollReplyType != null;
    }

    public AuthenticationPollReplyType getAuthenticationPollReplyType() {
        return authenticationPollReplyType;
    }

    public void setAuthenticationPollReplyType(AuthenticationPollReplyType authenticationPollReplyType) {
        this.authenticationPollReplyType = authenticationPollReplyType;
    }

    public boolean isLogoffReplyType() {
        return logoffReplyType != null;
    }

    public LogoffReplyType getLogoffReplyType() {
        return logoffReplyType;
    }

    public void setLogoffReplyType(LogoffReplyType logoffReplyType) {
        this.logoffReplyType = logoffReplyType;
    }

    public boolean isAbortLoginReplyType() {
        return abortLoginReplyType != null;
    }

    public AbortLoginReplyType getAbortLoginReplyType() {
        return abortLoginReplyType;
    }

    public void setAbortLoginReplyType(AbortLoginReplyType abortLoginReplyType) {
        this.abortLoginReplyType = abortLoginReplyType;
    }
}
