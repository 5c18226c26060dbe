/*
 * Binds the views of a RegisterMailAddressProfileActivity to its fields and wires its two buttons,
 * then undoes both in unbind. The two-argument constructor finds each required view by id under
 * the source view, casts it and stores it in the target. The back and complete buttons get
 * debouncing listeners that pass the clicked view to the target's onClick(View), which switches on
 * the view's id. unbind nulls the fields, detaches both listeners and may be called only once.
 */
package jp.ne.wi2.tjwifi.presentation.activity.home;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import jp.ne.wi2.tjwifi.R;

public class RegisterMailAddressProfileActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled in; null after unbind, which makes a second unbind throw.
   */
  private RegisterMailAddressProfileActivity target;

  /**
   * Kept only so unbind can detach this button's listener.
   */
  private View view7f08037d;

  private View view7f080383;

  @UiThread
  public RegisterMailAddressProfileActivity_ViewBinding(RegisterMailAddressProfileActivity target) {
    // Searches from the window's decor view, so every view in the activity's layout can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RegisterMailAddressProfileActivity_ViewBinding(final RegisterMailAddressProfileActivity target, View source) {
    this.target = target;

    View view;
    target.registerProfileMailLayout = Utils.findRequiredViewAsType(source, R.id.register_profile_mail_layout, "field 'registerProfileMailLayout'", LinearLayout.class);
    // Fetched first and cast separately because the same view is both stored in a field and given
    // a listener; the description names both for the error message if the view is missing.
    view = Utils.findRequiredView(source, R.id.register_profile_back_button, "field 'registerProfileBackButton' and method 'onClick'");
    target.registerProfileBackButton = Utils.castView(view, R.id.register_profile_back_button, "field 'registerProfileBackButton'", TextView.class);
    view7f08037d = view;
    // ButterKnife's DebouncingOnClickListener filters rapid repeated clicks before calling
    // doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The clicked view is passed on, so the activity's switch on view.getId() can tell the
        // back button from the complete button.
        target.onClick(v);
      }
    });
    target.registerProfileTopTitle = Utils.findRequiredViewAsType(source, R.id.register_profile_top_title, "field 'registerProfileTopTitle'", TextView.class);
    target.inputMailAddressTopMessage = Utils.findRequiredViewAsType(source, R.id.input_mail_address_top_message, "field 'inputMailAddressTopMessage'", TextView.class);
    target.inputMailAddressEditText = Utils.findRequiredViewAsType(source, R.id.input_mail_address_edit_text, "field 'inputMailAddressEditText'", EditText.class);
    target.inputMailAddressMiddleMessage = Utils.findRequiredViewAsType(source, R.id.input_mail_address_middle_message, "field 'inputMailAddressMiddleMessage'", TextView.class);
    target.emailErrorParent = Utils.findRequiredViewAsType(source, R.id.email_error_parent, "field 'emailErrorParent'", RelativeLayout.class);
    target.mainErrorMark = Utils.findRequiredViewAsType(source, R.id.main_error_mark_mail, "field 'mainErrorMark'", TextView.class);
    target.mainErrorText = Utils.findRequiredViewAsType(source, R.id.main_error_text_mail, "field 'mainErrorText'", TextView.class);
    target.subErrorMark = Utils.findRequiredViewAsType(source, R.id.sub_error_mark_mail, "field 'subErrorMark'", TextView.class);
    target.subErrorText = Utils.findRequiredViewAsType(source, R.id.sub_error_text_mail, "field 'subErrorText'", TextView.class);
    // The second clickable view; it is wired the same way and calls the same onClick.
    view = Utils.findRequiredView(source, R.id.register_profile_complete_button, "field 'registerProfileCompleteButton' and method 'onClick'");
    target.registerProfileCompleteButton = Utils.castView(view, R.id.register_profile_complete_button, "field 'registerProfileCompleteButton'", TextView.class);
    view7f080383 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RegisterMailAddressProfileActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so a repeated unbind fails at the null check.
    this.target = null;

    target.registerProfileMailLayout = null;
    target.registerProfileBackButton = null;
    target.registerProfileTopTitle = null;
    target.inputMailAddressTopMessage = null;
    target.inputMailAddressEditText = null;
    target.inputMailAddressMiddleMessage = null;
    target.emailErrorParent = null;
    target.mainErrorMark = null;
    target.mainErrorText = null;
    target.subErrorMark = null;
    target.subErrorText = null;
    target.registerProfileCompleteButton = null;

    // Removing the listeners drops the views' references to the anonymous listeners, which hold
    // the activity.
    view7f08037d.setOnClickListener(null);
    view7f08037d = null;
    view7f080383.setOnClickListener(null);
    view7f080383 = null;
  }
}
