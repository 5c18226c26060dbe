/*
 * Runs the home screen's map page: a Cordova web view loaded from a bundled HTML page, a two-tab
 * Wi-Fi / shop-info selector, a pop-up menu with a download-current-area entry and an offline-map
 * management entry, and a pin-loading progress bar. The native and web sides talk through
 * broadcasts. Tab changes and menu taps are sent out as actions, and one receiver registered in
 * onViewCreated handles pin progress, map-center moves, connectivity changes, map deletion and
 * dialog open/close counts. The map center and the open-dialog counter are shared state: the
 * receiver writes them, and the button-state and back-press logic read them. Tabs are built only
 * after the web page finishes loading, and the receiver is unregistered in onDestroyView.
 */
package jp.ne.wi2.tjwifi.presentation.fragment.home.top;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import jp.ne.wi2.tjwifi.R;
import jp.ne.wi2.tjwifi.TjwifiApp;
import jp.ne.wi2.tjwifi.background.service.BackgroundService;
import jp.ne.wi2.tjwifi.background.task.InternetCheckTask;
import jp.ne.wi2.tjwifi.common.consts.Type;
import jp.ne.wi2.tjwifi.common.log.Log;
import jp.ne.wi2.tjwifi.common.util.FontUtil;
import jp.ne.wi2.tjwifi.common.util.LocalizeUtil;
import jp.ne.wi2.tjwifi.common.util.PopUpUtil;
import jp.ne.wi2.tjwifi.common.util.StringUtil;
import jp.ne.wi2.tjwifi.kotlin.BaseDetailContents;
import jp.ne.wi2.tjwifi.kotlin.ContentFacadeDefaultImpl;
import jp.ne.wi2.tjwifi.presentation.activity.common.HideTutorialInterface;
import jp.ne.wi2.tjwifi.presentation.activity.home.HomeMenuActivity;
import jp.ne.wi2.tjwifi.presentation.fragment.home.main.OnClickDetailContentsListener;
import jp.ne.wi2.tjwifi.presentation.fragment.home.top.base.HomeTopBaseCordovaFragment;
import jp.ne.wi2.tjwifi.presentation.plugin.setting.SettingPlugin;
import jp.ne.wi2.tjwifi.service.facade.content.ContentFacade;
import jp.ne.wi2.tjwifi.service.facade.content.impl.ContentFacadeImpl;
import jp.ne.wi2.tjwifi.service.logic.aws.AnalyticsLogic;
import jp.ne.wi2.tjwifi.service.logic.aws.impl.AnalyticsLogicImpl;

import org.apache.cordova.ConfigXmlParser;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.engine.SystemWebView;
import org.apache.cordova.engine.SystemWebViewClient;
import org.apache.cordova.engine.SystemWebViewEngine;

/**
 * Builds on a base Cordova fragment whose createCordovaWebView and setWifiConnectNoticeDisplay
 * helpers are used in onViewCreated.
 */
public class HomeMapsFragment extends HomeTopBaseCordovaFragment {

    private static final String LOG_TAG = "HomeMapsFragment";

    /**
     * 各アクションの定数
     */
    public static final String OPEN_PIN_INVISIBLE_MESSAGE_ACTION = HomeMapsFragment.class.getName() + ".OpenHidePinMessage";
    public static final String EXTRA_IS_OPEN_KEY = "isOpen";
    /**
     * Action names are prefixed with this class's fully qualified name, so they stay distinct from
     * other components' actions; each EXTRA_ key only has meaning together with the action it is
     * sent with.
     */
    public static final String TRANSFER_CONTENTS_DETAIL_ACTION = HomeMapsFragment.class.getName() + ".TransferContentsDetail";
    public static final String EXTRA_CONTENTS_SUMMARY_ID_KEY = "contentsSummaryId";
    public static final String DOWNLOAD_CURRENT_LOCATION_ACTION = HomeMapsFragment.class.getName() + ".DownloadCurrentLocation";
    public static final String DISPLAY_MANAGE_OFFLINE_MAP_ACTION = HomeMapsFragment.class.getName() + ".DisplayManageOfflineMap";
    public static final String CLOSE_MAP_CORDOVA_DIALOG_ACTION = HomeMapsFragment.class.getName() + ".CloseManageOfflineMap";
    public static final String CHANGE_MAPS_TAB_ACTION = HomeMapsFragment.class.getName() + ".ChangeMapsTab";
    public static final String EXTRA_MAPS_CHANGE_TAB_KEY = "mapsChangeTab";
    /**
     * Values sent under EXTRA_MAPS_CHANGE_TAB_KEY: MAPS_TAB_WIFI when tab position 0 is selected,
     * MAPS_TAB_SHOP_INFO for position 1.
     */
    public static final String MAPS_TAB_WIFI = "Wi-Fi";
    public static final String MAPS_TAB_SHOP_INFO = "Shop/Info";
    public static final String DISPLAY_READ_PIN_PROGRESS_ACTION = HomeMapsFragment.class.getName() + ".DisplayReadPinProgress";
    public static final String DISPLAY_DOWNLOAD_COMPLETE_DIALOG_ACTION = HomeMapsFragment.class.getName() + ".DisplayDownloadCompleteDialog";
    public static final String LOCATION_CENTER = HomeMapsFragment.class.getName() + ".locationCenter";
    public static final String EXTRA_LAT_KEY = "latitude";
    public static final String EXTRA_LNG_KEY = "longitude";
    public static final String DELETE_MAP = HomeMapsFragment.class.getName() + ".deleteMap";
    public static final String UPDATE_OPENED_DIALOG_NUM = HomeMapsFragment.class.getName() + ".updateOpenedDialogNum";
    public static final String EXTRA_MAPS_UPDATE_OPENED_DIALOG_NUM_KEY = "updateOpenedDialogNumKey";
    public static final String ACTIVATE_HEADER_AND_FOOTER = HomeMapsFragment.class.getName() + ".activateMapsHeaderAndFooter";
    public static final String EXTRA_READ_PIN_PROGRESS_KEY = "readPinProgress";
    /**
     * Pin-loading stages carried under EXTRA_READ_PIN_PROGRESS_KEY. Stages zero to four set the
     * bar to 2, 4, 6, 8 and 10 out of a maximum of 10, that is (stage + 1) * 2. COMPLETE resets
     * and hides the bar.
     */
    public static final int PIN_PROGRESS_ZERO = 0;
    public static final int PIN_PROGRESS_ONE = 1;
    public static final int PIN_PROGRESS_TWO = 2;
    public static final int PIN_PROGRESS_THREE = 3;
    public static final int PIN_PROGRESS_FOUR = 4;
    public static final int PIN_PROGRESS_COMPLETE = 5;

    /**
     * The no-argument Handler binds to the looper of the thread that constructs the fragment; the
     * toolbar-hide task is posted to it.
     */
    private final Handler handler = new Handler();

    /**
     * Kept so onDestroyView can unregister it; set to null once unregistered, so a second
     * onDestroyView skips the unregister.
     */
    BroadcastReceiver broadcastReceiver;
    /**
     * Both this and onClickDetailContentsListener are filled in onAttach by casting the host
     * context.
     */
    HideTutorialInterface hideTutorialInterface;
    ContentFacade oldContentsFacade;
    /**
     * Number of dialogs currently open inside the web map, changed by UPDATE_OPENED_DIALOG_NUM
     * deltas and never allowed below zero; while above zero, a back press asks the web side to
     * close a dialog.
     */
    private int openedDialogNumOnMaps = 0;
    /**
     * Center of the map area as strings, "0.0"/"0.0" when no location is known; isDownloadedMyMap
     * passes them to getMyMapId to decide whether the area is already downloaded.
     */
    private String centerLat = "0.0";
    private String centerLng = "0.0";
    /**
     * False until the first reloadCWV call, which only sets it; later calls do the actual reset.
     */
    private boolean firstDisplayedFlag = false;
    /**
     * Number of tabs the selector must hold; also used as the "tabs are ready" threshold in
     * reloadCWV and initTabLayout.
     */
    private int tabNum = 2;
    /**
     * -1 until a pin load completes; then it holds the tab position (0 or 1) that was selected
     * when loading finished.
     */
    private int lastTrackedTabIndex = -1;

    @BindView(R.id.app_bar)
    AppBarLayout appBar;
    @BindView(R.id.home_top_toolbar)
    CollapsingToolbarLayout homeTopToolbar;
    @BindView(R.id.wrapper_gray_simple_title_layout)
    LinearLayout wrapperGraySimpleTitleLayout;
    @BindView(R.id.page_title)
    TextView pageTitle;
    @BindView(R.id.home_main_map_tab)
    TabLayout homeMainMapTab;
    @BindView(R.id.home_main_map_tab_filter)
    View headerFilter;
    @BindView(R.id.rl_two_tab)
    RelativeLayout rlTwoTab;
    @BindView(R.id.ll_first_contents)
    LinearLayout llFirstContents;
    @BindView(R.id.tv_first_contents_icon)
    TextView tvFirstContentsIcon;
    @BindView(R.id.tv_first_contents_text)
    TextView tvFirstContentsText;
    @BindView(R.id.ll_second_contents)
    LinearLayout llSecondContents;
    @BindView(R.id.tv_second_contents_icon)
    TextView tvSecondContentsIcon;
    @BindView(R.id.tv_second_contents_text)
    TextView tvSecondContentsText;
    @BindView(R.id.rl_reduction_area)
    RelativeLayout rlReductionArea;
    @BindView(R.id.v_white_space)
    View vWhiteSpace;
    @BindView(R.id.tv_reduction_area)
    TextView tvReductionArea;
    @BindView(R.id.ll_reduction_area)
    LinearLayout llReductionArea;
    @BindView(R.id.home_map_layout)
    CoordinatorLayout homeMapLayout;
    @BindView(R.id.tententen)
    TextView tententen;
    @BindView(R.id.load_pin_progress_bar)
    ProgressBar loadPinProgressBar;

    OnClickDetailContentsListener onClickDetailContentsListener;
    /**
     * Same app bar view as appBar, looked up again in onViewCreated; the hide task and
     * displayTitleToolBar drive it.
     */
    AppBarLayout titleToolbar;


    /**
     * Collapses the app bar with animation. It is posted 2 s after view creation and again each
     * time the bar becomes fully expanded, so the map keeps the whole screen by default.
     */
    private final Runnable hideToolbarTask = new Runnable() {
        @Override
        public void run() {
            try {
                // マップ表示時は非表示を原則としているので隠す処理を追加
                titleToolbar.setExpanded(false, true);
            } catch (Throwable t) {
                Log.w(LOG_TAG, "HomeMapsFragment で生成したHandlerで例外が発生しました。アプリは継続します", t);
            }
        }
    };

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Log.d(LOG_TAG, "onCreateView ENTER");
        // The base class call runs for its side effects only; the view it returns is not used, and
        // the layout inflated below is returned instead.
        super.onCreateView(inflater, container, savedInstanceState);

        View view = inflater.inflate(R.layout.fragment_home_map, container, false);
        // Binds the @BindView fields and the @OnClick method to this layout; every later use of
        // those fields depends on this having run.
        ButterKnife.bind(this, view);
        return view;
    }

    /**
     * Returns true when the back press was consumed. The open pop-up menu is closed first; only
     * when it is already hidden and at least one web dialog is open is a close request broadcast.
     * Example: menu hidden, counter 2 gives a close broadcast and true; menu hidden, counter 0
     * gives false.
     */
    public Boolean onBackPressedAtMaps() {
        if (rlTwoTab.getVisibility() == View.VISIBLE) {
            rlTwoTab.setVisibility(View.GONE);
            tententen.setTextColor(getResources().getColor(R.color.color_base_darker_gray));
            return true;
        }
        if (openedDialogNumOnMaps > 0) {
            Intent intent = new Intent(CLOSE_MAP_CORDOVA_DIALOG_ACTION);
            // The counter is not decremented here; it changes only when the web side reports back
            // through UPDATE_OPENED_DIALOG_NUM.
            getContext().sendBroadcast(intent);
            return true;
        }
        return false;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {

        Log.d(LOG_TAG, "onViewCreated ENTER");
        super.onViewCreated(view, savedInstanceState);

        // 他Viewの前面に表示させる
        homeMainMapTab.bringToFront();  // ※WIFIマップ・ショップマップ選択フィルター
        // Each bringToFront raises a view above those raised before it, so headerFilter, raised
        // last, ends up topmost and can cover the tab selector and menu when visible.
        vWhiteSpace.bringToFront();
        rlTwoTab.bringToFront();
        rlReductionArea.bringToFront();
        tententen.bringToFront();
        loadPinProgressBar.bringToFront();
        headerFilter.bringToFront();  // ※WIFIマップ・ショップマップ選択時の背景フィルター

        // Progress values 2 to 10 from the pin-stage mapping fill this maximum in five equal
        // steps.
        loadPinProgressBar.setMax(10);

        // Facade consulted by isDownloadedMyMap to check for an offline map at the current center.
        oldContentsFacade = new ContentFacadeImpl(TjwifiApp.getContext());
        // Seeds the center from the last known device location so the download button state is
        // right before the web map reports its own center.
        if (BackgroundService.getCurrentLocation() != null) {
            this.centerLat = String.valueOf(BackgroundService.getCurrentLocation().getLatitude());
            this.centerLng = String.valueOf(BackgroundService.getCurrentLocation().getLongitude());
        } else {
            this.centerLat = "0.0";
            this.centerLng = "0.0";
        }

        // マップ表示・切替
        tententen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Any tap on the menu toggle also dismisses the tutorial before showing or hiding
                // the pop-up menu.
                hideTutorialInterface.hideTutorial();
                if (rlTwoTab.getVisibility() == View.VISIBLE) {
                    rlTwoTab.setVisibility(View.GONE);
                    tententen.setTextColor(getResources().getColor(R.color.color_base_darker_gray));
                } else {
                    // The menu is raised again and headerFilter after it, so the filter stays
                    // above the menu in stacking order.
                    rlTwoTab.bringToFront();
                    rlTwoTab.setVisibility(View.VISIBLE);
                    tententen.setTextColor(getResources().getColor(R.color.color_base_black));
                    headerFilter.bringToFront();
                }
            }
        });
        // マップ表示中の透過部分のタッチ制御
        headerFilter.setOnClickListener(new View.OnClickListener() {
            // The empty listener makes the filter clickable, so while it is visible it takes the
            // taps and views beneath it receive none.
            @Override
            public void onClick(View view) {

            }
        });

        // Cordova WebView
        CordovaWebView cwv = createCordovaWebView(view, R.id.home_map_cordova_webview);
        // Reads the app's Cordova config to get the plugin list and preferences that the web view
        // is initialized with.
        ConfigXmlParser parser = new ConfigXmlParser();
        parser.parse(getActivity());
        // The host activity is cast to HomeMenuActivity, so this fragment can only be attached to
        // that activity.
        cwv.init((HomeMenuActivity) getActivity(), parser.getPluginEntries(), parser.getPreferences());
        cwv.loadUrl("file:///android_asset/www/map_manage.html");
        ((SystemWebView) cwv.getView()).setWebViewClient(new SystemWebViewClient(((SystemWebViewEngine) cwv.getEngine())) {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                initTabLayout();
                // ボタン色制御
                changeDownloadCurrentButtonTitle();
            }
        });

        // タイトルバー
        final TextView topToolbarTitleTextView = view.findViewById(R.id.page_title);
        // Overrides the page title with the localized map title.
        topToolbarTitleTextView.setText(LocalizeUtil.localizable("Chom002"));

        titleToolbar = view.findViewById(R.id.app_bar);
        // マップ表示時は非表示を原則としているので隠す処理を追加
        handler.postDelayed(hideToolbarTask, 2000);
        // Whenever the bar reaches offset 0 (fully expanded), another collapse is scheduled.
        // Example: displayTitleToolBar expands the bar, this fires with 0, and the bar collapses
        // again about 2 s later.
        titleToolbar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                if (verticalOffset == 0) {
                    handler.postDelayed(hideToolbarTask, 2000);
                }
            }
        });

        // Text of the banner shown when OPEN_PIN_INVISIBLE_MESSAGE_ACTION arrives with isOpen
        // true.
        tvReductionArea.setText(LocalizeUtil.localizable("Imap026"));

        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // One receiver handles every action in the filter below; a branch exits early when
                // its required extras bundle is missing.
                if (OPEN_PIN_INVISIBLE_MESSAGE_ACTION.equals(intent.getAction())) {
                    Bundle bundle = intent.getExtras();
                    if (bundle == null) {
                        return;
                    }
                    // If the extra is absent, the default true applies and the banner is shown.
                    boolean isOpen = true;
                    isOpen = bundle.getBoolean(EXTRA_IS_OPEN_KEY, isOpen);
                    if (isOpen) {
                        rlReductionArea.setVisibility(View.VISIBLE);
                    } else {
                        rlReductionArea.setVisibility(View.GONE);
                    }
                } else if (TRANSFER_CONTENTS_DETAIL_ACTION.equals(intent.getAction())) {
                    Bundle bundle = intent.getExtras();
                    if (bundle == null) {
                        return;
                    }

                    // An absent id becomes the empty string and is still looked up; nothing opens
                    // unless the lookup returns an entry.
                    String contentsSummaryId = bundle.getString(EXTRA_CONTENTS_SUMMARY_ID_KEY, "");
                    jp.ne.wi2.tjwifi.kotlin.ContentFacade contentFacade = new ContentFacadeDefaultImpl();
                    List<String> contentsSummaryIds = new ArrayList<>();
                    contentsSummaryIds.add(contentsSummaryId);
                    List<BaseDetailContents> contentFacadeDetailListByContentsSummaryIds = contentFacade.getContentDetailListByContentsSummaryIds(contentsSummaryIds);

                    // The id from the first detail entry found replaces the incoming one, and the
                    // host is asked to open that single item as a one-element list with the
                    // FAVORITE display type.
                    if (contentFacadeDetailListByContentsSummaryIds.size() > 0) {
                        BaseDetailContents detailContents = contentFacadeDetailListByContentsSummaryIds.get(0);
                        contentsSummaryId = detailContents.getContentsSummaryId();

                        List<String> detailContentsIdList = new ArrayList<>();
                        detailContentsIdList.add(contentsSummaryId);

                        onClickDetailContentsListener.onClickContents(contentsSummaryId, detailContentsIdList, Type.ViewTypeForDisplay.FAVORITE);
                    }

                } else if (DISPLAY_READ_PIN_PROGRESS_ACTION.equals(intent.getAction())) {
                    Bundle bundle = intent.getExtras();
                    if (bundle == null) {
                        return;
                    }
                    // Bundle.getInt returns 0 for a missing key, so a progress broadcast without a
                    // stage is treated as stage zero and shows the bar at 2.
                    switch (bundle.getInt(EXTRA_READ_PIN_PROGRESS_KEY)) {
                        case PIN_PROGRESS_ZERO:
                            displayLoadPinProgressBar(2);
                            break;
                        case PIN_PROGRESS_ONE:
                            displayLoadPinProgressBar(4);
                            break;
                        case PIN_PROGRESS_TWO:
                            displayLoadPinProgressBar(6);
                            break;
                        case PIN_PROGRESS_THREE:
                            displayLoadPinProgressBar(8);
                            break;
                        case PIN_PROGRESS_FOUR:
                            displayLoadPinProgressBar(10);
                            break;
                        case PIN_PROGRESS_COMPLETE:
                            hideLoadPinProgressBar();
                            // Records which tab was selected when loading finished; the value is
                            // left unchanged if the same position was already recorded.
                            if (homeMainMapTab.getSelectedTabPosition() == 0 && lastTrackedTabIndex != 0) {
                                lastTrackedTabIndex = 0;
                            } else if (homeMainMapTab.getSelectedTabPosition() == 1 && lastTrackedTabIndex != 1) {
                                lastTrackedTabIndex = 1;
                            }
                            break;
                        // Unknown stage values leave the bar as it is.
                        default:
                            return;
                    }
                } else if (DISPLAY_DOWNLOAD_COMPLETE_DIALOG_ACTION.equals(intent.getAction())) {
                    displayDownloadCompleteDialog();
                } else if (LOCATION_CENTER.equals(intent.getAction())) {
                    // The web map reports its new center, and the download button text and
                    // brightness are recomputed for that area.
                    String centerLat = intent.getStringExtra(EXTRA_LAT_KEY);
                    String centerLng = intent.getStringExtra(EXTRA_LNG_KEY);
                    HomeMapsFragment.this.centerLat = centerLat;
                    HomeMapsFragment.this.centerLng = centerLng;
                    // ボタン色制御
                    changeDownloadCurrentButtonTitle();
                } else if (InternetCheckTask.CONNECTION_CHANGED_ACTION.equals(intent.getAction())) {
                    // ボタン色制御
                    changeDownloadCurrentButtonTitle();
                } else if (DELETE_MAP.equals(intent.getAction())) {
                    // ボタン色制御
                    changeDownloadCurrentButtonTitle();
                    // 通信出来ない場合はCWVを再表示する
                    if (!isDownloadedMyMap() && !BackgroundService.isInternetConnected()) {
                        // When the area just deleted has no offline map and the device is offline,
                        // the map view is reset through reloadCWV.
                        reloadCWV();
                    }
                } else if (UPDATE_OPENED_DIALOG_NUM.equals(intent.getAction())) {
                    // Applies a signed delta to the open-dialog counter, with 0 when the extra is
                    // absent. A result below zero is rejected: counter 0 with delta -1 stays 0,
                    // while counter 1 with delta -1 becomes 0.
                    int updateOpenedDialogNum = intent.getIntExtra(EXTRA_MAPS_UPDATE_OPENED_DIALOG_NUM_KEY, 0);
                    if (openedDialogNumOnMaps + updateOpenedDialogNum >= 0) {
                        openedDialogNumOnMaps = openedDialogNumOnMaps + updateOpenedDialogNum;
                    }

                } else if (ACTIVATE_HEADER_AND_FOOTER.equals(intent.getAction())) {
                    // 全面透明をはがす
                    activateHeaderAndFooter();
                }
            }
        };

        IntentFilter filter = new IntentFilter();
        filter.addAction(OPEN_PIN_INVISIBLE_MESSAGE_ACTION);
        filter.addAction(TRANSFER_CONTENTS_DETAIL_ACTION);
        filter.addAction(DISPLAY_READ_PIN_PROGRESS_ACTION);
        filter.addAction(DISPLAY_DOWNLOAD_COMPLETE_DIALOG_ACTION);
        filter.addAction(LOCATION_CENTER);
        filter.addAction(InternetCheckTask.CONNECTION_CHANGED_ACTION);
        filter.addAction(DELETE_MAP);
        filter.addAction(UPDATE_OPENED_DIALOG_NUM);
        filter.addAction(ACTIVATE_HEADER_AND_FOOTER);
        // Registered on the application context as not exported, so only broadcasts from this app
        // are received; onDestroyView must unregister from the same application context.
        ContextCompat.registerReceiver(getActivity().getApplicationContext(), broadcastReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);


        LinearLayout wifiConnectBarLayout = view.findViewById(R.id.wifi_connect_bar);
        ViewGroup parentLayout = view.findViewById(R.id.home_map_layout);
        // Hands the Wi-Fi notice bar, its parent and the app bar to the base class helper.
        setWifiConnectNoticeDisplay(wifiConnectBarLayout, parentLayout, titleToolbar);

        Log.d(LOG_TAG, "onViewCreated LEAVE");
    }


    /**
     * Resets the map to its default state: tab 0, the device's current center and a hidden banner.
     * It then broadcasts SettingPlugin's reload action. The first call after creation only sets
     * firstDisplayedFlag and resets nothing.
     */
    public void reloadCWV() {
        if (firstDisplayedFlag) {
            // If the tabs are not built yet, it builds them and returns without resetting; the
            // reset happens only on a later call.
            if (homeMainMapTab == null || homeMainMapTab.getTabCount() < tabNum) {
                initTabLayout();
                return;
            }
            if (BackgroundService.getCurrentLocation() != null) {
                this.centerLat = String.valueOf(BackgroundService.getCurrentLocation().getLatitude());
                this.centerLng = String.valueOf(BackgroundService.getCurrentLocation().getLongitude());
            } else {
                this.centerLat = "0.0";
                this.centerLng = "0.0";
            }
            // Selecting tab 0 broadcasts the Wi-Fi tab change through the tab listener. If tab 0
            // is already selected, only onTabReselected runs, and that only hides the tutorial.
            homeMainMapTab.getTabAt(0).select();
            // ボタン色制御
            changeDownloadCurrentButtonTitle();
            rlReductionArea.setVisibility(View.GONE);

            // Asks the web side to reload its display; it is sent through the application context.
            Intent intent = new Intent(SettingPlugin.RELOAD_DISPLAY_ACTION);
            TjwifiApp.getContext().sendBroadcast(intent);

        } else {
            firstDisplayedFlag = true;
        }
    }

    /**
     * Closes the pop-up menu and removes the touch-blocking filters, putting the page back in its
     * idle state.
     */
    public void initDisplay() {
        rlTwoTab.setVisibility(View.GONE);
        tententen.setTextColor(getResources().getColor(R.color.color_base_darker_gray));

        // 全面透明をはがす
        activateHeaderAndFooter();
    }

    @Override
    public void onDestroyView() {
        // Unregisters from the application context used in onViewCreated. A failure, such as the
        // receiver no longer being registered, is logged and not rethrown, and the field is
        // cleared either way.
        if (broadcastReceiver != null) {
            try {
                getActivity().getApplicationContext().unregisterReceiver(broadcastReceiver);
            } catch (Exception e) {
                Log.e(LOG_TAG, "Error unregistering broadcast receiver: " + e.getMessage(), e);
            } finally {
                broadcastReceiver = null;
            }
        }
        super.onDestroyView();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The host must implement both OnClickDetailContentsListener and HideTutorialInterface;
        // otherwise these casts throw ClassCastException.
        onClickDetailContentsListener = (OnClickDetailContentsListener) context;
        hideTutorialInterface = (HideTutorialInterface) context;
    }

    /**
     * Builds the two map tabs once. Fonts and menu texts are set right away, while the tabs
     * themselves are added in a posted task. A second call before that task runs passes the
     * tab-count check here, and the check inside the task stops tabs from being added twice.
     */
    private void initTabLayout() {
        if (homeMainMapTab.getTabCount() > 0) {
            return;
        }
        tententen.setTypeface(FontUtil.getTypefaceFromAssets(getContext()));
        tvFirstContentsIcon.setTypeface(FontUtil.getTypefaceFromAssets(getContext()));
        tvSecondContentsIcon.setTypeface(FontUtil.getTypefaceFromAssets(getContext()));

        final String contentsTitle = LocalizeUtil.localizable("Cmap005");

        tvFirstContentsText.setText(contentsTitle);
        tvSecondContentsText.setText(LocalizeUtil.localizable("Cmap009"));

        // Clears leftover tabs; in practice there are none, because the check above returned when
        // any existed.
        homeMainMapTab.removeAllTabs();

        // Adding tabs is deferred to the view's message queue, and any failure inside is logged
        // and swallowed so the page keeps running.
        homeMainMapTab.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (homeMainMapTab.getTabCount() >= tabNum) {
                        return;
                    }
                    // The first addTab auto-selects tab 0 before its custom view is set, so the
                    // listener skips it; the starting colors are therefore set here, black for tab
                    // 0 and darker gray for tab 1.
                    for (int i = 0; i < tabNum; i++) {
                        homeMainMapTab.addTab(homeMainMapTab.newTab());
                        LayoutInflater inflater = LayoutInflater.from(getActivity());
                        View tabView = inflater.inflate(R.layout.favorite_header_map_tab, null);
                        homeMainMapTab.getTabAt(i).setCustomView(tabView);
                        TextView tabIconTextView = homeMainMapTab.getTabAt(i).getCustomView().findViewById(R.id.map_icon);
                        TextView tabTextView = homeMainMapTab.getTabAt(i).getCustomView().findViewById(R.id.map_text);
                        View filterView = homeMainMapTab.getTabAt(i).getCustomView().findViewById(R.id.favorite_header_map_tab_filter);

                        // アイコンとマップ切替後のタイトル設定

                        String title = null;
                        // Default icon and color, used only for positions beyond 1, which do not
                        // occur while tabNum is 2.
                        String fontIcon = getString(R.string.font_icon_folder_open);
                        int color = getResources().getColor(R.color.color_base_black);
                        switch (i) {
                            case 0:
                                title = LocalizeUtil.localizable("Cmap001");
                                fontIcon = getString(R.string.font_icon_map_wifi);
                                break;
                            case 1:
                                title = LocalizeUtil.localizable("Chom009");
                                fontIcon = getString(R.string.font_icon_map_showInfo);
                                color = getResources().getColor(R.color.color_base_darker_gray);
                                break;
                            default:
                                break;
                        }
                        tabIconTextView.setTypeface(FontUtil.getTypefaceFromAssets(getContext()));
                        tabIconTextView.setText(fontIcon);
                        tabIconTextView.setTextColor(color);
                        tabTextView.setText(title);
                        tabTextView.setTextColor(color);
                        tabTextView.bringToFront();

                        // マップタブの下は触れないように
                        filterView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                            }
                        });
                        // Each tab has its own filter view that is raised above the tab content;
                        // its empty click listener blocks taps while the filter is visible.
                        filterView.bringToFront();

                    }
                } catch(Throwable t) {
                    Log.w(LOG_TAG, "HomeMapsFragment から実行した非同期処理内で例外が発生しました。アプリは継続します。", t);
                }
            }
        });
        // Replaces any previous listener. Colors follow the selection, and each user selection is
        // broadcast so the web map switches layers.
        homeMainMapTab.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

                // Checked before hideTutorial, so the tap is logged as a tutorial toggle only when
                // the tutorial was showing at the time of the tap. A tab without its custom view is
                // being auto-selected while tabs are added, so it is skipped here.
                if (tab.getCustomView() != null && hideTutorialInterface.isDisplayedTutorial()) {
                    AnalyticsLogicImpl.getInstance().setOperationLog(AnalyticsLogic.AnalyticsDisplayValue.MAPS_TUTORIAL, AnalyticsLogic.AnalyticsTargetValue.MAP_TOGGLE, AnalyticsLogic.AnalyticsOperation.TAP);
                }
                if (tab.getCustomView() != null) {
                    hideTutorialInterface.hideTutorial();
                }

                if (tab.getCustomView() != null) {
                    TextView tabIconTextView = tab.getCustomView().findViewById(R.id.map_icon);
                    TextView tabTextView = tab.getCustomView().findViewById(R.id.map_text);
                    tabIconTextView.setTextColor(getResources().getColor(R.color.color_base_black));
                    tabTextView.setTextColor(getResources().getColor(R.color.color_base_black));

                    // The extra carries MAPS_TAB_WIFI for position 0 and MAPS_TAB_SHOP_INFO for
                    // position 1; other positions send nothing.
                    Intent intent = new Intent(CHANGE_MAPS_TAB_ACTION);
                    switch (tab.getPosition()) {
                        case 0:
                            Log.d(LOG_TAG, "Wi-fi selecting");
                            intent.putExtra(EXTRA_MAPS_CHANGE_TAB_KEY, MAPS_TAB_WIFI);
                            getContext().sendBroadcast(intent);
                            break;
                        case 1:
                            Log.d(LOG_TAG, "ShopInfo selecting");
                            intent.putExtra(EXTRA_MAPS_CHANGE_TAB_KEY, MAPS_TAB_SHOP_INFO);
                            getContext().sendBroadcast(intent);
                            break;
                        default:
                            break;
                    }
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                if (tab.getCustomView() != null) {
                    TextView tabIconTextView = tab.getCustomView().findViewById(R.id.map_icon);
                    TextView tabTextView = tab.getCustomView().findViewById(R.id.map_text);
                    tabIconTextView.setTextColor(getResources().getColor(R.color.color_base_darker_gray));
                    tabTextView.setTextColor(getResources().getColor(R.color.color_base_darker_gray));
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                // Tapping the already-selected tab sends no broadcast and only dismisses the
                // tutorial.
                hideTutorialInterface.hideTutorial();
            }
        });
    }

    /**
     * Handles the two pop-up menu entries.
     */
    @OnClick({R.id.ll_first_contents, R.id.ll_second_contents})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_first_contents:
                Log.d(LOG_TAG, "Download map Clicked");
                Intent intent1 = new Intent(DOWNLOAD_CURRENT_LOCATION_ACTION);
                // The download request is sent when the area is already downloaded or the device
                // is online. Offline with nothing downloaded, the method returns early, so the
                // menu stays open and the button remains dimmed.
                if (!isDownloadedMyMap() && BackgroundService.isInternetConnected()) {
                    getContext().sendBroadcast(intent1);
                } else if (isDownloadedMyMap()) {
                    getContext().sendBroadcast(intent1);
                } else {
                    return;
                }
                break;
            case R.id.ll_second_contents:
                Log.d(LOG_TAG, "Manage offline Wi-fi map");
                // Opens offline map management on the web side and raises the filters, so the
                // header and tabs cannot be used until ACTIVATE_HEADER_AND_FOOTER or initDisplay
                // removes them.
                Intent intent2 = new Intent(DISPLAY_MANAGE_OFFLINE_MAP_ACTION);
                getContext().sendBroadcast(intent2);

                // ヘッダーとタブにフィルターをかけて操作不可にする
                inactivateHeaderAndFooter();
                break;
            default:
                break;
        }
        // Reached by both entries unless the download entry returned early; it closes the menu and
        // resets the toggle's color.
        rlTwoTab.setVisibility(View.GONE);
        tententen.setTextColor(getResources().getColor(R.color.color_base_darker_gray));
    }

    @Override
    public void displayTitleToolBar() {
        if (titleToolbar != null) {
            titleToolbar.setExpanded(true, true);
        }
    }

    /**
     * View.getHeight returns 0 until the tab layout has been laid out.
     */
    public int getMapTabHeight() {
        return homeMainMapTab.getHeight();
    }

    private void displayDownloadCompleteDialog() {
        // Shows the download-complete message in a confirm dialog through the host activity's
        // fragment manager.
        new PopUpUtil(TjwifiApp.getContext()).showConfirmDialogWithFontIconImmed(getActivity().getSupportFragmentManager(), null, LocalizeUtil.localizable("Imap020"), null);
    }

    /**
     * The label switches between the localized "downloaded" and "download" texts. The label's
     * alpha is used as the record of its current brightness, and it is only changed when it
     * disagrees with the wanted state.
     */
    private void changeDownloadCurrentButtonTitle() {
        if (isDownloadedMyMap()) {
            tvFirstContentsText.setText(LocalizeUtil.localizable("Cmap006"));
        } else {
            tvFirstContentsText.setText(LocalizeUtil.localizable("Cmap005"));
        }
        // 1.0 means bright and anything else means dimmed; changeDownloadCurrentButtonColor only
        // ever writes 1.0 or 0.3.
        float nowColor = tvFirstContentsText.getAlpha();
        if (isDownloadedMyMap()) {
            // ダウンロード済みの場合明るくする
            if (nowColor != 1.0f) {
                changeDownloadCurrentButtonColor(true);
            }
        } else {
            // 未ダウンロードの場合は通信状態に応じて明暗を切り替える
            if (nowColor == 1.0f && !BackgroundService.isInternetConnected()
                    || nowColor != 1.0f && BackgroundService.isInternetConnected()) {
                // Example: not downloaded, alpha 1.0 and offline gives 0.3; not downloaded, alpha
                // 0.3 and online gives 1.0. Matching cases are left as they are.
                changeDownloadCurrentButtonColor(false);
            }
        }
    }

    /**
     * true forces full brightness. false picks the brightness from connectivity: 1.0 online, 0.3
     * offline.
     */
    private void changeDownloadCurrentButtonColor (boolean flg) {
        if (flg) {
            tvFirstContentsText.setAlpha(1.0f);
        } else if (BackgroundService.isInternetConnected()) {
            tvFirstContentsText.setAlpha(1.0f);
        } else {
            tvFirstContentsText.setAlpha(0.3f);
        }
    }

    /**
     * Looks up an offline map id for the current center and treats any non-blank id as downloaded;
     * each call queries the facade again.
     */
    private boolean isDownloadedMyMap() {
        String myMapId = oldContentsFacade.getMyMapId(centerLat, centerLng);
        return StringUtil.isNotBlank(myMapId);
    }

    /**
     * The bar is made visible on the first stage update and then just moves to the given value.
     */
    private void displayLoadPinProgressBar(int progress) {
        if (loadPinProgressBar.getVisibility() != View.VISIBLE) {
            loadPinProgressBar.setVisibility(View.VISIBLE);
        }
        loadPinProgressBar.setProgress(progress);
    }

    /**
     * Resets to 0 before hiding, so the next load starts from an empty bar.
     */
    private void hideLoadPinProgressBar() {
        loadPinProgressBar.setProgress(0);
        loadPinProgressBar.setVisibility(View.GONE);
    }

    /**
     * Hides the page-wide filter and every tab's filter, so the header and tabs take taps again.
     */
    private void activateHeaderAndFooter() {
        headerFilter.setVisibility(View.GONE);
        for (int i = 0; i < homeMainMapTab.getTabCount(); i++) {
            View filterView = homeMainMapTab.getTabAt(i).getCustomView().findViewById(R.id.favorite_header_map_tab_filter);
            filterView.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the page-wide filter and every tab's filter; their empty click listeners take the taps
     * and leave the header and tabs inert.
     */
    private void inactivateHeaderAndFooter() {
        headerFilter.setVisibility(View.VISIBLE);
        for (int i = 0; i < homeMainMapTab.getTabCount(); i++) {
            View filterView = homeMainMapTab.getTabAt(i).getCustomView().findViewById(R.id.favorite_header_map_tab_filter);
            filterView.setVisibility(View.VISIBLE);
        }
    }
}
