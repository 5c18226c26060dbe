package jp.ne.wi2.tjwifi.kotlin

import jp.ne.wi2.tjwifi.common.consts.Type

/**
 * BaseResultDto
 *
 * API実行結果DTOの基底クラス
 *
 */
open class BaseResultDto(
        /** API結果コード */
        val resultCode: Type.ApiResultCode)
