/*
 * Holds an error ID and a result code as one serializable value.
 */
package jp.ne.wi2.tjwifi.service.facade.dto.account;

import jp.ne.wi2.tjwifi.service.facade.dto.base.BaseDto;

public class AccountApiErrorDto extends BaseDto {
    private static final long serialVersionUID = -5991296957559365713L;
    private String errorId;
    private String resultCode;

    /**
     * This is the only constructor, so each instance starts with both values given, though either
     * may be null and both can be replaced later.
     */
    public AccountApiErrorDto(String errorId, String resultCode){
        this.errorId = errorId;
        this.resultCode = resultCode;
    }

    // アクセサ
    public String getErrorId() {
        return errorId;
    }
    public void setErrorId(String errorId) {
        this.errorId = errorId;
    }
    public String getResultCode() {
        return resultCode;
    }
    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }
}
