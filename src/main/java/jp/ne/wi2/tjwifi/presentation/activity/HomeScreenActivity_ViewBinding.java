/*
 * Binds the home activity's list, tab icon and tab label views to their ids, and routes clicks on
 * the tab area to the activity's onClick. The one-argument constructor searches from the window's
 * decor view. The two-argument one looks up each required view under source, which throws if a
 * view is missing or of the wrong class, and stores it in the activity. It also keeps the tab view
 * so unbind can detach its listener. unbind clears the target first, so a second call throws.
 */
package jp.ne.wi2.tjwifi.presentation.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import jp.ne.wi2.tjwifi.R;

public class HomeScreenActivity_ViewBinding implements Unbinder {
    private HomeScreenActivity target;

    /**
     * Kept only so unbind can remove the click listener it set.
     */
    private View homeScreenTabView;

    @UiThread
    public HomeScreenActivity_ViewBinding(HomeScreenActivity target) {
        // The decor view is the root of the whole window, so every id in the activity's content
        // can be found under it.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public HomeScreenActivity_ViewBinding(final HomeScreenActivity target, View source) {
        this.target = target;

        target.homeScreenRecyclerView = Utils.findRequiredViewAsType(source, R.id.home_screen_recycler_view, "field 'homeScreenRecyclerView'", RecyclerView.class);
        target.iconHome = Utils.findRequiredViewAsType(source, R.id.icon_home, "field 'iconHome'", TextView.class);
        target.textHome = Utils.findRequiredViewAsType(source, R.id.text_home, "field 'textHome'", TextView.class);
        target.iconMap = Utils.findRequiredViewAsType(source, R.id.icon_map, "field 'iconMap'", TextView.class);
        target.textMap = Utils.findRequiredViewAsType(source, R.id.text_map, "field 'textMap'", TextView.class);
        target.iconFavorites = Utils.findRequiredViewAsType(source, R.id.icon_favorites, "field 'iconFavorites'", TextView.class);
        target.textFavorites = Utils.findRequiredViewAsType(source, R.id.text_favorites, "field 'textFavorites'", TextView.class);
        target.iconTips = Utils.findRequiredViewAsType(source, R.id.icon_tips, "field 'iconTips'", TextView.class);
        target.textTips = Utils.findRequiredViewAsType(source, R.id.text_tips, "field 'textTips'", TextView.class);
        target.iconSettings = Utils.findRequiredViewAsType(source, R.id.icon_settings, "field 'iconSettings'", TextView.class);
        target.textSettings = Utils.findRequiredViewAsType(source, R.id.text_settings, "field 'textSettings'", TextView.class);

        // The quoted text only labels the error thrown when home_screen_tab is missing.
        View view = Utils.findRequiredView(source, R.id.home_screen_tab, "method 'onClick'");
        homeScreenTabView = view;
        // ButterKnife's debouncing listener drops repeated clicks that arrive in quick succession
        // before it forwards a click to the activity.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        HomeScreenActivity target = this.target;
        // The target is read and cleared before the fields are nulled, so a repeated unbind throws
        // instead of running twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.homeScreenRecyclerView = null;
        target.iconHome = null;
        target.textHome = null;
        target.iconMap = null;
        target.textMap = null;
        target.iconFavorites = null;
        target.textFavorites = null;
        target.iconTips = null;
        target.textTips = null;
        target.iconSettings = null;
        target.textSettings = null;

        // Removing the listener drops its reference to the activity along with the stored tab
        // view.
        homeScreenTabView.setOnClickListener(null);
        homeScreenTabView = null;
    }
}
