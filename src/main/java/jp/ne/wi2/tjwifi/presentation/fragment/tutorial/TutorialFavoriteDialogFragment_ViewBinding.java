/*
 * Binds TutorialFavoriteDialogFragment's texts, image, parent layout and two buttons from a given
 * root view. Taps on the dismiss and close-tutorial buttons go to the fragment's onClick. unbind
 * sets every bound field to null, removes both listeners, and may be called only once.
 */
package jp.ne.wi2.tjwifi.presentation.fragment.tutorial;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import jp.ne.wi2.tjwifi.R;

/**
 * This class has only a two-argument constructor, so the caller must supply the root view to
 * search.
 */
public class TutorialFavoriteDialogFragment_ViewBinding implements Unbinder {
  private TutorialFavoriteDialogFragment target;

  /**
   * Clickable views are kept so unbind can remove their listeners.
   */
  private View view2131230804;

  /**
   * Holds the close-tutorial button so unbind can detach its listener. It is set in the
   * constructor and cleared in unbind.
   */
  private View view2131230803;

  @UiThread
  public TutorialFavoriteDialogFragment_ViewBinding(final TutorialFavoriteDialogFragment target,
      View source) {
    // The target is stored first so unbind has it; the fields below are written straight into the
    // fragment.
    this.target = target;

    View view;
    target.tutorialFavoriteMainText = Utils.findRequiredViewAsType(source, R.id.tutorial_favorite_main_text, "field 'tutorialFavoriteMainText'", TextView.class);
    target.tutorialFavoriteSubText = Utils.findRequiredViewAsType(source, R.id.tutorial_favorite_sub_text, "field 'tutorialFavoriteSubText'", TextView.class);
    target.tutorialFavoriteBottomText = Utils.findRequiredViewAsType(source, R.id.tutorial_favorite_bottom_text, "field 'tutorialFavoriteBottomText'", TextView.class);
    target.tutorialFavoriteImg = Utils.findRequiredViewAsType(source, R.id.tutorial_favorite_img, "field 'tutorialFavoriteImg'", ImageView.class);
    // A missing id throws an exception naming the field, so the layout must contain every id
    // looked up here.
    view = Utils.findRequiredView(source, R.id.btn_dismiss, "field 'btnDismiss' and method 'onClick'");
    target.btnDismiss = Utils.castView(view, R.id.btn_dismiss, "field 'btnDismiss'", Button.class);
    view2131230804 = view;
    // DebouncingOnClickListener ignores a tap that arrives before it re-enables after the previous
    // one, so a quick burst of taps reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_close_tutorial, "field 'btnCloseTutorial' and method 'onClick'");
    target.btnCloseTutorial = Utils.castView(view, R.id.btn_close_tutorial, "field 'btnCloseTutorial'", Button.class);
    view2131230803 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // Looked up last, so an exception here leaves the earlier fields already set on the fragment.
    target.tutorialParentLayout = Utils.findRequiredViewAsType(source, R.id.tutorial_parent_layout, "field 'tutorialParentLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TutorialFavoriteDialogFragment target = this.target;
    // A second unbind finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tutorialFavoriteMainText = null;
    target.tutorialFavoriteSubText = null;
    target.tutorialFavoriteBottomText = null;
    target.tutorialFavoriteImg = null;
    target.btnDismiss = null;
    target.btnCloseTutorial = null;
    target.tutorialParentLayout = null;

    // Listeners are cleared before the views are released, so the views no longer reach the
    // fragment through a listener.
    view2131230804.setOnClickListener(null);
    view2131230804 = null;
    view2131230803.setOnClickListener(null);
    view2131230803 = null;
  }
}
