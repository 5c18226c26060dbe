package jp.ne.wi2.tjwifi.presentation.activity.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static jp.ne.wi2.tjwifi.background.service.BackgroundServiceTest.await;
import static jp.ne.wi2.tjwifi.background.service.BackgroundServiceTest.idleQueue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import jp.ne.wi2.tjwifi.AppTestRunner;
import jp.ne.wi2.tjwifi.R;
import jp.ne.wi2.tjwifi.StubServerRule;
import jp.ne.wi2.tjwifi.background.service.BackgroundService;
import jp.ne.wi2.tjwifi.data.dao.table.SaveReactionDao;
import jp.ne.wi2.tjwifi.kotlin.CommentFacade;
import jp.ne.wi2.tjwifi.kotlin.CommentFacadeDefaultImpl;
import jp.ne.wi2.tjwifi.kotlin.CommonFacadeDefaultImpl;
import jp.ne.wi2.tjwifi.service.logic.core.Profile;
import stub.server.Store;
import stub.server.StubServer;

/**
 * The comments of a content: read, posted, replied to, edited, deleted, reported and agreed with, each sent to the
 * API through the process queue. Online with the stand-in server; the queue, the service and the databases are
 * static, so these tests keep to a class of their own (one JVM a class) and to a content each.
 */
@RunWith(AppTestRunner.class)
public class HomeCommentActivityTest {

    @Rule
    public StubServerRule server = new StubServerRule();

    @Before
    public void onlineWithTheInitialData() {
        // end a queue pass an earlier test left waiting
        idleQueue();
        new CommonFacadeDefaultImpl().insertDbInitialValue();
        Robolectric.buildService(BackgroundService.class).create().startCommand(0, 1);
        assertNotNull(await(() -> BackgroundService.isInternetConnected() ? true : null));
    }

    /** The app deletes what it queued only once the API answered: wait for that, so no send reaches the next test. */
    @After
    public void everyQueuedSendIsDone() {
        assertNotNull(await(() -> new SaveReactionDao().countAll() == 0 ? true : null));
    }

    /** Opened from a content's detail, a comment posted shows in the list, reaches the API and is counted on the detail. */
    @Test
    public void aCommentPostedFromTheDetailIsShownSentAndCounted() {
        HomeDetailContentsActivity detail = Robolectric.buildActivity(HomeDetailContentsActivity.class,
                HomeDetailContentsActivityTest.favouritesDetail("1", "1", "2")).setup().get();
        idle();
        detail.findViewById(R.id.home_detail_contents_footer_comment_layout).performClick();
        ShadowActivity.IntentForResult opened = shadowOf(detail).getNextStartedActivityForResult();
        HomeCommentActivity comments = Robolectric.buildActivity(HomeCommentActivity.class, opened.intent).setup().get();
        assertEquals("Free Wi-Fi at Tokyo Station", text(comments.findViewById(R.id.home_detail_comments_header_title)));

        // the counter keeps counting what is typed after Done
        EditText field = comments.findViewById(R.id.home_detail_comments_editText);
        field.setText("Fast");
        field.onEditorAction(EditorInfo.IME_ACTION_DONE);
        field.append(" and free");
        assertEquals("187", text(comments.findViewById(R.id.home_detail_comments_num)));

        queueDueInAFewSeconds();
        send(comments, "Fast and free");
        assertEquals(Collections.singletonList("Fast and free"), shown(comments));

        comments.findViewById(R.id.home_detail_comments_header_back).performClick();
        shadowOf(detail).receiveResult(opened.intent, shadowOf(comments).getResultCode(), shadowOf(comments).getResultIntent());
        assertEquals("1", text(detail.findViewById(R.id.home_detail_contents_footer_comment_count)));
        assertEquals(Collections.singletonList("T/C Fast and free"), await(() -> received(1)));
    }

    /** Other users' comments read from the API (a later read keeps what an earlier one brought); agree, withdraw,
     * report, reply, edit, post and delete each reach the API with their kind. */
    @Test
    public void eachChangeOfTheCommentsReachesTheApiWithItsKind() {
        // the comment update check of the queue, before and after another comment came in
        CommentFacade facade = new CommentFacadeDefaultImpl();
        othersComment("c-other", "Great view", "2024/06/01 10:00:00");
        assertTrue(facade.getThread(facade.threadUpdate().getThreadIds()));
        othersComment("c-later", "Quiet in the morning", "2024/06/02 07:00:00");
        assertTrue(facade.getThread(facade.threadUpdate().getThreadIds()));

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeCommentActivity.class);
        intent.putExtra("title", "Free Wi-Fi in Asakusa");
        intent.putExtra("contentsSummaryId", "2");
        HomeCommentActivity activity = Robolectric.buildActivity(HomeCommentActivity.class, intent).setup().get();
        assertEquals(Arrays.asList("Quiet in the morning", "Great view"), shown(activity));

        queueDueInAFewSeconds();
        View other = row(activity, "Great view");
        other.findViewById(R.id.home_detail_comments_list_agree).performClick();
        other.findViewById(R.id.home_detail_comments_list_agree).performClick();
        other.findViewById(R.id.home_detail_comments_list_report_textview).performClick();
        confirm();
        other.findViewById(R.id.home_detail_comments_list_reply_button).performClick();
        send(activity, "Thanks");
        row(activity, "Thanks").findViewById(R.id.home_detail_comments_list_edit_icon).performClick();
        send(activity, "Thanks!");
        send(activity, "Mine");
        row(activity, "Mine").findViewById(R.id.home_detail_comments_list_trash_icon).performClick();
        confirm();
        assertEquals(Arrays.asList("Quiet in the morning", "Great view", "Thanks!"), shown(activity));

        List<String> kinds = await(() -> received(7));
        kinds = kinds != null ? kinds : received(0);
        Collections.sort(kinds);
        assertEquals(Arrays.asList("C/A -1", "C/A 1", "C/P 1", "C/R Thanks", "C/R Thanks!", "T/C ", "T/C Mine"), kinds);
    }

    /** A comment of another user on the second content, as the API keeps it. */
    private static void othersComment(String commentId, String message, String posted) {
        synchronized (StubServer.store()) {
            Store.Thread thread = StubServer.store().threads.computeIfAbsent("S0001@PRE00002", id -> new Store.Thread());
            thread.threadId = "S0001@PRE00002";
            thread.contentsId = "PRE00002";
            thread.updatedAt = System.currentTimeMillis();
            thread.comments.add(new LinkedHashMap<>(Map.of("commentId", commentId, "comment", message,
                    "commentPostDatetime", posted, "parentCommentId", "", "applicationId", "02-other",
                    "nickname", "Ann", "agree", 0, "report", 0)));
        }
    }

    /** The queue spreads its calls over the minute by the application id: this one's second comes a few seconds on. */
    static void queueDueInAFewSeconds() {
        int second = (Calendar.getInstance().get(Calendar.SECOND) + 4) % 60;
        Profile.setIdentifier(UUID.fromString(String.format("00000000-0000-4000-8000-0000000000%02x", second)));
    }

    private static void send(HomeCommentActivity activity, String message) {
        ((EditText) activity.findViewById(R.id.home_detail_comments_editText)).setText(message);
        activity.findViewById(R.id.home_detail_comments_add_botton).performClick();
        idle();
    }

    private static void confirm() {
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.button_ok).performClick();
        idle();
    }

    /** The texts of the list's rows, as bound. */
    private static List<String> shown(HomeCommentActivity activity) {
        RecyclerView list = activity.findViewById(R.id.home_detail_comments_recycler_view);
        List<String> texts = new ArrayList<>();
        for (int position = 1; position < list.getAdapter().getItemCount(); position++) {
            texts.add(text(bound(list, position).findViewById(R.id.home_detail_comments_list_comment)));
        }
        return texts;
    }

    private static View row(HomeCommentActivity activity, String message) {
        RecyclerView list = activity.findViewById(R.id.home_detail_comments_recycler_view);
        return bound(list, shown(activity).indexOf(message) + 1);
    }

    private static View bound(RecyclerView list, int position) {
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    /** The reactions the API received, as "target/code content" (a count for the counted kinds), once there are n. */
    private static List<String> received(int n) {
        List<String> kinds = new ArrayList<>();
        synchronized (StubServer.store()) {
            for (Map<String, Object> r : StubServer.store().reactions) {
                String content = String.valueOf(r.get("reactionContent"));
                Matcher count = Pattern.compile("^\\{\"count\":\"(-?\\d+)\"").matcher(content);
                kinds.add(r.get("reactionTargetKbn") + "/" + r.get("reactionCode") + " " + (count.find() ? count.group(1) : content));
            }
        }
        return kinds.size() >= n ? kinds : null;
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
