/*
 * Reads typed column values from a Cursor by column name and formats or parses date text. Each
 * getter falls back to a default when the cursor is null or closed, the column is absent, or the
 * read throws: "" for strings and -1 for numbers. getBool and getDate are built on getInt and
 * getLong, so they inherit these defaults.
 */
package jp.ne.wi2.wi2tools.llm;

import android.database.Cursor;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * カーソル取得用ユーティリティクラス
 *
 */
class LogUtils
{
    /**
     * Static formatters shared by every caller, all using the default time zone.
     */
    private static SimpleDateFormat formatDate = new SimpleDateFormat("yyyy-MM-dd");
    private static SimpleDateFormat formatDateTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private static SimpleDateFormat formatMs = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");

    public static String getString(Cursor cr, String key){
        String strVal = "";
        if(cr != null && !cr.isClosed()) {
            int idx = cr.getColumnIndex(key);
            if(idx != -1) {
                try{
                    strVal = cr.getString(idx);
                }catch(Exception e){
                    e.printStackTrace();
                }
            }
        }
        return strVal;
    }

    /**
     * A stored -1 cannot be told apart from the missing-column default.
     */
    public static long getLong(Cursor cr, String key){
        long  lval = -1;
        if(cr != null && !cr.isClosed()) {
            int idx = cr.getColumnIndex(key);
            if(idx != -1) {
                try{
                    lval = cr.getLong(idx);
                }catch(Exception e){
                    e.printStackTrace();
                }
            }
        }
        return lval;
    }

    public static int getInt(Cursor cr, String key){
        int ival = -1;
        if(cr != null && !cr.isClosed()) {
            int idx = cr.getColumnIndex(key);
            if(idx != -1) {
                try{
                    ival = cr.getInt(idx);
                }catch(Exception e){
                    e.printStackTrace();
                }
            }
        }
        return ival;
    }

    public static double getDouble(Cursor cr, String key){
        double  dval = -1;
        if(cr != null && !cr.isClosed()) {
            int idx = cr.getColumnIndex(key);
            if(idx != -1) {
                try{
                    dval = cr.getDouble(idx);
                }catch(Exception e){
                    e.printStackTrace();
                }
            }
        }
        return dval;
    }

    /**
     * Only a stored 1 gives true. The values 0, 2 or a missing column (-1) all give false.
     */
    public static boolean getBool(Cursor cr, String key){
        int idx = getInt(cr, key);
        return (idx == 1) ? true : false;
    }

    /**
     * Missing or non-positive values become Date(0), the epoch, never null.
     */
    public static Date getDate(Cursor cr, String key){
        long ltm = getLong(cr, key);
        return (ltm > 0) ? new Date(ltm) : new Date(0);
    }

    /**
     * Tries the longest pattern first. SimpleDateFormat.parse(String) accepts a matching prefix
     * and ignores trailing text, so trying the date-only pattern first would also match a full
     * timestamp and drop its time. Returns -1 when no pattern matches.
     */
    public static long getDateValue(String dt){
        long    ltm = -1;
        try{
            ltm = formatMs.parse(dt).getTime();
        }catch (Exception e1) {
            try{
                ltm = formatDateTime.parse(dt).getTime();
            }catch (Exception e2) {
                try{
                    ltm = formatDate.parse(dt).getTime();
                }catch (Exception e3) {}
            }
        }
        return ltm;
    }

    /**
     * Formats as yyyy-MM-dd. getDateTimeStr and getDateMs add seconds and milliseconds.
     */
    public static String getDateStr(Date dt){
        return formatDate.format(dt);
    }

    public static String getDateTimeStr(Date dt){
        return formatDateTime.format(dt);
    }

    public static String getDateMs(Date dt){
        return formatMs.format(dt);
    }

}
