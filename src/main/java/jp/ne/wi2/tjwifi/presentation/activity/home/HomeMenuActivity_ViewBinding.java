/*
 * Binds the views of a HomeMenuActivity to its fields and wires its click handlers, then undoes
 * both in unbind. The two-argument constructor looks up each required view by id under the source
 * view, casts it to the field's type and stores it in the target. Three clickable areas also get a
 * debouncing listener that calls the target's no-argument onClick, and those three views are kept
 * so unbind can detach their listeners. unbind works only once, because it clears the target
 * reference first and a second call then throws IllegalStateException.
 */
package jp.ne.wi2.tjwifi.presentation.activity.home;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import jp.ne.wi2.tjwifi.R;

public class HomeMenuActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled in; unbind sets it to null, which marks the bindings as
   * cleared.
   */
  private HomeMenuActivity target;

  /**
   * Kept only so unbind can remove the click listener from this view.
   */
  private View view7f080459;

  private View view7f080437;

  private View view7f0803b9;

  @UiThread
  public HomeMenuActivity_ViewBinding(HomeMenuActivity target) {
    // Uses the window's decor view as the search root, so any view in the activity's layout can be
    // found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HomeMenuActivity_ViewBinding(final HomeMenuActivity target, View source) {
    this.target = target;

    // Reused for each view that needs both a field assignment and a click listener.
    View view;
    target.tutorialTopText = Utils.findRequiredViewAsType(source, R.id.tutorial_top_text, "field 'tutorialTopText'", TextView.class);
    target.tutorialTopBtn = Utils.findRequiredViewAsType(source, R.id.tutorial_top_btn, "field 'tutorialTopBtn'", Button.class);
    // Looked up and cast in two steps because the same view is stored in a field and also given a
    // listener; the description names both so a missing view reports the field and the method.
    view = Utils.findRequiredView(source, R.id.tutorial_top_area, "field 'tutorialTopArea' and method 'onClick'");
    target.tutorialTopArea = Utils.castView(view, R.id.tutorial_top_area, "field 'tutorialTopArea'", LinearLayout.class);
    view7f080459 = view;
    // ButterKnife's DebouncingOnClickListener filters rapid repeated clicks before calling
    // doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All three areas call the same no-argument onClick, so the target cannot tell which area
        // was tapped.
        target.onClick();
      }
    });
    target.tutorialBottomText = Utils.findRequiredViewAsType(source, R.id.tutorial_bottom_text, "field 'tutorialBottomText'", TextView.class);
    target.tutorialBottomBtn = Utils.findRequiredViewAsType(source, R.id.tutorial_bottom_btn, "field 'tutorialBottomBtn'", Button.class);
    view = Utils.findRequiredView(source, R.id.tutorial_bottom_area, "field 'tutorialBottomArea' and method 'onClick'");
    target.tutorialBottomArea = Utils.castView(view, R.id.tutorial_bottom_area, "field 'tutorialBottomArea'", LinearLayout.class);
    view7f080437 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
    target.touchEventLayer = Utils.findRequiredViewAsType(source, R.id.touch_event_layer, "field 'touchEventLayer'", LinearLayout.class);
    target.iconActionShortAnim = Utils.findRequiredViewAsType(source, R.id.icon_action_short_anim, "field 'iconActionShortAnim'", TextView.class);
    view = Utils.findRequiredView(source, R.id.scroll_disable_layer, "field 'scrollDisableLayer' and method 'onClick'");
    target.scrollDisableLayer = Utils.castView(view, R.id.scroll_disable_layer, "field 'scrollDisableLayer'", LinearLayout.class);
    view7f0803b9 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
    target.homeMenuLayout = Utils.findRequiredViewAsType(source, R.id.home_menu_layout, "field 'homeMenuLayout'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeMenuActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so a repeated unbind fails at the null check instead of running
    // again.
    this.target = null;

    target.tutorialTopText = null;
    target.tutorialTopBtn = null;
    target.tutorialTopArea = null;
    target.tutorialBottomText = null;
    target.tutorialBottomBtn = null;
    target.tutorialBottomArea = null;
    target.touchEventLayer = null;
    target.iconActionShortAnim = null;
    target.scrollDisableLayer = null;
    target.homeMenuLayout = null;

    // Removing the listener drops the view's reference to the anonymous listener, which holds the
    // target activity.
    view7f080459.setOnClickListener(null);
    view7f080459 = null;
    view7f080437.setOnClickListener(null);
    view7f080437 = null;
    view7f0803b9.setOnClickListener(null);
    view7f0803b9 = null;
  }
}
