/*
 * Binds the agreement screen's views into fields of a WizardAgreementActivity and sends taps on
 * its agree and disagree buttons to the activity's onClick. The constructor looks up each view by
 * id under a root view, casts it to the field's type and stores it. It also keeps the two
 * clickable views so their listeners can be removed later. unbind undoes all of this once: it
 * nulls every bound field and clears both listeners.
 */
package jp.ne.wi2.tjwifi.presentation.activity.wizard;

import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import jp.ne.wi2.tjwifi.R;

public class WizardAgreementActivity_ViewBinding implements Unbinder {
  private WizardAgreementActivity target;

  /**
   * The disagree button view, kept only so unbind can remove its click listener.
   */
  private View view7f080023;

  /**
   * The agree button view, kept for the same reason.
   */
  private View view7f080022;

  @UiThread
  public WizardAgreementActivity_ViewBinding(WizardAgreementActivity target) {
    // Uses the window's decor view as the search root, so every id is looked up across the whole
    // activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WizardAgreementActivity_ViewBinding(final WizardAgreementActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails when the id is absent or the view is not of the given class;
    // the quoted text names the field in that failure.
    target.agreementTermOfUseText = Utils.findRequiredViewAsType(source, R.id.agreement_term_of_use_text, "field 'agreementTermOfUseText'", TextView.class);
    target.agreementMainMessage = Utils.findRequiredViewAsType(source, R.id.agreement_main_message, "field 'agreementMainMessage'", WebView.class);
    // The view is fetched untyped first so the same instance can be cast into the field and also
    // receive the click listener.
    view = Utils.findRequiredView(source, R.id.agreement_disagree_button, "field 'agreementDisagreeButton' and method 'onClick'");
    target.agreementDisagreeButton = Utils.castView(view, R.id.agreement_disagree_button, "field 'agreementDisagreeButton'", TextView.class);
    view7f080023 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Both buttons call the same target.onClick, which must tell them apart by the view passed
        // in.
        target.onClick(v);
      }
    });
    target.agreementTopTitle = Utils.findRequiredViewAsType(source, R.id.agreement_top_title, "field 'agreementTopTitle'", TextView.class);
    target.agreementLayout = Utils.findRequiredViewAsType(source, R.id.wizard_agreement_layout, "field 'agreementLayout'", LinearLayout.class);
    target.agreementTopMessage = Utils.findRequiredViewAsType(source, R.id.agreement_top_message, "field 'agreementTopMessage'", TextView.class);
    view = Utils.findRequiredView(source, R.id.agreement_agree_button, "field 'agreementAgreeButton' and method 'onClick'");
    target.agreementAgreeButton = Utils.castView(view, R.id.agreement_agree_button, "field 'agreementAgreeButton'", Button.class);
    view7f080022 = view;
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
    WizardAgreementActivity target = this.target;
    // A second call throws, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.agreementTermOfUseText = null;
    target.agreementMainMessage = null;
    target.agreementDisagreeButton = null;
    target.agreementTopTitle = null;
    target.agreementLayout = null;
    target.agreementTopMessage = null;
    target.agreementAgreeButton = null;

    // Removing the listeners drops their references to the activity, so the views no longer keep
    // it reachable.
    view7f080023.setOnClickListener(null);
    view7f080023 = null;
    view7f080022.setOnClickListener(null);
    view7f080022 = null;
  }
}
