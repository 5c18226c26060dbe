/*
 * Binds HomeMapsFragment's views with ButterKnife and routes clicks on the first and second
 * content rows to the fragment's single onClick. The constructor pulls each view out of source,
 * storing it on the fragment and failing on a missing id or wrong type. The two clickable rows are
 * also held in fields, so that unbind can detach their listeners after nulling every view
 * reference; unbind may run only once.
 */
package jp.ne.wi2.tjwifi.presentation.fragment.home.top;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;

import jp.ne.wi2.tjwifi.R;

public class HomeMapsFragment_ViewBinding implements Unbinder {
    /**
     * Fragment receiving the views; null once unbind has run, which is how a repeated unbind is
     * detected.
     */
    private HomeMapsFragment target;

    /**
     * First content row, kept so its click listener can be removed on unbind.
     */
    private View view7f08031a;

    /**
     * Second content row, kept for the same reason.
     */
    private View view7f080327;

    @UiThread
    public HomeMapsFragment_ViewBinding(final HomeMapsFragment target, View source) {
        this.target = target;

        View view;
        target.homeMainMapTab = Utils.findRequiredViewAsType(source, R.id.home_main_map_tab, "field 'homeMainMapTab'", TabLayout.class);
        target.rlTwoTab = Utils.findRequiredViewAsType(source, R.id.rl_two_tab, "field 'rlTwoTab'", RelativeLayout.class);
        target.tententen = Utils.findRequiredViewAsType(source, R.id.tententen, "field 'tententen'", TextView.class);
        // headerFilter and vWhiteSpace are bound as plain View, so no type check is applied to
        // them.
        target.headerFilter = Utils.findRequiredView(source, R.id.home_main_map_tab_filter, "field 'headerFilter'");
        target.vWhiteSpace = Utils.findRequiredView(source, R.id.v_white_space, "field 'vWhiteSpace'");
        target.tvFirstContentsText = Utils.findRequiredViewAsType(source, R.id.tv_first_contents_text, "field 'tvFirstContentsText'", TextView.class);
        // The row is fetched as a plain View, so the same object is cast onto the field and also
        // given a listener.
        view = Utils.findRequiredView(source, R.id.ll_first_contents, "field 'llFirstContents' and method 'onClick'");
        target.llFirstContents = Utils.castView(view, R.id.ll_first_contents, "field 'llFirstContents'", LinearLayout.class);
        view7f08031a = view;
        // Both rows call the same onClick and pass the clicked row as clickedView; the debouncing
        // listener drops a click that arrives while an earlier one is still being handled.
        view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View clickedView) {
            target.onClick(clickedView);
          }
        });
        target.tvSecondContentsText = Utils.findRequiredViewAsType(source, R.id.tv_second_contents_text, "field 'tvSecondContentsText'", TextView.class);
        // The second row follows the same pattern as the first.
        view = Utils.findRequiredView(source, R.id.ll_second_contents, "field 'llSecondContents' and method 'onClick'");
        target.llSecondContents = Utils.castView(view, R.id.ll_second_contents, "field 'llSecondContents'", LinearLayout.class);
        view7f080327 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View clickedView) {
            target.onClick(clickedView);
          }
        });
        // The remaining views are bound without listeners.
        target.loadPinProgressBar = Utils.findRequiredViewAsType(source, R.id.load_pin_progress_bar, "field 'loadPinProgressBar'", ProgressBar.class);
        target.pageTitle = Utils.findRequiredViewAsType(source, R.id.page_title, "field 'pageTitle'", TextView.class);
        target.wrapperGraySimpleTitleLayout = Utils.findRequiredViewAsType(source, R.id.wrapper_gray_simple_title_layout, "field 'wrapperGraySimpleTitleLayout'", LinearLayout.class);
        target.homeTopToolbar = Utils.findRequiredViewAsType(source, R.id.home_top_toolbar, "field 'homeTopToolbar'", CollapsingToolbarLayout.class);
        target.appBar = Utils.findRequiredViewAsType(source, R.id.app_bar, "field 'appBar'", AppBarLayout.class);
        target.homeMapLayout = Utils.findRequiredViewAsType(source, R.id.home_map_layout, "field 'homeMapLayout'", CoordinatorLayout.class);
        target.tvFirstContentsIcon = Utils.findRequiredViewAsType(source, R.id.tv_first_contents_icon, "field 'tvFirstContentsIcon'", TextView.class);
        target.tvSecondContentsIcon = Utils.findRequiredViewAsType(source, R.id.tv_second_contents_icon, "field 'tvSecondContentsIcon'", TextView.class);
        target.tvReductionArea = Utils.findRequiredViewAsType(source, R.id.tv_reduction_area, "field 'tvReductionArea'", TextView.class);
        target.llReductionArea = Utils.findRequiredViewAsType(source, R.id.ll_reduction_area, "field 'llReductionArea'", LinearLayout.class);
        target.rlReductionArea = Utils.findRequiredViewAsType(source, R.id.rl_reduction_area, "field 'rlReductionArea'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        HomeMapsFragment target = this.target;
        // Throws on a repeated unbind, since the first call set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling every bound field lets the view hierarchy be released while the fragment lives
        // on.
        target.homeMainMapTab = null;
        target.rlTwoTab = null;
        target.tententen = null;
        target.headerFilter = null;
        target.vWhiteSpace = null;
        target.tvFirstContentsText = null;
        target.llFirstContents = null;
        target.tvSecondContentsText = null;
        target.llSecondContents = null;
        target.loadPinProgressBar = null;
        target.pageTitle = null;
        target.wrapperGraySimpleTitleLayout = null;
        target.homeTopToolbar = null;
        target.appBar = null;
        target.homeMapLayout = null;
        target.tvFirstContentsIcon = null;
        target.tvSecondContentsIcon = null;
        target.tvReductionArea = null;
        target.llReductionArea = null;
        target.rlReductionArea = null;

        // Each listener captures the fragment, so clearing them removes the views' references to
        // it.
        view7f08031a.setOnClickListener(null);
        view7f08031a = null;
        view7f080327.setOnClickListener(null);
        view7f080327 = null;
    }
}
