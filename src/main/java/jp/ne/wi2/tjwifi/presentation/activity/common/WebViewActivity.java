/*
 * A full-screen activity that shows the page named in the "url" extra and limits later navigation
 * to a whitelist. onCreate calls displayWebView when online; otherwise it shows a reload panel
 * whose button retries. displayWebView sets up the WebView, reads the title and the optional
 * more-info IDs from the Intent, installs a WebViewClient and loads the URL. That client fills
 * whiteList from the first pages and checks later links with isAccessibleUrl. A link that fails
 * the check goes to displayOpenBrowserConfirm, which offers to hand it to another app.
 */
package jp.ne.wi2.tjwifi.presentation.activity.common;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jp.ne.wi2.tjwifi.R;
import jp.ne.wi2.tjwifi.background.service.BackgroundService;
import jp.ne.wi2.tjwifi.common.log.LLM;
import jp.ne.wi2.tjwifi.common.log.Log;
import jp.ne.wi2.tjwifi.common.util.FontUtil;
import jp.ne.wi2.tjwifi.common.util.LocaleUtil;
import jp.ne.wi2.tjwifi.common.util.LocalizeUtil;
import jp.ne.wi2.tjwifi.common.util.StringUtil;
import jp.ne.wi2.tjwifi.kotlin.CommonFacade;
import jp.ne.wi2.tjwifi.kotlin.CommonFacadeDefaultImpl;
import jp.ne.wi2.tjwifi.presentation.activity.home.base.HomeFragmentBaseActivity;

/**
 *
 * WebViewを表示するActivityクラス
 * 通信制御やホワイトリストによるURL制限を含む
 *
 */

public class WebViewActivity extends HomeFragmentBaseActivity {

    /** ログ出力用のタグ名 */
    private static final String LOG_TAG = "WebViewActivity";

    /** 表示種別を格納させるためのキー値. */
    public static String EXTRA_DISPLAY_TYPE = "extraDisplayType";
    /** 詳細画面のおすすめコンテンツ（レコメンド）IDを格納させるためのキー値. */
    public static String EXTRA_RECOMMEND_ID = "recommendId";
    /** 詳細画面のスポンサーIDを格納させるためのキー値. */
    public static String EXTRA_SPONSOR_ID = "sponsorId";
    /** 詳細画面のコンテンツIDを格納させるためのキー値. */
    public static String EXTRA_ORG_CONTENTS_ID = "orgContentsId";
    /** 種別 ： 詳細画面からのもっと見る */
    public static String displayTypeMoreInfoUrl = "moreInfoUrl";

    @BindView(R.id.home_detail_contents_header) LinearLayout homeDetailContentsHeader; // メニューバーを含むレイアウト
    @BindView(R.id.home_detail_contents_web_view_back) TextView homeDetailContentsHeaderBack; // 戻るボタン
    @BindView(R.id.home_detail_contents_web_view_back_b) TextView homeDetailContentsHeaderBackB; // 戻るボタン
    @BindView(R.id.home_detail_contents_header_title) TextView homeDetailContentsHeaderTitle; // タイトル
    @BindView(R.id.web_view) WebView webView; // Web view

    /**
     * Shown in place of the WebView while there is no connection, and hidden again by
     * displayWebView.
     */
    @BindView(R.id.home_detail_contents_reload) RelativeLayout homeDetailContentsReload; // リロードボタンレイアウト
    @BindView(R.id.home_detail_contents_reload_text) TextView homeDetailContentsReloadText; // リロードボタンテキスト
    @BindView(R.id.home_detail_contents_reload_button) Button homeDetailContentsReloadButton; // リロードボタン

    /**
     * Set by displayWebView; when false, onPageFinished copies each page's own title into the
     * header.
     */
    private boolean isTitlePresence; // タイトル指定の有無
    /**
     * Holds prefix patterns built by addWhiteList from the first URLs loaded. While the list is
     * empty, every link is allowed.
     */
    List<String> whiteList = new ArrayList<>(); // ホワイトリスト

    // もっと見るログ登録用のID
    private String recommendIdForMoreInfo = "";
    /**
     * These start empty and are replaced with the Intent's IDs only when the display type is more
     * info; missing IDs become empty strings. They go into the click log and into every page-view
     * log.
     */
    private String sponsorIdForMoreInfo = "";
    private String orgContentsIdForMoreInfo = "";

    // もっと見るログが登録済み、または登録不要かどうか
    private boolean moreInfoLogRegisteredOrUnnecessary = true;

    /**
     * Used to register the more-info click, either from displayWebView or from the reload button.
     */
    CommonFacade commonFacade = new CommonFacadeDefaultImpl();

    /** アクティビティ作成 */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        registerActivityFinishReceiver();
        setContentView(R.layout.activity_web_view);

        //　Viewのバインド
        ButterKnife.bind(this);

        // ヘッダー背景色設定
        homeDetailContentsHeader.setBackgroundColor(getResources().getColor(R.color.color_base_white));

        // フォント設定
        homeDetailContentsHeaderBack.setTypeface(FontUtil.getTypefaceFromAssets(this));
        homeDetailContentsHeaderBackB.setTypeface(FontUtil.getTypefaceFromAssets(this));

        //リロードボタンのテキスト
        homeDetailContentsReloadText.setText(LocalizeUtil.localizable("Icmn030"));
        homeDetailContentsReloadButton.setText(LocalizeUtil.localizable("Ccmn009"));

        // When offline, the WebView is not set up here at all; the reload button calls
        // displayWebView once a connection exists.
        if (BackgroundService.isInternetConnected()) {
            // Web View の表示
            displayWebView();
        } else {
            webView.setVisibility(View.GONE);
            homeDetailContentsReload.setVisibility(View.VISIBLE);
        }

        // Page callbacks run on this thread only after onCreate returns, so clearing the list here
        // still leaves the first loaded pages to fill it.
        whiteList.clear();

        setWifiConnectNoticeDisplay(
                (LinearLayout) findViewById(R.id.wifi_connect_bar), // Wi-Fi接続未設定通知欄
                (ViewGroup) findViewById(R.id.fragment_web_view),
                null
        );

    }

    /**
     * Only delegates to the superclass; displayOpenBrowserConfirm launches the external app
     * through this method.
     */
    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
    }

    @OnClick({R.id.home_detail_contents_web_view_back, R.id.home_detail_contents_web_view_back_b, R.id.home_detail_contents_reload_button})
    public void onClick(View v) {
        switch (v.getId()) {

            // 戻る
            case R.id.home_detail_contents_web_view_back:
                // This back button walks the WebView history first and closes the screen only when
                // there is nothing to go back to. The other back button always closes the screen.
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    onBackPressed();
                }
                break;

            // 戻る
            case R.id.home_detail_contents_web_view_back_b:
                onBackPressed();
                break;


            // リロード
            case R.id.home_detail_contents_reload_button:
                // While still offline, reload does nothing and the panel stays shown.
                if (BackgroundService.isInternetConnected()) {
                    displayWebView();
                    // 未登録のもっと見るログを登録する
                    if (!moreInfoLogRegisteredOrUnnecessary) {
                        moreInfoLogRegisteredOrUnnecessary = true;
                        this.commonFacade.registerClickMoreInfo(this.recommendIdForMoreInfo, this.sponsorIdForMoreInfo, this.orgContentsIdForMoreInfo);
                    }
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // System back and both back buttons end here, closing the activity with the slide-out
        // animation. History navigation happens only through the first back button.
        finish();
        overridePendingTransition(0, R.animator.slide_out_bottom);
    }

    /** Web View の表示 */
    @SuppressLint("SetJavaScriptEnabled")
    private void displayWebView() {

        // Runs on first display and again on every successful reload, so the settings, title,
        // more-info check and WebViewClient are applied anew each time.
        homeDetailContentsReload.setVisibility(View.GONE);
        webView.setVisibility(View.VISIBLE);

        // WebViewの設定を行う
        WebSettings webSettings = webView.getSettings();
        // javascriptを有効にする
        webSettings.setJavaScriptEnabled(true);
        // A wide viewport with overview mode lays pages out at their declared width and zooms out
        // to fit the screen.
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);

        // 値取得
        Intent intent = getIntent();
        String title = intent.getStringExtra("title");
        // A blank or missing title leaves the header to be filled from each page in
        // onPageFinished.
        if (StringUtil.isNotBlank(title)) {
            homeDetailContentsHeaderTitle.setText(title);
            this.isTitlePresence = true;
        } else {
            this.isTitlePresence = false;
        }

        // 詳細画面からのもっと見るの場合はログを登録する
        if (intent.hasExtra(EXTRA_DISPLAY_TYPE)) {
            String displayType = intent.getStringExtra(EXTRA_DISPLAY_TYPE);

            if (WebViewActivity.displayTypeMoreInfoUrl.equals(displayType)) {
                recommendIdForMoreInfo = intent.getStringExtra(EXTRA_RECOMMEND_ID);
                sponsorIdForMoreInfo = intent.getStringExtra(EXTRA_SPONSOR_ID);
                orgContentsIdForMoreInfo = intent.getStringExtra(EXTRA_ORG_CONTENTS_ID);
                // Missing IDs become empty strings, so both logging calls always receive non-null
                // values.
                if (recommendIdForMoreInfo == null) {
                    this.recommendIdForMoreInfo = "";
                }
                if (sponsorIdForMoreInfo == null) {
                    this.sponsorIdForMoreInfo = "";
                }
                if (orgContentsIdForMoreInfo == null) {
                    this.orgContentsIdForMoreInfo = "";
                }

                // When offline the click is not logged yet; the false flag lets the reload button
                // log it later.
                if (BackgroundService.isInternetConnected()) {
                    this.moreInfoLogRegisteredOrUnnecessary = true;
                    this.commonFacade.registerClickMoreInfo(this.recommendIdForMoreInfo, this.sponsorIdForMoreInfo, this.orgContentsIdForMoreInfo);
                } else {
                    this.moreInfoLogRegisteredOrUnnecessary = false;
                }
            }
        }

        // 表示されている URL の取得・表示のためのイベントリスナー
        webView.setWebViewClient(new WebViewClient() {
            // initialUrl keeps the first URL seen by shouldOverrideUrlLoading.
            // firstDisplayedInitialUrl stays blank until the first page finishes. While it is
            // blank, links are not checked against the whitelist.
            String initialUrl = "";
            String firstDisplayedInitialUrl = "";

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                if (StringUtil.isBlank(this.initialUrl)) {
                    this.initialUrl = url;
                }

                Uri uri = Uri.parse(url);
                String scheme = uri.getScheme();

                // Only these schemes are handled. Any other scheme returns true, so the WebView
                // neither loads it nor passes it on.
                if ("http".equals(scheme)
                        || "https".equals(scheme)
                        || "file".equals(scheme)
                        || "apicall".equals(scheme)
                        || "market".equals(scheme)) {

                    if (StringUtil.isBlank(this.firstDisplayedInitialUrl)) {
                        // 初回表示前にリンク等のタップと判断された場合は読み込まない
                        if (view.getHitTestResult() != null) {
                            int type = view.getHitTestResult().getType();
                            // A non-zero hit test type means the WebView recorded a tap on an
                            // element such as a link. Such taps made before the first page
                            // finishes are ignored.
                            if (0 < type) {
                                return true;
                            }
                        }
                    }

                    // ホワイトリスト外のURLの場合はブラウザで開くか確認する
                    if (!url.startsWith("intent") &&
                            !whiteList.isEmpty() &&
                            StringUtil.isNotBlank(this.firstDisplayedInitialUrl) &&
                            !isAccessibleUrl(url)) {
                        Log.w(LOG_TAG, "WhiteListRejection url = " + url);
                        displayOpenBrowserConfirm(view, url);
                        return true;
                    }

                    // The URL is loaded with an extra header so that the request carries the
                    // language from LocaleUtil.
                    Map<String, String> extraHeaders = new HashMap<>();
                    extraHeaders.put("Accept-Language", LocaleUtil.getLangWithInvalidLocaleToEnUs());
                    // ExtraHeaders対応
                    webView.loadUrl(url, extraHeaders);

                    // While the first page is still loading, each followed URL, including
                    // redirects, adds its scheme-and-host prefix. After that, only an empty list
                    // gets an entry here.
                    if (whiteList.isEmpty()) {
                        whiteList = new ArrayList<>();
                        addWhiteList(url);
                    } else {
                        // 初回読み込み時だけホワイトリスト追加
                        if (StringUtil.isBlank(this.firstDisplayedInitialUrl)) {
                            addWhiteList(url);
                        }
                    }
                    return false;
                } else {
                    return true;
                }

            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // キャッシュ無効
                webView.clearCache(true);
            }

            // ページ読み込み完了時にタイトル設定とログ書き込みを行う
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                if (whiteList.isEmpty()) {
                    whiteList = new ArrayList<>();
                }

                // 初回読み込み時だけホワイトリスト追加
                if (StringUtil.isBlank(this.firstDisplayedInitialUrl)) {
                    // The first finished URL is both remembered and whitelisted, which ends the
                    // first-load phase used by shouldOverrideUrlLoading.
                    this.firstDisplayedInitialUrl = url;
                    addWhiteList(url);
                }

                // Without an Intent title, the header follows each finished page's title. A page
                // view is then logged for every finished page with its URL and the more-info IDs,
                // which stay empty unless this screen came from more info.
                if (!isTitlePresence) {
                    homeDetailContentsHeaderTitle.setText(webView.getTitle());
                }

                // 表示回を登録する.(ログ書き込み)
                LLM.getInstace().writeContentsView(
                        1L,
                        "",
                        sponsorIdForMoreInfo,
                        orgContentsIdForMoreInfo,
                        "",
                        recommendIdForMoreInfo,
                        "",
                        url,
                        0.0
                );

            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }
        });

        // The first load goes out without the extra language header; later navigations pass
        // through shouldOverrideUrlLoading.
        String url = intent.getStringExtra("url");
        webView.loadUrl(url);

    }

    /**
     * Adds the scheme, host and optional port, up to the first slash after them, as one whitelist
     * entry. A URL that does not match the pattern is added whole.
     */
    private void addWhiteList(String url) {
        if (url == null) {
            return;
        }

        if (whiteList == null) {
            whiteList = new ArrayList<String>();
        }

        //　ドメイン・サブドメインのトップからの指定があれば、それをホワイトリストへ追加する
        Pattern p = Pattern.compile(EXTRACT_DOMAIN_STRUCTURE);
        Matcher m = p.matcher(url);

        if (m.find()) {
            String structure = m.group();
            whiteList.add(structure);
        } else {
            whiteList.add(url);
        }
    }

    /**
     * Asks whether to open a rejected URL outside the app. The negative button sends an
     * ACTION_VIEW intent, or steps the WebView back when no activity can handle it; the positive
     * button only closes the dialog. It returns false in every case, and shouldOverrideUrlLoading
     * returns true on its own.
     */
    private Boolean displayOpenBrowserConfirm(final WebView view, final String url) {

        String messageText = LocalizeUtil.localizable("Icmn033");
        String cancelButtonText = LocalizeUtil.localizable("Ccmn002");
        String openButtonText = LocalizeUtil.localizable("Ccmn003");

        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setMessage(messageText);
        dialog.setNegativeButton(cancelButtonText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Uri uri = Uri.parse(url);
                Intent i = new Intent(Intent.ACTION_VIEW, uri);
                // ExceptionCatch出来ないのでブラウザの存在をチェック

                if (webView.getContext().getPackageManager().queryIntentActivities(i, 0).size() > 0) {
                    startActivity(i);
                } else {
                    if (webView.canGoBack()) {
                        webView.goBack();
                    }
                }
            }
        });
        dialog.setPositiveButton(openButtonText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                return;
            }
        });
        dialog.show();
        return false;

    }

    private boolean isAccessibleUrl(String url) {
        StringBuilder sb = new StringBuilder();
        for (String white : whiteList) {
            sb.setLength(0);
            sb.append("^")
                    .append(white.replaceAll(Pattern.quote("*"), "[0-9a-zA-Z]*?")
                                    .replaceAll(Pattern.quote("/"), "\\/")
                    )
                    .append(".*");
            Pattern p = Pattern.compile(sb.toString());
            Matcher m = p.matcher(url);

            if (m.find()) {
                return true;
            }
        }
        return false;
    }

    //　URLの構造を見るための定数
    private static final String EXTRACT_DOMAIN_STRUCTURE = "(^[htpsfile]+:/{2,3}[0-9a-zA-Z\\.\\-:]+?):?[0-9]*?/";

}
