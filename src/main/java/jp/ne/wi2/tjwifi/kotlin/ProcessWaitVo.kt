/*
 * Holds one queued process in typed form. It can be built empty with defaults, from string fields,
 * or from a ProcessWait entity, whose JSON parameter and string flags it parses. toDictionary
 * flattens it back into a map keyed by property name.
 */
package jp.ne.wi2.tjwifi.kotlin

import jp.ne.wi2.tjwifi.common.util.BooleanUtil
import jp.ne.wi2.tjwifi.common.util.JsonUtil
import jp.ne.wi2.tjwifi.data.entity.table.ProcessWait

class ProcessWaitVo : BaseStruct {
    var id = ""
    var processCode = ""
    var priority = "1"
    var parameter: Map<String, String> = HashMap()
    /**
     * The default of true only applies to the no-argument constructor; both other constructors
     * give BooleanUtil.stringToBool a fallback of false.
     */
    var wifiOnlyFlag = true
    /**
     * A value of 0 stands in for a missing run time when built from an entity.
     */
    var processRunDatetime: Long = 0
    var wi2ApAllowFlag = false

    constructor() {}

    constructor(id: String,
                processCode: String,
                processRunDatetime: Long,
                priority: String,
                parameter: Map<String, String>,
                wi2ApAllowFlag: String,
                wifiOnlyFlag: String) {
        this.id = id
        this.processCode = processCode
        this.processRunDatetime = processRunDatetime
        this.priority = priority
        this.parameter = parameter
        this.wi2ApAllowFlag = BooleanUtil.stringToBool(wi2ApAllowFlag, false)
        this.wifiOnlyFlag = BooleanUtil.stringToBool(wifiOnlyFlag, false)
    }

    constructor(entity: ProcessWait) {
        this.id = entity.id
        this.processCode = entity.processCode
        // 万が一値が存在しない場合に NullPointerException が発生しないようにする。
        this.processRunDatetime = entity.processRunDatetime ?: 0
        this.priority = entity.priority
        // The entity keeps parameters as a JSON string, which is parsed here into a map.
        this.parameter = JsonUtil.jsonStringToMap(entity.parameter)
        this.wi2ApAllowFlag = BooleanUtil.stringToBool(entity.wi2ApAllowFlag, false)
        this.wifiOnlyFlag = BooleanUtil.stringToBool(entity.wifiOnlyFlag, false)
    }

    /**
     * Values keep their types: processRunDatetime stays a Long, the flags stay Booleans, and
     * parameter stays a nested map.
     */
    override fun toDictionary(): HashMap<String, Any> {
        val map = HashMap<String, Any>()
        map.put("id", id)
        map.put("processCode", processCode)
        map.put("processRunDatetime", processRunDatetime)
        map.put("priority", priority)
        map.put("parameter", parameter)
        map.put("wi2ApAllowFlag", wi2ApAllowFlag)
        map.put("wifiOnlyFlag", wifiOnlyFlag)
        return map
    }
}
