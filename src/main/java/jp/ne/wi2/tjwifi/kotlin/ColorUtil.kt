/*
 * Maps named UI roles to UIColor instances, each factory building a new UIColor from one COLOR
 * enum constant so callers never touch the raw Int values. The functions share no state and may be
 * called in any order.
 */
package jp.ne.wi2.tjwifi.kotlin

/**
 * ColorUtil
 *
 * プロジェクトで統一されたUicolor用のEnumをまとめたクラス
 * @param alpha アルファー値。デフォルトは１
 *
 */
class ColorUtil {
    companion object {


        /** 黒色 */
        @JvmStatic
        fun baseBlack(alpha: Double = 1.0): UIColor {
            // The default alpha of 1.0 lets Kotlin callers write baseBlack() with no argument.
            return UIColor(COLOR.BLACK)
        }

        /** 白色 */
        @JvmStatic
        fun baseWhite(alpha: Double = 1.0): UIColor {
            return UIColor(COLOR.WHITE)
        }

        /** 青色 */
        @JvmStatic
        fun baseBlue(alpha: Double = 1.0): UIColor {
            return UIColor(COLOR.BLUE)
        }

        /** 赤色 */
        @JvmStatic
        fun baseRed(alpha: Double = 1.0): UIColor {
            return UIColor(COLOR.RED)
        }

        /** 薄い灰色 */
        @JvmStatic
        fun baseLightGray(alpha: Double = 1.0): UIColor {
            return UIColor(COLOR.LIGHT_GRAY)
        }

        /** アイコンの灰色 */
        @JvmStatic
        fun baseIconGray(alpha: Double = 1.0): UIColor {
            return UIColor(COLOR.ICON_GRAY)
        }

        /** タブの灰色 */
        @JvmStatic
        fun baseTabGray(alpha: Double = 1.0): UIColor {
            return UIColor(COLOR.TAB_GRAY)
        }

        /** ポイント緑色 */
        @JvmStatic
        fun pointGreen(alpha: Double = 1.0): UIColor {
            return UIColor(COLOR.GREEN)
        }

        /** ポイントオレンジ色 */
        @JvmStatic
        fun pointOrange(alpha: Double = 1.0): UIColor {
            return UIColor(COLOR.POINT_ORANGE)
        }

        /** ポイントピンク色 */
        @JvmStatic
        fun pointPink(alpha: Double = 1.0): UIColor {
            return UIColor(COLOR.POINT_PINK)
        }

        /** ポイント水色 */
        @JvmStatic
        fun pointBlue(alpha: Double = 1.0): UIColor {
            return UIColor(COLOR.POINT_BLUE)
        }

        /** ポイント薄い水色 */
        @JvmStatic
        fun pointLightBlue(alpha: Double = 1.0): UIColor {
            return UIColor(COLOR.POINT_LIGHT_BLUE)
        }

        /** 金色 */
        @JvmStatic
        fun gold(alpha: Double = 1.0): UIColor {
            return UIColor(COLOR.GOLD)
        }

        /** 銀色 */
        fun silver(alpha: Double = 1.0): UIColor {
            // Without @JvmStatic, Java code must reach this one through
            // ColorUtil.Companion.silver(), and with no @JvmOverloads Java callers must pass alpha
            // explicitly.
            return UIColor(COLOR.SILVER)
        }

        /** 銅色 */
        @JvmStatic
        fun copper(alpha: Double = 1.0): UIColor {
            return UIColor(COLOR.COPPER)
        }

        /** コメントカラー */
        @JvmStatic
        fun commentColor(alpha: Double = 1.0): UIColor {
            return UIColor(COLOR.COMMENT_COLOR)
        }

        /** 無効時のアラーム色 */
        @JvmStatic
        fun invalidError(alpha: Double = 1.0): UIColor {
            // COLOR.INVALID_ERROR and COLOR.RED both hold 0xEB2626, so invalidError() and
            // baseRed() yield the same color value.
            return UIColor(COLOR.INVALID_ERROR)
        }

        /** 白からグレーへのグラデーション */
        @JvmStatic
        fun gradientColor(alpha: Double = 1.0): UIColor {
            // COLOR.GRADIENT_COLOR holds 0xF1F2EB, the same value as TAB_GRAY, so this matches
            // baseTabGray().
            return UIColor(COLOR.GRADIENT_COLOR)
        }

        /** コントローラ */
        @JvmStatic
        fun controllerColor(alpha: Double = 1.0): UIColor {
            return UIColor(COLOR.CONTROLLER_COLOR)
        }
    }

}
