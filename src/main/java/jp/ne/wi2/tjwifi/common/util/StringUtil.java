/*
 * Null-tolerant string checks and conversions, a short count formatter, and substitution of
 * placeholder tokens with font-icon characters taken from string resources. Blank means null,
 * empty, or only characters that trim removes.
 */
package jp.ne.wi2.tjwifi.common.util;

import android.content.Context;

import java.text.DecimalFormat;

import jp.ne.wi2.tjwifi.R;
import jp.ne.wi2.tjwifi.TjwifiApp;

/**
 * 文字列ユーティリティ
 */
public final class StringUtil {

    /**
     * プライベートコンストラクタ
     */
    private StringUtil() {
        // インスタンス生成させない
    }

    /**
     * 空白判定<br>
     * null、空文字、空白のみの場合true
     */
    public static boolean isBlank(String value) {
        // trim only removes characters up to U+0020, so a full-width space U+3000 is not blank.
        return value == null || value.trim().length() == 0;
    }

    /**
     * 非空白判定
     */
    public static boolean isNotBlank(String value) {
        return !isBlank(value);
    }

    /**
     * すべて非空白か判定
     */
    public static boolean isNotBlanks(String... values) {
        // A null array gives false, while an empty array passes the loop and gives true.
        if (values == null) {
            return false;
        }
        for (String value : values) {
            if (isBlank(value)) {
                return false;
            }
        }
        return true;
    }

    /**
     * nullの場合、デフォルト値を返却する
     */
    public static String nullToDefault(String value, String defaultValue) {
        return value == null ? defaultValue : value;
    }

    /**
     * 文字列比較（null同士は等しい）
     */
    public static boolean equals(String value1, String value2) {
        if (value1 == null) {
            return value2 == null;
        }
        return value1.equals(value2);
    }

    /**
     * 文字列変換<br>
     * nullの場合は空文字を返却する
     */
    public static String toString(Object value) {
        return value == null ? "" : value.toString();
    }

    /**
     * 件数表示用文字列<br>
     * 1000未満はそのまま、1000以上は "1.2K"、100万以上は "3.4M" の形式にする
     */
    public static String calculationCount(long count) {
        // 0.# prints at most one decimal and drops a trailing .0.
        DecimalFormat format = new DecimalFormat("0.#");
        if (count >= 1000000L) {
            // Floors to one decimal so the value is cut, not rounded: 1,999,999 → floor(19.99999)
            // = 19 → 1.9M.
            return format.format(Math.floor(count / 100000.0) / 10.0) + "M";
        } else if (count >= 1000L) {
            // e.g. 1,000 → 1K, and 999,999 → floor(9999.99) / 10 → 999.9K.
            return format.format(Math.floor(count / 100.0) / 10.0) + "K";
        }
        // Negative counts also pass through unchanged.
        return String.valueOf(count);
    }

    /**
     * フォントアイコン置換<br>
     * メッセージ中の置換対象（{checkin}, {clip}）をフォントアイコンの文字に置き換える。
     */
    public static String replaceFontIcon(String value) {
        // Null and blank text are returned as given.
        if (isBlank(value)) {
            return value;
        }
        Context context = TjwifiApp.getContext();
        // String.replace is literal and replaces every occurrence, the check-in token first, then
        // the clip token.
        return value
                .replace(context.getString(R.string.replace_target_checkin), context.getString(R.string.font_icon_check_box_in))
                .replace(context.getString(R.string.replace_target_clip), context.getString(R.string.font_icon_paperclip));
    }
}
