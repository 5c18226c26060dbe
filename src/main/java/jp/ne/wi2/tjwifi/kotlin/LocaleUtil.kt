/*
 * Static locale helpers, exposed to Java through @JvmStatic on a companion object, turn the device
 * language string into the codes other code needs: a Google Maps language, a LanguageType, an SSID
 * language code, and a landing-page URL picked from a language-keyed map. Most read the current
 * language from the common LocaleUtil of the same name, and the MCC and IMSI helpers read device
 * values through SystemUtil, mapping a null IMSI to an empty string.
 */
package jp.ne.wi2.tjwifi.kotlin

import java.util.HashMap

import jp.ne.wi2.tjwifi.TjwifiApp
import jp.ne.wi2.tjwifi.common.consts.Type
import jp.ne.wi2.tjwifi.common.util.NumberUtil
import jp.ne.wi2.tjwifi.common.util.StringUtil
import jp.ne.wi2.tjwifi.common.util.SystemUtil

class LocaleUtil {

    companion object {

        /**
         *
         * 現在の設定言語を返す。
         *
         * @return
         */
        @JvmStatic
        fun getLocale():String = jp.ne.wi2.tjwifi.common.util.LocaleUtil.getLangWithInvalidLocaleToEnUs()

        /** getLocale() read as a property (LocaleUtil.locale). */
        val locale: String
            /**
             * The explicit JVM name is required because the default getter name, getLocale, would
             * clash on the JVM with the getLocale() function above.
             */
            @JvmName("localeValue") get() = getLocale()


        /**
         *
         * 端末設定言語をもとにGoogle Mapの言語を返す。
         *
         * @return
         */
        @JvmStatic
        fun getGoogleMapLocale():String =
                when(LocaleUtil.getLocale()){
                    "en-us" -> "en"
                    "ko"    -> "ko"
                    "th"    -> "th"
                    "zh-cn" -> "zh-CN"
                    "zh-tw" -> "zh-TW"
                    else    -> "en"
                }

        /**
         *
         * 言語タイプを返す。
         *
         * @param locale
         * @return
         */
        @JvmStatic
        fun getLanguageType(locale:String): Type.LanguageType {
            var type: Type.LanguageType

            // Matching is exact and case-sensitive, and anything not listed, such as "ja" or
            // "zh-HK", falls to ENGLISH. For example, "zh-Hans" gives CHINESE_CN and "ko_KO" gives
            // KOREA.
            when(locale){
                "en-US", "en-us", "en_US" -> type = Type.LanguageType.ENGLISH     // 英語

                "ko-KO","ko-ko","ko_KO","ko" -> type = Type.LanguageType.KOREA      // 韓国語
                "th-TH","th-th","th_TH","th" -> type = Type.LanguageType.THAI       // タイ語
                "zh-CN"  -> type = Type.LanguageType.CHINESE_CN // 中国語(簡体字)
                "zh-TW"  -> type = Type.LanguageType.CHINESE_TW // 中国語(繁体字)

                "zh-cn"  -> type = Type.LanguageType.CHINESE_CN // 中国語(簡体字)
                "zh_CH"  -> type = Type.LanguageType.CHINESE_CN // 中国語(簡体字)

                "zh-Hans"  -> type = Type.LanguageType.CHINESE_CN // 中国語(簡体字)

                "zh-tw"  -> type = Type.LanguageType.CHINESE_TW // 中国語(繁体字)
                "zh_TW"  -> type = Type.LanguageType.CHINESE_TW // 中国語(繁体字)

                "zh-Hant"  -> type = Type.LanguageType.CHINESE_TW // 中国語(繁体字)

                else    -> type = Type.LanguageType.ENGLISH     // 英語
            }

            return type

        }

        /**
         *
         * ロケールで渡された言語コードをSSID用のコードに変更する。
         *
         *   "en" = 英語
         *   "ko" = 韓国語
         *   "th" = タイ語
         *   "zh-cn" = 簡体中国語
         *   "zh-tw" = 繁体中国語
         *
         * @param locale
         * @return
         */
        @JvmStatic
        fun getLanguageSsid(locale:String):String? {
            // Only the first two characters pick the language, so "en-GB" returns "en" and "ko_KR"
            // returns "ko". For Chinese the full string decides: "zh_TW" becomes "zh-tw", while
            // "zh" alone or "zh-HK" returns null. An empty input returns an empty string, and a
            // one-character input such as "e" returns null.
            val localeLang:String    = if (2 > locale.length) locale else locale.substring(0,2)
            val iLang:String?
            when (localeLang) {
                "" -> iLang = localeLang
                "en" -> iLang = localeLang
                "ko" -> iLang = localeLang
                "th" -> iLang = localeLang
                "zh" -> iLang = when (locale) {
                    "zh-cn" -> "zh-cn"
                    "zh-CN" -> "zh-cn"
                    "zh-Cn" -> "zh-cn"
                    "zh-cN" -> "zh-cn"
                    "zh_cn" -> "zh-cn"
                    "zh_CN" -> "zh-cn"
                    "zh_Cn" -> "zh-cn"
                    "zh_cN" -> "zh-cn"
                    "zh-Hans" -> "zh-cn"
                    else -> { when (locale) {
                        "zh-tw" -> "zh-tw"
                        "zh-TW" -> "zh-tw"
                        "zh-Tw" -> "zh-tw"
                        "zh-tW" -> "zh-tw"
                        "zh_tw" -> "zh-tw"
                        "zh_TW" -> "zh-tw"
                        "zh_Tw" -> "zh-tw"
                        "zh_tW" -> "zh-tw"
                        "zh-Hant" -> "zh-tw"
                        else    -> null
                    }}
                }
                "null" -> iLang = ""
                else    -> iLang = null
            }
            return iLang
        }

        /**
         *
         * ローカライズしたLPのURLを返す。
         *
         * @param lpUrlList LPのURLたち。
         * @return
         */
        @JvmStatic
        fun getLpUrl(lpUrlList: HashMap<String, String>):String{
            // HashMap iteration order is unspecified, so when several keys would match, which URL
            // is returned is not fixed. For a Chinese system language the key, with "_" turned
            // into "-", must equal the whole language ignoring case: with "zh-tw", key "zh_TW"
            // matches but "zh" does not. Other languages match on the key's first two characters,
            // so with "ko", key "ko-KR" matches.
            for ((lang, url) in lpUrlList){
                // Systemの言語と比較
                if(LocaleUtil.getLocale().startsWith("zh")){
                    // "zh_CH"だったら中身を"zh-CH"に直すだけ
                    val iLang:String = if(true == lang.contains("_")) lang.replace("_","-") else lang
                    if(LocaleUtil.getLocale().compareTo(iLang, true) == 0){
                        return url
                    }
                    // A Chinese system language never falls through to the two-letter prefix test
                    // below.
                    continue
                }
                if(!StringUtil.isBlank(lang)){
                    // substring(0,2) requires every non-blank key to be at least two characters
                    // long.
                    if(true == LocaleUtil.getLocale().startsWith(lang.substring(0,2))){
                        return url
                    }
                }
            }

            // With no match, the choice falls back to an English or unlabelled URL.
            return LocaleUtil.getLangEnOrNull(lpUrlList)
        }

        /**
         *
         * 言語が"en"のLPのURLを返す。なければ言語指定なしのURLを返す。
         *
         * @param lpUrlList
         * @return
         */
        @JvmStatic
        fun getLangEnOrNull(lpUrlList: HashMap<String, String>):String{
            // The result is never null: it stays empty when the map has neither an "en"-prefixed
            // key nor a blank key.
            var iUrl:String = ""

            for ((lang, url) in lpUrlList){
                // A blank-key URL is kept only as a fallback and the loop goes on. The first
                // "en"-prefixed key found replaces it and ends the search.
                if(true == StringUtil.isBlank(lang)){
                    iUrl = url
                }
                else if(true == lang.startsWith("en")){
                    iUrl = url
                    break
                }
            }

            return iUrl
        }

        /**
         * ログ用ロケールを返す。
         *
         * @return ログ用ロケール
         */
        @JvmStatic
        fun getLogLocale():String{
            return jp.ne.wi2.tjwifi.common.util.LocaleUtil.getLogLang()
        }

        /**
         * MCCを返す。
         * @return
         */
        @JvmStatic
        fun getMcc():Int? = SystemUtil.getMcc(TjwifiApp.getContext())?.let { NumberUtil.toInt(it) }

        /**
         * IMSIを返す。
         * @return
         */
        @JvmStatic
        fun getImsi():String = SystemUtil.getImsi(TjwifiApp.getContext())?:""
    }
}
