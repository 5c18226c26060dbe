package jp.ne.wi2.tjwifi.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.net.Uri;

import java.time.Instant;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;

import jp.ne.wi2.tjwifi.AppTestRunner;
import stub.server.WifiCrypt;

/**
 * The date, deep-link and encryption rules the jobs rest on.
 */
@RunWith(AppTestRunner.class)
public class CommonUtilRulesTest {

    /** API date-times are Japan time; ranking weeks start on Monday and count from the 1st of the month. */
    @Test
    public void dateFormatsAndRankingWeeks() {
        Date jst = DateUtil.parseDate("2024/06/03 09:00:00");
        assertEquals(Date.from(Instant.parse("2024-06-03T00:00:00Z")), jst);
        assertEquals("2024/06/03 09:00:00", DateUtil.formatTimezoneJst(jst, "yyyy/MM/dd HH:mm:ss"));
        assertNull(DateUtil.parseDate("2024-06-03"));

        // 2024/05/01 is a Wednesday: week 1 is 1-5 May, week 3 holds Sunday 19 May
        Date sunday = DateUtil.parseDate("2024/05/19", "yyyy/MM/dd");
        Date monday = DateUtil.getWeekOfMonday(sunday);
        assertEquals(DateUtil.parseDate("2024/05/13", "yyyy/MM/dd"), monday);
        assertEquals(3, DateUtil.getWeekOfMonth(monday));
        assertEquals(monday, DateUtil.getDateFromWeekNumber("202405", "yyyyMM", 3));

        Calendar birthday = Calendar.getInstance();
        birthday.add(Calendar.YEAR, -30);
        birthday.add(Calendar.DAY_OF_MONTH, 1);
        assertEquals(29, DateUtil.calcAge(birthday.getTime()));
        assertEquals(1.235, DateUtil.formatElapsedTime(1_234_567_890L), 0.0);
    }

    /** A sponsor-tag link hands on prefix and linkInfo only, and only with values. */
    @Test
    public void deeplinkParameters() {
        Map<String, String> param = DeeplinkUtil.createDeeplinkParameterMap(
                Uri.parse("tjwifi://launch?action=sponsortag&prefix=AB&linkInfo=123&other=x"));
        assertEquals(Map.of("prefix", "AB", "linkInfo", "123"), param);
        assertTrue(DeeplinkUtil.createDeeplinkParameterMap(Uri.parse("tjwifi://launch?action=sponsortag&prefix=")).isEmpty());
    }

    /** Stored credentials round-trip; Wi-Fi passwords from the server decrypt with their own key. */
    @Test
    public void credentialAndWifiPasswordEncryption() {
        String stored = CryptUtil.encrypt("pässword-1");
        assertNotEquals("pässword-1", stored);
        assertEquals("pässword-1", CryptUtil.decrypt(stored));
        assertEquals("wpa-secret", CryptUtil.decryptWifi(WifiCrypt.encrypt("wpa-secret")));
        assertEquals("", CryptUtil.decryptWifi(stored));
        assertEquals("", CryptUtil.decrypt("not base64 !"));
    }
}
