/*
 * Holds one Wi-Fi map access point and flattens it through toDictionary, the BaseStruct method,
 * into a HashMap keyed by field name. The marker type is kept as its enum name, so "type" carries
 * a String.
 */
package jp.ne.wi2.tjwifi.kotlin

import jp.ne.wi2.tjwifi.common.consts.Type

/**
 * WiFiマップWiFiポイント情報
 *
 */
class WifiMapApDto(
        /** APID */
        var apid: String,
        /** 緯度 */
        var lat: Double,
        /** 経度 */
        var lng: Double,
        /** 補足説明 */
        var description: String,
        /** SSID(配列) */
        var ssids: ArrayList<String>,
        type: Type.MapMarkerType,
        /** サムネイル画像パス */
        var thumbnailPath: String = "",
        /** コンテンツサマリID */
        var contentsSummaryId: String = "") : BaseStruct {
    /** マーカータイプ */
    var type = type.name

    /**
     * Dictionary型への変換処理
     *
     * @return Dictionary形式の情報
     */
    override fun toDictionary(): HashMap<String, Any> {
        val dictionary = HashMap<String, Any>()
        dictionary["apid"] = apid
        dictionary["lat"] = lat
        dictionary["lng"] = lng
        dictionary["description"] = description
        dictionary["type"] = type
        dictionary["ssids"] = ssids
        // サムネイル画像
        if (!thumbnailPath.isBlank() && FileUtil.existsFile(thumbnailPath)) {
            dictionary["thumbnail"] = FileUtil.getContentsFullPath(thumbnailPath)
        }
        // コンテンツサマリーID
        if (!contentsSummaryId.isBlank()) {
            dictionary["contentsSummaryId"] = contentsSummaryId
        }
        return dictionary
    }
}
