/*
 * A stand-in for AWS S3 and Cognito Identity, used by the app's S3LogicImpl (AmazonS3Client with
 * its endpoint at Consts.SERVER_URL) and CognitoLogicImpl (CognitoCachingCredentialsProvider,
 * whose JSON calls reach this server). Objects are kept in memory; Cognito credentials are issued
 * only for identity ids and tokens the account API handed out.
 */
package stub.server;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HexFormat;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/** S3 (path-style object PUT/GET/list) and Cognito Identity (X-Amz-Target JSON). */
public final class AwsModule implements StubServer.Module {

    private static final String COGNITO_LOGIN_KEY = "cognito-identity.amazonaws.com";

    private Store store;

    @Override
    public void register(StubServer server) {
        this.store = server.getStore();
        server.route(this::cognito);
        server.route(this::s3);
        server.context("/s3", this::listAll);
    }

    // ------------------------------------------------------------------------------------------
    // Cognito

    private boolean cognito(HttpExchange ex) throws IOException {
        String target = ex.getRequestHeaders().getFirst("X-Amz-Target");
        if (target == null || !target.startsWith("AWSCognitoIdentityService.")) {
            return false;
        }
        String op = target.substring(target.indexOf('.') + 1);
        Map<String, Object> req = StubServer.jsonBody(ex);
        String identityId = Json.str(req, "IdentityId");
        String token = Json.str(Json.map(req, "Logins"), COGNITO_LOGIN_KEY);
        String known;
        synchronized (store) {
            known = token.isEmpty() ? null : store.cognitoTokens.get(token);
        }
        switch (op) {
            case "GetId":
                reply(ex, 200, Json.obj("IdentityId", known != null ? known : "ap-northeast-1:" + UUID.randomUUID()));
                return true;
            case "GetOpenIdToken":
            case "GetCredentialsForIdentity":
                if (known == null || !known.equals(identityId)) {
                    reply(ex, 400, Json.obj("__type", "NotAuthorizedException",
                            "message", "Invalid login token for identity " + identityId));
                    return true;
                }
                if (op.equals("GetOpenIdToken")) {
                    // The login token is echoed back as the OpenID token, unlike Cognito Identity,
                    // which issues its own signed token.
                    reply(ex, 200, Json.obj("IdentityId", identityId, "Token", token));
                } else {
                    long expiration = System.currentTimeMillis() / 1000 + 3600;
                    reply(ex, 200, Json.obj("IdentityId", identityId, "Credentials", Json.obj(
                            "AccessKeyId", "ASIA" + UUID.randomUUID().toString().replace("-", "").substring(0, 16).toUpperCase(),
                            "SecretKey", UUID.randomUUID().toString(),
                            "SessionToken", UUID.randomUUID().toString(),
                            "Expiration", expiration)));
                }
                return true;
            default:
                reply(ex, 400, Json.obj("__type", "InvalidParameterException", "message", "unsupported " + op));
                return true;
        }
    }

    private static void reply(HttpExchange ex, int status, Map<String, Object> body) throws IOException {
        StubServer.send(ex, status, "application/x-amz-json-1.1",
                Json.write(body).getBytes(StandardCharsets.UTF_8));
    }

    // ------------------------------------------------------------------------------------------
    // S3

    private static boolean isS3(HttpExchange ex) {
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        // Presence of an AWS-looking header is all that marks a request as S3 here; no signature
        // is checked, unlike Amazon S3, which rejects requests whose signature does not verify.
        return (auth != null && auth.startsWith("AWS"))
                || ex.getRequestHeaders().getFirst("x-amz-content-sha256") != null
                || ex.getRequestHeaders().getFirst("x-amz-date") != null;
    }

    private boolean s3(HttpExchange ex) throws IOException {
        if (!isS3(ex)) {
            return false;
        }
        String path = ex.getRequestURI().getPath();
        String host = String.valueOf(ex.getRequestHeaders().getFirst("Host"));
        String bucket;
        String key;
        String hostName = host.contains(":") ? host.substring(0, host.indexOf(':')) : host;
        if (!hostName.matches("[0-9.]+") && !hostName.equals("localhost") && hostName.contains(".")) {
            // 仮想ホスト形式: bucket.host/key
            bucket = hostName.substring(0, hostName.indexOf('.'));
            key = path.length() > 1 ? path.substring(1) : "";
        } else {
            String p = path.startsWith("/") ? path.substring(1) : path;
            int slash = p.indexOf('/');
            bucket = slash < 0 ? p : p.substring(0, slash);
            key = slash < 0 ? "" : p.substring(slash + 1);
        }
        String method = ex.getRequestMethod();
        if ("PUT".equals(method) && !key.isEmpty()) {
            byte[] data = StubServer.body(ex);
            String sha = ex.getRequestHeaders().getFirst("x-amz-content-sha256");
            String enc = ex.getRequestHeaders().getFirst("Content-Encoding");
            if ((sha != null && sha.startsWith("STREAMING-")) || (enc != null && enc.contains("aws-chunked"))) {
                data = decodeChunked(data);
            }
            synchronized (store) {
                // Any bucket name is accepted and created implicitly, unlike Amazon S3, which
                // answers NoSuchBucket for a bucket that does not exist.
                store.s3Objects.put(bucket + "/" + key, data);
            }
            ex.getResponseHeaders().set("ETag", "\"" + md5(data) + "\"");
            StubServer.send(ex, 200, "application/xml", new byte[0]);
        } else if (("GET".equals(method) || "HEAD".equals(method)) && !key.isEmpty()) {
            byte[] data;
            synchronized (store) {
                data = store.s3Objects.get(bucket + "/" + key);
            }
            if (data == null) {
                StubServer.sendText(ex, 404, "application/xml",
                        "<Error><Code>NoSuchKey</Code><Key>" + xml(key) + "</Key></Error>");
            } else {
                ex.getResponseHeaders().set("ETag", "\"" + md5(data) + "\"");
                StubServer.send(ex, 200, "application/octet-stream", data);
            }
        } else if ("GET".equals(method)) {
            String prefix = StubServer.query(ex).getOrDefault("prefix", "");
            // The listing ignores max-keys, delimiter and continuation parameters and always
            // reports IsTruncated false, unlike Amazon S3, which returns at most 1000 keys per
            // page.
            StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<ListBucketResult>"
                    + "<Name>" + xml(bucket) + "</Name><Prefix>" + xml(prefix) + "</Prefix><IsTruncated>false</IsTruncated>");
            synchronized (store) {
                for (Map.Entry<String, byte[]> e : store.s3Objects.entrySet()) {
                    if (e.getKey().startsWith(bucket + "/" + prefix)) {
                        sb.append("<Contents><Key>").append(xml(e.getKey().substring(bucket.length() + 1)))
                                .append("</Key><Size>").append(e.getValue().length).append("</Size><ETag>&quot;")
                                .append(md5(e.getValue())).append("&quot;</ETag></Contents>");
                    }
                }
            }
            sb.append("</ListBucketResult>");
            StubServer.sendText(ex, 200, "application/xml", sb.toString());
        } else if ("DELETE".equals(method)) {
            synchronized (store) {
                store.s3Objects.remove(bucket + "/" + key);
            }
            StubServer.send(ex, 204, "application/xml", new byte[0]);
        } else {
            StubServer.sendText(ex, 405, "application/xml", "<Error><Code>MethodNotAllowed</Code></Error>");
        }
        return true;
    }

    /** GET /s3: every stored object as JSON (bucket, key, size). */
    private void listAll(HttpExchange ex) throws IOException {
        List<Object> list = new ArrayList<>();
        synchronized (store) {
            for (Map.Entry<String, byte[]> e : store.s3Objects.entrySet()) {
                int slash = e.getKey().indexOf('/');
                list.add(Json.obj("bucket", e.getKey().substring(0, slash), "key", e.getKey().substring(slash + 1),
                        "size", e.getValue().length));
            }
        }
        StubServer.sendJson(ex, 200, Json.obj("objects", list));
    }

    /** Decodes an aws-chunked body: "hex-size;chunk-signature=...\r\n data \r\n" ... "0;...". */
    static byte[] decodeChunked(byte[] body) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int pos = 0;
        while (pos < body.length) {
            int eol = indexOf(body, pos);
            if (eol < 0) {
                break;
            }
            String header = new String(body, pos, eol - pos, StandardCharsets.US_ASCII);
            int semi = header.indexOf(';');
            // Chunk signatures after the semicolon are dropped unchecked, unlike Amazon S3, which
            // verifies each chunk signature.
            int size = Integer.parseInt((semi < 0 ? header : header.substring(0, semi)).trim(), 16);
            pos = eol + 2;
            if (size == 0) {
                break;
            }
            out.write(body, pos, size);
            pos += size + 2;
        }
        return out.toByteArray();
    }

    private static int indexOf(byte[] b, int from) {
        for (int i = from; i + 1 < b.length; i++) {
            if (b[i] == '\r' && b[i + 1] == '\n') {
                return i;
            }
        }
        return -1;
    }

    static String md5(byte[] data) {
        try {
            return HexFormat.of().formatHex(MessageDigest.getInstance("MD5").digest(data));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String xml(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
