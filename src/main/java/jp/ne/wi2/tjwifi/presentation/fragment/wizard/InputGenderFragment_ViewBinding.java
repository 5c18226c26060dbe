/*
 * Connects an InputGenderFragment to its layout. The constructor looks up the message, both icons,
 * the three answer rows and their labels, stores each in the fragment's field and routes taps on
 * the three rows to the fragment's onClick. unbind runs once, nulling those fields and removing
 * the three listeners.
 */
package jp.ne.wi2.tjwifi.presentation.fragment.wizard;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import jp.ne.wi2.tjwifi.R;

/**
 * A null target marks the bindings as cleared, so unbind can succeed only once.
 */
public class InputGenderFragment_ViewBinding implements Unbinder {
  private InputGenderFragment target;

  /**
   * Kept so unbind can detach the listeners after the fragment's row fields have been nulled.
   */
  private View inputGenderMaleClickView;

  private View inputGenderFemaleClickView;

  private View inputGenderNoClickView;

  /**
   * Lookups throw an IllegalStateException naming the field when an id is missing or the view has
   * the wrong type, so a layout that drops or retypes a view fails at bind time.
   */
  @UiThread
  public InputGenderFragment_ViewBinding(final InputGenderFragment target, View source) {
    this.target = target;

    View view;
    target.inputGenderTopMessage = Utils.findRequiredViewAsType(source, R.id.input_gender_top_message, "field 'inputGenderTopMessage'", TextView.class);
    target.inputGenderMaleIcon = Utils.findRequiredViewAsType(source, R.id.input_gender_male_icon, "field 'inputGenderMaleIcon'", TextView.class);
    view = Utils.findRequiredView(source, R.id.input_gender_male_button, "field 'inputGenderMaleButton' and method 'onClick'");
    target.inputGenderMaleButton = Utils.castView(view, R.id.input_gender_male_button, "field 'inputGenderMaleButton'", RelativeLayout.class);
    inputGenderMaleClickView = view;
    // The debouncing listener ignores a second tap until the main thread has run the re-enable
    // step posted by the first, so a double tap reaches onClick once and the fragment asks for one
    // page change.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.inputGenderFemaleIcon = Utils.findRequiredViewAsType(source, R.id.input_gender_female_icon, "field 'inputGenderFemaleIcon'", TextView.class);
    view = Utils.findRequiredView(source, R.id.input_gender_female_button, "field 'inputGenderFemaleButton' and method 'onClick'");
    target.inputGenderFemaleButton = Utils.castView(view, R.id.input_gender_female_button, "field 'inputGenderFemaleButton'", RelativeLayout.class);
    inputGenderFemaleClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.input_gender_no_button, "field 'inputGenderNoButton' and method 'onClick'");
    target.inputGenderNoButton = Utils.castView(view, R.id.input_gender_no_button, "field 'inputGenderNoButton'", RelativeLayout.class);
    inputGenderNoClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // The layout and label views take no taps and are only looked up and type-checked.
    target.inputGenderLayout = Utils.findRequiredViewAsType(source, R.id.input_gender_layout, "field 'inputGenderLayout'", LinearLayout.class);
    target.inputGenderMaleText = Utils.findRequiredViewAsType(source, R.id.input_gender_male_text, "field 'inputGenderMaleText'", TextView.class);
    target.inputGenderFemaleText = Utils.findRequiredViewAsType(source, R.id.input_gender_female_text, "field 'inputGenderFemaleText'", TextView.class);
    target.inputGenderNoAnswerText = Utils.findRequiredViewAsType(source, R.id.input_gender_no_answer_text, "field 'inputGenderNoAnswerText'", TextView.class);
  }

  /**
   * Throws on a second call; the fragment is read into a local before the field is cleared so its
   * views can still be nulled.
   */
  @Override
  @CallSuper
  public void unbind() {
    InputGenderFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.inputGenderTopMessage = null;
    target.inputGenderMaleIcon = null;
    target.inputGenderMaleButton = null;
    target.inputGenderFemaleIcon = null;
    target.inputGenderFemaleButton = null;
    target.inputGenderNoButton = null;
    target.inputGenderLayout = null;
    target.inputGenderMaleText = null;
    target.inputGenderFemaleText = null;
    target.inputGenderNoAnswerText = null;

    // Detaching each listener drops its reference to the fragment from the row view.
    inputGenderMaleClickView.setOnClickListener(null);
    inputGenderMaleClickView = null;
    inputGenderFemaleClickView.setOnClickListener(null);
    inputGenderFemaleClickView = null;
    inputGenderNoClickView.setOnClickListener(null);
    inputGenderNoClickView = null;
  }
}
