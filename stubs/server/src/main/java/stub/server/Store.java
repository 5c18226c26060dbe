/*
 * A stand-in for the app servers' storage, used by the stand-in server (stub.server): the data
 * the server starts with (its data folder) and everything clients send it, held in memory.
 */
package stub.server;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

/** Server data and in-memory state. */
public final class Store {

    /** Date-time format of the app API ("yyyy/MM/dd HH:mm:ss", JST). */
    public static final String DATE_TIME = "yyyy/MM/dd HH:mm:ss";

    /** An account of the account platform. */
    public static final class Account {
        public String applicationId;
        public String locale;
        public String mcc;
        public String imsi;
        public String statusCode;
        public String contactId;
        public String userName;
        public String password;
        public String epid;
        public String gcmRegistrationId;
        public boolean upgraded;
        public String upgradeCode;
        /** Expiry, epoch milliseconds. */
        public long expiresAt;
        public String identityId;
        public String visitJapanDateTime;
        public String visitJapanLat;
        public String visitJapanLng;
    }

    /** A comment thread of a content. */
    public static final class Thread {
        public String threadId;
        public String contentsId;
        public String applicationId = "";
        public String nickname = "";
        public String userImagePath = "";
        public int like;
        public int dislike;
        public int checkIn;
        public final List<Map<String, Object>> comments = new ArrayList<>();
        /** Last change, epoch milliseconds. */
        public long updatedAt;
    }

    private final File dataDir;
    private final Map<String, Object> config;
    private final List<Object> contents;
    private final List<Object> aps;
    private final Map<String, Object> ssids;
    private final Map<String, Object> sync;

    public final Map<String, Account> accounts = new LinkedHashMap<>();
    public final Map<String, Map<String, Object>> profiles = new LinkedHashMap<>();
    public final Map<String, Thread> threads = new LinkedHashMap<>();
    public final List<Map<String, Object>> reactions = new ArrayList<>();
    public final List<Map<String, Object>> contentsOpens = new ArrayList<>();
    /** S3 objects by "bucket/key". */
    public final Map<String, byte[]> s3Objects = new LinkedHashMap<>();
    /** Cognito OpenID tokens issued by the account API: token to identity id. */
    public final Map<String, String> cognitoTokens = new LinkedHashMap<>();
    /** Generic records other modules keep (e.g. WISPr logins), by kind. */
    public final Map<String, List<Map<String, Object>>> records = new LinkedHashMap<>();

    private int sequence = 1000;

    Store(File dataDir) throws IOException {
        this.dataDir = dataDir;
        this.config = Json.parseObject(read("config.json"));
        this.contents = Json.list(Json.parseObject(read("contents.json")), "contents");
        this.aps = Json.list(Json.parseObject(read("aps.json")), "ap");
        this.ssids = Json.parseObject(read("ssids.json"));
        this.sync = Json.parseObject(read("sync.json"));
    }

    /** Finds the data folder: -Dtjwifi.stub.data, else stubs/server/data above the working dir. */
    static File findDataDir() {
        String prop = System.getProperty("tjwifi.stub.data");
        if (prop != null) {
            return new File(prop);
        }
        File dir = new File(System.getProperty("user.dir")).getAbsoluteFile();
        while (dir != null) {
            File candidate = new File(dir, "stubs/server/data");
            if (candidate.isDirectory()) {
                return candidate;
            }
            candidate = new File(dir, "server/data");
            if (candidate.isDirectory() && dir.getName().equals("stubs")) {
                return candidate;
            }
            dir = dir.getParentFile();
        }
        throw new IllegalStateException("data folder stubs/server/data not found; set -Dtjwifi.stub.data");
    }

    public File dataDir() {
        return dataDir;
    }

    /** Reads a file of the data folder as text. */
    public String read(String name) throws IOException {
        return new String(Files.readAllBytes(new File(dataDir, name).toPath()), StandardCharsets.UTF_8);
    }

    /** A file of the data folder, or null when it does not exist. */
    public File file(String name) {
        File f = new File(dataDir, name);
        return f.isFile() && f.getAbsolutePath().startsWith(dataDir.getAbsolutePath()) ? f : null;
    }

    public Map<String, Object> config() {
        return config;
    }

    @SuppressWarnings("unchecked")
    public List<Map<String, Object>> contents() {
        return (List<Map<String, Object>>) (List<?>) Collections.unmodifiableList(contents);
    }

    @SuppressWarnings("unchecked")
    public List<Map<String, Object>> aps() {
        return (List<Map<String, Object>>) (List<?>) Collections.unmodifiableList(aps);
    }

    public Map<String, Object> ssids() {
        return ssids;
    }

    public Map<String, Object> sync() {
        return sync;
    }

    /** A new number, unique within this server run. */
    public synchronized int nextSequence() {
        return ++sequence;
    }

    /** Adds a record of the given kind. */
    public synchronized void record(String kind, Map<String, Object> record) {
        records.computeIfAbsent(kind, k -> new ArrayList<>()).add(record);
    }

    /** Formats a time in the app API's format (JST). */
    public static String format(long millis) {
        SimpleDateFormat f = new SimpleDateFormat(DATE_TIME);
        f.setTimeZone(TimeZone.getTimeZone("Asia/Tokyo"));
        return f.format(new Date(millis));
    }

    /** Parses the app API's date-time format ("yyyy/MM/dd" or with time); -1 when blank or bad. */
    public static long parse(String text) {
        if (text == null || text.isBlank()) {
            return -1;
        }
        String pattern = text.trim().length() <= 10 ? "yyyy/MM/dd" : DATE_TIME;
        SimpleDateFormat f = new SimpleDateFormat(pattern);
        f.setTimeZone(TimeZone.getTimeZone("Asia/Tokyo"));
        try {
            return f.parse(text.trim()).getTime();
        } catch (java.text.ParseException e) {
            return -1;
        }
    }
}
