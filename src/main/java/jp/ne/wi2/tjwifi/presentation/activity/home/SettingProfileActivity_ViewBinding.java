/*
 * Connects the profile-editing screen's views to its activity. It finds each view by id under the
 * window's decor view or a given root, stores 39 of them in the activity's fields, and attaches
 * listeners to 20 of them. Fifteen views go to onClick: the icon, the camera, the gender and age
 * choices, the survey row, and the back and done buttons. Five layout rows go to
 * onClickBackground; three of those (the gender, age and profile layouts) are kept only for their
 * listener and never stored on the activity. unbind nulls the fields and detaches all 20
 * listeners, and may be called only once.
 */
package jp.ne.wi2.tjwifi.presentation.activity.home;

import android.view.View;
import android.widget.EditText;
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
 * Between construction and unbind it owns the 20 click listeners; the activity owns only the field
 * values.
 */
public class SettingProfileActivity_ViewBinding implements Unbinder {

    /**
     * Set in the constructor and nulled by unbind; a null here makes a later unbind throw.
     */
    private SettingProfileActivity target;

    /**
     * Each field holds exactly one view that received a listener in the constructor, and unbind
     * detaches them in the same order.
     */
    private View view7f080249;
    private View view7f08021f;
    private View view7f08024d;
    private View view7f080245;
    private View view7f080246;
    private View view7f080218;
    private View view7f08021a;
    private View view7f080219;
    private View view7f080215;
    private View view7f080214;
    private View view7f080217;
    private View view7f080216;
    private View view7f080269;
    private View view7f080266;
    private View view7f080261;
    private View view7f08021e;
    private View view7f08022f;
    private View view7f080263;
    private View view7f08025e;
    private View view7f080264;

    @UiThread
    public SettingProfileActivity_ViewBinding(SettingProfileActivity target) {
        // Searches the whole window, so setContentView must already have run or the first required
        // lookup throws.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SettingProfileActivity_ViewBinding(final SettingProfileActivity target, View source) {
        // Assigned before any lookup; if a lookup throws, the listeners already attached stay in
        // place with no unbind for them.
        this.target = target;

        View view;
        // The profile image is a CircleImageView; a different widget at this id fails the cast
        // with the field named in the message.
        view = Utils.findRequiredView(source, R.id.home_setting_icon_imageView, "field 'homeSettingIconImageView' and method 'onClick'");
        target.homeSettingIconImageView = Utils.castView(view, R.id.home_setting_icon_imageView, "field 'homeSettingIconImageView'", CircleImageView.class);
        view7f080249 = view;
        // The listener debounces repeated taps and forwards the tapped view, so onClick can tell
        // the icon from the camera and the other buttons.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The camera icon and the profile image are separate views but share the onClick handler.
        view = Utils.findRequiredView(source, R.id.home_setting_camera_icon, "field 'homeSettingCameraIcon' and method 'onClick'");
        target.homeSettingCameraIcon = Utils.castView(view, R.id.home_setting_camera_icon, "field 'homeSettingCameraIcon'", TextView.class);
        view7f08021f = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The nickname and email inputs get no listener; the activity reads their text directly
        // through these fields.
        target.homeSettingProfileNickname = Utils.findRequiredViewAsType(source, R.id.home_setting_profile_nickname, "field 'homeSettingProfileNickname'", EditText.class);
        target.homeSettingProfileEmail = Utils.findRequiredViewAsType(source, R.id.home_setting_profile_email, "field 'homeSettingProfileEmail'", EditText.class);
        // Male, female and not-specified are three independent views; nothing here links them, so
        // keeping a single one selected is up to onClick.
        view = Utils.findRequiredView(source, R.id.home_setting_male_btn, "field 'homeSettingMaleBtn' and method 'onClick'");
        target.homeSettingMaleBtn = Utils.castView(view, R.id.home_setting_male_btn, "field 'homeSettingMaleBtn'", TextView.class);
        view7f08024d = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // Same pattern as the male button: the lookup is required, the cast is to TextView, and
        // the view is kept for its listener.
        view = Utils.findRequiredView(source, R.id.home_setting_female_btn, "field 'homeSettingFemaleBtn' and method 'onClick'");
        target.homeSettingFemaleBtn = Utils.castView(view, R.id.home_setting_female_btn, "field 'homeSettingFemaleBtn'", TextView.class);
        view7f080245 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The not-specified gender choice is bound like the other gender buttons and also routes
        // to onClick.
        view = Utils.findRequiredView(source, R.id.home_setting_gender_not_specify_btn, "field 'homeSettingGenderNotSpecifyBtn' and method 'onClick'");
        target.homeSettingGenderNotSpecifyBtn = Utils.castView(view, R.id.home_setting_gender_not_specify_btn, "field 'homeSettingGenderNotSpecifyBtn'", TextView.class);
        view7f080246 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The age choices from teens to sixties plus not-specified make seven TextView buttons,
        // each bound and listened to in this same order.
        view = Utils.findRequiredView(source, R.id.home_setting_age_teens_btn, "field 'homeSettingAgeTeensBtn' and method 'onClick'");
        target.homeSettingAgeTeensBtn = Utils.castView(view, R.id.home_setting_age_teens_btn, "field 'homeSettingAgeTeensBtn'", TextView.class);
        view7f080218 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.home_setting_age_twenties_btn, "field 'homeSettingAgeTwentiesBtn' and method 'onClick'");
        target.homeSettingAgeTwentiesBtn = Utils.castView(view, R.id.home_setting_age_twenties_btn, "field 'homeSettingAgeTwentiesBtn'", TextView.class);
        view7f08021a = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.home_setting_age_thirties_btn, "field 'homeSettingAgeThirtiesBtn' and method 'onClick'");
        target.homeSettingAgeThirtiesBtn = Utils.castView(view, R.id.home_setting_age_thirties_btn, "field 'homeSettingAgeThirtiesBtn'", TextView.class);
        view7f080219 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.home_setting_age_forties_btn, "field 'homeSettingAgeFortiesBtn' and method 'onClick'");
        target.homeSettingAgeFortiesBtn = Utils.castView(view, R.id.home_setting_age_forties_btn, "field 'homeSettingAgeFortiesBtn'", TextView.class);
        view7f080215 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.home_setting_age_fifties_btn, "field 'homeSettingAgeFiftiesBtn' and method 'onClick'");
        target.homeSettingAgeFiftiesBtn = Utils.castView(view, R.id.home_setting_age_fifties_btn, "field 'homeSettingAgeFiftiesBtn'", TextView.class);
        view7f080214 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.home_setting_age_sixties_btn, "field 'homeSettingAgeSixtiesBtn' and method 'onClick'");
        target.homeSettingAgeSixtiesBtn = Utils.castView(view, R.id.home_setting_age_sixties_btn, "field 'homeSettingAgeSixtiesBtn'", TextView.class);
        view7f080217 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The last age choice; like the others, its field is nulled and its listener detached in
        // unbind.
        view = Utils.findRequiredView(source, R.id.home_setting_age_not_specify_btn, "field 'homeSettingAgeNotSpecifyBtn' and method 'onClick'");
        target.homeSettingAgeNotSpecifyBtn = Utils.castView(view, R.id.home_setting_age_not_specify_btn, "field 'homeSettingAgeNotSpecifyBtn'", TextView.class);
        view7f080216 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The survey icon is display-only; taps are caught by the enclosing survey layout bound
        // next.
        target.homeSettingProfileSurveyIcon = Utils.findRequiredViewAsType(source, R.id.home_setting_profile_survey_icon, "field 'homeSettingProfileSurveyIcon'", TextView.class);
        // A LinearLayout is clickable here; its tap goes to onClick, not onClickBackground as the
        // other row layouts do.
        view = Utils.findRequiredView(source, R.id.home_setting_profile_survey_layout, "field 'homeSettingProfileSurveyLayout' and method 'onClick'");
        target.homeSettingProfileSurveyLayout = Utils.castView(view, R.id.home_setting_profile_survey_layout, "field 'homeSettingProfileSurveyLayout'", LinearLayout.class);
        view7f080269 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The nickname and email rows route to onClickBackground, which is separate from the
        // button handler onClick.
        view = Utils.findRequiredView(source, R.id.home_setting_profile_nickname_layout, "field 'homeSettingProfileNicknameLayout' and method 'onClickBackground'");
        target.homeSettingProfileNicknameLayout = Utils.castView(view, R.id.home_setting_profile_nickname_layout, "field 'homeSettingProfileNicknameLayout'", LinearLayout.class);
        view7f080266 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickBackground(v);
            }
        });
        // The email row gets the same background handler as the nickname row and is also stored as
        // a field.
        view = Utils.findRequiredView(source, R.id.home_setting_profile_email_layout, "field 'homeSettingProfileEmailLayout' and method 'onClickBackground'");
        target.homeSettingProfileEmailLayout = Utils.castView(view, R.id.home_setting_profile_email_layout, "field 'homeSettingProfileEmailLayout'", LinearLayout.class);
        view7f080261 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickBackground(v);
            }
        });
        // The root CoordinatorLayout is stored without a listener; the whole-screen layout tapped
        // later is a different id.
        target.homeSettingsProfileLayout = Utils.findRequiredViewAsType(source, R.id.home_settings_profile_layout, "field 'homeSettingsProfileLayout'", CoordinatorLayout.class);
        // The back button shares onClick with the profile buttons, so onClick must tell it apart
        // by the view it is passed.
        view = Utils.findRequiredView(source, R.id.home_setting_back_btn, "field 'homeSettingBackBtn' and method 'onClick'");
        target.homeSettingBackBtn = Utils.castView(view, R.id.home_setting_back_btn, "field 'homeSettingBackBtn'", TextView.class);
        view7f08021e = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.homeSettingProfileTitle = Utils.findRequiredViewAsType(source, R.id.home_setting_profile_title, "field 'homeSettingProfileTitle'", TextView.class);
        // The done button also goes to onClick; any validation that shows the error views below
        // happens there.
        view = Utils.findRequiredView(source, R.id.home_setting_done_btn, "field 'homeSettingDoneBtn' and method 'onClick'");
        target.homeSettingDoneBtn = Utils.castView(view, R.id.home_setting_done_btn, "field 'homeSettingDoneBtn'", TextView.class);
        view7f08022f = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // These text and error views are display-only fields: each lookup is required, but none
        // gets a listener.
        target.homeSettingProfileNicknameText = Utils.findRequiredViewAsType(source, R.id.home_setting_profile_nickname_text, "field 'homeSettingProfileNicknameText'", TextView.class);
        target.homeSettingProfileEmailText = Utils.findRequiredViewAsType(source, R.id.home_setting_profile_email_text, "field 'homeSettingProfileEmailText'", TextView.class);
        target.homeSettingGenderText = Utils.findRequiredViewAsType(source, R.id.home_setting_gender_text, "field 'homeSettingGenderText'", TextView.class);
        target.homeSettingProfileAgeText = Utils.findRequiredViewAsType(source, R.id.home_setting_profile_age_text, "field 'homeSettingProfileAgeText'", TextView.class);
        target.homeSettingProfileSurveyText = Utils.findRequiredViewAsType(source, R.id.home_setting_profile_survey_text, "field 'homeSettingProfileSurveyText'", TextView.class);
        target.homeFaqNestedScrollLayout = Utils.findRequiredViewAsType(source, R.id.home_faq_nested_scroll_layout, "field 'homeFaqNestedScrollLayout'", NestedScrollView.class);
        // Name and email errors each have a text, an icon and a parent layout, and email has a
        // second text, icon and layout, so the activity can show or hide each part.
        target.homeSettingNameErrorText = Utils.findRequiredViewAsType(source, R.id.home_setting_name_error_text, "field 'homeSettingNameErrorText'", TextView.class);
        target.homeSettingNameErrorParent = Utils.findRequiredViewAsType(source, R.id.home_setting_name_error_parent, "field 'homeSettingNameErrorParent'", RelativeLayout.class);
        target.homeSettingEmailErrorText = Utils.findRequiredViewAsType(source, R.id.home_setting_email_error_text, "field 'homeSettingEmailErrorText'", TextView.class);
        target.homeSettingEmailErrorParent = Utils.findRequiredViewAsType(source, R.id.home_setting_email_error_parent, "field 'homeSettingEmailErrorParent'", RelativeLayout.class);
        target.homeSettingNameErrorIcon = Utils.findRequiredViewAsType(source, R.id.home_setting_name_error_icon, "field 'homeSettingNameErrorIcon'", TextView.class);
        target.homeSettingEmailErrorIcon = Utils.findRequiredViewAsType(source, R.id.home_setting_email_error_icon, "field 'homeSettingEmailErrorIcon'", TextView.class);
        target.homeSettingIconRl = Utils.findRequiredViewAsType(source, R.id.home_setting_icon_rl, "field 'homeSettingIconRl'", RelativeLayout.class);
        // The field name is used as it stands; renaming it in the activity would break this
        // assignment.
        target.homeSettingEmailErrorLaiout = Utils.findRequiredViewAsType(source, R.id.home_setting_email_error_layout, "field 'homeSettingEmailErrorLaiout'", LinearLayout.class);
        target.homeSettingEmailSecondErrorLaiout = Utils.findRequiredViewAsType(source, R.id.home_setting_email_second_error_layout, "field 'homeSettingEmailSecondErrorLaiout'", LinearLayout.class);
        target.homeSettingEmailSecondErrorText = Utils.findRequiredViewAsType(source, R.id.home_setting_email_second_error_text, "field 'homeSettingEmailSecondErrorText'", TextView.class);
        target.homeSettingEmailSecondErrorIcon = Utils.findRequiredViewAsType(source, R.id.home_setting_email_second_error_icon, "field 'homeSettingEmailSecondErrorIcon'", TextView.class);

        // The description names only the method because this view is not stored on the activity;
        // it exists only so the listener can be removed later.
        view = Utils.findRequiredView(source, R.id.home_setting_profile_gender_layout, "method 'onClickBackground'");
        view7f080263 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickBackground(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.home_setting_profile_age_layout, "method 'onClickBackground'");
        view7f08025e = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickBackground(v);
            }
        });
        // The outer profile layout also forwards taps to onClickBackground, the same handler as
        // the row layouts.
        view = Utils.findRequiredView(source, R.id.home_setting_profile_layout, "method 'onClickBackground'");
        view7f080264 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickBackground(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // Copied to a local before this.target is cleared, so a second call throws
        // IllegalStateException instead of half-clearing.
        SettingProfileActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        // Every one of the 39 fields set in the constructor is nulled here, so the activity no
        // longer holds these views.
        target.homeSettingIconImageView = null;
        target.homeSettingCameraIcon = null;
        target.homeSettingProfileNickname = null;
        target.homeSettingProfileEmail = null;
        target.homeSettingMaleBtn = null;
        target.homeSettingFemaleBtn = null;
        target.homeSettingGenderNotSpecifyBtn = null;
        target.homeSettingAgeTeensBtn = null;
        target.homeSettingAgeTwentiesBtn = null;
        target.homeSettingAgeThirtiesBtn = null;
        target.homeSettingAgeFortiesBtn = null;
        target.homeSettingAgeFiftiesBtn = null;
        target.homeSettingAgeSixtiesBtn = null;
        target.homeSettingAgeNotSpecifyBtn = null;
        target.homeSettingProfileSurveyIcon = null;
        target.homeSettingProfileSurveyLayout = null;
        target.homeSettingProfileNicknameLayout = null;
        target.homeSettingProfileEmailLayout = null;
        target.homeSettingsProfileLayout = null;
        target.homeSettingBackBtn = null;
        target.homeSettingProfileTitle = null;
        target.homeSettingDoneBtn = null;
        target.homeSettingProfileNicknameText = null;
        target.homeSettingProfileEmailText = null;
        target.homeSettingGenderText = null;
        target.homeSettingProfileAgeText = null;
        target.homeSettingProfileSurveyText = null;
        target.homeFaqNestedScrollLayout = null;
        target.homeSettingNameErrorText = null;
        target.homeSettingNameErrorParent = null;
        target.homeSettingEmailErrorText = null;
        target.homeSettingEmailErrorParent = null;
        target.homeSettingNameErrorIcon = null;
        target.homeSettingEmailErrorIcon = null;
        target.homeSettingIconRl = null;
        target.homeSettingEmailErrorLaiout = null;
        target.homeSettingEmailSecondErrorLaiout = null;
        target.homeSettingEmailSecondErrorText = null;
        target.homeSettingEmailSecondErrorIcon = null;

        // Listeners are removed through the held views, which also covers the three layouts the
        // activity never stored.
        view7f080249.setOnClickListener(null);
        view7f080249 = null;
        view7f08021f.setOnClickListener(null);
        view7f08021f = null;
        view7f08024d.setOnClickListener(null);
        view7f08024d = null;
        view7f080245.setOnClickListener(null);
        view7f080245 = null;
        view7f080246.setOnClickListener(null);
        view7f080246 = null;
        view7f080218.setOnClickListener(null);
        view7f080218 = null;
        view7f08021a.setOnClickListener(null);
        view7f08021a = null;
        view7f080219.setOnClickListener(null);
        view7f080219 = null;
        view7f080215.setOnClickListener(null);
        view7f080215 = null;
        view7f080214.setOnClickListener(null);
        view7f080214 = null;
        view7f080217.setOnClickListener(null);
        view7f080217 = null;
        view7f080216.setOnClickListener(null);
        view7f080216 = null;
        view7f080269.setOnClickListener(null);
        view7f080269 = null;
        view7f080266.setOnClickListener(null);
        view7f080266 = null;
        view7f080261.setOnClickListener(null);
        view7f080261 = null;
        view7f08021e.setOnClickListener(null);
        view7f08021e = null;
        view7f08022f.setOnClickListener(null);
        view7f08022f = null;
        view7f080263.setOnClickListener(null);
        view7f080263 = null;
        view7f08025e.setOnClickListener(null);
        view7f08025e = null;
        // The last held view is detached and dropped, leaving no references from this object to
        // the view tree.
        view7f080264.setOnClickListener(null);
        view7f080264 = null;
    }
}
