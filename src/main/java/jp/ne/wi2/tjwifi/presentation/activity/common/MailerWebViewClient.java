/*
 * A WebViewClient that stops the hosting WebView from navigating on its own and sends http and
 * https links to WebViewActivity instead. The constructor keeps the activity that is used to
 * launch that screen.
 */
package jp.ne.wi2.tjwifi.presentation.activity.common;

import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import jp.ne.wi2.tjwifi.R;
import jp.ne.wi2.tjwifi.common.log.Log;
import jp.ne.wi2.tjwifi.common.util.PopUpUtil;

public class MailerWebViewClient extends WebViewClient {

    private static final String LOG_TAG = "MailerWebViewClient";

    private PopUpUtil popUpUtil = null;
    private FragmentManager fm = null;
    private FragmentActivity activity = null;

    public MailerWebViewClient(FragmentActivity activity){
        this.activity = activity;
        this.popUpUtil = new PopUpUtil(activity);
        this.fm = activity.getSupportFragmentManager();
    }

    // URLがhttp or httpsだった時にWebViewActivityに遷移する
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String currentUrl) {

        Log.d(LOG_TAG, currentUrl);

        // The URL is passed with an empty title, so WebViewActivity shows the loaded page's own
        // title. Links with any other scheme are simply dropped.
        if (currentUrl.startsWith("http://") || currentUrl.startsWith("https://")) {

            Intent intent = new Intent(this.activity, WebViewActivity.class);
            intent.putExtra("title", "");
            intent.putExtra("url", currentUrl);

            this.activity.startActivity(intent);
            this.activity.overridePendingTransition(R.animator.slide_in_bottom , R.animator.fixing);
        }

        // Returning true for every URL cancels the load in this WebView, whatever the scheme.
        return true;
    }

}
