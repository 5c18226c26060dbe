/*
 * Response for the status API: it reads code, contact_id, username, password, expiration and
 * upgraded from snake_case keys, and derives a result code itself when the response carries none,
 * so isSuccess works from that derived value. Setters let any field be changed after parsing.
 */
package jp.ne.wi2.tjwifi.service.logic.vo.api;

import jp.ne.wi2.tjwifi.common.consts.Type;
import jp.ne.wi2.tjwifi.common.util.BooleanUtil;
import jp.ne.wi2.tjwifi.common.util.JsonUtil;
import jp.ne.wi2.tjwifi.common.util.StringUtil;
import jp.ne.wi2.tjwifi.service.logic.vo.base.BaseApiResponseVo;

import org.json.JSONObject;

/**
 * STATUS APIクライアントVO
 */
public class AccountStatusVo extends BaseApiResponseVo {
    /**
     * 状態代码
     */
    private String statusCode;

    /**
     * 受信者
     */
    private String contactId;

    /**
     * ユーザ名
     */
    private String userName;

    /**
     * パスワード
     */
    private String password;

    /**
     * 更新
     */
    private Boolean upgraded;

    /**
     * 満期
     */
    private String expiration;

    /**
     * コンストラクター
     *
     * @param response response
     */
    public AccountStatusVo(String response) {
        // Built from a raw string, every field stays null, so isUpgraded reads false.
        super(response);
    }

    /**
     * コンストラクター
     *
     * @param responseObject responseObject
     */
    public AccountStatusVo(JSONObject responseObject) {
        super(responseObject);
        setStatusCode(JsonUtil.getString(responseObject, "code"));
        setContactId(JsonUtil.getString(responseObject, "contact_id"));
        setUserName(JsonUtil.getString(responseObject, "username"));
        setPassword(JsonUtil.getString(responseObject, "password"));
        setExpiration(JsonUtil.getString(responseObject, "expiration"));
        // The upgraded string is turned into a Boolean, with false passed as the default.
        setUpgraded(BooleanUtil.stringToBool(JsonUtil.getString(responseObject, "upgraded"), false));
        // APIレスポンスの成功・失敗をSTATUS_CODEで自前判定する
        if (StringUtil.isBlank(this.getResultCode())) {
            if (StringUtil.isNotBlank(getStatusCode())) {
                this.setResultCode(Type.ApiResultCode.SUCCESS.getValue());
            } else {
                this.setResultCode("ERROR_UNKNOWN");
            }
        }
    }

    /**
     * コンストラクター
     *
     * @param exception exception
     */
    public AccountStatusVo(Exception exception) {
        // Built from an exception, every field stays null, and upgraded reads false through
        // isUpgraded.
        super(exception);
    }

    @Override
    public boolean isSuccess() {
        // Only the exact SUCCESS value counts, including a SUCCESS set by the fallback in the JSON
        // constructor.
        return Type.ApiResultCode.SUCCESS.getValue().equals(getResultCode());
    }

    /**
     * 状態代码ゲッター
     *
     * @return 状態代码
     */
    public String getStatusCode() {
        return statusCode;
    }

    /**
     * 状態代码セッター
     *
     * @param statusCode statusCode
     */
    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }

    /**
     * 受信者ゲッター
     *
     * @return 受信者
     */
    public String getContactId() {
        return contactId;
    }

    /**
     * 受信者セッター
     *
     * @param contactId contactId
     */
    public void setContactId(String contactId) {
        this.contactId = contactId;
    }

    /**
     * ユーザ名ゲッター
     *
     * @return ユーザ名
     */
    public String getUserName() {
        return userName;
    }

    /**
     * ユーザ名セッター
     *
     * @param userName userName
     */
    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * パスワードゲッター
     *
     * @return パスワード
     */
    public String getPassword() {
        return password;
    }

    /**
     * パスワードセッター
     *
     * @param password password
     */
    public void setPassword(String password) {
        this.password = password;
    }

    /**
     * 期限ゲッター
     *
     * @return 期限
     */
    public String getExpiration() {
        return expiration;
    }

    /**
     * 期限セッター
     *
     * @param expiration 期限
     */
    public void setExpiration(String expiration) {
        this.expiration = expiration;
    }

    /**
     * 更新セッター
     *
     * @param upgraded 更新
     */
    public void setUpgraded(Boolean upgraded) {
        this.upgraded = upgraded;
    }

    /**
     * @return true:対象者 / false:非対象者
     */
    public boolean isUpgraded() {
        // A null Boolean, as left by the string and exception constructors, yields false here
        // instead of an unboxing NullPointerException.
        return this.upgraded != null && this.upgraded;
    }

}
