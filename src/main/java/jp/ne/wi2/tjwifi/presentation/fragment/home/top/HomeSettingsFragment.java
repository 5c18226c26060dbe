/*
 * Builds the settings tab of the home screen and routes each row tap to a profile, Wi‑Fi, support
 * or legal screen, or to an in‑place toggle that saves to Profile. Account status, nickname,
 * picture and the two toggles are read from Profile and written back with Profile.flush(), and
 * resetDisplay redraws the account header from that store on create, resume, edit-profile return
 * and after updateAccountInfo's background sync. A single isButtonEnabled flag blocks double taps:
 * each handler clears it, and onResume, onActivityResult or a dialog callback sets it again. The
 * app bar collapses two seconds after it is fully expanded, and scrolling shows or hides the
 * host's bottom tab through TabAppearInterface.
 */
package jp.ne.wi2.tjwifi.presentation.fragment.home.top;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.appbar.AppBarLayout;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.Date;
import java.util.List;

import jp.ne.wi2.tjwifi.R;
import jp.ne.wi2.tjwifi.TjwifiApp;
import jp.ne.wi2.tjwifi.background.service.BackgroundService;
import jp.ne.wi2.tjwifi.common.consts.Type;
import jp.ne.wi2.tjwifi.common.log.Log;
import jp.ne.wi2.tjwifi.common.util.ApplicationIdUtil;
import jp.ne.wi2.tjwifi.common.util.DateUtil;
import jp.ne.wi2.tjwifi.common.util.FileUtil;
import jp.ne.wi2.tjwifi.common.util.FontUtil;
import jp.ne.wi2.tjwifi.common.util.HttpUrlConnectUtil;
import jp.ne.wi2.tjwifi.common.util.LocalizeUtil;
import jp.ne.wi2.tjwifi.common.util.PopUpUtil;
import jp.ne.wi2.tjwifi.common.util.StringUtil;
import jp.ne.wi2.tjwifi.common.util.WifiUtil;
import jp.ne.wi2.tjwifi.kotlin.LocaleUtil;
import jp.ne.wi2.tjwifi.kotlin.SettingFacade;
import jp.ne.wi2.tjwifi.kotlin.SettingFacadeDefaultImpl;
import jp.ne.wi2.tjwifi.kotlin.SyncInfoLogicDefaultImpl;
import jp.ne.wi2.tjwifi.kotlin.WifiAuthLogic;
import jp.ne.wi2.tjwifi.kotlin.WifiAuthLogicImpl;
import jp.ne.wi2.tjwifi.presentation.activity.common.HideTutorialInterface;
import jp.ne.wi2.tjwifi.presentation.activity.common.TabAppearInterface;
import jp.ne.wi2.tjwifi.presentation.activity.common.WebViewActivity;
import jp.ne.wi2.tjwifi.presentation.activity.home.SettingAboutUsActivity;
import jp.ne.wi2.tjwifi.presentation.activity.home.SettingConnectWifiHistoryActivity;
import jp.ne.wi2.tjwifi.presentation.activity.home.SettingCopyrightActivity;
import jp.ne.wi2.tjwifi.presentation.activity.home.SettingFaqActivity;
import jp.ne.wi2.tjwifi.presentation.activity.home.SettingProfileActivity;
import jp.ne.wi2.tjwifi.presentation.activity.home.SettingTerminationActivity;
import jp.ne.wi2.tjwifi.presentation.activity.home.SettingWifiActivity;
import jp.ne.wi2.tjwifi.presentation.activity.wizard.SurveyQuestionsActivity;
import jp.ne.wi2.tjwifi.presentation.fragment.SetItLaterDialogFragment;
import jp.ne.wi2.tjwifi.presentation.fragment.UpdateSsidAgreementActivity;
import jp.ne.wi2.tjwifi.presentation.fragment.home.top.base.HomeTopBaseFragment;
import jp.ne.wi2.tjwifi.service.logic.api.impl.ApiAccessorImpl;
import jp.ne.wi2.tjwifi.service.logic.aws.AnalyticsLogic;
import jp.ne.wi2.tjwifi.service.logic.aws.impl.AnalyticsLogicImpl;
import jp.ne.wi2.tjwifi.service.logic.core.Profile;
import jp.ne.wi2.tjwifi.service.logic.vo.api.SyncInfoVo;
import jp.ne.wi2.tjwifi.service.logic.wifi.WifiNetworkSuggestionState;

public class HomeSettingsFragment extends HomeTopBaseFragment {
    /**
     * Public key constants for other classes; this class itself only reads the request codes
     * declared further down.
     */
    public final static String KEY_FROM_SETTINGS = "IS_FROM_SETTINGS";
    public static final int KEY_UPGRADE = 0;
    public static final String KEY_TOP_AREA_HEIGHT = "TOP_AREA_HEIGHT";
    public static final String KEY_BLANK_AREA_HEIGHT = "BLANK_AREA_HEIGHT";
    public static final String KEY_IS_BTN_OK = "IS_BTN_OK";
    private static final String LOG_TAG = HomeSettingsFragment.class.getSimpleName();
    /**
     * Host activity cast in onAttach; the scroll listener and onTouchEvent call hideTutorial() on
     * it.
     */
    HideTutorialInterface hideTutorialInterface;
    /**
     * Host activity cast in onAttach; the scroll listener uses it to show or hide the bottom tab.
     */
    TabAppearInterface tabAppearInterface;
    /**
     * Set only in onViewCreated, so displayTitleToolBar null-checks it, while hideToolbarTask and
     * the scroll listener run only after it is set.
     */
    AppBarLayout titleToolbar;
    @BindView(R.id.user_type_text)
    TextView userTypeText;
    @BindView(R.id.home_setting_icon_frame)
    View homeSettingIconFrame;
    @BindView(R.id.home_settings_layout)
    CoordinatorLayout homeSettingsLayout;
    @BindView(R.id.home_setting_profile_layout)
    LinearLayout mProfileLayout;
    @BindView(R.id.home_setting_icon_imageView)
    CircleImageView homeSettingIconImageView;
    @BindView(R.id.home_setting_wifi_title_layout)
    LinearLayout homeSettingWifiTitleLayout;
    @BindView(R.id.home_setting_user_config_icon)
    TextView homeSettingUserConfigIcon;
    @BindView(R.id.home_setting_support_title)
    TextView homeSettingSupportTitle;
    @BindView(R.id.home_setting_wifi_icon)
    TextView homeSettingWifiIcon;
    @BindView(R.id.home_setting_support_icon)
    TextView homeSettingSupportIcon;
    @BindView(R.id.home_setting_wifi_title)
    TextView homeSettingWifiTitle;
    @BindView(R.id.home_setting_encryption_only_icon)
    TextView homeSettingEncryptionOnlyIcon;
    @BindView(R.id.home_setting_encryption_status_text)
    TextView homeSettingEncryptionStatusText;
    @BindView(R.id.home_setting_encryption_status)
    TextView homeSettingEncryptionStatus;
    @BindView(R.id.home_setting_avoid_poor_config_icon)
    TextView homeSettingAvoidPoorConfigIcon;
    @BindView(R.id.home_setting_avoid_poor_config_text)
    TextView homeSettingAvoidPoorConfigText;
    @BindView(R.id.home_setting_preferred_wifi_config_icon)
    TextView homeSettingPreferredWifiConfigIcon;
    @BindView(R.id.home_setting_preferred_wifi_config_text)
    TextView homeSettingPreferredWifiConfigText;
    @BindView(R.id.home_setting_faq_config_icon)
    TextView homeSettingFaqConfigIcon;
    @BindView(R.id.home_setting_faq_config_text)
    TextView homeSettingFaqConfigText;
    @BindView(R.id.home_setting_inquiry_id)
    TextView homeSettingInquiryId;
    @BindView(R.id.home_setting_user_name)
    TextView homeSettingUserName;
    @BindView(R.id.home_settings_scroll_view)
    NestedScrollView homeSettingsScrollView;
    @BindView(R.id.home_setting_others_title)
    TextView homeSettingOthersTitle;
    @BindView(R.id.home_setting_others_icon)
    TextView homeSettingOthersIcon;
    @BindView(R.id.home_setting_survey_icon)
    TextView homeSettingSurveyIcon;
    /**
     * Container of the error-code banner; nearly every tap and any touch on the scroll view hides
     * it.
     */
    @BindView(R.id.home_setting_code_error_parent)
    RelativeLayout homeSettingCodeErrorParent;
    @BindView(R.id.home_setting_code_error)
    RelativeLayout homeSettingCodeError;
    @BindView(R.id.home_setting_code_error_icon)
    TextView homeSettingCodeErrorIcon;
    @BindView(R.id.home_setting_code_error_text)
    TextView homeSettingCodeErrorText;
    @BindView(R.id.home_setting_termination_config_icon)
    TextView homeSettingTerminationConfigIcon;
    @BindView(R.id.home_setting_terms_config_icon)
    TextView homeSettingTermsConfigIcon;
    @BindView(R.id.home_setting_aboutus_config_icon)
    TextView homeSettingAboutUsConfigIcon;
    @BindView(R.id.home_setting_copyright_config_icon)
    TextView homeSettingCopyrightConfigIcon;
    @BindView(R.id.home_setting_survey_text)
    TextView homeSettingSurveyText;
    @BindView(R.id.home_setting_termination_config_text)
    TextView homeSettingTerminationConfigText;
    @BindView(R.id.home_setting_terms_config_text)
    TextView homeSettingTermsConfigText;
    @BindView(R.id.home_setting_aboutus_config_text)
    TextView homeSettingAboutUsConfigText;
    @BindView(R.id.home_setting_copyright_config_text)
    TextView homeSettingCopyrightConfigText;
    @BindView(R.id.home_setting_version_num)
    TextView homeSettingVersionNum;
    @BindView(R.id.home_setting_version_text)
    TextView homeSettingVersionText;
    @BindView(R.id.home_setting_connect_wifi_history_text)
    TextView homeSettingConnectWifiHistoryText;
    @BindView(R.id.home_setting_connect_wifi_history_icon)
    TextView homeSettingConnectWifiHistoryIcon;
    @BindView(R.id.home_setting_update_available_text)
    TextView homeSettingUpdateAvailableText;
    /**
     * Request code for the history and FAQ screens; onActivityResult treats it like any non-terms
     * code and just scrolls to the top.
     */
    private final int TUTORIAL = 949;
    /**
     * Request code for UpdateSsidAgreementActivity; on a non-OK result onActivityResult may show
     * SetItLaterDialogFragment.
     */
    private final int TERMS_OF_USE = 948;
    /**
     * On RESULT_OK with this code onActivityResult flips and persists the encrypted-Wi‑Fi flag.
     */
    private final int TERMS_OF_USE_ENCRYPTION = 947;
    /**
     * Only an OK result with this code makes onActivityResult reload the profile header.
     */
    private final int EDIT_PROFILE_RESULT = 25;
    private PopUpUtil popUpUtil = null;
    /**
     * Created with no looper argument, so it posts to the thread that builds the fragment;
     * hideToolbarTask runs through it.
     */
    private final Handler handler = new Handler();
    /**
     * Double-tap guard shared by all gated row handlers; a handler that finds it false does
     * nothing.
     */
    private boolean isButtonEnabled = true;
    /**
     * Snapshot of the stored flag taken when the fragment is constructed; it is a boxed Boolean
     * and is unboxed in if-tests, and the encryption handlers and onActivityResult flip it and
     * write it back.
     */
    private Boolean isConnectSecureWifi = Profile.isConnectSecureWifiFlag();
    /**
     * Font-icon glyph for an unchecked option, loaded in onCreateView; it shows only with the
     * asset typeface set in onViewCreated.
     */
    private String circle;
    private String checkCircle;
    /**
     * Snapshot of Profile.isWifiControlled() at construction; onClick flips it and writes it back
     * on each tap.
     */
    private Boolean isAvoidPoorWifi = Profile.isWifiControlled();
    private String contactId;
    private boolean isValidated;
    private String nickName;
    private String picturePath;
    private FragmentManager fm;
    private String versionNum;
    /**
     * While true a tap on the error banner hides it; when false the next tap only sets it back to
     * true and leaves the banner shown.
     */
    private boolean isErrorCodeDeleteEnable = true;
    private boolean isEditorAction = false;
    /**
     * Localized on/off labels for the encryption status, loaded in onCreateView before any handler
     * uses them.
     */
    private String on;
    private String off;
    private boolean isBtnOk = true;
    /**
     * Filled only in the pre-Q branch of the encryption-off handler with the device's configured
     * networks.
     */
    private List<WifiConfiguration> list;

    /**
     * Casts the host to both callback interfaces, so an activity that implements neither of them
     * fails here with a ClassCastException.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        tabAppearInterface = (TabAppearInterface) activity;
        hideTutorialInterface = (HideTutorialInterface) activity;
    }

    /**
     * Re-enables taps because screens opened with startActivity report no result back, then
     * redraws the account header from Profile in case another screen changed it.
     */
    @Override
    public void onResume() {
        super.onResume();

        isButtonEnabled = true;
        resetDisplay();
    }

    /**
     * Binds the views first, since every later step, including resetDisplay at the end, writes
     * into bound fields; strings, the contact id, version and fragment manager are cached here for
     * the handlers and onViewCreated.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d(LOG_TAG, "onCreateView ENTER");
        View view = inflater.inflate(R.layout.fragment_home_settings, container, false);

        ButterKnife.bind(this, view);

        circle = getResources().getString(R.string.font_icon_circle_o_thin);
        checkCircle = getResources().getString(R.string.font_icon_check_circle);

        on = LocalizeUtil.localizable("Istg045");
        off = LocalizeUtil.localizable("Istg046");

        contactId = Profile.getI2Account().getContactId();
        versionNum = Profile.getUdefVersion();
        // All dialogs in this class are shown and dismissed through this manager and popUpUtil.
        fm = getFragmentManager();

        popUpUtil = new PopUpUtil(getContext());
        resetDisplay();
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        Log.d(LOG_TAG, "onViewCreated ENTER");
        super.onViewCreated(view, savedInstanceState);

        // Localized row texts are set once per view; the encryption status set here is replaced a
        // few lines below from isConnectSecureWifi.
        homeSettingWifiTitle.setText(LocalizeUtil.localizable("Istg015"));
        homeSettingUpdateAvailableText.setText(LocalizeUtil.localizable("Cstg041"));
        homeSettingEncryptionStatusText.setText(LocalizeUtil.localizable("Cstg033"));
        homeSettingEncryptionStatus.setText(LocalizeUtil.localizable("Istg045"));
        homeSettingAvoidPoorConfigText.setText(LocalizeUtil.localizable("Cstg030"));
        homeSettingPreferredWifiConfigText.setText(LocalizeUtil.localizable("Cstg031"));
        homeSettingSupportTitle.setText(LocalizeUtil.localizable("Istg017"));
        homeSettingFaqConfigText.setText(LocalizeUtil.localizable("Cstg012"));
        // The inquiry-id row is shown only when this string test passes; if it is shown with a
        // null contactId, the layout's own text stays.
        if ("tjwProduct".contains("Inspection")) {
            homeSettingInquiryId.setVisibility(View.VISIBLE);
            if (contactId != null) {
                homeSettingInquiryId.setText("id:" + contactId);
            }
        } else {
            homeSettingInquiryId.setVisibility(View.GONE);
        }
        homeSettingOthersTitle.setText(LocalizeUtil.localizable("Istg020"));
        homeSettingSurveyText.setText(LocalizeUtil.localizable("Cstg008"));
        homeSettingTerminationConfigText.setText(LocalizeUtil.localizable("Cstg028"));
        homeSettingTermsConfigText.setText(LocalizeUtil.localizable("Cstg025"));
        homeSettingAboutUsConfigText.setText(LocalizeUtil.localizable("Cstg026"));
        homeSettingCopyrightConfigText.setText(LocalizeUtil.localizable("Cstg027"));
        homeSettingVersionText.setText(LocalizeUtil.localizable("Istg043"));
        homeSettingConnectWifiHistoryText.setText(LocalizeUtil.localizable("Cstg042"));
        homeSettingVersionNum.setText(versionNum);

        nickName = Profile.getProfileUdefNickName();
        homeSettingUserName.setText(nickName);

        // Each icon TextView holds a glyph string, so it needs the asset font to draw as an icon
        // instead of plain characters.
        homeSettingUserConfigIcon.setTypeface(FontUtil.getTypefaceFromAssets(getContext()));
        homeSettingWifiIcon.setTypeface(FontUtil.getTypefaceFromAssets(getContext()));
        homeSettingEncryptionOnlyIcon.setTypeface(FontUtil.getTypefaceFromAssets(getContext()));
        homeSettingPreferredWifiConfigIcon.setTypeface(FontUtil.getTypefaceFromAssets(getContext()));
        homeSettingConnectWifiHistoryIcon.setTypeface(FontUtil.getTypefaceFromAssets(getContext()));
        homeSettingSupportIcon.setTypeface(FontUtil.getTypefaceFromAssets(getContext()));
        homeSettingFaqConfigIcon.setTypeface(FontUtil.getTypefaceFromAssets(getContext()));
        homeSettingOthersIcon.setTypeface(FontUtil.getTypefaceFromAssets(getContext()));
        homeSettingSurveyIcon.setTypeface(FontUtil.getTypefaceFromAssets(getContext()));
        homeSettingTerminationConfigIcon.setTypeface(FontUtil.getTypefaceFromAssets(getContext()));
        homeSettingTermsConfigIcon.setTypeface(FontUtil.getTypefaceFromAssets(getContext()));
        homeSettingAboutUsConfigIcon.setTypeface(FontUtil.getTypefaceFromAssets(getContext()));
        homeSettingCopyrightConfigIcon.setTypeface(FontUtil.getTypefaceFromAssets(getContext()));
        homeSettingAvoidPoorConfigIcon.setTypeface(FontUtil.getTypefaceFromAssets(getContext()));
        homeSettingCodeErrorIcon.setTypeface(FontUtil.getTypefaceFromAssets(getContext()));

        // Any scroll hides the tutorial and clears padding. At the top the tab shows and the
        // toolbar expands, at the bottom the tab shows, and in between the direction decides:
        // scrollY 300 after 250 gives +50 and hides the tab, while 250 after 300 gives -50 and
        // shows it.
        homeSettingsScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                hideTutorialInterface.hideTutorial();
                homeSettingsScrollView.setPadding(0, 0, 0, 0);
                if (!v.canScrollVertically(-1)) {
                    tabAppearInterface.appearUnderTab();
                    titleToolbar.setExpanded(true, true);
                } else if (!v.canScrollVertically(1)) {
                    tabAppearInterface.appearUnderTab();
                } else {
                    int difference = scrollY - oldScrollY;
                    if (difference <= 0) {
                        tabAppearInterface.appearUnderTab();
                    } else if (difference > 0) {
                        tabAppearInterface.disAppearUnderTab();

                    }
                }
            }
        });

        // The stored picture is decoded only when the file exists and the path is not blank;
        // otherwise the default photo_000 drawable is shown.
        picturePath = Profile.getProfileUdefPicturePath();
        if (FileUtil.isExisting(picturePath) && StringUtil.isNotBlank(picturePath)) {
            homeSettingIconImageView.setImageBitmap(BitmapFactory.decodeFile(FileUtil.getContentsFullPath(picturePath)));
        } else {
            homeSettingIconImageView.setImageResource(R.drawable.photo_000);
        }

        homeSettingAvoidPoorConfigIcon.setTypeface(FontUtil.getTypefaceFromAssets(getContext()));
        // Checked state uses the filled glyph in blue, unchecked the outline glyph in dark gray;
        // onClick applies the same mapping when toggling.
        if (isAvoidPoorWifi) {
            homeSettingAvoidPoorConfigIcon.setText(checkCircle);
            homeSettingAvoidPoorConfigIcon.setTextColor(ContextCompat.getColor(getContext(), R.color.color_point_blue));
        } else {
            homeSettingAvoidPoorConfigIcon.setText(circle);
            homeSettingAvoidPoorConfigIcon.setTextColor(ContextCompat.getColor(getContext(), R.color.color_base_darker_gray));
        }

        if (isConnectSecureWifi) {
            homeSettingEncryptionStatus.setText(on);
        } else {
            homeSettingEncryptionStatus.setText(off);
        }
        TextView pageTitle = view.findViewById(R.id.page_title);
        pageTitle.setText(LocalizeUtil.localizable("Chom005"));
        titleToolbar = view.findViewById(R.id.app_bar);
        // Collapses the app bar two seconds after the view appears; the listener below schedules
        // the same collapse whenever the bar is fully expanded again, as when the scroll listener
        // expands it at the top.
        handler.postDelayed(hideToolbarTask, 2000);
        titleToolbar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                if (verticalOffset == 0) {
                    handler.postDelayed(hideToolbarTask, 2000);
                }
            }
        });

        // Returns false so the scroll view still receives the touch and scrolls; the only side
        // effect is hiding the error banner.
        homeSettingsScrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                homeSettingCodeErrorParent.setVisibility(View.GONE);
                return false;
            }
        });

        LinearLayout wifiConnectBar = view.findViewById(R.id.wifi_connect_bar);
        ViewGroup contentLayout = view.findViewById(R.id.home_settings_layout);

        // Hands the notice bar, content layout and toolbar to the base class method
        // setWifiConnectNoticeDisplay.
        setWifiConnectNoticeDisplay(wifiConnectBar, contentLayout, titleToolbar);
    }

    /**
     * Re-enables taps first for every result. Terms codes are handled in the first branch; every
     * other code scrolls to the top, and only an OK edit-profile result reloads the status, name
     * and picture.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        isButtonEnabled = true;
        if (requestCode == TERMS_OF_USE || requestCode == TERMS_OF_USE_ENCRYPTION) {
            if (resultCode == Activity.RESULT_OK) {
                // An OK result for the encryption terms flips the secure flag, shows the on label,
                // clears the stored connectable SSID info with setConnectableSsidInfo(false,
                // false) and flushes Profile.
                if (requestCode == TERMS_OF_USE_ENCRYPTION) {
                    isConnectSecureWifi = !isConnectSecureWifi;
                    homeSettingEncryptionStatus.setText(on);

                    Profile.setConnectSecureWifiFlag(isConnectSecureWifi);
                    Profile.setConnectableSsidInfo(false, false);
                    Profile.flush();
                }

            } else {
                // A cancelled agreement may carry the boolean extra isSetItLater; when it is true
                // a SetItLaterDialogFragment is shown.
                if (data != null) {
                    boolean isSetItLater = data.getExtras().getBoolean("isSetItLater");
                    if (isSetItLater) {
                        DialogFragment dialogFragment = new SetItLaterDialogFragment();
                        dialogFragment.show(getFragmentManager(), LOG_TAG);
                    }
                }
            }
        } else {
            homeSettingsScrollView.scrollTo(0, 0);

            if (resultCode == Activity.RESULT_OK && requestCode == EDIT_PROFILE_RESULT) {
                // Starts the background status sync, then redraws at once from the stored values;
                // the sync redraws again when it ends.
                updateAccountInfo();
                resetDisplay();

                nickName = Profile.getProfileUdefNickName();
                homeSettingUserName.setText(nickName);

                picturePath = Profile.getProfileUdefPicturePath();
                if (FileUtil.isExisting(picturePath) && StringUtil.isNotBlank(picturePath)) {
                    homeSettingIconImageView.setImageBitmap(BitmapFactory.decodeFile(FileUtil.getContentsFullPath(picturePath)));
                } else {
                    homeSettingIconImageView.setImageResource(R.drawable.photo_000);
                }
            }
        }
    }

    /**
     * Opens the profile editor for a result, so onActivityResult with EDIT_PROFILE_RESULT
     * re-enables taps and refreshes the header.
     */
    @OnClick(R.id.home_setting_profile_layout)
    void onClickProfileLayout(LinearLayout linearLayout) {
        if (isButtonEnabled) {
            isButtonEnabled = false;
            AnalyticsLogicImpl.getInstance().setOperationLog(
                    AnalyticsLogic.AnalyticsDisplayValue.SETTING
                    , AnalyticsLogic.AnalyticsTargetValue.EDIT_BUTTON
                    , AnalyticsLogic.AnalyticsOperation.TAP);

            homeSettingCodeErrorParent.setVisibility(View.GONE);
            Intent intent = new Intent(getContext(), SettingProfileActivity.class);
            startActivityForResult(intent, EDIT_PROFILE_RESULT);

        }
    }

    /**
     * Refreshes the profile from the server on a background thread, then decides the follow-up
     * screen or message from the sync result code. Taps stay disabled until onPostExecute, or
     * until doInBackground fails.
     */
    @OnClick(R.id.home_setting_update_available_text_r)
    void onClickUpdateAvailableWifiConnectionLayout(LinearLayout linearLayout) {
        if (isButtonEnabled) {
            isButtonEnabled = false;

            // onPreExecute shows a progress dialog, doInBackground returns a result code string,
            // and onPostExecute dismisses the dialogs and shows any message.
            AsyncTask<Void, Runnable, String> asyncTask = new AsyncTask<Void, Runnable, String>() {

                // Fetches the profile for this application id, then runs syncInfo(false, false);
                // any Throwable becomes the ERROR_CALL_API code, so onPostExecute always receives
                // a string.
                @Override
                protected String doInBackground(Void... params) {
                    String result;
                    try {
                        String applicationId = ApplicationIdUtil.getApplicationId();

                        ApiAccessorImpl accessor = new ApiAccessorImpl();
                        accessor.callGetProfile(applicationId);

                        SyncInfoLogicDefaultImpl logic = new SyncInfoLogicDefaultImpl();
                        result = logic.syncInfo(false, false);
                    } catch (Throwable t) {
                        Log.w(LOG_TAG, "AsyncTask の非同期処理内で例外が発生しました。アプリは継続します。[onClick]", t);
                        isButtonEnabled = true;
                        result = Type.ApiResultCode.ERROR_CALL_API.getValue();
                    }

                    return result;
                }

                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                    popUpUtil.createProgressDialogImmed(fm);
                }

                // Maps the result code to a message: success gives either the agreement screen
                // with an empty message or a done message, a network error gives a dialog that
                // ends the app, and any other code gives an error-code message built from it.
                @Override
                protected void onPostExecute(String result) {
                    try {
                        super.onPostExecute(result);
                        isButtonEnabled = true;
                        String message = "";
                        if (Type.ApiResultCode.SUCCESS.getValue().equals(result)) {
                            AnalyticsLogicImpl.getInstance().setOperationLog(
                                    AnalyticsLogic.AnalyticsDisplayValue.SETTING
                                    , AnalyticsLogic.AnalyticsTargetValue.PROFILE_INSTALL_BUTTON
                                    , AnalyticsLogic.AnalyticsOperation.TAP);

                            // If consent is still needed, the agreement screen opens with
                            // TERMS_OF_USE and the message stays empty, so the deferred task below
                            // only dismisses the progress dialog.
                            if (new WifiAuthLogicImpl().getNeedConsent()) {
                                // プロフィールインストールに成功し、wifi-auth への未同意状態であるならば、「接続可能Wi－Fi設定書面への同意・未同意の選択」画面を表示する
                                Intent intent = new Intent(getActivity(), UpdateSsidAgreementActivity.class);
                                startActivityForResult(intent, TERMS_OF_USE);

                            } else {
                                // プロフィールインストールに成功し、wifi-auth への同意状態であるならば wifi-auth を再設定して終了する

                                // 接続可能Wi-Fi設定シートを取得・キャッシュ保存し、wifi-auth設定を行う
                                WifiUtil.setupSecurityWifi();
                                message = LocalizeUtil.localizable("Itou004");
                            }

                        } else if (Type.ApiResultCode.NETWORK_ERROR.getValue().equals(result)) {
                            // Its OK button moves the task to the back and kills the process.
                            message = LocalizeUtil.localizable("Wcmn002");
                            popUpUtil.showConfirmDialogImmed(fm, "", message, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    popUpUtil.dismissAllImmed(fm);
                                    getActivity().moveTaskToBack(true);
                                    android.os.Process.killProcess(android.os.Process.myPid());
                                }
                            });

                        } else {
                            // Builds the error text from the localized base message, the fixed
                            // parts "S" and "04" and the returned code.
                            message = popUpUtil.createErrorCodeMessage(LocalizeUtil.localizable("Ecmn001")
                                    , "S"
                                    , "04"
                                    , result);
                        }
                        // Copied into a final local so the anonymous Runnable can read it.
                        final String runnableMessage = message;

                        Runnable task = new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    try {
                                        // If the first dismiss throws IllegalStateException it is
                                        // tried once more; any other failure falls to the outer
                                        // catch and is logged.
                                        popUpUtil.dismissAllImmed(fm);
                                    } catch (IllegalStateException e) {
                                        popUpUtil.dismissAllImmed(fm);
                                    }

                                    // A blank message means only the dialogs are dismissed and
                                    // nothing new is shown.
                                    if (StringUtil.isNotBlank(runnableMessage)) {
                                        popUpUtil.showConfirmDialogImmed(fm, "", runnableMessage, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                popUpUtil.dismissAllImmed(fm);
                                            }
                                        });
                                    }

                                } catch (Throwable t) {
                                    Log.w(LOG_TAG, "WizardAgreementActivity#onPostExecute 内のHandlerで例外が発生しました。アプリは継続します", t);
                                }
                            }
                        };

                        // The 1 ms delay runs the dismiss and the confirm dialog on a later turn
                        // of the main loop, after onPostExecute has returned.
                        new Handler().postDelayed(task, 1L);

                    } catch (Throwable t) {
                        Log.w(LOG_TAG, "AsyncTask の非同期処理内で例外が発生しました。アプリは継続します。", t);
                    }
                }
            };

            asyncTask.execute();
        }
    }


    /**
     * Re-enables taps right after starting the history screen; its result, under TUTORIAL, only
     * scrolls the list to the top.
     */
    @OnClick(R.id.home_setting_connect_wifi_history_layout)
    void onClickConnectWifiHistoryLayout(LinearLayout linearLayout) {
        if (isButtonEnabled) {
            isButtonEnabled = false;
            AnalyticsLogicImpl.getInstance().setOperationLog(
                    AnalyticsLogic.AnalyticsDisplayValue.SETTING
                    , AnalyticsLogic.AnalyticsTargetValue.CONNECTION_HISTORY_BUTTON
                    , AnalyticsLogic.AnalyticsOperation.TAP);

            Intent intent = new Intent(getActivity(), SettingConnectWifiHistoryActivity.class);
            startActivityForResult(intent, TUTORIAL);
            isButtonEnabled = true;
        }
    }


    /**
     * Asks for confirmation before switching encrypted-only connection off or on. Both cancel
     * buttons and both OK paths dismiss the dialogs and re-enable taps; an OK updates the flag,
     * label and Profile before reconfiguring Wi‑Fi.
     */
    @OnClick(R.id.home_setting_encryption_layout)
    void onClickEncryptionLayout(LinearLayout linearLayout) {
        if (isButtonEnabled) {
            isButtonEnabled = false;
            homeSettingCodeErrorParent.setVisibility(View.GONE);
            if (isConnectSecureWifi) {
                popUpUtil.showAlternativeDialogImmed(fm, LocalizeUtil.localizable("Istg036"), null, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        WifiAuthLogic logic = new WifiAuthLogicImpl();

                        // Wi2 WIFI 設定のインストールを行う
                        popUpUtil.dismissAllImmed(fm);
                        // Turning off: the flag becomes false, the off label shows, and Profile is
                        // flushed before the Wi‑Fi configuration is rebuilt.
                        isConnectSecureWifi = !isConnectSecureWifi;
                        homeSettingEncryptionStatus.setText(off);

                        Profile.setConnectSecureWifiFlag(isConnectSecureWifi);
                        Profile.flush();

                        // When wifi-auth consent is still needed only the Wi2 Wi‑Fi setup is
                        // redone; otherwise the wifi-auth setup is redone after it as well.
                        if (logic.getNeedConsent()) {
                            // Wi2 Wifi の再設定を行う
                            new SettingFacadeDefaultImpl().setupWi2WifiConfig();
                        } else {
                            // Wi2 Wifi の再設定と wifi-auth の設定を行う
                            SettingFacade settingFacade = new SettingFacadeDefaultImpl();
                            settingFacade.setupWi2WifiConfig();
                            settingFacade.setupWifiAuthConfig();
                        }

                        WifiManager wifiManager = WifiUtil.getWifiManager(TjwifiApp.getContext());

                        // 接続中以外のネットワーク情報を再登録する
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                            // Below Android Q each configured network is added again through
                            // addNetwork, except the one whose SSID matches the current one with
                            // quotes ignored.
                            list = WifiUtil.getConfiguredNetworks(TjwifiApp.getContext());
                            for (WifiConfiguration config : list) {
                                if (!WifiUtil.equalsIgnoreQuote(config.SSID, WifiUtil.getNowSSID())) {
                                    wifiManager.addNetwork(config);
                                }
                            }
                        } else {
                            // From Android Q on, the stored suggestion states are used instead,
                            // and each is added again as a network suggestion except the one for
                            // the current SSID.
                            List<WifiNetworkSuggestionState> wifiSuggestionList = WifiUtil.getWifiNetworkSuggestionStateList();
                            for (WifiNetworkSuggestionState wifiSuggestion : wifiSuggestionList) {
                                if (!WifiUtil.equalsIgnoreQuote(wifiSuggestion.getSsid(), WifiUtil.getNowSSID())) {
                                    WifiUtil.addNetworkSuggestion(wifiManager, wifiSuggestion);
                                }
                            }
                        }

                        isButtonEnabled = true;
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        popUpUtil.dismissAllImmed(fm);
                        isButtonEnabled = true;
                    }
                });


            } else {
                popUpUtil.showAlternativeDialogImmed(fm, LocalizeUtil.localizable("Istg037"), null, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        new WifiAuthLogicImpl();

                        // Wi2 WIFI 設定のインストールを行う
                        popUpUtil.dismissAllImmed(fm);
                        // Turning on: the flag becomes true, the on label shows and Profile is
                        // flushed, then the Wi2 Wi‑Fi and security Wi‑Fi setups run in that order.
                        isConnectSecureWifi = !isConnectSecureWifi;
                        homeSettingEncryptionStatus.setText(on);

                        Profile.setConnectSecureWifiFlag(isConnectSecureWifi);
                        Profile.flush();

                        // 接続可能Wi-Fi設定シートを取得・キャッシュ保存し、wifi-auth設定を行う
                        new SettingFacadeDefaultImpl().setupWi2WifiConfig();
                        WifiUtil.setupSecurityWifi();
                        isButtonEnabled = true;
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        popUpUtil.dismissAllImmed(fm);
                        isButtonEnabled = true;
                    }
                });

            }
        }
    }

    /**
     * Not gated by isButtonEnabled, so every tap toggles. The icon is drawn from the old value
     * before it is flipped: a stored true shows the gray outline glyph and then saves false to
     * Profile.
     */
    @OnClick(R.id.home_setting_avoid_poor)
    public void onClick() {
        homeSettingCodeErrorParent.setVisibility(View.GONE);
        if (isAvoidPoorWifi) {
            homeSettingAvoidPoorConfigIcon.setText(circle);
            homeSettingAvoidPoorConfigIcon.setTextColor(ContextCompat.getColor(getContext(), R.color.color_base_darker_gray));
        } else {
            homeSettingAvoidPoorConfigIcon.setText(checkCircle);
            homeSettingAvoidPoorConfigIcon.setTextColor(ContextCompat.getColor(getContext(), R.color.color_point_blue));
        }
        isAvoidPoorWifi = !isAvoidPoorWifi;

        Profile.setWifiControlled(isAvoidPoorWifi);
        Profile.flush();

    }

    /**
     * With Wi‑Fi off only a notice appears and its OK button re-enables taps; with Wi‑Fi on the
     * preferred-Wi‑Fi screen opens and taps are re-enabled in onResume.
     */
    @OnClick(R.id.home_setting_preferred_wifi_layout)
    void onClickPreferredWifiLayout(LinearLayout linearLayout) {
        if (isButtonEnabled) {
            isButtonEnabled = false;
            if (!BackgroundService.isWifiEnabled()) {
                popUpUtil.showConfirmDialogImmed(fm, LocalizeUtil.localizable("Ctln004"), null, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        popUpUtil.dismissAllImmed(fm);
                        isButtonEnabled = true;
                    }
                });

            } else {
                AnalyticsLogicImpl.getInstance().setOperationLog(
                        AnalyticsLogic.AnalyticsDisplayValue.SETTING
                        , AnalyticsLogic.AnalyticsTargetValue.PREFERRED_WIFI_BUTTON
                        , AnalyticsLogic.AnalyticsOperation.TAP);
                homeSettingCodeErrorParent.setVisibility(View.GONE);
                Intent intent = new Intent(getContext(), SettingWifiActivity.class);
                startActivity(intent);
            }
        }
    }

    /**
     * Uses parentActivity from the base class as the context and TUTORIAL as request code, so the
     * return only scrolls to the top.
     */
    @OnClick(R.id.home_setting_faq_layout)
    void onClickFaqLayout(LinearLayout linearLayout) {
        if (isButtonEnabled) {
            isButtonEnabled = false;
            // Moves focus to the root layout before the FAQ screen opens.
            homeSettingsLayout.requestFocus();
            AnalyticsLogicImpl.getInstance().setOperationLog(
                    AnalyticsLogic.AnalyticsDisplayValue.SETTING
                    , AnalyticsLogic.AnalyticsTargetValue.FAQ_BUTTON
                    , AnalyticsLogic.AnalyticsOperation.TAP);
            homeSettingCodeErrorParent.setVisibility(View.GONE);
            Intent intent = new Intent(parentActivity, SettingFaqActivity.class);
            startActivityForResult(intent, TUTORIAL);
        }
    }

    /**
     * Opens the survey with plain startActivity; taps come back through onResume.
     */
    @OnClick(R.id.home_setting_survey_layout)
    void onClickSurveyLayout(LinearLayout linearLayout) {
        if (isButtonEnabled) {
            isButtonEnabled = false;
            AnalyticsLogicImpl.getInstance().setOperationLog(
                    AnalyticsLogic.AnalyticsDisplayValue.SETTING
                    , AnalyticsLogic.AnalyticsTargetValue.SURVEY_QUESTION_BUTTON
                    , AnalyticsLogic.AnalyticsOperation.TAP);
            homeSettingCodeErrorParent.setVisibility(View.GONE);
            Intent intent = new Intent(getContext(), SurveyQuestionsActivity.class);
            startActivity(intent);
        }
    }

    /**
     * Opens the termination screen with plain startActivity; taps come back through onResume.
     */
    @OnClick(R.id.home_setting_termination_layout)
    void onClickTerminationLayout(LinearLayout linearLayout) {
        if (isButtonEnabled) {
            isButtonEnabled = false;
            AnalyticsLogicImpl.getInstance().setOperationLog(
                    AnalyticsLogic.AnalyticsDisplayValue.SETTING
                    , AnalyticsLogic.AnalyticsTargetValue.TERMINATION_BUTTON
                    , AnalyticsLogic.AnalyticsOperation.TAP);
            homeSettingCodeErrorParent.setVisibility(View.GONE);
            Intent intent = new Intent(getContext(), SettingTerminationActivity.class);
            startActivity(intent);
        }
    }

    /**
     * Needs a connection to load the terms page: offline, taps are re-enabled at once and a dialog
     * whose OK moves the task back and kills the process is shown; online, a web view opens with a
     * localized title and the terms URL.
     */
    @OnClick(R.id.home_setting_terms_layout)
    void onClickTermsLayout(LinearLayout linearLayout) {
        if (isButtonEnabled) {
            isButtonEnabled = false;
            if (!BackgroundService.isOnline()) {
                isButtonEnabled = true;
                popUpUtil.showConfirmDialogImmed(fm, "", LocalizeUtil.localizable("Wcmn002"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        popUpUtil.dismissAllImmed(fm);
                        getActivity().moveTaskToBack(true);
                        android.os.Process.killProcess(android.os.Process.myPid());
                    }
                });

            } else {
                AnalyticsLogicImpl.getInstance().setOperationLog(
                        AnalyticsLogic.AnalyticsDisplayValue.SETTING
                        , AnalyticsLogic.AnalyticsTargetValue.TERM_OF_USE_BUTTON
                        , AnalyticsLogic.AnalyticsOperation.TAP);
                homeSettingCodeErrorParent.setVisibility(View.GONE);
                Intent intentWebView = new Intent(getContext(), WebViewActivity.class);
                intentWebView.putExtra("title", LocalizeUtil.localizable("Cstg025"));
                intentWebView.putExtra("url", HttpUrlConnectUtil.getWifiServiceTermsOfUseUrl());
                startActivity(intentWebView);
            }
        }
    }

    /**
     * Opens the about-us screen; taps are re-enabled when this fragment resumes.
     */
    @OnClick(R.id.home_setting_aboutus_layout)
    void onClickAboutUsLayout(LinearLayout linearLayout) {
        if (isButtonEnabled) {
            isButtonEnabled = false;
            AnalyticsLogicImpl.getInstance().setOperationLog(
                    AnalyticsLogic.AnalyticsDisplayValue.SETTING
                    , AnalyticsLogic.AnalyticsTargetValue.ABOUT_US_BUTTON
                    , AnalyticsLogic.AnalyticsOperation.TAP);
            homeSettingCodeErrorParent.setVisibility(View.GONE);
            final Intent intent = new Intent(getContext(), SettingAboutUsActivity.class);
            startActivity(intent);
        }
    }

    @OnClick(R.id.home_setting_copyright_layout)
    void onClickCopyRightLayout(LinearLayout linearLayout) {
        if (isButtonEnabled) {
            isButtonEnabled = false;
            AnalyticsLogicImpl.getInstance().setOperationLog(
                    AnalyticsLogic.AnalyticsDisplayValue.SETTING
                    , AnalyticsLogic.AnalyticsTargetValue.COPYRIGHT_BUTTON
                    , AnalyticsLogic.AnalyticsOperation.TAP);
            homeSettingCodeErrorParent.setVisibility(View.GONE);
            Intent intent = new Intent(getContext(), SettingCopyrightActivity.class);
            startActivity(intent);
        }
    }

    /**
     * A tap on the error banner goes through onTouchEvent, which may hide the banner.
     */
    @OnClick(R.id.home_setting_code_error)
    public void onClickTextView(View view) {
        onTouchEvent();
    }

    /**
     * Collapses the app bar with animation; a Throwable is logged instead of being thrown on the
     * main thread.
     */
    private final Runnable hideToolbarTask = new Runnable() {
        @Override
        public void run() {
            try {
                titleToolbar.setExpanded(false, true);
            } catch (Throwable t) {
                Log.w(LOG_TAG, "HomeSettingsFragment で生成したHandlerで例外が発生しました。アプリは継続します", t);
            }
        }
    };

    /**
     * Expands the app bar when it has been set up; before onViewCreated this does nothing.
     */
    @Override
    public void displayTitleToolBar() {
        if (titleToolbar != null) {
            titleToolbar.setExpanded(true, true);
        }
    }

    /**
     * Shows the stored status at once; updateAccountInfo redraws it when its background sync ends.
     */
    public void initDisplay() {
        homeSettingsScrollView.scrollTo(0, 0);
        updateAccountInfo();
        resetDisplay();
    }

    /**
     * Hides the soft keyboard, moves focus to the root layout and hides the tutorial. The banner
     * is hidden only when isErrorCodeDeleteEnable is true, and a false value is reset so the next
     * tap hides it. Always returns false.
     */
    private boolean onTouchEvent() {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(homeSettingsLayout.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        homeSettingsLayout.requestFocus();
        if (isErrorCodeDeleteEnable) {
            homeSettingCodeErrorParent.setVisibility(View.GONE);
        } else {
            isErrorCodeDeleteEnable = true;
        }
        hideTutorialInterface.hideTutorial();
        return false;
    }

    /**
     * Window y of the Wi‑Fi section title less the status bar height from getStatusBarHeight,
     * giving a position in the area below the status bar: y = 400 with a 60 px bar returns 340.
     */
    public int getMarginTopForTutorial() {
        int[] loc = new int[2];
        homeSettingWifiTitleLayout.getLocationInWindow(loc);
        return loc[1] - getStatusBarHeight(getActivity());
    }

    public int getDialogHeightForTutorial() {
        int[] location = new int[2];
        int[] loc = new int[2];
        homeSettingWifiTitleLayout.getLocationInWindow(location);
        return loc[1] - location[1];
    }

    /**
     * Runs the account-status refresh on a background thread and redraws the screen when it ends,
     * if the view is still there. Only a guest with a register type calls the API. Every exception
     * is logged and swallowed, so a failure leaves the stored status unchanged.
     */
    private void updateAccountInfo() {
        // The status is read and written through the shared Profile store, so redraws from other
        // paths see the same value.
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                // The inner catch logs a failed sync, and the outer catch silently drops anything
                // that escapes it, logging included.
                try {
                    try {
                        //ゲストかどうか
                        final boolean isGuest = Type.AccountStatus.getType(Profile.getUdefAccountStatus()).isGuest();
                        //プロフィール登録済みかどうか
                        final boolean isAuthFinished = Profile.getProfileUdefRegisterType() != null;

                        Log.d(LOG_TAG, "isGuest       = " + isGuest + ";\tProfile.getUdefAccountStatus()= " + Profile.getUdefAccountStatus());
                        Log.d(LOG_TAG, "isAuthFinished= " + isAuthFinished + ";\tProfile.getProfileUdefRegisterType()= " + Profile.getProfileUdefRegisterType());

                        // Only a guest whose register type is set triggers the API call; a
                        // registered user or a guest with no register type keeps the stored
                        // status.
                        if (isGuest && isAuthFinished) {
                            String applicationId = ApplicationIdUtil.getApplicationId();
                            String localCode = LocaleUtil.getLocale();
                            // Request time is the current device time formatted as yyyy/MM/dd
                            // HH:mm:ss.
                            String requestDatetime = DateUtil.format(new Date(), "yyyy/MM/dd HH:mm:ss");
                            ApiAccessorImpl apiAccessor = new ApiAccessorImpl();

                            SyncInfoVo voResponse = apiAccessor.callSyncInfo(applicationId, localCode, requestDatetime);

                            // 結果コードが OK で userInfo がある場合のみ Profile を更新する
                            if (Type.ApiResultCode.SUCCESS.getValue().equals(voResponse.getResultCode())
                                    && voResponse.getUserInfo() != null) {
                                // 取得した userInfo の StatusCodeを元に、Profileを更新する。
                                Profile.setUdefAccountStatus(voResponse.getUserInfo().getStatusCode());
                                // Written only when the result code is SUCCESS and userInfo is
                                // present; otherwise the stored status stays as it was.
                                Profile.flush();
                            }

                            Log.d(LOG_TAG, "isGuest(2)    = " + isGuest + ";\tProfile.getUdefAccountStatus()= " + Profile.getUdefAccountStatus());
                        }


                    } catch (Throwable t) {
                        Log.w(LOG_TAG, "ユーザステータス更新に失敗しました。", t);
                    }

                } catch (Throwable tx) {
                    // NOOP
                }

                return null;
            }

            // The fragment's view may be gone by the time the sync ends, so the redraw runs only
            // while getView() is not null.
            @Override
            protected void onPostExecute(Void result) {
                if (getView() != null) {
                    resetDisplay();
                }
            }
        }.execute();
    }

    /**
     * Picks the header style from the stored account status. A guest gets the guest label and gray
     * frame, and the name and picture keep whatever was shown before. Any other status gets the
     * profile label, light blue frame and the stored name and picture.
     */
    private void resetDisplay() {
        final Type.AccountStatus accountType = Type.AccountStatus.getType(Profile.getUdefAccountStatus());
        //未設定のプロファイル情報を保持 <アカウント未設定状態>
        if (accountType.isGuest()) {
            //未設定のみアイコンとNameを設定する
            userTypeText.setText(LocalizeUtil.localizable("Iwzr032"));
            homeSettingIconFrame.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.icon_frame_drawable_gray, null));
        }
        //プロファイル身分証認証<プロフィール設定状態>
        else {
            userTypeText.setText(LocalizeUtil.localizable("Istg053"));
            homeSettingIconFrame.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.icon_frame_drawable_lightblue, null));
            nickName = Profile.getProfileUdefNickName();
            picturePath = Profile.getProfileUdefPicturePath();
            // A blank stored nickname leaves the name text already on screen.
            if (StringUtil.isNotBlank(nickName)) {
                homeSettingUserName.setText(nickName);
            }
            // Here the path is tested for blank before the file check; a blank path or a missing
            // file shows the default photo_000 image.
            if (StringUtil.isNotBlank(picturePath) && FileUtil.isExisting(picturePath)) {

                homeSettingIconImageView.setImageBitmap(BitmapFactory.decodeFile(FileUtil.getContentsFullPath(picturePath)));

            } else {
                homeSettingIconImageView.setImageResource(R.drawable.photo_000);
            }
        }
    }
}
