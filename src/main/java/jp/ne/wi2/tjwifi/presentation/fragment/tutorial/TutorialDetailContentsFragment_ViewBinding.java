/*
 * Binds the ten annotated view fields of TutorialDetailContentsFragment to views in its inflated
 * layout; it wires no click handling. The constructor assigns each field by id and expected type
 * and fails at once on a missing or mismatched view. unbind clears the target reference and every
 * field, and throws if called again.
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

public class TutorialDetailContentsFragment_ViewBinding implements Unbinder {
  private TutorialDetailContentsFragment target;

  @UiThread
  public TutorialDetailContentsFragment_ViewBinding(TutorialDetailContentsFragment target,
      View source) {
    this.target = target;

    // Each lookup throws when the id is absent or the view is not of the given class, with the
    // field name in the message, so the layout and the fields must stay in step.
    target.tutorialTopText = Utils.findRequiredViewAsType(source, R.id.tutorial_top_text, "field 'tutorialTopText'", TextView.class);
    target.tutorialSubText1 = Utils.findRequiredViewAsType(source, R.id.tutorial_sub_text1, "field 'tutorialSubText1'", TextView.class);
    target.tutorialImage = Utils.findRequiredViewAsType(source, R.id.tutorial_image, "field 'tutorialImage'", ImageView.class);
    target.tutorialSubText2 = Utils.findRequiredViewAsType(source, R.id.tutorial_sub_text2, "field 'tutorialSubText2'", TextView.class);
    target.tutorialSubText3 = Utils.findRequiredViewAsType(source, R.id.tutorial_sub_text3, "field 'tutorialSubText3'", TextView.class);
    target.tutorialIcon = Utils.findRequiredViewAsType(source, R.id.tutorial_icon, "field 'tutorialIcon'", TextView.class);
    target.tutorialBottomText = Utils.findRequiredViewAsType(source, R.id.tutorial_bottom_text, "field 'tutorialBottomText'", TextView.class);
    target.tutorialLayout = Utils.findRequiredViewAsType(source, R.id.tutorial_layout, "field 'tutorialLayout'", LinearLayout.class);
    target.tutorialBottomLayout = Utils.findRequiredViewAsType(source, R.id.tutorial_bottom_layout, "field 'tutorialBottomLayout'", LinearLayout.class);
    target.tutorialParentLayout = Utils.findRequiredViewAsType(source, R.id.tutorial_parent_layout, "field 'tutorialParentLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TutorialDetailContentsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind hit the already-cleared check.
    this.target = null;

    // Nulling the fields drops the fragment's references to the destroyed view tree.
    target.tutorialTopText = null;
    target.tutorialSubText1 = null;
    target.tutorialImage = null;
    target.tutorialSubText2 = null;
    target.tutorialSubText3 = null;
    target.tutorialIcon = null;
    target.tutorialBottomText = null;
    target.tutorialLayout = null;
    target.tutorialBottomLayout = null;
    target.tutorialParentLayout = null;
  }
}
