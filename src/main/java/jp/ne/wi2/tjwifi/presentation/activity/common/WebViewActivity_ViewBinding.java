/*
 * Fills the view fields of a WebViewActivity from its layout and sends clicks from the two header
 * back views and the reload button to the activity's onClick. The one-argument constructor
 * searches from the window's decor view, and the two-argument constructor searches from any root
 * it is given. Every lookup is a required Butter Knife lookup that throws when the id is missing,
 * so binding must run after the content view is set. unbind nulls every field it filled, detaches
 * the three listeners and clears the target, so a second unbind throws.
 */
package jp.ne.wi2.tjwifi.presentation.activity.common;

import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import jp.ne.wi2.tjwifi.R;

public class WebViewActivity_ViewBinding implements Unbinder {

    /**
     * The activity whose fields are filled; it is null once unbind has run, and the guard in
     * unbind relies on that.
     */
    private WebViewActivity target;

    /**
     * The three clickable views are kept here so unbind can still remove their listeners after the
     * target's own fields are nulled.
     */
    private View homeDetailContentsHeaderBackView;
    private View homeDetailContentsHeaderBackBView;
    private View homeDetailContentsReloadButtonView;

    @UiThread
    public WebViewActivity_ViewBinding(WebViewActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public WebViewActivity_ViewBinding(final WebViewActivity target, View source) {
        this.target = target;

        View view;
        target.webView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'webView'", WebView.class);
        target.homeDetailContentsHeader = Utils.findRequiredViewAsType(source, R.id.home_detail_contents_header, "field 'homeDetailContentsHeader'", LinearLayout.class);
        target.homeDetailContentsHeaderTitle = Utils.findRequiredViewAsType(source, R.id.home_detail_contents_header_title, "field 'homeDetailContentsHeaderTitle'", TextView.class);
        // The lookup and the cast are split so the untyped view can also get the click listener
        // and be kept for unbind, while the field gets the typed TextView.
        view = Utils.findRequiredView(source, R.id.home_detail_contents_web_view_back, "field 'homeDetailContentsHeaderBack' and method 'onClick'");
        target.homeDetailContentsHeaderBack = Utils.castView(view, R.id.home_detail_contents_web_view_back, "field 'homeDetailContentsHeaderBack'", TextView.class);
        homeDetailContentsHeaderBackView = view;
        // All three listeners call the same target.onClick, so the activity must tell the sources
        // apart by view id; the Butter Knife debouncing base drops repeat taps that arrive before
        // the current click is handled.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.home_detail_contents_web_view_back_b, "field 'homeDetailContentsHeaderBackB' and method 'onClick'");
        target.homeDetailContentsHeaderBackB = Utils.castView(view, R.id.home_detail_contents_web_view_back_b, "field 'homeDetailContentsHeaderBackB'", TextView.class);
        homeDetailContentsHeaderBackBView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.home_detail_contents_reload_button, "field 'homeDetailContentsReloadButton' and method 'onClick'");
        target.homeDetailContentsReloadButton = Utils.castView(view, R.id.home_detail_contents_reload_button, "field 'homeDetailContentsReloadButton'", Button.class);
        homeDetailContentsReloadButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.homeDetailContentsReloadText = Utils.findRequiredViewAsType(source, R.id.home_detail_contents_reload_text, "field 'homeDetailContentsReloadText'", TextView.class);
        target.homeDetailContentsReload = Utils.findRequiredViewAsType(source, R.id.home_detail_contents_reload, "field 'homeDetailContentsReload'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        WebViewActivity target = this.target;
        // Clearing the target first makes any later unbind fail here instead of touching views
        // that were already released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.webView = null;
        target.homeDetailContentsHeader = null;
        target.homeDetailContentsHeaderTitle = null;
        target.homeDetailContentsHeaderBack = null;
        target.homeDetailContentsHeaderBackB = null;
        target.homeDetailContentsReloadButton = null;
        target.homeDetailContentsReloadText = null;
        target.homeDetailContentsReload = null;

        // The listeners are removed through the kept views because the target's fields for the
        // same views were nulled just above.
        homeDetailContentsHeaderBackView.setOnClickListener(null);
        homeDetailContentsHeaderBackView = null;
        homeDetailContentsHeaderBackBView.setOnClickListener(null);
        homeDetailContentsHeaderBackBView = null;
        homeDetailContentsReloadButtonView.setOnClickListener(null);
        homeDetailContentsReloadButtonView = null;
    }
}
