package jp.ne.wi2.tjwifi.presentation.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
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

public class SettingFaqOfficialSiteActivity extends HomeBaseActivity {

    /** ログ用 */
    private static final String LOG_TAG = SettingFaqOfficialSiteActivity.class.getSimpleName();

    @BindView(R.id.setting_webview_message)
    WebView webView;

    @BindView(R.id.setting_webview_title)
    TextView webViewTitle;

    @BindView(R.id.home_setting_back_btn)
    TextView homeSettingBackBtn;

    @BindView(R.id.setting_webview_close)
    TextView settingWebViewClose;

    @BindView(R.id.home_detail_contents_reload)
    RelativeLayout homeDetailContentsReload;

    @BindView(R.id.home_detail_contents_reload_text)
    TextView homeDetailContentsReloadText;

    @BindView(R.id.home_detail_contents_reload_button)
    Button homeDetailContentsReloadButton;

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        // Every activity started from this screen slides in from the right.
        overridePendingTransition(R.animator.slide_in_right, R.animator.slide_out_left);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 画面を画面遷移からの FINISH 受信を有効にする
        this.registerActivityFinishReceiver();

        // 表示するコンテンツ設定
        this.setContentView(R.layout.activity_setting_webview);

        // Binding must follow setContentView, since the views come from the layout set just above.
        ButterKnife.bind(this);

        homeSettingBackBtn.setTypeface(FontUtil.getTypefaceFromAssets(this));
        settingWebViewClose.setTypeface(FontUtil.getTypefaceFromAssets(this));
        settingWebViewClose.setText(R.string.font_icon_close);

        String titleText = LocalizeUtil.localizable("Cstg024");

        // Keeps the header short. A 20-character title becomes its first 18 characters plus "...",
        // 21 in all, and a title of 18 or fewer characters stays as it is.
        if (titleText.length() > 18) {
            titleText = titleText.substring(0, 18) + "...";
        }
        webViewTitle.setText(titleText);

        // The reload panel's message and button text are set here, even when online, so they are
        // ready whenever loadPage shows the panel.
        homeDetailContentsReloadText.setText(LocalizeUtil.localizable("Icmn030"));
        homeDetailContentsReloadButton.setText(LocalizeUtil.localizable("Ccmn009"));

        // 広域WiFiの接続状態の表示Viewを構成
        this.setWifiConnectNoticeDisplay(
                (LinearLayout)this.findViewById(R.id.wifi_connect_bar),
                (ViewGroup)this.findViewById(R.id.agreement_layout),
                null
        );

        //Set WebView client
        webView.setWebViewClient(new WebViewClient());

        // Runs last, after binding and after the WebView client is set, so the page and its links
        // load inside this WebView instead of handing off to an outside browser.
        loadPage();
    }

    /**
     * Builds the FAQ address from the current language and shows either the page or the reload
     * panel. It is called from onCreate and again from the reload button, so it sets both views'
     * visibility each time.
     */
    private void loadPage(){
        //Get Lang
        String lang = LocaleUtil.getLangWithInvalidLocaleToEnUs();
        String url = "";

        // Blank languages and any code not listed, such as "fr", fall back to the English FAQ
        // path, so url is always set from a resource.
        if(StringUtil.isNotBlank(lang)) {
            if("en-us".equals(lang)) {
                url = getResources().getString(R.string.FAQ_URL_EN);
            } else if("ko".equals(lang)) {
                url = getResources().getString(R.string.FAQ_URL_KO);
            } else if("th".equals(lang)) {
                url = getResources().getString(R.string.FAQ_URL_TH);
            } else if ("zh-cn".equals(lang)) {
                url = getResources().getString(R.string.FAQ_URL_CN);
            } else if("zh-tw".equals(lang)) {
                url = getResources().getString(R.string.FAQ_URL_TW);
            } else {
                url = getResources().getString(R.string.FAQ_URL_EN);
            }
        } else {
            url = getResources().getString(R.string.FAQ_URL_EN);
        }
        // FAQ_URL_* はサーバ上のパスを持つ
        url = Consts.SERVER_URL + url;

        // Online status is checked on each call, so a reload tap after the connection returns
        // hides the panel and loads the page.
        if (BackgroundService.isOnline()) {
            homeDetailContentsReload.setVisibility(View.GONE);
            webView.setVisibility(View.VISIBLE);

            WebSettings webSettings = webView.getSettings();
            // JavaScript is enabled before loadUrl so scripts on the FAQ page run on the first
            // load.
            webSettings.setJavaScriptEnabled(true);

            webView.loadUrl(url);

        } else {
            // Offline, the WebView is hidden and only the reload panel shows; its button brings
            // control back to loadPage.
            webView.setVisibility(View.GONE);
            homeDetailContentsReload.setVisibility(View.VISIBLE);
        }
    }

    /**
     * ボタン押下時処理
     */
    @OnClick({R.id.home_setting_back_btn, R.id.home_detail_contents_reload_button, R.id.setting_webview_close})
    public void onClick(View view) {
        // Back and close both just finish the activity, and reload keeps the screen and retries
        // the load.
        switch (view.getId()) {
            case R.id.home_setting_back_btn:
                finish();
                break;
            case R.id.setting_webview_close:
                finish();
                break;
            case R.id.home_detail_contents_reload_button:
                // The language and the connection are checked again, so a changed locale or
                // network state takes effect on reload.
                loadPage();
                break;
        }
    }
}
