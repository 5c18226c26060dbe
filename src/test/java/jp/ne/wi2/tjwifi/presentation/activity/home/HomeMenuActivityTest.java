/*
 * Drives HomeMenuActivity under Robolectric: switching tabs, moving and removing a favourite, the
 * Wi-Fi connection notice broadcast, the tips links, the tutorials and the survey request. @Before
 * turns the Profile into a returning user: agreed, wizard finished, home, nearby and Wi-Fi
 * suggestion tutorials watched and the survey request off. It then flushes the Profile and seeds
 * the database. Tests that need a first run reset parts of the Profile and flush again before
 * building the activity. Fragments are found by tag, and dialogs by their class's simple name.
 * RecyclerViews are measured and laid out by hand, so getChildAt returns bound rows.
 */
package jp.ne.wi2.tjwifi.presentation.activity.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import android.Manifest;
import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import java.time.Duration;
import java.util.HashMap;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import jp.ne.wi2.tjwifi.AppTestRunner;
import jp.ne.wi2.tjwifi.R;
import jp.ne.wi2.tjwifi.StubServerRule;
import jp.ne.wi2.tjwifi.background.service.BackgroundServiceTest;
import jp.ne.wi2.tjwifi.common.consts.Type;
import jp.ne.wi2.tjwifi.data.dao.table.ContentsSummaryDao;
import jp.ne.wi2.tjwifi.data.entity.table.ContentsSummary;
import jp.ne.wi2.tjwifi.kotlin.CommonFacadeDefaultImpl;
import jp.ne.wi2.tjwifi.kotlin.FavoriteFacadeDefaultImpl;
import jp.ne.wi2.tjwifi.presentation.activity.home.base.WifiConnectDisplayBroadcastReceiver;
import jp.ne.wi2.tjwifi.presentation.activity.tutorial.TutorialDetailContentsActivity;
import jp.ne.wi2.tjwifi.presentation.activity.tutorial.TutorialNearByParentActivity;
import jp.ne.wi2.tjwifi.presentation.fragment.SurveyRequestDialogFragment;
import jp.ne.wi2.tjwifi.presentation.fragment.home.base.HomeBaseFragment;
import jp.ne.wi2.tjwifi.presentation.fragment.home.top.HomeTipsFragment;
import jp.ne.wi2.tjwifi.presentation.fragment.home.top.LocationPermissionDialogFragment;
import jp.ne.wi2.tjwifi.presentation.fragment.tutorial.TutorialCheckInDialogFragment;
import jp.ne.wi2.tjwifi.presentation.fragment.tutorial.TutorialFavoriteDialogFragment;
import jp.ne.wi2.tjwifi.presentation.fragment.tutorial.TutorialSettingsDialogFragment;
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
        // Persists the settings before any activity reads them. The first-run tests flush again
        // after changing them.
        Profile.flush();
        new CommonFacadeDefaultImpl().insertDbInitialValue();
    }

    @Test
    public void homeOpensOnTopTabAndSwitchesTabs() {
        HomeMenuActivity activity = Robolectric.buildActivity(HomeMenuActivity.class).setup().get();
        idle();
        // HOME_MAIN is the tag of the top tab's fragment, present as soon as home opens.
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("HOME_MAIN"));
        activity.findViewById(R.id.home_menu_tab_tips).performClick();
        idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("HOME_TAB_TIPS") instanceof HomeTipsFragment);
    }

    @Test
    public void favouriteMovesToAnotherFolderAndIsRemoved() {
        FavoriteFacadeDefaultImpl favorites = new FavoriteFacadeDefaultImpl();
        // Files summary "1" as a clip favourite before home is built, so the favourites list has
        // one row.
        favorites.registerContentsFolder("1", Type.FavoriteType.CLIP, Type.FavoriteType.NONE, "", "", "PRE00001");
        HomeMenuActivity activity = Robolectric.buildActivity(HomeMenuActivity.class).setup().get();
        activity.findViewById(R.id.home_menu_tab_favorites).performClick();
        idle();
        RecyclerView list = activity.findViewById(R.id.recycle);
        // Measuring with unspecified sizes, then laying out at 480 by 800, makes the list create
        // and bind its visible rows.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        View row = list.getChildAt(0);
        assertEquals("Free Wi-Fi at Tokyo Station", ((TextView) row.findViewById(R.id.home_top_favorite_list_title)).getText().toString());

        // clip -> red folder
        row.findViewById(R.id.home_top_favorite_list_clip_icon).performClick();
        // The first folder button moves the clip to the RED folder, as the two assertions check:
        // RED now holds summary "1", and its count reads "1".
        row.findViewById(R.id.tv_folder1).performClick();
        idle();
        assertEquals(Arrays.asList("1"), favorites.getAllFavoriteContentsSummaryIds(Type.FavoriteType.RED));
        assertEquals("1", favorites.getFavoriteCounts().get(Type.FavoriteType.RED));

        // open the red folder and remove it after the confirmation
        TabLayout tabs = activity.findViewById(R.id.home_main_favorite_tab);
        // Tab index 1 is the red folder. After switching, the list is laid out again, because its
        // rows change.
        tabs.getTabAt(1).select();
        idle();
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        list.getChildAt(0).findViewById(R.id.tv_trash).performClick();
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.button_ok).performClick();
        idle();
        // Confirming the trash removes the favourite entirely: it is neither left in RED nor put
        // back into CLIP.
        assertTrue(favorites.getAllFavoriteContentsSummaryIds(Type.FavoriteType.RED).isEmpty());
        assertTrue(favorites.getAllFavoriteContentsSummaryIds(Type.FavoriteType.CLIP).isEmpty());
    }

    @Test
    public void homeTopShowsTheConnectionNotice() {
        HomeMenuActivity activity = Robolectric.buildActivity(HomeMenuActivity.class).setup().get();
        idle();
        View top = activity.getSupportFragmentManager().findFragmentByTag("HOME_MAIN").getView();
        // The notice carries the SSID and an empty landing-page URL map. Only the SSID is checked
        // in the bar's text.
        Intent notice = new Intent(HomeBaseFragment.WIFI_CONNECT_NOTICE_DISPLAY);
        notice.putExtra(WifiConnectDisplayBroadcastReceiver.Companion.getSSID_NAME(), "Free_Wi-Fi_Tokyo");
        notice.putExtra(WifiConnectDisplayBroadcastReceiver.Companion.getLP_URL(), new HashMap<String, String>());
        activity.sendBroadcast(notice);
        // Gives the receiver, and any delayed showing of the bar, 600 ms of main-looper time.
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
        // each card shows the picture its row names
        ImageView picture = grid.getChildAt(0).findViewById(R.id.home_tips_icon_image);
        // Waits until the first card's picture has loaded; await returns null if it never does.
        assertNotNull(BackgroundServiceTest.await(picture::getDrawable));
        grid.getChildAt(0).findViewById(R.id.home_tips_grid_layout).performClick();
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals("https://www.japan.travel/en/plan/connectivity/", web.getDataString());

        // Pausing and resuming returns to home as after the first launch, before the second card
        // is tapped.
        controller.pause().resume();
        grid.getChildAt(1).findViewById(R.id.home_tips_grid_layout).performClick();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals("market://details?id=com.google.android.apps.translate", store.getDataString());
    }

    @Test
    public void nearbyTutorialAsksForTheLocationPermission() {
        // Resets every tutorial, then marks only home as watched, so the nearby tutorial is the
        // one home starts.
        Profile.initTutorialInfo();
        Profile.setTutorialSCHome(HomeMenuActivity.createWatchedTutorialInfo());
        Profile.flush();
        HomeMenuActivity home = Robolectric.buildActivity(HomeMenuActivity.class).setup().get();
        idle();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(TutorialNearByParentActivity.class.getName(), next.getComponent().getClassName());
        // The extra asks the tutorial to show the location permission dialog.
        assertTrue(next.getBooleanExtra(TutorialNearByParentActivity.KEY_SHOW_LOCATION_DIALOG, false));

        TutorialNearByParentActivity tutorial = Robolectric.buildActivity(TutorialNearByParentActivity.class, next).setup().get();
        idle();
        // The dialog lives in the platform FragmentManager, not the support one, so it is cast to
        // android.app.DialogFragment.
        android.app.DialogFragment dialog = (android.app.DialogFragment) tutorial.getFragmentManager()
                .findFragmentByTag(LocationPermissionDialogFragment.class.getSimpleName());
        // Tapping next in the dialog leads to a permission request that includes fine location.
        dialog.getDialog().findViewById(R.id.btn_next).performClick();
        assertTrue(Arrays.asList(shadowOf(tutorial).getLastRequestedPermission().requestedPermissions)
                .contains(Manifest.permission.ACCESS_FINE_LOCATION));
    }

    @Test
    public void newUserMeetsTheTutorialsAndTheSurveyRequest() {
        // Only the Wi-Fi suggestion tutorial stays watched and the survey request is enabled, so
        // home starts its own tutorial first and the survey later.
        Profile.initTutorialInfo();
        Profile.setTutorialSCWifiSuggestion(HomeMenuActivity.createWatchedTutorialInfo());
        Profile.setUdefIsSurveyRequestDisabled(false);
        Profile.flush();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_BACKGROUND_LOCATION);
        ActivityController<HomeMenuActivity> controller = Robolectric.buildActivity(HomeMenuActivity.class).setup();
        HomeMenuActivity home = controller.get();
        idle();

        // the home tutorial opens once and pages through the five tabs
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(TutorialDetailContentsActivity.class.getName(), next.getComponent().getClassName());
        // The home tutorial counts as shown as soon as it is started, so it will not open a second
        // time.
        assertFalse(Profile.isShouldShowTutorial(Profile.getTutorialSCHome()));
        TutorialDetailContentsActivity tutorial = Robolectric.buildActivity(TutorialDetailContentsActivity.class, next).setup().get();
        ViewPager pager = tutorial.findViewById(R.id.tutorial_viewpager);
        for (String tab : Arrays.asList("Home", "Map", "Favorites", "Tips", "Settings")) {
            // instantiateItem returns the fragment of the current page, whose top text should name
            // the tab. Each next tap advances one page.
            View page = ((Fragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem())).getView();
            assertEquals(tab, ((TextView) page.findViewById(R.id.tutorial_top_text)).getText().toString());
            tutorial.findViewById(R.id.tutorial_next_btn_layout).performClick();
            idle();
        }
        tutorial.findViewById(R.id.tutorial_close_btn).performClick();
        assertTrue(tutorial.isFinishing());

        // back on home the survey request: "don't show again" and later turn it off
        controller.pause().resume();
        idle();
        Dialog survey = ((DialogFragment) home.getSupportFragmentManager()
                .findFragmentByTag(SurveyRequestDialogFragment.class.getSimpleName())).getDialog();
        // Ticking "don't show again" before the common button stores the survey request as
        // disabled in the Profile.
        survey.findViewById(R.id.hide_settings_layout).performClick();
        survey.findViewById(R.id.common_button).performClick();
        assertTrue(Profile.getUdefIsSurveyRequestDisabled());

        // the settings tab's tutorial, then a content's first clip and first check-in
        home.findViewById(R.id.home_menu_tab_settings).performClick();
        // Opening the settings tab shows its tutorial, and closing it marks the premium code alert
        // tutorial as shown.
        tap(home.getFragmentManager(), TutorialSettingsDialogFragment.class, R.id.btn_close_tutorial);
        assertFalse(Profile.isShouldShowTutorial(Profile.getTutorialSCPremiumCodeAlert()));
        ContentsSummaryDao summaries = new ContentsSummaryDao();
        ContentsSummary summary = summaries.selectContentsSummaryByCSId("1");
        // Allowing check-in on summary "1" is what lets the check-in footer act on the detail.
        summary.setCheckInAllowFlag("T");
        summaries.update(summary);
        // onClickContents starts the detail activity, which is then built from that started
        // intent.
        home.onClickContents("1", Arrays.asList("1"), Type.ViewTypeForDisplay.FAVORITE);
        HomeDetailContentsActivity detail = Robolectric.buildActivity(HomeDetailContentsActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        idle();
        detail.findViewById(R.id.home_detail_contents_footer_clip_bf_layout).performClick();
        // The first clip brings up the favourite tutorial, and closing it marks the clip tutorial
        // as shown.
        tap(detail.getFragmentManager(), TutorialFavoriteDialogFragment.class, R.id.btn_close_tutorial);
        assertFalse(Profile.isShouldShowTutorial(Profile.getTutorialSCClip()));
        detail.findViewById(R.id.home_detail_contents_footer_checkin_layout).performClick();
        // The check-in tutorial is closed by tapping its blank right area. The check-in is still
        // counted, so the footer reads "1".
        tap(detail.getFragmentManager(), TutorialCheckInDialogFragment.class, R.id.tutorial_blank_right_area);
        assertFalse(Profile.isShouldShowTutorial(Profile.getTutorialSCTimeLineCheckIn()));
        assertEquals("1", ((TextView) detail.findViewById(R.id.home_detail_contents_footer_checkin_count)).getText().toString());
    }

    /**
     * Idles, taps the view inside the dialog found by its class name tag, idles again, and then
     * asserts the dialog fragment is gone.
     */
    private static void tap(android.app.FragmentManager fm, Class<?> dialog, int id) {
        idle();
        ((android.app.DialogFragment) fm.findFragmentByTag(dialog.getSimpleName())).getDialog().findViewById(id).performClick();
        idle();
        assertNull(fm.findFragmentByTag(dialog.getSimpleName()));
    }

    private static void idle() {
        // Two seconds of main-looper time, longer than the other test classes use, for the
        // tutorial and dialog transitions.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }
}
