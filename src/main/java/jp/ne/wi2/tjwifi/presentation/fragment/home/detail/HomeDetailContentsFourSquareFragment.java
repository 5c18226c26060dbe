/*
 * Shows the detail page for one content item. It fills in the title, elapsed time, an optional
 * more-info link and address, a horizontal row of images each half the screen width, and a map
 * image a third of the screen width high. newInstance hands the contents to the fragment,
 * onCreateView inflates the layout and binds the fields, and onViewCreated fills them, restoring
 * the contents from saved state if needed. Taps on the more-info row open a web view, and taps on
 * the map open a maps chooser. Both are gated by the parent activity's rollControlFlag and are
 * logged. Vertical scroll changes are forwarded to the host activity through listener.
 */
package jp.ne.wi2.tjwifi.presentation.fragment.home.detail;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.util.List;

import jp.ne.wi2.tjwifi.R;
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

public class HomeDetailContentsFourSquareFragment extends HomeDetailBaseFragment {
  /** ログ用タグ */
  private static final String LOG_TAG = "HomeDetailContentsFourSquareFragment";

  /**
   * The fields below are null until ButterKnife.bind runs in onCreateView. Each one is looked up
   * by the id in its annotation.
   */
  @BindView(R.id.home_detail_contents_four_square)
  LinearLayout homeDetailContentsFourSquare;
  @BindView(R.id.home_detail_contents_caroucel_image)
  LinearLayout homeDetailContentsCarouselImage;
  @BindView(R.id.home_detail_contents_four_square_body_title)
  TextView homeDetailContentsFourSquareBodyTitle;
  @BindView(R.id.home_detail_contents_four_square_time)
  TextView homeDetailContentsFourSquareTime;
  @BindView(R.id.home_detail_contents_four_square_adress_layout)
  LinearLayout homeDetailContentsFourSquareAddressLayout;
  @BindView(R.id.home_detail_contents_four_square_address_line)
  View homeDetailContentsFourSquareAddressLine;
  @BindView(R.id.home_detail_contents_four_square_adress_adress)
  TextView homeDetailContentsFourSquareAddressAddress;
  @BindView(R.id.home_detail_contents_four_square_body_moreinfo_title)
  TextView homeDetailContentsFourSquareBodyMoreInfoTitle;
  @BindView(R.id.home_detail_contents_four_square_moreinfo_layout)
  LinearLayout homeDetailContentsFourSquareMoreInfoLayout;
  @BindView(R.id.home_detail_contents_four_square_moreinfo_line)
  View homeDetailContentsFourSquareMoreInfoLine;
  @BindView(R.id.home_detail_contents_four_square_moreinfo_text)
  TextView homeDetailContentsFourSquareMoreInfoText;
  @BindView(R.id.fragment_home_detail_contents_four_square)
  LinearLayout fragmentHomeDetailContentsFourSquare;
  @BindView(R.id.home_detail_contents_four_square_scroll)
  ObservableScrollView homeDetailContentsScroll;
  @BindView(R.id.home_detail_contents_four_square_map)
  ImageView homeDetailContentsFourSquareMap;
  @BindView(R.id.home_detail_contents_four_square_map_filter)
  LinearLayout homeDetailContentsFourSquareMapFilter;
  @BindView(R.id.home_detail_contents_four_square_map_filter_message)
  TextView homeDetailContentsFourSquareMapFilterMessage;

  /**
   * スクロール検出リスナー
   */
  public OnFragmentScrollListener listener;

  /** TJWi-Fiアプリに対する共通的な処理を行う */
  public CommonFacade commonFacade = new CommonFacadeDefaultImpl();

  /**
   * Android recreates fragments through this public no-argument constructor, so the data is passed
   * through newInstance instead.
   */
  public HomeDetailContentsFourSquareFragment() {
  }

  /**
   * @param contents コンテンツ情報
   * @return 当クラスのインスタンス
   */
  public static HomeDetailContentsFourSquareFragment newInstance(BaseDetailContents contents) {
    // contents is set on the field and not put into an arguments bundle, so a recreated instance
    // starts with contents null and onViewCreated must restore it from saved state.
    HomeDetailContentsFourSquareFragment fragment = new HomeDetailContentsFourSquareFragment();
    fragment.contents = contents;
    return fragment;
  }

  /**
   * Fragmentがアタッチされる度に呼ばれるライフサイクル
   *
   * @param context context
   */
  @Override
  public void onAttach(Activity context) {
    super.onAttach(context);
    try {
      // A host activity that does not implement the interface throws ClassCastException here,
      // which is swallowed and leaves listener unchanged.
      listener = (OnFragmentScrollListener) context;
    } catch (ClassCastException e) {
      // no op
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // attachToRoot is false because the fragment manager adds the returned view to the container
    // itself.
    View view = inflater.inflate(
        R.layout.fragment_home_detail_contents_four_square, container, false);
    // Binding must happen before onViewCreated, which reads every bound field.
    ButterKnife.bind(this, view);
    return view;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // 再生成時処理
    // コンテンツ情報が無い場合、退避していた状態から取得する
    if (contents == null) {
      // With neither contents nor saved state, the views keep their layout defaults and no
      // listeners are set.
      if (savedInstanceState == null) {
        // コンテンツ情報が取得できなかった場合は何もしない
        return;
      }
      // 退避していたコンテンツ情報を元に戻す
      super.restoreSavedInstanceState(savedInstanceState);
    }
    // 背景色を設定
    fragmentHomeDetailContentsFourSquare.setBackgroundColor(getResources().getColor(R.color.color_base_white));
    homeDetailContentsFourSquareBodyTitle.setText(contents.getContentsTitle());
    homeDetailContentsFourSquareTime.setText(contents.getElapsedTime());
    // 詳しく見る リンク
    if (StringUtil.isBlank(contents.getMoreInfoUrl())) {
      homeDetailContentsFourSquareMoreInfoLine.setVisibility(View.GONE);
      homeDetailContentsFourSquareMoreInfoLayout.setVisibility(View.GONE);
    } else {
      homeDetailContentsFourSquareMoreInfoText.setText(contents.getMoreInfoUrl());
    }
    // 住所
    if (StringUtil.isBlank(contents.getAddress())) {
      // Only the address text is hidden. Its layout and divider line stay visible.
      homeDetailContentsFourSquareAddressAddress.setVisibility(View.GONE);
    } else {
      homeDetailContentsFourSquareAddressAddress.setText(contents.getAddress());
    }
    Display display = getActivity().getWindowManager().getDefaultDisplay();
    Point size = new Point();
    display.getSize(size);
    // The map height is one third of the display width, for example 1080 px wide gives 360. The
    // same value is passed to displayGoogleMapImage.
    int height = size.x / 3;
    homeDetailContentsFourSquareMap.setMinimumHeight(height);

    // 画像表示処理
    List<String> imageFilePath = contents.getImageFilePath();
    // let's make in space
    LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams((size.x / 2) - 10, (size.x / 2) - 10);
    params1.setMargins(10, 0, 0, 0);
    // now just draw the images dynamically
    for (int j = 0 ; j < imageFilePath.size(); j++) {
      ImageView imageView = new ImageView(getContext());
      imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
      // image padding in table cell
      if (j == 0) {
        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams((size.x / 2) - 10, (size.x / 2) - 10);
        params2.setMargins(0, 0, 0, 0);
        imageView.setLayoutParams(params2);
      } else {
        imageView.setLayoutParams(params1);
      }
      // The index j is passed along with the path so displayImage knows which image of the list it
      // is loading.
      displayImage(contents, imageView, contents.getImageFilePath().get(j), j);
      // add the image into linear layout
      homeDetailContentsCarouselImage.addView(imageView);
    }
    homeDetailContentsFourSquareBodyMoreInfoTitle.setText(LocalizeUtil.localizable("Cdtl001"));
    // 地図マップ
    displayGoogleMapImage(contents, homeDetailContentsFourSquareMap, homeDetailContentsFourSquareMapFilter, homeDetailContentsFourSquareMapFilterMessage, height);
    // 垂直自動スクロール用の処理
    homeDetailContentsScroll.setOnScrollViewListener(new ObservableScrollView.ScrollViewListener() {
      @SuppressFBWarnings("UWF_FIELD_NOT_INITIALIZED_IN_CONSTRUCTOR")
      @Override
      public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {
        // Only the vertical positions y and oldy are forwarded, and the horizontal ones are
        // dropped.
        listener.onScrollChange(scrollView, y, oldy);
      }
    });
  }

  /**
   * 詳しく見るリンク・地図タップ時の処理
   */
  @OnClick({R.id.home_detail_contents_four_square_moreinfo_layout, R.id.home_detail_contents_four_square_map})
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.home_detail_contents_four_square_moreinfo_layout:
        // The flag is set before navigating, so further taps on either target are ignored while it
        // stays true. This fragment only sets it and never clears it.
        if (!parentActivity.rollControlFlag) {
          parentActivity.rollControlFlag = true;
          // WebViewActivity に遷移する
          Intent intent = new Intent(getActivity(), WebViewActivity.class);
          intent.putExtra("title", contents.getContentsTitle());
          intent.putExtra("url", contents.getMoreInfoUrl());
          intent.putExtra(WebViewActivity.EXTRA_DISPLAY_TYPE, WebViewActivity.displayTypeMoreInfoUrl);
          intent.putExtra(WebViewActivity.EXTRA_RECOMMEND_ID, contents.getRecommendId());
          intent.putExtra(WebViewActivity.EXTRA_SPONSOR_ID, contents.getSponsorId());
          intent.putExtra(WebViewActivity.EXTRA_ORG_CONTENTS_ID, contents.getOrgContentsId());
          // Request code 0 is used for both the web view and map launches.
          startActivityForResult(intent, 0);
          // The new screen slides in from the bottom while this one stays fixed.
          getActivity().overridePendingTransition(R.animator.slide_in_bottom, R.animator.fixing);

          // 操作ログの送信
          AnalyticsLogicImpl.getInstance().setOperationLog(
              AnalyticsLogic.AnalyticsDisplayValue.DETAIL_FOUR_SQUARE, AnalyticsLogic.AnalyticsTargetValue.MORE_INFO_BUTTON, AnalyticsLogic.AnalyticsOperation.TAP);
        }
        break;
      case R.id.home_detail_contents_four_square_map:
        if (!parentActivity.rollControlFlag) {
          parentActivity.rollControlFlag = true;
          // 地図アプリを呼び出す処理
          Intent mapIntent = createMapsChooserIntent();
          // If no app can handle the maps intent, nothing starts. The flag still stays set and the
          // tap is still logged.
          if (mapIntent.resolveActivity(getActivity().getPackageManager()) != null) {
            startActivityForResult(mapIntent, 0);
            getActivity().overridePendingTransition(R.animator.slide_in_bottom, R.animator.fixing);
          }
          // 操作ログの送信
          AnalyticsLogicImpl.getInstance().setOperationLog(
              AnalyticsLogic.AnalyticsDisplayValue.DETAIL_FOUR_SQUARE, AnalyticsLogic.AnalyticsTargetValue.MAP_BUTTON, AnalyticsLogic.AnalyticsOperation.TAP);
        }
        break;
    }
  }
}
