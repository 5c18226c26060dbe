/*
 * Error result for plugin callbacks. Both constructors pass BaseDto.FLAG_OFF with a null result
 * code, and the message is optional.
 */
package jp.ne.wi2.tjwifi.service.facade.dto.common;

import jp.ne.wi2.tjwifi.service.facade.dto.base.BaseDto;
import jp.ne.wi2.tjwifi.service.facade.dto.base.BaseResultDto;

/**
 * プラグインのエラー結果を格納するDTO（エラーコールバックで返す）
 */
public class PluginErrorDto extends BaseResultDto {
    private static final long serialVersionUID = 3719463361592304856L;

    private String message;

    public PluginErrorDto() {
        super(BaseDto.FLAG_OFF, null);
    }

    /**
     * The message is stored as given and may be null. The no-argument constructor leaves it null.
     */
    public PluginErrorDto(String message) {
        super(BaseDto.FLAG_OFF, null);
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
