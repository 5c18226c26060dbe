package jp.ne.wi2.tjwifi.common.log;

/**
 * Log
 *
 *
 */
public final class Log {

    /**
     * ログ出力レベル
     */
    private static final int LOG_LEVEL = Log.ASSERT;

    /** Priority constant for the println method; use Log.v. */
    public static final int VERBOSE = 2;

    /** Priority constant for the println method; use Log.d. */
    public static final int DEBUG = 3;

    /** Priority constant for the println method; use Log.i. */
    public static final int INFO = 4;

    /** Priority constant for the println method; use Log.w. */
    public static final int WARN = 5;

    /** Priority constant for the println method; use Log.e. */
    public static final int ERROR = 6;

    /** Priority constant for the println method. */
    public static final int ASSERT = 7;

    /**
     * 外部からインスタンスを生成できないようにする。
     */
    private Log() {
    }

    /**
     * Sends a verbose log message.
     *
     * @param tag The tag of the log message.
     * @param msg The message you would like logged.
     */
    public static void v(String tag, String msg) {
        // Output depends only on LOG_LEVEL; the tag is never checked.
        if (isLoggable(tag, Log.VERBOSE)) {
            android.util.Log.v(tag, msg);
        }
    }

    /**
     * Sends a verbose log message and log the exception.
     *
     * @param tag The tag of the log message.
     * @param msg The message you would like logged.
     * @param tr The exception to log.
     */
    public static void v(String tag, String msg, Throwable tr) {
        if (isLoggable(tag, Log.VERBOSE)) {
            android.util.Log.v(tag, msg, tr);
        }
    }

    /**
     * Sends a debug log message.
     *
     * @param tag The tag of the log message.
     * @param msg The message you would like logged.
     */
    public static void d(String tag, String msg) {
        if (isLoggable(tag, Log.DEBUG)) {
            android.util.Log.d(tag, msg);
        }
    }

    /**
     * Sends a debug log message and log the exception.
     *
     * @param tag The tag of the log message.
     * @param msg The message you would like logged.
     * @param tr The exception to log.
     */
    public static void d(String tag, String msg, Throwable tr) {
        if (isLoggable(tag, Log.DEBUG)) {
            android.util.Log.d(tag, msg, tr);
        }
    }

    /**
     * DEBUGログ(コンソールのみ)用。何も出力しない
     *
     * @param tag タグ
     * @param msg メッセージ
     */
    public static void d_console_only(String tag, String msg) {
    }

    /**
     * Sends an info log message.
     *
     * @param tag The tag of the log message.
     * @param msg The message you would like logged.
     */
    public static void i(String tag, String msg) {
        if (isLoggable(tag, Log.INFO)) {
            android.util.Log.i(tag, msg);
        }
    }

    /**
     * INFOログ(コンソールのみ)用。何も出力しない
     *
     * @param tag タグ
     * @param msg メッセージ
     */
    public static void i_console_only(String tag, String msg) {
    }

    /**
     * Sends an info log message and log the exception.
     *
     * @param tag The tag of the log message.
     * @param msg The message you would like logged.
     * @param tr The exception to log.
     */
    public static void i(String tag, String msg, Throwable tr) {
        if (isLoggable(tag, Log.INFO)) {
            android.util.Log.i(tag, msg, tr);
        }
    }

    /**
     * Sends a warn log message.
     *
     * @param tag The tag of the log message.
     * @param msg The message you would like logged.
     */
    public static void w(String tag, String msg) {
        if (isLoggable(tag, Log.WARN)) {
            android.util.Log.w(tag, msg);
        }
    }

    /**
     * Sends a warn log message and log the exception.
     *
     * @param tag The tag of the log message.
     * @param msg The message you would like logged.
     * @param tr The exception to log.
     */
    public static void w(String tag, String msg, Throwable tr) {
        if (isLoggable(tag, Log.WARN)) {
            android.util.Log.w(tag, msg, tr);
        }
    }

    /**
     * Sends a warn log message and log the exception.
     *
     * @param tag The tag of the log message.
     * @param tr The exception to log.
     */
    public static void w(String tag, Throwable tr) {
        if (isLoggable(tag, Log.WARN)) {
            android.util.Log.w(tag, tr);
        }
    }

    /**
     * Sends an error log message.
     *
     * @param tag The tag of the log message.
     * @param msg The message you would like logged.
     */
    public static void e(String tag, String msg) {
        if (isLoggable(tag, Log.ERROR)) {
            android.util.Log.e(tag, msg);
        }
    }

    /**
     * 例外を捕捉したことをERRORログに出力し、スタックトレースを出力する
     *
     * @param tag The tag of the log message.
     * @param e 例外
     */
    public static void e(String tag, Exception e){
        // Unlike the level-checked methods, this bypasses isLoggable and always writes. The stack
        // trace goes to standard error between the two marker lines.
        android.util.Log.e(tag,"----- Exception Catch -----");
        e.printStackTrace();
        android.util.Log.e(tag,"----- 処理続行 -----");
    }


    /**
     * LOCK開始をログ出力する
     * @return 開始時刻（ミリ秒）
     * 　　　 必ずlockStopを実行して下さい。
     */
    public static long lockStart( StackTraceElement[] stackTrace) {
        // stackTrace must have at least two elements, or this throws
        // ArrayIndexOutOfBoundsException. Which method index 1 names depends on how the caller
        // built the array. This also bypasses LOG_LEVEL.
        android.util.Log.d("LOCK" ,String.format("LOCK Start %s:", stackTrace[1].getMethodName()));
        // Pass this value to lockStop as timeBeforeTimeMillis.
        return  System.currentTimeMillis();
    }

    /**
     * LOCK終了と経過ミリ秒をログ出力する
     */
    public static void lockStop( StackTraceElement[] stackTrace, long timeBeforeTimeMillis) {
        // Wall-clock difference: a start at 1000 and a stop at 1250 log 250 ms. A system clock
        // change between the two calls can skew the result or make it negative.
        long timeDiff = System.currentTimeMillis() - timeBeforeTimeMillis;
        android.util.Log.d("LOCK" ,String.format("LOCK end %d ms %s:", timeDiff, stackTrace[1].getMethodName()));
    }

    /**
     * ERRORログ(コンソールのみ)用。何も出力しない
     *
     * @param tag タグ
     * @param msg メッセージ
     * @param tr 例外
     */
    public static void e_console_only(String tag, String msg, Throwable tr) {
    }

    /**
     * Sends an error log message and log the exception.
     *
     * @param tag The tag of the log message.
     * @param msg The message you would like logged.
     * @param tr The exception to log.
     */
    public static void e(String tag, String msg, Throwable tr) {
        if (isLoggable(tag, Log.ERROR)) {
            android.util.Log.e(tag, msg, tr);
        }
    }

    /**
     * Checks to see whether or not a log for the specified tag is loggable at the specified level.
     *
     * @param tag The tag to check.
     * @param level The level to check.
     * @return Whether or not that this is allowed to be logged.
     */
    public static boolean isLoggable(String tag, int level) {
        // LOG_LEVEL is ASSERT (7), so only level 7 passes, and every v, d, i, w and e call at
        // levels 2 to 6 writes nothing. Setting LOG_LEVEL to DEBUG (3), for example, lets DEBUG
        // and above through.
        return LOG_LEVEL <= level ? true : false;
    }
}
