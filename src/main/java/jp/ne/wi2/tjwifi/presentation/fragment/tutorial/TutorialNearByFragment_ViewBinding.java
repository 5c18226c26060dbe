/*
 * Connects a TutorialNearByFragment's six view fields to views found by id in an inflated layout,
 * and clears them again. The constructor fills every field from the source view, and unbind nulls
 * them along with the stored target. Each instance is meant to be bound once and unbound once, in
 * that order.
 */
package jp.ne.wi2.tjwifi.presentation.fragment.tutorial;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import jp.ne.wi2.tjwifi.R;

public class TutorialNearByFragment_ViewBinding implements Unbinder {
  private TutorialNearByFragment target;

  @UiThread
  public TutorialNearByFragment_ViewBinding(TutorialNearByFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws an exception that names the field if the id is absent or the
    // view has another type. A layout missing any of these ids therefore cannot be bound at all.
    target.tutorialTopText = Utils.findRequiredViewAsType(source, R.id.tutorial_top_text, "field 'tutorialTopText'", TextView.class);
    target.tutorialSubText = Utils.findRequiredViewAsType(source, R.id.tutorial_sub_text, "field 'tutorialSubText'", TextView.class);
    target.tutorialImg = Utils.findRequiredViewAsType(source, R.id.tutorial_img, "field 'tutorialImg'", ImageView.class);
    target.tutorialBottomText = Utils.findRequiredViewAsType(source, R.id.tutorial_bottom_text, "field 'tutorialBottomText'", TextView.class);
    target.tutorialLayout = Utils.findRequiredViewAsType(source, R.id.tutorial_layout, "field 'tutorialLayout'", LinearLayout.class);
    target.tutorialParentLayout = Utils.findRequiredViewAsType(source, R.id.tutorial_parent_layout, "field 'tutorialParentLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TutorialNearByFragment target = this.target;
    // Clearing target right after this check makes a second unbind throw here instead of silently
    // repeating the work.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tutorialTopText = null;
    target.tutorialSubText = null;
    target.tutorialImg = null;
    target.tutorialBottomText = null;
    target.tutorialLayout = null;
    target.tutorialParentLayout = null;
  }
}
