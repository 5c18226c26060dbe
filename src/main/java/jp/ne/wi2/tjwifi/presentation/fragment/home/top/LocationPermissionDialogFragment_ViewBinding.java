/*
 * Connects LocationPermissionDialogFragment to its inflated layout: the constructor finds the
 * three buttons, the two texts and the layout by id, stores them in the fragment, and routes every
 * button click to the fragment's single onClick. The button views are also kept here so that
 * unbind can detach their click listeners after nulling the fragment's fields; unbind may run only
 * once.
 */
package jp.ne.wi2.tjwifi.presentation.fragment.home.top;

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

public class LocationPermissionDialogFragment_ViewBinding implements Unbinder {
    private LocationPermissionDialogFragment target;

    /**
     * Held only so unbind can remove the click listeners; the fragment's own fields are nulled
     * first.
     */
    private View btnDismissView;
    private View btnNextView;
    private View btnNoPermissionView;

    @UiThread
    public LocationPermissionDialogFragment_ViewBinding(final LocationPermissionDialogFragment target,
            View source) {
        this.target = target;

        View view;
        // Each button is looked up as a plain View first, then cast to Button; a missing id or a
        // wrong type throws, naming the field and method in the message.
        view = Utils.findRequiredView(source, R.id.btn_dismiss, "field 'btnDismiss' and method 'onClick'");
        target.btnDismiss = Utils.castView(view, R.id.btn_dismiss, "field 'btnDismiss'", Button.class);
        btnDismissView = view;
        // DebouncingOnClickListener drops clicks that arrive before its posted re-enable runs, so
        // a quick double tap calls onClick once; onClick then switches on the clicked view's id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        target.tvLocationPermissionTitle = Utils.findRequiredViewAsType(source, R.id.tv_location_permission_title, "field 'tvLocationPermissionTitle'", TextView.class);
        target.tvLocationPermissionDescription = Utils.findRequiredViewAsType(source, R.id.tv_location_permission_description, "field 'tvLocationPermissionDescription'", TextView.class);
        view = Utils.findRequiredView(source, R.id.btn_next, "field 'btnNext' and method 'onClick'");
        target.btnNext = Utils.castView(view, R.id.btn_next, "field 'btnNext'", Button.class);
        btnNextView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_no_permission, "field 'btnNoPermission' and method 'onClick'");
        target.btnNoPermission = Utils.castView(view, R.id.btn_no_permission, "field 'btnNoPermission'", Button.class);
        btnNoPermissionView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        target.llLocationPermission = Utils.findRequiredViewAsType(source, R.id.ll_location_permission, "field 'llLocationPermission'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        LocationPermissionDialogFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.btnDismiss = null;
        target.tvLocationPermissionTitle = null;
        target.tvLocationPermissionDescription = null;
        target.btnNext = null;
        target.btnNoPermission = null;
        target.llLocationPermission = null;

        // Detaching the listeners stops late clicks from calling onClick on a fragment whose
        // fields are already null.
        btnDismissView.setOnClickListener(null);
        btnDismissView = null;
        btnNextView.setOnClickListener(null);
        btnNextView = null;
        btnNoPermissionView.setOnClickListener(null);
        btnNoPermissionView = null;
    }
}
