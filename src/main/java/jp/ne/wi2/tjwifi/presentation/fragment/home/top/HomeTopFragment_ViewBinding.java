/*
 * Fills HomeTopFragment's image and tab-area fields from an inflated view in the constructor and
 * nulls them in unbind, which may run only once per binding.
 */
package jp.ne.wi2.tjwifi.presentation.fragment.home.top;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import jp.ne.wi2.tjwifi.R;

public class HomeTopFragment_ViewBinding implements Unbinder {
    private HomeTopFragment target;

    @UiThread
    public HomeTopFragment_ViewBinding(HomeTopFragment target, View source) {
        this.target = target;

        // Fails with an exception if the id is missing or the view is not an ImageView;
        // homeTabArea below needs only the id.
        target.homeTopImage = Utils.findRequiredViewAsType(source, R.id.home_top_image, "field 'homeTopImage'", ImageView.class);
        target.homeTabArea = Utils.findRequiredView(source, R.id.home_tab_area, "field 'homeTabArea'");
    }

    @Override
    @CallSuper
    public void unbind() {
        HomeTopFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.homeTopImage = null;
        target.homeTabArea = null;
    }
}
