/*
 * Connects each view field of a tile-row holder to the matching child of the inflated row view,
 * and later clears those fields again. The constructor looks up every id under `source` and stores
 * the view in `target`. `unbind` nulls every field it set and may run only once per binding.
 */
package jp.ne.wi2.tjwifi.presentation.activity.wizard;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import jp.ne.wi2.tjwifi.R;

public class WizardMigrationActivity$RecyclerScreenAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields are filled. It stays non-null until `unbind`, where null becomes the
   * marker that the bindings were already cleared.
   */
  private WizardMigrationActivity.RecyclerScreenAdapter.ViewHolder target;

  @UiThread
  public WizardMigrationActivity$RecyclerScreenAdapter$ViewHolder_ViewBinding(WizardMigrationActivity.RecyclerScreenAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // A required lookup fails with an error message that names the quoted field if the id is
    // missing from `source` or the view is not of the given class.
    target.homeTopLeftImage = Utils.findRequiredViewAsType(source, R.id.home_top_left_image, "field 'homeTopLeftImage'", ImageView.class);
    target.homeTopLeftText = Utils.findRequiredViewAsType(source, R.id.home_top_left_text, "field 'homeTopLeftText'", TextView.class);
    target.leftNewIcon = Utils.findRequiredViewAsType(source, R.id.left_new_icon, "field 'leftNewIcon'", TextView.class);
    target.homeTopLeftLayout = Utils.findRequiredViewAsType(source, R.id.home_top_left_layout, "field 'homeTopLeftLayout'", RelativeLayout.class);
    target.homeTopRightImage = Utils.findRequiredViewAsType(source, R.id.home_top_right_image, "field 'homeTopRightImage'", ImageView.class);
    target.homeTopRightText = Utils.findRequiredViewAsType(source, R.id.home_top_right_text, "field 'homeTopRightText'", TextView.class);
    target.rightNewIcon = Utils.findRequiredViewAsType(source, R.id.right_new_icon, "field 'rightNewIcon'", TextView.class);
    target.homeTopWifiIcon = Utils.findRequiredViewAsType(source, R.id.home_top_wifi_icon, "field 'homeTopWifiIcon'", TextView.class);
    target.homeTopWifiStatus = Utils.findRequiredViewAsType(source, R.id.home_top_wifi_status, "field 'homeTopWifiStatus'", TextView.class);
    target.homeTopAddress = Utils.findRequiredViewAsType(source, R.id.home_top_address, "field 'homeTopAddress'", TextView.class);
    target.homeTopRightLayout = Utils.findRequiredViewAsType(source, R.id.home_top_right_layout, "field 'homeTopRightLayout'", RelativeLayout.class);
    target.llBaseTop = Utils.findRequiredViewAsType(source, R.id.ll_base_top, "field 'llBaseTop'", LinearLayout.class);
    // The divider is only needed as a plain `View`, so it is looked up without a type check or
    // cast.
    target.divider = Utils.findRequiredView(source, R.id.divider, "field 'divider'");
  }

  @Override
  @CallSuper
  public void unbind() {
    WizardMigrationActivity.RecyclerScreenAdapter.ViewHolder target = this.target;
    // A second `unbind` call lands here, because the first call left `this.target` null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference first means the holder is no longer reachable from this binding, even
    // while its fields are being nulled below.
    this.target = null;

    // Each field is nulled so the holder keeps no reference to the row's views after unbinding.
    target.homeTopLeftImage = null;
    target.homeTopLeftText = null;
    target.leftNewIcon = null;
    target.homeTopLeftLayout = null;
    target.homeTopRightImage = null;
    target.homeTopRightText = null;
    target.rightNewIcon = null;
    target.homeTopWifiIcon = null;
    target.homeTopWifiStatus = null;
    target.homeTopAddress = null;
    target.homeTopRightLayout = null;
    target.llBaseTop = null;
    target.divider = null;
  }
}
