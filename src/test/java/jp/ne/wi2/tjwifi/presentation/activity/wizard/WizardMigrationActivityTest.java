/*
 * Tests WizardMigrationActivity, the screen InitialActivity routes a user upgrading from an old
 * version to. launchAsOldVersionUser writes rows into the old tjwifi.db, the upgrade tables and
 * history_log.db, and sets the old version name in Profile so the routing picks migration. The
 * first test registers its own progress receiver before the screen exists and lets the migration
 * run to the end. It then checks where each old row landed, that tjwifi.db was deleted and that
 * the migrate flag was cleared. The second test taps the text that skips straight to the
 * agreement.
 */
package jp.ne.wi2.tjwifi.presentation.activity.wizard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import jp.ne.wi2.tjwifi.AppTestRunner;
import jp.ne.wi2.tjwifi.R;
import jp.ne.wi2.tjwifi.StubServerRule;
import jp.ne.wi2.tjwifi.background.service.BackgroundService;
import jp.ne.wi2.tjwifi.data.dao.HistoryLogSQLiteOpenHelper;
import jp.ne.wi2.tjwifi.data.dao.TjwifiSQLiteOpenHelper;
import jp.ne.wi2.tjwifi.data.dao.TjwifiUpgradeSQLiteOpenHelper;
import jp.ne.wi2.tjwifi.data.dao.service.UpgradeDao;
import jp.ne.wi2.tjwifi.data.dao.table.ActionHistoryDao;
import jp.ne.wi2.tjwifi.data.dao.table.ContentsSummaryDao;
import jp.ne.wi2.tjwifi.data.dao.table.DeliveryContentsDao;
import jp.ne.wi2.tjwifi.presentation.activity.InitialActivity;
import jp.ne.wi2.tjwifi.presentation.activity.InitialActivityTest;
import jp.ne.wi2.tjwifi.service.logic.core.Profile;

@RunWith(AppTestRunner.class)
public class WizardMigrationActivityTest {

    @Rule
    public StubServerRule server = new StubServerRule();

    /** A user of the 2.4 generation upgrades: its databases tjwifi.db and history_log.db, its old version name. */
    private static Intent launchAsOldVersionUser() {
        Application app = RuntimeEnvironment.getApplication();
        // The recommendation and content rows share sponsor S1 and content C1, so migration can
        // relate the old push to its content; the test later finds that content summary by S1 and
        // C1.
        SQLiteDatabase tjwifi = new TjwifiSQLiteOpenHelper(app).getWritableDatabase();
        ContentValues push = new ContentValues();
        push.put("recommend_id", "R1");
        push.put("sponsor_id", "S1");
        push.put("contents_id", "C1");
        push.put("message", "Old push");
        push.put("reception_timestamp", "1500000000000");
        tjwifi.insert("recommendation", null, push);
        ContentValues content = new ContentValues();
        content.put("sponsor_id", "S1");
        content.put("contents_id", "C1");
        content.put("contents_name", "Old shop");
        content.put("lat", "35.68");
        content.put("lng", "139.76");
        content.put("lang", "en-us");
        tjwifi.insert("content", null, content);
        // Closed here, before UpgradeDao and the upgrade helper open the database through their
        // own connections.
        tjwifi.close();
        new UpgradeDao().createFavoriteTable(); // the favourites table of 2.2 and later
        new UpgradeDao().createOfflineRecommendationTable();
        // The same values are reused with recommend_id R2 for offline_recommendation; after
        // migration R1 is expected as a push row with offline flag F and R2 as a pull row with
        // flag T.
        push.put("recommend_id", "R2");
        TjwifiUpgradeSQLiteOpenHelper.getInstance(app).getWritableDatabase().insert("offline_recommendation", null, push);
        SQLiteDatabase history = new HistoryLogSQLiteOpenHelper(app).getWritableDatabase();
        ContentValues log = new ContentValues();
        // The log's data string is expected unchanged in the action history after migration.
        log.put("type", "9");
        log.put("data", "{\"old\":\"log\"}");
        log.put("version", "2.4.0");
        history.insert("history_log", null, log);
        history.close();

        // A first-install flag, old version name "2.4.0" and no stored version, flushed so
        // InitialActivity reads them, make the routing choose migration.
        Profile.setFirstTimeInstallFlag(true);
        Profile.setAppVersionName("2.4.0");
        Profile.setUdefVersion(null);
        Profile.flush();
        Intent next = InitialActivityTest.launch(new Intent(app, InitialActivity.class));
        assertEquals(WizardMigrationActivity.class.getName(), next.getComponent().getClassName());
        return next;
    }

    /** The old data is moved with progress shown, then the agreement opens. */
    @Test
    public void oldDatabasesAreMigratedWithProgressThenTheAgreementOpens() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildService(BackgroundService.class).create();
        Intent intent = launchAsOldVersionUser();
        // The controller is only built here; setup comes after the receiver is registered, so this
        // receiver is registered before the activity's own.
        ActivityController<WizardMigrationActivity> controller = Robolectric.buildActivity(WizardMigrationActivity.class, intent);
        // registered before the screen's receiver, this one reads the bar each progress broadcast finds
        int[] progressSeen = {0};
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent progress) {
                // Keeps the highest bar value seen at any broadcast; controller.get() is called
                // inside onReceive because the activity only exists once setup has run.
                progressSeen[0] = Math.max(progressSeen[0], controller.get().<ProgressBar>findViewById(R.id.migration_progress_bar).getProgress());
            }
        }, new IntentFilter("jp.ne.wi2.tjwifi.UPDATE_PROGRESS"), Context.RECEIVER_NOT_EXPORTED);
        // setup runs create, start and resume, which starts the migration the loop below waits on.
        WizardMigrationActivity activity = controller.setup().get();
        assertEquals("Moving your data to the new version. Please wait.",
                ((TextView) activity.findViewById(R.id.migration_text)).getText().toString());

        Intent next = null;
        // Polls for up to 60 s, idling the looper 100 ms per pass, until the screen starts the
        // next activity; on timeout next stays null and the class-name check fails.
        for (long end = System.currentTimeMillis() + 60_000; next == null && System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            next = shadowOf(activity).getNextStartedActivity();
        }
        // A value above zero proves progress was shown while migration was still running; the bar
        // must then finish at its 1000 maximum.
        assertTrue(progressSeen[0] > 0);
        assertEquals(1000, activity.<ProgressBar>findViewById(R.id.migration_progress_bar).getProgress());
        assertEquals(WizardAgreementActivity.class.getName(), next.getComponent().getClassName());

        // The content row was migrated as a summary; recommendation R1 became a push delivery with
        // flag F and offline R2 a pull with flag T; the history log became one action-history row.
        assertNotNull(new ContentsSummaryDao().selectContentsSummaryById("S1", "C1"));
        DeliveryContentsDao delivered = new DeliveryContentsDao();
        assertEquals(1, delivered.countAll("delivery_type = ? AND offline_push_flag = ?", new String[]{"push", "F"}));
        assertEquals(1, delivered.countAll("delivery_type = ? AND offline_push_flag = ?", new String[]{"pull", "T"}));
        assertEquals(1, new ActionHistoryDao().countAll("data = ?", new String[]{"{\"old\":\"log\"}"}));
        assertFalse(app.getDatabasePath("tjwifi.db").exists());
        assertFalse(Profile.getUdefIsMigrate());
    }

    /** Skip goes to the agreement at once. */
    @Test
    public void skipOpensTheAgreement() {
        // No service is created here; skipping needs neither the network nor the migration to run.
        WizardMigrationActivity activity = Robolectric.buildActivity(WizardMigrationActivity.class, launchAsOldVersionUser()).setup().get();
        // migration_text is the skip target; the agreement starts and this screen finishes within
        // the click itself, with no looper idling.
        activity.findViewById(R.id.migration_text).performClick();
        assertEquals(WizardAgreementActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
