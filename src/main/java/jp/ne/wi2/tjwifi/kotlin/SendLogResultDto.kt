/*
 * Wraps an API result code and passes it unchanged to BaseResultDto's constructor.
 */
package jp.ne.wi2.tjwifi.kotlin

import jp.ne.wi2.tjwifi.common.consts.Type

class SendLogResultDto (resultCode: Type.ApiResultCode) :
    BaseResultDto(resultCode) {
}
