/*
 * Builds one WISPr client per configured SSID when the factory is constructed and stores each in
 * the inherited clientMap. The key is the trimmed, lower-cased SSID. Each client gets its own
 * WISPrHttpContext seeded with the same initial access URL, and all clients share the user agent
 * and timeouts read once from the properties map.
 */
package jp.ne.wi2.i2.auth.wispr.client;

import java.util.Map;

import jp.ne.wi2.i2.auth.client.LoginParameter;
import jp.ne.wi2.i2.auth.client.base.AuthClient;
import jp.ne.wi2.i2.auth.client.base.DefaultAuthFactory;

/**
 * 初回接続先URLを固定したWISPr認証クライアントを、SSIDごとに提供するAndroid向けファクトリです。
 * <br>プロパティには以下を指定します。
 * <ul>
 * <li>"ssidList" : WISPr認証を行うSSIDのカンマ区切り文字列</li>
 * <li>"userAgent" : User-Agent</li>
 * <li>"connectionTimeout" : コネクションタイムアウト(ミリ秒、Integer)</li>
 * <li>"socketTimeout" : ソケットタイムアウト(ミリ秒、Integer)</li>
 * </ul>
 */
public class FixedAndroidWISPrAuthClientFactory extends DefaultAuthFactory {

    /** プロパティキー：SSID一覧 */
    public static final String PROPERTY_SSID_LIST = "ssidList";
    /** プロパティキー：User-Agent */
    public static final String PROPERTY_USER_AGENT = "userAgent";
    /** プロパティキー：コネクションタイムアウト */
    public static final String PROPERTY_CONNECTION_TIMEOUT = "connectionTimeout";
    /** プロパティキー：ソケットタイムアウト */
    public static final String PROPERTY_SOCKET_TIMEOUT = "socketTimeout";

    /**
     * @param properties       プロパティ
     * @param initialAccessUrl 初回接続用のHTTP先URL
     */
    public FixedAndroidWISPrAuthClientFactory(Map<String, Object> properties, String initialAccessUrl) {
        super();

        // Without an ssidList property no clients are registered, and the remaining properties are
        // never read.
        Object ssidList = properties.get(PROPERTY_SSID_LIST);
        if (ssidList == null) {
            return;
        }
        // When present, userAgent must be a String for this cast to succeed; if absent,
        // "Mozilla/5.0" is used instead.
        String userAgent = (String) properties.get(PROPERTY_USER_AGENT);
        Integer connectionTimeout = toInteger(properties.get(PROPERTY_CONNECTION_TIMEOUT));
        Integer socketTimeout = toInteger(properties.get(PROPERTY_SOCKET_TIMEOUT));

        // For example, "Cafe, ,OFFICE" yields the keys "cafe" and "office", and the blank middle
        // entry is skipped.
        for (String ssid : ssidList.toString().split(",")) {
            String key = ssid.trim().toLowerCase();
            if (key.isEmpty()) {
                continue;
            }
            WISPrHttpContext context = new WISPrHttpContext(initialAccessUrl);
            this.clientMap.put(key, new WISPrAuthClient<LoginParameter>(context,
                    userAgent != null ? userAgent : "Mozilla/5.0", connectionTimeout, socketTimeout));
        }
    }

    /**
     * An Integer is returned as is and any other value is parsed from its string form, so "5000"
     * becomes 5000. A missing value falls back to DEFAULT_TIMEOUT (10000 ms), and an unparsable
     * string throws NumberFormatException out of the constructor.
     */
    private static Integer toInteger(Object value) {
        if (value instanceof Integer) {
            return (Integer) value;
        }
        if (value != null) {
            return Integer.valueOf(value.toString());
        }
        return AuthClient.DEFAULT_TIMEOUT;
    }
}
