/*
 * Converts between Boolean values and the DB's flag strings, and parses loose text back to a
 * boolean with a fallback chosen by the caller.
 */
package jp.ne.wi2.tjwifi.common.util;

import jp.ne.wi2.tjwifi.common.consts.Type;

/**
 * 真偽値ユーティリティ<br>
 * DBのフラグは "T"/"F"（Type.BooleanType）で保持する。
 */
public final class BooleanUtil {

    /**
     * プライベートコンストラクタ
     */
    private BooleanUtil() {
        // インスタンス生成させない
    }

    /**
     * 真偽値をフラグ文字列（"T"/"F"）にする。nullは"F"。
     */
    public static String booleanToString(Boolean value) {
        // Both null and false become the FALSE flag, so a stored flag cannot tell null from false.
        return (value != null && value) ? Type.BooleanType.TRUE.getValue() : Type.BooleanType.FALSE.getValue();
    }

    /**
     * 文字列を真偽値にする。<br>
     * "T"/"true"/"1" は true、"F"/"false"/"0" は false（大文字小文字は問わない）。
     * 空白やそれ以外の文字列はデフォルト値を返す。
     */
    public static boolean stringToBool(String value, boolean defaultValue) {
        if (StringUtil.isBlank(value)) {
            return defaultValue;
        }
        String trimmed = value.trim();
        // The flag letters and the words compare ignoring case, while the Flag values compare
        // exactly; " t " trims to "t" and gives true.
        if (Type.BooleanType.TRUE.getValue().equalsIgnoreCase(trimmed) || "true".equalsIgnoreCase(trimmed)
                || Type.Flag.ON.getValue().equals(trimmed)) {
            return true;
        }
        if (Type.BooleanType.FALSE.getValue().equalsIgnoreCase(trimmed) || "false".equalsIgnoreCase(trimmed)
                || Type.Flag.OFF.getValue().equals(trimmed)) {
            return false;
        }
        // Anything unrecognised, such as "yes" or "2", falls through to the caller's default.
        return defaultValue;
    }
}
