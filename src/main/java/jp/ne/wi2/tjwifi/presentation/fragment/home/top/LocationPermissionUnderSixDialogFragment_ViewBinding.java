/*
 * Connects LocationPermissionUnderSixDialogFragment to its inflated layout. The constructor looks
 * up each view by id, assigns it to the fragment's fields and wires the three buttons to the
 * fragment's onClick. unbind reverses this by clearing the fields and detaching the click
 * listeners, and it may be called only once.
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

public class LocationPermissionUnderSixDialogFragment_ViewBinding implements Unbinder {
    /**
     * The fragment being bound. unbind sets it to null, which is how a second unbind is detected.
     */
    private LocationPermissionUnderSixDialogFragment target;

    /**
     * Kept so that unbind can remove the click listeners from the same button views.
     */
    private View dismissView;
    private View nextView;
    private View noPermissionView;

    @UiThread
    public LocationPermissionUnderSixDialogFragment_ViewBinding(LocationPermissionUnderSixDialogFragment target, View source) {
        this.target = target;

        View view;

        // findRequiredView fails with the given description if the id is missing from the layout,
        // so the layout must contain every bound view.
        view = Utils.findRequiredView(source, R.id.btn_dismiss_under_six, "field 'btnDismiss' and method 'onClick'");
        target.btnDismiss = Utils.castView(view, R.id.btn_dismiss_under_six, "field 'btnDismiss'", Button.class);
        dismissView = view;
        // The debouncing listener suppresses rapid repeat clicks before forwarding to onClick.
        // This keeps a quick double tap from running a button listener twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        target.tvLocationPermissionTitle = Utils.findRequiredViewAsType(source, R.id.tv_location_permission_under_six_title, "field 'tvLocationPermissionTitle'", TextView.class);
        target.tvLocationPermissionDescription = Utils.findRequiredViewAsType(source, R.id.tv_location_permission_under_six_description, "field 'tvLocationPermissionDescription'", TextView.class);

        view = Utils.findRequiredView(source, R.id.btn_next_under_six, "field 'btnNext' and method 'onClick'");
        target.btnNext = Utils.castView(view, R.id.btn_next_under_six, "field 'btnNext'", Button.class);
        nextView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        view = Utils.findRequiredView(source, R.id.btn_no_permission_under_six, "field 'btnNoPermission' and method 'onClick'");
        target.btnNoPermission = Utils.castView(view, R.id.btn_no_permission_under_six, "field 'btnNoPermission'", Button.class);
        noPermissionView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        target.llLocationPermission = Utils.findRequiredViewAsType(source, R.id.ll_location_permission_under_six, "field 'llLocationPermission'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        LocationPermissionUnderSixDialogFragment target = this.target;
        // A second call throws here, because the first call clears target on the next line.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.btnDismiss = null;
        target.tvLocationPermissionTitle = null;
        target.tvLocationPermissionDescription = null;
        target.btnNext = null;
        target.btnNoPermission = null;
        target.llLocationPermission = null;

        // Detaching the listeners removes the views' references to the fragment, which the
        // anonymous listeners capture.
        dismissView.setOnClickListener(null);
        dismissView = null;
        nextView.setOnClickListener(null);
        nextView = null;
        noPermissionView.setOnClickListener(null);
        noPermissionView = null;
    }
}
