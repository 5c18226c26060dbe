/*
 * Connects SettingCopyrightActivity's WebView, title, back button and reload panel fields to views
 * in a layout tree, and routes back-button clicks to the activity's no-argument onClick. The
 * one-argument constructor searches the window's decor view. unbind clears the fields and the
 * listener, and throws if it is called a second time.
 */
package jp.ne.wi2.tjwifi.presentation.activity.home;

import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import jp.ne.wi2.tjwifi.R;

public class SettingCopyrightActivity_ViewBinding implements Unbinder {
  private SettingCopyrightActivity target;

  /**
   * Kept only so unbind can remove the back button's click listener.
   */
  private View view2131231262;

  @UiThread
  public SettingCopyrightActivity_ViewBinding(SettingCopyrightActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingCopyrightActivity_ViewBinding(final SettingCopyrightActivity target,
      View source) {
    this.target = target;

    View view;
    target.webviewMessage = Utils.findRequiredViewAsType(source, R.id.setting_webview_message, "field 'webviewMessage'", WebView.class);
    target.webViewTitle = Utils.findRequiredViewAsType(source, R.id.setting_webview_title, "field 'webViewTitle'", TextView.class);
    // This one view fills a field and gets a click listener, so it is looked up once and reused
    // for both.
    view = Utils.findRequiredView(source, R.id.home_setting_back_btn, "field 'homeSettingBackBtn' and method 'onClick'");
    target.homeSettingBackBtn = Utils.castView(view, R.id.home_setting_back_btn, "field 'homeSettingBackBtn'", TextView.class);
    view2131231262 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The activity's onClick takes no view, so the clicked view is dropped here.
        target.onClick();
      }
    });
    target.homeDetailContentsReload = Utils.findRequiredViewAsType(source, R.id.home_detail_contents_reload, "field 'homeDetailContentsReload'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingCopyrightActivity target = this.target;
    // target is nulled first, so a repeated unbind fails at this check instead of clearing fields
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webviewMessage = null;
    target.webViewTitle = null;
    target.homeSettingBackBtn = null;
    target.homeDetailContentsReload = null;

    // Removing the listener stops the back button from keeping the activity reachable after
    // unbinding.
    view2131231262.setOnClickListener(null);
    view2131231262 = null;
  }
}
