/*
 * A stand-in for the app's REST API and its account platform, used by the app's
 * service.logic.api.impl.ApiAccessorImpl and ApiLogicImpl through Consts.SERVER_URL. Every reply
 * is computed from the request and the state in Store.
 */
package stub.server;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

/** The app API (/api/...) and the account platform (/platform/account). */
public final class ApiModule implements StubServer.Module {

    /** Account status codes (Type.AccountStatusCode). */
    static final String ACTIVE = "21000";
    static final String EXPIRED = "21002";
    static final String UNREGISTERED = "21010";

    private Store store;

    @Override
    public void register(StubServer server) {
        this.store = server.getStore();
        server.context("/platform/account", this::accountPlatform);
        server.context("/api/account/subscribe", ex -> reply(ex, subscribe(StubServer.jsonBody(ex))));
        server.context("/api/account/register", ex -> reply(ex, register(StubServer.jsonBody(ex))));
        server.context("/api/account/mapping", ex -> reply(ex, mapping(StubServer.jsonBody(ex))));
        server.context("/api/account/upgrade", ex -> reply(ex, upgrade(StubServer.jsonBody(ex))));
        server.context("/api/account/unsubscribe", ex -> reply(ex, unsubscribe(StubServer.jsonBody(ex))));
        server.context("/api/account/openid", ex -> reply(ex, openId(StubServer.jsonBody(ex))));
        server.context("/api/account/notify-sync", ex -> reply(ex, notifySync(StubServer.jsonBody(ex))));
        server.context("/api/account/visit-japan", ex -> reply(ex, visitJapan(StubServer.jsonBody(ex))));
        server.context("/api/profile/get", ex -> reply(ex, profileGet(StubServer.jsonBody(ex))));
        server.context("/api/profile/register", ex -> reply(ex, profileRegister(StubServer.jsonBody(ex))));
        server.context("/api/sns/account", ex -> reply(ex, snsAccount(StubServer.query(ex).get("access_token"))));
        server.context("/api/sync/info", ex -> reply(ex, syncInfo(StubServer.baseUrl(ex), StubServer.jsonBody(ex))));
        server.context("/api/contents/thumbnail", ex -> reply(ex, thumbnail(ex, StubServer.jsonBody(ex))));
        server.context("/api/contents/detail", ex -> reply(ex, detail(ex, StubServer.jsonBody(ex))));
        server.context("/api/contents/open", ex -> reply(ex, contentsOpen(StubServer.jsonBody(ex))));
        server.context("/api/ranking/check", ex -> reply(ex, rankingCheck(StubServer.jsonBody(ex))));
        server.context("/api/ranking/list", ex -> reply(ex, ranking(ex, StubServer.jsonBody(ex))));
        server.context("/api/communication/reaction", ex -> reply(ex, reaction(StubServer.jsonBody(ex))));
        server.context("/api/thread/check", ex -> reply(ex, threadCheck(StubServer.jsonBody(ex))));
        server.context("/api/thread/list", ex -> reply(ex, threadList(ex, StubServer.jsonBody(ex))));
        server.context("/api/map/ap", ex -> reply(ex, mapAp(StubServer.jsonBody(ex))));
        server.context("/api/recommend/sync-token", ex -> reply(ex, recommendSyncToken(StubServer.jsonBody(ex))));
        server.context("/api/recommend/register", ex -> reply(ex, recommendRegister(StubServer.jsonBody(ex))));
        server.context("/api/faq/download", ex -> reply(ex, faqDownload(StubServer.jsonBody(ex))));
        server.context("/api/timeline/thumbnail", ex -> reply(ex, timelineThumbnail(ex, StubServer.jsonBody(ex))));
    }

    private static void reply(HttpExchange ex, Map<String, Object> body) throws IOException {
        StubServer.sendJson(ex, 200, body);
    }

    private static Map<String, Object> result(String code) {
        return Json.obj("resultCode", code);
    }

    // ------------------------------------------------------------------------------------------
    // account platform

    private void accountPlatform(HttpExchange ex) throws IOException {
        String target = String.valueOf(ex.getRequestHeaders().getFirst("x-wi2-target")).toLowerCase(Locale.ROOT);
        String applicationId = Json.str(StubServer.jsonBody(ex), "application_id");
        Map<String, Object> body;
        synchronized (store) {
            Store.Account a = store.accounts.get(applicationId);
            if (target.contains("acquire")) {
                if (a == null || UNREGISTERED.equals(a.statusCode)) {
                    body = Json.obj("resultCode", "404", "code", UNREGISTERED);
                } else {
                    // 復旧: 新しい利用期間を始める
                    a.statusCode = ACTIVE;
                    a.expiresAt = System.currentTimeMillis() + periodMillis();
                    body = Json.obj("code", "24000");
                }
            } else if (target.contains("status")) {
                if (a == null) {
                    body = Json.obj("code", UNREGISTERED);
                } else {
                    refreshExpiry(a);
                    long left = Math.max(0, (a.expiresAt - System.currentTimeMillis()) / 1000);
                    body = Json.obj("code", a.statusCode, "contact_id", a.contactId, "username", a.userName,
                            "password", a.password, "expiration", String.valueOf(left),
                            "upgraded", String.valueOf(a.upgraded));
                }
            } else {
                body = result("400");
            }
        }
        StubServer.sendJson(ex, 200, body);
    }

    /** Account period: -Dtjwifi.stub.accountPeriodSeconds, else accountPeriodSeconds of config.json. */
    private long periodMillis() {
        String override = System.getProperty("tjwifi.stub.accountPeriodSeconds");
        Double seconds = override != null ? Double.valueOf(override) : Json.num(store.config(), "accountPeriodSeconds");
        return (long) (seconds == null ? 1209600 : seconds) * 1000L;
    }

    /** An active account past its expiry is expired. */
    private static void refreshExpiry(Store.Account a) {
        if (ACTIVE.equals(a.statusCode) && a.expiresAt <= System.currentTimeMillis()) {
            a.statusCode = EXPIRED;
        }
    }

    /** The account of the request, or null when unknown or unsubscribed. */
    private Store.Account account(Map<String, Object> req) {
        Store.Account a = store.accounts.get(Json.str(req, "applicationId"));
        return a == null || UNREGISTERED.equals(a.statusCode) ? null : a;
    }

    // ------------------------------------------------------------------------------------------
    // account API

    private Map<String, Object> subscribe(Map<String, Object> req) {
        String applicationId = Json.str(req, "applicationId");
        if (applicationId.isEmpty()) {
            return Json.obj("resultCode", "400", "accountInfo", Json.obj());
        }
        synchronized (store) {
            Store.Account a = store.accounts.get(applicationId);
            if (a == null || UNREGISTERED.equals(a.statusCode)) {
                a = new Store.Account();
                a.applicationId = applicationId;
                int n = store.nextSequence();
                a.contactId = "C" + n;
                a.userName = "tjw" + n + "@" + Json.str(store.config(), "wisprRealm");
                a.password = UUID.randomUUID().toString().replace("-", "").substring(0, 12);
                a.statusCode = ACTIVE;
                a.expiresAt = System.currentTimeMillis() + periodMillis();
                store.accounts.put(applicationId, a);
            }
            a.locale = Json.str(req, "locale");
            a.mcc = Json.str(req, "mcc");
            a.imsi = Json.str(req, "imsi");
            refreshExpiry(a);
            return Json.obj("resultCode", "200", "accountInfo", Json.obj(
                    "statusCode", a.statusCode, "contactId", a.contactId, "userName", a.userName,
                    "password", a.password, "upgraded", String.valueOf(a.upgraded)));
        }
    }

    private Map<String, Object> register(Map<String, Object> req) {
        synchronized (store) {
            Store.Account a = account(req);
            if (a == null || Json.str(req, "gcmRegistrationId").isEmpty()) {
                return result("400");
            }
            if (a.epid == null) {
                a.epid = "EP" + UUID.randomUUID().toString().replace("-", "");
            }
            a.gcmRegistrationId = Json.str(req, "gcmRegistrationId");
            a.locale = Json.str(req, "locale");
            return Json.obj("resultCode", "200", "epid", a.epid);
        }
    }

    private Map<String, Object> mapping(Map<String, Object> req) {
        synchronized (store) {
            Store.Account a = account(req);
            if (a == null || a.epid == null || !a.epid.equals(Json.str(req, "epid"))) {
                return result("400");
            }
            return result("200");
        }
    }

    private Map<String, Object> upgrade(Map<String, Object> req) {
        synchronized (store) {
            Store.Account a = account(req);
            if (a == null) {
                return Json.obj("resultCode", "400", "errorCode", "ACCOUNT_NOT_FOUND");
            }
            String code = Json.str(req, "upgradeCode");
            if (!Json.list(store.config(), "premiumCodes").contains(code)) {
                return Json.obj("resultCode", "400", "errorCode", "UNKNOWN_PREMIUM_CODE");
            }
            a.upgraded = true;
            a.upgradeCode = code;
            a.statusCode = ACTIVE;
            a.expiresAt = System.currentTimeMillis() + periodMillis();
            return Json.obj("resultCode", "200", "errorCode", "");
        }
    }

    private Map<String, Object> unsubscribe(Map<String, Object> req) {
        synchronized (store) {
            Store.Account a = account(req);
            if (a == null) {
                return result("400");
            }
            a.statusCode = UNREGISTERED;
            store.profiles.remove(a.applicationId);
            return result("200");
        }
    }

    private Map<String, Object> openId(Map<String, Object> req) {
        synchronized (store) {
            Store.Account a = account(req);
            if (a == null) {
                return result("400");
            }
            String asked = Json.str(req, "identityId");
            if (a.identityId == null) {
                a.identityId = asked.isEmpty() ? "ap-northeast-1:" + UUID.randomUUID() : asked;
            }
            String token = "tok-" + UUID.randomUUID();
            store.cognitoTokens.put(token, a.identityId);
            return Json.obj("resultCode", "200", "openIdInfo", Json.obj("token", token, "identityId", a.identityId));
        }
    }

    private Map<String, Object> notifySync(Map<String, Object> req) {
        synchronized (store) {
            Store.Account a = account(req);
            if (a == null || a.epid == null || !a.epid.equals(Json.str(req, "epid"))) {
                return result("400");
            }
            a.locale = Json.str(req, "locale");
            a.gcmRegistrationId = Json.str(req, "gcmRegistrationId");
            refreshExpiry(a);
            return Json.obj("resultCode", "200", "statusCode", a.statusCode);
        }
    }

    private Map<String, Object> visitJapan(Map<String, Object> req) {
        synchronized (store) {
            Store.Account a = account(req);
            if (a == null) {
                return result("400");
            }
            if (a.visitJapanDateTime != null) {
                return result("200");
            }
            if ("1".equals(Json.str(req, "isCheckOnly"))) {
                return result("209");
            }
            Double lat = Json.num(req, "latitude");
            Double lng = Json.num(req, "longitude");
            if (lat != null && lng != null && !inJapan(lat, lng)) {
                return result("209");
            }
            a.visitJapanDateTime = Json.str(req, "visitJapanDateTime");
            a.visitJapanLat = Json.str(req, "latitude");
            a.visitJapanLng = Json.str(req, "longitude");
            return result("201");
        }
    }

    private static boolean inJapan(double lat, double lng) {
        return lat >= 20 && lat <= 46 && lng >= 122 && lng <= 154;
    }

    // ------------------------------------------------------------------------------------------
    // profile

    private Map<String, Object> profileGet(Map<String, Object> req) {
        synchronized (store) {
            Store.Account a = account(req);
            if (a == null) {
                return result("400");
            }
            Map<String, Object> p = store.profiles.get(a.applicationId);
            return p == null ? result("210") : Json.obj("resultCode", "200", "profile", p);
        }
    }

    private Map<String, Object> profileRegister(Map<String, Object> req) {
        synchronized (store) {
            Store.Account a = account(req);
            if (a == null) {
                return result("400");
            }
            Map<String, Object> p = store.profiles.computeIfAbsent(a.applicationId, k -> new LinkedHashMap<>());
            for (String key : new String[]{"nickName", "mailAddress", "locale", "surveyItemFlag"}) {
                p.put(key, Json.str(req, key));
            }
            p.put("surveyItems", Json.list(req, "surveyItems"));
            p.put("snsInfo", Json.map(req, "snsInfo"));
            Object point = p.get("point");
            p.put("point", point == null ? 0 : point);
            return Json.obj("resultCode", "200", "userInfo", userInfo(a.applicationId, p));
        }
    }

    private static Map<String, Object> userInfo(String applicationId, Map<String, Object> p) {
        // メールアドレス登録済み(未確認)は R2、未登録は G1
        String status = p == null || Json.str(p, "mailAddress").isEmpty() ? "G1" : "R2";
        return Json.obj("applicationId", applicationId, "statusCode", status,
                "point", p == null ? 0 : p.get("point"), "lang", p == null ? "" : Json.str(p, "locale"));
    }

    private Map<String, Object> snsAccount(String token) {
        synchronized (store) {
            for (Map.Entry<String, Map<String, Object>> e : store.profiles.entrySet()) {
                Map<String, Object> sns = Json.map(e.getValue(), "snsInfo");
                if (token != null && !token.isEmpty() && token.equals(Json.str(sns, "snsToken"))) {
                    return Json.obj("resultCode", "200", "applicationId", e.getKey(),
                            "snsCode", Json.str(sns, "snsCode"), "nickName", Json.str(e.getValue(), "nickName"));
                }
            }
        }
        return result("404");
    }

    // ------------------------------------------------------------------------------------------
    // sync info

    private Map<String, Object> syncInfo(String base, Map<String, Object> req) {
        Store.Account a;
        Map<String, Object> p;
        synchronized (store) {
            a = account(req);
            p = a == null ? null : store.profiles.get(a.applicationId);
        }
        if (a == null) {
            return result("400");
        }
        String locale = Json.str(req, "locale");
        long since = Store.parse(Json.str(req, "lastSyncDateTime"));
        Map<String, Object> sync = store.sync();

        List<Object> messages = new ArrayList<>();
        for (Object o : Json.list(sync, "messageInfo")) {
            if (updatedAfter(o, since)) {
                @SuppressWarnings("unchecked")
                Map<String, Object> out = new LinkedHashMap<>((Map<String, Object>) o);
                out.remove("updated");
                messages.add(out);
            }
        }
        List<Object> tips = new ArrayList<>();
        for (Object o : Json.list(sync, "tipsInfo")) {
            @SuppressWarnings("unchecked")
            Map<String, Object> tip = (Map<String, Object>) o;
            if (updatedAfter(o, since) && (locale.isEmpty() || locale.equalsIgnoreCase(Json.str(tip, "langCode")))) {
                Map<String, Object> out = new LinkedHashMap<>(tip);
                out.remove("updated");
                // サーバ上のページは {base} で表す
                out.put("url", Json.str(tip, "url").replace("{base}", base));
                out.put("iconPath", Json.str(tip, "iconPath").isEmpty() ? "" : base + "/img/" + Json.str(tip, "iconPath"));
                tips.add(out);
            }
        }
        Map<String, Object> ssids = store.ssids();
        long ssidUpdate = Store.parse(Json.str(ssids, "ssidUpdateDate"));
        List<Object> ssidInfo = new ArrayList<>();
        if (ssidUpdate > since) {
            for (Object o : Json.list(ssids, "ssidInfo")) {
                @SuppressWarnings("unchecked")
                Map<String, Object> ssid = new LinkedHashMap<>((Map<String, Object>) o);
                // Wi-Fiのパスワードはアプリ(CryptUtil.decryptWifi)で復号する形式で送る
                ssid.put("password", WifiCrypt.encrypt(Json.str(ssid, "password")));
                ssid.put("preSharedKey", WifiCrypt.encrypt(Json.str(ssid, "preSharedKey")));
                ssidInfo.add(ssid);
            }
        }
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("resultCode", "200");
        body.put("userInfo", userInfo(a.applicationId, p));
        body.put("mapDownloadInfo", Json.map(sync, "mapDownloadInfo"));
        body.put("messageInfo", messages);
        body.put("tipsInfo", tips);
        body.put("historyLog", Json.map(store.config(), "historyLog"));
        body.put("wifiAuthInfo", Json.obj("ssidUpdateDate", Math.max(ssidUpdate, 0), "ssidInfo", ssidInfo));
        body.put("setting", Json.map(store.config(), "setting"));
        return body;
    }

    private static boolean updatedAfter(Object item, long since) {
        @SuppressWarnings("unchecked")
        Map<String, Object> m = (Map<String, Object>) item;
        return since < 0 || Store.parse(Json.str(m, "updated")) > since;
    }

    // ------------------------------------------------------------------------------------------
    // contents

    /** Contents of one language (falling back to en-us) for each contents id. */
    private List<Map<String, Object>> contentsIn(String language) {
        Map<String, Map<String, Object>> byId = new LinkedHashMap<>();
        for (Map<String, Object> c : store.contents()) {
            String key = Json.str(c, "sponsorId") + "@" + Json.str(c, "contentsId");
            String lang = Json.str(c, "langCode");
            Map<String, Object> have = byId.get(key);
            if (have == null || lang.equalsIgnoreCase(language)
                    || (!Json.str(have, "langCode").equalsIgnoreCase(language) && "en-us".equals(lang))) {
                byId.put(key, c);
            }
        }
        return new ArrayList<>(byId.values());
    }

    /** A content as the API sends it: absolute image URLs and the live thread. */
    private Map<String, Object> toReply(HttpExchange ex, Map<String, Object> c) {
        String base = StubServer.baseUrl(ex);
        Map<String, Object> out = new LinkedHashMap<>(c);
        out.remove("updated");
        String thumb = Json.str(c, "thumbnailPicPath");
        out.put("thumbnailPicPath", thumb.isEmpty() ? "" : base + "/img/" + thumb);
        List<Object> media = new ArrayList<>();
        for (Object m : Json.list(c, "mediaPath")) {
            media.add(base + "/img/" + m);
        }
        out.put("mediaPath", media);
        out.put("threadInfo", threadJson(ex, thread(Json.str(c, "sponsorId") + "@" + Json.str(c, "contentsId"))));
        return out;
    }

    private Map<String, Object> thumbnail(HttpExchange ex, Map<String, Object> req) {
        String viewType = Json.str(req, "viewType");
        Double lat = Json.num(req, "lat");
        Double lng = Json.num(req, "lng");
        Double radius = Json.num(req, "radius");
        Double limit = Json.num(req, "limit");
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> c : contentsIn(Json.str(req, "language"))) {
            List<Object> types = Json.list(c, "viewType");
            boolean nearBy = types.contains("3");
            boolean take;
            switch (viewType) {
                case "1": case "2": take = types.contains(viewType); break;
                case "3": take = nearBy; break;
                case "4": take = !types.contains("6"); break;
                case "5": take = !nearBy; break;
                default: take = true;
            }
            if (take && "3".equals(viewType) && lat != null && lng != null && radius != null) {
                Double clat = Json.num(c, "lat");
                Double clng = Json.num(c, "lng");
                take = clat != null && clng != null && distance(lat, lng, clat, clng) <= radius;
            }
            if (take) {
                list.add(c);
            }
        }
        list.sort(Comparator.comparing((Map<String, Object> c) -> -priority(c))
                .thenComparing(c -> Json.str(c, "deliveryDate"), Comparator.reverseOrder()));
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> c : list) {
            if (limit != null && limit > 0 && out.size() >= limit) {
                break;
            }
            out.add(toReply(ex, c));
        }
        return Json.obj("resultCode", "200", "contentsList", out);
    }

    private static double priority(Map<String, Object> c) {
        Double p = Json.num(c, "priority");
        return p == null ? 3 : p;
    }

    private Map<String, Object> detail(HttpExchange ex, Map<String, Object> req) {
        String key = Json.str(req, "sponsorId") + "@" + Json.str(req, "contentsId");
        for (Map<String, Object> c : contentsIn(Json.str(req, "language"))) {
            if (key.equals(Json.str(c, "sponsorId") + "@" + Json.str(c, "contentsId"))) {
                return Json.obj("resultCode", "200", "contents", toReply(ex, c));
            }
        }
        return result("210");
    }

    private Map<String, Object> contentsOpen(Map<String, Object> req) {
        if (Json.str(req, "contentsId").isEmpty()) {
            return result("400");
        }
        Map<String, Object> rec = new LinkedHashMap<>(req);
        synchronized (store) {
            store.contentsOpens.add(rec);
        }
        Map<String, Object> item = new LinkedHashMap<>();
        for (String k : new String[]{"sponsorId", "contentsId", "conditionId", "deliveryPlatform", "applicationId",
                "epid", "deliveryDate", "openDateTime", "deliveryLanguage"}) {
            item.put(k, Json.str(req, k));
        }
        item.put("newCmsContentsId", "");
        List<Object> list = new ArrayList<>();
        list.add(item);
        return Json.obj("resultCode", "200", "contentsList", list);
    }

    // ------------------------------------------------------------------------------------------
    // ranking

    /** Ranking dates (yyyy/MM/dd) with a ranking published, newest last. */
    private List<String> rankingDates() {
        List<String> dates = new ArrayList<>();
        for (Object o : Json.list(store.config(), "rankingDates")) {
            if (Store.parse(String.valueOf(o)) <= System.currentTimeMillis()) {
                dates.add(String.valueOf(o));
            }
        }
        dates.sort(Comparator.naturalOrder());
        return dates;
    }

    private Map<String, Object> rankingCheck(Map<String, Object> req) {
        long last = Store.parse(Json.str(req, "lastDeliveryDate"));
        List<Object> newer = new ArrayList<>();
        for (String d : rankingDates()) {
            if (Store.parse(d) > last) {
                newer.add(d);
            }
        }
        return newer.isEmpty() ? result("404") : Json.obj("resultCode", "200", "rankingCheckList", newer);
    }

    private Map<String, Object> ranking(HttpExchange ex, Map<String, Object> req) {
        List<String> dates = rankingDates();
        if (dates.isEmpty()) {
            return result("210");
        }
        Double count = Json.num(req, "count");
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> c : contentsIn(Json.str(req, "contentsLanguage"))) {
            Map<String, Object> r = toReply(ex, c);
            Store.Thread t = thread(Json.str(c, "sponsorId") + "@" + Json.str(c, "contentsId"));
            long opens;
            synchronized (store) {
                opens = store.contentsOpens.stream()
                        .filter(o -> Json.str(o, "contentsId").equals(Json.str(c, "contentsId"))).count();
                Double base = Json.num(c, "score");
                r.put("score", (long) (base == null ? 0 : base) + t.like * 3L - t.dislike + t.checkIn * 5L
                        + t.comments.size() * 2L + opens);
            }
            list.add(r);
        }
        list.sort(Comparator.comparing((Map<String, Object> r) -> -((Number) r.get("score")).longValue()));
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> r : list) {
            if (count != null && count > 0 && out.size() >= count) {
                break;
            }
            r.put("deliveryDate", dates.get(dates.size() - 1));
            out.add(r);
        }
        return Json.obj("resultCode", out.isEmpty() ? "210" : "200", "rankingList", out);
    }

    // ------------------------------------------------------------------------------------------
    // threads and reactions

    private Store.Thread thread(String threadId) {
        synchronized (store) {
            Store.Thread t = store.threads.get(threadId);
            if (t == null) {
                t = new Store.Thread();
                t.threadId = threadId;
                int at = threadId.indexOf('@');
                t.contentsId = at < 0 ? threadId : threadId.substring(at + 1);
                store.threads.put(threadId, t);
            }
            return t;
        }
    }

    private Map<String, Object> threadJson(HttpExchange ex, Store.Thread t) {
        synchronized (store) {
            List<Object> comments = new ArrayList<>();
            for (Map<String, Object> c : t.comments) {
                Map<String, Object> out = new LinkedHashMap<>(c);
                out.put("userImagePath", StubServer.baseUrl(ex) + "/img/user/" + Json.str(c, "applicationId"));
                comments.add(out);
            }
            return Json.obj("threadId", t.threadId, "contentsId", t.contentsId, "applicationId", t.applicationId,
                    "nickname", t.nickname, "userImagePath", t.userImagePath, "like", t.like,
                    "dislike", t.dislike, "commentCount", t.comments.size(), "checkIn", t.checkIn,
                    "commentEntityList", comments);
        }
    }

    private Map<String, Object> reaction(Map<String, Object> req) {
        List<Object> list = Json.list(req, "reactionList");
        synchronized (store) {
            for (Object o : list) {
                @SuppressWarnings("unchecked")
                Map<String, Object> r = (Map<String, Object>) o;
                if (Json.str(r, "threadId").isEmpty()) {
                    return result("400");
                }
            }
            for (Object o : list) {
                @SuppressWarnings("unchecked")
                Map<String, Object> r = (Map<String, Object>) o;
                apply(r);
                store.reactions.add(r);
            }
        }
        return result("200");
    }

    private void apply(Map<String, Object> r) {
        Store.Thread t = thread(Json.str(r, "threadId"));
        String target = Json.str(r, "reactionTargetKbn");
        String code = Json.str(r, "reactionCode");
        String content = Json.str(r, "reactionContent");
        String commentId = Json.str(r, "commentId");
        String applicationId = Json.str(r, "applicationId");
        int count = count(content);
        t.updatedAt = System.currentTimeMillis();
        if ("T".equals(target) && "C".equals(code) || "C".equals(target) && "R".equals(code)) {
            Map<String, Object> c = comment(t, commentId);
            if (content.isEmpty()) {
                // the app deletes a comment or reply by sending it again without text: it goes with its replies
                t.comments.removeIf(x -> commentId.equals(Json.str(x, "commentId"))
                        || commentId.equals(Json.str(x, "parentCommentId")));
                return;
            }
            if (c == null) {
                c = new LinkedHashMap<>();
                c.put("commentId", commentId);
                c.put("agree", 0);
                c.put("report", 0);
                t.comments.add(c);
            }
            c.put("comment", content);
            c.put("commentPostDatetime", Json.str(r, "reactionDateTime").isEmpty()
                    ? Store.format(System.currentTimeMillis()) : Json.str(r, "reactionDateTime"));
            c.put("parentCommentId", "R".equals(code) ? Json.str(r, "targetSubId") : "");
            c.put("applicationId", applicationId);
            c.put("nickname", Json.str(store.profiles.get(applicationId), "nickName"));
            return;
        }
        if ("T".equals(target)) {
            switch (code) {
                case "L": t.like = Math.max(0, t.like + count); break;
                case "D": t.dislike = Math.max(0, t.dislike + count); break;
                case "I": t.checkIn = Math.max(0, t.checkIn + count); break;
                default: break;
            }
            return;
        }
        Map<String, Object> c = comment(t, commentId.isEmpty() ? Json.str(r, "targetSubId") : commentId);
        if (c == null) {
            return;
        }
        switch (code) {
            case "A": c.put("agree", Math.max(0, ((Number) c.get("agree")).intValue() + count)); break;
            case "P": c.put("report", ((Number) c.get("report")).intValue() + Math.max(1, count)); break;
            case "": t.comments.removeIf(x -> x == c
                    || Json.str(c, "commentId").equals(Json.str(x, "parentCommentId"))); break;
            default: break;
        }
    }

    private static Map<String, Object> comment(Store.Thread t, String commentId) {
        for (Map<String, Object> c : t.comments) {
            if (commentId.equals(Json.str(c, "commentId"))) {
                return c;
            }
        }
        return null;
    }

    /** The count a reaction carries ({"count":"n",...}); 1 when it carries none. */
    private static int count(String content) {
        try {
            Map<String, Object> m = Json.parseObject(content);
            return (int) Double.parseDouble(Json.str(m, "count"));
        } catch (RuntimeException e) {
            return 1;
        }
    }

    private Map<String, Object> threadCheck(Map<String, Object> req) {
        long last = Store.parse(Json.str(req, "lastDateTime"));
        List<Object> changed = new ArrayList<>();
        synchronized (store) {
            for (Store.Thread t : store.threads.values()) {
                if (t.updatedAt > 0 && t.updatedAt > last) {
                    changed.add(t.threadId);
                }
            }
        }
        String now = Store.format(System.currentTimeMillis());
        return changed.isEmpty() ? Json.obj("resultCode", "204", "lastDateTime", now)
                : Json.obj("resultCode", "200", "lastDateTime", now, "threadId", changed);
    }

    private Map<String, Object> threadList(HttpExchange ex, Map<String, Object> req) {
        List<Object> out = new ArrayList<>();
        for (Object id : Json.list(req, "threadId")) {
            out.add(threadJson(ex, thread(String.valueOf(id))));
        }
        return Json.obj("resultCode", "200", "threadList", out);
    }

    // ------------------------------------------------------------------------------------------
    // map access points

    private Map<String, Object> mapAp(Map<String, Object> req) {
        Double top = Json.num(req, "latTop");
        Double bottom = Json.num(req, "latBottom");
        Double left = Json.num(req, "lngLeft");
        Double right = Json.num(req, "lngRight");
        if (top == null || bottom == null || left == null || right == null) {
            return result("400");
        }
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> ap : apsIn(store, top, bottom, left, right)) {
            out.add(Json.obj("apid", Json.str(ap, "apid"), "lat", Json.num(ap, "lat"), "lng", Json.num(ap, "lng"),
                    "geohash", Geo.geohash(Json.num(ap, "lat"), Json.num(ap, "lng"), 9),
                    "areaName", Json.str(ap, "areaName"), "ssids", Json.list(ap, "ssids")));
        }
        return Json.obj("resultCode", "200", "apList", out);
    }

    /** Access points inside the bounds. */
    static List<Map<String, Object>> apsIn(Store store, double top, double bottom, double left, double right) {
        double n = Math.max(top, bottom);
        double s = Math.min(top, bottom);
        double w = Math.min(left, right);
        double e = Math.max(left, right);
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> ap : store.aps()) {
            Double lat = Json.num(ap, "lat");
            Double lng = Json.num(ap, "lng");
            if (lat != null && lng != null && lat <= n && lat >= s && lng >= w && lng <= e) {
                out.add(ap);
            }
        }
        return out;
    }

    /** Distance in metres. */
    static double distance(double lat1, double lng1, double lat2, double lng2) {
        double r = 6371000;
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * r * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    // ------------------------------------------------------------------------------------------
    // older API (ApiLogicImpl): recommendations, FAQ download, timeline thumbnails

    private Store.Account accountByEpid(String epid) {
        for (Store.Account a : store.accounts.values()) {
            if (epid != null && epid.equals(a.epid) && !UNREGISTERED.equals(a.statusCode)) {
                return a;
            }
        }
        return null;
    }

    private Map<String, Object> recommendSyncToken(Map<String, Object> req) {
        synchronized (store) {
            Store.Account a = accountByEpid(Json.str(req, "epid"));
            if (a == null || Json.str(req, "token").isEmpty()) {
                return result("400");
            }
            a.gcmRegistrationId = Json.str(req, "token");
            refreshExpiry(a);
            return Json.obj("resultCode", "200", "statusCode", a.statusCode);
        }
    }

    private Map<String, Object> recommendRegister(Map<String, Object> req) {
        synchronized (store) {
            Store.Account a = accountByEpid(Json.str(req, "epid"));
            if (a == null) {
                return result("400");
            }
            a.locale = Json.str(req, "locale");
            return result("200");
        }
    }

    /** FAQ page of the data folder for the language; "20010" with the page when newer than last_update. */
    private Map<String, Object> faqDownload(Map<String, Object> req) throws IOException {
        String lang = Json.str(req, "lang");
        String dir = lang.startsWith("zh-cn") ? "cn" : lang.startsWith("zh-tw") ? "tw"
                : lang.startsWith("ko") ? "ko" : lang.startsWith("th") ? "th" : "en";
        java.io.File f = store.file("pages/faq/" + dir + "/index.html");
        if (f == null) {
            return result("404");
        }
        String lastUpdate = Store.format(f.lastModified());
        if (lastUpdate.equals(Json.str(req, "last_update"))) {
            return Json.obj("resultCode", "204", "last_update", lastUpdate);
        }
        return Json.obj("resultCode", "20010", "content", store.read("pages/faq/" + dir + "/index.html"),
                "last_update", lastUpdate);
    }

    /** Contents near lat/lng (within 5 km, nearest first) in the older thumbnail format. */
    private Map<String, Object> timelineThumbnail(HttpExchange ex, Map<String, Object> req) throws IOException {
        synchronized (store) {
            if (accountByEpid(Json.str(req, "epid")) == null) {
                return result("40001");
            }
        }
        Double lat = Json.num(req, "lat");
        Double lng = Json.num(req, "lng");
        Double count = Json.num(req, "count");
        if (lat == null || lng == null) {
            return result("40001");
        }
        List<Map<String, Object>> near = new ArrayList<>();
        for (Map<String, Object> c : contentsIn(Json.str(req, "lang"))) {
            Double clat = Json.num(c, "lat");
            Double clng = Json.num(c, "lng");
            if (clat != null && clng != null && distance(lat, lng, clat, clng) <= 5000) {
                near.add(c);
            }
        }
        near.sort(Comparator.comparingDouble(c -> distance(lat, lng, Json.num(c, "lat"), Json.num(c, "lng"))));
        List<Object> details = new ArrayList<>();
        List<Object> offline = new ArrayList<>();
        for (Map<String, Object> c : near) {
            if (count != null && count > 0 && details.size() >= count) {
                break;
            }
            java.io.File img = store.file("img/" + Json.str(c, "thumbnailPicPath"));
            String thumbnail = img == null ? "" : java.util.Base64.getEncoder()
                    .encodeToString(java.nio.file.Files.readAllBytes(img.toPath()));
            String recommendId = "R" + Json.str(c, "sponsorId") + "-" + Json.str(c, "contentsId");
            details.add(Json.obj("sponsor_id", Json.str(c, "sponsorId"), "contents_id", Json.str(c, "contentsId"),
                    "contents_name", Json.str(c, "title"), "recommend_id", recommendId, "venue_id", "",
                    "thumbnail_file", thumbnail));
            if (Boolean.TRUE.equals(req.get("recommend_required"))) {
                offline.add(Json.obj("landowner_service_Id", "", "sponsor_id", Json.str(c, "sponsorId"),
                        "contents_id", Json.str(c, "contentsId"), "contents_type", Json.str(c, "contentsTypeId"),
                        "contents_name", Json.str(c, "title"), "facility_name", Json.str(c, "facilityName"),
                        "description", Json.str(c, "description"), "lat", Json.str(c, "lat"), "lng", Json.str(c, "lng"),
                        "url", Json.str(c, "url"), "lang", Json.str(c, "langCode"), "address", Json.str(c, "address"),
                        "message", Json.str(c, "message"), "thumbnail_file", thumbnail,
                        "image_file_url", StubServer.baseUrl(ex) + "/img/" + Json.str(c, "thumbnailPicPath"),
                        "delivery_hour", "9", "recommend_id", recommendId));
            }
        }
        return Json.obj("resultCode", "200", "contents_detail_list", details, "offline_recommendation_list", offline);
    }
}
