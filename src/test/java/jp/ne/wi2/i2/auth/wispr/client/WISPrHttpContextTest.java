/*
 * Drives WISPrHttpContext through sample portal replies and checks the state each one leaves
 * behind: which request is built next, whether another step follows, and whether logoff is
 * offered. receive() hands each response to the redirect strategy, then postExecuteRequest, then
 * checkResult, always in that order. The cases cover a redirect followed by an accepted login, a
 * rejection, a pending login with a results URL, a proxy reply with and without a next URL, and
 * pages with no WISPr reply or with broken XML.
 */
package jp.ne.wi2.i2.auth.wispr.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;
import org.apache.http.message.BasicHttpResponse;
import org.apache.http.util.EntityUtils;
import org.junit.Test;
import org.junit.runner.RunWith;

import jp.ne.wi2.i2.auth.client.LoginParameter;
import jp.ne.wi2.tjwifi.AppTestRunner;

/** The WISPr replies a portal embeds in its pages, read into the login state machine. */
@RunWith(AppTestRunner.class)
public class WISPrHttpContextTest {

    /**
     * Requests are only built and inspected, never sent, so nothing needs to answer at this
     * loopback address.
     */
    private static final String INITIAL = "http://127.0.0.1:1/ncsi.txt";
    /**
     * These credentials are what the login form assertions look for.
     */
    private static final LoginParameter USER = new LoginParameter("user01", "pass01");

    /** A portal page with the reply in an HTML comment, as the client receives it. */
    private static String page(String reply) {
        // The reply sits inside an HTML comment in an otherwise ordinary page, so the context has
        // to find the XML within the page markup.
        return "<html><head><title>Portal</title></head><body>Sign in\n<!--\n<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
                + "<WISPAccessGatewayParam xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\">" + reply
                + "</WISPAccessGatewayParam>\n--></body></html>";
    }

    /** Hands a response to the context as the auth client does, and returns checkResult. */
    private static boolean receive(WISPrHttpContext ctx, String body) throws Exception {
        HttpResponse response = new BasicHttpResponse(HttpVersion.HTTP_1_1, 200, "OK");
        response.setEntity(new StringEntity(body, ContentType.TEXT_HTML));
        // The three calls match the order in which a real exchange reaches the context, so the
        // asserted state is the one a client would actually see.
        ctx.getRedirectStrategy().isRedirected(new HttpGet(INITIAL), response, ctx);
        ctx.postExecuteRequest();
        return ctx.checkResult(response);
    }

    @Test
    public void redirectThenAcceptedLoginEndsTheExchange() throws Exception {
        WISPrHttpContext ctx = new WISPrHttpContext(INITIAL);
        // initialize must be called before the first request is built.
        ctx.initialize();
        HttpUriRequest first = ctx.createHttpUriRequestForAuth(USER);
        // Before any reply has arrived, the first request is a plain GET of the initial URL.
        assertEquals("GET " + INITIAL, first.getMethod() + " " + first.getURI());

        // A Redirect with message type 100 and response code 0 is accepted and leads to a login
        // step.
        assertTrue(receive(ctx, page("<Redirect><AccessProcedure>1.0</AccessProcedure><AccessLocation>loc</AccessLocation>"
                + "<LocationName>Cafe</LocationName><LoginURL>http://127.0.0.1:1/wispr/login?x=1&amp;y=2</LoginURL>"
                + "<AbortLoginURL>http://127.0.0.1:1/wispr/abort</AbortLoginURL>"
                + "<MessageType>100</MessageType><ResponseCode>0</ResponseCode></Redirect>")));
        assertTrue(ctx.nextProcess());
        HttpUriRequest login = ctx.createHttpUriRequestForAuth(USER);
        // The &amp; escape in the reply's LoginURL must be turned back into & in the POST target.
        assertEquals("POST http://127.0.0.1:1/wispr/login?x=1&y=2", login.getMethod() + " " + login.getURI());
        String form = EntityUtils.toString(((HttpEntityEnclosingRequestBase) login).getEntity());
        // The form must carry the user name, the password and an OriginatingServer field.
        assertTrue(form, form.contains("UserName=user01") && form.contains("Password=pass01")
                && form.contains("OriginatingServer="));

        // An authentication reply with code 50 is a success; no further step follows, and its
        // LogoffURL is kept for logging off.
        assertTrue(receive(ctx, page("<AuthenticationReply><MessageType>120</MessageType><ResponseCode>50</ResponseCode>"
                + "<LogoffURL>http://127.0.0.1:1/wispr/logoff</LogoffURL></AuthenticationReply>")));
        assertFalse(ctx.nextProcess());
        assertTrue(ctx.isSupportLogoff());
        assertEquals("http://127.0.0.1:1/wispr/logoff", ctx.createHttpUriRequestForLogoff().getURI().toString());
    }

    @Test
    public void rejectedPendingProxyAndPlainPagesAreToldApart() throws Exception {
        WISPrHttpContext rejected = new WISPrHttpContext(INITIAL);
        rejected.initialize();
        // Code 100 is a rejection: checkResult returns false and no further step is offered.
        assertFalse(receive(rejected, page("<AuthenticationReply><MessageType>120</MessageType>"
                + "<ResponseCode>100</ResponseCode><ReplyMessage>bad password</ReplyMessage></AuthenticationReply>")));
        assertFalse(rejected.nextProcess());

        WISPrHttpContext pending = new WISPrHttpContext(INITIAL);
        pending.initialize();
        // Code 201 means the login is still pending; the next request goes to LoginResultsURL.
        assertTrue(receive(pending, page("<AuthenticationReply><MessageType>120</MessageType><ResponseCode>201</ResponseCode>"
                + "<LoginResultsURL>http://127.0.0.1:1/wispr/results</LoginResultsURL></AuthenticationReply>")));
        assertTrue(pending.nextProcess());
        assertEquals("http://127.0.0.1:1/wispr/results", pending.createHttpUriRequestForAuth(USER).getURI().toString());

        WISPrHttpContext proxy = new WISPrHttpContext(INITIAL);
        proxy.initialize();
        assertTrue(receive(proxy, page("<Proxy><MessageType>110</MessageType><ResponseCode>200</ResponseCode>"
                + "<NextURL>http://127.0.0.1:1/next</NextURL><Delay>0</Delay></Proxy>")));
        assertTrue(proxy.nextProcess());
        // The request is built twice and both calls must agree, so building a request does not
        // advance the state.
        assertEquals("GET http://127.0.0.1:1/next",
                proxy.createHttpUriRequestForAuth(USER).getMethod() + " " + proxy.createHttpUriRequestForAuth(USER).getURI());
        // a proxy reply without a next URL ends the exchange unsuccessfully
        WISPrHttpContext noNext = new WISPrHttpContext(INITIAL);
        noNext.initialize();
        assertFalse(receive(noNext, page("<Proxy><MessageType>110</MessageType><ResponseCode>200</ResponseCode><Delay>0</Delay></Proxy>")));

        // A page without a WISPr reply (already online) ends the exchange as it is; broken XML likewise.
        WISPrHttpContext plain = new WISPrHttpContext(INITIAL);
        plain.initialize();
        assertTrue(receive(plain, "Microsoft NCSI"));
        assertFalse(plain.nextProcess());
        // The same context that already handled the plain page is then given a reply whose
        // ResponseCode tag is never closed.
        assertTrue(receive(plain, page("<Redirect><ResponseCode>0</Redirect>")));
        assertFalse(plain.nextProcess());
    }
}
