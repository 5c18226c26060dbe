/*
 * Connects InputSurveyFragment's annotated fields to views found in the inflated layout and routes
 * taps on the three topic rows to its onClick, and unbind later clears those fields and listeners.
 * The constructor looks up each view by id and fails if one is missing or of the wrong type. It
 * keeps the three clickable rows in its own fields so that unbind can detach their listeners after
 * the fragment's fields are nulled. unbind may succeed only once per instance.
 */
package jp.ne.wi2.tjwifi.presentation.fragment.wizard;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import jp.ne.wi2.tjwifi.R;

public class InputSurveyFragment_ViewBinding implements Unbinder {
    /**
     * Becomes null after unbind, which marks the bindings as cleared.
     */
    private InputSurveyFragment target;

    /**
     * References kept apart from the target's fields, because unbind nulls those fields before it
     * removes the listeners.
     */
    private View view7f0803a9;
    private View view7f0803ae;
    private View view7f0803a4;

    @UiThread
    public InputSurveyFragment_ViewBinding(final InputSurveyFragment target, View source) {
        this.target = target;

        View view;
        target.inputSurveyTopMessage = Utils.findRequiredViewAsType(source, R.id.input_survey_top_message, "field 'inputSurveyTopMessage'", TextView.class);
        target.tvLeisure = Utils.findRequiredViewAsType(source, R.id.tv_leisure, "field 'tvLeisure'", TextView.class);
        target.buttonLeisure = Utils.findRequiredViewAsType(source, R.id.button_leisure, "field 'buttonLeisure'", TextView.class);
        // Each clickable row is looked up once as a plain View, cast for the field, and reused for
        // listener registration.
        view = Utils.findRequiredView(source, R.id.rl_leisure, "field 'rlLeisure' and method 'onClick'");
        target.rlLeisure = Utils.castView(view, R.id.rl_leisure, "field 'rlLeisure'", RelativeLayout.class);
        view7f0803a9 = view;
        // The debouncing listener drops rapid repeat taps before they reach onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.tvShopping = Utils.findRequiredViewAsType(source, R.id.shopping, "field 'tvShopping'", TextView.class);
        target.buttonShopping = Utils.findRequiredViewAsType(source, R.id.button_shopping, "field 'buttonShopping'", TextView.class);
        view = Utils.findRequiredView(source, R.id.rl_shopping, "field 'rlShopping' and method 'onClick'");
        target.rlShopping = Utils.castView(view, R.id.rl_shopping, "field 'rlShopping'", RelativeLayout.class);
        view7f0803ae = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.tvFoodDrink = Utils.findRequiredViewAsType(source, R.id.tv_food_drink, "field 'tvFoodDrink'", TextView.class);
        target.buttonFoodDrink = Utils.findRequiredViewAsType(source, R.id.button_food_drink, "field 'buttonFoodDrink'", TextView.class);
        view = Utils.findRequiredView(source, R.id.rl_food_drink, "field 'rlFoodDrink' and method 'onClick'");
        target.rlFoodDrink = Utils.castView(view, R.id.rl_food_drink, "field 'rlFoodDrink'", RelativeLayout.class);
        view7f0803a4 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        InputSurveyFragment target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.inputSurveyTopMessage = null;
        target.tvLeisure = null;
        target.buttonLeisure = null;
        target.rlLeisure = null;
        target.tvShopping = null;
        target.buttonShopping = null;
        target.rlShopping = null;
        target.tvFoodDrink = null;
        target.buttonFoodDrink = null;
        target.rlFoodDrink = null;


        // Detaches the listeners through the saved references so that the views no longer call
        // back into the fragment.
        view7f0803a9.setOnClickListener(null);
        view7f0803a9 = null;
        view7f0803ae.setOnClickListener(null);
        view7f0803ae = null;
        view7f0803a4.setOnClickListener(null);
        view7f0803a4 = null;
    }
}
