/*
 * Binds the views of TutorialNearByParentActivity's layout to the activity's fields and sends
 * clicks on the next label, its icon and the dismiss button to the activity's onClick. The
 * constructor finds each view by id under the source root and casts it to the field's type. It
 * keeps a private reference to each clickable view, so unbind can detach its listener after the
 * activity's fields are nulled. The binding is one-shot: calling unbind a second time throws.
 */
package jp.ne.wi2.tjwifi.presentation.activity.tutorial;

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
import jp.ne.wi2.tjwifi.presentation.activity.common.ControlSwipeViewPager;
import jp.ne.wi2.tjwifi.presentation.activity.common.WizardViewPagerIndicator;

public class TutorialNearByParentActivity_ViewBinding implements Unbinder {
  private TutorialNearByParentActivity target;

  private View tutorialNextBtnView;

  private View btnDismissView;

  private View tutorialNextBtnIconView;

  @UiThread
  public TutorialNearByParentActivity_ViewBinding(TutorialNearByParentActivity target) {
    // The decor view is the root searched for ids; the activity calls ButterKnife.bind in onCreate
    // after setContentView, so the layout's views exist by then.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TutorialNearByParentActivity_ViewBinding(final TutorialNearByParentActivity target,
      View source) {
    this.target = target;

    View view;
    target.tutorialViewpager = Utils.findRequiredViewAsType(source, R.id.tutorial_viewpager, "field 'tutorialViewpager'", ControlSwipeViewPager.class);
    target.tutorialIndicator = Utils.findRequiredViewAsType(source, R.id.tutorial_indicator, "field 'tutorialIndicator'", WizardViewPagerIndicator.class);
    // If no view has this id, the lookup throws with this description string in its message.
    view = Utils.findRequiredView(source, R.id.tutorial_next_btn, "field 'tutorialNextBtn' and method 'onClick'");
    target.tutorialNextBtn = Utils.castView(view, R.id.tutorial_next_btn, "field 'tutorialNextBtn'", TextView.class);
    tutorialNextBtnView = view;
    // The debouncing listener drops a repeat click that arrives while the previous one is still
    // pending, which keeps a quick double tap on next from skipping two pages.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tutorialViewPagerIndicatorLayout = Utils.findRequiredViewAsType(source, R.id.tutorial_view_pager_indicator_layout, "field 'tutorialViewPagerIndicatorLayout'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_dismiss, "field 'btnDismiss' and method 'onClick'");
    target.btnDismiss = Utils.castView(view, R.id.btn_dismiss, "field 'btnDismiss'", Button.class);
    btnDismissView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tutorial_next_btn_icon, "field 'tutorialNextBtnIcon' and method 'onClick'");
    target.tutorialNextBtnIcon = Utils.castView(view, R.id.tutorial_next_btn_icon, "field 'tutorialNextBtnIcon'", TextView.class);
    tutorialNextBtnIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tutorialParentLayout = Utils.findRequiredViewAsType(source, R.id.tutorial_parent_layout, "field 'tutorialParentLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TutorialNearByParentActivity target = this.target;
    // Target is copied to a local and then cleared, so the next unbind call fails here instead of
    // clearing the views again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tutorialViewpager = null;
    target.tutorialIndicator = null;
    target.tutorialNextBtn = null;
    target.tutorialViewPagerIndicatorLayout = null;
    target.btnDismiss = null;
    target.tutorialNextBtnIcon = null;
    target.tutorialParentLayout = null;

    // Listeners are detached through the kept view references, because the activity's fields were
    // already set to null above.
    tutorialNextBtnView.setOnClickListener(null);
    tutorialNextBtnView = null;
    btnDismissView.setOnClickListener(null);
    btnDismissView = null;
    tutorialNextBtnIconView.setOnClickListener(null);
    tutorialNextBtnIconView = null;
  }
}
