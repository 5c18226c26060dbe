/*
 * Looks up the views of the FAQ/official-site screen (a web view, its title, back, close and
 * reload controls) and stores them in the activity's fields. Taps on the back, close and reload
 * views all go to the activity's single onClick method. The one-argument constructor searches the
 * window's decor view, so binding must happen after the layout is set, because every lookup is
 * required. unbind clears those fields and detaches the three listeners, and may run only once.
 */
package jp.ne.wi2.tjwifi.presentation.activity.home;

import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import jp.ne.wi2.tjwifi.R;

/**
 * Keeps the activity and each view that got a listener from construction until unbind, so that
 * unbind can undo both.
 */
public class SettingFaqOfficialSiteActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; null is the "already cleared" marker that unbind
     * checks.
     */
    private SettingFaqOfficialSiteActivity target;

    /**
     * Held apart from the activity's fields so the listeners can still be detached after unbind
     * has nulled those fields.
     */
    private View view7f08021e;
    private View view7f0803de;
    private View view7f080164;

    @UiThread
    public SettingFaqOfficialSiteActivity_ViewBinding(SettingFaqOfficialSiteActivity target) {
        // The decor view is the root of the whole window, so ids are found anywhere in the content
        // the activity has set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SettingFaqOfficialSiteActivity_ViewBinding(final SettingFaqOfficialSiteActivity target, View source) {
        this.target = target;

        View view;
        // Throws if the id is absent or the view is not a WebView; the quoted text names the field
        // in that error.
        target.webView = Utils.findRequiredViewAsType(source, R.id.setting_webview_message, "field 'webView'", WebView.class);
        target.webViewTitle = Utils.findRequiredViewAsType(source, R.id.setting_webview_title, "field 'webViewTitle'", TextView.class);
        // Looked up as a plain View and then cast, so one reference both fills the field and
        // receives the listener; the text names the field and the method for error messages.
        view = Utils.findRequiredView(source, R.id.home_setting_back_btn, "field 'homeSettingBackBtn' and method 'onClick'");
        target.homeSettingBackBtn = Utils.castView(view, R.id.home_setting_back_btn, "field 'homeSettingBackBtn'", TextView.class);
        view7f08021e = view;
        // The back, close and reload listeners all call the same onClick, so the activity must
        // branch on the passed view.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.setting_webview_close, "field 'settingWebViewClose' and method 'onClick'");
        target.settingWebViewClose = Utils.castView(view, R.id.setting_webview_close, "field 'settingWebViewClose'", TextView.class);
        view7f0803de = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // Bound as a Button, unlike the TextView back and close controls; a wrong widget type in
        // the layout fails the cast here.
        view = Utils.findRequiredView(source, R.id.home_detail_contents_reload_button, "field 'homeDetailContentsReloadButton' and method 'onClick'");
        target.homeDetailContentsReloadButton = Utils.castView(view, R.id.home_detail_contents_reload_button, "field 'homeDetailContentsReloadButton'", Button.class);
        view7f080164 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The reload text and its container get no listener and are bound only so the activity can
        // read or change them.
        target.homeDetailContentsReloadText = Utils.findRequiredViewAsType(source, R.id.home_detail_contents_reload_text, "field 'homeDetailContentsReloadText'", TextView.class);
        target.homeDetailContentsReload = Utils.findRequiredViewAsType(source, R.id.home_detail_contents_reload, "field 'homeDetailContentsReload'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Read into a local first so the fields can still be cleared after this.target is nulled;
        // a second call throws instead of failing partway.
        SettingFaqOfficialSiteActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.webView = null;
        target.webViewTitle = null;
        target.homeSettingBackBtn = null;
        target.settingWebViewClose = null;
        target.homeDetailContentsReloadButton = null;
        target.homeDetailContentsReloadText = null;
        target.homeDetailContentsReload = null;

        // Listeners are removed from the held views, not from the activity fields, which are
        // already null at this point.
        view7f08021e.setOnClickListener(null);
        view7f08021e = null;
        view7f0803de.setOnClickListener(null);
        view7f0803de = null;
        view7f080164.setOnClickListener(null);
        view7f080164 = null;
    }
}
