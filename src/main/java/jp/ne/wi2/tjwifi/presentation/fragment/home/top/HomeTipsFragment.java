/*
 * Shows tips read from the bundled Tips.csv asset as a two- or three-column card grid, and opens
 * each card's link on tap. onViewCreated loads the first batch for the current language, then
 * builds the grid, decoration and adapter over one shared list and wires the scroll, click and
 * toolbar listeners. Scrolling toward the end past 80% of the list appends another batch to that
 * same list and refreshes the adapter. App cards open the store app through a market URI and web
 * cards open their URL, while isContentsOpen blocks repeated launches until onResume. The title
 * bar collapses itself two seconds after it is fully expanded.
 */
package jp.ne.wi2.tjwifi.presentation.fragment.home.top;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.google.android.material.appbar.AppBarLayout;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import jp.ne.wi2.tjwifi.R;
import jp.ne.wi2.tjwifi.TjwifiApp;
import jp.ne.wi2.tjwifi.common.consts.Type;
import jp.ne.wi2.tjwifi.common.log.Log;
import jp.ne.wi2.tjwifi.common.util.FontUtil;
import jp.ne.wi2.tjwifi.common.util.LocaleUtil;
import jp.ne.wi2.tjwifi.common.util.LocalizeUtil;
import jp.ne.wi2.tjwifi.common.util.StringUtil;
import jp.ne.wi2.tjwifi.kotlin.BaseTipsListContents;
import jp.ne.wi2.tjwifi.presentation.activity.common.TabAppearInterface;
import jp.ne.wi2.tjwifi.presentation.fragment.home.top.base.HomeTopBaseFragment;
import jp.ne.wi2.tjwifi.service.logic.aws.AnalyticsLogic;
import jp.ne.wi2.tjwifi.service.logic.aws.impl.AnalyticsLogicImpl;

import org.apache.commons.csv.CSVFormat;
import org.apache.commons.csv.CSVParser;
import org.apache.commons.csv.CSVRecord;

/**
 * Tipsタブの画面用Fragmentクラス
 */
public class HomeTipsFragment extends HomeTopBaseFragment {
    private static final String LOG_TAG = HomeTipsFragment.class.getSimpleName();
    private static final String TAG = HomeTipsFragment.class.getName();

    private static final String PACKAGE_NAME_KEY = "id=";
    /**
     * App-download tips are launched only when their URL begins with this store web prefix; the
     * part after "id=" is then appended to the market scheme.
     */
    private static final String HTTP_FORMAT = "https://play.google.com/store/apps/details?id=";
    private static final String MARKET_HORMAT = "market://details?id=";

    /**
     * Created when the fragment is constructed, so it posts to that thread's looper; it only runs
     * the toolbar-hiding task.
     */
    private final Handler handler = new Handler();
    /**
     * Set once a batch read returns no rows; after that, neither the scroll listener nor
     * readMoreContents reads the CSV again.
     */
    Boolean readCompletedFlag = false;
    /**
     * Stops a second tap from launching another screen. The first accepted tap sets it and
     * onResume clears it. It is also cleared when nothing was launched.
     */
    private boolean isContentsOpen = false;
    /**
     * Last visible adapter position, updated only while scrolling toward the end of the list; it
     * feeds the 80% load check.
     */
    int lastItemPosition = 0;
    TabAppearInterface tabAppearInterface;
    /**
     * Span count of the grid: 3 on tablets, 2 otherwise. onCreateViewHolder also divides the
     * screen width by it to get each cell's width.
     */
    int colNum;
    boolean isTablet;
    RecyclerAdapter mRecyclerAdapter;
    OnRecyclerListener onRecyclerListener;
    RecyclerView mRecyclerView;
    RecyclerView.LayoutManager mLayoutManager;
    /**
     * Displays tips list.
     */
    List<BaseTipsListContents> mTipsList;
    /**
     * WiFi接続情報リフレッシュ用のレイアウト
     */
    @BindView(R.id.home_favorite_swipe_scroll_layout)
    SwipeRefreshLayout homeFavoriteSwipeScrollLayout;
    /**
     * タイトルバー
     */
    AppBarLayout titleToolbar;
    /**
     * タイトルバーを隠す処理
     */
    private final Runnable hideToolbarTask = new Runnable() {
        @Override
        public void run() {
            try {
                // Collapses the app bar with animation. Any Throwable is logged and swallowed, so
                // a delayed run cannot crash the app.
                titleToolbar.setExpanded(false, true);
            } catch (Throwable error) {
                Log.w(LOG_TAG, "HomeTipsFragment で生成したHandlerで例外が発生しました。アプリは継続します", error);
            }
        }
    };

    @Override
    public void onAttach(Activity activity) {
        // The host activity must implement TabAppearInterface, or the cast after super throws
        // ClassCastException. Both the scroll listener and the item decoration call it.
        super.onAttach(activity);
        //Tab表示interface
        tabAppearInterface = (TabAppearInterface) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Log.d(LOG_TAG, "onCreateView ENTER");
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_home_tips, container, false);
        //ButterKnifeの処理
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Log.d(LOG_TAG, "onViewCreated ENTER");
        // The first load starts scanning at record 0 and yields at most ten rows for the current
        // language. This list object is the one the adapter and readMoreContents share, so it must
        // not be replaced later.
        super.onViewCreated(view, savedInstanceState);
        //CSVからリストを取得
        mTipsList = readInitTips(0);
        //Tipsタブは下に引っ張ってもリフレッシュしないがviewが絡んでいるので無効化する。
        homeFavoriteSwipeScrollLayout.setEnabled(false);

        // デバイスサイズ取得とタブレット判定
        Display display = parentActivity.getWindowManager().getDefaultDisplay();
        Point displaySizePoint = new Point();
        display.getSize(displaySizePoint);
        isTablet = isTablet(getActivity());

        mRecyclerView = (RecyclerView) view.findViewById(R.id.home_tips_gridview);

        //グリッドの列数をセット（タブレットの場合３、それ以外は２）
        if (isTablet) {
            colNum = 3;
        } else {
            colNum = 2;
        }
        // GridLayoutManager extends LinearLayoutManager, which lets the scroll listener cast it
        // and call findLastVisibleItemPosition.
        mLayoutManager = new GridLayoutManager(getContext(), colNum);
        mRecyclerView.setLayoutManager(mLayoutManager);

        //リストクリック時の挙動を追加
        onRecyclerListener = new OnRecyclerListener() {
            @Override
            public void onRecyclerClicked(View v, int position) {
                //連続タップ対策
                if (isContentsOpen) {
                    return;
                } else {
                    // The guard is set before any launch is tried, so a second tap during the
                    // transition returns at once. The blank-URL, non-store-URL and no-handler
                    // branches reset it themselves, and onResume resets it after a launch.
                    isContentsOpen = true;
                }
                // position is the one captured when the cell was bound, and it is used directly as
                // an index into the shared list.
                BaseTipsListContents targetContent = mTipsList.get(position);
                String targetUrlStr = targetContent.getUrl();
                //リスト選択し、選択されたアイテムのURL連携を行う
                try {
                    //アプリダウンロードの場合
                    if (Type.TipsTargetKbn.A.getValue().equals(targetContent.getTargetKbn())) {
                        if (targetUrlStr.startsWith(HTTP_FORMAT)) {
                            Uri uri = Uri.parse(MARKET_HORMAT + getPackageNameForUri(targetUrlStr));
                            Intent openGooglePlay = new Intent(Intent.ACTION_VIEW, uri);
                            openGooglePlay.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            // Request code 0; onActivityResult only logs, so the result is not
                            // used.
                            startActivityForResult(openGooglePlay, 0);
                            getActivity().overridePendingTransition(jp.ne.wi2.tjwifi.R.animator.slide_in_right, jp.ne.wi2.tjwifi.R.animator.slide_out_left);
                        } else {
                            // An app tip whose URL is not a store web link launches nothing, and
                            // clearing the guard lets later taps work.
                            isContentsOpen = false;
                        }
                    } else if (Type.TipsTargetKbn.W.getValue().equals(targetContent.getTargetKbn())) {
                        //WEBの場合
                        if (StringUtil.isBlank(targetUrlStr)) {
                            // A blank web URL launches nothing, so the guard is cleared and no
                            // analytics tap is logged.
                            isContentsOpen = false;
                            return;
                        } else {
                            //AWS通信ログ
                            AnalyticsLogicImpl.getInstance().setOperationLog(AnalyticsLogic.AnalyticsDisplayValue.TIPS, AnalyticsLogic.AnalyticsTargetValue.APPLICATION_BUTTON, AnalyticsLogic.AnalyticsOperation.TAP);
                            Uri uri = Uri.parse(targetContent.getUrl());
                            Intent webIntent = new Intent(Intent.ACTION_VIEW, uri);
                            startActivityForResult(webIntent, 0);
                            getActivity().overridePendingTransition(jp.ne.wi2.tjwifi.R.animator.slide_in_right, jp.ne.wi2.tjwifi.R.animator.slide_out_left);
                        }
                    }
                } catch (ActivityNotFoundException ae) {
                    // No installed app can handle the URI. The failure is logged and the guard is cleared.
                    isContentsOpen = false;
                    ae.printStackTrace();
                    Log.d(TAG, ae.getMessage());
                }
            }
        };
        //オーバースクロール効果を常に有効にする
        mRecyclerView.setOverScrollMode(View.OVER_SCROLL_ALWAYS);
        //Grid区切り線調整
        mRecyclerView.addItemDecoration(new RecyclerGridSpace(getActivity()));
        //RecyclerViewアダプタ生成,設定
        mRecyclerAdapter = new RecyclerAdapter(getContext(), mTipsList, onRecyclerListener);
        // The adapter keeps this same list object, so batches appended by readMoreContents appear
        // after notifyDataSetChanged without passing a new list.
        mRecyclerView.setAdapter(mRecyclerAdapter);

        //タブ出現・消去実装のためのScrollListener
        final LinearLayoutManager manager = (LinearLayoutManager)mRecyclerView.getLayoutManager();
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // canScrollVertically(-1) is false at the very top and canScrollVertically(1) is
                // false at the very bottom. In both cases the bottom tab is shown whatever the
                // direction. Away from the ends, only a scroll toward the end of the list (dy > 0)
                // hides it.
                if (!recyclerView.canScrollVertically(-1)) {//リストが上端にいるとき
                    tabAppearInterface.appearUnderTab();
                } else if (!recyclerView.canScrollVertically(1)) {//リストが下端にいるとき
                    tabAppearInterface.appearUnderTab();
                } else if (dy < 0) { //下スクロール
                    tabAppearInterface.appearUnderTab();
                } else if (dy > 0) { //上スクロール
                    tabAppearInterface.disAppearUnderTab();
                    //スクロール時の読み込み修正
                    lastItemPosition = manager.findLastVisibleItemPosition();
                    //8割までスクロールしたら追加読み込み
                    if(lastItemPosition * 100 / mTipsList.size() >= 80){
                        // Example: with 10 tips loaded, a last visible position of 8 gives 8 * 100
                        // / 10 = 80, which passes in integer arithmetic, while position 7 gives 70
                        // and loads nothing. The flag check repeats the one at the top of
                        // readMoreContents.
                        if(!readCompletedFlag){
                            readMoreContents();
                        }
                    }
                }
            }
        });
        //リストに各種設定を追加
        ViewGroup.LayoutParams varLayoutParams = this.mRecyclerView.getLayoutParams();
        // The list is sized to the full display in pixels rather than to its parent; this is the
        // same width the adapter divides among the columns.
        varLayoutParams.width = displaySizePoint.x;
        varLayoutParams.height = displaySizePoint.y;
        this.mRecyclerView.setLayoutParams(varLayoutParams);

        //タイトルのテキストを設定
        TextView pageTitle = (TextView) view.findViewById(R.id.page_title);
        pageTitle.setText(LocalizeUtil.localizable("Chom004"));
        //フッターと同じような出し方のためのタイトルバー隠し
        titleToolbar = (AppBarLayout) view.findViewById(R.id.app_bar);
        //2秒後に隠す処理
        handler.postDelayed(hideToolbarTask, 2000L);
        // Each time the app bar reaches full expansion (offset 0), whether by the user or by
        // displayTitleToolBar, another hide is posted two seconds later. The first hide is posted
        // just above, without waiting for this listener.
        titleToolbar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                if (verticalOffset == 0) {
                    handler.postDelayed(hideToolbarTask, 2000L);
                }
            }
        });

        LinearLayout textLayout = view.findViewById(R.id.wifi_connect_bar);
        ViewGroup connectedWifiLayout = view.findViewById(R.id.home_tips_layout);

        setWifiConnectNoticeDisplay(textLayout, connectedWifiLayout, titleToolbar);

        Log.d(LOG_TAG, "onViewCreated LEAVE");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d(TAG, "Handle OnActivityResult");
    }

    /**
     * タブが復帰したら二重起動回避フラグをfalse
     */
    @Override
    public void onResume() {
        super.onResume();
        isContentsOpen = false;
    }

    //Grid用のClassesおよびInner class
    //Grid用のSpace class
    public class RecyclerGridSpace extends RecyclerView.ItemDecoration {
        //control top&bottom
        private static final int LAYOUT_BUFFER = 3;
        /**
         * Outer columns get the 6 px gap on their screen edge and 3 px next to a neighbour, and
         * every cell gets 6 px on top. The values go straight into outRect, so they are pixels.
         */
        private static final int LAYOUT_BIG_BUFFER = 6;
        private final int[] ATTRS = new int[]{android.R.attr.listDivider};

        public RecyclerGridSpace(Context context) {
            TypedArray typedArray = context.obtainStyledAttributes(ATTRS);
            typedArray.recycle();
        }
        /**
         * onDraw is empty, so this decoration only reserves space through getItemOffsets.
         */
        @Override
        public void onDraw(Canvas c, RecyclerView parent) {
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Offsets are recomputed for each child on every layout pass. itemCount comes from the
            // state, so a newly appended batch changes which positions count as the last row.
            super.getItemOffsets(outRect, view, parent, state);
            //個数
            int itemCount = state.getItemCount();
            //ポジション
            int pos = parent.getChildPosition(view);
            // タブレットの場合とスマートフォン（ミニタブレット）の場合の分別
            if(isTablet){
                //bottom
                int tabHeight = 0;
                //アイテム数が一定数以上
                if(itemCount > 7) {
                    //下部余白調整
                    switch ((itemCount - 1) % 3) {
                        // (itemCount - 1) % 3 is one less than the number of cells in the last row
                        // of three, and those cells get bottom space of the tab layout height plus
                        // 6. Example: 10 items give 9 % 3 = 0, so only position 9 is padded; 11
                        // items give 1, so positions 9 and 10 are padded. Seven or fewer items get
                        // no bottom space.
                        case 0:
                            //最後のアイテムの場合
                            if (pos == itemCount - 1) {
                                tabHeight = tabAppearInterface.getTabLayoutHeight() + 6;
                            }
                            break;
                        case 1:
                            //最後のアイテム、もしくはその一つ前の場合
                            if (pos == itemCount - 1 || pos == itemCount - 2) {
                                tabHeight = tabAppearInterface.getTabLayoutHeight() + 6;
                            }
                            break;
                        // A remainder of 2 means the last row is full, so all three of its cells
                        // are padded. For 12 items, 11 % 3 = 2, which pads positions 9, 10 and 11.
                        case 2:
                            //最後のアイテム、もしくはその一つ前、もしくはその一つ前の一つ前の場合
                            if (pos == itemCount - 1 || pos == itemCount - 2 || pos == itemCount - 3) {
                                tabHeight = tabAppearInterface.getTabLayoutHeight() + 6;
                            }
                    }
                }
                //左右の余白調整
                if (pos != 0) {
                    // pos % 3 gives the column. 0 is the left edge with the big left gap, 1 is the
                    // middle with small gaps on both sides, and 2 is the right edge with the big
                    // right gap. Position 0 is handled separately but gets the same offsets as the
                    // left column.
                    switch (pos % 3) {
                        case 0:
                            outRect.set(LAYOUT_BIG_BUFFER, LAYOUT_BIG_BUFFER, LAYOUT_BUFFER, tabHeight);
                            break;
                        case 1:
                            outRect.set(LAYOUT_BUFFER, LAYOUT_BIG_BUFFER, LAYOUT_BUFFER, tabHeight);
                            break;
                        default:
                            outRect.set(LAYOUT_BUFFER, LAYOUT_BIG_BUFFER, LAYOUT_BIG_BUFFER, tabHeight);
                            break;
                    }
                } else {
                    // 一番最初のアイテム
                    outRect.set(LAYOUT_BIG_BUFFER, LAYOUT_BIG_BUFFER, LAYOUT_BUFFER, tabHeight);
                }
                //スマートフォン（ミニタブレット）の場合
            } else {
                //bottom
                int tabHeight = 0;
                // Phones need more than four items before any bottom space is added. Then an even
                // count pads the last two positions and an odd count only the last. Example: 5
                // items give 4 % 2 = 0, padding position 4; 6 items give 1, padding positions 4
                // and 5.
                if(itemCount > 4) {
                    switch ((itemCount - 1) % 2) {
                        case 0:
                            //最後のアイテムの場合
                            if (pos == itemCount - 1) {
                                tabHeight = tabAppearInterface.getTabLayoutHeight() + 6;
                            }
                            break;
                        default:
                            //最後のアイテム、もしくはその一つ前の場合
                            if (pos == itemCount - 1 || pos == itemCount - 2) {
                                tabHeight = tabAppearInterface.getTabLayoutHeight() + 6;
                            }
                    }
                }
                //右側要素の余白調整
                if (pos == 0) {
                    outRect.set(LAYOUT_BIG_BUFFER, LAYOUT_BIG_BUFFER, LAYOUT_BUFFER, tabHeight);
                } else if (pos % 2 != 0) {
                    // Odd positions form the right column and get the big gap on the right. Even
                    // positions, including 0, form the left column and get the big gap on the
                    // left.
                    outRect.set(LAYOUT_BUFFER, LAYOUT_BIG_BUFFER, LAYOUT_BIG_BUFFER, tabHeight);
                } else {
                    outRect.set(LAYOUT_BIG_BUFFER, LAYOUT_BIG_BUFFER, LAYOUT_BUFFER, tabHeight);
                }
            }
        }
    }
    //Recyclerviewのアダプタ
    //inner class
    public class RecyclerAdapter extends RecyclerView.Adapter<RecyclerAdapter.ViewHolder> {
        final List<BaseTipsListContents> itemList;
        final OnRecyclerListener onRecyclerListener;
        /**
         * Display size in pixels, captured once at construction; each cell's width is derived from
         * its x.
         */
        final Point displaySizePoint;
        private final LayoutInflater mInflater;
        private final Context mContext;
        /**
         * Loaded once from assets and applied to every cell's type-icon text.
         */
        final Typeface typeface;

        /**
         * @param context            Activity context
         * @param itemList           表示するTipsのリスト
         * @param onRecyclerListener アイテムクリック時のリスナー
         */
        public RecyclerAdapter(Context context,
                               List<BaseTipsListContents> itemList,
                               OnRecyclerListener onRecyclerListener) {
            super();
            mInflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            this.mContext = context;
            this.itemList = itemList;
            this.onRecyclerListener = onRecyclerListener;
            //画面サイズの取得
            Display display = getActivity().getWindowManager().getDefaultDisplay();
            this.displaySizePoint = new Point();
            display.getSize(displaySizePoint);
            //Fontの取得
            typeface = FontUtil.getTypefaceFromAssets(mContext);
        }

        /**
         * Called when RecyclerView needs a new {@link ViewHolder} of the given type to represent
         * an item.
         * <p/>
         * This new ViewHolder should be constructed with a new View that can represent the items
         * of the given type. You can either create a new View manually or inflate it from an XML
         * layout file.
         * <p/>
         * The new ViewHolder will ben used to display items of the adapter using
         * {@link #onBindViewHolder(ViewHolder, int)}. Since it will be re-used to display
         * different items in the data set, it is a good idea to cache references to sub views of
         * the View to  avoid unnecessary {@link View#findViewById(int)} calls.
         *
         * @param parent   The ViewGroup into which the new View will be added after it is bound to
         *                 an adapter position.
         * @param viewType The view type of the new View.
         * @return A new ViewHolder that holds a View of the given view type.
         * @see #getItemViewType(int)
         * @see #onBindViewHolder(ViewHolder, int)
         */
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            //Row展開 Imgサイズセットおよびタイトルフォント設定
            View view = mInflater.inflate(R.layout.fragment_home_tips_grid, parent, false);
            // The text sizes, font and background set below change the inflated view itself. They
            // therefore hold for the holder returned at the end, which is built on the same view.
            ViewHolder viewHolder = new ViewHolder(view);
            //タイトルフォントサイズ調整(落とし)
            if (displaySizePoint.x <= 800) {
                // Only screens narrower than 540 px get a 12 sp title; widths from 540 to 800 keep
                // the layout's size. On tablets, the next block then sets the title to 15 sp.
                if (displaySizePoint.x < 540) {
                    viewHolder.homeTipsTitle.setTextSize(12);
                }
            }
            //画像サイズ設定
            if (isTablet) {
                //タイトルフォントサイズ調整(あげ)
                viewHolder.homeTipsTitle.setTextSize((float) 15);
                viewHolder.homeTipsIconTitle.setTextSize((float) 12);
                viewHolder.homeTipsTypeIcon.setTextSize((float)13);
            }
            // Cell width is the screen width split by the column count, minus 50 px. For a 1080 px
            // phone with 2 columns, that is 540 - 50 = 490 px. The height comes from a dimension
            // resource.
            viewHolder.homeTipsGridLayout.setLayoutParams(new LinearLayout.LayoutParams((displaySizePoint.x / colNum) - 50, getResources().getDimensionPixelSize(R.dimen.layout_tips_grid_height)));
            //タイプアイコンのFont設定
            viewHolder.homeTipsTypeIcon.setTypeface(typeface);
            viewHolder.fragmentHomeTipsGridLayout.setBackgroundColor(getResources().getColor(R.color.color_base_white));
            return new ViewHolder(view);
        }

        /**
         * Called by RecyclerView to display the data at the specified position. This method should
         * update the contents of the {@link ViewHolder#itemView} to reflect the item at the given
         * position.
         * <p/>
         * Note that unlike {@link ListView}, RecyclerView will not call this method
         * again if the position of the item changes in the data set unless the item itself is
         * invalidated or the new position cannot be determined. For this reason, you should only
         * use the <code>position</code> parameter while acquiring the related data item inside
         * this method and should not keep a copy of it. If you need the position of an item later
         * on (e.g. in a click listener), use {@link ViewHolder#getAdapterPosition()} which will
         * have the updated adapter position.
         * <p/>
         * Override {@link #onBindViewHolder(ViewHolder, int, List)} instead if Adapter can
         * handle effcient partial bind.
         *
         * @param holder The ViewHolder which should be updated to represent the contents of the
         *               item at the given position in the data set.
         * @param position The position of the item within the adapter's data set.
         */
        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {
            //attach data to the row.
            if (itemList != null) {
                // Positions past the end and null entries are left unbound, keeping whatever a
                // recycled holder showed before.
                if (itemList.size() > position) {
                    if (itemList.get(position) != null) {
                        BaseTipsListContents currentTips = itemList.get(position);
                        //setting Imgage
                        String iconFileName = currentTips.getIconFilePath();
                        // Cleared first so a recycled holder does not keep the previous tip's
                        // picture when this tip has no usable icon.
                        holder.homeTipsIconImage.setImageDrawable(null);
                        // Only bare file names are resolved, as drawable resources looked up by
                        // name: "tips_01.jpg" becomes "tips_01". Names with a slash, blank names
                        // or names with no matching drawable leave the image empty. If loading a
                        // found resource fails, Glide shows a placeholder drawable instead.
                        if (!iconFileName.contains("/")) {
                            if(StringUtil.isNotBlank(iconFileName)) {
                                iconFileName = iconFileName.replace(".jpg", "");
                                int imageResId = TjwifiApp.getContext().getResources().getIdentifier(iconFileName, "drawable", TjwifiApp.getContext().getPackageName());
                                if (imageResId != 0){
                                    Glide.with(HomeTipsFragment.this.getContext()).load(imageResId).error(R.drawable.img_nowprinting_small).into(holder.homeTipsIconImage);
                                    Log.d(LOG_TAG,"[hoken]"+currentTips.getTitle());
                                }
                            }

                        }
                        holder.homeTipsTitle.setText(currentTips.getTitle());
                        holder.homeTipsIconTitle.setText(currentTips.getName());
                        // Kind "A" gets one font-icon string and any other kind gets the other.
                        holder.homeTipsTypeIcon.setText("A".equals(currentTips.getTargetKbn()) ? getString(jp.ne.wi2.tjwifi.R.string.font_icon_tips_a) : getString(jp.ne.wi2.tjwifi.R.string.font_icon_tips_b));
                        holder.homeTipsDescription.setText(currentTips.getDescription());
                        holder.homeTipsGridLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The bound position is passed to the click handler; it stays
                                // valid because batches are only appended at the end.
                                onRecyclerListener.onRecyclerClicked(v, position);
                            }
                        });
                    }
                }
            }
        }

        /**
         * Returns the total number of items in the data set hold by the adapter.
         *
         * @return The total number of items in this adapter.
         */
        @Override
        public int getItemCount() {
            // A null list is shown as empty rather than failing.
            return itemList != null ? itemList.size() : 0;
        }

        //ViewHolder
        class ViewHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.home_tips_icon_image)
            ImageView homeTipsIconImage;
            @BindView(R.id.home_tips_title)
            TextView homeTipsTitle;
            @BindView(R.id.home_tips_type_icon)
            TextView homeTipsTypeIcon;
            @BindView(R.id.home_tips_icon_title)
            TextView homeTipsIconTitle;
            @BindView(R.id.home_tips_description)
            TextView homeTipsDescription;
            @BindView(R.id.home_tips_grid_layout)
            LinearLayout homeTipsGridLayout;
            @BindView(R.id.fragment_home_tips_grid)
            LinearLayout fragmentHomeTipsGridLayout;

            ViewHolder(View v) {
                super(v);
                // Fills the annotated fields through the matching ViewBinding class, so every ID
                // must exist in the cell layout.
                ButterKnife.bind(this, v);
            }
        }
    }

    @Override
    public void displayTitleToolBar() {
        // Expands the app bar with animation; once it reaches offset 0, the offset listener
        // schedules the hide again.
        titleToolbar.setExpanded(true, true);
    }

    /**
     * リストを先頭までスクロールする
     */
    public void initDisplay() {
        mRecyclerView.scrollToPosition(0);
    }

    /**
     * Uriから頭の「https://play.google.com/store/apps/details?id=」を削除し、パッケージ名を取得する。
     * @param urlStr Uri文字列
     * @return パッケージ名
     */
    private String getPackageNameForUri(String urlStr) {
        // Returns everything after the first "id=". For ".../details?id=com.example.app", indexOf
        // finds "id=" and adding its length of 3 skips past it, giving "com.example.app".
        return urlStr.substring(urlStr.indexOf(PACKAGE_NAME_KEY) + PACKAGE_NAME_KEY.length());
    }

    /**
     * assets/Tips.csv から現在の言語のTipsを最大10件読み込む
     *
     * @param maxItem 読み込みを開始するレコード位置
     * @return list of tips data.
     */
    private List<BaseTipsListContents> readInitTips(int maxItem) {
        // The parameter is the record index where scanning starts, not a count. The returned list
        // is always a new object, and it is empty when nothing matches.
        List<BaseTipsListContents> tipsList = new ArrayList<>();
        InputStreamReader isReader = null;
        try {
            AssetManager assetManager = TjwifiApp.getContext().getResources().getAssets();
            isReader = new InputStreamReader(assetManager.open("Tips.csv"), "UTF-8");
            BufferedReader bufReader = new BufferedReader(isReader);
            // The whole asset is parsed on every call with the default CSV format, skipping empty
            // lines, so each batch rereads all records.
            CSVParser parser = CSVFormat.DEFAULT.withIgnoreEmptyLines(true).parse(bufReader);
            List<CSVRecord> tsvRecords = parser.getRecords();

            if (tsvRecords == null) {
                return tipsList;
            }

            String lang = LocaleUtil.getLangWithInvalidLocaleToEnUs();
            int count = 0;
            // Scanning stops after ten rows whose column 7 equals the current language code, or at
            // the end of the file. Rows in other languages are skipped but still use up indices.
            for (int i = maxItem; i < tsvRecords.size() && count < 10; i++) {
                if (lang.equals(tsvRecords.get(i).get(7))) {
                    // Constructor arguments take record columns 0, 4, 3, 1, 2, 5, 8, 6 and 9 in
                    // that order. Literal two-character backslash-n sequences in columns 4, 3 and
                    // 5 become real line breaks.
                    BaseTipsListContents tipsObject = new BaseTipsListContents(
                            tsvRecords.get(i).get(0),
                            tsvRecords.get(i).get(4).replace("\\n","\n"),
                            tsvRecords.get(i).get(3).replace("\\n","\n"),
                            tsvRecords.get(i).get(1),
                            tsvRecords.get(i).get(2),
                            tsvRecords.get(i).get(5).replace("\\n","\n"),
                            tsvRecords.get(i).get(8),
                            tsvRecords.get(i).get(6),
                            tsvRecords.get(i).get(9)
                    );
                    tipsList.add(tipsObject);
                    count++;
                }
            }
        } catch (Throwable e) {
            // Any failure, including a short row whose get throws, is logged and the rows
            // collected so far are returned, so the screen shows a partial or empty list instead
            // of crashing.
            Log.e(LOG_TAG, "readInitTips()で例外が発生しました。アプリは継続します。", e);
        } finally {
            if (isReader != null) {
                try {
                    // Closing the InputStreamReader also closes the asset stream under it; errors
                    // from close are ignored.
                    isReader.close();
                } catch (Throwable ignored) {
                }
            }
        }
        return tipsList;
    }

    // Additional reading
    private void readMoreContents() {
        if (readCompletedFlag) {
            return;
        }
        // The next scan starts at five times the current list size, so with 10 tips loaded it
        // starts at record 50. The returned rows are appended in file order.
        List<BaseTipsListContents> addTips = readInitTips(mTipsList.size() * 5);
        // An empty batch marks the end, so later scrolls stop rereading the CSV.
        if (addTips.size() == 0) {
            readCompletedFlag = true;
            return;
        }
        for (BaseTipsListContents content : addTips) {
            mTipsList.add(content);
        }
        // A full refresh rebinds the visible cells and recomputes the decoration offsets for the
        // new item count.
        mRecyclerAdapter.notifyDataSetChanged();
    }
}
