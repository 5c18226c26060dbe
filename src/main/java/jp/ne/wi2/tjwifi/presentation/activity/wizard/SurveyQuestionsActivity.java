/*
 * Runs a survey wizard whose pages sit in a ViewPager. onCreate builds the page list: a gender
 * page and an age page only when the stored profile has no usable value, then the visit-purpose,
 * visit-style and completion pages. Whenever the selected page changes, onPageSelected validates
 * the page just left, copies its answers into the static profileRegisterBean and updates the
 * header, indicator and background for the new page. Proceed writes the collected answers into
 * Profile, flushes them and moves to the home screen. onCreate must run before any page or button
 * callback, because it creates the bean, the page list and the adapter those callbacks read.
 */
package jp.ne.wi2.tjwifi.presentation.activity.wizard;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.ne.wi2.tjwifi.R;
import jp.ne.wi2.tjwifi.common.consts.Type;
import jp.ne.wi2.tjwifi.common.log.Log;
import jp.ne.wi2.tjwifi.common.util.FontUtil;
import jp.ne.wi2.tjwifi.common.util.LocaleUtil;
import jp.ne.wi2.tjwifi.common.util.LocalizeUtil;
import jp.ne.wi2.tjwifi.common.util.PopUpUtil;
import jp.ne.wi2.tjwifi.common.util.StringUtil;
import jp.ne.wi2.tjwifi.kotlin.ProfileFacadeDefaultImpl;
import jp.ne.wi2.tjwifi.presentation.Bean.wizard.ProfileRegisterBean;
import jp.ne.wi2.tjwifi.presentation.activity.common.ControlSwipeViewPager;
import jp.ne.wi2.tjwifi.presentation.activity.common.OnClickWizardContentsListener;
import jp.ne.wi2.tjwifi.presentation.activity.home.HomeMenuActivity;
import jp.ne.wi2.tjwifi.presentation.activity.home.base.HomeFragmentBaseActivity;
import jp.ne.wi2.tjwifi.presentation.fragment.wizard.InputAgeFragment;
import jp.ne.wi2.tjwifi.presentation.fragment.wizard.InputGenderFragment;
import jp.ne.wi2.tjwifi.presentation.fragment.wizard.InputSurveyForVisitPurposeFragment;
import jp.ne.wi2.tjwifi.presentation.fragment.wizard.InputSurveyForVisitStyleFragment;
import jp.ne.wi2.tjwifi.presentation.fragment.wizard.WizardCompleteFragment;
import jp.ne.wi2.tjwifi.presentation.fragment.wizard.base.WizardBaseFragment;
import jp.ne.wi2.tjwifi.service.logic.aws.AnalyticsLogic;
import jp.ne.wi2.tjwifi.service.logic.aws.impl.AnalyticsLogicImpl;
import jp.ne.wi2.tjwifi.service.logic.core.Profile;

/**
 * アンケート回答アクティビティ
 */
public class SurveyQuestionsActivity extends HomeFragmentBaseActivity
        implements ViewPager.OnPageChangeListener, OnClickWizardContentsListener {

    /** 透明度最低値 */
    public static final float ALPHA_LOW_FLOAT = 0.3f;

    /** 透明度最大値 */
    public static final float ALPHA_MAX_FLOAT = 1.0f;

    /** ログタグ */
    private static final String LOG_TAG = "SurveyQuestionsActivity";

    /** フラグメント間遷移待機時間 */
    private static final int SLIDE_DELAY_TIME = 50;
    
    /** アンケート回答データ */
    private static ProfileRegisterBean profileRegisterBean;

    // Viewpager用クラス
    private MyViewPagerAdapter mPagerAdapter;

    /** フラグメントマネージャ */
    FragmentManager fragmentManager;

    /**
     * Same object as registerProfileMailViewpager, assigned in onCreate; it stays null until then,
     * which is why enableSwipeViewPager checks for null.
     */
    private ControlSwipeViewPager mViewPager;

    /**
     * Index of the page shown before the latest selection. onPageSelected uses it to find the page
     * being left, then overwrites it as its last step, and onClick uses it to tag analytics with
     * the page currently on screen.
     */
    private int previewPosition = 0; /* 前回フラグメントIndex */

    /**
     * ボタンが複数回押されないようにするためのフラグ
     */
    private boolean isButtonEnabled = true;

    /** ポップアップクラス */
    PopUpUtil popUpUtil;

    @BindView(R.id.register_profile_top_title) TextView registerProfileTopTitle; /* タイトル */
    @BindView(R.id.register_profile_next_button) TextView registerProfileNextButton; /* 次へボタンテキスト */
    @BindView(R.id.register_profile_next_mark) TextView registerProfileNextMark; /* 次へボタンマーク */
    @BindView(R.id.register_profile_back_button) TextView registerProfileBackButton; /* 戻るボタンテキスト */
    @BindView(R.id.register_profile_back_mark) TextView registerProfileBackMark; /* 戻るボタンマーク */
    @BindView(R.id.register_profile_cancel_button) TextView registerProfileCancelButton; /* キャンセルボタンテキスト */
    @BindView(R.id.register_profile_back_layout) LinearLayout registerProfileBackLayout; /* 戻るボタンレイアウト */
    @BindView(R.id.cancel_back_divider) View cancelBackDivider; /* キャンセル・戻るボタン間の区切り線 */
    /**
     * The numerator shows position + 1. The denominator is set once in onCreate to the page count
     * minus one, so the completion page is not counted; with five pages the indicator reads "1 /
     * 4" through "4 / 4".
     */
    @BindView(R.id.register_profile_mail_indicator_numerator) TextView registerProfileMailIndicatorNumerator; /* インジケータ（現在項目）表示、分子 */
    @BindView(R.id.register_profile_mail_indicator_denominator) TextView registerProfileMailIndicatorDenominator; /* インジケータ（全項目）表示、分母 */
    @BindView(R.id.tv_proceed) TextView tvProceed; /* Proceedボタンテキスト*/
    @BindView(R.id.rl_proceed) LinearLayout rlProceed; /* Proceedボタンレイアウト */
    @BindView(R.id.register_profile_mail_viewpager) ControlSwipeViewPager registerProfileMailViewpager; /* プロフィールメール用viewpager */
    @BindView(R.id.register_profile_mail_layout) LinearLayout registerProfileMailLayout; /* ページ全体レイアウト */

    /**
     * ウィザードに表示するフラグメント一覧
     */
    final List<WizardBaseFragment> viewList = new ArrayList<WizardBaseFragment>();

    /** 透明度最大値 */
    public static final int ALPHA_MAX = 255;

    /** 透明度 */
    public static final int ALPHA = 178;

    /**
     * Required by ViewPager.OnPageChangeListener; scroll progress is not used, and only
     * onPageSelected does any work.
     */
    @Override
    public void onPageScrolled(int i, float v, int i1) {
    }

    @Override
    public void onPageScrollStateChanged(int i) {
    }

    @Override
    public void onPageSelected(int clickPosition) {

        // Logged before previewPosition is updated, so this names the page being left.
        Log.i(LOG_TAG,"遷移前のフラグメント名：" + viewList.get(previewPosition).getClass().getName());

        // The page left is looked up by previewPosition rather than clickPosition - 1, so it is
        // correct for backward moves and swipes as well as Next.
        WizardBaseFragment beforeFragment = viewList.get(previewPosition);
        WizardBaseFragment afterFragment = viewList.get(clickPosition);

        // The boolean result is ignored: a page that fails validation is still left, but its
        // answers are not copied into profileRegisterBean.
        mPagerAdapter.validateAndSave(beforeFragment);

        // If the gender or age page is left without an answer in the shared bean, that page's
        // performClickNoAnswer is called on it.
        if (beforeFragment instanceof InputGenderFragment) {
            if (StringUtil.isBlank(profileRegisterBean.getGender())) {
                viewList.get(previewPosition).performClickNoAnswer();
            }
        } else if (beforeFragment instanceof InputAgeFragment) {
            if (StringUtil.isBlank(profileRegisterBean.getAge())) {
                viewList.get(previewPosition).performClickNoAnswer();
            }
        }

        // Completion page: the Proceed button replaces Next, the indicator is hidden, the title
        // changes, and Back stays visible so the user can return to earlier answers.
        if (afterFragment instanceof WizardCompleteFragment) {
            tvProceed.setText(LocalizeUtil.localizable("Ccmn007"));    //Set form display Proceed
            // Thai is the only language for which the Proceed label is shrunk to text size 16.
            if ("th".equals(LocaleUtil.getLangWithInvalidLocaleToEnUs())) {
                tvProceed.setTextSize(16);
            }
            rlProceed.setVisibility(View.VISIBLE);
            registerProfileMailIndicatorNumerator.setVisibility(View.GONE);
            registerProfileMailIndicatorDenominator.setVisibility(View.GONE);
            registerProfileNextButton.setVisibility(View.GONE);
            registerProfileTopTitle.setText(LocalizeUtil.localizable("Iwzr026"));
            registerProfileNextMark.setVisibility(View.GONE);
            setBackGroundImage(R.drawable.back_last_fixed);
            registerProfileBackLayout.setVisibility(View.VISIBLE);
        } else {
            // ページインジケータ表示
            registerProfileMailIndicatorNumerator.setText(Integer.toString(clickPosition + 1));
            registerProfileMailIndicatorNumerator.setVisibility(View.VISIBLE);
            registerProfileMailIndicatorDenominator.setVisibility(View.VISIBLE);
            registerProfileNextButton.setVisibility(View.VISIBLE);
            registerProfileNextMark.setVisibility(View.VISIBLE);
            // Back and its divider are hidden only on page 0; on any later page the user can step
            // back.
            if (mViewPager.getCurrentItem() == 0) {
                registerProfileBackLayout.setVisibility(View.GONE);
                cancelBackDivider.setVisibility(View.GONE);
            } else {
                registerProfileBackLayout.setVisibility(View.VISIBLE);
                cancelBackDivider.setVisibility(View.VISIBLE);
            }
            registerProfileTopTitle.setText(LocalizeUtil.localizable("Iwzr002"));
            rlProceed.setVisibility(View.GONE);
            // Each survey page has its own background, chosen by getBackgroundImageForFragment.
            setBackGroundImage(getBackgroundImageForFragment(afterFragment));
            // アナリティクスにスワイプログを設定する
            AnalyticsLogicImpl.getInstance().setOperationLog(
                    beforeFragment.getAnalyticsDisplayValue(),
                    AnalyticsLogic.AnalyticsTargetValue.DISPLAY, AnalyticsLogic.AnalyticsOperation.SWIPE);
        }

        // 最後に前回フラグメントIndexを保存しておく
        previewPosition = clickPosition;

    }

    /**
     * Back first steps the wizard back one page; only on the first page does it close the
     * activity, with a slide-to-the-right animation.
     */
    @Override
    public void onBackPressed() {

        if (!slideBackViewPager()) {

            this.finish();

            /*
             * 左にスライドして画面が消えるようなアニメーションを指定する
             */
            overridePendingTransition(R.animator.slide_in_left, R.animator.slide_out_right);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-arms the Proceed guard that onClick clears, so Proceed works again when the activity
        // comes back to the foreground.
        isButtonEnabled = true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.registerActivityFinishReceiver();

        setContentView(R.layout.activity_register_profile_mail_adress);
        // Must follow setContentView, since the bound views are looked up in that layout.
        ButterKnife.bind(this);

        // アンケート入力データビーンの初期化
        profileRegisterBean = new ProfileRegisterBean(null);

        // fragmentManager取得
        fragmentManager = getSupportFragmentManager();

        // ポップアップクラス初期化
        popUpUtil = new PopUpUtil(this);

        // 各々のラベル名を取得
        registerProfileTopTitle.setText(LocalizeUtil.localizable("Iwzr002"));
        // Next and Back marks use the typeface loaded from assets rather than the default font.
        registerProfileNextButton.setText(LocalizeUtil.localizable("Ccmn008"));
        registerProfileNextMark.setTypeface(FontUtil.getTypefaceFromAssets(this));
        registerProfileBackMark.setTypeface(FontUtil.getTypefaceFromAssets(this));
        registerProfileBackButton.setText(LocalizeUtil.localizable("Ccmn013"));
        registerProfileCancelButton.setText(LocalizeUtil.localizable("Ccmn003"));

        //性別、年代はなければ付け足す。あれば処理をスキップ。
        List<WizardBaseFragment> addViewList = new ArrayList<WizardBaseFragment>();
        // The gender page is added if SNS gender data may not be used, the stored gender is blank,
        // or it maps to NO_ANSWER. Otherwise the stored value is preloaded into the bean, so
        // Proceed writes it back unchanged.
        if (!Profile.isSnsProfileGenderInfoCanBeUse() || StringUtil.isBlank(Profile.getProfileUdefGender())
                || Type.SurveyGender.getType(Profile.getProfileUdefGender()) == Type.SurveyGender.NO_ANSWER) {
            addViewList.add(new InputGenderFragment());
        } else {
            profileRegisterBean.setGender(Profile.getProfileUdefGender());
        }

        // Same rule for age. When both values are already usable, the wizard has only the three
        // fixed pages and the indicator reads "/ 2".
        if (!Profile.isSnsProfileAgeInfoCanBeUse() || StringUtil.isBlank(Profile.getProfileUdefAge())
                || Type.SurveyAge.getType(Profile.getProfileUdefAge()) == Type.SurveyAge.NO_ANSWER) {
            addViewList.add(new InputAgeFragment());
        } else {
            profileRegisterBean.setAge(Profile.getProfileUdefAge());
        }

        // These three pages are always present, and the completion page is always last;
        // onPageSelected relies on that to tell the completion page apart.
        WizardBaseFragment[] frags = {
                new InputSurveyForVisitPurposeFragment(),
                new InputSurveyForVisitStyleFragment(),
                new WizardCompleteFragment()
        };
        // Pages are collected in a local list first and then appended to the final field viewList.
        addViewList.addAll(Arrays.asList(frags));

        viewList.addAll(addViewList);

        // The adapter receives the same list instance, so activity and adapter agree on positions.
        mPagerAdapter = new MyViewPagerAdapter(this.getSupportFragmentManager(), registerProfileNextButton, viewList);
        mViewPager = registerProfileMailViewpager;
        mViewPager.setAdapter(mPagerAdapter);
        // Registers this activity, so onPageSelected runs for swipes and for the setCurrentItem
        // calls made by the Next and Back handlers.
        mViewPager.setOnPageChangeListener(this);
        // 全ページをメモリ内に保持する
        mViewPager.setOffscreenPageLimit(viewList.size());

        // ページインジケータ
        registerProfileMailIndicatorDenominator.setText(" / " + Integer.toString(mPagerAdapter.getCount() - 1));
        // The wizard opens on page 0, so the indicator starts at 1 and Back and its divider start
        // hidden.
        registerProfileMailIndicatorNumerator.setText("1");
        registerProfileBackLayout.setVisibility(View.GONE);
        cancelBackDivider.setVisibility(View.GONE);

        // 背景画像をセット
        setBackGroundImage(getBackgroundImageForFragment(viewList.get(0)));

        // WiFi通知バー
        setWifiConnectNoticeDisplay(
                findViewById(R.id.wifi_connect_bar),
                findViewById(R.id.register_profile_layout),
                null
        );
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only logs; the page list and the static bean are not cleared here, and the bean is
        // replaced on the next onCreate.
        Log.d(LOG_TAG, "onDestroy is called");
    }

    @Override
    public void transitionScreen(Class clazz) {
        // Delegates unchanged to the base activity; Proceed uses the single-argument form to open
        // the home screen.
        super.transitionScreen(clazz);
    }

    @Override
    public void transitionScreen(Class clazz, Map<String, String> extraMap) {
        super.transitionScreen(clazz, extraMap);
    }

    /**
     * Next押下操作。
     */
    public void slideNextViewPager() {
        // Moves forward one page with animation. Validation and saving happen afterwards, in
        // onPageSelected, not here.
        if (mViewPager.getCurrentItem() < mPagerAdapter.getCount()) {
            mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1, true);
        }
    }

    /**
     * Back押下。
     *
     * @return true:前へ遷移 false:遷移無し
     */
    public boolean slideBackViewPager() {
        // Returns false on the first page so onBackPressed knows to close the activity.
        if (mViewPager.getCurrentItem() == 0) {
            return false;
        } else {
            mViewPager.setCurrentItem(mViewPager.getCurrentItem() - 1, true);
            // Reads getCurrentItem after the move, so the background shown is the one for the page
            // just selected.
            setBackGroundImage(getBackgroundImageForFragment(viewList.get(mViewPager.getCurrentItem())));
            return true;
        }
    }

    /**
     * ViewPager のスワイプを有効にする。
     */
    public void enableSwipeViewPager() {
        // Can be called before onCreate has assigned the pager; it then does nothing.
        if (mViewPager == null) {
            return;
        }
        mViewPager.setIsAvailableSwipe(true);
    }

    /**
     * 遅延ありでページ送りタスクをしかけている。
     *
     * @see OnClickWizardContentsListener #onDelaySwipeNextPage()
     */
    @Override
    public void onDelaySwipeNextPage() {
        // Posts to the main looper so the page change runs on the UI thread, SLIDE_DELAY_TIME (50
        // ms) after the call.
        final Handler handler = new Handler(Looper.getMainLooper());

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Any Throwable from the delayed page change is logged as a warning and swallowed,
                // so a failure here does not end the app.
                try {
                    // SLIDE_DELAY_TIME ms後にスワイプする
                    slideNextViewPager();
                } catch (Throwable t) {
                    Log.w(LOG_TAG, "onDelaySwipeNextPage より実行したLooperで例外が発生しました。アプリは継続します", t);
                }
            }
        }, SLIDE_DELAY_TIME);
    }

    /**
     * 各ボタン押下時の処理を行う。
     *<br>
     * <p>
     *     Proceed押下時は本アクティビティ内のフラグメントのSaveデータをプロフィールへ登録する。
     * </p>
     * <p>
     *     Home画面へ遷移する。本アクティビティは破棄。
     * </p>
     * @param v 押下されたview
     */
    @OnClick({R.id.rl_proceed, R.id.register_profile_cancel_layout,R.id.register_profile_next_button,R.id.register_profile_back_layout})
    public void onClick(View v) {
        // Each branch first logs a TAP for the page currently shown, found through
        // previewPosition, then acts on the button.
        switch (v.getId()) {
            case R.id.rl_proceed:
                // Clears the flag before any work, so a second tap before finish() is ignored;
                // onResume sets it again.
                if (isButtonEnabled) {
                    isButtonEnabled = false;

                    AnalyticsLogicImpl.getInstance().setOperationLog(
                            viewList.get(previewPosition).getAnalyticsDisplayValue(), AnalyticsLogic.AnalyticsTargetValue.DONE_BUTTON,
                            AnalyticsLogic.AnalyticsOperation.TAP);

                    //アンケートに回答した場合
                    Profile.setProfileUdefGender(profileRegisterBean.getGender());
                    // Gender and age are written from the bean, so values preloaded in onCreate
                    // are written back even when their pages were skipped.
                    Profile.setProfileUdefAge(profileRegisterBean.getAge());
                    Map<String, Object> tripPurpose = new HashMap<>();
                    // Purpose and style lists are stored wrapped in single-entry maps keyed by the
                    // matching ProfileUserDefaultKey value.
                    tripPurpose.put(Profile.ProfileUserDefaultKey.TRIP_PURPOSE.getValue(), profileRegisterBean.getPurpose());
                    Profile.setProfileUdefTripPurpose(tripPurpose);
                    Profile.setProfileUdefOwnTripPlan(profileRegisterBean.isOwnTripPlan());
                    Map<String, Object> tripStyle = new HashMap<>();
                    tripStyle.put(Profile.ProfileUserDefaultKey.TRIP_STYLE.getValue(), profileRegisterBean.getStyle());
                    Profile.setProfileUdefTripStyle(tripStyle);
                    Profile.setProfileUdefOwnTripPlanForStyle(profileRegisterBean.isOwnTripPlanForStyle());
                    // Marks the survey as answered so it is not requested again.
                    Profile.setUdefIsSurveyRequestDisabled(true);
                    // Runs after every setter above, so all the answers are flushed together.
                    Profile.flush();

                    // Called after flush, so the user registration step runs on the saved profile.
                    new ProfileFacadeDefaultImpl().addUserProcess();

                    transitionScreen(HomeMenuActivity.class);
                    // The wizard closes after the home screen is started; Back from home does not
                    // return here.
                    finish();
                }
                break;
            case R.id.register_profile_next_button:
                AnalyticsLogicImpl.getInstance().setOperationLog(
                        viewList.get(previewPosition).getAnalyticsDisplayValue(), AnalyticsLogic.AnalyticsTargetValue.NEXT_BUTTON,
                        AnalyticsLogic.AnalyticsOperation.TAP);
                // Uses the same path as the delayed automatic page change; validation runs in
                // onPageSelected.
                slideNextViewPager();
                break;
            case R.id.register_profile_back_layout:
                AnalyticsLogicImpl.getInstance().setOperationLog(
                        viewList.get(previewPosition).getAnalyticsDisplayValue(), AnalyticsLogic.AnalyticsTargetValue.BACK_BUTTON,
                        AnalyticsLogic.AnalyticsOperation.TAP);
                // Goes through onBackPressed, so Back on the first page closes the wizard just as
                // the system Back key does.
                this.onBackPressed();
                break;

            case R.id.register_profile_cancel_layout:
                AnalyticsLogicImpl.getInstance().setOperationLog(
                        viewList.get(previewPosition).getAnalyticsDisplayValue(), AnalyticsLogic.AnalyticsTargetValue.CANCEL_BUTTON,
                        AnalyticsLogic.AnalyticsOperation.TAP);
                // Cancel closes without writing anything to Profile; answers in the bean are
                // dropped.
                this.finish();

                break;
        }
    }

    // Viewpager用のAdapterクラス
    public class MyViewPagerAdapter extends FragmentPagerAdapter {

        private final View nextButton;

        /**
         * Label put under the "value" argument of the page at the same position; getItem supports
         * at most eight pages.
         */
        private final String[] values = {"page1", "page2", "page3", "page4", "page5", "page6", "page7", "page8"};

        /**
         * Tracks the fragment ViewPager last reported as primary; it is null until the first
         * setPrimaryItem call.
         */
        private WizardBaseFragment mCurrentFragment;

        List<WizardBaseFragment> viewList = new ArrayList<WizardBaseFragment>();

        /**
         * Constructor
         * @param fm        フラグメントマネージャ
         * @param nextButton    ボタン
         * @param list      リスト
         */
        public MyViewPagerAdapter(FragmentManager fm, View nextButton, List<WizardBaseFragment> list) {
            super(fm);
            this.nextButton = nextButton;
            // Replaces the list created at the field with the activity's shared list.
            this.viewList = list;
            this.mCurrentFragment = null;
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the instance already held in the list rather than creating a new one, so the
            // activity and the pager work on the same fragment objects.
            Fragment fragment = viewList.get(position);
            if (fragment == null) {
                return null;
            }

            // A new Bundle is attached each time the pager requests this position, replacing any
            // earlier arguments.
            Bundle bundle = new Bundle();
            bundle.putString("value", values[position]);
            fragment.setArguments(bundle);
            return fragment;
        }

        @Override
        public int getCount() {
            return viewList.size();
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            // Records the fragment before the superclass handles the primary-item change.
            if (mCurrentFragment != object) {
                mCurrentFragment = (WizardBaseFragment) object;
            }

            super.setPrimaryItem(container, position, object);
        }

        /**
         * Returns false for a null fragment or a failed validate; returns true only after saveData
         * has copied the answers.
         */
        public boolean validateAndSave(WizardBaseFragment beforeFragment) {

            if (beforeFragment == null) {
                return false;
            }
            if (beforeFragment.validate()) { // Validation！
                saveData(beforeFragment); // アンケ回答を追加
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * フラグメントの種類に応じた背景画像を取得する。
     *
     * @param wizardBaseFragment フラグメント
     * @return 背景画像の ID
     */
    private int getBackgroundImageForFragment(WizardBaseFragment wizardBaseFragment) {
        // The completion page, and any type not listed, falls through to back_first_fixed.
        int backgroundImage;
        if (wizardBaseFragment instanceof InputAgeFragment) {
            backgroundImage = R.drawable.back_survey_age;
        } else if (wizardBaseFragment instanceof InputGenderFragment) {
            backgroundImage = R.drawable.back_survey_gender;
        } else if (wizardBaseFragment instanceof InputSurveyForVisitStyleFragment) {
            backgroundImage = R.drawable.back_survey_trip_style;
        } else if (wizardBaseFragment instanceof InputSurveyForVisitPurposeFragment) {
            backgroundImage = R.drawable.back_survey_trip_purpose;
        } else {
            backgroundImage = R.drawable.back_first_fixed;
        }

        return backgroundImage;
    }

    private void setBackGroundImage(int backgroundImage) {
        // Glide decodes the drawable as a Bitmap asynchronously; the page layout background
        // changes only when onResourceReady runs, not when this method returns.
        Glide.with(this).load(backgroundImage).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                BitmapDrawable ob = new BitmapDrawable(resource);
                registerProfileMailLayout.setBackground(ob);
            }
        });
    }

    /**
     * アンケート回答データを保存する。
     *
     * @param beforeFragment フラグメント
     */
    private void saveData(WizardBaseFragment beforeFragment) {

        // Copies only the fields the given page edits from that page's own bean into the
        // activity's bean. The purpose and style pages each also carry their own-trip-plan flag,
        // and the completion page copies nothing.
        if (beforeFragment instanceof InputGenderFragment) {
            String gender = beforeFragment.getProfileRegisterBean().getGender();
            profileRegisterBean.setGender(gender);
        } else if (beforeFragment instanceof InputAgeFragment) {
            String age = beforeFragment.getProfileRegisterBean().getAge();
            profileRegisterBean.setAge(age);
        } else if (beforeFragment instanceof InputSurveyForVisitPurposeFragment) {
            List<String> purpose = beforeFragment.getProfileRegisterBean().getPurpose();
            profileRegisterBean.setPurpose(purpose);
            boolean isOwnTripPlan = beforeFragment.getProfileRegisterBean().isOwnTripPlan();
            profileRegisterBean.setOwnTripPlan(isOwnTripPlan);
        } else if (beforeFragment instanceof InputSurveyForVisitStyleFragment) {
            List<String> style = beforeFragment.getProfileRegisterBean().getStyle();
            profileRegisterBean.setStyle(style);
            boolean isOwnTripPlan = beforeFragment.getProfileRegisterBean().isOwnTripPlanForStyle();
            profileRegisterBean.setOwnTripPlanForStyle(isOwnTripPlan);
        }

    }

}
