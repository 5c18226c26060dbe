/*
 * Wraps a COLOR value that defaults to WHITE, with a static factory for BLACK.
 */
package jp.ne.wi2.tjwifi.kotlin

/**
 * 色属性を保持します。
 */
class UIColor {

    companion object {

        @JvmStatic
        fun blackColor(): UIColor = UIColor(COLOR.BLACK)
    }

    var color = COLOR.WHITE

    constructor()
    constructor(color: COLOR) {
        this.color = color
    }
}
