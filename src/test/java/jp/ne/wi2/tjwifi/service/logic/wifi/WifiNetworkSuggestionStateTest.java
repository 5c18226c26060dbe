/*
 * Runs the app's service start, agreement and SSID sync against the test server. It then checks,
 * through the app's own record of suggestion states, which networks are suggested to Android and
 * with what passphrase and priority. The steps depend on their order: the service must first
 * report an internet connection, the agreement then succeeds, and the suggestion set takes its two
 * expected shapes only after updateSsidInfo and then updateWifiAuth.
 */
package jp.ne.wi2.tjwifi.service.logic.wifi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.net.wifi.WifiNetworkSuggestion;
import android.os.Looper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import jp.ne.wi2.tjwifi.AppTestRunner;
import jp.ne.wi2.tjwifi.StubServerRule;
import jp.ne.wi2.tjwifi.background.service.BackgroundService;
import jp.ne.wi2.tjwifi.common.consts.Consts;
import jp.ne.wi2.tjwifi.common.util.WifiUtil;
import jp.ne.wi2.tjwifi.kotlin.SettingFacadeDefaultImpl;
import jp.ne.wi2.tjwifi.kotlin.WifiAuthLogicImpl;
import jp.ne.wi2.tjwifi.service.facade.account.impl.AccountFacadeImpl;
import jp.ne.wi2.tjwifi.service.logic.core.Profile;
import jp.ne.wi2.tjwifi.service.logic.vo.wifi.PublicWifiSuggestion;

/** The Wi-Fi networks the app suggests to the system (Android 10 and later) from the sync info. */
@RunWith(AppTestRunner.class)
public class WifiNetworkSuggestionStateTest {

    @Rule
    public StubServerRule server = new StubServerRule();

    @Test
    public void theSyncSuggestsTheWi2HotspotsAndTheConsentTheOthersWithTheirSettings() throws Exception {
        // Creates the service and delivers one start command, with flags 0 and start id 1.
        Robolectric.buildService(BackgroundService.class).create().startCommand(0, 1);
        // Waits up to 30 s, idling the main looper on each round, because tasks posted to it under
        // Robolectric run only when the test idles it.
        long end = System.currentTimeMillis() + 30_000;
        while (!BackgroundService.isInternetConnected() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // The agreement runs after the connection is up, and its result enum is compared by name.
        assertEquals("SUCCESS", new AccountFacadeImpl(RuntimeEnvironment.getApplication()).agree().getResultCode().name());
        // The wizard is marked finished and the profile is flushed before the sync runs, so the
        // sync sees the stored state.
        Profile.setUdefWizardFinish(true);
        Profile.flush();
        WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);

        // the sync the agreement runs: the Wi2 hotspots; the other hotspots of the sync info wait for consent
        assertTrue(new SettingFacadeDefaultImpl().updateSsidInfo());
        // Before consent the suggested SSIDs must equal exactly the Wi2 set, and Wi2_club carries
        // the fixed passphrase from Consts.
        Map<String, WifiNetworkSuggestion> suggested = suggested();
        assertEquals(new HashSet<>(PublicWifiSuggestion.Wi2.getSsids()), suggested.keySet());
        assertEquals(Consts.SSID_PW_WI2_CLUB, suggested.get("Wi2_club").getPassphrase());
        // getNeedConsent must report that further hotspots are waiting for consent.
        assertTrue(new WifiAuthLogicImpl().getNeedConsent());

        // the consent (UpdateSsidAgreementActivity): each hotspot with its type, password and priority
        new WifiAuthLogicImpl().updateWifiAuth();
        // After updateWifiAuth the set must include the other hotspots. containsAll allows extra
        // entries, and the set's text becomes the failure message.
        suggested = suggested();
        assertTrue(suggested.keySet().toString(), suggested.keySet().containsAll(List.of(
                "Tokyo_Free_WiFi", "Station_WiFi_Plus", "Kyoto_City_WiFi", "Osaka_Free_WiFi", "Wi2")));
        assertEquals("station-plus-2024", suggested.get("Station_WiFi_Plus").getPassphrase());
        assertEquals(2, suggested.get("Station_WiFi_Plus").getPriority());
        // An open hotspot carries no passphrase. The two priorities, 2 and 1, show that each entry
        // keeps its own value.
        assertNull(suggested.get("Tokyo_Free_WiFi").getPassphrase());
        assertEquals(1, suggested.get("Tokyo_Free_WiFi").getPriority());
        // the device holds what the app handed it last
        WifiNetworkSuggestion last = wifi.getNetworkSuggestions().get(0);
        // The suggestion the device holds must equal the app's record for the same SSID. This ties
        // the kept list to what was handed to WifiManager.
        assertEquals(suggested.get(last.getSsid()), last);
    }

    /** The suggestions the system accepted, as the app keeps them (Robolectric's Wi-Fi keeps only the last call's). */
    private static Map<String, WifiNetworkSuggestion> suggested() {
        Map<String, WifiNetworkSuggestion> map = new HashMap<>();
        // Each state is turned into a WifiNetworkSuggestion keyed by SSID. A later state with the
        // same SSID replaces an earlier one in the map.
        for (WifiNetworkSuggestionState state : WifiUtil.getWifiNetworkSuggestionStateList()) {
            map.put(state.getSsid(), state.createAndroidWifiConfiguration());
        }
        return map;
    }
}
