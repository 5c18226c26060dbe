/*
 * Holds one account's status code, luid, epid, contact id, expiration date and last registered GCM
 * registration id, and writes them to and reads them from a JSONObject keyed by the KEY_
 * constants. The WISPr user name and password are kept in static fields that are mirrored in the
 * default SharedPreferences under "UserName" and "UserPassword", so every instance shares one
 * pair. The no-arg constructor reloads that pair, and the two credential setters write it back.
 * Three update methods apply API response objects to the account. When a status response changes
 * either credential, the Wi2EAP Wi-Fi configuration is removed and set up again.
 */
package jp.ne.wi2.tjwifi.service.logic.core;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.io.Serializable;
import java.util.Date;

import jp.ne.wi2.tjwifi.TjwifiApp;
import jp.ne.wi2.tjwifi.common.consts.Type;
import jp.ne.wi2.tjwifi.common.log.LLM;
import jp.ne.wi2.tjwifi.common.log.Log;
import jp.ne.wi2.tjwifi.common.util.ApplicationIdUtil;
import jp.ne.wi2.tjwifi.common.util.CryptUtil;
import jp.ne.wi2.tjwifi.common.util.DateUtil;
import jp.ne.wi2.tjwifi.common.util.JsonUtil;
import jp.ne.wi2.tjwifi.common.util.NumberUtil;
import jp.ne.wi2.tjwifi.common.util.StringUtil;
import jp.ne.wi2.tjwifi.common.util.WifiUtil;
import jp.ne.wi2.tjwifi.kotlin.SettingFacadeDefaultImpl;
import jp.ne.wi2.tjwifi.service.logic.vo.api.AccountRegisterVo;
import jp.ne.wi2.tjwifi.service.logic.vo.api.AccountStatusVo;
import jp.ne.wi2.tjwifi.service.logic.vo.api.AccountSubscribeVo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * i2Account.
 *
 */
public class I2Account implements Serializable {

    /**
     * LOG_TAG
     */
    private static final String LOG_TAG = I2Account.class.getSimpleName();

    /**
     * KEY_ACCOUNT_STATUS_CODE
     */
    private static final String KEY_ACCOUNT_STATUS_CODE = "accountStatusCode";

    /**
     * KEY_LUID
     */
    private static final String KEY_LUID = "luid";

    /**
     * KEY_EPID
     */
    private static final String KEY_EPID = "epid";

    /**
     * KEY_WISPR_USER_NAME
     */
    private static final String KEY_WISPR_USER_NAME = "wisprUserName";

    /**
     * KEY_WISPR_PASSWORD
     */
    private static final String KEY_WISPR_PASSWORD = "wisprPassword";

    /**
     * KEY_CONTACT_ID
     */
    private static final String KEY_CONTACT_ID = "contactId";

    /**
     * KEY_EXPIRATION_DATE
     */
    private static final String KEY_EXPIRATION_DATE = "expirationDate";

    /**
     * KEY_LAST_REGISTERED_GCM_REGISTRATION_ID
     */
    private static final String KEY_LAST_REGISTERED_GCM_REGISTRATION_ID = "lastRegisteredGcmRegistrationId";

    /**
     * serialVersionUID
     */
    private static final long serialVersionUID = -6436686823773641297L;

    /**
     * accountStatusCode(アカウントのステータス)
     */
    private String accountStatusCode;

    /**
     * luid
     */
    private String luid;

    /**
     * epid
     */
    private String epid;

    /**
     * wisprUserName(ユーザー名)
     */
    private static String wisprUserName;

    /**
     * wisprPassword(パスワード)
     */
    private static String wisprPassword;

    /**
     * contactId
     */
    private String contactId;

    /**
     * expirationDate(有効期限)
     */
    private Date expirationDate;

    /**
     * lastRegisteredGCMRegistrationId
     */
    private String lastRegisteredGCMRegistrationId;

    /**
     * コンストラクタ
     */
    public I2Account() {
        // Only the shared credential pair is loaded here, with "" when a key is missing; every
        // other field stays null until it is set, and getLuid derives luid when it is first asked
        // for.
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(TjwifiApp.getContext());
        I2Account.wisprUserName = sharedPref.getString("UserName", "");
        I2Account.wisprPassword = sharedPref.getString("UserPassword", "");
    }

    /**
     * コンストラクタ
     *
     * @param jsonObject data
     */
    public I2Account(JSONObject jsonObject) {
        setAccountStatusCode(JsonUtil.getString(jsonObject, KEY_ACCOUNT_STATUS_CODE));
        setLuid(JsonUtil.getString(jsonObject, KEY_LUID));
        setEpid(JsonUtil.getString(jsonObject, KEY_EPID));
        // The credential setters also update the static fields and the preferences, so loading a
        // JSON record replaces the pair that every other instance sees.
        setWisprUserName(JsonUtil.getString(jsonObject, KEY_WISPR_USER_NAME));
        setWisprPassword(JsonUtil.getString(jsonObject, KEY_WISPR_PASSWORD));
        setContactId(JsonUtil.getString(jsonObject, KEY_CONTACT_ID));
        // A missing or non-positive value means "no expiration": toJSONObject drops the key when
        // the date is null, and reading that JSON again gives the default 0L, which brings back
        // null.
        final long expireDate = JsonUtil.getLong(jsonObject, KEY_EXPIRATION_DATE, 0L);
        if (expireDate > 0) {
            setExpirationDate(new Date(expireDate));
        } else {
            setExpirationDate(null);
        }
        setLastRegisteredGCMRegistrationId(JsonUtil.getString(jsonObject, KEY_LAST_REGISTERED_GCM_REGISTRATION_ID));
        LLM.getInstace().writeEPID(getEpid());
    }

    /**
     * jsonObjectに変換
     *
     * @return json
     */
    public JSONObject toJSONObject() {
        JSONObject obj = new JSONObject();
        try {
            obj.put(KEY_ACCOUNT_STATUS_CODE, accountStatusCode);
            obj.put(KEY_LUID, luid);
            obj.put(KEY_EPID, epid);
            // These come from the static fields, so the JSON holds the pair currently shared by
            // all instances, not a value owned by this object.
            obj.put(KEY_WISPR_USER_NAME, wisprUserName);
            obj.put(KEY_WISPR_PASSWORD, wisprPassword);
            obj.put(KEY_CONTACT_ID, contactId);
            if (expirationDate != null) {
                obj.put(KEY_EXPIRATION_DATE, expirationDate.getTime());
            } else {
                // JSONObject.put with a null value removes the mapping, so the key is left out
                // rather than stored as null.
                obj.put(KEY_EXPIRATION_DATE, null);
            }
            obj.put(KEY_LAST_REGISTERED_GCM_REGISTRATION_ID, lastRegisteredGCMRegistrationId);
        } catch(JSONException e) {
            // The object is still returned after logging, with only the keys written before the
            // failure.
            Log.e(LOG_TAG, e.getMessage(), e);
        }
        return obj;
    }

    /**
     * API「AccountAPI」のレスポンス情報を元に、i2Accountオブジェクトを更新します。
     *
     * @param response アカウントAPIレスポンス
     */
    public void updateWithAccountAPIStatusResponse(AccountStatusVo response) {
        if (response.isSuccess()) {
            if (StringUtil.isNotBlank(response.getStatusCode())) {
                setAccountStatusCode(response.getStatusCode());
            }
            String userId = response.getUserName();
            // A blank value counts as unchanged (true) and the setter is not called; otherwise the
            // setter returns true only when the value from CryptUtil.encrypt equals the stored
            // one, so false means the credential changed.
            boolean setUserName = StringUtil.isBlank(userId) || setWisprUserName(CryptUtil.encrypt(userId));
            String password = response.getPassword();
            boolean setPassword = StringUtil.isBlank(password) || setWisprPassword(CryptUtil.encrypt(password));
            // Unlike the status code, the contact id is replaced even when the response value is
            // blank.
            setContactId(response.getContactId());
            // Expiration is a count of seconds from now: "3600" gives now plus 3,600,000 ms.
            // Multiplying by 1000L makes the product a long, so large counts do not wrap at the
            // int range.
            if (!StringUtil.isBlank(response.getExpiration())) {
                Date now = DateUtil.now();
                setExpirationDate(new Date(now.getTime() + NumberUtil.toInt(response.getExpiration()) * 1000L));
            }
            // If either credential changed, the old config is removed first, so that
            // setupWi2WifiConfig builds a fresh one with the new pair.
            if (!(setPassword && setUserName)) {
                WifiUtil.removeWifiConfig(Type.Wi2Wifi.Wi2EAP.toString());
                //ID/PASS変更時はWi-Fi設定を削除して再設定を行う
                new SettingFacadeDefaultImpl().setupWi2WifiConfig();
            }
        }
    }

    /**
     * API「AccountAPI」のレスポンス情報を元に、i2Accountオブジェクトを更新します。
     *
     * @param response アカウントAPIレスポンス
     */
    public void updateWithAccountAPISubscribeResponse(AccountSubscribeVo response) {
        // Success here is a result-code comparison, not isSuccess(). This path leaves the
        // expiration alone, ignores the setter return values and never resets the Wi-Fi
        // configuration.
        if (Type.ApiResultCode.SUCCESS.getValue().equals(response.getResultCode())) {
            if (StringUtil.isNotBlank(response.getAccountInfo().getStatusCode())) {
                setAccountStatusCode(response.getAccountInfo().getStatusCode());
            }
            String name = response.getAccountInfo().getUsername();
            if (!StringUtil.isBlank(name)) {
                setWisprUserName(CryptUtil.encrypt(name));
            }
            String pass = response.getAccountInfo().getPassword();
            if (!StringUtil.isBlank(pass)) {
                setWisprPassword(CryptUtil.encrypt(pass));
            }
            setContactId(response.getAccountInfo().getContactId());
        }
    }

    /**
     * API「AccountRegisterAPI」のレスポンス情報を元に、i2Accountオブジェクトを更新します。
     *
     * @param gcmRegistrationId GCMの登録済みのidを指定
     * @param response API「AccountRegisterAPI」レスポンス
     */
    public void updateWithAccountAPIRegisterResponse(String gcmRegistrationId, AccountRegisterVo response) {
        if (response.isSuccess()) {
            // On a failed response nothing changes, so the last registered id still names the
            // previous successful registration.
            setLastRegisteredGCMRegistrationId(gcmRegistrationId);
            setEpid(response.getEpid());
            LLM.getInstace().writeEPID(response.getEpid());
        }
    }

    /**
     * accountStatusCodeを取得します。
     *
     * @return accountStatusCode
     */
    public String getAccountStatusCode() {
        return accountStatusCode;
    }

    /**
     * accountStatusCodeを設定します。
     *
     * @param accountStatusCode accountStatusCode
     */
    public void setAccountStatusCode(String accountStatusCode) {
        this.accountStatusCode = accountStatusCode;
    }

    /**
     * luidを取得します。
     *
     * @return luid
     */
    public String getLuid() {
        // A blank luid is replaced by the md5 of the application id and cached in the field.
        // toJSONObject reads the field directly, so the derived value is saved only after this
        // getter has run once.
        if (StringUtil.isBlank(luid)) {
            luid = CryptUtil.md5(ApplicationIdUtil.getApplicationId());
        }
        return luid;
    }

    /**
     * luidを設定します。
     *
     * @param luid luid
     */
    public void setLuid(String luid) {
        this.luid = luid;
    }

    /**
     * epidを取得します。
     *
     * @return epid
     */
    public String getEpid() {
        return epid;
    }

    /**
     * epidを設定します。
     *
     * @param epid epid
     */
    public void setEpid(String epid) {
        this.epid = epid;
    }

    /**
     * wisprUserNameを取得します。
     *
     * @return wisprUserName
     */
    public String getWisprUserName() {
        return wisprUserName;
    }

    /**
     * wisprUserNameを設定します。
     *
     * @param wisprUserName wisprUserName
     * @return 空でなく、設定前の値と同じ場合true
     */
    public boolean setWisprUserName(String wisprUserName) {
        // An empty value returns false and changes nothing. The comparison is made against the
        // static value before it is overwritten. The value is then stored in both the static field
        // and the preferences, and apply() writes to storage in the background.
        if (wisprUserName.isEmpty()) {
            return false;
        }
        boolean isSame = wisprUserName.equals(getWisprUserName());
        I2Account.wisprUserName = wisprUserName;
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(TjwifiApp.getContext());
        SharedPreferences.Editor editor = sharedPref.edit();
        if (!wisprUserName.isEmpty()) {
            editor.putString("UserName", wisprUserName);
        }
        editor.apply();
        return isSame;
    }

    /**
     * wisprPasswordを取得します。
     *
     * @return wisprPassword
     */
    public String getWisprPassword() {
        return wisprPassword;
    }

    /**
     * wisprPasswordを設定します。
     *
     * @param wisprPassword wisprPassword
     * @return 空でなく、設定前の値と同じ場合true
     */
    public boolean setWisprPassword(String wisprPassword) {
        // Same contract as setWisprUserName: false on empty, otherwise true only when the new
        // value equals the stored one, and the value is mirrored under "UserPassword".
        if (wisprPassword.isEmpty()) {
            return false;
        }
        boolean isSame = wisprPassword.equals(getWisprPassword());
        I2Account.wisprPassword = wisprPassword;
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(TjwifiApp.getContext());
        SharedPreferences.Editor editor = sharedPref.edit();
        if (!wisprPassword.isEmpty()) {
            editor.putString("UserPassword", wisprPassword);
        }
        editor.apply();
        return isSame;
    }

    /**
     * contactIdを取得します。
     *
     * @return contactId
     */
    public String getContactId() {
        return contactId;
    }

    /**
     * contactIdを設定します。
     *
     * @param contactId contactId
     */
    public void setContactId(String contactId) {
        this.contactId = contactId;
    }

    /**
     * expirationDateを取得します。
     *
     * @return expirationDate
     */
    @SuppressFBWarnings("EI_EXPOSE_REP")
    public Date getExpirationDate() {
        // Returns the Date instance held by the field, so a caller that changes it changes this
        // account's expiration.
        return expirationDate;
    }

    /**
     * expirationDateを設定します。
     *
     * @param expirationDate expirationDate
     */
    @SuppressFBWarnings("EI_EXPOSE_REP2")
    public void setExpirationDate(Date expirationDate) {
        this.expirationDate = expirationDate;
    }

    /**
     * @return lastRegisteredGCMRegistrationId
     */
    public String getLastRegisteredGCMRegistrationId() {
        return lastRegisteredGCMRegistrationId;
    }

    /**
     * @param lastRegisteredGCMRegistrationId セットする lastRegisteredGCMRegistrationId
     */
    public void setLastRegisteredGCMRegistrationId(String lastRegisteredGCMRegistrationId) {
        this.lastRegisteredGCMRegistrationId = lastRegisteredGCMRegistrationId;
    }
}
