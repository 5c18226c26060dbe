package jp.ne.wi2.wi2tools.common;

/**
 * 数値のユーティリティクラス.
 */
public final class NumberUtil {

    /** ミリ秒換算 秒. */
    public static final long SEC_MS = 1000;
    /** ミリ秒換算 分. */
    public static final long MIN_MS = SEC_MS * 60;
    /** ミリ秒換算 時. */
    public static final long HOUR_MS = MIN_MS * 60;
    /** ミリ秒換算 日. */
    public static final long DAY_MS = HOUR_MS * 24;
    /** ミリ秒換算 週. */
    public static final long WEEK_MS = DAY_MS * 7;
    /** ミリ秒換算 月(30日). */
    public static final long MONTH_MS = DAY_MS * 30;
    /** ミリ秒換算 年(365日). */
    public static final long YEAR_MS = DAY_MS * 365;

    /** 数値の初期値 整数の0. */
    public static final int INT_ZERO = 0;
    /** 数値の初期値 整数の0文字列. */
    public static final String STRING_ZERO = "0";
    /** 数値の初期値 ロング値の0. */
    public static final Long LONG_ZERO = 0L;
    /** 数値の初期値 単精度浮動小数点. */
    public static final Float FLOAT_ZERO = 0f;
    /** 数値の初期値 倍精度浮動小数点. */
    public static final double DOUBLE_ZERO = 0d;

    private NumberUtil() {
    }

    /**
     * 文字列を数値に変換する. 文字列が空の場合は 0 を返す.
     *
     * @param numString 変換元の文字列
     * @return 変換後の数値
     */
    public static int toInt(String numString) {
        return toInt(numString, INT_ZERO);
    }

    /**
     * Long型の数値を変換する.
     *
     * @param longNum Long型の数値
     * @return 変換後の数値
     */
    public static int toInt(Long longNum) {
        // The value goes through its string form, so a Long outside int range, e.g. 3000000000,
        // throws NumberFormatException instead of wrapping.
        String numString = nullToDefault(longNum, LONG_ZERO).toString();
        return toInt(numString, INT_ZERO);
    }

    /**
     * Double型の数値を変換する.
     *
     * @param doubleNum Double型の数値
     * @return 変換後の数値
     */
    public static int toInt(Double doubleNum) {
        Double num = nullToDefault(doubleNum, DOUBLE_ZERO);
        // intValue truncates toward zero, e.g. -1.9 gives -1. NaN gives 0, and out-of-range values
        // clamp to the int limits.
        return num.intValue();
    }

    /**
     * 文字列を数値に変換する. 文字列が空の場合は def を返す.
     *
     * @param numString 変換元の文字列
     * @param def 文字列が空の場合の数値
     * @return 変換後の数値
     */
    public static int toInt(String numString, int def) {
        // Blank and "null"-like strings give def. Text that is not a plain integer throws
        // NumberFormatException, e.g. "1.5", or " 7", because the original untrimmed string is
        // parsed.
        if (Utility.isNullOrEmpty(numString)) {
            return def;
        }
        return Integer.parseInt(numString);
    }

    /**
     * ロングに変換する.
     *
     * @param numString 変換元の文字列
     * @return ロング値
     */
    public static Long toLong(String numString) {
        return toLong(numString, LONG_ZERO);
    }

    /**
     * ロングに変換する.
     *
     * @param numString 変換元の文字列
     * @param def 文字列が空の場合の値
     * @return ロング値
     */
    public static Long toLong(String numString, Long def) {
        if (Utility.isNullOrEmpty(numString)) {
            return def;
        }
        // Same rules as toInt: "1.0" or "12L" throws, while empty-like input gives def.
        return Long.parseLong(numString);
    }

    /**
     * Integer型の数値を変換する.
     *
     * @param intNum Integer型の数値
     * @return 変換後の数値
     */
    public static Long toLong(Integer intNum) {
        String numString = nullToDefault(intNum, INT_ZERO).toString();
        return toLong(numString, LONG_ZERO);
    }

    /**
     * double型に変換する.
     *
     * @param numString 変換元の文字列
     * @return double値
     */
    public static Double toDouble(String numString) {
        return toDouble(numString, DOUBLE_ZERO);
    }

    /**
     * Long型の数値を変換する.
     *
     * @param longNum Long型の数値
     * @return 変換後の数値
     */
    public static Double toDouble(Long longNum) {
        String numString = nullToDefault(longNum, LONG_ZERO).toString();
        return toDouble(numString, DOUBLE_ZERO);
    }

    /**
     * Float型の数値を変換する.
     *
     * @param floatNum Float型の数値
     * @return 変換後の数値
     */
    public static Double toDouble(Float floatNum) {
        // The Float goes through its decimal string, so 0.1f becomes 0.1 and not
        // 0.10000000149011612.
        String numString = nullToDefault(floatNum, FLOAT_ZERO).toString();
        return toDouble(numString, DOUBLE_ZERO);
    }

    /**
     * double型に変換する.
     *
     * @param numString 変換元の文字列
     * @param def 値がない場合のデフォルトの値
     * @return double値
     */
    public static Double toDouble(String numString, Double def) {
        // isNullOrEmpty treats "NaN" as empty, so that text gives def and not Double.NaN.
        if (Utility.isNullOrEmpty(numString)) {
            return def;
        }
        return Double.parseDouble(numString);
    }

    /**
     * double型に変換できるかチェックする。
     *
     * @param numString 文字列
     * @return true:数字に変換できる。false:文字列は数字ではない
     */
    public static boolean isDouble(String numString) {
        try {
            // Any exception counts as not a number, including the NullPointerException for null.
            // Leading and trailing spaces are accepted.
            Double.parseDouble(numString);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Integer型のnullをデフォルト値に置換する.
     *
     * @param num 対象数字
     * @return 置換後の数値
     */
    public static Integer nullToDefault(Integer num) {
        return nullToDefault(num, INT_ZERO);
    }

    /**
     * Long型のnullをデフォルト値に置換する.
     *
     * @param num 対象数字
     * @return 置換後の数値
     */
    public static Long nullToDefault(Long num) {
        return nullToDefault(num, LONG_ZERO);
    }

    /**
     * Double型のnullをデフォルト値に置換する.
     *
     * @param num 対象数字
     * @return 置換後の数値
     */
    public static Double nullToDefault(Double num) {
        return nullToDefault(num, DOUBLE_ZERO);
    }

    /**
     * Doubleオブジェクトが0 or nullかチェックする
     *
     * @param value チェックするDouble値
     * @return true:0 or null / false:0以外の数値が設定されている
     */
    public static boolean isEmpty(Double value) {
        // The comparison is exact: -0.0 counts as empty, and NaN does not.
        return nullToDefault(value) == 0.0;
    }

    /**
     * Doubleオブジェクトが0 or null以外かチェックする
     *
     * @param value チェックするDouble値
     * @return false:0 or null / true:0以外の数値が設定されている
     */
    public static boolean isNotEmpty(Double value) {
        return !isEmpty(value);
    }

    /**
     * Longオブジェクトが0 or nullかチェックする
     *
     * @param value チェックするLong値
     * @return true:0 or null / false:0以外の数値が設定されている
     */
    public static boolean isEmpty(Long value) {
        // Long.equals compares values, so any Long holding 0 counts as empty.
        return nullToDefault(value).equals(LONG_ZERO);
    }

    /**
     * Longオブジェクトが0 or null以外かチェックする
     *
     * @param value チェックするLong値
     * @return false:0 or null / true:0以外の数値が設定されている
     */
    public static boolean isNotEmpty(Long value) {
        return !isEmpty(value);
    }

    /**
     * Double型のnullをデフォルト値に置換する.
     *
     * @param num 対象数字
     * @param def デフォルト値
     * @return 置換後の数値
     */
    public static Double nullToDefault(Double num, Double def) {
        if (num == null) {
            return def;
        }
        return num;
    }

    /**
     * Float型のnullをデフォルト値に置換する.
     *
     * @param num 対象数字
     * @param def デフォルト値
     * @return 置換後の数値
     */
    public static Float nullToDefault(Float num, Float def) {
        if (num == null) {
            return def;
        }
        return num;
    }

    /**
     * Integer型のnullをデフォルト値に置換する.
     *
     * @param num 対象数字
     * @param def デフォルト値
     * @return 置換後の数値
     */
    public static Integer nullToDefault(Integer num, Integer def) {
        if (num == null) {
            return def;
        }
        return num;
    }

    /**
     * Long型のnullをデフォルト値に置換する.
     *
     * @param num 対象数字
     * @param def デフォルト値
     * @return 置換後の数値
     */
    public static Long nullToDefault(Long num, Long def) {
        if (num == null) {
            return def;
        }
        return num;
    }
}
