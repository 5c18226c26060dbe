/*
 * Keeps the app's persistent state in static fields backed by the default SharedPreferences,
 * loaded once by the class initializer and written back by flush(). Setters store the value in
 * memory and mark its enum constant in one of five dirty-flag sets, one per enum group; flush()
 * copies only the flagged fields into a single editor and applies it. Map-valued profile and
 * tutorial entries are held as JSON strings and parsed again by their getters. load() first runs
 * upgrade() to migrate an older preference layout, then reads the stored keys back through the
 * setters and flushes. clear() resets most fields the same way and flushes.
 */
package jp.ne.wi2.tjwifi.service.logic.core;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.Date;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import jp.ne.wi2.tjwifi.TjwifiApp;
import jp.ne.wi2.tjwifi.common.consts.Type;
import jp.ne.wi2.tjwifi.common.log.LLM;
import jp.ne.wi2.tjwifi.common.log.Log;
import jp.ne.wi2.tjwifi.common.util.ApplicationIdUtil;
import jp.ne.wi2.tjwifi.common.util.DateUtil;
import jp.ne.wi2.tjwifi.common.util.JsonUtil;
import jp.ne.wi2.tjwifi.common.util.StringUtil;
import jp.ne.wi2.tjwifi.common.util.WifiUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * アプリケーション内部の共有データ管理
 */
public final class Profile {
    /**
     * Declared before the static block, so it already has its value when init() runs and flush()
     * and load() log with it during class initialization; a static field declared after that block
     * with an initializer would still be null at that moment.
     */
    private static final String LOG_TAG = Profile.class.getSimpleName();
    /**
     * Both lazily created objects are volatile so the double-checked creation in getTJWSetting()
     * and getI2Account() hands other threads a fully built instance; the setters replace them
     * without locking and mark SETTING or ACCOUNT dirty.
     */
    private static volatile TJWSettings tjwSettings;
    private static volatile I2Account i2Account;

    /**
     * No instances are made; every member is static and the whole state lives in class fields
     * shared by all callers in the process.
     */
    private Profile() {
    }

    /**
     * データ書き込みフラグ
     */
    private static Set<Key> dirties;
    /**
     * Dirty flags for the other four enum groups, kept apart from dirties because flush() locks,
     * copies and clears each group on its own. setDirties() installs all five during class
     * initialization, and addDirties() and flush() synchronize on the set object itself, so
     * replacing a set while a flush is running would let the two sides lock different objects.
     */
    private static Set<UserDefaultKey> dirtiesUdef;
    private static Set<ProfileUserDefaultKey> dirtiesProfileUdef;
    private static Set<TutorialScreenCode> dirtiesTutorialSC;
    private static Set<AWSResult> dirtiesAws;

    /**
     * Recognised keys of the history-log control map. The getValue() strings are the keys held in
     * historyLogControlList and inside its stored JSON object; on load the stored map passes
     * through setHistoryLogControlList(), which drops any key that maps to DEADBEEF, so changing a
     * value string would make the entry stored under the old string disappear on the next start.
     */
    public enum HistoryLogSetting {
        CHECK_CYCLE_MINUTES("checkCycleMinutes"),
        SEND_LIMIT_PER_TIMES_FOR_WIFI_FOREGROUND("sendLimitPerTimesForWifiForeground"),
        SEND_LIMIT_PER_TIMES_FOR_WIFI_BACKGROUND("sendLimitPerTimesForWifiBackground"),
        SEND_LIMIT_PER_TIMES_FOR_CELLULAR_FOREGROUND("sendLimitPerTimesForCellularForeground"),
        SEND_LIMIT_PER_TIMES_FOR_CELLULAR_BACKGROUND("sendLimitPerTimesForCellularBackground"),
        SEND_LIMIT_PER_DAYS_FOR_WIFI("sendLimitPerDaysForWifi"),
        SEND_LIMIT_PER_DAYS_FOR_CELLULAR("sendLimitPerDaysForCellular"),
        DEADBEEF("DEADBEEF");

        private final String value;

        /**
         * Maps a key string back to its constant. Null and the empty string are handled before the
         * switch because a switch on a null String throws NullPointerException; any other
         * unmatched text, such as "checkCycle", falls to the default branch and yields DEADBEEF,
         * which setHistoryLogControlList() treats as a key to skip.
         */
        public static HistoryLogSetting getType(String requestValue) {
            if (requestValue == null || "".equals(requestValue)) {
                return DEADBEEF;
            }
            HistoryLogSetting value = null;
            switch (requestValue) {
                case "checkCycleMinutes":
                    value = CHECK_CYCLE_MINUTES;
                    break;
                case "sendLimitPerTimesForWifiForeground":
                    value = SEND_LIMIT_PER_TIMES_FOR_WIFI_FOREGROUND;
                    break;
                case "sendLimitPerTimesForWifiBackground":
                    value = SEND_LIMIT_PER_TIMES_FOR_WIFI_BACKGROUND;
                    break;
                case "sendLimitPerTimesForCellularForeground":
                    value = SEND_LIMIT_PER_TIMES_FOR_CELLULAR_FOREGROUND;
                    break;
                case "sendLimitPerTimesForCellularBackground":
                    value = SEND_LIMIT_PER_TIMES_FOR_CELLULAR_BACKGROUND;
                    break;
                case "sendLimitPerDaysForWifi":
                    value = SEND_LIMIT_PER_DAYS_FOR_WIFI;
                    break;
                case "sendLimitPerDaysForCellular":
                    value = SEND_LIMIT_PER_DAYS_FOR_CELLULAR;
                    break;
                default:
                    value = DEADBEEF;
            }
            return value;
        }

        HistoryLogSetting(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * Recognised keys of connectableSsidList. setConnectableSsidList() keeps only entries whose
     * key maps to a constant other than DEADBEEF, getConnectableSsidList() looks values up by
     * getValue(), and IS_NOTICE and NEED_CONSENT receive the Booleans put by
     * setConnectableSsidInfo().
     */
    public enum ConnectableSsidList {
        SSID_INFO_LIST("ssidInfoList"),
        LAST_UPDATE_DATE("lastUpdateDate"),
        IS_NOTICE("isNotice"),
        NEED_CONSENT("needConsent"),
        DEADBEEF("DEADBEEF");

        private final String value;

        /**
         * Compares with equals() in declaration order. Unlike the switch-based lookups in this
         * class, a null argument is not screened, so requestValue.equals throws
         * NullPointerException; an empty or unknown string returns DEADBEEF. Example: "isNotice"
         * gives IS_NOTICE, "IsNotice" gives DEADBEEF because the match is case-sensitive.
         */
        public static ConnectableSsidList getType(String requestValue) {
            if (requestValue.equals(SSID_INFO_LIST.getValue())) {
                return SSID_INFO_LIST;
            } else if (requestValue.equals(LAST_UPDATE_DATE.getValue())) {
                return LAST_UPDATE_DATE;
            } else if (requestValue.equals(IS_NOTICE.getValue())) {
                return IS_NOTICE;
            } else if (requestValue.equals(NEED_CONSENT.getValue())) {
                return NEED_CONSENT;
            } else {
                return DEADBEEF;
            }
        }

        ConnectableSsidList(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * Recognised keys of latestSsidList. It shares the "ssidInfoList" and "lastUpdateDate" strings
     * with ConnectableSsidList but lives in its own map and is stored under its own preference
     * key, LATEST_SSID_LIST, so the two lists never overwrite each other.
     */
    public enum LatestSsidList {
        SSID_INFO_LIST("ssidInfoList"),
        LAST_UPDATE_DATE("lastUpdateDate"),
        DEADBEEF("DEADBEEF");

        private final String value;

        /**
         * Same equals() chain as ConnectableSsidList.getType: a null argument throws, and anything
         * other than the two known strings returns DEADBEEF, so setLatestSsidList() drops that
         * entry.
         */
        public static LatestSsidList getType(String requestValue) {
            if (requestValue.equals(SSID_INFO_LIST.getValue())) {
                return SSID_INFO_LIST;
            } else if (requestValue.equals(LAST_UPDATE_DATE.getValue())) {
                return LAST_UPDATE_DATE;
            } else {
                return DEADBEEF;
            }
        }

        LatestSsidList(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    public static final String FACEBOOK = "F";
    public static final String GOOGLE = "G";
    public static final String MAIL = "Mail";
    public static final String WEIBO = "W";
    /**
     * Keys inside each tutorial-status map: initTutorialInfo() sets both to true, and
     * isShouldShowTutorial() needs both to be Boolean true before it answers true.
     */
    public static final String KEY_IS_AVAILABLE = "IS_AVAILABLE";
    public static final String KEY_IS_NOT_WATCHED = "IS_NOT_WATCHED";

    /**
     * In-memory copies of the values flagged by Key. flush() writes each one under the preference
     * key equal to the matching Key constant's name; a value changed here reaches storage only
     * after its setter has flagged it and flush() has run.
     */
    private static String appVersionName;
    private static UUID identifier;
    private static String applicationIdPrefix;
    private static boolean wifiControlled;
    private static boolean visitedJapan;
    private static Set<String> homeNetworks;
    private static long lastSendTimestamp;
    private static long lastShowSurveyDialogTimestamp;
    private static int appBootTimes;
    private static String gcmRegistrationId;
    private static boolean accountRegisterDoneFlag;
    private static boolean needReacquireLogSendFlag;
    private static boolean needFirstTimeLogSendFlag;
    private static long reacquiredDatetimeInLong;
    private static boolean accountMappingDoneFlag;
    private static boolean firstTimeInstallFlag;
    private static boolean isFirstTouch;
    private static boolean surveyAnsweredFlag;
    private static boolean connectSecureWifiFlag;
    private static String fromUrlSchemePrefix;
    private static String fromUrlSchemeLinkId;
    private static int screenTransitionTimes;
    private static boolean haveConnectedWi2;
    private static boolean snsProfileGenderInfoCanBeUse;
    private static boolean snsProfileAgeInfoCanBeUse;
    private static boolean isForciblyCallSyncInfo;

    /**
     * Fields persisted under UserDefaultKey names. The boolean ones are primitives except
     * authFinished, which is boxed so it can hold null; flush() unboxes it when AUTH_FINISHED is
     * flagged, and load() and clear() both give it a non-null value.
     */
    private static String udefAccountStatus;
    private static String udefVersion;
    private static String udefLastUpdateDate;
    private static boolean udefIsNeedReAgree;
    private static boolean udefWizardFinish;
    private static String udefLastThreadDataUpdateDate;
    private static String udefLastRankingDataUpdateDate;
    private static String udefLastAnaryticsLogSetTime;
    private static String udefAgreeDate;
    private static String udefCountryCodeInNow;
    private static String udefCountryCodeSettingLatestDate;
    private static String udefVisitJapanEpochMilliSec;
    private static String udefLeaveJapanEpochMilliSec;
    private static String udefBackGroundFetchCode;
    private static String udefLocaleForUpdateSetting;
    private static Boolean authFinished;
    private static String udefLocalPushRegisterAlarms;
    private static boolean udefIsMigrate;
    private static boolean udefMinorVersionUp;
    private static boolean isSurveyRequestDisabled;

    //プロフィール
    private static String profileUdefAccessToken;
    /**
     * Profile strings written as given by flush(); a null value is passed to Editor.putString,
     * which removes the stored key.
     */
    private static String profileUdefMailAddress;
    private static String profileUdefNickName;
    private static String profileUdefPicturePath;
    private static String profileUdefGender;
    private static String profileUdefAge;
    /**
     * Topic, trip purpose and trip style are held as JSON text produced by their setters from a
     * map. The getters parse that text again, and since the field is a String, edits made to a
     * returned map reach this class only when passed back through the matching setter.
     */
    private static String profileUdefTopic;
    /**
     * Boxed flags whose getters return primitive boolean, so every read unboxes; load() assigns
     * them from primitive reads during class initialization and clear() sets both to true, so
     * after initialization they hold non-null values unless a caller passes null through unchecked
     * means.
     */
    private static Boolean profileUdefOwnTripPlan;
    private static Boolean profileUdefOwnTripPlanForStyle;
    private static String profileUdefTripPurpose;
    private static String profileUdefTripStyle;
    private static String profileUdefSnsCode;
    private static String profileUdefSnsToken;
    private static String profileUdefOtherProfile;
    private static String profileUdefRegisterType;

    /**
     * Tutorial status per screen, held as JSON text of a map; initTutorialInfo() fills each one
     * with IS_NOT_WATCHED and IS_AVAILABLE set to true, and flush() stores each under its
     * TutorialScreenCode constant name.
     */
    private static String tutorialSCPremiumCodeAlert;
    private static String tutorialSCHome;
    private static String tutorialSCClip;
    private static String tutorialSCNearBy;
    private static String tutorialSCMaps;
    private static String tutorialSCTimeLineLog;
    private static String tutorialSCTimeLineCheckIn;
    private static String tutorialSCWifiSuggestion;

    /**
     * Maps HistoryLogSetting value strings to integer limits. It changes only through
     * setHistoryLogControlList(), which merges rather than replaces, and flush() writes the whole
     * map as one JSON object under HISTORY_LOG_CONTROL.
     */
    private static Map<String, Integer> historyLogControlList;
    private static int sentCountForWifi;
    private static int sentCountForCellular;
    /**
     * Boxed so that null can stand for no date; load() turns the -9876 default of a missing key
     * into null, and flush() skips the write while a date is null.
     */
    private static Long lastSentDateForWifi;
    private static Long lastSentDateForCellular;
    /**
     * Both SSID maps hold values parsed from stored JSON plus the Booleans put by
     * setConnectableSsidInfo(). flush() serializes each with new JSONObject(map), and their
     * getters return the empty string rather than null for a missing map or key.
     */
    private static Map<String, Object> connectableSsidList;
    private static Map<String, Object> latestSsidList;
    private static String lastConnectExtensionAreaWifi;
    private static long lastExtensionAreaWifiConnectTime;
    private static long extensionAreaWifiConnectNoticeInterval;
    private static long extensionAreaDisplayInterval;
    private static boolean firstWifiAuth;

    /**
     * Boxed; getAwsResultS3Picture() unboxes it, and load() sets it from a primitive read during
     * class initialization.
     */
    private static Boolean awsResultS3Picture;

    //APP
    private static final String KEY_APP_VERSION_NAME = Key.APP_VERSION_NAME.toString();
    /**
     * Preference keys for the Key group come from Enum.toString(), which these enums do not
     * override, so each stored key is the constant's name, for example "APP_VERSION_CODE".
     * Renaming a Key constant therefore moves where its value is stored, and earlier data under
     * the old name would no longer be read.
     */
    private static final String KEY_APP_VERSION_CODE = Key.APP_VERSION_CODE.toString();
    private static final String KEY_IDENTIFIER = Key.IDENTIFIER.toString();
    private static final String KEY_APPLICATION_ID_PREFIX = Key.APPLICATION_ID_PREFIX.toString();
    private static final String KEY_ACCOUNT = Key.ACCOUNT.toString();
    private static final String KEY_SETTING = Key.SETTING.toString();
    private static final String KEY_WIFI_CONTROLLED = Key.WIFI_CONTROLLED.toString();
    private static final String KEY_VISITED_JAPAN = Key.VISITED_JAPAN.toString();
    private static final String KEY_HOME_NETWORKS = Key.HOME_NETWORKS.toString();
    private static final String KEY_LAST_SEND_TIMESTAMP = Key.LAST_SEND_TIMESTAMP.toString();
    private static final String KEY_LAST_SHOW_SURVEY_DIALOG_TIMESTAMP = Key.LAST_SHOW_SURVEY_DIALOG_TIMESTAMP.toString();
    private static final String KEY_APP_BOOT_TIMES = Key.APP_BOOT_TIMES.toString();
    private static final String KEY_GCM_REGISTRATION_ID = Key.GCM_REGISTRATION_ID.toString();
    private static final String KEY_ACCOUNT_REGISTER_DONE_FLAG = Key.ACCOUNT_REGISTER_DONE_FLAG.toString();
    private static final String KEY_NEED_REACQUIRED_LOG_SEND_FLAG = Key.NEED_REACQUIRED_LOG_SEND_FLAG.toString();
    private static final String KEY_NEED_FIRST_TIME_LOG_SEND_FLAG = Key.NEED_FIRST_TIME_LOG_SEND_FLAG.toString();
    private static final String KEY_REACQUIRED_DATETIME_IN_LONG = Key.REACQUIRED_DATETIME_IN_LONG.toString();
    private static final String KEY_ACCOUNT_MAPPING_DONE_FLAG = Key.ACCOUNT_MAPPING_DONE_FLAG.toString();
    private static final String KEY_FIRST_TIME_INSTALL_FLAG = Key.FIRST_TIME_INSTALL_FLAG.toString();
    private static final String KEY_FIRST_TOUCH = Key.FIRST_TOUCH.toString();
    private static final String KEY_SURVEY_ANSWERED_FLAG = Key.SURVEY_ANSWERED_FLAG.toString();
    private static final String KEY_CONNECT_SECURE_WIFI_FLAG = Key.CONNECT_SECURE_WIFI_FLAG.toString();
    private static final String KEY_FROM_URL_SCHEME_PREFIX = Key.FROM_URL_SCHEME_PREFIX.toString();
    private static final String KEY_FROM_URL_SCHEME_LINK_ID = Key.FROM_URL_SCHEME_LINK_ID.toString();
    private static final String KEY_DISPLAYING_WEBCONTENTS_PARAM = Key.DISPLAYING_WEBCONTENTS_PARAM.toString();
    private static final String KEY_DISPLAYING_WEBVIEW_PARAM = Key.DISPLAYING_WEBVIEW_PARAM.toString();
    private static final String KEY_SCREEN_TRANSITION_TIMES = Key.SCREEN_TRANSITION_TIMES.toString();
    private static final String KEY_HAVE_CONNECTED_WI2 = Key.HAVE_CONNECTED_WI2.toString();
    private static final String KEY_HISTORY_LOG_CONTROL = Key.HISTORY_LOG_CONTROL.toString();
    private static final String KEY_SENT_COUNT_FOR_WIFI = Key.SENT_COUNT_FOR_WIFI.toString();
    private static final String KEY_SENT_COUNT_FOR_CELLULAR = Key.SENT_COUNT_FOR_CELLULAR.toString();
    private static final String KEY_LAST_SENT_DATE_FOR_WIFI = Key.LAST_SENT_DATE_FOR_WIFI.toString();
    private static final String KEY_LAST_SENT_DATE_FOR_CELLULAR = Key.LAST_SENT_DATE_FOR_CELLULAR.toString();
    private static final String KEY_CONNECTABLE_SSID_LIST = Key.CONNECTABLE_SSID_LIST.toString();
    private static final String KEY_LATEST_SSID_LIST = Key.LATEST_SSID_LIST.toString();
    private static final String KEY_LAST_CONNECT_EXTENSION_AREA_WIFI = Key.LAST_CONNECT_EXTENSION_AREA_WIFI.toString();
    private static final String KEY_LAST_EXTENSION_AREA_WIFI_CONNECT_TIME = Key.LAST_EXTENSION_AREA_WIFI_CONNECT_TIME.toString();
    private static final String KEY_EXTENSION_AREA_WIFI_CONNECT_NOTICE_INTERVAL = Key.EXTENSION_AREA_WIFI_CONNECT_NOTICE_INTERVAL.toString();
    private static final String KEY_EXTENSION_AREA_DISPLAY_INTERVAL = Key.EXTENSION_AREA_DISPLAY_INTERVAL.toString();
    private static final String KEY_FIRST_WIFI_AUTH = Key.FIRST_WIFI_AUTH.toString();
    private static final String KEY_SNS_PROFILE_GENDER_INFO_CAN_BE_USE = Key.SNS_PROFILE_GENDER_INFO_CAN_BE_USE.toString();
    private static final String KEY_SNS_PROFILE_AGE_INFO_CAN_BE_USE = Key.SNS_PROFILE_AGE_INFO_CAN_BE_USE.toString();
    private static final String KEY_IS_FORCIBLY_CALL_SYNC_INFO = Key.IS_FORCIBLY_CALL_SYNC_INFO.toString();
    private static final String KEY_IS_FOREIGN_SIM = Key.IS_FOREIGN_SIM.toString();

    //ユーザデフォルト
    private static final String USER_DEFAULT_KEY_REGISTRATION_ID_DATA = UserDefaultKey.REGISTRATION_ID_DATA.toString();
    /**
     * These keys are also UserDefaultKey constant names, for example "ACCOUNT_STATUS"; the
     * camelCase strings returned by getValue(), such as "accountStatus", are not the keys used for
     * storage here.
     */
    private static final String USER_DEFAULT_KEY_ACCOUNT_STATUS = UserDefaultKey.ACCOUNT_STATUS.toString();
    private static final String USER_DEFAULT_KEY_POINT = UserDefaultKey.POINT.toString();
    private static final String USER_DEFAULT_KEY_VERSION = UserDefaultKey.VERSION.toString();
    private static final String USER_DEFAULT_KEY_NOT_FIRST_LAUNCH_APPLICATION = UserDefaultKey.NOT_FIRST_LAUNCH_APPLICATION.toString();
    private static final String USER_DEFAULT_KEY_LAST_UPDATE_DATE = UserDefaultKey.LAST_UPDATE_DATE.toString();
    private static final String USER_DEFAULT_KEY_IS_NEED_RE_AGREE = UserDefaultKey.IS_NEED_RE_AGREE.toString();
    private static final String USER_DEFAULT_KEY_WIZARD_FINISH = UserDefaultKey.WIZARD_FINISH.toString();
    private static final String USER_DEFAULT_KEY_LAST_THREAD_DATA_UPDATE_TIME = UserDefaultKey.LAST_THREAD_DATA_UPDATE_DATE.toString();
    private static final String USER_DEFAULT_KEY_LAST_RANKING_DATA_UPDATE_DATE = UserDefaultKey.LAST_RANKING_DATA_UPDATE_DATE.toString();
    private static final String USER_DEFAULT_KEY_TUTORIAL = UserDefaultKey.TUTORIAL.toString();
    private static final String USER_DEFAULT_KEY_LAST_ANALYTICSLOG_SET_TIME = UserDefaultKey.LAST_ANALYTICSLOG_SET_TIME.toString();
    private static final String USER_DEFAULT_KEY_WAS_UPGRADED = UserDefaultKey.WAS_UPGRADED.toString();
    private static final String USER_DEFAULT_KEY_FETCH_PROCESS = UserDefaultKey.FETCH_PROCESS.toString();
    private static final String USER_DEFAULT_KEY_LOCALE_FOR_UPDATE_SETTING = UserDefaultKey.LOCALE_FOR_UPDATE_SETTING.toString();
    private static final String USER_DEFAULT_KEY_IS_MIGRATE = UserDefaultKey.IS_MIGRATE.toString();
    private static final String USER_DEFAULT_KEY_IS_SURVEY_REQUEST_DISABLED = UserDefaultKey.IS_SURVEY_REQUEST_DISABLED.toString();
    private static final String USER_DEFAULT_KEY_AGREE_DATE = UserDefaultKey.AGREE_DATE.toString();
    private static final String USER_DEFAULT_KEY_VISIT_FLAG = UserDefaultKey.VISIT_FLAG.toString();
    private static final String USER_DEFAULT_KEY_FIRST_PUSH = UserDefaultKey.FIRST_PUSH.toString();
    private static final String USER_DEFAULT_KEY_COUNTRY_CODE_IN_NOW = UserDefaultKey.COUNTRY_CODE_IN_NOW.toString();
    private static final String USER_DEFAULT_KEY_COUNTRY_CODE_SETTING_LATEST_DATE = UserDefaultKey.COUNTRY_CODE_SETTING_LATEST_DATE.toString();
    private static final String USER_DEFAULT_KEY_VISIT_JAPAN_EPOCH_TIME = UserDefaultKey.VISIT_JAPAN_EPOCH_TIME.toString();
    private static final String USER_DEFAULT_KEY_LEAVE_JAPAN_EPOCH_TIME = UserDefaultKey.LEAVE_JAPAN_EPOCH_TIME.toString();
    private static final String USER_DEFAULT_KEY_LOCAL_PUSH_REGISTER_ALARMS = UserDefaultKey.LOCAL_PUSH_REGISTER_ALARMS.toString();
    private static final String USER_DEFAULT_KEY_AUTH_FINISHED = UserDefaultKey.AUTH_FINISHED.toString();
    private static final String USER_DEFAULT_KEY_MINOR_VERSION_UP = UserDefaultKey.MINOR_VERSION_UP.toString();

    //プロフィール
    private static final String PROFILE_USER_DEFAULT_KEY_USER_ID = ProfileUserDefaultKey.USER_ID.toString();
    /**
     * Profile keys follow the same rule: TOPIC is stored under "TOPIC" while its getValue() is
     * "topics", and TRIP_PURPOSE under "TRIP_PURPOSE" while its getValue() is "purpose".
     */
    private static final String PROFILE_USER_DEFAULT_KEY_ACCESS_TOKEN = ProfileUserDefaultKey.ACCESS_TOKEN.toString();
    private static final String PROFILE_USER_DEFAULT_KEY_MAIL_ADDRESS = ProfileUserDefaultKey.MAIL_ADDRESS.toString();
    private static final String PROFILE_USER_DEFAULT_KEY_NICK_NAME = ProfileUserDefaultKey.NICK_NAME.toString();
    private static final String PROFILE_USER_DEFAULT_KEY_PICTURE_PATH = ProfileUserDefaultKey.PICTURE_PATH.toString();
    private static final String PROFILE_USER_DEFAULT_KEY_GENDER = ProfileUserDefaultKey.GENDER.toString();
    private static final String PROFILE_USER_DEFAULT_KEY_AGE = ProfileUserDefaultKey.AGE.toString();
    private static final String PROFILE_USER_DEFAULT_KEY_TOPIC = ProfileUserDefaultKey.TOPIC.toString();
    private static final String PROFILE_USER_DEFAULT_KEY_OWN_TRIP_PLAN = ProfileUserDefaultKey.OWN_TRIP_PLAN.toString();
    private static final String PROFILE_USER_DEFAULT_KEY_OWN_TRIP_PLAN_FOR_STYLE = ProfileUserDefaultKey.OWN_TRIP_PLAN_FOR_STYLE.toString();
    private static final String PROFILE_USER_DEFAULT_KEY_TRIP_PURPOSE = ProfileUserDefaultKey.TRIP_PURPOSE.toString();
    private static final String PROFILE_USER_DEFAULT_KEY_TRIP_STYLE = ProfileUserDefaultKey.TRIP_STYLE.toString();
    private static final String PROFILE_USER_DEFAULT_KEY_SNS_CODE = ProfileUserDefaultKey.SNS_CODE.toString();
    private static final String PROFILE_USER_DEFAULT_KEY_SNS_TOKEN = ProfileUserDefaultKey.SNS_TOKEN.toString();
    private static final String PROFILE_USER_DEFAULT_KEY_OTHER_PROFILE = ProfileUserDefaultKey.OTHER_PROFILE.toString();
    private static final String PROFILE_USER_DEFAULT_KEY_REGISTER_TYPE = ProfileUserDefaultKey.REGISTER_TYPE.toString();
    private static final String PROFILE_USER_DEFAULT_KEY_WIZARD_VIEW_LIST = ProfileUserDefaultKey.WIZARD_VIEW_LIST.toString();

    //チュートリアルステータス
    private static final String TUTORIAL_SCREEN_CODE_PREMIUM_CODE_ALERT = TutorialScreenCode.PREMIUM_CODE_ALERT.toString();
    /**
     * Tutorial keys are TutorialScreenCode names, so the wifi suggestion status is stored under
     * "WIFI_SUGGETION" while that constant's getValue() is "wifiSuggestion".
     */
    private static final String TUTORIAL_SCREEN_CODE_HOME = TutorialScreenCode.HOME.toString();
    private static final String TUTORIAL_SCREEN_CODE_EVALUTION = TutorialScreenCode.EVALUTION.toString();
    private static final String TUTORIAL_SCREEN_CODE_CLIP = TutorialScreenCode.CLIP.toString();
    private static final String TUTORIAL_SCREEN_CODE_NEAR_BY = TutorialScreenCode.NEAR_BY.toString();
    private static final String TUTORIAL_SCREEN_CODE_REGULAR = TutorialScreenCode.REGULAR.toString();
    private static final String TUTORIAL_SCREEN_CODE_FAVORITE = TutorialScreenCode.FAVORITE.toString();
    private static final String TUTORIAL_SCREEN_CODE_MAPS = TutorialScreenCode.MAPS.toString();
    private static final String TUTORIAL_SCREEN_CODE_TIME_LINE_LOG = TutorialScreenCode.TIME_LINE_LOG.toString();
    private static final String TUTORIAL_SCREEN_CODE_TIME_LINE_CHECK_IN = TutorialScreenCode.TIME_LINE_CHECK_IN.toString();
    private static final String TUTORIAL_SCREEN_CODE_WIFI_SUGGESTION = TutorialScreenCode.WIFI_SUGGETION.toString();
    private static final String TUTORIAL_SCREEN_CODE_SKIP = TutorialScreenCode.SKIP.toString();

    /**
     * The one AWSResult key used for storage, "S3_PICTURE", under which awsResultS3Picture is kept
     * as a boolean.
     */
    private static final String AWS_RESULT_S3_PICTURE = AWSResult.S3_PICTURE.toString();

    static {
        // Runs once when Profile is first used, after the static fields declared above have their
        // values. It reads SharedPreferences through TjwifiApp.getContext(), so that context must
        // be available before any Profile member is touched; an exception thrown here surfaces as
        // ExceptionInInitializerError and later uses of the class fail with NoClassDefFoundError.
        init();
    }

    /**
     * Declared after the static block but without an initializer, so the value load() gives it
     * inside init() survives; adding an initializer here, even "= false", would overwrite the
     * loaded value once the static block had finished.
     */
    private static boolean foreignSim;

    private static enum ProcessCondition {NOT_START, PROCESSING, FINISHED}

    /**
     * Dirty flags and preference keys for app-level values. Since storage uses the constant names
     * and EnumSet uses the declaration order only in memory, reordering the constants leaves
     * stored data readable, while renaming one does not.
     */
    private static enum Key {
        APP_VERSION_NAME,
        APP_VERSION_CODE,
        IDENTIFIER,
        APPLICATION_ID_PREFIX,
        ACCOUNT,
        SETTING,
        WIFI_CONTROLLED,
        VISITED_JAPAN,
        HOME_NETWORKS,
        LAST_SEND_TIMESTAMP,
        LAST_SHOW_SURVEY_DIALOG_TIMESTAMP,
        APP_BOOT_TIMES,
        GCM_REGISTRATION_ID,
        ACCOUNT_REGISTER_DONE_FLAG,
        NEED_REACQUIRED_LOG_SEND_FLAG,
        NEED_FIRST_TIME_LOG_SEND_FLAG,
        REACQUIRED_DATETIME_IN_LONG,
        ACCOUNT_MAPPING_DONE_FLAG,
        FIRST_TIME_INSTALL_FLAG,
        FIRST_TOUCH,
        SURVEY_ANSWERED_FLAG,
        CONNECT_SECURE_WIFI_FLAG,
        FROM_URL_SCHEME_PREFIX,
        FROM_URL_SCHEME_LINK_ID,
        DISPLAYING_WEBCONTENTS_PARAM,
        DISPLAYING_WEBVIEW_PARAM,
        SCREEN_TRANSITION_TIMES,
        HAVE_CONNECTED_WI2,
        HISTORY_LOG_CONTROL,
        SENT_COUNT_FOR_WIFI,
        SENT_COUNT_FOR_CELLULAR,
        LAST_SENT_DATE_FOR_WIFI,
        LAST_SENT_DATE_FOR_CELLULAR,
        CONNECTABLE_SSID_LIST,
        LATEST_SSID_LIST,
        LAST_CONNECT_EXTENSION_AREA_WIFI,
        LAST_EXTENSION_AREA_WIFI_CONNECT_TIME,
        EXTENSION_AREA_WIFI_CONNECT_NOTICE_INTERVAL,
        EXTENSION_AREA_DISPLAY_INTERVAL,
        FIRST_WIFI_AUTH,
        SNS_PROFILE_GENDER_INFO_CAN_BE_USE,
        SNS_PROFILE_AGE_INFO_CAN_BE_USE,
        IS_FORCIBLY_CALL_SYNC_INFO,
        IS_FOREIGN_SIM
    }

    /**
     * Keys for user-default values. Each constant carries a camelCase string used by getType() and
     * getValue(); the constants that have a field in this class are flagged by their setters,
     * flushed in the second group and stored under their names.
     */
    public enum UserDefaultKey {
        STATUS_CODE("statusCode"),
        CONTACT_ID("contactID"),
        APPLICATION_ID("applicationId"),
        LOCALE("locale"),
        REGISTRATION_ID("registrationId"),
        REGISTRATION_ID_DATA("registrationIdData"),
        LAST_REGISTRATION_ID("lastRegistrationId"),
        Luid("landownerUserId"),
        EPID("endPointId"),
        ExpirationDate("expirationDate"),
        ACCOUNT_STATUS("accountStatus"),
        POINT("point"),
        Reacquire("reacquire"),
        Mapping("mapping"),
        REGISTER("register"),
        NoNotification("noNotification"),
        LastLogSendDate("lastLogSendDate"),
        NOT_FIRST_LAUNCH_APPLICATION("notFirstLaunchApplication"),
        SYNC_TOKEN("syncToken"),
        AnswerSurvey("answerSurvey"),
        CONNECT_SECURE_WIFI("connectSecureWifi"),
        VERSION("version"),
        Settings("SETTINGS"),
        GetFoursquare("getFourSquare"),
        LAST_UPDATE_DATE("lastUpdateDate"),
        LASTExecutionUpdateSettingsDate("lastExecutionUpdateSettingsDate"),
        FirstWispr("firstWispr"),
        FavoriteDescription("favoriteDescription"),
        PROFILE("profile"),
        WIZARD_PROFILE_INSTALL("wizardProfileInstall"),
        IS_NEED_RE_AGREE("isNeedReAgree"),
        WIZARD_FINISH("wizardFinish"),
        LAST_THREAD_DATA_UPDATE_DATE("lastThreadDataUpdateDate"),
        LAST_RANKING_DATA_UPDATE_DATE("lastRankingDataUpdateDate"),
        DEBUG("debug"),
        WEB_VIEW_URL("webViewUrl"),
        MCC("mcc"),
        TUTORIAL("tutorial"),
        LAST_ANALYTICSLOG_SET_TIME("lastAnalyticsLogSetTime"),
        AWS_RESULT("awsResult"),
        WAS_UPGRADED("wasUpgraded"),
        AGREE_DATE("agreeDate"),
        VISIT_FLAG("visitFlag"),
        COUNTRY_CODE("countryCode"),
        FIRST_PUSH("firstPush"),
        COUNTRY_CODE_IN_NOW("countryCodeInNow"),
        COUNTRY_CODE_SETTING_LATEST_DATE("countryCodeSettingLatestDate"),
        VISIT_JAPAN_EPOCH_TIME("visitJapanEpochTime"),
        LEAVE_JAPAN_EPOCH_TIME("leaveJapanEpochTime"),
        FETCH_PROCESS("fetchProcess"),
        LOCALE_FOR_UPDATE_SETTING("localeForUpdateSetting"),
        LOCAL_PUSH_REGISTER_ALARMS("localPushRegisterAlarms"),
        AUTH_FINISHED("authFinished"),
        IS_MIGRATE("isMigrate"),
        IS_SURVEY_REQUEST_DISABLED("isSurveyRequestDisabled"),
        DEADBEEF("DEADBEEF"),
        MINOR_VERSION_UP("minorVersionUp"),;

        private final String value;

        /**
         * Switch-based reverse lookup from the camelCase string to the constant; null and empty
         * input return DEADBEEF before the switch, which would throw on null. Example:
         * "fetchProcess" gives FETCH_PROCESS, "SETTINGS" gives Settings, and "settings" gives
         * DEADBEEF because matching is case-sensitive.
         */
        public static UserDefaultKey getType(String requestValue) {
            if (requestValue == null || "".equals(requestValue)) {
                return DEADBEEF;
            }
            UserDefaultKey value = null;
            switch (requestValue) {
                case "statusCode":
                    value = STATUS_CODE;
                    break;
                case "contactID":
                    value = CONTACT_ID;
                    break;
                case "applicationId":
                    value = APPLICATION_ID;
                    break;
                case "locale":
                    value = LOCALE;
                    break;
                case "registrationId":
                    value = REGISTRATION_ID;
                    break;
                case "registrationIdData":
                    value = REGISTRATION_ID_DATA;
                    break;
                case "lastRegistrationId":
                    value = LAST_REGISTRATION_ID;
                    break;
                case "landownerUserId":
                    value = Luid;
                    break;
                case "endPointId":
                    value = EPID;
                    break;
                case "expirationDate":
                    value = ExpirationDate;
                    break;
                case "accountStatus":
                    value = ACCOUNT_STATUS;
                    break;
                case "reacquire":
                    value = Reacquire;
                    break;
                case "mapping":
                    value = Mapping;
                    break;
                case "register":
                    value = REGISTER;
                    break;
                case "noNotification":
                    value = NoNotification;
                    break;
                case "lastLogSendDate":
                    value = LastLogSendDate;
                    break;
                case "notFirstLaunchApplication":
                    value = NOT_FIRST_LAUNCH_APPLICATION;
                    break;
                case "syncToken":
                    value = SYNC_TOKEN;
                    break;
                case "answerSurvey":
                    value = AnswerSurvey;
                    break;
                case "connectSecureWifi":
                    value = CONNECT_SECURE_WIFI;
                    break;
                case "version":
                    value = VERSION;
                    break;
                case "SETTINGS":
                    value = Settings;
                    break;
                case "getFourSquare":
                    value = GetFoursquare;
                    break;
                case "lastUpdateDate":
                    value = LAST_UPDATE_DATE;
                    break;
                case "lastExecutionUpdateSettingsDate":
                    value = LASTExecutionUpdateSettingsDate;
                    break;
                case "firstWispr":
                    value = FirstWispr;
                    break;
                case "favoriteDescription":
                    value = FavoriteDescription;
                    break;
                case "profile":
                    value = PROFILE;
                    break;
                case "wizardProfileInstall":
                    value = WIZARD_PROFILE_INSTALL;
                    break;
                case "isNeedReAgree":
                    value = IS_NEED_RE_AGREE;
                    break;
                case "wizardFinish":
                    value = WIZARD_FINISH;
                    break;
                case "lastThreadDataUpdateDate":
                    value = LAST_THREAD_DATA_UPDATE_DATE;
                    break;
                case "lastRankingDataUpdateDate":
                    value = LAST_RANKING_DATA_UPDATE_DATE;
                    break;
                case "debug":
                    value = DEBUG;
                    break;
                case "webViewUrl":
                    value = WEB_VIEW_URL;
                    break;
                case "mcc":
                    value = MCC;
                    break;
                case "tutorial":
                    value = TUTORIAL;
                    break;

                case "lastAnalyticsLogSetTime":
                    value = LAST_ANALYTICSLOG_SET_TIME;
                    break;
                case "awsResult":
                    value = AWS_RESULT;
                    break;
                case "wasUpgraded":
                    value = WAS_UPGRADED;
                    break;
                case "agreeDate":
                    value = AGREE_DATE;
                    break;
                case "visitFlag":
                    value = VISIT_FLAG;
                    break;
                case "countryCode":
                    value = COUNTRY_CODE;
                    break;

                case "firstPush":
                    value = FIRST_PUSH;
                    break;

                case "countryCodeInNow":
                    value = COUNTRY_CODE_IN_NOW;
                    break;
                case "countryCodeSettingLatestDate":
                    value = COUNTRY_CODE_SETTING_LATEST_DATE;
                    break;
                case "visitJapanEpochTime":
                    value = VISIT_JAPAN_EPOCH_TIME;
                    break;
                case "leaveJapanEpochTime":
                    value = LEAVE_JAPAN_EPOCH_TIME;
                    break;
                case "fetchProcess":
                    value = FETCH_PROCESS;
                    break;
                case "localeForUpdateSetting":
                    value = LOCALE_FOR_UPDATE_SETTING;
                    break;
                case "localPushRegisterAlarms":
                    value = LOCAL_PUSH_REGISTER_ALARMS;
                    break;
                case "authFinished":
                    value = AUTH_FINISHED;
                    break;
                case "isMigrate":
                    value = IS_MIGRATE;
                    break;
                case "isSurveyRequestDisabled":
                    value = IS_SURVEY_REQUEST_DISABLED;
                    break;
                case "minorVersionUp":
                    value = MINOR_VERSION_UP;
                    break;
                default:
                    value = DEADBEEF;
            }
            return value;
        }

        UserDefaultKey(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * Keys for the user profile. For TOPIC, TRIP_PURPOSE and TRIP_STYLE the getValue() strings
     * ("topics", "purpose", "style") differ from the constant names, and only the names serve as
     * preference keys.
     */
    public enum ProfileUserDefaultKey {
        USER_ID("userId"),
        ACCESS_TOKEN("accessToken"),
        MAIL_ADDRESS("mailAddress"),
        NICK_NAME("nickName"),
        PICTURE_PATH("picturePath"),
        GENDER("gender"),
        AGE("age"),
        TOPIC("topics"),
        OWN_TRIP_PLAN("ownTripPlan"),
        OWN_TRIP_PLAN_FOR_STYLE("ownTripPlanForStyle"),
        TRIP_PURPOSE("purpose"),
        TRIP_STYLE("style"),
        SNS_CODE("snsCode"),
        SNS_TOKEN("snsToken"),
        OTHER_PROFILE("otherProfile"),
        REGISTER_TYPE("registerType"),
        WIZARD_VIEW_LIST("wizardViewList"),
        DEADBEEF("DEADBEEF");

        private final String value;

        /**
         * Same null-guarded switch as the other lookups. Example: "topics" gives TOPIC, while
         * "topic" gives DEADBEEF.
         */
        public static ProfileUserDefaultKey getType(String requestValue) {
            if (requestValue == null || "".equals(requestValue)) {
                return DEADBEEF;
            }
            ProfileUserDefaultKey value = null;
            switch (requestValue) {
                case "userId":
                    value = USER_ID;
                    break;
                case "accessToken":
                    value = ACCESS_TOKEN;
                    break;
                case "mailAddress":
                    value = MAIL_ADDRESS;
                    break;
                case "nickName":
                    value = NICK_NAME;
                    break;
                case "picturePath":
                    value = PICTURE_PATH;
                    break;
                case "gender":
                    value = GENDER;
                    break;
                case "age":
                    value = AGE;
                    break;
                case "topics":
                    value = TOPIC;
                    break;
                case "ownTripPlan":
                    value = OWN_TRIP_PLAN;
                    break;
                case "ownTripPlanForStyle":
                    value = OWN_TRIP_PLAN_FOR_STYLE;
                    break;
                case "purpose":
                    value = TRIP_PURPOSE;
                    break;
                case "style":
                    value = TRIP_STYLE;
                    break;
                case "snsCode":
                    value = SNS_CODE;
                    break;
                case "snsToken":
                    value = SNS_TOKEN;
                    break;
                case "otherProfile":
                    value = OTHER_PROFILE;
                    break;
                case "registerType":
                    value = REGISTER_TYPE;
                    break;
                case "wizardViewList":
                    value = WIZARD_VIEW_LIST;
                    break;
                default:
                    value = DEADBEEF;
            }
            return value;
        }

        ProfileUserDefaultKey(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * Screen codes for tutorial status. The eight screens backed by a tutorialSC field are flagged
     * by their setters and written by flush() as JSON strings under the constant name.
     */
    public enum TutorialScreenCode {
        PREMIUM_CODE_ALERT("premiumCodeAlert"),
        HOME("home"),
        EVALUTION("evalution"),
        CLIP("clip"),
        NEAR_BY("nearBy"),
        REGULAR("regular"),
        FAVORITE("favorite"),
        MAPS("maps"),
        TIME_LINE_LOG("timeLineLog"),
        TIME_LINE_CHECK_IN("timeLineCheckIn"),
        WIFI_SUGGETION("wifiSuggestion"),
        SKIP("skip"),
        DEADBEEF("DEADBEEF");

        private final String value;

        /**
         * Null-guarded switch; "wifiSuggestion" gives WIFI_SUGGETION, and a string that names no
         * screen, such as "settings", gives DEADBEEF.
         */
        public static TutorialScreenCode getType(String requestValue) {
            if (requestValue == null || "".equals(requestValue)) {
                return DEADBEEF;
            }
            TutorialScreenCode value = null;
            switch (requestValue) {
                case "premiumCodeAlert":
                    value = PREMIUM_CODE_ALERT;
                    break;
                case "home":
                    value = HOME;
                    break;
                case "evalution":
                    value = EVALUTION;
                    break;
                case "clip":
                    value = CLIP;
                    break;
                case "nearBy":
                    value = NEAR_BY;
                    break;
                case "regular":
                    value = REGULAR;
                    break;
                case "favorite":
                    value = FAVORITE;
                    break;
                case "maps":
                    value = MAPS;
                    break;
                case "timeLineLog":
                    value = TIME_LINE_LOG;
                    break;
                case "timeLineCheckIn":
                    value = TIME_LINE_CHECK_IN;
                    break;
                case "wifiSuggestion":
                    value = WIFI_SUGGETION;
                    break;
                case "skip":
                    value = SKIP;
                    break;
                default:
                    value = DEADBEEF;
            }
            return value;
        }

        TutorialScreenCode(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }


    /**
     * Result flags for AWS operations; S3_PICTURE is the only one with a field, a setter and a
     * stored entry in this class.
     */
    public enum AWSResult {
        COGNITO("cognito"),
        S3_PICTURE("s3Picture"),
        S3_LOG("s3Log"),
        ANALYTICS("analytics"),
        DEADBEEF("DEADBEEF");

        private final String value;

        /**
         * Null-guarded switch like the others, returning DEADBEEF for null, empty or unknown
         * strings.
         */
        public static AWSResult getType(String requestValue) {
            if (requestValue == null || "".equals(requestValue)) {
                return DEADBEEF;
            }
            AWSResult value = null;
            switch (requestValue) {
                case "cognito":
                    value = COGNITO;
                    break;
                case "s3Picture":
                    value = S3_PICTURE;
                    break;
                case "s3Log":
                    value = S3_LOG;
                    break;
                case "analytics":
                    value = ANALYTICS;
                    break;
                default:
                    value = DEADBEEF;
            }

            return value;
        }

        AWSResult(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    public static String getAppVersionName() {
        return appVersionName;
    }

    /**
     * The plain setters share one pattern: assign the static field, then flag the matching enum
     * constant so the next flush() writes it. Nothing reaches storage here, so a value meant to
     * outlive the process needs a flush() after the setter; clear(), load() and upgrade() each end
     * with one.
     */
    public static void setAppVersionName(String appVersionName) {
        Profile.appVersionName = appVersionName;
        addDirties(Key.class, Key.APP_VERSION_NAME);
    }

    public static UUID getIdentifier() {
        return identifier;
    }

    /**
     * A null identifier is accepted; flush() then removes the IDENTIFIER preference instead of
     * writing text, and the next load() creates a random UUID in its place.
     */
    public static void setIdentifier(UUID identifier) {
        Profile.identifier = identifier;
        addDirties(Key.class, Key.IDENTIFIER);
    }

    public static String getApplicationIdPrefix() {
        return applicationIdPrefix;
    }

    public static void setApplicationIdPrefix(String applicationIdPrefix) {
        Profile.applicationIdPrefix = applicationIdPrefix;
        addDirties(Key.class, Key.APPLICATION_ID_PREFIX);
    }

    /**
     * Double-checked lazy creation: the unlocked null test keeps the usual path free of locking,
     * the second test under the I2Account class lock stops two threads from each creating an
     * account, and the volatile field makes the finished object visible. An account created here
     * is not flagged dirty, so it is written only when ACCOUNT is flagged by something else.
     */
    public static I2Account getI2Account() {
        if (Profile.i2Account == null) {
            synchronized (I2Account.class) {
                if (Profile.i2Account == null) {
                    Profile.i2Account = new I2Account();
                }
            }
        }
        return Profile.i2Account;
    }

    /**
     * Keeps the caller's object, and flush() serializes it only at flush time, so changes made to
     * the account before that flush are included; changes made after a flush are written only once
     * ACCOUNT is flagged again.
     */
    public static void setI2Account(I2Account i2Account) {
        Profile.i2Account = i2Account;
        addDirties(Key.class, Key.ACCOUNT);
    }

    /**
     * Same lazy creation as getI2Account(), locking on TJWSettings.class; flush() reads the
     * settings through this getter, so a null field is replaced by a new default object before
     * SETTING is written.
     */
    public static TJWSettings getTJWSetting() {
        if (Profile.tjwSettings == null) {
            synchronized (TJWSettings.class) {
                if (Profile.tjwSettings == null) {
                    Profile.tjwSettings = new TJWSettings();
                }
            }
        }
        return Profile.tjwSettings;
    }

    public static void setTJWSetting(TJWSettings tjwSettings) {
        Profile.tjwSettings = tjwSettings;
        addDirties(Key.class, Key.SETTING);
    }

    public static boolean isWifiControlled() {
        return wifiControlled;
    }

    public static void setWifiControlled(boolean wifiControlled) {
        Profile.wifiControlled = wifiControlled;
        addDirties(Key.class, Key.WIFI_CONTROLLED);
    }

    public static boolean isVisitedJapan() {
        return visitedJapan;
    }

    public static void setVisitedJapan(boolean visitedJapan) {
        Profile.visitedJapan = visitedJapan;
        addDirties(Key.class, Key.VISITED_JAPAN);
    }

    public static Set<String> getHomeNetworks() {
        return homeNetworks;
    }

    /**
     * Keeps the caller's set object and flags HOME_NETWORKS; the set is passed to the editor only
     * when flush() runs.
     */
    public static void setHomeNetworks(Set<String> homeNetworks) {
        Profile.homeNetworks = homeNetworks;
        addDirties(Key.class, Key.HOME_NETWORKS);
    }

    public static long getLastSendTimestamp() {
        return lastSendTimestamp;
    }

    public static void setLastSendTimestamp(long lastSendTimestamp) {
        Profile.lastSendTimestamp = lastSendTimestamp;
        addDirties(Key.class, Key.LAST_SEND_TIMESTAMP);
    }

    public static long getLastShowSurveyDialogTimestamp() {
        return Profile.lastShowSurveyDialogTimestamp;
    }

    public static void setLastShowSurveyDialogTimestamp(long lastShowSurveyDialogTimestamp) {
        Profile.lastShowSurveyDialogTimestamp = lastShowSurveyDialogTimestamp;
        addDirties(Key.class, Key.LAST_SHOW_SURVEY_DIALOG_TIMESTAMP);
    }

    public static int getAppBootTimes() {
        return appBootTimes;
    }

    public static void setAppBootTimes(int appBootTimes) {
        Profile.appBootTimes = appBootTimes;
        addDirties(Key.class, Key.APP_BOOT_TIMES);
    }

    public static String getGcmRegistrationId() {
        return gcmRegistrationId;
    }

    public static void setGcmRegistrationId(String gcmRegistrationId) {
        Profile.gcmRegistrationId = gcmRegistrationId;
        addDirties(Key.class, Key.GCM_REGISTRATION_ID);
    }

    public static boolean isAccountRegisterDoneFlag() {
        return accountRegisterDoneFlag;
    }

    /**
     * upgrade() also sets this flag, from the old account's isRegisteredIbissUser text, when
     * migrating an older layout.
     */
    public static void setAccountRegisterDoneFlag(boolean accountRegisterDoneFlag) {
        Profile.accountRegisterDoneFlag = accountRegisterDoneFlag;
        addDirties(Key.class, Key.ACCOUNT_REGISTER_DONE_FLAG);
    }

    public static boolean isNeedReacquireLogSendFlag() {
        return needReacquireLogSendFlag;
    }

    public static void setNeedReacquireLogSendFlag(boolean needReacquireLogSendFlag) {
        Profile.needReacquireLogSendFlag = needReacquireLogSendFlag;
        addDirties(Key.class, Key.NEED_REACQUIRED_LOG_SEND_FLAG);
    }

    public static boolean isNeedFirstTimeLogSendFlag() {
        return needFirstTimeLogSendFlag;
    }

    public static void setNeedFirstTimeLogSendFlag(boolean needFirstTimeLogSendFlag) {
        Profile.needFirstTimeLogSendFlag = needFirstTimeLogSendFlag;
        addDirties(Key.class, Key.NEED_FIRST_TIME_LOG_SEND_FLAG);
    }

    public static long getReacquiredDatetimeInLong() {
        return reacquiredDatetimeInLong;
    }

    public static void setReacquiredDatetimeInLong(long reacquiredDatetimeInLong) {
        Profile.reacquiredDatetimeInLong = reacquiredDatetimeInLong;
        addDirties(Key.class, Key.REACQUIRED_DATETIME_IN_LONG);
    }

    public static boolean isAccountMappingDoneFlag() {
        return accountMappingDoneFlag;
    }

    public static void setAccountMappingDoneFlag(boolean accountMappingDoneFlag) {
        Profile.accountMappingDoneFlag = accountMappingDoneFlag;
        addDirties(Key.class, Key.ACCOUNT_MAPPING_DONE_FLAG);
    }

    public static boolean isFirstTimeInstallFlag() {
        return Profile.firstTimeInstallFlag;
    }

    public static void setFirstTimeInstallFlag(boolean firstTimeInstallFlag) {
        Profile.firstTimeInstallFlag = firstTimeInstallFlag;
        addDirties(Key.class, Key.FIRST_TIME_INSTALL_FLAG);
    }

    public static boolean isFirstTouch() {
        return isFirstTouch;
    }

    /**
     * load() defaults this to true when the key is absent and clear() sets it back to true, so
     * both a profile with no stored data and a cleared one report true.
     */
    public static void setFirstTouch(boolean isFirstTouch) {
        Profile.isFirstTouch = isFirstTouch;
        addDirties(Key.class, Key.FIRST_TOUCH);
    }

    public static boolean isSurveyAnsweredFlag() {
        return Profile.surveyAnsweredFlag;
    }

    public static void setSurveyAnsweredFlag(boolean surveyAnsweredFlag) {
        Profile.surveyAnsweredFlag = surveyAnsweredFlag;
        addDirties(Key.class, Key.SURVEY_ANSWERED_FLAG);
    }

    public static boolean isConnectSecureWifiFlag() {
        return connectSecureWifiFlag;
    }

    public static void setConnectSecureWifiFlag(boolean connectSecureWifiFlag) {
        Profile.connectSecureWifiFlag = connectSecureWifiFlag;
        addDirties(Key.class, Key.CONNECT_SECURE_WIFI_FLAG);
    }

    public static String getFromUrlSchemePrefix() {
        return fromUrlSchemePrefix;
    }

    public static void setFromUrlSchemePrefix(String fromUrlSchemePrefix) {
        Profile.fromUrlSchemePrefix = fromUrlSchemePrefix;
        addDirties(Key.class, Key.FROM_URL_SCHEME_PREFIX);
    }

    public static String getFromUrlSchemeLinkId() {
        return fromUrlSchemeLinkId;
    }

    public static void setFromUrlSchemeLinkId(String fromUrlSchemeLinkId) {
        Profile.fromUrlSchemeLinkId = fromUrlSchemeLinkId;
        addDirties(Key.class, Key.FROM_URL_SCHEME_LINK_ID);
    }

    public static int getScreenTransitionTimes() {
        return Profile.screenTransitionTimes;
    }

    public static void setScreenTransitionTimes(int screenTransitionTimes) {
        Profile.screenTransitionTimes = screenTransitionTimes;
        addDirties(Key.class, Key.SCREEN_TRANSITION_TIMES);
    }

    public static boolean getHaveConnectedWi2() {
        return haveConnectedWi2;
    }

    public static void setHaveConnectedWi2(boolean haveConnectedWi2) {
        Profile.haveConnectedWi2 = haveConnectedWi2;
        addDirties(Key.class, Key.HAVE_CONNECTED_WI2);
    }

    /**
     * Merges requestInfoList into historyLogControlList instead of replacing it: keys outside
     * HistoryLogSetting are dropped and existing entries missing from the argument are kept. The
     * group is flagged only when the map is first created or an entry is put, so a merge that
     * changes nothing causes no write. A null argument throws NullPointerException at entrySet().
     */
    public static void setHistoryLogControlList(Map<String, Integer> requestInfoList) {
        boolean isDirty = false;
        if (Profile.historyLogControlList == null) {
            Profile.historyLogControlList = new HashMap<>();
            isDirty = true;
        }
        // Raw types: the key is cast to String for the lookup and the value to Integer for the
        // put, so a map that holds other types through unchecked conversion fails here with
        // ClassCastException.
        Set entrySet = requestInfoList.entrySet();

        for (Object aData : entrySet) {
            Map.Entry entry = (Map.Entry) aData;
            // Example: {"checkCycleMinutes": 10, "foo": 3} stores only checkCycleMinutes=10; "foo"
            // maps to DEADBEEF and is skipped. Recognised keys are put when missing or when the !=
            // comparison with the stored value is true.
            if (HistoryLogSetting.getType((String) entry.getKey()) != HistoryLogSetting.DEADBEEF) {
                if (!Profile.historyLogControlList.containsKey(entry.getKey()) ||
                        Profile.historyLogControlList.get(entry.getKey()) != entry.getValue()) {
                    Profile.historyLogControlList.put((String) entry.getKey(), (Integer) entry.getValue());
                    isDirty = true;
                }
            }
        }
        if (isDirty) {
            addDirties(Key.class, Key.HISTORY_LOG_CONTROL);
        }
    }

    /**
     * Returns null, not zero, when the map is missing or lacks the key, so a caller that unboxes
     * the result into an int has to handle that case first.
     */
    public static Integer getHistoryLogControl(HistoryLogSetting name) {
        Integer result = null;
        if (Profile.historyLogControlList != null &&
                Profile.historyLogControlList.containsKey(name.getValue())) {
            result = Profile.historyLogControlList.get(name.getValue());
        }
        return result;
    }

    public static int getSentCountForWifi() {
        return Profile.sentCountForWifi;
    }

    /**
     * No bounds check is made; load() defaults both counters to 0 and clear() sets them to 0.
     */
    public static void setSentCountForWifi(int sentCountForWifi) {
        Profile.sentCountForWifi = sentCountForWifi;
        addDirties(Key.class, Key.SENT_COUNT_FOR_WIFI);
    }

    public static int getSentCountForCellular() {
        return sentCountForCellular;
    }

    public static void setSentCountForCellular(int sentCountForCellular) {
        Profile.sentCountForCellular = sentCountForCellular;
        addDirties(Key.class, Key.SENT_COUNT_FOR_CELLULAR);
    }

    /**
     * Null is accepted; flush() skips writing while the date is null, so a value already in
     * storage stays there and load() reads it back on the next start.
     */
    public static void setLastSentDateForWifi(Long lastSentDateForWifi) {
        Profile.lastSentDateForWifi = lastSentDateForWifi;
        addDirties(Key.class, Key.LAST_SENT_DATE_FOR_WIFI);
    }

    public static Long getLastSentDateForWifi() {
        return lastSentDateForWifi;
    }

    public static Long getLastSentDateForCellular() {
        return lastSentDateForCellular;
    }

    public static void setLastSentDateForCellular(Long lastSentDateForCellular) {
        Profile.lastSentDateForCellular = lastSentDateForCellular;
        addDirties(Key.class, Key.LAST_SENT_DATE_FOR_CELLULAR);
    }

    /**
     * Same merge as setHistoryLogControlList() over ConnectableSsidList keys, except that creating
     * the map does not flag the group by itself; an empty argument on first use leaves an empty
     * map that is not written.
     */
    public static void setConnectableSsidList(Map<String, Object> requestInfoList) {
        boolean isDirty = false;
        if (Profile.connectableSsidList == null) {
            Profile.connectableSsidList = new HashMap<>();
        }
        Set entrySet = requestInfoList.entrySet();
        for (Object aData : entrySet) {
            Map.Entry entry = (Map.Entry) aData;
            if (ConnectableSsidList.getType((String) entry.getKey()) != ConnectableSsidList.DEADBEEF) {
                if (!Profile.connectableSsidList.containsKey(entry.getKey()) ||
                        Profile.connectableSsidList.get(entry.getKey()) != entry.getValue()) {
                    Profile.connectableSsidList.put((String) entry.getKey(), entry.getValue());
                    isDirty = true;
                }
            }
        }
        if (isDirty) {
            addDirties(Key.class, Key.CONNECTABLE_SSID_LIST);
        }
    }

    /**
     * Creates the map and flags the group only when it is still null. setConnectableSsidInfo() and
     * removeConnectableSsidList() use the map without a null check, so this method or
     * setConnectableSsidList() must have created it first.
     */
    public static void initConnectableSsidLit() {
        if (Profile.connectableSsidList == null) {
            Profile.connectableSsidList = new HashMap<>();
            addDirties(Key.class, Key.CONNECTABLE_SSID_LIST);
        }
    }

    /**
     * Puts both Booleans straight into the map, bypassing the key filter and the change check of
     * setConnectableSsidList(), and flags the group on every call.
     */
    public static void setConnectableSsidInfo(boolean isNotice, boolean needConsent) {
        Profile.connectableSsidList.put(ConnectableSsidList.IS_NOTICE.getValue(), isNotice);
        Profile.connectableSsidList.put(ConnectableSsidList.NEED_CONSENT.getValue(), needConsent);
        addDirties(Key.class, Key.CONNECTABLE_SSID_LIST);
    }

    /**
     * Returns "" rather than null when the map or key is missing, so callers have to check the
     * runtime type before casting; a missing IS_NOTICE, for example, comes back as a String
     * instead of a Boolean.
     */
    public static Object getConnectableSsidList(ConnectableSsidList name) {
        Object result = "";
        if (Profile.connectableSsidList != null &&
                Profile.connectableSsidList.containsKey(name.getValue())) {
            result = Profile.connectableSsidList.get(name.getValue());
        }
        return result;
    }

    /**
     * Empties the map in place and flags it, so the next flush() stores the empty JSON object "{}"
     * rather than removing the preference; the map must already exist.
     */
    public static void removeConnectableSsidList() {
        Profile.connectableSsidList.clear();
        addDirties(Key.class, Key.CONNECTABLE_SSID_LIST);
    }

    /**
     * Same merge as setConnectableSsidList() over LatestSsidList keys, but here creating the map
     * also flags the group, so the first call leads to a write even when the argument is empty.
     */
    public static void setLatestSsidList(Map<String, Object> requestInfoList) {
        boolean isDirty = false;
        if (Profile.latestSsidList == null) {
            Profile.latestSsidList = new HashMap<>();
            isDirty = true;
        }
        Set entrySet = requestInfoList.entrySet();
        for (Object aData : entrySet) {
            Map.Entry entry = (Map.Entry) aData;
            if (LatestSsidList.getType((String) entry.getKey()) != LatestSsidList.DEADBEEF) {
                if (!Profile.latestSsidList.containsKey(entry.getKey()) ||
                        Profile.latestSsidList.get(entry.getKey()) != entry.getValue()) {
                    Profile.latestSsidList.put((String) entry.getKey(), entry.getValue());
                    isDirty = true;
                }
            }
        }
        if (isDirty) {
            addDirties(Key.class, Key.LATEST_SSID_LIST);
        }
    }

    /**
     * Like getConnectableSsidList(), answers "" for a missing map or key.
     */
    public static Object getLatestSsidList(LatestSsidList name) {
        Object result = "";
        if (Profile.latestSsidList != null &&
                Profile.latestSsidList.containsKey(name.getValue())) {
            result = Profile.latestSsidList.get(name.getValue());
        }
        return result;
    }

    /**
     * Clears in place; clear() calls this, which relies on latestSsidList already existing;
     * setLatestSsidList() creates the map before reading its argument, and load() calls it during
     * class initialization.
     */
    public static void removeLatestSsidList() {
        Profile.latestSsidList.clear();
        addDirties(Key.class, Key.LATEST_SSID_LIST);
    }

    public static void setLastConnectExtensionAreaWifi(String lastConnectExtensionAreaWifi) {
        Profile.lastConnectExtensionAreaWifi = lastConnectExtensionAreaWifi;
        addDirties(Key.class, Key.LAST_CONNECT_EXTENSION_AREA_WIFI);
    }

    public static String getLastConnectExtensionAreaWifi() {
        return lastConnectExtensionAreaWifi;
    }

    /**
     * A zero time is flagged, but flush() writes this value only when it is non-zero, so setting 0
     * leaves the previously stored time in preferences.
     */
    public static void setLastExtensionAreaWifiConnectTime(long lastExtensionAreaWifiConnectTime) {
        Profile.lastExtensionAreaWifiConnectTime = lastExtensionAreaWifiConnectTime;
        addDirties(Key.class, Key.LAST_EXTENSION_AREA_WIFI_CONNECT_TIME);
    }

    public static long getLastExtensionAreaWifiConnectTime() {
        return lastExtensionAreaWifiConnectTime;
    }

    /**
     * Like the other extension-area values, zero is not written by flush(). load() supplies
     * 1800000 when the key is absent, and clear() sets 180000.
     */
    public static void setExtentionAreaWifiConnectNoticeInterval(long extensionAreaWifiConnectNoticeInterval) {
        Profile.extensionAreaWifiConnectNoticeInterval = extensionAreaWifiConnectNoticeInterval;
        addDirties(Key.class, Key.EXTENSION_AREA_WIFI_CONNECT_NOTICE_INTERVAL);
    }

    public static long getExtensionAreaWifiConnectNoticeInterval() {
        return extensionAreaWifiConnectNoticeInterval;
    }

    /**
     * load() defaults this to 5000 when the key is absent and clear() sets 5000 too; flush()
     * writes it only when non-zero.
     */
    public static void setExtensionAreaDisplayInterval(long extensionAreaDisplayInterval) {
        Profile.extensionAreaDisplayInterval = extensionAreaDisplayInterval;
        addDirties(Key.class, Key.EXTENSION_AREA_DISPLAY_INTERVAL);
    }

    public static long getExtensionAreaDisplayInterval() {
        return extensionAreaDisplayInterval;
    }

    public static void setFirstWifiAuth(boolean firstWifiAuth) {
        Profile.firstWifiAuth = firstWifiAuth;
        addDirties(Key.class, Key.FIRST_WIFI_AUTH);
    }

    public static boolean getFirstWifiAuth() {
        return firstWifiAuth;
    }

    public static void setSnsProfileGenderInfoCanBeUse(boolean canBeUse) {
        snsProfileGenderInfoCanBeUse = canBeUse;
        addDirties(Key.class, Key.SNS_PROFILE_GENDER_INFO_CAN_BE_USE);
    }

    public static boolean isSnsProfileGenderInfoCanBeUse() {
        return snsProfileGenderInfoCanBeUse;
    }

    public static void setSnsProfileAgeInfoCanBeUse(boolean canBeUse) {
        snsProfileAgeInfoCanBeUse = canBeUse;
        addDirties(Key.class, Key.SNS_PROFILE_AGE_INFO_CAN_BE_USE);
    }

    public static boolean isSnsProfileAgeInfoCanBeUse() {
        return snsProfileAgeInfoCanBeUse;
    }

    public static void setIsForciblyCallSyncInfo(boolean isForciblyCallSyncInfo) {
        Profile.isForciblyCallSyncInfo = isForciblyCallSyncInfo;
        addDirties(Key.class, Key.IS_FORCIBLY_CALL_SYNC_INFO);
    }

    public static boolean isIsForciblyCallSyncInfo() {
        return isForciblyCallSyncInfo;
    }


    /**
     * User-default setters flag UserDefaultKey constants, which flush() writes in its second
     * locked group. Some flag a constant whose name differs from the field, for example
     * setUdefBackGroundFetchCode() flags FETCH_PROCESS and setUdefVisitJapanEpochMilliSec() flags
     * VISIT_JAPAN_EPOCH_TIME.
     */
    public static String getUdefAccountStatus() {
        return udefAccountStatus;
    }

    public static void setUdefAccountStatus(String udefAccountStatus) {
        Profile.udefAccountStatus = udefAccountStatus;
        addDirties(UserDefaultKey.class, UserDefaultKey.ACCOUNT_STATUS);
    }

    public static String getUdefVersion() {
        return udefVersion;
    }

    public static void setUdefVersion(String udefVersion) {
        Profile.udefVersion = udefVersion;
        addDirties(UserDefaultKey.class, UserDefaultKey.VERSION);
    }

    public static Boolean getAuthFinished() {
        return authFinished;
    }

    /**
     * Accepts null because the field is boxed; load() passes a primitive that has already been
     * forced to false when the wizard is unfinished, and clear() passes false.
     */
    public static void setAuthFinished(Boolean authFinished) {
        Profile.authFinished = authFinished;
        addDirties(UserDefaultKey.class, UserDefaultKey.AUTH_FINISHED);
    }

    public static String getUdefLastUpdateDate() {
        return udefLastUpdateDate;
    }

    public static void setUdefLastUpdateDate(String udefLastUpdateDate) {
        Profile.udefLastUpdateDate = udefLastUpdateDate;
        addDirties(UserDefaultKey.class, UserDefaultKey.LAST_UPDATE_DATE);
    }

    public static boolean getUdefIsNeedReAgree() {
        return udefIsNeedReAgree;
    }

    public static void setUdefIsNeedReAgree(boolean udefIsNeedReAgree) {
        Profile.udefIsNeedReAgree = udefIsNeedReAgree;
        addDirties(UserDefaultKey.class, UserDefaultKey.IS_NEED_RE_AGREE);
    }

    public static boolean getUdefWizardFinish() {
        return udefWizardFinish;
    }

    public static void setUdefWizardFinish(boolean udefWizardFinish) {
        Profile.udefWizardFinish = udefWizardFinish;
        addDirties(UserDefaultKey.class, UserDefaultKey.WIZARD_FINISH);
    }

    public static String getUdefLastThreadDataUpdateDate() {
        return udefLastThreadDataUpdateDate;
    }

    public static void setUdefLastThreadDataUpdateDate(String udefLastThreadDataUpdateDate) {
        Profile.udefLastThreadDataUpdateDate = udefLastThreadDataUpdateDate;
        addDirties(UserDefaultKey.class, UserDefaultKey.LAST_THREAD_DATA_UPDATE_DATE);
    }

    public static String getUdefLastRankingDataUpdateDate() {
        return udefLastRankingDataUpdateDate;
    }

    public static void setUdefLastRankingDataUpdateDate(String udefLastRankingDataUpdateDate) {
        Profile.udefLastRankingDataUpdateDate = udefLastRankingDataUpdateDate;
        addDirties(UserDefaultKey.class, UserDefaultKey.LAST_RANKING_DATA_UPDATE_DATE);
    }

    public static String getUdefLastAnaryticsLogSetTime() {
        return udefLastAnaryticsLogSetTime;
    }

    public static void setUdefLastAnaryticsLogSetTime(String udefLastAnaryticsLogSetTime) {
        Profile.udefLastAnaryticsLogSetTime = udefLastAnaryticsLogSetTime;
        addDirties(UserDefaultKey.class, UserDefaultKey.LAST_ANALYTICSLOG_SET_TIME);
    }

    public static String getUdefAgreeDate() {
        return udefAgreeDate;
    }

    public static void setUdefAgreeDate(String udefAgreeDate) {
        Profile.udefAgreeDate = udefAgreeDate;
        addDirties(UserDefaultKey.class, UserDefaultKey.AGREE_DATE);
    }

    public static String getUdefBackGroundFetchCode() {
        return udefBackGroundFetchCode;
    }

    /**
     * Flags FETCH_PROCESS, so this value is stored under the key "FETCH_PROCESS".
     */
    public static void setUdefBackGroundFetchCode(String udefBackGroundFetchCode) {
        Profile.udefBackGroundFetchCode = udefBackGroundFetchCode;
        addDirties(UserDefaultKey.class, UserDefaultKey.FETCH_PROCESS);
    }

    public static String getUdefLocaleForUpdateSetting() {
        return udefLocaleForUpdateSetting;
    }

    public static void setUdefLocaleForUpdateSetting(String udefLocaleForUpdateSetting) {
        Profile.udefLocaleForUpdateSetting = udefLocaleForUpdateSetting;
        addDirties(UserDefaultKey.class, UserDefaultKey.LOCALE_FOR_UPDATE_SETTING);
    }

    public static String getUdefCountryCodeInNow() {
        return udefCountryCodeInNow;
    }

    public static void setUdefCountryCodeInNow(String udefCountryCodeInNow) {
        Profile.udefCountryCodeInNow = udefCountryCodeInNow;
        addDirties(UserDefaultKey.class, UserDefaultKey.COUNTRY_CODE_IN_NOW);
    }

    public static String getUdefCountryCodeSettingLatestDate() {
        return udefCountryCodeSettingLatestDate;
    }

    public static void setUdefCountryCodeSettingLatestDate(String udefCountryCodeSettingLatestDate) {
        Profile.udefCountryCodeSettingLatestDate = udefCountryCodeSettingLatestDate;
        addDirties(UserDefaultKey.class, UserDefaultKey.COUNTRY_CODE_SETTING_LATEST_DATE);
    }

    /**
     * Stored as a String under VISIT_JAPAN_EPOCH_TIME; a null value removes that key at flush time
     * through Editor.putString.
     */
    public static void setUdefVisitJapanEpochMilliSec(String udefVisitJapanEpochMilliSec) {
        Profile.udefVisitJapanEpochMilliSec = udefVisitJapanEpochMilliSec;
        addDirties(UserDefaultKey.class, UserDefaultKey.VISIT_JAPAN_EPOCH_TIME);
    }

    public static void setUdefLeaveJapanEpochMilliSec(String udefLeaveJapanEpochMilliSec) {
        Profile.udefLeaveJapanEpochMilliSec = udefLeaveJapanEpochMilliSec;
        addDirties(UserDefaultKey.class, UserDefaultKey.LEAVE_JAPAN_EPOCH_TIME);
    }

    public static String getUdefLocalPushRegisterAlarms() {
        return udefLocalPushRegisterAlarms;
    }

    public static void setUdefLocalPushRegisterAlarms(String udefLocalPushRegisterAlarms) {
        Profile.udefLocalPushRegisterAlarms = udefLocalPushRegisterAlarms;
        addDirties(UserDefaultKey.class, UserDefaultKey.LOCAL_PUSH_REGISTER_ALARMS);
    }

    public static boolean getUdefIsMigrate() {
        return udefIsMigrate;
    }

    public static void setUdefIsMigrate(boolean udefIsMigrate) {
        Profile.udefIsMigrate = udefIsMigrate;
        addDirties(UserDefaultKey.class, UserDefaultKey.IS_MIGRATE);
    }

    public static boolean getUdefIsSurveyRequestDisabled() {
        return Profile.isSurveyRequestDisabled;
    }

    public static void setUdefIsSurveyRequestDisabled(boolean isSurveyRequestDisabled) {
        Profile.isSurveyRequestDisabled = isSurveyRequestDisabled;
        addDirties(UserDefaultKey.class, UserDefaultKey.IS_SURVEY_REQUEST_DISABLED);
    }

    public static boolean getUdefMinorVersionUp() {
        return udefMinorVersionUp;
    }

    public static void setUdefMinorVersionUp(boolean udefMinorVersionUp) {
        Profile.udefMinorVersionUp = udefMinorVersionUp;
        addDirties(UserDefaultKey.class, UserDefaultKey.MINOR_VERSION_UP);
    }

    /**
     * Profile setters flag ProfileUserDefaultKey constants, which flush() writes in its third
     * locked group.
     */
    public static String getProfileUdefAccessToken() {
        return profileUdefAccessToken;
    }

    public static void setProfileUdefAccessToken(String profileUdefAccessToken) {
        Profile.profileUdefAccessToken = profileUdefAccessToken;
        addDirties(ProfileUserDefaultKey.class, ProfileUserDefaultKey.ACCESS_TOKEN);
    }

    public static String getProfileUdefMailAddress() {
        return profileUdefMailAddress;
    }

    public static void setProfileUdefMailAddress(String profileUdefMailAddress) {
        Profile.profileUdefMailAddress = profileUdefMailAddress;
        addDirties(ProfileUserDefaultKey.class, ProfileUserDefaultKey.MAIL_ADDRESS);
    }

    public static String getProfileUdefNickName() {
        return profileUdefNickName;
    }

    public static void setProfileUdefNickName(String profileUdefNickName) {
        Profile.profileUdefNickName = profileUdefNickName;
        addDirties(ProfileUserDefaultKey.class, ProfileUserDefaultKey.NICK_NAME);
    }

    public static String getProfileUdefPicturePath() {
        return profileUdefPicturePath;
    }

    public static void setProfileUdefPicturePath(String profileUdefPicturePath) {
        Profile.profileUdefPicturePath = profileUdefPicturePath;
        addDirties(ProfileUserDefaultKey.class, ProfileUserDefaultKey.PICTURE_PATH);
    }

    public static String getProfileUdefGender() {
        return profileUdefGender;
    }

    public static void setProfileUdefGender(String profileUdefGender) {
        Profile.profileUdefGender = profileUdefGender;
        addDirties(ProfileUserDefaultKey.class, ProfileUserDefaultKey.GENDER);
    }

    public static String getProfileUdefAge() {
        return profileUdefAge;
    }

    public static void setProfileUdefAge(String profileUdefAge) {
        Profile.profileUdefAge = profileUdefAge;
        addDirties(ProfileUserDefaultKey.class, ProfileUserDefaultKey.AGE);
    }

    /**
     * Reads the map from the stored JSON text through JsonUtil.readMapValue; because the field is
     * a String, changes to the returned map reach this class only through setProfileUdefTopic().
     */
    @SuppressWarnings("unchecked")
    public static Map<String, Object> getProfileUdefTopic() {
        return JsonUtil.readMapValue(profileUdefTopic);
    }

    /**
     * Serializes the map to JSON text at call time, so later edits to the caller's map are not
     * reflected; flush() passes that text through JsonUtil.createJSONObject again before writing
     * it.
     */
    public static void setProfileUdefTopic(Map<String, Object> topic) {
        Profile.profileUdefTopic = JsonUtil.createJSONObject(topic).toString();
        addDirties(ProfileUserDefaultKey.class, ProfileUserDefaultKey.TOPIC);
    }

    /**
     * Unboxes the Boolean field; load() sets it from a primitive read during class initialization,
     * so it is non-null from then on unless replaced.
     */
    public static boolean getProfileUdefOwnTripPlan() {
        return profileUdefOwnTripPlan;
    }

    public static void setProfileUdefOwnTripPlan(boolean ownTripPlan) {
        Profile.profileUdefOwnTripPlan = ownTripPlan;
        addDirties(ProfileUserDefaultKey.class, ProfileUserDefaultKey.OWN_TRIP_PLAN);
    }

    public static boolean getProfileUdefOwnTripPlanForStyle() {
        return profileUdefOwnTripPlanForStyle;
    }

    public static void setProfileUdefOwnTripPlanForStyle(boolean ownTripPlanForStyle) {
        Profile.profileUdefOwnTripPlanForStyle = ownTripPlanForStyle;
        addDirties(ProfileUserDefaultKey.class, ProfileUserDefaultKey.OWN_TRIP_PLAN_FOR_STYLE);
    }

    /**
     * Same string round trip as the topic pair, for the trip-purpose map.
     */
    @SuppressWarnings("unchecked")
    public static Map<String, Object> getProfileUdefTripPurpose() {
        return JsonUtil.readMapValue(profileUdefTripPurpose);
    }

    public static void setProfileUdefTripPurpose(Map<String, Object> tripPurpose) {
        Profile.profileUdefTripPurpose = JsonUtil.createJSONObject(tripPurpose).toString();
        addDirties(ProfileUserDefaultKey.class, ProfileUserDefaultKey.TRIP_PURPOSE);
    }

    /**
     * Same string round trip as the topic pair, for the trip-style map.
     */
    @SuppressWarnings("unchecked")
    public static Map<String, Object> getProfileUdefTripStyle() {
        return JsonUtil.readMapValue(profileUdefTripStyle);
    }

    public static void setProfileUdefTripStyle(Map<String, Object> tripStyle) {
        Profile.profileUdefTripStyle = JsonUtil.createJSONObject(tripStyle).toString();
        addDirties(ProfileUserDefaultKey.class, ProfileUserDefaultKey.TRIP_STYLE);
    }

    public static String getProfileUdefSnsCode() {
        return profileUdefSnsCode;
    }

    public static void setProfileUdefSnsCode(String profileUdefSnsCode) {
        Profile.profileUdefSnsCode = profileUdefSnsCode;
        addDirties(ProfileUserDefaultKey.class, ProfileUserDefaultKey.SNS_CODE);
    }

    public static String getProfileUdefSnsToken() {
        return profileUdefSnsToken;
    }

    public static void setProfileUdefSnsToken(String profileUdefSnsToken) {
        Profile.profileUdefSnsToken = profileUdefSnsToken;
        addDirties(ProfileUserDefaultKey.class, ProfileUserDefaultKey.SNS_TOKEN);
    }

    public static String getProfileUdefOtherProfile() {
        return profileUdefOtherProfile;
    }

    public static void setProfileUdefOtherProfile(String profileUdefOtherProfile) {
        Profile.profileUdefOtherProfile = profileUdefOtherProfile;
        addDirties(ProfileUserDefaultKey.class, ProfileUserDefaultKey.OTHER_PROFILE);
    }

    public static String getProfileUdefRegisterType() {
        return profileUdefRegisterType;
    }

    public static void setProfileUdefRegisterType(String profileUdefRegisterType) {
        Profile.profileUdefRegisterType = profileUdefRegisterType;
        addDirties(ProfileUserDefaultKey.class, ProfileUserDefaultKey.REGISTER_TYPE);
    }

    /**
     * The tutorial getters and setters share the JSON round trip of the topic pair; the setters
     * flag TutorialScreenCode constants, which flush() writes in its fourth locked group.
     */
    @SuppressWarnings("unchecked")
    public static Map<String, Object> getTutorialSCPremiumCodeAlert() {
        return JsonUtil.readMapValue(tutorialSCPremiumCodeAlert);
    }

    public static void setTutorialSCPremiumCodeAlert(Map<String, Object> premiumCodeAlert) {
        Profile.tutorialSCPremiumCodeAlert = JsonUtil.createJSONObject(premiumCodeAlert).toString();
        addDirties(TutorialScreenCode.class, TutorialScreenCode.PREMIUM_CODE_ALERT);
    }

    @SuppressWarnings("unchecked")
    public static Map<String, Object> getTutorialSCHome() {
        return JsonUtil.readMapValue(tutorialSCHome);
    }

    public static void setTutorialSCHome(Map<String, Object> home) {
        Profile.tutorialSCHome = JsonUtil.createJSONObject(home).toString();
        addDirties(TutorialScreenCode.class, TutorialScreenCode.HOME);
    }

    @SuppressWarnings("unchecked")
    public static Map<String, Object> getTutorialSCClip() {
        return JsonUtil.readMapValue(tutorialSCClip);
    }

    public static void setTutorialSCClip(Map<String, Object> clip) {
        Profile.tutorialSCClip = JsonUtil.createJSONObject(clip).toString();
        addDirties(TutorialScreenCode.class, TutorialScreenCode.CLIP);
    }

    @SuppressWarnings("unchecked")
    public static Map<String, Object> getTutorialSCNearBy() {
        return JsonUtil.readMapValue(tutorialSCNearBy);
    }

    public static void setTutorialSCNearBy(Map<String, Object> nearBy) {
        Profile.tutorialSCNearBy = JsonUtil.createJSONObject(nearBy).toString();
        addDirties(TutorialScreenCode.class, TutorialScreenCode.NEAR_BY);
    }

    @SuppressWarnings("unchecked")
    public static Map<String, Object> getTutorialSCMaps() {
        return JsonUtil.readMapValue(tutorialSCMaps);
    }

    public static void setTutorialSCMaps(Map<String, Object> maps) {
        Profile.tutorialSCMaps = JsonUtil.createJSONObject(maps).toString();
        addDirties(TutorialScreenCode.class, TutorialScreenCode.MAPS);
    }

    @SuppressWarnings("unchecked")
    public static Map<String, Object> getTutorialSCTimeLineLog() {
        return JsonUtil.readMapValue(tutorialSCTimeLineLog);
    }

    public static void setTutorialSCTimeLineLog(Map<String, Object> timeLineLog) {
        Profile.tutorialSCTimeLineLog = JsonUtil.createJSONObject(timeLineLog).toString();
        addDirties(TutorialScreenCode.class, TutorialScreenCode.TIME_LINE_LOG);
    }

    @SuppressWarnings("unchecked")
    public static Map<String, Object> getTutorialSCTimeLineCheckIn() {
        return JsonUtil.readMapValue(tutorialSCTimeLineCheckIn);
    }

    public static void setTutorialSCTimeLineCheckIn(Map<String, Object> timeLineCheckIn) {
        Profile.tutorialSCTimeLineCheckIn = JsonUtil.createJSONObject(timeLineCheckIn).toString();
        addDirties(TutorialScreenCode.class, TutorialScreenCode.TIME_LINE_CHECK_IN);
    }

    @SuppressWarnings("unchecked")
    public static Map<String, Object> getTutorialSCWifiSuggestion() {
        return JsonUtil.readMapValue(tutorialSCWifiSuggestion);
    }

    public static void setTutorialSCWifiSuggestion(Map<String, Object> wifiSuggestion) {
        Profile.tutorialSCWifiSuggestion = JsonUtil.createJSONObject(wifiSuggestion).toString();
        addDirties(TutorialScreenCode.class, TutorialScreenCode.WIFI_SUGGETION);
    }

    public static boolean isForeignSim() {
        return foreignSim;
    }

    /**
     * Stored under the Key name IS_FOREIGN_SIM in the first flush group.
     */
    public static void setForeignSim(boolean foreignSim) {
        Profile.foreignSim = foreignSim;
        addDirties(Key.class, Key.IS_FOREIGN_SIM);
    }


    /**
     * Unboxes the Boolean field, which load() sets during class initialization.
     */
    public static boolean getAwsResultS3Picture() {
        return awsResultS3Picture;
    }

    /**
     * Stored under the AWSResult name S3_PICTURE in the last flush group.
     */
    public static void setAwsResultS3Picture(boolean s3Picture) {
        Profile.awsResultS3Picture = s3Picture;
        addDirties(AWSResult.class, AWSResult.S3_PICTURE);
    }

    /**
     * Resets most fields to start values and flushes once at the end. Because the reset goes
     * through the setters, each group touched is flagged and written together. Some values are
     * left as they are, among them needFirstTimeLogSendFlag, firstTimeInstallFlag, the URL-scheme
     * fields, udefVersion, udefMinorVersionUp and foreignSim.
     */
    public static void clear() {
        // Generates a new random UUID, so the IDENTIFIER written by the final flush differs from
        // the one stored before.
        setIdentifier(UUID.randomUUID());
        setAppVersionName(null);
        setApplicationIdPrefix(ApplicationIdUtil.APPLICATION_ID_PREFIX_NEW);
        setI2Account(new I2Account());
        setWifiControlled(false);
        setVisitedJapan(false);
        setHomeNetworks(new HashSet<String>());
        setGcmRegistrationId(null);
        setLastSendTimestamp(0);
        setLastShowSurveyDialogTimestamp(0);
        setAppBootTimes(0);
        setAccountRegisterDoneFlag(false);
        setNeedReacquireLogSendFlag(false);
        setReacquiredDatetimeInLong(0);
        setAccountMappingDoneFlag(false);
        setSurveyAnsweredFlag(false);
        setConnectSecureWifiFlag(false);
        setTJWSetting(new TJWSettings());
        // An empty map does not erase existing history-log entries, because
        // setHistoryLogControlList() merges; the entries already held stay in memory and, since
        // nothing changes, nothing is flagged for them.
        setHistoryLogControlList(new HashMap<String, Integer>());
        setSentCountForWifi(0);
        setSentCountForCellular(0);
        setLastSentDateForWifi(null);
        setLastSentDateForCellular(null);
        // Both SSID maps are emptied in place, so their preferences become "{}"; these calls rely
        // on the maps created by load() during class initialization.
        removeLatestSsidList();
        removeConnectableSsidList();
        // An empty string rather than null, so flush() writes it and replaces the stored value;
        // null would be skipped.
        setLastConnectExtensionAreaWifi("");
        // Zero is skipped by flush(), so the stored connect time is not overwritten by this reset.
        setLastExtensionAreaWifiConnectTime(0);
        // Both interval values, 5000 and 180000, are non-zero, so flush() writes them.
        setExtensionAreaDisplayInterval(5000);
        setExtentionAreaWifiConnectNoticeInterval(180000);
        setSnsProfileGenderInfoCanBeUse(false);
        setSnsProfileAgeInfoCanBeUse(false);
        setIsForciblyCallSyncInfo(false);
        // Set before the final flush, so the AUTH_FINISHED write in the user-default group unboxes
        // a non-null value.
        setAuthFinished(false);
        setFirstTouch(true);
        setFirstWifiAuth(false);
        setScreenTransitionTimes(0);
        setHaveConnectedWi2(false);

        // User-default strings set to null are removed from storage by Editor.putString at flush
        // time, while the booleans are written as false.
        setUdefAccountStatus(null);
        setUdefLastUpdateDate(null);
        setUdefIsNeedReAgree(false);
        setUdefWizardFinish(false);
        setUdefLastThreadDataUpdateDate(null);
        setUdefLastRankingDataUpdateDate(null);
        setUdefLastAnaryticsLogSetTime(null);
        setUdefAgreeDate(null);
        setUdefCountryCodeInNow(null);
        setUdefCountryCodeSettingLatestDate(null);
        setUdefVisitJapanEpochMilliSec(null);
        setUdefLeaveJapanEpochMilliSec(null);
        setUdefBackGroundFetchCode(null);
        setUdefLocaleForUpdateSetting(null);
        setUdefLocalPushRegisterAlarms(null);
        setUdefIsMigrate(false);
        setUdefIsSurveyRequestDisabled(false);

        setProfileUdefAccessToken(null);
        setProfileUdefMailAddress(null);
        setProfileUdefNickName(null);
        setProfileUdefPicturePath(null);
        setProfileUdefGender(null);
        setProfileUdefAge(null);
        setProfileUdefTopic(null);
        // Both trip-plan flags are reset to true, whereas load() reads a missing key as false.
        setProfileUdefOwnTripPlan(true);
        setProfileUdefOwnTripPlanForStyle(true);
        setProfileUdefTripPurpose(null);
        setProfileUdefTripStyle(null);
        setProfileUdefSnsCode(null);
        setProfileUdefSnsToken(null);
        setProfileUdefOtherProfile(null);
        setProfileUdefRegisterType(null);
        setSentCountForWifi(0);

        setTutorialSCPremiumCodeAlert(null);
        setTutorialSCHome(null);
        setTutorialSCClip(null);
        setTutorialSCNearBy(null);
        setTutorialSCMaps(null);
        setTutorialSCTimeLineLog(null);
        setTutorialSCTimeLineCheckIn(null);
        setTutorialSCWifiSuggestion(null);

        setAwsResultS3Picture(false);

        // A single flush writes every group flagged by the resets above and applies them through
        // one editor.
        flush();
    }

    /**
     * Writes only the keys marked dirty since the last flush, clearing each group's flags as it
     * goes, and applies. Nothing a setter changes reaches SharedPreferences before this runs.
     * apply() updates the in-memory preferences immediately and writes the file later, so readers
     * in this process see the new values right away. Each group is copied under the lock of its own flag set. load()
     * calls this while already holding the Key set's lock, which works because Java monitors are
     * re-entrant.
     */
    @SuppressWarnings("unchecked")
    public static void flush() {
        // One editor gathers all five groups, so their changes go out together in the single
        // apply() of the finally block.
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(TjwifiApp.getContext()).edit();
        try {
            // Key group. Holding the set's lock keeps addDirties() on other threads from adding a
            // flag between the contains() checks and clear(), which would otherwise drop that flag
            // without writing its value.
            synchronized (dirties) {
                if (!dirties.isEmpty()) {
                    if (dirties.contains(Key.APP_VERSION_NAME)) editor.putString(KEY_APP_VERSION_NAME, appVersionName);
                    // A null identifier removes the stored key instead of writing text; the next
                    // load() then creates a random UUID.
                    if (dirties.contains(Key.IDENTIFIER)) {
                        if (identifier == null) {
                            editor.remove(KEY_IDENTIFIER);
                        } else {
                            editor.putString(KEY_IDENTIFIER, identifier.toString());
                        }
                    }
                    if (dirties.contains(Key.APPLICATION_ID_PREFIX)) editor.putString(KEY_APPLICATION_ID_PREFIX, applicationIdPrefix);
                    // Serialization happens here rather than in the setter, so the account's state
                    // at flush time is written; if the field is null, getI2Account() creates and
                    // stores a new empty account first.
                    if (dirties.contains(Key.ACCOUNT)) editor.putString(KEY_ACCOUNT, getI2Account().toJSONObject().toString());
                    if (dirties.contains(Key.SETTING)) editor.putString(KEY_SETTING, getTJWSetting().toJSONObject().toString());
                    if (dirties.contains(Key.WIFI_CONTROLLED)) editor.putBoolean(KEY_WIFI_CONTROLLED, wifiControlled);
                    if (dirties.contains(Key.VISITED_JAPAN)) editor.putBoolean(KEY_VISITED_JAPAN, visitedJapan);
                    if (dirties.contains(Key.HOME_NETWORKS)) editor.putStringSet(KEY_HOME_NETWORKS, homeNetworks);
                    if (dirties.contains(Key.LAST_SEND_TIMESTAMP)) editor.putLong(KEY_LAST_SEND_TIMESTAMP, lastSendTimestamp);
                    if (dirties.contains(Key.LAST_SHOW_SURVEY_DIALOG_TIMESTAMP))
                        editor.putLong(KEY_LAST_SHOW_SURVEY_DIALOG_TIMESTAMP, lastShowSurveyDialogTimestamp);
                    if (dirties.contains(Key.APP_BOOT_TIMES)) editor.putInt(KEY_APP_BOOT_TIMES, appBootTimes);
                    if (dirties.contains(Key.GCM_REGISTRATION_ID)) editor.putString(KEY_GCM_REGISTRATION_ID, gcmRegistrationId);
                    if (dirties.contains(Key.ACCOUNT_REGISTER_DONE_FLAG))
                        editor.putBoolean(KEY_ACCOUNT_REGISTER_DONE_FLAG, accountRegisterDoneFlag);
                    if (dirties.contains(Key.NEED_REACQUIRED_LOG_SEND_FLAG))
                        editor.putBoolean(KEY_NEED_REACQUIRED_LOG_SEND_FLAG, needReacquireLogSendFlag);
                    if (dirties.contains(Key.NEED_FIRST_TIME_LOG_SEND_FLAG))
                        editor.putBoolean(KEY_NEED_FIRST_TIME_LOG_SEND_FLAG, needFirstTimeLogSendFlag);
                    if (dirties.contains(Key.REACQUIRED_DATETIME_IN_LONG))
                        editor.putLong(KEY_REACQUIRED_DATETIME_IN_LONG, reacquiredDatetimeInLong);
                    if (dirties.contains(Key.ACCOUNT_MAPPING_DONE_FLAG))
                        editor.putBoolean(KEY_ACCOUNT_MAPPING_DONE_FLAG, accountMappingDoneFlag);
                    if (dirties.contains(Key.FIRST_TIME_INSTALL_FLAG))
                        editor.putBoolean(KEY_FIRST_TIME_INSTALL_FLAG, firstTimeInstallFlag);
                    if (dirties.contains(Key.FIRST_TOUCH))
                        editor.putBoolean(KEY_FIRST_TOUCH, isFirstTouch);
                    if (dirties.contains(Key.SURVEY_ANSWERED_FLAG))
                        editor.putBoolean(KEY_SURVEY_ANSWERED_FLAG, surveyAnsweredFlag);
                    if (dirties.contains(Key.CONNECT_SECURE_WIFI_FLAG))
                        editor.putBoolean(KEY_CONNECT_SECURE_WIFI_FLAG, connectSecureWifiFlag);
                    if (dirties.contains(Key.FROM_URL_SCHEME_PREFIX))
                        editor.putString(KEY_FROM_URL_SCHEME_PREFIX, fromUrlSchemePrefix);
                    if (dirties.contains(Key.FROM_URL_SCHEME_LINK_ID))
                        editor.putString(KEY_FROM_URL_SCHEME_LINK_ID, fromUrlSchemeLinkId);
                    // Skipped while the map is null even when flagged; otherwise the whole map is
                    // written as a JSON object, for example {"checkCycleMinutes":10}.
                    if (dirties.contains(Key.HISTORY_LOG_CONTROL) && Profile.historyLogControlList != null) {
                        JSONObject jsonObj = new JSONObject(Profile.historyLogControlList);
                        String result = jsonObj.toString();
                        editor.putString(KEY_HISTORY_LOG_CONTROL, result);
                        Log.d(LOG_TAG, "put into editor: " + KEY_HISTORY_LOG_CONTROL + result);
                    }
                    if (dirties.contains(Key.SENT_COUNT_FOR_WIFI)) {
                        editor.putInt(KEY_SENT_COUNT_FOR_WIFI, Profile.sentCountForWifi);
                        Log.d(LOG_TAG, "put into editor: " + KEY_SENT_COUNT_FOR_WIFI + " = " + Profile.sentCountForWifi);
                    }
                    if (dirties.contains(Key.SENT_COUNT_FOR_CELLULAR)) {
                        editor.putInt(KEY_SENT_COUNT_FOR_CELLULAR, Profile.sentCountForCellular);
                        Log.d(LOG_TAG, "put into editor: " + KEY_SENT_COUNT_FOR_CELLULAR + " = " + Profile.sentCountForCellular);
                    }
                    // Both sent dates are written only when non-null, so the null set by clear()
                    // leaves any earlier stored date in place, and load() reads it back.
                    if (dirties.contains(Key.LAST_SENT_DATE_FOR_WIFI) && Profile.lastSentDateForWifi != null) {
                        editor.putLong(KEY_LAST_SENT_DATE_FOR_WIFI, Profile.lastSentDateForWifi);
                        Log.d(LOG_TAG, "put into editor: " + KEY_LAST_SENT_DATE_FOR_WIFI + " = " + Profile.lastSentDateForWifi);
                    }
                    if (dirties.contains(Key.LAST_SENT_DATE_FOR_CELLULAR) && Profile.lastSentDateForCellular != null) {
                        editor.putLong(KEY_LAST_SENT_DATE_FOR_CELLULAR, Profile.lastSentDateForCellular);
                        Log.d(LOG_TAG, "put into editor: " + KEY_LAST_SENT_DATE_FOR_CELLULAR + " = " + Profile.lastSentDateForCellular);
                    }
                    // The SSID maps are serialized whole with org.json; an empty map becomes "{}".
                    if (dirties.contains(Key.CONNECTABLE_SSID_LIST) && Profile.connectableSsidList != null) {
                        JSONObject jsonObj = new JSONObject(Profile.connectableSsidList);
                        String result = jsonObj.toString();
                        editor.putString(KEY_CONNECTABLE_SSID_LIST, result);
                        Log.d(LOG_TAG, "put into editor: " + KEY_CONNECTABLE_SSID_LIST + result);
                    }
                    if (dirties.contains(Key.LATEST_SSID_LIST) && Profile.latestSsidList != null) {
                        JSONObject jsonObj = new JSONObject(Profile.latestSsidList);
                        String result = jsonObj.toString();
                        editor.putString(KEY_LATEST_SSID_LIST, result);
                        Log.d(LOG_TAG, "put into editor: " + KEY_LATEST_SSID_LIST + result);
                    }
                    // Null is skipped rather than removed, so only a non-null value, such as the
                    // "" from clear(), replaces the stored string.
                    if (dirties.contains(Key.LAST_CONNECT_EXTENSION_AREA_WIFI)
                            && Profile.lastConnectExtensionAreaWifi != null) {
                        editor.putString(KEY_LAST_CONNECT_EXTENSION_AREA_WIFI, Profile.lastConnectExtensionAreaWifi);
                        Log.d(LOG_TAG, "put into editor: " + KEY_LAST_CONNECT_EXTENSION_AREA_WIFI + "=" + Profile.lastConnectExtensionAreaWifi);
                    }
                    // The three extension-area longs are written only when non-zero; a zero leaves
                    // the stored value unchanged, which is why the 0 that load() uses for a
                    // missing connect time produces no write.
                    if (dirties.contains(Key.LAST_EXTENSION_AREA_WIFI_CONNECT_TIME)
                            && Profile.lastExtensionAreaWifiConnectTime != 0) {
                        editor.putLong(KEY_LAST_EXTENSION_AREA_WIFI_CONNECT_TIME, Profile.lastExtensionAreaWifiConnectTime);
                        Log.d(LOG_TAG, "put into editor: " + KEY_LAST_EXTENSION_AREA_WIFI_CONNECT_TIME + "=" + Profile.lastExtensionAreaWifiConnectTime);
                    }
                    if (dirties.contains(Key.EXTENSION_AREA_WIFI_CONNECT_NOTICE_INTERVAL)
                            && Profile.extensionAreaWifiConnectNoticeInterval != 0) {
                        editor.putLong(KEY_EXTENSION_AREA_WIFI_CONNECT_NOTICE_INTERVAL, Profile.extensionAreaWifiConnectNoticeInterval);
                        Log.d(LOG_TAG, "put into editor: " + KEY_EXTENSION_AREA_WIFI_CONNECT_NOTICE_INTERVAL + "=" + Profile.extensionAreaWifiConnectNoticeInterval);
                    }
                    if (dirties.contains(Key.EXTENSION_AREA_DISPLAY_INTERVAL)
                            && Profile.extensionAreaDisplayInterval != 0) {
                        editor.putLong(KEY_EXTENSION_AREA_DISPLAY_INTERVAL, Profile.extensionAreaDisplayInterval);
                        Log.d(LOG_TAG, "put into editor: " + KEY_EXTENSION_AREA_DISPLAY_INTERVAL + "=" + Profile.extensionAreaDisplayInterval);
                    }
                    if (dirties.contains(Key.FIRST_WIFI_AUTH)) {
                        editor.putBoolean(KEY_FIRST_WIFI_AUTH, Profile.firstWifiAuth);
                        Log.d(LOG_TAG, "put into editor: " + KEY_FIRST_WIFI_AUTH + "=" + Profile.firstWifiAuth);
                    }
                    if (dirties.contains(Key.SNS_PROFILE_GENDER_INFO_CAN_BE_USE))
                        editor.putBoolean(KEY_SNS_PROFILE_GENDER_INFO_CAN_BE_USE, snsProfileGenderInfoCanBeUse);
                    if (dirties.contains(Key.SNS_PROFILE_AGE_INFO_CAN_BE_USE))
                        editor.putBoolean(KEY_SNS_PROFILE_AGE_INFO_CAN_BE_USE, snsProfileAgeInfoCanBeUse);
                    if (dirties.contains(Key.IS_FORCIBLY_CALL_SYNC_INFO))
                        editor.putBoolean(KEY_IS_FORCIBLY_CALL_SYNC_INFO, isForciblyCallSyncInfo);
                    if (dirties.contains(Key.SCREEN_TRANSITION_TIMES))
                        editor.putInt(KEY_SCREEN_TRANSITION_TIMES, screenTransitionTimes);
                    if (dirties.contains(Key.HAVE_CONNECTED_WI2))
                        editor.putBoolean(KEY_HAVE_CONNECTED_WI2, haveConnectedWi2);
                    if (dirties.contains(Key.IS_FOREIGN_SIM))
                        editor.putBoolean(KEY_IS_FOREIGN_SIM, foreignSim);
                }
                // Cleared even when the set was already empty, and inside the lock, so a flag that
                // addDirties() tries to add during the copy waits until after the clear and is
                // kept for the next flush.
                dirties.clear();
            }
            // User-default group, copied and cleared under its own lock; a thread flagging a Key
            // at the same time is not blocked by this one.
            synchronized (dirtiesUdef) {
                if (!dirtiesUdef.isEmpty()) {
                    if (dirtiesUdef.contains(UserDefaultKey.ACCOUNT_STATUS)) {
                        editor.putString(USER_DEFAULT_KEY_ACCOUNT_STATUS, udefAccountStatus);
                        Log.d(LOG_TAG, "put into editor: " + USER_DEFAULT_KEY_ACCOUNT_STATUS + " = " + udefAccountStatus);
                    }
                    if (dirtiesUdef.contains(UserDefaultKey.VERSION))
                        editor.putString(USER_DEFAULT_KEY_VERSION, udefVersion);
                    if (dirtiesUdef.contains(UserDefaultKey.LAST_UPDATE_DATE))
                        editor.putString(USER_DEFAULT_KEY_LAST_UPDATE_DATE, udefLastUpdateDate);
                    if (dirtiesUdef.contains(UserDefaultKey.IS_NEED_RE_AGREE))
                        editor.putBoolean(USER_DEFAULT_KEY_IS_NEED_RE_AGREE, udefIsNeedReAgree);
                    if (dirtiesUdef.contains(UserDefaultKey.WIZARD_FINISH))
                        editor.putBoolean(USER_DEFAULT_KEY_WIZARD_FINISH, udefWizardFinish);
                    if (dirtiesUdef.contains(UserDefaultKey.LAST_THREAD_DATA_UPDATE_DATE))
                        editor.putString(USER_DEFAULT_KEY_LAST_THREAD_DATA_UPDATE_TIME, udefLastThreadDataUpdateDate);
                    if (dirtiesUdef.contains(UserDefaultKey.LAST_RANKING_DATA_UPDATE_DATE))
                        editor.putString(USER_DEFAULT_KEY_LAST_RANKING_DATA_UPDATE_DATE, udefLastRankingDataUpdateDate);
                    if (dirtiesUdef.contains(UserDefaultKey.LAST_ANALYTICSLOG_SET_TIME))
                        editor.putString(USER_DEFAULT_KEY_LAST_ANALYTICSLOG_SET_TIME, udefLastAnaryticsLogSetTime);
                    if (dirtiesUdef.contains(UserDefaultKey.AGREE_DATE))
                        editor.putString(USER_DEFAULT_KEY_AGREE_DATE, udefAgreeDate);
                    if (dirtiesUdef.contains(UserDefaultKey.FETCH_PROCESS)) {
                        editor.putString(USER_DEFAULT_KEY_FETCH_PROCESS, udefBackGroundFetchCode);
                        Log.d(LOG_TAG, "put into editor: " + USER_DEFAULT_KEY_FETCH_PROCESS + udefBackGroundFetchCode);
                    }
                    if (dirtiesUdef.contains(UserDefaultKey.LOCALE_FOR_UPDATE_SETTING)) {
                        editor.putString(USER_DEFAULT_KEY_LOCALE_FOR_UPDATE_SETTING, udefLocaleForUpdateSetting);
                        Log.d(LOG_TAG, "put into editor: " + USER_DEFAULT_KEY_LOCALE_FOR_UPDATE_SETTING + udefLocaleForUpdateSetting);
                    }
                    if (dirtiesUdef.contains(UserDefaultKey.COUNTRY_CODE_IN_NOW)) {
                        editor.putString(USER_DEFAULT_KEY_COUNTRY_CODE_IN_NOW, udefCountryCodeInNow);
                        Log.d(LOG_TAG, "put into editor: " + USER_DEFAULT_KEY_COUNTRY_CODE_IN_NOW + " " + udefCountryCodeInNow);
                    }
                    if (dirtiesUdef.contains(UserDefaultKey.COUNTRY_CODE_SETTING_LATEST_DATE)) {
                        editor.putString(USER_DEFAULT_KEY_COUNTRY_CODE_SETTING_LATEST_DATE, udefCountryCodeSettingLatestDate);
                        Log.d(LOG_TAG, "put into editor: " + USER_DEFAULT_KEY_COUNTRY_CODE_SETTING_LATEST_DATE + " " + udefCountryCodeSettingLatestDate);
                    }
                    if (dirtiesUdef.contains(UserDefaultKey.VISIT_JAPAN_EPOCH_TIME)) {
                        editor.putString(USER_DEFAULT_KEY_VISIT_JAPAN_EPOCH_TIME, udefVisitJapanEpochMilliSec);
                        Log.d(LOG_TAG, "put into editor: " + USER_DEFAULT_KEY_VISIT_JAPAN_EPOCH_TIME + " " + udefVisitJapanEpochMilliSec);
                    }
                    if (dirtiesUdef.contains(UserDefaultKey.LEAVE_JAPAN_EPOCH_TIME)) {
                        editor.putString(USER_DEFAULT_KEY_LEAVE_JAPAN_EPOCH_TIME, udefLeaveJapanEpochMilliSec);
                        Log.d(LOG_TAG, "put into editor: " + USER_DEFAULT_KEY_LEAVE_JAPAN_EPOCH_TIME + " " + udefLeaveJapanEpochMilliSec);
                    }
                    if (dirtiesUdef.contains(UserDefaultKey.LOCAL_PUSH_REGISTER_ALARMS)) {
                        editor.putString(USER_DEFAULT_KEY_LOCAL_PUSH_REGISTER_ALARMS, udefLocalPushRegisterAlarms);
                        Log.d(LOG_TAG, "put into editor: " + USER_DEFAULT_KEY_LOCAL_PUSH_REGISTER_ALARMS + " = " + udefLocalPushRegisterAlarms);
                    }
                    if (dirtiesUdef.contains(UserDefaultKey.AUTH_FINISHED)) {
                        editor.putBoolean(USER_DEFAULT_KEY_AUTH_FINISHED, authFinished);
                        Log.d(LOG_TAG, "put into editor: " + USER_DEFAULT_KEY_AUTH_FINISHED + " = " + authFinished);
                    }

                    if (dirtiesUdef.contains(UserDefaultKey.IS_MIGRATE)) {
                        editor.putBoolean(USER_DEFAULT_KEY_IS_MIGRATE, udefIsMigrate);
                        Log.d(LOG_TAG, "put into editor: " + USER_DEFAULT_KEY_IS_MIGRATE + " = " + udefIsMigrate);
                    }
                    if (dirtiesUdef.contains(UserDefaultKey.IS_SURVEY_REQUEST_DISABLED)) {
                        editor.putBoolean(USER_DEFAULT_KEY_IS_SURVEY_REQUEST_DISABLED, isSurveyRequestDisabled);
                        Log.d(LOG_TAG, "put into editor: " + USER_DEFAULT_KEY_IS_SURVEY_REQUEST_DISABLED + " = " + isSurveyRequestDisabled);
                    }
                    if (dirtiesUdef.contains(UserDefaultKey.MINOR_VERSION_UP)) {
                        editor.putBoolean(USER_DEFAULT_KEY_MINOR_VERSION_UP, udefMinorVersionUp);
                        Log.d(LOG_TAG, "put into editor: " + USER_DEFAULT_KEY_MINOR_VERSION_UP + " = " + udefMinorVersionUp);
                    }
                }
                dirtiesUdef.clear();
            }
            // Profile group: plain strings are written directly, while topic, trip purpose, trip
            // style and a non-null other-profile string are first passed through
            // JsonUtil.createJSONObject(...).toString().
            synchronized (dirtiesProfileUdef) {
                if (!dirtiesProfileUdef.isEmpty()) {
                    if (dirtiesProfileUdef.contains(ProfileUserDefaultKey.ACCESS_TOKEN))
                        editor.putString(PROFILE_USER_DEFAULT_KEY_ACCESS_TOKEN, profileUdefAccessToken);
                    if (dirtiesProfileUdef.contains(ProfileUserDefaultKey.MAIL_ADDRESS))
                        editor.putString(PROFILE_USER_DEFAULT_KEY_MAIL_ADDRESS, profileUdefMailAddress);
                    if (dirtiesProfileUdef.contains(ProfileUserDefaultKey.NICK_NAME))
                        editor.putString(PROFILE_USER_DEFAULT_KEY_NICK_NAME, profileUdefNickName);
                    if (dirtiesProfileUdef.contains(ProfileUserDefaultKey.PICTURE_PATH))
                        editor.putString(PROFILE_USER_DEFAULT_KEY_PICTURE_PATH, profileUdefPicturePath);
                    if (dirtiesProfileUdef.contains(ProfileUserDefaultKey.GENDER))
                        editor.putString(PROFILE_USER_DEFAULT_KEY_GENDER, profileUdefGender);
                    if (dirtiesProfileUdef.contains(ProfileUserDefaultKey.AGE))
                        editor.putString(PROFILE_USER_DEFAULT_KEY_AGE, profileUdefAge);
                    if (dirtiesProfileUdef.contains(ProfileUserDefaultKey.TOPIC))
                        editor.putString(PROFILE_USER_DEFAULT_KEY_TOPIC, JsonUtil.createJSONObject(profileUdefTopic).toString());
                    if (dirtiesProfileUdef.contains(ProfileUserDefaultKey.OWN_TRIP_PLAN))
                        editor.putBoolean(PROFILE_USER_DEFAULT_KEY_OWN_TRIP_PLAN, profileUdefOwnTripPlan);
                    if (dirtiesProfileUdef.contains(ProfileUserDefaultKey.OWN_TRIP_PLAN_FOR_STYLE))
                        editor.putBoolean(PROFILE_USER_DEFAULT_KEY_OWN_TRIP_PLAN_FOR_STYLE, profileUdefOwnTripPlanForStyle);
                    if (dirtiesProfileUdef.contains(ProfileUserDefaultKey.TRIP_PURPOSE))
                        editor.putString(PROFILE_USER_DEFAULT_KEY_TRIP_PURPOSE, JsonUtil.createJSONObject(profileUdefTripPurpose).toString());
                    if (dirtiesProfileUdef.contains(ProfileUserDefaultKey.TRIP_STYLE))
                        editor.putString(PROFILE_USER_DEFAULT_KEY_TRIP_STYLE, JsonUtil.createJSONObject(profileUdefTripStyle).toString());
                    if (dirtiesProfileUdef.contains(ProfileUserDefaultKey.SNS_CODE))
                        editor.putString(PROFILE_USER_DEFAULT_KEY_SNS_CODE, profileUdefSnsCode);
                    if (dirtiesProfileUdef.contains(ProfileUserDefaultKey.SNS_TOKEN))
                        editor.putString(PROFILE_USER_DEFAULT_KEY_SNS_TOKEN, profileUdefSnsToken);
                    // A null other-profile string is written as null, which Editor.putString
                    // treats as removal, instead of being passed to JsonUtil.
                    if (dirtiesProfileUdef.contains(ProfileUserDefaultKey.OTHER_PROFILE))
                        editor.putString(
                                PROFILE_USER_DEFAULT_KEY_OTHER_PROFILE,
                                profileUdefOtherProfile != null ? JsonUtil.createJSONObject(profileUdefOtherProfile).toString() : null);
                    if (dirtiesProfileUdef.contains(ProfileUserDefaultKey.REGISTER_TYPE))
                        editor.putString(PROFILE_USER_DEFAULT_KEY_REGISTER_TYPE, profileUdefRegisterType);
                }
                dirtiesProfileUdef.clear();
            }
            // Tutorial group: each of the eight screen strings is re-encoded through
            // JsonUtil.createJSONObject before being stored under its TutorialScreenCode name.
            synchronized (dirtiesTutorialSC) {
                if (!dirtiesTutorialSC.isEmpty()) {
                    if (dirtiesTutorialSC.contains(TutorialScreenCode.PREMIUM_CODE_ALERT))
                        editor.putString(TUTORIAL_SCREEN_CODE_PREMIUM_CODE_ALERT, JsonUtil.createJSONObject(tutorialSCPremiumCodeAlert).toString());
                    if (dirtiesTutorialSC.contains(TutorialScreenCode.HOME))
                        editor.putString(TUTORIAL_SCREEN_CODE_HOME, JsonUtil.createJSONObject(tutorialSCHome).toString());
                    if (dirtiesTutorialSC.contains(TutorialScreenCode.CLIP))
                        editor.putString(TUTORIAL_SCREEN_CODE_CLIP, JsonUtil.createJSONObject(tutorialSCClip).toString());
                    if (dirtiesTutorialSC.contains(TutorialScreenCode.NEAR_BY))
                        editor.putString(TUTORIAL_SCREEN_CODE_NEAR_BY, JsonUtil.createJSONObject(tutorialSCNearBy).toString());
                    if (dirtiesTutorialSC.contains(TutorialScreenCode.MAPS))
                        editor.putString(TUTORIAL_SCREEN_CODE_MAPS, JsonUtil.createJSONObject(tutorialSCMaps).toString());
                    if (dirtiesTutorialSC.contains(TutorialScreenCode.TIME_LINE_LOG))
                        editor.putString(TUTORIAL_SCREEN_CODE_TIME_LINE_LOG, JsonUtil.createJSONObject(tutorialSCTimeLineLog).toString());
                    if (dirtiesTutorialSC.contains(TutorialScreenCode.TIME_LINE_CHECK_IN))
                        editor.putString(TUTORIAL_SCREEN_CODE_TIME_LINE_CHECK_IN, JsonUtil.createJSONObject(tutorialSCTimeLineCheckIn).toString());
                    if (dirtiesTutorialSC.contains(TutorialScreenCode.WIFI_SUGGETION))
                        editor.putString(TUTORIAL_SCREEN_CODE_WIFI_SUGGESTION, JsonUtil.createJSONObject(tutorialSCWifiSuggestion).toString());
                }
                dirtiesTutorialSC.clear();
            }
            // This group has no isEmpty() guard; contains() on an empty set returns false, so an
            // empty set writes nothing and is cleared as before.
            synchronized (dirtiesAws) {

                if (dirtiesAws.contains(AWSResult.S3_PICTURE))
                    editor.putBoolean(AWS_RESULT_S3_PICTURE, awsResultS3Picture);
                dirtiesAws.clear();
            }
        } finally {
            // Each group's flags are cleared under its lock right after that group has been
            // copied into the editor, and the editor is applied even if a later group throws, for
            // example by unboxing a null Boolean; that group's flags and those after it stay set
            // and the next flush tries them again.
            editor.apply();
        }
    }

    /**
     * Marks every tutorial screen as available and not yet watched. All eight setters receive the
     * same map, which works because each one serializes it to its own string at call time; nothing
     * is persisted until flush().
     */
    public static void initTutorialInfo() {
        Map<String, Object> tutorialInfo = new HashMap<>();
        tutorialInfo.put(Profile.KEY_IS_NOT_WATCHED, true);
        tutorialInfo.put(Profile.KEY_IS_AVAILABLE, true);
        Profile.setTutorialSCClip(tutorialInfo);
        Profile.setTutorialSCHome(tutorialInfo);
        Profile.setTutorialSCMaps(tutorialInfo);
        Profile.setTutorialSCNearBy(tutorialInfo);
        Profile.setTutorialSCPremiumCodeAlert(tutorialInfo);
        Profile.setTutorialSCTimeLineCheckIn(tutorialInfo);
        Profile.setTutorialSCTimeLineLog(tutorialInfo);
        Profile.setTutorialSCWifiSuggestion(tutorialInfo);
    }

    /**
     * Returns true only when both IS_NOT_WATCHED and IS_AVAILABLE are Boolean true. A null or
     * empty map is logged as a failed status read and yields false. A non-empty map missing either
     * key unboxes null and throws NullPointerException, and a non-Boolean value throws
     * ClassCastException. Example: {IS_NOT_WATCHED=true, IS_AVAILABLE=false} gives false.
     */
    public static boolean isShouldShowTutorial(Map<String, Object> slotResult) {
        boolean isShow = false;
        if (slotResult != null && slotResult.size() != 0) {
            Boolean isNotWatched = (Boolean) slotResult.get(Profile.KEY_IS_NOT_WATCHED);
            Boolean isAvailable = (Boolean) slotResult.get(Profile.KEY_IS_AVAILABLE);
            if (isNotWatched && isAvailable) {
                isShow = true;
            }
        } else {
            Log.e(LOG_TAG, "チュートリアルステータスの取得に失敗しました。");
        }
        return isShow;
    }

    /**
     * Installs the five dirty-flag sets. With an empty argument it takes the else branch, creates
     * five new empty EnumSets and keeps none of the argument; init() is its only caller and passes
     * an empty set.
     */
    @SuppressWarnings("unchecked")
    private static void setDirties(Set<? extends Enum<?>> dirties) {
        if (dirties.size() != 0) {
            Field[] fields;
            String enumClass = null;
            // For a non-empty set, the string form of the generic type of the last public field of
            // the set's runtime class is compared with each group's simple enum name; a match
            // assigns the set to that group's field, and no match assigns nothing.
            fields = dirties.getClass().getFields();
            for (Field field : fields) {
                enumClass = String.valueOf(field.getGenericType());
            }

            if (Key.class.getSimpleName().equals(enumClass)) {
                Profile.dirties = (Set<Key>) dirties;
            } else if (UserDefaultKey.class.getSimpleName().equals(enumClass)) {
                Profile.dirtiesUdef = (Set<UserDefaultKey>) dirties;
            } else if (ProfileUserDefaultKey.class.getSimpleName().equals(enumClass)) {
                Profile.dirtiesProfileUdef = (Set<ProfileUserDefaultKey>) dirties;
            } else if (TutorialScreenCode.class.getSimpleName().equals(enumClass)) {
                Profile.dirtiesTutorialSC = (Set<TutorialScreenCode>) dirties;
            } else if (AWSResult.class.getSimpleName().equals(enumClass)) {
                Profile.dirtiesAws = (Set<AWSResult>) dirties;
            }
        } else {
            // EnumSet keeps flags as bits by declaration order, giving constant-time contains()
            // for the many per-key checks in flush().
            Profile.dirties = EnumSet.noneOf(Key.class);
            Profile.dirtiesUdef = EnumSet.noneOf(UserDefaultKey.class);
            Profile.dirtiesProfileUdef = EnumSet.noneOf(ProfileUserDefaultKey.class);
            Profile.dirtiesTutorialSC = EnumSet.noneOf(TutorialScreenCode.class);
            Profile.dirtiesAws = EnumSet.noneOf(AWSResult.class);
        }
    }

    /**
     * Routes a flag to its group's set by comparing simple class names, then adds it under that
     * set's lock so the add cannot fall between flush() copying and clearing the same set. A class
     * outside the five groups is ignored, and a value of the wrong enum type throws
     * ClassCastException at the cast.
     */
    @SuppressWarnings("unchecked")
    private static void addDirties(Class<? extends Enum<?>> c, Object o) {
        if (Key.class.getSimpleName().equals(c.getSimpleName())) {
            synchronized (Profile.dirties) { Profile.dirties.add((Key) o); }
        } else if (UserDefaultKey.class.getSimpleName().equals(c.getSimpleName())) {
            synchronized (Profile.dirtiesUdef) { Profile.dirtiesUdef.add((UserDefaultKey) o); }
        } else if (ProfileUserDefaultKey.class.getSimpleName().equals(c.getSimpleName())) {
            synchronized (Profile.dirtiesProfileUdef) { Profile.dirtiesProfileUdef.add((ProfileUserDefaultKey) o); }
        } else if (TutorialScreenCode.class.getSimpleName().equals(c.getSimpleName())) {
            synchronized (Profile.dirtiesTutorialSC) { Profile.dirtiesTutorialSC.add((TutorialScreenCode) o); }
        } else if (AWSResult.class.getSimpleName().equals(c.getSimpleName())) {
            synchronized (Profile.dirtiesAws) { Profile.dirtiesAws.add((AWSResult) o); }
        }
    }

    /**
     * Class-initialization sequence. The flag sets must exist before any setter runs, because
     * addDirties() synchronizes on them and a null set would throw; that is why setDirties() comes
     * first.
     */
    private static void init() {
        // The argument is an empty synchronized wrapper, so setDirties() takes its else branch and
        // the installed sets are plain EnumSets guarded by the synchronized blocks in addDirties()
        // and flush().
        setDirties(Collections.synchronizedSet(EnumSet.noneOf(Key.class)));
        // Gives i2Account and historyLogControlList starting objects before load(), so a flush()
        // during upgrade() or load() finds them non-null even when nothing was stored.
        setI2Account(new I2Account());
        setHistoryLogControlList(new HashMap<>());
        // Reads stored values into the fields and writes the normalized result back before the
        // class is used.
        load();
    }

    /**
     * Runs inside the dirties lock, so Key-group addDirties() calls from other threads wait until
     * loading and its closing flush() are finished. Flags set by init() before this are cleared
     * first; their values are reassigned from storage below anyway.
     */
    @SuppressWarnings("unchecked")
    private static void load() {
        synchronized (dirties) {
            dirties.clear();
            // upgrade() runs before any value is read, so a migrated layout is already in
            // SharedPreferences when the reads below start.
            upgrade();
            SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(TjwifiApp.getContext());
            // authFinished is forced to false while the wizard is unfinished. Example: stored
            // authFinished=true with wizardFinish=false gives false, which the closing flush()
            // then stores; with wizardFinish=true the stored value is kept.
            boolean authFinishedValue = sharedPrefs.getBoolean(USER_DEFAULT_KEY_AUTH_FINISHED, false);
            if (!sharedPrefs.getBoolean(USER_DEFAULT_KEY_WIZARD_FINISH, false)) {
                if (authFinishedValue) {
                    authFinishedValue = false;
                }
            }
            //アプリ情報
            setAppVersionName(sharedPrefs.getString(KEY_APP_VERSION_NAME, null));
            // A present but null identifier and a missing one both get a fresh random UUID. A
            // present string is parsed with UUID.fromString, which throws IllegalArgumentException
            // for malformed text and would abort class initialization.
            if (sharedPrefs.contains(KEY_IDENTIFIER)) {
                String uidString = sharedPrefs.getString(KEY_IDENTIFIER, null);
                if (uidString != null) {
                    setIdentifier(UUID.fromString(uidString));
                } else {
                    setIdentifier(UUID.randomUUID());
                }
            } else {
                setIdentifier(UUID.randomUUID());
            }
            setApplicationIdPrefix(sharedPrefs.getString(KEY_APPLICATION_ID_PREFIX, ApplicationIdUtil.APPLICATION_ID_PREFIX_NEW));
            // The account and settings are rebuilt from their stored JSON text; with no stored
            // entry a default object is used, and either way the closing flush() writes the
            // serialized form back.
            if (sharedPrefs.contains(KEY_ACCOUNT)) {
                JSONObject jsonObj = JsonUtil.createJSONObject(sharedPrefs.getString(KEY_ACCOUNT, null));
                setI2Account(new I2Account(jsonObj));
            } else {
                setI2Account(new I2Account());
            }
            if (sharedPrefs.contains(KEY_SETTING)) {
                JSONObject jsonObj = JsonUtil.createJSONObject(sharedPrefs.getString(KEY_SETTING, null));
                setTJWSetting(new TJWSettings(jsonObj));
            } else {
                setTJWSetting(new TJWSettings());
            }
            setWifiControlled(sharedPrefs.getBoolean(KEY_WIFI_CONTROLLED, false));
            setVisitedJapan(sharedPrefs.getBoolean(KEY_VISITED_JAPAN, false));
            setHomeNetworks(sharedPrefs.getStringSet(KEY_HOME_NETWORKS, new HashSet<String>()));
            setLastSendTimestamp(sharedPrefs.getLong(KEY_LAST_SEND_TIMESTAMP, 0));
            setLastShowSurveyDialogTimestamp(sharedPrefs.getLong(KEY_LAST_SHOW_SURVEY_DIALOG_TIMESTAMP, 0));
            setAppBootTimes(sharedPrefs.getInt(KEY_APP_BOOT_TIMES, 0));
            setGcmRegistrationId(sharedPrefs.getString(KEY_GCM_REGISTRATION_ID, null));
            setAccountRegisterDoneFlag(sharedPrefs.getBoolean(KEY_ACCOUNT_REGISTER_DONE_FLAG, false));
            setNeedReacquireLogSendFlag(sharedPrefs.getBoolean(KEY_NEED_REACQUIRED_LOG_SEND_FLAG, false));
            setNeedFirstTimeLogSendFlag(sharedPrefs.getBoolean(KEY_NEED_FIRST_TIME_LOG_SEND_FLAG, false));
            setReacquiredDatetimeInLong(sharedPrefs.getLong(KEY_REACQUIRED_DATETIME_IN_LONG, 0));
            setAccountMappingDoneFlag(sharedPrefs.getBoolean(KEY_ACCOUNT_MAPPING_DONE_FLAG, false));
            // Missing keys default to true for the first-install and first-touch flags, so a
            // profile with no stored data starts with both true; upgrade() stores false for the
            // first-install flag when it migrates an older layout.
            setFirstTimeInstallFlag(sharedPrefs.getBoolean(KEY_FIRST_TIME_INSTALL_FLAG, true));
            setFirstTouch(sharedPrefs.getBoolean(KEY_FIRST_TOUCH, true));
            setSurveyAnsweredFlag(sharedPrefs.getBoolean(KEY_SURVEY_ANSWERED_FLAG, false));
            setConnectSecureWifiFlag(sharedPrefs.getBoolean(KEY_CONNECT_SECURE_WIFI_FLAG, false));
            setFromUrlSchemePrefix(sharedPrefs.getString(KEY_FROM_URL_SCHEME_PREFIX, null));
            setFromUrlSchemeLinkId(sharedPrefs.getString(KEY_FROM_URL_SCHEME_LINK_ID, null));
            setUdefAgreeDate(sharedPrefs.getString(USER_DEFAULT_KEY_AGREE_DATE, null));
            setScreenTransitionTimes(sharedPrefs.getInt(KEY_SCREEN_TRANSITION_TIMES, 0));
            setHaveConnectedWi2(sharedPrefs.getBoolean(KEY_HAVE_CONNECTED_WI2, false));

            // The stored history-log JSON goes through setHistoryLogControlList(), which drops
            // keys that HistoryLogSetting does not recognise and merges into the map created by
            // init().
            Map<String, Integer> historyLogControlMap =
                    JsonUtil.jsonStringToMapWithIntValue(sharedPrefs.getString(KEY_HISTORY_LOG_CONTROL, null));
            setHistoryLogControlList(historyLogControlMap);

            setSentCountForWifi(sharedPrefs.getInt(KEY_SENT_COUNT_FOR_WIFI, 0));
            setSentCountForCellular(sharedPrefs.getInt(KEY_SENT_COUNT_FOR_CELLULAR, 0));
            // The SSID maps are merged the same way, each filtered by its own key enum.
            Map<String, Object> connectableSsidMap =
                    JsonUtil.readMapValue(sharedPrefs.getString(KEY_CONNECTABLE_SSID_LIST, null));
            setConnectableSsidList(connectableSsidMap);

            Map<String, Object> latestSsidMap =
                    JsonUtil.readMapValue(sharedPrefs.getString(KEY_LATEST_SSID_LIST, null));
            setLatestSsidList(latestSsidMap);
            setLastConnectExtensionAreaWifi(sharedPrefs.getString(KEY_LAST_CONNECT_EXTENSION_AREA_WIFI, null));
            setLastExtensionAreaWifiConnectTime(sharedPrefs.getLong(KEY_LAST_EXTENSION_AREA_WIFI_CONNECT_TIME, 0));
            // The default of 1800000 applies only when the key is absent.
            setExtentionAreaWifiConnectNoticeInterval(
                    sharedPrefs.getLong(KEY_EXTENSION_AREA_WIFI_CONNECT_NOTICE_INTERVAL, 1800000L));
            setExtensionAreaDisplayInterval(sharedPrefs.getLong(KEY_EXTENSION_AREA_DISPLAY_INTERVAL, 5000));
            setFirstWifiAuth(sharedPrefs.getBoolean(KEY_FIRST_WIFI_AUTH, false));
            setSnsProfileGenderInfoCanBeUse(sharedPrefs.getBoolean(KEY_SNS_PROFILE_GENDER_INFO_CAN_BE_USE, false));
            setSnsProfileAgeInfoCanBeUse(sharedPrefs.getBoolean(KEY_SNS_PROFILE_AGE_INFO_CAN_BE_USE, false));
            setIsForciblyCallSyncInfo(sharedPrefs.getBoolean(KEY_IS_FORCIBLY_CALL_SYNC_INFO, false));
            setForeignSim(sharedPrefs.getBoolean(KEY_IS_FOREIGN_SIM, false));

            // -9876 is the default returned for a missing key and is turned into null, which
            // flush() then skips; a stored value equal to -9876 would also read back as null.
            // Example: a stored 1700 becomes Long 1700.
            long num1 = sharedPrefs.getLong(KEY_LAST_SENT_DATE_FOR_WIFI, -9876);
            long num2 = sharedPrefs.getLong(KEY_LAST_SENT_DATE_FOR_CELLULAR, -9876);
            if (num1 == -9876) {
                setLastSentDateForWifi(null);
            } else {
                setLastSentDateForWifi(num1);
            }
            if (num2 == -9876) {
                setLastSentDateForCellular(null);
            } else {
                setLastSentDateForCellular(num2);
            }

            //ユーザデフォルト
            setUdefAccountStatus(sharedPrefs.getString(USER_DEFAULT_KEY_ACCOUNT_STATUS, null));
            setUdefVersion(sharedPrefs.getString(USER_DEFAULT_KEY_VERSION, null));
            setUdefLastUpdateDate(sharedPrefs.getString(USER_DEFAULT_KEY_LAST_UPDATE_DATE, null));
            setUdefIsNeedReAgree(sharedPrefs.getBoolean(USER_DEFAULT_KEY_IS_NEED_RE_AGREE, false));
            setUdefWizardFinish(sharedPrefs.getBoolean(USER_DEFAULT_KEY_WIZARD_FINISH, false));
            setUdefLastThreadDataUpdateDate(sharedPrefs.getString(USER_DEFAULT_KEY_LAST_THREAD_DATA_UPDATE_TIME, null));
            setUdefLastRankingDataUpdateDate(sharedPrefs.getString(USER_DEFAULT_KEY_LAST_RANKING_DATA_UPDATE_DATE, null));
            setUdefLastAnaryticsLogSetTime(sharedPrefs.getString(USER_DEFAULT_KEY_LAST_ANALYTICSLOG_SET_TIME, null));
            setUdefBackGroundFetchCode(sharedPrefs.getString(USER_DEFAULT_KEY_FETCH_PROCESS, null));
            setUdefCountryCodeInNow(sharedPrefs.getString(USER_DEFAULT_KEY_COUNTRY_CODE_IN_NOW, null));
            setUdefCountryCodeSettingLatestDate(sharedPrefs.getString(USER_DEFAULT_KEY_COUNTRY_CODE_SETTING_LATEST_DATE, null));
            setUdefLocaleForUpdateSetting(sharedPrefs.getString(USER_DEFAULT_KEY_LOCALE_FOR_UPDATE_SETTING, null));
            setUdefLocalPushRegisterAlarms(sharedPrefs.getString(USER_DEFAULT_KEY_LOCAL_PUSH_REGISTER_ALARMS, null));
            // The adjusted authFinishedValue from the start of this method, not the raw stored
            // value, is what gets set and flushed.
            setAuthFinished(authFinishedValue);
            setUdefIsMigrate(sharedPrefs.getBoolean(USER_DEFAULT_KEY_IS_MIGRATE, false));
            setUdefIsSurveyRequestDisabled(sharedPrefs.getBoolean(USER_DEFAULT_KEY_IS_SURVEY_REQUEST_DISABLED, false));
            setUdefMinorVersionUp(sharedPrefs.getBoolean(USER_DEFAULT_KEY_MINOR_VERSION_UP, false));

            //プロフィール
            setProfileUdefAccessToken(sharedPrefs.getString(PROFILE_USER_DEFAULT_KEY_ACCESS_TOKEN, null));
            setProfileUdefMailAddress(sharedPrefs.getString(PROFILE_USER_DEFAULT_KEY_MAIL_ADDRESS, null));
            setProfileUdefNickName(sharedPrefs.getString(PROFILE_USER_DEFAULT_KEY_NICK_NAME, null));
            setProfileUdefPicturePath(sharedPrefs.getString(PROFILE_USER_DEFAULT_KEY_PICTURE_PATH, null));
            setProfileUdefGender(sharedPrefs.getString(PROFILE_USER_DEFAULT_KEY_GENDER, null));
            setProfileUdefAge(sharedPrefs.getString(PROFILE_USER_DEFAULT_KEY_AGE, null));
            // Map-valued entries are parsed from their stored text by JsonUtil.readMapValue and
            // handed to the setters, which turn them back into JSON strings.
            setProfileUdefTopic(JsonUtil.readMapValue(sharedPrefs.getString(PROFILE_USER_DEFAULT_KEY_TOPIC, null)));
            // Missing trip-plan keys read as false here, whereas clear() resets both flags to
            // true.
            setProfileUdefOwnTripPlan(sharedPrefs.getBoolean(PROFILE_USER_DEFAULT_KEY_OWN_TRIP_PLAN, false));
            setProfileUdefOwnTripPlanForStyle(sharedPrefs.getBoolean(PROFILE_USER_DEFAULT_KEY_OWN_TRIP_PLAN_FOR_STYLE, false));
            setProfileUdefTripPurpose(JsonUtil.readMapValue(sharedPrefs.getString(PROFILE_USER_DEFAULT_KEY_TRIP_PURPOSE, null)));
            setProfileUdefTripStyle(JsonUtil.readMapValue(sharedPrefs.getString(PROFILE_USER_DEFAULT_KEY_TRIP_STYLE, null)));
            setProfileUdefSnsCode(sharedPrefs.getString(PROFILE_USER_DEFAULT_KEY_SNS_CODE, null));
            setProfileUdefSnsToken(sharedPrefs.getString(PROFILE_USER_DEFAULT_KEY_SNS_TOKEN, null));
            setProfileUdefOtherProfile(sharedPrefs.getString(PROFILE_USER_DEFAULT_KEY_OTHER_PROFILE, null));
            setProfileUdefRegisterType(sharedPrefs.getString(PROFILE_USER_DEFAULT_KEY_REGISTER_TYPE, null));
            //チュートリアルステータス
            setTutorialSCPremiumCodeAlert(JsonUtil.readMapValue(sharedPrefs.getString(TUTORIAL_SCREEN_CODE_PREMIUM_CODE_ALERT, null)));
            setTutorialSCHome(JsonUtil.readMapValue(sharedPrefs.getString(TUTORIAL_SCREEN_CODE_HOME, null)));
            setTutorialSCNearBy(JsonUtil.readMapValue(sharedPrefs.getString(TUTORIAL_SCREEN_CODE_NEAR_BY, null)));
            setTutorialSCTimeLineLog(JsonUtil.readMapValue(sharedPrefs.getString(TUTORIAL_SCREEN_CODE_TIME_LINE_LOG, null)));
            setTutorialSCTimeLineCheckIn(JsonUtil.readMapValue(sharedPrefs.getString(TUTORIAL_SCREEN_CODE_TIME_LINE_CHECK_IN, null)));
            setTutorialSCMaps(JsonUtil.readMapValue(sharedPrefs.getString(TUTORIAL_SCREEN_CODE_MAPS, null)));
            setTutorialSCClip(JsonUtil.readMapValue(sharedPrefs.getString(TUTORIAL_SCREEN_CODE_CLIP, null)));
            setTutorialSCWifiSuggestion(JsonUtil.readMapValue(sharedPrefs.getString(TUTORIAL_SCREEN_CODE_WIFI_SUGGESTION, null)));

            //AWS結果
            setAwsResultS3Picture(sharedPrefs.getBoolean(AWS_RESULT_S3_PICTURE, false));

            // The setters above flagged nearly every key, so this flush rewrites the loaded state
            // and persists any defaults or adjustments made while loading, such as a newly
            // generated identifier or a forced false authFinished. Zero extension-area values and
            // null sent dates are still skipped.
            flush();
            Log.d(LOG_TAG, "LOAD PREFERENCE: " + sharedPrefs.getAll().keySet().toString());
        }
    }

    /**
     * Migrates an older preference layout into the current keys. It runs only when
     * "APP_VERSION_NAME" is absent and a lower-case "identifier" key is present; otherwise it
     * returns without touching storage.
     */
    @SuppressWarnings("unchecked")
    private static void upgrade() {
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(TjwifiApp.getContext());
        SharedPreferences.Editor editor = sharedPrefs.edit();

        // Every old value is taken from this map, which is read before the editor clears storage
        // below.
        Map<String, ?> all = sharedPrefs.getAll();
        // KEY_APP_VERSION_NAME is "APP_VERSION_NAME", so storage that already holds this
        // current-layout key skips the migration.
        if (all.containsKey(KEY_APP_VERSION_NAME)) {
            return;
        }
        if (!all.containsKey("identifier")) {
            return;
        }

        Log.d(LOG_TAG, "Old Profile: " + sharedPrefs.getAll().keySet().toString());

        // Wipes every stored key and applies at once, so keys of the old layout are gone before
        // the migrated values are written by the flush at the end.
        editor.clear();
        editor.apply();

        //アクティベイション
        Object activationObj = all.get("identifier");
        // Each old value is copied only when present with the expected type; a missing key or a
        // wrong type leaves the current field untouched.
        if (activationObj != null && activationObj instanceof String) {
            setIdentifier(UUID.fromString((String) activationObj));
        }
        // wifiControlled
        activationObj = all.get("wifiControlled");
        if (activationObj != null && activationObj instanceof Boolean) {
            setWifiControlled((Boolean) activationObj);
        }
        // homeNetworks
        activationObj = all.get("homeNetworks");
        // Only String elements are kept, each passed through WifiUtil.trimQuote; other elements
        // are dropped.
        if (activationObj != null && activationObj instanceof Set) {
            Set<String> ssids = new HashSet<>();
            for (Object ssid : (Set<?>) activationObj) {
                if (ssid != null && ssid instanceof String) {
                    ssids.add(WifiUtil.trimQuote((String) ssid));
                }
            }
            setHomeNetworks(ssids);
        }
        // gcmRegistrationId
        activationObj = all.get("gcmRegistrationId");
        if (activationObj != null && activationObj instanceof String) {
            setGcmRegistrationId((String) activationObj);
        }
        // accountRegisterDoneFlag, accountMappingDoneFlag
        Boolean accountRegisterDoneFlag = null;
        Boolean accountMappingDoneFlag = null;
        // Old accounts are a JSON array stored as a string; the loop picks the first JSONObject
        // element whose accountType is not blank. Example: [{}, {"accountType":"x"}] picks the
        // second element.
        activationObj = all.get("accounts");
        if (activationObj != null && activationObj instanceof String) {
            try {
                JSONArray json = new JSONArray((String) activationObj);
                JSONObject oldAccount = null;

                for (int i = 0, l = json.length(); i < l; i++) {
                    Object o = json.get(i);
                    if (o instanceof JSONObject && StringUtil.isNotBlank(JsonUtil.getString((JSONObject) o, "accountType"))) {
                        oldAccount = (JSONObject) o;
                        break;
                    }
                }
                // A new I2Account is installed before its fields are filled, so a JSONException
                // partway through leaves a partly filled account in place.
                if (oldAccount != null) {
                    I2Account i2Account = new I2Account();
                    Profile.setI2Account(i2Account);
                    String luid = JsonUtil.getString(oldAccount, "luid");
                    String epid = JsonUtil.getString(oldAccount, "epid");
                    String wisprUserName = JsonUtil.getString(oldAccount, "wisprUserName");
                    String wisprUserPassword = JsonUtil.getString(oldAccount, "wisprUserPassword");
                    String lastRegisteredGCMRegistrationId = JsonUtil.getString(oldAccount, "lastRegisteredGcmRegistrationId");
                    String contactId = JsonUtil.getString(oldAccount, "contactId");

                    // A missing expirationDate reads as 0, which is treated as no expiry and gives
                    // the account a null date.
                    long expirationDate = JsonUtil.getLong(oldAccount, "expirationDate", 0L);
                    String isRegisteredIbissUserString = JsonUtil.getString(oldAccount, "isRegisteredIbissUser");
                    // The old flags were stored as text and are parsed with Boolean.parseBoolean,
                    // so any text other than "true" in any letter case yields false; blank text
                    // leaves the flag null so it is not applied.
                    if (StringUtil.isNotBlank(isRegisteredIbissUserString)) {
                        accountRegisterDoneFlag = Boolean.parseBoolean(isRegisteredIbissUserString);
                    }
                    String isDoneMapStamacString = JsonUtil.getString(oldAccount, "isDoneMapStamac");
                    if (StringUtil.isNotBlank(isDoneMapStamacString)) {
                        accountMappingDoneFlag = Boolean.parseBoolean(isDoneMapStamacString);
                    }
                    i2Account.setLuid(luid);
                    i2Account.setEpid(epid);
                    i2Account.setWisprUserName(wisprUserName);
                    i2Account.setWisprPassword(wisprUserPassword);
                    i2Account.setContactId(contactId);
                    if (0 < expirationDate) {
                        i2Account.setExpirationDate(new Date(expirationDate));
                    } else {
                        i2Account.setExpirationDate(null);
                    }
                    i2Account.setLastRegisteredGCMRegistrationId(lastRegisteredGCMRegistrationId);
                    LLM.getInstace().writeEPID(epid);

                    // The status code is set only when the old wizardShown flag is Boolean true.
                    // Example: an expirationDate earlier than DateUtil.now() gives EXPIRED, a
                    // later one gives ACTIVE, and a zero date gives INITIALIZED.
                    Object wizardShownObj = all.get("wizardShown");
                    if (wizardShownObj != null && wizardShownObj instanceof Boolean && (Boolean) wizardShownObj) {
                        if (0 < expirationDate) {
                            if (expirationDate < DateUtil.now().getTime()) {
                                i2Account.setAccountStatusCode(Type.AccountStatusCode.EXPIRED.getValue());
                            } else {
                                i2Account.setAccountStatusCode(Type.AccountStatusCode.ACTIVE.getValue());
                            }
                        } else {
                            i2Account.setAccountStatusCode(Type.AccountStatusCode.INITIALIZED.getValue());
                        }
                    }
                }
            } catch (JSONException e) {
                // 失敗時はそれまでに取得できたフラグのみ反映する
            }
        }
        // A null flag means the old value was missing or blank, and the field keeps the value it
        // already had.
        if (accountRegisterDoneFlag != null) {
            setAccountRegisterDoneFlag(accountRegisterDoneFlag);
        }
        if (accountMappingDoneFlag != null) {
            setAccountMappingDoneFlag(accountMappingDoneFlag);
        }
        // Migrated installs get a fixed application-id prefix and are marked as not first-time
        // installs, overriding the true default that load() uses for that flag.
        setApplicationIdPrefix("01-");
        setFirstTimeInstallFlag(false);

        // Writes the migrated values under the new keys; load() reads them back right after
        // upgrade() returns.
        flush();
        Log.d(LOG_TAG, "New Profile: " + sharedPrefs.getAll().keySet().toString());
    }
}
