/*
 * Checks e-mail addresses for a simplified syntax and a maximum length in two separate methods.
 * Blank input is handled differently: the format check accepts it only when not required, and the
 * length check accepts null.
 */
package jp.ne.wi2.tjwifi.common.validation;

import java.util.regex.Pattern;

import jp.ne.wi2.tjwifi.common.util.StringUtil;

/**
 * 入力チェック
 */
public final class Validator {

    /** メールアドレスの最大文字数 */
    private static final int EMAIL_MAX_LENGTH = 255;

    /** メールアドレスの書式（ローカル部@ドメイン、ドメインは"."区切りで2つ以上） */
    private static final Pattern EMAIL_PATTERN = Pattern.compile(
            "^[A-Za-z0-9!#$%&'*+/=?^_`{|}~-]+(\\.[A-Za-z0-9!#$%&'*+/=?^_`{|}~-]+)*"
                    + "@[A-Za-z0-9]([A-Za-z0-9-]*[A-Za-z0-9])?(\\.[A-Za-z0-9]([A-Za-z0-9-]*[A-Za-z0-9])?)+$");

    /**
     * プライベートコンストラクタ
     */
    private Validator() {
        // インスタンス生成させない
    }

    /**
     * メールアドレスの書式チェック
     *
     * @param email メールアドレス
     * @param required 必須の場合true（falseの場合、空は正しいとする）
     * @return 正しい場合true
     */
    public static boolean validateEmail(String email, boolean required) {
        if (StringUtil.isBlank(email)) {
            return !required;
        }
        // matches needs the whole string to fit; the domain needs at least one dot, and its labels
        // cannot start or end with a hyphen, so a dotless domain fails.
        return EMAIL_PATTERN.matcher(email).matches();
    }

    /**
     * メールアドレスの文字数チェック
     *
     * @param email メールアドレス
     * @return 255文字以下の場合true
     */
    public static boolean validateEmailStringCount(String email) {
        // Counts UTF-16 units, so a character outside the BMP uses two of the 255.
        return email == null || email.length() <= EMAIL_MAX_LENGTH;
    }
}
