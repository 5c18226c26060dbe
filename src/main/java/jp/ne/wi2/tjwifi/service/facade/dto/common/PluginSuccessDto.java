/*
 * Success result for plugin callbacks. Both constructors pass BaseDto.FLAG_ON with a null result
 * code, and the message is optional.
 */
package jp.ne.wi2.tjwifi.service.facade.dto.common;

import jp.ne.wi2.tjwifi.service.facade.dto.base.BaseDto;
import jp.ne.wi2.tjwifi.service.facade.dto.base.BaseResultDto;

/**
 * プラグインの成功結果を格納するDTO
 */
public class PluginSuccessDto extends BaseResultDto {
    private static final long serialVersionUID = -2306175812236014652L;

    private String message;

    public PluginSuccessDto() {
        super(BaseDto.FLAG_ON, null);
    }

    /**
     * The message is stored as given and may be null. The no-argument constructor leaves it null.
     */
    public PluginSuccessDto(String message) {
        super(BaseDto.FLAG_ON, null);
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
