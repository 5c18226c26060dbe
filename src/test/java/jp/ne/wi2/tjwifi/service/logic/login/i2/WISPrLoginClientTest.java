/*
 * Runs WISPrLoginClient against the test server's login module with its captive flag set. A client
 * given an SSID other than Wi2 returns false instead of logging on. With the Wi2 SSID and
 * credentials the server rejects, the client throws AuthenticationException, yet the attempt is
 * recorded and the flag stays set.
 */
package jp.ne.wi2.tjwifi.service.logic.login.i2;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import jp.ne.wi2.i2.auth.exception.AuthenticationException;
import jp.ne.wi2.tjwifi.AppTestRunner;
import jp.ne.wi2.tjwifi.StubServerRule;
import jp.ne.wi2.tjwifi.common.util.CryptUtil;
import jp.ne.wi2.tjwifi.service.logic.core.Profile;
import stub.server.StubServer;
import stub.server.WifiLoginModule;

/** How the WISPr client reports the hotspots and credentials it cannot log on with. */
@RunWith(AppTestRunner.class)
public class WISPrLoginClientTest {

    @Rule
    public StubServerRule server = new StubServerRule();

    @Test
    public void otherHotspotsAndWrongCredentialsAreToldApart() throws Exception {
        WifiLoginModule.setCaptive(true);
        assertFalse(new WISPrLoginClient(RuntimeEnvironment.getApplication(), "CafeFree").login(0));

        // The profile keeps the credentials encrypted with CryptUtil. The SSID below is quoted,
        // the form Android's WifiInfo reports.
        Profile.getI2Account().setWisprUserName(CryptUtil.encrypt("nobody"));
        Profile.getI2Account().setWisprPassword(CryptUtil.encrypt("wrong"));
        try {
            new WISPrLoginClient(RuntimeEnvironment.getApplication(), "\"Wi2\"").login(0);
            fail("wrong credentials");
        } catch (AuthenticationException expected) {
            // The failed attempt must leave the flag set and still appear under "wispr-login",
            // which shows the request did reach the server.
            assertTrue(WifiLoginModule.isCaptive());
            assertFalse(StubServer.store().records.get("wispr-login").isEmpty());
        }
    }
}
