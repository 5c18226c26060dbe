/*
 * Connects one tips grid cell's view fields to the views inside its inflated layout through
 * ButterKnife, and later releases them. The constructor fills the holder's seven fields from the
 * given source view, and unbind sets the same seven fields back to null so the holder no longer
 * keeps those views. Binding comes first, and unbind may be called only once per binding.
 */
package jp.ne.wi2.tjwifi.presentation.fragment.home.top;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import jp.ne.wi2.tjwifi.R;

public class HomeTipsFragment$RecyclerAdapter$ViewHolder_ViewBinding implements Unbinder {
    private HomeTipsFragment.RecyclerAdapter.ViewHolder target;

    @UiThread
    public HomeTipsFragment$RecyclerAdapter$ViewHolder_ViewBinding(HomeTipsFragment.RecyclerAdapter.ViewHolder target, View source) {
        this.target = target;

        // Each lookup finds the view by layout ID under the source view and casts it to the
        // field's type. ButterKnife's required lookup throws, naming the field, if the view is
        // absent or of another type, so the cell layout must contain every listed ID.
        target.homeTipsIconImage = Utils.findRequiredViewAsType(source, R.id.home_tips_icon_image, "field 'homeTipsIconImage'", ImageView.class);
        target.homeTipsTitle = Utils.findRequiredViewAsType(source, R.id.home_tips_title, "field 'homeTipsTitle'", TextView.class);
        target.homeTipsTypeIcon = Utils.findRequiredViewAsType(source, R.id.home_tips_type_icon, "field 'homeTipsTypeIcon'", TextView.class);
        target.homeTipsIconTitle = Utils.findRequiredViewAsType(source, R.id.home_tips_icon_title, "field 'homeTipsIconTitle'", TextView.class);
        target.homeTipsDescription = Utils.findRequiredViewAsType(source, R.id.home_tips_description, "field 'homeTipsDescription'", TextView.class);
        target.homeTipsGridLayout = Utils.findRequiredViewAsType(source, R.id.home_tips_grid_layout, "field 'homeTipsGridLayout'", LinearLayout.class);
        target.fragmentHomeTipsGridLayout = Utils.findRequiredViewAsType(source, R.id.fragment_home_tips_grid, "field 'fragmentHomeTipsGridLayout'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        HomeTipsFragment.RecyclerAdapter.ViewHolder target = this.target;
        // The target reference doubles as the bound flag: a second unbind finds it already null
        // and throws rather than clearing again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.homeTipsIconImage = null;
        target.homeTipsTitle = null;
        target.homeTipsTypeIcon = null;
        target.homeTipsIconTitle = null;
        target.homeTipsDescription = null;
        target.homeTipsGridLayout = null;
        target.fragmentHomeTipsGridLayout = null;
    }
}
