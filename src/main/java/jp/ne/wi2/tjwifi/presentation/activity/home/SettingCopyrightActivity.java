package jp.ne.wi2.tjwifi.presentation.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import jp.ne.wi2.tjwifi.R;
import jp.ne.wi2.tjwifi.common.log.Log;
import jp.ne.wi2.tjwifi.common.util.FontUtil;
import jp.ne.wi2.tjwifi.common.util.LocalizeUtil;
import jp.ne.wi2.tjwifi.presentation.activity.home.base.HomeBaseActivity;

public class SettingCopyrightActivity extends HomeBaseActivity {

  /**
   * Used both to decode the asset bytes and to tell the WebView how to read the loaded string, so
   * the two always agree.
   */
  private static final String DEFAULT_ENCODING = "UTF-8";

  /**
   * ログ用のTAG
   */
  private final static String LOG_TAG = SettingCopyrightActivity.class.getSimpleName();

  @BindView(R.id.setting_webview_message)
  WebView webviewMessage;

  @BindView(R.id.setting_webview_title)
  TextView webViewTitle;

  @BindView(R.id.home_setting_back_btn)
  TextView homeSettingBackBtn;

  @BindView(R.id.home_detail_contents_reload)
  RelativeLayout homeDetailContentsReload;

  @Override
  public void startActivity(Intent intent) {
    super.startActivity(intent);
    // Applies the slide animation to every startActivity call made from this screen.
    overridePendingTransition(R.animator.slide_in_right, R.animator.slide_out_left);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // 画面を画面遷移からの FINISH 受信を有効にする
    this.registerActivityFinishReceiver();

    // 表示するコンテンツ設定
    this.setContentView(R.layout.activity_setting_webview);

    // Must come after setContentView, since binding looks the annotated views up in the layout
    // that is already set.
    ButterKnife.bind(this);

    homeSettingBackBtn.setTypeface(FontUtil.getTypefaceFromAssets(this));
    webViewTitle.setText(LocalizeUtil.localizable("Cstg027"));
    homeDetailContentsReload.setVisibility(View.GONE);

    final String url = "www/" + "copyright.html";

    InputStream is = null;
    try {
      is = getResources().getAssets().open(url);
      String data = inputStreamToString(is);
      // A null base URL means relative links or images in the HTML have no real base to resolve
      // against.
      webviewMessage.loadDataWithBaseURL(null, data, "text/html", DEFAULT_ENCODING, null);
    } catch(IOException e) {
      e.printStackTrace();

    } finally {
      // is stays null when open itself threw, so close is only attempted on a stream that was
      // opened.
      if(is != null) {
        try {
          is.close();
        } catch(IOException e) {
          // 何もしない
        }
      }
    }

    // 広域WiFiの接続状態の表示Viewを構成
    this.setWifiConnectNoticeDisplay(
        (LinearLayout)this.findViewById(R.id.wifi_connect_bar),
        (ViewGroup)this.findViewById(R.id.agreement_layout),
        null
    );
  }

  @Override
  public void onDestroy() {
	  super.onDestroy();
  Log.d("LIFECYCLE", "onDestroy" + this.getClass().getName());
  }

  /**
   * Reads the whole stream as UTF-8. readLine drops line breaks, so each line is followed by a
   * "\n" separator.
   */
  private static String inputStreamToString(InputStream is) throws IOException {
    BufferedReader br = null;

    try {
      br = new BufferedReader(new InputStreamReader(is, DEFAULT_ENCODING));

      StringBuilder sb = new StringBuilder();
      String str;
      // readLine returns null at end of stream. Because a "\n" follows every line, input "a\nb"
      // becomes "a\nb\n".
      while((str = br.readLine()) != null) {
        sb.append(str).append('\n');
      }

      return sb.toString();

      } finally {
        if(br != null) {
          br.close();
        }
      }
    }



	/**
   * 戻るボタン押下時処理
   */
  @OnClick(R.id.home_setting_back_btn)
  public void onClick() {
    // 画面を閉じる
    this.finish();
  }

}
