package jp.ne.wi2.tjwifi.kotlin

import jp.ne.wi2.tjwifi.common.consts.Type

/**
 * BaseResponseVo
 *
 * 基本response値オブジェクト
 *
 */
open class BaseResponseVo(
        /** 結果コード */
        var resultCode: String) : BaseVo() {

    /** ApiResultCode */
    var apiResultCode: Type.ApiResultCode = Type.ApiResultCode.getType(this.resultCode)
}
