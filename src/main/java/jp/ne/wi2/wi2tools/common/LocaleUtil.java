/*
 * Maps the device locale onto the app's supported language codes (English as en-us, Korean, Thai,
 * Simplified and Traditional Chinese) and reports locale details for display, logs and geocoding.
 * getLangFromOSLocale is the shared rule: it returns EN_US, KO, TH, ZH_CN, ZH_TW or null, and each
 * caller chooses its own fallback for null. getOSLocale reads the locale from a Context's
 * resources rather than Locale.getDefault, and isJapanese builds on its text; getLanguageSsid
 * applies a separate mapping to a plain string.
 */
package jp.ne.wi2.wi2tools.common;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;

import java.util.Locale;

/**
 * ロケールに関するユーティリティクラス.
 */
public final class LocaleUtil {
    /**
     * Lower-case, hyphen-separated codes, unlike Locale.toString, which joins with an underscore,
     * as in en_US.
     */
    public static final String EN_US = "en-us";
    public static final String KO = "ko";
    public static final String TH = "th";
    public static final String ZH_CN = "zh-cn";
    public static final String ZH_TW = "zh-tw";

    private LocaleUtil() {
    }

    /**
     * Taken from the JDK's built-in locales so comparisons use the same codes that
     * Locale.getDefault reports.
     */
    private static final String LANG_EN = Locale.ENGLISH.getLanguage();
    private static final String LANG_ZH = Locale.CHINESE.getLanguage();

    private static final String COUNTRY_CN = Locale.CHINA.getCountry();
    private static final String COUNTRY_TW = Locale.TAIWAN.getCountry();

    /**
     * OSの言語に合わせたロケールを取得する。 (サポート言語以外の場合はデフォルトを返す。)
     *
     * @return ロケール文字列( ハイフォン（-）)
     */
    public static String getLangWithInvalidLocaleToEnUs() {
        // Unsupported languages fall back to en-us; for example ja_JP, or zh_HK, whose country is
        // neither CN nor TW.
        String lang = getLangFromOSLocale(Locale.getDefault());

        if (lang == null) {
            lang = EN_US;
        }
        return lang;
    }

    /**
     * OSの言語設定よりロケールを取得する.
     *
     * @param context コンテキスト
     * @return ロケール (ex. ja_JP)
     */
    public static String getOSLocale(Context context) {
        Resources resources = context.getResources();
        Locale locale;
        // From API 24 there is a locale list, and getFirstMatch picks the user's first locale that
        // the app's assets support; older releases expose a single locale.
        if (Build.VERSION.SDK_INT >= 24) {
            locale = resources.getConfiguration().getLocales().getFirstMatch(resources.getAssets().getLocales());
        } else {
            locale = resources.getConfiguration().locale;
        }
        String localeString = locale.toString();
        // A locale with a script prints as, for example, zh_TW_#Hant; splitting on # and
        // rebuilding gives zh-Hant_TW.
        if (localeString.contains("#")) {
            String[] split = localeString.split("#");
            if (split.length > 1) {
                localeString = locale.getLanguage() + "-" + split[1] + "_" + locale.getCountry();
            }
        }
        // Extensions make the text long; ja_JP_#u-ca-japanese becomes ja-u-ca-japanese_JP above,
        // 19 characters, and is cut back here to ja_JP.
        if (localeString.length() > 10) {
            localeString = locale.getLanguage() + "_" + locale.getCountry();
        }

        return localeString;
    }

    /**
     * OSの言語設定よりロケールを取得する(ログ出力用).
     *
     * @return ロケール (ex. ja_JP)
     */
    public static String getLogLang() {

        Locale locale = Locale.getDefault();
        // en_US gives en-us, other English locales keep their toString form such as en_GB, and
        // unsupported languages fall back to toString such as ja_JP.
        if (Locale.US.equals(locale)) {
            return EN_US;
        }
        if (LANG_EN.equals(locale.getLanguage())) {
            return locale.toString();
        }

        String lang = getLangFromOSLocale(locale);
        if (lang == null) {
            return locale.toString();
        }
        return lang;
    }

    /**
     * OSの言語設定より国名を取得する.
     *
     * @return 国名 (ex. 日本)
     */
    public static String getCountryName() {
        Locale locale = Locale.JAPANESE;
        return Locale.getDefault().getDisplayCountry(locale);
    }

    /**
     * OSの言語設定から対応ロケールに合わせた言語を取得する.
     *
     * @param locale ロケール
     * @return 対応ロケール
     */
    private static String getLangFromOSLocale(Locale locale) {
        String lang = locale.getLanguage();
        if (LANG_EN.equals(lang)) {
            return EN_US;
        }
        // サポート言語以外の場合はnullを返す
        if ((KO.equals(lang) || TH.equals(lang))) {
            return lang;
        }

        String country = locale.getCountry();
        if (LANG_ZH.equals(lang)) {
            if (COUNTRY_CN.equals(country)) {
                return ZH_CN;
            } else if (COUNTRY_TW.equals(country)) {
                return ZH_TW;
            }
        }
        return null;
    }

    /**
     * ジオコーダに渡すデフォルトの言語設定を取得する.
     *
     * @return OSの言語設定から対応ロケールに合わせた言語
     */
    public static Locale getLocaleForGeocoder() {
        Locale locale = Locale.getDefault();
        String lang = locale.getLanguage();
        // English is not matched here, so every English locale except en_US, like other
        // unsupported ones, is replaced by Locale.US; supported locales pass through unchanged.
        if ((KO.equals(lang) || TH.equals(lang))) {
            return locale;
        }

        String country = locale.getCountry();
        if (LANG_ZH.equals(lang)) {
            if (COUNTRY_CN.equals(country)) {
                return locale;
            } else if (COUNTRY_TW.equals(country)) {
                return locale;
            }
        }
        return Locale.US;
    }

    /**
     * OSの言語設定を日本語表記で取得する.
     *
     * @return 日本語表記での言語 (ex. 日本語)
     */
    public static String getOSLangInJapanese() {
        return Locale.getDefault().getDisplayLanguage(Locale.JAPANESE);
    }

    public static boolean isJapanese(Context context) {
        String locale = getOSLocale(context);
        // Both substrings must appear in the lower-cased text from getOSLocale; ja_JP matches,
        // while ja alone does not.
        return locale.toLowerCase().contains("ja") && locale.toLowerCase().contains("jp");
    }

    /**
     * SSID文字列から言語を取得する.
     *
     * @param ssid ssid
     */
    public static String getLanguageSsid(String ssid) {
        String lang = "";
        if (Utility.isNullOrEmpty(ssid)) {
            return lang;
        }

        String language;
        // en, ko and th are matched on the first two characters, case-sensitively, so en-US gives
        // en; the Chinese forms must match the whole string ignoring case, so zh-Hans gives zh-cn
        // and anything else gives "".
        if (ssid.length() < 2) {
            language = ssid;
        } else {
            language = ssid.substring(0, 2);
        }
        if ("en".equals(language) || "ko".equals(language) || "th".equals(language)) {
            lang = language;
        } else if ("zh-cn".equalsIgnoreCase(ssid) || "zh-Hans".equalsIgnoreCase(ssid)) {
            lang = ZH_CN;
        } else if ("zh-tw".equalsIgnoreCase(ssid) || "zh-Hant".equalsIgnoreCase(ssid)) {
            lang = ZH_TW;
        }

        return lang;
    }
}
