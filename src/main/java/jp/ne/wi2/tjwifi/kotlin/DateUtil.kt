/*
 * Turns epoch-millisecond strings into formatted dates and turns elapsed time into localized
 * phrases; most other members simply forward to the common DateUtil. Strings from timeString are
 * read back by dateFromTimeString, which the three timeStringToDateString variants call before
 * formatting. calculateElapsedTime measures from the clock returned by getTime and compares the
 * result against the millisecond constants declared here.
 */
package jp.ne.wi2.tjwifi.kotlin

import java.util.Date
import java.util.Locale
import java.util.TimeZone

import jp.ne.wi2.tjwifi.common.util.LocalizeUtil

class DateUtil {
    companion object {
        val LOG_TAG = DateUtil::class.java.name

        /** 2分  */
        val TWO_MINUTES = 1000 * 60 * 2L
        /** 1時間  */
        val ONE_HOUR = 1000 * 60 * 60L
        /** 2時間  */
        val TWO_HOURS = 1000 * 60 * 60 * 2L
        /** 1日  */
        val ONE_DAY = 1000 * 60 * 60 * 24L
        /** 2日  */
        val TWO_DAYS = 1000 * 60 * 60 * 24 * 2L
        /** 1週間  */
        val ONE_WEEK = 1000 * 60 * 60 * 24 * 7L
        /** 30日（1ヶ月）  */
        val ONE_MONTH = 1000 * 60 * 60 * 24 * 30L
        /** 60日（2ヶ月）  */
        val TWO_MONTHS = 1000 * 60 * 60 * 24 * 60L
        /** 365日（1年）  */
        val ONE_YEAR = 1000 * 60 * 60 * 24 * 365L
        /** 730日（2年）  */
        val TWO_YEARS = 1000 * 60 * 60 * 24 * 730L

        /**
         * timeStringをformatで文字列に整形します。
         *
         * @param timeString
         * @param format
         * @return formatに整形された文字列
         */
        @JvmStatic
        fun timeStringToDateString(timeString: String, format: String): String {
            // The format argument only shapes the output, because dateFromTimeString does not use
            // it for parsing.
            val date = dateFromTimeString(timeString, format)!!
            return jp.ne.wi2.tjwifi.common.util.DateUtil.format(date, format)
        }

        @JvmStatic
        fun timeStringToDateString(timeString: String, format: String, locale: Locale): String {
            // Parsing is the same as above, but the output uses the given locale and is always
            // rendered in the Asia/Tokyo zone, whatever the device zone is.
            val date = dateFromTimeString(timeString, format)!!
            return jp.ne.wi2.tjwifi.common.util.DateUtil.format(
                date,
                format,
                locale,
                TimeZone.getTimeZone("Asia/Tokyo")
            )
        }

        @JvmStatic
        fun timeStringToDateStringTimezoneJst(timeString: String, format: String): String {
            // The input is again read as epoch milliseconds, and the JST rendering is left to the
            // common formatTimezoneJst.
            val date = dateFromTimeString(timeString, format)!!
            return jp.ne.wi2.tjwifi.common.util.DateUtil.formatTimezoneJst(date, format)
        }

        /**
         * timeStringをDateに変換します。
         *
         * @param timeString
         * @param format
         * @return timeStringのDate
         */
        @JvmStatic
        fun dateFromTimeString(timeString: String, format: String): Date? {
            // timeString goes to NumberUtil.toLong and is used as milliseconds since the epoch,
            // and format plays no part; parseDate is the method that reads text laid out by a
            // pattern.
            val timeLong = jp.ne.wi2.tjwifi.common.util.NumberUtil.toLong(timeString)
            return Date(timeLong)
        }

        // Same clock as getTime, returned as decimal digits so it can be read back by
        // dateFromTimeString. A property, read as DateUtil.timeString (Java: getTimeString()).
        @JvmStatic
        val timeString: String
            get() = System.currentTimeMillis().toString()

        /**
         * Uses the same System.currentTimeMillis clock as timeString, and is the "now" that
         * calculateElapsedTime measures from.
         */
        @JvmStatic
        fun getTime(): Long {
            return System.currentTimeMillis()
        }

        /**
         * DateをDateの文字列を返します。
         *
         * @param date
         * @param format
         * @return Dateの文字列
         */
        @JvmStatic
        fun dateStringFromDate(date: Date, format: String): String {
            return jp.ne.wi2.tjwifi.common.util.DateUtil.format(date, format)
        }

        /**
         * 経過時間を時間文字列に変換します。
         *
         * @param epoch
         * @return 変換した時間
         */
        @JvmStatic
        fun calculateElapsedTime(epoch: Long): String {
            // The absolute value makes past and future epochs read alike. Each smaller unit comes
            // from what remains after the larger ones, with a month fixed at 30 days and a year at
            // 365.
            val diff = Math.abs(getTime() - epoch)
            val year = diff / ONE_YEAR
            val month = (diff - ONE_YEAR * year) / ONE_MONTH
            val day = (diff - ONE_YEAR * year - ONE_MONTH * month) / ONE_DAY
            val hour = (diff - ONE_YEAR * year - ONE_MONTH * month - ONE_DAY * day) / ONE_HOUR
            val min = (diff - ONE_YEAR * year - ONE_MONTH * month - ONE_DAY * day - ONE_HOUR * hour) / (1000 * 60)

            val str: String
            // The strict > checks pick the coarsest unit exceeded, and a value exactly on a
            // boundary falls to the next branch. Example: 3 days 5 hours = 277,200,000 ms exceeds
            // TWO_DAYS (172,800,000), so day = 3 and the result is "3" plus Icmn023. Exactly
            // 172,800,000 ms gives Icmn024 instead. Between one and two of a unit, a fixed phrase
            // without a number is used. Two minutes or less gives Icmn028.
            if (diff > TWO_YEARS) {
                str = year.toString() + LocalizeUtil.localizable("Icmn019")
            } else if (diff > ONE_YEAR) {
                str = LocalizeUtil.localizable("Icmn020")
            } else if (diff > TWO_MONTHS) {
                str = month.toString() + LocalizeUtil.localizable("Icmn021")
            } else if (diff > ONE_MONTH) {
                str = LocalizeUtil.localizable("Icmn022")
            } else if (diff > TWO_DAYS) {
                str = day.toString() + LocalizeUtil.localizable("Icmn023")
            } else if (diff > ONE_DAY) {
                str = LocalizeUtil.localizable("Icmn024")
            } else if (diff > TWO_HOURS) {
                str = hour.toString() + LocalizeUtil.localizable("Icmn025")
            } else if (diff > ONE_HOUR) {
                str = LocalizeUtil.localizable("Icmn026")
            } else if (diff > TWO_MINUTES) {
                str = min.toString() + LocalizeUtil.localizable("Icmn027")
            } else {
                str = LocalizeUtil.localizable("Icmn028")
            }
            return str
        }

        /**
         * From here on, each member only forwards to jp.ne.wi2.tjwifi.common.util.DateUtil, so
         * results for bad input are decided there.
         */
        @JvmStatic
        fun now(): Date {
            return jp.ne.wi2.tjwifi.common.util.DateUtil.now()
        }

        @JvmStatic
        fun parseDate(date: String, format: String): Date? {
            return jp.ne.wi2.tjwifi.common.util.DateUtil.parseDate(date, format)
        }

        @JvmStatic
        fun format(date: Date, format: String): String {
            return jp.ne.wi2.tjwifi.common.util.DateUtil.format(date, format)
        }

        @JvmStatic
        fun getWeekOfMonth(date: Date): Int {
            return jp.ne.wi2.tjwifi.common.util.DateUtil.getWeekOfMonth(date)
        }

        @JvmStatic
        fun getWeekOfMonday(date: Date): Date {
            return jp.ne.wi2.tjwifi.common.util.DateUtil.getWeekOfMonday(date)
        }

        @JvmStatic
        fun getWeekOfMonday(): Date {
            return jp.ne.wi2.tjwifi.common.util.DateUtil.getWeekOfMonday()
        }
    }
}
