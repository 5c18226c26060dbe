/*
 * Binds five views of SettingTerminationActivity's layout into its fields and sends clicks on the
 * back and termination buttons to its onClick(View). Both buttons get debouncing listeners that
 * pass the clicked view, so the activity tells them apart by id. All lookups are required and fail
 * at bind time if an id is missing or has the wrong type. unbind nulls the fields, detaches both
 * listeners, and throws if it is called a second time.
 */
package jp.ne.wi2.tjwifi.presentation.activity.home;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import jp.ne.wi2.tjwifi.R;

public class SettingTerminationActivity_ViewBinding implements Unbinder {
    /**
     * Non-null while bound; unbind uses null as the marker for an earlier call.
     */
    private SettingTerminationActivity target;

    /**
     * The two button views are kept here so unbind can still remove their listeners after clearing
     * the target's fields.
     */
    private View homeSettingBackBtnView;
    private View homeSettingTerminationBtnView;

    @UiThread
    public SettingTerminationActivity_ViewBinding(SettingTerminationActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SettingTerminationActivity_ViewBinding(final SettingTerminationActivity target, View source) {
        this.target = target;

        View view;
        // The root layout has no listener and is looked up only so onCreate can set its
        // background.
        target.activitySettingTermination = Utils.findRequiredViewAsType(source, R.id.activity_setting_termination, "field 'activitySettingTermination'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.home_setting_back_btn, "field 'homeSettingBackBtn' and method 'onClick'");
        target.homeSettingBackBtn = Utils.castView(view, R.id.home_setting_back_btn, "field 'homeSettingBackBtn'", TextView.class);
        homeSettingBackBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Passes the clicked view on, so onClick can switch on its id.
                target.onClick(p0);
            }
        });
        target.settingTerminationTitle = Utils.findRequiredViewAsType(source, R.id.setting_termination_title, "field 'settingTerminationTitle'", TextView.class);
        target.homeSettingTerminationMessage = Utils.findRequiredViewAsType(source, R.id.home_setting_termination_message, "field 'homeSettingTerminationMessage'", TextView.class);
        view = Utils.findRequiredView(source, R.id.home_setting_termination_btn, "field 'homeSettingTerminationBtn' and method 'onClick'");
        target.homeSettingTerminationBtn = Utils.castView(view, R.id.home_setting_termination_btn, "field 'homeSettingTerminationBtn'", TextView.class);
        homeSettingTerminationBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Same method as the back button; the view's id decides which branch runs.
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        SettingTerminationActivity target = this.target;
        // Calling unbind twice throws rather than silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.activitySettingTermination = null;
        target.homeSettingBackBtn = null;
        target.settingTerminationTitle = null;
        target.homeSettingTerminationMessage = null;
        target.homeSettingTerminationBtn = null;

        // Detaching each listener removes the anonymous listener's reference to the activity.
        homeSettingBackBtnView.setOnClickListener(null);
        homeSettingBackBtnView = null;
        homeSettingTerminationBtnView.setOnClickListener(null);
        homeSettingTerminationBtnView = null;
    }
}
