/*
 * Copies a TipsVo into read-only fields for saving, renaming some source fields (iconPath,
 * transType, displayType), and derives a local cache file path for the tip's icon.
 */
package jp.ne.wi2.tjwifi.kotlin

import java.net.URI

import jp.ne.wi2.tjwifi.service.logic.vo.api.TipsVo

/**
 * Tipsデータ保存用VO
 */
class TipsSaveVo(src: TipsVo) {

    val languageCode: String
    val title: String
    val iconImageUrl: String
    val category: String
    val description: String
    val targetKbn: String
    val viewKbn: String
    val url: String
    val iconImagePath: String

    init {
        languageCode = src.langCode
        title = src.title
        iconImageUrl = src.iconPath
        category = src.category
        description = src.description
        targetKbn = src.transType
        viewKbn = src.displayType
        url = src.url
        // This must stay after the iconImageUrl assignment, because createImageFilePath reads that
        // field.
        iconImagePath = createImageFilePath()
    }

    private fun createImageFilePath(): String {
        // A blank icon URL gives an empty path instead of being parsed as a URI.
        if(iconImageUrl.isNullOrBlank()) return ""
        return "${SystemUtil.getCacheDir()}/tips${URI(iconImageUrl).path}"
    }
}
