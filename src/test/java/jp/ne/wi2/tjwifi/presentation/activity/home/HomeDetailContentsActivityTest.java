/*
 * Drives HomeDetailContentsActivity under Robolectric against the StubServer. The tests cover the
 * title and a like, the fetched static map with its map and browser intents, and the open reports
 * the queue sends for a ranked content and for delivered ones. JUnit runs the tests in name order,
 * so "detail…" comes before "online…" and "open…". The first test therefore creates no
 * BackgroundService, since a created service stays online for the rest of the JVM. @Before reseeds
 * the initial rows before each test. favouritesDetail builds the launching intent, which
 * HomeCommentActivityTest also uses.
 */
package jp.ne.wi2.tjwifi.presentation.activity.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import jp.ne.wi2.tjwifi.AppTestRunner;
import jp.ne.wi2.tjwifi.R;
import jp.ne.wi2.tjwifi.StubServerRule;
import jp.ne.wi2.tjwifi.background.service.BackgroundService;
import jp.ne.wi2.tjwifi.background.service.BackgroundServiceTest;
import jp.ne.wi2.tjwifi.common.consts.Consts;
import jp.ne.wi2.tjwifi.common.consts.Type;
import jp.ne.wi2.tjwifi.data.dao.DaoRulesTest;
import jp.ne.wi2.tjwifi.data.dao.table.ContentsDetailDao;
import jp.ne.wi2.tjwifi.data.dao.table.ContentsSummaryDao;
import jp.ne.wi2.tjwifi.data.dao.table.DeliveryContentsDao;
import jp.ne.wi2.tjwifi.data.dao.table.ProcessWaitDao;
import jp.ne.wi2.tjwifi.data.dao.table.RankingContentsDao;
import jp.ne.wi2.tjwifi.data.entity.table.ContentsDetail;
import jp.ne.wi2.tjwifi.kotlin.CommonFacadeDefaultImpl;
import jp.ne.wi2.tjwifi.kotlin.ContentFacadeDefaultImpl;
import jp.ne.wi2.tjwifi.kotlin.ProcessWaitFacadeDefaultImpl;
import jp.ne.wi2.tjwifi.presentation.activity.base.BaseFragmentActivity;
import jp.ne.wi2.tjwifi.presentation.activity.common.WebViewActivity;
import jp.ne.wi2.tjwifi.service.facade.account.impl.AccountFacadeImpl;
import stub.server.StubServer;

// the service stays online for the rest of the JVM, so the offline test runs first
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
@RunWith(AppTestRunner.class)
public class HomeDetailContentsActivityTest {

    @Rule
    public StubServerRule server = new StubServerRule();

    @Before
    public void initialData() {
        // Reseeds the rows the tests look up by summary id, such as "1" and "2", so each test
        // starts from the same data.
        new CommonFacadeDefaultImpl().insertDbInitialValue();
    }

    @Test
    public void detailShowsTheContentAndALikeIsRecordedAndQueued() {
        // Selecting "2" out of "1" and "2" opens the pager on the second content, which is why
        // Asakusa's title is shown.
        HomeDetailContentsActivity activity = Robolectric.buildActivity(HomeDetailContentsActivity.class, favouritesDetail("2", "1", "2")).setup().get();
        idle();
        assertEquals("Free Wi-Fi in Asakusa", text(activity, R.id.home_detail_contents_header_title));

        // No service has been created yet in this JVM, so nothing drains the queue and the
        // SEND_CONTENTS_INFO record is still waiting when it is checked.
        activity.findViewById(R.id.home_detail_contents_footer_like_layout).performClick();
        idle();
        assertEquals("1", text(activity, R.id.home_detail_contents_footer_like_count));
        assertNotNull(new ProcessWaitFacadeDefaultImpl().getProcess(Type.ProcessingCode.SEND_CONTENTS_INFO));
    }

    /** Online: the static map is fetched and shown, a tap offers the map app, more info the browser. */
    @Test
    public void onlineTheStaticMapIsShownAndTapsOpenTheMapAppAndTheBrowser() {
        // Points the more-info URL of content "2" at the server's FAQ page, so the browser
        // intent's "url" extra can be compared exactly.
        ContentsDetailDao dao = new ContentsDetailDao();
        ContentsDetail detail = dao.selectContentDetailByContentsSummaryIdNoLimit("2").get(0);
        detail.setUrl(Consts.SERVER_URL + "/faq/index.html");
        dao.update(detail);
        // Registers resolvers in Robolectric's package manager, so a geo ACTION_VIEW intent and
        // ACTION_CHOOSER each resolve to an activity.
        installed(new Intent(Intent.ACTION_VIEW, Uri.parse("geo:0,0?q=Osaka")), "com.google.android.apps.maps");
        installed(new Intent(Intent.ACTION_CHOOSER), "android");
        // Creating the service starts its connectivity check, and the local await fails if it is
        // not online within 30 seconds.
        Robolectric.buildService(BackgroundService.class).create();
        await(BackgroundService::isInternetConnected);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeDetailContentsActivity.class);
        // Only the selected id is passed, with no list of contents to swipe through.
        intent.putExtra(BaseFragmentActivity.SELECT_CONTENTS_ID, "2");
        HomeDetailContentsActivity activity = Robolectric.buildActivity(HomeDetailContentsActivity.class, intent).setup().get();

        ImageView map = activity.findViewById(R.id.home_detail_contents_draft_map);
        // The drawable becomes a BitmapDrawable only after the map image has been fetched and
        // decoded.
        await(() -> map.getDrawable() instanceof BitmapDrawable);
        assertTrue(StubServer.store().records.get("request").stream()
                .anyMatch(r -> "/maps/api/staticmap".equals(r.get("path"))));

        map.performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent maps = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("google.navigation:q=35.714765,139.796655&mode=w", maps.getDataString());
        // Feeds a cancelled result back and idles, so the activity handles its return before the
        // next tap.
        shadowOf(activity).receiveResult(chooser, android.app.Activity.RESULT_CANCELED, null);
        shadowOf(Looper.getMainLooper()).idle();

        activity.findViewById(R.id.home_detail_contents_draft_moreinfo_layout).performClick();
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), browser.getComponent().getClassName());
        assertEquals(Consts.SERVER_URL + "/faq/index.html", browser.getStringExtra("url"));
        assertEquals(WebViewActivity.displayTypeMoreInfoUrl, browser.getStringExtra(WebViewActivity.EXTRA_DISPLAY_TYPE));
    }

    /**
     * A content known only from the ranking, whose ranking row id is another content's delivery row id,
     * then two delivered contents swiped to: the open of each reaches the API once through the queue with its ids and
     * date, and marks its own row; opening the ranked content again sends nothing.
     */
    @Test
    public void openOfEachContentReachesTheApi() {
        // startCommand, not just create, is needed so the queue actually runs and sends the opens.
        Robolectric.buildService(BackgroundService.class).create().startCommand(0, 1);
        await(BackgroundService::isInternetConnected);
        new AccountFacadeImpl(RuntimeEnvironment.getApplication()).agree();
        ContentFacadeDefaultImpl contents = new ContentFacadeDefaultImpl();
        // getFirst() is the success flag of each push contents fetch.
        assertTrue(contents.getPushContents("S001", "1001", "R1", "A").getFirst());
        assertTrue(contents.getPushContents("S001", "1002", "R2", "A").getFirst());
        ContentsSummaryDao summaries = new ContentsSummaryDao();
        String first = summaries.selectContentsSummaryById("S001", "1001").getId();
        String second = summaries.selectContentsSummaryById("S001", "1002").getId();
        // The ranked-only content's ranking row id also exists as a delivery row id, so marking
        // the wrong table would show up below.
        String ranked = DaoRulesTest.rankedOnly("Senso-ji");
        String rowId = new RankingContentsDao().select("contents_summary_id = ?", new String[]{ranked}, null, null).get(0).getId();
        assertNotNull(new DeliveryContentsDao().selectById(rowId));

        // Moves this install's queue slot a few seconds ahead, so the opens are sent within the
        // await.
        HomeCommentActivityTest.queueDueInAFewSeconds();
        HomeDetailContentsActivity activity = Robolectric.buildActivity(HomeDetailContentsActivity.class, favouritesDetail(ranked, ranked, first, second)).setup().get();
        idle();
        // Opening the ranked content marks its ranking row "T" and leaves the delivery row with
        // the same id at "F".
        assertEquals("T", new RankingContentsDao().select("id = ?", new String[]{rowId}, null, null).get(0).getOpenFlag());
        assertEquals("F", new DeliveryContentsDao().selectById(rowId).getOpenFlag());
        // Swiping to pages 1 and 2 opens the two delivered contents.
        for (int page = 1; page <= 2; page++) {
            ((ViewPager) activity.findViewById(R.id.home_detail_contents_pager)).setCurrentItem(page);
            idle();
        }

        // Each triple is the expected sponsorId, contentsId and conditionId, in the order the
        // contents were opened.
        for (String[] opened : new String[][]{{"S9", "C9", "9999999999"}, {"S001", "1001", "R1"}, {"S001", "1002", "R2"}}) {
            // Waits for the first open the server recorded for that contents id; assertNotNull
            // names the id if none arrived.
            Map<String, Object> open = BackgroundServiceTest.await(() -> opensOf(opened[1]).stream().findFirst().orElse(null));
            assertNotNull(opened[1], open);
            assertEquals(opened[0], open.get("sponsorId"));
            assertEquals(opened[2], open.get("conditionId"));
            assertTrue(String.valueOf(open.get("openDateTime")).matches("\\d{4}/\\d{2}/\\d{2} \\d{2}:\\d{2}:\\d{2}"));
        }

        assertNotNull(BackgroundServiceTest.await(() -> !rankingOpenQueued()));
        // Reopening the ranked content queues no new open, and the server still holds exactly one
        // open for it.
        Robolectric.buildActivity(HomeDetailContentsActivity.class, favouritesDetail(ranked, ranked)).setup();
        assertFalse(rankingOpenQueued());
        assertEquals(1, opensOf("C9").size());
    }

    /**
     * True while a CONTENTS_OPEN process whose parameter names the ranking contents id key is
     * waiting in the process table.
     */
    private static boolean rankingOpenQueued() {
        return new ProcessWaitDao().selectProcessAll().stream().anyMatch(p -> Type.ProcessingCode.CONTENTS_OPEN.getValue().equals(p.getProcessCode())
                && p.getParameter().contains(Type.ParameterList.RANKING_CONTENTS_ID.getValue()));
    }

    /**
     * Reads under the store's lock, because the server records opens from its own thread.
     */
    private static List<Map<String, Object>> opensOf(String contentsId) {
        synchronized (StubServer.store()) {
            return StubServer.store().contentsOpens.stream().filter(o -> contentsId.equals(o.get("contentsId"))).collect(Collectors.toList());
        }
    }

    /** The detail opened from the favourites on the selected content, with all the contents to swipe through. */
    static Intent favouritesDetail(String selected, String... all) {
        // Lists every id given to swipe through, including the selected one, under the FAVORITE
        // view type.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeDetailContentsActivity.class);
        intent.putExtra(BaseFragmentActivity.SELECT_CONTENTS_ID, selected);
        intent.putStringArrayListExtra(BaseFragmentActivity.ALL_CONTENTS_ID, new ArrayList<>(Arrays.asList(all)));
        intent.putExtra(BaseFragmentActivity.VIEW_TYPE, Type.ViewTypeForDisplay.FAVORITE);
        return intent;
    }

    /**
     * Builds a minimal ResolveInfo whose activity is the package name plus ".Main".
     */
    private static void installed(Intent intent, String packageName) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = packageName;
        info.activityInfo.name = packageName + ".Main";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(intent, info);
    }

    /**
     * Polls for up to 30 seconds, advancing the main looper 100 ms between checks, and fails the
     * assertion once time runs out.
     */
    private static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            assertTrue(System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /**
     * Accepts either an Activity or a View as the root, so the same helper reads headers and rows.
     */
    private static String text(Object root, int id) {
        TextView view = root instanceof android.app.Activity
                ? ((android.app.Activity) root).findViewById(id) : ((android.view.View) root).findViewById(id);
        return view.getText().toString();
    }

    /**
     * Advancing one second runs tasks posted with delays of up to that long.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
