/*
 * Result of a map file operation. It holds the success flag chosen by the caller and an error
 * cause string.
 */
package jp.ne.wi2.tjwifi.service.facade.dto.content;

import jp.ne.wi2.tjwifi.service.facade.dto.base.BaseResultDto;

/**
 * Wi-Fiマップファイル操作（ダウンロード、キャンセル、削除）の結果を格納するDTO
 */
public class WifiMapFileResultDto extends BaseResultDto {
    private static final long serialVersionUID = 2167015431276592780L;

    // エラー理由
    private String errorCause;

    /**
     * successFlag is passed to BaseResultDto, and resultCode is always passed as null.
     */
    public WifiMapFileResultDto(String successFlag, String errorCause) {
        super(successFlag, null);
        this.errorCause = errorCause;
    }

    public String getErrorCause() {
        return errorCause;
    }
    public void setErrorCause(String errorCause) {
        this.errorCause = errorCause;
    }
}
