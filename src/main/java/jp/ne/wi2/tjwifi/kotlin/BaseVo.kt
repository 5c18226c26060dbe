package jp.ne.wi2.tjwifi.kotlin

/**
 * BaseVo
 *
 * 基本値オブジェクト
 *
 */
open class BaseVo
