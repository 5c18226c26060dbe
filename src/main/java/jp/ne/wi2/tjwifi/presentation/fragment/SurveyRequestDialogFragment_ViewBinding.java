/*
 * Connects the survey dialog's dismiss button and hide-settings row to its onClick, on top of the
 * base notice binding, and detaches them again in unbind. Both listeners pass the tapped view
 * through unchanged, so onClick tells them apart by id.
 */
package jp.ne.wi2.tjwifi.presentation.fragment;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import jp.ne.wi2.tjwifi.R;

public class SurveyRequestDialogFragment_ViewBinding extends BaseNoticeDialogFragment_ViewBinding {
    private SurveyRequestDialogFragment target;

    private View btnDismissView;
    private View hideSettingsLayoutView;

    @UiThread
    public SurveyRequestDialogFragment_ViewBinding(final SurveyRequestDialogFragment target,
                                                   View source) {
        super(target, source);

        this.target = target;

        View btnDismissViewRef;
        // findRequiredView throws if the layout lacks this id, and its message includes this
        // description.
        btnDismissView = btnDismissViewRef = Utils.findRequiredView(source, R.id.btn_dismiss, "method 'onClick'");
        btnDismissViewRef.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        View hideSettingsLayoutViewRef;
        hideSettingsLayoutView = hideSettingsLayoutViewRef = Utils.findRequiredView(source, R.id.hide_settings_layout, "method 'onClick'");
        hideSettingsLayoutViewRef.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        // A second unbind throws instead of passing silently; this class's listeners are cleared
        // before the base binding releases its part.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target = null;

        btnDismissView.setOnClickListener(null);
        btnDismissView = null;

        hideSettingsLayoutView.setOnClickListener(null);
        hideSettingsLayoutView = null;

        super.unbind();
    }
}
