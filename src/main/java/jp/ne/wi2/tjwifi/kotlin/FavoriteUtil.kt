/*
 * Maps the favorite color names "Red", "Blue" and "Orange", together with a clip flag, to an icon
 * code string or a UIColor. In every function a color match is checked before the clip flag, so a
 * colored item that is also clipped shows its color. A clip flag given as a string counts as set
 * only when it equals "T". The two-argument getUIColor spots a clip by the same literal that
 * getColorCode returns for clips, so those literals must stay identical.
 */
package jp.ne.wi2.tjwifi.kotlin

/**
 * お気に入り関連ユーティリティ.
 *
 */
class FavoriteUtil {
    companion object {

        /**
         * コード値を取得する。
         * @param color お気に入り色
         * @param clipFlag クリップフラグ
         * @return コード値
         */
        @JvmStatic fun getColorCode(color: String, clipFlag: String): String {
            // Only exactly "T" is true; "t", "F" and "" are all false.
            val cFlg = if (clipFlag == "T") true else false
            return getColorCode(color, cFlg)
        }

        /**
         * コード値を取得する。
         * @param color お気に入り色
         * @param clipFlag クリップフラグ
         * @return コード値
         */
        @JvmStatic fun getColorCode(color: String, clipFlag: Boolean): String {
            // Examples: ("Blue", true) returns the color code, since color is checked first; ("",
            // true) returns the clip code; ("Green", false) returns "".
            return when {
                // 色情報があればハートマーク
                color == "Red" || color == "Blue" || color == "Orange" -> "\\u{e903}"
                // クリップ済みかつ色情報なしであれば、BOOKMARKのコード値
                clipFlag -> "\\u{f0c6}"
                else -> ""
            }
        }

        /**
         * お気に入り色に応じた色情報を取得する。
         * @param word お気に入り色
         * @return 色情報
         */
        @JvmStatic fun getUIColor(word: String): UIColor {
            // Matching is exact and case-sensitive, so "red" or "" falls through to the gray
            // color.
            if (word == "Red") {
                // Red(お気に入り1)の場合、PointPink
                return ColorUtil.pointPink()
            } else if (word == "Blue") {
                // Blue(お気に入り2)の場合、PointBlue
                return ColorUtil.pointBlue()
            } else if (word == "Orange") {
                // Orange(お気に入り3)の場合、PointOrange
                return ColorUtil.pointOrange()
            } else {
                // 該当しない場合、BaseIconGray
                return ColorUtil.baseIconGray()
            }
        }

        /**
         * お気に入り色に応じた色情報を取得する。
         * @param colorWord お気に入り色
         * @param iconCode アイコンコード
         * @return 色情報
         */
        @JvmStatic fun getUIColor(colorWord: String, iconCode: String): UIColor {
            // The clip branch works only when iconCode equals the clip literal that getColorCode
            // returns; changing one without the other sends clipped items to gray.
            if (colorWord == "Red") {
                // Red(お気に入り1)の場合、PointPink
                return ColorUtil.pointPink()
            } else if (colorWord == "Blue") {
                // Blue(お気に入り2)の場合、PointBlue
                return ColorUtil.pointBlue()
            } else if (colorWord == "Orange") {
                // Orange(お気に入り3)の場合、PointOrange
                return ColorUtil.pointOrange()
            } else if (iconCode == "\\u{f0c6}") {
                // クリップされている場合、BaseBlue
                return ColorUtil.baseBlue()
            } else {
                // 該当しない場合
                return ColorUtil.baseIconGray()
            }
        }

        /**
         * お気に入りクリップ情報からアイコン色を取得する。
         * @param favoriteFolderName お気に入りフォルダ名
         * @param clipFlag クリップフラグ
         * @return アイコン色
         */
        @JvmStatic fun getUIColorByClipFlag(favoriteFolderName: String, clipFlag : String): UIColor {
            // Follows the same order as the other overloads, with the clip read from the "T" flag:
            // ("", "T") gives baseBlue, ("Orange", "T") gives pointOrange, and ("", "F") gives
            // gray.
            if (favoriteFolderName == "Red") {
                // Red(お気に入り1)の場合、PointPink
                return ColorUtil.pointPink()
            } else if (favoriteFolderName == "Blue") {
                // Blue(お気に入り2)の場合、PointBlue
                return ColorUtil.pointBlue()
            } else if (favoriteFolderName == "Orange") {
                // Orange(お気に入り3)の場合、PointOrange
                return ColorUtil.pointOrange()
            } else if (clipFlag == "T") {
                // Bookmarkされている場合、BaseBlue
                return ColorUtil.baseBlue()
            } else {
                // 該当しない場合
                return ColorUtil.baseIconGray()
            }
        }
    }
}
