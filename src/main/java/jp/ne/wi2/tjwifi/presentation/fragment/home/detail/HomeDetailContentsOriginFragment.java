/*
 * Shows a detail item's more-info page in a WebView when the device is online, and a reload panel
 * when it is not. onCreateView binds the views. onViewCreated picks one of the two states. onClick
 * retries the load. onFocusedThisFragmentAtViewPager records a more-info click through
 * commonFacade. moreInfoLogRegistered and savedContentsTitle are the shared state between these
 * methods: they limit logging to once per view and blank the item title while offline, restoring
 * it on a successful reload.
 */
package jp.ne.wi2.tjwifi.presentation.fragment.home.detail;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import jp.ne.wi2.tjwifi.R;
import jp.ne.wi2.tjwifi.background.service.BackgroundService;
import jp.ne.wi2.tjwifi.common.util.LocalizeUtil;
import jp.ne.wi2.tjwifi.kotlin.BaseDetailContents;
import jp.ne.wi2.tjwifi.kotlin.CommonFacade;
import jp.ne.wi2.tjwifi.kotlin.CommonFacadeDefaultImpl;
import jp.ne.wi2.tjwifi.presentation.fragment.home.detail.base.HomeDetailBaseFragment;

public class HomeDetailContentsOriginFragment extends HomeDetailBaseFragment {

  /**
   * contents is set on the field and not put into the arguments Bundle, so a recreated fragment
   * starts with it null and onViewCreated must restore it from the saved state.
   */
  public static HomeDetailContentsOriginFragment newInstance(BaseDetailContents contents) {
    HomeDetailContentsOriginFragment fragment = new HomeDetailContentsOriginFragment();
    fragment.contents = contents;
    return fragment;
  }

  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    View rootView = inflater.inflate(R.layout.fragment_home_detail_contents_origin, container, false);
    // The unbinder is kept so onDestroyView can clear the bindings; ButterKnife.bind builds the
    // matching _ViewBinding, which also wires the reload button to onClick.
    unbinder = ButterKnife.bind(this, rootView);
    return rootView;
  }

  @SuppressLint("SetJavaScriptEnabled")
  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    if (this.contents == null) {
      // With no contents and nothing to restore, the method returns at once: the WebView stays
      // unloaded and the reload text and button keep their layout text.
      if (savedInstanceState == null) {return;}
      // Restore the contents after the fragment was recreated
      super.restoreSavedInstanceState(savedInstanceState);
    }

    homeDetailContentsOriginWebView.getSettings().setJavaScriptEnabled(true);

    // Reset for each new view, so the more-info click can be logged once again for this view.
    moreInfoLogRegistered = false;

    // Show the page when online, otherwise the reload panel
    if (BackgroundService.isInternetConnected()) {
      homeDetailContentsOriginReload.setVisibility(View.GONE);
      homeDetailContentsOriginWebView.setVisibility(View.VISIBLE);
      homeDetailContentsOriginWebView.loadUrl(this.contents.getMoreInfoUrl());
    } else {
      // Saved only if no title is held yet. For example, with a title "Foo" offline,
      // savedContentsTitle becomes "Foo" and contents gets "". If the view is then rebuilt while
      // still offline, the held "Foo" is kept instead of being overwritten with "".
      if (savedContentsTitle == null) {
        savedContentsTitle = this.contents.getContentsTitle();
      }
      this.contents.setContentsTitle("");
      homeDetailContentsOriginWebView.setVisibility(View.GONE);
      homeDetailContentsOriginReload.setVisibility(View.VISIBLE);
    }

    // Lays the page out at its own viewport width and zooms out to fit the screen, so wide pages
    // show whole at first.
    homeDetailContentsOriginWebView.getSettings().setUseWideViewPort(true);
    homeDetailContentsOriginWebView.getSettings().setLoadWithOverviewMode(true);
    // Keep navigation inside this WebView instead of an external browser
    homeDetailContentsOriginWebView.setWebViewClient(new WebViewClient() {});

    // Both strings come from LocalizeUtil by key, so they follow the app's language and not the
    // layout's text.
    homeDetailContentsOriginReloadText.setText(LocalizeUtil.localizable("Icmn030"));
    homeDetailContentsOriginReloadButton.setText(LocalizeUtil.localizable("Ccmn009"));
  }

  @Override
  public void onDestroyView() {
    // The null check plus clearing the field guard against a second unbind(), which would throw
    // IllegalStateException.
    if (unbinder != null) {
      unbinder.unbind();
      unbinder = null;
    }
    super.onDestroyView();
  }

  /**
   * Logs the more-info click as soon as the page is focused while online. When offline it leaves
   * the flag false, so a later successful reload in onClick logs the click instead.
   */
  public void onFocusedThisFragmentAtViewPager() {
    if (BackgroundService.isInternetConnected()) {
      this.moreInfoLogRegistered = true;
      commonFacade.registerClickMoreInfo(contents.getRecommendId(),contents.getSponsorId(),contents.getOrgContentsId());
    } else {
      this.moreInfoLogRegistered = false;
    }
  }

  @OnClick(R.id.home_detail_contents_origin_reload_button)
  public void onClick() {
    if (BackgroundService.isInternetConnected()) {
      homeDetailContentsOriginReload.setVisibility(View.GONE);
      homeDetailContentsOriginWebView.setVisibility(View.VISIBLE);
      homeDetailContentsOriginWebView.loadUrl(this.contents.getMoreInfoUrl());
      if (savedContentsTitle != null) {
        this.contents.setContentsTitle(savedContentsTitle);
        savedContentsTitle = null;
      }

      if(!moreInfoLogRegistered) {
        moreInfoLogRegistered = true;
        commonFacade.registerClickMoreInfo(contents.getRecommendId(),contents.getSponsorId(),contents.getOrgContentsId());
      }
    }
  }

  /**
   * Public and initialised here, so it can be replaced before the fragment handles any events.
   */
  public CommonFacade commonFacade = new CommonFacadeDefaultImpl();
  @BindView(R.id.fragment_home_detail_contents_origin)
  LinearLayout fragmentHomeDetailContentsOrigin;
  @BindView(R.id.home_detail_contents_origin_web)
  WebView homeDetailContentsOriginWebView;
  @BindView(R.id.home_detail_contents_origin_reload_button)
  Button homeDetailContentsOriginReloadButton;
  @BindView(R.id.home_detail_contents_origin_reload)
  RelativeLayout homeDetailContentsOriginReload;
  @BindView(R.id.home_detail_contents_origin_reload_text)
  TextView homeDetailContentsOriginReloadText;
  // True once the more-info click has been logged
  private Boolean moreInfoLogRegistered = false;
  // Title held while blanked for the reload panel
  private String savedContentsTitle;
  /**
   * Set in onCreateView and nulled in onDestroyView, so a non-null value means the bindings are
   * still live.
   */
  private Unbinder unbinder;
}
