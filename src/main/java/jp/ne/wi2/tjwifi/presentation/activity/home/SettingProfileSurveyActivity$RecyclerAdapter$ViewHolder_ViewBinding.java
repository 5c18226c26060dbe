/*
 * Wires a survey row holder to its two text views and later detaches them. The constructor looks
 * up the name and check-mark views in the row layout and stores them on the holder. unbind may run
 * only after that, and only once.
 */
package jp.ne.wi2.tjwifi.presentation.activity.home;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import jp.ne.wi2.tjwifi.R;

public class SettingProfileSurveyActivity$RecyclerAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SettingProfileSurveyActivity.RecyclerAdapter.ViewHolder target;

  @UiThread
  public SettingProfileSurveyActivity$RecyclerAdapter$ViewHolder_ViewBinding(SettingProfileSurveyActivity.RecyclerAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.mSettingNameView = Utils.findRequiredViewAsType(source, R.id.home_item_name, "field 'mSettingNameView'", TextView.class);
    target.mSettingIconView = Utils.findRequiredViewAsType(source, R.id.question_check_mark, "field 'mSettingIconView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingProfileSurveyActivity.RecyclerAdapter.ViewHolder target = this.target;
    // A null target means unbind already ran, so a repeat call fails instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSettingNameView = null;
    target.mSettingIconView = null;
  }
}
