package jp.ne.wi2.wi2tools.common;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * ユティリティクラス.
 */
public final class Utility {

	/**
	 * enumを文字列より生成する.
	 * 
	 * @param enumType
	 *            enum型
	 * @param value
	 *            文字列
	 * @return enum
	 */
	public static <E extends Enum<E>> E enumString(Class<E> enumType, String value) {
		// Matches on toString(), not name(), so an enum that overrides toString is matched by that
		// text. An unmatched or null value gives the first constant.
		E[] enumArray = enumType.getEnumConstants();
		for (E enumValue : enumArray) {
			if (enumValue.toString().equals(value)) {
				return enumValue;
			}
		}
		// 見つからない場合は先頭の要素を返す
		return enumArray[0];
	}

	/**
	 * enumをインデックスより生成する.
	 * 
	 * @param enumType
	 *            enum型
	 * @param value
	 *            インデックス値
	 * @return enum
	 */
	public static <E extends Enum<E>> E enumInt(Class<E> enumType, int value) {
		// value is the ordinal; a value out of range throws ArrayIndexOutOfBoundsException.
		return enumType.getEnumConstants()[value];
	}

	/**
	 * 文字列が空文字かどうかを判断する.
	 * 
	 * @param value
	 *            判断対象となる文字列
	 * @return null/空文字/nullを意味する文字列の場合、true
	 */
	public static boolean isNullOrEmpty(final String value) {
		if (value == null) {
			return true;
		}
		// 全角空白・空白を除去
		final String hankakuString = value.replaceAll("　","").replaceAll("\\s", "");
		if (hankakuString.length() == 0) {
			return true;
		}

		// Spaces are removed before comparing, so " n u l l " also counts as empty.
		return hankakuString.equalsIgnoreCase("NULL") || hankakuString.equalsIgnoreCase("Nil")
				|| hankakuString.equalsIgnoreCase("Nan") || hankakuString.equals("''") || hankakuString.equals("\"\"");
	}

	public static boolean isNotBlank(String str) {
		return !isNullOrEmpty(str);
	}

	/**
	 * 文字列がクォートされているかどうかを判定する。
	 * @param s クォートの有無を判定する文字列。
	 * @return クォートされていれば<code>true</code>、クォートされていないか {@code s.length()} が 2 未満なら
	 * <code>false</code>。
	 */
	private static boolean isQuoted(String s) {
		return (s != null && 2 <= s.length() && s.charAt(0) == '"' && s.charAt(s.length() - 1) == '"');
	}

	@Nullable
	public static String trimQuotes(@Nullable String s) {
		if (s == null || s.isEmpty()) {
			return s;
		}
		// Any number of quotes is stripped from each end on its own, e.g. "\"\"a\"" gives "a" and
		// "\"a" also gives "a".
		return s.replaceAll("^\"*", "").replaceAll("\"*$", "");
	}

	public static boolean equalsIgnoreQuote(String s1, String s2) {
		if (s1 == null || s2 == null) {
			return false;
		}
		return trimQuotes(s1).equals(trimQuotes(s2));
	}

	/**
	 * 文字列を {@code "} で囲って返す。ただし、既に {@code "} で囲われている場合は何もしない。
	 *
	 * @param value 文字列。
	 * @return 文字列を両端から {@code "} で囲った文字列。
	 */
	@NonNull
	public static String convertToQuotedString(@NonNull String value) {
		if (TextUtils.isEmpty(value)) {
			return "";
		}
		int lastIndex = value.length() - 1;
		// After the isEmpty check lastIndex is always >= 0. A lone '"' counts as already quoted
		// and is returned unchanged.
		return lastIndex >= 0 && (value.charAt(0) != '"' || value.charAt(lastIndex) != '"') ? "\"" + value + "\"" : value;
	}

	/**
	 * Hex(16進数のバイト列)からString型の文字列に変換するメソッド<br>
	 * (ex.)bytes =
	 * [(byte)0x31,(byte)0x32,(byte)0x33,(byte)0x34,(byte)0x35] -> return
	 * "3132333435"
	 * 
	 * @param bytes
	 *            16進数のバイト列
	 * @return 16進数の文字列
	 */
	public static String bytesToHex(byte[] bytes) {
		char[] hexChars = new char[bytes.length * 2];
		for (int j = 0; j < bytes.length; j++) {
			// The mask removes sign extension, so the byte -1 becomes 255 and gives "FF" instead
			// of a negative index.
			final int v = bytes[j] & 0xFF;
			hexChars[j * 2] = hexArray[v >>> 4];
			hexChars[j * 2 + 1] = hexArray[v & 0x0F];
		}
		return new String(hexChars);
	}

	/** 16進数の定義 */
	private static final char[] hexArray = "0123456789ABCDEF".toCharArray();

}
