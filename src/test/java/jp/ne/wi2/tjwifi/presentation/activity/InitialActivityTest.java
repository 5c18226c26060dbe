package jp.ne.wi2.tjwifi.presentation.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import jp.ne.wi2.tjwifi.AppTestRunner;
import jp.ne.wi2.tjwifi.presentation.activity.wizard.WizardAgreementActivity;

@RunWith(AppTestRunner.class)
public class InitialActivityTest {

    @Test
    public void firstLaunchOpensTheAgreement() {
        InitialActivity activity = Robolectric.buildActivity(InitialActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        Intent next = shadowOf(activity).getNextStartedActivity();
        if (next == null) {
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertNotNull(next);
        assertEquals(WizardAgreementActivity.class.getName(), next.getComponent().getClassName());
    }
}
