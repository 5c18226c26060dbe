/*
 * Connects the fragment's annotated fields to views in its inflated layout and routes clicks on
 * the four option rows to its onClick, then undoes both in unbind. The constructor looks each view
 * up by id, failing on a missing or wrongly typed view with a message naming the field, and keeps
 * the clickable rows so their listeners can be removed later. unbind clears the fragment's fields
 * and the listeners and may succeed only once per instance.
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

public class InputSurveyForVisitPurposeFragment_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and nulled by unbind; a null value marks the bindings as already
     * cleared.
     */
    private InputSurveyForVisitPurposeFragment target;

    /**
     * Row views kept only so unbind can detach their click listeners.
     */
    private View rlLeisureClickView;
    private View rlShoppingClickView;
    private View rlBusinessClickView;
    private View rlOtherClickView;

    @UiThread
    public InputSurveyForVisitPurposeFragment_ViewBinding(InputSurveyForVisitPurposeFragment target, View source) {
        this.target = target;

        // findRequiredView throws if the id is absent from source; the message text names the
        // field in that error.
        target.tglBgGold = Utils.findRequiredView(source, R.id.tglBgGold, "field 'tglBgGold'");
        target.tglBgWhite = Utils.findRequiredView(source, R.id.tglBgWhite, "field 'tglBgWhite'");
        // The AsType variant also casts the found view to the given class, failing if it is a
        // different type.
        target.tglBtn = Utils.findRequiredViewAsType(source, R.id.tglBtn, "field 'tglBtn'", ToggleButton.class);
        target.inputSurveyPurposeTopMessage = Utils.findRequiredViewAsType(source, R.id.input_survey_purpose_top_message, "field 'inputSurveyPurposeTopMessage'", TextView.class);
        target.inputSurveyTravelPlanButtonText = Utils.findRequiredViewAsType(source, R.id.input_survey_travel_plan_button_text, "field 'inputSurveyTravelPlanButtonText'", TextView.class);
        target.tvLeisure = Utils.findRequiredViewAsType(source, R.id.tv_leisure, "field 'tvLeisure'", TextView.class);
        target.buttonLeisure = Utils.findRequiredViewAsType(source, R.id.button_leisure, "field 'buttonLeisure'", TextView.class);
        View view;
        // Each row is looked up once and used both for the field and as the click source, so its
        // message names the field and the onClick method together.
        view = Utils.findRequiredView(source, R.id.rl_leisure, "field 'rlLeisure' and method 'onClick'");
        target.rlLeisure = Utils.castView(view, R.id.rl_leisure, "field 'rlLeisure'", RelativeLayout.class);
        rlLeisureClickView = view;
        // DebouncingOnClickListener suppresses rapid repeat clicks and forwards the clicked view
        // to the fragment's single onClick, which tells the rows apart by id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });

        target.tvShopping = Utils.findRequiredViewAsType(source, R.id.tv_shopping, "field 'tvShopping'", TextView.class);
        target.buttonShopping = Utils.findRequiredViewAsType(source, R.id.button_shopping, "field 'buttonShopping'", TextView.class);
        view = Utils.findRequiredView(source, R.id.rl_shopping, "field 'rlShopping' and method 'onClick'");
        target.rlShopping = Utils.castView(view, R.id.rl_shopping, "field 'rlShopping'", RelativeLayout.class);
        rlShoppingClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });

        target.tvBusiness = Utils.findRequiredViewAsType(source, R.id.tv_business, "field 'tvBusiness'", TextView.class);
        target.buttonBusiness = Utils.findRequiredViewAsType(source, R.id.button_business, "field 'buttonBusiness'", TextView.class);
        view = Utils.findRequiredView(source, R.id.rl_business, "field 'rlBusiness' and method 'onClick'");
        target.rlBusiness = Utils.castView(view, R.id.rl_business, "field 'rlBusiness'", RelativeLayout.class);
        rlBusinessClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });

        target.tvOther = Utils.findRequiredViewAsType(source, R.id.tv_other, "field 'tvOther'", TextView.class);
        target.buttonOther = Utils.findRequiredViewAsType(source, R.id.button_other, "field 'buttonOther'", TextView.class);
        view = Utils.findRequiredView(source, R.id.rl_other, "field 'rlOther' and method 'onClick'");
        target.rlOther = Utils.castView(view, R.id.rl_other, "field 'rlOther'", RelativeLayout.class);
        rlOtherClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });

        // The travel-plan layout and the spacers are read in onCreateView right after binding, so
        // these lookups must have succeeded by then.
        target.inputSurveyTravelPlanButtonLayout = Utils.findRequiredViewAsType(source, R.id.ll_survey_travel_plan_button_layout, "field 'inputSurveyTravelPlanButtonLayout'", LinearLayout.class);
        target.rlDummy1 = Utils.findRequiredViewAsType(source, R.id.rl_dummy1, "field 'rlDummy1'", RelativeLayout.class);
        target.rlDummy2 = Utils.findRequiredViewAsType(source, R.id.rl_dummy2, "field 'rlDummy2'", RelativeLayout.class);
    }

    /**
     * Subclasses that override unbind must call this version.
     */
    @CallSuper
    @Override
    public void unbind() {
        // Copying target to a local before nulling the field lets the rest of the method clear the
        // fragment's views, while a second call fails fast with IllegalStateException.
        InputSurveyForVisitPurposeFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tglBgGold = null;
        target.tglBgWhite = null;
        target.tglBtn = null;
        target.inputSurveyPurposeTopMessage = null;
        target.inputSurveyTravelPlanButtonText = null;
        target.tvLeisure = null;
        target.buttonLeisure = null;
        target.rlLeisure = null;
        target.tvShopping = null;
        target.buttonShopping = null;
        target.rlShopping = null;
        target.tvBusiness = null;
        target.buttonBusiness = null;
        target.rlBusiness = null;
        target.tvOther = null;
        target.buttonOther = null;
        target.rlOther = null;
        target.inputSurveyTravelPlanButtonLayout = null;
        target.rlDummy1 = null;
        target.rlDummy2 = null;

        // The click listeners capture the fragment through the constructor parameter, so removing
        // them stops the row views from keeping it reachable.
        rlLeisureClickView.setOnClickListener(null);
        rlLeisureClickView = null;
        rlShoppingClickView.setOnClickListener(null);
        rlShoppingClickView = null;
        rlBusinessClickView.setOnClickListener(null);
        rlBusinessClickView = null;
        rlOtherClickView.setOnClickListener(null);
        rlOtherClickView = null;
    }
}
