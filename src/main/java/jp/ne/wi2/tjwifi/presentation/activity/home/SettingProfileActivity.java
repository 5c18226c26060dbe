/*
 * Edits the user's profile: nickname, email, gender, age band, trip survey answers and picture,
 * all read from and written to the static Profile store. onCreate binds the views, sets localized
 * labels, maps each gender and age button to its stored value, fills the form through resetProfile
 * and attaches the listeners. Each edit runs validate(), which shows at most one error popup; when
 * it passes, hideValidationPopUp(true) reveals the done button. The survey and crop screens run
 * for a result that onActivityResult merges back, while isButtonEnabled blocks taps and back until
 * the user returns. Saving writes every field to Profile, flushes it, calls the profile facade and
 * finishes; a separate path handles a Google sign-in result, the GET_ACCOUNTS permission and a
 * background token fetch.
 */
package jp.ne.wi2.tjwifi.presentation.activity.home;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.google.android.gms.auth.GoogleAuthUtil;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;

import de.hdodenhof.circleimageview.CircleImageView;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import jp.ne.wi2.tjwifi.R;
import jp.ne.wi2.tjwifi.common.consts.Type;
import jp.ne.wi2.tjwifi.common.log.Log;
import jp.ne.wi2.tjwifi.common.util.FileUtil;
import jp.ne.wi2.tjwifi.common.util.FontUtil;
import jp.ne.wi2.tjwifi.common.util.LocalizeUtil;
import jp.ne.wi2.tjwifi.common.util.PopUpUtil;
import jp.ne.wi2.tjwifi.common.util.StringUtil;
import jp.ne.wi2.tjwifi.common.validation.Validator;
import jp.ne.wi2.tjwifi.kotlin.ProfileFacade;
import jp.ne.wi2.tjwifi.kotlin.ProfileFacadeDefaultImpl;
import jp.ne.wi2.tjwifi.presentation.activity.home.base.HomeBaseActivity;
import jp.ne.wi2.tjwifi.service.logic.core.Profile;
import jp.ne.wi2.tjwifi.service.logic.sns.impl.GoogleLoginLogicImpl;

/**
 * ホームマイページ　プロファイル設定画面。
 */
public class SettingProfileActivity extends HomeBaseActivity {

    private static final String LOG_TAG = "SettingProfileActivity";

    /**
     * Extra keys used both when starting SettingProfileSurveyActivity and when reading its result
     * in onActivityResult, so the sender and the reader must agree on these strings.
     */
    public static final String KEY_PURPOSE_LIST = "PURPOSE_LIST";
    public static final String KEY_STYLE_LIST = "STYLE_LIST";
    public static final String KEY_HAS_OWN_PLAN = "HAS_OWN_PLAN";
    public static final String KEY_HAS_OWN_PLAN_FOR_STYLE = "KEY_HAS_OWN_PLAN_FOR_STYLE";

    private static final int REQUEST_GALLERY_CODE = 1;
    /**
     * Request code for CropProfilePhoto; onActivityResult only loads a new picture for this code
     * with RESULT_OK and non-null data.
     */
    private static final int REQUEST_CROP_CODE = 3;
    /**
     * Request code for the survey screen; onActivityResult matches it to merge the returned
     * purpose and style answers.
     */
    private static final int SURVEY_RESULT = 42;
    private static final int KEY_SUCCESS = 482;         // success　処理が成功する。

    /**
     * Keyed by the bound button instances, which use identity equality, so onClick can look up the
     * tapped view directly; filled in onCreate before resetProfile reads it.
     */
    private Map<TextView, String> genderBtnMap;
    private HashMap<TextView, String> ageBtnMap;
    /**
     * Current selection; resetProfile replaces a null stored value with the NO_ANSWER value, which
     * lets onClick call equals on it.
     */
    private String gender;
    private String age;
    /**
     * Field initializers run when the instance is built, before onCreate, so these read Profile as
     * it is at that moment; either list may be null, and onActivityResult replaces both with the
     * survey's returned lists.
     */
    private List<String> purposeList = (ArrayList<String>) Profile.getProfileUdefTripPurpose().get(Profile.ProfileUserDefaultKey.TRIP_PURPOSE.getValue());
    private List<String> styleList = (ArrayList<String>) Profile.getProfileUdefTripStyle().get(Profile.ProfileUserDefaultKey.TRIP_STYLE.getValue());
    private Boolean hasOwnPlan = Profile.getProfileUdefOwnTripPlan();
    private Boolean hasOwnPlanForStyle = Profile.getProfileUdefOwnTripPlanForStyle();
    /**
     * Set by resetProfile from the stored path and overwritten with a relative path when a new
     * picture is saved.
     */
    private String picturePath;
    /**
     * Only the exact value "Mail" marks a mail-registered user; any other value, null included,
     * makes isSNSUser true in onCreate.
     */
    private String registerType = Profile.getProfileUdefRegisterType();
    /**
     * Snapshots taken when a field gains focus and compared when it loses focus or its editor
     * action fires, so the done button is revealed only for a real change.
     */
    private String preNickName = "";
    private String preEmail = "";
    /**
     * Cleared when a crop result arrives and set only once Glide has put the decoded bitmap on the
     * view; the save path writes a picture file only while this is true.
     */
    private boolean isIconUploaded;
    /**
     * Gate for onClick and onBackPressed; cleared when leaving for another screen or saving, and
     * restored by onResume, onTouchEvent and the Google sign-in handlers.
     */
    private boolean isButtonEnabled = true;
    /**
     * While true, onResume leaves isButtonEnabled alone; the Google sign-in handlers clear it when
     * that flow ends.
     */
    private boolean isSnsButtonTapped = false;

    /**
     * Starts invisible; hideValidationPopUp(true) shows it at full opacity, and
     * showValidationPopUp hides it for mail users or dims it for SNS users.
     */
    @BindView(R.id.home_setting_done_btn)
    TextView homeSettingDoneBtn;

    @BindView(R.id.home_setting_back_btn)
    TextView homeSettingBackBtn;

    @BindView(R.id.home_setting_gender_not_specify_btn)
    TextView homeSettingGenderNotSpecifyBtn;

    @BindView(R.id.home_setting_female_btn)
    TextView homeSettingFemaleBtn;

    @BindView(R.id.home_setting_male_btn)
    TextView homeSettingMaleBtn;

    @BindView(R.id.home_setting_age_not_specify_btn)
    TextView homeSettingAgeNotSpecifyBtn;

    @BindView(R.id.home_setting_age_sixties_btn)
    TextView homeSettingAgeSixtiesBtn;

    @BindView(R.id.home_setting_age_fifties_btn)
    TextView homeSettingAgeFiftiesBtn;

    @BindView(R.id.home_setting_age_forties_btn)
    TextView homeSettingAgeFortiesBtn;

    @BindView(R.id.home_setting_age_thirties_btn)
    TextView homeSettingAgeThirtiesBtn;

    @BindView(R.id.home_setting_age_twenties_btn)
    TextView homeSettingAgeTwentiesBtn;

    @BindView(R.id.home_setting_age_teens_btn)
    TextView homeSettingAgeTeensBtn;

    /**
     * Its height is the base of the popup top margin in calcValidationLayoutMargin.
     */
    @BindView(R.id.home_setting_icon_rl)
    RelativeLayout homeSettingIconRl;

    @BindView(R.id.home_setting_icon_imageView)
    CircleImageView homeSettingIconImageView;

    @BindView(R.id.home_setting_profile_title)
    TextView homeSettingProfileTitle;

    @BindView(R.id.home_setting_gender_text)
    TextView homeSettingGenderText;

    @BindView(R.id.home_setting_profile_email_text)
    TextView homeSettingProfileEmailText;

    /**
     * Its width becomes the left margin of both validation popups.
     */
    @BindView(R.id.home_setting_profile_nickname_text)
    TextView homeSettingProfileNicknameText;

    @BindView(R.id.home_setting_profile_age_text)
    TextView homeSettingProfileAgeText;

    @BindView(R.id.home_setting_profile_survey_text)
    TextView homeSettingProfileSurveyText;

    @BindView(R.id.home_setting_camera_icon)
    TextView homeSettingCameraIcon;

    @BindView(R.id.home_setting_profile_survey_icon)
    TextView homeSettingProfileSurveyIcon;

    @BindView(R.id.home_setting_profile_survey_layout)
    LinearLayout homeSettingProfileSurveyLayout;

    @BindView(R.id.home_setting_profile_email)
    EditText homeSettingProfileEmail;

    @BindView(R.id.home_setting_profile_email_layout)
    LinearLayout homeSettingProfileEmailLayout;

    @BindView(R.id.home_setting_profile_nickname)
    EditText homeSettingProfileNickname;

    @BindView(R.id.home_setting_profile_nickname_layout)
    LinearLayout homeSettingProfileNicknameLayout;

    @BindView(R.id.home_faq_nested_scroll_layout)
    NestedScrollView homeFaqNestedScrollLayout;

    /**
     * Takes focus when the keyboard is closed, which pulls focus off the edit fields and fires
     * their focus-loss listeners.
     */
    @BindView(R.id.home_settings_profile_layout)
    CoordinatorLayout homeSettingsProfileLayout;

    @BindView(R.id.home_setting_name_error_text)
    TextView homeSettingNameErrorText;

    @BindView(R.id.home_setting_name_error_icon)
    TextView homeSettingNameErrorIcon;

    @BindView(R.id.home_setting_name_error_parent)
    RelativeLayout homeSettingNameErrorParent;

    @BindView(R.id.home_setting_email_error_text)
    TextView homeSettingEmailErrorText;

    @BindView(R.id.home_setting_email_second_error_text)
    TextView homeSettingEmailSecondErrorText;

    @BindView(R.id.home_setting_email_error_icon)
    TextView homeSettingEmailErrorIcon;

    @BindView(R.id.home_setting_email_second_error_icon)
    TextView homeSettingEmailSecondErrorIcon;

    @BindView(R.id.home_setting_email_error_parent)
    RelativeLayout homeSettingEmailErrorParent;

    /**
     * The email popup has two rows: the first carries the required or format message and the
     * second the 255-character length message; validate toggles them per case.
     */
    @BindView(R.id.home_setting_email_error_layout)
    LinearLayout homeSettingEmailErrorLaiout;

    @BindView(R.id.home_setting_email_second_error_layout)
    LinearLayout homeSettingEmailSecondErrorLaiout;

    /**
     * Set in onCreate; when true an empty email passes the required check and an error popup
     * leaves the done button visible but dimmed.
     */
    private boolean isSNSUser;

    /**
     * アクティビティをスライドアニメーション付きで開く。
     *
     * @param intent アクティビティを起動する　Intent。
     */
    @Override
    public void startActivity(final Intent intent) {
        super.startActivity(intent);
        // Must follow the start call so the slide animation applies to the transition just
        // started.
        overridePendingTransition(R.animator.slide_in_right, R.animator.slide_out_left);
    }

    /**
     * Set from a successful sign-in result and read by setGoogleUserInfo() to find the matching
     * device account by email; handleGoogleLogInResult returns before that call when it is null.
     */
    private GoogleSignInAccount signInAccount;

    /**
     * SNSボタン押下中でなければボタンを有効化する。
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Re-enables taps after returning from the survey or crop screen, but not while a Google
        // sign-in is in progress, so a second flow cannot start meanwhile.
        if (!isSnsButtonTapped) {
            this.isButtonEnabled = true;
        }
        Log.d(LOG_TAG, "onResume");
    }

    /**
     * Created in onCreate and used only when saving, to run addUserProcess after the profile is
     * flushed.
     */
    ProfileFacade mProfileFacade;

    /**
     * プロファイル設定画面を作成。
     *
     * @param sis
     */
    @Override
    protected void onCreate(final Bundle sis) {
        super.onCreate(sis);
        registerActivityFinishReceiver();
        mProfileFacade = new ProfileFacadeDefaultImpl();
        setContentView(R.layout.activity_home_settings_profile);
        // Binding has to happen before any of the view fields below are touched, or they are still
        // null.
        ButterKnife.bind(SettingProfileActivity.this);
        this.homeSettingBackBtn.setText(LocalizeUtil.localizable("Ccmn003"));
        this.homeSettingProfileTitle.setText(LocalizeUtil.localizable("Istg044"));
        this.homeSettingDoneBtn.setText(LocalizeUtil.localizable("Ccmn007"));
        this.homeSettingProfileNicknameText.setText(LocalizeUtil.localizable("Istg002"));
        this.homeSettingProfileEmailText.setText(LocalizeUtil.localizable("Istg003"));
        this.homeSettingGenderText.setText(LocalizeUtil.localizable("Istg004"));
        this.homeSettingMaleBtn.setText(LocalizeUtil.localizable("Cwzr007"));
        this.homeSettingFemaleBtn.setText(LocalizeUtil.localizable("Cwzr008"));
        this.homeSettingGenderNotSpecifyBtn.setText(LocalizeUtil.localizable("Cwzr009"));
        this.homeSettingProfileAgeText.setText(LocalizeUtil.localizable("Istg005"));
        this.homeSettingAgeTeensBtn.setText(LocalizeUtil.localizable("Cwzr010"));
        this.homeSettingAgeTwentiesBtn.setText(LocalizeUtil.localizable("Cwzr011"));
        this.homeSettingAgeThirtiesBtn.setText(LocalizeUtil.localizable("Cwzr012"));
        this.homeSettingAgeFortiesBtn.setText(LocalizeUtil.localizable("Cwzr013"));
        this.homeSettingAgeFiftiesBtn.setText(LocalizeUtil.localizable("Cwzr014"));
        this.homeSettingAgeSixtiesBtn.setText(LocalizeUtil.localizable("Cwzr015"));
        this.homeSettingAgeNotSpecifyBtn.setText(LocalizeUtil.localizable("Cwzr016"));
        this.homeSettingProfileSurveyText.setText(LocalizeUtil.localizable("Cstg008"));
        this.homeSettingCameraIcon.setText(R.string.font_icon_camera);

        // The icon text views, including the camera icon whose text is set just above, use the
        // typeface FontUtil loads so their characters draw in that font.
        this.homeSettingProfileSurveyIcon.setTypeface(FontUtil.getTypefaceFromAssets(SettingProfileActivity.this));
        this.homeSettingCameraIcon.setTypeface(FontUtil.getTypefaceFromAssets(SettingProfileActivity.this));
        homeSettingNameErrorIcon.setTypeface(FontUtil.getTypefaceFromAssets(SettingProfileActivity.this));
        homeSettingEmailErrorIcon.setTypeface(FontUtil.getTypefaceFromAssets(SettingProfileActivity.this));
        homeSettingEmailSecondErrorIcon.setTypeface(FontUtil.getTypefaceFromAssets(SettingProfileActivity.this));

        // Button の初期化
        this.genderBtnMap = new HashMap<>();
        // Pairs each button with the value stored in Profile; resetProfile highlights by value and
        // onClick turns the tapped button back into a value.
        this.genderBtnMap.put(homeSettingMaleBtn, Type.SurveyGender.MALE.getValue());
        this.genderBtnMap.put(homeSettingFemaleBtn, Type.SurveyGender.FEMALE.getValue());
        this.genderBtnMap.put(homeSettingGenderNotSpecifyBtn, Type.SurveyGender.NO_ANSWER.getValue());
        this.ageBtnMap = new HashMap<>();
        this.ageBtnMap.put(homeSettingAgeTeensBtn, Type.SurveyAge.AGE_10.getValue());
        this.ageBtnMap.put(homeSettingAgeTwentiesBtn, Type.SurveyAge.AGE_20.getValue());
        this.ageBtnMap.put(homeSettingAgeThirtiesBtn, Type.SurveyAge.AGE_30.getValue());
        this.ageBtnMap.put(homeSettingAgeFortiesBtn, Type.SurveyAge.AGE_40.getValue());
        this.ageBtnMap.put(homeSettingAgeFiftiesBtn, Type.SurveyAge.AGE_50.getValue());
        this.ageBtnMap.put(homeSettingAgeSixtiesBtn, Type.SurveyAge.AGE_OVER_60.getValue());
        this.ageBtnMap.put(homeSettingAgeNotSpecifyBtn, Type.SurveyAge.NO_ANSWER.getValue());

        // 完了ボタンを非表示
        this.homeSettingDoneBtn.setVisibility(View.INVISIBLE);

        // 会員登録タイプによる初期表示制御
        this.isSNSUser = !"Mail".equals(registerType);
        // resetProfile fills the fields before the text watchers are attached below, so this
        // initial setText does not fire onTextChanged.
        this.resetProfile(this.registerType);

        // Typing only hides popups and never reveals the done button; validation waits for focus
        // loss or the Done action.
        homeSettingProfileNickname.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // 文字編集するとポップアップを非表示状態にさせる
                hideValidationPopUp(false);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        homeSettingProfileNickname.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                if (hasFocus) {
                    // Remembers the text on entry so leaving without an edit does not reveal the
                    // done button.
                    preNickName = homeSettingProfileNickname.getText().toString();
                } else {
                    //入力フォームへフェーカス外した時に、ニックネームに変化があればバリデーションを行う。
                    if (validate() && !preNickName.equals(homeSettingProfileNickname.getText().toString())) {
                        hideValidationPopUp(true);
                    }
                }
            }
        });

        homeSettingProfileNickname.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // The soft keyboard's Done action arrives with a null event and IME_ACTION_DONE,
                // while a hardware Enter arrives as a KeyEvent; both are handled the same way.
                if ((event == null && actionId == EditorInfo.IME_ACTION_DONE) ||
                        (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {

                    InputMethodManager im = (InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    im.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

                    //入力フォームへフェーカス外した時に、ニックネームに変化があればバリデーションを行う。
                    if (validate() && !preNickName.equals(homeSettingProfileNickname.getText().toString())) {
                        hideValidationPopUp(true);
                    }
                }
                // Returning false leaves the action unconsumed, so the framework's default
                // handling still runs.
                return false;
            }
        });

        homeSettingProfileEmail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // 文字編集するとポップアップを非表示状態にさせる
                hideValidationPopUp(false);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        homeSettingProfileEmail.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                if (hasFocus) {
                    // Same snapshot idea as the nickname field, for the email text.
                    preEmail = homeSettingProfileEmail.getText().toString();
                } else {

                    //入力フォームへフェーカス外した時に、メールアドレス変化があればバリデーションを行う。
                    if (validate() && !preEmail.equals(homeSettingProfileEmail.getText().toString())) {
                        hideValidationPopUp(true);
                    }
                }
            }
        });

        homeSettingProfileEmail.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                if ((event == null && actionId == EditorInfo.IME_ACTION_DONE) ||
                        (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {

                    InputMethodManager im = (InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    im.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    // Unlike the nickname handler, this moves focus to the root layout, which also
                    // fires the email focus listener's loss branch, so the same check runs there
                    // and again below.
                    homeSettingsProfileLayout.requestFocus();

                    //入力フォームへフェーカス外した時に、メールアドレス変化があればバリデーションを行う。
                    if (validate() && !preEmail.equals(homeSettingProfileEmail.getText().toString())) {
                        hideValidationPopUp(true);
                    }
                }
                return false;
            }
        });

        //Wifi接続のバーの設定
        setWifiConnectNoticeDisplay(
                (LinearLayout) findViewById(R.id.wifi_connect_bar),
                (ViewGroup) findViewById(R.id.home_settings_profile_layout), null);

    }

    /**
     * アクティビティから戻ったら更新処理を行う。
     *
     * @param requestCode 戻すアクティビティからの　リクエストされたコード。
     * @param resultCode  戻すアクティビティからの　結果コード。
     * @param data        戻すアクティビティからの　Intent (オプション)。
     */
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The comparison must run before the fields are overwritten below, since it checks the
        // returned answers against the current ones.
        if (resultCode == Activity.RESULT_OK && requestCode == SURVEY_RESULT && data != null) {
            List<String> returnPurposeList = data.getStringArrayListExtra(KEY_PURPOSE_LIST);
            List<String> returnStyleList = data.getStringArrayListExtra(KEY_STYLE_LIST);
            boolean hasOwnPlanForStyleResult = data.getBooleanExtra(KEY_HAS_OWN_PLAN, false);
            boolean hasOwnPlanForStyleSaveResult = data.getBooleanExtra(KEY_HAS_OWN_PLAN_FOR_STYLE, false);

            // Any difference in lists or flags revalidates; example: purposeList [A, B] and a
            // returned [B, A] count as the same, so the done button stays as it was.
            if (!isSameContents(purposeList, returnPurposeList)
                    || !isSameContents(styleList, returnStyleList)
                    || hasOwnPlanForStyleResult != hasOwnPlan
                    || hasOwnPlanForStyleSaveResult != hasOwnPlanForStyle) {
                if (validate()) {
                    hideValidationPopUp(true);
                }
            }

            // The fields are replaced even when nothing changed; a missing boolean extra reads as
            // false.
            purposeList = data.getStringArrayListExtra(KEY_PURPOSE_LIST);
            styleList = data.getStringArrayListExtra(KEY_STYLE_LIST);
            hasOwnPlan = data.getBooleanExtra(KEY_HAS_OWN_PLAN, false);
            hasOwnPlanForStyle = data.getBooleanExtra(KEY_HAS_OWN_PLAN_FOR_STYLE, false);
        }

        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CROP_CODE && data != null) {

            // The crop screen returns the cropped image location as a string extra, parsed back
            // into a Uri here.
            Uri photoURI = Uri.parse(data.getStringExtra("croppedPhotoUri"));
            Context context = getApplicationContext();

            // asBitmap makes the view hold a BitmapDrawable, which the save path in onClick casts. The
            // load is asynchronous, so the view shows the new photo only once Glide finishes.
            this.isIconUploaded = false;
            // isIconUploaded is cleared just before this load, so a save tapped while the load is
            // pending, or after it fails, skips writing a picture. Glide.with on the application
            // context ties the request to the application rather than to this activity.
            Glide.with(context).load(photoURI)
                    .asBitmap()
                    .centerCrop()
                    .into(new BitmapImageViewTarget(this.homeSettingIconImageView) {
                        @Override
                        protected void setResource(Bitmap resource) {
                            // The bitmap is put on the view before the flag is set, so the save
                            // path's cast always reads the new image.
                            super.setResource(resource);
                            isIconUploaded = true;
                            //保存ボタンを押下可能にする
                            if (validate()) {
                                hideValidationPopUp(true);
                            }
                        }
                    });
        }

        // Googleサインインのリクエストコード
        if (requestCode == 9001) {
            // Unlike the branches above, this runs for any resultCode; handleGoogleLogInResult
            // shows an error dialog carrying resultCode when the result is null.
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            handleGoogleLogInResult(result, resultCode);
        }
    }

    /**
     * クリックイベント集中処理。
     *
     * @param view クリックするオブジェクト。
     */
    @SuppressWarnings("unchecked")
    @SuppressFBWarnings("BC_BAD_CAST_TO_CONCRETE_COLLECTION")
    @OnClick({
            R.id.home_setting_done_btn, R.id.home_setting_icon_imageView, R.id.home_setting_camera_icon,
            R.id.home_setting_profile_survey_layout, R.id.home_setting_male_btn, R.id.home_setting_female_btn, R.id.home_setting_gender_not_specify_btn,
            R.id.home_setting_age_not_specify_btn, R.id.home_setting_age_sixties_btn, R.id.home_setting_age_fifties_btn,
            R.id.home_setting_age_forties_btn, R.id.home_setting_age_thirties_btn, R.id.home_setting_age_twenties_btn,
            R.id.home_setting_age_teens_btn, R.id.home_setting_back_btn
    })
    public void onClick(View view) {
        // Every tap is ignored while another screen is open, a save is running or sign-in is
        // pending.
        if (this.isButtonEnabled) {
            switch (view.getId()) {
                case R.id.home_setting_done_btn:    // プロファイル設定保存
                    // A failing validate() shows its popup and writes nothing; the dimmed done
                    // button shown to SNS users still gets taps but stops here.
                    if (validate()) {
                        //ボタンを無効化
                        this.isButtonEnabled = false;

                        // ニックネーム設定
                        Profile.setProfileUdefNickName(this.homeSettingProfileNickname.getText().toString());

                        // メールアドレス設定
                        String email = this.homeSettingProfileEmail.getText().toString();
                        // A blank email is not written, so the stored address keeps its old value;
                        // register type becomes "Mail" only when none is stored yet.
                        if (!StringUtil.isBlank(email)) {
                            Profile.setProfileUdefMailAddress(email);
                            //登録タイプが未設定の場合は、"Mail"をregisterTypeに書き込む。
                            if (StringUtil.isBlank(Profile.getProfileUdefRegisterType())) {
                                Profile.setProfileUdefRegisterType("Mail");
                            }
                        }

                        // 性別の設定
                        if (StringUtil.isBlank(gender) || !gender.equals(Profile.getProfileUdefGender())) {
                            // When the selection is blank or differs from the stored one, the
                            // SNS-provided gender is marked unusable and the new value stored; an
                            // unchanged selection leaves both untouched.
                            Profile.setSnsProfileGenderInfoCanBeUse(false);
                            Profile.setProfileUdefGender(gender);
                        }

                        // 年齢の設定
                        if (StringUtil.isBlank(age) || !age.equals(Profile.getProfileUdefAge())) {
                            // Same rule as gender: only a blank or changed age band clears the SNS
                            // age flag and overwrites the stored age.
                            Profile.setSnsProfileAgeInfoCanBeUse(false);
                            Profile.setProfileUdefAge(age);
                        }

                        // 旅行の目的
                        Map<String, Object> tripPurposeMap = new HashMap<>();
                        // Wrapped in a map under the TRIP_PURPOSE key, the same shape the field
                        // initializer reads back with get on that key.
                        tripPurposeMap.put(Profile.ProfileUserDefaultKey.TRIP_PURPOSE.getValue(), this.purposeList);
                        Profile.setProfileUdefTripPurpose(tripPurposeMap);

                        // 旅行スタイル
                        Map<String, Object> tripStyleMap = new HashMap<>();
                        tripStyleMap.put(Profile.ProfileUserDefaultKey.TRIP_STYLE.getValue(), this.styleList);
                        Profile.setProfileUdefTripStyle(tripStyleMap);

                        // 旅行の目的の自分のプラン有無
                        Profile.setProfileUdefOwnTripPlan(hasOwnPlan);

                        // 旅行スタイルの自分のプラン有無
                        Profile.setProfileUdefOwnTripPlanForStyle(hasOwnPlanForStyle);

                        // Stays null unless a newly cropped picture finished loading.
                        byte[] imageInByte = null;

                        // プロファイル画像設定
                        if (this.isIconUploaded) {
                            // This cast holds because the drawable comes either from Glide's
                            // asBitmap load or from setImageBitmap in resetProfile. It is reached
                            // only after a cropped photo has finished loading and set isIconUploaded.
                            Bitmap bitmap = ((BitmapDrawable) homeSettingIconImageView.getDrawable()).getBitmap();
                            ByteArrayOutputStream byteArrayOutputStream = null;
                            try {
                                byteArrayOutputStream = new ByteArrayOutputStream();
                                // PNG is lossless, so the quality value of 100 is ignored by the
                                // compressor.
                                bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
                                imageInByte = byteArrayOutputStream.toByteArray();
                                // The same relative path is used on every save and then stored in
                                // Profile, where resetProfile reads it next time.
                                picturePath = "profile/picture";
                                FileUtil.writeToDataFile(imageInByte, picturePath);
                                Profile.setProfileUdefPicturePath(picturePath);
                                // The background upload task sends the new picture to S3 again.
                                Profile.setAwsResultS3Picture(false);
                            } finally {
                                // Closing a ByteArrayOutputStream has no effect, so ignoring its
                                // IOException loses nothing.
                                try {
                                    if (byteArrayOutputStream != null) {
                                        byteArrayOutputStream.close();
                                    }
                                } catch (IOException ignore) {
                                    // 無視
                                }
                            }
                        }

                        // プロファイル更新を実行

                        Profile.flush();

                        // Called after Profile.flush, so the values set above have already been
                        // flushed when it runs.
                        mProfileFacade.addUserProcess();

                        // Back and save both return RESULT_OK with an empty Intent, so the caller
                        // cannot tell them apart by the result code.
                        setResult(Activity.RESULT_OK, new Intent());
                        finish();
                    }
                    break;

                case R.id.home_setting_male_btn:    // 男性ボタン
                case R.id.home_setting_female_btn:  // 女性ボタン
                case R.id.home_setting_gender_not_specify_btn:  // 性別（無回答ボタン）
                    // 性別のボタン制御
                    if (!gender.equals(this.genderBtnMap.get(view))) {
                        controlBtns((TextView) view, this.genderBtnMap.keySet());
                        gender = this.genderBtnMap.get(view);
                        //性別が変更され、バリデーションOKの場合は保存ボタンを有効化
                        if (validate()) {
                            hideValidationPopUp(true);
                        }
                    }
                    break;

                case R.id.home_setting_age_teens_btn:       // 10代
                case R.id.home_setting_age_twenties_btn:    // 20代
                case R.id.home_setting_age_thirties_btn:    // 30代
                case R.id.home_setting_age_forties_btn:     // 40代
                case R.id.home_setting_age_fifties_btn:     // 50代
                case R.id.home_setting_age_sixties_btn:     // 60歳以上
                case R.id.home_setting_age_not_specify_btn:  // 年齢（無回答ボタン）
                    // 年齢のボタン制御
                    if (!age.equals(this.ageBtnMap.get(view))) {
                        controlBtns((TextView) view, this.ageBtnMap.keySet());
                        age = this.ageBtnMap.get(view);
                        //入力フォームに初期設定していた値を変更したあと、年齢情報のデータ有効化
                        if (validate()) {
                            hideValidationPopUp(true);
                        }
                    }
                    break;
                case R.id.home_setting_profile_survey_layout:
                    // Taps stay blocked until onResume runs after the survey screen closes.
                    this.isButtonEnabled = false;
                    Intent intent = new Intent(this, SettingProfileSurveyActivity.class);
                    // A null list adds no extra. The ArrayList cast holds for lists cast at field
                    // init and for lists from getStringArrayListExtra.
                    if (this.purposeList != null) {
                        intent.putStringArrayListExtra(KEY_PURPOSE_LIST, (ArrayList<String>) this.purposeList);
                    }
                    if (this.styleList != null) {
                        intent.putStringArrayListExtra(KEY_STYLE_LIST, (ArrayList<String>) this.styleList);
                    }
                    // Both flags are sent as they stand, and the survey screen returns them under
                    // the same keys.
                    intent.putExtra(KEY_HAS_OWN_PLAN, hasOwnPlan);
                    intent.putExtra(KEY_HAS_OWN_PLAN_FOR_STYLE, hasOwnPlanForStyle);


                    startActivityForResult(intent, SURVEY_RESULT);
                    break;
                case R.id.home_setting_icon_imageView:
                case R.id.home_setting_camera_icon:
                    //ボタンを無効化
                    this.isButtonEnabled = false;

                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    // Closes the keyboard before leaving so it is not left open over the crop
                    // screen.
                    imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    Intent imageIntent = new Intent(getApplication(), CropProfilePhoto.class);
                    startActivityForResult(imageIntent, REQUEST_CROP_CODE);
                    break;

                case R.id.home_setting_back_btn:

                    //ボタンを無効化
                    this.isButtonEnabled = false;

                    // Leaves without writing anything; edits not saved are dropped.
                    this.setResult(Activity.RESULT_OK, new Intent());
                    finish();
                    break;
                default:

                    break;
            }
        }
    }

    /**
     * 背景をタップした時にキーボードを閉じ、ボタンを有効化する。
     */
    @SuppressWarnings("unused")
    @OnClick({
            R.id.home_setting_profile_nickname_layout, R.id.home_setting_profile_email_layout, R.id.home_setting_profile_gender_layout,
            R.id.home_setting_profile_age_layout, R.id.home_setting_profile_layout
    })
    public void onClickBackground(View view) {
        // Besides closing the keyboard, this re-enables taps, so a background tap also clears the
        // gate.
        onTouchEvent();
    }

    @Override
    public void onBackPressed() {
        // Back is ignored while the gate is closed, for example during a save or sign-in.
        if (this.isButtonEnabled) {
            super.onBackPressed();
        }
    }

    /**
     * 選択されたボタンを強調表示し、他のボタンを非選択表示にする。
     *
     * @param onBtn 選択されたボタン。
     * @param btns  同じグループのボタン。
     */
    private void controlBtns(TextView onBtn, Set<TextView> btns) {
        // Every button in the group, the chosen one included, is first reset to the bordered
        // style; the chosen one is highlighted last, so the order matters.
        for (TextView btn : btns) {
            btn.setBackgroundResource(R.drawable.common_border_lightblue);
            btn.setTextColor(ContextCompat.getColor(this, R.color.color_base_darker_gray));
        }
        onBtn.setBackgroundColor(ContextCompat.getColor(this, R.color.color_point_blue));
        onBtn.setTextColor(ContextCompat.getColor(this, R.color.color_base_white));
    }

    /**
     * キーボードを閉じてレイアウトにフォーカスを移し、ボタンを有効化する。
     */
    @SuppressWarnings("UnusedReturnValue")
    private boolean onTouchEvent() {
        InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the root layout's window token because the field that holds the keyboard is not
        // known here.
        im.hideSoftInputFromWindow(homeSettingsProfileLayout.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        // Focus moves to the root layout, which fires the focus-loss listeners and so runs
        // validation on a field that was being edited.
        homeSettingsProfileLayout.requestFocus();
        this.isButtonEnabled = true;

        // The result is never read; it is always false.
        return false;

    }

    /**
     * バリデーションチェック。
     *
     * @return false:バリデーションエラー、true:バリデーションチェックOK
     */
    private boolean validate() {
        // Both popups are hidden first and each check returns on failure, so at most one popup
        // shows, the nickname error taking precedence.
        this.hideValidationPopUp(false);
        // ニックネームのバリデーション
        if (!this.validateNickName(this.homeSettingProfileNickname))
            return false;
        // メールアドレスのバリデーション
        String email = this.homeSettingProfileEmail.getText().toString();
        // Only mail users must give an email; example: a mail user with "" gets the required
        // message, an SNS user with "" goes on to the format check.
        if (!this.isSNSUser && StringUtil.isBlank(email)) {
            // The {0} placeholder in the template is replaced with the localized field label.
            String errorMsg = LocalizeUtil.localizable("Wwzr006").replaceAll("\\{0\\}", LocalizeUtil.localizable("Istg003"));
            homeSettingEmailErrorLaiout.setVisibility(View.VISIBLE);
            homeSettingEmailSecondErrorLaiout.setVisibility(View.GONE);
            // メールアドレスエラーメッセージ(必須)
            this.showValidationPopUp(this.homeSettingEmailErrorText, errorMsg, this.homeSettingEmailErrorParent, true);
            return false;
        }
        // メールアドレス書式チェック
        else if (!Validator.validateEmail(email, !this.isSNSUser)) {
            String errorMessage;
            homeSettingEmailErrorLaiout.setVisibility(View.VISIBLE);
            // A malformed email that is also too long shows both rows: the format message on top
            // and the 255-character message below.
            if (!Validator.validateEmailStringCount(email)) {
                errorMessage = LocalizeUtil.localizable("Wwzr005").replace("{0}", "255");
                homeSettingEmailSecondErrorText.setText(errorMessage);
                homeSettingEmailSecondErrorLaiout.setVisibility(View.VISIBLE);
                // Padding values are raw pixels; with the first row visible the second row gets no
                // top padding.
                homeSettingEmailSecondErrorLaiout.setPadding(15, 0, 15, 15);
            } else {
                homeSettingEmailSecondErrorLaiout.setVisibility(View.GONE);
            }

            // メールアドレスエラーメッセージ(形式)
            this.showValidationPopUp(this.homeSettingEmailErrorText, LocalizeUtil.localizable("Wwzr004"), this.homeSettingEmailErrorParent, true);
            return false;
        }
        // メールアドレス文字数チェック
        else if (!Validator.validateEmailStringCount(email)) {
            String errorMessage;
            errorMessage = LocalizeUtil.localizable("Wwzr005").replace("{0}", "255");
            homeSettingEmailSecondErrorText.setText(errorMessage);
            homeSettingEmailErrorLaiout.setVisibility(View.GONE);
            homeSettingEmailSecondErrorLaiout.setVisibility(View.VISIBLE);
            homeSettingEmailSecondErrorLaiout.setPadding(15, 15, 15, 15);
            // メールアドレスエラーメッセージ(文字数)
            this.showValidationPopUp(this.homeSettingEmailErrorText, LocalizeUtil.localizable("Wwzr004"), this.homeSettingEmailErrorParent, true);
            return false;
        }

        return true;
    }

    /**
     * ニックネームのバリデーション。
     *
     * @param nickName
     * @return
     */
    private boolean validateNickName(EditText nickName) {
        // A missing view counts as invalid without showing a popup.
        if (nickName == null) {
            return false;
        }

        String str = nickName.getText().toString();

        // Blank fails with the required message built from the nickname label.
        if (StringUtil.isBlank(str)) {
            String errorMsg = LocalizeUtil.localizable("Wwzr006").replaceAll("\\{0\\}", LocalizeUtil.localizable("Istg002"));

            // ニックネームエラーメッセージ(必須)
            this.showValidationPopUp(this.homeSettingNameErrorText, errorMsg, this.homeSettingNameErrorParent, false);
            return false;
        } else if (str.length() > 40) {
            // ニックネームエラーメッセージ(文字数)
            this.showValidationPopUp(this.homeSettingNameErrorText, LocalizeUtil.localizable("Wwzr005").replace("{0}", "40"),
                    this.homeSettingNameErrorParent, false);
            return false;
        }

        return true;
    }

    /**
     * バリデーションポップアップを表示。
     *
     * @param target    表示対象。
     * @param msg       メッセージ。
     * @param popUp     ポップアップの　レイアウト。
     * @param isTwoHalf 2行かどうか。
     */
    @SuppressWarnings("SameParameterValue")
    private void showValidationPopUp(TextView target, String msg, RelativeLayout popUp, boolean isTwoHalf) {
        // SNS users see the done button at 0.3 opacity, while mail users lose it until a later
        // validation reveals it again.
        if (this.isSNSUser) {
            this.homeSettingDoneBtn.setAlpha((float) 0.3);
            this.homeSettingDoneBtn.setVisibility(View.VISIBLE);
        } else {
            this.homeSettingDoneBtn.setVisibility(View.INVISIBLE);
        }
        // The popup is repositioned on each show; the cast requires the popup's parent to supply
        // FrameLayout layout params.
        popUp.setLayoutParams(this.calcValidationLayoutMargin(isTwoHalf, (FrameLayout.LayoutParams) popUp.getLayoutParams()));
        popUp.setVisibility(View.VISIBLE);
        target.setText(msg);
    }

    /**
     * バリデーションポップアップを隠す。
     *
     * @param isActive アクティブ。
     */
    @SuppressWarnings("SameParameterValue")
    private void hideValidationPopUp(boolean isActive) {
        // Only true reveals the done button and restores full opacity; false hides the popups and
        // leaves the button as it is.
        if (isActive) {
            this.homeSettingDoneBtn.setVisibility(View.VISIBLE);
            this.homeSettingDoneBtn.setAlpha((float) 1.0);
        }
        this.homeSettingNameErrorParent.setVisibility(View.GONE);
        this.homeSettingEmailErrorParent.setVisibility(View.GONE);
    }

    /**
     * リストの内容が同じ判定。
     *
     * @param list1 リスト１。
     * @param list2 リスト２。
     * @return 同じか　true、違い　false。
     */
    private boolean isSameContents(List<String> list1, List<String> list2) {
        // With list1 null, the lists count as the same only when list2 is empty.
        if (list1 == null) {
            return list2.isEmpty();
        }

        // Checks membership, not counts; example: [A, A, B] and [A, B, B] both pass the loop and
        // have size 3, so they count as the same.
        for (String item : list1) {
            if (!list2.contains(item)) {
                return false;
            }
        }

        return list1.size() == list2.size();
    }

    /**
     * プロフィールを反映。
     *
     * @param registerType 会員登録区分。
     */
    private void resetProfile(String registerType) {
        // ニックネームの設定
        homeSettingProfileNickname.setText(Profile.getProfileUdefNickName());
        // メールアドレスの設定
        homeSettingProfileEmail.setText(Profile.getProfileUdefMailAddress());

        // 性別の設定
        this.gender = Profile.getProfileUdefGender() == null ? Type.SurveyGender.NO_ANSWER.getValue() : Profile.getProfileUdefGender();
        // gender was set just above from the stored value or NO_ANSWER; the button whose value
        // matches is highlighted and the rest reset, so a stored value matching no button leaves
        // all unhighlighted.
        for (Map.Entry<TextView, String> entry : this.genderBtnMap.entrySet()) {
            TextView button = entry.getKey();
            String text = entry.getValue();
            if (text.equals(this.gender)) {
                button.setBackgroundColor(ContextCompat.getColor(this, R.color.color_point_blue));
                button.setTextColor(ContextCompat.getColor(this, R.color.color_base_white));
            } else {
                button.setBackgroundResource(R.drawable.common_border_lightblue);
                button.setTextColor(ContextCompat.getColor(this, R.color.color_base_darker_gray));
            }
        }

        // 年齢の設定
        this.age = Profile.getProfileUdefAge() == null ? Type.SurveyAge.NO_ANSWER.getValue() : Profile.getProfileUdefAge();
        // Same highlighting rule as gender, applied to the age buttons and age.
        for (Map.Entry<TextView, String> entry : this.ageBtnMap.entrySet()) {
            TextView button = entry.getKey();
            String text = entry.getValue();
            if (text.equals(this.age)) {
                button.setBackgroundColor(ContextCompat.getColor(this, R.color.color_point_blue));
                button.setTextColor(ContextCompat.getColor(this, R.color.color_base_white));
            } else {
                button.setBackgroundResource(R.drawable.common_border_lightblue);
                button.setTextColor(ContextCompat.getColor(this, R.color.color_base_darker_gray));
            }
        }

        this.picturePath = Profile.getProfileUdefPicturePath();
        // A stored file is decoded from its full path; if decoding fails decodeFile gives null and
        // the view stays empty, while a missing file shows the default photo.
        if (FileUtil.isExisting(this.picturePath) && StringUtil.isNotBlank(this.picturePath)) {
            //登録済みの画像ファイルを読み込む
            homeSettingIconImageView.setImageBitmap(BitmapFactory
                    .decodeFile(FileUtil.getContentsFullPath(this.picturePath)));
        } else {
            // 画像の設定
            homeSettingIconImageView.setImageResource(R.drawable.photo_000);
        }
    }

    /**
     * Ends in one of three ways: an error dialog for a null result, re-enabled buttons after a
     * failed or account-less sign-in, or a move on to fetching account info.
     */
    private void handleGoogleLogInResult(GoogleSignInResult result, int resultCode) {
        if (null == result) {
            final PopUpUtil popUpUtil = new PopUpUtil(this.getApplicationContext());
            // The dialog text is built from a localized message plus the result code, so the code
            // that came back is visible to the user.
            String errorMessage = PopUpUtil.createErrorCodeMessage(LocalizeUtil.localizable("Ecmn001"), "S", "02", String.valueOf(resultCode));
            popUpUtil.showConfirmDialogImmed(
                    getSupportFragmentManager(),
                    "",
                    errorMessage,
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // The gate opens only once the dialog is dismissed.
                            popUpUtil.dismissAllImmed(getSupportFragmentManager());
                            isSnsButtonTapped = false;
                            isButtonEnabled = true;
                        }
                    }
            );

            return;
        }

        Log.d(LOG_TAG, "handleGoogleLogInResult:" + result.toString());

        if (result.isSuccess()) {
            // サインインに成功した場合、アカウント情報を格納します
            signInAccount = result.getSignInAccount();
            // A success without an account logs out of Google and opens the gate again.
            if (null == signInAccount) {
                Log.d(LOG_TAG, "******************handleGoogleLogInResultでボタン解除 アカウント取得失敗**********************");

                GoogleLoginLogicImpl.getInstance().logout();
                isSnsButtonTapped = false;
                isButtonEnabled = true;
                return;
            }
            //M以上のバージョンの場合
            //権限の要求ポップアップを表示
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // From Android M, GET_ACCOUNTS is a runtime permission; when missing it is
                // requested and this method returns, and the flow continues in
                // onRequestPermissionsResult.
                if (ContextCompat.checkSelfPermission(SettingProfileActivity.this, Manifest.permission.GET_ACCOUNTS) != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions(new String[]{Manifest.permission.GET_ACCOUNTS}, GET_ACCOUNTS_PERMISSION_REQUEST_CODE);
                    return;
                }
            }
            //ユーザー情報を取得
            setGoogleUserInfo();
        } else {
            Log.d(LOG_TAG, "******************handleGoogleLogInResultでボタン解除 ログイン失敗**********************");
            isSnsButtonTapped = false;
            isButtonEnabled = true;
        }
    }

    /**
     * Ties the permission request above to its callback below.
     */
    private static final int GET_ACCOUNTS_PERMISSION_REQUEST_CODE = 100;

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first entry is checked; a denial, an empty result or any other request code
        // arriving here logs out and opens the gate again.
        if (grantResults.length > 0 && requestCode == GET_ACCOUNTS_PERMISSION_REQUEST_CODE
                && Manifest.permission.GET_ACCOUNTS.equals(permissions[0]) && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            //ユーザー情報を取得
            setGoogleUserInfo();
        } else {
            //アカウントを取得権限は許可できない場合
            //再度のログイン操作要求
            Log.d(LOG_TAG, "******************onRequestPermissionsResultでボタン解除 権限許諾失敗**********************");
            GoogleLoginLogicImpl.getInstance().logout();
            isSnsButtonTapped = false;
            isButtonEnabled = true;
        }
    }

    //ユーザー情報を取得
    private void setGoogleUserInfo() {
        //ログインしたユーザーのnameを取得
        AccountManager am = AccountManager.get(this);
        // Each device Google account whose name equals the signed-in email starts its own
        // background task; no match starts none.
        Account[] accounts = am.getAccountsByType("com.google");

        for (Account account : accounts) {
            if (account.name.equals(signInAccount.getEmail())) {
                setGoogleUserInfo(account);
            }
        }
    }

    private void setGoogleUserInfo(final Account account) {
        // Captured as a final local so the background task can read it.
        final String accountName = account.name;

        //バックグラウンドで実行
        AsyncTask<Void, Runnable, Void> task = new AsyncTask<Void, Runnable, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                try {
                    // getToken blocks on network work and cannot run on the main thread, which is
                    // why this sits in doInBackground.
                    String token = GoogleAuthUtil.getToken(getApplicationContext(), accountName, GoogleLoginLogicImpl.SERVER_CLIENT_ID);

                    Log.i(LOG_TAG, "google token acquired");

                    // The token is stored and flushed before getUserInfo runs.
                    Profile.setProfileUdefAccessToken(token);
                    Profile.flush();
                    GoogleLoginLogicImpl.getInstance().getUserInfo(new HashMap<>());
                } catch (Throwable e) {
                    // Every failure is logged and swallowed, and no result reaches the UI; nothing
                    // in this task touches isSnsButtonTapped or isButtonEnabled.
                    Log.e(LOG_TAG, "AsyncTask の非同期処理内で例外が発生しました。アプリは継続します。", e);
                }
                return null;
            }
        };
        // execute() runs tasks one after another on AsyncTask's shared serial executor, so several
        // matched accounts are handled in turn.
        task.execute();
    }

    private FrameLayout.LayoutParams calcValidationLayoutMargin(boolean isTwoHalf, FrameLayout.LayoutParams layoutParams) {
        int margin = 0;
        // getHeight and getWidth return 0 until layout has run, so the margins are only right once
        // the screen has been laid out.
        margin += this.homeSettingIconRl.getHeight();
        margin += (int) this.getResources().getDimension(R.dimen.layout_settings_default_line_height);
        margin -= (int) this.getResources().getDimension(R.dimen.layout_setting_nickname_error_margin_top);
        // Top margin is icon area height plus one line height minus the nickname error offset,
        // plus one more line for the email popup; example: 300 + 120 - 20 gives 400 for nickname
        // and 520 for email.
        margin += isTwoHalf ? (int) this.getResources().getDimension(R.dimen.layout_settings_default_line_height) : 0;
        layoutParams.topMargin = margin;
        layoutParams.leftMargin = this.homeSettingProfileNicknameText.getWidth();

        // The passed params object is changed in place and returned, and showValidationPopUp sets
        // it back on the popup.
        return layoutParams;

    }

}
