/*
 * Binds the dialog's description text and Next button and routes button taps to the dialog's
 * onClick through a debouncing listener. unbind clears both fields, detaches the listener and
 * throws if called a second time.
 */
package jp.ne.wi2.tjwifi.presentation.fragment.wizard;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import jp.ne.wi2.tjwifi.R;

public class SIMReadingPermissionDialogFragment_ViewBinding implements Unbinder {
    private SIMReadingPermissionDialogFragment target;

    /**
     * Kept so that unbind can detach the listener after the target's btnNext field has been
     * nulled.
     */
    private View view7f080057;

    @UiThread
    public SIMReadingPermissionDialogFragment_ViewBinding(final SIMReadingPermissionDialogFragment target, View source) {
        this.target = target;

        View view;
        target.tvSimDescription = Utils.findRequiredViewAsType(source, R.id.tv_sim_description, "field 'tvSimDescription'", TextView.class);
        // Fails if btn_next is absent, and the cast that follows fails if it is not a Button.
        view = Utils.findRequiredView(source, R.id.btn_next, "field 'btnNext' and method 'onClick'");
        target.btnNext = Utils.castView(view, R.id.btn_next, "field 'btnNext'", Button.class);
        view7f080057 = view;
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
        SIMReadingPermissionDialogFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvSimDescription = null;
        target.btnNext = null;


        view7f080057.setOnClickListener(null);
        view7f080057 = null;
    }
}
