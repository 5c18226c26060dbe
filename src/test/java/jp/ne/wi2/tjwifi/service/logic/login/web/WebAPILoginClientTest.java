package jp.ne.wi2.tjwifi.service.logic.login.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWifiInfo;

import jp.ne.wi2.tjwifi.AppTestRunner;
import jp.ne.wi2.tjwifi.StubServerRule;
import jp.ne.wi2.tjwifi.background.service.BackgroundService;
import jp.ne.wi2.tjwifi.common.consts.Consts;
import jp.ne.wi2.tjwifi.service.facade.struct.WifiConnectionDataStruct;
import jp.ne.wi2.tjwifi.service.facade.wifi.impl.WifiConnectionHistoryFacadeImpl;
import jp.ne.wi2.tjwifi.service.logic.vo.wifi.AccessPointVo;
import stub.server.StubServer;
import stub.server.WifiLoginModule;

/** The web-API login at the stand-in login service, and the connection history it leaves for the settings screen. */
@RunWith(AppTestRunner.class)
public class WebAPILoginClientTest {

    @Rule
    public StubServerRule server = new StubServerRule();

    @Test
    public void loginOpensTheHotspotRecordsItThenFindsItAlreadyAuthenticated() {
        Application app = RuntimeEnvironment.getApplication();
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID("CafeFree");
        shadowOf(info).setBSSID("02:00:00:00:00:02");
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
        AccessPointVo ap = new AccessPointVo("02:00:00:00:00:02", "CafeFree", "[ESS]", 2412, -45);
        WifiLoginModule.setCaptive(true);
        // the home screen has set up its connection notice (HomeTopFragment), so the notice is sent at once
        BackgroundService.isSettingWifiConnectNotice = true;

        assertTrue(new WebAPILoginClient(app, "\"CafeFree\"").login(ap, 0));
        assertFalse(WifiLoginModule.isCaptive());
        String landingPage = Consts.SERVER_URL + "/lp/en/";
        List<WifiConnectionDataStruct> history = new WifiConnectionHistoryFacadeImpl().getAllWifiConnectionHistory();
        assertEquals(1, history.size());
        assertEquals("CafeFree", history.get(0).getSsidName());
        assertEquals(landingPage, history.get(0).getLpUrl().get("en"));
        // in the background the connection is told by a notification that opens the landing page
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(landingPage, shadowOf(shadowOf(nm).getAllNotifications().get(0).contentIntent).getSavedIntent().getDataString());

        // Already authenticated (204): no second connect, the history keeps its row and landing page.
        assertTrue(new WebAPILoginClient(app, "CafeFree").login(ap, 1));
        synchronized (StubServer.store()) {
            assertEquals(1, StubServer.store().records.get("wifiauth-connect").size());
        }
        history = new WifiConnectionHistoryFacadeImpl().getAllWifiConnectionHistory();
        assertEquals(1, history.size());
        assertEquals(landingPage, history.get(0).getLpUrl().get("en"));
    }
}
