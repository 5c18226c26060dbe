/*
 * Keeps two debug settings, a log file name and a location timeline count, in static fields backed
 * by the private "debug_preference" SharedPreferences file. Each setter records its key in a dirty
 * set. flush writes only the dirty keys and then clears the set. The static initializer creates
 * the set and loads both values, falling back to DebugLog.SDFILE_1 and 0. It then flushes them, so
 * the stored file ends up with both keys.
 */
package jp.ne.wi2.tjwifi.service.logic.core;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Collections;
import java.util.EnumSet;
import java.util.Set;

import jp.ne.wi2.tjwifi.TjwifiApp;
import jp.ne.wi2.tjwifi.common.log.Log;

public final class DebugProfile {

    private static final String LOG_TAG = DebugProfile.class.getSimpleName();

    private static final String DEBUG_PROFILE_NAME = "debug_preference";

    /**
     * A synchronized EnumSet wrapper, which is also its own lock. Because flush and load lock on
     * it too, setters cannot mark keys while either is running.
     */
    private static Set<Key> dirties;

    private static String writingLogFile;
    /**
     * Static fields initialize in textual order, so these keys are set before the static block at
     * the end calls init.
     */
    private static final String KEY_WRITING_LOG_FILE = Key.WRITING_LOG_FILE.toString();

    private static int locationTimelineCount;
    private static final String KEY_LOCATION_TIMELINE_COUNT = Key.LOCATION_TIMELINE_COUNT.toString();

    private enum Key {
        HOW_TO_TIMELINE_LIST,
        WRITING_LOG_FILE,
        LOCATION_TIMELINE_COUNT,
    };

    private DebugProfile() {
    }
    public static String getWritingLogFile() {
        return writingLogFile;
    }
    public static void setWritingLogFile(String writingLogFile) {
        addDirties(Key.WRITING_LOG_FILE);
        DebugProfile.writingLogFile = writingLogFile;
    }
    public static int getLocationTimelineCount() {
        return locationTimelineCount;
    }
    public static void setLocationTimelineCount(int locationTimelineCount) {
        addDirties(Key.LOCATION_TIMELINE_COUNT);
        DebugProfile.locationTimelineCount = locationTimelineCount;
    }

    public static void flush() {
        synchronized (dirties) {
            // With nothing dirty, no editor is opened and nothing is written.
            if (dirties.isEmpty()) {

                return;
            }

            SharedPreferences sp =
                    TjwifiApp.getInstance().getApplicationContext().getSharedPreferences(
                            DEBUG_PROFILE_NAME, Context.MODE_PRIVATE);
            SharedPreferences.Editor ee = sp.edit();

            // An empty file name is not written, so the stored value stays as it was, yet the key
            // is still cleared from the dirty set below.
            if (dirties.contains(Key.WRITING_LOG_FILE) && getWritingLogFile().length() > 0) {
                ee.putString(KEY_WRITING_LOG_FILE, getWritingLogFile());
            }

            if (dirties.contains(Key.LOCATION_TIMELINE_COUNT)) {
                ee.putInt(KEY_LOCATION_TIMELINE_COUNT, getLocationTimelineCount());
            }

            // The set is cleared before apply, which queues the write asynchronously; values set
            // after this are picked up by the next flush.
            clearDirties();
            ee.apply();
        }
    }

    private static void setDirties(Set<Key> kk) {
        dirties = kk;
    }
    private static void addDirties(Key kk) {
        dirties.add(kk);
    }

    private static void clearDirties() {
        dirties.clear();
    }

    private static void init() {
        // The set must exist before load, which locks on it and marks keys dirty through the
        // setters.
        setDirties(Collections.synchronizedSet(EnumSet.noneOf(Key.class)));
        load();
    }

    private static void load() {

        synchronized (dirties) {

            // Clears stale marks. The setters below mark both keys again, and the nested flush
            // re-enters the same lock and writes them back.
            dirties.clear();

            try {
                SharedPreferences sp =
                        TjwifiApp.getInstance().getApplicationContext()
                                .getSharedPreferences(DEBUG_PROFILE_NAME, Context.MODE_PRIVATE);

                if (sp.contains(KEY_WRITING_LOG_FILE)) {
                    setWritingLogFile(sp.getString(KEY_WRITING_LOG_FILE, DebugLog.SDFILE_1));
                } else {
                    setWritingLogFile(DebugLog.SDFILE_1);
                }

                if (sp.contains(KEY_LOCATION_TIMELINE_COUNT)) {
                    setLocationTimelineCount(sp.getInt(KEY_LOCATION_TIMELINE_COUNT, 0));
                } else {
                    setLocationTimelineCount(0);
                }
                flush();
            } catch (Exception e) {
                e.printStackTrace();
                // A failure is recorded only in the console log, and the fields keep whatever the
                // setters assigned before the exception.
                Log.e_console_only(LOG_TAG, "Can't Access debug profile: ", e);
            }
        }
    }

    static {
        init();

        locationTimelineCount = 0;
    }

}
