/*
 * Tests the agreement screen that InitialActivity routes a new user to, both online and offline,
 * with the StubServerRule serving the API. It also holds await, the polling helper that
 * SurveyQuestionsActivityTest imports. newUserAtTheAgreement resets the Profile flags, runs
 * InitialActivityTest.launch and builds the activity from the intent it returns, so every test
 * starts from the routing a fresh install gets. The online test walks the SIM dialog, the
 * READ_PHONE_STATE request and the asynchronous registration, and checks the result both at the
 * StubServer store and in Profile. The offline test reads the texts of whichever support dialogs
 * are on screen.
 */
package jp.ne.wi2.tjwifi.presentation.activity.wizard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import java.time.Duration;
import java.util.function.Supplier;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import jp.ne.wi2.tjwifi.AppTestRunner;
import jp.ne.wi2.tjwifi.R;
import jp.ne.wi2.tjwifi.StubServerRule;
import jp.ne.wi2.tjwifi.background.service.BackgroundService;
import jp.ne.wi2.tjwifi.common.util.ApplicationIdUtil;
import jp.ne.wi2.tjwifi.presentation.activity.InitialActivity;
import jp.ne.wi2.tjwifi.presentation.activity.InitialActivityTest;
import jp.ne.wi2.tjwifi.presentation.activity.home.HomeMenuActivity;
import jp.ne.wi2.tjwifi.presentation.fragment.home.top.HomeSettingsFragmentTest;
import jp.ne.wi2.tjwifi.service.logic.core.Profile;
import stub.server.Store;
import stub.server.StubServer;

@RunWith(AppTestRunner.class)
public class WizardAgreementActivityTest {

    @Rule
    public StubServerRule server = new StubServerRule();

    /** Runs the main looper until the condition holds (background threads do the work), at most 30 s. */
    static <T> T await(Supplier<T> condition) throws InterruptedException {
        // Each pass idles the main looper for 50 ms, evaluates the supplier and, if it returned
        // null, sleeps 20 ms so background threads can run; the first non-null value is returned,
        // so a boolean check is written as flag ? true : null.
        for (long end = System.currentTimeMillis() + 30_000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            T value = condition.get();
            if (value != null) {
                return value;
            }
        }
        // After 30 s without a value, null is returned and the caller's assertNotNull or
        // dereference fails.
        return null;
    }

    /** A new user launches the app, which routes to the agreement. */
    private static WizardAgreementActivity newUserAtTheAgreement() {
        // This flag combination is what makes InitialActivity choose the agreement screen: a first
        // install, not a migration, wizard and auth unfinished, and no agree date, as the assert
        // below checks.
        Profile.setFirstTimeInstallFlag(true);
        Profile.setUdefIsMigrate(false);
        Profile.setUdefWizardFinish(false);
        Profile.setAuthFinished(false);
        Profile.setUdefAgreeDate(null);
        Intent next = InitialActivityTest.launch(new Intent(RuntimeEnvironment.getApplication(), InitialActivity.class));
        assertEquals(WizardAgreementActivity.class.getName(), next.getComponent().getClassName());
        // Building from the intent InitialActivity produced hands the activity whatever extras the
        // routing put there.
        return Robolectric.buildActivity(WizardAgreementActivity.class, next).setup().get();
    }

    /** The terms page of the language is served; agree: the SIM dialog, the permission, the account registered at the
     * stand-in, then home. */
    @Test
    public void agreeRegistersTheAccountAndOpensHome() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the background service the app starts, with its reachability check
        Robolectric.buildService(BackgroundService.class).create().startCommand(0, 1);
        // Waiting for isOnline matters because agreeing while offline only shows the no-connection
        // dialog, as the second test shows.
        assertNotNull(await(() -> BackgroundService.isOnline() ? true : null));
        WizardAgreementActivity activity = newUserAtTheAgreement();
        // assertServed requires the terms URL to lie under Consts.SERVER_URL and to answer 200
        // there.
        HomeSettingsFragmentTest.assertServed(shadowOf((WebView) activity.findViewById(R.id.agreement_main_message)).getLastLoadedUrl());

        activity.findViewById(R.id.agreement_agree_button).performClick();
        // Idling commits the dialog fragment transaction the click posted, so the lookup below
        // finds it.
        shadowOf(Looper.getMainLooper()).idle();
        // The SIM dialog is a framework DialogFragment tagged "tag" in getFragmentManager(),
        // unlike the support-library dialogs dialogTexts reads.
        DialogFragment sim = (DialogFragment) activity.getFragmentManager().findFragmentByTag("tag");
        sim.getDialog().findViewById(R.id.btn_next).performClick();
        // Tapping next in the SIM dialog requests READ_PHONE_STATE, which is the first permission
        // in the recorded request.
        assertEquals(Manifest.permission.READ_PHONE_STATE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(activity).getNextStartedActivity(); // the system's permission dialog
        // The grant is recorded in the shadow app first, so permission checks pass, and then the
        // callback is delivered by hand with the recorded request code, since nothing else calls
        // onRequestPermissionsResult here.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        activity.onRequestPermissionsResult(shadowOf(activity).getLastRequestedPermission().requestCode,
                new String[]{Manifest.permission.READ_PHONE_STATE}, new int[]{PackageManager.PERMISSION_GRANTED});

        // Registration finishes off the main thread, so the started-activity queue is polled until
        // home is launched.
        Intent home = await(() -> shadowOf(activity).getNextStartedActivity());
        assertEquals(HomeMenuActivity.class.getName(), home.getComponent().getClassName());
        // The store is read under its lock because the StubServer's threads write to it; the
        // contactId the server issued must be the one saved in Profile.
        synchronized (StubServer.store()) {
            Store.Account account = StubServer.store().accounts.get(ApplicationIdUtil.getApplicationId());
            assertNotNull(account.contactId);
            assertEquals(account.contactId, Profile.getI2Account().getContactId());
        }
        assertTrue(Profile.getUdefWizardFinish());
        assertNotNull(Profile.getUdefAgreeDate());
        // the Wi-Fi settings: the app's hotspots are suggested to the system
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        // The network suggestions are polled too, because they can be added after home has
        // started.
        assertNotNull(await(() -> wifi.getNetworkSuggestions().isEmpty() ? null : true));
    }

    /** Offline, agreeing only shows the no-connection dialog; disagreeing shows its explanation. */
    @Test
    public void offlineAgreeAndDisagreeOnlyShowTheirDialogs() {
        Application app = RuntimeEnvironment.getApplication();
        // With no active network and the service created but never started, the app sees no
        // connection when the agreement screen opens.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Robolectric.buildService(BackgroundService.class).create();
        WizardAgreementActivity activity = newUserAtTheAgreement();
        activity.findViewById(R.id.agreement_agree_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dialogTexts(activity).contains("Cannot connect to the network."));

        // A second agreement screen is built so that the disagree dialog is read from an activity
        // with no other dialog on it.
        WizardAgreementActivity other = newUserAtTheAgreement();
        other.findViewById(R.id.agreement_disagree_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dialogTexts(other).contains("Do you disagree with the terms?"));
        // Neither screen started another activity and no agree date was written, so only the
        // dialogs appeared.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertNull(shadowOf(other).getNextStartedActivity());
        assertNull(Profile.getUdefAgreeDate());
    }

    /**
     * Joins, one per line, the texts of every support DialogFragment whose dialog exists, so
     * contains() can match a whole message; fragments with a null dialog are skipped.
     */
    private static String dialogTexts(WizardAgreementActivity activity) {
        StringBuilder texts = new StringBuilder();
        for (androidx.fragment.app.Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof androidx.fragment.app.DialogFragment && ((androidx.fragment.app.DialogFragment) f).getDialog() != null) {
                collect(((androidx.fragment.app.DialogFragment) f).getDialog().getWindow().getDecorView(), texts);
            }
        }
        return texts.toString();
    }

    /**
     * Walks the view tree depth first, appending each TextView's text before descending into a
     * ViewGroup's children in index order.
     */
    private static void collect(View view, StringBuilder texts) {
        if (view instanceof TextView) {
            texts.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
