package jp.ne.wi2.tjwifi.kotlin

/**
 * WifiMapFileResultVo
 */
class WifiMapFileResultVo internal constructor(var successFlag: Boolean)
