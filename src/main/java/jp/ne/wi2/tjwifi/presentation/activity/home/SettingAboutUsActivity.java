/*
 * Shows the company information page in a WebView, choosing its path from the app language, and
 * shows a reload panel instead when offline. onCreate binds the views, sets the localized texts,
 * configures WebView scaling, JavaScript and zoom, sets up the Wi-Fi connection notice bar and
 * calls loadPage. The reload button calls loadPage again, and the back and close buttons both
 * finish the activity. Any activity started from here slides in from the right.
 */
package jp.ne.wi2.tjwifi.presentation.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import jp.ne.wi2.tjwifi.R;
import jp.ne.wi2.tjwifi.background.service.BackgroundService;
import jp.ne.wi2.tjwifi.common.consts.Consts;
import jp.ne.wi2.tjwifi.common.util.FontUtil;
import jp.ne.wi2.tjwifi.common.util.LocaleUtil;
import jp.ne.wi2.tjwifi.common.util.LocalizeUtil;
import jp.ne.wi2.tjwifi.common.util.StringUtil;
import jp.ne.wi2.tjwifi.presentation.activity.home.base.HomeBaseActivity;

public class SettingAboutUsActivity extends HomeBaseActivity {

    private static final String LOG_TAG = SettingAboutUsActivity.class.getSimpleName();

    private static final String DEFAULT_ENCORDING = "UTF-8";

    @Override
    public void startActivity(Intent intent) {
        // overridePendingTransition placed right after startActivity sets the animation for that
        // one transition.
        super.startActivity(intent);
        overridePendingTransition(
                R.animator.slide_in_right,
                R.animator.slide_out_left
        );
    }

    @BindView(R.id.home_setting_back_btn)
    TextView homeSettingBackBtn;

    @BindView(R.id.setting_webview_title)
    TextView webViewTitle;

    @BindView(R.id.setting_webview_close)
    TextView settingWebViewClose;

    @BindView(R.id.setting_webview_message)
    WebView webView;

    @BindView(R.id.home_detail_contents_reload)  RelativeLayout homeDetailContentsReload;
    @BindView(R.id.home_detail_contents_reload_text)  TextView homeDetailContentsReloadText;
    @BindView(R.id.home_detail_contents_reload_button)  Button homeDetailContentsReloadButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerActivityFinishReceiver();
        setContentView(R.layout.activity_setting_webview);
        ButterKnife.bind(this);

        homeSettingBackBtn.setTypeface(FontUtil.getTypefaceFromAssets(this));
        settingWebViewClose.setTypeface(FontUtil.getTypefaceFromAssets(this));
        settingWebViewClose.setText(R.string.font_icon_close);
        webViewTitle.setText(LocalizeUtil.localizable("Cstg026"));

        // Hidden at first; loadPage then shows either the WebView or this panel.
        homeDetailContentsReload.setVisibility(View.GONE);
        homeDetailContentsReloadText.setText(LocalizeUtil.localizable("Icmn030"));
        homeDetailContentsReloadButton.setText(LocalizeUtil.localizable("Ccmn009"));

        WebSettings webSettings = webView.getSettings();

        //コンテンツが画面に収まるようにスケーリングする
        webSettings.setLoadWithOverviewMode(true);

        //javascriptの動作を許可する
        webSettings.setJavaScriptEnabled(true);

        //ズームコントローラの表示を許可する
        webSettings.setBuiltInZoomControls(true);

        //html中のviewportタグを解釈する設定
        webSettings.setUseWideViewPort(true);

        //コンテンツのスケーリングをパーセント指定
        webView.setInitialScale(100);

        setWifiConnectNoticeDisplay((LinearLayout)findViewById(R.id.wifi_connect_bar), (ViewGroup)findViewById(R.id.agreement_layout), null);

        loadPage();
    }

    private void loadPage(){
        // Language to path mapping, for example "ko" gives SERVER_URL + "/ko/company/" and "zh-cn"
        // gives "/cn/company/"; a blank or unlisted language falls back to "/en/company/".
        String lang = LocaleUtil.getLangWithInvalidLocaleToEnUs();
        String url = "";
        if(StringUtil.isNotBlank(lang)) {
            if("en-us".equals(lang)) {
                url = Consts.SERVER_URL + "/en/company/";
            } else if("ko".equals(lang)) {
                url = Consts.SERVER_URL + "/ko/company/";
            } else if("th".equals(lang)) {
                url = Consts.SERVER_URL + "/th/company/";
            } else if("zh-cn".equals(lang)) {
                url = Consts.SERVER_URL + "/cn/company/";
            } else if("zh-tw".equals(lang)) {
                url = Consts.SERVER_URL + "/tw/company/";
            } else {
                url = Consts.SERVER_URL + "/en/company/";
            }
        } else {
            url = Consts.SERVER_URL + "/en/company/";
        }

        //オンライン時のみページを読み込み、オフライン時は再読み込み画面を表示する
        if(BackgroundService.isOnline()){
            homeDetailContentsReload.setVisibility(View.GONE);
            webView.setVisibility(View.VISIBLE);
            // Only reached when online; the WebView is made visible before the page starts
            // loading.
            webView.loadUrl(url);
        }else{
            webView.setVisibility(View.GONE);
            homeDetailContentsReload.setVisibility(View.VISIBLE);
        }
    }

    @OnClick({R.id.home_setting_back_btn, R.id.setting_webview_close, R.id.home_detail_contents_reload_button   })
    public void onClick( View view ) {
        // The reload button retries loading; the back button and the close button both just finish
        // the activity.
        switch (view.getId()) {
            case R.id.home_detail_contents_reload_button:
                loadPage();
                break;
            case R.id.home_setting_back_btn:
                finish();
                break;
            case R.id.setting_webview_close:
                finish();
                break;
            default :
                break;
        }
    }

}
