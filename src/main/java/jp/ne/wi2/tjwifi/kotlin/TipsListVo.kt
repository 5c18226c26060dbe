/*
 * Holds one tips list entry as nine mutable string properties, all filled from the constructor
 * arguments.
 */
package jp.ne.wi2.tjwifi.kotlin

/**
 * Tips リスト VO
 */
class TipsListVo(
        name: String,
        title: String,
        iconImageUrl: String,
        iconFilePath: String,
        description: String,
        targetKbn: String,
        url: String,
        viewKbn: String,
        id: String) {

    var id = ""

    var name = ""

    var title = ""

    var iconImageUrl = ""

    var iconFilePath = ""

    var description = ""

    var targetKbn = ""

    var url = ""

    var viewKbn = ""

    /**
     * The empty-string initializers are replaced here, so after construction each property holds
     * exactly the argument passed for it.
     */
    init {
        this.name = name
        this.title = title
        this.iconImageUrl = iconImageUrl
        this.iconFilePath = iconFilePath
        this.description = description
        this.targetKbn = targetKbn
        this.url = url
        this.viewKbn = viewKbn
        this.id = id
    }
}
