/*
 * Builds a multi-line text dump of any object by reflection: the class name and identity hash,
 * then every non-static field from the topmost superclass down to the object's own class, one
 * "name=value" per indented line. Values go through appendValue, which quotes strings and
 * characters, formats dates, expands arrays recursively and otherwise uses the value's own
 * toString. A per-thread nesting counter, raised on entry and lowered in a finally block, sets the
 * indentation, so a dump produced from inside another dump's field toString is indented one tab
 * deeper.
 */
package jp.ne.wi2.tjwifi.common.util;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Stack;

public final class ToStringUtil {

	protected ToStringUtil() {
		// Do Nothing.
	}

	/**
	 * リフレクションでインスタンスのフィールドを文字列化する。
	 *
	 * @param instance
	 * @return
	 */
	public static String buildToString(final Object instance) {
		// A null instance yields a null reference, not the text "null", and the nesting level is
		// left untouched.
		if (null == instance) {
			return null;
		}
	    
		Class<?> instanceClass = instance.getClass();

		// 出力文字列作成
		StringBuilder result = new StringBuilder(STRING_BUILDER_INITIAL_BUFFER_SIZE);
		// The level is raised before the try so that the finally block always lowers it exactly
		// once, even when reflection throws; the first call on a thread moves it from 0 to 1.
		incrementLevel();
		try {
			    
		// thisからObjectまでをループ
		Stack<Class<?>> parent = new Stack<Class<?>>();
		// Pushing from the instance's class up to Object means popping later yields Object first,
		// so superclass fields are printed before subclass fields.
		for (Class<?> clazz = instanceClass; null != clazz; clazz =
		clazz.getSuperclass()) {
		 parent.push(clazz);
		}
			    
		// クラス名と参照値
		result.append(instanceClass.getName()).append('@').append(System.identityHashCode(instance));
		result.append(ToStringUtil.FIELDS_BEGIN).append(LINE_SEPARATOR);
			    
		// タブ
		String levelTab = getLevelTab();
			    
		// ループ
		while (!parent.empty()) {
		 Class<?> clazz = parent.pop();
		 Field[] fields = clazz.getDeclaredFields();
		 int fieldSize = fields.length;
		 for (int index = 0; index < fieldSize; index++) {
		  Field field = fields[index];
		  // Needed before field.get so private and protected fields can be read.
		  field.setAccessible(true);
		  // Any static field, final or not, is left out of the dump.
		  if (checkStaticFinal(field)) {
		   continue;
		  }
		  // タブ、項目名
		  result.append(levelTab).append(ToStringUtil.TAB);
		  result.append(field.getName()).append(ToStringUtil.VALUE_SEPARATOR);

		  // 値
		  Object fieldInstance = null;
		  try {
		   // If this throws, the value stays null and is printed as "<null>".
		   fieldInstance = field.get(instance);
		  } catch (IllegalAccessException e) {
		   // フィールドの操作権限は付与済みのため、取り出せないことはあり得ない。
		  }
		  appendValue(result, fieldInstance);

		  // カンマ
		  if (hasNextField(fields, index, parent)) {
		   // 次のカラムがある
		   // または、次のループの対象となるクラスがある。
		   result.append(ToStringUtil.FIELD_SEPARATOR);
		  }

		  // 改行
		  result.append(LINE_SEPARATOR);
		 }
		}

		// 閉じかっこ
		result.append(levelTab).append(ToStringUtil.FIELDS_END).append(LINE_SEPARATOR);
		return result.toString();
		} finally {
		decrementLevel();
		}
	}

    /**
     * ネストのレベルを上げる。
     */
    private static void incrementLevel() {
        // The ThreadLocal starts each thread at 0, so the outermost call sets 1.
        Integer level = toStringLevel.get();
        level = level + 1;
        toStringLevel.set(level);
    }

    /**
     * ネストのレベルを下げる。
     */
    private static void decrementLevel() {
        Integer level = toStringLevel.get();
        level = level - 1;
        // Removing the entry at 0 leaves no value behind on the thread; the next get starts again
        // from initialValue.
        if (0 == level.intValue()) {
            toStringLevel.remove();
        } else {
            toStringLevel.set(level);
        }
    }

    /**
     * ネストのレベルに応じたIndentの文字列を取得する。
     * 
     * @return String, Indentの文字列
     */
    private static String getLevelTab() {
        Integer level = toStringLevel.get();
        // Writes level minus one tabs: level 3 gives two tabs, level 1 none.
        StringBuilder result = new StringBuilder(level.intValue());
        for (int index = 1; index < level.intValue(); index++) {
            result.append(ToStringUtil.TAB);
        }
        return result.toString();
    }

	/**
	 * 定数
	 */

	/** toStringメソッドの文字列ビルダー 初期バッファサイズ */
	private static final int STRING_BUILDER_INITIAL_BUFFER_SIZE = 512;
	/** 配列の開始 */
	private static final char ARRAY_BEGIN = '{';
	/** 配列の終了 */
	private static final char ARRAY_END = '}';
	/** インスタンスの開始 */
	private static final char FIELDS_BEGIN = '[';
	/** インスタンスの終了 */
	private static final char FIELDS_END = ']';
	/** シングルクォート */
	private static final char SINGLE_QUOTE = '\'';
	/** ダブルクォート */
	private static final char DOUBLE_QUOTE = '\"';
	/** バリューセパレータ */
	private static final char VALUE_SEPARATOR = '=';
	/** フィールドセパレータ */
	private static final char FIELD_SEPARATOR = ',';
	/** タブ */
	private static final char TAB = '\t';
	/**
	 * The platform line separator, so output differs between "\n" and "\r\n" systems.
	 */
	private static final String LINE_SEPARATOR = System.getProperty("line.separator");

	/**
	 * 変数
	 */
	/** toStringがネストしているレベル */
	private static ThreadLocal<Integer> toStringLevel = new ThreadLocal<Integer>() {
		@Override
		protected Integer initialValue() {
			return Integer.valueOf(0);
		}
	};

	/**
	 * 指定した文字列ビルダーに対象オブジェクトの値を追加する。
	 * 
	 * @param result
	 *            StringBuilder, 文字列ビルダー
	 * @param value
	 *            Object, 対象オブジェクト
	 */
	private static void appendValue(StringBuilder result, Object value) {
		// オブジェクトがない場合
		if (null == value) {
			result.append("<null>");
		}
		// 配列の場合
		else if (value.getClass().isArray()) {
			// 配列のラップ開始
			result.append(ARRAY_BEGIN);
			// 配列の項目数分ループ
			int length = Array.getLength(value);
			// Each element is appended recursively, so nested arrays nest braces: an int[][] of
			// {1,2} and {3} becomes {{1,2},{3}}; primitive elements come back boxed from
			// Array.get.
			for (int index = 0; index < length; index++) {
				// インスタンスの追加
				appendValue(result, Array.get(value, index));
				// カンマの付加
				if (index + 1 < length) {
					result.append(FIELD_SEPARATOR);
				}
			}
			// 配列のラップ終了
			result.append(ARRAY_END);
		}
		// 文字列の場合
		else if (value instanceof String) {
			result.append(DOUBLE_QUOTE).append(value).append(DOUBLE_QUOTE);
		}
		// 文字の場合
		else if (value instanceof Character) {
			result.append(SINGLE_QUOTE).append(value).append(SINGLE_QUOTE);
		}
		// 日付の場合
		else if (value instanceof Date) {
			// A new formatter per value means no formatter instance is shared across threads; it
			// uses the default time zone and locale.
			DateFormat dateFormat = new SimpleDateFormat(
					"yyyy/MM/dd HH:mm:ss.SSS");
			result.append(dateFormat.format((Date) value));
		}
		// その他の場合(objectのtoStringに委譲)
		else {
			// Uses the object's toString; if that calls buildToString, the raised level indents
			// the nested dump.
			result.append(value);
		}
	}

	/**
	 * 対象フィールドがstaticか判定する。
	 * 
	 * @param field
	 *            Field, 対象フィールド
	 * @return boolean, staticの場合はtrue
	 */
	private static boolean checkStaticFinal(Field field) {
		// フィールドのmodifierを取得
		int modifier = field.getModifiers();
		// static final または static の場合にtrueを返す。
		return (Modifier.isStatic(modifier) && Modifier.isFinal(modifier))
				|| (Modifier.isStatic(modifier) && !Modifier.isFinal(modifier));
	}

	/**
	 * 後続に出力対象のフィールドがあるか判定する。
	 */
	private static boolean hasNextField(Field[] fields, int index, Stack<Class<?>> parent) {
		// Only whether some printable field remains matters, so the remaining fields of this class
		// are checked first, then every class still on the stack in any order.
		for (int next = index + 1; next < fields.length; next++) {
			if (!checkStaticFinal(fields[next])) {
				return true;
			}
		}
		for (Class<?> clazz : parent) {
			for (Field field : clazz.getDeclaredFields()) {
				if (!checkStaticFinal(field)) {
					return true;
				}
			}
		}
		return false;
	}
}
