/*
 * Error result for the SNS screen. It is always built with BaseDto.FLAG_OFF and a null result
 * code, plus the error cause string.
 */
package jp.ne.wi2.tjwifi.service.facade.dto.setting;

import jp.ne.wi2.tjwifi.service.facade.dto.base.BaseDto;
import jp.ne.wi2.tjwifi.service.facade.dto.base.BaseResultDto;

/**
 * SNS画面表示のエラー結果を格納するDTO
 */
public class SnsErrorResultDto extends BaseResultDto {
    private static final long serialVersionUID = -7830957640373916372L;

    private String errorCause;

    /**
     * errorCause is stored as given and may be null.
     */
    public SnsErrorResultDto(String errorCause) {
        super(BaseDto.FLAG_OFF, null);
        this.errorCause = errorCause;
    }

    public String getErrorCause() {
        return errorCause;
    }
    public void setErrorCause(String errorCause) {
        this.errorCause = errorCause;
    }
}
