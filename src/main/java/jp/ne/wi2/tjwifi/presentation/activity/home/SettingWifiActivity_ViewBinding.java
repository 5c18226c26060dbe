/*
 * Binds SettingWifiActivity's layout views into its fields and sends taps on the back and done
 * buttons to its onClick. unbind clears those fields and detaches both listeners. The constructors
 * must run on the UI thread after the activity's content view is set. unbind may be called only
 * once per binding.
 */
package jp.ne.wi2.tjwifi.presentation.activity.home;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import jp.ne.wi2.tjwifi.R;

/**
 * Binds the views of SettingWifiActivity's layout into its @BindView fields and wires its
 * @OnClick handler; unbind() undoes both.
 */
public class SettingWifiActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which also marks the binding as cleared, so a second unbind fails.
     */
    private SettingWifiActivity target;

    /**
     * Kept only so unbind can remove the click listener; the same view also sits in the target's
     * homeSettingCancelBtn field until unbind.
     */
    private View viewHomeSettingBackBtn;
    private View viewHomeSettingDoneBtn;

    @UiThread
    public SettingWifiActivity_ViewBinding(SettingWifiActivity target) {
        // Uses the window's decor view as the search root, so every id must be somewhere in the
        // activity's whole window.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SettingWifiActivity_ViewBinding(final SettingWifiActivity target, View source) {
        this.target = target;

        View view;
        target.activitySettingWifi = Utils.findRequiredViewAsType(source, R.id.activity_setting_wifi, "field 'activitySettingWifi'", LinearLayout.class);
        // One lookup serves both the field and the listener. findRequiredView throws an exception
        // naming the field and method if the id is absent, rather than leaving a null field.
        view = Utils.findRequiredView(source, R.id.home_setting_back_btn, "field 'homeSettingCancelBtn' and method 'onClick'");
        target.homeSettingCancelBtn = Utils.castView(view, R.id.home_setting_back_btn, "field 'homeSettingCancelBtn'", TextView.class);
        viewHomeSettingBackBtn = view;
        // Both buttons share the target's single onClick, which must tell them apart by view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.homeSettingWifiTitle = Utils.findRequiredViewAsType(source, R.id.home_setting_wifi_title, "field 'homeSettingWifiTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.home_setting_done_btn, "field 'homeSettingDoneBtn' and method 'onClick'");
        target.homeSettingDoneBtn = Utils.castView(view, R.id.home_setting_done_btn, "field 'homeSettingDoneBtn'", TextView.class);
        viewHomeSettingDoneBtn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.homeSettingWifiListView = Utils.findRequiredViewAsType(source, R.id.home_setting_wifi_listview, "field 'homeSettingWifiListView'", ListView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SettingWifiActivity target = this.target;
        // Guards against a double unbind: the target is cleared first, so a second call sees null
        // and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.activitySettingWifi = null;
        target.homeSettingCancelBtn = null;
        target.homeSettingWifiTitle = null;
        target.homeSettingDoneBtn = null;
        target.homeSettingWifiListView = null;

        // Listeners are removed before the references are dropped, so the views no longer hold the
        // anonymous listener that captures the target.
        viewHomeSettingBackBtn.setOnClickListener(null);
        viewHomeSettingBackBtn = null;
        viewHomeSettingDoneBtn.setOnClickListener(null);
        viewHomeSettingDoneBtn = null;
    }
}
