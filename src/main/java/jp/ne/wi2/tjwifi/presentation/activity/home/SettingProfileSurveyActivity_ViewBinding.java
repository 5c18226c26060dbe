/*
 * Binds the profile survey screen's views into fields of a SettingProfileSurveyActivity and clears
 * them again in unbind. The constructor looks up each id under a root view and stores the view in
 * the matching target field. It wires only the back button, sending its clicks to the activity's
 * no-argument onClick. Every lookup is required, so a missing id or a view of the wrong type fails
 * at bind time with a message naming the field. unbind works once; the target reference doubles as
 * the "still bound" flag.
 */
package jp.ne.wi2.tjwifi.presentation.activity.home;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import jp.ne.wi2.tjwifi.R;

public class SettingProfileSurveyActivity_ViewBinding implements Unbinder {
    /**
     * Held until unbind so it can null the target's fields; null afterwards means the bindings
     * were already cleared.
     */
    private SettingProfileSurveyActivity target;

    /**
     * Kept apart from the target's field because unbind nulls that field but still needs the view
     * to remove its click listener.
     */
    private View homeSettingCancelBtnView;

    @UiThread
    public SettingProfileSurveyActivity_ViewBinding(SettingProfileSurveyActivity target) {
        // Uses the window's decor view as root, so every bound id must be somewhere in the
        // activity's window content.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SettingProfileSurveyActivity_ViewBinding(final SettingProfileSurveyActivity target, View source) {
        this.target = target;

        View view;
        // The description string is only used in the error raised when the id is absent, so it
        // names both the field and the method that depend on it.
        view = Utils.findRequiredView(source, R.id.home_setting_back_btn, "field 'homeSettingCancelBtn' and method 'onClick'");
        target.homeSettingCancelBtn = Utils.castView(view, R.id.home_setting_back_btn, "field 'homeSettingCancelBtn'", TextView.class);
        homeSettingCancelBtnView = view;
        // ButterKnife's debouncing listener ignores rapid repeated taps, so a double tap does not
        // call onClick twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // The clicked view is dropped because this activity's onClick takes no parameter.
                target.onClick();
            }
        });
        // The remaining views get no listeners; only their presence and type are checked before
        // they are assigned.
        target.homeSettingPurposeListView = Utils.findRequiredViewAsType(source, R.id.home_setting_purpose_listview, "field 'homeSettingPurposeListView'", RecyclerView.class);
        target.homeSettingStyleListView = Utils.findRequiredViewAsType(source, R.id.home_setting_style_listview, "field 'homeSettingStyleListView'", RecyclerView.class);
        target.homeSettingsSurveyLayout = Utils.findRequiredViewAsType(source, R.id.home_settings_survey_layout, "field 'homeSettingsSurveyLayout'", RelativeLayout.class);
        target.homeSettingSwipeScrollLayout = Utils.findRequiredViewAsType(source, R.id.home_setting_swipe_scroll_layout, "field 'homeSettingSwipeScrollLayout'", ScrollView.class);
        target.homeSettingProfileTitle = Utils.findRequiredViewAsType(source, R.id.home_setting_profile_title, "field 'homeSettingProfileTitle'", TextView.class);
        target.homeSettingPurposeSurvey = Utils.findRequiredViewAsType(source, R.id.home_setting_purpose_survey, "field 'homeSettingPurposeSurvey'", TextView.class);
        target.homeSettingNoTravelPlans = Utils.findRequiredViewAsType(source, R.id.home_setting_no_travel_plans, "field 'homeSettingNoTravelPlans'", TextView.class);
        target.homeSettingStyleSurvey = Utils.findRequiredViewAsType(source, R.id.home_setting_style_survey, "field 'homeSettingStyleSurvey'", TextView.class);
        target.homeSettingNoTravelPlansForStyle = Utils.findRequiredViewAsType(source, R.id.home_setting_no_travel_plans_for_style, "field 'homeSettingNoTravelPlansForStyle'", TextView.class);
        target.homeSettingNoPlanLayoutForStyle = Utils.findRequiredViewAsType(source, R.id.home_setting_no_plan_layout_for_style, "field 'homeSettingNoPlanLayoutForStyle'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SettingProfileSurveyActivity target = this.target;
        // A second unbind throws instead of doing nothing, which exposes a double release.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.homeSettingCancelBtn = null;
        target.homeSettingPurposeListView = null;
        target.homeSettingStyleListView = null;
        target.homeSettingsSurveyLayout = null;
        target.homeSettingSwipeScrollLayout = null;
        target.homeSettingProfileTitle = null;
        target.homeSettingPurposeSurvey = null;
        target.homeSettingNoTravelPlans = null;
        target.homeSettingStyleSurvey = null;
        target.homeSettingNoTravelPlansForStyle = null;
        target.homeSettingNoPlanLayoutForStyle = null;

        // Removing the listener drops the anonymous listener's reference to the target, so the
        // view no longer keeps the activity reachable through it.
        homeSettingCancelBtnView.setOnClickListener(null);
        homeSettingCancelBtnView = null;
    }
}
