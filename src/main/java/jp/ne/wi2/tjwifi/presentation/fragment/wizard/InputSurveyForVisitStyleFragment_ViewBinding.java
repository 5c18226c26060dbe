/*
 * Connects the fragment's annotated view fields to views found in the inflated layout, and sends
 * clicks on the three survey rows to the fragment's onClick. The constructor looks up every view
 * and fails if a required one is absent or of the wrong type. The three clickable rows are also
 * kept in fields so that unbind can detach their listeners. unbind nulls every field it set, and a
 * second call throws.
 */
package jp.ne.wi2.tjwifi.presentation.fragment.wizard;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import jp.ne.wi2.tjwifi.R;

public class InputSurveyForVisitStyleFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which marks the binding as already cleared.
   */
  private InputSurveyForVisitStyleFragment target;

  /**
   * These row views are kept only so unbind can remove the click listeners attached to them.
   */
  private View view2131231655;

  private View view2131231659;

  private View view2131231658;

  @UiThread
  public InputSurveyForVisitStyleFragment_ViewBinding(final InputSurveyForVisitStyleFragment target,
      View source) {
    this.target = target;

    View view;
    target.inputSurveyStyleTopMessage = Utils.findRequiredViewAsType(source, R.id.input_survey_style_top_message, "field 'inputSurveyStyleTopMessage'", TextView.class);
    target.tvIndividual = Utils.findRequiredViewAsType(source, R.id.tv_individual, "field 'tvIndividual'", TextView.class);
    target.buttonIndividual = Utils.findRequiredViewAsType(source, R.id.button_individual, "field 'buttonIndividual'", TextView.class);
    // The row is looked up as a plain view and cast in a separate step because the uncast view is
    // also stored and given a listener.
    view = Utils.findRequiredView(source, R.id.rl_individual, "field 'rlIndividual' and method 'onClick'");
    target.rlIndividual = Utils.castView(view, R.id.rl_individual, "field 'rlIndividual'", RelativeLayout.class);
    view2131231655 = view;
    // DebouncingOnClickListener filters rapid repeated clicks before calling doClick, so a quick
    // double tap does not flip a row twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvPackageTours = Utils.findRequiredViewAsType(source, R.id.tv_package_tours, "field 'tvPackageTours'", TextView.class);
    target.buttonPackageTours = Utils.findRequiredViewAsType(source, R.id.button_package_tours, "field 'buttonPackageTours'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_package_tours, "field 'rlPackageTours' and method 'onClick'");
    target.rlPackageTours = Utils.castView(view, R.id.rl_package_tours, "field 'rlPackageTours'", RelativeLayout.class);
    view2131231659 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvOther = Utils.findRequiredViewAsType(source, R.id.tv_other, "field 'tvOther'", TextView.class);
    target.buttonOther = Utils.findRequiredViewAsType(source, R.id.button_other, "field 'buttonOther'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_other, "field 'rlOther' and method 'onClick'");
    target.rlOther = Utils.castView(view, R.id.rl_other, "field 'rlOther'", RelativeLayout.class);
    view2131231658 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.inputSurveyTravelPlanButtonLayout = Utils.findRequiredViewAsType(source, R.id.ll_survey_travel_plan_button_layout, "field 'inputSurveyTravelPlanButtonLayout'", LinearLayout.class);
    target.inputSurveyTravelPlanButtonText = Utils.findRequiredViewAsType(source, R.id.input_survey_travel_plan_button_text, "field 'inputSurveyTravelPlanButtonText'", TextView.class);
    target.tglBgGold = Utils.findRequiredView(source, R.id.tglBgGold, "field 'tglBgGold'");
    target.tglBgWhite = Utils.findRequiredView(source, R.id.tglBgWhite, "field 'tglBgWhite'");
    target.tglBtn = Utils.findRequiredViewAsType(source, R.id.tglBtn, "field 'tglBtn'", ToggleButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InputSurveyForVisitStyleFragment target = this.target;
    // Reading target into a local first lets the method clear this.target before releasing the
    // fragment's fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping the fragment's view references means the fragment no longer holds views once the
    // binding is released.
    target.inputSurveyStyleTopMessage = null;
    target.tvIndividual = null;
    target.buttonIndividual = null;
    target.rlIndividual = null;
    target.tvPackageTours = null;
    target.buttonPackageTours = null;
    target.rlPackageTours = null;
    target.tvOther = null;
    target.buttonOther = null;
    target.rlOther = null;
    target.inputSurveyTravelPlanButtonLayout = null;
    target.inputSurveyTravelPlanButtonText = null;
    target.tglBgGold = null;
    target.tglBgWhite = null;
    target.tglBtn = null;

    // Clearing each listener stops the rows from calling back into the fragment after unbinding.
    view2131231655.setOnClickListener(null);
    view2131231655 = null;
    view2131231659.setOnClickListener(null);
    view2131231659 = null;
    view2131231658.setOnClickListener(null);
    view2131231658 = null;
  }
}
