/*
 * Fills the nine notice fields of a BaseNoticeDialogFragment from a root view and nulls them again
 * on unbind. No listeners are attached, so clearing the fields is all unbind has to do. Because
 * the fields live on the base class, ButterKnife uses this binding when a subclass such as
 * AddExtensionAreaDialogFragment calls ButterKnife.bind(this, view).
 */
package jp.ne.wi2.tjwifi.presentation.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import jp.ne.wi2.tjwifi.R;

public class BaseNoticeDialogFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which marks the binding as cleared.
   */
  private BaseNoticeDialogFragment target;

  /**
   * The source must contain every id below with a compatible view type, or construction throws
   * before the fragment can use any field.
   */
  @UiThread
  public BaseNoticeDialogFragment_ViewBinding(BaseNoticeDialogFragment target, View source) {
    this.target = target;

    target.noticeTitle = Utils.findRequiredViewAsType(source, R.id.notice_title, "field 'noticeTitle'", TextView.class);
    target.dismissButton = Utils.findRequiredViewAsType(source, R.id.btn_dismiss, "field 'dismissButton'", Button.class);
    target.noticeMainMessage = Utils.findRequiredViewAsType(source, R.id.notice_main_message, "field 'noticeMainMessage'", TextView.class);
    target.noticeSubMessage = Utils.findRequiredViewAsType(source, R.id.notice_sub_message, "field 'noticeSubMessage'", TextView.class);
    target.noticeCommonBlueButton = Utils.findRequiredViewAsType(source, R.id.common_blue_button, "field 'noticeCommonBlueButton'", Button.class);
    target.noticeCommonButton = Utils.findRequiredViewAsType(source, R.id.common_button, "field 'noticeCommonButton'", Button.class);
    target.hideSettingsLayout = Utils.findRequiredViewAsType(source, R.id.hide_settings_layout, "field 'hideSettingsLayout'", RelativeLayout.class);
    // hide_settings_check_box is taken as a TextView and hide_settings_message as a Button. The
    // layout's views must be of those classes or their subclasses.
    target.hideSettingsCheckBox = Utils.findRequiredViewAsType(source, R.id.hide_settings_check_box, "field 'hideSettingsCheckBox'", TextView.class);
    target.hideSettingsMessage = Utils.findRequiredViewAsType(source, R.id.hide_settings_message, "field 'hideSettingsMessage'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseNoticeDialogFragment target = this.target;
    // Calling unbind a second time throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.noticeTitle = null;
    target.dismissButton = null;
    target.noticeMainMessage = null;
    target.noticeSubMessage = null;
    target.noticeCommonBlueButton = null;
    target.noticeCommonButton = null;
    target.hideSettingsLayout = null;
    target.hideSettingsCheckBox = null;
    target.hideSettingsMessage = null;
  }
}
