/*
 * Converts dates to and from strings, does calendar arithmetic, and computes ages and Monday-based
 * week numbers. Every format and parse builds a new SimpleDateFormat with Locale.US, so no
 * formatter instance is shared between threads and digits do not follow the device locale. Only
 * the one-argument parseDate and formatTimezoneJst fix the zone to Asia/Tokyo; the other format
 * and parse methods use the device's default zone. getWeekOfMonth and getDateFromWeekNumber both
 * use createMondayCalendar, so a week number produced by the first is read back the same way by
 * the second.
 */
package jp.ne.wi2.tjwifi.common.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import jp.ne.wi2.tjwifi.common.log.Log;

/**
 * 日付ユーティリティ
 */
public final class DateUtil {

    private static final String LOG_TAG = DateUtil.class.getSimpleName();

    /** 日本時間 */
    private static final String TIMEZONE_JST = "Asia/Tokyo";

    /** APIの日時書式（日本時間） */
    private static final String API_DATE_TIME_FORMAT = "yyyy/MM/dd HH:mm:ss";

    /** ISO8601書式 */
    private static final String ISO8601_FORMAT = "yyyy-MM-dd'T'HH:mm:ssXXX";

    /**
     * プライベートコンストラクタ
     */
    private DateUtil() {
        // インスタンス生成させない
    }

    /**
     * 現在日時を返す。
     */
    public static Date now() {
        return new Date();
    }

    /**
     * 現在日時（エポックミリ秒）を返す。
     */
    public static Long getTime() {
        return System.currentTimeMillis();
    }

    /**
     * 現在日時（エポックミリ秒）を10進文字列で返す。
     */
    public static String getTimeString() {
        return String.valueOf(System.currentTimeMillis());
    }

    /**
     * 日付を書式で文字列にする（端末のタイムゾーン）。
     */
    public static String format(Date date, String format) {
        // Uses the device's default time zone; Locale.US keeps month and day names the same
        // whatever the device locale is.
        return new SimpleDateFormat(format, Locale.US).format(date);
    }

    /**
     * 日付を書式・ロケール・タイムゾーンを指定して文字列にする。
     */
    public static String format(Date date, String format, Locale locale, TimeZone timeZone) {
        SimpleDateFormat sdf = new SimpleDateFormat(format, locale);
        // The zone has to be set before format, or the device default zone is used.
        sdf.setTimeZone(timeZone);
        return sdf.format(date);
    }

    /**
     * 日付を日本時間で文字列にする。
     */
    public static String formatTimezoneJst(Date date, String format) {
        return format(date, format, Locale.US, TimeZone.getTimeZone(TIMEZONE_JST));
    }

    /**
     * 日付をISO8601形式（例: 2024-01-02T03:04:05+09:00）で文字列にする。
     */
    public static String formatISO8601(Date date) {
        // The XXX pattern prints the device zone's offset as +09:00, or Z when the offset is zero.
        return format(date, ISO8601_FORMAT);
    }

    /**
     * 経過時間（ナノ秒）を秒（小数3桁）にする。
     */
    public static double formatElapsedTime(long elapsedNanos) {
        // Converts to milliseconds, rounds to a whole millisecond, then divides by 1000; e.g.
        // 1,234,567,890 ns → 1234.56789 ms → 1235 → 1.235 s.
        return Math.round(elapsedNanos / 1000000.0) / 1000.0;
    }

    /**
     * APIの日時文字列（yyyy/MM/dd HH:mm:ss、日本時間）をDateにする。
     *
     * @return 変換できない場合null
     */
    public static Date parseDate(String date) {
        // Blank input, null included, returns null without logging.
        if (StringUtil.isBlank(date)) {
            return null;
        }
        SimpleDateFormat sdf = new SimpleDateFormat(API_DATE_TIME_FORMAT, Locale.US);
        // The API string carries no zone, so it is read as Japan time: 2018/01/02 09:00:00 becomes
        // the instant 2018-01-02T00:00:00Z.
        sdf.setTimeZone(TimeZone.getTimeZone(TIMEZONE_JST));
        try {
            // The default lenient parsing rolls over out-of-range fields, e.g. month 13 into
            // January of the next year, and text after the pattern is ignored.
            return sdf.parse(date);
        } catch (ParseException e) {
            Log.w(LOG_TAG, "日付の変換に失敗しました。 date=" + date);
            return null;
        }
    }

    /**
     * 日付文字列を書式でDateにする（端末のタイムゾーン）。
     *
     * @return 変換できない場合null
     */
    public static Date parseDate(String date, String format) {
        if (StringUtil.isBlank(date)) {
            return null;
        }
        try {
            // Parsed in the device's default zone, unlike the one-argument overload.
            return new SimpleDateFormat(format, Locale.US).parse(date);
        } catch (ParseException e) {
            Log.w(LOG_TAG, "日付の変換に失敗しました。 date=" + date + ", format=" + format);
            return null;
        }
    }

    /**
     * 日数を加算する。
     */
    public static Date addDay(Date date, int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Adding to DAY_OF_MONTH carries into month and year, e.g. January 31 plus 1 gives
        // February 1; negative days go back.
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return calendar.getTime();
    }

    /**
     * 誕生日から現在の年齢を計算する。
     */
    public static int calcAge(Date birthday) {
        Calendar birth = Calendar.getInstance();
        birth.setTime(birthday);
        Calendar today = Calendar.getInstance();
        // Raw year difference, e.g. 24 for a 2000-05-10 birthday on 2024-05-09, which the check
        // below lowers to 23.
        int age = today.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
        // 今年の誕生日（月日）がまだ来ていない場合は1歳引く
        if (today.get(Calendar.MONTH) < birth.get(Calendar.MONTH)
                || (today.get(Calendar.MONTH) == birth.get(Calendar.MONTH)
                && today.get(Calendar.DAY_OF_MONTH) < birth.get(Calendar.DAY_OF_MONTH))) {
            age--;
        }
        return age;
    }

    /**
     * 月の第何週か（月曜始まり、1から）を返す。
     */
    public static int getWeekOfMonth(Date date) {
        Calendar calendar = createMondayCalendar();
        calendar.setTime(date);
        // With weeks starting Monday and one minimal day, week 1 is the part of the month before
        // its first Monday; if the 1st is a Sunday, the 1st alone is week 1 and Monday the 2nd
        // starts week 2.
        return calendar.get(Calendar.WEEK_OF_MONTH);
    }

    /**
     * 今週の月曜日（0時0分）を返す。
     */
    public static Date getWeekOfMonday() {
        return getWeekOfMonday(now());
    }

    /**
     * 指定日の週の月曜日（0時0分）を返す。
     */
    public static Date getWeekOfMonday(Date date) {
        Calendar calendar = createMondayCalendar();
        calendar.setTime(date);
        // Moves to the Monday of the same Monday-started week, so a Sunday maps to the Monday six
        // days earlier, which may fall in the previous month.
        calendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        // Clearing the time fields gives local midnight of that Monday.
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime();
    }

    /**
     * 年月と週番号から、その週の月曜日を返す。
     *
     * @param yearMonth 年月文字列（例: "201801"）
     * @param format yearMonthの書式（例: "yyyyMM"）
     * @param weekNumber 月の週番号（getWeekOfMonthの値）
     * @return その週の月曜日。年月を変換できない場合null
     */
    public static Date getDateFromWeekNumber(String yearMonth, String format, int weekNumber) {
        // With a format such as yyyyMM the day defaults to the 1st at midnight in the device zone.
        Date firstDay = parseDate(yearMonth, format);
        if (firstDay == null) {
            return null;
        }
        Calendar calendar = createMondayCalendar();
        calendar.setTime(firstDay);
        // Week-of-month and weekday are applied to the month's first day; when the 1st is a
        // Wednesday, week 1 resolves to the Monday two days earlier, in the previous month.
        calendar.set(Calendar.WEEK_OF_MONTH, weekNumber);
        calendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime();
    }

    /**
     * 月曜始まりのカレンダーを作成する。
     */
    private static Calendar createMondayCalendar() {
        Calendar calendar = Calendar.getInstance();
        calendar.setFirstDayOfWeek(Calendar.MONDAY);
        // One minimal day makes the week that holds the 1st week 1, which both week-number methods
        // rely on.
        calendar.setMinimalDaysInFirstWeek(1);
        return calendar;
    }
}
