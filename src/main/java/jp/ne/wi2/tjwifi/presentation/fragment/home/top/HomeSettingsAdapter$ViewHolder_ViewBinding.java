/*
 * Binds the three views of a HomeSettingsAdapter.ViewHolder and later releases them. The
 * constructor looks up each view by id in the source view, checks its type and stores it in the
 * holder; unbind clears those fields and the stored target, so a second unbind call throws
 * IllegalStateException.
 */
package jp.ne.wi2.tjwifi.presentation.fragment.home.top;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import jp.ne.wi2.tjwifi.R;

/**
 * {@link butterknife.BindView @BindView} として、ホームで使用するリストアダプターにて、Viewホルダのバインド
 *
 */
public class HomeSettingsAdapter$ViewHolder_ViewBinding implements Unbinder {
  private HomeSettingsAdapter.ViewHolder target;

  @UiThread
  public HomeSettingsAdapter$ViewHolder_ViewBinding(HomeSettingsAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup fails with the quoted field name in its message when the id is missing or the
    // view is not of the expected class.
    target.mSettingNameView = Utils.findRequiredViewAsType(source, R.id.home_item_name, "field 'mSettingNameView'", TextView.class);
    target.mSettingIconView = Utils.findRequiredViewAsType(source, R.id.question_check_mark, "field 'mSettingIconView'", TextView.class);
    target.llHomeSetting = Utils.findRequiredViewAsType(source, R.id.ll_home_setting, "field 'llHomeSetting'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeSettingsAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling the target here is what the check above detects on a repeated unbind.
    this.target = null;

    target.mSettingNameView = null;
    target.mSettingIconView = null;
    target.llHomeSetting = null;
  }
}
