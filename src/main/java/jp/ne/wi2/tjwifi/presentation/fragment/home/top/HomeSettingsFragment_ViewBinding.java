/*
 * Connects a HomeSettingsFragment to the views of its settings screen and routes taps on thirteen
 * of those views to the fragment's handler methods; unbind undoes all of it. The constructor finds
 * each required view under the given root by its R.id, casts it and stores it in a field of the
 * fragment. For each clickable view it keeps the view in a private field of this class and
 * attaches a debouncing listener that calls the matching fragment method. unbind may succeed only
 * once after construction: it clears the fragment's view fields, detaches every listener and drops
 * its own references.
 */
package jp.ne.wi2.tjwifi.presentation.fragment.home.top;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import de.hdodenhof.circleimageview.CircleImageView;

import jp.ne.wi2.tjwifi.R;

/**
 * Holds the fragment and the clickable views between the constructor and unbind, so that unbind
 * can reach exactly the views that received listeners.
 */
public class HomeSettingsFragment_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and cleared by unbind; a null value is what tells unbind that the
     * bindings have already been cleared.
     */
    private HomeSettingsFragment target;

    /**
     * Each of the thirteen View fields below holds one view that got a click listener in the
     * constructor; unbind uses them to remove those listeners again, so every one must be assigned
     * before unbind runs.
     */
    private View view7f08023a;

    private View view7f08025b;

    private View view7f08023d;

    private View view7f080272;

    private View view7f080264;

    private View view7f080282;

    private View view7f080276;

    private View view7f080227;

    private View view7f08021b;

    private View view7f08020f;

    private View view7f08027b;

    private View view7f08022c;

    private View view7f08028f;

    /**
     * Must run on the main thread, since it touches views and sets listeners. Every lookup is
     * required: if source has no view with one of these ids, or the view has the wrong type, the
     * constructor throws and names the quoted field or method, leaving the fragment partly bound.
     */
    @UiThread
    public HomeSettingsFragment_ViewBinding(final HomeSettingsFragment target, View source) {
        this.target = target;

        // Reused for every view that gets a listener; it is copied into its own field before the
        // next lookup overwrites it.
        View view;
        target.homeSettingsLayout = Utils.findRequiredViewAsType(source, R.id.home_settings_layout, "field 'homeSettingsLayout'", CoordinatorLayout.class);
        target.homeSettingsScrollView = Utils.findRequiredViewAsType(source, R.id.home_settings_scroll_view, "field 'homeSettingsScrollView'", NestedScrollView.class);
        // This view is both a fragment field and a click target, so it is looked up once as a
        // plain View and then cast, instead of being found twice.
        view = Utils.findRequiredView(source, R.id.home_setting_profile_layout, "field 'mProfileLayout' and method 'onClickProfileLayout'");
        target.mProfileLayout = Utils.castView(view, R.id.home_setting_profile_layout, "field 'mProfileLayout'", LinearLayout.class);
        // Kept so unbind can later detach the listener set on the next line.
        this.view7f080264 = view;
        // The debouncing listener ignores a click that comes before its reset has run on the main
        // thread, so a quick double tap reaches the fragment handler only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Converts the clicked view to LinearLayout before handing it to the fragment; it
                // is the same view that was cast at field binding, so the cast matches here.
                target.onClickProfileLayout(Utils.<LinearLayout>castParam(p0, "doClick", 0, "onClickProfileLayout", 0, LinearLayout.class));
            }
        });
        target.homeSettingWifiTitleLayout = Utils.findRequiredViewAsType(source, R.id.home_setting_wifi_title_layout, "field 'homeSettingWifiTitleLayout'", LinearLayout.class);
        target.homeSettingIconImageView = Utils.findRequiredViewAsType(source, R.id.home_setting_icon_imageView, "field 'homeSettingIconImageView'", CircleImageView.class);
        target.userTypeText = Utils.findRequiredViewAsType(source, R.id.user_type_text, "field 'userTypeText'", TextView.class);
        // Bound without a type, so this field holds a plain View and the layout may use any view
        // class for this id.
        target.homeSettingIconFrame = Utils.findRequiredView(source, R.id.home_setting_icon_frame, "field 'homeSettingIconFrame'");
        target.homeSettingCodeErrorParent = Utils.findRequiredViewAsType(source, R.id.home_setting_code_error_parent, "field 'homeSettingCodeErrorParent'", RelativeLayout.class);
        target.homeSettingCodeErrorText = Utils.findRequiredViewAsType(source, R.id.home_setting_code_error_text, "field 'homeSettingCodeErrorText'", TextView.class);
        target.homeSettingCodeErrorIcon = Utils.findRequiredViewAsType(source, R.id.home_setting_code_error_icon, "field 'homeSettingCodeErrorIcon'", TextView.class);
        // The same id is looked up a second time further down to attach a click listener; the
        // field and the listener end up on one RelativeLayout.
        target.homeSettingCodeError = Utils.findRequiredViewAsType(source, R.id.home_setting_code_error, "field 'homeSettingCodeError'", RelativeLayout.class);
        target.homeSettingUserConfigIcon = Utils.findRequiredViewAsType(source, R.id.home_setting_user_config_icon, "field 'homeSettingUserConfigIcon'", TextView.class);
        target.homeSettingWifiIcon = Utils.findRequiredViewAsType(source, R.id.home_setting_wifi_icon, "field 'homeSettingWifiIcon'", TextView.class);
        target.homeSettingEncryptionOnlyIcon = Utils.findRequiredViewAsType(source, R.id.home_setting_encryption_only_icon, "field 'homeSettingEncryptionOnlyIcon'", TextView.class);
        // The icon is stored on the target; the click handler, which takes no argument, is on its
        // row.
        target.homeSettingAvoidPoorConfigIcon = Utils.findRequiredViewAsType(source, R.id.home_setting_avoid_poor_config_icon, "field 'homeSettingAvoidPoorConfigIcon'", TextView.class);
        // No fragment field is set for this row; only the view is kept, so that unbind can clear
        // its listener.
        view = Utils.findRequiredView(source, R.id.home_setting_avoid_poor, "method 'onClick'");
        this.view7f08021b = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // The handler takes no arguments, so the clicked view is dropped here.
                target.onClick();
            }
        });
        target.homeSettingPreferredWifiConfigIcon = Utils.findRequiredViewAsType(source, R.id.home_setting_preferred_wifi_config_icon, "field 'homeSettingPreferredWifiConfigIcon'", TextView.class);
        target.homeSettingConnectWifiHistoryIcon = Utils.findRequiredViewAsType(source, R.id.home_setting_connect_wifi_history_icon, "field 'homeSettingConnectWifiHistoryIcon'", TextView.class);
        target.homeSettingSupportIcon = Utils.findRequiredViewAsType(source, R.id.home_setting_support_icon, "field 'homeSettingSupportIcon'", TextView.class);
        target.homeSettingFaqConfigIcon = Utils.findRequiredViewAsType(source, R.id.home_setting_faq_config_icon, "field 'homeSettingFaqConfigIcon'", TextView.class);
        target.homeSettingOthersIcon = Utils.findRequiredViewAsType(source, R.id.home_setting_others_icon, "field 'homeSettingOthersIcon'", TextView.class);
        target.homeSettingSurveyIcon = Utils.findRequiredViewAsType(source, R.id.home_setting_survey_icon, "field 'homeSettingSurveyIcon'", TextView.class);
        target.homeSettingTerminationConfigIcon = Utils.findRequiredViewAsType(source, R.id.home_setting_termination_config_icon, "field 'homeSettingTerminationConfigIcon'", TextView.class);
        target.homeSettingTermsConfigIcon = Utils.findRequiredViewAsType(source, R.id.home_setting_terms_config_icon, "field 'homeSettingTermsConfigIcon'", TextView.class);
        target.homeSettingAboutUsConfigIcon = Utils.findRequiredViewAsType(source, R.id.home_setting_aboutus_config_icon, "field 'homeSettingAboutUsConfigIcon'", TextView.class);
        target.homeSettingCopyrightConfigIcon = Utils.findRequiredViewAsType(source, R.id.home_setting_copyright_config_icon, "field 'homeSettingCopyrightConfigIcon'", TextView.class);
        target.homeSettingUserName = Utils.findRequiredViewAsType(source, R.id.home_setting_user_name, "field 'homeSettingUserName'", TextView.class);
        target.homeSettingWifiTitle = Utils.findRequiredViewAsType(source, R.id.home_setting_wifi_title, "field 'homeSettingWifiTitle'", TextView.class);
        target.homeSettingUpdateAvailableText = Utils.findRequiredViewAsType(source, R.id.home_setting_update_available_text, "field 'homeSettingUpdateAvailableText'", TextView.class);
        target.homeSettingEncryptionStatusText = Utils.findRequiredViewAsType(source, R.id.home_setting_encryption_status_text, "field 'homeSettingEncryptionStatusText'", TextView.class);
        target.homeSettingEncryptionStatus = Utils.findRequiredViewAsType(source, R.id.home_setting_encryption_status, "field 'homeSettingEncryptionStatus'", TextView.class);
        target.homeSettingAvoidPoorConfigText = Utils.findRequiredViewAsType(source, R.id.home_setting_avoid_poor_config_text, "field 'homeSettingAvoidPoorConfigText'", TextView.class);
        target.homeSettingPreferredWifiConfigText = Utils.findRequiredViewAsType(source, R.id.home_setting_preferred_wifi_config_text, "field 'homeSettingPreferredWifiConfigText'", TextView.class);
        target.homeSettingSupportTitle = Utils.findRequiredViewAsType(source, R.id.home_setting_support_title, "field 'homeSettingSupportTitle'", TextView.class);
        target.homeSettingFaqConfigText = Utils.findRequiredViewAsType(source, R.id.home_setting_faq_config_text, "field 'homeSettingFaqConfigText'", TextView.class);
        target.homeSettingInquiryId = Utils.findRequiredViewAsType(source, R.id.home_setting_inquiry_id, "field 'homeSettingInquiryId'", TextView.class);
        target.homeSettingOthersTitle = Utils.findRequiredViewAsType(source, R.id.home_setting_others_title, "field 'homeSettingOthersTitle'", TextView.class);
        target.homeSettingSurveyText = Utils.findRequiredViewAsType(source, R.id.home_setting_survey_text, "field 'homeSettingSurveyText'", TextView.class);
        target.homeSettingTerminationConfigText = Utils.findRequiredViewAsType(source, R.id.home_setting_termination_config_text, "field 'homeSettingTerminationConfigText'", TextView.class);
        target.homeSettingTermsConfigText = Utils.findRequiredViewAsType(source, R.id.home_setting_terms_config_text, "field 'homeSettingTermsConfigText'", TextView.class);
        target.homeSettingAboutUsConfigText = Utils.findRequiredViewAsType(source, R.id.home_setting_aboutus_config_text, "field 'homeSettingAboutUsConfigText'", TextView.class);
        target.homeSettingCopyrightConfigText = Utils.findRequiredViewAsType(source, R.id.home_setting_copyright_config_text, "field 'homeSettingCopyrightConfigText'", TextView.class);
        target.homeSettingVersionText = Utils.findRequiredViewAsType(source, R.id.home_setting_version_text, "field 'homeSettingVersionText'", TextView.class);
        target.homeSettingVersionNum = Utils.findRequiredViewAsType(source, R.id.home_setting_version_num, "field 'homeSettingVersionNum'", TextView.class);
        target.homeSettingConnectWifiHistoryText = Utils.findRequiredViewAsType(source, R.id.home_setting_connect_wifi_history_text, "field 'homeSettingConnectWifiHistoryText'", TextView.class);
        // A different view from the one stored in homeSettingUpdateAvailableText. On a click it is
        // cast to LinearLayout, so with any other class in the layout the failure happens only at
        // click time.
        view = Utils.findRequiredView(source, R.id.home_setting_update_available_text_r, "method 'onClickUpdateAvailableWifiConnectionLayout'");
        this.view7f080282 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Unlike the field bindings, this cast runs at click time, so a type mismatch
                // throws when the user taps and not when the screen is created.
                target.onClickUpdateAvailableWifiConnectionLayout(Utils.<LinearLayout>castParam(p0, "doClick", 0, "onClickUpdateAvailableWifiConnectionLayout", 0, LinearLayout.class));
            }
        });
        // Each of the remaining rows follows one pattern: find the view, keep it in its own field,
        // attach a listener that casts the view to LinearLayout and calls one fragment method.
        view = Utils.findRequiredView(source, R.id.home_setting_connect_wifi_history_layout, "method 'onClickConnectWifiHistoryLayout'");
        this.view7f080227 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickConnectWifiHistoryLayout(Utils.<LinearLayout>castParam(p0, "doClick", 0, "onClickConnectWifiHistoryLayout", 0, LinearLayout.class));
            }
        });
        // The encryption row is bound only for clicks; its status texts are bound as separate
        // fields above.
        view = Utils.findRequiredView(source, R.id.home_setting_encryption_layout, "method 'onClickEncryptionLayout'");
        this.view7f08023a = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickEncryptionLayout(Utils.<LinearLayout>castParam(p0, "doClick", 0, "onClickEncryptionLayout", 0, LinearLayout.class));
            }
        });
        view = Utils.findRequiredView(source, R.id.home_setting_preferred_wifi_layout, "method 'onClickPreferredWifiLayout'");
        this.view7f08025b = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickPreferredWifiLayout(Utils.<LinearLayout>castParam(p0, "doClick", 0, "onClickPreferredWifiLayout", 0, LinearLayout.class));
            }
        });
        // The FAQ row forwards to onClickFaqLayout. Its icon and text are the separate fields
        // homeSettingFaqConfigIcon and homeSettingFaqConfigText.
        view = Utils.findRequiredView(source, R.id.home_setting_faq_layout, "method 'onClickFaqLayout'");
        this.view7f08023d = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickFaqLayout(Utils.<LinearLayout>castParam(p0, "doClick", 0, "onClickFaqLayout", 0, LinearLayout.class));
            }
        });
        view = Utils.findRequiredView(source, R.id.home_setting_survey_layout, "method 'onClickSurveyLayout'");
        this.view7f080272 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickSurveyLayout(Utils.<LinearLayout>castParam(p0, "doClick", 0, "onClickSurveyLayout", 0, LinearLayout.class));
            }
        });
        // The termination row forwards to onClickTerminationLayout. Its icon and text are bound
        // above as separate fields.
        view = Utils.findRequiredView(source, R.id.home_setting_termination_layout, "method 'onClickTerminationLayout'");
        this.view7f080276 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickTerminationLayout(Utils.<LinearLayout>castParam(p0, "doClick", 0, "onClickTerminationLayout", 0, LinearLayout.class));
            }
        });
        view = Utils.findRequiredView(source, R.id.home_setting_terms_layout, "method 'onClickTermsLayout'");
        this.view7f08027b = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickTermsLayout(Utils.<LinearLayout>castParam(p0, "doClick", 0, "onClickTermsLayout", 0, LinearLayout.class));
            }
        });
        view = Utils.findRequiredView(source, R.id.home_setting_aboutus_layout, "method 'onClickAboutUsLayout'");
        this.view7f08020f = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickAboutUsLayout(Utils.<LinearLayout>castParam(p0, "doClick", 0, "onClickAboutUsLayout", 0, LinearLayout.class));
            }
        });
        view = Utils.findRequiredView(source, R.id.home_setting_copyright_layout, "method 'onClickCopyRightLayout'");
        this.view7f08022c = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickCopyRightLayout(Utils.<LinearLayout>castParam(p0, "doClick", 0, "onClickCopyRightLayout", 0, LinearLayout.class));
            }
        });
        // Second lookup of the code error view bound to homeSettingCodeError above; this one
        // attaches the click listener.
        view = Utils.findRequiredView(source, R.id.home_setting_code_error, "method 'onClickTextView'");
        this.view7f08028f = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // The clicked view is passed without a cast, unlike the row handlers, so no type
                // check runs on this click.
                target.onClickTextView(p0);
            }
        });
    }

    /**
     * Overrides must call this version. Only the first call does any work. For example, a second
     * call finds target already null and throws IllegalStateException with "Bindings already
     * cleared."
     */
    @Override
    @CallSuper
    public void unbind() {
        // A local copy lets the field be cleared at once while the fragment's fields are still
        // reset through this reference.
        HomeSettingsFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before any other step, so a repeated call is rejected at the check above even if
        // a later step throws.
        this.target = null;

        // After this the fragment's view fields read as null, so fragment code that runs after
        // unbind must not use them without a null check.
        target.homeSettingsLayout = null;
        target.homeSettingsScrollView = null;
        target.mProfileLayout = null;
        target.homeSettingWifiTitleLayout = null;
        target.homeSettingIconImageView = null;
        target.userTypeText = null;
        target.homeSettingIconFrame = null;
        target.homeSettingCodeErrorParent = null;
        target.homeSettingCodeErrorText = null;
        target.homeSettingCodeErrorIcon = null;
        target.homeSettingCodeError = null;
        target.homeSettingUserConfigIcon = null;
        target.homeSettingWifiIcon = null;
        target.homeSettingEncryptionOnlyIcon = null;
        target.homeSettingAvoidPoorConfigIcon = null;
        target.homeSettingPreferredWifiConfigIcon = null;
        target.homeSettingConnectWifiHistoryIcon = null;
        target.homeSettingSupportIcon = null;
        target.homeSettingFaqConfigIcon = null;
        target.homeSettingOthersIcon = null;
        target.homeSettingSurveyIcon = null;
        target.homeSettingTerminationConfigIcon = null;
        target.homeSettingTermsConfigIcon = null;
        target.homeSettingAboutUsConfigIcon = null;
        target.homeSettingCopyrightConfigIcon = null;
        target.homeSettingUserName = null;
        target.homeSettingWifiTitle = null;
        target.homeSettingUpdateAvailableText = null;
        target.homeSettingEncryptionStatusText = null;
        target.homeSettingEncryptionStatus = null;
        target.homeSettingAvoidPoorConfigText = null;
        target.homeSettingPreferredWifiConfigText = null;
        target.homeSettingSupportTitle = null;
        target.homeSettingFaqConfigText = null;
        target.homeSettingInquiryId = null;
        target.homeSettingOthersTitle = null;
        target.homeSettingSurveyText = null;
        target.homeSettingTerminationConfigText = null;
        target.homeSettingTermsConfigText = null;
        target.homeSettingAboutUsConfigText = null;
        target.homeSettingCopyrightConfigText = null;
        target.homeSettingVersionText = null;
        target.homeSettingVersionNum = null;
        target.homeSettingConnectWifiHistoryText = null;

        // Removing each listener drops the anonymous listener, which holds the fragment, so a tap
        // on a view that stays alive can no longer call into the fragment; the view field is then
        // cleared as well.
        this.view7f080264.setOnClickListener(null);
        this.view7f080264 = null;
        // The avoid-poor row's listener is removed the same way, though that row never had a
        // fragment field to clear.
        this.view7f08021b.setOnClickListener(null);
        this.view7f08021b = null;
        this.view7f080282.setOnClickListener(null);
        this.view7f080282 = null;
        this.view7f080227.setOnClickListener(null);
        this.view7f080227 = null;
        this.view7f08023a.setOnClickListener(null);
        this.view7f08023a = null;
        this.view7f08025b.setOnClickListener(null);
        this.view7f08025b = null;
        this.view7f08023d.setOnClickListener(null);
        this.view7f08023d = null;
        this.view7f080272.setOnClickListener(null);
        this.view7f080272 = null;
        this.view7f080276.setOnClickListener(null);
        this.view7f080276 = null;
        this.view7f08027b.setOnClickListener(null);
        this.view7f08027b = null;
        this.view7f08020f.setOnClickListener(null);
        this.view7f08020f = null;
        this.view7f08022c.setOnClickListener(null);
        this.view7f08022c = null;
        // The code error view's listener is removed here, while the fragment's own reference to
        // that view was already cleared with the other fields above.
        this.view7f08028f.setOnClickListener(null);
        this.view7f08028f = null;
    }
}
