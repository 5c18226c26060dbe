/*
 * Drives CordovaApp's plug-ins directly through the PluginManager of its web view, with
 * StubServerRule serving the network side. find walks the decor view to reach the SystemWebView,
 * and agreedShell brings the background service online and agrees the account before building the
 * shell. open runs a plug-in action that starts a screen for its result and returns the intent the
 * shell started. Each test builds that screen from the intent, drives it, and passes its result
 * code back with receiveResult, so the plug-in answers the page's callback.
 */
package jp.ne.wi2.tjwifi.presentation.plugin.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import java.net.URLEncoder;

import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.PluginManager;
import org.apache.cordova.PluginResult;
import org.apache.cordova.engine.SystemWebView;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import jp.ne.wi2.tjwifi.AppTestRunner;
import jp.ne.wi2.tjwifi.CordovaApp;
import jp.ne.wi2.tjwifi.R;
import jp.ne.wi2.tjwifi.StubServerRule;
import jp.ne.wi2.tjwifi.background.service.BackgroundService;
import jp.ne.wi2.tjwifi.common.consts.Consts;
import jp.ne.wi2.tjwifi.common.util.ApplicationIdUtil;
import jp.ne.wi2.tjwifi.kotlin.CommonFacadeDefaultImpl;
import jp.ne.wi2.tjwifi.presentation.activity.OAuthActivity;
import jp.ne.wi2.tjwifi.presentation.activity.WebViewActivity;
import jp.ne.wi2.tjwifi.service.facade.account.impl.AccountFacadeImpl;
import stub.server.StubServer;

/** CordovaApp, the Cordova shell activity, and the older plug-ins registered in config.xml, called as a page would. */
@RunWith(AppTestRunner.class)
public class CordovaAppPluginsTest {

    @Rule
    public StubServerRule server = new StubServerRule();

    /**
     * Depth-first search in child order: returns the first SystemWebView under view, or null when
     * the tree has none; plugins() dereferences the result unchecked, so a shell without one fails
     * there with a NullPointerException.
     */
    private static SystemWebView find(View view) {
        if (view instanceof SystemWebView) {
            return (SystemWebView) view;
        }
        // Only ViewGroups are searched further; any other non-web view falls through to null.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                SystemWebView found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The plug-in manager of the shell's web view. */
    private static PluginManager plugins(CordovaApp app) {
        return find(app.getWindow().getDecorView()).getCordovaWebView().getPluginManager();
    }

    /** The shell for a user who has agreed (account on the stand-in), with the service online. */
    private static CordovaApp agreedShell() {
        // Order matters: the service is started and awaited until it reports a connection, and the
        // DB seed and agree run next, all before the activity is built and set up.
        Robolectric.buildService(BackgroundService.class).create().startCommand(0, 1);
        SettingPluginTest.await(BackgroundService::isInternetConnected);
        new CommonFacadeDefaultImpl().insertDbInitialValue();
        new AccountFacadeImpl(RuntimeEnvironment.getApplication()).agree();
        return Robolectric.buildActivity(CordovaApp.class).setup().get();
    }

    /** The page's call of a plug-in that opens a screen for its result: the intent the shell starts. */
    private static ShadowActivity.IntentForResult open(CordovaApp app, String plugin, String action,
            SettingPluginTest.Callback page, String... args) throws Exception {
        // execute must return true, meaning the plug-in accepted the action; await then idles the
        // main looper until the shell has recorded a startActivityForResult.
        assertTrue(plugins(app).getPlugin(plugin).execute(action, new JSONArray(args), page));
        return SettingPluginTest.await(() -> shadowOf(app).getNextStartedActivityForResult());
    }

    @Test
    public void theShellLoadsItsStartPageAndOAuthResultsReachThePage() throws Exception {
        // setup() runs the activity up to resumed, so the start page load is already recorded on
        // the shadow web view.
        ActivityController<CordovaApp> controller = Robolectric.buildActivity(CordovaApp.class).setup();
        CordovaApp app = controller.get();
        SystemWebView webView = find(app.getWindow().getDecorView());
        assertTrue(shadowOf(webView).getLastLoadedUrl().endsWith("/www/map_manage.html"));

        // OAuthActivity ends with the code of the page its web view reaches; the page gets it as a result word.
        SettingPluginTest.Callback page = new SettingPluginTest.Callback();
        ShadowActivity.IntentForResult started = open(app, "OAuthPlugin", "displayOAuth", page);
        assertEquals(OAuthActivity.class.getName(), started.intent.getComponent().getClassName());
        OAuthActivity oauth = Robolectric.buildActivity(OAuthActivity.class, started.intent).setup().get();
        WebView oauthView = oauth.findViewById(R.id.webview);
        // Calling onPageStarted with the failure URL stands for the OAuth web view reaching that
        // page; the activity must finish on it.
        shadowOf(oauthView).getWebViewClient().onPageStarted(oauthView, Consts.WIFI_ACCOUNT_OAUTH_FAILED_URL, null);
        assertTrue(oauth.isFinishing());
        // receiveResult delivers the OAuth screen's result code to the shell as onActivityResult
        // would; only then does the plug-in answer the page callback.
        shadowOf(app).receiveResult(started.intent, shadowOf(oauth).getResultCode(), null);
        PluginResult r = SettingPluginTest.await(page::last);
        assertEquals(PluginResult.Status.OK.ordinal(), r.getStatus());
        assertEquals("failure", SettingPluginTest.json(r).getString("result"));

        // An action ContentPlugin doesn't know is answered on the callback with ERROR; execute's
        // return value is not checked here.
        SettingPluginTest.Callback unknown = new SettingPluginTest.Callback();
        plugins(app).getPlugin("ContentPlugin").execute("noSuchAction", new JSONArray(), unknown);
        assertEquals(PluginResult.Status.ERROR.ordinal(), SettingPluginTest.await(unknown::last).getStatus());
    }

    @Test
    public void contentPluginGetsTheContentDetailAndTheFaqFromTheStandIn() throws Exception {
        CordovaApp app = agreedShell();
        SettingPluginTest.Callback page = new SettingPluginTest.Callback();
        // The four string arguments go as the page passes them, including the empty third one; the
        // answer comes from the stub server's data.
        plugins(app).getPlugin("ContentPlugin").execute("getContentDetail",
                new JSONArray(new String[]{"S001", "1001", "", "ARS"}), page);
        PluginResult r = SettingPluginTest.await(page::last);
        // getStrMessage as the assertion message shows the plug-in's error text if the status is
        // not OK.
        assertEquals(r.getStrMessage(), PluginResult.Status.OK.ordinal(), r.getStatus());
        JSONObject detail = SettingPluginTest.json(r);
        assertEquals("Senso-ji at dawn", detail.getString("contentsName"));
        assertEquals("Senso-ji", detail.getString("facilityName"));
        // saved in the local content table (it has a row id), where later calls read it
        assertFalse(detail.getString("id").isEmpty());

        SettingPluginTest.Callback faqPage = new SettingPluginTest.Callback();
        // getFaq takes no arguments; its JSON carries the FAQ text under "content".
        plugins(app).getPlugin("ContentPlugin").execute("getFaq", new JSONArray(), faqPage);
        r = SettingPluginTest.await(faqPage::last);
        assertEquals(r.getStrMessage(), PluginResult.Status.OK.ordinal(), r.getStatus());
        assertTrue(r.getStrMessage(), SettingPluginTest.json(r).getString("content").contains("How do I connect?"));
    }

    @Test
    public void webViewPluginUpgradeWithARefusedCodeGoesBackToThePage() throws Exception {
        CordovaApp app = agreedShell();
        SettingPluginTest.Callback page = new SettingPluginTest.Callback();
        // The "premium_menu" type makes WebViewActivity load a page under SERVER_URL +
        // "/info/premiumcode/".
        ShadowActivity.IntentForResult started = open(app, "WebViewPlugin", "displayWebView", page, "premium_menu");
        WebViewActivity premium = Robolectric.buildActivity(WebViewActivity.class, started.intent).setup().get();
        WebView view = premium.findViewById(R.id.webview);
        assertTrue(shadowOf(view).getLastLoadedUrl().startsWith(Consts.SERVER_URL + "/info/premiumcode/"));

        // the premium code page hands the code to the app through the apicall bridge
        String call = "apicall://upgrade/?" + URLEncoder.encode("{\"premiumCode\":\"NOSUCHCODE\"}", "UTF-8");
        // true means the apicall scheme is handled by the app instead of being loaded; the JSON
        // body travels URL-encoded in the query.
        assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, call));
        // Polled, because the upgrade answer is sent back to the page as evaluated JavaScript only
        // after the server call completes.
        String script = SettingPluginTest.await(() -> shadowOf(view).getLastEvaluatedJavascript());
        assertTrue(script, script.startsWith("javascript:tjwifi.app.wizard.upgradeAccountErrorResult("));
        assertTrue(script, script.contains("UNKNOWN_PREMIUM_CODE"));
        // The refused code must leave this installation's account on the stub server not upgraded.
        assertFalse(StubServer.store().accounts.get(ApplicationIdUtil.getApplicationId()).upgraded);

        // The right button ends the screen; its result code, passed back to the shell, gives the
        // page the result word "back".
        premium.findViewById(R.id.right_button).performClick();
        shadowOf(app).receiveResult(started.intent, shadowOf(premium).getResultCode(), null);
        assertEquals("back", SettingPluginTest.json(SettingPluginTest.await(page::last)).getString("result"));

        // a type the screen doesn't know ends it with an error, loading nothing
        SettingPluginTest.Callback other = new SettingPluginTest.Callback();
        started = open(app, "WebViewPlugin", "displayWebView", other, "no_such_type");
        WebViewActivity unknown = Robolectric.buildActivity(WebViewActivity.class, started.intent).setup().get();
        assertTrue(unknown.isFinishing());
        // The unknown type's result code comes back to the page as "error".
        shadowOf(app).receiveResult(started.intent, shadowOf(unknown).getResultCode(), null);
        assertEquals("error", SettingPluginTest.json(SettingPluginTest.await(other::last)).getString("result"));
    }
}
