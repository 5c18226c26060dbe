/*
 * Binds the agreement activity's six views to its fields and routes taps on the agree button, the
 * back text and the terms button to its onClick; unbind reverses both. Because it writes the
 * fields directly, those fields must stay non-private and this class must stay in the same
 * package. Each tap passes through a debouncing listener before it reaches the activity's own tap
 * guard.
 */
package jp.ne.wi2.tjwifi.presentation.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import jp.ne.wi2.tjwifi.R;

public class UpdateSsidAgreementActivity_ViewBinding implements Unbinder {
    private UpdateSsidAgreementActivity target;

    private View agreementAgreeButtonView;
    private View agreementReturnTextView;
    private View agreementWebViewButtonView;

    @UiThread
    public UpdateSsidAgreementActivity_ViewBinding(UpdateSsidAgreementActivity source) {
        // The one-argument form binds against the window's decor view, so each id is looked up in
        // the whole window.
        this(source, source.getWindow().getDecorView());
    }

    @UiThread
    public UpdateSsidAgreementActivity_ViewBinding(final UpdateSsidAgreementActivity target,
                                                   View source) {
        this.target = target;

        View target1;
        target1 = Utils.findRequiredView(source, R.id.agreement_top_title, "field 'agreementTopTitle'");
        // Lookup then typed cast: findRequiredView throws if the id is missing, and castView
        // throws if the view is not a TextView; both messages name the field.
        target.agreementTopTitle = Utils.castView(target1, R.id.agreement_top_title, "field 'agreementTopTitle'", TextView.class);
        target1 = Utils.findRequiredView(source, R.id.update_ssid_agreement_layout, "field 'agreementLayout'");
        target.agreementLayout = Utils.castView(target1, R.id.update_ssid_agreement_layout, "field 'agreementLayout'", LinearLayout.class);
        target1 = Utils.findRequiredView(source, R.id.agreement_top_message, "field 'agreementTopMessage'");
        target.agreementTopMessage = Utils.castView(target1, R.id.agreement_top_message, "field 'agreementTopMessage'", TextView.class);
        View agreementAgreeButtonViewRef;
        target1 = agreementAgreeButtonViewRef = Utils.findRequiredView(source, R.id.update_ssid_agreement_agree_button, "field 'agreementAgreeButton' and method 'onClick'");
        target.agreementAgreeButton = Utils.castView(target1, R.id.update_ssid_agreement_agree_button, "field 'agreementAgreeButton'", Button.class);
        // Keeps the view itself so unbind can remove its listener after the activity's field has
        // been nulled.
        agreementAgreeButtonView = agreementAgreeButtonViewRef;
        // Passes the tapped view through unchanged, and onClick picks its branch by the view's id.
        agreementAgreeButtonViewRef.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        View agreementReturnTextViewRef;
        target1 = agreementReturnTextViewRef = Utils.findRequiredView(source, R.id.update_ssid_agreement_return_text, "field 'agreementReturnText' and method 'onClick'");
        target.agreementReturnText = Utils.castView(target1, R.id.update_ssid_agreement_return_text, "field 'agreementReturnText'", TextView.class);
        agreementReturnTextView = agreementReturnTextViewRef;
        agreementReturnTextViewRef.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        View agreementWebViewButtonViewRef;
        target1 = agreementWebViewButtonViewRef = Utils.findRequiredView(source, R.id.agreement_webview_button, "field 'agreementWebViewButton' and method 'onClick'");
        target.agreementWebViewButton = Utils.castView(target1, R.id.agreement_webview_button, "field 'agreementWebViewButton'", Button.class);
        agreementWebViewButtonView = agreementWebViewButtonViewRef;
        agreementWebViewButtonViewRef.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        UpdateSsidAgreementActivity target = this.target;
        // Calling unbind twice throws; target is cleared first, so the next call sees null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clears the activity's view fields, so any code that touches them after unbind gets null.
        target.agreementTopTitle = null;
        target.agreementLayout = null;
        target.agreementTopMessage = null;
        target.agreementAgreeButton = null;
        target.agreementReturnText = null;
        target.agreementWebViewButton = null;

        // Detaches each listener so a late tap no longer reaches the activity.
        agreementAgreeButtonView.setOnClickListener(null);
        agreementAgreeButtonView = null;
        agreementReturnTextView.setOnClickListener(null);
        agreementReturnTextView = null;
        agreementWebViewButtonView.setOnClickListener(null);
        agreementWebViewButtonView = null;
    }
}
