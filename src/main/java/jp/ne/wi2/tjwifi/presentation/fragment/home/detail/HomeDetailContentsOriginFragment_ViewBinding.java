/*
 * Binds the origin detail fragment's five views from its inflated layout and wires the reload
 * button to the fragment's no-argument onClick. Each lookup throws if its id is missing or has the
 * wrong type. unbind() nulls those fields, detaches the button listener, and throws if it is
 * called a second time.
 */
package jp.ne.wi2.tjwifi.presentation.fragment.home.detail;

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

public class HomeDetailContentsOriginFragment_ViewBinding implements Unbinder {
  private HomeDetailContentsOriginFragment target;

  /**
   * The reload button, kept so unbind() can remove its listener.
   */
  private View view2131231071;

  @UiThread
  public HomeDetailContentsOriginFragment_ViewBinding(final HomeDetailContentsOriginFragment target,
      View source) {
    this.target = target;

    View view;
    target.fragmentHomeDetailContentsOrigin = Utils.findRequiredViewAsType(source, R.id.fragment_home_detail_contents_origin, "field 'fragmentHomeDetailContentsOrigin'", LinearLayout.class);
    target.homeDetailContentsOriginWebView = Utils.findRequiredViewAsType(source, R.id.home_detail_contents_origin_web, "field 'homeDetailContentsOriginWebView'", WebView.class);
    // Fetched untyped because the button both fills a field through castView and gets a click
    // listener.
    view = Utils.findRequiredView(source, R.id.home_detail_contents_origin_reload_button, "field 'homeDetailContentsOriginReloadButton' and method 'onClick'");
    target.homeDetailContentsOriginReloadButton = Utils.castView(view, R.id.home_detail_contents_origin_reload_button, "field 'homeDetailContentsOriginReloadButton'", Button.class);
    view2131231071 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // Unlike the four-square binding, the clicked view is not passed on, since the fragment
        // has only the one clickable view.
        target.onClick();
      }
    });
    target.homeDetailContentsOriginReload = Utils.findRequiredViewAsType(source, R.id.home_detail_contents_origin_reload, "field 'homeDetailContentsOriginReload'", RelativeLayout.class);
    target.homeDetailContentsOriginReloadText = Utils.findRequiredViewAsType(source, R.id.home_detail_contents_origin_reload_text, "field 'homeDetailContentsOriginReloadText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeDetailContentsOriginFragment target = this.target;
    // The fragment's onDestroyView nulls its unbinder after calling this, which keeps it from
    // reaching this throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fragmentHomeDetailContentsOrigin = null;
    target.homeDetailContentsOriginWebView = null;
    target.homeDetailContentsOriginReloadButton = null;
    target.homeDetailContentsOriginReload = null;
    target.homeDetailContentsOriginReloadText = null;

    // Detaching the listener drops the button's reference to the fragment through the anonymous
    // listener.
    view2131231071.setOnClickListener(null);
    view2131231071 = null;
  }
}
