/*
 * Binds WizardCompleteFragment's thank-you text view from the inflated layout and clears it on
 * unbind. It has no click targets, so it keeps no extra view references, and a second unbind
 * throws IllegalStateException.
 */
package jp.ne.wi2.tjwifi.presentation.fragment.wizard;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import jp.ne.wi2.tjwifi.R;

public class WizardCompleteFragment_ViewBinding implements Unbinder {
    private WizardCompleteFragment target;

    @UiThread
    public WizardCompleteFragment_ViewBinding(WizardCompleteFragment target, View source) {
        this.target = target;

        // Fails if complete_thanks is absent or is not a TextView.
        target.completeThanks = Utils.findRequiredViewAsType(source, R.id.complete_thanks, "field 'completeThanks'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        WizardCompleteFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.completeThanks = null;
    }
}
