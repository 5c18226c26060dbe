/*
 * Connects SettingConnectWifiHistoryActivity's view fields to views found in a layout tree, sends
 * back-button clicks to the activity's onClick, and undoes both in unbind. The one-argument
 * constructor searches the window's decor view. Each binding supports one unbind call, because a
 * second call finds target null and throws.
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

public class SettingConnectWifiHistoryActivity_ViewBinding implements Unbinder {
  private SettingConnectWifiHistoryActivity target;

  /**
   * Kept only so unbind can remove the click listener it sets on the back button.
   */
  private View view2131231262;

  @UiThread
  public SettingConnectWifiHistoryActivity_ViewBinding(SettingConnectWifiHistoryActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingConnectWifiHistoryActivity_ViewBinding(final SettingConnectWifiHistoryActivity target,
      View source) {
    this.target = target;

    View view;
    // The description string names the field and the method, so an error about a missing view says
    // which binding needed it.
    view = Utils.findRequiredView(source, R.id.home_setting_back_btn, "field 'homeSettingBackButton' and method 'onClick'");
    target.homeSettingBackButton = Utils.castView(view, R.id.home_setting_back_btn, "field 'homeSettingBackButton'", TextView.class);
    view2131231262 = view;
    // The debouncing listener ignores a click that arrives before the previous one has been
    // handled, so a double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.homeSettingConnectWifiHistoryTitle = Utils.findRequiredViewAsType(source, R.id.home_setting_connect_wifi_history_title, "field 'homeSettingConnectWifiHistoryTitle'", TextView.class);
    target.homeSettingInfomation = Utils.findRequiredViewAsType(source, R.id.home_setting_infomation, "field 'homeSettingInfomation'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingConnectWifiHistoryActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields are cleared makes any later unbind hit the check above.
    this.target = null;

    target.homeSettingBackButton = null;
    target.homeSettingConnectWifiHistoryTitle = null;
    target.homeSettingInfomation = null;

    // Removing the listener stops the button from holding a reference to the activity after
    // unbinding.
    view2131231262.setOnClickListener(null);
    view2131231262 = null;
  }
}
