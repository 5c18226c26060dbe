/*
 * Screen where the user enters an e-mail address for their profile. Validation runs on the IME
 * done or Enter action, on any touch that reaches the activity, and on the complete button, and
 * dispError shows the matching messages. A valid address on complete is saved to Profile, a
 * background addUserProcess task is queued, and the activity finishes with RESULT_OK. Both back
 * paths finish with result 0 and isSetItLater true. isButtonEnabled guards onClick against
 * re-entry and is reset in onResume.
 */
package jp.ne.wi2.tjwifi.presentation.activity.home;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import jp.ne.wi2.tjwifi.R;
import jp.ne.wi2.tjwifi.background.executor.ImmediateRestApiExecutorService;
import jp.ne.wi2.tjwifi.common.log.Log;
import jp.ne.wi2.tjwifi.common.util.FontUtil;
import jp.ne.wi2.tjwifi.common.util.LocalizeUtil;
import jp.ne.wi2.tjwifi.common.util.StringUtil;
import jp.ne.wi2.tjwifi.common.validation.Validator;
import jp.ne.wi2.tjwifi.kotlin.ProfileFacadeDefaultImpl;
import jp.ne.wi2.tjwifi.presentation.activity.home.base.HomeFragmentBaseActivity;
import jp.ne.wi2.tjwifi.service.logic.aws.AnalyticsLogic;
import jp.ne.wi2.tjwifi.service.logic.aws.impl.AnalyticsLogicImpl;
import jp.ne.wi2.tjwifi.service.logic.core.Profile;

public class RegisterMailAddressProfileActivity extends HomeFragmentBaseActivity {
    private static final String LOG_TAG = RegisterMailAddressProfileActivity.class.getSimpleName();

    FragmentManager fragmentManager;

    @BindView(R.id.register_profile_mail_layout)  LinearLayout registerProfileMailLayout;

    @BindView(R.id.register_profile_back_button)  TextView registerProfileBackButton;

    @BindView(R.id.register_profile_top_title)  TextView registerProfileTopTitle;

    @BindView(R.id.input_mail_address_top_message)  TextView inputMailAddressTopMessage;

    @BindView(R.id.input_mail_address_edit_text)  EditText inputMailAddressEditText;

    @BindView(R.id.input_mail_address_middle_message)  TextView inputMailAddressMiddleMessage;

    /**
     * Error container: dispError shows it, and a passing validation hides it again.
     */
    @BindView(R.id.email_error_parent)  RelativeLayout emailErrorParent;

    /**
     * The main mark and text report a blank or malformed address; the sub mark and text report the
     * length check.
     */
    @BindView(R.id.main_error_mark_mail)    TextView mainErrorMark;
    @BindView(R.id.main_error_text_mail)    TextView mainErrorText;
    @BindView(R.id.sub_error_mark_mail)    TextView subErrorMark;
    @BindView(R.id.sub_error_text_mail)    TextView subErrorText;

    @BindView(R.id.register_profile_complete_button)  TextView registerProfileCompleteButton;

    private static final int SLIDE_DELAY_TIME = 50;
    /**
     * Set false while onClick runs; a call that arrives while it is false returns without doing
     * anything.
     */
    private boolean isButtonEnabled = true;

    @Override
    protected void onResume() {
        super.onResume();
        // Re-enabled on every resume, so the buttons work again when the screen comes back into
        // view.
        isButtonEnabled = true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerActivityFinishReceiver();
        setContentView(R.layout.activity_register_profile);
        // Must follow setContentView, because the bound views are looked up in the content view it
        // creates.
        ButterKnife.bind(this);
        fragmentManager = getSupportFragmentManager();

        registerProfileBackButton.setTypeface(FontUtil.getTypefaceFromAssets(this));
        registerProfileTopTitle.setText(LocalizeUtil.localizable("Iwzr002"));
        inputMailAddressTopMessage.setText(LocalizeUtil.localizable("Iwzr005"));
        inputMailAddressEditText.setHint("sample@example.com");
        inputMailAddressEditText.setHintTextColor(getResources().getColor(R.color.color_base_darker_gray));
        inputMailAddressMiddleMessage.setText(LocalizeUtil.localizable("Iwzr034"));
        mainErrorMark.setTypeface(FontUtil.getTypefaceFromAssets(this));
        subErrorMark.setTypeface(FontUtil.getTypefaceFromAssets(this));
        registerProfileCompleteButton.setText(LocalizeUtil.localizable("Cwzr017"));

        inputMailAddressEditText.setOnEditorActionListener(new TextView.OnEditorActionListener(){
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Handles two cases: event null with IME_ACTION_DONE, from the soft keyboard's
                // done key, or any key event whose key code is Enter.
                if( ( (event==null) && (actionId==EditorInfo.IME_ACTION_DONE) ) || ((event!=null) && (event.getKeyCode()==KeyEvent.KEYCODE_ENTER))  ){
                    InputMethodManager imm = (InputMethodManager)getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

                    // Same check and display as the touch and complete paths: a valid address
                    // restores black text and hides the errors.
                    if(isValidateEmail()){
                        emailErrorParent.setVisibility(View.GONE);
                        inputMailAddressEditText.setTextColor(Color.BLACK);
                    }else{
                        dispError();
                    }
                }
                // Returning false leaves the editor's default handling of the action in place.
                return false;
            }
        });
        setBackGroundImage();

        sendBroadcast(new Intent("jp.ne.wi2.tjwifi.ON_CREATE_FINISH"));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.d(LOG_TAG, "onDestroy is called");
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        //キーボードUI閉じる
        InputMethodManager inputMethodManager = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
        // Android calls an activity's onTouchEvent only for touches that no view consumed, so
        // tapping outside the controls closes the keyboard and runs validation.
        inputMethodManager.hideSoftInputFromWindow(inputMailAddressEditText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

        //フォーカス解除（EditTextからLayoutに移す）
        registerProfileMailLayout.requestFocus();

        //入力チェック
        if(isValidateEmail()){
            emailErrorParent.setVisibility(View.GONE);
            inputMailAddressEditText.setTextColor(Color.BLACK);
        }else{
            dispError();
        }

        // Returning false marks the touch as not consumed.
        return false;
    }

    @OnClick({R.id.register_profile_back_button, R.id.register_profile_complete_button })
    public void onClick( View view ) {
        if (!isButtonEnabled) {
            return;
        }
        // Cleared before any work, so a nested call during this click is ignored.
        isButtonEnabled = false;
        Intent resultIntent = new Intent();
        switch (view.getId()) {
            case R.id.register_profile_back_button:
                // 戻るボタン押下
                AnalyticsLogicImpl.getInstance().setOperationLog(AnalyticsLogic.AnalyticsDisplayValue.INPUT_MAIL_ADDRESS, AnalyticsLogic.AnalyticsTargetValue.BACK_BUTTON, AnalyticsLogic.AnalyticsOperation.TAP);
                // The back button and onBackPressed() return result 0 (RESULT_CANCELED) with
                // isSetItLater true; only a saved address returns RESULT_OK.
                resultIntent = new Intent();
                resultIntent.putExtra("isSetItLater", true);
                setResult(0, resultIntent);
                finish();
                break;
            case R.id.register_profile_complete_button:
                // 完了ボタン押下
                if(isValidateEmail()){
                    AnalyticsLogicImpl.getInstance().setOperationLog(AnalyticsLogic.AnalyticsDisplayValue.INPUT_MAIL_ADDRESS, AnalyticsLogic.AnalyticsTargetValue.COMPLETE_BUTTON, AnalyticsLogic.AnalyticsOperation.TAP);
                    // The address is saved and the sync task is queued before the result is set
                    // and the activity finishes.
                    saveData();
                    setResult(RESULT_OK, resultIntent);
                    finish();
                }else{
                    // On an invalid address the screen stays open and only the error display
                    // changes.
                    dispError();
                }
                break;
            default :
                break;
        }
        // Reached on every path except the early return, so the next click is accepted once this
        // one has been handled.
        isButtonEnabled = true;
    }

    /**
     * プロファイルデータの保存
     */
    private void saveData() {
        String mailAddress = inputMailAddressEditText.getText().toString();

        // The register type is set to "Mail" only when it is blank, so an existing type is kept.
        if(StringUtil.isBlank(Profile.getProfileUdefRegisterType())) Profile.setProfileUdefRegisterType("Mail");
        Profile.setProfileUdefMailAddress(mailAddress);

        // Profile changes are flushed before the background addUserProcess task is queued.
        Profile.flush();

        Runnable task = new Runnable() {
            @Override
            public void run() {
                new ProfileFacadeDefaultImpl().addUserProcess();
            }
        };
        // Handed to ImmediateRestApiExecutorService.asyncRunTask; onClick does not wait for the
        // task before finishing.
        ImmediateRestApiExecutorService.asyncRunTask(task);
    }

    private void setBackGroundImage(){
        // The layout background is built from the back_enter_address drawable through the base
        // class convertImageToIcon.
        registerProfileMailLayout.setBackgroundDrawable(new BitmapDrawable(getResources(),convertImageToIcon(R.drawable.back_enter_address, 0.0)));
    }

    /**
     * The address is valid only when both the format check and the length check pass; the && skips
     * the length check once the format check fails.
     */
    private final boolean isValidateEmail(){
        return Validator.validateEmail(inputMailAddressEditText.getText().toString(), true)
                && Validator.validateEmailStringCount(inputMailAddressEditText.getText().toString());
    }

    private final void dispError(){
        // All four marks and texts are hidden first, so only messages for the current failures
        // stay visible.
        emailErrorParent.setVisibility(View.VISIBLE);
        inputMailAddressEditText.setTextColor(Color.RED);
        mainErrorText.setVisibility(View.GONE);
        mainErrorMark.setVisibility(View.GONE);
        subErrorText.setVisibility(View.GONE);
        subErrorMark.setVisibility(View.GONE);

        // A blank input shows only the main message, with its {0} placeholder filled with the
        // Istg003 text; replaceAll takes a regex, so the braces are escaped.
        if(inputMailAddressEditText.getText() == null || StringUtil.isBlank(inputMailAddressEditText.getText().toString())){
            mainErrorText.setText(LocalizeUtil.localizable("Wwzr006").replaceAll("\\{0\\}", LocalizeUtil.localizable("Istg003")));
            mainErrorMark.setVisibility(View.VISIBLE);
            mainErrorText.setVisibility(View.VISIBLE);
        }else{
            // The format and length checks are independent here, so an over-long malformed address
            // shows both the main and the sub message.
            if(!Validator.validateEmail(inputMailAddressEditText.getText().toString(), true)){
                mainErrorText.setText(LocalizeUtil.localizable("Wwzr004"));
                mainErrorMark.setVisibility(View.VISIBLE);
                mainErrorText.setVisibility(View.VISIBLE);
            }
            if(!Validator.validateEmailStringCount(inputMailAddressEditText.getText().toString())){
                // The limit shown in the message is the fixed text 255 and is not read from
                // Validator.
                subErrorText.setText(LocalizeUtil.localizable("Wwzr005").replace("{0}", "255"));
                subErrorMark.setVisibility(View.VISIBLE);
                subErrorText.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        Bundle extras = new Bundle();
        // Uses the same isSetItLater extra as the back button, placed through a Bundle.
        extras.putBoolean("isSetItLater", true);
        intent.putExtras(extras);
        // The result is set before super.onBackPressed finishes the activity, so the caller
        // receives it.
        setResult(0, intent);
        super.onBackPressed();
    }

}
