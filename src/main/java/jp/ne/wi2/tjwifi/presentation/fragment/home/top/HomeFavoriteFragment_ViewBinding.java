/*
 * Binds HomeFavoriteFragment's five views with ButterKnife; no click handlers are attached here.
 * The constructor stores each view from source on the fragment, failing on a missing id or wrong
 * type, and unbind nulls them again.
 */
package jp.ne.wi2.tjwifi.presentation.fragment.home.top;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;

import jp.ne.wi2.tjwifi.R;

public class HomeFavoriteFragment_ViewBinding implements Unbinder {
    /**
     * Non-null only between construction and the first unbind.
     */
    private HomeFavoriteFragment target;

    @UiThread
    public HomeFavoriteFragment_ViewBinding(HomeFavoriteFragment target, View source) {
        this.target = target;

        target.rlWhiteSpace = Utils.findRequiredViewAsType(source, R.id.rl_white_space, "field 'rlWhiteSpace'", RelativeLayout.class);
        target.flMainSpace = Utils.findRequiredViewAsType(source, R.id.fl_main_space, "field 'flMainSpace'", FrameLayout.class);
        target.tvNoContents = Utils.findRequiredViewAsType(source, R.id.tv_no_contents, "field 'tvNoContents'", TextView.class);
        target.homeFavoriteSwipeScrollLayout = Utils.findRequiredViewAsType(source, R.id.home_favorite_swipe_scroll_layout, "field 'homeFavoriteSwipeScrollLayout'", SwipeRefreshLayout.class);
        target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.home_main_favorite_tab, "field 'mTabLayout'", TabLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        HomeFavoriteFragment target = this.target;
        // A second unbind throws, because the first one already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the fields stops the fragment from retaining views after its view is destroyed.
        target.rlWhiteSpace = null;
        target.flMainSpace = null;
        target.tvNoContents = null;
        target.homeFavoriteSwipeScrollLayout = null;
        target.mTabLayout = null;
    }
}
