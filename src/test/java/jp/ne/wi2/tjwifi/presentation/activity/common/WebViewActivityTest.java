/*
 * Opens the in-app browser on a stub server page and drives its WebViewClient by hand. A link on
 * the same site is left to the WebView. A link to another site is refused and raises a dialog, and
 * the dialog's button starts a VIEW intent for the external browser. Before each test the
 * background service is created and the looper is idled until its internet check passes.
 */
package jp.ne.wi2.tjwifi.presentation.activity.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.time.Duration;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import jp.ne.wi2.tjwifi.AppTestRunner;
import jp.ne.wi2.tjwifi.R;
import jp.ne.wi2.tjwifi.StubServerRule;
import jp.ne.wi2.tjwifi.background.service.BackgroundService;
import jp.ne.wi2.tjwifi.common.consts.Consts;

/**
 * The in-app browser: links inside the first page's site stay in the app, other links ask before leaving for the
 * external browser.
 */
@RunWith(AppTestRunner.class)
public class WebViewActivityTest {

    @Rule
    public StubServerRule server = new StubServerRule();

    @Before
    public void online() {
        Robolectric.buildService(BackgroundService.class).create();
        // Waits up to 30 seconds, idling 100 ms of looper time per round, and fails the test if
        // the check never passes.
        long end = System.currentTimeMillis() + 30000;
        while (!BackgroundService.isInternetConnected()) {
            if (System.currentTimeMillis() > end) {
                fail("no internet check");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    @Test
    public void linkOutsideTheWhitelistAsksBeforeLeaving() {
        String first = Consts.SERVER_URL + "/faq/index.html";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class);
        intent.putExtra("title", "FAQ");
        intent.putExtra("url", first);
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        WebView webView = activity.findViewById(R.id.web_view);
        // The URL extra is what the WebView loads first.
        assertEquals(first, shadowOf(webView).getLastLoadedUrl());
        WebViewClient client = shadowOf(webView).getWebViewClient();
        // The page-finished call is made by hand for the first page, whose site later links are
        // compared against.
        client.onPageFinished(webView, first);

        // same site: loaded in the app, no question
        assertFalse(client.shouldOverrideUrlLoading(webView, Consts.SERVER_URL + "/faq/wifi.html"));
        // A same-site link raises no dialog.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // other site: not loaded, the user is asked, and OK opens the external browser
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "org.example.browser";
        browser.activityInfo.name = "Main";
        // A browser activity is registered for the VIEW intent of the external URL, so the app
        // finds an activity to hand the link to.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.example.org/page")), browser);
        // True means the client handles the link itself instead of letting the WebView load it.
        assertTrue(client.shouldOverrideUrlLoading(webView, "https://www.example.org/page"));
        // The last loaded URL is still the same-site page, so the other site was not loaded.
        assertEquals(Consts.SERVER_URL + "/faq/wifi.html", shadowOf(webView).getLastLoadedUrl());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // In this dialog, the negative button is the one that starts the external browser.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The started intent is a plain VIEW of the external URL, with nothing rewritten.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("https://www.example.org/page", started.getDataString());
    }
}
