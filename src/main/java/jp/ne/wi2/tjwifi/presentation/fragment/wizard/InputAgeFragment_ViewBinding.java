/*
 * Connects an InputAgeFragment to its inflated layout. The constructor looks up seven tappable
 * LinearLayout rows, one per age choice plus a no-answer row, stores each in the fragment's field
 * and routes its taps to the fragment's onClick. It then fills in the two blank rows, the top
 * message and the seven label TextViews. unbind reverses this once, nulling every fragment field
 * and detaching each click listener. Binding needs the already inflated view as source.
 */
package jp.ne.wi2.tjwifi.presentation.fragment.wizard;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import jp.ne.wi2.tjwifi.R;

/**
 * Holds the fragment only between construction and unbind; a null target marks the bindings as
 * already cleared.
 */
public class InputAgeFragment_ViewBinding implements Unbinder {
  private InputAgeFragment target;

  /**
   * The seven click views are kept apart from the fragment's fields because unbind nulls those
   * fields first and still needs these references to remove the listeners.
   */
  private View inputAge10ClickView;

  private View inputAge20ClickView;

  private View inputAge30ClickView;

  private View inputAge40ClickView;

  private View inputAge50ClickView;

  private View inputAge60ClickView;

  private View inputAgeNoClickView;

  /**
   * Each required lookup throws an IllegalStateException naming the field if the id is absent from
   * source, and castView throws if the view is not a LinearLayout, so a layout change that drops
   * or retypes a row fails here rather than later as a null or cast error.
   */
  @UiThread
  public InputAgeFragment_ViewBinding(final InputAgeFragment target, View source) {
    this.target = target;

    View view;
    // One view serves as both the bound field and the click source, and the description names both
    // uses so a missing id reports everything that depended on it.
    view = Utils.findRequiredView(source, R.id.input_age_10_button, "field 'inputAge10Button' and method 'onClick'");
    target.inputAge10Button = Utils.castView(view, R.id.input_age_10_button, "field 'inputAge10Button'", LinearLayout.class);
    inputAge10ClickView = view;
    // The debouncing listener drops a second tap that arrives before the main thread has run the
    // re-enable step posted by the first, so a quick double tap reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // All seven rows forward to the same fragment method with the tapped view, so the view's
        // id is the only thing that tells the rows apart.
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.input_age_20_button, "field 'inputAge20Button' and method 'onClick'");
    target.inputAge20Button = Utils.castView(view, R.id.input_age_20_button, "field 'inputAge20Button'", LinearLayout.class);
    inputAge20ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.input_age_30_button, "field 'inputAge30Button' and method 'onClick'");
    target.inputAge30Button = Utils.castView(view, R.id.input_age_30_button, "field 'inputAge30Button'", LinearLayout.class);
    inputAge30ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.input_age_40_button, "field 'inputAge40Button' and method 'onClick'");
    target.inputAge40Button = Utils.castView(view, R.id.input_age_40_button, "field 'inputAge40Button'", LinearLayout.class);
    inputAge40ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.input_age_50_button, "field 'inputAge50Button' and method 'onClick'");
    target.inputAge50Button = Utils.castView(view, R.id.input_age_50_button, "field 'inputAge50Button'", LinearLayout.class);
    inputAge50ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.input_age_60_button, "field 'inputAge60Button' and method 'onClick'");
    target.inputAge60Button = Utils.castView(view, R.id.input_age_60_button, "field 'inputAge60Button'", LinearLayout.class);
    inputAge60ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.input_age_no_button, "field 'inputAgeNoButton' and method 'onClick'");
    target.inputAgeNoButton = Utils.castView(view, R.id.input_age_no_button, "field 'inputAgeNoButton'", LinearLayout.class);
    inputAgeNoClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // These views take no taps, so they are looked up and type-checked in one step and no click
    // view is kept for them.
    target.inputAgeBlank = Utils.findRequiredViewAsType(source, R.id.input_age_blank, "field 'inputAgeBlank'", LinearLayout.class);
    target.inputAgeBlank2 = Utils.findRequiredViewAsType(source, R.id.input_age_blank2, "field 'inputAgeBlank2'", LinearLayout.class);
    target.inputAgeTopMessage = Utils.findRequiredViewAsType(source, R.id.input_age_top_message, "field 'inputAgeTopMessage'", TextView.class);
    target.inputAge10Text = Utils.findRequiredViewAsType(source, R.id.input_age_10_text, "field 'inputAge10Text'", TextView.class);
    target.inputAge20Text = Utils.findRequiredViewAsType(source, R.id.input_age_20_text, "field 'inputAge20Text'", TextView.class);
    target.inputAge30Text = Utils.findRequiredViewAsType(source, R.id.input_age_30_text, "field 'inputAge30Text'", TextView.class);
    target.inputAge40Text = Utils.findRequiredViewAsType(source, R.id.input_age_40_text, "field 'inputAge40Text'", TextView.class);
    target.inputAge50Text = Utils.findRequiredViewAsType(source, R.id.input_age_50_text, "field 'inputAge50Text'", TextView.class);
    target.inputAge60Text = Utils.findRequiredViewAsType(source, R.id.input_age_60_text, "field 'inputAge60Text'", TextView.class);
    target.inputAgeNoText = Utils.findRequiredViewAsType(source, R.id.input_age_no_text, "field 'inputAgeNoText'", TextView.class);
  }

  /**
   * A second call throws because the first clears target; the fragment is copied to a local first
   * so its fields can still be nulled after this.target is cleared.
   */
  @Override
  @CallSuper
  public void unbind() {
    InputAgeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.inputAge10Button = null;
    target.inputAge20Button = null;
    target.inputAge30Button = null;
    target.inputAge40Button = null;
    target.inputAge50Button = null;
    target.inputAge60Button = null;
    target.inputAgeNoButton = null;
    target.inputAgeBlank = null;
    target.inputAgeBlank2 = null;
    target.inputAgeTopMessage = null;
    target.inputAge10Text = null;
    target.inputAge20Text = null;
    target.inputAge30Text = null;
    target.inputAge40Text = null;
    target.inputAge50Text = null;
    target.inputAge60Text = null;
    target.inputAgeNoText = null;

    // Each anonymous listener holds the fragment, so removing it leaves the row views with no
    // reference back to the fragment.
    inputAge10ClickView.setOnClickListener(null);
    inputAge10ClickView = null;
    inputAge20ClickView.setOnClickListener(null);
    inputAge20ClickView = null;
    inputAge30ClickView.setOnClickListener(null);
    inputAge30ClickView = null;
    inputAge40ClickView.setOnClickListener(null);
    inputAge40ClickView = null;
    inputAge50ClickView.setOnClickListener(null);
    inputAge50ClickView = null;
    inputAge60ClickView.setOnClickListener(null);
    inputAge60ClickView = null;
    inputAgeNoClickView.setOnClickListener(null);
    inputAgeNoClickView = null;
  }
}
