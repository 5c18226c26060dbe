/*
 * Drives the debug screen in Robolectric. The first test seeds Profile with a registration id and
 * a last-send time and writes a debug log file. It then checks that the screen shows these values,
 * that a click on the id copies it and shows a toast, and that the reset button deletes the file.
 * The second test writes a send-API log row through DebugLogger and turns it into its line form
 * and back. It also checks that deleting an empty list of sequence numbers keeps the row count.
 */
package jp.ne.wi2.tjwifi.presentation.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import jp.ne.wi2.tjwifi.AppTestRunner;
import jp.ne.wi2.tjwifi.R;
import jp.ne.wi2.tjwifi.common.log.debug.DebugLogHelper;
import jp.ne.wi2.tjwifi.common.log.debug.DebugLogger;
import jp.ne.wi2.tjwifi.common.log.debug.LogData;
import jp.ne.wi2.tjwifi.common.util.ApplicationIdUtil;
import jp.ne.wi2.tjwifi.service.logic.core.DebugLog;
import jp.ne.wi2.tjwifi.service.logic.core.Profile;

/** The debug screen the manifest declares, opened by its component name. */
@RunWith(AppTestRunner.class)
public class DebugActivityTest {

    @Test
    public void showsTheStateCopiesTheRegistrationIdAndResetsTheDebugLog() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Profile.setGcmRegistrationId("reg-123");
        // an afternoon time with seconds, shown in 24-hour hours and minutes
        Profile.setLastSendTimestamp(java.time.LocalDateTime.of(2026, 12, 17, 18, 5, 13)
                .atZone(java.time.ZoneId.systemDefault()).toInstant().toEpochMilli());
        // Flushed before the activity is built, so that the screen's setup reads these values.
        Profile.flush();
        // The log file sits in a debug folder under the app's files directory. mkdirs must create
        // that folder, because it does not exist yet in a fresh test.
        File log = new File(app.getFilesDir(), "debug/" + DebugLog.SDFILE_1);
        assertTrue(log.getParentFile().mkdirs());
        Files.write(log.toPath(), "old entries".getBytes("UTF-8"));

        DebugActivity debug = Robolectric.buildActivity(DebugActivity.class, new Intent(app, DebugActivity.class)).setup().get();
        assertEquals(ApplicationIdUtil.getApplicationId(), ((TextView) debug.findViewById(R.id.debug_app_id_box)).getText().toString());
        TextView registrationId = debug.findViewById(R.id.debug_registration_id_box);
        assertEquals("reg-123", registrationId.getText().toString());
        // The time is shown in hours and minutes without the seconds, and 18 stays 18, which shows
        // a 24-hour clock.
        assertEquals("2026/12/17 18:05", ((TextView) debug.findViewById(R.id.debug_last_update_history_log_box)).getText().toString());

        assertTrue(registrationId.performClick());
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("reg-123", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // Idling the main looper runs what the click posted before the toast text is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Copied to clipboard", ShadowToast.getTextOfLatestToast());

        // The reset button deletes the log file written above.
        assertTrue(debug.findViewById(R.id.resetDebugFileButton).performClick());
        assertFalse(log.exists());
    }

    /** A logged request's line reads back field for field, and deleting no sequence numbers keeps every row. */
    @Test
    public void aDebugLogLineReadsBackAndAnEmptyDeleteKeepsTheRows() {
        // The returned sequence number is the key of the map that select returns.
        long logno = DebugLogger.getInstance().addSendApiLog(2, "Subscribe", "mcc=440");
        DebugLogHelper helper = DebugLogHelper.getInstance();
        LogData row = helper.select("*", "logno=?", new String[]{String.valueOf(logno)}).get(logno);
        row.setResponse("ok");
        // toString gives the row's line form, and the String constructor parses it back, so each
        // field must survive the round trip.
        LogData line = new LogData(row.toString());
        assertEquals(2, line.getRetryNum());
        assertEquals("mcc=440", line.getArgs());
        assertEquals("ok", line.getResponse());
        // The response code is never set in this test, so it reads back as the value the logger
        // stored.
        assertEquals(999, line.getResponseCode());

        int rows = helper.select("*", "", null).size();
        // An empty list must delete nothing rather than every row, so the count before and after
        // must match.
        helper.delete(new ArrayList<Long>());
        assertEquals(rows, helper.select("*", "", null).size());
    }
}
