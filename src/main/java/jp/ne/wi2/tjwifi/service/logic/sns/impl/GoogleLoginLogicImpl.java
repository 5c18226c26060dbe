/*
 * Singleton that runs Google sign-in through a GoogleApiClient and copies the signed-in user's
 * Google profile into Profile. login stores the callback, builds a client auto-managed by the
 * given FragmentActivity with the Plus and Google Sign-In APIs, and starts the sign-in screen with
 * request code 9001. getUserInfo must come after login, because it uses the client and callback
 * fields that login sets; it reads the current Person, saves profile fields and reports success or
 * failure to the callback. logout signs out and disconnects that shared client, and getUserInfo
 * calls it on every failure.
 */
package jp.ne.wi2.tjwifi.service.logic.sns.impl;

import android.app.Activity;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.plus.Plus;
import com.google.android.gms.plus.model.people.Person;

import java.util.Map;

import jp.ne.wi2.tjwifi.R;
import jp.ne.wi2.tjwifi.TjwifiApp;
import jp.ne.wi2.tjwifi.background.service.BackgroundService;
import jp.ne.wi2.tjwifi.common.consts.Type;
import jp.ne.wi2.tjwifi.common.log.Log;
import jp.ne.wi2.tjwifi.common.util.DateUtil;
import jp.ne.wi2.tjwifi.common.util.LocaleUtil;
import jp.ne.wi2.tjwifi.common.util.StringUtil;
import jp.ne.wi2.tjwifi.service.logic.core.Profile;
import jp.ne.wi2.tjwifi.service.logic.sns.LoginCallBack;

/**
 * Googleログインロジック実装クラスです
 */
public class GoogleLoginLogicImpl extends AbstractLoginLogic {
    /**
     * コネクションのために使う固定自然数です。
     */
    public static final int REQUEST_ID_GOOGLE_LOGIN = 9001;

    /**
     * singleton用オブジェクトインスタンス
     */
    private static volatile GoogleLoginLogicImpl instance = null;
    /**
     * Google Application Client ID
     */
    public static final String SERVER_CLIENT_ID = TjwifiApp.getContext().getString(R.string.google_service_client_id);
    /**
     * タグ
     */
    private static final String TAG = GoogleLoginLogicImpl.class.getName();

    /**
     * Google ApiClient
     */
    private GoogleApiClient googleApiClient;

    /**
     * ログインコールバック
     */
    private LoginCallBack loginCallBack;

    /**
     * 名前の文字数制限
     */
    private int nameLimit = 40;

    //下記はGoogleServiceの設定
    private final GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestScopes(new Scope("https://www.googleapis.com/auth/plus.login"))
            .requestScopes(new Scope("https://www.googleapis.com/auth/plus.me"))
            .requestEmail()
            .build();

    /**
     * singleton
     *
     * @return the instance
     */
    public static GoogleLoginLogicImpl getInstance() {
        // Returns an existing instance without taking the lock. A call that sees no instance
        // creates one under the class lock unless another call already has.
        if (instance != null) {
            return instance;
        }
        synchronized (GoogleLoginLogicImpl.class) {
            if (instance == null) {
                instance = new GoogleLoginLogicImpl();
            }
        }
        return instance;
    }

    /**
     * 外部からnewできない
     */
    private GoogleLoginLogicImpl() {
        // Private, so getInstance is the only place an instance is made.
        super();
    }

    /**
     * 認証処理を行います
     *  @param activity activity
     *
     */
    @Override
    public void login(Activity activity, LoginCallBack loginCallBack) {
        // The callback is kept before the connectivity check so that both the offline failure and
        // a later getUserInfo can report through it.
        this.loginCallBack = loginCallBack;
        if (!BackgroundService.isInternetConnected()) {
            // When offline, fail gets hasNickName false and SNS_LOGIN_ERROR, and no sign-in screen
            // is started.
            loginCallBack.fail(false, Type.SnsResultCode.SNS_LOGIN_ERROR.getValue());
            return;
        }

        // The previous client is released from the activity first, because enableAutoManage throws
        // IllegalStateException if the activity already manages a client with the same id.
        if (googleApiClient != null) {
            // The activity must be a FragmentActivity; any other Activity fails here and in the
            // builder below with ClassCastException.
            googleApiClient.stopAutoManage((FragmentActivity)activity);
        }
        // The new client replaces the old one in the shared field, so getUserInfo and logout
        // always act on the client from the latest login.
        googleApiClient = new GoogleApiClient.Builder(activity)
                .enableAutoManage((FragmentActivity)activity, new GoogleApiClient.OnConnectionFailedListener() {
                    @Override
                    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
                        //作成しない限りエラーが出るのでからのインスタンス
                    }
                })
                .addApi(Plus.API)
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .build();
        // The sign-in result comes back to the activity's onActivityResult under
        // REQUEST_ID_GOOGLE_LOGIN.
        Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(googleApiClient);
        activity.startActivityForResult(signInIntent, REQUEST_ID_GOOGLE_LOGIN);
    }

    /**
     * ユーザ情報を保持する
     *
     * @return true:保持成功/false:保持失敗
     */
    @Override
    public boolean getUserInfo(Map<String, Object> extendMap) {
        // apiCall is signalled before anything else; if the device is offline, fail follows at
        // once with no apiEnd.
        loginCallBack.apiCall();
        if (!BackgroundService.isInternetConnected()) {
            loginCallBack.fail(false, Type.SnsResultCode.SNS_LOGIN_ERROR.getValue());
            return false;
        }
        //Google情報取得成功
        boolean loginSuccessFlag;
        //失敗時にコールバックへ渡すフラグ
        boolean userIdCanBeGetFlag = false;
        // This stays empty in the Japanese-locale branch, so that failure reaches the callback as
        // hasNickName true with an empty code.
        String errorCode = "";
        /*
         * Googleログイン情報取得
         */
        try {
            // Any exception here, including one from a client that login never built, lands in the
            // catch below as SNS_GET_INFO_ERROR.
            Person currentPerson = Plus.PeopleApi.getCurrentPerson(googleApiClient);
            if (currentPerson != null) {
                Log.d(TAG, "currentPerson: " + currentPerson);
                //日本人判定
                if (LocaleUtil.isJapanese() && !Profile.isForeignSim()) {
                    // A Japanese locale on a SIM that is not foreign is rejected before any
                    // profile data is saved.
                    Log.e(TAG, "日本人判定");
                    loginCallBack.apiEnd();
                    loginSuccessFlag = false;
                    userIdCanBeGetFlag = true;
                } else {
                    /*
                     * プロフィールの保存
                     */
                    setSNSDataSharedPreferences(currentPerson);
                    // Success is set only after every profile field has been stored and flushed;
                    // an exception inside that save goes to the catch instead.
                    loginSuccessFlag = true;
                }
            } else {
                //ユーザーID取得失敗
                loginSuccessFlag = false;
                // A null Person ends in fail(false, SNS_GET_INFO_ERROR).
                errorCode = Type.SnsResultCode.SNS_GET_INFO_ERROR.getValue();
            }
        } catch (Exception e) {
            Log.e(TAG, "ユーザ情報取得失敗", e);
            loginSuccessFlag = false;
            userIdCanBeGetFlag = false;
            errorCode = Type.SnsResultCode.SNS_GET_INFO_ERROR.getValue();
        }
        /*
         * ユーザーID取得失敗処理
         */
        if (!loginSuccessFlag) {
            //ログアウト処理
            logout();
            // On failure the Google session is signed out first, then apiEnd and fail are called
            // in that order; on success, success comes before apiEnd.
            loginCallBack.apiEnd();
            loginCallBack.fail(userIdCanBeGetFlag, errorCode);
        } else {
            loginCallBack.success();
            loginCallBack.apiEnd();
        }
        // The return value matches the callback that was just fired.
        return loginSuccessFlag;
    }

    /**
     * SNSから取得したデータをSharedPreferenceに保存します。
     *  @param currentPerson GoogleServiceよりログインしたユーザの個人情報
     */
    private void setSNSDataSharedPreferences(Person currentPerson) {
        // The email is stored as empty when the account name is null. The nickname is capped at
        // nameLimit characters, so a 45-character display name keeps its first 40, and a missing
        // display name becomes "Guest".
        Log.d(TAG, "ユーザ情報取得成功");

        // アドレス取得
        Profile.setProfileUdefMailAddress(StringUtil.nullToDefault(Plus.AccountApi.getAccountName(googleApiClient), ""));
        // 性別取得
        Type.SurveyGender gender;
        // Only MALE or FEMALE are stored and mark gender as usable; anything else leaves the
        // earlier stored gender and its flag as they were.
        if (currentPerson.hasGender()) {
            gender = toSurveyGender(currentPerson.getGender());
        } else {
            gender = Type.SurveyGender.NO_ANSWER;
        }
        if (gender != Type.SurveyGender.NO_ANSWER) {
            Profile.setProfileUdefGender(gender.getValue());
            Profile.setSnsProfileGenderInfoCanBeUse(true);
        }
        // ニックネーム
        Profile.setProfileUdefNickName(currentPerson.hasDisplayName() ? (currentPerson.getDisplayName().length() > nameLimit ? currentPerson.getDisplayName().substring(0, nameLimit) : currentPerson.getDisplayName()) : "Guest");
        // 年齢取得
        // yyyy-MM-dd
        Type.SurveyAge age = Type.SurveyAge.NO_ANSWER;
        String birthday = currentPerson.getBirthday();
        if (StringUtil.isNotBlank(birthday)) {
            // The birthday is parsed as yyyy-MM-dd, and the age is turned into a string for
            // SurveyAge.getType, so an age of 30 is looked up as "30"; NO_ANSWER leaves the stored
            // age unchanged.
            age = Type.SurveyAge.getType(String.valueOf(DateUtil.calcAge(DateUtil.parseDate(birthday, "yyyy-MM-dd"))));
        }
        if (age != Type.SurveyAge.NO_ANSWER) {
            Profile.setProfileUdefAge(age.getValue());
            Profile.setSnsProfileAgeInfoCanBeUse(true);
        }
        // 画像
        String pictureUrl = currentPerson.hasImage() ? (currentPerson.getImage().hasUrl() ? currentPerson.getImage().getUrl() : "") : "";
        // With no image or no URL the path is empty, so the stored picture path is overwritten
        // with "".
        String pictureUri = savePicture(pictureUrl);
        Profile.setProfileUdefPicturePath(pictureUri);
        // ACCESS_TOKEN
        String accessToken = Profile.getProfileUdefAccessToken();
        // SNS code and register type are both "G", and the SNS token is copied from the access
        // token already held in Profile rather than taken from Google.
        Profile.setProfileUdefSnsCode("G");
        Profile.setProfileUdefSnsToken(accessToken);
        // The whole Person text is kept as the other-profile value.
        Profile.setProfileUdefOtherProfile(currentPerson.toString());
        Log.d(TAG, "otherProfile:" + currentPerson.toString());
        Profile.setProfileUdefRegisterType("G");
        // A single flush at the end persists all the values set above.
        Profile.flush();
    }

    /**
     * 性別を変換する
     *
     * @param gender gender
     * @return 変換した性別
     */
    private static Type.SurveyGender toSurveyGender(int gender) {
        // Any value other than MALE or FEMALE maps to NO_ANSWER.
        switch (gender) {
            case Person.Gender.MALE:
                return Type.SurveyGender.MALE;
            case Person.Gender.FEMALE:
                return Type.SurveyGender.FEMALE;
            default:
                break;
        }
        return Type.SurveyGender.NO_ANSWER;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void logout() {
        // Before the first login there is no client, and logout does nothing.
        if (googleApiClient != null) {
            try {
                // A disconnected client is connected again before signOut and disconnected
                // afterwards; the client object stays in the field until the next login replaces
                // it.
                if (!googleApiClient.isConnected()) {
                    Log.i(TAG, "googleApi再接続完了");
                    googleApiClient.connect();
                }
                Auth.GoogleSignInApi.signOut(googleApiClient);
                Log.i(TAG, "ログアウト成功");
                googleApiClient.disconnect();
                Log.i(TAG, "googleApi切断完了");
            } catch (Exception e) {
                // Errors are logged as a warning and swallowed, so getUserInfo's failure path
                // still goes on to apiEnd and fail.
                Log.w(TAG, "ログアウトでエラーが発生！クライアントの初期化を行い処理を継続します。", e);
            }
        }
    }
}
