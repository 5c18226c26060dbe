/*
 * Exercises SettingPlugin as map_manage.html calls it, on the map tab of HomeMenuActivity. The
 * @Before method brings the background service online, seeds the DB, agrees the account, syncs
 * settings, opens the map tab and takes the plug-in from the fragment's Cordova web view. Each
 * test then calls plugin.execute with string arguments and polls a Callback for the answer.
 * Network use is checked by counting the requests the stub server recorded, by path prefix.
 * Callback, json and await have package access, so CordovaAppPluginsTest uses them too.
 */
package jp.ne.wi2.tjwifi.presentation.plugin.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.PluginResult;
import org.apache.cordova.engine.SystemWebView;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import jp.ne.wi2.tjwifi.AppTestRunner;
import jp.ne.wi2.tjwifi.R;
import jp.ne.wi2.tjwifi.StubServerRule;
import jp.ne.wi2.tjwifi.background.service.BackgroundService;
import jp.ne.wi2.tjwifi.kotlin.CommonFacadeDefaultImpl;
import jp.ne.wi2.tjwifi.kotlin.SettingFacadeDefaultImpl;
import jp.ne.wi2.tjwifi.presentation.activity.home.HomeMenuActivity;
import jp.ne.wi2.tjwifi.service.facade.account.impl.AccountFacadeImpl;
import stub.server.StubServer;

/**
 * The map tab (HomeMapsFragment in HomeMenuActivity) and SettingPlugin, called through the plug-in manager of the
 * fragment's Cordova web view as map_manage.html calls it, for a user who has agreed (account and settings synced).
 */
@RunWith(AppTestRunner.class)
public class SettingPluginTest {

    /** Asakusa (offline area M13): AP0001 and AP0002 of the stand-in, both in geohash cell xn77j. */
    private static final String[] ASAKUSA = {"35.72", "35.70", "139.79", "139.80"};
    /**
     * All four corners get the same cell, so the pin query sees a single corner cell.
     */
    private static final String[] ASAKUSA_CELLS = {"xn77jz", "xn77jz", "xn77jz", "xn77jz"};
    /** Osaka (offline area M27): AP0010 in cell xn0m5, AP0011 in cell xn0m7. */
    private static final String[] OSAKA = {"34.71", "34.66", "135.49", "135.51"};

    @Rule
    public StubServerRule server = new StubServerRule();

    private HomeMenuActivity activity;
    private View mapView;
    private CordovaPlugin plugin;

    /** A page callback: records every result the plug-in sends it. */
    static class Callback extends CallbackContext {
        /**
         * sendPluginResult and last() are both synchronized on the callback, so a result sent from
         * another thread is seen by last() on the test thread.
         */
        final List<PluginResult> results = new ArrayList<>();

        Callback() {
            // No web view is given; sendPluginResult is overridden, so results only go to the
            // list.
            super("SettingPlugin1", null);
        }

        @Override
        public synchronized void sendPluginResult(PluginResult result) {
            results.add(result);
        }

        synchronized PluginResult last() {
            // null while nothing has arrived, which keeps await polling.
            return results.isEmpty() ? null : results.get(results.size() - 1);
        }
    }

    /**
     * A message that isn't a JSON object fails the test with the message as its text, instead of a
     * checked JSONException the callers would have to declare.
     */
    static JSONObject json(PluginResult r) {
        try {
            return new JSONObject(r.getStrMessage());
        } catch (org.json.JSONException e) {
            throw new AssertionError(r.getStrMessage(), e);
        }
    }

    /**
     * Each round idles the main looper so posted tasks run, then tests the condition; any non-null
     * value other than Boolean.FALSE ends the wait, so it serves both value suppliers and boolean
     * conditions. For example, await(() -> !BackgroundService.isInternetConnected()) returns
     * Boolean.TRUE once offline. The 20 ms sleep lets worker threads progress; after 60 s, or on
     * interrupt, the test fails.
     */
    static <T> T await(Supplier<T> condition) {
        long end = System.currentTimeMillis() + 60_000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            T value = condition.get();
            if (value != null && !Boolean.FALSE.equals(value)) {
                return value;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("no answer in 60 s");
    }

    @Before
    public void openTheMapTab() {
        // The service must report a connection before the account is agreed and settings are
        // synced, and all of that happens before the activity is built.
        Robolectric.buildService(BackgroundService.class).create().startCommand(0, 1);
        await(BackgroundService::isInternetConnected);
        new CommonFacadeDefaultImpl().insertDbInitialValue();
        new AccountFacadeImpl(RuntimeEnvironment.getApplication()).agree();
        new SettingFacadeDefaultImpl().updateSettings(false, true);

        activity = Robolectric.buildActivity(HomeMenuActivity.class).setup().get();
        // Idling after the click lets the tab's fragment transaction run; without it the fragment
        // or its view could still be missing.
        activity.findViewById(R.id.home_menu_tab_map).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        mapView = activity.getSupportFragmentManager().findFragmentByTag("HOME_TAB_MAPS").getView();
        SystemWebView webView = mapView.findViewById(R.id.home_map_cordova_webview);
        plugin = webView.getCordovaWebView().getPluginManager().getPlugin("SettingPlugin");
    }

    private PluginResult call(String action, String... args) throws Exception {
        Callback cb = new Callback();
        // execute's return value is ignored; the answer is the newest result at poll time, so for
        // an action that sends several results this is whichever has arrived by then.
        plugin.execute(action, new JSONArray(args), cb);
        return await(cb::last);
    }

    /** The answer of a call that must succeed, parsed as the page's JSON.parse does. */
    private JSONObject ok(String action, String... args) throws Exception {
        PluginResult r = call(action, args);
        // The assertion message carries the action and the plug-in's text.
        assertEquals(action + ": " + r.getStrMessage(), PluginResult.Status.OK.ordinal(), r.getStatus());
        return json(r);
    }

    /** The pins of a tab for bounds {top, bottom, left, right} and the geohashes of the corners NW, SW, NE, SE. */
    private JSONArray pins(String tab, String[] b, String... corners) throws Exception {
        // Arguments go in the action's order: the four corner cells, then top, bottom, left and
        // right, then the tab. For example, pins("Wi-Fi", ASAKUSA, ASAKUSA_CELLS) sends "xn77jz"
        // four times, then "35.72", "35.70", "139.79", "139.80", "Wi-Fi".
        return ok("getWifiMapAp", corners[0], corners[1], corners[2], corners[3], b[0], b[1], b[2], b[3], tab)
                .getJSONArray("wifiMapApDtos");
    }

    /**
     * Keeps the JSON order, so the list assertions check order as well as content.
     */
    private static List<String> ids(JSONArray pins, String key) throws Exception {
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < pins.length(); i++) {
            ids.add(pins.getJSONObject(i).getString(key));
        }
        return ids;
    }

    private static long requests(String path) {
        // With no "request" records the count is 0; the prefix match means "/tiles/17/" counts
        // every tile requested at that path level.
        return StubServer.store().records.getOrDefault("request", List.of()).stream()
                .filter(r -> String.valueOf(r.get("path")).startsWith(path)).count();
    }

    /** The listed areas of a map and place type, in the order getWifiMapArea gives them. */
    private List<JSONObject> areas(String mapId, String placeType) throws Exception {
        // Keeps every match in order, duplicates included, so a map ID listed once per landmark
        // gives several entries.
        JSONArray areas = ok("getWifiMapArea").getJSONArray("areas");
        List<JSONObject> found = new ArrayList<>();
        for (int i = 0; i < areas.length(); i++) {
            JSONObject a = areas.getJSONObject(i);
            if (a.getString("mapId").equals(mapId) && a.getString("placeType").equals(placeType)) {
                found.add(a);
            }
        }
        return found;
    }

    private JSONObject area(String mapId, String placeType) throws Exception {
        List<JSONObject> found = areas(mapId, placeType);
        // null when the area isn't listed, which is how a deleted my-map is asserted.
        return found.isEmpty() ? null : found.get(0);
    }

    private void download(String mapId) throws Exception {
        Callback files = new Callback();
        // The listener is registered before the download starts, so no status event is missed; it
        // keeps its callback, so results pile up and last() is the newest status.
        plugin.execute("addWifiMapFileEventListener", new JSONArray(), files);
        assertEquals("1", ok("downloadWifiMap", mapId).getString("successFlag"));
        String status = await(() -> {
            PluginResult r = files.last();
            String s = r == null ? null : json(r).optString("mapFileDownloadStatus");
            // Polling stops only on status "4" or "9"; the test then requires "4".
            return "4".equals(s) || "9".equals(s) ? s : null;
        });
        assertEquals("4", status);
        // The listener stays registered after the final status.
        assertTrue(files.last().getKeepCallback());
    }

    private void goOffline() {
        // A null active network plus the connectivity broadcast takes the app offline; await then
        // waits until the service reports it.
        ConnectivityManager cm = (ConnectivityManager) activity.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        activity.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        await(() -> !BackgroundService.isInternetConnected());
    }

    @Test
    public void wifiAndShopPinsAroundAPlaceAndAShopPinOpensTheContentDetail() throws Exception {
        // Online, the Wi-Fi pins cost exactly one /api/map/ap request.
        assertEquals(List.of("AP0001", "AP0002"), ids(pins("Wi-Fi", ASAKUSA, ASAKUSA_CELLS), "apid"));
        assertEquals(1, requests("/api/map/ap"));

        JSONArray shops = pins("Shop/Info", ASAKUSA, ASAKUSA_CELLS);
        assertTrue(shops.length() > 0);
        String summaryId = shops.getJSONObject(0).getString("contentsSummaryId");
        // The summary ID of the first shop pin opens the detail screen as a started activity.
        ok("transitionMapsContentsDetail", summaryId);
        Intent detail = await(() -> shadowOf(activity).getNextStartedActivity());
        assertEquals("jp.ne.wi2.tjwifi.presentation.activity.home.HomeDetailContentsActivity",
                detail.getComponent().getClassName());
    }

    @Test
    public void anOfflineAreaDownloadsIsListedServesItsTilesAndIsDeleted() throws Exception {
        // each landmark of an area keeps its name through the syncs
        new SettingFacadeDefaultImpl().updateSettings(false, true);
        List<String> landmarks = new ArrayList<>();
        for (JSONObject a : areas("M13", "1")) {
            landmarks.add(a.getString("placeName"));
        }
        landmarks.sort(null);
        assertEquals(List.of("Asakusa", "Shibuya"), landmarks);

        // Before the download, no tile is served (flag "0"); after it, the same tile comes with
        // flag "1".
        assertEquals("0", ok("getTileImage", "13", "7277", "3225").getString("successFlag"));
        download("M13");
        assertTrue(requests("/mapdata/M13.zip") > 0);
        assertEquals("4", area("M13", "1").getString("mapFileDownloadStatus"));
        assertEquals("1", ok("checkWifiMapExistence", "35.71", "139.79").getString("successFlag"));
        JSONObject tile = ok("getTileImage", "13", "7277", "3225");
        assertEquals("1", tile.getString("successFlag"));
        byte[] png = android.util.Base64.decode(tile.getString("tileImage"), android.util.Base64.DEFAULT);
        // The PNG signature has the ASCII "PNG" at bytes 1 to 3, which checks the decoded Base64
        // is a PNG image.
        assertEquals("PNG", new String(png, 1, 3, "US-ASCII"));

        assertEquals("1", ok("deleteWifiMap", "M13").getString("successFlag"));
        assertEquals("0", area("M13", "1").getString("mapFileDownloadStatus"));
        assertEquals("0", ok("getTileImage", "13", "7277", "3225").getString("successFlag"));
        // After deletion the existence check answers ERROR, not OK with a "0" flag.
        assertEquals(PluginResult.Status.ERROR.ordinal(), call("checkWifiMapExistence", "35.71", "139.79").getStatus());

        // a download cancelled: the area is back to not downloaded
        assertEquals("1", ok("downloadWifiMap", "M13").getString("successFlag"));
        // Cancelling right after the download starts must also reset the status to "0".
        assertEquals("1", ok("cancelWifiMap", "M13").getString("successFlag"));
        assertEquals("0", area("M13", "1").getString("mapFileDownloadStatus"));
    }

    @Test
    public void aMyMapIsSavedNamedRenamedCountedAndDeleted() throws Exception {
        assertEquals("0", ok("countMyMap").getString("count"));
        String name = ok("getMyMapName", "").getString("mapname");
        assertEquals("Map1", name);
        // The answer is a JSON string literal, hence the quotes: "1" while no my-map has the name,
        // "0" once one does.
        assertEquals("\"1\"", call("checkNotExistsSameNameMyMap", name).getStrMessage());

        // Name, the four bounds, then a point that getMyMapId later uses to find the saved map.
        ok("saveMyMap", name, ASAKUSA[0], ASAKUSA[1], ASAKUSA[2], ASAKUSA[3], "35.71", "139.795");
        // Saving fetches exactly nine tiles under "/tiles/17/" for these bounds.
        assertEquals(9, requests("/tiles/17/"));
        assertEquals("1", ok("countMyMap").getString("count"));
        assertEquals("\"0\"", call("checkNotExistsSameNameMyMap", name).getStrMessage());
        String mapId = ok("getMyMapId", "35.71", "139.795").getString("mapId");
        // My-maps are listed with place type "2", and offline areas with "1".
        assertEquals(name, area(mapId, "2").getString("placeName"));
        assertEquals("1", ok("getTileImage", "17", "116433", "51600").getString("successFlag"));

        ok("updateMyMapName", mapId, "Asakusa walk");
        assertEquals("Asakusa walk", ok("getMyMapName", mapId).getString("mapname"));
        // The next default name is still derived after the rename; with one my-map saved it is
        // "Map2".
        assertEquals("Map2", ok("getMyMapName", "").getString("mapname"));

        assertEquals("1", ok("deleteMyMap", mapId).getString("successFlag"));
        assertEquals("0", ok("countMyMap").getString("count"));
        assertEquals(null, area(mapId, "2"));
    }

    @Test
    public void appInfoLanguageWifiStatusAndTheListenersTheFragmentDrives() throws Exception {
        assertEquals(activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName,
                ok("getSystemInfo").getString("appVersionName"));
        assertTrue(ok("getLangMap").has("Chom002"));
        assertEquals("1", ok("getWifiStatus").getString("internetConnectedFlag"));
        assertEquals("1", ok("setupAuthWifiConfig").getString("successFlag"));

        // the page reports a dialog opened; Back asks it to close the dialog
        Callback close = new Callback();
        plugin.execute("addCloseMapCordovaDialogListener", new JSONArray(), close);
        // The page reports an open dialog, so a later Back is sent to the close-dialog listener.
        call("incrementDialogNumOnMaps");
        shadowOf(Looper.getMainLooper()).idle();
        // Back first closes the tutorial and the map menu where shown
        if (activity.isDisplayedTutorial()) {
            activity.onBackPressed();
        }
        if (mapView.findViewById(R.id.rl_two_tab).getVisibility() == View.VISIBLE) {
            activity.onBackPressed();
        }
        // Nothing has asked the page to close a dialog yet.
        assertEquals(null, close.last());
        activity.onBackPressed();
        assertTrue(await(close::last).getKeepCallback());

        // the native menu: "download this place" and "manage offline maps" reach the page
        Callback here = new Callback();
        Callback manage = new Callback();
        plugin.execute("addTapDownloadCurrentLocationListener", new JSONArray(), here);
        plugin.execute("addDisplayManageOfflineMapListener", new JSONArray(), manage);
        // Each native menu item fires its own listener callback, which must receive a result.
        mapView.findViewById(R.id.ll_first_contents).performClick();
        assertNotNull(await(here::last));
        mapView.findViewById(R.id.ll_second_contents).performClick();
        assertNotNull(await(manage::last));
        assertEquals(View.VISIBLE, mapView.findViewById(R.id.home_main_map_tab_filter).getVisibility());
        call("activateMapsHeaderAndFooter");
        // activateMapsHeaderAndFooter hides the map tab filter.
        assertEquals(View.GONE, mapView.findViewById(R.id.home_main_map_tab_filter).getVisibility());
    }

    @Test
    public void pinRulesOfflineSpotsComeFromTheDownloadedAreaWithinTheCornerCellsAndTheBounds() throws Exception {
        // The download needs the network, so it runs before going offline; the request count is
        // taken once offline.
        download("M27");
        goOffline();
        long online = requests("/api/map/ap");
        String[] bothCells = {"xn0m5z", "xn0m5z", "xn0m7z", "xn0m7z"};
        String[] southCell = {"xn0m5z", "xn0m5z", "xn0m5z", "xn0m5z"};
        // Both corner cells give both APs, the south cell alone only AP0010, and bounds narrowed
        // in latitude give none although the cell still matches.
        assertEquals(List.of("AP0010", "AP0011"), ids(pins("Wi-Fi", OSAKA, bothCells), "apid"));
        assertEquals(List.of("AP0010"), ids(pins("Wi-Fi", OSAKA, southCell), "apid"));
        assertEquals(0, pins("Wi-Fi", new String[] {"34.71", "34.68", "135.49", "135.51"}, southCell).length());
        // An unchanged count shows the offline pin queries made no /api/map/ap requests.
        assertEquals(online, requests("/api/map/ap"));
    }

    @Test
    public void callRulesMissingArgumentsAndUnknownActionsAnswerWithTheirError() throws Exception {
        PluginResult r = call("transitionMapsContentsDetail");
        assertEquals(PluginResult.Status.ERROR.ordinal(), r.getStatus());
        assertEquals("0", json(r).getString("successFlag"));
        // getZoomSize with one argument fails with ERROR.
        assertEquals(PluginResult.Status.ERROR.ordinal(), call("getZoomSize", "35.71").getStatus());
        r = call("noSuchAction");
        assertEquals(PluginResult.Status.ERROR.ordinal(), r.getStatus());
        assertEquals("noSuchAction is not implemented.", json(r).getString("message"));
        // For an unknown action, execute returns false and also sends an ERROR with the "not
        // implemented" message.
        assertFalse(plugin.execute("noSuchAction", new JSONArray(), new Callback()));
        // zoom range: outside any downloaded area 15..17; inside one, widened by the levels of its tiles
        assertEquals(15, ok("getZoomSize", "35.233", "139.106").getInt("min"));
        download("M26");
        // After M26 is downloaded, a point inside it widens the range to 10..17.
        JSONObject zoom = ok("getZoomSize", "34.9858", "135.7588");
        assertEquals(10, zoom.getInt("min"));
        assertEquals(17, zoom.getInt("max"));
    }
}
