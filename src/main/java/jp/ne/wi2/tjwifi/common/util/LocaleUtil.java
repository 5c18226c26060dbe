/*
 * Turns the device locale into the language codes used by API responses, web pages, log records
 * and the geocoder. getLangFromOSLocale is the shared core: it maps English to "en-us", keeps
 * Korean and Thai, accepts Chinese only with country CN or TW, and returns null for everything
 * else, which each caller replaces with its own fallback. getOSLocale reads the locale from the
 * app's resource configuration rather than Locale.getDefault, and isJapanese builds on that
 * string.
 */
package jp.ne.wi2.tjwifi.common.util;

import android.content.res.Resources;
import android.os.Build;

import java.util.Locale;

import jp.ne.wi2.tjwifi.TjwifiApp;

/**
 * Locale Utility.
 */
public final class LocaleUtil {
    /**
     * These codes are both the values returned to callers and, for KO and TH, the values compared
     * against Locale.getLanguage().
     */
    public static final String KO = "ko";
    public static final String TH = "th";
    public static final String EN_US = "en-us";
    public static final String ZH_CN = "zh-cn";
    public static final String ZH_TW = "zh-tw";
    /**
     * Taken from the JDK locale constants, so the comparisons below are against "en", "zh", "CN"
     * and "TW".
     */
    private static final String LANG_EN = Locale.ENGLISH.getLanguage();
    private static final String LANG_ZH = Locale.CHINESE.getLanguage();
    private static final String COUNTRY_CN = Locale.CHINA.getCountry();
    private static final String COUNTRY_TW = Locale.TAIWAN.getCountry();

    /**
     * Private Constructor.
     */
    private LocaleUtil() {
    }

    /**
     * Locale毎に決められているAPIからのレスポンスのlangに対応する言語を返す.<br>
     * Localeがこれ以外の言語の場合は米国を示す("en-us"を返す)
     * @return en-us or ko or zh-cn or zh-tw or th
     */
    public static String getLangWithInvalidLocaleToEnUs() {

        final String lang = getLangFromOSLocale(Locale.getDefault());

        // A null result means an unsupported locale; for example fr_FR becomes "en-us", and so
        // does zh_HK, because only the CN and TW countries are matched.
        return lang == null ? EN_US : lang;

    }

    /**
     * Webページ（アンケート・プレミアムコード等）の言語コードを返す.<br>
     * en-us→"en", zh-cn→"cn", zh-tw→"tw", ko→"ko", th→"th"（それ以外の言語は"en"）
     * @return en or cn or tw or ko or th
     */
    public static String getWebPlatformLangCode() {
        final String lang = getLangWithInvalidLocaleToEnUs();
        // ko and th pass through unchanged, while "en-us" and any unsupported locale reach the
        // final "en".
        if (ZH_CN.equals(lang)) {
            return "cn";
        } else if (ZH_TW.equals(lang)) {
            return "tw";
        } else if (KO.equals(lang) || TH.equals(lang)) {
            return lang;
        }
        return "en";
    }

    public static String getOSLocale() {
        Resources systemResources = TjwifiApp.getContext().getResources();
        Locale locale;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // On API 24 and above, this picks the first of the user's configured locales that the
            // app's assets also provide, instead of reading the single legacy locale field.
            locale = systemResources.getConfiguration().getLocales().getFirstMatch(systemResources.getAssets().getLocales());
        } else {
            locale = systemResources.getConfiguration().locale;
        }
        String str = locale.toString();
        if (str.contains("#")) {
            // 例）"zh_TW_#Hant" → "zh-Hant_TW"
            String[] strs = str.split("#");
            // strs[1] holds everything after '#', so any script, plus whatever follows it, is
            // moved between the language and the country.
            if (strs.length > 1) {
                str = locale.getLanguage() + "-" + strs[1] + "_" + locale.getCountry();
            }
        }
        // The limit is 10 characters; a longer result, such as one that carries extensions, is cut
        // back to language_country, for example "zh_TW".
        if (str.length() > 10) {
            // 長すぎる場合は言語と国のみにする
            str = locale.getLanguage() + "_" + locale.getCountry();
        }
        return str;
    }

    /**
     * LogFormat用にOSに設定されたLocaleから決められているAPIからのレスポンスのlangに対応する言語を返す.<br>
     * LogFormat用に使用なので上述のレスポンスのlangに対応する言語が存在しない場合にはnullではなくOSに設定されたLocaleの値を返す.
     * @return en-us/ko/zh-cn/zh-tw/th/OSに設定されたLocaleの値
     */
    public static String getLogLang() {

        final Locale locale = Locale.getDefault();

        // Only exact en_US gives "en-us"; other English locales such as en_GB return their raw
        // toString "en_GB" here, whereas getLangFromOSLocale would map them to "en-us".
        if (Locale.US.equals(locale)) {
            return EN_US;
        }

        if (LANG_EN.equals(locale.getLanguage())) {
            return locale.toString();
        }

        final String lang = getLangFromOSLocale(locale);

        // An unsupported locale is logged by its raw form, for example "fr_FR", instead of null.
        return lang == null ? locale.toString() : lang;
    }

    public static String getCountryName() {
        // The country of the default locale is shown in Japanese.
        return Locale.getDefault().getDisplayCountry(Locale.JAPANESE);
    }

    private static String getLangFromOSLocale(final Locale locale) {
        final String language = locale.getLanguage();

        // Language is checked before country, so any English locale maps to "en-us", while zh with
        // a country other than CN or TW falls through to null.
        if (LANG_EN.equals(language)) {
            return EN_US;
        } else if (KO.equals(language) || TH.equals(language)) {
            return language;
        }
        final String country = locale.getCountry();
        if (LANG_ZH.equals(language)) {
            if (COUNTRY_CN.equals(country)) {
                return ZH_CN;
            } else if (COUNTRY_TW.equals(country)) {
                return ZH_TW;
            }
        }
        return null;
    }

    /**
     * 住所をLocation上の緯度・経度に変換するためのGeocoderオブジェクトに渡すLocaleを取得.<br>
     * 韓国語、タイ語、簡体字中国語、繁体字中国語のみをサポート.<br>
     * それ以外は"en-us"のLocaleを返す
     * @return Geocoder用のLocale
     */
    public static Locale getLocaleForGeocoder() {
        // Supported locales are returned as they are, keeping their country and any variant,
        // rather than as a code string.
        final Locale locale = Locale.getDefault();

        final String language = locale.getLanguage();
        if (KO.equals(language) || TH.equals(language)) {
            return locale;
        }

        final String country = locale.getCountry();
        if (LANG_ZH.equals(language)) {
            if (COUNTRY_CN.equals(country)) {
                return locale;
            } else if (COUNTRY_TW.equals(country)) {
                return locale;
            }
        }
        // This returns US English, with language "en" and country "US".
        // English locales reach this line too, since there is no English branch above.
        return Locale.US;
    }

    public static String getOSLangInJapanese() {
        return Locale.getDefault().getDisplayLanguage(Locale.JAPANESE);
    }

    public static boolean isJapanese() {
        // This tests substrings of the lowercased resource locale, so "ja_JP" passes; it follows
        // getOSLocale, not Locale.getDefault.
        String locale = getOSLocale();
        return locale.toLowerCase().contains("ja") && locale.toLowerCase().contains("jp");
    }
}
