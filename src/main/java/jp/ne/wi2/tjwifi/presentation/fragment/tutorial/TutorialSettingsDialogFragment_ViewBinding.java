/*
 * Binds TutorialSettingsDialogFragment's four view fields and sends clicks on its two buttons to
 * the fragment's onClick. unbind then undoes all of it. The constructor keeps each button in a
 * field so that unbind can remove its listener later, and a second unbind throws.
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

public class TutorialSettingsDialogFragment_ViewBinding implements Unbinder {
  private TutorialSettingsDialogFragment target;

  /**
   * Holds the dismiss button only so that unbind can detach its click listener.
   */
  private View view2131230804;

  /**
   * Holds the close-tutorial button only so that unbind can detach its click listener.
   */
  private View view2131230803;

  @UiThread
  public TutorialSettingsDialogFragment_ViewBinding(final TutorialSettingsDialogFragment target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing, and castView then checks that the view is a
    // Button.
    view = Utils.findRequiredView(source, R.id.btn_dismiss, "field 'btnDismiss' and method 'onClick'");
    target.btnDismiss = Utils.castView(view, R.id.btn_dismiss, "field 'btnDismiss'", Button.class);
    view2131230804 = view;
    // DebouncingOnClickListener ignores further clicks until a reset posted to the main thread has
    // run, so a fast double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.tutorialSettingsTopText = Utils.findRequiredViewAsType(source, R.id.tutorial_settings_top_text, "field 'tutorialSettingsTopText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_close_tutorial, "field 'btnCloseTutorial' and method 'onClick'");
    target.btnCloseTutorial = Utils.castView(view, R.id.btn_close_tutorial, "field 'btnCloseTutorial'", Button.class);
    view2131230803 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.layoutTutorialSettings = Utils.findRequiredViewAsType(source, R.id.ll_tutorial_settings, "field 'layoutTutorialSettings'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TutorialSettingsDialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnDismiss = null;
    target.tutorialSettingsTopText = null;
    target.btnCloseTutorial = null;
    target.layoutTutorialSettings = null;

    // The anonymous listeners capture target. Removing them stops the buttons from keeping the
    // fragment reachable after unbind.
    view2131230804.setOnClickListener(null);
    view2131230804 = null;
    view2131230803.setOnClickListener(null);
    view2131230803 = null;
  }
}
