/*
 * Starts the launcher activity in Robolectric with different Profile states and intents, and
 * checks which screen it moves to. A new user goes to the agreement. An agreed user goes to the
 * home tiles and then home. A deep link opens home or queues an account upgrade. launch builds the
 * activity, lets five seconds of main-looper time pass and returns the next started intent.
 * upgradeQueued polls the process wait queue for an upgrade with the given parameters.
 */
package jp.ne.wi2.tjwifi.presentation.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import java.net.URI;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import jp.ne.wi2.tjwifi.AppTestRunner;
import jp.ne.wi2.tjwifi.R;
import jp.ne.wi2.tjwifi.background.service.BackgroundService;
import jp.ne.wi2.tjwifi.common.consts.Consts;
import jp.ne.wi2.tjwifi.common.consts.Type;
import jp.ne.wi2.tjwifi.kotlin.ProcessWaitFacadeDefaultImpl;
import jp.ne.wi2.tjwifi.kotlin.ProcessWaitVo;
import jp.ne.wi2.tjwifi.presentation.activity.home.HomeMenuActivity;
import jp.ne.wi2.tjwifi.presentation.activity.wizard.WizardAgreementActivity;
import jp.ne.wi2.tjwifi.service.logic.core.Profile;
import stub.server.StubServer;

@RunWith(AppTestRunner.class)
public class InitialActivityTest {

    /** Launches the launcher activity with the intent given and returns the screen it moves to. */
    public static Intent launch(Intent intent) {
        Activity activity = Robolectric.buildActivity(InitialActivity.class, intent).setup().get();
        // Five seconds of looper time let delayed starts run before the next intent is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        Intent next = shadowOf(activity).getNextStartedActivity();
        // When the activity itself started nothing, the application's started intents are checked,
        // to catch starts made from the application context.
        if (next == null) {
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertNotNull(next);
        return next;
    }

    /** Profile state is static: no earlier test's migration mark stays. */
    @Before
    public void notMigrating() {
        Profile.setUdefIsMigrate(false);
    }

    /** A new user: the agreement opens, its texts already taken from the language messages. */
    @Test
    public void firstLaunchOpensTheAgreementWithTheMessageTexts() {
        Profile.setFirstTimeInstallFlag(true);
        // With no agree date on a first install, the launcher picks the agreement.
        Profile.setUdefAgreeDate(null);
        Intent next = launch(new Intent(RuntimeEnvironment.getApplication(), InitialActivity.class));
        assertEquals(WizardAgreementActivity.class.getName(), next.getComponent().getClassName());

        WizardAgreementActivity agreement = Robolectric.buildActivity(WizardAgreementActivity.class, next).setup().get();
        assertEquals("Agree", ((TextView) agreement.findViewById(R.id.agreement_agree_button)).getText().toString());
        assertEquals("Terms of use", ((TextView) agreement.findViewById(R.id.agreement_top_title)).getText().toString());
    }

    /** An agreed user on a first install sees the home tiles, which then open home. */
    @Test
    public void agreedUserGoesHomeThroughTheTilesScreen() {
        Profile.setFirstTimeInstallFlag(true);
        Profile.setUdefAgreeDate("1.7E12");
        Profile.setUdefIsNeedReAgree(false);
        Profile.setUdefWizardFinish(true);
        Intent next = launch(new Intent(RuntimeEnvironment.getApplication(), InitialActivity.class));
        assertEquals(HomeScreenActivity.class.getName(), next.getComponent().getClassName());
        // The tiles screen is told through the KEY_NEXT_ACTIVITY extra which activity follows it.
        assertEquals("HomeMenuActivity", next.getStringExtra(InitialActivity.KEY_NEXT_ACTIVITY));

        HomeScreenActivity tiles = Robolectric.buildActivity(HomeScreenActivity.class, next).setup().get();
        // Three seconds of looper time let the tiles screen move on to home by itself.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(HomeMenuActivity.class.getName(), shadowOf(tiles).getNextStartedActivity().getComponent().getClassName());
        // The tiles screen finishes as it starts home, so Back does not return to it.
        assertTrue(tiles.isFinishing());
    }

    /** Deep links: host "home" opens home at once; action=sponsortag queues an account upgrade. */
    @Test
    public void deepLinksOpenHomeAndQueueTheUpgrade() throws Exception {
        // offline, so the queued upgrade waits in the queue
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // The background service is created while no network is active.
        Robolectric.buildService(BackgroundService.class).create();
        Intent home = launch(new Intent(Intent.ACTION_VIEW, Uri.parse("tjwifi://home")));
        assertEquals(HomeMenuActivity.class.getName(), home.getComponent().getClassName());
        // The home link opens the home menu with the action that shows its top fragment.
        assertEquals("KEY_SHOW_HOME_TOP_FRAGMENT", home.getAction());

        // The screen this launch moves to is not checked. Only the queued upgrade with the link's
        // prefix and linkInfo matters.
        launch(new Intent(Intent.ACTION_VIEW, Uri.parse("tjwifi://?action=sponsortag&prefix=AB&linkInfo=123")));
        assertTrue(upgradeQueued("AB", "123"));
    }

    /** Online, the upgrade runs at once; when no account status can be read it is not sent and stays queued. */
    @Test
    public void sponsortagOnlineWithoutAccountStatusStaysQueued() throws Exception {
        // The stub server listens on the port of the configured server URL, so the app's calls
        // reach it.
        StubServer.start(URI.create(Consts.SERVER_URL).getPort());
        try {
            Robolectric.buildService(BackgroundService.class).create().startCommand(0, 1);
            // Up to 200 rounds of 50 ms, about 10 seconds, idling the main looper until the
            // service's internet check passes.
            for (int i = 0; i < 200 && !BackgroundService.isInternetConnected(); i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(50);
            }
            assertTrue(BackgroundService.isInternetConnected());
        } finally {
            // the account platform stops answering: the status has no code
            StubServer.stop();
        }
        // With the server stopped, the account status read gets no code, so the upgrade is not
        // sent and stays queued.
        launch(new Intent(Intent.ACTION_VIEW, Uri.parse("tjwifi://?action=sponsortag&prefix=CD&linkInfo=456")));
        assertTrue(upgradeQueued("CD", "456"));
    }

    private static boolean upgradeQueued(String prefix, String linkInfo) throws InterruptedException {
        // Polls up to 100 times, 50 ms apart, which is about 5 seconds, before giving up.
        for (int i = 0; i < 100; i++) {
            for (ProcessWaitVo process : new ProcessWaitFacadeDefaultImpl().getProcessesInfo(Type.ProcessingCode.ACCOUNT_UPGRADE)) {
                // Both parameters must match, so an upgrade with other values does not count.
                if (prefix.equals(process.getParameter().get("prefix")) && linkInfo.equals(process.getParameter().get("linkInfo"))) {
                    return true;
                }
            }
            Thread.sleep(50);
        }
        return false;
    }
}
