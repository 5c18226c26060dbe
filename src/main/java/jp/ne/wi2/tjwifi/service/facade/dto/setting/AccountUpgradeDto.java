/*
 * Outcome of an account upgrade. It carries the base success flag and result code, plus an error
 * code and an error cause.
 */
package jp.ne.wi2.tjwifi.service.facade.dto.setting;

import jp.ne.wi2.tjwifi.service.facade.dto.base.BaseResultDto;

/**
 * 有料会員登録（アカウントアップグレード）の結果を格納するDTO
 */
public class AccountUpgradeDto extends BaseResultDto {
    private static final long serialVersionUID = 1862347712493360265L;

    private String errorCode;
    private String errorCause;

    /**
     * All four values are stored as given. Nothing here checks that errorCode and errorCause agree
     * with successFlag.
     */
    public AccountUpgradeDto(String successFlag, String resultCode, String errorCode, String errorCause) {
        super(successFlag, resultCode);
        this.errorCode = errorCode;
        this.errorCause = errorCause;
    }

    public String getErrorCode() {
        return errorCode;
    }
    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }
    public String getErrorCause() {
        return errorCause;
    }
    public void setErrorCause(String errorCause) {
        this.errorCause = errorCause;
    }
}
