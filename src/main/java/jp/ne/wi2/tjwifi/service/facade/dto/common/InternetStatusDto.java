/*
 * Wraps a single internet-connected flag as a serializable value.
 */
package jp.ne.wi2.tjwifi.service.facade.dto.common;

import jp.ne.wi2.tjwifi.service.facade.dto.base.BaseDto;

/**
 * インターネット接続状態格納DTO
 */
public class InternetStatusDto extends BaseDto {
    private static final long serialVersionUID = -6697441538839460225L;
    /**
     * Kept as a String in BaseDto's flag style rather than a boolean; nothing here checks what
     * value it holds.
     */
    private String internetConnectedFlag;


    public InternetStatusDto(String internetConnectedFlag) {
        this.internetConnectedFlag = internetConnectedFlag;
    }

    // アクセサ
    public String getInternetConnectedFlag() {
        return internetConnectedFlag;
    }
    public void setInternetConnectedFlag(String internetConnectedFlag) {
        this.internetConnectedFlag = internetConnectedFlag;
    }
}
