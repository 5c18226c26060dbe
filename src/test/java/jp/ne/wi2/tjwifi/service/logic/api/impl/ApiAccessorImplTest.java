/*
 * Drives ApiAccessorImpl against the HTTP server that StubServerRule provides, one scenario per
 * test, checking what each call returns and, where the server keeps state in StubServer.store(),
 * what it recorded. Each test first calls online(), which starts BackgroundService and waits until
 * its isOnline flag turns true. The last test shows a call answering RESULT_CODE_OFFLINE once the
 * service is recreated with no active network. Within a test the calls run in order, and later
 * calls use values returned by earlier ones, such as the epid from register or the ids of the
 * first thumbnail entry.
 */
package jp.ne.wi2.tjwifi.service.logic.api.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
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
import jp.ne.wi2.tjwifi.common.consts.Type;
import jp.ne.wi2.tjwifi.common.util.FileUtil;
import jp.ne.wi2.tjwifi.data.entity.table.SaveReaction;
import jp.ne.wi2.tjwifi.data.vo.ContentsOpenVo;
import jp.ne.wi2.tjwifi.kotlin.ReactionVo;
import jp.ne.wi2.tjwifi.kotlin.ReactionVoList;
import jp.ne.wi2.tjwifi.service.logic.api.ApiAccessor;
import jp.ne.wi2.tjwifi.service.logic.vo.api.AccountStatusVo;
import jp.ne.wi2.tjwifi.service.logic.vo.api.AccountSubscribeVo;
import jp.ne.wi2.tjwifi.service.logic.vo.api.ContentsListVo;
import jp.ne.wi2.tjwifi.service.logic.vo.api.ContentsVo;
import jp.ne.wi2.tjwifi.service.logic.vo.api.RegisterProfileVo;
import jp.ne.wi2.tjwifi.service.logic.vo.api.SyncInfoVo;
import jp.ne.wi2.tjwifi.service.logic.vo.api.ThreadInfoVo;
import jp.ne.wi2.tjwifi.service.logic.vo.wifimap.WifiMapApVo;
import stub.server.Store;
import stub.server.StubServer;

/**
 * The app API client against the stand-in server, with the arguments its callers pass.
 */
@RunWith(AppTestRunner.class)
public class ApiAccessorImplTest {

    /**
     * A JUnit rule wraps every test method. The tests reach the server and its store through
     * StubServer's static methods, not through this field.
     */
    @Rule
    public StubServerRule server = new StubServerRule();

    /**
     * JUnit builds a new test instance for each test method, so each test gets its own client.
     */
    private final ApiAccessor api = new ApiAccessorImpl();

    /** The background service's reachability check finds the stand-in, so the client goes online. */
    private static void online() throws InterruptedException {
        // The service is created only while the flag is false: the flag is read through a static
        // method and can still be true from earlier work in the same JVM.
        if (!BackgroundService.isOnline()) {
            Robolectric.buildService(BackgroundService.class).create();
        }
        // Polls for up to 200 × 50 ms = 10 s, because the check may finish after create() returns.
        // The loop ends as soon as the flag turns true.
        for (int i = 0; i < 200 && !BackgroundService.isOnline(); i++) {
            Thread.sleep(50);
        }
        // Fails the test here, so a later call does not fail with a less clear result code.
        assertTrue(BackgroundService.isOnline());
    }

    /**
     * Subscribes with locale en-us, "440" and an empty string, asserts success and returns the
     * user name the server assigned. The status check later compares against that name.
     */
    private String subscribe(String applicationId) {
        AccountSubscribeVo vo = api.callAccountSubscribeApi(applicationId, "en-us", "440", "", Type.CalledProcess.AFTER_AGREE);
        assertTrue(vo.isSuccess());
        return vo.getAccountInfo().getUsername();
    }

    @Test
    public void accountSubscribeRegisterStatusAndUnsubscribe() throws Exception {
        online();
        String userName = subscribe("app-1");
        // Register must follow subscribe: mapping, notify-sync and unsubscribe below all send the
        // epid it returns.
        String epid = api.callAccountRegisterApi("app-1", "en-us", "gcm-1", null).getEpid();
        assertTrue(api.callAccountMappingApi("app-1", epid).isSuccess());
        assertFalse(api.callAccountOpenIdApi("app-1").getToken().isEmpty());
        assertEquals("200", api.callNotifyInfoSyncApi("app-1", epid, "en-us", "gcm-2").getResultCode());

        AccountStatusVo status = api.callAccountStatusApi("app-1");
        // Right after subscribe the account is expected to be ACTIVE. Its status carries the user
        // name subscribe returned and a non-empty password.
        assertEquals(Type.AccountStatusCode.ACTIVE.getValue(), status.getStatusCode());
        assertEquals(userName, status.getUserName());
        assertFalse(status.getPassword().isEmpty());

        // After unsubscribe the same application id is still answered by the status call, now with
        // UNREGISTERED rather than a failure.
        assertTrue(api.callAccountUnsubscribeApi("app-1", epid).isSuccess());
        assertEquals(Type.AccountStatusCode.UNREGISTERED.getValue(), api.callAccountStatusApi("app-1").getStatusCode());
    }

    @Test
    public void profileRegisterAndGet() throws Exception {
        online();
        subscribe("app-2");
        List<Map<String, String>> survey = new ArrayList<>();
        // Map.of gives an immutable map, so the client would throw if it tried to change this
        // survey entry.
        survey.add(Map.of("code", "gender", "value", "2"));
        RegisterProfileVo vo = api.callProfileRegister("app-2", "Hanako", "hanako@example.com", "en-us", "1", survey,
                new HashMap<>());
        assertTrue(vo.isSuccess());
        // R2 is the status the test expects once a mail address is given. The sync info below must
        // report the same status for the same application id.
        assertEquals("R2", vo.getUserInfo().getStatusCode());
        // The profile comes back as JSON text, so the nickname is checked by substring, which
        // depends on the exact spacing of the JSON.
        assertTrue(api.callGetProfile("app-2").contains("\"nickName\":\"Hanako\""));

        // Even with a null third argument, the sync is expected to carry user status and a
        // non-empty SSID list.
        SyncInfoVo sync = api.callSyncInfo("app-2", "en-us", null);
        assertEquals("R2", sync.getUserInfo().getStatusCode());
        assertFalse(sync.getWifiAuthInfo().getSsidInfo().isEmpty());
    }

    @Test
    public void contentsDetailAndRanking() throws Exception {
        online();
        // The last argument, 2, is expected to cap the list at exactly two entries. The first
        // entry supplies the ids for the calls that follow.
        ContentsListVo list = api.callContentsThumbnail("ep", "app-3", "1", "", "", "", "en-us", 2);
        assertTrue(list.isSuccess());
        assertEquals(2, list.getContentsList().size());
        ContentsVo first = list.getContentsList().get(0);

        // The detail lookup uses the sponsor id, contents id and delivery platform taken from the
        // list entry, and must return the same title.
        ContentsVo detail = api.callContents(first.getSponsorId(), first.getContentsId(), first.getDeliveryPlatform(),
                "en-us").getContents();
        assertEquals(first.getTitle(), detail.getTitle());
        // Downloads the detail's thumbnail URL and stores it under a relative name. The file check
        // then confirms that non-empty bytes landed at FileUtil's full path for that name.
        assertTrue(api.getPictureAndSave(detail.getThumbnailPicPath(), "contents/thumb.png"));
        assertTrue(new File(FileUtil.getContentsFullPath("contents/thumb.png")).length() > 0);

        ContentsOpenVo open = new ContentsOpenVo();
        open.setSponsorId(detail.getSponsorId());
        open.setContentsId(detail.getContentsId());
        open.setApplicationId("app-3");
        assertTrue(api.callContentsOpen("en-us", open).isSuccess());
        // The server records each open request in its store, so the test can read back the
        // application id the client put in the body.
        assertEquals("app-3", StubServer.store().contentsOpens.get(0).get("applicationId"));

        // One ranking date newer than the given date is expected. That date is then used to fetch
        // the ranking list, which must hold exactly 3 entries.
        assertEquals(List.of("2024/06/03"), api.callRankingCheck("2024/05/30").getRankingCheckList());
        List<ContentsVo> ranking = api.callRanking("W", "", "en-us", "", "2024/06/03", 3, "en-us").getContentsList();
        assertEquals(3, ranking.size());
    }

    @Test
    public void reactionsAndThreads() throws Exception {
        online();
        ReactionVoList reactions = new ReactionVoList();
        // A single like reaction on thread S001@1001, built from the app's saved-reaction entity.
        reactions.append(new ReactionVo("app-4", SaveReaction.createLikeEntity("S001@1001", false)));
        assertTrue(api.callCommunicationReaction(reactions).isSuccess());

        // With a null argument, the thread touched by the reaction is the only one reported
        // changed. Its id then fetches the thread, whose like count must be 1.
        List<String> changed = api.callThreadCheck(null).getThreadId();
        assertEquals(List.of("S001@1001"), changed);
        ThreadInfoVo thread = api.callThread(changed).getThreadList().get(0);
        assertEquals(Integer.valueOf(1), thread.getLike());
    }

    @Test
    public void mapAccessPointsInBoundsAndTiles() throws Exception {
        online();
        List<String> apids = new ArrayList<>();
        // The last four arguments are two latitudes then two longitudes. The order of the two
        // returned APs is part of the expectation.
        for (WifiMapApVo ap : api.callMapAp("00000", "5", "35.72", "35.70", "139.79", "139.80").getWifiMapApVos()) {
            apids.add(ap.getApid());
        }
        assertEquals(List.of("AP0001", "AP0002"), apids);
        // Only a non-null result is required for these three tile arguments.
        assertNotNull(api.getMapByTileServer("15", "29105", "12903"));
    }

    /** A server error, a stopped server and an offline device each reach the caller as a result code. */
    @Test
    public void serverErrorStoppedServerAndOffline() throws Exception {
        online();
        // A thread whose comment list holds null makes the server fail while building its reply.
        // The client must turn the resulting HTTP 500 into RESULT_CODE_HTTP_STATUS_500.
        Store.Thread broken = new Store.Thread();
        broken.threadId = "S001@1001";
        broken.comments.add(null);
        StubServer.store().threads.put(broken.threadId, broken);
        assertEquals(ApiAccessor.RESULT_CODE_HTTP_STATUS_500, api.callThread(List.of("S001@1001")).getResultCode());

        // With the server stopped the connection fails. The call still returns a value object,
        // carrying RESULT_CODE_UNKNOWN and the caught exception.
        StubServer.stop();
        AccountSubscribeVo stopped = api.callAccountSubscribeApi("app-5", "en-us", "440", "", Type.CalledProcess.AFTER_AGREE);
        assertEquals(ApiAccessor.RESULT_CODE_UNKNOWN, stopped.getResultCode());
        assertNotNull(stopped.getException());

        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Clearing the active network and recreating the service makes the service record the
        // device as offline. The next call then reports RESULT_CODE_OFFLINE.
        shadowOf(cm).setActiveNetworkInfo(null);
        Robolectric.buildService(BackgroundService.class).create();
        assertEquals(ApiAccessor.RESULT_CODE_OFFLINE, api.callThreadCheck(null).getResultCode());
    }
}
