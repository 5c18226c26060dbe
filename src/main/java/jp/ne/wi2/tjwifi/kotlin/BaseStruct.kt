package jp.ne.wi2.tjwifi.kotlin

import jp.ne.wi2.tjwifi.common.util.MappingUtil

/**
 * BaseStruct
 *
 * 変換メソッドをまとめたオブジェクト
 *
 */
interface BaseStruct {

    /**
     * 自身のオブジェクト情報をDictionary形式に変換したものを返す
     *
     * @return HashMap<String, Any>
     */
    fun toDictionary(): HashMap<String, out Any?>

    /**
     * 自身のオブジェクト情報をJson形式に変換したものを返す
     *
     * @return String
     */
    fun toJsonString(): String {
        // Default JSON form goes through MappingUtil, so implementers only write toDictionary.
        return MappingUtil.transformBeanToJson(this).toString()
    }
}
