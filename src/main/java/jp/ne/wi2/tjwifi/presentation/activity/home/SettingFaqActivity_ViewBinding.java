/*
 * Connects SettingFaqActivity's six text fields to views in a layout tree. It attaches click
 * listeners to two views, the back button and the official-site layout, and both call the
 * activity's onClick(View). The one-argument constructor searches the window's decor view. unbind
 * clears every field and both listeners, and throws if called again.
 */
package jp.ne.wi2.tjwifi.presentation.activity.home;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import jp.ne.wi2.tjwifi.R;

public class SettingFaqActivity_ViewBinding implements Unbinder {
  private SettingFaqActivity target;

  /**
   * Holds the back button so unbind can remove its listener.
   */
  private View view2131231262;

  /**
   * Holds the official-site layout, which has no field in the activity, so this is the only
   * reference used to detach its listener.
   */
  private View view2131231298;

  @UiThread
  public SettingFaqActivity_ViewBinding(SettingFaqActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingFaqActivity_ViewBinding(final SettingFaqActivity target, View source) {
    this.target = target;

    View view;
    // The back button is both a field and a click source, so it is looked up once and reused.
    view = Utils.findRequiredView(source, R.id.home_setting_back_btn, "field 'homeSettingBackBtn' and method 'onClick'");
    target.homeSettingBackBtn = Utils.castView(view, R.id.home_setting_back_btn, "field 'homeSettingBackBtn'", TextView.class);
    view2131231262 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is passed on, so the activity can tell the two buttons apart by id.
        target.onClick(p0);
      }
    });
    target.homeSettingFaqOfficialSiteIcon = Utils.findRequiredViewAsType(source, R.id.home_setting_faq_official_site_icon, "field 'homeSettingFaqOfficialSiteIcon'", TextView.class);
    target.homeSettingFaqTitle = Utils.findRequiredViewAsType(source, R.id.home_setting_faq_title, "field 'homeSettingFaqTitle'", TextView.class);
    target.homeSettingFaqOfficialSite = Utils.findRequiredViewAsType(source, R.id.home_setting_faq_official_site, "field 'homeSettingFaqOfficialSite'", TextView.class);
    target.homeSettingFaqOfficialSiteLinkIcon = Utils.findRequiredViewAsType(source, R.id.home_setting_faq_official_site_link_icon, "field 'homeSettingFaqOfficialSiteLinkIcon'", TextView.class);
    target.homeSettingOfficialSiteTitle = Utils.findRequiredViewAsType(source, R.id.home_setting_official_site_title, "field 'homeSettingOfficialSiteTitle'", TextView.class);
    // Only a click listener is needed for this layout, so it is found but not cast or stored on
    // the activity.
    view = Utils.findRequiredView(source, R.id.home_setting_faq_official_site_layout, "method 'onClick'");
    view2131231298 = view;
    // Debounced like the back button, and the activity's own isButtonEnabled gate adds a second
    // guard against repeat taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingFaqActivity target = this.target;
    // Because target is nulled just below, a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.homeSettingBackBtn = null;
    target.homeSettingFaqOfficialSiteIcon = null;
    target.homeSettingFaqTitle = null;
    target.homeSettingFaqOfficialSite = null;
    target.homeSettingFaqOfficialSiteLinkIcon = null;
    target.homeSettingOfficialSiteTitle = null;

    // Both listeners are removed so neither view keeps the activity alive after unbinding.
    view2131231262.setOnClickListener(null);
    view2131231262 = null;
    view2131231298.setOnClickListener(null);
    view2131231298 = null;
  }
}
