/*
 * Shows a home screen with a bottom tab bar and three rows of image tiles, then moves on after a
 * two-second delay or any tap. onCreate binds the views and labels the tabs. It then wires the
 * RecyclerView to an adapter that holds the same mBaseContents list, fills that list through
 * updateTilesInfo, and schedules transitionNextScreen. transitionNextScreen opens the activity
 * named by the KEY_NEXT_ACTIVITY extra when it matches one of two class names, and then finishes.
 * Its isFinishing check keeps the timer and taps from opening the next screen twice. The adapter
 * gives each row a third of the list height and fills each half of a row from a pair of
 * TileContents.
 */
package jp.ne.wi2.tjwifi.presentation.activity;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.core.util.Pair;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.ne.wi2.tjwifi.R;
import jp.ne.wi2.tjwifi.TjwifiApp;
import jp.ne.wi2.tjwifi.common.util.FontUtil;
import jp.ne.wi2.tjwifi.common.util.LocalizeUtil;
import jp.ne.wi2.tjwifi.kotlin.BaseHomeTileListContents;
import jp.ne.wi2.tjwifi.presentation.activity.home.HomeMenuActivity;
import jp.ne.wi2.tjwifi.presentation.activity.wizard.WizardAgreementActivity;
import jp.ne.wi2.tjwifi.presentation.activity.wizard.base.WizardBaseActivity;

public class HomeScreenActivity extends WizardBaseActivity {
    /**
     * Intent extra key; its value is compared with the simple class name of each possible next
     * screen.
     */
    public static final String KEY_NEXT_ACTIVITY = "KEY_NEXT_ACTIVITY";
    private static final String LOG_TAG = HomeScreenActivity.class.getSimpleName();
    private static final String OFFERS = "offers";
    private static final String RANKING = "ranking";
    private static final String OUR_PICKS = "ourpicks";
    private static final String TIMELINE = "timeline";
    private static final String NEARBY = "nearby";
    @BindView(R.id.home_screen_recycler_view)
    RecyclerView homeScreenRecyclerView;
    @BindView(R.id.icon_home)
    TextView iconHome;
    @BindView(R.id.text_home)
    TextView textHome;
    @BindView(R.id.icon_map)
    TextView iconMap;
    @BindView(R.id.text_map)
    TextView textMap;
    @BindView(R.id.icon_favorites)
    TextView iconFavorites;
    @BindView(R.id.text_favorites)
    TextView textFavorites;
    @BindView(R.id.icon_tips)
    TextView iconTips;
    @BindView(R.id.text_tips)
    TextView textTips;
    @BindView(R.id.icon_settings)
    TextView iconSettings;
    @BindView(R.id.text_settings)
    TextView textSettings;
    RecyclerScreenAdapter mRecyclerAdapter;
    /**
     * One index across tileKeyArray, titleArray, defaultImageIdArray and weightArray describes one
     * tile, so these arrays must keep the same order and a length of five.
     */
    private final String tileKeyArray[] = {OFFERS, RANKING, OUR_PICKS, TIMELINE, NEARBY};
    private final String titleArray[] = {LocalizeUtil.localizable("Chom006"),
            LocalizeUtil.localizable("Chom007"),
            LocalizeUtil.localizable("Chom008"),
            LocalizeUtil.localizable("Chom010"),
            LocalizeUtil.localizable("Chom009"),
    };
    private final int defaultImageIdArray[] = {R.drawable.home_tile_1, R.drawable.home_tile_2, R.drawable.home_tile_3, R.drawable.home_tile_4, R.drawable.home_tile_5,};
    /**
     * Each value becomes the layout weight of that tile's half of its row in onBindViewHolder.
     */
    private final float weightArray[] = {0.4f, 0.6f, 1.0f, 0.6f, 0.4f};
    private Map<String, BaseHomeTileListContents> tileImageContents = new HashMap<>();
    /**
     * One entry per row, with the left tile first and the right tile second; the second may be
     * null for a one-tile row. The adapter reads this same list object.
     */
    private List<Pair<TileContents, TileContents>> mBaseContents = new ArrayList<>();
    /**
     * Kept so onDestroy can cancel the pending delayed transition.
     */
    private Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_screen);
        ButterKnife.bind(this);
        // Each tab pairs an icon view, drawn in the asset typeface with a font_icon string, and a
        // localized label.
        iconHome.setTypeface(FontUtil.getTypefaceFromAssets(this));
        iconHome.setText(getString(R.string.font_icon_home));
        textHome.setText(LocalizeUtil.localizable("Chom001"));
        iconMap.setTypeface(FontUtil.getTypefaceFromAssets(this));
        iconMap.setText(getString(R.string.font_icon_map));
        textMap.setText(LocalizeUtil.localizable("Chom002"));
        iconFavorites.setTypeface(FontUtil.getTypefaceFromAssets(this));
        iconFavorites.setText(getString(R.string.font_icon_folder_open));
        textFavorites.setText(LocalizeUtil.localizable("Chom003"));
        iconTips.setTypeface(FontUtil.getTypefaceFromAssets(this));
        iconTips.setText(getString(R.string.font_icon_tips));
        textTips.setText(LocalizeUtil.localizable("Chom004"));
        iconSettings.setTypeface(FontUtil.getTypefaceFromAssets(this));
        iconSettings.setText(getString(R.string.font_icon_setting));
        textSettings.setText(LocalizeUtil.localizable("Chom005"));
        homeScreenRecyclerView.clearFocus();
        // The adapter receives the list that updateTilesInfo fills a few lines below, so the rows
        // are present by the time the list is laid out.
        mRecyclerAdapter = new RecyclerScreenAdapter(TjwifiApp.getContext(), mBaseContents);
        homeScreenRecyclerView.setAdapter(mRecyclerAdapter);
        LinearLayoutManager manager = new LinearLayoutManager(TjwifiApp.getContext());
        homeScreenRecyclerView.setLayoutManager(manager);
        homeScreenRecyclerView.setHasFixedSize(false);
        // Adds vertical spacing around the middle rows; see getItemOffsets.
        homeScreenRecyclerView.addItemDecoration(new RecycleScreenCreateSpace(this));
        // The cast relies on the RecyclerView still using its default animator. Turning off change
        // animations stops a rebound row from cross-fading.
        DefaultItemAnimator animator = (DefaultItemAnimator) homeScreenRecyclerView.getItemAnimator();
        animator.setSupportsChangeAnimations(false);

        updateTilesInfo();

        // タイトルと画像と2秒待機
        handler = new Handler();
        // After 2000 ms the screen moves on, unless a tap has already finished the activity.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                transitionNextScreen();
            }
        }, 2000);
    }

    @Override
    protected void onDestroy() {
        if (handler != null) {
            // A null token removes every pending runnable on this handler, so the delayed
            // transition cannot run after destruction.
            handler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    /**
     * A tap on the tab area skips the wait.
     */
    @OnClick(R.id.home_screen_tab)
    public void onClick(View view) {
        transitionNextScreen();
    }

    private void transitionNextScreen() {
        // タップ後にタイマーが来た場合など、終了処理中は次画面を重ねて開かない
        if (isFinishing()) {
            return;
        }
        // If the extra is absent or matches neither class name, no screen opens, but the activity
        // still finishes below.
        String nextKey = getIntent().getStringExtra(KEY_NEXT_ACTIVITY);
        if (HomeMenuActivity.class.getSimpleName().equals(nextKey)) {
            transitionScreen(HomeMenuActivity.class);
        } else if (WizardAgreementActivity.class.getSimpleName().equals(nextKey)) {
            transitionScreen(WizardAgreementActivity.class);
        }
        // finish runs on every path past the isFinishing check, so any later timer or tap call
        // returns early.
        finish();
    }

    private void updateTilesInfo() {
        // Clearing first lets this run again without duplicating rows.
        mBaseContents.clear();
        tileImageContents.clear();
        // Builds three rows: tiles 0 and 1, tile 2 alone with a null right side, then tiles 3 and
        // 4.
        mBaseContents.add(new Pair<>(createTileContents(0, tileImageContents), createTileContents(1, tileImageContents)));
        mBaseContents.add(new Pair<>(createTileContents(2, tileImageContents), null));
        mBaseContents.add(new Pair<>(createTileContents(3, tileImageContents), createTileContents(4, tileImageContents)));

    }

    /**
     * Copies the image id, title and weight at index i into a new TileContents; an index outside 0
     * to 4 throws on the array access.
     */
    private TileContents createTileContents(int i, Map<String, BaseHomeTileListContents> tileImageContents) {
        final BaseHomeTileListContents tileContent = tileImageContents.get(tileKeyArray[i]);
        final TileContents tileContents = new TileContents();
        tileContents.setDefaultImageFileId(defaultImageIdArray[i]);
        tileContents.setTileTitle(titleArray[i]);
        tileContents.setWeight(weightArray[i]);
        return tileContents;
    }

    /**
     * Holds the values for one tile: its drawable id, its title and its layout weight.
     */
    public class TileContents {
        private int defaultImageFileId;
        private String tileTitle;
        private float weight;

        public int getDefaultImageFileId() {
            return defaultImageFileId;
        }

        public void setDefaultImageFileId(int defaultImageFileId) {
            this.defaultImageFileId = defaultImageFileId;
        }

        public String getTileTitle() {
            return tileTitle;
        }

        public void setTileTitle(String tileTitle) {
            this.tileTitle = tileTitle;
        }

        public float getWeight() {
            return weight;
        }

        public void setWeight(float weight) {
            this.weight = weight;
        }
    }

    public class RecycleScreenCreateSpace extends RecyclerView.ItemDecoration {

        private final int[] ATTRS = new int[]{android.R.attr.listDivider};

        public RecycleScreenCreateSpace(Context context) {
            final TypedArray a = context.obtainStyledAttributes(ATTRS);
            a.recycle();
        }

        @Override
        public void onDraw(Canvas c, RecyclerView parent) {
            // intentional blank (not call super)
        }

        /**
         * Only rows strictly between the first and the last get spacing, a margin above and below.
         * With three rows, positions 0 and 2 get none and position 1 gets the margin on both
         * sides.
         */
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            int itemCount = state.getItemCount();
            // list view 内のポジション
            final int childPosition = parent.getChildPosition(view);

            // The last-row test comes first, so a one-row list (count 1, position 0) also gets no
            // spacing.
            if (itemCount > 0 && childPosition == (itemCount - 1)) {
                // 最後の行に空白はなし
                outRect.set(0, 0, 0, 0);
            } else if (childPosition == 0) {
                // 1行目には空白はなし
                outRect.set(0, 0, 0, 0);
            } else {
                // 2行目以降に空白追加
                final int margin = (int) getResources().getDimension(R.dimen.layout_home_margin);
                outRect.set(0, margin, 0, margin);
            }
        }
    }

    /**
     * Receives the activity's row list; each pair fills one row, with the first tile on the left
     * and the second on the right.
     */
    public class RecyclerScreenAdapter extends RecyclerView.Adapter<RecyclerScreenAdapter.ViewHolder> {
        final List<Pair<TileContents, TileContents>> itemList;
        private final LayoutInflater mInflater;
        private final Context mContext;
        final Point displaySizePoint;
        final Typeface typeface;
        private boolean redisplay = true;

        public RecyclerScreenAdapter(final Context context, List<Pair<TileContents, TileContents>> tileContents) {
            super();
            mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            mContext = context;
            itemList = tileContents;
            // getWindowManager belongs to the enclosing activity, so this inner adapter can only
            // be built from a live activity instance.
            Display display = getWindowManager().getDefaultDisplay();
            displaySizePoint = new Point();
            display.getSize(displaySizePoint);
            typeface = FontUtil.getTypefaceFromAssets(mContext);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            final View view = mInflater.inflate(R.layout.fragment_home_top_list, parent, false);
            final ViewHolder viewHolder = new ViewHolder(view);
            // The cast applies before the multiplication. For example, a 10.5 px margin becomes
            // 10, then 40; with a 1000 px list the row height is (1000 - 40) / 3 = 320 px.
            final int margin = (int) getResources().getDimension(R.dimen.layout_home_margin) * 4;
            final int height = (homeScreenRecyclerView.getHeight() - margin) / 3;
            // The cast needs llBaseTop to be the row view that the RecyclerView holds; otherwise
            // its params are not RecyclerView.LayoutParams and the cast throws.
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) viewHolder.llBaseTop.getLayoutParams();
            layoutParams.height = height;
            viewHolder.llBaseTop.setLayoutParams(layoutParams);
            viewHolder.leftNewIcon.setTypeface(typeface);
            viewHolder.rightNewIcon.setTypeface(typeface);
            viewHolder.homeTopWifiIcon.setTypeface(typeface);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {
            // A null list, a position past the end or a null row leaves the holder as it is.
            if (itemList == null) {
                return;
            }
            if (itemList.size() <= position) {
                return;
            }
            if (itemList.get(position) == null) {
                return;
            }
            Pair<TileContents, TileContents> pair = itemList.get(position);
            TileContents content = pair.first;
            TileContents second = pair.second;
            // With a left tile, the left half gets its weight, new icon, title and image; without
            // one, the left half and the divider are hidden.
            if (content != null) {
                holder.homeTopLeftLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT, content.getWeight()));
                holder.leftNewIcon.setVisibility(View.VISIBLE);
                holder.homeTopLeftText.setText(content.getTileTitle());
                holder.homeTopLeftImage.setImageDrawable(ResourcesCompat.getDrawable(getResources(), content.getDefaultImageFileId(), null));
            } else {
                holder.homeTopLeftLayout.setVisibility(View.GONE);
                holder.divider.setVisibility(View.GONE);
            }
            if (second != null) {
                holder.homeTopRightLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT, second.getWeight()));
                holder.rightNewIcon.setVisibility(View.VISIBLE);
                holder.homeTopRightText.setText(second.getTileTitle());
                holder.homeTopRightImage.setImageDrawable(ResourcesCompat.getDrawable(getResources(), second.getDefaultImageFileId(), null));
                // Position 2 is the third row (tiles 3 and 4). Only its right tile shows the wifi
                // icon and a localized status in white, with the address cleared and hidden; other
                // rows hide all three views.
                if (position == 2) {
                    holder.homeTopWifiIcon.setVisibility(View.VISIBLE);
                    holder.homeTopWifiStatus.setText(LocalizeUtil.localizable("Ctln007"));
                    holder.homeTopWifiStatus.setTextColor(getResources().getColor(R.color.color_base_white));
                    holder.homeTopWifiIcon.setTextColor(getResources().getColor(R.color.color_base_white));
                    holder.homeTopAddress.setText("");
                    holder.homeTopAddress.setVisibility(View.GONE);
                } else {
                    holder.homeTopWifiStatus.setVisibility(View.GONE);
                    holder.homeTopWifiIcon.setVisibility(View.GONE);
                    holder.homeTopAddress.setVisibility(View.GONE);
                }
            } else {
                holder.homeTopRightLayout.setVisibility(View.GONE);
                holder.divider.setVisibility(View.GONE);
            }

            // Both halves lead to the same transition as the timer and the tab.
            holder.homeTopLeftLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    transitionNextScreen();
                }
            });

            holder.homeTopRightLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    transitionNextScreen();
                }
            });
        }

        //--------------------------------------------------------------------
        // RecyclerViewに表示するItem数を返します。
        //--------------------------------------------------------------------
        @Override
        public int getItemCount() {
            // Returns 0 when the list is null.
            return (itemList != null) ? itemList.size() : 0;
        }

        //--------------------------------------------------------------------
        // 指定したpositionのViewTypeを取得します。
        //
        // ・複数種類のViewをレイアウトする場合に、Viewの種類を判断するために
        //   positionを利用し、整数(0,1,2...)を返すようにします。
        //--------------------------------------------------------------------
        @Override
        public int getItemViewType(int position) {
            // Each position gets its own view type, so a holder is only ever rebound to the same
            // row, and the GONE states set in onBindViewHolder never carry over to another row.
            return position;
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.home_top_left_image)
            ImageView homeTopLeftImage;
            @BindView(R.id.home_top_left_text)
            TextView homeTopLeftText;
            @BindView(R.id.left_new_icon)
            TextView leftNewIcon;
            @BindView(R.id.home_top_left_layout)
            RelativeLayout homeTopLeftLayout;
            @BindView(R.id.home_top_right_image)
            ImageView homeTopRightImage;
            @BindView(R.id.home_top_right_text)
            TextView homeTopRightText;
            @BindView(R.id.right_new_icon)
            TextView rightNewIcon;
            @BindView(R.id.home_top_wifi_icon)
            TextView homeTopWifiIcon;
            @BindView(R.id.home_top_wifi_status)
            TextView homeTopWifiStatus;
            @BindView(R.id.home_top_address)
            TextView homeTopAddress;
            @BindView(R.id.home_top_right_layout)
            RelativeLayout homeTopRightLayout;
            @BindView(R.id.ll_base_top)
            LinearLayout llBaseTop;
            @BindView(R.id.divider)
            View divider;

            /**
             * ButterKnife.bind fills the annotated fields from the row view through the generated
             * ViewHolder binding.
             */
            ViewHolder(View view) {
                super(view);
                ButterKnife.bind(this, view);
            }
        }
    }
}
