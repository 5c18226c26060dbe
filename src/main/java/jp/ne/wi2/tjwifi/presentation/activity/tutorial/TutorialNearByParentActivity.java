/*
 * Shows a two-page "near by" tutorial in a swipeable pager with a page indicator, a next/close
 * button with an icon, and a dismiss button, and can prompt for location permission on entry.
 * onCreate builds one TutorialNearByBean per page from parallel arrays of localized texts, flags
 * and image ids. It turns each bean into a TutorialNearByFragment that carries those values as
 * arguments and hands the list to ViewPagerAdapter. onPageSelected keeps the indicator, the button
 * label and the analytics log in step with the pager, while onClick and onBackPressed move between
 * pages or finish. A broadcast receiver registered in onCreate and removed in onDestroy lets
 * another part of the app close this screen.
 */
package jp.ne.wi2.tjwifi.presentation.activity.tutorial;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.ArrayList;
import java.util.List;

import jp.ne.wi2.tjwifi.R;
import jp.ne.wi2.tjwifi.common.log.Log;
import jp.ne.wi2.tjwifi.common.util.FontUtil;
import jp.ne.wi2.tjwifi.common.util.LocalizeUtil;
import jp.ne.wi2.tjwifi.presentation.Bean.tutorial.TutorialNearByBean;
import jp.ne.wi2.tjwifi.presentation.activity.common.ControlSwipeViewPager;
import jp.ne.wi2.tjwifi.presentation.activity.common.WizardViewPagerIndicator;
import jp.ne.wi2.tjwifi.presentation.fragment.home.top.LocationPermissionDialogFragment;
import jp.ne.wi2.tjwifi.presentation.fragment.home.top.LocationPermissionUnderSixDialogFragment;
import jp.ne.wi2.tjwifi.presentation.fragment.tutorial.TutorialNearByFragment;
import jp.ne.wi2.tjwifi.service.logic.aws.AnalyticsLogic;
import jp.ne.wi2.tjwifi.service.logic.aws.impl.AnalyticsLogicImpl;
import jp.ne.wi2.tjwifi.service.logic.core.Profile;

public class TutorialNearByParentActivity extends FragmentActivity implements ViewPager.OnPageChangeListener{

    /**
     * Fragments in page order; onCreate replaces this list, and the same list object is handed to
     * the adapter.
     */
    List<TutorialNearByFragment> viewList = new ArrayList<>();
    @BindView(R.id.tutorial_viewpager) ControlSwipeViewPager tutorialViewpager;
    @BindView(R.id.tutorial_indicator) WizardViewPagerIndicator tutorialIndicator;
    private ViewPagerAdapter mPagerAdapter;
    /**
     * Set in onCreate to the bound pager and indicator; the paging methods below go through these
     * fields.
     */
    private ControlSwipeViewPager mViewPager;
    private WizardViewPagerIndicator mWizardViewPagerIndicator;
    @BindView(R.id.tutorial_next_btn) TextView tutorialNextBtn;
    @BindView(R.id.btn_dismiss) Button btnDismiss;
    @BindView(R.id.tutorial_next_btn_icon) TextView tutorialNextBtnIcon;
    @BindView(R.id.tutorial_view_pager_indicator_layout) FrameLayout tutorialViewPagerIndicatorLayout;
    @BindView(R.id.tutorial_parent_layout) LinearLayout tutorialParentLayout;
    private BroadcastReceiver activityFinishBroadcastReceiver;
    /**
     * Last page reported by onPageSelected.
     */
    private int beforePosition = 0;
    private final static String LOG_TAG = TutorialDetailContentsActivity.class.getSimpleName();
    /**
     * Request code sent with the location permission request in showLocationPermissionDialog.
     */
    private static final int REQUEST_CODE_FOR_LOCATION_PERMISSION = 202;
    /**
     * Intent extra; when it is true and location permission is missing, onCreate opens the
     * permission dialog.
     */
    public static final String KEY_SHOW_LOCATION_DIALOG = "KEY_SHOW_LOCATION_DIALOG";

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        mWizardViewPagerIndicator.setCurrentPosition(position);
        // On the last page (index 1 of a count of 2) the button shows the Ccmn005 text and hides
        // its icon; on any other page it shows Ccmn008 with the icon.
        if (mViewPager.getCurrentItem() == mPagerAdapter.getCount() - 1){
            tutorialNextBtn.setText(LocalizeUtil.localizable("Ccmn005"));
            tutorialNextBtnIcon.setVisibility(View.GONE);
        }else {
            tutorialNextBtn.setText(LocalizeUtil.localizable("Ccmn008"));
            tutorialNextBtnIcon.setVisibility(View.VISIBLE);
        }
        // This runs on every page change, including changes made through setCurrentItem by the
        // next button or by back, so those changes are logged as swipes as well.
        AnalyticsLogicImpl.getInstance().setOperationLog(AnalyticsLogic.AnalyticsDisplayValue.NEAR_BY_TUTORIAL,
                AnalyticsLogic.AnalyticsTargetValue.DISPLAY,
                AnalyticsLogic.AnalyticsOperation.SWIPE);
        beforePosition = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy; the null check inside keeps a second call from
        // registering another receiver.
        registerActivityFinishReceiver();
        setContentView(R.layout.activity_parent_tutorial_nearby);
        // Must run before any bound field is used below; until then those fields are null.
        ButterKnife.bind(this);
        // 255 is the maximum alpha, so the background drawable is drawn fully opaque.
        tutorialParentLayout.getBackground().setAlpha(255);

        // Parallel arrays indexed by page: entry i of each one describes page i, and every array
        // must hold exactly as many entries as the loop below reads.
        String[] topText = new String[]{
                LocalizeUtil.localizable("Inby001"),
                LocalizeUtil.localizable("Inby007"),
        };
        String[] subText = new String[]{
                LocalizeUtil.localizable("Inby002") + "\n\n" + LocalizeUtil.localizable("Inby003"),
                LocalizeUtil.localizable("Inby008")
        };
        // Page 1 has no bottom text, which matches the false entry in hasBottomText.
        String[] bottomText = new String[]{
                LocalizeUtil.localizable("Inby004"),
                null,
        };
        boolean[] hasBottomText = new boolean[]{
                true,
                false,
        };
        boolean[] isLargeSubText = new boolean[]{
                false,
                true,
        };
        int[] imgId = new int[]{
                R.drawable.img_tutorial_010,
                R.drawable.img_tutorial_012,
        };
        // The pager starts on page 0 and onPageSelected does not fire for that first page, so the
        // first-page label is set here by hand.
        tutorialNextBtn.setText(LocalizeUtil.localizable("Ccmn008"));

        // Both views use the typeface loaded from assets, which lets their text render the glyphs
        // that font provides.
        btnDismiss.setTypeface(FontUtil.getTypefaceFromAssets(this));
        tutorialNextBtnIcon.setTypeface(FontUtil.getTypefaceFromAssets(this));

        List<TutorialNearByBean> tutorialNearByBeanList = new ArrayList<>();
        TutorialNearByBean tutorialNearByBean;
        // The bound of 2 is fixed; adding a page means extending all six arrays and this bound
        // together.
        for (int i = 0;i < 2;i++){
            tutorialNearByBean = new TutorialNearByBean(
                    i,
                    topText[i],
                    subText[i],
                    bottomText[i],
                    hasBottomText[i],
                    isLargeSubText[i],
                    imgId[i]
            );
            tutorialNearByBeanList.add(tutorialNearByBean);
        }
        viewList = createTutorialFragmentList(tutorialNearByBeanList);

        // The adapter's page count is the size of viewList, here 2.
        this.mPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager(), tutorialNextBtn, viewList);

        this.mViewPager = tutorialViewpager;
        this.mViewPager.setAdapter(this.mPagerAdapter);
        // Registers this activity so that onPageSelected runs on each page change.
        this.mViewPager.setOnPageChangeListener(this);

        this.mWizardViewPagerIndicator = tutorialIndicator;
        // Sizes the indicator from the adapter, so the indicator and the pager agree on the number
        // of pages.
        this.mWizardViewPagerIndicator.setCount(mPagerAdapter.getCount());

        //位置情報ダイアログ表示指定かつ位置情報パーミッション未許可
        if (getIntent().getBooleanExtra(KEY_SHOW_LOCATION_DIALOG, false) && isShowLocationPermissionDialog()) {
            // Clears the first-touch flag and saves the profile before a permission dialog is
            // shown.
            Profile.setFirstTouch(false);
            Profile.flush();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                showLocationPermissionDialog();
            } else {
                showLocationPermissionUnderSixDialog();
            }
        }
    }

    public void slideNextViewPager(){
        // On page 0 this moves to page 1; on the last page the tap finishes the activity in
        // onClick instead, so this is not reached from there.
        if(mViewPager.getCurrentItem() < mPagerAdapter.getCount()){
            mViewPager.setCurrentItem(mViewPager.getCurrentItem()+1);
        }
    }

    /**
     * True when the page index grows, e.g. (0, 1) gives true and (1, 0) gives false.
     */
    private boolean isLeftSwipe(int bPage,int aPage){
        return bPage < aPage;
    }

    public boolean slideBackViewPager(){
        // Returns false on the first page so that the caller can fall back to the default back
        // behaviour.
        if(mViewPager.getCurrentItem() == 0){
            return false;
        }else{
            mViewPager.setCurrentItem(mViewPager.getCurrentItem()-1);
            return true;
        }
    }

    @Override
    public void onBackPressed() {
        // Back from page 1 returns to page 0 and uses up the press; back from page 0 closes the
        // screen.
        if(slideBackViewPager()){
        }else{
            super.onBackPressed();
            finish();
            // Passing 0 for both animations removes the exit transition.
            overridePendingTransition(0,0);
        }
    }

    @OnClick({R.id.tutorial_next_btn, R.id.tutorial_next_btn_icon, R.id.btn_dismiss})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tutorial_next_btn:
            // The label and its icon act as one button and share one branch.
            case R.id.tutorial_next_btn_icon:

                // On the last page the button acts as close and is logged as a cancel tap; on
                // earlier pages it advances and is logged as next.
                if(mViewPager.getCurrentItem() == mPagerAdapter.getCount() - 1){
                    // 閉じる
                    AnalyticsLogicImpl.getInstance().setOperationLog(AnalyticsLogic.AnalyticsDisplayValue.NEAR_BY_TUTORIAL,
                            AnalyticsLogic.AnalyticsTargetValue.CANCEL_BUTTON,
                            AnalyticsLogic.AnalyticsOperation.TAP);
                    finish();
                }else{
                    // 次へ
                    AnalyticsLogicImpl.getInstance().setOperationLog(AnalyticsLogic.AnalyticsDisplayValue.NEAR_BY_TUTORIAL,
                            AnalyticsLogic.AnalyticsTargetValue.NEXT_BUTTON,
                            AnalyticsLogic.AnalyticsOperation.TAP);
                    slideNextViewPager();
                }
                break;
            // Dismiss closes from any page, without stepping back through the pages.
            case R.id.btn_dismiss:
                // 閉じる
                AnalyticsLogicImpl.getInstance().setOperationLog(AnalyticsLogic.AnalyticsDisplayValue.NEAR_BY_TUTORIAL,
                        AnalyticsLogic.AnalyticsTargetValue.CANCEL_BUTTON,
                        AnalyticsLogic.AnalyticsOperation.TAP);
                finish();
                break;
            default:
                break;
        }
    }


    /**
     * Builds the fragments in the same order as the beans, one fragment per bean.
     */
    private List<TutorialNearByFragment> createTutorialFragmentList(List<TutorialNearByBean> tutorialNearByBeanList){

        List<TutorialNearByFragment> viewList = new ArrayList<>();

        for (TutorialNearByBean tutorialNearByBean : tutorialNearByBeanList){
            TutorialNearByFragment tutorialNearByFragment = new TutorialNearByFragment();
            // The values travel as fragment arguments rather than through a constructor, so a
            // fragment the framework recreates keeps the same data.
            Bundle bundle = new Bundle();
            bundle.putString("TOP_TEXT", tutorialNearByBean.getTopText());
            bundle.putString("SUB_TEXT", tutorialNearByBean.getSubText());
            bundle.putString("BOTTOM_TEXT", tutorialNearByBean.getBottomText());
            bundle.putBoolean("HAS_BOTTOM_TEXT", tutorialNearByBean.getHasBottomText());
            bundle.putBoolean("IS_LARGE_SUB_TEXT", tutorialNearByBean.getIsLargeSubText());
            bundle.putInt("IMG_ID", tutorialNearByBean.getImgId());
            tutorialNearByFragment.setArguments(bundle);
            viewList.add(tutorialNearByFragment);
        }

        return viewList;
    }

    @Override
    protected void onDestroy() {
        // Unregistering a receiver that is not registered throws, so the null check and the reset
        // keep this to one call; the application context matches the one used to register.
        if (activityFinishBroadcastReceiver != null) {
            getApplicationContext().unregisterReceiver(activityFinishBroadcastReceiver);
            activityFinishBroadcastReceiver = null;
        }
        super.onDestroy();
    }

    /**
     * アクティビティを終了するBroadcast受信リスナー
     */
    private void registerActivityFinishReceiver() {
        if (activityFinishBroadcastReceiver == null) {
            // Finishes this activity only for the app's finish action and ignores any other
            // intent.
            activityFinishBroadcastReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if ("jp.ne.wi2.tjwifi.FINISH_ACTIVITY_ACTION".equals(intent.getAction())) {
                        Log.d(LOG_TAG, "onReceived:FINISH_ACTIVITY_ACTION");
                        TutorialNearByParentActivity.this.finish();
                    }
                }
            };

            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("jp.ne.wi2.tjwifi.FINISH_ACTIVITY_ACTION");
            // RECEIVER_NOT_EXPORTED limits delivery to broadcasts that come from this app.
            ContextCompat.registerReceiver(getApplicationContext(), activityFinishBroadcastReceiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
        }
    }

    /**
     * Serves the fragments built in onCreate by position; FragmentPagerAdapter asks getItem only
     * when no fragment for that position is already held by the FragmentManager.
     */
    public static class ViewPagerAdapter extends FragmentPagerAdapter {

        private List<TutorialNearByFragment> viewList = new ArrayList<>();
        private TutorialNearByFragment primary;

        public ViewPagerAdapter(FragmentManager fm, View tutorialNextButton, List<TutorialNearByFragment> viewList){
            super(fm);
            this.viewList = viewList;
            primary = null;
        }



        @Override
        public Fragment getItem(int position) {
            // List.get throws for a position outside 0..size-1, so the position must stay below
            // getCount.
            Fragment fragment = this.viewList.get(position);

            if (fragment == null) {
                return null;
            } else {
                return fragment;
            }
        }

        @Override
        public int getCount() {
            return this.viewList.size();
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            // Keeps a reference to the fragment currently shown and reassigns it only when the
            // page changes.
            if (primary != object) {
                primary = (TutorialNearByFragment) object;
            }

            // The superclass call is still needed so that FragmentPagerAdapter can mark which
            // fragment is current.
            super.setPrimaryItem(container, position, object);
        }
    }
    /**
     * 位置情報パーミッション確認
     */
    private Boolean isShowLocationPermissionDialog(){
        // True only on API 23 or later when fine or coarse location is not granted; below API 23
        // permissions are granted at install, so it returns false.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                        || ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED);
    }


    /**
     * ロケーションパーミッションダイアログ表示
     */
    public void showLocationPermissionDialog() {
        LocationPermissionDialogFragment fragment = new LocationPermissionDialogFragment();
        // The dialog goes through the platform fragment manager, not the support one; show commits
        // later, so the listener set below is in place before the user can tap.
        fragment.show(this.getFragmentManager(), LocationPermissionDialogFragment.class.getSimpleName());
        fragment.setListener(new LocationPermissionDialogFragment.onClickLocationPermissionDialogButtonInterface.onClickNextListener() {
            @Override
            public void pushNextButton() {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // Asks for both location permissions in one request, tagged with
                    // REQUEST_CODE_FOR_LOCATION_PERMISSION (202).
                    requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, REQUEST_CODE_FOR_LOCATION_PERMISSION);
                }
            }
        });
    }

    /**
     * ロケーションパーミッションダイアログ表示（6.0未満）
     */
    public void showLocationPermissionUnderSixDialog() {
        LocationPermissionUnderSixDialogFragment fragment = new LocationPermissionUnderSixDialogFragment();
        fragment.show(this.getFragmentManager(), LocationPermissionUnderSixDialogFragment.class.getSimpleName());
        fragment.setListener(new LocationPermissionUnderSixDialogFragment.onClickLocationPermissionDialogButtonInterface.onClickNextListener() {
            @Override
            public void pushNextButton() {
                // Below API 23 there is no runtime permission to request, so the button opens the
                // system location settings screen instead.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    //位置情報サービスをONにするintent
                    Intent intent = new Intent();
                    intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivity(intent);
                }
            }
        });
    }
}
