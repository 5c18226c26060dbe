package jp.ne.wi2.tjwifi.presentation.activity.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import jp.ne.wi2.tjwifi.AppTestRunner;
import jp.ne.wi2.tjwifi.R;
import jp.ne.wi2.tjwifi.common.consts.Type;
import jp.ne.wi2.tjwifi.kotlin.CommonFacadeDefaultImpl;
import jp.ne.wi2.tjwifi.kotlin.ProcessWaitFacadeDefaultImpl;
import jp.ne.wi2.tjwifi.presentation.activity.base.BaseFragmentActivity;

@RunWith(AppTestRunner.class)
public class HomeDetailContentsActivityTest {

    @Before
    public void initialData() {
        new CommonFacadeDefaultImpl().insertDbInitialValue();
    }

    @Test
    public void detailShowsTheContentAndALikeIsRecordedAndQueued() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeDetailContentsActivity.class);
        intent.putExtra(BaseFragmentActivity.SELECT_CONTENTS_ID, "2");
        intent.putStringArrayListExtra(BaseFragmentActivity.ALL_CONTENTS_ID, new ArrayList<>(Arrays.asList("1", "2")));
        intent.putExtra(BaseFragmentActivity.VIEW_TYPE, Type.ViewTypeForDisplay.FAVORITE);
        HomeDetailContentsActivity activity = Robolectric.buildActivity(HomeDetailContentsActivity.class, intent).setup().get();
        idle();
        assertEquals("Free Wi-Fi in Asakusa", text(activity, R.id.home_detail_contents_header_title));

        activity.findViewById(R.id.home_detail_contents_footer_like_layout).performClick();
        idle();
        assertEquals("1", text(activity, R.id.home_detail_contents_footer_like_count));
        assertNotNull(new ProcessWaitFacadeDefaultImpl().getProcess(Type.ProcessingCode.SEND_CONTENTS_INFO));
    }

    private static String text(Object root, int id) {
        TextView view = root instanceof android.app.Activity
                ? ((android.app.Activity) root).findViewById(id) : ((android.view.View) root).findViewById(id);
        return view.getText().toString();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
