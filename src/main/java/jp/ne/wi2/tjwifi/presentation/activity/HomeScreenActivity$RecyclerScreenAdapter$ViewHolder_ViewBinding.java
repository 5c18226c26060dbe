/*
 * Binds the views of one home-screen row holder to their ids in an inflated row layout, and later
 * releases them. The constructor looks up each required view under the given source view and
 * stores it in the matching holder field. A missing id or a view of the wrong class makes the
 * lookup throw. unbind clears the stored holder first and then nulls every field, so it works only
 * once per binding.
 */
package jp.ne.wi2.tjwifi.presentation.activity;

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

public class HomeScreenActivity$RecyclerScreenAdapter$ViewHolder_ViewBinding implements Unbinder {
    /**
     * Holder whose fields this binding fills; it becomes null after unbind, which is how a
     * repeated unbind is detected.
     */
    private HomeScreenActivity.RecyclerScreenAdapter.ViewHolder target;

    @UiThread
    public HomeScreenActivity$RecyclerScreenAdapter$ViewHolder_ViewBinding(HomeScreenActivity.RecyclerScreenAdapter.ViewHolder target, View source) {
        this.target = target;

        // Each lookup throws if the id is absent under source or the view is not of the requested
        // class; the quoted text only labels that error.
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
        // The divider is fetched as a plain View, so no class check is made for it.
        target.divider = Utils.findRequiredView(source, R.id.divider, "field 'divider'");
    }

    @Override
    @CallSuper
    public void unbind() {
        HomeScreenActivity.RecyclerScreenAdapter.ViewHolder target = this.target;
        // Copying target to a local and clearing the field before nulling the views makes a second
        // call throw instead of running again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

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
