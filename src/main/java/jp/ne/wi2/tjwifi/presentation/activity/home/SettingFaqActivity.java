/*
 * Shows the FAQ menu screen with localized titles, an official-site row and a back button drawn
 * with an asset font. Clicks on the back button and the official-site row both go through onClick.
 * onClick is gated by isButtonEnabled, so only the first tap is acted on until onResume or a
 * dialog dismissal reopens the gate. The back button finishes the activity and the row opens
 * SettingFaqOfficialSiteActivity. Activities started from here open with no transition animation.
 */
package jp.ne.wi2.tjwifi.presentation.activity.home;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import jp.ne.wi2.tjwifi.R;
import jp.ne.wi2.tjwifi.common.util.FontUtil;
import jp.ne.wi2.tjwifi.common.util.LocalizeUtil;
import jp.ne.wi2.tjwifi.presentation.activity.home.base.HomeBaseActivity;

public class SettingFaqActivity extends HomeBaseActivity
    implements DialogInterface.OnDismissListener {

  /** ログ用 */
  private static final String LOG_TAG = SettingFaqActivity.class.getSimpleName();

  private final int CLOSE_FAQ = 249;

  /**
   * ボタンの連続クリック制御
   */
  private boolean isButtonEnabled = true;

  public static final String KEY_FROM_SETTINGS = "IS_FROM_SETTINGS";
  public static final String KEY_SHOW_TIMELINE_TUTORIAL = "SHOW_TIMELINE_TUTORIAL";
  public static final String KEY_SHOW_MAP_TUTORIAL = "SHOW_MAP_TUTORIAL";
  public static final String KEY_IS_BTN_OK = "IS_BTN_OK";

  @BindView(R.id.home_setting_back_btn)
  TextView homeSettingBackBtn;

  @BindView(R.id.home_setting_faq_official_site_icon)
  TextView homeSettingFaqOfficialSiteIcon;

  @BindView(R.id.home_setting_faq_title)
  TextView homeSettingFaqTitle;

  @BindView(R.id.home_setting_faq_official_site)
  TextView homeSettingFaqOfficialSite;

  @BindView(R.id.home_setting_faq_official_site_link_icon)
  TextView homeSettingFaqOfficialSiteLinkIcon;

  @BindView(R.id.home_setting_official_site_title)
  TextView homeSettingOfficialSiteTitle;

  @Override
  public void startActivity(Intent intent) {
    super.startActivity(intent);
    // Passing 0 for both animations turns off the enter and exit transition.
    overridePendingTransition(0, 0);
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Returning from the official-site screen resumes this activity, which reopens the gate closed
    // by the tap that left it.
    isButtonEnabled = true;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // 画面を画面遷移からの FINISH 受信を有効にする
    this.registerActivityFinishReceiver();

    // 表示するコンテンツ設定
    this.setContentView(R.layout.activity_home_settings_faq);

    // Must follow setContentView so the annotated views can be found in the layout.
    ButterKnife.bind(this);

    homeSettingFaqTitle.setText(LocalizeUtil.localizable("Cstg012"));
    homeSettingOfficialSiteTitle.setText(LocalizeUtil.localizable("Istg019"));
    homeSettingFaqOfficialSite.setText(LocalizeUtil.localizable("Cstg024"));

    homeSettingBackBtn.setTypeface(FontUtil.getTypefaceFromAssets(this));
    homeSettingFaqOfficialSiteIcon.setTypeface(FontUtil.getTypefaceFromAssets(this));
    homeSettingFaqOfficialSiteLinkIcon.setTypeface(FontUtil.getTypefaceFromAssets(this));

    // 広域WiFiの接続状態の表示Viewを構成
    this.setWifiConnectNoticeDisplay(
        (LinearLayout)this.findViewById(R.id.wifi_connect_bar),
        (ViewGroup)this.findViewById(R.id.home_settings_faq_layout),
        null
    );
  }

  @OnClick({R.id.home_setting_back_btn, R.id.home_setting_faq_official_site_layout})
  public void onClick(View view) {

    // The first click closes the gate and continues, and later clicks return here until it is
    // reopened. For example, two quick taps on the official-site row start only one activity.
    if (isButtonEnabled) {
      isButtonEnabled = false;
    } else {
      return;
    }

    Bundle bundle = new Bundle();

    switch (view.getId()) {
      case R.id.home_setting_back_btn:
        // The gate stays closed after this, which is harmless because the screen is closing.
        finish();
        break;
      case R.id.home_setting_faq_official_site_layout:
        // The application context is enough for an explicit activity class, and the overridden
        // startActivity removes the animation.
        Intent faqOfficialSiteIntent = new Intent(getApplicationContext(), SettingFaqOfficialSiteActivity.class);
        startActivity(faqOfficialSiteIntent);
        break;
      default:
        break;
    }
  }

  @Override
  public void onDismiss(DialogInterface dialog) {
    // Reopens the click gate when a dialog that uses this activity as its dismiss listener closes.
    isButtonEnabled = true;
  }
}
