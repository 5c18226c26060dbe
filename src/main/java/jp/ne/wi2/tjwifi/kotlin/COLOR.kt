package jp.ne.wi2.tjwifi.kotlin

/**
 * COLOR
 *
 * プロジェクト内で使用するColor用のEnumをまとめたクラス
 *
 */
enum class COLOR constructor(val color: Int) {

    /** 緑色 */
    GREEN(0x00FF00),

    /** 黒色 */
    BLACK(0x161618),

    /** 白色 */
    WHITE(0xFFFFFF),

    /** 青色 */
    BLUE(0x132857),

    /** 赤色 */
    RED(0xEB2626),

    /** 薄い灰色 */
    LIGHT_GRAY(0xD8DAD3),

    /** アイコンの灰色 */
    ICON_GRAY(0xA6A6A6),

    /** タブの灰色 */
    TAB_GRAY(0xF1F2EB),

    /** ポイント緑色 */
    POINT_GREEN(0xC2E812),

    /** ポイントオレンジ色 */
    POINT_ORANGE(0xFF934F),

    /** ポイントピンク色 */
    POINT_PINK(0xF74E7E),

    /** ポイント水色 */
    POINT_BLUE(0x00AADE),

    /** ポイント薄い水色 */
    POINT_LIGHT_BLUE(0xB2E5F5),

    /** 金色 */
    GOLD(0xFFCC00),

    /** 銀色 */
    SILVER(0xA39B85),

    /** 銅色 */
    COPPER(0xD23B00),

    /** コメントカラー */
    COMMENT_COLOR(0xDADAD3),

    /** 無効のアラーム色 */
    INVALID_ERROR(0xEB2626),

    /** 白からグレーへのグラデーション */
    GRADIENT_COLOR(0xF1F2EB),

    /** コントローラ */
    CONTROLLER_COLOR(0x858585),

    /** 透明色 */
    CLEAR_COLOR(0x0)
}
