/*
 * Maps symbolic constants to the literal codes (strings, single characters or numbers) that the
 * rest of the program reads and writes, with one nested enum per kind of code. Most enums work in
 * both directions: getValue returns the stored code, and a static getType compares its argument
 * with the stored codes. When nothing matches, getType returns a chosen default constant or null,
 * and Platform.valueOf throws instead, so each lookup's fallback must be checked before use. Some
 * enums add predicates or display labels derived from the constant. Fields are set only in
 * constructors, and the outer class has a private constructor and is never instantiated.
 */
package jp.ne.wi2.tjwifi.common.consts;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import jp.ne.wi2.tjwifi.common.util.StringUtil;

/**
 * 種別定義クラス<br>
 */
public final class Type {

    /**
     * 呼び出し元国
     */
    public enum Country {
        /** 日本 */
        JAPAN,
        /** 海外 */
        OVERSEAS,
    }
    
    /**
     * 認証後の画面遷移先
     */
    public enum CalledProcess {
        /** 利用規約同意後の情報登録画面表示 */
        AFTER_AGREE(1),
        /** SNS認証後の情報登録画面表示 */
        AFTER_SNS_AUTH(2),
        /** バージョン3互換 */
        V3_COMPATIBLE(null);

        /**
         * Holds 1 or 2 for the first two constants and null for V3_COMPATIBLE, so getValue can
         * return null, and unboxing that result into an int throws NullPointerException.
         */
        private Integer value;
        private CalledProcess(Integer value) {
            this.value = value;
        }
        /**
         * Only 1 maps to AFTER_AGREE and 2 to AFTER_SNS_AUTH. Any other number, or null, yields
         * V3_COMPATIBLE.
         */
        public static CalledProcess getType(Integer value) {
            // equals is called on the constant's Integer, never on the argument, so a null
            // argument fails both tests without throwing. V3_COMPATIBLE is reached only through
            // the final return, because its own value is null and is never compared.
            if (AFTER_AGREE.getValue().equals(value)) {
                return AFTER_AGREE;
            } else if (AFTER_SNS_AUTH.getValue().equals(value)) {
                return AFTER_SNS_AUTH;
            }
            return V3_COMPATIBLE;
        }
        public Integer getValue() {
            return value;
        }
    }
    
    /**
     * 画面遷移状態持ち回しキー
     */
    public enum TransitionKey {
        /** 新規会員登録可能ユーザ選定後であることを表す */
        SELECT_REGISTER("selectRegister");

        /**
         * The only key is "selectRegister". No lookup method exists, so reading a key back means
         * comparing it with getValue.
         */
        private final String value;
        private TransitionKey(String value) {
            this.value = value;
        }
        public String getValue() {
            return value;
        }
    }
    
    //-----------リクエスト用--------------
    /**
     * AP配信キー定義
     */
    public enum ContentsKbn {
        /** スポンサードコンテンツ */
        SPONSOR(1),
        /** 無料コンテンツ */
        FREE(2),
        /** AP配信コンテンツ */
        AP(3),
        /** Foursquareコンテンツ */
        FOURSQUARE(4);

        /**
         * Holds 1 to 4 in declaration order, so each value is the ordinal plus one (SPONSOR has
         * ordinal 0 and value 1). No lookup from a number back to a constant is provided.
         */
        private int value;
        private ContentsKbn(int value){
            this.value = value;
        }
        public int getValue(){
            return value;
        }
    }
    /**
     * ツイッター、フェイスブック などの起動パッケージ名
     */
    public enum TjwAppPackageName {
        TWITTER("com.twitter.android"),
        FACEBOOK("com.facebook.katana"),
        WEIBO("com.sina.weibo"),
        LINE("jp.naver.line.android");

        /**
         * These four strings are stored separately from AppPackageName. FACEBOOK and TWITTER hold
         * the same strings as FACEBOOK_OFFICIAL and TWITTER_OFFICIAL there, so a changed name has
         * to be edited in both enums.
         */
        private final String value;
        private TjwAppPackageName(String value) {
            this.value = value;
        }
        public String getValue() {
            return value;
        }
        /**
         * A linear scan over values() that compares each stored name with the argument. It returns
         * null, not a default constant, when nothing matches. Because equals is called on the
         * stored name, a null argument returns null instead of throwing.
         */
        public static TjwAppPackageName getType(String value) {
            for (TjwAppPackageName param : TjwAppPackageName.values()) {
                if (param.getValue().equals(value)) {
                    return param;
                }
            }
            return null;
        }

        /**
         * パッケージ名の存在チェック
         * 
         * @param value　チェックするパッケージ名
         * @return 存在する場合 true、存在しない場合 false
         */
        public static boolean isExistsValue(String value) {
            // Gives the same answer as getType(value) != null: true only for the four stored
            // names, and false for null or for a name that differs only in case.
            for (TjwAppPackageName code : TjwAppPackageName.values()) {
                if (code.value.equals(value)) {
                    return true;
                }
            }
            return false;
        }
    }
    /**
     * 各アプリ起動パッケージ名
     */
    public enum AppPackageName {
        //ブラウザ
        NONE(""),
        ANDROID_BROWSER("com.android.browser"),
        GOOGLE_CHROME("com.android.chrome"),
        //地図
        GOOGLE_MAP("com.google.android.apps.maps"),
        //ファイアフォックス
        FIRE_FOX("org.mozilla.firefox"),
        //フェイスブックオフィシャル
        FACEBOOK_OFFICIAL("com.facebook.katana"),
        //ツイッターオフィシャル
        TWITTER_OFFICIAL("com.twitter.android"),
        //バイドゥー地図
        BAIDU_MAP("com.baidu.BaiduMap"),;

        /**
         * NONE holds an empty string and is declared first, so values() visits it before any real
         * package name.
         */
        private final String value;
        private AppPackageName(String value) {
            this.value = value;
        }
        public String getValue() {
            return value;
        }
        /**
         * Unlike TjwAppPackageName.getType, a miss returns NONE instead of null. An empty argument
         * matches NONE directly, while null and unknown names reach it through the fallback, and
         * both paths give the same constant.
         */
        public static AppPackageName getType(String value) {
            for (AppPackageName param : AppPackageName.values()) {
                if (param.getValue().equals(value)) {
                    return param;
                }
            }
            return AppPackageName.NONE;
        }
    }
    /**
     * 各アプリ起動クラス名
     */
    public enum AppName {
        /**
         * Declared first with an empty string, so getType returns NONE both for an empty argument
         * and as the fallback for null or an unknown class name.
         */
        NONE(""),
        TWITTER_DM("com.twitter.android.DMActivity"),
        LINE_KEEP_SAVE("com.linecorp.linekeep.ui.KeepSaveActivity");

        private final String value;
        private AppName(String value) {
            this.value = value;
        }
        public String getValue() {
            return value;
        }
        /**
         * Compares the full stored class name exactly and case-sensitively, so a short name such
         * as "DMActivity" falls back to NONE.
         */
        public static AppName getType(String value) {
            for (AppName param : AppName.values()) {
                if (param.getValue().equals(value)) {
                    return param;
                }
            }
            return AppName.NONE;
        }
    }
    /**
     * コール済み集計済みデータの情報
     */
    public enum SummaryTerm {
        /** 最新が属する週 */
        THIS_WEEK(0),
        /** 先週(先先々週、先々週)の集計済みデータ */
        LAST_WEEK(1),
        /** 先先々週(先々週、先週)の集計済みデータ */
        TWO_WEEK_AGO(2),
        /** 最新が属する月 */
        THIS_MONTH(3),
        /** 先月(先先々月、先々月)の集計済みデータ */
        LAST_MONTH(4),
        /** 先先々月(先々月、先月)の集計済みデータ */
        TWO_MONTH_AGO(5),
        /** 最新週 */
        NEWEST_WEEK(6),
        /** 最新月 */
        NEWEST_MONTH(7);

        /**
         * The constructor takes an Integer but the field is an int, so each literal is boxed and
         * then unboxed. The values run from 0 to 7 in declaration order and so equal each
         * constant's ordinal.
         */
        private final int value;
        private SummaryTerm(Integer value) {
            this.value = value;
        }
        public static SummaryTerm getType(int i) {
            // Tests 0 through 6 explicitly. Every other int, including negatives and anything
            // above 7, falls to NEWEST_MONTH, so getType(7) and getType(99) both give
            // NEWEST_MONTH.
            if (i == THIS_WEEK.getValue()) {
                return THIS_WEEK;
            } else if (i == LAST_WEEK.getValue()) {
                return LAST_WEEK;
            } else if (i == TWO_WEEK_AGO.getValue()) {
                return TWO_WEEK_AGO;
            } else if (i == THIS_MONTH.getValue()) {
                return THIS_MONTH;
            } else if (i == LAST_MONTH.getValue()) {
                return LAST_MONTH;
            } else if (i == TWO_MONTH_AGO.getValue()) {
                return TWO_MONTH_AGO;
            } else if (i == NEWEST_WEEK.getValue()) {
                return NEWEST_WEEK;
            } else {
                return NEWEST_MONTH;
            }
        }
        public int getValue() {
            return value;
        }
        /**
         * True for THIS_WEEK, LAST_WEEK, TWO_WEEK_AGO and NEWEST_WEEK. The four month terms reach
         * default, and so would any constant added later unless it is also listed here.
         */
        public boolean isWeekTerm() {
            switch (this) {
            case THIS_WEEK:
            case LAST_WEEK:
            case TWO_WEEK_AGO:
            case NEWEST_WEEK:
                return true;
            default:
                return false;
            }
        }
        /**
         * Only the two NEWEST constants count. Read with isWeekTerm, NEWEST_WEEK is both newest
         * and a week term, while THIS_MONTH is neither.
         */
        public boolean isNewest() {
            switch (this) {
            case NEWEST_WEEK:
            case NEWEST_MONTH:
                return true;
            default:
                return false;
            }
        }
    }
    /*
     * ジオフェンス起動時、GCM通信より取得する実施コード
     */
    public enum BackgroundFetchCode {
        /**ランキング更新チェック要求*/
        RANKING_CHECK("RANKING_CHECK"),
        /**全言語一週間ランキング更新*/
        RANKING_UPDATE_WEEK_ALL_LANG_ALL("RANKING_UPDATE_WEEK_ALL_LANG_ALL"),
        /**プッシュ通知取得のための、ランキング更新チェック要求*/
        RANKING_UPDATE_PUSH("RANKING_UPDATE_PUSH"),
        /** 1日分のコメント通知取得 */
        COMMENT("COMMENT"),
        /** コンテンツ再取得要求 */
        CONTENTS_GET("CONTENTS_GET"),
        /** 何もしない（NOOP）*/
        NOTHING("NOTHING");
        
        private final String value;
        private BackgroundFetchCode(String value){
            this.value = value;
        }
        /**
         * Only the first branch reads a constant's value. The other branches repeat the codes as
         * literals, so a changed value must be changed here as well. "NOTHING", null and any
         * unlisted code all return NOTHING through the final return.
         */
        public static BackgroundFetchCode getType(String value) {
            if (RANKING_CHECK.getValue().equals(value)){
                return RANKING_CHECK;
            } else if ("RANKING_UPDATE_WEEK_ALL_LANG_ALL".equals(value)) {
                return RANKING_UPDATE_WEEK_ALL_LANG_ALL;
            } else if ("RANKING_UPDATE_PUSH".equals(value)) {
                return RANKING_UPDATE_PUSH;
            } else if ("COMMENT".equals(value)) {
                return COMMENT;
            } else if ("CONTENTS_GET".equals(value)) {
                return CONTENTS_GET;
            }
            return NOTHING;
        }
        
        public String getValue(){
            return value;
        }
    }
    /**
     * プラットフォーム
     */
    public enum Platform {
        /** アカウント */
        ACCOUNT('A'),
        /** FreeContents */
        CONTENTS('C'),
        /** レコメンド */
        RECOMMEND('R'),
        /** ULTMARC */
        IBISS('I'),
        /** ULTMARCログ */
        IBISSLOG('L'),
        /** Foursquare */
        FOURSQUARE('F'),
        /** TJW */
        TJW('T'),
        /**STAMAC*/
        STAMAC('M'),
        /**APIの通信ログ */
        API('P');

        /**
         * A primitive char, so getValue can never return null.
         */
        private final char value;
        private Platform(char value) {
            this.value = value;
        }
        public char getValue() {
            return value;
        }
        /**
         * Overloads the implicit valueOf(String), which matches constant names such as "ACCOUNT".
         * This version matches the stored letter, so valueOf('A') gives ACCOUNT. There is no
         * fallback: any other char, lowercase 'a' included, throws IllegalArgumentException
         * without a message.
         */
        public static Platform valueOf(char c) {
            switch (c) {
            case 'A':
                return ACCOUNT;
            case 'C':
                return CONTENTS;
            case 'R':
                return RECOMMEND;
            case 'I':
                return IBISS;
            case 'L':
                return IBISSLOG;
            case 'F':
                return FOURSQUARE;
            case 'T':
                return TJW;
            case 'M':
                return STAMAC;
            case 'P':
                return API;
            default:
                throw new IllegalArgumentException();
            }
        }
    }
    /**
     * アラームリクエストコード
     */
    public enum AlarmActionRequestCode {
        /** 1時間定期処理リクエストＩＤ */
        HOURLY_SCHEDULED_ACT_REQ_CODE("0"),
        /** 30分定期処理リクエストＩＤ */
        EVERY_30MIN_SCHEDULED_ACT_REQ_CODE("1"),
        /** 1分定期処理リクエストＩＤ */
        EVERY_1MIN_SCHEDULED_ACT_REQ_CODE("2"),;

        /**
         * Kept as a digit string and parsed on every getValue call, so
         * HOURLY_SCHEDULED_ACT_REQ_CODE gives 0, EVERY_30MIN_SCHEDULED_ACT_REQ_CODE 1 and
         * EVERY_1MIN_SCHEDULED_ACT_REQ_CODE 2. Each stored string must therefore stay a valid int
         * literal, or getValue throws NumberFormatException.
         */
        private final String value;
        private AlarmActionRequestCode(String value) {
            this.value = value;
        }

        public int getValue() {
            return Integer.parseInt(value);
        }
        
    }
    /**
     * API通信時の各種パラメータの名称
     */
    public enum ParameterList {
        /** 緯度 */
        LATITUDE("latitude"),
        /** 経度 */
        LONGITUDE("longitude"),
        /** 表示種別 */
        VIEW_TYPE("view_type"),
        /** アドレス　*/
        ADDRESS("address"),
        /** リミット数 */
        LIMIT("limit"),
        /** スレッド更新チェック日時 */
        LAST_THREAD_UPDATE("last_thread_update_date"),
        /** ランキング更新チェック日時 */
        RANKING_UPDATE_DATE("ranking_update_date"),
        /** 設定ファイル更新チェック日時 */
        LAST_SETTING_FILE_UPDATE_DATE("last_setting_file_update_date"),
        /** ACCOUNT_SYNCパラメータ名 */
        ACCOUNT_SYNC("account_sync"),
        /** ＴＯＫＥＮパラメータ名 */
        TOKEN("token"),
        /** フリーコンテンツの写真URL */
        IMAGE_URL("image_url"),
        /** フリーコンテンツの写真保存先パス */
        IMAGE_OUTPUT_PATH("image_output_path"),
        /** コンテンツ種別 */
        CONTENTS_TYPE_ID("contents_type_id"),
        /** オープン日時 */
        OPEN_DATE("open_date"),
        /** ランキング更新種別 */
        RANKING_UPDATE_TYPE("ranking_update_type"),
        /** ランキング取得対象地点 */
        RANKING_TARGET_ADDRESS("ranking_target_address"),
        /** ランキング取得対象言語 */
        RANKING_LANG_CODE("ranking_target_code"),
        /** ランキング取得対象カテゴリ大 */
        RANKING_BIG_CATEGORY_NAME("ranking_big_category_name"),
        /** ランキング取得対象カテゴリ小 */
        RANKING_SMALL_CATEGORY_NAME("ranking_small_category_name"),
        /** ランキング取得対象コンテンツ言語 */
        RANKING_CONTENTS_LANGUAGE("ranking_contents_language"),
        /** ランキング取得基準日付 */
        RANKING_BASE_DATE("ranking_base_date"),
        /** ランキング取得件数 */
        RANKING_GET_COUNT("ranking_get_count"),
        /** 子コンテンツID */
        RANKING_CONTENTS_ID("rankingContentsId"),
        /** スレッド更新 */
        THREAD_UPDATE("thread_update"),
        /** コンテンツサマリID */
        CONTENTS_SUMMARY_ID("contents_summary_id"),
        /** 配信コンテンツID */
        DELIVERY_CONTENTS_ID("delivery_contents_id"),
        /** スポンサーID */
        SPONSOR_ID("sponsor_id"),
        /** コンテンツID */
        CONTENTS_ID("contents_id"),
        /** エンドポイントID */
        ENDPOINT_ID("epid"),
        /** プラットフォーム */
        PLATFORM("platform"),
        /** サムネイル画像保存場所のパス */
        THUMBNAIL_IMAGE_PATH("thumbnailImagePath"),
        /** ユーザのコメントに対する写真取得の有無 */
        GET_USER_PHOTO("get_user_photo"),
        /** レコメンダーID */
        RECOMMEND_ID("recommend_id"),
        /** 接頭辞 */
        PREFIX("prefix"),
        /** 拡張URL情報 */
        LINK_INFO("linkInfo"),
        /** 同期対象情報 */
        ALL_SYNC_INFO("all_sync_info"),
        /** 同期基準日 */
        SYNC_INFO_CHECK_DATE("sync_info_check_date"),
        /** visitjapanチェックオンリーフラグ */
        IS_VISIT_JAPAN_CHECK_ONLY("is_visit_japan_check_only"),
        /** visitjapanタイムゾーンID */
        TIMEZONE_ID("timezone_id"),
        /** visitjapan呼び出しタイプ */
        VISIT_JAPAN_CALL_TYPE("visit_japan_call_type"),
        /** visitjapan日時 */
        VISIT_JAPAN_DATE_TIME("visit_japan_date_time"),

        /** 取得値が存在しない */
        DEADBEEF("DEADBEEF");
        private final String value;
        private ParameterList(String value) {
            this.value = value;
        }
        /**
         * Each constant except DEADBEEF has its own branch. The branches come in a different order
         * from the declarations and repeat the names as literals instead of calling getValue, so a
         * renamed parameter must also be changed here. Some keys differ from their constant names,
         * for example RANKING_LANG_CODE is keyed by "ranking_target_code", so search by the
         * string. Matching is case-sensitive, and null, "DEADBEEF" and unknown names all return
         * DEADBEEF.
         */
        public static ParameterList getType(String value) {
            if ("latitude".equals(value)) {
                return LATITUDE;
            } else if ("longitude".equals(value)) {
                return LONGITUDE;
            } else if ("view_type".equals(value)) {
                return VIEW_TYPE;
            } else if ("address".equals(value)) {
                return ADDRESS;
            } else if ("last_thread_update_date".equals(value)) {
                return LAST_THREAD_UPDATE;
            } else if ("ranking_update_date".equals(value)) {
                return RANKING_UPDATE_DATE;
            } else if ("last_setting_file_update_date".equals(value)) {
                return LAST_SETTING_FILE_UPDATE_DATE;
            } else if ("account_sync".equals(value)) {
                return ACCOUNT_SYNC;
            } else if ("token".equals(value)) {
                return TOKEN;
            } else if ("image_url".equals(value)) {
                return IMAGE_URL;
            } else if ("image_output_path".equals(value)) {
                return IMAGE_OUTPUT_PATH;
            } else if ("contents_type_id".equals(value)) {
                return CONTENTS_TYPE_ID;
            } else if ("open_date".equals(value)) {
                return OPEN_DATE;
            } else if ("ranking_update_type".equals(value)) {
                return RANKING_UPDATE_TYPE;
            } else if ("ranking_target_address".equals(value)) {
                return RANKING_TARGET_ADDRESS;
            } else if ("ranking_target_code".equals(value)) {
                return RANKING_LANG_CODE;
            } else if ("ranking_big_category_name".equals(value)) {
                return RANKING_BIG_CATEGORY_NAME;
            } else if ("ranking_small_category_name".equals(value)) {
                return RANKING_SMALL_CATEGORY_NAME;
            } else if ("ranking_contents_language".equals(value)) {
                return RANKING_CONTENTS_LANGUAGE;
            } else if ("ranking_base_date".equals(value)) {
                return RANKING_BASE_DATE;
            } else if ("ranking_get_count".equals(value)) {
                return RANKING_GET_COUNT;
            } else if ("rankingContentsId".equals(value)) {
                return RANKING_CONTENTS_ID;
            } else if ("thread_update".equals(value)) {
                return THREAD_UPDATE;
            } else if ("contents_summary_id".equals(value)) {
                return CONTENTS_SUMMARY_ID;
            } else if ("delivery_contents_id".equals(value)) {
                return DELIVERY_CONTENTS_ID;
            } else if ("sponsor_id".equals(value)) {
                return SPONSOR_ID;
            } else if ("contents_id".equals(value)) {
                return CONTENTS_ID;
            } else if ("epid".equals(value)) {
                return ENDPOINT_ID;
            } else if ("platform".equals(value)) {
                return PLATFORM;
            } else if ("get_user_photo".equals(value)) {
                return GET_USER_PHOTO;
            } else if ("prefix".equals(value)) {
                return PREFIX;
            } else if ("linkInfo".equals(value)) {
                return LINK_INFO;
            } else if ("is_visit_japan_check_only".equals(value)) {
                return IS_VISIT_JAPAN_CHECK_ONLY;
            } else if ("visit_japan_call_type".equals(value)) {
                return VISIT_JAPAN_CALL_TYPE;
            } else if ("visit_japan_date_time".equals(value)) {
                return VISIT_JAPAN_DATE_TIME;
            } else if ("limit".equals(value)) {
                return LIMIT;
            } else if ("thumbnailImagePath".equals(value)) {
                return THUMBNAIL_IMAGE_PATH;
            } else if ("recommend_id".equals(value)) {
                return RECOMMEND_ID;
            } else if ("all_sync_info".equals(value)) {
                return ALL_SYNC_INFO;
            } else if ("sync_info_check_date".equals(value)) {
                return SYNC_INFO_CHECK_DATE;
            } else if ("timezone_id".equals(value)) {
                return TIMEZONE_ID;
            } else {
                return DEADBEEF;
            }
        }
        public String getValue(){
            return value;
        }
    }
    /**
     * GCMメッセージなどの優先度設定
     */
    public enum PriorityLevel {
        /** 最低 */
        LOWEST("1"),
        /** 低 */
        LOW("2"),
        /** 中 */
        MIDDLE("3"),
        /** 高 */
        HIGH("4"),
        /** 最高 */
        HIGHEST("5"),
        /** パラメータなし */
        DEADBEEF("DEADBEEF");

        /**
         * The value field is declared after the methods, at the end of the enum. That is legal,
         * and the constructor still assigns it.
         */
        private PriorityLevel(String value) {
            this.value = value;
        }
        /**
         * "1" to "5" map to LOWEST through HIGHEST in order. Anything else, such as "0", "6", " 3"
         * with a space, or null, gives DEADBEEF. getValue returns the string, so numeric ordering
         * requires parsing it first.
         */
        public static PriorityLevel getType(String priority) {
            if ("1".equals(priority)) {
                return LOWEST;
            } else if ("2".equals(priority)) {
                return LOW;
            } else if ("3".equals(priority)) {
                return MIDDLE;
            } else if ("4".equals(priority)) {
                return HIGH;
            } else if ("5".equals(priority)) {
                return HIGHEST;
            } else {
                return DEADBEEF;
            }
        }        
        public String getValue() {
            return value;
        }
        
        private final String value;
    }
    /**
     * 処理コード
     */
    public enum ProcessingCode {
        //スプラッシュ関連
        /** ユーザ新規登録 */
        USER_ADD("USER_ADD"),    
        /** GCM通知登録 */
        NOTIFICATION_REGISTER("NOTIFICATION_REGISTER"),
        /** 通知先情報同期 */
        NOTIFICATION_INFO_SYNC("NOTIFICATION_INFO_SYNC"),
        /** 設定ファイル更新 */
        SETTING_FILE_UPDATE("SETTING_FILE_UPDATE"),
        /** アカウント共有 */
        ACCOUNT_SYNC("ACCOUNT_SYNC"),
        /** マルチ認証 */
        ACCOUNT_SUBSCRIBE("ACCOUNT_SUBSCRIBE"),
        /** ユーザ情報アップグレード */
        ACCOUNT_UPGRADE("ACCOUNT_UPGRADE"),
        /** 写真アップロード */
        UPLOAD_ACCOUNT_PICTURE("UPLOAD_ACCOUNT_PICTURE"),

        //コンテンツ取得関連
        /** コンテンツ取得 */
        CONTENTS_GET("CONTENTS_GET"),
        /** コンテンツ詳細情報取得 */
        CONTENTS_DETAIL("CONTENTS_DETAIL"),
        /** コンテンツ移行 */
        CONTENTS_MIGRATE("CONTENTS_MIGRATE"),
        /** フリーコンテンツ復号化 */
        CONTENTS_DECRYPTION("CONTENTS_DECRYPTION"),
        /** コンテンツ画像取得(サムネイル) */
        CONTENTS_THUMBNAIL_GET("CONTENTS_THUMBNAIL_GET"),
        /** コンテンツ画像取得 */
        CONTENTS_IMAGE_GET("CONTENTS_IMAGE_GET"),
        /** コンテンツオープン反応 */
        CONTENTS_OPEN("CONTENTS_OPEN"),

        //スレッド関連
        /** スレッド更新チェック */
        THREAD_UPDATE_CHECK("THREAD_UPDATE_CHECK"),
        /** スレッド更新取得処理 */
        THREAD_UPDATE("THREAD_UPDATE"),

        //ランキング関連
        /** ランキング更新チェック */
        RANKING_UPDATE_CHECK("RANKING_UPDATE_CHECK"),
        /** ランキング更新取得 */
        RANKING_UPDATE("RANKING_UPDATE"),
        /**ランキング更新　指定週の全言語ランキング更新*/
        RANKING_UPDATE_WEEK_ALL_LANG_ALL("RANKING_UPDATE_WEEK_ALL_LANG_ALL"),
        /**ランキング更新　指定週の自分の言語セットのランキング更新*/
        RANKING_UPDATE_WEEK_MY_LANG_ALL("RANKING_UPDATE_WEEK_MY_LANG_ALL"),

        //その他処理
        /** コンテンツ情報送信 */
        SEND_CONTENTS_INFO("SEND_CONTENTS_INFO"),
        /** コメント送信又は返信 */
        SEND_COMMENT("SEND_COMMENT"),
        /**ユーザーの写真を取得 */
        GET_USER_PHOTO("GET_USER_PHOTO"),
        /**返信コメント送信 */
        SEND_REPLAY_COMMENT("SEND_REPLAY_COMMENT"),

        //訪日DMP
        /** 訪日DMP送信 */
        VISIT_JAPAN("VISIT_JAPAN"),

        //その他
        /** NETWORK接続エラー */
        NETWORK_ERROR("NETWORK_ERROR"),
        /** 何もしない（NOOP）*/
        NOTHING("NOTHING");

        private final String value;
        private ProcessingCode(String value) {
            this.value = value;
        }
        /**
         * Checks each constant except NOTHING, in declaration order, against its own value.
         * Unmatched text, null and "NOTHING" all fall through to NOTHING. Matching is exact and
         * case-sensitive, so "contents_get" also gives NOTHING.
         */
        public static ProcessingCode getType(String value) {
            if (USER_ADD.getValue().equals(value)) {
                return USER_ADD;
            } else if (NOTIFICATION_REGISTER.getValue().equals(value)) {
                return NOTIFICATION_REGISTER;
            } else if (NOTIFICATION_INFO_SYNC.getValue().equals(value)) {
                return NOTIFICATION_INFO_SYNC;
            } else if (SETTING_FILE_UPDATE.getValue().equals(value)) {
                return SETTING_FILE_UPDATE;
            } else if (ACCOUNT_SYNC.getValue().equals(value)) {
                return ACCOUNT_SYNC;
            } else if (ACCOUNT_SUBSCRIBE.getValue().equals(value)) {
                return ACCOUNT_SUBSCRIBE;
            } else if (ACCOUNT_UPGRADE.getValue().equals(value)) {
                return ACCOUNT_UPGRADE;
            } else if (UPLOAD_ACCOUNT_PICTURE.getValue().equals(value)) {
                return UPLOAD_ACCOUNT_PICTURE;
            } else if (CONTENTS_GET.getValue().equals(value)) {
                return CONTENTS_GET;
            } else if (CONTENTS_DETAIL.getValue().equals(value)) {
                return CONTENTS_DETAIL;
            } else if (CONTENTS_MIGRATE.getValue().equals(value)) {
                return CONTENTS_MIGRATE;
            } else if (CONTENTS_DECRYPTION.getValue().equals(value)) {
                return CONTENTS_DECRYPTION;
            } else if (CONTENTS_THUMBNAIL_GET.getValue().equals(value)) {
                return CONTENTS_THUMBNAIL_GET;
            } else if (CONTENTS_IMAGE_GET.getValue().equals(value)) {
                return CONTENTS_IMAGE_GET;
            } else if (CONTENTS_OPEN.getValue().equals(value)) {
                return CONTENTS_OPEN;
            } else if (THREAD_UPDATE_CHECK.getValue().equals(value)) {
                return THREAD_UPDATE_CHECK;
            } else if (THREAD_UPDATE.getValue().equals(value)) {
                return THREAD_UPDATE;
            } else if (RANKING_UPDATE_CHECK.getValue().equals(value)) {
                return RANKING_UPDATE_CHECK;
            } else if (RANKING_UPDATE.getValue().equals(value)) {
                return RANKING_UPDATE;
            } else if (RANKING_UPDATE_WEEK_ALL_LANG_ALL.getValue().equals(value)) {
                return RANKING_UPDATE_WEEK_ALL_LANG_ALL;
            } else if (RANKING_UPDATE_WEEK_MY_LANG_ALL.getValue().equals(value)) {
                return RANKING_UPDATE_WEEK_MY_LANG_ALL;
            } else if (SEND_CONTENTS_INFO.getValue().equals(value)) {
                return SEND_CONTENTS_INFO;
            } else if (SEND_COMMENT.getValue().equals(value)) {
                return SEND_COMMENT;
            } else if (GET_USER_PHOTO.getValue().equals(value)) {
                return GET_USER_PHOTO;
            } else if (SEND_REPLAY_COMMENT.getValue().equals(value)) {
                return SEND_REPLAY_COMMENT;
            } else if (VISIT_JAPAN.getValue().equals(value)) {
                return VISIT_JAPAN;
            } else if (NETWORK_ERROR.getValue().equals(value)) {
                return NETWORK_ERROR;
            }
            return NOTHING;
        }
        public String getValue() {
            return value;
        }

        /**
         * Returns a boxed Boolean that is never null, since a null code simply fails every
         * identity test and yields false. The set holds eight codes. THREAD_UPDATE and
         * RANKING_UPDATE are not in it; only their CHECK counterparts are.
         */
        public static Boolean isUpdateProcess(ProcessingCode code) {
            return code == THREAD_UPDATE_CHECK
                    || code == RANKING_UPDATE_CHECK
                    || code == SETTING_FILE_UPDATE
                    || code == ACCOUNT_SUBSCRIBE
                    || code == ACCOUNT_UPGRADE
                    || code == ACCOUNT_SYNC
                    || code == NOTIFICATION_REGISTER
                    || code == NOTIFICATION_INFO_SYNC;
        }
        /**
         * True only for CONTENTS_GET. CONTENTS_DETAIL and the other contents codes return false.
         */
        public static Boolean isContentGet(ProcessingCode code) {
            return code == CONTENTS_GET;
        }
        /**
         * True only for CONTENTS_THUMBNAIL_GET. CONTENTS_IMAGE_GET returns false here.
         */
        public static Boolean isImageDownload(ProcessingCode code) {
            return code == CONTENTS_THUMBNAIL_GET;
        }
        /**
         * True for the three send codes. GET_USER_PHOTO and CONTENTS_OPEN are outside this group.
         */
        public static Boolean isSend(ProcessingCode code) {
            return code == SEND_CONTENTS_INFO
                    || code == SEND_COMMENT
                    || code == SEND_REPLAY_COMMENT;
        }
        public static Boolean isVisit(ProcessingCode code) {
            return code == VISIT_JAPAN;
        }
    }
    /**
     * ARS「A」 CMS「C」を表す
     */
    public enum DeliveryPlatform {
        /** ARS */
        ARS("A"),
        /** CMS */
        CMS("C"),
        /** その他 */
        OTHER("OTHER");

        private final String value;
        private DeliveryPlatform(String value) {
            this.value = value;
        }
        /**
         * Accepts both the one-letter code and the full name, so "A" and "ARS" both give ARS, yet
         * getValue on the result returns only "A". Anything else gives OTHER, including lowercase
         * "a", "OTHER" and null.
         */
        public static DeliveryPlatform getType(String value) {
            if (ARS.getValue().equals(value) || "ARS".equals(value)) {
                return ARS;
            } else if (CMS.getValue().equals(value) || "CMS".equals(value)){
                return CMS;
            } else {
                return OTHER;
            }
        }
        public String getValue() {
            return value;
        }
    }
    /**
     * 反応コード
     */
    public static enum ReactionCode {
        /** Like（又は、合う） */
        LIKE("L"),
        /** Dislike（又は、合わない） */
        DISLIKE("D"),
        /** チェックイン */
        CHECK_IN("I"),
        
        /** 同意 */
        AGREE("A"),
        /** コメント */
        COMMENT("C"),
        /** 返信 */
        REPLAY("R"),
        /** レポート */
        REPORT("P"),
        /** その他 */
        OTHER("OTHER"),
        /** 削除 */
        DELETE("");

        private final String value;
        private ReactionCode(String value) {
            this.value = value;
        }

        /**
         * An empty string maps to DELETE, whose own value is empty. Null is not equal to "", so
         * null reaches the last else and gives OTHER. getType applied to any constant's value
         * returns that constant, and OTHER gets there through the final else.
         */
        public static ReactionCode getType(String value) {
            if ("L".equals(value)) {
                return LIKE;
            } else if ("D".equals(value)) {
                return DISLIKE;
            } else if ("I".equals(value)) {
                return CHECK_IN;
            } else
                if ("A".equals(value)) {
                return AGREE;
            } else if ("C".equals(value)) {
                return COMMENT;
            } else if ("R".equals(value)) {
                return REPLAY;
            } else if ("P".equals(value)) {
                return REPORT;
            } else if ("".equals(value)) {
                return DELETE;
            } else {
                return OTHER;
            }
        }
        
        public String getValue() {
            return value;
        }
    }
    /**
     * 反応対象種別
     */
    public static enum ReactionTargetType {
        /** スレッド */
        THREAD("T"),
        /** コメント */
        COMMENT("C"),
        /** 返信 */
        REPLAY("R");

        private final String value;
        private  ReactionTargetType(String value) {
            this.value = value;
        }

        /**
         * Unknown codes and null default to THREAD, the same result as "T", so after parsing a bad
         * code cannot be told apart from a real thread target.
         */
        public static ReactionTargetType getType(String value) {
            if ("T".equals(value)) {
                return THREAD;
            } else if ("C".equals(value)){
                return COMMENT;
            } else if ("R".equals(value)) {
                return REPLAY;
            }
            return THREAD;
        }
        public String getValue() {
            return value;
        }
    }
    /**
     * 旅行目的パラメータ
     */
    public static enum SurveyTripPurpose {
        LEISURE("leisure"),
        SHOPPING("shopping"),
        BUSINESS("business"),
        OTHER("other");

        private final String value;
        private SurveyTripPurpose(String value) {
            this.value = value;
        }
        /**
         * Exact, case-sensitive match on the lowercase values. "Leisure", null or any other text
         * gives OTHER.
         */
        public static SurveyTripPurpose getType(String value) {
            if (LEISURE.getValue().equals(value)) {
                return LEISURE;
            } else if (SHOPPING.getValue().equals(value)) {
                return SHOPPING;
            } else if (BUSINESS.getValue().equals(value)) {
                return BUSINESS;
            } else {
                return OTHER;
            }
        }
        public String getValue() {
            return value;
        }

        /**
         * Upper-cases the first character and lower-cases the rest of the stored value, so
         * "leisure" gives "Leisure" and "business" gives "Business". substring(0,1) needs a
         * non-empty value, and each constant here has one.
         */
        public String getName() {
            return value.substring(0,1).toUpperCase() + value.substring(1).toLowerCase();
        }
    }
    /**
     * 旅行形態パラメータ
     */
    public static enum SurveyTripStyle {
        SELF("self"),
        TOUR("tour"),
        OTHER("other");

        private final String value;
        private SurveyTripStyle(String value) {
            this.value = value;
        }
        /**
         * The explicit OTHER branch and the final else return the same constant, so "other", null
         * and unknown text are treated alike.
         */
        public static SurveyTripStyle getType(String value) {
            if (SELF.getValue().equals(value)) {
                return SELF;
            } else if (TOUR.getValue().equals(value)) {
                return TOUR;
            } else if (OTHER.getValue().equals(value)) {
                return OTHER;
            } else {
                return OTHER;
            }
        }
        public String getValue() {
            return value;
        }

        /**
         * The labels are fixed English text unrelated to the stored codes: SELF gives
         * "Individual", TOUR gives "Package tour", and OTHER gives "Other". Passing a label back
         * to getType gives OTHER, even for "Other", because matching is case-sensitive.
         */
        public String getName() {
            switch (this) {
            case SELF: return "Individual";
            case TOUR: return "Package tour";
            default: return "Other";
            }
        }
    }
    /**
     * 観光種別
     */
    public static enum SurveyTopic {
        LEISURE("leisure"),
        SHOPPING("shopping"),
        FOOD_DRINK("food-drink"),
        OTHER("other");

        private final String value;
        private SurveyTopic(String value) {
            this.value = value;
        }
        /**
         * FOOD_DRINK is stored with a hyphen, so "food_drink" or "fooddrink" falls to OTHER. This
         * enum has no display label method.
         */
        public static SurveyTopic getType(String value) {
            if (LEISURE.getValue().equals(value)) {
                return LEISURE;
            } else if (SHOPPING.getValue().equals(value)) {
                return SHOPPING;
            } else if (FOOD_DRINK.getValue().equals(value)) {
                return FOOD_DRINK;
            } else if (OTHER.getValue().equals(value)) {
                return OTHER;
            } else {
                return OTHER;
            }
        }
        public String getValue() {
            return value;
        }
    }
    /**
     * 年代（渡日アンケート用）
     */
    public static enum SurveyAge {
        AGE_10("10"),
        AGE_20("20"),
        AGE_30("30"),
        AGE_40("40"),
        AGE_50("50"),
        AGE_60("60"),
        AGE_OVER_60("1000"),
        NO_ANSWER("NA");

        private final String value;
        private SurveyAge(String value) {
            this.value = value;
        }
        /**
         * Blank input or "NA" gives NO_ANSWER, and so does any non-integer string. Otherwise the
         * number is mapped to its decade, for example "35" to AGE_30 and "-5" to AGE_10. Numbers
         * of 70 and up, including "1000", give AGE_OVER_60.
         */
        public static SurveyAge getType(String value) {
            // Runs before parsing, so "NA" never reaches parseInt.
            if (StringUtil.isBlank(value) || NO_ANSWER.getValue().equals(value)) {
                return NO_ANSWER;
            }
            int age = 0;
            try {
                // parseInt accepts a leading sign, so "+25" gives AGE_20. Surrounding spaces, as
                // in " 25", or a decimal such as "25.0" throw, and the catch returns NO_ANSWER.
                age = Integer.parseInt(value);
            } catch (NumberFormatException e) {
                return NO_ANSWER;
            }
        
            // Bounds are tested from the lowest upward and the first bound not exceeded wins, so
            // "19" gives AGE_10 and "20" gives AGE_20. Each constant's own value ("10" to "60",
            // "1000" and "NA") parses back to that same constant.
            if (age <= 19) {
                return AGE_10;
            } else if (age <= 29) {
                return AGE_20;
            } else if (age <= 39) {
                return AGE_30;
            } else if (age <= 49) {
                return AGE_40;
            } else if (age <= 59) {
                return AGE_50;
            } else if (age <= 69) {
                return AGE_60;
            } else {
                return AGE_OVER_60;
            }
        }
        public String getValue() {
            return value;
        }

        /**
         * Appends 代 to the stored decade digits, so AGE_30 gives "30代". NO_ANSWER and AGE_OVER_60
         * both give an empty string, so the label cannot tell them apart.
         */
        public String getName() {
            switch (this) {
            case NO_ANSWER:
                return "";
            case AGE_OVER_60:
                return "";
            default:
                return value + "代";
            }
        }
    }
    /**
     * 性別（渡日アンケート用）
     */
    public static enum SurveyGender {
        MALE("01"),
        FEMALE("02"),
        NO_ANSWER("NA");

        private final String value;
        private SurveyGender(String value) {
            this.value = value;
        }
        public static SurveyGender getType(String value) {
            // "01", or a case-insensitive "Male" or "M", gives MALE, and "02", "Female" or "F"
            // gives FEMALE. equalsIgnoreCase returns false for null, so null needs no separate
            // check and reaches NO_ANSWER along with "NA" and any other text.
            if (MALE.getValue().equals(value) || "Male".equalsIgnoreCase(value) || "M".equalsIgnoreCase(value)) {
                return MALE;
            } else if (FEMALE.getValue().equals(value) || "Female".equalsIgnoreCase(value) || "F".equalsIgnoreCase(value)) {
                return FEMALE;
            } else if (NO_ANSWER.getValue().equals(value)) {
                return NO_ANSWER;
            } else {
                return NO_ANSWER;
            }
        }
        public String getValue() {
            return value;
        }
        /**
         * "Male" and "Female" parse back to the same constant through getType's case-insensitive
         * checks. The empty label of NO_ANSWER parses to NO_ANSWER as well.
         */
        public String getName() {
            switch (this) {
            case MALE: return "Male";
            case FEMALE: return "Female";
            default: return "";
            }
        }
    }
    /**
     * 言語種別
     */
    public static enum LanguageType {
        ENGLISH("EN"),
        CHINESE_CN("CN"),
        CHINESE_TW("TW"),
        KOREA("KO"),
        THAI("TH");

        private final String value;
        private LanguageType(String value) {
            this.value = value;
        }
        /**
         * Exact, case-sensitive match. Null, unknown codes and lowercase codes fall back to
         * ENGLISH, so getType(getLocale(KOREA)), which is getType("ko"), gives ENGLISH, not KOREA.
         */
        public static LanguageType getType(String value) {
            for (LanguageType lang : LanguageType.values()) {
                if (lang.getValue().equals(value)){
                    return lang;
                }
            }
            return ENGLISH;
        }
        public String getValue() {
            return value;
        }
        /**
         * Builds a new mutable ArrayList in declaration order on every call, so changing the
         * result does not affect later calls. A new constant appears here only if it is also added
         * to this list.
         */
        public static List<LanguageType> getList() {
            List<LanguageType> langs = new ArrayList<LanguageType>();
            langs.add(ENGLISH);
            langs.add(CHINESE_CN);
            langs.add(CHINESE_TW);
            langs.add(KOREA);
            langs.add(THAI);
            return langs;
        }
        /**
         * Each result is the stored code in lower case, for example CHINESE_TW gives "tw". A null
         * argument throws NullPointerException at the switch. The default branch is reached only
         * by a constant that is not listed.
         */
        public static String getLocale(LanguageType languageType) {
            switch (languageType) {
                case ENGLISH: return "en";
                case CHINESE_CN: return "cn";
                case CHINESE_TW: return "tw";
                case KOREA: return "ko";
                case THAI: return "th";
                default: return "en";
            }
        }
    }
    //-----------レスポンス用--------------
    /**
     * マップマーカータイプ
     */
    public static enum MapMarkerType {
        WIFI("wifi"),
        CLIP("clip"),
        FAVORITE_RED("favoritered"),
        FAVORITE_BLUE("favoriteblue"),
        FAVORITE_ORANGE("favoriteorange"),
        SHOP_INFO("shopinfo");

        private final String value;
        private MapMarkerType(String value) {
            this.value = value;
        }
        /**
         * Exact, case-sensitive match on the lowercase codes. "WiFi", null and unknown names
         * return null, so the result must be null-checked.
         */
        public static MapMarkerType getType(String value) {
            for (MapMarkerType markerType : MapMarkerType.values()) {
                if (markerType.getValue().equals(value)){
                    return markerType;
                }
            }
            return null;
        }
        public String getValue() {
            return value;
        }
    }
    /**
     * 提供フラグ
     */
    public static enum DeliveryType {
        PUSH("push"),
        PULL("pull");

        private final String value;
        private DeliveryType(String value) {
            this.value = value;
        }
        /**
         * Only exact "push" or "pull" match. "PUSH", null and anything else return null.
         */
        public static DeliveryType getType(String value) {
            if (PUSH.getValue().equals(value)) {
                return PUSH;
            } else if (PULL.getValue().equals(value)) {
                return PULL;
            }
            return null;
        }
        public String getValue() {
            return value;
        }
    }

    /**
     * お気に入り情報
     */
    public static enum FavoriteType {
        RED("Red"),
        BLUE("Blue"),
        ORANGE("Orange"),
        CLIP("Clip"),
        NONE("");

        private final String value;
        private FavoriteType(String value) {
            this.value = value;
        }
        /**
         * The capitalised values must match exactly, so "red" returns NONE. Because NONE stores an
         * empty string, an empty argument matches it directly, and null reaches it through the
         * fallback.
         */
        public static FavoriteType getType(String value) {
            for (FavoriteType param : FavoriteType.values()) {
                if (param.getValue().equals(value)) {
                    return param;
                }
            }
            return NONE;
        }
        public String getValue() {
            return value;
        }
    }

    /**
     * 表示種別（アプリごとの表示用）
     */
    public static enum ViewTypeForDisplay {
        ALL("0"),
        OUR_PICKS("1"),
        OFFER("2"),
        NEAR_BY("3"),
        FAVORITE("4"),
        RANKING("5"),
        TIMELINE_CHECKIN("6"),
        TIMELINE_MEMORY_LOG("7"),
        PUSH("8");

        private final String value;
        private ViewTypeForDisplay(String value) {
            this.value = value;
        }
        /**
         * Codes "0" to "3" share constant names with ViewType, but "4" and "5" do not: here "4" is
         * FAVORITE, while ViewType.getType("4") is ALL_WITHOUT_EXPLORE_JAPAN. A code must
         * therefore be parsed with the enum for its context. Unmatched codes, such as "9", return
         * null.
         */
        public static ViewTypeForDisplay getType(String value) {
            for (ViewTypeForDisplay viewType : ViewTypeForDisplay.values()) {
                if (viewType.getValue().equals(value)){
                    return viewType;
                }
            }
            return null;
        }
        public String getValue() {
            return value;
        }
    }
    /**
     * 表示種別（API呼び出し時の指定用）
     */
    public static enum ViewType {
        ALL("0"),
        OUR_PICKS("1"),
        OFFER("2"),
        NEAR_BY("3"),
        ALL_WITHOUT_EXPLORE_JAPAN("4"),
        ALL_WITHOUT_NEARBY("5");

        private final String value;
        private ViewType(String value) {
            this.value = value;
        }
        /**
         * "6" to "8" exist only in ViewTypeForDisplay, so here they return null, as do null and
         * any other unmatched code.
         */
        public static ViewType getType(String value) {
            for (ViewType viewType : ViewType.values()) {
                if (viewType.getValue().equals(value)){
                    return viewType;
                }
            }
            return null;
        }
        public String getValue() {
            return value;
        }
    }
    /**
     * WIFIタイプ
     */
    public static enum Wi2Wifi {
        Wi2EAP("Wi2eap"),
        Wi2Club("Wi2_club"),
        Wi2("Wi2"),
        JAPAN00000("00000JAPAN"),
        Wi20000("0000Wi2"),
        Wi2PremiumClub("Wi2premium_club"),
        Wi2Premium("Wi2premium"),
        Wi2Free("Wi2_free"),
        WifiSquare("wifi_square"),
        Other("Other");

        /**
         * Lists the stored values of every constant except Other, in declaration order. As a
         * static field of the enum it is initialised after the constants, so reading their values
         * here is valid. A new network constant is reported by getSsids and isWi2Wifi only if it
         * is also listed here.
         */
        private final static String[] allValues = {
            Wi2EAP.value, Wi2Club.value, Wi2.value,
            JAPAN00000.value, Wi20000.value, Wi2PremiumClub.value,
            Wi2Premium.value, Wi2Free.value, WifiSquare.value
        };

        private final String value;
        private Wi2Wifi(String value) {
            this.value = value;
        }
        /**
         * Case-sensitive, and an unknown SSID returns Other instead of null. The literal "Other"
         * also returns Other, yet isWi2Wifi("Other") is false because allValues leaves it out.
         */
        public static Wi2Wifi getType(String value) {
            for (Wi2Wifi ssid : Wi2Wifi.values()) {
                if (ssid.getValue().equals(value)) {
                    return ssid;
                }
            }
            return Other;
        }
        public String getValue() {
            return value;
        }
        /**
         * Copies the shared array into a new list on each call, so callers can change the result
         * without altering allValues.
         */
        public static List<String> getSsids() {
            List<String> ssids = new ArrayList<String>();
            Collections.addAll(ssids, allValues);
            return ssids;
        }
        /**
         * Rebuilds the list on every call and tests membership with equals. Null returns false,
         * since no stored value is null.
         */
        public static Boolean isWi2Wifi(String ssid) {
            return getSsids().contains(ssid);
        }
        /**
         * True only for Wi2Premium and Wi2PremiumClub. Because each stored value is distinct,
         * comparing the strings gives the same result as comparing the constants.
         */
        public boolean isPremium() {
            if (Wi2Premium.getValue().equals(value)) return true;
            if (Wi2PremiumClub.getValue().equals(value)) return true;
            return false;
        }
    }
    /**
     * 通信状態
     */
    public static enum NetworkStatus {
        NONE(0),
        WIFI(1),
        MOBILE(2),
        UNKNOWN(-1);

        private final int value;
        private NetworkStatus(Integer value) {
            this.value = value;
        }
        /**
         * 0, 1 and 2 map to NONE, WIFI and MOBILE. Every other int, -1 included, returns UNKNOWN,
         * so getType(5) and getType(-1) give the same constant.
         */
        public static NetworkStatus getType(int i) {
            if (i == NONE.getValue()) {
                return NONE;
            } else if (i == WIFI.getValue()) {
                return WIFI;
            } else if (i == MOBILE.getValue()) {
                return MOBILE;
            }
            return UNKNOWN;
        }
        public int getValue() {
            return value;
        }
    }
    /**
     * ヒント表示区分
     */
    public static enum TipsViewKbn {
        I("I"),
        A("A"),
        B("B");

        private final String value;
        private TipsViewKbn(String value){
            this.value = value;
        }
        /**
         * Exact single-letter, case-sensitive match. Lowercase "i", null and anything else return
         * null.
         */
        public static TipsViewKbn getType(String value) {
            if(I.getValue().equals(value)) {
                return I;
            }else if(A.getValue().equals(value)) {
                return A;
            }else if(B.getValue().equals(value)) {
                return B;
            }
            return null;
        }
        public String getValue(){
            return value;
        }
    }
    /**
     * ヒント対象データ
     */
    public static enum TipsTargetKbn {
        W("W"),
        A("A");

        private final String value;
        private TipsTargetKbn(String value) {
            this.value = value;
        }
        /**
         * Only "W" and "A" match. Any other input returns null, so this lookup also needs a null
         * check.
         */
        public static TipsTargetKbn getType(String value) {
            if (W.getValue().equals(value)) {
                return W;
            } else if (A.getValue().equals(value)) {
                return A;
            }
            return null;
        }
        public String getValue() {
            return value;
        }
    }
    /**
     * A three-way code: TRUE for "T", FALSE for "F", and null from getType for anything else.
     */
    public static enum BooleanType {
        TRUE("T"),
        FALSE("F");

        private final String value;
        private BooleanType(String value) {
            this.value = value;
        }
        /**
         * "true", "t" and null all return null, so this does not act like Boolean.parseBoolean,
         * which would give false for them.
         */
        public static BooleanType getType(String value) {
            if (TRUE.getValue().equals(value)) {
                return TRUE;
            } else if (FALSE.getValue().equals(value)) {
                return FALSE;
            }
            return null;
        }
        public String getValue() {
            return value;
        }
    }

    /**
     * ON is declared first with ordinal 0 but stores "1", and OFF stores "0". Use getValue, not
     * ordinal(), when writing the flag out.
     */
    public static enum Flag {
        ON("1"), OFF("0");
        private final String value;
        private Flag(String value) {
            this.value = value;
        }
        /**
         * Only "1" and "0" match. "true", " 1" with a space, or null return null.
         */
        public static Flag getType(String value) {
            if(ON.getValue().equals(value)) {
                return ON;
            }else if(OFF.getValue().equals(value)) {
                return OFF;
            }
            return null;
        }
        public String getValue(){
            return value;
        }
    }

    /**
     * Three string codes, with SNS_UNKNOWN_ERROR as the catch-all for getType.
     */
    public static enum SnsResultCode {
        /**SNSログイン時（トークン取得時のエラーコード）*/
        SNS_LOGIN_ERROR("40001"),
        /**SNS情報取得時のエラーコード*/
        SNS_GET_INFO_ERROR("40002"),
        /**SNSその他のエラー*/
        SNS_UNKNOWN_ERROR("50001")
        ;

        private final String value;

        private SnsResultCode(String value) {
            this.value = value;
        }
        /**
         * The explicit SNS_UNKNOWN_ERROR branch and the fallback give the same constant. "40001"
         * and "40002" are also the values of ApiResultCode.ErrorInvalidParameter and NotFound, so
         * the same string gives a different constant depending on which enum parses it.
         */
        public static SnsResultCode getType(String value) {
            if (SNS_LOGIN_ERROR.getValue().equals(value)) {
                return SNS_LOGIN_ERROR;
            } else if (SNS_GET_INFO_ERROR.getValue().equals(value)) {
                return SNS_GET_INFO_ERROR;
            } else if (SNS_UNKNOWN_ERROR.getValue().equals(value)) {
                return SNS_UNKNOWN_ERROR;
            }
            return SNS_UNKNOWN_ERROR;
        }
        public String getValue() {
            return value;
        }

    }

    /**
     * Combines numeric status strings with text codes in one enum. Some meanings appear twice
     * under different codes, such as SERVER_ERROR for "500" and ServerError for "SERVER_ERROR".
     */
    public static enum ApiResultCode {
        /**SSの結果コード*/
        SUCCESS("200"),
        REGISTERED("201"),
        SUCCESS_WAIT_MAPPING("202"),
        SUCCESS_NO_CHANGE("204"),
        DURING_VISIT_JAPAN("208"),
        UNVISITED_JAPAN("209"),
        NO_DATA("210"),
        /**訪日アンケートとして割り当てる*/
        SUCCESS_NEED_SNS("240"),
        PARAMETER_ERROR("400"),
        UPDATE_NOTING("404"),
        SERVER_ERROR("500"),
        /**APSの処理結果*/
        STATUS_SUCCESS("20000"),
        /**aps画像取得時成功 */
        ACQUIRE_SUCCESS("24000"),

        ErrorInvalidParameter("40001"),/* 無効なパラメータ指定（存在しないパラメータ指定も） */
        NotFound("40002"),/* ページが存在しない */
        ErrorInvalidApiVersion("50000"),/* API バージョン指定が不正 */
        /** アプリ独自のエラーコード */
        ERROR_CALL_API("ERROR_CALL_API"),
        NETWORK_ERROR("NETWORK_ERROR"),
        ServerError("SERVER_ERROR"),

        /** 該当APIコールに理由があるとき */
        NotUsed("NOT_USED"),
        /** 端末のインターネットコネクションが有効でないとき */
        InternetDisconnected("INTERNET_DISCONNECTED"),
        /** URLなどにパラメータが存在しないとき（パラメータ格納クラスなど） */
        NOT_FOUND_PARAMETER("NOT_FOUND_PARAMETER"),
        /** その他のエラー */
        UNKNOWN("ERROR"),

        /** なにもしない(初期化、エラーチェック時使用) */
        NONE("NONE")
        ;

        private String value;

        private ApiResultCode(String value) {
            this.value = value;
        }
        /**
         * Besides each constant's own value, it accepts aliases: "ERROR_CONNECT_TIMEOUT" and
         * "ERROR_UNKNOWN_HOST" give NETWORK_ERROR, "ERROR_OFFLINE" gives InternetDisconnected, and
         * "ERROR_UNKNOWN" gives UNKNOWN. The alias is not kept, so
         * getType("ERROR_OFFLINE").getValue() returns "INTERNET_DISCONNECTED". Null and unknown
         * text give UNKNOWN.
         */
        public static ApiResultCode getType(String value) {
            if (SUCCESS.getValue().equals(value)) {
                return SUCCESS;
            } else if (REGISTERED.getValue().equals(value)) {
                return REGISTERED;
            } else if (SUCCESS_WAIT_MAPPING.getValue().equals(value)) {
                return SUCCESS_WAIT_MAPPING;
            } else if (SUCCESS_NO_CHANGE.getValue().equals(value)) {
                return SUCCESS_NO_CHANGE;
            } else if (DURING_VISIT_JAPAN.getValue().equals(value)) {
                return DURING_VISIT_JAPAN;
            } else if (UNVISITED_JAPAN.getValue().equals(value)) {
                return UNVISITED_JAPAN;
            } else if (NO_DATA.getValue().equals(value)) {
                return NO_DATA;
            } else if (SUCCESS_NEED_SNS.getValue().equals(value)) {
                return SUCCESS_NEED_SNS;
            } else if (PARAMETER_ERROR.getValue().equals(value)) {
                return PARAMETER_ERROR;
            } else if (UPDATE_NOTING.getValue().equals(value)) {
                return UPDATE_NOTING;
            } else if (SERVER_ERROR.getValue().equals(value)) {
                return SERVER_ERROR;
            } else if (STATUS_SUCCESS.getValue().equals(value)) {
                return STATUS_SUCCESS;
            } else if(ACQUIRE_SUCCESS.getValue().equals(value)) {
                return ACQUIRE_SUCCESS;
            } else if (ErrorInvalidParameter.getValue().equals(value)) {
                return ErrorInvalidParameter;
            } else if (NotFound.getValue().equals(value)) {
                return NotFound;
            } else if (ErrorInvalidApiVersion.getValue().equals(value)) {
                return ErrorInvalidApiVersion;
            } else if (ERROR_CALL_API.getValue().equals(value)) {
                return ERROR_CALL_API;
            } else if ("NETWORK_ERROR".equals(value) || "ERROR_CONNECT_TIMEOUT".equals(value) || "ERROR_UNKNOWN_HOST".equals(value)) {
                return NETWORK_ERROR;
            } else if ("SERVER_ERROR".equals(value)) {
                return ServerError;
            } else if ("NOT_USED".equals(value)) {
                return NotUsed;
            } else if ("INTERNET_DISCONNECTED".equals(value) || "ERROR_OFFLINE".equals(value)) {
                return InternetDisconnected;
            } else if ("NOT_FOUND_PARAMETER".equals(value)) {
                return NOT_FOUND_PARAMETER;
            } else if ("ERROR".equals(value) || "ERROR_UNKNOWN".equals(value)) {
                return UNKNOWN;
            } else if ("NONE".equals(value)) {
                return NONE;
            }
            return UNKNOWN;
        }
        public String getValue() {
            return value;
        }
        /**
         * Re-parses the constant's own value, and for each constant that returns the constant
         * itself. The result is therefore true only for SUCCESS, SUCCESS_WAIT_MAPPING and
         * SUCCESS_NEED_SNS, and false for REGISTERED, SUCCESS_NO_CHANGE, STATUS_SUCCESS and
         * ACQUIRE_SUCCESS.
         */
        public boolean isSuccess() {
            return (getType(value) == ApiResultCode.SUCCESS
                || getType(value) == ApiResultCode.SUCCESS_WAIT_MAPPING
                || getType(value) == ApiResultCode.SUCCESS_NEED_SNS);//訪日アンケート表示は正常とする
        }
    }

    /**
     * Five-digit status codes, plus UNKNOWN with an empty value as the fallback.
     */
    public static enum AccountStatusCode {
        /** 有効 */
        ACTIVE("21000"),
        /** 初期化済（認証メール未実施） */
        INITIALIZED("21001"),
        /** 仮登録済（有効期限切れ） */
        EXPIRED("21002"),
        /** 仮登録済（未再認証） */
        PREPARED("21003"),
        /** 無効 */
        UNREGISTERED("21010"),
        /** 不明なコード */
        UNKNOWN("");

        private final String value;
        private AccountStatusCode(String value) {
            this.value = value;
        }
        /**
         * Exact match on the five codes. Null, an empty string and any other text return UNKNOWN.
         */
        public static AccountStatusCode getType(String value) {
            if (ACTIVE.getValue().equals(value)) {
                return ACTIVE;
            } else if (INITIALIZED.getValue().equals(value)) {
                return INITIALIZED;
            } else if (EXPIRED.getValue().equals(value)) {
                return EXPIRED;
            } else if (PREPARED.getValue().equals(value)) {
                return PREPARED;
            } else if (UNREGISTERED.getValue().equals(value)) {
                return UNREGISTERED;
            }
            return UNKNOWN;
        }
        public String getValue() {
            return value;
        }
    }

    /**
     * いいね！を押したかを表す区分
     */
    public static enum LikeDislikePerformed {
        LIKE("L"), DISLIKE("D"), FALSE("F");
        private final String value;
        private LikeDislikePerformed(String value) {
            this.value = value;
        }
        /**
         * Only "L" and "D" are tested. "F", null and any other text give FALSE, so FALSE is both a
         * real code and the default.
         */
        public static LikeDislikePerformed getType(String value) {
            if(LIKE.getValue().equals(value)) {
                return LIKE;
            }else if(DISLIKE.getValue().equals(value)) {
                return DISLIKE;
            }
            return FALSE;
        }
        public String getValue(){
            return value;
        }
    }
    /**
     * コンテンツ種別
     */
    public static enum ContentsType {
        /** Normal */
        NORMAL("Normal"),
        /** WEB */
        WEB("Web"),
        /** VENUE */
        VENUE("Venue"),
        /** AP */
        AP("AP");

        private final String value;
        private ContentsType(String value) {
            this.value = value;
        }
        /**
         * Accepts the one-letter code or the full word, both case-sensitive, and getValue returns
         * the full word, so "W" parses to WEB, whose value is "Web". Unknown text and null default
         * to NORMAL.
         */
        public static ContentsType getType(String value) {
            if ("N".equals(value) || "Normal".equals(value)) {
                return NORMAL;
            } else if ("W".equals(value) || "Web".equals(value)) {
                return WEB;
            } else if ("V".equals(value) || "Venue".equals(value)) {
                return VENUE;
            } else if ("A".equals(value) || "AP".equals(value)) {
                return AP;
            }
            return NORMAL;
        }
        public String getValue() {
            return value;
        }
    }
    /**
     * アカウントステータス
     */
    public static enum AccountStatus {
        /** GUEST */
        GUEST("G1"),
        /** GUEST(未認証) */
        GUEST_UNAUTHENTICATED("G2"),
        /** GUEST(無効) */
        GUEST_INVALID_MAIL("G3"),
        /** REGULAR */
        REGULAR("R1"),
        /** REGULAR(未認証) */
        REGULAR_UNAUTHENTICATED("R2"),
        /** REGULAR(無効) */
        REGULAR_INVALID_MAIL("R3"),
        /** ADMIN */
        ADMIN("A1");

        private final String value;
        private AccountStatus(String value) {
            this.value = value;
        }
        /**
         * Exact, case-sensitive match on the seven two-character codes. Anything else, null
         * included, defaults to GUEST, the same result as "G1".
         */
        public static AccountStatus getType(String value) {
            if ("G1".equals(value)) {
                return GUEST;
            } else if ("G2".equals(value)) {
                return GUEST_UNAUTHENTICATED;
            } else if ("G3".equals(value)) {
                return GUEST_INVALID_MAIL;
            } else if ("R1".equals(value)) {
                return REGULAR;
            } else if ("R2".equals(value)) {
                return REGULAR_UNAUTHENTICATED;
            } else if ("R3".equals(value)) {
                return REGULAR_INVALID_MAIL;
            } else if ("A1".equals(value)) {
                return ADMIN;
            }
            return GUEST;
        }
        public String getValue() {
            return value;
        }
        /**
         * Re-parses its own value, which is always one of the seven codes, so each constant maps
         * back to itself and only the three G codes give true. Because unknown codes parse to
         * GUEST, getType("X9").isGuest() is true.
         */
        public boolean isGuest() {
            return (getType(value) == AccountStatus.GUEST
                    || getType(value) == AccountStatus.GUEST_UNAUTHENTICATED
                    || getType(value) == AccountStatus.GUEST_INVALID_MAIL);
        }
    }


    /**
     * Holds the simple class name, "Type".
     */
    private static final String LOG_TAG = Type.class.getSimpleName();

    /**
     * Private and empty, so Type cannot be instantiated from outside and serves only as a
     * container for the nested enums.
     */
    private Type() {}
}
