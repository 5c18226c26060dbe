/*
 * Hosts the app's main screen: a bottom bar switches among five tab fragments that stay in one
 * container and are found again by tags built from HomeTab, while overlay views show a maps
 * tutorial and block touches on request. Every tab change goes through selectTab, which hides the
 * old fragment, adds or shows the new one in a synchronous transaction, then updates currentTab,
 * the bar's look and the per-tab tutorials; back presses, the home-top intent action and
 * notification taps all lead into it. Each resume posts showNoticeIfNeeded, which shows at most
 * one tutorial, permission prompt or notice and records what it showed in Profile. The activity
 * also acts as the Cordova host, keeping one pending activity-result plugin and a per-request-code
 * set of permission plugins that the result callbacks consume. A broadcast receiver registered in
 * onCreate and unregistered in onDestroy loads notification content on a background executor and
 * posts the detail screen back to the main thread.
 */
package jp.ne.wi2.tjwifi.presentation.activity.home;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.SparseArray;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.ButterKnife;

import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import jp.ne.wi2.tjwifi.R;
import jp.ne.wi2.tjwifi.background.executor.ImmediateRestApiExecutorService;
import jp.ne.wi2.tjwifi.background.service.BackgroundService;
import jp.ne.wi2.tjwifi.common.consts.Type;
import jp.ne.wi2.tjwifi.common.log.Log;
import jp.ne.wi2.tjwifi.common.util.FontUtil;
import jp.ne.wi2.tjwifi.common.util.LocalizeUtil;
import jp.ne.wi2.tjwifi.common.util.StringUtil;
import jp.ne.wi2.tjwifi.kotlin.BaseDetailContents;
import jp.ne.wi2.tjwifi.kotlin.ContentFacade;
import jp.ne.wi2.tjwifi.kotlin.ContentFacadeDefaultImpl;
import jp.ne.wi2.tjwifi.presentation.activity.base.BaseFragmentActivity;
import jp.ne.wi2.tjwifi.presentation.activity.common.ControlTouchEventInterface;
import jp.ne.wi2.tjwifi.presentation.activity.common.HideTutorialInterface;
import jp.ne.wi2.tjwifi.presentation.activity.common.TabAppearInterface;
import jp.ne.wi2.tjwifi.presentation.activity.home.base.HomeBaseActivity;
import jp.ne.wi2.tjwifi.presentation.activity.tutorial.TutorialDetailContentsActivity;
import jp.ne.wi2.tjwifi.presentation.activity.tutorial.TutorialNearByParentActivity;
import jp.ne.wi2.tjwifi.presentation.fragment.AddExtensionAreaDialogFragment;
import jp.ne.wi2.tjwifi.presentation.fragment.SurveyRequestDialogFragment;
import jp.ne.wi2.tjwifi.presentation.fragment.home.main.OnClickDetailContentsListener;
import jp.ne.wi2.tjwifi.presentation.fragment.home.top.BackgroundLocationDialogFragment;
import jp.ne.wi2.tjwifi.presentation.fragment.home.top.HomeFavoriteFragment;
import jp.ne.wi2.tjwifi.presentation.fragment.home.top.HomeMapsFragment;
import jp.ne.wi2.tjwifi.presentation.fragment.home.top.HomeMenuFragment;
import jp.ne.wi2.tjwifi.presentation.fragment.home.top.HomeSettingsFragment;
import jp.ne.wi2.tjwifi.presentation.fragment.home.top.HomeTipsFragment;
import jp.ne.wi2.tjwifi.presentation.fragment.home.top.WifiSuggestionTutorialDialogFragment;
import jp.ne.wi2.tjwifi.presentation.fragment.home.top.base.HomeTopBaseFragment;
import jp.ne.wi2.tjwifi.presentation.fragment.tutorial.TutorialSettingsDialogFragment;
import jp.ne.wi2.tjwifi.service.logic.aws.AnalyticsLogic;
import jp.ne.wi2.tjwifi.service.logic.aws.impl.AnalyticsLogicImpl;
import jp.ne.wi2.tjwifi.service.logic.core.Profile;

/**
 * ホーム画面。
 * <p>
 * 下部のタブ（ホーム、マップ、お気に入り、Tips、設定）で各フラグメントを切り替えて表示する。
 * マップタブのCordovaページのホストとして CordovaInterface を実装する。
 * 通知タップ時のコンテンツ詳細表示、チュートリアル・各種お知らせダイアログの表示も行う。
 */
public class HomeMenuActivity extends BaseFragmentActivity implements TabAppearInterface,
        ControlTouchEventInterface, OnClickDetailContentsListener, HideTutorialInterface, CordovaInterface {

    /**
     * Tag passed to every Log call in this class.
     */
    private static final String LOG_TAG = HomeMenuActivity.class.getSimpleName();

    /** ホームタブを表示するアクション */
    public static final String KEY_SHOW_HOME_TOP_FRAGMENT = "KEY_SHOW_HOME_TOP_FRAGMENT";

    /** 起動画面を終了させるBroadcastのアクション */
    public static final String ON_CREATE_FINISH_ACTION = "jp.ne.wi2.tjwifi.ON_CREATE_FINISH";

    /** お知らせダイアログ（アンケート依頼）の表示間隔（ミリ秒） */
    private static final long SURVEY_REQUEST_INTERVAL = 24L * 60L * 60L * 1000L;

    /** コンテンツ取得時の配信プラットフォーム（Android） */
    private static final String PLATFORM_ANDROID = "A";

    /** 下部タブのアニメーション時間（ミリ秒） */
    private static final int TAB_ANIMATION_DURATION = 200;

    /** 位置情報パーミッション要求のリクエストコード */
    private static final int REQUEST_CODE_FOR_LOCATION_PERMISSION = 202;

    /** 詳細画面のリクエストコード（BaseFragmentActivity.transitionScreenToDetail） */
    private static final int REQUEST_CODE_DETAIL = 0;

    /**
     * ホーム画面のタブ
     */
    enum HomeTab {
        /**
         * Each constant pairs the tab's clickable view in the bottom bar with the analytics
         * display value logged when that tab is tapped; declaration order also sets the order in
         * which onCreate and updateTabBar walk the tabs.
         */
        HOME(R.id.home_menu_tab_home, AnalyticsLogic.AnalyticsDisplayValue.HOME),
        MAPS(R.id.home_menu_tab_map, AnalyticsLogic.AnalyticsDisplayValue.MAPS),
        FAVORITE(R.id.home_menu_tab_favorites, AnalyticsLogic.AnalyticsDisplayValue.FAVORITE),
        TIPS(R.id.home_menu_tab_tips, AnalyticsLogic.AnalyticsDisplayValue.TIPS),
        SETTINGS(R.id.home_menu_tab_settings, AnalyticsLogic.AnalyticsDisplayValue.SETTING);

        /**
         * View id looked up with findViewById in setTabItem and updateTabBar, so it must exist in
         * activity_home_menu.
         */
        private final int tabViewId;
        /**
         * Reported as the display value of the footer-tab tap log in setTabItem.
         */
        private final AnalyticsLogic.AnalyticsDisplayValue displayValue;

        /**
         * Enum constructor, run once per constant when the enum is initialised.
         */
        HomeTab(int tabViewId, AnalyticsLogic.AnalyticsDisplayValue displayValue) {
            this.tabViewId = tabViewId;
            this.displayValue = displayValue;
        }

        /**
         * Fragment tag for this tab, for example "HOME_TAB_MAPS"; selectTab adds fragments under
         * it and every later lookup, including the restore in onCreate, relies on it staying
         * unique per tab.
         */
        String getTag() {
            return "HOME_TAB_" + name();
        }
    }

    /* ======================== Views (HomeMenuActivity_ViewBinding) =========================*/

    TextView tutorialTopText;
    /**
     * These view fields are filled by ButterKnife.bind in onCreate; every method that touches them
     * assumes that bind has already run.
     */
    Button tutorialTopBtn;
    LinearLayout tutorialTopArea;
    TextView tutorialBottomText;
    Button tutorialBottomBtn;
    LinearLayout tutorialBottomArea;
    /**
     * Full-screen layer that swallows touches while visible; disableTouchEvent shows it and
     * enableTouchEvent hides it again.
     */
    LinearLayout touchEventLayer;
    TextView iconActionShortAnim;
    /**
     * Shown together with the maps tutorial so the content underneath cannot scroll while the
     * tutorial is up.
     */
    LinearLayout scrollDisableLayer;
    /**
     * Container whose id, R.id.home_menu_layout, receives every tab fragment added in selectTab.
     */
    FrameLayout homeMenuLayout;

    /** 下部タブ */
    private View homeMenuTab;

    /** 選択中のタブ */
    private HomeTab currentTab = null;

    /** チュートリアル表示中の画面コード */
    private Profile.TutorialScreenCode displayedTutorial = null;

    /**
     * Created while the activity is constructed, so it posts to the main thread's looper;
     * onDestroy clears every callback it still holds.
     */
    private final Handler handler = new Handler();

    /**
     * Also called from the background task in displayRecommendDetail, not only on the main thread.
     */
    private final ContentFacade contentFacade = new ContentFacadeDefaultImpl();

    /** 通知タップ時のコンテンツ詳細表示用のBroadcastReceiver */
    private BroadcastReceiver recommendDetailReceiver = null;

    /** タッチイベントの有効化 */
    private final Runnable enableTouchEventTask = new Runnable() {
        // Held in a field so disableTouchEvent and enableTouchEvent can remove the same instance
        // before rescheduling or cancelling it.
        @Override
        public void run() {
            // Hides the touch-blocking layer once the delay given to disableTouchEvent has
            // elapsed.
            enableTouchEvent();
        }
    };

    /* ======================== Cordova =========================*/

    /** Cordovaプラグインが使用するスレッドプール */
    private final ExecutorService threadPool = Executors.newCachedThreadPool();

    /** 画面遷移の結果を受け取るプラグイン */
    private CordovaPlugin activityResultCallback = null;

    /** プラグインが要求した画面遷移のリクエストコード */
    private int activityResultRequestCode = -1;

    /** パーミッション要求の結果を受け取るプラグイン（リクエストコード毎） */
    private final SparseArray<CordovaPlugin> permissionResultCallbacks = new SparseArray<>();

    /* ======================== Override Android Life Cycle =========================*/

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must run before setContentView so the base activity is fully set up.
        super.onCreate(savedInstanceState);
        Log.d(LOG_TAG, "onCreate ENTER");
        // The layout must be set before binding views and before any findViewById below.
        setContentView(R.layout.activity_home_menu);
        // Fills the view fields; initTabBar and initTutorialViews dereference them immediately
        // after.
        ButterKnife.bind(this);

        // The bottom bar is looked up by hand because it is moved by the TabAppearInterface
        // methods.
        homeMenuTab = findViewById(R.id.home_menu_tab);
        // Icons, labels and click listeners are installed before any tab is selected.
        initTabBar();
        // Starts with all overlays hidden so isDisplayedTutorial reads false until a tutorial is
        // actually shown.
        initTutorialViews();

        // 通知タップ時のコンテンツ詳細表示
        recommendDetailReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Re-checks the action even though the filter admits only that action, so the
                // receiver ignores anything else.
                if (BackgroundService.NotificationReceiver.ACTION_RECOMMEND_DETAIL_DISPLAY.equals(intent.getAction())) {
                    // Runs on the main thread, then hands the lookup work to a background
                    // executor.
                    displayRecommendDetail(intent);
                }
            }
        };
        // Registered on the application context rather than the activity, so onDestroy must
        // unregister it from that same context; RECEIVER_NOT_EXPORTED limits senders to this app.
        ContextCompat.registerReceiver(getApplicationContext(), recommendDetailReceiver,
                new IntentFilter(BackgroundService.NotificationReceiver.ACTION_RECOMMEND_DETAIL_DISPLAY),
                ContextCompat.RECEIVER_NOT_EXPORTED);

        // A fresh start has no fragments yet, so HOME is created through the normal selection
        // path.
        if (savedInstanceState == null) {
            // currentTab is still null here, so selectTab takes the switch branch rather than the
            // re-select branch.
            selectTab(HomeTab.HOME);
        } else {
            // 再生成時は表示中のフラグメントからタブを復元する
            currentTab = HomeTab.HOME;
            // After recreation the fragment manager has restored the tab fragments with their
            // hidden state; the last visible one in enum order wins, and HOME is kept if none is
            // visible.
            for (HomeTab tab : HomeTab.values()) {
                // Only the tag is used here; no fragment is created or shown in this branch.
                Fragment fragment = getSupportFragmentManager().findFragmentByTag(tab.getTag());
                if (fragment != null && !fragment.isHidden()) {
                    currentTab = tab;
                }
            }
            // Only the bar's look is refreshed, because the restored fragments already have the
            // right hidden state.
            updateTabBar(currentTab);
        }

        // 起動画面（InitialActivity）を終了させる
        sendBroadcast(new Intent(ON_CREATE_FINISH_ACTION));

        // 通知タップ時の詳細表示の待ち合わせを解除する
        BackgroundService.homeMenuActivityCreated = true;

        // The launching intent may ask for the home tab directly; later requests of the same kind
        // arrive through onNewIntent.
        if (KEY_SHOW_HOME_TOP_FRAGMENT.equals(getIntent().getAction())) {
            showHomeTop();
        }
        // Paired with the ENTER log above to bracket onCreate.
        Log.d(LOG_TAG, "onCreate LEAVE");
    }

    /**
     * Runs when an existing instance is brought forward with a new intent instead of being
     * recreated.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so that later getIntent calls see the new action instead of
        // the launching one.
        setIntent(intent);
        // Same handling as the launch path in onCreate.
        if (KEY_SHOW_HOME_TOP_FRAGMENT.equals(intent.getAction())) {
            // Closes screens opened from the home tab and switches to HOME.
            showHomeTop();
        }
    }

    /**
     * Notices are reconsidered on every resume, not only the first one.
     */
    @Override
    protected void onResume() {
        // Base-class resume work runs before the notice check is queued.
        super.onResume();
        // 画面の準備ができてからチュートリアル・お知らせを表示する
        handler.post(new Runnable() {
            // Posted rather than run inline so it executes after the current main-thread work,
            // once the screen is ready.
            @Override
            public void run() {
                // Skips the notices if the activity started finishing while the post was queued.
                if (!isFinishing()) {
                    // Shows at most one tutorial or notice per resume.
                    showNoticeIfNeeded();
                }
            }
        });
    }

    /**
     * Teardown runs in reverse of setup and before the base class destroys the activity.
     */
    @Override
    protected void onDestroy() {
        // Cleared first so notification handling stops waiting on this activity once it is going
        // away.
        BackgroundService.homeMenuActivityCreated = false;
        // A null token removes every pending runnable, including the touch re-enable task and
        // queued notice or detail posts.
        handler.removeCallbacksAndMessages(null);
        // Guard so the unregister runs at most once per registration.
        if (recommendDetailReceiver != null) {
            // Unregistering can throw, for example if the receiver is not registered; the error is
            // logged and teardown continues.
            try {
                // Must use the application context, matching the context used for registration in
                // onCreate.
                getApplicationContext().unregisterReceiver(recommendDetailReceiver);
            } catch (Exception e) {
                // Logged and swallowed so the rest of onDestroy still runs.
                Log.e(LOG_TAG, "Error unregistering broadcast receiver: " + e.getMessage(), e);
            } finally {
                // Cleared in finally so a second attempt is never made, even after a failure.
                recommendDetailReceiver = null;
            }
        }
        // Stops the Cordova pool from accepting new tasks; tasks already submitted are allowed to
        // finish.
        threadPool.shutdown();
        // Base class is torn down last, after this class's resources are released.
        super.onDestroy();
    }

    /**
     * Back handling tries each case in order and stops at the first one that consumes the press.
     */
    @Override
    public void onBackPressed() {
        // チュートリアル表示中はチュートリアルを閉じる
        if (isDisplayedTutorial()) {
            // Closes the tutorial and records it as seen if it was the maps tutorial; the press
            // ends there.
            hideTutorial();
            // Tabs are left unchanged when back only closes a tutorial.
            return;
        }
        // マップ表示中はマップのメニュー・ダイアログを閉じる
        if (currentTab == HomeTab.MAPS) {
            // The maps fragment reports whether it consumed the press, for example by closing its
            // own menu or dialog.
            HomeMapsFragment mapsFragment = (HomeMapsFragment) getSupportFragmentManager().findFragmentByTag(HomeTab.MAPS.getTag());
            // Falls through to the home-tab step when the fragment is missing or does not consume
            // the press.
            if (mapsFragment != null && mapsFragment.onBackPressedAtMaps()) {
                // The maps tab stays selected while it handles its own back steps.
                return;
            }
        }
        // ホーム以外のタブはホームに戻る
        if (currentTab != HomeTab.HOME) {
            // From any other tab, back returns to HOME instead of leaving the app.
            selectTab(HomeTab.HOME);
            // Leaving the app is reserved for presses made on the home tab.
            return;
        }
        // On the home tab the task is sent to the background rather than the activity being
        // finished, so it stays in memory.
        moveTaskToBack(true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Base class sees every result before the plugin and favourites checks.
        super.onActivityResult(requestCode, resultCode, data);

        // Cordovaプラグインが要求した画面遷移の結果
        CordovaPlugin callback = activityResultCallback;
        // A plugin result is matched on both the stored plugin and its request code, so an
        // unrelated result with another code goes on to the detail check.
        if (callback != null && requestCode == activityResultRequestCode) {
            // Cleared before the callback so a plugin that starts another activity from inside
            // onActivityResult can register again.
            activityResultCallback = null;
            // Forwards the original request code, result code and data unchanged.
            callback.onActivityResult(requestCode, resultCode, data);
            // A plugin result is not also treated as a detail-screen result.
            return;
        }

        // 詳細画面から戻った時はお気に入りを最新の状態にする
        if (requestCode == REQUEST_CODE_DETAIL) {
            // Results carrying request code 0 refresh the favourites list, since the detail screen
            // may change favourites.
            HomeFavoriteFragment favoriteFragment = (HomeFavoriteFragment) getSupportFragmentManager().findFragmentByTag(HomeTab.FAVORITE.getTag());
            // A fragment that was never created or has no view yet is skipped; it will build fresh
            // data when first shown.
            if (favoriteFragment != null && favoriteFragment.getView() != null) {
                // Reloads from current data so favourites changed on the detail screen appear.
                favoriteFragment.reloadTableView();
            }
        }
    }

    /**
     * Routes permission results to the Cordova plugin registered for the request code, if any.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Base class still receives every permission result, including codes no plugin registered.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A code with no plugin, such as the location request made from the Wi-Fi suggestion
        // dialog, yields null and is left to the base class.
        CordovaPlugin plugin = permissionResultCallbacks.get(requestCode);
        if (plugin != null) {
            // Removed before dispatch, so each registration is answered at most once.
            permissionResultCallbacks.remove(requestCode);
            try {
                // The plugin may throw JSONException while building its reply; it is logged and
                // not rethrown.
                plugin.onRequestPermissionResult(requestCode, permissions, grantResults);
            } catch (JSONException e) {
                // Logged and swallowed so a faulty plugin reply does not end the activity.
                Log.e(LOG_TAG, "プラグインのパーミッション結果処理で例外が発生しました。", e);
            }
        }
    }

    /* ======================== Tabs =========================*/

    /**
     * 下部タブのアイコン・文言を設定する。
     */
    private void initTabBar() {
        // Each call binds one tab view to its font icon and the localised label for the given text
        // key.
        setTabItem(HomeTab.HOME, R.id.icon_home, R.string.font_icon_home, R.id.text_home, "Chom001");
        setTabItem(HomeTab.MAPS, R.id.icon_map, R.string.font_icon_map, R.id.text_map, "Chom002");
        setTabItem(HomeTab.FAVORITE, R.id.icon_favorites, R.string.font_icon_folder_open, R.id.text_favorites, "Chom003");
        setTabItem(HomeTab.TIPS, R.id.icon_tips, R.string.font_icon_tips, R.id.text_tips, "Chom004");
        setTabItem(HomeTab.SETTINGS, R.id.icon_settings, R.string.font_icon_setting, R.id.text_settings, "Chom005");
    }

    /**
     * Icon and label views are looked up inside the tab view, so ids only need to be unique within
     * each tab.
     */
    private void setTabItem(final HomeTab tab, int iconId, int iconTextId, int textId, String textKey) {
        // The tab's root view from HomeTab is the one that receives the click listener.
        View tabView = findViewById(tab.tabViewId);
        // Icon glyphs are drawn with the font from assets, so the icon strings must be code points
        // of that font.
        TextView icon = tabView.findViewById(iconId);
        // Applies the asset font before the glyph text is set.
        icon.setTypeface(FontUtil.getTypefaceFromAssets(this));
        // Sets the icon glyph from its string resource.
        icon.setText(getString(iconTextId));
        // Label view sits next to the icon inside the same tab view.
        TextView text = tabView.findViewById(textId);
        // Label text comes from the localised string table by key, not from Android string
        // resources.
        text.setText(LocalizeUtil.localizable(textKey));
        // Final parameter tab is captured by the listener below.
        tabView.setOnClickListener(new View.OnClickListener() {
            // Tap handling closes the tutorial, logs the tap, then selects the tab.
            @Override
            public void onClick(View v) {
                // Closing the tutorial first also stores the maps tutorial as seen when the user
                // leaves it by changing tabs.
                hideTutorial();
                // Logged on every tap, including taps on the tab that is already selected.
                AnalyticsLogicImpl.getInstance().setOperationLog(tab.displayValue,
                        AnalyticsLogic.AnalyticsTargetValue.FOOTER_TAB_BUTTON, AnalyticsLogic.AnalyticsOperation.TAP);
                // Tapping the current tab resets that tab's screen instead of switching.
                selectTab(tab);
            }
        });
    }

    /**
     * タブを選択し、対応するフラグメントを表示する。
     * 選択中のタブを再度選択した場合は、画面を初期表示に戻す。
     *
     * @param tab 選択するタブ
     */
    void selectTab(final HomeTab tab) {
        // Kept final for use in both the re-select path and the switch path.
        final FragmentManager fm = getSupportFragmentManager();
        // Captured before currentTab changes so the previous fragment can be hidden.
        final HomeTab beforeTab = currentTab;

        // Re-selecting the current tab resets its screen and builds no transaction.
        if (beforeTab == tab) {
            // A missing fragment or one without a view is ignored by initDisplay.
            initDisplay(fm.findFragmentByTag(tab.getTag()));
            // currentTab, the bar and the tutorials are left unchanged on re-select.
            return;
        }

        // Fragments are hidden and shown rather than replaced, so each tab keeps its view and
        // state while away.
        FragmentTransaction transaction = fm.beginTransaction();
        // 表示中のタブを非表示にする
        if (beforeTab != null) {
            // On the first selection beforeTab is null and nothing is hidden.
            Fragment before = fm.findFragmentByTag(beforeTab.getTag());
            // A previous tab whose fragment cannot be found is simply not hidden.
            if (before != null) {
                // Leaving the maps tab resets its display first, but only once its view exists.
                if (before instanceof HomeMapsFragment && before.getView() != null) {
                    ((HomeMapsFragment) before).initDisplay();
                }
                // Hidden, not removed, so the fragment survives for the next visit.
                transaction.hide(before);
            }
        }

        // An existing fragment is reused; a new one is created only on the tab's first visit.
        Fragment fragment = fm.findFragmentByTag(tab.getTag());
        // True means the fragment is new in this transaction and needs no refresh below.
        boolean isCreated = fragment == null;
        // New fragments are created here and added under the tab's tag.
        if (isCreated) {
            // Maps HomeTab to the fragment class that backs it.
            fragment = createTabFragment(tab);
            // Added under the tab's tag so the restore loop in onCreate and later lookups can find
            // it.
            transaction.add(R.id.home_menu_layout, fragment, tab.getTag());
        } else {
            // Existing fragment is made visible again, keeping its state.
            transaction.show(fragment);
        }
        // Committed synchronously so fragment views and lookups below see the new state; allowing
        // state loss lets it run even after state has been saved, for example from a notification
        // during teardown.
        transaction.commitNowAllowingStateLoss();

        // Updated only after a successful commit, so onBackPressed and showNoticeIfNeeded read the
        // tab now on screen.
        currentTab = tab;
        // Selected tab gets full opacity, the others half.
        updateTabBar(tab);
        // The bar is brought back in case a fragment had slid it away.
        appearUnderTab();

        // New fragments load their own data, so the refresh runs only for reused ones.
        if (!isCreated) {
            // Refreshes the reused fragment's content and its title toolbar.
            onTabReappeared(fragment);
        }
        // Tab-specific first-visit tutorials run after the fragment is on screen.
        if (tab == HomeTab.MAPS) {
            // The maps overlay tutorial is shown only if it has not been marked as seen.
            showMapsTutorialIfNeeded();
        } else if (tab == HomeTab.SETTINGS) {
            // The settings tutorial dialog is shown at most once, since it is marked as seen when
            // shown.
            showSettingsTutorialIfNeeded();
        }
    }

    /**
     * タブに対応するフラグメントを生成する。
     */
    private Fragment createTabFragment(final HomeTab tab) {
        // Any value not listed, including HOME, falls back to the home menu fragment.
        switch (tab) {
            // Each case returns a new, empty fragment; selectTab gives it its tag.
            case MAPS:
                return new HomeMapsFragment();
            case FAVORITE:
                return new HomeFavoriteFragment();
            case TIPS:
                return new HomeTipsFragment();
            case SETTINGS:
                return new HomeSettingsFragment();
            case HOME:
            default:
                return new HomeMenuFragment();
        }
    }

    /**
     * 非表示にしていたタブを再表示した時の更新処理。
     */
    private void onTabReappeared(final Fragment fragment) {
        // A fragment whose view is not created yet has nothing to refresh.
        if (fragment.getView() == null) {
            return;
        }
        // Each tab type gets its own refresh; home and tips have none here.
        if (fragment instanceof HomeMapsFragment) {
            ((HomeMapsFragment) fragment).reloadCWV();
        } else if (fragment instanceof HomeFavoriteFragment) {
            ((HomeFavoriteFragment) fragment).reloadTableView();
        } else if (fragment instanceof HomeSettingsFragment) {
            ((HomeSettingsFragment) fragment).initDisplay();
        }
        // Any tab fragment sharing the base type also redraws its title toolbar.
        if (fragment instanceof HomeTopBaseFragment) {
            ((HomeTopBaseFragment) fragment).displayTitleToolBar();
        }
    }

    /**
     * 選択中のタブを再度選択した時に、画面を初期表示に戻す。
     */
    private void initDisplay(final Fragment fragment) {
        // Nothing to reset before the fragment has a view.
        if (fragment == null || fragment.getView() == null) {
            return;
        }
        // Unlike onTabReappeared, the reset also covers the tips tab and sends favourites back to
        // its first inner tab.
        if (fragment instanceof HomeMapsFragment) {
            ((HomeMapsFragment) fragment).initDisplay();
            ((HomeMapsFragment) fragment).reloadCWV();
        } else if (fragment instanceof HomeFavoriteFragment) {
            ((HomeFavoriteFragment) fragment).selectFirstTab();
            ((HomeFavoriteFragment) fragment).appearTopTab();
        } else if (fragment instanceof HomeTipsFragment) {
            ((HomeTipsFragment) fragment).initDisplay();
        } else if (fragment instanceof HomeSettingsFragment) {
            ((HomeSettingsFragment) fragment).initDisplay();
        }
        // Title toolbar is redrawn after every reset.
        if (fragment instanceof HomeTopBaseFragment) {
            ((HomeTopBaseFragment) fragment).displayTitleToolBar();
        }
    }

    /**
     * 下部タブの選択状態を表示に反映する。
     */
    private void updateTabBar(final HomeTab selected) {
        // Every tab is visited, so exactly one ends up selected when selected is a HomeTab, and
        // none when it is null.
        for (HomeTab tab : HomeTab.values()) {
            // Same view ids that setTabItem uses.
            View tabView = findViewById(tab.tabViewId);
            // Selected state can drive state-list drawables in the tab layout.
            tabView.setSelected(tab == selected);
            // Example: with MAPS selected, the maps tab has alpha 1.0 and the other four have 0.5.
            tabView.setAlpha(tab == selected ? 1.0f : 0.5f);
        }
    }

    /**
     * ホームタブを表示する。ホーム配下で開いている画面は閉じる。
     */
    private void showHomeTop() {
        // Other screens listening for this action are asked to close, so the home tab is not left
        // covered.
        sendBroadcast(new Intent(HomeBaseActivity.FINISH_ACTIVITY_ACTION));
        // Clears any tutorial overlay before switching tabs.
        hideTutorial();
        // If HOME is already selected this resets it instead of switching.
        selectTab(HomeTab.HOME);
    }

    /* ======================== TabAppearInterface =========================*/

    @Override
    public void disAppearUnderTab() {
        // View.animate returns the same animator for a view, so the duration set here applies to
        // the translation started on the next line.
        homeMenuTab.animate().setDuration(TAB_ANIMATION_DURATION);
        // Slides the bar down by its own height; a height of 0 before layout moves nothing.
        homeMenuTab.animate().translationY(homeMenuTab.getHeight());
    }

    @Override
    public void appearUnderTab() {
        // Raised above its siblings so the bar is drawn over fragments added to the layout.
        homeMenuTab.bringToFront();
        // Same 200 ms animation as when hiding.
        homeMenuTab.animate().setDuration(TAB_ANIMATION_DURATION);
        // Returns the bar to its laid-out position.
        homeMenuTab.animate().translationY(0);
    }

    @Override
    public int getTabLayoutHeight() {
        // Measured height is 0 until the first layout pass.
        int height = homeMenuTab.getHeight();
        // レイアウト前は、レイアウトで指定された高さを返す
        if (height == 0 && homeMenuTab.getLayoutParams() != null && homeMenuTab.getLayoutParams().height > 0) {
            // Example: a bar declared with a fixed height reports that pixel value before layout
            // instead of 0.
            height = homeMenuTab.getLayoutParams().height;
        }
        // Returns 0 when neither the measured nor the declared height is known.
        return height;
    }

    /* ======================== ControlTouchEventInterface =========================*/

    @Override
    public void disableTouchEvent(int msec) {
        // The layer catches every touch while visible.
        touchEventLayer.setVisibility(View.VISIBLE);
        // Raised over the other children so it is actually on top.
        touchEventLayer.bringToFront();
        // Earlier timers are dropped so only the latest call decides when touches return;
        // disable(500) followed 200 ms later by disable(1000) re-enables at 1200 ms.
        handler.removeCallbacks(enableTouchEventTask);
        // msec is the delay before re-enabling; 0 re-enables on the next main-thread pass.
        handler.postDelayed(enableTouchEventTask, msec);
    }

    @Override
    public void enableTouchEvent() {
        // Cancels any pending timer so an early enable is not repeated later.
        handler.removeCallbacks(enableTouchEventTask);
        // GONE rather than INVISIBLE so the layer stops taking touches and space.
        touchEventLayer.setVisibility(View.GONE);
    }

    /* ======================== OnClickDetailContentsListener =========================*/

    @Override
    public void onClickContents(String contentId, List<String> topOfViewPagerContentIds, Type.ViewTypeForDisplay viewTypeForDisplay) {
        // A tutorial still showing is closed and, for maps, recorded as seen before the detail
        // screen opens.
        hideTutorial();
        // The caller's id list is copied into an ArrayList before being passed on.
        transitionScreenToDetail(HomeDetailContentsActivity.class, contentId,
                new ArrayList<>(topOfViewPagerContentIds), viewTypeForDisplay);
    }

    /* ======================== HideTutorialInterface =========================*/

    /**
     * 表示中のチュートリアルを閉じ、表示済みとして保存する。
     */
    @Override
    public void hideTutorial() {
        // Both the back handler and tab taps call this; when nothing is shown it does nothing.
        if (!isDisplayedTutorial()) {
            return;
        }
        // Visibility of these two areas is what isDisplayedTutorial checks.
        tutorialTopArea.setVisibility(View.GONE);
        tutorialBottomArea.setVisibility(View.GONE);
        // Lets the content underneath scroll again.
        scrollDisableLayer.setVisibility(View.GONE);

        // Only the maps tutorial is recorded as seen on close; the home and settings tutorials are
        // recorded when they are shown.
        if (displayedTutorial == Profile.TutorialScreenCode.MAPS) {
            AnalyticsLogicImpl.getInstance().setOperationLog(AnalyticsLogic.AnalyticsDisplayValue.MAPS_TUTORIAL,
                    AnalyticsLogic.AnalyticsTargetValue.OK_BUTTON, AnalyticsLogic.AnalyticsOperation.TAP);
            // Stored in Profile so showMapsTutorialIfNeeded will not show it again.
            Profile.setTutorialSCMaps(createWatchedTutorialInfo());
            // Saves the changed Profile values.
            Profile.flush();
        }
        // Reset so a later close does not log or save again.
        displayedTutorial = null;
    }

    @Override
    public boolean isDisplayedTutorial() {
        // True while either overlay area is visible, even if displayedTutorial is null.
        return tutorialTopArea.getVisibility() == View.VISIBLE || tutorialBottomArea.getVisibility() == View.VISIBLE;
    }

    /**
     * チュートリアルの領域・スクロール抑止レイヤーのタップ
     */
    public void onClick() {
        // Same effect as the tutorial buttons.
        hideTutorial();
    }

    /* ======================== CordovaInterface =========================*/

    @Override
    public void startActivityForResult(CordovaPlugin command, Intent intent, int requestCode) {
        // Registering first cancels any other plugin still waiting for a result.
        setActivityResultCallback(command);
        // Stored so onActivityResult can match the returned code to this plugin.
        activityResultRequestCode = requestCode;
        // Uses the activity's own method; the plugin receives the result through onActivityResult.
        super.startActivityForResult(intent, requestCode);
    }

    @Override
    public void setActivityResultCallback(CordovaPlugin plugin) {
        // 前回のプラグインの結果待ちは取り消す
        if (activityResultCallback != null && activityResultCallback != plugin) {
            // The replaced plugin receives RESULT_CANCELED with its own old code and null data, so
            // it does not wait forever.
            activityResultCallback.onActivityResult(activityResultRequestCode, RESULT_CANCELED, null);
        }
        // Null is allowed and just clears the pending plugin.
        activityResultCallback = plugin;
    }

    @Override
    public AppCompatActivity getActivity() {
        // The activity itself is the Cordova host activity.
        return this;
    }

    @Override
    public Context getContext() {
        // Returns the activity, not the application context.
        return this;
    }

    @Override
    public Object onMessage(String id, Object data) {
        // Messages are only logged; nothing handles them.
        Log.d(LOG_TAG, "Cordova onMessage : " + id);
        // Null tells the caller the message was not handled.
        return null;
    }

    @Override
    public ExecutorService getThreadPool() {
        // The same pool for every plugin; shut down in onDestroy.
        return threadPool;
    }

    @Override
    public void requestPermission(CordovaPlugin plugin, int requestCode, String permission) {
        // Single permission is wrapped into a one-element array and handled like the batch form.
        requestPermissions(plugin, requestCode, new String[]{permission});
    }

    @Override
    public void requestPermissions(CordovaPlugin plugin, int requestCode, String[] permissions) {
        // A later request with the same code replaces the earlier plugin.
        permissionResultCallbacks.put(requestCode, plugin);
        // Runtime permission requests exist only from API 23.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Calls the Activity method, not this interface overload; the result comes back
            // through onRequestPermissionsResult.
            requestPermissions(permissions, requestCode);
        }
    }

    @Override
    public boolean hasPermission(String permission) {
        // ContextCompat performs the check for any API level.
        return ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /* ======================== Recommend detail =========================*/

    /**
     * 通知タップ時に、通知のコンテンツの詳細画面を表示する。
     * 端末にコンテンツが無い場合は、サーバーから取得してから表示する。
     *
     * @param intent BackgroundServiceからのインテント
     */
    private void displayRecommendDetail(final Intent intent) {
        // Each extra is read once to test it and again to keep it; a missing or blank value
        // becomes an empty string, so later code never sees null.
        final String deliveryContentsId = StringUtil.isNotBlank(intent.getStringExtra(BackgroundService.NotificationReceiver.EXTRA_RECOMMEND_CONTENTS_DELIVERY_CONTENTS_ID))
                ? intent.getStringExtra(BackgroundService.NotificationReceiver.EXTRA_RECOMMEND_CONTENTS_DELIVERY_CONTENTS_ID) : "";
        final String recommendId = StringUtil.isNotBlank(intent.getStringExtra(BackgroundService.NotificationReceiver.EXTRA_RECOMMEND_ID))
                ? intent.getStringExtra(BackgroundService.NotificationReceiver.EXTRA_RECOMMEND_ID) : "";
        final String contentsId = StringUtil.isNotBlank(intent.getStringExtra(BackgroundService.NotificationReceiver.EXTRA_CONTENTS_ID))
                ? intent.getStringExtra(BackgroundService.NotificationReceiver.EXTRA_CONTENTS_ID) : "";
        final String sponsorId = StringUtil.isNotBlank(intent.getStringExtra(BackgroundService.NotificationReceiver.EXTRA_SPONSOR_ID))
                ? intent.getStringExtra(BackgroundService.NotificationReceiver.EXTRA_SPONSOR_ID) : "";
        // Logs which delivery id is being opened.
        Log.d(LOG_TAG, "通知のコンテンツ詳細を表示します。deliveryContentsId = " + deliveryContentsId);

        // ホーム配下の画面を閉じてから詳細を表示する
        sendBroadcast(new Intent(HomeBaseActivity.FINISH_ACTIVITY_ACTION));

        // Database and network work runs off the main thread; the UI step is posted back through
        // handler.
        ImmediateRestApiExecutorService.asyncRunTask(new Runnable() {
            @Override
            public void run() {
                try {
                    // List is empty when no delivery id was supplied, and then the local lookup is
                    // skipped.
                    List<String> deliveryContentsIds = new ArrayList<>();
                    if (StringUtil.isNotBlank(deliveryContentsId)) {
                        deliveryContentsIds.add(deliveryContentsId);
                    }
                    // First try the details already stored on the device for the notification's
                    // delivery id.
                    List<BaseDetailContents> details = deliveryContentsIds.isEmpty()
                            ? new ArrayList<BaseDetailContents>() : contentFacade.getContentDetailListByDeliveryContentsIds(deliveryContentsIds);

                    // 端末に無いコンテンツはサーバーから取得する
                    if (details.isEmpty() && StringUtil.isNotBlank(contentsId)) {
                        // Server call; the Boolean reports success and the list holds the delivery
                        // ids received.
                        kotlin.Pair<Boolean, List<String>> pushContents = contentFacade.getPushContents(sponsorId, contentsId, recommendId, PLATFORM_ANDROID);
                        // Only a successful call with at least one id triggers a second local
                        // lookup.
                        if (pushContents.getFirst() && !pushContents.getSecond().isEmpty()) {
                            // Looks up again using the ids returned by the server.
                            details = contentFacade.getContentDetailListByDeliveryContentsIds(pushContents.getSecond());
                        }
                    }

                    // Nothing to show when neither the device nor the server produced a detail.
                    if (details.isEmpty()) {
                        Log.w(LOG_TAG, "通知のコンテンツが見つかりません。deliveryContentsId = " + deliveryContentsId);
                        // Stops here without touching the UI.
                        return;
                    }

                    // Only the first detail is used; its summary id becomes both the selected id
                    // and the single pager entry.
                    final String contentsSummaryId = details.get(0).getContentsSummaryId();
                    // Screen changes must run on the main thread, so the result is posted to
                    // handler.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Skips the screen change if the activity started finishing while the
                            // lookup ran.
                            if (isFinishing()) {
                                return;
                            }
                            List<String> ids = new ArrayList<>();
                            ids.add(contentsSummaryId);
                            // Goes through the same path as a tap on content, marked as opened
                            // from a push notification.
                            onClickContents(contentsSummaryId, ids, Type.ViewTypeForDisplay.PUSH);
                        }
                    });
                } catch (Throwable t) {
                    // Throwable is caught so no failure in the lookup escapes the executor task.
                    Log.e(LOG_TAG, "通知のコンテンツ詳細表示で例外が発生しました。", t);
                }
            }
        });
    }

    /* ======================== Tutorials / notices =========================*/

    /**
     * チュートリアル用のビューを初期化する。
     */
    private void initTutorialViews() {
        // Hides every overlay so isDisplayedTutorial starts false.
        tutorialTopArea.setVisibility(View.GONE);
        tutorialBottomArea.setVisibility(View.GONE);
        scrollDisableLayer.setVisibility(View.GONE);
        touchEventLayer.setVisibility(View.GONE);
        // INVISIBLE rather than GONE, so the view keeps its space.
        iconActionShortAnim.setVisibility(View.INVISIBLE);
        // Both buttons share the same localised label.
        tutorialTopBtn.setText(LocalizeUtil.localizable("Ccmn002"));
        tutorialBottomBtn.setText(LocalizeUtil.localizable("Ccmn002"));
        // Either button closes the whole tutorial.
        tutorialTopBtn.setOnClickListener(new View.OnClickListener() {
            // Tap on the top tutorial button.
            @Override
            public void onClick(View v) {
                // Closes the tutorial and records the maps tutorial as seen.
                hideTutorial();
            }
        });
        // Tap on the bottom tutorial button.
        tutorialBottomBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same close as the top button.
                hideTutorial();
            }
        });
    }

    /**
     * マップタブを初めて表示した時に、マップのチュートリアルを表示する。
     */
    private void showMapsTutorialIfNeeded() {
        // Skips when a tutorial is already showing or Profile says this one is not due.
        if (isDisplayedTutorial() || !Profile.isShouldShowTutorial(Profile.getTutorialSCMaps())) {
            return;
        }
        // Remembered so hideTutorial knows to log and save the maps tutorial as seen.
        displayedTutorial = Profile.TutorialScreenCode.MAPS;
        // Top and bottom areas get separate localised texts.
        tutorialTopText.setText(LocalizeUtil.localizable("Imap027"));
        tutorialBottomText.setText(LocalizeUtil.localizable("Imap028"));
        tutorialTopArea.setVisibility(View.VISIBLE);
        tutorialBottomArea.setVisibility(View.VISIBLE);
        scrollDisableLayer.setVisibility(View.VISIBLE);
        // Raised in this order so the tutorial areas end above the scroll-blocking layer.
        scrollDisableLayer.bringToFront();
        tutorialTopArea.bringToFront();
        tutorialBottomArea.bringToFront();
        // Logs that the maps tutorial was displayed.
        AnalyticsLogicImpl.getInstance().setOperationLog(AnalyticsLogic.AnalyticsDisplayValue.MAPS_TUTORIAL,
                AnalyticsLogic.AnalyticsTargetValue.DISPLAY, AnalyticsLogic.AnalyticsOperation.NONE);
    }

    /**
     * 設定タブを初めて表示した時に、設定のチュートリアルを表示する。
     */
    private void showSettingsTutorialIfNeeded() {
        // Returns unless Profile says this tutorial should still be shown.
        if (!Profile.isShouldShowTutorial(Profile.getTutorialSCPremiumCodeAlert())) {
            return;
        }
        // Marked as seen before the dialog is shown, so it appears once even if the dialog is
        // dismissed without a tap.
        Profile.setTutorialSCPremiumCodeAlert(createWatchedTutorialInfo());
        // Saves the seen state before showing the dialog.
        Profile.flush();
        // Shown with the platform fragment manager.
        new TutorialSettingsDialogFragment().show(getFragmentManager(), TutorialSettingsDialogFragment.class.getSimpleName());
    }

    /**
     * ホーム画面表示時のチュートリアル・お知らせを1つだけ表示する。
     * 表示順：ホームのチュートリアル、周辺情報（位置情報の許可）、バックグラウンドの位置情報、
     * Wi-Fi提案のチュートリアル、接続可能エリア追加のお知らせ、アンケートのお願い。
     */
    private void showNoticeIfNeeded() {
        // Notices are only shown on the home tab and never on top of a tutorial.
        if (currentTab != HomeTab.HOME || isDisplayedTutorial()) {
            return;
        }
        // Two dialogs live in the platform fragment manager and two in the support one, so both
        // are searched.
        android.app.FragmentManager platformFm = getFragmentManager();
        FragmentManager fm = getSupportFragmentManager();
        // If any of these dialogs is already showing, for example after a quick pause and resume,
        // no new notice is added.
        if (platformFm.findFragmentByTag(BackgroundLocationDialogFragment.class.getSimpleName()) != null
                || platformFm.findFragmentByTag(WifiSuggestionTutorialDialogFragment.class.getSimpleName()) != null
                || fm.findFragmentByTag(AddExtensionAreaDialogFragment.class.getSimpleName()) != null
                || fm.findFragmentByTag(SurveyRequestDialogFragment.class.getSimpleName()) != null) {
            // One notice on screen at a time.
            return;
        }

        // ホームのチュートリアル
        if (Profile.isShouldShowTutorial(Profile.getTutorialSCHome())) {
            // Marked as seen before the tutorial screen starts, so it shows only once.
            Profile.setTutorialSCHome(createWatchedTutorialInfo());
            // Saves the seen state before starting the tutorial screen.
            Profile.flush();
            // The first step that applies returns, so each call does at most one thing.
            startActivity(new Intent(this, TutorialDetailContentsActivity.class));
            return;
        }

        // 周辺情報のチュートリアル（位置情報の許可）
        if (!hasLocationPermission() && Profile.isShouldShowTutorial(Profile.getTutorialSCNearBy())) {
            // Marked as seen before the screen starts.
            Profile.setTutorialSCNearBy(createWatchedTutorialInfo());
            // Saves the seen state before starting the screen.
            Profile.flush();
            Intent intent = new Intent(this, TutorialNearByParentActivity.class);
            // Asks the tutorial screen to show its location dialog.
            intent.putExtra(TutorialNearByParentActivity.KEY_SHOW_LOCATION_DIALOG, true);
            startActivity(intent);
            return;
        }

        // Wi-Fi提案（Android 10以降）のチュートリアル
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && Profile.isShouldShowTutorial(Profile.getTutorialSCWifiSuggestion())) {
            // Marked as seen before the dialog is shown.
            Profile.setTutorialSCWifiSuggestion(createWatchedTutorialInfo());
            // Saves the seen state before showing the dialog.
            Profile.flush();
            // The close listener may then ask for foreground location.
            WifiSuggestionTutorialDialogFragment dialog = new WifiSuggestionTutorialDialogFragment();
            // Runs when the user closes the dialog.
            dialog.setListener(new WifiSuggestionTutorialDialogFragment.onClickWifiSuggestionTutorialDialogButtonInterface.onClickCloseListener() {
                @Override
                public void pushCloseButton() {
                    // Wi-Fiの提案には位置情報の許可が必要
                    if (!hasLocationPermission()) {
                        // Code 202 is not in the Cordova plugin set, so onRequestPermissionsResult
                        // only passes it to the base class.
                        requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION},
                                REQUEST_CODE_FOR_LOCATION_PERMISSION);
                    }
                }
            });
            // Tag matches the duplicate check above, preventing a second copy on the next resume.
            dialog.show(platformFm, WifiSuggestionTutorialDialogFragment.class.getSimpleName());
            // Each call ends after showing this one dialog.
            return;
        }

        // バックグラウンドの位置情報の許可（Android 10以降）
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && hasLocationPermission()
                && !hasPermission(Manifest.permission.ACCESS_BACKGROUND_LOCATION)
                && !backgroundLocationDialogShown) {
            // The flag is static, so this dialog appears at most once per process, even across
            // recreated activities.
            backgroundLocationDialogShown = true;
            // Requires API 29 or higher, foreground location granted and background location still
            // missing.
            BackgroundLocationDialogFragment dialog = new BackgroundLocationDialogFragment();
            // Platform fragment manager, matching the lookup at the top.
            dialog.show(platformFm, BackgroundLocationDialogFragment.class.getSimpleName());
            // Each call ends after showing this one dialog.
            return;
        }

        // 接続可能エリア追加のお知らせ
        if (Boolean.TRUE.equals(Profile.getConnectableSsidList(Profile.ConnectableSsidList.IS_NOTICE))) {
            // The flag is not cleared here, so the notice shows on each resume while it stays
            // true.
            new AddExtensionAreaDialogFragment().show(fm, AddExtensionAreaDialogFragment.class.getSimpleName());
            // Each call ends after showing this one notice.
            return;
        }

        // アンケートのお願い
        if (!Profile.getUdefIsSurveyRequestDisabled() && !Profile.isSurveyAnsweredFlag()
                && System.currentTimeMillis() - Profile.getLastShowSurveyDialogTimestamp() >= SURVEY_REQUEST_INTERVAL) {
            // Timestamp saved when shown, which starts the next 24-hour wait.
            Profile.setLastShowSurveyDialogTimestamp(System.currentTimeMillis());
            // Saves the new timestamp before showing the dialog.
            Profile.flush();
            // Support fragment manager, matching the lookup at the top.
            new SurveyRequestDialogFragment().show(fm, SurveyRequestDialogFragment.class.getSimpleName());
        }
    }

    /** このプロセスでバックグラウンドの位置情報のダイアログを表示したか */
    private static boolean backgroundLocationDialogShown = false;

    /**
     * 位置情報のパーミッションが許可されているか
     */
    private boolean hasLocationPermission() {
        // Either fine or coarse location counts as granted.
        return hasPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                || hasPermission(Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /**
     * 表示済みのチュートリアル情報を生成する。
     */
    static Map<String, Object> createWatchedTutorialInfo() {
        // New map on each call, so callers can hand it straight to Profile.
        Map<String, Object> tutorialInfo = new HashMap<>();
        // Marks the tutorial as watched.
        tutorialInfo.put(Profile.KEY_IS_NOT_WATCHED, false);
        // Always flags the tutorial info as available.
        tutorialInfo.put(Profile.KEY_IS_AVAILABLE, true);
        // Returned map goes directly to the Profile setters for home, nearby, Wi-Fi suggestion,
        // settings and maps.
        return tutorialInfo;
    }
}
