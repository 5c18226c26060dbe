/*
 * Result DTO with no fields of its own; its constructor passes the result argument up as
 * BaseResultDto's success flag.
 */
package jp.ne.wi2.tjwifi.service.facade.dto.common;

import jp.ne.wi2.tjwifi.service.facade.dto.base.BaseResultDto;

public class SendLogResultDto extends BaseResultDto {
    private static final long serialVersionUID = -8152311340669379968L;

    public SendLogResultDto(String result, String resultCode) {
        super(result, resultCode);
    }
}
