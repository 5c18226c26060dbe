/*
 * Locates the debug log directory under the app's files directory and deletes its two log files. A
 * static flag turns the feature off for the rest of the process the first time the files directory
 * is found unwritable or the lookup throws. After that, every lookup returns null, isExists
 * returns false and the clear methods do nothing.
 */
package jp.ne.wi2.tjwifi.service.logic.core;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.io.File;

import jp.ne.wi2.tjwifi.TjwifiApp;
import jp.ne.wi2.tjwifi.common.log.Log;

public class DebugLog {

    private static final String LOG_TAG = DebugLog.class.getSimpleName();

    /**
     * Starts true and is only ever switched off, by selectLogFileDirectory; nothing here turns it
     * back on.
     */
    private static boolean enable = true;

    private static final int MAX_FILE_SIZE = 5 * 1000 * 1000;
    /**
     * Starts with a separator because it is appended to the directory's string form rather than
     * passed as a child name.
     */
    public static final String LOGDIR = "/debug";
    /**
     * Both names are removed by clear().
     */
    public static final String SDFILE_1 = "debug_log_1.txt";
    public static final String SDFILE_2 = "debug_log_2.txt";

    public static void put(String ss) {
    }

    public static void putByCommonLog(String ss) {
    }
    public static boolean isExists() {
        File parent = selectLogFileDirectory();
        if (parent == null) {
            return false;
        }
        return parent.exists();
    }
    /**
     * Removes both log files when the debug directory exists; the directory itself stays.
     */
    public static void clear() {
        File parent = selectLogFileDirectory();
        if (parent == null) {
            return;
        }
        if (parent.exists()) {
            clear(SDFILE_1);
            clear(SDFILE_2);
        }
    }

    /* クリア */
    @SuppressFBWarnings("RV_RETURN_VALUE_IGNORED_BAD_PRACTICE")
    public static void clear(String filename) {
        File parent = selectLogFileDirectory();
        if (parent == null) {
            return;
        }
        if (parent.exists()) {
            // Deletes one named file inside the debug directory; a missing directory or file makes
            // this do nothing.
            File logfile = new File(parent, filename);
            if (logfile.exists()) {
                logfile.delete();
            }
        }
    }

    public static boolean mkdir_p(File dd) {
        // Returns true when the directory already exists or mkdirs creates it along with any
        // missing parents; a failure is only logged to the console.
        if (!dd.exists()) {
            if (!dd.mkdirs()) {
                Log.d_console_only(LOG_TAG, "Can't make directory: " + dd.toString());

                return false;
            }
        }
        return true;
    }

    @SuppressFBWarnings({ "REC_CATCH_EXCEPTION", "DM_DEFAULT_ENCODING" })
    private static void put(final String string, String type) {
    }

    public static File selectLogFileDirectory() {
        if (!enable) {
            return null;
        }
        try {
            // ファイルディレクトリの書き込み可否を確認
            File status = TjwifiApp.getContext().getFilesDir();
            // An unwritable or missing files directory switches logging off for good, so later
            // calls return null at the enable check without looking again.
            if ((status == null) || (!status.canWrite())) {
                Log.i_console_only(LOG_TAG, "Can't write debug log directory." + status);
                enable = false;
                /* DebugLogを無効化 */
                return null;
            }
            // Returns only the path; the debug directory is not created here, and isExists reports
            // whether it is present.
            File dd = new File(TjwifiApp.getContext().getFilesDir() + LOGDIR);
            return dd;
        } catch (Exception e) {
            // Any failure during the lookup also switches logging off before falling through to
            // return null.
            e.printStackTrace();
            enable = false;
        }
        return null;
    }

}
