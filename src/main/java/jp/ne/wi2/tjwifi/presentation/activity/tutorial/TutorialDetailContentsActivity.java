/*
 * Shows a five-page swipeable tutorial of the home tabs, with a page indicator, a Next button and
 * a Close button. onCreate builds one bean per page from localized strings and images, turns each
 * bean into a fragment with its values in the arguments bundle, and hands the list to
 * ViewPagerAdapter. onPageSelected keeps the indicator and the Next or Close button in step with
 * the current page, while onBackPressed and onClick move between pages or finish. Each display,
 * swipe and tap is sent to AnalyticsLogicImpl as an operation log.
 */
package jp.ne.wi2.tjwifi.presentation.activity.tutorial;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import jp.ne.wi2.tjwifi.R;
import jp.ne.wi2.tjwifi.common.util.FontUtil;
import jp.ne.wi2.tjwifi.common.util.LocalizeUtil;
import jp.ne.wi2.tjwifi.presentation.Bean.tutorial.TutorialDetailContentsBean;
import jp.ne.wi2.tjwifi.presentation.activity.common.ControlSwipeViewPager;
import jp.ne.wi2.tjwifi.presentation.activity.common.WizardViewPagerIndicator;
import jp.ne.wi2.tjwifi.presentation.fragment.tutorial.TutorialDetailContentsFragment;
import jp.ne.wi2.tjwifi.service.logic.aws.AnalyticsLogic;
import jp.ne.wi2.tjwifi.service.logic.aws.impl.AnalyticsLogicImpl;

/**
 * ホーム画面のチュートリアル。
 * 下部タブ（ホーム、マップ、お気に入り、Tips、設定）を1ページずつ説明する。
 */
public class TutorialDetailContentsActivity extends FragmentActivity implements ViewPager.OnPageChangeListener {

    /** 画像の高さの画面の高さに対する割合 */
    private static final double IMAGE_HEIGHT_RATE = 0.4;

    /* ======================== Views (TutorialDetailContentsActivity_ViewBinding) =========================*/

    Button btnDismiss;
    /**
     * These view fields are filled by ButterKnife.bind in onCreate and are null before that call.
     */
    ControlSwipeViewPager tutorialViewpager;
    WizardViewPagerIndicator tutorialIndicator;
    TextView tutorialNextBtn;
    TextView tutorialNextBtnIcon;
    FrameLayout tutorialViewPagerIndicatorLayout;
    TextView tutorialCloseBtn;
    LinearLayout tutorialNextBtnLayout;
    LinearLayout tutorialParentLayout;

    /**
     * Holds the fragment list for the whole life of the activity. Its count drives the indicator,
     * the last-page check and the Next limit.
     */
    private ViewPagerAdapter mPagerAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_parent_tutorial_detail_contents);
        ButterKnife.bind(this);
        // Alpha 255 is fully opaque, so the background is drawn with no transparency, whatever
        // alpha it had before.
        tutorialParentLayout.getBackground().setAlpha(255);

        // The dismiss button and the Next icon use the asset font, so their text is drawn as an
        // icon glyph.
        btnDismiss.setTypeface(FontUtil.getTypefaceFromAssets(this));
        btnDismiss.setText(getResources().getString(R.string.font_icon_close));
        tutorialNextBtnIcon.setTypeface(FontUtil.getTypefaceFromAssets(this));
        tutorialNextBtn.setText(LocalizeUtil.localizable("Ccmn008"));
        tutorialCloseBtn.setText(LocalizeUtil.localizable("Ccmn005"));
        // ViewPager does not call onPageSelected for the first page shown, so these starting
        // visibilities hold until the first page change.
        tutorialCloseBtn.setVisibility(View.GONE);

        // The bean list and the fragment list are built in the same order, so page i shows
        // topText[i], subText[i] and image[i].
        this.mPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager(), createTutorialFragmentList(createTutorialBeanList()));
        tutorialViewpager.setAdapter(this.mPagerAdapter);
        tutorialViewpager.addOnPageChangeListener(this);
        // The indicator count is taken from the adapter so it matches the number of pages.
        tutorialIndicator.setCount(mPagerAdapter.getCount());

        AnalyticsLogicImpl.getInstance().setOperationLog(AnalyticsLogic.AnalyticsDisplayValue.HOME_TUTORIAL,
                AnalyticsLogic.AnalyticsTargetValue.DISPLAY, AnalyticsLogic.AnalyticsOperation.NONE);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Example with five pages: positions 0 to 3 show Next, and position 4 (the count minus 1)
        // hides the Next layout and shows Close.
        tutorialIndicator.setCurrentPosition(position);
        // 最後のページは「次へ」の代わりに「閉じる」を表示する
        if (position == mPagerAdapter.getCount() - 1) {
            tutorialNextBtnLayout.setVisibility(View.GONE);
            tutorialCloseBtn.setVisibility(View.VISIBLE);
        } else {
            tutorialNextBtnLayout.setVisibility(View.VISIBLE);
            tutorialCloseBtn.setVisibility(View.GONE);
        }
        // Logged as a swipe on every page change, including changes made by Next and Back, because
        // setCurrentItem to another page also triggers onPageSelected.
        AnalyticsLogicImpl.getInstance().setOperationLog(AnalyticsLogic.AnalyticsDisplayValue.HOME_TUTORIAL,
                AnalyticsLogic.AnalyticsTargetValue.DISPLAY, AnalyticsLogic.AnalyticsOperation.SWIPE);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onBackPressed() {
        // 前のページに戻る。先頭ページではチュートリアルを閉じる
        if (tutorialViewpager.getCurrentItem() > 0) {
            // On page 2, Back goes to page 1; only on page 0 does it fall through to the default
            // back handling.
            tutorialViewpager.setCurrentItem(tutorialViewpager.getCurrentItem() - 1);
        } else {
            super.onBackPressed();
            // Passing 0 for both animations closes the screen with no transition.
            overridePendingTransition(0, 0);
        }
    }

    /**
     * 各種ボタンのクリックイベントハンドラ
     *
     * @param view クリック対象view
     */
    public void onClick(View view) {
        // Only the three ids below are handled; any other view falls to default and does nothing.
        switch (view.getId()) {
            case R.id.tutorial_next_btn_layout:
                AnalyticsLogicImpl.getInstance().setOperationLog(AnalyticsLogic.AnalyticsDisplayValue.HOME_TUTORIAL,
                        AnalyticsLogic.AnalyticsTargetValue.NEXT_BUTTON, AnalyticsLogic.AnalyticsOperation.TAP);
                // This guard keeps Next from moving past the last page. On the last page the tap
                // is still logged, but the page does not change.
                if (tutorialViewpager.getCurrentItem() < mPagerAdapter.getCount() - 1) {
                    tutorialViewpager.setCurrentItem(tutorialViewpager.getCurrentItem() + 1);
                }
                break;
            case R.id.btn_dismiss:
            // The dismiss icon and the Close button share one path: both log a cancel tap and
            // finish with no transition.
            case R.id.tutorial_close_btn:
                AnalyticsLogicImpl.getInstance().setOperationLog(AnalyticsLogic.AnalyticsDisplayValue.HOME_TUTORIAL,
                        AnalyticsLogic.AnalyticsTargetValue.CANCEL_BUTTON, AnalyticsLogic.AnalyticsOperation.TAP);
                finish();
                overridePendingTransition(0, 0);
                break;
            default:
                break;
        }
    }

    /**
     * チュートリアルのページの内容を生成する。
     */
    private List<TutorialDetailContentsBean> createTutorialBeanList() {
        final String[] topText = new String[]{
                LocalizeUtil.localizable("Chom001"),
                LocalizeUtil.localizable("Chom002"),
                LocalizeUtil.localizable("Chom003"),
                LocalizeUtil.localizable("Chom004"),
                LocalizeUtil.localizable("Chom005"),
        };
        final String[] subText = new String[]{
                LocalizeUtil.localizable("Ihom001"),
                LocalizeUtil.localizable("Ihom002"),
                LocalizeUtil.localizable("Ihom003"),
                LocalizeUtil.localizable("Ihom004"),
                LocalizeUtil.localizable("Ihom005"),
        };
        // The three arrays must stay the same length. The loop runs to topText.length, so a
        // shorter subText or image array would throw ArrayIndexOutOfBoundsException.
        final int[] image = new int[]{
                R.drawable.img_tutorial_001,
                R.drawable.img_tutorial_002,
                R.drawable.img_tutorial_003,
                R.drawable.img_tutorial_004,
                R.drawable.img_tutorial_005,
        };
        final DisplayMetrics metrics = getResources().getDisplayMetrics();
        // Example: on a screen 1920 pixels high, 1920 × 0.4 = 768.0, and the cast gives 768; the
        // cast drops any fraction.
        final int imageSize = (int) (metrics.heightPixels * IMAGE_HEIGHT_RATE);

        List<TutorialDetailContentsBean> beanList = new ArrayList<>();
        for (int i = 0; i < topText.length; i++) {
            // Each page sets only the top text, the first sub text, the image and its size; the
            // other texts are null and both flags are false.
            beanList.add(new TutorialDetailContentsBean(topText[i], subText[i], null, null,
                    image[i], imageSize, null, false, false));
        }
        return beanList;
    }

    /**
     * ページ毎のフラグメントを生成する。Beanの値を引数として渡す。
     */
    private List<TutorialDetailContentsFragment> createTutorialFragmentList(List<TutorialDetailContentsBean> beanList) {
        List<TutorialDetailContentsFragment> viewList = new ArrayList<>();
        for (TutorialDetailContentsBean bean : beanList) {
            TutorialDetailContentsFragment fragment = new TutorialDetailContentsFragment();
            Bundle bundle = new Bundle();
            // Values go into the arguments bundle rather than into fields, so the framework keeps
            // them with the fragment when it is recreated.
            bundle.putString("TOP_TEXT", bean.getTopText());
            bundle.putString("SUB_TEXT1", bean.getSubText1());
            bundle.putString("SUB_TEXT2", bean.getSubText2());
            bundle.putString("SUB_TEXT3", bean.getSubText3());
            bundle.putInt("IMAGE", bean.getImage());
            bundle.putInt("IMAGE_SIZE", bean.getImageSize());
            bundle.putString("BOTTOM_TEXT", bean.getBottomText());
            bundle.putBoolean("ICON_FLAG", bean.getIconFlag());
            bundle.putBoolean("SUB_TEXT_FLAG", bean.getSubTextFlag());
            fragment.setArguments(bundle);
            viewList.add(fragment);
        }
        return viewList;
    }

    /**
     * 生成済みのフラグメントをページとして表示する。
     */
    public static class ViewPagerAdapter extends FragmentPagerAdapter {

        /**
         * The fragments are created up front, and getItem returns them as they are.
         * FragmentPagerAdapter calls getItem only when it has no fragment for that position yet.
         */
        private final List<TutorialDetailContentsFragment> viewList;

        public ViewPagerAdapter(FragmentManager fm, List<TutorialDetailContentsFragment> viewList) {
            super(fm);
            this.viewList = viewList;
        }

        @Override
        public Fragment getItem(int position) {
            return this.viewList.get(position);
        }

        @Override
        public int getCount() {
            // The count follows the list size, which is five here.
            return this.viewList.size();
        }
    }
}
