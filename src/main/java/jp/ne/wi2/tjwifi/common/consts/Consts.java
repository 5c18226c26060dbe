package jp.ne.wi2.tjwifi.common.consts;

import org.apache.http.auth.Credentials;
import org.apache.http.auth.UsernamePasswordCredentials;

/**
 * 定数定義クラス<br>
 * サーバのURLはすべて SERVER_URL（システムプロパティ "tjwifi.server"）から組み立てる。<br>
 * 認証情報・キー類の実際の値はコードに含まれていないため、システムプロパティで与える
 * （既定値はローカルのスタブサーバ用の仮の値）。
 */
public final class Consts {

    /**
     * プライベートコンストラクタ
     */
    private Consts() {
        // インスタンス生成させない
    }

    // ---------------------------------------------------------------------------------------
    // サーバ
    // ---------------------------------------------------------------------------------------

    /** サーバURL（すべてのURLの基点） */
    public static final String SERVER_URL = System.getProperty("tjwifi.server", "http://127.0.0.1:18080");

    /** アプリAPIのベースURL（末尾"/"なし） */
    public static final String API_BASE_URL = SERVER_URL + "/api";

    /** アカウント基盤APIのURL */
    public static final String ACCOUNT_PLATFORM_URL = SERVER_URL + "/platform/account";

    /** アカウント基盤のドメイン（Basic認証のスコープ） */
    public static final String ACCOUNT_PLATFORM_DOMAIN = SERVER_URL;

    /** API基盤のURL（"scheme://host:port" と前方一致で比較する） */
    public static final String API_PLATFORM_URL = SERVER_URL;

    /** 疎通確認URL（"Microsoft NCSI" を返す） */
    public static final String CHECK_REACHABLE_URL = SERVER_URL + "/ncsi.txt";

    /** オフラインマップダウンロードURL（後ろに "<mapId>.zip" を付ける） */
    public static final String MAP_DOWNLOAD_URL = SERVER_URL + "/mapdata/";

    /** 利用可能Wi-Fi更新の利用規約URL（後ろに "en/" 等の言語パスを付ける） */
    public static final String UPDATE_SSID_TERMS_OF_USE = SERVER_URL + "/ssid-terms/";

    /** Wi-FiアカウントOAuth 開始URL */
    public static final String WIFI_ACCOUNT_OAUTH_START_URL = SERVER_URL + "/oauth/start";

    /** Wi-FiアカウントOAuth 成功URL */
    public static final String WIFI_ACCOUNT_OAUTH_SUCCESS_URL = SERVER_URL + "/oauth/succeed";

    /** Wi-FiアカウントOAuth 失敗URL */
    public static final String WIFI_ACCOUNT_OAUTH_FAILED_URL = SERVER_URL + "/oauth/failed";

    /** アンケートページURL（%s: アプリケーションID, 言語コード, モード） */
    public static final String WEB_URL_INFO_SURVEY_APPID_LANG_MODE =
            SERVER_URL + "/info/survey/?application_id=%s&lang=%s&mode=%s";

    /** プレミアムコード選択ページURL（%s: アプリケーションID, 言語コード, モード） */
    public static final String WEB_URL_INFO_PREMIUMCODE_CHOICE =
            SERVER_URL + "/info/premiumcode/?application_id=%s&lang=%s&mode=%s";

    /** AWS S3 エンドポイント */
    public static final String AWS_S3_ENDPOINT = SERVER_URL;

    /** AWS Cognito エンドポイント */
    public static final String AWS_COGNITO_ENDPOINT = SERVER_URL;

    // ---------------------------------------------------------------------------------------
    // ヘッダ
    // ---------------------------------------------------------------------------------------

    /** x-wi2-target ヘッダ値（アカウント情報照会） */
    public static final String HTTP_HEADER_WI2TARGET_STATUS = "status";

    /** x-wi2-target ヘッダ値（アカウント情報更新） */
    public static final String HTTP_HEADER_WI2TARGET_ACQUIRE = "acquire";

    // ---------------------------------------------------------------------------------------
    // 認証情報・キー（実際の値はコードにない。システムプロパティで与える）
    // ---------------------------------------------------------------------------------------

    /** API基盤 Basic認証ユーザ */
    public static final String API_PLATFORM_USER = System.getProperty("tjwifi.api.platform.user", "tjwifi");

    /** API基盤 Basic認証パスワード */
    public static final String API_PLATFORM_PASSWORD = System.getProperty("tjwifi.api.platform.password", "tjwifi");

    /** Wi-FiアカウントAPIの認証情報 */
    public static final Credentials WIFI_ACCOUNT_API_CREDENTIALS = new UsernamePasswordCredentials(
            System.getProperty("tjwifi.account.api.user", "tjwifi"),
            System.getProperty("tjwifi.account.api.password", "tjwifi"));

    /** Amazon Cognito 認証プールID */
    public static final String AWS_COGNITO_IDENTITY_POOL_ID = System.getProperty("tjwifi.aws.cognito.pool",
            "ap-northeast-1:00000000-0000-0000-0000-000000000000");

    /** Amazon Mobile Analytics アプリID */
    public static final String AWS_MOBILE_ANALYTICS_APP_ID = System.getProperty("tjwifi.aws.analytics.app",
            "00000000000000000000000000000000");

    /** 履歴ログ用 S3バケット */
    public static final String AWS_S3_LOG_BUCKET = System.getProperty("tjwifi.aws.s3.log", "tjwifi-log");

    /** アプリ用 S3バケット（プロフィール画像等） */
    public static final String AWS_S3_TJW_BUCKET = System.getProperty("tjwifi.aws.s3.tjw", "tjwifi-app");

    /** GCM/FCM 送信者ID */
    public static final String GCM_SENDER_ID = System.getProperty("tjwifi.gcm.sender", "000000000000");

    /** Google Maps APIキー */
    public static final String GOOGLE_MAP_API_KEY = System.getProperty("tjwifi.google.map.key", "");

    /** Wi2_club パスフレーズ */
    public static final String SSID_PW_WI2_CLUB = System.getProperty("tjwifi.ssid.pw.wi2_club", "stand-in-wi2-club");

    /** 0000Wi2 パスフレーズ */
    public static final String SSID_PW_0000WI2 = System.getProperty("tjwifi.ssid.pw.0000wi2", "stand-in-0000wi2");

    /** Wi2premium_club パスフレーズ */
    public static final String SSID_PW_WI2PREMIUM_CLUB = System.getProperty("tjwifi.ssid.pw.wi2premium_club",
            "stand-in-wi2premium-club");
}
