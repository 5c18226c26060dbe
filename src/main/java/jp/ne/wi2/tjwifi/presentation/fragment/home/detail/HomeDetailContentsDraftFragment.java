/*
 * Shows the detail page for one content item. newInstance stores the item, onCreateView inflates
 * the layout and binds the view fields, and onViewCreated fills those views from the item,
 * restoring it from saved state if it is missing. onClick handles taps on the map, the more-info
 * row and the summary text. The fields are shared through a fixed order: ButterKnife.bind must run
 * before any view field is touched, and onAttach sets the scroll listener before the scroll
 * callback can use it. parentActivity.rollControlFlag is shared with the hosting activity and
 * stops a second launch from repeated taps.
 */
package jp.ne.wi2.tjwifi.presentation.fragment.home.detail;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import jp.ne.wi2.tjwifi.R;
import jp.ne.wi2.tjwifi.common.consts.Type;
import jp.ne.wi2.tjwifi.common.util.FontUtil;
import jp.ne.wi2.tjwifi.common.util.LocalizeUtil;
import jp.ne.wi2.tjwifi.common.util.StringUtil;
import jp.ne.wi2.tjwifi.kotlin.BaseDetailContents;
import jp.ne.wi2.tjwifi.kotlin.CommonFacade;
import jp.ne.wi2.tjwifi.kotlin.CommonFacadeDefaultImpl;
import jp.ne.wi2.tjwifi.presentation.activity.common.ObservableScrollView;
import jp.ne.wi2.tjwifi.presentation.activity.common.OnFragmentScrollListener;
import jp.ne.wi2.tjwifi.presentation.activity.common.WebViewActivity;
import jp.ne.wi2.tjwifi.presentation.fragment.home.detail.base.HomeDetailBaseFragment;
import jp.ne.wi2.tjwifi.service.logic.aws.AnalyticsLogic;
import jp.ne.wi2.tjwifi.service.logic.aws.impl.AnalyticsLogicImpl;

/**
 * Contents Draft page
 */
public class HomeDetailContentsDraftFragment extends HomeDetailBaseFragment {

    public CommonFacade commonFacade = new CommonFacadeDefaultImpl();

    /**
     * Root layout of the page, painted with the base white color in onViewCreated.
     */
    @BindView(R.id.fragment_home_detail_contents_draft)
    LinearLayout fragmentHomeDetailContentsDraft;

    /**
     * Holder for the main image, sized in onViewCreated to the screen width with a height of three
     * quarters of that width.
     */
    @BindView(R.id.home_detail_contents_draft_mainimage_layout)
    LinearLayout homeDetailContentsDraftMainImageLayout;
    @BindView(R.id.home_detail_contents_draft_mainimage)
    ImageView homeDetailContentsDraftMainImage;
    @BindView(R.id.home_detail_contents_draft_time)
    TextView homeDetailContentsDraftTime;
    @BindView(R.id.home_detail_contents_draft_wifi_icon)
    TextView homeDetailContentsDraftWiFiIcon;
    @BindView(R.id.home_detail_contents_draft_user)
    TextView homeDetailContentsDraftUser;
    @BindView(R.id.home_detail_contents_draft_ap)
    LinearLayout homeDetailContentsDraftAp;
    @BindView(R.id.home_detail_contents_draft_body_title)
    TextView homeDetailContentsDraftBodyTitle;
    @BindView(R.id.home_detail_contents_draft_body_text)
    TextView homeDetailContentsDraftBodyText;
    /**
     * Gradient overlay on the summary text. It is hidden once the text is laid out in fewer than 3
     * lines, or when the user taps the text area to expand it.
     */
    @BindView(R.id.home_detail_contents_draft_body_text_gradation)
    View homeDetailContentsDraftBodyTextGradation;
    /**
     * Tappable frame around the summary text; a tap on it removes the line limit and hides the
     * gradient.
     */
    @BindView(R.id.home_detail_contents_draft_body_text_area)
    FrameLayout homeDetailContentsDraftBodyTextArea;

    @BindView(R.id.home_detail_contents_draft)
    LinearLayout homeDetailContentsDraft;
    @BindView(R.id.home_detail_contents_draft_adress_layout)
    LinearLayout homeDetailContentsAddressLayout;
    @BindView(R.id.home_detail_contents_draft_adress_adress)
    TextView homeDetailContentsDraftAddressAddress;
    @BindView(R.id.home_detail_contents_draft_map_filter)
    LinearLayout homeDetailContentsDraftMapFilter;
    @BindView(R.id.home_detail_contents_draft_map_filter_message)
    TextView homeDetailContentsDraftMapFilterMessage;
    @BindView(R.id.home_detail_contents_draft_map)
    ImageView homeDetailContentsDraftMap;
    @BindView(R.id.home_detail_contents_draft_time_text)
    TextView homeDetailContentsDraftTimeText;
    @BindView(R.id.home_detail_contents_draft_time_line)
    View homeDetailContentsDraftTimeLine;
    @BindView(R.id.home_detail_contents_draft_time_layout)
    LinearLayout homeDetailContentsDraftTimeLayout;
    @BindView(R.id.home_detail_contents_draft_call_text)
    TextView homeDetailContentsDraftCallText;
    @BindView(R.id.home_detail_contents_draft_call_line)
    View homeDetailContentsDraftCallLine;
    @BindView(R.id.home_detail_contents_draft_call_layout)
    LinearLayout homeDetailContentsDraftCallLayout;
    @BindView(R.id.home_detail_contents_draft_moreinfo_text)
    TextView homeDetailContentsDraftMoreInfoText;
    @BindView(R.id.home_detail_contents_draft_moreinfo_line)
    View homeDetailContentsDraftMoreInfoLine;
    @BindView(R.id.home_detail_contents_draft_moreinfo_layout)
    LinearLayout homeDetailContentsDraftMoreInfoLayout;
    @BindView(R.id.home_detail_contents_draft_body_time_title)
    TextView homeDetailContentsDraftBodyTimeTitle;
    @BindView(R.id.home_detail_contents_draft_body_call_title)
    TextView homeDetailContentsDraftBodyCallTitle;
    @BindView(R.id.home_detail_contents_draft_body_moreinfo_title)
    TextView homeDetailContentsDraftBodyMoreInfoTitle;
    /**
     * Scroll view whose vertical scroll changes are passed on to the hosting activity through
     * listener.
     */
    @BindView(R.id.home_detail_contents_draft_scroll)
    ObservableScrollView homeDetailContentsScroll;
    private static final String LOG_TAG = HomeDetailContentsDraftFragment.class.getSimpleName();

    /**
     * Set in onAttach only when the activity implements OnFragmentScrollListener; otherwise it
     * stays null.
     */
    public OnFragmentScrollListener listener;

    /**
     * インスタンスを返す.
     * @param contents コンテンツ情報
     * @return Contents Detail Fragment
     */
    public static HomeDetailContentsDraftFragment newInstance(BaseDetailContents contents) {
        // The item is put straight into the field instead of an arguments Bundle. After the
        // fragment is recreated, contents is null and onViewCreated has to restore it from the
        // saved state.
        final HomeDetailContentsDraftFragment  fragment = new HomeDetailContentsDraftFragment();

        fragment.contents = contents;

        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // If the activity does not implement the interface, the ClassCastException is
            // swallowed and listener is left as it was.
            listener = (OnFragmentScrollListener) activity;
        } catch (ClassCastException e) {
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment's view is added to the container by the
        // fragment manager, not by the inflater.
        final View view = inflater.inflate(R.layout.fragment_home_detail_contents_draft, container, false);
        ButterKnife.bind(this, view);
        // The listener is never removed, so it runs after every layout pass. Once the text reports
        // fewer than 3 lines, for example a 2-line summary, the gradient is hidden, and nothing in
        // this code shows it again.
        homeDetailContentsDraftBodyText.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if(homeDetailContentsDraftBodyText.getLineCount() < 3) {
                    homeDetailContentsDraftBodyTextGradation.setVisibility(View.GONE);
                }
            }
        });
        return view;
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // With no item and no saved state, the method returns early and leaves every view as
        // inflated. With saved state, the base class rebuilds contents before anything below reads
        // it.
        if(this.contents == null) {
            if (savedInstanceState == null) {
                return;
            }
            super.restoreSavedInstanceState(savedInstanceState);
        }

        fragmentHomeDetailContentsDraft.setBackgroundColor(this.getResources().getColor(R.color.color_base_white));

        // 画面サイズを取得
        Display disp = getActivity().getWindowManager().getDefaultDisplay();
        // The default display size in pixels; only point.x, the width, is used for sizing below.
        Point point = new Point();
        disp.getSize(point);

        // 画像の比率に合わせる
        homeDetailContentsDraftMainImageLayout.setLayoutParams(new LinearLayout.LayoutParams(point.x, (int) (point.x * 0.75)));

        // Only when the contents kbn is not "1" is the image view itself forced to the same size
        // as its holder. For a width of 1080 that gives 1080 × 810. With "1" the image keeps its
        // own layout params.
        if(!"1".equals(this.contents.getContentsKbn())) {
            homeDetailContentsDraftMainImage.setLayoutParams(new LinearLayout.LayoutParams(point.x, (int) (point.x * 0.75)));
        }
        // Only the first image path is shown, so the item's image list must hold at least one
        // entry.
        super.displayImage(this.contents, homeDetailContentsDraftMainImageLayout, homeDetailContentsDraftMainImage, this.contents.getImageFilePath().get(0), false);

        homeDetailContentsDraftBodyTitle.setText(this.contents.getContentsTitle());
        homeDetailContentsDraftTime.setText(this.contents.getElapsedTime());

        // AP icon
        if(Type.ContentsType.AP.equals(this.contents.getContentsType())) {
            // For AP items the icon row is shown, using an icon font loaded from assets and a
            // localized label; for other types the row is removed.
            homeDetailContentsDraftAp.setVisibility(View.VISIBLE);
            homeDetailContentsDraftWiFiIcon.setTypeface(FontUtil.getTypefaceFromAssets(getActivity()));
            homeDetailContentsDraftUser.setText(LocalizeUtil.localizable("Idtl014"));
        }else {
            homeDetailContentsDraftAp.setVisibility(View.GONE);
        }


        // 一言カード
        if(StringUtil.isBlank(this.contents.getContentsSummaryMessage())) {
            // A blank summary removes both the text and its tap area, so the expand click can only
            // happen when there is text.
            homeDetailContentsDraftBodyText.setVisibility(View.GONE);
            homeDetailContentsDraftBodyTextArea.setVisibility(View.GONE);
        }else{
            homeDetailContentsDraftBodyText.setText(this.contents.getContentsSummaryMessage());
        }

        // 住所の表示
        if(StringUtil.isBlank(this.contents.getAddress())) {
            // Only the address text is hidden when blank; its surrounding layout stays visible.
            homeDetailContentsDraftAddressAddress.setVisibility(View.GONE);
        }else{
            homeDetailContentsDraftAddressAddress.setText(this.contents.getAddress());
        }

        //施設営業時間の表示
        if(StringUtil.isBlank(this.contents.getBusinessHours())) {
            // Each optional row below (hours, phone, more info) hides both its divider line and
            // its layout when the value is blank, so no empty row or stray line remains.
            homeDetailContentsDraftTimeLine.setVisibility(View.GONE);
            homeDetailContentsDraftTimeLayout.setVisibility(View.GONE);
        }else{
            homeDetailContentsDraftTimeText.setText(this.contents.getBusinessHours());
        }
        //電話番号の表示
        if(StringUtil.isBlank(this.contents.getTel())) {
            homeDetailContentsDraftCallLine.setVisibility(View.GONE);
            homeDetailContentsDraftCallLayout.setVisibility(View.GONE);
        }else{
            homeDetailContentsDraftCallText.setText(this.contents.getTel());
        }
        // もっと詳しくの表示
        if(StringUtil.isBlank(this.contents.getMoreInfoUrl())) {
            homeDetailContentsDraftMoreInfoLine.setVisibility(View.GONE);
            homeDetailContentsDraftMoreInfoLayout.setVisibility(View.GONE);
        }else{
            homeDetailContentsDraftMoreInfoText.setText(this.contents.getMoreInfoUrl());
        }

        // 多言語対応
        homeDetailContentsDraftBodyTimeTitle.setText(LocalizeUtil.localizable("Idtl005")); // 営業時間のタイトル
        homeDetailContentsDraftBodyCallTitle.setText(LocalizeUtil.localizable("Idtl006")); // 電話番号のタイトル
        homeDetailContentsDraftBodyMoreInfoTitle.setText(LocalizeUtil.localizable("Cdtl001")); // 詳しくはこちらのタイトル

        //GoogleMapの表示
        int mapImageHeight = point.x / 3;
        // The map is one third of the screen width tall, for example 360 for a width of 1080, and
        // the same height is passed to the base class, which loads the map image into this view
        // and uses the filter layout and message.
        homeDetailContentsDraftMap.setMinimumHeight(mapImageHeight);
        super.displayGoogleMapImage(this.contents, homeDetailContentsDraftMap, homeDetailContentsDraftMapFilter, homeDetailContentsDraftMapFilterMessage, mapImageHeight);

        // スクロール検知時にバー操作
        homeDetailContentsScroll.setOnScrollViewListener(new ObservableScrollView.ScrollViewListener() {
            @SuppressFBWarnings("UWF_FIELD_NOT_INITIALIZED_IN_CONSTRUCTOR")
            @Override
            public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {
                // Only the new and old vertical positions are forwarded; the horizontal values are
                // dropped.
                listener.onScrollChange(scrollView, y, oldy);
            }
        });

    }

    /**
     * One handler serves the three views named in the annotation, told apart by view id.
     */
    @OnClick({R.id.home_detail_contents_draft_map, R.id.home_detail_contents_draft_moreinfo_layout, R.id.home_detail_contents_draft_body_text_area})
    public void onClick(View view){
        switch (view.getId()) {
            case R.id.home_detail_contents_draft_map:
                // The first tap sets the parent's flag, and later taps on the map or more-info row
                // are then ignored. This file only sets the flag and never clears it.
                if(!parentActivity.rollControlFlag) {
                    parentActivity.rollControlFlag = true;
                    Intent intent = super.createMapsChooserIntent();
                    // When no installed app can handle the chooser intent, nothing is started, but
                    // the tap is still logged and the flag stays set.
                    if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivityForResult(intent, 0);
                        getActivity().overridePendingTransition(R.animator.slide_in_bottom, R.animator.fixing);
                    }
                    AnalyticsLogicImpl.getInstance().setOperationLog(AnalyticsLogic.AnalyticsDisplayValue.DETAIL, AnalyticsLogic.AnalyticsTargetValue.MAP_BUTTON, AnalyticsLogic.AnalyticsOperation.TAP);
                }
                break;
            case R.id.home_detail_contents_draft_moreinfo_layout: // もっと詳しくクリック時
                // This branch is reached only when the more-info row is visible, which needs a
                // non-blank URL.
                if(!parentActivity.rollControlFlag) { // 押下後はロック
                    parentActivity.rollControlFlag = true;

                    String url = this.contents.getMoreInfoUrl();
                    // URLs containing this host string are opened by the system's view handler.
                    // All others open in WebViewActivity with the title, URL, display type and the
                    // recommend, sponsor and original-content ids as extras.
                    if(url.contains("pastas.jp/")) {
                        Uri uri = Uri.parse(url);
                        Intent intent = new Intent(Intent.ACTION_VIEW,
                                uri);
                        startActivity(intent);
                    }else {
                        Intent intent = new Intent(getActivity(), WebViewActivity.class);
                        intent.putExtra("title", this.contents.getContentsTitle());
                        intent.putExtra("url", url);
                        intent.putExtra(WebViewActivity.EXTRA_DISPLAY_TYPE,
                                WebViewActivity.displayTypeMoreInfoUrl);
                        intent.putExtra(WebViewActivity.EXTRA_RECOMMEND_ID, this.contents.getRecommendId());
                        intent.putExtra(WebViewActivity.EXTRA_SPONSOR_ID, this.contents.getSponsorId());
                        intent.putExtra(WebViewActivity.EXTRA_ORG_CONTENTS_ID, this.contents.getOrgContentsId());
                        startActivityForResult(intent, 0);
                        getActivity().overridePendingTransition(R.animator.slide_in_bottom, R.animator.fixing);
                    }
                    AnalyticsLogicImpl.getInstance().setOperationLog(AnalyticsLogic.AnalyticsDisplayValue.DETAIL, AnalyticsLogic.AnalyticsTargetValue.MORE_INFO_BUTTON, AnalyticsLogic.AnalyticsOperation.TAP);
                }
                break;
            case R.id.home_detail_contents_draft_body_text_area:
                // A max of 10000 lines lets the whole summary show; the gradient is hidden at the
                // same time because the text is no longer cut off.
                homeDetailContentsDraftBodyText.setMaxLines(10000);//もっと見るボタン押下時
                homeDetailContentsDraftBodyTextGradation.setVisibility(View.GONE);
        }
    }
}
