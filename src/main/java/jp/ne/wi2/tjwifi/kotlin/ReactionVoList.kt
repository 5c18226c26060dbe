/*
 * Wraps a list of ReactionVo and exposes three conversions. Each conversion calls toDictionary on
 * every element in list order and gives the maps back as a list, serializes them to JSON with
 * Jackson, or returns them typed as dictionaries.
 */
package jp.ne.wi2.tjwifi.kotlin

import com.fasterxml.jackson.core.JsonProcessingException
import com.fasterxml.jackson.databind.ObjectMapper

class ReactionVoList(
        /** リアクションVoList */
        var reactionVoList: ArrayList<ReactionVo> = arrayListOf()
) {
    /**
     * Appends in order with no duplicate check.
     */
    fun append(vo: ReactionVo) {
        reactionVoList.add(vo)
    }

    /**
     * Any型のリストに変換する。
     *
     * @return ArrayList<Any>
     */
    fun toAny(): ArrayList<Any> {
        var result: ArrayList<Any> = arrayListOf()
        reactionVoList.forEach {
            result.add(it.toDictionary())
        }
        return result
    }

    /**
     * JsonStringに変換する。
     *
     * @return JsonString
     */
    @Throws(JsonProcessingException::class)
    fun toJsonString(): String {
        val vo: ArrayList<HashMap<String, Any>> = arrayListOf()
        reactionVoList.forEach {
            vo.add(it.toDictionary())
        }
        // A new ObjectMapper is built per call. The pre-built JSON reactionContent is serialized
        // as an ordinary string value.
        return ObjectMapper().writeValueAsString(vo)
    }

    /**
     * 型変換
     *
     * @return 辞書型のリスト
     */
    fun toList(): ArrayList<HashMap<String, Any>> {
        val list: ArrayList<HashMap<String, Any>> = arrayListOf()
        this.reactionVoList.forEach {
            list.add(it.toDictionary())
        }
        return list
    }
}
