package jp.ne.wi2.tjwifi.common.util;

/**
 * 数字ユーティリティ
 */
public final class NumberUtil {

    /**
     * プライベートコンストラクタ
     */
    private NumberUtil() {
        // 何もしない
    }

    /**
     * 0
     */
    public static final int INT_ZERO = 0;

    /**
     * 0
     */
    public static final double DOUBLE_ZERO = 0.0;

    /**
     * 0
     */
    public static final String STRING_ZERO = "0";

    /**
     * 0
     */
    public static final Long LONG_ZERO = 0L;

    /**
     * 0
     */
    public static final Float FLOAT_ZERO = 0.0f;

    /**
     * int形への変換<br>
     * 入力値がnullまたは、空文字の場合、0を返却する
     */
    public static int toInt(String value) {
        return toInt(value, INT_ZERO);
    }

    /**
     * int形への変換<br>
     * 入力値がnullの場合、0を返却する
     */
    public static int toInt(Long value) {
        // The Long is parsed as text, so a value outside int range such as 3000000000 throws
        // NumberFormatException instead of wrapping.
        return toInt(nullToDefault(value, LONG_ZERO).toString(), INT_ZERO);
    }

    /**
     * int形への変換<br>
     * 入力値がnullの場合、0を返却する
     */
    public static int toInt(Double value) {
        // intValue truncates toward zero: 2.9 gives 2 and -2.9 gives -2; NaN gives 0 and values
        // beyond int range clamp to its limits.
        return nullToDefault(value, DOUBLE_ZERO).intValue();
    }

    /**
     * int形への変換<br>
     * 入力値がnullまたは、空文字の場合、defaultValを返却する
     */
    public static int toInt(String value, int defaultVal) {
        // Blankness is whatever StringUtil.isBlank decides; non-blank text like "1.5" or "abc"
        // reaches parseInt and throws.
        if (StringUtil.isBlank(value)) {
            return defaultVal;
        }
        return Integer.parseInt(value);
    }

    /**
     * Long形への変換<br>
     * 入力値がnullまたは、空文字の場合、0を返却する
     */
    public static Long toLong(String value) {
        return toLong(value, LONG_ZERO);
    }

    /**
     * Long形への変換<br>
     * 入力値がnullまたは、空文字の場合、defaultValを返却する
     */
    public static Long toLong(String value, Long defaultVal) {
        if (StringUtil.isBlank(value)) {
            return defaultVal;
        }

        return Long.parseLong(value);
    }

    /**
     * Long形への変換<br>
     * 入力値がnullの場合、0を返却する
     */
    public static Long toLong(Integer value) {
        // A null Integer becomes 0 first, so the text parsed is always a valid long and this
        // overload cannot throw.
        return toLong(nullToDefault(value).toString(), LONG_ZERO);
    }

    /**
     * double形への変換<br>
     * 入力値がnullまたは、空文字の場合、0.0を返却する
     */
    public static Double toDouble(String value) {
        return toDouble(value, DOUBLE_ZERO);
    }

    /**
     * double形への変換<br>
     * 入力値がnullの場合は0を自動セットする<br>
     * 文字列に変換して渡す。
     */
    public static Double toDouble(Long value) {
        return toDouble(nullToDefault(value, LONG_ZERO).toString(), DOUBLE_ZERO);
    }

    /**
     * double形への変換<br>
     * 入力値がnullの場合は0.0を自動セットする<br>
     * 文字列に変換して渡す。
     */
    public static Double toDouble(Float value) {
        // Going through Float.toString keeps the decimal the float prints as: 0.1f becomes 0.1,
        // while direct widening would give 0.10000000149011612.
        return toDouble(nullToDefault(value, FLOAT_ZERO).toString(), DOUBLE_ZERO);
    }

    /**
     * double形への変換<br>
     * 入力値がnullまたは、空文字の場合、defaultValを返却する
     */
    public static Double toDouble(String value, Double defaultVal) {
        if (StringUtil.isBlank(value)) {
            return defaultVal;
        }
        // parseDouble also accepts forms such as "1e3", "NaN" and "Infinity".
        return Double.parseDouble(value);
    }

    /**
     * double変換が可能かどうかチェックする<br>
     */
    public static boolean isDouble(String value) {
        boolean result = false;

        try {
            // Null input throws NullPointerException here and unparsable text throws
            // NumberFormatException; both land in the catch and give false. parseDouble trims
            // surrounding whitespace, so " 1.5 " counts as a double.
            Double.parseDouble(value);
            result = true;
        } catch (Exception e) {
            result = false;
        }

        return result;
    }

    /**
     * Integer変換<br>
     * 入力値がnullの場合は0を返す<br>
     */
    public static Integer nullToDefault(Integer value) {
        return nullToDefault(value, INT_ZERO);
    }

    /**
     * Long変換<br>
     * 入力値がnullの場合は0を返す<br>
     */
    public static Long nullToDefault(Long value) {
        return nullToDefault(value, LONG_ZERO);
    }

    /**
     * Double変換<br>
     * 入力値がnullの場合は0.0を返す<br>
     */
    public static Double nullToDefault(Double value) {
        return nullToDefault(value, DOUBLE_ZERO);
    }

    /**
     * NullまたはEmpty判定<br>
     * 入力値がnullの場合はtrueを返す<br>
     * 入力値が0の場合はtrueを返す<br>
     * 上記以外はfalseを返却する<br>
     */
    public static boolean isEmpty(Double value) {
        // This is an unboxed numeric comparison, so -0.0 counts as empty and NaN does not.
        return (nullToDefault(value) == 0);
    }

    /**
     * NotEmpty判定<br>
     * 入力値がnullの場合はfalseを返す<br>
     * 入力値が0の場合はfalseを返す<br>
     * 上記以外はtrueを返却する<br>
     */
    public static boolean isNotEmpty(Double value) {
        return !isEmpty(value);
    }

    /**
     * NullまたはEmpty判定<br>
     * 入力値がnullの場合はtrueを返す<br>
     * 入力値が0の場合はtrueを返す<br>
     * 上記以外はfalseを返却する<br>
     */
    public static boolean isEmpty(Long value) {

        return (nullToDefault(value).equals(LONG_ZERO));
    }

    /**
     * NotEmpty判定<br>
     * 入力値がnullの場合はfalseを返す<br>
     * 入力値が0の場合はfalseを返す<br>
     * 上記以外はtrueを返却する<br>
     */
    public static boolean isNotEmpty(Long value) {
        return !isEmpty(value);
    }

    /**
     * default値設定<br>
     * 入力値がnullの場合はdefaultValを返す<br>
     */
    public static Double nullToDefault(Double value, Double defaultVal) {
        // A null defaultVal is returned as is, so these overloads yield null when both arguments
        // are null.
        return value == null ? defaultVal : value;
    }

    /**
     * default値設定<br>
     * 入力値がnullの場合はdefaultValを返す<br>
     */
    public static Float nullToDefault(Float value, Float defaultVal) {
        return value == null ? defaultVal : value;
    }

    /**
     * default値設定<br>
     * 入力値がnullの場合はdefaultValを返す<br>
     */
    public static Integer nullToDefault(Integer value, Integer defaultVal) {
        return value == null ? defaultVal : value;
    }

    /**
     * default値設定<br>
     * 入力値がnullの場合はdefaultValを返す<br>
     */
    public static Long nullToDefault(Long value, Long defaultVal) {
        return value == null ? defaultVal : value;
    }
}
