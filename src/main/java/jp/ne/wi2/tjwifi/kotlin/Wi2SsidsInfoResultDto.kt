package jp.ne.wi2.tjwifi.kotlin

/**
 * wi2 SSID 情報 API 実行結果 DTO
 */
class Wi2SsidsInfoResultDto(connectedWi2ApFlag: Boolean, detectedWi2ApFlag: Boolean) : BaseStruct {

    /** 現在端末が接続中の AP が wi2 であるか true: wi2, false それ以外 */
    var connectedWi2ApFlag: Boolean = false
    /** 接続可能な AP に wi2 が含まれているか true: 含まれている, false：含まれていない */
    var detectedWi2ApFlag: Boolean = false

    /**
     * Overwrites the false defaults with the constructor values.
     */
    init {
        this.connectedWi2ApFlag = connectedWi2ApFlag
        this.detectedWi2ApFlag = detectedWi2ApFlag
    }

    // ---- 実装ステップ１：構造体を JSON 形式に変換 ---- //

    override fun toJsonString(): String {
        return super<BaseStruct>.toJsonString()
    }

    // ---- 実装ステップ２：構造体を Dictionary に変換 ---- //

    override fun toDictionary(): HashMap<String, Any> {

        val result = HashMap<String, Any>()
        // Flags are stored as strings from flag2String, not as Booleans, so dictionary and JSON
        // consumers see that string form.
        result["connectedWi2ApFlag"] = flag2String(connectedWi2ApFlag)
        result["detectedWi2ApFlag"] = flag2String(detectedWi2ApFlag)

        return result
    }
}
