/*
 * A stand-in for the web servers the app reaches besides its API, used by the app through
 * Consts.SERVER_URL: the terms/FAQ/about pages and other pages of the
 * data folder, the static map and geocoding services, map tiles, images, offline-map downloads,
 * the Wi-Fi account OAuth pages and the compressed log upload.
 */
package stub.server;

import com.sun.net.httpserver.HttpExchange;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

/** Pages, maps, images, downloads and uploads. */
public final class WebModule implements StubServer.Module {

    private Store store;

    @Override
    public void register(StubServer server) {
        this.store = server.getStore();
        server.context("/maps/api/staticmap", this::staticMap);
        server.context("/maps/api/geocode/json", this::geocode);
        server.context("/tiles/", this::tile);
        server.context("/img/", this::image);
        server.context("/mapdata/", this::mapData);
        server.context("/log/upload", this::logUpload);
        server.context("/oauth/", this::oauth);
        server.context("/api/release/contents/", this::releaseContents);
        server.route(this::page);
    }

    // ------------------------------------------------------------------------------------------
    // pages

    /** GET of a page of the data folder (data/pages/<path> or <path>/index.html). */
    private boolean page(HttpExchange ex) throws IOException {
        if (!"GET".equals(ex.getRequestMethod())) {
            return false;
        }
        String path = ex.getRequestURI().getPath();
        if (path.contains("..")) {
            return false;
        }
        File f = store.file("pages" + path);
        if (f == null) {
            f = store.file("pages" + (path.endsWith("/") ? path : path + "/") + "index.html");
        }
        if (f == null) {
            return false;
        }
        String type = f.getName().endsWith(".html") ? "text/html; charset=utf-8"
                : f.getName().endsWith(".css") ? "text/css" : "application/octet-stream";
        StubServer.send(ex, 200, type, Files.readAllBytes(f.toPath()));
        return true;
    }

    /** Wi-Fi account OAuth: start checks the account and goes on to the success or failure page. */
    private void oauth(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        if (path.startsWith("/oauth/start")) {
            String body = new String(StubServer.body(ex), java.nio.charset.StandardCharsets.UTF_8);
            Map<String, String> form = new LinkedHashMap<>();
            if (body.trim().startsWith("{")) {
                for (Map.Entry<String, Object> e : Json.parseObject(body).entrySet()) {
                    form.put(e.getKey(), String.valueOf(e.getValue()));
                }
            } else {
                for (String pair : body.split("&")) {
                    int i = pair.indexOf('=');
                    if (i > 0) {
                        form.put(java.net.URLDecoder.decode(pair.substring(0, i), "UTF-8"),
                                java.net.URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
                    }
                }
            }
            form.putAll(StubServer.query(ex));
            boolean known;
            synchronized (store) {
                Store.Account a = store.accounts.get(form.getOrDefault("application_id", ""));
                known = a != null && !ApiModule.UNREGISTERED.equals(a.statusCode);
            }
            String next = known ? "/oauth/succeed" : "/oauth/failed";
            ex.getResponseHeaders().set("Location", StubServer.baseUrl(ex) + next);
            StubServer.sendText(ex, 302, "text/html", "<html><body><a href=\"" + next + "\">continue</a></body></html>");
        } else {
            boolean ok = path.startsWith("/oauth/succeed");
            StubServer.sendText(ex, 200, "text/html", "<html><body><p>" + (ok ? "succeed" : "failed")
                    + "</p></body></html>");
        }
    }

    /** Shared content page and image (API_BASE_URL + /release/contents/get|image/{sponsor}/{contents}). */
    private void releaseContents(HttpExchange ex) throws IOException {
        String[] p = ex.getRequestURI().getPath().split("/");
        // /api/release/contents/{get|image}/{sponsorId}/{contentsId}
        if (p.length < 7) {
            StubServer.sendText(ex, 404, "text/plain", "not found");
            return;
        }
        for (Map<String, Object> c : store.contents()) {
            if (p[5].equals(Json.str(c, "sponsorId")) && p[6].equals(Json.str(c, "contentsId"))) {
                if ("image".equals(p[4])) {
                    sendImage(ex, Json.str(c, "thumbnailPicPath"));
                } else {
                    StubServer.sendText(ex, 200, "text/html", "<html><head><title>" + html(Json.str(c, "title"))
                            + "</title></head><body><h1>" + html(Json.str(c, "title")) + "</h1><p>"
                            + html(Json.str(c, "description")) + "</p><img src=\"../../image/" + p[5] + "/" + p[6]
                            + "\"></body></html>");
                }
                return;
            }
        }
        StubServer.sendText(ex, 404, "text/plain", "not found");
    }

    private static String html(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    // ------------------------------------------------------------------------------------------
    // maps

    /** A plain PNG placeholder of the size asked (size=WxH), with a pin at its centre. */
    private void staticMap(HttpExchange ex) throws IOException {
        // Only the size parameter is read here, unlike Google's Static Maps API, which draws the
        // map for the requested centre, zoom and markers. Every request gets a flat beige image
        // with one red dot at its middle. Each side is capped at 1280, and the image is 320x240
        // when size is absent or not of the form WxH.
        int w = 320;
        int h = 240;
        String size = StubServer.query(ex).getOrDefault("size", "");
        if (size.matches("\\d+x\\d+")) {
            w = Math.min(1280, Integer.parseInt(size.substring(0, size.indexOf('x'))));
            h = Math.min(1280, Integer.parseInt(size.substring(size.indexOf('x') + 1)));
        }
        BufferedImage img = new BufferedImage(Math.max(1, w), Math.max(1, h), BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(0xE8E4D8));
        g.fillRect(0, 0, w, h);
        g.setColor(new Color(0xD0443B));
        g.fillOval(w / 2 - 6, h / 2 - 6, 12, 12);
        g.dispose();
        StubServer.send(ex, 200, "image/png", png(img));
    }

    /** Geocoding: the nearest place of the data folder to latlng, in the geocoding reply format. */
    private void geocode(HttpExchange ex) throws IOException {
        Map<String, String> q = StubServer.query(ex);
        String[] latlng = q.getOrDefault("latlng", "").split(",");
        String language = q.getOrDefault("language", "en");
        Double lat = latlng.length == 2 ? Json.num(Json.obj("v", latlng[0]), "v") : null;
        Double lng = latlng.length == 2 ? Json.num(Json.obj("v", latlng[1]), "v") : null;
        if (lat == null || lng == null) {
            StubServer.sendJson(ex, 200, Json.obj("status", "INVALID_REQUEST", "results", new ArrayList<>()));
            return;
        }
        // Google's reverse geocoding answers with the addresses found at the given point. This
        // stub instead picks the one place of the sync data nearest to latlng by
        // ApiModule.distance, and gives ZERO_RESULTS when no place lies within 50000 of it. The
        // reply therefore never holds more than one result.
        Map<String, Object> best = null;
        double bestDistance = Double.MAX_VALUE;
        for (Object o : Json.list(store.sync(), "places")) {
            @SuppressWarnings("unchecked")
            Map<String, Object> place = (Map<String, Object>) o;
            double d = ApiModule.distance(lat, lng, Json.num(place, "lat"), Json.num(place, "lng"));
            if (d < bestDistance) {
                bestDistance = d;
                best = place;
            }
        }
        if (best == null || bestDistance > 50000) {
            StubServer.sendJson(ex, 200, Json.obj("status", "ZERO_RESULTS", "results", new ArrayList<>()));
            return;
        }
        Map<String, Object> names = Json.map(best, language);
        if (names.isEmpty()) {
            names = Json.map(best, "en");
        }
        List<Object> components = new ArrayList<>();
        // Each component here has short_name equal to long_name, and only these four levels are
        // given. Google's replies often carry abbreviated short names, such as a country code, and
        // more component types.
        components.add(component(Json.str(names, "sublocality"), "sublocality", "political"));
        components.add(component(Json.str(names, "locality"), "locality", "political"));
        components.add(component(Json.str(names, "adminArea"), "administrative_area_level_1", "political"));
        components.add(component(Json.str(names, "country"), "country", "political"));
        // The geometry location echoes the requested latlng, not the place's own coordinates,
        // unlike Google, which gives the position of the address it found.
        Map<String, Object> result = Json.obj("address_components", components,
                "formatted_address", Json.str(names, "sublocality") + ", " + Json.str(names, "locality") + ", "
                        + Json.str(names, "adminArea") + ", " + Json.str(names, "country"),
                "geometry", Json.obj("location", Json.obj("lat", lat, "lng", lng)));
        List<Object> results = new ArrayList<>();
        results.add(result);
        StubServer.sendJson(ex, 200, Json.obj("status", "OK", "results", results));
    }

    private static Map<String, Object> component(String name, String... types) {
        return Json.obj("long_name", name, "short_name", name, "types", List.of((Object[]) types));
    }

    /** A map tile (PNG, 256x256): land colour, a grid and a dot for each access point on it. */
    private void tile(HttpExchange ex) throws IOException {
        String[] p = ex.getRequestURI().getPath().replace(".png", "").split("/");
        // /tiles/{z}/{x}/{y}
        int z;
        int x;
        int y;
        try {
            z = Integer.parseInt(p[2]);
            x = Integer.parseInt(p[3]);
            y = Integer.parseInt(p[4]);
        } catch (RuntimeException e) {
            StubServer.sendText(ex, 404, "text/plain", "no such tile");
            return;
        }
        int n = 1 << Math.min(z, 30);
        if (z < 0 || z > 22 || x < 0 || y < 0 || x >= n || y >= n) {
            StubServer.sendText(ex, 404, "text/plain", "no such tile");
            return;
        }
        double top = Geo.tileLat(y, z);
        double bottom = Geo.tileLat(y + 1, z);
        double left = Geo.tileLng(x, z);
        double right = Geo.tileLng(x + 1, z);
        BufferedImage img = new BufferedImage(256, 256, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(0xF2EFE9));
        g.fillRect(0, 0, 256, 256);
        g.setColor(new Color(0xD8D4CC));
        for (int i = 0; i < 256; i += 64) {
            g.drawLine(i, 0, i, 255);
            g.drawLine(0, i, 255, i);
        }
        g.setColor(new Color(0x2A7FD4));
        for (Map<String, Object> ap : ApiModule.apsIn(store, top, bottom, left, right)) {
            int px = (int) ((Json.num(ap, "lng") - left) / (right - left) * 256);
            int py = (int) ((top - Json.num(ap, "lat")) / (top - bottom) * 256);
            g.fillOval(px - 3, py - 3, 6, 6);
        }
        g.dispose();
        StubServer.send(ex, 200, "image/png", png(img));
    }

    // ------------------------------------------------------------------------------------------
    // images

    /** /img/{name}: an image of the data folder; /img/user/{applicationId}: the uploaded photo. */
    private void image(HttpExchange ex) throws IOException {
        String name = ex.getRequestURI().getPath().substring("/img/".length());
        if (name.startsWith("user/")) {
            String key = "app/user/photos/" + name.substring("user/".length());
            byte[] photo = null;
            synchronized (store) {
                for (Map.Entry<String, byte[]> e : store.s3Objects.entrySet()) {
                    if (e.getKey().endsWith("/" + key)) {
                        photo = e.getValue();
                    }
                }
            }
            if (photo == null) {
                StubServer.sendText(ex, 404, "text/plain", "no photo");
            } else {
                StubServer.send(ex, 200, "image/jpeg", photo);
            }
            return;
        }
        sendImage(ex, name);
    }

    private void sendImage(HttpExchange ex, String name) throws IOException {
        File f = name.contains("..") || name.isEmpty() ? null : store.file("img/" + name);
        if (f == null) {
            StubServer.sendText(ex, 404, "text/plain", "no image " + name);
            return;
        }
        String type = name.endsWith(".png") ? "image/png" : name.endsWith(".gif") ? "image/gif" : "image/jpeg";
        StubServer.send(ex, 200, type, Files.readAllBytes(f.toPath()));
    }

    static byte[] png(BufferedImage img) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        ImageIO.write(img, "png", bos);
        return bos.toByteArray();
    }

    // ------------------------------------------------------------------------------------------
    // offline maps and logs

    /** /mapdata/{mapId}.zip: the access points and range of a map area, and its tiles when held. */
    private void mapData(HttpExchange ex) throws IOException {
        String name = ex.getRequestURI().getPath().substring("/mapdata/".length());
        if (!name.endsWith(".zip")) {
            StubServer.sendText(ex, 404, "text/plain", "not found");
            return;
        }
        String mapId = name.substring(0, name.length() - 4);
        Map<String, Object> map = null;
        for (Object o : Json.list(Json.map(store.sync(), "mapDownloadInfo"), "maps")) {
            @SuppressWarnings("unchecked")
            Map<String, Object> m = (Map<String, Object>) o;
            if (mapId.equals(Json.str(m, "mapId"))) {
                map = m;
            }
        }
        if (map == null) {
            StubServer.sendText(ex, 404, "text/plain", "no map " + mapId);
            return;
        }
        Map<String, Object> range = Json.map(store.config(), "mapRanges");
        range = Json.map(range, mapId);
        double top = Json.num(range, "lat_top");
        double bottom = Json.num(range, "lat_bottom");
        double left = Json.num(range, "lng_left");
        double right = Json.num(range, "lng_right");
        List<Object> aps = new ArrayList<>();
        for (Map<String, Object> ap : ApiModule.apsIn(store, top, bottom, left, right)) {
            aps.add(Json.obj("apid", Json.str(ap, "apid"), "lat", Json.num(ap, "lat"), "lng", Json.num(ap, "lng"),
                    "geohash", Geo.geohash(Json.num(ap, "lat"), Json.num(ap, "lng"), 9),
                    "area_name", Json.str(ap, "areaName"), "ssid", Json.write(Json.list(ap, "ssids"))));
        }
        List<Object> ranges = new ArrayList<>();
        ranges.add(Json.obj("lat_top", top, "lat_bottom", bottom, "lng_left", left, "lng_right", right));
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bos)) {
            zip.putNextEntry(new ZipEntry(mapId + "_ap.json"));
            zip.write(Json.write(Json.obj("ap", aps)).getBytes(java.nio.charset.StandardCharsets.UTF_8));
            zip.closeEntry();
            zip.putNextEntry(new ZipEntry(mapId + "_map_range.json"));
            zip.write(Json.write(Json.obj("map_range", ranges)).getBytes(java.nio.charset.StandardCharsets.UTF_8));
            zip.closeEntry();
            File tiles = store.file("mbtiles/" + mapId + ".mbtiles");
            if (tiles != null) {
                zip.putNextEntry(new ZipEntry(mapId + ".mbtiles"));
                zip.write(Files.readAllBytes(tiles.toPath()));
                zip.closeEntry();
            }
        }
        StubServer.send(ex, 200, "application/zip", bos.toByteArray());
    }

    /** PUT /log/upload: a gzip log file with X-AppCode and X-LogType headers. */
    private void logUpload(HttpExchange ex) throws IOException {
        if (!"PUT".equals(ex.getRequestMethod()) && !"POST".equals(ex.getRequestMethod())) {
            StubServer.sendText(ex, 405, "text/plain", "method not allowed");
            return;
        }
        String appCode = ex.getRequestHeaders().getFirst("X-AppCode");
        if (appCode == null || appCode.isBlank()) {
            StubServer.sendText(ex, 403, "text/plain", "forbidden");
            return;
        }
        byte[] body = StubServer.body(ex);
        String enc = ex.getRequestHeaders().getFirst("Content-Encoding");
        if (enc != null && enc.contains("gzip")) {
            try (GZIPInputStream in = new GZIPInputStream(new java.io.ByteArrayInputStream(body))) {
                body = in.readAllBytes();
            } catch (IOException e) {
                StubServer.sendText(ex, 400, "text/plain", "bad gzip body");
                return;
            }
        }
        Map<String, Object> rec = new LinkedHashMap<>();
        rec.put("appCode", appCode);
        rec.put("logType", String.valueOf(ex.getRequestHeaders().getFirst("X-LogType")));
        rec.put("size", body.length);
        rec.put("text", new String(body, java.nio.charset.StandardCharsets.UTF_8));
        store.record("logUpload", rec);
        StubServer.sendText(ex, 200, "text/plain", "OK");
    }
}
