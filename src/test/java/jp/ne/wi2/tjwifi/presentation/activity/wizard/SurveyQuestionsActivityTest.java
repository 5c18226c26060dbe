/*
 * Drives SurveyQuestionsActivity under Robolectric against the StubServerRule, using the await
 * helper from WizardAgreementActivityTest. The first test taps through both survey pages. It then
 * checks the answers twice: as saved in Profile, and as the survey items the StubServer store
 * recorded for this application id. The second test lays out the second page with native graphics
 * and checks that the header's back link, title and page counter sit left to right without
 * overlapping. The tap helper clicks one view and then advances the paused main looper, so each
 * tap's effects have run before the next tap.
 */
package jp.ne.wi2.tjwifi.presentation.activity.wizard;

import static jp.ne.wi2.tjwifi.presentation.activity.wizard.WizardAgreementActivityTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import java.time.Duration;
import java.util.Arrays;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import jp.ne.wi2.tjwifi.AppTestRunner;
import jp.ne.wi2.tjwifi.R;
import jp.ne.wi2.tjwifi.StubServerRule;
import jp.ne.wi2.tjwifi.background.service.BackgroundService;
import jp.ne.wi2.tjwifi.common.util.ApplicationIdUtil;
import jp.ne.wi2.tjwifi.kotlin.CommonFacadeDefaultImpl;
import jp.ne.wi2.tjwifi.presentation.activity.home.HomeMenuActivity;
import jp.ne.wi2.tjwifi.service.facade.account.impl.AccountFacadeImpl;
import jp.ne.wi2.tjwifi.service.logic.core.Profile;
import stub.server.StubServer;

@RunWith(AppTestRunner.class)
public class SurveyQuestionsActivityTest {

    @Rule
    public StubServerRule server = new StubServerRule();

    /**
     * performClick only runs the listener; idleFor then moves the main looper's clock 500 ms ahead
     * so that messages posted with delays up to that long also run before the caller taps again.
     */
    private static void tap(SurveyQuestionsActivity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** Gender, age, purpose and style answered page by page, saved to the profile and sent to the API. */
    @Test
    public void answersAreSavedAndSent() throws Exception {
        // startCommand starts the service's connectivity check, and await polls until it reports a
        // connection, so agree() and the later profile send are not made before the app sees
        // itself online.
        Robolectric.buildService(BackgroundService.class).create().startCommand(0, 1);
        assertNotNull(await(() -> BackgroundService.isInternetConnected() ? true : null));
        // agree() registers this application id's account at the StubServer, which the later
        // profile send is recorded against; comparing the enum's name makes a failure print which
        // result code came back.
        assertEquals("SUCCESS", new AccountFacadeImpl(RuntimeEnvironment.getApplication()).agree().getResultCode().name());
        // The wizard is marked finished and gender and age are cleared, so the values asserted
        // below can only have come from the taps that follow.
        Profile.setUdefWizardFinish(true);
        Profile.setProfileUdefGender(null);
        Profile.setProfileUdefAge(null);

        SurveyQuestionsActivity activity = Robolectric.buildActivity(SurveyQuestionsActivity.class).setup().get();
        // Page one takes gender, age and a purpose before next; page two takes a style before
        // next; rl_proceed then leaves the survey.
        tap(activity, R.id.input_gender_female_button);
        tap(activity, R.id.input_age_30_button);
        tap(activity, R.id.rl_shopping);
        tap(activity, R.id.register_profile_next_button);
        tap(activity, R.id.rl_individual);
        tap(activity, R.id.register_profile_next_button);
        tap(activity, R.id.rl_proceed);

        assertEquals(HomeMenuActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The same answers are stored in two forms: female is kept as "02" and the 30 button as
        // "30", while shopping and individual are kept in Profile as the words "shopping" and
        // "self" but sent below as codes "02" and "01".
        assertEquals("02", Profile.getProfileUdefGender());
        assertEquals("30", Profile.getProfileUdefAge());
        assertEquals(Arrays.asList("shopping"), Profile.getProfileUdefTripPurpose().get(Profile.ProfileUserDefaultKey.TRIP_PURPOSE.getValue()));
        assertEquals(Arrays.asList("self"), Profile.getProfileUdefTripStyle().get(Profile.ProfileUserDefaultKey.TRIP_STYLE.getValue()));

        // The send happens off the main thread, so the store is polled under its own lock until a
        // profile appears; if none arrives within 30 s, await returns null and sent.get fails.
        Map<String, Object> sent = await(() -> {
            synchronized (StubServer.store()) {
                return StubServer.store().profiles.get(ApplicationIdUtil.getApplicationId());
            }
        });
        // Comparing the list's string form checks the four items, their values and their order
        // (gender, age, purpose, style) in one assertion.
        assertEquals("[{surveyItemValue=02, surveyItemCode=gender}, {surveyItemValue=30, surveyItemCode=age},"
                + " {surveyItemValue=02, surveyItemCode=purpose}, {surveyItemValue=01, surveyItemCode=style}]",
                String.valueOf(sent.get("surveyItems")));
    }

    /** On the survey's second page, "‹ Back", the title and the page counter of the header each keep their own room. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void headerPartsDoNotOverlap() {
        // The DB's initial values are inserted before the screen is built; next is then tapped
        // with no answer given, and the assertions expect the second page, with its back link, to
        // be showing anyway.
        Profile.setUdefWizardFinish(true);
        new CommonFacadeDefaultImpl().insertDbInitialValue();
        SurveyQuestionsActivity activity = Robolectric.buildActivity(SurveyQuestionsActivity.class).setup().get();
        tap(activity, R.id.register_profile_next_button);

        View back = activity.findViewById(R.id.register_profile_back_layout);
        View title = activity.findViewById(R.id.register_profile_top_title);
        View counter = activity.findViewById(R.id.register_profile_indicator_layout);
        assertEquals(View.VISIBLE, back.getVisibility());
        // NATIVE graphics mode makes Robolectric measure text with the real graphics stack, so
        // these edges reflect the actual text widths; the check only needs each view's right edge
        // to be at or left of the next view's left edge.
        assertTrue(back.getRight() <= title.getLeft() && title.getRight() <= counter.getLeft());
    }
}
