/*
 * Connects SettingAboutUsActivity to the views of its layout when constructed, and disconnects it
 * again in unbind(). The constructor looks up seven views and stores each in a field of the
 * target. Three of those views, the back button, the close button and the reload button, also get
 * click listeners, and all three call the target's single onClick. unbind() may run once per
 * binding; it clears the target's fields and removes the three listeners.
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
 * Binds the views of SettingAboutUsActivity's layout into its @BindView fields and wires its
 * @OnClick handler; unbind() undoes both.
 */
public class SettingAboutUsActivity_ViewBinding implements Unbinder {
    /**
     * Stays non-null from construction until unbind(); unbind() uses null here to detect a second
     * call.
     */
    private SettingAboutUsActivity target;

    /**
     * The three clickable views are kept so that unbind() can remove their listeners after the
     * target's own fields have been cleared.
     */
    private View viewHomeSettingBackBtn;
    private View viewSettingWebviewClose;
    private View viewHomeDetailContentsReloadButton;

    @UiThread
    public SettingAboutUsActivity_ViewBinding(SettingAboutUsActivity target) {
        // Uses the window's decor view as the root, so an id anywhere in the activity's window can
        // be found.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SettingAboutUsActivity_ViewBinding(final SettingAboutUsActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws IllegalStateException when the id is absent from the layout, and
        // the description string names the field and method in that message.
        view = Utils.findRequiredView(source, R.id.home_setting_back_btn, "field 'homeSettingBackBtn' and method 'onClick'");
        target.homeSettingBackBtn = Utils.castView(view, R.id.home_setting_back_btn, "field 'homeSettingBackBtn'", TextView.class);
        viewHomeSettingBackBtn = view;
        // Each of the three listeners calls the same target.onClick, so that method has to tell
        // the buttons apart by view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // Views that have no click handler are found and cast in one step, and no separate
        // reference is kept for them.
        target.webViewTitle = Utils.findRequiredViewAsType(source, R.id.setting_webview_title, "field 'webViewTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.setting_webview_close, "field 'settingWebViewClose' and method 'onClick'");
        target.settingWebViewClose = Utils.castView(view, R.id.setting_webview_close, "field 'settingWebViewClose'", TextView.class);
        viewSettingWebviewClose = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.webView = Utils.findRequiredViewAsType(source, R.id.setting_webview_message, "field 'webView'", WebView.class);
        target.homeDetailContentsReload = Utils.findRequiredViewAsType(source, R.id.home_detail_contents_reload, "field 'homeDetailContentsReload'", RelativeLayout.class);
        target.homeDetailContentsReloadText = Utils.findRequiredViewAsType(source, R.id.home_detail_contents_reload_text, "field 'homeDetailContentsReloadText'", TextView.class);
        view = Utils.findRequiredView(source, R.id.home_detail_contents_reload_button, "field 'homeDetailContentsReloadButton' and method 'onClick'");
        target.homeDetailContentsReloadButton = Utils.castView(view, R.id.home_detail_contents_reload_button, "field 'homeDetailContentsReloadButton'", Button.class);
        viewHomeDetailContentsReloadButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        SettingAboutUsActivity target = this.target;
        // A second unbind() fails loudly instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.homeSettingBackBtn = null;
        target.webViewTitle = null;
        target.settingWebViewClose = null;
        target.webView = null;
        target.homeDetailContentsReload = null;
        target.homeDetailContentsReloadText = null;
        target.homeDetailContentsReloadButton = null;

        // Removing the listeners stops the views holding the activity through the anonymous
        // listener classes after the fields are cleared.
        viewHomeSettingBackBtn.setOnClickListener(null);
        viewHomeSettingBackBtn = null;
        viewSettingWebviewClose.setOnClickListener(null);
        viewSettingWebviewClose = null;
        viewHomeDetailContentsReloadButton.setOnClickListener(null);
        viewHomeDetailContentsReloadButton = null;
    }
}
