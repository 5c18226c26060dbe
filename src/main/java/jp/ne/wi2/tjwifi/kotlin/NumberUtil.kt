/*
 * Gives Kotlin and Java code number conversion, default-for-null and emptiness helpers. Every
 * function forwards its arguments unchanged to the matching method of
 * jp.ne.wi2.tjwifi.common.util.NumberUtil and returns that result, so this class adds no rules of
 * its own. @JvmStatic on each function lets Java call NumberUtil.toInt(...) without going through
 * Companion.
 */
package jp.ne.wi2.tjwifi.kotlin

import kotlin.jvm.JvmStatic

class NumberUtil {

    companion object {

        /**
         * The delegate must be named in full because it shares this class's simple name. A bare
         * NumberUtil.toInt(str) would resolve to this companion and call itself without end.
         */
        @JvmStatic
        fun toInt(str: String): Int {
            return jp.ne.wi2.tjwifi.common.util.NumberUtil.toInt(str)
        }

        @JvmStatic
        fun toInt(lng: Long?): Int {
            return jp.ne.wi2.tjwifi.common.util.NumberUtil.toInt(lng)
        }

        @JvmStatic
        fun toInt(dbl: Double?): Int {
            return jp.ne.wi2.tjwifi.common.util.NumberUtil.toInt(dbl)
        }

        /**
         * What counts as unparsable and when defaultValue is used is decided entirely by the
         * delegate.
         */
        @JvmStatic
        fun toInt(str: String, defaultValue: Int): Int {
            return jp.ne.wi2.tjwifi.common.util.NumberUtil.toInt(str, defaultValue)
        }

        @JvmStatic
        fun toLong(str: String): Long {
            return jp.ne.wi2.tjwifi.common.util.NumberUtil.toLong(str)
        }

        @JvmStatic
        fun toLong(integer: Int?): Long {
            return jp.ne.wi2.tjwifi.common.util.NumberUtil.toLong(integer)
        }

        @JvmStatic
        fun toLong(str: String, defaultValue: Long?): Long {
            return jp.ne.wi2.tjwifi.common.util.NumberUtil.toLong(str, defaultValue)
        }

        /**
         * This is the only conversion that takes a nullable String. The other String overloads
         * require non-null input.
         */
        @JvmStatic
        fun toDouble(str: String?): Double {
            return jp.ne.wi2.tjwifi.common.util.NumberUtil.toDouble(str)
        }

        @JvmStatic
        fun toDouble(lng: Long?): Double {
            return jp.ne.wi2.tjwifi.common.util.NumberUtil.toDouble(lng)
        }

        @JvmStatic
        fun toDouble(flt: Float?): Double {
            return jp.ne.wi2.tjwifi.common.util.NumberUtil.toDouble(flt)
        }

        @JvmStatic
        fun toDouble(str: String, defaultValue: Double?): Double {
            return jp.ne.wi2.tjwifi.common.util.NumberUtil.toDouble(str, defaultValue)
        }

        /**
         * The one-argument forms rely on the delegate's built-in default. The two-argument forms
         * pass the caller's default through.
         */
        @JvmStatic
        fun nullToDefault(value: Int?): Int {
            return jp.ne.wi2.tjwifi.common.util.NumberUtil.nullToDefault(value)
        }

        @JvmStatic
        fun nullToDefault(value: Int?, defaultValue: Int?): Int {
            return jp.ne.wi2.tjwifi.common.util.NumberUtil.nullToDefault(value, defaultValue)
        }

        @JvmStatic
        fun nullToDefault(value: Long?): Long {
            return jp.ne.wi2.tjwifi.common.util.NumberUtil.nullToDefault(value)
        }

        @JvmStatic
        fun nullToDefault(value: Long?, defaultValue: Long?): Long {
            return jp.ne.wi2.tjwifi.common.util.NumberUtil.nullToDefault(value, defaultValue)
        }

        @JvmStatic
        fun nullToDefault(value: Float?, defaultValue: Float?): Float {
            return jp.ne.wi2.tjwifi.common.util.NumberUtil.nullToDefault(value, defaultValue)
        }

        @JvmStatic
        fun nullToDefault(value: Double?): Double {
            return jp.ne.wi2.tjwifi.common.util.NumberUtil.nullToDefault(value)
        }

        @JvmStatic
        fun nullToDefault(value: Double?, defaultValue: Double?): Double {
            return jp.ne.wi2.tjwifi.common.util.NumberUtil.nullToDefault(value, defaultValue)
        }

        val DOUBLE_ZERO: Double = 0.0

        /**
         * The Double and Long overloads of isEmpty and isNotEmpty each go to the delegate overload
         * of the same type.
         */
        @JvmStatic
        fun isEmpty(value: Double?): Boolean {
            return jp.ne.wi2.tjwifi.common.util.NumberUtil.isEmpty(value)
        }

        @JvmStatic
        fun isNotEmpty(value: Double?): Boolean {
            return jp.ne.wi2.tjwifi.common.util.NumberUtil.isNotEmpty(value)
        }


        @JvmStatic
        fun isEmpty(value: Long?): Boolean {
            return jp.ne.wi2.tjwifi.common.util.NumberUtil.isEmpty(value)
        }

        @JvmStatic
        fun isNotEmpty(value: Long?): Boolean {
            return jp.ne.wi2.tjwifi.common.util.NumberUtil.isNotEmpty(value)
        }
    }
}
