/*
 * A stand-in for the hotspot side of the app's Wi-Fi login, used by the app through
 * Consts.SERVER_URL: the reachability check (InternetCheckTask, HttpUrlConnectUtil), the WISPr
 * captive portal (WISPrLoginClient through jp.ne.wi2.i2.auth.wispr.client.WISPrAuthClient) and
 * the web-API login service (WebAPILoginClient through org.drarerel.wifiauth.httplib.HttpLib).
 *
 * The portal is either captive (not logged in: the reachability check is sent to the portal page)
 * or open. It starts open, so plain runs are online; tests switch it with setCaptive(boolean).
 * A WISPr login with the Wi-Fi user name and password of an active account of the store, or a
 * web-API connect, opens it; a WISPr logoff makes it captive again.
 */
package stub.server;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/** The reachability check (/ncsi.txt), the WISPr portal (/wispr/...) and the web-API login (/wifiauth/v1/...). */
public final class WifiLoginModule implements StubServer.Module {

    /** WISPr message types and response codes. */
    private static final int MESSAGE_REDIRECT = 100;
    private static final int MESSAGE_AUTHENTICATION_REPLY = 120;
    private static final int MESSAGE_LOGOFF_REPLY = 130;
    private static final int CODE_NO_ERROR = 0;
    private static final int CODE_LOGIN_SUCCEEDED = 50;
    private static final int CODE_LOGIN_FAILED = 100;
    private static final int CODE_LOGOFF_SUCCEEDED = 150;

    private static final String CONNECT_PATH = "/wifiauth/v1/connect";
    private static final String LOG_PATH = "/wifiauth/v1/log/";

    /** Not logged in: the reachability check goes to the portal page. */
    private static boolean captive = false;
    /** Wi-Fi user name of the WISPr session, null when none. */
    private static String wisprUser = null;
    /** Issued API keys by "app_id uuid". */
    private static final Map<String, String> apiKeys = new LinkedHashMap<>();
    /** SSIDs authenticated through the web API (the device's session at the hotspot, whatever key it logged in with). */
    private static final Set<String> webSessions = new HashSet<>();

    private Store store;

    @Override
    public void register(StubServer server) {
        this.store = server.getStore();
        synchronized (WifiLoginModule.class) {
            // a started server is a fresh state: open, no sessions, no keys
            captive = false;
            wisprUser = null;
            apiKeys.clear();
            webSessions.clear();
        }
        server.context("/ncsi.txt", this::reachability);
        server.context("/wispr/portal", this::portal);
        server.context("/wispr/login", this::login);
        server.context("/wispr/logoff", this::logoff);
        server.context("/wifiauth/v1/config", this::config);
        server.context("/wifiauth/v1/check", this::check);
        server.context(CONNECT_PATH, this::connect);
        server.context(LOG_PATH, this::log);
        server.context("/lp/", this::landingPage);
    }

    // ------------------------------------------------------------------------------------------
    // test hooks

    /** Makes the portal captive (not logged in, every session ended) or open. */
    public static synchronized void setCaptive(boolean value) {
        captive = value;
        if (value) {
            wisprUser = null;
            webSessions.clear();
        }
    }

    /** Whether the portal is captive (not logged in). */
    public static synchronized boolean isCaptive() {
        return captive;
    }

    // ------------------------------------------------------------------------------------------
    // reachability check and WISPr portal

    /** The reachability check: "Microsoft NCSI" when open, else a redirect to the portal page. */
    private void reachability(HttpExchange ex) throws IOException {
        if (isCaptive()) {
            ex.getResponseHeaders().set("Location", StubServer.baseUrl(ex) + "/wispr/portal");
            StubServer.send(ex, 302, "text/html", new byte[0]);
        } else {
            StubServer.sendText(ex, 200, "text/plain", "Microsoft NCSI");
        }
    }

    /** The portal page with its WISPr Redirect message (where to post the login). */
    private void portal(HttpExchange ex) throws IOException {
        String base = StubServer.baseUrl(ex);
        String wispr = "<Redirect>"
                + "<AccessProcedure>1.0</AccessProcedure>"
                + "<LocationName>" + xml(Json.str(store.config(), "wisprRealm")) + "</LocationName>"
                + "<LoginURL>" + xml(base + "/wispr/login") + "</LoginURL>"
                + "<MessageType>" + MESSAGE_REDIRECT + "</MessageType>"
                + "<ResponseCode>" + CODE_NO_ERROR + "</ResponseCode>"
                + "</Redirect>";
        sendWispr(ex, "Wi-Fi login", wispr);
    }

    /** The login form post: the Wi-Fi user name and password of an active account open the portal. */
    private void login(HttpExchange ex) throws IOException {
        if (!"POST".equals(ex.getRequestMethod())) {
            StubServer.sendText(ex, 405, "text/plain", "POST only");
            return;
        }
        Map<String, String> form = form(ex);
        String userName = form.getOrDefault("UserName", "");
        String password = form.getOrDefault("Password", "");
        boolean ok = false;
        long now = System.currentTimeMillis();
        synchronized (store) {
            for (Store.Account a : store.accounts.values()) {
                if (userName.equals(a.userName) && password.equals(a.password)
                        && ApiModule.ACTIVE.equals(a.statusCode) && a.expiresAt > now) {
                    ok = true;
                    break;
                }
            }
        }
        if (ok) {
            synchronized (WifiLoginModule.class) {
                captive = false;
                wisprUser = userName;
            }
        }
        int code = ok ? CODE_LOGIN_SUCCEEDED : CODE_LOGIN_FAILED;
        store.record("wispr-login", Json.obj("userName", userName, "originatingServer",
                form.getOrDefault("OriginatingServer", ""), "responseCode", code, "time", now));
        String wispr = "<AuthenticationReply>"
                + "<MessageType>" + MESSAGE_AUTHENTICATION_REPLY + "</MessageType>"
                + "<ResponseCode>" + code + "</ResponseCode>"
                + (ok ? "<LogoffURL>" + xml(StubServer.baseUrl(ex) + "/wispr/logoff") + "</LogoffURL>"
                        : "<ReplyMessage>Invalid user name or password</ReplyMessage>")
                + "</AuthenticationReply>";
        sendWispr(ex, ok ? "Logged in" : "Login failed", wispr);
    }

    /** Logoff: ends the session, the portal is captive again. */
    private void logoff(HttpExchange ex) throws IOException {
        String user;
        synchronized (WifiLoginModule.class) {
            user = wisprUser;
            setCaptive(true);
        }
        store.record("wispr-logoff", Json.obj("userName", user == null ? "" : user,
                "time", System.currentTimeMillis()));
        String wispr = "<LogoffReply>"
                + "<MessageType>" + MESSAGE_LOGOFF_REPLY + "</MessageType>"
                + "<ResponseCode>" + CODE_LOGOFF_SUCCEEDED + "</ResponseCode>"
                + "</LogoffReply>";
        sendWispr(ex, "Logged off", wispr);
    }

    /** Sends an HTML page carrying a WISPr message in a comment. */
    private static void sendWispr(HttpExchange ex, String title, String message) throws IOException {
        StubServer.sendText(ex, 200, "text/html", "<html><head><title>" + xml(title) + "</title></head>"
                + "<body><!--\n<WISPAccessGatewayParam>" + message + "</WISPAccessGatewayParam>\n-->"
                + "<p>" + xml(title) + "</p></body></html>");
    }

    /** The url-encoded form of the request body. */
    private static Map<String, String> form(HttpExchange ex) throws IOException {
        Charset charset = StandardCharsets.UTF_8;
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.toLowerCase().contains("charset=")) {
            try {
                charset = Charset.forName(type.substring(type.toLowerCase().indexOf("charset=") + 8).trim());
            } catch (RuntimeException e) {
                // unknown charset: UTF-8
            }
        }
        Map<String, String> map = new LinkedHashMap<>();
        String body = new String(StubServer.body(ex), StandardCharsets.ISO_8859_1);
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i);
            String v = i < 0 ? "" : pair.substring(i + 1);
            map.put(URLDecoder.decode(k, charset), URLDecoder.decode(v, charset));
        }
        return map;
    }

    private static String xml(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    // ------------------------------------------------------------------------------------------
    // web-API login

    /** Issues the API key of an app installation (the same key for the same app id and uuid). */
    private void config(HttpExchange ex) throws IOException {
        if (!"POST".equals(ex.getRequestMethod())) {
            StubServer.sendJson(ex, 405, Json.obj("message", "POST only"));
            return;
        }
        Map<String, Object> req = StubServer.jsonBody(ex);
        String appId = Json.str(req, "app_id");
        String uuid = Json.str(req, "uuid");
        if (appId.isEmpty() || Json.str(req, "secret").isEmpty() || uuid.isEmpty()) {
            StubServer.sendJson(ex, 400, Json.obj("message", "app_id, secret and uuid are required"));
            return;
        }
        String key;
        synchronized (WifiLoginModule.class) {
            key = apiKeys.computeIfAbsent(appId + " " + uuid,
                    k -> UUID.randomUUID().toString().replace("-", ""));
        }
        store.record("wifiauth-config", Json.obj("app_id", appId, "uuid", uuid, "ssid", Json.str(req, "ssid"),
                "bssid", Json.str(req, "bssid"), "api_key", key));
        StubServer.sendJson(ex, 200, Json.obj("api_key", key));
    }

    /** Whether the SSID is authenticated (asked with an issued key): 204 when it is, 200 when not. */
    private void check(HttpExchange ex) throws IOException {
        String key = apiKey(ex);
        if (key == null) {
            return;
        }
        String ssid = StubServer.query(ex).getOrDefault("ssid", "");
        if (ssid.isEmpty()) {
            StubServer.sendJson(ex, 400, Json.obj("message", "ssid is required"));
            return;
        }
        boolean authenticated;
        synchronized (WifiLoginModule.class) {
            authenticated = webSessions.contains(ssid);
        }
        if (authenticated) {
            StubServer.send(ex, 204, "application/json", new byte[0]);
        } else {
            StubServer.sendJson(ex, 200, Json.obj("ssid", ssid, "authenticated", false));
        }
    }

    /** Authenticates the SSID and opens the portal; answers the landing pages. */
    private void connect(HttpExchange ex) throws IOException {
        if (!"PUT".equals(ex.getRequestMethod())) {
            StubServer.sendJson(ex, 405, Json.obj("message", "PUT only"));
            return;
        }
        String key = apiKey(ex);
        if (key == null) {
            return;
        }
        Map<String, Object> req = StubServer.jsonBody(ex);
        String ssid = Json.str(req, "ssid");
        if (ssid.isEmpty()) {
            StubServer.sendJson(ex, 200, Json.obj("result", false, "message", "ssid is required"));
            return;
        }
        synchronized (WifiLoginModule.class) {
            webSessions.add(ssid);
            captive = false;
        }
        store.record("wifiauth-connect", Json.obj("api_key", key, "uuid", Json.str(req, "uuid"), "ssid", ssid,
                "bssid", Json.str(req, "bssid"), "time", System.currentTimeMillis()));
        StubServer.sendJson(ex, 200, Json.obj("result", true, "lp_url",
                List.of(Json.obj("lang", "en", "url", StubServer.baseUrl(ex) + "/lp/en/"))));
    }

    /** Keeps an uploaded log file (records of kind "wifiauth-log"). */
    private void log(HttpExchange ex) throws IOException {
        if (!"PUT".equals(ex.getRequestMethod())) {
            StubServer.sendJson(ex, 405, Json.obj("message", "PUT only"));
            return;
        }
        String name = ex.getRequestURI().getPath().substring(LOG_PATH.length());
        if (name.isEmpty() || name.contains("/")) {
            StubServer.sendJson(ex, 404, Json.obj("message", "no log name"));
            return;
        }
        String key = apiKey(ex);
        if (key == null) {
            return;
        }
        String body = new String(StubServer.body(ex), StandardCharsets.UTF_8);
        store.record("wifiauth-log", Json.obj("name", name, "api_key", key, "body", body));
        StubServer.sendJson(ex, 200, Json.obj("result", true));
    }

    /** The x-api-key of the request when it was issued; else answers 403 and returns null. */
    private static String apiKey(HttpExchange ex) throws IOException {
        String key = ex.getRequestHeaders().getFirst("x-api-key");
        synchronized (WifiLoginModule.class) {
            if (key != null && apiKeys.containsValue(key)) {
                return key;
            }
        }
        StubServer.sendJson(ex, 403, Json.obj("message", "Forbidden"));
        return null;
    }

    /** The landing page named in lp_url, shown after a web-API login. */
    private void landingPage(HttpExchange ex) throws IOException {
        StubServer.sendText(ex, 200, "text/html", "<html><head><title>Wi-Fi</title></head>"
                + "<body><p>You are connected to the Internet.</p></body></html>");
    }
}
