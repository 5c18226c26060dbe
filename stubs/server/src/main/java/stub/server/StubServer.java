/*
 * A stand-in for the app's servers (the app API, the account platform, AWS S3 and Cognito, the
 * reachability check, pages, maps), used by the app (jp.ne.wi2.tjwifi) in runs and tests through
 * Consts.SERVER_URL. Plain Java 17 on com.sun.net.httpserver, listening on 127.0.0.1. All state is
 * held in memory (see Store); data the server starts with comes from its data folder.
 *
 * Start: java -cp <classes> [-Dtjwifi.port=18080] [-Dtjwifi.stub.data=<dir>] stub.server.StubServer
 * Tests: StubServer.start(port) ... StubServer.stop().
 * More handlers: a class of this package implementing StubServer.Module, named in MODULES (e.g.
 * stub.server.WifiLoginModule) or in -Dtjwifi.stub.modules=<class>,<class>; it registers path
 * handlers with context(path, handler) or fallbacks with route(route), and reads and keeps state
 * in getStore() (accounts with their Wi-Fi user name and password, records(kind, ...)).
 */
package stub.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.zip.GZIPOutputStream;

/** The stand-in server: lifecycle, the handler registry and small HTTP helpers. */
public final class StubServer {

    /**
     * A part of the server living in its own file. Modules named in {@link #MODULES} are loaded
     * when present, so other handler sets can be added as separate files in this package.
     */
    public interface Module {
        void register(StubServer server);
    }

    /** A handler tried, in order, for requests no path context took (e.g. AWS calls at "/"). */
    public interface Route {
        /** @return true when the request was answered */
        boolean handle(HttpExchange exchange) throws IOException;
    }

    /** Modules loaded at start when their class exists (others may add e.g. WifiLoginModule). */
    static final String[] MODULES = {
            "stub.server.ApiModule",
            "stub.server.AwsModule",
            "stub.server.WebModule",
            "stub.server.WifiLoginModule",
            "stub.server.CaptivePortalModule",
    };

    private static StubServer instance;

    private final HttpServer http;
    private final Store store;
    private final List<Route> routes = new ArrayList<>();

    private StubServer(int port, Store store) throws IOException {
        this.store = store;
        this.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        this.http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        }));
        this.http.createContext("/", this::root);
    }

    /** Starts the server on 127.0.0.1:port (0 picks a free port) with a fresh in-memory state. */
    public static synchronized void start(int port) throws IOException {
        if (instance != null) {
            stop();
        }
        StubServer s = new StubServer(port, new Store(Store.findDataDir()));
        List<String> names = new ArrayList<>(List.of(MODULES));
        for (String extra : System.getProperty("tjwifi.stub.modules", "").split(",")) {
            if (!extra.isBlank() && !names.contains(extra.trim())) {
                names.add(extra.trim());
            }
        }
        for (String name : names) {
            Class<?> c;
            try {
                c = Class.forName(name);
            } catch (ClassNotFoundException e) {
                continue;
            }
            try {
                ((Module) c.getDeclaredConstructor().newInstance()).register(s);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("cannot load module " + name, e);
            }
        }
        s.http.start();
        instance = s;
    }

    /** Stops the server and drops its state. */
    public static synchronized void stop() {
        if (instance != null) {
            instance.http.stop(0);
            instance = null;
        }
    }

    /** The running server's port. */
    public static synchronized int port() {
        return instance.http.getAddress().getPort();
    }

    /** The running server's state. */
    public static synchronized Store store() {
        return instance.store;
    }

    public static void main(String[] args) throws IOException {
        int port = Integer.getInteger("tjwifi.port", 18080);
        start(port);
        System.out.println("stub server listening on http://127.0.0.1:" + port()
                + " (data: " + store().dataDir() + ")");
    }

    // ------------------------------------------------------------------------------------------
    // registry

    /** This server's state. */
    public Store getStore() {
        return store;
    }

    /** Registers a handler for a path prefix. */
    public void context(String path, HttpHandler handler) {
        http.createContext(path, exchange -> {
            try {
                store.record("request", Json.obj("method", exchange.getRequestMethod(),
                        "path", exchange.getRequestURI().getPath()));
                handler.handle(exchange);
            } catch (RuntimeException e) {
                e.printStackTrace();
                sendJson(exchange, 500, Json.obj("resultCode", "500", "message", String.valueOf(e)));
            } finally {
                exchange.close();
            }
        });
    }

    /** Adds a handler for requests no path context took. */
    public void route(Route route) {
        routes.add(route);
    }

    private void root(HttpExchange exchange) throws IOException {
        try {
            store.record("request", Json.obj("method", exchange.getRequestMethod(),
                    "path", exchange.getRequestURI().getPath()));
            for (Route r : routes) {
                if (r.handle(exchange)) {
                    return;
                }
            }
            sendText(exchange, 404, "text/plain", "not found: " + exchange.getRequestURI());
        } catch (RuntimeException e) {
            e.printStackTrace();
            sendText(exchange, 500, "text/plain", String.valueOf(e));
        } finally {
            exchange.close();
        }
    }

    // ------------------------------------------------------------------------------------------
    // helpers

    /** Reads the request body. */
    public static byte[] body(HttpExchange exchange) throws IOException {
        try (InputStream in = exchange.getRequestBody()) {
            return in.readAllBytes();
        }
    }

    /** Reads the request body as a JSON object ({} when empty). */
    public static Map<String, Object> jsonBody(HttpExchange exchange) throws IOException {
        return Json.parseObject(new String(body(exchange), StandardCharsets.UTF_8));
    }

    /** The query parameters of the request. */
    public static Map<String, String> query(HttpExchange exchange) {
        Map<String, String> map = new LinkedHashMap<>();
        String q = exchange.getRequestURI().getRawQuery();
        if (q == null) {
            return map;
        }
        for (String pair : q.split("&")) {
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i);
            String v = i < 0 ? "" : pair.substring(i + 1);
            map.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return map;
    }

    /** The base URL clients used to reach this server (from the Host header). */
    public static String baseUrl(HttpExchange exchange) {
        String host = exchange.getRequestHeaders().getFirst("Host");
        if (host == null) {
            host = "127.0.0.1:" + exchange.getLocalAddress().getPort();
        }
        return "http://" + host;
    }

    /** Sends a JSON reply, gzip-compressed when the client accepts gzip. */
    public static void sendJson(HttpExchange exchange, int status, Object value) throws IOException {
        byte[] bytes = Json.write(value).getBytes(StandardCharsets.UTF_8);
        String accept = exchange.getRequestHeaders().getFirst("Accept-Encoding");
        if (accept != null && accept.contains("gzip")) {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            try (GZIPOutputStream gz = new GZIPOutputStream(bos)) {
                gz.write(bytes);
            }
            bytes = bos.toByteArray();
            exchange.getResponseHeaders().set("Content-Encoding", "gzip");
        }
        send(exchange, status, "application/json; charset=utf-8", bytes);
    }

    /** Sends a text reply. */
    public static void sendText(HttpExchange exchange, int status, String contentType, String text)
            throws IOException {
        send(exchange, status, contentType + "; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
    }

    /** Sends bytes. */
    public static void send(HttpExchange exchange, int status, String contentType, byte[] bytes)
            throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        boolean head = "HEAD".equals(exchange.getRequestMethod());
        exchange.sendResponseHeaders(status, head || bytes.length == 0 ? -1 : bytes.length);
        if (!head && bytes.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        }
    }
}
