/*
 * Binds the views of TutorialDetailContentsActivity's layout to the activity's fields and sends
 * clicks on the dismiss button, the close button and the next-button layout to the activity's
 * onClick; unbind undoes both. The constructor looks up each view by id under the given root and
 * casts it to the field's type. For each clickable view it keeps its own reference, so unbind can
 * still detach the listener after the activity's fields are cleared. The pair is one-shot: a
 * second unbind throws because target has already been set to null.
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

public class TutorialDetailContentsActivity_ViewBinding implements Unbinder {
  private TutorialDetailContentsActivity target;

  /**
   * Held apart from the activity's field because unbind nulls the activity's fields before it
   * detaches listeners.
   */
  private View btnDismissView;

  private View tutorialCloseBtnView;

  private View tutorialNextBtnLayoutView;

  @UiThread
  public TutorialDetailContentsActivity_ViewBinding(TutorialDetailContentsActivity target) {
    // Uses the window's decor view as the search root, so any id in the activity's content view
    // can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TutorialDetailContentsActivity_ViewBinding(final TutorialDetailContentsActivity target,
      View source) {
    this.target = target;

    View view;
    // The description string only feeds the exception message that is thrown when no view has this
    // id.
    view = Utils.findRequiredView(source, R.id.btn_dismiss, "field 'btnDismiss' and method 'onClick'");
    target.btnDismiss = Utils.castView(view, R.id.btn_dismiss, "field 'btnDismiss'", Button.class);
    btnDismissView = view;
    // ButterKnife's debouncing listener drops a second click that arrives while the first is still
    // pending, so a quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The ViewPager, indicator, labels and the two layouts only get fields, with no listener;
    // their clicks are not routed to the activity.
    target.tutorialViewpager = Utils.findRequiredViewAsType(source, R.id.tutorial_viewpager, "field 'tutorialViewpager'", ControlSwipeViewPager.class);
    target.tutorialIndicator = Utils.findRequiredViewAsType(source, R.id.tutorial_indicator, "field 'tutorialIndicator'", WizardViewPagerIndicator.class);
    target.tutorialNextBtn = Utils.findRequiredViewAsType(source, R.id.tutorial_next_btn, "field 'tutorialNextBtn'", TextView.class);
    target.tutorialNextBtnIcon = Utils.findRequiredViewAsType(source, R.id.tutorial_next_btn_icon, "field 'tutorialNextBtnIcon'", TextView.class);
    target.tutorialViewPagerIndicatorLayout = Utils.findRequiredViewAsType(source, R.id.tutorial_view_pager_indicator_layout, "field 'tutorialViewPagerIndicatorLayout'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.tutorial_close_btn, "field 'tutorialCloseBtn' and method 'onClick'");
    target.tutorialCloseBtn = Utils.castView(view, R.id.tutorial_close_btn, "field 'tutorialCloseBtn'", TextView.class);
    tutorialCloseBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tutorial_next_btn_layout, "field 'tutorialNextBtnLayout' and method 'onClick'");
    target.tutorialNextBtnLayout = Utils.castView(view, R.id.tutorial_next_btn_layout, "field 'tutorialNextBtnLayout'", LinearLayout.class);
    tutorialNextBtnLayoutView = view;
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
    // Copying to a local and then clearing the field makes the next unbind call fail with the
    // "already cleared" exception instead of running twice.
    TutorialDetailContentsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnDismiss = null;
    target.tutorialViewpager = null;
    target.tutorialIndicator = null;
    target.tutorialNextBtn = null;
    target.tutorialNextBtnIcon = null;
    target.tutorialViewPagerIndicatorLayout = null;
    target.tutorialCloseBtn = null;
    target.tutorialNextBtnLayout = null;
    target.tutorialParentLayout = null;

    // Detaching the listeners drops each anonymous listener's hold on the activity, so the views
    // no longer keep it reachable.
    btnDismissView.setOnClickListener(null);
    btnDismissView = null;
    tutorialCloseBtnView.setOnClickListener(null);
    tutorialCloseBtnView = null;
    tutorialNextBtnLayoutView.setOnClickListener(null);
    tutorialNextBtnLayoutView = null;
  }
}
