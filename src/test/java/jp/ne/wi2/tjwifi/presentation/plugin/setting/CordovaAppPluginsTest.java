package jp.ne.wi2.tjwifi.presentation.plugin.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.PluginManager;
import org.apache.cordova.PluginResult;
import org.apache.cordova.engine.SystemWebView;
import org.json.JSONArray;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import jp.ne.wi2.tjwifi.AppTestRunner;
import jp.ne.wi2.tjwifi.CordovaApp;
import jp.ne.wi2.tjwifi.StubServerRule;
import jp.ne.wi2.tjwifi.presentation.activity.OAuthActivity;

/** CordovaApp, the Cordova shell activity, and the older plug-ins registered in config.xml, called as a page would. */
@RunWith(AppTestRunner.class)
public class CordovaAppPluginsTest {

    @Rule
    public StubServerRule server = new StubServerRule();

    private static SystemWebView find(View view) {
        if (view instanceof SystemWebView) {
            return (SystemWebView) view;
        }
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

    @Test
    public void theShellLoadsItsStartPageAndOAuthResultsReachThePage() throws Exception {
        ActivityController<CordovaApp> controller = Robolectric.buildActivity(CordovaApp.class).setup();
        CordovaApp app = controller.get();
        SystemWebView webView = find(app.getWindow().getDecorView());
        assertTrue(shadowOf(webView).getLastLoadedUrl().endsWith("/www/map_manage.html"));
        PluginManager plugins = webView.getCordovaWebView().getPluginManager();

        CordovaPlugin oauth = plugins.getPlugin("OAuthPlugin");
        SettingPluginTest.Callback page = new SettingPluginTest.Callback();
        assertTrue(oauth.execute("displayOAuth", new JSONArray(), page));
        ShadowActivity.IntentForResult started = SettingPluginTest.await(() -> shadowOf(app).getNextStartedActivityForResult());
        assertEquals(OAuthActivity.class.getName(), started.intent.getComponent().getClassName());
        shadowOf(app).receiveResult(started.intent, 2, new Intent());
        PluginResult r = SettingPluginTest.await(page::last);
        assertEquals(PluginResult.Status.OK.ordinal(), r.getStatus());
        assertTrue(r.getStrMessage(), r.getStrMessage().contains("failure"));

        SettingPluginTest.Callback unknown = new SettingPluginTest.Callback();
        plugins.getPlugin("ContentPlugin").execute("noSuchAction", new JSONArray(), unknown);
        assertEquals(PluginResult.Status.ERROR.ordinal(), SettingPluginTest.await(unknown::last).getStatus());
    }
}
