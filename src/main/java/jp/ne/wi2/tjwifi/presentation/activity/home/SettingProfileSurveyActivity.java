/*
 * Lets the user edit two travel survey answers, trip purpose and trip style, and hands them back
 * to the caller as the activity result. onCreate reads the previous answers and two has-plan flags
 * from the starting intent, builds one fixed bean list per question, and shows each list in a
 * RecyclerView through its own RecyclerAdapter. Each question has a toggle: while its flag is
 * false the list is dimmed, row taps are ignored and no row is checked. The flags live both in
 * this activity and in each adapter, and onClickTglBtn keeps the two in step. On the back button
 * or back press, setSurveyAnswer collects the checked keys of each list whose flag is true and
 * sets them as the result before the activity finishes.
 */
package jp.ne.wi2.tjwifi.presentation.activity.home;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.util.ArrayList;
import java.util.List;

import jp.ne.wi2.tjwifi.R;
import jp.ne.wi2.tjwifi.common.consts.Type;
import jp.ne.wi2.tjwifi.common.log.Log;
import jp.ne.wi2.tjwifi.common.util.FontUtil;
import jp.ne.wi2.tjwifi.common.util.LocalizeUtil;
import jp.ne.wi2.tjwifi.presentation.Bean.home.HomeSettingsBean;
import jp.ne.wi2.tjwifi.presentation.activity.home.base.HomeBaseToggleAnimationActivity;

public class SettingProfileSurveyActivity extends HomeBaseToggleAnimationActivity {

    @BindView(R.id.home_setting_no_plan_layout_for_style)
    LinearLayout homeSettingNoPlanLayoutForStyle;
    @BindView(R.id.home_setting_no_travel_plans_for_style)
    TextView homeSettingNoTravelPlansForStyle;

    /**
     * Extra keys shared by the starting intent and the result intent: the two string lists hold
     * the checked setting keys, and the two booleans say whether each question is answered at all.
     */
    public static final String KEY_PURPOSE_LIST = "PURPOSE_LIST";
    public static final String KEY_STYLE_LIST = "STYLE_LIST";
    public static final String KEY_HAS_OWN_PLAN = "HAS_OWN_PLAN";
    public static final String KEY_HAS_OWN_PLAN_FOR_STYLE = "KEY_HAS_OWN_PLAN_FOR_STYLE";

    @BindView(R.id.home_setting_swipe_scroll_layout)
    ScrollView homeSettingSwipeScrollLayout;
    @BindView(R.id.home_settings_survey_layout)
    RelativeLayout homeSettingsSurveyLayout;
    @BindView(R.id.home_setting_purpose_survey)
    TextView homeSettingPurposeSurvey;
    @BindView(R.id.home_setting_purpose_listview)
    RecyclerView homeSettingPurposeListView;
    @BindView(R.id.home_setting_profile_title)
    TextView homeSettingProfileTitle;
    @BindView(R.id.home_setting_style_survey)
    TextView homeSettingStyleSurvey;
    @BindView(R.id.home_setting_style_listview)
    RecyclerView homeSettingStyleListView;
    @BindView(R.id.home_setting_back_btn)
    TextView homeSettingCancelBtn;
    @BindView(R.id.home_setting_no_travel_plans)
    TextView homeSettingNoTravelPlans;

    /**
     * True when the purpose question has a plan, so its rows can be checked and its answers are
     * returned. After onCreate it changes only through the value returned by onClickTglBtn.
     */
    private boolean hasOwnPlan;
    private boolean hasOwnPlanForStyle;
    /**
     * One adapter per question, created in onCreate; each keeps its own copy of the matching
     * has-plan flag.
     */
    private RecyclerAdapter purposeAdapter;
    private RecyclerAdapter styleAdapter;
    private List<HomeSettingsBean> homeSettingsPurposeBeanList;
    private List<HomeSettingsBean> homeSettingsStyleBeanList;

    /**
     * Parts of the purpose question's toggle, found inside its included toggle layout and passed
     * to the base class animations.
     */
    ToggleButton tglBtn;
    View tglBgWhite;
    View tglBgGreen;

    /**
     * The same three toggle parts for the style question.
     */
    ToggleButton tglBtnForStyle;
    View tglBgWhiteForStyle;
    View tglBgGreenForStyle;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // アクティビティ @finishReceiverの登録
        registerActivityFinishReceiver();

        setContentView(R.layout.activity_home_settings_survey);
        // ButterKnife fills the annotated fields here, so every use of them must come after this
        // call.
        ButterKnife.bind(this);

        // Both toggle containers use the same child ids, so each lookup must start from its own
        // container rather than from the activity.
        View view = findViewById(R.id.no_travel_plans_toggle);
        tglBtn = view.findViewById(R.id.tglBtn);
        tglBgGreen = view.findViewById(R.id.tglBgGreen);
        tglBgWhite = view.findViewById(R.id.tglBgWhite);

        View viewForStyle = findViewById(R.id.no_travel_plans_toggle_for_style);
        tglBtnForStyle = viewForStyle.findViewById(R.id.tglBtn);
        tglBgGreenForStyle = viewForStyle.findViewById(R.id.tglBgGreen);
        tglBgWhiteForStyle = viewForStyle.findViewById(R.id.tglBgWhite);

        homeSettingsSurveyLayout.setBackgroundColor(getResources().getColor(R.color.color_base_white));

        homeSettingCancelBtn.setTypeface(FontUtil.getTypefaceFromAssets(this)); //キャンセルボタンフォントセット
        homeSettingProfileTitle.setText(LocalizeUtil.localizable("Cstg008")); //旅行設定ラベル
        homeSettingPurposeSurvey.setText(LocalizeUtil.localizable("Iwzr013")); // 来日目的質問ラベル
        homeSettingNoTravelPlans.setText(LocalizeUtil.localizable("Cwzr027")); // 予定なしラベル
        homeSettingNoTravelPlansForStyle.setText(LocalizeUtil.localizable("Cwzr027"));
        homeSettingStyleSurvey.setText(LocalizeUtil.localizable("Iwzr038")); // 旅の過ごし方質問ラベル

        Intent intent = getIntent();
        // Either list may be absent from the intent and come back null. isChecked treats null as
        // nothing checked, and both flags default to false.
        List<String> homePurposeListData = intent.getStringArrayListExtra(KEY_PURPOSE_LIST);
        List<String> homeStyleListData = intent.getStringArrayListExtra(KEY_STYLE_LIST);
        hasOwnPlan = intent.getBooleanExtra(KEY_HAS_OWN_PLAN, false);
        hasOwnPlanForStyle = intent.getBooleanExtra(KEY_HAS_OWN_PLAN_FOR_STYLE, false);



        // RecyclerView初回設定（必須）
        homeSettingPurposeListView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        homeSettingStyleListView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));

        // The bean lists and adapters are built from the starting intent whenever they are missing.
        if (null == purposeAdapter || null == styleAdapter) {
            if (null == purposeAdapter) {
                homeSettingsPurposeBeanList = new ArrayList<>();
                // For example, if the intent's list holds the LEISURE key but hasOwnPlan is false,
                // the LEISURE row still starts unchecked.
                homeSettingsPurposeBeanList.add(createHomeSettingBean(0, LocalizeUtil.localizable("Cwzr028"), isChecked(homePurposeListData, Type.SurveyTripPurpose.LEISURE.getValue(), hasOwnPlan), Type.SurveyTripPurpose.LEISURE.getValue())); //レジャー
                homeSettingsPurposeBeanList.add(createHomeSettingBean(1, LocalizeUtil.localizable("Cwzr029"), isChecked(homePurposeListData, Type.SurveyTripPurpose.SHOPPING.getValue(), hasOwnPlan), Type.SurveyTripPurpose.SHOPPING.getValue()));//ショッピング
                homeSettingsPurposeBeanList.add(createHomeSettingBean(2, LocalizeUtil.localizable("Cwzr030"), isChecked(homePurposeListData, Type.SurveyTripPurpose.BUSINESS.getValue(), hasOwnPlan), Type.SurveyTripPurpose.BUSINESS.getValue()));//ビジネス
                homeSettingsPurposeBeanList.add(createHomeSettingBean(3, LocalizeUtil.localizable("Cwzr031"), isChecked(homePurposeListData, Type.SurveyTripPurpose.OTHER.getValue(), hasOwnPlan), Type.SurveyTripPurpose.OTHER.getValue())); // その他
                purposeAdapter = new RecyclerAdapter(this, homeSettingsPurposeBeanList, hasOwnPlan);
                setRecyclerView(homeSettingPurposeListView, purposeAdapter, homeSettingsPurposeBeanList);
            }

            if (null == styleAdapter) {
                homeSettingsStyleBeanList = new ArrayList<>();
                homeSettingsStyleBeanList.add(createHomeSettingBean(0, LocalizeUtil.localizable("Cwzr032"), isChecked(homeStyleListData, Type.SurveyTripStyle.SELF.getValue(), hasOwnPlanForStyle), Type.SurveyTripStyle.SELF.getValue())); //個人手配
                homeSettingsStyleBeanList.add(createHomeSettingBean(1, LocalizeUtil.localizable("Cwzr033"), isChecked(homeStyleListData, Type.SurveyTripStyle.TOUR.getValue(), hasOwnPlanForStyle), Type.SurveyTripStyle.TOUR.getValue()));//ツアー
                homeSettingsStyleBeanList.add(createHomeSettingBean(2, LocalizeUtil.localizable("Cwzr034"), isChecked(homeStyleListData, Type.SurveyTripStyle.OTHER.getValue(), hasOwnPlanForStyle), Type.SurveyTripStyle.OTHER.getValue())); // その他

                homeSettingStyleListView.clearFocus();
                styleAdapter = new RecyclerAdapter(this, homeSettingsStyleBeanList, hasOwnPlanForStyle);
                setRecyclerView(homeSettingStyleListView, styleAdapter, homeSettingsStyleBeanList);
            }
        }

        // Each list gets the divider decoration, which reserves space under every row and draws a
        // theme divider there.
        homeSettingPurposeListView.addItemDecoration(new RecyclerCreateSpace(getApplicationContext()));
        homeSettingStyleListView.addItemDecoration(new RecyclerCreateSpace(getApplicationContext()));

        // Sets the toggle and the list to match the starting flag without changing it. Alpha 1
        // shows the list fully and 0.2 dims it.
        if (hasOwnPlan) {
            // 予定なしにしないにしておく
            super.animOff(true, tglBgWhite, tglBgGreen, tglBtn);
            homeSettingPurposeListView.setAlpha(1f);
        } else {
            // 予定なしにしておく
            super.animOn(true, tglBgWhite, tglBgGreen, tglBtn);
            homeSettingPurposeListView.setAlpha(0.2f);
        }

        if (hasOwnPlanForStyle) {
            // 予定なしにしないにしておく
            super.animOff(true, tglBgWhiteForStyle, tglBgGreenForStyle, tglBtnForStyle);
            homeSettingStyleListView.setAlpha(1f);
        } else {
            // 予定なしにしておく
            super.animOn(true, tglBgWhiteForStyle, tglBgGreenForStyle, tglBtnForStyle);
            homeSettingStyleListView.setAlpha(0.2f);
        }

        // 予定トグルボタン
        tglBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The handler works on the values passed in, so the flipped result must be written
                // back to the field here or setSurveyAnswer would read the old flag.
                hasOwnPlan = onClickTglBtn(hasOwnPlan, tglBtn, tglBgWhite, tglBgGreen, homeSettingPurposeListView, purposeAdapter);
            }
        });

        // スタイルトグルボタン
        tglBtnForStyle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hasOwnPlanForStyle = onClickTglBtn(hasOwnPlanForStyle, tglBtnForStyle, tglBgWhiteForStyle, tglBgGreenForStyle, homeSettingStyleListView, styleAdapter);
            }
        });

        // WiFi接続警告文表示
        LinearLayout view1 = (LinearLayout)findViewById(R.id.wifi_connect_bar);
        ViewGroup viewSource = (ViewGroup)  findViewById(R.id.home_settings_survey_layout);
        setWifiConnectNoticeDisplay(view1, viewSource, null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        Log.d("LIFECYCLE", "onDestroy" + getClass().getName());
    }

    @OnClick(R.id.home_setting_back_btn)
    public void onClick() {
       // The result must be set before finish so the caller receives the edited answers.
       setSurveyAnswer();
       finish();
    }

    @Override
    public void onBackPressed() {

        // The result is set before super.onBackPressed, because the default back handling finishes
        // the activity and the result has to be in place by then.
        setSurveyAnswer();

        super.onBackPressed();

        finish();
    }

    /**
     * Flips one question's flag and returns the new value for the caller to store. Going from plan
     * to no plan animates the toggle on, dims the list, clears every check mark and rebinds the
     * adapter so the rows redraw unchecked. Going the other way only animates the toggle off and
     * undims the list. The adapter's own flag is updated last so that row taps follow the new
     * state.
     */
    private boolean onClickTglBtn(boolean hasOwnPlan, ToggleButton tglBtn, View tglBgWhite, View tglBgGreen, RecyclerView recyclerView, RecyclerAdapter adapter) {
        // スイッチon/offアニメーション
        if (hasOwnPlan) {
            //予定なしにする
            // 予定なしイラストセット
            super.animOn(false, tglBgWhite, tglBgGreen, tglBtn);
            recyclerView.setAlpha(0.2f);
            adapter.cleanCheckMark();
            recyclerView.setAdapter(adapter);
            adapter.notifyDataSetChanged();

        } else {
            // 予定ありにする　RecyclerView 表示 予定なしイラスト非表示
            super.animOff(false, tglBgWhite, tglBgGreen, tglBtn);
            recyclerView.setAlpha(1f);
        }
        hasOwnPlan = !hasOwnPlan;
        // RecyclerView表示状態を保持しておく。
        adapter.setHasOwnPlan(hasOwnPlan);
        return hasOwnPlan;
    }

    /* 設定リストデータ生成 */
    private HomeSettingsBean createHomeSettingBean(int id, String settingName, boolean checkMark, String checkMarkKey) {
        // checkMarkKey becomes the setting key written into the result when this row is checked.
        HomeSettingsBean bean = new HomeSettingsBean();
        bean.setId(id);
        bean.setSettingName(settingName);
        bean.setCheckMark(checkMark);
        bean.setSettingKey(checkMarkKey);
        return bean;
    }

    /* RecyclerViewに Adapter セットし、Beanデータセット */
    private void setRecyclerView(RecyclerView recyclerView, RecyclerAdapter adapter, List<HomeSettingsBean> beanList) {

        // AdapterにBeanデータセット
        adapter.setSettingList(beanList);
        // RecyclerViewにAdapterセット
        recyclerView.setAdapter(adapter);
    }

    /**
     * Returns true only when the flag is true, the list is non-null and one entry equals keyCheck.
     */
    private boolean isChecked(List<String> answerList, String keyCheck, boolean hasOwnPlan) {
        if (hasOwnPlan && answerList != null) {
            for (String answer : answerList) {
                if (keyCheck.equals(answer)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Builds the result intent. A question whose flag is false returns an empty list. For example,
     * purpose with a plan and rows 0 and 2 checked yields the LEISURE and BUSINESS keys in row
     * order.
     */
    private void setSurveyAnswer() {
        List<String> answers = new ArrayList<>();
        if (hasOwnPlan) {
            List<HomeSettingsBean> homeSettingsBeen = purposeAdapter.getHomeSettingsBeanList();
            for (HomeSettingsBean homeSettingsBean : homeSettingsBeen) {
                if (homeSettingsBean.getCheckMark()) {
                    answers.add(homeSettingsBean.getSettingKey());
                }
            }
        }
        List<String> answersStyle = new ArrayList<>();
        if (hasOwnPlanForStyle) {
            List<HomeSettingsBean> homeSettingsBeen = styleAdapter.getHomeSettingsBeanList();
            for (HomeSettingsBean homeSettingsBean : homeSettingsBeen) {
                if (homeSettingsBean.getCheckMark()) {
                    answersStyle.add(homeSettingsBean.getSettingKey());
                }
            }
        }
        Intent intent = new Intent();
        // The casts hold because both lists were created as ArrayList above.
        intent.putStringArrayListExtra(KEY_PURPOSE_LIST, (ArrayList<String>) answers);
        intent.putStringArrayListExtra(KEY_STYLE_LIST, (ArrayList<String>) answersStyle);
        intent.putExtra(KEY_HAS_OWN_PLAN, hasOwnPlan);
        intent.putExtra(KEY_HAS_OWN_PLAN_FOR_STYLE, hasOwnPlanForStyle);
        setResult(RESULT_OK, intent);
    }

    // 設定リスト表示用Adapter
    public class RecyclerAdapter extends RecyclerView.Adapter<RecyclerAdapter.ViewHolder> {

        /**
         * circle and checkCircle hold the two icon glyph strings. They are loaded in
         * onBindViewHolder and read by row clicks.
         */
        private final Typeface typeface;
        private String circle;
        private String checkCircle;

        private final LayoutInflater mInflater;
        private final Context mContext;
        /**
         * The adapter holds the same list the activity built, so check changes made by rows are
         * seen by setSurveyAnswer through getHomeSettingsBeanList.
         */
        List<HomeSettingsBean> homeSettingsBeanList = new ArrayList<>();
        /**
         * Gates row clicks: while it is false, taps leave the check marks alone.
         */
        boolean hasOwnPlan;

        public RecyclerAdapter(Context context, List<HomeSettingsBean> homeSettingsBeenList, boolean hasOwnPlan) {
            this.mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            this.mContext = context;
            this.hasOwnPlan = hasOwnPlan;
            homeSettingsBeanList = homeSettingsBeenList; //設定項目リスト
            typeface = FontUtil.getTypefaceFromAssets(this.mContext);
        }

        //各行の要素を保持するクラス
        class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

            // リストひとつ分のレイアウトを取得
            @BindView(R.id.home_item_name)
            TextView mSettingNameView; // 項目名
            @BindView(R.id.question_check_mark)
            TextView mSettingIconView; // チェックマーク

            @SuppressFBWarnings("UR_UNINIT_READ")
            public ViewHolder(View view) {
                super(view);

                // Binding must come before the listeners, since it fills both view fields.
                ButterKnife.bind(this, view);

                // 各ビューの参照をセット。タッチ処理を管理する
                mSettingNameView.setOnClickListener(this);
                // Both the name and the icon toggle the row, so a tap on either text counts.
                mSettingIconView.setOnClickListener(this);
            }

            @Override
            public void onClick(View view) {
                if (hasOwnPlan) {

                    // getAdapterPosition maps the tapped holder back to its bean.
                    HomeSettingsBean bean = homeSettingsBeanList.get(getAdapterPosition());

                    // The icon is changed directly and then the bean is flipped, with no rebind. A
                    // checked row becomes a gray empty circle, and an unchecked row becomes a blue
                    // check.
                    if (bean.getCheckMark()) {
                        // チェックOFF(未選択)
                        mSettingIconView.setText(circle);
                        mSettingIconView.setTextColor(ContextCompat.getColor(mContext, R.color.color_base_darker_gray));
                    } else {
                        // チェックON(選択)
                        mSettingIconView.setText(checkCircle);
                        mSettingIconView.setTextColor(ContextCompat.getColor(mContext, R.color.color_point_blue));

                    }
                    // チェックマーク交換
                    bean.setCheckMark(!bean.getCheckMark());
                }
            }
        }

        // Viewの生成(新しい行を作る時)
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            // attachToRoot is false because RecyclerView attaches the row itself.
            View view = mInflater.inflate(R.layout.adapter_home_settings, parent, false);
            ViewHolder holder = new ViewHolder(view);

            // 項目名ならびにチェックマークフォントセット
            holder.mSettingNameView.setTypeface(typeface);
            holder.mSettingIconView.setTypeface(typeface);
            return holder;

        }

        // Viewに値を設定(行が再利用される時)
        @Override
        public void onBindViewHolder(final ViewHolder holder, int position) {
            // Guards against a missing list, a position past its end or a null bean, leaving the
            // row as it was.
            if (homeSettingsBeanList == null || homeSettingsBeanList.size() <= position) {
                return;
            }
            HomeSettingsBean homeSettingsBean = homeSettingsBeanList.get(position);
             if (homeSettingsBean == null) {
                 return;
             }

            // 円チェックマーク文字コードを生成します。
            circle = getResources().getString(R.string.font_icon_circle_o_thin);
            checkCircle = getResources().getString(R.string.font_icon_check_circle);
            // 項目名セット
            holder.mSettingNameView.setText(homeSettingsBean.getSettingName());

            // チェックマークセット
            if (homeSettingsBean.getCheckMark()) {
                // チェックON(選択)
                holder.mSettingIconView.setText(checkCircle);
                holder.mSettingIconView.setTextColor(ContextCompat.getColor(mContext, R.color.color_point_blue));

            } else {
                // チェックOFF(未選択)
                holder.mSettingIconView.setText(circle);
                holder.mSettingIconView.setTextColor(ContextCompat.getColor(mContext, R.color.color_base_darker_gray));
            }

        }

        // 設定リストをセットする
        public void setSettingList(List<HomeSettingsBean> homeSettingsBeanList) {
            this.homeSettingsBeanList = homeSettingsBeanList;
        }

        public List<HomeSettingsBean> getHomeSettingsBeanList() {
            return homeSettingsBeanList;
        }

        // すべてのチェックを外す。
        public void cleanCheckMark() {
            // Changes the beans in place. The caller must refresh the list for the rows to show
            // it.
            for (HomeSettingsBean homeSettingsBean : homeSettingsBeanList) {
                homeSettingsBean.setCheckMark(false);
            }
        }

        // 予定あり/なしの状態をセットする。
        public void setHasOwnPlan(boolean hasOwnPlan) {
            this.hasOwnPlan = hasOwnPlan;
        }

        //データ数を返す
        @Override
        public int getItemCount() {
            // A null list counts as zero rows.
            return homeSettingsBeanList != null ? homeSettingsBeanList.size() : 0;
        }
    }

    // リサイクラービューのリストにスペースを作る。
    public class RecyclerCreateSpace extends RecyclerView.ItemDecoration {

        /**
         * Resolves the theme's list divider drawable once, in the constructor.
         */
        private final int[] ATTRS = new int[]{
                android.R.attr.listDivider
        };
        private final Drawable mDivider;

        public RecyclerCreateSpace(Context context) {
            TypedArray styledAttributes = context.obtainStyledAttributes(ATTRS);
            mDivider = styledAttributes.getDrawable(0);
            // The styled attributes are recycled as soon as the drawable is read.
            styledAttributes.recycle();
        }

        @Override
        public void getItemOffsets(Rect rect, View view,
                                   RecyclerView recyclerView, RecyclerView.State state) {
            super.getItemOffsets(rect, view, recyclerView, state);
            // Reserves the divider's intrinsic height below every row, replacing whatever the
            // superclass set. The other sides stay zero.
            rect.set(0, 0, 0, mDivider.getIntrinsicHeight());
        }

        @Override
        public void onDraw(Canvas c, RecyclerView parent) {
            // Draws the divider in the space reserved below each visible child, spanning the list
            // width inside its horizontal padding. For example, a list 1080 wide with 16 padding
            // on each side and a child ending at 200 with no bottom margin gets a divider from x
            // 16 to 1064, starting at y 200.
            int left = parent.getPaddingLeft();
            int right = parent.getWidth() - parent.getPaddingRight();
            int childCount = parent.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View child = parent.getChildAt(i);
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                int top = child.getBottom() + params.bottomMargin;
                int bottom = top + mDivider.getIntrinsicHeight();
                mDivider.setBounds(left, top, right, bottom);
                mDivider.draw(c);
            }
        }
    }
}
