/*
 * Runs WISPr login as a bounded loop of HTTP requests driven by WISPrHttpContext: the context
 * builds each next request, checkResult judges each response, and nextProcess tells whether
 * another step follows. Login and logoff both record their progress in the context status, passing
 * through TRY_CONNECTING or TRY_LOGOFF on the way to a final state. Each response entity is
 * consumed after it is checked, which releases the underlying stream.
 */
package jp.ne.wi2.i2.auth.wispr.client;

import java.io.IOException;

import jp.ne.wi2.i2.auth.client.AuthHttpContext.AuthStatus;
import jp.ne.wi2.i2.auth.client.LoginParameter;
import jp.ne.wi2.i2.auth.client.base.AbstractAuthClient;
import jp.ne.wi2.i2.auth.exception.AuthenticationException;

import org.apache.http.HttpResponse;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.util.EntityUtils;

/**
 * WISPr仕様による認証を行うクライアントです。
 * <br>WISPrHttpContextの状態に従い、初回アクセス(リダイレクト)、ログインPOST、プロキシ、
 * 認証結果の取得・ポーリングを順に実行します。
 *
 * @param <P> ログインパラメータの型
 */
public class WISPrAuthClient<P extends LoginParameter> extends AbstractAuthClient<P, WISPrHttpContext> {

    /** 1回の認証で実行するリクエストの最大数 */
    private static final int MAX_REQUEST_COUNT = 10;

    /**
     * @param context               WISPr認証用のHttpContext
     * @param userAgent             User-Agent
     * @param connectionTimeoutMillis コネクションタイムアウト(ミリ秒)
     * @param socketTimeoutMillis   ソケットタイムアウト(ミリ秒)
     */
    public WISPrAuthClient(WISPrHttpContext context, String userAgent, Integer connectionTimeoutMillis,
            Integer socketTimeoutMillis) {
        super(context, userAgent, connectionTimeoutMillis, socketTimeoutMillis);
    }

    /**
     * WISPr認証を行います。
     *
     * @param param ログインパラメータ
     * @return true:認証成功(認証不要の場合を含む) false:認証失敗
     * @throws AuthenticationException 通信エラーが発生した場合
     */
    @Override
    public boolean login(P param) throws AuthenticationException {
        WISPrHttpContext context = getHttpContext();
        context.initialize();
        context.changeStatus(AuthStatus.TRY_CONNECTING);

        RequestConfig config = createRequestConfig(getConnectionTimeoutMillis(), getSocketTimeoutMillis());
        boolean result = false;
        boolean finished = false;
        try {
            // Each pass sends one request. The loop ends when the context has no next request,
            // when a response fails checkResult, or when nextProcess reports no further step. Ten
            // passes without any of these leave finished false.
            for (int i = 0; i < MAX_REQUEST_COUNT; i++) {
                HttpUriRequest request = context.createHttpUriRequestForAuth(param);
                if (request == null) {
                    // 次に送るリクエストが無い(ログイン中止等)
                    result = false;
                    finished = true;
                    break;
                }
                // result holds only the latest response's verdict. A run that stops because
                // nextProcess returned false therefore succeeds exactly when that last check
                // passed.
                result = execute(config, request);
                if (!result || !context.nextProcess()) {
                    finished = true;
                    break;
                }
            }
        } catch (IOException e) {
            // On an I/O error the status drops to NOT_CONNECTED before the exception is wrapped
            // for the caller.
            context.changeStatus(AuthStatus.NOT_CONNECTED);
            throw new AuthenticationException(e);
        }
        // Ten requests without reaching a conclusion count as a failed login.
        if (!finished) {
            logger.warn("[WISPR login] 最大リクエスト数に達したため認証を中断します。");
            result = false;
        }

        context.changeStatus(result ? AuthStatus.CONNECT : AuthStatus.NOT_CONNECTED);
        return result;
    }

    /**
     * ログオフURLへアクセスし、ログオフを行います。
     *
     * @return true:ログオフ成功 false:ログオフ失敗
     * @throws AuthenticationException 通信エラーが発生した場合、またはログオフURLが無い場合
     */
    @Override
    public boolean logoff() throws AuthenticationException {
        WISPrHttpContext context = getHttpContext();
        // The earlier status is saved so that a rejected or erroring logoff can restore it rather
        // than staying in TRY_LOGOFF.
        AuthStatus before = context.getStatus();
        context.changeStatus(AuthStatus.TRY_LOGOFF);

        boolean result;
        try {
            HttpUriRequest request = context.createHttpUriRequestForLogoff();
            result = execute(createRequestConfig(getConnectionTimeoutMillis(), getSocketTimeoutMillis()), request);
        } catch (IllegalStateException | IOException e) {
            context.changeStatus(before);
            throw new AuthenticationException(e);
        }

        // Only a successful logoff moves the status to NOT_CONNECTED; a rejected logoff restores
        // the previous status.
        context.changeStatus(result ? AuthStatus.NOT_CONNECTED : before);
        return result;
    }

    /**
     * リクエストを実行し、応答を判定します。
     */
    private boolean execute(RequestConfig config, HttpUriRequest request)
            throws AuthenticationException, IOException {
        // createHeader runs for every request, so the headers are rebuilt at each step of the
        // exchange.
        HttpResponse response = executeHttp(config, createHeader(), request);
        try {
            return getHttpContext().checkResult(response);
        } finally {
            // The finally block consumes the entity even when checkResult throws, so the response
            // stream is always released.
            EntityUtils.consumeQuietly(response.getEntity());
        }
    }
}
