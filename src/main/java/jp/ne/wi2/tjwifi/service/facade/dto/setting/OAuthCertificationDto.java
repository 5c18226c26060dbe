/*
 * Wraps an authentication result string and derives the inherited success flag from it in the
 * constructor: only an exact match of SUCCESS yields "1", and every other value, including null
 * and the other listed codes, yields "0".
 */
package jp.ne.wi2.tjwifi.service.facade.dto.setting;

import jp.ne.wi2.tjwifi.service.facade.dto.base.BaseResultDto;

/**
 * Facadeで使用するOAuth認証情報を表すDto
 */
public class OAuthCertificationDto extends BaseResultDto {

    /** SerialVersionUID */
    private static final long serialVersionUID = 5341797852922480225L;

    public static final String SUCCESS = "success";
    public static final String FAILURE = "failure";
    public static final String WHITELIST_ERROR_BEFORE = "whitelist_error_before";
    public static final String WHITELIST_ERROR_AFTER = "whitelist_error_after";
    public static final String ERROR = "error";
    public static final String ERROR_AFTER = "error_after";
    public static final String ERROR_OFFLINE = "offline";
    public static final String BACK = "back";

    private String result;

    /**
     * コンストラクタ
     * @param result 認証結果
     */
    public OAuthCertificationDto(String result) {
        this.result = result;
        // Calling equals on the constant lets a null result take the "0" branch instead of
        // throwing, and the match is case-sensitive, so "Success" also gives "0".
        if (SUCCESS.equals(result)) {
            super.setSuccessFlag("1");
        } else {
            super.setSuccessFlag("0");
        }
    }

    /**
     * @return result
     */
    public String getResult() {
        return result;
    }

    /**
     * @param result セットする result
     */
    public void setResult(String result) {
        // The success flag is not recomputed here, so an object built with "failure" and then
        // given "success" still carries "0".
        this.result = result;
    }
}
