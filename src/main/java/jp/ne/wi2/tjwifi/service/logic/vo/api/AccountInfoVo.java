/*
 * Account details parsed from an API response: status code, contact id, user name, password and
 * upgrade flag, each read as a string from the JSON key of the same name.
 */
package jp.ne.wi2.tjwifi.service.logic.vo.api;

import jp.ne.wi2.tjwifi.common.consts.Type;
import jp.ne.wi2.tjwifi.common.util.JsonUtil;
import jp.ne.wi2.tjwifi.service.logic.vo.base.BaseApiResponseVo;

import org.json.JSONObject;

/**
 * アカウント情報VO
 */
public class AccountInfoVo extends BaseApiResponseVo {
    /**
     *　状態コード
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
     * アップグレード
     */
    private String upgraded;

    /**
     * コンストラクター
     *
     * @param responseObject responseObject
     */
    public AccountInfoVo(JSONObject responseObject) {
        super(responseObject);

        // These keys are camelCase (statusCode, contactId, userName), unlike the snake_case keys
        // that AccountStatusVo reads.
        this.statusCode = JsonUtil.getString(responseObject,"statusCode");
        this.contactId = JsonUtil.getString(responseObject,"contactId");
        this.userName = JsonUtil.getString(responseObject,"userName");
        this.password = JsonUtil.getString(responseObject,"password");
        this.upgraded = JsonUtil.getString(responseObject,"upgraded");
    }

    /**
     * コンストラクター
     *
     * @param exception exception
     */
    public AccountInfoVo(Exception exception) {
        // Built from an exception, every account field stays null.
        super(exception);
    }

    @Override
    public boolean isSuccess(){
        // Success means the result code exactly equals SUCCESS; statusCode plays no part in it.
        return Type.ApiResultCode.SUCCESS.getValue().equals(super.getResultCode());
    }

    /**
     * 状態コードゲッター
     * @return 状態コード
     */
    public String getStatusCode() {
        return statusCode;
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
     * ユーザ名ゲッター
     *
     * @return ユーザ名
     */
    public String getUsername() {
        return this.userName;
    }

    /**
     * パスワードゲッター
     *
     * @return パスワード
     */
    public String getPassword() {
        return password;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("AccountInfoVo{");
        sb.append("statusCode='").append(statusCode).append('\'');
        sb.append(", contactId='").append(contactId).append('\'');
        sb.append(", userName='").append(userName).append('\'');
        // The password is printed as **** when present and as null when absent, so the text never
        // contains its value.
        sb.append(", password='").append(password == null ? null : "****").append('\'');
        sb.append(", upgraded='").append(upgraded).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
