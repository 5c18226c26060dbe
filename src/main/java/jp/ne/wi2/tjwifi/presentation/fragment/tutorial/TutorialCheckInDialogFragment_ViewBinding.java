/*
 * Binds TutorialCheckInDialogFragment's annotated fields to views in its inflated layout, wires
 * its click handlers, and clears them again on unbind. The constructor looks up each required view
 * by id and type, then attaches debouncing click listeners to the bottom button and the cut-out
 * area. unbind nulls the fields and removes those listeners, and it may run only once.
 */
package jp.ne.wi2.tjwifi.presentation.fragment.tutorial;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import jp.ne.wi2.tjwifi.R;

public class TutorialCheckInDialogFragment_ViewBinding implements Unbinder {
  private TutorialCheckInDialogFragment target;

  /**
   * These views are kept so that unbind can remove the listeners attached to them.
   */
  private View view2131231800;

  private View view2131231798;

  @UiThread
  public TutorialCheckInDialogFragment_ViewBinding(final TutorialCheckInDialogFragment target,
      View source) {
    this.target = target;

    View view;
    // Each findRequired lookup throws if the id is missing or the view has the wrong type, naming
    // the field in the message.
    target.tutorialBottomText = Utils.findRequiredViewAsType(source, R.id.tutorial_bottom_text, "field 'tutorialBottomText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tutorial_bottom_btn, "field 'tutorialBottomBtn', method 'onClick', and method 'onClick'");
    target.tutorialBottomBtn = Utils.castView(view, R.id.tutorial_bottom_btn, "field 'tutorialBottomBtn'", Button.class);
    view2131231800 = view;
    // DebouncingOnClickListener ignores a click that arrives right after another one, so a rapid
    // double tap does not run the handlers twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // The no-argument onClick runs first, then onClick(View), which logs the tap and
        // dismisses.
        target.onClick();
        target.onClick(clicked);
      }
    });
    target.tutorialTopArea = Utils.findRequiredViewAsType(source, R.id.tutorial_top_area, "field 'tutorialTopArea'", LinearLayout.class);
    target.tutorialBlankArea = Utils.findRequiredViewAsType(source, R.id.tutorial_blank_area, "field 'tutorialBlankArea'", LinearLayout.class);
    target.tutorialLeftArea = Utils.findRequiredViewAsType(source, R.id.tutorial_left_area, "field 'tutorialLeftArea'", LinearLayout.class);
    target.tutorialBottomArea = Utils.findRequiredViewAsType(source, R.id.tutorial_bottom_area, "field 'tutorialBottomArea'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tutorial_blank_right_area, "field 'tutorialBlankRightArea' and method 'onClick'");
    target.tutorialBlankRightArea = Utils.castView(view, R.id.tutorial_blank_right_area, "field 'tutorialBlankRightArea'", LinearLayout.class);
    view2131231798 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TutorialCheckInDialogFragment target = this.target;
    // A second unbind throws instead of silently succeeding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tutorialBottomText = null;
    target.tutorialBottomBtn = null;
    target.tutorialTopArea = null;
    target.tutorialBlankArea = null;
    target.tutorialLeftArea = null;
    target.tutorialBottomArea = null;
    target.tutorialBlankRightArea = null;

    view2131231800.setOnClickListener(null);
    view2131231800 = null;
    view2131231798.setOnClickListener(null);
    view2131231798 = null;
  }
}
