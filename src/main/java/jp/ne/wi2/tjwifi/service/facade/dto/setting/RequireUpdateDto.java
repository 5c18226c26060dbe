/*
 * Has no fields of its own, so only the type of the object carries the notice.
 */
package jp.ne.wi2.tjwifi.service.facade.dto.setting;

import jp.ne.wi2.tjwifi.service.facade.dto.base.BaseDto;

/**
 * アカウント状態の更新要求を通知するDTO（BaseLocationTask.EXTRA_REQUIRE_UPDATE_KEYで送られる）
 */
public class RequireUpdateDto extends BaseDto {
    private static final long serialVersionUID = -1187513452473581126L;
}
