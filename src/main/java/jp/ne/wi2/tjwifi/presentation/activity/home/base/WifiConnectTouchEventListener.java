/*
 * Opens a landing page in another app when the user lifts a finger from the Wifi notice bar.
 * onTouch consumes touch events and acts only on ACTION_UP. It picks the URL through getLpUrl,
 * which looks up the device language in the map passed in and falls back to the en entry.
 */
package jp.ne.wi2.tjwifi.presentation.activity.home.base;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;

import java.util.HashMap;

import jp.ne.wi2.tjwifi.common.log.Log;
import jp.ne.wi2.tjwifi.common.util.LocaleUtil;
import jp.ne.wi2.tjwifi.common.util.StringUtil;

/**
 * Wifi接続中通知バーのタッチイベント。
 * <p>
 * タップされた時に、端末の言語に対応するランディングページをブラウザで表示する。
 * 端末の言語のページが無い場合は英語のページを表示する。
 */
public class WifiConnectTouchEventListener implements View.OnTouchListener {

    private static final String LOG_TAG = WifiConnectTouchEventListener.class.getSimpleName();

    /** 英語の言語コード */
    private static final String LANG_EN = "en";

    /** 言語コードとランディングページURLの対応 */
    private final HashMap<String, String> lpUrl;

    /**
     * @param lpUrl 言語コードとランディングページURLの対応
     */
    public WifiConnectTouchEventListener(final HashMap<String, String> lpUrl) {
        this.lpUrl = lpUrl;
    }

    @Override
    public boolean onTouch(final View view, final MotionEvent event) {
        // Returning true for ACTION_DOWN is what makes the view deliver the later ACTION_UP. MOVE
        // and CANCEL events are also consumed and ignored.
        if (event.getAction() != MotionEvent.ACTION_UP) {
            // 押下から指を離すまでのイベントを受け取るため、true を返す
            return true;
        }

        final String url = getLpUrl();
        if (StringUtil.isBlank(url)) {
            // With no URL the UP event is reported as unhandled, and performClick is not called.
            return false;
        }

        Log.d(LOG_TAG, "ランディングページを表示します。" + url);
        final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // NEW_TASK is set because the view's context may not be an activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            view.getContext().startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.w(LOG_TAG, "ランディングページを表示できるアプリがありません。", e);
        }
        // Called even when no app could open the page, so click listeners and accessibility still
        // see the tap.
        view.performClick();
        return true;
    }

    /**
     * 端末の言語に対応するランディングページのURLを取得する。
     *
     * @return ランディングページのURL。無い場合はnull
     */
    private String getLpUrl() {
        if (lpUrl == null || lpUrl.isEmpty()) {
            return null;
        }
        // Example: if the language key is missing or its value is blank, the lookup falls through
        // to the en entry, which may itself be null.
        final String lang = jp.ne.wi2.tjwifi.kotlin.LocaleUtil.getLanguageSsid(LocaleUtil.getLangWithInvalidLocaleToEnUs());
        if (lang != null && StringUtil.isNotBlank(lpUrl.get(lang))) {
            return lpUrl.get(lang);
        }
        return lpUrl.get(LANG_EN);
    }
}
