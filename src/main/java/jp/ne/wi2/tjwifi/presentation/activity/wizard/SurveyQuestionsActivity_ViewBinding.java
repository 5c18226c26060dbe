/*
 * Binds the survey screen's views into fields of a SurveyQuestionsActivity and routes clicks on
 * four views to its onClick method, using ButterKnife's lookup helpers. The constructor looks up
 * each view by resource id under a source view and assigns the typed field. For each clickable
 * view it also keeps the view in a private field of this binding so the listener can be removed
 * later. unbind reverses this only once: it nulls the target's fields, detaches the four
 * listeners, and throws if called again.
 */
package jp.ne.wi2.tjwifi.presentation.activity.wizard;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import jp.ne.wi2.tjwifi.R;
import jp.ne.wi2.tjwifi.presentation.activity.common.ControlSwipeViewPager;

public class SurveyQuestionsActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; a null value marks the bindings as already
   * released, which unbind checks to reject a second call.
   */
  private SurveyQuestionsActivity target;

  /**
   * Each of these four view fields is held here, apart from the target's own fields, so unbind can
   * still reach the view to remove its click listener.
   */
  private View viewRegisterProfileNextButton;

  private View viewRlProceed;

  private View viewRegisterProfileBackLayout;

  private View viewRegisterProfileCancelLayout;

  @UiThread
  public SurveyQuestionsActivity_ViewBinding(SurveyQuestionsActivity target) {
    // Uses the window's decor view as the lookup root, so every required id below must already
    // exist in the activity's inflated hierarchy when this runs; a missing one makes the find
    // helpers throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SurveyQuestionsActivity_ViewBinding(final SurveyQuestionsActivity target, View source) {
    this.target = target;

    // Reused for each clickable view: it is first found as a plain View and then cast to the
    // field's type, so a missing id and a wrong type produce distinct errors naming the field.
    View view;
    target.registerProfileTopTitle = Utils.findRequiredViewAsType(source, R.id.register_profile_top_title, "field 'registerProfileTopTitle'", TextView.class);
    target.registerProfileMailViewpager = Utils.findRequiredViewAsType(source, R.id.register_profile_mail_viewpager, "field 'registerProfileMailViewpager'", ControlSwipeViewPager.class);
    target.registerProfileMailIndicatorDenominator = Utils.findRequiredViewAsType(source, R.id.register_profile_mail_indicator_denominator, "field 'registerProfileMailIndicatorDenominator'", TextView.class);
    target.registerProfileMailIndicatorNumerator = Utils.findRequiredViewAsType(source, R.id.register_profile_mail_indicator_numerator, "field 'registerProfileMailIndicatorNumerator'", TextView.class);
    target.registerProfileMailLayout = Utils.findRequiredViewAsType(source, R.id.register_profile_mail_layout, "field 'registerProfileMailLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.register_profile_next_button, "field 'registerProfileNextButton' and method 'onClick'");
    target.registerProfileNextButton = Utils.castView(view, R.id.register_profile_next_button, "field 'registerProfileNextButton'", TextView.class);
    viewRegisterProfileNextButton = view;
    // The anonymous listener captures the target, and all four listeners call the same onClick, so
    // that method has to tell the views apart by the clicked view it receives.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.tvProceed = Utils.findRequiredViewAsType(source, R.id.tv_proceed, "field 'tvProceed'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_proceed, "field 'rlProceed' and method 'onClick'");
    target.rlProceed = Utils.castView(view, R.id.rl_proceed, "field 'rlProceed'", LinearLayout.class);
    viewRlProceed = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.registerProfileNextMark = Utils.findRequiredViewAsType(source, R.id.register_profile_next_mark, "field 'registerProfileNextMark'", TextView.class);
    target.registerProfileBackMark = Utils.findRequiredViewAsType(source, R.id.register_profile_back_mark, "field 'registerProfileBackMark'", TextView.class);
    target.registerProfileBackButton = Utils.findRequiredViewAsType(source, R.id.register_profile_back_button, "field 'registerProfileBackButton'", TextView.class);
    target.registerProfileCancelButton = Utils.findRequiredViewAsType(source, R.id.register_profile_cancel_button, "field 'registerProfileCancelButton'", TextView.class);
    target.cancelBackDivider = Utils.findRequiredView(source, R.id.cancel_back_divider, "field 'cancelBackDivider'");
    view = Utils.findRequiredView(source, R.id.register_profile_back_layout, "field 'registerProfileBackLayout' and method 'onClick'");
    target.registerProfileBackLayout = Utils.castView(view, R.id.register_profile_back_layout, "field 'registerProfileBackLayout'", LinearLayout.class);
    viewRegisterProfileBackLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // The cancel layout is bound only for its click; the target gets no field for it, so unbind
    // nulls no target field here but still detaches its listener.
    view = Utils.findRequiredView(source, R.id.register_profile_cancel_layout, "method 'onClick'");
    viewRegisterProfileCancelLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SurveyQuestionsActivity target = this.target;
    // A second unbind fails fast here instead of reaching the listener removal below with view
    // fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.registerProfileTopTitle = null;
    target.registerProfileMailViewpager = null;
    target.registerProfileMailIndicatorDenominator = null;
    target.registerProfileMailIndicatorNumerator = null;
    target.registerProfileMailLayout = null;
    target.registerProfileNextButton = null;
    target.tvProceed = null;
    target.rlProceed = null;
    target.registerProfileNextMark = null;
    target.registerProfileBackMark = null;
    target.registerProfileBackButton = null;
    target.registerProfileCancelButton = null;
    target.cancelBackDivider = null;
    target.registerProfileBackLayout = null;

    // Detaching the listeners stops these views from holding the captured target activity after
    // unbinding.
    viewRegisterProfileNextButton.setOnClickListener(null);
    viewRegisterProfileNextButton = null;
    viewRlProceed.setOnClickListener(null);
    viewRlProceed = null;
    viewRegisterProfileBackLayout.setOnClickListener(null);
    viewRegisterProfileBackLayout = null;
    viewRegisterProfileCancelLayout.setOnClickListener(null);
    viewRegisterProfileCancelLayout = null;
  }
}
