/*
 * Binds the swipe-refresh layout of a HomeTipsFragment to its view and releases it again: the
 * constructor looks the view up by id and stores it in the target's field, and unbind clears that
 * field.
 */
package jp.ne.wi2.tjwifi.presentation.fragment.home.top;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import jp.ne.wi2.tjwifi.R;

public class HomeTipsFragment_ViewBinding implements Unbinder {
    private HomeTipsFragment target;

    @UiThread
    public HomeTipsFragment_ViewBinding(HomeTipsFragment target, View source) {
        this.target = target;

        target.homeFavoriteSwipeScrollLayout = Utils.findRequiredViewAsType(source, R.id.home_favorite_swipe_scroll_layout, "field 'homeFavoriteSwipeScrollLayout'", SwipeRefreshLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        HomeTipsFragment target = this.target;
        // A second unbind finds target already null and throws, so each binding can be released
        // only once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.homeFavoriteSwipeScrollLayout = null;
    }
}
