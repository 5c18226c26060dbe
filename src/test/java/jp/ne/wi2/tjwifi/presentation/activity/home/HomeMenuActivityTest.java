package jp.ne.wi2.tjwifi.presentation.activity.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import android.Manifest;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import java.time.Duration;
import java.util.HashMap;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import jp.ne.wi2.tjwifi.AppTestRunner;
import jp.ne.wi2.tjwifi.R;
import jp.ne.wi2.tjwifi.StubServerRule;
import jp.ne.wi2.tjwifi.common.consts.Type;
import jp.ne.wi2.tjwifi.kotlin.CommonFacadeDefaultImpl;
import jp.ne.wi2.tjwifi.kotlin.FavoriteFacadeDefaultImpl;
import jp.ne.wi2.tjwifi.presentation.activity.home.base.WifiConnectDisplayBroadcastReceiver;
import jp.ne.wi2.tjwifi.presentation.activity.tutorial.TutorialNearByParentActivity;
import jp.ne.wi2.tjwifi.presentation.fragment.home.base.HomeBaseFragment;
import jp.ne.wi2.tjwifi.presentation.fragment.home.top.HomeTipsFragment;
import jp.ne.wi2.tjwifi.presentation.fragment.home.top.LocationPermissionDialogFragment;
import jp.ne.wi2.tjwifi.service.logic.core.Profile;

@RunWith(AppTestRunner.class)
public class HomeMenuActivityTest {

    @Rule
    public StubServerRule server = new StubServerRule();

    @Before
    public void returningUser() {
        Profile.setUdefAgreeDate(String.valueOf(System.currentTimeMillis() / 1.0));
        Profile.setUdefWizardFinish(true);
        Profile.setTutorialSCHome(HomeMenuActivity.createWatchedTutorialInfo());
        Profile.setTutorialSCNearBy(HomeMenuActivity.createWatchedTutorialInfo());
        Profile.setTutorialSCWifiSuggestion(HomeMenuActivity.createWatchedTutorialInfo());
        Profile.setUdefIsSurveyRequestDisabled(true);
        Profile.flush();
        new CommonFacadeDefaultImpl().insertDbInitialValue();
    }

    @Test
    public void homeOpensOnTopTabAndSwitchesTabs() {
        HomeMenuActivity activity = Robolectric.buildActivity(HomeMenuActivity.class).setup().get();
        idle();
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("HOME_MAIN"));
        activity.findViewById(R.id.home_menu_tab_tips).performClick();
        idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("HOME_TAB_TIPS") instanceof HomeTipsFragment);
    }

    @Test
    public void favouriteMovesToAnotherFolderAndIsRemoved() {
        FavoriteFacadeDefaultImpl favorites = new FavoriteFacadeDefaultImpl();
        favorites.registerContentsFolder("1", Type.FavoriteType.CLIP, Type.FavoriteType.NONE, "", "", "PRE00001");
        HomeMenuActivity activity = Robolectric.buildActivity(HomeMenuActivity.class).setup().get();
        activity.findViewById(R.id.home_menu_tab_favorites).performClick();
        idle();
        RecyclerView list = activity.findViewById(R.id.recycle);
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        View row = list.getChildAt(0);
        assertEquals("Free Wi-Fi at Tokyo Station", ((TextView) row.findViewById(R.id.home_top_favorite_list_title)).getText().toString());

        // clip -> red folder
        row.findViewById(R.id.home_top_favorite_list_clip_icon).performClick();
        row.findViewById(R.id.tv_folder1).performClick();
        idle();
        assertEquals(Arrays.asList("1"), favorites.getAllFavoriteContentsSummaryIds(Type.FavoriteType.RED));
        assertEquals("1", favorites.getFavoriteCounts().get(Type.FavoriteType.RED));

        // open the red folder and remove it after the confirmation
        TabLayout tabs = activity.findViewById(R.id.home_main_favorite_tab);
        tabs.getTabAt(1).select();
        idle();
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        list.getChildAt(0).findViewById(R.id.tv_trash).performClick();
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.button_ok).performClick();
        idle();
        assertTrue(favorites.getAllFavoriteContentsSummaryIds(Type.FavoriteType.RED).isEmpty());
        assertTrue(favorites.getAllFavoriteContentsSummaryIds(Type.FavoriteType.CLIP).isEmpty());
    }

    @Test
    public void homeTopShowsTheConnectionNotice() {
        HomeMenuActivity activity = Robolectric.buildActivity(HomeMenuActivity.class).setup().get();
        idle();
        View top = activity.getSupportFragmentManager().findFragmentByTag("HOME_MAIN").getView();
        Intent notice = new Intent(HomeBaseFragment.WIFI_CONNECT_NOTICE_DISPLAY);
        notice.putExtra(WifiConnectDisplayBroadcastReceiver.Companion.getSSID_NAME(), "Free_Wi-Fi_Tokyo");
        notice.putExtra(WifiConnectDisplayBroadcastReceiver.Companion.getLP_URL(), new HashMap<String, String>());
        activity.sendBroadcast(notice);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(View.VISIBLE, top.findViewById(R.id.wifi_connect_bar).getVisibility());
        assertTrue(((TextView) top.findViewById(R.id.wifi_connect_txt)).getText().toString().contains("Free_Wi-Fi_Tokyo"));
    }

    @Test
    public void tipsOpenTheBrowserAndTheStore() {
        ActivityController<HomeMenuActivity> controller = Robolectric.buildActivity(HomeMenuActivity.class).setup();
        HomeMenuActivity activity = controller.get();
        activity.findViewById(R.id.home_menu_tab_tips).performClick();
        idle();
        RecyclerView grid = activity.findViewById(R.id.home_tips_gridview);
        grid.measure(0, 0);
        grid.layout(0, 0, 480, 800);
        grid.getChildAt(0).findViewById(R.id.home_tips_grid_layout).performClick();
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals("https://www.japan.travel/en/plan/connectivity/", web.getDataString());

        controller.pause().resume();
        grid.getChildAt(1).findViewById(R.id.home_tips_grid_layout).performClick();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals("market://details?id=com.google.android.apps.translate", store.getDataString());
    }

    @Test
    public void nearbyTutorialAsksForTheLocationPermission() {
        Profile.initTutorialInfo();
        Profile.setTutorialSCHome(HomeMenuActivity.createWatchedTutorialInfo());
        Profile.flush();
        HomeMenuActivity home = Robolectric.buildActivity(HomeMenuActivity.class).setup().get();
        idle();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(TutorialNearByParentActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra(TutorialNearByParentActivity.KEY_SHOW_LOCATION_DIALOG, false));

        TutorialNearByParentActivity tutorial = Robolectric.buildActivity(TutorialNearByParentActivity.class, next).setup().get();
        idle();
        android.app.DialogFragment dialog = (android.app.DialogFragment) tutorial.getFragmentManager()
                .findFragmentByTag(LocationPermissionDialogFragment.class.getSimpleName());
        dialog.getDialog().findViewById(R.id.btn_next).performClick();
        assertTrue(Arrays.asList(shadowOf(tutorial).getLastRequestedPermission().requestedPermissions)
                .contains(Manifest.permission.ACCESS_FINE_LOCATION));
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }
}
