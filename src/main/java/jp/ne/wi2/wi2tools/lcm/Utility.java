/*
 * Reads one column of the cursor's current row by name through typed overloads, each returning a
 * fallback value when the read throws. The getCursorX wrappers choose the fallback: -1 for long
 * and int, 0 for double and float, and the text "null" for String. The type of each literal (-1l,
 * -1, 0d, 0f or a String) decides which getCursor overload runs.
 */
package jp.ne.wi2.wi2tools.lcm;

import android.database.Cursor;

class Utility {

	public static long getCursorLong(Cursor cursor,String name) {
		return getCursor(cursor, name, -1l);
	}
	public static long getCursor(Cursor cursor,String name, long def) {
		long  ret = def;
		try {
			ret = cursor.getLong(cursor.getColumnIndex(name));
		} catch (Exception e) {
		}
		return ret;
	}

	public static int getCursorInt(Cursor cursor,String name) {
		return getCursor(cursor, name, -1);
	}

	public static int getCursor(Cursor cursor,String name, int def) {
		int  ret = def;
		try {
			ret = cursor.getInt(cursor.getColumnIndex(name));
		} catch (Exception e) {
		}
		return ret;
	}

	public static double getCursorDouble(Cursor cursor,String name) {
		return getCursor(cursor, name, 0d);
	}

	public static double getCursor(Cursor cursor,String name, double def) {
		double  ret = def;
		try {
			ret = cursor.getDouble(cursor.getColumnIndex(name));
		} catch (Exception e) {
		}
		return ret;
	}

	public static float getCursorFloat(Cursor cursor,String name) {
		return getCursor(cursor, name, 0f);
	}
	public static float getCursor(Cursor cursor,String name, float def) {
		float  ret = def;
		try {
			ret = cursor.getFloat(cursor.getColumnIndex(name));
		} catch (Exception e) {
		}
		return ret;
	}

	public static String getCursorString(Cursor cursor,String name) {
		return getCursor(cursor, name, "null");
	}
	public static String getCursor(Cursor cursor,String name, String def) {
		String  ret = def;
		try {
			ret = cursor.getString(cursor.getColumnIndex(name));
		} catch (Exception e) {
		}
		return ret;
	}
}
