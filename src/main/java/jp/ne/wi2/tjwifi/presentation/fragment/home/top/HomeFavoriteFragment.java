/*
 * Shows the user's favorited contents as a scrolling list split over four tabs: a clip tab and
 * red, orange and blue folders. Each row can be moved between folders, removed, or opened in a
 * detail screen. onViewCreated loads the clip list and the per-type counts from FavoriteFacade and
 * builds the adapter, the RecyclerView and the tabs. After that, tab selection replaces
 * mFavoriteItemList with a new list, while reloadTableView and paging change it in place. Row
 * actions in RecyclerAdapter call back through OnRecyclerHomeFavoriteListener into
 * updateBaseListContents, which writes to the facade and then reloads rows and counts. Scrolling
 * slides the top tab bar and the host's bottom tab out of view or back, and pages in more rows
 * near the end of the list.
 */
package jp.ne.wi2.tjwifi.presentation.fragment.home.top;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import jp.ne.wi2.tjwifi.R;
import jp.ne.wi2.tjwifi.common.consts.Type;
import jp.ne.wi2.tjwifi.common.log.Log;
import jp.ne.wi2.tjwifi.common.util.BooleanUtil;
import jp.ne.wi2.tjwifi.common.util.FontUtil;
import jp.ne.wi2.tjwifi.common.util.LocalizeUtil;
import jp.ne.wi2.tjwifi.common.util.NumberUtil;
import jp.ne.wi2.tjwifi.common.util.PopUpUtil;
import jp.ne.wi2.tjwifi.common.util.StringUtil;
import jp.ne.wi2.tjwifi.kotlin.BaseListContents;
import jp.ne.wi2.tjwifi.kotlin.FavoriteFacade;
import jp.ne.wi2.tjwifi.kotlin.FavoriteFacadeDefaultImpl;
import jp.ne.wi2.tjwifi.presentation.activity.common.TabAppearInterface;
import jp.ne.wi2.tjwifi.presentation.fragment.home.main.OnClickDetailContentsListener;
import jp.ne.wi2.tjwifi.presentation.fragment.home.main.OnRecyclerViewForContentDetailListener;
import jp.ne.wi2.tjwifi.presentation.fragment.home.top.base.HomeTopBaseFragment;
import jp.ne.wi2.tjwifi.service.logic.aws.AnalyticsLogic;
import jp.ne.wi2.tjwifi.service.logic.aws.impl.AnalyticsLogicImpl;

public class HomeFavoriteFragment extends HomeTopBaseFragment {

    // ログ
    private static final String LOG_TAG = HomeFavoriteFragment.class.getSimpleName();
    // タブの数を定義
    private int tabNum = 4;
    // 追加読み込み時の取得件数
    private static final int MORE_READ_LIMIT = 20;
    // コンテンツの要求がすでに行われていて多重にリクエストを送らないようにするためのFlagを定義
    private boolean isContentsOpen = false;
    /**
     * The getContentsKbn() value that marks a sponsor item. getItemViewType calls equals on this
     * constant, so a null kbn simply counts as a regular item.
     */
    private static final String SPONSOR_CONTENTS_KBN = "1";
    /**
     * View type returned for sponsor rows. Every other row uses its own position as its view type,
     * which is never negative, so this value cannot collide with a regular row. onCreateViewHolder
     * checks it to skip the fixed thumbnail size.
     */
    private static final int SPONSOR_CONTENTS_NUMBER = -2;
    /**
     * Delay in milliseconds before both tab bars come back after scrolling. Each onScrolled
     * cancels the pending Timer and starts a new one, so the tabs reappear 1000 ms after the last
     * scroll event.
     */
    private static final int REDISPLAY_INTERVAL = 1000;

    /**
     * Bound to the looper of the thread that creates the fragment. It delays the toolbar collapse,
     * and Timer callbacks post through it so the tab animations do not run on the Timer thread.
     */
    private final Handler handler = new Handler();
    OnClickDetailContentsListener onClickDetailContentsListener;
    /**
     * Holds the pending tab-redisplay Timer. It is replaced on every scroll event, and the old one
     * is cancelled first, so only the newest one can fire.
     */
    private Timer displayTabTimer;

    @BindView(R.id.tv_no_contents)
    TextView tvNoContents;
    @BindView(R.id.rl_white_space)
    RelativeLayout rlWhiteSpace;
    @BindView(R.id.fl_main_space)
    FrameLayout flMainSpace;
    @BindView(R.id.home_favorite_swipe_scroll_layout)
    SwipeRefreshLayout homeFavoriteSwipeScrollLayout;
    @BindView(R.id.home_main_favorite_tab)
    TabLayout mTabLayout;

    /**
     * Looked up again from getView() in onResume, so after that point it refers to the list in the
     * current view.
     */
    RecyclerView recyclerView;
    LinearLayoutManager linearLayoutManager;
    /**
     * Rows for the folder on screen. readInitContents and tab selection replace this object, and
     * in both cases a new adapter is built over the new list. reloadTableView and readMoreContents
     * change it in place, which the adapter sees because its itemList is the same object.
     */
    List<BaseListContents> mFavoriteItemList = new ArrayList<>();
    /**
     * Folder used by reloadTableView, readMoreContents and the item-click handler to fetch ids.
     * Tab selection resets it to CLIP whenever the chosen folder turns out to be empty.
     */
    Type.FavoriteType selectingFavoriteType = Type.FavoriteType.CLIP;
    /**
     * Count text per favorite type, shown under each tab. A missing entry leaves the label empty
     * in initTabLayout and shows "0" after reloadTableView.
     */
    Map<Type.FavoriteType, String> mFavoriteCounts = new HashMap<>();
    /**
     * Set once a load-more request returns nothing. It is set back to false when a folder is
     * selected or the list reloads.
     */
    Boolean readCompletedFlag = false;
    /**
     * Ids of every favorite of selectingFavoriteType. They are fetched on each item tap and passed
     * to the detail screen together with the tapped id.
     */
    private List<String> allContentsId = new ArrayList<>();
    FavoriteFacade mFavoriteFacade;
    OnRecyclerHomeFavoriteListener onRecyclerHomeFavoriteListener;
    OnRecyclerViewForContentDetailListener onRecyclerViewForContentDetailListener;
    private RecyclerAdapter mAdapter;
    TabAppearInterface tabAppearInterface;
    // Logic
    final AnalyticsLogic analyticsLogic = AnalyticsLogicImpl.getInstance();
    Context mContext;
    AppBarLayout titleToolbar;
    /**
     * Last visible adapter position seen on a downward scroll. It is used only for the 80 percent
     * paging check in onScrolled.
     */
    int lastItemPosition = 0;
    /**
     * Allows one show or hide of the tab bars per scroll gesture. onScrolled clears it after
     * animating, and only the SETTLING scroll state sets it again. A slow drag therefore toggles
     * the tabs at most once, until a fling or a programmatic scroll begins settling.
     */
    Boolean tabAppearOrDisAppearFlag = true;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Both casts throw ClassCastException when the host context lacks either interface. These
        // references are used for tab animation and for opening details.
        this.mContext = context;
        tabAppearInterface = (TabAppearInterface) context;
        onClickDetailContentsListener = (OnClickDetailContentsListener) context;
        Log.d(LOG_TAG, "onAttach");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d(LOG_TAG, "onCreateView ENTER");
        super.onCreateView(inflater, container, savedInstanceState);
        // レイアウトをinflate
        View view = inflater.inflate(R.layout.fragment_home_favorite, container, false);
        // インスタンスの生成
        mFavoriteFacade = new FavoriteFacadeDefaultImpl();
        // Fills the @BindView fields from the inflated layout. onViewCreated can use mTabLayout,
        // rlWhiteSpace and the other bound views only because this ran first.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Log.d(LOG_TAG, "onViewCreated ENTER");

        // List, tab and toolbar setup runs when there is no saved state or no adapter yet. The
        // wifi notice below is set up in both cases.
        if (savedInstanceState == null || mAdapter == null) {
            // RecyclerViewをワイドに表示するように処理
            linearLayoutManager = new LinearLayoutManager(mContext);
            recyclerView = view.findViewById(R.id.recycle);

            // Pull-to-refresh is switched off. The list is refreshed by onActivityResult, tab
            // selection, folder changes and paging instead.
            homeFavoriteSwipeScrollLayout.setEnabled(false);
            // Keeps the tab bar drawn above the list. The list scrolls underneath it, and
            // RecyclerCreateSpace insets the first row by the tab height so that row is not
            // hidden.
            mTabLayout.bringToFront();
            appearTopTab();
            // Must run before the adapter is created below, because the adapter keeps the list
            // object that readInitContents assigns to mFavoriteItemList.
            readInitContents(Type.FavoriteType.CLIP);
            // 表示部分のリスナー
            onRecyclerViewForContentDetailListener = new OnRecyclerViewForContentDetailListener() {
                @Override
                public void onRecyclerListFavoriteChanged(int position) {
                }

                @Override
                public void onRecyclerListItemClicked(int position) {
                    // Prevents opening the detail screen twice. The flag stays true until onResume
                    // clears it, so further taps before coming back are ignored.
                    if (isContentsOpen) {
                        return;
                    }
                    isContentsOpen = true;
                    String contentsSummaryId = mFavoriteItemList.get(position).getContentsSummaryId();
                    // Fetched fresh on every tap for selectingFavoriteType, so the ids handed to
                    // the detail screen follow the folder currently selected.
                    allContentsId = mFavoriteFacade.getAllFavoriteContentsSummaryIds(selectingFavoriteType);
                    analyticsLogic.setOperationLog(AnalyticsLogic.AnalyticsDisplayValue.FAVORITE,
                            AnalyticsLogic.AnalyticsTargetValue.CONTENTS_BUTTON, AnalyticsLogic.AnalyticsOperation.TAP,
                            mFavoriteItemList.get(position).getSponsorId() + contentsSummaryId);
                    onClickDetailContentsListener.onClickContents(contentsSummaryId, allContentsId, Type.ViewTypeForDisplay.FAVORITE);
                }

                @Override
                public void onRecyclerListItemDeleted(int position) {
                }

            };

            //Listener
            onRecyclerHomeFavoriteListener = new OnRecyclerHomeFavoriteListener() {
                @Override
                public void onRecyclerFavoriteChangeItemClicked(BaseListContents contents, Type.FavoriteType currentType, Type.FavoriteType targetType) {
                    // お気に入り状態を変更した時にタブを再度表示する
                    appearTopTab();
                    // Writes the folder change through the facade, then reloads the rows and the
                    // tab counts. appearTopTab above makes the updated counts visible.
                    updateBaseListContents(contents, currentType, targetType);
                }
            };

            // RecyclerAdapterに配列をセットする。
            mAdapter = new RecyclerAdapter(getActivity(), mFavoriteItemList, onRecyclerHomeFavoriteListener);
            // The adapter gets the click listener separately from its constructor. Tab selection
            // repeats both calls when it builds a new adapter.
            mAdapter.setListener(onRecyclerViewForContentDetailListener);
            mAdapter.setFavoriteType(Type.FavoriteType.CLIP);
            // お気に入り画面のリストをセットする
            settingRecyclerView();
            // Runs after the list is configured because its posted task ends by calling
            // reloadTableView, which touches recyclerView, rlWhiteSpace and mAdapter.
            initTabLayout();

            // Set Title
            TextView titleTextView = view.findViewById(R.id.page_title);
            titleTextView.setText(LocalizeUtil.localizable("Chom003"));

            titleToolbar = view.findViewById(R.id.app_bar);
            // Collapses the title bar 2000 ms after the view is set up. The listener below posts
            // the same task whenever the bar is fully expanded (offset 0), so an expansion from
            // displayTitleToolBar or from the user collapses again 2 seconds later.
            handler.postDelayed(hideToolbarTask, 2000);
            titleToolbar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
                @Override
                public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                    if (verticalOffset == 0) {
                        handler.postDelayed(hideToolbarTask, 2000);
                    }
                }
            });
        }

        LinearLayout topLayout = view.findViewById(R.id.wifi_connect_bar);
        ViewGroup contents = view.findViewById(R.id.home_favorite_layout);
        // This runs on every view creation, including the branch that skips the list setup above.
        // In that case titleToolbar still holds whatever value it had before.
        setWifiConnectNoticeDisplay(topLayout, contents, titleToolbar);
        Log.d(LOG_TAG, "onViewCreated LEAVE");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d("onActivityResult : ", "表示内容を最新の状態に更新します");
        // Any returning result, whatever its request or result code, refreshes the rows and the
        // tab counts.
        reloadTableView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clears the guard set by the item-click handler, so a tap after returning from the detail
        // screen opens content again.
        isContentsOpen = false;
        try {
            recyclerView = null;
            // RecyclerViewをワイドに表示するように処理
            recyclerView = getView().findViewById(R.id.recycle);
            // RecyclerView throws IllegalArgumentException if linearLayoutManager is still
            // attached to another RecyclerView, such as one from an earlier view. The catch then
            // creates a new manager, reconfigures the list with settingRecyclerView and reloads
            // it.
            recyclerView.setLayoutManager(linearLayoutManager);
            Log.i(LOG_TAG, "端末の言語は変更されていません。");
        } catch (IllegalArgumentException e) {
            Log.w(LOG_TAG, "端末の言語が変更されました", e);
            linearLayoutManager = new LinearLayoutManager(mContext);
            settingRecyclerView();
            reloadTableView();
        }
        Log.d(LOG_TAG, "onResume");
    }

    /**
     * タブをフェードアウトさせる
     */
    public synchronized void disAppearTopTab() {
        // Slides the tab bar up by its own height over 200 ms. The view stays visible; it is only
        // translated out of its slot.
        mTabLayout.animate().setDuration(200);
        mTabLayout.animate().translationY(-mTabLayout.getHeight());
    }


    /**
     * タブをフェードインさせる
     */
    public synchronized void appearTopTab() {
        // The bar is brought to the front first so the returning bar draws above the list rows. A
        // translation of 0 puts it back in its laid-out position.
        mTabLayout.bringToFront();
        mTabLayout.animate().setDuration(200);
        mTabLayout.animate().translationY(0);
    }


    /**
     * Builds the four tabs once and installs the selection handler. Any existing tab makes it
     * return at once, so later calls neither add tabs nor replace the listener. The tabs
     * themselves are added later, in a task posted to the tab bar, and that task finally triggers
     * reloadTableView.
     */
    public void initTabLayout() {
        if (mTabLayout.getTabCount() > 0) {
            return;
        }

        mTabLayout.removeAllTabs();

        mTabLayout.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // Rechecked inside the task because two calls can both pass the early return
                    // before either posted task has added tabs. The second task then adds nothing.
                    if (mTabLayout.getTabCount() >= tabNum) {
                        return;
                    }
                    String countStr = null;
                    String icon;
                    int textColorId = getResources().getColor(R.color.color_base_darker_gray);
                    for (int i = 0; i < tabNum; i++) {
                        // Every tab starts with the open-folder glyph. Only the CLIP case swaps it
                        // for a paperclip, so the three folder tabs differ only by icon colour.
                        icon = getString(R.string.font_icon_folder_open);
                        mTabLayout.addTab(mTabLayout.newTab());
                        View tabView = LayoutInflater.from(getActivity()).inflate(R.layout.favorite_header_tab_button_layout, null);
                        mTabLayout.getTabAt(i).setCustomView(tabView);
                        TextView viewIcon = mTabLayout.getTabAt(i).getCustomView().findViewById(R.id.icon);
                        TextView viewText = mTabLayout.getTabAt(i).getCustomView().findViewById(R.id.text1);
                        // Icon colour defaults to base blue. The CLIP tab keeps that default, and
                        // the other cases override it.
                        int drawIconId = getResources().getColor(R.color.color_base_blue);
                        switch (TabPosition.getType(i)) {
                            case CLIP: {
                                // A type with no count entry yields null, which setText shows as
                                // an empty label. It stays empty until reloadTableView writes the
                                // real count or "0".
                                countStr = mFavoriteCounts.get(Type.FavoriteType.CLIP);
                                //View Set
                                icon = getString(R.string.font_icon_paperclip);
                                break;
                            }
                            case RED: {
                                countStr = mFavoriteCounts.get((Type.FavoriteType.RED));
                                drawIconId = getResources().getColor(R.color.color_point_pink);
                                break;
                            }
                            case ORANGE: {
                                countStr = mFavoriteCounts.get((Type.FavoriteType.ORANGE));
                                drawIconId = getResources().getColor(R.color.color_pount_orange);
                                break;
                            }
                            case BLUE:
                                countStr = mFavoriteCounts.get((Type.FavoriteType.BLUE));
                                drawIconId = getResources().getColor(R.color.color_point_blue);
                                break;
                            default:
                                break;

                        }
                        Typeface t = FontUtil.getTypefaceFromAssets(getContext());
                        viewIcon.setTypeface(t);
                        viewIcon.setText(icon);
                        viewIcon.setTextColor(drawIconId);

                        viewText.setText(countStr);
                        viewText.setTextColor(textColorId);

                    }
                } catch (Throwable te) {
                    Log.w(LOG_TAG, "HomeFavoriteFragmentから実行した非同期処理内で例外が発生しました。アプリは継続します。", te);
                }

                // A Handler on the current looper. sendEmptyMessage defers reloadTableView until
                // after this posted task has returned, so it sees all the tabs just added.
                new Handler() {

                    @Override
                    public void handleMessage(Message msg) {
                        reloadTableView();
                    }

                }.sendEmptyMessage(0);

            }
        });
        mTabLayout.setVisibility(View.VISIBLE);
        // On each selection the handler scrolls, loads that folder's full list from the facade,
        // resets paging and swaps in a new adapter. It ignores selections that arrive before
        // recyclerView exists.
        mTabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (recyclerView != null) {
                    Type.FavoriteType type = Type.FavoriteType.CLIP;

                    // タブ押下時のアニメーション
                    recyclerView.smoothScrollBy(0, -mTabLayout.getHeight());
                    recyclerView.setVisibility(View.VISIBLE);
                    rlWhiteSpace.setVisibility(View.GONE);

                    // The tab index maps through TabPosition. An index outside 0 to 3 gives NONE,
                    // which leaves the current list in place and type at CLIP.
                    switch (TabPosition.getType(tab.getPosition())) {
                        case CLIP:
                            mFavoriteItemList = mFavoriteFacade.getFavoriteList(Type.FavoriteType.CLIP);
                            type = Type.FavoriteType.CLIP;
                            // TabLayout selects the first tab added to an empty bar, and addTab
                            // runs before setCustomView in initTabLayout. This check keeps that
                            // automatic selection out of the analytics log, while a real tap on
                            // the clip tab is still logged.
                            if (tab.getCustomView() != null) {
                                AnalyticsLogicImpl.getInstance().setOperationLog(AnalyticsLogic.AnalyticsDisplayValue.FAVORITE,
                                        AnalyticsLogic.AnalyticsTargetValue.CLIP_TOGGLE, AnalyticsLogic.AnalyticsOperation.TAP);
                            }
                            break;
                        case RED:
                            mFavoriteItemList = mFavoriteFacade.getFavoriteList(Type.FavoriteType.RED);
                            type = Type.FavoriteType.RED;
                            AnalyticsLogicImpl.getInstance().setOperationLog(AnalyticsLogic.AnalyticsDisplayValue.FAVORITE,
                                    AnalyticsLogic.AnalyticsTargetValue.RED_FOLDER_TOGGLE, AnalyticsLogic.AnalyticsOperation.TAP);
                            break;
                        case ORANGE:
                            mFavoriteItemList = mFavoriteFacade.getFavoriteList(Type.FavoriteType.ORANGE);
                            type = Type.FavoriteType.ORANGE;
                            AnalyticsLogicImpl.getInstance().setOperationLog(AnalyticsLogic.AnalyticsDisplayValue.FAVORITE,
                                    AnalyticsLogic.AnalyticsTargetValue.ORANGE_FOLDER_TOGGLE, AnalyticsLogic.AnalyticsOperation.TAP);
                            break;
                        case BLUE:
                            mFavoriteItemList = mFavoriteFacade.getFavoriteList(Type.FavoriteType.BLUE);
                            type = Type.FavoriteType.BLUE;
                            AnalyticsLogicImpl.getInstance().setOperationLog(AnalyticsLogic.AnalyticsDisplayValue.FAVORITE,
                                    AnalyticsLogic.AnalyticsTargetValue.BLUE_FOLDER_TOGGLE, AnalyticsLogic.AnalyticsOperation.TAP);
                            break;
                        default:
                            break;

                    }
                    // A new folder starts paging from the beginning, so a previous folder's "no
                    // more data" state does not block loading here.
                    readCompletedFlag = false;
                    if (mFavoriteItemList.isEmpty()) {
                        showWhiteSpace();
                        // When the chosen folder is empty, selectingFavoriteType falls back to
                        // CLIP, but the adapter below still receives the tapped type. A later
                        // reloadTableView then loads the clip list into this adapter and sets its
                        // type back to CLIP.
                        selectingFavoriteType = Type.FavoriteType.CLIP;
                    } else {
                        hideWhiteSpace();
                        selectingFavoriteType = type;
                    }
                    // A new adapter is needed because mFavoriteItemList now points at a different
                    // list object, and the adapter reads only the list it was constructed with.
                    mAdapter = new RecyclerAdapter(getActivity(), mFavoriteItemList, onRecyclerHomeFavoriteListener);
                    mAdapter.setListener(onRecyclerViewForContentDetailListener);
                    mAdapter.setFavoriteType(type);
                    recyclerView.setAdapter(mAdapter);
                    mAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }
        });
    }

    public void reloadTableView() {
        // Does its work only after all tabs exist, because it writes into each tab's custom view.
        // Before that it calls initTabLayout, which either starts building tabs or returns if some
        // are already present.
        if (mTabLayout != null && mTabLayout.getTabCount() >= tabNum) {
            // The list is refilled in place with clear and addAll, not reassigned, so the current
            // adapter's itemList sees the new rows without being rebuilt.
            mFavoriteItemList.clear();
            mFavoriteItemList.addAll(mFavoriteFacade.getFavoriteList(selectingFavoriteType));
            readCompletedFlag = false;
            // Counts are refreshed from the facade on every reload, so a folder move shows new
            // numbers on both the source tab and the target tab.
            mFavoriteCounts = mFavoriteFacade.getFavoriteCounts();

            for (int i = 0; i < tabNum; i++) {
                String countStr = "";
                switch (TabPosition.getType(i)) {
                    case CLIP:
                        countStr = mFavoriteCounts.get((Type.FavoriteType.CLIP));
                        break;
                    case RED:
                        countStr = mFavoriteCounts.get((Type.FavoriteType.RED));
                        break;
                    case ORANGE:
                        countStr = mFavoriteCounts.get((Type.FavoriteType.ORANGE));
                        break;
                    case BLUE:
                        countStr = mFavoriteCounts.get((Type.FavoriteType.BLUE));
                        break;
                    default:
                        break;
                }
                // Relies on each tab having a custom view with a text1 child, which initTabLayout
                // sets right after adding each tab.
                TextView viewText = mTabLayout.getTabAt(i).getCustomView().findViewById(R.id.text1);
                // A null or blank count shows as "0". For example, a map with no RED entry
                // displays 0 on tab 1.
                if (StringUtil.isNotBlank(countStr)) {
                    viewText.setText(countStr);
                } else {
                    viewText.setText(String.valueOf(0));
                }
                if (mFavoriteItemList.size() == 0) {
                    showWhiteSpace();
                } else {
                    hideWhiteSpace();
                }
            }

            // The final visibility is decided here from the refilled list. An empty folder hides
            // the list and shows the blank panel.
            if (mFavoriteItemList.isEmpty()) {
                recyclerView.setVisibility(View.GONE);
                rlWhiteSpace.setVisibility(View.VISIBLE);
            } else {
                rlWhiteSpace.setVisibility(View.GONE);
            }

            // Brings the adapter's type back in line with the rows just loaded, which may be CLIP
            // after an empty folder was chosen.
            mAdapter.setFavoriteType(selectingFavoriteType);
            mAdapter.notifyDataSetChanged();
        }else{
            initTabLayout();
        }
    }

    public void showWhiteSpace() {
        // Hides the list and shows the empty-folder panel. hideWhiteSpace does the reverse, and
        // the two views are always switched as a pair.
        recyclerView.setVisibility(View.GONE);
        rlWhiteSpace.setVisibility(View.VISIBLE);
    }

    public void hideWhiteSpace() {
        recyclerView.setVisibility(View.VISIBLE);
        rlWhiteSpace.setVisibility(View.GONE);
    }

    /**
     * Does nothing until all tabs exist. If tab 0 is already selected, TabLayout reports a
     * reselection, which this fragment ignores, so no reload happens.
     */
    public void selectFirstTab() {
        if (mTabLayout != null && mTabLayout.getTabCount() >= tabNum) {
            //タブチェンジ
            mTabLayout.getTabAt(0).select();
        }
    }

    @Override
    public void onDestroyView() {
        // Clearing the tabs means the emptiness check in initTabLayout passes when tabs are built
        // again.
        mTabLayout.removeAllTabs();
        super.onDestroyView();
    }

    @Override
    public void displayTitleToolBar() {
        // Null until onViewCreated finds the app bar. Expanding also restarts the 2 second
        // auto-collapse through the offset listener.
        if (titleToolbar != null) {
            titleToolbar.setExpanded(true, true);
        }
    }

    /**
     * Collapses the app bar with animation. It runs from the handler up to 2 seconds after being
     * posted, so any exception is logged and dropped rather than propagated.
     */
    private final Runnable hideToolbarTask = new Runnable() {
        @Override
        public void run() {
            try {
                titleToolbar.setExpanded(false, true);
            } catch (Throwable te) {
                Log.w(LOG_TAG, "HomeFavoriteFragment で生成したHandler内で例外が発生しました。", te);
            }
        }
    };

    //    お気に入りのリストの設定
    private void settingRecyclerView() {
        recyclerView.setLayoutManager(linearLayoutManager);
        // Tells RecyclerView that adapter changes do not alter its own size, so item updates do
        // not force a relayout of the list view itself.
        recyclerView.setHasFixedSize(true);
        recyclerView.setOverScrollMode(View.OVER_SCROLL_ALWAYS);

        //スペースの設定して追加する
        RecyclerView.ItemDecoration mDividerItemDecoration = new RecyclerCreateSpace(mContext);
        recyclerView.addItemDecoration(mDividerItemDecoration);
        recyclerView.setAdapter(mAdapter);

        // The layout manager attached just above, captured for the paging check in onScrolled.
        final LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        break;
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        break;
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        // Only SETTLING re-arms tabAppearOrDisAppearFlag. IDLE and DRAGGING leave
                        // it unchanged.
                        tabAppearOrDisAppearFlag = true;
                        break;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                //タブが二重で表示されることを防ぐためにクロール中に発動してたタイマーを終わらせる
                if (displayTabTimer != null) {
                    displayTabTimer.cancel();
                }
                //タイマーが発動して一定時間たってもスクロールしなかったらの処理
                displayTabTimer = new Timer();
                // The new Timer's task posts back through handler to show both tab bars after
                // REDISPLAY_INTERVAL ms without another scroll event.
                displayTabTimer.schedule(getDisplayTabTimerTask(), REDISPLAY_INTERVAL);

                // At the top of the list both tab bars are shown. At the bottom only the bottom
                // tab is shown. In between, the scroll direction decides, once per arming of the
                // flag.
                if (!recyclerView.canScrollVertically(-1)) {
                    appearTopTab();
                    tabAppearInterface.appearUnderTab();
                } else if (!recyclerView.canScrollVertically(1)) {
                    tabAppearInterface.appearUnderTab();
                } else if (dy < 0) {
                    if (tabAppearOrDisAppearFlag) {
                        appearTopTab();
                        tabAppearInterface.appearUnderTab();
                        tabAppearOrDisAppearFlag = false;
                    }
                } else if (dy > 0) {
                    if (tabAppearOrDisAppearFlag) {
                        disAppearTopTab();
                        tabAppearInterface.disAppearUnderTab();
                        tabAppearOrDisAppearFlag = false;
                    }
                    lastItemPosition = manager.findLastVisibleItemPosition();
                    // Integer percentage of the last visible position over the row count. With 20
                    // rows and last visible position 16, 16*100/20 = 80, so paging starts once the
                    // 17th row is on screen. The check runs only on downward scrolls.
                    if (lastItemPosition * 100 / mFavoriteItemList.size() >= 80 && !readCompletedFlag) {
                        // 読み込み完了判定フラグがfalseだった場合だけ追加で読み込みを実行する
                        readMoreContents();
                    }
                }
            }
        });

        if (mFavoriteItemList.isEmpty()) {
            recyclerView.setVisibility(View.GONE);
            rlWhiteSpace.setVisibility(View.VISIBLE);
        } else {
            rlWhiteSpace.setVisibility(View.GONE);
        }

        // Sizes the list to the full default display in pixels, taken through parentActivity's
        // window manager, so it spans the screen under both tab bars.
        ViewGroup.LayoutParams layoutParams = recyclerView.getLayoutParams();
        Display display = parentActivity.getWindowManager().getDefaultDisplay();
        Point point = new Point();

        display.getSize(point);

        layoutParams.width = point.x;
        layoutParams.height = point.y;

        recyclerView.setLayoutParams(layoutParams);
        // Sets the localized empty-folder text and a white background for the blank panel.
        tvNoContents.setText(LocalizeUtil.localizable("Ifvt005"));
        rlWhiteSpace.setBackgroundColor(getResources().getColor(R.color.color_base_white));
    }

    /**
     * スクロール後にタブを再表示するためのタスクを生成する
     */
    private TimerTask getDisplayTabTimerTask() {
        // TimerTask runs on the Timer's own thread, so the view work is posted through handler
        // instead of being done there.
        return new TimerTask() {
            @Override
            public void run() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        tabAppearInterface.appearUnderTab();
                        appearTopTab();
                    }
                });
            }
        };
    }

    private void readInitContents(Type.FavoriteType type) {
        // Replaces the list object. The adapter must be built after this, or it would keep the old
        // empty list.
        mFavoriteItemList = mFavoriteFacade.getFavoriteList(type);
        mFavoriteCounts = mFavoriteFacade.getFavoriteCounts();
    }

    private void readMoreContents() {
        // Stops once an empty page has been seen, or when no rows are loaded, since the size is
        // used as the offset.
        if (readCompletedFlag || mFavoriteItemList.size() == 0) {
            return;
        }

        // Requests up to MORE_READ_LIMIT items starting at the current row count. With 20 rows
        // loaded it asks for items 20 to 39 of selectingFavoriteType.
        List<BaseListContents> favoriteList = mFavoriteFacade.getFavoriteList(selectingFavoriteType, MORE_READ_LIMIT, mFavoriteItemList.size());

        int favoriteCount = favoriteList.size();
        if (favoriteCount == 0) {
            // An empty page marks the folder as fully read. No more requests are made until tab
            // selection or reloadTableView clears the flag.
            readCompletedFlag = true;
            return;
        }

        for (BaseListContents contents : favoriteList) {
            // Appends to the same list object the adapter holds, so the new rows appear without
            // building a new adapter.
            mFavoriteItemList.add(contents);
            mAdapter.notifyItemInserted(mFavoriteItemList.size() - 1);
        }

        mAdapter.notifyDataSetChanged();
    }

    public void updateBaseListContents(BaseListContents contents, Type.FavoriteType currentType, Type.FavoriteType targetType) {
        //スポンサーコンテンツかどうかの判断に使う
        String sponsorId = contents.getSponsorId();

        String orgContentsId = "";
        String mainSponsorId = "";
        // A blank sponsorId marks a regular item. Its org contents id goes to the facade as
        // orgContentsId. For a sponsor item the same id goes as mainSponsorId. The unused slot
        // stays an empty string.
        if (StringUtil.isBlank(sponsorId)) {
            orgContentsId = contents.getOrgContentsId();
        } else {
            mainSponsorId = contents.getOrgContentsId();
        }

        //フォルダが指定されていない場合、フォルダ解除処理
        if (targetType == null) {
            mFavoriteFacade.unregisterContentsFolder(contents.getContentsSummaryId(), currentType, sponsorId, mainSponsorId, orgContentsId);
        } else {
            mFavoriteFacade.registerContentsFolder(contents.getContentsSummaryId(), targetType, currentType, sponsorId, mainSponsorId, orgContentsId);
        }

        // Reload after the write so the rows and all four tab counts reflect the change.
        reloadTableView();
    }

    /**
     * Leaves room around rows for the tab bars that overlay the list. The first row is inset at
     * the top by the tab height plus 5 px, the last row at the bottom by the host's tab height
     * plus 5 px, and every row gets 5 px below.
     */
    public class RecyclerCreateSpace extends RecyclerView.ItemDecoration {
        private static final int LAYOUT_BUFFER = 5;
        private final int[] ATTRS = new int[]{
                android.R.attr.listDivider
        };

        public RecyclerCreateSpace(Context context) {
            TypedArray a = context.obtainStyledAttributes(ATTRS);
            a.recycle();
        }

        @Override
        public void onDraw(Canvas c, RecyclerView parent) {
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            int itemCount = state.getItemCount();
            int position = parent.getChildPosition(view);
            // 先頭はタブの高さ分、末尾は下部タブの高さ分の余白を取る
            if (position == 0) {
                // mTabLayout.getHeight() is read at layout time and is 0 before the tab bar has
                // been measured.
                outRect.set(0, mTabLayout.getHeight() + LAYOUT_BUFFER, 0, LAYOUT_BUFFER);
            } else if (itemCount > 0 && position == --itemCount) {
                outRect.set(0, 0, 0,
                        parentActivity.getTabLayoutHeight() + LAYOUT_BUFFER);
            } else {
                outRect.set(0, 0, 0, LAYOUT_BUFFER);
            }
        }
    }

    /**
     * Binds BaseListContents rows for one folder and wires each row's actions. Tapping the row
     * opens the detail screen. The folder icon toggles a panel with trash and three folder
     * buttons, whose handlers report the current and target types back to the fragment.
     */
    public class RecyclerAdapter extends RecyclerView.Adapter<RecyclerAdapter.ViewHolder> {
        private final LayoutInflater mInflater;
        private final Context mContext;
        /**
         * The same list object the fragment passed in. Changes the fragment makes in place are
         * visible here, but a reassigned fragment list is not.
         */
        final List<BaseListContents> itemList;
        final OnRecyclerHomeFavoriteListener onRecyclerHomeFavoriteListener;
        OnRecyclerViewForContentDetailListener onRecyclerViewForContentDetailListener;
        /**
         * One flag shared by all rows' buttons. Each handler sets it before acting and clears it
         * when done, so a second tap arriving while a handler runs is ignored.
         */
        private boolean buttonIsClick = false;
        final Typeface typeface;
        /**
         * Row count at the most recent bind. Click handlers compare it with the current size; on a
         * mismatch they only record the new size and drop the tap, so the first tap after the list
         * size changed without a rebind does nothing.
         */
        public int ListSize;
        final int redColor;
        final int orangeColor;
        final int blueColor;
        final int favoriteColor;
        final int alreadyReadColor;
        final int noReadColor;
        /**
         * Type of the folder on screen. It chooses the row icon and the targets in the action
         * panel. It must be set before binding, because a switch on a null enum throws
         * NullPointerException.
         */
        Type.FavoriteType mFavoriteType;
        /**
         * Every holder this adapter creates. The folder-icon handler walks it to close the other
         * rows' open panels.
         */
        final List<ViewHolder> viewHolderList = new ArrayList<>();

        public RecyclerAdapter(Context context, List<BaseListContents> list, OnRecyclerHomeFavoriteListener onRecyclerHomeFavoriteListener) {
            mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            this.mContext = context;
            itemList = list;
            this.onRecyclerHomeFavoriteListener = onRecyclerHomeFavoriteListener;
            //Typeface生成
            typeface = FontUtil.getTypefaceFromAssets(this.mContext);
            // Colours are resolved once per adapter and reused on every bind.
            redColor = getResources().getColor(R.color.color_point_pink);
            orangeColor = getResources().getColor(R.color.color_pount_orange);
            blueColor = getResources().getColor(R.color.color_point_blue);
            favoriteColor = getResources().getColor(R.color.color_base_blue);
            alreadyReadColor = getResources().getColor(R.color.color_base_white);
            noReadColor = getResources().getColor(R.color.color_open_flag_false);
        }

        public void setListener(OnRecyclerViewForContentDetailListener onRecyclerViewForContentDetailListener) {
            this.onRecyclerViewForContentDetailListener = onRecyclerViewForContentDetailListener;
        }

        public void setFavoriteType(Type.FavoriteType type) {
            mFavoriteType = type;
        }

        @Override
        public ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {

            // Glyphs and typefaces that never change per item are set once here. Per-item text,
            // colours and listeners are set in onBindViewHolder.
            View v = mInflater.inflate(R.layout.fragment_home_favorite_list, parent, false);
            final ViewHolder holder = new ViewHolder(v);
            viewHolderList.add(holder);
            //アイコンフォントの設定
            holder.folderIcon.setTypeface(typeface);

            holder.goodIcon.setTypeface(typeface);
            holder.goodIcon.setText(getString(R.string.font_icon_thumbs_up));

            holder.badIcon.setTypeface(typeface);
            holder.badIcon.setText(getString(R.string.font_icon_thumbs_down));

            holder.commentIcon.setTypeface(typeface);
            holder.commentIcon.setText(getString(R.string.font_icon_comment_o));
            holder.checkIcon.setTypeface(typeface);
            holder.checkIcon.setText(getString(R.string.font_icon_check_box_in));
            holder.tvTrash.setTypeface(typeface);
            holder.tvFolder1.setTypeface(typeface);
            holder.tvFolder2.setTypeface(typeface);
            holder.tvFolder3.setTypeface(typeface);

            int width = (int) getResources().getDimension(R.dimen.layout_contents_list_image_width);
            int height = (int) getResources().getDimension(R.dimen.layout_contents_list_image_height);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);

            // Regular rows get the thumbnail size from dimens. Sponsor rows keep the size given by
            // the layout.
            if (viewType != SPONSOR_CONTENTS_NUMBER) {
                holder.homeTopFavoriteListImage.setLayoutParams(params);
            }

            return holder;
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {

            // Out-of-range positions and null items are skipped, leaving the holder showing
            // whatever it last displayed.
            if (itemList != null && itemList.size() > position && itemList.get(position) != null) {

                ListSize = itemList.size();
                // Create instance

                BaseListContents contents = itemList.get(position);
                long countHabit;

                // An item whose open flag does not convert to true counts as unread and gets the
                // unread background and a bold title. Read items get white and normal weight.
                if (!BooleanUtil.stringToBool(contents.getOpenFlag(), false)) {
                    holder.llBaseLayout.setBackgroundColor(noReadColor);
                    holder.homeTopFavoriteListImageLayout.setBackgroundColor(noReadColor);
                    holder.listTitle.setTypeface(Typeface.DEFAULT_BOLD);
                } else {
                    holder.llBaseLayout.setBackgroundColor(alreadyReadColor);
                    holder.homeTopFavoriteListImageLayout.setBackgroundColor(alreadyReadColor);
                    holder.listTitle.setTypeface(Typeface.DEFAULT);
                }
                holder.listTitle.setText(contents.getContentTitle());
                // Long.parseLong throws NumberFormatException on a null or non-numeric count, and
                // that exception leaves onBindViewHolder. The same applies to the three counts
                // below.
                countHabit = Long.parseLong(contents.getLikeCount());
                holder.goodNum.setText(StringUtil.calculationCount(countHabit));
                countHabit = Long.parseLong(contents.getDislikeCount());
                holder.badNum.setText(StringUtil.calculationCount(countHabit));
                countHabit = Long.parseLong(contents.getCommentCount());
                holder.commentNum.setText(StringUtil.calculationCount(countHabit));
                countHabit = Long.parseLong(contents.getCheckInCount());
                holder.checkNum.setText(StringUtil.calculationCount(countHabit));
                // Only the first big category name is shown. An empty list leaves the category
                // text as it was.
                if (!contents.getBigCategoryName().isEmpty()) {
                    holder.listCategory.setText(contents.getBigCategoryName().get(0));
                }

                // The check-in count area is shown only when both latitude and longitude are
                // non-empty.
                if (NumberUtil.isNotEmpty(contents.getLat()) && NumberUtil.isNotEmpty(contents.getLng())) {
                    holder.homeFavoriteCheckLayout.setVisibility(View.VISIBLE);
                } else {
                    holder.homeFavoriteCheckLayout.setVisibility(View.GONE);
                }

                // いいね・よくないね・コメントが無効の場合は非表示
                if (!BooleanUtil.stringToBool(contents.getCommentAllowFlag(), false)) {
                    holder.homeFavoriteGoodLayout.setVisibility(View.GONE);
                    holder.homeFavoriteBadLayout.setVisibility(View.GONE);
                    holder.homeFavoriteCommentLayout.setVisibility(View.GONE);
                } else {
                    holder.homeFavoriteGoodLayout.setVisibility(View.VISIBLE);
                    holder.homeFavoriteBadLayout.setVisibility(View.VISIBLE);
                }
                // コメントボタンは常に非表示
                holder.homeFavoriteCommentLayout.setVisibility(View.GONE);

                displayImage(contents, holder.homeTopFavoriteListImageLayout, holder.homeTopFavoriteListImage,
                        contents.getThumbnailFilePath(), true, holder.homeTopFavoriteListFoursquare);
                holder.listTime.setText(contents.getElapsedTime());

                // Toggles this row's action panel. An open panel is closed and full alpha is
                // restored. Otherwise every other holder's panel is closed, this row is dimmed to
                // 0.1 and the panel is shown. The button colours match the targets their handlers
                // pick: in ORANGE, folder1 is the clip (base blue), folder2 red and folder3 blue.
                holder.folderIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (holder.relativeLayout.getVisibility() == View.VISIBLE) {
                            holder.relativeLayout.setVisibility(View.GONE);
                            changeAlpha(holder, 1.0F);
                        } else {
                            for (int i = 0; i < viewHolderList.size(); i++) {
                                changeAlpha(viewHolderList.get(i), 1.0F);
                                viewHolderList.get(i).relativeLayout.setVisibility(View.GONE);
                            }

                            changeAlpha(holder, 0.1F);
                            holder.relativeLayout.setVisibility(View.VISIBLE);
                            switch (mFavoriteType) {
                                case CLIP:
                                    holder.tvFolder1.setText(getString(R.string.font_icon_folder_open));
                                    holder.tvFolder1.setTextColor(redColor);
                                    holder.tvFolder2.setTextColor(orangeColor);
                                    holder.tvFolder3.setTextColor(blueColor);
                                    break;

                                case RED:
                                    holder.tvFolder1.setText(getString(R.string.font_icon_paperclip));
                                    holder.tvFolder1.setTextColor(favoriteColor);
                                    holder.tvFolder2.setTextColor(orangeColor);
                                    holder.tvFolder3.setTextColor(blueColor);
                                    break;

                                case ORANGE:
                                    holder.tvFolder1.setText(getString(R.string.font_icon_paperclip));
                                    holder.tvFolder1.setTextColor(favoriteColor);
                                    holder.tvFolder2.setTextColor(redColor);
                                    holder.tvFolder3.setTextColor(blueColor);
                                    break;

                                case BLUE:
                                    holder.tvFolder1.setText(getString(R.string.font_icon_paperclip));
                                    holder.tvFolder1.setTextColor(favoriteColor);
                                    holder.tvFolder2.setTextColor(redColor);
                                    holder.tvFolder3.setTextColor(orangeColor);
                                    break;
                                default:
                                    break;
                            }
                        }
                    }
                });

                //お気に入りのタブによってアイコンの色を変える
                switch (mFavoriteType) {
                    case CLIP:
                        holder.folderIcon.setText(getString(R.string.font_icon_paperclip));
                        holder.folderIcon.setTextColor(favoriteColor);
                        break;

                    case RED:
                        holder.folderIcon.setText(getString(R.string.font_icon_tri_rotationed));
                        holder.folderIcon.setTextColor(redColor);
                        break;

                    case ORANGE:
                        holder.folderIcon.setText(getString(R.string.font_icon_tri_rotationed));
                        holder.folderIcon.setTextColor(orangeColor);
                        break;

                    case BLUE:
                        holder.folderIcon.setText(getString(R.string.font_icon_tri_rotationed));
                        holder.folderIcon.setTextColor(blueColor);
                        break;
                    default:
                        break;

                }

                // The position is the one captured at bind time. The ListSize check drops the tap
                // if the list size changed since then, and otherwise the fragment opens the detail
                // screen for that position.
                holder.llBaseLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (buttonIsClick) {
                            return;
                        }
                        buttonIsClick = true;

                        //リスト変更されたされて内容の一致が合わないときの処理
                        if (ListSize != itemList.size()) {
                            ListSize = itemList.size();
                            buttonIsClick = false;
                        } else {
                            onRecyclerViewForContentDetailListener.onRecyclerListItemClicked(position);
                            buttonIsClick = false;
                        }
                    }
                });

                // Closes the panel and shows a confirmation. The first dialog listener removes the
                // item by passing a null target, and the second only dismisses. buttonIsClick is
                // cleared as soon as the dialog is shown, not when it is answered.
                holder.tvTrash.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (buttonIsClick) {
                            return;
                        } else {
                            buttonIsClick = true;

                            //リスト変更されたされて内容の一致が合わないときの処理
                            if (ListSize != itemList.size()) {
                                ListSize = itemList.size();
                                buttonIsClick = false;
                            } else {
                                changeAlpha(holder, 1.0F);

                                holder.relativeLayout.setVisibility(View.GONE);

                                final PopUpUtil popUpUtil = new PopUpUtil(mContext);
                                popUpUtil.showAlternativeDialogImmed(getFragmentManager(), LocalizeUtil.localizable("Ifvt004"), null,
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                popUpUtil.dismissAllImmed(getFragmentManager());
                                                BaseListContents clickedContents = itemList.get(position);
                                                onRecyclerHomeFavoriteListener.onRecyclerFavoriteChangeItemClicked(clickedContents, mFavoriteType, null);

                                            }
                                        }, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                popUpUtil.dismissAllImmed(getFragmentManager());
                                            }
                                        });
                                buttonIsClick = false;
                            }
                        }
                    }
                });

                // In CLIP the first button moves the item to RED. In any coloured folder it moves
                // the item back to CLIP.
                holder.tvFolder1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (buttonIsClick) {
                            return;
                        }
                        buttonIsClick = true;
                        //リスト変更されたされて内容の一致が合わないときの処理
                        if (ListSize != itemList.size()) {
                            ListSize = itemList.size();
                            buttonIsClick = false;
                        } else {
                            changeAlpha(holder, 1.0F);
                            BaseListContents clickedContents = itemList.get(position);
                            holder.relativeLayout.setVisibility(View.GONE);

                            if (mFavoriteType.equals(Type.FavoriteType.CLIP)) {
                                onRecyclerHomeFavoriteListener.onRecyclerFavoriteChangeItemClicked(clickedContents, mFavoriteType, Type.FavoriteType.RED);
                            } else {
                                onRecyclerHomeFavoriteListener.onRecyclerFavoriteChangeItemClicked(clickedContents, mFavoriteType, Type.FavoriteType.CLIP);
                            }

                            buttonIsClick = false;
                        }
                    }
                });

                holder.tvFolder2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (buttonIsClick) {
                            return;
                        }
                        buttonIsClick = true;
                        if (ListSize != itemList.size()) {
                            ListSize = itemList.size();
                            buttonIsClick = false;
                        } else {
                            changeAlpha(holder, 1.0F);
                            BaseListContents clickedContents = itemList.get(position);
                            holder.relativeLayout.setVisibility(View.GONE);
                            // The second button targets RED from ORANGE or BLUE, and ORANGE from
                            // CLIP or RED. This matches the colours set when the panel opens.
                            if (mFavoriteType.equals(Type.FavoriteType.ORANGE) || mFavoriteType.equals(Type.FavoriteType.BLUE)) {
                                onRecyclerHomeFavoriteListener.onRecyclerFavoriteChangeItemClicked(clickedContents, mFavoriteType, Type.FavoriteType.RED);
                            } else {
                                onRecyclerHomeFavoriteListener.onRecyclerFavoriteChangeItemClicked(clickedContents, mFavoriteType, Type.FavoriteType.ORANGE);
                            }

                            buttonIsClick = false;
                        }
                    }
                });

                holder.tvFolder3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (buttonIsClick) {
                            return;
                        }

                        buttonIsClick = true;
                        //リスト変更されたされて内容の一致が合わないときの処理
                        if (ListSize != itemList.size()) {
                            ListSize = itemList.size();
                            buttonIsClick = false;
                        } else {
                            changeAlpha(holder, 1.0F);
                            BaseListContents clickedContents = itemList.get(position);
                            holder.relativeLayout.setVisibility(View.GONE);
                            // The third button targets ORANGE from BLUE and BLUE from every other
                            // folder.
                            if (mFavoriteType.equals(Type.FavoriteType.BLUE)) {
                                onRecyclerHomeFavoriteListener.onRecyclerFavoriteChangeItemClicked(clickedContents, mFavoriteType, Type.FavoriteType.ORANGE);
                            } else {
                                onRecyclerHomeFavoriteListener.onRecyclerFavoriteChangeItemClicked(clickedContents, mFavoriteType, Type.FavoriteType.BLUE);
                            }

                            buttonIsClick = false;
                        }
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            // Returns 0 for a null list. getItemViewType and onBindViewHolder use the list without
            // a null check, so they are only reached when it is non-null and non-empty.
            return itemList != null ? itemList.size() : 0;
        }

        @Override
        public int getItemViewType(int position) {
            // Sponsor rows share type -2. Every other row uses its position as its type, so
            // RecyclerView reuses a regular holder only for that same position. For example,
            // regular rows at 0 and 1 get types 0 and 1, and a sponsor at 2 gets -2.
            if (SPONSOR_CONTENTS_KBN.equals(itemList.get(position).getContentsKbn())) {
                //sponsor contents number is -2
                return SPONSOR_CONTENTS_NUMBER;
            } else {
                return position;
            }
        }

        //Alpha情報の設定
        public ViewHolder changeAlpha(ViewHolder holder, float alpha) {
            // Dims or restores the text in the row's bottom area. Exactly 1.0 clears the bottom
            // background to transparent (0), and any other alpha sets translucent white. Callers
            // pass only 1.0 and 0.1. The holder is returned.
            int transWhite = getResources().getColor(R.color.color_base_trans_white);

            holder.listCategory.setAlpha(alpha);
            holder.listTime.setAlpha(alpha);
            holder.hoursAgo.setAlpha(alpha);

            holder.goodIcon.setAlpha(alpha);
            holder.goodNum.setAlpha(alpha);

            holder.badIcon.setAlpha(alpha);
            holder.badNum.setAlpha(alpha);

            holder.commentIcon.setAlpha(alpha);
            holder.commentNum.setAlpha(alpha);

            holder.checkIcon.setAlpha(alpha);
            holder.checkNum.setAlpha(alpha);

            if (1.0F == alpha) {
                holder.llBottomLayout.setBackgroundColor(0);
            } else {
                holder.llBottomLayout.setBackgroundColor(transWhite);
            }

            return holder;
        }

        /**
         * Holds the row's views, filled by ButterKnife.bind from the view inflated from
         * fragment_home_favorite_list. Each ID below must exist in that layout with a matching
         * view class.
         */
        class ViewHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.ll_base_layout)
            LinearLayout llBaseLayout;
            @BindView(R.id.ll_left_content)
            LinearLayout llLeftContent;
            @BindView(R.id.home_top_favorite_list_clip_icon)
            TextView folderIcon;
            @BindView(R.id.home_top_favorite_list_good_icon)
            TextView goodIcon;
            @BindView(R.id.home_top_favorite_list_good_num)
            TextView goodNum;
            @BindView(R.id.home_top_favorite_list_bad_icon)
            TextView badIcon;
            @BindView(R.id.home_top_favorite_list_bad_num)
            TextView badNum;
            @BindView(R.id.home_top_favorite_list_comment_icon)
            TextView commentIcon;
            @BindView(R.id.home_top_favorite_list_comment_num)
            TextView commentNum;
            @BindView(R.id.home_main_top_list_check_icon)
            TextView checkIcon;
            @BindView(R.id.home_top_favorite_list_check_num)
            TextView checkNum;
            @BindView(R.id.home_top_favorite_list_title)
            TextView listTitle;
            @BindView(R.id.home_top_favorite_list_time)
            TextView listTime;
            @BindView(R.id.tv_hours_ago)
            TextView hoursAgo;
            @BindView(R.id.home_top_favorite_list_category)
            TextView listCategory;
            @BindView(R.id.tv_trash)
            TextView tvTrash;
            @BindView(R.id.tv_folder1)
            TextView tvFolder1;
            @BindView(R.id.tv_folder2)
            TextView tvFolder2;
            @BindView(R.id.tv_folder3)
            TextView tvFolder3;
            @BindView(R.id.rl_folder_four)
            RelativeLayout relativeLayout;
            @BindView(R.id.ll_click_icon_field)
            LinearLayout llClickIconField;
            @BindView(R.id.ll_bottom_layout)
            LinearLayout llBottomLayout;
            @BindView(R.id.home_top_favorite_list_image_layout)
            LinearLayout homeTopFavoriteListImageLayout;
            @BindView(R.id.home_favorite_good_layout)
            LinearLayout homeFavoriteGoodLayout;
            @BindView(R.id.home_favorite_bad_layout)
            LinearLayout homeFavoriteBadLayout;
            @BindView(R.id.home_favorite_comment_layout)
            LinearLayout homeFavoriteCommentLayout;
            @BindView(R.id.home_favorite_check_layout)
            LinearLayout homeFavoriteCheckLayout;
            @BindView(R.id.middle_line)
            TextView middleLine;
            @BindView(R.id.home_top_favorite_list_image)
            ImageView homeTopFavoriteListImage;
            @BindView(R.id.home_top_favorite_list_foursquare)
            ImageView homeTopFavoriteListFoursquare;
            @BindView(R.id.home_top_favorite_list_image_frame)
            FrameLayout homeTopFavoriteListImageFrame;

            public ViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }

        }
    }

    /**
     * Maps a tab index to a folder. getType searches the constants in order, and an index with no
     * match returns NONE (value -1), which the switches handle in their default case.
     */
    private enum TabPosition {
        CLIP(0),
        RED(1),
        ORANGE(2),
        BLUE(3),
        NONE(-1);

        private int value;

        public int getValue() {
            return value;
        }

        public static TabPosition getType(int value) {

            for (TabPosition m : values()) {
                if (m.getValue() == value) {
                    return m;
                }
            }

            return NONE;
        }

        TabPosition(int value) {
            this.value = value;
        }
    }
}
